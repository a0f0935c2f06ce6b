package com.elvilix.client;

import com.elvilix.client.containers.BuildTaskContainer;
import com.elvilix.generated.BuildTask;
import com.elvilix.generated.BuildType;
import com.elvilix.generated.Option;
import com.elvilix.generated.OptionGroup;
import com.elvilix.generated.Rule;
import java.util.Vector;
import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

public class BuildTypeDetail extends OMAbstractPanel implements OMDialogInterface,
        OMTreeProcessInterface, OMTableTabInterface {

    /**
     * <code>Action</code> captures the dialog action taken.
     *
     */
    int Action = -1;

    /**
     * Carries a dialog title, a message and a tree node out of the Node and Detail edit checks.
     * Those checks throw this, while the boolean checks show a message box themselves.
     */
    static class EditCheckException extends Exception {

        String exTitle;
        String exMessage;
        DefaultMutableTreeNode exNode;
        int exCode;

        public static final int UNSPECIFIED = 0;

        BuildTypeDetail owner;

        /**
         * Generic failure for a null node or a node of the wrong kind. The code is UNSPECIFIED and
         * there is no title. The node is the owner's current btNode, not the node being checked.
         */
        public EditCheckException(BuildTypeDetail bt) {
            owner = bt;
            exCode = UNSPECIFIED;
            exMessage = "An unspecified error occurred while performing an edit check.";
            exNode = owner.btNode;
        }

        /**
         * Specific failure. The code is -1 and the exception holds the node that failed the check.
         */
        public EditCheckException(BuildTypeDetail bt, String title, String message, DefaultMutableTreeNode node) {
            super(message);
            owner = bt;
            exTitle = title;
            exMessage = message;
            exNode = node;
            exCode = -1;
        }

        /**
         * Overridden because the generic constructor never passes its message to super. Without
         * this, Throwable would report a null message in that case.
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

    DefaultMutableTreeNode btNode;
    OptionsTableModel optionsModel = new OptionsTableModel();

    /**
     * Set to true once a valid table edit completes.
     */
    boolean canUndo;
    JComboBox FinalTargetCB = new JComboBox();
    JTextArea DependencyExtensionsMLE = new JTextArea();
    JTextField TargetFileExtensionEF = new JTextField();
    OMTable optionsTBL = new OMTable(this, 4);

    /**
     * Checks stored data and reports by message box, returning false on failure. The Node and
     * Detail variants throw EditCheckException instead.
     */
    boolean EditCheckBuildTask(BuildTask buildTask) {
        String retVal;

        retVal = CheckRestrictedChar(buildTask.getName());
        if (retVal.compareTo("") != 0) {
            omApplet.getMessageBox().createMsgBox(this, "Character Restriction",
                    retVal + " is a resticted character and cannot be included in a Build Task name. Please edit "
                    + buildTask.getName() + ".",
                    Action,
                    4,
                    2);
            return false;
        }

        OptionGroup[] optionGroups = buildTask.getOptionGroups();
        if (optionGroups != null && optionGroups.length > 0) {
            int i = 0;
            for (i = 0; i < optionGroups.length; i++) {
                // The group named "Build Task Options" holds the task's own options; EditCheckRule
                // reports clashes with it as Build Task level. Only the other groups are compared
                // against the task's defaults. The loop stops at the first failing group, which
                // has already shown its message box.
                if (optionGroups[i].getGroupName().compareTo("Build Task Options") != 0) // Focus on OG's other than the Default.
                {
                    if (!EditCheckOptionGroup(buildTask, optionGroups[i])) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
    /**
     * Checks the build task name for restricted characters
     * @param btNode
     * @throws BuildTypeDetail.EditCheckException
     */
    void EditCheckBuildTaskNode(DefaultMutableTreeNode btNode) throws EditCheckException {
        BuildTaskContainer btc;
        BuildTask buildTask;
        String retVal;

        if (btNode == null || !isBuildTask(btNode)) {
            throw new EditCheckException(this);
        }
        btc = getBuildTaskContainer(btNode);
        buildTask = btc.getBuildTask();

        retVal = CheckRestrictedChar(buildTask.getName());
        if (retVal.compareTo("") != 0) {
            String title = "Character Restriction";
            String message = retVal + " is a resticted character and cannot be included in a Build Task name. Please edit "
                    + buildTask.getName() + ".";
            throw new EditCheckException(this, title, message, btNode);
        }

        return;
    }
    /**
     * checks build task
     * @param btNode 
     * @throws BuildTypeDetail.EditCheckException
     */
    void EditCheckBuildTaskDetail(DefaultMutableTreeNode btNode) throws EditCheckException {
        BuildTask buildTask;
        String retVal;

        // Reads the name from the stored BuildTask, as EditCheckBuildTaskNode does.
        if (btNode == null || !isBuildTask(btNode) || getBuildTaskContainer(btNode) == null) {
            throw new EditCheckException(this);
        }
        buildTask = getBuildTaskContainer(btNode).getBuildTask();

        retVal = CheckRestrictedChar(buildTask.getName());
        if (retVal.compareTo("") != 0) {
            String title = "Character Restriction";
            String message = retVal + " is a resticted character and cannot be included in a Build Task name. Please edit "
                    + buildTask.getName() + ".";
            throw new EditCheckException(this, title, message, btNode);
        }

        return;
    }

    /**
     * Reports the first option in the group that is unnamed or repeats one of the parent task's
     * default options. Null arguments return false with no message. If the group is empty or the
     * task has no default options, nothing is checked and it passes.
     */
    boolean EditCheckOptionGroup(BuildTask parentBT, OptionGroup optionGroup) {
        if (parentBT == null || optionGroup == null) {
            return false;
        }

        // Check for User-defined Options and Conflicts
        Option[] options = optionGroup.getOptions();
        if (options != null && options.length > 0) {
            OptionGroup defaults = parentBT.getDefaultOptionGroup();

            if (defaults != null && defaults.getOptions() != null
                    && defaults.getOptions().length > 0) {
                Option destination;

                if ((destination = ValidateOptions(options, defaults.getOptions())) != null) {
                    if (destination.getFlag() != null && destination.getFlag().compareTo("") != 0) {
                        omApplet.getMessageBox().createMsgBox(this, "Option Conflict",
                                "The \"" + destination.getFlag() + "\" Option in the current Option Group, "
                                + optionGroup.getGroupName() + ", is already defined in the parent Build Task, "
                                + parentBT.getName() + ".  Option Groups cannot override Options defined at a Build Task level. Please remove or redefine the Option.",
                                Action, 4,
                                2);
                    } else {
                        omApplet.getMessageBox().createMsgBox(this, "Invalid Option",
                                "An Option in the current detail view has an empty Option name. Please enter a valid Option name or delete the row.",
                                2, 4, 2);
                    }
                    return false;
                }
            }
        }

        // If we're still here, everything checks out.
        return true;
    }

    /**
     * Checks the group as stored in the tree. A build task container must enclose ogNode.
     */
    void EditCheckOptionGroupNode(DefaultMutableTreeNode ogNode) throws EditCheckException {

        if (!isOptionGroup(ogNode) || getOptionGroupContainer(ogNode) == null) {
            throw new EditCheckException(this);
        }

        OptionGroup optionGroup = getOptionGroupContainer(ogNode).getOptionGroup();

        // Check for User-defined Options and Conflicts
        Option[] options = optionGroup.getOptions();
        if (options != null && options.length > 0) {
            BuildTaskContainer btc = getBuildTaskContainer(ogNode);
            OptionGroup defaults = btc.getDefaultOptionGroup();

            if (defaults != null && defaults.getOptions() != null
                    && defaults.getOptions().length > 0) {
                Option destination;

                if ((destination = ValidateOptions(options, defaults.getOptions())) != null) {
                    String title = "";
                    String message = "";
                    if (destination.getFlag() != null && destination.getFlag().compareTo("") != 0) {
                        title = "Option Conflict";
                        message = "The \"" + destination.getFlag() + "\" Option in the current Option Group, "
                                + getOptionGroupName(ogNode) + ", is already defined in the parent Build Task, "
                                + btc.getBuildTask().getName() + ".  Option Groups cannot override Options defined at a Build Task level. Please remove or redefine the Option.";
                    } else {
                        title = "Invalid Option";
                        message = "An Option in the current detail view has an empty Option name. Please enter a valid Option name or delete the row.";
                    }
                    throw new EditCheckException(this, title, message, ogNode);
                }
            }
        }

        return;
    }

    /**
     * Same check as EditCheckOptionGroupNode, but on the options now in the table (OptionsFromGUI)
     * rather than those stored in the group.
     */
    void EditCheckOptionGroupDetail(DefaultMutableTreeNode ogNode) throws EditCheckException {

        if (!isOptionGroup(ogNode)) {
            throw new EditCheckException(this);
        }

        // Check for User-defined Options and Conflicts
        Option[] options = OptionsFromGUI();
        if (options != null && options.length > 0) {
            // Here a missing container is an error. EditCheckRuleDetail instead skips its option
            // check in the same case.
            BuildTaskContainer btc = getBuildTaskContainer(ogNode);
            if (btc == null) {
                throw new EditCheckException(this);
            }

            OptionGroup defaults = btc.getDefaultOptionGroup();

            if (defaults != null && defaults.getOptions() != null
                    && defaults.getOptions().length > 0) {
                Option destination;

                if ((destination = ValidateOptions(options, defaults.getOptions())) != null) {
                    String title = "";
                    String message = "";
                    if (destination.getFlag() != null && destination.getFlag().compareTo("") != 0) {
                        title = "Option Conflict";
                        message = "The \"" + destination.getFlag() + "\" Option in the current Option Group, "
                                + getOptionGroupName(ogNode) + ", is already defined in the parent Build Task, "
                                + btc.getBuildTask().getName() + ".  Option Groups cannot override Options defined at a Build Task level. Please remove or redefine the Option.";
                    } else {
                        title = "Invalid Option";
                        message = "An Option in the current detail view has an empty Option name. Please enter a valid Option name or delete the row.";
                    }
                    throw new EditCheckException(this, title, message, ogNode);
                }
            }
        }

        return;
    }

    void EditCheckBuildTypeDetail(DefaultMutableTreeNode btNode) throws EditCheckException {
        BuildType buildType;

        if (btNode == null || !isBuildType(btNode) || getBuildType(btNode) == null) {
            throw new EditCheckException(this);
        }
        buildType = getBuildType(btNode);
        // The cast requires a String selection, and a null selection would throw on compareTo.
        // "UNDEFINED" is rejected only when the combo box holds other choices, so a list with
        // nothing else in it passes.
        if (((String) FinalTargetCB.getSelectedItem()).compareTo("UNDEFINED") == 0 && FinalTargetCB.getItemCount() > 1) {
            String title = "No Defined Final Target Extension";
            String message = "The Final Target Extension has not been defined for the " + buildType.getName() + " Build Type."
                    + " Please select a Final Target Extension using the Final Target Extension combo-box prior to saving.";
            // The exception carries this.btNode, the field, not the parameter of the same name.
            throw new EditCheckException(this, title, message, this.btNode);
        }
        return;
    }

    /**
     * Builds one BuildTaskContainer per distinct parent task named by the rules, in order of first
     * appearance. Tasks without rules get no container. Example: rules whose parents are A, A, B,
     * A yield containers for A and B. Returns null when buildTasks is null. Otherwise buildTasks
     * must be non-empty and rules non-null.
     */
    public Vector getUnsortedBuildTaskContainers(BuildType buildType, BuildTask[] buildTasks, Rule[] rules) {
        Vector didBuildCheck = new Vector();
        BuildTask myTask = null;
        String lastTaskName = ""; // To eliminate duplicate rule dependency checking.

        if (buildTasks == null) {
            return null;
        }

        Vector containers = new Vector();
        myTask = buildTasks[0];

        for (int i = 0; i < rules.length; i++) {
            Rule rule = rules[i];
            // didBuildCheck holds the names of tasks already turned into containers. lastTaskName
            // holds the task handled on the previous iteration.
            if (didBuildCheck.contains(rule.getParentBuildTask()) || lastTaskName.compareTo(rule.getParentBuildTask()) == 0) {
                continue;
            }

            // The search runs only when the rule's parent differs from the current task. myTask
            // starts as the first task.
            if (myTask.getName().compareTo(rule.getParentBuildTask()) != 0) {
                boolean didFind = false;
                // find the buildTask associated to this rule.
                for (int x = 0; !didFind && x < buildTasks.length; x++) {
                    if (buildTasks[x].getName().compareTo(rule.getParentBuildTask()) == 0) {
                        myTask = buildTasks[x];
                        didFind = true;
                    }
                }
            }
            // Each container gets all of the task's rules from the BuildType, not just the rule
            // that led here.
            Rule[] btRules = buildType.getRules(myTask.getName());
            containers.addElement(new BuildTaskContainer(myTask, btRules));
            didBuildCheck.addElement(myTask.getName());
            lastTaskName = myTask.getName();
        }
        return containers;
    }

    /**
     * The rule's options are checked against every option group of the parent task, the default
     * one included. The first clash ends the check. rule.getOptionGroup() must not be null.
     */
    boolean EditCheckRule(BuildType buildType, Rule rule) {
        // Check all the fields are non-empty.
        String targetExt = rule.getTargetExt();
        if (targetExt == null || targetExt.compareTo("") == 0) {
            omApplet.getMessageBox().createMsgBox(this, "Empty Field Warning",
                    "The Target Extension field is empty.", 6, 4, 2);
            return false;
        }

        String sourceExts = rule.getSourceExts();
        if (sourceExts == null || sourceExts.compareTo("") == 0) {
            omApplet.getMessageBox().createMsgBox(this, "Empty Field Warning",
                    "The Dependency File Extension field is empty.", 6, 4, 2);
            return false;
        }

        BuildTask parentBT = buildType.getBuildTask(rule);
        if (parentBT == null) {
            omApplet.getMessageBox().createMsgBox(this, "Invalid Build Task",
                    "The selected Rule does not belong to a valid Build Task.", 6, 4, 2);
            return false;
        }

        // Check for User-defined Options and Conflicts
        Option[] options = rule.getOptionGroup().getOptions();
        if (options != null && options.length > 0) {
            OptionGroup[] optionGroups = parentBT.getOptionGroups();
            if (optionGroups != null && optionGroups.length > 0) {
                Option destination;
                int i;
                for (i = 0; i < optionGroups.length; i++) {
                    if ((destination = ValidateOptions(options, optionGroups[i].getOptions())) != null) {
                        if (destination.getFlag() != null && destination.getFlag().compareTo("") != 0) {
                            // The message names the level the clash is with: the task's own
                            // options or a named group.
                            if (optionGroups[i].getGroupName().compareTo("Build Task Options") == 0) {
                                omApplet.getMessageBox().createMsgBox(this, "Option Conflict",
                                        "The \"" + destination.getFlag() + "\" Option in the current Rule is already defined in the parent Build Task, "
                                        + parentBT.getName() + ".  Rules cannot override Options defined at a Build Task level. Please remove or redefine the Option.",
                                        Action, 4,
                                        2);
                            } else {
                                omApplet.getMessageBox().createMsgBox(this, "Option Conflict",
                                        "The \"" + destination.getFlag() + "\" Option in the current Rule is already defined in the Option Group, "
                                        + optionGroups[i].getGroupName() + ".  Rules cannot override Options defined at an Option Group level. Please remove or redefine the Option.",
                                        Action, 4,
                                        2);
                            }
                        } else {
                            omApplet.getMessageBox().createMsgBox(this, "Invalid Option",
                                    "An Option in the current detail view has an empty Option name. Please enter a valid Option name or delete the row.",
                                    2, 4, 2);
                        }

                        return false;
                    }
                }
            }
        }

        // If we're still here, everything checks out.
        return true;
    }

    /**
     * Same rules as EditCheckRule, but read from the tree node and reported by throwing.
     * getRuleContainer must return a container for a rule node.
     */
    void EditCheckRuleNode(DefaultMutableTreeNode ruleNode) throws EditCheckException {
        if (ruleNode == null || !isRule(ruleNode)) {
            throw new EditCheckException(this);
        }

        Rule rule = getRuleContainer(ruleNode).getRule();
       
        // Check all the fields are non-empty.
        String targetExt = rule.getTargetExt();
        if (targetExt == null || targetExt.compareTo("") == 0) {
            throw new EditCheckException(this, "Empty Field Warning",
                    "The Target Extension field for the selected Rule is empty.", ruleNode);
        }

        String sourceExts = rule.getSourceExts();
        if (sourceExts == null || sourceExts.compareTo("") == 0) {
            throw new EditCheckException(this, "Empty Field Warning",
                    "The Dependency Extension field for the selected Rule is empty.", ruleNode);
        }

        BuildTaskContainer btc = getBuildTaskContainer(ruleNode);
        BuildTask parentBT = btc.getBuildTask();
        if (parentBT == null) {
            throw new EditCheckException(this, "Invalid Build Task",
                    "The selected Rule does not belong to a valid Build Task.", ruleNode);
        }

        // Check for User-defined Options and Conflicts
        Option[] options = rule.getOptionGroup().getOptions();
        if (options != null && options.length > 0) {
            btc = getBuildTaskContainer(ruleNode);
            if (btc == null) {
                // With no enclosing build task container, the option checks are skipped and the
                // rule passes.
                return;
            }
            OptionGroup[] optionGroups = btc.getOptionGroups();
            if (optionGroups != null && optionGroups.length > 0) {
                Option destination;
                int i;
                for (i = 0; i < optionGroups.length; i++) {
                    if ((destination = ValidateOptions(options, optionGroups[i].getOptions())) != null) {
                        String title = "";
                        String message = "";
                        if (destination.getFlag() != null && destination.getFlag().compareTo("") != 0) {
                            if (optionGroups[i].getGroupName().compareTo("Build Task Options") == 0) {
                                title = "Option Conflict";
                                message = "The \"" + destination.getFlag() + "\" Option in the current Rule is already defined in the parent Build Task, "
                                        + btc.getBuildTask().getName() + ".  Rules cannot override Options defined at a Build Task level. Please remove or redefine the Option.";
                            } else {
                                title = "Option Conflict";
                                message = "The \"" + destination.getFlag() + "\" Option in the current Rule is already defined in the Option Group, "
                                        + optionGroups[i].getGroupName() + ".  Rules cannot override Options defined at an Option Group level. Please remove or redefine the Option.";
                            }
                        } else {
                            title = "Invalid Option";
                            message = "An Option in the current detail view has an empty Option name. Please enter a valid Option name or delete the row.";
                        }
                        throw new EditCheckException(this, title, message, ruleNode);
                    }
                }
            }
        }

        // If we're still here, everything checks out.
        return;
    }

    /**
     * Validates the edit fields and the options table rather than the stored Rule. ruleNode only
     * labels the exception. Text made only of spaces counts as filled.
     */
    void EditCheckRuleDetail(DefaultMutableTreeNode ruleNode) throws EditCheckException {
        // Check all the fields are non-empty.
        if (TargetFileExtensionEF.getText() == null || TargetFileExtensionEF.getText().compareTo("") == 0) {
            throw new EditCheckException(this, "Empty Field Warning",
                    "The Target Extension field for the selected Rule is empty.", ruleNode);
        }
        if (DependencyExtensionsMLE.getText() == null || DependencyExtensionsMLE.getText().compareTo("") == 0) {
            throw new EditCheckException(this, "Empty Field Warning",
                    "The Dependency Extension field for the selected Rule is empty.", ruleNode);
        }

        // Check for User-defined Options and Conflicts
        Option[] options = OptionsFromGUI();
        if (options != null && options.length > 0) {
            BuildTaskContainer btc = getBuildTaskContainer(ruleNode);
            if (btc == null) {
                // With no enclosing build task container, the option checks are skipped and the
                // rule passes.
                return;
            }
            OptionGroup[] optionGroups = btc.getOptionGroups();
            if (optionGroups != null && optionGroups.length > 0) {
                Option destination;
                int i;
                for (i = 0; i < optionGroups.length; i++) {
                    if ((destination = ValidateOptions(options, optionGroups[i].getOptions())) != null) {
                        String title = "";
                        String message = "";
                        if (destination.getFlag() != null && destination.getFlag().compareTo("") != 0) {
                            if (optionGroups[i].getGroupName().compareTo("Build Task Options") == 0) {
                                title = "Option Conflict";
                                message = "The \"" + destination.getFlag() + "\" Option in the current Rule is already defined in the parent Build Task, "
                                        + btc.getBuildTask().getName() + ".  Rules cannot override Options defined at a Build Task level. Please remove or redefine the Option.";
                            } else {
                                title = "Option Conflict";
                                message = "The \"" + destination.getFlag() + "\" Option in the current Rule is already defined in the Option Group, "
                                        + optionGroups[i].getGroupName() + ".  Rules cannot override Options defined at an Option Group level. Please remove or redefine the Option.";
                            }
                        } else {
                            title = "Invalid Option";
                            message = "An Option in the current detail view has an empty Option name. Please enter a valid Option name or delete the row.";
                        }
                        throw new EditCheckException(this, title, message, ruleNode);
                    }
                }
            }
        }

        // If we're still here, everything checks out.
        return;
    }
    /**
     * Returns the first option that has an empty flag or whose flag is
     * already defined in the defaults, or null if there is none.
     * @param options
     * @param defaults
     * @return the offending option or null
     */
    Option ValidateOptions(Option[] options, Option[] defaults) {
        Option myOption;
        Option destOption;

        int i;
        int x;

        // Callers read the result three ways. Null means no problem. A returned option with a null
        // or empty flag means an unnamed row. Any other returned option has a flag that repeats a
        // default.
        if (defaults != null && options != null) {
            // Defaults are the outer loop and options the inner one. So an option with an empty
            // flag is reported during the first default's pass, before any clash with a later
            // default. Example: options {"-x", ""} against defaults {"-y", "-x"} returns the ""
            // option. Against defaults {"-x"} it returns "-x", because that match is reached
            // first.
            for (i = 0; i < defaults.length; i++) {
                myOption = defaults[i];
                for (x = 0; x < options.length; x++) {
                    destOption = options[x];
                    if (destOption.getFlag() == null || destOption.getFlag().compareTo("") == 0) {
                        return destOption;
                    }
                    // A conflict needs an exact, case-sensitive flag match. Every default flag
                    // must be non-null here.
                    if (myOption.getFlag().compareTo(destOption.getFlag()) == 0) {
                        return destOption;
                    }
                }
            }
            return null;
        } else// If the Option Group doesn't have defines, just check for counter-intuitive options.
        if (defaults == null && options != null) {
            // With no defaults, only unnamed options are reported. A null options array always
            // yields null.
            for (i = 0; i < options.length; i++) {
                destOption = options[i];
                if (destOption.getFlag() == null || destOption.getFlag().compareTo("") == 0) {
                    return destOption;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * This function actually checks the contents of any string that is passed in
     * for any characters that are not allowed in the title of the specified
     * object.
     *
     * @param myString Input string to be tested
     * @return String
     */
    public String CheckRestrictedChar(String myString) {
        // An empty result means no restricted character was found. Callers test for it with
        // compareTo("").
        String ResultString = "";

        // Characters are tested in this fixed order, so the one returned is the first in this
        // list, not the first in the string. For a|b\c it returns the backslash. myString must not
        // be null.
        if (myString.indexOf("\\") >= 0) {
            String retVal = "\\";
            ResultString = "\\";
            return retVal;
        }

        if (myString.indexOf("/") >= 0) {
            String retVal = "/";
            ResultString = "/";
            return retVal;
        }

        if (myString.indexOf(":") >= 0) {
            String retVal = ":";
            ResultString = ":";
            return retVal;
        }

        if (myString.indexOf("*") >= 0) {
            String retVal = "*";
            ResultString = "*";
            return retVal;
        }

        if (myString.indexOf("?") >= 0) {
            String retVal = "?";
            ResultString = "?";
            return retVal;
        }

        if (myString.indexOf("\"") >= 0) {
            String retVal = "\"";
            ResultString = "\"";
            return retVal;
        }

        if (myString.indexOf("<") >= 0) {
            String retVal = "<";
            ResultString = "<";
            return retVal;
        }

        if (myString.indexOf(">") >= 0) {
            String retVal = ">";
            ResultString = ">";
            return retVal;
        }

        if (myString.indexOf("|") >= 0) {
            String retVal = "|";
            ResultString = "|";
            return retVal;
        }

        if (myString.indexOf("&") >= 0) {
            String retVal = "&";
            return retVal;
        }

        if (myString.indexOf("+") >= 0) {
            String retVal = "+";
            return retVal;
        }

        if (myString.indexOf("^") >= 0) {
            String retVal = "^";
            return retVal;
        }

        if (myString.indexOf("=") >= 0) {
            String retVal = "=";
            return retVal;
        }

        if (myString.indexOf("%") >= 0) {
            String retVal = "%";
            return retVal;
        }

        return ResultString;

    }

    /**
     * The empty-name warning appears only when exactly one row is selected. Column 3 holds the
     * option name, and row is the zero-based index from getSelectedRow. The warning does not block
     * the undo and button update below.
     */
    public void EditTableCellDone(boolean isValid) {
        if(optionsTBL.getSelectedRowCount()==1)
        {
        int row = optionsTBL.getSelectedRow();
        int col = optionsTBL.getSelectedColumn();

        String tmp = (String)optionsModel.getValueAt(row, 3);
        if (tmp == null || tmp.compareTo("") == 0) {
            omApplet.getMessageBox().createMsgBox(this,
                    "Invalid Option",
                    "The selected table row, " + row + ", has an empty Option name. Please enter a valid Option name or delete the row.",
                    2,
                    4,
                    2);
        }
        }
        // Only isValid decides whether undo becomes available.
        if (isValid) {
            canUndo = true;
            omApplet.getButtonPanel().setListEnabled("back" + this.buttonStatus());
        }
    }

}
