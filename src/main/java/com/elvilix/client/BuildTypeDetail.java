/*
 * Swing panel that loads one build type into a tree of build tasks, each holding an Option Groups
 * label with its groups and a Rules label with its rules. The selected node is edited through one
 * shared set of detail widgets, and a BuildType is rebuilt from the tree to be checked and saved.
 * On each selection change, DetailFromGUI writes the old node's widgets into its container and
 * DetailToGUI fills the widgets for the new node. The shared loadingData flag keeps handlers from
 * treating programmatic widget changes as user edits. A second tab fills an import tree from the
 * server on demand, for copying tasks, rules and option groups into the build type.
 */
package com.elvilix.client;
import com.elvilix.client.containers.BuildTaskContainer;
import com.elvilix.client.containers.OptionGroupContainer;
import com.elvilix.client.containers.RuleContainer;
import com.elvilix.generated.BuildTask;
import com.elvilix.generated.BuildType;
import com.elvilix.generated.BuildTypeManager;
import com.elvilix.generated.CompilerFlag;
import com.elvilix.generated.CompilerGroup;
import com.elvilix.generated.CompilerLinker;
import com.elvilix.generated.CompilerLinkerManager;
import com.elvilix.generated.Option;
import com.elvilix.generated.OptionGroup;
import com.elvilix.generated.Rule;
import com.elvilix.integration.OMHashtable;
import com.elvilix.integration.ServerInterfaceMessage;
import com.idoox.soap.SOAPStubException;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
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
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.ScrollPaneLayout;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.table.TableColumn;
import javax.swing.text.Document;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * This panel shows build types as a tree on the left. On the right is a tabbed pane with a Detail
 * tab and an Existing Build Types tab for inserting existing items.
 *
 * Handles viewing & changing of Build Type details.
 *
 * Edits a BuildType shown as a tree: btNode holds the build type, and its children are tasks with
 * option group and rule subtrees. The detail widgets are shared by all node kinds.
 *
 * Detail panel for a build type, with five pages that share one set of controls. setDetailGUI
 * picks which controls a page shows, where they sit, and whether they accept input.
 *
 * Panel that edits build types as a tree. It compares build types field by field and applies
 * in-place adds and renames of build types, build tasks and option groups.
 */
@SuppressWarnings("serial")
public class BuildTypeDetail extends OMAbstractPanel
					implements OMDialogInterface, OMTreeProcessInterface, OMTableTabInterface{
  /**
   * Widgets for all five detail pages live side by side in detailPane, and many share screen
   * positions. setDetailGUI decides per page which of them are visible and whether they accept
   * input.
   */
  JButton SortBT = new JButton();
  JLabel DefinedTasksLBL = new JLabel();
  JLabel DefinedRulesLBL = new JLabel();
  JLabel SortStatus = new JLabel();
  JLabel DefinedTasks = new JLabel();
  JLabel DefinedRulesValue = new JLabel();
  JScrollPane depExtScroll = new JScrollPane();
  /**
   * Dependency extensions are edited one per line here. RuleDetailFromGUI joins the lines into the
   * rule's space-separated source extension string, and RuleDetailToGUI splits that string back
   * into lines.
   */
  JTextArea DependencyExtensionsMLE = new JTextArea();
  /**
   * Target extension of the selected rule. When it is written back, a value that has no dot gets
   * one prefixed.
   */
  JTextField TargetFileExtensionEF = new JTextField();
  JLabel CommandScriptLBL = new JLabel();
  /**
   * Lists command script names without their .sc suffix. RuleDetailFromGUI appends .sc again when
   * it stores the selection as the rule's compiler name.
   */
  JComboBox CommandScriptToExecuteCB = new JComboBox();
  /**
   * Rebuilt for each rule from the fixed entry Final Target plus each of the rule's own dependency
   * extensions. The selected text is stored as the rule's NameFrom.
   */
  JComboBox TargetNamedBasedOnCB = new JComboBox();
  /**
   * Holds the four fixed choices that initialize adds. The selected text is stored as the rule's
   * ToDir.
   */
  JComboBox TargetCreatedInCB = new JComboBox();
  /**
   * Lists None plus the parent task's named option groups. Choosing a group appends that group's
   * options to the table as inherited rows, and choosing None removes them again.
   */
  JComboBox ViewWithCB = new JComboBox();
  JLabel DepExtLBL = new JLabel();
  JLabel TgtExtLBL = new JLabel();
  JLabel TgtNameBasedOnLBL = new JLabel();
  JLabel TgtCreatedInLBL = new JLabel();
  JLabel ViewWithOGroupLBL = new JLabel();
  JLabel ViewWithRightLBL = new JLabel();
  JLabel DescriptionLBL = new JLabel();
  JScrollPane descriptionScroll = new JScrollPane();
  JTextArea DescriptionMLE = new JTextArea();
  JPanel optionsPane = new JPanel();
  JScrollPane optionsScroll = new JScrollPane();
  /**
   * The single options table is shared by the task, option group and rule pages. Several handlers
   * read model column 3 directly because it holds the option name.
   */
  OMTable optionsTBL = new OMTable(this, OMTable.OPTION);
  /**
   * Filled by AvailableOptionsToGUI with the custom entry and the flags of the rule's command
   * script. This class adds it to no panel: it appears on screen when ToggleFlagCellEditor
   * installs it as the editor of the Option Name column.
   */
  JComboBox AvailableOptionCB = new JComboBox();
  JLabel AvailableOptionLBL = new JLabel();
  JButton AddFlagBT = new JButton();
  JButton DeleteFlagBT = new JButton();
  /**
   * The up and down arrow buttons move the selected option row one place, through Move.
   */
  OMButton UpBT = new OMButton();
  OMButton DownBT = new OMButton();
  
   /********************** Constants **************************************/ 
  public static final String ENABLED_BUTTONS = "back" ;
  public static final String ENABLE_SAVE = ",save"; // add SAVE button  
  public static final String ENABLE_DELETE = ",delete"; // add DELETE button  
  public static final String ENABLE_EDIT = ",edit"; // add EDIT button  
  public static final String ENABLE_COPY = ",copy";  // add COPY button  
  public static final String ENABLE_UNDO = ",undo"; // add UNDO button 
  public static final String ENABLE_ADD = ",add";   // add ADD button  
  public static final String DISABLED_BUTTONS = "" ; // disable all buttons  
  /**
   * Equals ",undo,save", the same fragment that buttonStatus returns while a tree node is being
   * renamed in place.
   */
  public static final String ENABLE_IN_PLACE_EDIT = ENABLE_UNDO + ENABLE_SAVE; 
  
  /**
   * These marker strings are the user objects of placeholder tree nodes. The tree code elsewhere
   * in the class compares node text against the same wording written as literals, so the two must
   * stay identical.
   */
  public static final String ADD_TASK_MSG = "<Add Build Task>"; 
  public static final String ADD_OG_MSG = "<Add Option Group>";
  public static final String ADD_RULE_MSG = "<Add Rule>";
  /**
   * Texts of the two label nodes under each build task. isOptionGroupLabel and isRuleLabel
   * recognise them by substring, and getRulesNode and getOptionGroupsNode by exact text.
   */
  static final String OPTION_GROUP_LABEL = "Option Groups";
  static final String RULE_LABEL = "Rules";
  static final String IMPORT_TASK_LABEL = "Import Existing Build Task";
  static final String IMPORT_RULE_LABEL = "Import Existing Rule";
  static final String IMPORT_OGROUP_LABEL = "Import Existing Option Group";
  static final String NO_AVAILABLE_LABEL = "None Defined";
  /**
   * First entry of the available option combo box and the only String item in it. Choosing it
   * leaves the option name empty so the user can type a custom one.
   */
  static final String CUSTOM_FLAG = "-- Define Custom --";
  static final String VIEW_WITH_NONE = "None";
  /**
   * The first choice of the Final Target Extension list. When it is selected, the build type's
   * final target extension is stored as null, and sorting is unavailable.
   */
  static final String NO_FINAL_EXT = "UNDEFINED";
  static final String SORTED = "SORTED";
  static final String UNSORTED = "UNSORTED";
  static final String DEFINED_RULES ="Rules: ";
  static final String DEFINED_TASKS = "Build Tasks: ";
  static final String NO_BT = "-- No Defined Build Types --";
  static final String NO_RULES = "-- No Defined Rules --";
  /**
   * Child added under each build type of the import tree that is not loaded yet, so the node can
   * be expanded. ImportBuildTasksToGUI removes it when it loads the real tasks.
   */
  static final String PLACEHOLDER = "-- [placeholder] --";
  
  /**
   * Directions understood by Move. Any other value leaves the selected row where it is.
   */
  public static final int UP = 0;
  public static final int DOWN = 1;
  /**
   * Preferred column widths, 42 for check box columns, 125 for name and parameter, 300 for the
   * description. initializeTable writes the same numbers as literals.
   */
  public static final int CHECK_BOX_WIDTH = 6 * 7 ; 
  public static final int PARAMETERS_WIDTH = 125; 
  public static final int FLAGS_WIDTH = 125; 
  public static final int DESCRIPTION_WIDTH = 300; 
  public static final int DEFAULT_OPTION_TYPE = 25;  
  
  /**
   * Tab indices in the order the constructor adds the tabs: Detail first, then Existing Build
   * Types.
   */
  public static final int DETAIL = 0;
  public static final int IMPORT = 1;
  
  /**
   * Tree depths as returned by getLevel, with the model root at level 0. In the build type tree
   * the build type is at 1, a build task at 2, an Option Groups or Rules label at 3, and an option
   * group or rule at 4.
   */
  static final int BUILD_TYPE_LEVEL = 1;
  static final int BUILD_TASK_LEVEL = 2;
  static final int RULE_LEVEL = 4;
  /**
   * Import tree depths: operating system 1, build type 2, build task 3, label 4, rule or option
   * group 5. A rule and an option group share level 5 and are told apart by their user object
   * type.
   */
  static final int IMPORT_OS_LEVEL = 1;
  static final int IMPORT_BUILD_TYPE_LEVEL = 2;
  static final int IMPORT_BUILD_TASK_LEVEL = 3;
  static final int IMPORT_RULE_LEVEL = 5;
  static final int IMPORT_OGROUP_LEVEL = 5;

  /**
   * Page codes for setDetailGUI and setDetailTabOrder. NULL is the empty page shown for labels and
   * placeholders, and it hides every detail widget.
   */
  static final int BUILD_TYPE = 1;
  static final int TASK = 2;
  static final int OPTION_GROUP = 3;
  static final int RULE = 4;
  static final int NULL = 5;
  
  /**
   * Editor choices for the Option Name column, passed to ToggleFlagCellEditor.
   */
  static final int COMBO_BOX = 1;
  static final int TEXT_FIELD = 2;
  
  /**************** Variables **********************************/ 
  int Action = -1; 
  int Result = -1;
  /**
   * Reference copy of the build type as loaded or last saved. The tree works on deep copies of it,
   * so Back and Save can compare the tree's state against this object and Undo can reload from it
   * unchanged.
   */
  BuildType buildtype;  
  /**
   * Build type manager created on first use, pointed at the applet's knowledge base address, and
   * kept for later lookups.
   */
  BuildTypeManager btm; 
  /**
   * Compiler linker manager created by whichever method needs it first and then shared, including
   * with the background flag loader.
   */
  CompilerLinkerManager clm;
  /**
   * Model of the left tree. Every code path that builds a task node adds the Option Groups label
   * as its first child and the Rules label as its second, and later code relies on those
   * positions.
   */
  DefaultTreeModel dtModel;
  DefaultMutableTreeNode root;
  DefaultTreeModel importModel; 
  DefaultMutableTreeNode importRoot;
  /**
   * Level-1 node of the build type being edited. Its user object is a deep copy of buildtype,
   * which tree edits change directly.
   */
  DefaultMutableTreeNode btNode;
  /**
   * Node whose details the right-hand widgets currently show. DetailFromGUI writes the widgets
   * back into this node's container.
   */
  DefaultMutableTreeNode currentSelectedNode;
  OptionsTableModel optionsModel = new OptionsTableModel(); 
  /**
   * Maps a command script name without .sc to a Vector of its CompilerFlag objects.
   * CompilerFlagsThread and RuleDetailToGUI fill it, and setBuildType replaces it with an empty
   * table.
   */
  OMHashtable compilerFlagHash; 
  /**
   * Tree path key, such as root|Type|Task, of the node BuildTypeToGUI should select after loading.
   * It is cleared once used.
   */
  String selectNodeLabel = "";
  
  // Arrow buttons of the combo boxes, kept so the focus listener can watch them
  JButton TargetCreatedInBT;
  JButton TargetNameBasedOnBT;
  JButton CommandScriptToExecuteBT;
  JButton ViewWithBT;
  JButton OperatingSystemBT;
  JButton FinalTargetBT;
  
  /**
   * Set after a save attempt and passed to showPanel when leaving, so the selection panel is told
   * whether anything was stored.
   */
  boolean wasSaved;
  /**
   * True once the user has changed something. While it is set, buttonStatus offers save and undo.
   */
  boolean canUndo;
  /**
   * Raised while code fills widgets or rebuilds the tree. The selection, document and item
   * handlers return early while it is set, so programmatic changes are neither counted as edits
   * nor written back.
   */
  boolean loadingData; 
  boolean loadingCompilerFlags;
  boolean convertedBuildType; 
  boolean canWrite; 
  /**
   * Set by BuildTypeToGUI when sorting failed although rules exist. panelStart then shows the sort
   * warning, and the loader does not default to selecting the build type node.
   */
  boolean showFinalTargetExtWarning; 
  /**
   * Per build type, the import tree is filled from the server the first time its tab is selected.
   * setBuildType clears this flag.
   */
  boolean populatedImportTree;
  /**
   * Rename flow state. alreadyWarned records that the build type rename warning was accepted, and
   * MessageBox blocks InPlaceEditDone while that warning dialog is open.
   */
  boolean alreadyWarned = false;
  boolean MessageBox = false;
  /**
   * Set only when AddOption opens the available option popup. The combo box handlers act only
   * while it is true, and switching to the text editor clears it again.
   */
  boolean availableOptionCB_Active;
  

  /**
   * Lays out every widget with absolute bounds in null-layout panels, calls initialize for styling
   * and data, and only then attaches listeners. The combo box items and tree models set up in
   * initialize therefore reach none of the handlers. The arrow buttons of six combo boxes are
   * fetched last through OMComboBoxUI; these casts require each combo box to use that UI.
   */
  public BuildTypeDetail(OMApplet env)  {
    // this code is needed to initialize the objects
      omApplet = env;
      // The panel name registered here is the one used by every showPanel("BuildTypeDetail", ...)
      // call in this class.
      env.addPanel( this, "BuildTypeDetail");
	  setOpaque( MakeOpaque );
	  setLayout( null );
	  setSize( 656,400 );
	  add( splitPane );
	  splitPane.setBounds( 0,0, 656, 400 );
	  splitPane.setLeftComponent( leftScroll );
	  splitPane.setRightComponent( rightScroll );
	  
	  leftScroll.getViewport().add( leftPane );
	  ScreenTitle.setText( "Build Type Detail" );
	  leftPane.add( ScreenTitle );
	  ScreenTitle.setBackground( new Color( 204,204,204 ) );
	  ScreenTitle.setBounds( 7,5,175,14 );
	  ScreenTitle.setHorizontalTextPosition( SwingConstants.LEFT );
	  ScreenTitle.setHorizontalAlignment( SwingConstants.LEFT );
	  leftPane.add( btScrollPane );
	  btScrollPane.setBounds( 5,30,440,350 );
	  btScrollPane.setOpaque( MakeOpaque );
	  btTree.setOpaque( false );
	  btScrollPane.getViewport().add( btTree );
	  btTree.setBounds( 0,0,437,347 );
	  
	  rightScroll.getViewport().add( rightPane );

	  rightPane.add( rTabbedPane );
	  rTabbedPane.setBounds( 7,10,390,373 );
	  // The order of these two tabs fixes the DETAIL and IMPORT index constants.
	  rTabbedPane.addTab("Detail",detailPane );
	  rTabbedPane.addTab("Existing Build Types",importPane );

	  detailPane.setLayout( null );
	  importPane.setLayout( null );

	  detailPane.add( DescriptionLBL );
	  DescriptionLBL.setText( "Description" );
	  DescriptionLBL.setBackground( new Color( 204,204,204 ) );
	  DescriptionLBL.setBounds( 10, 10, 125, 14 );
	  detailPane.add( descriptionScroll );
	  // These bounds suit the build type page. setDetailGUI shrinks the description area to 75
	  // pixels high on the task and option group pages.
	  descriptionScroll.setBounds( 10,25,365,180 );
	  DescriptionMLE.setOpaque( MakeOpaque );
	  descriptionScroll.getViewport().add( DescriptionMLE );
	  DescriptionMLE.setBounds( 0,0,362,177 );

	  OperatingSystemLBL.setHorizontalTextPosition( SwingConstants.LEFT );
	  OperatingSystemLBL.setHorizontalAlignment( SwingConstants.LEFT );
	  OperatingSystemLBL.setText( "Operating System" );
	  detailPane.add( OperatingSystemLBL );
	  OperatingSystemLBL.setBounds( 10,225,200,14 );
	  OperatingSystemCB.setOpaque( MakeOpaque );
	  detailPane.add( OperatingSystemCB );
	  OperatingSystemCB.setBounds( 10, 241, 215, 21 );
	  FinalTargetLBL.setHorizontalTextPosition( SwingConstants.LEFT );
	  FinalTargetLBL.setHorizontalAlignment( SwingConstants.LEFT );
	  FinalTargetLBL.setText( "Final Target Extension" );
	  detailPane.add( FinalTargetLBL );
	  FinalTargetLBL.setBounds( 10, 267, 200, 14 );
	  FinalTargetCB.setOpaque ( MakeOpaque );
	  detailPane.add( FinalTargetCB );
	  FinalTargetCB.setBounds( 10, 283, 215, 21 );
	  VertLine.setBounds(235,220,225,100);
	  detailPane.add(VertLine);
	  VertLine.setOrientation(SwingConstants.VERTICAL);
	  VertLine.setForeground(OMGUITheme.DISABLED_COLOR);
	  
	  SortStatus.setHorizontalTextPosition( SwingConstants.LEFT );
	  SortStatus.setHorizontalAlignment( SwingConstants.LEFT );
	  SortStatus.setText( UNSORTED );
	  detailPane.add( SortStatus );
	  SortStatus.setBounds( 317,239,100,14 );
	  SortBT.setText( "Sort: " );
	  SortBT.setHorizontalAlignment( SwingConstants.RIGHT );
	  detailPane.add( SortBT );
	  SortBT.setBounds(240, 232, 75, 29);
	  DefinedTasksLBL.setHorizontalTextPosition( SwingConstants.RIGHT );
	  DefinedTasksLBL.setHorizontalAlignment( SwingConstants.RIGHT );
	  DefinedTasksLBL.setText( DEFINED_TASKS );
	  detailPane.add( DefinedTasksLBL );
	  DefinedTasksLBL.setBounds( 240,267,75,14 );
	  DefinedTasks.setHorizontalTextPosition( SwingConstants.LEFT );
	  DefinedTasks.setHorizontalAlignment( SwingConstants.LEFT );
	  DefinedTasks.setText( "0" );
	  detailPane.add( DefinedTasks );
	  DefinedTasks.setBounds( 317,267,50,14 );    
	  DefinedRulesLBL.setHorizontalTextPosition( SwingConstants.RIGHT );
	  DefinedRulesLBL.setHorizontalAlignment( SwingConstants.RIGHT );
	  DefinedRulesLBL.setText( DEFINED_RULES );
	  detailPane.add( DefinedRulesLBL );
	  DefinedRulesLBL.setBounds( 240,290,75,14 );
	  DefinedRulesValue.setHorizontalTextPosition( SwingConstants.LEFT );
	  DefinedRulesValue.setHorizontalAlignment( SwingConstants.LEFT );
	  DefinedRulesValue.setText( "0" );
	  detailPane.add( DefinedRulesValue );
	  DefinedRulesValue.setBounds( 317,290,50,14 );

	  detailPane.add(optionsPane);
	  // Starting bounds only. setDetailGUI moves the options box lower on the rule page to make
	  // room for the rule fields above it.
	  optionsPane.setBounds(3,105,378,230);
	  AddFlagBT.setText( "Add" );
	  AddFlagBT.setHorizontalAlignment( SwingConstants.LEFT );
	  optionsPane.add(AddFlagBT);
	  AddFlagBT.setBounds(10,7,65,20);
	  DeleteFlagBT.setText( "Delete" );
	  DeleteFlagBT.setHorizontalAlignment( SwingConstants.LEFT );
	  optionsPane.add(DeleteFlagBT);
	  DeleteFlagBT.setBounds(75,7,70,20);
	  UpBT.setToolTipText( "Move Up" );
	  UpBT.setOpaque( MakeOpaque );
	  UpBT.setText( "Sort" );
	  optionsPane.add(UpBT);
	  UpBT.setBounds(150,13,60,34);
	  DownBT.setToolTipText( "Move Down" );
	  DownBT.setOpaque( MakeOpaque );
	  optionsPane.add(DownBT);
	  DownBT.setBounds(225,13,35,34);
	  optionsPane.add( optionsScroll );
	  optionsScroll.setBounds(5,35,365,190);
	  optionsTBL.setOpaque( false );
	  optionsScroll.getViewport().add( optionsTBL );
	  optionsTBL.setBounds(0,0,363,187);

	  // The rule fields occupy the same area as the description, and only the rule page shows
	  // them.
	  DepExtLBL.setHorizontalTextPosition( SwingConstants.LEFT );
	  DepExtLBL.setHorizontalAlignment( SwingConstants.LEFT );
	  DepExtLBL.setText( "Dependency Extension(s)" );
	  detailPane.add( DepExtLBL );
	  DepExtLBL.setBounds(5,10,145,14);
	  detailPane.add( depExtScroll );
	  depExtScroll.setBounds(5,26,145,63);
	  DependencyExtensionsMLE.setOpaque( MakeOpaque );
	  depExtScroll.getViewport().add( DependencyExtensionsMLE );
	  DependencyExtensionsMLE.setBounds(0,0,100,60);
	  TgtExtLBL.setHorizontalTextPosition( SwingConstants.LEFT );
	  TgtExtLBL.setHorizontalAlignment( SwingConstants.LEFT );
	  TgtExtLBL.setText( "Target Extension" );
	  detailPane.add( TgtExtLBL );
	  TgtExtLBL.setBounds(5,94,145,14);
	  TargetFileExtensionEF.setOpaque( MakeOpaque );
	  detailPane.add( TargetFileExtensionEF );
	  TargetFileExtensionEF.setBounds(5,110,145,21);
	  CommandScriptLBL.setHorizontalTextPosition( SwingConstants.LEFT );
	  CommandScriptLBL.setHorizontalAlignment( SwingConstants.LEFT );
	  CommandScriptLBL.setText( "Command Script To Execute" );
	  detailPane.add( CommandScriptLBL );
	  CommandScriptLBL.setBounds(165,10,200,14);
	  CommandScriptToExecuteCB.setOpaque( MakeOpaque );
	  detailPane.add( CommandScriptToExecuteCB );
	  CommandScriptToExecuteCB.setBounds(165,26,215,21);
	  TgtNameBasedOnLBL.setHorizontalTextPosition( SwingConstants.LEFT );
	  TgtNameBasedOnLBL.setText( "Target Named Based On" );
	  detailPane.add( TgtNameBasedOnLBL );
	  TgtNameBasedOnLBL.setBounds(165,52,150,14);
	  detailPane.add( TargetNamedBasedOnCB);
	  TargetNamedBasedOnCB.setBounds(165,68,217,21);
	  TgtCreatedInLBL.setHorizontalTextPosition( SwingConstants.LEFT );
	  TgtCreatedInLBL.setText( "Target Created In" );
	  detailPane.add( TgtCreatedInLBL );
	  TgtCreatedInLBL.setBounds(165,94,150,14);
	  detailPane.add( TargetCreatedInCB);
	  TargetCreatedInCB.setBounds(165,110,215,21);
	  
	  
	  AvailableOptionLBL.setText( "Available" );
	  AvailableOptionLBL.setHorizontalAlignment( SwingConstants.RIGHT );
	  
	  ViewWithOGroupLBL.setHorizontalTextPosition( SwingConstants.LEFT );
	  ViewWithOGroupLBL.setText( "View with Inherited Options:" );
	  optionsPane.add(ViewWithOGroupLBL);
	  ViewWithOGroupLBL.setBounds(165,15,200,14); 
	  optionsPane.add(ViewWithCB);
	  ViewWithCB.setBounds(165,31,206,21); 
	  ViewWithRightLBL.setHorizontalTextPosition( SwingConstants.LEFT );
  
	  ImportExistingBT.setHorizontalAlignment( SwingConstants.LEFT);
	  ImportExistingBT.setText( "Insert Selected");
	  ImportExistingBT.setOpaque( MakeOpaque );
	  importPane.add(ImportExistingBT);
	  ImportExistingBT.setBounds(5,10,250,20);  
	  importPane.add( importScroll );
	  importScroll.setBounds(5,35,370,305);
	  importScroll.setOpaque( MakeOpaque );
	  importTree.setOpaque( false );
	  importScroll.getViewport().add( importTree );
	  importTree.setBounds(0,0,367,303);
	  
	  // Styling, tree models and combo box contents must exist before the listeners below are
	  // attached.
	  initialize(env);
	  
	  // One listener instance serves both trees and dispatches on the event source.
	  SymTreeSelection lSymTree = new SymTreeSelection();
	  btTree.addTreeSelectionListener( lSymTree );
	  importTree.addTreeSelectionListener( lSymTree );
	  
	  // Only the import tree needs the will-expand hook, because expanding a build type there
	  // loads its tasks from the server.
	  SymTreeWillExpand twe = new SymTreeWillExpand();
	  importTree.addTreeWillExpandListener( twe );
	  
	  SymAction lSymAction = new SymAction();
	  AddFlagBT.addActionListener(lSymAction);
	  AvailableOptionCB.addActionListener(lSymAction);
	  DeleteFlagBT.addActionListener(lSymAction);
	  SortBT.addActionListener(lSymAction);
	  ImportExistingBT.addActionListener(lSymAction);
	  UpBT.addActionListener(lSymAction);
	  
	  DownBT.addActionListener(lSymAction);
	  
	  SymChangeListener lSymChangeListener = new SymChangeListener();
	  rTabbedPane.addChangeListener(lSymChangeListener);
	  
	  // Clicks on the tree drive double-click renaming and adding. Mouse releases on either
	  // component refresh the button list.
	  SymMouse aSymMouse = new SymMouse(this);
	  btTree.addMouseListener(aSymMouse);
	  optionsTBL.addMouseListener(aSymMouse);
	 
	  SymItem lSymItem = new SymItem();
	  OperatingSystemCB.addItemListener(lSymItem);
	  FinalTargetCB.addItemListener(lSymItem);
	  ViewWithCB.addItemListener(lSymItem);
	  AvailableOptionCB.addItemListener(lSymItem);
	  
	  CommandScriptToExecuteCB.addItemListener(lSymItem);
	  TargetNamedBasedOnCB.addItemListener(lSymItem);
	  TargetCreatedInCB.addItemListener(lSymItem);
	  
	  
	  SymKey aKey = new SymKey(this);
	  DependencyExtensionsMLE.addKeyListener(aKey);
	  DescriptionMLE.addKeyListener(aKey);
	  optionsTBL.addKeyListener(aKey);
	  
	   // Each SymDoc dispatches by comparing the event's document, so separate instances behave
	   // the same.
	   DescriptionMLE.getDocument().addDocumentListener(new SymDoc());
	   DependencyExtensionsMLE.getDocument().addDocumentListener(new SymDoc());
	   TargetFileExtensionEF.getDocument().addDocumentListener(new SymDoc());

       // Focus changes on the fields, their scroll panes and the tree swap between the soft bevel
       // border and the line border through SymFocus.
       SymFocus lSymFocus = new SymFocus( this );
       btTree.addFocusListener( lSymFocus);
       btScrollPane.addFocusListener( lSymFocus);
       TargetFileExtensionEF.addFocusListener( lSymFocus);
       DescriptionMLE.addFocusListener( lSymFocus);
       descriptionScroll.addFocusListener( lSymFocus);
       OperatingSystemCB.addFocusListener( lSymFocus);
       FinalTargetCB.addFocusListener( lSymFocus);
       optionsTBL.addFocusListener( lSymFocus);
       optionsScroll.addFocusListener( lSymFocus);
       DependencyExtensionsMLE.addFocusListener( lSymFocus);
       depExtScroll.addFocusListener( lSymFocus);
       TargetCreatedInCB.addFocusListener( lSymFocus);
       TargetNamedBasedOnCB.addFocusListener( lSymFocus);
       CommandScriptToExecuteCB.addFocusListener( lSymFocus);
       ViewWithCB.addFocusListener( lSymFocus);
       
       // SymFocus treats focus on an arrow button as focus on its combo box, so each arrow button
       // is kept in a field and given the listener too.
       TargetCreatedInBT =  ((OMComboBoxUI)TargetCreatedInCB.getUI()).OMGetArrowButton();
       TargetCreatedInBT.addFocusListener( lSymFocus);
       
       TargetNameBasedOnBT =  ((OMComboBoxUI)TargetNamedBasedOnCB.getUI()).OMGetArrowButton();
       TargetNameBasedOnBT.addFocusListener( lSymFocus);
       
       CommandScriptToExecuteBT = ((OMComboBoxUI)CommandScriptToExecuteCB.getUI()).OMGetArrowButton();
       CommandScriptToExecuteBT.addFocusListener( lSymFocus);
       
       ViewWithBT = ((OMComboBoxUI)ViewWithCB.getUI()).OMGetArrowButton();
       ViewWithBT.addFocusListener( lSymFocus);
       
       OperatingSystemBT = ((OMComboBoxUI)OperatingSystemCB.getUI()).OMGetArrowButton();
       OperatingSystemBT.addFocusListener( lSymFocus);
       
       FinalTargetBT = ((OMComboBoxUI)FinalTargetCB.getUI()).OMGetArrowButton();
       FinalTargetBT.addFocusListener( lSymFocus);
  }
  /**
   * Field initializers run before any constructor body in Java, so these widgets already exist
   * when the constructor above uses them, even though they are declared after it.
   */
  JScrollPane leftScroll = new JScrollPane();
  OMScrollablePanel leftPane = new OMScrollablePanel();
  JScrollPane btScrollPane = new JScrollPane();
  JLabel ScreenTitle = new JLabel();
  OMTree btTree = new OMTree();
  JTabbedPane rTabbedPane = new JTabbedPane();
  JPanel detailPane = new JPanel();
  JPanel importPane = new JPanel();
  JSeparator VertLine = new JSeparator();
  JLabel OperatingSystemLBL = new JLabel();
  JComboBox OperatingSystemCB = new JComboBox();
  JLabel FinalTargetLBL = new JLabel();
  JComboBox FinalTargetCB = new JComboBox();
  JScrollPane rightScroll = new JScrollPane();
  OMScrollablePanel rightPane = new OMScrollablePanel();

  JScrollPane importScroll = new JScrollPane();
  OMTree importTree = new OMTree();
  JButton ImportExistingBT = new JButton();
  JSplitPane splitPane = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT );

  JLabel SortStatusLBL = new JLabel();
  JLabel DepTopLBL   = new JLabel();
  JLabel TgtTopLBL   = new JLabel();
  JLabel ScriptTopLBL = new JLabel();
  JTextField AvailableOptionEF = new JTextField();
  JLabel CustomOptionLBL = new JLabel();
  JTextField CustomOptionEF = new JTextField();
  
  
  /**
   * Forwards only the import tree's expansion, so its build type nodes can load their tasks.
   * Collapsing needs no work.
   */
  class SymTreeWillExpand implements TreeWillExpandListener
  {
	public void treeWillExpand(TreeExpansionEvent event) {
		Object obj = event.getSource();
		if (obj == importTree)
			importTree_treeWillExpand( event );
	}
	public void treeWillCollapse(TreeExpansionEvent event) {
	}
  }
  
  class SymTreeSelection implements TreeSelectionListener
  {
    public void valueChanged( TreeSelectionEvent event )
    {
       	Object object = event.getSource();
       	if (object == btTree)
       		btTree_valueChanged( event );
    	else if (object == importTree)
    		importTree_valueChanged ( event );
    }
  }
  
  /**
   * Reacts to switching between the Detail and Existing Build Types tabs.
   */
  class SymChangeListener implements ChangeListener
  {  
	  public void stateChanged(ChangeEvent event)
	  {
		  Object source = event.getSource();
		  if (source == rTabbedPane)
			  tabbedPane_stateChanged( event );
	  }
  }


  // Space for our click mouse listener
  static class SymMouse extends MouseAdapter
  {
    /**
     * This is a static nested class, so it reaches the panel only through this explicit owner
     * reference.
     */
    private final BuildTypeDetail owner;
    SymMouse(BuildTypeDetail owner)
    {
       this.owner = owner;
    }
    
    public void mouseClicked(MouseEvent event)
    {
      Object source = event.getSource();
      if ( source == owner.btTree) 
      {
          owner.btTree_mouseClicked(event);
      } 
      else if ( source == owner.AvailableOptionCB)
      {
    	  owner.AvailableOptionCB_mouseClicked(event);
      }
      else if (source == owner.optionsTBL)
      {
    	  owner.optionsTBL_mouseClicked(event);
      }
      
    }

    public void mouseReleased(MouseEvent event)
    { // refresh the enabled buttons after a click on the tree or the options table
      Object source = event.getSource();
      if ( source == owner.btTree || source == owner.optionsTBL)
        {
    	  owner.omApplet.getButtonPanel().setListEnabled( 
    			            ENABLED_BUTTONS+owner.buttonStatus());
        } 
      
    }    
  }


	// ------------------------------
	// Initialize Display
	// ------------------------------

	void initialize(OMApplet applet) {

		omApplet = applet;

		// Split pane whose divider is drawn without a border
		BasicSplitPaneUI splitUI = new BuildTypeDetailSplitPaneUI(this);
		// BuildTypeDetailSplitPaneUI receives this panel and is installed before the divider
		// colours are set, because getDivider belongs to the UI that is installed.
		splitPane.setUI(splitUI);

		// Divider colours
		splitUI.getDivider().setBackground(new Color(120,150,118));
		splitUI.getDivider().setForeground(new Color(120,150,118));

		splitPane.setOneTouchExpandable(false);
		// The divider position feeds the tree sizing below: 230 minus the scroll pane's x of 5
		// gives a width of 225.
		splitPane.setDividerLocation(230);
		splitPane.setOpaque(false);
		splitPane.setBackground(leftScroll.getBackground());

		// Left Panel
		leftPane.setPreferredSize(new Dimension(440, 400));
		leftPane.setLayout(null);
		leftPane.setBorder(null);

		// JSplitPane respects these minimum sizes while the divider is dragged, so the left side
		// keeps at least 240 pixels and the right side 199.
		leftScroll.setMinimumSize(new Dimension(240, 400));
		leftScroll.setBorder(null);
		leftScroll.setOpaque(false);
		leftScroll.getViewport().setBackground(leftScroll.getBackground());
		leftScroll.getViewport().setOpaque(false);
		leftScroll.getVerticalScrollBar().setOpaque(false);
		leftScroll.getVerticalScrollBar().setBackground(leftScroll.getBackground());
		leftScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		leftScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		leftScroll.getHorizontalScrollBar().setOpaque(false);
		leftScroll.getHorizontalScrollBar().setBackground(leftScroll.getBackground());

		// Right Panel
		rightPane.setPreferredSize(new Dimension(400, 390));
		rightPane.setLayout(null);
		rightPane.setBorder(null);

		rightScroll.setMinimumSize(new Dimension(199, 390));
		rightScroll.setBorder(null);
		rightScroll.setOpaque(false);
		rightScroll.getViewport().setBackground(rightScroll.getBackground());
		rightScroll.getViewport().setOpaque(false);
		rightScroll.getVerticalScrollBar().setOpaque(false);
		rightScroll.getVerticalScrollBar().setBackground(rightScroll.getBackground());
		rightScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		rightScroll.getHorizontalScrollBar().setOpaque(false);
		rightScroll.getHorizontalScrollBar().setBackground(rightScroll.getBackground());

		// ----------------------
		// Left Panel
		// ---------------------
		// BuildType tree panel
		btScrollPane.setBorder(null);
		btScrollPane.setOpaque(false);
		btScrollPane.getViewport().setOpaque(false);
		btScrollPane.getViewport().setBackground(btScrollPane.getBackground());
		btScrollPane.getVerticalScrollBar().setOpaque(false);
		btScrollPane.getVerticalScrollBar().setBackground(btScrollPane.getBackground());

		ScrollPaneLayout tree_sp_layout = new OMScrollPaneLayout(OMScrollPaneLayout.LEFT_SCROLL);
		btScrollPane.setLayout(tree_sp_layout);
		tree_sp_layout.syncWithScrollPane(btScrollPane);

		// Tree sizing from the divider: the scroll pane becomes 230 - 5 = 225 wide and 365 + 3 =
		// 368 high, and the tree 3 pixels narrower at 222 by 365.
		int divLoc = splitPane.getDividerLocation();
		int sp_x   = btScrollPane.getX();
		int treeHeight = 365;
		btScrollPane.resize(divLoc - sp_x, treeHeight + 3);
		btTree.resize(btScrollPane.getWidth() - 3, treeHeight);
		btScrollPane.validate();
		btTree.validate();
		btTree.setOpaque(false);

		// ----------------------
		// Right Panel
		// ---------------------
		// Description
		descriptionScroll.setBorder(new OMScrollPaneBorder(descriptionScroll, Color.black));
		descriptionScroll.setOpaque(false);
		descriptionScroll.getViewport().setBackground(descriptionScroll.getBackground());
		descriptionScroll.getViewport().setOpaque(MakeOpaque);
		descriptionScroll.getVerticalScrollBar().setOpaque(false);
		descriptionScroll.getHorizontalScrollBar().setOpaque(false);
		descriptionScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		// Options table
		optionsScroll.setBorder(new OMScrollPaneBorder(optionsScroll, Color.black));
		optionsScroll.setOpaque(false);
		optionsScroll.getViewport().setBackground(optionsScroll.getBackground());
		optionsScroll.getViewport().setOpaque(MakeOpaque);
		optionsScroll.getVerticalScrollBar().setOpaque(false);
		optionsScroll.getHorizontalScrollBar().setOpaque(false);
		// The columns do not shrink to fit (AUTO_RESIZE_OFF). Their widths add up to 760 pixels
		// against a view of about 365, so the horizontal scroll bar is always needed.
		optionsScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

		// Dependency extensions
		depExtScroll.setBorder(new OMScrollPaneBorder(depExtScroll, Color.black));
		depExtScroll.setOpaque(false);
		depExtScroll.getViewport().setBackground(depExtScroll.getBackground());
		depExtScroll.getViewport().setOpaque(MakeOpaque);
		depExtScroll.getVerticalScrollBar().setOpaque(false);
		depExtScroll.getHorizontalScrollBar().setOpaque(false);

		// ----------------------
		// Import tab
		// ---------------------
		importScroll.setBorder(null);
		importScroll.setOpaque(false);
		importScroll.getViewport().setOpaque(false);
		importScroll.getViewport().setBackground(importScroll.getBackground());
		importScroll.getVerticalScrollBar().setOpaque(false);
		importScroll.getVerticalScrollBar().setBackground(importScroll.getBackground());
		importTree.setOpaque(false);

		// Icons
		AddFlagBT.setIcon(applet.getResourceManager().getImage("image.addflag"));
		DeleteFlagBT.setIcon(applet.getResourceManager().getImage("image.delflag"));
		SortBT.setIcon(applet.getResourceManager().getImage("image.icon"));
		ImportExistingBT.setIcon(applet.getResourceManager().getImage("image.left"));
		UpBT.setIcon(applet.getResourceManager().getImage("image.up"));
		DownBT.setIcon(applet.getResourceManager().getImage("image.down"));

		// Setup description text area to WRAP text lines
		DescriptionMLE.setLineWrap(true);
		DescriptionMLE.setWrapStyleWord(true);

		// Build the tree
		root = new DefaultMutableTreeNode("root");
		dtModel = new DefaultTreeModel(root);
		btTree.setModel(dtModel);
		// setExternalProcess gives each tree this panel, which implements OMTreeProcessInterface.
		btTree.setExternalProcess(this);

		// Import Tree
		importRoot = new DefaultMutableTreeNode("root");
		importModel = new DefaultTreeModel(importRoot);
		importTree.setModel(importModel);
		importTree.setExternalProcess(this);

		// Target Created In combo box
		TargetCreatedInCB.addItem("Final Target");
		TargetCreatedInCB.addItem("Intermediate");
		TargetCreatedInCB.addItem("Dependency");
		TargetCreatedInCB.addItem("Intermediate + Dependency");

		// Build the Operating System combo box
		Object[] OSList = this.omServerInterface.getReadSecurity(4);
		if (OSList != null) {
			OperatingSystemCB.removeAllItems();

			for (int i=0;i<OSList.length;++i) {
				String newOS = (String)OSList[i];
				if (newOS.endsWith("|")) {
					newOS = newOS.substring(0, newOS.length()-1);
				}
				OperatingSystemCB.addItem(newOS);
			}
		}

		// Setup some special table column renderers
		initializeTable(optionsTBL,optionsModel);

		// Lightweight keyboard navigation for the available options combo box
		AvailableOptionCB.putClientProperty("JComboBox.lightweightKeyboardNavigation", "Lightweight");

		// Options pane
		TitledBorder ob = new TitledBorder("Options ");
		ob.setTitleColor(Color.black);
		optionsPane.setBorder(ob);
		optionsPane.setLayout(null);

	}
	// ---------------------------------------
	// Display Buildtype Options Table
	// ---------------------------------------------

	void initializeTable(OMTable tbl,OptionsTableModel tblModel) {

		// Returns at once when either argument is null. Columns are looked up by header text, and
		// JTable.getColumn throws IllegalArgumentException when no column has that identifier. The
		// texts here must therefore match the model's column names exactly, including the embedded
		// line breaks.
		if(tbl == null || tblModel == null) return;

		// Setup all cell renderers
		tbl.setBorder(new LineBorder(Color.darkGray));
		tbl.setModel(tblModel);
		tbl.setOpaque(false);
		tbl.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// One left-aligned renderer instance is shared by every column.
		OMOptionTableRenderer left_renderer = new OMOptionTableRenderer();
		left_renderer.setHorizontalAlignment(SwingConstants.LEFT);
		left_renderer.setHorizontalTextPosition(SwingConstants.LEFT);
		left_renderer.setShowClippedTextOnSide(SwingConstants.LEFT);

		optionsTBL.setBorder(new LineBorder(Color.darkGray));
		optionsTBL.setModel(optionsModel);
		optionsTBL.setOpaque(false);

		optionsTBL.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		TableColumn tableColumn;
		tableColumn = optionsTBL.getColumn("Option Name");
		tableColumn.setPreferredWidth(125);
		tableColumn.setCellRenderer(left_renderer);
		OMMultiLineHeaderRenderer hr = new OMMultiLineHeaderRenderer();
		hr.setToolTipText("Options Column");
		tableColumn.setHeaderRenderer(hr);

		tableColumn = optionsTBL.getColumn("REL");
		tableColumn.setPreferredWidth(42);
		tableColumn.setCellRenderer(left_renderer);
		optionsTBL.setToolTipColText("Mark Flag for use during a RELEASE build",0);
		hr = new OMMultiLineHeaderRenderer();
		hr.setToolTipText("Release Flag Column");
		tableColumn.setHeaderRenderer(hr);

		tableColumn = optionsTBL.getColumn("DBG");
		tableColumn.setPreferredWidth(42);
		tableColumn.setCellRenderer(left_renderer);
		optionsTBL.setToolTipColText("Mark Flag for use during a DEBUG build",1);
		hr = new OMMultiLineHeaderRenderer();
		hr.setToolTipText("Debug Flag Column");
		tableColumn.setHeaderRenderer(hr);

		tableColumn = optionsTBL.getColumn("Req.\nOption");
		tableColumn.setPreferredWidth(42);
		tableColumn.setCellRenderer(left_renderer);
		optionsTBL.setToolTipColText("Mark Flag as required when defining a Target",2);
		hr = new OMMultiLineHeaderRenderer();
		hr.setToolTipText("Required Flag Column");
		tableColumn.setHeaderRenderer(hr);

		tableColumn = optionsTBL.getColumn("Use\nParam");
		tableColumn.setPreferredWidth(42);	
		tableColumn.setCellRenderer(left_renderer);
		optionsTBL.setToolTipColText("Mark Flag as using a Parameter",4);
		hr = new OMMultiLineHeaderRenderer();
		hr.setToolTipText("Uses Parameter Column");
		tableColumn.setHeaderRenderer(hr);

		tableColumn = optionsTBL.getColumn("Parameter");
		tableColumn.setPreferredWidth(125);	
		tableColumn.setCellRenderer(left_renderer);
		hr = new OMMultiLineHeaderRenderer();
		hr.setToolTipText("Parameter Column");
		tableColumn.setHeaderRenderer(hr);

		tableColumn = optionsTBL.getColumn("r\\o\nParam");
		tableColumn.setPreferredWidth(42);
		tableColumn.setCellRenderer(left_renderer);
		optionsTBL.setToolTipColText("Mark Parameter as Read-only when defining a Target",6);
		hr = new OMMultiLineHeaderRenderer();
		hr.setToolTipText("Read-only Parameter Column");
		tableColumn.setHeaderRenderer(hr);

		tableColumn = optionsTBL.getColumn("Option Description\n(viewable while editing a Target)");
		tableColumn.setPreferredWidth(300);
		tableColumn.setCellRenderer(left_renderer);
		hr = new OMMultiLineHeaderRenderer();
		hr.setToolTipText("Description Column");
		tableColumn.setHeaderRenderer(hr);
	}

	// ------------------------------
	// Panel Active - Handle show/hide of panel
	// ------------------------------
	public void panelStart() {

		// reload the data if requested
		if (reload) {

			// reload comes from the base panel. loadingData stays raised for the whole reload, so
			// the widget and tree changes below do not mark the build type as changed.
			loadingData = true;

			startWaitMode("Retrieving Data...");

			//  Repopulate the pane with the newest data
			btTree.ClearList("");
			// Command scripts are loaded before the tree because showing a rule selects its script
			// in CommandScriptToExecuteCB, and that selection needs the items to be present.
			LoadCommandScripts();
			BuildTypeToGUI(buildtype);
			// Flag loading runs on a background thread after the tree is built. It fills
			// compilerFlagHash, which RuleDetailToGUI checks before asking the server itself.
			LoadCompilerFlags();

			loadingData = false;

			CheckExpirationMsg(2,buildtype.getOperatingSystem(),1);    // 1= Build Type
			rTabbedPane.setSelectedIndex(DETAIL);
			// BuildTypeToGUI raises this warning when the rules could not be ordered from a final
			// target extension.
			if (showFinalTargetExtWarning) {
				omApplet.getMessageBox().createMsgBox(this, "Sort Warning",
						"The Build Type could not be sorted because there is no Final Target Extension selected. "
						+"Please select a Final Target Extension on the right and click on the \"Sort\" button.", 
						2,
						4,
						2
				);
			}
			endWaitMode();
		}

		// Set Default Focus to Tree
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				btTree.grabFocus();
			}
		});
		
		omApplet.getButtonPanel().setListEnabled("back"+buttonStatus());
	}

	// ------------------------------
	// Panel Hidden - Handle cleanup
	// ------------------------------

	public void panelStop() {
	}

	// ------------------------------
	// Enable Display - Handle enable/disable of panel and canWrite access
	// ------------------------------

	public void panelEnable(boolean enabled) {
		DescriptionLBL.setEnabled(enabled && canWrite);
		descriptionScroll.setEnabled(enabled && canWrite);
		DescriptionMLE.setEnabled(enabled && canWrite);
		OperatingSystemLBL.setEnabled(enabled && canWrite);
		OperatingSystemCB.setEnabled(enabled && canWrite);
		FinalTargetLBL.setEnabled(enabled && canWrite);
		FinalTargetCB.setEnabled(enabled && canWrite);
		SortStatusLBL.setEnabled(enabled && canWrite);
		SortStatus.setEnabled(enabled && canWrite);
		SortBT.setEnabled(enabled && canWrite);
		DefinedTasksLBL.setEnabled(enabled && canWrite);
		DefinedTasks.setEnabled(enabled && canWrite);
		DefinedRulesLBL.setEnabled(enabled && canWrite);
		DefinedRulesValue.setEnabled(enabled && canWrite);
		// Available Options
		AvailableOptionLBL.setEnabled(enabled && canWrite);
		AvailableOptionCB.setEnabled(enabled && canWrite);
		CustomOptionLBL.setEnabled(enabled && canWrite);
		CustomOptionEF.setEnabled(enabled && canWrite);
		AddFlagBT.setEnabled(enabled && canWrite);
		DeleteFlagBT.setEnabled(enabled && canWrite);
		UpBT.setEnabled(enabled && canWrite);
		DownBT.setEnabled(enabled && canWrite);
		// Options table
		optionsScroll.setEnabled(enabled && canWrite);
		optionsTBL.setEnabled(enabled && canWrite);
		// Dependencies
		DepTopLBL.setEnabled(enabled && canWrite);
		DepExtLBL.setEnabled(enabled && canWrite);
		depExtScroll.setEnabled(enabled && canWrite);
		DependencyExtensionsMLE.setEnabled(enabled && canWrite);
		// Targets
		TgtTopLBL.setEnabled(enabled && canWrite);
		TgtExtLBL.setEnabled(enabled && canWrite);
		TargetFileExtensionEF.setEnabled(enabled && canWrite);
		// Scripts
		ScriptTopLBL.setEnabled(enabled && canWrite);
		CommandScriptLBL.setEnabled(enabled && canWrite);
		CommandScriptToExecuteCB.setEnabled(enabled && canWrite);
		TgtNameBasedOnLBL.setEnabled(enabled && canWrite);
		TargetNamedBasedOnCB.setEnabled(enabled && canWrite);
		TgtCreatedInLBL.setEnabled(enabled && canWrite);
		TargetCreatedInCB.setEnabled(enabled && canWrite);
		ViewWithOGroupLBL.setEnabled(enabled && canWrite);
		ViewWithCB.setEnabled(enabled && canWrite);
		ViewWithRightLBL.setEnabled(enabled && canWrite);
	}

	// ------------------------------
	// Handle Button function requests
	// ------------------------------

	public void panelAction(int i) {

		Action = i;

		switch(Action) {

		case ADD:		Add();			break;
		case COPY:		Copy();			break;
		case EDIT:		Edit();			break;
		case DELETE:		DeleteMsg();	break;
		case SAVE:		Save();			break;
		case UNDO:   	Undo();	   		break;
		case BACK:		Back();			break;

		default:
			break;
		}
	}

	// ------------------------------
	// start Wait Mode
	// ------------------------------
	public void startWaitMode(String text) {

		// Disables the whole detail area until endWaitMode re-enables it, so the two calls must be
		// paired on every path.
		omApplet.setStatus(text);
		omApplet.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		panelEnable(false);
	}

	// ------------------------------
	// end Wait Mode
	// ------------------------------
	public void endWaitMode(String text) {

		omApplet.setStatus(text);
		omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		panelEnable(true);
	}

	// ------------------------------
	// end Wait Mode
	// ------------------------------
	public void endWaitMode() {
		// The status text shows whether the panel is editable.
		if (canWrite)
			endWaitMode("Ready");
		else
			endWaitMode("Read-only");
	}

  /**
   * Returns the extra button names to append to back. As a side effect it sets the enabled state
   * and caption of the import and sort buttons. A read-only panel gets an empty string with both
   * buttons disabled, and during an in-place rename only undo and save are offered. Example: with
   * canUndo set and a build task selected while the table has no focus, the result is
   * ",save,undo,delete,edit".
   */
  public String buttonStatus() {
    if (!canWrite) {
      ImportExistingBT.setEnabled(false);
      SortBT.setEnabled(false);
      return "";
    }

    if (btTree.isEditing()) {
      return ",undo,save";
    }

    // The import button is enabled only for a compatible pair of selections in the two trees. Each
    // branch below names one accepted pair and sets the caption for it.
    DefaultMutableTreeNode lastSelectedNode = (DefaultMutableTreeNode) btTree.getLastSelectedPathComponent();
    DefaultMutableTreeNode lastSelectedImportNode = (DefaultMutableTreeNode) importTree.getLastSelectedPathComponent();
    if (lastSelectedNode != null && lastSelectedImportNode != null) {
      // Example: a build type selected on the left and a build task node selected on the right
      // enable the button with the caption Import Existing Build Task.
      if (isBuildType(lastSelectedNode) && isImportBuildTask(lastSelectedImportNode)) {
        ImportExistingBT.setEnabled(true);
        ImportExistingBT.setText("Import Existing Build Task");
      }
      else if (isBuildTask(lastSelectedNode) && isImportRule(lastSelectedImportNode)) {
        ImportExistingBT.setEnabled(true);
        ImportExistingBT.setText("Import Existing Rule");
      }
      else if (isBuildTask(lastSelectedNode) && isImportOptionGroup(lastSelectedImportNode)) {
        ImportExistingBT.setEnabled(true);
        ImportExistingBT.setText("Import Existing Option Group");
      }
      else if (isBuildTask(lastSelectedNode) && isImportBuildTask(lastSelectedImportNode)) {
        ImportExistingBT.setEnabled(true);
        ImportExistingBT.setText("Import Existing Build Task");
      }
      else if (isAddTaskMessage(lastSelectedNode) && isImportBuildTask(lastSelectedImportNode)) {
        ImportExistingBT.setEnabled(true);
        ImportExistingBT.setText("Import Existing Build Task");
      }
      else if (isOptionGroupLabel(lastSelectedNode) && isImportOptionGroup(lastSelectedImportNode)) {
        ImportExistingBT.setEnabled(true);
        ImportExistingBT.setText("Import Existing Option Group");
      }
      else if (isAddOptionGroupMessage(lastSelectedNode) && isImportOptionGroup(lastSelectedImportNode)) {
        ImportExistingBT.setEnabled(true);
        ImportExistingBT.setText("Import Existing Option Group");
      }
      else if (isRuleLabel(lastSelectedNode) && isImportRule(lastSelectedImportNode)) {
        ImportExistingBT.setEnabled(true);
        ImportExistingBT.setText("Import Existing Rule");
      }
      else if (isRule(lastSelectedNode) && isImportRule(lastSelectedImportNode)) {
        ImportExistingBT.setEnabled(true);
        ImportExistingBT.setText("Import Existing Rule");
      }
      else if (isAddRuleMessage(lastSelectedNode) && isImportRule(lastSelectedImportNode)) {
        ImportExistingBT.setEnabled(true);
        ImportExistingBT.setText("Import Existing Rule");
      }
      else {
        ImportExistingBT.setEnabled(false);
      }
    }
    else {
      ImportExistingBT.setEnabled(false);
    }
    // Sorting needs a final target extension, so the sort button follows the combo box selection.
    if (FinalTargetCB.getSelectedItem() != null && ((String) FinalTargetCB.getSelectedItem()).compareTo("UNDEFINED") != 0) {
      SortBT.setEnabled(true);
    }
    else {
      SortBT.setEnabled(false);
    }

    String status = "";
    if (canUndo) {
      status += ",save";
      status += ",undo";
    }

    // While the options table or its scroll pane has focus, or a cell is being edited, neither
    // delete nor edit is offered for the tree node. Rules can be deleted but not renamed. Build
    // types can be renamed but not deleted.
    if ((!optionsTBL.hasFocus() && !optionsTBL.isEditing() && !optionsScroll.hasFocus() && lastSelectedNode != null)) {
      if (isOptionGroup(lastSelectedNode) || isRule(lastSelectedNode) || isBuildTask(lastSelectedNode)) {
        status += ",delete";
      }
      if (isBuildType(lastSelectedNode) || isOptionGroup(lastSelectedNode) || isBuildTask(lastSelectedNode)) {
        status += ",edit";
      }
    }
    return status;
  }

  public void IDMessageBox(int action, int button, String machine, String userId, String password) {
  }

  /**
   * Receives the result of the message boxes this panel opens. The action codes come from their
   * creators: 3 from DeleteMsg and 13 from the build type rename warning. Back's save prompt uses
   * 7 when a menu click is pending and 6 otherwise.
   */
  public void MessageBox(int action, int button, int type) {
    // Button 3 is handled before action and type: the dialog closes and the panel is re-enabled.
    if (button == 3) {
      omApplet.msgbox.visible = false;
      omApplet.showPanel("BuildTypeDetail", false);
      panelEnable(true);
      return;
    }

    // For action 3, button 2 confirms the delete and button 1 returns to this panel.
    if (action == 3) {
      if (button == 2) {
        omApplet.msgbox.visible = false;
        Delete();
      }
      else if (button == 1) {
        omApplet.msgbox.visible = false;
        omApplet.showPanel("BuildTypeDetail", false);
      }
      return;
    }

    if (type == 1) {
      // Result of the build type rename warning.
      if (action == 13) {
        if (button == 3 || button == 1) {
          omApplet.msgbox.visible = false;
          // Buttons 1 and 3 drop the pending tree edit; button 2 keeps it.
          btTree.cancelEditing();
          alreadyWarned = false;
          MessageBox = false;
          omApplet.showPanel("BuildTypeDetail", false);
          return;
        }
        else if (button == 2) {
          // MessageBox is cleared before the editor is stopped, because InPlaceEditDone does
          // nothing while it is true. alreadyWarned is true only across the stop, so
          // InPlaceEditBuildTypeDone skips the warning if the stop leads there.
          omApplet.msgbox.visible = false;
          alreadyWarned = true;
          MessageBox = false;
          // Tell our cell editors to stop editing, since we know we want to
          // capture their current values.
          btTree.getCellEditor().stopCellEditing();
          alreadyWarned = false;
          omApplet.showPanel("BuildTypeDetail", false);
          return;
        }
      }

      // Button 1 leaves without saving. Action 7 goes on to the panel whose display was cancelled,
      // and action 6 goes back to the build type selection.
      if (button == 1) {
        omApplet.msgbox.visible = false;
        if (action == 7) {
          omApplet.showPanel(omApplet.getCancelledPanelName(), true);
        }
        else if (action == 6) {
          omApplet.showPanel("BuildTypeSelection", false);
        }
      }
      else if (button == 2) {
        // Button 2 saves first and leaves only when the edit checks pass. Otherwise EditCheck
        // shows the problem, selects the node at fault, and the panel stays.
        omApplet.msgbox.visible = true;
        if (EditCheck()) {
          Save();
          omApplet.msgbox.visible = false;
          if (action == 7) {
            omApplet.showPanel(omApplet.getCancelledPanelName(), true);
          }
          else if (action == 6) {
            BuildTypeSelection temp = (BuildTypeSelection) omApplet.getPanel("BuildTypeSelection");
            temp.SetInitialSelection("root|" + buildtype.getOperatingSystem() + "|" + buildtype.getName());
            omApplet.showPanel("BuildTypeSelection", wasSaved);
          }
        }
      }
    }
    // For type 2, button 1 stays on this panel and button 2 returns to the selection panel, which
    // reselects this build type.
    if (type == 2) {
      if (button == 1) {
        omApplet.msgbox.visible = false;
        omApplet.showPanel("BuildTypeDetail", false);
      }
      else if (button == 2) {
        omApplet.msgbox.visible = false;
        BuildTypeSelection temp = (BuildTypeSelection) omApplet.getPanel("BuildTypeSelection");
        temp.SetInitialSelection("root|" + buildtype.getOperatingSystem() + "|" + buildtype.getName());
        omApplet.showPanel("BuildTypeSelection", wasSaved);
      }
    }

  }

  public void CustomMessageBox(int action, String label, int type) {
  }

  public void Add() {
  }

  /**
   * Adds a blank row to the options table for a task, option group or rule, then starts editing
   * its name. A rule with available flags gets the combo box editor with its popup open;
   * everything else gets free text. Rules are given a different option type value than tasks and
   * groups.
   */
  public void AddOption() {
    if (!isOptionGroup(currentSelectedNode) && !isRule(currentSelectedNode) && !isBuildTask(currentSelectedNode)) {
      return;
    }

    Option o = new Option();
    // Add a blank entry
    o.setFlag("");
    o.setDescription("");

    if (isOptionGroup(currentSelectedNode) || isBuildTask(currentSelectedNode)) {
      o.setType(89);
    }
    else {
      o.setType(153);
    }
    optionsModel.addFlag(o);
    // Selects and scrolls to the new last row, so that editCellAt below edits it.
    optionsTBL.setRowSelectionInterval(optionsTBL.getRowCount() - 1, optionsTBL.getRowCount() - 1);
    optionsTBL.scrollRectToVisible(optionsTBL.getCellRect(optionsTBL.getRowCount() - 1, 0, true));
    int selectedRow = optionsTBL.getSelectedRow();

    optionsTBL.setAllowEdit(true);

    if (isRule(currentSelectedNode)) {

      // If available options exist, use the combobox editor, otherwise
      // the plain editor.
      if (AvailableOptionCB.getItemCount() > 0) {
        optionsTBL.setRowSelectionInterval(optionsTBL.getRowCount() - 1, optionsTBL.getRowCount() - 1);
        ToggleFlagCellEditor(COMBO_BOX);

      }
      else {
        ToggleFlagCellEditor(TEXT_FIELD);
      }
    }
    else {
      ToggleFlagCellEditor(TEXT_FIELD);
    }

    // Column 3 of the model holds the option name.
    optionsTBL.editCellAt(selectedRow, 3);

    // Open the available options list when its combobox is on screen.
    if (AvailableOptionCB.isShowing()) {
      AvailableOptionCB.showPopup();
      // Arms the available option handlers, so the next choice in the popup fills this new row.
      availableOptionCB_Active = true;
    }

    canUndo = true;
    omApplet.getButtonPanel().setListEnabled("back" + buttonStatus());
  }

  /**
   * Called after the user has selected an option to add on the second combobox.
   */
  public void AddOption(Option option, Object available_option) {
    if (available_option == null || !isRule(currentSelectedNode)) {
      return;
    }

    // A chosen compiler flag fills the row's flag and short description. The editor then switches
    // to free text, so the name can still be changed.
    if (available_option instanceof com.elvilix.generated.CompilerFlag) {
      CompilerFlag o = (CompilerFlag) available_option;
      option.setFlag(o.getFlag());
      option.setDescription(o.getShortDesc());
      option.setType(153);
      ToggleFlagCellEditor(TEXT_FIELD);
    }
    else if (available_option instanceof java.lang.String) {
      ToggleFlagCellEditor(TEXT_FIELD);
    }

    optionsTBL.setRowSelectionInterval(optionsTBL.getRowCount() - 1, optionsTBL.getRowCount() - 1);
    optionsTBL.scrollRectToVisible(optionsTBL.getCellRect(optionsTBL.getRowCount() - 1, 0, true));
    int selectedRow = optionsTBL.getSelectedRow();

    optionsTBL.setAllowEdit(true);
    // If the name cell still shows the custom entry text, it is cleared so the user starts from an
    // empty name.
    if (((String) optionsModel.getValueAt(selectedRow, 3)).compareTo("-- Define Custom --") == 0) {
      optionsModel.setValueAt("", selectedRow, 3);

    }
    optionsTBL.editCellAt(selectedRow, 3);

    canUndo = true;
    omApplet.getButtonPanel().setListEnabled("back" + buttonStatus());
  }

  /**
   * Add a rule, at the rule level.
   */
  public void AddRule() {
    // Runs only when the selected node is an <Add Rule> placeholder. The new rule is inserted
    // directly after that placeholder.
    if (currentSelectedNode == null || !isAddRuleMessage(currentSelectedNode)) {
      return;
    }

    // loadingData is raised around the tab switch, so handlers that test it do not treat the
    // switch as an edit.
    loadingData = true;
    rTabbedPane.setSelectedIndex(DETAIL);
    loadingData = false;

    Rule rule = new Rule();
    // A new rule takes the build type's operating system as its makefile, as RuleDetailFromGUI
    // also does whenever rule details are written back.
    rule.setMakefile(getBuildType(btNode).getOperatingSystem());

    // Add Default option group for this rule, rules must have option groups.
    OptionGroup newGroup = new OptionGroup();
    newGroup.setGroupName("Rule Options");
    newGroup.setType(2);
    rule.setOptionGroup(newGroup);

    // The rule container receives the parent task's option groups, so the conflict checks and the
    // View with list can see them.
    BuildTaskContainer parentBuildTaskContainer = getBuildTaskContainer(currentSelectedNode);
    String parentBuildTaskName = parentBuildTaskContainer.getBuildTask().getName();

    rule.setParentBuildTask(parentBuildTaskName);
    RuleContainer container = new RuleContainer(rule, parentBuildTaskContainer.getOptionGroups());

    DefaultMutableTreeNode newNode = btTree
        .addNodeAfter(
            "root|" + getBuildType(btNode).getName() + "|" + parentBuildTaskName + "|" + "Rules", container.getName(),
            container, currentSelectedNode);
    // Selecting with loading false lets the selection listener save the previous node's details
    // and then show the new, empty rule.
    SelectNode(newNode, false);

    btTree.setEnabled(true);

    canUndo = true;
    omApplet.getButtonPanel().setListEnabled("back" + buttonStatus());
  }

  /**
   * Copies the node selected in the import tree into the build type tree at
   * the selected position.
   */
  public void AddFromExisting() {
    DefaultMutableTreeNode buildTypeNode = (DefaultMutableTreeNode) btTree.getLastSelectedPathComponent();
    DefaultMutableTreeNode importNode = (DefaultMutableTreeNode) importTree.getLastSelectedPathComponent();

    if (buildTypeNode == null || importNode == null) {
      return;
    }

    Object topNode = null;
    String nodePath = "";
    Rule newRule = null;

    DefaultMutableTreeNode nodeToAddBehind = null;
    // Build task onto a build type or build task level.
    if (isImportBuildTask(importNode) && (isBuildType(buildTypeNode) || isBuildTask(buildTypeNode) || isAddTaskMessage(buildTypeNode))) {
      // Case 1: an imported build task goes under the build type. The target may be the build type
      // itself, one of its tasks or the <Add Build Task> placeholder. The container gets the
      // imported build type's rules for that task name.
      if (isBuildType(buildTypeNode)) {
        nodeToAddBehind = buildTypeNode;
      }
      else {
        nodeToAddBehind = (DefaultMutableTreeNode) buildTypeNode.getParent();
      }
      // Format "root|{BuildType}"
      nodePath = getBuildType(buildTypeNode).getName();

      String selectedName = getImportBuildTask(importNode).getName();
      BuildTaskContainer newBTContainer = new BuildTaskContainer(getImportBuildTask(importNode), getImportBuildType(importNode)
          .getRules(selectedName));
      newBTContainer.setDefaultOptionGroup(newBTContainer.getBuildTask().getDefaultOptionGroup());
      topNode = newBTContainer;
    }
    else if (isImportRule(importNode) && (isBuildTask(buildTypeNode) || isRuleLabel(buildTypeNode) || isRule(buildTypeNode) || isAddRuleMessage(buildTypeNode))) {
      // Case 2: an imported rule goes under the target task's Rules label, and its parent task
      // name is changed to that task.
      if (isBuildTask(buildTypeNode)) {
        nodeToAddBehind = getRulesNode(buildTypeNode);

      }
      else {
        nodeToAddBehind = getRulesNode(buildTypeNode);
      }
      newRule = getImportRule(importNode);
      newRule.setParentBuildTask(getBuildTaskName(buildTypeNode));

      // Format "root|{BuildType}|{BuildTask}|Rules"
      nodePath = getBuildType(buildTypeNode).getName() + "|" + getBuildTaskName(buildTypeNode) + "|Rules";
      OptionGroup[] parentOptionGroups = getBuildTaskContainer(buildTypeNode).getOptionGroups();
      RuleContainer ruleContainer = new RuleContainer(newRule, parentOptionGroups);
      topNode = ruleContainer;

    }
    else if (isImportOptionGroup(importNode) && (isBuildTask(buildTypeNode) || isOptionGroupLabel(buildTypeNode) || isAddOptionGroupMessage(buildTypeNode))) {
      // Case 3: an imported option group goes under the target task's Option Groups label.
      if (isBuildTask(buildTypeNode)) {
        nodeToAddBehind = getOptionGroupsNode(buildTypeNode);
      }
      else {
        nodeToAddBehind = getOptionGroupsNode(buildTypeNode);
      }
      // Format "root|{BuildType}|{BuildTask}|Option Groups"
      nodePath = getBuildType(buildTypeNode).getName() + "|" + getBuildTaskName(buildTypeNode) + "|Option Groups";
      topNode = new OptionGroupContainer(getImportOptionGroup(importNode));
    }
    else {
      return;
    }

    // Insert after the leading leaf children of the target node.
    DefaultMutableTreeNode beforeNode = nodeToAddBehind;
    // Example: under a Rules label holding <Add Rule>, r1 and r2, all of them leaves, a new rule
    // goes after r2. Under the build type, <Add Build Task> is a leaf but the first task has
    // children, so a new task goes right after the placeholder.
    int childCount = nodeToAddBehind.getChildCount();
    if (childCount > 0) {
      for (int i = 0; i < childCount; i++) {
        if (nodeToAddBehind.getChildAt(i).getChildCount() > 0) {
          break;
        }
        beforeNode = (DefaultMutableTreeNode) nodeToAddBehind.getChildAt(i);
      }
    }

    DefaultMutableTreeNode newNode = btTree.addNodeAfter("root|" + nodePath, topNode.toString(), topNode, beforeNode);
    if (newNode != null) {
      if (isImportBuildTask(importNode)) {
        // Add the label nodes, then copy the option groups and rules of the
        // imported build task.
        AddBuildTaskNodeLabels(newNode);

        // The import tree puts a task's Option Groups label first and its Rules label second, as
        // ImportBuildTasksToGUI adds them.
        DefaultMutableTreeNode importSubNode = (DefaultMutableTreeNode) importNode.getChildAt(0);

        if (importSubNode != null && isOptionGroupLabel(importSubNode)) {
          int importSubChildCount = importSubNode.getChildCount();

          if (importSubChildCount > 0) {
            for (int i = 0; i < importSubChildCount; i++) {
              DefaultMutableTreeNode opGroupNode = (DefaultMutableTreeNode) importSubNode.getChildAt(i);
              if (opGroupNode != null && (isImportRule(opGroupNode) || isImportOptionGroup(opGroupNode))) {
                AddFromExisting(newNode, opGroupNode);
              }
            }
          }
        }

        importSubNode = (DefaultMutableTreeNode) importNode.getChildAt(1);
        if (importSubNode != null && isRuleLabel(importSubNode)) {
          int importSubChildCount = importSubNode.getChildCount();

          if (importSubChildCount > 0) {
            for (int i = 0; i < importSubChildCount; i++) {
              DefaultMutableTreeNode ruleNode = (DefaultMutableTreeNode) importSubNode.getChildAt(i);
              if (ruleNode != null && (isImportRule(ruleNode) || isImportOptionGroup(ruleNode))) {
                AddFromExisting(newNode, ruleNode);
              }
            }
          }
        }
      }

      // Each copied child selects itself in turn, so the new task is selected again at the end.
      SelectNode(newNode, false);
      canUndo = true;
    }

    btTree.setEnabled(true);

    omApplet.getButtonPanel().setListEnabled("back" + buttonStatus());
  }

  /**
   * Copies one import node into the build type tree below buildTypeNode, and is used for the
   * children of an imported task. Unlike the one-argument form, it accepts no placeholder as
   * target and gives the task container this build type's rules. It also sets an imported rule's
   * makefile to this build type's operating system.
   */
  public void AddFromExisting(DefaultMutableTreeNode buildTypeNode, DefaultMutableTreeNode importNode) {
    if (buildTypeNode == null || importNode == null) {
      return;
    }

    Object topNode = null;
    String nodePath = "";
    Rule newRule = null;
    DefaultMutableTreeNode nodeToAddBehind = null;

    BuildType myBuildType = getBuildType(buildTypeNode);

    // Import Build Tasks work back to BuildType or BuildTask levels
    if (isImportBuildTask(importNode) && (isBuildType(buildTypeNode) || isBuildTask(buildTypeNode))) {
      if (isBuildType(buildTypeNode)) {
        nodeToAddBehind = buildTypeNode;
      }
      else {
        nodeToAddBehind = (DefaultMutableTreeNode) buildTypeNode.getParent();
      }

      nodePath = myBuildType.getName();

      BuildTask importTask = getImportBuildTask(importNode);

      BuildTaskContainer newBTContainer = new BuildTaskContainer(importTask, getBuildType(buildTypeNode).getRules());
      newBTContainer.setDefaultOptionGroup(importTask.getDefaultOptionGroup());
      topNode = newBTContainer;
    }
    else if (isImportRule(importNode) && (isBuildTask(buildTypeNode) || isRuleLabel(buildTypeNode) || isRule(buildTypeNode))) {
      if (isBuildTask(buildTypeNode)) {
        nodeToAddBehind = getRulesNode(buildTypeNode);
      }
      else {
        nodeToAddBehind = getRulesNode(buildTypeNode);
      }
      newRule = getImportRule(importNode);
      newRule.setParentBuildTask(getBuildTaskName(buildTypeNode));
      newRule.setMakefile(myBuildType.getOperatingSystem());

      // Format "root|{BuildType}|{BuildTask}|Rules"
      nodePath = myBuildType.getName() + "|" + getBuildTaskName(buildTypeNode) + "|Rules";
      OptionGroup[] parentOptionGroups = getBuildTaskContainer(buildTypeNode).getOptionGroups();
      RuleContainer ruleContainer = new RuleContainer(newRule, parentOptionGroups);
      topNode = ruleContainer;

    }
    else if (isImportOptionGroup(importNode) && (isBuildTask(buildTypeNode) || isOptionGroupLabel(buildTypeNode))) {
      if (isBuildTask(buildTypeNode)) {
        nodeToAddBehind = getOptionGroupsNode(buildTypeNode);
      }
      else {
        nodeToAddBehind = getOptionGroupsNode(buildTypeNode);
      }
      // Format "root|{BuildType}|{BuildTask}|Option Groups"
      nodePath = myBuildType.getName() + "|" + getBuildTaskName(buildTypeNode) + "|Option Groups";
      topNode = new OptionGroupContainer(getImportOptionGroup(importNode));
    }
    else {
      return;
    }

    // Insert after the leading leaf children of the target node.
    DefaultMutableTreeNode beforeNode = nodeToAddBehind;
    int childCount = nodeToAddBehind.getChildCount();
    if (childCount > 0) {
      for (int i = 0; i < childCount; i++) {
        if (nodeToAddBehind.getChildAt(i).getChildCount() > 0) {
          break;
        }
        beforeNode = (DefaultMutableTreeNode) nodeToAddBehind.getChildAt(i);
      }
    }

    DefaultMutableTreeNode newNode = btTree.addNodeAfter("root|" + nodePath, topNode.toString(), topNode, beforeNode);
    if (newNode != null) {
      SelectNode(newNode, false);
      canUndo = true;
    }
    btTree.setEnabled(true);

    omApplet.getButtonPanel().setListEnabled("back" + buttonStatus());
  }

  /**
   * Shows the options of the parent build task's option group with the given
   * name for the selected rule.
   */
  public void AddInheritedOptions(String groupName) {

    // No group selected: remove the inherited options.
    if (groupName == null || groupName.compareTo("None") == 0) {
      // None, or no choice at all, means no inherited rows should be shown.
      RemoveInheritedOptions();
      return;
    }

    if (currentSelectedNode == null || !isRule(currentSelectedNode)) {
      return;
    }

    // The parent group list starts with the task's default group, so Build Task Options can be
    // viewed too. Each group with the chosen name is shown, but every call first removes the
    // inherited rows shown before, so only the last match stays.
    OptionGroup[] parentOGroups = getOptionGroupsFromBuildTask(getBuildTaskNode(currentSelectedNode));

    if (parentOGroups == null) {
      return;
    }

    for (int i = 0; i < parentOGroups.length; i++) {
      if (parentOGroups[i].getGroupName().compareTo(groupName) == 0) {
        InheritedOptionsToGUI(parentOGroups[i]);
      }
    }
  }

  /**
   * Adds the Option Groups label with its placeholder, then the Rules label with its placeholder.
   * The order matters: getOptionGroupsFromBuildTask reads the task's first child and
   * getRulesFromBuildTask its second.
   */
  public void AddBuildTaskNodeLabels(DefaultMutableTreeNode currentNode) {
    if (currentNode == null || !isBuildTask(currentNode)) {
      return;
    }

    String nodePath = getBuildType(currentNode).getName();

    // Labels for Option Groups and Rules
    btTree.addNode("root|" + nodePath + "|" + getBuildTaskName(currentNode), "Option Groups", new String("Option Groups"));

    btTree.addNode("root|" + nodePath + "|" + getBuildTaskName(currentNode) + "|" + "Option Groups", "<Add Option Group>",
        new String("<Add Option Group>"));

    btTree.addNode("root|" + nodePath + "|" + getBuildTaskName(currentNode), "Rules", new String("Rules"));

    btTree.addNode("root|" + nodePath + "|" + getBuildTaskName(currentNode) + "|" + "Rules", "<Add Rule>", new String("<Add Rule>"));
    btTree.setEnabled(true);
  }

  /**
   * Starts renaming the tree's current selection in place.
   */
  public void Edit() {
    Edit((DefaultMutableTreeNode) btTree.getLastSelectedPathComponent());
  }

	/**
	 * Carries what a failed edit check should show and which tree node to select. The detailed
	 * constructor sets exCode to -1. The short one marks the failure as UNSPECIFIED, points at the
	 * build type node and leaves the title null, and callers then print its stack trace.
	 */
	static class EditCheckException extends Exception {
		String exMessage;
		String exTitle;
		DefaultMutableTreeNode exNode;
		int exCode;

		public static final int UNSPECIFIED = 0;

		public EditCheckException(BuildTypeDetail detail,
								  String title,
								  String exMessage,
								  DefaultMutableTreeNode node) {
			super(exMessage);
			this.exTitle=title;
			this.exMessage=exMessage;
			this.exNode=node;
			exCode = -1;
		}

		public EditCheckException(BuildTypeDetail detail) {
			exCode = UNSPECIFIED;
			this.exMessage = "An unspecified error occurred while performing an edit check.";
			this.exNode = detail.btNode;
		}

		/**
		 * Returns the message stored in this class, which the short constructor sets even though
		 * it passes nothing to the superclass.
		 */
		public String getMessage() {
			return exMessage;
		}

		public String getTitle() {
			return exTitle;
		}

		public DefaultMutableTreeNode getNode() {
			return this.exNode;
		}

		public int getExCode(){
			return this.exCode;
		}

	}

	void Edit(DefaultMutableTreeNode selectNode) {

		if (selectNode == null) {
	     		return;
		}

		// Only option groups, build tasks, the build type and their two placeholders can be
		// renamed, the same set CanInPlaceEdit accepts. The new text arrives later in
		// InPlaceEditDone.
		if (isAddOptionGroupMessage(selectNode) || isOptionGroup(selectNode)
			|| isAddTaskMessage(selectNode)  || isBuildTask(selectNode)
			|| isBuildType(selectNode)) {
			TreePath editPath = new TreePath(dtModel.getPathToRoot(selectNode));
			btTree.startEditingAtPath(editPath);
			omApplet.getButtonPanel().setListEnabled("back"+buttonStatus());
		}

	}

	/**
	 * Leaves the panel. It first asks to save when the tree differs from the stored build type, or
	 * when a copy has not been saved yet. The answer is handled in MessageBox, under action 7 when
	 * a menu choice is pending and 6 otherwise. A read-only panel leaves at once.
	 */
	public void Back() {
		if (canWrite) {
			// Building with checks also writes the visible details into the tree first, so the
			// comparison includes them.
			try {
				//Create object using current values
				BuildType current = BuildTypeFromGUIwithEditCheck();
				//If the new object isn't the same as the one in memory then
				//prompt the user to save first
				if (
				//Items are NOT equal
				!equalsBuildTypes(this.buildtype, current)
				//OR items are equal but op is copy and not yet saved
				|| (omApplet.initAction.compareToIgnoreCase("COPY") == 0
				&& !this.wasSaved)) {
					if (omApplet.isMenuClicked()) {
						// The menu's panel change is cancelled until the user answers. MessageBox
						// then continues to the cancelled panel.
						omApplet.cancelShowPanel();
						omApplet.getMessageBox().createMsgBox(this, "Save Build Type",
							"Would you like to save the Build Type?",
							7);
						return;
					} else {
						omApplet.getMessageBox().createMsgBox(this, "Save Build Type",
							"Would you like to save the Build Type?",
							6);
					}
					return;
				}
			} catch (Exception e) {
				// A failed check offers to leave without saving. Any other exception is reported
				// as a communication error.
				if (e instanceof EditCheckException) {
					if (((EditCheckException)e).getExCode() == EditCheckException.UNSPECIFIED) {
						e.printStackTrace();
					}

					omApplet.getMessageBox().createMsgBox(this,
						((EditCheckException)e).getTitle(),
						"The Build Type did not pass validation due to the following error: "
						+ ((EditCheckException)e).getMessage()
						+ "\n\nDo you wish to go back without saving your work?",
						Action, 2, 2);
				} else {
					omApplet.getMessageBox().createMsgBox(this,
						"Communication Error",
						"An error occurred while attempting to retrieve the Build Type "
						+ "information from the Web Client. "+e.getMessage(),
						Action, 4, 2);
					e.printStackTrace();
				}

				return;
			}
		}

		//Prepares BuildTypeSelection's tree for new pathing
		BuildTypeSelection btPanel =(BuildTypeSelection) omApplet.getPanel(
			"BuildTypeSelection");
		//Only root, OS, & name will be set
		btPanel.SetInitialSelection("root|"
			+ buildtype.getOperatingSystem()
			+ "|" + buildtype.getName());

		//Show panel and pass whether or not the changes were saved.
		omApplet.showPanel("BuildTypeSelection",
			this.wasSaved);
	}

	/**
	 * Reloads the tree from the stored build type. BuildTypeToGUI works on deep copies, so edits
	 * made since the last save or load never reached buildtype and are discarded.
	 */
	public void Undo() {
		//Sets contents in GUI based on contents of the Build Type
		BuildTypeToGUI(buildtype);
		canUndo = false;
		omApplet.getButtonPanel().setListEnabled("back"+buttonStatus());
	}

	/**
	 * Checks the tree and saves it when it differs from the stored build type or is an unsaved
	 * copy. The initial action picks the server call: COPY and ADD add; EDIT saves under the same
	 * name, or renames when the name changed. Afterwards buildtype holds a deep copy of what was
	 * sent, and later comparisons start from that copy.
	 */
	public void Save() {
		BuildType newBuildType;
		startWaitMode("Saving...");
		//Creates object of type BuildType using current values
		try {
			newBuildType = BuildTypeFromGUIwithEditCheck();
		} catch (EditCheckException ve) {
			// On a failed check the detail tab is shown and the failing node selected. With
			// loading false, the selection listener handles this like a user selection.
			rTabbedPane.setSelectedIndex(DETAIL);
			SelectNode(ve.getNode(), false);
			if (ve.getExCode() == EditCheckException.UNSPECIFIED) {
				ve.printStackTrace();
			}

			omApplet.getMessageBox().createMsgBox(this, ve.getTitle(),
				ve.getMessage(), Action, 4, 2);
			omApplet.getButtonPanel().setListEnabled("back"+buttonStatus());
			endWaitMode("Save Aborted");
			return;
	    }

		//If the new object isn't the same as the one in memory then
		//do the actual save operation and replace the one in memory
		if (!equalsBuildTypes(buildtype,newBuildType)
		|| (omApplet.getInitAction().compareToIgnoreCase("COPY") == 0
		&& !this.wasSaved)) {
			try {
				if (omApplet.getInitAction().compareToIgnoreCase("COPY") == 0
					|| omApplet.getInitAction().compareToIgnoreCase("ADD") == 0) {
					omServerInterface.add(newBuildType);
				} else if (omApplet.getInitAction().compareToIgnoreCase("EDIT") == 0) {
					String oldName = buildtype.getName();
					String newName = newBuildType.getName();

					if (oldName.compareTo(newName) == 0) {
						omServerInterface.save(newBuildType);
					} else if (oldName.compareTo(newName) != 0) {
						omServerInterface.rename(oldName, newBuildType);
					}
				}
			} catch (Exception e) {
				System.err.println(e.getMessage());
				omApplet.getMessageBox().createMsgBox(this, "Communication Error",
					"A communication error has occured while attempting to contact the "
					+omApplet.omServerInterface.getLicensedProduct()+" Knowledge Base server."
					+e.getMessage(), 6, 4, 2);
			}

			// The stored copy is replaced by a deep copy, so later edits to the tree do not change
			// it.
			this.wasSaved = true;

			//Updates the stored Build Type with the saved values
			this.buildtype = newBuildType.deepCopy();
		}

		canUndo = false;
		omApplet.getButtonPanel().setListEnabled("back"+buttonStatus());
		endWaitMode("Save Complete");
	}

	/**
	 * Adds the given build type to the server without comparing or checking it, then treats it as
	 * saved.
	 */
	public void Save(BuildType newBuildType) {
		startWaitMode("Saving...");

			try {
					omServerInterface.add(newBuildType);
			} catch(Exception e) {
				System.err.println(e.getMessage());
				omApplet.getMessageBox().createMsgBox(this, "Communication Error",
					"A communication error has occured while attempting to contact the "
					+omApplet.omServerInterface.getLicensedProduct()+" Knowledge Base server."
					+e.getMessage(), 6, 4, 2);
		 	}

			this.wasSaved = true;

			//Updates the stored Build Type with the saved values
			this.buildtype = newBuildType.deepCopy();

		this.canUndo = false;
		omApplet.getButtonPanel().setListEnabled("back"+buttonStatus());
		endWaitMode("Save Complete");
	}

	public void Copy() {
	}

	/**
	 * Removes the selected option group, rule or task node, together with its key in the tree's
	 * node table. Keys start with root, whose text is root, so deleting task Compile of type
	 * MyType removes root|MyType|Compile. Deleting a rule whose target extension is the chosen
	 * final target resets that choice to UNDEFINED.
	 */
	public void Delete(){
		// Gets the currently selected node in the tree
		DefaultMutableTreeNode node =
			(DefaultMutableTreeNode)btTree.getLastSelectedPathComponent();
	  	if (node == null
		    || (!isOptionGroup(node)
			    && !isRule(node)
			    && !isBuildTask(node))) {
			return;
		}

	  	// Check for a next sibling Node (or, if null, the parent
	  	// of the deleted node) so the new selection can be properly
	  	// set in the tree at the end of the method
		DefaultMutableTreeNode nextNode = null;
		// The next sibling, or else the parent, is read before the removal, so a node near the
		// deleted one can be selected afterwards.
		nextNode = (DefaultMutableTreeNode) node.getNextSibling();
		DefaultMutableTreeNode parentNode = null;
		parentNode = (DefaultMutableTreeNode) node.getParent();

		loadingData = true;
		if (isBuildTask(node)) {
			String parentBtName = getBuildType(node).getName();
			String taskName = getBuildTaskName(node);
			dtModel.removeNodeFromParent(node);
			btTree.nodesHT.remove(root				//deletes node from hashtable
				+"|"+parentBtName
				+"|"+taskName);
		} else if (isOptionGroup(node)) {
			String parentBtName = getBuildType(node).getName();
			String taskName = getBuildTaskName(node);
			String optionGroupName = getOptionGroupName(node);
			dtModel.removeNodeFromParent(node);
			btTree.nodesHT.remove(root				//deletes node from hashtable
				+"|"+parentBtName
				+"|"+taskName
				+"|"+"Option Groups"
				+"|"+optionGroupName);
		} else if (isRule(node)) {
			if (getRuleContainer(node).getRule().getTargetExt()
				.compareTo((String)FinalTargetCB.getSelectedItem()) == 0) {
				FinalTargetCB.setSelectedItem("UNDEFINED");
			}

			String parentBtName = getBuildType(node).getName();
			String taskName = getBuildTaskName(node);
			String ruleName = getRuleName(node);
			dtModel.removeNodeFromParent(node);
			btTree.nodesHT.remove(root				//deletes node from hashtable
				+"|"+parentBtName
				+"|"+taskName
				+"|"+"Rules"
				+"|"+ruleName);
		}

		// reload rebuilds the whole tree view, and SelectNode below expands the path to the new
		// selection again.
		dtModel.reload();
		loadingData = false;
		if (nextNode != null) {
			SelectNode(nextNode, false);
		} else if (parentNode != null){
			SelectNode(parentNode, false);
		}
		btTree.grabFocus();
		canUndo = true;
		omApplet.getButtonPanel().setListEnabled("back"+buttonStatus());
	}

	/**
	 * Removes the selected rows from the highest index down, so each removal leaves the lower
	 * indices valid. Example: with rows 1 and 3 selected, row 3 goes first, and row 1 is still at
	 * index 1.
	 */
	public void DeleteOption() {
		int[] sRows = optionsTBL.getSelectedRows();
		if (sRows == null || sRows.length <= 0) {
			return;
		}
		for (int l=sRows.length-1; l >= 0; l--) {
			optionsModel.removeOption(sRows[l]);
			canUndo = true;
		}
		omApplet.getButtonPanel().setListEnabled("back"+buttonStatus());
	}

	/**
	 * Asks for confirmation with action code 3, and MessageBox calls Delete when button 2 is
	 * pressed. A rule that produces the chosen final target extension gets a stronger warning.
	 */
	public void DeleteMsg(){
		DefaultMutableTreeNode lastNode =
			(DefaultMutableTreeNode)btTree.getLastSelectedPathComponent();

		if (lastNode == null) {
			return;
		}

		if (isRule(lastNode)) {
			String deleteRuleMessage = "Are you sure you want to delete the " +
				"selected Rule from the Build Type?";
			if (getRuleContainer(lastNode).getRule().getTargetExt()
				.compareTo((String) FinalTargetCB.getSelectedItem()) == 0) {
				deleteRuleMessage = "The selected rule matches the Build Type's final target" +
					" extension. Are you sure you want to delete the selected Rule from the" +
					" Build Type?";
			}

			omApplet.getMessageBox().createMsgBox(this, "Delete Warning",
				deleteRuleMessage, 3, 2, 2);
		} else if (isBuildTask(lastNode)) {
			omApplet.getMessageBox().createMsgBox(this, "Delete Warning",
			"Are you sure you want to delete the selected Build Task from the Build Type?",
			3, 2, 2);
		} else if (isOptionGroup(lastNode)) {
			omApplet.getMessageBox().createMsgBox(this, "Delete Warning",
			"Are you sure you want to delete the selected Option Group from the Build Type?",
			3, 2, 2);
		} else {
			omApplet.getMessageBox().createMsgBox(this, "Delete Warning",
			"Are you sure you want to delete the selected node on the Build Type tree?",
			3, 2, 2);
		}
	}

	// GUI setup methods
	//Sets BuildType
	public void setBuildType(BuildType newBuildType, boolean canWrite) {
		// With no node label to select, the loader starts on the build type node.
		setBuildType(newBuildType, canWrite, "");
	}

	// Sets BuildType and select node
	public void setBuildType(BuildType newBuildType,
		boolean canWrite, String nodeName){
		//Set global variables
		this.buildtype = newBuildType;
		// Resets the state left by the previous build type. panelStart later builds the tree from
		// buildtype, so this must be called before the panel is shown.
		this.canWrite = canWrite;
		this.wasSaved = false;
		this.showFinalTargetExtWarning = false;
		this.populatedImportTree = false;
		// A copy is unsaved from the start, so save and undo are offered at once.
		if (omApplet.initAction.compareToIgnoreCase("COPY") == 0){
			canUndo = true;
		} else {
			canUndo = false;
		}

		this.selectNodeLabel = "";
		if (nodeName.compareTo("") != 0) {
			this.selectNodeLabel = nodeName;
		}

		// A fresh flag cache per build type; the background loader fills this same table.
		this.compilerFlagHash = new OMHashtable();

		// Hides every detail widget until a node is loaded.
		setDetailGUI(NULL);
	}

	//**************************************************************************
	public Vector getSortedBTContainers(BuildType bt, BuildTask[] btk,
		Rule[] srcArray) {

		// Orders the rules with sortRules and turns them into task containers, adding one each
		// time the parent task differs from the previous rule's. Example: sorted parents A, A, B,
		// A give containers A, B, A. Returns null when the final target extension is null or
		// sortRules gives null. btk must be non-empty, because its first task seeds the search.
		Vector containerVector = null;
		Vector returnVector = null;
		Rule[] ruleArray = null;

		//Get sorted rule vector
		if (bt.getFinalTargetExt() == null) return containerVector;
		returnVector = sortRules(srcArray, bt.getFinalTargetExt());

		// Populate containers
		if (returnVector != null && btk != null) {
			containerVector = new Vector();

			BuildTask task = btk[0];
			String lastTask = "";

			for (int i = 0; i < returnVector.size(); i++) {
				Rule r = (Rule)returnVector.elementAt(i);
				if (lastTask.compareTo(r.getParentBuildTask()) == 0) continue;
				if (task.getName().compareTo(r.getParentBuildTask()) != 0) {
					//Find the parent Build Task in the task array
					boolean gotTask = false;
					for (int j = 0; !gotTask && j < btk.length; j++) {
						if (btk[j].getName().compareTo(
						r.getParentBuildTask()) == 0) {
							gotTask = true;
							task = btk[j];
						}
					}
				}

				ruleArray = bt.getRules(task.getName());
				containerVector.addElement(new BuildTaskContainer(task, ruleArray));
				lastTask = task.getName();
			}
		}

		return containerVector;
	}

	//**************************************************************************
	/**
	* Sorts an array of Rules using the source and target extensions.
	*
	* @param ruleArray The array of Rules to be sorted.
	* @param finalTargetExt The final target extension of the Build Type containing
	*        the Rules.
	* @return A vector of the sorted Rules
	*/

	public Vector sortRules(Rule[] ruleArray, String finalTargetExt) {
		if (ruleArray == null || finalTargetExt == null) return null;
		Vector mainVector = new Vector(Arrays.asList(ruleArray));
		Vector rVector = new Vector();
		String extStr = finalTargetExt;
		// An empty final target extension is matched against .noext.
		if (extStr.compareTo("") == 0) {
			extStr = ".noext";
		}

		//Finds index of rule that matches the final target extension.
		Rule rule = null;
		for (int i = 0; i < mainVector.size(); i++) {
			rule = (Rule)mainVector.elementAt(i);
			if (rule.getTargetExt().compareTo(extStr) == 0) {
				break;
			}
		}

		//Add rule matching the final target extension to rVector and remove it
		//from the source array vector
		rVector.addElement(rule);
		mainVector.removeElement(rule);

		//Recursive analysis of the rule relationship. Adds Rules to rVector.
		return recurseRules(mainVector, rVector);
	}

	//**************************************************************************
	public Vector recurseRules(Vector mainVector, Vector rVector) {
		if (mainVector == null || rVector == null) return null;

		Rule testRule;
		boolean ruleAdded;
		int sourceVectorLength = rVector.size();

		int j = 0;
		while (mainVector.size() > 0 && j < sourceVectorLength) {
			ruleAdded = false;
			//current Rule is retrieved
			testRule = (Rule) rVector.elementAt(j);
			// Source extensions are one space-separated string, so the default StringTokenizer
			// splits them.
			StringTokenizer st = new StringTokenizer(testRule.getSourceExts());

			//for all the extensions in source extensions
			String ext = "";

			outerLoop:
			while (st.hasMoreTokens() && mainVector.size() > 0) {
				ext = st.nextToken();

				int vectorSize = mainVector.size();
				for (int i = 0; i < vectorSize && mainVector.size() > 0; i++) {
					//now retrieve a source rule
					Rule sourceRule = (Rule) mainVector.elementAt(i);
					String sourceTargetExt = sourceRule.getTargetExt();

					if (sourceTargetExt.compareTo(ext) == 0) {
						mainVector.remove(sourceRule);
						//if another remaining rule uses the removed rule's target
						//extension as a source, move the removed rule to the end
						int removedVectorSize = mainVector.size();
						boolean sourceRuleHasMatch = false;

						for(int n = 0; n < removedVectorSize && mainVector.size() > 0;n++) {
							Rule currSourceRule = (Rule) mainVector.elementAt(n);
							StringTokenizer st2 = new StringTokenizer(currSourceRule.getSourceExts());

							while (st2.hasMoreTokens() && !sourceRuleHasMatch) {
								String extn = st2.nextToken();
								if (extn.compareTo(sourceTargetExt) == 0) {
									mainVector.addElement(sourceRule);
									sourceRuleHasMatch = true;
									break;
								}
							}
						}

						if (sourceRuleHasMatch) {
							break outerLoop;
						}

						//add sourceRule to RV only if no remaining rule depends on it
						//and the vector is not yet exhausted
						if (mainVector.size() <= 0) {
							continue;
						}
						rVector.addElement(sourceRule);
						ruleAdded = true;
						break outerLoop;
					} //ends inner if
				} //ends for i
 			} //ends outer while loop

			if (mainVector.size() > 0 && !ruleAdded) {
				//adds the first remaining rule because it has no resolved
				//dependency link yet
 				rVector.addElement(
					mainVector.elementAt(0));
				mainVector.removeElementAt(0);
			}

			// Re-reading the size lets the loop reach rules appended during this pass.
			sourceVectorLength = rVector.size();
			j++;
		} //ends while outer loop

		return rVector;
	}

	//**************************************************************************
	public void LoadCommandScripts() {
		// Fills the command script combo box, from the applet's cached list when it has one and
		// otherwise from the server's compiler linker names. loadingData is raised so the item
		// events this causes are ignored.
		loadingData = true;
		Vector scripts = null;
		if(omApplet.getCommandScripts() == null ||
				omApplet.getCommandScripts().size()<=0){
			try {
				CompilerLinkerManager clm = new
							CompilerLinkerManager();
				clm.setAddress(omApplet.getKBAddress());
				String []compileLinker = clm.getCompilerLinkers();
				CommandScriptToExecuteCB.removeAllItems();
				if(compileLinker != null){
					for(int i = 0; i < compileLinker.length; i++) {
						CommandScriptToExecuteCB.addItem(compileLinker[i]);
					}
				}
			} catch(Exception ex) {
				System.out.println(ex.getMessage());
				omApplet.getMessageBox().createMsgBox(this, "Communication Error",
					"A communication error has occured while attempting to contact the "
					+omApplet.omServerInterface.getLicensedProduct()+" Knowledge Base server."
					+ex.getMessage(),
					6, 4, 2);
			}
		} else {
		   scripts = omApplet.getCommandScripts();

			for(int i = 0; i < scripts.size(); i++) {
				CommandScriptToExecuteCB.addItem(scripts.elementAt(i));
			}
		}

		loadingData = false;
	}

	//**************************************************************************
	public void LoadCompilerFlags() {
		// Starts a background thread that fetches the flags of every command script the rules use
		// and stores them in compilerFlagHash. Nothing starts when there is no build type or it
		// has no rules.
		if (buildtype == null) return;
		if (buildtype.getRules() == null
		|| buildtype.getRules().length <= 0) return;

		if (clm == null) {
			clm = new CompilerLinkerManager();
			clm.setAddress(omApplet.getKBAddress());
		}

		CompilerFlagsThread cft = new CompilerFlagsThread(this, buildtype, clm,
			compilerFlagHash);
		cft.start();
	}

	/**
	 * Shows the server's expiration message once per key. The key joins the edition, the current
	 * panel label and the product id, e.g. 2, then the label, then os1. A message whose code is 99
	 * is neither shown nor remembered, so it is asked for again next time.
	 */
	void CheckExpirationMsg(int edition, String productID, int displayBy) {
		String tstString = new Integer(edition).toString()
			+ omApplet.getCurrentPanelLabel() + productID;

		if (!omApplet.ExpirationMessages.contains(tstString)) {
			ServerInterfaceMessage smInt =
				omServerInterface.getExpirationMsg(productID, displayBy);
			if (smInt.getCode() != 99) {
				omApplet.getMessageBox().createMsgBox(this,
					smInt.getTitle(), smInt.getMessage(),
					6, 4, 2);
				omApplet.ExpirationMessages.add(tstString);
			}
		}
	}

	/**
	 * Runs the full edit check without saving and reports the result. On failure it shows the
	 * message and selects the failing node with loading on, so the selection listener neither
	 * saves nor reloads details. Building the checked type also writes the visible details into
	 * the tree.
	 */
	boolean EditCheck() {
		boolean isOK = false;

		try {
			BuildTypeFromGUIwithEditCheck();
			isOK = true;
		} catch (EditCheckException ve) {
			if (ve.getExCode() == EditCheckException.UNSPECIFIED) {
				ve.printStackTrace();
			}

			omApplet.getMessageBox().createMsgBox(this,
				ve.getTitle(), ve.getMessage(), Action,
				4, 2);

			//Mark data as loading while the failing node is selected
			this.loadingData = true;
			SelectNode(ve.getNode(), true);
			this.loadingData = false;
		}

		return isOK;
	}

	/**
	 * Throws when the assembled build type has no tasks, no rules, or no final target extension.
	 * Every failure points at the build type node.
	 */
	boolean EditCheckBuildType(BuildType buildType)
	throws EditCheckException {
		if (buildType.getBuildTasks() == null) {
			throw new EditCheckException(this, "No Defined Build Tasks",
				"There are currently no defined Build Tasks for this Build Type." +
				" Build Types require at least one Build Task in order to be saved.",
				this.btNode);
		} else if (buildType.getRules() == null) {
			throw new EditCheckException(this, "No Defined Rules",
				"There are currently no defined Rules for this Build Type." +
				" Build Types require at least one Rule in order to be saved.",
				this.btNode);
		}

		String fteStr = buildType.getFinalTargetExt();

		if (fteStr == null || fteStr.compareTo("") == 0) {
			throw new EditCheckException(this, "No Defined Final Target Extension",
				"The Final Target Extension has not been defined for the "
				+ buildType.getName() + " Build Type. Please select a Final"
				+ " Target Extension using the Final Target Extension combo-box"
				+ " prior to saving.", this.btNode);
		} else {
			return true;
		}

	}

	/**
	 * Same checks as EditCheckBuildType, applied to the build type held by a tree node. A node
	 * that is not a build type, or holds none, gives an unspecified failure.
	 */
	boolean EditCheckBuildTypeNode(DefaultMutableTreeNode aNode)
	throws EditCheckException {

	    if (!isBuildType(aNode)) throw new EditCheckException(this);

	    BuildType buildType = getBuildType(aNode);

	    if (buildType == null) throw new EditCheckException(this);

		if (buildType.getBuildTasks() == null) {
			throw new EditCheckException(this, "No Defined Build Tasks",
				"There are currently no defined Build Tasks for this Build Type." +
				" Build Types require at least one Build Task in order to be saved.",
				this.btNode);
		} else if (buildType.getRules() == null) {
			throw new EditCheckException(this, "No Defined Rules",
				"There are currently no defined Rules for this Build Type." +
				" Build Types require at least one Rule in order to be saved.",
				this.btNode);
		}

		String fteStr = buildType.getFinalTargetExt();

		if (fteStr == null || fteStr.compareTo("") == 0) {
			throw new EditCheckException(this, "No Defined Final Target Extension",
				"The Final Target Extension has not been defined for the "
				+ buildType.getName() + " Build Type. Please select a Final"
				+ " Target Extension using the Final Target Extension combo-box"
				+ " prior to saving.", this.btNode);
		} else {
			return true;
		}

	}

    /**
     * Message box form of the task check: first a restricted character in the name, then each
     * non-default option group through EditCheckOptionGroup. It returns false after the first
     * problem, whose message has already been shown.
     */
    boolean EditCheckBuildTask(BuildTask buildTask) {
        String retVal;

        retVal = CheckRestrictedChar(buildTask.getName());
        if (retVal.compareTo("") != 0) {
            omApplet.getMessageBox().createMsgBox(this, "Character Restriction",
                    retVal + " is a resticted character and cannot be included in a Build Task name. Please edit "
                    + buildTask.getName() + ".",
                    Action,
                    4,
                    2);
            return false;
        }

        OptionGroup[] optionGroups = buildTask.getOptionGroups();
        if (optionGroups != null && optionGroups.length > 0) {
            int i = 0;
            for (i = 0; i < optionGroups.length; i++) {
                if (optionGroups[i].getGroupName().compareTo("Build Task Options") != 0) // Focus on OG's other than the Default.
                {
                    if (!EditCheckOptionGroup(buildTask, optionGroups[i])) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
    /**
     * Checks the build task name for restricted characters
     * @param btNode
     * @throws BuildTypeDetail.EditCheckException
     */
    void EditCheckBuildTaskNode(DefaultMutableTreeNode btNode) throws EditCheckException {
        BuildTaskContainer btc;
        BuildTask buildTask;
        String retVal;

        if (btNode == null || !isBuildTask(btNode)) {
            throw new EditCheckException(this);
        }
        btc = getBuildTaskContainer(btNode);
        buildTask = btc.getBuildTask();

        retVal = CheckRestrictedChar(buildTask.getName());
        if (retVal.compareTo("") != 0) {
            String title = "Character Restriction";
            String message = retVal + " is a resticted character and cannot be included in a Build Task name. Please edit "
                    + buildTask.getName() + ".";
            throw new EditCheckException(this, title, message, btNode);
        }

        return;
    }
    /**
     * checks build task
     * @param btNode 
     * @throws BuildTypeDetail.EditCheckException
     */
    void EditCheckBuildTaskDetail(DefaultMutableTreeNode btNode) throws EditCheckException {
        BuildTask buildTask;
        String retVal;

        // Same name check as EditCheckBuildTaskNode, except that a node without a task container
        // is an unspecified failure. The name is read from the container, since the detail widgets
        // do not show it.
        if (btNode == null || !isBuildTask(btNode) || getBuildTaskContainer(btNode) == null) {
            throw new EditCheckException(this);
        }
        buildTask = getBuildTaskContainer(btNode).getBuildTask();

        retVal = CheckRestrictedChar(buildTask.getName());
        if (retVal.compareTo("") != 0) {
            String title = "Character Restriction";
            String message = retVal + " is a resticted character and cannot be included in a Build Task name. Please edit "
                    + buildTask.getName() + ".";
            throw new EditCheckException(this, title, message, btNode);
        }

        return;
    }

    /**
     * Message box form of the option group check against the parent task's default group. Returns
     * false when ValidateOptions finds a row with an empty name or a flag already defined in the
     * default group, and the message shown depends on which of the two it is.
     */
    boolean EditCheckOptionGroup(BuildTask parentBT, OptionGroup optionGroup) {
        if (parentBT == null || optionGroup == null) {
            return false;
        }

        // Check for User-defined Options and Conflicts
        Option[] options = optionGroup.getOptions();
        if (options != null && options.length > 0) {
            OptionGroup defaults = parentBT.getDefaultOptionGroup();

            if (defaults != null && defaults.getOptions() != null
                    && defaults.getOptions().length > 0) {
                Option destination;

                if ((destination = ValidateOptions(options, defaults.getOptions())) != null) {
                    if (destination.getFlag() != null && destination.getFlag().compareTo("") != 0) {
                        omApplet.getMessageBox().createMsgBox(this, "Option Conflict",
                                "The \"" + destination.getFlag() + "\" Option in the current Option Group, "
                                + optionGroup.getGroupName() + ", is already defined in the parent Build Task, "
                                + parentBT.getName() + ".  Option Groups cannot override Options defined at a Build Task level. Please remove or redefine the Option.",
                                Action, 4,
                                2);
                    } else {
                        omApplet.getMessageBox().createMsgBox(this, "Invalid Option",
                                "An Option in the current detail view has an empty Option name. Please enter a valid Option name or delete the row.",
                                2, 4, 2);
                    }
                    return false;
                }
            }
        }

        // If we're still here, everything checks out.
        return true;
    }

    /**
     * Throwing form for an option group node. It reads the group's stored options and compares
     * them with the default group of the task above it.
     */
    void EditCheckOptionGroupNode(DefaultMutableTreeNode ogNode) throws EditCheckException {

        if (!isOptionGroup(ogNode) || getOptionGroupContainer(ogNode) == null) {
            throw new EditCheckException(this);
        }

        OptionGroup optionGroup = getOptionGroupContainer(ogNode).getOptionGroup();

        // Check for User-defined Options and Conflicts
        Option[] options = optionGroup.getOptions();
        if (options != null && options.length > 0) {
            BuildTaskContainer btc = getBuildTaskContainer(ogNode);
            OptionGroup defaults = btc.getDefaultOptionGroup();

            if (defaults != null && defaults.getOptions() != null
                    && defaults.getOptions().length > 0) {
                Option destination;

                if ((destination = ValidateOptions(options, defaults.getOptions())) != null) {
                    String title = "";
                    String message = "";
                    if (destination.getFlag() != null && destination.getFlag().compareTo("") != 0) {
                        title = "Option Conflict";
                        message = "The \"" + destination.getFlag() + "\" Option in the current Option Group, "
                                + getOptionGroupName(ogNode) + ", is already defined in the parent Build Task, "
                                + btc.getBuildTask().getName() + ".  Option Groups cannot override Options defined at a Build Task level. Please remove or redefine the Option.";
                    } else {
                        title = "Invalid Option";
                        message = "An Option in the current detail view has an empty Option name. Please enter a valid Option name or delete the row.";
                    }
                    throw new EditCheckException(this, title, message, ogNode);
                }
            }
        }

        return;
    }

    /**
     * Like EditCheckOptionGroupNode, but reads the rows now in the options table. OptionsFromGUI
     * also removes inherited rows from the table while collecting them.
     */
    void EditCheckOptionGroupDetail(DefaultMutableTreeNode ogNode) throws EditCheckException {

        if (!isOptionGroup(ogNode)) {
            throw new EditCheckException(this);
        }

        // Check for User-defined Options and Conflicts
        Option[] options = OptionsFromGUI();
        if (options != null && options.length > 0) {
            BuildTaskContainer btc = getBuildTaskContainer(ogNode);
            if (btc == null) {
                throw new EditCheckException(this);
            }

            OptionGroup defaults = btc.getDefaultOptionGroup();

            if (defaults != null && defaults.getOptions() != null
                    && defaults.getOptions().length > 0) {
                Option destination;

                if ((destination = ValidateOptions(options, defaults.getOptions())) != null) {
                    String title = "";
                    String message = "";
                    if (destination.getFlag() != null && destination.getFlag().compareTo("") != 0) {
                        title = "Option Conflict";
                        message = "The \"" + destination.getFlag() + "\" Option in the current Option Group, "
                                + getOptionGroupName(ogNode) + ", is already defined in the parent Build Task, "
                                + btc.getBuildTask().getName() + ".  Option Groups cannot override Options defined at a Build Task level. Please remove or redefine the Option.";
                    } else {
                        title = "Invalid Option";
                        message = "An Option in the current detail view has an empty Option name. Please enter a valid Option name or delete the row.";
                    }
                    throw new EditCheckException(this, title, message, ogNode);
                }
            }
        }

        return;
    }

    /**
     * Checks the build type page. UNDEFINED is accepted only when it is the combo box's sole item.
     * Example: a build type without rules lists only UNDEFINED and passes; with one rule the list
     * has two items, so UNDEFINED fails.
     */
    void EditCheckBuildTypeDetail(DefaultMutableTreeNode btNode) throws EditCheckException {
        BuildType buildType;

        if (btNode == null || !isBuildType(btNode) || getBuildType(btNode) == null) {
            throw new EditCheckException(this);
        }
        buildType = getBuildType(btNode);
        if (((String) FinalTargetCB.getSelectedItem()).compareTo("UNDEFINED") == 0 && FinalTargetCB.getItemCount() > 1) {
            String title = "No Defined Final Target Extension";
            String message = "The Final Target Extension has not been defined for the " + buildType.getName() + " Build Type."
                    + " Please select a Final Target Extension using the Final Target Extension combo-box prior to saving.";
            throw new EditCheckException(this, title, message, this.btNode);
        }
        return;
    }

    /**
     * Builds one BuildTaskContainer per distinct parent task named by the rules, in order of first
     * appearance. Tasks without rules get no container. Example: rules whose parents are A, A, B,
     * A yield containers for A and B. Returns null when buildTasks is null. When rules is null, as
     * after the last rule was deleted, every task gets a container with no rules. Otherwise
     * buildTasks must be non-empty.
     */
    public Vector getUnsortedBuildTaskContainers(BuildType buildType, BuildTask[] buildTasks, Rule[] rules) {
        Vector didBuildCheck = new Vector();
        BuildTask myTask = null;
        String lastTaskName = ""; // To eliminate duplicate rule dependency checking.

        if (buildTasks == null) {
            return null;
        }

        Vector containers = new Vector();
        if (rules == null) {
            for (int i = 0; i < buildTasks.length; i++)
                containers.addElement(new BuildTaskContainer(buildTasks[i], null));
            return containers;
        }
        myTask = buildTasks[0];

        for (int i = 0; i < rules.length; i++) {
            Rule rule = rules[i];
            // didBuildCheck holds every task that already has a container. lastTaskName only skips
            // a run of consecutive rules of one task early.
            if (didBuildCheck.contains(rule.getParentBuildTask()) || lastTaskName.compareTo(rule.getParentBuildTask()) == 0) {
                continue;
            }

            if (myTask.getName().compareTo(rule.getParentBuildTask()) != 0) {
                boolean didFind = false;
                // find the buildTask associated to this rule.
                for (int x = 0; !didFind && x < buildTasks.length; x++) {
                    if (buildTasks[x].getName().compareTo(rule.getParentBuildTask()) == 0) {
                        myTask = buildTasks[x];
                        didFind = true;
                    }
                }
            }
            Rule[] btRules = buildType.getRules(myTask.getName());
            containers.addElement(new BuildTaskContainer(myTask, btRules));
            didBuildCheck.addElement(myTask.getName());
            lastTaskName = myTask.getName();
        }
        return containers;
    }

    /**
     * Message box form of the rule check. Target and source extensions must be set, the rule's
     * parent task must exist in buildType, and no option of the rule may have an empty name or
     * repeat a flag of a parent option group. The message names the task for the default group and
     * the group itself otherwise.
     */
    boolean EditCheckRule(BuildType buildType, Rule rule) {
        // Check all the fields are non-empty.
        String targetExt = rule.getTargetExt();
        if (targetExt == null || targetExt.compareTo("") == 0) {
            omApplet.getMessageBox().createMsgBox(this, "Empty Field Warning",
                    "The Target Extension field is empty.", 6, 4, 2);
            return false;
        }

        String sourceExts = rule.getSourceExts();
        if (sourceExts == null || sourceExts.compareTo("") == 0) {
            omApplet.getMessageBox().createMsgBox(this, "Empty Field Warning",
                    "The Dependency File Extension field is empty.", 6, 4, 2);
            return false;
        }

        BuildTask parentBT = buildType.getBuildTask(rule);
        if (parentBT == null) {
            omApplet.getMessageBox().createMsgBox(this, "Invalid Build Task",
                    "The selected Rule does not belong to a valid Build Task.", 6, 4, 2);
            return false;
        }

        // Check for User-defined Options and Conflicts
        Option[] options = rule.getOptionGroup().getOptions();
        if (options != null && options.length > 0) {
            OptionGroup[] optionGroups = parentBT.getOptionGroups();
            if (optionGroups != null && optionGroups.length > 0) {
                Option destination;
                int i;
                for (i = 0; i < optionGroups.length; i++) {
                    if ((destination = ValidateOptions(options, optionGroups[i].getOptions())) != null) {
                        if (destination.getFlag() != null && destination.getFlag().compareTo("") != 0) {
                            if (optionGroups[i].getGroupName().compareTo("Build Task Options") == 0) {
                                omApplet.getMessageBox().createMsgBox(this, "Option Conflict",
                                        "The \"" + destination.getFlag() + "\" Option in the current Rule is already defined in the parent Build Task, "
                                        + parentBT.getName() + ".  Rules cannot override Options defined at a Build Task level. Please remove or redefine the Option.",
                                        Action, 4,
                                        2);
                            } else {
                                omApplet.getMessageBox().createMsgBox(this, "Option Conflict",
                                        "The \"" + destination.getFlag() + "\" Option in the current Rule is already defined in the Option Group, "
                                        + optionGroups[i].getGroupName() + ".  Rules cannot override Options defined at an Option Group level. Please remove or redefine the Option.",
                                        Action, 4,
                                        2);
                            }
                        } else {
                            omApplet.getMessageBox().createMsgBox(this, "Invalid Option",
                                    "An Option in the current detail view has an empty Option name. Please enter a valid Option name or delete the row.",
                                    2, 4, 2);
                        }

                        return false;
                    }
                }
            }
        }

        // If we're still here, everything checks out.
        return true;
    }

    /**
     * Throwing form for a rule node. It takes the parent task and its option groups from the task
     * container above the node.
     */
    void EditCheckRuleNode(DefaultMutableTreeNode ruleNode) throws EditCheckException {
        if (ruleNode == null || !isRule(ruleNode)) {
            throw new EditCheckException(this);
        }

        Rule rule = getRuleContainer(ruleNode).getRule();
       
        // Check all the fields are non-empty.
        String targetExt = rule.getTargetExt();
        if (targetExt == null || targetExt.compareTo("") == 0) {
            throw new EditCheckException(this, "Empty Field Warning",
                    "The Target Extension field for the selected Rule is empty.", ruleNode);
        }

        String sourceExts = rule.getSourceExts();
        if (sourceExts == null || sourceExts.compareTo("") == 0) {
            throw new EditCheckException(this, "Empty Field Warning",
                    "The Dependency Extension field for the selected Rule is empty.", ruleNode);
        }

        BuildTaskContainer btc = getBuildTaskContainer(ruleNode);
        BuildTask parentBT = btc.getBuildTask();
        if (parentBT == null) {
            throw new EditCheckException(this, "Invalid Build Task",
                    "The selected Rule does not belong to a valid Build Task.", ruleNode);
        }

        // Check for User-defined Options and Conflicts
        Option[] options = rule.getOptionGroup().getOptions();
        if (options != null && options.length > 0) {
            btc = getBuildTaskContainer(ruleNode);
            if (btc == null) {
                return;
            }
            OptionGroup[] optionGroups = btc.getOptionGroups();
            if (optionGroups != null && optionGroups.length > 0) {
                Option destination;
                int i;
                for (i = 0; i < optionGroups.length; i++) {
                    if ((destination = ValidateOptions(options, optionGroups[i].getOptions())) != null) {
                        String title = "";
                        String message = "";
                        if (destination.getFlag() != null && destination.getFlag().compareTo("") != 0) {
                            if (optionGroups[i].getGroupName().compareTo("Build Task Options") == 0) {
                                title = "Option Conflict";
                                message = "The \"" + destination.getFlag() + "\" Option in the current Rule is already defined in the parent Build Task, "
                                        + btc.getBuildTask().getName() + ".  Rules cannot override Options defined at a Build Task level. Please remove or redefine the Option.";
                            } else {
                                title = "Option Conflict";
                                message = "The \"" + destination.getFlag() + "\" Option in the current Rule is already defined in the Option Group, "
                                        + optionGroups[i].getGroupName() + ".  Rules cannot override Options defined at an Option Group level. Please remove or redefine the Option.";
                            }
                        } else {
                            title = "Invalid Option";
                            message = "An Option in the current detail view has an empty Option name. Please enter a valid Option name or delete the row.";
                        }
                        throw new EditCheckException(this, title, message, ruleNode);
                    }
                }
            }
        }

        // If we're still here, everything checks out.
        return;
    }

    /**
     * Throwing form that reads the rule page widgets and the options table instead of the stored
     * rule. A node with no task container above it passes the option check.
     */
    void EditCheckRuleDetail(DefaultMutableTreeNode ruleNode) throws EditCheckException {
        // Check all the fields are non-empty.
        if (TargetFileExtensionEF.getText() == null || TargetFileExtensionEF.getText().compareTo("") == 0) {
            throw new EditCheckException(this, "Empty Field Warning",
                    "The Target Extension field for the selected Rule is empty.", ruleNode);
        }
        if (DependencyExtensionsMLE.getText() == null || DependencyExtensionsMLE.getText().compareTo("") == 0) {
            throw new EditCheckException(this, "Empty Field Warning",
                    "The Dependency Extension field for the selected Rule is empty.", ruleNode);
        }

        // Check for User-defined Options and Conflicts
        Option[] options = OptionsFromGUI();
        if (options != null && options.length > 0) {
            BuildTaskContainer btc = getBuildTaskContainer(ruleNode);
            if (btc == null) {
                return;
            }
            OptionGroup[] optionGroups = btc.getOptionGroups();
            if (optionGroups != null && optionGroups.length > 0) {
                Option destination;
                int i;
                for (i = 0; i < optionGroups.length; i++) {
                    if ((destination = ValidateOptions(options, optionGroups[i].getOptions())) != null) {
                        String title = "";
                        String message = "";
                        if (destination.getFlag() != null && destination.getFlag().compareTo("") != 0) {
                            if (optionGroups[i].getGroupName().compareTo("Build Task Options") == 0) {
                                title = "Option Conflict";
                                message = "The \"" + destination.getFlag() + "\" Option in the current Rule is already defined in the parent Build Task, "
                                        + btc.getBuildTask().getName() + ".  Rules cannot override Options defined at a Build Task level. Please remove or redefine the Option.";
                            } else {
                                title = "Option Conflict";
                                message = "The \"" + destination.getFlag() + "\" Option in the current Rule is already defined in the Option Group, "
                                        + optionGroups[i].getGroupName() + ".  Rules cannot override Options defined at an Option Group level. Please remove or redefine the Option.";
                            }
                        } else {
                            title = "Invalid Option";
                            message = "An Option in the current detail view has an empty Option name. Please enter a valid Option name or delete the row.";
                        }
                        throw new EditCheckException(this, title, message, ruleNode);
                    }
                }
            }
        }

        // If we're still here, everything checks out.
        return;
    }
    /**
     * Returns the first option that has an empty flag or whose flag is
     * already defined in the defaults, or null if there is none.
     * @param options
     * @param defaults
     * @return the offending option or null
     */
    Option ValidateOptions(Option[] options, Option[] defaults) {
        Option myOption;
        Option destOption;

        int i;
        int x;

        // Each default is compared with every option, and an option with an empty name is reported
        // as soon as it is reached. Example: defaults -O with options -g and an empty one returns
        // the empty option; options -O alone returns -O. When defaults is null, only empty names
        // are looked for.
        if (defaults != null && options != null) {
            for (i = 0; i < defaults.length; i++) {
                myOption = defaults[i];
                for (x = 0; x < options.length; x++) {
                    destOption = options[x];
                    if (destOption.getFlag() == null || destOption.getFlag().compareTo("") == 0) {
                        return destOption;
                    }
                    if (myOption.getFlag().compareTo(destOption.getFlag()) == 0) {
                        return destOption;
                    }
                }
            }
            return null;
        } else// If the Option Group doesn't have defines, just check for counter-intuitive options.
        if (defaults == null && options != null) {
            for (i = 0; i < options.length; i++) {
                destOption = options[i];
                if (destOption.getFlag() == null || destOption.getFlag().compareTo("") == 0) {
                    return destOption;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * This function actually checks the contents of any string that is passed in
     * for any characters that are not allowed in the title of the specified
     * object.
     *
     * @param myString Input string to be tested
     * @return String
     */
    public String CheckRestrictedChar(String myString) {
        // Characters are tested in a fixed order and the first one found is returned, so a/b:c
        // gives /, because / is tested before :. An empty string means no restricted character.
        // myString must not be null, because indexOf on null throws NullPointerException.
        String ResultString = "";

        if (myString.indexOf("\\") >= 0) {
            String retVal = "\\";
            ResultString = "\\";
            return retVal;
        }

        if (myString.indexOf("/") >= 0) {
            String retVal = "/";
            ResultString = "/";
            return retVal;
        }

        if (myString.indexOf(":") >= 0) {
            String retVal = ":";
            ResultString = ":";
            return retVal;
        }

        if (myString.indexOf("*") >= 0) {
            String retVal = "*";
            ResultString = "*";
            return retVal;
        }

        if (myString.indexOf("?") >= 0) {
            String retVal = "?";
            ResultString = "?";
            return retVal;
        }

        if (myString.indexOf("\"") >= 0) {
            String retVal = "\"";
            ResultString = "\"";
            return retVal;
        }

        if (myString.indexOf("<") >= 0) {
            String retVal = "<";
            ResultString = "<";
            return retVal;
        }

        if (myString.indexOf(">") >= 0) {
            String retVal = ">";
            ResultString = ">";
            return retVal;
        }

        if (myString.indexOf("|") >= 0) {
            String retVal = "|";
            ResultString = "|";
            return retVal;
        }

        if (myString.indexOf("&") >= 0) {
            String retVal = "&";
            return retVal;
        }

        if (myString.indexOf("+") >= 0) {
            String retVal = "+";
            return retVal;
        }

        if (myString.indexOf("^") >= 0) {
            String retVal = "^";
            return retVal;
        }

        if (myString.indexOf("=") >= 0) {
            String retVal = "=";
            return retVal;
        }

        if (myString.indexOf("%") >= 0) {
            String retVal = "%";
            return retVal;
        }

        return ResultString;

    }

    /**
     * Warns when the single selected row has an empty option name. The message shows the table's
     * zero-based index, so the first row is reported as row 0. canUndo is set only when the edit
     * is reported valid.
     */
    public void EditTableCellDone(boolean isValid) {
        if(optionsTBL.getSelectedRowCount()==1)
        {
        int row = optionsTBL.getSelectedRow();

        String tmp = (String)optionsModel.getValueAt(row, 3);
        if (tmp == null || tmp.compareTo("") == 0) {
            omApplet.getMessageBox().createMsgBox(this,
                    "Invalid Option",
                    "The selected table row, " + row + ", has an empty Option name. Please enter a valid Option name or delete the row.",
                    2,
                    4,
                    2);
        }
        }
        if (isValid) {
            canUndo = true;
            omApplet.getButtonPanel().setListEnabled("back" + this.buttonStatus());
        }
    }

	/**
	 * Orders rules by following dependencies, one task at a time, starting from the rule that
	 * produces the final target extension. Each round orders the other rules of the current rule's
	 * task with getSortedRules, removes them from the pool, and asks getNextBuildTaskFinalRule for
	 * the next round's rule. Returns null when the extension is null, a round has no rule, or a
	 * rule lacks a parent task; BuildTypeToGUI then falls back to unsorted containers.
	 */
	public Vector getSortedBuildTaskContainers(BuildType bType, BuildTask[] buildTasks, Rule[] rules) {
		if (bType.getFinalTargetExt() == null) {
			return null;
		}
		Vector ruleVec;
		Vector sortedRules = new Vector();
		Vector allRules = new Vector(Arrays.asList(bType.getRules()));
		Rule finalRule = getFinalTargetRule(bType.getFinalTargetExt(), bType.getRules());
		// Example: Link has r1 making .exe from .obj, Compile has r2 making .obj from .c, and the
		// final target is .exe. Round one takes r1 alone and leaves r2, which
		// getNextBuildTaskFinalRule returns as the only rule left; round two takes r2. The
		// containers come out as Link, then Compile.
		while (allRules.size() > 0) {
			if (finalRule == null) {
				return null;
			}
			ruleVec = new Vector();
			ruleVec.addElement(finalRule);
			String ruleName = finalRule.getParentBuildTask();
			if (ruleName == null) {
				return null;
			}
			if (bType.getRules(ruleName).length > 1) {
				Vector ruleSubVec = new Vector(Arrays.asList(bType.getRules(ruleName)));
				ruleSubVec.remove(finalRule);
				ruleVec = getSortedRules(ruleSubVec, ruleVec);
				if (ruleVec == null) {
					return null;
				}
			}
			allRules.removeAll(ruleVec);
			sortedRules.addAll(ruleVec);
			finalRule = getNextBuildTaskFinalRule(allRules, ruleVec);
		}
		Vector btContainers = new Vector();
		// buildTasks must be non-empty; its first task only seeds the lookup.
		BuildTask currentBuildTask = buildTasks[0];
		String currentBuildTaskName = "";
		for (int i = 0; i < sortedRules.size(); i++) {
			Rule currentRule = (Rule) sortedRules.elementAt(i);
			if (currentBuildTaskName.compareTo(currentRule.getParentBuildTask()) != 0) {
				if (currentBuildTask.getName().compareTo(currentRule.getParentBuildTask()) != 0) {
					boolean found = false;
					for (int j = 0; !found && j < buildTasks.length; j++) {
						if (buildTasks[j].getName().compareTo(currentRule.getParentBuildTask()) == 0) {
							found = true;
							currentBuildTask = buildTasks[j];
						}
					}
				}
				Rule[] buildTaskRules = bType.getRules(currentBuildTask.getName());
				btContainers.addElement(new BuildTaskContainer(currentBuildTask, buildTaskRules));
				currentBuildTaskName = currentBuildTask.getName();
			}
		}
		return btContainers;
	}

	/**
	 * Returns the first rule whose target extension equals finalTargetExt, with an empty value
	 * matched as .noext. An empty array gives null.
	 */
	protected Rule getFinalTargetRule(String finalTargetExt, Rule[] rules) {
		Vector allRules = new Vector(Arrays.asList(rules));
		Rule rule = null;

		if (finalTargetExt.compareTo("") == 0) {
			finalTargetExt = ".noext";
		}

		for (int i = 0; i < rules.length; i++) {
			rule = rules[i];
			if (rule.getTargetExt().compareTo(finalTargetExt) == 0) {
				break;
			}
		}
		return rule;
	}

	/**
	 * Orders the rules of one task behind those already in preSorted. For each placed rule, in
	 * order, it looks in current for a rule whose target is one of that rule's source extensions.
	 * The found rule is appended unless another remaining rule lists its target as a source; then
	 * it moves to the end of current. When nothing is appended, the first remaining rule is. Both
	 * vectors change in place, and preSorted is returned.
	 */
	protected Vector getSortedRules(Vector current, Vector preSorted) {
		if (current == null || preSorted == null) {
			return null;
		}
		// Search for the current rules in the order of the presorted rules.
		// If none of the current rules is placed, move the first one into the
		// preSorted list.
		int presortIdx = 0;
		int presortCount = preSorted.size();
		// Example: preSorted holds link, making .exe from .obj; current holds cc, making .obj from
		// .c, and yacc, making .c from .y. link's .obj finds cc, which no remaining rule consumes,
		// so cc is appended; then cc's .c finds yacc. The result is link, cc, yacc.
		while (current.size() > 0 && presortIdx < presortCount) {

			boolean rulePlaced = false;
			boolean srcMatched = false;

			Rule preSortRule = (Rule) preSorted.elementAt(presortIdx);
			StringTokenizer depExtsST = new StringTokenizer(preSortRule.getSourceExts());
			while (!srcMatched && depExtsST.hasMoreTokens() && current.size() > 0) {
				boolean foundTargetExt = false;
				String srcExt = depExtsST.nextToken();
				int currentIdx = 0;
				int currentCount = current.size();
				while (!foundTargetExt && currentIdx < currentCount && current.size() > 0) {
					Rule currentRule = (Rule) current.elementAt(currentIdx);
					String targetExt = currentRule.getTargetExt();
					if (targetExt.compareTo(srcExt) == 0) {
						boolean targetMatched = false;
						foundTargetExt = true;
						current.remove(currentRule);
						int currentCount2 = current.size();
						for (int jdx = 0; jdx < currentCount2 && current.size() > 0; jdx++) {
							Rule currentRule2 = (Rule) current.elementAt(jdx);
							StringTokenizer depExtsST2 = new StringTokenizer(currentRule2.getSourceExts());
							while (depExtsST2.hasMoreTokens() && !targetMatched) {
								String srcExt2 = depExtsST2.nextToken();
								if (srcExt2.compareTo(targetExt) == 0) {
									targetMatched = true;
									srcMatched = true;
									current.addElement(currentRule);
								}
							}
						}
						if (!srcMatched) {
							if (!targetMatched) {
								preSorted.addElement(currentRule);
								rulePlaced = true;
								srcMatched = true;
							} else {
								currentIdx++;
								foundTargetExt = false;
							}
						}
					} else {
						currentIdx++;
					}
				}
			}
			if (current.size() > 0 && !rulePlaced) {
				preSorted.addElement(current.elementAt(0));
				current.removeElementAt(0);
			}
			presortIdx++;
			presortCount = preSorted.size();
		}
		return preSorted;
	}

	/**
	 * Picks the rule that starts the next task's round, and a single remaining rule is returned
	 * directly. Otherwise it searches as getSortedRules does and returns the first producer of a
	 * sorted rule's source extension that no other remaining rule consumes; that rule has already
	 * been removed from current. Without such a rule, the first remaining rule is returned and
	 * stays in current.
	 */
	protected Rule getNextBuildTaskFinalRule(Vector current, Vector preSorted) {
		if (current == null || preSorted == null) {
			return null;
		}
		if (current.size() == 1) {
			return (Rule) current.elementAt(0);
		}
		int presortIdx = 0;
		while (current.size() > 0 && presortIdx < preSorted.size()) {

			boolean srcMatched = false;

			Rule preSortRule = (Rule) preSorted.elementAt(presortIdx);
			StringTokenizer depExtsST = new StringTokenizer(preSortRule.getSourceExts());
			while (!srcMatched && depExtsST.hasMoreTokens() && current.size() > 0) {
				boolean foundTargetExt = false;
				String srcExt = depExtsST.nextToken();
				int currentIdx = 0;
				int currentCount = current.size();
				while (!foundTargetExt && currentIdx < currentCount && current.size() > 0) {
					Rule currentRule = (Rule) current.elementAt(currentIdx);
					String targetExt = currentRule.getTargetExt();
					if (targetExt.compareTo(srcExt) == 0) {
						boolean targetMatched = false;
						foundTargetExt = true;
						current.remove(currentRule);
						int currentCount2 = current.size();
						for (int jdx = 0; jdx < currentCount2 && current.size() > 0; jdx++) {
							Rule currentRule2 = (Rule) current.elementAt(jdx);
							StringTokenizer depExtsST2 = new StringTokenizer(currentRule2.getSourceExts());
							while (depExtsST2.hasMoreTokens() && !targetMatched) {
								String srcExt2 = depExtsST2.nextToken();
								if (srcExt2.compareTo(targetExt) == 0) {
									targetMatched = true;
									srcMatched = true;
									current.addElement(currentRule);
								}
							}
						}
						if (!srcMatched) {
							if (!targetMatched) {
								return currentRule; // Returns first rule that is
								// not a source rule for another.
							} else {
								currentIdx++;
								foundTargetExt = false;
							}
						}
					} else {
						currentIdx++;
					}
				}
			}
			presortIdx++;
		}
		if (current.size() > 0) {
			return (Rule) current.elementAt(0);
		} else {
			return null;
		}
	}

	/**
	 * Rebuilds the left tree from a deep copy of the build type, in sorted order when possible.
	 * Each task gets an Option Groups label with its non-default groups and a Rules label with its
	 * rules. Placeholders appear only when writable, and the group named Build Task Options
	 * becomes the container's default group rather than a node. The build type node holds a
	 * separate deep copy, which edits change and Save compares with buildtype.
	 */
	public void BuildTypeToGUI(BuildType buildTypeObj) {
		startWaitMode("Reading Data...");
		loadingData = true;
		if (buildTypeObj != null) {
			btTree.ClearList("");
			BuildType bType = buildTypeObj.deepCopy();

			String bTypeName = bType.getName();

			// Sorting fails when there is no usable final target extension, and unsorted
			// containers are used instead. The warning is raised only when there are rules to
			// sort.
			Vector btContainers = getSortedBuildTaskContainers(bType, bType.getBuildTasks(), bType.getRules());
			if (btContainers == null) {
				btContainers = getUnsortedBuildTaskContainers(bType, bType.getBuildTasks(), bType.getRules());
				if (bType.getRules() != null && bType.getRules().length > 0) {
					showFinalTargetExtWarning = true;
				} else {
					showFinalTargetExtWarning = false;
				}
			}

			btNode = (DefaultMutableTreeNode) btTree.addNode("root", bTypeName, buildTypeObj.deepCopy());
			if (canWrite) {
				btTree.addNode("root" + "|" + bTypeName, "<Add Build Task>", new String("<Add Build Task>"));
			}

			if (btContainers != null)
				for (int i = btContainers.size() - 1; i >= 0; i--) {
					BuildTaskContainer btc = (BuildTaskContainer) btContainers.elementAt(i);
					BuildTask buildTask = btc.buildTask;
					btTree.addNode("root" + "|" + bTypeName, buildTask.getName(), btc);

					btTree.addNode("root" + "|" + bTypeName + "|" + buildTask.getName(), "Option Groups",
							new String("Option Groups"));
					if (canWrite) {
						btTree.addNode("root" + "|" + bTypeName + "|" + buildTask.getName() + "|" + "Option Groups",
								"<Add Option Group>", new String("<Add Option Group>"));
					}

					OptionGroup[] optionGroups = btc.getOptionGroups();
					if (optionGroups != null) {
						for (int j = 0; j < optionGroups.length; j++) {
							if (optionGroups[j].getGroupName().compareTo("Build Task Options") == 0) {
								btc.setDefaultOptionGroup(optionGroups[j]);
							} else {
								OptionGroupContainer ogc = new OptionGroupContainer(optionGroups[j]);
								btTree.addNode("root" + "|" + bTypeName + "|" + buildTask.getName() + "|"
										+ "Option Groups", optionGroups[j].getGroupName(), ogc);
							}
						}
					}

					btTree.addNode("root" + "|" + bTypeName + "|" + buildTask.getName(), "Rules", new String("Rules"));
					if (canWrite) {
						btTree.addNode("root" + "|" + bTypeName + "|" + buildTask.getName() + "|" + "Rules",
								"<Add Rule>", new String("<Add Rule>"));
					}

					Rule[] rules = btc.getRules();
					if (rules != null) {
						for (int j = 0; j < rules.length; j++) {
							// Rule containers receive all of the task's option groups, the default
							// group included, for the conflict checks and the View with list.
							RuleContainer rc = new RuleContainer(rules[j], optionGroups);
							btTree.addNode(
									"root" + "|" + bTypeName + "|" + buildTask.getName() + "|" + "Rules", rc.getName(),
									rc);
						}
					}

				} // End for.
			// Expansion starts at the model root, so the new nodes become visible.
			btTree.PerformExpansion(new TreePath(dtModel.getPathToRoot(root)));

			// The build type node is chosen unless a node label was requested or the sort warning
			// is raised. A label that finds no node falls back to the build type node.
			DefaultMutableTreeNode clickNode;
			if (selectNodeLabel.compareTo("") == 0 && !showFinalTargetExtWarning) {
				clickNode = btNode;
			} else {
				clickNode = (DefaultMutableTreeNode) btTree.getNode(selectNodeLabel);
				if (clickNode == null) {
					clickNode = btNode;
				}
			}
			selectNodeLabel = "";
			// Selecting with loading on keeps the selection listener from saving or loading
			// details, so the details are shown explicitly next and currentSelectedNode is set by
			// hand.
			SelectNode(clickNode, true);
			DetailToGUI(clickNode);
			currentSelectedNode = clickNode;
			loadingData = false;
		} // End if.
		btTree.setEnabled(true);
		endWaitMode();
	}

	/**
	 * Recreates the labels, placeholders, option groups and rules under a task node from its
	 * container, as after a rename. Each rule's parent task is set to the task's current name, so
	 * the rules follow the rename.
	 */
	public void BuildTaskChildNodesToGUI(DefaultMutableTreeNode node) {
		if (!isBuildTask(node)) {
			return;
		}
		String bTypeName = buildtype.getName();
		BuildTaskContainer btc = getBuildTaskContainer(node);
		BuildTask buildTask = btc.buildTask;

		btTree.addNode("root" + "|" + bTypeName + "|" + buildTask.getName(), "Option Groups",
				new String("Option Groups"));
		btTree.addNode("root" + "|" + bTypeName + "|" + buildTask.getName() + "|" + "Option Groups",
				"<Add Option Group>", new String("<Add Option Group>"));

		OptionGroup[] optionGroups = btc.getOptionGroups();
		if (optionGroups != null) {
			for (int j = 0; j < optionGroups.length; j++) {
				if (optionGroups[j].getGroupName().compareTo("Build Task Options") == 0) {
					btc.setDefaultOptionGroup(optionGroups[j]);
				} else {
					OptionGroupContainer ogc = new OptionGroupContainer(optionGroups[j]);
					btTree.addNode("root" + "|" + bTypeName + "|" + buildTask.getName() + "|" + "Option Groups",
							optionGroups[j].getGroupName(), ogc);
				}
			}
		}

		btTree.addNode("root" + "|" + bTypeName + "|" + buildTask.getName(), "Rules", new String("Rules"));
		btTree.addNode("root" + "|" + bTypeName + "|" + buildTask.getName() + "|" + "Rules", "<Add Rule>",
				new String("<Add Rule>"));

		Rule[] rules = btc.getRules();
		if (rules != null) {
			for (int j = 0; j < rules.length; j++) {
				rules[j].setParentBuildTask(buildTask.getName());
				RuleContainer rc = new RuleContainer(rules[j], optionGroups);
				btTree.addNode("root" + "|" + bTypeName + "|" + buildTask.getName() + "|" + "Rules", rc.getName(), rc);
			}
		}
		btTree.setEnabled(true);
		endWaitMode();
	}

	/**
	 * Shows the page for the node's kind and fills it; labels and placeholders get the empty page.
	 */
	public void DetailToGUI(DefaultMutableTreeNode node) {

		if (node == null) {
			return;
		}
		if (isBuildType(node)) {
			setDetailGUI(BUILD_TYPE);
			BuildType buildType = getBuildType(node);
			BuildTypeDetailToGUI(buildType);
		} else if (isBuildTask(node)) {
			setDetailGUI(TASK);
			BuildTaskContainer btc = getBuildTaskContainer(node);
			TaskDetailToGUI(btc);
		} else if (isOptionGroup(node)) {
			setDetailGUI(OPTION_GROUP);
			OptionGroupContainer ogc = getOptionGroupContainer(node);
			OptionGroupDetailToGUI(ogc);
		} else if (isRule(node)) {
			setDetailGUI(RULE);
			RuleContainer rc = getRuleContainer(node);
			// A rule's parent groups are read from the tree each time, so groups added since
			// loading appear in View with.
			DefaultMutableTreeNode btNode = getBuildTaskNode(node);
			rc.setParentTaskOptionGroups(getOptionGroupsFromBuildTask(btNode));
			RuleDetailToGUI(rc);
		} else {
			setDetailGUI(NULL);
		}
	}

	/**
	 * Fills the build type page: description, operating system, and the Final Target Extension
	 * list. The list is UNDEFINED followed by the target extension of each rule of each task,
	 * duplicates included. Example: rules making .obj and .exe with a stored final target of .exe
	 * give UNDEFINED, .obj, .exe with .exe selected and SORTED shown, plus the task and rule
	 * counts.
	 */
	protected void BuildTypeDetailToGUI(BuildType buildType) {
		if (buildType == null || buildType instanceof BuildType == false || btNode == null) {
			return;
		}
		loadingData = true;
		DescriptionMLE.setText(buildType.getDescription());

		OperatingSystemCB.setSelectedItem(buildType.getOperatingSystem());

		int childCount = btNode.getChildCount();
		if (childCount <= 0) {
			return;
		}

		if (rTabbedPane.getSelectedIndex() == DETAIL && !loadingData) {
			try {
				DetailFromGUI(currentSelectedNode);
			} catch (EditCheckException e) {
			}
		}

		FinalTargetCB.removeAllItems();
		FinalTargetCB.addItem("UNDEFINED");

		Vector targetExtensions = new Vector();
		int definedTasks = 0;
		int definedRules = 0;
		for (int i = 0; i < childCount; i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) btNode.getChildAt(i);
			if (isBuildTask(child)) {
				definedTasks++;
				int subChildCount = child.getChildCount();
				if (subChildCount <= 0) {
					continue;
				}
				Vector rules = getRulesFromBuildTask(child);
				if (rules != null && rules.size() > 0) {
					definedRules += rules.size();
					for (int j = 0; j < rules.size(); j++) {
						Rule rule = (Rule) rules.elementAt(j);
						targetExtensions.addElement(rule.getTargetExt());
						FinalTargetCB.addItem(rule.getTargetExt());
					}
				}
			}
		}
		String buildTypeFinalTarget = buildType.getFinalTargetExt();
		boolean isSorted = false;
		// A stored final target that no current rule produces shows as UNDEFINED and UNSORTED.
		if (buildTypeFinalTarget != null && buildTypeFinalTarget.compareTo("") != 0
				&& targetExtensions.contains(buildTypeFinalTarget)) {
			FinalTargetCB.setSelectedItem(buildTypeFinalTarget);
			isSorted = true;
		}
		if (isSorted == false) {
			FinalTargetCB.setSelectedItem("UNDEFINED");
			SortStatus.setText("UNSORTED");
		} else {
			SortStatus.setText("SORTED");
		}
		DefinedRulesValue.setText(new Integer(definedRules).toString());
		DefinedTasks.setText((new Integer(definedTasks)).toString());
		loadingData = false;
	}

	/**
	 * Shows a task's description and default options. A group named Build Task Options is created
	 * when the task has none, so TaskDetailFromGUI finds one to write to once the task has been
	 * shown.
	 */
	protected void TaskDetailToGUI(BuildTaskContainer btc) {
		if (btc == null || btc instanceof BuildTaskContainer == false) {
			return;
		}
		loadingData = true;
		BuildTask buildTask = btc.getBuildTask();

		DescriptionMLE.setText(buildTask.getDescription());

		if (btc.getDefaultOptionGroup() == null) {
			OptionGroup og = new OptionGroup();
			og.setGroupName("Build Task Options");
			og.setType(1);
			btc.setDefaultOptionGroup(og);
		}
		OptionsToGUI(btc.getDefaultOptionGroup());
		loadingData = false;
	}

	/**
	 * Shows an option group's description and its options.
	 */
	protected void OptionGroupDetailToGUI(OptionGroupContainer ogc) {
		if (ogc == null || ogc instanceof OptionGroupContainer == false) {
			return;
		}
		loadingData = true;
		OptionGroup opGroup = ogc.getOptionGroup();

		DescriptionMLE.setText(opGroup.getDescription());

		OptionsToGUI(opGroup);
		loadingData = false;
	}

	/**
	 * Fills the rule page, and the script name is shown without .sc, so gcc.sc appears as gcc. Its
	 * flags come from compilerFlagHash when present, otherwise from the server through the rule
	 * container, and are then cached. Stored source extensions are space-separated and shown one
	 * per line, so .c .h becomes two lines. loadingData keeps the item events of these changes
	 * from counting as edits.
	 */
	protected void RuleDetailToGUI(RuleContainer rc) {
		if (rc == null || rc instanceof RuleContainer == false) {
			return;
		}
		Rule rule = rc.getRule();
		if (rule == null) {
			return;
		}
		loadingData = true;

		// Wait mode disables the panel while flags may be fetched, and endWaitMode at the end
		// re-enables it.
		startWaitMode("Retrieving Rule...");

		if (rule.getTargetExt() != null) {
			TargetFileExtensionEF.setText(rule.getTargetExt());
			TargetFileExtensionEF.setCaretPosition(0);
		} else {
			TargetFileExtensionEF.setText("");
		}
		if (rule.getCompilerName() != null) {
			String rcScript = rule.getCompilerName();
			if (rcScript.endsWith(".sc")) {
				rcScript = rcScript.trim().substring(0, rcScript.length() - 3);
			}
			CommandScriptToExecuteCB.setSelectedItem(rcScript);
			if (clm == null) {
				clm = new CompilerLinkerManager();
				clm.setAddress(omApplet.getKBAddress());
			}
			if (compilerFlagHash != null && compilerFlagHash.containsKey(rcScript.toLowerCase())) {
				Vector availableOptions = (Vector) compilerFlagHash.get(rcScript);
				AvailableOptionsToGUI(availableOptions);
			} else {
				Vector availableOptions = rc.getAvailableOptions(clm, rcScript);
				AvailableOptionsToGUI(availableOptions);
				if (availableOptions != null) {
					compilerFlagHash.put(rcScript, availableOptions);
				}
			}
		}
		if (rule.getSourceExts() != null) {
			DependencyExtensionsMLE.setText(rule.getSourceExts().replace(' ', '\n'));
			DependencyExtensionsMLE.setCaretPosition(0);
		} else {
			DependencyExtensionsMLE.setText("");
		}
		if (rule.getToDir() != null) {
			TargetCreatedInCB.setSelectedItem(rule.getToDir());
		}
		// The target name choices are Final Target plus each dependency extension; the rule's
		// stored choice is then selected.
		TargetNamedBasedOnCB.removeAllItems();
		TargetNamedBasedOnCB.addItem("Final Target");
		if (rule.getSourceExts() != null) {
			StringTokenizer dependencySTR = new StringTokenizer(rule.getSourceExts());
			while (dependencySTR.hasMoreTokens()) {
				TargetNamedBasedOnCB.addItem(dependencySTR.nextToken());
			}
			TargetNamedBasedOnCB.setSelectedItem(rule.NameFrom);
		}
		// View with lists None plus each named parent option group, the default group included.
		ViewWithCB.removeAllItems();
		ViewWithCB.addItem("None");
		OptionGroup[] parentOGS = rc.getParentTaskOptionGroups();
		if (parentOGS != null && parentOGS.length > 0) {
			for (int i = 0; i < parentOGS.length; i++) {
				if (parentOGS[i].getGroupName() != null && parentOGS[i].getGroupName().compareTo("") != 0) {
					ViewWithCB.addItem(parentOGS[i].getGroupName());
				}
			}
		}
		OptionsToGUI(rule.getOptionGroup());

		endWaitMode();
		loadingData = false;
	}
	
	/**
	 * Replaces the table contents with deep copies of the group's options, so table edits reach
	 * the group only when a DetailFromGUI method writes them back. A null group leaves the table
	 * empty.
	 */
	void OptionsToGUI(OptionGroup ogroup) {
		optionsModel.setOptionsVector(new Vector());
		if (ogroup == null) return;
		Option[] options = ogroup.getOptions();
		if (options != null && options.length > 0) {
			for (int i = 0; i < options.length; i++) {
				Option theOption = options[i].deepCopy();
				optionsModel.addFlag(theOption);
			}
		}
		optionsTBL.clearSelection();
		optionsTBL.repaint();
	}
	
	/**
	 * Appends copies of a parent group's options marked as inherited, after removing any shown
	 * earlier. OptionsFromGUI strips these rows again, so they are never stored in the rule.
	 */
	void InheritedOptionsToGUI(OptionGroup ogroup) {
		if (ogroup == null) 
			return;
		RemoveInheritedOptions();
		Option[] options = ogroup.getOptions();
		if (options != null && options.length > 0) {
			for (int i = 0; i < options.length; i++) {
				Option theOption = options[i].deepCopy();
				theOption.setInherited(true);
				optionsModel.addFlag(theOption);
			}
		}
		optionsTBL.repaint();
	}

	/**
	 * Lists the custom entry first, then each CompilerFlag object, which the combo box shows
	 * through its toString. With no flags the combo box is emptied and disabled, and AddOption
	 * then uses the text editor.
	 */
	void AvailableOptionsToGUI(Vector vOptions) {
		if (vOptions != null && vOptions.size() > 0) {
			AvailableOptionCB.removeAllItems();
			AvailableOptionCB.addItem("-- Define Custom --");
			for (int i = 0; i < vOptions.size();i++) {
				AvailableOptionCB.addItem((CompilerFlag)vOptions.elementAt(i));
			}
			AvailableOptionCB.setEnabled(true);
		} else {
			AvailableOptionCB.removeAllItems();
			AvailableOptionCB.setEnabled(false);
		}
	}

	


	/**
	 * Fills the import tree with one node per operating system and, below each, one per build
	 * type. Each build type gets a placeholder child so it can be expanded, which loads its tasks.
	 * The entries merge the server's read list and add list, sorted with OMApplet.objectCmp when
	 * both exist. With no entries an access message is shown; populatedImportTree is set either
	 * way, so the tab does not retry.
	 */
	void ImportBuildTypesToGUI()
	{
		startWaitMode("Reading Data...");
		importTree.ClearList(null);
		loadingData = true;
		Object[] readSecurity = omServerInterface.getReadSecurity(1);
		String[] addSecurity = omServerInterface.getAddSecurity(4);
		Object[] srcList = null;
		if (readSecurity != null || addSecurity != null) {
			if (readSecurity != null && addSecurity != null) {
				srcList = new String[readSecurity.length + addSecurity.length];
				System.arraycopy(readSecurity,0,srcList,0,readSecurity.length);
				System.arraycopy(addSecurity,0,srcList,readSecurity.length,addSecurity.length);
				Arrays.sort(srcList, OMApplet.objectCmp);
			} else {
				if (readSecurity != null && addSecurity == null) {
					srcList = readSecurity;
				} else {
					if (addSecurity != null && readSecurity == null) {
						srcList = addSecurity;
					}
				}
			}
		}

		String theOS = "";
		String theBT = "";
		int vIndex = -1;

		if ((srcList != null) && (srcList.length > 0)){
				for (int i = 0 ; i < srcList.length;i++) {
					String buildTypeName = (String)srcList[i];
					// Entries are expected as "OS|BuildType", e.g. "os1|Compile" gives theOS
					// "os1" and theBT "Compile". An entry with no "|" makes substring(0, -1)
					// throw StringIndexOutOfBoundsException.
					vIndex = buildTypeName.indexOf("|");
					theOS = buildTypeName.substring(0,vIndex);
					theBT = buildTypeName.substring(vIndex+1);
									
					//check if node exists and add it(if it doesn't).
					if(!importTree.Duplicate(theOS)) {
						importTree.addNode("root", theOS, new String(theOS)); 
					} 

					if(!importTree.Duplicate(buildTypeName)) {
						// An entry ending in | adds only its operating system node, e.g. os1|
						// gives os1 with no build type below it.
						if (!buildTypeName.endsWith("|")) {
							importTree.addNode("root|"+theOS, theBT, new String(theBT)); 
							importTree.addNode("root|"+theOS+"|"+theBT, "-- [placeholder] --", 
										 new String("-- [placeholder] --"));
						}
					}
				}
		} else {
			omApplet.getMessageBox().createMsgBox(this,
												  "Access Denied",
												  omApplet.getUser()+" does not have READ privileges to any Build Types. Contact an "+omApplet.omServerInterface.getLicensedProduct()+" Administrator to alter your privileges.",
												  6,
												  4,
												  2);
		}
		populatedImportTree = true;
		importModel.reload();

		importTree.setVisible(true);
		importTree.setEnabled(true);
		omApplet.repaint();
		loadingData = false;		
		endWaitMode();
	}


	/**
	 * Loads the tasks of an expanded import build type from the server and replaces the
	 * placeholder with them. A node whose user object is already a BuildType was loaded before and
	 * is left alone. Each task gets an Option Groups label with its non-default groups and a Rules
	 * label with its rules. The nodes hold the server's BuildTask, OptionGroup and Rule objects,
	 * which the isImport tests recognise by type.
	 */
	void ImportBuildTasksToGUI(DefaultMutableTreeNode currentImportedBuildTypeNode)
	{
		String theItem = "";
		if (currentImportedBuildTypeNode != null) {	
			if (!isImportBuildType(currentImportedBuildTypeNode)) {
				return;
			} else {
				Object import_obj = currentImportedBuildTypeNode.getUserObject();
				if (import_obj instanceof BuildType) {
					return;
				}

				startWaitMode("Reading Data...");
				loadingData = true;

				theItem = (String)currentImportedBuildTypeNode.getUserObject();
				DefaultMutableTreeNode theParent = (DefaultMutableTreeNode)currentImportedBuildTypeNode.getParent();
				String theOS = (String)theParent.getUserObject();
				try {
					if (btm == null) {
						btm = new BuildTypeManager();
						btm.setAddress(omApplet.getKBAddress());
					}
					BuildType theBuildType = btm.getBuildType(theOS, theItem);

					// When the server returns no build type, the user is asked whether to retrieve
					// an update, and the node keeps its placeholder.
					if (theBuildType == null) {
						omApplet.getMessageBox().createMsgBox(this, "Build Type Update Required",
				 											  "Build Types associated with this Operating System have been altered by another User. Would you like to retrieve an update from the "+omApplet.omServerInterface.getLicensedProduct()+" KB Sever.",
															  8,
															  2,
															  2);
						return;
					}
																							
					currentImportedBuildTypeNode.removeAllChildren();

					currentImportedBuildTypeNode.setUserObject(theBuildType);
					BuildTask[] buildTasks = theBuildType.getBuildTasks();
					if (buildTasks == null) return;

					// Rules are grouped by parent task name first. Example: parents A, B, A give A
					// with the first and third rules and B with the second.
					Rule[] testRules = theBuildType.getRules();
					OMHashtable testRulesHash = null;
					if (testRules != null) {
						testRulesHash = new OMHashtable();
						for (int i = 0; i < testRules.length; i++) {
							String parentBuildTask = testRules[i].getParentBuildTask();
							if (testRulesHash.containsKey(parentBuildTask)) {
								Vector rules = (Vector)testRulesHash.get(parentBuildTask);
								rules.addElement(testRules[i]);
								testRulesHash.put(parentBuildTask,rules);
							} else {
								Vector rules = new Vector();
								rules.addElement(testRules[i]);
								testRulesHash.put(parentBuildTask,rules);
							}
						}
					}
				
					for (int i = 0; i < buildTasks.length; i++) {
						BuildTask currentBuildTask = buildTasks[i];
						String theBuildTypeName = "root|"+theOS+"|"+theItem;
						importTree.addNode(theBuildTypeName,currentBuildTask.getName(), currentBuildTask);
					
						importTree.addNode(theBuildTypeName+"|"+currentBuildTask.getName(), 
									 "Option Groups", 
									 new String("Option Groups")); 
						OptionGroup[] optionGroups = currentBuildTask.getOptionGroups();
						if (optionGroups != null) {
							for (int g = 0; g < optionGroups.length; g++) {
								if (optionGroups[g].getGroupName().compareTo("Build Task Options") != 0)
									importTree.addNode(theBuildTypeName+"|"+currentBuildTask.getName()+"|Option Groups", 
												optionGroups[g].getGroupName(), 
												optionGroups[g]); 
							}
						}
				
						importTree.addNode(theBuildTypeName+"|"+currentBuildTask.getName(), 
									 "Rules", 
									 new String("Rules")); 
						if (testRulesHash != null) {
							Vector rules = (Vector)testRulesHash.get(currentBuildTask.getName());
							if (rules != null && rules.size() > 0){ 
								for (int j =0;j < rules.size(); j++) {
									Rule currentRule = (Rule)rules.elementAt(j);
									importTree.addNode(theBuildTypeName+"|"+currentBuildTask.getName()+"|Rules", currentRule.toString(),currentRule); 
								}
							} 
						} else {
							// When the build type has no rules at all, each task gets a No Defined
							// Rules node next to its labels.
							importTree.addNode(theBuildTypeName+"|"+currentBuildTask.getName(), 
									 "-- No Defined Rules --", 
									 new String("-- No Defined Rules --")); 
						}
					}
				} catch (SOAPStubException ex) {
					System.err.println(ex.getMessage());
					omApplet.getMessageBox().createMsgBox(this,
														  "Communication Error",
														  "A communication error has occured while attempting to contact the "+omApplet.omServerInterface.getLicensedProduct()+" Knowledge Base server." + ex.getMessage(),
														  6,
														  4,
														  2);
					loadingData = false;
					return;
				}
				endWaitMode();
				loadingData = false;		
				importTree.setEnabled(true);
			}	
			return;
		}
	}

	/**
	 * Assembles the build type from the tree without edit checks. The shown details are written
	 * back first unless their check fails, then each task collects its option groups, default
	 * first, and the rules under its labels. A task without children keeps only its default group.
	 * The result is the build type node's own BuildType, changed in place; it is null without a
	 * build type node or when that node has no children.
	 */
	public BuildType BuildTypeFromGUI()
	{
		if (btNode == null) return null;
		int numChildren = btNode.getChildCount();
		DefaultMutableTreeNode temp;
		if (numChildren <= 0) return null;

		if (rTabbedPane.getSelectedIndex() == DETAIL && !loadingData) {
			try {
				DetailFromGUI(currentSelectedNode);
			} catch (EditCheckException ex) {};
		}
		BuildType buildtype = (BuildType)btNode.getUserObject();
		Vector buildTasks = new Vector();
		BuildTask[] nodes = null;
		Vector rules = new Vector();
		Rule[] ruleNodes = null;

		for (int i = 0; i < numChildren; i++) {
			temp = (DefaultMutableTreeNode)btNode.getChildAt(i);
			if (isBuildTask(temp)) {
				BuildTaskContainer container = getBuildTaskContainer(temp);
				BuildTask buildtask = container.getBuildTask();
				OptionGroup optgroup = container.getDefaultOptionGroup();
				if (temp.getChildCount() > 0) {
				    buildtask.setOptionGroups(getOptionGroupsFromBuildTask(temp));
				
					rules.addAll(getRulesFromBuildTask(temp));
					buildTasks.addElement(buildtask);
					
				} else {
					if(optgroup != null)
					{
				    	OptionGroup[] optgroups = new OptionGroup[1];
					    optgroups[0] = optgroup;
					    buildtask.setOptionGroups(optgroups);
					}
					buildTasks.addElement(buildtask);
				}
			}
		}
		if (buildTasks != null && buildTasks.size() > 0) {
			nodes = new BuildTask[buildTasks.size()];
			buildTasks.toArray(nodes);
		}
		buildtype.setBuildTasks(nodes);
		if (rules != null && rules.size() > 0) {
			ruleNodes = new Rule[rules.size()];
			rules.toArray(ruleNodes);
		}
		buildtype.setRules(ruleNodes);

		return buildtype;
	}

	/**
	 * Same assembly as BuildTypeFromGUI, with checks. The shown details are checked and written
	 * first, then each task name, option group and rule is checked in tree order, and finally the
	 * whole build type. The first failure reaches the caller as an EditCheckException.
	 */
	public BuildType BuildTypeFromGUIwithEditCheck() throws EditCheckException
	{
		Vector tmpVector;
		if (btNode == null) return null;
		int numChildren = btNode.getChildCount();
		DefaultMutableTreeNode temp;
		if (numChildren <= 0) return null;
		if (rTabbedPane.getSelectedIndex() == DETAIL) {
			DetailFromGUI(currentSelectedNode);
		}
		BuildType buildtype = (BuildType)btNode.getUserObject();
		Vector buildTasks = new Vector();
		BuildTask[] nodes = null;
		Vector rules = new Vector();
		Rule[] ruleNodes = null;

		for (int i = 0; i < numChildren; i++) {
			temp = (DefaultMutableTreeNode)btNode.getChildAt(i);
			if (isBuildTask(temp)) {
				
				try {EditCheckBuildTaskNode(temp);} catch (EditCheckException ex) {
					throw ex;
				}
				
				BuildTaskContainer container = getBuildTaskContainer(temp);
				BuildTask buildtask = container.getBuildTask();
				OptionGroup optgroup = container.getDefaultOptionGroup();
				if (temp.getChildCount() > 0) {
			    	OptionGroup[] optgroups;	
					try{optgroups = getOptionGroupsFromBuildTaskwithEditCheck(temp);} catch(EditCheckException ex) {
						throw ex;
					}
						
				    buildtask.setOptionGroups(optgroups);
				
					try {tmpVector = getRulesFromBuildTaskwithEditCheck(temp);} catch (EditCheckException ex) {
						throw ex;
					}
					rules.addAll(tmpVector);
				
					buildTasks.addElement(buildtask);
					
				} else {
					if(optgroup != null)
					{
				    	OptionGroup[] optgroups = new OptionGroup[1];
					    optgroups[0] = optgroup;
					    buildtask.setOptionGroups(optgroups);
					}
					buildTasks.addElement(buildtask);
				}
			}
		}
		if (buildTasks != null && buildTasks.size() > 0) {
			nodes = new BuildTask[buildTasks.size()];
			buildTasks.toArray(nodes);
		}
		buildtype.setBuildTasks(nodes);
		if (rules != null && rules.size() > 0) {
			ruleNodes = new Rule[rules.size()];
			rules.toArray(ruleNodes);
		}
		buildtype.setRules(ruleNodes);

		try{ EditCheckBuildType(buildtype); } catch (EditCheckException ex) {
			throw ex;
		}

		return buildtype;
	}



	/**
	 * Checks the widgets for the node's kind and, if they pass, writes them into the node's
	 * object. Nothing happens while loadingData is set, so code that is still filling widgets
	 * cannot write half-filled values back.
	 */
	public void DetailFromGUI(DefaultMutableTreeNode node) throws EditCheckException
	{
		if (loadingData) return;
		
		if (node == null) return;
		
		if (isBuildType(node)) {
			try {EditCheckBuildTypeDetail(node);} catch (EditCheckException ex) {
				throw ex;
			}
			BuildTypeDetailFromGUI(getBuildType(node));
		} else if (isBuildTask(node)) {
			try {EditCheckBuildTaskDetail(node);} catch (EditCheckException ex) {
				throw ex;
			}
			TaskDetailFromGUI(getBuildTaskContainer(node));
		} else if (isOptionGroup(node)) {
			try {EditCheckOptionGroupDetail(node);} catch (EditCheckException ex) {
				throw ex;
			}
			OptionGroupDetailFromGUI(getOptionGroupContainer(node));
		} else if (isRule(node)) {
			try {EditCheckRuleDetail(node);} catch (EditCheckException ex) {
				throw ex;
			}
			RuleDetailFromGUI(getRuleContainer(node));
			// The model reload makes the tree read the node's label again from the rule
			// container's toString.
			dtModel.reload(node);
			btTree.repaint();
		}
	}

	/**
	 * Writes the description, operating system and final target extension; UNDEFINED is stored as
	 * null.
	 */
	protected void BuildTypeDetailFromGUI(BuildType buildtype)
	{
		if (buildtype == null || (!(buildtype instanceof BuildType))|| (btNode == null)) return;

		buildtype.setDescription(DescriptionMLE.getText());

		buildtype.setOperatingSystem((String)OperatingSystemCB.getSelectedItem());
		if (((String)FinalTargetCB.getSelectedItem()).compareTo("UNDEFINED") != 0)
			buildtype.setFinalTargetExt((String)FinalTargetCB.getSelectedItem());
		else
			buildtype.setFinalTargetExt(null);
		
	}

	/**
	 * Writes the trimmed description, and the table rows into the task's default group, which
	 * TaskDetailToGUI created if the task had none.
	 */
	protected void TaskDetailFromGUI(BuildTaskContainer tcontainer)
	{
		if (tcontainer == null || (!(tcontainer instanceof BuildTaskContainer))) return;

		tcontainer.getBuildTask().setDescription(DescriptionMLE.getText().trim());

		Option[] options = OptionsFromGUI();
				
		OptionGroup ogroup = tcontainer.getDefaultOptionGroup();
					
		ogroup.setOptions(options);
		tcontainer.setDefaultOptionGroup(ogroup);
	}

	/**
	 * Writes the trimmed description and the table rows into the option group.
	 */
	protected void OptionGroupDetailFromGUI(OptionGroupContainer ogcontainer)
	{
		if (ogcontainer == null || (!(ogcontainer instanceof OptionGroupContainer))) return;
		OptionGroup ogroup = ogcontainer.getOptionGroup();
		if (ogroup == null) return;
		ogroup.setDescription(DescriptionMLE.getText().trim());
				
		Option[] options = OptionsFromGUI();
		ogroup.setOptions(options);
	}

	/**
	 * Writes the rule page back. A target extension without a dot gets one, so o becomes .o, while
	 * tar.gz stays as it is. Each dependency line gets a dot when it has none, and the lines are
	 * joined with spaces, so c and .h become .c .h. The script gets .sc back, so gcc becomes
	 * gcc.sc. The makefile is set from the stored build type's operating system.
	 */
	protected void RuleDetailFromGUI(RuleContainer rcontainer)
	{
		if (rcontainer == null || (!(rcontainer instanceof RuleContainer))) return;
		Rule rule = rcontainer.getRule();
		if (rule == null) return;
		//RULES
		rule.TargetExt =TargetFileExtensionEF.getText();
		if (rule.TargetExt.indexOf(".") < 0) {
			rule.setTargetExt("."+rule.TargetExt);
		}
		String ext;
		String tmp = "";
		StringTokenizer st = new StringTokenizer(DependencyExtensionsMLE.getText(),"\n");
		while (st.hasMoreTokens()) {
			ext = st.nextToken();
			if (ext.indexOf(".") < 0) {
				ext = "."+ext;
			}
			tmp+=ext+" ";			
		}
		rule.setSourceExts(tmp.trim());
		rule.setNameFrom((String)TargetNamedBasedOnCB.getSelectedItem());
		rule.setToDir((String)TargetCreatedInCB.getSelectedItem());
		String cmpScript = null;
		if (!((cmpScript = (String)CommandScriptToExecuteCB.getSelectedItem()).endsWith(".sc")))
			cmpScript = cmpScript+".sc";
				
		rule.setCompilerName(cmpScript);
		rule.setMakefile(buildtype.getOperatingSystem());

		Option[] options = OptionsFromGUI();
		OptionGroup ogroup = rule.getOptionGroup();
		if (ogroup == null) {
			ogroup = new OptionGroup();
			ogroup.setGroupName("Rule Options");
			ogroup.setType(2);
		}
		ogroup.setOptions(options);
		
	}

	/**
	 * Removes the inherited rows from the table, then returns the remaining rows as an array, or
	 * null when none are left.
	 */
	Option[] OptionsFromGUI()
	{
		RemoveInheritedOptions();
		Vector optVector = optionsModel.getOptionsVector();
		Option[] newoptions = null;
				
		if (optVector != null && optVector.size() > 0) { 
			newoptions = new Option[optVector.size()];
			optVector.toArray(newoptions);
		}
		return newoptions;
	} 

	void RemoveInheritedOptions() {
		Vector optVector = optionsModel.getOptionsVector();
		if (optVector != null && optVector.size() > 0) {
			// Walks backwards because each removal shifts the later elements down.
			for (int i = optVector.size() - 1; i >= 0; i--) {
				if (((Option)optVector.elementAt(i)).isInherited()) {
					optVector.removeElementAt(i);
				}
			}
		}	
		optionsTBL.repaint();
	}

	/**
	 * Selects, expands and scrolls to the node. With loading true the selection listener returns
	 * early, so the old node's details are not saved, the new ones are not shown, and
	 * currentSelectedNode is set here; the caller must show the details. With loading false the
	 * listener does both. loadingData ends false whatever it was before the call.
	 */
	void SelectNode(DefaultMutableTreeNode node, boolean loading)
	{
		loadingData = loading;
		TreePath tp = new TreePath(dtModel.getPathToRoot(node));
		btTree.makeVisible(tp);
		btTree.PerformExpansion(tp);
		btTree.setSelectionPath(tp);
		btTree.CorrectScroll();
		if (loading) {
			DefaultMutableTreeNode tmp = (DefaultMutableTreeNode)btTree.getLeadSelectionPath().getLastPathComponent();
			if (tmp != null)
				currentSelectedNode = tmp;
		}
		loadingData = false;
	}

	/**
	 * Shows, places and enables the widgets of one page, and hides and disables the others. The
	 * four content pages enable their inputs only when canWrite is true. A page code not listed in
	 * the switch changes only the focus order.
	 */
	public void setDetailGUI(int page) {

		setDetailTabOrder(page);

		switch (page) {
			// Build type page: tall description, operating system, final target, sort button and
			// counts, with no options table.
			case BUILD_TYPE:

				DescriptionLBL.setVisible(true);
				DescriptionLBL.setEnabled(canWrite);					
				descriptionScroll.setVisible(true);
				descriptionScroll.setEnabled(canWrite);
				DescriptionMLE.setVisible(true);
				DescriptionMLE.setEnabled(canWrite);

				OperatingSystemLBL.setVisible(true);
				OperatingSystemLBL.setEnabled(canWrite);					
				OperatingSystemCB.setVisible(true);
				OperatingSystemCB.setEnabled(canWrite);
				FinalTargetLBL.setVisible(true);
				FinalTargetLBL.setEnabled(canWrite);
				FinalTargetCB.setVisible(true);
				FinalTargetCB.setEnabled(canWrite);
				SortStatusLBL.setVisible(true);				
				SortStatusLBL.setEnabled(canWrite);			
				SortStatus.setVisible(true);
				SortStatus.setEnabled(canWrite);				
				SortBT.setVisible(true);
				SortBT.setEnabled(canWrite);
				DefinedTasksLBL.setVisible(true);
				DefinedTasksLBL.setEnabled(canWrite);
				DefinedTasks.setVisible(true);
				DefinedTasks.setEnabled(canWrite);
				DefinedRulesLBL.setVisible(true);
				DefinedRulesLBL.setEnabled(canWrite);
				DefinedRulesValue.setVisible(true);
				DefinedRulesValue.setEnabled(canWrite);
				
				VertLine.setVisible(true);
				
				descriptionScroll.setBounds(10, 25, 365, 180);
				DescriptionMLE.setBounds(0, 0, 362, 177);

				AvailableOptionLBL.setVisible(false);
				AvailableOptionLBL.setEnabled(false);
				AvailableOptionCB.setVisible(false);
				AvailableOptionCB.setEnabled(false);
				CustomOptionLBL.setVisible(false);
				CustomOptionLBL.setEnabled(false);					
				CustomOptionEF.setVisible(false);
				CustomOptionEF.setEnabled(false);					

				optionsPane.setVisible(false);
				AddFlagBT.setVisible(false);
				AddFlagBT.setEnabled(false);
				DeleteFlagBT.setVisible(false);
				DeleteFlagBT.setEnabled(false);
				UpBT.setVisible(false);
				UpBT.setEnabled(false);
				DownBT.setVisible(false);
				DownBT.setEnabled(false);				
				optionsScroll.setVisible(false);
				optionsScroll.setEnabled(false);
				optionsTBL.setVisible(false);	
				optionsTBL.setEnabled(false);

				DepTopLBL.setVisible(false);
				DepTopLBL.setEnabled(false);
				DepExtLBL.setVisible(false);						
				DepExtLBL.setEnabled(false);
				depExtScroll.setVisible(false);
				depExtScroll.setEnabled(false);
				DependencyExtensionsMLE.setVisible(false);
				DependencyExtensionsMLE.setEnabled(false);				
				
				TgtTopLBL.setVisible(false);
				TgtTopLBL.setEnabled(false);
				TgtExtLBL.setVisible(false);
				TgtExtLBL.setEnabled(false);
				TargetFileExtensionEF.setVisible(false);
				TargetFileExtensionEF.setEnabled(false);				
				ScriptTopLBL.setVisible(false);
				ScriptTopLBL.setEnabled(false);				
				
				CommandScriptLBL.setVisible(false);					
				CommandScriptLBL.setEnabled(false);
				CommandScriptToExecuteCB.setVisible(false);
				CommandScriptToExecuteCB.setEnabled(false);
				TgtNameBasedOnLBL.setVisible(false);					
				TgtNameBasedOnLBL.setEnabled(false);
				TargetNamedBasedOnCB.setVisible(false);
				TargetNamedBasedOnCB.setEnabled(false);
				TgtCreatedInLBL.setVisible(false);					
				TgtCreatedInLBL.setEnabled(false);
				TargetCreatedInCB.setVisible(false);
				TargetCreatedInCB.setEnabled(false);
				ViewWithOGroupLBL.setVisible(false);
				ViewWithOGroupLBL.setEnabled(false);
				ViewWithCB.setVisible(false);
				ViewWithCB.setEnabled(false);
				ViewWithRightLBL.setVisible(false);					
				ViewWithRightLBL.setEnabled(false);

				break;
				
													
			// Task page: a short description above the options table and its buttons.
			case TASK:	

				DescriptionLBL.setVisible(true);
				DescriptionLBL.setEnabled(canWrite);					
				descriptionScroll.setVisible(true);
				descriptionScroll.setEnabled(canWrite);
				DescriptionMLE.setVisible(true);
				DescriptionMLE.setEnabled(canWrite);
				
				descriptionScroll.setBounds(10, 25, 365, 75);
				DescriptionMLE.setBounds(0, 0, 362, 72);
				
				optionsPane.setBounds(3, 105, 378, 230);
				optionsPane.setVisible(true);

				optionsScroll.setBounds(7, 50, 365, 175);
				optionsTBL.setOpaque(false);
				optionsScroll.getViewport().add(optionsTBL);				
				optionsTBL.setBounds(0, 0, 363, 172);
				optionsScroll.setVisible(true);
				optionsTBL.setVisible(true);				
				optionsScroll.setEnabled(canWrite);
				optionsTBL.setEnabled(canWrite);
				
				AddFlagBT.setBounds(7, 22, 65, 24);
				DeleteFlagBT.setBounds(72, 22, 70, 24);
				UpBT.setBounds(150, 16, 60, 34);
				DownBT.setBounds(213, 16, 35, 34);

				AddFlagBT.setVisible(true);
				AddFlagBT.setEnabled(canWrite);
				DeleteFlagBT.setVisible(true);
				DeleteFlagBT.setEnabled(canWrite);
				UpBT.setVisible(true);
				UpBT.setEnabled(canWrite);
				DownBT.setVisible(true);		
				DownBT.setEnabled(canWrite);

				CustomOptionLBL.setVisible(true);
				CustomOptionEF.setVisible(true);				
				

				
			    // invisible stuff
				OperatingSystemLBL.setVisible(false);	
				OperatingSystemLBL.setEnabled(false);
				OperatingSystemCB.setVisible(false);
				OperatingSystemCB.setEnabled(false);
				FinalTargetLBL.setVisible(false);
				FinalTargetLBL.setEnabled(false);
				FinalTargetCB.setVisible(false);
				FinalTargetCB.setEnabled(false);
				SortStatusLBL.setVisible(false);			
				SortStatusLBL.setEnabled(false);		
				SortStatus.setVisible(false);
				SortStatus.setEnabled(false);		
				SortBT.setVisible(false);
				SortBT.setEnabled(false);
				DefinedTasksLBL.setVisible(false);
				DefinedTasksLBL.setEnabled(false);
				DefinedTasks.setVisible(false);
				DefinedTasks.setEnabled(false);
				DefinedRulesLBL.setVisible(false);
				DefinedRulesLBL.setEnabled(false);
				DefinedRulesValue.setVisible(false);
				DefinedRulesValue.setEnabled(false);
				VertLine.setVisible(false);
				
				AvailableOptionLBL.setVisible(false);		
				AvailableOptionLBL.setEnabled(false);
				AvailableOptionCB.setVisible(false);
				AvailableOptionCB.setEnabled(false);				
				
				DepTopLBL.setVisible(false);
				DepTopLBL.setEnabled(false);
				DepExtLBL.setVisible(false);						
				DepExtLBL.setEnabled(false);
				depExtScroll.setVisible(false);
				depExtScroll.setEnabled(false);
				DependencyExtensionsMLE.setVisible(false);
				DependencyExtensionsMLE.setEnabled(false);				
				
				TgtTopLBL.setVisible(false);
				TgtTopLBL.setEnabled(false);
				TgtExtLBL.setVisible(false);
				TgtExtLBL.setEnabled(false);
				TargetFileExtensionEF.setVisible(false);
				TargetFileExtensionEF.setEnabled(false);				
				ScriptTopLBL.setVisible(false);
				ScriptTopLBL.setEnabled(false);				
				
				CommandScriptLBL.setVisible(false);					
				CommandScriptLBL.setEnabled(false);
				CommandScriptToExecuteCB.setVisible(false);
				CommandScriptToExecuteCB.setEnabled(false);
				TgtNameBasedOnLBL.setVisible(false);					
				TgtNameBasedOnLBL.setEnabled(false);
				TargetNamedBasedOnCB.setVisible(false);
				TargetNamedBasedOnCB.setEnabled(false);
				TgtCreatedInLBL.setVisible(false);					
				TgtCreatedInLBL.setEnabled(false);
				TargetCreatedInCB.setVisible(false);
				TargetCreatedInCB.setEnabled(false);
				ViewWithOGroupLBL.setVisible(false);
				ViewWithOGroupLBL.setEnabled(false);
				ViewWithCB.setVisible(false);
				ViewWithCB.setEnabled(false);
				ViewWithRightLBL.setVisible(false);					
				ViewWithRightLBL.setEnabled(false);
				
				break;

			// Option group page: the same layout as the task page.
			case OPTION_GROUP:
				
				optionsPane.setBounds(3, 105, 378, 230);
				optionsPane.setVisible(true);

				optionsScroll.setBounds(7, 50, 365, 175);
				optionsTBL.setOpaque(false);
				optionsScroll.getViewport().add(optionsTBL);				
				optionsTBL.setBounds(0, 0, 363, 172);
				optionsScroll.setVisible(true);				
				optionsScroll.setEnabled(canWrite);				
				optionsTBL.setVisible(true);	
				optionsTBL.setEnabled(canWrite);				
				
				AddFlagBT.setBounds(7, 22, 65, 24);
				DeleteFlagBT.setBounds(72, 22, 70, 24);
				UpBT.setBounds(150, 16, 60, 34);
				DownBT.setBounds(213, 16, 35, 34);

				AddFlagBT.setVisible(true);
				AddFlagBT.setEnabled(canWrite);
				DeleteFlagBT.setVisible(true);
				DeleteFlagBT.setEnabled(canWrite);
				UpBT.setVisible(true);
				UpBT.setEnabled(canWrite);
				DownBT.setVisible(true);
				DownBT.setEnabled(canWrite);

				DescriptionLBL.setVisible(true);
				DescriptionLBL.setEnabled(canWrite);
				descriptionScroll.setVisible(true);
				descriptionScroll.setEnabled(canWrite);
				DescriptionMLE.setVisible(true);
				DescriptionMLE.setEnabled(canWrite);
				descriptionScroll.setBounds(10, 25, 365, 75);
				DescriptionMLE.setBounds(0, 0, 362, 72);				
				
				CustomOptionLBL.setVisible(true);
				CustomOptionLBL.setEnabled(canWrite);
				CustomOptionEF.setVisible(true);
				CustomOptionEF.setEnabled(canWrite);

				// invisible stuff
				OperatingSystemLBL.setVisible(false);	
				OperatingSystemLBL.setEnabled(false);
				OperatingSystemCB.setVisible(false);
				OperatingSystemCB.setEnabled(false);
				FinalTargetLBL.setVisible(false);
				FinalTargetLBL.setEnabled(false);
				FinalTargetCB.setVisible(false);
				FinalTargetCB.setEnabled(false);
				SortStatusLBL.setVisible(false);			
				SortStatusLBL.setEnabled(false);		
				SortStatus.setVisible(false);
				SortStatus.setEnabled(false);		
				SortBT.setVisible(false);
				SortBT.setEnabled(false);
				DefinedTasksLBL.setVisible(false);
				DefinedTasksLBL.setEnabled(false);
				DefinedTasks.setVisible(false);
				DefinedTasks.setEnabled(false);
				DefinedRulesLBL.setVisible(false);
				DefinedRulesLBL.setEnabled(false);
				DefinedRulesValue.setVisible(false);
				DefinedRulesValue.setEnabled(false);
				VertLine.setVisible(false);
				
				AvailableOptionLBL.setVisible(false);		
				AvailableOptionLBL.setEnabled(false);
				AvailableOptionCB.setVisible(false);
				AvailableOptionCB.setEnabled(false);				
				
				DepTopLBL.setVisible(false);
				DepTopLBL.setEnabled(false);
				DepExtLBL.setVisible(false);						
				DepExtLBL.setEnabled(false);
				depExtScroll.setVisible(false);
				depExtScroll.setEnabled(false);
				DependencyExtensionsMLE.setVisible(false);
				DependencyExtensionsMLE.setEnabled(false);				
				
				TgtTopLBL.setVisible(false);
				TgtTopLBL.setEnabled(false);
				TgtExtLBL.setVisible(false);
				TgtExtLBL.setEnabled(false);
				TargetFileExtensionEF.setVisible(false);
				TargetFileExtensionEF.setEnabled(false);				
				ScriptTopLBL.setVisible(false);
				ScriptTopLBL.setEnabled(false);				
				
				CommandScriptLBL.setVisible(false);					
				CommandScriptLBL.setEnabled(false);
				CommandScriptToExecuteCB.setVisible(false);
				CommandScriptToExecuteCB.setEnabled(false);
				TgtNameBasedOnLBL.setVisible(false);					
				TgtNameBasedOnLBL.setEnabled(false);
				TargetNamedBasedOnCB.setVisible(false);
				TargetNamedBasedOnCB.setEnabled(false);
				TgtCreatedInLBL.setVisible(false);					
				TgtCreatedInLBL.setEnabled(false);
				TargetCreatedInCB.setVisible(false);
				TargetCreatedInCB.setEnabled(false);
				ViewWithOGroupLBL.setVisible(false);
				ViewWithOGroupLBL.setEnabled(false);
				ViewWithCB.setVisible(false);
				ViewWithCB.setEnabled(false);
				ViewWithRightLBL.setVisible(false);					
				ViewWithRightLBL.setEnabled(false);
				
				break;

			// Rule page: rule fields on top, the options box moved down to make room, and the View
			// with combo box inside the box; no description.
			case RULE:
				
				optionsPane.setBounds(3, 135, 378, 200);
				optionsPane.setVisible(true);

				optionsScroll.setBounds(7, 70, 365, 125);
				optionsTBL.setOpaque(false);
				optionsScroll.getViewport().add(optionsTBL);				
				optionsTBL.setBounds(0, 0, 363, 122);
				optionsScroll.setVisible(true);								
				optionsScroll.setEnabled(canWrite);
				optionsTBL.setVisible(true);
				optionsTBL.setEnabled(canWrite);				

				ViewWithOGroupLBL.setBounds(7, 21, 170, 14);
				ViewWithCB.setBounds(175, 15, 195, 21);
				
				AddFlagBT.setBounds(7, 42, 65, 24);
				DeleteFlagBT.setBounds(72, 42, 70, 24);
				UpBT.setBounds(150, 36, 60, 34);
				DownBT.setBounds(213, 36, 35, 34);

				AddFlagBT.setVisible(true);
				AddFlagBT.setEnabled(canWrite);
				DeleteFlagBT.setVisible(true);
				DeleteFlagBT.setEnabled(canWrite);
				UpBT.setVisible(true);
				UpBT.setEnabled(canWrite);
				DownBT.setVisible(true);
				DownBT.setEnabled(canWrite);

				AvailableOptionLBL.setVisible(true);
				AvailableOptionLBL.setEnabled(canWrite);
				AvailableOptionCB.setVisible(true);
				AvailableOptionCB.setEnabled(canWrite);

				DepTopLBL.setVisible(true);
				DepTopLBL.setEnabled(canWrite);
				DepExtLBL.setVisible(true);
				DepExtLBL.setEnabled(canWrite);
				depExtScroll.setVisible(true);
				depExtScroll.setEnabled(canWrite);
				DependencyExtensionsMLE.setVisible(true);
				DependencyExtensionsMLE.setEnabled(canWrite);				

				TgtTopLBL.setVisible(true);
				TgtTopLBL.setEnabled(canWrite);
				TgtExtLBL.setVisible(true);
				TgtExtLBL.setEnabled(canWrite);
				TargetFileExtensionEF.setVisible(true);
				TargetFileExtensionEF.setEnabled(canWrite);
				
				ScriptTopLBL.setVisible(true);
				ScriptTopLBL.setEnabled(canWrite);				
				
				CommandScriptLBL.setVisible(true);					
				CommandScriptLBL.setEnabled(canWrite);
				CommandScriptToExecuteCB.setVisible(true);
				CommandScriptToExecuteCB.setEnabled(canWrite);
				TgtNameBasedOnLBL.setVisible(true);
				TgtNameBasedOnLBL.setEnabled(canWrite);
				TargetNamedBasedOnCB.setVisible(true);
				TargetNamedBasedOnCB.setEnabled(canWrite);
				TgtCreatedInLBL.setVisible(true);
				TgtCreatedInLBL.setEnabled(canWrite);
				TargetCreatedInCB.setVisible(true);
				TargetCreatedInCB.setEnabled(canWrite);
				ViewWithOGroupLBL.setVisible(true);
				ViewWithOGroupLBL.setEnabled(canWrite);
				ViewWithCB.setVisible(true);
				ViewWithCB.setEnabled(canWrite);
				ViewWithRightLBL.setVisible(true);
				ViewWithRightLBL.setEnabled(canWrite);
					
				//reset what's invisible
				OperatingSystemLBL.setVisible(false);	
				OperatingSystemLBL.setEnabled(false);
				OperatingSystemCB.setVisible(false);
				OperatingSystemCB.setEnabled(false);
				FinalTargetLBL.setVisible(false);
				FinalTargetLBL.setEnabled(false);
				FinalTargetCB.setVisible(false);
				FinalTargetCB.setEnabled(false);
				SortStatusLBL.setVisible(false);			
				SortStatusLBL.setEnabled(false);		
				SortStatus.setVisible(false);
				SortStatus.setEnabled(false);		
				SortBT.setVisible(false);
				SortBT.setEnabled(false);
				DefinedTasksLBL.setVisible(false);
				DefinedTasksLBL.setEnabled(false);
				DefinedTasks.setVisible(false);
				DefinedTasks.setEnabled(false);
				DefinedRulesLBL.setVisible(false);
				DefinedRulesLBL.setEnabled(false);
				DefinedRulesValue.setVisible(false);
				DefinedRulesValue.setEnabled(false);
				VertLine.setVisible(false);		
				DescriptionLBL.setVisible(false);
				DescriptionLBL.setEnabled(false);					
				descriptionScroll.setVisible(false);
				descriptionScroll.setEnabled(false);
				DescriptionMLE.setVisible(false);
				DescriptionMLE.setEnabled(false);
				CustomOptionLBL.setVisible(false);
				CustomOptionLBL.setEnabled(false);					
				CustomOptionEF.setVisible(false);
				CustomOptionEF.setEnabled(false);
				descriptionScroll.setBounds(10, 25, 365, 75);
				DescriptionMLE.setBounds(0, 0, 362, 72);
				
				break;
												
			// Empty page for labels and placeholders, with everything hidden.
			case NULL:
				
				// invisible stuff
				OperatingSystemLBL.setVisible(false);	
				OperatingSystemLBL.setEnabled(false);
				OperatingSystemCB.setVisible(false);
				OperatingSystemCB.setEnabled(false);
				FinalTargetLBL.setVisible(false);
				FinalTargetLBL.setEnabled(false);
				FinalTargetCB.setVisible(false);
				FinalTargetCB.setEnabled(false);
				SortStatusLBL.setVisible(false);			
				SortStatusLBL.setEnabled(false);		
				SortStatus.setVisible(false);
				SortStatus.setEnabled(false);		
				SortBT.setVisible(false);
				SortBT.setEnabled(false);
				DefinedTasksLBL.setVisible(false);
				DefinedTasksLBL.setEnabled(false);
				DefinedTasks.setVisible(false);
				DefinedTasks.setEnabled(false);
				DefinedRulesLBL.setVisible(false);
				DefinedRulesLBL.setEnabled(false);
				DefinedRulesValue.setVisible(false);
				DefinedRulesValue.setEnabled(false);
				VertLine.setVisible(false);		
				
				DescriptionLBL.setVisible(false);										
				DescriptionLBL.setEnabled(false);					
				descriptionScroll.setVisible(false);
				descriptionScroll.setEnabled(false);
				DescriptionMLE.setVisible(false);
				DescriptionMLE.setEnabled(false);
				
				CustomOptionLBL.setVisible(false);
				CustomOptionLBL.setEnabled(false);					
				CustomOptionEF.setVisible(false);
				CustomOptionEF.setEnabled(false);
				
				optionsPane.setVisible(false);
				AddFlagBT.setVisible(false);
				AddFlagBT.setEnabled(false);
				DeleteFlagBT.setVisible(false);
				DeleteFlagBT.setEnabled(false);
				
				UpBT.setVisible(false);
				UpBT.setEnabled(false);
				DownBT.setVisible(false);
				DownBT.setEnabled(false);				
				optionsScroll.setVisible(false);
				optionsScroll.setEnabled(false);
				optionsTBL.setVisible(false);	
				optionsTBL.setEnabled(false);
				
				AvailableOptionLBL.setVisible(false);
				AvailableOptionLBL.setEnabled(false);
				AvailableOptionCB.setVisible(false);
				AvailableOptionCB.setEnabled(false);				

				DepTopLBL.setVisible(false);
				DepTopLBL.setEnabled(false);
				DepExtLBL.setVisible(false);						
				DepExtLBL.setEnabled(false);
				depExtScroll.setVisible(false);
				depExtScroll.setEnabled(false);
				DependencyExtensionsMLE.setVisible(false);
				DependencyExtensionsMLE.setEnabled(false);				
				
				TgtTopLBL.setVisible(false);
				TgtTopLBL.setEnabled(false);
				TgtExtLBL.setVisible(false);
				TgtExtLBL.setEnabled(false);
				TargetFileExtensionEF.setVisible(false);
				TargetFileExtensionEF.setEnabled(false);				
				ScriptTopLBL.setVisible(false);
				ScriptTopLBL.setEnabled(false);				
				
				CommandScriptLBL.setVisible(false);					
				CommandScriptLBL.setEnabled(false);
				CommandScriptToExecuteCB.setVisible(false);
				CommandScriptToExecuteCB.setEnabled(false);
				TgtNameBasedOnLBL.setVisible(false);					
				TgtNameBasedOnLBL.setEnabled(false);
				TargetNamedBasedOnCB.setVisible(false);
				TargetNamedBasedOnCB.setEnabled(false);
				TgtCreatedInLBL.setVisible(false);					
				TgtCreatedInLBL.setEnabled(false);
				TargetCreatedInCB.setVisible(false);
				TargetCreatedInCB.setEnabled(false);
				ViewWithOGroupLBL.setVisible(false);
				ViewWithOGroupLBL.setEnabled(false);
				ViewWithCB.setVisible(false);
				ViewWithCB.setEnabled(false);
				ViewWithRightLBL.setVisible(false);					
				ViewWithRightLBL.setEnabled(false);
				
				break;
		}
		
	}

	/**
	 * Sets the Tab order for the page as a cycle that starts and ends at the tree, using
	 * setNextFocusableComponent. optionsTBL_keyReleased leaves the table to its next focusable
	 * component, so this cycle decides where Tab goes from the table's last cell.
	 */
	void setDetailTabOrder(int tabIndex) {

		switch (tabIndex) {
		case BUILD_TYPE:
			DescriptionMLE.setVisible(true);
			OperatingSystemCB.setVisible(true);
			FinalTargetCB.setEnabled(canWrite);
			SortBT.setVisible(true);

			DescriptionMLE.setBounds(0, 0, 362, 177);
			btTree.setNextFocusableComponent(DescriptionMLE);
			DescriptionMLE.setNextFocusableComponent(OperatingSystemCB);
			OperatingSystemCB.setNextFocusableComponent(FinalTargetCB);
			FinalTargetCB.setNextFocusableComponent(btTree);
			break;

		case TASK:
			btTree.setNextFocusableComponent(DescriptionMLE);
			DescriptionMLE.setNextFocusableComponent(optionsTBL);
			optionsTBL.setNextFocusableComponent(btTree);
			break;

		case OPTION_GROUP:
			btTree.setNextFocusableComponent(DescriptionMLE);
			DescriptionMLE.setNextFocusableComponent(optionsTBL);
			optionsTBL.setNextFocusableComponent(btTree);
			break;

		case RULE:
			btTree.setNextFocusableComponent(DependencyExtensionsMLE);
			DependencyExtensionsMLE.setNextFocusableComponent(TargetFileExtensionEF);
			TargetFileExtensionEF.setNextFocusableComponent(CommandScriptToExecuteCB);
			CommandScriptToExecuteCB.setNextFocusableComponent(TargetNamedBasedOnCB);
			TargetNamedBasedOnCB.setNextFocusableComponent(TargetCreatedInCB);
			TargetCreatedInCB.setNextFocusableComponent(ViewWithCB);
			ViewWithCB.setNextFocusableComponent(optionsTBL);
			optionsTBL.setNextFocusableComponent(btTree);
			break;
		case NULL:
			btTree.setNextFocusableComponent(btTree);
			break;
		}
	}

	/**
	 * COMBO_BOX edits option names with the available option combo box. TEXT_FIELD switches to free
	 * text and clears availableOptionCB_Active. Any other flag leaves the editor as it is. COMBO_BOX
	 * does not set the active flag back to true.
	 */
	void ToggleFlagCellEditor(int flag) {
		TableColumn tc = optionsTBL.getColumn("Option Name");
		if (flag == COMBO_BOX) {
			tc.setCellEditor(new DefaultCellEditor(AvailableOptionCB));
		}
		else if (flag == TEXT_FIELD) {
			tc.setCellEditor(new DefaultCellEditor(new JTextField()));
			availableOptionCB_Active = false;
		}
	}

	/**
	 * Node kinds are told apart by the type of the user object: BuildType, BuildTaskContainer,
	 * OptionGroupContainer, RuleContainer, or a String for labels and placeholders.
	 */
	boolean isBuildType(DefaultMutableTreeNode node) {
		if (node.getUserObject() instanceof BuildType)
			return true;
		return false;
	}

	boolean isBuildTask(DefaultMutableTreeNode node) {
		if (node.getUserObject() instanceof BuildTaskContainer)
			return true;
		return false;
	}

	boolean isAddOptionGroupMessage(DefaultMutableTreeNode node) {
		if (!(node.getUserObject() instanceof String))
			return false;

		if (((String) node.getUserObject()).compareTo("<Add Option Group>") == 0)
			return true;

		return false;
	}

	boolean isAddTaskMessage(DefaultMutableTreeNode node) {
		if (!(node.getUserObject() instanceof String))
			return false;

		if (((String) node.getUserObject()).compareTo("<Add Build Task>") == 0)
			return true;

		return false;
	}

	boolean isAddRuleMessage(DefaultMutableTreeNode node) {
		if (!(node.getUserObject() instanceof String))
			return false;

		if (((String) node.getUserObject()).compareTo("<Add Rule>") == 0)
			return true;

		return false;
	}

	/**
	 * True for any String node that contains Option Groups or Rules. <Add Rule> and <Add Option
	 * Group> contain neither text, so they are not labels.
	 */
	boolean isLabel(DefaultMutableTreeNode node) {
		if (!(node.getUserObject() instanceof String))
			return false;

		if (((String) node.getUserObject()).indexOf("Option Groups") < 0) {
			if (((String) node.getUserObject()).indexOf("Rules") < 0)
				return false;
		}

		return true;
	}

	boolean isOptionGroupLabel(DefaultMutableTreeNode node) {
		if (!(node.getUserObject() instanceof String))
			return false;

		if (((String) node.getUserObject()).indexOf("Option Groups") >= 0) {
			return true;
		}

		return false;
	}

	/**
	 * Matches by substring, so the import tree's -- No Defined Rules -- node also counts as a rule
	 * label.
	 */
	boolean isRuleLabel(DefaultMutableTreeNode node) {
		if (!(node.getUserObject() instanceof String))
			return false;

		if (((String) node.getUserObject()).indexOf("Rules") >= 0) {
			return true;
		}

		return false;
	}

	boolean isRule(DefaultMutableTreeNode node) {
		if (node.getUserObject() instanceof RuleContainer)
			return true;
		return false;
	}

	boolean isOptionGroup(DefaultMutableTreeNode node) {
		if (node.getUserObject() instanceof OptionGroupContainer)
			return true;
		return false;
	}

	boolean isDefaultOptionGroup(DefaultMutableTreeNode node) {
		if (node.getUserObject() instanceof OptionGroupContainer) {
			OptionGroup og = getOptionGroupContainer(node)
					.getOptionGroup();
			if (og != null && og.getGroupName().compareTo("Build Task Options") == 0)
				return true;
			return false;
		}

		return false;
	}

	/**
	 * Import build types are recognised by depth alone, because before they are loaded their user
	 * object is a plain String.
	 */
	boolean isImportBuildType(DefaultMutableTreeNode node) {
		if (node.getLevel() == IMPORT_BUILD_TYPE_LEVEL)
			return true;
		return false;
	}

	/**
	 * Import nodes hold server objects directly, so their types are BuildTask, OptionGroup and
	 * Rule rather than the containers of the build type tree.
	 */
	boolean isImportBuildTask(DefaultMutableTreeNode node) {
		if (node.getUserObject() instanceof BuildTask)
			return true;
		return false;
	}

	boolean isImportOptionGroup(DefaultMutableTreeNode node) {
		if (node.getUserObject() instanceof OptionGroup)
			return true;
		return false;
	}

	boolean isImportRule(DefaultMutableTreeNode node) {
		if (node.getUserObject() instanceof Rule)
			return true;
		return false;
	}

	// Returns the build type of the given node: the node itself at level 1,
	// otherwise the level-1 ancestor it belongs to.
	BuildType getBuildType(DefaultMutableTreeNode node) {
		if (node == null)
			return null;

		if (node.getLevel() == BUILD_TYPE_LEVEL) {
			return (BuildType) node.getUserObject();

		}
		else if (node.getLevel() > BUILD_TYPE_LEVEL) {
			DefaultMutableTreeNode tn = node;

			while (tn.getLevel() > BUILD_TYPE_LEVEL) {
				tn = (DefaultMutableTreeNode) tn.getParent();
			}

			if (tn.getUserObject() instanceof BuildType) {
				return (BuildType) tn.getUserObject();
			}
			else {
				return null;
			}
		}
		else {
			return null;
		}
	}

	/**
	 * Returns the task container for a task node or any node below it by climbing to level 2. The
	 * build type node and the root give null.
	 */
	BuildTaskContainer getBuildTaskContainer(DefaultMutableTreeNode node) {
		if (node.getLevel() == BUILD_TYPE_LEVEL) {
			return null;
		}
		else if (node.getLevel() == BUILD_TASK_LEVEL && node.getUserObject() instanceof BuildTaskContainer) {
			return (BuildTaskContainer) node.getUserObject();
		}
		else if (node.getLevel() > BUILD_TASK_LEVEL) {
			DefaultMutableTreeNode tn = node;

			while (tn.getLevel() > BUILD_TASK_LEVEL) {
				tn = (DefaultMutableTreeNode) tn.getParent();
			}

			if (tn.getUserObject() instanceof BuildTaskContainer) {
				return (BuildTaskContainer) tn.getUserObject();
			}
			else {
				return null;
			}
		}
		return null;
	}

	/**
	 * Same climb as getBuildTaskContainer, returning the text of the task node.
	 */
	String getBuildTaskName(DefaultMutableTreeNode node) {
		if (node.getLevel() == BUILD_TYPE_LEVEL) {
			return null;
		}
		else if (node.getLevel() == BUILD_TASK_LEVEL && node.getUserObject() instanceof BuildTaskContainer) {
			return node.toString();
		}
		else if (node.getLevel() > BUILD_TASK_LEVEL) {
			DefaultMutableTreeNode tn = node;

			while (tn.getLevel() > BUILD_TASK_LEVEL) {
				tn = (DefaultMutableTreeNode) tn.getParent();
			}

			if (tn.getUserObject() instanceof BuildTaskContainer) {
				return tn.toString();
			}
			else {
				return null;
			}
		}
		return null;
	}

	DefaultMutableTreeNode getBuildTaskNode(DefaultMutableTreeNode node) {
		if (node.getLevel() == BUILD_TYPE_LEVEL) {
			return null;
		}
		else if (node.getLevel() == BUILD_TASK_LEVEL && node.getUserObject() instanceof BuildTaskContainer) {
			return node;
		}
		else if (node.getLevel() > BUILD_TASK_LEVEL) {
			DefaultMutableTreeNode tn = node;

			while (tn.getLevel() > BUILD_TASK_LEVEL) {
				tn = (DefaultMutableTreeNode) tn.getParent();
			}

			if (tn.getUserObject() instanceof BuildTaskContainer) {
				return tn;
			}
			else {
				return null;
			}
		}
		return null;
	}

	/**
	 * Climbs to level 2 of the import tree. The result is null until that build type is loaded,
	 * because until then its node holds a String.
	 */
	BuildType getImportBuildType(DefaultMutableTreeNode node) {
		if (node == null)
			return null;

		if (node.getLevel() == IMPORT_BUILD_TYPE_LEVEL) {
			return (BuildType) node.getUserObject();

		}
		else if (node.getLevel() > IMPORT_BUILD_TYPE_LEVEL) {
			DefaultMutableTreeNode tn = node;

			while (tn.getLevel() > IMPORT_BUILD_TYPE_LEVEL) {
				tn = (DefaultMutableTreeNode) tn.getParent();
			}

			if (tn.getUserObject() instanceof BuildType) {
				return (BuildType) tn.getUserObject();
			}
			else {
				return null;
			}
		}
		else {
			return null;
		}
	}

	BuildTask getImportBuildTask(DefaultMutableTreeNode node) {
		if (node.getLevel() == IMPORT_BUILD_TYPE_LEVEL || node.getLevel() == IMPORT_OS_LEVEL) {
			return null;
		}
		else if (node.getLevel() == IMPORT_BUILD_TASK_LEVEL && node.getUserObject() instanceof BuildTask) {
			return (BuildTask) node.getUserObject();
		}
		else if (node.getLevel() > IMPORT_BUILD_TASK_LEVEL) {
			DefaultMutableTreeNode tn = node;

			while (tn.getLevel() > IMPORT_BUILD_TASK_LEVEL) {
				tn = (DefaultMutableTreeNode) tn.getParent();
			}

			if (tn.getUserObject() instanceof BuildTask) {
				return (BuildTask) tn.getUserObject();
			}
			else {
				return null;
			}
		}
		return null;
	}

	/**
	 * Climbs to level 5 of the import tree. A label at level 4 matches none of the branches and
	 * gives null.
	 */
	Rule getImportRule(DefaultMutableTreeNode node) {
		if (node.getLevel() == IMPORT_BUILD_TASK_LEVEL || node.getLevel() == IMPORT_BUILD_TYPE_LEVEL
				|| node.getLevel() == IMPORT_OS_LEVEL) {
			return null;
		}
		else if (node.getLevel() == IMPORT_RULE_LEVEL && node.getUserObject() instanceof Rule) {
			return (Rule) node.getUserObject();
		}
		else if (node.getLevel() > IMPORT_RULE_LEVEL) {
			DefaultMutableTreeNode tn = node;

			while (tn.getLevel() > IMPORT_RULE_LEVEL) {
				tn = (DefaultMutableTreeNode) tn.getParent();
			}

			if (tn.getUserObject() instanceof Rule) {
				return (Rule) tn.getUserObject();
			}
			else {
				return null;
			}
		}
		return null;
	}

	OptionGroup getImportOptionGroup(DefaultMutableTreeNode node) {
		if (node.getLevel() == IMPORT_BUILD_TASK_LEVEL || node.getLevel() == IMPORT_BUILD_TYPE_LEVEL
				|| node.getLevel() == IMPORT_OS_LEVEL) {
			return null;
		}
		else if (node.getLevel() == IMPORT_OGROUP_LEVEL && node.getUserObject() instanceof OptionGroup) {
			return (OptionGroup) node.getUserObject();
		}
		else if (node.getLevel() > IMPORT_OGROUP_LEVEL) {
			DefaultMutableTreeNode tn = node;

			while (tn.getLevel() > IMPORT_OGROUP_LEVEL) {
				tn = (DefaultMutableTreeNode) tn.getParent();
			}

			if (tn.getUserObject() instanceof OptionGroup) {
				return (OptionGroup) tn.getUserObject();
			}
			else {
				return null;
			}
		}
		return null;
	}

	/**
	 * Finds the Rules label among the task's children by exact text, for the task node itself or
	 * any node below it.
	 */
	DefaultMutableTreeNode getRulesNode(DefaultMutableTreeNode node) {
		if (node.getLevel() == BUILD_TYPE_LEVEL) {
			return null;
		}
		else if (node.getLevel() == BUILD_TASK_LEVEL && node.getUserObject() instanceof BuildTaskContainer) {
			DefaultMutableTreeNode tn = null;

			if (node.getChildCount() <= 0)
				return null;

			int cnt = node.getChildCount();
			for (int idx = 0; idx < cnt; idx++) {
				tn = (DefaultMutableTreeNode) node.getChildAt(idx);
				if (tn != null && tn.getUserObject() instanceof String
						&& ((String) tn.getUserObject()).compareTo("Rules") == 0) {
					return tn;
				}
			}

			return null;
		}
		else if (node.getLevel() > BUILD_TASK_LEVEL) {
			DefaultMutableTreeNode tn = node;

			while (tn.getLevel() > BUILD_TASK_LEVEL) {
				tn = (DefaultMutableTreeNode) tn.getParent();
			}

			if (tn.getUserObject() instanceof BuildTaskContainer) {
				DefaultMutableTreeNode tn2 = null;

				if (tn.getChildCount() <= 0)
					return null;

				int cnt = tn.getChildCount();
				for (int idx = 0; idx < cnt; idx++) {
					tn2 = (DefaultMutableTreeNode) tn.getChildAt(idx);
					if (tn2 != null && tn2.getUserObject() instanceof String
							&& ((String) tn2.getUserObject()).compareTo("Rules") == 0) {
						return tn2;
					}
				}

				return null;
			}
			else {
				return null;
			}
		}
		return null;
	}

	DefaultMutableTreeNode getOptionGroupsNode(DefaultMutableTreeNode node) {
		if (node.getLevel() == BUILD_TYPE_LEVEL) {
			return null;
		}
		else if (node.getLevel() == BUILD_TASK_LEVEL && node.getUserObject() instanceof BuildTaskContainer) {
			DefaultMutableTreeNode tn = null;

			if (node.getChildCount() <= 0)
				return null;

			int cnt = node.getChildCount();
			for (int idx = 0; idx < cnt; idx++) {
				tn = (DefaultMutableTreeNode) node.getChildAt(idx);
				if (tn != null && tn.getUserObject() instanceof String
						&& ((String) tn.getUserObject()).compareTo("Option Groups") == 0) {
					return tn;
				}
			}

			return null;
		}
		else if (node.getLevel() > BUILD_TASK_LEVEL) {
			DefaultMutableTreeNode tn = node;

			while (tn.getLevel() > BUILD_TASK_LEVEL) {
				tn = (DefaultMutableTreeNode) tn.getParent();

			}

			if (tn.getUserObject() instanceof BuildTaskContainer) {
				if (tn.getChildCount() <= 0)
					return null;
				int cnt = tn.getChildCount();

				for (int idx = 0; idx < cnt; idx++) {
					DefaultMutableTreeNode tn2 = (DefaultMutableTreeNode) tn.getChildAt(idx);
					if (tn2 != null && tn2.getUserObject() instanceof String
							&& ((String) tn2.getUserObject()).compareTo("Option Groups") == 0) {
						return tn2;
					}
				}

				return null;
			}
			else {
				return null;
			}
		}
		return null;
	}

	OptionGroupContainer getOptionGroupContainer(DefaultMutableTreeNode node) {
		if (node.getLevel() == BUILD_TYPE_LEVEL || node.getLevel() == BUILD_TASK_LEVEL) {
			return null;
		}
		else if (node.getUserObject() instanceof OptionGroupContainer) {
			return (OptionGroupContainer) node.getUserObject();
		}
		else {
			return null;
		}
	}

	String getOptionGroupName(DefaultMutableTreeNode node) {
		if (node.getLevel() == BUILD_TYPE_LEVEL || node.getLevel() == BUILD_TASK_LEVEL) {
			return null;
		}
		else if (node.getUserObject() instanceof OptionGroupContainer) {
			return node.toString();
		}
		else {
			return null;
		}
	}

	/**
	 * Returns the task's default group first, then each option group under its first child, the
	 * Option Groups label. Example: a task with two groups gives Build Task Options followed by
	 * those two. Returns null when the label has no children.
	 */
	OptionGroup[] getOptionGroupsFromBuildTask(DefaultMutableTreeNode node) {
		if (!isBuildTask(node))
			return null;

		BuildTaskContainer btc = getBuildTaskContainer(node);

		DefaultMutableTreeNode tn = (DefaultMutableTreeNode) node
				.getChildAt(0);
		OptionGroup[] og = null;

		if (tn == null || tn.getChildCount() <= 0)
			return null;

		Vector v = new Vector();

		// The default option group always goes first in the list.
		if (btc.getDefaultOptionGroup() != null)
			v.addElement(btc.getDefaultOptionGroup());

		int cnt = tn.getChildCount();
		for (int idx = 0; idx < cnt; idx++) {
			DefaultMutableTreeNode tn2 = (DefaultMutableTreeNode) tn.getChildAt(idx);
			if (isOptionGroup(tn2)) {
				v.addElement(getOptionGroupContainer(tn2)
						.getOptionGroup());
			}
		}

		if (v.size() > 0) {
			og = new OptionGroup[v.size()];
			v.toArray(og);
		}

		return og;
	}

	/**
	 * Same as getOptionGroupsFromBuildTask, but checks each group node first; the first failure
	 * propagates.
	 */
	OptionGroup[] getOptionGroupsFromBuildTaskwithEditCheck(DefaultMutableTreeNode node)
			throws EditCheckException {
		if (!isBuildTask(node))
			return null;

		BuildTaskContainer btc = getBuildTaskContainer(node);

		DefaultMutableTreeNode tn = (DefaultMutableTreeNode) node
				.getChildAt(0);
		OptionGroup[] og = null;

		if (tn == null || tn.getChildCount() <= 0)
			return null;

		Vector v = new Vector();

		// The default option group always goes first in the list.
		if (btc.getDefaultOptionGroup() != null)
			v.addElement(btc.getDefaultOptionGroup());

		int cnt = tn.getChildCount();
		for (int idx = 0; idx < cnt; idx++) {
			DefaultMutableTreeNode tn2 = (DefaultMutableTreeNode) tn.getChildAt(idx);
			if (isOptionGroup(tn2)) {
				try {
					EditCheckOptionGroupNode(tn2);
				}
				catch (EditCheckException ece) {
					throw ece;
				}
				v.addElement(getOptionGroupContainer(tn2).getOptionGroup());
			}
		}

		if (v.size() > 0) {
			og = new OptionGroup[v.size()];
			v.toArray(og);
		}

		return og;
	}

	RuleContainer getRuleContainer(DefaultMutableTreeNode node) {
		if (node.getLevel() == BUILD_TYPE_LEVEL || node.getLevel() == BUILD_TASK_LEVEL) {
			return null;
		}
		else if (node.getUserObject() instanceof RuleContainer) {
			return (RuleContainer) node.getUserObject();
		}
		else {
			return null;
		}
	}

	String getRuleName(DefaultMutableTreeNode node) {
		if (node.getLevel() == BUILD_TYPE_LEVEL || node.getLevel() == BUILD_TASK_LEVEL) {
			return null;
		}
		else if (node.getUserObject() instanceof RuleContainer) {
			return node.toString();
		}
		else {
			return null;
		}
	}

	/**
	 * Collects the rules under the task's second child, the Rules label. Returns null when the
	 * label has no children, and an empty Vector when it holds only the placeholder.
	 */
	Vector getRulesFromBuildTask(DefaultMutableTreeNode node) {
		if (!isBuildTask(node))
			return null;

		DefaultMutableTreeNode tn = (DefaultMutableTreeNode) node
				.getChildAt(1);

		if (tn == null || tn.getChildCount() <= 0)
			return null;
		Vector v = new Vector();
		int cnt = tn.getChildCount();

		for (int idx = 0; idx < cnt; idx++) {
			DefaultMutableTreeNode tn2 = (DefaultMutableTreeNode) tn.getChildAt(idx);

			if (isRule(tn2))
				v.addElement(getRuleContainer(tn2).getRule());
		}

		return v;
	}

	/**
	 * Same as getRulesFromBuildTask, but checks each rule node first; the first failure
	 * propagates.
	 */
	Vector getRulesFromBuildTaskwithEditCheck(DefaultMutableTreeNode node) throws EditCheckException {
		if (!isBuildTask(node))
			return null;

		DefaultMutableTreeNode tn = (DefaultMutableTreeNode) node
				.getChildAt(1);

		if (tn == null || tn.getChildCount() <= 0)
			return null;
		Vector v = new Vector();
		int cnt = tn.getChildCount();

		for (int idx = 0; idx < cnt; idx++) {
			DefaultMutableTreeNode tn2 = (DefaultMutableTreeNode) tn.getChildAt(idx);

			if (isRule(tn2)) {
				try {
					EditCheckRuleNode(tn2);
				}
				catch (EditCheckException ece) {
					throw ece;
				}
				v.addElement(getRuleContainer(tn2).getRule());
			}
		}

		return v;
	}

	/**
	 * Moves the single selected option row one place, after committing any open cell edit, and
	 * clamps the new index to the table. Example: with 3 rows and row 2 selected, DOWN gives 3,
	 * which is clamped to 2, so the row stays. A read-only panel or a multiple selection changes
	 * nothing.
	 */
	void Move(int direction) {

		if (canWrite == false) {
			return;
		}

		optionsTBL.stopEditSave(true);

		if (optionsTBL.getSelectedRowCount() != 1) {
			return;
		}

		int selRow = optionsTBL.getSelectedRow();
		int newIndex = selRow;

		// UP moves the row up and DOWN moves it down. Any other value leaves the row where it is.
		switch (direction) {
		case UP:
			newIndex--;
			break;
		case DOWN:
			newIndex++;
			break;
		}

		if (newIndex >= optionsModel.getRowCount()) {
			newIndex = optionsModel.getRowCount() - 1;
		}

		if (newIndex < 0) {
			newIndex = 0;
		}

		optionsModel.moveFlag(selRow, newIndex);
		optionsTBL.setRowSelectionInterval(newIndex, newIndex);
		optionsTBL.scrollRectToVisible(optionsTBL.getCellRect(newIndex, 0, true));
	}
	
	/**
	 * Field-by-field comparison that decides whether a save is needed. Arrays are compared by
	 * position, so the same tasks in another order count as different. Strings of build types,
	 * tasks and option groups are compared exactly, while rule fields are trimmed first, so .c and
	 * " .c" match in a rule.
	 */
	boolean equalsBuildTypes(BuildType bt1, BuildType bt2){
		int nVal = equalsNull(bt1, bt2);
		if (nVal == 1){
			return true;
		} else if (nVal == 4){
			return false;
		};
		nVal = equalsNull(bt1.Name, bt2.Name);
		if (nVal == 1){
			//Do Nothing
		} else if (nVal == 4){
			return false;
		} else if (bt1.Name.compareTo(bt2.Name) != 0){
			return false;
		};
		nVal = equalsNull(bt1.OperatingSystem, bt2.OperatingSystem);						
		if (nVal == 1){
			//Do Nothing
		} else if (nVal == 4){
			return false;
		} else if (bt1.OperatingSystem.compareTo(bt2.OperatingSystem) != 0){
			return false;
		};
		nVal = equalsNull(bt1.Description, bt2.Description);						
		if (nVal == 1){
			//Do Nothing
		} else if (nVal == 4){
			return false;
		} else if (bt1.Description.compareTo(bt2.Description) != 0){
			return false;
		};
		nVal = equalsNull(bt1.FinalTargetExt, bt2.FinalTargetExt);						
		if (nVal == 1){
			//Do Nothing
		} else if (nVal == 4){
			return false;
		} else if (bt1.FinalTargetExt.compareTo(bt2.FinalTargetExt) != 0){
			return false;
		};
		nVal = equalsNull(bt1.BuildTasks, bt2.BuildTasks);
		if (nVal == 1){
			//Do Nothing
		} else if (nVal == 4){
			return false;
		} else if (!equalsBuildTasks(bt1.BuildTasks, bt2.BuildTasks)){
			return false;
		};
		nVal = equalsNull(bt1.Rules, bt2.Rules);
		if (nVal == 1){
			//Do Nothing
		} else if (nVal == 4){
			return false;
		} else if(!equalsRules(bt1.Rules, bt2.Rules)){
			return false;
		};
		return true;
	};

	/**
	 * Tasks are compared by description, name and option groups, position by position.
	 */
	boolean equalsBuildTasks(BuildTask[] bt1, BuildTask[] bt2)
	{
		int nVal = equalsNull(bt1, bt2);						
		if (nVal == 1){
			return true;
		} else if (nVal == 4){
			return false;
		} else if (bt1.length != bt2.length){
			return false;
		};
		for (int i = 0; i < bt1.length; i++){
			BuildTask bt3 = bt1[i];
			BuildTask bt4 = bt2[i];
			nVal = equalsNull(bt3, bt4);
			if (nVal == 1){
				continue;
			} else if (nVal == 4){
				return false;
			};
			nVal = equalsNull(bt3.Description, bt4.Description);						
			if (nVal == 1){
				//Do Nothing
			} else if (nVal == 4){
				return false;
			} else if (bt3.Description.compareTo(bt4.Description) != 0){
				return false;
			};
			nVal = equalsNull(bt3.Name, bt4.Name);						
			if (nVal == 1){
				//Do Nothing
			} else if (nVal == 4){
				return false;
			} else if (bt3.Name.compareTo(bt4.Name) != 0){
				return false;
			};
			nVal = equalsNull(bt3.OptionGroups, bt4.OptionGroups);						
			if (nVal == 1){
				//Do Nothing
			} else if (nVal == 4){
				return false;
			} else if (!equalsOptionGroups(bt3.OptionGroups, bt4.OptionGroups)){
				return false;
			};
		};
		return true;
	};

	/**
	 * Rules are compared by parent task, target and source extensions, name source, compiler,
	 * makefile, target directory and option group, each string trimmed.
	 */
	boolean equalsRules(Rule[] r1, Rule[] r2)
	{
		int nVal = equalsNull(r1, r2);						
		if (nVal == 1){
			return true;
		} else if (nVal == 4){
			return false;
		} else if (r1.length != r2.length){
			return false;
		};
		for (int i = 0; i < r1.length; i++){
			Rule rul1 = r1[i];
			Rule rul2 = r2[i];
			nVal = equalsNull(rul1, rul2);
			if (nVal == 1){
				continue;
			} else if (nVal == 4){
				return false;
			};
			nVal = equalsNull(rul1.ParentBuildTask, rul2.ParentBuildTask);						
			if (nVal == 1){
				//Do Nothing
			} else if (nVal == 4){
				return false;
			} else if (rul1.ParentBuildTask.trim().compareTo(rul2.ParentBuildTask.trim()) != 0){
				return false;
			};
			nVal = equalsNull(rul1.TargetExt, rul2.TargetExt);						
			if (nVal == 1){
				//Do Nothing
			} else if (nVal == 4){
				return false;
			} else if (rul1.TargetExt.trim().compareTo(rul2.TargetExt.trim()) != 0){
				return false;
			};
			nVal = equalsNull(rul1.SourceExts, rul2.SourceExts);						
			if (nVal == 1){
				//Do Nothing
			} else if (nVal == 4){
				return false;
			} else if (rul1.SourceExts.trim().compareTo(rul2.SourceExts.trim()) != 0){
				return false;
			};
			nVal = equalsNull(rul1.NameFrom, rul2.NameFrom);						
			if (nVal == 1){
				//Do Nothing
			} else if (nVal == 4){
				return false;
			} else if (rul1.NameFrom.trim().compareTo(rul2.NameFrom.trim()) != 0){
				return false;
			};
			nVal = equalsNull(rul1.CompilerName, rul2.CompilerName);						
			if (nVal == 1){
				//Do Nothing
			} else if (nVal == 4){
				return false;
			} else if (rul1.CompilerName.trim().compareTo(rul2.CompilerName.trim()) != 0){
				return false;
			};
			nVal = equalsNull(rul1.Makefile, rul2.Makefile);						
			if (nVal == 1){
				//Do Nothing
			} else if (nVal == 4){
				return false;
			} else if (rul1.Makefile.trim().compareTo(rul2.Makefile.trim()) != 0){
				return false;
			};
			nVal = equalsNull(rul1.ToDir, rul2.ToDir);						
			if (nVal == 1){
				//Do Nothing
			} else if (nVal == 4){
				return false;
			} else if (rul1.ToDir.trim().compareTo(rul2.ToDir.trim()) != 0){
				return false;
			};
			nVal = equalsNull(rul1.OptionGroup, rul2.OptionGroup);
			if (nVal == 1){
				//Do Nothing
			} else if (nVal == 4){
				return false;
			} else if (!equalsOptionGroup(rul1.OptionGroup, rul2.OptionGroup)){
				return false;
			};
		};
		return true;
	};

	/**
	 * Groups are compared by description and by each option's description, flag, parameter and
	 * type, position by position. When both groups have no options, the comparison moves on to the
	 * next group.
	 */
	boolean equalsOptionGroups(OptionGroup[]og1, OptionGroup[] og2) {
		int nVal = equalsNull(og1, og2);
		if (nVal == 1){
			return true;
		} else if (nVal == 4){
			return false;
		} else if (og1.length != og2.length){
			return false;
		};		
		for (int i = 0; i < og1.length; i++){
			OptionGroup og3 = og1[i];
			OptionGroup og4 = og2[i];
			nVal = equalsNull(og3, og4);
			if (nVal == 1){
				continue;
			} else if (nVal == 4){
				return false;
			};
			nVal = equalsNull(og3.getDescription(), og4.getDescription());						
			if (nVal == 1){
				//Do Nothing
			} else if (nVal == 4){
				return false;
			} else if (og3.getDescription().compareTo(og4.getDescription()) != 0){
				return false;
			};
			Option[] o3 = og3.getOptions();
			Option[] o4 = og4.getOptions();
			nVal = equalsNull(o3, o4);
			if (nVal == 1){
				continue;
			} else if (nVal == 4){
				return false;
			} else if (o3.length != o4.length){
				return false;
			};
			for (int j = 0; j < o3.length; j++){
				Option opt3 = o3[j];
				Option opt4 = o4[j];
				nVal = equalsNull(opt3, opt4);
				if (nVal == 1){
					continue;
				} else if (nVal == 4){
					return false;
				};
				nVal = equalsNull(opt3.getDescription(), opt4.getDescription());						
				if (nVal == 1){
					//Do Nothing
				} else if (nVal == 4){
								return false;
				} else if (opt3.getDescription().compareTo(opt4.getDescription()) != 0){
					return false;
				};
				nVal = equalsNull(opt3.getFlag(), opt4.getFlag());						
				if (nVal == 1){
					//Do Nothing
				} else if (nVal == 4){
								return false;
				} else if (opt3.getFlag().compareTo(opt4.getFlag()) != 0){
					return false;
				};
				nVal = equalsNull(opt3.getParameter(), opt4.getParameter());						
				if (nVal == 1){
					//Do Nothing
				} else if (nVal == 4){
								return false;
				} else if (opt3.getParameter().compareTo(opt4.getParameter()) != 0){
					return false;
				};
				if (opt3.getType() != opt4.getType()){
					return false;
				};
			};
		};
				return true;
	};
	
	/**
	 * Single-group form, which returns true as soon as both option arrays are null.
	 */
	boolean equalsOptionGroup(OptionGroup og1, OptionGroup og2) {
		int nVal = equalsNull(og1, og2);
		if (nVal == 1){
			return true;
		} else if (nVal == 4){
			return false;
		};
		nVal = equalsNull(og1.getDescription(), og2.getDescription());						
		if (nVal == 1){
			//Do Nothing
		} else if (nVal == 4){
			return false;
		} else if (og1.getDescription().compareTo(og2.getDescription()) != 0){
			return false;
		};
		Option[] o1 = og1.getOptions();
		Option[] o2 = og2.getOptions();
		nVal = equalsNull(o1, o2);
		if (nVal == 1){
			return true;
		} else if (nVal == 4){
			return false;
		} else if (o1.length != o2.length){
			return false;
		};
		for (int j = 0; j < o1.length; j++){
			Option opt3 = o1[j];
			Option opt4 = o2[j];
			nVal = equalsNull(opt3, opt4);
			if (nVal == 1){
				continue;
			} else if (nVal == 4){
				return false;
			};
			nVal = equalsNull(opt3.getDescription(), opt4.getDescription());						
			if (nVal == 1){
				//Do Nothing
			} else if (nVal == 4){
							return false;
			} else if (opt3.getDescription().compareTo(opt4.getDescription()) != 0){
				return false;
			};
			nVal = equalsNull(opt3.getFlag(), opt4.getFlag());						
			if (nVal == 1){
				//Do Nothing
			} else if (nVal == 4){
							return false;
			} else if (opt3.getFlag().compareTo(opt4.getFlag()) != 0){
				return false;
			};
			nVal = equalsNull(opt3.getParameter(), opt4.getParameter());						
			if (nVal == 1){
				//Do Nothing
			} else if (nVal == 4){
							return false;
			} else if (opt3.getParameter().compareTo(opt4.getParameter()) != 0){
				return false;
			};
			if (opt3.getType() != opt4.getType()){
				return false;
			};
		};
		return true;
	};

	// 1 = both null, 2 = both set, 4 = only one is null
	int equalsNull(Object obj1, Object obj2)
	{
		if ((obj1 == null) && (obj2 == null)){
			return 1;
		} else if ((obj1 == null) || (obj2 == null)){
			return 4;
		};
		return 2;
	};

	/**
	 * Handles the end of an in-place tree edit and returns false on every path. It does nothing
	 * while the rename warning is open. Blank text returns before any change, and other node kinds
	 * cancel the edit. Otherwise the text goes to the handler for the node's kind.
	 */
	public boolean InPlaceEditDone(DefaultMutableTreeNode dNode, EditorTextField eTextField){
		if (MessageBox == true){
			return false;
		};

		loadingData = true;
		btTree.setEnabled(true);
		omApplet.getButtonPanel().setListEnabled("back" + buttonStatus());
		omApplet.OMMenuPanel1.setEnabled(true);
		String thisNode = eTextField.getText().trim();
		if (thisNode.trim().length() == 0){
			return false;
		};
		if ((!isAddOptionGroupMessage(dNode)) && (!isOptionGroup(dNode)) &&
				(!isAddTaskMessage(dNode)) && (!isBuildTask(dNode)) && 
				(!isBuildType(dNode)) )
		{
			btTree.cancelEditing();
			return false;
		};
    startWaitMode("Ready");
		//The node is being renamed
		if ((isAddOptionGroupMessage(dNode)) || (isOptionGroup(dNode)))
		{
			InPlaceEditOptionGroupDone(dNode, eTextField, thisNode);
		}
		else if ((isAddTaskMessage(dNode)) || (isBuildTask(dNode)))
		{	
			InPlaceEditBuildTaskDone(dNode, eTextField, thisNode);
		}
		else if ((isBuildType(dNode))) //BuildType
		{
			InPlaceEditBuildTypeDone(dNode, eTextField, thisNode);
		};
		omApplet.getButtonPanel().setListEnabled("back" + buttonStatus());

    endWaitMode();

		loadingData = false;
		return false;
	};
	
	/**
	 * A placeholder creates a new empty option group after itself. An existing group is renamed by
	 * adding its container under the new name after the old node, then removing the old node and
	 * its key. A name btTree.Duplicate reports under this task is refused, with the text selected
	 * for retyping.
	 */
	protected boolean InPlaceEditOptionGroupDone(DefaultMutableTreeNode dNode, EditorTextField eTextField, String thisNode)
	{
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode)dNode.getParent();
		BuildTaskContainer BTCont = getBuildTaskContainer(dNode);
		String BuildTaskName = BTCont.getBuildTask().getName();
		BuildType bt = getBuildType(dNode);
		if (isAddOptionGroupMessage(dNode)){
			if (thisNode.compareTo("<Add Option Group>")==0){
				return false;
			};
			if (btTree.Duplicate(bt.getName() + "|" + BuildTaskName + "|" + "Option Groups" + "|" + thisNode)){
				endWaitMode();
				omApplet.getMessageBox().createMsgBox( this, "Duplicate Option Group", "The Option Group, " + thisNode + " already exists.  Please enter a unique Option Group Name.", 6, 4, 2 );
				eTextField.selectAll();
				return false;
			};
			OptionGroup og = new OptionGroup();
			og.setGroupName(thisNode);
			og.setType(1);
			btTree.addNodeAfter("root" + "|" +
					bt.getName() + "|" +
					BuildTaskName + "|" +
					"Option Groups",
					og.getGroupName(),
					new OptionGroupContainer(og),
					dNode);
			btTree.cancelEditing();
		} else if (isOptionGroup(dNode)){
			OptionGroupContainer ogCont = getOptionGroupContainer(dNode);
			String OldOptionGroupName = ogCont.getOptionGroup().getGroupName();
			if (thisNode.compareTo(OldOptionGroupName) == 0){
				return false;};
			if (btTree.Duplicate(bt.getName() + "|" + BuildTaskName + "|" + "Option Groups" + "|" + thisNode)){
				endWaitMode();
				omApplet.getMessageBox().createMsgBox( this, "Duplicate Option Group", "The Option Group, " + thisNode + " already exists.  Please enter a unique Option Group Name.", 6, 4, 2 );
				eTextField.selectAll();
				return false;
			};
			ogCont.getOptionGroup().setGroupName(thisNode);
			btTree.addNodeAfter("root" + "|" +
					bt.getName() + "|" +
					BuildTaskName + "|" +
					"Option Groups" ,
					ogCont.getOptionGroup().getGroupName(),
					ogCont,
					dNode);

			dtModel.removeNodeFromParent(dNode);
			btTree.nodesHT.remove("root" + "|" +
					bt.getName() + "|" +
					BuildTaskName + "|" +
					"Option Groups" + "|" +
					OldOptionGroupName);
			btTree.cancelEditing();
		};
		canUndo = true;
		return false;
	};
	/**
	 * Renames the build type node. Outside COPY the first attempt only opens the rename warning
	 * (action 13) and returns; MessageBox finishes the edit if the user agrees. The name is then
	 * checked for restricted characters, and on the server for an existing build type with that
	 * name and operating system; a server error ends quietly. A change of letter case only counts
	 * as no change.
	 */
	protected boolean InPlaceEditBuildTypeDone(DefaultMutableTreeNode dNode, EditorTextField eTextField, String thisNode)
	{
		if (!isBuildType(dNode)){
			return false;};
		if ((!(alreadyWarned == true)) && (!(omApplet.initAction.compareToIgnoreCase("COPY") == 0)))
		{
			alreadyWarned = true;
			MessageBox = true;
			omApplet.getMessageBox().createMsgBox(this, "Build Type Warning", "Renaming a Build Type could prevent existing builds from functioning properly. Do you still wish to rename the Build Type?", 13, 2, 1);
			return false;
		};
		BuildType bt = getBuildType(dNode);
		if (bt == null){
			return false;
		} else if (bt.getName().equalsIgnoreCase(thisNode)){
			btTree.cancelEditing();
			return false;
		};
		String RestrictedCharFound = CheckRestrictedChar(thisNode);
		if (RestrictedCharFound.compareTo("") != 0){
			omApplet.msgbox.visible = true;
			omApplet.getMessageBox().createMsgBox( this, "Character Restriction", RestrictedCharFound + " is a resticted character and cannot be included in a Build Type name.", 2, 4, 2);
			return false;
		};
    try{
			if(btm == null){
      	btm = new BuildTypeManager();
      	btm.setAddress(omApplet.getKBAddress());
			};
      if (btm.getBuildType(bt.getOperatingSystem(), thisNode) != null){
				btTree.cancelEditing();
        omApplet.msgbox.visible = true;
        omApplet.getMessageBox().createMsgBox( this, "Duplicate Warning", "A " + thisNode + " build type already exists for the " + bt.getOperatingSystem() + ". Please enter a new name.", 2, 4, 2);
        return false;}}
          catch(SOAPStubException sse){
						return false;
          	}
		// The new name goes straight into the node's BuildType. Save compares it with the stored
		// name to choose between save and rename.
		bt.Name = thisNode;
		bt.setTaskType("");
		btTree.stopEditing();
    startWaitMode("Ready");
		alreadyWarned = false;
		canUndo = true;
		return false;
	};
	/**
	 * A placeholder creates a task that shares the build type's rules and gets its two labels. A
	 * rename sets the new name on the existing container, adds a node under that name after the
	 * old one, and rebuilds its children. The old node and its key are then removed, and the new
	 * node is selected with loading on.
	 */
	protected boolean InPlaceEditBuildTaskDone(DefaultMutableTreeNode dNode, EditorTextField eTextField, String thisNode){
		BuildType bt = getBuildType((DefaultMutableTreeNode)dNode.getParent());
		if ((isAddTaskMessage(dNode))){
			if (thisNode.compareTo("<Add Build Task>")==0){
				return false;
			};
			if (btTree.Duplicate(bt.getName() + "|" + thisNode))
			{
				endWaitMode();
				omApplet.getMessageBox().createMsgBox( this, "Duplicate Build Task", "The Build Task, " + thisNode + " already exists.  Please enter a unique Build Task Name.", 6, 4, 2 );
				eTextField.selectAll();
				return false;
			};
			BuildTask bk = new BuildTask();
			bk.setName(thisNode);
			DefaultMutableTreeNode node = btTree.addNodeAfter(
					"root" + "|" +
					bt.getName(),
					bk.getName(),
					new BuildTaskContainer(bk, bt.getRules()),
					dNode);
			btTree.cancelEditing();
			AddBuildTaskNodeLabels(node);
		} else if (isBuildTask(dNode)){
			BuildTaskContainer btCont = getBuildTaskContainer(dNode);
			String OldBuildTaskName = btCont.getBuildTask().getName();
			if (thisNode.compareTo(OldBuildTaskName) == 0){
				return false;};
			if (btTree.Duplicate(bt.getName() + "|" + thisNode)){
				endWaitMode();
				omApplet.getMessageBox().createMsgBox( this, "Duplicate Build Task", "The Build Task, " + thisNode + " already exists.  Please enter a unique Build Task Name.", 6, 4, 2 );
				eTextField.selectAll();
				return false;
			};
			btCont.getBuildTask().setName(thisNode);
			DefaultMutableTreeNode newNode = btTree.addNodeAfter(
					"root" + "|" +
					bt.getName(),
					thisNode,
					btCont,
					dNode);
			if (newNode != null)
			{
				BuildTaskChildNodesToGUI(newNode);
				dtModel.removeNodeFromParent(dNode);
				btTree.nodesHT.remove(
					"root" + "|" +
					bt.getName() + "|" +
					OldBuildTaskName);
			};

			btTree.cancelEditing();
			SelectNode(newNode, true);
		};
		canUndo = true;
		return false;
	};

	//Saves the detail of the previously selected node and loads the newly selected one.
	void btTree_valueChanged(TreeSelectionEvent e) {
		if (loadingData) return;
		// A cell being edited is committed first, so its value is in the model when the old node's
		// details are written.
		if (optionsTBL.isEditing())
			optionsTBL.stopEditSave(true);

		TreePath tp = e.getOldLeadSelectionPath();
		if (tp != null) {
			DefaultMutableTreeNode mtn =
				(DefaultMutableTreeNode)tp.getLastPathComponent();

			if (mtn != null) {
				if(rTabbedPane.getSelectedIndex() == DETAIL) {
					try {
						DetailFromGUI(mtn);
					} catch(EditCheckException ex) {
						if (ex.getExCode() == EditCheckException.UNSPECIFIED)
							ex.printStackTrace();
						omApplet.getMessageBox().createMsgBox(
							this,
							ex.getTitle(),
							ex.getMessage(),
							Action,
							4,
							2);
						// After a failed check the old node is selected again with loading on, and
						// the new node is not shown.
						loadingData = true;
						SelectNode(ex.getNode(), true);
						loadingData = false;
						return;
					}
				}
			}
		}

		tp = e.getNewLeadSelectionPath();
		if (tp != null) {
			DefaultMutableTreeNode mtn =
				(DefaultMutableTreeNode)tp.getLastPathComponent();

			if (mtn != null) {
				currentSelectedNode = mtn;
				if (rTabbedPane.getSelectedIndex() == DETAIL)
					DetailToGUI(mtn);
			}
		}

		omApplet.getButtonPanel().setListEnabled (
			"back" + buttonStatus());
	}


	//Refreshes the button states when the import tree selection changes.
	void importTree_valueChanged(TreeSelectionEvent e) {
		if (loadingData) return;
		omApplet.getButtonPanel().setListEnabled (
			"back" + buttonStatus());
	}

	//This method traps the import tree's "will expand" event and populates its subnodes
	void importTree_treeWillExpand(TreeExpansionEvent e) {

		DefaultMutableTreeNode mtn =
			(DefaultMutableTreeNode)e.getPath().getLastPathComponent();

		// Only import build type nodes load on expansion, and not while data is loading.
		if (isImportBuildType(mtn)) {
			if (!loadingData) ImportBuildTasksToGUI(mtn);
		}
	}


	/**
	 * Routes button and combo box actions by their source.
	 */
	class SymAction
		implements ActionListener {

			public void actionPerformed(ActionEvent event) {
				Object object = event.getSource();
				if (object == AddFlagBT)
					AddFlagBT_actionPerformed(event);
				else if (object == DeleteFlagBT)
					DeleteFlagBT_actionPerformed(event);
				else if (object == SortBT)
					SortBT_actionPerformed(event);
				else if (object == ImportExistingBT)
					ImportExistingBT_actionPerformed(event);
				else if (object == AvailableOptionCB)
					AvailableOptionCB_actionPerformed(event);
				else if (object == UpBT)
					UpBT_actionPerformed(event);
				else if (object == DownBT)
					DownBT_actionPerformed(event);
			}
	}

	/**
	 * A cell still being edited is committed before a new row is added.
	 */
	void AddFlagBT_actionPerformed(ActionEvent event) {
		if (optionsTBL.isEditing())
			optionsTBL.stopEditSave(true);
		AddOption();
	}

	void DeleteFlagBT_actionPerformed(ActionEvent event) {
		if (optionsTBL.isEditing())
			optionsTBL.stopEditSave(true);
		DeleteOption();
	}

	/**
	 * Writes the shown details into the tree, then rebuilds the tree from it. BuildTypeToGUI
	 * orders the tasks by the chosen final target extension.
	 */
	void SortBT_actionPerformed(ActionEvent e) {
		DefaultMutableTreeNode mtn = (DefaultMutableTreeNode)
			btTree.getLastSelectedPathComponent();

		//put the current node into the buildtype
		if (mtn != null && !loadingData) {
			try {
				DetailFromGUI(mtn);
			} catch (EditCheckException ex) {
			}
		}

		BuildTypeToGUI(BuildTypeFromGUI());
	}

	void ImportExistingBT_actionPerformed(ActionEvent event) {
		AddFromExisting();
	}

	/**
	 * canUndo is set even when Move changes nothing.
	 */
	void UpBT_actionPerformed(ActionEvent event) {
		Move(UP);
		canUndo = true;	
		omApplet.getButtonPanel().setListEnabled (
			"back" + buttonStatus());
	}

	void DownBT_actionPerformed(ActionEvent event) {
		Move(DOWN);
		canUndo = true;	
		omApplet.getButtonPanel().setListEnabled (
			"back" + buttonStatus());
	}

	/**
	 * Reacts only to the custom entry, the only String item, once the popup has closed and the add
	 * flow has armed the combo box.
	 */
	void AvailableOptionCB_actionPerformed(ActionEvent event) {
		if (loadingData) return;

		if (availableOptionCB_Active &&
			!AvailableOptionCB.isPopupVisible() &&
			AvailableOptionCB.getSelectedItem() != null &&
			AvailableOptionCB.getSelectedItem() instanceof String) {

			int selectedRow = optionsTBL.getSelectedRow();
			if (selectedRow >= 0) {
				 AddOption (optionsModel.getFlagAt(selectedRow),
						    AvailableOptionCB.getSelectedItem());
			}
		}
	}

	//This method updates the import tree when its tabbed pane is selected
	void tabbedPane_stateChanged(ChangeEvent e) {
		if (optionsTBL.isEditing())
			optionsTBL.stopEditSave(true);

		//Import tab is selected
		if(rTabbedPane.getSelectedIndex() == IMPORT) {
			if (!loadingData) {
				try { DetailFromGUI(currentSelectedNode);
				} catch(EditCheckException ex) { }
			}
			//only populate the first time we select this tab
			if (!populatedImportTree)
				ImportBuildTypesToGUI();
		} else if (rTabbedPane.getSelectedIndex() == DETAIL) {
			//the edit tab is selected, load our data
			DetailToGUI(currentSelectedNode);
		}
	}

	//***** TREE MOUSE PRESSED/CLICKED **** //
	void btTree_mouseClicked(MouseEvent e) {
		// Row and path are read from the click position before any other check.
		int row = btTree.getRowForLocation(e.getX(), e.getY());
		TreePath tp = btTree.getPathForLocation(e.getX(), e.getY());

		//if the tree isn't enabled, then do nothing
		if (!btTree.isEnabled())
			return;
	
		//stop the current edit - if any
		if (optionsTBL.isEditing())
			optionsTBL.stopEditSave(true);

		if(row != -1) {
			btTree.setSelectionPath(tp);

			DefaultMutableTreeNode mtn = (DefaultMutableTreeNode)
				btTree.getLastSelectedPathComponent();

			//if we selected something that doesn't exist anymore - ignore
			if ( mtn == null )
				return;

			// A double-click on a group or on a group or task placeholder starts renaming; on a
			// rule placeholder it adds a rule.
			if (e.getClickCount() == 2) {
				if (isAddOptionGroupMessage(mtn) || isOptionGroup(mtn)) {
					Edit(mtn);
				} else if (isAddRuleMessage(mtn)) {
					AddRule();
				} else if (isAddTaskMessage(mtn)) {
					Edit(mtn);
				}
			}
		} 
		omApplet.getButtonPanel().setListEnabled (
			"back" + buttonStatus());
	}

	//***** OPTION TABLE MOUSE PRESSED/CLICKED **** //

	void optionsTBL_mouseClicked(MouseEvent e) {
		//if the user single clicked on a flags active check box, then toggle it.
		if (e.getClickCount() == 1 &&
			!optionsTBL.isEditing() &&
			 optionsTBL.getSelectedColumn() == 3) {

			// A single click on column 3, the option name, while nothing is being edited switches
			// that column to the plain text editor. canUndo is set on every click, changed or not.
			ToggleFlagCellEditor(TEXT_FIELD);
		}

		canUndo = true;
		omApplet.getButtonPanel().setListEnabled (
			"back" + buttonStatus());
	}

	void AvailableOptionCB_mouseClicked(MouseEvent e) {
		//only do this if the combo is showing
		if (AvailableOptionCB.isShowing() &&
			AvailableOptionCB.getSelectedItem() != null &&
			AvailableOptionCB.getSelectedItem() instanceof String) {

			int selectedRow = optionsTBL.getSelectedRow();
			if (selectedRow >= 0) {
				 AddOption (optionsModel.getFlagAt(selectedRow),
							AvailableOptionCB.getSelectedItem());
			}
		}
	}

	//This listener delegates to the itemStateChanged method of whatever
	//combo box was changed.
	class SymItem
		implements ItemListener {

			/**
			 * Each handler ignores deselect events, since a combo box change fires a deselect and
			 * a select. Events that arrive while a message box is visible are ignored too.
			 */
			public void itemStateChanged (ItemEvent e) {
				Object object = e.getSource();
				if(object == OperatingSystemCB)
					OperatingSystemCB_itemStateChanged(e);
				else if(object == FinalTargetCB)
					FinalTargetCB_itemStateChanged(e);
				else if(object == ViewWithCB)
					ViewWithCB_itemStateChanged(e);
				else if(object == AvailableOptionCB)
					AvailableOptionCB_itemStateChanged(e);
				else if(object == CommandScriptToExecuteCB)
					CommandScriptToExecuteCB_itemStateChanged(e);
				else if(object == TargetCreatedInCB)
					TargetCreatedInCB_itemStateChanged(e);
				else if(object == TargetNamedBasedOnCB)
					TargetNameBasedOnCB_itemStateChanged(e);
			}

			//This method is called whenever the FinalTarget combo box is changed;
			//it marks the build type as unsorted.
			private void FinalTargetCB_itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED &&
					!omApplet.msgbox.isVisible()) {

					if (!loadingData) {
						SortStatus.setText("UNSORTED");
						canUndo = true;
						omApplet.getButtonPanel().setListEnabled (
							"back" + buttonStatus());
					}
				}
			}

			//This method is called whenever the OperatingSystem combo box is changed.
			private void OperatingSystemCB_itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED &&
					!omApplet.msgbox.isVisible()) {

					if (!loadingData) {
						canUndo = true;
						omApplet.getButtonPanel().setListEnabled (
							"back" + buttonStatus());
					}
				}
			}

			//This method is called whenever the ViewWithCB combo box is changed.
			private void ViewWithCB_itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED &&
					!omApplet.msgbox.isVisible()) {

					//when the ViewWith changes, add the inherited options for the new selection
					if (!loadingData) {
						AddInheritedOptions((String) ViewWithCB.getSelectedItem());
					} // end if (!loadingData)
				}
			}

			//This method is called whenever the CommandScriptToExecute combo box is changed.
			private void CommandScriptToExecuteCB_itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED &&
					!omApplet.msgbox.isVisible()) {

					//when the rule changes, load its available options into the
					//available options combo.
					if (!loadingData && currentSelectedNode != null && isRule(currentSelectedNode)) {
						// Switching scripts reloads the available flags for the new script from
						// the server through the rule container, without consulting
						// compilerFlagHash.
						startWaitMode("Retrieving Flags...");
						if (clm == null) {
							clm = new CompilerLinkerManager();
							clm.setAddress( omApplet.getKBAddress() );
						}

						RuleContainer rc = getRuleContainer(currentSelectedNode);
						if (rc != null)
							AvailableOptionsToGUI(rc.getAvailableOptions(
												  clm, CommandScriptToExecuteCB.getSelectedItem().toString()));

						canUndo = true;
						omApplet.getButtonPanel().setListEnabled (
							"back" + buttonStatus());

						endWaitMode();
					}
				}
			}

			//***** AVAILABLE OPTIONS CB ITEM SELECTED **** //
			private void AvailableOptionCB_itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED &&
					!omApplet.msgbox.isVisible()) {

					//only do this if we are actually editing a rule
					if (!loadingData               && 
						currentSelectedNode != null && 
						isRule(currentSelectedNode) &&
						availableOptionCB_Active &&
						AvailableOptionCB.getSelectedItem() != null) {

						int selectedRow = optionsTBL.getSelectedRow();
						if (selectedRow >= 0) {
							Option flag = optionsModel.getFlagAt(selectedRow);
							AddOption (flag, AvailableOptionCB.getSelectedItem());
						}
					}
				}		
			}

			//When the user changes where the target file is created,
			//set the flag indicating the data has changed
			private void TargetCreatedInCB_itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED &&
					!omApplet.msgbox.isVisible()) {

					if (!loadingData) {
						canUndo = true;
						omApplet.getButtonPanel().setListEnabled (
							"back" + buttonStatus());
					}
				}
			}

			//When the user changes what the target file name is based on,
			//set the flag indicating the data has changed
			private void TargetNameBasedOnCB_itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED &&
					!omApplet.msgbox.isVisible()) {

					if (!loadingData) {
						canUndo = true;
						omApplet.getButtonPanel().setListEnabled (
							"back" + buttonStatus());
					}
				}
			}
		
	}

	//This listener delegates document changes of the text fields to their handlers.
	protected class SymDoc implements DocumentListener {
		/**
		 * Inserts, removals and attribute changes are all treated as an edit of the field.
		 */
		public void insertUpdate (DocumentEvent e) {
			Document document = e.getDocument();
			if (document.equals(DescriptionMLE.getDocument()))
				DescriptionMLE_changedUpdate(e);

			if (document.equals(DependencyExtensionsMLE.getDocument()))
				DependencyExtensionsMLE_changedUpdate(e);

			if (document.equals(TargetFileExtensionEF.getDocument()))
				TargetFileExtensionEF_changedUpdate(e);
		}

		public void removeUpdate (DocumentEvent e) {
			Document document = e.getDocument();
			if (document.equals(DescriptionMLE.getDocument()))
				DescriptionMLE_changedUpdate(e);

			if (document.equals(DependencyExtensionsMLE.getDocument()))
				DependencyExtensionsMLE_changedUpdate(e);

			if (document.equals(TargetFileExtensionEF.getDocument()))
				TargetFileExtensionEF_changedUpdate(e);
		}

		public void changedUpdate (DocumentEvent e) {
			Document document = e.getDocument();
			if (document.equals(DescriptionMLE.getDocument()))
				DescriptionMLE_changedUpdate(e);

			if (document.equals(DependencyExtensionsMLE.getDocument()))
				DependencyExtensionsMLE_changedUpdate(e);

			if (document.equals(TargetFileExtensionEF.getDocument()))
				TargetFileExtensionEF_changedUpdate(e);
		}
	}

	// This method is called whenever the document (The description) is changed.
	void DescriptionMLE_changedUpdate(DocumentEvent e) {
		// Typing marks the build type as changed; text filled in by the loader does not, because
		// loadingData is set then.
		if (loadingData) return;

		canUndo = true;
		omApplet.getButtonPanel().setListEnabled (
			"back" + buttonStatus());
	}

	// This method is called whenever the document (The dependencyExtensions) is changed.
	void DependencyExtensionsMLE_changedUpdate(DocumentEvent e) {
		if (loadingData) return;

		canUndo = true;
		omApplet.getButtonPanel().setListEnabled (
			"back" + buttonStatus());
	}

	// This method is called whenever the document (The targetFileExtension) is changed.
	void TargetFileExtensionEF_changedUpdate(DocumentEvent e) {
		if (loadingData) return;

		canUndo = true;
		omApplet.getButtonPanel().setListEnabled (
			"back" + buttonStatus());
	}
        /**
         * Swaps borders as focus moves. A component that holds focus, directly or through its
         * scroll pane or arrow button, gets the soft bevel border. On focus loss, each one that is
         * not focused returns to the line border.
         */
        static class SymFocus extends FocusAdapter {
          private final BuildTypeDetail owner;
          SymFocus(BuildTypeDetail var_adaptee) {
            owner = var_adaptee;
          }

          public void focusGained(FocusEvent event) {
              // Temporary focus changes, such as those caused by a popup or another window, are
              // ignored on gain.
              if(event.isTemporary()){
                  return;
              }
                        if ((owner.TargetFileExtensionEF.hasFocus()))
                        {
                            owner.TargetFileExtensionEF.setBorder(OMGUITheme.SOFT_BEVEL_BORDER);
                        }
                        if ((owner.DependencyExtensionsMLE.hasFocus())||(owner.depExtScroll.hasFocus()))
                        {
                            owner.depExtScroll.setViewportBorder(OMGUITheme.SOFT_BEVEL_BORDER);
                        }
                        if ((owner.DescriptionMLE.hasFocus())||(owner.descriptionScroll.hasFocus()))
                        {
                            owner.descriptionScroll.setViewportBorder(OMGUITheme.SOFT_BEVEL_BORDER);
                        }
                        if ((owner.OperatingSystemBT.hasFocus()) ||
                                (owner.OperatingSystemCB.hasFocus()))
                        {
                            owner.OperatingSystemCB.setBorder(OMGUITheme.SOFT_BEVEL_BORDER);
                        }
                        if ((owner.FinalTargetBT.hasFocus()) ||
                                (owner.FinalTargetCB.hasFocus()))
                        {
                            owner.FinalTargetCB.setBorder(OMGUITheme.SOFT_BEVEL_BORDER);
                        }
                        if ((owner.TargetCreatedInBT.hasFocus()) ||
                                (owner.TargetCreatedInCB.hasFocus()))
                        {
                            owner.TargetCreatedInCB.setBorder(OMGUITheme.SOFT_BEVEL_BORDER);
                        }
                        if ((owner.TargetNameBasedOnBT.hasFocus()) ||
                                (owner.TargetNamedBasedOnCB.hasFocus()))
                        {
                            owner.TargetNamedBasedOnCB.setBorder(OMGUITheme.SOFT_BEVEL_BORDER);
                        }
                        if ((owner.CommandScriptToExecuteBT.hasFocus()) ||
                                (owner.CommandScriptToExecuteCB.hasFocus()))
                        {
                            owner.CommandScriptToExecuteCB.setBorder(OMGUITheme.SOFT_BEVEL_BORDER);
                        }
                        if ((owner.ViewWithBT.hasFocus()) ||
                                (owner.ViewWithCB.hasFocus()))
                        {
                            owner.ViewWithCB.setBorder(OMGUITheme.SOFT_BEVEL_BORDER);
                        }


            if ((owner.optionsTBL.hasFocus()) || (owner.optionsScroll.hasFocus())||(owner.optionsTBL.isEditing()))
             {
                owner.optionsScroll.setViewportBorder(OMGUITheme.SOFT_BEVEL_BORDER);
             }

              owner.repaint();
           }
        public void focusLost(FocusEvent event) {
                if((!owner.TargetFileExtensionEF.hasFocus()))
                {
                    owner.TargetFileExtensionEF.setBorder(OMGUITheme.LINE_BORDER);
                }
              if ((!owner.DependencyExtensionsMLE.hasFocus()) &&
                       (!owner.depExtScroll.hasFocus()))
                {
                    owner.depExtScroll.setViewportBorder(OMGUITheme.LINE_BORDER);
                    owner.depExtScroll.setBorder(OMGUITheme.EMPTY_BORDER);
                    owner.DependencyExtensionsMLE.setBorder(OMGUITheme.EMPTY_BORDER);
                }
              if ((!owner.DescriptionMLE.hasFocus()) &&
                       (!owner.descriptionScroll.hasFocus()))
                {
                    owner.descriptionScroll.setViewportBorder(OMGUITheme.LINE_BORDER);
                    owner.descriptionScroll.setBorder(OMGUITheme.EMPTY_BORDER);
                    owner.DescriptionMLE.setBorder(OMGUITheme.EMPTY_BORDER);
                }
                if((!owner.optionsTBL.hasFocus())&&(!owner.optionsScroll.hasFocus())&&(!owner.optionsTBL.isEditing()))
                {
                    owner.optionsScroll.setViewportBorder(OMGUITheme.LINE_BORDER);
                    owner.optionsScroll.setBorder(OMGUITheme.EMPTY_BORDER);
                    owner.optionsTBL.setBorder(OMGUITheme.EMPTY_BORDER);
                }
                if ((!owner.OperatingSystemBT.hasFocus()) &&
                       (!owner.OperatingSystemCB.hasFocus()))
                {
                    owner.OperatingSystemCB.setBorder(OMGUITheme.LINE_BORDER);
                }
                if ((!owner.FinalTargetBT.hasFocus()) &&
                       (!owner.FinalTargetCB.hasFocus()))
                {
                    owner.FinalTargetCB.setBorder(OMGUITheme.LINE_BORDER);
                }
                if ((!owner.TargetCreatedInBT.hasFocus()) &&
                       (!owner.TargetCreatedInCB.hasFocus()))
                {
                    owner.TargetCreatedInCB.setBorder(OMGUITheme.LINE_BORDER);
                }
                if ((!owner.TargetNameBasedOnBT.hasFocus()) &&
                       (!owner.TargetNamedBasedOnCB.hasFocus()))
                {
                    owner.TargetNamedBasedOnCB.setBorder(OMGUITheme.LINE_BORDER);
                }
                if ((!owner.CommandScriptToExecuteBT.hasFocus()) &&
                       (!owner.CommandScriptToExecuteCB.hasFocus()))
                {
                    owner.CommandScriptToExecuteCB.setBorder(OMGUITheme.LINE_BORDER);
                }
                if ((!owner.ViewWithBT.hasFocus()) &&
                       (!owner.ViewWithCB.hasFocus()))
                {
                    owner.ViewWithCB.setBorder(OMGUITheme.LINE_BORDER);
                }
            owner.repaint();
          }
      }

      /**
       * Routes key presses and releases of the options table and the two text areas to their
       * handlers.
       */
      static class SymKey extends KeyAdapter
      {
        private final BuildTypeDetail owner;
            SymKey(BuildTypeDetail var_adaptee){
                owner = var_adaptee;
              }

        public void keyReleased(KeyEvent event) {
            Object object = event.getSource();

              if (object == owner.optionsTBL)
                {
                  owner.optionsTBL_keyReleased(event);
              }
              if (object == owner.DependencyExtensionsMLE){
                    owner.DependencyExtensionsMLE_keyReleased(event);
              }
              if (object == owner.DescriptionMLE)
                {
                  owner.DescriptionMLE_keyReleased(event);
              }
          }
      public void keyPressed(KeyEvent event) {
            Object object = event.getSource();

              if (object == owner.optionsTBL)
                {
                  owner.optionsTBL_keyPressed(event);
              }
              if (object == owner.DependencyExtensionsMLE)
                {
                  owner.DependencyExtensionsMLE_keyPressed(event);
              }
              if (object == owner.DescriptionMLE)
                {
                  owner.DescriptionMLE_keyPressed(event);
              }
          }
      }

      /**
       * Tab is consumed so the table's own Tab handling does not run; optionsTBL_keyReleased moves
       * the edit instead. Enter starts editing the selected cell.
       */
      void optionsTBL_keyPressed(KeyEvent event) {
        if(optionsTBL.isEnabled()==false)
            return;
        if(event.getKeyCode()==java.awt.event.KeyEvent.VK_TAB){
                                 event.consume();
                         }
         int col = optionsTBL.getSelectedColumn();
         if(event.getKeyCode()==java.awt.event.KeyEvent.VK_ENTER){
                         int row = optionsTBL.getSelectedRow();

                         optionsTBL.setAllowEdit(true);
                         optionsTBL.editCellAt(row,col);
                         event.consume();
                 }
      }
         /**
          * Moves editing across the editable columns on Tab: any column below 3 goes to 3, 3 and 4
          * go to 5, 5 and 6 go to 7, and 7 goes to column 3 of the next row. From the last row's
          * column 7, from an empty table, or from a column past 7, focus leaves to the table's
          * next focusable component.
          */
         void optionsTBL_keyReleased(KeyEvent event) {
                int row;
                int[] rows;
                if(optionsTBL.isEnabled()==false)
               return;
            if (event.getKeyCode() == KeyEvent.VK_TAB){
               rows = optionsTBL.getSelectedRows();
               int col = optionsTBL.getSelectedColumn();

               if((optionsTBL.getRowCount()<=0)||(rows.length<=0)){
                                               optionsTBL.stopEditSave(true);
                                               Component cmp =
                                                optionsTBL.getNextFocusableComponent();
                                               cmp.requestFocus();
                                               event.consume();
                                               return;
               }
               row = optionsTBL.getSelectedRow();
               optionsTBL.setAllowEdit(true);
               optionsTBL.stopEditSave(true);
                  if(col<3){
                          col = 3;
                      optionsTBL.editCellAt(row,col);
                  }else if(col>=3 && col<5){
                          col = 5;
                      optionsTBL.editCellAt(row,col);
                  }
                  else if(col>=5 && col<7){
                          col = 7;
                      optionsTBL.editCellAt(row,col);
                  }
                  else if(col==7){
                              if(row+1<optionsTBL.getRowCount()){
                                      row++;
                            col = 3;
                            optionsTBL.setRowSelectionInterval(row,row);
                            optionsTBL.editCellAt(row,col);
                              }else{
                                               Component cmp =
                                                optionsTBL.getNextFocusableComponent();
                                               cmp.requestFocus();
                                                 event.consume();
                                                 return;
                                 }
                  }else{
                               Component cmp =
                                         optionsTBL.getNextFocusableComponent();
                                               cmp.requestFocus();
                                               event.consume();
                                               return;
                }
                optionsTBL.setColumnSelectionInterval(col,col);
                optionsTBL.scrollRectToVisible(optionsTBL.getCellRect(row,col,true));
                event.consume();
                return;
            }
       }

        /**
         * In a JTextArea, Tab would insert a tab character. Here it moves focus instead and is
         * consumed on press and on release.
         */
        void DependencyExtensionsMLE_keyPressed(KeyEvent event) {
          if(DependencyExtensionsMLE.isEnabled()==false)
              return;
            if (event.getKeyCode() == KeyEvent.VK_TAB){
                              DependencyExtensionsMLE.transferFocus();
                              event.consume();
                              return;
            }
        }
              void DependencyExtensionsMLE_keyReleased(KeyEvent event) {
                if(DependencyExtensionsMLE.isEnabled()==false)
                        return;
                 if (event.getKeyCode() == KeyEvent.VK_TAB) event.consume();
             }
             void DescriptionMLE_keyPressed(KeyEvent event) {
                    if(DescriptionMLE.isEnabled()==false)
                        return;
                    if (event.getKeyCode() == KeyEvent.VK_TAB){
                                         DescriptionMLE.transferFocus();
                                    event.consume();
                            return;
                }
               }
            void DescriptionMLE_keyReleased(KeyEvent event) {
                               if(DescriptionMLE.isEnabled()==false)
                      return;
                if (event.getKeyCode() == KeyEvent.VK_TAB) event.consume();
             }

          /**
           * Accepts the same node kinds as Edit: option groups, build tasks, the build type and
           * the two placeholders.
           */
          public boolean CanInPlaceEdit(DefaultMutableTreeNode node){
              if(isAddOptionGroupMessage(node)==true||isOptionGroup(node)==true){
                  return true;
                }
              if(isAddTaskMessage(node)==true||isBuildTask(node)==true){
                  return true;
                }
              if(isBuildType(node)==true){
                  return true;
                }
                return false;
              }
        public void SetFocusBorder(){
        }

    /**
     * Loads compiler flags for each rule's command script in the background. Each script's flags
     * are stored, under the name without .sc, as one Vector in the shared table. Scripts already
     * in the table are skipped, as are scripts the server does not know and calls that fail.
     */
    static class CompilerFlagsThread extends Thread
    {
        BuildType bt;
        OMHashtable flagHash;
        CompilerLinkerManager clm;
        private final BuildTypeDetail owner;
        public CompilerFlagsThread( BuildTypeDetail var_adaptee,
             BuildType bt,
               CompilerLinkerManager clm,
                OMHashtable flagHash)
        {
            owner = var_adaptee;
            this.bt = bt;
            this.clm = clm;
            this.flagHash = flagHash;
        }

        /**
         * Runs the same work on the calling thread and returns the filled table.
         */
        public OMHashtable RetrieveCompilerFlags()
        {
            this.run();
            return flagHash;
        }

        public void run()
        {
            if((bt == null) || (bt.getRules() == null)) return;

            Rule []rules = bt.getRules();

            for(int idx = 0; idx < rules.length; idx++)
            {
                Vector vecFlag = new Vector();
                String compilerName = rules[idx].getCompilerName();
                if(compilerName == null) continue;
                if(compilerName.compareTo("") == 0) continue;
                // chop .sc if necessary...
                if(compilerName.endsWith(".sc"))
                {
                    compilerName = compilerName.substring(0, compilerName.length() - 3);
                }

                // if the compiler is already in the hash, do not make another call.
                if(flagHash.containsKey(compilerName.toLowerCase()) == false)
                {
                    try
                    {
                        CompilerLinker cl = clm.getCompilerLinker(compilerName);

                        if(cl == null)
                        {
                            continue;
                        }

                        // Flags of all the compiler's groups are flattened into one list.
                        CompilerGroup []compilerGroup = cl.Groups;

                        for(int index = 0; index < compilerGroup.length; index++)
                        {
                            CompilerFlag []compilerFlag = compilerGroup[index].getFlags();

                            for(int idx2 = 0; idx2 < compilerFlag.length; idx2++)
                            {
                                vecFlag.addElement(compilerFlag[idx2]);
                            }
                        }
                        flagHash.put(compilerName, vecFlag);
                    }
                    catch (SOAPStubException ex)
                    {
                        continue;
                    }
                }
            }
            return;
        }

        public synchronized void start()
        {
            super.start();
        }
    }
}
