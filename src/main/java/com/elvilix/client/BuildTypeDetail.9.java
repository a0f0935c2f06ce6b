package com.elvilix.client;
import com.elvilix.client.containers.BuildTaskContainer;
import com.elvilix.client.containers.OptionGroupContainer;
import com.elvilix.client.containers.RuleContainer;
import com.elvilix.generated.BuildTask;
import com.elvilix.generated.BuildType;
import com.elvilix.generated.OptionGroup;
import com.elvilix.generated.Rule;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;

public class BuildTypeDetail extends OMAbstractPanel implements OMDialogInterface, OMTreeProcessInterface,
		OMTableTabInterface {

	OptionsTableModel	optionsModel = new OptionsTableModel();
	boolean				canWrite;
	boolean				availableOptionCB_Active;

	OMTree				btTree							= new OMTree();
	JComboBox			OperatingSystemCB				= new JComboBox();
	JComboBox			FinalTargetCB					= new JComboBox();
	JButton				SortBT							= new JButton();

	JTextArea			DependencyExtensionsMLE			= new JTextArea();
	JTextField			TargetFileExtensionEF			= new JTextField();
	JComboBox			CommandScriptToExecuteCB		= new JComboBox();
	JComboBox			TargetNamedBasedOnCB			= new JComboBox();
	JComboBox			TargetCreatedInCB				= new JComboBox();
	JComboBox			ViewWithCB						= new JComboBox();
	JTextArea			DescriptionMLE					= new JTextArea();
	OMTable				optionsTBL						= new OMTable(this, 4);
	JComboBox			AvailableOptionCB				= new JComboBox();

	static class EditCheckException extends Exception {
		String				exMessage;
		String				exTitle;
		DefaultMutableTreeNode	exNode;
		int					exCode;

		public static final int	UNSPECIFIED	= 0;

		private final BuildTypeDetail owner;

		/**
		 * This constructor leaves the title null and the code at UNSPECIFIED (0). The node falls
		 * back to the owner's btNode. The superclass message is not set, but getMessage is
		 * overridden, so callers still get the default text.
		 */
		public EditCheckException(BuildTypeDetail owner) {
			this.owner = owner;
			exCode = UNSPECIFIED;
			exMessage = "An unspecified error occurred while performing an edit check.";
			exNode = owner.btNode;
		}

		public EditCheckException(BuildTypeDetail owner, String argTitle, String argMessage,
				DefaultMutableTreeNode argNode) {
			super(argMessage);
			this.owner = owner;
			exTitle = argTitle;
			exMessage = argMessage;
			exNode = argNode;
			// -1 marks an exception raised with an explicit title, message and node, as opposed to
			// UNSPECIFIED (0).
			exCode = -1;
		}

		public String getMessage() {
			return exMessage;
		}

		public String getTitle() {
			return exTitle;
		}

		public DefaultMutableTreeNode getNode() {
			return exNode;
		}

		public int getExCode() {
			return exCode;
		}
	}

	/**
	 * Sets the focus order for the given tab. Each chain ends back at btTree. Tabs 2 and 3 share
	 * the same order, tab 5 keeps focus on the tree alone, and any other index leaves the order
	 * unchanged.
	 */
	void setDetailTabOrder(int tabIndex) {

		switch (tabIndex) {
		case 1:
			DescriptionMLE.setVisible(true);
			OperatingSystemCB.setVisible(true);
			// The final target box can be changed only when the user has write access.
			FinalTargetCB.setEnabled(canWrite);
			SortBT.setVisible(true);

			DescriptionMLE.setBounds(0, 0, 362, 177);
			btTree.setNextFocusableComponent(DescriptionMLE);
			DescriptionMLE.setNextFocusableComponent(OperatingSystemCB);
			OperatingSystemCB.setNextFocusableComponent(FinalTargetCB);
			FinalTargetCB.setNextFocusableComponent(btTree);
			break;

		case 2:
			btTree.setNextFocusableComponent(DescriptionMLE);
			DescriptionMLE.setNextFocusableComponent(optionsTBL);
			optionsTBL.setNextFocusableComponent(btTree);
			break;

		case 3:
			btTree.setNextFocusableComponent(DescriptionMLE);
			DescriptionMLE.setNextFocusableComponent(optionsTBL);
			optionsTBL.setNextFocusableComponent(btTree);
			break;

		case 4:
			btTree.setNextFocusableComponent(DependencyExtensionsMLE);
			DependencyExtensionsMLE.setNextFocusableComponent(TargetFileExtensionEF);
			TargetFileExtensionEF.setNextFocusableComponent(CommandScriptToExecuteCB);
			CommandScriptToExecuteCB.setNextFocusableComponent(TargetNamedBasedOnCB);
			TargetNamedBasedOnCB.setNextFocusableComponent(TargetCreatedInCB);
			TargetCreatedInCB.setNextFocusableComponent(ViewWithCB);
			ViewWithCB.setNextFocusableComponent(optionsTBL);
			optionsTBL.setNextFocusableComponent(btTree);
			break;
		case 5:
			btTree.setNextFocusableComponent(btTree);
			break;
		}
	}

	/**
	 * Flag 1 edits option names with the available option combo box. Flag 2 switches to free text
	 * and clears availableOptionCB_Active. Any other flag leaves the editor as it is. Flag 1 does
	 * not set the active flag back to true.
	 */
	void ToggleFlagCellEditor(int flag) {
		TableColumn tc = optionsTBL.getColumn("Option Name");
		if (flag == 1) {
			tc.setCellEditor(new DefaultCellEditor(AvailableOptionCB));
		}
		else if (flag == 2) {
			tc.setCellEditor(new DefaultCellEditor(new JTextField()));
			availableOptionCB_Active = false;
		}
	}

	boolean isBuildType(DefaultMutableTreeNode node) {
		if (node.getUserObject() instanceof BuildType)
			return true;
		return false;
	}

	boolean isBuildTask(DefaultMutableTreeNode node) {
		if (node.getUserObject() instanceof BuildTaskContainer)
			return true;
		return false;
	}

	boolean isAddOptionGroupMessage(DefaultMutableTreeNode node) {
		if (!(node.getUserObject() instanceof String))
			return false;

		if (((String) node.getUserObject()).compareTo("<Add Option Group>") == 0)
			return true;

		return false;
	}

	boolean isAddTaskMessage(DefaultMutableTreeNode node) {
		if (!(node.getUserObject() instanceof String))
			return false;

		if (((String) node.getUserObject()).compareTo("<Add Build Task>") == 0)
			return true;

		return false;
	}

	boolean isAddRuleMessage(DefaultMutableTreeNode node) {
		if (!(node.getUserObject() instanceof String))
			return false;

		if (((String) node.getUserObject()).compareTo("<Add Rule>") == 0)
			return true;

		return false;
	}

	boolean isLabel(DefaultMutableTreeNode node) {
		if (!(node.getUserObject() instanceof String))
			return false;

		String label = (String) node.getUserObject();

		// Both labels are matched by substring, so any string node whose text contains "Option
		// Groups" or "Rules" counts as a label. getRulesNode and getOptionGroupsNode need an exact
		// match instead.
		if (((String) node.getUserObject()).indexOf("Option Groups") < 0) {
			if (((String) node.getUserObject()).indexOf("Rules") < 0)
				return false;
		}

		return true;
	}

	boolean isOptionGroupLabel(DefaultMutableTreeNode node) {
		if (!(node.getUserObject() instanceof String))
			return false;

		String label = (String) node.getUserObject();

		// Substring match: any string node containing "Option Groups" qualifies.
		if (((String) node.getUserObject()).indexOf("Option Groups") >= 0) {
			return true;
		}

		return false;
	}

	boolean isRuleLabel(DefaultMutableTreeNode node) {
		if (!(node.getUserObject() instanceof String))
			return false;

		String label = (String) node.getUserObject();

		// Substring match: any string node containing "Rules" qualifies.
		if (((String) node.getUserObject()).indexOf("Rules") >= 0) {
			return true;
		}

		return false;
	}

	boolean isRule(DefaultMutableTreeNode node) {
		if (node.getUserObject() instanceof RuleContainer)
			return true;
		return false;
	}

	boolean isOptionGroup(DefaultMutableTreeNode node) {
		if (node.getUserObject() instanceof OptionGroupContainer)
			return true;
		return false;
	}

	boolean isDefaultOptionGroup(DefaultMutableTreeNode node) {
		if (node.getUserObject() instanceof OptionGroupContainer) {
			OptionGroup og = ((OptionGroupContainer) getOptionGroupContainer(node))
					.getOptionGroup();
			// A group counts as the default only when its name is exactly "Build Task Options".
			if (og != null && og.getGroupName().compareTo("Build Task Options") == 0)
				return true;
			return false;
		}

		return false;
	}

	boolean isImportBuildType(DefaultMutableTreeNode node) {
		// Only the depth is tested here, not the user object.
		if (node.getLevel() == 2)
			return true;
		return false;
	}

	boolean isImportBuildTask(DefaultMutableTreeNode node) {
		if (node.getUserObject() instanceof BuildTask)
			return true;
		return false;
	}

	boolean isImportOptionGroup(DefaultMutableTreeNode node) {
		if (node.getUserObject() instanceof OptionGroup)
			return true;
		return false;
	}

	boolean isImportRule(DefaultMutableTreeNode node) {
		if (node.getUserObject() instanceof Rule)
			return true;
		return false;
	}

	// Returns the build type of the given node: the node itself at level 1,
	// otherwise the level-1 ancestor it belongs to.
	BuildType getBuildType(DefaultMutableTreeNode node) {
		// Level 0, the root, has no build type and returns null. The loop climbs until it reaches
		// level 1.
		if (node == null)
			return null;

		if (node.getLevel() == 1) {
			return (BuildType) node.getUserObject();

		}
		else if (node.getLevel() > 1) {
			DefaultMutableTreeNode tn = node;

			while (tn.getLevel() > 1) {
				tn = (DefaultMutableTreeNode) tn.getParent();
			}

			if (tn.getUserObject() instanceof BuildType) {
				return (BuildType) tn.getUserObject();
			}
			else {
				return null;
			}
		}
		else {
			return null;
		}
	}

	BuildTaskContainer getBuildTaskContainer(DefaultMutableTreeNode node) {
		// Build tasks sit at level 2 under a build type at level 1. Deeper nodes climb back to
		// that level, and the root returns null.
		if (node.getLevel() == 1) {
			return null;
		}
		else if (node.getLevel() == 2 && node.getUserObject() instanceof BuildTaskContainer) {
			return (BuildTaskContainer) node.getUserObject();
		}
		else if (node.getLevel() > 2) {
			DefaultMutableTreeNode tn = node;

			while (tn.getLevel() > 2) {
				tn = (DefaultMutableTreeNode) tn.getParent();
			}

			if (tn.getUserObject() instanceof BuildTaskContainer) {
				return (BuildTaskContainer) tn.getUserObject();
			}
			else {
				return null;
			}
		}
		return null;
	}

	String getBuildTaskName(DefaultMutableTreeNode node) {
		if (node.getLevel() == 1) {
			return null;
		}
		else if (node.getLevel() == 2 && node.getUserObject() instanceof BuildTaskContainer) {
			return node.toString();
		}
		else if (node.getLevel() > 2) {
			DefaultMutableTreeNode tn = node;

			while (tn.getLevel() > 2) {
				tn = (DefaultMutableTreeNode) tn.getParent();
			}

			if (tn.getUserObject() instanceof BuildTaskContainer) {
				return tn.toString();
			}
			else {
				return null;
			}
		}
		return null;
	}

	DefaultMutableTreeNode getBuildTaskNode(DefaultMutableTreeNode node) {
		if (node.getLevel() == 1) {
			return null;
		}
		else if (node.getLevel() == 2 && node.getUserObject() instanceof BuildTaskContainer) {
			return node;
		}
		else if (node.getLevel() > 2) {
			DefaultMutableTreeNode tn = node;

			while (tn.getLevel() > 2) {
				tn = (DefaultMutableTreeNode) tn.getParent();
			}

			if (tn.getUserObject() instanceof BuildTaskContainer) {
				return (DefaultMutableTreeNode) tn;
			}
			else {
				return null;
			}
		}
		return null;
	}

	/**
	 * In the import tree everything sits one level deeper than in the edit tree: build types are
	 * at level 2, tasks at level 3, and rules and option groups at level 5.
	 */
	BuildType getImportBuildType(DefaultMutableTreeNode node) {
		if (node == null)
			return null;

		if (node.getLevel() == 2) {
			return (BuildType) node.getUserObject();

		}
		else if (node.getLevel() > 2) {
			DefaultMutableTreeNode tn = node;

			while (tn.getLevel() > 2) {
				tn = (DefaultMutableTreeNode) tn.getParent();
			}

			if (tn.getUserObject() instanceof BuildType) {
				return (BuildType) tn.getUserObject();
			}
			else {
				return null;
			}
		}
		else {
			return null;
		}
	}

	BuildTask getImportBuildTask(DefaultMutableTreeNode node) {
		if (node.getLevel() == 2 || node.getLevel() == 1) {
			return null;
		}
		else if (node.getLevel() == 3 && node.getUserObject() instanceof BuildTask) {
			return (BuildTask) node.getUserObject();
		}
		else if (node.getLevel() > 3) {
			DefaultMutableTreeNode tn = node;

			while (tn.getLevel() > 3) {
				tn = (DefaultMutableTreeNode) tn.getParent();
			}

			if (tn.getUserObject() instanceof BuildTask) {
				return (BuildTask) tn.getUserObject();
			}
			else {
				return null;
			}
		}
		return null;
	}

	Rule getImportRule(DefaultMutableTreeNode node) {
		// Levels 0 and 4 also come back null, because they match none of the branches below.
		if (node.getLevel() == 3 || node.getLevel() == 2 || node.getLevel() == 1) {
			return null;
		}
		else if (node.getLevel() == 5 && node.getUserObject() instanceof Rule) {
			return (Rule) node.getUserObject();
		}
		else if (node.getLevel() > 5) {
			DefaultMutableTreeNode tn = node;

			while (tn.getLevel() > 5) {
				tn = (DefaultMutableTreeNode) tn.getParent();
			}

			if (tn.getUserObject() instanceof Rule) {
				return (Rule) tn.getUserObject();
			}
			else {
				return null;
			}
		}
		return null;
	}

	OptionGroup getImportOptionGroup(DefaultMutableTreeNode node) {
		// Levels 0 and 4 also come back null, because they match none of the branches below.
		if (node.getLevel() == 3 || node.getLevel() == 2 || node.getLevel() == 1) {
			return null;
		}
		else if (node.getLevel() == 5 && node.getUserObject() instanceof OptionGroup) {
			return (OptionGroup) node.getUserObject();
		}
		else if (node.getLevel() > 5) {
			DefaultMutableTreeNode tn = node;

			while (tn.getLevel() > 5) {
				tn = (DefaultMutableTreeNode) tn.getParent();
			}

			if (tn.getUserObject() instanceof OptionGroup) {
				return (OptionGroup) tn.getUserObject();
			}
			else {
				return null;
			}
		}
		return null;
	}

	DefaultMutableTreeNode getRulesNode(DefaultMutableTreeNode node) {
		if (node.getLevel() == 1) {
			return null;
		}
		else if (node.getLevel() == 2 && node.getUserObject() instanceof BuildTaskContainer) {
			DefaultMutableTreeNode tn = null;

			if (node.getChildCount() <= 0)
				return null;

			int cnt = node.getChildCount();
			for (int idx = 0; idx < cnt; idx++) {
				tn = (DefaultMutableTreeNode) node.getChildAt(idx);
				// Only a child whose text is exactly "Rules" counts.
				if (tn != null && tn.getUserObject() instanceof String
						&& ((String) tn.getUserObject()).compareTo("Rules") == 0) {
					return tn;
				}
			}

			return null;
		}
		else if (node.getLevel() > 2) {
			DefaultMutableTreeNode tn = node;

			while (tn.getLevel() > 2) {
				tn = (DefaultMutableTreeNode) tn.getParent();
			}

			if (tn.getUserObject() instanceof BuildTaskContainer) {
				DefaultMutableTreeNode tn2 = null;

				if (tn.getChildCount() <= 0)
					return null;

				int cnt = tn.getChildCount();
				for (int idx = 0; idx < cnt; idx++) {
					tn2 = (DefaultMutableTreeNode) tn.getChildAt(idx);
					if (tn2 != null && tn2.getUserObject() instanceof String
							&& ((String) tn2.getUserObject()).compareTo("Rules") == 0) {
						return tn2;
					}
				}

				return null;
			}
			else {
				return null;
			}
		}
		return null;
	}

	DefaultMutableTreeNode getOptionGroupsNode(DefaultMutableTreeNode node) {
		if (node.getLevel() == 1) {
			return null;
		}
		else if (node.getLevel() == 2 && node.getUserObject() instanceof BuildTaskContainer) {
			DefaultMutableTreeNode tn = null;

			if (node.getChildCount() <= 0)
				return null;

			int cnt = node.getChildCount();
			for (int idx = 0; idx < cnt; idx++) {
				tn = (DefaultMutableTreeNode) node.getChildAt(idx);
				// Only a child whose text is exactly "Option Groups" counts.
				if (tn != null && tn.getUserObject() instanceof String
						&& ((String) tn.getUserObject()).compareTo("Option Groups") == 0) {
					return tn;
				}
			}

			return null;
		}
		else if (node.getLevel() > 2) {
			DefaultMutableTreeNode tn = node;

			while (tn.getLevel() > 2) {
				tn = (DefaultMutableTreeNode) tn.getParent();

			}

			if (tn.getUserObject() instanceof BuildTaskContainer) {
				if (tn.getChildCount() <= 0)
					return null;
				int cnt = tn.getChildCount();

				for (int idx = 0; idx < cnt; idx++) {
					DefaultMutableTreeNode tn2 = (DefaultMutableTreeNode) tn.getChildAt(idx);
					if (tn2 != null && tn2.getUserObject() instanceof String
							&& ((String) tn2.getUserObject()).compareTo("Option Groups") == 0) {
						return tn2;
					}
				}

				return null;
			}
			else {
				return null;
			}
		}
		return null;
	}

	OptionGroupContainer getOptionGroupContainer(DefaultMutableTreeNode node) {
		// Only the node's own user object is checked; no ancestor is searched. The root falls
		// through to that check.
		if (node.getLevel() == 1 || node.getLevel() == 2) {
			return null;
		}
		else if (node.getUserObject() instanceof OptionGroupContainer) {
			return (OptionGroupContainer) node.getUserObject();
		}
		else {
			return null;
		}
	}

	String getOptionGroupName(DefaultMutableTreeNode node) {
		if (node.getLevel() == 1 || node.getLevel() == 2) {
			return null;
		}
		else if (node.getUserObject() instanceof OptionGroupContainer) {
			return node.toString();
		}
		else {
			return null;
		}
	}

	OptionGroup[] getOptionGroupsFromBuildTask(DefaultMutableTreeNode node) {
		if (!isBuildTask(node))
			return null;

		BuildTaskContainer btc = (BuildTaskContainer) getBuildTaskContainer(node);

		// The first child of a build task node is taken as its option group label, so the node
		// needs at least one child and that order must hold. If the label has no children, null
		// comes back even when the task has a default option group.
		DefaultMutableTreeNode tn = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) node)
				.getChildAt(0);
		OptionGroup[] og = null;

		if (tn == null || tn.getChildCount() <= 0)
			return null;

		Vector v = new Vector();

		// The default option group always goes first in the list.
		if (btc.getDefaultOptionGroup() != null)
			v.addElement(btc.getDefaultOptionGroup());

		int cnt = tn.getChildCount();
		for (int idx = 0; idx < cnt; idx++) {
			DefaultMutableTreeNode tn2 = (DefaultMutableTreeNode) tn.getChildAt(idx);
			if (isOptionGroup(tn2)) {
				v.addElement(((OptionGroupContainer) getOptionGroupContainer(tn2))
						.getOptionGroup());
			}
		}

		if (v.size() > 0) {
			og = new OptionGroup[v.size()];
			v.toArray(og);
		}

		return og;
	}

	OptionGroup[] getOptionGroupsFromBuildTaskwithEditCheck(DefaultMutableTreeNode node)
			throws EditCheckException {
		if (!isBuildTask(node))
			return null;

		BuildTaskContainer btc = (BuildTaskContainer) getBuildTaskContainer(node);

		// The same layout rule applies here: child 0 is the option group label, and the node must
		// have at least one child.
		DefaultMutableTreeNode tn = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) node)
				.getChildAt(0);
		OptionGroup[] og = null;

		if (tn == null || tn.getChildCount() <= 0)
			return null;

		Vector v = new Vector();

		// The default option group always goes first in the list.
		if (btc.getDefaultOptionGroup() != null)
			v.addElement(btc.getDefaultOptionGroup());

		int cnt = tn.getChildCount();
		for (int idx = 0; idx < cnt; idx++) {
			DefaultMutableTreeNode tn2 = (DefaultMutableTreeNode) tn.getChildAt(idx);
			if (isOptionGroup(tn2)) {
				try {
					// The first group that fails its edit check ends the scan with that exception,
					// and no partial array is returned.
					EditCheckOptionGroupNode(tn2);
				}
				catch (EditCheckException ece) {
					throw ece;
				}
				v.addElement(((OptionGroupContainer) getOptionGroupContainer(tn2)).getOptionGroup());
			}
		}

		if (v.size() > 0) {
			og = new OptionGroup[v.size()];
			v.toArray(og);
		}

		return og;
	}

	RuleContainer getRuleContainer(DefaultMutableTreeNode node) {
		if (node.getLevel() == 1 || node.getLevel() == 2) {
			return null;
		}
		else if (node.getUserObject() instanceof RuleContainer) {
			return (RuleContainer) node.getUserObject();
		}
		else {
			return null;
		}
	}

	String getRuleName(DefaultMutableTreeNode node) {
		if (node.getLevel() == 1 || node.getLevel() == 2) {
			return null;
		}
		else if (node.getUserObject() instanceof RuleContainer) {
			return node.toString();
		}
		else {
			return null;
		}
	}

	Vector getRulesFromBuildTask(DefaultMutableTreeNode node) {
		if (!isBuildTask(node))
			return null;

		// Child 1 is taken as the rules label, so the node needs at least two children with rules
		// in second place. Null means the label has no children. An empty vector means it has
		// children but none of them is a rule.
		DefaultMutableTreeNode tn = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) node)
				.getChildAt(1);

		if (tn == null || tn.getChildCount() <= 0)
			return null;
		Vector v = new Vector();
		int cnt = tn.getChildCount();

		for (int idx = 0; idx < cnt; idx++) {
			DefaultMutableTreeNode tn2 = (DefaultMutableTreeNode) tn.getChildAt(idx);

			if (isRule(tn2))
				v.addElement(((RuleContainer) getRuleContainer(tn2)).getRule());
		}

		return v;
	}

	Vector getRulesFromBuildTaskwithEditCheck(DefaultMutableTreeNode node) throws EditCheckException {
		if (!isBuildTask(node))
			return null;

		DefaultMutableTreeNode tn = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) node)
				.getChildAt(1);

		if (tn == null || tn.getChildCount() <= 0)
			return null;
		Vector v = new Vector();
		int cnt = tn.getChildCount();

		for (int idx = 0; idx < cnt; idx++) {
			DefaultMutableTreeNode tn2 = (DefaultMutableTreeNode) tn.getChildAt(idx);

			if (isRule(tn2)) {
				try {
					// The first rule that fails its edit check ends the scan with that exception,
					// and no partial vector is returned.
					EditCheckRuleNode(tn2);
				}
				catch (EditCheckException ece) {
					throw ece;
				}
				v.addElement(((RuleContainer) getRuleContainer(tn2)).getRule());
			}
		}

		return v;
	}

	void Move(int direction) {

		if (canWrite == false) {
			return;
		}

		// A pending cell edit is saved first, so the row being moved carries its latest value.
		optionsTBL.stopEditSave(true);

		// This also covers an empty table, since nothing can be selected in it.
		if (optionsTBL.getSelectedRowCount() != 1) {
			return;
		}

		int selRow = optionsTBL.getSelectedRow();
		int newIndex = selRow;

		// Direction 0 moves the row up and 1 moves it down. Any other value leaves the row where
		// it is.
		switch (direction) {
		case 0:
			newIndex--;
			break;
		case 1:
			newIndex++;
			break;
		}

		// The target is clamped to the table. For example, with 5 rows, moving row 4 down gives 5,
		// which becomes 4; moving row 0 up gives -1, which becomes 0. In both cases moveFlag is
		// called with the same index twice.
		if (newIndex >= optionsModel.getRowCount()) {
			newIndex = optionsModel.getRowCount() - 1;
		}

		if (newIndex < 0) {
			newIndex = 0;
		}

		optionsModel.moveFlag(selRow, newIndex);
		optionsTBL.setRowSelectionInterval(newIndex, newIndex);
		optionsTBL.scrollRectToVisible(optionsTBL.getCellRect(newIndex, 0, true));
	}
}
