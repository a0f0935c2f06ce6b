package com.elvilix.client;

import com.idoox.soap.SOAPStubException;
import com.elvilix.generated.Project;
import com.elvilix.generated.ProjectManager;
import com.elvilix.generated.SearchPath;

import java.awt.Cursor;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * This panel displays the available Projects & Targets that are accessable for the User
 * based on security.  The "Targets" are displayed under the Project heading in the tree format.
 */
public class ProjectTargetSelection extends OMAbstractPanel implements OMDialogInterface {

	OMApplet omApplet;	
	DefaultTreeModel dtModel;
	DefaultMutableTreeNode root;
	int Action = -1;
	/**
	 * Button list passed to setListEnabled when a target is selected. An empty string enables
	 * none.
	 */
	final static String ENABLED_BUTTONS  = "edit";
	final static String DISABLED_BUTTONS = "";
	ProjectManager pm;
	public String Project 		= "";
	public String SearchPath 	= "";
	/**
	 * Tree depth of a node: the hidden "root" is 0, projects are 1 and targets (search paths) are
	 * 2.
	 */
	final static int PROJ_LEVEL = 1;
	final static int SP_LEVEL 	= 2;
	boolean loadingData			= false;
	/**
	 * Placeholder shown as the only project when the server has no projects at all.
	 */
	final static String NO_PROJECTS = "-- No Projects --";
	 
     /**
      * Constructor.  This adds the components required to display this panel
      * as well as registering this panel with the Applet.
      */
    public ProjectTargetSelection(OMApplet applet) 
    {
		super();
		applet.addPanel(this,"ProjectTargetSelection");
        setOpaque(MakeOpaque);
		setLayout(null);
		setSize(450,400);
		add(JScrollPane1);
		JScrollPane1.setBounds(145,35,283,349);
		OMTree1.setOpaque(false);
		JScrollPane1.getViewport().add(OMTree1);
		OMTree1.setBounds(0,0,280,346);
		JLabel1.setText("Projects & Targets");
		add(JLabel1);
		JLabel1.setBounds(144,14,200,14);
		initialize(applet);
		
		// Listeners
		SymMouse aSymMouse 				= new SymMouse( this );
		OMTree1.addMouseListener(aSymMouse);
		SymTreeSelection aSymTreeSel 	= new SymTreeSelection();
		OMTree1.addTreeSelectionListener(aSymTreeSel);
		SymKey aSymKey 					= new SymKey( this );
    	OMTree1.addKeyListener(aSymKey);
    }    

	JLabel JLabel1 = new JLabel();
	JScrollPane JScrollPane1 = new JScrollPane();
	OMTree OMTree1 = new OMTree();
	
	/**
	 * This helper method is invoked from the constructor
	 */
	void initialize( OMApplet omApplet ) 
	{
		this.omApplet = omApplet;
		if( !MakeOpaque ) JScrollPane1.setBorder(null);
        else
        	JScrollPane1.setBorder(new OMScrollPaneBorder(JScrollPane1, OMGUITheme.BORDER_COLOR ) );
		JScrollPane1.setOpaque(false);
		JScrollPane1.getViewport().setOpaque(MakeOpaque);
		JScrollPane1.getViewport().setBackground( JScrollPane1.getBackground() );
        JScrollPane1.getVerticalScrollBar().setOpaque(false);
		OMTree1.setOpaque(false);
		root = new DefaultMutableTreeNode("root");
		dtModel = new DefaultTreeModel(root);	
		// NOTE:
		// By creating the model, then assigning the model to the tree, we avoid generating flurries
		// of TreeModelEvents when the data in the tree is loaded and removed.  Instead, only when data is 
		// complete will an event be generated which tells the listener to immediately reload the tree.
		OMTree1.setModel(dtModel);
	}

    /**
      * Enables or disables the panel.  This panel takes no action here.
      *
      * @see com.elvilix.client.OMAbstractPanel#panelEnable
      * @param value indicates whether to enable or disable the panel.
      */
    public void panelEnable( boolean value ) {}     
    
    /**
     * This callback method is invoked when this panel is about to be displayed to the user.
     */
    public void panelStart() 
    {
		// The edit button stays disabled until a node at SP_LEVEL is selected.
		omApplet.getButtonPanel().setListEnabled(DISABLED_BUTTONS);
					
		// Load the Projects/Targets from the server
		if( reload )
		{
			// Load data later on the event thread, once the panel is shown
			SwingUtilities.invokeLater(new Runnable() { public void run() { RetrieveData(); }});
		}
		else
		{
			// Verify the status of the selected button
			DefaultMutableTreeNode aDMTNode = (DefaultMutableTreeNode)OMTree1.getLastSelectedPathComponent();
			// Nothing is selected, so the buttons keep the disabled state set above.
			if( aDMTNode == null ) return;
			if( isSearchPath( aDMTNode ) ) omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS);
			else omApplet.getButtonPanel().setListEnabled(DISABLED_BUTTONS);
		}		
    }
    
    /**
     * This callback method is invoked when some other panel is about to be displayed
     * to the user.
     */
    public void panelStop(){
		if( Action != BACK )
		{	
			// Back only switches panels when Action is BACK, so after this reset the call does not
			// switch panels.
			this.Action = -1;
			Back();
		}
		omApplet.setStatus("Ready");
    }
    
    /**
     * This callback method is invoked by ButtonPanel when an action has
     * been generated by this panel.
     * 
     * @see com.elvilix.client.ButtonPanel
     * @param action will contain the action Id of the selected button.
     */          
    public void panelAction(int action)
    {
    	// The action is stored before it is dispatched, because Back and panelStop decide what to
    	// do from it.
    	this.Action = action;
    	switch( action )
    	{
    		case ADD:     Add();  break;
    		case COPY:     Copy();  break;
    		case EDIT:     Edit();  break;
    		case DELETE:     Delete(); break;
    		case BACK:     Back(); break;
    	}
	}
	
	// MESSAGEBOX METHODS...
	
    /**
     * This callback method is invoked from a MessageBox
     * so that the application may respond to a given MessageBox.
     *
     * @see com.elvilix.client.MessageBox
     *
     * @param action will contain the id of the source method of the MessageBox.
     * @param button will contain the button chosen on the MessageBox.
     * @param type will contain the type of MessageBox being created.
     */
	public void MessageBox( int action, int button, int type )
	{
        // Any answer to a box from this panel turns the edit button back on before the answer is
        // handled.
        this.omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS);

        // Button 3 only closes the box and shows this panel again, passing false where the update
        // branch passes true.
        if( button == 3 )
        {
			omApplet.msgbox.visible = false;
			omApplet.showPanel("ProjectTargetSelection", false );
			return;
        }
        // Answer to the "Project Update Required" question: refresh the security and reload the panel
        if( type == 2 && action == 8 && button == 2 )
        {
			omApplet.msgbox.visible = false;
			try { omApplet.omServerInterface.getUserSecurity(omApplet.getUser()); }
			catch (Exception e)
			{
				omApplet.getMessageBox().createMsgBox(this,
													  "Communication Error",
													  "A communication error has occured while attempting to contact the "
															+ omServerInterface.getLicensedProduct()
															+ " Knowledge Base server."
															+ e.getMessage(),
														6,
														4,
														2);
				e.printStackTrace();
				return;
			}
			omApplet.showPanel("ProjectTargetSelection", true );
			return;
        }
	}

	public void IDMessageBox( int action, int button, String machine, String userId, String password ){
	}

    /**
     * This callback method is invoked so that a user may respond to a given MessageBox.
     * <br>Note:  This method has no effect.
     * 
     * @see com.elvilix.client.MessageBox
     */       
	public void CustomMessageBox(int action, String label, int type){ }
			    
    // Panel specific methods
    
    /**
     * The Add panel is called for adding Targets
     * <br>Note:  This method has no effect.
     */
    public void Add(){}
    
     /**
     * The Copy panel is called for copying Targets
     * <br>Note:  This method has no effect.
     */
    void Copy(){}
    
    /**
     * The Edit panel is called for editing Targets
     */
    void Edit()
    {
		Project aProject;
		SearchPath aSP;
		DefaultMutableTreeNode aDMTNode = (DefaultMutableTreeNode)OMTree1.getLastSelectedPathComponent();		
		if( aDMTNode == null ) return;
		// Verify the Selected Node is a Search Path
		if( isSearchPath( aDMTNode ) )
		{
			// A node at SP_LEVEL always has a project node as its parent, and that parent's user
			// object is the project name.
			String pName  = (String)((DefaultMutableTreeNode)aDMTNode.getParent()).getUserObject();
			String spName = (String)aDMTNode.getUserObject();
			// The search path is only read when the project was read. A null from either lookup
			// means a message box has already been shown, so editing stops here.
			if( ( aProject = RetrieveProject( pName ) ) == null || ( aSP = RetrieveSearchPath( pName, spName ) ) == null ) return;
			// initAction is set before the detail panel is shown, so the detail panel sees it as
			// soon as it is displayed.
			omApplet.initAction = "EDIT";
			EditTargets( aProject, aSP );
		}
	}
	
    /**
     * The Delete panel is called for deleting Targets
     * <br>Note:  This method has no effect.
     */
	void Delete(){}
    
    /**
     * Returns to the previous panel when the Back action was chosen.
     *
     * @see com.elvilix.client.ButtonPanel
     */
    void Back()
    {
		if( Action == BACK )
                omApplet.showPanel(omApplet.getPreviousPanelLabel());
    
    }
    
   	/**
   	 * Reads Project/Targets from the Knowledge Base server and loads them into the tree.  Note:
   	 * this method will forward the user MessageBoxes when an exception occurs.
   	 */
	void RetrieveData()
	{
		// Update the UI
		omApplet.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		omApplet.setStatus("Reading Data...");
		panelEnable(false);

		// Prepare tree for data
		OMTree1.setEnabled(false);
		// Nodes from any earlier load are removed so that reloading does not mix old and new
		// entries.
		OMTree1.ClearList( null );
		// loadingData stays true while the tree is being rebuilt. Every exit path sets it back to
		// false.
		loadingData = true;

		Object[] tmpAllowed = omApplet.omServerInterface.getReadSecurity(0);
		if(tmpAllowed!=null&&tmpAllowed.length>0)
		{
			// sort for cosmetic reasons
			Arrays.sort(tmpAllowed, OMApplet.objectCmp);

			// Each entry has the form "project|target"
			for(int i=0;i<tmpAllowed.length;i++)
			{
				String tempname = (String)tmpAllowed[i];
				// Each entry has the form "project|target". For example, "alpha|beta" gives s =
				// "alpha" and sp = "beta", and "alpha|" gives s = "alpha" and sp = "".
				int sep = tempname.indexOf("|");
				String s = tempname.substring(0,sep);
				String sp = tempname.substring(sep+1);

				// Add the project to the tree
				if( !OMTree1.Duplicate( s ) )
					OMTree1.addNode("root", s, new String(s));

				// Make the Node creation more efficient by using a fully qualified path
				if( !OMTree1.Duplicate( tempname ) && !tempname.endsWith("|") )
					OMTree1.addNode("root|"+s, sp, new String(sp));
			}
		}
		else
		// The User has no READ privileges to any Project/Target
		{
			try
			{
				// This is the only place RetrieveData creates the manager. The Retrieve methods
				// create it lazily when it is null and reuse it afterwards.
				pm = new ProjectManager();
				pm.setAddress(omApplet.getKBAddress());
				Project[] aProjects = pm.getProjects();
				// Projects exist but none are readable, so the user is told to ask for privileges
				// instead of being shown an empty tree.
				if( aProjects != null && aProjects.length != 0 )
				{
					String msg = "" + omApplet.getUser() + " does not have READ privileges to any Projects or Search Paths. Contact your " 
												+ omServerInterface.getLicensedProduct() 
												+ " Administrator to alter your Privileges.";
					omApplet.getMessageBox().createMsgBox(this, "Access Denied", msg, 6, 4, 2);
				}
				else
				{
					// With no Projects/Targets at all, append a single dummy node "No Projects" to the tree.
					OMTree1.addNode("root", NO_PROJECTS, new String(NO_PROJECTS));
				}
			}
			catch (SOAPStubException e)
			{
				System.err.println(e.getMessage());
				omApplet.getMessageBox().createMsgBox(this,
													  "Communication Error",
													  "A communication error has occured while attempting to contact the "
															+ omServerInterface.getLicensedProduct()
															+ " Knowledge Base server."
															+ e.getMessage(),
														6,
														4,
														2);
				e.printStackTrace();
				// The flag is reset before the early return so that a failed read does not leave
				// the panel marked as loading.
				loadingData = false;
				OMTree1.setEnabled(true);
				omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				panelEnable(true);
				return;
			}
		}
	 
		// Load data into tree
		dtModel.reload();
	 	// The tree was disabled at the start of the load and is only usable again once the model
	 	// has been reloaded.
	 	OMTree1.setVisible(true);
	 	OMTree1.setEnabled(true);
		omApplet.repaint();
		loadingData = false;
		
		// Project is only non-empty when a lookup returned null and recorded that project's name.
		// After the reload, that project is expanded, and both fields are cleared so the next
		// reload does not expand it again.
		if( Project != "" )
		{
			OMTree1.Expand( "root", Project );
			Project = "";
			SearchPath 	= "" ;
		}
		   
		// Update the UI
		omApplet.setStatus("Ready");
		omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		panelEnable(true);
	}

	/**
	 * Reads a Project from the Knowledge Base server.
	 *
	 * @param projectName will contain the name of the Project to be retrieved
	 * @return will return the Project if read successfully; otherwise, null is returned.
	 */
	Project RetrieveProject( String projectName )
	{
		// Update the UI
		omApplet.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		omApplet.setStatus("Reading Data...");
		panelEnable(false);
		loadingData = true;

		// Read the project...
		Project aProject = null;
		try
		{
			// The manager is created on first use and then shared with RetrieveSearchPath and
			// RetrieveData.
			if( pm == null )
			{
				pm = new ProjectManager();
				pm.setAddress(omApplet.getKBAddress());
			}
			aProject = pm.getProject( projectName );

			// Check if reload required...
			if( aProject == null )
			{
				omApplet.getMessageBox().createMsgBox(this,
													  "Project Update Required",
													  "Search Paths associated with this Project have been altered by another User."
													  + " Would you like to retrieve an update from the " + omServerInterface.getLicensedProduct() + " Knowledge Base Sever.",
													  8,
													  2,
													  2);
				// The name is kept so that RetrieveData expands this project once the user accepts
				// the update and the tree is reloaded.
				Project = projectName;
			}
		}
		catch (SOAPStubException e)
		{
			System.err.println(e.getMessage());
			omApplet.getMessageBox().createMsgBox(this,
												  "Communication Error",
													"A communication error has occured while attempting to contact the "
														  + omServerInterface.getLicensedProduct()
														  + " Knowledge Base server."
														  + e.getMessage(),
													6,
													4,
													2);
			e.printStackTrace();
			loadingData = false;
			return null;
		}				

		// Update the UI
		loadingData = false;
		omApplet.setStatus("Ready");
		omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		panelEnable(true);
		
		return aProject;
	}

	/**
	 * Reads a Target of a Project from the Knowledge Base server.
	 *
	 * @param projectName will contain the name of the Project being read.
	 * @param searchPathName will contain the name of the Target to be read.
	 * @return will return the Target if read successfully; otherwise, null is returned.
	 */
	SearchPath RetrieveSearchPath( String projectName, String searchPathName )
	{
		// Update the UI
		omApplet.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		omApplet.setStatus("Reading Data...");
		panelEnable(false);
		loadingData = true;

		// Read the project's SearchPath from server
		SearchPath aSP = null;
		try
		{
			// The manager is created on first use and then shared with RetrieveProject and
			// RetrieveData.
			if( pm == null )
			{
				pm = new ProjectManager();
				pm.setAddress(omApplet.getKBAddress());
			}
			aSP = pm.getSearchPath( projectName, searchPathName );
			// Check if reload required...
			if( aSP == null )
			{
				omApplet.getMessageBox().createMsgBox(this,
													  "Project Update Required",
													  "Search Paths associated with this Project have been altered by another User."
													  + " Would you like to retrieve an update from the " + omServerInterface.getLicensedProduct() + " Knowledge Base server?",
													  8,
													  2,
													  2);
				// The name is kept so that RetrieveData expands this project once the user accepts
				// the update and the tree is reloaded.
				Project = projectName;
			}
		}
		catch (SOAPStubException e)
		{
			System.err.println(e.getMessage());
			omApplet.getMessageBox().createMsgBox(this,
												  "Communication Error",
													"A communication error has occured while attempting to contact the "
														  + omServerInterface.getLicensedProduct()
														  + " Knowledge Base server."
														  + e.getMessage(),
													6,
													4,
													2);
			e.printStackTrace();
			loadingData = false;
			return null;
		}				

		// Update the UI
		loadingData = false;
		omApplet.setStatus("Ready");
		omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		panelEnable(true);

		return aSP;
	}

	/**
	 * This method determines if the selected item is Project
	 * @param dmtn The node to verify 
	*/
	boolean isProject( DefaultMutableTreeNode dmtn ) 
	{ 
		// A project is a direct child of the hidden root.
		if( dmtn.getLevel() == PROJ_LEVEL ) return true;
		else return false; 
	}

	/**
	 * This method determines if the selected item is a SearchPath
	 * @param dmtn The node to verify 
	*/
	boolean isSearchPath( DefaultMutableTreeNode dmtn ) 
	{ 
			// A target is a child of a project node, two levels below the root.
			if( dmtn.getLevel() == SP_LEVEL ) return true;
		else return false; 
	}
		
	/**
	 * This method will forward the User to the "ProjectTargetDetail" panel.
	 * @param aProject The Project containing the Target to be edited.
	 * @param aSP The Target to be edited.
	*/
	public void EditTargets( Project aProject, SearchPath aSP )
	{
		// Display the edit panel...
		((ProjectTargetDetail)omApplet.getPanel("ProjectTargetDetail")).setProject( aProject, aSP );
		omApplet.showPanel("ProjectTargetDetail");
	}	


// Events
	/**
	 * MouseAdapter for the OMTree object
	*/
   	class SymMouse extends java.awt.event.MouseAdapter
   	{
		private final ProjectTargetSelection panel;

		SymMouse( ProjectTargetSelection panel )
		{
			this.panel = panel;
		}
		
		public void mouseClicked(java.awt.event.MouseEvent event)
		{
			// Only clicks on the tree reach the handler.
			if( event.getSource() == panel.OMTree1 ) panel.OMTree1_mouseClicked( event );
		}
  	}

	/**
	 * OMTree MouseAdapter
	*/
	void OMTree1_mouseClicked(java.awt.event.MouseEvent event)
	{

		// Determine if the selected item from the tree is a "LEAF"
		int selRow = OMTree1.getRowForLocation(event.getX(), event.getY());
		TreePath aTreePath = OMTree1.getPathForLocation(event.getX(), event.getY());
		// selRow is -1 when the click missed every row. Single clicks are left to the normal
		// selection handling.
		if( selRow == -1 || event.getClickCount() == 1 ) return;
		else if (event.getClickCount() == 2) 
		{
			// The clicked path is selected first so that getLastSelectedPathComponent returns the
			// node under the pointer.
			OMTree1.setSelectionPath(aTreePath);
			if( isSearchPath( (DefaultMutableTreeNode)OMTree1.getLastSelectedPathComponent() ) ) Edit();
		}
	}

	/**
	 * Keyadapter for the OMTree object
	 */
   	class SymKey extends java.awt.event.KeyAdapter
   	{
   		private final ProjectTargetSelection panel;

   		SymKey( ProjectTargetSelection panel )
   		{
   			this.panel = panel;
   		}
		
		public void keyPressed(java.awt.event.KeyEvent event) 
		{
			// Only key presses on the tree reach the handler.
			if( event.getSource() == panel.OMTree1 ) panel.OMTree1_keyPressed( event );
		}

   	}
	
	void OMTree1_keyPressed(java.awt.event.KeyEvent event) 
	{
		// If the tree containing the projects & targets list is disabled, do nothing.
		if( !OMTree1.isEnabled() ) return;
		
		// Check if there is a selected item in the tree...
		int rowCnt = OMTree1.getSelectionCount();
		if( rowCnt > 0 )
		{
			// If the key pressed was the "ENTER" key, act like the User clicked on the edit button.
			if( event.getKeyCode() == KeyEvent.VK_ENTER )
			{
				if( isSearchPath( (DefaultMutableTreeNode)OMTree1.getLastSelectedPathComponent() ) ) Edit();
			}
		}
	}

	/**
	 * Selection listener for the OMTree object.
	 */
	class SymTreeSelection implements javax.swing.event.TreeSelectionListener
	{
		public void valueChanged(javax.swing.event.TreeSelectionEvent event)
		{
			// Only selection changes on the tree reach the handler.
			if( event.getSource() == OMTree1 ) OMTree1_valueChanged(event);
		}
	}

	void OMTree1_valueChanged(javax.swing.event.TreeSelectionEvent event)
	{
		DefaultMutableTreeNode aDMTNode = (DefaultMutableTreeNode)OMTree1.getLastSelectedPathComponent();	
		// The selection was cleared, so the button state is left as it is.
		if( aDMTNode == null ) return;
		else if( isSearchPath( aDMTNode ) ) omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS);
		else omApplet.getButtonPanel().setListEnabled(DISABLED_BUTTONS);
	}

}
