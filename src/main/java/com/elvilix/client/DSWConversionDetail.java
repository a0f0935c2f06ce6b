/*
 * Swing panel that turns a Visual C++ workspace (.dsw) or project (.vcproj) file into build
 * targets tied to a Knowledge Base project. It shows those targets in a table for review and
 * writes the chosen ones to the build directory as XML through a Castor Marshaller. panelStart
 * fills the project combo from the server, and choosing a project fills the search-path combo. The
 * Convert button runs ConvertDSW, which keeps the conversion results in dspObjects and passes them
 * to TargetsToGUI for display; saving checks the selection with EditCheck, and Save then finishes
 * each selected target with ConvertDSP or ConvertVCPROJ and writes it. The shared Action field
 * records what the user last did, so panelStop, panelStart and MessageBox can tell a browse, a
 * back step, a menu jump and an open message box apart, while ConversionType, set from the file
 * extension, picks the conversion path for later steps.
 */
package com.elvilix.client;

import com.idoox.soap.SOAPStubException;
import com.elvilix.generated.BuildType;
import com.elvilix.generated.BuildTypeManager;
import com.elvilix.generated.Project;
import com.elvilix.generated.ProjectManager;
import com.elvilix.generated.SearchPath;
import com.elvilix.integration.OMTarget;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableColumn;

import org.exolab.castor.xml.Marshaller;

/**
 * Lives as one named panel of the applet, which drives it through panelStart, panelStop,
 * panelAction and the message-box callbacks below.
 */
public class DSWConversionDetail extends OMAbstractPanel implements OMDialogInterface, OMTableTabInterface
{

	OMApplet omApplet;
    /**
     * CodeUpdate is true while TargetsToGUI fills the table. wasSaved becomes true only after
     * every selected target was written, and MessageBox checks it before leaving. enableSave adds
     * the save button through buttonStatus.
     */
    boolean canUndo, CodeUpdate = true, wasSaved, enableSave;
	/**
	 * loadingProjects is true while panelStart fills ProjectCB, so the item listener does not
	 * fetch search paths for each entry added. errorsOccurred is set when the converter reported
	 * errors in the last ConvertDSW.
	 */
	boolean loadingProjects, errorsOccurred;
	/**
	 * When set, dismissing the conversion-errors box opens the build-type instructions box next
	 * instead of returning to the panel.
	 */
	boolean displayInstructions;

    /**
     * Last action code; -1 means none. panelStart resets it to -1, and panelStop, MessageBox and
     * the warning boxes read it.
     */
    int Action = -1;
    /**
     * Stays -1 until ConvertDSW accepts a file with a known extension.
     */
    int ConversionType = -1;

    /**
     * The two values ConversionType can take; Save and TargetsToGUI only compare against them.
     */
    public static final int DSW = 55;
    public static final int VCPROJ = 77;

    /**
     * Stored in Action while the directory browser is open, so panelStop skips the Back check and
     * panelStart copies the chosen path.
     */
    public static final int BROWSE = 99;

    /**
     * Comma-separated button names for setListEnabled; buttonStatus is appended, so an enabled
     * panel with saving on gives "back,save".
     */
    static final String ENABLED_BUTTONS = "back";
    static final String DISABLED_BUTTONS = "";
    static final String ENABLE_UNDO = ",undo";
    static final String ENABLE_SAVE = ",save";

    /**
     * Placeholder first entry of ProjectCB; RetrieveSearchPaths treats it as no project chosen.
     */
    static final String SEL_PROJECT_MSG = "Select a Project";
    static final String SEL_SEARCHPATH_MSG = "Select a Searchpath";

    /**
     * The server-side managers are created on first use, pointed at the KB address, and then
     * reused.
     */
    BuildTypeManager btm;
	OMConversionManager cm;
    ProjectManager pm;

    Project[] projectlist; 

	OMTarget targets[];
    /**
     * ConvertObj results of the last ConvertDSW. Save looks entries up by table row number, so the
     * table rows are added in this vector's order.
     */
    Vector dspObjects;
	
    DSPTableModel dspModel = new DSPTableModel();

    OMToolTipTableCellRenderer tttcr;


	/**
	 * Registers itself under "DSWConversionDetail", the name MessageBox uses to reshow it. With a
	 * null layout, each component is placed by its setBounds call.
	 */
	public DSWConversionDetail(OMApplet applet)
	{
        applet.addPanel(this,"DSWConversionDetail");
        this.setVisible(false);
        
		setOpaque(MakeOpaque);
		setLayout(null);
		setSize(450,400);
		DSWNameEF.setOpaque(MakeOpaque);
		add(DSWNameEF);
		DSWNameEF.setBounds(13,52,300,22);
		ScreenTitle.setText("Microsoft Project Conversions");
		add(ScreenTitle);
		ScreenTitle.setBackground(new java.awt.Color(204,204,204));
		ScreenTitle.setBounds(10,5,300,14);
		JLabel1.setText("Microsoft Project File");
		add(JLabel1);
		JLabel1.setBounds(13,33,250,14);
		ConvertDswBT.setText("Browse");
		ConvertDswBT.setActionCommand("Browse");
		ConvertDswBT.setOpaque(false);
		add(ConvertDswBT);
		ConvertDswBT.setBounds(315,120,120,29);
		ConvertDswBT.setHorizontalAlignment(SwingConstants.LEFT);

		BrowseBT.setText("Browse");
		BrowseBT.setActionCommand("Browse");
		BrowseBT.setOpaque(false);
		add(BrowseBT);
		BrowseBT.setBounds(315,47,120,30);
		BrowseBT.setHorizontalAlignment(SwingConstants.LEFT);
		add(JScrollPane1);
		JScrollPane1.setBounds(13,150,410,225);
		JScrollPane1.getViewport().add(TargetsTBL);
		TargetsTBL.setBounds(0,0,407,0);
		add(ProjectCB);
		ProjectCB.setBounds(13,95,200,24);
		add(SearchPathCB);
		SearchPathCB.setBounds(219,95,200,24);
		JLabel2.setText("Projects");
		add(JLabel2);
		JLabel2.setBounds(13,80,75,14);
		JLabel3.setText("Search Paths");
		add(JLabel3);
		JLabel3.setBounds(219,80,150,14);
		JLabel4.setText("Targets converted from Project files:");
		add(JLabel4);
		JLabel4.setBounds(13,125,250,24);

        // Runs after the components are added because it sets the table model and then looks up
        // columns by header name.
        initialize(applet);
		

		// Listeners
		SymFocus symFocus = new SymFocus(this);
		// One focus listener serves both the file field and the table, and swaps their borders to
		// show which one has focus.
		DSWNameEF.addFocusListener(symFocus);

		TargetsTBL.addFocusListener(symFocus);
		// Any edit of the file name re-enables the project and search-path combos through SymDoc.
		DSWNameEF.getDocument().addDocumentListener(new SymDoc());	

		// Buttons
		SymAction symAction = new SymAction(); 
		ConvertDswBT.addActionListener(symAction);
		BrowseBT.addActionListener(symAction);

        SymItem symItem = new SymItem();
        ProjectCB.addItemListener(symItem);
        SearchPathCB.addItemListener(symItem);
	}

    /**
     * Field initializers run before the constructor body, so these components already exist when
     * the constructor lays them out.
     */
    JTextField DSWNameEF = new JTextField();
    JLabel ScreenTitle = new JLabel();
    JLabel JLabel2 = new JLabel();
    JLabel JLabel1 = new JLabel();
    JLabel JLabel3 = new JLabel();
    JLabel JLabel4 = new JLabel();
    JButton ConvertDswBT = new com.elvilix.client.OMButton();
    JButton BrowseBT = new com.elvilix.client.OMButton();
    JScrollPane JScrollPane1 = new javax.swing.JScrollPane();
    OMTable TargetsTBL = new OMTable(this,OMTable.FLAG);
    javax.swing.JComboBox ProjectCB = new javax.swing.JComboBox();
    javax.swing.JComboBox SearchPathCB = new javax.swing.JComboBox();

	/**
	 * Finishes the scroll pane, table and button setup. getColumn throws if the model has no
	 * column with the given header, so the names here must match DSPTableModel.
	 */
	void initialize(OMApplet applet) 
	{
		// Will be sent along to some display panels that are called from
		// this panel.
		omApplet = applet;

		JScrollPane1.setBorder(new OMScrollPaneBorder(JScrollPane1, Color.black));
		JScrollPane1.setOpaque(MakeOpaque);
		JScrollPane1.getViewport().setOpaque(false);
		JScrollPane1.getVerticalScrollBar().setOpaque(false);
	
		// Show tool tips on table cells
		ToolTipManager.sharedInstance().registerComponent(TargetsTBL);

		// Table Stuff...
		TargetsTBL.setBorder(new LineBorder(Color.darkGray));
		// The model must be set before the getColumn calls below, because the columns come from
		// it.
		TargetsTBL.setModel(dspModel);
		TargetsTBL.setOpaque(false);

		// This adds tool tips to table cells that are not wide enough to fit
		// their corresponding contents.
		OMToolTipTableCellRenderer oMTTTCR = new OMToolTipTableCellRenderer();
		TableColumn tc = TargetsTBL.getColumn("Target");
		tc.setPreferredWidth(150);
		tc.setCellRenderer(oMTTTCR);

		tc = TargetsTBL.getColumn("Build Type");
		tc.setPreferredWidth(250);

		tc = TargetsTBL.getColumn(" ");
		tc.setPreferredWidth(30);

		
		// Tab Stops
		DSWNameEF.setNextFocusableComponent(TargetsTBL); 
		TargetsTBL.setNextFocusableComponent(DSWNameEF); 

		// Replaces the "Browse" text the constructor gave ConvertDswBT with "Convert" and adds
		// icons from the applet's resources.
		ConvertDswBT.setIcon(applet.getResourceManager().getImage("image.convert"));
		ConvertDswBT.setText("Convert");
		BrowseBT.setIcon(applet.getResourceManager().getImage("image.browse"));
		BrowseBT.setText("Browse");
	}


    /**
     * Enables or disables the panel's inputs and rebuilds the button list, always appending the
     * save state.
     */
    public void panelEnable(boolean flag) {
        DSWNameEF.setEnabled(flag);
        TargetsTBL.setEnabled(flag);
        if (flag)
            omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
        else
            omApplet.getButtonPanel().setListEnabled(DISABLED_BUTTONS + buttonStatus());
        this.setEnabled(flag);
    }

    /**
     * When reload is set, the field, table and combos are reset and the project list is reloaded
     * from the server. Otherwise the panel is returning from elsewhere, and a pending browse
     * result is copied in.
     */
    public void panelStart() {
        if(reload) {
            omApplet.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            DSWNameEF.setText("");
            dspModel.RemoveAllTarget();
            ProjectCB.setEnabled(true);
            SearchPathCB.setEnabled(true);

            try 
            {
                // Populate the Project combo box
                ProjectCB.removeAllItems();
                // Each entry has the form "project|searchpath", so a project with several search
                // paths appears once per path; projVec keeps only its first occurrence.
                Object [] objects = omServerInterface.getReadSecurity(0);
                if(objects != null) {
                    // Sorting first keeps the combo in the order given by omApplet.objectCmp.
                    Arrays.sort(objects, omApplet.objectCmp);
                    String projName = "";
                    String spName = "";
                    String projID = "";
                    String spID = "";
                    int spIndex = -1;
                    Vector projVec = new Vector();
                    // Adding the first item to an empty combo selects it and fires an item event;
                    // this flag keeps ProjectCB_itemStateChanged from fetching search paths
                    // meanwhile.
                    loadingProjects = true;
                    ProjectCB.addItem(SEL_PROJECT_MSG);
                    for(int i=0; i< objects.length; i++) {
                        String s = (String)objects[i];
                        // The format of the string should be projectName|searchPathName
                        int index = s.indexOf("|");
                        projName = s.substring(0, index);
                        spName = s.substring(index+1);
                        if(!projVec.contains(projName)) 
                        {
                            ProjectCB.addItem(projName);
                            projVec.addElement(projName);
                        }
                    }
                    ProjectCB.setSelectedItem(SEL_PROJECT_MSG);
                    // Search paths are cleared, so they reload only when the user picks a project.
                    SearchPathCB.removeAllItems();
                    loadingProjects = false;
                }

            } catch(Exception e)
            {
                // Cleared on failure as well, so later project selections still load search paths.
                loadingProjects = false;
                System.err.println(e.getMessage());
                omApplet.getMessageBox().createMsgBox(this, "Communication Error","A communication error has occured while attempting to contact the " + omServerInterface.getLicensedProduct() + " Knowledge Base server." + e.getMessage(), 6, 4, 2);
                e.printStackTrace();
            }

            omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            // Cleared so that returning from the browse panel does not wipe the field and table
            // again.
            reload = false;
            canUndo = false;

        }
        else {
            if(Action == BROWSE)
            {
                // The browse panel has closed, and its chosen path becomes the file to convert.
                DSWNameEF.setText(omApplet.getSelectedDirectory());
            }
        }
        omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());

        // Deferred with invokeLater so focus is requested after the panel has finished showing.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() 
            {
                DSWNameEF.grabFocus();
            }
        });
        // Reset so that the next panelStop runs the unconverted-selection check again.
        Action = -1;
    }

    /**
     * Called as the panel is left. A menu click is refused with a warning; any other exit goes
     * through the checks below.
     */
    public void panelStop() {
        if(omApplet.isMenuClicked())
        {
            omApplet.cancelShowPanel();
            omApplet.clearMenuClicked();
            omApplet.getMessageBox().createMsgBox(this, "MENU WARNING","The Menu is unavailable from this screen.  Please move back to Setup Build Detail before attempting to access the menu items.", 7, 4, 2);
        }
        else
        {
            // Leaving for any other reason goes through Back, so unconverted selections still get
            // the confirmation box. BACK means Back has already run. BROWSE means the browse
            // panel is opening, and panelStart will copy the chosen directory when the panel comes
            // back. Action 2 is set by TargetsToGUI while its message box is up.
            if (Action != BACK && Action != BROWSE && Action != 2)
            {
                Action = BACK;
                Back();
            }
            else {
                omApplet.setStatus("Ready");
            }
        }
    }

    /**
     * Returns ",save" when saving is enabled and an empty string otherwise, for appending to a
     * button list.
     */
    public String buttonStatus() {
        String status = new String();
        if (enableSave)
            status += ENABLE_SAVE;
        return status;
    }

    /**
     * Action is recorded before dispatch so the message boxes opened by Save, EditCheck or Back
     * carry this code back to MessageBox.
     */
    public void panelAction(int action) {
        Action = action;
        switch (action) {
            case UNDO:
                Undo();
                break;

            case SAVE:
                if (EditCheck())
                    Save();
                break;

            case BACK:
                Back();
                break;

            default:
                break;
        }
    }



    /**
     * Set by ConvertDSW from the file extension and read by Save and TargetsToGUI to choose DSW or
     * VCPROJ handling.
     */
    public void setConversionType(int type)
    {
        this.ConversionType = type;
    }

    public int getConversionType()
    {
        return this.ConversionType;
    }

    /**
     * Reply from a message box this panel opened. action is the code passed when the box was
     * created, and button is the button pressed.
     */
    public void MessageBox(int action, int button, int type) {
        omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());

        // Button 3 closes an informational box. After the error box, a pending instructions box is
        // shown next; otherwise the panel is reshown and re-enabled.
        if (button == 3)
        {
            if (displayInstructions)
            {
                displayInstructions = false;
                omApplet.msgbox.visible = true;
                omApplet.getMessageBox().createMsgBox(this, "Convert Targets", "Please confirm the Build Type for each Target you wish to convert.  Double-clicking on a Build Type will provide a list of all the available Build Types.  Click the Save button to finalize the conversion process.", action, 4, 2);
            }
            else
            {
                omApplet.msgbox.visible = false;
                omApplet.showPanel("DSWConversionDetail",false);
                panelEnable(true);
            }

            return;
        } 

        // Type 1 is the confirmation box from Back (action 6) or a menu jump (action 7). Button 1
        // leaves without saving.
        if (type == 1) {
            if (button == 1) {
                omApplet.msgbox.visible = false;
                if (action == 7) {
                    omApplet.showPanel(omApplet.getCancelledPanelName(), true);
                } else if (action == 6) {
                    omApplet.showPanel("ProjectTargetDetail",false);
                }
            } else if (button == 2) {
                // Button 2 saves first. The panel is left only if EditCheck passes and every write
                // succeeded.
                omApplet.msgbox.visible = true;
                if (EditCheck()) {
                    Save();				
                    if (!wasSaved) return;
                    omApplet.msgbox.visible = false;
                    if (action == 7) {
                        omApplet.showPanel(omApplet.getCancelledPanelName(), true);
                    } else if (action == 6) {
                        omApplet.showPanel("ProjectTargetDetail",true);
                    }
                }
            }
        }
    }


    /**
     * Dialog callbacks this panel does not use.
     */
    public void IDMessageBox(int action, int button, String machine, String userId, String password) {
    }

    public void CustomMessageBox(int action, String label, int type) {
    }

    /**
     *
     * This method converts the selected targets and writes each one to the build directory.
     *  
     */

    void Save()
    {
        Vector saveObjects = new Vector();

        // A null selection means nothing to save, and the method returns before changing the
        // status or cursor.
        Vector selRows = dspModel.getSelectedRows();
        if (selRows == null)
            return;

        omApplet.setStatus("Saving...");
        wasSaved = false;
        omApplet.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        // x indexes both selRows and dspModel.oldSelections, so the two vectors are read in step;
        // rowInt is the table row, which also indexes dspObjects.
        for (int x=selRows.size()-1; x>=0; x--)
        {
 			Integer rowInt = (Integer)selRows.elementAt(x);
			OMConversionManager.ConvertObj theObj = (OMConversionManager.ConvertObj)dspObjects.elementAt(rowInt.intValue());

            // A null target name means the row has not been converted yet. ConvertDSP and
            // ConvertVCPROJ set it, so a target converted by an earlier save is written again
            // without being converted twice.
            if (getConversionType() == DSW && theObj.target.getTargetName() == null)
            {
                // If ITS a DSW file...
                theObj = ConvertDSP(theObj);
            }
            else if (getConversionType() == VCPROJ && theObj.target.getTargetName() == null) {
                theObj = ConvertVCPROJ(theObj);
            }		

            OMTarget theTarget = theObj.target;
            File oldDSPFile = theObj.oldFile;
            File newFile = theObj.newFile;

            // Each row that was converted needs to have the new target name put back into the GUI.
            // This will allow the user to know that the operation was successful.
            if (dspModel.oldSelections != null && dspModel.oldSelections.elementAt(x) != null)
            {
                int newSel = ((Integer)(dspModel.oldSelections.elementAt(x))).intValue();
 		        dspModel.setValueAt(theTarget.getName(), newSel, dspModel.TARGET);
            }

            String buildDir = omApplet.getButtonPanel().getBuildDir();

            // Drops one trailing separator so the join below gives a single slash: "C:\build\"
            // becomes "C:\build", and with target "core.lib.tgt" the path ends as
            // "C:/build/core.lib.tgt".
            if (buildDir.endsWith("/") == true || buildDir.endsWith("\\") == true)
            {
                buildDir = buildDir.substring(0,buildDir.length()-1);
            }
            String targetDirectory = buildDir;
            String targetName = theTarget.getTargetName();		

            String fileName = new String(targetDirectory+"/"+targetName);
            fileName = fileName.replace('\\','/');

            try
            {
                // Create the directory needed
                File f = new File(targetDirectory);
                // mkdirs returns false if the directory already exists, which is fine here; a real
                // failure shows up when FileWriter opens the file.
                f.mkdirs();

                FileWriter writer = new FileWriter(fileName);
                try
                {
                    Marshaller marshaller = new Marshaller(writer);
                    marshaller.setMapping(omApplet.mapping);

                    marshaller.marshal(theTarget);
                }
                finally
                {
                    // Closing in finally releases the file even when mapping or marshalling
                    // throws.
                    writer.close();
                }
            } 
            catch(Exception e) 
            {
                // On the first failure, the loop stops. Targets written before it stay on disk,
                // wasSaved stays false, and resetGUI is not called, so the selection remains.
                System.err.println(e.getMessage());
                omApplet.getMessageBox().createMsgBox(this, "Communication Error","A communication error has occured while attempting to contact the " + omServerInterface.getLicensedProduct() + " Knowledge Base server." + e.getMessage(), 6, 4, 2);
                e.printStackTrace();
                omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                omApplet.setStatus("Ready");
                return;
            }
        }

		wasSaved = true;

        // Refresh the TargetDetail table
        ProjectTargetDetail ptd = (ProjectTargetDetail)omApplet.getPanel("ProjectTargetDetail");
        // Makes ProjectTargetDetail reload its targets when shown, so the new .tgt files appear
        // there.
        ptd.reloadTargets = true;
        
		resetGUI();

        omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
        omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        omApplet.setStatus("Save Complete");
	}

    public void Undo()
	{
	}

    public void Add()
	{
	}

    public void DeleteMsg()
	{
	}

    public void SetFocusBorder()
	{
	}

    public void EditTableCellDone(boolean flag)
	{
	}



    /**
     * Asks before leaving when some selected rows are still unconverted; that box's reply returns
     * to MessageBox with action 6. Otherwise the panel goes straight to ProjectTargetDetail.
     */
    void Back()
	{
		// Check to see if there are Targets that are selected, but haven't been converted.
        if (dspModel.unconvertedSelections())
		{
			omApplet.getMessageBox().createMsgBox(this, "Convert Selected Targets", "You have selected Targets that have not been converted yet.  Would you like to convert the selected Targets?", 6);
			return;
		}

        omApplet.showPanel("ProjectTargetDetail",false);		
	}


    /**
     * Returns false after showing a warning when no target is selected or a selected target lacks
     * a valid build type, as reported by the table model.
     */
    boolean EditCheck()
	{
		if (omApplet.isMenuClicked())
		{
			// MENU makes the reply to the warning boxes below go to the cancelled panel in
			// MessageBox.
			Action = MENU;
		}

        if (!dspModel.targetsSelected())
		{
			omApplet.getMessageBox().createMsgBox(this, "Target Selection Warning", "No Targets are selected to be converted.", Action, 4, 2);
			return false;
		}

        if(!dspModel.validBuildTypes())
		{
			omApplet.getMessageBox().createMsgBox(this, "Build Type Warning", "Please assign Build Types for each Target you wish to convert.", Action, 4, 2);
			return false;
		}	  	
		return true;
	}


    // Method that converts the .dsw file and gets the information into the GUI...  this is so the user can
    // verify/set information before commiting the file to disk.

    public void ConvertDSW()
    {
        // Reset per run, so a log from an earlier conversion does not trigger the error box.
        errorsOccurred = false;

        if (cm == null)
            cm = new OMConversionManager();
        // The table and dspObjects are emptied before validation, so a rejected file also leaves
        // the table empty.
        dspModel.RemoveAllTarget();
        dspObjects = new Vector();

        String fileName = DSWNameEF.getText();

        // The extension must be all lower case or all upper case; "proj.Dsw" is rejected.
        if (!fileName.endsWith(".dsw") && !fileName.endsWith(".DSW") && !fileName.endsWith(".vcproj") && !fileName.endsWith(".VCPROJ"))
        {
            omApplet.getMessageBox().createMsgBox(this, "Non-valid File To Convert", "Please enter a valid \".dsw\" or \".vcproj\" file in order to perform the conversion.", Action, 4, 2);
            return;		
        }

        // Only checks that search paths are loaded, which requires a project to have been chosen.
        if (SearchPathCB.getItemCount() <= 0)
        {
            omApplet.getMessageBox().createMsgBox(this, "Search Path Required", "Please select a Project and Search Path to associate with the converted files.", Action, 4, 2);
            return;					
        }

        Vector errorVec = null;

        Vector dspVec = null;

        if (fileName.compareTo("") != 0)
        {
            // Check to see if file exists
            File convTarget = new File(fileName);
            if (convTarget.exists() == true)
            {
                if (fileName.endsWith(".dsw") == true || fileName.endsWith(".DSW") == true) {
                    setConversionType(DSW);
                    // The converter receives the selected project name; each returned ConvertObj
                    // is appended to dspObjects in order.
                    dspVec = cm.ConvertDSWFile(convTarget,(String)ProjectCB.getSelectedItem());

                    if(dspVec != null && dspVec.size() > 0)
                    {
                        for(int x=0;x< dspVec.size();x++) {
                            OMConversionManager.ConvertObj theObj = (OMConversionManager.ConvertObj)dspVec.elementAt(x);
                            dspObjects.addElement(theObj);
                        }
                    }

                    errorVec = cm.getErrors();
                    if (errorVec != null)
                    {
                        try {
                            errorsOccurred = true;
                            // The log in the build directory is recreated on each failing run, one
                            // line per reported entry. Failure to write it is only printed, and
                            // errorsOccurred stays set.
                            File logFile = new File(omApplet.getButtonPanel().getBuildDir(),"OMConversion.log");
                            PrintWriter writer = new PrintWriter(new FileWriter(logFile));
                            for (int x=0; x<errorVec.size(); x++)
                            {
                                String s = (String)errorVec.elementAt(x);
                                writer.println("Conversion Error: "+s+" could not be found or accessed.");
                            }
                            writer.close();
                        }
                        catch (Exception ex) {System.out.println(ex); }

                    }

                } else if (fileName.endsWith(".vcproj") ==true || fileName.endsWith(".VCPROJ") ==true) {
                    setConversionType(VCPROJ);
                    dspVec = cm.ConvertVCPROJ(convTarget,(String)ProjectCB.getSelectedItem());

                    if(dspVec != null && dspVec.size() > 0)
                    {
                        for(int x=0;x< dspVec.size();x++) {
                            OMConversionManager.ConvertObj theObj = (OMConversionManager.ConvertObj)dspVec.elementAt(x);
                            dspObjects.addElement(theObj);
                        }
                    }

                    errorVec = cm.getErrors();
                    if (errorVec != null)
                    {
                        try {
                            errorsOccurred = true;
                            File logFile = new File(omApplet.getButtonPanel().getBuildDir(),"OMConversion.log");
                            PrintWriter writer = new PrintWriter(new FileWriter(logFile));
                            for (int x=0; x<errorVec.size(); x++)
                            {
                                String s = (String)errorVec.elementAt(x);
                                writer.println("Conversion Error: "+s+" could not be found or accessed.");
                            }
                            writer.close();
                        }
                        catch (Exception ex) {System.out.println(ex); }
                    }
                }
            }
            else
            {
                omApplet.getMessageBox().createMsgBox(this, "Non-valid File To Convert", "The file you are attempting to convert does not exist.", Action, 4, 2);
                return;
            }
        }

        // Put the contents of the Target object into the GUI...
        TargetsToGUI();
    }

    /**
     * Names the target from its build type, then converts the .dsp file into it. DLL, DYNAMIC or
     * MANAGED anywhere gives ".dll", checked before the rest, so "Win32 (x86) Dynamic-Link
     * Library" is ".dll" despite containing LIBRARY. Otherwise STATIC together with LIBRARY gives
     * ".lib", OCX or ACTIVEX gives ".ocx", and anything else gives ".exe".
     */
    public OMConversionManager.ConvertObj ConvertDSP(OMConversionManager.ConvertObj theObj)
    {
        OMTarget theTarget = theObj.target;

        String s = "";

		// The default is an EXE unless there are corresponding indentifiers
		// in the BuildType name.
        String extension = new String();

        s = theTarget.getBuildType();
        s = s.toUpperCase();

        int iDLL = s.indexOf("DLL");
        int iDynamic = s.indexOf("DYNAMIC");
		int iStatic = s.indexOf("STATIC");
		int iLibrary = s.indexOf("LIBRARY");
		int iOCX = s.indexOf("OCX");
		int iActive = s.indexOf("ACTIVEX");
		int iMgd = s.indexOf("MANAGED");

		if (iDLL < 0 && iDynamic < 0 && iMgd < 0)
		{
			if (iStatic >= 0 && iLibrary >= 0)
				extension = ".lib";
			else if (iOCX >= 0 || iActive >= 0)
				extension = ".ocx";
			else
				extension = ".exe";
		}
		else
		{
			extension = ".dll";
		}
        s = theTarget.getName();
		// For a target "core" with build type "Win32 (x86) Static Library", the name becomes
		// "core.lib" and the target file "core.lib.tgt", which Save uses as the file name.
		theTarget.setName(s+extension);
		theTarget.setTargetName(s+extension+".tgt");    

                theTarget.setPhoneyTarget("N");
		theObj.target = theTarget;

		if (cm == null)
			cm = new OMConversionManager();
		
		// Must run after the name is set, since the converter fills the same target object in
		// place.
		cm.ConvertDSPFile(theObj.oldFile, theTarget);

        return theObj;
    }

    /**
     * Same naming rules as ConvertDSP, followed by the .vcproj converter. Because TargetsToGUI
     * blanks the build type for VCPROJ, the extension depends on the build type the user picked in
     * the table.
     */
    public OMConversionManager.ConvertObj ConvertVCPROJ(OMConversionManager.ConvertObj theObj) 
    {

        OMTarget theTarget = theObj.target;

        String s = "";

        String extension = new String();

        s = theTarget.getBuildType();
        s = s.toUpperCase();

        int iDLL = s.indexOf("DLL");
        int iDynamic = s.indexOf("DYNAMIC");
        int iStatic = s.indexOf("STATIC");
        int iLibrary = s.indexOf("LIBRARY");
        int iOCX = s.indexOf("OCX");
        int iActive = s.indexOf("ACTIVEX");
        int iMgd = s.indexOf("MANAGED");

        if (iDLL < 0 && iDynamic < 0 && iMgd < 0)
        {
            if (iStatic >= 0 && iLibrary >= 0)
                extension = ".lib";
            else if (iOCX >= 0 || iActive >= 0)
                extension = ".ocx";
            else
                extension = ".exe";
        }
        else
        {
            extension = ".dll";
        }
        s = theTarget.getName();
        theTarget.setName(s+extension);
        theTarget.setTargetName(s+extension+".tgt");

        theTarget.setPhoneyTarget("N");
        theObj.target = theTarget;

        if (cm == null)
            cm = new OMConversionManager();

        cm.ConvertVCPROJFile(theObj.oldFile, theTarget);

        return theObj;
    }


    /**
     * Fills the table from dspObjects, installs a build-type editor, marks every row for
     * conversion and locks the project combos. It then opens either the errors box or the
     * instructions box, with Action set to 2.
     */
    void TargetsToGUI()
    {
        omApplet.setStatus("Reading Data...");		
        omApplet.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        CodeUpdate = true;
        displayInstructions = false;

        // Null means the conversion produced no targets; only the errors box, if any, is shown.
        targets = getAllTargets();
        if (targets == null) {
            if (errorsOccurred) {
                omApplet.getMessageBox().createMsgBox(this, "Conversion Errors", "Errors occurred during the conversion process. Please see the OMConversion.log file located in your current Build Directory for details.", Action, 4, 2);
            }
            omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            return;		
        }

        // The column editor is a combo of build types from the KB, so double-clicking a cell
        // offers that list.
        TableColumn tableColumn = TargetsTBL.getColumn("Build Type");
        tableColumn.setCellRenderer(tttcr);

        JComboBox buildTypeCB = new JComboBox();

        try {
            if (btm == null) {
                btm = new BuildTypeManager();
                btm.setAddress (omApplet.getKBAddress());
            }

            // Only build types for "Windows" are offered, sorted case-insensitively. If the server
            // call fails, the editor combo stays empty.
            BuildType[] bTypes = btm.getBuildType4OS ("Windows");

            buildTypeCB.removeAllItems();

            Arrays.sort(bTypes, omApplet.objectNoCaseCmp);

            for (int i = 0; i < bTypes.length; i++) {
                buildTypeCB.addItem(bTypes [i].Name);
            }

        } catch (SOAPStubException ex) {
            System.err.println(ex.getMessage());
            omApplet.getMessageBox().createMsgBox(this, "Communication Error","A communication error has occured while attempting to contact the " + omServerInterface.getLicensedProduct() + " Knowledge Base server." + ex.getMessage(), 6, 4, 2);
            ex.printStackTrace();
        }

        tableColumn.setCellEditor(new DefaultCellEditor (buildTypeCB));

        for(int i=0;i< targets.length;i++)
        {
            if (targets[i] == null)
                continue;

            // If its a DSW file give a default build type
            if (getConversionType() == DSW)
            {
                // DSW targets keep the build type the converter found and receive a default only
                // when it is empty.
                if (targets[i].getBuildType() == null || targets[i].getBuildType().compareTo("") == 0)
                    targets[i].setBuildType("ISAPI Extended Wizard Dll Shared");
            }
            else if (getConversionType() == VCPROJ)
            {
                // VCPROJ targets are blanked so the user must choose each build type before
                // EditCheck accepts a save.
                targets[i].setBuildType("");
            }

            dspModel.addTarget(targets[i]);

			// Mark the row for conversion
			// Uses the loop index as the row number. This only matches while no earlier entry was
			// skipped as null.
			dspModel.setValueAt(new Boolean(true), i, dspModel.USE);
        }

        // Locked so the project cannot change under converted rows; editing the file name unlocks
        // them through SymDoc.
        ProjectCB.setEnabled(false);
        SearchPathCB.setEnabled(false);
        CodeUpdate = false;
        enableSave = true;
        omApplet.setStatus("Ready");
        omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

		if (errorsOccurred)
		{
			Action = 2;

            if (dspModel.targetsSelected())
			{
				// Queues the instructions box to follow the errors box once it is dismissed (see
				// MessageBox, button 3).
				displayInstructions = true;
			}
			omApplet.getMessageBox().createMsgBox(this, "Conversion Errors", "Errors occurred during the conversion process. Please see the OMConversion.log file located in your current Build Directory for details.", Action, 4, 2);
		}
        else if (dspModel.targetsSelected())
		{
			Action = 2;
			omApplet.getMessageBox().createMsgBox(this, "Convert Targets", "Please confirm the Build Type for each Target you wish to convert.  Double-clicking on the Build Type table cell will provide a list of all the available Build Types.  Click the Save button to finalize the conversion process.", Action, 4, 2);
		}
    }


	/**
	 * Called after a successful save: turns saving off and clears the row selections while keeping
	 * the rows.
	 */
	void resetGUI()
	{
		enableSave = false;
		dspModel.clearSelections();
        omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
	}


    /**
     * Gathers the target of each non-null ConvertObj in dspObjects into the targets field and
     * returns it. Returns null when there are none.
     */
    public OMTarget[] getAllTargets() {
        // collect the targets of the converted objects
        if(dspObjects != null && dspObjects.size() > 0)
        {
            Vector v = new Vector();

            for(int i = 0; i < dspObjects.size(); i++) {
                if(dspObjects.elementAt(i) != null) {
                    OMConversionManager.ConvertObj obj = (OMConversionManager.ConvertObj)dspObjects.elementAt(i);
                    v.addElement(obj.target);
                }
            }

            if(v.size() > 0)
            {
                targets = new OMTarget[v.size()];
                v.toArray(targets);

                return targets;
            }
            return null;
        }
        return null;
    }

    /**
     *
     *  This method takes in a string that represents the unique name for the project in the KB and
     *  returns the corresponding Project object.
     *
     *  @param projName The name of the desired project.
     */

    Project RetrieveProject(String projName) {
        // Returns the named project, or null if the server has none or the call fails; either case
        // shows a message.
        Project proj = null;
        try
        {
            if (pm == null) {
                pm = new ProjectManager();
                pm.setAddress(omApplet.getKBAddress());
            }

            // Call the manager in charge of getting a filled project object from the KB
            proj = pm.getProject(projName);
            if(proj == null) {
                omApplet.getMessageBox().createMsgBox(this, "Project Update Required","The selected project has been altered by another user. Please exit this panel and return to refresh the project list.", 8, 2, 2);
            }
            return proj;
        } 
        catch(SOAPStubException e) 
        {
            System.err.println(e.getMessage());
            omApplet.getMessageBox().createMsgBox(this, "Communication Error","A communication error has occured while attempting to contact the " + omServerInterface.getLicensedProduct() + " Knowledge Base server." + e.getMessage(), 6, 4, 2);
            e.printStackTrace();
        }
        return proj;
    }

    /**
     *
     *  This method retrieves the project selected in the ProjectCB and places the names
     *  of its searchpaths in the SearchPathCB.
     */

    public void RetrieveSearchPaths() {
        // The placeholder clears the search paths. A missing project, or one without search paths,
        // leaves SearchPathCB as it was.
        String name = (String)ProjectCB.getSelectedItem();
        if(name.compareTo(SEL_PROJECT_MSG) == 0) {
            SearchPathCB.removeAllItems();
            return;
        }
        SearchPath[] searchPaths = null;
        Project proj = RetrieveProject(name);
        if(proj == null) return;
        searchPaths = proj.getSearchPaths();

        if(searchPaths != null && searchPaths.length > 0) {
            SearchPathCB.removeAllItems();

            for(int x=0;x<searchPaths.length;x++)
            {
                SearchPathCB.addItem(searchPaths[x].getName());
            }
        }
    }


    /**
     * Routes button clicks by source component to the matching handler.
     */
    class SymAction implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            if (object == ConvertDswBT)
                ConvertDswBT_actionPerformed(event);
            if (object == BrowseBT)
                BrowseBT_actionPerformed(event);
        }
    }

    void ConvertDswBT_actionPerformed(ActionEvent event) {
        ConvertDSW();
    }


    void BrowseBT_actionPerformed(ActionEvent event)
	{
		// Setting BROWSE first keeps panelStop from running the Back check as this panel is left.
		Action = BROWSE;
	    ((BrowseDirectories)omApplet.getPanel("BrowseDirectories")).setFieldLabel("Select \".dsw\" or \".vcproj\" File");
        omApplet.showPanel("BrowseDirectories",true);	
	} 	


	/**
	 * Static, so it reaches the panel only through the reference passed in.
	 */
	static class SymFocus extends java.awt.event.FocusAdapter {
		private final DSWConversionDetail detail;

		SymFocus(DSWConversionDetail detail) {
			this.detail = detail;
		}

		public void focusGained(java.awt.event.FocusEvent event)
		{
			// Temporary focus changes, such as a window losing focus, leave the borders unchanged.
			if (event.isTemporary())
				return;

			if (detail.DSWNameEF.hasFocus())
			{
				detail.DSWNameEF.setBorder(OMGUITheme.SOFT_BEVEL_BORDER);
                detail.JScrollPane1.setViewportBorder(OMGUITheme.LINE_BORDER);
				detail.JScrollPane1.setBorder(OMGUITheme.EMPTY_BORDER);
				detail.TargetsTBL.setBorder(OMGUITheme.EMPTY_BORDER);
            }

			else if (detail.TargetsTBL.hasFocus() || detail.JScrollPane1.hasFocus())
			{
                detail.JScrollPane1.setViewportBorder(OMGUITheme.SOFT_BEVEL_BORDER);
			}

			detail.repaint();
		}

		/**
		 * Resets the border of whichever of the two areas no longer holds focus.
		 */
		public void focusLost(java.awt.event.FocusEvent event) 
		{
			if (!detail.DSWNameEF.hasFocus())
				detail.DSWNameEF.setBorder(OMGUITheme.EMPTY_BORDER);

            if (!detail.TargetsTBL.hasFocus() && !detail.JScrollPane1.hasFocus())
			{
                detail.JScrollPane1.setViewportBorder(OMGUITheme.LINE_BORDER);
				detail.JScrollPane1.setBorder(OMGUITheme.EMPTY_BORDER);
				detail.TargetsTBL.setBorder(OMGUITheme.EMPTY_BORDER);
			}

			detail.repaint();
		}
	} 

	class SymDoc implements DocumentListener {
		public void insertUpdate(DocumentEvent e) {
			DSWNameEF_changedUpdate(e);
		}

		public void removeUpdate(DocumentEvent e) {
			DSWNameEF_changedUpdate(e);
		}

		public void changedUpdate(DocumentEvent e) {
			DSWNameEF_changedUpdate(e);
		}

		/**
		 * Any change to the file name unlocks the combos and marks the panel as changed and
		 * unsaved.
		 */
		public void DSWNameEF_changedUpdate(DocumentEvent event)
		{
            ProjectCB.setEnabled(true);
            SearchPathCB.setEnabled(true);
			canUndo = true;
			wasSaved = false;
            omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
		}
	} 		

	class SymListSelection implements javax.swing.event.ListSelectionListener {
		public void valueChanged(javax.swing.event.ListSelectionEvent event) {
			Object object = event.getSource();
			if (object == TargetsTBL)
				List_valueChanged(event);
		}
	}

	/**
	 * Marks the panel as changed and unsaved and refreshes the button list.
	 */
	void List_valueChanged(ListSelectionEvent e)
	{
		canUndo = true;
		wasSaved = false;
        omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
	}	



    /**
     * Routes combo selection changes by source.
     */
    class SymItem implements java.awt.event.ItemListener {
        public void itemStateChanged(java.awt.event.ItemEvent event) {
            Object object = event.getSource();
            if (object == ProjectCB)
            {
                ProjectCB_itemStateChanged(event);
            }
            else if (object == SearchPathCB)
                SearchPathCB_itemStateChanged(event);
        }
    }

    void ProjectCB_itemStateChanged(java.awt.event.ItemEvent event)
    {
        // Each selection change fires a DESELECTED event and a SELECTED event; only the SELECTED
        // one is handled.
        if (event.getStateChange() != java.awt.event.ItemEvent.SELECTED)
            return;

        // Skipped while panelStart is filling the combo.
        if(!loadingProjects) {
            RetrieveSearchPaths();
        }
    }

    void SearchPathCB_itemStateChanged(java.awt.event.ItemEvent event)
    {
        if (event.getStateChange() != java.awt.event.ItemEvent.SELECTED)
            return;
    }	
}
