package com.elvilix.client;

import javax.swing.table.AbstractTableModel;

/**
 * Table model with three columns: a checkbox, the flag's description and an optional parameter. It
 * has no rows until setFlags is called.
 */
class CommandTableModel extends AbstractTableModel {
	public final String[] columnNames =
		{" ", "Flag", "Parameter"
	};

	public final int USE = 0;
	public final int FLAG = 1;
	public final int PARAMETER = 2;

	Boolean[] use = null;
	String[] flags = null;
	String[] description = null;
	String[] parameters = null;
	public CommandTableModel() {
		super();
	}

	// This public method must be called to create the flags to display
	// and delete the ones no longer necessary
	public void setFlags(String[] flags, String[] description, boolean needParameter[]) {
		// description and needParameter must be at least as long as flags, and every checkbox
		// starts unchecked. A null flags leaves zero rows.
		this.flags = flags;
		this.description = description;
		if (flags != null)
		{
			use = new Boolean[flags.length];
			parameters = new String[flags.length];
			for (int ii = 0; ii < flags.length; ii++) {
				use[ii] = new Boolean(false);
				// The text "n/a" marks a flag that takes no parameter. isCellEditable and
				// getUsedFlags test for it ignoring case.
				if (needParameter[ii]) parameters[ii] = new String();
				else parameters[ii] = new String("n/a");
			}
		}
	}

	public int getRowCount() {
		if (flags == null) return 0;
		else return flags.length;
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public Class getColumnClass(int column) {
		if (column >= 0 && column < columnNames.length)
			switch (column) {
			case USE: // first column
				return Boolean.class;
			case FLAG:
			case PARAMETER:
				return String.class;
			default:
				break;
			}

		return Object.class;
	}

	public String getColumnName(int column) {
		if (column >= 0 && column < columnNames.length)
			return columnNames[column];

		return super.getColumnName(column);
	}

	public Object getValueAt(int row, int column) {
		if (flags == null) return null;
		if (row >= 0 && row < flags.length &&
				column >= 0 && column < columnNames.length) {
			Object value = null;
			switch (column) {
			case USE: // first column
				value = use[row];
				break;
			case FLAG:
				// The FLAG column shows the description, but getUsedFlags emits the flag text
				// itself.
				value = description[row];
				break;
			case PARAMETER:
				if (parameters[row] != null)
					value = parameters[row];
				break;
			default:
				break;
			}

			return value;
		}

		return null;
	}

	/**
	 * Method isCellEditable
	 *
	 * @param row
	 * @param column
	 *
	 * @return boolean
	 *
	 * Description: The use column is always editable; the parameter
	 * column is editable unless its value is "n/a"
	 */
	public boolean isCellEditable(int row, int column) {
		if (row >= 0 && row < flags.length) {
			if (column == USE) return true;
			else if (column == PARAMETER) {
				if (parameters[row] != null)
				{
					if (parameters[row].compareToIgnoreCase("n/a") == 0)
						return false; // Can't change it
					else return true;
				}
			}
		}
		return false;
	}

	/**
	 * Method clearTable
	 *
	 * Description: Setting the flag column to boolean (false) and
	 * setting the parameter column to empty string
	 */
	public void clearTable() {
		int numRows = getRowCount();
		Boolean value = new Boolean(false);
		String empty = "";
		for (int ii = 0; ii < numRows; ii++) {
			if (((Boolean) getValueAt(ii, 0)).booleanValue())
				setValueAt(value, ii, 0);
			// Checked boxes are cleared. Parameters are emptied, except that "n/a" stays "n/a".
			if (getValueAt(ii, 2) != null && getValueAt(ii, 2) != "") {
				if (((String) getValueAt(ii, 2)).compareToIgnoreCase("n/a") == 0)
					setValueAt("n/a", ii, 2);
				else setValueAt(empty, ii, 2);
			}
		}
	}

	public void setValueAt(Object value, int row, int column) {
		// Only USE and PARAMETER accept edits; writes to FLAG or to rows out of range are ignored.
		if (row >= 0 && row < flags.length)
			if (column == USE) use[row] = (Boolean) value;
			else if (column == PARAMETER) parameters[row] = (String) value;
	}

	/**
	 * Method getUsedFlags
	 *
	 * @return
	 *
	 * This method returns a string containing all the selected flags
	 * and their associate parameters
	 */
	public String getUsedFlags() {
		// Example: flags {"-k","clean","-o"}, all checked, with parameters {"n/a","n/a","out"},
		// give: -k -o "out" clean. Each flag is followed by a space. A blank parameter is still
		// quoted as "".
		String flagsAndParameters = new String();
		boolean clean = false;
		flagsAndParameters = "";
		// First find out the selected flags
		for (int ii = 0; flags != null && ii < flags.length; ii++) {
			if (use[ii]) // we've found a selected flag, let find if it has parameters or not
			{
				if (parameters[ii] != null)
				{ // the clean flag is collected separately and appended last
					// Only a parameterless "clean" is moved to the end. A "clean" that has a
					// parameter is emitted in place.
					if (parameters[ii].trim().compareToIgnoreCase("N/A") != 0)
						flagsAndParameters += new String(flags[ii] + " " + "\"" + parameters[ii] + "\" ");
					else if (parameters[ii].trim().compareToIgnoreCase("N/A") == 0) {
						if (flags[ii].toString().compareTo("clean") == 0) clean = true;
						else flagsAndParameters += new String(flags[ii] + " ");
					}
				} else // It's a flag with no parameters
				{
					if (flags[ii].toString().compareTo("clean") == 0) clean = true;
					else flagsAndParameters += new String(flags[ii] + " ");
				}
			} // no selected flag, so do nothing
		}

		if (clean) // This flag has been found
			flagsAndParameters += new String("clean ");

		return flagsAndParameters;
	}

}
