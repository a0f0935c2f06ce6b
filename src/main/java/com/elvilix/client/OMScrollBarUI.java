/*
 * Paints scroll bars in a flat style: a transparent background, OMArrowButton arrows at both ends,
 * the track as a thin dark line along the middle and the thumb as a slightly thicker bar over it.
 * createUI is the factory Swing calls to get a delegate for each scroll bar.
 */
package com.elvilix.client;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalScrollBarUI;

public class OMScrollBarUI extends MetalScrollBarUI {

    public static ComponentUI createUI(JComponent c) {
	return new OMScrollBarUI();
    }

    protected void installDefaults() {
	super.installDefaults();
	// Non-opaque so the container behind shows around the line-drawn track.
	scrollbar.setOpaque(false);
    }

    protected JButton createDecreaseButton(int orientation) {
	return new OMArrowButton(orientation);
    }

    protected JButton createIncreaseButton(int orientation) {
	return new OMArrowButton(orientation);
    }

    protected void paintThumb(Graphics g, JComponent c, Rectangle r) {
	if (!c.isEnabled()) return;

	g.translate(r.x, r.y);
	g.setColor(UIManager.getColor("controlDkShadow"));
	if (scrollbar.getOrientation() == JScrollBar.VERTICAL) {
	    // Centers the bar and matches its width to the rectangle's parity: for width 15, bx is 7
	    // and bw grows from 2 to 3, filling columns 6 to 8.
	    int bx= r.width / 2 + 1 - (r.width % 2);
	    int bw= r.width / 16 + 2;
	    if (bw % 2 != r.width % 2) bw++;
	    g.fillRect(bx-bw/2,0,bw,r.height);
	} else {
	    int by= r.height / 2 + 1 - (r.height % 2);
	    int bh= r.height / 16 + 2;
	    if (bh % 2 != r.height % 2) bh++;
	    g.fillRect(0,by-bh/2,r.width,bh);
	}
	g.translate(-r.x, -r.y);
    }

    protected void paintTrack(Graphics g, JComponent c, Rectangle r) {
	if (c.isEnabled())
	    g.setColor(UIManager.getColor("controlDkShadow"));
	else
	    g.setColor(UIManager.getColor("controlShadow"));
	g.translate(r.x, r.y);
	if (scrollbar.getOrientation() == JScrollBar.VERTICAL) {
	    int bx= r.width / 2 + 1 - (r.width % 2);
	    // Same centering as the thumb without the extra 2 pixels, so for width 15 the track is the
	    // single column 7.
	    int bw= r.width / 16;
	    if (bw % 2 != r.width % 2) bw++;
	    g.fillRect(bx-bw/2,0,bw,r.height);
	} else {
	    int by= r.height / 2 + 1 - (r.height % 2);
	    int bh= r.height / 16;
	    if (bh % 2 != r.height % 2) bh++;
	    g.fillRect(0,by-bh/2,r.width,bh);
	}
	g.translate(-r.x, -r.y);
    }

}
