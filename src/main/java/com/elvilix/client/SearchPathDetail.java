package com.elvilix.client;

import com.idoox.soap.SOAPStubException;
import com.elvilix.generated.Project;
import com.elvilix.generated.ProjectManager;
import com.elvilix.generated.SearchPath;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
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
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class SearchPathDetail extends OMAbstractPanel implements OMDialogInterface, OMTableTabInterface
{	
	/**
	 * UP and DOWN are Move directions. BROWSE is an Action value panelStop lets pass without
	 * calling Back. PROJECT_VIEW and DIRECTORY_VIEW select the tree AddFromTree reads.
	 */
	public static final int UP = 0,
							DOWN = 1,
							BROWSE = 99,
							PROJECT_VIEW = 25,
							DIRECTORY_VIEW = 26;
	
	// Buttons that are always available, no matter what
	static final String	ENABLED_BUTTONS = "back,add";
	
	// Buttons that become available when certain conditions are met on various components, depending upon the state
	static final String ENABLE_DELETE = ",delete";
	/**
	 * Each ENABLE_ constant starts with a comma so it can be appended to ENABLED_BUTTONS, e.g.
	 * "back,add" + ",delete" + ",save" gives "back,add,delete,save".
	 */
	static final String ENABLE_UNDO = ",undo";
	static final String ENABLE_SAVE = ",save";
	static final String ENABLE_EDIT = ",edit";
	static final String ENABLE_COPY = ",copy";
	static final String	DISABLED_BUTTONS = "back";
	/**
	 * Placeholder shown in table row 0 for writers. Edit on row 0 starts a new directory; copy,
	 * move and delete leave row 0 alone.
	 */
	public static final String ADD_MSG = "<Add Directory>";	
	public static final String AV_SP = "Available Search Paths";	
	public static final String AV_DIR = "Available Directories";	
	/**
	 * Prefix of a stored entry that refers to another search path, in the form #"project"
	 * "name". The table shows it with SearchPathTableModel.NESTED_SP.
	 */
	public static final String NESTED_SP = "#";
	
	// Tree levels of project and search path nodes
	static final int PROJ_LEVEL = 1;
	static final int SP_LEVEL = 2;
		
	OMApplet omApplet;
	
	ProjectManager pm = null;
	/**
	 * Last action id: 0 add, 1 copy, 2 edit, 3 delete, 4 save, 5 undo, 6 back, and 7 set by Back
	 * while a menu switch waits. panelStop, MessageBox and EditCheck branch on it.
	 */
	int Action = -1;
	
	// Determining what to do with ensuing Project tree nodes
	int addView = PROJECT_VIEW;

	// Directory value at the start of the current edit
	String editedDir = "";
	
	// Directory to be added when the panel starts
	String addDir;
	
	// True when the search path has no unsaved changes
	boolean wasSaved;
	// Case where a name change is made, but canged is saved regardless
	// of whether the SP with that name already exists
	boolean saveAnyway;
	boolean canUndo;
	
	// If true, the user has write privileges on the object
	boolean canWrite;
	
	/**
	 * Holds SEARCHPATH or DIRECTORIES only while an insert button handler runs, and -1 otherwise.
	 */
	int buttonChoice = -1;
	
	static final int SEARCHPATH = 0;
	
	static final int DIRECTORIES = 1;
	
	DefaultMutableTreeNode root;
	DefaultTreeModel dtModel;
	SearchPathTableModel spTableModel;
	Project[] projectlist;
	SearchPath searchpath;
	String projectname;

	public SearchPathDetail(OMApplet applet)
	{
		applet.addPanel(this,"SearchPathDetail");
		
		setOpaque(MakeOpaque);
		setLayout(null);
		setSize(450, 400);
		SearchPathNameEF.setOpaque(MakeOpaque);
		add(SearchPathNameEF);
		SearchPathNameEF.setBounds(19,41,300,19);
		add(JScrollPane1);
		JScrollPane1.setBounds(46,243,393,152);
		JScrollPane1.getViewport().add(UsedDirectoryTBL);
		UsedDirectoryTBL.setBounds(0,0,390,0);
		add(JScrollPane2);
		JScrollPane2.setBounds(19,89,420,115);
		JScrollPane2.setOpaque(MakeOpaque);
		OMTree1.setOpaque(false);
		JScrollPane2.getViewport().add(OMTree1);
		OMTree1.setBounds(0,0,417,112);
		add(JScrollPane3);
		JScrollPane3.setVisible(false);
		JScrollPane3.setBounds(19,89,420,115);
		JScrollPane3.setOpaque(MakeOpaque);
		DirectoryTR.setOpaque(false);
		JScrollPane3.getViewport().add(DirectoryTR);
		DirectoryTR.setBounds(0,0,417,112);
		AddDirectoryBT.setText("Insert Directory");
		AddDirectoryBT.setOpaque(MakeOpaque);
		add(AddDirectoryBT);
		AddDirectoryBT.setBounds(100,205,150,33);
		AddSearchPathBT.setText("Insert Search Path");
		AddSearchPathBT.setOpaque(MakeOpaque);
		add(AddSearchPathBT);
		AddSearchPathBT.setBounds(250,205,150,33);
		UpBT.setToolTipText("Move Up");
		UpBT.setActionCommand("Add");
		UpBT.setOpaque(MakeOpaque);
		add(UpBT);
		UpBT.setBounds(10,290,30,34);
		DownBT.setToolTipText("Move Down");
		DownBT.setActionCommand("Add");
		DownBT.setOpaque(MakeOpaque);
		add(DownBT);
		DownBT.setBounds(10,330,30,34);
		JPanel1.setLayout(null);
		JPanel1.setBorder(null);
		add(JPanel1);
		JPanel1.setBounds(174,64,270,22);
		JRadioButton1.setText("Project View");
		JRadioButton1.setActionCommand("Project View");
		JPanel1.add(JRadioButton1);
		JRadioButton1.setFont(new Font("Dialog", Font.BOLD, 12));
		JRadioButton1.setBounds(2,1,110,21);
		JRadioButton1.setHorizontalAlignment(SwingConstants.RIGHT);
		JRadioButton2.setText("Directory View");
		JRadioButton2.setActionCommand("Directory View");
		JPanel1.add(JRadioButton2);
		JRadioButton2.setFont(new Font("Dialog", Font.BOLD, 12));
		JRadioButton2.setBounds(123,1,150,21);
		ScreenTitle.setHorizontalTextPosition(SwingConstants.CENTER);
		ScreenTitle.setHorizontalAlignment(SwingConstants.LEFT);
		ScreenTitle.setText("Search Path Detail");
		add(ScreenTitle);
		ScreenTitle.setBounds(10,5,375,14);
		JLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
		JLabel1.setHorizontalAlignment(SwingConstants.LEFT);
		JLabel1.setText("Available Search Paths");
		add(JLabel1);
		JLabel1.setBounds(19,70,151,14);
		JLabel2.setHorizontalTextPosition(SwingConstants.CENTER);
		JLabel2.setHorizontalAlignment(SwingConstants.LEFT);
		JLabel2.setText("Search Path Name");
		add(JLabel2);
		JLabel2.setBounds(19,26,300,14);
		
		// A JTextArea is used so the label wraps over two lines. Its font is the table font in
		// bold, two points smaller: 12 gives 10.
		JLabel3.setText("Search\n Order");
		JLabel3.setAlignmentX(0.5f);
		JLabel3.setEditable(false);
		JLabel3.setOpaque(false);
		Font f = UsedDirectoryTBL.getFont();
		Font f1 = new Font(f.getName(),Font.BOLD, f.getSize() - 2);
		JLabel3.setFont(f1);
		add(JLabel3);
		JLabel3.setBounds(4,245,60,30);
		ButtonGroup bg = new ButtonGroup();
		bg.add(JRadioButton1);
		bg.add(JRadioButton2);
		// Selected before the item listener is added, so no handler runs here; addView already
		// starts as PROJECT_VIEW.
		JRadioButton1.setSelected(true);
		
		initialize(applet);
		SymAction lSymAction = new SymAction();
		AddDirectoryBT.addActionListener(lSymAction);
		AddSearchPathBT.addActionListener(lSymAction);
		UpBT.addActionListener(lSymAction);
		DownBT.addActionListener(lSymAction);
		SymKey aSymKey = new SymKey(this);
		UsedDirectoryTBL.addKeyListener(aSymKey);
		SearchPathNameEF.addKeyListener(aSymKey);
		SymMouse aSymMouse = new SymMouse(this);
		UsedDirectoryTBL.addMouseListener(aSymMouse);
		JScrollPane1.addMouseListener(aSymMouse);
		JScrollPane1.getViewport().addMouseListener(aSymMouse);
		
		SymTreeSelection symTreeSel = new SymTreeSelection();
		OMTree1.addTreeSelectionListener(symTreeSel);
		DirectoryTR.addTreeSelectionListener(symTreeSel);
	
		SymTreeWillExpand aSymTree = new SymTreeWillExpand();
		OMTree1.addTreeWillExpandListener(aSymTree);
		
		SymItem lSymItem = new SymItem();
		JRadioButton1.addItemListener(lSymItem);
		JRadioButton2.addItemListener(lSymItem);
		SymFocus fSymFocus = new  SymFocus(this);
		SearchPathNameEF.addFocusListener(fSymFocus);
		UsedDirectoryTBL.addFocusListener(fSymFocus);
		JScrollPane1.addFocusListener(fSymFocus);
		OMTree1.addFocusListener(fSymFocus);
		JScrollPane2.addFocusListener(fSymFocus);
		DirectoryTR.addFocusListener(fSymFocus);
		JScrollPane3.addFocusListener(fSymFocus);
		SearchPathNameEF.getDocument().addDocumentListener(new SymDoc());
	}
	
	JTextField SearchPathNameEF = new JTextField();
	JScrollPane JScrollPane1 = new JScrollPane();
	OMTable UsedDirectoryTBL = new OMTable(this,OMTable.DIRECTORY);
	JScrollPane JScrollPane2 = new JScrollPane();
	OMTree OMTree1 = new OMTree();
	JScrollPane JScrollPane3 = new JScrollPane();
	OMFileTree DirectoryTR = new OMFileTree();
	OMButton AddDirectoryBT = new OMButton();
	OMButton AddSearchPathBT = new OMButton();
	OMButton UpBT = new OMButton();
	OMButton DownBT = new OMButton();
	JLabel ScreenTitle = new JLabel();
	JLabel JLabel1 = new JLabel();
	JLabel JLabel2 = new JLabel();
	JTextArea JLabel3 = new JTextArea();
	JPanel JPanel1 = new JPanel();
	JRadioButton JRadioButton1 = new JRadioButton();
	JRadioButton JRadioButton2 = new JRadioButton();
		
	void initialize(OMApplet applet)
	{	
		omApplet = applet;

		AddDirectoryBT.setIcon(applet.getResourceManager().getImage("image.down"));
		AddDirectoryBT.setText("Insert Directory");
		AddDirectoryBT.setHorizontalAlignment(SwingConstants.LEFT);
		AddSearchPathBT.setIcon(applet.getResourceManager().getImage("image.down"));
		AddSearchPathBT.setText("Insert Search Path");
		AddSearchPathBT.setHorizontalAlignment(SwingConstants.LEFT);
		UpBT.setIcon(applet.getResourceManager().getImage("image.up"));
		DownBT.setIcon(applet.getResourceManager().getImage("image.down"));
		JPanel1.setOpaque(MakeOpaque);
		JRadioButton1.setOpaque(MakeOpaque);
		JRadioButton2.setOpaque(MakeOpaque);
		
		JScrollPane1.setBorder(new OMScrollPaneBorder(JScrollPane1, Color.black));
		JScrollPane1.setOpaque(false);
		JScrollPane1.getViewport().setBackground(JScrollPane1.getBackground());
		JScrollPane1.getViewport().setOpaque(MakeOpaque);
		JScrollPane1.getVerticalScrollBar().setOpaque(false);
		
		JScrollPane2.setBorder(new OMScrollPaneBorder(JScrollPane2, Color.black));
		JScrollPane2.setOpaque(false);
		JScrollPane2.getViewport().setBackground(JScrollPane2.getBackground());
		JScrollPane2.getViewport().setOpaque(MakeOpaque);
		JScrollPane2.getVerticalScrollBar().setOpaque(false);
		
		JScrollPane3.setBorder(new OMScrollPaneBorder(JScrollPane3, Color.black));
		JScrollPane3.setOpaque(false);
		JScrollPane3.getViewport().setBackground(JScrollPane3.getBackground());
		JScrollPane3.getViewport().setOpaque(MakeOpaque);
		JScrollPane3.getVerticalScrollBar().setOpaque(false);


		spTableModel = new SearchPathTableModel();
		
		spTableModel.setSearchPathDetail(this);
		
		// The JTableHeader and cells of UsedDirectoryTBL are opaque
		// The panel is transparent so making use of whatever background image
		// or color the JScrollPane is setting
		UsedDirectoryTBL.setOpaque(false);
		
		// Now let's provide it with a healthy border
		UsedDirectoryTBL.setBorder(new LineBorder(Color.darkGray));
		
		// Set the TableModel
		UsedDirectoryTBL.setModel(spTableModel);
				

		// This will provide default 2-line column headers as well
		OMMultiLineHeaderRenderer lHR = new OMMultiLineHeaderRenderer();
		// Every column gets the multi-line renderer so "Proj.\nDir." shows on two lines.
		Enumeration enu = UsedDirectoryTBL.getColumnModel().getColumns();
		TableColumn lResultsColumn;
		while(enu.hasMoreElements())
		{
			  lResultsColumn = (TableColumn)enu.nextElement();
			  lResultsColumn.setHeaderRenderer(lHR);
		} 
		
		// Columns are looked up by header text, which must match the model's column names or
		// JTable.getColumn throws IllegalArgumentException.
		UsedDirectoryTBL.getColumn("Proj.\nDir.").setPreferredWidth(40);
		UsedDirectoryTBL.setToolTipColText("Mark directory to be included Project searches", 2);
		UsedDirectoryTBL.getColumn("Search Path Directories").setPreferredWidth(400);
		UsedDirectoryTBL.getColumn(" ").setPreferredWidth(30);
		OMToolTipTableCellRenderer oTTTCR = new OMToolTipTableCellRenderer();
		UsedDirectoryTBL.getColumn("Search Path Directories").setCellRenderer(oTTTCR);
		

		root = new DefaultMutableTreeNode("root");
		dtModel = new DefaultTreeModel(root);
		OMTree1.setModel(dtModel);
		DefaultTreeSelectionModel dtsm =new DefaultTreeSelectionModel();
		// Several search paths or directories can be selected at once and inserted together.
		dtsm.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		OMTree1.setSelectionModel(dtsm);
		dtsm = new DefaultTreeSelectionModel();
		dtsm.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		DirectoryTR.setSelectionModel(dtsm);
		addDir = null;
		DirectoryTR.setOpaque(false);
		DirectoryTR.ClearList("");
		// Focus order is name, tree, table; the view radio buttons switch the tree to DirectoryTR.
		SearchPathNameEF.setNextFocusableComponent(OMTree1);
		OMTree1.setNextFocusableComponent(UsedDirectoryTBL);
		UsedDirectoryTBL.setNextFocusableComponent(SearchPathNameEF);
	}
	
	public void panelEnable(boolean enable) 
	{
		panelEnabled = enable;
		// The name field, insert and move buttons also need write access; the tree and table stay
		// usable for browsing read-only.
		SearchPathNameEF.setEnabled((enable && canWrite));
		OMTree1.setEnabled(enable);
		UsedDirectoryTBL.setEnabled(enable);
		AddDirectoryBT.setEnabled((enable && canWrite));
		AddSearchPathBT.setEnabled((enable && canWrite));
		UpBT.setEnabled((enable && canWrite));
		DownBT.setEnabled((enable && canWrite));
		
		//	If enabling the panel, enable the button settings as well
		if(enable)
			omApplet.getButtonPanel().setListEnabled(buttonFilter(ENABLED_BUTTONS + buttonStatus()));		
			
		this.setEnabled(enable);
	}

	/*
	* Determine which buttons should be available, based upon the state of certain components
	*/
	public String buttonStatus()
	{
		// Up and Down are disabled whenever nothing is selected. The returned suffix is appended
		// to ENABLED_BUTTONS.
		if(UsedDirectoryTBL.getSelectedRowCount() <= 0)
		{
			UpBT.setEnabled(false);
			DownBT.setEnabled(false);
		}
		String status = new String();
		
		
		// Row 0 never enables edit, delete or copy. A single "." row enables none of them. Several
		// selected rows enable only delete, and canDeleteRows then refuses any "." among them.
		if(UsedDirectoryTBL.getSelectedRowCount() > 0 && UsedDirectoryTBL.getSelectedRow() != 0 &&
			!UsedDirectoryTBL.isEditing())
		{
			if(UsedDirectoryTBL.getSelectedRowCount() == 1)
			{
				int row = UsedDirectoryTBL.getSelectedRow();
				if(((String)UsedDirectoryTBL.getValueAt(row, 1)).compareToIgnoreCase(".") != 0)
				{
					status += ENABLE_EDIT;
					status += ENABLE_DELETE;
					status += ENABLE_COPY;	
				}
			}
			else
			{	
				status += ENABLE_DELETE;
			}

		}
		if(!wasSaved)
			status += ENABLE_SAVE;
		
		// Pending changes offer save even when wasSaved is still true.
		if(canUndo) 
		{
			status += ENABLE_SAVE;
			status += ENABLE_UNDO;
		}
		
		return status;
	}
	
	/*
	* For read-only users, remove the update buttons from the list of buttons to be enabled
	*
	* @param a string containing buttons to be enabled
	* @return the string containing only buttons to be enabled
	*/
	public String buttonFilter(String mask)
	{
		// With write access the mask is returned unchanged. Otherwise update buttons are dropped:
		// "back,add,delete" becomes "back,".
		String r;
		String s;

		if (!canWrite)
		{
			r = new String();
			StringTokenizer st = new StringTokenizer(mask,",");
			while (st.hasMoreElements())
			{
				s = st.nextToken();
				if ( (s.compareTo("save") != 0) && (s.compareTo("copy") != 0) && (s.compareTo("edit") != 0) && (s.compareTo("undo") != 0) &&
					 (s.compareTo("add") != 0) && (s.compareTo("delete") != 0))
					r += s + ",";
			}			
			mask = r;
		}
		
		return mask;
	}
	
	public void panelStart() 
	{
		spTableModel.setCanWrite(canWrite);
		if(canWrite)
		{
			DirectoryTR.setReadyMsg("Ready");

		}
		else
		{
			DirectoryTR.setReadyMsg("Read-only");
		}
		
		omApplet.getButtonPanel().setListEnabled(buttonFilter(ENABLED_BUTTONS));
		
		// Load the GUI components with data
		if (reload)
		{
			
			// When setProject has requested a reload, data loads on RetrieveDataThread and any
			// pending addDir is kept for a later start.
			canUndo = false;
			reload = false;
		
			// The data is read later on the event thread, once the panel is shown.
			RetrieveDataThread rdt = new RetrieveDataThread(this);
			SwingUtilities.invokeLater(rdt);
		}
		
		else
		{
			// Without a reload the pending directory is added once and then cleared.
			if(addDir != null)
				Add(addDir);
			addDir = null;
		}
		DirectoryTR.ClearList("");
		DirectoryTR.setApplet(omApplet);
		DirectoryTR.getRootDirs();
		DirectoryTR.setEnabled(true);
		
		panelEnable(true);	
		
		// Focus is requested through invokeLater so it runs after the current event has finished
		// showing the panel.
		SwingUtilities.invokeLater(
			new Runnable() 
			{
				public void run() 
				{
				SearchPathNameEF.grabFocus();
				}
			}
		);
	}
		
	public void panelStop()
	{
		// Leaving the panel other than through DELETE, SAVE, BACK, a pending menu
		// switch (MENU) or BROWSE, or after any menu click, goes through Back so unsaved changes are
		// offered for saving.
		if (!(Action == BACK || Action == BROWSE || Action == SAVE || Action == DELETE || Action == MENU) || omApplet.isMenuClicked())
		{
			Action = BACK;
			Back();
		}
		else 
			if(canWrite) omApplet.setStatus("Ready");
			else omApplet.setStatus("Read-only");
	}

	public void panelAction(int actionID) 
	{
		Action = actionID;	
		switch (actionID)
		{		case ADD:
				Add();
				break;
			case COPY:
				Copy();
				break;
			case EDIT:
				Edit();
				break;
			case DELETE:
				DeleteMsg();
				break;
			case SAVE:
				saveAnyway = false;
				if (EditCheck()) Save();
				break;
			case UNDO:
				Undo();
				break;
			case BACK:
				Back();
				break;
		}
	}

   	public void MessageBox(int action, int button, int type)
	{
		omApplet.getButtonPanel().setListEnabled(buttonFilter(ENABLED_BUTTONS));
		
		// Button 3 only closes the message box and returns to this panel, whatever its source.
		if (button == 3)
		{
			omApplet.msgbox.visible = false;
			omApplet.showPanel ("SearchPathDetail",false);
			return;
		}
		else
		{
			// Delete confirmation
			if (action == 3)
			{
				if (button == 2)
				{
					DeleteDirs();
					omApplet.msgbox.visible = false;
					omApplet.showPanel ("SearchPathDetail",false);
				}
				else if (button == 1)
				{
					omApplet.msgbox.visible = false;
					omApplet.showPanel ("SearchPathDetail",false);
				}
				return;
			}
			
			// Actions 4, 6 and 7 match the Action set by save, back and a menu switch.
			// Button 1 continues without saving; button 2 saves first.
			if (type == 2)
			{
				if (button == 1)
				{
					omApplet.msgbox.visible = false;
					if (action == 7)
					{
						omApplet.clearInitAction();
						omApplet.showPanel(omApplet.getCancelledPanelName(),true);
					}
					else if (action == 6)
					{
						omApplet.clearInitAction();
						omApplet.showPanel("SearchPathSelection", false);
					}
					else if (action == 4)
					{
						omApplet.showPanel ("SearchPathDetail",false);
					}
				}
				else if (button == 2)
				{
					omApplet.msgbox.visible = true;
					// Makes EditCheck skip the duplicate name test so the save goes over the
					// existing search path. It is cleared after a successful save; if EditCheck
					// fails it stays set until the next save action clears it.
					saveAnyway = true;	//This should only matter once
					if (EditCheck())
					{
						omApplet.msgbox.visible = false;
						Save();
						// A failed save shows its error box and stays here.
						if (omApplet.msgbox.visible)
							return;
						saveAnyway = false;
						if (action == 7)
						{
							omApplet.clearInitAction();
							omApplet.showPanel(omApplet.getCancelledPanelName(),true);
						}
						else if (action == 6)
						{
							omApplet.clearInitAction();
							omApplet.showPanel("SearchPathSelection",true);
						}
						else if (action == 4)
						{
							omApplet.showPanel ("SearchPathDetail",false);
							omApplet.getButtonPanel().setListEnabled(buttonFilter(ENABLED_BUTTONS + buttonStatus()));	
						}
					}
				}
			}
			else if (type == 1)
			{
				if (button == 1)
				{ 
					omApplet.msgbox.visible = false;
					if (action == 7)
					{
						omApplet.clearInitAction();
						omApplet.showPanel(omApplet.getCancelledPanelName(),true);
					}
					else if (action == 6)
					{
						omApplet.clearInitAction();
						omApplet.showPanel("SearchPathSelection", false);
					}
					else if (action == 4)
					{
						omApplet.showPanel ("SearchPathDetail",false);
						omApplet.getButtonPanel().setListEnabled(buttonFilter(ENABLED_BUTTONS + buttonStatus()));	
						SearchPathNameEF.selectAll();
					}
				}
				else if (button == 2)
				{
					omApplet.msgbox.visible = true;
					if (EditCheck())
					{
						omApplet.msgbox.visible = false;
						Save();
						if (omApplet.msgbox.visible)
							return;
						if (action == 7)
						{
							omApplet.clearInitAction();
							omApplet.showPanel(omApplet.getCancelledPanelName(),true);
						}
						else if (action == 6)
						{
							// The selection panel receives the project and the saved name before
							// it is shown with refresh on.
							SearchPathSelection selection = (SearchPathSelection)omApplet.getPanel("SearchPathSelection");
							if (selection != null)
							{
								selection.Project = projectname;
								selection.SearchPath = searchpath.Name;
							}
							omApplet.clearInitAction();
							omApplet.showPanel("SearchPathSelection", true);
						}
						else if (action == 4)
						{
							omApplet.showPanel ("SearchPathDetail",false);
						}
					}
				}
			}
		}
	}
	
	public void IDMessageBox(int action, int button, String machine, String userId, String password) {}	
	public void CustomMessageBox(int action, String label, int type) {}	
	
	void stopDirEdit(boolean saveEdit)
	{
		// dispatch message to the table object
		UsedDirectoryTBL.stopEditSave(saveEdit);
	}

	void Save()
	{
		if(!canWrite) return;
		omApplet.setStatus("Saving...");
		omApplet.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		stopDirEdit(true);
		// The editor was stopped with saveEdit true first, so a cell still being typed in is part
		// of the search path compared and sent.
		SearchPath newsearchpath = SearchPathFromGUI();
		// Compare the GUI panel against the orginal versions of searchpath
		if(!equalsSearchPath(searchpath, newsearchpath))
		{
			try
			{
				// The server call depends on how the panel was opened. ADD and COPY create a new
				// search path. EDIT saves under the same name, or renames from the old name when
				// the name field changed. Any other init action sends nothing but still marks the
				// panel saved.
				if( this.omApplet.getInitAction().compareToIgnoreCase("COPY") == 0 ||
					this.omApplet.getInitAction().compareToIgnoreCase("ADD") == 0)
				{
					omServerInterface.add(this.projectname, newsearchpath);
				}
				else 
				if(this.omApplet.getInitAction().compareToIgnoreCase("EDIT") == 0)
				{
					String oldname = this.searchpath.getName();
					String newname = newsearchpath.getName();
					if(oldname.compareTo(newname) == 0) // save
					{
						omServerInterface.save(this.projectname, newsearchpath);
					}
					else if(oldname.compareTo(newname) != 0) // rename
					{
						omServerInterface.rename(this.projectname, this.searchpath.getName(), newsearchpath);
					}
				}
			}
			catch (Exception e)
			{
				System.out.println("" + e.getMessage());
				this.omApplet.getMessageBox().createMsgBox(this,"Communication Error","A communication error has occured while attempting to contact the "+omServerInterface.getLicensedProduct()+" Knowledge Base server." + e.getMessage(),6,4,2);
				e.printStackTrace();
				omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				omApplet.setStatus("Ready");
				// On a communication error the method returns before wasSaved, canUndo and the
				// baseline change, so the changes still count as unsaved.
				return;
			}
			// The saved search path becomes the baseline that Back, Undo and later saves compare
			// against.
			searchpath = newsearchpath.deepCopy();
		}
		
		wasSaved = true;
		canUndo = false;
		omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		omApplet.setStatus("Save Complete");
		omApplet.getButtonPanel().setListEnabled(buttonFilter(ENABLED_BUTTONS + buttonStatus()));	
	}

	public void Add()
	{
		int row;
		
		// If project is read only don't allow any modifications
		if(!canWrite) return;
		
		// If there are any edits pending stop them
		if(UsedDirectoryTBL.isEditing()) stopDirEdit(true);
		// Get a new blank row
		row = spTableModel.addDirectory("");
		// Set the selection on that row
		UsedDirectoryTBL.setRowSelectionInterval(row, row);
		// Position the table at this row
		UsedDirectoryTBL.scrollRectToVisible(UsedDirectoryTBL.getCellRect(row,0, true));
		// Force the editor state to get enabled
		row = UsedDirectoryTBL.getSelectedRow();
		UsedDirectoryTBL.setAllowEdit(true);
		// The new row is empty, so an edit ended without typing removes it again in
		// EditTableCellDone.
		editedDir = (String)UsedDirectoryTBL.getValueAt(row, 1);
		UsedDirectoryTBL.editCellAt(row, 1);
		canUndo = true;
		omApplet.getButtonPanel().setListEnabled(buttonFilter(ENABLED_BUTTONS + buttonStatus()));	
	}
	
	// Adds the given directory to the table and selects it
	void Add(String path)
	{
		// Has no write check of its own; panelStart and Copy call it.
		if(UsedDirectoryTBL.isEditing()) stopDirEdit(true);
		
		int row = spTableModel.addDirectory(path);
		canUndo = true;
		// Set the selection on that row
		UsedDirectoryTBL.setRowSelectionInterval(row, row);
		// Position the table at this row
		UsedDirectoryTBL.scrollRectToVisible(UsedDirectoryTBL.getCellRect(row,0, true));
		omApplet.getButtonPanel().setListEnabled(buttonFilter(ENABLED_BUTTONS + buttonStatus()));	
	}
	
	// The directories are added within the table source
	boolean AddFromTree()
	{
		if(!canWrite) return false;
		
		// If there are any edits pending stop them
		stopDirEdit(true);
		int start = -1;
		int end = -1;
		int size = spTableModel.getRowCount();
		if (addView == PROJECT_VIEW)
		{
			TreePath[] o = OMTree1.getSelectionPaths();
			if (o == null) return false;
		   	for ( int p = 0; p < o.length; p++)
			{
				// Depth of the node below the root: 1 is a project, 2 a search path, 3 a directory
				// inside it. For example root > P1 > LIB > src has four path components, so k is
				// 3.
				int k = o[p].getPathCount() - 1;
				// Only search path nodes and the directory nodes below them are processed;
				// project nodes are skipped
				if(k >= 2)
				{	
						
					DefaultMutableTreeNode dmt = (DefaultMutableTreeNode)o[p].getLastPathComponent();
					// A search path node is selected
					if(k == 2)
					{
						// The directory button copies every directory under the selected search
						// path. The search path button adds one reference row instead. With
						// buttonChoice at -1 a search path node adds nothing.
						if(buttonChoice == DIRECTORIES)
					   	{
							for(int j = 0; j < dmt.getChildCount(); j++)
							{
								DefaultMutableTreeNode child = (DefaultMutableTreeNode)dmt.getChildAt(j);
								String name = (String)child.getUserObject();
								int last = spTableModel.addDirectory(name);
								if(start < 0) start = last;
								end = last;
							}
						}
						else if(buttonChoice == SEARCHPATH)
						{
							
							// The parent node must already hold a Project and this node a
							// SearchPath. Selecting a String search path node runs RetrieveObjects
							// on its parent, which replaces the String names with these objects.
							String project = ((Project)((DefaultMutableTreeNode)dmt.getParent()).getUserObject()).toString();
							String name = ((SearchPath)dmt.getUserObject()).getName();
							// For project P1 and search path LIB this gives #"P1" "LIB", the
							// stored form EditCheckReusableSearchPath later takes apart by its
							// quotes.
							String nodeText = NESTED_SP+"\""+project+"\" \""+name+"\"";
							try
							{
								if(EditCheckReusableSearchPath(project,name)) 
								{
									int last = spTableModel.addDirectory(nodeText);
									if(start < 0) start = last;
									end = last;									
								}
							}
							catch(EditCheckException ece)
							{
								// A refused reference stops the whole insert and returns false,
								// but rows already added for earlier selections stay in the table.
								omApplet.getMessageBox().createMsgBox(this,ece.getTitle(), ece.getMessage(), 0, 4, 2);
								return false;
							}
						}
					}
					
					// A directory node within a search path
					else if(k == 3)
					{
						// A directory node is added whichever insert button was pressed.
						String name = (String)dmt.getUserObject();
						int last = spTableModel.addDirectory(name);
						if(start < 0) start = last;
						end = last;
					}
				}
			}
		}
		else if (addView == DIRECTORY_VIEW)
		{
			String[] s = DirectoryTR.getSelectedDirectories();
			if(s == null) return false;
			// Route selected directories to the table cells
			for(int j = 0; j < s.length; j++)
			{
				// The file tree reports paths with '/'. They are stored with the platform
				// separator, so C:/src becomes C:\src on Windows.
				String path = s[j].replace('/', File.separatorChar);
				int last = spTableModel.addDirectory(path);
				if(start < 0) start = last;
				end = last;
			}
		}
		// Rows added here come after the size rows that existed before. If nothing was added, or
		// the last returned row lies inside the old rows, nothing is selected and false is
		// returned, so the button handler leaves canUndo as it was.
		if((start < 0) || (end < size)) return false;
		// Select the first row
		UsedDirectoryTBL.setRowSelectionInterval(start, start);
		// Position the table at this row
		UsedDirectoryTBL.scrollRectToVisible(UsedDirectoryTBL.getCellRect(start,0, true));
		return true;
	}
	
	public void DeleteMsg()
	{
		if (UsedDirectoryTBL.getSelectedRowCount() > 0)
		{
			String m = canDeleteRows(UsedDirectoryTBL.getSelectedRows());
			if(m != null) 
			{
				omApplet.getMessageBox().createMsgBox(this,"Delete Restriction", m, 3, 4, 2);
				return;
			}
			
			if (UsedDirectoryTBL.getSelectedRowCount() == 1)
				omApplet.getMessageBox().createMsgBox(this,"Delete Directory","Would you like to delete the highlighted directory?",3,2,1);
			else
				omApplet.getMessageBox().createMsgBox(this,"Delete Directories","Would you like to delete the highlighted directories?",3,2,1);
		}
	}

	/**
	 * Returns null when the rows may be deleted, otherwise the message to show. Row 0 is not
	 * rejected here; DeleteDirs skips it.
	 */
	protected String canDeleteRows(int[] rows)
	{
		// must not be read-only
		if(!canWrite)
			return "Your User ID, "+omApplet.getUser()+", does not have WRITE privileges. Please contact the "+omServerInterface.getLicensedProduct()+" Administrator for privilege adjustments.";
		
		if(rows != null && rows.length > 0)
		{
			for(int i = 0; i < rows.length; i++)
			{
				// Forbid the "." directory from being deleted
				if(((String)spTableModel.getValueAt(rows[i], 1)).compareToIgnoreCase(".") == 0)
					return "The \".\" directory is required by "+omServerInterface.getLicensedProduct()+" and cannot be deleted.";
			}
		}
		else
			return "No rows have been selected to be deleted.";
		// Return null to signify that any rows can be deleted
		return null;
	}
	
	void DeleteDirs()
	{
		if (!canWrite) return;
		stopDirEdit(true);
		int[] selected;
		if((selected = UsedDirectoryTBL.getSelectedRows()) == null) return;
		// Save the first selected row to reset the selection
		int first = selected[0]; 
		
		// remove the directories from the end so the remaining indices stay valid
		for(int i = selected.length - 1; i>=0; i--)
		{
			// Rows are removed from the highest index down, so lower indices stay valid. Row 0 is
			// never removed.
			if(selected[i] > 0)
			{	
				spTableModel.removeDirectory(selected[i]);
				canUndo = true;
			}
		}
		// set the selection
		if(spTableModel.getRowCount() > 0)
		{
			// The selection returns to the first selected index, clamped to the last row: deleting
			// rows 3 and 4 of five leaves three rows, so row 2 is selected.
			if(first >= spTableModel.getRowCount()) 
				first = spTableModel.getRowCount() - 1;
			
			UsedDirectoryTBL.setRowSelectionInterval(first, first);
		}
		omApplet.getButtonPanel().setListEnabled(buttonFilter(ENABLED_BUTTONS + buttonStatus()));	
	}
	
	/**
	 * Moves one selected row by one place. Row 0 never moves and nothing is moved into it.
	 */
	void Move(int direction)
	{
		// Stop any edits going on
		if (!canWrite) return;
		stopDirEdit(true);
						
		if (UsedDirectoryTBL.getSelectedRowCount() != 1) return;

		// Prevents the first row from being moved from zero position
		if (UsedDirectoryTBL.getSelectedRow() == 0) return;
		
		int row = UsedDirectoryTBL.getSelectedRow();
		int index = row;
		switch(direction)
		{
			case UP:
				index--;
				break;
			case DOWN:
				index++;
				break;
		}
		// Sanity checks....do not allow anything to be moved into the first row
		if(index < 1) index = 1;
		// The target is kept within 1 to rowCount - 1. Row 1 moved up or the last row moved down
		// stays put; with four rows, row 3 DOWN gives 4, clamped back to 3.
		if(index >= spTableModel.getRowCount()) 
			index = spTableModel.getRowCount() - 1;
			
		spTableModel.moveDirectory(row, index);
		UsedDirectoryTBL.setRowSelectionInterval(index, index);
		// Position the table at this row
		UsedDirectoryTBL.scrollRectToVisible(UsedDirectoryTBL.getCellRect(index, 0, true));			
	}

	// Very simplistic, but effective, as the panel is not that complex
	void Undo()
	{
		// Reloads the table and name from the baseline, dropping every change since the last load
		// or save.
		if(!canWrite) return;
		SearchPathToGUI();
		canUndo = false;
	}
	
		void Back() 
	{
		//Check to see if there are changes made to the panel
		//that still need to be saved
		if(UsedDirectoryTBL.isEditing()) UsedDirectoryTBL.stopEditSave(true);
		// SearchPathFromGUI also writes the trimmed, upper-cased name back into the name field
		// before comparing.
		SearchPath newsearchpath = SearchPathFromGUI();
		if (!equalsSearchPath(searchpath, newsearchpath) && canWrite)
		{
			//If a menu option is chosen, avoid panel switch until cancel is Confirmed
			if (omApplet.isMenuClicked())
			{
				// MENU plus cancelShowPanel hold the menu's panel switch until the user
				// answers the save prompt in MessageBox.
				Action = MENU;
				omApplet.cancelShowPanel();
				omApplet.getMessageBox().createMsgBox(this,"Save Search Path","Would you like to save the search path?",7);
			}
			else
			{
				Action = BACK;
				omApplet.getMessageBox().createMsgBox(this,"Save Search Path","Would you like to save the search path?",6);
			}
		}
		else
		{
			// With no unsaved changes a menu click needs nothing here; the menu's own panel switch
			// goes ahead.
			if (omApplet.isMenuClicked()) return;
			else if (Action == BACK)
			{
				SearchPathSelection selection = (SearchPathSelection)omApplet.getPanel("SearchPathSelection");
				if (selection != null)
				{
					selection.Project = projectname;
					selection.SearchPath = searchpath.Name;
				}
				omApplet.clearInitAction();
				// The selection panel receives the project and name, and is refreshed only if a
				// save happened since the panel was loaded.
				omApplet.showPanel("SearchPathSelection", wasSaved);
			}
		}
	}

	public void Edit()
	{
		if(!canWrite) return;
		
		int r = UsedDirectoryTBL.getSelectedRow();
		int c = UsedDirectoryTBL.getSelectedColumn();
		
		// Row 0 starts a new directory instead. Otherwise only the directory column is edited,
		// whichever cell was clicked.
		if(r == 0) {
			Add();
			return;
		}
		
		if(r > 0)
		{
			c = 1; // you edit what's in second column
			// Force the editor state to get enabled
			UsedDirectoryTBL.setAllowEdit(true);
			editedDir = (String)UsedDirectoryTBL.getValueAt(r, c);
			UsedDirectoryTBL.editCellAt(r, c);
			UsedDirectoryTBL.repaint();
		}
		omApplet.getButtonPanel().setListEnabled(buttonFilter(ENABLED_BUTTONS + buttonStatus()));	
	}					

	// Called when editing of a table cell has finished
	public void EditTableCellDone(boolean edited)
	{
		// A cell emptied by editing removes its row. A real edit to text or to the
		// project-directory flag marks the panel as changed.
		if(UsedDirectoryTBL.getSelectedRowCount() == 1)
		{
			int row = UsedDirectoryTBL.getSelectedRow();
			int col = UsedDirectoryTBL.getSelectedColumn();
			Object o = spTableModel.getValueAt(row, col);
			if(o == null) return;
			
			// Observe the table cell value ... 
			if(o instanceof String)
			{	
				// remove the directory if nothing was there
				if(((String)o).compareToIgnoreCase("") == 0)
				{	
					spTableModel.removeDirectory(row);
					UsedDirectoryTBL.clearSelection();
					UsedDirectoryTBL.repaint();
				}
				else
					if(edited)
					{
						editedDir = "";
						canUndo = true;
						
					}
			}
			else if(o instanceof java.lang.Boolean)
			{
				if(edited)
				{
					editedDir = "";
					canUndo = true;
				}
			}
			omApplet.getButtonPanel().setListEnabled(buttonFilter(ENABLED_BUTTONS + buttonStatus()));		
		}
	}

	public void SetFocusBorder() {}
	
	public void ProjectDirEditDone() 
	{
		canUndo = true;
		omApplet.getButtonPanel().setListEnabled(buttonFilter(ENABLED_BUTTONS + buttonStatus()));		
	}							
	
		void Copy()
	{
		if (!canWrite) return;
		stopDirEdit(true);
		int r = UsedDirectoryTBL.getSelectedRow();
		int c = UsedDirectoryTBL.getSelectedColumn();
		
		if(r == 0) {
			return;
		}
		
		if(r > 0)
		{
			c = 1;
			String s = (String)spTableModel.getValueAt(r, c);
			// Copying starts by inserting the source text as an added row with copyStatus set,
			// then reopens the editor on the new row, which Add has selected.
			if(s == "") return;
			// First enter the source string, as if is an "Add" -- ensures copy rules are followed
			// and permits a reset to original string
			spTableModel.copyStatus = true;
			Add(s);
			// Then re-edit this destination string
			// Force the editor state to get enabled
			UsedDirectoryTBL.setAllowEdit(true);
			editedDir = (String)UsedDirectoryTBL.getValueAt(UsedDirectoryTBL.getSelectedRow(), c);
			UsedDirectoryTBL.editCellAt(UsedDirectoryTBL.getSelectedRow(), c);
			UsedDirectoryTBL.repaint();
			spTableModel.copyStatus = false;
		}

	}
	
	/**
	 * Either side null counts as changed. Names are compared case-sensitively and paths in order,
	 * so the same directories in another order differ.
	 */
	boolean equalsSearchPath(SearchPath gui, SearchPath old)
	{
		// Make certain neither is null...& the name matches
		if(gui == null || old == null) return false;
		if(gui.Name.compareTo(old.Name) != 0) return false;
		
		// Make certain the paths both exist
		if(gui.Paths == null || old.Paths == null) return false;
		if(gui.Paths.length != old.Paths.length) return false;
		
		// Make certain they match
		for(int i = 0; i < gui.Paths.length; i++)
		{
			if(gui.Paths[i] == null || old.Paths[i] == null) return false;
			if(gui.Paths[i].compareTo(old.Paths[i]) != 0) return false;
		}
		return true;
	}
	
	/** EditCheck -- Validates the search path in the screen before it is saved: the name must not be empty,
		must not contain restricted characters and must be unique within the containing project, and there
		must be directories
	*/
	boolean EditCheck()
	{
		// Always attempt to save whatever is in the screen
		SearchPath newsearchpath = SearchPathFromGUI();
		
		// Check to ensure that contains at least one character
		if (newsearchpath.Name.trim().length() == 0)
		{
			omApplet.getMessageBox().createMsgBox(this,"Empty Field Warning","The Search Path Name field is empty.", Action, 4, 2);
			return false;
		}
		
		// Test for use of restricted characters
		String s = CheckRestrictedChar(newsearchpath.Name.trim());
		// CheckRestrictedChar returns an empty string when no restricted character is present.
		if (s.compareTo("") != 0)
		{
			omApplet.msgbox.visible = true;
			omApplet.getMessageBox().createMsgBox(this,"Character Restriction", s + " is a resticted character and cannot be included in a Search Path name.", 2, 4, 2);
			return false;
		}
		
		if(newsearchpath.Paths == null)
		{
			omApplet.getMessageBox().createMsgBox(this,"Directory Warning","You cannot save a Search Path without any directiories.", Action, 4, 2);
			return false;
		}
		
		// Check for another existing SP, within the same project, and that the SP's original name was not changed
		// If the name has changed, make certain it is different from all other SP names within this project,
		// - the saveAnyway flag is a cheat to allow overwriting of an existing search path
		if(searchpath.getName().compareTo(newsearchpath.getName()) != 0 && !saveAnyway && 
		  !((SearchPathSelection)omApplet.getPanel("SearchPathSelection")).CheckUniqueName(newsearchpath.getName(), projectname))
		{
			// Back and menu switches get a different prompt from a direct save. Button 2 on that
			// prompt sets saveAnyway in MessageBox and runs EditCheck again.
			if (Action == BACK || Action == MENU)
				omApplet.getMessageBox().createMsgBox(this,"Duplicate Name Warning","The search path name already exists. Would you like to save over the existing search path?", Action, 1, 2);
			else if(Action == SAVE)
				omApplet.getMessageBox().createMsgBox(this,"Duplicate Name Warning","The search path name already exists. Would you like to save over the existing search path?", 4, 2, 2);
			return false;
		}
		return true;
	}
	
	/** This method is invoked whenever a Reusable Search Path is about to be entered. It starts with opening the referenced search path;
		if any of its contained directories is referring to a reusable SP they are examined as well and so forth */
		
	boolean EditCheckReusableSearchPath(String p,String s) throws EditCheckException
	{
		// Refusal is signalled only by EditCheckException. Any other failure while reading a
		// referenced search path returns true, so the reference is accepted. Nested references are
		// followed depth first through recursion.
		int i = 0;
		String[] paths;
		
		// Refuse the search path that is currently being edited
		if(p.compareTo(projectname) == 0 && s.compareTo(SearchPathNameEF.getText().trim()) == 0)
		{
			throw new EditCheckException(this, "Reusable Search Path Restriction","You cannot add the search path you are currently editing, "+projectname+" " +searchpath.getName()+", as a Reusable Search Path.");
		}
		try
		{

			SearchPath reusable = omServerInterface.getSearchPath(p,s);
			paths = reusable.getPaths();
	
			for(i = 0; i < paths.length; i++)
			{
				String pth = paths[i];
				// Process any path that is, itself, a nested search path: #
				if(pth.startsWith(NESTED_SP))
				{
					// Do the check for the containing Search Path first...this section is a cheap way
					// to refuse any other SP which contains the one being edited
					int occ = pth.indexOf("\""+projectname+"\"");
					// Both indices lie after the NESTED_SP prefix, so a value above zero means the
					// quoted text was found.
					int occ1 = pth.indexOf("\""+SearchPathNameEF.getText().trim()+"\"");

					if(occ > 0 && occ1 > 0)
					{
						throw new EditCheckException(this, "Reusable Search Path Restriction", "You cannot add the Reusable SearchPath because "+p+" "+s+" references the "+projectname+" "+SearchPathNameEF.getText().trim()+
							" Search Path that you are currently editing.");
					}
					else 
						try
						{
							String f = null, proj = null, name = null;
							// Takes the text between the first two quote pairs: #"P1" "LIB"
							// yields proj P1 and name LIB.
							f = pth.substring(pth.indexOf("\"")+1);
							proj = f.substring(0, f.indexOf("\""));
							f = f.substring(f.indexOf("\"")+1);
							name = f.substring(f.indexOf("\"")+1);
							name = name.substring(0, name.indexOf("\""));
							// recursion
							EditCheckReusableSearchPath(proj, name);
						}
						catch(EditCheckException ece)
						{
							throw ece;
						}
				}
			}			
			return true;
		}
		catch(Exception e)
		{
			// simply return true		
			if(e instanceof EditCheckException) throw (EditCheckException)e;
			return true;
		}
	}
	
	/* Two sets are considered for restricted characters for SP
	*	1. \/:*?"<>|
	*	2. &, +, ^, = , %
	*/
	
	public String CheckRestrictedChar(String search)
	{
		// Returns the first restricted character in this check order, not in string order: "A*B:C"
		// returns ":" because ':' is tested before '*'. Returns an empty string when none is
		// found.
		String match = "";
		if (search.indexOf("\\") >= 0)
		{
			match = "\\";
			return match;
		}
		if (search.indexOf("/") >= 0)
		{
			match = "/";
			return match;
		}
		if (search.indexOf(":") >= 0)
		{
			match = ":";
			return match;
		}
		if (search.indexOf("*") >= 0)
		{
			match = "*";
			return match;
		}
		if (search.indexOf("?") >= 0)
		{
			match = "?";
			return match;
		}
		if (search.indexOf("\"") >= 0)
		{
			match = "\"";
			return match;
		}
		if (search.indexOf("<") >= 0)
		{
			match = "<";
			return match;
		}
		if (search.indexOf(">") >= 0)
		{
			match = ">";
			return match;
		}
		if (search.indexOf("|") >= 0)
		{
			match = "|";
			return match;
		}
		if (search.indexOf("&") >= 0)
		{
			match = "&";
			return match;
		}
		if (search.indexOf("+") >= 0)
		{
			match = "+";
			return match;
		}
		if (search.indexOf("^") >= 0)
		{
			match = "^";
			return match;
		}
		if (search.indexOf("=") >= 0)
		{
			match = "=";
			return match;
		}
		if (search.indexOf("%") >= 0)
		{
			match = "%";
			return match;
		}		
		
		return match;	
	}
	
	public void setProject(String project ,SearchPath sp, Project[] projects,boolean writable) 
	{
		projectname = project;
		searchpath = sp;
		canWrite = writable;
		wasSaved = true;
		
		// If adding a new search path ensure that it is set with a baseline and will need saving
		if( omApplet.getInitAction().compareToIgnoreCase("ADD") == 0)
		{
			String[] paths = new String[1];
			// A new search path starts with one entry and wasSaved false, so save is offered
			// before any edit. The passed sp object itself receives this Paths array.
			paths[0] = "*.";
			searchpath.Paths = paths;
			saveAnyway = true;
			wasSaved = false;
		}

		
		canUndo = false;
		projectlist = projects;
		// The data is read again at the next panelStart
		reload = true;
		// displays the project name, if any in the title
		if(projectname.compareToIgnoreCase("") != 0)
		{
			ScreenTitle.setText("Search Path Detail in Project: " + projectname);
		}
		else
			ScreenTitle.setText("Search Path Detail");
	}

	/**
	 * Runs on RetrieveDataThread. Given a project list, the whole tree is built at once, with
	 * nodes addressed as "root|project|searchpath".
	 */
	void RetrieveData()
	{
		omApplet.setStatus("Reading Data...");
		omApplet.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		
		OMTree1.ClearList(null);
		// Load the GUI with the provided Project list infomration
		if(projectlist != null)
		{
			for(int i = 0; i < projectlist.length; i++)
			{
				OMTree1.addNode("root", projectlist[i].Name, projectlist[i]);
				SearchPath[] sp = projectlist[i].getSearchPaths();
				for(int j = 0; j < sp.length; j++)
				{
					OMTree1.addNode("root|"+projectlist[i].Name, sp[j].Name, sp[j]);
					String[] paths = sp[j].Paths;
					for(int k = 0; k < paths.length; k++)
					{
						OMTree1.addNode("root|"+projectlist[i].Name+"|"+sp[j].Name, 
										paths[k], paths[k]);
					}
				}
			}
		}
		// Or load the GUI with the read (i.e.--preliminary) objects
		else
		{
			Object[] security = omServerInterface.getReadSecurity(0);
			if(security != null &&security.length > 0 )
			{
				int ind = 0 ;
				String curProject = "";
				String curSearchPath ="";
				String f = "";
				int i = -1;
				for(i = 0; i < security.length; i++)
				{
					// Each entry has the form project|searchpath, e.g. "P1|LIB". These nodes hold
					// Strings and are resolved later by RetrieveObjects.
					f = (String)security[i];
					ind = f.indexOf("|");
					// First store the project then the Search Path
					curProject = f.substring(0, ind);
					curSearchPath = f.substring(ind+1);
				
					// Projects are added once even when several entries name them.
					if(!OMTree1.Duplicate(curProject))
						OMTree1.addNode("root", curProject, new String(curProject));
					if(!OMTree1.Duplicate(f))
						OMTree1.addNode("root|"+curProject, curSearchPath, new String(curSearchPath));
				}
			}
		}
		
		OMTree1.setEnabled(true);
		SearchPathToGUI();
				
		if(canWrite) omApplet.setStatus("Ready");
		else omApplet.setStatus("Read-only");
		omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		UsedDirectoryTBL.scrollRectToVisible(UsedDirectoryTBL.getCellRect(0,0, true));
		omApplet.repaint();
	}
	
	/**
	 * Carries a title and message for a message box. getMessage returns exMessage, so the default
	 * text of the no-argument constructor is reported although super received none.
	 */
	static class EditCheckException extends Exception
	{
		String exMessage;
		String exTitle;
		DefaultMutableTreeNode exNode;
		
		int exCode;
		
		public static final int UNSPECIFIED = 0;
		
		// Panel that raised the exception
		private final SearchPathDetail panel;
		
		public EditCheckException(SearchPathDetail parent)
		{
			exCode = UNSPECIFIED;
			panel = parent;
			exMessage = "An unspecified error occurred while performing an edit check.";
		}
		public EditCheckException(SearchPathDetail parent, String t, String m)
		{	
			super(m);
			panel = parent;
			exTitle = t;
			exMessage = m;
			exCode = -1;
		}
		public EditCheckException(SearchPathDetail parent, String t, String m, DefaultMutableTreeNode n)
		{	
			super(m);
			panel = parent;
			exTitle = t;
			exMessage = m;
			exNode = n;
			exCode = -1;
		}
		public String getMessage()
		{
			return exMessage;
		}
		public String getTitle()
		{
			return exTitle;
		}
		public DefaultMutableTreeNode getNode()
		{
			return exNode;
		}
		public int getExCode()
		{
			return exCode;
		}
	}
		
		class SymAction implements ActionListener
		{
			public void actionPerformed(ActionEvent event)
			{
				Object object = event.getSource();
				if ( object == AddDirectoryBT)
					AddDirectoryBT_actionPerformed(event);
				else if (object == AddSearchPathBT)
					AddSearchPathBT_actionPerformed(event);
				else if (object == UpBT)
					UpBT_actionPerformed(event);
				else if (object == DownBT)
					DownBT_actionPerformed(event);
			}
		}
		
		void AddDirectoryBT_actionPerformed(ActionEvent event)
		{
			// Did the addition work
			buttonChoice = DIRECTORIES;
			// buttonChoice is set only around AddFromTree and reset to -1 afterwards.
			if(AddFromTree())
			{	
				canUndo = true;
			}
			buttonChoice = -1;
			omApplet.getButtonPanel().setListEnabled(buttonFilter(ENABLED_BUTTONS + buttonStatus()));
		}
	
		
		void AddSearchPathBT_actionPerformed(ActionEvent event)
		{
			// Did the addition work
			buttonChoice = SEARCHPATH;
			if(AddFromTree())
			{	
				canUndo = true;
			}
			buttonChoice = -1;
			omApplet.getButtonPanel().setListEnabled(buttonFilter(ENABLED_BUTTONS + buttonStatus()));
		}
		
		
		void UpBT_actionPerformed(ActionEvent event)
		{
			Move(UP);
			canUndo = true;
			omApplet.getButtonPanel().setListEnabled(buttonFilter(ENABLED_BUTTONS + buttonStatus()));
		}
		
		
		void DownBT_actionPerformed(ActionEvent event)
		{
			Move(DOWN);
			canUndo = true;
			omApplet.getButtonPanel().setListEnabled(buttonFilter(ENABLED_BUTTONS + buttonStatus()));
		}
		
		class SymItem implements ItemListener
		{
			public void itemStateChanged(ItemEvent event)
			{
				Object object = event.getSource();
				if (object == JRadioButton1)
					JRadioButton1_itemStateChanged(event);
				else if (object == JRadioButton2)
					JRadioButton2_itemStateChanged(event);
			}
		}
		
		void JRadioButton1_itemStateChanged(ItemEvent event)
		{
			addView = PROJECT_VIEW;
			
			JLabel1.setText(AV_SP);
			JScrollPane2.setVisible(true);
			JScrollPane3.setVisible(false);
			
			// Change the Focus traversal to accomodate the hidden scroll pane
			SearchPathNameEF.setNextFocusableComponent(OMTree1);
			OMTree1.setNextFocusableComponent(UsedDirectoryTBL);
			
			repaint();
		}
		
		void JRadioButton2_itemStateChanged(ItemEvent event)
		{
			addView = DIRECTORY_VIEW;
			
			JLabel1.setText(AV_DIR);
			JScrollPane2.setVisible(false);
			JScrollPane3.setVisible(true);
			// In directory view, insert directory stays disabled until a file tree selection
			// exists; DirectoryTR_valueChanged enables it.
			if(DirectoryTR.getSelectionCount() == 0)
			AddDirectoryBT.setEnabled(false);
			// Change the Focus traversal to accomodate the hidden scroll pane
			SearchPathNameEF.setNextFocusableComponent(DirectoryTR);
			DirectoryTR.setNextFocusableComponent(UsedDirectoryTBL);
			
			repaint();
		}

		class SymTreeSelection implements TreeSelectionListener
		{
			public void valueChanged(TreeSelectionEvent event)
			{
				Object object = event.getSource();
				if (object == OMTree1)
						OMTree1_valueChanged(event);
				if (object == DirectoryTR)
						DirectoryTR_valueChanged(event);
			}
		}
		
		void OMTree1_valueChanged(TreeSelectionEvent event)
		{
			if (!panelEnabled || addView == DIRECTORY_VIEW) return;
			
			// Button states are recomputed from the whole selection on every change.
			AddDirectoryBT.setEnabled(false);
			AddSearchPathBT.setEnabled(false);

			TreePath[] o = OMTree1.getSelectionPaths();
			if (o == null) return;
			for(int p = 0; p < o.length; p++)
			{
				DefaultMutableTreeNode dmt = (DefaultMutableTreeNode)o[p].getLastPathComponent();
				
				if (dmt == null) continue;
				
				// Can't add to a Project unless a search path or dir has been selected as well
				else if ((dmt.getUserObject() instanceof String) && dmt.getLevel() == PROJ_LEVEL)
				{
					// A project whose objects have not been read yet blocks both insert buttons
					// for the whole selection. A project already holding a Project matches no
					// branch and leaves both disabled.
					AddDirectoryBT.setEnabled(false);
					AddSearchPathBT.setEnabled(false);
					return;
				}
			
				else if( dmt.getUserObject() instanceof SearchPath ||
					(dmt.getUserObject() instanceof String && dmt.getLevel() == SP_LEVEL))
				{
					if( (dmt.getUserObject() instanceof String)&& dmt.getLevel() == SP_LEVEL)
					{
						// ensure that the Parent of this node has been retrieved
						DefaultMutableTreeNode n = (DefaultMutableTreeNode)dmt.getParent();
						// RetrieveObjects ends with panelEnable(true), which resets the insert
						// buttons, so they are set again only after it returns.
						RetrieveObjects(n);
					}
					AddSearchPathBT.setEnabled(canWrite);
					AddDirectoryBT.setEnabled(canWrite);
					AddDirectoryBT.setText("Insert Directories");
				}
				// Search path nodes still held as String reach here too and set the label to match
				// the selection size.
				if ((dmt.getUserObject() instanceof String))
				{
					AddDirectoryBT.setEnabled(canWrite);
					if(o.length > 1)
						AddDirectoryBT.setText("Insert Directories");
					else
						AddDirectoryBT.setText("Insert Directory");
				}
			}
		}
		
		void DirectoryTR_valueChanged(TreeSelectionEvent event)
		{
			if (!panelEnabled || addView == PROJECT_VIEW) return;
			AddDirectoryBT.setEnabled((DirectoryTR.getSelectionCount() > 0) && canWrite);
		}
		
		class SymFocus extends FocusAdapter
		{
			private final SearchPathDetail panel;
			
			SymFocus(SearchPathDetail parent)
			{
				panel = parent;
			}
			
			public void focusGained(FocusEvent event)
			{
				// Temporary focus changes such as a menu opening leave the borders unchanged.
				if (event.isTemporary()) return;
				
				if(panel.UsedDirectoryTBL.hasFocus() || panel.JScrollPane1.hasFocus() ||
					panel.UsedDirectoryTBL.isEditing())
					panel.JScrollPane1.setViewportBorder(OMGUITheme.SOFT_BEVEL_BORDER);
					
				if(panel.SearchPathNameEF.hasFocus())
				{
					panel.SearchPathNameEF.setBorder(OMGUITheme.SOFT_BEVEL_BORDER);
					panel.JScrollPane1.setViewportBorder(OMGUITheme.LINE_BORDER);
					panel.JScrollPane1.setBorder(OMGUITheme.EMPTY_BORDER);
					panel.UsedDirectoryTBL.setBorder(OMGUITheme.EMPTY_BORDER);
				}
				if(panel.OMTree1.hasFocus() || panel.JScrollPane2.hasFocus())
				{
					panel.JScrollPane2.setViewportBorder(OMGUITheme.SOFT_BEVEL_BORDER);
					panel.JScrollPane1.setViewportBorder(OMGUITheme.LINE_BORDER);
					panel.JScrollPane1.setBorder(OMGUITheme.EMPTY_BORDER);
					panel.UsedDirectoryTBL.setBorder(OMGUITheme.EMPTY_BORDER);
				}
				if(panel.DirectoryTR.hasFocus() || panel.JScrollPane3.hasFocus())
				{
					panel.JScrollPane3.setViewportBorder(OMGUITheme.SOFT_BEVEL_BORDER);
					panel.JScrollPane1.setViewportBorder(OMGUITheme.LINE_BORDER);
					panel.JScrollPane1.setBorder(OMGUITheme.EMPTY_BORDER);
					panel.UsedDirectoryTBL.setBorder(OMGUITheme.EMPTY_BORDER);
				}
				// When the table has lost its focus border, an open cell edit is ended with
				// saveEdit true.
				if(panel.UsedDirectoryTBL.getBorder() == OMGUITheme.EMPTY_BORDER)
				{
					if(panel.UsedDirectoryTBL.isEditing())
						panel.stopDirEdit(true);
				}
				panel.repaint();
			}
			
			public void focusLost(FocusEvent event)
			{
				if(!panel.SearchPathNameEF.hasFocus())
				{
					panel.SearchPathNameEF.setBorder(OMGUITheme.LINE_BORDER);
				}
				
				if(!panel.UsedDirectoryTBL.hasFocus() && !panel.JScrollPane1.hasFocus() &&
					!panel.UsedDirectoryTBL.isEditing())
				{
					panel.JScrollPane1.setViewportBorder(OMGUITheme.LINE_BORDER);
					panel.JScrollPane1.setBorder(OMGUITheme.EMPTY_BORDER);
					panel.UsedDirectoryTBL.setBorder(OMGUITheme.EMPTY_BORDER);
				}

				if(!panel.OMTree1.hasFocus() && !panel.JScrollPane2.hasFocus())
					panel.JScrollPane2.setViewportBorder(OMGUITheme.LINE_BORDER);
				panel.JScrollPane2.setBorder(OMGUITheme.EMPTY_BORDER);
				panel.OMTree1.setBorder(OMGUITheme.EMPTY_BORDER);

				if(!panel.DirectoryTR.hasFocus() && !panel.JScrollPane3.hasFocus())
				{
					panel.JScrollPane3.setViewportBorder(OMGUITheme.LINE_BORDER);
					panel.JScrollPane3.setBorder(OMGUITheme.EMPTY_BORDER);
					panel.DirectoryTR.setBorder(omApplet.omTheme.EMPTY_BORDER);
									}
				panel.repaint();
			}
		}
		
		class SymKey extends KeyAdapter
		{
			private final SearchPathDetail panel;
			
			SymKey(SearchPathDetail parent)
			{
				panel = parent;
			}
			
			public void keyReleased(KeyEvent event)
			{
				Object object = event.getSource();	
				if (object == UsedDirectoryTBL)
					UsedDirectoryTBL_keyReleased(event);
				else if (object == SearchPathNameEF)
					SearchPathNameEF_keyReleased(event);
			}
			
			public void keyPressed(KeyEvent event)
			{
				Object object = event.getSource();	
				if (object == UsedDirectoryTBL)
					UsedDirectoryTBL_keyPressed(event);
			}
		}
		
		void UsedDirectoryTBL_keyReleased(KeyEvent event)
		{
			if ( !panelEnabled) return;
				
			omApplet.getButtonPanel().setListEnabled(buttonFilter(ENABLED_BUTTONS + buttonStatus()));		

			int key = event.getKeyCode();
			if (key == KeyEvent.VK_DELETE && UsedDirectoryTBL.getSelectedRowCount() > 0)
			{
				if (!canWrite) return;
				DeleteMsg();
			}
		}
		
		void SearchPathNameEF_keyReleased(KeyEvent event)
		{
			if ( !panelEnabled) return;
				
			omApplet.getButtonPanel().setListEnabled(buttonFilter(ENABLED_BUTTONS + buttonStatus()));		
		}

				
		class SymDoc implements DocumentListener
		{
			public void insertUpdate(DocumentEvent event)
			{
				SearchPathNameEF_changedUpdate(event);
			}
			public void removeUpdate(DocumentEvent event)
			{
				SearchPathNameEF_changedUpdate(event);
			}
			public void changedUpdate(DocumentEvent event)
			{
				SearchPathNameEF_changedUpdate(event);
			}
			
			public void SearchPathNameEF_changedUpdate(DocumentEvent event)
			{
				canUndo = true;
			}
		}
		
		void UsedDirectoryTBL_keyPressed(KeyEvent event)
		{
			if ( !UsedDirectoryTBL.isEnabled()) return;
				
			if (UsedDirectoryTBL.getSelectedRowCount() > 0)
			{
				int key = event.getKeyCode();
				if ( (key == KeyEvent.VK_DELETE) && (UsedDirectoryTBL.getSelectedRow() >= 0))
					DeleteMsg();
			}
		}
		
		class SymMouse extends MouseAdapter
		{
			private final SearchPathDetail panel;	
			SymMouse(SearchPathDetail parent)
			{
				panel = parent;
			}
		
			public void mouseReleased(MouseEvent event)
			{
				Object object = event.getSource();
				if (object == UsedDirectoryTBL)
					UsedDirectoryTBL_mouseReleased(event);
			}
			
			public void mouseClicked(MouseEvent event)
			{
				Object object = event.getSource();
				if (object == UsedDirectoryTBL)
					UsedDirectoryTBL_mouseClicked(event);
			}
		}
		
		void UsedDirectoryTBL_mouseReleased(MouseEvent event)
		{
			if ( !panelEnabled) return;
				
			if (event.getClickCount() == 2)
			{
				int col = UsedDirectoryTBL.getSelectedColumn();
				// directory column
				if (col == 1)
					Edit();
					
				return;
			}
				
			// Up and Down are offered only for a single selected row other than row 0.
			if(UsedDirectoryTBL.getSelectedRowCount() > 1 || UsedDirectoryTBL.getSelectedRow() == 0)
			{
				UpBT.setEnabled(false);
				DownBT.setEnabled(false);
			}
			else
			{
				UpBT.setEnabled(canWrite);
				DownBT.setEnabled(canWrite);
			}
			
			omApplet.getButtonPanel().setListEnabled(buttonFilter(ENABLED_BUTTONS + buttonStatus()));		
		}
		
		void UsedDirectoryTBL_mouseClicked(MouseEvent event)
		{
			if ( !panelEnabled) return;
			
			if (event.getClickCount() == 1)
			{
				int col = UsedDirectoryTBL.getSelectedColumn();
				// project directory column
				if (UsedDirectoryTBL.getSelectedRow() > 0 && col == 2)
				{
					canUndo = true;
				}
			}
		}
				
		class SymTreeWillExpand implements TreeWillExpandListener
		{
			public void treeWillCollapse(TreeExpansionEvent event) 
			{}

			public void treeWillExpand(TreeExpansionEvent event) 
			{
			Object object = event.getSource();
			if (object == OMTree1) 
				OMTree1_treeWillExpand(event);
			}
		}

		// Called before a node of OMTree1 is expanded; String nodes get their objects retrieved
		void OMTree1_treeWillExpand(TreeExpansionEvent event)
		{
			// String project nodes get their objects read before expanding so their children
			// appear.
			DefaultMutableTreeNode dmt = (DefaultMutableTreeNode) event.getPath().getLastPathComponent();
			if(dmt.getUserObject() instanceof String)
				RetrieveObjects(dmt);
		}
		
		// This method is called to retrieve the domain objects of a String node
		void RetrieveObjects(DefaultMutableTreeNode dmt)
		{
			// Only project-level String nodes are fetched. The name becomes the Project returned
			// by ProjectManager, String search path children are matched to its search paths by
			// exact name and replaced, and their directories are added as child nodes. Children
			// with no matching name stay String.
			omApplet.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			omApplet.setStatus("Reading Data...");
			// The panel stays disabled while the server is read; panelEnable(true) at the end also
			// resets the insert buttons.
			panelEnable(false);
			
			// Ensure this is a String leaf
			if(!(dmt.getUserObject() instanceof String))
			{	
				omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				omApplet.setStatus("Ready");
				panelEnable(true);
				return;
			}			
			// Determine from the node level, which object domain should be retrieved
			if(dmt.getLevel() == PROJ_LEVEL)
			{
				try
				{
					// One ProjectManager is created on first use and reused for later projects.
					if(pm == null)
					{
						pm = new ProjectManager();
						pm.setAddress(omApplet.getKBAddress());
					}
					String name = (String)dmt.getUserObject();
					
					Project proj = pm.getProject(name);
					if(proj != null)
					{
						// Once the node holds a Project, a later call returns at the String check
						// above, so directory children are added only once.
						dmt.setUserObject(proj);
						if(dmt.getChildCount() > 0)
						{
							int k = dmt.getChildCount();
							
							SearchPath[] sp = proj.getSearchPaths();
							for(int i = 0; i < k; i++)
							{
								DefaultMutableTreeNode cNode = (DefaultMutableTreeNode)dmt.getChildAt(i);
								if(cNode.getUserObject() instanceof String)
								{
									boolean located = false;
									for(int j = 0; !located && j < sp.length; j++)
									{
										SearchPath ssp = sp[j];
										if(ssp.getName().compareTo((String)cNode.getUserObject()) == 0)
										{
											cNode.setUserObject(ssp);
											located = true;
										}
									}
								}
								if(cNode.getUserObject() instanceof SearchPath)
								{
									SearchPath spath = (SearchPath)cNode.getUserObject();
									String[] paths = spath.Paths; 
									for(int c = 0; c < paths.length; c++)
									{
										OMTree1.addNode("root|"+proj.getName()+"|"+spath.getName(),
												paths[c], paths[c]);
									}
								}
							}
						}
					}
				}
				catch (SOAPStubException e)
				{
					System.err.println(e.getMessage());
					omApplet.setStatus("Ready");
					omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					panelEnable(true);
					this.omApplet.getMessageBox().createMsgBox(this,"Communication Error","A communication error has occured while attempting to contact the "+omServerInterface.getLicensedProduct()+" Knowledge Base server." + e.getMessage(),6,4,2);
					e.printStackTrace();
					return;
				}
			}
			
			OMTree1.setVisible(true);
			OMTree1.setEnabled(true);
			omApplet.repaint();
			omApplet.setStatus("Ready");
			omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			panelEnable(true);
		}
		
		// Remove everything from the tree
		void ClearGUI() 
		{
		    OMTree1.ClearList(null);
		    spTableModel.setDirectories(null);
		    SearchPathNameEF.setText("");
		}
		
		public void clearDirectories()
		{
			spTableModel.removeAllDirectories();
		}

		
		/**
		 * Rebuilds the name field and table from the searchpath baseline. Writers get the ADD_MSG
		 * placeholder as row 0, then the paths in order, so paths A and B give rows ADD_MSG, A, B.
		 * Readers get the paths alone.
		 */
		void SearchPathToGUI()
		{
			
			UsedDirectoryTBL.setEnabled(false);
			// Any open cell edit is discarded rather than saved, so typed text does not survive
			// the reload.
			stopDirEdit(false);
			UsedDirectoryTBL.clearSelection();
			omApplet.getButtonPanel().setListEnabled(buttonFilter(ENABLED_BUTTONS));
			
			spTableModel.setDirectories(null);
						
			// Preset Add buttons, before Search Path is created
			if(OMTree1.isEnabled())
			{
				if(OMTree1.getSelectionCount() == 0)
				{
					AddDirectoryBT.setEnabled(false);
					AddSearchPathBT.setEnabled(false);
				}
			}
			else
			{
				AddDirectoryBT.setEnabled(false);
				AddSearchPathBT.setEnabled(false);
			}
			

			
			if(searchpath != null)
			{
			
				SearchPathNameEF.setText(searchpath.Name.trim().toUpperCase());
				clearDirectories();
				
				String[] paths = searchpath.getPaths();
				String[] l = new String[paths == null ? 1 : paths.length + 1];
				int k = 0;
				if(paths != null && paths.length > 0)
				{
					for(int i = 0; i < l.length; i++)
					{
					 if(i == 0)
					 {
						if (canWrite) 
						{
							l[i] = new String();
							spTableModel.addDirectory(ADD_MSG);
						}
					 }
					else
					{
						spTableModel.addDirectory(paths[k]);
						k++;
					}
					}
				}
				else if(canWrite)
				{
					// With no stored paths a writer starts with the placeholder and a single "*."
					// entry, the same entry setProject gives a new search path.
					spTableModel.addDirectory(ADD_MSG);
					spTableModel.addDirectory("*.");
				}
				UsedDirectoryTBL.repaint();
			}
			else
			{
				 SearchPathNameEF.setText("");
			}
			UsedDirectoryTBL.setEnabled(true);
			// Force a root node reload
			dtModel.reload();
			OMTree1.setVisible(true);
			// Reset last, after the setText above has fired SymDoc, which sets canUndo on every
			// text change.
			canUndo = false;
			
			omApplet.getButtonPanel().setListEnabled(buttonFilter(ENABLED_BUTTONS + buttonStatus()));		
		}
					
		// Used to harvest changes made by the GUI
		SearchPath SearchPathFromGUI()
		{
			SearchPath newsearchpath = new SearchPath();	
			// Names are stored trimmed and upper case; the field shows the same value afterwards.
			newsearchpath.setName(SearchPathNameEF.getText().trim().toUpperCase());
			SearchPathNameEF.setText(newsearchpath.getName());
						
			String[] directories = spTableModel.getDirectories();
			newsearchpath.setPaths(directories);			
			return newsearchpath;
		}
		
}
