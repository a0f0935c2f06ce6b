/*
 * Edits a tree node's text in place through one EditorTextField, to which the CellEditor calls are
 * passed; OMTree installs it through setExternalProcess. Each time editing starts, the field is
 * filled with the node's text, sized from the node's left edge to the viewport's right edge, given
 * a single focus-lost handler, and later focused with its text selected. Losing focus ends any
 * edit still open and re-enables the tree, which OMTree's add and clear methods disable.
 */
package com.elvilix.client;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

public class OMTreeCellEditor implements TreeCellEditor
{
   EditorTextField tf;
   OMTree tree;
   OMTreeProcessInterface treeint;

   static class SymFocus extends java.awt.event.FocusAdapter
   {
      private final OMTreeCellEditor gTarget;

      SymFocus(OMTreeCellEditor agTarget)
      {
         gTarget = agTarget;
      }

      public void focusGained(java.awt.event.FocusEvent event)
      {
      }

      public void focusLost(java.awt.event.FocusEvent event)
      {
         gTarget.OMTree_focus(event);
      }
   }


   /**
    * The field takes the tree's background and opacity so it matches the rows around it.
    */
   OMTreeCellEditor(OMTree st, OMTreeProcessInterface sti)
   {
      super();
      tree = st;
      treeint = sti;
      tf = new EditorTextField(st,sti);
      tf.setBackground(st.getBackground());
      tf.setOpaque(st.isOpaque());
   }

   public EditorTextField getCellEditorTF()
   {
      return tf;
   }

   public Component getTreeCellEditorComponent(JTree tree,
                                            Object value,
                                            boolean selected,
                                            boolean expanded,
                                            boolean leaf,
                                            int row)
   {
      tf.setText(value.toString());
      DefaultTreeModel dm = (DefaultTreeModel)tree.getModel();
      DefaultMutableTreeNode dmt = (DefaultMutableTreeNode)value;
      TreePath path = new TreePath(dm.getPathToRoot(dmt));
      Rectangle rect = tree.getPathBounds(path);
      Rectangle rectx = tree.getVisibleRect();

      // The left edge is clamped to the visible area and the width runs to its right edge: a node
      // at x 40 in a viewport from 0 to 300 gets a 260-pixel field, and a node scrolled off to the
      // left starts at the viewport's edge.
      if ( rect.x < rectx.x )
      {
         rect.x = rectx.x;
      }
      rect.width = rectx.width + rectx.x - rect.x ;
      tf.setPreferredSize(rect.getSize());
      // Earlier SymFocus handlers are removed first, so repeated edits leave exactly one SymFocus
      // attached.
      for ( java.awt.event.FocusListener fl : tf.getFocusListeners() )
      {
         if ( fl instanceof SymFocus )
         {
            tf.removeFocusListener(fl);
         }
      }
      SymFocus aSymFocus = new SymFocus(this);
      tf.addFocusListener(aSymFocus);
      tf.setRequestFocusEnabled(true);
      // Deferred until JTree has placed the returned field in the tree, so the focus request and
      // text selection apply to a displayed component.
      SwingUtilities.invokeLater( new Runnable()
      {
         public void run()
         {
            tf.grabFocus();
            tf.selectAll();
         }
      });
      return tf;
   }

   public Object getCellEditorValue()
   {
      return tf.getCellEditorValue();
   }

   public boolean isCellEditable(java.util.EventObject event)
   {
      return tf.isCellEditable( event );
   }

   public boolean shouldSelectCell(java.util.EventObject event)
   {
      return tf.shouldSelectCell(event);
   }

   public boolean stopCellEditing()
   {
      return tf.stopCellEditing();
   }

   public void cancelCellEditing()
   {
      tf.cancelCellEditing();
   }

   public void addCellEditorListener(javax.swing.event.CellEditorListener cel)
   {
      tf.addCellEditorListener(cel);
   }

   public void removeCellEditorListener(javax.swing.event.CellEditorListener cel)
   {
      tf.removeCellEditorListener(cel);
   }


   public void OMTree_focus(java.awt.event.FocusEvent event)
   {
      // Ends an edit still open when focus leaves, through the editor's stopCellEditing, then
      // re-enables the tree.
      if ( tree.isEditing() == true )
      {
         tree.getCellEditor().stopCellEditing();
      }
      tree.setEnabled(true);
   }


}
