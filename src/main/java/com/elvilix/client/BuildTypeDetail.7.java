package com.elvilix.client;

import com.idoox.soap.SOAPStub;
import com.idoox.soap.SOAPStubException;
import com.elvilix.client.containers.BuildTaskContainer;
import com.elvilix.client.containers.OptionGroupContainer;
import com.elvilix.client.containers.RuleContainer;
import com.elvilix.generated.BuildTask;
import com.elvilix.generated.BuildType;
import com.elvilix.generated.BuildTypeManager;
import com.elvilix.generated.CompilerFlag;
import com.elvilix.generated.Option;
import com.elvilix.generated.OptionGroup;
import com.elvilix.generated.Rule;
import com.elvilix.integration.OMHashtable;
import java.awt.Component;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Edits a BuildType shown as a tree: btNode holds the build type, and its children are tasks with
 * option group and rule subtrees. The detail widgets are shared by all node kinds.
 */
public class BuildTypeDetail extends OMAbstractPanel
							 implements OMDialogInterface,
							 OMTreeProcessInterface, OMTableTabInterface
{
	BuildType buildtype;
	BuildTypeManager btm;
	DefaultTreeModel dtModel;
	DefaultTreeModel importModel;
	DefaultMutableTreeNode btNode;
	DefaultMutableTreeNode currentSelectedNode;
	OptionsTableModel optionsModel = new OptionsTableModel();
	boolean loadingData = false;
	boolean populatedImportTree = false;
	
	OMTree btTree = new OMTree();
	JComboBox OperatingSystemCB = new JComboBox();
	JComboBox FinalTargetCB = new JComboBox();
	JTextArea DependencyExtensionsMLE = new JTextArea();
	JTextField TargetFileExtensionEF = new JTextField();
	JComboBox CommandScriptToExecuteCB = new JComboBox();
	JComboBox TargetNamedBasedOnCB = new JComboBox();
	JComboBox TargetCreatedInCB = new JComboBox();
	JTextArea DescriptionMLE = new JTextArea();
	OMTable optionsTBL = new OMTable(this,4);
	JComboBox AvailableOptionCB = new JComboBox();
	JTabbedPane rTabbedPane = new JTabbedPane();
	OMTree importTree = new OMTree();


	/**
	 * Carries a title, a message and the tree node the failure refers to. The one-argument form
	 * has code UNSPECIFIED, points at btNode, leaves the title null and passes no message to
	 * super; the full form uses code -1.
	 */
	static class EditCheckException extends Exception
	{
		String exMessage, exTitle;
		DefaultMutableTreeNode exNode;
		int exCode;

		public final static int UNSPECIFIED = 0;
		
		public EditCheckException(BuildTypeDetail detail)
		{
			exCode = UNSPECIFIED;
			exMessage = "An unspecified error occurred while performing an edit check.";
			exNode = detail.btNode;
		}

		public EditCheckException(BuildTypeDetail detail, String title, String message, DefaultMutableTreeNode node)
		{
			super(message);
			exTitle = title;
			exMessage = message;
			exNode = node;
			exCode = -1;

		}

		public String getMessage()
		{
			return exMessage;
		}

		public String getTitle()
		{
			return exTitle;
		}

		public DefaultMutableTreeNode getNode()
		{
			return exNode;
		}

		public int getExCode()
		{
			return exCode;
		}
	}
	
	void OptionsToGUI(OptionGroup ogroup) {
		// The model is reset before the null check, so a null group leaves an empty table.
		optionsModel.setOptionsVector(new Vector());
		if (ogroup == null) return;
		Option[] options = ogroup.getOptions();
		if (options != null && options.length > 0) {
			for (int i = 0; i < options.length; i++) {
				Option theOption = options[i].deepCopy();
				optionsModel.addFlag(theOption);
			}
		}
		optionsTBL.clearSelection();
		optionsTBL.repaint();
	}
	
	void InheritedOptionsToGUI(OptionGroup ogroup) {
		if (ogroup == null) 
			return;
		// Clear earlier inherited rows first so repeated calls do not stack them; the node's own
		// rows stay. A null group returns before this, leaving any old inherited rows in place.
		RemoveInheritedOptions();
		Option[] options = ogroup.getOptions();
		if (options != null && options.length > 0) {
			for (int i = 0; i < options.length; i++) {
				Option theOption = options[i].deepCopy();
				// The flag is what RemoveInheritedOptions and OptionsFromGUI use to tell these
				// rows apart from local ones.
				theOption.setInherited(true);
				optionsModel.addFlag(theOption);
			}
		}
		optionsTBL.repaint();
	}

	void AvailableOptionsToGUI(Vector vOptions) {
		if (vOptions != null && vOptions.size() > 0) {
			AvailableOptionCB.removeAllItems();
			// Index 0 is a String, not a CompilerFlag, so readers of the selection must treat it
			// separately. A null or empty list empties and disables the box.
			AvailableOptionCB.addItem("-- Define Custom --");
			for (int i = 0; i < vOptions.size();i++) {
				AvailableOptionCB.addItem((CompilerFlag)vOptions.elementAt(i));
			}
			AvailableOptionCB.setEnabled(true);
		} else {
			AvailableOptionCB.removeAllItems();
			AvailableOptionCB.setEnabled(false);
		}
	}

	


	void ImportBuildTypesToGUI()
	{
		startWaitMode("Reading Data...");
		importTree.ClearList(null);
		loadingData = true;
		Object[] readSecurity = null;
		readSecurity = omServerInterface.getReadSecurity(1);
		readSecurity = omServerInterface.getReadSecurity(1);
		String[] addSecurity = omServerInterface.getAddSecurity(4);
		Object[] srcList = null;
		if (readSecurity != null || addSecurity != null) {
			if (readSecurity != null && addSecurity != null) {
				// srcList is a String[], so every security entry must be a String or arraycopy
				// throws ArrayStoreException. The merged list can hold the same name twice; the
				// Duplicate checks below keep the tree unique.
				srcList = new String[readSecurity.length + addSecurity.length];
				System.arraycopy(readSecurity,0,srcList,0,readSecurity.length);
				System.arraycopy(addSecurity,0,srcList,readSecurity.length,addSecurity.length);
				Arrays.sort(srcList, OMApplet.objectCmp);
			} else {
				if (readSecurity != null && addSecurity == null) {
					srcList = readSecurity;
				} else {
					if (addSecurity != null && readSecurity == null) {
						srcList = addSecurity;
					}
				}
			}
		}

		String theOS = "";
		String theBT = "";

		String theOS1 = "";
		String theBT1 = "";
		int vIndex = -1;

		if ((srcList != null) && (srcList.length > 0)){
				for (int i = 0 ; i < srcList.length;i++) {
					String buildTypeName = (String)srcList[i];
					// Entries are expected as "OS|BuildType", e.g. "os1|Compile" gives theOS1
					// "os1" and theBT1 "Compile". An entry with no "|" makes substring(0, -1)
					// throw StringIndexOutOfBoundsException.
					vIndex = buildTypeName.indexOf("|");
					theOS1 = buildTypeName.substring(0,vIndex);
					theBT1 = buildTypeName.substring(vIndex+1);
									
					//check if node exists and add it(if it doesn't).
					if(!importTree.Duplicate(theOS1)) {
						importTree.addNode("root", theOS1, new String(theOS1)); 
					} 

					if(!importTree.Duplicate(buildTypeName)) {
						// An entry ending in "|" names only an operating system, so it adds the OS
						// node and no build type.
						if (!buildTypeName.endsWith("|")) {
							importTree.addNode("root|"+theOS1, theBT1, new String(theBT1)); 
							// The placeholder child lets the build type node be expanded before
							// its tasks are fetched. ImportBuildTasksToGUI removes it when it
							// loads the real tasks.
							importTree.addNode("root|"+theOS1+"|"+theBT1, "-- [placeholder] --", 
										 new String("-- [placeholder] --"));
						}
					}
				}
		} else {
			omApplet.getMessageBox().createMsgBox(this,
												  "Access Denied",
												  omApplet.getUser()+" does not have READ privileges to any Build Types. Contact an "+omApplet.omServerInterface.getLicensedProduct()+" Administrator to alter your privileges.",
												  6,
												  4,
												  2);
		}
		// This is set even when the list was empty and access was denied.
		populatedImportTree = true;
		importModel.reload();

		importTree.setVisible(true);
		importTree.setEnabled(true);
		((Component)omApplet).repaint();
		loadingData = false;		
		endWaitMode();
	}


	void ImportBuildTasksToGUI(DefaultMutableTreeNode currentImportedBuildTypeNode)
	{
		String theItem = "";
		if (currentImportedBuildTypeNode != null) {	
			if (!isImportBuildType(currentImportedBuildTypeNode)) {
				return;
			} else {
				Object import_obj = currentImportedBuildTypeNode.getUserObject();
				// After the first load the node's user object is replaced by the BuildType, so
				// this marks a node that is already loaded and prevents a second fetch.
				if (import_obj instanceof BuildType) {
					return;
				}

				startWaitMode("Reading Data...");
				loadingData = true;

				theItem = (String)currentImportedBuildTypeNode.getUserObject();
				DefaultMutableTreeNode theParent = (DefaultMutableTreeNode)currentImportedBuildTypeNode.getParent();
				String theOS = (String)theParent.getUserObject();
				try {
					// The manager is created once, pointed at the KB address, and reused on later
					// calls.
					if (btm == null) {
						btm = new BuildTypeManager();
						((SOAPStub)btm).setAddress(omApplet.getKBAddress());
					}
					BuildType theBuildType = btm.getBuildType(theOS, theItem);

					if (theBuildType == null) {
						omApplet.getMessageBox().createMsgBox(this, "Build Type Update Required",
				 											  "Build Types associated with this Operating System have been altered by another User. Would you like to retrieve an update from the "+omApplet.omServerInterface.getLicensedProduct()+" KB Sever.",
															  8,
															  2,
															  2);
						return;
					}
																							
					currentImportedBuildTypeNode.removeAllChildren();

					// Replacing the String with the BuildType is what the instanceof check above
					// relies on.
					currentImportedBuildTypeNode.setUserObject(theBuildType);
					BuildTask[] buildTasks = theBuildType.getBuildTasks();
					if (buildTasks == null) return;

					Rule[] testRules = theBuildType.getRules();
					// Rules are grouped by their parent task name and looked up by
					// BuildTask.getName() below. A rule whose parent name matches no task is never
					// shown.
					OMHashtable testRulesHash = null;
					if (testRules != null) {
						testRulesHash = new OMHashtable();
						for (int i = 0; i < testRules.length; i++) {
							String parentBuildTask = testRules[i].getParentBuildTask();
							if (testRulesHash.containsKey(parentBuildTask)) {
								Vector rules = (Vector)testRulesHash.get(parentBuildTask);
								rules.addElement(testRules[i]);
								testRulesHash.put(parentBuildTask,rules);
							} else {
								Vector rules = new Vector();
								rules.addElement(testRules[i]);
								testRulesHash.put(parentBuildTask,rules);
							}
						}
					}
				
					for (int i = 0; i < buildTasks.length; i++) {
						BuildTask currentBuildTask = buildTasks[i];
						String theBuildTypeName = "root|"+theOS+"|"+theItem;
						importTree.addNode(theBuildTypeName,currentBuildTask.getName(), currentBuildTask);
					
						importTree.addNode(theBuildTypeName+"|"+currentBuildTask.getName(), 
									 "Option Groups", 
									 new String("Option Groups")); 
						OptionGroup[] optionGroups = currentBuildTask.getOptionGroups();
						if (optionGroups != null) {
							for (int g = 0; g < optionGroups.length; g++) {
								// The group named exactly "Build Task Options" is left out of the
								// Option Groups branch.
								if (optionGroups[g].getGroupName().compareTo("Build Task Options") != 0)
									importTree.addNode(theBuildTypeName+"|"+currentBuildTask.getName()+"|Option Groups", 
												optionGroups[g].getGroupName(), 
												optionGroups[g]); 
							}
						}
				
						importTree.addNode(theBuildTypeName+"|"+currentBuildTask.getName(), 
									 "Rules", 
									 new String("Rules")); 
						// When the type has no rules at all, a marker node is added next to
						// "Rules". When rules exist but none belong to this task, "Rules" is left
						// empty.
						if (testRulesHash != null) {
							Vector rules = (Vector)testRulesHash.get(currentBuildTask.getName());
							if (rules != null && rules.size() > 0){ 
								for (int j =0;j < rules.size(); j++) {
									Rule currentRule = (Rule)rules.elementAt(j);
									importTree.addNode(theBuildTypeName+"|"+currentBuildTask.getName()+"|Rules", currentRule.toString(),currentRule); 
								}
							} 
						} else {
							importTree.addNode(theBuildTypeName+"|"+currentBuildTask.getName(), 
									 "-- No Defined Rules --", 
									 new String("-- No Defined Rules --")); 
						}
					}
				} catch (SOAPStubException ex) {
					System.err.println(ex.getMessage());
					omApplet.getMessageBox().createMsgBox(this,
														  "Communication Error",
														  "A communication error has occured while attempting to contact the "+omApplet.omServerInterface.getLicensedProduct()+" Knowledge Base server." + ex.getMessage(),
														  6,
														  4,
														  2);
					loadingData = false;
					return;
				}
				endWaitMode();
				loadingData = false;		
				importTree.setEnabled(true);
			}	
			return;
		}
	}

	public BuildType BuildTypeFromGUI()
	{
		if (btNode == null) return null;
		int numChildren = btNode.getChildCount();
		DefaultMutableTreeNode temp;
		if (numChildren <= 0) return null;

		// Pending edits are written back only while the detail tab (index 0) is showing. A failed
		// edit check is swallowed, and DetailFromGUI writes nothing on failure, so those edits are
		// dropped.
		if (rTabbedPane.getSelectedIndex() == 0 && !loadingData) {
			try {
				DetailFromGUI(currentSelectedNode);
			} catch (EditCheckException ex) {};
		}
		// The BuildType held by btNode is changed in place and returned; no new object is built.
		BuildType buildtype = (BuildType)btNode.getUserObject();
		Vector buildTasks = new Vector();
		BuildTask[] nodes = null;
		Vector optGroups = new Vector();
		OptionGroup[] optGroupNodes = null;
		Vector rules = new Vector();
		Rule[] ruleNodes = null;

		for (int i = 0; i < numChildren; i++) {
			temp = (DefaultMutableTreeNode)btNode.getChildAt(i);
			if (isBuildTask(temp)) {
				BuildTaskContainer container = getBuildTaskContainer(temp);
				BuildTask buildtask = container.getBuildTask();
				OptionGroup optgroup = container.getDefaultOptionGroup();
				// A task with children gets its groups from the subtree. A childless task gets
				// only its default group, or keeps its previous groups when there is no default.
				if (temp.getChildCount() > 0) {
				    buildtask.setOptionGroups(getOptionGroupsFromBuildTask(temp));
				
					rules.addAll(getRulesFromBuildTask(temp));
					buildTasks.addElement(buildtask);
					
				} else {
					if(optgroup != null)
					{
				    	OptionGroup[] optgroups = new OptionGroup[1];
					    optgroups[0] = optgroup;
					    buildtask.setOptionGroups(optgroups);
					}
					buildTasks.addElement(buildtask);
				}
			}
		}
		// Empty task or rule lists are stored as null, not as zero-length arrays.
		if (buildTasks != null && buildTasks.size() > 0) {
			nodes = new BuildTask[buildTasks.size()];
			buildTasks.toArray(nodes);
		}
		buildtype.setBuildTasks(nodes);
		if (rules != null && rules.size() > 0) {
			ruleNodes = new Rule[rules.size()];
			rules.toArray(ruleNodes);
		}
		buildtype.setRules(ruleNodes);

		return buildtype;
	}

	/**
	 * Processing stops at the first failed check. Tasks handled before the failure have already
	 * had their option groups replaced.
	 */
	public BuildType BuildTypeFromGUIwithEditCheck() throws EditCheckException
	{
		Vector tmpVector;
		if (btNode == null) return null;
		int numChildren = btNode.getChildCount();
		DefaultMutableTreeNode temp;
		if (numChildren <= 0) return null;
		if (rTabbedPane.getSelectedIndex() == 0) {
			DetailFromGUI(currentSelectedNode);
		}
		BuildType buildtype = (BuildType)btNode.getUserObject();
		Vector buildTasks = new Vector();
		BuildTask[] nodes = null;
		Vector optGroups = new Vector();
		OptionGroup[] optGroupNodes = null;
		Vector rules = new Vector();
		Rule[] ruleNodes = null;

		for (int i = 0; i < numChildren; i++) {
			temp = (DefaultMutableTreeNode)btNode.getChildAt(i);
			if (isBuildTask(temp)) {
				
				try {EditCheckBuildTaskNode(temp);} catch (EditCheckException ex) {
					throw ex;
				}
				
				BuildTaskContainer container = getBuildTaskContainer(temp);
				BuildTask buildtask = container.getBuildTask();
				OptionGroup optgroup = container.getDefaultOptionGroup();
				if (temp.getChildCount() > 0) {
			    	OptionGroup[] optgroups;	
					try{optgroups = getOptionGroupsFromBuildTaskwithEditCheck(temp);} catch(EditCheckException ex) {
						throw ex;
					}
						
				    buildtask.setOptionGroups(optgroups);
				
					try {tmpVector = getRulesFromBuildTaskwithEditCheck(temp);} catch (EditCheckException ex) {
						throw ex;
					}
					rules.addAll(tmpVector);
				
					buildTasks.addElement(buildtask);
					
				} else {
					if(optgroup != null)
					{
				    	OptionGroup[] optgroups = new OptionGroup[1];
					    optgroups[0] = optgroup;
					    buildtask.setOptionGroups(optgroups);
					}
					buildTasks.addElement(buildtask);
				}
			}
		}
		if (buildTasks != null && buildTasks.size() > 0) {
			nodes = new BuildTask[buildTasks.size()];
			buildTasks.toArray(nodes);
		}
		buildtype.setBuildTasks(nodes);
		if (rules != null && rules.size() > 0) {
			ruleNodes = new Rule[rules.size()];
			rules.toArray(ruleNodes);
		}
		buildtype.setRules(ruleNodes);

		// The whole-type check runs after the new tasks and rules are set. On failure the object
		// already carries them.
		try{ EditCheckBuildType(buildtype); } catch (EditCheckException ex) {
			throw ex;
		}

		return buildtype;
	}



	public void DetailFromGUI(DefaultMutableTreeNode node) throws EditCheckException
	{
		// Skipped while loading, so selection changes made during population do not copy
		// half-filled widgets into the model.
		if (loadingData) return;
		
		if (node == null) return;
		
		// Each kind of node is edit-checked before anything is copied from the widgets, so a
		// failed check leaves that node's object unchanged.
		if (isBuildType(node)) {
			try {EditCheckBuildTypeDetail(node);} catch (EditCheckException ex) {
				throw ex;
			}
			BuildTypeDetailFromGUI(getBuildType(node));
		} else if (isBuildTask(node)) {
			try {EditCheckBuildTaskDetail(node);} catch (EditCheckException ex) {
				throw ex;
			}
			TaskDetailFromGUI(getBuildTaskContainer(node));
		} else if (isOptionGroup(node)) {
			try {EditCheckOptionGroupDetail(node);} catch (EditCheckException ex) {
				throw ex;
			}
			OptionGroupDetailFromGUI(getOptionGroupContainer(node));
		} else if (isRule(node)) {
			try {EditCheckRuleDetail(node);} catch (EditCheckException ex) {
				throw ex;
			}
			RuleDetailFromGUI(getRuleContainer(node));
			// Only rule nodes are reloaded, so the tree redraws the rule with its edited values.
			dtModel.reload(node);
			btTree.repaint();
		}
	}

	protected void BuildTypeDetailFromGUI(BuildType buildtype)
	{
		if (buildtype == null || (!(buildtype instanceof BuildType))|| (btNode == null)) return;

		// Unlike tasks and groups, the build type description is not trimmed.
		buildtype.setDescription(DescriptionMLE.getText());

		buildtype.setOperatingSystem((String)OperatingSystemCB.getSelectedItem());
		// The "UNDEFINED" choice is stored as a null final target extension.
		if (((String)FinalTargetCB.getSelectedItem()).compareTo("UNDEFINED") != 0)
			buildtype.setFinalTargetExt((String)FinalTargetCB.getSelectedItem());
		else
			buildtype.setFinalTargetExt(null);
		
	}

	protected void TaskDetailFromGUI(BuildTaskContainer tcontainer)
	{
		if (tcontainer == null || (!(tcontainer instanceof BuildTaskContainer))) return;

		tcontainer.getBuildTask().setDescription(DescriptionMLE.getText().trim());

		Option[] options = OptionsFromGUI();
				
		OptionGroup ogroup = tcontainer.getDefaultOptionGroup();
					
		ogroup.setOptions(options);
		tcontainer.setDefaultOptionGroup(ogroup);
	}

	protected void OptionGroupDetailFromGUI(OptionGroupContainer ogcontainer)
	{
		if (ogcontainer == null || (!(ogcontainer instanceof OptionGroupContainer))) return;
		OptionGroup ogroup = ogcontainer.getOptionGroup();
		if (ogroup == null) return;
		ogroup.setDescription(DescriptionMLE.getText().trim());
				
		Option[] options = OptionsFromGUI();
		ogroup.setOptions(options);
	}

	protected void RuleDetailFromGUI(RuleContainer rcontainer)
	{
		if (rcontainer == null || (!(rcontainer instanceof RuleContainer))) return;
		Rule rule = rcontainer.getRule();
		if (rule == null) return;
		//RULES
		rule.TargetExt =(String) TargetFileExtensionEF.getText();
		// A dot is added only when none appears anywhere: "obj" becomes ".obj", "a.b" stays. Empty
		// text becomes ".".
		if (rule.TargetExt.indexOf(".") < 0) {
			rule.setTargetExt("."+rule.TargetExt);
		}
		String ext;
		String tmp = "";
		// Each line holds one extension, and the result is joined by single spaces: "c\n.h" gives
		// ".c .h". Blank lines are skipped by StringTokenizer.
		StringTokenizer st = new StringTokenizer(DependencyExtensionsMLE.getText(),"\n");
		while (st.hasMoreTokens()) {
			ext = st.nextToken();
			if (ext.indexOf(".") < 0) {
				ext = "."+ext;
			}
			tmp+=ext+" ";			
		}
		rule.setSourceExts(tmp.trim());
		rule.setNameFrom((String)TargetNamedBasedOnCB.getSelectedItem());
		rule.setToDir((String)TargetCreatedInCB.getSelectedItem());
		String cmpScript = null;
		// "compile" becomes "compile.sc"; names already ending in ".sc" are kept.
		if (!((cmpScript = (String)CommandScriptToExecuteCB.getSelectedItem()).endsWith(".sc")))
			cmpScript = cmpScript+".sc";
				
		rule.setCompilerName(cmpScript);
		// This uses the operating system of the panel's buildtype field, not anything read from
		// the rule node.
		rule.setMakefile(buildtype.getOperatingSystem());

		Option[] options = OptionsFromGUI();
		OptionGroup ogroup = rule.getOptionGroup();
		if (ogroup == null) {
			ogroup = new OptionGroup();
			ogroup.setGroupName("Rule Options");
			ogroup.setType(2);
		}
		ogroup.setOptions(options);
		
	}

	Option[] OptionsFromGUI()
	{
		// Inherited rows are only shown for reference and must never be saved as the node's own
		// options. This also strips them from the table model itself, so the table shows only
		// local options afterwards.
		RemoveInheritedOptions();
		Vector optVector = optionsModel.getOptionsVector();
		Option[] newoptions = null;
				
		if (optVector != null && optVector.size() > 0) { 
			newoptions = new Option[optVector.size()];
			optVector.toArray(newoptions);
		}
		return newoptions;
	} 

	void RemoveInheritedOptions() {
		Vector optVector = optionsModel.getOptionsVector();
		if (optVector != null && optVector.size() > 0) {
			// Walk backwards so that removing an element does not shift the next one into the
			// index just checked and skip it.
			for (int i = optVector.size() - 1; i >= 0; i--) {
				if (((Option)optVector.elementAt(i)).isInherited()) {
					optVector.removeElementAt(i);
				}
			}
		}	
		optionsTBL.repaint();
	}

	void SelectNode(DefaultMutableTreeNode node, boolean loading)
	{
		// loadingData is raised while the selection changes so that DetailFromGUI ignores the
		// resulting events. It is always reset to false afterwards, whatever its value was before.
		loadingData = loading;
		TreePath tp = new TreePath(dtModel.getPathToRoot(node));
		btTree.makeVisible(tp);
		btTree.PerformExpansion(tp);
		btTree.setSelectionPath(tp);
		btTree.CorrectScroll();
		if (loading) {
			DefaultMutableTreeNode tmp = (DefaultMutableTreeNode)btTree.getLeadSelectionPath().getLastPathComponent();
			if (tmp != null)
				currentSelectedNode = tmp;
		}
		loadingData = false;
	}


 
	

}
