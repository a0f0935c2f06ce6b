/*
 * Drives the applet's Build Types panels on the Swing event thread, against a KB server seeded
 * with a compilers.txt. Results are checked through a separate BuildTypeManager pointed at the
 * same server. Helpers select tree nodes by pipe-separated keys, type names into in-place editors,
 * trigger panel actions and accept message boxes by title. waitRead polls until the selection
 * panel is current and none of its nested-class threads is running, which is taken to mean the
 * tree has been read again. The tests cover add, edit, copy, rename and delete of a build type,
 * rule deletion, duplicate names, and rules without a task.
 */
package com.elvilix.client;

import static com.elvilix.client.OMAppletTest.closeMessage;
import static com.elvilix.client.OMAppletTest.onEdt;
import static com.elvilix.client.OMAppletTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import appletviewer.AppletViewer;
import com.elvilix.generated.BuildTask;
import com.elvilix.generated.BuildType;
import com.elvilix.generated.BuildTypeManager;
import com.elvilix.generated.Group;
import com.elvilix.generated.User;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;
import kbserver.KBServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Build types added, edited, copied, renamed and deleted from the Build Types panel. */
public class BuildTypesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    KBServer kb;
    JFrame frame;
    OMApplet a;
    BuildTypeSelection bts;
    BuildTypeDetail btd;
    /**
     * start points this manager at the server's address, so assertions read what the applet saved
     * rather than what the UI shows.
     */
    BuildTypeManager btm = new BuildTypeManager();

    @Before
    public void start() throws Exception {
        File data = folder.newFolder("data");
        // Each line joins a compiler, an option group, a flag and a description with '|'. The rule
        // test later picks cl's /Zi and expects its description, "Debug information".
        Files.write(new File(data, "compilers.txt").toPath(),
                "cc|General|-c|Compile only\ncl|General|/c|Compile only\ncl|Debug|/Zi|Debug information\n".getBytes());
        // Port 0 lets the server pick a free port, and getAddress then gives the manager and the
        // applet the real one.
        kb = KBServer.start(0, data);
        btm.setAddress(kb.getAddress());
        // The user "dev", with the temporary folder as its path, is made known to the server
        // before the applet logs in as dev.
        OMAppletTest.addAdministrator(kb.getAddress(), "dev", folder.getRoot().getPath());
    }

    @After
    public void stop() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
        kb.stop();
    }

    /** Starts the applet past the licence message and opens Administration, Build Types. */
    void open() throws Exception {
        AppletViewer viewer = new AppletViewer(new String[] {"KBAddress=" + kb.getAddress(), "User=dev"});
        // The applet is created and the frame opened on the event thread; the lambda assigns both
        // fields.
        SwingUtilities.invokeAndWait(() -> frame = viewer.open(a = new OMApplet()));
        // The first message box must read "Invalid License"; closeMessage dismisses it and returns
        // its title.
        assertEquals("Invalid License", closeMessage(a));
        bts = (BuildTypeSelection) a.getPanel("BuildTypeSelection");
        btd = (BuildTypeDetail) a.getPanel("BuildTypeDetail");
        onEdt(() -> { a.getMenuPanel().setPanel("Administration|Build Types"); return null; });
        waitRead();
    }

    /** Waits until the build types panel is shown and has read the tree again. */
    void waitRead() throws Exception {
        // A thread counts as still reading when its class name starts with "BuildTypeSelection$",
        // meaning a nested or anonymous class of that panel. Both conditions must hold in the same
        // poll.
        waitFor(() -> a.getCurrentPanel() == bts && Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getName().startsWith(BuildTypeSelection.class.getName() + "$")));
    }

    /** The panel read again after Back selects the build type it was sent back to. */
    void waitSelected(String key) throws Exception {
        waitRead();
        assertEquals(bts.btTree.getNode(key), onEdt(() -> bts.btTree.getLastSelectedPathComponent()));
    }

    void assertNode(String key) throws Exception {
        // The node's text is the last key segment; for example "root|Windows|Console|Compile|.c ->
        // .obj (cl.sc)" expects ".c -> .obj (cl.sc)".
        assertEquals(key.substring(key.lastIndexOf('|') + 1), onEdt(() -> bts.btTree.getNode(key).toString()));
    }

    /** Selects the tree node with this key, as a click does. */
    static void select(OMTree tree, String key) throws Exception {
        onEdt(() -> {
            TreePath path = new TreePath(tree.getNode(key).getPath());
            // The parent is expanded first so the selected node is visible, as it would be after a
            // real click.
            tree.expandPath(path.getParentPath());
            tree.setSelectionPath(path);
            return null;
        });
    }

    /** Types the name into the tree's in-place editor and presses Enter. */
    static void type(OMTree tree, String text) throws Exception {
        // The in-place editor starts after the preceding action, so the test waits for it.
        // postActionEvent then fires the field's action listeners, as Enter does, which commits
        // the name.
        waitFor(() -> tree.isEditing());
        onEdt(() -> {
            EditorTextField field = ((OMTreeCellEditor) tree.getCellEditor()).getCellEditorTF();
            field.setText(text);
            field.postActionEvent();
            return null;
        });
    }

    /** Opens a new rule by a double click on the entry: the sources to .obj by cl. */
    void addRule(String key, String sources) throws Exception {
        select(btd.btTree, key);
        onEdt(() -> {
            Rectangle r = btd.btTree.getRowBounds(btd.btTree.getSelectionRows()[0]);
            // The click count of 2 makes this a double click, placed 2 pixels inside the selected
            // row. The three field sets that follow are meant for the rule editor this click
            // opens.
            btd.btTree.dispatchEvent(new MouseEvent(btd.btTree, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 2, false));
            btd.DependencyExtensionsMLE.setText(sources);
            btd.TargetFileExtensionEF.setText("obj");
            btd.CommandScriptToExecuteCB.setSelectedItem("cl");
            return null;
        });
    }

    static void action(OMAbstractPanel panel, int button) throws Exception {
        onEdt(() -> { panel.panelAction(button); return null; });
    }

    /**
     * The title is checked before the middle button is pressed; in these tests that button lets
     * the rename or delete go ahead.
     */
    void answer(String title) throws Exception {
        onEdt(() -> {
            assertEquals(title, a.msgbox.TitleST.getText());
            a.msgbox.middleBT.doClick();
            return null;
        });
    }

    @Test
    public void buildTypeIsAddedEditedCopiedRenamedAndDeleted() throws Exception {
        open();
        // Add: the Windows entry, named in place, opens the new build type in its detail panel.
        select(bts.btTree, "root|Windows|-- Add Windows Build Type --");
        // ADD on the Windows add entry starts in-place naming, and committing "Console" switches
        // to the detail panel.
        action(bts, OMAbstractPanel.ADD);
        type(bts.btTree, "Console");
        assertEquals("BuildTypeDetail", onEdt(() -> a.getCurrentPanelLabel()));
        assertEquals("Console", btm.getBuildType("Windows", "Console").getName());

        // A build task with an option group holding -DDEBUG.
        select(btd.btTree, "root|Console|<Add Build Task>");
        action(btd, OMAbstractPanel.EDIT);
        type(btd.btTree, "Compile");
        select(btd.btTree, "root|Console|Compile|Option Groups|<Add Option Group>");
        action(btd, OMAbstractPanel.EDIT);
        type(btd.btTree, "Debug");
        select(btd.btTree, "root|Console|Compile|Option Groups|Debug");
        onEdt(() -> {
            // AddFlagBT adds a table row and starts editing it; stopCellEditing commits "-DDEBUG"
            // into the row.
            btd.AddFlagBT.doClick();
            ((JTextField) btd.optionsTBL.getEditorComponent()).setText("-DDEBUG");
            btd.optionsTBL.getCellEditor().stopCellEditing();
            return null;
        });

        // A rule, added by a double click: .c to .obj by cl, with /Zi picked from cl's options.
        addRule("root|Console|Compile|Rules|<Add Rule>", "c");
        onEdt(() -> {
            btd.AddFlagBT.doClick();
            // /Zi is found by its text, so the test does not depend on where it sits in the list.
            for (int i = 0; i < btd.AvailableOptionCB.getItemCount(); i++)
                if (btd.AvailableOptionCB.getItemAt(i).toString().equals("/Zi"))
                    btd.AvailableOptionCB.setSelectedIndex(i);
            btd.optionsTBL.getCellEditor().stopCellEditing();
            return null;
        });

        // The build type's final target extension, then save and back.
        select(btd.btTree, "root|Console");
        onEdt(() -> {
            // Save and Back run in one event-thread task, so nothing else runs between them.
            btd.FinalTargetCB.setSelectedItem(".obj");
            btd.panelAction(OMAbstractPanel.SAVE);
            btd.panelAction(OMAbstractPanel.BACK);
            return null;
        });
        BuildType saved = btm.getBuildType("Windows", "Console");
        assertEquals(".obj", saved.getFinalTargetExt());
        BuildTask task = saved.getBuildTasks()[0];
        assertEquals("Compile", task.getName());
        // Debug sits at index 1, which means the task already holds another option group at index
        // 0.
        assertEquals("Debug", task.getOptionGroups()[1].getGroupName());
        assertEquals("-DDEBUG", task.getOptionGroups()[1].getOptions()[0].getFlag());
        com.elvilix.generated.Rule rule = saved.getRules()[0];
        // A rule prints as its source extensions, "->", its target extension, and the compiler
        // with ".sc" in brackets; "Compile" is its parent task.
        assertEquals("Compile: .c -> .obj (cl.sc)", rule.getParentBuildTask() + ": " + rule);
        assertEquals("Debug information", rule.getOptionGroup().getOptions()[0].getDescription());
        // After Back, the selection panel reads the tree again and selects the build type it was
        // sent back to.
        waitSelected("root|Windows|Console");
        assertNode("root|Windows|Console|Compile|.c -> .obj (cl.sc)");

        // Edit the rule from the tree: a second dependency extension; cc tried, then cl again.
        select(bts.btTree, "root|Windows|Console|Compile|.c -> .obj (cl.sc)");
        action(bts, OMAbstractPanel.EDIT);
        onEdt(() -> {
            assertEquals(".c", btd.DependencyExtensionsMLE.getText());
            btd.DependencyExtensionsMLE.setText(".c\n.cpp");
            btd.CommandScriptToExecuteCB.setSelectedItem("cc");
            // Picking cc and then cl again reloads cl's option list, and the list must then hold 3
            // items.
            btd.CommandScriptToExecuteCB.setSelectedItem("cl");
            assertEquals(3, btd.AvailableOptionCB.getItemCount());
            btd.panelAction(OMAbstractPanel.SAVE);
            btd.panelAction(OMAbstractPanel.BACK);
            return null;
        });
        // Several source extensions print space-separated, each with its dot: ".c .cpp".
        assertEquals(".c .cpp -> .obj (cl.sc)", btm.getBuildType("Windows", "Console").getRules()[0].toString());
        waitSelected("root|Windows|Console");
        assertNode("root|Windows|Console|Compile|.c .cpp -> .obj (cl.sc)");

        // Copy: saved under the next free name.
        select(bts.btTree, "root|Windows|Console");
        action(bts, OMAbstractPanel.COPY);
        action(btd, OMAbstractPanel.SAVE);
        action(btd, OMAbstractPanel.BACK);
        // "Console" is taken, so the copy is saved as "Console - 1" and keeps the edited rule.
        assertEquals(".c .cpp -> .obj (cl.sc)", btm.getBuildType("Windows", "Console - 1").getRules()[0].toString());
        waitSelected("root|Windows|Console - 1");
        assertNode("root|Windows|Console - 1|Compile|.c .cpp -> .obj (cl.sc)");

        // Rename the copy in place, past the warning.
        select(bts.btTree, "root|Windows|Console - 1");
        action(bts, OMAbstractPanel.EDIT);
        type(bts.btTree, "Release");
        answer("Build Type Warning");
        // After the warning is accepted, the old name is gone and the renamed type keeps its final
        // target extension.
        assertNull(btm.getBuildType("Windows", "Console - 1"));
        assertEquals(".obj", btm.getBuildType("Windows", "Release").getFinalTargetExt());

        // Delete it, then read the panel again.
        select(bts.btTree, "root|Windows|Release");
        action(bts, OMAbstractPanel.DELETE);
        answer("Delete Warning");
        assertNull(btm.getBuildType("Windows", "Release"));
        // showPanel makes the selection panel read the tree again before the remaining nodes are
        // checked.
        onEdt(() -> { a.showPanel("BuildTypeSelection", true); return null; });
        waitRead();
        assertNode("root|Windows|Console|-- [placeholder] --");
        assertEquals("[-- Add Build Type --, Console]",
                onEdt(() -> java.util.Collections.list(bts.btTree.getNode("root|Windows").children()).toString()));
    }

    /** Saves App for Windows: Compile makes .obj from .c, Link the final .exe from .obj, then the rules given. */
    void seedApp(com.elvilix.generated.Rule... more) throws Exception {
        // Builds App directly through the manager, without the UI: tasks Compile and Link, the
        // rules .c -> .obj and .obj -> .exe, then any extra rules, with .exe as the final target.
        BuildTask compile = new BuildTask();
        compile.setName("Compile");
        BuildTask link = new BuildTask();
        link.setName("Link");
        com.elvilix.generated.Rule c = new com.elvilix.generated.Rule();
        c.setParentBuildTask("Compile");
        c.setSourceExts(".c");
        c.setTargetExt(".obj");
        com.elvilix.generated.Rule l = new com.elvilix.generated.Rule();
        l.setParentBuildTask("Link");
        l.setSourceExts(".obj");
        l.setTargetExt(".exe");
        BuildType bt = new BuildType();
        bt.setName("App");
        bt.setOperatingSystem("Windows");
        bt.setBuildTasks(new BuildTask[] {compile, link});
        // List.of returns an immutable list, so it is copied into an ArrayList before the extra
        // rules are appended.
        java.util.List<com.elvilix.generated.Rule> rules = new java.util.ArrayList<>(java.util.List.of(c, l));
        rules.addAll(java.util.List.of(more));
        bt.setRules(rules.toArray(new com.elvilix.generated.Rule[0]));
        bt.setFinalTargetExt(".exe");
        btm.setBuildType(bt);
        open();
        select(bts.btTree, "root|Windows|App");
        // App is expanded so that its task and rule nodes can be reached by key.
        onEdt(() -> { bts.btTree.expandPath(bts.btTree.getSelectionPath()); return null; });
    }

    @Test
    public void deletingTheFinalRuleClearsTheFinalTargetExtension() throws Exception {
        seedApp();
        select(bts.btTree, "root|Windows|App|Link|.obj -> .exe");
        action(bts, OMAbstractPanel.DELETE);
        answer("Delete Build Rule");
        BuildType bt = btm.getBuildType("Windows", "App");
        // Deleting .obj -> .exe, the rule that makes the final .exe, clears the final target
        // extension and leaves one rule. The Link node, left without rules, disappears from the
        // tree.
        assertNull(bt.getFinalTargetExt());
        assertEquals(".c -> .obj 1", bt.getRules()[0] + " " + bt.getRules().length);
        assertNull(bts.btTree.getNode("root|Windows|App|Link"));

        // With its last rule gone, App opens in its detail panel with its tasks, and a rule is added again.
        select(bts.btTree, "root|Windows|App|Compile|.c -> .obj");
        action(bts, OMAbstractPanel.DELETE);
        answer("Delete Build Rule");
        // Once the last rule is deleted, the stored rules read back as null rather than as an
        // empty array.
        assertNull(btm.getBuildType("Windows", "App").getRules());
        select(bts.btTree, "root|Windows|App|" + BuildTypeSelection.MANAGE_MSG);
        action(bts, OMAbstractPanel.EDIT);
        // The detail panel is ready once its Back button is enabled.
        waitFor(() -> OMAppletTest.enabledButtons(a).contains("back"));
        assertEquals("[<Add Build Task>, Link, Compile]",
                onEdt(() -> java.util.Collections.list(btd.btTree.getNode("root|App").children()).toString()));
        addRule("root|App|Compile|Rules|<Add Rule>", "cpp");
        select(btd.btTree, "root|App");
        onEdt(() -> {
            btd.FinalTargetCB.setSelectedItem(".obj");
            btd.panelAction(OMAbstractPanel.SAVE);
            return null;
        });
        // The saved rule is read inside an event-thread task, so the read is queued after the
        // save.
        assertEquals("Compile: .cpp -> .obj (cl.sc)", onEdt(() -> {
            com.elvilix.generated.Rule rule = btm.getBuildType("Windows", "App").getRules()[0];
            return rule.getParentBuildTask() + ": " + rule;
        }));
    }

    @Test
    public void aTakenBuildTypeNameIsRefused() throws Exception {
        seedApp();
        select(bts.btTree, "root|Windows|-- Add Windows Build Type --");
        action(bts, OMAbstractPanel.ADD);
        type(bts.btTree, "App");
        // The taken name brings up a duplicate warning, the panel stays on the selection view, and
        // the stored App still has its 2 rules.
        assertEquals("Duplicate Warning", onEdt(() -> a.msgbox.TitleST.getText()));
        assertEquals("BuildTypeSelection", onEdt(() -> a.getCurrentPanelLabel()));
        assertEquals(2, btm.getBuildType("Windows", "App").getRules().length);
    }

    /** The rules and tasks of App, each rule as "task: rule". */
    String stored() throws Exception {
        BuildType bt = btm.getBuildType("Windows", "App");
        // The task array prints in brackets; each rule then appears as "task: rule", and a rule
        // without a parent task prints "null".
        StringBuilder s = new StringBuilder(java.util.Arrays.toString(bt.getBuildTasks()));
        for (com.elvilix.generated.Rule r : bt.getRules())
            s.append(" ").append(r.getParentBuildTask()).append(": ").append(r);
        return s.toString();
    }

    @Test
    public void rulesWithoutATaskStayInTheDefaultGroup() throws Exception {
        com.elvilix.generated.Rule h = new com.elvilix.generated.Rule();
        h.setSourceExts(".h");
        h.setTargetExt(".pch");
        com.elvilix.generated.Rule rc = new com.elvilix.generated.Rule();
        rc.setSourceExts(".rc");
        rc.setTargetExt(".res");
        // The .h and .rc rules have no parent task, so they are listed under the DEFAULT_RULE_NAME
        // group node.
        seedApp(h, rc);
        String group = "root|Windows|App|" + BuildTypeSelection.DEFAULT_RULE_NAME;

        // Renaming Compile in place (a right click on it) leaves the rules without a task where they are.
        select(bts.btTree, "root|Windows|App|Compile");
        // Editing is started on the path directly, as a right click does, rather than through a
        // panel action.
        onEdt(() -> { bts.btTree.startEditingAtPath(bts.btTree.getSelectionPath()); return null; });
        type(bts.btTree, "Build");
        // The rename moves Compile's rule to Build, while the rules without a task keep null.
        assertEquals("[Build, Link] Build: .c -> .obj Link: .obj -> .exe null: .h -> .pch null: .rc -> .res", stored());

        // Deleting one of them keeps the other and its group.
        select(bts.btTree, group + "|.rc -> .res");
        action(bts, OMAbstractPanel.DELETE);
        answer("Delete Build Rule");
        assertNode(group + "|.h -> .pch");

        // Deleting Link keeps the rule without a task.
        select(bts.btTree, "root|Windows|App|Link");
        action(bts, OMAbstractPanel.DELETE);
        // Deleting a task asks under the plural title "Delete Build Rules".
        answer("Delete Build Rules");
        assertEquals("[Build] Build: .c -> .obj null: .h -> .pch", stored());
        assertNull(bts.btTree.getNode("root|Windows|App|Link"));
        assertTrue(onEdt(() -> bts.btTree.isEnabled()));
    }
}
