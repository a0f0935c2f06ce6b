/*
 * Lets the user choose and save a build directory, either by typing a path into a text field or by
 * picking it in a file tree, and registers itself with the applet as "WorkingDirDetail". Tree
 * selections copy the path into the field. Every field edit refreshes the save and undo buttons by
 * comparing the field to the button panel's stored build directory. Save and Enter first run
 * EditCheck, which rejects empty, missing or root paths through message boxes. Save stores the
 * path in the button panel, the file manager and the user record on the server. panelStop and Back
 * hold the user here when the path is blank or unsaved, and MessageBox routes the replies.
 */
package com.elvilix.client;

import com.idoox.soap.SOAPStubException;
import com.elvilix.generated.User;
import com.elvilix.generated.UserManager;
import com.elvilix.integration.OMFileManager;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class WorkingDirDetail extends OMAbstractPanel implements
		OMDialogInterface
{
	/**
	 * buttonStatus appends the tokens below to this empty prefix. It gives "" for an unchanged
	 * field, or ",save,undo" once the field differs from the saved directory.
	 */
	static final String ENABLED_BUTTONS = "";

	static final String ENABLE_SAVE = ",save";

	static final String ENABLE_UNDO = ",undo";

	protected static Object syncObj = new Object();

	OMMessageBox msgbox = null;

	/**
	 * Holds the last action passed to panelAction, or MENU while a menu click is handled; -1 means
	 * none. It decides what panelStop and Back do, and EditCheck passes it as the action of the
	 * boxes it raises.
	 */
	int Action = -1;

	/**
	 * Holds the field text while Save or Back works on it, and is reset to null after Back and on
	 * reload.
	 */
	String NewWorkDir;

	boolean allowSave;

	/**
	 * Set in panelStart when no build directory is stored yet. Only Save clears it, and Save then
	 * shows AboutScreen.
	 */
	boolean newUser;

	/**
	 * Created on the first Save and reused afterward, with its address taken from the applet.
	 */
	UserManager um;

	public WorkingDirDetail(OMApplet a)
	{
		a.addPanel(this, "WorkingDirDetail");
		setVisible(false);
		setOpaque(false);
		setLayout(null);
		setSize(450, 400);
		WorkDirectoryEF.setOpaque(false);
		add(WorkDirectoryEF);
		WorkDirectoryEF.setBounds(120, 60, 300, 24);
		JLabel2.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		JLabel2.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		JLabel2.setText("Build Directory");
		add(JLabel2);
		JLabel2.setBounds(122, 45, 125, 14);
		add(JScrollPane1);
		JScrollPane1.setBounds(120, 119, 300, 224);
		DirectoryTR.setOpaque(false);
		JScrollPane1.getViewport().add(DirectoryTR);
		DirectoryTR.setBounds(0, 0, 297, 183);

		initialize();

		SymTreeSelection lSymTreeSelection = new SymTreeSelection();
		DirectoryTR.addTreeSelectionListener(lSymTreeSelection);

		SymKey lSymKey = new SymKey(this);
		WorkDirectoryEF.addKeyListener(lSymKey);
		// The document listener reacts to every text change, whether typed or set by code such as
		// Undo. The key listener handles only Enter.
		WorkDirectoryEF.getDocument().addDocumentListener(new SymDoc());
		allowSave = false;

	}

	JTextField WorkDirectoryEF = new JTextField();

	JLabel JLabel2 = new JLabel();

	JScrollPane JScrollPane1 = new JScrollPane();

	OMFileTree DirectoryTR = new OMFileTree();

	public void initialize()
	{

		JScrollPane1.setBorder(null);
		JScrollPane1.setOpaque(false);
		JScrollPane1.getViewport().setOpaque(false);
		JScrollPane1.getVerticalScrollBar().setOpaque(false);
		JScrollPane1.getHorizontalScrollBar().setOpaque(false);
		DirectoryTR.setOpaque(false);
		DirectoryTR.ClearList("");
	}

	public void panelStart()
	{
		panelEnable(true);
		// An empty stored build directory marks a first-time user. The flag is not reset here, so
		// it stays set until a Save.
		if (omApplet.getButtonPanel().getBuildDir().compareToIgnoreCase("") == 0)
			newUser = true;
		// reload is an inherited flag. When it is set, the tree is rebuilt from the root
		// directories and the field is refilled with the stored build directory, which discards
		// earlier unsaved text.
		if (reload)
		{
			reload = false;
			NewWorkDir = null;
			DirectoryTR.ClearList("");
			DirectoryTR.setApplet(omApplet);
			DirectoryTR.getRootDirs();
			DirectoryTR.setEnabled(true);
			omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
			WorkDirectoryEF.setText(omApplet.getButtonPanel().getBuildDir());
		}

		Runnable doWorkRunnable = new Runnable()
		{
			public void run()
			{
				WorkDirectoryEF.grabFocus();
			}
		};
		// Focus is requested through invokeLater, so it runs after the events already queued.
		SwingUtilities.invokeLater(doWorkRunnable);

		allowSave = false;
		// Refreshes the buttons on every start, reload or not, so they match the current field
		// text.
		omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());

	}

	public void panelStop()
	{
		omApplet.setStatus("Ready");

		// && binds before ||, so this reads (Action != BACK && Action != SAVE) || menu clicked. A
		// menu click always runs Back, and otherwise BACK and SAVE skip it.
		if (Action != BACK && Action != SAVE
				|| omApplet.isMenuClicked())
		{
			// Resetting Action first means Back's own BACK branch never runs from here; Back may
			// still set MENU again.
			Action = -1;
			Back();
		}

	}

	public void panelEnable(boolean b)
	{// Included for interface support
	}

	public String buttonStatus()
	{

		String b = new String();
		// With field "/b" and stored "/a", CanUndo is true and the result is ",save,undo".
		if (CanUndo())
		{
			b += ENABLE_SAVE;
			b += ENABLE_UNDO;
		}

		return b;
	}

	public void setLabels(String labl1, String labl2)
	{

		// Only the second label is used. Null restores the default text, which Back relies on by
		// passing two nulls.
		if (labl2 == null)
			labl2 = "Build Directory";
		JLabel2.setText(labl2);

	}

	public void panelAction(int a)
	{
		// Recorded before acting, so panelStop, Back and the boxes raised by EditCheck see which
		// action started them.
		Action = a;
		switch (a)
		{
		case SAVE:
		{
			// Save runs only if EditCheck passes. A failing check has already raised a message
			// box, and the reply to that box finishes the work in MessageBox.
			if (EditCheck())
				Save();
			break;
		}
		case UNDO:
		{
			Undo();
			break;
		}
		default:
		{
		}
		}
	}

	public void MessageBox(int action, int button, int type)
	{

		// Every reply refreshes the buttons from the current field text before it is handled.
		omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
		if (button == 3)
		{

			omApplet.msgbox.visible = false;
			omApplet.showPanel("WorkingDirDetail", false);

			return;
		}

		// Type 2 boxes here come from EditCheck, the directory creation error and the Save error.
		// In them, button 1 dismisses, and button 2 tries to create the typed directory and then
		// saves.
		if (type == 2)
		{
			if (button == 1)
			{
				omApplet.msgbox.visible = false;
				// Action 7 returns to the panel whose display was cancelled, action 6 goes to the
				// previous panel, and any other action stays here.
				if (action == 7)
				{
					omApplet.showPanel(omApplet.getCancelledPanelName(),
							true);
				} else if (action == 6)
				{
					omApplet.showPanel(omApplet.getPreviousPanelLabel(),
							false);
				} else
				{
					omApplet.showPanel("WorkingDirDetail", false);
				}
				return;
			} else if (button == 2)
			{
				omApplet.msgbox.visible = false;
				String dir = WorkDirectoryEF.getText();

				File f = new File(dir);
				// mkdirs also creates missing parents. On failure the same action is passed to the
				// error box, so the reply to that box still routes to the same destination.
				if (!f.mkdirs())
				{
					omApplet
							.getMessageBox()
							.createMsgBox(
									this,
									"Create Directory Error!",
									"The attempt to create "
											+ dir
											+ " failed.  Please confirm that you have write access for the directory you wish to create.",
									action, 4, 2);
					return;
				} else
				{
					// The directory now exists, so EditCheck can only reject an empty or root path
					// before Save.
					if (EditCheck())
					{
						Save();
					}

					if (action == 7)
					{
						omApplet.showPanel(omApplet
								.getCancelledPanelName(), true);
					} else if (action == 6)
					{
						omApplet.showPanel(omApplet.getPreviousPanelLabel());
					} else
					{
						// With no pending navigation, the tree is moved to the newly created
						// directory.
						DirectoryTR
								.selectDirectory(WorkDirectoryEF.getText());
					}
				}
			}
		}

		// Type 1 boxes are raised by Back with action 7. Button 1 leaves without saving, and
		// button 2 saves first.
		if (type == 1)
		{
			if (button == 1)
			{
				omApplet.msgbox.visible = false;
				if (action == 7)
				{
					omApplet.showPanel(omApplet.getCancelledPanelName(),
							true);
				} else if (action == 6)
				{
					omApplet.showPanel(omApplet.getPreviousPanelLabel(),
							false);
				}

				return;

			} else if (button == 2)
			{
				omApplet.msgbox.visible = true;
				if (EditCheck())
				{

					Save();

					omApplet.msgbox.visible = false;
					if (!newUser)
					{
						if (action == 7)
						{
							omApplet.showPanel(omApplet
									.getCancelledPanelName(), true);
						} else if (action == 6)
						{
							omApplet
									.showPanel(omApplet
											.getPreviousPanelLabel());
						}
					}
				}
				return;
			}
		}
	}

	public void IDMessageBox(int action,
			int button,
			String machine, String userId, String password)
	{// Included for interface support
	}

	public void CustomMessageBox(int action, String label,
			int type)
	{// Included for interface support
	}

	void Save()
	{
		omApplet.setStatus("Saving...");
		// The field text is copied to the button panel before the server call. This makes CanUndo
		// false, so the later buttonStatus is empty.
		NewWorkDir = WorkDirectoryEF.getText();
		omApplet.getButtonPanel().setBuildDir(NewWorkDir);
		omApplet.getFileManager().setCurrentPath(NewWorkDir);

		try
		{

			if (um == null)
			{
				um = new UserManager();
				um.setAddress(omApplet.getKBAddress());
			}
			// The current user's record is fetched, given the new directory and written back
			// through the same UserManager.
			User u = um.getUser(omApplet.getUser());
			if (u != null)
				u.setBuildDirectory(NewWorkDir);
			um.setUser(u);

		} catch (SOAPStubException se)
		{
			// On a SOAPStubException the button panel and file manager keep the new path set above
			// and an error box is shown. The status below still reads Save Complete.
			System.err.println(se.getMessage());
			omApplet.getMessageBox().createMsgBox(
					this,
					"Communication Error",
					"A communication error has occured while attempting to contact the "
							+ omServerInterface.getLicensedProduct()
							+ " Knowledge Base server." + se.getMessage(),
					6, 4, 2);
			se.printStackTrace();
		}

		allowSave = false;
		omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
		omApplet.setStatus("Save Complete");
		// A first-time user goes on to AboutScreen after the first save.
		if (newUser)
		{
			newUser = false;
			omApplet.getPanel("AboutScreen");

			omApplet.showPanel("AboutScreen", true);
		}
	}

	void Undo()
	{

		// Restores the field from the stored build directory. The resulting document events
		// refresh the buttons, which end up empty because the field matches again.
		String value = omApplet.getButtonPanel().getBuildDir();
		WorkDirectoryEF.setText(value);
		DirectoryTR.clearSelection();
		allowSave = false;

	}

	void Back()
	{
		String value = omApplet.getButtonPanel().getBuildDir();

		NewWorkDir = WorkDirectoryEF.getText();
		// A blank or changed field is only acted on when a menu click is pending. Otherwise Back
		// falls through to resetting the label.
		if (NewWorkDir.compareToIgnoreCase("") == 0)
		{
			// If our Build Directory is blank, then force the user to enter a
			// Build Directory
			if (omApplet.isMenuClicked())
			{
				// Action MENU routes the reply to the branch that restores the cancelled panel.
				Action = MENU;
				// cancelShowPanel stops the pending menu navigation so the box keeps the user
				// here. The box carries action 7, which MessageBox maps to the cancelled panel.
				omApplet.cancelShowPanel();

				omApplet.getMessageBox().createMsgBox(this,
						"Null Build Directory Warning",
						"Please enter your Build Directory.",
						7, 4, 1);
				return;
			}
		} else
		{

			if (value.compareTo(NewWorkDir) != 0)
			{
				if (omApplet.isMenuClicked())
				{
					if (newUser)
					{
						// A new user gets only a warning, and Action is not set to MENU, so
						// leaving is refused until the directory is saved.
						omApplet.cancelShowPanel();

						omApplet.getMessageBox().createMsgBox(this,
								"Save Warning", "Please save your Build Directory.",
								7, 4, 1);

						return;
					}

					Action = MENU;
					omApplet.cancelShowPanel();

					// Asks whether to save before leaving. The reply carries action 7, which
					// MessageBox maps to the cancelled panel.
					omApplet
							.getMessageBox()
							.createMsgBox(this,
									"Save Build Directory",
									"Would you like to save the Build Directory before leaving?",
									7);

					return;
				}
			} else if (Action == BACK)
			{
				// With an unchanged path, the Back action goes straight to the previous panel.
				omApplet.showPanel(omApplet.getPreviousPanelLabel());
			}
		}

		// Every path that does not return restores the default label and drops the working copy of
		// the path.
		setLabels(null, null);
		NewWorkDir = null;
	}

	void setDirFromTree()
	{
		String sel = DirectoryTR.getSelectedDirectory();
		if (sel != null)
		{
			// Tree paths use '/' and are converted to the platform separator; on Windows "C:/src"
			// becomes "C:\src".
			sel = sel.replace('/', File.separatorChar);
			WorkDirectoryEF.setText(sel);
			allowSave = true;
		}
	}

	boolean EditCheck()
	{

		// On a menu click, any message box raised below carries action MENU.
		if (omApplet.isMenuClicked())
			Action = MENU;
		String af = WorkDirectoryEF.getText();
		OMFileManager fm = omApplet.getFileManager();

		// Checks run in the order empty, missing, root. Each failure raises one message box and
		// returns false, so one call raises at most one box.
		if (af.compareTo("") == 0)
		{
			omApplet.getMessageBox().createMsgBox(this, "Empty Field Warning",
					"The Working Directory field is empty.", Action,
					4, 2);
			return false;
		}

		// A missing path gets a type 2 box, and a button 2 reply to it creates the directory and
		// then saves.
		if (!fm.doesExist(af))
		{
			omApplet
					.getMessageBox()
					.createMsgBox(
							this,
							"Create Build Directory",
							af
									+ " does not exist.  Would you like to create it?",
							Action, 2, 2);
			return false;
		}

		// && binds before ||. Where the separator is '/', a one-character path is rejected. Where
		// it is '\', paths of up to three characters such as "C:\" are rejected.
		if (File.separatorChar == '/'
				&& af.length() == 1
				|| File.separatorChar == '\\' && af.length() <= 3)
		{

			omApplet.getMessageBox().createMsgBox(
					this,
					"Root Directory Restriction",
					af
							+ " is a root directory. "
							+ omServerInterface.getLicensedProduct()
							+ " does not allow the Build Directory to be assigned to a root directory.",
					Action, 4, 2);
			return false;
		}
		return true;
	}

	boolean CanUndo()
	{

		// The comparison is exact and case-sensitive, so "/A" against "/a" counts as a change.
		if (WorkDirectoryEF.getText().compareTo(
				omApplet.getButtonPanel().getBuildDir()) != 0)
			return true;
		return false;
	}

	class SymTreeSelection implements TreeSelectionListener
	{

		public void valueChanged(TreeSelectionEvent event)
		{
			Object object = event.getSource();
			allowSave = true;
			if (object == DirectoryTR)
				DirectoryTR_valueChanged(event);
		}
	}

	void DirectoryTR_valueChanged(TreeSelectionEvent event)
	{
		setDirFromTree();
		allowSave = true;
		omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
	}

	static class SymKey extends KeyAdapter
	{
		/**
		 * SymKey is static and keeps an explicit reference to the panel, while SymTreeSelection
		 * and SymDoc are inner classes that use the enclosing instance.
		 */
		private final WorkingDirDetail adaptee;

		SymKey(WorkingDirDetail adaptee)
		{
			this.adaptee = adaptee;
		}

		public void keyReleased(KeyEvent event)
		{
			Object object = event.getSource();
			if (object == adaptee.WorkDirectoryEF)
				adaptee.WorkDirectoryEF_keyReleased(event);
		}
	}

	void WorkDirectoryEF_keyReleased(KeyEvent event)
	{
		// Enter key
		if (event.getKeyCode() == KeyEvent.VK_ENTER)
		{
			// Enter validates the typed path and, when it passes, shows it selected in the tree.
			// Nothing is saved here.
			if (EditCheck())
			{
				DirectoryTR.selectDirectory(WorkDirectoryEF.getText());
			}
		}

	}

	class SymDoc implements DocumentListener
	{

		public void insertUpdate(DocumentEvent event)
		{
			allowSave = true;
			WorkingDirectoryEF_changedUpdate(event);
		}

		public void removeUpdate(DocumentEvent event)
		{
			allowSave = true;
			WorkingDirectoryEF_changedUpdate(event);
		}

		public void changedUpdate(DocumentEvent event)
		{
			allowSave = true;
			WorkingDirectoryEF_changedUpdate(event);
		}

		public void WorkingDirectoryEF_changedUpdate(DocumentEvent event)
		{
			// All three document events end here, so the buttons follow every change to the field.
			omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
		}
	}

}
