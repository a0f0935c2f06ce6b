package com.elvilix.client;

import com.idoox.soap.SOAPStubException;
import com.elvilix.generated.GroupManager;
import com.elvilix.generated.User;
import com.elvilix.generated.UserManager;

import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
The UserSelection is the panel class responsible for managing the users hierarchy
within the OMRepository.

<br>(Variables)
<br>reload - Used to indicate if the user hierarchy should be reloaded.

@see OMAbstractPanel
@see com.elvilix.client.OMApplet
@see OMTreeProcessInterface
@see OMDialogInterface
@see OMTree
@see UserDetail
 */


public class UserSelection extends OMAbstractPanel implements OMTreeProcessInterface, OMDialogInterface {

    /**
     * These placeholder texts appear as tree node labels. The double-click handler compares node
     * text with MANAGE_USER_MSG, so the label and the match stay in step through this constant.
     */
    static final String ADD_MSG = "-- Add Group --";
    static final String MANAGE_USER_MSG = "-- Manage User's Groups --";
    static final String NO_GROUPS_MSG = "(No Groups Assigned)";

    //Default button list controls
    static final String ENABLED_BUTTONS = "";
    static final String DISABLED_BUTTONS = "";

    /**
     * Each entry starts with a comma so entries can be appended to ENABLED_BUTTONS. For an admin
     * with a user selected, buttonStatus yields ",delete,edit".
     */
    static final String ENABLE_ADD = ",add";
    static final String ENABLE_COPY = ",copy";
    static final String ENABLE_SAVE = ",save";
    static final String ENABLE_EDIT = ",edit";
    static final String ENABLE_DELETE = ",delete";
    static final String ENABLE_UNDO = ",undo";


    //Applet pointer
    OMApplet omApplet;
    //The Tree Model of our users
    DefaultTreeModel dtModel;
    //The tree node for all users and groups
    DefaultMutableTreeNode root;

    //The action of this panel.
    int Action = -1;

    //GroupManager of OMRespository
    GroupManager gm;
    //UserManager of OMRepository
    UserManager um;
    //Array of User objects
    User[] users;

    /**
    Constructor.  Builds the GUI form and attaches listeners.
     */
    public UserSelection(OMApplet applet)
    {
        //Add panel to appletpanel table
        applet.addPanel(this, "UserSelection");
        //Set panel opaqueness
        this.setOpaque(MakeOpaque);
        //Set panel layout
        setLayout(null);
        //Size panel
        this.setSize(450, 400);

        //User/Group panel
        add(JScrollPane1);
        JScrollPane1.setBounds(165, 35, 263, 315);
        OMTree1.setOpaque(false);
        JScrollPane1.getViewport().add(OMTree1);
        OMTree1.setBounds(0, 0, 260, 312);
        JLabel1.setText("Users & Groups");
        add(JLabel1);
        JLabel1.setBounds(167, 10, 200, 14);

        //Licensing Information
        LicensesInUseLBL.setText("0");
        add(LicensesInUseLBL);
        LicensesInUseLBL.setBounds(285, 360, 30, 14);
        TotalLicensesLBL.setText("Total Licenses:");
        add(TotalLicensesLBL);
        TotalLicensesLBL.setBounds(285, 380, 30, 14);

        JLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        JLabel3.setText("Licenses In Use:");
        add(JLabel3);
        JLabel3.setBackground(new java.awt.Color(204, 204, 204));
        JLabel3.setBounds(167, 360, 110, 14);

        JLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        JLabel4.setText("Total Licenses:");
        add(JLabel4);
        JLabel4.setBackground(new java.awt.Color(204, 204, 204));
        JLabel4.setBounds(167, 380, 110, 14);

        //Panel initializing
        initialize(applet);

        //Listener Management
        SymMouse aSymMouse = new SymMouse(this);
        // Listeners are attached after initialize, which installs the tree model they act on.
        OMTree1.addMouseListener(aSymMouse);

        //Listen for Tree selection changes
        SymTreeSelection aSymTreeSel = new SymTreeSelection();
        OMTree1.addTreeSelectionListener(aSymTreeSel);

        //Key listener based on Tree
        SymKey aSymKey = new SymKey(this);
        OMTree1.addKeyListener(aSymKey);

    }

    //Swing objects
    JLabel JLabel1 = new JLabel();
    JScrollPane JScrollPane1 = new JScrollPane();
    JLabel LicensesInUseLBL = new JLabel();
    JLabel TotalLicensesLBL = new JLabel();
    JLabel JLabel3 = new JLabel();
    JLabel JLabel4 = new JLabel();
    OMTree OMTree1 = new OMTree();

    /**
     * 	Initializes OMRenderPanels and OMTrees
     */
    void initialize(OMApplet applet)
    {
        omApplet = applet;
        // An opaque panel gets a themed border on the scroll pane; otherwise the scroll pane has
        // none.
        if (MakeOpaque != true)
        {
            JScrollPane1.setBorder(null);
        }
        else
        {
            JScrollPane1.setBorder(new OMScrollPaneBorder(JScrollPane1, OMGUITheme.BORDER_COLOR));
        }
        JScrollPane1.setOpaque(false);
        JScrollPane1.getViewport().setOpaque(MakeOpaque);
        JScrollPane1.getViewport().setBackground(JScrollPane1.getBackground());
        JScrollPane1.getVerticalScrollBar().setOpaque(false);
        OMTree1.setOpaque(false);
        // Every key in OMTree1.nodesHT starts with this root label, e.g. "root|<user name>|<child
        // text>". Delete relies on the same format.
        root = new DefaultMutableTreeNode("root");
        dtModel = new DefaultTreeModel(root);
        OMTree1.setModel(dtModel);
        // Hands this panel to the tree as its OMTreeProcessInterface.
        OMTree1.setExternalProcess(this);

    }

    /**
     * Enables and disables panel and Tree
     */
    public void panelEnable(boolean _enabled)
    {
        panelEnabled = _enabled;
        OMTree1.setEnabled(_enabled);
    }

    /**
     * Builds the OMButtonPanel string of enabled buttons.
     */
    public String buttonStatus()
    {
        // Returns an empty string unless the current user is an admin and the selected node holds
        // a User. Only delete and edit are ever offered.
        String tempstr = new String();
        DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) OMTree1.getLastSelectedPathComponent();
        //If user is an admin, then users can be manipulated.
        if (omApplet.isUserAnAdmin())
        {
            if (dmtn != null)
            {
                if (dmtn.getUserObject() instanceof com.elvilix.generated.User)
                {
                    tempstr += ENABLE_DELETE;
                    tempstr += ENABLE_EDIT;
                }
            }
        }
        return (tempstr);
    }

    /**
     * Specifies the actions to be taken when this panel is launched.
     * @see RetrieveDataThread
     */
    public void panelStart()
    {
        // Buttons and tree are disabled first so nothing can be pressed while the panel is being
        // set up.
        omApplet.getButtonPanel().setListEnabled(DISABLED_BUTTONS);
        panelEnable(false);

        //Depending on reload, this panel will retriev data from the OMRepository.
        if (reload)
        {
            // Loading runs later on the event thread, so the lines after this block run at once and
            // do not wait for the data.
            RetrieveDataThread gst = new RetrieveDataThread(this);
            SwingUtilities.invokeLater(gst);
        }
        else
        {
            if (omApplet.isUserAnAdmin())
            {
                omApplet.setStatus("Ready");
            }
            else
            {
                omApplet.setStatus("Read-only");
            }
        }
        omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
        panelEnable(true);
    }

    /**
     * Specifies the actions to be taken when this panel is left.
     */
    public void panelStop()
    {
    }

    /**
     * Sets the action and handles the button action requests. The majority of the functionality is in the buttons Add(), Copy(), etc.
     */
    public void panelAction(int aAction)
    {
        // Action keeps the last code even when no case matches; codes outside 0 to 5 do nothing
        // else.
        Action = aAction;
        switch (aAction)
        {
            case ADD:
                Add();
                break;
            case COPY:
                Copy();
                break;
            case EDIT:
                Edit();
                break;
            case DELETE:
                // Deleting goes through a confirmation box first; the deletion itself happens in
                // MessageBox.
                DeleteMsg();
                break;
            case SAVE:
                Save();
                break;
            case UNDO:
                Undo();
                break;
        }
    }

    /**
     * Handles the result of a message box shown by this panel.
     */
    public void MessageBox(int action, int button, int type)
    {

        omApplet.getButtonPanel().setListEnabled(DISABLED_BUTTONS);

        // For type 2, action 2 restarts in-place editing on the selected node; otherwise
        // button 1 or 3 closes the box and shows this panel again.
        if (type == 2)
        {
            if (action == 2)
            {
                DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) OMTree1.getLastSelectedPathComponent();
                OMTree1.startEditingAtPath(new TreePath(dtModel.getPathToRoot(dmtn)));
            }
            else if (button == 3 || button == 1)
            {
                omApplet.msgbox.visible = false;
                omApplet.showPanel("UserSelection", false);
            }
        }
        else if (type == 1)
        {
            // Type 1 is handled only for action 3. Button 2 deletes the selected node before
            // the panel is shown again, while 1 or 3 just close the box.
            if (action == 3)
            {
                if (button == 3 || button == 1)
                {
                    omApplet.msgbox.visible = false;
                    omApplet.showPanel("UserSelection", false);
                }
                else if (button == 2)
                {
                    omApplet.msgbox.visible = false;
                    Delete();
                    omApplet.showPanel("UserSelection", false);
                }
            }
        }
    }

    /**
     * Not used by this panel.
     * @see OMDialogInterface#IDMessageBox
     */
    public void IDMessageBox(int action, int button, String machine, String userId, String password)
    {

    }

    /**
     * Not being used.
     */
    public void CustomMessageBox(int action, String label, int type)
    {

    }

    /**
     * Used to alert the user this panel has become restricted due to a license
     * restriction.
     * @see OMDialogInterface#MenuRestrictionMessage
     */
    public void MenuRestrictionMessage()
    {
        omApplet.getMessageBox().createMsgBox(this,
                                              "Menu Restriction",
                                              omServerInterface.getLicensedProduct() +
                                              " access has been restricted to User Management due to a license violation.",
                                              6,
                                              4,
                                              2);
    }

    /**
     * Used to alert the user that more users are defined than the license allows.
     * @see OMDialogInterface#InvalidLicenseMessage
     */
    public void InvalidLicenseMessage()
    {
        omApplet.getMessageBox().createMsgBox(this,
                                              "Invalid License",
                                              omServerInterface.getLicensedProduct() +
                                              " access has been restricted to User Management due to a license violation. There are more defined users in the " +
                                              omServerInterface.getLicensedProduct() +
                                              " Knowledge Base than your " + omServerInterface.getLicensedProduct() +
                                              " license allows.",
                                              6,
                                              4,
                                              2);
    }

    /**
     * Adding a user is not supported by this panel.
     */
    public void Add()
    {
    }

    /**
     * Copying a user is not supported by this panel.
     */
    void Copy()
    {
    }

    /**
     * Editing an entry is not supported by this panel.
     */
    void Edit()
    {
    }

    /**
     * Delete an entry in the hierarchy
     */
    void Delete()
    {
        // Only admins may delete. Nodes holding a String (placeholders and group names) are never
        // deleted, and nothing reaches the server for them.
        if (omApplet.isUserAnAdmin() != true) return;
        DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) OMTree1.getLastSelectedPathComponent();
        if (dmtn.getUserObject() instanceof String)
        {
            return;
        }
        omApplet.setStatus("Deleting...");

        try
        {
            // Only User nodes are sent to the server; any other object type reaches "Delete
            // Complete" with nothing changed.
            if (dmtn.getUserObject() instanceof com.elvilix.generated.User)
            {
                // The UserManager is created on first use and reused afterwards. RetrieveData and
                // setLicenseCount follow the same rule.
                if (um == null)
                {
                    um = new UserManager();
                    um.setAddress(omApplet.getKBAddress());
                }

                User tempUser = (User) dmtn.getUserObject();
                int childCount;

                // The server delete comes first; if it throws, the tree and the key table are left
                // unchanged.
                um.delUser(tempUser);
                //Remove all and any of it's children
                childCount = dmtn.getChildCount();

                // Child keys mirror those built in RetrieveData, "root|<user>|<child text>". They
                // are removed so no entry outlives its node.
                if (childCount > 0)
                {
                    for (int i = 0; i < childCount; i++)
                    {
                        DefaultMutableTreeNode tempChild = (DefaultMutableTreeNode) dmtn.getChildAt(i);
                        if (tempChild.getUserObject() instanceof String)
                        {
                            String stringVal = (String) tempChild.getUserObject();
                            OMTree1.nodesHT.remove("root|" + tempUser.getName() + "|" + stringVal);
                        }
                    }
                }
                // The user's own key goes after its children's keys, then the node itself is taken
                // out of the model.
                OMTree1.nodesHT.remove("root|" + tempUser.getName());
                dtModel.removeNodeFromParent(dmtn);
                // Recounts from the server so the in-use label reflects the deletion.
                setLicenseCount();
            }
        }
        catch (SOAPStubException sse)
        {
            System.err.println(sse.getMessage());
            omApplet.getMessageBox().createMsgBox(this,
                                                  "Communication Error",
                                                  "A communication error has occured while attempting to contact the " +
                                                  omServerInterface.getLicensedProduct() +
                                                  " Knowledge Base server." + sse.getMessage(),
                                                  6,
                                                  4,
                                                  2);
            sse.printStackTrace();
            return;
        }
        omApplet.setStatus("Delete Complete");
    }

    /**
     * Process that display's the DeleteMsg
     */
    void DeleteMsg()
    {

        // With no selection there is no confirmation. Only User nodes prompt; placeholder and
        // group nodes are ignored.
        DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) OMTree1.getLastSelectedPathComponent();
        if (dmtn == null)
        {
            return;
        }
        if (dmtn.getUserObject() instanceof com.elvilix.generated.User)
        {
            String name = ((User) dmtn.getUserObject()).toString();
            String msg = "Are you sure you want to delete " + name + "?";

            // The answer comes back through MessageBox, where action 3 with button 2 leads to
            // Delete.
            omApplet.getMessageBox().createMsgBox(this, "Delete User",
                                                  msg, 3,
                                                  2,
                                                  1);
        }
    }

    /**
     * Cancel the InPlaceEdit
     */
    void Undo()
    {
        // Only admins may undo. After the edit is cancelled, the buttons return to the state for
        // the current selection and the menu panel is re-enabled.
        if (omApplet.isUserAnAdmin() != true) return;

        OMTree1.cancelEditing();
        omApplet.getButtonPanel().setListEnabled(buttonStatus());
        omApplet.OMMenuPanel1.setEnabled(true);
    }

    /**
     * Save the InPlaceEdit
     */
    void Save()
    {

        DefaultMutableTreeNode dmtn = null;
        // Nothing is saved unless an edit is in progress. The editor's text field is passed to
        // InPlaceEditDone, which accepts it unchanged here.
        if (OMTree1.isEditing())
        {
            dmtn = (DefaultMutableTreeNode) OMTree1.getLastSelectedPathComponent();

            OMTreeCellEditor groupEditor = (OMTreeCellEditor) OMTree1.getCellEditor();
            if (groupEditor == null)
            {
                return;
            }
            InPlaceEditDone(dmtn, groupEditor.getCellEditorTF());
        }
    }

    /**
     * Retrieve all data need to display the UserHierarchy from the OMRepository.
     * This method pieces together the Tree from the OMRepository data.
     * @see RetrieveDataThread
     * @see UserManager
     */
    void RetrieveData()
    {

        // This runs on RetrieveDataThread. The tree is cleared and disabled while the server is
        // read.
        this.omApplet.setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
        this.omApplet.setStatus("Reading Data...");

        panelEnable(false);
        OMTree1.setEnabled(false);
        OMTree1.ClearList(null);

        try
        {
            if (um == null)
            {
                um = new UserManager();
                um.setAddress(this.omApplet.getKBAddress());
            }

            this.users = um.getUsers();

            if (this.users != null)
            {
                // Users are sorted before nodes are added, so the tree lists them in
                // OMApplet.objectCmp order.
                Arrays.sort(this.users, OMApplet.objectCmp);
            }

            if (this.users != null)
            {
                if (this.users.length > 0)
                {
                    for (int i = 0; i < this.users.length; i++)
                    {
                        OMTree1.addNode("root", this.users[i].getName(), this.users[i]);

                        if (this.omApplet.isUserAnAdmin() == true)
                        {
                            // Add node instructing user to double click to manage this user's groups if, and only if the user can manage users.
                            OMTree1.addNode("root" + "|" + this.users[i].getName()
                                            , this.MANAGE_USER_MSG
                                            , new String(this.MANAGE_USER_MSG));
                        }

                        String[] groups = this.users[i].getGroups();

                        // A user with null or empty groups still gets one child, the placeholder.
                        // Every user node therefore has at least one child, even for non-admins.
                        if (groups == null || groups.length == 0)
                        {
                            // Add node instructing user that there are no groups assigned to this user
                            OMTree1.addNode("root" + "|" + this.users[i].getName()
                                            , this.NO_GROUPS_MSG
                                            , new String(this.NO_GROUPS_MSG));
                        }
                        else
                        {
                            for (int i1 = 0; i1 < groups.length; i1++)
                            {
                                OMTree1.addNode("root" + "|" + this.users[i].getName()
                                                , groups[i1]
                                                , new String(groups[i1]));
                            }
                        }
                    }

                    // The count is refreshed only when at least one user came back. A null or
                    // empty result leaves the labels as they were.
                    setLicenseCount();
                }
            }

        }
        catch (SOAPStubException sse)
        {
            System.err.println(sse.getMessage());
            this.omApplet.getMessageBox().createMsgBox(this,
                                                       "Communication Error",
                                                       "A communication error has occured while attempting to contact the " +
                                                       omServerInterface.getLicensedProduct() +
                                                       " Knowledge Base server." + sse.getMessage(),
                                                       6,
                                                       4,
                                                       2);
            sse.printStackTrace();

        }

        // This is also reached after a communication error, so the tree and panel are re-enabled
        // and the cursor reset in either case.
        dtModel.reload();
        OMTree1.setVisible(true);
        OMTree1.setEnabled(true);

        if (this.omApplet.isUserAnAdmin() == true)
        {
            this.omApplet.setStatus("Ready");
        }
        else
        {
            this.omApplet.setStatus("Read-only");
        }
        this.omApplet.repaint();

        this.omApplet.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));

        panelEnable(true);
    }

    /**
     * Used to set the license count information.  This counts the number of top level
     * users registered with the Knowledge Base.  One issue comes from there being
     * system groups such as "Domain Users", etc.  These are not included a part of
     * our licensing criteria unless a user of the product is also
     * added to the domain group.
     */
    void setLicenseCount()
    {
        int licenseLimit;
        if (um == null)
        {
            um = new UserManager();
            um.setAddress(omApplet.getKBAddress());
        }
        try
        {
            // Users are fetched again rather than counted from the tree, so the figure is the
            // server's current total of every user returned.
            users = um.getUsers();
        }
        catch (SOAPStubException sse)
        {
            System.err.println(sse.getMessage());
            omApplet.getMessageBox().createMsgBox(this,
                                                  "Communication Error",
                                                  "A communication error has occured while attempting to contact the " +
                                                  omServerInterface.getLicensedProduct() +
                                                  " Knowledge Base server." + sse.getMessage(),
                                                  6,
                                                  4,
                                                  2);
            sse.printStackTrace();
            return;
        }


        //set license count
        Integer totalLicenses;
        // No users counts as 0 in use.
        if (users == null)
        {
            totalLicenses = new Integer(0);
        }
        else
        {
            totalLicenses = new Integer(users.length);
        }
        LicensesInUseLBL.setText(totalLicenses.toString());

        licenseLimit = omServerInterface.getLicenseCount();

        // A negative limit hides the total row and clears its text. A limit of 25 shows "25"
        // beside "Total Licenses:".
        if (licenseLimit < 0)
        {
            JLabel4.setVisible(false);
            TotalLicensesLBL.setVisible(false);
            TotalLicensesLBL.setText("");
        }
        else
        {
            Integer licCount = new Integer(licenseLimit);
            TotalLicensesLBL.setText(licCount.toString());
        }
    }

    /**
     * Launches the the UserDetail panel for a specific user.
     */
    public void ManageUser(User aUserObj)
    {
        //pass users and groups
        UserDetail udp = (UserDetail) omApplet.getPanel("UserDetail");
        // The user is set before the panel is shown, so UserDetail opens on that user.
        udp.setUser(aUserObj);
        omApplet.showPanel("UserDetail");
    }

    //////////////////// interface for In-Place editing ////////////////
    /**
     * Used for in place editing.  This is currently not used.
     */
    public boolean CanInPlaceEdit(DefaultMutableTreeNode node)
    {
        return false;
    }

    /**
     * Used for in place editing.  This is currently not used.
     */
    public boolean InPlaceEditDone(DefaultMutableTreeNode node, EditorTextField myTF)
    {
        return true;
    }

    /**
     * Not currently used.  Returns the first restricted character found
     * in the string, or an empty string if there is none.
     */
    public String CheckRestrictedChar(String aString)
    {
        // Characters are tested in the fixed order below, not by position in the string. For
        // "a:b\c" the result is "\". A null argument throws.
        String returnVal = "";
        if (aString.indexOf("\\") >= 0)
        {
            returnVal = "\\";
            return (returnVal);
        }
        else if (aString.indexOf("/") >= 0)
        {
            returnVal = "/";
            return (returnVal);
        }
        else if (aString.indexOf(":") >= 0)
        {
            returnVal = ":";
            return (returnVal);
        }
        else if (aString.indexOf("*") >= 0)
        {
            returnVal = "*";
            return (returnVal);
        }
        else if (aString.indexOf("?") >= 0)
        {
            returnVal = "?";
            return (returnVal);
        }
        else if (aString.indexOf("\"") >= 0)
        {
            returnVal = "\"";
            return (returnVal);
        }
        else if (aString.indexOf("<") >= 0)
        {
            returnVal = "<";
            return (returnVal);
        }
        else if (aString.indexOf(">") >= 0)
        {
            returnVal = ">";
            return (returnVal);
        }
        else if (aString.indexOf("|") >= 0)
        {
            returnVal = "|";
            return (returnVal);
        }
        else if (aString.indexOf("&") >= 0)
        {
            returnVal = "&";
            return (returnVal);
        }
        else if (aString.indexOf("+") >= 0)
        {
            returnVal = "+";
            return (returnVal);
        }
        else if (aString.indexOf("^") >= 0)
        {
            returnVal = "^";
            return (returnVal);
        }
        else if (aString.indexOf("=") >= 0)
        {
            returnVal = "=";
            return (returnVal);
        }
        else if (aString.indexOf("%") >= 0)
        {
            returnVal = "%";
            return (returnVal);
        }
        return (returnVal);
    }

    /**
     * When a TreeObject cell edit is canceled or stopped, we show the default buttons.
     * @see javax.swing.event.CellEditorListener#editingCanceled
     */
    class TreeEditListener implements CellEditorListener
    {
        public void editingCanceled(ChangeEvent eventCell)
        {
            // Both cancel and stop restore the buttons for the current selection.
            omApplet.getButtonPanel().setListEnabled(DISABLED_BUTTONS + buttonStatus());
        }

        public void editingStopped(ChangeEvent eventCell)
        {
            omApplet.getButtonPanel().setListEnabled(DISABLED_BUTTONS + buttonStatus());
        }
    }

    //This mouse listener listens for mouse clicks
    //for use with the Tree Object.
    static class SymMouse extends MouseAdapter
    {
        private final UserSelection owner;

        SymMouse(UserSelection owner)
        {
            this.owner = owner;
        }

        public void mouseClicked(MouseEvent event)
        {
            Object object = event.getSource();
            // Only events from OMTree1 are forwarded.
            if (object == owner.OMTree1)
            {
                owner.OMTree1_mouseClicked(event);
            }
        }
    }

    /**
     * Limited Mouse Listener for the Tree, mostly for
     * double clicks of users that sets the manageuser
     * action.
     * @see UserSelection#ManageUser(User)
     */
    void OMTree1_mouseClicked(MouseEvent event)
    {
        DefaultMutableTreeNode dmtn;
        DefaultMutableTreeNode pdmtn;

        // A row of -1 means the click was not on a row; the selection is then left as it was.
        int selRow = OMTree1.getRowForLocation(event.getX(), event.getY());
        TreePath selPath = OMTree1.getPathForLocation(event.getX(), event.getY());

        if (selRow != -1)
        {
            // The clicked row is selected first so a double-click acts on the node under the
            // pointer.
            OMTree1.setSelectionPath(selPath);
            dmtn = (DefaultMutableTreeNode) OMTree1.getLastSelectedPathComponent();
            pdmtn = (DefaultMutableTreeNode) dmtn.getParent();

            if (event.getClickCount() == 1)
            {
                //Do nothing
            }
            else if (event.getClickCount() == 2)
            {
                if (dmtn.getUserObject() instanceof String)
                {
                    String temp = (String) dmtn.getUserObject();
                    if (temp.compareTo(MANAGE_USER_MSG) == 0)
                    {
                        // MANAGE_USER_MSG nodes are added only directly under user nodes, so the
                        // parent holds a User.
                        ManageUser((User) pdmtn.getUserObject()); //pdmtn in this case will be the user
                    }
                }
            }
        }
    }

    //Tree Selection Listener used for enabling and disabling Tree based
    //options in OMButtonPane.
    class SymTreeSelection implements TreeSelectionListener
    {
        public void valueChanged(TreeSelectionEvent event)
        {
            Object object = event.getSource();
            if (object == OMTree1)
            {
                OMTree1_valueChanged(event);
            }
        }
    }

    void OMTree1_valueChanged(TreeSelectionEvent event)
    {
        //enable and disable buttons
        omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
    }

    //Key Listener for the Tree Object using the listed key
    //presses to perform actions.
    static class SymKey extends java.awt.event.KeyAdapter
    {
        private final UserSelection owner;

        SymKey(UserSelection owner)
        {
            this.owner = owner;
        }

        public void keyPressed(KeyEvent event)
        {
            Object object = event.getSource();
            if (object == owner.OMTree1)
            {
                owner.OMTree1_keyPressed(event);
            }
        }
    }

    /**
     * Key looker for OMTree
     */
    void OMTree1_keyPressed(KeyEvent event)
    {
        // Keys are ignored while the tree is disabled, such as during RetrieveData.
        if (OMTree1.isEnabled() != true) return;

        if (OMTree1.getSelectionCount() > 0)
        {
            //delete
            if (event.getKeyCode() == KeyEvent.VK_DELETE)
            {
                // The Delete key works only for admins and still asks for confirmation through
                // DeleteMsg.
                if (omApplet.isUserAnAdmin() != true) return;
                this.DeleteMsg();
            }

            //enter
            if (event.getKeyCode() == KeyEvent.VK_ENTER)
            {
                DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) OMTree1.getLastSelectedPathComponent();
                DefaultMutableTreeNode pdmtn = (DefaultMutableTreeNode) dmtn.getParent();
                if (dmtn.getUserObject() instanceof String)
                {
                    String temp = (String) (dmtn.getUserObject());
                }
            }
        }
    }

    /**
     RetrieveDataThread
     This class is used to run the RetrieveData() method in
     later on the event thread.

     <br>(Variables)
     <br>owner - The instance of the UserSelection that
     is the parent.

     @see com.elvilix.client.UserSelection
     */
    static class RetrieveDataThread extends Thread
    {
        private final UserSelection owner;


        /**
         * Constructor.
         */
        RetrieveDataThread(UserSelection owner)
        {
            this.owner = owner;
        }

        /**
         * The run method calls the UserSelection.RetrieveData method.
         * @see UserSelection#RetrieveData
         */
        public void run()
        {
            // Each panelStart with reload set queues a new one. RetrieveData disables the panel
            // while it runs.
            owner.RetrieveData();
        }
    }
}
