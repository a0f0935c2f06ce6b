/*
 * End-to-end tests of build jobs and reports. Before each test, a build agent and a Knowledge Base
 * server are started with port 0, and the server is given a data folder holding a machines list
 * and an impact index. After each test the viewer windows are closed, then the server and the
 * agent are stopped. Jobs and machines are put on the server directly through generated proxies.
 * The applet is driven on the event thread, and the tests check the files written, the logs stored
 * and the documents the applet asks to show.
 */
package com.elvilix.client;

import static com.elvilix.client.OMAppletTest.closeMessage;
import static com.elvilix.client.OMAppletTest.onEdt;
import static com.elvilix.client.OMAppletTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import appletviewer.AppletViewer;
import buildagent.BuildAgent;
import com.elvilix.generated.BuildMachine;
import com.elvilix.generated.BuildMachinesManager;
import com.elvilix.generated.Log;
import com.elvilix.generated.LogManager;
import com.elvilix.generated.ScriptExecutionManager;
import com.elvilix.generated.Task;
import com.elvilix.generated.TaskList;
import com.elvilix.generated.TaskListManager;
import com.elvilix.generated.User;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import kbserver.KBServer;
import org.apache.ftpserver.FtpServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import zoshost.ZosHost;

/** Build jobs run here, on a build machine agent and on the z/OS host; their reports. */
public class BuildJobsTest {
    /**
     * Gives each test fresh data, build and zos folders, which JUnit deletes after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    BuildAgent agent;
    KBServer kb;
    /**
     * The build directory given to alice; the first test expects relative paths in its commands to
     * land here.
     */
    File out;
    /**
     * Documents the applet asks to show, in the order asked, recorded by the overridden
     * showDocument instead of being opened.
     */
    List<String> shown = new ArrayList<>();
    List<JFrame> frames = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // Port 0 lets the agent take a free port; its real address is read back for machines.txt.
        agent = BuildAgent.start(0);
        File data = folder.newFolder("data");
        // One line per machine: build1 as UNIX at the agent's address, and localhost as zOS with
        // an empty last field.
        Files.write(new File(data, "machines.txt").toPath(),
                ("build1|UNIX|" + agent.getAddress() + "\nlocalhost|zOS|\n").getBytes());
        // One impact entry for alice; its four fields become the path segments of the impact
        // report address the last test expects.
        Files.write(new File(data, "impacts.txt").toPath(), "alice|Demo|SRC|2024-01-15 09_30_00\n".getBytes());
        kb = KBServer.start(0, data);
        out = folder.newFolder("build");
    }

    @After
    public void stop() throws Exception {
        // invokeAndWait blocks until the windows are disposed on the event thread, before the
        // servers they talk to are stopped.
        SwingUtilities.invokeAndWait(() -> frames.forEach(JFrame::dispose));
        kb.stop();
        agent.stop();
    }

    /** Starts the applet for alice, an administrator with a build directory, as the launcher does. */
    OMApplet open() throws Exception {
        return open("alice");
    }

    /** Puts alice on the server as an administrator and starts the applet for the user. */
    OMApplet open(String user) throws Exception {
        // alice is added as an administrator even when another user is opened, so bob's test has
        // an owner for its public job while bob himself gets no rights.
        OMAppletTest.addAdministrator(kb.getAddress(), "alice", out.getPath());
        AppletViewer viewer = new AppletViewer(new String[] {"KBAddress=" + kb.getAddress(), "User=" + user,
                "HTMLServer=http://localhost:8080/index.html"}) {
            // Records the address instead of opening it, so the assertions can read it from shown.
            public void showDocument(URL url, String target) {
                shown.add(url.toString());
            }
        };
        // A one-element array lets the lambda hand the applet back, since a lambda can only
        // capture effectively final locals.
        OMApplet[] applet = new OMApplet[1];
        SwingUtilities.invokeAndWait(() -> frames.add(viewer.open(applet[0] = new OMApplet())));
        // Dismisses the message the applet shows after opening; its title is not checked here.
        closeMessage(applet[0]);
        return applet[0];
    }

    <T extends com.idoox.soap.SOAPStub> T manager(T proxy) {
        // Points a generated proxy at this test's server and returns it with its own type, so
        // calls can be chained.
        proxy.setAddress(kb.getAddress());
        return proxy;
    }

    /**
     * Stores a private job owned by alice, with one task per command and every task on the same
     * machine, and returns it for later use.
     */
    TaskList job(String name, String machine, String... commands) throws Exception {
        TaskList tl = new TaskList();
        tl.Name = name;
        tl.Owner = "alice";
        tl.PublicBuild = "n";
        tl.Tasks = new Task[commands.length];
        for (int i = 0; i < commands.length; i++) {
            tl.Tasks[i] = new Task();
            tl.Tasks[i].Machine = machine;
            tl.Tasks[i].Command = commands[i];
        }
        manager(new TaskListManager()).setTaskList(tl);
        return tl;
    }

    BuildMachine register(String name) throws Exception {
        // Registers the machine as the setup tool does, then finds it in the server's list; an
        // AssertionError fails the test when it is not there.
        BuildMachineSetup.main(new String[] {kb.getAddress(), name});
        for (BuildMachine m : manager(new BuildMachinesManager()).getBuildMachines())
            if (m.getName().equals(name))
                return m;
        throw new AssertionError(name + " not registered");
    }

    String read(String name) throws Exception {
        // trim drops the line ending that echo writes.
        return new String(Files.readAllBytes(new File(out, name).toPath())).trim();
    }

    TaskListSelection jobs(OMApplet a) throws Exception {
        TaskListSelection panel = (TaskListSelection) a.getPanel("TaskListSelection");
        // The panel is fetched first and shown on the event thread, where Swing changes belong.
        onEdt(() -> { a.showPanel("TaskListSelection"); return null; });
        return panel;
    }

    @Test
    public void jobWithTwoTasksRunsOnMyComputer() throws Exception {
        job("twotasks", "My Computer", "echo one> one.txt", "echo two> two.txt");
        OMApplet a = open();
        TaskListSelection panel = jobs(a);
        // The tree fills in the background, so the test waits for the job's node before selecting
        // it.
        waitFor(() -> panel.OMTree1.getNode("root|My Builds|twotasks") != null);
        onEdt(() -> {
            select(panel.OMTree1, panel.OMTree1.getNode("root|My Builds|twotasks"));
            panel.Execute();
            return null;
        });
        // The script runs on another thread, so the test waits until both tasks have written their
        // files.
        waitFor(() -> new File(out, "one.txt").exists() && new File(out, "two.txt").exists());
        assertEquals("one", read("one.txt"));
        assertEquals("two", read("two.txt"));
        // Only the start of the log address is checked, because the DateTime part changes on every
        // run; the space in My Computer is encoded as %20.
        assertTrue(shown.get(0), shown.get(0).startsWith(
                "http://localhost:8080/elvilix/OMDisplayLog?BuildJobName=twotasks&Machine=My%20Computer&DateTime="));

        // The Delete key asks first, as the Delete button does.
        onEdt(() -> {
            // A Delete key press dispatched to the tree, with no modifiers.
            panel.OMTree1.dispatchEvent(new java.awt.event.KeyEvent(panel.OMTree1, java.awt.event.KeyEvent.KEY_PRESSED,
                    0, 0, java.awt.event.KeyEvent.VK_DELETE, java.awt.event.KeyEvent.CHAR_UNDEFINED));
            return null;
        });
        assertEquals("Delete Build Job", closeMessage(a));
        // Only the confirmation was closed, so the job is still on the server.
        assertEquals("twotasks", manager(new TaskListManager()).getTaskList("alice", "twotasks").getName());
    }

    @Test
    public void jobOnARegisteredMachineRunsThroughTheAgentBehindTheLicenceCheck() throws Exception {
        BuildMachine build1 = register("build1");
        // Absolute paths into out let the test read what the agent wrote; the first task writes
        // the ELVILIX_REMOTE variable, which the test expects to be YES on the agent.
        TaskList tl = job("remote", "build1", "echo $ELVILIX_REMOTE> " + out + "/r1.txt", "echo two> " + out + "/r2.txt");
        OMApplet a = open();
        TaskListSelection panel = jobs(a);
        // The licence lists no build server, so this is the check the loop below steps around.
        assertFalse(a.omServerInterface.isLicensedBuildServer("build1"));
        // Behind the check, each task runs as Execute runs it on a remote machine.
        for (Task t : tl.Tasks) {
            // This is the generated SOAP proxy, not the local runner in the integration package;
            // its address is the agent's URL.
            ScriptExecutionManager sem = new ScriptExecutionManager();
            sem.setAddress(build1.getURLString());
            sem.setScriptText(panel.constructTaskScript(t, build1, true));
            // Each task is queued on the applet's thread manager, which is how remote tasks run.
            a.getThreadManager().AddRunnable(new TaskListSelection.RemoteScriptRunnable(panel, a, sem));
        }
        waitFor(() -> new File(out, "r1.txt").exists() && new File(out, "r2.txt").exists());
        assertEquals("YES", read("r1.txt"));
        assertEquals("two", read("r2.txt"));
    }

    @Test
    public void aDeveloperWhoMayReadNoPublicJobIsToldSo() throws Exception {
        TaskList tl = new TaskList();
        tl.Name = "shared";
        tl.Owner = "alice";
        // A public job by alice gives Public Builds something that bob may not read.
        tl.PublicBuild = "y";
        manager(new TaskListManager()).setTaskList(tl);
        TaskListSelection panel = jobs(open("bob"));
        // The waitFor condition is the check: bob's own folder shows the no-jobs placeholder, and
        // Public Builds holds only the no-read-access node.
        waitFor(() -> panel.OMTree1.getNode("root|My Builds|" + TaskListSelection.NO_BUILD_JOBS) != null
                && Collections.list(panel.OMTree1.getNode("root|Public Builds").children()).toString()
                        .equals("[" + TaskListSelection.NO_READ_ACCESS + "]"));
    }

    /** Opens the node's folder and selects it, as a user clicks them. */
    static TreePath select(OMTree tree, DefaultMutableTreeNode node) {
        // The parent folder is expanded first, so the selected node can be seen and its bounds
        // taken.
        tree.expandPath(new TreePath(((DefaultMutableTreeNode) node.getParent()).getPath()));
        tree.setSelectionPath(new TreePath(node.getPath()));
        return tree.getSelectionPath();
    }

    static DefaultMutableTreeNode leaf(OMTree tree, Class<?> type) {
        // depthFirstEnumeration visits children before their parents, so the first match is the
        // deepest match on the first branch; null when no node holds that type.
        Enumeration<?> e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
        while (e.hasMoreElements()) {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
            if (type.isInstance(n.getUserObject()))
                return n;
        }
        return null;
    }

    @Test
    public void zosTaskSubmitsItsJclByFtpAndItsLogIsListedOpenedAndDeleted() throws Exception {
        File home = folder.newFolder("zos");
        // An FTP server standing in for the z/OS host on the fixed port 21, accepting zuser with
        // zpass and storing into home.
        FtpServer ftp = ZosHost.start(21, "zuser", "zpass", home);
        try {
            // machines.txt lists localhost as the zOS machine.
            register("localhost");
            TaskList tl = job("zjob_nightly_release", "localhost", "//ZJOB JOB\n//STEP1 EXEC PGM=IEFBR14\n//* STEP #1\n-t ALL\n/*");
            OMApplet a = open();
            TaskListSelection panel = jobs(a);
            // Behind the build server licence check, Execute hands the zOS tasks on to ExecuteZosBuilds.
            onEdt(() -> {
                // Sets the job and its zOS tasks as Execute would, then opens the logon box and
                // submits it in the same event-thread call.
                panel.executingTaskList = tl;
                panel.zosTasks = new Vector<>(List.of(tl.Tasks));
                panel.ExecuteZosBuilds();
                a.msgbox.UserIdEF.setText("zuser");
                a.msgbox.PasswordEF.setText("zpass");
                a.msgbox.middleBT.doClick();
                return null;
            });
            LogManager logs = manager(new LogManager());
            Log[] written = logs.getLogs("alice", false);
            // Exactly one log, whose first two events both report success.
            assertEquals(1, written.length);
            assertEquals("Success Success", written[0].LogEvents[0].Event + " " + written[0].LogEvents[1].Event);
            // The reply is the JCL handed back by get: the task's lines in 80-column records.
            assertTrue(written[0].LogEvents[1].Message.contains(String.format("%-80s//STEP1 ", "//ZJOB JOB")));
            // A # in the reply is stored as its code, once.
            assertTrue(written[0].LogEvents[1].Message.contains("//* STEP &#35;1 "));
            // The log arguments go before the line after the "-" lines, one option a record.
            String reply = written[0].LogEvents[1].Message.replace("&#34;", "\"");
            assertTrue(reply, reply.contains(String.format("%-80s/*", " -lm \"localhost\"")));
            // After the submit, nothing is left in the FTP home folder.
            assertEquals(0, home.list().length);

            ReportSelection reports = (ReportSelection) a.getPanel("ReportSelection");
            onEdt(() -> { a.showPanel("ReportSelection", false); return null; });
            reports.RetrieveData();
            String url = onEdt(() -> {
                TreePath path = select(reports.OMTree1, leaf(reports.OMTree1, ReportSelection.LogObject.class));
                Rectangle r = reports.OMTree1.getPathBounds(path);
                // Clears the address recorded when the job ran, so shown.get(0) is the one the
                // double click opens.
                shown.clear();
                // A click count of 2 inside the node's bounds opens the log.
                reports.OMTree1.dispatchEvent(new MouseEvent(reports.OMTree1, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 2, false));
                // panelAction(3), confirmed with the middle button, deletes the log, as the last
                // two assertions show.
                reports.panelAction(3);
                a.msgbox.middleBT.doClick();
                return shown.get(0);
            });
            assertTrue(url, url.startsWith("http://localhost:8080/elvilix/OMDisplayLog?BuildJobName=zjob_nightly_release&Machine=localhost&DateTime="));
            assertTrue(url, url.endsWith("&UserName=alice&PublicBuildJob=false"));
            // The log is gone from the server and from the report tree.
            assertEquals(0, logs.getLogs("alice", false).length);
            assertEquals(null, leaf(reports.OMTree1, ReportSelection.LogObject.class));
        } finally {
            // Stopping in finally frees port 21 for the next zOS test, even when an assertion
            // fails.
            ftp.stop();
        }
    }

    @Test
    public void zosBuildFromTheJobDetailAsksForTheLogonThenSubmits() throws Exception {
        FtpServer ftp = ZosHost.start(21, "zuser", "zpass", folder.newFolder("zos"));
        try {
            register("localhost");
            // The job starts on My Computer; the machine is switched to the zOS one in the detail
            // panel below.
            job("zjob", "My Computer", "echo local");
            OMApplet a = open();
            TaskListSelection jobs = jobs(a);
            waitFor(() -> jobs.OMTree1.getNode("root|My Builds|zjob") != null);
            TaskListDetail detail = (TaskListDetail) a.getPanel("TaskListDetail");
            // Expands the job's node, then panelAction(2) opens the job detail, which loads its
            // commands in the background.
            onEdt(() -> { jobs.OMTree1.Expand("root|My Builds", "zjob"); jobs.panelAction(2); return null; });
            waitFor(() -> onEdt(() -> detail.BuildCommandsMLE.getText().equals("echo local")));
            // Behind the build server licence checks, the machine list holds the zOS machine.
            onEdt(() -> {
                detail.BuildMachinesCB.addItem("localhost");
                detail.BuildMachinesCB.setSelectedItem("localhost");
                detail.BuildCommandsMLE.setText("//ZJOB JOB");
                // Submits with the machine and commands typed above, after the same logon box.
                detail.ExecuteZosBuild();
                a.msgbox.UserIdEF.setText("zuser");
                a.msgbox.PasswordEF.setText("zpass");
                a.msgbox.middleBT.doClick();
                return null;
            });
            // The stored log names the zOS machine chosen in the detail panel.
            assertEquals("localhost", manager(new LogManager()).getLogs("alice", false)[0].Machine);
        } finally {
            ftp.stop();
        }
    }

    @Test
    public void impactIndexFromTheDataFolderIsListedAndOpenedBehindTheLicenceCheck() throws Exception {
        OMApplet a = open();
        ReportSelection reports = (ReportSelection) a.getPanel("ReportSelection");
        onEdt(() -> { a.showPanel("ReportSelection", false); return null; });
        reports.RetrieveData();
        // The licence does not allow impact reports, so the steps below follow what RetrieveData
        // does after the check.
        assertFalse(reports.canViewImpact());
        // Behind the check, the user's reports are listed as RetrieveData lists them.
        onEdt(() -> {
            // Adds alice's reports from the impact index to the tree.
            reports.addImpactReports(reports.im.getImpactIndexNames(a.getUser()), false);
            select(reports.OMTree1, leaf(reports.OMTree1, ReportSelection.ImpactObject.class));
            // buttonStatus enables the impact buttons for the selected report before they are
            // clicked.
            reports.buttonStatus();
            reports.ImplosionBT.doClick();
            reports.ExplosionBT.doClick();
            return null;
        });
        // The expected base is the impact folder built from the impacts.txt fields for alice.
        String report = "http://localhost:8080/elvilix/impact/alice/Demo/SRC/2024-01-15 09_30_00";
        // Implosion shows that report's implosion page, then Explosion shows the report folder
        // itself, in that order.
        assertEquals(List.of(report + "/implosion.html", report), shown);
    }
}
