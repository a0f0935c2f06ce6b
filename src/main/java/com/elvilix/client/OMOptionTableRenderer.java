/*
 * Colours option table cells according to whether the row is inherited, required or selected, and
 * whether the cell is in a selected column. The table's model must be an OptionsTableModel,
 * because every branch casts it.
 */
package com.elvilix.client;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;

public class OMOptionTableRenderer extends OMToolTipTableCellRenderer {
	final Color backgroundColor = new Color(191, 191, 223);
	final Color foregroundColor = Color.black;
	final Color selectedBackground = Color.black;
	final Color selectedForeground = Color.white;

	Color BLACK = Color.black;
	Color LIGHT_GRAY = Color.lightGray;
	Color DARK_GRAY = Color.darkGray;
	Color WHITE = Color.white;

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // A null table counts as enabled for this call.
            setEnabled( (table == null ? true : table.isEnabled()) );

Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // Inherited rows are checked first, so they keep black text on a light purple
            // background even when selected.
            if (((OptionsTableModel)table.getModel()).isInheritedRow(row)) {
                comp.setForeground( foregroundColor );
                comp.setBackground( backgroundColor );
            }
            else if ( (table != null) && (table.isRowSelected(row)) ) {
                // This is the selected cell in a selected row, unless it is a check box: required
                // rows show white on dark grey, and others show black on white.
                if ((table.isColumnSelected(column)) && !(comp instanceof JCheckBox)) {
                    if (((OptionsTableModel)table.getModel()).isRequiredRow(row)) {
                        comp.setForeground( WHITE );
                        comp.setBackground( DARK_GRAY );
                    }
                    else {
                       comp.setForeground( BLACK );
                       comp.setBackground( WHITE );
                    }
                }
                else {
                    // Other cells of a selected row: required rows stay white on dark grey, and
                    // others show white on black.
                    if (((OptionsTableModel)table.getModel()).isRequiredRow(row)) {
                        comp.setForeground( WHITE );
                        comp.setBackground( DARK_GRAY );
                    }
                    else {
                        comp.setForeground( WHITE );
                       comp.setBackground( BLACK );
                    }
                }
            }
            else {
                // Unselected rows: required rows show black on light grey, and others show black
                // on white.
                if (((OptionsTableModel)table.getModel()).isRequiredRow(row)) {
                    comp.setForeground( BLACK );
                    comp.setBackground( LIGHT_GRAY );
                }
                else {
                   comp.setForeground( BLACK );
                   comp.setBackground( WHITE );
                }
            }

            return comp;
        }
}
