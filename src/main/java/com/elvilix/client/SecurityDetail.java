/*
 * Swing panel that edits one group's privileges in three tree-tables: build types under operating
 * systems, search paths under projects, and build jobs under users, each row with Read, Write,
 * Delete and Add or Execute checkboxes. setGroup records the group and clears the per-tab flags.
 * Selecting a tab's radio button builds that tab's tree from the admin group's read list the first
 * time, then checks the boxes for the rights the edited group holds. GroupFromGUI reads the trees
 * back into a new Group, and equalsGroups compares it with the stored group. Save replaces the
 * stored group on the knowledge base server over SOAP, and Back together with MessageBox decides
 * whether unsaved changes prompt before leaving.
 */
package com.elvilix.client;

import com.idoox.soap.SOAPStubException;
import com.elvilix.generated.BuildTypeManager;
import com.elvilix.generated.Group;
import com.elvilix.generated.GroupManager;
import com.elvilix.generated.Project;
import com.elvilix.generated.ProjectManager;
import com.elvilix.generated.TaskList;
import com.elvilix.generated.TaskListManager;
import com.elvilix.generated.UserManager;
import com.elvilix.integration.ServerInterfaceMessage;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Holds the edited group, the admin group that lists every object a tab can show, and one root,
 * model and tree-table per tab. The retrieved and loaded flags tie the radio handlers,
 * GroupFromGUI and panelStart together. canUndo is set by any checkbox toggle, and buttonStatus
 * turns it into the Save and Undo buttons.
 */
public class SecurityDetail extends OMAbstractPanel implements OMDialogInterface, OMTableTabInterface
{

  // *******************************************************************************************
  // Basic Layout Variables
  public static final String ENABLED_BUTTONS = "back";
  /**
   * Suffixes appended to ENABLED_BUTTONS to form the comma-separated list handed to
   * setListEnabled; for example "back" + ",save" + ",undo" gives "back,save,undo". Of these,
   * buttonStatus appends only ENABLE_SAVE and ENABLE_UNDO.
   */
  public static final String ENABLE_SAVE = ",save";
  public static final String ENABLE_DELETE = ",delete";
  public static final String ENABLE_EDIT = ",edit";
  public static final String ENABLE_COPY = ",copy";
  public static final String ENABLE_UNDO = ",undo";
  public static final String ENABLE_ADD = ",add";
  public static final String DISABLED_BUTTONS = "";

  /**
   * Type codes. BUILDTYPE, SEARCHPATH and BUILDJOB pick the tab in updateScreenLayout and are
   * passed to each model's constructor. OS, PROJECT and USER, together with those three, tell Add
   * which tree gets the row and whether it is a parent row or an object row.
   */
  public static final int BUILDTYPE = 1;
  public static final int SEARCHPATH = 2;
  public static final int BUILDJOB = 3;
  public static final int OS = 4;
  public static final int PROJECT = 5;
  public static final int USER = 6;

  /**
   * Preferred column widths. Build types and search paths total 115 + 213 + 4 × 40 = 488 pixels
   * and build jobs 115 + 213 + 3 × 40 + 50 = 498, wider than the 421-pixel scroll panes, so with
   * auto-resize off the always-shown horizontal scroll bars take up the overflow.
   */
  public static final int PARENT_WIDTH = 115;
  public static final int OBJECT_WIDTH = 213;
  public static final int READ_WIDTH = 40;
  public static final int WRITE_WIDTH = 40;
  public static final int DELETE_WIDTH = 40;
  public static final int ADD_WIDTH = 40;
  public static final int EXECUTE_WIDTH = 50;

  /**
   * Model column indices of the checkbox columns, used with getValueAt and setValueAt and compared
   * with getSelectedColumn. ADD_EXECUTE is labelled Add on two tabs and Execute on the build-job
   * tab. PARENT and OBJECT also serve as the TableObject.Type values that Add passes to
   * addTableObject.
   */
  public static final int READ = 2;
  public static final int WRITE = 3;
  public static final int DEL = 4;
  public static final int ADD_EXECUTE = 5;
  public static final int PARENT = 0;
  public static final int OBJECT = 1;
  Group group; //Group whose privileges are being edited

  //Security settings of the admin group
  Group adminGroup;
  
  Group groupFromGUI; //Group object prepared from user interface component
  /**
   * One tree-table, model and root node per tab, created in initialize and emptied by
   * clearTreeTable.
   */
  OMTreeTable btTreeTable, spTreeTable, bjTreeTable;
  SecurityTreeTableModel btModel, spModel, bjModel;
  DefaultMutableTreeNode btRoot, spRoot, bjRoot, parent;
  /**
   * gm is created on first use in Save and kept for later saves.
   */
  BuildTypeManager btm;
  ProjectManager pm;
  TaskListManager tlm;
  UserManager um;
  GroupManager gm;
  String[] osNames;
  Project[] projects;
  TaskList[] buildJobs;
  /**
   * Copy of the applet's initAction taken in setGroup; Back reads omApplet.initAction directly.
   */
  String initAction = new String("");
  /**
   * Last action code passed to panelAction, or MENU or BACK as set by Back; Back navigates away on
   * its own only when this is BACK.
   */
  int Action = -1;
  int Result = -1;
  public int currentSelRow;
  /**
   * wasSaved turns true after a successful Save and is passed to showPanel on leaving. canUndo
   * turns true on any checkbox toggle and back to false after Save or Undo, and buttonStatus reads
   * it.
   */
  boolean wasSaved, canUndo;

  /**
   * Per tab, true once the edited group's rights have been applied to that tab's tree; setGroup
   * and panelStart clear them so the next selection of the tab applies the rights again.
   */
  boolean loadedBTGroup = false;
  boolean loadedSPGroup = false;
  boolean loadedBJGroup = false;

  /**
   * Per tab, true once the tree has been built from the admin group. GroupFromGUI reads
   * search-path and build-job rights from the screen only when both the retrieved and loaded flags
   * of that tab are set, and otherwise copies them from group.
   */
  boolean retrievedBuildTypes = false;
  boolean retrievedSearchPaths = false;
  boolean retrievedBuildJobs = false;
  boolean loadingData = false;
  /**
   * Set by setGroup when the edited group holds no rights at all. The next GroupToGUI call for
   * each tab then checks the admin group's rights instead and clears its own flag, so the
   * substitution happens once per tab.
   */
  boolean setFullBTRights = false;
  boolean setFullBJRights = false;
  boolean setFullSPRights = false;

  OMToolTipTableCellRenderer tttcr = new OMToolTipTableCellRenderer();

  /**
   * Column references per tab, kept so updateScreenLayout can set header labels. The build-job set
   * has BJecm for Execute in place of an Add column.
   */
  TableColumn pcm;
  TableColumn SPpcm;
  TableColumn BJpcm;
  TableColumn ocm;
  TableColumn BJocm;
  TableColumn SPocm;
  TableColumn rcm;
  TableColumn BJrcm;
  TableColumn SPrcm;
  TableColumn wcm;
  TableColumn SPwcm;
  TableColumn BJwcm;
  TableColumn dcm;
  TableColumn BJdcm;
  TableColumn SPdcm;
  TableColumn acm;
  TableColumn SPacm;
  TableColumn BJecm;

  JLabel ScreenTitle = new JLabel();

  JRadioButton BuildTypeRB = new JRadioButton();
  JRadioButton SearchPathRB = new JRadioButton();
  JRadioButton BuildJobRB = new JRadioButton();
  /**
   * Panes 1 to 3 each hold one tree-table. Pane 4 gets a border but no view and frames the other
   * three.
   */
  JScrollPane JScrollPane1 = new JScrollPane();
  JScrollPane JScrollPane2 = new JScrollPane();
  JScrollPane JScrollPane3 = new JScrollPane();
  JScrollPane JScrollPane4 = new JScrollPane();

  /**
   * Wraps a table's default Boolean renderer. The base renderer is asked for its component on
   * every cell, but when the cell's value is null the wrapper returns null in its place.
   * initialize installs it on the build-type and search-path tables.
   */
  public class CheckBoxTableCellRenderer implements TableCellRenderer
  {
    TableCellRenderer baseRenderer;

    public CheckBoxTableCellRenderer(TableCellRenderer baseRenderer)
    {
      this.baseRenderer = baseRenderer;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {

      Component cellComponent = baseRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      if (value == null)
        return  null;
      return  cellComponent;
    }
  }

  /**
   * Registers the panel with the applet as "SecurityDetail", places the title, three radio buttons
   * and four scroll panes with absolute bounds, then builds the tree-tables. initialize must run
   * before the mouse listeners are attached, because it creates btTreeTable, spTreeTable and
   * bjTreeTable. The build-type radio is selected before the item listener is added, so no tab
   * handler runs during construction.
   */
  public SecurityDetail(OMApplet omApplet)
  {
    this.omApplet = omApplet;
    omApplet.addPanel(this, "SecurityDetail");
    setOpaque(MakeOpaque);
    setLayout(null);
    setSize(450, 400);
    ScreenTitle.setText("Group Privilege Detail");
    add(ScreenTitle);
    ScreenTitle.setBackground(new Color(204, 204, 204));
    ScreenTitle.setBounds(10, 5, 350, 14);
    BuildTypeRB.setText("Build Types");
    BuildTypeRB.setActionCommand("Detail");
    add(BuildTypeRB);
    BuildTypeRB.setBounds(10, 27, 125, 23);
    BuildTypeRB.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    SearchPathRB.setText("Search Paths");
    SearchPathRB.setActionCommand("Overview");
    add(SearchPathRB);
    SearchPathRB.setBounds(140, 27, 150, 23);
    SearchPathRB.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    BuildJobRB.setText("Build Jobs");
    BuildJobRB.setActionCommand("Overview");
    add(BuildJobRB);
    BuildJobRB.setBounds(295, 27, 125, 23);
    BuildJobRB.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    // The group makes the three radios exclusive, so switching tabs fires DESELECTED on the old
    // radio and SELECTED on the new one; the tab handlers act only on SELECTED.
    ButtonGroup	LG = new ButtonGroup();
    LG.add(SearchPathRB);
    LG.add(BuildTypeRB);
    LG.add(BuildJobRB);
    BuildTypeRB.setSelected(true);

    // Panes 1 to 3 share the bounds 15,80,421,310, and updateScreenLayout keeps only the selected
    // tab's pane visible.
    add(JScrollPane1);
    JScrollPane1.setBounds(15,80,421,310);
    add(JScrollPane2);
    JScrollPane2.setBounds(15,80,421,310);
    add(JScrollPane3);
    JScrollPane3.setBounds(15,80,421,310);
    add(JScrollPane4);
    // Pane 4 at 7,52 with size 437×342 encloses the 421×310 panes on all sides and also takes in
    // the area around the radio row.
    JScrollPane4.setBounds(7,52,437,342);

    initialize(omApplet);

    SymItem lSymItem = new SymItem();
    BuildTypeRB.addItemListener(lSymItem);
    SearchPathRB.addItemListener(lSymItem);
    BuildJobRB.addItemListener(lSymItem);

    // One SymMouse serves all three tables and picks the handler by event source.
    SymMouse aSymMouse = new SymMouse(this);
    btTreeTable.addMouseListener(aSymMouse);
    spTreeTable.addMouseListener(aSymMouse);
    bjTreeTable.addMouseListener(aSymMouse);

    addAncestorListener(new SymAncestor());
    
  }

  /**
   * Builds one root, model and OMTreeTable per tab, puts each table in its scroll pane, makes
   * panes and viewports transparent with black borders, and stores each column after setting its
   * preferred width. The lookups by "Parent", "Object", "Read", "Write", "Delete", "Add" and
   * "Execute" depend on the column names the models report for a fresh table.
   */
  void initialize(OMApplet omApplet)
  {

    btRoot = new DefaultMutableTreeNode("btroot");
    spRoot = new DefaultMutableTreeNode("sproot");
    bjRoot = new DefaultMutableTreeNode("bjroot");
    // The type code tells each model which tab it serves; the build-job model offers an Execute
    // column, looked up below, where the other two have Add.
    btModel = new SecurityTreeTableModel(btRoot, BUILDTYPE);
    spModel = new SecurityTreeTableModel(spRoot, SEARCHPATH);
    bjModel = new SecurityTreeTableModel(bjRoot, BUILDJOB);

    JScrollPane4.setBorder(new OMScrollPaneBorder(JScrollPane4,Color.black));
    JScrollPane4.setOpaque(false);
    JScrollPane4.getViewport().setOpaque(false);
    JScrollPane4.getVerticalScrollBar().setOpaque(false);
    JScrollPane4.getHorizontalScrollBar().setOpaque(false);

    btTreeTable = new OMTreeTable(btModel);
    btTreeTable.setBounds(0, 0, 418, 0);
    btTreeTable.setColumnSelectionAllowed(false);    
    // Table rows take the tree's row height so each tree node lines up with its row of checkboxes.
    int iRowHeight = btTreeTable.getTree().getRowHeight();
    btTreeTable.setRowHeight(iRowHeight);
    JScrollPane1.getViewport().add(btTreeTable);

    spTreeTable = new OMTreeTable(spModel);
    spTreeTable.setBounds(0, 0, 418, 0);
    spTreeTable.setColumnSelectionAllowed(false);    
    int iRowHeight1 = spTreeTable.getTree().getRowHeight();
    spTreeTable.setRowHeight(iRowHeight1);
    JScrollPane2.getViewport().add(spTreeTable);

    bjTreeTable = new OMTreeTable(bjModel);
    bjTreeTable.setBounds(0, 0, 418, 0);
    bjTreeTable.setColumnSelectionAllowed(false);        
    int iRowHeight2 = bjTreeTable.getTree().getRowHeight();
    bjTreeTable.setRowHeight(iRowHeight2);
    JScrollPane3.getViewport().add(bjTreeTable);

    JScrollPane1.setBorder(new OMScrollPaneBorder(JScrollPane1,Color.black));
    JScrollPane1.setOpaque(false);
    JScrollPane1.getViewport().setBackground(JScrollPane1.getBackground());
    JScrollPane1.getViewport().setOpaque(MakeOpaque);
    JScrollPane1.getVerticalScrollBar().setOpaque(false);
    JScrollPane1.getHorizontalScrollBar().setOpaque(false);
    JScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

    btTreeTable.setOpaque(false);
    btTreeTable.setBorder(new LineBorder(Color.darkGray));
    btTreeTable.getTree().setOpaque(false);
    // Auto-resize is off so columns keep their preferred widths instead of shrinking into the
    // 421-pixel pane.
    btTreeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    // Only the build-type and search-path tables get the null-aware Boolean renderer; the
    // build-job table keeps its default one.
    CheckBoxTableCellRenderer checkBoxTableCellRenderer = new CheckBoxTableCellRenderer(btTreeTable.getDefaultRenderer(Boolean.class));

    btTreeTable.setDefaultRenderer(Boolean.class, checkBoxTableCellRenderer);

    JScrollPane2.setBorder(new OMScrollPaneBorder(JScrollPane2,Color.black));
    JScrollPane2.setOpaque(false);
    JScrollPane2.getViewport().setBackground(JScrollPane2.getBackground());
    JScrollPane2.getViewport().setOpaque(MakeOpaque);
    JScrollPane2.getVerticalScrollBar().setOpaque(false);
    JScrollPane2.getHorizontalScrollBar().setOpaque(false);
    JScrollPane2.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

    spTreeTable.setOpaque(false);
    spTreeTable.setBorder(new LineBorder(Color.darkGray));
    spTreeTable.getTree().setOpaque(false);
    spTreeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    CheckBoxTableCellRenderer checkBoxTableCellRenderer1 = new CheckBoxTableCellRenderer(spTreeTable.getDefaultRenderer(Boolean.class));

    spTreeTable.setDefaultRenderer(Boolean.class, checkBoxTableCellRenderer1);

    JScrollPane3.setBorder(new OMScrollPaneBorder(JScrollPane3,Color.black));
    JScrollPane3.setOpaque(false);
    JScrollPane3.getViewport().setBackground(JScrollPane3.getBackground());
    JScrollPane3.getViewport().setOpaque(MakeOpaque);
    JScrollPane3.getVerticalScrollBar().setOpaque(false);
    JScrollPane3.getHorizontalScrollBar().setOpaque(false);
    JScrollPane3.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

    bjTreeTable.setOpaque(false);
    bjTreeTable.setBorder(new LineBorder(Color.darkGray));
    bjTreeTable.getTree().setOpaque(false);    
    bjTreeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    //customize the table columns with used sizes


    pcm = btTreeTable.getColumn("Parent");
    pcm.setPreferredWidth(PARENT_WIDTH);


    ocm = btTreeTable.getColumn("Object");
    ocm.setPreferredWidth(OBJECT_WIDTH);

    rcm = btTreeTable.getColumn("Read");
    rcm.setPreferredWidth(READ_WIDTH);

    wcm = btTreeTable.getColumn("Write");
    wcm.setPreferredWidth(WRITE_WIDTH);

    dcm = btTreeTable.getColumn("Delete");
    dcm.setPreferredWidth(DELETE_WIDTH);

    acm = btTreeTable.getColumn("Add");
    acm.setPreferredWidth(ADD_WIDTH);


    SPpcm = spTreeTable.getColumn("Parent");
    SPpcm.setPreferredWidth(PARENT_WIDTH);

    SPocm = spTreeTable.getColumn("Object");
    SPocm.setPreferredWidth(OBJECT_WIDTH);

    SPrcm = spTreeTable.getColumn("Read");
    SPrcm.setPreferredWidth(READ_WIDTH);

    SPwcm = spTreeTable.getColumn("Write");
    SPwcm.setPreferredWidth(WRITE_WIDTH);

    SPdcm = spTreeTable.getColumn("Delete");
    SPdcm.setPreferredWidth(DELETE_WIDTH);

    SPacm = spTreeTable.getColumn("Add");
    SPacm.setPreferredWidth(ADD_WIDTH);

    BJpcm = bjTreeTable.getColumn("Parent");
    BJpcm.setPreferredWidth(PARENT_WIDTH);

    BJocm = bjTreeTable.getColumn("Object");
    BJocm.setPreferredWidth(OBJECT_WIDTH);

    BJrcm = bjTreeTable.getColumn("Read");
    BJrcm.setPreferredWidth(READ_WIDTH);

    BJwcm = bjTreeTable.getColumn("Write");
    BJwcm.setPreferredWidth(WRITE_WIDTH);

    BJdcm = bjTreeTable.getColumn("Delete");
    BJdcm.setPreferredWidth(DELETE_WIDTH);

    BJecm = bjTreeTable.getColumn("Execute");
    BJecm.setPreferredWidth(EXECUTE_WIDTH);
   }

  public void panelEnable(boolean enabled) {

  }
  /**
   * Returns the suffix for setListEnabled: ",save,undo" while canUndo is set and an empty string
   * otherwise, so callers pass either "back,save,undo" or just "back".
   */
  public String buttonStatus()
  {
    String status = new String();
    if(canUndo)
    {
      status = status + ENABLE_SAVE;
      status = status + ENABLE_UNDO;
    }

    return status;
  }

  /**
   * On reload, all three trees are emptied and only the build-type tab is rebuilt and shown. All
   * tab flags are reset first so each tab's retrieve and apply steps run again.
   */
  public void panelStart()
  {
    // reload is inherited. When it is false, the trees and checks from the previous visit stay as
    // they were and only the buttons are refreshed.
    if (reload)
    {
      omApplet.setCursor(new Cursor(Cursor.WAIT_CURSOR));
      omApplet.setStatus("Reading Data...");
      // The trees are emptied first so RetrieveBuildTypes starts from an empty tree and Add's
      // duplicate check does not find rows left over from an earlier group.
      clearTreeTable();
      // Re-selecting the build-type radio keeps the radio row in step with the build-type tab
      // shown below.
      BuildTypeRB.setSelected(false);
      BuildTypeRB.setSelected(true);
      retrievedBuildTypes = false;
      loadedBTGroup = false;
      retrievedSearchPaths = false;
      loadedSPGroup = false;
      retrievedBuildJobs = false;
      loadedBJGroup = false;
      // Only the build-type tab is filled here. The other two tabs are filled on their first
      // selection, because their flags are now false.
      RetrieveBuildTypes();
      // If retrieval returned early, for example because no admin group could be fetched, the flag
      // stays false and no rights are applied.
      if (retrievedBuildTypes)
        btGroupToGUI();
      updateScreenLayout(BUILDTYPE);
      // Shows the expiration notice for screen 2 with an empty x and user level 5, at most once
      // per key; see CheckExpirationMsg.
      CheckExpirationMsg(2,"",5);
      omApplet.setStatus("Ready");
      omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    // Runs whether or not reload was set, so the button list always matches canUndo when the panel
    // opens.
    omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
    
  }

  /**
   * On a menu exit, runs Back so unsaved changes raise the save prompt; Back calls cancelShowPanel
   * before prompting, so the menu switch waits for the reply.
   */
  public void panelStop()
  {
    // check menu exit name
    if ( omApplet.isMenuClicked() )
    {
      Back();
    }

  }

  /**
   * Records the action first so Back can tell an exit through the Back button (BACK) from other
   * paths, then dispatches. A code with no case is only recorded.
   */
  public void panelAction(int action)
  {
    Action = action;

    switch (action)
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
        DeleteMsg();
        break;
      case SAVE:
        Save();
        break;
      case UNDO:
        Undo();
        break;
      case BACK:
        Back();
        break;
    }

  }

  /**
   * Reply handler for the save prompt created in Back. Action 6 or 7 matches the code Back
   * passed when it created the box.
   */
  public void MessageBox(int action, int button, int type)
  {
    // Every reply first cuts the button panel down to Back alone.
    omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS);

    // Button 3 stays on this panel without saving.
    if (button == 3)
    {
      omApplet.msgbox.visible = false;
      omApplet.showPanel("SecurityDetail", false);
    }
    else if (type == 1)
    {

      // Button 1 leaves without saving. Button 2 below saves first and then leaves.
      if (button == 1)
      {
        omApplet.msgbox.visible = false;

        // Action 7 came from a menu exit, so the applet's cancelled target panel is shown; action
        // 6 came from the Back button and returns to GroupSelection.
        if (action == 7)
          omApplet.showPanel(omApplet.getCancelledPanelName(), true);
        else if (action == 6)
          omApplet.showPanel("GroupSelection", false);

      }
      else if (button == 2)
      {
        omApplet.msgbox.visible = false;
        Save();
        // Save leaves group unchanged when the server call fails, so the screen still differs from
        // group and this returns, staying on the panel with the error box Save raised. After a
        // successful save group is the saved copy and the two compare equal.
        if (!equalsGroups(group, GroupFromGUI()))
          return;

        // For action 6 the second showPanel argument is true here after a save and false in the
        // unsaved branch above.
        if (action == 7)
          omApplet.showPanel(omApplet.getCancelledPanelName(), true);
        else if (action == 6)
          omApplet.showPanel("GroupSelection", true);
      }
    }
  }

  public void IDMessageBox(int action, int button, String machine, String userId, String password)
  {
  }

  public void CustomMessageBox(int action, String label, int type)
  {
  }

  public void Add()
  {
  }

  /**
   * Adds one row to the tree-table chosen by type. OS, PROJECT and USER add a parent row under
   * "root" keyed by parentName. BUILDTYPE, SEARCHPATH and BUILDJOB add an object row under
   * "root|parentName" keyed by "parentName|objectName". A key that tree.Duplicate reports is
   * skipped, so repeated calls for one parent add it once. Example: Add(OS, "OS1", "") then
   * Add(BUILDTYPE, "OS1", "bt1") yields the node root|OS1|bt1, the path the GroupToGUI methods
   * look up.
   */
  public void Add(int type, String parentName, String objectName)
  {
    if (type == OS)
    {
    OMTree tree = btTreeTable.getTree();
      if (!tree.Duplicate(parentName))
      {
        // The TableObject is created in the model first and then given to addNode; the click
        // handlers and GroupFromGUI read it back with getUserObject to learn the row's Type,
        // ParentName and ObjectName.
        SecurityTreeTableModel.TableObject no1 = btModel.addTableObject(PARENT, parentName, objectName);
        tree.addNode("root", parentName, no1);
      }
    }
    else if (type == BUILDTYPE)
    {
    OMTree tree = btTreeTable.getTree();

    if (!tree.Duplicate(parentName + "|" + objectName))
      {
        SecurityTreeTableModel.TableObject no1 = btModel.addTableObject(OBJECT, parentName, objectName);
        tree.addNode("root|" + parentName, objectName, no1);
      }
    }
    else if (type == PROJECT)
    {
    OMTree tree = spTreeTable.getTree();
      if (!tree.Duplicate(parentName))
      {
        SecurityTreeTableModel.TableObject no1 = spModel.addTableObject(PARENT, parentName, objectName);
        tree.addNode("root", parentName, no1);
      }
    }
    else if (type == SEARCHPATH)
    {
    OMTree tree = spTreeTable.getTree();

    if (!tree.Duplicate(parentName + "|" + objectName))
      {
        SecurityTreeTableModel.TableObject no1 = spModel.addTableObject(OBJECT, parentName, objectName);
        tree.addNode("root|" + parentName, objectName, no1);
      }
    }
    else if (type == USER)
    {
    OMTree tree = bjTreeTable.getTree();
      if (!tree.Duplicate(parentName))
      {
        SecurityTreeTableModel.TableObject no1 = bjModel.addTableObject(PARENT, parentName, objectName);
        tree.addNode("root", parentName, no1);
      }
    }
    else if (type == BUILDJOB)
    {
    OMTree tree = bjTreeTable.getTree();

    if (!tree.Duplicate(parentName + "|" + objectName))
      {
        SecurityTreeTableModel.TableObject no1 = bjModel.addTableObject(OBJECT, parentName, objectName);
        tree.addNode("root|" + parentName, objectName, no1);
      }
    }

    // Buttons are refreshed after every call; the retrieve loops call this once per row.
    omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
  }

  public void Edit()
  {
  }

  public void EditTableCellDone(boolean SaveChange)
  {
  }

  public void Delete()
  {

  }

  public void DeleteMsg()
  {

  }

  /**
   * Finishes a pending build-type cell edit and builds a Group from the screen. Only when it
   * differs from group does it replace the server copy: delGroup removes the old entry, then
   * setGroup stores the new one. If storing fails, the old group is stored again and the exception
   * is rethrown to the outer handler, which reports it. On success group becomes the screen copy,
   * so later comparisons see no change.
   */
  public void Save()
  {
    omApplet.getMenuPanel().setStatus("Saving...");
    omApplet.setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR));

    if(btTreeTable.isEditing())
      btTreeTable.stopEditSave(true);

    Group groupFromGUI = GroupFromGUI();


    //compares the original group data and the groupFromGUI data
    //if the two do not match then the save is performed

    if((groupFromGUI != null) && (!equalsGroups(group,groupFromGUI)))
    {
      try
      {
        // The manager is created on the first save and reused afterwards; its address is the
        // applet's knowledge base address.
        if (gm == null)
        {
          gm = new GroupManager();
          gm.setAddress(omApplet.getKBAddress());
        }
        gm.delGroup(group);
        try
        {
          gm.setGroup(groupFromGUI);
        }
        catch (SOAPStubException soapex2)
        {
          // Restores the original after delGroup succeeded but setGroup failed. If this call
          // throws as well, that exception reaches the outer handler in place of the rethrown one.
          gm.setGroup(group);
          throw soapex2;
        }
        wasSaved = true;
        group = groupFromGUI;
      }
      catch (SOAPStubException soapex1)
      {
        // The exception message goes to the status bar and is appended to the dialog text.
        omApplet.setStatus(soapex1.getMessage());
        omApplet.getMessageBox().createMsgBox(this, "Communication Error", "A communication error has occured while attempting to contact the " + omServerInterface.getLicensedProduct() + " Knowledge Base server." + soapex1.getMessage(), 6, 4, 2);
        soapex1.printStackTrace();

        omApplet.getMenuPanel().setStatus("Ready");
        omApplet.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        // Returning here skips the undo reset below, so canUndo stays set and Save/Undo remain offered.
        return;
      }

    }

    // Reached both after a successful save and when nothing differed, so saving an unchanged
    // screen also removes the Save and Undo buttons.
    canUndo = false;
    omApplet.getMenuPanel().setStatus("Ready");
    omApplet.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
    omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
  }
  /**
   * Clears canUndo and refreshes the buttons, so Save and Undo are no longer offered.
   */
  public void Undo()
  {

    canUndo = false;
    omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
  }


  /**
   * Compares the screen with group. A difference, or a copy action not yet saved, raises the save
   * prompt instead of leaving. A menu exit cancels the pending panel switch and uses reply code 7;
   * the Back button uses 6. MessageBox then completes the navigation according to the button
   * pressed.
   */
  public void Back()
  {
    boolean equal = true;

    // A cell still being edited is committed first so GroupFromGUI sees its value.
    if (btTreeTable.isEditing())
        btTreeTable.stopEditSave(true);

    Group groupFromGUI = GroupFromGUI();
    equal =  equalsGroups(group,groupFromGUI);

    // compareToIgnoreCase accepts "COPY" in any casing. A copied group that has not been saved
    // during this visit prompts even when nothing on screen changed.
    if (!equal || (omApplet.initAction.compareToIgnoreCase("COPY") ==0 && !wasSaved))
    {
      if (omApplet.isMenuClicked())
      {
        Action = MENU;
        omApplet.cancelShowPanel();
        omApplet.getMessageBox().createMsgBox(this, "Save Group Privileges", "Group Privileges were seeded but not saved. Would you like to save the Group Privileges settings?", 7);
      }
      else
      {
        Action = BACK;
        omApplet.getMessageBox().createMsgBox(this, "Save Group Privileges", "Group Privileges were seeded but not saved. Would you like to save the Group Privileges settings?", 6);
      }
    }
    else
    {
      // Navigates only when reached through the Back button (Action BACK). On a menu exit with no
      // changes it does nothing, and the menu switch proceeds.
      if (Action == BACK)
        omApplet.showPanel("GroupSelection", wasSaved);
    }

  }
  public void Copy()
  {
  }

  /**
   * Returns true only when both groups are non-null and all twelve right lists match. Two lists
   * match when both are null, or when they have the same length and the same entries after both
   * are sorted with omApplet.objectNoCaseCmp. Entries are then compared position by position with
   * case-sensitive compareTo, so {"b|x","A|y"} equals {"A|y","b|x"}, but "a|x" and "A|x" differ.
   * An empty array and a null array count as different.
   */
  public boolean equalsGroups(Group original, Group toCompare)
  {
    int i;
    boolean oArray = false, tArray = false;


    // A null on either side, both included, skips every check and returns false from the final
    // else.
    if (original != null && toCompare != null)
    {

      String [] origBTR = original.getBuildTypeRead();
      String [] compBTR = toCompare.getBuildTypeRead();

      if ((origBTR != null) && (compBTR != null))
      {

        //Initialize to false
        oArray=false;
        tArray=false;

        // Length is checked before sorting, so lists of different sizes return false without being
        // sorted.
        if (origBTR.length != compBTR.length) return false;
        // Sorting makes the check independent of order; Arrays.sort reorders the very arrays the
        // getters returned.
        Arrays.sort(origBTR, omApplet.objectNoCaseCmp);
        Arrays.sort(compBTR, omApplet.objectNoCaseCmp);

        for (i=0; i< origBTR.length; i++)
        {

          if (origBTR[i].compareTo(compBTR[i])!= 0) return false;

        }

      }
      else
      {

        // Exactly one null list means the groups differ; two null lists fall through to the next
        // list.
        if (origBTR==null) oArray = true;
        if (compBTR==null) tArray = true;

        if(oArray && !tArray) return false;

        if(!oArray && tArray) return false;

        oArray=false;
        tArray=false;

      }

      // Build-type write repeats the same null, length, sort and compare steps; the blocks below
      // do the same for delete and add, the four search-path lists and the four build-job lists.
      String [] origBTW = original.getBuildTypeWrite();
      String [] compBTW = toCompare.getBuildTypeWrite();

      if ((origBTW != null) && (compBTW != null))
      {

        //Initialize to false
        oArray=false;
        tArray=false;

        if (origBTW.length != compBTW.length) return false;
        Arrays.sort(origBTW, omApplet.objectNoCaseCmp);
        Arrays.sort(compBTW, omApplet.objectNoCaseCmp);

        for (i=0; i< origBTW.length; i++)
        {

          if (origBTW[i].compareTo(compBTW[i])!= 0) return false;

        }
      }
      else
      {

        if (origBTW==null) oArray = true;
        if (compBTW==null) tArray = true;

        if(oArray && !tArray)
          return false;

        if(!oArray && tArray)
          return false;

        oArray=false;
        tArray=false;

      }

      String [] origBTD = original.getBuildTypeDelete();
      String [] compBTD = toCompare.getBuildTypeDelete();

      if ((origBTD != null) && (compBTD != null))
      {

        //Initialize to false
        oArray=false;
        tArray=false;

        if (origBTD.length != compBTD.length) return false;
        Arrays.sort(origBTD, omApplet.objectNoCaseCmp);
        Arrays.sort(compBTD, omApplet.objectNoCaseCmp);

        for (i=0; i< origBTD.length; i++)
        {

          if (origBTD[i].compareTo(compBTD[i])!= 0) return false;

        }
      }
      else
      {

        if (origBTD==null) oArray = true;
        if (compBTD==null) tArray = true;

        if(oArray && !tArray) return false;

        if(!oArray && tArray) return false;

        oArray=false;
        tArray=false;

      }

      String [] origBTA = original.getBuildTypeAdd();
      String [] compBTA = toCompare.getBuildTypeAdd();

      if ((origBTA != null) && (compBTA != null))
      {

        //Initialize to false
        oArray=false;
        tArray=false;

        if (origBTA.length != compBTA.length) return false;
        Arrays.sort(origBTA, omApplet.objectNoCaseCmp);
        Arrays.sort(compBTA, omApplet.objectNoCaseCmp);

        for (i=0; i< origBTA.length; i++)
        {

          if (origBTA[i].compareTo(compBTA[i])!= 0) return false;

        }
      }
      else
      {

        if (origBTA==null) oArray = true;
        if (compBTA==null) tArray = true;

        if(oArray && !tArray) return false;

        if(!oArray && tArray) return false;

        oArray=false;
        tArray=false;

      }

      // Search-path lists start here. The order in which lists are checked only decides which
      // difference returns false first.
      String [] origSPR = original.getSearchPathRead();
      String [] compSPR = toCompare.getSearchPathRead();

      if ((origSPR != null) && (compSPR != null))
      {

        //Initialize to false
        oArray=false;
        tArray=false;

        if (origSPR.length != compSPR.length) return false;
        Arrays.sort(origSPR, omApplet.objectNoCaseCmp);
        Arrays.sort(compSPR, omApplet.objectNoCaseCmp);

        for (i=0; i< origSPR.length; i++)
        {

          if (origSPR[i].compareTo(compSPR[i])!= 0) return false;

        }
      }
      else
      {

        if (origSPR==null) oArray = true;
        if (compSPR==null) tArray = true;

        if(oArray && !tArray) return false;

        if(!oArray && tArray) return false;

        oArray=false;
        tArray=false;

      }

      String [] origSPW = original.getSearchPathWrite();
      String [] compSPW = toCompare.getSearchPathWrite();

      if ((origSPW != null) && (compSPW != null))
      {

        //Initialize to false
        oArray=false;
        tArray=false;

        if (origSPW.length != compSPW.length) return false;
        Arrays.sort(origSPW, omApplet.objectNoCaseCmp);
        Arrays.sort(compSPW, omApplet.objectNoCaseCmp);

        for (i=0; i< origSPW.length; i++)
        {

          if (origSPW[i].compareTo(compSPW[i])!= 0) return false;

        }
      }
      else
      {

        if (origSPW==null) oArray = true;
        if (compSPW==null) tArray = true;

        if(oArray && !tArray) return false;

        if(!oArray && tArray) return false;

        oArray=false;
        tArray=false;

      }

      String [] origSPD = original.getSearchPathDelete();
      String [] compSPD = toCompare.getSearchPathDelete();

      if ((origSPD != null) && (compSPD != null))
      {

        //Initialize to false
        oArray=false;
        tArray=false;

        if (origSPD.length != compSPD.length) return false;
        Arrays.sort(origSPD, omApplet.objectNoCaseCmp);
        Arrays.sort(compSPD, omApplet.objectNoCaseCmp);

        for (i=0; i< origSPD.length; i++)
        {

          if (origSPD[i].compareTo(compSPD[i])!= 0) return false;

        }
      }
      else
      {

        if (origSPD==null) oArray = true;
        if (compSPD==null) tArray = true;

        if(oArray && !tArray) return false;

        if(!oArray && tArray) return false;

        oArray=false;
        tArray=false;

      }


      String [] origSPA = original.getSearchPathAdd();
      String [] compSPA = toCompare.getSearchPathAdd();

      if ((origSPA != null) && (compSPA != null))
      {

        //Initialize to false
        oArray=false;
        tArray=false;


        if (origSPA.length != compSPA.length) return false;
        Arrays.sort(origSPA, omApplet.objectNoCaseCmp);
        Arrays.sort(compSPA, omApplet.objectNoCaseCmp);

        for (i=0; i< origSPA.length; i++)
        {

          if (origSPA[i].compareTo(compSPA[i])!= 0) return false;

        }
      }
      else
      {

        if (origSPA==null) oArray = true;
        if (compSPA==null) tArray = true;

        if(oArray && !tArray) return false;

        if(!oArray && tArray) return false;

        oArray=false;
        tArray=false;

      }


      // Build-job lists, with Execute as the fourth list in place of Add.
      String [] origBJR = original.getBuildJobRead();
      String [] compBJR = toCompare.getBuildJobRead();

      if ((origBJR != null) && (compBJR != null))
      {

        //Initialize to false
        oArray=false;
        tArray=false;

        if (origBJR.length != compBJR.length) return false;
        Arrays.sort(origBJR, omApplet.objectNoCaseCmp);
        Arrays.sort(compBJR, omApplet.objectNoCaseCmp);

        for (i=0; i< origBJR.length; i++)
        {

          if (origBJR[i].compareTo(compBJR[i])!= 0) return false;

        }
      }
      else
      {

        if (origBJR==null) oArray = true;
        if (compBJR==null) tArray = true;

        if(oArray && !tArray) return false;

        if(!oArray && tArray) return false;

        oArray=false;
        tArray=false;

      }


      String [] origBJW = original.getBuildJobWrite();
      String [] compBJW = toCompare.getBuildJobWrite();

      if ((origBJW != null) && (compBJW != null))
      {

        //Initialize to false
        oArray=false;
        tArray=false;

        if (origBJW.length != compBJW.length) return false;
        Arrays.sort(origBJW, omApplet.objectNoCaseCmp);
        Arrays.sort(compBJW, omApplet.objectNoCaseCmp);

        for (i=0; i< origBJW.length; i++)
        {

          if (origBJW[i].compareTo(compBJW[i])!= 0) return false;

        }
      }
      else
      {

        if (origBJW==null) oArray = true;
        if (compBJW==null) tArray = true;

        if(oArray && !tArray) return false;

        if(!oArray && tArray) return false;

        oArray=false;
        tArray=false;

      }


      String [] origBJD = original.getBuildJobDelete();
      String [] compBJD = toCompare.getBuildJobDelete();

      if ((origBJD != null) && (compBJD != null))
      {

        //Initialize to false
        oArray=false;
        tArray=false;

        if (origBJD.length != compBJD.length) return false;
        Arrays.sort(origBJD, omApplet.objectNoCaseCmp);
        Arrays.sort(compBJD, omApplet.objectNoCaseCmp);

        for (i=0; i< origBJD.length; i++)
        {

          if (origBJD[i].compareTo(compBJD[i])!= 0) return false;

        }
      }
      else
      {

        if (origBJD==null) oArray = true;
        if (compBJD==null) tArray = true;

        if(oArray && !tArray) return false;

        if(!oArray && tArray) return false;

        oArray=false;
        tArray=false;

      }


      String [] origBJE = original.getBuildJobExecute();
      String [] compBJE = toCompare.getBuildJobExecute();

      if ((origBJE != null) && (compBJE != null))
      {

        //Initialize to false
        oArray=false;
        tArray=false;

        if (origBJE.length != compBJE.length) return false;
        Arrays.sort(origBJE, omApplet.objectNoCaseCmp);
        Arrays.sort(compBJE, omApplet.objectNoCaseCmp);

        for (i=0; i< origBJE.length; i++)
        {

          if (origBJE[i].compareTo(compBJE[i])!= 0) return false;

        }
      }
      else
      {

        if (origBJE==null) oArray = true;
        if (compBJE==null) tArray = true;

        if(oArray && !tArray) return false;

        if(!oArray && tArray) return false;

        oArray=false;
        tArray=false;

      }


      //If this point is reached then the two Groups have the same settings.
      return true;


    }
    else
      return false;

  }
  
  boolean EditCheck()
  {
    return true;
  }

  //Sets the group whose privileges are shown on this screen.
  public void setGroup(Group newGroup)
  {

    initAction = omApplet.initAction;
    group = newGroup;
    // Clearing the retrieved and loaded flags makes each tab rebuild its tree and apply rights
    // again on its next selection.
    retrievedBuildJobs = false;
    retrievedBuildTypes = false;
    retrievedSearchPaths = false;

    loadedBTGroup = false;
    loadedSPGroup = false;
    loadedBJGroup = false;

    // group must be non-null here; its name goes into the title.
    ScreenTitle.setText("Manage Privileges for the " + group.getName() + " Group");


    try
    {

      try
      {
        // The admin group is fetched on every setGroup. A failure shows the error box and leaves
        // any earlier adminGroup in place, and the Retrieve methods try again while it is null.
        adminGroup = omApplet.omServerInterface.getAdminGroupSecurity();
      }
      catch(Exception e)
      {
        System.err.println(e.getMessage());
        omApplet.getMessageBox().createMsgBox(this,"Communication Error","A communication error has occured while attempting to contact the "+omServerInterface.getLicensedProduct()+" Knowledge Base server."+e.getMessage(),6,4,2);
        e.printStackTrace();
      }

      setFullBTRights = false;
      setFullBJRights = false;
      setFullSPRights = false;



      // A group whose twelve lists are all null is shown with the admin group's rights checked on
      // every tab, through the setFull flags read by the GroupToGUI methods. Saving from that
      // state stores whatever is checked.
      if ((group.getBuildJobDelete()==null) && (group.getBuildJobExecute()==null) && (group.getBuildJobRead()==null) &&
         (group.getBuildJobWrite()==null) && (group.getBuildTypeAdd()==null) && (group.getBuildTypeDelete()==null) &&
         (group.getBuildTypeRead()==null) && (group.getBuildTypeWrite()==null) && (group.getSearchPathAdd()==null) &&
         (group.getSearchPathDelete()==null) && (group.getSearchPathRead()==null) && (group.getSearchPathWrite()==null))

    {

      setFullBTRights = true;
      setFullBJRights = true;
      setFullSPRights = true;

    }
    }
    catch(Exception e)
    {
      // Also catches exceptions thrown by the group getters in the null check above; the message
      // box is the same as for a failed fetch.
      System.err.println(e.getMessage());
      omApplet.getMessageBox().createMsgBox(this,"Communication Error","A communication error has occured while attempting to contact the "+omServerInterface.getLicensedProduct()+" Knowledge Base server."+e.getMessage(),6,4,2);
      e.printStackTrace();
    }



  }

  /**
   * Builds the build-type tree from the admin group's build-type read list. Each entry is split at
   * its first "|" into an operating-system parent and a build-type name, and both rows go through
   * Add. Sorting with objectNoCaseCmp keeps entries of one parent together. Entries whose parent
   * is "USS" and entries ending in "|" add no rows. If no admin group can be fetched it returns
   * early with retrievedBuildTypes still false.
   */
  void RetrieveBuildTypes()
  {

    loadingData = true;
    omApplet.setStatus("Reading Data...");
    omApplet.setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR));

    // Fetches the admin group only if setGroup could not.
    if(adminGroup==null){

        try
        {
          adminGroup = omApplet.omServerInterface.getAdminGroupSecurity();
        }
        catch(Exception e)
        {
          System.err.println(e.getMessage());
          omApplet.getMessageBox().createMsgBox(this,"Communication Error","A communication error has occured while attempting to contact the "+omServerInterface.getLicensedProduct()+" Knowledge Base server."+e.getMessage(),6,4,2);
          e.printStackTrace();
        }
    }

    if (adminGroup == null)
    {
      loadingData = false;
      omApplet.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
      return;
    }

    String btr [] = adminGroup.getBuildTypeRead();

    // An empty or missing list adds no rows, but the root is still expanded and the tab is still
    // marked retrieved.
    if ((btr == null) || (btr.length <= 0)) {
		// nothing to process
    }
    else
    {

      String token;

      //Sort the entries so that children of the same parent stay together
	  Arrays.sort(btr, omApplet.objectNoCaseCmp);

      for (int iLvl = 0; iLvl < btr.length; iLvl++)
      {
        int iIndex = btr[iLvl].indexOf("|");
        // Example: "OS1|bt1" gives token "OS1" and upper "bt1". "OS1|" ends in "|" and adds
        // nothing, so a parent row appears only when at least one of its build types is listed.
        token = btr[iLvl].substring(0,iIndex);
        //Entries under the USS parent are skipped
        if (token.compareToIgnoreCase("USS") != 0)
        {
          String upper = btr[iLvl].substring(iIndex+1);
          if(!btr[iLvl].endsWith("|")) {
            Add(OS, token,"");
            Add(BUILDTYPE, token, upper);
          }
        }

      }
    }
    // Expands from the model's path to btRoot so the parent rows show.
    btTreeTable.getTree().PerformExpansion(new TreePath(btModel.getPathToRoot(btRoot)));
    retrievedBuildTypes = true;
    loadingData = false;
    omApplet.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
    omApplet.repaint();
  }


/**
 * Same steps as RetrieveBuildTypes, applied to the search-path tree. It uses the admin group's
 * search-path read list, with projects as parents, and skips no parent name.
 */
void RetrieveSearchPaths()
  {

    loadingData = true;
    omApplet.setStatus("Reading Data...");
    omApplet.setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR));



    if(adminGroup==null){
        try
        {
          adminGroup = omApplet.omServerInterface.getAdminGroupSecurity();
        }
        catch(Exception e)
        {
          System.err.println(e.getMessage());
          omApplet.getMessageBox().createMsgBox(this,"Communication Error","A communication error has occured while attempting to contact the "+omServerInterface.getLicensedProduct()+" Knowledge Base server."+e.getMessage(),6,4,2);
          e.printStackTrace();
        }
    }

    if (adminGroup == null)
    {
      loadingData = false;
      omApplet.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
      return;
    }

    String spr [] = adminGroup.getSearchPathRead();

    if ((spr != null) && (spr.length > 0))
    {

    String token;

    //Sort the entries so that children of the same parent stay together
	Arrays.sort(spr, omApplet.objectNoCaseCmp);


    for (int iLvl = 0; iLvl < spr.length; iLvl++)
    {
      int iIndex = spr[iLvl].indexOf("|");
      token = spr[iLvl].substring(0,iIndex);
      String upper = spr[iLvl].substring(iIndex+1);

      if(!spr[iLvl].endsWith("|"))
      {
        Add(PROJECT, token,"");
        Add(SEARCHPATH, token, upper);
      }
    }
    }

    spTreeTable.getTree().PerformExpansion(new TreePath(spModel.getPathToRoot(spRoot)));
    retrievedSearchPaths = true;
    loadingData = false;
    omApplet.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
    omApplet.repaint();
  }


/**
 * Same steps as RetrieveBuildTypes, applied to the build-job tree. It uses the admin group's
 * build-job read list, with users as parents, and skips no parent name.
 */
void RetrieveBuildJobs()
  {

    loadingData = true;
    omApplet.setStatus("Reading Data...");
    omApplet.setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR));


    if(adminGroup==null){
        try
        {
          adminGroup = omApplet.omServerInterface.getAdminGroupSecurity();
        }
        catch(Exception e)
        {
          System.err.println(e.getMessage());
          omApplet.getMessageBox().createMsgBox(this,"Communication Error","A communication error has occured while attempting to contact the "+omServerInterface.getLicensedProduct()+" Knowledge Base server."+e.getMessage(),6,4,2);
          e.printStackTrace();
        }
    }

    if (adminGroup == null)
    {
      loadingData = false;
      omApplet.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
      return;
    }

    String bjr [] = adminGroup.getBuildJobRead();

    if ((bjr != null) && (bjr.length > 0))
    {

    String token;


    //Sort the entries so that children of the same parent stay together
	Arrays.sort(bjr, omApplet.objectNoCaseCmp);


    for (int iLvl = 0; iLvl < bjr.length; iLvl++)
    {
      int iIndex = bjr[iLvl].indexOf("|");
      token = bjr[iLvl].substring(0,iIndex);
      String upper = bjr[iLvl].substring(iIndex+1);

      if(!bjr[iLvl].endsWith("|")) {
        Add(USER,token,"");
        Add(BUILDJOB,token, upper);
      }

    }
    }
    bjTreeTable.getTree().PerformExpansion(new TreePath(bjModel.getPathToRoot(bjRoot)));
    retrievedBuildJobs = true;
    loadingData = false;
    omApplet.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
    omApplet.repaint();
  }

  /**
   * Shows at most one expiration notice per key. The key joins screenNo, the current panel label,
   * x and group.toString(); for screen 2 with an empty x, only the label and group vary. A reply
   * with code 99 shows nothing and is not recorded, so the server is asked again on the next call.
   * group must be non-null.
   */
  void CheckExpirationMsg(int screenNo, String x, int userLevel)
  {
    ServerInterfaceMessage sim;
    String key;

    key = (new Integer(screenNo)).toString() + omApplet.getCurrentPanelLabel()
            + x + group.toString();

    if(!omApplet.ExpirationMessages.contains(key))
    {
      sim = omServerInterface.getExpirationMsg(x,userLevel);
      if (sim.getCode() != 99) {
        omApplet.getMessageBox().createMsgBox(this, sim.getTitle(), sim.getMessage(), 6, 4, 2);
        omApplet.ExpirationMessages.add(key);
      }
    }
  }


/**
 * Checks the build-type boxes for the rights held by group, or by adminGroup while setFullBTRights
 * is set. Each entry has a trailing "|" cut and is looked up as "root|" + entry, so "OS1|" checks
 * the parent row root|OS1 and "OS1|bt1" the object row root|OS1|bt1. Entries with no node in the
 * tree are ignored. Boxes are only set to true. Afterwards the tab is marked loaded and
 * setFullBTRights is cleared.
 */
public void btGroupToGUI()
{

  int i;
  String initPath = "root";
  Group authorized;

  //Set status on status bar to waiting
  //then set the cursor to wait and then call
  //set the cursor back.

  omApplet.setStatus("Reading Data...");
  omApplet.setCursor(new Cursor(Cursor.WAIT_CURSOR));
  loadingData = true;

  if (group != null)
  {

    if (setFullBTRights)
    {

      // The admin group's rights stand in for a group that has none; see setGroup.
      authorized = adminGroup;

    }
    else
      authorized = group;


    DefaultMutableTreeNode returnData = new DefaultMutableTreeNode();

//***************************************************Build Type Read Processing***************************************************
    String brl [] = authorized.getBuildTypeRead();

    if (brl != null)
    {
      if (brl.length > 0)
      {

        for (i=0; i< brl.length; i++)
        {
          
        	//if ends with "|", remove it
        	String path = brl[i];
        	if (path.endsWith("|"))
        		path = path.substring(0, path.length() - 1);

          returnData = btTreeTable.getTree().getNode(initPath + "|" + path);

          if (returnData != null)
            btModel.setValueAt(new Boolean(true), returnData, READ);
        }
      }
    }

//***************************************************Build Type Write Processing***************************************************
    String bwl [] = authorized.getBuildTypeWrite();

    if (bwl != null)
    {
      if (bwl.length > 0)
      {

        for (i=0; i< bwl.length; i++)
        {
          //if ends with "|", remove it
        	String path = bwl[i];
        	if (path.endsWith("|"))
        		path = path.substring(0, path.length() - 1);
        	
          returnData = btTreeTable.getTree().getNode(initPath + "|" + path);

          if (returnData != null)
            btModel.setValueAt(new Boolean(true), returnData, WRITE);
        }
      }
    }

//***************************************************Build Type Delete Processing***************************************************
    String bdl [] = authorized.getBuildTypeDelete();

    if (bdl != null)
    {
      if (bdl.length > 0)
      {

        for (i=0; i< bdl.length; i++)
        {
        //if ends with "|", remove it
        	String path = bdl[i];
        	if (path.endsWith("|"))
        		path = path.substring(0, path.length() - 1);
        	
          returnData = btTreeTable.getTree().getNode(initPath + "|" + path);

          if (returnData != null)
            btModel.setValueAt(new Boolean(true), returnData, DEL);
        }
      }
    }

//***************************************************Build Type Add Processing***************************************************
    String bal [] = authorized.getBuildTypeAdd();

    if (bal != null)
    {
      if (bal.length > 0)
      {

        for (i=0; i< bal.length; i++)
        {
        //if ends with "|", remove it
        	String path = bal[i];
        	if (path.endsWith("|"))
        		path = path.substring(0, path.length() - 1);
        	
          returnData = btTreeTable.getTree().getNode(initPath + "|" + path);


          // GroupFromGUI writes add rights only as "parent|", which this lookup turns back into
          // the parent row.
          if (returnData != null)
            btModel.setValueAt(new Boolean(true), returnData, ADD_EXECUTE);
        }
      }
    }

  }

  // The flags are set even when group is null, so the tab is not loaded again until setGroup or
  // panelStart clears them.
  loadingData = false;

  loadedBTGroup = true;
  setFullBTRights = false;
  omApplet.setStatus("Ready");
  omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

}



/**
 * Same steps as btGroupToGUI for the search-path tree. It reads group's search-path lists, or
 * adminGroup's while setFullSPRights is set, then marks loadedSPGroup and clears the flag.
 */
public void spGroupToGUI()
{

  int i;
  DefaultMutableTreeNode returnData;
  String initPath = "root";
  Group authorized;

  //Set status on status bar to waiting
  //then set the cursor to wait and then call
  //set the cursor back.

  omApplet.setStatus("Reading Data...");
  omApplet.setCursor(new Cursor(Cursor.WAIT_CURSOR));
  loadingData = true;

  if (group != null)
  {

    if (setFullSPRights)
    {

      authorized = adminGroup;

    }
    else
      authorized = group;


//***************************************************Search Path Read Processing***************************************************
    String spr [] = authorized.getSearchPathRead();

    if (spr != null)
    {
      if (spr.length > 0)
      {

        for (i=0; i< spr.length; i++)
        {
        //if ends with "|", remove it
        	String path = spr[i];
        	if (path.endsWith("|"))
        		path = path.substring(0, path.length() - 1);

          returnData = spTreeTable.getTree().getNode(initPath + "|" + path);

          if (returnData != null)
            spModel.setValueAt(new Boolean(true), returnData, READ);
        }
      }
    }

//***************************************************Search Path Write Processing***************************************************
    String swl [] = authorized.getSearchPathWrite();

    if (swl != null)
    {
      if (swl.length > 0)
      {

        for (i=0; i< swl.length; i++)
        {
        //if ends with "|", remove it
        	String path = swl[i];
        	if (path.endsWith("|"))
        		path = path.substring(0, path.length() - 1);


          returnData = spTreeTable.getTree().getNode(initPath + "|" + path);

          if (returnData != null)
            spModel.setValueAt(new Boolean(true), returnData, WRITE);
        }
      }
    }

//****************************************************Search Path Delete Processing***************************************************
    String sdl [] = authorized.getSearchPathDelete();

    if (sdl != null)
    {
      if (sdl.length > 0)
      {

        for (i=0; i< sdl.length; i++)
        {
        //if ends with "|", remove it
        	String path = sdl[i];
        	if (path.endsWith("|"))
        		path = path.substring(0, path.length() - 1);


          returnData = spTreeTable.getTree().getNode(initPath + "|" + path);

          if (returnData != null)
            spModel.setValueAt(new Boolean(true), returnData, DEL);
        }
      }
    }

//****************************************************Search Path Add Processing***************************************************
    String sal [] = authorized.getSearchPathAdd();

    if (sal != null)
    {
      if (sal.length > 0)
      {

        for (i=0; i< sal.length; i++)
        {
        //if ends with "|", remove it
        	String path = sal[i];
        	if (path.endsWith("|"))
        		path = path.substring(0, path.length() - 1);


          returnData = spTreeTable.getTree().getNode(initPath + "|" + path);

          if (returnData != null)
            spModel.setValueAt(new Boolean(true), returnData, ADD_EXECUTE);
        }
      }
    }


  }

  loadingData = false;

  loadedSPGroup = true;
  setFullSPRights = false;
  omApplet.setStatus("Ready");
  omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

}




/**
 * Same steps as btGroupToGUI for the build-job tree. It reads group's build-job lists, or
 * adminGroup's while setFullBJRights is set, and Execute entries go to the ADD_EXECUTE column.
 */
public void bjGroupToGUI()
{

  int i;
  DefaultMutableTreeNode returnData;
  String initPath = "root";
  Group authorized;

  omApplet.setStatus("Reading Data...");
  omApplet.setCursor(new Cursor(Cursor.WAIT_CURSOR));
  loadingData = true;

  if (group != null)
  {

    if (setFullBJRights)
    {

      authorized = adminGroup;

    }
    else
      authorized = group;

//***************************************************Build Job Read Processing***************************************************
    String jrl [] = authorized.getBuildJobRead();

    if (jrl != null)
    {
      if (jrl.length > 0)
      {

        for (i=0; i< jrl.length; i++)
        {
        //if ends with "|", remove it
        	String path = jrl[i];
        	if (path.endsWith("|"))
        		path = path.substring(0, path.length() - 1);


          returnData = bjTreeTable.getTree().getNode(initPath + "|" + path);

          if (returnData != null)
      		  bjModel.setValueAt(new Boolean(true), returnData, READ);
        }
      }
    }

//***************************************************Build Job Write Processing***************************************************
    String jwl [] = authorized.getBuildJobWrite();

    if (jwl != null)
    {
      if (jwl.length > 0)
      {

        for (i=0; i< jwl.length; i++)
        {
        //if ends with "|", remove it
        	String path = jwl[i];
        	if (path.endsWith("|"))
        		path = path.substring(0, path.length() - 1);


          returnData = bjTreeTable.getTree().getNode(initPath + "|" + path);

          if (returnData != null)
            bjModel.setValueAt(new Boolean(true), returnData, WRITE);
        }
      }
    }

//****************************************************Build Job Delete Processing***************************************************
    String jdl [] = authorized.getBuildJobDelete();

    if (jdl != null)
    {
      if (jdl.length > 0)
      {

        for (i=0; i< jdl.length; i++)
        {
        //if ends with "|", remove it
        	String path = jdl[i];
        	if (path.endsWith("|"))
        		path = path.substring(0, path.length() - 1);


          returnData = bjTreeTable.getTree().getNode(initPath + "|" + path);

          if (returnData != null)
            bjModel.setValueAt(new Boolean(true), returnData, DEL);
        }
      }
    }

//****************************************************Build Job Execute Processing***************************************************
    String jal [] = authorized.getBuildJobExecute();

    if (jal != null)
    {
      if (jal.length > 0)
      {

        for (i=0; i< jal.length; i++)
        {
        //if ends with "|", remove it
        	String path = jal[i];
        	if (path.endsWith("|"))
        		path = path.substring(0, path.length() - 1);


          returnData = bjTreeTable.getTree().getNode(initPath + "|" + path);

          // GroupFromGUI writes Execute entries for any checked row, so these can match object
          // rows as well as parents.
          if (returnData != null)
            bjModel.setValueAt(new Boolean(true), returnData, ADD_EXECUTE);
        }
      }
    }


  }

  loadingData = false;

  loadedBJGroup = true;
  setFullBJRights = false;
  omApplet.setStatus("Ready");
  omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

}



  /**
   * Builds a new Group with group's name and members and with rights read from the checkboxes. For
   * each tab read, it expands every row, visits each row by its tree path, adds a
   * "ParentName|ObjectName" string for each checked cell, and collapses the tree again. Lists with
   * no entries stay unset. The build-type tab is always read; the other two are read only when
   * retrieved and loaded, and otherwise copied from group. setGroup must have been called first.
   */
  public Group GroupFromGUI()
  {

    Group toReturn = new Group();
    toReturn.setName(group.getName());
    toReturn.setMembers(group.getMembers());

      OMTree tree = btTreeTable.getTree();

    // Rows are expanded first because getPathForRow only returns paths for rows currently shown.
    // getRowCount is read again on each pass, so rows revealed by one expansion are expanded in
    // turn.
    for(int i=0; i<tree.getRowCount(); i++)
    {

    tree.expandRow(i);

    }

      // Visits modelSize rows of the expanded tree, skipping any row index that has no path.
      int modelSize = btModel.getRowCount();

      if(modelSize >= 0) {

        Vector readVector = new Vector();
        Vector writeVector = new Vector();
        Vector deleteVector = new Vector();
        Vector addVector = new Vector();

        for (int row_index = 0; row_index < modelSize; row_index++)
        {
          TreePath tp = tree.getPathForRow(row_index);

          if (tp != null)
          {
            DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) tp.getLastPathComponent();
            // A null cell value counts as unchecked.
            Boolean selected = (Boolean) btModel.getValueAt(dmtn, READ);
            if (selected != null)
              if (selected)
              {

                SecurityTreeTableModel.TableObject tmo = (SecurityTreeTableModel.TableObject) dmtn.getUserObject();
                if (tmo != null)
                {
                  readVector.addElement(tmo.ParentName + "|" + tmo.ObjectName);
                }

              }

            selected = (Boolean) btModel.getValueAt(dmtn, WRITE);
            if (selected != null)
              if (selected)
              {

                SecurityTreeTableModel.TableObject tmo = (SecurityTreeTableModel.TableObject) dmtn.getUserObject();
                if (tmo != null)
                {
                  writeVector.addElement(tmo.ParentName + "|" + tmo.ObjectName);
                }

              }

            selected = (Boolean) btModel.getValueAt(dmtn, DEL);
            if (selected != null)
              if (selected)
              {

                SecurityTreeTableModel.TableObject tmo = (SecurityTreeTableModel.TableObject) dmtn.getUserObject();
                if (tmo != null)
                {
                  deleteVector.addElement(tmo.ParentName + "|" + tmo.ObjectName);
                }

              }


            // The Add column is collected only for parent rows and only as "ParentName|", matching
            // the click handler, which toggles Add only on parents.
            selected = (Boolean) btModel.getValueAt(dmtn, ADD_EXECUTE);


            if (selected != null)
              if (selected)
              {

                SecurityTreeTableModel.TableObject tmo = (SecurityTreeTableModel.TableObject) dmtn.getUserObject();
                if (tmo != null)
                  if(tmo.Type==PARENT)
                    addVector.addElement(tmo.ParentName + "|");

              }

          }
        }

      // An empty list leaves the field unset, so equalsGroups sees null, not an empty array.
      if (readVector.size() > 0)
      {
        String tmp [] = new String[readVector.size()];
        readVector.toArray(tmp);
        toReturn.setBuildTypeRead(tmp);
      }


      if (writeVector.size() > 0)
      {
        String tmp [] = new String[writeVector.size()];
        writeVector.toArray(tmp);
        toReturn.setBuildTypeWrite(tmp);
      }


      if (deleteVector.size() > 0)
      {
        String tmp [] = new String[deleteVector.size()];
        deleteVector.toArray(tmp);
        toReturn.setBuildTypeDelete(tmp);
      }


      if (addVector.size() > 0)
      {
        String tmp [] = new String[addVector.size()];
        addVector.toArray(tmp);
        toReturn.setBuildTypeAdd(tmp);
      }

      }


// Collapses from the last row upwards so each collapse leaves the indices of the rows still to
// visit unchanged.
for(int i=tree.getRowCount()-1; i>=0; i--) {

	tree.collapseRow(i);

}

  // A tab never opened, or opened without its rights applied, does not show the group's rights, so
  // those lists are copied from group as they are.
  if(retrievedSearchPaths && loadedSPGroup)
  {

    OMTree tree1 = spTreeTable.getTree();

  for(int i=0; i< tree1.getRowCount(); i++)
  {

    tree1.expandRow(i);

  }

    modelSize = spModel.getRowCount();

    if(modelSize >= 0) {

      Vector readVector = new Vector();
      Vector writeVector = new Vector();
      Vector deleteVector = new Vector();
      Vector addVector = new Vector();

      for (int row_index = 0; row_index < modelSize; row_index++)
      {
        TreePath tp = tree1.getPathForRow(row_index);
        if(tp != null) {
          DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) tp.getLastPathComponent();
          Boolean selected = (Boolean) spModel.getValueAt(dmtn, READ);
          if (selected != null)
            if (selected)
            {

              SecurityTreeTableModel.TableObject tmo = (SecurityTreeTableModel.TableObject) dmtn.getUserObject();
              if (tmo != null)
              {
                readVector.addElement(tmo.ParentName + "|" + tmo.ObjectName);
              }

            }
          selected = (Boolean) spModel.getValueAt(dmtn, WRITE);
          if (selected != null)
            if (selected)
            {
              SecurityTreeTableModel.TableObject tmo = (SecurityTreeTableModel.TableObject) dmtn.getUserObject();
              if (tmo != null)
              {
                writeVector.addElement(tmo.ParentName + "|" + tmo.ObjectName);
              }

            }
          selected = (Boolean) spModel.getValueAt(dmtn, DEL);
          if (selected != null)
            if (selected)
            {
              SecurityTreeTableModel.TableObject tmo = (SecurityTreeTableModel.TableObject) dmtn.getUserObject();
              if (tmo != null)
              {
                deleteVector.addElement(tmo.ParentName + "|" + tmo.ObjectName);
              }

            }
          selected = (Boolean) spModel.getValueAt(dmtn, ADD_EXECUTE);
          if (selected != null)
            if (selected)
            {
              SecurityTreeTableModel.TableObject tmo = (SecurityTreeTableModel.TableObject) dmtn.getUserObject();
              if (tmo != null)
                if(tmo.Type==PARENT)
                {
                  addVector.addElement(tmo.ParentName + "|");
                }

            }
        }
      }

      if (readVector.size() > 0)
      {
        String tmp [] = new String[readVector.size()];
        readVector.toArray(tmp);
        toReturn.setSearchPathRead(tmp);
      }


      if (writeVector.size() > 0)
      {
        String tmp [] = new String[writeVector.size()];
        writeVector.toArray(tmp);
        toReturn.setSearchPathWrite(tmp);
      }

      if (deleteVector.size() > 0)
      {
        String tmp [] = new String[deleteVector.size()];
        deleteVector.toArray(tmp);
        toReturn.setSearchPathDelete(tmp);
      }

      if (addVector.size() > 0)
      {
        String tmp [] = new String[addVector.size()];
        addVector.toArray(tmp);
        toReturn.setSearchPathAdd(tmp);
      }
    }

  for(int i=tree1.getRowCount()-1; i>=0; i--) {

    tree1.collapseRow(i);

  }
  }
  else
  {

    toReturn.setSearchPathRead(group.getSearchPathRead());
    toReturn.setSearchPathWrite(group.getSearchPathWrite());
    toReturn.setSearchPathDelete(group.getSearchPathDelete());
    toReturn.setSearchPathAdd(group.getSearchPathAdd());

  }

  if(retrievedBuildJobs && loadedBJGroup) {

      OMTree tree2 = bjTreeTable.getTree();

    for(int i=0; i<tree2.getRowCount(); i++) {

      tree2.expandRow(i);
    }

      modelSize = bjModel.getRowCount();

      if(modelSize >= 0) {

        Vector readVector = new Vector();
        Vector writeVector = new Vector();
        Vector deleteVector = new Vector();
        Vector executeVector = new Vector();

        for (int row_index = 0; row_index < modelSize; row_index++)
        {

          TreePath tp = tree2.getPathForRow(row_index);
          if (tp != null)
          {
            DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) tp.getLastPathComponent();
            Boolean selected = (Boolean) bjModel.getValueAt(dmtn, READ);
            if (selected != null)
              if (selected)
              {
                SecurityTreeTableModel.TableObject tmo = (SecurityTreeTableModel.TableObject) dmtn.getUserObject();
                if (tmo != null)
                {
                  readVector.addElement(tmo.ParentName + "|" + tmo.ObjectName);
                }

              }
            selected = (Boolean) bjModel.getValueAt(dmtn, WRITE);
            if (selected != null)
              if (selected)
              {
                SecurityTreeTableModel.TableObject tmo = (SecurityTreeTableModel.TableObject) dmtn.getUserObject();
                if (tmo != null)
                {
                  writeVector.addElement(tmo.ParentName + "|" + tmo.ObjectName);
                }

              }
            selected = (Boolean) bjModel.getValueAt(dmtn, DEL);
            if (selected != null)
              if (selected)
              {
                SecurityTreeTableModel.TableObject tmo = (SecurityTreeTableModel.TableObject) dmtn.getUserObject();
                if (tmo != null)
                {
                  deleteVector.addElement(tmo.ParentName + "|" + tmo.ObjectName);
                }

              }
            // Unlike the other tabs, Execute is collected for every checked row, parent or object,
            // as "ParentName|ObjectName".
            selected = (Boolean) bjModel.getValueAt(dmtn, ADD_EXECUTE);
            if (selected != null)
              if (selected)
              {
                SecurityTreeTableModel.TableObject tmo = (SecurityTreeTableModel.TableObject) dmtn.getUserObject();
                if (tmo != null)
                {
                  executeVector.addElement(tmo.ParentName + "|" + tmo.ObjectName);
                }

              }
          }
        }

        if (readVector.size() > 0)
        {
          String tmp [] = new String[readVector.size()];
          readVector.toArray(tmp);
          toReturn.setBuildJobRead(tmp);
        }

        if (writeVector.size() > 0)
        {
          String tmp [] = new String[writeVector.size()];
          writeVector.toArray(tmp);
          toReturn.setBuildJobWrite(tmp);
        }

        if (deleteVector.size() > 0)
        {
          String tmp [] = new String[deleteVector.size()];
          deleteVector.toArray(tmp);
          toReturn.setBuildJobDelete(tmp);
        }

        if (executeVector.size() > 0)
        {
          String tmp [] = new String[executeVector.size()];
          executeVector.toArray(tmp);
          toReturn.setBuildJobExecute(tmp);
        }
      }


  for(int i=tree2.getRowCount()-1; i>=0; i--) {

    tree2.collapseRow(i);

  }


  }
else
{

    toReturn.setBuildJobRead(group.getBuildJobRead());
    toReturn.setBuildJobWrite(group.getBuildJobWrite());
    toReturn.setBuildJobDelete(group.getBuildJobDelete());
    toReturn.setBuildJobExecute(group.getBuildJobExecute());

  }

  return toReturn;

}


/**
 * Empties the model and tree of all three tabs. The retrieved and loaded flags are left as they
 * are, so callers reset them, as panelStart does.
 */
public void clearTreeTable()
{

  btModel.removeAllTableObjects();
  btTreeTable.getTree().ClearList(null);
  btTreeTable.repaint();

  spModel.removeAllTableObjects();
  spTreeTable.getTree().ClearList(null);
  spTreeTable.repaint();

  bjModel.removeAllTableObjects();
  bjTreeTable.getTree().ClearList(null);
  bjTreeTable.repaint();


}


/**
 * Shows and enables the tree-table and pane of the chosen tab, hides and disables the other two,
 * and relabels the chosen tab's headers; for build types, Parent and Object become Operating
 * Systems and Build Types. Any other value changes no component and only refreshes the buttons.
 */
public void updateScreenLayout(int TreeTable)
{


  //Build Type display turned on
  if(TreeTable==BUILDTYPE) {

    btTreeTable.setVisible(true);
    btTreeTable.setEnabled(true);
    btTreeTable.getTree().setVisible(true);
    btTreeTable.getTree().setEnabled(true);
    JScrollPane1.setEnabled(true);
    JScrollPane1.setVisible(true);
    JScrollPane1.getViewport().setEnabled(true);
    JScrollPane1.getViewport().setVisible(true);


    pcm.setHeaderValue("Operating Systems");
    ocm.setHeaderValue("Build Types");
    rcm.setHeaderValue("Read");
    wcm.setHeaderValue("Write");
    dcm.setHeaderValue("Delete");
    acm.setHeaderValue("Add");


    spTreeTable.setVisible(false);
    spTreeTable.setEnabled(false);
    spTreeTable.getTree().setVisible(false);
    spTreeTable.getTree().setEnabled(false);
    JScrollPane2.setEnabled(false);
    JScrollPane2.setVisible(false);
    JScrollPane2.getViewport().setEnabled(false);
    JScrollPane2.getViewport().setVisible(false);

    bjTreeTable.setVisible(false);
    bjTreeTable.setEnabled(false);
    JScrollPane3.setEnabled(false);
    JScrollPane3.setVisible(false);
    JScrollPane3.getViewport().setEnabled(false);
    JScrollPane3.getViewport().setVisible(false);
  }
  //Search Path display turned on
  else if (TreeTable == SEARCHPATH)
  {
    spTreeTable.setVisible(true);
    spTreeTable.setEnabled(true);
    spTreeTable.getTree().setVisible(true);
    spTreeTable.getTree().setEnabled(true);
    JScrollPane2.setEnabled(true);
    JScrollPane2.setVisible(true);
    JScrollPane2.getViewport().setEnabled(true);
    JScrollPane2.getViewport().setVisible(true);

    SPpcm.setHeaderValue("Projects");
    SPocm.setHeaderValue("Search Paths");
    SPrcm.setHeaderValue("Read");
    SPwcm.setHeaderValue("Write");
    SPdcm.setHeaderValue("Delete");
    SPacm.setHeaderValue("Add");

    btTreeTable.setVisible(false);
    btTreeTable.setEnabled(false);
    btTreeTable.getTree().setVisible(false);
    btTreeTable.getTree().setEnabled(false);
    JScrollPane1.setEnabled(false);
    JScrollPane1.setVisible(false);
    JScrollPane1.getViewport().setEnabled(false);
    JScrollPane1.getViewport().setVisible(false);

    bjTreeTable.setVisible(false);
    bjTreeTable.setEnabled(false);
    JScrollPane3.setEnabled(false);
    JScrollPane3.setVisible(false);
    JScrollPane3.getViewport().setEnabled(false);
    JScrollPane3.getViewport().setVisible(false);
  }
  //Build Jobs display turned on
  else if (TreeTable == BUILDJOB)
  {
    bjTreeTable.setVisible(true);
    bjTreeTable.setEnabled(true);
    bjTreeTable.getTree().setVisible(true);
    bjTreeTable.getTree().setEnabled(true);
    JScrollPane3.setEnabled(true);
    JScrollPane3.setVisible(true);
    JScrollPane3.getViewport().setEnabled(true);
    JScrollPane3.getViewport().setVisible(true);

    BJpcm.setHeaderValue("Users");
    BJocm.setHeaderValue("Build Jobs");
    BJrcm.setHeaderValue("Read");
    BJwcm.setHeaderValue("Write");
    BJecm.setHeaderValue("Execute");
    BJdcm.setHeaderValue("Delete");

    btTreeTable.setVisible(false);
    btTreeTable.setEnabled(false);
    btTreeTable.getTree().setVisible(false);
    btTreeTable.getTree().setEnabled(false);
    JScrollPane1.setEnabled(false);
    JScrollPane1.setVisible(false);
    JScrollPane1.getViewport().setEnabled(false);
    JScrollPane1.getViewport().setVisible(false);

    spTreeTable.setVisible(false);
    spTreeTable.setEnabled(false);
    JScrollPane2.setEnabled(false);
    JScrollPane2.setVisible(false);
    JScrollPane2.getViewport().setEnabled(false);
    JScrollPane2.getViewport().setVisible(false);
  }
  // Runs on every tab switch, so the button list always reflects canUndo.
  omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
}

  public void SetFocusBorder()
  {
  }

  /**
   * Handles a single click on the build-type table by toggling the clicked checkbox. In Read,
   * Write and Delete, a click on a parent row also sets each child to the parent's new value, so
   * children end up equal rather than each flipped: a parent at false with children at true and
   * false all become true. In the Add column only parent rows toggle. Any toggle sets canUndo, and
   * the buttons are refreshed after every release.
   */
  void btTreeTable_mouseReleased(MouseEvent mouseevent)
  {
    if (mouseevent.getClickCount() == 1)
    {
      int selectedColumn = btTreeTable.getSelectedColumn();

      // Columns 2 to 4 (Read, Write, Delete) take the cascading toggle, column 5 is handled below,
      // and columns 0 and 1 ignore the click.
      if (selectedColumn >= READ && selectedColumn < ADD_EXECUTE)
      {

        int selectedRow = btTreeTable.getSelectedRow();
        TreePath tp = btTreeTable.getTree().getPathForRow(selectedRow);
        DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) tp.getLastPathComponent();
        Boolean selected = (Boolean) btModel.getValueAt(dmtn, selectedColumn);


        // The new value is the negation of the clicked cell's old value, and the same value is
        // written to the children below.
        btModel.setValueAt(new Boolean(!selected.booleanValue()), dmtn, selectedColumn);
        canUndo = true;

      // The node's user object is the TableObject stored by Add; its Type tells parent rows from
      // object rows.
      SecurityTreeTableModel.TableObject tmo = (SecurityTreeTableModel.TableObject) dmtn.getUserObject();
        if(tmo.Type == PARENT)
        {

        //Process all children if the user clicked on a parent
        int children = dmtn.getChildCount();

        if(children > 0)
        {
            for(int i=0; i<children; i++) {

              DefaultMutableTreeNode dmtn1 = (DefaultMutableTreeNode) dmtn.getChildAt(i);
              btModel.setValueAt(new Boolean(!selected.booleanValue()), dmtn1, selectedColumn);


            }
        }
        }


      }
      //special processing for  the  Add/Execute column.
      else if (selectedColumn == ADD_EXECUTE)
      {

        // In the Add column an object row keeps its value and canUndo is left unchanged.
        int selectedRow = btTreeTable.getSelectedRow();
        TreePath tp = btTreeTable.getTree().getPathForRow(selectedRow);
        DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) tp.getLastPathComponent();
        SecurityTreeTableModel.TableObject tmo = (SecurityTreeTableModel.TableObject) dmtn.getUserObject();

          //If a parent was selected toggle the selection on the parent
          if(tmo.Type == PARENT) {

          Boolean selected = (Boolean) btModel.getValueAt(dmtn, selectedColumn);
          btModel.setValueAt(new Boolean(!selected.booleanValue()), dmtn, selectedColumn);
          canUndo = true;

          }

      }


    }
    omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
  }

  /**
   * Same behaviour as btTreeTable_mouseReleased, applied to the search-path table and model.
   */
  void spTreeTable_mouseReleased(MouseEvent mouseevent)
  {

    if (mouseevent.getClickCount() == 1)
    {
      int selectedColumn = spTreeTable.getSelectedColumn();

      if (selectedColumn >= READ && selectedColumn < ADD_EXECUTE)
      {

        int selectedRow = spTreeTable.getSelectedRow();
        TreePath tp = spTreeTable.getTree().getPathForRow(selectedRow);
        DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) tp.getLastPathComponent();
        Boolean selected = (Boolean) spModel.getValueAt(dmtn, selectedColumn);

        spModel.setValueAt(new Boolean(!selected.booleanValue()), dmtn, selectedColumn);
        canUndo = true;

      SecurityTreeTableModel.TableObject tmo = (SecurityTreeTableModel.TableObject) dmtn.getUserObject();
        if(tmo.Type == PARENT)
        {

        //Process all children if the user clicked on a parent
        int children = dmtn.getChildCount();

        if(children > 0)
        {
            for(int i=0; i<children; i++) {

              DefaultMutableTreeNode dmtn1 = (DefaultMutableTreeNode) dmtn.getChildAt(i);
              spModel.setValueAt(new Boolean(!selected.booleanValue()), dmtn1, selectedColumn);


            }
        }
        }


      }
      //special processing for  the  Add/Execute column.
      else if (selectedColumn == ADD_EXECUTE)
      {

        int selectedRow = spTreeTable.getSelectedRow();
        TreePath tp = spTreeTable.getTree().getPathForRow(selectedRow);
        DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) tp.getLastPathComponent();
        SecurityTreeTableModel.TableObject tmo = (SecurityTreeTableModel.TableObject) dmtn.getUserObject();

          //If a parent was selected toggle the selection on the parent
          if(tmo.Type == PARENT) {


          Boolean selected = (Boolean) spModel.getValueAt(dmtn, selectedColumn);
          spModel.setValueAt(new Boolean(!selected.booleanValue()), dmtn, selectedColumn);
          canUndo = true;

          }

      }

    }
    omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
  }

  /**
   * Single clicks on the build-job table toggle any column from Read onwards, Execute included. A
   * click on a parent row sets all its children to the parent's new value in that column, Execute
   * included, which matches GroupFromGUI collecting Execute for every row.
   */
  void bjTreeTable_mouseReleased(MouseEvent mouseevent)
  {

    if (mouseevent.getClickCount() == 1)
    {
      int selectedColumn = bjTreeTable.getSelectedColumn();

      if (selectedColumn >= READ)
      {
        int selectedRow = bjTreeTable.getSelectedRow();
        TreePath tp = bjTreeTable.getTree().getPathForRow(selectedRow);
        DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) tp.getLastPathComponent();
        Boolean selected = (Boolean) bjModel.getValueAt(dmtn, selectedColumn);

        bjModel.setValueAt(new Boolean(!selected.booleanValue()), dmtn, selectedColumn);
        canUndo = true;

      SecurityTreeTableModel.TableObject tmo = (SecurityTreeTableModel.TableObject) dmtn.getUserObject();
        if(tmo.Type == PARENT)
        {

        //Process all children if the user clicked on a parent
        int children = dmtn.getChildCount();

        if(children > 0)
        {
            for(int i=0; i<children; i++) {

              DefaultMutableTreeNode dmtn1 = (DefaultMutableTreeNode) dmtn.getChildAt(i);
              bjModel.setValueAt(new Boolean(!selected.booleanValue()), dmtn1, selectedColumn);


            }
        }
        }

      }
    }
    omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
  }

  /**
   * Ignores the DESELECTED event the old radio fires. Builds the build-type tree once per group,
   * applies the group's rights once, then shows the tab; if retrieval returned early, only the
   * layout changes.
   */
  void BuildTypeRB_itemStateChanged(ItemEvent event)
  {
	  if ( event.getStateChange() != ItemEvent.SELECTED ) return;
	  
    // Data already retrieved?
    if (!retrievedBuildTypes)
      RetrieveBuildTypes();

    //Group assigned to security object?
    if (retrievedBuildTypes && !loadedBTGroup)
      btGroupToGUI();

    updateScreenLayout(BUILDTYPE);
  }

/**
 * Same pattern as BuildTypeRB_itemStateChanged, applied to the search-path tab.
 */
void SearchPathRB_itemStateChanged(ItemEvent event)
  {

	  if ( event.getStateChange() != ItemEvent.SELECTED ) return;

    // Data already retrieved?
    if (!retrievedSearchPaths)
      RetrieveSearchPaths();

    //Group assigned to security object?
    if (retrievedSearchPaths && !loadedSPGroup)
      spGroupToGUI();

    updateScreenLayout(SEARCHPATH);
  }

  /**
   * Same pattern as BuildTypeRB_itemStateChanged, applied to the build-job tab.
   */
  void BuildJobRB_itemStateChanged(ItemEvent event)
  {
	  if ( event.getStateChange() != ItemEvent.SELECTED ) return;
	  
    // Data already retrieved?
    if (!retrievedBuildJobs)
      RetrieveBuildJobs();
    //Group assigned to security object?
    if (retrievedBuildJobs && !loadedBJGroup)
      bjGroupToGUI();

    updateScreenLayout(BUILDJOB);

  }
  /**
   * Routes item events from the three radios to their tab handlers by comparing the event source.
   */
  class SymItem implements ItemListener
  {
    public void itemStateChanged(ItemEvent event)
    {
      Object object = event.getSource();
      if (object == BuildTypeRB)
        BuildTypeRB_itemStateChanged(event);
      else if (object == SearchPathRB)
        SearchPathRB_itemStateChanged(event);
      else if (object == BuildJobRB)
        BuildJobRB_itemStateChanged(event);
    }
  }

  /**
   * Static, so it reaches the panel through securityDetail; it routes each mouse release to the
   * handler of the table that was clicked.
   */
  static class SymMouse extends MouseAdapter
  {
    private final SecurityDetail securityDetail;

    SymMouse(SecurityDetail adaptee)
    {
      securityDetail = adaptee;
    }

    public void mouseReleased(MouseEvent mouseevent)
    {
      Object object = mouseevent.getSource();
      if (object == securityDetail.btTreeTable)
        securityDetail.btTreeTable_mouseReleased(mouseevent);
      else if (object == securityDetail.spTreeTable)
        securityDetail.spTreeTable_mouseReleased(mouseevent);
      else if (object == securityDetail.bjTreeTable)
        securityDetail.bjTreeTable_mouseReleased(mouseevent);
    }

  }
  
  /**
   * Forwards ancestorAdded events whose source is this panel to SecurityDetail_ancestorAdded; the
   * other two callbacks do nothing.
   */
  class SymAncestor implements AncestorListener
  {
    public void ancestorMoved(AncestorEvent event)
    {
    }
    public void ancestorAdded(AncestorEvent event)
    {
      Object object = event.getSource();
      if (object == SecurityDetail.this)
        SecurityDetail_ancestorAdded(event);
    }

    public void ancestorRemoved(AncestorEvent event)
    {
    }
  }
  void SecurityDetail_ancestorAdded(AncestorEvent event)
  {
  }

}
