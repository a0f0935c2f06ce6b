package com.elvilix.client;

import javax.swing.JButton;

/**
 * Flat, transparent button that never takes the focus.
 */

public class OMButton extends JButton {
    /**
     * The button has a fixed 96x24 size and never draws a border or focus ring.
     */
    public OMButton() {
        setRequestFocusEnabled(false);
        setBorderPainted(false);
        setOpaque(false);
        setFocusPainted(false);
        setSize(96,24);
    }

    public boolean isFocusTraversable() {
        return false;
    }
}
