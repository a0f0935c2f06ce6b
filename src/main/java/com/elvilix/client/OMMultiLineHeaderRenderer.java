/*
 * Renders a table header cell as a JList with one centred row per line of the cell value's text,
 * using a bold font two points smaller than the table's. The value's text is split by
 * BufferedReader.readLine, so "\n", "\r" and "\r\n" all break lines, and a null value becomes an
 * empty list.
 */
package com.elvilix.client;

import java.awt.Component;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class OMMultiLineHeaderRenderer extends JList implements TableCellRenderer {
    public OMMultiLineHeaderRenderer() {

        setOpaque(true);
        setForeground(UIManager.getColor("TableHeader.foreground"));
        setBackground(UIManager.getColor("TableHeader.background"));
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        // The default list renderer is a DefaultListCellRenderer, which is a JLabel, so it can be
        // centred and put back.
        ListCellRenderer renderer = getCellRenderer();
        ((JLabel)renderer).setHorizontalAlignment(SwingConstants.CENTER);
        setCellRenderer(renderer);
    }

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {
        Font currentFont = table.getFont();
        // Example: a 12-point table font gives a 10-point bold header.
        setFont(new Font(currentFont.getName(), Font.BOLD, currentFont.getSize() - 2));
        String valueStr;
        if (value == null) {
            valueStr = "";
        } else {
            valueStr = value.toString();
        }
        // Example: "Unit\nPrice" yields the two list rows "Unit" and "Price"; an empty string
        // yields no rows.
        BufferedReader reader = new BufferedReader(new StringReader(valueStr));
        Vector newValue = new Vector();
        String line;

        try {
            while ((line = reader.readLine()) != null) {
                newValue.addElement(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        setListData(newValue);

        return this;
    }

}
