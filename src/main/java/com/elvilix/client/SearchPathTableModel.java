/*
 * Backs a three-column table of order, directory and project flag with three index-aligned
 * Vectors: searchOrder, directories and isProjectDir. Directory strings arrive encoded, a leading
 * '*' marking a project directory and a leading '#' a nested search path. setDirectoriesV and
 * addDirectory decode these into the flag and a "NESTED SP: " display prefix, and getDirectoriesV
 * and getDirectories encode them back. Edits are allowed only while canWrite is true, and
 * project-flag edits are reported to the SearchPathDetail owner.
 */
package com.elvilix.client;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

class SearchPathTableModel extends AbstractTableModel
{
	public static final String[] columnNames = {" ", "Search Path Directories", "Proj.\nDir."};
	public static final int SEARCH_ORDER = 0;
	public static final int DIRECTORY = 1;
	public static final int PROJECT_DIR = 2;
	/**
	 * Owning detail panel, notified when the project flag is edited; it may be null.
	 */
	SearchPathDetail spDetail;
	Vector searchOrder;
	Vector isProjectDir;
	Vector directories;
	/**
	 * When true, addDirectory inserts a duplicate right after the existing entry instead of
	 * returning the existing row, and skips its row clamping.
	 */
	public boolean copyStatus = false;
	boolean canWrite = false;
    public static final String NESTED_SP = "NESTED SP: ";

	public SearchPathTableModel()
	{
		searchOrder = new Vector();
		isProjectDir = new Vector();
		directories = new Vector();
	}

	public void setSearchPathDetail(SearchPathDetail spdPara)
	{
		spDetail = spdPara;
	}
	
	public void setCanWrite(boolean canWritePara)
	{
		this.canWrite = canWritePara;
	}

	public void setDirectories(String strDirectories[])
	{
		if(strDirectories == null || strDirectories.length == 0)
		{
			setDirectoriesV(null);
			return;
		}
		Vector vecDirectories = new Vector();
		for(int ni = 0; ni < strDirectories.length; ni++)
			vecDirectories.addElement(strDirectories[ni]);
		setDirectoriesV(vecDirectories);
	}

	/**
	 * A null list becomes the single entry "*.", which gives the row "." flagged as a project
	 * directory. Example: "*#lib" loses its '*' (flag true), then its '#' is replaced, giving the
	 * row "NESTED SP: lib" with the project box ticked. A passed Vector is edited in place and
	 * kept as the model's storage.
	 */
	public void setDirectoriesV(Vector vecDirectories)
	{
		if(vecDirectories == null)
		{
			vecDirectories = new Vector();
			vecDirectories.addElement("*.");
		}
		directories = vecDirectories;
		isProjectDir = new Vector();
		for(int ni = 0; ni < directories.size(); ni++){
			Boolean isProjDir;
			String strDir = (String)directories.elementAt(ni);
			if(strDir.startsWith("*")){
				isProjDir = new Boolean(true);
				strDir = strDir.substring(1);
				vecDirectories.setElementAt(strDir,ni);
			}
			else isProjDir = new Boolean(false);
			if(strDir.startsWith("#"))
				vecDirectories.setElementAt(NESTED_SP+strDir.substring(1),ni);
			isProjectDir.insertElementAt(isProjDir, ni);
			Integer order = new Integer(ni);
			searchOrder.insertElementAt(order, ni);
		}
		fireTableDataChanged();
	}

	public String[] getDirectories()
	{
		// Encoded copy for saving: blank rows and the "<Add Directory>" placeholder are dropped,
		// and null rather than an empty array is returned when nothing remains.
		String strDirectories[] = null;
		Vector vecDirectories = getDirectoriesV();
		if(vecDirectories == null || vecDirectories.isEmpty())
			return strDirectories;
		Vector vecDirs = new Vector();
		int nSize = vecDirectories.size();
		for(int ni = 0; ni < nSize; ni++){
			String strDir = ((String)vecDirectories.elementAt(ni)).trim();
			if(strDir.compareToIgnoreCase("") == 0  
				|| strDir.compareToIgnoreCase("<Add Directory>") == 0)
				continue;
			vecDirs.addElement(strDir);
		}
		strDirectories = new String[vecDirs.size()];
		vecDirs.copyInto(strDirectories);
		if(strDirectories.length == 0)
			strDirectories = null;
		return strDirectories;
	}

	public Vector getDirectoriesV()
	{
		// Reverses the input decoding: "NESTED SP: lib" with the flag set comes back as "*#lib",
		// because '#' is restored before '*' is prepended, the reverse of the order in which they
		// were stripped. Blank rows are skipped.
		Vector vecDirs = new Vector();
		for(int ni = 0; ni < directories.size(); ni++)
		{
			String strDir = ((String)directories.elementAt(ni)).trim();
			if(strDir.compareTo("") != 0){
				if(strDir.startsWith(NESTED_SP))
					strDir = "#"+strDir.substring(NESTED_SP.length());
				if(((Boolean)isProjectDir.elementAt(ni)).booleanValue())
					strDir = "*"+strDir;
				vecDirs.addElement(strDir);
			}
		}
		return vecDirs;
	}

	// These methods always need to be implemented.
	public int getRowCount()
	{
		return directories.size();
	}

	public int getColumnCount()
	{
		return columnNames.length;
	}
	
	/**
	 * Returning Boolean for the project column lets JTable render it as a checkbox.
	 */
	public Class getColumnClass(int column)
	{
		if(column < 0 || column >= columnNames.length)
			return Object.class;
		switch(column)
		{
		case SearchPathTableModel.SEARCH_ORDER:	// int
			return Integer.class;
		case SearchPathTableModel.DIRECTORY: // String
			return String.class;
		case SearchPathTableModel.PROJECT_DIR: // boolean
			return Boolean.class;
		}
		return Object.class;
	}

	public String getColumnName(int nColumn)
	{
		if(nColumn < 0 || nColumn >= columnNames.length)
			return super.getColumnName(nColumn);
		return columnNames[nColumn];
	}

	public Object getValueAt(int row, int column)
	{
		Object valueAt = null;
		if(row < 0 || row >= directories.size())
			return valueAt;
		if(column < 0 || column >= columnNames.length)
			return valueAt;
		switch(column)
		{
		case SearchPathTableModel.SEARCH_ORDER:
			valueAt = searchOrder.elementAt(row);
			if(!canWrite)
			{ // display row order starting from 1 instead of 0
				valueAt = ((Integer)valueAt).intValue() + 1;
			}
			break;
		case SearchPathTableModel.DIRECTORY:
			valueAt = directories.elementAt(row);
			break;
		case SearchPathTableModel.PROJECT_DIR:
			valueAt = isProjectDir.elementAt(row);
			break;
		}
		return valueAt;
	}
	
	public boolean isCellEditable(int row, int col)
	{
		if(!canWrite)
			return false;
		if(row < 0 || row >= directories.size())
			return false;
		// Rows showing "." and nested search path rows are locked; of the columns, only DIRECTORY
		// is ever editable.
		if(getColumnName(col).compareToIgnoreCase("Search Path Directories") == 0){
			String sDir =  (String)getValueAt( row, col );
			if(sDir.compareToIgnoreCase(".") == 0) return false;
			if(sDir.startsWith(NESTED_SP)) return false;
		}
		switch(col)
		{
		case SearchPathTableModel.SEARCH_ORDER: // int
			return false;
		case SearchPathTableModel.DIRECTORY: // String
			return true;
		case SearchPathTableModel.PROJECT_DIR: // boolean
			return false;
		}
		return false;
	}
	
	public void setValueAt(Object obj, int row, int column)
	{
		if(!canWrite)
		{
			return;
		}
		if(row < 0 || row >= directories.size())
			return;
		switch(column)
		{
		case SearchPathTableModel.SEARCH_ORDER:
			Integer order = new Integer(row);
			searchOrder.setElementAt(order, row);
			break;
		case SearchPathTableModel.DIRECTORY:
			String strDirectory = (String)obj;
			// A typed leading '*' ticks the project box and is stripped; typing without it leaves
			// the current flag as it is.
			if(strDirectory.startsWith("*")){
				isProjectDir.setElementAt(new Boolean(true),row);
				strDirectory = strDirectory.substring(1);
			}
			directories.setElementAt(strDirectory, row);
			break;
		case SearchPathTableModel.PROJECT_DIR:
			// The "<Add Directory>" placeholder row cannot be flagged.
			if(((String)getValueAt(row,DIRECTORY)).compareTo("<Add Directory>")==0)
				return;
			isProjectDir.setElementAt(obj, row);
			// The owner is notified before the row-updated event fires.
			if(spDetail != null)
				spDetail.ProjectDirEditDone();
			break;
		}
		fireTableRowsUpdated(row, row);
	}

	public int addDirectory(String strDirectory)
	{
		// Decodes a leading '*' into the project flag or a leading '#' into the NESTED_SP display
		// prefix, then appends the row at the end.
		if( strDirectory.startsWith("*") )
			return addDirectory(strDirectory.substring(1),true);
		else if( strDirectory.startsWith("#") )
			return addDirectory(NESTED_SP+strDirectory.substring(1),false);
		return addDirectory(strDirectory,false);
	}

	public int addDirectory(String strDirectory, boolean isProjectDir)
	{
		return addDirectory(strDirectory,isProjectDir,directories.size());
	}

	public int addDirectory(String strDirectory, boolean isProjectDir, int nRow)
	{
		// Duplicates are found by exact string match. Example with rows [a,b,c]: adding "b"
		// returns 1 and changes nothing, unless copyStatus is set, in which case "b" is inserted
		// at row 2, giving [a,b,b,c].
		int nIndexOf = directories.indexOf(strDirectory);
		if(nIndexOf >= 0)
		{
			if(copyStatus)
			{
				nRow = nIndexOf + 1;
			}
			else if (!copyStatus) 
			{
				return nIndexOf;
			}
		}
		if( !copyStatus )
		{
			// Out-of-range rows are clamped to the ends, so a row past the end appends.
			if(nRow < 0)
				nRow = 0;
			if(nRow > directories.size())
				nRow = directories.size();
		}

		directories.insertElementAt(strDirectory, nRow);
		this.isProjectDir.insertElementAt(new Boolean(isProjectDir), nRow);
		Integer order = new Integer(nRow);
		// The new order value is the row index; later rows keep their old numbers until
		// setSearchOrder runs.
		searchOrder.insertElementAt(order, nRow);
		fireTableRowsInserted(nRow, nRow);
		return nRow;
	}

	public void removeDirectory(String strDirectory)
	{
		int nIndexOf = directories.indexOf(strDirectory);
		if(nIndexOf < 0)
			return;
		removeDirectory(nIndexOf);
	}

	/**
	 * nRow must be a valid row, since removeElementAt throws otherwise. The remaining rows are
	 * renumbered 0..n-1 before listeners hear of the deletion.
	 */
	public void removeDirectory(int nRow)
	{
		directories.removeElementAt(nRow);
		isProjectDir.removeElementAt(nRow);
		searchOrder.removeElementAt(nRow);
		setSearchOrder();
		fireTableRowsDeleted(nRow, nRow);
	}

	public void removeAllDirectories()
	{
		directories.removeAllElements();
		isProjectDir.removeAllElements();
		searchOrder.removeAllElements();
		fireTableDataChanged();
	}

	/**
	 * Works as a remove followed by an insert. Example: moving row 0 of [a,b,c] to 2 removes a,
	 * leaving [b,c], then inserts a at 2, giving [b,c,a]. nNew is clamped to the last row first,
	 * and the orders are renumbered afterwards.
	 */
	public void moveDirectory(int old, int nNew)
	{
		if(old < 0 || old >= directories.size())
			return;
		if(nNew < 0)
			nNew = 0;
		if(nNew >= directories.size())
			nNew = directories.size() - 1;
		if(old == nNew)
			return;
		boolean isProjDir = ((Boolean)isProjectDir.elementAt(old)).booleanValue();
		String strDir = (String)directories.elementAt(old);
		removeDirectory(old);
		addDirectory(strDir,isProjDir,nNew);
		setSearchOrder();
	}

	/**
	 * Rewrites each order to its row index, so after this call the first column reads 0..n-1
	 * (shown as 1..n when read-only).
	 */
	public void setSearchOrder()
	{
		for(int ni = 0; ni < directories.size(); ni++)
		{
			Integer order = new Integer(ni);
			searchOrder.setElementAt(order, ni);
		}
	}
}
