package com.elvilix.client;

import com.idoox.soap.SOAPStub;
import com.elvilix.client.containers.BuildTaskContainer;
import com.elvilix.client.containers.OptionGroupContainer;
import com.elvilix.client.containers.RuleContainer;
import com.elvilix.generated.BuildTask;
import com.elvilix.generated.BuildType;
import com.elvilix.generated.CompilerLinkerManager;
import com.elvilix.generated.OptionGroup;
import com.elvilix.generated.Rule;
import com.elvilix.integration.OMHashtable;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class BuildTypeDetail extends OMAbstractPanel
		implements OMDialogInterface, OMTreeProcessInterface, OMTableTabInterface {

	/**
	 * Carries the title, message and tree node for a failed edit check. The message constructor
	 * sets code -1; the default one sets UNSPECIFIED and points at the build type node with no
	 * title.
	 */
	static class EditCheckException extends Exception {
		String exMessage;
		String exTitle;
		DefaultMutableTreeNode exNode;
		int exCode;

		public static final int UNSPECIFIED = 0;

		// The detail panel this edit check belongs to.
		private final BuildTypeDetail owner;

		public EditCheckException(BuildTypeDetail detail, String title, String message,
				DefaultMutableTreeNode errorNode) {
			super(message);
			owner = detail;
			exTitle = title;
			exMessage = message;
			exNode = errorNode;
			exCode = -1;
		}

		public EditCheckException(BuildTypeDetail detail) {
			super();
			owner = detail;
			exCode = UNSPECIFIED;
			exMessage = "An unspecified error occurred while performing an edit check.";
			exNode = detail.btNode;
		}

		/**
		 * Returns the stored message instead of the one passed to Exception, so the default
		 * constructor's text is reported.
		 */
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

	BuildType buildtype;

	CompilerLinkerManager clm;

	DefaultTreeModel dtModel;
	DefaultMutableTreeNode root;
	DefaultMutableTreeNode btNode;
	DefaultMutableTreeNode currentSelectedNode;

	OMHashtable compilerFlagHash;

	String selectNodeLabel = "";
	boolean loadingData;
	boolean canWrite;
	boolean showFinalTargetExtWarning;

	OMTree btTree = new OMTree();

	JComboBox OperatingSystemCB = new JComboBox();

	JComboBox FinalTargetCB = new JComboBox();
	JLabel SortStatus = new JLabel();

	JLabel DefinedTasks = new JLabel();

	JLabel DefinedRulesValue = new JLabel();

	JTextArea DependencyExtensionsMLE = new JTextArea();

	JTextField TargetFileExtensionEF = new JTextField();

	JComboBox CommandScriptToExecuteCB = new JComboBox();

	JComboBox TargetNamedBasedOnCB = new JComboBox();

	JComboBox TargetCreatedInCB = new JComboBox();

	JComboBox ViewWithCB = new JComboBox();

	JTextArea DescriptionMLE = new JTextArea();

	JTabbedPane rTabbedPane = new JTabbedPane();

	/**
	 * Works backward from the rule that produces the build type's final target extension. Each
	 * pass takes one build task's final rule, orders that task's other rules behind it, removes
	 * them all, then picks the next task's final rule. Returns null when there is no final target
	 * extension, no final rule, or a rule with no parent build task; the caller then falls back to
	 * the unsorted layout.
	 */
	public Vector getSortedBuildTaskContainers(BuildType bType, BuildTask[] buildTasks, Rule[] rules) {
		if (bType.getFinalTargetExt() == null) {
			return null;
		}
		Vector ruleVec;
		Vector sortedRules = new Vector();
		Vector allRules = new Vector(Arrays.asList(bType.getRules()));
		Rule finalRule = getFinalTargetRule(bType.getFinalTargetExt(), bType.getRules());
		while (allRules.size() > 0) {
			if (finalRule == null) {
				return null;
			}
			ruleVec = new Vector();
			ruleVec.addElement(finalRule);
			String ruleName = finalRule.getParentBuildTask();
			if (ruleName == null) {
				return null;
			}
			if (bType.getRules(ruleName).length > 1) {
				Vector ruleSubVec = new Vector(Arrays.asList(bType.getRules(ruleName)));
				ruleSubVec.remove(finalRule);
				// The final rule is already the first element of ruleVec, so it is kept out of the
				// rules being ordered.
				ruleVec = getSortedRules(ruleSubVec, ruleVec);
				if (ruleVec == null) {
					return null;
				}
			}
			allRules.removeAll(ruleVec);
			sortedRules.addAll(ruleVec);
			finalRule = getNextBuildTaskFinalRule(allRules, ruleVec);
		}
		// Groups consecutive rules by parent build task, and adds one container each time the
		// parent task changes. The search starts from buildTasks[0], so the array must not be
		// empty when rules exist.
		Vector btContainers = new Vector();
		BuildTask currentBuildTask = buildTasks[0];
		String currentBuildTaskName = "";
		for (int i = 0; i < sortedRules.size(); i++) {
			Rule currentRule = (Rule) sortedRules.elementAt(i);
			if (currentBuildTaskName.compareTo(currentRule.getParentBuildTask()) != 0) {
				if (currentBuildTask.getName().compareTo(currentRule.getParentBuildTask()) != 0) {
					boolean found = false;
					for (int j = 0; !found && j < buildTasks.length; j++) {
						if (buildTasks[j].getName().compareTo(currentRule.getParentBuildTask()) == 0) {
							found = true;
							currentBuildTask = buildTasks[j];
						}
					}
				}
				Rule[] buildTaskRules = bType.getRules(currentBuildTask.getName());
				btContainers.addElement(new BuildTaskContainer(currentBuildTask, buildTaskRules));
				currentBuildTaskName = currentBuildTask.getName();
			}
		}
		return btContainers;
	}

	protected Rule getFinalTargetRule(String finalTargetExt, Rule[] rules) {
		Vector allRules = new Vector(Arrays.asList(rules));
		Rule rule = null;

		// An empty final target extension is matched against rules whose target extension is
		// ".noext". Returns null when rules is empty.
		if (finalTargetExt.compareTo("") == 0) {
			finalTargetExt = ".noext";
		}

		for (int i = 0; i < rules.length; i++) {
			rule = (Rule) rules[i];
			if (rule.getTargetExt().compareTo(finalTargetExt) == 0) {
				break;
			}
		}
		return rule;
	}

	/**
	 * Appends the rules in current to preSorted in dependency order and returns preSorted itself;
	 * both vectors are changed in place. For each rule already placed, each of its source
	 * extensions is matched against the target extension of a rule still in current. If another
	 * remaining rule also takes that extension as a source, the match is moved to the end of
	 * current and skipped for now; otherwise it is appended. For example, with preSorted [exe from
	 * .o] and current [.o from .c, .c from .y], the result is [exe, .o, .c].
	 */
	protected Vector getSortedRules(Vector current, Vector preSorted) {
		if (current == null || preSorted == null) {
			return null;
		}
		// Search for the current rules in the order of the presorted rules.
		// If none of the current rules is placed, move the first one into the
		// preSorted list.
		int presortIdx = 0;
		int presortCount = preSorted.size();
		while (current.size() > 0 && presortIdx < presortCount) {

			boolean rulePlaced = false;
			boolean srcMatched = false;

			Rule preSortRule = (Rule) preSorted.elementAt(presortIdx);
			StringTokenizer depExtsST = new StringTokenizer(preSortRule.getSourceExts());
			while (!srcMatched && depExtsST.hasMoreTokens() && current.size() > 0) {
				boolean foundTargetExt = false;
				String srcExt = depExtsST.nextToken();
				int currentIdx = 0;
				int currentCount = current.size();
				while (!foundTargetExt && currentIdx < currentCount && current.size() > 0) {
					Rule currentRule = (Rule) current.elementAt(currentIdx);
					String targetExt = currentRule.getTargetExt();
					if (targetExt.compareTo(srcExt) == 0) {
						boolean targetMatched = false;
						foundTargetExt = true;
						current.remove(currentRule);
						int currentCount2 = current.size();
						for (int jdx = 0; jdx < currentCount2 && current.size() > 0; jdx++) {
							Rule currentRule2 = (Rule) current.elementAt(jdx);
							StringTokenizer depExtsST2 = new StringTokenizer(currentRule2.getSourceExts());
							while (depExtsST2.hasMoreTokens() && !targetMatched) {
								String srcExt2 = depExtsST2.nextToken();
								if (srcExt2.compareTo(targetExt) == 0) {
									targetMatched = true;
									srcMatched = true;
									current.addElement(currentRule);
								}
							}
						}
						if (!srcMatched) {
							if (!targetMatched) {
								preSorted.addElement(currentRule);
								rulePlaced = true;
								srcMatched = true;
							} else {
								currentIdx++;
								foundTargetExt = false;
							}
						}
					} else {
						currentIdx++;
					}
				}
			}
			// Forces the first remaining rule into place when no rule was placed in this pass, so
			// each pass shrinks current and the loop cannot run forever.
			if (current.size() > 0 && !rulePlaced) {
				preSorted.addElement(current.elementAt(0));
				current.removeElementAt(0);
			}
			presortIdx++;
			presortCount = preSorted.size();
		}
		return preSorted;
	}

	/**
	 * Uses the same scan as getSortedRules, but returns the first matching rule that no other
	 * remaining rule takes as a source. A single remaining rule is returned directly. Otherwise
	 * the first remaining rule is returned, or null when none remain.
	 */
	protected Rule getNextBuildTaskFinalRule(Vector current, Vector preSorted) {
		if (current == null || preSorted == null) {
			return null;
		}
		if (current.size() == 1) {
			return (Rule) current.elementAt(0);
		}
		int presortIdx = 0;
		while (current.size() > 0 && presortIdx < preSorted.size()) {

			boolean srcMatched = false;

			Rule preSortRule = (Rule) preSorted.elementAt(presortIdx);
			StringTokenizer depExtsST = new StringTokenizer(preSortRule.getSourceExts());
			while (!srcMatched && depExtsST.hasMoreTokens() && current.size() > 0) {
				boolean foundTargetExt = false;
				String srcExt = depExtsST.nextToken();
				int currentIdx = 0;
				int currentCount = current.size();
				while (!foundTargetExt && currentIdx < currentCount && current.size() > 0) {
					Rule currentRule = (Rule) current.elementAt(currentIdx);
					String targetExt = currentRule.getTargetExt();
					if (targetExt.compareTo(srcExt) == 0) {
						boolean targetMatched = false;
						foundTargetExt = true;
						current.remove(currentRule);
						int currentCount2 = current.size();
						for (int jdx = 0; jdx < currentCount2 && current.size() > 0; jdx++) {
							Rule currentRule2 = (Rule) current.elementAt(jdx);
							StringTokenizer depExtsST2 = new StringTokenizer(currentRule2.getSourceExts());
							while (depExtsST2.hasMoreTokens() && !targetMatched) {
								String srcExt2 = depExtsST2.nextToken();
								if (srcExt2.compareTo(targetExt) == 0) {
									targetMatched = true;
									srcMatched = true;
									current.addElement(currentRule);
								}
							}
						}
						if (!srcMatched) {
							if (!targetMatched) {
								return currentRule; // Returns first rule that is
								// not a source rule for another.
							} else {
								currentIdx++;
								foundTargetExt = false;
							}
						}
					} else {
						currentIdx++;
					}
				}
			}
			presortIdx++;
		}
		if (current.size() > 0) {
			return (Rule) current.elementAt(0);
		} else {
			return null;
		}
	}

	public void BuildTypeToGUI(BuildType buildTypeObj) {
		startWaitMode("Reading Data...");
		loadingData = true;
		if (buildTypeObj != null) {
			btTree.ClearList("");
			// Sorting works on a copy, and the tree node gets its own separate copy.
			BuildType bType = (BuildType) buildTypeObj.deepCopy();

			String bTypeName = bType.getName();

			Vector btContainers = getSortedBuildTaskContainers(bType, bType.getBuildTasks(), bType.getRules());
			if (btContainers == null) {
				btContainers = getUnsortedBuildTaskContainers(bType, bType.getBuildTasks(), bType.getRules());
				// The warning is raised only when rules exist but could not be sorted. A build
				// type with no rules shows no warning.
				if (bType.getRules() != null && bType.getRules().length > 0) {
					showFinalTargetExtWarning = true;
				} else {
					showFinalTargetExtWarning = false;
				}
			}

			btNode = (DefaultMutableTreeNode) btTree.addNode("root", bTypeName, (BuildType) buildTypeObj.deepCopy());
			if (canWrite) {
				// The "<Add ...>" placeholder nodes are added only when the user can write.
				btTree.addNode("root" + "|" + bTypeName, "<Add Build Task>", new String("<Add Build Task>"));
			}

			if (btContainers != null)
				for (int i = btContainers.size() - 1; i >= 0; i--) {
					BuildTaskContainer btc = (BuildTaskContainer) btContainers.elementAt(i);
					BuildTask buildTask = btc.buildTask;
					btTree.addNode("root" + "|" + bTypeName, buildTask.getName(), btc);

					btTree.addNode("root" + "|" + bTypeName + "|" + buildTask.getName(), "Option Groups",
							new String("Option Groups"));
					if (canWrite) {
						btTree.addNode("root" + "|" + bTypeName + "|" + buildTask.getName() + "|" + "Option Groups",
								"<Add Option Group>", new String("<Add Option Group>"));
					}

					OptionGroup[] zgroups = btc.getOptionGroups();
					if (zgroups != null) {
						for (int j = 0; j < zgroups.length; j++) {
							// The group named "Build Task Options" never gets a tree node. It
							// becomes the container's default group and is edited on the build
							// task's own panel.
							if (zgroups[j].getGroupName().compareTo("Build Task Options") == 0) {
								btc.setDefaultOptionGroup(zgroups[j]);
							} else {
								OptionGroupContainer ogc = new OptionGroupContainer(zgroups[j]);
								btTree.addNode("root" + "|" + bTypeName + "|" + buildTask.getName() + "|"
										+ "Option Groups", zgroups[j].getGroupName(), ogc);
							}
						}
					}

					btTree.addNode("root" + "|" + bTypeName + "|" + buildTask.getName(), "Rules", new String("Rules"));
					if (canWrite) {
						btTree.addNode("root" + "|" + bTypeName + "|" + buildTask.getName() + "|" + "Rules",
								"<Add Rule>", new String("<Add Rule>"));
					}

					Rule[] rules = btc.getRules();
					if (rules != null) {
						for (int j = 0; j < rules.length; j++) {
							RuleContainer rc = new RuleContainer(rules[j], zgroups);
							btTree.addNode(
									"root" + "|" + bTypeName + "|" + buildTask.getName() + "|" + "Rules", rc.getName(),
									rc);
						}
					}

				} // End for.
			btTree.PerformExpansion(new TreePath(dtModel.getPathToRoot(root)));

			DefaultMutableTreeNode clickNode;
			// A pending selection label is used once and then cleared. When the warning is shown,
			// the label is looked up even if it is empty, and the build type node is the fallback.
			if (selectNodeLabel.compareTo("") == 0 && !showFinalTargetExtWarning) {
				clickNode = btNode;
			} else {
				clickNode = (DefaultMutableTreeNode) btTree.getNode(selectNodeLabel);
				if (clickNode == null) {
					clickNode = btNode;
				}
			}
			selectNodeLabel = "";
			SelectNode(clickNode, true);
			DetailToGUI(clickNode);
			currentSelectedNode = clickNode;
			loadingData = false;
		} // End if.
		btTree.setEnabled(true);
		endWaitMode();
	}

	/**
	 * Unlike the full load, this always adds the "<Add ...>" placeholders. It also sets each
	 * rule's parent build task to this task's name.
	 */
	public void BuildTaskChildNodesToGUI(DefaultMutableTreeNode node) {
		if (!isBuildTask(node)) {
			return;
		}
		String bTypeName = buildtype.getName();
		BuildTaskContainer btc = getBuildTaskContainer(node);
		BuildTask buildTask = btc.buildTask;

		btTree.addNode("root" + "|" + bTypeName + "|" + buildTask.getName(), "Option Groups",
				new String("Option Groups"));
		btTree.addNode("root" + "|" + bTypeName + "|" + buildTask.getName() + "|" + "Option Groups",
				"<Add Option Group>", new String("<Add Option Group>"));

		OptionGroup[] zgroups = btc.getOptionGroups();
		if (zgroups != null) {
			for (int j = 0; j < zgroups.length; j++) {
				if (zgroups[j].getGroupName().compareTo("Build Task Options") == 0) {
					btc.setDefaultOptionGroup(zgroups[j]);
				} else {
					OptionGroupContainer ogc = new OptionGroupContainer(zgroups[j]);
					btTree.addNode("root" + "|" + bTypeName + "|" + buildTask.getName() + "|" + "Option Groups",
							zgroups[j].getGroupName(), ogc);
				}
			}
		}

		btTree.addNode("root" + "|" + bTypeName + "|" + buildTask.getName(), "Rules", new String("Rules"));
		btTree.addNode("root" + "|" + bTypeName + "|" + buildTask.getName() + "|" + "Rules", "<Add Rule>",
				new String("<Add Rule>"));

		Rule[] rules = btc.getRules();
		if (rules != null) {
			for (int j = 0; j < rules.length; j++) {
				rules[j].setParentBuildTask(buildTask.getName());
				RuleContainer rc = new RuleContainer(rules[j], zgroups);
				btTree.addNode("root" + "|" + bTypeName + "|" + buildTask.getName() + "|" + "Rules", rc.getName(), rc);
			}
		}
		btTree.setEnabled(true);
		endWaitMode();
	}

	/**
	 * Panel numbers 1 to 4 select the build type, build task, option group and rule panels; 5
	 * covers every other node.
	 */
	public void DetailToGUI(DefaultMutableTreeNode node) {

		if (node == null) {
			return;
		}
		if (isBuildType(node)) {
			setDetailGUI(1);
			BuildType buildType = getBuildType(node);
			BuildTypeDetailToGUI(buildType);
		} else if (isBuildTask(node)) {
			setDetailGUI(2);
			BuildTaskContainer btc = getBuildTaskContainer(node);
			TaskDetailToGUI(btc);
		} else if (isOptionGroup(node)) {
			setDetailGUI(3);
			OptionGroupContainer ogc = getOptionGroupContainer(node);
			OptionGroupDetailToGUI(ogc);
		} else if (isRule(node)) {
			setDetailGUI(4);
			RuleContainer rc = getRuleContainer(node);
			DefaultMutableTreeNode btNode = getBuildTaskNode(node);
			// A rule's parent option groups are reread from the tree every time it is shown, so
			// the "View with" list reflects groups added since.
			rc.setParentTaskOptionGroups(getOptionGroupsFromBuildTask(btNode));
			RuleDetailToGUI(rc);
		} else {
			setDetailGUI(5);
		}
	}

	protected void BuildTypeDetailToGUI(BuildType buildType) {
		if (buildType == null || buildType instanceof BuildType == false || btNode == null) {
			return;
		}
		loadingData = true;
		DescriptionMLE.setText(buildType.getDescription());

		OperatingSystemCB.setSelectedItem(buildType.getOperatingSystem());

		int childCount = btNode.getChildCount();
		if (childCount <= 0) {
			return;
		}

		if (rTabbedPane.getSelectedIndex() == 0 && !loadingData) {
			try {
				DetailFromGUI(currentSelectedNode);
			} catch (EditCheckException e) {
			}
		}

		// "UNDEFINED" is always the first entry. It stays selected unless the stored final target
		// extension is one of the defined rules' target extensions.
		FinalTargetCB.removeAllItems();
		FinalTargetCB.addItem("UNDEFINED");

		new Vector();
		Vector targetExtensions = new Vector();
		int definedTasks = 0;
		int definedRules = 0;
		for (int i = 0; i < childCount; i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) btNode.getChildAt(i);
			if (isBuildTask(child)) {
				definedTasks++;
				int subChildCount = child.getChildCount();
				// A build task node with no children still counts as a task but adds no rules.
				if (subChildCount <= 0) {
					continue;
				}
				Vector rules = getRulesFromBuildTask(child);
				if (rules != null && rules.size() > 0) {
					definedRules += rules.size();
					for (int j = 0; j < rules.size(); j++) {
						Rule rule = (Rule) rules.elementAt(j);
						targetExtensions.addElement(rule.getTargetExt());
						FinalTargetCB.addItem(rule.getTargetExt());
					}
				}
			}
		}
		String buildTypeFinalTarget = buildType.getFinalTargetExt();
		boolean isSorted = false;
		if (buildTypeFinalTarget != null && buildTypeFinalTarget.compareTo("") != 0
				&& targetExtensions.contains(buildTypeFinalTarget)) {
			FinalTargetCB.setSelectedItem(buildTypeFinalTarget);
			isSorted = true;
		}
		if (isSorted == false) {
			FinalTargetCB.setSelectedItem("UNDEFINED");
			SortStatus.setText("UNSORTED");
		} else {
			SortStatus.setText("SORTED");
		}
		DefinedRulesValue.setText(new Integer(definedRules).toString());
		DefinedTasks.setText((new Integer(definedTasks)).toString());
		loadingData = false;
	}

	protected void TaskDetailToGUI(BuildTaskContainer btc) {
		if (btc == null || btc instanceof BuildTaskContainer == false) {
			return;
		}
		loadingData = true;
		BuildTask buildTask = btc.getBuildTask();

		DescriptionMLE.setText(buildTask.getDescription());

		// A missing default group is created here, so the options view always has a group to show
		// and edit.
		if (btc.getDefaultOptionGroup() == null) {
			OptionGroup og = new OptionGroup();
			og.setGroupName("Build Task Options");
			og.setType(1);
			btc.setDefaultOptionGroup(og);
		}
		OptionsToGUI(btc.getDefaultOptionGroup());
		loadingData = false;
	}

	protected void OptionGroupDetailToGUI(OptionGroupContainer ogc) {
		if (ogc == null || ogc instanceof OptionGroupContainer == false) {
			return;
		}
		loadingData = true;
		OptionGroup opGroup = ogc.getOptionGroup();

		DescriptionMLE.setText(opGroup.getDescription());

		OptionsToGUI(opGroup);
		loadingData = false;
	}

	protected void RuleDetailToGUI(RuleContainer rc) {
		if (rc == null || rc instanceof RuleContainer == false) {
			return;
		}
		Rule rule = rc.getRule();
		if (rule == null) {
			return;
		}
		loadingData = true;

		startWaitMode("Retrieving Rule...");

		if (rule.getTargetExt() != null) {
			TargetFileExtensionEF.setText(rule.getTargetExt());
			TargetFileExtensionEF.setCaretPosition(0);
		} else {
			TargetFileExtensionEF.setText("");
		}
		if (rule.getCompilerName() != null) {
			String rcScript = rule.getCompilerName();
			// Shows the script name without its ".sc" suffix, for example "cc.sc" becomes "cc".
			if (rcScript.endsWith(".sc")) {
				rcScript = rcScript.trim().substring(0, rcScript.length() - 3);
			}
			CommandScriptToExecuteCB.setSelectedItem(rcScript);
			// The compiler/linker manager is created the first time it is needed and pointed at
			// the knowledge base address.
			if (clm == null) {
				clm = new CompilerLinkerManager();
				((SOAPStub) clm).setAddress(omApplet.getKBAddress());
			}
			if (compilerFlagHash != null && compilerFlagHash.containsKey(rcScript.toLowerCase())) {
				Vector availableOptions = (Vector) compilerFlagHash.get(rcScript);
				AvailableOptionsToGUI(availableOptions);
			} else {
				// On a miss, the available options are fetched through the manager and stored
				// under the script name for later displays.
				Vector availableOptions = rc.getAvailableOptions(clm, rcScript);
				AvailableOptionsToGUI(availableOptions);
				if (availableOptions != null) {
					compilerFlagHash.put(rcScript, availableOptions);
				}
			}
		}
		if (rule.getSourceExts() != null) {
			// Source extensions are held space-separated but shown one per line.
			DependencyExtensionsMLE.setText(rule.getSourceExts().replace(' ', '\n'));
			DependencyExtensionsMLE.setCaretPosition(0);
		} else {
			DependencyExtensionsMLE.setText("");
		}
		if (rule.getToDir() != null) {
			TargetCreatedInCB.setSelectedItem(rule.getToDir());
		}
		TargetNamedBasedOnCB.removeAllItems();
		// "Final Target" is always offered first, followed by each source extension of the rule.
		TargetNamedBasedOnCB.addItem("Final Target");
		if (rule.getSourceExts() != null) {
			StringTokenizer dependencySTR = new StringTokenizer(rule.getSourceExts());
			while (dependencySTR.hasMoreTokens()) {
				TargetNamedBasedOnCB.addItem(dependencySTR.nextToken());
			}
			TargetNamedBasedOnCB.setSelectedItem(rule.NameFrom);
		}
		ViewWithCB.removeAllItems();
		ViewWithCB.addItem("None");
		OptionGroup[] parentOGS = rc.getParentTaskOptionGroups();
		if (parentOGS != null && parentOGS.length > 0) {
			for (int i = 0; i < parentOGS.length; i++) {
				// Groups with a null or empty name are not offered.
				if (parentOGS[i].getGroupName() != null && parentOGS[i].getGroupName().compareTo("") != 0) {
					ViewWithCB.addItem(parentOGS[i].getGroupName());
				}
			}
		}
		OptionsToGUI(rule.getOptionGroup());

		endWaitMode();
		loadingData = false;
	}

}
