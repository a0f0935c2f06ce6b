/*
 * Paints a 13 by 13 pixel open or closed marker: a 6-pixel horizontal stroke through the centre,
 * plus a vertical stroke when closed, so closed shows "+" and open shows "-". It draws black only
 * when both the component and the icon are enabled, otherwise dark grey. drawBlank suppresses all
 * strokes but keeps the icon's size.
 */
package com.elvilix.client;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.plaf.UIResource;

public class OMOpenCloseIcon implements Icon, UIResource, Serializable {
    /**
     * Shared open-state instance built by the no-argument constructor.
     */
    static final OMOpenCloseIcon ocIcon = new OMOpenCloseIcon();
    static final int iconControlSize = 13;
    static final int iconDrawWidth = 6;
    boolean isOpen;
    boolean enabled;
    boolean drawBlank;

    public OMOpenCloseIcon() {
	this(true);
    }

    public OMOpenCloseIcon(boolean isOpen) {
	this.isOpen = isOpen;
	enabled = true;
	drawBlank = false;
    }

    public boolean isEnabled() {
	return enabled;
    }

    public void setEnabled(boolean enabled) {
	this.enabled = enabled;
    }

    public boolean isDrawBlank() {
	return drawBlank;
    }

    public void setDrawBlank(boolean blankState) {
	drawBlank = blankState;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
	int controlSize = getControlSize();
	
	if (c.isEnabled() && isEnabled()) {
	    g.setColor(Color.black);
	} else {
	    g.setColor(Color.darkGray);
	}

	if (!drawBlank) {
		// With controlSize 13, integer division puts the centre at offset 6 and the stroke spans
		// offsets 3 to 9.
		g.drawLine(x+controlSize/2-iconDrawWidth/2, y+controlSize/2, x+controlSize/2+iconDrawWidth/2, y+controlSize/2);
		if (!isOpen) {
			g.drawLine(x+controlSize/2, y+controlSize/2-iconDrawWidth/2, x+controlSize/2, y+controlSize/2+iconDrawWidth/2);
		}
	}
    }

    /**
     * Width and height both come from here, so a subclass that overrides it resizes the icon and
     * moves its centre.
     */
    protected int getControlSize() {
	return iconControlSize;
    }

    public int getIconWidth() {
	return getControlSize();
    }

    public int getIconHeight() {
	return getControlSize();
    }
}
