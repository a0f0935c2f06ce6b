/*
 * Each test starts its own KBServer, points the user and group managers at it, and opens the
 * applet through AppletViewer with the same parameters the launcher passes. Tests then drive and
 * inspect Swing components on the event dispatch thread through onEdt, and poll with waitFor where
 * a panel fills in later. Windows opened by open are collected in frames and disposed before the
 * server stops. The static helpers onEdt, closeMessage, waitFor and addAdministrator are shared
 * with TargetDetailTest.
 */
package com.elvilix.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import appletviewer.AppletViewer;
import com.elvilix.generated.BuildType;
import com.elvilix.generated.BuildTypeManager;
import com.elvilix.generated.Group;
import com.elvilix.generated.GroupManager;
import com.elvilix.generated.Project;
import com.elvilix.generated.SearchPath;
import com.elvilix.generated.User;
import com.elvilix.generated.UserManager;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import kbserver.KBServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Start-up, panel switching, the build directory and the About screen, as the plug-in runs them. */
public class OMAppletTest {
    /**
     * Gives each test its own directory, used as the build directory. JUnit deletes it after the
     * test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Replaced before every test. startServer points users and groups at its address before any
     * test reads from them.
     */
    KBServer kb;
    UserManager users = new UserManager();
    GroupManager groups = new GroupManager();
    /**
     * Holds every window opened by open, so that stop can dispose of them all.
     */
    List<JFrame> frames = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        kb = KBServer.start(0, null);
        users.setAddress(kb.getAddress());
        groups.setAddress(kb.getAddress());
    }

    @After
    public void stop() throws Exception {
        // The windows are disposed on the event dispatch thread and before the server stops, so no
        // panel is left talking to a stopped server.
        SwingUtilities.invokeAndWait(() -> frames.forEach(JFrame::dispose));
        kb.stop();
    }

    /** Starts the applet as the launcher does. */
    OMApplet open(String user) throws Exception {
        AppletViewer viewer = new AppletViewer(new String[] {"KBAddress=" + kb.getAddress(), "User=" + user,
                "HTMLServer=http://localhost/elvilix/index.html"});
        // A one-element array, because the lambda below can only assign to captured arrays and not
        // to a local variable. It carries the applet out of invokeAndWait.
        OMApplet[] applet = new OMApplet[1];
        // The applet is constructed and opened on the event dispatch thread. Its frame is recorded
        // for disposal.
        SwingUtilities.invokeAndWait(() -> frames.add(viewer.open(applet[0] = new OMApplet())));
        return applet[0];
    }

    /**
     * Runs c on the event dispatch thread and returns its value. When the caller is already on
     * that thread, c is called directly, because invokeAndWait throws an Error if it is called
     * from the dispatch thread.
     */
    static <T> T onEdt(Callable<T> c) throws Exception {
        if (SwingUtilities.isEventDispatchThread())
            return c.call();
        // A Runnable can neither return a value nor throw a checked exception, so these arrays
        // carry the result and the failure back out.
        Object[] result = new Object[1];
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = c.call();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        // Rethrows the callable's own exception on the test thread. AssertionErrors are not
        // Exceptions, so they are not caught here and reach the caller wrapped by invokeAndWait.
        if (failure[0] != null)
            throw failure[0];
        // An unchecked cast; T is whatever the caller's callable returns.
        return (T) result[0];
    }

    /**
     * Lists the names of the enabled buttons, in button order, joined by commas. For example, add,
     * save and back enabled give "add,save,back", and no enabled button gives "".
     */
    static String enabledButtons(OMApplet applet) throws Exception {
        return onEdt(() -> {
            String names = "";
            for (OMButton b : applet.getButtonPanel().buttons)
                if (b.isEnabled())
                    names += (names.isEmpty() ? "" : ",") + applet.getButtonPanel().buttonMap.get(b);
            return names;
        });
    }

    /** Presses Ok on the message box the start-up shows. */
    static String closeMessage(OMApplet applet) throws Exception {
        // The title is read before the click, because the click hides the box, as the start-up
        // test checks afterwards.
        return onEdt(() -> {
            String title = applet.msgbox.TitleST.getText();
            assertTrue(applet.msgbox.isVisible());
            applet.msgbox.rightBT.doClick();
            return title;
        });
    }

    @Test
    public void startUpAddsTheUserAndShowsTheRefusedLicence() throws Exception {
        // The first user to start is added to Administrators, and the welcome screen's message
        // type is NewAdmin.
        OMApplet first = open("alice");
        assertArrayEquals(new String[] {"Administrators"}, users.getUser("alice").getGroups());
        assertArrayEquals(new String[] {"alice"}, groups.getGroup("Administrators").getMembers());
        assertEquals("WelcomeScreen", first.getCurrentPanelLabel());
        assertEquals("NewAdmin", ((WelcomeScreen) first.getPanel("WelcomeScreen")).msgType);
        assertEquals("Invalid License", closeMessage(first));
        // After Ok the box is gone, but the menu tree stays disabled and no button is enabled.
        assertFalse(onEdt(() -> first.msgbox.isVisible() || first.getMenuPanel().OMMenuTree1.isEnabled()));
        assertEquals("", enabledButtons(first));
        assertFalse(first.InvalidLicense);
        assertTrue(first.isUserAnAdmin());

        // A later user goes into Developers instead, with the NewUser message, and is not an
        // administrator.
        OMApplet second = open("bob");
        assertArrayEquals(new String[] {"Developers"}, users.getUser("bob").getGroups());
        assertEquals("NewUser", ((WelcomeScreen) second.getPanel("WelcomeScreen")).msgType);
        assertEquals("Invalid License", closeMessage(second));
        assertFalse(second.isUserAnAdmin());
    }

    /** Puts an administrator with a build directory on the server, as the administrators would. */
    static void addAdministrator(String kbAddress, String name, String buildDir) throws Exception {
        // Both sides are written: the user's group list and the group's member list. The start-up
        // test shows that the server keeps both.
        User u = new User();
        u.setName(name);
        u.setGroups(new String[] {"Administrators"});
        u.setBuildDirectory(buildDir);
        UserManager um = new UserManager();
        um.setAddress(kbAddress);
        um.setUser(u);
        GroupManager gm = new GroupManager();
        gm.setAddress(kbAddress);
        Group admins = gm.getGroup("Administrators");
        // Replaces the existing member list with this one name.
        admins.setMembers(new String[] {name});
        gm.setGroup(admins);
    }

    /** Starts a user the administrators added, with a build directory, past the licence message. */
    OMApplet openAdmin(String name) throws Exception {
        // The administrator is added before the applet opens, so start-up already finds the build
        // directory.
        addAdministrator(kb.getAddress(), name, folder.getRoot().getPath());
        OMApplet applet = open(name);
        assertEquals("Invalid License", closeMessage(applet));
        return applet;
    }

    /**
     * Evaluates the condition on the event dispatch thread up to 400 times, 50 ms apart, which is
     * about 20 seconds. The last assert makes a timeout fail instead of passing silently.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400 && !onEdt(condition); i++)
            Thread.sleep(50);
        assertTrue(onEdt(condition));
    }

    @Test
    public void eachPanelOpensWithItsButtons() throws Exception {
        // A single UNIX build type, so the security tree later shows one operating system row with
        // one build type under it.
        BuildType bt = new BuildType();
        bt.setName("Debug");
        bt.setOperatingSystem("UNIX");
        BuildTypeManager btm = new BuildTypeManager();
        btm.setAddress(kb.getAddress());
        btm.setBuildType(bt);
        OMApplet a = openAdmin("dave");
        // The build directory from the administrator record reaches the button panel.
        assertEquals(folder.getRoot().getPath(), onEdt(() -> a.getButtonPanel().getBuildDir()));
        // Pairs of a menu path and the panel label that the path must open.
        String[][] menu = {{"Development|Set Build Directory", "WorkingDirDetail"},
            {"Development|Setup Build", "ProjectTargetSelection"}, {"Development|Build Jobs", "TaskListSelection"},
            {"Development|Reports", "ReportSelection"}, {"Administration|Manage Projects", "SearchPathSelection"},
            {"Administration|Convert Search Paths", "SearchPathConversionDetail"},
            {"Administration|Build Types", "BuildTypeSelection"}, {"Administration|Users", "UserSelection"},
            {"Administration|Groups", "GroupSelection"}, {"Information|About", "AboutScreen"}};
        for (String[] entry : menu) {
            // After setPanel, the panel must be current, showing, and the button panel's current
            // panel as well.
            assertTrue(entry[0], onEdt(() -> {
                a.getMenuPanel().setPanel(entry[0]);
                OMAbstractPanel p = a.getPanel(entry[1]);
                return a.getCurrentPanel() == p && p.isShowing() && a.getButtonPanel().currentPanel == p;
            }));
            if (entry[1].equals("GroupSelection")) {
                // Group Management is not licensed: the panel says so once it has read the groups.
                waitFor(() -> a.msgbox.isVisible());
                assertEquals("Upgrade to  Enterprise", closeMessage(a));
            }
        }
        // Fetched before the table below, so that its readiness checks can refer to these panels.
        UserDetail user = (UserDetail) a.getPanel("UserDetail");
        UserGroupDetail members = (UserGroupDetail) a.getPanel("UserGroupDetail");
        OMTreeTable rights = ((SecurityDetail) a.getPanel("SecurityDetail")).btTreeTable;
        // Each detail panel as its caller opens it, and a sign that it has read its data.
        Object[][] details = {
            {"UserDetail", (Callable<Object>) () -> {
                ((UserSelection) a.getPanel("UserSelection")).ManageUser(users.getUser("dave"));
                return null; }, (Callable<Boolean>) () -> user.userGroupsListModel.size() == 1},
            {"UserGroupDetail", (Callable<Object>) () -> {
                ((GroupSelection) a.getPanel("GroupSelection")).ManageUsers(groups.getGroup("Developers"));
                return null; }, (Callable<Boolean>) () -> members.allUsersListModel.size() == 1},
            {"SecurityDetail", (Callable<Object>) () -> {
                ((GroupSelection) a.getPanel("GroupSelection")).ManageSecurity(groups.getGroup("Developers"));
                return null; }, (Callable<Boolean>) () -> rights.getRowCount() == 1},
            {"DependencyComparison", (Callable<Object>) () -> {
                a.showPanel("DependencyComparison", true);
                return null; }, null},
            {"DSWConversionDetail", (Callable<Object>) () -> {
                a.showPanel("DSWConversionDetail", true);
                return null; }, null},
            {"BrowseDirectories", (Callable<Object>) () -> {
                ((DSWConversionDetail) a.getPanel("DSWConversionDetail")).BrowseBT.doClick();
                return null; }, null},
            {"TaskListDetail", (Callable<Object>) () -> {
                ((TaskListSelection) a.getPanel("TaskListSelection")).Add();
                return null; }, null},
            {"SearchPathDetail", (Callable<Object>) () -> {
                // An empty, unnamed search path with no paths. initAction is set to ADD before
                // setProject is called.
                SearchPath sp = new SearchPath();
                sp.Name = "";
                sp.Paths = new String[0];
                a.initAction = "ADD";
                ((SearchPathDetail) a.getPanel("SearchPathDetail")).setProject("P", sp, new Project[0], true);
                a.showPanel("SearchPathDetail");
                return null; }, null}};
        // Each entry holds the expected label, the call that opens the panel, and an optional
        // check that its data has arrived. dave is in one group, so UserDetail's group list
        // reaches size 1.
        for (Object[] detail : details) {
            // Runs the opening call; the cast is needed because the table holds Objects.
            onEdt((Callable<Object>) detail[1]);
            assertEquals(detail[0], onEdt(() -> a.getCurrentPanelLabel()));
            // An enabled back button is the sign that the panel has set up its buttons.
            waitFor(() -> enabledButtons(a).contains("back"));
            if (detail[2] != null)
                waitFor((Callable<Boolean>) detail[2]);
        }
        // The build type tree table: the operating system row opens on the build type.
        onEdt(() -> { rights.getTree().expandRow(0); return null; });
        // Expanding row 0 adds the Debug build type as a second row, with its name in column 1.
        waitFor(() -> rights.getRowCount() == 2);
        assertEquals("Debug", onEdt(() -> rights.getValueAt(1, 1)));
        // The button set SecurityDetail ends with.
        assertEquals("add,save,back", enabledButtons(a));
    }

    @Test
    public void buildDirectoryChosenInTheTreeIsStoredOnTheServer() throws Exception {
        // Creates builds/main inside the temporary folder.
        File dir = folder.newFolder("builds", "main");
        // carol is not on the server beforehand, so start-up adds her without a build directory.
        OMApplet a = open("carol");
        assertEquals("Invalid License", closeMessage(a));
        onEdt(() -> {
            a.getMenuPanel().setPanel("Development|Set Build Directory");
            WorkingDirDetail wd = (WorkingDirDetail) a.getPanel("WorkingDirDetail");
            wd.DirectoryTR.selectDirectory(dir.getPath());
            // Selecting the directory in the tree copies its path into the edit field and enables
            // save and undo.
            assertEquals(dir.getPath(), wd.WorkDirectoryEF.getText());
            assertEquals("save,undo", enabledButtons(a));
            // Pressing OMButton5 stores the directory on carol's user record and moves to the
            // About screen, as the following asserts check.
            a.getButtonPanel().OMButton5.doClick();
            return null;
        });
        assertEquals(dir.getPath(), users.getUser("carol").getBuildDirectory());
        assertEquals("AboutScreen", a.getCurrentPanelLabel());
        assertEquals(dir.getPath(), onEdt(() -> a.getButtonPanel().getBuildDir()));

        // A folder made after the tree read its parent is found there once Save creates it.
        File made = new File(folder.getRoot(), "builds/new/build-three");
        // made does not exist yet. Typing its path and pressing OMButton5 raises Create Build
        // Directory, and middleBT confirms, after which the tree selects the new folder.
        onEdt(() -> {
            a.getMenuPanel().setPanel("Development|Set Build Directory");
            WorkingDirDetail wd = (WorkingDirDetail) a.getPanel("WorkingDirDetail");
            wd.DirectoryTR.selectDirectory(dir.getPath());
            wd.WorkDirectoryEF.setText(made.getPath());
            a.getButtonPanel().OMButton5.doClick();
            assertEquals("Create Build Directory", a.msgbox.TitleST.getText());
            a.msgbox.middleBT.doClick();
            assertEquals(made.getPath(), wd.DirectoryTR.getSelectedDirectory());
            return null;
        });
        assertEquals(made.getPath(), users.getUser("carol").getBuildDirectory());

        // A second applet for carol reads the stored directory and opens on the About screen.
        OMApplet again = open("carol");
        assertEquals(made.getPath(), onEdt(() -> again.getButtonPanel().getBuildDir()));
        assertEquals("AboutScreen", again.getCurrentPanelLabel());
    }

    @Test
    public void menuSwitchesOnlyWhereThePanelsAllowIt() throws Exception {
        // erin has no build directory; the title of the start-up message is ignored.
        OMApplet a = open("erin");
        closeMessage(a);
        onEdt(() -> {
            // Without a build directory the Welcome screen only warns.
            a.getMenuPanel().setPanel("Administration|Users");
            assertEquals("WelcomeScreen", a.getCurrentPanelLabel());
            assertEquals("Menu Restriction", a.msgbox.TitleST.getText());
            a.msgbox.rightBT.doClick();

            // A new user leaving an unsaved build directory is held back.
            a.getMenuPanel().setPanel("Development|Set Build Directory");
            ((WorkingDirDetail) a.getPanel("WorkingDirDetail")).WorkDirectoryEF.setText(folder.getRoot().getPath());
            // Leaving with an unsaved directory keeps WorkingDirDetail current, remembers
            // AboutScreen as the cancelled target, shows Save Warning and does not count the menu
            // click.
            a.getMenuPanel().setPanel("Information|About");
            assertEquals("WorkingDirDetail", a.getCurrentPanelLabel());
            assertEquals("AboutScreen", a.getCancelledPanelName());
            assertEquals("Save Warning", a.msgbox.TitleST.getText());
            assertFalse(a.isMenuClicked());
            return null;
        });
    }

    @Test
    public void aboutScreenShowsTheVersion() throws Exception {
        // An administrator with a build directory starts on the About screen.
        OMApplet a = openAdmin("frank");
        AboutScreen about = (AboutScreen) a.getPanel("AboutScreen");
        assertEquals("AboutScreen", a.getCurrentPanelLabel());
        assertTrue(onEdt(() -> about.JLabel1.isShowing()));
        // The label's text is read directly, because it is already showing.
        assertEquals("Version 6.3", about.JLabel1.getText());
        assertEquals("6.3", a.getObjectVersionNumber());
    }
}
