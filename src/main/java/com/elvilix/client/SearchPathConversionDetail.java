/*
 * Lets the user pick an old search path file, either by typing its path or by selecting it in a
 * file tree, and converts each of its entries into a SearchPath sent through
 * omServerInterface.add. Typing and tree selection both set canUndo, which through buttonStatus
 * enables the Save button. Save first checks that the file exists, then runs ConvertSearchPath on
 * a new thread. On success lastSaved records the converted path, and Back compares the field with
 * it to decide whether to prompt before returning to the SearchPathSelection panel. Prompt replies
 * come back through MessageBox, which finishes the navigation the prompt interrupted.
 */
package com.elvilix.client;

import com.elvilix.generated.Project;
import com.elvilix.generated.ProjectManager;
import com.elvilix.generated.SearchPath;

import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class SearchPathConversionDetail extends OMAbstractPanel implements OMDialogInterface
{
protected static Object syncObj = new Object();
OMMessageBox msgbox = null;
/**
 * Last action passed to panelAction or set by Back; -1 means none. panelStop uses it to tell a
 * Back or Save exit from any other, and Back reads it to decide whether to leave without a prompt.
 */
int Action = -1;

Project [] projectlist;
SearchPath searchpath;
String project;

/**
 * Button names are joined as comma-led strings: ENABLED_BUTTONS plus buttonStatus() gives ",back",
 * or ",back,save" when canUndo is set.
 */
static final String ENABLED_BUTTONS = ",back";
static final String ENABLE_SAVE = ",save";
static final String ENABLE_UNDO = ",undo";
static final String ENABLE_BACK = "";
static final String DISABLED_BUTTONS = "save,undo";
/**
 * Path of the last successful conversion; Back prompts whenever the field's text differs from it,
 * so an untouched empty field leaves without asking.
 */
String lastSaved = "";
boolean allowSave;
/**
 * Set by any edit of the field or by a tree selection, cleared on start and after Save; it is what
 * enables Save.
 */
boolean canUndo;

public SearchPathConversionDetail(OMApplet applet)
{
	applet.addPanel(this,"SearchPathConversionDetail");
	this.setVisible(false);
	this.setOpaque(false);
	// Null layout: every child is placed by the absolute setBounds calls below, so moving one
	// means changing its coordinates.
	this.setLayout(null);
	this.setSize(450, 400);
	OldSPathEF.setOpaque(true);
	this.add(OldSPathEF);
	OldSPathEF.setBounds(80, 37, 325, 24);
	JLabel2.setHorizontalTextPosition(JLabel.CENTER);
	JLabel2.setHorizontalAlignment(JLabel.LEFT);
	JLabel2.setText("Conversion File");
	this.add(JLabel2);
	JLabel2.setBounds(78, 20, 125, 14);
	this.add(JScrollPane1);
	JScrollPane1.setBounds(80, 75, 325, 300);
	DirectoryTR.setOpaque(false);
	this.JScrollPane1.getViewport().add(DirectoryTR);
	DirectoryTR.setBounds(0, 0, 323, 297);
	ScreenTitle.setHorizontalTextPosition(JLabel.CENTER);
	ScreenTitle.setHorizontalAlignment(JLabel.LEFT);
	ScreenTitle.setText("Search Path Conversion");
	this.add(ScreenTitle);
	ScreenTitle.setBounds(10, 5, 375, 14);
	initialize();
	// Selecting in the tree copies the path into the field, Enter in the field selects the typed
	// path in the tree, and any document change enables Save.
	SymTreeSelection symTreeSelection = new SymTreeSelection();
	DirectoryTR.addTreeSelectionListener(symTreeSelection);
	SymKey aSymKey = new SymKey(this);
	OldSPathEF.addKeyListener(aSymKey);
	OldSPathEF.getDocument().addDocumentListener(new SymDoc());
	allowSave = false;
}

JTextField OldSPathEF = new JTextField();
JLabel JLabel2 = new JLabel();
JScrollPane JScrollPane1 = new JScrollPane();
JLabel ScreenTitle = new JLabel();
OMFileTree DirectoryTR = new OMFileTree();

public void initialize()
{
	JScrollPane1.setBorder(new OMScrollPaneBorder(JScrollPane1,Color.black));
	JScrollPane1.setOpaque(false);
	JScrollPane1.getViewport().setBackground(JScrollPane1.getBackground());
	JScrollPane1.getViewport().setOpaque(MakeOpaque);
	JScrollPane1.getVerticalScrollBar().setOpaque(false);
	DirectoryTR.setOpaque(false);
	DirectoryTR.ClearList("");
	DirectoryTR.setShowFiles(true);
}

public void panelEnable(boolean enabled)
{
}

public void panelStart()
{
	panelEnable(true);
	// The inherited reload flag gates a full reset to an empty field and a freshly loaded tree of
	// root directories.
	if(reload)
	{
		reload = false;
		// clear initial screen values
		OldSPathEF.setText("");
		DirectoryTR.ClearList("");
		DirectoryTR.setApplet(omApplet);
		DirectoryTR.getRootDirs();
		DirectoryTR.setEnabled(true);
		searchpath = null;
		lastSaved = "";
		canUndo = false;
		omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
	}
	// Focus is queued on the event thread, so it is requested only after the current event, the
	// panel switch, has finished.
	SwingUtilities.invokeLater(new Runnable()
	{
		public void run()
		{
			OldSPathEF.grabFocus();
		}
	});
	// The button list is recomputed after canUndo is cleared, so Save starts disabled on every
	// entry, whether or not a reload happened.
	allowSave = false;
	canUndo = false;
	omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
}

public void panelStop()
{
	omApplet.setStatus("Ready");
	// BACK and SAVE already handle leaving the panel themselves; any other action,
	// or a menu click, goes through Back so unsaved changes are prompted for.
	if((Action != BACK && Action != SAVE) || omApplet.isMenuClicked()){
		Action = -1;
		Back();
	}
}

public String buttonStatus()
{
	String buttonStatus = new String();
	if (canUndo) buttonStatus += ENABLE_SAVE;
	return buttonStatus;
}

public void panelAction(int action)
{
	Action = action;
	switch(action)
	{
	case SAVE:
		// Save runs only when the typed file exists; otherwise EditCheck has already shown an
		// error box.
		if (EditCheck()) Save();
		break;
	case UNDO:
		Undo();
		break;
	case BACK:
		Back();
		break;
	default:
		break;
	}
}

/**
 * Handles replies to the boxes this panel raised. Action 7 is Back's prompt after a menu click and
 * resumes the cancelled panel; action 6 is Back's prompt from the Back button and goes to
 * SearchPathSelection. Button 3 just redisplays this panel. Under type 1, button 1 leaves without
 * converting, and button 2 converts (if the file exists) and then leaves.
 */
public void MessageBox( int action, int button, int type ){
	omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
	if(button == 3){
		omApplet.msgbox.visible = false;
		omApplet.showPanel("SearchPathConversionDetail",false);
		return;
	}
	else if(type == 2){
		if(button == 1){
			omApplet.msgbox.visible = false;
			if(action == 7)
				omApplet.showPanel(omApplet.getCancelledPanelName(),true);
			else if(action == 6)
				omApplet.showPanel("SearchPathSelection",false);
			else
				omApplet.showPanel("SearchPathConversionDetail",false);
			return;
		}
		else if(button == 2){
			if(action == 7)
				omApplet.showPanel(omApplet.getCancelledPanelName(),true);
			else if(action == 6)
				omApplet.showPanel("SearchPathSelection");
			else DirectoryTR.selectDirectory(OldSPathEF.getText());
		}
	}
	if(type == 1){
		if(button == 1){
			omApplet.msgbox.visible = false;
			if(action == 7)
				omApplet.showPanel(omApplet.getCancelledPanelName(),true);
			else if(action == 6)
				omApplet.showPanel("SearchPathSelection",false);
			return;
		}
		else if(button == 2){
			omApplet.msgbox.visible = true;
			if(EditCheck()){
				Save();
				omApplet.msgbox.visible = false;
				if(action == 7)
					omApplet.showPanel(omApplet.getCancelledPanelName(),true);
				else if(action == 6)
					omApplet.showPanel("SearchPathSelection");
			}
			return;
		}
	}
}

public void IDMessageBox( int action, int button, String machine, String userId, String password )
{
}

public void CustomMessageBox( int action, String label, int type )
{
}

void Save()
{
	omApplet.setStatus("Saving...");
	// The conversion reads a file and calls the server, so it runs on its own thread. The buttons
	// below are refreshed at once, before it finishes, and only that thread updates lastSaved, on
	// success.
	new Thread() {
	public void run(){
		ConvertSearchPath();
	}}.start();
	canUndo = false;
	omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
}

void Undo()
{
	// Clearing the field fires the document listener, which sets canUndo again and so keeps Save
	// enabled.
	OldSPathEF.setText("");
	DirectoryTR.clearSelection();
}

void Back()
{
	// Unsaved text triggers a prompt instead of leaving. Example: with lastSaved "" and the field
	// "C:\old.sp" it prompts; after that path converts successfully, the same text leaves
	// directly. The prompt's action (7 after a menu click, 6 otherwise) tells MessageBox where to
	// go next.
	if(OldSPathEF.getText().compareTo(lastSaved) != 0)
	{
		if(omApplet.isMenuClicked())
		{
			Action = MENU;
			// The menu's panel switch is cancelled so MessageBox can resume it later through
			// getCancelledPanelName.
			omApplet.cancelShowPanel();
			omApplet.getMessageBox().createMsgBox(this,"Convert Search Path","Would you like to convert and save the " + OldSPathEF.getText() + " file?",7);
		}
		else
		{
			Action = BACK;
			omApplet.getMessageBox().createMsgBox(this,"Convert Search Path","Would you like to convert and save the " + OldSPathEF.getText() + " file?",6);
		}
		return;
	}
	// With nothing unsaved, leave for SearchPathSelection; the true argument is passed only when a
	// conversion left a SearchPath behind.
	if(searchpath != null)
	{
		searchpath = null;
		omApplet.showPanel("SearchPathSelection",true);
	}
	else if(!omApplet.isMenuClicked() && Action==BACK)
	{
		searchpath = null;
		omApplet.showPanel("SearchPathSelection",false);
	}
}

void setDirFromTree()
{
	String StrSelectedDirectory = DirectoryTR.getSelectedDirectory();
	if(StrSelectedDirectory != null) {
		// Tree paths use '/', which is turned into the platform separator; for example
		// "C:/sp/old.txt" becomes "C:\sp\old.txt" on Windows.
		String panelDir = StrSelectedDirectory.replace('/', File.separatorChar);
		OldSPathEF.setText(panelDir);
		allowSave = true;
	}
}

/**
 * Checks only that the path exists; on failure it shows a message box carrying the current Action
 * and returns false.
 */
boolean EditCheck()
{
	String oldsp = OldSPathEF.getText();
	File file = new File(oldsp);
	if(!file.exists()){
		omApplet.getMessageBox().createMsgBox(this,"Invalid File","The old SearchPath file you selected does not exist.",Action,4,2);
		return false;
	}
	return true;
}

/**
 * Each line that is neither a '#' comment nor blank is split on ';' as project;name;third
 * field;dir;dir... For example "P1;main;x;/a;/b" yields a SearchPath named main with Paths
 * {"/a","/b"}, added under project P1. Missing leading fields become empty strings.
 */
void ConvertSearchPath(){
	String oldPath = OldSPathEF.getText();
	String address = omApplet.getKBAddress();
	String Line, Proj = "";
	BufferedReader inputStream = null;
	try {
		File inputFile = new File(oldPath);      		 	//creates a File
		// An unreadable file is turned into an IOException so it takes the same error path as read
		// failures.
		if (!inputFile.canRead())
		{
			System.out.println("Could not read " + oldPath);
			throw new IOException("Could not read " + oldPath);
		}
		// initialize the BufferedReader
		inputStream = new BufferedReader(new FileReader(inputFile));
		
		// The project list is fetched from the address given by omApplet.getKBAddress() before any
		// line is read.
		ProjectManager pm = new ProjectManager();
		pm.setAddress(address);
		projectlist = pm.getProjects();
		// read the Search path file
		while((Line = inputStream.readLine()) != null){
			if(!Line.startsWith("#") && !Line.trim().equals("")){
				StringTokenizer p = new StringTokenizer(Line,";");
				Proj = p.hasMoreTokens() ? p.nextToken(): "";
				String name = p.hasMoreTokens() ? p.nextToken(): "";
				String alttoolset = p.hasMoreTokens() ? p.nextToken(): "";
				searchpath = new SearchPath();
				searchpath.Name = name;
				Vector vdirs = new Vector();
				while(p.hasMoreTokens()){
					vdirs.addElement(new String(p.nextToken()));
				}
				searchpath.Paths = new String[vdirs.size()];
				vdirs.toArray(searchpath.Paths);
				omServerInterface.add(Proj,searchpath);
			}
		}
	}
	catch(Exception ex){
		System.out.println(ex.getMessage());
		// Any failure, including from the server call, shows the error box with action 6 and
		// returns before lastSaved is set, so Back will still prompt. Entries added before the
		// failure stay added.
		omApplet.getMessageBox().createMsgBox(this,"Conversion Error","An error occured during the conversion process.",6,4,2);
		return;
	}
	finally {
		// Runs on both success and failure; a failure to close is only printed.
		if (inputStream != null) {
			try {
				inputStream.close();
			}
			catch (IOException e) {
				System.out.println(e.getMessage());
			}
		}
	}
	
	// project keeps the project of the last entry read, and lastSaved now equals the field, so
	// Back leaves without a prompt.
	project = Proj;
	lastSaved = oldPath;
	omApplet.setStatus("Save Complete");
}

class SymTreeSelection implements TreeSelectionListener
{
	public void valueChanged(TreeSelectionEvent event)
	{
		Object object = event.getSource();
		if(object == DirectoryTR)
			DirectoryTR_valueChanged(event);
	}
}

void DirectoryTR_valueChanged(TreeSelectionEvent event)
{
	setDirFromTree();
	canUndo = true;
	omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
}

static class SymKey extends KeyAdapter
{
	private final SearchPathConversionDetail panel;

	SymKey(SearchPathConversionDetail panel)
	{
		this.panel = panel;
	}

	public void keyReleased(KeyEvent event)
	{
		Object object = event.getSource();
		if(object == panel.OldSPathEF)
			panel.OldSPathEF_keyReleased(event);
	}
}

void OldSPathEF_keyReleased(KeyEvent event)
{
	// On Enter the file's existence is checked again, and only an existing path is selected in the
	// tree.
	if(event.getKeyCode() == KeyEvent.VK_ENTER){
		if(EditCheck())
			DirectoryTR.selectDirectory(OldSPathEF.getText());
	}
}

class SymDoc implements DocumentListener
{
	public void insertUpdate(DocumentEvent event)
	{
		OldSPathEF_changedUpdate(event);
	}
	public void removeUpdate(DocumentEvent event)
	{
		OldSPathEF_changedUpdate(event);
	}
	public void changedUpdate(DocumentEvent event)
	{
		OldSPathEF_changedUpdate(event);
	}
	public void OldSPathEF_changedUpdate(DocumentEvent event)
	{
		// Every insert, remove or attribute change, including a programmatic setText, marks the
		// panel as changed and enables Save.
		canUndo = true;
		omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
	}
}

}
