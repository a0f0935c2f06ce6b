package com.elvilix.client;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 * Combo box look installed by OMGUITheme: the arrow is an OMArrowButton, and panels reach it
 * through OMGetArrowButton to follow its focus.
 */
public class OMComboBoxUI extends BasicComboBoxUI {

    public static ComponentUI createUI(JComponent c) {
        return new OMComboBoxUI();
    }

    protected JButton createArrowButton() {
        return new OMArrowButton(SwingConstants.SOUTH);
    }

    public JButton OMGetArrowButton() {
        return arrowButton;
    }
}
