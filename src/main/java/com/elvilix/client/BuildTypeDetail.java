package com.elvilix.client;
import com.elvilix.generated.BuildType;
import com.elvilix.generated.BuildTypeManager;
import com.elvilix.generated.CompilerLinkerManager;
import com.elvilix.integration.OMHashtable;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * This panel shows build types as a tree on the left. On the right is a tabbed pane with a Detail
 * tab and an Existing Build Types tab for inserting existing items.
 */
public class BuildTypeDetail extends OMAbstractPanel
					implements OMDialogInterface, OMTreeProcessInterface, OMTableTabInterface{
  JButton SortBT = new JButton();
  JLabel DefinedTasksLBL = new JLabel();
  JLabel DefinedRulesLBL = new JLabel();
  JLabel SortStatus = new JLabel();
  JLabel DefinedTasks = new JLabel();
  JLabel DefinedRulesValue = new JLabel();
  JScrollPane depExtScroll = new JScrollPane();
  JTextArea DependencyExtensionsMLE = new JTextArea();
  JTextField TargetFileExtensionEF = new JTextField();
  JLabel CommandScriptLBL = new JLabel();
  JComboBox CommandScriptToExecuteCB = new JComboBox();
  JComboBox TargetNamedBasedOnCB = new JComboBox();
  JComboBox TargetCreatedInCB = new JComboBox();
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
  OMTable optionsTBL = new OMTable(this, 4);
  JComboBox AvailableOptionCB = new JComboBox();
  JLabel AvailableOptionLBL = new JLabel();
  JButton AddFlagBT = new JButton();
  JButton DeleteFlagBT = new JButton();
  OMButton UpBT = new OMButton();
  OMButton DownBT = new OMButton();
  
   /********************** Constants **************************************/ 
  public static final String ENABLED_BUTTONS = "back" ;
  /**
   * Every token starts with a comma so it can be appended straight after ENABLED_BUTTONS. For
   * example, ENABLED_BUTTONS + ENABLE_IN_PLACE_EDIT gives "back,undo,save".
   */
  public static final String ENABLE_SAVE = ",save"; // add SAVE button  
  public static final String ENABLE_DELETE = ",delete"; // add DELETE button  
  public static final String ENABLE_EDIT = ",edit"; // add EDIT button  
  public static final String ENABLE_COPY = ",copy";  // add COPY button  
  public static final String ENABLE_UNDO = ",undo"; // add UNDO button 
  public static final String ENABLE_ADD = ",add";   // add ADD button  
  public static final String DISABLED_BUTTONS = "" ; // disable all buttons  
  /**
   * Undo comes before save, so the combined string is ",undo,save".
   */
  public static final String ENABLE_IN_PLACE_EDIT = ENABLE_UNDO + ENABLE_SAVE; 
  
  public static final String ADD_TASK_MSG = "<Add Build Task>"; 
  public static final String ADD_OG_MSG = "<Add Option Group>";
  public static final String ADD_RULE_MSG = "<Add Rule>";
  static final String OPTION_GROUP_LABEL = "Option Groups";
  static final String RULE_LABEL = "Rules";
  static final String IMPORT_TASK_LABEL = "Import Existing Build Task";
  static final String IMPORT_RULE_LABEL = "Import Existing Rule";
  static final String IMPORT_OGROUP_LABEL = "Import Existing Option Group";
  static final String NO_AVAILABLE_LABEL = "None Defined";
  static final String CUSTOM_FLAG = "-- Define Custom --";
  static final String VIEW_WITH_NONE = "None";
  static final String NO_FINAL_EXT = "UNDEFINED";
  static final String SORTED = "SORTED";
  static final String UNSORTED = "UNSORTED";
  static final String DEFINED_RULES ="Rules: ";
  static final String DEFINED_TASKS = "Build Tasks: ";
  static final String NO_BT = "-- No Defined Build Types --";
  static final String NO_RULES = "-- No Defined Rules --";
  static final String PLACEHOLDER = "-- [placeholder] --";
  
  /**
   * These are direction codes for moving an entry up or down.
   */
  public static final int UP = 0;
  public static final int DOWN = 1;
  /**
   * This evaluates to 42.
   */
  public static final int CHECK_BOX_WIDTH = 6 * 7 ; 
  public static final int PARAMETERS_WIDTH = 125; 
  public static final int FLAGS_WIDTH = 125; 
  public static final int DESCRIPTION_WIDTH = 300; 
  public static final int DEFAULT_OPTION_TYPE = 25;  
  
  /**
   * These match the order of the tabs added in the constructor: Detail is index 0 and Existing
   * Build Types is index 1. Reordering the addTab calls breaks that match.
   */
  public static final int DETAIL = 0;
  public static final int IMPORT = 1;
  
  /**
   * These are depths in the build type tree. Main-tree rules sit at depth 4, while the import tree
   * starts one level deeper with operating systems.
   */
  static final int BUILD_TYPE_LEVEL = 1;
  static final int BUILD_TASK_LEVEL = 2;
  static final int RULE_LEVEL = 4;
  static final int IMPORT_OS_LEVEL = 1;
  static final int IMPORT_BUILD_TYPE_LEVEL = 2;
  static final int IMPORT_BUILD_TASK_LEVEL = 3;
  /**
   * Both import depths equal 5, so depth alone does not tell a rule from an option group in the
   * import tree.
   */
  static final int IMPORT_RULE_LEVEL = 5;
  static final int IMPORT_OGROUP_LEVEL = 5;

  /**
   * These codes mark the kind of item a node holds.
   */
  static final int BUILD_TYPE = 1;
  static final int TASK = 2;
  static final int OPTION_GROUP = 3;
  static final int RULE = 4;
  /**
   * This is a node-kind code with the value 5. It is not the Java null reference.
   */
  static final int NULL = 5;
  
  /**
   * These codes tell combo-box input apart from text-field input.
   */
  static final int COMBO_BOX = 1;
  static final int TEXT_FIELD = 2;
  
  /**************** Variables **********************************/ 
  int Action = -1; 
  int Result = -1;
  BuildType buildtype;  
  BuildTypeManager btm; 
  CompilerLinkerManager clm;
  DefaultTreeModel dtModel;
  DefaultMutableTreeNode root;
  DefaultTreeModel importModel; 
  DefaultMutableTreeNode importRoot;
  DefaultMutableTreeNode btNode;
  DefaultMutableTreeNode currentSelectedNode;
  OptionsTableModel optionsModel = new OptionsTableModel(); 
  OMHashtable compilerFlagHash; 
  String selectNodeLabel = "";
  
  // Arrow buttons of the combo boxes, kept so the focus listener can watch them
  JButton TargetCreatedInBT;
  JButton TargetNameBasedOnBT;
  JButton CommandScriptToExecuteBT;
  JButton ViewWithBT;
  JButton OperatingSystemBT;
  JButton FinalTargetBT;
  
  boolean wasSaved;
  boolean canUndo;
  boolean loadingData; 
  boolean loadingCompilerFlags;
  boolean convertedBuildType; 
  boolean canWrite; 
  boolean showFinalTargetExtWarning; 
  boolean populatedImportTree;
  boolean alreadyWarned = false;
  boolean MessageBox = false;
  boolean availableOptionCB_Active;
  

  /**
   * The panel registers itself with the applet under the name "BuildTypeDetail" before it builds
   * its own contents.
   */
  public BuildTypeDetail(OMApplet env)  {
    // this code is needed to initialize the objects
      omApplet = env;
      env.addPanel( this, "BuildTypeDetail");
	  setOpaque( MakeOpaque );
	  // With a null layout, every child is placed by its setBounds call. The panel's fixed size of
	  // 656 by 400 matches the split pane it holds.
	  setLayout( null );
	  setSize( 656,400 );
	  add( splitPane );
	  splitPane.setBounds( 0,0, 656, 400 );
	  splitPane.setLeftComponent( leftScroll );
	  splitPane.setRightComponent( rightScroll );
	  
	  // Adding a component to the viewport makes it the scrolled view.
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
	  // The Detail tab is added first, so it gets index 0.
	  rTabbedPane.addTab("Detail",detailPane );
	  rTabbedPane.addTab("Existing Build Types",importPane );

	  detailPane.setLayout( null );
	  importPane.setLayout( null );

	  detailPane.add( DescriptionLBL );
	  DescriptionLBL.setText( "Description" );
	  DescriptionLBL.setBackground( new Color( 204,204,204 ) );
	  DescriptionLBL.setBounds( 10, 10, 125, 14 );
	  detailPane.add( descriptionScroll );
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
	  // The sort status starts as UNSORTED. Both counters start at "0".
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
  
	  // This button lives on the import tab, above the import tree.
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
	  
	  // Runs after the layout but before any listener below is attached. Events raised while it
	  // changes these components therefore reach none of this class's handlers.
	  initialize(env);
	  
	  // A single listener instance is shared by both trees. The handler it calls depends on which
	  // tree raised the event.
	  SymTreeSelection lSymTree = new SymTreeSelection();
	  btTree.addTreeSelectionListener( lSymTree );
	  importTree.addTreeSelectionListener( lSymTree );
	  
	  // Only the import tree gets a will-expand listener, so expanding btTree triggers nothing
	  // here.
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
	  
	   // Each text component gets its own SymDoc instance.
	   DescriptionMLE.getDocument().addDocumentListener(new SymDoc());
	   DependencyExtensionsMLE.getDocument().addDocumentListener(new SymDoc());
	   TargetFileExtensionEF.getDocument().addDocumentListener(new SymDoc());

       // Focus is watched on the scroll panes as well as the components inside them.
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
       
       // Each arrow-button lookup casts getUI() to OMComboBoxUI, so every combo box here must
       // carry that UI by this point. Any other UI makes the constructor throw ClassCastException.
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
   * These fields are declared after the constructor but are still created before its body runs,
   * because Java runs all field initializers first. Turning any of them into a constructor
   * assignment placed after its first use would leave it null when the layout code reaches it.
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
  /**
   * The value 1 is JSplitPane.HORIZONTAL_SPLIT, which puts leftScroll beside rightScroll rather
   * than above it.
   */
  JSplitPane splitPane = new JSplitPane( 1 );
  
  
  /**
   * Only importTree events are forwarded. Collapse is accepted without any action.
   */
  class SymTreeWillExpand implements TreeWillExpandListener
  {
	/**
	 * The source is checked in case this instance is ever registered on another tree.
	 */
	public void treeWillExpand(TreeExpansionEvent event) {
		Object obj = event.getSource();
		if (obj == importTree)
			importTree_treeWillExpand( event );
	}
	public void treeWillCollapse(TreeExpansionEvent event) {
	}
  }
  
  /**
   * One shared instance serves both trees and dispatches by event source.
   */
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
   * This fires on every switch between the Detail and Existing Build Types tabs.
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
    private final BuildTypeDetail owner;
    SymMouse(BuildTypeDetail owner)
    {
       this.owner = owner;
    }
    
    /**
     * Only btTree and optionsTBL are registered with this listener in the constructor.
     */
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
    	  ( (OMAbstractPanel)owner).omApplet.getButtonPanel().setListEnabled( 
    			            ENABLED_BUTTONS+owner.buttonStatus());
        } 
      
    }    
  }
}
