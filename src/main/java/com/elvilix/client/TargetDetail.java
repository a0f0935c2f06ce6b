package com.elvilix.client;

import com.elvilix.client.containers.DependencyContainer;
import com.elvilix.generated.BuildTask;
import com.elvilix.generated.BuildType;
import com.elvilix.generated.BuildTypeManager;
import com.elvilix.generated.Option;
import com.elvilix.generated.SearchPath;
import com.elvilix.integration.ClientActionException;
import com.elvilix.integration.Dependency;
import com.elvilix.integration.OMDependency;
import com.elvilix.integration.OMTarget;
import com.idoox.soap.SOAPStubException;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.exolab.castor.xml.Marshaller;

/**
 * Adds, edits and copies one target of ProjectTargetDetail's list. The left side holds the target's
 * name, file, operating system and build type, and a tree of the build type's tasks with the
 * dependencies under each; the right side holds the options of the selected dependency. Save
 * writes the target file into the build directory and hands the target back to the list.
 */
public class TargetDetail extends OMAbstractPanel implements OMDialogInterface, OMTableTabInterface
{
	OMApplet omApplet;

	public static final String ENABLED_BUTTONS = "back";
	public static final String ENABLE_ADD = ",add";
	public static final String ENABLE_DELETE = ",delete";
	public static final String ENABLE_SAVE = ",save";
	public static final String ENABLE_UNDO = ",undo";

	// Message box ids beside the button codes: 7 is the menu warning, 8 the replace question.
	static final int MENU_WARNING = 7;
	static final int REPLACE_TARGET = 8;

	/** Files that a save would overwrite, recorded by ProjectTargetDetail's CheckUnique* methods. */
	public File replaceFile;
	public File replaceTarget;

	OMTarget target; // the target shown, written back on save
	int row; // its row in ProjectTargetDetail's list; at or past the end while it is new
	BuildType buildType;
	BuildTypeManager btm;
	boolean adding; // not yet saved as a new target (Add or Copy)
	boolean converted; // the target's old Dependency list was moved to the build tasks
	boolean canUndo;
	boolean loadingData;
	int Action = -1;
	String origName, origFile, origOS, origBT;

	DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
	TargetTreeTableModel treeModel = new TargetTreeTableModel(root);
	TgtOptionsTableModel optionsModel = new TgtOptionsTableModel();
	/** DependencyContainer of each dependency row, keyed by the row's TableObject. */
	Hashtable containers = new Hashtable();
	TargetTreeTableModel.TableObject shownDep; // the dependency whose options are shown

	public TargetDetail(OMApplet env)
	{
		super();
		omApplet = env;
		env.addPanel(this, "TargetDetail");
		setVisible(false);
		setOpaque(MakeOpaque);
		setLayout(null);
		setSize(656, 400);

		add(splitPane);
		splitPane.setBounds(0, 0, 656, 400);
		splitPane.setLeftComponent(leftScroll);
		splitPane.setRightComponent(rightScroll);
		leftScroll.getViewport().add(detailPane);
		rightScroll.getViewport().add(rightPane);

		ScreenTitle.setHorizontalAlignment(SwingConstants.LEFT);
		ScreenTitle.setText("Target Detail");
		detailPane.add(ScreenTitle);
		ScreenTitle.setBounds(10, 5, 420, 14);
		NameLBL.setText("Target");
		detailPane.add(NameLBL);
		NameLBL.setBounds(10, 27, 70, 14);
		detailPane.add(TargetNameEF);
		TargetNameEF.setBounds(80, 25, 130, 20);
		FileLBL.setText("File");
		detailPane.add(FileLBL);
		FileLBL.setBounds(220, 27, 40, 14);
		detailPane.add(TargetFileEF);
		TargetFileEF.setBounds(260, 25, 170, 20);
		OSLBL.setText("OS");
		detailPane.add(OSLBL);
		OSLBL.setBounds(10, 52, 70, 14);
		detailPane.add(OperatingSystemCB);
		OperatingSystemCB.setBounds(80, 50, 130, 21);
		BuildTypeLBL.setText("Build Type");
		detailPane.add(BuildTypeLBL);
		BuildTypeLBL.setBounds(220, 52, 75, 14);
		detailPane.add(BuildTypeCB);
		BuildTypeCB.setBounds(295, 50, 135, 21);
		detailPane.add(tgtlScroll);
		tgtlScroll.setBounds(10, 78, 420, 310);
		tgtlScroll.getViewport().add(TgtTree);
		TgtTree.setBounds(0, 0, 417, 0);

		OptionsLBL.setText("Options");
		rightPane.add(OptionsLBL);
		OptionsLBL.setBounds(7, 5, 380, 14);
		rightPane.add(optionsScroll);
		optionsScroll.setBounds(7, 25, 390, 363);
		optionsScroll.getViewport().add(optionsTBL);
		optionsTBL.setBounds(0, 0, 387, 0);

		initialize(env);

		SymItem lSymItem = new SymItem();
		OperatingSystemCB.addItemListener(lSymItem);
		BuildTypeCB.addItemListener(lSymItem);
		SymDoc lSymDoc = new SymDoc();
		TargetNameEF.getDocument().addDocumentListener(lSymDoc);
		TargetFileEF.getDocument().addDocumentListener(lSymDoc);
		TgtTree.getSelectionModel().addListSelectionListener(new SymListSelection());
		TgtTree.addMouseListener(new SymMouse());
		optionsModel.addTableModelListener(new SymTableModel());
	}

	JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	JScrollPane leftScroll = new JScrollPane();
	JPanel detailPane = new JPanel();
	JScrollPane rightScroll = new JScrollPane();
	JPanel rightPane = new JPanel();
	JLabel ScreenTitle = new JLabel();
	JLabel NameLBL = new JLabel();
	JTextField TargetNameEF = new JTextField();
	JLabel FileLBL = new JLabel();
	JTextField TargetFileEF = new JTextField();
	JLabel OSLBL = new JLabel();
	JComboBox OperatingSystemCB = new JComboBox();
	JLabel BuildTypeLBL = new JLabel();
	JComboBox BuildTypeCB = new JComboBox();
	JScrollPane tgtlScroll = new JScrollPane();
	OMTreeTable TgtTree = new OMTreeTable(treeModel);
	JLabel OptionsLBL = new JLabel();
	JScrollPane optionsScroll = new JScrollPane();
	OMTable optionsTBL = new OMTable(this, OMTable.OPTION);

	void initialize(OMApplet omApplet)
	{
		this.omApplet = omApplet;

		splitPane.setUI(new TargetDetailSplitPaneUI(this));
		splitPane.setDividerLocation(440);
		splitPane.setOpaque(false);
		detailPane.setLayout(null);
		detailPane.setOpaque(MakeOpaque);
		detailPane.setPreferredSize(new Dimension(435, 392));
		rightPane.setLayout(null);
		rightPane.setOpaque(MakeOpaque);
		rightPane.setPreferredSize(new Dimension(400, 395));
		leftScroll.setBorder(null);
		rightScroll.setBorder(null);

		// Operating systems come from os.names; the build types are read per operating system.
		StringTokenizer st = new StringTokenizer(omApplet.getResourceManager().getText("os.names"));
		while (st.hasMoreTokens())
			OperatingSystemCB.addItem(st.nextToken());

		// Tasks and their dependencies, with the open/close marks of the rest of the client
		tgtlScroll.setBorder(new OMScrollPaneBorder(tgtlScroll, Color.darkGray));
		TgtTree.setColumnSelectionAllowed(false);
		TgtTree.setRowHeight(TgtTree.getTree().getRowHeight());
		TgtTree.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		TgtTree.getColumnModel().getColumn(TargetTreeTableModel.TARGET_COL).setPreferredWidth(140);
		TgtTree.getColumnModel().getColumn(TargetTreeTableModel.DEPENDENCY_COL).setPreferredWidth(150);
		TgtTree.getColumnModel().getColumn(TargetTreeTableModel.FLAGS_COL).setPreferredWidth(125);
		if (TgtTree.getTree().getUI() instanceof BasicTreeUI)
		{
			((BasicTreeUI) TgtTree.getTree().getUI()).setExpandedIcon(new OMOpenCloseIcon(true));
			((BasicTreeUI) TgtTree.getTree().getUI()).setCollapsedIcon(new OMOpenCloseIcon(false));
		}
		// The placeholder row "<Add Dependency>" leads the children of each task.
		treeModel.addMessages = 1;
		TgtTree.getDefaultEditor(String.class).addCellEditorListener(new SymCellEditor());

		// Options of the selected dependency
		optionsScroll.setBorder(new OMScrollPaneBorder(optionsScroll, Color.darkGray));
		optionsTBL.setBorder(new LineBorder(Color.darkGray));
		optionsTBL.setModel(optionsModel);
		optionsTBL.setOpaque(false);
		optionsTBL.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		OMOptionTableRenderer renderer = new OMOptionTableRenderer();
		renderer.setHorizontalAlignment(SwingConstants.LEFT);
		optionsTBL.getColumnModel().getColumn(optionsModel.USE_FLAG).setPreferredWidth(30);
		optionsTBL.getColumnModel().getColumn(optionsModel.FLAG).setPreferredWidth(125);
		optionsTBL.getColumnModel().getColumn(optionsModel.FLAG).setCellRenderer(renderer);
		optionsTBL.getColumnModel().getColumn(optionsModel.PARAM).setPreferredWidth(125);
		optionsTBL.getColumnModel().getColumn(optionsModel.PARAM).setCellRenderer(renderer);
		optionsTBL.getColumnModel().getColumn(optionsModel.REL_FLAG).setPreferredWidth(42);
		optionsTBL.setToolTipColText("Use the option during a RELEASE build", optionsModel.REL_FLAG);
		optionsTBL.getColumnModel().getColumn(optionsModel.DBG_FLAG).setPreferredWidth(42);
		optionsTBL.setToolTipColText("Use the option during a DEBUG build", optionsModel.DBG_FLAG);
	}

	/**
	 * Loads the target to edit. row is its row in ProjectTargetDetail's list, or the row count for
	 * a target that is not in the list yet (omApplet.initAction "ADD" or "COPY").
	 */
	public void setTarget(int row, OMTarget tgt, SearchPath sp) throws ClientActionException
	{
		this.row = row;
		target = tgt;
		adding = omApplet.initAction.compareTo("EDIT") != 0;
		replaceFile = null;
		replaceTarget = null;
		ScreenTitle.setText("Target Detail for " + sp.getName() + " in Project:  " + tgt.getProject());
		try
		{
			TargetToGUI();
		}
		catch (SOAPStubException e)
		{
			throw new ClientActionException("A communication error has occured while attempting to contact the " + omServerInterface.getLicensedProduct() + " Knowledge Base server." + e.getMessage());
		}
		finally
		{
			loadingData = false;
		}
		if (buildType == null && origBT.compareTo("") != 0)
			throw new ClientActionException("The " + origBT + " Build Type of the " + origOS + " Operating System, used by " + origName + ", no longer exists.");
		// A copy differs from anything on disk until it is saved.
		canUndo = omApplet.initAction.compareTo("COPY") == 0;
	}

	/**
	 * Fills the screen from the target. Targets in the old format list their dependencies as
	 * Dependency objects; those are placed under the build tasks.
	 */
	void TargetToGUI() throws SOAPStubException
	{
		loadingData = true;
		origName = target.getName();
		origFile = target.getTargetName() == null ? "" : target.getTargetName();
		origOS = target.getOSPlatform();
		origBT = target.getBuildType() == null ? "" : target.getBuildType();
		TargetNameEF.setText(origName);
		TargetFileEF.setText(origFile);
		OperatingSystemCB.setSelectedItem(origOS);
		fillBuildTypes(origOS);
		buildType = null;
		BuildTypeCB.setSelectedIndex(-1);
		if (origBT.compareTo("") != 0)
		{
			BuildTypeCB.setSelectedItem(origBT);
			buildType = omServerInterface.getBuildType(origOS, origBT);
		}
		converted = target.getVersion() == null && target.getDependencies() != null;
		if (converted)
			dependsToGUI(convertDependencies(target.getDependencies()));
		else
			dependsToGUI(target.getDepends());
		loadingData = false;
	}

	/**
	 * The build types of the operating system that the user may read.
	 */
	void fillBuildTypes(String os) throws SOAPStubException
	{
		BuildTypeCB.removeAllItems();
		if (btm == null)
		{
			btm = new BuildTypeManager();
			btm.setAddress(omApplet.getKBAddress());
		}
		BuildType[] bTypes = btm.getBuildType4OS(os);
		if (bTypes == null)
			return;
		Arrays.sort(bTypes, omApplet.objectNoCaseCmp);
		for (int i = 0; i < bTypes.length; i++)
		{
			if (omServerInterface.canReadSecurityLabel(1, os + "|" + bTypes[i].Name))
				BuildTypeCB.addItem(bTypes[i].Name);
		}
	}

	/**
	 * Builds the tree: a row per build task, under it the "<Add Dependency>" row and the task's
	 * dependencies. Dependencies of tasks the build type lacks are dropped.
	 */
	void dependsToGUI(OMDependency[] deps)
	{
		treeModel.removeAllTableObjects();
		containers.clear();
		showOptions(null);
		if (buildType == null || buildType.getBuildTasks() == null)
			return;
		BuildTask[] tasks = buildType.getBuildTasks();
		for (int i = 0; i < tasks.length; i++)
		{
			String task = tasks[i].getName();
			DefaultMutableTreeNode taskNode = new DefaultMutableTreeNode(treeModel.addTableObject(task, "", "", buildType.Name, TargetTreeTableModel.TARGET, task));
			treeModel.insertNodeInto(taskNode, root, root.getChildCount());
			addDependencyNode(taskNode, TargetTreeTableModel.ADD_DEP_MSG);
			for (int j = 0; deps != null && j < deps.length; j++)
			{
				if (deps[j].getParentBuildTask() == null || deps[j].getParentBuildTask().compareTo(task) != 0)
					continue;
				DefaultMutableTreeNode depNode = addDependencyNode(taskNode, deps[j].getName());
				TargetTreeTableModel.TableObject to = (TargetTreeTableModel.TableObject) depNode.getUserObject();
				DependencyContainer dc = new DependencyContainer(deps[j], buildType.getRules(task));
				containers.put(to, dc);
				to.Flags = flagsOf(dc);
			}
			TgtTree.getTree().expandPath(new TreePath(taskNode.getPath()));
		}
	}

	DefaultMutableTreeNode addDependencyNode(DefaultMutableTreeNode taskNode, String name)
	{
		// An empty task display makes the dependency column show the dependency's name.
		TargetTreeTableModel.TableObject to = new TargetTreeTableModel.TableObject(taskOf(taskNode), name, "", buildType.Name, TargetTreeTableModel.DEPENDENCY, treeModel.targetType, "");
		treeModel.addTableObject(to);
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(to);
		treeModel.insertNodeInto(node, taskNode, taskNode.getChildCount());
		return node;
	}

	/**
	 * Gives each old dependency the build task it names, else the first task with a rule for its
	 * extension, else the first task.
	 */
	OMDependency[] convertDependencies(Dependency[] deps)
	{
		if (buildType == null || buildType.getBuildTasks() == null)
			return null;
		BuildTask[] tasks = buildType.getBuildTasks();
		OMDependency[] omDeps = new OMDependency[deps.length];
		for (int i = 0; i < deps.length; i++)
		{
			omDeps[i] = new OMDependency();
			omDeps[i].setName(deps[i].getName());
			String task = deps[i].getTaskName();
			for (int j = 0; (task == null || task.compareTo("") == 0) && j < tasks.length; j++)
			{
				if (new DependencyContainer(omDeps[i], buildType.getRules(tasks[j].getName())).depRules.size() > 0)
					task = tasks[j].getName();
			}
			if ((task == null || task.compareTo("") == 0) && tasks.length > 0)
				task = tasks[0].getName();
			omDeps[i].setParentBuildTask(task);
		}
		return omDeps;
	}

	/**
	 * The dependencies in the tree, each with the options set on it.
	 */
	OMDependency[] dependsFromGUI()
	{
		Vector deps = new Vector();
		for (int i = 0; i < root.getChildCount(); i++)
		{
			DefaultMutableTreeNode taskNode = (DefaultMutableTreeNode) root.getChildAt(i);
			// Dependency rows left without a name are dropped here.
			Vector tos = treeModel.getDepTableObjects(taskNode);
			for (int j = 0; tos != null && j < tos.size(); j++)
			{
				DependencyContainer dc = containerFor((TargetTreeTableModel.TableObject) tos.elementAt(j), taskOf(taskNode));
				OMDependency d = dc.getDep().deepCopy();
				d.setOptions(dc.getTargetOptions());
				d.setCustomOptions(dc.getCOptions());
				deps.addElement(d.deepCopy());
			}
		}
		OMDependency[] omDeps = new OMDependency[deps.size()];
		deps.toArray(omDeps);
		return omDeps;
	}

	/**
	 * The dependency's container, made anew when the row was renamed (its rules follow the name's
	 * extension). Flags typed into the row are applied to its options.
	 */
	DependencyContainer containerFor(TargetTreeTableModel.TableObject to, String task)
	{
		DependencyContainer dc = (DependencyContainer) containers.get(to);
		if (dc != null && dc.getName().compareTo(to.DepName) == 0)
		{
			syncFlags(to, dc);
			return dc;
		}
		OMDependency d = new OMDependency();
		d.setName(to.DepName);
		d.setParentBuildTask(task);
		if (dc != null)
			d.setCustomOptions(dc.getCOptions());
		dc = new DependencyContainer(d, buildType.getRules(task));
		containers.put(to, dc);
		to.Flags = flagsOf(dc);
		return dc;
	}

	/** The options shown for a dependency: its rules' options, then its custom ones. */
	Vector optionRows(DependencyContainer dc)
	{
		Vector v = new Vector();
		if (dc.getDOptions() != null)
			v.addAll(dc.getDOptions());
		if (dc.getCOptions() != null)
			v.addAll(dc.getCOptions());
		return v;
	}

	/** The used options of a dependency as one string, each flag joined to its parameter. */
	String flagsOf(DependencyContainer dc)
	{
		String flags = "";
		Vector v = optionRows(dc);
		for (int i = 0; i < v.size(); i++)
		{
			Option o = (Option) v.elementAt(i);
			if ((o.getType() & 0x101) != 0)
				flags += o.getFlag() + (o.getParameter() == null ? "" : o.getParameter()) + " ";
		}
		return flags.trim();
	}

	/**
	 * Applies a Flags cell edited in the tree: flags taken out stop being used (custom ones are
	 * removed), flags typed in are used, as custom options when the rules lack them.
	 */
	void syncFlags(TargetTreeTableModel.TableObject to, DependencyContainer dc)
	{
		String used = flagsOf(dc);
		if (to.Flags == null || to.Flags.trim().compareTo(used) == 0)
			return;
		if (dc.getCOptions() == null)
			dc.setCOptions(new Vector());
		ProjectTargetDetail ptd = (ProjectTargetDetail) omApplet.getPanel("ProjectTargetDetail");
		StringTokenizer st = new StringTokenizer(ptd.CommandDiff(to.Flags, used), " ");
		while (st.hasMoreTokens())
		{
			Option o = findOption(dc, st.nextToken());
			if (o != null && dc.getCOptions().contains(o))
				dc.getCOptions().removeElement(o);
			else if (o != null)
				o.setType(o.getType() & ~0x100);
		}
		st = new StringTokenizer(ptd.CommandDiff(used, to.Flags), " ");
		while (st.hasMoreTokens())
		{
			String flag = st.nextToken();
			Option o = findOption(dc, flag);
			if (o == null)
			{
				o = new Option();
				o.setFlag(flag);
				dc.getCOptions().addElement(o);
			}
			o.setType(o.getType() | 0x100);
		}
		to.Flags = flagsOf(dc);
		canUndo = true;
	}

	Option findOption(DependencyContainer dc, String flag)
	{
		Vector v = optionRows(dc);
		for (int i = 0; i < v.size(); i++)
		{
			Option o = (Option) v.elementAt(i);
			if ((o.getFlag() + (o.getParameter() == null ? "" : o.getParameter())).compareTo(flag) == 0)
				return o;
		}
		return null;
	}

	/** The build task of a task row; its shown name may be edited, its task display not. */
	static String taskOf(DefaultMutableTreeNode taskNode)
	{
		return ((TargetTreeTableModel.TableObject) taskNode.getUserObject()).TaskDisplay;
	}

	DefaultMutableTreeNode getSelectedNode()
	{
		int r = TgtTree.getSelectedRow();
		TreePath path = r < 0 ? null : TgtTree.getTree().getPathForRow(r);
		return path == null ? null : (DefaultMutableTreeNode) path.getLastPathComponent();
	}

	static boolean isDependency(DefaultMutableTreeNode node)
	{
		if (node == null || !(node.getUserObject() instanceof TargetTreeTableModel.TableObject))
			return false;
		TargetTreeTableModel.TableObject to = (TargetTreeTableModel.TableObject) node.getUserObject();
		return to.Type == TargetTreeTableModel.DEPENDENCY && to.DepName.compareTo(TargetTreeTableModel.ADD_DEP_MSG) != 0;
	}

	/** Shows the options of a dependency row; any other row shows none. */
	void showOptions(DefaultMutableTreeNode node)
	{
		optionsTBL.stopEditSave(true);
		boolean loading = loadingData;
		loadingData = true;
		shownDep = null;
		Vector v = new Vector();
		OptionsLBL.setText("Options");
		if (isDependency(node) && ((TargetTreeTableModel.TableObject) node.getUserObject()).DepName.compareTo("") != 0)
		{
			shownDep = (TargetTreeTableModel.TableObject) node.getUserObject();
			v = optionRows(containerFor(shownDep, taskOf((DefaultMutableTreeNode) node.getParent())));
			OptionsLBL.setText("Options for " + shownDep.DepName);
		}
		optionsModel.setOptionsVector(v);
		optionsModel.fireTableDataChanged();
		loadingData = loading;
	}

	public void panelStart()
	{
		omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		omApplet.setStatus("Ready");
		omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
		TargetNameEF.requestFocus();
	}

	/**
	 * The menu is refused here, as in the other screens reached from Setup Build Detail.
	 */
	public void panelStop()
	{
		if (omApplet.isMenuClicked())
		{
			omApplet.cancelShowPanel();
			omApplet.clearMenuClicked();
			omApplet.getMessageBox().createMsgBox(this, "MENU WARNING", "The Menu is unavailable from this screen.  Please move back to Setup Build Detail before attempting to access the menu items.", MENU_WARNING, 4, 2);
			return;
		}
		omApplet.setStatus("Ready");
	}

	public void panelEnable(boolean enabled)
	{
		TargetNameEF.setEnabled(enabled);
		TargetFileEF.setEnabled(enabled);
		OperatingSystemCB.setEnabled(enabled);
		BuildTypeCB.setEnabled(enabled);
		TgtTree.setEnabled(enabled);
		optionsTBL.setEnabled(enabled);
	}

	/**
	 * Add while a task or its "<Add Dependency>" row is chosen, delete for a dependency.
	 */
	public String buttonStatus()
	{
		String list = "";
		DefaultMutableTreeNode node = getSelectedNode();
		if (node != null)
			list += isDependency(node) ? ENABLE_ADD + ENABLE_DELETE : ENABLE_ADD;
		if (canUndo)
			list += ENABLE_SAVE + ENABLE_UNDO;
		return list;
	}

	public void panelAction(int choice)
	{
		Action = choice;
		switch (choice)
		{
			case ADD :
				Add();
				break;
			case DELETE :
				DeleteMsg();
				break;
			case SAVE :
				Save();
				break;
			case UNDO :
				Undo();
				break;
			case BACK :
				Back();
				break;
			default :
				break;
		}
	}

	/**
	 * Answers: 3 (delete) and REPLACE_TARGET are yes/no questions; 6 asks to save before going
	 * back; Cancel and Ok (button 3) only close the box.
	 */
	public void MessageBox(int action, int button, int type)
	{
		omApplet.msgbox.visible = false;
		if (action == REPLACE_TARGET && button == 2)
		{
			if (WriteTarget() && Action == BACK)
				omApplet.showPanel("ProjectTargetDetail", false);
		}
		else if (action == DELETE && button == 2)
			Delete();
		else if (action == 6 && button == 1)
			omApplet.showPanel("ProjectTargetDetail", false);
		else if (action == 6 && button == 2 && Save())
			omApplet.showPanel("ProjectTargetDetail", false);
		omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
	}

	public void IDMessageBox(int action, int button, String machine, String userId, String password)
	{}

	public void CustomMessageBox(int action, String label, int type)
	{}

	/**
	 * Adds an empty dependency under the chosen task and opens its name for typing.
	 */
	public void Add()
	{
		DefaultMutableTreeNode node = getSelectedNode();
		if (node == null)
			return;
		DefaultMutableTreeNode taskNode = node.getParent() == root ? node : (DefaultMutableTreeNode) node.getParent();
		final DefaultMutableTreeNode depNode = addDependencyNode(taskNode, "");
		TgtTree.getTree().expandPath(new TreePath(taskNode.getPath()));
		canUndo = true;
		// The table takes in the tree's new row on events queued by the tree, so the row is chosen
		// after them.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				int r = TgtTree.getTree().getRowForPath(new TreePath(depNode.getPath()));
				TgtTree.setRowSelectionInterval(r, r);
				TgtTree.editCellAt(r, TargetTreeTableModel.DEPENDENCY_COL);
				omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
			}
		});
	}

	public void DeleteMsg()
	{
		if (isDependency(getSelectedNode()))
			omApplet.getMessageBox().createMsgBox(this, "Delete Warning", "Are you sure you want to delete the selected dependency?", DELETE, 2, 1);
	}

	void Delete()
	{
		DefaultMutableTreeNode node = getSelectedNode();
		if (!isDependency(node))
			return;
		containers.remove(node.getUserObject());
		treeModel.removeNode(node);
		showOptions(null);
		canUndo = true;
	}

	void Undo()
	{
		try
		{
			TargetToGUI();
		}
		catch (SOAPStubException e)
		{
			commError(e);
		}
		loadingData = false;
		canUndo = false;
		omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
	}

	void Back()
	{
		TgtTree.stopEditSave(true);
		if (canUndo)
			omApplet.getMessageBox().createMsgBox(this, "Save Target", "The Target has been changed. Would you like to save the Target?", 6);
		else
			omApplet.showPanel("ProjectTargetDetail", false);
	}

	/**
	 * Checks the entries, then writes the target unless it would replace another target or file;
	 * then it asks first (REPLACE_TARGET). Returns true once the target is written.
	 */
	boolean Save()
	{
		TgtTree.stopEditSave(true);
		optionsTBL.stopEditSave(true);
		String name = TargetNameEF.getText().trim();
		if (name.compareTo("") == 0 || buildType == null)
		{
			omApplet.getMessageBox().createMsgBox(this, "Target Warning", "Please enter a Target name and select a Build Type before saving the Target.", 6, 4, 2);
			return false;
		}
		// The file defaults to the target's name, and always ends in .tgt so the target search finds it.
		String file = TargetFileEF.getText().trim();
		if (file.compareTo("") == 0)
			file = name;
		if (!file.toLowerCase().endsWith(".tgt"))
			file += ".tgt";
		TargetFileEF.setText(file);

		ProjectTargetDetail ptd = (ProjectTargetDetail) omApplet.getPanel("ProjectTargetDetail");
		String os = (String) OperatingSystemCB.getSelectedItem();
		replaceTarget = null;
		replaceFile = null;
		if (adding || name.compareToIgnoreCase(origName) != 0 || os.compareToIgnoreCase(origOS) != 0 || buildType.Name.compareToIgnoreCase(origBT) != 0)
			ptd.CheckUniqueTarget(name, os, buildType.Name);
		if (adding || file.compareToIgnoreCase(origFile) != 0)
			ptd.CheckUniqueFilename(file);
		if (replaceTarget != null || replaceFile != null)
		{
			omApplet.getMessageBox().createMsgBox(this, "Replace Target", "A Target named " + name + " or a Target file " + file + " already exists in the build directory. Would you like to replace it?", REPLACE_TARGET, 2, 1);
			return false;
		}
		return WriteTarget();
	}

	/**
	 * Writes the target file into the build directory, removes the files and rows it replaces and
	 * updates ProjectTargetDetail's list.
	 */
	boolean WriteTarget()
	{
		omApplet.setStatus("Saving...");
		ProjectTargetDetail ptd = (ProjectTargetDetail) omApplet.getPanel("ProjectTargetDetail");
		String buildDir = omApplet.getButtonPanel().getBuildDir();
		if (buildDir.endsWith("/") || buildDir.endsWith("\\"))
			buildDir = buildDir.substring(0, buildDir.length() - 1);
		target.setName(TargetNameEF.getText().trim());
		target.setTargetName(TargetFileEF.getText());
		target.setOSPlatform((String) OperatingSystemCB.getSelectedItem());
		target.setBuildType(buildType.Name);
		target.setDepends(dependsFromGUI());
		target.setVersion(omApplet.getObjectVersionNumber());
		if (converted)
			target.setDependencies(null);
		File file = new File((buildDir + "/" + target.getTargetName()).replace('\\', '/'));
		try
		{
			file.getParentFile().mkdirs();
			FileWriter writer = new FileWriter(file);
			try
			{
				Marshaller marshaller = new Marshaller(writer);
				marshaller.setMapping(omApplet.mapping);
				marshaller.marshal(target);
			}
			finally
			{
				writer.close();
			}
		}
		catch (Exception e)
		{
			commError(e);
			return false;
		}

		// A renamed file leaves no copy under its old name. Where the file system ignores case, a
		// name that differs only in case names the file just written, which stays.
		File old = new File((buildDir + "/" + origFile).replace('\\', '/'));
		if (!adding && origFile.compareTo("") != 0 && origFile.compareTo(target.getTargetName()) != 0 && !sameFile(old, file))
			old.delete();
		removeReplaced(ptd, replaceTarget, file, buildDir);
		removeReplaced(ptd, replaceFile, file, buildDir);
		replaceTarget = null;
		replaceFile = null;

		int count = ptd.getTargets().size();
		ptd.updateTargetTable(row, target);
		if (row >= count)
			row = ptd.getTargets().size() - 1;
		adding = false;
		converted = false;
		origName = target.getName();
		origFile = target.getTargetName();
		origOS = target.getOSPlatform();
		origBT = target.getBuildType();
		canUndo = false;
		omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
		omApplet.setStatus("Save Complete");
		return true;
	}

	/**
	 * Deletes a replaced target's file (unless it was just written) and its rows in the list.
	 */
	void removeReplaced(ProjectTargetDetail ptd, File replaced, File written, String buildDir)
	{
		if (replaced == null)
			return;
		if (!replaced.getAbsoluteFile().equals(written.getAbsoluteFile()))
			replaced.delete();
		Vector tgts = ptd.getTargets();
		for (int i = tgts.size() - 1; i > 0; i--)
		{
			OMTarget t = (OMTarget) tgts.elementAt(i);
			if (i == row || t.getTargetName() == null)
				continue;
			if (new File((buildDir + "/" + t.getTargetName()).replace('\\', '/')).getAbsoluteFile().equals(replaced.getAbsoluteFile()))
			{
				ptd.targetModel.RemoveTarget(i);
				if (i < row)
					row--;
			}
		}
	}

	/**
	 * Whether both name one file on disk; false when either is missing.
	 */
	static boolean sameFile(File a, File b)
	{
		try
		{
			return Files.isSameFile(a.toPath(), b.toPath());
		}
		catch (IOException e)
		{
			return false;
		}
	}

	void commError(Exception e)
	{
		System.err.println(e.getMessage());
		omApplet.getMessageBox().createMsgBox(this, "Communication Error", "A communication error has occured while attempting to contact the " + omServerInterface.getLicensedProduct() + " Knowledge Base server." + e.getMessage(), 6, 4, 2);
		e.printStackTrace();
	}

	public void SetFocusBorder()
	{
		repaint();
	}

	public void EditTableCellDone(boolean modified)
	{
	}

	class SymItem implements java.awt.event.ItemListener
	{
		public void itemStateChanged(ItemEvent event)
		{
			if (loadingData || event.getStateChange() != ItemEvent.SELECTED)
				return;
			if (event.getSource() == OperatingSystemCB)
				OperatingSystemCB_itemStateChanged();
			else if (event.getSource() == BuildTypeCB)
				BuildTypeCB_itemStateChanged();
		}
	}

	/** Another operating system offers its own build types; none is chosen yet. */
	void OperatingSystemCB_itemStateChanged()
	{
		loadingData = true;
		try
		{
			fillBuildTypes((String) OperatingSystemCB.getSelectedItem());
		}
		catch (SOAPStubException e)
		{
			commError(e);
		}
		BuildTypeCB.setSelectedIndex(-1);
		buildType = null;
		dependsToGUI(null);
		loadingData = false;
		canUndo = true;
		omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
	}

	/** The dependencies move to the new build type's tasks of the same names. */
	void BuildTypeCB_itemStateChanged()
	{
		TgtTree.stopEditSave(true);
		OMDependency[] deps = buildType == null ? null : dependsFromGUI();
		try
		{
			buildType = omServerInterface.getBuildType((String) OperatingSystemCB.getSelectedItem(), (String) BuildTypeCB.getSelectedItem());
		}
		catch (SOAPStubException e)
		{
			commError(e);
			buildType = null;
		}
		loadingData = true;
		dependsToGUI(deps);
		loadingData = false;
		canUndo = true;
		omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
	}

	class SymDoc implements javax.swing.event.DocumentListener
	{
		public void insertUpdate(DocumentEvent e)
		{
			changed();
		}

		public void removeUpdate(DocumentEvent e)
		{
			changed();
		}

		public void changedUpdate(DocumentEvent e)
		{
			changed();
		}

		void changed()
		{
			if (loadingData || canUndo)
				return;
			canUndo = true;
			omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
		}
	}

	class SymListSelection implements javax.swing.event.ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent event)
		{
			if (event.getValueIsAdjusting())
				return;
			showOptions(getSelectedNode());
			omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
		}
	}

	/** A double click on a task or "<Add Dependency>" row adds a dependency. */
	class SymMouse extends java.awt.event.MouseAdapter
	{
		public void mouseClicked(MouseEvent event)
		{
			DefaultMutableTreeNode node = getSelectedNode();
			if (event.getClickCount() == 2 && TgtTree.isEnabled() && node != null && !isDependency(node))
				Add();
		}
	}

	/**
	 * A dependency's name or flags typed into the tree: renamed dependencies get the rules of
	 * their new name, typed flags are applied, empty rows are dropped.
	 */
	class SymCellEditor implements javax.swing.event.CellEditorListener
	{
		public void editingStopped(javax.swing.event.ChangeEvent event)
		{
			dependsFromGUI();
			showOptions(getSelectedNode());
			canUndo = true;
			omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
		}

		public void editingCanceled(javax.swing.event.ChangeEvent event)
		{
		}
	}

	/** An option changed by the user marks the target changed and renews the row's flags. */
	class SymTableModel implements javax.swing.event.TableModelListener
	{
		public void tableChanged(TableModelEvent event)
		{
			if (loadingData || shownDep == null)
				return;
			shownDep.Flags = flagsOf((DependencyContainer) containers.get(shownDep));
			TgtTree.repaint();
			canUndo = true;
			omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
		}
	}
}
