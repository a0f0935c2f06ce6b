package com.elvilix.client;

import com.idoox.soap.SOAPStub;
import com.elvilix.client.containers.BuildTaskContainer;
import com.elvilix.generated.BuildTask;
import com.elvilix.generated.BuildType;
import com.elvilix.generated.CompilerLinkerManager;
import com.elvilix.generated.Rule;
import com.elvilix.integration.OMHashtable;
import com.elvilix.integration.ServerInterfaceMessage;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class BuildTypeDetail extends OMAbstractPanel
	implements OMDialogInterface, OMTreeProcessInterface, OMTableTabInterface {
	// Global Vars per instance
	BuildType buildtype;
	OptionsTableModel optionsModel = new OptionsTableModel();
	String selectNodeLabel = "";
	boolean wasSaved;
	boolean canUndo;
	boolean populatedImportTree;

	static class EditCheckException extends Exception {
		String exMessage;
		String exTitle;
		DefaultMutableTreeNode exNode;
		int exCode;

		public static final int UNSPECIFIED = 0;

		public EditCheckException(BuildTypeDetail detail,
								  String title,
								  String exMessage,
								  DefaultMutableTreeNode node) {
			super(exMessage);
			this.exTitle=title;
			this.exMessage=exMessage;
			this.exNode=node;
			// Titled checks use -1, so they never match UNSPECIFIED and are not printed as stack
			// traces.
			exCode = -1;
		}

		/**
		 * The catch-all form sets no title, and it leaves the Throwable message unset. getMessage
		 * is overridden so it still returns exMessage.
		 */
		public EditCheckException(BuildTypeDetail detail) {
			exCode = UNSPECIFIED;
			this.exMessage = "An unspecified error occurred while performing an edit check.";
			this.exNode = detail.btNode;
		}

		public String getMessage() {
			return exMessage;
		}

		public String getTitle() {
			return exTitle;
		}

		public DefaultMutableTreeNode getNode() {
			return this.exNode;
		}

		public int getExCode(){
			return this.exCode;
		}

	}

	// Components
	OMTree btTree = new OMTree();
	DefaultTreeModel dtModel;
	DefaultMutableTreeNode root;
	DefaultMutableTreeNode btNode;

	//Creates JComboBoxes
	JComboBox FinalTargetCB = new JComboBox();
	JComboBox CommandScriptToExecuteCB = new JComboBox();

	// Option Table
	OMTable optionsTBL = new OMTable(this, 4);

	// Tabbed Pane for the tabs of the right panel of the Build Type edit screen
	JTabbedPane rTabbedPane = new JTabbedPane();

	/**
	 * Passed unchanged to every message box raised by this panel.
	 */
	int Action = -1;

	CompilerLinkerManager clm;
	OMHashtable compilerFlagHash;
	boolean loadingData;
	boolean canWrite;
	boolean showFinalTargetExtWarning;

	void Edit(DefaultMutableTreeNode selectNode) {

		if (selectNode == null) {
	     		return;
		}

		// Only these node kinds can be edited in place. Any other selection is ignored.
		if (isAddOptionGroupMessage(selectNode) || isOptionGroup(selectNode)
			|| isAddTaskMessage(selectNode)  || isBuildTask(selectNode)
			|| isBuildType(selectNode)) {
			TreePath editPath = new TreePath(dtModel.getPathToRoot(selectNode));
			btTree.startEditingAtPath(editPath);
			omApplet.getButtonPanel().setListEnabled("back"+buttonStatus());
		}

	}

	public void Back() {
		if (canWrite) {
			try {
				//Create object using current values
				BuildType current = BuildTypeFromGUIwithEditCheck();
				//If the new object isn't the same as the one in memory then
				//prompt the user to save first
				if (
				//Items are NOT equal
				!equalsBuildTypes(this.buildtype, current)
				//OR items are equal but op is copy and not yet saved
				|| (omApplet.initAction.compareToIgnoreCase("COPY") == 0
				&& !this.wasSaved)) {
					// When the request came from a menu click, the pending panel switch is
					// cancelled before asking.
					if (omApplet.isMenuClicked()) {
						omApplet.cancelShowPanel();
						omApplet.getMessageBox().createMsgBox(this, "Save Build Type",
							"Would you like to save the Build Type?",
							7);
						return;
					} else {
						omApplet.getMessageBox().createMsgBox(this, "Save Build Type",
							"Would you like to save the Build Type?",
							6);
					}
					return;
				}
			} catch (Exception e) {
				if (e instanceof EditCheckException) {
					// Only the catch-all exception from the one-argument constructor gets a stack
					// trace. Checks with a title and message are reported to the user only.
					if (((EditCheckException)e).getExCode() == EditCheckException.UNSPECIFIED) {
						e.printStackTrace();
					}

					omApplet.getMessageBox().createMsgBox(this,
						((EditCheckException)e).getTitle(),
						"The Build Type did not pass validation due to the following error: "
						+ ((EditCheckException)e).getMessage()
						+ "\n\nDo you wish to go back without saving your work?",
						Action, 2, 2);
				} else {
					omApplet.getMessageBox().createMsgBox(this,
						"Communication Error",
						"An error occurred while attempting to retrieve the Build Type "
						+ "information from the Web Client. "+e.getMessage(),
						Action, 4, 2);
					e.printStackTrace();
				}

				return;
			}
		}

		//Prepares BuildTypeSelection's tree for new pathing
		BuildTypeSelection btPanel =(BuildTypeSelection) omApplet.getPanel(
			"BuildTypeSelection");
		//Only root, OS, & name will be set
		btPanel.SetInitialSelection("root|"
			+ buildtype.getOperatingSystem()
			+ "|" + buildtype.getName());

		//Show panel and pass whether or not the changes were saved.
		omApplet.showPanel("BuildTypeSelection",
			this.wasSaved);
	}

	/**
	 * Restores the GUI from the stored buildtype, which Save replaces after each save.
	 */
	public void Undo() {
		//Sets contents in GUI based on contents of the Build Type
		BuildTypeToGUI(buildtype);
		canUndo = false;
		omApplet.getButtonPanel().setListEnabled("back"+buttonStatus());
	}

	public void Save() {
		BuildType newBuildType;
		startWaitMode("Saving...");
		//Creates object of type BuildType using current values
		try {
			newBuildType = BuildTypeFromGUIwithEditCheck();
		} catch (EditCheckException ve) {
			// Shows the first tab and the node named by the exception, so the user sees what
			// failed validation.
			rTabbedPane.setSelectedIndex(0);
			SelectNode(ve.getNode(), false);
			if (ve.getExCode() == EditCheckException.UNSPECIFIED) {
				ve.printStackTrace();
			}

			omApplet.getMessageBox().createMsgBox(this, ve.getTitle(),
				ve.getMessage(), Action, 4, 2);
			omApplet.getButtonPanel().setListEnabled("back"+buttonStatus());
			endWaitMode("Save Aborted");
			return;
	    }

		//If the new object isn't the same as the one in memory then
		//do the actual save operation and replace the one in memory
		if (!equalsBuildTypes(buildtype,newBuildType)
		|| (omApplet.getInitAction().compareToIgnoreCase("COPY") == 0
		&& !this.wasSaved)) {
			try {
				if (omApplet.getInitAction().compareToIgnoreCase("COPY") == 0
					|| omApplet.getInitAction().compareToIgnoreCase("ADD") == 0) {
					omServerInterface.add(newBuildType);
				} else if (omApplet.getInitAction().compareToIgnoreCase("EDIT") == 0) {
					// In EDIT mode a name change goes through rename with the old name, so the
					// server can find the existing entry.
					String oldName = buildtype.getName();
					String newName = newBuildType.getName();

					if (oldName.compareTo(newName) == 0) {
						omServerInterface.save(newBuildType);
					} else if (oldName.compareTo(newName) != 0) {
						omServerInterface.rename(oldName, newBuildType);
					}
				}
			} catch (Exception e) {
				System.err.println(e.getMessage());
				omApplet.getMessageBox().createMsgBox(this, "Communication Error",
					"A communication error has occured while attempting to contact the "
					+omApplet.omServerInterface.getLicensedProduct()+" Knowledge Base server."
					+e.getMessage(), 6, 4, 2);
			}

			this.wasSaved = true;

			//Updates the stored Build Type with the saved values
			this.buildtype = (BuildType) newBuildType.deepCopy();
		}

		canUndo = false;
		omApplet.getButtonPanel().setListEnabled("back"+buttonStatus());
		endWaitMode("Save Complete");
	}

	public void Save(BuildType newBuildType) {
		startWaitMode("Saving...");

			try {
					omServerInterface.add(newBuildType);
			} catch(Exception e) {
				System.err.println(e.getMessage());
				omApplet.getMessageBox().createMsgBox(this, "Communication Error",
					"A communication error has occured while attempting to contact the "
					+omApplet.omServerInterface.getLicensedProduct()+" Knowledge Base server."
					+e.getMessage(), 6, 4, 2);
		 	}

			this.wasSaved = true;

			//Updates the stored Build Type with the saved values
			this.buildtype = (BuildType) newBuildType.deepCopy();

		this.canUndo = false;
		omApplet.getButtonPanel().setListEnabled("back"+buttonStatus());
		endWaitMode("Save Complete");
	}

	public void Copy() {
	}

	public void Delete(){
		// Gets the currently selected node in the tree
		DefaultMutableTreeNode node =
			(DefaultMutableTreeNode)btTree.getLastSelectedPathComponent();
	  	if (node == null
		    || (!isOptionGroup(node)
			    && !isRule(node)
			    && !isBuildTask(node))) {
			return;
		}

	  	// Check for a next sibling Node (or, if null, the parent
	  	// of the deleted node) so the new selection can be properly
	  	// set in the tree at the end of the method
		DefaultMutableTreeNode nextNode = null;
		nextNode = (DefaultMutableTreeNode) node.getNextSibling();
		DefaultMutableTreeNode parentNode = null;
		parentNode = (DefaultMutableTreeNode) node.getParent();

		loadingData = true;
		// Names are read while the node is still attached to the tree. The nodesHT key repeats the
		// tree path as root|type|task[|group|name], and it must match the key that was used to
		// store the node.
		if (isBuildTask(node)) {
			String parentBtName = getBuildType(node).getName();
			String taskName = getBuildTaskName(node);
			dtModel.removeNodeFromParent(node);
			btTree.nodesHT.remove(root				//deletes node from hashtable
				+"|"+parentBtName
				+"|"+taskName);
		} else if (isOptionGroup(node)) {
			String parentBtName = getBuildType(node).getName();
			String taskName = getBuildTaskName(node);
			String optionGroupName = getOptionGroupName(node);
			dtModel.removeNodeFromParent(node);
			btTree.nodesHT.remove(root				//deletes node from hashtable
				+"|"+parentBtName
				+"|"+taskName
				+"|"+"Option Groups"
				+"|"+optionGroupName);
		} else if (isRule(node)) {
			// Deleting the rule that produces the final target extension resets the combo to
			// "UNDEFINED". EditCheck then requires a new choice before saving.
			if (getRuleContainer(node).getRule().getTargetExt()
				.compareTo((String)FinalTargetCB.getSelectedItem()) == 0) {
				FinalTargetCB.setSelectedItem("UNDEFINED");
			}

			String parentBtName = getBuildType(node).getName();
			String taskName = getBuildTaskName(node);
			String ruleName = getRuleName(node);
			dtModel.removeNodeFromParent(node);
			btTree.nodesHT.remove(root				//deletes node from hashtable
				+"|"+parentBtName
				+"|"+taskName
				+"|"+"Rules"
				+"|"+ruleName);
		}

		dtModel.reload();
		loadingData = false;
		if (nextNode != null) {
			SelectNode(nextNode, false);
		} else if (parentNode != null){
			SelectNode(parentNode, false);
		}
		btTree.grabFocus();
		canUndo = true;
		omApplet.getButtonPanel().setListEnabled("back"+buttonStatus());
	}

	public void DeleteOption() {
		int[] sRows = optionsTBL.getSelectedRows();
		if (sRows == null || sRows.length <= 0) {
			return;
		}
		// Removes from the highest index down so earlier removals do not shift rows still to be
		// removed. For example, selection {1, 3} removes row 3 and then row 1.
		for (int l=sRows.length-1; l >= 0; l--) {
			optionsModel.removeOption(sRows[l]);
			canUndo = true;
		}
		omApplet.getButtonPanel().setListEnabled("back"+buttonStatus());
	}

	public void DeleteMsg(){
		DefaultMutableTreeNode lastNode =
			(DefaultMutableTreeNode)btTree.getLastSelectedPathComponent();

		if (lastNode == null) {
			return;
		}

		if (isRule(lastNode)) {
			String deleteRuleMessage = "Are you sure you want to delete the " +
				"selected Rule from the Build Type?";
			if (getRuleContainer(lastNode).getRule().getTargetExt()
				.compareTo((String) FinalTargetCB.getSelectedItem()) == 0) {
				deleteRuleMessage = "The selected rule matches the Build Type's final target" +
					" extension. Are you sure you want to delete the selected Rule from the" +
					" Build Type?";
			}

			omApplet.getMessageBox().createMsgBox(this, "Delete Warning",
				deleteRuleMessage, 3, 2, 2);
		} else if (isBuildTask(lastNode)) {
			omApplet.getMessageBox().createMsgBox(this, "Delete Warning",
			"Are you sure you want to delete the selected Build Task from the Build Type?",
			3, 2, 2);
		} else if (isOptionGroup(lastNode)) {
			omApplet.getMessageBox().createMsgBox(this, "Delete Warning",
			"Are you sure you want to delete the selected Option Group from the Build Type?",
			3, 2, 2);
		} else {
			omApplet.getMessageBox().createMsgBox(this, "Delete Warning",
			"Are you sure you want to delete the selected node on the Build Type tree?",
			3, 2, 2);
		}
	}

	// GUI setup methods
	//Sets BuildType
	public void setBuildType(BuildType newBuildType, boolean canWrite) {
		setBuildType(newBuildType, canWrite, "");
	}

	// Sets BuildType and select node
	public void setBuildType(BuildType newBuildType,
		boolean canWrite, String nodeName){
		//Set global variables
		this.buildtype = newBuildType;
		this.canWrite = canWrite;
		this.wasSaved = false;
		this.showFinalTargetExtWarning = false;
		this.populatedImportTree = false;
		// A copy starts as changed, since it does not exist on the server yet.
		if (omApplet.initAction.compareToIgnoreCase("COPY") == 0){
			canUndo = true;
		} else {
			canUndo = false;
		}

		this.selectNodeLabel = "";
		// An empty nodeName leaves selectNodeLabel empty.
		if (nodeName.compareTo("") != 0) {
			this.selectNodeLabel = nodeName;
		}

		// A fresh flag table per Build Type, so flags from a previously shown type are not reused.
		this.compilerFlagHash = new OMHashtable();

		setDetailGUI(5);
	}

	//**************************************************************************
	public Vector getSortedBTContainers(BuildType bt, BuildTask[] btk,
		Rule[] srcArray) {

		Vector containerVector = null;
		Vector returnVector = null;
		Rule[] ruleArray = null;

		//Get sorted rule vector
		if (bt.getFinalTargetExt() == null) return containerVector;
		returnVector = sortRules(srcArray, bt.getFinalTargetExt());

		// Populate containers
		if (returnVector != null && btk != null) {
			containerVector = new Vector();

			// Requires btk to hold at least one task when the sorted rules are not null. An empty
			// array throws here.
			BuildTask task = btk[0];
			String lastTask = "";

			for (int i = 0; i < returnVector.size(); i++) {
				Rule r = (Rule)returnVector.elementAt(i);
				// Only consecutive rules of the same task are collapsed, so each run of same-task
				// rules yields one BuildTaskContainer.
				if (lastTask.compareTo(r.getParentBuildTask()) == 0) continue;
				if (task.getName().compareTo(r.getParentBuildTask()) != 0) {
					//Find the parent Build Task in the task array
					boolean gotTask = false;
					for (int j = 0; !gotTask && j < btk.length; j++) {
						if (btk[j].getName().compareTo(
						r.getParentBuildTask()) == 0) {
							gotTask = true;
							task = btk[j];
						}
					}
				}

				ruleArray = bt.getRules(task.getName());
				containerVector.addElement(new BuildTaskContainer(task, ruleArray));
				lastTask = task.getName();
			}
		}

		return containerVector;
	}

	//**************************************************************************
	/**
	* Sorts an array of Rules using the source and target extensions.
	*
	* @param ruleArray The array of Rules to be sorted.
	* @param finalTargetExt The final target extension of the Build Type containing
	*        the Rules.
	* @return A vector of the sorted Rules
	*/

	public Vector sortRules(Rule[] ruleArray, String finalTargetExt) {
		// Returns null, not an empty Vector, when either argument is null.
		if (ruleArray == null || finalTargetExt == null) return null;
		Vector mainVector = new Vector(Arrays.asList(ruleArray));
		Vector rVector = new Vector();
		String extStr = finalTargetExt;
		// An empty final target extension is matched against rules whose target is ".noext".
		if (extStr.compareTo("") == 0) {
			extStr = ".noext";
		}

		//Finds index of rule that matches the final target extension.
		Rule rule = null;
		// If no rule's target matches, the loop leaves rule set to the last array element, and
		// that rule heads the order.
		for (int i = 0; i < mainVector.size(); i++) {
			rule = (Rule)mainVector.elementAt(i);
			if (rule.getTargetExt().compareTo(extStr) == 0) {
				break;
			}
		}

		//Add rule matching the final target extension to rVector and remove it
		//from the source array vector
		rVector.addElement(rule);
		mainVector.removeElement(rule);

		//Recursive analysis of the rule relationship. Adds Rules to rVector.
		return recurseRules(mainVector, rVector);
	}

	//**************************************************************************
	public Vector recurseRules(Vector mainVector, Vector rVector) {
		if (mainVector == null || rVector == null) return null;

		Rule testRule;
		boolean ruleAdded;
		// Refreshed at the end of each pass, so rules appended during the walk are visited in
		// turn. rVector works as a queue that grows while it is read.
		int sourceVectorLength = rVector.size();

		int j = 0;
		// Each pass takes rVector[j] and tries to append one rule that produces one of its source
		// extensions. Every pass that leaves rules in mainVector appends exactly one rule, so j
		// never catches up with rVector.size() until mainVector is empty.
		while (mainVector.size() > 0 && j < sourceVectorLength) {
			ruleAdded = false;
			//current Rule is retrieved
			testRule = (Rule) rVector.elementAt(j);
			StringTokenizer st = new StringTokenizer(testRule.getSourceExts());

			//for all the extensions in source extensions
			String ext = "";

			outerLoop:
			while (st.hasMoreTokens() && mainVector.size() > 0) {
				ext = st.nextToken();

				int vectorSize = mainVector.size();
				for (int i = 0; i < vectorSize && mainVector.size() > 0; i++) {
					//now retrieve a source rule
					Rule sourceRule = (Rule) mainVector.elementAt(i);
					String sourceTargetExt = sourceRule.getTargetExt();

					// After this removal the for loop never goes on to a later index: it either
					// breaks outerLoop or mainVector is empty. So the stale vectorSize bound is
					// not reached with a shifted vector.
					if (sourceTargetExt.compareTo(ext) == 0) {
						mainVector.remove(sourceRule);
						//if another remaining rule uses the removed rule's target
						//extension as a source, move the removed rule to the end
						int removedVectorSize = mainVector.size();
						boolean sourceRuleHasMatch = false;

						// Bounded by removedVectorSize, so a rule appended during this scan is not
						// rescanned. Once a match is found, the remaining passes do nothing.
						for(int n = 0; n < removedVectorSize && mainVector.size() > 0;n++) {
							Rule currSourceRule = (Rule) mainVector.elementAt(n);
							StringTokenizer st2 = new StringTokenizer(currSourceRule.getSourceExts());

							while (st2.hasMoreTokens() && !sourceRuleHasMatch) {
								String extn = st2.nextToken();
								if (extn.compareTo(sourceTargetExt) == 0) {
									// The matched rule goes back to the end of mainVector instead
									// of into rVector, so that a rule consuming its output is
									// placed first.
									mainVector.addElement(sourceRule);
									sourceRuleHasMatch = true;
									break;
								}
							}
						}

						if (sourceRuleHasMatch) {
							break outerLoop;
						}

						//add sourceRule to RV only if no remaining rule depends on it
						//and the vector is not yet exhausted
						if (mainVector.size() <= 0) {
							continue;
						}
						rVector.addElement(sourceRule);
						ruleAdded = true;
						break outerLoop;
					} //ends inner if
				} //ends for i
 			} //ends outer while loop

			// Fallback when no source extension matched, or when the match was deferred: the first
			// remaining rule is taken as is, so every pass still makes progress.
			if (mainVector.size() > 0 && !ruleAdded) {
				//adds the first remaining rule because it has no resolved
				//dependency link yet
 				rVector.addElement(
					mainVector.elementAt(0));
				mainVector.removeElementAt(0);
			}

			sourceVectorLength = rVector.size();
			j++;
		} //ends while outer loop

		return rVector;
	}

	//**************************************************************************
	public void LoadCommandScripts() {
		loadingData = true;
		Vector scripts = null;
		// The cached script list is used when it is not empty. Otherwise the list is fetched from
		// the Knowledge Base server and the combo is cleared first.
		if(omApplet.getCommandScripts() == null ||
				omApplet.getCommandScripts().size()<=0){
			try {
				CompilerLinkerManager clm = new
							CompilerLinkerManager();
				((SOAPStub) clm).setAddress(omApplet.getKBAddress());
				String []compileLinker = clm.getCompilerLinkers();
				CommandScriptToExecuteCB.removeAllItems();
				if(compileLinker != null){
					for(int i = 0; i < compileLinker.length; i++) {
						CommandScriptToExecuteCB.addItem(compileLinker[i]);
					}
				}
			} catch(Exception ex) {
				System.out.println(ex.getMessage());
				omApplet.getMessageBox().createMsgBox(this, "Communication Error",
					"A communication error has occured while attempting to contact the "
					+omApplet.omServerInterface.getLicensedProduct()+" Knowledge Base server."
					+ex.getMessage(),
					6, 4, 2);
			}
		} else {
		   scripts = omApplet.getCommandScripts();

			for(int i = 0; i < scripts.size(); i++) {
				CommandScriptToExecuteCB.addItem(scripts.elementAt(i));
			}
		}

		loadingData = false;
	}

	//**************************************************************************
	public void LoadCompilerFlags() {
		if (buildtype == null) return;
		// Nothing is fetched when the Build Type has no rules.
		if (buildtype.getRules() == null
		|| buildtype.getRules().length <= 0) return;

		// The CompilerLinkerManager is created once and reused by later loads. The flags are
		// fetched on a separate CompilerFlagsThread.
		if (clm == null) {
			clm = new CompilerLinkerManager();
			((SOAPStub) clm).setAddress(omApplet.getKBAddress());
		}

		CompilerFlagsThread cft = new CompilerFlagsThread(this, buildtype, clm,
			compilerFlagHash);
		cft.start();
	}

	void CheckExpirationMsg(int edition, String productID, int displayBy) {
		// The key combines edition, current panel label and product ID, so each message is shown
		// at most once per combination.
		String tstString = new Integer(edition).toString()
			+ omApplet.getCurrentPanelLabel() + productID;

		if (!omApplet.ExpirationMessages.contains(tstString)) {
			ServerInterfaceMessage smInt =
				omServerInterface.getExpirationMsg(productID, displayBy);
			// Only a message whose code is not 99 is shown and recorded. For any other result the
			// server is asked again on the next call.
			if (smInt.getCode() != 99) {
				omApplet.getMessageBox().createMsgBox(this,
					smInt.getTitle(), smInt.getMessage(),
					6, 4, 2);
				omApplet.ExpirationMessages.add(tstString);
			}
		}
	}

	/**
	 * Returns false after reporting the failure and selecting the failing node. It never throws
	 * EditCheckException.
	 */
	boolean EditCheck() {
		boolean isOK = false;

		try {
			BuildTypeFromGUIwithEditCheck();
			isOK = true;
		} catch (EditCheckException ve) {
			if (ve.getExCode() == EditCheckException.UNSPECIFIED) {
				ve.printStackTrace();
			}

			omApplet.getMessageBox().createMsgBox(this,
				ve.getTitle(), ve.getMessage(), Action,
				4, 2);

			//Mark data as loading while the failing node is selected
			this.loadingData = true;
			SelectNode(ve.getNode(), true);
			this.loadingData = false;
		}

		return isOK;
	}

	/**
	 * Checks in a fixed order: tasks, rules, then final target extension, and reports only the
	 * first failure. Only null arrays are rejected, so empty arrays pass. It returns true or
	 * throws, never false.
	 */
	boolean EditCheckBuildType(BuildType buildType)
	throws EditCheckException {
		if (buildType.getBuildTasks() == null) {
			throw new EditCheckException(this, "No Defined Build Tasks",
				"There are currently no defined Build Tasks for this Build Type." +
				" Build Types require at least one Build Task in order to be saved.",
				this.btNode);
		} else if (buildType.getRules() == null) {
			throw new EditCheckException(this, "No Defined Rules",
				"There are currently no defined Rules for this Build Type." +
				" Build Types require at least one Rule in order to be saved.",
				this.btNode);
		}

		String fteStr = buildType.getFinalTargetExt();

		if (fteStr == null || fteStr.compareTo("") == 0) {
			throw new EditCheckException(this, "No Defined Final Target Extension",
				"The Final Target Extension has not been defined for the "
				+ buildType.getName() + " Build Type. Please select a Final"
				+ " Target Extension using the Final Target Extension combo-box"
				+ " prior to saving.", this.btNode);
		} else {
			return true;
		}

	}

	boolean EditCheckBuildTypeNode(DefaultMutableTreeNode aNode)
	throws EditCheckException {

	    // A node that is not a Build Type, or that has no Build Type, gives the unspecified
	    // exception. Every other failure points at btNode, not at aNode.
	    if (!isBuildType(aNode)) throw new EditCheckException(this);

	    BuildType buildType = getBuildType(aNode);

	    if (buildType == null) throw new EditCheckException(this);

		if (buildType.getBuildTasks() == null) {
			throw new EditCheckException(this, "No Defined Build Tasks",
				"There are currently no defined Build Tasks for this Build Type." +
				" Build Types require at least one Build Task in order to be saved.",
				this.btNode);
		} else if (buildType.getRules() == null) {
			throw new EditCheckException(this, "No Defined Rules",
				"There are currently no defined Rules for this Build Type." +
				" Build Types require at least one Rule in order to be saved.",
				this.btNode);
		}

		String fteStr = buildType.getFinalTargetExt();

		if (fteStr == null || fteStr.compareTo("") == 0) {
			throw new EditCheckException(this, "No Defined Final Target Extension",
				"The Final Target Extension has not been defined for the "
				+ buildType.getName() + " Build Type. Please select a Final"
				+ " Target Extension using the Final Target Extension combo-box"
				+ " prior to saving.", this.btNode);
		} else {
			return true;
		}

	}

}
