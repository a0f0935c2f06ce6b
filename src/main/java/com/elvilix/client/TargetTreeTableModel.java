/*
 * Backs a Swing tree-table of build targets and their dependencies: the root's children are target
 * rows, their children are dependency rows, and each node carries a TableObject as its user
 * object. Beside the tree it keeps a flat Vector, tableObjects, which addTableObject fills and
 * removeNode and removeChildren prune. The naming helpers scan that Vector to pick unused letter
 * prefixes. getValueAt, isCellEditable and setValueAt serve the three columns, and getOMTargetInfo
 * and getDepTableObjects turn a target node's children into integration objects. Rows named with
 * an ADD_ constant act as placeholders, which removal, moving and editing leave alone.
 */
package com.elvilix.client;

import com.elvilix.integration.Dependency;
import com.elvilix.integration.OMTargetInfo;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class TargetTreeTableModel extends DefaultTreeModel implements OMTreeTableModel
{
	/**
	 * Row data for one node. Type is TARGET or DEPENDENCY, and TargetType is copied from the
	 * model's targetType when addTableObject creates the row.
	 */
	public static class TableObject
	{
		public String TargetName;
		public String DepName;
		public String Flags;
		public String BuildType;
		public String TaskDisplay;
		public int Type;
		public int TargetType;

		public TableObject()
		{
			// Type 0 matches neither TARGET nor DEPENDENCY, so toString on a default row returns
			// "".
			this("Target","Dependency","Flags","BuildType",0,UP,"TaskDisplay");
		}

		public TableObject(String targetname, String depName, String flags, String buildtype, int type, int targettype, String taskdisplay)
		{
			TargetName = targetname;
			DepName = depName;
			Flags = flags;
			BuildType = buildtype;
			Type =  type;
			TargetType = targettype;
			TaskDisplay = taskdisplay;
		}

		/**
		 * Checks the row's own TargetType, whereas getValueAt checks the model's targetType. A
		 * master-target row shows TaskDisplay unless it is the ADD_SUB_MSG placeholder, which
		 * keeps its name.
		 */
		public String toString()
		{
			if(Type == TARGET)
			{
				if(TargetType == MASTER_TGT)
				{
					if(TargetName.compareTo(ADD_SUB_MSG) == 0) return TargetName;
					return TaskDisplay;
				}
				return TargetName;
			} else if(Type == DEPENDENCY) {
				return "";
			}
			return "";
		}
	}

	/**
	 * Created lazily on the first add. It is a flat list of every row added, not kept in tree
	 * order, and getTableObjectAt indexes into it.
	 */
	public Vector tableObjects;
	/**
	 * Number of leading children of a target node that removeChildren, getOMTargetInfo and
	 * getDepTableObjects treat as outside the dependency range.
	 */
	public int addMessages = 0;
	/**
	 * Stamped into each new TableObject and tested against MASTER_TGT in getValueAt.
	 * moveTableObject also uses it as the lowest child index a row may not move to.
	 */
	public int targetType = UP;

	static public String colNames[] = { "Target", "Dependencies", "Flags" };
	/**
	 * Parallel to colNames: index i gives the class reported for column i.
	 */
	static public Class classTypes[] = { OMTreeTableModel.class, String.class, String.class };

	static final public int TARGET_COL      = 0;
	static final public int DEPENDENCY_COL   = 1;
	static final public int FLAGS_COL    = 2;

	static final public int TARGET  = 1;
	static final public int DEPENDENCY = 2;
	static final public int UP	   = -1;
	static final public int DOWN	   = 1;

	static final public int STANDARD_TGT = 0;
	static final public int MASTER_TGT   = 1;
	
	static final public String ADD_SUB_MSG        = "<Add Task>";
	static final public String ADD_DEP_MSG        = "<Add Dependency>";
	static final public String ADD_SUB_DEP_MSG    = "<Use Task as Dependency>";

    public TargetTreeTableModel(TreeNode treeNode) 
    { 
    	super(treeNode); 
	}

	public int         getColumnCount()           { return colNames.length; }
	public String      getColumnName(int column)  
	{ 
		if(column >= 0 && column < colNames.length) return colNames[column];
		return null;
	}
	public Class       getColumnClass(int column)
	{ 
		if(column >= 0 && column < colNames.length) return classTypes[column];
		return null;
	}
	/**
	 * Returns null for a null node, for a user object that is not a TableObject, and for columns
	 * outside 0..2.
	 */
	public Object getValueAt(Object node, int column)
	{
		if(node == null) return null;
		DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)node;
		if(!(treeNode.getUserObject() instanceof TableObject)) return null;
		TableObject tableObject = (TableObject)treeNode.getUserObject();
		
		if(column >= 0 && column < colNames.length)
		{
			switch(column)
			{
				// A row whose Type is neither TARGET nor DEPENDENCY matches no return here and
				// falls through the cases until FLAGS_COL returns its Flags.
				case TARGET_COL:
					if(tableObject.Type == TARGET)
					{
						if(targetType == MASTER_TGT)
						{
							if(tableObject.TargetName.compareTo(ADD_SUB_MSG) == 0) return tableObject.TargetName;
							return tableObject.TaskDisplay;
						}
						return tableObject.TargetName;	
					} else if(tableObject.Type == DEPENDENCY) {
						return "";	
					}
				case DEPENDENCY_COL:			
					if(tableObject.Type == TARGET)
					{
						return "";
					} else if(tableObject.Type == DEPENDENCY) {
					  // Placeholder rows, and rows with an empty TaskDisplay, show DepName. For
					  // example, DepName "lib" with TaskDisplay "A- Debug" shows "A- Debug".
					  if(tableObject.DepName.compareTo(ADD_SUB_DEP_MSG) == 0 ||
					     tableObject.DepName.compareTo(ADD_DEP_MSG) == 0 ||
					     tableObject.TaskDisplay.compareTo("") == 0)
					  {
						  return tableObject.DepName;
					  } 
					  return tableObject.TaskDisplay;	
					}		
				case FLAGS_COL:
				  return tableObject.Flags;
				  
				default: return null;
			}
		}
		return null;
	}

	/**
	 * The cast assumes a TableObject user object. Placeholders are read-only, and a target row
	 * cannot edit column 1; every other cell is editable.
	 */
	public boolean isCellEditable(Object node, int column)
	{
		DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)node;
		if(treeNode != null)
		{
			TableObject tableObject = (TableObject)treeNode.getUserObject();
			if(tableObject.Type == TARGET)
			{
				if(tableObject.TargetName.compareTo(ADD_SUB_MSG) == 0) return false;
				if(column > TARGET_COL && column < FLAGS_COL) return false;	
			} else if(tableObject.Type == DEPENDENCY) { 
			    if(tableObject.DepName.compareTo(ADD_DEP_MSG) == 0) return false;
	            if(tableObject.DepName.compareTo(ADD_SUB_DEP_MSG) == 0) return false;
            } else {
               return true;  	
            }
		}
		return true;
	}

	/**
	 * Only TargetName, DepName or Flags change. TaskDisplay is left as is, so wherever getValueAt
	 * shows TaskDisplay, the displayed text stays the same.
	 */
	public void setValueAt(Object value, Object node, int column)
	{
		DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)node;
		if(treeNode == null) return;
		
		if(!(treeNode.getUserObject() instanceof TableObject)) return;
		TableObject tableObject = (TableObject)treeNode.getUserObject();
			
		if(column >= 0 && column < colNames.length)
		{
			switch(column)
			{
				case TARGET_COL:
					tableObject.TargetName = (String)value; break;
				case DEPENDENCY_COL:
					tableObject.DepName = (String)value; break;
				case FLAGS_COL: 
					tableObject.Flags = (String)value; break;
			}
		}
		 return;
	}

	/**
	 * Only appends to tableObjects; the caller still has to put the row into the tree. buildType
	 * must be non-null. With no task name, the name is built from the next free build-type prefix.
	 * Example: the first "Debug" add gives "Debug", the second gives "A- Debug" and the third
	 * gives "B- Debug".
	 */
	public TableObject addTableObject(String name, String deps, String flags, String buildType, int type, String taskName)
	{
		if(taskName == null) taskName = "";
		if(taskName.compareTo("") == 0 && buildType.compareTo("") != 0)
		{
			String buildChar = getBuildTypeChar(buildType);
			taskName = new StringBuffer().append(buildChar).append(buildType).toString();
		}
		
		TableObject to = new TableObject(name, deps, flags, buildType, type, targetType, taskName);
		if(tableObjects == null) tableObjects = new Vector();
		tableObjects.addElement(to);
		return to;
	}
	
	public void addTableObject(TableObject tableObject)
	{
		if(tableObjects == null) tableObjects = new Vector();
		tableObjects.addElement(tableObject);
	}
					
	/**
	 * Placeholders are ignored. A dependency row drops only itself from tableObjects. A target row
	 * drops every entry whose TargetName matches its own, ignoring case. In all other cases the
	 * node is still removed from the tree, which also notifies listeners.
	 */
	public void removeNode(DefaultMutableTreeNode removeNode)
	{	
		TableObject tableObject = (TableObject)removeNode.getUserObject();
		if(tableObject.Type == TARGET)
		{
			if(tableObject.TargetName.compareTo(ADD_SUB_MSG) == 0) return;
		} else if(tableObject.Type == DEPENDENCY) { 
			if(tableObject.DepName.compareTo(ADD_DEP_MSG) == 0 ||
			   tableObject.DepName.compareTo(ADD_SUB_DEP_MSG) == 0) return;
			   
			if(tableObjects != null && tableObjects.size() > 0)
			{
				tableObjects.remove(tableObject);
			}
		}

		if(tableObject.Type == TARGET)
		{			
			// Walks backwards so that removing an element does not shift the entries still to be
			// checked.
			for(int i = tableObjects.size() - 1; i >= 0; i--)
			{
				TableObject to = (TableObject)tableObjects.elementAt(i);
				if(to.TargetName.compareToIgnoreCase(tableObject.TargetName) == 0)
					tableObjects.remove(to);
			}
		}
		this.removeNodeFromParent(removeNode);
	}
	
	/**
	 * Goes from the last child down to index addMessages and removes dependency rows. It skips
	 * rows whose TargetName equals a placeholder constant, and children below addMessages are
	 * never visited.
	 */
	public void removeChildren(DefaultMutableTreeNode parent)
	{
		if(parent == null) return;
		
		int count = parent.getChildCount();
		if(count <= addMessages) return;
		
		for(int i = count; i > addMessages; i--)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)parent.getChildAt(i-1);
			TableObject to = (TableObject)node.getUserObject();
			
			if(to.Type == DEPENDENCY)
			{
				if(to.TargetName.compareTo(ADD_SUB_MSG) == 0 ||
					to.TargetName.compareTo(ADD_DEP_MSG) == 0) continue;	
					
			 	removeNode(node);
			 	if(tableObjects != null && tableObjects.size() > 0)
					tableObjects.remove(to);
			}
		}
	}
	
	/**
	 * Clears the tree first and signals a structure change so views reload, then empties the
	 * Vector.
	 */
	public void removeAllTableObjects()
	{		
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)getRoot();
		rootNode.removeAllChildren();
		nodeStructureChanged(rootNode);
		
		if(tableObjects != null && tableObjects.size() > 0) tableObjects.removeAllElements();
	}
		
	/**
	 * The index refers to tableObjects, not to a tree row. An index past the end makes
	 * Vector.elementAt throw.
	 */
	public TableObject getTableObjectAt(int index)
	{
		if(tableObjects == null) return null;
		if( index >= 0)
		{
			return (TableObject)tableObjects.elementAt(index);
		}
		return null;
	}
	
	/**
	 * Moves only non-placeholder dependency rows; target rows return false. Rows of any other Type
	 * skip the bounds check.
	 */
	public boolean moveTableObject(DefaultMutableTreeNode node, int offset)
	{
		TableObject tableObject = (TableObject)node.getUserObject();
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
		int index = parent.getIndex(node);
				
		if(tableObject.Type == TARGET) return false;
		else if(tableObject.Type == DEPENDENCY) { 
	      if(tableObject.DepName.compareTo(ADD_DEP_MSG) == 0 ||
	         tableObject.DepName.compareTo(ADD_SUB_DEP_MSG) == 0) return false;
	            
		  // The new index must be above targetType and below the child count. With targetType UP
		  // (-1), four children and the node at index 3, offset 1 gives 4, which equals the count
		  // and is refused. Index 0 with offset -1 gives -1, which is also refused.
		  if(index + offset <= targetType || index + offset == parent.getChildCount()) return false;
		}

		// insert first detaches the node from this same parent, so the index taken before the move
		// still lands the node one slot past its neighbour.
		parent.insert(node, index + offset);
    	nodeStructureChanged(parent);
		
		return true;
	}
	
	/**
	 * Reads the root's children in tree order, not the Vector, but still returns null when the
	 * Vector was never created. It also returns null when the root has no children.
	 */
	public Vector getSubtaskNames()
	{
		if(tableObjects == null) return null;
		
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)getRoot();
		int childCount = rootNode.getChildCount();
	
		if(childCount > 0)
		{
			Vector v = new Vector();
			for(int i = 0; i < childCount; i++)
			{
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)rootNode.getChildAt(i);
				TableObject to = (TableObject)node.getUserObject();
				if(to.TargetName.compareToIgnoreCase(ADD_SUB_MSG) != 0) 
					v.addElement(new String(to.TargetName));
				
			}
			return v;
		}
		return null;
	}
	
	/**
	 * Like getSubtaskNames, but collects TaskDisplay values and skips the one that exactly equals
	 * currentBuildType.
	 */
	public Vector getBuildTypeNames(String currentBuildType)
	{
		if(tableObjects == null) return null;
		
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)getRoot();
		int childCount = rootNode.getChildCount();
	
		if(childCount > 0)
		{
			Vector v = new Vector();
			for(int i = 0; i < childCount; i++)
			{
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)rootNode.getChildAt(i);
				TableObject to = (TableObject)node.getUserObject();
				if(to.TargetName.compareToIgnoreCase(ADD_SUB_MSG) != 0) 
				{
					if(currentBuildType.compareTo(to.TaskDisplay) == 0) continue;	
					v.addElement(new String(to.TaskDisplay));
				}
			}
			return v;
		}
		return null;
	}
	
	/**
	 * Counts target rows in the Vector, leaving out the ADD_SUB_MSG placeholder.
	 */
	public int getSubtaskCount()
	{
		if(tableObjects == null) return 0;
		
		int count = 0;
		
		for(int i = 0; i < tableObjects.size(); i++)
		{
			TableObject to = (TableObject)tableObjects.elementAt(i);
			if(to.Type == TARGET)
			{
				if(to.TargetName.compareTo(ADD_SUB_MSG) == 0) continue;
				count++;	
			}
		}
		
		return count;	
	}
	
	/**
	 * extName must include its leading dot, because the extension taken from the last dot keeps
	 * the dot. Names with no dot, or a dot at position 0, are skipped.
	 */
	public String getSubtaskChar(String extName)
	{
		if(tableObjects == null || tableObjects.size() <= 0) return "";
		
		int curSubtasks = 0;
		Vector subTaskNames = new Vector();
		
		for(int i = 0; i < tableObjects.size(); i++)
		{
			TableObject to = (TableObject)tableObjects.elementAt(i);
			String targetName = to.TargetName;
			int index = targetName.lastIndexOf(".");
			
			if(index <= 0) continue;
			if(to.Type == TARGET)
			{
				String ext = new String(targetName.substring(index));
				if(ext.compareToIgnoreCase(extName) == 0) 
				{
					curSubtasks++;
					subTaskNames.addElement(targetName);
				}
			}
		}

		if(curSubtasks == 0) return "";
		
		boolean foundMatch = true;
		char nextChar = 'A';
		String nextSubtask = "";
		
		// Tries ".A", ".B" and so on until no collected name contains that letter followed by
		// extName, comparing case-sensitively. Example: ".exe" with "app.A.exe" and "app.B.exe"
		// returns ".C".
		while(foundMatch)
		{
			foundMatch = false;
			
			// After each match the scan restarts from the first name with the next letter.
			for(int j = 0; !foundMatch && j < subTaskNames.size(); j++)
			{
				nextSubtask = new StringBuffer().append(".").append(new Character(nextChar).toString()).toString();
				String curSubtask = (String)subTaskNames.elementAt(j);
				if(curSubtask.indexOf(new StringBuffer().append(nextSubtask).append(extName).toString()) >= 0)
				{
					nextChar++;
					foundMatch = true;	
				} 
			}
		}
		
		return nextSubtask;
	}
	
	/**
	 * Looks only at rows whose BuildType matches, ignoring case, and returns "" when there are
	 * none.
	 */
	public String getBuildTypeChar(String buildType)
	{
		if(tableObjects == null || tableObjects.size() <= 0) return "";
		
		int curBuildTypes = 0;
		Vector buildtypeStrings = new Vector();
		
		for(int i = 0; i < tableObjects.size(); i++)
		{
			TableObject to = (TableObject)tableObjects.elementAt(i);
			if(to.BuildType.compareToIgnoreCase(buildType) == 0) 
			{
				curBuildTypes++;
				buildtypeStrings.addElement(to.TaskDisplay);
			}
		}

		if(curBuildTypes == 0) return "";
		
		boolean foundMatch = true;
		char nextChar = 'A';
		String nextBuildType = "";
		
		// Finds the first letter X such that no matching TaskDisplay starts with "X- ". Example:
		// "Debug" and "A- Debug" give "B- ".
		while(foundMatch)
		{
			foundMatch = false;
			
			for(int j = 0; !foundMatch && j < buildtypeStrings.size(); j++)
			{
				nextBuildType = new StringBuffer().append(new Character(nextChar).toString()).append("- ").toString();
				String currentBuildType = (String)buildtypeStrings.elementAt(j);
				if(currentBuildType.startsWith(nextBuildType))
				{
					nextChar++;
					foundMatch = true;	
				} 
			}
		}
		return nextBuildType;
	}
	
	/**
	 * Returns the TargetName of the first row whose TaskDisplay equals buildType, ignoring case,
	 * or "" if there is none.
	 */
	public String getTgtNameFromBuildType(String buildType)
	{
		if(tableObjects == null || tableObjects.size() <= 0) return "";
		
		for(int i = 0; i < tableObjects.size(); i++)
		{
			TableObject to = (TableObject)tableObjects.elementAt(i);
			if(to.TaskDisplay.compareToIgnoreCase(buildType) == 0) return to.TargetName;				
		}
		
		return "";
	}
	
	/**
	 * Returns null for the ADD_SUB_MSG placeholder. Children at addMessages and beyond whose
	 * DepName is not empty become Dependency entries, in child order.
	 */
	public OMTargetInfo getOMTargetInfo(DefaultMutableTreeNode node, String project, String omio, String os, String dir)
	{
		TableObject to = (TableObject)node.getUserObject();
		if(to.TargetName.compareTo(ADD_SUB_MSG) == 0) return null;
		
		OMTargetInfo targetInfo = new com.elvilix.integration.OMTargetInfo();
		targetInfo.setName(to.TargetName);
		targetInfo.setAdditionalFlags(to.Flags);
		targetInfo.setBuildType(to.BuildType);
		targetInfo.setDefines("");
		targetInfo.setOSPlatform(os);
		targetInfo.setIntDirectory(dir);
		targetInfo.setProject(project);
		targetInfo.setTargetName(omio);
		targetInfo.setTaskName(to.TaskDisplay);
		
		int depCount = node.getChildCount();
		// With no children beyond addMessages, setDependencies is never called.
		if(depCount - addMessages <= 0) return targetInfo;
		
		Vector dependencys = new Vector();
		for(int i = addMessages; i < depCount; i++)
		{
			DefaultMutableTreeNode depNode = (DefaultMutableTreeNode)node.getChildAt(i);
			TableObject depTo = (TableObject)depNode.getUserObject();
			if(depTo.DepName.compareTo("") != 0)
			{
				Dependency dep = new com.elvilix.integration.Dependency();
				dep.setName(depTo.DepName);
				dep.setAdditionalFlags(depTo.Flags);
				dep.setDefines("");
				dep.setTaskName(depTo.TaskDisplay);
				dependencys.addElement(dep);
			}
		}
		
		// The array is sized exactly, so toArray fills it in place.
		Dependency dependencyList[] = new Dependency[dependencys.size()];
		dependencys.toArray(dependencyList);
		targetInfo.setDependencies(dependencyList);
		return targetInfo;
	}
	
	/**
	 * Returns the 1-based position of the first child with an empty DepName, or -1 if there is
	 * none. Example: children "lib" then "" give 2.
	 */
	public int getEmptyDependency(DefaultMutableTreeNode node)
	{
		int depEmpty = -1;
		
		int count = node.getChildCount();
		if(count <= 0) return depEmpty;
		
		Vector deps = new Vector();	
		for(int i = 0; (depEmpty == -1) && i < count; i++)
		{
			DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getChildAt(i);
			TableObject to = (TableObject)child.getUserObject();
			if(to != null && to.DepName.compareTo("") == 0)
			{
				depEmpty = i+1;	
			}
		}

		return depEmpty;
	}

	/**
	 * Returns null when the node has no children beyond addMessages, yet it scans from child 0 and
	 * skips placeholders by name. It removes dependency rows with an empty DepName from the tree
	 * and the Vector as it goes.
	 */
	public Vector getDepTableObjects(DefaultMutableTreeNode node)
	{
		if(node == null) return null;
		
		int depCount = node.getChildCount();
		if(depCount <= addMessages) return null;
		
		Vector tos = new Vector();
		for(int i = 0; i < depCount; i++)
		{
			DefaultMutableTreeNode depNode = (DefaultMutableTreeNode)node.getChildAt(i);
			TableObject depTo = (TableObject)depNode.getUserObject();
			if(depTo.Type == DEPENDENCY && 
			   depTo.DepName.compareTo(ADD_SUB_DEP_MSG) != 0 && 
			   depTo.DepName.compareTo(ADD_DEP_MSG) != 0)
			{
				// After a removal the next child moves into slot i, so i and depCount are
				// decremented to avoid skipping that child.
				if(depTo.DepName.compareTo("") == 0) { removeNode(depNode); i--; depCount--; }
				else tos.addElement(depTo);
			}
		}
		
		return tos;	
	}
}
