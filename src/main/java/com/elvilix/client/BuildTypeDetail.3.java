package com.elvilix.client;
import com.elvilix.client.containers.BuildTaskContainer;
import com.elvilix.client.containers.OptionGroupContainer;
import com.elvilix.client.containers.RuleContainer;
import com.elvilix.generated.BuildTask;
import com.elvilix.generated.BuildType;
import com.elvilix.generated.CompilerFlag;
import com.elvilix.generated.Option;
import com.elvilix.generated.OptionGroup;
import com.elvilix.generated.Rule;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class BuildTypeDetail extends OMAbstractPanel implements OMDialogInterface, OMTreeProcessInterface, OMTableTabInterface {

  BuildType buildtype;
  DefaultMutableTreeNode btNode;
  DefaultMutableTreeNode currentSelectedNode;
  OptionsTableModel optionsModel = new OptionsTableModel();

  boolean wasSaved;
  boolean canUndo;
  boolean loadingData;
  boolean canWrite;
  boolean alreadyWarned = false;
  boolean MessageBox = false;
  boolean availableOptionCB_Active;

  OMTree btTree = new OMTree();
  JComboBox FinalTargetCB = new JComboBox<>();
  JButton SortBT = new JButton();
  JScrollPane optionsScroll = new JScrollPane();
  OMTable optionsTBL = new OMTable(this, 4);
  JComboBox AvailableOptionCB = new JComboBox<>();
  JTabbedPane rTabbedPane = new JTabbedPane();
  OMTree importTree = new OMTree();
  JButton ImportExistingBT = new JButton();

  public String buttonStatus() {
    // Read-only mode disables import and sort and offers no actions beyond what the caller adds.
    if (!canWrite) {
      ImportExistingBT.setEnabled(false);
      SortBT.setEnabled(false);
      return "";
    }

    // While a tree cell is being edited, only undo and save are offered and the import and sort
    // buttons keep their state.
    if (btTree.isEditing()) {
      return ",undo,save";
    }

    DefaultMutableTreeNode lastSelectedNode = (DefaultMutableTreeNode) btTree.getLastSelectedPathComponent();
    DefaultMutableTreeNode lastSelectedImportNode = (DefaultMutableTreeNode) importTree.getLastSelectedPathComponent();
    if (lastSelectedNode != null && lastSelectedImportNode != null) {
      if (isBuildType(lastSelectedNode) && isImportBuildTask(lastSelectedImportNode)) {
        ImportExistingBT.setEnabled(true);
        ImportExistingBT.setText("Import Existing Build Task");
      }
      else if (isBuildTask(lastSelectedNode) && isImportRule(lastSelectedImportNode)) {
        ImportExistingBT.setEnabled(true);
        ImportExistingBT.setText("Import Existing Rule");
      }
      else if (isBuildTask(lastSelectedNode) && isImportOptionGroup(lastSelectedImportNode)) {
        ImportExistingBT.setEnabled(true);
        ImportExistingBT.setText("Import Existing Option Group");
      }
      else if (isBuildTask(lastSelectedNode) && isImportBuildTask(lastSelectedImportNode)) {
        ImportExistingBT.setEnabled(true);
        ImportExistingBT.setText("Import Existing Build Task");
      }
      else if (isAddTaskMessage(lastSelectedNode) && isImportBuildTask(lastSelectedImportNode)) {
        ImportExistingBT.setEnabled(true);
        ImportExistingBT.setText("Import Existing Build Task");
      }
      else if (isOptionGroupLabel(lastSelectedNode) && isImportOptionGroup(lastSelectedImportNode)) {
        ImportExistingBT.setEnabled(true);
        ImportExistingBT.setText("Import Existing Option Group");
      }
      else if (isAddOptionGroupMessage(lastSelectedNode) && isImportOptionGroup(lastSelectedImportNode)) {
        ImportExistingBT.setEnabled(true);
        ImportExistingBT.setText("Import Existing Option Group");
      }
      else if (isRuleLabel(lastSelectedNode) && isImportRule(lastSelectedImportNode)) {
        ImportExistingBT.setEnabled(true);
        ImportExistingBT.setText("Import Existing Rule");
      }
      else if (isRule(lastSelectedNode) && isImportRule(lastSelectedImportNode)) {
        ImportExistingBT.setEnabled(true);
        ImportExistingBT.setText("Import Existing Rule");
      }
      else if (isAddRuleMessage(lastSelectedNode) && isImportRule(lastSelectedImportNode)) {
        ImportExistingBT.setEnabled(true);
        ImportExistingBT.setText("Import Existing Rule");
      }
      else {
        ImportExistingBT.setEnabled(false);
      }
    }
    else {
      ImportExistingBT.setEnabled(false);
    }
    // Sorting needs a real final target; a null selection or "UNDEFINED" disables it.
    if (FinalTargetCB.getSelectedItem() != null && ((String) FinalTargetCB.getSelectedItem()).compareTo("UNDEFINED") != 0) {
      SortBT.setEnabled(true);
    }
    else {
      SortBT.setEnabled(false);
    }

    // Each entry starts with a comma, so the caller can append the result to "back".
    String status = "";
    if (canUndo) {
      status += ",save";
      status += ",undo";
    }

    // Delete and edit are offered only while the options table is neither focused nor editing, so
    // those buttons act on the tree selection.
    if ((!optionsTBL.hasFocus() && !optionsTBL.isEditing() && !optionsScroll.hasFocus() && lastSelectedNode != null)) {
      if (isOptionGroup(lastSelectedNode) || isRule(lastSelectedNode) || isBuildTask(lastSelectedNode)) {
        status += ",delete";
      }
      if (isBuildType(lastSelectedNode) || isOptionGroup(lastSelectedNode) || isBuildTask(lastSelectedNode)) {
        status += ",edit";
      }
    }
    return status;
  }

  public void IDMessageBox(int type, int option, String newName, String existingID, String existingName) {
  }

  public void MessageBox(int type, int option, int msgId) {
    // Option 3 is handled before type and msgId: the dialog closes and the panel is re-enabled.
    if (option == 3) {
      omApplet.msgbox.visible = false;
      omApplet.showPanel("BuildTypeDetail", false);
      panelEnable(true);
      return;
    }

    // For type 3, option 2 confirms the delete and option 1 returns to this panel.
    if (type == 3) {
      if (option == 2) {
        omApplet.msgbox.visible = false;
        Delete();
      }
      else if (option == 1) {
        omApplet.msgbox.visible = false;
        omApplet.showPanel("BuildTypeDetail", false);
      }
      return;
    }

    if (msgId == 1) {
      if (type == 13) {
        if (option == 3 || option == 1) {
          omApplet.msgbox.visible = false;
          // Options 1 and 3 drop the pending tree edit; option 2 keeps it.
          btTree.cancelEditing();
          alreadyWarned = false;
          MessageBox = false;
          omApplet.showPanel("BuildTypeDetail", false);
          return;
        }
        else if (option == 2) {
          omApplet.msgbox.visible = false;
          alreadyWarned = true;
          MessageBox = false;
          // Tell our cell editors to stop editing, since we know we want to
          // capture their current values.
          btTree.getCellEditor().stopCellEditing();
          alreadyWarned = false;
          omApplet.showPanel("BuildTypeDetail", false);
          return;
        }
      }

      if (option == 1) {
        omApplet.msgbox.visible = false;
        if (type == 7) {
          omApplet.showPanel(omApplet.getCancelledPanelName(), true);
        }
        else if (type == 6) {
          omApplet.showPanel("BuildTypeSelection", false);
        }
      }
      else if (option == 2) {
        // The message box stays visible while EditCheck runs and closes only if the check passes
        // and Save has run.
        omApplet.msgbox.visible = true;
        if (EditCheck()) {
          Save();
          omApplet.msgbox.visible = false;
          if (type == 7) {
            omApplet.showPanel(omApplet.getCancelledPanelName(), true);
          }
          else if (type == 6) {
            BuildTypeSelection temp = (BuildTypeSelection) omApplet.getPanel("BuildTypeSelection");
            // The initial selection path is "root|{OperatingSystem}|{Name}", matching the build
            // type's place in the selection tree.
            temp.SetInitialSelection("root|" + buildtype.getOperatingSystem() + "|" + buildtype.getName());
            omApplet.showPanel("BuildTypeSelection", wasSaved);
          }
        }
      }
    }
    if (msgId == 2) {
      if (option == 1) {
        omApplet.msgbox.visible = false;
        omApplet.showPanel("BuildTypeDetail", false);
      }
      else if (option == 2) {
        omApplet.msgbox.visible = false;
        BuildTypeSelection temp = (BuildTypeSelection) omApplet.getPanel("BuildTypeSelection");
        temp.SetInitialSelection("root|" + buildtype.getOperatingSystem() + "|" + buildtype.getName());
        omApplet.showPanel("BuildTypeSelection", wasSaved);
      }
    }

  }

  public void CustomMessageBox(int type, String CustMsg, int msgId) {
  }

  public void Add() {
  }

  public void AddOption() {
    // Options can be added only to an option group, a rule or a build task.
    if (!isOptionGroup(currentSelectedNode) && !isRule(currentSelectedNode) && !isBuildTask(currentSelectedNode)) {
      return;
    }

    Option o = new Option();
    // Add a blank entry
    o.setFlag("");
    o.setDescription("");

    // Type 89 is used for option group and build task options, 153 for rule options, the same type
    // AddOption(Option, Object) gives compiler flags.
    if (isOptionGroup(currentSelectedNode) || isBuildTask(currentSelectedNode)) {
      o.setType(89);
    }
    else {
      o.setType(153);
    }
    // addFlag appends the row, so the new option is the last row in the table.
    optionsModel.addFlag(o);
    optionsTBL.setRowSelectionInterval(optionsTBL.getRowCount() - 1, optionsTBL.getRowCount() - 1);
    optionsTBL.scrollRectToVisible(optionsTBL.getCellRect(optionsTBL.getRowCount() - 1, 0, true));
    int selectedRow = optionsTBL.getSelectedRow();

    optionsTBL.setAllowEdit(true);

    if (isRule(currentSelectedNode)) {

      // If available options exist, use the combobox editor, otherwise
      // the plain editor.
      if (AvailableOptionCB.getItemCount() > 0) {
        optionsTBL.setRowSelectionInterval(optionsTBL.getRowCount() - 1, optionsTBL.getRowCount() - 1);
        ToggleFlagCellEditor(1);

      }
      else {
        ToggleFlagCellEditor(2);
      }
    }
    else {
      ToggleFlagCellEditor(2);
    }

    // Column 3 holds the flag text, the cell the user fills in.
    optionsTBL.editCellAt(selectedRow, 3);

    // Open the available options list when its combobox is on screen.
    if (AvailableOptionCB.isShowing()) {
      AvailableOptionCB.showPopup();
      availableOptionCB_Active = true;
    }

    canUndo = true;
    omApplet.getButtonPanel().setListEnabled("back" + buttonStatus());
  }

  /**
   * Called after the user has selected an option to add on the second combobox.
   */
  public void AddOption(Option option, Object available_option) {
    // Only a rule can take an option picked from the available list; a null pick does nothing.
    if (available_option == null || !isRule(currentSelectedNode)) {
      return;
    }

    if (available_option instanceof com.elvilix.generated.CompilerFlag) {
      // A compiler flag fills in both the flag and its short description.
      CompilerFlag o = (CompilerFlag) available_option;
      option.setFlag(o.getFlag());
      option.setDescription(o.getShortDesc());
      option.setType(153);
      ToggleFlagCellEditor(2);
    }
    else if (available_option instanceof java.lang.String) {
      ToggleFlagCellEditor(2);
    }

    optionsTBL.setRowSelectionInterval(optionsTBL.getRowCount() - 1, optionsTBL.getRowCount() - 1);
    optionsTBL.scrollRectToVisible(optionsTBL.getCellRect(optionsTBL.getRowCount() - 1, 0, true));
    int selectedRow = optionsTBL.getSelectedRow();

    optionsTBL.setAllowEdit(true);
    // The "-- Define Custom --" placeholder is cleared so the user starts typing into an empty
    // flag.
    if (((String) optionsModel.getValueAt(selectedRow, 3)).compareTo("-- Define Custom --") == 0) {
      optionsModel.setValueAt("", selectedRow, 3);

    }
    optionsTBL.editCellAt(selectedRow, 3);

    canUndo = true;
    omApplet.getButtonPanel().setListEnabled("back" + buttonStatus());
  }

  /**
   * Add a rule, at the rule level.
   */
  public void AddRule() {
    // Rules are added only from the "<Add Rule>" node.
    if (currentSelectedNode == null || !isAddRuleMessage(currentSelectedNode)) {
      return;
    }

    // loadingData is true only while the tab switches to index 0, so code that checks the flag can
    // tell this change from a user's.
    loadingData = true;
    rTabbedPane.setSelectedIndex(0);
    loadingData = false;

    Rule rule = new Rule();
    // The rule's makefile is set to the build type's operating system.
    rule.setMakefile(getBuildType(btNode).getOperatingSystem());

    // Add Default option group for this rule, rules must have option groups.
    OptionGroup newGroup = new OptionGroup();
    newGroup.setGroupName("Rule Options");
    newGroup.setType(2);
    rule.setOptionGroup(newGroup);

    BuildTaskContainer parentBuildTaskContainer = getBuildTaskContainer(currentSelectedNode);
    String parentBuildTaskName = parentBuildTaskContainer.getBuildTask().getName();

    rule.setParentBuildTask(parentBuildTaskName);
    // The container takes the parent task's option groups, which the rule can inherit from.
    RuleContainer container = new RuleContainer(rule, parentBuildTaskContainer.getOptionGroups());

    // Path format "root|{BuildType}|{BuildTask}|Rules"; the rule goes right after the selected
    // "<Add Rule>" node.
    DefaultMutableTreeNode newNode = btTree
        .addNodeAfter(
            "root|" + getBuildType(btNode).getName() + "|" + parentBuildTaskName + "|" + "Rules", container.getName(),
            container, currentSelectedNode);
    SelectNode(newNode, false);

    btTree.setEnabled(true);

    canUndo = true;
    omApplet.getButtonPanel().setListEnabled("back" + buttonStatus());
  }

  /**
   * Copies the node selected in the import tree into the build type tree at
   * the selected position.
   */
  public void AddFromExisting() {
    DefaultMutableTreeNode buildTypeNode = (DefaultMutableTreeNode) btTree.getLastSelectedPathComponent();
    DefaultMutableTreeNode importNode = (DefaultMutableTreeNode) importTree.getLastSelectedPathComponent();

    if (buildTypeNode == null || importNode == null) {
      return;
    }

    Object topNode = null;
    String nodePath = "";
    Rule newRule = null;

    DefaultMutableTreeNode nodeToAddBehind = null;
    // Build task onto a build type or build task level.
    if (isImportBuildTask(importNode) && (isBuildType(buildTypeNode) || isBuildTask(buildTypeNode) || isAddTaskMessage(buildTypeNode))) {
      // A build task goes under the build type node. From a task or "<Add Task>" node it goes
      // under that node's parent.
      if (isBuildType(buildTypeNode)) {
        nodeToAddBehind = buildTypeNode;
      }
      else {
        nodeToAddBehind = (DefaultMutableTreeNode) buildTypeNode.getParent();
      }
      // Format "root|{BuildType}"
      nodePath = getBuildType(buildTypeNode).getName();

      String selectedName = getImportBuildTask(importNode).getName();
      // The container gets the rules the import build type holds for the imported task's name.
      BuildTaskContainer newBTContainer = new BuildTaskContainer(getImportBuildTask(importNode), getImportBuildType(importNode)
          .getRules(selectedName));
      newBTContainer.setDefaultOptionGroup(newBTContainer.getBuildTask().getDefaultOptionGroup());
      topNode = newBTContainer;
    }
    else if (isImportRule(importNode) && (isBuildTask(buildTypeNode) || isRuleLabel(buildTypeNode) || isRule(buildTypeNode) || isAddRuleMessage(buildTypeNode))) {
      if (isBuildTask(buildTypeNode)) {
        nodeToAddBehind = getRulesNode(buildTypeNode);

      }
      else {
        nodeToAddBehind = getRulesNode(buildTypeNode);
      }
      newRule = getImportRule(importNode);
      newRule.setParentBuildTask(getBuildTaskName(buildTypeNode));

      // Format "root|{BuildType}|{BuildTask}|Rules"
      nodePath = getBuildType(buildTypeNode).getName() + "|" + getBuildTaskName(buildTypeNode) + "|Rules";
      OptionGroup[] parentBuildTaskContainer = getBuildTaskContainer(buildTypeNode).getOptionGroups();
      RuleContainer ruleContainer = new RuleContainer(newRule, parentBuildTaskContainer);
      topNode = ruleContainer;

    }
    else if (isImportOptionGroup(importNode) && (isBuildTask(buildTypeNode) || isOptionGroupLabel(buildTypeNode) || isAddOptionGroupMessage(buildTypeNode))) {
      if (isBuildTask(buildTypeNode)) {
        nodeToAddBehind = getOptionGroupsNode(buildTypeNode);
      }
      else {
        nodeToAddBehind = getOptionGroupsNode(buildTypeNode);
      }
      // Format "root|{BuildType}|{BuildTask}|Option Groups"
      nodePath = getBuildType(buildTypeNode).getName() + "|" + getBuildTaskName(buildTypeNode) + "|Option Groups";
      topNode = new OptionGroupContainer(getImportOptionGroup(importNode));
    }
    else {
      return;
    }

    // Insert after the leading leaf children of the target node.
    DefaultMutableTreeNode beforeNode = nodeToAddBehind;
    int childCount = nodeToAddBehind.getChildCount();
    if (childCount > 0) {
      for (int i = 0; i < childCount; i++) {
        if (nodeToAddBehind.getChildAt(i).getChildCount() > 0) {
          break;
        }
        beforeNode = (DefaultMutableTreeNode) nodeToAddBehind.getChildAt(i);
      }
    }

    DefaultMutableTreeNode newNode = btTree.addNodeAfter("root|" + nodePath, topNode.toString(), topNode, beforeNode);
    if (newNode != null) {
      if (isImportBuildTask(importNode)) {
        // Add the label nodes, then copy the option groups and rules of the
        // imported build task.
        AddBuildTaskNodeLabels(newNode);

        // The imported build task node must have the option group label at child 0 and the rule
        // label at child 1. getChildAt throws when the node has fewer children.
        DefaultMutableTreeNode importSubNode = (DefaultMutableTreeNode) importNode.getChildAt(0);

        if (importSubNode != null && isOptionGroupLabel(importSubNode)) {
          int importSubChildCount = importSubNode.getChildCount();

          if (importSubChildCount > 0) {
            for (int i = 0; i < importSubChildCount; i++) {
              DefaultMutableTreeNode opGroupNode = (DefaultMutableTreeNode) importSubNode.getChildAt(i);
              if (opGroupNode != null && (isImportRule(opGroupNode) || isImportOptionGroup(opGroupNode))) {
                // Each recursive call selects its own new node; the selection at the end of this
                // method moves it back to the build task.
                AddFromExisting(newNode, opGroupNode);
              }
            }
          }
        }

        importSubNode = (DefaultMutableTreeNode) importNode.getChildAt(1);
        if (importSubNode != null && isRuleLabel(importSubNode)) {
          int importSubChildCount = importSubNode.getChildCount();

          if (importSubChildCount > 0) {
            for (int i = 0; i < importSubChildCount; i++) {
              DefaultMutableTreeNode ruleNode = (DefaultMutableTreeNode) importSubNode.getChildAt(i);
              if (ruleNode != null && (isImportRule(ruleNode) || isImportOptionGroup(ruleNode))) {
                AddFromExisting(newNode, ruleNode);
              }
            }
          }
        }
      }

      SelectNode(newNode, false);
      canUndo = true;
    }

    btTree.setEnabled(true);

    omApplet.getButtonPanel().setListEnabled("back" + buttonStatus());
  }

  public void AddFromExisting(DefaultMutableTreeNode buildTypeNode, DefaultMutableTreeNode importNode) {
    if (buildTypeNode == null || importNode == null) {
      return;
    }

    Object topNode = null;
    String nodePath = "";
    Rule newRule = null;
    DefaultMutableTreeNode nodeToAddBehind = null;

    BuildType myBuildType = getBuildType(buildTypeNode);

    // Import Build Tasks work back to BuildType or BuildTask levels
    if (isImportBuildTask(importNode) && (isBuildType(buildTypeNode) || isBuildTask(buildTypeNode))) {
      if (isBuildType(buildTypeNode)) {
        nodeToAddBehind = buildTypeNode;
      }
      else {
        nodeToAddBehind = (DefaultMutableTreeNode) buildTypeNode.getParent();
      }

      nodePath = myBuildType.getName();

      BuildTask importTask = getImportBuildTask(importNode);

      // Here the container gets the target build type's rules, and an imported rule's makefile is
      // set to the target's operating system.
      BuildTaskContainer newBTContainer = new BuildTaskContainer(importTask, getBuildType(buildTypeNode).getRules());
      newBTContainer.setDefaultOptionGroup(importTask.getDefaultOptionGroup());
      topNode = newBTContainer;
    }
    else if (isImportRule(importNode) && (isBuildTask(buildTypeNode) || isRuleLabel(buildTypeNode) || isRule(buildTypeNode))) {
      if (isBuildTask(buildTypeNode)) {
        nodeToAddBehind = getRulesNode(buildTypeNode);
      }
      else {
        nodeToAddBehind = getRulesNode(buildTypeNode);
      }
      newRule = getImportRule(importNode);
      newRule.setParentBuildTask(getBuildTaskName(buildTypeNode));
      newRule.setMakefile(myBuildType.getOperatingSystem());

      // Format "root|{BuildType}|{BuildTask}|Rules"
      nodePath = myBuildType.getName() + "|" + getBuildTaskName(buildTypeNode) + "|Rules";
      OptionGroup[] parentBuildTaskContainer = getBuildTaskContainer(buildTypeNode).getOptionGroups();
      RuleContainer ruleContainer = new RuleContainer(newRule, parentBuildTaskContainer);
      topNode = ruleContainer;

    }
    else if (isImportOptionGroup(importNode) && (isBuildTask(buildTypeNode) || isOptionGroupLabel(buildTypeNode))) {
      if (isBuildTask(buildTypeNode)) {
        nodeToAddBehind = getOptionGroupsNode(buildTypeNode);
      }
      else {
        nodeToAddBehind = getOptionGroupsNode(buildTypeNode);
      }
      // Format "root|{BuildType}|{BuildTask}|Option Groups"
      nodePath = myBuildType.getName() + "|" + getBuildTaskName(buildTypeNode) + "|Option Groups";
      topNode = new OptionGroupContainer(getImportOptionGroup(importNode));
    }
    else {
      return;
    }

    // Insert after the leading leaf children of the target node.
    DefaultMutableTreeNode beforeNode = nodeToAddBehind;
    int childCount = nodeToAddBehind.getChildCount();
    if (childCount > 0) {
      for (int i = 0; i < childCount; i++) {
        if (nodeToAddBehind.getChildAt(i).getChildCount() > 0) {
          break;
        }
        beforeNode = (DefaultMutableTreeNode) nodeToAddBehind.getChildAt(i);
      }
    }

    DefaultMutableTreeNode newNode = btTree.addNodeAfter("root|" + nodePath, topNode.toString(), topNode, beforeNode);
    if (newNode != null) {
      SelectNode(newNode, false);
      canUndo = true;
    }
    btTree.setEnabled(true);

    omApplet.getButtonPanel().setListEnabled("back" + buttonStatus());
  }

  /**
   * Shows the options of the parent build task's option group with the given
   * name for the selected rule.
   */
  public void AddInheritedOptions(String groupName) {

    // No group selected: remove the inherited options.
    if (groupName == null || groupName.compareTo("None") == 0) {
      RemoveInheritedOptions();
      return;
    }

    if (currentSelectedNode == null || !isRule(currentSelectedNode)) {
      return;
    }

    OptionGroup[] parentOGroups = getOptionGroupsFromBuildTask(getBuildTaskNode(currentSelectedNode));

    if (parentOGroups == null) {
      return;
    }

    // The loop does not stop at the first match, so every group with this name is shown in turn.
    for (int i = 0; i < parentOGroups.length; i++) {
      if (parentOGroups[i].getGroupName().compareTo(groupName) == 0) {
        InheritedOptionsToGUI(parentOGroups[i]);
      }
    }
  }

  public void AddBuildTaskNodeLabels(DefaultMutableTreeNode currentNode) {
    if (currentNode == null || !isBuildTask(currentNode)) {
      return;
    }

    String nodePath = getBuildType(currentNode).getName();

    // Labels for Option Groups and Rules
    btTree.addNode("root|" + nodePath + "|" + getBuildTaskName(currentNode), "Option Groups", new String("Option Groups"));

    btTree.addNode("root|" + nodePath + "|" + getBuildTaskName(currentNode) + "|" + "Option Groups", "<Add Option Group>",
        new String("<Add Option Group>"));

    btTree.addNode("root|" + nodePath + "|" + getBuildTaskName(currentNode), "Rules", new String("Rules"));

    btTree.addNode("root|" + nodePath + "|" + getBuildTaskName(currentNode) + "|" + "Rules", "<Add Rule>", new String("<Add Rule>"));
    btTree.setEnabled(true);
  }

  public void Edit() {
    // Edits whatever node is last selected in the build type tree; the value is null when nothing
    // is selected.
    Edit((DefaultMutableTreeNode) btTree.getLastSelectedPathComponent());
  }

}
