/*
 * Presents the build types a user may see as a Swing tree of operating systems, build types, task
 * groups and rules, and turns the selected node plus the user's server-side security into the list
 * of enabled toolbar buttons. panelStart schedules RetrieveData. RetrieveData builds
 * operating-system and build-type nodes from security strings of the form os|bt and gives each
 * build type a placeholder child. Expanding a build type then fetches it through getBuildType and
 * RetrieveBuildType, and RuleNodesToGUI replaces its children. Toolbar actions arrive through
 * panelAction, confirmations come back through MessageBox, and in-place renames and additions are
 * committed by InPlaceEditDone. Node kind is decided by tree depth and user-object type, nodes are
 * found by keys of the form root|os|bt|task|rule held in the tree's nodesHT map, and the
 * loadingData flag keeps the expansion listener from fetching while this code fills or expands the
 * tree itself.
 */
package com.elvilix.client;

import com.idoox.soap.SOAPStubException;
import com.elvilix.generated.BuildTask;
import com.elvilix.generated.BuildType;
import com.elvilix.generated.BuildTypeManager;
import com.elvilix.generated.Option;
import com.elvilix.generated.OptionGroup;
import com.elvilix.generated.Rule;
import com.elvilix.integration.ServerInterfaceMessage;

import java.awt.Cursor;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Node kind is never stored separately: depth (OS_LEVEL to RULE_LEVEL) plus the user object's type
 * and text decide it. Any code that adds nodes must therefore keep sentinels and data objects at
 * the depths the is* checks expect.
 */
public class BuildTypeSelection extends OMAbstractPanel implements OMTreeProcessInterface, OMDialogInterface
{
    /**
     * Sentinel texts that mark prompt and status nodes; isMessage, isAddMessage and
     * isManageMessage compare a node's String user object against them. RetrieveData labels the
     * add prompt with the OS name but passes ADD_BT_MSG's exact text as the third addNode
     * argument, which is the value these checks read as the user object, so the prompt still
     * matches.
     */
    static final String ADD_BT_MSG       = "-- Add Build Type --";
    static final String MANAGE_MSG       = "-- Build Type Detail --";
    static final String ADD_RULE_MSG     = "-- Add Rule --";
    static final String PLACEHOLDER      = "-- [placeholder] --";
    static final String NO_BT            = "-- No Build Types --";
    static final String NO_RULES         = "-- No Rules --";

    /**
     * Button lists are comma-separated names handed to setListEnabled. ENABLED_BUTTONS is empty
     * and each ENABLE_* token carries its own leading comma, so an admin on a build type node
     * yields ",copy,delete".
     */
    static final String ENABLED_BUTTONS  = "";
    static final String ENABLE_ADD       = ",add";
    static final String ENABLE_COPY      = ",copy";
    static final String ENABLE_EDIT      = ",edit";
    static final String ENABLE_DELETE    = ",delete";
    /**
     * Replaces the whole list while a tree cell is being edited; buttonStatus returns it alone,
     * and CanInPlaceEdit sets it directly.
     */
    static final String EDIT_BUTTONS     = "undo,save";
    static final String DISABLED_BUTTONS = "";

    /**
     * Group name for rules with no parent build task and for tasks with no name; rename and delete
     * logic treat a null name as equal to this text.
     */
    static final String DEFAULT_RULE_NAME = "Default Rule Name";

    /**
     * Depths from DefaultMutableTreeNode.getLevel, where the hidden root is 0: operating system,
     * build type, task group or detail prompt, rule.
     */
    static final int OS_LEVEL       = 1;
    static final int BT_LEVEL       = 2;
    static final int RULE_GROUP_LEVEL = 3;
    static final int RULE_LEVEL     = 4;

    /**
     * Results of equalsNull for a pair of references; for example (null, "x") gives ONE_NULL.
     */
    static final int BOTH_NULL = 1;
    static final int NO_NULL   = 2;
    static final int ONE_NULL  = 4;


    OMApplet          omApplet;
    DefaultTreeModel dtModel;
    /**
     * Hidden root at depth 0; every node key used in this class begins with root.
     */
    DefaultMutableTreeNode root;
    /**
     * Pending |-separated path for selectInitial; an empty string means there is nothing to apply.
     */
    String          initialSelection;
    /**
     * Created on first use by RetrieveData or RetrieveBuildType with the applet's KB address, and
     * reused afterwards.
     */
    BuildTypeManager btm;
    /**
     * Last code passed to panelAction; Back acts only when it equals BACK.
     */
    int Action = -1;
    /**
     * Set once the rename warning for an existing build type has been shown or accepted, so the
     * next InPlaceEditDone call goes on to rename. The MessageBox handler and the outer catch in
     * InPlaceEditDone reset it.
     */
    boolean alreadyWarned = false;
    /**
     * True while the rename warning is open; InPlaceEditDone returns immediately while it is set,
     * so the commit waits for the user's answer.
     */
    boolean MessageBox = false;

    /**
     * True while this code fills or expands the tree itself; btTree_treeWillExpand skips loading
     * rules and the expiration check while it is set.
     */
    boolean loadingData = false;


    /**
     * Registers the panel with the applet, then lays out the children with absolute bounds.
     * initialize installs the tree model before the listeners are attached.
     */
    public BuildTypeSelection(OMApplet omApplet)
    {
        omApplet.addPanel(this,"BuildTypeSelection");

        setOpaque(MakeOpaque);
        setLayout(null);
        setSize(450,400);
        // The tree sits inside the scroll pane's viewport; the bounds are fixed pixels because the
        // layout is null.
        add(JScrollPane1);   JScrollPane1.setBounds(135,35,308,349);
        btTree.setOpaque(false); JScrollPane1.getViewport().add(btTree); btTree.setBounds(0,0,305,346);
        JLabel1.setText("Build Types and Rules");

        add(JLabel1);  JLabel1.setBounds(143,12,241,14);
        initialize(omApplet);

		// SymMouse, SymKey and SymFocus are static nested classes and get this panel passed in.
		// SymTreeWillExpand and SymTreeSelection are inner classes that reach btTree directly.
		SymMouse mouse = new SymMouse(this);
		btTree.addMouseListener(mouse);
		SymTreeWillExpand treeWillExpand = new SymTreeWillExpand();
		btTree.addTreeWillExpandListener(treeWillExpand);
		SymTreeSelection treeSelection = new SymTreeSelection();
		btTree.addTreeSelectionListener(treeSelection);
		SymKey key = new SymKey(this);
		btTree.addKeyListener(key);
        SymFocus focus = new SymFocus(this);
        btTree.addFocusListener(focus);
    }


    /**
     * Instance initializers run before the constructor body, so these components already exist
     * when the constructor adds and sizes them.
     */
    JLabel JLabel1 = new JLabel();
    JScrollPane JScrollPane1 = new JScrollPane();
    OMTree btTree   = new OMTree();


    void initialize(OMApplet omApplet)
    {
        // Stores the applet that every later server, message box and button call goes through; the
        // constructor calls this before attaching listeners.
        this.omApplet = omApplet;

        // MakeOpaque chooses between no border and the themed scroll pane border; the viewport's
        // opacity follows the same flag.
        if(!MakeOpaque)
        {
            JScrollPane1.setBorder(null);
        }
        else
        {
            JScrollPane1.setBorder(new OMScrollPaneBorder(JScrollPane1,OMGUITheme.BORDER_COLOR));
        }
        JScrollPane1.setOpaque(false);
        JScrollPane1.getViewport().setOpaque(MakeOpaque);
        JScrollPane1.getViewport().setBackground(JScrollPane1.getBackground());
        JScrollPane1.getVerticalScrollBar().setOpaque(false);

        btTree.setOpaque(false);

        initialSelection = "";

        // Each call starts from a fresh root and model, dropping any nodes built before;
        // RetrieveData later fills this same model and reloads it.
        root = new DefaultMutableTreeNode("root");
        dtModel = new DefaultTreeModel(root);
        btTree.setModel(dtModel);
        // Registers this panel, an OMTreeProcessInterface, as the tree's external process handler.
        btTree.setExternalProcess(this);
    }


    public void panelEnable(boolean aFlag)
    {
        // Enabling recomputes the button list from the current selection; disabling passes an
        // empty list. startWaitMode and endWaitMode both route through here.
        btTree.setEnabled(aFlag);

        if(aFlag)
            omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS +buttonStatus());
        else
            omApplet.getButtonPanel().setListEnabled(DISABLED_BUTTONS);
    }


    /**
     * With reload set, the tree is rebuilt later on the event thread. Otherwise the existing tree is
     * kept and only the initial selection is applied.
     */
    public void panelStart()
    {
        // Buttons are cleared first so nothing can be pressed while the panel starts or reloads.
        // reload is an inherited flag.
        omApplet.getButtonPanel().setListEnabled(DISABLED_BUTTONS);

        // Without reload the existing tree is kept and only a pending initial selection is
        // applied.
        if(!reload)
        {
            selectInitial();
            omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS +buttonStatus());
            omApplet.setStatus("Ready");
        }
        else
        {
            // RetrieveData is deferred with invokeLater so it runs on the event thread after the
            // current event finishes.
            Runnable t = new Runnable()
            {
                public void run()
                {
                    RetrieveData();
                }
            };
            SwingUtilities.invokeLater(t);
        }
    }


    public void panelStop() {}


    public String buttonStatus()
    {
        // Builds the enabled list from the selected node's depth and kind; with nothing selected
        // it returns an empty string. Admins get buttons by node kind alone, while other users get
        // them only where the server security calls grant them.
        String aString = new String();

        // While a cell is being edited only undo and save apply, whatever is selected.
        if(btTree.isEditing())
        { aString += EDIT_BUTTONS; return aString;}

        DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) btTree.getLastSelectedPathComponent();

        if(dmtn != null)
        {
            if(omApplet.isUserAnAdmin())
            {
                if(dmtn.getLevel() == OS_LEVEL)
                {
                    // Admin branch: add prompts enable add, build types enable copy and delete,
                    // task groups enable copy, delete and edit, and rules enable delete and edit.
                    // For example, a selected rule yields ",delete,edit".
                    if(isAddMessage(dmtn))
                        aString += ENABLE_ADD;
                }
                else if(dmtn.getLevel() == BT_LEVEL)
                {
                    if(isBuildType(dmtn))
                    {
                        aString +=ENABLE_COPY;
                        aString +=ENABLE_DELETE;
                    }
                    else if (isAddMessage(dmtn))
                    {
                        aString +=ENABLE_ADD;
                    }
                }
                else if(dmtn.getLevel() == RULE_GROUP_LEVEL)
                {
                    // At task-group depth a sentinel such as the detail prompt enables edit, which
                    // Edit turns into opening the build type detail panel.
                    if(isMessage(dmtn))
                    {
                        aString +=ENABLE_EDIT;
                    }
                    else if(isBuildTask(dmtn))
                    {
                        aString +=ENABLE_COPY;
                        aString +=ENABLE_DELETE;
                        aString +=ENABLE_EDIT;
                    }
                    else if(isAddMessage(dmtn))
                        aString +=ENABLE_ADD;
                }
                else if(dmtn.getLevel() == RULE_LEVEL)
                {
                    if(isRule(dmtn))
                    {
                        aString +=ENABLE_DELETE;
                        aString +=ENABLE_EDIT;
                    }
                    else if(isAddMessage(dmtn))
                        aString +=ENABLE_ADD;
                }
            }
            else
            {
                // Non-admin branch: security is checked against os|bt built from the node's
                // ancestors. At OS depth bt is empty, giving for example "linux|".
                String os = getOperatingSystemName(dmtn);
                String bt = getBuildTypeName(dmtn);
                String permissions = os +"|" +bt;

                if(dmtn.getLevel() == OS_LEVEL)
                {
                    if(isMessage(dmtn))
                    {
                        // Enables add when at least one name in the whitespace-separated os.names
                        // resource passes canAddSecurityLabel; the loop stops at the first hit.
                        boolean foundAddOS = false;
                        String OSs = omApplet.getResourceManager().getText("os.names");
                        StringTokenizer OStok = new StringTokenizer(OSs);

                        while(OStok.hasMoreTokens() && !foundAddOS)
                        {
                            String OS = OStok.nextToken();

                            if(omServerInterface.canAddSecurityLabel(4,OS))
                            {
                                aString += ENABLE_ADD;
                                foundAddOS = true;
                            }
                        }
                    }
                }
                else if(dmtn.getLevel() == BT_LEVEL)
                {
                    // Add and copy need add rights on this OS, edit needs write security and
                    // delete needs delete security on os|bt. Each is checked separately, so any
                    // subset can appear.
                    if(isBuildType(dmtn))
                    {
                        if(omServerInterface.canAddSecurityLabel(4,os))
                        {
                            aString +=ENABLE_ADD;
                            aString +=ENABLE_COPY;
                        }

                        if(omServerInterface.getWriteSecurity(1,permissions))
                            aString +=ENABLE_EDIT;

                        if(omServerInterface.getDeleteSecurity(1,permissions))
                            aString +=ENABLE_DELETE;
                    }
                    else if(isMessage(dmtn))
                    {
                        if(omServerInterface.canAddSecurityLabel(4,os))
                            aString +=ENABLE_ADD;
                    }
                }
                else if(dmtn.getLevel() == RULE_GROUP_LEVEL)
                {
                    // Everything at task-group depth needs write security; the detail prompt then
                    // enables edit, and a task enables delete and edit.
                    if(omServerInterface.getWriteSecurity(1,permissions))
                    {
                        if(isMessage(dmtn))
                            aString +=ENABLE_EDIT;

                        if(isBuildTask(dmtn))
                        {
                            aString +=ENABLE_DELETE;
                            aString +=ENABLE_EDIT;
                        }
                    }
                }
                else if(dmtn.getLevel() == RULE_LEVEL)
                {
                    // Rules always offer edit, and EditRule passes the write-security result on to
                    // the detail panel. Delete needs write security.
                    if(isRule(dmtn))
                    {
                        aString +=ENABLE_EDIT;

                        if(omServerInterface.getWriteSecurity(1,permissions))
                            aString +=ENABLE_DELETE;
                    }
                    else if(isAddMessage(dmtn) && omServerInterface.getWriteSecurity(1,permissions))
                        aString +=ENABLE_ADD;
                }
            }
        }

        return aString;
    }


    public void startWaitMode(String message)
    {
        // Shows the message and a wait cursor, and disables the tree and buttons; used around the
        // reads and deletes in this class.
        omApplet.setStatus(message);
        omApplet.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        panelEnable(false);
    }


    public void endWaitMode(String message)
    {
        // Restores the default cursor and re-enables the panel, which recomputes the button list
        // from the current selection.
        omApplet.setStatus(message);
        omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        panelEnable(true);
    }


    public void endWaitMode()
    { endWaitMode("Ready"); }


    public void panelAction(int action)
    {
        // Records the action for Back and dispatches it; ADD, COPY and the other codes are
        // inherited. DELETE only asks for confirmation through DeleteMsg; the deletion itself runs
        // from MessageBox.
        Action = action;
        switch(action)
        {
            case ADD: { Add();     break; }
            case COPY: { Copy();    break; }
            case EDIT: { Edit();    break; }
            case DELETE: { DeleteMsg(); break; }
            case SAVE: { Save();    break; }
            case UNDO: { Undo();    break; }
            case BACK: { Back();    break; }
        }
    }
    
    
    public void MessageBox(int action, int button, int type)
    {
        // Callback for answers to message boxes created with this panel as owner; the button list
        // is refreshed first. The branches pair with the prompts built in this class: type 2
        // action 8 with RetrieveBuildType, type 2 action 2 with the rename-time character and
        // duplicate warnings, type 1 action 3 with DeleteMsg, and type 1 action 2 with the rename
        // warning.
        omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS+buttonStatus());

        if(type == 2)
        {
			// Answer to the "Build Type Update Required" prompt (action 8) from RetrieveBuildType.
			// Button 2 accepts it: user security is refreshed first, and the panel is shown again
			// only if that call succeeds.
			if((action == 8) && (button == 2))
			{
				omApplet.msgbox.visible = false;
				
				try
				{
					// On failure the panel is not shown again and the communication error takes
					// the prompt's place.
					omServerInterface.getUserSecurity(omApplet.getUser());
				}
				catch(Exception e)
				{
                    omApplet.getMessageBox().createMsgBox(this, "Communication Error", "A communication error has occured while attempting to contact the Knowledge Base server." + e.getMessage(), 6, 4, 2);
                    e.printStackTrace();
					return;
				}
				
				// RetrieveBuildType set initialSelection to root|os before raising the prompt, so
				// a later selectInitial returns to that OS.
				omApplet.showPanel("BuildTypeSelection",true);
			}
            else if(action == 2)
            {
		       omApplet.msgbox.visible = false;
		       DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)btTree.getLastSelectedPathComponent();
               btTree.startEditingAtPath(new TreePath(dtModel.getPathToRoot(dmtn)));
            }
            else if((button == 3) || (button == 1))
		   		omApplet.msgbox.visible = false;
        }
        else if(type == 1)
        {
            if(action == 3)
            {
                // Delete confirmation: button 2 runs Delete on the still-selected node, and any
                // other handled button only closes the box.
                if(button == 3 || button == 1)
                {
                    omApplet.msgbox.visible = false;
                    omApplet.showPanel("BuildTypeSelection",false);
                }
                else if(button == 2)
                {
                    omApplet.msgbox.visible = false;
                    Delete();	 // Default Delete command
                    omApplet.showPanel("BuildTypeSelection",false);
                }
            }
            else if(action == 2)
            {
                // Rejecting the rename warning discards the edit and clears both flags, so the
                // next rename warns again.
                if(button == 3 || button == 1)
                {
                    omApplet.msgbox.visible = false;
                    btTree.cancelEditing();
                    alreadyWarned = false;
                    MessageBox = false;
                    omApplet.showPanel("BuildTypeSelection",false);
                }
                else if(button == 2)
                {
                    // Accepting sets alreadyWarned and clears MessageBox before stopping the
                    // editor, so a commit reaching InPlaceEditDone passes its early return and
                    // skips the warning branch. alreadyWarned is then cleared so the next rename
                    // is warned again.
                    omApplet.msgbox.visible = false;
                    alreadyWarned = true;
                    MessageBox = false;
                    btTree.getCellEditor().stopCellEditing();
                    alreadyWarned = false;
                    omApplet.showPanel("BuildTypeSelection",false);
                }
            }
        }
    }


    public void MessageBoxCancel(int prompt) {}


    public void IDMessageBox(int action, int button, String machine, String userId, String password) {}


    public void CustomMessageBox(int action, String label, int type) {}


    public void Add()
    {
        // Chooses what add means from the selected node: nothing under rules, the detail editor
        // for a detail prompt, or in-place editing of an add prompt.
        DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)btTree.getLastSelectedPathComponent();
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode)dmtn.getParent();

        if(dmtn == null) return;
        // Rules and rule-level add prompts have no add action.
        if(isRule(dmtn) || (dmtn.getLevel() == RULE_LEVEL && isAddMessage(dmtn))) return;
        else if((dmtn.getLevel() == RULE_GROUP_LEVEL) && isManageMessage(dmtn))
        {
            BuildType bt = getBuildType(dmtn);
            if(bt == null) return;

            String permissions = bt.getOperatingSystem() +"|" +bt.getName();

            // The detail prompt opens the build type editor only with write security on os|bt;
            // without it Add does nothing.
            if(omServerInterface.getWriteSecurity(1,permissions))
                EditBuildType(bt);
            return;
        }
        else if(!isBuildType(dmtn) && (!isAddMessage(dmtn) || (dmtn.getLevel() != BT_LEVEL)))
        {
             if(isOperatingSystem(dmtn) || (isAddMessage(dmtn) && dmtn.getLevel() == OS_LEVEL))
             {
                 // Editing at OS level needs add security on at least one OS, and a null list
                 // aborts. The node is selected and scrolled into view before editing starts.
                 String[] AddOSs = omServerInterface.getAddSecurity(4);

                 if(AddOSs == null) return;

                 TreePath tp = new TreePath(dtModel.getPathToRoot(dmtn));
                 btTree.setSelectionPath(tp);
                 btTree.CorrectScroll();
                 btTree.startEditingAtPath(tp);
             }
        }
        else
        {
            // Build type or build-type-level add prompt: the parent's first child is edited. When
            // RetrieveData created an add prompt, it was the first child it added under that OS.
            DefaultMutableTreeNode sibling = (DefaultMutableTreeNode)parent.getFirstChild();

            if(sibling == null) return;

            TreePath tp = new TreePath(dtModel.getPathToRoot(sibling));
            btTree.setSelectionPath(tp);
            btTree.CorrectScroll();
            btTree.startEditingAtPath(tp);
        }
    }


    public void AddRule(BuildType bt, String tool)
    {
    }


    void Back()
    {
        // Acts only when the last panelAction was BACK, returning to the applet's previous panel.
        if(Action == BACK)
            omApplet.showPanel(omApplet.getPreviousPanelLabel());
    }


    void Copy()
    {
        // Only build type nodes are copied; rules return early and task groups pass through with
        // nothing done. The copy is not saved here: it goes to the detail panel with initAction
        // COPY.
        DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)btTree.getLastSelectedPathComponent();
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode)dmtn.getParent();

        if(dmtn  == null) return;

        BuildType bt = getBuildType(dmtn);
        if(bt    == null) return;

        if(isRule(dmtn)) return;

        if(isBuildTask(dmtn)) ;

        if(isBuildType(dmtn))
        {
            // Copying needs add security on some OS.
            if(omServerInterface.getAddSecurity(4) == null)
                return;

            BuildType b = bt.deepCopy();

            boolean foundname = false;
            String newname = "";
            int count = 1;

            // Appends the smallest counter that gives a unique name. For example, copying
            // "Release" tries "Release - 1", then "Release - 2" if CheckUnique rejects the first.
            // The loop ends only when CheckUnique returns true.
            while(!foundname)
            {
                newname = bt.Name +" - " +count;
                if(btTree.CheckUnique(newname))
                    foundname = true;
                ++count;
            }
            b.setName(newname);

            BuildTypeDetail btd = (BuildTypeDetail)omApplet.getPanel("BuildTypeDetail");

            omApplet.initAction = "COPY";
            btd.setBuildType(b,true);
            omApplet.showPanel("BuildTypeDetail");
        }
    }


    void Edit()
    {
		  // Rules open the detail panel at that rule, task groups and the detail prompt open it at
		  // the build type, and any other node is edited in place.
		  DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)btTree.getLastSelectedPathComponent();
		  DefaultMutableTreeNode parent = (DefaultMutableTreeNode)dmtn.getParent();
		  BuildType bt = null;

		  if(dmtn == null) return;
		  if(isRule(dmtn))
		  {
			  bt = getBuildType(dmtn);
              if(bt == null) return;

              omApplet.initAction = "EDIT";
			  Rule rule = (Rule)dmtn.getUserObject();
			  EditRule(bt,rule);
		  }
		  else if(isBuildTask(dmtn))
		  {
			  bt = getBuildType(dmtn);
              if(bt == null) return;

              omApplet.initAction = "EDIT";
			  EditBuildType(bt);
		 }
		  else if(isManageMessage(dmtn))
		  {
			  bt = getBuildType(dmtn);
              if(bt == null) return;

              omApplet.initAction = "EDIT";
			  EditBuildType(bt);
		  }
		  else
		  {
			  btTree.startEditingAtPath(new TreePath(dtModel.getPathToRoot(dmtn)));
			  // Once editing has started, buttonStatus returns EDIT_BUTTONS, so the list becomes
			  // undo and save.
			  omApplet.getButtonPanel().setListEnabled(buttonStatus());
		  }
    }


	public void EditRule(BuildType bt, Rule rule)
	{
		// Opens the detail panel on the rule's build type. The last argument is a |-separated path
		// made of the build type name, the parent task, the literal Rules and the rule's text. The
		// flag comes from the user's write security on os|bt.
		BuildTypeDetail btd = (BuildTypeDetail)omApplet.getPanel("BuildTypeDetail");

		omApplet.initAction = "EDIT";
		String permissions = bt.getOperatingSystem() +"|" +bt.getName();

		btd.setBuildType(bt, omServerInterface.getWriteSecurity(1,permissions), "root|" +bt.getName() +"|" +rule.getParentBuildTask() +"|" +"Rules" +"|" +rule.toString());
		omApplet.showPanel("BuildTypeDetail");
	}

	public void EditBuildType(BuildType bt)
	{
		// Same as EditRule but without a path: the detail panel opens on the build type with the
		// write-security result as its flag.
		BuildTypeDetail btd = (BuildTypeDetail)omApplet.getPanel("BuildTypeDetail");

		omApplet.initAction = "EDIT";
		String permissions = bt.getOperatingSystem() +"|" +bt.getName();
		btd.setBuildType(bt, omServerInterface.getWriteSecurity(1,permissions));
		omApplet.showPanel("BuildTypeDetail");
	}


	void Save()
	{
		// Commits the current cell edit, then refreshes the buttons.
		btTree.stopEditing();
		omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS +buttonStatus());
	}


	void Undo()
    {
		// Discards the edit and re-enables the menu panel that CanInPlaceEdit disabled.
		btTree.cancelEditing();
		omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS +buttonStatus());
		omApplet.OMMenuPanel1.setEnabled(true);
	}

    void Delete()
    {
        // Deletes the selected build type, rule or task group. Build types are deleted on the
        // server; rules and task groups are removed from the BuildType's arrays and the whole
        // build type is saved. The tree and nodesHT are changed only after the server call
        // succeeds.
        DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)btTree.getLastSelectedPathComponent();
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode)dmtn.getParent();
        Vector newRules = null, newBTs = null;
        String ruleName = null;

        if(dmtn == null) return;
        startWaitMode("Deleting...");
        // getBuildType may fetch from the server when the build type node has not been expanded
        // yet.
        BuildType bt = getBuildType(dmtn);

        if(bt == null)
            return;

        if(isBuildType(dmtn))
        {
            try
            {
                omServerInterface.delete(bt);
            }
            catch(Exception e)
            {
                System.err.println(e.getMessage());
                omApplet.getMessageBox().createMsgBox(this, "Communication Error", "A communication error has occured while attempting to contact the Knowledge Base server." + e.getMessage(), 6, 4, 2);
                e.printStackTrace();
                endWaitMode();
                return;
            }

            // Node and key removal follow the successful delete, so a failed call leaves the tree
            // unchanged.
            dtModel.removeNodeFromParent(dmtn);
            btTree.nodesHT.remove("root|" +bt.getOperatingSystem() +"|" +bt.getName());

            expandNode(bt.getOperatingSystem(), bt.getName(), "");
        }
        else if(isRule(dmtn))
        {
            if(bt == null)
                return;

            Rule delRule = (Rule)dmtn.getUserObject();

            // Remove the deleted rule from the Rule array
            Rule rules[] = bt.getRules();

            if(rules == null) return;

            // Indicate whether the entire BuildTask node is to be deleted
            // Presume that the parent is to be deleted
            boolean delBTnode = true;
            // ruleName is the enclosing task group's name. It is used both to decide whether the
            // group survives and to build node keys.
            ruleName = getRuleName(dmtn);
            newRules = new Vector();
            int index = 0;
            // Saved so FinalTargetExt can be restored if the save fails.
            String finalTargetExt = bt.getFinalTargetExt();

            // Every rule that equalsRules matches to the selected one is dropped. The task group
            // survives only if some remaining rule still belongs to this task's group.
            for(int x = 0; x < rules.length; ++x)
            {
                if(!equalsRules(delRule,rules[x]))
                {
                    newRules.addElement(rules[x]);

                    // A rule with no parent task belongs to the DEFAULT_RULE_NAME group, so it
                    // keeps that group alive.
                    if(rules[x].getParentBuildTask() != null)
                    {
                        // Example: deleting rule A from group "cc", which also holds rule B, keeps
                        // B with parent "cc", so delBTnode turns false and only A's node is
                        // removed.
                        if(rules[x].getParentBuildTask().compareTo(ruleName) == 0)
                            delBTnode = false; // One of the rules for this BuildTask
                                                // is in the list
                    }
                    else if(ruleName.compareTo(DEFAULT_RULE_NAME) == 0)
                        delBTnode = false;
                }
                else
                {
                    // Clear FinalTargetExt if it matches the deleted rule's TargetExt
                    if(bt.getFinalTargetExt()!= null && rules[x].getTargetExt() != null && rules[x].getTargetExt().compareTo(bt.getFinalTargetExt()) == 0)
                        bt.setFinalTargetExt(null);
                }
            }

            // An empty result stores null rather than a zero-length array, and also clears
            // FinalTargetExt.
            if(newRules.size() > 0)
            {
                bt.Rules = new Rule[newRules.size()];
                newRules.toArray(bt.Rules);
            }
            else
            {
				bt.Rules = null;
                bt.setFinalTargetExt(null);
			}

            try
            {
                // The whole BuildType, with its shortened rule array, is sent back. On failure the
                // original array and FinalTargetExt are put back, so the object the tree holds is
                // as it was before.
                omServerInterface.save(bt);
            }
            catch(Exception e)
            {
                System.err.println(e.getMessage());
                omApplet.getMessageBox().createMsgBox(this,"Communication Error","A communication error has occured while attempting to contact the "
                                                        +omServerInterface.getLicensedProduct()
                                                        +" Knowledge Base server." +e.getMessage(),
                                                        6,4,
                                                        2);
                e.printStackTrace();
                bt.Rules = rules;
                bt.setFinalTargetExt(finalTargetExt);
                endWaitMode();
                return;
            }

            // Losing the last rule of a group removes the group node with all its children and its
            // key. ruleName is then blanked so the selection moves to the build type node instead.
            if(delBTnode)
            {
                btTree.removeAllChildren(parent);
                dtModel.removeNodeFromParent(parent);
                btTree.nodesHT.remove("root|" +bt.OperatingSystem +"|" +bt.Name +"|" +ruleName);
                ruleName = "";
            }
            else
            {
                // Otherwise only the rule's node and its key root|os|bt|task|ruleText go, and the
                // group stays selected.
                dtModel.removeNodeFromParent(dmtn);
                btTree.nodesHT.remove("root|" +bt.OperatingSystem +"|" +bt.Name +"|" +ruleName +"|" +delRule.toString());
            }

            expandNode(bt.OperatingSystem, bt.Name, ruleName);
        }
        else if(isBuildTask(dmtn))
        {
            // Remove the deleted BuildTask from the BuildTask array
            ruleName = getRuleName(dmtn);
            // Nothing is removed if the build type has no tasks.
            BuildTask bts[] = bt.getBuildTasks();
            if(bts == null)
                return;

            newBTs = new Vector();
            int x = 0;
            String finalTargetExt = bt.getFinalTargetExt();
            // Removes every task with this name, then every rule parented to it. Rules with no
            // parent task count as parented to DEFAULT_RULE_NAME.
            for(x = 0; x < bts.length; ++x)
            {
                // Every task with this name is dropped; for example, tasks [cc, link] with
                // ruleName "cc" leave [link].
                if(bts[x].getName().compareTo(ruleName) != 0)
                    newBTs.addElement(bts[x]);
            }

            if(newBTs.size() > 0)
            {
                bt.BuildTasks = new BuildTask[newBTs.size()];
                newBTs.toArray(bt.BuildTasks);
            }
            else
            {
				bt.BuildTasks = null;
                bt.setFinalTargetExt(null);
			}

            // Remove deleted BuildTask from the Rule array
            Rule rules[] = bt.getRules();

            // A build type without rules still has FinalTargetExt cleared.
            if(rules != null)
            {
                newRules = new Vector();

                for(x = 0; x < rules.length; ++x)
                {
                    if((rules[x].getParentBuildTask() == null ? DEFAULT_RULE_NAME : rules[x].getParentBuildTask()).compareTo(ruleName) != 0)
                        newRules.addElement(rules[x]);
                    else
                    {
                        // Clear FinalTargetExt if it matches a deleted rule's TargetExt
                        if(bt.getFinalTargetExt()!= null && rules[x].getTargetExt() != null && rules[x].getTargetExt().compareTo(bt.getFinalTargetExt()) == 0)
                        bt.setFinalTargetExt(null);
                    }
                }

                if(newRules.size() > 0)
                {
                    bt.Rules = new Rule[newRules.size()];
                    newRules.toArray(bt.Rules);
                }
                else
                {
					bt.Rules = null;
                    bt.setFinalTargetExt(null);
				}
            }
            else
                bt.setFinalTargetExt(null);

            try
            {
                omServerInterface.save(bt);
            }
            catch(Exception e)
            {
                System.err.println(e.getMessage());
                omApplet.getMessageBox().createMsgBox(this,"Communication Error","A communication error has occured while attempting to contact the "
                                                        +omApplet.omServerInterface.getLicensedProduct()
                                                        +" Knowledge Base server." +e.getMessage(),
                                                        6,4,
                                                        2);
                // Restores tasks, rules and FinalTargetExt, so the tree's object is as it was
                // before the failed save.
                bt.BuildTasks = bts;
                bt.Rules = rules;
                bt.setFinalTargetExt(finalTargetExt);
                endWaitMode();
                return;
            }

            // The group node and its rules leave the tree, and the selection moves to the build
            // type.
            btTree.removeAllChildren(dmtn);
            dtModel.removeNodeFromParent(dmtn);
            btTree.nodesHT.remove("root|" +bt.OperatingSystem +"|" +bt.Name +"|" +ruleName);

            expandNode(bt.OperatingSystem, bt.Name, "");
        }

        // Reached after a branch completes, or when the node is none of the three kinds.
        repaint();
        endWaitMode();
    }

    void DeleteMsg()
    {
        // Only asks for confirmation; the prompt text depends on the node kind. Delete runs when
        // the answer reaches MessageBox as type 1, action 3, button 2. Any node that is neither a
        // rule nor a task group gets the build type warning.
        DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)btTree.getLastSelectedPathComponent();

        if(dmtn == null) return;

        if(isRule(dmtn))
            omApplet.getMessageBox().createMsgBox(this,"Delete Build Rule","Would you like to delete the selected build rule?",3,2,1);
        else if(isBuildTask(dmtn))
            omApplet.getMessageBox().createMsgBox(this,"Delete Build Rules","Would you like to delete all of the build rules that belong to " +getRuleName(dmtn)+"?",3,2,1);
        else
            omApplet.getMessageBox().createMsgBox(this,"Delete Warning","Deleting a Build Type could prevent existing builds from functioning properly. Do you still wish to delete the Build Type?",3,2,1);
    }


    /**
     * Compares two rules field by field: both null counts as equal, one null as different, strings
     * are compared by compareTo, and OptionGroup goes through equalsOptionGroup. For example, two
     * rules with equal extensions and both Makefile values null are equal.
     */
    boolean equalsRules(Rule r1, Rule r2)
    {
        if(equalsNull(r1,r2) == 5) return false;

        // Rules in different task groups never match, so Delete cannot remove a same-looking rule
        // from another group.
        int state = equalsNull(r1.ParentBuildTask,r2.ParentBuildTask);
        if(state != BOTH_NULL)
        {
            if(     state == ONE_NULL
                || (r1.ParentBuildTask.compareTo(r2.ParentBuildTask) != 0) )
                { return false; }
        }

        state = equalsNull(r1.TargetExt,r2.TargetExt);
        if(state != BOTH_NULL)
        {
            if(state == ONE_NULL || r1.TargetExt.compareTo(r2.TargetExt) != 0)
                { return false; }
        }

        state = equalsNull(r1.SourceExts,r2.SourceExts);
        if(state != BOTH_NULL)
        {
            if(state == ONE_NULL || r1.SourceExts.compareTo(r2.SourceExts) != 0)
                { return false; }
        }

        state = equalsNull(r1.NameFrom,r2.NameFrom);
        if(state != BOTH_NULL)
        {
            if(state == ONE_NULL || r1.NameFrom.compareTo(r2.NameFrom) != 0)
                { return false; }
        }

        state = equalsNull(r1.CompilerName,r2.CompilerName);
        if(state != BOTH_NULL)
        {
            if(state == ONE_NULL || r1.CompilerName.compareTo(r2.CompilerName) != 0)
                { return false; }
        }

        state = equalsNull(r1.Makefile,r2.Makefile);
        if(state != BOTH_NULL)
        {
            if(state == ONE_NULL || r1.Makefile.compareTo(r2.Makefile) != 0)
                { return false; }
        }

        state = equalsNull(r1.ToDir,r2.ToDir);
        if(state != BOTH_NULL)
        {
            if(state == ONE_NULL || r1.ToDir.compareTo(r2.ToDir) != 0)
                { return false; }
        }

        state = equalsNull(r1.OptionGroup,r2.OptionGroup);
        if(!(state == BOTH_NULL))
        {
            if(state == ONE_NULL || !equalsOptionGroup(r1.OptionGroup,r2.OptionGroup))
                { return false; }
        }

        return true;
    }


    boolean equalsOptionGroups(OptionGroup o1[], OptionGroup o2[])
    {
        // Compares two OptionGroup arrays by length, then pairwise after sorting both with
        // omApplet.objectCmp; options within each pair are compared by flag and type. The sorts
        // reorder the callers' arrays in place.
        int state = equalsNull(o1,o2);

        if(state == BOTH_NULL)
            return true;
        else if(state == ONE_NULL || o1.length != o2.length)
            return false;

        Arrays.sort(o1,omApplet.objectCmp);
        Arrays.sort(o2,omApplet.objectCmp);

        for(int x = 0; x < o1.length; ++x)
        {
            OptionGroup group1 = o1[x];
            OptionGroup group2 = o2[x];

            state = equalsNull(group1,group2);

            if(state != BOTH_NULL)
            {
                if(state == ONE_NULL)
                    return false;

                Option opt1[] = group1.getOptions();
                Option opt2[] = group2.getOptions();

                state = equalsNull(opt1,opt2);

                if(state != BOTH_NULL)
                {
                    if(state == ONE_NULL || opt1.length != opt2.length)
                        return false;

                    // Options are sorted too, so option order inside a group does not affect the
                    // result.
                    Arrays.sort(opt1,omApplet.objectCmp);
                    Arrays.sort(opt2,omApplet.objectCmp);

                    for(int y = 0; y < opt1.length; ++y)
                    {
                        Option opt = opt1[y];
                        Option opt3 = opt2[y];

                        state = equalsNull(opt, opt3);

                        if(state != BOTH_NULL)
                        {
                            if(state == ONE_NULL)
                                return false;

                            if(opt.getFlag().compareTo(opt3.getFlag()) != 0)
                                return false;

                            if(opt.getType() != opt3.getType())
                                return false;
                        }
                     }
                }
            }
        }

        return true;
    }

    boolean equalsOptionGroup(OptionGroup o1, OptionGroup o2)
    {
        // Same option comparison as equalsOptionGroups, for a single group. Two groups whose
        // option arrays are both null are equal. Sorting rearranges the arrays that getOptions
        // returns.
        int state = equalsNull(o1,o2);

        if(state == BOTH_NULL)
            return true;
        else if(state == ONE_NULL)
            return false;

        Option opt1[] = o1.getOptions();
        Option opt2[] = o2.getOptions();

        state = equalsNull(opt1,opt2);

        if(state == BOTH_NULL)
            return true;
        else if(state == ONE_NULL || opt1.length != opt2.length)
            return false;

        Arrays.sort(opt1,omApplet.objectCmp);
        Arrays.sort(opt2,omApplet.objectCmp);

        for(int x = 0; x < opt1.length; ++x)
        {
            Option opt = opt1[x];
            Option opt3 = opt2[x];

            state = equalsNull(opt, opt3);

            if(state != BOTH_NULL)
            {
                if(state == ONE_NULL)
                    return false;

                if(opt.getFlag().compareTo(opt3.getFlag()) != 0)
                    return false;

                if(opt.getType() != opt3.getType())
                    return false;
            }
         }

        return true;
    }


    int equalsNull(Object o1, Object o2)
    {
        // Classifies two references as BOTH_NULL, NO_NULL or ONE_NULL. Callers check BOTH_NULL
        // first, then ONE_NULL, before dereferencing.
        if(o1 == null && o2 == null)
            return BOTH_NULL;

        if(o1 != null && o2 != null)
            return NO_NULL;

        return ONE_NULL;
    }


	public boolean isUnique(String aString)
	{
		// True when no tree node is registered under the key, for example "root|linux|Release"
		// after that build type has been loaded.
		if (btTree.nodesHT.containsKey(aString))
			 return false;
		   else
			 return true;
	}


	/**
	 * Holds a path such as "root|linux|Release" that selectInitial applies once and then clears.
	 */
	public void SetInitialSelection(String aNode) {initialSelection = aNode;}
    public void ClearInitialSelection() {initialSelection = "";}

    void RetrieveData()
    {
		// Rebuilds the top of the tree from security strings of the form "os|bt": readable entries
		// from getReadSecurity and addable ones from getAddSecurity. Build type contents are not
		// loaded here; each build type gets a placeholder child and is filled when expanded.
		startWaitMode("Reading Data...");

        btTree.ClearList(null);
        loadingData = true;

        omServerInterface.getReadSecurity(1);

        Object[] objs0 = omServerInterface.getReadSecurity(1);
        Object[] objs2 = omServerInterface.getAddSecurity(4);
        Object[] objs = null;

        if(objs0 == null && objs2 == null)
        { }
        else if(objs0 != null && objs2 != null)
        {
            // Both lists are merged and sorted. An entry present in both lists is added only once,
            // because each addNode is guarded by Duplicate.
            objs = new String[objs0.length + objs2.length];
            System.arraycopy(objs0,0,objs,0,objs0.length);
            System.arraycopy(objs2,0,objs,objs0.length,objs2.length);
			Arrays.sort(objs,omApplet.objectCmp);
        }
        else if(objs0 != null && objs2 == null)
        {
            objs = objs0;
        }
        else if(objs2 != null && objs0 == null)
        {
            objs = objs2;
        }

        if(objs != null && objs.length > 0)
        {
             String level3red = "", level3green = "", level4red = "", level4green = "";
             int currid = -1;

             for(int x = 0; x < objs.length; ++x)
             {
                 // Splits at the first |: "linux|Release" gives os "linux" and bt "Release".
                 // "linux|" gives an empty bt and, through the endsWith check below, only the OS
                 // node.
                 String str = (String)objs[x];
                 int Index = str.indexOf("|");
                 String os = str.substring(0,Index);
                 String bt = str.substring(Index +1);

                 if(!btTree.Duplicate(os))
                 {
                     // The add prompt appears only under operating systems where
                     // canAddSecurityLabel allows adding.
                     DefaultMutableTreeNode opts = btTree.addNode("root", os, new String(os));

                     if(omServerInterface.canAddSecurityLabel(4,os))
                         btTree.addNode("root|" +os, "-- Add " +os +" Build Type --", new String("-- Add Build Type --"));
                 }

                 if(!btTree.Duplicate(str) && !str.endsWith("|"))
                 {
                     // The placeholder child makes the build type expandable; expanding it runs
                     // btTree_treeWillExpand, which fetches the build type and replaces the
                     // placeholder.
                     btTree.addNode("root|" +os, bt, new String(bt));
                     btTree.addNode("root|" +str, PLACEHOLDER, new String(PLACEHOLDER));
                 }
             }

            // In Limited or Extended license mode, every included OS appears as a bare OS node,
            // even without build types or add rights.
            if(omServerInterface.getLicenseMode().compareToIgnoreCase("Limited") == 0 || omServerInterface.getLicenseMode().compareToIgnoreCase("Extended") == 0)
            {
                Vector AllOSs = omServerInterface.getIncludedOperatingSystems();

                if(AllOSs != null && AllOSs.size() > 0)
                {
                     for(int x = 0; x < AllOSs.size(); ++x)
                     {
                         String OS = (String)AllOSs.elementAt(x);

                         if(!btTree.Duplicate(OS))
                             btTree.addNode("root", OS, new String(OS));
                     }
                }
            }
        }
        else
        {
            try
            {
                // With nothing readable or addable, the server is asked whether any build types
                // exist. If some do, the user is told access is denied; otherwise the tree shows
                // NO_BT.
                if(btm == null)
                {
                    btm = new BuildTypeManager();
                    btm.setAddress(omApplet.getKBAddress());
                }

                BuildType buildtypes[] = btm.getBuildTypeNames();

                if (buildtypes != null && buildtypes.length != 0)
                    omApplet.getMessageBox().createMsgBox(this, "Access Denied", omApplet.getUser() + " does not have READ privileges to any Build Types. Contact your "+omServerInterface.getLicensedProduct()+" Administrator to alter your privileges.", 6, 4, 2);
                else
					btTree.addNode("root", NO_BT, new String(NO_BT));
            }
            catch(SOAPStubException e)
            {
                System.err.println(e.getMessage());
                omApplet.getMessageBox().createMsgBox(this,"Communication Error","A communication error has occured while attempting to contact the "
                                                        +omServerInterface.getLicensedProduct()
                                                        +" Knowledge Base server." +e.getMessage(),
                                                        6,4,
                                                        2);
                // On a communication failure the tree stays cleared and no model reload happens.
                loadingData = false;
                e.printStackTrace();
                endWaitMode();
                return;
            }
        }

        // Reloading the model makes the tree pick up all nodes added above.
        dtModel.reload();
        btTree.setVisible(true);
        omApplet.repaint();
        loadingData = false;
        // selectInitial runs after the reload, so the requested node exists when it is looked up.
        selectInitial();
		endWaitMode();
    }


    void expandNode(String os, String bt, String rule)
    {
        DefaultMutableTreeNode dmtn;

        // Selects the deepest node named by the non-empty parts. ("linux","","") selects
        // root|linux, ("linux","Release","") selects root|linux|Release, and a rule name selects
        // the task group root|linux|Release|rule. Missing nodes are ignored.
        if(rule.compareTo("") == 0 && bt.compareTo("") == 0)
        {
            dmtn = btTree.getNode("root|" +os);
            if(dmtn != null)
                SelectNode(dmtn, false);
        }
        else if(rule.compareTo("") == 0)
        {
            dmtn = btTree.getNode("root|" +os +"|" +bt);
            if(dmtn != null)
                SelectNode(dmtn, false);
        }
        else
        {
            dmtn = btTree.getNode("root|" +os +"|" +bt +"|" +rule);
            if(dmtn != null)
                SelectNode(dmtn, false);
        }
    }


   /**
    * Call getPathToRoot for the specified node, make the path
    * visible and select it
    */
    void SelectNode(DefaultMutableTreeNode dmtn, boolean aFlag)
    {
        // With false, which every caller here passes, loadingData stays off during expansion.
        // btTree_treeWillExpand then loads rules and runs expiration checks for nodes expanded
        // here.
        loadingData = aFlag;
        TreePath tp = new TreePath(dtModel.getPathToRoot(dmtn));

        btTree.makeVisible(tp);
        btTree.PerformExpansion(tp);
        btTree.setSelectionPath(tp);
        btTree.CorrectScroll();
        loadingData = false;
    }


    void expandNode(DefaultMutableTreeNode dmtn)
    {
        // Derives the OS, build type and task names from the node's ancestors, so a rule node
        // resolves to its task group.
        String os  = getOperatingSystemName(dmtn);
        String bt  = getBuildTypeName(dmtn);
        String rule = getRuleName(dmtn);

        expandNode(os,bt,rule);
    }


    void selectInitial()
    {
        // Applies initialSelection once. The first token is skipped as the root, then the OS and
        // build type tokens choose the node: "root|linux|Release" selects the Release build type,
        // and "root|linux" selects the OS.
        if(initialSelection != null && initialSelection.compareTo("") != 0)
        {
            StringTokenizer stok = new StringTokenizer(initialSelection,"|");

            String node = "root";
            stok.nextToken();//omit the root

            String os = "";
            String bt = "";
            String rule = "";

            if(stok.hasMoreElements())
            {
                os = stok.nextToken();

                if(stok.hasMoreElements())
                {
                    bt = stok.nextToken();

                    if(stok.hasMoreElements())
                        rule = stok.nextToken();
                }
            }

            // Cleared before selecting, so a later panelStart without reload does not apply it
            // again.
            initialSelection = "";
            expandNode(os,bt,"");
        }
    }


    BuildType RetrieveBuildType(String os, String bt)
    {
		// Fetches one build type from the server by OS and name. A null result comes either from a
		// failed call, after an error box, or from a build type missing on the server, which
		// raises the update prompt answered in MessageBox.
		startWaitMode("Reading Data...");
        loadingData = true;

        BuildType build_type = null;

        try
        {
            if(btm == null)
            {
                btm = new BuildTypeManager();
                btm.setAddress(omApplet.getKBAddress());
            }

            // btm is created on first use here, as in RetrieveData.
            build_type = btm.getBuildType(os,bt);

            if(build_type == null)
            {
                omApplet.getMessageBox().createMsgBox(this,"Build Type Update Required","Build Types associated with this Operating System have been altered by another User. Would you like to retrieve an update from the " +omServerInterface.getLicensedProduct() +" Knowledge Base server.",8,2,2);
                // Points the next selectInitial at the OS node, since the build type node may not
                // exist once the tree is rebuilt.
                initialSelection = "root|" + os;
            }
        }
        catch(SOAPStubException e)
        {
            System.err.println(e.getMessage());
            omApplet.getMessageBox().createMsgBox(this,"Communication Error","A communication error has occured while attempting to contact the "
                                                    +omServerInterface.getLicensedProduct()
                                                    +" Knowledge Base server." +e.getMessage(),
                                                    6,4,
                                                    2);
            e.printStackTrace();
            loadingData = false;
            endWaitMode();
            return null;
        }

        loadingData = false;
		endWaitMode();

        return build_type;
    }


    void RuleNodesToGUI (BuildType build_type)
    {
		// Replaces a build type node's children with a detail prompt, one node per task that has
		// rules, and each rule under its task group. A rule whose parent is not among those tasks
		// gets a BuildTask made just for the tree, named after the parent or DEFAULT_RULE_NAME.
		// Example: tasks [cc] with rules r1 (parent cc) and r2 (no parent) give Detail, cc holding
		// r1, and Default Rule Name holding r2.
		startWaitMode("Reading Data...");
        loadingData = true;

        BuildTask build_tasks[] = build_type.getBuildTasks();
        Rule   rules[]       = build_type.getRules();

        String permissions = build_type.getOperatingSystem() +"|" +build_type.getName();

        // Check to see if read-only security is in effect
        boolean writePermitted = false;

        if(omApplet.isUserAnAdmin() || omServerInterface.getWriteSecurity(1,permissions))
            writePermitted = true;

        // The node is found by the key root|os|name; if the build type has no node, the method
        // returns.
        DefaultMutableTreeNode parent = btTree.getNode("root|" +permissions);

        if(parent == null)
            return;

        // Clearing first removes RetrieveData's placeholder and any earlier rule nodes.
        btTree.removeAllChildren(parent);

        // The detail prompt is added first; Edit or a double click on it opens the build type
        // editor.
        btTree.addNode("root|" +permissions, MANAGE_MSG, new String(MANAGE_MSG));

        Vector BT_names   = new Vector();
        Vector BuildTasks = new Vector();

        if(build_tasks != null)
        {
            for(int x = 0; x < build_tasks.length; ++x)
            {
                BuildTask bt = build_tasks[x];
                String bt_name = DEFAULT_RULE_NAME;


                if(bt.getName() != null)
                    bt_name = bt.getName();

                // Tasks without rules get no node and stay out of BT_names.
                if(build_type.getRules(bt_name) != null)
                {
                    if(!btTree.Duplicate(permissions +"|" +bt_name))
                        btTree.addNode("root|" + permissions, bt_name, bt);

                    BT_names.addElement(bt_name);
                    BuildTasks.addElement(bt);
                }
            }

            if(rules != null)
            {
                for(int x = 0; x < rules.length; ++x)
                {
                    String parent_task = DEFAULT_RULE_NAME;

                    if(rules[x].getParentBuildTask() != null)
                        parent_task = rules[x].getParentBuildTask();

                    // BT_names holds only tasks that have rules, so a rule naming such a task
                    // reuses that task's node.
                    if(!BT_names.contains(parent_task))
                    {
                        BuildTask bt = new BuildTask();
                        bt.setName(parent_task);
                        if(!btTree.Duplicate(permissions +"|" +parent_task))
                            btTree.addNode("root|" + permissions, parent_task, bt);
                    }
                    // Rule nodes are labelled with the rule's toString, the same text Delete uses
                    // in the key it removes.
                    btTree.addNode("root|" +permissions +"|" +parent_task, rules[x].toString(), rules[x]);
                }
            }
        }
        else
        {
			// With no task array, only NO_RULES is shown and the rules are not listed.
			btTree.addNode("root|" + permissions, NO_RULES, new String(NO_RULES));
		}

        loadingData = false;
        endWaitMode();
    }


    void RuleNodesToGUI(Rule[] rules, String os, String bt)
    {
		// Adds rule nodes for the given rules under os|bt without clearing existing children.
		// Unlike the BuildType overload, its group nodes hold a plain String, so isBuildTask and
		// getRuleName do not recognise them.
		startWaitMode("Reading Data...");
        loadingData = true;

        String permissions = os +"|" +bt;

        if(rules != null)
        {
            // Check to see if read-only security is in effect
            boolean writePermitted = false;

            if(omApplet.isUserAnAdmin() || omServerInterface.getWriteSecurity(1,permissions))
                writePermitted = true;

            for(int x = 0; x < rules.length; ++x)
            {
                String rule = DEFAULT_RULE_NAME;

                if(rules[x].getParentBuildTask() != null)
                    rule = rules[x].getParentBuildTask();

                if(!btTree.Duplicate(permissions +"|" +rule))
                    btTree.addNode("root|" + permissions, rule, new String(rule));

                btTree.addNode("root|" +permissions +"|" +rule, rules[x].toString(), rules[x]);
            }
        }

        loadingData = false;
        endWaitMode();
    }


    public Rule[] RenameRules(Rule[] r, String oldname, String newname)
    {
        // Sets the parent task of matching rules in the given array and returns that same array.
        // Returns null when the array is null or empty or either name is missing; InPlaceEditDone
        // treats null as failure.
        if(r != null && r.length > 0 && oldname != null && oldname.compareTo("") != 0 && newname != null && newname.compareTo("") != 0)
        {
            for(int y = 0; y < r.length; ++y)
            {
                // Rules with no parent task are moved only when DEFAULT_RULE_NAME is renamed. In the
                // tree, those rules appear under DEFAULT_RULE_NAME.
                if((r[y].getParentBuildTask() == null ? DEFAULT_RULE_NAME : r[y].getParentBuildTask()).compareTo(oldname) == 0)
                    r[y].setParentBuildTask(newname);
            }

            return r;
       }

        return null;
    }


    public BuildTask[] RenameBuildTask(BuildTask[] b, String oldname, String newname)
    {
        // Renames matching tasks in place and returns the same array, or null under the same
        // conditions as RenameRules.
        if(b != null && b.length > 0 && oldname != null && oldname.compareTo("") != 0 && newname != null && newname.compareTo("") != 0)
        {
            for(int y = 0; y < b.length; ++y)
            {
                // Tasks with no name are renamed only when DEFAULT_RULE_NAME is, matching how
                // RenameRules treats rules with no parent task.
                if((b[y].getName() == null ? DEFAULT_RULE_NAME : b[y].getName()).compareTo(oldname) == 0)
                    b[y].setName(newname);
            }

            return b;
       }

        return null;
    }


	boolean isMessage(DefaultMutableTreeNode dmtn){
		// True for any sentinel String user object. BuildType, BuildTask and Rule user objects are
		// never messages, and OS or build type names count only if they equal a sentinel text.
		if(! (dmtn.getUserObject() instanceof String))
			return false;
		else if(((String)dmtn.getUserObject()).compareTo(ADD_BT_MSG)==0 ||
				((String)dmtn.getUserObject()).compareTo(ADD_RULE_MSG)==0 ||
                ((String)dmtn.getUserObject()).compareTo(PLACEHOLDER)==0 ||
                ((String)dmtn.getUserObject()).compareTo(NO_RULES)==0 ||
                ((String)dmtn.getUserObject()).compareTo(NO_BT)==0 ||
                ((String)dmtn.getUserObject()).compareTo(MANAGE_MSG)==0)
			return true;
		else
			return false;
	}

    boolean isAddMessage(DefaultMutableTreeNode dmtn){
        // Only the two add prompts count; the detail, placeholder and empty-list sentinels do not.
        if(! (dmtn.getUserObject() instanceof String))
            return false;
        else if(((String)dmtn.getUserObject()).compareTo(ADD_BT_MSG)==0 ||
                ((String)dmtn.getUserObject()).compareTo(ADD_RULE_MSG)==0)
            return true;
        else
            return false;
    }

    boolean isManageMessage(DefaultMutableTreeNode dmtn){
        // True for the build type detail prompt that RuleNodesToGUI puts first under each loaded
        // build type.
        if(! (dmtn.getUserObject() instanceof String))
            return false;
        else if(((String)dmtn.getUserObject()).compareTo(MANAGE_MSG)==0)
            return true;
        else
            return false;
    }

    boolean isAddBuildTypeMessage(DefaultMutableTreeNode dmtn){
		// Narrower than isAddMessage: only the build type add prompt counts.
		if(! (dmtn.getUserObject() instanceof String))
			return false;
		else if(((String)dmtn.getUserObject()).compareTo(ADD_BT_MSG)==0)
			return true;
		else
			return false;
	}


    boolean isOperatingSystem(DefaultMutableTreeNode dmtn)
    {
        // Any non-sentinel node at depth 1.
        if(dmtn.getLevel() == OS_LEVEL && !isMessage(dmtn))
            return true;

        return false;
    }


    boolean isBuildType(DefaultMutableTreeNode dmtn)
    {
        // True at depth 2 whether the user object is still the name String or the loaded
        // BuildType.
        if(dmtn.getLevel() == BT_LEVEL && !isMessage(dmtn))
            return true;

        return false;
    }


    boolean isRule(DefaultMutableTreeNode dmtn)
    {
        // Decided by the user object's type alone, at any depth.
        if(dmtn.getUserObject() instanceof Rule)
            return true;

        return false;
    }


    boolean isBuildTask(DefaultMutableTreeNode dmtn)
    {
        // Matches task group nodes built by the BuildType overload of RuleNodesToGUI; the
        // String-labelled groups from the rule-array overload do not count.
        if(dmtn.getUserObject() instanceof BuildTask)
            return true;

        return false;
    }


    String getOperatingSystemName(DefaultMutableTreeNode dmtn)
    {
        // Climbs to the depth-1 ancestor and returns its user object as the OS name; the root
        // itself gives an empty string.
        DefaultMutableTreeNode node = null;

        if(dmtn.getLevel() == OS_LEVEL)
            return (String)dmtn.getUserObject();
        else if(dmtn.getLevel() > OS_LEVEL)
        {
            node = dmtn;

            while(node.getLevel() > OS_LEVEL)
                node = (DefaultMutableTreeNode)node.getParent();

            return (String)node.getUserObject();
        }
        else
            return "";
    }


    BuildType getBuildType(DefaultMutableTreeNode dmtn)
    {
		// Returns the BuildType for the node's depth-2 ancestor. If that node still holds its name
		// String, the build type is fetched from the server on every call; only
		// btTree_treeWillExpand stores the result as the node's user object. Root and OS nodes
		// give null.
		DefaultMutableTreeNode node = null;

        if(dmtn.getLevel() == OS_LEVEL)
            return null;
        else if(dmtn.getLevel() == BT_LEVEL)
        {
            if(dmtn.getUserObject() instanceof String)
            {
                 String bt = getBuildTypeName(dmtn);
                 return(RetrieveBuildType(getOperatingSystemName(dmtn), bt));
            }
            else if(dmtn.getUserObject() instanceof BuildType)
                return (BuildType)(dmtn.getUserObject());
        }
        else if(dmtn.getLevel() > BT_LEVEL)
        {
            node = dmtn;

            while(node.getLevel() > BT_LEVEL)
                node = (DefaultMutableTreeNode)node.getParent();

            if(node.getUserObject() instanceof String)
            {
                 String bt = getBuildTypeName(node);
                 return(RetrieveBuildType(getOperatingSystemName(node), bt));
            }
            else if(node.getUserObject() instanceof BuildType)
                return (BuildType)(node.getUserObject());
            else
                return null;
        }
        else
            return null;

        return null;
    }


    String getBuildTypeName(DefaultMutableTreeNode dmtn)
    {
        // Name of the depth-2 ancestor, read from its String or BuildType; empty for the root, OS
        // nodes and any other user object.
        DefaultMutableTreeNode node = null;

        if(dmtn.getLevel() == OS_LEVEL)
            return "";
        else if(dmtn.getLevel() == BT_LEVEL)
        {
            if(dmtn.getUserObject() instanceof String)
                return (String)dmtn.getUserObject();
            else if(dmtn.getUserObject() instanceof BuildType)
                return ((BuildType)(dmtn.getUserObject())).getName();
        }
        else if(dmtn.getLevel() > BT_LEVEL)
        {
            node = dmtn;

            while(node.getLevel() > BT_LEVEL)
                node = (DefaultMutableTreeNode)node.getParent();

            if(node.getUserObject() instanceof String)
                return (String)(node.getUserObject());
            else if(node.getUserObject() instanceof BuildType)
                return ((BuildType)(node.getUserObject())).getName();
            else
                return "";
        }
        else
            return "";

        return "";
    }


    String getRuleName(DefaultMutableTreeNode dmtn)
    {
        // Name of the depth-3 BuildTask ancestor. Empty at depth 2 or less, when that node holds a
        // String, or when the task has no name.
        DefaultMutableTreeNode node = null;

        if(dmtn.getLevel() == OS_LEVEL || dmtn.getLevel() == BT_LEVEL)
            return "";
        else if(dmtn.getLevel() == RULE_GROUP_LEVEL)
        {
            if(dmtn.getUserObject() instanceof BuildTask)
            {
                BuildTask bt = (BuildTask)(dmtn.getUserObject());

                if(bt.getName() != null)
                    return bt.getName();
            }
        }
        else if(dmtn.getLevel() > RULE_GROUP_LEVEL)
        {
            node = dmtn;

            while(node.getLevel() > RULE_GROUP_LEVEL)
                node = (DefaultMutableTreeNode)node.getParent();

            if(node.getUserObject() instanceof BuildTask)
            {
                BuildTask bt = (BuildTask)(node.getUserObject());

                if(bt.getName() != null)
                    return bt.getName();
            }
        }

        return "";
    }


    BuildTask getBuildTask(DefaultMutableTreeNode dmtn)
    {
        // Same walk as getRuleName, but returns the BuildTask object, or null.
        DefaultMutableTreeNode node = null;

        if(dmtn.getLevel() == OS_LEVEL || dmtn.getLevel() == BT_LEVEL)
            return null;

        else if(dmtn.getLevel() == RULE_GROUP_LEVEL)
        {
            if(dmtn.getUserObject() instanceof BuildTask)
                return (BuildTask)dmtn.getUserObject();
        }
        else if(dmtn.getLevel() > RULE_GROUP_LEVEL)
        {
            node = dmtn;

            while(node.getLevel() > RULE_GROUP_LEVEL)
                node = (DefaultMutableTreeNode)node.getParent();

            if(node.getUserObject() instanceof BuildTask)
                return (BuildTask)node.getUserObject();
            else
                return null;
        }

        return null;
    }


    void CheckExpirationMsg(int warning, String os, int mode)
    {
        // Shows an expiration message once per key made of the warning code, the current panel
        // label and the OS; warning 9, panel P and OS linux give "9Plinux". The key is stored only
        // when a message is actually shown, so a result with code 99 is asked for again next time.
        String s = new Integer(warning).toString() + omApplet.getCurrentPanelLabel() + os;

        if(!omApplet.ExpirationMessages.contains(s))
        {
            ServerInterfaceMessage msgItem = omServerInterface.getExpirationMsg(os,mode);

            if(msgItem.getCode() != 99)
            {
                omApplet.getMessageBox().createMsgBox(this,msgItem.getTitle(),msgItem.getMessage(),6,4,2);
                omApplet.ExpirationMessages.add(s);
            }
        }
    }


    // ------------------------------------
    // Events management for syntax to work
    // ------------------------------------


    static class SymMouse extends MouseAdapter
    {
		/**
		 * Held explicitly because the class is static; only clicks on btTree are forwarded.
		 */
		private final BuildTypeSelection selection;

	 	SymMouse(BuildTypeSelection selection)
         { this.selection = selection; }

        
		public void mouseClicked(MouseEvent mouseEvent)
        {
			if(mouseEvent.getSource() ==  selection.btTree)
	    		selection.btTree_mouseClicked(mouseEvent);
        }
    }


    void btTree_mouseClicked(MouseEvent mouseEvent)
    {
        // Clicking a row selects it. A click on an OS node checks its license and may show an
        // upgrade message. A double click on a rule, detail prompt or add prompt opens the
        // matching editor.
        int row = btTree.getRowForLocation(mouseEvent.getX(),mouseEvent.getY());
        TreePath tp = btTree.getPathForLocation(mouseEvent.getX(),mouseEvent.getY());

        // Returns before any selection change while the tree is disabled, for example during wait
        // mode.
        if(!btTree.isEnabled()) return;

        if(row != -1)
        {
            btTree.setSelectionPath(tp);
            DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)btTree.getLastSelectedPathComponent();

            if(dmtn == null) return;

            if(isOperatingSystem(dmtn))
            {
                try
                {
                    String selectedOS = getOperatingSystemName(dmtn);
                    boolean licensed = omServerInterface.isLicensedOperatingSystem(selectedOS);

                    if(!licensed)
                    {
                        String edition = "";

                        // zos and uss, compared ignoring case, name the Extended edition in the
                        // message; every other OS names Enterprise.
                        if(selectedOS.compareToIgnoreCase("zos") != 0 && selectedOS.compareToIgnoreCase("uss") != 0)
                            edition = "Enterprise";
                        else
                            edition = "Extended";

                        omApplet.getMessageBox().createMsgBox(this,"Upgrade to " +omServerInterface.getLicensedProduct() +" " +edition,"The " +selectedOS +" Build Types are only available in " +omServerInterface.getLicensedProduct() +" " +edition +". Please contact your " +omServerInterface.getLicensorCompany() +" sales representative to purchase an updgrade.",6,4,2);
                    }
                }
                catch(Exception e){}
            }
            else if(mouseEvent.getClickCount() == 2)
            {

				// A double click opens rules for any user; the write-security result only becomes
				// EditRule's flag to the detail panel.
				if(isRule(dmtn))
                {
					BuildType bt = getBuildType(dmtn);
					if(bt != null)
					{
						Rule rule = (Rule)dmtn.getUserObject();
						EditRule(bt,rule);
					}
				}

				if(isManageMessage(dmtn))
                {
					BuildType bt = getBuildType(dmtn);

					if(bt != null)
					{
						EditBuildType(bt);
					}
                }
				else if(isAddMessage(dmtn)) Add();
            }
        }
    }


    /**
     * Recomputes the enabled buttons on every selection change of btTree.
     */
    class SymTreeSelection implements TreeSelectionListener
    {
		public void valueChanged(TreeSelectionEvent e)
        {
			if(e.getSource() == btTree)
				btTree_valueChanged(e);
		}
    }


    void btTree_valueChanged(TreeSelectionEvent e)
    {
		omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS +buttonStatus());
    }


    class SymTreeWillExpand implements TreeWillExpandListener
    {
        /**
         * Only expansion is handled; collapsing needs no work.
         */
        public void treeWillCollapse(TreeExpansionEvent event) {}


		public void treeWillExpand(TreeExpansionEvent event)
        {
			if(event.getSource() == btTree)
				btTree_treeWillExpand(event);
		}
    }

	
    void btTree_treeWillExpand(TreeExpansionEvent event)
    {
		// Expanding an OS runs the expiration check. Expanding a build type whose node still holds
		// its name fetches the BuildType, stores it as the user object and builds its children.
		// After that the node no longer holds a String, so later expansions reuse the loaded
		// children until RetrieveData rebuilds the tree.
		DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)event.getPath().getLastPathComponent();

		if(isOperatingSystem(dmtn) && !loadingData)
		{
			String os = getOperatingSystemName(dmtn);
			CheckExpirationMsg(9,os,1);
		}
		else if(isBuildType(dmtn))
		{
            if(!loadingData && dmtn.getUserObject() instanceof String)
            {
				DefaultMutableTreeNode parent = (DefaultMutableTreeNode)dmtn.getParent();
				BuildType  bt = getBuildType(dmtn);

				// A failed or missing fetch leaves the placeholder in place.
				if(bt == null)
					return;

				dmtn.setUserObject(bt);

				RuleNodesToGUI(bt);
            }
		}
    }


    static class SymKey extends KeyAdapter
    {
		/**
		 * Held explicitly because the class is static; only key presses on btTree are forwarded.
		 */
		private final BuildTypeSelection selection;

	 	public SymKey(BuildTypeSelection selection)
         { this.selection = selection; }

	
	 	public void keyPressed(KeyEvent keyEvent)
        {
			if(keyEvent.getSource() == selection.btTree)
	    		selection.btTree_keyPressed(keyEvent);
	 	}
    }


	void btTree_keyPressed(KeyEvent keyEvent)
    {
		// The Delete key asks for confirmation on build types, rules and task groups: always for
		// admins, and for others with delete security on a build type or write security on the
		// rest. Enter edits a rule under the same admin-or-write condition, or runs Add on an add
		// prompt.
		if(!btTree.isEnabled()) return;

        if(btTree.getSelectionCount() > 0)
        {
		    DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)btTree.getLastSelectedPathComponent();
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode)dmtn.getParent();

            if(keyEvent.getKeyCode() == KeyEvent.VK_DELETE && (isBuildType(dmtn) || isRule(dmtn) || isBuildTask(dmtn)))
            {
                if(omApplet.isUserAnAdmin())
				    DeleteMsg();
		        else
		        {
			        String permissions = "";

                    if(isBuildType(dmtn))
                    {
			            String bt = getBuildTypeName(dmtn);
				        String os = getOperatingSystemName(dmtn);
					    permissions = os +"|" +bt;

                        if(omServerInterface.getDeleteSecurity(1,permissions))
                            DeleteMsg();
                    }
                    else
                    {
   			            String bt = getBuildTypeName(dmtn);
				        String os = getOperatingSystemName(dmtn);
					    permissions = os +"|" +bt;

                        if(omServerInterface.getWriteSecurity(1,permissions))
                            DeleteMsg();
                    }
                }
			}

		    if(keyEvent.getKeyCode() == KeyEvent.VK_ENTER)
            {
			    if(isRule(dmtn))
                {
                    BuildType bt = getBuildType(dmtn);

                    if(bt == null) return;

                    if(omApplet.isUserAnAdmin())
                        EditRule(bt, (Rule)dmtn.getUserObject());
                    else
                    {
                        String permissions = bt.getOperatingSystem() +"|" +bt.getName();

                        if(omServerInterface.getWriteSecurity(1,permissions))
                            EditRule(bt, (Rule)dmtn.getUserObject());
                    }
				}
			    else if(isAddMessage(dmtn)) Add();
            }
        }
    }
	

    static class SymFocus extends FocusAdapter
    {
		/**
		 * Held explicitly because the class is static; both focus handlers end without any action.
		 */
		private final BuildTypeSelection selection;

	 	public SymFocus(BuildTypeSelection selection)
         { this.selection = selection; }


		public void focusGained(FocusEvent focusEvent)
        {
		}


		public void focusLost(FocusEvent focusEvent)
        {
			OMTree_focus(focusEvent);
		}


	 	public void OMTree_focus(FocusEvent focusEvent) {}
    }

    // ------------------------------------------
    // End Events management for syntax to work
    // ------------------------------------------


    // In-place editing of tree nodes occurs here
    public boolean CanInPlaceEdit(DefaultMutableTreeNode dmtn)
    {
        // Decides whether a node may be edited in place. OS nodes never can, add prompts above
        // rule depth always can, and build types and task groups can only with write security on
        // os|bt. Every other node, including rules and other sentinels, is refused.
        if(isOperatingSystem(dmtn)) return false;

        if(isAddMessage(dmtn) && dmtn.getLevel() != RULE_LEVEL)
        { return true; }

        if(isBuildType(dmtn) || isBuildTask(dmtn))
        {
            String bt = getBuildTypeName(dmtn);
            String os = getOperatingSystemName(dmtn);

            String permissions = os +"|" +bt;

            if(omServerInterface.getWriteSecurity(1,permissions))
            {
				// Accepting an edit switches the buttons to undo and save and disables the menu
				// until Undo or InPlaceEditDone restores it.
				omApplet.getButtonPanel().setListEnabled(EDIT_BUTTONS);
				omApplet.OMMenuPanel1.setEnabled(false);
                return true;
            }

            return false;
        }

        return false;
    }


    public boolean InPlaceEditDone(DefaultMutableTreeNode dmtn, EditorTextField textfield)
    {
        // Commits an in-place edit: it renames a build type on the server, renames a task group in
        // the saved BuildType, or creates a build type from the add prompt, then rebuilds the
        // affected nodes. While the rename warning is open the call is ignored.
        if(MessageBox)
   	        return false;

        btTree.setEnabled(true);
        omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS +buttonStatus());
        omApplet.OMMenuPanel1.setEnabled(true);

        // The name is trimmed; blank names and names the tree reports as duplicates are rejected
        // with false.
        String newname = textfield.getText().trim();

        if(newname.trim().length() == 0)
        {
            return false;
        }

        if(btTree.Duplicate(newname))
            return false;

        DefaultMutableTreeNode parent = (DefaultMutableTreeNode)dmtn.getParent();
        String os = getOperatingSystemName(dmtn);
        String bt = getBuildTypeName(dmtn);
        String oldname = "";
        BuildType b = null;

        if(dmtn.getLevel() == BT_LEVEL)
        {
            oldname = getBuildTypeName(dmtn);

            // The first commit on an existing build type shows the rename warning and keeps
            // editing open; the accepting answer in MessageBox re-enters here with alreadyWarned
            // set.
            if(isBuildType(dmtn) && !alreadyWarned)
            {
                // show a warning message if an existing Build Type is going to be renamed
                alreadyWarned = true;
                MessageBox    = true;
                omApplet.getMessageBox().createMsgBox(this,"Build Type Warning","Renaming a Build Type could prevent existing builds from functioning properly. Do you still wish to rename the Build Type?",2,2,1);
                return false;
            }

            // A name differing only in case is treated as unchanged, and the edit is dropped.
            if(oldname.equalsIgnoreCase(newname))
            {
                btTree.cancelEditing();
                return false;
            }

            // A restricted character or an existing root|os|newname key each raises a warning, and
            // MessageBox restarts editing on the type 2, action 2 answer.
            String ch = CheckRestrictedChar(newname);

            if(ch.compareTo("") != 0)
            {
                omApplet.msgbox.visible = true;

                omApplet.getMessageBox().createMsgBox(this,"Character Restriction",ch
                         +" is a resticted character and cannot be included in a Build Type name.",
                         2,4,2);

                return false;
            }

            // Looks for another build type of the same OS under the new name; the equalsIgnoreCase
            // check above has already excluded the unchanged name.
            Object o = btTree.nodesHT.get("root|" +os +"|" +newname);

            if(o != null)
            {
                btTree.cancelEditing();
                omApplet.msgbox.visible = true;

                omApplet.getMessageBox().createMsgBox(this,"Duplicate Warning","A " +newname
                         +" build type already exists. Please enter a new name.",
                         2,4,2);

                return false;
            }
        }

        try
        {
            boolean renamingBT = false;

            if(isBuildType(dmtn))
            {
                b = getBuildType(dmtn);

                if(b == null)
                    return false;

                // The new name is set before rename(oldname, b) and put back if the call fails, so
                // the BuildType keeps its former name.
                b.Name = newname;
                b.setTaskType("");


                try
                {
                    omServerInterface.rename(oldname, b);
                }
                catch(Exception e)
                {
                    System.err.println(e.getMessage());
                    omApplet.getMessageBox().createMsgBox(this,"Communication Error","A communication error has occured while attempting to contact the "
                                                            +omServerInterface.getLicensedProduct()
                                                            +" Knowledge Base server." +e.getMessage(),
                                                            6,4,
                                                            2);
                    e.printStackTrace();
                    b.Name = oldname;
                    btTree.cancelEditing();
                    return false;
                }
            }
            else if(isBuildTask(dmtn))
            {
                // oldname is taken here from the task's toString, not from getBuildTypeName as in
                // the build type branch.
                oldname = ((BuildTask)dmtn.getUserObject()).toString();
                b = getBuildType(dmtn);

                if(b == null)
                    return false;

                BuildTask btasks[] = RenameBuildTask(b.getBuildTasks(), oldname, newname);
                Rule rules[] = RenameRules(b.getRules(), oldname, newname);

                // Both renamed arrays must be non-null; if either is null, a communication error
                // is shown instead of saving.
                if(rules != null && btasks != null)
                {
                    b.setBuildTasks(btasks);
                    b.setRules(rules);

                    try
                    {
                        omServerInterface.save(b);
                    }
                    catch(Exception e)
                    {
                        System.err.println(e.getMessage());
                        omApplet.getMessageBox().createMsgBox(this,"Communication Error","A communication error has occured while attempting to contact the "
                                                                +omApplet.omServerInterface.getLicensedProduct()
                                                                +" Knowledge Base server." +e.getMessage(),
                                                                6,4,
                                                                2);
                    }

                    renamingBT = true;
                }
                else
                {
					omApplet.getMessageBox().createMsgBox(this,"Communication Error","A communication error has occured while attempting to contact the "
															+omApplet.omServerInterface.getLicensedProduct()
					                                        +" Knowledge Base server.",6,4,
															2);
				}
            }
            else if(isAddMessage(dmtn) && dmtn.getLevel() == BT_LEVEL)
            {
                // Creating from the add prompt: a new BuildType with the applet's object version,
                // this OS and the typed name is added on the server. Editing then ends and the
                // detail panel opens on it, without any tree update here.
                String add = (String)dmtn.getUserObject();
                b = new BuildType();
                b.Version = omApplet.getObjectVersionNumber();
                b.OperatingSystem = os;
                b.Name = newname;
                b.setTaskType("");

                try
                {
                    omServerInterface.add(b);
                }
       	        catch(Exception e)
                {
                    System.err.println(e.getMessage());
                    omApplet.getMessageBox().createMsgBox(this,"Communication Error","A communication error has occured while attempting to contact the "
                                                            +omServerInterface.getLicensedProduct()
                                                            +" Knowledge Base server." +e.getMessage(),
                                                            6,4,
                                                            2);
                    e.printStackTrace();
                }

                btTree.cancelEditing();
                EditBuildType(b);
                return false;
            }

            startWaitMode("Ready");

            String   oldkey;
            String   expandroot;
            String   expandbt;
            String   expandrule;
            DefaultMutableTreeNode dmtn2;

            // A build type rename adds the new node under the OS, and a task rename adds it under
            // the build type. oldkey names the node to drop, and the expand parts name the node to
            // select afterwards.
            if(!renamingBT)
            {
                dmtn2 = btTree.addNode("root|" +os, newname, new String(newname));
                oldkey = "root|" +os +"|" +oldname;
                expandroot = os;
                expandbt   = newname;
                expandrule = "";
            }
            else
            {
                dmtn2 = btTree.addNode("root|" +os +"|" +bt, newname, new String(newname));
                oldkey = "root|" +os +"|" +bt +"|" +oldname;
                expandroot = os;
                expandbt   = bt;
                expandrule = newname;
            }

            btTree.AlphaSort(dmtn2);

            // The add prompt is kept; a renamed node and its old key are removed.
            if(!isAddMessage(dmtn))
            {
			    dtModel.removeNodeFromParent(dmtn);
			    btTree.nodesHT.remove(oldkey);
            }

		    btTree.cancelEditing();

            // Rebuilds the build type's children from b; for a build type rename this fills the
            // node just added under root|os|newname.
            RuleNodesToGUI(b);
            expandNode(expandroot,expandbt,expandrule);
            endWaitMode();
        }
	   	catch(Exception e)
	   	{
		   	// Any unexpected failure in the steps above reports a communication error and resets
		   	// the warning flag; this is the only path that returns true.
		   	System.err.println(e.getMessage());

			omApplet.getMessageBox().createMsgBox(this,"Communication Error","A communication error has occured while attempting to contact the "
													+omServerInterface.getLicensedProduct()
		   	                                        +" Knowledge Base server." +e.getMessage(),
		   	                                        6,4,
		   	                                        2);
		   	e.printStackTrace();
            alreadyWarned = false;
			return true;
	   	}

        return false;
    }


    public String CheckRestrictedChar(String nodeName)
    {
        // Returns the first restricted character found, checking in the fixed order listed rather
        // than by position, or an empty string. For example, "a|b*" returns "*" because * is
        // checked before |. Rejecting | also keeps names from splitting the |-separated node keys
        // and security strings.
        String candidate = "";

        if(nodeName.indexOf("\\") >= 0)
            return (candidate = "\\");

        if(nodeName.indexOf("/") >= 0)
            return (candidate = "/");

        if(nodeName.indexOf(":") >= 0)
            return (candidate = ":");

        if(nodeName.indexOf("*") >= 0)
            return (candidate = "*");

        if(nodeName.indexOf("?") >= 0)
            return (candidate = "?");

        if(nodeName.indexOf("\"") >= 0)
            return (candidate = "\"");

        if(nodeName.indexOf("<") >= 0)
            return (candidate = "<");

        if(nodeName.indexOf(">") >= 0)
            return (candidate = ">");

        if(nodeName.indexOf("|") >= 0)
            return (candidate = "|");

        if(nodeName.indexOf("&") >= 0)
            return (candidate = "&");

        if(nodeName.indexOf("+") >= 0)
            return (candidate = "+");

        if(nodeName.indexOf("^") >= 0)
            return (candidate = "^");

        if(nodeName.indexOf("=") >= 0)
            return (candidate = "=");

        if(nodeName.indexOf("%") >= 0)
            return (candidate = "%");

        return candidate;
    }


    // Drag n drop stuff
    public void InitDnD()
    {
        // Registers this panel with the tree again, the same call initialize makes.
        btTree.setExternalProcess(this);
    }

    // Implementation for interface methods
    public void DropEndProcessExternal(DefaultMutableTreeNode node, TreePath source, int droptype, DropTargetDropEvent dtde) {}

    public void DragEndProcessExternal(TreePath source) {}
}
