/*
 * Panel that lets the user pick a directory from a file tree or by typing a path, and stores the
 * trimmed path in the applet on Save. Tree selections and text edits both set canUndo and clear
 * wasSaved, and buttonStatus turns canUndo into the list of enabled buttons. Leaving with Back
 * after an unsaved entry raises a Convert Files prompt. Its answer arrives in MessageBox, which
 * may save before moving to DSWConversionDetail. panelStart rebuilds the tree only when reload is
 * set.
 */
package com.elvilix.client;

import java.awt.Color;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class BrowseDirectories extends OMAbstractPanel implements OMDialogInterface {

	final static String ENABLED_BUTTONS = "back";
	final static String ENABLE_SAVE = ",save";
	final static String ENABLE_UNDO = ",undo";

	protected static Object syncObj = new Object();
	OMMessageBox msgbox = null;
	/**
	 * Last action code passed to panelAction, read by Back and panelStop to decide whether leaving
	 * is already handled; -1 means none.
	 */
	int Action = -1;
	boolean allowSave;
	/**
	 * True while there is an unsaved edit; it is what enables the save and undo buttons.
	 */
	boolean canUndo;
	/**
	 * Set by Save and cleared by any edit, so Back skips the Convert Files prompt once the current
	 * path has been saved.
	 */
	boolean wasSaved;

	public BrowseDirectories(OMApplet applet) {
		applet.addPanel(this, "BrowseDirectories");
		setVisible(false);
		setOpaque(false);
		// With no layout manager, each child is placed by the absolute setBounds values that
		// follow.
		setLayout(null);
		setSize(450, 400);
		add(SelectDirectoryEF);
		SelectDirectoryEF.setBounds(120, 60, 300, 24);
		JLabel2.setHorizontalTextPosition(SwingConstants.CENTER);
		JLabel2.setHorizontalAlignment(SwingConstants.LEFT);
		JLabel2.setText("Selected Directory");
		add(JLabel2);
		JLabel2.setBounds(122, 45, 250, 14);
		add(JScrollPane1);
		JScrollPane1.setBounds(120, 119, 300, 224);
		DirectoryTR.setOpaque(false);
		JScrollPane1.getViewport().add(DirectoryTR);
		DirectoryTR.setBounds(0, 0, 297, 183);
		ScreenTitle.setHorizontalTextPosition(SwingConstants.RIGHT);
		ScreenTitle.setHorizontalAlignment(SwingConstants.LEFT);
		ScreenTitle.setText("Browse Directories");
		add(ScreenTitle);
		ScreenTitle.setBackground(new Color(204, 204, 204));
		ScreenTitle.setBounds(10, 5, 350, 14);
		// Runs before the listeners are attached, so the tree reset inside it raises no selection
		// or edit events here.
		initialize();
		SymTreeSelection lSymTreeSelection = new SymTreeSelection();
		DirectoryTR.addTreeSelectionListener(lSymTreeSelection);
		SymKey aSymKey = new SymKey(this);
		SelectDirectoryEF.addKeyListener(aSymKey);
		SymDoc selectDoc = new SymDoc();
		SelectDirectoryEF.getDocument().addDocumentListener(selectDoc);
		allowSave = false;
	}

	JTextField SelectDirectoryEF = new JTextField();
	JLabel JLabel2 = new JLabel();
	JLabel ScreenTitle = new JLabel();
	JScrollPane JScrollPane1 = new JScrollPane();
	OMFileTree DirectoryTR = new OMFileTree();

	public void initialize() {
		JScrollPane1.setBorder(null);
		JScrollPane1.setOpaque(MakeOpaque);
		JScrollPane1.getViewport().setOpaque(false);
		JScrollPane1.getVerticalScrollBar().setOpaque(false);
		JScrollPane1.getHorizontalScrollBar().setOpaque(false);
		SelectDirectoryEF.setOpaque(MakeOpaque);
		DirectoryTR.setShowFiles(true);
		DirectoryTR.setOpaque(false);
		DirectoryTR.ClearList("");
	}

	public void panelStart() {
		panelEnable(true);
		// The tree and the saved state are rebuilt only when reload is set; otherwise returning to
		// the panel keeps the previous selection and text.
		if (reload) {
			reload = false;
			DirectoryTR.ClearList("");
			DirectoryTR.setApplet(omApplet);
			DirectoryTR.getRootDirs();
			DirectoryTR.setEnabled(true);
			canUndo = false;
			wasSaved = false;
			omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
			SelectDirectoryEF.setText("");
		}

		// Focus is requested after pending events have run, once the panel is shown, since
		// grabbing it earlier may have no effect.
		SwingUtilities.invokeLater(
				new Runnable() {
					public void run() {
						SelectDirectoryEF.grabFocus();
					}
				}
		);
		omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
	}

	public void panelStop() {
		// While a menu click is pending the panel refuses to leave: the panel switch is cancelled,
		// the click is cleared and a warning box is raised instead.
		if (omApplet.isMenuClicked()) {
			omApplet.cancelShowPanel();
			omApplet.clearMenuClicked();
			omApplet.getMessageBox().createMsgBox(this, "MENU WARNING",
					"The Menu is unavailable from this screen." +
					"  Please move back to Setup Build Detail before attempting to access the menu items.",
					7, 4, 2);
			return;
		}
		omApplet.setStatus("Ready");
		// SAVE and BACK have already handled leaving in panelAction. Any other exit resets
		// Action to -1 before calling Back.
		if (((Action != BACK) && (Action != SAVE)) || omApplet.isMenuClicked()) {
			Action = -1;
			Back();
		}
	}

	public void panelEnable(boolean enable) {
	}

	/**
	 * Returns ",save,undo" when canUndo is set and an empty string otherwise, so callers enable
	 * either "back,save,undo" or just "back".
	 */
	public String buttonStatus() {
		String status = new String();

		if (canUndo) {
			status = status + ENABLE_SAVE;
			status = status + ENABLE_UNDO;
		}

		return status;
	}

	public void panelAction(int action) {
		Action = action;
		switch (action) {
		case SAVE:
			if (EditCheck()) {
				Save();
			}
			break;

		case UNDO:
			Undo();
			break;

		case BACK:
			Back();
			break;

		}
	}

	public void setFieldLabel(String inString) {
		JLabel2.setText(inString);
	}

	/**
	 * Button 3 hides the box and reshows this panel. Otherwise only type 1 is handled.
	 */
	public void MessageBox(int action, int button, int type) {

		omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());

		if (button == 3) {
			omApplet.msgbox.visible = false;
			omApplet.showPanel("BrowseDirectories", false);
			omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
			return;
		}

		// For type 1, action 7 returns to the panel whose showing was cancelled; any other action
		// is decided by the button pressed.
		switch (type) {
		case 1:
			// 6 is the value Back passes with the Convert Files prompt. For it, button 1 moves on
			// without saving and button 2 saves first; both go to DSWConversionDetail.
			if (action == 7)
				omApplet.showPanel(omApplet.getCancelledPanelName(), true);
			else if (button == 1) {
				omApplet.msgbox.visible = false;
				if (action == 6) {
					omApplet.showPanel("DSWConversionDetail", false);
					return;
				}
			} else if (button == 2) {
				// The box is marked visible while Save runs and hidden again afterwards.
				omApplet.msgbox.visible = true;
				Save();
				omApplet.msgbox.visible = false;
				if (action == 6) {
					omApplet.showPanel("DSWConversionDetail", false);
					return;
				}
			}
			break;
		}
	}

	public void IDMessageBox(int action, int button, String machine, String userId, String password) {
	}

	public void CustomMessageBox(int action, String label, int type) {
	}

	void Save() {
		// Only the trimmed text reaches the applet, so "  C:\data  " is stored as "C:\data".
		omApplet.setSelectedDirectory(SelectDirectoryEF.getText().trim());
		canUndo = false;
		wasSaved = true;
		omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
	}

	void Undo() {
		// Clearing the field fires the document listener, which sets canUndo and clears wasSaved,
		// so save and undo stay enabled afterwards.
		SelectDirectoryEF.setText("");
	}

	void Back() {
		if (Action == BACK) {
			// Acts only when Action is BACK. It prompts when a path is entered but not saved, and
			// otherwise returns to the previous panel.
			if (SelectDirectoryEF.getText().compareTo("") != 0 && !wasSaved) {
				omApplet.getMessageBox().createMsgBox(this, "Convert Files",
						"Would you like use the selected file, " + SelectDirectoryEF.getText().trim() +
								", for the conversion process?",
						6);
			} else omApplet.showPanel(omApplet.getPreviousPanelLabel(), false);
		}
	}

	void setDirFromTree() {
		String path = DirectoryTR.getSelectedDirectory();

		if (path != null) {
			// Tree paths use '/', converted here to the platform separator: on Windows
			// "C:/work/src" becomes "C:\work\src".
			path = path.replace('/', File.separatorChar);
			// Setting the text also fires SymDoc, which marks the entry as unsaved.
			SelectDirectoryEF.setText(path);
			allowSave = true;
		}
	}

	boolean EditCheck() {
		return true;
	}

	class SymTreeSelection implements TreeSelectionListener {

		public void valueChanged(TreeSelectionEvent event) {
			if (event.getSource() == DirectoryTR)
				DirectoryTR_valueChanged(event);
		}
	}

	void DirectoryTR_valueChanged(TreeSelectionEvent event) {
		setDirFromTree();
		// Set here as well because a null selection leaves the text untouched and fires no
		// document event.
		canUndo = true;
		wasSaved = false;
		omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
	}

	static class SymKey extends java.awt.event.KeyAdapter {
		/**
		 * Kept as a field because a static nested class has no implicit reference to the panel.
		 */
		private final BrowseDirectories owner;

		SymKey(BrowseDirectories browseDirectories) {
			owner = browseDirectories;
		}

		public void keyReleased(java.awt.event.KeyEvent event) {
			// Only key releases in the path field are forwarded, to an empty handler.
			if (event.getSource() == owner.SelectDirectoryEF)
				owner.SelectDirectoryEF_keyReleased(event);
		}
	}

	void SelectDirectoryEF_keyReleased(java.awt.event.KeyEvent event) {
	}

	class SymDoc implements DocumentListener {
		public void insertUpdate(DocumentEvent e) {
			SelectDirectoryEF_changedUpdate(e);
		}

		public void removeUpdate(DocumentEvent e) {
			SelectDirectoryEF_changedUpdate(e);
		}

		public void changedUpdate(DocumentEvent e) {
			SelectDirectoryEF_changedUpdate(e);
		}

		public void SelectDirectoryEF_changedUpdate(DocumentEvent e) {
			// Any insert, removal or attribute change in the path text counts as an unsaved edit.
			canUndo = true;
			wasSaved = false;
			omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
		}
	}
}
