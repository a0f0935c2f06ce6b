/*
 * Lets an administrator edit which users belong to one group. The left list holds the group's
 * members and the right list holds every user read from the server; the add button and the delete
 * action move names into or out of the group. Edits stay local until Save, which replaces the
 * group on the server through GroupManager and writes, through UserManager, each user whose group
 * list changed. The stored group is the baseline: GroupFromGUI builds a candidate from the member
 * list, and equalsGroups decides whether there is anything to save or whether leaving should
 * prompt. setGroup must run before the panel starts, because loading, comparing and the expiration
 * check all read the stored group.
 */
package com.elvilix.client;

import com.idoox.soap.SOAPStubException;
import com.elvilix.generated.Group;
import com.elvilix.generated.GroupManager;
import com.elvilix.generated.User;
import com.elvilix.generated.UserManager;
import com.elvilix.integration.ServerInterfaceMessage;

import java.awt.Color;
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

/**
 * Panel flow: panelStart loads the data, panelAction dispatches the button-panel actions, and
 * panelStop runs the leave check when another panel takes over.
 */
public class UserGroupDetail extends OMAbstractPanel implements  OMDialogInterface
{
    /**
     * Button names for the shared button panel, joined by commas. For example, with canSave and
     * canUndo set and a member selected by an admin, ENABLED_BUTTONS + buttonStatus() gives
     * "back,save,undo,delete".
     */
    final static String ENABLED_BUTTONS = "back";
    final static String DISABLED_BUTTONS = "";
    final static String ENABLE_UNDO = ",undo";
    final static String ENABLE_SAVE = ",save";
    final static String ENABLE_DELETE = ",delete";

    /**
     * Owning applet, set in initialize; every status, cursor, message box and panel switch goes
     * through it.
     */
    OMApplet omApplet;
    /**
     * Backing models for the two lists; GroupToGUI refills both, and GroupFromGUI reads the member
     * model back.
     */
    DefaultListModel allUsersListModel = new DefaultListModel();
    DefaultListModel groupUsersListModel = new DefaultListModel();

    Group[] groups;
    /**
     * The group as last loaded or saved. It is the baseline that GroupFromGUI copies non-member
     * fields from and that equalsGroups compares against.
     */
    Group group;
    /**
     * Names of all users read from the server by RetrieveData, reused by GroupToGUI so Undo needs
     * no server call.
     */
    Vector allUsers;
    /**
     * User records whose group arrays were edited since the last load, undo or save, or null when
     * there are none. Save writes each one, and adjustedUser hands back these copies so repeated
     * edits to one user build on the same record.
     */
    Vector adjustedUsers;
    /**
     * Server stubs, created on first use and pointed at the applet's Knowledge Base address. um is
     * always created before anything is queued in adjustedUsers, which Save relies on when it
     * writes the queue.
     */
    GroupManager gm = null;
    UserManager um = null;

    /**
     * canSave and canUndo feed buttonStatus: add and delete set them, while load, undo and a
     * successful save clear them. wasSaved is passed to showPanel when leaving for GroupSelection
     * and is reset by setGroup.
     */
    boolean canUndo;
    boolean canSave;
    boolean wasSaved;
    boolean CodeUpdate = true;
    /**
     * Keeps Save from running twice; it is cleared on both the success and the failure path of
     * Save.
     */
    boolean inSave = false;
    /**
     * Last action code from panelAction, -1 before any. Back and panelStop read it to tell the
     * back button apart from a menu switch.
     */
    int Action = -1;

    /**
     * Registers with the applet under the name that showPanel uses, lays out the components, then
     * wires the listeners. The component fields declared after this constructor already exist
     * here, because field initializers run before the constructor body.
     */
    public UserGroupDetail(OMApplet _app)
    {
        _app.addPanel(this, "UserGroupDetail");
        // ---visible property
        setVisible(false);
        // ---alignmentY property
        setAlignmentY(0.0F);
        // ---opaque property
        setOpaque(MakeOpaque);
        // Null layout, so every child below is placed by setBounds in pixels.
        setLayout(null);
        setSize(450, 400);
        add(JScrollPane1);
        JScrollPane1.setBounds(52, 60, 145, 300);
        GroupUsersLST.setOpaque(false);
        JScrollPane1.getViewport().add(GroupUsersLST);
        GroupUsersLST.setBounds(0, 0, 142, 297);
        add(JScrollPane2);
        JScrollPane2.setBounds(286, 60, 145, 300);
        AllUsersLST.setOpaque(false);
        JScrollPane2.getViewport().add(AllUsersLST);
        AllUsersLST.setBounds(0, 0, 142, 297);
        AddUserBT.setActionCommand("Add");
        AddUserBT.setAlignmentY(0.0F);
        AddUserBT.setOpaque(MakeOpaque);
        add(AddUserBT);
        AddUserBT.setFont(new Font("Dialog", Font.BOLD, 10));
        AddUserBT.setBounds(204, 160, 75, 25);
        // ---horizontalAlignment property
        ScreenTitle.setHorizontalAlignment(SwingConstants.LEFT);
        // ---text property
        ScreenTitle.setText("Manage Group Users");
        add(ScreenTitle);
        // ---background property
        ScreenTitle.setBackground(new Color(204, 204, 204));
        ScreenTitle.setBounds(10, 5, 400, 14);
        // ---text property
        JLabel2.setText("Administrators");
        add(JLabel2);
        // ---background property
        JLabel2.setBackground(new Color(204, 204, 204));
        JLabel2.setBounds(51, 44, 175, 14);
        // ---text property
        JLabel1.setText("Developers");
        add(JLabel1);
        // ---background property
        JLabel1.setBackground(new Color(204, 204, 204));
        JLabel1.setBounds(286, 45, 175, 14);
        // calls something when panel is instantiated
        initialize(_app);
        // setup event handlers for named objects
        SymAction symAction = new SymAction();
        // One listener object per event type serves both lists; each one dispatches by event
        // source.
        AddUserBT.addActionListener(symAction);
        SymFocus aSymFocus = new SymFocus(this);
        GroupUsersLST.addFocusListener(aSymFocus);
        AllUsersLST.addFocusListener(aSymFocus);
        SymListSelection lSymListSelection = new SymListSelection();
        GroupUsersLST.addListSelectionListener(lSymListSelection);
        AllUsersLST.addListSelectionListener(lSymListSelection);
        SymKey aSymKey = new SymKey(this);
        GroupUsersLST.addKeyListener(aSymKey);
        AllUsersLST.addKeyListener(aSymKey);
    }

    JScrollPane JScrollPane1 = new JScrollPane();
    JList GroupUsersLST = new JList();
    JScrollPane JScrollPane2 = new JScrollPane();
    JList AllUsersLST = new JList();
    OMButton AddUserBT = new OMButton();
    JLabel ScreenTitle = new JLabel();
    JLabel JLabel2 = new JLabel();
    JLabel JLabel1 = new JLabel();

    /**
     * Called from the constructor to do initialization that is not part of
     * the component layout
     *
     * @param _app
     */
    void initialize(OMApplet _app)
    {
        // link objects to the parent app -- this is needed by the parent applet
        // class
        omApplet = _app;
        // initialize button images
        AddUserBT.setIcon(omApplet.getResourceManager().getImage("image.left"));
        // create/set borders for the scroll panes
        JScrollPane1.setBorder(new OMScrollPaneBorder(JScrollPane1,
            Color.black));
        // The panes are made see-through down to the viewport and the scrollbar, matching the
        // transparent lists inside them.
        JScrollPane1.setOpaque(MakeOpaque);
        JScrollPane1.getViewport().setOpaque(false);
        JScrollPane1.getVerticalScrollBar().setOpaque(false);
        JScrollPane2.setBorder(new OMScrollPaneBorder(JScrollPane1,
            Color.black));
        JScrollPane2.setOpaque(MakeOpaque);
        JScrollPane2.getViewport().setOpaque(false);
        JScrollPane2.getVerticalScrollBar().setOpaque(false);
        // setup list models
        AllUsersLST.setModel(allUsersListModel);
        GroupUsersLST.setModel(groupUsersListModel);
        // set list selection mode
        AllUsersLST.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Multiple selection lets add and delete act on several names at once; both handlers walk
        // getSelectedIndices.
        GroupUsersLST.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Tab moves focus back and forth between the two lists.
        GroupUsersLST.setNextFocusableComponent(AllUsersLST);
        AllUsersLST.setNextFocusableComponent(GroupUsersLST);
    } // initialize()

    /**
     * Used to enable/disable panel-specific visual controls
     *
     * @param aFlag
     */
    public void panelEnable(boolean aFlag)
    {
        // lists are only enabled for administrators
        boolean userAnAdmin = omApplet.isUserAnAdmin();

        GroupUsersLST.setEnabled(aFlag && userAnAdmin);
        AllUsersLST.setEnabled(aFlag && userAnAdmin);
        // allow the AddUserBT button to be enabled only when
        // the group holds more than one user
        if (groupUsersListModel.size() > 1)
        {
            AddUserBT.setEnabled(aFlag && userAnAdmin);
        }
        else
        {
            AddUserBT.setEnabled(false);
        }
        // buttonStatus, called in both branches, sets AddUserBT again from the all-users
        // selection, so that later setting is the one that remains.
        if (aFlag)
        {
            // now, enable only the buttons we say to handle
            omApplet.getButtonPanel().setListEnabled(
                buttonFilter(ENABLED_BUTTONS + buttonStatus()));
        }
        else
        {
            omApplet.getButtonPanel().setListEnabled(
                buttonFilter(DISABLED_BUTTONS + buttonStatus()));
        }
        this.setEnabled(aFlag);
    } // panelEnable()

    /**
     * Called when the panel is shown. Reloads the data later on the
     * event thread if a reload is pending.
     */
    public void panelStart()
    {
        // Ensures that visual controls are in the proper enabled/disabled state
        panelEnable(true);
        // reload comes from the base panel. When it is set, the flags and both lists are reset at
        // once and the server read is queued, so the panel appears before wait mode starts.
        if (reload == true)
        {
            reload = false;
            canUndo = false;
            canSave = false;
            allUsersListModel.clear();
            groupUsersListModel.clear();
            // run later on the event thread, once the panel is shown
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    RetrieveData();
                    // Runs after the data load because it reads the stored group.
                    CheckExpirationMsg(2, "", 5);
                }
            });
        }
        else
        {
            // no need for wait mode since we have no data to load
            if (omApplet.isUserAnAdmin())
            {
                omApplet.setStatus("Ready");
            }
            else
            {
                omApplet.setStatus("Read-only");
            }
        }
        omApplet.getButtonPanel().setListEnabled(
            buttonFilter(ENABLED_BUTTONS + buttonStatus()));
        // When a reload is pending, this is queued after the load task, so focus lands on the
        // member list once it is filled.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                GroupUsersLST.grabFocus();
            }
        });
    } // panelStart()

    /**
     * Called when this panel is swapped out
     */
    public void panelStop()
    {
        // When Back already ran from the back button and no menu item caused the switch, only the
        // status is reset. Any other switch is routed through Back as a back action, which may
        // cancel the switch and ask to save.
        if (Action == BACK && !omApplet.isMenuClicked())
        {
            omApplet.setStatus("Ready");
        }
        else
        {
            Action = BACK;
            Back();
        }
    } // panelStop()

    /**
     * Adjusts the panelEnable settings according to current panel button
     * settings
     *
     * @return String
     */
    public String buttonStatus()
    {
        // Builds the comma list of extra buttons, e.g. ",save,delete" with canSave set, canUndo
        // clear and a member selected by an admin. It also sets AddUserBT, so each refresh of the
        // button panel refreshes the add button too.
        String status = new String();

        if (canSave)
        {
            status += ENABLE_SAVE;
        }
        if (canUndo)
        {
            status += ENABLE_UNDO;
        }
        // enable the add button if a user is selected in the all users list;
        // enable delete if a group member is selected and the group list
        // is not empty
        if (AllUsersLST.getSelectedIndex() >= 0 && omApplet.isUserAnAdmin())
        {
            AddUserBT.setEnabled(true);
        }
        else
        {
            AddUserBT.setEnabled(false);
        }
        if (GroupUsersLST.getSelectedIndex() >= 0 && omApplet.isUserAnAdmin())
        {
            if (groupUsersListModel.size() > 0)
            {
                status += ENABLE_DELETE;
            }
        }
        return status;
    }

    /**
     * Adjusts a list of specific buttons according to the panel button settings
     *
     * @param buttonList
     * @return String
     */
    public String buttonFilter(String buttonList)
    {
        // Returns the list unchanged, so the string sent to the button panel is exactly the base
        // name plus buttonStatus().
        return buttonList;
    }

    /**
     * Shows the message, sets the wait cursor and disables the panel. Save, Delete and
     * RetrieveData call endWaitMode on every exit path after this.
     */
    public void startWaitMode(String statMsg)
    {
        omApplet.setStatus(statMsg);
        omApplet.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        panelEnable(false);
    }

    public void endWaitMode(String statMsg)
    {
        omApplet.setStatus(statMsg);
        omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        panelEnable(true);
    }

    /**
     * Restores the default status text: Ready for admins, Read-only otherwise.
     */
    public void endWaitMode()
    {
        if (omApplet.isUserAnAdmin())
        {
            endWaitMode("Ready");
        }
        else
        {
            endWaitMode("Read-only");
        }
    }

    /**
     * The code is stored in Action before dispatch because Back reads it. Codes other than the
     * four listed are only recorded.
     */
    public void panelAction(int action)
    {
        Action = action;
        switch (action)
        {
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
        }
    }

    /**
     * Action 3 is the delete confirmation raised by DeleteMsg, where button 2 deletes and 1
     * dismisses. Actions 6 and 7 are Back's save prompts, raised from the back button and from a
     * menu click. For those, button 1 leaves without saving and button 2 saves first. The second
     * argument of showPanel follows Back's use of wasSaved and is true only on the save path.
     */
    public void MessageBox(int action, int button, int type)
    {
        // Refreshed before any branch, so the button panel matches the current flags whatever the
        // answer was.
        omApplet.getButtonPanel().setListEnabled(
            buttonFilter(ENABLED_BUTTONS + buttonStatus()));
        // Button 3 closes the box and shows this panel again, for every action and type.
        if (button == 3)
        {
            omApplet.msgbox.visible = false;
            omApplet.showPanel("UserGroupDetail", false);
            return;
        }
        if (type == 1)
        {
            if (action == 3)
            {
                if (button == 3
                    || button == 1)
                {
                    omApplet.msgbox.visible = false;
                    return;
                }
                if (button == 2)
                {
                    omApplet.msgbox.visible = false;
                    Delete();
                    return;
                }
            }
            // Reached for any type 1 action other than 3, which are the save prompts.
            if (button == 1)
            {
                omApplet.msgbox.visible = false;
                if (action == 7)
                {
                    omApplet.showPanel(omApplet.getCancelledPanelName(), true);
                }
                else if (action == 6)
                {
                    // Save Group message was generated by
                    // pressing the back button
                    omApplet.showPanel("GroupSelection", false);
                }
                return;
            }
            if (button == 2)
            {
                omApplet.msgbox.visible = false;
                Save();
                // Save replaces the stored group only on success, so a difference here means the
                // save failed or was skipped; the user then stays on this panel.
                if (!equalsGroups(group, GroupFromGUI()))
                {
                    return;
                }
                if (action == 7)
                {
                    omApplet.showPanel(omApplet.getCancelledPanelName(), true);
                }
                else if (action == 6)
                {
                    // Save Group message was generated by
                    // pressing the back button
                    omApplet.showPanel("GroupSelection", true);
                }
                return;
            }
        }
    } // MessageBox()

    /**
     * Does nothing for this panel.
     */
    public void IDMessageBox(int action, int button, String machine,
                             String userId, String password)
    {
        return;
    }

    /**
     * Does nothing for this panel.
     */
    public void CustomMessageBox(int action, String label, int type)
    {
        return;
    }

    /**
     * inSave blocks a second Save while one is running. The group, canSave, canUndo and wasSaved
     * are updated only after the server calls return. Only membership is compared, so a Save with
     * no member changes makes no server call.
     */
    void Save()
    {
        if (!omApplet.isUserAnAdmin())
        {
            return;
        }
        if (inSave)
        {
            return;
        }
        startWaitMode("Saving...");
        inSave = true;
        Group nGroup = GroupFromGUI();

        if (!equalsGroups(group, nGroup))
        {
            try
            {
                if (gm == null)
                {
                    gm = new GroupManager();
                    gm.setAddress(omApplet.getKBAddress());
                }
                // delete and re-add; the stored group is put back when the new one can't be set
                gm.delGroup(group);
                try
                {
                    gm.setGroup(nGroup);
                }
                catch (SOAPStubException s2)
                {
                    gm.setGroup(group);
                    // Rethrown so the outer catch reports the failure; group, canSave and canUndo
                    // keep their unsaved state.
                    throw s2;
                }
                // The users whose group lists changed are written too.
                for (int i = 0; adjustedUsers != null && i < adjustedUsers.size(); i++)
                {
                    // um is non-null here, because entries reach adjustedUsers only from Delete
                    // and the add handler, and both create um first.
                    um.setUser((User) adjustedUsers.elementAt(i));
                }
                // Cleared only after every user write succeeds. A failure partway leaves the
                // queue, and the differing stored group, in place for the next Save.
                adjustedUsers = null;
                group = nGroup;
                canSave = false;
                canUndo = false;
                wasSaved = true;
            }
            catch (SOAPStubException s)
            {
                inSave = false;
                System.err.println(s.getMessage());
                omApplet.getMessageBox().createMsgBox(
                    this,
                    "Communication Error",
                    "A communication error has occured while "
                    + "attempting to contact the "
                    + omServerInterface.getLicensedProduct()
                    + " Knowledge Base server." + s.getMessage(),
                    6, 4, 2);
                s.printStackTrace();
                endWaitMode();
                return;
            }
        }
        // Reached both after a write and when membership matched, so a Save with nothing changed
        // still refreshes the buttons and ends wait mode.
        omApplet.getButtonPanel().setListEnabled(
            buttonFilter(ENABLED_BUTTONS + buttonStatus()));
        endWaitMode();
        inSave = false;
    }

    /**
     * Rebuilds both lists from the stored group and the cached user names, and GroupToGUI drops
     * the queued user edits. No server call is made.
     */
    void Undo()
    {
        if (!omApplet.isUserAnAdmin())
        {
            return;
        }
        GroupToGUI();
        canUndo = false;
        canSave = false;
        omApplet.getButtonPanel().setListEnabled(
            buttonFilter(ENABLED_BUTTONS + buttonStatus()));
    }

    /**
     * With no membership change, or for a non-admin, it only navigates when the back button
     * started it. After a menu click the menu does the navigating. Otherwise the pending panel
     * switch is cancelled and the user is asked to save. Action 7 marks the menu prompt and
     * action 6 the back-button prompt.
     */
    void Back()
    {
        Group nGroup = GroupFromGUI();

        // Non-admins have editing blocked, so they leave without a prompt.
        if (equalsGroups(group, nGroup) || !omApplet.isUserAnAdmin())
        {
            if (omApplet.isMenuClicked())
            {
                return;
            }
            if (Action == BACK)
            {
                omApplet.showPanel("GroupSelection", wasSaved);
            }
        }
        else
        {
            if (omApplet.isMenuClicked())
            {
                // cancelShowPanel stops the pending switch, so this panel stays until the prompt
                // is answered; MessageBox then finishes the navigation.
                omApplet.cancelShowPanel();
                omApplet.getMessageBox()
                    .createMsgBox(this, "Save Group",
                                  "Would you like to save the group changes?",
                                  7);
            }
            else if (Action == BACK)
            {
                omApplet.cancelShowPanel();
                omApplet.getMessageBox().createMsgBox(this, "Save Group",
                    "Would you like to save the group changes?",
                    6);
            }
            return;
        }
    }

    /**
     * Compares member names as sorted lists of equal length, with a null array counting as empty.
     * For example, {"b","a"} and {"a","b"} match after sorting, null and {} match, and {"a"}
     * against {"a","a"} fails on length. Both arrays are sorted in place, so the caller's arrays,
     * including the stored group's Members, come back reordered.
     */
    boolean equalsMembers(String[] g1, String[] g2)
    {
        if (g1 == null && g2 == null)
        {
            return true;
        }
        else if (g1 == null && g2 != null)
        {
            if (g2.length == 0)
            {
                return true;
            }
            return false;
        }
        else if (g1 != null && g2 == null)
        {
            if (g1.length == 0)
            {
                return true;
            }
            return false;
        }
        else if (g1 != null && g2 != null)
        {
            if (g1.length != g2.length)
            {
                return false;
            }
            Arrays.sort(g1);
            Arrays.sort(g2);
            for (int i = 0; i < g1.length; i++)
            {
                if (g1[i] == null || g2[i] == null)
                {
                    return false;
                }
                else if (g1[i].equals(g2[i]) == false)
                {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Groups match only when both exist and their Members match. Names, search paths and build
     * settings are not compared; GroupFromGUI copies those from the stored group, so only
     * membership can differ.
     */
    boolean equalsGroups(Group o1, Group o2)
    {
        if (o1 == null || o2 == null)
        {
            return false;
        }
        if (equalsMembers(o1.Members, o2.Members) == false)
        {
            return false;
        }
        return true;
    }

    /**
     * Removes the selected members from the list. For each one, it takes the group's name out of
     * that user's group array and queues the user for Save. Indices are walked from last to first
     * so each removal leaves the remaining indices valid: with rows 1 and 3 selected, row 3 goes
     * first and row 1 still points at the same name.
     */
    void Delete()
    {
        if (!omApplet.isUserAnAdmin())
        {
            return;
        }
        startWaitMode("Deleting...");
        String userName;
        int[] indices;

        if (um == null)
        {
            um = new UserManager();
            um.setAddress(omApplet.getKBAddress());
        }
        try
        {
            indices = GroupUsersLST.getSelectedIndices();
            if (GroupUsersLST.getSelectedIndex() >= 0)
            {
                for (int i = indices.length - 1; i >= 0; i--)
                {
                    userName = (String) groupUsersListModel.getElementAt(
                        indices[i]);
                    groupUsersListModel.removeElementAt(indices[i]);
                    // Reads through adjustedUser, so a user added and removed in the same session
                    // keeps a single edited record.
                    User user = adjustedUser(userName);
                    String[] groups = user.getGroups();
                    Vector selectedGroups = new Vector();
                    boolean changed = false;
                    // A user whose array lacks the group name is left unqueued; only the member
                    // list changes.
                    if (groups != null && groups.length > 0)
                    {
                        for (int j = 0; j < groups.length; j++)
                        {
                            if (groups[j].compareTo(group.getName()) != 0)
                            {
                                selectedGroups.addElement(groups[j]);
                            }
                            else
                            {
                                changed = true;
                            }
                        }
                        if (changed)
                        {
                            String[] gn = new String[selectedGroups.size()];
                            selectedGroups.toArray(gn);
                            user.setGroups(gn);
                            if (adjustedUsers == null)
                            {
                                adjustedUsers = new Vector();
                            }
                            if (!adjustedUsers.contains(user))
                            {
                                adjustedUsers.addElement(user);
                            }
                        }
                    }
                }
            }
        }
        catch (SOAPStubException s)
        {
            System.err.println(s.getMessage());
            omApplet.getMessageBox().createMsgBox(
                this,
                "Communication Error",
                "A communication error has occured while "
                + "attempting to contact the "
                + omServerInterface.getLicensedProduct()
                + " Knowledge Base server." + s.getMessage(),
                6, 4, 2);
            s.printStackTrace();
            endWaitMode();
            return;
        }
        // Raised once the loop ends, since the member list itself has changed.
        canUndo = true;
        canSave = true;
        // Sent without buttonFilter, which returns its input unchanged, so the result is the same.
        omApplet.getButtonPanel().setListEnabled(
            ENABLED_BUTTONS + buttonStatus());
        endWaitMode();
    }

    /**
     * Returns the queued copy of the named user when one exists, otherwise reads it from the server.
     */
    private User adjustedUser(String userName) throws SOAPStubException
    {
        for (int k = 0; adjustedUsers != null && k < adjustedUsers.size(); k++)
        {
            User u = (User) adjustedUsers.elementAt(k);
            if (userName.equals(u.getName()))
            {
                return u;
            }
        }
        return um.getUser(userName);
    }

    /**
     * Asks before deleting the selected group members; with none selected nothing is asked.
     */
    void DeleteMsg()
    {
        int nselCnt2 = GroupUsersLST.getSelectedIndices().length;

        if (nselCnt2 == 1)
        {
            omApplet.getMessageBox().createMsgBox(this, "Delete User",
                "Are you sure you want to delete the selected user?",
                3, 2, 1);
        }
        else if (nselCnt2 > 1)
        {
            omApplet.getMessageBox().createMsgBox(this, "Delete Users",
                "Are you sure you want to delete the selected users?",
                3, 2, 1);
        }
    }

    /**
     * Must run before panelStart. The labels show the group name, and the stored group becomes the
     * baseline for loading and comparison. wasSaved is reset so a fresh visit reports no save
     * until one succeeds.
     */
    public void setGroup(Group g)
    {
        group = g;
        wasSaved = false;
        JLabel2.setText(g.getName() + " Members");
        JLabel1.setText("All " + omServerInterface.getLicensedProduct()
                        + " Users");
        ScreenTitle.setText("Manage Users for the " + g.getName() + " Group");
    }

    /**
     * Queued on the event thread by panelStart. If the server returns no users, allUsers
     * keeps its previous contents.
     */
    void RetrieveData()
    {
        startWaitMode("Reading Data...");
        if (um == null)
        {
            um = new UserManager();
            um.setAddress(omApplet.getKBAddress());
        }
        try
        {
            // Retrieve all possible users
            User[] users = um.getUsers();

            if (users != null && users.length > 0)
            {
                allUsers = new Vector();
                for (int i = 0; i < users.length; i++)
                {
                    allUsers.addElement(users[i].getName());
                }
            }
            // Detail display
            GroupToGUI();
        }
        catch (SOAPStubException s)
        {
            // On failure GroupToGUI is skipped, so the lists stay as panelStart cleared them.
            System.err.println(s.getMessage());
            omApplet.getMessageBox().createMsgBox(
                this,
                "Communication Error",
                "A communication error has occured while "
                + "attempting to contact the "
                + omServerInterface.getLicensedProduct()
                + " Knowledge Base server." + s.getMessage(),
                6, 4, 2);
            s.printStackTrace();
        }
        // Runs on both paths so wait mode always ends.
        endWaitMode();
        omApplet.repaint();
    } // RetrieveData()

    /**
     * Shows each expiration message at most once per key. The key joins the ID, the current panel
     * label, op and the group's text; for example, ID 2 with an empty op gives "2" followed by the
     * label and the group text. Keys are kept in the applet's shared ExpirationMessages, and a
     * stored group is required.
     */
    void CheckExpirationMsg(int ID, String op, int sessionType)
    {
        String key = new Integer(ID).toString()
            + omApplet.getCurrentPanelLabel() + op + group.toString();

        if (!omApplet.ExpirationMessages.contains(key))
        {
            ServerInterfaceMessage aMsg = omServerInterface.getExpirationMsg(
                op, sessionType);

            // code 99 means there is no expiration message to show
            if (aMsg.getCode() != 99)
            {
                omApplet.getMessageBox()
                    .createMsgBox(this, aMsg.getTitle(), aMsg.getMessage(),
                                  6, 4,
                                  2);
                omApplet.ExpirationMessages.add(key);
            }
        }
    }

    /**
     * Rebuilds both lists from allUsers and the stored group and drops the queued user edits,
     * which is what makes Undo discard them. Members are sorted with the applet's comparator
     * before display, and the sort works on the array the group returns.
     */
    void GroupToGUI()
    {
        CodeUpdate = true;
        allUsersListModel.removeAllElements();
        groupUsersListModel.removeAllElements();
        adjustedUsers = null;
        if (allUsers != null && allUsers.size() > 0)
        {
            for (int j = 0; j < allUsers.size(); j++)
            {
                allUsersListModel.addElement(allUsers.elementAt(j));
            }
        }
        if (group != null)
        {
            String p[] = group.getMembers();

            if (p != null)
            {
                Arrays.sort(p, omApplet.objectCmp);
                for (int q = 0; q < p.length; q++)
                {
                    groupUsersListModel.addElement(p[q]);
                }
            }
        }
        CodeUpdate = false;
    }

    /**
     * Builds a new Group holding the stored group's name and permission fields, with Members taken
     * from the member list in display order. It reads the stored group, so setGroup must have been
     * called first.
     */
    Group GroupFromGUI()
    {
        Group n = new Group();
        int i;

        n.Name = group.getName();
        n.SearchPathRead = group.getSearchPathRead();
        n.SearchPathWrite = group.getSearchPathWrite();
        n.SearchPathDelete = group.getSearchPathDelete();
        n.SearchPathAdd = group.getSearchPathAdd();
        n.BuildTypeRead = group.getBuildTypeRead();
        n.BuildTypeWrite = group.getBuildTypeWrite();
        n.BuildTypeDelete = group.getBuildTypeDelete();
        n.BuildTypeAdd = group.getBuildTypeAdd();
        n.BuildJobRead = group.getBuildJobRead();
        n.BuildJobWrite = group.getBuildJobWrite();
        n.BuildJobDelete = group.getBuildJobDelete();
        n.BuildJobExecute = group.getBuildJobExecute();
        n.Members = new String[groupUsersListModel.getSize()];
        for (i = 0; i < groupUsersListModel.getSize(); i++)
        {
            n.Members[i] = new String((String) groupUsersListModel.elementAt(
                i));
        }
        return n;
    } // GroupFromGUI()

    /**
     * Static and given the panel explicitly. It switches a pane to a soft bevel viewport border
     * while its list or the pane has focus, and back to a line border with empty outer borders
     * once neither does.
     */
    static class SymFocus extends FocusAdapter
    {
        private final UserGroupDetail panel;
        SymFocus(UserGroupDetail a)
        {
            panel = a;
        }

        public void focusGained(FocusEvent event)
        {
            // if this event is a temporary event, be ready to ignore it
            if (event.isTemporary())
            {
                return;
            }
            // Put a soft bevel border around panel components with an
            // activated focus
            if (panel.GroupUsersLST.hasFocus() || panel.JScrollPane1.hasFocus())
            {
                panel.JScrollPane1.setViewportBorder(OMGUITheme.
                    SOFT_BEVEL_BORDER);
            }
            else if (panel.AllUsersLST.hasFocus()
                     || panel.JScrollPane2.hasFocus())
            {
                panel.JScrollPane2.setViewportBorder(OMGUITheme.
                    SOFT_BEVEL_BORDER);
            }
            panel.repaint();
            return;
        }

        public void focusLost(FocusEvent event)
        {
            // Reset the borders of panel components that no longer have
            // the focus
            if (!panel.GroupUsersLST.hasFocus()
                && !panel.JScrollPane1.hasFocus())
            {
                panel.JScrollPane1.setViewportBorder(OMGUITheme.LINE_BORDER);
                panel.JScrollPane1.setBorder(OMGUITheme.EMPTY_BORDER);
                panel.GroupUsersLST.setBorder(panel.omApplet.omTheme.EMPTY_BORDER);
            }
            if (!panel.AllUsersLST.hasFocus()
                && !panel.JScrollPane2.hasFocus())
            {
                panel.JScrollPane2.setViewportBorder(OMGUITheme.LINE_BORDER);
                panel.JScrollPane2.setBorder(OMGUITheme.EMPTY_BORDER);
                panel.AllUsersLST.setBorder(panel.omApplet.omTheme.EMPTY_BORDER);
            }
            panel.repaint();
            return;
        }
    }

    /**
     * Inner class, so it calls the panel's handler directly; only the add button is registered
     * with it.
     */
    class SymAction implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();
            if (object == AddUserBT)
            {
                AddUserBT_actionPerformed(event);
            }
        } // actionPerformed( )
    }

    /**
     * Appends each selected user who is not already a member and adds the group's name to that
     * user's group array, queuing the user for Save. Selections are walked from last to first, so
     * with "a" and "c" selected, "c" is appended before "a".
     */
    void AddUserBT_actionPerformed(ActionEvent event)
    {
        if (!omApplet.isUserAnAdmin())
        {
            return;
        }
        if (AllUsersLST.getSelectedIndex() < 0)
        {
            return;
        }
        String userName, gn;
        int[] indices;

        boolean doupdate = false;

        indices = AllUsersLST.getSelectedIndices();
        for (int i = indices.length - 1; i >= 0; i--)
        {
            userName = (String) allUsersListModel.getElementAt(indices[i]);
            // b stays true only when no member has the same name, so duplicates are skipped
            // without error.
            boolean b = true;
            if (groupUsersListModel.size() > 0)
            {
                for (int j = 0; j < groupUsersListModel.size(); j++)
                {
                    gn = (String) groupUsersListModel.elementAt(j);
                    if (gn.compareTo(userName) == 0)
                    {
                        b = false;
                    }
                }
            }
            if (b)
            {
                groupUsersListModel.addElement(userName);
                doupdate = true;
                try
                {
                    if (um == null)
                    {
                        um = new UserManager();
                        um.setAddress(omApplet.getKBAddress());
                    }
                    User user = adjustedUser(userName);
                    String[] groups = user.getGroups();
                    Vector selectedGroups = new Vector();
                    // changed starts true and turns false when the user already lists the group,
                    // so the name is added at most once. For example, {"x"} becomes {"x", group}
                    // and is queued, while {"x", group} is left as it is.
                    boolean changed = true;

                    if (groups != null && groups.length > 0)
                    {
                        for (int j = 0; j < groups.length; j++)
                        {
                            if (groups[j].compareTo(group.getName()) != 0)
                            {
                                selectedGroups.addElement(groups[j]);
                            }
                            else
                            {
                                changed = false;
                            }
                        }
                    }
                    if (changed)
                    {
                        selectedGroups.addElement(group.getName());
                        String[] gn2 = new String[selectedGroups.size()];
                        selectedGroups.toArray(gn2);
                        user.setGroups(gn2);
                        if (adjustedUsers == null)
                        {
                            adjustedUsers = new Vector();
                        }
                        if (!adjustedUsers.contains(user))
                        {
                            adjustedUsers.addElement(user);
                        }
                    }
                }
                catch (SOAPStubException s)
                {
                    inSave = false;
                    System.err.println(s.getMessage());
                    omApplet.getMessageBox().createMsgBox(
                        this,
                        "Communication Error",
                        "A communication error has occured while "
                        + "attempting to contact the "
                        + omServerInterface.getLicensedProduct()
                        + " Knowledge Base server." + s.getMessage(),
                        6, 4, 2);
                    s.printStackTrace();
                    return;
                }
            }
        }
        // Flags are raised only if at least one name was appended.
        if (doupdate)
        {
            canUndo = true;
            canSave = true;
        }
        omApplet.getButtonPanel().setListEnabled(
            buttonFilter(ENABLED_BUTTONS + buttonStatus()));
    }

    /**
     * Routes selection events from both lists to their handlers by source.
     */
    class SymListSelection implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent event)
        {
            Object object = event.getSource();
            if (object == GroupUsersLST)
            {
                GroupUsersLST_valueChanged(event);
            }
            else if (object == AllUsersLST)
            {
                AllUsersLST_valueChanged(event);
            }
        }
    }

    void GroupUsersLST_valueChanged(ListSelectionEvent event)
    {
        // Clear the selection in the other list while selecting here
        if (event.getValueIsAdjusting())
        {
            AllUsersLST.clearSelection();
        }
        // The buttons are refreshed after every selection change, since whether add and delete are
        // enabled depends on which list has a selection.
        omApplet.getButtonPanel().setListEnabled(
            ENABLED_BUTTONS + buttonStatus());
        return;
    }

    /**
     * Mirror of GroupUsersLST_valueChanged for the all-users list.
     */
    void AllUsersLST_valueChanged(ListSelectionEvent event)
    {
        // Clear the selection in the other list while selecting here
        if (event.getValueIsAdjusting())
        {
            GroupUsersLST.clearSelection();
        }
        omApplet.getButtonPanel().setListEnabled(
            ENABLED_BUTTONS + buttonStatus());
    }

    /**
     * Static and holding the panel; forwards key presses from either list to List_keyPressed.
     */
    static class SymKey extends KeyAdapter
    {
        private final UserGroupDetail panel;
        SymKey(UserGroupDetail a)
        {
            panel = a;
        }

        public void keyPressed(KeyEvent event)
        {
            // Invoke the delete code
            Object object = event.getSource();
            if ((object == panel.AllUsersLST)
                || (object == panel.GroupUsersLST))
            {
                panel.List_keyPressed(event);
            }
        }
    }

    /**
     * Only the Delete key acts, and only for an admin with an enabled list and some selection. It
     * always goes through DeleteMsg, which asks only when members are selected, so Delete with a
     * selection in the all-users list alone does nothing.
     */
    void List_keyPressed(KeyEvent event)
    {
        if (!AllUsersLST.isEnabled() && !GroupUsersLST.isEnabled())
        {
            return;
        }
        if (!omApplet.isUserAnAdmin())
        {
            return;
        }
        int allUsersIndex = AllUsersLST.getSelectedIndex();
        int groupUsersIndex = GroupUsersLST.getSelectedIndex();

        if (allUsersIndex >= 0 || groupUsersIndex >= 0)
        {
            if (omApplet.isUserAnAdmin())
            {
                switch (event.getKeyCode())
                {
                    case java.awt.event.KeyEvent.VK_DELETE:
                        DeleteMsg();
                        break;
                }
            }
        }
    }
}
