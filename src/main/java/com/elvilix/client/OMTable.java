package com.elvilix.client;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Hashtable;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableModel;

/**
 * 	<p>Title : OMTable.</p>
 *
 * 	<p>Description: A JTable with tab key navigation between cells and
 *                     controlled cell editing.
 * </p>
 */
public class OMTable extends JTable {
  boolean editable;                         //If the table is editable.
  /**
   * editable is a lasting switch; allowEdit is a one-shot permit that editCellAt spends, so every
   * editCellAt call needs it set to true first.
   */
  boolean allowEdit;                        //Allow edit.
  public boolean valueChanged;              //If the value of the current edit cell has changed.
  OMTableTabInterface omtti;                ///Interface used to communicate with host if needed.
  /**
   * Stays 0, which is DIRECTORY, when a constructor without a type is used.
   */
  int tableType;                            //DIRECTORY, FLAG, COMPILE_FLAG, TARGET or OPTION.
  CellEditorListener cl;
  SymFocus symFocus;
  DefaultCellEditor dce;
  JTextField ec;
  public String startValue = "";
  /**
   * -1 means no cell has been opened for editing yet; SetValueChanged does nothing until both are
   * set.
   */
  public int editRow = -1;
  public int editCol = -1;
  Hashtable toolTipHT;

  static final int DIRECTORY = 0;
  static final int FLAG = 1;
  static final int COMPILE_FLAG = 2;
  static final int TARGET = 3;
  static final int OPTION = 4;

  public OMTable(){
    // omtti may be null; every call to it is guarded, so no host callbacks happen.
    this(null);
  }

  public OMTable(OMTableTabInterface omtti) {
    //-----------------------------------------------------------------------
    //Constructor
    //-----------------------------------------------------------------------

    //Set up the tab interface, needed to communicate with the parent needed.
    this.omtti = omtti;

    //Set some properies of table.
    //Allow row selection.
    setRowSelectionAllowed(true);

    //No customization of table column
    getTableHeader().setReorderingAllowed(false);
    getTableHeader().setResizingAllowed(false);

    //set row height
    setRowHeight(18);

    //Set the listener for mouse, focus and ancestor events
    addMouseListener(new SymMouse(this));
    addFocusListener(new SymFocus(this));
    addAncestorListener(new SymAncestor());

    allowEdit = false;                   //Initially can not edit.

    //Editable by default.
    editable = true;
  }

  public OMTable(OMTableTabInterface omtti, int tableType) {
    //-----------------------------------------------------------------------
    //Constructor
    //-----------------------------------------------------------------------
    this(omtti);
    //Record the type of table type.
    this.tableType = tableType;
  }

  /**
   * Keys are view column indexes; a later call for the same column replaces the earlier tip.
   */
  public void setToolTipColText( String tip, int col ) {
    if( toolTipHT==null ) toolTipHT = new Hashtable();
    toolTipHT.put( new Integer(col), tip );
  }

  public void setOpaque(boolean isOpaque) {
    super.setOpaque(isOpaque);
  }

  public void setEnabled( boolean e ) {
    super.setEnabled(e);

    if( !e ) setForeground(UIManager.getColor("TextField.inactiveForeground"));
    else setForeground(UIManager.getColor("Table.foreground"));

    repaint();
  }

  public void setEditable(boolean e) {
    //---------------------------------------------------------------------------------
    //Set the current editing status, used to move around table without editing cells and
    // to type only letters or only in some columns eventually.
    //---------------------------------------------------------------------------------
    editable = e;
  }

  public boolean isEditable() {
    //---------------------------------------------------------------------------------
    //Return the current editing status, used to move around table without editing cells
    // and to type only letters or only in some columns eventually.
    //---------------------------------------------------------------------------------
    return editable;
  }

  public void processKeyEvent( KeyEvent e ) {

    //--------------------------------------------------------------------------------
    //Need to process the case of tab key to move from one cell to another
    // since tab key is special.
    //--------------------------------------------------------------------------------
    if( tableType==OPTION ) { super.processKeyEvent(e); return; }

    // OPTION tables keep JTable's default keys. For the others, key releases never reach JTable,
    // so its release handling is skipped for every key.
    if( e.getID() == KeyEvent.KEY_RELEASED ) return;

    if( e.getKeyCode()==KeyEvent.VK_TAB || e.getKeyChar()=='\t' ) {
      // Ctrl+Tab keeps its default handling so focus can leave the table.
      if( e.isControlDown() ) { if( e.isConsumed()==false ) super.processKeyEvent( e ); return; }
      // One Tab delivers both a press and a typed event; only KEY_TYPED moves, otherwise each Tab
      // would move two cells.
      if( e.getID()!=KeyEvent.KEY_TYPED ) { e.consume(); return; }

      // With no cell edited or selected, the move is computed from cell (0,0).
      int row=0, col=0;
      if( isEditing() ) {
        row = getEditingRow(); col = getEditingColumn();
        // Write the open edit to the model before another cell is opened, or the typed text would
        // be lost.
        stopEditSave(true);
      }
      else if( getSelectedRowCount()>0 ) {
        row = getSelectedRow(); col = getSelectedColumn();
      }

      //Allow edit or move around only if key is pressed.
      setAllowEdit( true );

      //Consume any tab information ruins the auto edit feature.
      //-------------------------------------------------------
      e.consume();

      // Each branch below selects the row before calling editCellAt, because editCellAt checks the
      // selected row and column rather than the target cell.
      if( e.isShiftDown()==false ) {
        //If user is at the last column and at the last row, then edit the next row
        // ,if the last row has already been used.
        //-------------------------------------------------------
        if( (col==getColumnCount()-1 && row==getRowCount()-1 ) ||
            (col==1 && row==getRowCount()-1 && tableType==DIRECTORY ) ) {
          //Last row is only for input.
          if( e.getID()==KeyEvent.KEY_TYPED && tableType!=FLAG ) {
            // Add is expected to append a row, which is then selected and edited. FLAG tables
            // never grow from Tab.
            if( omtti != null) omtti.Add();

            //Select and scroll to the new Add row.
            //-------------------------------------------------------
            setRowSelectionInterval( getRowCount()-1, getRowCount()-1 );
            scrollRectToVisible( getCellRect( getSelectedRow(), getSelectedColumn(), true ) );

            //Open the new row for editing.
            //---------------------------------------------------------------------
            if( tableType==DIRECTORY ) editCellAt( row + 1, 1 );
            else editCellAt( row + 1, 0 );
          }
        }
        else {
          if( col==getColumnCount()-1 ) {
            //At the last column for the row and need to move to the next
            // rows first column.
            //---------------------------------------------------------------------------------
            setRowSelectionInterval( row+1, row+1 );
            // FLAG tables keep the column, so Tab runs down their last column.
            if( tableType == FLAG )
              editCellAt( row + 1, col );
            else editCellAt( row + 1, 0 );
          }
          else {
            //At some column in the middle and move to the next column.
            //---------------------------------------------------------------------------------
            setRowSelectionInterval( row, row );
            // DIRECTORY tables move down to column 1 of the next row instead of across. FLAG
            // tables jump to column 2, since editCellAt never opens their column 1.
            if( tableType==DIRECTORY && row<getRowCount()-1 ) {
              setRowSelectionInterval( row+1, row+1 );
              editCellAt( row + 1, 1 );
            }
            else if( tableType==FLAG )
              editCellAt( row, 2 );
            else editCellAt( row, col+1 );
          }
        }
      }
      else { //Need to go back a cell and edit
             //--------------------------------------------
        if( row == 0 && col == 0 ) {

          //At the first row and first column, stay on the current cell.
          //-------------------------------------------------------
          setRowSelectionInterval( row, row );
          setAllowEdit( false );         //Turn off the auto edit.
        }
        else if( col == 0 ) {

          //Need to snap to the previous row.
          //-------------------------------------------------------
          setRowSelectionInterval( row-1, row-1 );
          // Shift+Tab from column 0 wraps to the previous row. FLAG stays in column 0, DIRECTORY
          // goes to column 1 and the others go to the last column.
          if ( tableType == FLAG) editCellAt( row - 1, col );
          else if( tableType==DIRECTORY ) editCellAt( row - 1, 1 );
          else editCellAt( row - 1, getColumnCount()-1 );
        } else if( tableType==DIRECTORY ) {
          // In row 0, Shift+Tab stays put and withdraws the edit permit; FLAG tables do the same
          // below.
          if( row==0 ) {
            setRowSelectionInterval( row, row );
            setAllowEdit( false );
          }
          else {
            //Move to column 0 of the previous row.
            //-------------------------------------------------------
            setRowSelectionInterval( row-1, row-1 );
            editCellAt( row - 1, 0 );
          }
        }
        else if( tableType == FLAG ) {
          if( row==0 ) {
            setRowSelectionInterval( row, row );
            setAllowEdit( false );
          }
          else {
            //Move to column 2 of the previous row.
            //-------------------------------------------------------
            setRowSelectionInterval( row-1, row-1 );
            editCellAt( row - 1, 2 );
          }
        }
        else {
          //Move to the previous column of the same row.
          //-------------------------------------------------------
          setRowSelectionInterval( row, row );
          editCellAt( row, col-1 );
        }
      }

      // Keep the newly selected cell in view.
      scrollRectToVisible( getCellRect( getSelectedRow(), getSelectedColumn(), true ) );
      repaint();
      return;
    }
    else if( e.getKeyCode()==KeyEvent.VK_ENTER || e.getKeyChar()=='\n' ) {
      //Do not let any of the key events through.
      if( !e.isShiftDown() && !e.isControlDown() ) {
        // Plain Enter is swallowed on press, so JTable's default move to the next row never
        // happens; its typed and released events are dropped. With row 0 selected, Enter asks the
        // host to add a row, except in FLAG tables.
        if( e.getID()==e.KEY_RELEASED || e.getID()==KeyEvent.KEY_TYPED ) return;
        e.consume();
        //Add a row when the first row is selected.
        if( tableType != FLAG && getSelectedRow()==0 )
          if( omtti != null) omtti.Add();
      }
    }

    //Process other keys if not consumed.
    if( e.isConsumed()==false ) super.processKeyEvent(e);
  }

  public void setAllowEdit( boolean aE ) {
    //---------------------------------------------------------------------------------
    //Allow edit marks the ability for the user to either turn on <tab> to select cells.
    // automatically, this will be off when user makes a selection on the panel.
    //---------------------------------------------------------------------------------
    allowEdit = aE;
  }

  public void stopEditSave( boolean save ) {
    //If the table is being edited  then stop the editing save the current edit of cell.
    //---------------------------------------------------------------------------------
    if( isEditing() ) {
      // With save true, the editor value is written straight to the model before editing stops; a
      // null editor value writes nothing.
      if( save==false ) {
        //Stop editing without explicitly saving the value.
        //---------------------------------------------------------------------------------
        getCellEditor().stopCellEditing();
      }
      else {
        //Get the current cell edit value.
        //---------------------------------------------------------------------------------
        Object obj = getCellEditor().getCellEditorValue();
        //The row of the cell to record the new value.
        int row = getEditingRow();
        //The column of the cell to record the new value.
        int col = getEditingColumn();
        if( obj != null ) {
          //Set the value to the table cell.
          //---------------------------------------------------------------------------------
          getModel().setValueAt( obj, row, col );
        }
        //Stop the editing.
        //---------------------------------------------------------------------------------
        getCellEditor().stopCellEditing();
      }
    }
  }

  public boolean editCellAt( int rowIndex, int colIndex, EventObject e )
                             throws IllegalArgumentException {
    //---------------------------------------------------------------------------------
    //Need to override the edit cell at to not allow edit of cell automatically
    // when editing is not allowed, do not do anything.
    //---------------------------------------------------------------------------------
    if ( this instanceof OMTreeTable == false) {
      // The row 0 and FLAG column 1 checks read the current selection, not rowIndex and colIndex,
      // so callers must select the target row first. OMTreeTable instances skip all these checks.
      if ( allowEdit == false || editable == false ) return false;
      //Row 0 is not editable except for FLAG, COMPILE_FLAG and OPTION tables.
      //---------------------------------------------------------------------------------
      if( getSelectedRow() == 0 && tableType != FLAG
          && tableType != COMPILE_FLAG && tableType != OPTION ) return false;
      if ( tableType == FLAG && getSelectedColumn() == 1 ) return false;
    }

    //Turn off the auto edit.
    //---------------------------------------------------------------------------------
    allowEdit = false;

    // The permit is spent even when the editor refuses, so the next edit needs a new
    // setAllowEdit(true).
    boolean edit = super.editCellAt( rowIndex, colIndex, e );
    if( edit ) {
      // startValue and the cell position are kept for SetValueChanged; a null cell becomes the
      // empty string.
      Object value = getValueAt(rowIndex, colIndex);
      if( value==null ) startValue = "";
      else if( value instanceof String) startValue = (String)value;
      else startValue = value.toString();
      editRow = rowIndex;
      editCol = colIndex;
    }

    //Auto select the entire string of the JTextField
    //---------------------------------------------------------------------------------
    dce = (DefaultCellEditor)getCellEditor();
    // Every editor reaching here must be a DefaultCellEditor; only text field editors get the
    // listener and the text selection.
    if( dce==null ) return edit;
    if( !(dce.getComponent() instanceof JTextField)) return edit;

    if( cl == null ) cl = new CellEditorListener();
    // The same listener is removed again in EditTableCellDone once the edit has been reported.
    dce.addCellEditorListener( cl );

    ec = (JTextField)dce.getComponent();

    //Match the editor's opacity and background to the table.
    ec.setOpaque( isOpaque() );
    ec.setBackground( getBackground() );

    //Listen for focus changes of the editor as well.
    if( symFocus == null ) symFocus = new SymFocus(this);
    ec.removeFocusListener(symFocus);
    ec.addFocusListener(symFocus);

    // Focus and selection are deferred until the editor component has been placed in the table.
    SwingUtilities.invokeLater( new Runnable() {
      public void run() {
        //Give the editor focus and select its text.
        ec.grabFocus();
        ec.selectAll();
      }
    });

    return edit;
  }

  public void EditTableCellDone(boolean isChanged) {
    // Reports to the host first, then detaches the listener added in editCellAt.
    if( omtti != null ) omtti.EditTableCellDone(isChanged);
    if( dce != null ) dce.removeCellEditorListener(cl);
  }

  /**
   * valueChanged is cleared at once but set later on the event thread. A null cell counts as
   * unchanged, and any non-String value counts as changed.
   */
  public void SetValueChanged() {
    //Default is false; set when the edited value differs from the start value.
    //---------------------------------------------------------------------------------
    valueChanged = false;
    //---------------------------------------------------------------------------------
    if( editRow>=0 && editCol>=0 ) {
      final int row = editRow;
      final int col = editCol;
      final String startS = startValue;
      SwingUtilities.invokeLater( new Runnable() {
        public void run() {
          Object obj = getValueAt( row, col );
          if( obj != null ) {
            if( obj instanceof String ) {
              String endValue = (String)obj;
              if( startS.compareTo( endValue )!=0 ) valueChanged = true;
            }
            else valueChanged = true;
          }
        }
      });
    }
  }

  class CellEditorListener implements javax.swing.event.CellEditorListener {
    //Reports the end of a cell edit to the host, only for JTextFields.
    public void editingStopped(ChangeEvent e) {
      //User stopped editing.  Check whether the value changed and report it.
      //-------------------------------------------------------------------------------
      // SetValueChanged queues its comparison and returns, and EditTableCellDone is queued after
      // it. Queued tasks run in order on the event thread, so the report sees the comparison
      // result.
      SetValueChanged();
      SwingUtilities.invokeLater( new Runnable(){
        public void run() {
          EditTableCellDone(valueChanged);
        }
      });
    }

    /**
     * Cancelled edits are not reported to the host.
     */
    public void editingCanceled(ChangeEvent e) {
      ((javax.swing.CellEditor)e.getSource()).removeCellEditorListener( cl );
    }
  }

  /**
   * A tooltip shows only over a non-null cell; a per-column tip replaces the default one.
   */
  public String getToolTipText( MouseEvent event ) {
    int r = rowAtPoint( event.getPoint() );
    int c = columnAtPoint( event.getPoint() );
    Object object = getValueAt( r, c );
    if( object == null ) return null;

    if( toolTipHT!=null ) {
      object = toolTipHT.get( new Integer( c ) );
      if( object != null ) return (String)object;
    }
    return super.getToolTipText( event );
  }

  static class SymFocus extends FocusAdapter {
    //-----------------------------------------------------------------------
    //Focus Adapter, forwards focus changes to the table.
    private final OMTable table;

    SymFocus( OMTable arg ) {
      table = arg;
    }

    public void focusGained(FocusEvent evt) {
      if( table.omtti != null ) table.omtti.SetFocusBorder();
    }

    public void focusLost(FocusEvent evt) {
      table.OMTable_focus(evt);
    }
  }

  public void OMTable_focus(FocusEvent evt) {
    //-----------------------------------------------------------------------
  }

  static class SymMouse extends MouseAdapter {
    //-----------------------------------------------------------------------
    //Mouse adapter forwarding mouse releases on the table.
    private final OMTable table;

    SymMouse(OMTable arg) {
      table = arg;
    }

    public void mouseReleased(MouseEvent e) {
      if(e.getSource() == table)
        table.OMTable_mouseReleased(e);
    }
  }

  void OMTable_mouseReleased(MouseEvent e) {
    //-----------------------------------------------------------------------
    requestFocus();
    // Focus is taken even when the table is disabled or read-only; nothing else happens then.
    if( isEnabled()==false ) return;
    if( isEditable()==false ) return;

    if( isEditing() ) {
      // Any open edit is saved before the click is handled.
      stopEditSave(true);
      repaint();
    }

    int previousRow = getSelectedRow();
    int previousRowCount = getSelectedRowCount();

    int row = rowAtPoint( e.getPoint() );
    int col = columnAtPoint( e.getPoint() );

    if( row<0 || col < 0 ) return;
    // Clicks act only when exactly one row is selected.
    if( previousRowCount != 1 ) return;

    //Toggle boolean cells on a single click.
    if( e.getClickCount() == 1 ) {
      // A single click flips Boolean cells directly in the model without opening an editor.
      if( getValueAt( row, col ) instanceof Boolean ) {
        TableModel dtm = getModel();
        if( ((Boolean)dtm.getValueAt( row, col )).booleanValue() )
          dtm.setValueAt( new Boolean( false ), row, col );
        else dtm.setValueAt( new Boolean( true ), row, col );
        repaint();
        return;
      }
    }

    //Only need to allow click editing on multiple clicks rather than single click.
    if( e.getClickCount()==2 && e.isMetaDown() ) {
      //Edit only if the clicked row was already selected.
      //---------------------------------------------------------------------------------
      if( previousRowCount != 1 ) return;
      if( previousRow == row ) {
        allowEdit = true;
        editCellAt( row, col );
        repaint();
      }
    }
    if( e.getClickCount() == 2 ) {
      // A double click grants the permit that editCellAt requires.
      allowEdit = true;
      editCellAt( row, col );
      repaint();
    }
    return;
  }

  void OMTable_ancestorAdded(AncestorEvent event) {
  }

  class SymAncestor implements AncestorListener {
    public void ancestorMoved(AncestorEvent event) {
    }

    public void ancestorAdded( AncestorEvent event ) {
      Object object = event.getSource();
      if( object == OMTable.this )
        OMTable_ancestorAdded( event );
    }

    public void ancestorRemoved(AncestorEvent event) {
    }
  }

  protected void processMouseMotionEvent( MouseEvent e ) {
    super.processMouseMotionEvent( e );
  }
}
