package com.elvilix.client;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalButtonUI;

/**
 * Custom buttonUI that extends the Javax MetalButtonUI allowing
 * us to override the pressed button look.
 * @see MetalButtonUI#paintButtonPressed
 */
public class OMButtonUI extends MetalButtonUI {
	/** The ButtonUI that we keep dishing out */
	private final static OMButtonUI metalButtonUI = new OMButtonUI();

	public OMButtonUI() {}

	/**
	 * Get the button UI that we can dish out to everyone
	 * @param c The component that needs the UI
	 * @return the componentUI for the button
	 */
	public static ComponentUI createUI(JComponent c) {
		// One shared instance serves every button. Per-paint state such as the text shift offset
		// must therefore be cleared after each paint.
		return metalButtonUI;
	}

	/**
	 * We have a much simpler look for when the buttons are pressed
	 * @param g Graphics context
	 * @param b The button to render
	 */
	protected void paintButtonPressed(Graphics g,AbstractButton b) {
		// Nothing is painted unless the button is both content-filled and opaque. OMButtonPanel
		// buttons are non-opaque, so they get no pressed fill.
		if (b.isContentAreaFilled())
		{
			Dimension size = b.getSize();
			g.setColor(getSelectColor());
			if (b.isOpaque())
				g.fillRect(0,0,size.width,size.height);
		}
	}

	/**
	 * Paint the icon according to the button states.
	 * @param g The graphics context to render this on
	 * @param c The component context to rendor relative to
	 * @param iconRect The Rectangle to render it in
	 */
	protected void paintIcon(Graphics g,JComponent c,Rectangle iconRect) {

		AbstractButton b = (AbstractButton)c;
		ButtonModel model = b.getModel();
		Icon icon = b.getIcon();
		Icon tmpIcon = null;

		// nothing to draw, just leave
		if(icon == null)
			return;

		// If the matching state icon is null, tmpIcon stays null and the normal icon is drawn
		// instead.
		if(!model.isEnabled()) {
			if(model.isSelected()) {
				tmpIcon = b.getDisabledSelectedIcon();
			} else {
				tmpIcon = b.getDisabledIcon();
			}

		} else if(model.isPressed() && model.isArmed()) {
			// A pressed rollover button shows its rollover-selected icon, which OMButtonPanel
			// loads from the "click" image.
			if (b.isRolloverEnabled())
			{
				// pressed and rollover... we presumably had the mouse moused over
				// before pressing the button
				tmpIcon = b.getRolloverSelectedIcon();
			}
			else
			{
				// The shift is kept only when no pressed icon exists, so the plain icon visibly
				// moves.
				setTextShiftOffset();
				tmpIcon = b.getPressedIcon();
				if(tmpIcon != null) 
					clearTextShiftOffset();
			}

		} else if (b.isRolloverEnabled() && model.isRollover()) {
			if(model.isSelected()) {
				tmpIcon = b.getRolloverSelectedIcon();
			} else {
				tmpIcon = b.getRolloverIcon();
			}

		} else if(model.isSelected()) {
			tmpIcon = b.getSelectedIcon();
		}

		if(tmpIcon != null)
			icon = tmpIcon;

		if(model.isPressed() && model.isArmed()) {
            icon.paintIcon(c,g,iconRect.x+getTextShiftOffset(),iconRect.y+getTextShiftOffset());
        } else {
            icon.paintIcon(c,g,iconRect.x,iconRect.y);
		}
        // Reset after painting so the shared offset does not carry over to the next button.
        clearTextShiftOffset();
	}
}
