/*
 * Swing panel for viewing and editing one build job (a TaskList holding one Task command per
 * machine) and running it on the local computer, on a remote build machine through a SOAP script
 * manager, or on a Zos machine by sending JCL over FTP. setTaskList fixes the job and the caller's
 * rights; panelStart then starts a 500 ms poll and queues RetrieveData, which fills the machine
 * combo and calls TaskListToGUI to load machinetasks and the fields. Edits flow back into
 * machinetasks through CheckCommandChange, and TaskListFromGUI rebuilds a TaskList from it and the
 * fields. equalsTaskLists compares that TaskList with tasklist to decide whether Save, Back and
 * the message-box replies must write or prompt. The CodeUpdate flag is shared by all listeners and
 * the poll so that writes made by code are not taken as user edits.
 */
package com.elvilix.client;

import com.enterprisedt.net.ftp.FTPException;
import com.idoox.soap.SOAPStubException;
import com.elvilix.generated.BuildMachine;
import com.elvilix.generated.BuildMachinesManager;
import com.elvilix.generated.Log;
import com.elvilix.generated.LogEvent;
import com.elvilix.generated.LogManager;
import com.elvilix.generated.Task;
import com.elvilix.generated.TaskList;
import com.elvilix.generated.TaskListManager;
import com.elvilix.integration.OMAbstractRunnable;
import com.elvilix.integration.OMHashtable;
import com.elvilix.integration.ScriptExecutionManager;
import com.elvilix.integration.ServerInterfaceException;
import com.elvilix.integration.ServerInterfaceMessage;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * The action codes passed to createMsgBox and createIdMsgBox in this class (6, 7, 4, 11 and 10)
 * are the values that come back as pAction in MessageBox and IDMessageBox, which branch on them to
 * resume the step that raised the box.
 */
public class TaskListDetail 
   extends OMAbstractPanel
   implements OMDialogInterface
{
   // Constants
   static final String ENABLED_BUTTONS  = ",back";
   /**
    * Both lists are comma-prefixed so that buttonStatus can append further tokens such as
    * ENABLE_SAVE and ENABLE_UNDO; with pending changes the list sent to the button panel becomes
    * ,back,save,undo.
    */
   static final String DISABLED_BUTTONS = ",back";
   public static final String ENABLE_SAVE   = ",save";
   public static final String ENABLE_DELETE = ",delete";
   public static final String ENABLE_EDIT   = ",edit";
   public static final String ENABLE_COPY   = ",copy";
   public static final String ENABLE_UNDO   = ",undo";
   public static final String ENABLE_ADD    = ",add";
   static final String TEMPLATE_DIR = "_Template";
   static final String LOG_FRAME_TEMPLATE    = "LogFrame_Template.html";
   static final String SUMMARY_TEMPLATE      = "Summary_Template.html";
   static final String STATUS_TEMPLATE       = "Status_Template.html";
   static final String ERR_STATUS_TEMPLATE   = "ErrStatus_Template.html";
   static final String TOC_TEMPLATE          = "ToC_Template.html";
   static final String BLANK_HTML            = "blank.html";
   static final String TEMPLATE_HOLDER       = "// REPLACE CALL";
   
   /**
    * Name of the variable that constructTaskScript sets to YES at the head of every script built
    * for a machine other than My Computer.
    */
   static final String ELVILIX_REMOTE       = "ELVILIX_REMOTE";

   OMApplet omApplet;
   TaskList tasklist;
   /**
    * Maps machine name to that machine's Task for the job being edited. TaskListToGUI fills it
    * from a copy of tasklist, CheckCommandChange updates it from the command area, and
    * TaskListFromGUI reads it back, so it holds the working edits while tasklist keeps the last
    * loaded or saved state.
    */
   OMHashtable machinetasks = new OMHashtable();
   /**
    * Used by RetrieveData to fetch the registered build machines; initialize points it at the
    * applet's KB address.
    */
   BuildMachinesManager bmm = new BuildMachinesManager();
   /**
    * Created on first use in EditCheck to look up public jobs by name, then reused.
    */
   TaskListManager tlm = null;
   ButtonGroup buttongroup;
   OMMessageBox msgbox = null;
   JButton BuildMachinesBT;
   /**
    * Machine selected in the combo, refreshed by CheckCommandChange and by the combo's item
    * handler; buttonStatus looks it up in machinetasks to decide whether Execute is enabled.
    */
   String Machine = "";
   /**
    * Last panel action such as BACK, SAVE, MENU or DEMOTE, with -1 for none. Back, EditCheck and
    * panelStop branch on it to choose which prompt to raise and whether to navigate away.
    */
   int Action = -1; 
   /**
    * Set while code writes into the fields; the item, document and radio listeners and the poll
    * all return early while it is true.
    */
   boolean CodeUpdate = false;
   /**
    * Set by Save and cleared when a job is loaded; Back and MessageBox use it to pass the saved
    * name and owner to the selection panel.
    */
   boolean TaskSaved = false;
   /**
    * True once the user has changed something since the last load, save or undo; buttonStatus
    * turns on save and undo only while it is set.
    */
   boolean canUndo = false;
   /**
    * isOwner is derived in setTaskList; canWrite and canExecute come from the caller. Every
    * editing path in the class requires isOwner or canWrite.
    */
   boolean isOwner = true;
   boolean canWrite = false;
   boolean canExecute = false;
   /**
    * Set only while MessageBox saves after a duplicate-name reply, so that EditCheck skips the
    * uniqueness test the user has just chosen to override.
    */
   boolean saveAnyway;
   /**
    * Owner to give the job on the next save. doAdminDemote sets it to the current user; Save, Undo
    * and setTaskList clear it so TaskListFromGUI falls back to the loaded owner.
    */
   String newOwner;

   /**
    * Poll thread started by panelStart. panelStop sets this to null, and the thread's loop ends at
    * its next check because it no longer matches the running thread.
    */
   Thread ChangeThread;

	/**
	 * Registers itself with the applet under the name TaskListDetail, the same name MessageBox and
	 * IDMessageBox pass to showPanel to come back here, then lays out every component with
	 * absolute bounds.
	 */
	public TaskListDetail(OMApplet pApplet)
   {
      // Add panel to applet panel array
      pApplet.addPanel(this, "TaskListDetail");
	   setVisible(false);
      // **************************************
      // Specific applet initialization
      // **************************************

      this.setOpaque(MakeOpaque);
      this.setLayout(null);
	   this.setSize(450,400);
      BuildMachinesCB.setOpaque(MakeOpaque);
      add(BuildMachinesCB);
      BuildMachinesCB.setBounds(72,41,235,24);
      BuildTaskNameEF.setOpaque(MakeOpaque);
      add(BuildTaskNameEF);
      BuildTaskNameEF.setBounds(72,89,235,24);
      ScreenTitle.setHorizontalTextPosition(JLabel.LEFT );
      ScreenTitle.setHorizontalAlignment(SwingConstants.LEFT );
      ScreenTitle.setText("Build Detail");
      add(ScreenTitle);
      ScreenTitle.setBackground(new java.awt.Color(204, 204, 204));
      ScreenTitle.setBounds(10,5,300,14);
      JLabel2.setText("Build Machines");
      add(JLabel2);
      JLabel2.setBackground(new java.awt.Color(204, 204, 204));
      JLabel2.setBounds(72,26,235,14);
      JLabel1.setText("Build Job Name");
      add(JLabel1);
      JLabel1.setBackground(new java.awt.Color(204, 204, 204));
      JLabel1.setBounds(72,74,235,14);
      JLabel3.setText("Build Commands");
      add(JLabel3);
      JLabel3.setBackground(new java.awt.Color(204, 204, 204));
      JLabel3.setBounds(72,121,235,14);
      JPanel1.setLayout(null);
      add(JPanel1);
      JPanel1.setBounds(320,35,111,72);
      PrivateRBT.setText("My Build");
      PrivateRBT.setActionCommand("Private");
      JPanel1.add(PrivateRBT);
      PrivateRBT.setBounds(8,8,102,25);
      PublicRBT.setText("Public Build");
      PublicRBT.setActionCommand("Public");
      JPanel1.add(PublicRBT);
      PublicRBT.setBounds(8,38,102,25);
      this.add(JScrollPane1);
      JScrollPane1.setBounds(72,137,359,216);
      BuildCommandsMLE.setOpaque(MakeOpaque);
      JScrollPane1.getViewport().add(BuildCommandsMLE);
      BuildCommandsMLE.setBounds(0,0,356,219);
      ExecuteBT.setText("Execute");
      ExecuteBT.setActionCommand("Execute");
      ExecuteBT.setHorizontalAlignment(SwingConstants.LEFT );
      add(ExecuteBT);
      ExecuteBT.setBounds(311,354,120,30);
      // **************************************
      // End - Specific applet initialization
      // **************************************
      initialize(pApplet);
      SymItem lSymItem = new SymItem();
      BuildMachinesCB.addItemListener(lSymItem);
      PublicRBT.addItemListener(lSymItem);
      PrivateRBT.addItemListener(lSymItem);
      // SymKey only handles keys in the command area, where Tab is turned into focus moves.
      SymKey aSymKey = new SymKey(this);
      BuildCommandsMLE.addKeyListener(aSymKey);
      // Each edit field gets its own SymDoc, but both route to the handler that matches the
      // document that fired.
      BuildCommandsMLE.getDocument().addDocumentListener(new SymDoc());
      BuildTaskNameEF.getDocument().addDocumentListener(new SymDoc());
      SymFocus lSymFocus = new SymFocus(this);
      BuildTaskNameEF.addFocusListener(lSymFocus);
      // The combo's arrow button is obtained from the OMComboBoxUI so focus borders and the click
      // handler can attach to it; the cast requires the combo to be using that UI.
      BuildMachinesBT=((OMComboBoxUI)BuildMachinesCB.getUI()).OMGetArrowButton();
      BuildMachinesBT.addFocusListener(lSymFocus);
      BuildCommandsMLE.addFocusListener(lSymFocus);
      PrivateRBT.addFocusListener(lSymFocus);
      PublicRBT.addFocusListener(lSymFocus);

      SymAction lSymAction = new SymAction();
      ExecuteBT.addActionListener(lSymAction);
      BuildMachinesCB.addActionListener(lSymAction);
      BuildMachinesBT.addActionListener(lSymAction);
      RadioListener aRL = new RadioListener();
      PrivateRBT.addActionListener(aRL);
      PublicRBT.addActionListener(aRL); 
   }

   /**
    * Stores the applet, sets the manager address and styles the controls. Grouping the radio
    * buttons makes the choice exclusive, with Private selected so a new job starts private. The
    * focus chain cycles combo, name, Private, Public, commands and back to the combo.
    */
   void initialize(OMApplet pApplet)
   {
      omApplet = pApplet;
      bmm.setAddress(pApplet.getKBAddress());
      JScrollPane1.setBorder(new OMScrollPaneBorder(JScrollPane1, Color.black));
      JScrollPane1.setOpaque( false );
      JScrollPane1.getViewport().setBackground(JScrollPane1.getBackground());
      JScrollPane1.getViewport().setOpaque( MakeOpaque );
      JScrollPane1.getVerticalScrollBar().setOpaque(false);
      PublicRBT.setOpaque( MakeOpaque );
      PrivateRBT.setOpaque( MakeOpaque );
      buttongroup = new ButtonGroup();
      buttongroup.add(PublicRBT);
      buttongroup.add(PrivateRBT);
      PrivateRBT.getModel().setSelected(true);
      PrivateRBT.getModel().setGroup(buttongroup);
      PublicRBT.getModel().setGroup(buttongroup);
      BuildMachinesCB.setNextFocusableComponent(BuildTaskNameEF);
      BuildTaskNameEF.setNextFocusableComponent(PrivateRBT);
      PrivateRBT.setNextFocusableComponent(PublicRBT);
      PublicRBT.setNextFocusableComponent(BuildCommandsMLE);
      BuildCommandsMLE.setNextFocusableComponent(BuildMachinesCB);
      ExecuteBT.setIcon(pApplet.getResourceManager().getImage("image.execute"));
      ExecuteBT.setText("Execute");
      ExecuteBT.setOpaque( false );
   }
   /**
    * The combo and the command area stay enabled for read-only users so they can still browse each
    * machine's commands; the name, the public choice and editing of commands need isOwner or
    * canWrite. Read-only users get only the back button.
    */
   public void panelEnable(boolean pEnable)
   {
      BuildMachinesCB.setEnabled(pEnable);
      BuildTaskNameEF.setEnabled(pEnable && (isOwner || canWrite));
      BuildTaskNameEF.setEditable(pEnable && (isOwner || canWrite));
      PrivateRBT.setEnabled(pEnable && (isOwner || canWrite));
      PublicRBT.setEnabled(pEnable && (isOwner || canWrite));
      BuildCommandsMLE.setEnabled(pEnable);
      BuildCommandsMLE.setEditable(pEnable && (isOwner || canWrite));
      if (pEnable && (isOwner || canWrite))
         omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
      else
         omApplet.getButtonPanel().setListEnabled(DISABLED_BUTTONS);
      this.setEnabled(pEnable);
   }
   /**
    * Starts the 500 ms poll that copies command edits into machinetasks. When reload is set, it
    * also loads the machines and the job later on the event thread.
    */
   public void panelStart()
   {
      // Only one poll thread runs; calling panelStart again while it is alive keeps the existing
      // one.
      if (ChangeThread == null) 
      {
         ChangeThread = new Thread ()
         {
            public void run ()
            {
	            try
	            {
                  // The loop ends at the next check once ChangeThread no longer refers to this thread.
                  while (ChangeThread == Thread.currentThread())
                  {
                     CheckCommandChange();
                     Thread.sleep(500);
                  }
               }
	            catch (InterruptedException e) 
	            {
	            }
            }
         };
         ChangeThread.start();
      }	
      if (reload)
      {
         ExecuteBT.setEnabled(false);// Ensure execute button is disabled while retrieving data
         Runnable lThread = new Runnable()
         {
            public void run()
            {
               RetrieveData();
            }
         };
         // RetrieveData is queued rather than called, so it runs on the event thread after
         // panelStart returns.
         SwingUtilities.invokeLater(lThread);
      }
		omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
      this.panelEnable(true);
      if (!isOwner && !canWrite){
			ScreenTitle.setText("Build Detail (Read-only)");
	   }else{
      	ScreenTitle.setText("Build Detail");
      }
      // Queued after RetrieveData when reload is set, so focus moves to the combo only once it has
      // been filled.
      SwingUtilities.invokeLater(new Runnable(){
         public void run(){
				BuildMachinesCB.grabFocus();
         }
      });
		
   }
   /**
    * Returns the extra button tokens and, as a side effect, enables or disables Execute. Execute
    * is on only when the selected machine's command is non-empty; with no entry in machinetasks,
    * the text now in the command area is used instead. Example: no stored task for Machine and the
    * area reads make, so Execute is enabled.
    */
   public String buttonStatus()
   {
      String status="";
      if (canUndo && (isOwner||canWrite))
          status = status + ENABLE_SAVE + ENABLE_UNDO;
       // Users who neither own the job nor have execute rights never get Execute enabled by this
       // method.
       if (!canExecute && !isOwner)
       {
	       ExecuteBT.setEnabled(false);
       }
       else
       {
         if (machinetasks!=null && Machine!=null)
         {
            Task localTask= (Task)machinetasks.get(Machine);
	         if (localTask==null)
            {
               localTask=new Task();
               localTask.Machine=Machine;
               localTask.Command=BuildCommandsMLE.getText().trim();
            }		   
	         ExecuteBT.setEnabled(localTask!=null && 
                                  localTask.Command.compareTo("")!=0);
         }
       }
      return(status);
   }
   public void panelStop()
   {
		// Ends the poll loop at its next check.
		ChangeThread=null; 
      // After BACK, DEMOTE or SAVE not started from the menu, only the init action is
      // cleared. Otherwise Back runs, so unsaved edits still get a save prompt.
      if ((Action == BACK || Action == DEMOTE || Action == SAVE) && !omApplet.isMenuClicked()) {
         omApplet.clearInitAction();
         omApplet.setStatus("Ready");
         return;
      }
      Action = -1;
      Back();
   }

   /**
    * Stores the action before dispatching so Back, EditCheck and the message-box replies can tell
    * which command started them. Actions other than BACK, UNDO and SAVE are stored but do nothing
    * here.
    */
   public void panelAction(int pAction)
   {
      Action = pAction;
      switch(Action)
      {
		   case BACK:
            Back();
            break;
	      case UNDO:
            Undo();
            break;
	      case SAVE:
            if (EditCheck())
               Save();
            break;
      }
   }

   // Handles the reply from a message box raised by this panel.
   public void MessageBox(int pAction, int buttonNum, int messageType)
   {
      // The button list is refreshed first so it matches the current rights and edit state
      // whatever the reply turns out to be.
      if(isOwner || canWrite)
		   omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS+buttonStatus());
      else
         omApplet.getButtonPanel().setListEnabled(DISABLED_BUTTONS);

      // Button 3 on any box only hides it and shows this panel again.
      if (buttonNum == 3)  {
         omApplet.msgbox.visible=false;
         omApplet.showPanel("TaskListDetail", false);
         return;
      }
      // pAction 7 comes from Back after a menu click and continues to the panel the menu was
      // opening; 6 comes from Back and goes to the selection panel; 4 comes from the
      // duplicate-name warning on SAVE and stays here. Button 1 continues without saving.
      if (messageType == 2) {
         if (buttonNum == 1) {
            omApplet.msgbox.visible=false;
            if(pAction == 7){
               omApplet.showPanel(omApplet.getCancelledPanelName(),true);
            }
	         else
	         if (pAction == 6) {
               omApplet.showPanel("TaskListSelection", false);
	         } else
		      if (pAction == 4) {
			      omApplet.showPanel("TaskListDetail", false);
		      }
            return;
         }

         // Button 2 saves, with saveAnyway letting EditCheck pass the duplicate-name test. If the
         // fields still differ from tasklist afterwards, Save did not store them, so the box stays
         // open and navigation stops.
         if (buttonNum == 2) {
            omApplet.msgbox.visible=true;
            saveAnyway=true;
            if (EditCheck())
            {
               Save();
               saveAnyway=false;
               if (!equalsTaskLists(tasklist, TaskListFromGUI()))
                  return;
               omApplet.msgbox.visible=false;
               if(pAction == 7){
                  omApplet.showPanel(omApplet.getCancelledPanelName(),true);
               }
               else
               if (pAction == 6) {
                  // After a save the selection panel is told the saved name and owner so it can
                  // select that job.
                  if (TaskSaved == true) {
                     TaskListSelection taskListSelection = (TaskListSelection)omApplet.getPanel("TaskListSelection");
                     if(taskListSelection != null){
                        taskListSelection.initialName = tasklist.Name;
                        taskListSelection.initialOwner = tasklist.Owner;
                     }
                  }
                  omApplet.showPanel("TaskListSelection", true);
		         }else
               if(pAction == 4){
                  omApplet.showPanel("TaskListDetail", false);
                  omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS+buttonStatus());
               }
            }
            return;
         }
      }
      else if (messageType == 1) {
         if (buttonNum == 1) {
            omApplet.msgbox.visible=false;
	         if(pAction == 7){
		           omApplet.showPanel(omApplet.getCancelledPanelName(),true);
	         }
	         else
	         if (pAction == 6) {
		         omApplet.showPanel("TaskListSelection", false);
	         } else
	         if (pAction == 4) {
               omApplet.showPanel("TaskListDetail", false);
               omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS+buttonStatus());
	         }else
            if (pAction == 11) {
               doAdminDemote(false);
               omApplet.showPanel("TaskListDetail", false);
               omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS+buttonStatus());
            }
            return;
         }

         if (buttonNum == 2) {
            // If the dialog was called by the Demoted admin option, 
            //close the msgbox and don't save
            omApplet.msgbox.visible=true;
            if (pAction == 11)
            {
               omApplet.msgbox.visible=false;
               doAdminDemote(true);
               omApplet.showPanel("TaskListDetail", false);
               omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS+buttonStatus());

               return;
            }
            // For the navigation codes, button 2 saves and then resumes the same navigation as in
            // the type 2 branch, stopping if the save did not take.
            if (EditCheck())
            {
               Save();
               if (!equalsTaskLists(tasklist, TaskListFromGUI()))
                  return;
               omApplet.msgbox.visible=false;
               if(pAction == 7){
                   omApplet.showPanel(omApplet.getCancelledPanelName(),true);
               }
               else
               if (pAction == 6) {
                  if (TaskSaved == true) {
                     TaskListSelection taskListSelection = (TaskListSelection)omApplet.getPanel("TaskListSelection");
                     if(taskListSelection != null){
                        taskListSelection.initialName = tasklist.Name;
                        taskListSelection.initialOwner = tasklist.Owner;
                     }
                  }
                  omApplet.showPanel("TaskListSelection", true);
		         }else
               if(pAction == 4){
                  omApplet.showPanel("TaskListDetail", false);
                  omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS+buttonStatus());
               }
            }
            return;
         }
      }
   }

   // Handles the reply from the logon dialog for a remote build machine.
   public void IDMessageBox(int pAction, int buttonNum,
                            String machineName, String userID, String password)
   {
      if (buttonNum == 3)  {
         omApplet.msgbox.visible=false;
         omApplet.showPanel("TaskListDetail", false);
         return;
      }
      // Button 4 submits the logon; both fields must be non-empty, otherwise the same box is
      // raised again. The pair is stored on the applet for this machine and ExecuteZosBuild runs
      // again, now finding it through getMachineLogon.
      if (buttonNum == 4)  {
	      if ((userID == null || userID.compareTo("") == 0) || (password == null || password.compareTo("") == 0))
	      {
	         omApplet.msgbox.visible=true;
	         omApplet.getMessageBox().createIdMsgBox(this, "Logon Information Required", "Please enter both the User ID and Password for the Remote Build Server, "+machineName+".", 10, 3, machineName);
 	         return;
	      }
	      omApplet.addMachineLogon(machineName,userID,password);
         omApplet.msgbox.visible=false;
	      omApplet.showPanel("TaskListDetail", false);
	      ExecuteZosBuild();
	   }
   }

   public void CustomMessageBox(int pAction, String label, int type)
   {
   }

   /**
    * Writes the job only if TaskListFromGUI differs from tasklist. ADD and COPY init actions add
    * it; otherwise an unchanged name and public flag save in place, and a change to either renames
    * it, passing the original public flag and name. On success tasklist becomes a deep copy of
    * what was written, so a later comparison with the fields is equal; on failure an error box is
    * raised and tasklist stays as it was.
    */
   void Save() {
      if (!canWrite && !isOwner)
         return;
      Action = SAVE;
      omApplet.setStatus("Saving...");
      omApplet.setCursor(new Cursor(Cursor.WAIT_CURSOR));

      TaskList localtask = TaskListFromGUI();
      // Determine whether or not there was a data change, first
      if (!equalsTaskLists(tasklist, localtask))
      {
         // do a save, update, or delete, depending on
         // whether the name or public/private have changed
         try {
            if ((omApplet.getInitAction().compareToIgnoreCase("COPY") == 0) || (omApplet.getInitAction().compareToIgnoreCase("ADD") == 0)) {
               omServerInterface.add(localtask);
            }
            else {
               String origName = tasklist.getName();
               String newName = localtask.getName();
               String origOwner = tasklist.getPublicBuild();
               String newOwner = localtask.getPublicBuild();
               if (origName.compareTo(newName) == 0 && origOwner.compareTo(newOwner) == 0) {
                  omServerInterface.save(localtask);
               }
               else
               if (origName.compareTo(newName) == 0 && origOwner.compareTo(newOwner) == 0) {
                  if (origOwner.compareTo("y") == 0 && newOwner.compareTo("n") == 0) {
                     omServerInterface.delete(tasklist);
                     omServerInterface.save(localtask);
                  }
               }
               else {
                  omServerInterface.rename(origOwner, origName, localtask);
               }
            }
         } catch (Exception e) {
            omApplet.setStatus(e.getMessage());
            omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            omApplet.getMessageBox().createMsgBox(this, "Communication Error", "A communication error has occured while attempting to contact the " +
                                                   omServerInterface.getLicensedProduct() +" Knowledge Base server."+e.getMessage(),
                                                   6,4,2);
            e.printStackTrace();
            return;
         }
      }

      // Also reached when nothing changed, so saving without edits still clears canUndo and marks
      // the job saved.
      TaskSaved = true;
      canUndo=false;
      newOwner = "";
      // Enable/disable visual aspects if appropriate
		omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());

      omApplet.setStatus("Save Complete");
      omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      tasklist = localtask.deepCopy();

   }

   /**
    * Reloads the fields from a fresh copy of tasklist; TaskListToGUI also rebuilds machinetasks,
    * so command edits on every machine are discarded, not only on the one shown.
    */
   void Undo() {
      if (!canWrite && !isOwner)
	  return;
      TaskListToGUI();
      newOwner = "";
      canUndo=false;
      // Enable/disable visual aspects if appropriate
      omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());

   }

	/**
	 * With unsaved changes and write rights, asks whether to save first. A menu click is held with
	 * cancelShowPanel until the answer comes (Action MENU). Without changes it navigates only when
	 * called for back (Action BACK).
	 */
	void Back() {
      // The comparison covers name, owner, public flag and each machine's command, so an edit on
      // any machine leads to the save prompt.
      TaskList localtask = TaskListFromGUI();
      if (!equalsTaskLists(tasklist,localtask) && (canWrite || isOwner))
      {
         if (omApplet.isMenuClicked()) {
            Action = MENU;
            omApplet.cancelShowPanel();
            omApplet.getMessageBox().createMsgBox(this, "Save Build", "Would you like to save the build information?", 7);
         }
         else {
            Action = BACK;
            omApplet.getMessageBox().createMsgBox(this, "Save Build", "Would you like to save the build information?", 6);
         }
      }
      else
      {
         if (Action == BACK) {//do not do back when doing options or opening help file
            if (TaskSaved == true) {
               TaskListSelection taskListSelection = (TaskListSelection)omApplet.getPanel("TaskListSelection");
               if(taskListSelection != null){
                  taskListSelection.initialName = localtask.Name;
                  taskListSelection.initialOwner = localtask.Owner;
                  taskListSelection.PublicBuild = localtask.PublicBuild;
               }
            }
            omApplet.showPanel("TaskListSelection", TaskSaved);
         }
      }
	}

   /**
    * Names, owners, public flags and machine names compare ignoring case, commands exactly. Both
    * Tasks arrays are sorted in place with taskCmp before the pairwise walk, so their order does
    * not matter, and the callers' arrays are left reordered. Example: [B:make, A:ant] against
    * [A:ant, B:make] both sort to A then B and compare equal. A null TaskList on either side gives
    * false.
    */
   boolean equalsTaskLists(TaskList pTask1, TaskList pTask2)
   {
      // perform comparisons
      if (pTask1 == null || pTask2 == null)
         return false;
      if (!pTask1.Name.equalsIgnoreCase(pTask2.Name))
         return false;
      if (!pTask1.Owner.equalsIgnoreCase(pTask2.Owner))
         return false;
      if (!pTask1.PublicBuild.equalsIgnoreCase(pTask2.PublicBuild))
         return false;
      if ((pTask1.Tasks == null) || (pTask2.Tasks == null))
      {
         if (pTask1.Tasks == null && pTask2.Tasks == null)
            return true;
         else
            return false;
      }
      if (pTask1.Tasks.length != pTask2.Tasks.length)
         return false;

      // need to sort arrays in order to effectively compare
      Arrays.sort(pTask1.Tasks, taskCmp);
      Arrays.sort(pTask2.Tasks, taskCmp);

      for (int i = 0; i < pTask1.Tasks.length; i++) {
         if ((pTask1.Tasks[i] == null) || (pTask2.Tasks[i] == null))
            return false;
         if (!pTask1.Tasks[i].Machine.equalsIgnoreCase(pTask2.Tasks[i].Machine))
            return false;
         if (pTask1.Tasks[i].Command.compareTo(pTask2.Tasks[i].Command) != 0)
            return false;
      }
      return true;
   }

   /**
    * Orders tasks by the concatenation of machine and command, char by char, with a shorter prefix
    * first. Example: machine A with command make gives Amake and with make2 gives Amake2; the
    * first five chars match, so the result is 5 minus 6, and Amake sorts first.
    */
   public static final Comparator taskCmp = new Comparator() {
      public int compare(Object o1, Object o2) {
         Task task1 = (Task)o1;
         Task task2 = (Task)o2;
         String str1 = task1.Machine + task1.Command;
         String str2 = task2.Machine + task2.Command;
         int len1 = str1.length();
         int len2 = str2.length();
         int n = Math.min(len1, len2);
         int i = 0;
         char v1[] = str1.toCharArray();
         char v2[] = str2.toCharArray();
         while (i < n) {
            if (v1[i] != v2[i]) {
               return v1[i] - v2[i];
            }
            i++;
         }
         return len1 - len2;
       }
   };

   /**
    * Validates the fields before a save: a non-blank name, no restricted character, and, when the
    * name or public flag changed and saveAnyway is not set, a name not already in use. Each
    * failure raises a box and returns false, and callers save only on true.
    */
   boolean EditCheck() {
      TaskList localtask = TaskListFromGUI();

      if (localtask.Name.trim().length() == 0) {
         omApplet.getMessageBox().createMsgBox(this, "Empty Field Warning", "The Build Job Name field is empty.",
                                                6, 4, 2);
         return false;
      }
      String restrictedChar = CheckRestrictedChar(localtask.Name.trim());
      if(restrictedChar.compareTo("") != 0)
      {
         omApplet.getMessageBox().createMsgBox(this, "Character Restriction", restrictedChar +" is a resticted character and cannot be included in a Build Job name.",6, 4, 2);
         return false;
      }

      // A new name, or the same name with a changed public flag, means the job is stored under a
      // different name or visibility than the one loaded, so it must not collide with another job.
      if ((tasklist.Name.compareToIgnoreCase(localtask.Name) != 0 ||
          (tasklist.Name.compareToIgnoreCase(localtask.Name) == 0 &&
           tasklist.PublicBuild.compareToIgnoreCase(localtask.PublicBuild) != 0)) && !saveAnyway) {

         TaskListSelection taskListSelection = (TaskListSelection)omApplet.getPanel("TaskListSelection");

         // check to see that the new name does not match an existing task.

         // If the job is public, also check all public build jobs, including
         // those that the user cannot see.
         boolean newValPublic = localtask.PublicBuild.equalsIgnoreCase("y");
         // CheckUniqueName checks the jobs known to the selection panel; for a public job
         // getTaskList is also asked under public, and any result marks a duplicate. A SOAP error
         // there is only printed, leaving the first answer in place.
         boolean isUnique = taskListSelection.CheckUniqueName(localtask.Name, localtask.Owner, newValPublic);
         if (isUnique && newValPublic)
         {
		     try
		     {
                if (tlm == null)
                {
			       tlm = new TaskListManager();
			       tlm.setAddress(omApplet.getKBAddress());
                }
                TaskList tl = tlm.getTaskList("public", localtask.Name);
                if (tl != null)
		            isUnique = false;
		     }
		     catch (com.idoox.soap.SOAPStubException e)
		     {
                System.err.println(e.getMessage());
		     }
	      }
         if (!isUnique)
         {
            // During back or menu navigation the box carries that action, so MessageBox can resume
            // the same navigation after the reply; a SAVE uses action 4 and stays on this panel.
            if (Action == BACK || Action == MENU) {
               omApplet.getMessageBox().createMsgBox(this,"Duplicate Name Warning", "A Build Job named " + localtask.Name + " already exists. Would you like to save over the existing Build Job?",
                                                         Action, 1, 2);
            }
            else
            if (Action == SAVE) {
               omApplet.getMessageBox().createMsgBox(this,"Duplicate Name Warning","A Build Job named " + localtask.Name + " already exists. Would you like to save over the existing Build Job?",
                                                          4, 2, 2);
            }
            return false;
         }
      }
      return true;
   }

   /**
    * Saves first, then resolves the target machine, builds the script and starts it. Remote
    * machines must pass the server count and license checks; Zos machines are handed to
    * ExecuteZosBuild, and the rest get bldmake arguments appended and run through a runnable on
    * the applet's thread manager.
    */
   void Execute() {

      Action = SAVE;
      if (!EditCheck()) return;
      Save();
      if (omApplet.msgbox.visible) return;//Save failed

      // get a date string
      Date now = new Date();
      // Underscores replace colons in the time; the same string goes into the -ld argument and the
      // log URL, which ties the run to its log.
      SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH_mm_ss");
      String datestr = formatter.format(now);
      String BuildMachine = (String)BuildMachinesCB.getSelectedItem();
      if (BuildMachine.compareTo("My Computer") != 0)
      {
         // The count leaves out My Computer, which RetrieveData adds first to the combo.
         if (!omServerInterface.validateBuildServerCount(BuildMachinesCB.getItemCount() - 1))
         {
            omApplet.getMessageBox().createMsgBox(this,"Invalid Build Server", "The number of defined Build Servers exceeds the number of available Build Server licenses.  Please see your "+omServerInterface.getLicensedProduct()+" Administrator.",6, 4, 2);
            return;
         }
         if (!omServerInterface.isLicensedBuildServer(BuildMachine))
         {
            omApplet.getMessageBox().createMsgBox(this, "Invalid Build Server", BuildMachine+" is not a licensed Build Server.  Please see your " + omServerInterface.getLicensedProduct() + " Administrator.",6, 4, 2);
            return;
         }
      }

      omApplet.setStatus("Executing Build Task");
      System.out.println("Executing Build Task on "+ BuildMachine+"...");
      String LogTitle = tasklist.getName() + "(" + tasklist.getOwner() + ")";
      BuildMachine bmachine = null;

      // look up the selected build machine
      if (BuildMachine.compareTo("My Computer") != 0) {
         // A fresh machine list is fetched; if several share the name the last match wins, and no
         // match leaves bmachine null for the check below.
         try
         {
		      BuildMachinesManager bmm = new BuildMachinesManager();
		      bmm.setAddress(omApplet.getKBAddress());
            BuildMachine[] bmArray = bmm.getBuildMachines();
            for (int i=0; i < bmArray.length; i++) {
               if (bmArray[i].getName().compareTo(BuildMachine) == 0)
                  bmachine = bmArray[i];
            }


         } catch (Exception e) {
            System.err.println(e.getMessage());
            omApplet.getMessageBox().createMsgBox(this, "Communication Error", "A communication error has occured while attempting to contact the " +
                                                   omServerInterface.getLicensedProduct() +" Knowledge Base server."+e.getMessage(),
                                                   6,4,2);
            e.printStackTrace();
            return;
         }
        }
        else {
           // The local machine is not registered on the server, so its BuildMachine is built here
           // with the OS type taken from os.name.
           bmachine = new BuildMachine();
           bmachine.setName("My Computer");
           if (System.getProperty("os.name").toLowerCase().indexOf("windows") >= 0)
              bmachine.setOSType("Windows");
           else
              bmachine.setOSType("UNIX");
        }

      if (bmachine == null) {
         omApplet.getMessageBox().createMsgBox(this, "Configuration Error", "The specified build machine has not been registered.",
                                               6,4,2);
         return;
      }

      // If the target buildmachine is Zos, we are going to execute a non-customizable build process
      if (bmachine.getOSType().compareToIgnoreCase("Zos") == 0) {
         ExecuteZosBuild();
		 return;
      }

      String user = this.omApplet.getUser();
      String isPub = "false";
      // Example: job Nightly run by user u on My Computer gives -oh -lj "Nightly" -lo "u" -ld with
      // the timestamp and -lm "My Computer", with -lp added for a public job.
      String bldmakeArgs = " -oh -lj \"" + tasklist.getName() + "\" -lo \"" + user +
                           "\" -ld \"" + datestr + "\" -lm \"" + BuildMachine + "\"";
      if (tasklist.getPublicBuild().compareToIgnoreCase("y") == 0){//Public build
         isPub = "true";
         bldmakeArgs += " -lp ";
      }
      // The log servlet URL is built beside the page in HTMLServer by dropping everything after
      // its last slash; every parameter goes through replaceRestrictedURLChar.
      String theURL = omApplet.HTMLServer;
      int x = theURL.lastIndexOf('/');
      if (x >= 0)
         theURL = theURL.substring(0, x);
      String logURL = theURL + "/elvilix/OMDisplayLog?" +
                             "BuildJobName=" +
                             omApplet.replaceRestrictedURLChar(tasklist.getName()) + "&Machine=" +
                             omApplet.replaceRestrictedURLChar(BuildMachine) + "&DateTime=" +
                             omApplet.replaceRestrictedURLChar(datestr) + "&UserName=" +
                             omApplet.replaceRestrictedURLChar(user) + "&PublicBuildJob=" +
                             isPub;

      // Open the build log in a new window
      System.out.println("Opening "+ logURL);
      omApplet.openURL(logURL, "_blank", false);

      String tmp_script = "";
      System.out.println("Constructing script");
      tmp_script = constructTaskScript(BuildCommandsMLE.getText(),bmachine,true);
      String sb = "";
      // Each line gets a trailing space, which lets a bare bldmake or om line match the prefix
      // test; matching lines get bldmakeArgs appended. Example: bldmake all becomes bldmake all
      // followed by the -oh arguments. StringTokenizer skips empty tokens, so blank lines are
      // dropped.
      StringTokenizer aST = new StringTokenizer(tmp_script, "\n");
      while (aST.hasMoreTokens()) {
         String elem = aST.nextToken();
         String append = elem + " ";
         if (append.startsWith("bldmake ") ||
             append.startsWith("om ")) {
            sb += append + bldmakeArgs + "\n";
         } else {
            sb += append + "\n";
         }
      }
      String script_text = sb;

      // Local scripts use the integration ScriptExecutionManager, remote ones the generated SOAP
      // manager addressed at the machine's URL. Either way the runnable is queued on the thread
      // manager, so Execute returns before the script ends and the status only reports that it was
      // started.
      if (BuildMachine.compareTo("My Computer") == 0) {
         System.out.println("Running locally...");
         ScriptExecutionManager sem = new ScriptExecutionManager();
         sem.setScript(script_text);
         ScriptRunnable lScriptRunnable = new ScriptRunnable(this,omApplet, sem);
         lScriptRunnable.setScriptExecutionManager(sem);
         omApplet.getThreadManager().AddRunnable(lScriptRunnable);
      } else {
         System.out.println("Running on remote machine " + BuildMachine +"...");
         com.elvilix.generated.ScriptExecutionManager sem = null;
         try
         {
            sem = new com.elvilix.generated.ScriptExecutionManager();
	        sem.setAddress(bmachine.getURLString());
	        sem.setScriptText(script_text);
            // Go ahead and run the script on a separate thread
            RemoteScriptRunnable lScriptRunnable = new RemoteScriptRunnable(this,omApplet, sem);
            lScriptRunnable.setScriptExecutionManager(sem);
            omApplet.getThreadManager().AddRunnable(lScriptRunnable);
         } catch (com.idoox.soap.SOAPStubException e)
         {
            System.err.println("SOAP error running remote script\n");
            System.err.println(e.getMessage());
            omApplet.getMessageBox().createMsgBox(this, "Communication Error", "A communication error has occured while attempting to contact the " +
                                                   omServerInterface.getLicensedProduct() +" Knowledge Base server."+e.getMessage(),
                                                   6,4,2);
            e.printStackTrace();
         }
      }
      omApplet.setStatus("Task Executed");
   }

   // This method will FTP a jcl file to the zOS server to perform a build based on
   // the build commands in the TaskList
   void ExecuteZosBuild() {

      String BuildMachine = (String)BuildMachinesCB.getSelectedItem();
      if (BuildMachine == null || BuildMachine.compareTo("") == 0) 
        omApplet.getMessageBox().createMsgBox(this, "Build Job Error", "Please make sure a valid Build Machine is selected before attempting to Execute a Build Job.",6,4,2);

      // check to see if the current machine has a logon id and password already specified
      // if so, don't display the new dialog but use the logon/password found
      String userID,password;
      // A logon already stored on the applet for this machine is reused; without one the logon box
      // is raised and the method returns, to be called again from IDMessageBox with the entered
      // values.
      Task logon = omApplet.getMachineLogon(BuildMachine);
      if(logon == null){//create message box and ask for user and password
            omApplet.getMessageBox().createIdMsgBox(this, "Logon Information Required", "Please enter your User ID and Password for the " + BuildMachine + " Remote Build Server.", 10, 3, BuildMachine);
         return;
      }
      else {
        userID=logon.getUserID();
        password=logon.getPassword();
      }

	  try {

		   BuildMachine bmachine = null;

	      BuildMachinesManager bmm = new BuildMachinesManager();
	      bmm.setAddress(omApplet.getKBAddress());

         BuildMachine[] bmArray = bmm.getBuildMachines();
         for (int i=0; i < bmArray.length; i++) {
            if (bmArray[i].getName().compareTo(BuildMachine) == 0)
               bmachine = bmArray[i];
         }

         if (bmachine == null) {
            omApplet.getMessageBox().createMsgBox(this, "Configuration Error", "The specified build machine has not been registered.",
                                               6,4,2);
            return;
         }

         // get time for log header and prepare bldmake args
         Date now = new Date();
         SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH_mm_ss");
         String datestr = formatter.format(now);
         String user = omApplet.getUser();
         String isPub = "false";
         // One option a line, as each line becomes an 80-column record.
         String bldmakeArgs = " -oh \n" +
                              " -lj \"" + tasklist.getName() + "\"\n" +
                              " -lo \"" + user +"\"\n" +
                              " -ld \"" + datestr + "\"\n" +
                              " -lm \"" + BuildMachine + "\"\n";
         if (tasklist.getPublicBuild().compareToIgnoreCase("y") == 0){//Public build
            isPub = "true";
            bldmakeArgs += " -lp ";
         }

                // Now invoke the logdisplay servlet -- this should create/display the log
         String theURL = omApplet.HTMLServer;
         int x = theURL.lastIndexOf('/');
         if (x >= 0)
            theURL = theURL.substring(0, x);
         String logURL = theURL + "/elvilix/OMDisplayLog?" +
                         "BuildJobName=" +
                         omApplet.replaceRestrictedURLChar(tasklist.getName()) + "&Machine=" +
                         omApplet.replaceRestrictedURLChar(BuildMachine) + "&DateTime=" +
                         omApplet.replaceRestrictedURLChar(datestr) + "&UserName=" +
                         omApplet.replaceRestrictedURLChar(user) + "&PublicBuildJob=" +
                         isPub;

         // Open the build log in a new window
	 	 System.out.println("Opening "+ logURL);
         omApplet.openURL(logURL, "_blank", false);
         String tmp_script = "";
         System.out.println("Constructing script");
         tmp_script = constructTaskScript(BuildCommandsMLE.getText(),bmachine,false);


         // Insert the bldmake args after each of the first two JCL header blocks
         String sb = "";
         StringTokenizer aST = new StringTokenizer(tmp_script, "\n");
         String elem;
         int jclsize=0;
         int numhdrs=0;
         while (aST.hasMoreTokens()) {
            elem= aST.nextToken();
            // A header block is a run of lines starting with a dash; at the first line after such
            // a block, bldmakeArgs is inserted and then that line is kept. Only two blocks are
            // handled this way. Example: -a, -b, x gives -a, -b, the arguments, a blank line, x.
            if (elem.startsWith("-") && numhdrs <2)
            {
               sb= sb+elem+"\n";
               boolean first=false;
               while(!first && aST.hasMoreTokens())
               {
                  elem= aST.nextToken();
                  if(elem.startsWith("-"))
                  {
                     sb= sb+elem+"\n";
                  }
                  else
                  {
                     sb=sb+bldmakeArgs+"\n";
                     sb= sb+elem+"\n";
                     numhdrs++;
                     first = true;
                  }
               }
            }
            else
               sb= sb+elem+"\n";
         }

         String script_text = sb+"/*EOF\n";

         byte[] bJCL=script_text.getBytes();
         OMFtp ftp = new OMFtp(omApplet);
         byte[] bresult = ftp.ftpToZOS(BuildMachine, bJCL, userID, password);
         // NUL bytes in the FTP reply are turned into spaces before the reply becomes a string for
         // the log.
         for (int i=0; i < bresult.length; i++)
            if (bresult[i]==0)
               bresult[i]=' ';
         String result= new String(bresult);
         String BuildJobName = tasklist.getName();
         String DateTime = datestr;
         String UserName = user;
         Boolean PublicBuildJob=new Boolean(isPub);

		 // A reply containing JCL ERROR past its first character selects the error pair of log
		 // entries; otherwise the success pair is written.
		 int jclErrorIndex = result.indexOf("JCL ERROR");

         // The reply is escaped with replaceRestrictedChars before it becomes a log message.
         String newResult=replaceRestrictedChars(result);
         // Log the submission result directly to the KB
         LogEvent[] log = new LogEvent[1];
         LogManager lm = new LogManager();
         lm.setAddress(omApplet.getKBAddress());
         // Two logs are sent for this run: one holding a short summary event, and one whose event
         // carries the escaped FTP reply as its message. Error entries use event types 5 and 9,
         // success entries 4 and 8.
         if (jclErrorIndex > 0)
         {
            Log Log = new Log();
            Log.setBuildJobName(BuildJobName);
            Log.setMachine(BuildMachine);
            Log.setDateTime(DateTime);
            Log.setOwner(UserName);
            Log.setPublicBuildJob(PublicBuildJob);
            LogEvent aLogEvent= new LogEvent();
            aLogEvent.setDateTime(DateTime);
            aLogEvent.setDetailGroup("JCL");
            aLogEvent.setShortMsg("Job submitted with errors.");
            aLogEvent.setEvent("Error");
            aLogEvent.setSource("JCL");
            aLogEvent.setEventType(5);
            log[0]=aLogEvent;
            Log.setLogEvents(log);
            lm.setLog(Log);

            // Log the Job Log to the KB.
            Log jobLog = new Log();
            jobLog.setBuildJobName(BuildJobName);
            jobLog.setMachine(BuildMachine);
            jobLog.setDateTime(DateTime);
            jobLog.setOwner(UserName);
            jobLog.setPublicBuildJob(PublicBuildJob);

            // Add Entry log
            LogEvent[] jobLogEvents = new LogEvent[1];
            LogEvent newLog = new LogEvent();
            newLog.setDateTime(DateTime);
            newLog.setDetailGroup("JCL");
            newLog.setShortMsg("Job submitted with errors.");
            newLog.setMessage(newResult);
            newLog.setEvent("Error");
            newLog.setSource("JCL");
            newLog.setEventType(9);
            jobLogEvents[0] = newLog;
            jobLog.setLogEvents(jobLogEvents);
            lm.setLog(jobLog);
         }
         else
         {
            Log Log = new Log();
            Log.setBuildJobName(BuildJobName);
            Log.setMachine(BuildMachine);
            Log.setDateTime(DateTime);
            Log.setOwner(UserName);
            Log.setPublicBuildJob(PublicBuildJob);
            LogEvent aLogEvent= new LogEvent();
            aLogEvent.setDateTime(DateTime);
            aLogEvent.setDetailGroup("JCL");
            aLogEvent.setShortMsg("Job submitted successfully.");
            aLogEvent.setEvent("Success");
            aLogEvent.setSource("JCL");
            aLogEvent.setEventType(4);
            log[0]=aLogEvent;
            Log.setLogEvents(log);
            lm.setLog(Log);

            // Log the Job Log to the KB.
            Log jobLog = new Log();
            jobLog.setBuildJobName(BuildJobName);
            jobLog.setMachine(BuildMachine);
            jobLog.setDateTime(DateTime);
            jobLog.setOwner(UserName);
            jobLog.setPublicBuildJob(PublicBuildJob);

            // Add Entry log
            LogEvent[] jobLogEvents = new LogEvent[1];
            LogEvent newLog = new LogEvent();
            newLog.setDateTime(DateTime);
            newLog.setDetailGroup("JCL");
            newLog.setShortMsg("Job submitted succesfully.");
            newLog.setMessage(newResult);
            newLog.setEvent("Success");
            newLog.setSource("JCL");
            newLog.setEventType(8);
            jobLogEvents[0] = newLog;
            jobLog.setLogEvents(jobLogEvents);
            lm.setLog(jobLog);
         }

	  }
	  catch (Exception e)
	  {
         // Reply code 530, the FTP not-logged-in reply, drops the stored logon for this machine so
         // the next run asks again; any other failure shows the exception message.
         if (e instanceof FTPException) {
            if (((FTPException)e).getReplyCode()== 530)	{
               omApplet.removeMachineLogon(BuildMachine);
               omApplet.getMessageBox().createMsgBox(this, "Build Job Error", "An error has occured while attempting to submit the build job to "+BuildMachine+".  The supplied User ID and Password failed to logon correctly.",6, 4, 2);
            }
            else
               omApplet.getMessageBox().createMsgBox(this, "Build Job Error", "An error has occured while attempting to submit the build job to "+BuildMachine+".  "+e.getMessage(),6, 4, 2);
         }
         else
            omApplet.getMessageBox().createMsgBox(this, "Build Job Error", "An error has occured while attempting to submit the build job to "+BuildMachine+".  "+e.getMessage(),6, 4, 2);
	  }

   }

   /**
    * Escapes characters as numeric entities. & is handled first, so the & of entities added later
    * is not escaped again. Carriage returns are removed. Newlines are handled last and become |,
    * so that | is not escaped again. Example: a<b becomes a&#60;b. Null gives null.
    */
   public String replaceRestrictedChars(String source)
   {
	   String result;
	   int newLen, removeLen;

	   if(source == null)
		   return(null);

	   result = new String(source);
	   String[] badChars = {"&","\r","#","+","{","}","|","^","~","[","]","<",">",
                        "\"","`","=","!","$","(",")","@","\n"};
	   String[] replaceWith = {"&amp;", "","&#35;","&#43;","&#123;","&#125;","&#124;",
                           "&#94;","&#126;","&#91;","&#93;","&#60;","&#62;",
                           "&#34;","&#96;","&#61;","&#33;","&#36;","&#40;",
			               "&#41;","&#64;","|"};
    int offset;

	   for(int i=0; i<badChars.length; i++)
	   {
		   removeLen = 1;
		   offset = 0;
		   // offset is set past the inserted text, so replacement text is never scanned again.
		   // Example: for & in a&b, third becomes a&amp; and the search resumes at index 6, after
		   // the entity.
		   while((offset=result.indexOf(badChars[i],offset))>=0)
		   {
			   String temp=result;
			   newLen=temp.length();
			   String first=temp.substring(0,offset);
			   String second= temp.substring(offset+removeLen);
			   String third= first+replaceWith[i];
			   // The search resumes just after the inserted text.
			   offset=offset+1;
			   if(offset > newLen)
				   return(third);
               result= third + second;
               offset=third.length();
		   }
	   }
	   return(result);
   }

   // This method checks a string to see if it contains any restricted characters.
   public String CheckRestrictedChar(String text)
   {
      String restrictedString="";
      if(text.indexOf(":") >= 0)
      {
         restrictedString = ":";
         return(restrictedString);
      }
      if(text.indexOf("?") >= 0)
      {
         restrictedString = "?";
         return(restrictedString);
      }
      if(text.indexOf("\"") >= 0)
      {
         restrictedString = "\"";
         return(restrictedString);
      }
      if(text.indexOf("<") >= 0)
      {
         restrictedString = "<";
         return(restrictedString);
      }
      if(text.indexOf(">") >= 0)
      {
         restrictedString = ">";
         return(restrictedString);
      }
      if(text.indexOf("|") >= 0)
      {
         restrictedString = "|";
         return(restrictedString);
      }
      if(text.indexOf("&") >= 0)
      {
         restrictedString = "&";
         return(restrictedString);
      }
      if(text.indexOf("+") >= 0)
      {
         restrictedString = "+";
         return(restrictedString);
      }
      if(text.indexOf("^") >= 0)
      {
         restrictedString = "^";
         return(restrictedString);
      }
      if(text.indexOf("=") >= 0)
      {
         restrictedString = "=";
         return(restrictedString);
      }
      if(text.indexOf("%") >= 0)
      {
         restrictedString = "%";
         return(restrictedString);
      }
      if(text.indexOf("'") >= 0)
      {
         restrictedString = "'";
         return(restrictedString);
      }
      if(text.indexOf("\"") >= 0)
      {
         restrictedString = "\"";
         return(restrictedString);
      }

      return("");
   }

   // This method prefixes the build commands with a change to the build
   // directory (local machine) or the remote build flag (remote machine)
   public String constructTaskScript(String TaskText,BuildMachine bmachine, boolean doCD) {
      // Returns null when the text is null or blank or when no machine is given.
      if (TaskText == null || bmachine == null || TaskText.trim().compareTo("") == 0) return null;

      String bmName=bmachine.getName();
      String newText = new String();
      if (bmName.compareTo("My Computer") == 0) {
         String remarkedSrc = null;
         // Change to the build directory if requested.

         String BuildDir = omApplet.getButtonPanel().getBuildDir().trim();
         // The cd is written only when doCD is set, as Execute does; ExecuteZosBuild passes false.
         // Windows uses cd /d so the drive changes along with the folder.
         if (BuildDir != null && doCD) {
            if (System.getProperty("os.name").toLowerCase().indexOf("windows") >= 0) {
               newText += "REM Switching to build directory " + BuildDir + "\n";
               newText += "cd /d " + BuildDir + "\n";
               newText += "\n";
             }
             else {
               newText += "# Switching to build directory " + BuildDir + "\n";
               newText += "cd " + BuildDir + "\n";
               newText += "\n";
             }
          }
      } else {
         // Remote machines get ELVILIX_REMOTE=YES: set for Windows types, and an assignment plus
         // export for others.
         if (bmachine.getOSType().toLowerCase().indexOf("win")>=0){
             newText+="set "+ELVILIX_REMOTE+"=YES\n\n";
           }
         else{
           newText+=ELVILIX_REMOTE+"=YES\n export "+ELVILIX_REMOTE+"\n\n";
          }
      }
      newText=newText+TaskText;
      return newText;
   }


   /**
    * Loads the fields from a deep copy of tasklist, so edits in machinetasks never reach tasklist
    * before Save. CodeUpdate is held for the whole load so listeners and the poll do not count
    * these writes as edits, and TaskSaved is reset for the freshly loaded job.
    */
   void TaskListToGUI() {
      CodeUpdate = true;
      TaskSaved = false;
      TaskList localtask = tasklist.deepCopy();
      Task[] localtasks = localtask.getTasks();
      machinetasks.clear();
	  BuildCommandsMLE.setText("");
      if (localtasks != null) {
         for (int i=0; i<localtasks.length; i++) {
            machinetasks.put(new String(localtasks[i].getMachine()),localtasks[i]);
         }
      }

      BuildTaskNameEF.setText(localtask.Name);

	  // An owner of public or a public flag of y both count as public.
	  if (localtask.getOwner().equalsIgnoreCase("public") || localtask.getPublicBuild().equalsIgnoreCase("y") )
		  PublicRBT.getModel().setSelected(true);
	  else
		  PrivateRBT.getModel().setSelected(true);

      int machCount = BuildMachinesCB.getItemCount();
	  // If there is more than one machine in the list we want to display
      // the first machine that has a non-empty Build Command
      if(machCount > 1) {
         boolean found = false;
         int i = 0;
         // Iterate through machine list until a non-empty build command is found
         while((found == false) && (i < machCount)) {
            String curMach = (String)BuildMachinesCB.getItemAt(i);
            Task machTask = (Task)machinetasks.get(curMach);
            // Look for non-empty task for this machine
            if((machTask != null) && (machTask.getCommand() != null) &&
               (machTask.getCommand().compareTo("") != 0)) {
               // If this is the case, select this machine in the combo box
               // and display its task
               found = true;
               BuildMachinesCB.setSelectedIndex(i);
               BuildCommandsMLE.setText(unreplaceRestrictedChars(machTask.getCommand()));
            }
            i++; // Increment counter
         }
      }
      else {
         BuildMachinesCB.setSelectedIndex(0);
         // Only read the selection if one exists
         if (BuildMachinesCB.getSelectedIndex() >= 0) {
            String mach = (String)BuildMachinesCB.getSelectedItem();
            Task mTask = (Task)machinetasks.get(mach);
            if (mTask != null) {
               BuildCommandsMLE.setText(unreplaceRestrictedChars(mTask.getCommand()));
            }
         }
      }
      CodeUpdate = false;
   }

   /**
    * Builds a new TaskList from the fields and the tasks in machinetasks; the Task objects are the
    * same ones held in machinetasks. Owner is newOwner if set, else the loaded owner, else the
    * current user. With machinetasks empty, a My Computer task with a one-space command is added
    * first, so the job always has at least one task.
    */
   TaskList TaskListFromGUI() {
      TaskList localtask = new TaskList();
      if (machinetasks.size()==0) {//1st time into Add build job, add "My computer" first
         Task aTask= new Task();
         aTask.setMachine("My Computer");
         aTask.setCommand(" ");
         machinetasks.put(aTask.getMachine(), aTask);
      }
      Task[] localtasks = new Task[machinetasks.size()];

      localtask.setName(BuildTaskNameEF.getText().trim());
      if (newOwner != null && newOwner.compareTo("") != 0) {
         localtask.setOwner(newOwner);
      }
      else
      if (tasklist.Owner != null && tasklist.Owner.compareTo("") != 0)
         localtask.setOwner(tasklist.getOwner());
      else
         localtask.setOwner(omApplet.getUser());

      if (PublicRBT.getModel().isSelected())
         localtask.setPublicBuild("y");
      else
         localtask.setPublicBuild("n");

      int i=0;
      Enumeration e = machinetasks.elements();
      while (e.hasMoreElements()) {
         localtasks[i] = (Task)e.nextElement(); 
         i++;
      }
      localtask.setTasks(localtasks);
      return localtask;
   }

   /**
    * Turns three-character percent codes back into characters, one code at a time in the order
    * listed, searching from the start of the string each time. Example: a%20b%2B becomes a b+, and
    * %12 becomes a newline.
    */
   public String unreplaceRestrictedChars(String source)
   {
	    String result;
      int tempLen;

      if(source == null)
         return(null);

      result = new String(source);
      String[] badChars = {"%2B","%7B","%7D","%A6","%5E","%7E","%5B","%5D","%3C","%3E","%20","%22",
                           "%23","%60","%26","%3D","%21","%24","%28","%29","%40","%2E","%12"};
      String[] replaceWith = {"+","{","}","\u00a6","^","~","[","]","<",">"," ","\"","#","`","&",
                              "=","!","$","(",")","@",".","\n"};
      for(int i=0; i<badChars.length; i++)
      {
         int offset=0;
         while((offset=result.indexOf(badChars[i]))>=0)
         {
            String temp=result;
            tempLen=temp.length();
            String first=temp.substring(0,offset);
            String second= temp.substring(offset+3);
            String third= first+replaceWith[i];
            offset=offset+3;
            if(offset > tempLen)
            {
               return(third);
            }
            result= third + second;
         }
      }
      return(result);
   }

   /**
    * pSet true makes the job private, takes the current user as newOwner and sets canUndo so
    * saving is offered; false selects Public again. CodeUpdate keeps these selection changes from
    * being handled as user edits.
    */
   public void doAdminDemote(boolean pSet)
   {
      CodeUpdate = true;
      if (pSet){
         PublicRBT.setSelected(false);
         PrivateRBT.setSelected(true);
         this.Action=DEMOTE;
         newOwner=omApplet.getUser();
         canUndo=true;
      }else{
         PublicRBT.setSelected(true);
         PrivateRBT.setSelected(false);
      }
      CodeUpdate = false;
   }

   /**
    * Must be called before panelStart loads the job, since TaskListToGUI copies tasklist. It sets
    * the rights, clears undo, save and new-owner state, and sets isOwner by an exact,
    * case-sensitive match of the owner with the current user.
    */
   public void setTaskList(TaskList pTask, boolean pCanWrite, boolean pExecute)
   {
      tasklist=pTask;
      canWrite=pCanWrite;
      canExecute=pExecute;
      canUndo=false;
      TaskSaved = false;
      isOwner = tasklist.Owner.compareTo(omApplet.getUser())==0;
      newOwner ="";
   }

   /**
    * Runs on the event thread, queued by panelStart. CodeUpdate stays set while the combo is refilled,
    * so selection events are not taken as edits.
    */
   void RetrieveData()
   {
      omApplet.setCursor(new Cursor(Cursor.WAIT_CURSOR));
      omApplet.setStatus("Reading data...");
      this.CodeUpdate = true;
      try {
         BuildMachinesCB.setEnabled(false);
         BuildMachinesCB.removeAllItems();

         BuildMachinesCB.addItem(new String("My Computer"));
         // If the corresponding license option is setup, Get the list of Build Machines
         if (omServerInterface.isLicensedFeature(6))
         {
            BuildMachine[] bmArray = bmm.getBuildMachines();
            if (bmArray != null) {
               // sort
               Arrays.sort(bmArray, omApplet.objectCmp);
               int length=bmArray.length;
               // The sorted array is walked from its end, so the machines follow My Computer in
               // the reverse of objectCmp order.
               for (int i=length-1; i>= 0; i--) {
                  BuildMachine bmachine = bmArray[i];
                  String bmName=new String(bmachine.Name);
				   if (omServerInterface.isLicensedBuildServer(bmName))
                  {
                     BuildMachinesCB.addItem(bmName);
                  }
               }
            }
         }
         BuildMachinesCB.setEnabled(true);
         BuildMachinesCB.setSelectedIndex(0);
         TaskListToGUI();
      }catch(Exception e) {
         System.err.println(e.getMessage());
         omApplet.getMessageBox().createMsgBox(this, "Communication Error", "A communication error has occured while attempting to contact the " +
                                                   omServerInterface.getLicensedProduct() +" Knowledge Base server."+e.getMessage(),
                                                   6,4,2);
         e.printStackTrace();
      }
      // Execute is enabled even after an error, and buttonStatus then turns it off again for an
      // empty command or missing rights.
      this.ExecuteBT.setEnabled(true);
		omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
      this.CodeUpdate = false;
      omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      omApplet.setStatus("Ready");
      omApplet.repaint();
   }

   // Method to check expired messages
   void CheckExpirationMsg(int pLevel, String pFeature, int pMsgBoxID)
   {
      String panelName = omApplet.getCurrentPanelLabel();
      String LicenseLevel = new Integer(pLevel).toString();
      String ExpMsgKey = LicenseLevel + panelName + pFeature;
      if(!omApplet.ExpirationMessages.contains(ExpMsgKey))
      {
         ServerInterfaceMessage sim = omServerInterface.getExpirationMsg( pFeature,pMsgBoxID);
         if(sim.getCode() != 99)
         {
            omApplet.getMessageBox().createMsgBox(this, sim.getTitle() , sim.getMessage(), 6,4,2);
            omApplet.ExpirationMessages.add(ExpMsgKey);
         }
      }
   }

   /**
    * Runs every 500 ms on the poll thread, not the event thread, and copies the command area into
    * the selected machine's Task. The first real change sets canUndo and refreshes the buttons. A
    * machine with no entry gets a Task only once its text is non-blank. Example: typing make for
    * such a machine stores a Task with that machine and command make.
    */
   public void CheckCommandChange()
   {
      if (CodeUpdate == true)
         return;
      Machine = (String)BuildMachinesCB.getSelectedItem();
      if (Machine == null)
          return;
      String command = BuildCommandsMLE.getText().trim();
      // Tabs are turned into spaces for the blank test below.
      if (command.indexOf("\t") > 0)
         command = command.replace('\t', ' ').trim();
      Task localTask= (Task)machinetasks.get(Machine);
      if (localTask==null)//just added a machine
      {
          if (command.trim().compareTo("") == 0)
         {
            return;
         }
         if (canUndo == false) {
            canUndo=true;
            omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
         }
         Task localTaskNew = new Task();
         localTaskNew.Machine = Machine;
         localTaskNew.Command = BuildCommandsMLE.getText().trim();
         machinetasks.put(Machine,localTaskNew);
      } else {
         if (localTask.Command.compareTo(BuildCommandsMLE.getText().trim()) != 0) {
            if (canUndo == false) {
               canUndo=true;
               omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
            }
            localTask.Command = BuildCommandsMLE.getText().trim();
            machinetasks.put(localTask.Machine,localTask);
        }
      }
   }

   //ItemState
   class SymItem implements java.awt.event.ItemListener
   {
      /**
       * All item events are ignored while CodeUpdate is set; a combo change shows that machine's
       * command, and selecting Private may raise the admin demote warning.
       */
      public void itemStateChanged(java.awt.event.ItemEvent event)
      {
         if(CodeUpdate) return;
         Object object = event.getSource();
         if (object == BuildMachinesCB)
            BuildMachinesCB_itemStateChanged(event);
         else if (object == PrivateRBT && !CodeUpdate)
            PrivateRBT_itemStateChanged(event);
      }
   }

   /**
    * Shows the newly selected machine's stored command, decoded with unreplaceRestrictedChars, or
    * clears the area when no task is stored. Refreshing the buttons afterwards lets buttonStatus
    * judge Execute for this machine.
    */
   void BuildMachinesCB_itemStateChanged(java.awt.event.ItemEvent event)
   {
      if (!BuildMachinesCB.isEnabled())
         return;
      Machine = (String)BuildMachinesCB.getSelectedItem();
      if (Machine == null) return;
      Task localTask= (Task)machinetasks.get(Machine);
      if (localTask==null)
         BuildCommandsMLE.setText("");
      else{
         BuildCommandsMLE.setText(unreplaceRestrictedChars(localTask.getCommand()));
      }
		omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
   }

   /**
    * Only when Private becomes selected with no box showing, on a public job owned by someone
    * else, and the user is an administrator, is the demote warning raised with action 11;
    * MessageBox then calls doAdminDemote with the answer. Other users get no prompt here.
    */
   void PrivateRBT_itemStateChanged(java.awt.event.ItemEvent event)
   {
      if(event.getStateChange()==ItemEvent.SELECTED && !omApplet.msgbox.isVisible())
      {
         if ((tasklist.getPublicBuild().compareTo("y") == 0) &&(tasklist.getOwner().compareTo(omApplet.getUser()) != 0) )
         {
            //demoting someone else's job, it may not be viewable
            if (omApplet.isUserAnAdmin())
            {
               omApplet.getMessageBox().createMsgBox(this, "Build Job Demote Warning", "Although you do not own the Public Job, "+BuildTaskNameEF.getText().trim()+", you can demote it to a Private Build Job because you are an Administrator. Are you sure you want to demote the Build Job and become the new owner?", 11,2,1);
               return;
            }
         }
      }
   }

   // DocumentState
   protected class SymDoc implements DocumentListener 
   {
      public void insertUpdate(DocumentEvent event)
      {
         Document object = event.getDocument();
         if (object.equals(BuildTaskNameEF.getDocument()))
            BuildTaskNameEF_changedUpdate(event);
         if (object.equals(BuildCommandsMLE.getDocument()))
            BuildCommandsMLE_changedUpdate(event);
      }
      public void removeUpdate(DocumentEvent event)
      {
         Document object = event.getDocument();
         if (object.equals(BuildTaskNameEF.getDocument()))
            BuildTaskNameEF_changedUpdate(event);
         if (object.equals(BuildCommandsMLE.getDocument()))
            BuildCommandsMLE_changedUpdate(event);
      }
      public void changedUpdate(DocumentEvent event)
      {
         Document object = event.getDocument();
         if (object.equals(BuildTaskNameEF.getDocument()))
            BuildTaskNameEF_changedUpdate(event);
         if (object.equals(BuildCommandsMLE.getDocument()))
            BuildCommandsMLE_changedUpdate(event);
      }
   }

   void BuildCommandsMLE_changedUpdate(DocumentEvent event)
   {
   }
   //Method defined in DocumentListener Class
   void BuildTaskNameEF_changedUpdate(DocumentEvent event)
   {
      // Any name edit not made by code marks the job changed, which turns on save and undo.
      if (CodeUpdate)
         return;
      canUndo=true;
      omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
   }

   //Focus
   static class SymFocus extends java.awt.event.FocusAdapter
   {
      SymFocus(TaskListDetail aTarget)
      {
         outer = aTarget;
      }
      public void focusGained(java.awt.event.FocusEvent event)
       {
         if (event.isTemporary())
            return;
         if (outer.BuildTaskNameEF.hasFocus())
            outer.BuildTaskNameEF.setBorder(OMGUITheme.SOFT_BEVEL_BORDER);
         if (outer.BuildCommandsMLE.hasFocus() || outer.JScrollPane1.hasFocus() )
            outer.JScrollPane1.setViewportBorder(OMGUITheme.SOFT_BEVEL_BORDER);
         if (outer.BuildMachinesBT.hasFocus())
            outer.BuildMachinesCB.setBorder(OMGUITheme.SOFT_BEVEL_BORDER);
         if (outer.PrivateRBT.hasFocus())
            outer.PrivateRBT.setBorder(OMGUITheme.SOFT_BEVEL_BORDER);
         if (outer.PublicRBT.hasFocus())
            outer.PublicRBT.setBorder(OMGUITheme.SOFT_BEVEL_BORDER);
         outer.repaint();
       }
       public void focusLost(java.awt.event.FocusEvent event)
       {
          if (!outer.BuildTaskNameEF.hasFocus())
            outer.BuildTaskNameEF.setBorder(OMGUITheme.LINE_BORDER);
          if (!(outer.BuildCommandsMLE.hasFocus() || outer.JScrollPane1.hasFocus()) )
          {
            outer.JScrollPane1.setViewportBorder(OMGUITheme.LINE_BORDER);
            outer.JScrollPane1.setBorder(OMGUITheme.EMPTY_BORDER);
            outer.BuildCommandsMLE.setBorder(outer.omApplet.omTheme.EMPTY_BORDER);
          }
          if (!outer.BuildMachinesBT.hasFocus() )
            outer.BuildMachinesCB.setBorder(OMGUITheme.LINE_BORDER);
          if (!outer.PrivateRBT.hasFocus() )
            outer.PrivateRBT.setBorder(OMGUITheme.LINE_BORDER);
          if (!outer.PublicRBT.hasFocus() )
            outer.PublicRBT.setBorder(OMGUITheme.LINE_BORDER);
          outer.repaint();
       }
      TaskListDetail outer;
   }

   //KeyState
   static class SymKey extends java.awt.event.KeyAdapter
   {
      SymKey(TaskListDetail aTarget)
      {
         outer = aTarget;
      }
      public void keyPressed(java.awt.event.KeyEvent event)
      {
         Object object = event.getSource();
         if (object == outer.BuildCommandsMLE)
            outer.BuildCommandsMLE_keyPressed(event);
      }
      TaskListDetail outer;
   }

   /**
    * Tab in the command area moves focus, back to Public with Shift and on to the combo without
    * it, and the event's key code is changed to space.
    */
   void BuildCommandsMLE_keyPressed(java.awt.event.KeyEvent event)
   {
      if (event.getKeyCode()==java.awt.event.KeyEvent.VK_TAB)
      {
         if (event.isShiftDown())
            PublicRBT.requestFocus();
         else
            BuildMachinesCB.requestFocus();
         event.setKeyCode(java.awt.event.KeyEvent.VK_SPACE);
      }
   }

   //Action

   class SymAction implements java.awt.event.ActionListener
   {
      public void actionPerformed(java.awt.event.ActionEvent event)
      {
         Object object = event.getSource();
         if (object == ExecuteBT)
            ExecuteBT_actionPerformed(event);
         else if (object == BuildMachinesBT)
            BuildMachinesBT_actionPerformed(event);
      }
   }

   void ExecuteBT_actionPerformed(java.awt.event.ActionEvent event)
   {
      Execute();
   }

   /**
    * With only My Computer listed, a click on the arrow explains why no remote machines exist,
    * choosing the message by enterprise mode and license feature 6; with remote machines outside
    * enterprise mode an expiration notice may be shown once. Server interface errors are ignored.
    */
   void BuildMachinesBT_actionPerformed(java.awt.event.ActionEvent event)
   {
      if (!BuildMachinesCB.isEnabled())
         return;
      int numItems = BuildMachinesCB.getItemCount();
		try{
	      if (numItems == 1){
	         if(omServerInterface.isEnterpriseMode()){
	            omApplet.getMessageBox().createMsgBox(this, "Build Machine Information", "You do not currently have any Remote Build Machines defined. A special license file is required to run Remote Build Machines. Please contact your " + omServerInterface.getLicensedProduct() + " Administrator for more information.",6, 4, 2);
	         }
	         else
	         if(omServerInterface.isLicensedFeature(6)){
	            omApplet.getMessageBox().createMsgBox(this, "License Required", "You do not currently have any Remote Build Machines defined. A special Remote Build Server Demo license is required for you to evaluate this feature.",6, 4, 2);
	         }
	         else{
	              omApplet.getMessageBox().createMsgBox(this, "Upgrade to " + omServerInterface.getLicensedProduct() + " Enterprise", "Remote Build Servers are only available in " + omServerInterface.getLicensedProduct() + " Enterprise. Please contact your " + omServerInterface.getLicensorCompany()+" sales representative to purchase an updgrade.",6, 4, 2);
	         }
	      }else
	      if (numItems > 1) {
	         if(!omServerInterface.isEnterpriseMode()) {
	            CheckExpirationMsg(2,"", 6);
	         }
	      }
	}catch(ServerInterfaceException e){
	}
	}

   /**
    * Runs a local script through the integration ScriptExecutionManager when the thread manager
    * calls myRun; success is set once runScript returns.
    */
   static class ScriptRunnable extends OMAbstractRunnable
   {
      ScriptExecutionManager sem = null;
      OMApplet omApplet = null;
      public ScriptRunnable(TaskListDetail pParent, OMApplet pApplet, ScriptExecutionManager pSem)
      {
         super(pSem);
         sem = pSem;
         omApplet = pApplet;
      }
      public void setScriptExecutionManager(ScriptExecutionManager pSem)
      {
         sem = pSem;
      }
      public void myRun(){
   	      sem.runScript();
          success = true;
      }
      public void cleanUp(){
         // Not used
      }
   }

   /**
    * Runs the remote script text over SOAP; a SOAP error clears success and raises a communication
    * error box on the parent panel.
    */
   static class RemoteScriptRunnable extends OMAbstractRunnable
   {
      com.elvilix.generated.ScriptExecutionManager sem = null;
      OMApplet omApplet = null;
      TaskListDetail parent;
      public RemoteScriptRunnable(TaskListDetail pParent, OMApplet pApplet, com.elvilix.generated.ScriptExecutionManager pSem)
      {
         super(pSem);
         parent = pParent;
         omApplet = pApplet;
         sem = pSem;
      }
      public void setScriptExecutionManager(com.elvilix.generated.ScriptExecutionManager pSem)
      {
         sem = pSem;
      }
      public void myRun(){
         try
         {
   	        sem.runScriptText();
            success = true;
         }
         catch (SOAPStubException e){
             success = false;
             omApplet.getMessageBox().createMsgBox(parent,
                          "Communication Error", "A communication error has occured while"+
                          " attempting to contact the " +
                          parent.omServerInterface.getLicensedProduct() +
                          " Knowledge Base server."+e.getMessage(),
                          6,4,2);
             e.printStackTrace();
         }
      }
      public void cleanUp(){
         // Not used
      }
   }

   /**
    * A click on either radio button marks the job changed unless CodeUpdate is set.
    */
   class RadioListener implements ActionListener
   {
      public void actionPerformed(ActionEvent event)
      {
         if (PublicRBT.isSelected() && !CodeUpdate)
         {
            canUndo=true;
            omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
         }
         else if (PrivateRBT.isSelected() && !CodeUpdate)
         {
            canUndo=true;
            omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS + buttonStatus());
         }
      }
   }

   /**
    * Machine names shown for the job; after RetrieveData, item 0 is My Computer.
    */
   JComboBox BuildMachinesCB = new JComboBox();

   JTextField BuildTaskNameEF = new JTextField();

	JLabel ScreenTitle = new JLabel();

	JLabel JLabel2 = new JLabel();

	JLabel JLabel1 = new JLabel();

	JLabel JLabel3 = new JLabel();

	JPanel JPanel1 = new JPanel();

	JRadioButton PrivateRBT = new JRadioButton();

	JRadioButton PublicRBT = new JRadioButton();

   JScrollPane JScrollPane1 = new JScrollPane();

	/**
	 * Shows the command for the machine selected in BuildMachinesCB only; the commands of the
	 * other machines are kept in machinetasks.
	 */
	JTextArea BuildCommandsMLE = new JTextArea();

	JButton ExecuteBT = new JButton();

}
