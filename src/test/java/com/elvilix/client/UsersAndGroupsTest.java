/*
 * Drives the client applet's Users and Groups panels against a new Knowledge Base server for each
 * test, then checks what the panels saved by reading it back through UserManager and GroupManager.
 * start() starts the server, points both managers at it and adds alice as administrator. stop()
 * disposes the window that open() set, so each test opens the applet before it ends. addUser
 * writes a membership on both the user side and the group side, so the panels start from data that
 * agrees. Panel actions run on the event thread through onEdt, and each test waits for a panel's
 * reading with waitRead or waitGroupsRead before touching its tree or lists.
 */
package com.elvilix.client;

import static com.elvilix.client.BuildTypesTest.select;
import static com.elvilix.client.BuildTypesTest.type;
import static com.elvilix.client.OMAppletTest.closeMessage;
import static com.elvilix.client.OMAppletTest.onEdt;
import static com.elvilix.client.OMAppletTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import appletviewer.AppletViewer;
import com.elvilix.generated.BuildType;
import com.elvilix.generated.BuildTypeManager;
import com.elvilix.generated.Group;
import com.elvilix.generated.GroupManager;
import com.elvilix.generated.User;
import com.elvilix.generated.UserManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;
import kbserver.KBServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Users' groups and groups' members from the Users and Groups panels, as the administrator alice. */
public class UsersAndGroupsTest {
    /**
     * Supplies a fresh folder for each test, whose path is passed when alice is added as
     * administrator.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    KBServer kb;
    JFrame frame;
    /**
     * Set inside open() on the event thread; every panel and the message box are reached through
     * it.
     */
    OMApplet a;
    UserManager users = new UserManager();
    GroupManager groups = new GroupManager();

    @Before
    public void start() throws Exception {
        // The managers are addressed only after this line, because their address comes from the
        // running server.
        kb = KBServer.start(0, null);
        users.setAddress(kb.getAddress());
        groups.setAddress(kb.getAddress());
        // alice must exist before open(), since the applet signs in with User=alice.
        OMAppletTest.addAdministrator(kb.getAddress(), "alice", folder.getRoot().getPath());
    }

    @After
    public void stop() throws Exception {
        // Runs on the event thread because frame is a Swing window; frame is null until open() has
        // run.
        SwingUtilities.invokeAndWait(() -> frame.dispose());
        kb.stop();
    }

    /** Puts a user in these groups, named on both sides as signing in does. */
    void addUser(String name, String... groupNames) throws Exception {
        // The User record gets all the groups at once, and then each group gets the name appended.
        // For example, addUser("dave", "Developers", "Ops") adds dave after Developers' existing
        // members and makes him the sole or last member of Ops.
        User u = new User();
        u.setName(name);
        u.setGroups(groupNames);
        users.setUser(u);
        for (String groupName : groupNames) {
            // Each group named must already be on the server, because its record is read and
            // rewritten rather than created. If a name is already a member, it is appended a
            // second time.
            Group g = groups.getGroup(groupName);
            // A group with no members yet reads as null, so it is treated as an empty array before
            // it is grown by one slot.
            String[] members = g.getMembers() == null ? new String[0] : g.getMembers();
            members = Arrays.copyOf(members, members.length + 1);
            members[members.length - 1] = name;
            g.setMembers(members);
            groups.setGroup(g);
        }
    }

    /** Starts the applet as alice past the licence message and opens the menu entry. */
    void open(String menu) throws Exception {
        AppletViewer viewer = new AppletViewer(new String[] {"KBAddress=" + kb.getAddress(), "User=alice"});
        // a is assigned inside the lambda, so the applet held by the test is the one the viewer
        // opened; invokeAndWait makes sure both a and frame are set when the call returns.
        SwingUtilities.invokeAndWait(() -> frame = viewer.open(a = new OMApplet()));
        // The first message after start must be the licence notice; it is closed here so the menu
        // can be used.
        assertEquals("Invalid License", closeMessage(a));
        onEdt(() -> { a.getMenuPanel().setPanel(menu); return null; });
    }

    /** Waits for the Groups panel's reading and closes the notice that group management is not licensed. */
    void waitGroupsRead() throws Exception {
        // The notice appears only once the Groups panel has read its data, so its becoming visible
        // marks the end of the read.
        waitFor(() -> a.msgbox.isVisible());
        // The title is compared exactly as written, spacing included.
        assertEquals("Upgrade to  Enterprise", closeMessage(a));
    }

    /**
     * Sorts a copy in an ArrayList, so the caller's array keeps its order; the test uses it where
     * the order of members is not fixed.
     */
    static List<String> sorted(String[] names) {
        List<String> list = new ArrayList<>(Arrays.asList(names));
        Collections.sort(list);
        return list;
    }

    /** Waits until the panel has read its data. */
    static void waitRead(OMAbstractPanel panel) throws Exception {
        // Polls until no live thread's class is nested in the panel's class, for example a class
        // whose name starts with UserSelection followed by $. It returns at once if the panel has
        // not yet started such a thread.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getName().startsWith(panel.getClass().getName() + "$")));
    }

    @Test
    public void userJoinsAGroupOnBothSidesAndADeletedUserLeavesItsGroups() throws Exception {
        // bob and carol share Developers, so that the test can check that saving bob and deleting
        // carol each leave the other in place.
        addUser("bob", "Developers");
        addUser("carol", "Developers");
        open("Administration|Users");
        UserSelection us = (UserSelection) a.getPanel("UserSelection");
        UserDetail ud = (UserDetail) a.getPanel("UserDetail");
        // The tree's nodes exist only after the read, and getNode below depends on them.
        waitRead(us);
        // bob's groups, opened as a double click on "-- Manage User's Groups --" does.
        onEdt(() -> { us.ManageUser((User) us.OMTree1.getNode("root|bob").getUserObject()); return null; });
        waitRead(ud);
        // Selecting Administrators and clicking Add puts the group in bob's list; SAVE then writes
        // the user record and the affected groups.
        onEdt(() -> {
            ud.GroupsLST.setSelectedValue("Administrators", false);
            ud.AddGroupBT.doClick();
            ud.panelAction(OMAbstractPanel.SAVE);
            return null;
        });
        // The new group is appended after the one bob already had.
        assertArrayEquals(new String[] {"Developers", "Administrators"}, users.getUser("bob").getGroups());
        // alice comes first because start() made her an administrator; bob is appended after her.
        assertArrayEquals(new String[] {"alice", "bob"}, groups.getGroup("Administrators").getMembers());
        // bob stays in Developers, though his saving deletes and sets him again.
        assertEquals(Arrays.asList("bob", "carol"), sorted(groups.getGroup("Developers").getMembers()));

        // BACK returns to the user tree, which reads its data again, so the test waits before
        // selecting carol.
        onEdt(() -> { ud.panelAction(OMAbstractPanel.BACK); return null; });
        waitRead(us);
        select(us.OMTree1, "root|carol");
        onEdt(() -> {
            // DELETE asks for confirmation first, and its middle button confirms it.
            us.panelAction(OMAbstractPanel.DELETE);
            assertEquals("Delete User", a.msgbox.TitleST.getText());
            a.msgbox.middleBT.doClick();
            return null;
        });
        assertNull(users.getUser("carol"));
        // Deleting carol also removes her from Developers' members.
        assertArrayEquals(new String[] {"bob"}, groups.getGroup("Developers").getMembers());
    }

    @Test
    public void memberJoinsOnBothSidesAndARenamedGroupIsNotAddedAgain() throws Exception {
        // Ops has a build type privilege, so the test can check that the privilege survives the
        // rename.
        Group ops = new Group();
        ops.setName("Ops");
        ops.setBuildTypeAdd(new String[] {"UNIX|"});
        groups.setGroup(ops);
        // QA starts with no members; carol is added to it only through the panel.
        Group qa = new Group();
        qa.setName("QA");
        groups.setGroup(qa);
        addUser("carol", "Developers");
        addUser("dave", "Developers", "Ops");
        open("Administration|Groups");
        // Opening Groups raises the group-management notice, which must be closed before the
        // panels are used.
        waitGroupsRead();
        GroupSelection gs = (GroupSelection) a.getPanel("GroupSelection");
        UserGroupDetail ugd = (UserGroupDetail) a.getPanel("UserGroupDetail");

        // QA's members, opened as ManageUsers does after the group management licence check.
        onEdt(() -> { gs.ManageUsers((Group) gs.OMTree1.getNode("root|QA").getUserObject()); return null; });
        waitRead(ugd);
        onEdt(() -> {
            ugd.AllUsersLST.setSelectedValue("carol", false);
            ugd.AddUserBT.doClick();
            // dave added, then deleted again before the save, is left as he was.
            ugd.AllUsersLST.setSelectedValue("dave", false);
            ugd.AddUserBT.doClick();
            ugd.GroupUsersLST.setSelectedValue("dave", false);
            ugd.panelAction(OMAbstractPanel.DELETE);
            a.msgbox.middleBT.doClick();
            ugd.panelAction(OMAbstractPanel.SAVE);
            return null;
        });
        // dave was added and then deleted again before SAVE, so only carol was written.
        assertArrayEquals(new String[] {"carol"}, groups.getGroup("QA").getMembers());
        assertArrayEquals(new String[] {"Developers", "Ops"}, users.getUser("dave").getGroups());
        // QA is appended after carol's existing group.
        assertArrayEquals(new String[] {"Developers", "QA"}, users.getUser("carol").getGroups());
        onEdt(() -> { ugd.panelAction(OMAbstractPanel.BACK); return null; });
        // Going BACK reads the groups again, and the notice appears again.
        waitGroupsRead();

        // Ops renamed in place, then added again on the Add entry, both as the panel opens them
        // after its licence check: the add is refused and the warning closes on Ok.
        select(gs.OMTree1, "root|Ops");
        // Editing starts on the selected node, and type() enters the new name and commits it.
        onEdt(() -> { gs.OMTree1.startEditingAtPath(gs.OMTree1.getSelectionPath()); return null; });
        type(gs.OMTree1, "Operations");
        // A renamed group's record is stored under its new name only.
        assertNull(groups.getGroup("Ops"));
        // The new name takes the old one's place in its members' groups.
        assertArrayEquals(new String[] {"Developers", "Operations"}, users.getUser("dave").getGroups());
        // Puts the Add entry back into the tree as the panel would, with a new String of the same
        // text as its user object.
        onEdt(() -> gs.OMTree1.addNode("root", GroupSelection.ADD_MSG, new String(GroupSelection.ADD_MSG)));
        select(gs.OMTree1, "root|" + GroupSelection.ADD_MSG);
        onEdt(() -> { gs.OMTree1.startEditingAtPath(gs.OMTree1.getSelectionPath()); return null; });
        type(gs.OMTree1, "Operations");
        // Adding a name that already exists raises the duplicate warning; after it is closed, no
        // other message may remain.
        assertEquals("Duplicate Warning", closeMessage(a));
        assertFalse(onEdt(() -> a.msgbox.isVisible()));
        Group operations = groups.getGroup("Operations");
        // The refused add left the renamed group's members and privileges unchanged.
        assertArrayEquals(new String[] {"dave"}, operations.getMembers());
        assertArrayEquals(new String[] {"UNIX|"}, operations.getBuildTypeAdd());
    }

    @Test
    public void privilegesThatFailToSaveOnLeavingKeepThePanel() throws Exception {
        // A UNIX build type gives the privileges table rows to load, and the wait below depends on
        // that.
        BuildType debug = new BuildType();
        debug.setName("Debug");
        debug.setOperatingSystem("UNIX");
        BuildTypeManager types = new BuildTypeManager();
        types.setAddress(kb.getAddress());
        types.setBuildType(debug);
        open("Administration|Groups");
        waitGroupsRead();
        GroupSelection gs = (GroupSelection) a.getPanel("GroupSelection");
        SecurityDetail sd = (SecurityDetail) a.getPanel("SecurityDetail");
        onEdt(() -> { gs.ManageSecurity((Group) gs.OMTree1.getNode("root|Developers").getUserObject()); return null; });
        // The row count is read on the event thread and polled until the privileges have loaded.
        waitFor(() -> onEdt(() -> sd.btModel.getRowCount()) > 0);
        // Leaving with BACK asks whether the group's privileges should be saved.
        onEdt(() -> { sd.panelAction(OMAbstractPanel.BACK); return null; });
        assertEquals("Save Group Privileges", onEdt(() -> a.msgbox.TitleST.getText()));

        // Yes, with the server gone: the error stays up over the privileges.
        kb.stop();
        // The left button answers Yes, so the save is attempted against the stopped server.
        onEdt(() -> { a.msgbox.leftBT.doClick(); return null; });
        assertEquals("Communication Error", closeMessage(a));
        // Because the save failed, the client must still show the privileges panel instead of
        // going back.
        assertEquals("SecurityDetail", onEdt(() -> a.getCurrentPanelLabel()));
    }
}
