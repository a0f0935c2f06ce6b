package com.elvilix.client;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

/**
 * <p>A very simple Check box icon.  Paints the box and the check using the
 * foreground colours defined by the UIManager, with separate colours for
 * checkboxes in selected table rows.</p>
 */
public class OMCheckBoxIcon implements Icon, UIResource, Serializable {
	/** The icon we keep rendoring and return upon request */
	static final OMCheckBoxIcon cbIcon = new OMCheckBoxIcon();

	/** Reference to the UI that can deal with this delegate */
	protected JCheckBox jcb;

	/** Internally stored reference to all the foreground stuff */
	protected Color	foregroundCheck;
	protected Color	foregroundBox;
	protected Color	selectedForegroundCheck;
	protected Color	selectedForegroundBox;
	protected Color	background;
	protected Color	selectedBackground;

	public OMCheckBoxIcon() {}

	/**
	 * Ask  the UIManager for all the foreground stuff
	 */
	public void setForegroundColors() {

		// Any key missing from the UIManager leaves its colour null.
		foregroundCheck = (Color)UIManager.get("CheckBox.foregroundCheck");
		foregroundBox = (Color)UIManager.get("CheckBox.foregroundBox");

		selectedForegroundCheck = (Color)UIManager.get("CheckBox.selectedForegroundCheck");
		selectedForegroundBox = (Color)UIManager.get("CheckBox.selectedForegroundBox");

		background = (Color)UIManager.get("CheckBox.background");
		selectedBackground = (Color)UIManager.get("CheckBox.selectedBackground");
	}

	/**
	 * Return the specified size of the checkbox. 13
	 */
	protected int getControlSize() {
			// Fixed at 13 pixels; both icon width and height come from this value.
			return 13;
	}

	/**
	 * @param c The component
	 * @param g Thr graphics context
	 * @param x The x position of the icon
	 * @param y The y position of the icon
	 */
	public void paintIcon(java.awt.Component c, java.awt.Graphics g, int x, int y) {
	    // This local shadows the jcb field, which this class never assigns.
	    JCheckBox jcb = (JCheckBox) c;
	    ButtonModel model = jcb.getModel();
	    boolean dispSelected = (model.isSelected());

		int controlSize = getControlSize();
		OMTable table = null;
		int row = -1;

		// make sure we have foregrounc colour stuff
		if(foregroundBox==null) {
			setForegroundColors();
		}

		if(jcb == null) {
			return;
		}

		// are we on a table cell renderer for selection highlighting
		if(jcb.getParent() != null && jcb.getParent().getParent() instanceof OMTable) {
			table = (OMTable)jcb.getParent().getParent();
			row = table.rowAtPoint(jcb.getLocation());
		}

		// Draw the check box square edges
	    if(model.isEnabled()){ 
			// box
			if(table!=null && table.isRowSelected(row)) {
				g.setColor(selectedForegroundBox);
			} else {
				g.setColor(foregroundBox);
			}
			// drawRect covers width+1 pixels, so with size 13 the square spans x+1 to x+13.
			g.drawRect(x+1, y, controlSize -1, controlSize -1); //square edges
		} else {
			// A disabled box is always gray, whatever the UIManager defines.
			g.setColor(Color.gray);
			g.drawRect(x+1, y, controlSize -1, controlSize -1); //square edges
	    }

		// draw the check itself
		if (dispSelected) {
			if(table!=null && table.isRowSelected(row)) {
				g.setColor(selectedForegroundCheck);
			} else {
				g.setColor(foregroundCheck);
			}
		    drawCheck(c, g, x+1, y);
	    }
	}

	/**
	 * drawCheck
	 */
	protected void drawCheck(Component c,
			java.awt.Graphics g, 
			int startX, int startY) {

		int controlSize = getControlSize();
		// With size 13 the short stroke is 2 pixels wide and 5 tall, starting at (startX+3,
		// startY+5).
		g.fillRect(startX+3, startY+5, 2, controlSize-8); // short stroke of the check
		// x positions of the two ends of the long stroke
		int top = startX+(controlSize -4);
		int left = startX+ 5 ;

		// Draw the long stroke of the check, two pixels thick
		g.drawLine(top, startY+3, left, startY+controlSize-6);
		g.drawLine(top, startY+4, left, startY+controlSize-5);
	}

	/**
	 * Get the size
	 */
	public int getIconWidth() {
		return getControlSize();
	}

	/**
	 * Get the size
	 */
	public int getIconHeight() {
		return getControlSize();
	}
}
