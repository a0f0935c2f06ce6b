package com.elvilix.client;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Implemented by the panels whose OMTree allows in-place editing of node names
 * (OMTree.setExternalProcess): the panel decides whether a node may be edited and takes the
 * edited name.
 */
public interface OMTreeProcessInterface {

    /** Whether the node may be edited in place. */
    public boolean CanInPlaceEdit(DefaultMutableTreeNode node);

    /** The edit of the node ended; the new text is in the editor field. True accepts it. */
    public boolean InPlaceEditDone(DefaultMutableTreeNode node, EditorTextField editor);
}
