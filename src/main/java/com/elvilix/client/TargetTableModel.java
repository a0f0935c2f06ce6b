/*
 * Backs a three-column target table with a check box, the target name and a platform and
 * build-type label. Three parallel vectors share row indices: targetVector holds the OMTarget
 * objects, targetNames holds their name|platform|buildType keys, and use holds the check states.
 * The keys detect duplicates in addTarget and when a name or build type is edited. The <Add
 * Target> placeholder row gets no build-type text, and sortTargets reorders rows by key while
 * putting that placeholder first.
 */
package com.elvilix.client;

import com.elvilix.integration.OMTarget;

import java.util.Collections;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

class TargetTableModel extends AbstractTableModel {

  /**
   * The blank first header sits over the check-box column.
   */
  public final String[] columnNames = { " ", "Target", "Build Type" };
		
  public final int USE = 0;
  public final int TARGET = 1;
  public final int BUILDTYPE = 2;

  /**
   * Boolean check state per row, at the same index as the target in targetVector.
   */
  Vector use;
  Vector targetVector = new Vector();
  /**
   * One key per row, built by getTargetKey; for example, name A on platform linux with build type
   * debug gives A|linux|debug.
   */
  Vector targetNames = new Vector();
  OMApplet omApplet;
  
  public TargetTableModel () {
    use = new Vector();
  }
  
  /**
   * Adopts v itself as the row list and rebuilds the keys and check states with every box
   * unchecked; no table event is fired here.
   */
  public void setTargetVector(Vector v) {
    targetVector = v;
    targetNames = new Vector();
    use = new Vector();
    for (int i = 0; i  < v .size(); i++){
	  OMTarget t = (OMTarget)v.elementAt(i);
      targetNames.insertElementAt(getTargetKey (t), i);
      use.insertElementAt(new Boolean(false), i );
    }
  }
  
  public Vector getTargetVector() {
	  return targetVector;
  }
  
  public int getRowCount() {
    return targetVector .size();
  }

  public int getColumnCount() {
    return columnNames.length;
  }
  
  public Class getColumnClass(int col) {
    if(col == USE) return Boolean.class; 
    else return String.class; 
  }

  public String getColumnName(int col) {
    if(col>= 0 && col < columnNames.length) return columnNames[col];
    return super.getColumnName(col);
  }

  public Object getValueAt(int row, int col) {
    if (row >= 0 && row < targetVector.size()) { 
	  if (col >= 0 && col < columnNames.length) { 
        OMTarget t = (OMTarget) targetVector.elementAt(row) ;
        Object o = null;
	    switch (col) {
	      case (USE): o = use.elementAt(row);
	                  break;
	      case (TARGET): o = t.getName() ;
	      				 break;
	      // The placeholder <Add Target> row gets no build-type text, while other rows show
	      // platform and build type joined by " - ".
	      case (BUILDTYPE): if (t.getName() .compareTo ("<Add Target>") != 0) 
	      							o = new String (t.getOSPlatform () + " - " + t.getBuildType ());
	    					break;						    					
	    }
	    
	    return o;
	  }
	}
	
	return null;
  }

  public boolean isCellEditable(int row, int col) {
    // The check box in row 0 is never editable, and the other columns are read-only.
    if (col == USE && row != 0 ) 
    	return true;
    else
    	return false;
  }

  public void setValueAt(Object o, int row, int col) {
    if (row >= 0 && row < targetVector .size ()) { 
	  if (col < 0 && col >= columnNames.length)
	    return;
	    OMTarget t = (OMTarget) targetVector .elementAt (row) ;
        switch (col) {
	      case (USE): use.setElementAt (o, row) ;
	                  break;
	      case (TARGET): 
	      				// The rename applies only if the new key is unused or already belongs to
	      				// this row; for example, renaming row 2 to A when row 0 already has the
	      				// key A|linux|debug for the same platform and build type finds index 0,
	      				// and the edit is ignored.
	      				String key = getTargetKey ( (String)o, t.getOSPlatform (), t.getBuildType ());
	      				int idx = targetNames.indexOf (key);
	      				if (idx < 0 || idx == row) {
	      				  t.setName ((String)o) ;
	      				  targetNames.setElementAt (key, row);
	      				}
	      			    break;
	      			    
	      case (BUILDTYPE): 
	      				  // Same duplicate guard as for names, applied to the key with the new
	      				  // build type.
	      				  key = getTargetKey (t.getName(), t.getOSPlatform (), (String)o);
	      				  idx = targetNames.indexOf (key);
	      				  if (idx < 0 || idx == row) {
	      					t.setBuildType ((String)o);
	      					targetNames.setElementAt (key, row);
	      				  }
	      				  break;
	    }
	    
	    // Fired even when the duplicate guard rejected the edit.
	    fireTableRowsUpdated (row, row);
	    
	}
  }
    
  public int addTarget(OMTarget tgt) {
    return addTarget(tgt, targetVector.size()); }
    
  /**
   * The row is clamped into 0..size, so row 10 on a 3-row table appends at index 3.
   */
  public int addTarget(OMTarget tgt, int row) {
    if (row < 0) row = 0;
    if (row > targetVector.size()) row = targetVector.size();
    
    // A matching key already covers the build type; a duplicate returns -1 and inserts nothing
    // into any vector.
    int idx = targetNames.indexOf(getTargetKey(tgt));
    if (idx >= 0) {
    	String bt = ((OMTarget)targetVector .elementAt (idx)) .getBuildType ();
    	if (bt.compareTo (tgt.getBuildType ()) == 0)
    		return -1; // OMTarget with that key already exists
    }
    
    targetVector.insertElementAt(tgt, row);
    targetNames.insertElementAt(getTargetKey(tgt), row);
    Boolean b = new Boolean(false);
    use.insertElementAt(b, row);
    fireTableRowsInserted(row, row);
    return row;
  }
  
  /**
   * Replaces the target and its key with no duplicate check and leaves the row's check state as it
   * was.
   */
  public int setTarget (OMTarget tgt, int row) {
	  if (row < 0)
		  return -1;
	  if (row > targetVector.size())
		  return -1;
	  targetVector .setElementAt (tgt, row);
	  targetNames .setElementAt (getTargetKey (tgt), row);
	  fireTableRowsUpdated (row, row);
	  return row;
  }

  public void RemoveTarget(OMTarget tgt) {
    int idx = targetVector.indexOf(tgt);
    targetVector.removeElementAt(idx);
    targetNames.removeElementAt(idx);
    use.removeElementAt(idx);
    fireTableRowsDeleted(idx, idx);
  }

  public void RemoveTarget(int row) {
    if (row< 0 || row > targetVector.size()) return;
    targetVector.removeElementAt(row);
    targetNames.removeElementAt(row);
    use.removeElementAt(row);
    fireTableRowsDeleted(row, row);
  }
  
  public void RemoveAllTarget() {
    targetVector.removeAllElements();
    targetNames.removeAllElements();
	fireTableDataChanged();
  }
  
  public OMTarget getTargetAt(int row) {
    if (row< 0 || row > targetVector.size()) return null;
    return (OMTarget) targetVector.elementAt(row);
  }
  
  /**
   * Joins the three fields with "|"; a null field is appended as the text null, which gives the
   * placeholder the key <Add Target>|null|null.
   */
  public String getTargetKey (String tgtName, String osPlatform, String bldType) {
	  return new StringBuffer () .append (tgtName) .append ("|") .
	  								    append (osPlatform) .append ("|") .
	  								    append (bldType) .toString ();
  }

  public String getTargetKey (OMTarget tgt) {
      return new StringBuffer () .append (tgt.getName ()) .append ("|") .
	  								    		   append (tgt.getOSPlatform ()) .append ("|") .
	  								    		   append (tgt.getBuildType ()) .toString ();
  }
  
  /**
   * Returns row when that row's check state prints as true, ignoring case, and -1 otherwise.
   */
  public int getSelectedTarget (int row) {
    if (use.elementAt(row).toString().compareToIgnoreCase("true") == 0)
      return row;
	else
      return -1;
  }

  /**
   * Sorts the keys with OMApplet.objectNoCaseCmp, then rebuilds targetVector and use in key order
   * by matching each sorted key back to its target.
   */
  public void sortTargets() {
    
    Collections.sort (targetNames,
                     OMApplet.objectNoCaseCmp);
    
    Vector data = new Vector ();
    Vector newUse = new Vector ();
    
    for (int i=0; i < targetNames.size (); i++) {
	  String targetKey = (String) targetNames.elementAt (i);
	  for (int j=0; j < targetVector.size (); j++) {
	    OMTarget target = (OMTarget) targetVector.elementAt (j);
	    String tKey = new StringBuffer () .append (target.getName ()) .append ("|") .
	  								    		   append (target.getOSPlatform ()) .append ("|") .
	  								    		   append (target.getBuildType ()) .toString ();
	    // The placeholder is inserted at the front only on the first key pass, so it is added
	    // once.
	    if (tKey.compareToIgnoreCase ("<Add Target>|null|null") == 0) {
	    	 if (i == 0) {
	    	   data.insertElementAt (target, 0);
	    	   newUse.insertElementAt (use.elementAt (j), 0);
	    	 }
	    }
	    else if (tKey.compareToIgnoreCase(targetKey) == 0) {
	      // A target whose key matches the current sorted key, ignoring case, is appended together
	      // with its check state.
	      data.addElement(target);
	      newUse.addElement(use.elementAt (j));
	    }
	  }
    }

    if (data != null) {
      targetVector = new Vector (data);
      use = newUse;
    }

  }
  
}
