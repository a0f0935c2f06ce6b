/*
 * Turns a text field into the in-place editor for nodes of an OMTree. isCellEditable decides
 * whether editing starts and records the node to edit in editNode, asking the
 * OMTreeProcessInterface callback through CanInPlaceEdit. Pressing Enter ends the edit through
 * stopCellEditing, which passes that same node to InPlaceEditDone; only when the callback accepts
 * are the registered CellEditorListeners told that editing stopped. cancelCellEditing clears the
 * text and tells the listeners that editing was cancelled.
 */
package com.elvilix.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.CellEditor;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * This is the editor class for in-place editing of the build job tree.
 *
 */

public class EditorTextField extends JTextField implements CellEditor {

    /**
     * The listeners associated with this editor.
     */
    Vector listeners;
    /**
     * The OMTree used with this editor.
     */
    OMTree tree;
    /**
     * The tree model used with this tree.
     */
    DefaultTreeModel dtModel;
    /**
     * Callback for handling when the editor is enabled or stopped.
     */
    OMTreeProcessInterface treeint;
    /**
     * The node being edited.
     */
    DefaultMutableTreeNode editNode;

    public EditorTextField(OMTree tree, OMTreeProcessInterface treeint) {
        listeners = new Vector();
        this.treeint = treeint;
        this.tree = tree;
        dtModel = (DefaultTreeModel) tree.getModel();
        // Enter in the field fires an ActionEvent, and the listeners hear editingStopped only if
        // the callback accepts the edit.
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (stopCellEditing())
                    fireEditingStopped();
            }
        });
    }

    public void setText(String text) {
        // Selecting all after each setText lets the first keystroke replace the whole value.
        super.setText(text);
        selectAll();
    }

    public void cancelCellEditing() {
        setText("");
        fireEditingCanceled();
    }

    public boolean stopCellEditing() {
        boolean ret = false;

        // With no node recorded by isCellEditable, stopping is refused and false is returned.
        if (editNode != null) {
            ret = treeint.InPlaceEditDone(editNode, this);
        }

        return ret;
        
    }

    public Object getCellEditorValue() {
        return getText();
    }

    public boolean isCellEditable(EventObject e) {
        if (e != null) {
            // Only a mouse event with the meta flag set may start editing; any other non-null
            // event clears editNode and refuses.
            if (e instanceof MouseEvent) {
                if (((MouseEvent) e).isMetaDown() == false) {
                    editNode = null;
                    return false;
                }
            } else {
                editNode = null;
                return false;
            }
        }
        if (e != null) {
            MouseEvent event = (MouseEvent) e;
            TreePath path = tree.getPathForLocation(event.getX(),
                                                    event.getY());
            // The click must land on the node that is already selected; a click on another row or
            // on empty space (a null path) is refused.
            if (path == null || !path.equals(tree.getSelectionPath())) {
                return false;
            }
        }
        // With a null event the checks above are skipped, so editing follows the current selection
        // alone.
        editNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        if (editNode == null) {
            return false;
        }
        return treeint.CanInPlaceEdit(editNode);
    }

    public boolean shouldSelectCell(EventObject e) {
        return true;
    }

    public void addCellEditorListener(CellEditorListener l) {
        listeners.addElement(l);
    }

    public void removeCellEditorListener(CellEditorListener l) {
        listeners.removeElement(l);
    }

    protected void fireEditingStopped() {
        if (listeners.size() > 0) {
            ChangeEvent changeEvent = new ChangeEvent(this);
            // Listeners are called from the last registered to the first.
            for (int i = listeners.size() - 1; i >= 0; i--) {
                ((CellEditorListener) listeners.elementAt(i)).editingStopped(changeEvent);
            }
        }
    }

    protected void fireEditingCanceled() {
        if (listeners.size() > 0) {
            ChangeEvent changeEvent = new ChangeEvent(this);
            for (int i = listeners.size() - 1; i >= 0; i--) {
                ((CellEditorListener) listeners.elementAt(i)).
                    editingCanceled(changeEvent);
            }
        }
    }
}
