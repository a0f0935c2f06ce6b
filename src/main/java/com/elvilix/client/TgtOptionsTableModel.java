/*
 * A Swing table model that shows a Vector of Option rows in five columns: a use checkbox, the
 * option name, its parameter, and release and debug checkboxes. Each checkbox value is read from a
 * bit of the row's integer type, and each checkbox edit sets or clears that bit on the Option in
 * place. isCellEditable decides which cells may change, using the inherited state and type bits,
 * and setValueAt consults it before every write. Methods that add, replace or remove rows change
 * the Vector and then fire the matching table event so attached views repaint.
 */
package com.elvilix.client;

import com.elvilix.generated.OMOptionConstants;
import com.elvilix.generated.Option;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

class TgtOptionsTableModel extends OptionsTableModel implements OMOptionConstants {
    /**
     * Column indices, which must match the order of columnNames; the switches in getColumnClass,
     * getValueAt, isCellEditable and setValueAt all depend on this pairing.
     */
    final public int USE_FLAG = 0;
    final public int FLAG = 1;
    final public int PARAM = 2;
    final public int REL_FLAG = 3;
    final public int DBG_FLAG = 4;

    final public String REL_FLAG_LBL = "REL";
    final public String DBG_FLAG_LBL = "DBG";
    final public String USE_FLAG_LBL = "";
    final public String FLAG_LBL = "Option Name";
    final public String PARAM_LBL = "Parameter";
    final public String[] columnNames = {USE_FLAG_LBL, FLAG_LBL, PARAM_LBL, REL_FLAG_LBL, DBG_FLAG_LBL};

    /**
     * Row i of the table is element i of this Vector, and every element is cast to Option when
     * read.
     */
    Vector optionsVector = new Vector();

    OMApplet omApplet;

    public TgtOptionsTableModel() {
        super();
    }

    /**
     * Stores the caller's Vector itself with no table event, so later changes made through either
     * reference are shared and listeners must be told separately.
     */
    public void setOptionsVector(Vector a_vect) {
        optionsVector = a_vect;
    }

    public Vector getOptionsVector() {
        return optionsVector;
    }

    public int getRowCount() {
        return optionsVector.size();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public Class getColumnClass(int c) {
        switch (c) {
            // the use, release and debug columns are rendered as checkboxes
            case USE_FLAG:
            case DBG_FLAG:
            case REL_FLAG:
                return Boolean.class;
            default:
                return String.class;
        }
    }

    /**
     * Indices outside the five columns fall back to the superclass name instead of throwing.
     */
    public String getColumnName(int c) {
        if (c < 0 || c >= columnNames.length)
            return super.getColumnName(c);

        return columnNames[c];
    }

    /**
     * Out-of-range cells yield null; for example type 0x109 gives USE true (0x01 and 0x100), REL
     * true (0x08) and DBG false (0x10 clear).
     */
    public Object getValueAt(int r, int c) {
        if (r < 0 || r >= optionsVector.size())
            return null;
        if (c < 0 || c >= columnNames.length)
            return null;
        Option aFlag = (Option) optionsVector.elementAt(r);
        int type;
        Object retValue = null;        

        type = aFlag.getType();
        switch (c) {
            case USE_FLAG :
                // checked when the required bit or the 0x100 bit is set
                if ((type & 0x01) == 0x01 || (type & 0x100) == 0x100) {
                    retValue = new Boolean(true);
                } else {
                    retValue = new Boolean(false);
                }
                break;
            case FLAG :
                retValue = aFlag.getFlag();
                break;
            case PARAM :
                retValue = aFlag.getParameter();
                break;
            case REL_FLAG :
                if ((type & 0x08) == 0x08) {
                    retValue = new Boolean(true);
                } else {
                    retValue = new Boolean(false);
                }
                break;
            case DBG_FLAG :
                if ((type & 0x10) == 0x10) {
                    retValue = new Boolean(true);
                } else {
                    retValue = new Boolean(false);
                }
                break;
        }
        return retValue;
    }

    /**
     * r must be a valid row, because isInheritedRow reads elementAt(r) before any range check;
     * inherited rows lock every column, required rows still allow USE and PARAM.
     */
    public boolean isCellEditable(int r, int c) {
        int type;
        Option flag = null;
        
        if (isInheritedRow(r)) {
            return false;
        }

        // if this is a required flag the user can't edit these
        if (((c == FLAG) || (c == REL_FLAG) || (c == DBG_FLAG)) && (isRequiredRow(r)))
            return false;

        flag = getFlagAt(r);
        if (flag == null)
            return false;
        type = flag.getType();

        // PARAM is editable only when 0x02 is set and 0x04 is clear, so type 0x02 allows editing
        // while 0x06 or 0x00 does not.
        if (c == PARAM) {
            if ((type & 0x02) != 0x02)
                return false;
            if ((type & 0x04) == 0x04)
                return false;
        }
        return true;
    }

    /**
     * Required means bit 0x01 of the type; a null element counts as not required.
     */
    public boolean isRequiredRow(int r) {
        Option flag = (Option) optionsVector.elementAt(r);
        if (flag != null && (flag.getType() & 0x01) == 0x01)
            return true;
        return false;
    }

    public boolean isInheritedRow(int r) {
        Option flag = (Option) optionsVector.elementAt(r);
        if (flag != null && flag.isInherited())
            return true;
        return false;
    }

    /**
     * True only where getValueAt returns a Boolean, which is the USE, REL and DBG columns of an
     * in-range row.
     */
    public boolean isCheckBox(int r, int c) {
        Object value = getValueAt(r, c);
        if (value != null && value instanceof Boolean)
            return true;
        else
            return false;
    }

    /**
     * Edits to non-editable cells are dropped without an event; val must be a Boolean for the
     * checkbox columns and a String for FLAG and PARAM, or the casts below throw.
     */
    public void setValueAt(Object val, int r, int c) {
        int type;

        if (!isCellEditable(r, c))
            return;

        if (r < 0 || r >= optionsVector.size())
            return;
        if (c < 0 && c >= columnNames.length)
            return;

        Option aFlag = (Option) optionsVector.elementAt(r);

        switch (c) {
            case USE_FLAG :
                // Only 0x100 is toggled here, so a required row (0x01) still reads as checked in
                // getValueAt after being unchecked.
                boolean activeVal = ((Boolean) val).booleanValue();
                type = aFlag.getType();
                if (activeVal) {
                    aFlag.setType(type | 0x100);
                } else {
                    // clear the 0x100 bit
                    aFlag.setType(type & ~0x100);
                }
                break;
            case FLAG :
                aFlag.setFlag((String) val);
                break;
            case PARAM :
                String param = (String) val;
                type = aFlag.getType();
                aFlag.setParameter(param);
                // Storing a parameter also sets 0x02, which keeps the PARAM cell editable in
                // isCellEditable.
                aFlag.setType(type | 0x02);
                break;
            case REL_FLAG :
                boolean relActive = ((Boolean) val).booleanValue();
                type = aFlag.getType();
                if (relActive) {
                    aFlag.setType(type | 0x08);
                } else {
                    // remove the release bit from type
                    aFlag.setType(type & ~0x08);
                }
                break;
            case DBG_FLAG :
                boolean dbgActive = ((Boolean) val).booleanValue();
                type = aFlag.getType();
                if (dbgActive) {
                    aFlag.setType(type | 0x10);
                } else {
                    // remove the debug bit from type
                    aFlag.setType(type & ~0x10);
                }
                break;
        }
        fireTableRowsUpdated(r, r);
    }

    /**
     * Appends, since the row equals the current size.
     */
    public int addFlag(Option p_flag) {
        return addFlag(p_flag, optionsVector.size());
    }

    /**
     * The row is clamped to 0..size, so -3 inserts at 0 and 99 in a four-row table appends at 4;
     * the index actually used is returned.
     */
    public int addFlag(Option p_flag, int row) {
        if (row < 0)
            row = 0;
        if (row > optionsVector.size())
            row = optionsVector.size();

        optionsVector.insertElementAt(p_flag, row);
        fireTableRowsInserted(row, row);
        return row;
    }

    /**
     * A negative index returns without change.
     */
    public void removeOption(int i) {
        if (i < 0)
            return;
        optionsVector.removeElementAt(i);
        fireTableRowsDeleted(i, i);
    }

    /**
     * Replaces a row in place; a row outside 0..size-1 returns -1 and changes nothing.
     */
    public int setTarget(Option p_flag, int row) {
        if (row < 0) return -1;
        if (row >= optionsVector.size()) return -1;

        optionsVector.setElementAt(p_flag, row);
        fireTableRowsUpdated(row, row);
        return row;
    }

    public void RemoveTarget(Option p_flag) {
        // indexOf compares with equals, so the first element equal to p_flag is the one removed.
        int row = optionsVector.indexOf(p_flag);
        optionsVector.removeElementAt(row);
        fireTableRowsDeleted(row, row);
    }
    

    public void RemoveTarget(int row) {
        // Out-of-range rows are ignored silently.
        if (row < 0 || row >= optionsVector.size())
            return;

        optionsVector.removeElementAt(row);
        fireTableRowsDeleted(row, row);
    }

    public void RemoveAllTarget() {
        optionsVector.removeAllElements();
        // One full data-changed event replaces per-row delete events after clearing.
        fireTableDataChanged();
    }

    public Option getFlagAt(int row) {
        // Returns null rather than throwing, which isCellEditable relies on.
        if (row < 0 || row >= optionsVector.size()) return null;
        return (Option) this.optionsVector.elementAt(row);
    }
    
    /**
     * For a given flag create a key to differentiate this from other flags in
     * the table.
     */
    public String getFlagKey(String flag, String param, String defaultParam) {
        // For flag "-O", param "2" and a null default this gives "-O|2|null", since string
        // concatenation writes null as "null".
        String key = flag + "|" + param + "|" + defaultParam;
        return key;
    }

    public void sortFlags() {
    }
}
