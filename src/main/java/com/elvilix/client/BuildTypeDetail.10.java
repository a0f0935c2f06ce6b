package com.elvilix.client;

import com.idoox.soap.SOAPStub;
import com.idoox.soap.SOAPStubException;
import com.elvilix.client.containers.BuildTaskContainer;
import com.elvilix.client.containers.OptionGroupContainer;
import com.elvilix.generated.BuildTask;
import com.elvilix.generated.BuildType;
import com.elvilix.generated.BuildTypeManager;
import com.elvilix.generated.Option;
import com.elvilix.generated.OptionGroup;
import com.elvilix.generated.Rule;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Panel that edits build types as a tree. It compares build types field by field and applies
 * in-place adds and renames of build types, build tasks and option groups.
 */
public class BuildTypeDetail extends OMAbstractPanel implements OMDialogInterface, OMTreeProcessInterface, OMTableTabInterface {
	BuildTypeManager btm;
	DefaultTreeModel dtModel;
	
	boolean canUndo;
	boolean loadingData;
	boolean alreadyWarned = false;
	boolean MessageBox = false;

	OMTree btTree = new OMTree();
	OMTree importTree = new OMTree();
	
	/**
	 * Structural comparison. Both null counts as equal, and only one null counts as unequal.
	 * String fields here must match exactly, including case and whitespace, unlike equalsRules,
	 * which trims.
	 */
	boolean equalsBuildTypes(BuildType bt1, BuildType bt2){
		int nVal = equalsNull(bt1, bt2);
		if (nVal == 1){
			return true;
		} else if (nVal == 4){
			return false;
		};
		nVal = equalsNull(bt1.Name, bt2.Name);
		if (nVal == 1){
			//Do Nothing
		} else if (nVal == 4){
			return false;
		} else if (bt1.Name.compareTo(bt2.Name) != 0){
			return false;
		};
		nVal = equalsNull(bt1.OperatingSystem, bt2.OperatingSystem);						
		if (nVal == 1){
			//Do Nothing
		} else if (nVal == 4){
			return false;
		} else if (bt1.OperatingSystem.compareTo(bt2.OperatingSystem) != 0){
			return false;
		};
		nVal = equalsNull(bt1.Description, bt2.Description);						
		if (nVal == 1){
			//Do Nothing
		} else if (nVal == 4){
			return false;
		} else if (bt1.Description.compareTo(bt2.Description) != 0){
			return false;
		};
		nVal = equalsNull(bt1.FinalTargetExt, bt2.FinalTargetExt);						
		if (nVal == 1){
			//Do Nothing
		} else if (nVal == 4){
			return false;
		} else if (bt1.FinalTargetExt.compareTo(bt2.FinalTargetExt) != 0){
			return false;
		};
		nVal = equalsNull(bt1.BuildTasks, bt2.BuildTasks);
		if (nVal == 1){
			//Do Nothing
		} else if (nVal == 4){
			return false;
		} else if (!equalsBuildTasks(bt1.BuildTasks, bt2.BuildTasks)){
			return false;
		};
		nVal = equalsNull(bt1.Rules, bt2.Rules);
		if (nVal == 1){
			//Do Nothing
		} else if (nVal == 4){
			return false;
		} else if(!equalsRules(bt1.Rules, bt2.Rules)){
			return false;
		};
		return true;
	};

	/**
	 * Arrays are equal only with the same length and pairwise-equal entries at the same index, so
	 * reordering counts as a change. Null entries at the same index match.
	 */
	boolean equalsBuildTasks(BuildTask[] bt1, BuildTask[] bt2)
	{
		int nVal = equalsNull(bt1, bt2);						
		if (nVal == 1){
			return true;
		} else if (nVal == 4){
			return false;
		} else if (bt1.length != bt2.length){
			return false;
		};
		for (int i = 0; i < bt1.length; i++){
			BuildTask bt3 = bt1[i];
			BuildTask bt4 = bt2[i];
			nVal = equalsNull(bt3, bt4);
			if (nVal == 1){
				continue;
			} else if (nVal == 4){
				return false;
			};
			nVal = equalsNull(bt3.Description, bt4.Description);						
			if (nVal == 1){
				//Do Nothing
			} else if (nVal == 4){
				return false;
			} else if (bt3.Description.compareTo(bt4.Description) != 0){
				return false;
			};
			nVal = equalsNull(bt3.Name, bt4.Name);						
			if (nVal == 1){
				//Do Nothing
			} else if (nVal == 4){
				return false;
			} else if (bt3.Name.compareTo(bt4.Name) != 0){
				return false;
			};
			nVal = equalsNull(bt3.OptionGroups, bt4.OptionGroups);						
			if (nVal == 1){
				//Do Nothing
			} else if (nVal == 4){
				return false;
			} else if (!equalsOptionGroups(bt3.OptionGroups, bt4.OptionGroups)){
				return false;
			};
		};
		return true;
	};

	/**
	 * Rules are compared position by position like the tasks. String fields are trimmed first, so
	 * a TargetExt of ".o " equals ".o", but case still matters.
	 */
	boolean equalsRules(Rule[] r1, Rule[] r2)
	{
		int nVal = equalsNull(r1, r2);						
		if (nVal == 1){
			return true;
		} else if (nVal == 4){
			return false;
		} else if (r1.length != r2.length){
			return false;
		};
		for (int i = 0; i < r1.length; i++){
			Rule rul1 = r1[i];
			Rule rul2 = r2[i];
			nVal = equalsNull(rul1, rul2);
			if (nVal == 1){
				continue;
			} else if (nVal == 4){
				return false;
			};
			nVal = equalsNull(rul1.ParentBuildTask, rul2.ParentBuildTask);						
			if (nVal == 1){
				//Do Nothing
			} else if (nVal == 4){
				return false;
			} else if (rul1.ParentBuildTask.trim().compareTo(rul2.ParentBuildTask.trim()) != 0){
				return false;
			};
			nVal = equalsNull(rul1.TargetExt, rul2.TargetExt);						
			if (nVal == 1){
				//Do Nothing
			} else if (nVal == 4){
				return false;
			} else if (rul1.TargetExt.trim().compareTo(rul2.TargetExt.trim()) != 0){
				return false;
			};
			nVal = equalsNull(rul1.SourceExts, rul2.SourceExts);						
			if (nVal == 1){
				//Do Nothing
			} else if (nVal == 4){
				return false;
			} else if (rul1.SourceExts.trim().compareTo(rul2.SourceExts.trim()) != 0){
				return false;
			};
			nVal = equalsNull(rul1.NameFrom, rul2.NameFrom);						
			if (nVal == 1){
				//Do Nothing
			} else if (nVal == 4){
				return false;
			} else if (rul1.NameFrom.trim().compareTo(rul2.NameFrom.trim()) != 0){
				return false;
			};
			nVal = equalsNull(rul1.CompilerName, rul2.CompilerName);						
			if (nVal == 1){
				//Do Nothing
			} else if (nVal == 4){
				return false;
			} else if (rul1.CompilerName.trim().compareTo(rul2.CompilerName.trim()) != 0){
				return false;
			};
			nVal = equalsNull(rul1.Makefile, rul2.Makefile);						
			if (nVal == 1){
				//Do Nothing
			} else if (nVal == 4){
				return false;
			} else if (rul1.Makefile.trim().compareTo(rul2.Makefile.trim()) != 0){
				return false;
			};
			nVal = equalsNull(rul1.ToDir, rul2.ToDir);						
			if (nVal == 1){
				//Do Nothing
			} else if (nVal == 4){
				return false;
			} else if (rul1.ToDir.trim().compareTo(rul2.ToDir.trim()) != 0){
				return false;
			};
			nVal = equalsNull(rul1.OptionGroup, rul2.OptionGroup);
			if (nVal == 1){
				//Do Nothing
			} else if (nVal == 4){
				return false;
			} else if (!equalsOptionGroup(rul1.OptionGroup, rul2.OptionGroup)){
				return false;
			};
		};
		return true;
	};

	/**
	 * Groups are compared position by position, and each group's options are also compared by
	 * index. Description, flag, parameter and type must all match.
	 */
	boolean equalsOptionGroups(OptionGroup[]og1, OptionGroup[] og2) {
		int nVal = equalsNull(og1, og2);
		if (nVal == 1){
			return true;
		} else if (nVal == 4){
			return false;
		} else if (og1.length != og2.length){
			return false;
		};		
		for (int i = 0; i < og1.length; i++){
			OptionGroup og3 = og1[i];
			OptionGroup og4 = og2[i];
			nVal = equalsNull(og3, og4);
			if (nVal == 1){
				continue;
			} else if (nVal == 4){
				return false;
			};
			nVal = equalsNull(og3.getDescription(), og4.getDescription());						
			if (nVal == 1){
				//Do Nothing
			} else if (nVal == 4){
				return false;
			} else if (og3.getDescription().compareTo(og4.getDescription()) != 0){
				return false;
			};
			Option[] o3 = og3.getOptions();
			Option[] o4 = og4.getOptions();
			nVal = equalsNull(o3, o4);
			// When both groups have no options, the loop moves on to the next group instead of
			// returning, so later groups are still checked.
			if (nVal == 1){
				continue;
			} else if (nVal == 4){
				return false;
			} else if (o3.length != o4.length){
				return false;
			};
			for (int j = 0; j < o3.length; j++){
				Option opt3 = o3[j];
				Option opt4 = o4[j];
				nVal = equalsNull(opt3, opt4);
				if (nVal == 1){
					continue;
				} else if (nVal == 4){
					return false;
				};
				nVal = equalsNull(opt3.getDescription(), opt4.getDescription());						
				if (nVal == 1){
					//Do Nothing
				} else if (nVal == 4){
								return false;
				} else if (opt3.getDescription().compareTo(opt4.getDescription()) != 0){
					return false;
				};
				nVal = equalsNull(opt3.getFlag(), opt4.getFlag());						
				if (nVal == 1){
					//Do Nothing
				} else if (nVal == 4){
								return false;
				} else if (opt3.getFlag().compareTo(opt4.getFlag()) != 0){
					return false;
				};
				nVal = equalsNull(opt3.getParameter(), opt4.getParameter());						
				if (nVal == 1){
					//Do Nothing
				} else if (nVal == 4){
								return false;
				} else if (opt3.getParameter().compareTo(opt4.getParameter()) != 0){
					return false;
				};
				if (opt3.getType() != opt4.getType()){
					return false;
				};
			};
		};
				return true;
	};
	
	boolean equalsOptionGroup(OptionGroup og1, OptionGroup og2) {
		int nVal = equalsNull(og1, og2);
		if (nVal == 1){
			return true;
		} else if (nVal == 4){
			return false;
		};
		nVal = equalsNull(og1.getDescription(), og2.getDescription());						
		if (nVal == 1){
			//Do Nothing
		} else if (nVal == 4){
			return false;
		} else if (og1.getDescription().compareTo(og2.getDescription()) != 0){
			return false;
		};
		Option[] o1 = og1.getOptions();
		Option[] o2 = og2.getOptions();
		nVal = equalsNull(o1, o2);
		// Unlike equalsOptionGroups, both option arrays being null ends the comparison as equal,
		// since there is only one group here.
		if (nVal == 1){
			return true;
		} else if (nVal == 4){
			return false;
		} else if (o1.length != o2.length){
			return false;
		};
		for (int j = 0; j < o1.length; j++){
			Option opt3 = o1[j];
			Option opt4 = o2[j];
			nVal = equalsNull(opt3, opt4);
			if (nVal == 1){
				continue;
			} else if (nVal == 4){
				return false;
			};
			nVal = equalsNull(opt3.getDescription(), opt4.getDescription());						
			if (nVal == 1){
				//Do Nothing
			} else if (nVal == 4){
							return false;
			} else if (opt3.getDescription().compareTo(opt4.getDescription()) != 0){
				return false;
			};
			nVal = equalsNull(opt3.getFlag(), opt4.getFlag());						
			if (nVal == 1){
				//Do Nothing
			} else if (nVal == 4){
							return false;
			} else if (opt3.getFlag().compareTo(opt4.getFlag()) != 0){
				return false;
			};
			nVal = equalsNull(opt3.getParameter(), opt4.getParameter());						
			if (nVal == 1){
				//Do Nothing
			} else if (nVal == 4){
							return false;
			} else if (opt3.getParameter().compareTo(opt4.getParameter()) != 0){
				return false;
			};
			if (opt3.getType() != opt4.getType()){
				return false;
			};
		};
		return true;
	};

	// 1 = both null, 2 = both set, 4 = only one is null
	int equalsNull(Object obj1, Object obj2)
	{
		if ((obj1 == null) && (obj2 == null)){
			return 1;
		} else if ((obj1 == null) || (obj2 == null)){
			return 4;
		};
		return 2;
	};

	/**
	 * Called when an in-place edit ends. It always returns false because changes go straight into
	 * the tree and its containers. While the rename warning box is pending (MessageBox true),
	 * edits are ignored.
	 */
	public boolean InPlaceEditDone(DefaultMutableTreeNode dNode, EditorTextField eTextField){
		if (MessageBox == true){
			return false;
		};

		// The tree, button panel and menu are re-enabled before any check, so they stay usable
		// even when the edit is rejected below.
		loadingData = true;
		btTree.setEnabled(true);
		omApplet.getButtonPanel().setListEnabled("back" + buttonStatus());
		omApplet.OMMenuPanel1.setEnabled(true);
		String thisNode = eTextField.getText().trim();
		// Blank text rejects the edit. thisNode is already trimmed, so whitespace alone counts as
		// blank.
		if (thisNode.trim().length() == 0){
			return false;
		};
		// Only option groups, build tasks, build types and the two "add" placeholder nodes are
		// editable. Editing is cancelled on any other node.
		if ((!isAddOptionGroupMessage(dNode)) && (!isOptionGroup(dNode)) &&
				(!isAddTaskMessage(dNode)) && (!isBuildTask(dNode)) && 
				(!isBuildType(dNode)) )
		{
			btTree.cancelEditing();
			return false;
		};
    startWaitMode("Ready");
		//The node is being renamed
		if ((isAddOptionGroupMessage(dNode)) || (isOptionGroup(dNode)))
		{
			InPlaceEditOptionGroupDone(dNode, eTextField, thisNode);
		}
		else if ((isAddTaskMessage(dNode)) || (isBuildTask(dNode)))
		{	
			InPlaceEditBuildTaskDone(dNode, eTextField, thisNode);
		}
		else if ((isBuildType(dNode))) //BuildType
		{
			InPlaceEditBuildTypeDone(dNode, eTextField, thisNode);
		};
		omApplet.getButtonPanel().setListEnabled("back" + buttonStatus());

    endWaitMode();

		loadingData = false;
		return false;
	};
	
	/**
	 * Adds or renames an option group under its build task. The duplicate check key omits "root",
	 * but tree paths and nodesHT keys include it. For example, type "T", task "Compile" and group
	 * "Dbg" check "T|Compile|Option Groups|Dbg".
	 */
	protected boolean InPlaceEditOptionGroupDone(DefaultMutableTreeNode dNode, EditorTextField eTextField, String thisNode)
	{
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode)dNode.getParent();
		BuildTaskContainer BTCont = getBuildTaskContainer(dNode);
		String BuildTaskName = BTCont.getBuildTask().getName();
		BuildType bt = getBuildType(dNode);
		if (isAddOptionGroupMessage(dNode)){
			// Leaving the placeholder text unchanged adds nothing.
			if (thisNode.compareTo("<Add Option Group>")==0){
				return false;
			};
			if (btTree.Duplicate(bt.getName() + "|" + BuildTaskName + "|" + "Option Groups" + "|" + thisNode)){
				endWaitMode();
				omApplet.getMessageBox().createMsgBox( this, "Duplicate Option Group", "The Option Group, " + thisNode + " already exists.  Please enter a unique Option Group Name.", 6, 4, 2 );
				eTextField.selectAll();
				return false;
			};
			OptionGroup og = new OptionGroup();
			og.setGroupName(thisNode);
			og.setType(1);
			btTree.addNodeAfter("root" + "|" +
					bt.getName() + "|" +
					BuildTaskName + "|" +
					"Option Groups",
					og.getGroupName(),
					new OptionGroupContainer(og),
					dNode);
			btTree.cancelEditing();
		} else if (isOptionGroup(dNode)){
			OptionGroupContainer ogCont = getOptionGroupContainer(dNode);
			String OldOptionGroupName = ogCont.getOptionGroup().getGroupName();
			// Committing the same name (case-sensitive) is a no-op.
			if (thisNode.compareTo(OldOptionGroupName) == 0){
				return false;};
			if (btTree.Duplicate(bt.getName() + "|" + BuildTaskName + "|" + "Option Groups" + "|" + thisNode)){
				endWaitMode();
				omApplet.getMessageBox().createMsgBox( this, "Duplicate Option Group", "The Option Group, " + thisNode + " already exists.  Please enter a unique Option Group Name.", 6, 4, 2 );
				eTextField.selectAll();
				return false;
			};
			// The renamed container is inserted as a new node after dNode before dNode is removed,
			// so it keeps its place. The nodesHT entry under the old name is then dropped so the
			// old name can be used again.
			ogCont.getOptionGroup().setGroupName(thisNode);
			btTree.addNodeAfter("root" + "|" +
					bt.getName() + "|" +
					BuildTaskName + "|" +
					"Option Groups" ,
					ogCont.getOptionGroup().getGroupName(),
					ogCont,
					dNode);

			dtModel.removeNodeFromParent(dNode);
			btTree.nodesHT.remove("root" + "|" +
					bt.getName() + "|" +
					BuildTaskName + "|" +
					"Option Groups" + "|" +
					OldOptionGroupName);
			btTree.cancelEditing();
		};
		canUndo = true;
		return false;
	};
	protected boolean InPlaceEditBuildTypeDone(DefaultMutableTreeNode dNode, EditorTextField eTextField, String thisNode)
	{
		if (!isBuildType(dNode)){
			return false;};
		// The first rename attempt only shows a confirmation and returns. alreadyWarned records
		// that the warning was shown, so the next attempt goes through. COPY skips the warning
		// entirely.
		if ((!(alreadyWarned == true)) && (!(omApplet.initAction.compareToIgnoreCase("COPY") == 0)))
		{
			alreadyWarned = true;
			MessageBox = true;
			omApplet.getMessageBox().createMsgBox(this, "Build Type Warning", "Renaming a Build Type could prevent existing builds from functioning properly. Do you still wish to rename the Build Type?", 13, 2, 1);
			return false;
		};
		BuildType bt = getBuildType(dNode);
		if (bt == null){
			return false;
		} else if (bt.getName().equalsIgnoreCase(thisNode)){
			btTree.cancelEditing();
			return false;
		};
		String RestrictedCharFound = CheckRestrictedChar(thisNode);
		// CheckRestrictedChar returns an empty string when the name passes. Otherwise it returns
		// the offending character for the message.
		if (RestrictedCharFound.compareTo("") != 0){
			omApplet.msgbox.visible = true;
			omApplet.getMessageBox().createMsgBox( this, "Character Restriction", RestrictedCharFound + " is a resticted character and cannot be included in a Build Type name.", 2, 4, 2);
			return false;
		};
    try{
			// The SOAP stub is created on first use, pointed at the applet's KB address, and
			// reused after that.
			if(btm == null){
      	btm = new BuildTypeManager();
      	((SOAPStub) btm).setAddress(omApplet.getKBAddress());
			};
      // Uniqueness is checked on the server per operating system, so the same name under another
      // operating system is accepted.
      if (btm.getBuildType(bt.getOperatingSystem(), thisNode) != null){
				btTree.cancelEditing();
        omApplet.msgbox.visible = true;
        omApplet.getMessageBox().createMsgBox( this, "Duplicate Warning", "A " + thisNode + " build type already exists for the " + bt.getOperatingSystem() + ". Please enter a new name.", 2, 4, 2);
        return false;}}
          catch(SOAPStubException sse){
						return false;
          	}
		bt.Name = thisNode;
		bt.setTaskType("");
		btTree.stopEditing();
    startWaitMode("Ready");
		// Reset here so the next rename shows the warning again.
		alreadyWarned = false;
		canUndo = true;
		return false;
	};
	/**
	 * Adds or renames a build task. The build type is taken from the parent node, and duplicate
	 * keys have the form "<type>|<task>".
	 */
	protected boolean InPlaceEditBuildTaskDone(DefaultMutableTreeNode dNode, EditorTextField eTextField, String thisNode){
		BuildType bt = getBuildType((DefaultMutableTreeNode)dNode.getParent());
		if ((isAddTaskMessage(dNode))){
			if (thisNode.compareTo("<Add Build Task>")==0){
				return false;
			};
			if (btTree.Duplicate(bt.getName() + "|" + thisNode))
			{
				endWaitMode();
				omApplet.getMessageBox().createMsgBox( this, "Duplicate Build Task", "The Build Task, " + thisNode + " already exists.  Please enter a unique Build Task Name.", 6, 4, 2 );
				eTextField.selectAll();
				return false;
			};
			BuildTask bk = new BuildTask();
			bk.setName(thisNode);
			// The new task's container is given the owning build type's rules.
			DefaultMutableTreeNode node = btTree.addNodeAfter(
					"root" + "|" +
					bt.getName(),
					bk.getName(),
					new BuildTaskContainer(bk, bt.getRules()),
					dNode);
			btTree.cancelEditing();
			AddBuildTaskNodeLabels(node);
		} else if (isBuildTask(dNode)){
			BuildTaskContainer btCont = getBuildTaskContainer(dNode);
			String OldBuildTaskName = btCont.getBuildTask().getName();
			if (thisNode.compareTo(OldBuildTaskName) == 0){
				return false;};
			if (btTree.Duplicate(bt.getName() + "|" + thisNode)){
				endWaitMode();
				omApplet.getMessageBox().createMsgBox( this, "Duplicate Build Task", "The Build Task, " + thisNode + " already exists.  Please enter a unique Build Task Name.", 6, 4, 2 );
				eTextField.selectAll();
				return false;
			};
			btCont.getBuildTask().setName(thisNode);
			DefaultMutableTreeNode newNode = btTree.addNodeAfter(
					"root" + "|" +
					bt.getName(),
					thisNode,
					btCont,
					dNode);
			// Child nodes are copied to the new node before the old one is removed. If
			// addNodeAfter returns null, the old node and its map entry are left in place.
			if (newNode != null)
			{
				BuildTaskChildNodesToGUI(newNode);
				dtModel.removeNodeFromParent(dNode);
				btTree.nodesHT.remove(
					"root" + "|" +
					bt.getName() + "|" +
					OldBuildTaskName);
			};

			btTree.cancelEditing();
			SelectNode(newNode, true);
		};
		canUndo = true;
		return false;
	};
	/**
	 * One listener serves both trees, and the event source picks the handler. Events from any
	 * other source are ignored.
	 */
	class SymTreeSelection implements TreeSelectionListener
	{
		public void valueChanged(TreeSelectionEvent event)
		{
			Object object = event.getSource();
			if (object == btTree){
				btTree_valueChanged(event);}
			else if (object == importTree){
				importTree_valueChanged(event);
			};
		};
	};
};
