/*
 * Shows a modal Swing panel in the applet's layered pane that asks a question with up to three
 * buttons, or collects a user ID and password. createMsgBox and createIdMsgBox store the caller's
 * OMDialogInterface, action code and type, lay out the panel through setLayout(format,
 * num_buttons), disable the applet's menu, current and button panels, and raise the panel. A click
 * (SymAction) or an Enter key press (SymKey) maps the pressed button's current label to the yes,
 * no, cancel, ok or custom handler. That handler re-enables the current panel, reports the choice
 * to the interface and, only while the visible field is false, hides the panel and restores the
 * menu. Label overrides from addButtonLabel last for one create call, and the mouse and focus
 * listeners swap button borders.
 */
package com.elvilix.client;

import com.elvilix.integration.OMHashtable;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.SoftBevelBorder;

public class OMMessageBox extends JPanel
{
	/**
	 * Button-set codes passed as num_buttons to setLayout; any value that matches none of them
	 * gets the three-button layout.
	 */
	public static final int YES_NO_CANCEL = 1;
	public static final int YES_NO = 2;
	public static final int OK_CANCEL = 3;
	public static final int OK = 4;
	/**
	 * Message type codes kept in MessageType and echoed back through MessageBox and
	 * CustomMessageBox.
	 */
	public static final int REQUEST = 1;
	public static final int ERROR = 2;
	/**
	 * Result codes reported to the OMDialogInterface for the pressed button.
	 */
	public static final int NO = 1;
	public static final int YES = 2;
	public static final int CANCEL = 3;
	/**
	 * Position keys for addButtonLabel; setLayout looks up the same literal strings, so callers
	 * must pass these exact values for an override to take effect.
	 */
	public static final String LEFT = "LEFT";
	public static final String MIDDLE = "MIDDLE";
	public static final String RIGHT = "RIGHT";

	/**
	 * Format codes; setLayout handles STANDARD and ID, and the handlers pick MessageBox or
	 * IDMessageBox by the stored format.
	 */
	public static final int STANDARD = 1;
	public static final int ID = 2;
	public static final int URL = 3;

	/**
	 * Built-in labels; SymAction and the key handlers choose the outcome by comparing a button's
	 * text to these exact strings, so an override equal to one of them acts as that built-in
	 * choice.
	 */
	public static final String NO_LBL=  "No";
	public static final String YES_LBL=  "Yes";
	public static final String CANCEL_LBL=  "Cancel";
	public static final String OK_LBL=  "Ok";

	OMApplet omApplet = null;
	OMDialogInterface omdi = null;
	/**
	 * Custom labels keyed by position, read by setLayout and cleared at the end of every create
	 * call.
	 */
	OMHashtable buttonLabelOverrides = new OMHashtable();

        /**
         * Message text saved when the box closes on the normal path; the disableApplet path skips
         * saving it.
         */
        String oldMsg = "";
        String machineName = "";
        /**
         * Caller's action code, passed back unchanged so the interface can tell which request was
         * answered.
         */
        int Action = -1;
        int MessageType = -1;
        /**
         * Format of the last layout; it stays -1 until the first create call, and at -1 the
         * handlers call neither MessageBox nor IDMessageBox.
         */
        private int Format = -1;
        /**
         * The handlers hide the panel and restore the menu only when this is false at the end of
         * the callback.
         */
        public boolean visible = false;
        /**
         * Read only by the cancel, ok and custom handlers, which then keep the menu disabled,
         * clear the button list, leave the panel in its layer and reset the flag to false.
         */
        public boolean disableApplet = false;  // Disable applet after msg box is closed.

        /**
         * Borders swapped in by SymMouse on press and release and by SymFocus on focus changes.
         */
        SoftBevelBorder RAISED_BORDER = new SoftBevelBorder(BevelBorder.RAISED);
        SoftBevelBorder LOWERED_BORDER = new SoftBevelBorder(BevelBorder.LOWERED);
        /**
         * Static, so every instance shares one line border; it is the resting border of the
         * buttons that do not have focus.
         */
        public static LineBorder LINE_BORDER = new LineBorder(new Color(100,100,100));

  /**
   * STANDARD-format geometry; the panel height, message height and button y are these base values
   * plus the getMessageOffset result, e.g. an offset of 0 gives a 139-high panel with buttons at y
   * 97.
   */
  static final int PANEL_MIN_H = 139;
  static final int TITLE_SET_X = 1;
  static final int TITLE_SET_Y = 2;
  static final int TITLE_SET_W = 425;
  static final int TITLE_SET_H = 29;
  static final int MSG_SET_X = 11;
  static final int MSG_SET_Y = 31;
  static final int MSG_SET_W = 405;
  static final int MSG_MIN_H = 57;
  /**
   * Upper bound for the offset returned by getMessageOffset.
   */
  static final int MSG_MAX_H = 140;
  static final int LBT_SET_X = 58;
  static final int MBT_SET_X = 168;
  static final int RBT_SET_X = 278;
  static final int ALLBT_SET_W = 91;
  static final int ALLBT_SET_H = 29;
  static final int ALLBT_MIN_Y = 97;

	/**
	 * Runs the no-arg constructor first so the buttons exist before they are coloured; the create
	 * methods dereference omApplet, so only instances built this way can be shown.
	 */
	public OMMessageBox (OMApplet newApplet)
	{
                this();
                omApplet = newApplet;
				rightBT.setBackground(omApplet.getResourceManager().getColor("color.stdbutton"));
				middleBT.setBackground(omApplet.getResourceManager().getColor("color.stdbutton"));
				leftBT.setBackground(omApplet.getResourceManager().getColor("color.stdbutton"));
              }

  /**
   * Field initializers run before the no-arg constructor body, so these components exist when it
   * positions them.
   */
  JLabel TitleST = new JLabel();
  JTextArea MessageST = new JTextArea();
  JButton leftBT = new JButton();
  JButton middleBT = new JButton();
  JButton rightBT = new JButton();
  JTextField UserIdEF = new JTextField();
  JPasswordField PasswordEF = new JPasswordField();
  JLabel UserIdLBL = new JLabel();
  JLabel PasswordLBL = new JLabel();

  /**
   * Builds the panel with no layout manager, using absolute bounds; the placeholder title and
   * message are replaced by the create methods.
   */
  public OMMessageBox()
  {
	setVisible(false);
	setOpaque(true);
	setLayout(null);
	setSize(427,139);

	TitleST.setHorizontalTextPosition(SwingConstants.CENTER);
	TitleST.setHorizontalAlignment(SwingConstants.CENTER);
	TitleST.setText("Title");
	add(TitleST);
	TitleST.setBounds(1,2,425,29);

	MessageST.setText("This is a message");
	MessageST.setLineWrap(true);
	MessageST.setWrapStyleWord(true);
	MessageST.setOpaque(false);
	MessageST.setEditable(false);
	add(MessageST);
	MessageST.setFont(new Font("Dialog", Font.PLAIN, 12));
	MessageST.setBounds(11,31,405,57);

	leftBT.setText("Yes");
	// Action commands are never read here; SymAction dispatches on the event source and the button
	// text.
	leftBT.setActionCommand("OK");
	add(leftBT);
	leftBT.setBounds(58,97,91,29);

	middleBT.setText("No");
	middleBT.setActionCommand("No");
	add(middleBT);
	middleBT.setBounds(168,97,91,29);

	rightBT.setText("Cancel");
	rightBT.setActionCommand("Cancel");
	add(rightBT);
	rightBT.setBounds(278,97,91,29);

	UserIdEF.setVisible(false);
	UserIdEF.setEditable(true);
	// The ID fields start hidden; the password row at y 150 fits only inside the 250-high ID
	// panel.
	UserIdEF.setBounds(140,97,175,24);
	UserIdEF.setOpaque(true);
	add(UserIdEF);

	UserIdLBL.setText("User ID");
	UserIdLBL.setBounds(58,97,75,24);
	UserIdLBL.setVisible(false);
	add(UserIdLBL);

	PasswordEF.setVisible(false);
	PasswordEF.setEditable(true);
	PasswordEF.setBounds(140,150,175,24);
	PasswordEF.setOpaque(true);
	add(PasswordEF);

	PasswordLBL.setText("Password");
	PasswordLBL.setBounds(58,150,75,24);
	PasswordLBL.setVisible(false);
	add(PasswordLBL);

    setBorder (BorderFactory.createLineBorder(Color.black));
	// Overwrites System Settings
    rightBT.setBorder(this.LINE_BORDER);
    middleBT.setBorder(this.LINE_BORDER);
    leftBT.setBorder(this.LINE_BORDER);

	// One listener of each kind is shared by the three buttons, and each one tells them apart by
	// event source or focus.
	SymAction lSymAction = new SymAction();
    	leftBT.addActionListener(lSymAction);
    	rightBT.addActionListener(lSymAction);
    	middleBT.addActionListener(lSymAction);
    	SymMouse aSymMouse=new SymMouse(this);
    	// Also registered on the panel itself, where a press matches no button and changes
    	// nothing.
    	this.addMouseListener(aSymMouse);
    	leftBT.addMouseListener(aSymMouse);
    	rightBT.addMouseListener(aSymMouse);
    	middleBT.addMouseListener(aSymMouse);
    	SymKey aSymKey = new SymKey(this);
    	leftBT.addKeyListener(aSymKey);
    	rightBT.addKeyListener(aSymKey);
    	middleBT.addKeyListener(aSymKey);
    	SymFocus aSymFocus = new SymFocus(this);
    	leftBT.addFocusListener(aSymFocus);
    	rightBT.addFocusListener(aSymFocus);
    	middleBT.addFocusListener(aSymFocus);

  }

	/**
	 * Defaults to three buttons and the REQUEST type.
	 */
	public void createMsgBox(OMDialogInterface omdi, String title, String msg, int action)
    	{
    		createMsgBox(omdi, title, msg, action, YES_NO_CANCEL, REQUEST);
    	}

	public void createMsgBox(OMDialogInterface omdi, String title, String msg, int action, int num_buttons, int type)
    	{
        // Returns without showing anything if the layered pane is not yet available.
        if(omApplet.getLayeredPane() == null) {
            return; //too soon!
        }
        // Adds the panel to the modal layer only on the first call; later calls reuse that
        // placement.
        if (JLayeredPane.getLayer(this) != JLayeredPane.MODAL_LAYER.intValue())
            omApplet.getLayeredPane().add(this, JLayeredPane.MODAL_LAYER);

    		this.omdi = omdi;
            Action = action;
            MessageType = type;

            TitleST.setText(title);
            MessageST.setText(msg);

            // Must run after the message text is set, because getMessageOffset measures the new
            // text's preferred height.
            setLayout(STANDARD, num_buttons);
            // The handlers re-enable the current panel on every close and the menu panel on the
            // normal close; none of them re-enables the button panel.
            omApplet.getMenuPanel().panelEnable(false);
            omApplet.getCurrentPanel().panelEnable(false);
            omApplet.getButtonPanel().panelEnable(false);
            omApplet.getLayeredPane().moveToFront(this);
            this.setEnabled(true);
			this.setVisible(true);
			// Sets the flag through omApplet.msgbox, not through this instance.
			omApplet.msgbox.visible = true;
		
			// Cleared only after setLayout has applied the overrides, so addButtonLabel must be
			// called before each create call and affects that one box only.
			clearButtonLabelOverrides();
    	}

	/**
	 * Credential variant: MessageType keeps its previous value, and the handlers report
	 * machineName with the typed user ID and password.
	 */
	public void createIdMsgBox(OMDialogInterface omdi, String title, String msg, int action, int num_buttons, String machine)
    {
        if(omApplet.getLayeredPane() == null) {
            return; //too soon!
        }
        if (JLayeredPane.getLayer(this) != JLayeredPane.MODAL_LAYER.intValue())
            omApplet.getLayeredPane().add(this, JLayeredPane.MODAL_LAYER);

    	this.omdi = omdi;
        Action = action;
        machineName = machine;

        TitleST.setText(title);
        MessageST.setText(msg);

        // The ID layout also blanks both input fields.
        setLayout(this.ID, num_buttons);
        omApplet.getMenuPanel().panelEnable(false);
        omApplet.getCurrentPanel().panelEnable(false);
        omApplet.getButtonPanel().panelEnable(false);
        omApplet.getLayeredPane().moveToFront(this);
        this.setEnabled(true);
		this.setVisible(true);
		omApplet.msgbox.visible = true;
		
		clearButtonLabelOverrides();
    }

	/**
	 * Positions components for the format, then picks which buttons show, their labels (override
	 * or default) and which one gets focus.
	 */
	private void setLayout(int format, int num_buttons)
	{
		Format = format;

		if(format == this.STANDARD)
		{
					// Grow the panel to fit the message text
					int newMessageHeight = getMessageOffset(MessageST);
					// With a preferred message height of 100, the offset is 80, so the panel is
					// 219 high, the message area 137 and the buttons sit at y 177.
					setSize(427, (PANEL_MIN_H+newMessageHeight));

					TitleST.setBounds(TITLE_SET_X,TITLE_SET_Y,TITLE_SET_W,TITLE_SET_H);
					MessageST.setBounds(MSG_SET_X,MSG_SET_Y,MSG_SET_W,(MSG_MIN_H + newMessageHeight));

					leftBT.setBounds(LBT_SET_X,(ALLBT_MIN_Y+newMessageHeight),ALLBT_SET_W,ALLBT_SET_H);
					middleBT.setBounds(MBT_SET_X,(ALLBT_MIN_Y+newMessageHeight),ALLBT_SET_W,ALLBT_SET_H);
					rightBT.setBounds(RBT_SET_X,(ALLBT_MIN_Y+newMessageHeight),ALLBT_SET_W,ALLBT_SET_H);

			UserIdEF.setVisible(false);
			UserIdLBL.setVisible(false);
			PasswordEF.setVisible(false);
			PasswordLBL.setVisible(false);
		}
		else if(format == this.ID)
		{
		    // Fixed size; the message area is not grown in this format.
		    setSize(427, 250);
	
		    TitleST.setBounds(TITLE_SET_X,TITLE_SET_Y,TITLE_SET_W,TITLE_SET_H);
		    MessageST.setBounds(MSG_SET_X,MSG_SET_Y,MSG_SET_W,MSG_MIN_H);
	
		    leftBT.setBounds(LBT_SET_X,205,ALLBT_SET_W,ALLBT_SET_H);
			middleBT.setBounds(MBT_SET_X,205,ALLBT_SET_W,ALLBT_SET_H);
			rightBT.setBounds(RBT_SET_X,205,ALLBT_SET_W,ALLBT_SET_H);
		
		    UserIdEF.setVisible(true);
		    UserIdEF.setText("");
		    UserIdLBL.setVisible(true);
		    PasswordEF.setVisible(true);
		    PasswordEF.setText("");
		    PasswordLBL.setVisible(true);
		}
		
		// Fewer buttons are filled in from the right: two-button sets use middle and right, and OK
		// uses right alone.
		if(num_buttons == YES_NO_CANCEL)
		{
			leftBT.setVisible(true);
			middleBT.setVisible(true);
			rightBT.setVisible(true);
			if (buttonLabelOverrides.containsKey("LEFT"))
					leftBT.setText((String)buttonLabelOverrides.get("LEFT"));
			else
			    leftBT.setText(YES_LBL);

			if (buttonLabelOverrides.containsKey("MIDDLE"))
					middleBT.setText((String)buttonLabelOverrides.get("MIDDLE"));
			else
			    middleBT.setText(NO_LBL);

			if (buttonLabelOverrides.containsKey("RIGHT"))
					rightBT.setText((String)buttonLabelOverrides.get("RIGHT"));
			else
			    rightBT.setText(CANCEL_LBL);
			// Focus marks the default button, so Enter activates it through SymKey.
			leftBT.grabFocus();
		}
		else if(num_buttons == YES_NO)
		{
			leftBT.setVisible(false);
			middleBT.setVisible(true);
			rightBT.setVisible(true);
			if (buttonLabelOverrides.containsKey("MIDDLE"))
					middleBT.setText((String)buttonLabelOverrides.get("MIDDLE"));
			else
			    middleBT.setText(YES_LBL);
			if (buttonLabelOverrides.containsKey("RIGHT"))
					rightBT.setText((String)buttonLabelOverrides.get("RIGHT"));
			else
			    rightBT.setText(NO_LBL);
			middleBT.grabFocus();
		}
		else if (num_buttons == OK)
		{
			leftBT.setVisible(false);
			middleBT.setVisible(false);
			rightBT.setVisible(true);
			if (buttonLabelOverrides.containsKey("RIGHT"))
					rightBT.setText((String)buttonLabelOverrides.get("RIGHT"));
			else
			    rightBT.setText(OK_LBL);
			rightBT.grabFocus();
		}
		else if(num_buttons == OK_CANCEL) 
		{
			leftBT.setVisible(false);
			middleBT.setVisible(true);
			rightBT.setVisible(true);
		        if (buttonLabelOverrides.containsKey("MIDDLE"))
					middleBT.setText((String)buttonLabelOverrides.get("MIDDLE"));
		        else
			    middleBT.setText(OK_LBL);
		        if (buttonLabelOverrides.containsKey("RIGHT"))
					rightBT.setText((String)buttonLabelOverrides.get("RIGHT"));
			else
			    rightBT.setText(CANCEL_LBL);
			middleBT.grabFocus();
		}
		else
		{
			leftBT.setVisible(true);
			middleBT.setVisible(true);
			rightBT.setVisible(true);
			if (buttonLabelOverrides.containsKey("LEFT"))
					leftBT.setText((String)buttonLabelOverrides.get("LEFT"));
			else
			    leftBT.setText(YES_LBL);
			if (buttonLabelOverrides.containsKey("MIDDLE"))
					middleBT.setText((String)buttonLabelOverrides.get("MIDDLE"));
			else
			    middleBT.setText(NO_LBL);
			if (buttonLabelOverrides.containsKey("RIGHT"))
					rightBT.setText((String)buttonLabelOverrides.get("RIGHT"));
			else
			    rightBT.setText(CANCEL_LBL);
			leftBT.grabFocus();
		}
	}
	
	/**
	 * Returns 0 while the preferred height is at most 57, 140 once it reaches 140, and the height
	 * minus 20 in between, e.g. 100 gives 80; the jump from 119 at height 139 to 140 at 140
	 * follows from these branches.
	 */
	private int getMessageOffset(JTextArea message)
	    {
		int offset = 0;
	
		// Increase message size when the text needs more room
		if (message.getPreferredSize().getHeight() > MSG_MIN_H)
		{
		    if (message.getPreferredSize().getHeight() >= MSG_MAX_H)
			{
				offset = MSG_MAX_H;
	
			}
		    else
			{
				offset = ((int)(message.getPreferredSize().getHeight()) - 20);
			}
		}
		return offset;
	}

	private int getFormat()
	   {
		return Format;
	   }

	private String getUserID()
	{
		return UserIdEF.getText();
	}

	/**
	 * Builds the password String from the field's char array, returning null if the array is null.
	 */
	private String getPassword()
	{
		char[] pw = PasswordEF.getPassword();
		if (pw == null)
		{
			return null;
		}
		return new String(pw);
	}

	private void clearButtonLabelOverrides()
	{
		buttonLabelOverrides.clear();
	}

	//sets a custom label on one of the buttons (left, middle, right)
	public void addButtonLabel(String position, String label)
	{
		// Only the LEFT, MIDDLE and RIGHT keys are ever read; any other key is stored but has no
		// effect.
		buttonLabelOverrides.put(position,label);
	}
	
	/**
	 * Maps a click to a handler by the clicked button's text, not its position, so in the YES_NO
	 * layout the middle button labelled Yes reports YES; unmatched text goes to
	 * custom_actionPerformed.
	 */
	class SymAction implements java.awt.event.ActionListener
	{
	   public void actionPerformed(ActionEvent event)
	   {
		Object object = event.getSource();
		if (object == leftBT)
			if (leftBT.getText().compareTo(YES_LBL) == 0)
				yes_actionPerformed();
			else if (leftBT.getText().compareTo(NO_LBL) == 0)
				no_actionPerformed();
			else if (leftBT.getText().compareTo(CANCEL_LBL) == 0)
				cancel_actionPerformed();
			else if (leftBT.getText().compareTo(OK_LBL) == 0)
				ok_actionPerformed();
			else
				custom_actionPerformed(leftBT.getText());
		else if (object == rightBT)
			if (rightBT.getText().compareTo(YES_LBL) == 0)
				yes_actionPerformed();
			else if (rightBT.getText().compareTo(NO_LBL) == 0)
				no_actionPerformed();
			else if (rightBT.getText().compareTo(CANCEL_LBL) == 0)
				cancel_actionPerformed();
			else if (rightBT.getText().compareTo(OK_LBL) == 0)
				ok_actionPerformed();
			else 
				custom_actionPerformed(rightBT.getText());
		else if (object == middleBT)
			if (middleBT.getText().compareTo(YES_LBL) == 0)
				yes_actionPerformed();
			else if (middleBT.getText().compareTo(NO_LBL) == 0)
				no_actionPerformed();
			else if (middleBT.getText().compareTo(CANCEL_LBL) == 0)
				cancel_actionPerformed();
			else if (middleBT.getText().compareTo(OK_LBL) == 0)
				ok_actionPerformed();
			else
				custom_actionPerformed(middleBT.getText());
	   }
	}

	/**
	 * Re-enables the current panel before the callback, so the callback runs with that panel
	 * already active.
	 */
	void yes_actionPerformed()
    {
		omApplet.getCurrentPanel().panelEnable(true);
		if(omdi != null)
		{
			// ID format reports the credentials; STANDARD reports the type it was opened with.
			if(getFormat() == ID)
				omdi.IDMessageBox(Action, this.YES, machineName,
						getUserID(),getPassword());
			else if (getFormat() == STANDARD)
				omdi.MessageBox(Action, this.YES, MessageType);
		}
		// If the flag is still true here, the panel stays shown and the menu stays disabled.
		if (!visible)
		{
			this.setVisible(false);
			omApplet.getLayeredPane().moveToBack(this);
			omApplet.getMenuPanel().panelEnable(true);
			oldMsg = MessageST.getText();
		}
    }

	void cancel_actionPerformed()
    {
		omApplet.getCurrentPanel().panelEnable(true);
		if(omdi != null)
		{
			if(getFormat() == ID)
				omdi.IDMessageBox(Action, this.CANCEL, machineName,
						getUserID(),getPassword());
			else if (getFormat() == STANDARD)
				omdi.MessageBox(Action, this.CANCEL, MessageType);
		}
		if (!visible)
		{
			this.setVisible(false);
			
			// On this path the panel is hidden but not moved back, oldMsg is not updated, and the
			// flag is consumed.
			if(disableApplet) {
				omApplet.getMenuPanel().panelEnable(false);
				omApplet.getButtonPanel().setListEnabled("");
				disableApplet = false;
				return;
			}
			omApplet.getLayeredPane().moveToBack(this);
			omApplet.getMenuPanel().panelEnable(true);
			oldMsg = MessageST.getText();
		}
    }

	void no_actionPerformed()
    {
		omApplet.getCurrentPanel().panelEnable(true);
		if(omdi != null)
		{
			if(getFormat() == ID)
				omdi.IDMessageBox(Action, this.NO, machineName,
						getUserID(),getPassword());
			else if (getFormat() == STANDARD)
				omdi.MessageBox(Action, this.NO, MessageType);
		}
		if (!visible)
		{
			this.setVisible(false);
			omApplet.getLayeredPane().moveToBack(this);
			omApplet.getMenuPanel().panelEnable(true);
			oldMsg = MessageST.getText();
		}
    }

	/**
	 * In ID format it reports 4, and in STANDARD format it reports the CANCEL code.
	 */
	void ok_actionPerformed()
    {
		omApplet.getCurrentPanel().panelEnable(true);
		if(omdi != null)
		{
			if(getFormat() == ID)
				omdi.IDMessageBox(Action, 4, machineName,
						getUserID(),getPassword());
			else if (getFormat() == STANDARD)
				omdi.MessageBox(Action, this.CANCEL, MessageType);
		}
		if (!visible)
		{
			this.setVisible(false);
			
			if(disableApplet) {
				omApplet.getMenuPanel().panelEnable(false);
				omApplet.getButtonPanel().setListEnabled("");
				disableApplet = false;
				return;
			}
			omApplet.getLayeredPane().moveToBack(this);
			omApplet.getMenuPanel().panelEnable(true);
			oldMsg = MessageST.getText();
		}
    }

	/**
	 * Passes the button's text as the answer, and only in STANDARD format; in ID format no
	 * callback is made.
	 */
	void custom_actionPerformed(String label)
    {
		omApplet.getCurrentPanel().panelEnable(true);
		if(omdi != null)
			if (getFormat() == STANDARD)
				omdi.CustomMessageBox(Action, label, MessageType);
		if (!visible)
		{
			this.setVisible(false);
			if(disableApplet) {
				omApplet.getMenuPanel().panelEnable(false);
				omApplet.getButtonPanel().setListEnabled("");
				disableApplet = false;
				return;
			}
			omApplet.getLayeredPane().moveToBack(this);
			omApplet.getMenuPanel().panelEnable(true);
			oldMsg = MessageST.getText();
		}
    }

	/**
	 * Lowers a button's border while the mouse is pressed on it and raises it on release.
	 */
	static class SymMouse extends java.awt.event.MouseAdapter
	{
	   private final OMMessageBox adaptee;
	   SymMouse(OMMessageBox adaptee)
	   {
	      this.adaptee = adaptee;
	   }

	   public void mousePressed(MouseEvent event)
      {
		Object object = event.getSource();
		if (object == adaptee.rightBT)
		{
		     adaptee.rightBT.setBorder(adaptee.LOWERED_BORDER);
		}
		if (object == adaptee.leftBT)
		{
		     adaptee.leftBT.setBorder(adaptee.LOWERED_BORDER);
		}
      if (object == adaptee.middleBT)
      {
           adaptee.middleBT.setBorder(adaptee.LOWERED_BORDER);
      }
      }
      public void mouseReleased(MouseEvent event)
      {
         Object object = event.getSource();
		   if (object == adaptee.rightBT)
		   {
		      adaptee.rightBT.setBorder(adaptee.RAISED_BORDER);
		   }
		   if (object == adaptee.leftBT)
		   {
		      adaptee.leftBT.setBorder(adaptee.RAISED_BORDER);
		   }
		   if (object == adaptee.middleBT)
		   {
		      adaptee.middleBT.setBorder(adaptee.RAISED_BORDER);
		   }
		}
	}

	/**
	 * Routes key presses to the handler of the button they came from.
	 */
	static class SymKey extends java.awt.event.KeyAdapter
	{
		private final OMMessageBox adaptee;
		SymKey(OMMessageBox adaptee)
		{
			this.adaptee = adaptee;
		}

		public void keyPressed(KeyEvent event)
		{
			Object object = event.getSource();
			if(object == adaptee.leftBT)
				 adaptee.leftBT_keyPressed(event);
      else if(object == adaptee.rightBT)
           adaptee.rightBT_keyPressed(event);
			else if(object == adaptee.middleBT)
				 adaptee.middleBT_keyPressed(event);
		}
	}

	/**
	 * Enter uses the same label mapping as SymAction, but a custom label matches no branch, so
	 * Enter on such a button calls no handler.
	 */
	void leftBT_keyPressed(KeyEvent event)
	{
		if(event.getKeyCode() == KeyEvent.VK_ENTER)
		{
			if (leftBT.getText().compareTo(YES_LBL) == 0)
				yes_actionPerformed();
			else if (leftBT.getText().compareTo(NO_LBL) == 0)
				no_actionPerformed();
			else if (leftBT.getText().compareTo(CANCEL_LBL) == 0)
				cancel_actionPerformed();
			else if (leftBT.getText().compareTo(OK_LBL) == 0)
				ok_actionPerformed();
		}
		else if(event.getKeyCode()==KeyEvent.VK_LEFT)
		{
			if(rightBT.isVisible())
				rightBT.grabFocus();
			else if(middleBT.isVisible())
				middleBT.grabFocus();
		}
		else if(event.getKeyCode()==KeyEvent.VK_RIGHT || event.getKeyCode()==KeyEvent.VK_TAB)
		{
			if(middleBT.isVisible())
				middleBT.grabFocus();
		}
	}


  /**
   * Right or Tab wraps from the right button to the left one, or to the middle one when the left
   * one is hidden.
   */
  void rightBT_keyPressed(KeyEvent event)
  {
          if(event.getKeyCode() == KeyEvent.VK_ENTER)
          {
                if (rightBT.getText().compareTo(YES_LBL) == 0)
                    yes_actionPerformed();
                else if (rightBT.getText().compareTo(NO_LBL) == 0)
                    no_actionPerformed();
                else if (rightBT.getText().compareTo(CANCEL_LBL) == 0)
                    cancel_actionPerformed();
                else if (rightBT.getText().compareTo(OK_LBL) == 0)
                    ok_actionPerformed();
          }
          else if(event.getKeyCode()==KeyEvent.VK_LEFT)
          {
                if(middleBT.isVisible())
                    middleBT.grabFocus();
          }
          else if(event.getKeyCode()==KeyEvent.VK_RIGHT || event.getKeyCode()==KeyEvent.VK_TAB)
          {
                if(leftBT.isVisible())
                    leftBT.grabFocus();
                else if(middleBT.isVisible())
                    middleBT.grabFocus();
          }
  }

	/**
	 * Middle button: left goes to the left button, else the right one; right or Tab goes to the
	 * right button, else the left one.
	 */
	void middleBT_keyPressed(KeyEvent event)
	{
		if(event.getKeyCode() == KeyEvent.VK_ENTER)
		{
			if (middleBT.getText().compareTo(YES_LBL) == 0)
				yes_actionPerformed();
			else if (middleBT.getText().compareTo(NO_LBL) == 0)
				no_actionPerformed();
			else if (middleBT.getText().compareTo(CANCEL_LBL) == 0)
				cancel_actionPerformed();
			else if (middleBT.getText().compareTo(OK_LBL) == 0)
				ok_actionPerformed();
		}
		else if(event.getKeyCode()==KeyEvent.VK_LEFT)
		{
			if(leftBT.isVisible())
				leftBT.grabFocus();
			else if(rightBT.isVisible())
				rightBT.grabFocus();
		}
		else if(event.getKeyCode()==KeyEvent.VK_RIGHT || event.getKeyCode()==KeyEvent.VK_TAB)
		{
			if(rightBT.isVisible())
				rightBT.grabFocus();
			else if(leftBT.isVisible())
				leftBT.grabFocus();
		}
	}

	/**
	 * Whenever a button gains focus, it gets the raised border and the others get the line border;
	 * each check uses hasFocus instead of the event source.
	 */
	static class SymFocus extends java.awt.event.FocusAdapter
	{
		private final OMMessageBox adaptee;
		SymFocus(OMMessageBox adaptee)
		{
			this.adaptee = adaptee;
		}

		public void focusGained(FocusEvent event)
		{
		    if (adaptee.leftBT.hasFocus())
		    {
			adaptee.rightBT.setBorder(LINE_BORDER);   adaptee.middleBT.setBorder(LINE_BORDER);
			adaptee.leftBT.setBorder(adaptee.RAISED_BORDER);
		    }
		    if (adaptee.rightBT.hasFocus())
		    {
			adaptee.rightBT.setBorder(adaptee.RAISED_BORDER);
			adaptee.middleBT.setBorder(LINE_BORDER);   adaptee.leftBT.setBorder(LINE_BORDER);
		    }
		    if (adaptee.middleBT.hasFocus())
		    {
			adaptee.rightBT.setBorder(LINE_BORDER);
			adaptee.middleBT.setBorder(adaptee.RAISED_BORDER);   adaptee.leftBT.setBorder(LINE_BORDER);
		    }
		    // Repaints the whole panel so all three border changes show together.
		    adaptee.repaint();
		}

		/**
		 * Nothing happens here; the old border stays until another button gains focus.
		 */
		public void focusLost(FocusEvent event)
		{
		}
	}

}
