/*
 * Panel for use as a scroll pane view that scrolls in steps aligned to multiples of
 * maxUnitIncrement and keeps its own preferred size instead of stretching to the viewport.
 */
package com.elvilix.client;

import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

public class OMScrollablePanel extends JPanel implements Scrollable {

    /**
     * Step size in pixels for unit scrolling, and the overlap kept on block scrolling.
     */
    private int maxUnitIncrement= 5;

    public OMScrollablePanel (LayoutManager layout, boolean isDoubleBuffered) {
       super(layout,isDoubleBuffered);
    }
    public OMScrollablePanel (LayoutManager layout) {
       super(layout);
    }
    public OMScrollablePanel (boolean isDoubleBuffered) {
       super(isDoubleBuffered);
    }
    public OMScrollablePanel () {
       super();
    }

    //Implement Scrollable interface.

    public Dimension getPreferredScrollableViewportSize() {
        return null;
    }

    public int getScrollableUnitIncrement( Rectangle visibleRect,
                                           int orientation, int direction) {
        int currentPosition= 0;
        if ( orientation == SwingConstants.HORIZONTAL )
            currentPosition= visibleRect.x;
        else
            currentPosition= visibleRect.y;

        // Scrolling moves to the previous or next multiple of 5: at y 12, up returns 2 (to 10) and
        // down returns 3 (to 15); at y 10, up returns a full 5.
        if (direction < 0){
            int newPosition= currentPosition -
                             (currentPosition/maxUnitIncrement)*maxUnitIncrement;
            return (newPosition == 0)?maxUnitIncrement:newPosition;
        }else
            return(((currentPosition / maxUnitIncrement) + 1)*maxUnitIncrement -
                   currentPosition);
    }

    public int getScrollableBlockIncrement( Rectangle visibleRect,
                                            int orientation, int direction) {
        // One visible extent less 5 pixels, so a block scroll keeps 5 pixels of the previous view
        // in sight.
        if (orientation == SwingConstants.HORIZONTAL)
            return visibleRect.width - maxUnitIncrement;
        else
            return visibleRect.height - maxUnitIncrement;
    }

    /**
     * False in both directions, so the view keeps its preferred size and as-needed scroll bars
     * appear whenever that size exceeds the viewport.
     */
    public boolean getScrollableTracksViewportWidth() { return false; }

    public boolean getScrollableTracksViewportHeight() { return false; }
}
