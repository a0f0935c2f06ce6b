/*
 * Tests two local client operations. The first writes a target to a file with Castor and
 * target-mapping.xml, then reads it back through the ProjectTargetDetail panel: first the header
 * scanned from the file's text, then the whole target. The second runs a script text on this
 * machine with ScriptExecutionManager. The server and applet in the first test are there only to
 * obtain the panel.
 */
package com.elvilix.integration;

import static org.junit.Assert.*;

import appletviewer.AppletViewer;
import com.elvilix.client.OMApplet;
import com.elvilix.client.ProjectTargetDetail;
import com.elvilix.generated.Option;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import javax.swing.SwingUtilities;
import kbserver.KBServer;
import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.xml.Marshaller;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LocalJobsTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void targetMarshalledAndReadBackByHeaderAndInFull() throws Exception {
        Mapping mapping = new Mapping();
        // The mapping is read from the test class path, so target-mapping.xml must be on it.
        mapping.loadMapping(getClass().getResource("/target-mapping.xml"));
        OMTarget t = new OMTarget();
        t.setVersion("6.3");
        t.setName("app.exe");
        t.setProject("Alpha");
        t.setTargetName("app.tgt");
        t.setOSPlatform("Windows");
        t.setBuildType("Console");
        OMDependency dep = new OMDependency();
        dep.setName("main.c");
        dep.setParentBuildTask("Compile");
        Option o = new Option();
        o.setFlag("-g");
        o.setType(3);
        dep.setOptions(new Option[] {o});
        t.setDepends(new OMDependency[] {dep});
        File file = dir.newFile("app.tgt");
        // The writer is closed before the file is read back, so the marshalled text is complete on
        // disk.
        try (FileWriter w = new FileWriter(file)) {
            Marshaller m = new Marshaller(w);
            m.setMapping(mapping);
            m.marshal(t);
        }

        // Read back as the target list does: the header scanned from the text, then in full.
        KBServer server = KBServer.start(0, null);
        OMApplet applet = new OMApplet();
        AppletViewer viewer = new AppletViewer(new String[] {"KBAddress=" + server.getAddress(), "User=admin"});
        SwingUtilities.invokeAndWait(() -> viewer.open(applet));
        ProjectTargetDetail list = (ProjectTargetDetail) applet.getPanel("ProjectTargetDetail");
        // The header is scanned from the file's whole text, decoded with the platform charset.
        OMTargetHeader header = list.getTgtHeader(new String(Files.readAllBytes(file.toPath())));
        // The six header fields are joined with spaces so that one assertion checks all of them.
        assertEquals("6.3 app.exe Alpha app.tgt Windows Console", header.getVersion() + " " + header.getName() + " "
                + header.getProject() + " " + header.getTargetName() + " " + header.getOSPlatform() + " " + header.getBuildType());
        // The full read needs the file's path, which scanning the text does not provide.
        header.setFullPathToTarget(file.getPath());
        OMTarget back = list.getFullTarget(header);
        server.stop();
        assertEquals(t, back);
        assertEquals("app.tgt", back.getTargetName());
        // A dependency prints as its parent build task, a colon, two spaces and its name.
        assertEquals("Compile:  main.c", back.getDepends()[0].toString());
        // The option's int type survives marshalling and reading back.
        assertEquals(3, back.getDepends()[0].getOptions()[0].getType());
    }

    @Test
    public void localScriptRunsAsOneScript() throws Exception {
        File sub = dir.newFolder("build");
        ScriptExecutionManager sem = new ScriptExecutionManager();
        // On Windows, cmd's cd needs /d to change the drive as well as the folder.
        boolean windows = System.getProperty("os.name").toLowerCase().startsWith("windows");
        // made.txt lands in the build folder only if both lines run in the same shell, so that the
        // cd still applies when echo runs.
        sem.setScript((windows ? "cd /d " : "cd ") + sub.getAbsolutePath() + "\necho done> made.txt\n");
        sem.runScript();
        // trim drops the line end and any space the shell writes after done.
        assertEquals("done", new String(Files.readAllBytes(new File(sub, "made.txt").toPath())).trim());
    }
}
