package com.elvilix.client;

import javax.swing.tree.TreeModel;

/**
 * A tree model whose nodes also have column values, shown by OMTreeTable: one table row for
 * each visible tree row. The column whose class is OMTreeTableModel.class is drawn as the tree.
 */
public interface OMTreeTableModel extends TreeModel {

    public int getColumnCount();

    public String getColumnName(int column);

    public Class getColumnClass(int column);

    public Object getValueAt(Object node, int column);

    public boolean isCellEditable(Object node, int column);

    public void setValueAt(Object value, Object node, int column);
}
