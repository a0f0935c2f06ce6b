/*
 * Exercises the Manage Projects panels against a server started with no data, reusing the tree and
 * action helpers of BuildTypesTest and OMAppletTest. Results are checked through a ProjectManager
 * on the same server. The single test adds two projects and nests APP1's search path inside
 * APP2's. It then checks that nesting the other way is refused and that a renamed project's new
 * name cannot be added again. waitRead treats any live thread whose class name ends in
 * "RetrieveDataThread" as a read still in progress.
 */
package com.elvilix.client;

import static com.elvilix.client.BuildTypesTest.action;
import static com.elvilix.client.BuildTypesTest.select;
import static com.elvilix.client.BuildTypesTest.type;
import static com.elvilix.client.OMAppletTest.closeMessage;
import static com.elvilix.client.OMAppletTest.enabledButtons;
import static com.elvilix.client.OMAppletTest.onEdt;
import static com.elvilix.client.OMAppletTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import appletviewer.AppletViewer;
import com.elvilix.generated.ProjectManager;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import kbserver.KBServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Projects and their search paths from Administration, Manage Projects. */
public class ManageProjectsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    KBServer kb;
    JFrame frame;
    OMApplet a;
    SearchPathSelection sps;
    SearchPathDetail spd;
    ProjectManager pm = new ProjectManager();

    @Before
    public void start() throws Exception {
        // A null data folder starts the server with no seeded files.
        kb = KBServer.start(0, null);
        pm.setAddress(kb.getAddress());
        OMAppletTest.addAdministrator(kb.getAddress(), "dev", folder.getRoot().getPath());
    }

    @After
    public void stop() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
        kb.stop();
    }

    /** Waits until the panel is shown and has read its data. */
    void waitRead(OMAbstractPanel panel) throws Exception {
        waitFor(() -> a.getCurrentPanel() == panel && Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getName().endsWith("RetrieveDataThread")));
    }

    /** Names a new project on the -- Add Project -- entry; its search path opens in the detail panel. */
    void addProject(String name) throws Exception {
        select(sps.OMTree1, "root|" + SearchPathSelection.ADD_MSG);
        action(sps, OMAbstractPanel.ADD);
        type(sps.OMTree1, name);
        // Naming the project opens its search path in the detail panel, so the test waits for that
        // panel's read.
        waitRead(spd);
    }

    /** Inserts the search path with this key as a nested search path. */
    void insert(String key) throws Exception {
        select(spd.OMTree1, key);
        // AddSearchPathBT inserts the selected search path into the one being edited.
        onEdt(() -> { spd.AddSearchPathBT.doClick(); return null; });
    }

    @Test
    public void aProjectOnAnEmptyServerGetsANestedSearchPath() throws Exception {
        AppletViewer viewer = new AppletViewer(new String[] {"KBAddress=" + kb.getAddress(), "User=dev"});
        SwingUtilities.invokeAndWait(() -> frame = viewer.open(a = new OMApplet()));
        assertEquals("Invalid License", closeMessage(a));
        sps = (SearchPathSelection) a.getPanel("SearchPathSelection");
        spd = (SearchPathDetail) a.getPanel("SearchPathDetail");
        onEdt(() -> { a.getMenuPanel().setPanel("Administration|Manage Projects"); return null; });
        waitRead(sps);

        // The name is typed as "app1", but ProjectManager finds the project as "APP1" and the tree
        // shows it that way.
        addProject("app1");
        // enabledButtons gives the enabled button names comma-joined; only add, save and back are
        // enabled here.
        assertEquals("add,save,back", enabledButtons(a));
        action(spd, OMAbstractPanel.SAVE);
        action(spd, OMAbstractPanel.BACK);
        waitRead(sps);
        addProject("app2");
        insert("root|APP1|DEVELOPMENT");
        action(spd, OMAbstractPanel.SAVE);
        action(spd, OMAbstractPanel.BACK);
        // APP2's first search path holds "*." and then an entry starting with '#' that names
        // APP1's DEVELOPMENT path, which is the nested reference.
        assertArrayEquals(new String[] {"*.", "#\"APP1\" \"DEVELOPMENT\""},
                pm.getProject("APP2").getSearchPaths()[0].getPaths());
        assertEquals("DEVELOPMENT", pm.getProject("APP1").getSearchPaths()[0].getName());

        // APP1's search path may not nest APP2's, which holds it.
        waitRead(sps);
        select(sps.OMTree1, "root|APP1|DEVELOPMENT");
        action(sps, OMAbstractPanel.EDIT);
        waitRead(spd);
        // APP2's path already contains APP1's, so inserting it here is refused with a restriction
        // message.
        insert("root|APP2|DEVELOPMENT");
        assertEquals("Reusable Search Path Restriction", onEdt(() -> a.msgbox.TitleST.getText()));
        closeMessage(a);
        action(spd, OMAbstractPanel.BACK);

        // Renamed, the project's name stays taken.
        waitRead(sps);
        select(sps.OMTree1, "root|APP2");
        action(sps, OMAbstractPanel.EDIT);
        type(sps.OMTree1, "app3");
        select(sps.OMTree1, "root|" + SearchPathSelection.ADD_MSG);
        action(sps, OMAbstractPanel.ADD);
        type(sps.OMTree1, "app3");
        assertEquals("Duplicate Warning", onEdt(() -> a.msgbox.TitleST.getText()));
        // The add under the name "app3" is refused as a duplicate, so the renamed APP3 still has
        // its single search path.
        assertEquals(1, pm.getProject("APP3").getSearchPaths().length);
    }
}
