/*
 * Holds a permission tree whose nodes carry TableObject rows, shown in six columns: the tree
 * label, the object name and four Boolean rights. getValueAt, isCellEditable and setValueAt unwrap
 * the node's user object, and they return null, return false or do nothing when it is not a
 * TableObject. The last column is labelled Execute for BUILDJOB tables and Add otherwise. For
 * OBJECT rows that column is hidden and locked unless the table is a BUILDJOB one. A separate
 * tableObjects vector collects rows passed to addTableObject and backs getRowCount and
 * getTableObjectAt.
 */
package com.elvilix.client;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class SecurityTreeTableModel extends DefaultTreeModel implements OMTreeTableModel
{
    /**
     * Instance array, so the constructor can relabel the last column for one table without
     * touching other models.
     */
    public String[] colNames = {"Parent", "Object", "Read", "Write", "Delete", "Add"};
    /**
     * Static and shared by every instance; entry i gives the class reported for column i, so it
     * must stay aligned with colNames.
     */
    public static Class[] classTypes = {OMTreeTableModel.class, String.class,
                    Boolean.class,Boolean.class,Boolean.class,Boolean.class};

    /**
     * Flat list of rows added through addTableObject, separate from the tree nodes that getValueAt
     * reads.
     */
    public Vector tableObjects;

    public static final int TREE_COL      = 0;
    public static final int OBJECT_COL    = 1;
    public static final int READ_COL      = 2;
    public static final int WRITE_COL     = 3;
    public static final int DELETE_COL    = 4;
    public static final int ADD_EXECUTE_COL  = 5;
    
    /**
     * Values of TableObject.Type: PARENT rows show every column, while OBJECT rows may hide the
     * last one.
     */
    public static final int PARENT = 0;
    public static final int OBJECT = 1;
    
    /**
     * Values for the constructor's type argument, kept in TREE_TABLE_TYPE; only BUILDJOB changes
     * behaviour in this class.
     */
    public static final int BUILDTYPE = 1;
    public static final int SEARCHPATH = 2;
    public static final int BUILDJOB = 3;
    
    public int TREE_TABLE_TYPE = -1;    

    public SecurityTreeTableModel(TreeNode root, int type) {
        super(root);
        
        TREE_TABLE_TYPE = type;
				
				// Set on every construction because each instance starts with its own array
				// labelled Add.
				if (type == BUILDJOB)
					colNames[ADD_EXECUTE_COL] = "Execute";
				else
					colNames[ADD_EXECUTE_COL] = "Add";
				
        tableObjects = new Vector();
    }

//
// TreeTableModel Implementation
//

    /**
     * Returns the number of table objects, or -1 if there is no list.
     */
    public int getRowCount() {
        if (tableObjects != null)
            return tableObjects.size();
        else
            return -1;
    }

    public int getColumnCount() {
        return colNames.length;
    }

    /**
     * Returns the name for a particular column.
     */
    public String getColumnName(int column) {
        if (column >= 0 && column < colNames.length)
            return colNames[column];

        return null;
    }

    /**
     * Returns the type for a particular column.
     */
    public Class getColumnClass(int column) {
        if (column >= 0 && column < colNames.length)
            return classTypes[column];

        return null;
    }

    /**
     * Returns the value to be displayed for node <code>rowNode</code>,
     * at column number <code>column</code>.
     */
    public Object getValueAt(Object rowNode, int column) {
        if (rowNode == null)
            return null;
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)rowNode;
        if (!(node.getUserObject() instanceof TableObject))
         return null;
        
        TableObject tblObj = (TableObject)node.getUserObject();

        if (column >= 0 && column < colNames.length) {
            switch (column) {
                 case TREE_COL: return tblObj.ParentName;
                 case OBJECT_COL: return tblObj.ObjectName;
                 case READ_COL: return tblObj.Read;
                 case WRITE_COL: return tblObj.Write;
                 case DELETE_COL: return tblObj.Delete;
                 case ADD_EXECUTE_COL: 
                 	// In a non-BUILDJOB table an OBJECT row returns null here, so its last cell
                 	// renders empty; in a BUILDJOB table every row shows Add_Execute.
                 	if (tblObj.Type == OBJECT && TREE_TABLE_TYPE != BUILDJOB)
                 		return null;
                 	else
                 		return tblObj.Add_Execute;
            }
        }
        return null;
    }

    /**
     * Returns whether the cell of <code>rowNode</code> at <code>column</code> can be edited.
     */
    public boolean isCellEditable(Object rowNode, int column) {
        if (rowNode == null)
            return false;
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)rowNode;
        if (!(node.getUserObject() instanceof TableObject))
         return false;
        
        // The first test rejects only OBJECT_COL; for example, column 1 returns false and column 4
        // returns true.
        TableObject tblObj = (TableObject)node.getUserObject();

				// The parent column stays editable
        if (column != TREE_COL && column < READ_COL)
            return false;
            
        // Mirrors the hiding rule in getValueAt, so a cell that shows nothing cannot be edited.
        if (column == ADD_EXECUTE_COL && tblObj.Type == OBJECT && TREE_TABLE_TYPE != BUILDJOB)
        	return false;
            
        else
            return true;
    }

    public void setValueAt(Object value, Object rowNode, int column) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)rowNode;
        if (node == null)
            return;
        if (!(node.getUserObject() instanceof TableObject)) {
         return;
        }
        TableObject tblObj = (TableObject)node.getUserObject();

        if (column >= 0 && column < colNames.length) {
            switch (column) {
                 // Values are cast without checks, so the editor has to supply a String for
                 // columns 0 and 1 and a Boolean for columns 2 to 5.
                 case TREE_COL: tblObj.ParentName = (String)value; break;
                 case OBJECT_COL: tblObj.ObjectName = (String)value; break;
                 case READ_COL: tblObj.Read = (Boolean)value; break;
                 case WRITE_COL: tblObj.Write = (Boolean)value; break;
                 case DELETE_COL: tblObj.Delete = (Boolean)value; break;
                 case ADD_EXECUTE_COL: 
                 	// Edits to a hidden last cell are dropped, which matches isCellEditable.
                 	if (tblObj.Type == OBJECT && TREE_TABLE_TYPE != BUILDJOB)
                 		break;
                 	else
                 		tblObj.Add_Execute = (Boolean)value;
            }
        }

    }



    /**
     * Creates a row with all four rights false, appends it to tableObjects and returns it so the
     * caller can attach it to a tree node; the tree itself is not changed here.
     */
    public TableObject addTableObject(int type, String parentName, String objectName) {
        TableObject tblObject = new TableObject(type, parentName,
                                                objectName,
                                                new Boolean(false),new Boolean(false),
                                                new Boolean(false),new Boolean(false));
        // The field is public and may have been set to null, so the list is recreated before
        // appending.
        if (tableObjects == null)
            tableObjects = new Vector();

        tableObjects.addElement(tblObject);

        return tblObject;
    }

    public void addTableObject(TableObject tblObject) {
        if (tableObjects == null)
            tableObjects = new Vector();

        tableObjects.addElement(tblObject);
    }
    
    public void removeNode(DefaultMutableTreeNode node) {
    }

    public void removeChildren(DefaultMutableTreeNode node) {
    }

    /**
     * Clears the tree first and notifies listeners through nodeStructureChanged, then empties the
     * flat list when it has entries.
     */
    public void removeAllTableObjects() {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)getRoot();
        root.removeAllChildren();
        nodeStructureChanged(root);

        if ((tableObjects == null) || (tableObjects.size() <= 0))
            return;

        tableObjects.removeAllElements();
    }

    /**
     * {@inheritDoc}
     */
    public TableObject getTableObjectAt(int row) {
    	if(tableObjects == null)return null;
			// Negative rows give null; a row at or past the end goes to Vector.elementAt, which
			// throws ArrayIndexOutOfBoundsException.
			if (row >= 0)
        	return (TableObject)tableObjects.elementAt(row);
			else
      	return null;
    }
    
    public Vector getDepTableObjects(DefaultMutableTreeNode node) {
    
    	return null;
    }

//
// TableObject -- mapping class
//

  public static class TableObject {
    /**
     * PARENT or OBJECT; it decides what toString returns and whether the last column is shown.
     */
    public int Type;
    public String ObjectName;
    public String ParentName;
    public Boolean Read;
    public Boolean Write;
    public Boolean Delete;
    /**
     * Means Add in ordinary tables and Execute in BUILDJOB tables, matching the column label.
     */
    public Boolean Add_Execute;

    /**
     * A default object renders as a parent row.
     */
    public TableObject() {
        this(PARENT, "ParentName", "ObjectName", new Boolean("false"),new Boolean("false"),
                    new Boolean("false"),new Boolean("false"));
    }

    public TableObject(int type, String parentName, String objectName,
             Boolean read, Boolean write, Boolean delete, Boolean add_execute) {
        Type = type;
        ParentName = parentName;
        ObjectName = objectName;
        Read = read;
        Write = write;
        Delete = delete;
        Add_Execute = add_execute;
    }

    /**
     * Supplies the tree label: parent rows show ParentName, and other rows show an empty string.
     */
    public String toString() {
        if (Type == PARENT)
            return ParentName;
        else
            return "";
    }
  }

}
