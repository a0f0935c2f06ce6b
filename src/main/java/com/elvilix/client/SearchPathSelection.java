/*
 * Shows projects and their search paths as a two-level tree under a hidden "root" node, and runs
 * add, copy, edit, delete and rename against the knowledge base server through
 * omApplet.omServerInterface and a ProjectManager. panelStart schedules RetrieveData on the event
 * thread when reload is set, and RetrieveData rebuilds the tree from security keys of the form
 * Project|SearchPath. Tree listeners send clicks, Enter and Delete keys and selection changes to
 * Add, EditSearchPath, DeleteMsg and buttonStatus. buttonStatus decides which buttons the applet's
 * button panel enables. Deletes wait for a confirmation box whose answer comes back through
 * MessageBox, and project names are edited in place and finished by InPlaceEditDone. Lookups in
 * OMTree1.nodesHT use keys "root|Project" and "root|Project|SearchPath", and Delete and the rename
 * path keep those keys in step with the tree.
 */
package com.elvilix.client;

import com.idoox.soap.SOAPStubException;
import com.elvilix.generated.Project;
import com.elvilix.generated.ProjectManager;
import com.elvilix.generated.SearchPath;

import java.awt.Cursor;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class SearchPathSelection 
	extends OMAbstractPanel
	implements OMTreeProcessInterface,
			   OMDialogInterface
{
	/**
	 * Marker row labels. isMessage matches these four, so isProject and isSearchPath never count a
	 * marker row as a real project or search path, even at the right tree level.
	 */
	static final String ADD_MSG = "-- Add Project --";
	static final String ADD_SP_MSG = "-- Add Search Path --";
	static final String NO_PROJECTS = "-- No Projects --";
	static final String NO_SP = "-- No Search Paths --";
	/**
	 * Name given to the first search path when a new project is created from the Add Project row
	 * in InPlaceEditDone.
	 */
	static final String DEFAULT_SP = "Development";

	// Button List Strings
	static final String ENABLED_BUTTONS = "";
	/**
	 * Both are empty, so ENABLED_BUTTONS+buttonStatus() yields exactly the codes that buttonStatus
	 * builds.
	 */
	static final String DISABLED_BUTTONS = "";

	/**
	 * Each code starts with a comma, so appending them builds a list such as
	 * ",add,edit,copy,delete" for setListEnabled.
	 */
	static final String ENABLE_ADD    = ",add";
	static final String ENABLE_COPY   = ",copy";
	static final String ENABLE_SAVE   = ",save";
	static final String ENABLE_EDIT   = ",edit";
	static final String ENABLE_DELETE = ",delete";
	static final String EDIT_BUTTONS  = ",save,undo";

	/**
	 * Depths as returned by DefaultMutableTreeNode.getLevel: root is 0, projects and the Add
	 * Project row are 1, search paths and the Add Search Path row are 2.
	 */
	static final int PROJ_LEVEL = 1;
	static final int SP_LEVEL   = 2;

	OMApplet omApplet;

	DefaultTreeModel dtModel;
	DefaultMutableTreeNode root;
	Project[] projectlist;
	/**
	 * Last code passed to panelAction.
	 */
	int Action = -1;
	/**
	 * Created on first need by RetrieveData, RetrieveProject, RetrieveSearchPath or the rename
	 * path, pointed at omApplet.getKBAddress(), and reused after that.
	 */
	ProjectManager pm;

	/**
	 * Name of a project to expand after the next RetrieveData. It is set when the server reports a
	 * project or search path missing, and cleared once RetrieveData has expanded it; SearchPath is
	 * cleared along with it.
	 */
	public String Project = "";
	public String SearchPath = "";
	/**
	 * True while RetrieveData, RetrieveProject or RetrieveSearchPath are talking to the server;
	 * each resets it before returning normally or after a SOAPStubException.
	 */
	boolean loadingData = false;

	/**
	 * Registers with the applet under "SearchPathSelection", the name every showPanel call here
	 * uses, then places the label and the scrolling tree at fixed bounds because the layout is
	 * null.
	 */
	public SearchPathSelection(OMApplet a)
	{
		a.addPanel(this,"SearchPathSelection");

		this.setOpaque(MakeOpaque);
		this.setLayout(null);
		setSize(450,400);
		add(JScrollPane1);
		JScrollPane1.setBounds(165,35,263,315);
		OMTree1.setOpaque(false);
		JScrollPane1.getViewport().add(OMTree1);
		OMTree1.setBounds(0,0,260,312);
		JLabel1.setText("Projects & Search Paths");
		this.add(JLabel1);
		JLabel1.setBounds(167,10,200,14);

		// Records omApplet, which every later method uses, and installs the tree model and the
		// cell editor listener.
		initialize(a);

		// Register Tree Listeners
		SymMouse aSymMouse = new SymMouse(this);
		OMTree1.addMouseListener(aSymMouse);
		SymTreeSelection aSymTreeSelection = new SymTreeSelection(this);
		OMTree1.addTreeSelectionListener (aSymTreeSelection );
		SymTreeWillExpand aSymTreeWillExpand = new SymTreeWillExpand(this);
		OMTree1.addTreeWillExpandListener (aSymTreeWillExpand );
		SymKey aSymKey = new SymKey(this);
		OMTree1.addKeyListener(aSymKey);
	}

	/**
	 * These are field initializers, so they are created before the constructor body runs even
	 * though they appear after it.
	 */
	JLabel JLabel1 = new JLabel();
	JScrollPane JScrollPane1 = new JScrollPane();
	OMTree OMTree1 = new OMTree();
	OMButton ConvertSPathBT = new OMButton();

	/////////////////////////////////////////////////////////////////
	// INIT
	/////////////////////////////////////////////////////////////////

	void initialize(OMApplet a)
	{
		omApplet = a;
		
		// MakeOpaque chooses between no border and a themed border, and the viewport's opacity
		// follows the same flag.
		if (!MakeOpaque) { 
			JScrollPane1.setBorder(null);		
		} else {
			JScrollPane1.setBorder(new OMScrollPaneBorder(JScrollPane1,OMGUITheme.BORDER_COLOR));
		}
		JScrollPane1.setOpaque(false);
		JScrollPane1.getViewport().setOpaque(MakeOpaque);
		JScrollPane1.getViewport().setBackground(
			JScrollPane1.getBackground());
		JScrollPane1.getVerticalScrollBar().setOpaque(false);
		
		OMTree1.setOpaque(false);
		
		// Create Tree with a Default Root Node
		root = new DefaultMutableTreeNode("root");
		dtModel = new DefaultTreeModel(root);
		OMTree1.setModel(dtModel);
		OMTree1.setExternalProcess(this);
		// TreeEditListener rebuilds the button list whenever an in-place edit stops or is
		// cancelled.
		OMTree1.getCellEditor().addCellEditorListener(new TreeEditListener());
	}

	/**
	 * Initialize panels drag and drop methods
	 */
	public void InitDnD()
	{
		OMTree1.setExternalProcess(this);
	}

	/////////////////////////////////////////////////////////////////
	// METHODS
	/////////////////////////////////////////////////////////////////

	/**
	 * Used to enable/disable all panel components
	 */
	public void panelEnable(boolean where)
	{
		panelEnabled = where;
		OMTree1.setEnabled(where);
	}

	/**
	 * Determines which buttons should be enabled and disabled
	 */
	public String buttonStatus()
	{
		// Builds the comma-prefixed button list for the selected node, or "" when nothing is
		// selected. Admins get add, edit, copy and delete on any real project or search path, and
		// add on either Add row; save and undo are added while a project-level edit is open. For
		// example, an admin with project ALPHA selected and no edit open gets
		// ",add,edit,copy,delete".
		String str = new String();;
		DefaultMutableTreeNode sel = (DefaultMutableTreeNode)
			OMTree1.getLastSelectedPathComponent();
		if (sel == null)  { return(str);  }
		else {
			String selObj = (String)sel.getUserObject();
			if (omApplet.isUserAnAdmin() == true){
				if (sel.getLevel() == PROJ_LEVEL){
					if (isProject(sel)){
						str+= ENABLE_ADD;
						str+= ENABLE_EDIT;
						str+= ENABLE_COPY;
						str+= ENABLE_DELETE;
						if (OMTree1.isEditing()){  str+= EDIT_BUTTONS;  }
					} else if (selObj.compareTo(ADD_MSG) == 0){
						str+= ENABLE_ADD;
						if (OMTree1.isEditing()){  str+= EDIT_BUTTONS;  }
					} 
				} else if (sel.getLevel() == SP_LEVEL){
					if (isSearchPath(sel)){
						str+= ENABLE_ADD;
						str+= ENABLE_EDIT;
						str+= ENABLE_COPY;
						str+= ENABLE_DELETE;
					} else if (selObj.compareTo(ADD_SP_MSG) == 0){
						str+= ENABLE_ADD;
					}
				}
			} else {
				// Non-admins get nothing at project level. At search path level, their rights come
				// from server checks on the project and on the Project|SearchPath key.
				selObj = (String)sel.getUserObject();
				if (sel.getLevel() == SP_LEVEL){
					// The object's parent will be the Project node
					String projName = (String)((DefaultMutableTreeNode)sel.getParent()).getUserObject();
					if (isSearchPath(sel)){
						// This user does not have Administrator priv
						// but they do have priv's on this Search Path
						str+= ENABLE_EDIT;

						// Determine if they can Add / Copy Search Paths
						if (omApplet.omServerInterface.canAddSecurityLabel(3,projName) == true){
							str+=ENABLE_ADD;
							str+=ENABLE_COPY;
						}
						
						// Check Write & Delete Security
						boolean canEdit = false;
						// Same Project|SearchPath key format as the security entries that
						// RetrieveData splits.
						String key = projName + "|" + selObj;
						canEdit = omApplet.omServerInterface.getWriteSecurity(0,key);
						// The delete result replaces the write result, so only delete rights
						// decide whether delete is enabled.
						canEdit = omApplet.omServerInterface.getDeleteSecurity(0,key);
						if (canEdit == true){
							// You are authorized to Delete this Search Path
							str+=ENABLE_DELETE;
						}
						
					} else if (selObj.compareTo(ADD_SP_MSG) == 0){
						// Determine if you can Add a Search Path to this Project
						if (omApplet.omServerInterface.canAddSecurityLabel(3,projName) == true){
							str+=ENABLE_ADD;
						}
					}
				}
			}
		}
		return(str);
	}

	/**
	 * Reloads the data if required and Sets the Button Status
	 */
	public void panelStart()
	{
		// Buttons are cleared and the tree is disabled first. When reload is true, invokeLater
		// queues the load, so the rebuilt button list and panelEnable(true) below run before the
		// tree is refilled.
		omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS);
		panelEnable(false);
		if (reload == true){
			// invokeLater only calls run on the event dispatch thread, so RetrieveDataThread is
			// used as a Runnable and no separate thread is started.
			SwingUtilities.invokeLater(new RetrieveDataThread(this));
		} else { omApplet.setStatus("Ready"); }
		omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS+buttonStatus());
		panelEnable(true);
	}

	/**
	 * Run whenever you move to another Panel 
	 */
	public void panelStop()
	{
	}

	/**
	 * Set this Panel to a busy state
	 */
	public void startWaitMode(String msg)
	{
		// The tree stays disabled until endWaitMode, and OMTree1_keyPressed ignores keys while it
		// is disabled.
		omApplet.setStatus(msg);
		omApplet.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		panelEnable(false);
	}

	/**
	 * Set this Panel to a ready state
	 */
	public void endWaitMode(String msg)
	{
		omApplet.setStatus(msg);
		omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		panelEnable(true);
	}

	/**
	 * Overloaded Wait Mode
	 */
	public void endWaitMode()
	{
		endWaitMode("Ready");
	}

	/***********************************************************************************************
	 * Actions
	 **********************************************************************************************/
	
	/**
	 * Depending on the action code, this method routes to one of the panel methods
	 */
	public void panelAction(int code)
	{
		// DELETE goes to DeleteMsg for confirmation; the actual Delete runs later from MessageBox.
		Action = code;
		switch (code)
		{
			case ADD: Add();       break;
			case COPY: Copy();      break;
			case EDIT: Edit();      break;
			case DELETE: DeleteMsg(); break;
			case SAVE: Save();      break;
			case UNDO: Undo();      break;
			default: break;
		}
	}

	/**
	 * This Method handles the buttons pushed in the Message Box
	 */
	public void MessageBox(int action, int button, int type)
	{
		// All buttons are disabled before any answer is handled.
		omApplet.getButtonPanel().setListEnabled("");
		// Type 2 boxes are those created with a last argument of 2: the update prompt (action 8),
		// the restriction and duplicate warnings (action 2) and the communication errors (action
		// 6).
		if (type == 2)
		{
			// Action 8 is the update prompt opened by RetrieveProject and RetrieveSearchPath.
			// Button 2 reloads the user's security from the server, then reshows this panel
			// passing true, where the other answers pass false.
			if (action == 8)
			{
				if (button == 2)
				{
					omApplet.msgbox.visible = false;
					try
					{
						// If this call fails, a communication error box opens and the panel is not
						// reshown.
						omApplet.omServerInterface.getUserSecurity(omApplet.getUser());
					}
					catch (Exception e)
					{
						omApplet.getMessageBox().createMsgBox(this,
							"Communication Error",
							"A communication error has occured while attempting to contact the "+
							omServerInterface.getLicensedProduct() + " Knowledge Base server."+
							e.getMessage(),6,4,2);
						e.printStackTrace();
						return;
					}
					omApplet.showPanel("SearchPathSelection",true);
				}
			}
			else if (action == 2)
			{
				// Action 2 follows a character or duplicate warning from InPlaceEditDone. Editing
				// restarts on the selected node so the user can correct the name.
				omApplet.msgbox.visible = false;
				DefaultMutableTreeNode sel = (DefaultMutableTreeNode)
					OMTree1.getLastSelectedPathComponent();
				OMTree1.startEditingAtPath(new TreePath(dtModel.getPathToRoot(sel)));
				return;
			}
			else 
			{
				// The remaining type 2 boxes, such as the communication errors with action 6,
				// close on button 1 or 3 and reshow this panel.
				if (button == 3 || button == 1)
				{
					omApplet.msgbox.visible = false;
					omApplet.showPanel("SearchPathSelection",false);
					return;
				}
			}
			return;
		}
		// Type 1 with action 3 is the delete confirmation from DeleteMsg. Only button 2 performs
		// Delete.
		if (type == 1)
		{
			if (action == 3)
			{
				if (button == 3 || button == 1)
				{
					omApplet.msgbox.visible = false;
					omApplet.showPanel("SearchPathSelection",false);
					return;
				}
				else if (button == 2)
				{
					// Delete acts on whichever node is still selected when the answer arrives.
					omApplet.msgbox.visible = false;
					Delete();
					omApplet.showPanel("SearchPathSelection",false);
					return;
				}
			}
		}
	}
	/**
	 * Empty: this panel creates no ID or custom message boxes.
	 */
	public void IDMessageBox(int action, int button, String machine, String userId, String password){}
	public void CustomMessageBox(int action, String label, int type){}

	/**
	 * Add:  Performed after the selection of Add from the button list or by pressing 
	 * enter when -- Add Project -- or -- Add Search Path -- are selected in the tree
	 */
	public void Add()
	{
		// Expects a selected node, because node.getParent() is called without a null check. Real
		// search paths and the Add Search Path row open SearchPathDetail in ADD mode for the
		// parent project. Real projects and the Add Project row start an in-place edit on the Add
		// Project row, which InPlaceEditDone finishes.
		startWaitMode("Adding...");  // Enter into a busy state
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)OMTree1.getLastSelectedPathComponent();
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
		String userObj = (String)node.getUserObject();
		if (isSearchPath(node))
		{
			// Add a Search Path users object is the Project Name
			String project = (String)parent.getUserObject();
			SearchPath sp = new SearchPath();
			sp.Name = new String();;
			sp.Paths = new String[0];
			SearchPathDetail aPanel = (SearchPathDetail)omApplet.getPanel("SearchPathDetail");
			omApplet.initAction = "ADD";
			aPanel.setProject(project,sp, projectlist, true);  // True indicates WriteAccess
			omApplet.showPanel("SearchPathDetail");
		}
		else if (isProject(node))
		{
			// RetrieveData adds the Add Project row only for admins, so for other users this
			// lookup is null and Add ends without effect.
			DefaultMutableTreeNode aNode = (DefaultMutableTreeNode)OMTree1.nodesHT.get("root|"+ADD_MSG);
			if (aNode == null)
			{
				endWaitMode();
				return;
			}
			// Add a New Project
			TreePath newNode = new TreePath(dtModel.getPathToRoot(aNode));
			OMTree1.setSelectionPath(new TreePath(dtModel.getPathToRoot(aNode)));
			OMTree1.startEditingAtPath(new TreePath(dtModel.getPathToRoot(aNode)));
			OMTree1.CorrectScroll();
		}
		else if (isMessage(userObj))
		{
			if (userObj.equalsIgnoreCase(ADD_SP_MSG))
			{
				// Add a Search Path users object is the Project Name
				String project = (String)parent.getUserObject();
				SearchPath sp = new SearchPath();
				sp.Name = new String();;
				sp.Paths = new String[0];
				SearchPathDetail aPanel = (SearchPathDetail)omApplet.getPanel("SearchPathDetail");
				omApplet.initAction = "ADD";
				aPanel.setProject(project,sp, projectlist, true);  // True indicates WriteAccess
				omApplet.showPanel("SearchPathDetail");
			}
			else if (userObj.equalsIgnoreCase(ADD_MSG))
			{
				DefaultMutableTreeNode aNode = (DefaultMutableTreeNode)OMTree1.nodesHT.get("root|"+ADD_MSG);
				if (aNode == null)
				{
					endWaitMode();
					return;
				}
				// Add a New Project
				TreePath newNode = new TreePath(dtModel.getPathToRoot(aNode));
				OMTree1.startEditingAtPath(newNode);
			}
		}
		// Ends wait mode here even when SearchPathDetail has just been shown.
		endWaitMode("Add Complete");
	}

	/**
	 * Copy:  Similar to the add option in that it allows the user to create a new
	 * Search Path or Project but become populated with the information from the 
	 * selected Search Path or Project
	 */
	void Copy()
	{
		String projName = new String();;
		startWaitMode("Copying...");
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)
			OMTree1.getLastSelectedPathComponent();
		String userObj = (String)node.getUserObject();
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
		// A search path copy needs add rights on the project and fetches the current version from
		// the server. The deep copy's name is blanked, and SearchPathDetail opens it in COPY mode
		// as a new path.
		if (isSearchPath(node))
		{
			// Copy a Search Path
			String project = (String)parent.getUserObject();
			if (omApplet.omServerInterface.canAddSecurityLabel(3,project) == false){ 
				endWaitMode(); return; }

			SearchPath sp = RetrieveSearchPath(project,userObj); if (sp == null){ endWaitMode(); return; }
			SearchPath copySP = sp.deepCopy();
			copySP.Name = "";
			omApplet.initAction = "COPY";
			((SearchPathDetail)omApplet.getPanel("SearchPathDetail")).
				setProject(project,copySP,projectlist,true);
			omApplet.showPanel("SearchPathDetail");
		}
		else if (isProject(node))
		{
			// Copy a Project & All its Searchpaths
			if (omApplet.isUserAnAdmin() == false) { endWaitMode(); return; }
			Project proj = RetrieveProject(userObj); 
			if (proj != null)
			{
				Project copyProj = proj.deepCopy();
				DefaultMutableTreeNode aNode = (DefaultMutableTreeNode)OMTree1.nodesHT.get("root|"+ADD_MSG); 
				if (aNode == null) { endWaitMode(); return; }
				boolean ok = false;
				// Tries suffixes starting at 1 until CheckUnique accepts one: for ALPHA it tries
				// "ALPHA - 1", then "ALPHA - 2", and so on. The loop has no upper bound.
				int i = 1;
				projName = "";
				while (ok == false)
				{
					projName = copyProj.Name + " - " + i;
					if (OMTree1.CheckUnique(projName) == true)
					{
						ok = true;
					}
					i++;
				}
				copyProj.Name = projName;
				// The project is added before its search paths. If the server call throws, the
				// error box opens and the tree below is still updated.
				try{
					omApplet.omServerInterface.add(copyProj);
					SearchPath[] sps = copyProj.getSearchPaths();
					if (sps != null)
					{
						for (int k = 0; k < sps.length;k++)
						{
							omApplet.omServerInterface.add(copyProj.Name,sps[k]);
						}
					}
				}
				catch (Exception e)
				{
					System.err.println(e.getMessage());
					omApplet.getMessageBox().createMsgBox(this,
						"Communication Error",
						"A communication error has occured while attempting to contact the "+
						omServerInterface.getLicensedProduct() + " Knowledge Base server."+
						e.getMessage(),6,4,2);
					e.printStackTrace();
				}
				// Add a Project Node to the Tree Followed by all its SearchPaths
				DefaultMutableTreeNode projNode = OMTree1.addNode("root",copyProj.Name,new String(copyProj.Name));
				OMTree1.addNode("root|"+copyProj.Name,ADD_SP_MSG,new String(ADD_SP_MSG));
				SearchPath[] list = copyProj.getSearchPaths();
				if (list != null)
				{
					for (int k = 0; k < list.length; k++)
					{
						OMTree1.addNode("root|"+copyProj.Name,list[k].Name,new String(list[k].Name));
						String[] spPaths = list[k].Paths;
					}
				}
				TreePath newNode = new TreePath(dtModel.getPathToRoot(projNode));
				OMTree1.setSelectionPath(new TreePath(dtModel.getPathToRoot(projNode)));
				// The copied project is selected and opened at once for in-place renaming.
				OMTree1.startEditingAtPath(newNode);
			}
		}
		endWaitMode();
	}

	/** 
	 * Edit:  Loads the panel that will allow the User to edit the Search Path
	 * or rename the Project.
	 */
	void Edit()
	{
		DefaultMutableTreeNode sel = (DefaultMutableTreeNode)
			OMTree1.getLastSelectedPathComponent();
		// With nothing selected, returns before entering wait mode.
		if (sel == null) { return; }
		startWaitMode("Editing...");
		DefaultMutableTreeNode sp = (DefaultMutableTreeNode)sel.getParent();
		String userObj = (String)sel.getUserObject();
		// Search paths open in SearchPathDetail; projects, for admins only, are renamed in place
		// through the tree editor.
		if (isSearchPath(sel))
		{
			EditSearchPath((String)sp.getUserObject(),userObj);
		}
		else if (isProject(sel))
		{
			if (omApplet.isUserAnAdmin() == false) { endWaitMode(); return; }
			// Edit Here
			OMTree1.startEditingAtPath(new TreePath(dtModel.getPathToRoot(sel)));
			endWaitMode();
			return;
		}
		// The search path branch does not end wait mode here; it only clears the button list.
		omApplet.getButtonPanel().setListEnabled("");
	}

	/**
	 * Delete:  Carries out the delete process, removing the selected Search Path or Project from the tree.  
	 * Also removes the object from the server.
	 */
	void Delete()
	{
		// Runs after the confirmation in MessageBox. The server delete happens first, so the tree
		// and nodesHT change only if it returns without an exception.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)
			OMTree1.getLastSelectedPathComponent();
		String obj = (String)node.getUserObject();
		startWaitMode("Deleting...");
		try
		{
			if (isProject(node))
			{
				if (omApplet.isUserAnAdmin() == false){
					endWaitMode(); return; }
				// Delete Project Here
				Project proj = RetrieveProject(obj); if (proj == null) { endWaitMode(); return; }
				omApplet.omServerInterface.delete(proj);
				
				
				// Search path keys under the deleted project are removed so that later duplicate
				// and uniqueness lookups do not find stale entries.
				int childCount = node.getChildCount();
				if (childCount > 1)
				{
					// Remove Each Searchpath from the Hashtable
					for (int i = 1;i < childCount;i++)
					{
						DefaultMutableTreeNode aNode = (DefaultMutableTreeNode)node.getChildAt(i);
						if (isSearchPath(aNode))
						{
							String userObj = (String)aNode.getUserObject();
							if (userObj != null)
							{ 	OMTree1.nodesHT.remove("root|"+proj.getName()+"|"+userObj); }
						}
					}
				}
				OMTree1.nodesHT.remove("root|"+proj.getName());  // Remove Project	
				dtModel.removeNodeFromParent(node);
			}
			else if (isSearchPath(node))
			{
				String proj = (String)((DefaultMutableTreeNode)node.getParent()).getUserObject();
				String key = proj + "|" + obj;
				// Delete rights on Project|SearchPath are checked again here with no admin bypass,
				// so an admin without that right deletes nothing.
				if (omApplet.omServerInterface.getDeleteSecurity(0,key) == false) { endWaitMode(); return; }
				omApplet.omServerInterface.delete(proj,obj);
				OMTree1.nodesHT.remove("root|"+proj+"|"+obj);  // Remove Search Path	
				dtModel.removeNodeFromParent(node);
			}
		}
		catch (Exception e)
		{
			System.err.println(e.getMessage());
			omApplet.getMessageBox().createMsgBox(this,
				"Communication Error",
				"A communication error has occured while attempting to contact the "+
				omServerInterface.getLicensedProduct() + " Knowledge Base server."+
				e.getMessage(),6,4,2);
			e.printStackTrace();
		}
		endWaitMode("Delete Complete");
	}

	/**
	 * Message Box Output that prompts the User for confirmation 
	 */
	void DeleteMsg()
	{
		// Projects and search paths use the same message text and differ only in title. The codes
		// 3,2,1 send the answer to MessageBox, where button 2 calls Delete.
		DefaultMutableTreeNode sel = (DefaultMutableTreeNode)OMTree1.getLastSelectedPathComponent();
		if (sel == null) { return; }
		String obj = (String)sel.getUserObject();
		if (isProject(sel))
		{
			if (obj != null)
			{
				String msg = new String("If " + obj + 
					" is referenced in any Search Paths, deleting it could result in corrupted Search Paths. " + 
					"Are you sure you want to Delete " + obj + "?");
				// The codes 3,2,1 route the answer to the type 1, action 3 branch of MessageBox.
				omApplet.getMessageBox().createMsgBox(this,
					"Delete Project",
					msg,3,2,1);
			}
		}
		else if (isSearchPath(sel))
		{
			if (obj != null)
			{
				String msg = new String("If " + obj + 
					" is referenced in any Search Paths, deleting it could result in corrupted Search Paths. " + 
					"Are you sure you want to Delete " + obj + "?");
				omApplet.getMessageBox().createMsgBox(this,
					"Delete Search Path",msg,3,2,1);
			}
		}
	}

	/**
	 * Undo:  Cancels the Action
	 */
	void Undo()
	{
		// For non-admins, returns without cancelling any open edit.
		if (omApplet.isUserAnAdmin() == false) { return; }
		OMTree1.cancelEditing();
		omApplet.getButtonPanel().setListEnabled(buttonStatus());
		// Re-enables the menu panel that CanInPlaceEdit disabled when a project rename began.
		omApplet.OMMenuPanel1.setEnabled(true);
	}

	/**
	 * Save:  Finishes the current in-place edit.
	 */
	void Save()
	{
		// Sends the editor's current text straight to InPlaceEditDone while the tree is still
		// editing. The selected node is taken to be the one being edited.
		if (OMTree1.isEditing() == true)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)
				OMTree1.getLastSelectedPathComponent();
			OMTreeCellEditor editor = (OMTreeCellEditor)OMTree1.getCellEditor();
			if (editor == null) { return; }
			InPlaceEditDone(node,editor.getCellEditorTF());
		}
	}

	/**
	 * Retrieves and Loads the Project and Search Path Information
	 */
	void RetrieveData()
	{
		// Clears the tree and rebuilds it from two security lists fetched from the server: read
		// keys (code 0) and add keys (code 3), each a Project|SearchPath string.
		startWaitMode("Reading Data...");
		OMTree1.setEnabled(false);
		Object[] security = null; 
		Object[] keys1 = null;
		String[] keys3 = null;
		OMTree1.ClearList(null);
		loadingData = true;
		keys1 = omApplet.omServerInterface.getReadSecurity(0);
		keys3 = omApplet.omServerInterface.getAddSecurity(3);
		if ((keys1 != null) || (keys3 != null))
		{
			if ((keys1 != null) && (keys3 != null))
			{
				// With 3 read keys and 2 add keys, security gets 5 entries, read keys first; the
				// sort below sets the final order.
				security = new String[keys1.length+keys3.length];		
				System.arraycopy(keys1,0,security,0,keys1.length);
				System.arraycopy(keys3,0,security,keys1.length,keys3.length);
			}
			else if ((keys1 != null) && (keys3 == null))
				{ security = keys1; }
			else if ((keys3 != null) && (keys1 == null))
				{ security = keys3; }
		}
		if (security != null && security.length > 0)
		{
			int proj = 0;
			// Set up "Add Project" Node
			if (omApplet.isUserAnAdmin() == true)
			{
				OMTree1.addNode("root",ADD_MSG,new String(ADD_MSG));
				proj++;
				omApplet.setStatus("Ready");
			}
			else
			{
				omApplet.setStatus("Read-only");
			}

			String oldproject = "";
			String project = "";
			String searchPath = "";
			String oldsearchPath = "";
			
			int spCount = -1;

			// Each key has the form Project|SearchPath
			Arrays.sort(security, OMApplet.objectCmp);
			for (int i = 0; i < security.length; i++)
			{
				String obj = (String)security[i];
				// Splits at the first "|". "ALPHA|DEV" gives project ALPHA and search path DEV;
				// "ALPHA|" gives an empty search path and adds only the project. A key without "|"
				// makes substring(0,-1) throw StringIndexOutOfBoundsException.
				int post = obj.indexOf("|");
				project = obj.substring(0,post);
				searchPath = obj.substring(post+1);

				// Duplicate(project) stops repeated keys for one project from adding a second
				// node. The Add Search Path row goes only under projects where the user may add
				// search paths.
				if (OMTree1.Duplicate(project) == false)
				{
					OMTree1.addNode("root",project,new String(project));
					if (omApplet.omServerInterface.canAddSecurityLabel(3,project) == true){
						OMTree1.addNode("root|"+project,ADD_SP_MSG,new String(ADD_SP_MSG));
					}
				}

				// Add the Search Path
				if (!OMTree1.Duplicate(obj) && (obj.endsWith("|") == false))
				{
					OMTree1.addNode("root|"+project,searchPath,new String(searchPath));
				}
			}
		}
		else
		{
			// With no keys at all, the server's project list decides. With no projects, admins see
			// Add Project and others see No Projects. If projects exist, the user has no rights to
			// any of them, so an Access Denied box opens and the tree stays empty.
			try
			{
				pm = new ProjectManager();
				pm.setAddress(omApplet.getKBAddress());
				Project[] projects = pm.getProjects();
				if ((projects == null) || (projects.length == 0)) // No Projects exist
				{
					// An administrator adds the first project here.
					if (omApplet.isUserAnAdmin() == true)
						{ OMTree1.addNode("root",ADD_MSG,new String(ADD_MSG)); }
					else
						{ OMTree1.addNode("root",NO_PROJECTS,new String(NO_PROJECTS)); }
				}
				else
				{
					omApplet.getMessageBox().createMsgBox(this,
						"Access Denied",
						omApplet.getUser()+" does not have READ or ADD privileges to any "+
						"Projects or Search Paths. Contact your "+
						omServerInterface.getLicensedProduct() +" Administrator to alter your "+
						"Privileges.",6,4,2);
				}
			}
			catch (SOAPStubException e)
			{
				System.err.println(e.getMessage());
				omApplet.getMessageBox().createMsgBox(this,
					"Communication Error",
					"A communication error has occured while attempting to contact the "+
					omServerInterface.getLicensedProduct() + " Knowledge Base server."+
					e.getMessage(),6,4,2);
				e.printStackTrace();
				loadingData = false;
				endWaitMode();
				return;
			}
		}
		
		// reload tells the tree its whole structure has changed after the direct addNode calls.
		dtModel.reload();
		OMTree1.setVisible(true);
		OMTree1.setEnabled(true);
		omApplet.repaint();
		loadingData = false;
		// Expands a project name that the update prompt stored, then clears the stored names.
		if (Project != "")
		{
			OMTree1.Expand("root",Project);
			Project = "";
			SearchPath = "";
		}
		endWaitMode();
	}

	/**
	 * This method retrieves the named Project from the ProjectManager.
	 */
	Project RetrieveProject(String obj)
	{
		// Returns the server's current project, or null. When the server returns null, the project
		// is treated as changed by another user: an update prompt (action 8) opens and the name is
		// stored in Project for expansion after the next load. On a SOAPStubException it shows a
		// communication error, ends wait mode and returns null.
		loadingData = true;
		Project project = null;
		try {
			if (pm == null)
			{
				pm = new ProjectManager();
				pm.setAddress(omApplet.getKBAddress());
			}
			project = pm.getProject(obj);
			if (project == null)
			{
				omApplet.getMessageBox().createMsgBox(this,
				"Project Update Required",
				"Search Paths associated with this Project have been altered by another User. "+
				"Would you like to retrieve an update from the "+
				omServerInterface.getLicensedProduct() + " Knowledge Base Sever.",8,2,2);
				Project = obj;
			}
		}
		catch (SOAPStubException e)
		{
			System.err.println(e.getMessage());
			omApplet.getMessageBox().createMsgBox(this,
				"Communication Error",
				"A communication error has occured while attempting to contact the "+
				omServerInterface.getLicensedProduct() + " Knowledge Base server."+
				e.getMessage(),6,4,2);
			e.printStackTrace();
			loadingData = false;
			endWaitMode();
			return(null);
		}
		loadingData = false;
		return(project);
	}

	SearchPath RetrieveSearchPath(String project, String searchPathName)
	{
		// Same contract as RetrieveProject for one search path. The only difference is that it
		// also ends wait mode when the server returns null, so callers can simply return.
		loadingData = true;
		SearchPath sPath = null;
		try {
			if (pm == null)
			{
				pm = new ProjectManager();
				pm.setAddress(omApplet.getKBAddress());
			}
			sPath = pm.getSearchPath(project,searchPathName);
			if (sPath == null)
			{
				omApplet.getMessageBox().createMsgBox(this,
				"Project Update Required",
				"Search Paths associated with this Project have been altered by another User. "+
				"Would you like to retrieve an update from the "+
				omServerInterface.getLicensedProduct() + " Knowledge Base server?",8,2,2);
				Project = project;
				endWaitMode();
			}
		}
		catch (SOAPStubException e)
		{
			System.err.println(e.getMessage());
			omApplet.getMessageBox().createMsgBox(this,
				"Communication Error",
				"A communication error has occured while attempting to contact the "+
				omServerInterface.getLicensedProduct() + " Knowledge Base server."+
				e.getMessage(),6,4,2);
			e.printStackTrace();
			loadingData = false;
			endWaitMode();
			return(null);
		}
		loadingData = false;
		return(sPath);
	}

	boolean isMessage(String str)
	{
		// Return true if the String is any of the Special Messages
		if (str.compareTo(ADD_MSG) == 0 || str.compareTo(ADD_SP_MSG) == 0 ||
			str.compareTo(NO_PROJECTS) == 0 || str.compareTo(NO_SP) == 0)
		{
			return(true);
		}
		return(false);
	}

	boolean isProject(DefaultMutableTreeNode aNode)
	{
		// A project is any level-1 node whose label is not a marker; user objects are assumed to
		// be Strings.
		if (aNode.getLevel() == PROJ_LEVEL)
		{
			if (isMessage((String)aNode.getUserObject())) { return(false); }
			return(true);
		}
		else { return(false); }
	}

	boolean isSearchPath(DefaultMutableTreeNode aNode)
	{
		if (aNode.getLevel() == SP_LEVEL)
		{
			if (isMessage((String)aNode.getUserObject())) { return(false); }
			return(true);
		}
		else { return(false); }
	}

	/**
	 * Loads Panel that will allow the user to edit the Search Path
	 */
	public void EditSearchPath(String project, String path)
	{
		// RetrieveSearchPath reports its own failures, so a null result just returns here.
		// Fetching needs no write right; write security on Project|SearchPath only decides whether
		// SearchPathDetail opens editable.
		SearchPath sp = RetrieveSearchPath(project, path);
		if (sp == null) { return; }
			
		// Set the Edit flag for Search Paths
		SearchPathDetail aPanel = 
			(SearchPathDetail)omApplet.getPanel("SearchPathDetail");
		omApplet.initAction = "EDIT";

		// Check Security
		String key = project + "|" + path;
		boolean canEdit = omApplet.omServerInterface.getWriteSecurity(0,key);

		aPanel.setProject(project,sp,projectlist, canEdit);
		omApplet.showPanel("SearchPathDetail");
	}

	/**
	 * Determines whether the selected node may be edited in place
	 * and updates the button list accordingly
	 */
	public boolean CanInPlaceEdit(DefaultMutableTreeNode node)
	{
		// Only the Add Project row and real projects may be edited in place; search paths and the
		// other markers return false. For a project, the buttons shrink to save and undo and the
		// menu is disabled until InPlaceEditDone or Undo re-enables it.
		String obj = (String)node.getUserObject();

		// Check to See if Selection is a Message
		if (isMessage(obj))
		{
			if (obj.compareTo(ADD_MSG) == 0 )
			{
				omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS+buttonStatus());
				return(true); 
			}
		}
		else 
		{
			if (isProject(node))
			{
				omApplet.getButtonPanel().setListEnabled(EDIT_BUTTONS);
				omApplet.OMMenuPanel1.setEnabled(false);
				return(true);
			}
		}
		return(false);
	}

	/**
	 * When the in-place editor has concluded, collect the new name and process the 
	 * information entered.
	 */
	public boolean InPlaceEditDone(DefaultMutableTreeNode node, EditorTextField textfield)
	{
		String obj = (String)node.getUserObject();
		// The name is trimmed and upper-cased before any check, so "  alpha " becomes "ALPHA" and
		// duplicate lookups compare against the stored keys in that form. The method returns false
		// when the edit is rejected, cancelled or handed to SearchPathDetail, and true otherwise.
		String newName = textfield.getText().trim().toUpperCase();
		omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS+buttonStatus());
		omApplet.OMMenuPanel1.setEnabled(true);
		if (isMessage(obj))
		{
			// Leaving the marker text unchanged, ignoring case, just cancels the edit.
			if (obj.equalsIgnoreCase(newName))
			{
				OMTree1.cancelEditing();
				return(false);
			}
			
			// Check to see if there are any special characters
			String specChar = CheckRestrictedChar(newName);
			if (specChar.compareTo("") != 0)
			{
				omApplet.getMessageBox().createMsgBox(this,
					"Character Restriction",
					specChar+" is a restricted character and cannot be included in a Project name.",
					2,4,2);
				return(false);
			}
			else if (OMTree1.nodesHT.get("root|"+newName) != null)
			{
				omApplet.getMessageBox().createMsgBox(this,
					"Duplicate Warning",
					"A project called "+ newName +". Please enter a new name.",
					2,4,2);
				OMTree1.cancelEditing();
				return(false);
			}
			else if (obj.compareTo(ADD_MSG) == 0)
			{
				// Non-admins return false before any server call.
				if (omApplet.isUserAnAdmin() == false)
					{ return(false); }
				try
				{
					Project project = new Project();
					project.setName(newName);
					// If the add throws, the error box opens and the detail panel below still
					// opens for the new name.
					omApplet.omServerInterface.add(project);
				}
				catch (Exception e)
				{
					System.err.println(e.getMessage());
					omApplet.getMessageBox().createMsgBox(this,
						"Communication Error",
						"A communication error has occured while attempting to contact the "+
						omServerInterface.getLicensedProduct() + " Knowledge Base server."+
						e.getMessage(),6,4,2);
					e.printStackTrace();
				}

				// Open Up the Searchpath Detail Panel. The edit ends first, and false is returned,
				// so that no edit listener sets this panel's buttons over the detail panel's.
				OMTree1.cancelEditing();
				SearchPath sp = new SearchPath();
				sp.Name = new String(DEFAULT_SP);
				sp.Paths = new String[0];
				omApplet.initAction = "ADD";
				((SearchPathDetail)omApplet.getPanel("SearchPathDetail")).
					setProject(newName,sp,projectlist,true);
				omApplet.showPanel("SearchPathDetail");
				return(false);
			}
		}
		else if (isProject(node))
		{
			if (obj.equalsIgnoreCase(newName))
			{
				OMTree1.cancelEditing();
				return(false);
			}
			else
			{
				// Check to see if there are any special characters
				String specChar = CheckRestrictedChar(newName);
				if (specChar.compareTo("") != 0)
				{
					omApplet.getMessageBox().createMsgBox(this,
						"Character Restriction",
						specChar+" is a restricted character and cannot be included in a Project name.",
						2,4,2);
					return(false);
				}
				else if (OMTree1.nodesHT.get("root|"+newName) != null)
				{
					omApplet.getMessageBox().createMsgBox(this,
						"Duplicate Warning",
						"A project called "+ newName +". Please enter a new name.",
						2,4,2);
					OMTree1.cancelEditing();
					return(false);
				}
				try
				{
					if (pm == null)
					{
						pm = new ProjectManager();
						pm.setAddress(omApplet.getKBAddress());
					}
					// RetrieveProject confirms the project still exists under its old name. When
					// it returns null it has already opened the update prompt, and nothing is
					// renamed.
					Project project = RetrieveProject(obj);
					// Project Has not been altered
					if (project != null)
					{
						// Rename on the server, then update the tree
						Project newProject = project.deepCopy();
						newProject.Name = newName;

						startWaitMode("Renaming...");
						OMTree1.setEnabled(false);
						omApplet.omServerInterface.rename(project.getName(),newProject);
						// The keys move to the new name, so later duplicate checks see it and not
						// the old one.
						OMTree1.nodesHT.put("root|" + newName, OMTree1.nodesHT.remove("root|" + obj));
						for (int i = 0; i < node.getChildCount(); i++)
						{
							Object sp = ((DefaultMutableTreeNode)node.getChildAt(i)).getUserObject();
							OMTree1.nodesHT.put("root|" + newName + "|" + sp,
								OMTree1.nodesHT.remove("root|" + obj + "|" + sp));
						}
						node.setUserObject(newName);
						// AlphaSort repositions the renamed node, and nodeChanged repaints its new
						// label.
						OMTree1.AlphaSort(node);
						OMTree1.cancelEditing();
						dtModel.nodeChanged(node);
						OMTree1.Expand("root",newName);
						OMTree1.setEnabled(true);
						endWaitMode();
					}
				}
				catch (Exception e)
				{
					System.err.println(e.getMessage());
					omApplet.getMessageBox().createMsgBox(this,
						"Communication Error",
						"A communication error has occured while attempting to contact the "+
						omServerInterface.getLicensedProduct() + " Knowledge Base server."+
						e.getMessage(),6,4,2);
					e.printStackTrace();
				}
			}
		}
		endWaitMode();
		omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS+buttonStatus());
		return(true);
	}

	// Returns a String containing the Special Character entered by the User
	public String CheckRestrictedChar(String str)
	{
		// Returns the first of \ / : * ? " < > | & + ^ = % found, checked in that fixed order, or
		// "" when none is present. For "a|b*" it returns "*", because "*" is checked before "|". A
		// "|" in a name would also break the Project|SearchPath split that RetrieveData does.
		String sChar = "";
		int index = str.indexOf("\\");
		if (index >= 0){  sChar = "\\";  return("\\");  } 
		else
		{
			index = str.indexOf("/");
			if (index >= 0){  sChar = "/";  return("/");  } 
			else
			{
				index = str.indexOf(":");
				if (index >= 0){ sChar = ":";  return(":");  } 
				else
				{
					index = str.indexOf("*");
					if (index >= 0){ sChar = "*"; return("*");  } 
					else
					{
						index = str.indexOf("?");
						if (index >= 0){  sChar = "?";  return("?");  } 
						else
						{
							index = str.indexOf("\"");
							if (index >= 0){ sChar = "\"";  return("\"");  } 
							else
							{
								index = str.indexOf("<");
								if (index >= 0){ sChar = "<";  return("<");  } 
								else
								{
									index = str.indexOf(">");
									if (index >= 0){  sChar = ">";  return(">");  } 
									else
									{
										index = str.indexOf("|");
										if (index >= 0){ sChar = "|";  return("|");  } 
										else
										{
											index = str.indexOf("&");
											if (index >= 0){ sChar = "&";  return("&");  } 
											else
											{
												index = str.indexOf("+");
												if (index >= 0){ sChar = "+";  return("+");  } 
												else
												{
													index = str.indexOf("^");
													if (index >= 0){ sChar = "^";  return("^");  } 
													else
													{
														index = str.indexOf("=");
														if (index >= 0){ sChar = "=";  return("=");  } 
														else
                                                        {
                                                        	index = str.indexOf("%");
    														if (index >= 0){ sChar = "%";return("%");  } 
    														else
                                                  return("");
    														
                                                        }
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	// Verify that no other Search Path has the same name listed under the selected Project
	public boolean CheckUniqueName(String sp, String project)
	{
		// Case-sensitive key lookup: ("DEV","ALPHA") checks whether "root|ALPHA|DEV" is present.
		if (OMTree1.nodesHT.containsKey("root|"+project+"|"+sp)) { return(false); }
		return(true);
	}

	// Syncronized Actions when editing begins and stops
	class TreeEditListener 
		implements javax.swing.event.CellEditorListener
	{
		public void editingCanceled(ChangeEvent e)
		{
			omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS+buttonStatus());
		}

		public void editingStopped(ChangeEvent e)
		{
			omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS+buttonStatus());
		}
	}

	/***********************************************************************************************
	 * Mouse Listener Events (Double Click)
	 **********************************************************************************************/
	 
	class SymMouse 
		extends java.awt.event.MouseAdapter
	{
		SymMouse(com.elvilix.client.SearchPathSelection aPanel)
		{
			AdaptedPanel = aPanel;
		}
		public void mouseClicked(java.awt.event.MouseEvent event)
		{
			// If Event is Fired from Tree 
			if (event.getSource() == AdaptedPanel.OMTree1)
			{
				AdaptedPanel.OMTree1_mouseClicked(event);
			}
		}
		private com.elvilix.client.SearchPathSelection AdaptedPanel;
	}

	void OMTree1_mouseClicked(java.awt.event.MouseEvent event)
	{
		// A click outside any row gives -1 and is ignored. A single click only selects the row; a
		// double click opens a search path for editing or runs Add on either Add row.
		int selRow = OMTree1.getRowForLocation(event.getX(), event.getY());
		TreePath selPath = OMTree1.getPathForLocation(event.getX(), event.getY());
		
		if (selRow != -1) // Something was selected 
		{
			// Select this Item in the Tree
			OMTree1.setSelectionPath(selPath);
			DefaultMutableTreeNode sel = (DefaultMutableTreeNode)
				OMTree1.getLastSelectedPathComponent();
			DefaultMutableTreeNode sp = (DefaultMutableTreeNode)sel.getParent();
			String userObj = (String)sel.getUserObject();
			if (event.getClickCount() == 2)
			{
				// Double Click
				if (isSearchPath(sel)){ EditSearchPath((String)sp.getUserObject(),userObj); }
				else if (!isProject(sel) && (userObj.equalsIgnoreCase(ADD_MSG)
					|| userObj.equalsIgnoreCase(ADD_SP_MSG)))
				{
					Add();
				}
			}
		}
	}


	/***********************************************************************************************
	 * Tree Listener Action Events
	 **********************************************************************************************/

	class SymTreeSelection implements javax.swing.event.TreeSelectionListener
	{
		public void valueChanged(javax.swing.event.TreeSelectionEvent event)
		{
			if (event.getSource() == AdaptedPanel.OMTree1)
			{
				AdaptedPanel.OMTree1_valueChanged(event);
			}
		}
		SymTreeSelection(com.elvilix.client.SearchPathSelection aPanel)
		{
			AdaptedPanel = aPanel;
		}
		private com.elvilix.client.SearchPathSelection AdaptedPanel;
	}

	// Updates the Button States when the Selection Changes
	void OMTree1_valueChanged(javax.swing.event.TreeSelectionEvent event)
	{
		// Every selection change rebuilds the button list for the new node.
		omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS+buttonStatus());
	}


	/***********************************************************************************************
	 * Key Listener Events
	 **********************************************************************************************/
	
	class SymKey extends java.awt.event.KeyAdapter
	{
		SymKey(com.elvilix.client.SearchPathSelection aPanel)
		{
			AdaptedPanel = aPanel;
		}
		public void keyPressed(java.awt.event.KeyEvent event)
		{
			if (event.getSource() == AdaptedPanel.OMTree1)
			{
				AdaptedPanel.OMTree1_keyPressed(event);
			}
		}
		private com.elvilix.client.SearchPathSelection AdaptedPanel;
	}

	void OMTree1_keyPressed(java.awt.event.KeyEvent event)
	{
		// Ignored while the tree is disabled, which includes wait mode.
		if (OMTree1.isEnabled() == false) { return; }
		if (OMTree1.getSelectionCount() > 0)
		{
			DefaultMutableTreeNode sel = (DefaultMutableTreeNode)
				OMTree1.getLastSelectedPathComponent();
			DefaultMutableTreeNode sp = (DefaultMutableTreeNode)sel.getParent();
			String userObj = (String)sel.getUserObject();
			if (event.getKeyCode() == event.VK_DELETE) 
			{     
				// The Delete key on a project never opens a prompt: non-admins return at once and
				// admins fall through with no action.
				if (isProject(sel) == true){
					if (omApplet.isUserAnAdmin() == false){
						return;
					}
				} else if (isSearchPath(sel) == true){
					// On a search path, admins go straight to the prompt and other users only with
					// delete rights on Project|SearchPath; Delete checks those rights again.
					if (omApplet.isUserAnAdmin() == true){
						DeleteMsg();
					} else {
						String proj = (String)((DefaultMutableTreeNode)sel.getParent()).getUserObject();
						String key = proj + "|" + userObj;
						if (omApplet.omServerInterface.getDeleteSecurity(0,key) == true){
							DeleteMsg();
						}
					}
				} 
			}
			// Enter does the same as a double click.
			if (event.getKeyCode() == event.VK_ENTER) 
			{
				if (isSearchPath(sel)){ EditSearchPath((String)sp.getUserObject(),userObj);  return; }
				else if (!isProject(sel) && (userObj.equalsIgnoreCase(ADD_MSG)
					|| userObj.equalsIgnoreCase(ADD_SP_MSG)))
				{
					Add();
				}
			}
		}
	}

	/***********************************************************************************************
	 * Tree Will Expand Listener Events
	 **********************************************************************************************/
	
	class SymTreeWillExpand 
		implements javax.swing.event.TreeWillExpandListener
	{
		public void treeWillCollapse(javax.swing.event.TreeExpansionEvent event)
		{
		}
		public void treeWillExpand(javax.swing.event.TreeExpansionEvent event)
		{
			if (event.getSource() == AdaptedPanel.OMTree1)
			{
				AdaptedPanel.OMTree1_treeWillExpand(event);
			}
		}
		SymTreeWillExpand(com.elvilix.client.SearchPathSelection aPanel)
		{
			AdaptedPanel = aPanel;
		}
		private com.elvilix.client.SearchPathSelection AdaptedPanel;
	}

	void OMTree1_treeWillExpand(TreeExpansionEvent event)
	{
	}

	/**
	 * Runs RetrieveData later on the event thread, so panelStart returns at once.
	 */
	static class RetrieveDataThread extends Thread{
		/**
		 * Although it extends Thread, panelStart passes it to invokeLater, so run executes on the
		 * event thread and start is never called here.
		 */
		private final SearchPathSelection owner;

		RetrieveDataThread(SearchPathSelection panel){
			owner = panel;
		}
		public void run(){
			owner.RetrieveData();
		}
	}
}
