package com.elvilix.client;

import com.idoox.soap.SOAPStubException;
import com.elvilix.generated.BuildTypeManager;
import com.elvilix.generated.Project;
import com.elvilix.generated.ProjectManager;
import com.elvilix.generated.SearchPath;
import com.elvilix.generated.Task;
import com.elvilix.generated.TaskList;
import com.elvilix.generated.TaskListManager;
import com.elvilix.integration.ClientActionException;
import com.elvilix.integration.OMAbstractRunnable;
import com.elvilix.integration.OMFileManager;
import com.elvilix.integration.OMTarget;
import com.elvilix.integration.OMTarget5;
import com.elvilix.integration.OMTargetHeader;
import com.elvilix.integration.ScriptExecutionManager;
import com.elvilix.integration.ServerInterfaceMessage;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.xml.sax.InputSource;

public class ProjectTargetDetail extends OMAbstractPanel implements OMDialogInterface, OMTableTabInterface
{
	/**
		Lock object handed to the target search runnable.
		**/
	public Object syncObj = new Object();

	OMApplet omApplet; // refernce back to the main applet
	String projectname;
	Project project;
	SearchPath searchpath;
	Vector targets;
	Vector tgtFiles; // used to store the actual filenames that contain the targets.
	Vector selectedTargets;
	TaskList taskList; // reference to the tasklist

	TaskListManager tlm = null;

	BuildTypeManager lm;

	TargetTableModel targetModel = new TargetTableModel();
	CommandTableModel bldmakeModel = new CommandTableModel();
	CommandTableModel omModel = new CommandTableModel();

	//Action Constants
	static final int EDIT_TARGET = 66;
	static final int COMPARE_DEPENDENCIES = 77;
	static final int CONVERT_DSW = 88;

	//Buttons for standard ButtonList
	public static final String ENABLED_BUTTONS = ",back";
	public static final String ENABLE_EDIT = ",edit";
	public static final String ENABLE_DELETE = ",delete";
	public static final String ENABLE_COPY = ",copy";
	public static final String ENABLE_SAVE = ",save";
	public static final String ENABLE_UNDO = ",undo";
	public static final String ENABLE_ADD = ",add";
	public static final String DISABLED_BUTTONS = "";

	public static final String TGT_FILTER = "*.tgt";
	public static final String TGT_UPPER_FILTER = "*.TGT";
	public static final String ADD_MSG = "<Add Target>";
	static final String TEMPLATE_DIR = "_Template";
	static final String LOG_FRAME_TEMPLATE = "LogFrame_Template.html";
	static final String SUMMARY_TEMPLATE = "Summary_Template.html";
	static final String STATUS_TEMPLATE = "Status_Template.html";
	static final String ERR_STATUS_TEMPLATE = "ErrStatus_Template.html";
	static final String TOC_TEMPLATE = "ToC_Template.html";
	static final String BLANK_HTML = "blank.html";
	static final String TEMPLATE_HOLDER = "// REPLACE CALL";

	int Action = -1; //Set if an action needs to be taken after yes/no question
	// Define a single line border to be used throughout for highlighting selections, etc.
	public static LineBorder LINE_BORDER = new LineBorder(Color.black);

	public boolean wasSaved;
	public boolean canUndo;
	public boolean loadingData;

	// Define flag informtion for each table
	// We need to know which flags have parameters also.
	String[] om_flags;
	String[] om_flags_description;
	boolean[] om_flags_param;
	Hashtable om_flags_tips;
	String[] bldmake_flags;
	String[] bldmake_flags_description;
	boolean[] bldmake_flags_param;
	Hashtable bldmake_flags_tips;

	String bldmakeCmdLine = "";
	String omCmdLine = "";

	String extraBldmakeFlags = "";
	String extraOMFlags = "";
	String extraOMDefines = "";

	public boolean oldTgtConverted = false;
	public boolean isConverting = false;
	public boolean reloadTargets = false;
	public String convertedTgtList = "";

	/**
	* Constructor
	*/
	public ProjectTargetDetail(OMApplet omApplet)
	{
		super();

		this.omApplet = omApplet;
		omApplet.addPanel(this, "ProjectTargetDetail");

		setOpaque(MakeOpaque);
		setVisible(false);
		// With a null layout, every child is placed with setBounds.
		setLayout(null);
		setSize(450, 400);

		// Field initializers run before this body, so the tables, buttons and labels declared
		// below the constructor already exist here.
		add(JScrollPane1);
		JScrollPane1.setBounds(25, 43, 405, 129);
		TargetNameTBL.setOpaque(false);
		JScrollPane1.getViewport().add(TargetNameTBL);
		TargetNameTBL.setBounds(0, 0, 402, 0);

		add(JScrollPane2);
		JScrollPane2.setBounds(25, 193, 200, 113);
		BldmakeTBL.setBounds(0, 0, 200, 0);
		add(JScrollPane3);
		JScrollPane3.setBounds(229, 193, 200, 113);
		omTBL.setBounds(0, 0, 200, 0);

		// "Setup Build Detail"
		ScreenTitle.setHorizontalTextPosition(SwingConstants.RIGHT);
		ScreenTitle.setHorizontalAlignment(SwingConstants.LEFT);
		ScreenTitle.setText("Setup Build Detail");
		add(ScreenTitle);
		ScreenTitle.setBounds(10, 5, 380, 14);
		JLabel6.setText("Targets");
		add(JLabel6);
		JLabel6.setBounds(24, 27, 150, 14);
		JLabel1.setText("bldmake Options");
		add(JLabel1);
		JLabel1.setBounds(25, 177, 200, 14);
		JLabel2.setText("om Options");
		add(JLabel2);
		JLabel2.setBounds(227, 177, 200, 14);
		JPanel2.setOpaque(MakeOpaque);
		JPanel2.setLayout(null);
		add(JPanel2);
		JPanel2.setBounds(229, 329, 200, 55);
		ExecuteBT.setText("Execute");
		ExecuteBT.setActionCommand("Execute Build");
		ExecuteBT.setOpaque(MakeOpaque);
		ExecuteBT.setHorizontalAlignment(SwingConstants.RIGHT);
		JPanel2.add(ExecuteBT);
		ExecuteBT.setBounds(100, 15, 81, 25);
		JPanel1.setOpaque(MakeOpaque);
		JPanel1.setLayout(null);
		JPanel2.add(JPanel1);
		JPanel1.setBounds(0, 0, 81, 55);
		DebugRBT.setHorizontalAlignment(SwingConstants.CENTER);
		DebugRBT.setText("Debug");
		DebugRBT.setActionCommand("Debug");
		DebugRBT.setOpaque(MakeOpaque);
		JPanel1.add(DebugRBT);
		DebugRBT.setBounds(4, 6, 61, 23);
		ReleaseRBT.setHorizontalAlignment(SwingConstants.CENTER);
		ReleaseRBT.setText("Release");
		ReleaseRBT.setActionCommand("Release");
		ReleaseRBT.setOpaque(MakeOpaque);
		JPanel1.add(ReleaseRBT);
		ReleaseRBT.setBounds(4, 28, 71, 23);
		CompareBT.setText("Compare Dependencies");
		CompareBT.setActionCommand("Compare");
		CompareBT.setOpaque(MakeOpaque);
		add(CompareBT);
		CompareBT.setBounds(24, 352, 195, 30);
		CompareBT.setHorizontalAlignment(SwingConstants.LEFT);
		ConvertDswBT.setText("Convert Microsoft Project");
		ConvertDswBT.setActionCommand("Convert");
		ConvertDswBT.setOpaque(MakeOpaque);
		add(ConvertDswBT);
		ConvertDswBT.setBounds(24, 322, 195, 30);
		ConvertDswBT.setHorizontalAlignment(SwingConstants.LEFT);

		// ButtonGroup the radio buttons
		javax.swing.ButtonGroup bg = new javax.swing.ButtonGroup();
		bg.add(DebugRBT);
		bg.add(ReleaseRBT);
		// Release is the default; TaskListToGUI overrides it from the stored om line.
		ReleaseRBT.setSelected(true); //Set to release by default.

		// Useful Methods called from initialize
		initialize(omApplet);
		// Created after initialize; findTargets replaces both vectors.
		targets = new Vector();
		tgtFiles = new Vector();

		SymAction action = new SymAction();
		ExecuteBT.addActionListener(action);
		CompareBT.addActionListener(action);
		ConvertDswBT.addActionListener(action);

		SymMouse mouse = new SymMouse(this);
		TargetNameTBL.addMouseListener(mouse);
		omTBL.addMouseListener(mouse);
		BldmakeTBL.addMouseListener(mouse);

		SymKey key = new SymKey(this);
		TargetNameTBL.addKeyListener(key);

		SymFocus focus = new SymFocus(this);
		TargetNameTBL.addFocusListener(focus);
		BldmakeTBL.addFocusListener(focus);
		omTBL.addFocusListener(focus);
		DebugRBT.addFocusListener(focus);
		ReleaseRBT.addFocusListener(focus);

		SymItem item = new SymItem();
		DebugRBT.addItemListener(item);
		ReleaseRBT.addItemListener(item);

	}

	JScrollPane JScrollPane1 = new JScrollPane();
	OMTable TargetNameTBL = new OMTable(this, OMTable.TARGET);
	JScrollPane JScrollPane2 = new JScrollPane();
	OMTable BldmakeTBL = new OMTable(this, OMTable.FLAG);
	JScrollPane JScrollPane3 = new JScrollPane();
	OMTable omTBL = new OMTable(this, OMTable.FLAG);
	OMButton MakefileReportBT = new OMButton();
	OMButton SearchPathBT = new OMButton();
	OMButton CompareBT = new OMButton();
	OMButton ConvertDswBT = new OMButton();
	JLabel ScreenTitle = new JLabel();
	JLabel JLabel6 = new JLabel();
	JLabel JLabel1 = new JLabel();
	JLabel JLabel2 = new JLabel();
	JPanel JPanel2 = new JPanel();
	OMButton ExecuteBT = new OMButton();
	JPanel JPanel1 = new JPanel();
	JRadioButton DebugRBT = new JRadioButton();
	JRadioButton ReleaseRBT = new JRadioButton();

	void initialize(OMApplet omApplet)
	{
		this.omApplet = omApplet;

		loadFlagOptions();

		// Set up radio buttons
		DebugRBT.setOpaque(MakeOpaque);
		ReleaseRBT.setOpaque(MakeOpaque);

		// Set up buttons
		MakefileReportBT.setIcon(omApplet.getResourceManager().getImage("image.icon"));
		MakefileReportBT.setText("Makefile Report");
		SearchPathBT.setIcon(omApplet.getResourceManager().getImage("image.icon"));
		SearchPathBT.setText("Search Path Report");
		CompareBT.setIcon(omApplet.getResourceManager().getImage("image.compare"));
		CompareBT.setText("Compare Dependencies");
		ConvertDswBT.setIcon(omApplet.getResourceManager().getImage("image.convert"));
		ConvertDswBT.setText("Convert Microsoft Project");
		ExecuteBT.setIcon(omApplet.getResourceManager().getImage("image.execute"));
		ExecuteBT.setText("Execute");

		// Set up Table Border
		JScrollPane1.setBorder(new OMScrollPaneBorder(JScrollPane1, Color.darkGray));
		JScrollPane1.setOpaque(false);
		JScrollPane1.getViewport().setBackground(JScrollPane1.getBackground());
		JScrollPane1.getViewport().setOpaque(MakeOpaque);
		JScrollPane1.getVerticalScrollBar().setOpaque(false);
		JScrollPane1.getHorizontalScrollBar().setOpaque(false);

		JScrollPane2.setBorder(new OMScrollPaneBorder(JScrollPane2, Color.darkGray));
		JScrollPane2.setOpaque(false);
		JScrollPane2.getViewport().setBackground(JScrollPane2.getBackground());
		JScrollPane2.getViewport().setOpaque(MakeOpaque);
		JScrollPane2.getVerticalScrollBar().setOpaque(false);
		JScrollPane2.getHorizontalScrollBar().setOpaque(false);

		JScrollPane3.setBorder(new OMScrollPaneBorder(JScrollPane3, Color.darkGray));
		JScrollPane3.setOpaque(false);
		JScrollPane3.getViewport().setBackground(JScrollPane3.getBackground());
		JScrollPane3.getViewport().setOpaque(MakeOpaque);
		JScrollPane3.getVerticalScrollBar().setOpaque(false);
		JScrollPane3.getHorizontalScrollBar().setOpaque(false);

		// Set up individual tables
		// Target list
		ToolTipManager.sharedInstance().registerComponent(TargetNameTBL);
		TargetNameTBL.setBorder(new LineBorder(Color.darkGray));
		TargetNameTBL.setModel(targetModel);
		TargetNameTBL.setOpaque(false);
		TableColumn column;

		OMToolTipTableCellRenderer omToolTipTableCellRenderer = new OMToolTipTableCellRenderer();
		column = TargetNameTBL.getColumn("Target");
		column.setPreferredWidth(150);
		column.setCellRenderer(omToolTipTableCellRenderer);

		OMToolTipTableCellRenderer omToolTipTableCellRenderer2 = new OMToolTipTableCellRenderer();
		omToolTipTableCellRenderer2.setShowClippedTextOnSide(SwingConstants.LEFT);
		column = TargetNameTBL.getColumn("Build Type");
		column.setPreferredWidth(250);
		column.setCellRenderer(omToolTipTableCellRenderer2);

		column = TargetNameTBL.getColumn(" ");
		column.setPreferredWidth(30);

		DefaultTableCellRenderer toolTip;

		// BLDMAKE Table

		bldmakeModel.setFlags(bldmake_flags, bldmake_flags_description, bldmake_flags_param);
		BldmakeTBL.setBorder(new LineBorder(Color.darkGray));
		BldmakeTBL.setModel(bldmakeModel);
		BldmakeTBL.setOpaque(false);
		column = BldmakeTBL.getColumn(" ");
		column.setPreferredWidth(30);
		column = BldmakeTBL.getColumn("Flag");

		toolTip = new FlagTipTableCellRenderer(this);
		toolTip.setHorizontalAlignment(SwingConstants.LEFT);
		toolTip.setOpaque(MakeOpaque);
		toolTip.setBackground(null);
		toolTip.setForeground(null);

		column.setCellRenderer(toolTip);
		column.setPreferredWidth(40);

		column = BldmakeTBL.getColumn("Parameter");
		column.setPreferredWidth(115);
		column.setCellEditor(new DefaultCellEditor(new JTextField()));
		JScrollPane2.getViewport().add(BldmakeTBL);

		// om table
		omModel.setFlags(om_flags, om_flags_description, om_flags_param);
		omTBL.setBorder(new LineBorder(Color.darkGray));
		omTBL.setModel(omModel);
		omTBL.setOpaque(false);
		column = omTBL.getColumn(" ");
		column.setPreferredWidth(30);
		column = omTBL.getColumn("Flag");

		toolTip = new FlagTipTableCellRenderer(this);
		toolTip.setHorizontalAlignment(SwingConstants.LEFT);
		toolTip.setOpaque(MakeOpaque);
		toolTip.setBackground(null);
		toolTip.setForeground(null);

		column.setCellRenderer(toolTip);

		column.setPreferredWidth(40);
		column = omTBL.getColumn("Parameter");
		column.setPreferredWidth(115);
		JScrollPane3.getViewport().add(omTBL);

		// Set up TAB sequence
		TargetNameTBL.setNextFocusableComponent(BldmakeTBL);
		// The tab order forms a ring that ends back at the target table.
		BldmakeTBL.setNextFocusableComponent(omTBL);
		omTBL.setNextFocusableComponent(DebugRBT);
		DebugRBT.setNextFocusableComponent(ReleaseRBT);
		ReleaseRBT.setNextFocusableComponent(TargetNameTBL);
	}

	/**
		Loads the flag options from the properties file. OMApplet must be loaded, properties file and ResourceManager initialized
		**/
	public void loadFlagOptions()
	{
		// Flags come from the comma-separated flags.om and flags.bldmake texts. Each flag's
		// description defaults to the flag itself.
		Vector flags = new Vector();
		String tip;
		String value;
		om_flags_tips = new Hashtable();
		value = omApplet.getResourceManager().getText("flags.om");
		if (value != null)
		{
			StringTokenizer st = new StringTokenizer(value, ",");
			while (st.hasMoreTokens())
			{
				flags.addElement(st.nextToken());
			}
		}
		if (flags.size() > 0)
		{
			om_flags = new String[flags.size()];
			om_flags_description = new String[flags.size()];
			flags.copyInto(om_flags);
			flags.copyInto(om_flags_description);
			om_flags_param = new boolean[flags.size()];
			for (int i = 0; i < om_flags.length; i++)
			{
				value = omApplet.getResourceManager().getText("flags.om." + om_flags[i] + ".param");
				// A flag takes a parameter only when its .param text is "true", in any case.
				// Missing or other text means no parameter.
				if (value != null && value.equalsIgnoreCase("true"))
				{
					om_flags_param[i] = true;
				}
				else
				{
					om_flags_param[i] = false;
				}
				value = omApplet.getResourceManager().getText("flags.om." + om_flags[i] + ".description");
				if (value != null)
				{
					om_flags_description[i] = value;
				}
				tip = omApplet.getResourceManager().getText("flags.om." + om_flags[i] + ".tip");
				if (tip != null && tip.length() > 0)
				{
					// Tips are keyed by description, not by flag. FlagTipTableCellRenderer looks
					// them up by the cell value.
					om_flags_tips.put(om_flags_description[i], tip);
				}
			}
		}
		flags.removeAllElements();
		bldmake_flags_tips = new Hashtable();
		value = omApplet.getResourceManager().getText("flags.bldmake");
		if (value != null)
		{
			StringTokenizer st = new StringTokenizer(value, ",");
			while (st.hasMoreTokens())
			{
				flags.addElement(st.nextToken());
			}
		}
		if (flags.size() > 0)
		{
			bldmake_flags = new String[flags.size()];
			bldmake_flags_description = new String[flags.size()];
			flags.copyInto(bldmake_flags);
			flags.copyInto(bldmake_flags_description);
			bldmake_flags_param = new boolean[flags.size()];
			for (int i = 0; i < bldmake_flags.length; i++)
			{
				value = omApplet.getResourceManager().getText("flags.bldmake." + bldmake_flags[i] + ".param");
				if (value != null && value.equalsIgnoreCase("true"))
				{
					bldmake_flags_param[i] = true;
				}
				else
				{
					bldmake_flags_param[i] = false;
				}
				value = omApplet.getResourceManager().getText("flags.bldmake." + bldmake_flags[i] + ".description");
				if (value != null)
				{
					bldmake_flags_description[i] = value;
				}
				tip = omApplet.getResourceManager().getText("flags.bldmake." + bldmake_flags[i] + ".tip");
				if (tip != null && tip.length() > 0)
				{
					bldmake_flags_tips.put(bldmake_flags_description[i], tip);
				}
			}
		}
	}

	/**
		Sets whether the flag tables of the panel are enabled.
		**/
	public void panelEnable(boolean enabled)
	{
		BldmakeTBL.setEnabled(enabled);
		omTBL.setEnabled(enabled);
	}

	public void panelStart()
	{
		omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
		if (reload)
		{
			clearGUI(); //Reinitialize the GUI
			findTargets();
			BldmakeTBL.clearSelection();
			BldmakeTBL.scrollRectToVisible(BldmakeTBL.getCellRect(0, 0, false));
			omTBL.clearSelection();
			omTBL.scrollRectToVisible(omTBL.getCellRect(0, 0, false));
		}

		// Deferred so focus is requested after the panel has been shown.
		SwingUtilities.invokeLater(
			new Runnable()
			{
				public void run()
				{
					TargetNameTBL.grabFocus();
				}
			});
		
		omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
	}

	/**
	 * Returns button names, each with a leading comma, to append to ENABLED_BUTTONS. For example,
	 * one highlighted target gives ",add,delete,edit,copy", making ",back,add,delete,edit,copy".
	 */
	public String buttonStatus()
	{
		String list = new String();

		// Row 0 is the "<Add Target>" placeholder, so only Add is offered while it is highlighted.
		if (TargetNameTBL.getSelectedRow() == 0)
		{ // Just the add button
			list += ENABLE_ADD;
		}
		else
		{
			if (TargetNameTBL.getSelectedRowCount() > 0)
			{
				list += ENABLE_ADD;
				list += ENABLE_DELETE;
			}
			if (TargetNameTBL.getSelectedRowCount() == 1)
			{ // Single selection
				list += ENABLE_EDIT + ENABLE_COPY; // Enable edit screen
			}
			// Compare needs exactly two highlighted real targets. While the placeholder is
			// highlighted, the button keeps its previous state.
			CompareBT.setEnabled(false);
			if (TargetNameTBL.getSelectedRowCount() == 2)
			{ // Double selection
				CompareBT.setEnabled(true);
			}
		}

		if (canUndo)
		{
			list += ENABLE_SAVE + ENABLE_UNDO;
		}

		return list;
	}

	/**
	 * Action BACK comes from panelAction, and MENU is set by Back when a menu click was cancelled. Any
	 * other Action, or a pending menu click, routes through Back so unsaved changes are asked
	 * about first.
	 */
	public void panelStop()
	{
		// Anything other than the known sub-panel actions, or a menu click, goes back to target selection
		if ((Action != BACK
			&& Action != EDIT_TARGET
			&& Action != COMPARE_DEPENDENCIES
			&& Action != CONVERT_DSW
			&& Action != MENU)
			|| omApplet.isMenuClicked())
		{
			Action = BACK;
			Back(); // Back will descide what action to take, since it is a question.
			return;
		}

		// The panel is leaving for TargetDetail. Remembering the checked targets lets
		// setSelectedTargets restore them after the list is reloaded.
		if (Action == EDIT_TARGET)
		{
			getSelectedTargets(); //Rebuild the selected targets Vector
			return;
		}

		omApplet.clearInitAction();
		omApplet.setStatus("Ready");
	}

	public void panelAction(int choice)
	{
		// Kept so MessageBox knows which question an answer belongs to.
		Action = choice; //Set the Action to be performed if a yes selection in made	

		switch (choice)
		{
			case ADD:
				Add();
				break;
			case COPY:
				Copy();
				break;

			case EDIT:
				Edit();
				break;

			case DELETE:
				DeleteMsg(); //Present the user with a message box
				break;

			case SAVE:
				if (EditCheck())
					Save(); //Save the screen data to to tasklist
				break;

			case UNDO:
				Undo();
				break;

			case BACK:
				Back();
				break;

			default :
				break;
		}
	}

	public void MessageBox(int action, int button, int type)
	{
		omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS); // To turn off menus as well.
		// Button 3 hides the box and re-enables the panel, whichever button was pressed.
		if (button == 3)
		{
			omApplet.msgbox.visible = false;
			omApplet.showPanel("ProjectTargetDetail", false); // revert back.

			panelEnable(true);
			omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS);
			return;
		}

		// Answers to the delete question: button 2 deletes the selected targets, while button 1 only
		// closes the box and restores the buttons.
		if (type == 2)
		{
			if (action == 3) // Delete question
			{
				if (button == 1)
				{
					omApplet.msgbox.visible = false;
					omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
				}
				if (button == 2)
				{
					omApplet.msgbox.visible = false;
					Delete();
				}
				return;
			}
			return;
		}

		// Answers to the save question: button 1 leaves without saving, and button 2 saves first, leaving
		// only if EditCheck passed.
		if (type == 1)
		{
			if (button == 1)
			{
				omApplet.msgbox.visible = false;
				if (action == 7)
				{
					omApplet.showPanel(omApplet.getCancelledPanelName(), true);
				}
				else if (action == 6)
				{
					omApplet.showPanel("ProjectTargetSelection", false);
				}
				else if (action == 4)
				{
					omApplet.showPanel("ProjectTargetDetail", false); // revert back.
					omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS);
				}
				return;
			}

			if (button == 2)
			{
				// The box stays up while EditCheck may show its own warning. It is hidden only
				// once the save goes through.
				omApplet.msgbox.visible = true;
				if (EditCheck()) // If save succeeds,...
					{
					omApplet.msgbox.visible = false;
					Save();
					// A failed save shows its error box and stays here.
					if (omApplet.msgbox.visible)
						return;

					if (action == 7)
					{
						omApplet.showPanel(omApplet.getCancelledPanelName(), true);
					}
					else
						if (action == 6)
					{
						ProjectTargetSelection ptsPanel = (ProjectTargetSelection) omApplet.getPanel("ProjectTargetSelection");
						if (ptsPanel != null)
						{
							ptsPanel.Project = projectname;
							ptsPanel.SearchPath = searchpath.Name;
						}
						omApplet.showPanel("ProjectTargetSelection", wasSaved);
					}
					else
						if (action == 4)
					{
						omApplet.showPanel("ProjectTargetDetail", false); // revert back.
						omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS);
					}
					return;
				}
				return;
			}
		}
	}

	public void IDMessageBox(int action, int button, String machine, String userId, String password)
	{}
	public void CustomMessageBox(int action, String label, int type)
	{}

	public void Add()
	{
		omApplet.setCursor(new Cursor(Cursor.WAIT_CURSOR)); // MUST Reset to default

		OMTarget add_tgt = new OMTarget();

		add_tgt.setName("");
		add_tgt.setOSPlatform("Windows"); // just to start things off	
		add_tgt.setProject(projectname);
		add_tgt.setIntDirectory("");
		add_tgt.setBuildType("");
		add_tgt.setTaskName("");

		TargetDetail detailPanel = (TargetDetail) omApplet.getPanel("TargetDetail");
		omApplet.initAction = "ADD"; // Use this to distinguish sub-functions
		this.Action = EDIT_TARGET;
		this.getSelectedTargets(); //Rebuild the selected targets Vector

		// The new target's row is one past the end. updateTargetTable appends when the row is at
		// or beyond the row count.
		int row = targetModel.getRowCount(); // Add at end
		try
		{
			detailPanel.setTarget(row, add_tgt, searchpath);
		}
		catch (ClientActionException e)
		{
			omApplet.getMessageBox().createMsgBox(this, "Error Loading Target Detail", e.getMessage(), 2, 4, 2);
			e.printStackTrace();
			return;
		}
		omApplet.showPanel("TargetDetail");
	}

	public void Edit()
	{
		if (this.TargetNameTBL.getSelectedRowCount() == 0)
			return; // Do Nothing
		if (this.TargetNameTBL.getSelectedRowCount() > 1)
			return; //Do Nothing, this shouldn't happen...
		omApplet.setCursor(new Cursor(Cursor.WAIT_CURSOR)); //Must reset to the default

		int row = TargetNameTBL.getSelectedRow(); //First, grab the currently selected item
		OMTarget tgt = targetModel.getTargetAt(row);
		// Rows read during the search may hold only header fields. The full file is read on first
		// use and written back into the model, so later edits and copies skip the read.
		if (tgt instanceof OMTargetHeader)
		{ // Lazy Load
			tgt = getFullTarget((OMTargetHeader) tgt);
			if (tgt == null)
				return;
			targetModel.setTarget(tgt, row); // Update the cached value to prevent loading again
		}
		String os = tgt.getOSPlatform();
		String bt = tgt.getBuildType();
		// The permission label is "<OS>|<build type>", for example Windows|Release.
		String permission = os + "|" + bt;
		if (!omServerInterface.canReadSecurityLabel(1, permission))
		{
			omApplet.getMessageBox().createMsgBox(this, "Privilege Restriction Warning", "You do not have READ privileges to the \"" + bt + "\" Build Type used by " + tgt.getName() + ". Please contact your " + omServerInterface.getLicensedProduct() + " Administrator for Privilege adjustments.", 6, 4, 2);
			omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			return;
		}

		omApplet.initAction = "EDIT"; // Use this to distinguish sub-functions
		this.Action = EDIT_TARGET;
		TargetDetail detailPanel = (TargetDetail) omApplet.getPanel("TargetDetail");
		this.getSelectedTargets(); //Rebuild the selected targets Vector

		try
		{
			detailPanel.setTarget(row, tgt, searchpath);
		}
		catch (ClientActionException e)
		{
			omApplet.getMessageBox().createMsgBox(this, "Error Loading Target Detail", e.getMessage(), 2, 4, 2);
			e.printStackTrace();
			return;
		}
		omApplet.showPanel("TargetDetail");
	}

	// Updates the canUndo flag when a table cell edit is finished
	public void EditTableCellDone(boolean modified)
	{
		if (modified)
		{
			canUndo = true;
			omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
		}
	}

	public void Delete()
	{
		int selected_rows[] = TargetNameTBL.getSelectedRows();
		if (selected_rows == null)
			return;
		if (TargetNameTBL.getSelectedRowCount() == 0)
			return;
		this.getSelectedTargets(); //Rebuild the selected targets Vector
		// If a target file is missing, deletion stops at that row. Rows later in the selection are
		// already deleted, and earlier rows stay.
		for (int i = selected_rows.length - 1; i >= 0; i--) // Delete from the end, so as not to invalid the selection!
		{
			OMTarget dtarget = targetModel.getTargetAt(selected_rows[i]);
			// Make sure removed target is in local directory		
			String target_name = dtarget.getTargetName(); // Get relative path name
			String msg_name = target_name;

			String buildDir = (omApplet.getButtonPanel()).getBuildDir();
			// A trailing separator is removed so the joined path has a single slash. For example,
			// C:/build/ and a.tgt give C:/build/a.tgt.
			if (buildDir.endsWith("/") || buildDir.endsWith("\\"))
			{
				buildDir = buildDir.substring(0, buildDir.length() - 1);
			}

			// ".tgt" is added when the stored name lacks it, so app gives <build dir>/app.tgt.
			if (target_name.endsWith(".tgt"))
				target_name = buildDir + "/" + target_name;
			else
				target_name = buildDir + "/" + target_name + ".tgt";
			File tgtfile = new File(target_name);
			if (!tgtfile.exists())
			{ //Error message here!
				omApplet.msgbox.visible = true;
				omApplet.getMessageBox().createMsgBox(this, "Target Error", "The " + msg_name + " Target is not found in the local build directory. Only Targets found in your local build directory can be deleted.", 3, 4, 2);
				return;
			}
			tgtfile.delete(); // Physically remove
			targetModel.RemoveTarget(selected_rows[i]); // Remove from view.

			// Need to updated SelectedTargets as well...
			if (selectedTargets != null)
			{
				for (int j = 0; j < selectedTargets.size(); j++)
				{
					OMTarget st = (OMTarget) selectedTargets.elementAt(j);
					if (st.getName().compareToIgnoreCase(dtarget.getName()) == 0
						&& st.getTargetName().compareToIgnoreCase(dtarget.getTargetName()) == 0)
					{
						selectedTargets.removeElementAt(j);
					}
				}
			}

			setSelectedTargets();
		}

		// The first deleted row's index is reselected, clamped to the last row. The placeholder
		// guarantees at least one row remains.
		int row = selected_rows[0];
		if (row >= TargetNameTBL.getRowCount())
			row = TargetNameTBL.getRowCount() - 1;
		TargetNameTBL.setRowSelectionInterval(row, row);
		omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
		// The count leaves out the placeholder row.
		if (targetModel.getRowCount() > 0)
			JLabel6.setText("Targets (" + (targetModel.getRowCount() - 1) + ")");
		else
			JLabel6.setText("Targets");
		TargetNameTBL.repaint(); // To reset the links
	}

	public void DeleteMsg()
	{
		omApplet.getMessageBox().createMsgBox(
			this,
			"Delete Warning",
			"Are you sure you want to delete the selected target?",
			3,
			2,
			2);
	}

	public void Copy()
	{
		if (this.TargetNameTBL.getSelectedRowCount() == 0)
			return; // Do Nothing
		if (this.TargetNameTBL.getSelectedRowCount() > 1)
			return; //Do Nothing, this shouldn't happen...

		omApplet.setStatus("Copying Target...");
		omApplet.setCursor(new Cursor(Cursor.WAIT_CURSOR)); // MUST Reset to default

		int row = TargetNameTBL.getSelectedRow(); //First, grab the currently selected item
		OMTarget tgt = targetModel.getTargetAt(row);
		if (tgt instanceof OMTargetHeader)
		{
			tgt = getFullTarget((OMTargetHeader) tgt);
			if (tgt == null)
			{ // indicates problem
				omApplet.setStatus("Copy Failed");
				omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); // MUST Reset to default
				return;
			}
			targetModel.setTarget(tgt, row); // Update the cached value to prevent loading again
		}
		String os = tgt.getOSPlatform();
		String bt = tgt.getBuildType();
		String permission = os + "|" + bt;
		if (!omServerInterface.canReadSecurityLabel(1, permission))
		{
			omApplet.getMessageBox().createMsgBox(this, "Privilege Restriction Warning", "You do not have READ privileges to the \"" + bt + "\" Build Type used by " + tgt.getName() + ". Please contact your " + omServerInterface.getLicensedProduct() + " Administrator for Privilege adjustments.", 6, 4, 2);
			omApplet.setStatus("Copy Failed");
			omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); // MUST Reset to default
			return;
		}

		OMTarget copy_tgt = tgt.deepCopy();

		// Now that the target is duplicated, need to additional modifications.
		// 1. Generate a new unique target name to prevent duplicates....default name?
		// 2. Generate a new unique target file name to prevent duplicates....default name?

		// Name uniqueness
		boolean unique = false;
		// The suffix number starts at 1 and grows until no row has the same name, OS and build
		// type. The extension is the text after the last dot: app.exe becomes "app - 1.exe" and
		// lib becomes "lib - 1". A name starting with a dot, such as .cfg, becomes ".cfg - 1".
		int num = 0;
		while (!unique)
		{
			num++;
			String name = copy_tgt.getName();
			String new_name = name; // default		
			if (name.indexOf(".") > 0)
			{ // Could have a filename extension
				String ext = "";
				StringTokenizer st = new StringTokenizer(name, ".");
				while (st.hasMoreTokens())
				{
					ext = st.nextToken();
				}
				int index = name.length() - (ext.length() + 1); // Add 1 for the dot
				new_name = name.substring(0, index) + " - " + num + "." + ext;
			}
			else
			{
				new_name = name + " - " + num;
			}
			// CheckUniqueTarget also records the clashing file in TargetDetail.replaceTarget.
			if (CheckUniqueTarget(new_name, copy_tgt.getOSPlatform(), copy_tgt.getBuildType()))
			{ //Name is ok
				copy_tgt.setName(new_name);
				unique = true;
			}
		}

		// File uniqueness
		unique = false;
		//reuse num...
		while (!unique)
		{
			// The file loop starts from the number the name loop ended on, so on the first try the
			// suffixes match. For example, name "app - 1.exe" with file app.exe.tgt tries "app -
			// 1.exe.tgt". num grows after each try.
			String file_name = copy_tgt.getTargetName();
			if (file_name.endsWith(".tgt"))
			{ // default behavior will add it back!
				// ".tgt" is removed so the suffix goes before the real extension; it is added back
				// below.
				file_name = file_name.substring(0, file_name.length() - 4);
			}

			String new_file = file_name; // default		
			if (file_name.indexOf(".") > 0)
			{
				String ext = "";
				StringTokenizer st = new StringTokenizer(file_name, ".");
				while (st.hasMoreTokens())
				{
					ext = st.nextToken();
				}
				int index = file_name.length() - (ext.length() + 1); // Add 1 for the dot
				new_file = file_name.substring(0, index) + " - " + num + "." + ext + ".tgt";
			}
			else
			{
				new_file = file_name + " - " + num + ".tgt";
			}
			// CheckUniqueFilename looks only in the build directory, and on a clash records the
			// file in TargetDetail.replaceFile.
			if (CheckUniqueFilename(new_file))
			{ //Name is ok
				copy_tgt.setTargetName(new_file);
				unique = true;
			}
			num++;
		}

		omApplet.setStatus("Copy Complete");
		omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); // MUST Reset to default

		omApplet.initAction = "COPY"; // Use this to distinguish sub-functions
		this.Action = EDIT_TARGET;
		TargetDetail detailPanel = (TargetDetail) omApplet.getPanel("TargetDetail");

		row = targetModel.getRowCount(); // Add at end
		try
		{
			detailPanel.setTarget(row, copy_tgt, searchpath);
		}
		catch (ClientActionException e)
		{
			omApplet.getMessageBox().createMsgBox(this, "Error Loading Target Detail", e.getMessage(), 2, 4, 2);
			e.printStackTrace();
			return;
		}
		omApplet.showPanel("TargetDetail");
	}

	public void Save()
	{
		// Make sure editing is stopped. If not, need to issue the stopEdit action and ok any warning box.
		if (BldmakeTBL.isEditing())
		{
			BldmakeTBL.stopEditSave(true); // will not auto-remove editor
		}
		if (omTBL.isEditing())
		{
			omTBL.stopEditSave(true); // will not auto-remove editor
		}
		omApplet.setStatus("Saving...");
		// TaskListFromGUI calls generateScript, which also refreshes bldmakeCmdLine and omCmdLine.
		// The update branch below needs those fresh values.
		TaskList newTL = TaskListFromGUI();

		if (tlm == null)
		{
			tlm = new TaskListManager();
			tlm.setAddress(omApplet.getKBAddress());
		}

		try
		{
			if (taskList == null)
			{
				// Insert it.
				omServerInterface.add(newTL);
			}
			else if (!equalsTaskLists(newTL, taskList))
			{
				// Find the original task list as currently stored...
				TaskList oldTL = tlm.getTaskList(taskList.Owner, taskList.Name);
				if (oldTL != null)
				{ // It exists, so update
					Task[] tasks = oldTL.getTasks();
					int i = 0;
					Task t = new Task();
					t.Machine = "My Computer";
					// The task for "My Computer" is the one TaskListFromGUI creates, so that is
					// the one updated.
					for (i = 0; i < tasks.length; i++)
					{
						if (tasks[i].Machine.compareToIgnoreCase("My Computer") == 0)
						{ // Found it
							t = tasks[i];
							break;
						}
					}
					// Replace the bldmake and om lines of the command
					String cmd = "";
					// The stored command is kept line by line. Any line starting with "bldmake" or
					// "om" is replaced by the lines generateScript just built; other lines are
					// copied unchanged.
					StringTokenizer st = new StringTokenizer(t.Command, "\n");
					while (st.hasMoreTokens())
					{
						String line = st.nextToken();
						if (line.startsWith("bldmake"))
						{
							cmd += bldmakeCmdLine + "\n";
						}
						else if (line.startsWith("om"))
						{
							cmd += omCmdLine + "\n";
						}
						else
						{
							cmd += line + "\n";
						}
					}
					t.setCommand(cmd); // overwrite
					tasks[i] = t;
					oldTL.setTasks(tasks);
					// The server copy is written back through rename, using the stored list's own
					// public build setting and name.
					omServerInterface.rename(oldTL.getPublicBuild(), oldTL.getName(), oldTL);
				}
				else
				{ // Never been saved before...
					omServerInterface.add(newTL);
				}
			}
		}
		catch (Exception ce)
		{
			omApplet.setStatus(ce.getMessage());
			omApplet.getMessageBox().createMsgBox(
				this,
				"Communication Error",
				"A communication error has occured while attempting to contact the " + omServerInterface.getLicensedProduct() + " Knowledge Base server." + ce.getMessage(),
				6,
				4,
				2);
			ce.printStackTrace();
			return;
		}
		wasSaved = true;
		canUndo = false;
		omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
		// The list just saved becomes the baseline for later equalsTaskLists checks in Back and
		// EditCheck.
		taskList = newTL;
		omApplet.setStatus("Save Complete");
	}

	public void Undo()
	{
		findTargets(); // Re-get the targets, since an "undo" could remove a copy target!

		// Discards all changes and re-reads the settings
		TaskListToGUI();
		canUndo = false;
		omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
	}

	public void Back()
	{
		// No build job is stored yet. Flags without targets give a warning, and checked targets
		// give a save prompt; only otherwise does the panel leave.
		if (taskList == null)
		{
			if ((bldmakeModel.getUsedFlags().compareToIgnoreCase("") != 0
				|| omModel.getUsedFlags().compareToIgnoreCase("") != 0)
				&& !isTargetSelected())
			{
				//Dont allow flags to be set if no targets are selected
				if (omApplet.isMenuClicked())
				{ //Currently in edit more and menu is hit
					Action = MENU;
					omApplet.cancelShowPanel(); //Cancel menu action
					omApplet.getMessageBox().createMsgBox(this, "Build Job Warning", "You have selected some Makefile and/or Build flags but no Targets. Please select Targets to be included in the build job or deselect the flags.", 7, 4, 2);
				}
				else
				{
					Action = BACK;
					omApplet.getMessageBox().createMsgBox(this, "Build Job Warning", "You have selected some Makefile and/or Build flags but no Targets. Please select Targets to be included in the build job or deselect the flags.", 6, 4, 2);
				}
				return;
			}

			//Check to see if targets were actually selected.
			if (isTargetSelected())
			{
				if (omApplet.isMenuClicked())
				{
					Action = MENU;
					omApplet.cancelShowPanel(); //Cancel menu action
					omApplet.getMessageBox().createMsgBox(this, "Save Build Job", "The Build Job information has been changed. Would you like to save the Build Job?", 7);
				}
				else
				{
					Action = BACK;
					omApplet.getMessageBox().createMsgBox(this, "Save Build Job", "The Build Job information has been changed. Would you like to save the Build Job?", 6);
				}
				return;
			}

			if (!isTargetSelected())
			{
				//Check to see if menu is still active.
				if (omApplet.isMenuClicked())
				{
					// The pending menu action goes ahead without a prompt.
					return;
				}
				if (Action == BACK)
				{
				}
				ProjectTargetSelection ptsPanel = (ProjectTargetSelection) omApplet.getPanel("ProjectTargetSelection");
				if (ptsPanel != null)
				{
					ptsPanel.Project = projectname;
					ptsPanel.SearchPath = searchpath.Name;
				}

				omApplet.showPanel("ProjectTargetSelection", wasSaved);
				return;
			}
		}

		//At this point, its assumed that there is a previously saved build job object

		TaskList newTL = TaskListFromGUI();

		//Make sure something was changed and targets are still selected
		if (!equalsTaskLists(newTL, this.taskList) && isTargetSelected())
		{
			// Reached only when a stored job exists, the screen differs from it, and a target is
			// still checked.
			if (omApplet.isMenuClicked())
			{
				Action = MENU;
				omApplet.cancelShowPanel(); //Cancel menu action
				omApplet.getMessageBox().createMsgBox(this, "Save Build Job", "The Build Job information has been changed. Would you like to save the Build Job?", 7);
			}
			else
			{
				Action = BACK;
				omApplet.getMessageBox().createMsgBox(this, "Save Build Job", "The Build Job information has been changed. Would you like to save the Build Job?", 6);
			}
		}
		else
		{ //Just return to the target building screen
			//Check to see if menu is still active.
			if (omApplet.isMenuClicked())
			{
				return;
			}
			if (Action == BACK)
			{
				ProjectTargetSelection ptsPanel = (ProjectTargetSelection) omApplet.getPanel("ProjectTargetSelection");
				if (ptsPanel != null)
				{
					ptsPanel.Project = projectname;
					ptsPanel.SearchPath = searchpath.Name;
				}

				omApplet.showPanel("ProjectTargetSelection", wasSaved);
			}
		}

	}

	//Used when Execute, Save, or Back is called to determine illegal changes or conditions

	boolean EditCheck()
	{
		String flag;
		// First stop any edits on the BLDMAKE and om Tables.
		if (BldmakeTBL.isEditing())
		{
			BldmakeTBL.stopEditSave(true); // will not auto-remove editor
		}
		if (omTBL.isEditing())
		{
			omTBL.stopEditSave(true); // will not auto-remove editor
		}
		// Validation runs only when the screen differs from the stored job; an unchanged screen
		// always passes.
		TaskList newTL = TaskListFromGUI();
		//Make sure something was changed
		if (!equalsTaskLists(newTL, this.taskList))
		{
			//If no targets are selected, need to make sure no flags were
			if (!isTargetSelected())
			{
				//Since no targets were selected, determine if any flags were set.
				if (bldmakeModel.getUsedFlags().compareToIgnoreCase("") != 0
					|| omModel.getUsedFlags().compareToIgnoreCase("") != 0)
				{
					//Flags were set, therefore inform the user that either targets must be
					//selected or the flags must be deselected
					omApplet.getMessageBox().createMsgBox(this, "Target Selection Warning", "You have selected some Makefile and/or Build flags but no Targets. Please select Targets to be included in the Build Job or deselect the flags.", 6, 4, 2);
					return false;
				}
				else
				{
					omApplet.getMessageBox().createMsgBox(this, "Target Selection Warning", "The Build Job cannot be saved because there are no Targets selected.", 6, 4, 2);
					return false;
				}
			}

			// bldmake flags are checked before om flags, and the first missing parameter ends the
			// check.
			flag = EditCheckFlagTable(bldmakeModel, "bldmake");
			if (flag.compareToIgnoreCase("") != 0)
			{
				//The bldmake flag table was checked but no parameter was given
				omApplet.getMessageBox().createMsgBox(
					this,
					"Flag Warning",
					"The "
						+ flag
						+ " makefile flag requires parameters.  Please enter the neccessary parameters or deselect the " + flag + " flag.",
					6,
					4,
					2);
				return false;
			}

			flag = EditCheckFlagTable(omModel, "om");
			if (flag.compareToIgnoreCase("") != 0)
			{
				//The om flag table was checked but no parameter was given

				omApplet.getMessageBox().createMsgBox(
					this,
					"Flag Warning",
					"The "
						+ flag
						+ " build flag requires parameters.  Please enter the neccessary parameters or deselect the " + flag + " flag.",
					6,
					4,
					2);
				return false;
			}
		}
		return true;
	}

	//Compares two task list objects by name, owner and the bldmake and om command lines

	boolean equalsTaskLists(TaskList t1, TaskList t2)
	{
		// A null on either side counts as different. So while no build job is stored, every check
		// treats the screen as changed.
		if (t1 == null || t2 == null)
			return false;
		if (t1.Name.equalsIgnoreCase(t2.Name) == false)
			return false;
		if (t1.Owner.equalsIgnoreCase(t2.Owner) == false)
			return false;
		if (t1.Tasks == null || t2.Tasks == null)
		{
			if (t1.Tasks == null && t2.Tasks == null)
			{
				return true;
			}
			return false;
		}

		// Commands may not be exactly equal due to the need to put the target arguments on the command line
		// However, the important thing is to determine if real flags or targets have changed.
		boolean cmpReturn = true;
		// Only the first task is compared, and only its bldmake and om lines, trimmed and ignoring
		// case. If a command holds several such lines, the last one of each kind counts.
		if (t1.Tasks[0].Command.trim().compareToIgnoreCase(t2.Tasks[0].Command.trim()) != 0)
		{
			// We can just determine if the "bldmake" and "om" lines are the same, as everything else is constant
			String T1bldmake = "";
			String T1om = "";

			StringTokenizer CMDst = new StringTokenizer(t1.Tasks[0].Command, "\n");
			while (CMDst.hasMoreTokens())
			{
				String cmd = CMDst.nextToken();
				if (cmd.startsWith("bldmake"))
				{
					T1bldmake = cmd;
				}
				else if (cmd.startsWith("om"))
				{
					T1om = cmd;
				}
			}

			String T2bldmake = "";
			String T2om = "";
			CMDst = new StringTokenizer(t2.Tasks[0].Command, "\n");
			while (CMDst.hasMoreTokens())
			{
				String cmd = CMDst.nextToken();
				if (cmd.startsWith("bldmake"))
				{
					T2bldmake = cmd;
				}
				else if (cmd.startsWith("om"))
				{
					T2om = cmd;
				}
			}

			if (T1bldmake.trim().compareToIgnoreCase(T2bldmake.trim()) != 0)
			{
				cmpReturn = false;
			}
			if (T1om.trim().compareToIgnoreCase(T2om.trim()) != 0)
			{
				cmpReturn = false;
			}
			return cmpReturn;
		}

		return true;
	}

	/**
		Returns the portion of the command that is in other and not base. Assumes spaces separating parts.
		**/
	public String CommandDiff(String base, String other)
	{
		// This is a multiset difference: each base token removes one equal token from other, and
		// the order of other is kept. For example, base "om -a all" and other "om -a -b all" give
		// "-b". Identical inputs give "".
		StringTokenizer bstk = new StringTokenizer(base, " ");
		StringTokenizer ostk = new StringTokenizer(other, " ");
		Vector diff = new Vector();
		while(ostk.hasMoreElements())
		{
			diff.addElement(ostk.nextToken());
		}
		while(bstk.hasMoreTokens())
		{
			String s = bstk.nextToken();
			diff.removeElement(s); // remove items that matches
		}
		if(diff.size() > 0)
		{
			String ret = "";
			Enumeration en = diff.elements();
			while(en.hasMoreElements())
			{
				String s = (String)en.nextElement();
				ret += s + " ";
			}
			return ret.trim();
			
		}
		return "";

	}
	/**
		Returns true if a file with this name does not exist in the build directory.
	**/
	public boolean CheckUniqueFilename(String file_name)
	{
		String buildDir = (omApplet.getButtonPanel()).getBuildDir();
		if(buildDir.endsWith("/") || buildDir.endsWith("\\"))
		{
			buildDir = buildDir.substring(0, buildDir.length() - 1);
		}
		File tgtfile = new File(buildDir + "/" + file_name);
		if(tgtfile.exists())
		{
			// isConverting is set while SearchTgtRunnable runs, so clashes found during target
			// conversion leave TargetDetail alone.
			if(!this.isConverting)
				((TargetDetail) omApplet.getPanel("TargetDetail")).replaceFile = tgtfile;
			return false;
		}
		return true;
	}

	/**
		Returns true if a target with this name, OS and build type does not exist in the current target table.
	**/
	public boolean CheckUniqueTarget(String file_name, String os, String bt)
	{
		// This uses the current values in the target table
		for (int loop = 0; loop < TargetNameTBL.getRowCount(); loop++)
		{
			OMTarget tgt = targetModel.getTargetAt(loop);
			// Name, OS and build type are compared ignoring case. The placeholder row is included
			// in the scan.
			if ((tgt.getName()).compareToIgnoreCase(file_name) == 0)
			{
				if ((tgt.getOSPlatform()).compareToIgnoreCase(os) == 0
					&& (tgt.getBuildType()).compareToIgnoreCase(bt) == 0)
				{
					// Compares all three values

					String buildDir = (omApplet.getButtonPanel()).getBuildDir();
					if(buildDir.endsWith("/") || buildDir.endsWith("\\")) {
						buildDir = buildDir.substring(0, buildDir.length()-1);
					}
					String fname = tgt.getTargetName();
					String tgtFilePath = buildDir + "/" + fname;
					File tgtfile = new File(tgtFilePath);
					((TargetDetail) omApplet.getPanel("TargetDetail")).replaceTarget = tgtfile;
					return false;
				}
			}
		}
		return true;
	}

	/**
	* Checks to see if a specific flag in either the bldmake or om type requires parameters
	* @param type Either "bldmake" or "om"
	* @param flag The flag to check for parameters
	*/
	public boolean requiresParam(String type, String flag)
	{
		// Check to see if the flag passed in is from the bldmake or om list
		if (type.compareToIgnoreCase("om") == 0)
		{
			// Flag names are compared ignoring case. An unknown type or flag gives false.
			for (int i = 0; i < om_flags.length; i++)
			{
				if (om_flags[i].compareToIgnoreCase(flag) == 0)
				{
					if (om_flags_param[i] == true)
					{
						return true;
					}
					else
					{
						return false;
					}
				}
			}
		}
		else if (type.compareToIgnoreCase("bldmake") == 0)
		{
			for (int i = 0; i < bldmake_flags.length; i++)
			{
				if (bldmake_flags[i].compareToIgnoreCase(flag) == 0)
				{
					if (bldmake_flags_param[i] == true)
					{
						return true;
					}
					else
					{
						return false;
					}
				}
			}
		}
		return false;
	}

	/**
	* Reverse loads are needed on occasion whenever the task list information is parsed
	* This method will get the row for a corresponding flag in either the bldmake or om type
	* @param type Either "bldmake" or "om"
	* @param flag The flag to get the index for
	*/
	public int getRow(String type, String flag)
	{
		// Check to see if the flag passed in is from the bldmake or om list
		if (type.compareToIgnoreCase("om") == 0)
		{
			// Returns -1 when the type or flag is not found.
			for (int i = 0; i < om_flags.length; i++)
			{
				if (om_flags[i].compareToIgnoreCase(flag) == 0)
				{
					return i;
				}
			}
		}
		else if (type.compareToIgnoreCase("bldmake") == 0)
		{
			for (int i = 0; i < bldmake_flags.length; i++)
			{
				if (bldmake_flags[i].compareToIgnoreCase(flag) == 0)
				{
					return i;
				}
			}
		}
		return -1;
	}

	public String EditCheckFlagTable(CommandTableModel model, String type)
	{
		int rows = model.getRowCount();
		for (int i = 0; i < rows; i++)
		{
			// Column 0 holds the check state, and its text is compared with "true".
			if ((model.getValueAt(i, 0)).toString().compareToIgnoreCase("true") == 0)
			{
				//Get the name of the selected row.
				Object cName = model.flags[i];
				//Check to see if the row requires parameters
				if (requiresParam(type, cName.toString()))
				{
					//The row requires param, check to see if the param was set.
					Object cParam = model.getValueAt(i, 2);
					// An unchecked flag, or one that needs no parameter, passes. A checked flag
					// that needs one fails on null or empty text, and its row is highlighted for
					// the user.
					if (cParam == null || cParam.toString().compareToIgnoreCase("") == 0)
					{
						//No Param was set, select the row and return param.
						if (type.compareToIgnoreCase("bldmake") == 0)
							BldmakeTBL.setRowSelectionInterval(i, i);
						else
							omTBL.setRowSelectionInterval(i, i);
						return cName.toString();
					}
				}
			}
		}
		// An empty string means every checked flag has the parameter it needs.
		return "";
	}

	public void tgtConversionCheck()
	{ //Reset the old tgt converted flag

		if (oldTgtConverted)
		{
			if (convertedTgtList.compareToIgnoreCase("") != 0)
			{ //Files changed, write the target conversion file.
				// On Windows, slashes in the report become backslashes.
				if (System.getProperty("os.name").toLowerCase().indexOf("windows") >= 0)
				{
					convertedTgtList = convertedTgtList.replace('/', '\\');
				}
				try
				{
					// Written to the build directory, replacing any earlier tgtConversion.txt.
					File createconversionFile = new File((omApplet.getButtonPanel()).getBuildDir(), "tgtConversion.txt");
					FileWriter writer = new FileWriter(createconversionFile);
					writer.write(convertedTgtList);
					writer.close();
					convertedTgtList = "";
				}
				catch (Exception e)
				{
					System.out.println(e);
					omApplet.getMessageBox().createMsgBox(
						this,
						"Communication Error",
						"A communication error has occured while attempting to contact the " + omServerInterface.getLicensedProduct() + " Knowledge Base server." + e.getMessage(),
						6,
						4,
						2);
					e.printStackTrace();
					// On a write failure the flag and the list are both kept, so the next check
					// tries again.
					return;
				}
			}
			oldTgtConverted = false;

			omApplet.getMessageBox().createMsgBox(this, "Target Conversion Alert", "Old \".tgt\" files were found while loading Targets for this project.  Please view \"tgtConversion.txt\" in your build directory and check the converted Targets into your CM Tool.", 6, 4, 2);
		}
	}

	boolean isTargetSelected()
	{
		boolean targetFound = false;
		int rowCount = targetModel.getRowCount();

		int i = 0;
		boolean selected = false;
		// Row 0 holds the "<Add Target>" placeholder. The pre-increment therefore checks only rows
		// 1 to rowCount-1. With no real targets, or none checked, the result is false.
		while (selected == false && i < (rowCount - 1))
		{
			i++;
			if (((Boolean) targetModel.getValueAt(i, 0)).booleanValue() == true)
			{
				targetFound = true;
				selected = true;
			}
		}
		return targetFound;
	}

	void TaskListToGUI()
	{
		// Parse task list (should be in the taskList member variable), and repopulate the GUI. Initially, may
		// assume one task on the list, but this could be expanded to put tabs over each task...
		int taskNum = 0;

		if (taskList == null)
		{
			return;
		}
		
		// Must set flag and check.
		this.loadingData = true;
		
		// loadingData, set just above, stops the radio-button listeners from setting canUndo while
		// parsing. The checkboxes and flag tables are cleared first so a reload does not add to
		// the previous state.
		this.clearSelectedTargets(); //Clear out the selected targets each time this method is called.
		this.clearGUI(); //Clear all of the values to prevent duplicates
		boolean targetSet = false;
		// Parses a deep copy so the stored taskList stays unchanged for later comparisons.
		Task[] task = taskList.deepCopy().getTasks();
		
		// Using the task table is not quite as easy, since we only have the command line arguments. So the challange is to parse out
		// what the user selected......
		extraBldmakeFlags = "";
		extraOMFlags = "";
		extraOMDefines = "";

		while (taskNum < task.length)
		{
			String cmd = "";

			StringTokenizer st = new StringTokenizer(task[taskNum].Command, "\n");

			while (st.hasMoreTokens()) // Parse the command
			{
				String cmdLine = "";
				String prevToken = "";
				String arg = "";
				String tableGroup = "";
				String testToken = st.nextToken();

				//Check to see which line of the command is being read.
				if (testToken.startsWith("bldmake"))
				{
					tableGroup = "bldmake";
				}
				if (testToken.startsWith("om"))
				{
					tableGroup = "om";
					cmd = testToken;
					// generateScript puts CFG= last. So only an om line ending in CFG=DEBUG
					// selects Debug; any other om line, including one without CFG, selects
					// Release.
					if (cmd.endsWith("CFG=DEBUG"))
					{
						DebugRBT.setSelected(true);
					}
					else
					{
						ReleaseRBT.setSelected(true);
					}
				}
				if (tableGroup.compareTo("") == 0)
					continue;
				//continue bypasses anything after it and return the flow of control to the top of the loop
				StringTokenizer st2 = new StringTokenizer(testToken, " ");
				// Skips the program name. Every remaining token is a flag, a parameter, a quoted
				// name or a plain word.
				st2.nextToken(); //Dont worry about the "bldmake" or "om" statement
				while (st2.hasMoreTokens())
				{
					String token = st2.nextToken(); // Flag, arg, "project", or "searchpath", or "target"
					if (token.startsWith("\""))
					{ // a quoted string

						// MUST strip off quotes!
						if (token.endsWith("\""))
						{ //complete token
							arg = token.replace('"', ' ').trim();
							cmdLine = "";
						}
						else if (!token.endsWith("\""))
						{ //gather the rest
							// Quoted values that were split at spaces are rejoined. Tokens are
							// added with a leading space until the text ends in a quote; then the
							// quotes become spaces and the result is trimmed. For example, "My
							// Lib.dll" arrives as `"My` and `Lib.dll"` and ends up as My Lib.dll.
							while (!cmdLine.endsWith("\""))
							{
								cmdLine += " " + token;
								if (!cmdLine.endsWith("\""))
								{
									token = st2.nextToken();
								} //Get the next token to see if there are more components
							}
							//Gather the rest of the non-flag
							arg = cmdLine.replace('"', ' ').trim();

							cmdLine = "";
						}

						// A quoted clean checks row 0 of the om table, which this code treats as
						// the clean flag. After that, the quoted project and search path names
						// from the bldmake line are skipped, and so is a target named the same as
						// either.
						if (arg.compareToIgnoreCase("clean") == 0)
						{
							omModel.setValueAt(new Boolean(true), 0, 0);
							continue;
						}

						// No projects or SearchPaths
						if (arg.compareToIgnoreCase(this.projectname) == 0 || arg.compareToIgnoreCase(this.searchpath.Name) == 0)
						{
							//Simply discard the arg
							continue;
						}

						//Simply select the target name
						int len = TargetNameTBL.getRowCount();
						OMTarget t;
						for (int i = 0; i < len; i++)
						{
							t = targetModel.getTargetAt(i);
							if (t == null || t.getName() == null)
							{ // "Add Target" case
								continue;
							}

							// Separators in the stored name are switched to match the argument. So
							// sub/a.exe on the command line matches a target named sub\a.exe, and
							// the reverse.
							if (arg.indexOf("/") >= 0)
							{ //User selected forward slash
								prevToken = t.getName().replace('\\', '/');
							}
							else
							{ //Pull back with a back slash
								prevToken = t.getName().replace('/', '\\');
							}
							if (prevToken.compareToIgnoreCase(arg) == 0)
							{
								targetModel.setValueAt(new Boolean(true), i, 0);
								targetSet = true;
								break;
							}
						}
					}
					else if (token.startsWith("-") && tableGroup.compareToIgnoreCase("bldmake") == 0)
					{ //Some sort of flag
						cmdLine = "";
						// A flag not found in the bldmake table is kept in extraBldmakeFlags, and
						// generateScript writes it back. requiresParam is false for such a flag,
						// so any parameter it had reaches extraBldmakeFlags later as a plain
						// token.
						int row = this.getRow(tableGroup, token);
						Boolean selected = new Boolean(true);
						if (row >= 0)
						{
							bldmakeModel.setValueAt(selected, row, 0);
						}
						else
						{
							extraBldmakeFlags += token + " ";
						}
						//Set it to the boolean table to the correct value
						if (this.requiresParam(tableGroup, token))
						{ //The flag does require parameters
							String paramToken = st2.nextToken();
							if (paramToken.startsWith("\""))
							{ // a quoted string
								if (paramToken.endsWith("\""))
								{ //complete token
									arg = paramToken.replace('"', ' ').trim();
									cmdLine = "";
								}
								else if (!paramToken.endsWith("\""))
								{ //gather the rest
									while (!cmdLine.endsWith("\""))
									{
										cmdLine += " " + paramToken;
										if (!cmdLine.endsWith("\""))
										{
											paramToken = st2.nextToken();
										} //Get the next token to see if there are more components
									}
									//Gather the rest of the non-flag
									arg = cmdLine.replace('"', ' ').trim();

									cmdLine = "";
								}
							}
							// requiresParam is true only for a listed flag, so row is a valid
							// table index here.
							bldmakeModel.setValueAt(arg, row, 2);
						}

					}
					else if (!token.startsWith("-") && tableGroup.compareToIgnoreCase("bldmake") == 0)
					{
						extraBldmakeFlags += token + " ";
						continue;
					}
					else if ((token.startsWith("-") || token.compareToIgnoreCase("clean") == 0)
						&& tableGroup.compareToIgnoreCase("om") == 0)
					{ //Some sort of flag
						cmdLine = "";
						int row = this.getRow(tableGroup, token);
						boolean isArg = false;
						// -c is not looked up in the om table. generateScript copies it from the
						// bldmake flags, so it is rebuilt from there on save.
						if (token.compareToIgnoreCase("-c") == 0)
						{
							isArg = true;
						}
						else
						{
							Boolean selected = new Boolean(true);
							if (row >= 0)
							{
								omModel.setValueAt(selected, row, 0);
							}
							else
							{
								extraOMFlags += token + " ";
							}
						}

						//Set it to the boolean table to the correct value
						if (this.requiresParam(tableGroup, token))
						{ //The flag does require parameters
							String paramToken = st2.nextToken();

							if (paramToken.startsWith("\""))
							{ // a quoted string
								if (paramToken.endsWith("\""))
								{ //complete token
									arg = paramToken.replace('"', ' ').trim();
									cmdLine = "";
								}
								else if (!cmdLine.endsWith("\""))
								{ //gather the rest
									while (!cmdLine.endsWith("\""))
									{
										cmdLine += " " + paramToken;
										if (!cmdLine.endsWith("\""))
										{
											paramToken = st2.nextToken();
										} //Get the next token to see if there are more components
									}
									//Gather the rest of the non-flag
									arg = cmdLine.replace('"', ' ').trim();

									cmdLine = "";
								}
							}
							if (!isArg && row >= 0)
							{
								omModel.setValueAt(arg, row, 2);
							}
						}
					}
					else if (!token.startsWith("-")
						&& token.compareToIgnoreCase("clean") != 0
						&& token.compareToIgnoreCase("all") != 0
						&& !token.startsWith("CFG=")
						&& tableGroup.compareToIgnoreCase("om") == 0)
					{
						// Tokens not selected
						if (token.indexOf("=") >= 0)
						{
							// "all", "clean" and CFG= are written by generateScript and are
							// dropped here. Other plain words go to extraOMDefines when they
							// contain '=' and to extraOMFlags otherwise. This lets them survive a
							// load and save round trip.
							extraOMDefines += token + " ";
						}
						else
						{
							extraOMFlags += token + " ";
						}
						continue;
					}
				}
			}
			// If no target was named on the command lines, all were checked when the job was
			// saved, because generateScript omits names then. So every row is checked, the
			// placeholder included.
			if (!targetSet)
			{
				// Select all targets
				int len = targetModel.getRowCount();
				for (int i = 0; i < len; i++)
				{
					Boolean selected = new Boolean(true);
					targetModel.setValueAt(selected, i, 0);
				}
			}

			taskNum++;
		}
		// Clean up trailing spaces
		extraBldmakeFlags = extraBldmakeFlags.trim();		
		extraOMFlags = extraOMFlags.trim();		
		extraOMDefines = extraOMDefines.trim();	
		// Must reset here!
		this.loadingData = false;
		canUndo = false; // On reload...
		omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
	}

	TaskList TaskListFromGUI()
	{
		TaskList tl = new TaskList();
		// The name is the project name, a space, then the search path name. RetrieveData looks the
		// job up by this same key, so both must build it the same way.
		tl.setName(projectname + " " + searchpath.Name);
		tl.setOwner(omApplet.getUser());

		// Keep the public build setting of the saved task list
		if (this.taskList != null && taskList.getPublicBuild() != null)
			tl.setPublicBuild(new String(taskList.getPublicBuild()));
		else
			tl.setPublicBuild("n");

		// The public build value set above comes from the stored job, or "n" when there is none.
		// ExecuteScript adds -lp only for "y".
		Task[] tasks = new Task[1];
		Task task = new Task();
		task.Machine = "My Computer";
		task.Command = generateScript(tl.getName(), task.Machine, tl.getPublicBuild());
		
		tasks[0] = task;

		tl.setTasks(tasks);
		return tl;
	}

	public void clearGUI()
	{
		bldmakeModel.clearTable();
		omModel.clearTable();
	}
	
	public void getSelectedTargets()
	{
		// With nothing checked, the earlier selectedTargets are kept unchanged.
		if (!isTargetSelected())
		{
			return;
		}

		selectedTargets = new Vector();

		for (int i = 0; i < targetModel.getRowCount(); i++)
		{
			int rowIndex = targetModel.getSelectedTarget(i);
			if (rowIndex == -1)
				continue;
			OMTarget target = targetModel.getTargetAt(rowIndex);
			selectedTargets.addElement(target);
		}
	}
	
	public void clearSelectedTargets()
	{
		// Starts at 1, leaving the placeholder's checkbox as it is.
		for(int i = 1; i < targetModel.getRowCount(); i++)
		{
			Boolean b = new Boolean(false);
			targetModel.setValueAt(b, i, 0);
		}
	}
	
	/**
		Re-checks the saved selected targets in the table, matching them by name and file name.
	**/
	public void setSelectedTargets()
	{
		// Targets are restored by name and file name, ignoring case. The placeholder is skipped,
		// and rows no longer present stay unchecked.
		if(selectedTargets == null || selectedTargets.size() <= 0)
			return;
		clearSelectedTargets();
		Enumeration en = selectedTargets.elements();
		while(en.hasMoreElements())
		{
			OMTarget t = (OMTarget)en.nextElement();
			if(t.getName().compareToIgnoreCase(ProjectTargetDetail.ADD_MSG) == 0)
				continue;
			for(int i = 0; i < targetModel.getRowCount(); i++)
			{
				OMTarget t2 = targetModel.getTargetAt(i);
				if(t2.getName().compareToIgnoreCase(ProjectTargetDetail.ADD_MSG) == 0)
					continue;
				if(t2.getName().compareToIgnoreCase(t.getName()) == 0
					&& t2.getTargetName().compareToIgnoreCase(t.getTargetName()) == 0)
				{
					targetModel.setValueAt(new Boolean(true), i, 0);
				}
			}
		}
	
	}
	
	public void updateTargetTable(int row, OMTarget tgt)
	{
		// A row at or past the end appends; otherwise the existing row is replaced.
		if(row >= targetModel.getRowCount())
		{		
			targetModel.addTarget(tgt);
		} else {		
			targetModel.setTarget(tgt, row);
		}
	}

	/**
		The targets list will need refreshing when switching project or search path.
		**/
	public void setProject(Project pr, SearchPath sp)
	{
		project = pr;
		projectname = pr.getName();
		searchpath = sp;
		// setSearchPath is static on OMTarget, so the paths apply to every OMTarget, not only this
		// panel's.
		OMTarget.setSearchPath(sp.getPaths());

		ScreenTitle.setText("Setup Build for " + searchpath + " in Project:  " + projectname);

		wasSaved = false;
		canUndo = false;
		// Clearing reloadTargets means the next search loads the stored build job.
		reloadTargets = false;
	}

	public void findTargets()
	{
		// The model gets a fresh empty vector before the search starts. The table stays empty
		// until SearchTgtRunnable.cleanUp hands the found targets to addTargets.
		if (!(projectname == null || searchpath == null))
		{
			targets = new Vector();
			tgtFiles = new Vector();
			targetModel.setTargetVector(targets);
			TargetNameTBL.clearSelection();
			TargetNameTBL.repaint();
			SearchTgtRunnable run = new SearchTgtRunnable(this, omApplet, syncObj);
			omApplet.getThreadManager().AddRunnable(run);
		}
	}

	// Called to add one or more targets to the currently selected List.
	public void addTargets(Vector targetList, Vector fileList)
	{
		int activeRow = -1;

		if (targetList == null || fileList == null)
			return;

		for (int loop = 0; loop < targetList.size(); loop++)
		{
			OMTarget ot = (OMTarget) targetList.elementAt(loop);
			int rowNum = targetModel.addTarget(ot);
			// tgtFiles is kept parallel to the table rows: each file is inserted at the row its
			// target took.
			if ((rowNum >= 0) && (rowNum <= fileList.size()))
			{
				tgtFiles.insertElementAt(fileList.elementAt(loop), rowNum);
				if (activeRow < 0)
					activeRow = rowNum;
			}
		}
		if (activeRow >= 0 && activeRow < targetModel.getRowCount())
		{
		}
		TargetNameTBL.repaint();
		if (targetModel.getRowCount() > 0)
			JLabel6.setText("Targets (" + (targetModel.getRowCount() - 1) + ")");
		omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
	}
	public Vector getTargets()
	{
		return targets;
	}

	void RetrieveData()
	{
		//Update the cursor and set status
		omApplet.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		omApplet.setStatus("Reading data...");

		if (tlm == null)
		{
			tlm = new TaskListManager();
			tlm.setAddress(omApplet.getKBAddress());
		}

		try
		{
			// Generate the name that this tasklist must have in order to be found.
			String name = projectname + " " + searchpath.Name;
			String owner = omApplet.getUser();
			TaskList tl = tlm.getTaskList(owner, name);

			// With no stored job, taskList stays null. Save then inserts a new job, and Back
			// treats the screen as never saved.
			if (tl != null)
			{
				taskList = tl;
				TaskListToGUI();
			}
			else
			{ // The panel's defaults: Release and no extras.
				taskList = null;
				loadingData = true;
				ReleaseRBT.setSelected(true);
				loadingData = false;
				extraBldmakeFlags = "";
				extraOMFlags = "";
				extraOMDefines = "";
			}
		}
		catch (SOAPStubException ce)
		{
			System.err.println(ce.getMessage());

			omApplet.getMessageBox().createMsgBox(
				this,
				"Communication Error",
				"A communication error has occured while attempting to contact the " + omServerInterface.getLicensedProduct() + " Knowledge Base server." + ce.getMessage(),
				6,
				4,
				2);
			ce.printStackTrace();
		}

		omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		omApplet.setStatus("Ready");
		omApplet.repaint();

	}

	/**
	* Enables nested search path expantion.
	* @param buffer collects the expanded paths
	* @param visited paths that have been seen already
	*/
	public Vector ExpandSearchPath(SearchPath sp, Vector buffer, Vector visited)
	{
		String[] paths = sp.getPaths();
		if (paths == null)
		{
			return buffer;
		}
		String pathToken = "";
		boolean addPath;
		for (int i = 0; i < paths.length; i++)
		{
			pathToken = paths[i];
			addPath = true;
			int j = 0;
			// visited is shared across recursive calls, so a path or project reference already
			// seen is skipped. This also stops two search paths that refer to each other from
			// looping.
			while (addPath && j < visited.size())
			{
				if (((String) visited.elementAt(j)).compareTo(pathToken) == 0)
				{
					addPath = false;
				}
				j++;
			}
			// Entries are marked visited before expansion. References themselves never go into
			// buffer, only the paths they expand to.
			if (pathToken != null && addPath == true)
				visited.addElement(pathToken);

			// A reference has the form #"project" "search path". Split on quotes, the 2nd part is
			// the project and the 4th is the search path; for example, #"Core" "Main" splits into
			// #, Core, a space, Main. StringTokenizer skips empty parts, so the two quoted names
			// need at least one character between them.
			if (pathToken.startsWith("#") && addPath)
			{ // Reference to a search path of another project
				//Expand the path with quote wild cards
				StringTokenizer st = new StringTokenizer(pathToken, "\"");
				String proj_name = "";
				String sp_name = "";
				String drive_letter = "";
				int qcount = 0;
				while (st.hasMoreTokens())
				{
					qcount++;
					String ntoken = st.nextToken();
					if (qcount == 2)
						proj_name = ntoken;
					if (qcount == 4)
						sp_name = ntoken;
				}

				try
				{
					ProjectManager pm = new ProjectManager();
					pm.setAddress(omApplet.getKBAddress());
					Project p = pm.getProject(proj_name);
					SearchPath[] sps = p.getSearchPaths();
					for (int k = 0; k < sps.length; k++)
					{
						if (sps[k].getName().compareTo(sp_name) == 0)
						{
							buffer = ExpandSearchPath(sps[k], buffer, visited);
						}
					}
				}
				catch (SOAPStubException ce)
				{
					System.err.println(ce.getMessage());

					omApplet.getMessageBox().createMsgBox(
						this,
						"Communication Error",
						"A communication error has occured while attempting to contact the " + omServerInterface.getLicensedProduct() + " Knowledge Base server." + ce.getMessage(),
						6,
						4,
						2);
					ce.printStackTrace();
				}

			}
			else
				if (pathToken != null && addPath == true)
			{

				buffer.addElement(pathToken);
			}

		}
		return buffer;
	}

	/**
		Reads the header fields of a target definition without unmarshalling the whole file.
		Returns null if a required tag is missing.
	**/
	public OMTargetHeader getTgtHeader(String data)
	{
		int start = 0;
		OMTargetHeader header = new OMTargetHeader();
		// Version and Name are searched from the start of the text. Each later tag is searched
		// only after the end of the previous one, so those tags must appear in this order. A
		// missing opening tag returns null, and the caller then unmarshals the whole file.
		int begin = data.indexOf("<Version>", start);
		if (begin < 0)
			return null;
		int end = data.indexOf("</Version>", begin);
		// Offsets skip the opening tag: 9 for <Version>, 6 for <Name>, 9 for <Project>, 22 for
		// <TargetDefinitionFile>, 12 for <TargetName> and <OSPlatform>, and 11 for <BuildType>.
		if (end > begin)
			header.setVersion(data.substring(begin + 9, end).trim());

		begin = data.indexOf("<Name>", start);
		if (begin < 0)
			return null;
		end = data.indexOf("</Name>", begin);
		if (end > begin)
			header.setName(data.substring(begin + 6, end).trim());
		else
			end = begin;

		begin = data.indexOf("<Project>", end);
		if (begin < 0)
			return null;
		end = data.indexOf("</Project>", begin);
		if (end > begin)
			header.setProject(data.substring(begin + 9, end).trim());
		else
			end = begin;

		// A <Version> anywhere except offset 0 selects TargetDefinitionFile; otherwise TargetName
		// is read. Values from here on are not trimmed, unlike Version, Name and Project.
		if (data.indexOf("<Version>") > 0)
		{
			begin = data.indexOf("<TargetDefinitionFile>", end);
			if (begin < 0)
				return null;
			end = data.indexOf("</TargetDefinitionFile>", begin);
			if (end > begin)
				header.setTargetDefinitionFile(data.substring(begin + 22, end));
			else
				end = begin;
		}
		else
		{
			begin = data.indexOf("<TargetName>", end);
			if (begin < 0)
				return null;
			end = data.indexOf("</TargetName>", begin);
			if (end > begin)
				header.setTargetName(data.substring(begin + 12, end));
			else
				end = begin;
		}

		begin = data.indexOf("<OSPlatform>", end);
		if (begin < 0)
			return null;
		end = data.indexOf("</OSPlatform>", begin);
		if (end > begin)
			header.setOSPlatform(data.substring(begin + 12, end));
		else
			end = begin;

		begin = data.indexOf("<BuildType>", end);
		if (begin < 0)
			return null;
		end = data.indexOf("</BuildType>", begin);
		if (end > begin)
			header.setBuildType(data.substring(begin + 11, end));
		else
			end = begin;
		return header;
	}

	/**
		Loads the complete target from the file the header was read from.
	**/
	public OMTarget getFullTarget(OMTargetHeader header)
	{
		if (header == null)
			return null;
		try
		{
			// Reads the file named by the header, which SearchTgtRunnable set with
			// setFullPathToTarget.
			FileReader reader = new FileReader(header.getFullPathToTarget());
			try
			{
				return (OMTarget) new Unmarshaller(omApplet.mapping).unmarshal(new InputSource(reader));
			}
			finally
			{
				reader.close();
			}
		}
		catch (Exception tce)
		{
			System.out.println(header.getFullPathToTarget() + ":");
			System.out.println(tce);
			omApplet.getMessageBox().createMsgBox(
				this,
				"Communication Error",
				"A communication error has occured while attempting to contact the " + omServerInterface.getLicensedProduct() + " Knowledge Base server." + tce.getMessage(),
				6,
				4,
				2);
			tce.printStackTrace();
			omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			// Null tells callers to stop. The cursor is reset here because callers return without
			// doing so.
			return null;
		}
	}

	// Shows an expiration message only once per product, panel and feature
	void CheckExpirationMsg(int product, String feature, int featureId)
	{
		// The key joins the product number, panel label and feature. For example, product 2, label
		// L and an empty feature give "2L".
		String key = new Integer(product).toString() + omApplet.getCurrentPanelLabel() + feature;
		if (!omApplet.ExpirationMessages.contains(key))
		{
			ServerInterfaceMessage msg = omServerInterface.getExpirationMsg(feature, featureId);
			// The key is stored only when a message is shown, so a reply with code 99 is requested
			// again next time.
			if (msg.getCode() != 99)
			{
				omApplet.getMessageBox().createMsgBox(this, msg.getTitle(), msg.getMessage(), 6, 4, 2);
				omApplet.ExpirationMessages.add(key);
			}
		}
	}

	/**
	 * Finds the project's target files along the expanded search path, converting 5.x files along
	 * the way. myRun fills tgtList and tgtFileList, which stay parallel, and cleanUp sorts them
	 * into the table.
	 */
	static class SearchTgtRunnable extends OMAbstractRunnable
	{
		Vector tgtList;
		Vector tgtFileList;
		OMApplet omApplet;
		private final ProjectTargetDetail owner;

		public SearchTgtRunnable(ProjectTargetDetail ui, OMApplet omApplet, Object lock)
		{
			super(lock);
			owner = ui;
			this.omApplet = omApplet;
		}

		public void myRun()
		{ // Do not call cleanup from here and inform user.
			omApplet.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			omApplet.getButtonPanel().setListEnabled(DISABLED_BUTTONS);
			owner.panelEnable(false);
			// isConverting stays true until cleanUp, so CheckUniqueFilename calls made during
			// conversion leave TargetDetail alone.
			owner.isConverting = true;
			omApplet.setStatus("Reading Targets...");

			this.success = true;
			tgtList = new Vector();
			tgtFileList = new Vector();

			if (!(owner.projectname == null || owner.searchpath == null))
			{
				// The placeholder is always the first entry, so row 0 of the table is "<Add
				// Target>".
				OMTarget ot = new OMTarget();
				ot.setName(ProjectTargetDetail.ADD_MSG);
				tgtList.addElement(ot);
				tgtFileList.addElement(ProjectTargetDetail.ADD_MSG);

				Vector patterns = new Vector();
				// Both cases of the extension are listed so files are found whatever the file
				// system's case rules.
				patterns.addElement(ProjectTargetDetail.TGT_FILTER);
				patterns.addElement(ProjectTargetDetail.TGT_UPPER_FILTER);
				if (owner.searchpath.getPaths() == null)
				{
					this.success = false;
					return; // abort
				}

				Vector buffer = new Vector();
				Vector visited = new Vector(); //Tracks the filepaths that have been seen already
				buffer = owner.ExpandSearchPath(owner.searchpath, buffer, visited);
				String[] paths = new String[buffer.size()];
				buffer.toArray(paths);

				OMFileManager omFileLib = new OMFileManager(omApplet.getButtonPanel().getBuildDir());

				// Look for paths to include
				for (int pathI = 0; pathI < paths.length; pathI++)
				{

					String pathName = paths[pathI];
					// A leading '*' is dropped before the path is evaluated.
					if (paths[pathI].startsWith("*"))
					{
						pathName = paths[pathI].substring(1);
					}

					String evalName = omFileLib.getEvalFilename(pathName);
					if (evalName == null)
					{ // Eval failed, so skip path
						continue; // goto next path in list
					}

					Vector fileList =
						omFileLib.getFileList(evalName, false, patterns, false, false);

					Unmarshaller u = null;
					if (fileList != null)
					{
						Enumeration tgtEnum = fileList.elements();
						while (tgtEnum.hasMoreElements())
						{
							String fullpath = "";
							fullpath = (String) tgtEnum.nextElement();

							byte[] tgtFile = omFileLib.getFile(fullpath);
							if (tgtFile == null || tgtFile.length == 0)
							{
								continue; //nothing to do...
							}
							String data = new String(tgtFile);
							OMTarget tgt = null;

							// Could be old
							if (data.indexOf("|") >= 0)
							{ // 5.x target
								// A '|' anywhere in the file marks the older 5.x format, which is
								// converted in memory here.
								OMTarget5 tgt5 = new OMTarget5(data);
								tgt = OMTarget.convert5(tgt5, fullpath);
								if (tgt != null
									&& (tgt.getProject()).compareToIgnoreCase(owner.projectname) == 0)
								{

									if (!tgtList.contains(tgt))
									{ // Check for unique

										// Need to format target name for display and comparison purpose
										String buildDir = (omApplet.getButtonPanel()).getBuildDir();
										if (buildDir.endsWith("/") || buildDir.endsWith("\\"))
											buildDir = buildDir.substring(0, buildDir.length() - 1);

										String tgtLocation = buildDir + "/" + tgt.getTargetName().trim();
										tgtLocation = tgtLocation.replace('\\', '/');
										String renameFileTo = "";

										// Case where old targets are in the build directory
										if (pathName.compareTo(".") == 0)
										{
											// For the build directory itself, the old file is
											// renamed to <name>.50 first. That frees the name, so
											// the uniqueness check below passes and the converted
											// file is written in its place.
											renameFileTo = tgt.getTargetName().trim() + ".50";
											renameFileTo = buildDir + "/" + renameFileTo;
											renameFileTo = renameFileTo.replace('\\', '/');
											File fClean = new File(renameFileTo);

											File fOld = new File(tgtLocation);
											fOld.renameTo(fClean);
										}

										// Check against the physical file name, not the fully qualifed name.
										String tgtName = tgt.getTargetName().trim();

										// If a file of that name is already in the build
										// directory, the converted target is neither written nor
										// listed.
										if (owner.CheckUniqueFilename(tgtName))
										{
											// Persist the converted target to file
											try
											{
												FileWriter fw =
													new FileWriter(tgtLocation);
												try
												{
													Marshaller m = new Marshaller(fw);
													m.setMapping(omApplet.mapping);
													m.marshal(tgt);
												}
												finally
												{
													fw.close();
												}

											}
											catch (Exception tce)
											{
												System.out.println(tce.getMessage());
												omApplet
													.getMessageBox()
													.createMsgBox(
														owner,
														"Communication Error",
														"A communication error has occured while attempting to contact the "
															+ owner.omServerInterface.getLicensedProduct()
															+ " Knowledge Base server."
															+ tce.getMessage(),
														6,
														4,
														2);
												tce.printStackTrace();
												// success stays true, so cleanUp still shows the
												// targets gathered so far.
												return;
											}

											owner.oldTgtConverted = true;
											tgtList.addElement(tgt);

											tgtFileList.addElement(tgtLocation);

											//Get the convertedTgtList string ready to write
											if (renameFileTo.compareToIgnoreCase("") != 0)
											{
												owner.convertedTgtList =
													owner.convertedTgtList
														+ fullpath
														+ " in 5.0 format found in the local build directory.\r\n"
														+ fullpath
														+ " renamed to "
														+ renameFileTo
														+ " and converted to "
														+ tgtLocation
														+ " in 6.0 format.\r\n\r\n";
											}
											else
											{
												owner.convertedTgtList =
													owner.convertedTgtList
														+ fullpath
														+ " in 5.0 format converted to "
														+ tgtLocation
														+ " in 6.0 format.\r\n\r\n";
											}

										}

									}
								}
								
							}
							else
							{
								try
								{
									OMTargetHeader targetHeader = owner.getTgtHeader(data);
									if (targetHeader != null)
									{ // lazy loading: only the header is read now
										// Header-only entries are loaded fully by getFullTarget on
										// first edit, copy or compare.
										targetHeader.setFullPathToTarget(fullpath);
										tgt = targetHeader;
									}
									else
									{ //continue using previous method
										if (u == null)
											u = new Unmarshaller(omApplet.mapping);
										tgt = (OMTarget) u.unmarshal(new InputSource(new StringReader(data)));
									}

									tgt.getProject();

									if (tgt != null
										&& (tgt.getProject()).compareToIgnoreCase(owner.projectname) == 0)
									{

										if (!tgtList.contains(tgt))
										{ // Check for unique

											// Need to format target name for display and comparison purpose
											String buildDir = (omApplet.getButtonPanel()).getBuildDir();
											String renameFileTo = "";

											// On Windows, the path uses backslashes before being
											// compared with the build directory. A file under the
											// build directory gets a name relative to it: build dir
											// C:\b and file C:\b\sub\x.tgt give sub\x.tgt.
											if (System.getProperty("os.name").toLowerCase().indexOf("windows") >= 0)
											{
												fullpath = fullpath.replace('/', '\\');
											}

											if (fullpath.startsWith(buildDir))
											{
												renameFileTo = fullpath.substring(buildDir.length());
												tgt.setTargetName(renameFileTo);
											}

											//This will get hit if either the local directory is a root directory or "."
											if ((renameFileTo.startsWith("\\") || renameFileTo.startsWith("/")))
											{
												// Removes the separator left over when the build
												// directory has no trailing one.
												tgt.setTargetName(renameFileTo.substring(1));
											}
											tgtList.addElement(tgt);
											tgtFileList.addElement(fullpath);
										}
									}
								}
								catch (Exception tce)
								{
									System.out.println(fullpath + ":");
									System.out.println(tce);
									omApplet.getMessageBox().createMsgBox(
										owner,
										"Communication Error",
										"A communication error has occured while attempting to contact the " + owner.omServerInterface.getLicensedProduct() + " Knowledge Base server." + tce.getMessage(),
										6,
										4,
										2);
									tce.printStackTrace();
								}

							}

						}
					}
				}
				return;
			}
			this.success = false; // If either one fails...
			return;

		}

		/**
		 * Sort keys are name|file name, compared ignoring case. Each sorted key then pulls its
		 * matching entries from tgtList, keeping tgtFileList in step, and the placeholder is put
		 * at index 0.
		 */
		public void cleanUp()
		{
			if (success)
			{

				// Sort the list by name and file name, keeping the ADD message first.
				Vector skeys = new Vector();
				for (int i = 0; i < tgtList.size(); i++)
				{ // build keys to sort on
					OMTarget ot1 = (OMTarget) tgtList.elementAt(i);
					skeys.insertElementAt(ot1.getName() + "|" + ot1.getTargetName(), i);
				}
				Collections.sort(skeys, omApplet.objectNoCaseCmp);
				Vector newList = new Vector();
				Vector newFileList = new Vector();
				boolean addMsgFound = false;
				String nextItem = "";
				for (int k = 0; k < skeys.size(); k++)
				{ //find the 1st untreated item in the sorted list
					nextItem = (String) skeys.elementAt(k);

					String key = "";

					for (int i = 0; i < tgtList.size(); i++)
					{ // accumlate the key for this item
						OMTarget ot1 = (OMTarget) tgtList.elementAt(i);
						Object fileObj = tgtFileList.elementAt(i);
						key = ot1.getName() + "|" + ot1.getTargetName();
						if (key.startsWith(ProjectTargetDetail.ADD_MSG) && !addMsgFound)
						{
							newList.insertElementAt(ot1, 0);
							newFileList.insertElementAt(fileObj, 0);
							addMsgFound = true;
						}
						else if (key.compareToIgnoreCase(nextItem) == 0)
						{
							if (!key.startsWith(ProjectTargetDetail.ADD_MSG))
							{ // We have already placed the ADD item
								newList.addElement(ot1);
								newFileList.addElement(fileObj);
							}
						}
					}
				}

				if (newList != null && newFileList != null)
				{
					tgtList = new Vector(newList);
					tgtFileList = new Vector(newFileList);
				}

				owner.addTargets(tgtList, tgtFileList);
			} 
			owner.isConverting = false;
			// With reloadTargets false, the stored build job is fetched and applied to the new
			// rows. With it true, only the earlier checked targets are restored. Either way the
			// rows must be filled first, since both match against them.
			if (!owner.reloadTargets)
			{
				owner.RetrieveData();
			} else if (owner.reloadTargets) {
				owner.setSelectedTargets();
				owner.reloadTargets = false;
			}
			owner.panelEnable(true);
			owner.TargetNameTBL.repaint();
			if (owner.TargetNameTBL.getRowCount() > 0)
				owner.TargetNameTBL.setRowSelectionInterval(0, 0);
			omApplet.setStatus("Ready");
			omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + owner.buttonStatus());
			omApplet.repaint();

			// Runs last so the conversion notice appears over an enabled panel.
			owner.tgtConversionCheck();
		}
	}

	static class ScriptRunnable extends OMAbstractRunnable
	{
		ScriptExecutionManager sem;
		OMApplet omApplet;
		private final ProjectTargetDetail owner;

		public ScriptRunnable(ProjectTargetDetail ui, OMApplet omApplet, ScriptExecutionManager sem)
		{
			// The script manager doubles as the lock.
			super(sem);
			owner = ui;
			this.sem = sem;
			this.omApplet = omApplet;
		}

		public void setScriptExecutionManager(ScriptExecutionManager sem)
		{
			this.sem = sem;
		}

		public void myRun()
		{ //Do not call cleanup from here and inform user.
			sem.runScript();
			this.success = true;
		}

		public void cleanUp()
		{
		}
	}
	static class RemoteScriptRunnable extends OMAbstractRunnable
	{
		com.elvilix.generated.ScriptExecutionManager sem;
		OMApplet omApplet;
		private final ProjectTargetDetail owner;

		public RemoteScriptRunnable(ProjectTargetDetail ui, OMApplet omApplet, com.elvilix.generated.ScriptExecutionManager sem)
		{
			super(sem);
			owner = ui;
			this.sem = sem;
			this.omApplet = omApplet;
		}

		public void setScriptExecutionManager(com.elvilix.generated.ScriptExecutionManager sem)
		{
			this.sem = sem;
		}

		public void myRun()
		{ //Do not call cleanup from here and inform user.
			try
			{
				sem.runScriptText();
				this.success = true;
			}
			catch (SOAPStubException ce)
			{
				this.success = false;
				omApplet.getMessageBox().createMsgBox(
					owner,
					"Communication Error",
					"A communication error has occured while attempting to contact the " + owner.omServerInterface.getLicensedProduct() + " Knowledge Base server." + ce.getMessage(),
					6,
					4,
					2);
				ce.printStackTrace();
			}

		}

		public void cleanUp()
		{
		}
	}

	class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if (object == ExecuteBT)
				ExecuteBT_actionPerformed(event);
			if (object == CompareBT)
				CompareBT_actionPerformed(event);
			if (object == ConvertDswBT)
				ConvertDswBT_actionPerformed(event);
		}
	}

	void ExecuteBT_actionPerformed(ActionEvent event)
	{
		//If no targets were selected, display an error message to the user
		if (!isTargetSelected())
		{
			//Display the message box
			omApplet.getMessageBox().createMsgBox(
				this,
				"Target Selection Error",
				"Please select a target to be built.",
				6,
				4,
				2);
		}
		else
		{
			// Need to make sure Tables are not being edited
			if (BldmakeTBL.isEditing())
			{
				BldmakeTBL.stopEditSave(true); // will not auto-remove editor
			}
			if (omTBL.isEditing())
			{
				omTBL.stopEditSave(true); // will not auto-remove editor
			}

			// The result is not used. The call refreshes bldmakeCmdLine and omCmdLine as a side
			// effect.
			TaskListFromGUI();
			ExecuteScript();
		}
	}

	void CompareBT_actionPerformed(ActionEvent event)
	{
		if (BldmakeTBL.isEditing())
		{
			BldmakeTBL.stopEditSave(true); // will not auto-remove editor
		}
		if (omTBL.isEditing())
		{
			omTBL.stopEditSave(true); // will not auto-remove editor
		}
		//User needs to select two target objects
		omApplet.getMenuPanel().setStatus("Reading data...");
		// getSelectedRow returns the lowest highlighted row, so this keeps the placeholder out of
		// the pair.
		if (TargetNameTBL.getSelectedRowCount() == 2 && TargetNameTBL.getSelectedRow() != 0)
		{ //No rows other than zero may be selected
			OMTarget[] targets = new OMTarget[2];
			int[] indexes = TargetNameTBL.getSelectedRows();
			if (indexes.length == 2)
			{
				targets[0] = targetModel.getTargetAt(indexes[0]);
				if (targets[0] instanceof OMTargetHeader)
				{
					targets[0] = getFullTarget((OMTargetHeader) targets[0]);
					if (targets[0] == null)
					{
						omApplet.getMessageBox().createMsgBox(
							this,
							"Target Error",
							"An error has occurred while attempting to access the selected Targets. Unable to compare dependencies.",
							6,
							4,
							2);
						return;
					}
				}
				targets[1] = targetModel.getTargetAt(indexes[1]);
				if (targets[1] instanceof OMTargetHeader)
				{
					targets[1] = getFullTarget((OMTargetHeader) targets[1]);
					if (targets[1] == null)
					{
						omApplet.getMessageBox().createMsgBox(
							this,
							"Target Error",
							"An error has occurred while attempting to access the selected Targets. Unable to compare dependencies.",
							6,
							4,
							2);
						return;
					}

				}

				//Check to see if the targets are the newest targets or not
				boolean compatible = true;
				// A null Version marks a target not yet in the current format, and both targets
				// must have one.
				if (targets[0].getVersion() == null || targets[1].getVersion() == null)
				{
					omApplet.getMessageBox().createMsgBox(
						this,
						"Target Error",
						"The selected Targets need to be converted into the current Target Definition format. Please convert the Targets through the TargetDetail screen prior to attempting to compare dependencies.",
						COMPARE_DEPENDENCIES,
						4,
						2);
					return;
				}

				if (compatible)
				{
					((DependencyComparison) omApplet.getPanel("DependencyComparison")).setTargets(targets[0], targets[1]);
					this.getSelectedTargets(); //Rebuild the selected targets Vector
					Action = COMPARE_DEPENDENCIES;
					omApplet.showPanel("DependencyComparison", true);
				}
			}
		}
		else
		{
			omApplet.getMessageBox().createMsgBox(
				this,
				"Target Selection Error",
				"Please highlight two targets to compare their dependencies. Hint: Use the SHIFT key to select contiguous targets or the CONTROL key to select separate targets.",
				6,
				4,
				2);
		}

		omApplet.getMenuPanel().setStatus("Ready");
	}

	void ConvertDswBT_actionPerformed(ActionEvent event)
	{
		if (BldmakeTBL.isEditing())
		{
			BldmakeTBL.stopEditSave(true); // will not auto-remove editor
		}
		if (omTBL.isEditing())
		{
			omTBL.stopEditSave(true); // will not auto-remove editor
		}
		Action = CONVERT_DSW;
		omApplet.showPanel("DSWConversionDetail", true);
	}

	/**
	 * Gives the area with focus a bevel border and the others a plain line border.
	 */
	public void SetFocusBorder()
	{

		if (TargetNameTBL.hasFocus() || JScrollPane1.hasFocus() || TargetNameTBL.isEditing())
		{
			JScrollPane1.setViewportBorder(OMGUITheme.SOFT_BEVEL_BORDER);
			TargetNameTBL.setBorder(OMGUITheme.EMPTY_BORDER);
			JScrollPane2.setViewportBorder(OMGUITheme.LINE_BORDER);
			JScrollPane2.setBorder(OMGUITheme.EMPTY_BORDER);
			BldmakeTBL.setBorder(OMGUITheme.EMPTY_BORDER);

			JScrollPane3.setViewportBorder(OMGUITheme.LINE_BORDER);
			JScrollPane3.setBorder(OMGUITheme.EMPTY_BORDER);
			omTBL.setBorder(OMGUITheme.EMPTY_BORDER);
		}

		if (BldmakeTBL.hasFocus() || JScrollPane2.hasFocus() || BldmakeTBL.isEditing())
		{
			JScrollPane2.setViewportBorder(OMGUITheme.SOFT_BEVEL_BORDER);
			BldmakeTBL.setBorder(OMGUITheme.EMPTY_BORDER);

			JScrollPane1.setViewportBorder(OMGUITheme.LINE_BORDER);
			JScrollPane1.setBorder(OMGUITheme.EMPTY_BORDER);
			TargetNameTBL.setBorder(OMGUITheme.EMPTY_BORDER);

			JScrollPane3.setViewportBorder(OMGUITheme.LINE_BORDER);
			JScrollPane3.setBorder(OMGUITheme.EMPTY_BORDER);
			omTBL.setBorder(OMGUITheme.EMPTY_BORDER);
		}

		if (omTBL.hasFocus() || JScrollPane3.hasFocus() || omTBL.isEditing())
		{
			JScrollPane3.setViewportBorder(OMGUITheme.SOFT_BEVEL_BORDER);
			omTBL.setBorder(OMGUITheme.EMPTY_BORDER);

			JScrollPane2.setViewportBorder(OMGUITheme.LINE_BORDER);
			JScrollPane2.setBorder(OMGUITheme.EMPTY_BORDER);
			BldmakeTBL.setBorder(OMGUITheme.EMPTY_BORDER);

			JScrollPane1.setViewportBorder(OMGUITheme.LINE_BORDER);
			JScrollPane1.setBorder(OMGUITheme.EMPTY_BORDER);
			TargetNameTBL.setBorder(OMGUITheme.EMPTY_BORDER);
		}

		if (DebugRBT.hasFocus())
		{
			DebugRBT.setBorder(OMGUITheme.SOFT_BEVEL_BORDER);

			JScrollPane3.setViewportBorder(OMGUITheme.LINE_BORDER);
			JScrollPane3.setBorder(OMGUITheme.EMPTY_BORDER);
			omTBL.setBorder(OMGUITheme.EMPTY_BORDER);

			JScrollPane2.setViewportBorder(OMGUITheme.LINE_BORDER);
			JScrollPane2.setBorder(OMGUITheme.EMPTY_BORDER);
			BldmakeTBL.setBorder(OMGUITheme.EMPTY_BORDER);

			JScrollPane1.setViewportBorder(OMGUITheme.LINE_BORDER);
			JScrollPane1.setBorder(OMGUITheme.EMPTY_BORDER);
			TargetNameTBL.setBorder(OMGUITheme.EMPTY_BORDER);
		}

		if (ReleaseRBT.hasFocus())
		{
			ReleaseRBT.setBorder(OMGUITheme.SOFT_BEVEL_BORDER);
			DebugRBT.setBorder(OMGUITheme.EMPTY_BORDER);

			JScrollPane3.setViewportBorder(OMGUITheme.LINE_BORDER);
			JScrollPane3.setBorder(OMGUITheme.EMPTY_BORDER);
			omTBL.setBorder(OMGUITheme.EMPTY_BORDER);

			JScrollPane2.setViewportBorder(OMGUITheme.LINE_BORDER);
			JScrollPane2.setBorder(OMGUITheme.EMPTY_BORDER);
			BldmakeTBL.setBorder(OMGUITheme.EMPTY_BORDER);

			JScrollPane1.setViewportBorder(OMGUITheme.LINE_BORDER);
			JScrollPane1.setBorder(OMGUITheme.EMPTY_BORDER);
			TargetNameTBL.setBorder(OMGUITheme.EMPTY_BORDER);
		}

		this.repaint();
	}

	/**
	* FocusListener for this panel. 
	*/
	static class SymFocus extends java.awt.event.FocusAdapter
	{
		private final ProjectTargetDetail owner;

		SymFocus(ProjectTargetDetail ui) {
			owner = ui;
		}

		public void focusGained(FocusEvent e)
		{

			if (owner.TargetNameTBL.hasFocus() || owner.JScrollPane1.hasFocus() || owner.TargetNameTBL.isEditing())
			{
				owner.SetFocusBorder();
			}

			if (owner.BldmakeTBL.hasFocus() || owner.JScrollPane2.hasFocus() || owner.BldmakeTBL.isEditing())
			{
				owner.SetFocusBorder();
			}

			if (owner.omTBL.hasFocus() || owner.JScrollPane3.hasFocus() || owner.omTBL.isEditing())
			{
				owner.SetFocusBorder();
			}

			if (owner.DebugRBT.hasFocus())
			{
				owner.SetFocusBorder();
			}

			if (owner.ReleaseRBT.hasFocus())
			{
				owner.SetFocusBorder();
			}
		}

		public void focusLost(FocusEvent e)
		{

			// Each radio button's border is cleared only when that button lacks focus.
			if (!owner.DebugRBT.hasFocus())
			{
				owner.DebugRBT.setBorder(OMGUITheme.EMPTY_BORDER);
			}

			if (!owner.ReleaseRBT.hasFocus())
			{
				owner.ReleaseRBT.setBorder(OMGUITheme.EMPTY_BORDER);
			}
			owner.repaint();
		}
	}

	static class SymMouse extends java.awt.event.MouseAdapter
	{
		private final ProjectTargetDetail owner;

		SymMouse(ProjectTargetDetail ui) {
			owner = ui;
		}

		public void mouseClicked(MouseEvent event)
		{
			Object object = event.getSource();
			if (object == owner.TargetNameTBL)
				owner.TargetNameTBL_mouseClicked(event);
		}

		public void mouseReleased(MouseEvent event)
		{
			Object object = event.getSource();
			if (object == owner.TargetNameTBL)
				owner.TargetNameTBL_mouseReleased(event);
			if (object == owner.omTBL)
				owner.omTBL_mouseReleased(event);
			if (object == owner.BldmakeTBL)
				owner.BldmakeTBL_mouseReleased(event);
		}
	}

	void TargetNameTBL_mouseClicked(MouseEvent event)
	{

		if (!TargetNameTBL.isEnabled())
			return; // Disabled!
		if (event.getClickCount() == 1)
		{
			if (TargetNameTBL.getSelectedColumn() == 0)
			{
				canUndo = true;
				omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
			}

		}

		if (event.getClickCount() == 2)
		{

			int row = TargetNameTBL.getSelectedRow(); //First, grab the currently selected item

			// A double click on the placeholder adds a target; on any other row it edits that
			// target.
			if (row == 0)
			{
				this.Add();
			}
			else if (row > 0)
			{
				this.Edit();
			}
		}
	}

	void TargetNameTBL_mouseReleased(MouseEvent event)
	{
		// Make sure editing is stopped.
		if (BldmakeTBL.isEditing())
			BldmakeTBL.stopEditSave(true);
		if (omTBL.isEditing())
			omTBL.stopEditSave(true);

		omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());

		boolean is_all_selected = true;

		if (event.getClickCount() == 1)
		{
			int row = TargetNameTBL.getSelectedRow();
			int col = TargetNameTBL.getSelectedColumn();

			if (row == 0 && col == 0)
			{
				// Clicking the placeholder's checkbox toggles everything: if any real target is
				// unchecked, every row is checked; otherwise every row is cleared.
				int row_count = targetModel.getRowCount();
				int i = 0;
				boolean selected = false;
				while (selected == false && i < (row_count - 1))
				{
					i++;
					if (((Boolean) targetModel.getValueAt(i, 0)).booleanValue() == false)
					{
						is_all_selected = false; // if just one is not selected..false
						selected = true;
					}
				}
				// Prev action...now invert
				if (is_all_selected == false)
				{
					// Manual update of model
					for (i = 0; i < row_count; i++)
					{
						Boolean selected2 = new Boolean(true);
						targetModel.setValueAt(selected2, i, 0);
					}

				}
				if (is_all_selected == true)
				{
					for (i = 0; i < row_count; i++)
					{
						Boolean selected2 = new Boolean(false);
						targetModel.setValueAt(selected2, i, 0);
					}
				}
			}

			if (col == 0)
			{
				canUndo = true;
				omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
			}
		} // End single click

		// Afterwards the placeholder's checkbox mirrors whether every real target is checked. With
		// no real targets it ends up checked.
		int row_count = targetModel.getRowCount();
		is_all_selected = true;
		boolean selected = false;
		int i = 0;
		while (selected == false && i < (row_count - 1))
		{
			i++;
			if (((Boolean) targetModel.getValueAt(i, 0)).booleanValue() == false)
			{
				is_all_selected = false; // if just one is not selected..false
				selected = true;
			}
		}

		if (is_all_selected == true)
		{
			Boolean selected2 = new Boolean(true);
			targetModel.setValueAt(selected2, 0, 0);
		}
		else
			if (is_all_selected == false)
		{
			Boolean selected2 = new Boolean(false);
			targetModel.setValueAt(selected2, 0, 0);
		}

	}

	void omTBL_mouseReleased(MouseEvent event)
	{
		// Make sure editing is stopped.
		if (BldmakeTBL.isEditing())
			BldmakeTBL.stopEditSave(true);

		if (event.getClickCount() == 1)
		{
			int row = omTBL.getSelectedRow();
			int col = omTBL.getSelectedColumn();

			if (row < 0)
			{
				return; // No row selected
			}
	
			if (col == 0)
			{

				// Unchecking a flag clears its parameter when the parameter cell is editable.
				Boolean inclParam = (Boolean) omModel.getValueAt(row, col); //Get the value of the current parameter
				String flag = (String) omModel.getValueAt(row, 1); //Get the flag
				//Clear the parameter of a flag when it is deselected
				if (inclParam == false)
				{
					if (omModel.isCellEditable(row, 2) == true)
					{
						omModel.setValueAt("", row, 2);
					}
				}
				// If the licence check fails, -g is unchecked again with a message. Exceptions
				// from the check are ignored and leave the box as clicked.
				if (flag.compareToIgnoreCase("-g") == 0)
				{
					try
					{
						if (omServerInterface.isLicensedFeature(7) == false)
						{
							omModel.setValueAt(new Boolean(false), row, col);
							omApplet.getMessageBox().createMsgBox(this, "Upgrade to "+ omServerInterface.getLicensedProduct() + " Enterprise", "The Impact Analysis feature is only available in " + omServerInterface.getLicensedProduct() + " Enterprise Edition. Please contact your " + omServerInterface.getLicensorCompany() + " sales representative to purchase an updgrade.", 6, 4, 2);
						} 
						else 
						{
							CheckExpirationMsg(2, "", 7);
						}
					} catch (Exception e) {}
				}
				//This will cause the screen to persist
				canUndo = true;
				omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
				
			}
			
		}
	}

	void BldmakeTBL_mouseReleased(MouseEvent event)
	{
		// Make sure editing is stopped.
		if (omTBL.isEditing())
			omTBL.stopEditSave(true);

		if (event.getClickCount() == 1)
		{
			int row = BldmakeTBL.getSelectedRow();
			int col = BldmakeTBL.getSelectedColumn();

			if (row >= 0)
			{
	
				if (col == 0)
				{

					Boolean inclParam = (Boolean) bldmakeModel.getValueAt(row, col); //Get the value of the current parameter
					String flag = (String) bldmakeModel.getValueAt(row, 1); //Get the flag
					//Clear the parameter of a flag when it is deselected
					if (inclParam == false)
					{
						if (bldmakeModel.isCellEditable(row, 2) == true)
						{
							bldmakeModel.setValueAt("", row, 2);
						}
					}

					//This will cause the screen to persist
					canUndo = true;
					omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
				}
			}
		}
		omTBL.repaint();
		BldmakeTBL.repaint();
	}

	/**
	* KeyListener for this panel. 
	*/
	static class SymKey extends java.awt.event.KeyAdapter
	{
		private final ProjectTargetDetail owner;

		SymKey(ProjectTargetDetail ui) {
			owner = ui;
		}

		public void keyPressed(KeyEvent event)
		{
			Object object = event.getSource();
			if (object == owner.TargetNameTBL)
				owner.TargetNameTBL_keyPressed(event);
		}
	}

	void TargetNameTBL_keyPressed(KeyEvent event)
	{

		if (!TargetNameTBL.isEnabled())
			return; // Disabled!
		if (TargetNameTBL.getSelectedRowCount() > 0)
		{
			// Delete is offered only for real targets, never for the placeholder row.
			if (event.getKeyCode() == KeyEvent.VK_DELETE && TargetNameTBL.getSelectedRow() > 0)
			{
				DeleteMsg();
			}

			if (event.getKeyCode() == KeyEvent.VK_ENTER)
			{
				int row = TargetNameTBL.getSelectedRow(); //First, grab the currently selected item

				if (row == 0)
				{
					this.Add();
				}
				else if (row > 0)
				{
					this.Edit();
				}
			}
		}
		// Ctrl+A checks every row, placeholder included, and clears the highlight so only the
		// checkboxes show the selection.
		if (event.getKeyCode() == KeyEvent.VK_A && event.isControlDown())
		{
			int row_count = targetModel.getRowCount();

			for (int i = 0; i < row_count; i++)
			{
				Boolean selected2 = new Boolean(true);
				targetModel.setValueAt(selected2, i, 0);
			}

			TargetNameTBL.clearSelection();
		}
	}

	class SymItem implements java.awt.event.ItemListener
	{
		public void itemStateChanged(ItemEvent event)
		{
			Object object = event.getSource();
			if (object == DebugRBT)
				DebugRBT_itemStateChanged(event);
			else
				if (object == ReleaseRBT)
				ReleaseRBT_itemStateChanged(event);
		}
	}

	void DebugRBT_itemStateChanged(ItemEvent event)
	{
		if (event.getStateChange() == ItemEvent.SELECTED)
		{
			if (!loadingData)
			{ // Must check!
				canUndo = true;
				omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
			}
		}
	}

	void ReleaseRBT_itemStateChanged(ItemEvent event)
	{
		if (event.getStateChange() == ItemEvent.SELECTED)
		{
			if (!loadingData)
			{ // Must check!
				canUndo = true;
				omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
			}
		}
	}

	/**
	* Saves the build job, opens the log viewer and runs the build script locally.
	*/

	public void ExecuteScript()
	{

		// The script runs only when EditCheck passes. Save runs first so the stored job matches
		// what is executed.
		if (EditCheck())
		{

			Save();

			// The task list is rebuilt after Save. This taskList is a local that hides the field.
			TaskList taskList = TaskListFromGUI();

			// We only contain one task object for now...
			String scriptString = taskList.Tasks[0].getCommand();
			// trim removes trailing line breaks, so this test always passes and a newline is
			// always appended.
			if (!scriptString.trim().endsWith("\n"))
			{ // Kind of have to reappend
				scriptString += "\n";
			}

			// Hours, minutes and seconds are joined with underscores so the value can be part of a
			// file name. The same value goes into -ld and into the log URL.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH_mm_ss"); // safe for filename
			String sdateTime = formatter.format(new Date());

			String buildDir = (omApplet.getButtonPanel()).getBuildDir();
			String savedUserName = omApplet.getUser();

			String lc = "";
			boolean publicBuild = false;
			// These log arguments are appended to both commands. For job J, user U and machine My
			// Computer they read: -oh -lj "J" -lo "U" -ld "<time>" -lm "My Computer".
			lc = " -oh -lj \"" + taskList.getName() + "\" -lo \"" + omApplet.getUser() + "\" -ld \"" + sdateTime + "\" -lm \"" + taskList.Tasks[0].getMachine() + "\"";

			if (taskList.getPublicBuild().compareToIgnoreCase("y") == 0)
			{
				publicBuild = true;
				lc += " -lp "; // trailing space
			}

			String fixedScriptString = "";

			// Demand that command line use '/' or '\'
			if (System.getProperty("os.name").toLowerCase().indexOf("windows") >= 0)
			{ // It is Windows, so convert.
				// On Windows, cd /d also changes the drive, and the build directory uses
				// backslashes. Elsewhere it uses forward slashes.
				String wbuildDir = buildDir;
				wbuildDir = wbuildDir.replace('/', '\\');
				fixedScriptString = "cd /d " + wbuildDir + "\n" + scriptString;
			}
			else
			{ // Must be Unix...

				String ubuildDir = buildDir;
				ubuildDir = ubuildDir.replace('\\', '/');
				fixedScriptString = "cd " + ubuildDir + "\n" + scriptString;
			}

			String scriptWithArgs = "";
			StringTokenizer st = new StringTokenizer(fixedScriptString, "\n");

			while (st.hasMoreTokens())
			{
				String s = st.nextToken();
				// Only lines starting with "bldmake " or "om ", including the space, get the log
				// arguments. The cd line and any other lines do not.
				if (s.startsWith("bldmake ") || s.startsWith("om "))
				{ // the program argument, so append the log arguments
					s += lc;
				}
				scriptWithArgs += s + "\n";
			}

			String viewerURL = omApplet.HTMLServer;
			String viewerBase = viewerURL;

			// Make sure we don't let command line arguments (xyz.html?abc=def, tag out at this point
			int URLIndex = viewerURL.lastIndexOf('/');
			if (URLIndex >= 0)
			{
				viewerBase = viewerURL.substring(0, URLIndex);
			}

			// Each value passes through replaceRestrictedURLChar before going into the query
			// string.
			String lc1 =
				"?BuildJobName="
					+ omApplet.replaceRestrictedURLChar(taskList.getName())
					+ "&Machine="
					+ omApplet.replaceRestrictedURLChar(taskList.Tasks[0].getMachine())
					+ "&DateTime="
					+ omApplet.replaceRestrictedURLChar(sdateTime)
					+ "&UserName="
					+ omApplet.replaceRestrictedURLChar(savedUserName)
					+ (publicBuild ? "&PublicBuildJob=true" : "&PublicBuildJob=false");
			String URLPath = viewerBase + "/elvilix/OMDisplayLog" + lc1;
			System.out.println("Opening " + URLPath);

			omApplet.openURL(URLPath, "_blank", false);

			System.out.println("Running locally...");

			ScriptExecutionManager sem = new ScriptExecutionManager();
			sem.setScript(scriptWithArgs);

			// The script runs through the thread manager, not inside this event handler. The
			// script manager is also the runnable's lock.
			ScriptRunnable run = new ScriptRunnable(this, omApplet, sem);
			run.setScriptExecutionManager(sem);
			omApplet.getThreadManager().AddRunnable(run);
		}
	}

	/**
		Generates the bldmake and om command lines for the selected targets and flags.
	**/
	public String generateScript(String projname, String machine, String publicBuild)
	{
		String targetCmd = new String();
		String targetString = new String();

		// Optimize for all targets selected...
		int len = targetModel.getRowCount();
		boolean is_all_selected = true;
		boolean selec = false;
		int i = 0;
		// This is the same scan as isTargetSelected: rows 1 onward, stopping at the first
		// unchecked row. If every real target is checked, or there are none, no target names go on
		// the command lines and om builds "all" instead.
		while (selec == false && i < (len - 1))
		{
			i++;
			if (((Boolean) targetModel.getValueAt(i, 0)).booleanValue() == false)
			{
				is_all_selected = false; // if just one is not selected..false
				selec = true;
			}
		}

		if (is_all_selected == false)
		{
			for (i = 0; i < targetModel.getRowCount(); i++)
			{

				int rowIndex = targetModel.getSelectedTarget(i);
				if (rowIndex == -1)
					continue;
				OMTarget t = targetModel.getTargetAt(rowIndex);
				targetCmd = " \"" + t.getName() + "\"";
				targetString += targetCmd;
			}
		}
		else
			if (is_all_selected == true)
		{
			targetString = "";
		}

		// Two spaces follow "bldmake". For example, project P, search path S, and targets A and B
		// checked out of three give: bldmake  "P" "S"  "A" "B" followed by the used flags.
		bldmakeCmdLine = "bldmake  " + "\"" + projectname + "\" " + "\"" + searchpath.getName() + "\" " + targetString + " " + bldmakeModel.getUsedFlags();
		// Stick on the extra stuff too
		if (extraBldmakeFlags.compareTo("") != 0)
		{
			bldmakeCmdLine += " " + this.extraBldmakeFlags;
		}
		targetCmd = bldmakeCmdLine + "\n";

		// At this point we check for a tgt (single target) that needs to be passed as an argument for om

		String tgtArgument = "";
		String bldmakeFlags = bldmakeModel.getUsedFlags();
		String cFlag = "";
		StringTokenizer bms = new StringTokenizer(bldmakeFlags, " ");

		// The argument after -c is rebuilt token by token, joined with single spaces, until a
		// token ends in a double quote. A quoted path containing spaces therefore stays whole, so
		// the argument is expected to end with a quote. cFlag keeps a trailing space: -c "my
		// app.tgt" becomes `-c "my app.tgt" ` with the space at the end.
		while (bms.hasMoreElements())
		{
			String token = bms.nextToken();
			if (token.compareToIgnoreCase("-c") == 0)
			{
				// Found the -c, so get the tgt argument...
				String nextToken = bms.nextToken();
				boolean done = false;
				String singleTgt = nextToken;

				while (done == false)
				{
					if (nextToken.endsWith("\""))
					{
						done = true;
					}
					else
					{ //file path must contain spaces, continue appending to singleTgt
						nextToken = bms.nextToken();
						singleTgt += " " + nextToken;
					}
				}

				tgtArgument = singleTgt;
				cFlag = token + " " + tgtArgument + " ";
			}
		}

		// Now must build the rest of the om command line
		omCmdLine = "om ";

		boolean cleanPresent = false;

		String flags = omModel.getUsedFlags();

		// Stick on the extra stuff too
		if (extraOMFlags.trim().compareTo("") != 0)
		{
			flags = flags + " " + extraOMFlags;
		}

		// Look for the "clean" command
		StringTokenizer omStk = new StringTokenizer(flags, " ");
		while (omStk.hasMoreElements())
		{
			String token = omStk.nextToken();
			if (token.compareToIgnoreCase("clean") == 0)
				cleanPresent = true;
		}

		// Use the selected targets & param, otherwise build all
		if ((targetString.length() != 0) && (cleanPresent == false))
		{
			// Named targets are used only when clean is absent. With clean, or with every target
			// checked, om builds "all" instead. cFlag already ends in a space, so "all" follows it
			// directly.
			if (cFlag.compareToIgnoreCase("") != 0)
			{ //contains a -c
				omCmdLine += flags + cFlag;
			}
			else
			{
				omCmdLine += flags;
			}
		}
		else
		{
			if (cFlag.compareToIgnoreCase("") != 0)
			{ //contains a -c w/o a target
				omCmdLine += flags + cFlag + "all";
			}
			else
			{
				omCmdLine += flags + " all";
			}
		}

		// Defines go after the flags and "all", and CFG= is always the last item. TaskListToGUI
		// relies on that order when it reads the om line back.
		if (extraOMDefines.compareTo("") != 0)
		{
			omCmdLine += " " + this.extraOMDefines;
		}

		// Put in the debug or release option
		if (this.DebugRBT.isSelected())
		{ // Debug is selected
			omCmdLine += " CFG=DEBUG";
		}
		else
			if (this.ReleaseRBT.isSelected())
		{ // Release is selected
			omCmdLine += " CFG=RELEASE";
		}
		targetCmd += omCmdLine + "\n";

		return targetCmd;
	}

	/**
		Renders flag cells with the tool tip configured for the flag.
		**/
	public static class FlagTipTableCellRenderer extends DefaultTableCellRenderer
	{
		private final ProjectTargetDetail owner;

		public FlagTipTableCellRenderer(ProjectTargetDetail ui) {
			super();
			this.owner = ui;
		}
		public Component getTableCellRendererComponent(
			JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column)
		{
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			Object o = null;

			// The tip is looked up in the tips table of whichever flag table is being drawn.
			if (table == owner.omTBL)
			{
				o = owner.om_flags_tips.get(value);
			}
			else if (table == owner.BldmakeTBL)
			{
				o = owner.bldmake_flags_tips.get(value);
			}

			if (o != null) // null if not set
				setToolTipText((String) o);
			return this;
		}
	}
}
