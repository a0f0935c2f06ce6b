/*
 * Each test builds a server holding two projects and a Windows build type Console, whose Compile
 * task has a .c rule, adds administrator dev with the temporary folder as build directory, opens
 * the applet and lands on Setup Build Detail for Alpha|MAIN. The tests drive ProjectTargetDetail,
 * TargetDetail, DependencyComparison and DSWConversionDetail on the event dispatch thread. They
 * write and read .tgt files in the build directory through Castor with the applet's own mapping,
 * and check the task lists stored on the server. Because the lists and trees fill after a panel
 * opens, the helpers poll with waitFor before acting.
 */
package com.elvilix.client;

import static com.elvilix.client.OMAppletTest.closeMessage;
import static com.elvilix.client.OMAppletTest.onEdt;
import static com.elvilix.client.OMAppletTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import appletviewer.AppletViewer;
import com.elvilix.generated.BuildTask;
import com.elvilix.generated.BuildType;
import com.elvilix.generated.BuildTypeManager;
import com.elvilix.generated.Option;
import com.elvilix.generated.OptionGroup;
import com.elvilix.generated.Project;
import com.elvilix.generated.ProjectManager;
import com.elvilix.generated.SearchPath;
import com.elvilix.generated.Task;
import com.elvilix.generated.TaskList;
import com.elvilix.generated.TaskListManager;
import com.elvilix.generated.User;
import com.elvilix.integration.Dependency;
import com.elvilix.integration.OMDependency;
import com.elvilix.integration.OMTarget;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.nio.file.Files;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import kbserver.KBServer;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.InputSource;

/**
 * Setup Build Detail: targets added, edited, copied and deleted through the Target Detail panel, built here,
 * compared and converted from Microsoft project files.
 */
public class TargetDetailTest {
    /**
     * The build directory of dev; target files are written and read here.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set up in start and used by every helper; ptd and td are the two panels most tests drive.
     */
    KBServer kb;
    JFrame frame;
    OMApplet a;
    ProjectTargetDetail ptd;
    TargetDetail td;

    @Before
    public void start() throws Exception {
        kb = KBServer.start(0, null);
        ProjectManager pm = new ProjectManager();
        pm.setAddress(kb.getAddress());
        // Alpha with search path MAIN and Beta with SRC. Each search path lists "*." and "sub".
        for (String[] names : new String[][] {{"Alpha", "MAIN"}, {"Beta", "SRC"}}) {
            SearchPath sp = new SearchPath();
            sp.setName(names[1]);
            sp.setPaths(new String[] {"*.", "sub"});
            Project p = new Project();
            p.setName(names[0]);
            p.setSearchPaths(new SearchPath[] {sp});
            pm.setProject(p);
        }

        // Console: Compile, whose rule for .c files offers -g and -O<level>, then Link.
        Option g = new Option();
        g.setFlag("-g");
        Option o = new Option();
        o.setFlag("-O");
        // Only -O is given type 0x02. The Add test later gives -O's option row a parameter.
        o.setType(0x02);
        OptionGroup og = new OptionGroup();
        og.setGroupName("Compiler");
        og.setOptions(new Option[] {g, o});
        // Qualified by package, because org.junit.Rule is also imported.
        com.elvilix.generated.Rule r = new com.elvilix.generated.Rule();
        r.setParentBuildTask("Compile");
        // The rule covers .c and .cpp sources under Compile, so main.c added under Compile offers
        // the two options of the Compiler group.
        r.setSourceExts(".c .cpp");
        r.OptionGroup = og;
        BuildTask compile = new BuildTask();
        compile.setName("Compile");
        BuildTask link = new BuildTask();
        link.setName("Link");
        BuildType bt = new BuildType();
        bt.setName("Console");
        bt.setOperatingSystem("Windows");
        bt.setBuildTasks(new BuildTask[] {compile, link});
        bt.setRules(new com.elvilix.generated.Rule[] {r});
        BuildTypeManager btm = new BuildTypeManager();
        btm.setAddress(kb.getAddress());
        btm.setBuildType(bt);

        // dev's build directory is the temporary folder, so the applet reads and writes targets
        // there.
        OMAppletTest.addAdministrator(kb.getAddress(), "dev", folder.getRoot().getPath());

        AppletViewer viewer = new AppletViewer(new String[] {"KBAddress=" + kb.getAddress(), "User=dev",
                "HTMLServer=http://localhost/elvilix/index.html"});
        // frame and a are fields, so the lambda can assign them directly.
        SwingUtilities.invokeAndWait(() -> frame = viewer.open(a = new OMApplet()));
        assertEquals("Invalid License", closeMessage(a));
        ptd = (ProjectTargetDetail) a.getPanel("ProjectTargetDetail");
        td = (TargetDetail) a.getPanel("TargetDetail");
        // Setup Build first, then Alpha|MAIN. With no target files the list has one row; each
        // target file adds one, and the first target appears at row 1.
        onEdt(() -> { a.getMenuPanel().setPanel("Development|Setup Build"); return null; });
        openSearchPath("root|Alpha|MAIN", 1);
    }

    /** Setup Build: the project's search path, then its targets. */
    void openSearchPath(String key, int rows) throws Exception {
        ProjectTargetSelection pts = (ProjectTargetSelection) a.getPanel("ProjectTargetSelection");
        // The tree fills after the panel shows, so this waits for the node and for the tree to be
        // enabled.
        waitFor(() -> a.getCurrentPanel() == pts && pts.OMTree1.getNode(key) != null && pts.OMTree1.isEnabled());
        onEdt(() -> {
            DefaultMutableTreeNode node = pts.OMTree1.getNode(key);
            // The parent is expanded first so that the node has a visible row to select.
            pts.OMTree1.expandPath(new TreePath(((DefaultMutableTreeNode) node.getParent()).getPath()));
            pts.OMTree1.setSelectionPath(new TreePath(node.getPath()));
            // EDIT with the search path selected opens Setup Build Detail, whose list waitTargets
            // then waits for.
            pts.panelAction(OMAbstractPanel.EDIT);
            return null;
        });
        waitTargets(rows);
    }

    @After
    public void stop() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
        kb.stop();
    }

    void waitTargets(int rows) throws Exception {
        // The list is ready when its panel is current, the row count matches, no conversion is
        // running and a row is selected.
        waitFor(() -> a.getCurrentPanel() == ptd && ptd.targetModel.getRowCount() == rows && !ptd.isConverting
                && ptd.TargetNameTBL.getSelectedRow() >= 0);
    }

    /** Chooses a row of Setup Build Detail's list and presses a button. */
    void onTarget(int row, int button) throws Exception {
        onEdt(() -> {
            // The selection is made before panelAction, because the action works on the selected
            // row.
            ptd.TargetNameTBL.setRowSelectionInterval(row, row);
            ptd.panelAction(button);
            return null;
        });
        // Every button passed to onTarget is expected to open Target Detail.
        assertEquals("TargetDetail", onEdt(() -> a.getCurrentPanelLabel()));
    }

    /** Chooses the tree row showing the text in the given column. */
    void chooseRow(String text, int column) throws Exception {
        // Selects the first row whose given column shows the text, polling until that row appears.
        waitFor(() -> {
            for (int i = 0; i < td.TgtTree.getRowCount(); i++)
                if (text.equals(td.TgtTree.getValueAt(i, column))) {
                    td.TgtTree.setRowSelectionInterval(i, i);
                    return true;
                }
            return false;
        });
    }

    /** Adds a dependency under a task by typing its name into the new row. */
    void addDependency(String task, String name) throws Exception {
        // With the task row selected, ADD starts editing a new dependency row under it. Typing the
        // name and calling stopCellEditing commits it, and the new row is then selected.
        chooseRow(task, TargetTreeTableModel.TARGET_COL);
        onEdt(() -> { td.panelAction(OMAbstractPanel.ADD); return null; });
        waitFor(() -> td.TgtTree.isEditing());
        onEdt(() -> {
            ((JTextField) td.TgtTree.getEditorComponent()).setText(name);
            td.TgtTree.getCellEditor().stopCellEditing();
            return null;
        });
        chooseRow(name, TargetTreeTableModel.DEPENDENCY_COL);
    }

    /** Writes a target file into the build directory and reads the list again. */
    void writeAndReload(OMTarget t, String file, int rows) throws Exception {
        // The file name may hold a subfolder, as in "sub/lib.tgt". The applet's own mapping makes
        // the file match what the applet reads.
        FileWriter w = new FileWriter(new File(folder.getRoot(), file));
        Marshaller m = new Marshaller(w);
        m.setMapping(a.mapping);
        m.marshal(t);
        w.close();
        onEdt(() -> { a.showPanel("ProjectTargetDetail", true); return null; });
        waitTargets(rows);
    }

    /**
     * A target of Alpha, built for Windows with Console; the target name and the file name are set
     * separately.
     */
    static OMTarget target(String name, String file) {
        OMTarget t = new OMTarget();
        t.setName(name);
        t.setTargetName(file);
        t.setProject("Alpha");
        t.setOSPlatform("Windows");
        t.setBuildType("Console");
        return t;
    }

    OMTarget read(String file) throws Exception {
        // Reads the file back with the same mapping the applet writes it with.
        return (OMTarget) new Unmarshaller(a.mapping).unmarshal(new InputSource(new FileReader(new File(folder.getRoot(), file))));
    }

    @Test
    public void targetIsAddedEditedCopiedAndDeleted() throws Exception {
        // Add: a name, the build type, a dependency of Compile with -O3 and -g.
        onTarget(0, OMAbstractPanel.ADD);
        onEdt(() -> {
            td.TargetNameEF.setText("app.exe");
            td.BuildTypeCB.setSelectedItem("Console");
            return null;
        });
        addDependency("Compile", "main.c");
        // The rule's two options: -g in row 0 and -O in row 1.
        assertEquals(2, (int) onEdt(() -> td.optionsModel.getRowCount()));
        onEdt(() -> {
            // Turns on -g, gives -O the parameter 3 and turns it on. SAVE writes the file named
            // after the target, so app.exe becomes app.exe.tgt.
            td.optionsModel.setValueAt(true, 0, td.optionsModel.USE_FLAG);
            td.optionsModel.setValueAt("3", 1, td.optionsModel.PARAM);
            td.optionsModel.setValueAt(true, 1, td.optionsModel.USE_FLAG);
            td.panelAction(OMAbstractPanel.SAVE);
            return null;
        });
        OMTarget saved = read("app.exe.tgt");
        assertEquals("app.exe", saved.getName());
        assertEquals("Console", saved.getBuildType());
        // A dependency prints as its task, a colon, two spaces and its name.
        assertEquals("Compile:  main.c", saved.getDepends()[0].toString());
        assertEquals(2, saved.getDepends()[0].getOptions().length);
        assertEquals("3", saved.getDepends()[0].getOptions()[1].getParameter());
        onEdt(() -> { td.panelAction(OMAbstractPanel.BACK); return null; });
        // After BACK the list has two rows, with the new target at row 1.
        waitTargets(2);
        assertEquals("app.exe", onEdt(() -> ptd.targetModel.getTargetAt(1).getName()));

        // Edit: another file name, and -g taken out of the dependency's flags with -Wall typed in.
        onTarget(1, OMAbstractPanel.EDIT);
        chooseRow("main.c", TargetTreeTableModel.DEPENDENCY_COL);
        // The flags column shows the chosen options in rule order, with -O joined to its parameter
        // 3.
        assertEquals("-g -O3", onEdt(() -> td.TgtTree.getValueAt(td.TgtTree.getSelectedRow(), TargetTreeTableModel.FLAGS_COL)));
        onEdt(() -> {
            // Replacing the flags with "-O3 -Wall" drops -g. Changing the file to app.tgt makes
            // the save remove app.exe.tgt.
            td.TgtTree.setValueAt("-O3 -Wall", td.TgtTree.getSelectedRow(), TargetTreeTableModel.FLAGS_COL);
            td.TargetFileEF.setText("app.tgt");
            td.panelAction(OMAbstractPanel.SAVE);
            td.panelAction(OMAbstractPanel.BACK);
            return null;
        });
        assertFalse(new File(folder.getRoot(), "app.exe.tgt").exists());
        OMTarget edited = read("app.tgt");
        Option[] options = edited.getDepends()[0].getOptions();
        // -O is stored without its parameter. -Wall, which the rule does not offer, is also kept
        // among the custom options.
        assertEquals("-O -Wall", options[0].getFlag() + " " + options[1].getFlag());
        assertEquals("-Wall", ((Option) edited.getDepends()[0].getCustomOptions().elementAt(0)).getFlag());
        waitTargets(2);

        // Copy: the copy gets a new name and file; saving it lists it.
        onTarget(1, OMAbstractPanel.COPY);
        // The copy's name gets " - 1" before the extension, and so does its file, giving app -
        // 1.tgt.
        assertEquals("app - 1.exe", onEdt(() -> td.TargetNameEF.getText()));
        onEdt(() -> {
            td.panelAction(OMAbstractPanel.SAVE);
            td.panelAction(OMAbstractPanel.BACK);
            return null;
        });
        assertEquals("Compile:  main.c", read("app - 1.tgt").getDepends()[0].toString());
        waitTargets(3);

        // Delete the copy: its file goes.
        onEdt(() -> {
            ptd.TargetNameTBL.setRowSelectionInterval(2, 2);
            ptd.panelAction(OMAbstractPanel.DELETE);
            // middleBT confirms the deletion.
            a.msgbox.middleBT.doClick();
            return null;
        });
        assertFalse(new File(folder.getRoot(), "app - 1.tgt").exists());
        assertTrue(new File(folder.getRoot(), "app.tgt").exists());

        // The list read again from the build directory shows the target.
        onEdt(() -> { a.showPanel("ProjectTargetDetail", true); return null; });
        waitTargets(2);
        assertEquals("app.exe", onEdt(() -> ptd.targetModel.getTargetAt(1).getName()));
    }

    @Test
    public void savingOverAnotherTargetAsksAndReplacesIt() throws Exception {
        // An existing target app.exe in its own file, app.exe.tgt.
        OMTarget old = target("app.exe", "app.exe.tgt");
        old.setVersion("6.3");
        writeAndReload(old, old.getTargetName(), 2);
        onTarget(0, OMAbstractPanel.ADD);
        onEdt(() -> {
            // A new target with the same name in another file. Saving asks Replace Target and
            // leaves the old file in place until the answer.
            td.TargetNameEF.setText("app.exe");
            td.TargetFileEF.setText("other.tgt");
            td.BuildTypeCB.setSelectedItem("Console");
            td.panelAction(OMAbstractPanel.SAVE);
            return null;
        });
        assertEquals("Replace Target", onEdt(() -> a.msgbox.TitleST.getText()));
        assertTrue(new File(folder.getRoot(), "app.exe.tgt").exists());
        onEdt(() -> {
            // Confirming removes app.exe.tgt and writes other.tgt, so the list still has two rows.
            a.msgbox.middleBT.doClick();
            td.panelAction(OMAbstractPanel.BACK);
            return null;
        });
        assertFalse(new File(folder.getRoot(), "app.exe.tgt").exists());
        assertEquals("app.exe", read("other.tgt").getName());
        waitTargets(2);
        assertEquals("other.tgt", onEdt(() -> ptd.targetModel.getTargetAt(1).getTargetName()));
    }

    @Test
    public void oldTargetGetsItsDependenciesUnderBuildTasksWhenSaved() throws Exception {
        // As the Microsoft project conversion writes them: no version, dependencies without a task.
        OMTarget old = target("lib.dll", "lib.tgt");
        // util.c has no task; lib.def names Link.
        Dependency c = new Dependency();
        c.setName("util.c");
        Dependency def = new Dependency();
        def.setName("lib.def");
        def.setTaskName("Link");
        old.setDependencies(new Dependency[] {c, def});
        writeAndReload(old, old.getTargetName(), 2);
        onTarget(1, OMAbstractPanel.EDIT);
        // Both rows appear in the tree. The saved file shows util.c placed under Compile, the
        // parent task of the .c rule.
        chooseRow("util.c", TargetTreeTableModel.DEPENDENCY_COL);
        chooseRow("lib.def", TargetTreeTableModel.DEPENDENCY_COL);

        // A dependency row left empty, then one named, under Link.
        chooseRow("Link", TargetTreeTableModel.TARGET_COL);
        onEdt(() -> { td.panelAction(OMAbstractPanel.ADD); return null; });
        waitFor(() -> td.TgtTree.isEditing());
        // Cancelling leaves an empty dependency row, which the save does not write: only three
        // dependencies come back.
        onEdt(() -> { td.TgtTree.getCellEditor().cancelCellEditing(); return null; });
        addDependency("Link", "extra.lib");
        onEdt(() -> { td.panelAction(OMAbstractPanel.SAVE); return null; });

        OMTarget saved = read("lib.tgt");
        // Saving stamps version 6.3 and moves every dependency into depends, leaving the
        // dependencies field null.
        assertEquals("6.3", saved.getVersion());
        assertEquals(null, saved.getDependencies());
        String deps = "";
        for (int i = 0; i < saved.getDepends().length; i++)
            deps += saved.getDepends()[i] + ";";
        assertEquals("Compile:  util.c;Link:  lib.def;Link:  extra.lib;", deps);
    }

    @Test
    public void targetsInASubfolderAndConvertedOldTargetsKeepTheirSlashes() throws Exception {
        // A 5.x target in the build directory is converted when the list is read; lib.tgt lies in sub/.
        File dir = folder.getRoot();
        // A 5.x target written as plain text, one "key|value" pair per line, in the build
        // directory's root.
        Files.write(new File(dir, "old.tgt").toPath(),
                "Name|old.exe\nProject|Alpha\nOSPlatform|Windows\nBuildType|Console\nDependency|old.c\n".getBytes());
        folder.newFolder("sub");
        OMTarget lib = target("lib.dll", "lib.tgt");
        lib.setVersion("6.3");
        // Three rows: the first row, old.exe and lib.dll from sub/lib.tgt.
        writeAndReload(lib, "sub/lib.tgt", 3);
        // The notice comes after the rows, as the search's last step.
        waitFor(() -> a.msgbox.isVisible());
        assertEquals("Target Conversion Alert", closeMessage(a));
        // The target file name keeps its subfolder and forward slash.
        assertEquals("sub/lib.tgt", onEdt(() -> ptd.targetModel.getTargetAt(1).getTargetName()));
        // The log joins the directory and the file name with "/", uses CRLF line ends, and says
        // old.tgt was renamed to old.tgt.50.
        String old = dir.getPath() + "/old.tgt";
        assertEquals(old + " in 5.0 format found in the local build directory.\r\n" + old + " renamed to " + old
                + ".50 and converted to " + old + " in 6.0 format.\r\n\r\n",
                new String(Files.readAllBytes(new File(dir, "tgtConversion.txt").toPath())));
    }

    @Test
    public void buildHereAsksForTheFlagsParameterThenStoresTheJobAndRunsIt() throws Exception {
        writeAndReload(target("app.exe", "app.tgt"), "app.tgt", 2);
        TaskListManager tlm = new TaskListManager();
        tlm.setAddress(kb.getAddress());
        onEdt(() -> {
            // Ticks the target in row 1 and the bldmake row. With bldmake's parameter column
            // empty, Execute only warns, and no task list is stored.
            ptd.targetModel.setValueAt(true, 1, 0);
            ptd.bldmakeModel.setValueAt(true, 0, 0);
            ptd.ExecuteBT.doClick();
            return null;
        });
        assertEquals("Flag Warning", closeMessage(a));
        assertNull(tlm.getTaskList("dev", "Alpha MAIN"));
        onEdt(() -> {
            // Once app.tgt is entered as the parameter, Execute stores a task list named after the
            // project and the search path, joined by a space.
            ptd.bldmakeModel.setValueAt("app.tgt", 0, 2);
            ptd.ExecuteBT.doClick();
            return null;
        });
        // bldmake gets the quoted project, the search path and -c with the file; om gets the same
        // file, all, and CFG=RELEASE by default.
        assertEquals("bldmake  \"Alpha\" \"MAIN\"  -c \"app.tgt\" \nom -c \"app.tgt\" all CFG=RELEASE\n",
                tlm.getTaskList("dev", "Alpha MAIN").getTasks()[0].getCommand());
    }

    @Test
    public void aSearchPathWithoutAStoredJobStartsFromTheDefaults() throws Exception {
        // Alpha|MAIN's stored job builds Debug, with a flag of each command and a define the tables don't list.
        Task task = new Task();
        task.setMachine("My Computer");
        // -k is an extra bldmake flag, -j an extra om flag, MODE=x a define, and CFG=DEBUG selects
        // Debug.
        task.setCommand("bldmake  \"Alpha\" \"MAIN\"   -k\nom  -j all MODE=x CFG=DEBUG\n");
        TaskList job = new TaskList();
        job.setName("Alpha MAIN");
        job.setOwner("dev");
        job.setPublicBuild("n");
        job.setTasks(new Task[] {task});
        TaskListManager tlm = new TaskListManager();
        tlm.setAddress(kb.getAddress());
        tlm.setTaskList(job);
        // Going back and reopening makes the panel read the stored job.
        onEdt(() -> { ptd.panelAction(OMAbstractPanel.BACK); return null; });
        openSearchPath("root|Alpha|MAIN", 1);
        assertTrue(ptd.DebugRBT.isSelected());
        assertEquals("-k -j MODE=x", ptd.extraBldmakeFlags + " " + ptd.extraOMFlags + " " + ptd.extraOMDefines);

        onEdt(() -> { ptd.panelAction(OMAbstractPanel.BACK); return null; });
        // Beta|SRC has no stored job, so Release is selected, no extras remain, and the generated
        // script carries only the defaults.
        openSearchPath("root|Beta|SRC", 1);
        assertTrue(ptd.ReleaseRBT.isSelected());
        assertEquals("bldmake  \"Beta\" \"SRC\"  \nom  all CFG=RELEASE\n", onEdt(() -> ptd.generateScript("Beta SRC", "My Computer", "n")));
    }

    @Test
    public void comparedDependenciesAreSavedAndBackAsksNothingMore() throws Exception {
        // util.c twice in app: deleting it takes both.
        String[][] targets = {{"app.exe", "app.tgt", "main.c", "util.c", "util.c"}, {"lib.dll", "lib.tgt", "util.c"}};
        for (int i = 0; i < targets.length; i++) {
            OMTarget t = target(targets[i][0], targets[i][1]);
            t.setVersion("6.3");
            // Each target's dependencies are its entries after the name and the file name, all
            // under Compile.
            OMDependency[] deps = new OMDependency[targets[i].length - 2];
            for (int j = 0; j < deps.length; j++) {
                deps[j] = new OMDependency();
                deps[j].setName(targets[i][j + 2]);
                deps[j].setParentBuildTask("Compile");
            }
            t.setDepends(deps);
            // Each target written adds a row, giving two rows and then three.
            writeAndReload(t, t.getTargetName(), i + 2);
        }
        DependencyComparison dc = (DependencyComparison) a.getPanel("DependencyComparison");
        onEdt(() -> {
            // Rows 1 and 2 select both targets.
            ptd.TargetNameTBL.setRowSelectionInterval(1, 2);
            ptd.buttonStatus(); // as the mouse's release does: two targets turn Compare on
            ptd.CompareBT.doClick();
            return null;
        });
        assertEquals("DependencyComparison", onEdt(() -> a.getCurrentPanelLabel()));
        onEdt(() -> {
            // Deleting util.c from the first target's list removes both copies. The save leaves
            // app.tgt with main.c alone, and BACK returns without a message.
            dc.TargetOneLST.setSelectedValue("Compile:  util.c", false);
            dc.panelAction(OMAbstractPanel.DELETE);
            dc.panelAction(OMAbstractPanel.SAVE);
            dc.panelAction(OMAbstractPanel.BACK);
            return null;
        });
        assertEquals("Compile:  main.c 1", read("app.tgt").getDepends()[0] + " " + read("app.tgt").getDepends().length);
        assertFalse(a.msgbox.isVisible());
        assertEquals("ProjectTargetDetail", onEdt(() -> a.getCurrentPanelLabel()));
    }

    @Test
    public void convertedProjectIsSavedAndANewConversionStartsEmpty() throws Exception {
        // A minimal project file with one Release|Win32 configuration.
        File vcproj = folder.newFile("calc.vcproj");
        Files.write(vcproj.toPath(), ("<VisualStudioProject\n\tName=\"calc\"\n\tKeyword=\"Win32Proj\">\n\t<Configurations>\n"
                + "\t\t<Configuration Name=\"Release|Win32\">\n\t\t</Configuration>\n\t</Configurations>\n</VisualStudioProject>\n").getBytes());
        // A workspace whose one project file is not there.
        File dsw = folder.newFile("broken.dsw");
        // A workspace naming gone.dsp, which does not exist.
        Files.write(dsw.toPath(), "Project: \"gone\"=.\\gone.dsp - Package Owner=<4>\n".getBytes());
        DSWConversionDetail conv = (DSWConversionDetail) a.getPanel("DSWConversionDetail");
        onEdt(() -> {
            // Opens the conversion panel from Setup Build Detail, then converts the project file
            // for Alpha.
            ptd.ConvertDswBT.doClick();
            conv.ProjectCB.setSelectedItem("Alpha");
            conv.DSWNameEF.setText(vcproj.getPath());
            conv.ConvertDswBT.doClick();
            return null;
        });
        assertEquals("Convert Targets", closeMessage(a));
        onEdt(() -> {
            // Gives row 0 the build type Console; the save writes calc.exe.tgt.
            conv.dspModel.setValueAt("Console", 0, 2);
            conv.panelAction(OMAbstractPanel.SAVE);
            return null;
        });
        assertEquals("calc.exe", read("calc.exe.tgt").getName());
        // Saved again: the converted row keeps its target name.
        onEdt(() -> {
            // Ticks row 0 and saves again, which rewrites the project file with a VCNMakeTool
            // entry.
            conv.dspModel.setValueAt(Boolean.TRUE, 0, 0);
            conv.panelAction(OMAbstractPanel.SAVE);
            return null;
        });
        String converted = new String(Files.readAllBytes(vcproj.toPath()));
        assertTrue(converted, converted.contains("VCNMakeTool"));

        onEdt(() -> {
            conv.DSWNameEF.setText(dsw.getPath());
            conv.ConvertDswBT.doClick();
            return null;
        });
        // The broken workspace reports Conversion Errors and leaves the table empty.
        assertEquals("Conversion Errors", closeMessage(a));
        assertEquals(0, (int) onEdt(() -> conv.dspModel.getRowCount()));
        // Saving with no rows only warns: the project file is unchanged, and no file with a
        // doubled .exe is written.
        onEdt(() -> { conv.panelAction(OMAbstractPanel.SAVE); return null; });
        assertEquals("Target Selection Warning", closeMessage(a));
        assertEquals(converted, new String(Files.readAllBytes(vcproj.toPath())));
        assertFalse(new File(folder.getRoot(), "calc.exe.exe.tgt").exists());
    }
}
