/*
 * A Swing panel that lets an administrator edit which groups one user belongs to, with the user's
 * groups on the left and every group from the Knowledge Base server on the right. setUser stores
 * the user, and panelStart, when the inherited reload flag is set, clears both lists and queues
 * RetrieveData, which fetches group names through GroupManager and fills the lists via UserToGUI.
 * Adding or deleting groups edits the left list model and collects changed Group objects in
 * adjustedGroups. Save compares a user built from the list with the stored one, then re-creates
 * the user through UserManager and writes each changed group. Back and panelStop ask whether to
 * save unsaved edits, and the answer comes back through the MessageBox callback.
 */
package com.elvilix.client;

import com.idoox.soap.SOAPStubException;
import com.elvilix.generated.Group;
import com.elvilix.generated.GroupManager;
import com.elvilix.generated.User;
import com.elvilix.generated.UserManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class UserDetail extends OMAbstractPanel implements OMDialogInterface {

    /**
     * Base of the button list sent to the button panel; the ENABLE_ suffixes begin with a comma so
     * they append directly, for example "back,save,undo".
     */
    static final String ENABLED_BUTTONS = "back";
    /**
     * Empty, so a disabled panel sends only what buttonStatus adds, such as ",save" with its
     * leading comma.
     */
    static final String DISABLED_BUTTONS = "";

    static final String ENABLE_UNDO = ",undo";
    static final String ENABLE_SAVE = ",save";
    static final String ENABLE_DELETE = ",delete";

    OMApplet omApplet;

    /**
     * Backs GroupsLST (all groups); its companion below backs UserLST (the user's groups), as
     * wired in initialize.
     */
    DefaultListModel allGroupsListModel = new DefaultListModel();
    DefaultListModel userGroupsListModel = new DefaultListModel();

    Group[] groups;
    /**
     * The user as last set or saved; equalsUsers compares against it to detect edits, UserFromGUI
     * copies its non-group fields, and a successful Save replaces it.
     */
    User user;
    /**
     * Names of all groups from the last RetrieveData; left at its previous value when the server
     * returns no groups, so it is null until a fetch returns at least one.
     */
    Vector allGroups;
    /**
     * Group objects whose member lists were changed in this session, found by linear search on the
     * name; null when there are none, and reset to null by UserToGUI and by a successful Save.
     */
    Vector adjustedGroups;
    /**
     * Both managers are created on first use and pointed at the Knowledge Base address. gm is
     * always set before anything is put into adjustedGroups, which Save relies on when it writes
     * those groups.
     */
    GroupManager gm = null;
    UserManager um = null;

    /**
     * canSave and canUndo decide whether buttonStatus adds save and undo; wasSaved goes to
     * showPanel when Back returns to UserSelection.
     */
    boolean canUndo;
    boolean canSave;
    boolean wasSaved;

    /**
     * Set to true while UserToGUI refills the list models, and back to false when it finishes.
     */
    boolean CodeUpdate = true;
    /**
     * Blocks a second Save while one is running.
     */
    boolean inSave = false;

    /**
     * Last code passed to panelAction, -1 until one arrives; BACK here tells panelStop that Back
     * has already run.
     */
    int Action = -1;

    /**
     * Registers under "UserDetail", the name MessageBox passes to showPanel to redisplay this
     * panel. The null layout means every child is placed by the pixel rectangles given to
     * setBounds below.
     */
    public UserDetail(OMApplet applet) {
        applet.addPanel(this, "UserDetail");

        setVisible(false);
        setAlignmentY(Component.TOP_ALIGNMENT);
        setOpaque(MakeOpaque);

        setLayout(null);

        setSize(450, 400);

        // The left pane holds UserLST, the user's groups. The right pane holds GroupsLST, all
        // groups, and the add button sits between them.
        this.add(JScrollPane1);
        JScrollPane1.setBounds(52, 60, 145, 300);

        UserLST.setOpaque(false);
        JScrollPane1.getViewport().add(UserLST);
        UserLST.setBounds(0, 0, 142, 297);

        this.add(JScrollPane2);
        JScrollPane2.setBounds(286, 60, 145, 300);

        GroupsLST.setOpaque(false);
        JScrollPane2.getViewport().add(GroupsLST);
        GroupsLST.setBounds(0, 0, 142, 297);

        AddGroupBT.setActionCommand("Add");
        AddGroupBT.setAlignmentY(Component.TOP_ALIGNMENT);
        AddGroupBT.setOpaque(MakeOpaque);
        this.add(AddGroupBT);
        AddGroupBT.setFont(new Font("Dialog", Font.BOLD, 10));
        AddGroupBT.setBounds(204 , 160, 75, 25);


        ScreenTitle.setHorizontalAlignment(SwingConstants.LEFT);
        ScreenTitle.setText("Manage User Profile");
        this.add(ScreenTitle);
        ScreenTitle.setBackground(new Color(204, 204, 204));
        ScreenTitle.setBounds(10, 5, 400, 14);


        JLabel2.setText("User's Groups");
        this.add(JLabel2);
        JLabel2.setBackground(new Color(204, 204, 204));
        JLabel2.setBounds(51, 44, 175, 14);


        JLabel1.setText("All Groups");
        this.add(JLabel1);
        JLabel1.setBackground(new Color(204, 204, 204));
        JLabel1.setBounds(286, 45, 175, 14);


        // initialize sets the list models, icon, borders and focus order, and stores the applet
        // that every later method uses.
        initialize(applet);


        //Register for events
        SymAction lSymAction = new SymAction();
        AddGroupBT.addActionListener(lSymAction);

        SymFocus lSymFocus = new SymFocus(this);
        UserLST.addFocusListener(lSymFocus);
        GroupsLST.addFocusListener(lSymFocus);

        SymListSelection symList = new SymListSelection();
        UserLST.addListSelectionListener(symList);
        GroupsLST.addListSelectionListener(symList);

        SymKey symKey = new SymKey(this);
        UserLST.addKeyListener(symKey);
        GroupsLST.addKeyListener(symKey);
    }

    /**
     * Field initializers run before the constructor body, so these components exist when the
     * constructor lays them out.
     */
    OMButton AddGroupBT = new OMButton();
    JScrollPane JScrollPane1 = new JScrollPane();
    JList UserLST = new JList();
    JScrollPane JScrollPane2 = new JScrollPane();
    JList GroupsLST = new JList();
    JLabel ScreenTitle = new JLabel();
    JLabel JLabel2 = new JLabel();
    JLabel JLabel1 = new JLabel();
    JLabel JLabel3 = new JLabel();
    JLabel JLabel4 = new JLabel();

    void initialize(OMApplet owner) {
        omApplet = owner;

        AddGroupBT.setIcon(omApplet.getResourceManager().getImage("image.left"));

        JScrollPane1.setBorder(new OMScrollPaneBorder(JScrollPane1, Color.black));
        JScrollPane1.setOpaque(MakeOpaque);
        JScrollPane1.getViewport().setOpaque(false);
        JScrollPane1.getVerticalScrollBar().setOpaque(false);

        JScrollPane2.setBorder(new OMScrollPaneBorder(JScrollPane1, Color.black));
        JScrollPane2.setOpaque(MakeOpaque);
        JScrollPane2.getViewport().setOpaque(false);
        JScrollPane2.getVerticalScrollBar().setOpaque(false);

        GroupsLST.setModel(allGroupsListModel);
        UserLST.setModel(userGroupsListModel);

        // Multiple selection lets a single add or delete act on several groups at once.
        GroupsLST.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        UserLST.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // Tab moves between the two lists in a closed cycle.
        UserLST.setNextFocusableComponent(GroupsLST);
        GroupsLST.setNextFocusableComponent(UserLST);
    }

    /**
     * Lists accept input only when the panel is enabled and the current user is an admin. The add
     * button is set here first, but buttonStatus, called just below, sets it again from the
     * GroupsLST selection, so that later setting is the one that stays.
     */
    public void panelEnable(boolean enableFlag) {
        boolean isAdmin = omApplet.isUserAnAdmin();

        UserLST.setEnabled(enableFlag && isAdmin );
        GroupsLST.setEnabled(enableFlag && isAdmin);

        //If the user has only one group then disable.
        if (userGroupsListModel.size() > 1) {
            AddGroupBT.setEnabled(enableFlag && isAdmin);
        } else {
            AddGroupBT.setEnabled(false);
        }

        //If disabling panel, disable buttons.
        if (enableFlag)
            omApplet.getButtonPanel().setListEnabled(buttonFilter(ENABLED_BUTTONS + buttonStatus()));
        else
            omApplet.getButtonPanel().setListEnabled(buttonFilter(DISABLED_BUTTONS + buttonStatus()));

        setEnabled(enableFlag);
    }

    /**
     * The flags are cleared so the button list sent below shows neither save nor undo. invokeLater
     * runs tasks in order, so RetrieveData runs before the queued grabFocus.
     */
    public void panelStart() {
        panelEnable(true);

        //Clear contents in JLists
        if (reload) {
            reload = false;
            canUndo = false;
            canSave = false;

            userGroupsListModel.clear();
            allGroupsListModel.clear();

            //Retrieve the groups later on the event thread
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    RetrieveData();
                }
            });
        } else if (omApplet.isUserAnAdmin())
            omApplet.setStatus("Ready");
        else
            omApplet.setStatus("Read-only");

        omApplet.getButtonPanel().setListEnabled(buttonFilter(ENABLED_BUTTONS + buttonStatus()));

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                UserLST.grabFocus();
            }
        });
    }

    /**
     * Called when the panel is left. When Back has already run (Action is BACK) and the exit did
     * not come from the menu, only the status is reset; otherwise Back runs so it can ask about
     * unsaved changes.
     */
    public void panelStop() {
        // Abort operation if already called from Back() and
        //  not from menu
        if (Action == BACK && !omApplet.isMenuClicked()) {
            omApplet.setStatus("Ready");
            return;
        }

        Action = BACK;
        Back();
    }

    /**
     * Builds the comma-led suffix for the button list and, as a side effect, enables AddGroupBT
     * only when a group on the right is selected by an admin. Example: canSave and canUndo set,
     * user has 3 groups, 1 selected gives ",save,undo".
     */
    public String buttonStatus() {
        String Status = new String();

        if (canSave)
            Status += ENABLE_SAVE;
        if (canUndo)
            Status += ENABLE_UNDO;

        if (GroupsLST.getSelectedIndex() >= 0 && omApplet.isUserAnAdmin())
            AddGroupBT.setEnabled(true);
        else
            AddGroupBT.setEnabled(false);

        //Allow delete only if the user would keep at least one group.
        if (UserLST.getSelectedIndex() >= 0 && omApplet.isUserAnAdmin()) {
            int[] selected = UserLST.getSelectedIndices();
            if (userGroupsListModel.size() > 1 && selected.length != userGroupsListModel.size())
                Status += ENABLE_DELETE;
        }

        return Status;
    }

    /**
     * Returns its argument unchanged.
     */
    public String buttonFilter(String buttonSettings) {
        return buttonSettings;
    }

    /**
     * Paired with endWaitMode around server calls; panelEnable(false) disables the lists and sends
     * a button list without "back".
     */
    public void startWaitMode(String message) {
        //Update status label
        omApplet.setStatus(message);

        //Set wait cursor in frame
        omApplet.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        //Enable\Disable controls in panel
        panelEnable(false);
    }

    public void endWaitMode(String message) {
        //Update status label
        omApplet.setStatus(message);

        //Restore default cursor in frame
        omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        //Enable\Disable controls in panel
        panelEnable(true);
    }

    /**
     * Picks the idle status text by admin rights, matching panelStart.
     */
    public void endWaitMode() {
        if (omApplet.isUserAnAdmin())
            endWaitMode("Ready");
        else
            endWaitMode("Read-only");
    }

    /**
     * Action is stored before dispatch so that Back and panelStop can see which action led to
     * them. DELETE only opens the confirmation box, and Delete runs later from MessageBox.
     */
    public void panelAction(int action) {
        Action = action;

        switch (action) {
            case DELETE:
                DeleteMsg();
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

            default:
                break;
        }
    }

    /**
     * Callback for boxes this panel created. Action 3 comes from DeleteMsg, 7 from Back after a
     * menu click, and 6 from Back reached through the BACK action. Button 3 cancels, 1 means no
     * and 2 means yes, as the comments below mark.
     */
    public void MessageBox(int action, int button, int type) {
        omApplet.getButtonPanel().setListEnabled(buttonFilter(ENABLED_BUTTONS + buttonStatus()));

        // Cancelled
        if (button == 3) {
            omApplet.msgbox.visible = false;
            // Refresh screen
            omApplet.showPanel("UserDetail", false);
            return;
        }

        if (type == 1) {
            // Delete confirmation
            if (action == 3) {
                if ((button == 3) || (button == 1)) {
                    omApplet.msgbox.visible = false;
                    return;
                } else if (button == 2) {
                    omApplet.msgbox.visible = false;
                    // The box is hidden before Delete runs, because Delete may open its own error
                    // box.
                    Delete();
                    return;
                }
            }
            // No: discard changes
            if (button == 1) {
                omApplet.msgbox.visible = false;

                // On "No" the edits are dropped: a menu exit goes on to the panel the menu asked
                // for, which Back had held with cancelShowPanel, and a Back exit goes to
                // UserSelection.
                if (action == 7) {
                    omApplet.showPanel(omApplet.getCancelledPanelName(), true);
                } else if (action == 6) {
                    omApplet.showPanel("UserSelection", false);
                }
                return;
            }
            // Yes: save changes
            if (button == 2) {
                omApplet.msgbox.visible = false;
                Save();
                // A failed save shows its error box and stays here.
                if (omApplet.msgbox.visible)
                    return;
                if (action == 7) {
                    omApplet.showPanel(omApplet.getCancelledPanelName(), true);
                } else if (action == 6) {
                    omApplet.showPanel("UserSelection", true);
                }
                return;
            }
        }
    }

    /**
     * This panel creates no ID or custom boxes, so these interface callbacks do nothing.
     */
    public void IDMessageBox(int action, int button, String machine, String userId, String password) {
    }

    public void CustomMessageBox(int action, String label, int type) {
    }

    /**
     * Requires setUser to have been called, since UserFromGUI reads the stored user. When the
     * group sets are equal, no server call is made and canSave and canUndo are left as they are.
     */
    void Save() {
        // Saving is only allowed for admins.
        if (!omApplet.isUserAnAdmin())
            return;

        // If already called by btn, return so no double modal msgbx.
        if (inSave)
            return;

        startWaitMode("Saving...");
        inSave = true;

        User userGUI = UserFromGUI();

        // only call save if user authorizations have changed.
        if (!equalsUsers(user, userGUI)) {
            try {
                if (um == null) {
                    um = new UserManager();
                    um.setAddress(omApplet.getKBAddress());
                }
                // Delete and re-create the user to apply the changes; the stored user is put back
                // when the new one can't be set.
                um.delUser(user);
                try {
                    um.setUser(userGUI);
                }
                catch (SOAPStubException e2) {
                    um.setUser(user);
                    throw e2;
                }
                // The groups whose members changed are written too.
                for (int i = 0; adjustedGroups != null && i < adjustedGroups.size(); i++)
                    gm.setGroup((Group) adjustedGroups.elementAt(i));
                adjustedGroups = null;

                //Set current user detail
                user = userGUI;

                canSave = false;
                canUndo = false;

                wasSaved = true;
            }
            catch (SOAPStubException e) {
                inSave = false;
                System.err.println(e.getMessage());
                omApplet.getMessageBox().createMsgBox(
                        this, "Communication Error",
                        "A communication error has occured while attempting to contact the " +
                        omServerInterface.getLicensedProduct() +
                        " Knowledge Base server." + e.getMessage(),
                        6, 4, 2);
                e.printStackTrace();
                endWaitMode();
                return;
            }
        }

        omApplet.getButtonPanel().setListEnabled(buttonFilter(ENABLED_BUTTONS + buttonStatus()));
        endWaitMode();
        inSave = false;
    }

    /**
     * UserToGUI rebuilds both lists from the stored user and allGroups and sets adjustedGroups to
     * null, so every pending add and delete is dropped.
     */
    void Undo() {
        //Undo functionality should always be disabled for non-admin users.
        if (!omApplet.isUserAnAdmin())
            return;

        UserToGUI();
        canUndo = false;
        canSave = false;

        omApplet.getButtonPanel().setListEnabled(buttonFilter(ENABLED_BUTTONS + buttonStatus()));
    }

    /**
     * Only admins are asked to save. With changes, the pending navigation is held by
     * cancelShowPanel and a box opens with action 7 for a menu click or 6 for BACK; MessageBox
     * resumes from there. With changes but neither case, nothing happens.
     */
    void Back() {
        User userGUI = UserFromGUI();
        //Check whether user object changed in memory
        if (!equalsUsers(user, userGUI) && omApplet.isUserAnAdmin()) {
            if (omApplet.isMenuClicked()) {
                omApplet.cancelShowPanel();

                omApplet.getMessageBox().createMsgBox(
                        this, "Save User",
                        "Would you like to save the changes to the user profile?",
                        7);

                return;
            } else {
                if (Action == BACK) {
                    omApplet.cancelShowPanel();

                    omApplet.getMessageBox().createMsgBox(
                            this, "Save User",
                            "Would you like to save the changes to the user profile?",
                            6);
                    return;
                }
            }
        }
        else {
            // Abort function if already called from panelStop.
            if (omApplet.isMenuClicked())
                return;
            else {
                if (Action == BACK) {
                    // If selection performed on user detail, and user
                    // details not changed, return to user selection.
                    omApplet.showPanel("UserSelection", wasSaved);
                }
            }
        }
    }

    // Compare the groups authorized for a single user
    boolean equalsGroups(String[] g1, String[] g2) {
        if (g1 == null && g2 == null)
            return true;
        if (g1 == null && g2 != null) {
            if (g2.length == 0)
                return true;
            else
                return false;
        }
        if (g1 != null && g2 == null) {
            if (g1.length == 0)
                return true;
            else
                return false;
        }
        if (g1 !=null && g2 !=null) {
            if (g1.length != g2.length)
                return false;
            Arrays.sort(g1);
            Arrays.sort(g2);
            for (int i=0; i<g1.length; i++) {
                if (g1[i]==null || g2[i]==null)
                    return false;
                if (g1[i].equals(g2[i]) == false)
                    return false;
            }
            return true;
        } else
            return false;
    }

    // Compare two users by their groups
    boolean equalsUsers(User u1, User u2) {
        if (u1 == null || u2 == null)
            return false;

        if (equalsGroups(u1.getGroups(),u2.getGroups()) == false)
            return false;

        return true;
    }

    /**
     * Removes the selected groups from the left list, and from each group's member list takes out
     * the stored user's name. Changes stay in memory until Save. Status is set directly, without
     * wait mode.
     */
    void Delete(){
        if (!omApplet.isUserAnAdmin())
            return;

        omApplet.setStatus("Deleting...");

        if (gm == null){
            gm = new GroupManager();
            gm.setAddress(omApplet.getKBAddress());
        }

        try{
            String strGroup;
            int[] groupsDeleted;

            //Parse list of groups in User model
            if (UserLST.getSelectedIndex() >= 0){

                //Fill in groups information from model
                groupsDeleted  = UserLST.getSelectedIndices();
                // Indices run from high to low so each removal leaves the lower indices still to
                // come in place. With {1,3} selected, 3 is removed and then 1; in ascending order,
                // removing 1 first would make index 3 point at the old item 4.
                for (int i = groupsDeleted.length -1; i >= 0; i--){
                    //Get selected list element text
                    strGroup = (String)userGroupsListModel.getElementAt(groupsDeleted[i]);

                    //Remove element from the groups list model
                    userGroupsListModel.removeElementAt(groupsDeleted[i]);

                    //Get current group from KB, or the copy already changed in this session, check
                    //all members to make sure no bad data gets in first.
                    int adjustedIndex = -1;
                    for (int actr = 0; adjustedGroups != null && actr < adjustedGroups.size(); actr++)
                        if (((Group)adjustedGroups.elementAt(actr)).getName().compareTo(strGroup) == 0)
                            adjustedIndex = actr;
                    // A group already changed in this session is reused, so an add and a later
                    // delete of the same group build on each other instead of starting from the
                    // server copy.
                    Group g = adjustedIndex > -1 ? (Group) adjustedGroups.elementAt(adjustedIndex) : gm.getGroup(strGroup);
                    boolean userInGroup = false;
                    String[] members = g.getMembers();
                    Vector mem = new Vector();
                    if (members !=null && members.length>0) {
                        for (int mIndex=0; mIndex<members.length;mIndex++){
                            if (members[mIndex].compareTo(user.getName()) != 0)
                                mem.addElement(members[mIndex]);
                            else
                                userInGroup = true;
                        }
                        // A group is recorded only if the user really was a member; an entry
                        // already in adjustedGroups was changed in place and is not added again.
                        if (userInGroup) {
                            String[] newMem = new String[mem.size()];
                            mem.toArray(newMem);
                            g.setMembers(newMem);
                            if (adjustedGroups == null)
                                adjustedGroups = new Vector();
                            if (adjustedIndex < 0)
                                adjustedGroups.addElement(g);
                        }
                    }
                }
            }
        }
        catch (SOAPStubException e) {
            System.err.println(e.getMessage());
            omApplet.getMessageBox().createMsgBox(
                    this, "Communication Error",
                    "A communication error has occured while attempting to contact the " +
                    omServerInterface.getLicensedProduct() +
                    " Knowledge Base server." + e.getMessage(),
                    6, 4, 2);
            e.printStackTrace();
            return;
        }

        //Update from GUI
        canUndo = true;
        canSave = true;
        omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
        omApplet.setStatus("Delete Complete");
    }

    /**
     * Only UserLST's selection counts. With nothing selected neither box opens. Both boxes use
     * action 3, which MessageBox treats as the delete confirmation, and only the wording changes
     * between one group and several.
     */
    void DeleteMsg(){
        int groupsDeleted[] = UserLST.getSelectedIndices();

        if (groupsDeleted == null || groupsDeleted.length < 0)
            return;

        //Create MessageBox for confirmation
        if (groupsDeleted.length == 1)
            omApplet.getMessageBox().createMsgBox(
                    this, "Delete Group",
                    "Are you sure you want to delete the selected Group from the User?",
                    3, 2, 1);
        else if (groupsDeleted.length > 1)
            omApplet.getMessageBox().createMsgBox(
                    this, "Delete Users",
                    "Are you sure you want to delete the selected Groups from the User?",
                    3, 2, 1);
    }

    /**
     * Sets only the stored user and the labels; the lists are filled when panelStart's
     * RetrieveData calls UserToGUI.
     */
    public void setUser(User selectedUser) {
        user = selectedUser;
        wasSaved = false;

        JLabel2.setText(selectedUser.getName() + "'s Groups");
        JLabel1.setText("All " + omServerInterface.getLicensedProduct() + " Groups");
        ScreenTitle.setText("Manage Groups for " + selectedUser.getName());
    }

    /**
     * The local groups array hides the field of the same name. UserToGUI runs only if the fetch
     * succeeds; after a failure the lists stay as panelStart cleared them, and endWaitMode runs in
     * both cases.
     */
    void RetrieveData() {
        startWaitMode("Reading Data...");
        //Read group elements from KB server
        if (gm == null) {
            gm = new GroupManager();
            gm.setAddress(omApplet.getKBAddress());
        }
        try {
            //Fill element list with group names
            Group[] groups = gm.getGroups();
            if (groups != null && groups.length > 0){
                allGroups = new Vector();

                for (int i = 0; i < groups.length; i++) {
                    allGroups.addElement(groups[i].getName());
                }
            }

            //Show elements in GUI
            UserToGUI();
        }
        catch (SOAPStubException e) {
            System.err.println(e.getMessage());
            omApplet.getMessageBox().createMsgBox(
                    this, "Communication Error",
                    "A communication error has occured while attempting to contact the " +
                    omServerInterface.getLicensedProduct() +
                    " Knowledge Base server." + e.getMessage(),
                    6, 4, 2);
            e.printStackTrace();
        }

        endWaitMode();
        omApplet.repaint();
    }

    /**
     * Both models are rebuilt from scratch. The user's groups are sorted in place with
     * OMApplet.objectCmp, and the right list keeps the server's order. A user with null groups
     * gets an empty left list.
     */
    void UserToGUI() {
        CodeUpdate = true;

        //Remove contents in JLists, and the group changes not saved
        allGroupsListModel.removeAllElements();
        userGroupsListModel.removeAllElements();
        adjustedGroups = null;

        //Fill in groups information from member variable
        if (allGroups != null) {
            if (allGroups.size() > 0) {
                for (int i = 0; i < allGroups.size(); i++){
                    allGroupsListModel.addElement(allGroups.elementAt(i));
                }
            }
        }

        if (user != null){
            String[] userGroups = user.getGroups();

            if (userGroups != null){
                //Sort groups in alphabetical order
                Arrays.sort(userGroups,OMApplet.objectCmp);
                for (int i = 0; i < userGroups.length; i++)
                    userGroupsListModel.addElement(userGroups[i]);
            }
        }

        CodeUpdate = false;
    }

    /**
     * Requires a stored user. Groups follow the left list's order, where added groups sit at the
     * end; equalsGroups sorts before comparing, so the order does not change the result.
     */
    User UserFromGUI() {
        User u = new User();

        //Set information from member variable
        u.Name = user.getName();
        u.Project = user.getProject();
        u.SearchPath = user.getSearchPath();
        u.TaskListName = user.getTaskListName();
        u.BuildDirectory = user.getBuildDirectory();

        //Fill in groups information from model
        u.Groups = new String[userGroupsListModel.getSize()];

        for (int i = 0; i < userGroupsListModel.getSize(); i++) {
            u.Groups[i] = new String((String)userGroupsListModel.elementAt(i));
        }

        return u;
    }

    /**
     * Marks the pane whose list holds focus with a soft bevel and, when focus leaves, restores
     * plain borders on each pane that no longer has it. Temporary focus changes such as window
     * switches are ignored on gain.
     */
    static class SymFocus extends FocusAdapter {

        private final UserDetail outer;

        SymFocus(UserDetail inst) {
            outer = inst;
        }

        public void focusGained(FocusEvent fe) {
            if (fe.isTemporary())
                return;

            if (outer.UserLST.hasFocus() || outer.JScrollPane1.hasFocus()) {
                outer.JScrollPane1.setViewportBorder(OMGUITheme.SOFT_BEVEL_BORDER);
            } else if (outer.GroupsLST.hasFocus() || outer.JScrollPane2.hasFocus()) {
                outer.JScrollPane2.setViewportBorder(OMGUITheme.SOFT_BEVEL_BORDER);
            }
            outer.repaint();
        }

        public void focusLost(FocusEvent event) {
            if (!outer.UserLST.hasFocus() && !outer.JScrollPane1.hasFocus()) {
                outer.JScrollPane1.setViewportBorder(OMGUITheme.LINE_BORDER);
                outer.JScrollPane1.setBorder(OMGUITheme.EMPTY_BORDER);
                outer.UserLST.setBorder(outer.omApplet.omTheme.EMPTY_BORDER);
            }

            if (!outer.GroupsLST.hasFocus() && !outer.JScrollPane2.hasFocus()) {
                outer.JScrollPane2.setViewportBorder(OMGUITheme.LINE_BORDER);
                outer.JScrollPane2.setBorder(OMGUITheme.EMPTY_BORDER);
                outer.GroupsLST.setBorder(outer.omApplet.omTheme.EMPTY_BORDER);
            }

            outer.repaint();
        }
    }

    /**
     * Routes button actions by source; only AddGroupBT is registered.
     */
    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == AddGroupBT)
                AddGroupBT_actionPerformed(event);
        }
    }

    /**
     * Adds the groups selected in GroupsLST to the user's list and records the membership change
     * in adjustedGroups, which Save writes.
     */
    void AddGroupBT_actionPerformed(ActionEvent event) {
        //Adding functionality should always be disabled if user is not admin.
        if (!omApplet.isUserAnAdmin())
            return;

        //Set up for Undo/Save
        canUndo = true;
        canSave = true;

        omApplet.getButtonPanel().setListEnabled(buttonFilter(ENABLED_BUTTONS + buttonStatus()));

        if (GroupsLST.getSelectedIndex() < 0)  //Nothing selected
            return;

        //Check if selected group is already in the user's list
        int[] groupsAdded;
        String strGroup;
        boolean bAdd;
        groupsAdded = GroupsLST.getSelectedIndices();

        // Names already on the user's list are skipped by exact match. Example: user has {"dev"},
        // selection {"dev","qa"} appends only "qa".
        for (int i = groupsAdded.length -1; i >= 0; i--){
            //Get selected list element text
            strGroup = (String)allGroupsListModel.getElementAt(groupsAdded[i]);

            bAdd = true;
            if (userGroupsListModel.size() > 0)
                for (int j = 0; j < userGroupsListModel.size(); j++)
                    if(((String)userGroupsListModel.elementAt(j)).compareTo(strGroup) == 0) //Element has been added
                        bAdd = false;

            if (bAdd) {
                //Add element to the user's group list
                userGroupsListModel.addElement(strGroup);
                try{
                    //Check to see if this group is already in the adjustedGroups
                    int adjustedIndex = -1;
                    if (adjustedGroups != null)
                        for (int actr = 0; actr < adjustedGroups.size(); actr++)
                            if(((Group)adjustedGroups.elementAt(actr)).getName().compareTo(strGroup) == 0)
                                adjustedIndex = actr;

                    Group g;
                    if (adjustedIndex > -1) {
                        g = (Group) adjustedGroups.elementAt(adjustedIndex);
                    } else {
                        //Get current group from KB
                        if (gm == null){
                            gm = new GroupManager();
                            gm.setAddress(omApplet.getKBAddress());
                        }
                        g = gm.getGroup(strGroup);
                    }
                    //Check all members to make sure no bad data gets in first.
                    boolean userNotInGroup = true;
                    String[] members = g.getMembers();
                    Vector mem = new Vector();
                    // Only a group that already has at least one member gets the user's name
                    // appended and is recorded in adjustedGroups; a group with no members is added
                    // to the left list only.
                    if (members !=null && members.length>0) {
                        for (int mIndex=0; mIndex<members.length;mIndex++){
                            if (members[mIndex].compareTo(user.getName()) != 0)
                                mem.addElement(members[mIndex]);
                            else
                                userNotInGroup = false;
                        }
                        // User not in group.
                        if (userNotInGroup) {
                            mem.addElement(user.getName());
                            String[] newMem = new String[mem.size()];
                            mem.toArray(newMem);
                            g.setMembers(newMem);
                            if (adjustedGroups == null)
                                adjustedGroups = new Vector();
                            if (adjustedIndex > -1)
                                adjustedGroups.setElementAt(g,adjustedIndex);
                            else
                                adjustedGroups.addElement(g);
                        }
                    }
                } catch (SOAPStubException e) {
                    System.err.println(e.getMessage());
                    omApplet.getMessageBox().createMsgBox(
                            this, "Communication Error",
                            "A communication error has occured while attempting to contact the " +
                            omServerInterface.getLicensedProduct() +
                            " Knowledge Base server." + e.getMessage(),
                            6, 4, 2);
                    e.printStackTrace();
                    return;
                }
            }
        }
        // Sent again after the loop so the delete option reflects the new group count.
        omApplet.getButtonPanel().setListEnabled(buttonFilter(ENABLED_BUTTONS + buttonStatus()));
    }

    class SymListSelection implements ListSelectionListener {

        public void valueChanged(ListSelectionEvent event){
            Object source = event.getSource();

            if (source == UserLST)
                UserLST_valueChanged(event);
            else if (source == GroupsLST)
                GroupsLST_valueChanged(event);
        }
    }

    /**
     * While a selection is being made in one list, the other list's selection is cleared, so the
     * add button, which follows GroupsLST, and delete, which follows UserLST, apply to one list at
     * a time.
     */
    void UserLST_valueChanged(ListSelectionEvent event)
    {
        if (event.getValueIsAdjusting())
            GroupsLST.clearSelection();

        omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
    }

    void GroupsLST_valueChanged(ListSelectionEvent event)
    {
        if (event.getValueIsAdjusting())
            UserLST.clearSelection();

        omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
    }

    /**
     * Forwards key presses from either list to List_keyPressed.
     */
    static class SymKey extends KeyAdapter {

        private final UserDetail outer;

        SymKey(UserDetail inst) {
            outer = inst;
        }

        public void keyPressed(KeyEvent keyEvent) {
            Object object = keyEvent.getSource();
            if (object == outer.GroupsLST || object == outer.UserLST)
                outer.List_keyPressed(keyEvent);
        }
    }

    /**
     * Needs an admin, at least one enabled list and a selection in either list. Delete calls
     * DeleteMsg, which reads only UserLST, so with just a right-hand selection no box opens. Enter
     * does nothing.
     */
    void List_keyPressed(KeyEvent event)
    {
        //If disabled return with out action.
        if (!(GroupsLST.isEnabled() || UserLST.isEnabled()))
            return;

        if (!omApplet.isUserAnAdmin())
            return;

        int indexG = GroupsLST.getSelectedIndex();
        int indexU = UserLST.getSelectedIndex();

        if ((indexG < 0) && (indexU < 0))
            return;

        if (omApplet.isUserAnAdmin()) {
            switch (event.getKeyCode()) {
                case KeyEvent.VK_DELETE:
                    DeleteMsg();
                    break;
                case KeyEvent.VK_ENTER:
                    break;
                default:
                    break;
            }
        }
    }
}
