/*
 * Presents a Vector of Option objects as a Swing table model with eight columns. Five check-box
 * columns each show one bit of an option's type mask, and the other three show the flag name,
 * parameter and description. The table reads cells through getValueAt and writes them through
 * setValueAt, which updates type bits or text, tidies the locked bit and then notifies listeners.
 * The add, remove, replace and move methods edit the same vector and fire matching row events so
 * attached tables refresh. setOptionsVector keeps the caller's vector reference, so the caller and
 * this model share one list.
 */
package com.elvilix.client;

import com.elvilix.generated.CompilerFlag;
import com.elvilix.generated.OMOptionConstants;
import com.elvilix.generated.Option;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

class OptionsTableModel extends javax.swing.table.AbstractTableModel
 implements OMOptionConstants
{
 /**
  * These indices must match the order of columnNames, because the switches in getColumnClass,
  * getValueAt and setValueAt use them as case labels; reordering columns means changing both
  * together.
  */
 public final int REL_FLAG_COL = 0;
 public final int DBG_FLAG_COL = 1;
 public final int REQ_FLAG_COL = 2;
 public final int FLAG_COL = 3;
 public final int USES_PARAM_COL = 4;
 public final int PARAM_COL = 5;
 public final int LOCKED_PARAM_COL = 6;
 public final int DESCRIPTION_COL = 7;

 public final String REL_FLAG_LBL = "REL";
 public final String DBG_FLAG_LBL = "DBG";
 public final String REQ_FLAG_LBL = "Req.\nOption";
 public final String FLAG_LBL = "Option Name";
 public final String USES_PARAM_LBL = "Use\nParam";
 public final String PARAM_LBL = "Parameter";
 public final String LOCKED_PARAM_LBL = "r\\o\nParam";
 public final String DESCRIPTION_LBL = "Option Description\n(viewable while editing a Target)";
 /**
  * The length of this array sets the column count and the upper bound for every column range check
  * in this class.
  */
 public final String columnNames[] = { REL_FLAG_LBL,
                               DBG_FLAG_LBL,
                               REQ_FLAG_LBL,
                               FLAG_LBL,
                               USES_PARAM_LBL,
                               PARAM_LBL,
                               LOCKED_PARAM_LBL,
                               DESCRIPTION_LBL
                 };
 /**
  * Every element is cast to Option when read. The vector starts empty, so the table has no rows
  * until setOptionsVector or addFlag is called.
  */
 Vector optionsVector = new Vector();
 OMApplet omApplet;

 public OptionsTableModel()
 {
 }
 public void setOptionsVector(Vector v) {
  optionsVector=v;
 }
 public Vector getOptionsVector(){
  return optionsVector;
 }
 public int getRowCount(){
  return optionsVector.size();
 }
 public int getColumnCount() {
    return columnNames.length;
 }

 /**
  * Boolean columns get JTable's check-box renderer and editor.
  */
 public Class getColumnClass(int c) {
    // Any index that is not one of the five bit columns, including negative or too-large values,
    // falls through to String.
    Class classType = null;

    switch( c )
    {
    case REL_FLAG_COL:
     classType = Boolean.class;
     break;

    case DBG_FLAG_COL:
     classType = Boolean.class;
     break;

    case REQ_FLAG_COL:
     classType = Boolean.class;
     break;

    case USES_PARAM_COL:
     classType = Boolean.class;
     break;

    case LOCKED_PARAM_COL:
     classType = Boolean.class;
     break;

    default:
     classType = String.class;
    }
    return classType;
 }
 public String getColumnName(int col){
  // Out-of-range indices fall back to AbstractTableModel's default spreadsheet-style letter names.
  if( (col>=0) && (col < columnNames.length) )
  {
   return columnNames[col];
  }else{
   return super.getColumnName(col);
  }
 }
 public Object getValueAt(int row, int col) {
  // Out-of-range cells yield null instead of throwing.
  if( (row < 0) || (row >= optionsVector.size()) ) return null;
  if( (col < 0) || (col >= columnNames.length) ) return null;
  
  Option flag = (Option)optionsVector.elementAt(row);
  Object retObj = null;

  // type bits: 1 required, 2 takes parameter, 4 parameter locked, 8 release, 0x10 debug
  int type = flag.getType();
  switch (col) 
  {
   case REL_FLAG_COL:
    // For example, type 0x0B (1+2+8) shows REL, Req and Use Param checked, with DBG and r\o Param
    // unchecked.
    if( (type & 8) == 8 )
    {
     retObj = (new Boolean(true));
    }else{
     retObj = (new Boolean(false));
    }
    break;

   case DBG_FLAG_COL:
    if( (type & 0x10) == 0x10 )
    {
     retObj = (new Boolean(true));
    }else{
     retObj = (new Boolean(false));
    }
    break;

   case REQ_FLAG_COL:
    if( (type & 1) == 1 )
    {
     retObj = (new Boolean(true));
    }else{
     retObj = (new Boolean(false));
    }
    break;

   case USES_PARAM_COL:
    if( (type & 2) == 2 )
    {
     retObj = (new Boolean(true));
    }else{
     retObj = (new Boolean(false));
    }
    break;

   case LOCKED_PARAM_COL:
    if( (type & 4) == 4 )
    {
     retObj = (new Boolean(true));
    }else{
     retObj = (new Boolean(false));
    }
    break;

   case FLAG_COL:
    retObj = flag.getFlag();
    break;

   case DESCRIPTION_COL:
    retObj = flag.getDescription();
    break;

   case PARAM_COL:
    retObj = flag.getParameter();
    break;

  }
  return retObj;
 }
 public boolean isCellEditable(int rowIndex, int colIndex)
 {
  // Only inheritance matters here: every column of a non-inherited row is editable, and no column
  // of an inherited row is.
  if( isInheritedRow(rowIndex) ) return false;
  return true;
 }
 public boolean isRequiredRow(int rowIndex){
  // There is no range check, so rowIndex must be a valid row or elementAt throws.
  Option option = (Option)optionsVector.elementAt(rowIndex);
  if( (option != null) && 
   ((option.getType() & 1 ) == 1) )
  {
   return true;
  }else{
   return false;
  }
 }
 public boolean isInheritedRow(int rowIndex){
  Option option = (Option)optionsVector.elementAt(rowIndex);
  if( (option!=null) && option.isInherited() ) return true;
  return false;
 }

 public void setValueAt(Object value, int row, int col) 
 {
  // The editability check reads the row directly, so the row must already be in range when this is
  // called.
  if( !isCellEditable(row, col) ) return;
  if( (row < 0) || (row >= optionsVector.size()) ) return;
  if( (col < 0) && (col >= columnNames.length) ) return;
  
  Option flag = (Option)optionsVector.elementAt(row);
  boolean valB;
  int type;
  String text;

  switch (col) 
  {
   case REL_FLAG_COL:
    // The value must be a Boolean, which the check-box editor supplies for columns that
    // getColumnClass declares Boolean; any other type throws ClassCastException.
    valB = ((Boolean)value).booleanValue();
    type = flag.getType();
    if( valB )
    {
     // OR sets bit 8 and AND with its complement clears it, leaving other bits alone; for example,
     // 0x03 checked becomes 0x0B, and 0x0B unchecked becomes 0x03.
     flag.setType(type | 8);
    }else{
     flag.setType(type & ~8);
    }
    break;

   case DBG_FLAG_COL:
    valB = ((Boolean)value).booleanValue();
    type = flag.getType();
    if( valB )
    {
     flag.setType(type | 0x10);
    }else{
     flag.setType(type & ~0x10);
    }
    break;

   case REQ_FLAG_COL:
    valB = ((Boolean)value).booleanValue();
    type = flag.getType();
    if( valB )
    {
     flag.setType(type | 1);
    }else{
     flag.setType(type ^ 1);
    }
    break;

   case USES_PARAM_COL:
    valB = ((Boolean)value).booleanValue();
    type = flag.getType();
    if( valB )
    {
     flag.setType(type | 2);
    }else{
     flag.setParameter("");
     flag.setType(type ^ 4);
     flag.setType(type ^ 2);
    }
    break;

   case LOCKED_PARAM_COL:
    valB = ((Boolean)value).booleanValue();
    type = flag.getType();
    if( valB )
    {
     // Locking is applied only when the current parameter is non-empty, so ticking the box on an
     // option without a parameter leaves the type unchanged.
     if( flag.getParameter().compareTo("") != 0 )
     {
      flag.setType(type | 4);
     }
    }else{
     flag.setType(type ^ 4);
    }
    break;

   case FLAG_COL:
    // The name column accepts either a CompilerFlag from an editor or a plain String; in both
    // cases the name is trimmed before it is stored.
    if( value instanceof CompilerFlag ) {
     CompilerFlag temp=((CompilerFlag)value);
     flag.setFlag(temp.getFlag().trim());
    }else {
    flag.setFlag(((String)value).trim());
    }
    break;

   case DESCRIPTION_COL:
    flag.setDescription((String)value);
    break;

   case PARAM_COL:
    text = (String)value;
    flag.setParameter(text);
    // Typing a non-empty parameter also turns on the takes-parameter bit, so the Use Param box
    // follows the text.
    if (text.compareTo("") != 0) {
      flag.setType(flag.getType() | 2);
    } else {
      type = flag.getType();
      flag.setType(type ^ 4);
      flag.setType(type & ~2);
     }
    break;

   default:
    break;
  }
  // Clear the locked bit when no parameter is taken or the parameter is null or empty.
  if( (((flag.getType() & 2) != 2)||
    ((flag.getParameter() == null) ||
     (flag.getParameter().compareTo("") == 0))
    )&&
    ((flag.getType() & 4) == 4) )
  {
   flag.setType(flag.getType()^4);
  }

  // The whole row is reported as changed because one edit can change bits shown in several
  // columns.
  fireTableRowsUpdated(row, row);
 }
 public int addFlag(Option flag) {
  return addFlag(flag, optionsVector.size());
 }
 public int addFlag(Option flag, int pos) {
  // The position is clamped to the range 0 to size; for example, -3 inserts at the front, and 99
  // in a 4-row table appends at index 4. The index actually used is returned.
  if( pos<0 ) pos=0;
  if( pos>optionsVector.size() ) pos=optionsVector.size();
  optionsVector.insertElementAt(flag, pos);

  fireTableRowsInserted(pos,pos);
  return pos;
 }
 public void removeOption(int idx)
 {
  // Bad indices are ignored without any event.
  if( optionsVector == null || idx < 0 || idx >= optionsVector.size()) return;
  optionsVector.removeElementAt(idx);
  fireTableRowsDeleted(idx,idx);
 }
 /**
  * Returns -1 when pos is negative or not less than the row count.
  */
 public int setFlag(Option flag, int pos) {
  // Unlike addFlag, this only replaces an existing row and never appends.
  if( pos<0 ) return -1;
  if( pos>=optionsVector.size() ) return -1;
  optionsVector.setElementAt(flag, pos);
  
  fireTableRowsUpdated(pos,pos);
  return pos;
 }
 public void RemoveFlag(Option flag) {
  // indexOf compares with equals and returns the first matching position.
  int pos = optionsVector.indexOf(flag);
  optionsVector.removeElementAt(pos);
  fireTableRowsDeleted(pos,pos);
 }
 public void RemoveFlag(int pos) {
  if( (pos<0) || (pos>=optionsVector.size()) ) return;
  optionsVector.removeElementAt(pos);
  fireTableRowsDeleted(pos,pos);
 }
 public void RemoveAllFlags() {
  optionsVector.removeAllElements();
  fireTableDataChanged();
 }
 public Option getFlagAt(int pos) {
  if( (pos<0) || (pos>=optionsVector.size()) ) return null;
  return (Option)optionsVector.elementAt(pos);
 }
 /**
  * The three parts are joined with "|", so ("-O", "2", "opt") gives "-O|2|opt"; null parts become
  * "null" through string concatenation.
  */
 public String getFlagKey(String flag, String parameter, String description)
 {
  return (flag+"|"+parameter+"|"+description);
 }
 public void moveFlag(int oldPos, int newPos)
 {
  if( (oldPos<0) || (oldPos>=optionsVector.size()) ) return;
  if( newPos < 0 ) newPos=0;
  // The target is clamped to the last existing index because the removal leaves size-1 elements,
  // so inserting at that index places the row last. For example, with 5 rows, moving 1 to 9 gives
  // newPos 4, the removal leaves 4 rows, and the row is inserted at 4. Listeners see a delete
  // event followed by an insert event.
  if( newPos >= optionsVector.size() ) newPos=optionsVector.size()-1;
  if( oldPos == newPos ) return;

  Option flag = (Option)optionsVector.elementAt(oldPos);
  RemoveFlag(oldPos);
  addFlag(flag, newPos);
 }
 public void sortFlags()
 {
 }
}
