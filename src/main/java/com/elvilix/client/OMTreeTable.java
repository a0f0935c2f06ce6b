/*
 * Shows an OMTreeTableModel as table rows that follow the open rows of an OMTree built on the same
 * model. Each row's values come from the node at the tree's path for that row, so cell reads and
 * writes reach the model by node. Expansion and model events refresh the table after the tree has
 * taken them in. The tree column draws the whole tree shifted so only the current row shows, and
 * presses in that column are passed to the tree instead of starting an edit.
 */
package com.elvilix.client;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreePath;

/**
 * An OMTable with one row for each visible row of an OMTree on the same OMTreeTableModel. The
 * tree column is drawn by the tree itself, one row of it in each cell, and clicks in that column
 * go to the tree so that its rows open and close.
 */
public class OMTreeTable extends OMTable {

    /**
     * Supplies the columns and the values of each node.
     */
    OMTreeTableModel treeTableModel;
    OMTree tree;
    /** The table row the tree is drawing while it renders a cell. */
    int renderedRow;

    public OMTreeTable(OMTreeTableModel model) {
        super();
        treeTableModel = model;
        tree = new OMTree() {
            // Pinning y to 0 and the height to the table's keeps every tree row at the same offset
            // as its table row, whatever bounds the renderer is given.
            public void setBounds(int x, int y, int w, int h) {
                super.setBounds(x, 0, w, OMTreeTable.this.getHeight());
            }

            // Shifts the drawing up to the rendered row: for row 3 with a row height of 16 the
            // tree is drawn 48 pixels higher, so its row 3 lands in the cell.
            public void paint(Graphics g) {
                g.translate(0, -renderedRow * getRowHeight());
                super.paint(g);
            }
        };
        tree.setModel(model);
        // Equal row heights make tree row r and table row r cover the same pixels, which the paint
        // offset and the forwarded clicks rely on.
        tree.setRowHeight(getRowHeight());

        final AbstractTableModel rows = new AbstractTableModel() {
            // Only visible tree rows count, so collapsing a node shrinks the table.
            public int getRowCount() {
                return tree.getRowCount();
            }

            public int getColumnCount() {
                return treeTableModel.getColumnCount();
            }

            public String getColumnName(int column) {
                return treeTableModel.getColumnName(column);
            }

            public Class getColumnClass(int column) {
                return treeTableModel.getColumnClass(column);
            }

            // A row the tree has no path for gives a null node, passed to the model as is.
            public Object getValueAt(int row, int column) {
                return treeTableModel.getValueAt(nodeForRow(row), column);
            }

            public boolean isCellEditable(int row, int column) {
                return treeTableModel.isCellEditable(nodeForRow(row), column);
            }

            public void setValueAt(Object value, int row, int column) {
                treeTableModel.setValueAt(value, nodeForRow(row), column);
            }
        };
        setModel(rows);

        // The tree updates its rows on the same events, so the table is told afterwards.
        final Runnable changed = new Runnable() {
            public void run() {
                rows.fireTableDataChanged();
            }
        };
        tree.addTreeExpansionListener(new TreeExpansionListener() {
            public void treeExpanded(TreeExpansionEvent e) {
                SwingUtilities.invokeLater(changed);
            }

            public void treeCollapsed(TreeExpansionEvent e) {
                SwingUtilities.invokeLater(changed);
            }
        });
        model.addTreeModelListener(new TreeModelListener() {
            public void treeNodesChanged(TreeModelEvent e) {
                SwingUtilities.invokeLater(changed);
            }

            public void treeNodesInserted(TreeModelEvent e) {
                SwingUtilities.invokeLater(changed);
            }

            public void treeNodesRemoved(TreeModelEvent e) {
                SwingUtilities.invokeLater(changed);
            }

            public void treeStructureChanged(TreeModelEvent e) {
                SwingUtilities.invokeLater(changed);
            }
        });

        // renderedRow must be set before the tree is returned, because paint reads it for the
        // offset.
        setDefaultRenderer(OMTreeTableModel.class, new TableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value,
                    boolean isSelected, boolean hasFocus, int row, int column) {
                renderedRow = row;
                return tree;
            }
        });
        // Cells of this class never open the text field, since isCellEditable always returns
        // false.
        setDefaultEditor(OMTreeTableModel.class, new DefaultCellEditor(new JTextField()) {
            public boolean isCellEditable(EventObject e) {
                if (e instanceof MouseEvent) {
                    MouseEvent me = (MouseEvent)e;
                    // x is made relative to the tree column: with the column starting at 140, a
                    // press at 150 reaches the tree at 10. y stays unchanged because the tree
                    // spans the table from 0.
                    int x = me.getX() - getCellRect(0, columnAtPoint(me.getPoint()), true).x;
                    tree.dispatchEvent(new MouseEvent(tree, me.getID(), me.getWhen(),
                            me.getModifiers(), x, me.getY(), me.getClickCount(), me.isPopupTrigger()));
                }
                return false;
            }
        });
    }

    /**
     * Returns null once the row is past the tree's visible rows.
     */
    Object nodeForRow(int row) {
        TreePath tp = tree.getPathForRow(row);
        return tp == null ? null : tp.getLastPathComponent();
    }

    /**
     * Expanding paths, mapping rows to paths and setting the tree's UI go through this tree; the
     * table only mirrors it.
     */
    public OMTree getTree() {
        return tree;
    }
}
