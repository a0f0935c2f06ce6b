package com.elvilix.client;

import com.idoox.soap.SOAPStub;
import com.elvilix.client.containers.RuleContainer;
import com.elvilix.generated.CompilerLinkerManager;
import com.elvilix.generated.Option;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.text.Document;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class BuildTypeDetail extends OMAbstractPanel
	implements OMDialogInterface, OMTreeProcessInterface, OMTableTabInterface{

	/**
	 * This value is passed as the action of the edit-check message box.
	 */
	int Action = -1;

	CompilerLinkerManager clm;

	DefaultMutableTreeNode	currentSelectedNode;
	OptionsTableModel		optionsModel = new OptionsTableModel();

	boolean			canUndo;
	boolean			loadingData;
	boolean			populatedImportTree;
	/**
	 * The available-options combo adds options only while this flag is set.
	 */
	boolean			availableOptionCB_Active;

	OMTree			btTree = new OMTree();
	JComboBox		OperatingSystemCB = new JComboBox();
	JComboBox		FinalTargetCB = new JComboBox();
	JButton			SortBT = new JButton();
	JLabel			SortStatus = new JLabel();
	JTextArea		DependencyExtensionsMLE = new JTextArea();
	JTextField		TargetFileExtensionEF = new JTextField();
	JComboBox		CommandScriptToExecuteCB = new JComboBox();
	JComboBox		TargetNamedBasedOnCB = new JComboBox();
	JComboBox		TargetCreatedInCB = new JComboBox();
	JComboBox		ViewWithCB = new JComboBox();
	JTextArea		DescriptionMLE = new JTextArea();

	OMTable			optionsTBL = new OMTable(this, 4);
	JComboBox		AvailableOptionCB = new JComboBox();
	JButton			AddFlagBT = new JButton();
	JButton			DeleteFlagBT = new JButton();
	OMButton		UpBT = new OMButton();
	OMButton		DownBT = new OMButton();

	JTabbedPane		rTabbedPane = new JTabbedPane();
	OMTree			importTree = new OMTree();
	JButton			ImportExistingBT = new JButton();	

	static class EditCheckException extends Exception {
		String exMessage;
		String exTitle;
		DefaultMutableTreeNode exNode;
		int exCode;
		public static final int UNSPECIFIED = 0;
		private final BuildTypeDetail owner;

		/**
		 * This form leaves the title null and the superclass message unset; getMessage still
		 * returns the default text because it reads exMessage.
		 */
		public EditCheckException (BuildTypeDetail owner) {
			this.owner = owner;
			exCode = UNSPECIFIED;
			exMessage = "An unspecified error occurred while performing an edit check.";
			// The node to reselect falls back to the owner's btNode.
			exNode = owner.btNode;
		}

		public EditCheckException (BuildTypeDetail owner,
								   String title,
								   String message,
								   DefaultMutableTreeNode node) {
			super(message);
			this.owner = owner;
			exTitle = title;
			exMessage = message;
			exNode = node;
			exCode = -1;
		}

		public String getMessage() {return exMessage;}
		public String getTitle() {return exTitle;}
		public DefaultMutableTreeNode getNode() {return exNode;}
		public int getExCode() {return exCode;}
	}

	//Saves the detail of the previously selected node and loads the newly selected one.
	void btTree_valueChanged(TreeSelectionEvent e) {
		if (loadingData) return;
		// A cell edit still in progress is committed first so that DetailFromGUI reads the typed
		// value from the table model.
		if (optionsTBL.isEditing())
			optionsTBL.stopEditSave(true);

		// The node being left is saved before the new one is loaded; if its edit check fails, the
		// method returns and the new node is never loaded.
		TreePath tp = e.getOldLeadSelectionPath();
		if (tp != null) {
			DefaultMutableTreeNode mtn =
				(DefaultMutableTreeNode)tp.getLastPathComponent();

			if (mtn != null) {
				if(rTabbedPane.getSelectedIndex() == 0) {
					try {
						DetailFromGUI(mtn);
					} catch(EditCheckException ex) {
						// Only the one-argument constructor leaves the code at UNSPECIFIED, so the
						// stack trace is printed only for errors raised without a title and
						// message.
						if (ex.getExCode() == EditCheckException.UNSPECIFIED)
							ex.printStackTrace();
						omApplet.getMessageBox().createMsgBox(
							this,
							ex.getTitle(),
							ex.getMessage(),
							Action,
							4,
							2);
						// Selection is forced back to the node that failed the edit check while
						// loadingData is set, so this same handler ignores the resulting selection
						// event instead of saving and loading again.
						loadingData = true;
						SelectNode(ex.getNode(), true);
						loadingData = false;
						return;
					}
				}
			}
		}

		tp = e.getNewLeadSelectionPath();
		if (tp != null) {
			DefaultMutableTreeNode mtn =
				(DefaultMutableTreeNode)tp.getLastPathComponent();

			if (mtn != null) {
				// The current node is tracked even while the import tab is showing, so switching
				// back to the edit tab loads the node selected last.
				currentSelectedNode = mtn;
				if (rTabbedPane.getSelectedIndex() == 0)
					DetailToGUI(mtn);
			}
		}

		omApplet.getButtonPanel().setListEnabled (
			"back" + buttonStatus());
	}


	//Refreshes the button states when the import tree selection changes.
	void importTree_valueChanged(TreeSelectionEvent e) {
		if (loadingData) return;
		omApplet.getButtonPanel().setListEnabled (
			"back" + buttonStatus());
	}


	//This listener delegates to the importTree_treeWillExpand method.
	class SymTreeWillExpand
		implements TreeWillExpandListener {

			//Unused implemented method.
			public void treeWillCollapse(TreeExpansionEvent event) { }

			public void treeWillExpand(TreeExpansionEvent e) {
				Object object = e.getSource();
				if (object == importTree)
					importTree_treeWillExpand(e);
			}
	}

	//This method traps the import tree's "will expand" event and populates its subnodes
	void importTree_treeWillExpand(TreeExpansionEvent e) {

		DefaultMutableTreeNode mtn =
			(DefaultMutableTreeNode)e.getPath().getLastPathComponent();

		// Subnodes are loaded when the node is expanded, and only for import build type nodes;
		// expansion during loading adds nothing.
		if (isImportBuildType(mtn)) {
			if (!loadingData) ImportBuildTasksToGUI(mtn);
		}
	}


	class SymAction
		implements ActionListener {

			public void actionPerformed(ActionEvent event) {
				Object object = event.getSource();
				if (object == AddFlagBT)
					AddFlagBT_actionPerformed(event);
				else if (object == DeleteFlagBT)
					DeleteFlagBT_actionPerformed(event);
				else if (object == SortBT)
					SortBT_actionPerformed(event);
				else if (object == ImportExistingBT)
					ImportExistingBT_actionPerformed(event);
				else if (object == AvailableOptionCB)
					AvailableOptionCB_actionPerformed(event);
				else if (object == UpBT)
					UpBT_actionPerformed(event);
				else if (object == DownBT)
					DownBT_actionPerformed(event);
			}
	}

	void AddFlagBT_actionPerformed(ActionEvent event) {
		if (optionsTBL.isEditing())
			optionsTBL.stopEditSave(true);
		AddOption();
	}

	void DeleteFlagBT_actionPerformed(ActionEvent event) {
		if (optionsTBL.isEditing())
			optionsTBL.stopEditSave(true);
		DeleteOption();
	}

	void SortBT_actionPerformed(ActionEvent e) {
		DefaultMutableTreeNode mtn = (DefaultMutableTreeNode)
			btTree.getLastSelectedPathComponent();

		//put the current node into the buildtype
		if (mtn != null && !loadingData) {
			// An edit-check failure is ignored, and the current node's detail may then be missing
			// from the rebuilt build type.
			try {
				DetailFromGUI(mtn);
			} catch (EditCheckException ex) {
			}
		}

		// The whole build type is read back from the GUI and loaded again to refresh the tree.
		BuildTypeToGUI(BuildTypeFromGUI());
	}

	void ImportExistingBT_actionPerformed(ActionEvent event) {
		AddFromExisting();
	}

	void UpBT_actionPerformed(ActionEvent event) {
		Move(0);
		canUndo = true;	
		omApplet.getButtonPanel().setListEnabled (
			"back" + buttonStatus());
	}

	void DownBT_actionPerformed(ActionEvent event) {
		Move(1);
		canUndo = true;	
		omApplet.getButtonPanel().setListEnabled (
			"back" + buttonStatus());
	}

	void AvailableOptionCB_actionPerformed(ActionEvent event) {
		if (loadingData) return;

		// The option is added only once the popup has closed and a String entry is chosen, so
		// browsing the list does not add an option for each highlighted entry.
		if (availableOptionCB_Active &&
			!AvailableOptionCB.isPopupVisible() &&
			AvailableOptionCB.getSelectedItem() != null &&
			AvailableOptionCB.getSelectedItem() instanceof String) {

			int selectedRow = optionsTBL.getSelectedRow();
			// With no table row selected, nothing is added.
			if (selectedRow >= 0) {
				 AddOption (optionsModel.getFlagAt(selectedRow),
						    AvailableOptionCB.getSelectedItem());
			}
		}
	}

	//This listener delegates to the tabbedPane_stateChanged method.
	class SymChangeListener
		implements ChangeListener {
			public void stateChanged (ChangeEvent e) {
				Object object = e.getSource();
				if (object == rTabbedPane)
					tabbedPane_stateChanged(e);
			}
	}

	//This method updates the import tree when its tabbed pane is selected
	void tabbedPane_stateChanged(ChangeEvent e) {
		if (optionsTBL.isEditing())
			optionsTBL.stopEditSave(true);

		//Import tab is selected
		if(rTabbedPane.getSelectedIndex() == 1) {
			// Edit-check failures are ignored here, so switching tabs never blocks on invalid
			// data.
			if (!loadingData) {
				try { DetailFromGUI(currentSelectedNode);
				} catch(EditCheckException ex) { }
			}
			//only populate the first time we select this tab
			if (!populatedImportTree)
				ImportBuildTypesToGUI();
		} else if (rTabbedPane.getSelectedIndex() == 0) {
			//the edit tab is selected, load our data
			DetailToGUI(currentSelectedNode);
		}
	}

	//Routes mouse clicks on the tree, the available options combo and the options table
	//to their handlers
	static class SymMouse extends MouseAdapter {
		private final BuildTypeDetail owner;

		SymMouse(BuildTypeDetail owner) { this.owner = owner; }

		public void mouseClicked(MouseEvent e) {
			Object object = e.getSource();
			if (object == owner.btTree)
				owner.btTree_mouseClicked(e);
			else if (object == owner.AvailableOptionCB)
				owner.AvailableOptionCB_mouseClicked(e);
			else if (object == owner.optionsTBL)
				owner.optionsTBL_mouseClicked(e);
		}
		
		//Listens for a buttonRelease in tree - if the back button should be enabled
		//or not
		public void mouseReleased(MouseEvent e) {
			Object object = e.getSource();
			if (object == owner.btTree ||
				object == owner.optionsTBL) {

				owner.omApplet.getButtonPanel().setListEnabled (
					"back" + owner.buttonStatus());
			}
		}
	}

	//***** TREE MOUSE PRESSED/CLICKED **** //
	void btTree_mouseClicked(MouseEvent e) {
		int row = btTree.getRowForLocation(e.getX(), e.getY());
		TreePath tp = btTree.getPathForLocation(e.getX(), e.getY());

		//if the tree isn't enabled, then do nothing
		if (!btTree.isEnabled())
			return;
	
		//stop the current edit - if any
		if (optionsTBL.isEditing())
			optionsTBL.stopEditSave(true);

		// A row of -1 means the click hit no node; the button states are still refreshed below.
		if(row != -1) {
			btTree.setSelectionPath(tp);

			DefaultMutableTreeNode mtn = (DefaultMutableTreeNode)
				btTree.getLastSelectedPathComponent();

			//if we selected something that doesn't exist anymore - ignore
			if ( mtn == null )
				return;

			// A double click opens an editor or adds a rule, depending on which kind of node was
			// hit.
			if (e.getClickCount() == 2) {
				if (isAddOptionGroupMessage(mtn) || isOptionGroup(mtn)) {
					Edit(mtn);
				} else if (isAddRuleMessage(mtn)) {
					AddRule();
				} else if (isAddTaskMessage(mtn)) {
					Edit(mtn);
				}
			}
		} 
		omApplet.getButtonPanel().setListEnabled (
			"back" + buttonStatus());
	}

	//***** OPTION TABLE MOUSE PRESSED/CLICKED **** //

	void optionsTBL_mouseClicked(MouseEvent e) {
		//if the user single clicked on a flags active check box, then toggle it.
		if (e.getClickCount() == 1 &&
			!optionsTBL.isEditing() &&
			 optionsTBL.getSelectedColumn() == 3) {

			ToggleFlagCellEditor(2);
		}

		// Any click in the table counts as a change, even when nothing was altered.
		canUndo = true;
		omApplet.getButtonPanel().setListEnabled (
			"back" + buttonStatus());
	}

	void AvailableOptionCB_mouseClicked(MouseEvent e) {
		//only do this if the combo is showing
		if (AvailableOptionCB.isShowing() &&
			AvailableOptionCB.getSelectedItem() != null &&
			AvailableOptionCB.getSelectedItem() instanceof String) {

			int selectedRow = optionsTBL.getSelectedRow();
			if (selectedRow >= 0) {
				 AddOption (optionsModel.getFlagAt(selectedRow),
							AvailableOptionCB.getSelectedItem());
			}
		}
	}

	//This listener delegates to the itemStateChanged method of whatever
	//combo box was changed.
	class SymItem
		implements ItemListener {

			public void itemStateChanged (ItemEvent e) {
				Object object = e.getSource();
				if(object == OperatingSystemCB)
					OperatingSystemCB_itemStateChanged(e);
				else if(object == FinalTargetCB)
					FinalTargetCB_itemStateChanged(e);
				else if(object == ViewWithCB)
					ViewWithCB_itemStateChanged(e);
				else if(object == AvailableOptionCB)
					AvailableOptionCB_itemStateChanged(e);
				else if(object == CommandScriptToExecuteCB)
					CommandScriptToExecuteCB_itemStateChanged(e);
				else if(object == TargetCreatedInCB)
					TargetCreatedInCB_itemStateChanged(e);
				else if(object == TargetNamedBasedOnCB)
					TargetNameBasedOnCB_itemStateChanged(e);
			}

			//This method is called whenever the FinalTarget combo box is changed;
			//it marks the build type as unsorted.
			private void FinalTargetCB_itemStateChanged(ItemEvent e) {
				// Only SELECTED events are handled, so a change in the combo acts once and not
				// also on the DESELECTED event; changes while the message box is showing are
				// ignored.
				if (e.getStateChange() == ItemEvent.SELECTED &&
					!omApplet.msgbox.isVisible()) {

					if (!loadingData) {
						SortStatus.setText("UNSORTED");
						canUndo = true;
						omApplet.getButtonPanel().setListEnabled (
							"back" + buttonStatus());
					}
				}
			}

			//This method is called whenever the OperatingSystem combo box is changed.
			private void OperatingSystemCB_itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED &&
					!omApplet.msgbox.isVisible()) {

					if (!loadingData) {
						canUndo = true;
						omApplet.getButtonPanel().setListEnabled (
							"back" + buttonStatus());
					}
				}
			}

			//This method is called whenever the ViewWithCB combo box is changed.
			private void ViewWithCB_itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED &&
					!omApplet.msgbox.isVisible()) {

					//when the ViewWith changes, add the inherited options for the new selection
					if (!loadingData) {
						// Only a change made by the user adds inherited options; values set during
						// loading do not.
						AddInheritedOptions((String) ViewWithCB.getSelectedItem());
					} // end if (!loadingData)
				}
			}

			//This method is called whenever the CommandScriptToExecute combo box is changed.
			private void CommandScriptToExecuteCB_itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED &&
					!omApplet.msgbox.isVisible()) {

					//when the rule changes, load its available options into the
					//available options combo.
					if (!loadingData && currentSelectedNode != null && isRule(currentSelectedNode)) {
						startWaitMode("Retrieving Flags...");
						// The SOAP stub is created on first use and kept in clm; its address is
						// taken from getKBAddress at that moment.
						if (clm == null) {
							clm = new CompilerLinkerManager();
							((SOAPStub)clm).setAddress( omApplet.getKBAddress() );
						}

						// Without a rule container for the node, the available options are left
						// unchanged.
						RuleContainer rc = getRuleContainer(currentSelectedNode);
						if (rc != null)
							AvailableOptionsToGUI(rc.getAvailableOptions(
												  clm, CommandScriptToExecuteCB.getSelectedItem().toString()));

						canUndo = true;
						omApplet.getButtonPanel().setListEnabled (
							"back" + buttonStatus());

						endWaitMode();
					}
				}
			}

			//***** AVAILABLE OPTIONS CB ITEM SELECTED **** //
			private void AvailableOptionCB_itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED &&
					!omApplet.msgbox.isVisible()) {

					//only do this if we are actually editing a rule
					if (!loadingData               && 
						currentSelectedNode != null && 
						isRule(currentSelectedNode) &&
						availableOptionCB_Active &&
						AvailableOptionCB.getSelectedItem() != null) {

						int selectedRow = optionsTBL.getSelectedRow();
						if (selectedRow >= 0) {
							Option flag = optionsModel.getFlagAt(selectedRow);
							AddOption (flag, AvailableOptionCB.getSelectedItem());
						}
					}
				}		
			}

			//When the user changes where the target file is created,
			//set the flag indicating the data has changed
			private void TargetCreatedInCB_itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED &&
					!omApplet.msgbox.isVisible()) {

					if (!loadingData) {
						canUndo = true;
						omApplet.getButtonPanel().setListEnabled (
							"back" + buttonStatus());
					}
				}
			}

			//When the user changes what the target file name is based on,
			//set the flag indicating the data has changed
			private void TargetNameBasedOnCB_itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED &&
					!omApplet.msgbox.isVisible()) {

					if (!loadingData) {
						canUndo = true;
						omApplet.getButtonPanel().setListEnabled (
							"back" + buttonStatus());
					}
				}
			}
		
	}

	//This listener delegates document changes of the text fields to their handlers.
	protected class SymDoc implements DocumentListener {
		/**
		 * Inserts, removals and attribute changes all go to the same handlers, so any text change
		 * marks the data as changed.
		 */
		public void insertUpdate (DocumentEvent e) {
			Document document = e.getDocument();
			if (document.equals(DescriptionMLE.getDocument()))
				DescriptionMLE_changedUpdate(e);

			if (document.equals(DependencyExtensionsMLE.getDocument()))
				DependencyExtensionsMLE_changedUpdate(e);

			if (document.equals(TargetFileExtensionEF.getDocument()))
				TargetFileExtensionEF_changedUpdate(e);
		}

		public void removeUpdate (DocumentEvent e) {
			Document document = e.getDocument();
			if (document.equals(DescriptionMLE.getDocument()))
				DescriptionMLE_changedUpdate(e);

			if (document.equals(DependencyExtensionsMLE.getDocument()))
				DependencyExtensionsMLE_changedUpdate(e);

			if (document.equals(TargetFileExtensionEF.getDocument()))
				TargetFileExtensionEF_changedUpdate(e);
		}

		public void changedUpdate (DocumentEvent e) {
			Document document = e.getDocument();
			if (document.equals(DescriptionMLE.getDocument()))
				DescriptionMLE_changedUpdate(e);

			if (document.equals(DependencyExtensionsMLE.getDocument()))
				DependencyExtensionsMLE_changedUpdate(e);

			if (document.equals(TargetFileExtensionEF.getDocument()))
				TargetFileExtensionEF_changedUpdate(e);
		}
	}

	// This method is called whenever the document (The description) is changed.
	void DescriptionMLE_changedUpdate(DocumentEvent e) {
		// Text set while loading a node is not a user change.
		if (loadingData) return;

		canUndo = true;
		omApplet.getButtonPanel().setListEnabled (
			"back" + buttonStatus());
	}

	// This method is called whenever the document (The dependencyExtensions) is changed.
	void DependencyExtensionsMLE_changedUpdate(DocumentEvent e) {
		if (loadingData) return;

		canUndo = true;
		omApplet.getButtonPanel().setListEnabled (
			"back" + buttonStatus());
	}

	// This method is called whenever the document (The targetFileExtension) is changed.
	void TargetFileExtensionEF_changedUpdate(DocumentEvent e) {
		if (loadingData) return;

		canUndo = true;
		omApplet.getButtonPanel().setListEnabled (
			"back" + buttonStatus());
	}
}
