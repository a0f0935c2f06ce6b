/*
 * Border for a scroll pane that draws a one-pixel outline in BORDER_COLOR around the area left
 * after subtracting any visible scroll bars. It remembers the bars' visibility between paints to
 * notice when either one changes.
 */
package com.elvilix.client;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JScrollPane;
import javax.swing.border.Border;

class OMScrollPaneBorder implements Border {
 
    /**
     * Insets of 1 reserve exactly the one pixel the outline uses on each side.
     */
    public static final Insets spbInsets= new Insets(1,1,1,1);
    public static Color BORDER_COLOR= new Color(100,100,100);

    JScrollPane jScrollPane;
    Color lineColor;
    int sbWidth;

    boolean vsbVisible,hsbVisible;

    public OMScrollPaneBorder(JScrollPane jsp, Color lc) {
	jScrollPane= jsp;
	lineColor= lc;
	vsbVisible= false;
	hsbVisible= false;
    }

    public boolean isBorderOpaque() { return false; }
 
    public Insets getBorderInsets(Component c) { return spbInsets; }
        
    public void paintBorder(Component c, Graphics g,
                            int x, int y, int width, int height)
    {
	boolean doResizeFix= false;
 
        // The pane is taken from the painted component on every paint; for other components only
        // the full outline is drawn.
        if (c instanceof JScrollPane) 
             jScrollPane= (JScrollPane) c;
        else
             jScrollPane= null;
 
        if (jScrollPane != null)  {
            if (jScrollPane.getVerticalScrollBar().isVisible()) {
                width-= jScrollPane.getVerticalScrollBar().getWidth();
		doResizeFix|= !vsbVisible;
		vsbVisible= true;
	    } else {
	        doResizeFix|= vsbVisible;
		vsbVisible= false;
	    }
            if (jScrollPane.getHorizontalScrollBar().isVisible()) {
               height-= jScrollPane.getHorizontalScrollBar().getHeight();
		doResizeFix|= !hsbVisible;
		hsbVisible= true;
	    } else {
	        doResizeFix|= hsbVisible;
		hsbVisible= false;
	    }
 
	    // When either scroll bar appeared or vanished since the last paint, the parent is
	    // repainted so pixels under the previous outline get redrawn.
	    if (doResizeFix)
	        jScrollPane.getParent().repaint();
        }

        g.setColor(BORDER_COLOR);
        g.drawRect(x,y,width-1,height-1);
    }
}
