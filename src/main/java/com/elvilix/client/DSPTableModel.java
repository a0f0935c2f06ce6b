package com.elvilix.client;

import com.elvilix.integration.OMTarget;

import java.util.Collections;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The DSPTableModel is a model for selecting a target and build type for
 * DSP build types.
 *
 */

class DSPTableModel extends AbstractTableModel {

    /**
     * String used for table header titles.
     */
    public final String[] columnNames = {
        " ",
        "Target",
        "Build Type" };

    /**
     * Table column index for "Use Target" column.
     */
    public final int USE = 0;
    /**
     * Table column index for "Target" column.
     */
    public final int TARGET = 1;
    /**
     * Table column index for "Build Type" column.
     */
    public final int BUILDTYPE = 2;

    /**
     * Vector that lists which targets are to be used or not.
     */
    Vector use;
    /**
     * Vector with OMTargets reflecting the targets in the
     * OMTree.
     */
    Vector targetVector = new Vector();
    /**
     * The keys (name|platform|build type) of the targets in targetVector.
     */
    Vector targetNames = new Vector();
    /**
     * The rows that were selected when the selection was last read.
     */
    Vector oldSelections;
    /**
     * The current OMApplet instance.
     */
    OMApplet omApplet;

    /**
     * Only use and oldSelections are created here; targetVector and targetNames start as empty
     * vectors where they are declared.
     */
    public DSPTableModel() {
        use = new Vector();
        oldSelections = new Vector();
    }

    /**
     * Used to set the collective members of this model from a build job.
     *
     * @param v The vector with the OMTarget objects from the build job tree.
     */
    public void setTargetVector(Vector v) {
        // The caller's vector becomes the model's row list, so later addTarget and RemoveTarget
        // calls change that same vector.
        targetVector = v;
        targetNames = new Vector();
        use = new Vector();
        // targetNames and use are rebuilt to match targetVector index for index, with every row
        // starting unselected.
        for (int i = 0; i < v.size(); i++) {
            OMTarget t = (OMTarget) v.elementAt(i);
            targetNames.insertElementAt(getTargetKey(t), i);
            use.insertElementAt(new Boolean(false), i);
        }
    }

    /**
     * @return        The vector of targets represented in this model.
     */
    public Vector getTargetVector() {
        return targetVector;
    }

    /**
     * @return        The number of rows in this model.
     */
    public int getRowCount() {
        return targetVector.size();
    }

    /**
     * @return        The number of columns in this model.
     */
    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * @return        The correct class type for a column.
     */
    public Class getColumnClass(int c) {
        switch (c) {
            case USE :
                return Boolean.class;
            case BUILDTYPE:
                // The Build Type column class is taken from the value in the first row, or is
                // String when there is no such value.
                if (getValueAt(0, c) != null)
                    return getValueAt(0, c).getClass();
            default :
                return String.class;
        }
    }

    /**
     * @param c        The column header index.
     * @return        The column header name.
     */
    public String getColumnName(int c) {
        // Out-of-range columns fall back to AbstractTableModel's default spreadsheet-style letter
        // names.
        if (c < 0 || c >= columnNames.length)
            return super.getColumnName(c);
        return columnNames[c];
    }

    /**
     * @param r        The targetVector index.
     * @param c        The column index.
     * @return        The value in the given column of the given target
     *                vector.
     */
    public Object getValueAt(int r, int c) {
        // Out-of-range rows or columns give null instead of an exception.
        if (r < 0 || r >= targetVector.size())
            return null;
        if (c < 0 || c >= columnNames.length)
            return null;

        OMTarget row = (OMTarget) targetVector.elementAt(r);
        Object ret = null;
        switch (c) {
            case USE :
                ret = use.elementAt(r);
                break;
            case TARGET :
                // A target with a non-null target name shows as converted, e.g. "app" becomes
                // "app(Converted)"; unconvertedSelections depends on this suffix.
                if (row.getTargetName() == null)
                    ret = row.getName();
                else
                    ret = (new StringBuffer()).append(row.getName()).append("(Converted)").toString();
                break;
            case BUILDTYPE :
                ret = row.getBuildType();
                break;
        }
        return ret;
    }

    /**
     * Only the selection box and the build type can be edited from the table.
     */
    public boolean isCellEditable(int r, int c) {
        if (c == USE || c == BUILDTYPE)
            return true;
        return false;
    }

    public void setValueAt(Object val, int r, int c) {
        if (r < 0 || r >= targetVector.size())
            return;
        if (c < 0 && c >= columnNames.length)
            return;
        OMTarget row = (OMTarget) targetVector.elementAt(r);
        switch (c) {
            case USE :
                // The value is stored as given; selection checks compare its toString() with
                // "true", ignoring case.
                use.setElementAt(val, r);
                break;
            case TARGET :
                // A rename that would give this row the key of another row, e.g.
                // "app|Windows|Debug", is dropped without notice.
                String tk = getTargetKey((String) val, row.getOSPlatform(), row.getBuildType());
                int j = targetNames.indexOf(tk);
                // Finding the key at this row's own index is allowed, so re-entering the current
                // value is accepted.
                if (j >= 0 && j != r)                    
                    break;
                row.setName((String) val);
                targetNames.setElementAt(tk, r);
                break;
            case BUILDTYPE :
                // The build type change is refused in the same way when it would duplicate another
                // row's key.
                tk = getTargetKey(row.getName(), row.getOSPlatform(), (String) val);
                j = targetNames.indexOf(tk);
                if (j >= 0 && j != r)
                    break;
                row.setBuildType((String) val);
                targetNames.setElementAt(tk, r);
                break;
        }
        // The update event fires even when the change was refused, so the view redraws the
        // unchanged value.
        fireTableRowsUpdated(r, r);
    }

    /**
     * Append the target to the back of this model.
     *
     * @param node The target to add.
     * @return the index at which the row was inserted.
     */
    public int addTarget(OMTarget node) {
        return addTarget(node, targetVector.size());
    }

    /**
     * Add a target to this model at a certain index.

     @param node The target to add.
     @param index The index at which the node should be added.
     @return the index at which the row was inserted.
     */
    public int addTarget(OMTarget node, int index) {
        // The index is clamped to the range 0 to size: -3 becomes 0, and size + 5 becomes size.
        if (index < 0)
            index = 0;
        else if (index > targetVector.size())
            index = targetVector.size();
        // All three parallel vectors get the new entry at the same index, and the new row starts
        // unselected.
        targetVector.insertElementAt(node, index);
        targetNames.insertElementAt(getTargetKey(node), index);
        use.insertElementAt(new Boolean(false), index);
        fireTableRowsInserted(index, index);
        return index;
    }

    /**
     * Remove a particular target row from this model.
     *
     * @param node the node to remove from this table.
     */
    public void RemoveTarget(OMTarget node) {
        // The node must be in the model; otherwise indexOf gives -1, which removeElementAt rejects
        // with ArrayIndexOutOfBoundsException.
        int index = targetVector.indexOf(node);
        targetVector.removeElementAt(index);
        targetNames.removeElementAt(index);
        use.removeElementAt(index);
        fireTableRowsDeleted(index, index);
    }

    /**
     * Remove a particular row from this model.
     *
     * @param row the row to delete.
     */
    public void RemoveTarget(int row) {
        // Rows outside the model are ignored.
        if (row < 0 || row >= targetVector.size())
            return;
        targetVector.removeElementAt(row);
        targetNames.removeElementAt(row);
        use.removeElementAt(row);
        fireTableRowsDeleted(row, row);
    }

    /**
     * Empties the model.
     */
    public void RemoveAllTarget() {
        targetVector.removeAllElements();
        targetNames.removeAllElements();
        fireTableDataChanged();
    }

    /**
     * Returns the target at a particular row.
     *
     * @param index Is the row number of the target.
     * @return the node at the specified row.
     */
    public OMTarget getTargetAt(int index) {
        if (index < 0 || index >= targetVector.size())
            return null;
        return (OMTarget) targetVector.elementAt(index);
    }

    /**
     * Create the target key for a target.
     *
     * @param targetName Is the target name.
     * @param OSPlatform Is the target's OS platform.
     * @param buildType Is the target's build type.
     * @return the key for that target.
     */
    public String getTargetKey(String targetName, String OSPlatform, String buildType) {
        // Builds the key as name|platform|buildType, e.g. "app|Windows|Debug"; a null part is
        // written as "null".
        return (new StringBuffer()).append(targetName).append("|").append(
            OSPlatform).append("|").append(buildType).toString();
        }
        
    /**
     * Create the target key for a target.
     *
     * @param t Is the target.
     * @return the key for that target.
     */
    public String getTargetKey(OMTarget t) {
        // This must give the same format as the three-argument form, since setValueAt looks up
        // keys built both ways.
        return (new StringBuffer()).append(t.getName()).
                append("|").
                append(t.getOSPlatform()).
                append("|").
                append(t.getBuildType()).
                toString();
    }

    /**
     * If a target is selected, returns its row number.
     *
     * @param i Row number which is checked.
     * @return the i if selected or -1 if not.
     */
    public int getSelectedTarget(int i) {
        if (use.elementAt(i).toString().compareToIgnoreCase("true") == 0)
            return i;
        else
            return -1;
    }

    /**
     * Returns the Vector which includes the selected row
     * numbers.
     *
     * @return selections A vector with selected targets row numbers.
     */
    public Vector getSelectedRows() {
        // This also refills oldSelections with the selected row numbers; the returned vector holds
        // the same Integer objects.
        oldSelections.removeAllElements();
        Vector selections = new Vector();
        for (int i = 0; i < this.getRowCount(); i++) {
            if (use.elementAt(i).toString().compareToIgnoreCase("true") == 0) {
                Integer row = new Integer(i);
                oldSelections.addElement(row);
                selections.addElement(row);
            }
        }
        return selections;
    }

    /**
     * Returns the selected targets.
     *
     * @return An array with selected targets, or null if none is selected.
     */
    public OMTarget[] getSelectedTargets() {
        // This refreshes oldSelections too, and returns null rather than an empty array when no
        // row is selected.
        oldSelections.removeAllElements();
        Vector selections = new Vector();
        for (int i = 0; i < this.getRowCount(); i++) {
            if (use.elementAt(i).toString().compareToIgnoreCase("true") == 0) {
                Integer row = new Integer(i);
                oldSelections.addElement(row);
                selections.addElement(getTargetAt(i));
            }
        }
        if (selections.size() > 0) {
            OMTarget[] selectedTargets = new OMTarget[selections.size()];
            selections.toArray(selectedTargets);
            return selectedTargets;
        }

        return null;
    }

    /**
     * Checks whether a target is selected.
     *
     * @return <code>true</code> if a target is selected,
     * otherwise <code>false</code>.
     */
    public boolean targetsSelected() {
        boolean ret = false;

        // Every row is scanned even after a selected one is found; the result is the same.
        for (int i = 0; i < this.getRowCount(); i++) {
            if (use.elementAt(i).toString().compareToIgnoreCase("true") == 0) {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Checks whether the selected target/build type pairs are valid.
     *
     * @return     A boolean - True if all target/build type pairs are valid
     */
    public boolean validBuildTypes() {
        // Only selected rows are checked, a null or empty build type fails, and no selection at
        // all gives true.
        boolean ret = true;
        
        for (int i = 0; i < this.getRowCount(); i++) {
            if (use.elementAt(i).toString().compareToIgnoreCase("true") == 0) {
                OMTarget t = (OMTarget)targetVector.elementAt(i);
                if ((t.getBuildType() == null) || t.getBuildType().compareTo("") == 0)
                    ret = false;
            }
        }
        
        return ret;
    }

    /**
     * Clears selection state in the model. Sets all values of the
     * <tt>select </tt> column to <tt>false</tt> which is column 0.
     */
    public void clearSelections() {
        // The reset goes through setValueAt, so each cleared row fires its own update event.
        for (int i = 0; i < this.getRowCount(); i++) {
            if (use.elementAt(i).toString().compareToIgnoreCase("true") == 0) {
                this.setValueAt(new Boolean(false), i, USE);
            }
        }
    }
    
    /**
     * Returns true when any selected row's displayed name lacks the "(Converted)" suffix, i.e. the
     * target name is null.
     */
    public boolean unconvertedSelections() {
        boolean ret = false;
        
        for (int i = 0; i < this.getRowCount(); i++) {
            if (use.elementAt(i).toString().compareToIgnoreCase("true") == 0 && !((String)getValueAt(i,TARGET)).endsWith("(Converted)")) {
                ret = true;
            }
        }
        
        return ret;
    }
    
    /**
     * Sorts the targets alphabetically for the panel.  The target keys are
     * sorted with the applet's "objectNoCaseCmp" comparison, then the
     * targets are looked up in that order and inserted into a new targetVector.
     */
    public void sortTargets() {
        // targetNames is sorted in place; targetVector is then rebuilt by matching each sorted key
        // against every target.
        Collections.sort(targetNames, omApplet.objectNoCaseCmp);
        
        Vector nt = new Vector();
        Vector nu = new Vector();
        OMTarget addTarget = null;
        Object addUse = null;
        
        for (int i=0; i<targetNames.size(); i++) {
            String name = (String)targetNames.elementAt(i);
            
            for (int j=0; j<targetVector.size(); j++) {
                OMTarget t = (OMTarget)targetVector.elementAt(j);
                String s = (new StringBuffer()).append(t.getName()).append
                        ("|").append(t.getOSPlatform()).append("|").append(
                        t.getBuildType()).toString();
                // The "<Add Target>" entry, which has a null platform and build type, is always
                // put at the front.
                if (s.compareToIgnoreCase("<Add Target>|null|null") == 0) {
                    addTarget = t;
                    addUse = use.elementAt(j);
                } else if (s.compareToIgnoreCase(name) == 0) {
                    nt.addElement(t);
                    nu.addElement(use.elementAt(j));
                }
            }            
        }
        if (addTarget != null) {
            nt.insertElementAt(addTarget, 0);
            nu.insertElementAt(addUse, 0);
        }

        if (nt != null) {
            targetVector = new Vector(nt);        
            use = nu;
        }
        fireTableDataChanged();
    }
}
