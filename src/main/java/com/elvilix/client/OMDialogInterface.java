package com.elvilix.client;

/**
 * Callbacks of the applet's message box (OMMessageBox). A panel that opens a box receives the
 * answer here, together with the action number it passed when the box was opened. Answers are
 * OMMessageBox.NO (1), YES (2) and CANCEL (3, also "Ok"); a user ID box answers 4 for "Ok". A
 * callback sets <tt>omApplet.msgbox.visible</tt> to false to let the box close.
 */
public interface OMDialogInterface {

    /** Answer of a standard box; type is the message type the box was opened with. */
    public void MessageBox(int action, int button, int type);

    /** Answer of a box that asked for a user ID and password for a machine. */
    public void IDMessageBox(int action, int button, String machine, String userId, String password);

    /** A button carrying a custom label was pressed. */
    public void CustomMessageBox(int action, String label, int type);
}
