package com.elvilix.client;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Cell renderer of the client's trees. Colours and icons are set by its users; a cell is drawn
 * with the font and enabled state of the tree it belongs to.
 */
public class OMTreeCellRenderer extends DefaultTreeCellRenderer {

    public OMTreeCellRenderer(JTree tree) {
        super();
    }
}
