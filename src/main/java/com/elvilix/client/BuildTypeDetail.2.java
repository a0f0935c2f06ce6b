package com.elvilix.client;
import com.elvilix.generated.BuildType;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.ScrollPaneLayout;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Handles viewing & changing of Build Type details.
 */
@SuppressWarnings("serial")
public class BuildTypeDetail extends OMAbstractPanel implements OMDialogInterface, OMTreeProcessInterface, OMTableTabInterface {

	// Display objects
	JScrollPane leftScroll = new JScrollPane();
	OMScrollablePanel leftPane = new OMScrollablePanel();

	JScrollPane btScrollPane = new JScrollPane();
	OMTree btTree = new OMTree();

	JLabel OperatingSystemLBL = new JLabel();
	JComboBox OperatingSystemCB = new JComboBox();

	JLabel FinalTargetLBL = new JLabel();
	JComboBox FinalTargetCB = new JComboBox();

	JLabel SortStatusLBL = new JLabel();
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
	JComboBox TargetCreatedInCB    = new JComboBox();
	JComboBox ViewWithCB           = new JComboBox();

	JLabel DepTopLBL   = new JLabel();
	JLabel DepExtLBL   = new JLabel();
	JLabel TgtTopLBL   = new JLabel();
	JLabel TgtExtLBL   = new JLabel();
	JLabel ScriptTopLBL = new JLabel();
	JLabel TgtNameBasedOnLBL = new JLabel();
	JLabel TgtCreatedInLBL   = new JLabel();
	JLabel ViewWithOGroupLBL = new JLabel();
	JLabel ViewWithRightLBL = new JLabel();

	JScrollPane rightScroll = new JScrollPane();
	OMScrollablePanel rightPane = new OMScrollablePanel();

	JLabel DescriptionLBL = new JLabel();
	JScrollPane descriptionScroll = new JScrollPane();
	JTextArea DescriptionMLE = new JTextArea();

	JPanel optionsPane = new JPanel();
	JScrollPane optionsScroll = new JScrollPane();
	OMTable optionsTBL = new OMTable(this, 4);
	JComboBox AvailableOptionCB = new JComboBox();
	JLabel AvailableOptionLBL = new JLabel();
	JTextField AvailableOptionEF = new JTextField();
	JLabel CustomOptionLBL = new JLabel();
	JTextField CustomOptionEF = new JTextField();

	JButton AddFlagBT = new JButton();
	JButton DeleteFlagBT = new JButton();

	OMButton UpBT   = new OMButton();
	OMButton DownBT = new OMButton();

	JTabbedPane rTabbedPane = new JTabbedPane();

	JPanel detailPane = new JPanel();

	JPanel importPane = new JPanel();
	JScrollPane importScroll = new JScrollPane();
	OMTree importTree = new OMTree();
	JButton ImportExistingBT = new JButton();

	JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

	// Model Objects
	BuildType buildtype;
	/**
	 * These models are created in initialize, so they are null until it has run.
	 */
	DefaultTreeModel dtModel;
	DefaultMutableTreeNode root;
	DefaultTreeModel importModel;
	DefaultMutableTreeNode importRoot;
	OptionsTableModel optionsModel = new OptionsTableModel();

	// Runtime objects
	int Action = -1;
	/**
	 * All three flags start false until set, so canWrite keeps the panel's controls disabled until
	 * it is granted.
	 */
	boolean loadingData, canWrite, showFinalTargetExtWarning;


	// ------------------------------
	// Initialize Display
	// ------------------------------

	void initialize(OMApplet applet) {

		omApplet = applet;

		// Split pane whose divider is drawn without a border
		BasicSplitPaneUI splitUI = new BasicSplitPaneUI() {
			public BasicSplitPaneDivider createDefaultDivider() {
				return new BasicSplitPaneDivider(this) {
					// Ignoring every border request keeps the divider borderless, including any
					// border the split pane UI tries to set when it installs.
					public void setBorder(Border border) {
					}
				};
			}
		};
		// The UI has to be installed before the divider colours are set, because getDivider()
		// returns the divider this UI created.
		splitPane.setUI(splitUI);

		// Divider colours
		splitUI.getDivider().setBackground(new Color(120,150,118));
		splitUI.getDivider().setForeground(new Color(120,150,118));

		splitPane.setOneTouchExpandable(false);
		splitPane.setDividerLocation(230);
		splitPane.setOpaque(false);
		splitPane.setBackground(leftScroll.getBackground());

		// Left Panel
		leftPane.setPreferredSize(new Dimension(440, 400));
		// With a null layout, children are positioned absolutely. The preferred size is what the
		// enclosing scroll pane uses to size its view.
		leftPane.setLayout(null);
		leftPane.setBorder(null);

		leftScroll.setMinimumSize(new Dimension(240, 400));
		leftScroll.setBorder(null);
		leftScroll.setOpaque(false);
		leftScroll.getViewport().setBackground(leftScroll.getBackground());
		leftScroll.getViewport().setOpaque(false);
		leftScroll.getVerticalScrollBar().setOpaque(false);
		leftScroll.getVerticalScrollBar().setBackground(leftScroll.getBackground());
		// Both scroll bars are switched off, so anything outside the preferred size is clipped
		// rather than scrolled to.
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
		// Only the vertical bar is switched off here; the horizontal bar keeps its default
		// as-needed policy.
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

		ScrollPaneLayout tree_sp_layout = new OMScrollPaneLayout(0);
		btScrollPane.setLayout(tree_sp_layout);
		// This brings the viewport and scroll bars already created by btScrollPane into the
		// replacement layout.
		tree_sp_layout.syncWithScrollPane(btScrollPane);

		// The tree pane's width follows the divider position. With the divider at 230 and the pane
		// at x = 0, the pane is 230 wide and 368 high, and the tree inside it is 227 by 365.
		int divLoc = splitPane.getDividerLocation();
		int sp_x   = btScrollPane.getX();
		int treeHeight = 365;
		btScrollPane.resize(divLoc - sp_x, treeHeight + 3);
		// The tree is kept 3 pixels narrower than its scroll pane, and the pane 3 pixels taller
		// than the tree.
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
		// The table uses AUTO_RESIZE_OFF and its preferred column widths add up to 760
		// (125+42+42+42+42+125+42+300). That is wider than the 400-wide right panel, so the
		// horizontal bar is kept visible.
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
		// Registering this panel lets the tree pass its events back here for processing; the
		// import tree below does the same.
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
		// If the server returns null, the combo box keeps whatever items it already has. Every
		// element must be a non-null String, or the cast and endsWith will throw.
		if (OSList != null) {
			OperatingSystemCB.removeAllItems();

			for (int i=0;i<OSList.length;++i) {
				String newOS = (String)OSList[i];
				// Only one trailing bar is stripped: "A|" becomes "A", but "A||" becomes "A|".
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

		// A null table or model makes this return silently, without installing any renderers.
		if(tbl == null || tblModel == null) return;

		// Setup all cell renderers
		tbl.setBorder(new LineBorder(Color.darkGray));
		tbl.setModel(tblModel);
		tbl.setOpaque(false);
		tbl.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// A single renderer instance is shared by every column, so a change to it affects all of
		// them.
		OMOptionTableRenderer left_renderer = new OMOptionTableRenderer();
		left_renderer.setHorizontalAlignment(SwingConstants.LEFT);
		left_renderer.setHorizontalTextPosition(SwingConstants.LEFT);
		left_renderer.setShowClippedTextOnSide(SwingConstants.LEFT);

		optionsTBL.setBorder(new LineBorder(Color.darkGray));
		optionsTBL.setModel(optionsModel);
		optionsTBL.setOpaque(false);

		optionsTBL.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		TableColumn tableColumn;
		// getColumn looks columns up by header name, so each string must match the model's column
		// name exactly, embedded newlines included. A mismatch throws IllegalArgumentException.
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

			// The flag stays true for the whole repopulation and is cleared before the expiration
			// check and the sort warning run.
			loadingData = true;

			// startWaitMode disables every control. The matching endWaitMode below runs only on
			// this reload path.
			startWaitMode("Retrieving Data...");

			//  Repopulate the pane with the newest data
			btTree.ClearList("");
			LoadCommandScripts();
			BuildTypeToGUI(buildtype);
			LoadCompilerFlags();

			loadingData = false;

			// This dereferences buildtype, so buildtype must be non-null whenever reload is set.
			CheckExpirationMsg(2,buildtype.getOperatingSystem(),1);    // 1= Build Type
			rTabbedPane.setSelectedIndex(0);
			// This flag is only read here and is not reset, so the warning reappears on every
			// reload until something else clears it.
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
		
		// The button list is "back" followed by whatever buttonStatus() returns.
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
		// Every control is enabled only when the panel is enabled and canWrite is true. A
		// read-only user therefore sees them all disabled, even after endWaitMode. The two trees
		// and the import button are not in this list, so this method leaves them unchanged.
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

		// The code is stored before dispatch, so Action reflects the last request even for codes
		// outside 0–6, which do nothing.
		Action = i;

		switch(Action) {

		case 0:		Add();			break;
		case 1:		Copy();			break;
		case 2:		Edit();			break;
		case 3:		DeleteMsg();	break;
		case 4:		Save();			break;
		case 5:   	Undo();	   		break;
		case 6:		Back();			break;

		default:
			break;
		}
	}

	// ------------------------------
	// start Wait Mode
	// ------------------------------
	public void startWaitMode(String text) {

		omApplet.setStatus(text);
		((Component)omApplet).setCursor(new Cursor(Cursor.WAIT_CURSOR));
		// Controls are disabled while waiting; endWaitMode re-enables them subject to canWrite.
		panelEnable(false);
	}

	// ------------------------------
	// end Wait Mode
	// ------------------------------
	public void endWaitMode(String text) {

		omApplet.setStatus(text);
		((Component)omApplet).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		// Passing true here still leaves the controls disabled for read-only users, because
		// panelEnable also checks canWrite.
		panelEnable(true);
	}

	// ------------------------------
	// end Wait Mode
	// ------------------------------
	public void endWaitMode() {
		// The status text shows the panel's write access once waiting ends.
		if (canWrite)
			endWaitMode("Ready");
		else
			endWaitMode("Read-only");
	}
}
