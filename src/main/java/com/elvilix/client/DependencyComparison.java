/*
 * Swing panel that shows the dependencies of two build targets side by side and lets the user
 * copy, delete, undo and save them. setTargets must run first: it keeps each target's dependency
 * array as a baseline and copies it into a working Vector. TargetsToGUI renders the Vectors into
 * the two list models as "task:  name" strings, and those strings are also the keys that Delete
 * and the copy handlers use to find entries. equalsDependencies compares each Vector with its
 * baseline to decide whether Save writes anything and whether Back asks to save. After every
 * change the shared button panel is recomputed from canUndo and the list selections.
 */
package com.elvilix.client;

import com.elvilix.generated.BuildTask;
import com.elvilix.generated.BuildType;
import com.elvilix.integration.OMDependency;
import com.elvilix.integration.OMTarget;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import org.exolab.castor.xml.Marshaller;

public class DependencyComparison extends OMAbstractPanel implements OMDialogInterface {
	OMApplet omApplet;

	/**
	 * List models behind the two JLists, cleared and refilled by TargetsToGUI.
	 */
	DefaultListModel tgtOneModel = new DefaultListModel();
	DefaultListModel tgtTwoModel = new DefaultListModel();

	/**
	 * Targets being compared; Save writes them to files and Undo reloads them through setTargets.
	 */
	OMTarget TargetOne, TargetTwo;
	/**
	 * Baseline dependencies as last loaded or saved; equalsDependencies sorts these arrays in
	 * place, so their order can change.
	 */
	OMDependency[] depOneArray, depTwoArray;
	/**
	 * Working copies that Delete and the copy handlers edit; nothing reaches the targets until
	 * Save.
	 */
	Vector depOneVector, depTwoVector;
	/**
	 * Display strings in the same order as the Vectors and list models, so a selected list index
	 * can be used directly as an index here.
	 */
	String[] depNamesOne, depNamesTwo;
	/**
	 * Set as a side effect of equalsDependencies and read by Save to pick which targets to write.
	 */
	boolean oneIsEqual, twoIsEqual;
	/**
	 * True after an unsaved edit; it adds save and undo to the button list.
	 */
	boolean canUndo;
	/**
	 * Set while TargetsToGUI rebuilds the models and cleared when it ends.
	 */
	boolean CodeUpdate = true;
	/**
	 * Last action passed to panelAction, or -1; panelStop and Back check it for BACK.
	 */
	int Action = -1;

	/**
	 * Button lists are comma-joined names: with canUndo set and a selection in list one, "back," +
	 * ",save" + ",undo" + ",delete" gives "back,,save,undo,delete".
	 */
	static final String ENABLED_BUTTONS = "back,";
	static final String DISABLED_BUTTONS = "";
	static final String ENABLE_UNDO = ",undo";
	static final String ENABLE_DELETE = ",delete";
	static final String ENABLE_SAVE = ",save";

	/**
	 * Joins parent build task and dependency name, so task "compile" and name "lib" show as
	 * "compile:  lib"; Delete and the copy handlers rebuild the same string to match entries.
	 */
	static final String TASK_DEP_DELIMITER = ":  ";

	/** Creates new form */
	public DependencyComparison(OMApplet applet) {
		super();
		// Registers under the name that MessageBox later passes to showPanel to return here.
		applet.addPanel(this, "DependencyComparison");
		// A null layout means every component below is placed by its explicit bounds.
		setLayout(null);
		setSize(450, 400);
		add(JScrollPane1);
		JScrollPane1.setBounds(18, 31, 420, 157);
		JScrollPane1.getViewport().add(TargetOneLST);
		TargetOneLST.setBounds(0, 0, 417, 154);
		add(JScrollPane2);
		JScrollPane2.setBounds(18, 225, 420, 157);
		JScrollPane2.getViewport().add(TargetTwoLST);
		TargetTwoLST.setBounds(0, 0, 417, 154);
		UpBT.setText("");
		UpBT.setActionCommand("Down");
		UpBT.setOpaque(false);
		add(UpBT);
		UpBT.setBounds(410, 190, 30, 33);
		TargetOneLBL.setText("Target One");
		add(TargetOneLBL);
		TargetOneLBL.setBounds(18, 3, 325, 27);
		DownBT.setText("Copy");
		DownBT.setActionCommand("Down");
		DownBT.setOpaque(false);
		add(DownBT);
		DownBT.setBounds(340, 190, 70, 33);
		TargetTwoLBL.setText("Target Two");
		add(TargetTwoLBL);
		TargetTwoLBL.setBounds(18, 197, 325, 27);
		// Runs after the components are added and before the listeners are attached, so the models
		// and icons are in place before any event arrives.
		initialize(applet);
		SymAction lSymAction = new SymAction();
		UpBT.addActionListener(lSymAction);
		DownBT.addActionListener(lSymAction);
		SymFocus aSymFocus = new SymFocus(this);
		TargetOneLST.addFocusListener(aSymFocus);
		TargetTwoLST.addFocusListener(aSymFocus);
		SymListSelection lSymListSelection = new SymListSelection();
		TargetOneLST.addListSelectionListener(lSymListSelection);
		TargetTwoLST.addListSelectionListener(lSymListSelection);
		SymKey aSymKey = new SymKey(this);
		TargetOneLST.addKeyListener(aSymKey);
		TargetTwoLST.addKeyListener(aSymKey);
	}

	/**
	 * Field initializers run before the constructor body, so these components already exist when
	 * the constructor lays them out.
	 */
	JScrollPane JScrollPane1 = new JScrollPane();
	JList TargetOneLST = new JList();
	JScrollPane JScrollPane2 = new JScrollPane();
	JList TargetTwoLST = new JList();
	OMButton UpBT = new OMButton();
	JLabel TargetOneLBL = new JLabel();
	OMButton DownBT = new OMButton();
	JLabel TargetTwoLBL = new JLabel();

	void initialize(OMApplet omApplet) {
		this.omApplet = omApplet;
		UpBT.setIcon(omApplet.getResourceManager().getImage("image.up"));
		DownBT.setIcon(omApplet.getResourceManager().getImage("image.down"));
		JScrollPane1.setBorder(new OMScrollPaneBorder(JScrollPane1, Color.black));
		JScrollPane1.setOpaque(MakeOpaque);
		JScrollPane1.getViewport().setOpaque(false);
		JScrollPane1.getVerticalScrollBar().setOpaque(false);
		JScrollPane2.setBorder(new OMScrollPaneBorder(JScrollPane1, Color.black));
		JScrollPane2.setOpaque(MakeOpaque);
		JScrollPane2.getViewport().setOpaque(false);
		JScrollPane2.getVerticalScrollBar().setOpaque(false);
		TargetOneLST.setOpaque(false);
		TargetTwoLST.setOpaque(false);
		// Binding the shared models lets TargetsToGUI update the lists just by changing the
		// models.
		TargetOneLST.setModel(tgtOneModel);
		TargetTwoLST.setModel(tgtTwoModel);
		TargetOneLST.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		TargetTwoLST.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Tab moves focus between the two lists, which drives SymFocus.
		TargetOneLST.setNextFocusableComponent(TargetTwoLST);
		TargetTwoLST.setNextFocusableComponent(TargetOneLST);
	}

	/**
	 * Enables or disables the lists and both copy buttons; when enabling, the button panel list is
	 * rebuilt from current state, and when disabling it gets the empty list.
	 */
	public void panelEnable(boolean flag) {
		TargetOneLST.setEnabled(flag);
		TargetTwoLST.setEnabled(flag);
		UpBT.setEnabled(flag);
		DownBT.setEnabled(flag);
		if (flag)
			omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
		else
			omApplet.getButtonPanel().setListEnabled(DISABLED_BUTTONS);
		setEnabled(flag);
	}

	public void panelStart() {
		// When reload is set, pending edits are dropped from the button state and the lists are
		// rebuilt from the current Vectors.
		if (reload) {
			reload = false;
			canUndo = false;
			TargetsToGUI();
		}
		// Clearing both selections makes buttonStatus leave delete and both copy buttons off.
		TargetOneLST.clearSelection();
		TargetTwoLST.clearSelection();
		omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
	}

	public void panelStop() {
		// Leaving through the menu is cancelled here and a warning is shown with action id 7.
		if (omApplet.isMenuClicked()) {
			omApplet.cancelShowPanel();
			omApplet.clearMenuClicked();

			omApplet.getMessageBox().createMsgBox(this, "MENU WARNING",
					"The Menu is unavailable from this screen.  " + "Please move back to Setup Build Detail before "
							+ "attempting to access the menu items.",
					7, 4, 2);
			return;
		}
		if (Action != BACK) {
			Action = -1;
			Back();
		} else
			omApplet.setStatus("Ready");
	}

	/**
	 * Builds the button list from canUndo and the selections, and as a side effect enables UpBT
	 * only when list two has a selection and DownBT only when list one does. If both lists have
	 * selections, ",delete" is added twice.
	 */
	public String buttonStatus() {
		String buttons = new String();
		if (canUndo) {
			buttons += ENABLE_SAVE;
			buttons += ENABLE_UNDO;
		}
		UpBT.setEnabled(false);
		DownBT.setEnabled(false);
		int tgtTwoIdx = TargetTwoLST.getSelectedIndex();
		int tgtOneIdx = TargetOneLST.getSelectedIndex();
		if (tgtTwoIdx >= 0) {
			buttons += ENABLE_DELETE;
			UpBT.setEnabled(true);
		}
		if (tgtOneIdx >= 0) {
			buttons += ENABLE_DELETE;
			DownBT.setEnabled(true);
		}
		return buttons;
	}

	/**
	 * Action is stored before dispatch so that Back and panelStop can see which action is running.
	 */
	public void panelAction(int action) {
		this.Action = action;
		switch (action) {
		case DELETE:
			Delete();
			break;
		case SAVE:
			Save();
			break;
		case UNDO:
			Undo();
			break;
		case BACK:
			Back();
			break;
		}
	}

	/**
	 * action is the id given to createMsgBox. It is 7 for the menu warning and 6 for the save prompt.
	 * button 3 stays on this panel. In type 1, button 1 leaves without saving and button 2 saves
	 * first.
	 */
	public void MessageBox(int action, int button, int type) {
		// Refreshes the button panel before any branch, so it matches the current state whatever
		// the answer was.
		omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());

		if (button == 3) {
			omApplet.msgbox.visible = false;
			omApplet.showPanel("DependencyComparison", false);
			return;
		}

		if (type == 1) {
			if (button == 1) {
				omApplet.msgbox.visible = false;
				if (action == 7)
					omApplet.showPanel(omApplet.getCancelledPanelName(), true);
				else if (action == 6)
					omApplet.showPanel("ProjectTargetDetail", false);
				return;
			}

			if (button == 2) {
				// Save clears canUndo only when it runs to the end, so after a failed write the
				// panel stays where it is.
				Save();
				if (canUndo)
					return;
				omApplet.msgbox.visible = false;
				if (action == 7)
					omApplet.showPanel(omApplet.getCancelledPanelName(), true);
				else if (action == 6)
					omApplet.showPanel("ProjectTargetDetail", false);
				return;
			}
		}
	} // MessageBox

	public void IDMessageBox(int action, int button, String machine, String userId, String password) {
	}

	public void CustomMessageBox(int action, String label, int type) {
	}

	/**
	 * Writes only the targets whose working list differs from its baseline. Each target is
	 * marshalled with Castor, using the applet's mapping, to a file named after the target inside
	 * the build directory.
	 */
	void Save() {
		// This call also sets oneIsEqual and twoIsEqual, which the steps below read, so it has to
		// come first.
		if (!equalsDependencies()) {
			omApplet.setStatus("Saving...");
			String buildDir = omApplet.getButtonPanel().getBuildDir();
			if (!oneIsEqual) {
				OMDependency[] omDeps = new OMDependency[depOneVector.size()];
				for (int i = 0; i < omDeps.length; i++) {
					omDeps[i] = (OMDependency) depOneVector.elementAt(i);
				}
				// The working list becomes the target's dependencies and, once written, the new
				// baseline, which a later setTargets call, as made by Undo, reloads.
				TargetOne.setDepends(omDeps);
				try {
					String filename = TargetOne.getTargetName();
					filename = buildDir + "/" + filename;
					// Normalises separators, so a build directory such as a\b produces a/b/name.
					filename = filename.replace('\\', '/');
					File file = new File(filename);
					// Deletes any existing file so that the FileWriter below creates it fresh.
					file.delete();
					FileWriter writer = new FileWriter(filename);
					try {
						Marshaller mar = new Marshaller(writer);
						mar.setMapping(omApplet.mapping);
						mar.marshal(TargetOne);
					} finally {
						writer.close();
					}
				} catch (Exception e) {
					System.err.println(e.getMessage());
					omApplet.getMessageBox().createMsgBox(this, "Communication Error",
							"A communication error has occured while attempting to " + "contact the "
									+ omServerInterface.getLicensedProduct() + " Knowledge Base server."
									+ e.getMessage(),
							6, 4, 2);
					e.printStackTrace();
					// Puts the baseline back on the target; returning here skips target two and
					// leaves canUndo set.
					TargetOne.setDepends(depOneArray);
					return;
				}
				// The baseline moves forward only after the file has been written.
				depOneArray = omDeps;
			}
			if (!twoIsEqual) {
				OMDependency[] omDeps = new OMDependency[depTwoVector.size()];
				for (int i = 0; i < omDeps.length; i++) {
					omDeps[i] = (OMDependency) depTwoVector.elementAt(i);
				}
				// Same steps as for target one; if target one was written and this write fails,
				// target one's file stays written.
				TargetTwo.setDepends(omDeps);
				try {
					String filename = TargetTwo.getTargetName();
					filename = buildDir + "/" + filename;
					filename = filename.replace('\\', '/');
					File file = new File(filename);
					file.delete();
					FileWriter writer = new FileWriter(filename);
					try {
						Marshaller mar = new Marshaller(writer);
						mar.setMapping(omApplet.mapping);
						mar.marshal(TargetTwo);
					} finally {
						writer.close();
					}
				} catch (Exception e) {
					System.err.println(e.getMessage());
					omApplet.getMessageBox().createMsgBox(this, "Communication Error",
							"A communication error has occured while attempting to " + "contact the "
									+ omServerInterface.getLicensedProduct() + " Knowledge Base server."
									+ e.getMessage(),
							6, 4, 2);
					e.printStackTrace();
					TargetTwo.setDepends(depTwoArray);
					return;
				}
				depTwoArray = omDeps;
			}
			canUndo = false;
			omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
			omApplet.setStatus("Save Complete");
		}
	}

	void Undo() {
		// The targets now hold the last saved arrays, so this rebuilds the Vectors and labels from
		// that state; canUndo is cleared before TargetsToGUI so the rebuilt button list has no
		// save or undo.
		setTargets(TargetOne, TargetTwo);
		canUndo = false;
		TargetsToGUI();
	}

	/**
	 * Acts only for BACK. With no changes it leaves for ProjectTargetDetail.
	 * Otherwise it asks whether to save, and MessageBox handles the answer with action 6.
	 */
	void Back() {
		if (equalsDependencies())
			if (Action == BACK)
				omApplet.showPanel("ProjectTargetDetail", false);
			else
				;
		else if (Action == BACK) {
			omApplet.getMessageBox().createMsgBox(this, "Save Targets", "Would you like to save the targets?",
					6);
		}
	}

	/**
	 * For each selected string, every Vector entry whose "task:  name" matches it, ignoring case,
	 * is removed; j-- rechecks the slot that the next element shifts into. For example, deleting
	 * "b" from [a, b, B] removes both b and B. canUndo is set even when nothing matched.
	 */
	void Delete() {
		int tgtOneIdx = TargetOneLST.getSelectedIndex();
		int tgtTwoIdx = TargetTwoLST.getSelectedIndex();
		if (tgtOneIdx >= 0) {
			Object[] comps = TargetOneLST.getSelectedValues();
			for (int i = 0; i < comps.length; i++) {
				String strDep = (String) comps[i];
				for (int j = 0; j < depOneVector.size(); j++) {
					OMDependency omDep = (OMDependency) depOneVector.elementAt(j);
					if (new StringBuffer().append(omDep.getParentBuildTask()).append(TASK_DEP_DELIMITER)
							.append(omDep.getName()).toString().compareToIgnoreCase(strDep) == 0)
						depOneVector.removeElementAt(j--);
				}
			}
		}
		if (tgtTwoIdx >= 0) {
			Object[] comps = TargetTwoLST.getSelectedValues();
			for (int i = 0; i < comps.length; i++) {
				String strDep = (String) comps[i];
				for (int j = 0; j < depTwoVector.size(); j++) {
					OMDependency omDep = (OMDependency) depTwoVector.elementAt(j);
					if (new StringBuffer().append(omDep.getParentBuildTask()).append(TASK_DEP_DELIMITER)
							.append(omDep.getName()).toString().compareToIgnoreCase(strDep) == 0)
						depTwoVector.removeElementAt(j--);
				}
			}
		}
		TargetsToGUI();
		canUndo = true;
		omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
	}

	/**
	 * For each side, an empty Vector and a null or empty array count as equal, and empty against
	 * non-empty counts as unequal. When both sides have entries, the sizes must match; then sorted
	 * copies are compared position by position on name and parent build task, ignoring case. For
	 * example, working [B, a] against baseline [A, b] counts as equal.
	 */
	boolean equalsDependencies() {
		OMDependency[] omDeps;
		oneIsEqual = true;
		twoIsEqual = true;
		if (depOneVector == null || depOneVector.size() <= 0 || depOneArray == null || depOneArray.length <= 0) {
			if ((depOneVector == null || depOneVector.size() <= 0) && (depOneArray != null && depOneArray.length > 0))
				oneIsEqual = false;
			if ((depOneVector != null && depOneVector.size() > 0) && (depOneArray == null || depOneArray.length <= 0))
				oneIsEqual = false;
		} else {// Both arrays are not null and have values.
			if (depOneVector.size() == depOneArray.length) {
				omDeps = new OMDependency[depOneVector.size()];
				for (int i = 0; i < omDeps.length; i++) {
					omDeps[i] = (OMDependency) depOneVector.elementAt(i);
				}
				// Sorting both sides means the comparison ignores order; the baseline array itself
				// is reordered.
				Arrays.sort(omDeps, omApplet.objectNoCaseCmp);
				Arrays.sort(depOneArray, omApplet.objectNoCaseCmp);
				for (int i = 0; i < omDeps.length; i++) {
					// Compare each Object in the arrays.
					if ((omDeps[i] != null && depOneArray[i] == null) || (omDeps[i] == null && depOneArray[i] != null))
						oneIsEqual = false;
					OMDependency one = omDeps[i];
					OMDependency two = depOneArray[i];
					// Compare Object fields.
					if (one.getName().compareToIgnoreCase(two.getName()) != 0)
						oneIsEqual = false;
					if (one.getParentBuildTask().compareToIgnoreCase(two.getParentBuildTask()) != 0)
						oneIsEqual = false;
				}
			} else
				oneIsEqual = false;
		}

		if (depTwoVector == null || depTwoVector.size() <= 0 || depTwoArray == null || depTwoArray.length <= 0) {
			if ((depTwoVector == null || depTwoVector.size() <= 0) && (depTwoArray != null && depTwoArray.length > 0))
				twoIsEqual = false;
			if ((depTwoVector != null && depTwoVector.size() > 0) && (depTwoArray == null || depTwoArray.length <= 0))
				twoIsEqual = false;
		} else {// Both arrays are not null and have values.
			if (depTwoVector.size() == depTwoArray.length) {
				omDeps = new OMDependency[depTwoVector.size()];
				for (int i = 0; i < omDeps.length; i++) {
					omDeps[i] = (OMDependency) depTwoVector.elementAt(i);
				}
				Arrays.sort(omDeps, omApplet.objectNoCaseCmp);
				Arrays.sort(depTwoArray, omApplet.objectNoCaseCmp);
				for (int i = 0; i < omDeps.length; i++) {
					// Compare each Object in the arrays.
					if ((omDeps[i] != null && depTwoArray[i] == null) || (omDeps[i] == null && depTwoArray[i] != null))
						twoIsEqual = false;
					OMDependency one = omDeps[i];
					OMDependency two = depTwoArray[i];
					// Compare Object fields.
					if (one.getName().compareToIgnoreCase(two.getName()) != 0)
						twoIsEqual = false;
					if (one.getParentBuildTask().compareToIgnoreCase(two.getParentBuildTask()) != 0)
						twoIsEqual = false;
				}
			} else
				twoIsEqual = false;
		}
		// The two flags are left set for Save to read.
		return (oneIsEqual && twoIsEqual) ? (true) : (false);
	}

	/**
	 * Make sure the dependency is in the parent list of tasks of the target.
	 * 
	 * @return OMDependency - Null if the task is not in the parent list of tasks.
	 */
	OMDependency validateNewDep(OMDependency dep, OMTarget tgt) {
		OMDependency retVal = null;
		// A null dep, which the copy handlers pass when no entry matched, returns null without
		// showing a message.
		if (tgt == null || dep == null)
			return null;

		String buildType = tgt.getBuildType();
		String OSPlatform = tgt.getOSPlatform();

		try {
			// Looks up the destination's build type by its platform and build type name; every
			// failure below shows a message box and returns null.
			BuildType buildTypeProps = omApplet.omServerInterface.getBuildType(OSPlatform, buildType);
			if (buildTypeProps == null) {
				omApplet.getMessageBox().createMsgBox(this, "Server Error",
						new StringBuffer("Build Type, ").append(buildType).append(", in the ").append(OSPlatform)
								.append(" Operating System is NULL.  " + "Unable to validate ").append(dep.getName())
								.append(" for copying into ").append(tgt.getName()).append(".").toString(),
						6, 4, 2);
				return null;
			}
			BuildTask[] buildTasks = buildTypeProps.getBuildTasks();
			if (buildTasks == null) {
				omApplet.getMessageBox().createMsgBox(this, "Server Error",
						new StringBuffer("Build Type, ").append(buildType).append(", in the ").append(OSPlatform)
								.append(" Operating System " + "has no assigned Build Tasks.  Unable to validate ")
								.append(dep.getName()).append(" for copying into ").append(tgt.getName()).append(".")
								.toString(),
						6, 4, 2);
				return null;
			}
			String parentTask = dep.getParentBuildTask();
			// An empty parent task is rejected the same way as a null one.
			if (parentTask == null || parentTask.compareTo("") == 0) {
				omApplet.getMessageBox()
						.createMsgBox(this, "Copy Error",
								new StringBuffer("Unable to validate ").append(dep.getName())
										.append(" for copying into ").append(tgt.getName()).append(" because ")
										.append(dep.getName())
										.append(" does not have a Parent Build Task assigned.").toString(),
								6, 4, 2);
				return null;
			}

			boolean match = false;
			for (int i = 0; i < buildTasks.length; i++) {
				// Matching here is case-sensitive, unlike the case-insensitive list comparisons
				// elsewhere in this class.
				if (buildTasks[i].getName().compareTo(parentTask) == 0) {
					match = true;
					break;
				}
			}
			if (match) {
				retVal = dep;
			} else {
				omApplet.getMessageBox().createMsgBox(this, "Copy Error",
						new StringBuffer("Unable to copy ").append(dep.getName()).append(" into ").append(tgt.getName())
								.append(" because ").append(parentTask).append(" is not a valid Build Task for "
										+ "Build Type, ")
								.append(buildType).append(", in the ").append(OSPlatform).append(" Operating System.")
								.toString(),
						6, 4, 2);
			}
		} catch (Exception e) {
			omApplet.getMessageBox()
					.createMsgBox(this, "Server Error",
							new StringBuffer("A communication error occurred while attempting to "
									+ "retrieve Build Type, ").append(buildType).append(" in the ").append(OSPlatform)
											.append(" Operating System.  Unable to validate ").append(dep.getName())
											.append(" for copying into ").append(tgt.getName()).append(".")
											.append(e.getMessage()).toString(),
							6, 4, 2);
			e.printStackTrace();
			return null;
		}
		return retVal;
	}

	// Transfer the data to GUI.
	void TargetsToGUI() {
		// Rebuilds each model and its name array from its Vector, keeping list index, name index
		// and Vector index in step. A null Vector leaves that model empty and keeps the previous
		// name array.
		omApplet.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		omApplet.setStatus("Reading Data...");

		CodeUpdate = true;

		tgtOneModel.removeAllElements();
		tgtTwoModel.removeAllElements();
		if (depOneVector != null) {
			/* OMTarget dependencies */depNamesOne = new String[depOneVector.size()];
			for (int i = 0; i < depOneVector.size(); i++) {
				OMDependency omDep = (OMDependency) depOneVector.elementAt(i);
				depNamesOne[i] = new StringBuffer().append(omDep.getParentBuildTask()).append(TASK_DEP_DELIMITER)
						.append(omDep.getName()).toString();
			}
			for (int i = 0; i < depNamesOne.length; i++) {
				tgtOneModel.addElement(depNamesOne[i]);
			}
		}
		if (depTwoVector != null) {
			/* OMTarget dependencies */depNamesTwo = new String[depTwoVector.size()];
			for (int i = 0; i < depTwoVector.size(); i++) {
				OMDependency omDep = (OMDependency) depTwoVector.elementAt(i);
				depNamesTwo[i] = new StringBuffer().append(omDep.getParentBuildTask()).append(TASK_DEP_DELIMITER)
						.append(omDep.getName()).toString();
			}
			for (int i = 0; i < depNamesTwo.length; i++) {
				tgtTwoModel.addElement(depNamesTwo[i]);
			}
		}

		omApplet.setStatus("Ready");
		omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
		omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		omApplet.repaint();
		CodeUpdate = false;
	}

	void RetrieveData() {
	}

	/**
	 * The baseline arrays are the targets' own arrays, while the Vectors are new, so edits touch
	 * only the Vectors. A null or empty getDepends gives an empty Vector. The lists are not
	 * redrawn here; panelStart or Undo does that through TargetsToGUI.
	 */
	public void setTargets(OMTarget tgtOne, OMTarget tgtTwo) {
		TargetOne = tgtOne;
		TargetTwo = tgtTwo;
		depOneArray = tgtOne.getDepends();
		depTwoArray = tgtTwo.getDepends();
		depOneVector = new Vector();
		depTwoVector = new Vector();
		if (depOneArray != null && depOneArray.length > 0)
			for (int i = 0; i < depOneArray.length; i++)
				depOneVector.addElement(depOneArray[i]);
		if (depTwoArray != null && depTwoArray.length > 0)
			for (int i = 0; i < depTwoArray.length; i++)
				depTwoVector.addElement(depTwoArray[i]);

		TargetOneLBL.setText(new StringBuffer().append("Dependencies in ").append(tgtOne.getOSPlatform()).append(" ")
				.append(tgtOne.getBuildType()).append(" ").append(tgtOne.getName()).toString());
		TargetTwoLBL.setText(new StringBuffer().append("Dependencies in ").append(tgtTwo.getOSPlatform()).append(" ")
				.append(tgtTwo.getBuildType()).append(" ").append(tgtTwo.getName()).toString());
	}

	/**
	 * Sends each button's action to its handler by comparing the event source.
	 */
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == UpBT)
				UpBT_actionPerformed(event);
			else if (object == DownBT)
				DownBT_actionPerformed(event);
		}
	}

	/**
	 * Copies the dependencies selected in list two into target one. Each one is skipped if its
	 * display string is already in list one (ignoring case) or if validateNewDep rejects it. The
	 * same OMDependency object is added to both Vectors.
	 */
	void UpBT_actionPerformed(java.awt.event.ActionEvent event) {
		omApplet.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		omApplet.setStatus("Copying...");
		OMDependency omDep = null;
		boolean addItem = true;
		if (TargetTwoLST.getSelectedIndex() < 0)
			return;
		int[] sels = TargetTwoLST.getSelectedIndices();

		// The selected indices were captured before the loop and the order of list two does not
		// change, so indexing depNamesTwo stays valid after each rebuild.
		for (int i = sels.length - 1; i >= 0; i--) {
			String curSel = depNamesTwo[sels[i]];
			addItem = true;
			if (depNamesOne != null && depNamesOne.length > 0) {
				for (int j = 0; j < depNamesOne.length; j++) {
					if (depNamesOne[j].compareToIgnoreCase(curSel) == 0)
						addItem = false;
				}
			}
			if (addItem) {
				omDep = null;
				OMDependency depTmp = null;
				// Takes the last entry in Vector two whose display string matches, ignoring case.
				for (int j = 0; j < depTwoVector.size(); j++) {
					depTmp = (OMDependency) depTwoVector.elementAt(j);
					if (new StringBuffer().append(depTmp.getParentBuildTask()).append(TASK_DEP_DELIMITER)
							.append(depTmp.getName()).toString().compareToIgnoreCase(curSel) == 0)
						omDep = depTmp;
				}
				omDep = validateNewDep(omDep, TargetOne);
				if (omDep != null) {
					canUndo = true;
					depOneVector.addElement(omDep);
					// Rebuilding after each add refreshes depNamesOne, so a later selection that
					// matches this one case-insensitively is skipped. For example, with "link:  Y"
					// and "link:  y" both selected, only the one processed first is copied.
					TargetsToGUI();
				}
			}
		}

		omApplet.setStatus("Ready");
		omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
	}

	/**
	 * Mirror of UpBT_actionPerformed: copies the selections in list one into target two, after the
	 * same duplicate check and validation against TargetTwo.
	 */
	void DownBT_actionPerformed(java.awt.event.ActionEvent event) {
		omApplet.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		omApplet.setStatus("Copying...");
		OMDependency omDep = null;
		boolean addItem = true;
		if (TargetOneLST.getSelectedIndex() < 0)
			return;
		int[] sels = TargetOneLST.getSelectedIndices();
		for (int i = sels.length - 1; i >= 0; i--) {
			String curSel = depNamesOne[sels[i]];
			addItem = true;
			if (depNamesTwo != null && depNamesTwo.length > 0) {
				for (int j = 0; j < depNamesTwo.length; j++) {
					if (depNamesTwo[j].compareToIgnoreCase(curSel) == 0)
						addItem = false;
				}
			}
			if (addItem) {
				omDep = null;
				OMDependency depTmp = null;
				for (int j = 0; j < depOneVector.size(); j++) {
					depTmp = (OMDependency) depOneVector.elementAt(j);
					if (new StringBuffer().append(depTmp.getParentBuildTask()).append(TASK_DEP_DELIMITER)
							.append(depTmp.getName()).toString().compareToIgnoreCase(curSel) == 0)
						omDep = depTmp;
				}
				omDep = validateNewDep(omDep, TargetTwo);
				if (omDep != null) {
					canUndo = true;
					depTwoVector.addElement(omDep);
					TargetsToGUI();
				}
			}
		}

		omApplet.setStatus("Ready");
		omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
	}

	/**
	 * Any selection change in either list recomputes the button panel and the copy buttons.
	 */
	class SymListSelection implements javax.swing.event.ListSelectionListener {
		public void valueChanged(javax.swing.event.ListSelectionEvent event) {
			Object object = event.getSource();
			if (object == TargetOneLST)
				TargetOneLST_valueChanged(event);
			if (object == TargetTwoLST)
				TargetTwoLST_valueChanged(event);
		}
	}

	void TargetOneLST_valueChanged(javax.swing.event.ListSelectionEvent event) {
		omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
	}

	void TargetTwoLST_valueChanged(javax.swing.event.ListSelectionEvent event) {
		omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
	}

	/**
	 * Gives the focused list a bevelled viewport border and clears the selection in the other
	 * list, so delete and copy apply to one list at a time.
	 */
	static class SymFocus extends java.awt.event.FocusAdapter {
		/** Source. */
		private final DependencyComparison anchor;

		SymFocus(DependencyComparison anchor) {
			this.anchor = anchor;
		}

		public void focusGained(java.awt.event.FocusEvent event) {
			// Temporary focus changes, such as those caused by a popup, are ignored.
			if (event.isTemporary())
				return;

			if (anchor.TargetOneLST.hasFocus() || anchor.JScrollPane1.hasFocus()) {
				// Component1 is being entered
				anchor.JScrollPane1.setViewportBorder(OMGUITheme.SOFT_BEVEL_BORDER);
				anchor.TargetTwoLST.clearSelection();
				anchor.TargetTwoLST.repaint();
			} else if (anchor.TargetTwoLST.hasFocus() || anchor.JScrollPane2.hasFocus()) {
				// Component2 is being entered
				anchor.JScrollPane2.setViewportBorder(OMGUITheme.SOFT_BEVEL_BORDER);
				anchor.TargetOneLST.clearSelection();
				anchor.TargetOneLST.repaint();
			}
			anchor.repaint();
			anchor.omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + anchor.buttonStatus());
		}

		/**
		 * Resets the borders on whichever list no longer holds focus.
		 */
		public void focusLost(java.awt.event.FocusEvent event) {
			if (!(anchor.TargetOneLST.hasFocus() || anchor.JScrollPane1.hasFocus())) {
				// Component1 losing focus
				anchor.JScrollPane1.setViewportBorder(OMGUITheme.LINE_BORDER);
				anchor.JScrollPane1.setBorder(OMGUITheme.EMPTY_BORDER);
				anchor.TargetOneLST.setBorder(OMGUITheme.EMPTY_BORDER);
			}
			if (!(anchor.TargetTwoLST.hasFocus() || anchor.JScrollPane2.hasFocus())) {
				// Component2 losing focus
				anchor.JScrollPane2.setViewportBorder(OMGUITheme.LINE_BORDER);
				anchor.JScrollPane2.setBorder(OMGUITheme.EMPTY_BORDER);
				anchor.TargetTwoLST.setBorder(OMGUITheme.EMPTY_BORDER);
			}
			anchor.repaint();
		}
	}

	/**
	 * Passes key presses on either list to that list's handler.
	 */
	static class SymKey extends java.awt.event.KeyAdapter {
		/** Source. */
		private final DependencyComparison anchor;

		SymKey(DependencyComparison anchor) {
			this.anchor = anchor;
		}

		public void keyPressed(java.awt.event.KeyEvent event) {
			Object object = event.getSource();
			if (object == anchor.TargetOneLST)
				anchor.TargetOneLST_keyPressed(event);
			if (object == anchor.TargetTwoLST)
				anchor.TargetTwoLST_keyPressed(event);
		}
	}

	/**
	 * The isEnabled check stops the Delete key from working while panelEnable(false) is in effect;
	 * Delete then acts on the selections of both lists.
	 */
	void TargetOneLST_keyPressed(java.awt.event.KeyEvent event) {
		if (!TargetOneLST.isEnabled())
			return;
		if (TargetOneLST.getSelectedIndex() >= 0) {
			if (event.getKeyCode() == KeyEvent.VK_DELETE) {
				Delete();
			}
		}
	}

	/**
	 * Same check as for list one, so the Delete key is ignored while list two is disabled or has
	 * no selection.
	 */
	void TargetTwoLST_keyPressed(java.awt.event.KeyEvent event) {
		if (!TargetTwoLST.isEnabled())
			return;
		if (TargetTwoLST.getSelectedIndex() >= 0) {
			if (event.getKeyCode() == KeyEvent.VK_DELETE) {
				Delete();
			}
		}
	}
}
