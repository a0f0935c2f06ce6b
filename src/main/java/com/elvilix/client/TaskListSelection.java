/*
 * Shows the signed-in user's build jobs in a tree with two folders, Public Builds and My Builds.
 * It works out which list buttons and whether the Execute button the current selection allows, and
 * runs add, copy, edit, delete and execute on the selected job. RetrieveData fills the tree from
 * the TaskListManager service, and RetrieveBuildJob fetches one job's full TaskList whenever an
 * action needs it. Execute turns each task into a script with log arguments added and queues local
 * and remote runs on the applet's thread manager. Tasks on zOS machines go to ExecuteZosBuilds,
 * which needs a stored logon per machine and submits the job over FTP. Deleting and logon
 * prompting take two steps: a message box opens, the answer comes back through MessageBox or
 * IDMessageBox, and the fields logsToDelete, deleteLogs, zosTasks and executingTaskList carry the
 * state between the calls.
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

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The panel registers itself with the applet under the name TaskListSelection. It is also the
 * tree's external process and the callback target for the message boxes it opens.
 */
public class TaskListSelection extends OMAbstractPanel implements OMTreeProcessInterface, OMDialogInterface
{
    /**
     * Level-1 and level-2 nodes whose text is one of these three strings are placeholders, not
     * jobs. isMessage matches them by exact string so that isBuildJob and isOwner can skip them.
     */
    final static String ADD_MSG = "-- Add Build --";
    final static String NO_BUILD_JOBS = "-- No Build Jobs Defined--";
    final static String NO_READ_ACCESS = "-- No Read Access --";
    /**
     * These labels are both the folder node text and the middle segment of node paths such as
     * root|Public Builds|Nightly, so changing one changes every path built from it.
     */
    final static String PUBLIC_LABEL = "Public Builds";
    final static String MY_LABEL = "My Builds";

    /**
     * buttonStatus starts from the empty string and appends these codes, so each code carries its
     * own leading comma. An admin on a job gets ,add,edit,copy,delete, and the key handler looks
     * for ,delete with indexOf.
     */
    final static String ENABLED_BUTTONS	= "";
    final static String DISABLED_BUTTONS	= "";
    final static String ENABLE_ADD		= ",add";
    final static String ENABLE_DELETE	= ",delete";
    final static String ENABLE_EDIT		= ",edit";
    final static String ENABLE_COPY       = ",copy";

    final static String TEMPLATE_DIR      = "_Template";
    final static String LOG_FRAME_TEMPLATE= "LogFrame_Template.html";
    final static String SUMMARY_TEMPLATE  = "Summary_Template.html";
    final static String STATUS_TEMPLATE   = "Status_Template.html";
    final static String ERR_STATUS_TEMPLATE= "ErrStatus_Template.html";
    final static String TOC_TEMPLATE      = "ToC_Template.html";
    final static String BLANK_HTML        = "blank.html";
    final static String TEMPLATE_HOLDER	  = "// REPLACE CALL";

    OMApplet 		omApplet;
    DefaultTreeModel 	dtModel;
    DefaultMutableTreeNode root;
    /**
     * Both service clients are created on first use, pointed at the applet's knowledge base
     * address and then kept. Delete, hasLogs, RetrieveData and RetrieveBuildJob each create them
     * when they are still null.
     */
    TaskListManager tlm;
    LogManager		lm;
    /**
     * Holds the button id of the last panelAction call.
     */
    int				Action = -1;
    /**
     * When RetrieveData finds initialName non-empty, it opens the folder chosen by PublicBuild
     * ("y" means Public Builds) and selects that job. It then clears all three fields so that
     * later reloads do not select it again.
     */
    public String 	initialName = "";
    public String 	initialOwner = "";
    public String	PublicBuild = "";
    /**
     * Filled by hasLogs with the logs whose job name matches the selection. Delete removes those
     * logs only when deleteLogs is true.
     */
    public Vector   logsToDelete;
    /**
     * Execute fills zosTasks and executingTaskList for the current run. ExecuteZosBuilds reads
     * both later, possibly after one or more logon prompts, so they must not change in between.
     */
    public Vector   zosTasks;
    public TaskList executingTaskList;
    public boolean  deleteLogs = false;
    /**
     * True while RetrieveBuildJob is waiting on the server.
     */
    public boolean  loadingData = false;

    /**
     * Depths as given by DefaultMutableTreeNode.getLevel, with the root at 0. Level 1 holds the
     * Add Build entry and the two folders; level 2 holds jobs and placeholders.
     */
    final static int OWNER_LEVEL	= 1;
    final static int BJ_LEVEL		= 2;
    
    /**
     * Name of the environment variable that constructTaskScript sets to YES at the top of scripts
     * for any machine other than My Computer.
     */
    final static String ELVILIX_REMOTE = "ELVILIX_REMOTE";

    public TaskListSelection(OMApplet omApplet)
    {
        // The null layout set below means every child is placed only by the absolute setBounds
        // calls that follow.
        omApplet.addPanel(this, "TaskListSelection");

        setVisible(false);
        setOpaque(MakeOpaque);
        setLayout(null);

        getInsets();

        setSize(450,400);

        add(JScrollPane1);
        JScrollPane1.setBounds(174,35,254,318);
        OMTree1.setOpaque(false);
        JScrollPane1.getViewport().add(OMTree1);
        OMTree1.setBounds(0,0,251,310);
        ExecuteBT.setText("Execute");
        ExecuteBT.setActionCommand("Execute");
        ExecuteBT.setHorizontalAlignment(SwingConstants.LEFT);
        add(ExecuteBT);
        ExecuteBT.setBounds(311,354,120,30);
        JLabel1.setText("Build Jobs");
        add(JLabel1);
        JLabel1.setBounds(213,14,200,14);

        // initialize creates the tree model and root node, so the listeners are attached only
        // after it has run.
        initialize(omApplet);
        // Each adapter forwards to a method of this panel, and only when the event source is the
        // tree or the Execute button.
        SymMouse aSymMouse = new SymMouse(this);
        OMTree1.addMouseListener(aSymMouse);
        SymAction aSymAction = new SymAction();
        ExecuteBT.addActionListener(aSymAction);
        SymTreeSelection lSymTreeSelection = new SymTreeSelection();
        OMTree1.addTreeSelectionListener(lSymTreeSelection);

        // add a key listener
        SymKey aSymKey = new SymKey(this);
        // Lets the Delete and Enter keys do what the delete button and a double click do.
        OMTree1.addKeyListener(aSymKey);
    }

    /**
     * Field initializers run before the constructor body, so these components already exist when
     * the constructor lays them out.
     */
    JLabel JLabel1 = new javax.swing.JLabel();
    JScrollPane JScrollPane1 = new javax.swing.JScrollPane();
    OMTree OMTree1 = new OMTree();

    JButton ExecuteBT = new javax.swing.JButton();

    /**
	 * initialization
    */
    void initialize(OMApplet omApplet)
    {
        this.omApplet = omApplet;

        // The icon comes from the applet's resource manager, so this needs the applet passed in.
        ExecuteBT.setIcon(omApplet.getResourceManager().getImage("image.execute"));

        ExecuteBT.setText("Execute");

        // MakeOpaque, from the base panel, chooses between no border and a themed border. The
        // scroll pane itself stays transparent either way, and only the viewport follows the flag.
        if (!MakeOpaque)
            JScrollPane1.setBorder(null);
        else
            JScrollPane1.setBorder(new OMScrollPaneBorder(JScrollPane1, OMGUITheme.BORDER_COLOR));

        JScrollPane1.setOpaque(false);
        JScrollPane1.getViewport().setOpaque(MakeOpaque);
        JScrollPane1.getViewport().setBackground(JScrollPane1.getBackground());
        JScrollPane1.getVerticalScrollBar().setOpaque(false);
        JScrollPane1.getHorizontalScrollBar().setOpaque(false);

        ExecuteBT.setOpaque(false);
        OMTree1.setOpaque(false);

        // The root's user object is the string root, which is the first segment of every path
        // given to OMTree1.addNode and getNode.
        root = new DefaultMutableTreeNode("root");
        dtModel = new DefaultTreeModel(root);
        OMTree1.setModel(dtModel); // associated the tree w/ the model.
    }

    public void panelEnable(boolean flag)
    {
        // Only the tree is switched. RetrieveBuildJob turns it off during a fetch so that the
        // selection cannot change underneath it.
        OMTree1.setEnabled(flag);
    }

    /**
	* Invoked by OMApplet when the panel is loaded.
	*/
    public void panelStart()
    {
        // The buttons are refreshed every time the panel is shown, but the tree is fetched again
        // only when the base panel's reload flag is set.
        omApplet.getButtonPanel().setListEnabled(""+buttonStatus());

        if (reload == false)
            return;

        Runnable getData = new Runnable()
        {
            public void run()
            {
                RetrieveData();
            }
        };
        // invokeLater defers the fetch until after panelStart returns and runs it on the Swing
        // event thread, where the tree and status changes are made.
        SwingUtilities.invokeLater(getData);
    }

    /**
    * Invoked by OMApplet when the panel is unloaded.
    */
    public void panelStop()
    {
    }

    /**
	* Determine which panel buttons to enable (add, copy, edit, delete).
    */
    public String buttonStatus()
    {
        // Execute starts disabled and is switched on only on the paths that allow running the job.
        // Every call therefore both returns the codes and resets the button as a side effect.
        ExecuteBT.setEnabled(false);
        String buttonCode = new String(DISABLED_BUTTONS);

        DefaultMutableTreeNode lastNode;
        // With nothing selected the result is the empty string, which grants no list action.
        lastNode = (DefaultMutableTreeNode) OMTree1.getLastSelectedPathComponent();
        if (lastNode != null)
        {
            String nodeStr = (String) lastNode.getUserObject();

            // Admins get every action on any job. Other users get add, copy and edit on any job,
            // while delete and execute depend on ownership and on the public security labels.
            if (omApplet.isUserAnAdmin())
            {
                //Top most level, -- Add Build --
                if (lastNode.getLevel() == OWNER_LEVEL)
                {
                    if (nodeStr.compareTo(ADD_MSG) == 0)
                    {
                        buttonCode = buttonCode + ENABLE_ADD;
                    }
                }
                else if (lastNode.getLevel() == BJ_LEVEL)
                {
                    // Placeholder nodes at level 2 fail isBuildJob, so they enable nothing.
                    if (isBuildJob(lastNode))
                    {
                        buttonCode = buttonCode + ENABLE_ADD + ENABLE_EDIT +ENABLE_COPY +ENABLE_DELETE;
                        ExecuteBT.setEnabled( true);
                    }
                }
            }
            else
            {
                //Level 1, -- Add Build --
                if (lastNode.getLevel() == OWNER_LEVEL )
                {
                    if (nodeStr.compareTo(ADD_MSG) == 0)
                    {
                        buttonCode = buttonCode + ENABLE_ADD;
                    }
                }
                else if (lastNode.getLevel() == BJ_LEVEL)
                {
                    DefaultMutableTreeNode owner = (DefaultMutableTreeNode)lastNode.getParent();
                    if (isBuildJob(lastNode))
                    {
                        buttonCode = buttonCode + ENABLE_ADD + ENABLE_COPY + ENABLE_EDIT;

                        // Jobs under My Builds get delete and Execute without a security check.
                        if (isPublic(owner))
                        {
                            // For a public job the owner is known only from the server copy, so
                            // this fetches the job on every status refresh. If the fetch returns
                            // null, the add, copy and edit codes are still returned.
                            TaskList tgBuildJob = RetrieveBuildJob(lastNode);
                            if ( tgBuildJob == null )
                                return buttonCode;
                            if (tgBuildJob.getOwner().compareTo(omApplet.getUser()) == 0)
                            {
                                buttonCode = buttonCode + ENABLE_DELETE;
                                ExecuteBT.setEnabled( true);
                            }
                            else
                            {
                                // Security labels have the form public|jobname. For a job named
                                // Nightly, the delete and execute checks ask about public|Nightly
                                // with level 2.
                                String secLabel = "public" + "|" + nodeStr;

                                if ( omApplet.omServerInterface.getDeleteSecurity( 2, secLabel ) )
                                    buttonCode = buttonCode + ENABLE_DELETE;

                                if ( omApplet.omServerInterface.getExecuteSecurity( 2, secLabel) )
                                {
                                    ExecuteBT.setEnabled( true);
                                }
                            }
                        }
                        else
                        {
                            buttonCode = buttonCode + ENABLE_DELETE;
                            ExecuteBT.setEnabled( true);
                        }
                    }
                }
            }
        }
        else
        {
            return buttonCode;
        }

        return buttonCode;
    }

    /**
    * Receive notification that a main panel button has been pushed.
    */
    public void panelAction(int buttonID)
    {
        // The id is stored before dispatch. Ids other than the four handled here do nothing.
        Action = buttonID;

        switch (buttonID)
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
        default: break;
        }
    }

    public void MessageBox(int action, int button, int type)
    {
        // Every answer first refreshes the list buttons, because the box may follow a change to
        // the tree.
        omApplet.getButtonPanel().setListEnabled(""+buttonStatus());

        // Button 3 closes the box and shows this panel again, whatever the action or type.
        if (button == 3)
        {
            omApplet.msgbox.visible = false;
            omApplet.showPanel("TaskListSelection", false);
        }
        else if ( type == 2)
        {
            // Action 8 answered with button 2 reloads the user's security settings from the server
            // and then shows the panel with true as the second argument. A failure opens an error
            // box and returns without showing the panel.
            if ( action == 8 && button == 2)
            {
                omApplet.msgbox.visible = false;
                try
                {
                    omApplet.omServerInterface.getUserSecurity(omApplet.getUser());
                }
                catch (Exception e)
                {
                    omApplet.getMessageBox().createMsgBox(this,	"Communication Error",
                            "A communication error has occured while attempting to contact the " +
                            omServerInterface.getLicensedProduct() + " Knowledge Base server." + e.getMessage() ,
                            6, 4, 2);
                    e.printStackTrace();
                    return;
                }
                omApplet.showPanel("TaskListSelection", true);
                return;
            }
            else if (action == 3)
            {
                // Type 2 answers to action 3: button 1 or 3 closes the box, and button 2 deletes.
                // This path leaves deleteLogs as it is, and DeleteMsg resets it to false before
                // asking.
                if ( button == 3 || button == 1)
                {
                    omApplet.msgbox.visible = false;
                    omApplet.showPanel("TaskListSelection", false);
                    return;
                }
                else if ( button == 2)
                {
                    omApplet.msgbox.visible = false;
                    Delete();
                    omApplet.showPanel("TaskListSelection", false);
                    return;
                }
            }
        }
        else if (type == 1)
        {
            // Type 1 answers to action 3 choose how to delete. Button 1 deletes the job only;
            // button 2 also removes its logs. The flag is set before Delete reads it.
            if (action == 3)
            {
                if ( button == 3)
                {
                    omApplet.msgbox.visible = false;
                    omApplet.showPanel("TaskListSelection", false);
                    return;
                }
                else if ( button == 1 )
                {
                    omApplet.msgbox.visible = false;
                    deleteLogs = false;
                    Delete();
                    omApplet.showPanel("TaskListSelection", false);
                    return;
                }
                else if ( button == 2)
                {
                    omApplet.msgbox.visible = false;
                    deleteLogs = true;
                    Delete();
                    omApplet.showPanel("TaskListSelection", false);
                    return;
                }
            }
        }
    }

    public void IDMessageBox(int action, int button, String machineName, String userID, String password)
    {
        // Button 3 cancels the logon prompt; button 4 submits it.
        if (button == 3)
        {
            omApplet.msgbox.visible = false;
            omApplet.showPanel("TaskListSelection", false);
        }
        else  if (button == 4)
        {
            // An empty or missing user ID or password opens the same prompt again instead of
            // storing a partial logon.
            if (  userID == null || userID.compareTo("") == 0 ||
                    password == null || password.compareTo("") == 0)
            {
                omApplet.msgbox.visible = true;
                omApplet.getMessageBox().createIdMsgBox(this,	"Logon Information Required",
                                                        "Please enter both the User ID and Password for the Remote Build Server, " + machineName + ".",
                                                        10, 3, machineName);
                return;
            }
            // Once the logon is stored, ExecuteZosBuilds starts again from the beginning. It
            // checks every machine again, so a second machine without a logon brings up another
            // prompt.
            omApplet.addMachineLogon(machineName, userID, password);
            omApplet.msgbox.visible = false;
            omApplet.showPanel("TaskListSelection", false);
            ExecuteZosBuilds() ;
            return;
        }
    }
    public void CustomMessageBox(int action, String label,int type)
    { }

    /**
    * Add a new TaskList to the database.
    */
    public void Add()
    {
        // A blank private job owned by the current user with no tasks. The two true arguments give
        // the detail panel write and execute rights on it.
        TaskList tl = new TaskList();
        tl.Name = "";
        tl.Owner = omApplet.getUser();
        tl.PublicBuild = "n";
        tl.Tasks = new Task[0];

        TaskListDetail tDetail = (TaskListDetail)omApplet.getPanel("TaskListDetail");

        // initAction is set to ADD, COPY or EDIT before the detail panel opens.
        omApplet.initAction = "ADD";
        tDetail.setTaskList(tl, true, true);
        omApplet.showPanel("TaskListDetail");
    }

    /**
     * Copy the indicated Build Job
     */
    void Copy()
    {
        DefaultMutableTreeNode srcNode = (DefaultMutableTreeNode) OMTree1.getLastSelectedPathComponent();
        if (srcNode == null)
            return;
        TaskList bj = RetrieveBuildJob(srcNode);
        if ( bj == null)
            return;

        // The deep copy keeps the tasks but gets an empty name, the current user as owner and
        // private status. EditTaskList therefore grants full rights without asking the server.
        TaskList targetTL = bj.deepCopy();
        targetTL.Name = "";
        targetTL.Owner = omApplet.getUser();
        targetTL.PublicBuild = "n";

        omApplet.initAction = "COPY";
        EditTaskList( targetTL);
    }

    /**
     * Edit the indicated Build Job
     */
    void Edit()
    {
        DefaultMutableTreeNode srcNode = (DefaultMutableTreeNode) OMTree1.getLastSelectedPathComponent();
        if (srcNode == null)
            return;

        // Folders and placeholders are ignored. Only a level-2 job node is fetched fresh from the
        // server and opened for editing.
        if ( isBuildJob ( srcNode))
        {
            omApplet.initAction = "EDIT";

            TaskList bj = RetrieveBuildJob(srcNode);
            if ( bj == null)
                return;

            EditTaskList( bj);
        }
    }
    /**
    * Delete the indicated TaskList from the database.
    */
    void Delete()
    {
        // The status and wait cursor are set first, and each return below puts back Ready or a
        // result status and the default cursor.
        omApplet.setStatus("Deleting...");
        omApplet.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        DefaultMutableTreeNode node;

        node = (DefaultMutableTreeNode) OMTree1.getLastSelectedPathComponent();
        if (node == null)
        {
            omApplet.setStatus("Ready");
            omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            return;
        }


        try
        {
            if ( isBuildJob ( node))
            {
                // The server copy supplies PublicBuild and the exact name used both for the log
                // match and for the tree-path key.
                TaskList targetTL = RetrieveBuildJob( node);
                if ( targetTL == null)
                {
                    omApplet.setStatus("Ready");
                    omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    return;
                }

                if (tlm == null)
                {
                    tlm = new TaskListManager( );
                    tlm.setAddress( omApplet.getKBAddress());
                }
                if (lm == null)
                {
                    lm = new LogManager( );
                    lm.setAddress( omApplet.getKBAddress());
                }

                // Logs are removed first, and only when hasLogs found some and deleteLogs is true.
                // Names are compared ignoring case, after the same URL escaping that hasLogs
                // applied.
                if (logsToDelete != null && logsToDelete.size() > 0 && deleteLogs)
                {
                    String buildJobName = omApplet.replaceRestrictedURLChar(targetTL.getName());
                    for (int loop = 0;loop < logsToDelete.size(); loop++)
                    {
                        Log testLog =(Log)logsToDelete.elementAt(loop);
                        boolean same = testLog.getBuildJobName().compareToIgnoreCase(buildJobName) == 0 ? true : false;

                        if (same == true)
                            lm.delLog(testLog.Owner, testLog.PublicBuildJob, testLog.BuildJobName, testLog.Machine, testLog.DateTime);
                    }
                }

                // The node leaves the model before the server call. The key built below has the
                // form root|Public Builds|name or root|My Builds|name and is removed from
                // OMTree1.nodesHT, so CheckUniqueName accepts that name again afterwards.
                dtModel.removeNodeFromParent(node);
                String tmp_path = "";

                if (targetTL.PublicBuild.compareToIgnoreCase("y") == 0)
                {
                    omApplet.omServerInterface.delete( targetTL);
                    tmp_path = "root|Public Builds|" + targetTL.Name;
                }
                else
                {
                    omApplet.omServerInterface.delete( targetTL);
                    tmp_path = "root|My Builds|" + targetTL.Name;
                }

                OMTree1.nodesHT.remove(tmp_path);
            }
        }
        catch (Exception e)
        {
            // Any failure in the try block, including one from deleting logs, ends with an error
            // box, the Ready status and the default cursor.
            System.err.println(e.getMessage());
            omApplet.getMessageBox().createMsgBox(this,	"Communication Error",
                                                  "A communication error has occured while attempting to contact the " +
                                                  omServerInterface.getLicensedProduct() + " Knowledge Base server." + e.getMessage() ,
                                                  6, 4, 2);
            e.printStackTrace();
            omApplet.setStatus("Ready");
            omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            return;
        }
        omApplet.setStatus("Delete Complete");
        omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Ask for confirmation before deleting the selected Build Job.
     */

    void DeleteMsg()
    {
        DefaultMutableTreeNode node;

        node = (DefaultMutableTreeNode) OMTree1.getLastSelectedPathComponent();
        if (node == null)
            return;

        if ( !isBuildJob( node))
            return;

        // Fetching the job confirms it still exists on the server and gives the name used in the
        // warning text.
        TaskList tgBuildJob = RetrieveBuildJob(node);
        if ( tgBuildJob == null )
        {
            return;
        }

        // deleteLogs is reset so that only an explicit choice to remove logs sets it again.
        deleteLogs = false;
        // hasLogs both answers the question and fills logsToDelete for Delete. With logs, the user
        // chooses whether to remove them too; without logs, a plain confirmation is asked.
        boolean detail = hasLogs();
        if (detail)
            omApplet.getMessageBox().createMsgBox(this,	"Delete Warning",
                                                  "The " + tgBuildJob.getName() + " Build Job you wish to delete has associated Build Logs. Do  you wish to delete the Build Logs along with the Build Job?",
                                                  3, 1, 1);
        else
            omApplet.getMessageBox().createMsgBox(this,	"Delete Build Job",
                                                  "Are you sure you want to delete the selected Build Job?",
                                                  3, 2, 2);
    }

    /**
     * Check that no build job with this name exists in the given folder.
     */

    public boolean CheckUniqueName( String btName, String theOwner, boolean bPublic)
    {
        // Uniqueness is checked only against the tree's path table, in the chosen folder. For
        // Nightly with bPublic true, this looks up root|Public Builds|Nightly and returns false if
        // that key exists.
        String tmp_path = "";
        boolean nameExists = false;

        if (bPublic)
            tmp_path = "root|Public Builds|" + btName;
        else
            tmp_path = "root|My Builds|" + btName;

        nameExists = OMTree1.nodesHT.containsKey(tmp_path);

        return !nameExists;
    }

    boolean hasLogs()
    {

        omApplet.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) OMTree1.getLastSelectedPathComponent();
        if (node == null)
            return false;

        if ( !isBuildJob( node))
            return false;


        TaskList tgBuildJob = RetrieveBuildJob(node);

        // logsToDelete is replaced with a new list on each call, so it reflects the job checked
        // last.
        logsToDelete = new Vector();

        try
        {
            if (lm == null)
            {
                lm = new LogManager( );
                lm.setAddress( omApplet.getKBAddress());
            }

            // Job names are compared in their URL-escaped form and case-sensitively against both
            // lists that getLogs returns, for true and for false. Every match from either list is
            // collected.
            String buildJobName = omApplet.replaceRestrictedURLChar(tgBuildJob.getName());
            Log[] logs = null;
            Log[] pubLogs = null;
            logs = lm.getLogs(omApplet.getUser(), new Boolean(true));
            pubLogs = lm.getLogs(omApplet.getUser(), new Boolean(false));

            if (logs != null)
            {
                for (int loop = 0;loop < logs.length;loop ++)
                {
                    boolean same = logs[loop].getBuildJobName().compareTo(buildJobName) == 0 ? true : false;
                    if (same)
                    {
                        logsToDelete.addElement(logs[loop]);
                    }
                }
            }

            if (pubLogs != null)
            {
                for (int loop = 0;loop < pubLogs.length;loop ++)
                {
                    boolean same = pubLogs[loop].getBuildJobName().compareTo(buildJobName) == 0 ? true : false;
                    if (same)
                    {
                        logsToDelete.addElement(pubLogs[loop]);
                    }
                }
            }
        }
        catch (SOAPStubException e)
        {
            // On a communication error the list keeps what was collected before the failure, and
            // the result below is based on that list.
            omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            System.err.println(e.getMessage());
            omApplet.getMessageBox().createMsgBox(this,	"Communication Error",
                        "A communication error has occured while attempting to contact the " +
                        omServerInterface.getLicensedProduct() + " Knowledge Base server." + e.getMessage() ,
                        6, 4, 2);
            e.printStackTrace();
        }

        omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        if (logsToDelete.size() > 0)
            return true;
        else
            return false;
    }

    /**
     * Execute the selected Build Job.
     */
    void Execute()
    {
        DefaultMutableTreeNode node;

        node = (DefaultMutableTreeNode) OMTree1.getLastSelectedPathComponent();

        if (node == null)
            return;

        // One timestamp serves the whole run. Every task's log arguments and log URL use it, in
        // the form yyyy-MM-dd HH_mm_ss, with underscores between the time fields.
        Date sysDate = new Date();
        SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd HH_mm_ss");
        String sysDateStr = dateFmt.format( sysDate);

        // The local machine is named My Computer, the name that tasks use for local runs. Its OS
        // type is Windows when the os.name property contains windows, and UNIX otherwise.
        BuildMachine lb = new BuildMachine();   // This is the local machine
        if (isBuildJob( node))
        {
            // zosTasks is reset for each run, and the fetched job is kept in executingTaskList so
            // that ExecuteZosBuilds can read it later.
            zosTasks = new Vector();
            omApplet.setStatus("Executing Build Job...");

            // Get the Collection of Tasks from this TaskList
            executingTaskList = RetrieveBuildJob(node);
            if (executingTaskList == null)
                return;
            Task[] tasks = executingTaskList.getTasks();

            if (tasks == null)
            {
                System.out.println("No tasks defined for " + executingTaskList.getName());
                return;
            }

            lb.setName( "My Computer");
            if (System.getProperty("os.name").toLowerCase().indexOf("windows") >= 0)
                lb.setOSType( "Windows");
            else
                lb.setOSType( "UNIX");

            // Machines are looked up by name. The local entry is put again after the server list,
            // so a server machine also named My Computer cannot replace it. If the fetch fails,
            // only the local machine is known, and tasks for other machines are skipped below.
            OMHashtable ht = new OMHashtable();
            ht.put(lb.getName(), lb);

            try
            {
                BuildMachinesManager bkMach= new BuildMachinesManager();
                bkMach.setAddress(omApplet.getKBAddress());
                BuildMachine[] bk = bkMach.getBuildMachines();
                for (int j = 0;j < bk.length;j ++)
                {
                    ht.put(bk[j].getName(), bk[j]);
                }

                ht.put(lb.getName(), lb);
            }
            catch (Exception e)
            {
                System.err.println(e.getMessage());
                omApplet.getMessageBox().createMsgBox(this,	"Communication Error",
                    "A communication error has occured while attempting to contact the " +
                    omServerInterface.getLicensedProduct() + " Knowledge Base server." + e.getMessage() ,
                    6, 4, 2);
                e.printStackTrace();
            }

            for (int i = 0; i < tasks.length; i++)
            {
                String targetMachine = "";

                // A task is skipped, not failed, when its machine is unknown or its command is
                // blank.
                targetMachine = tasks[i].getMachine();
                BuildMachine tgMachine = (BuildMachine)ht.get(targetMachine);

                if (tgMachine == null)
                {
                    System.out.println("Build machine " + tasks[i].getMachine() + " not defined.");
                    continue;
                }

                if (tasks[i].getCommand().trim().length() == 0)
                {
                    continue;
                }

                // A remote machine that is not a licensed build server stops the whole run with a
                // message. Tasks before it have already been queued.
                if ( tasks[i].getMachine().compareTo("My Computer") != 0 &&
                     !omServerInterface.isLicensedBuildServer(tasks[i].getMachine()) )
                {
                    omApplet.getMessageBox().createMsgBox(this,	"Invalid Build Server",
                        tasks[i].getMachine() + " is not a licensed Build Server.  Please see your " +
                        omServerInterface.getLicensedProduct() + " Administrator.",
                        6, 4, 2);
                    return;
                }

                // Change the -OH argument to pass the location of the redirectioned resources
                String myUserName = omApplet.getUser();
                // These log arguments are appended to each bldmake or om line. For job Nightly,
                // user user1 and the local machine they read -oh -lj "Nightly" -lo "user1" -ld
                // "<timestamp>" -lm "My Computer", and -lp is added for public jobs.
                String commandLine = " -oh -lj \"" + executingTaskList.getName() +
                      "\" -lo \"" +						myUserName +
                      "\" -ld \"" + 						sysDateStr +
                      "\" -lm \"" +						tgMachine.getName() + "\"";

                // Public build jobs are flagged with -lp.
                String isPublic = "false";

                if  (executingTaskList.getPublicBuild().compareToIgnoreCase("y") == 0)
                {
                    commandLine = commandLine + " -lp ";
                    isPublic = "true";
                }

                // Strip the last path segment from the HTML server address.
                int index;
                // The last path segment is cut from the HTML server address, so
                // server/app/index.html becomes server/app, and OMDisplayLog is reached under
                // /elvilix on it. An address with no slash is used whole.
                String tmpStr = new String(omApplet.HTMLServer);
                index = tmpStr.lastIndexOf('/');
                if (index >= 0)
                    tmpStr = tmpStr.substring(0, index);

                // Each URL parameter is escaped with replaceRestrictedURLChar. The page opens in a
                // new window before the script is queued.
                String openUrl = tmpStr + "/elvilix/OMDisplayLog?" +
                                 "BuildJobName="    + omApplet.replaceRestrictedURLChar(executingTaskList.getName()) +
                                 "&Machine="        + omApplet.replaceRestrictedURLChar(tgMachine.getName()) +
                                 "&DateTime="       + omApplet.replaceRestrictedURLChar(sysDateStr) +
                                 "&UserName="       + omApplet.replaceRestrictedURLChar(myUserName) +
                                 "&PublicBuildJob=" + isPublic;

                System.out.println("Opening " + openUrl);
                omApplet.openURL( openUrl, "_blank", false );

                // Construct the bldmake executable statement in construct task command.
                String script = constructTaskScript(tasks[i], tgMachine, true);
                if (script == null)
                {
                    continue;
                }

                String newScript = "";
                String oldStr = "";
                // Append the log arguments to every bldmake/om command line.
                StringTokenizer st  = new StringTokenizer(script, "\n");                        
                while (st.hasMoreTokens())
                {
                    String strLine = st.nextToken();
                    strLine += " ";	// In case of just 'cd' 
                    if (strLine.startsWith("bldmake ") || strLine.startsWith("om ") )
                    {
                        oldStr += strLine + commandLine + "\n";
                    }
                    else
                    {
                        oldStr += strLine + "\n";
                    }
                    newScript += oldStr;
                    oldStr = "";
                }

                // Local scripts run through the integration ScriptExecutionManager on the applet's
                // thread manager. Remote machines that are not zOS get the generated SOAP client
                // pointed at the machine's URL. zOS tasks are only collected here.
                if (tasks[i].getMachine().compareTo("My Computer") == 0 )
                {
                    System.out.println("Running locally...");

                    ScriptExecutionManager sem = new ScriptExecutionManager();
                    sem.setScript(newScript);
                    ScriptRunnable taskRun = new ScriptRunnable(this, omApplet, sem);
                    taskRun.setScriptExecutionManager(sem);
                    omApplet.getThreadManager().AddRunnable(taskRun);
                }
                else
                {
                    if (tgMachine.getOSType().compareToIgnoreCase( "zOS") == 0)
                    {
                        zosTasks.addElement( tasks[i]);
                    }
                    else
                    {
                        System.out.println("Running on remote machine " + tgMachine.getName() + "...");

                        try
                        {
                            com.elvilix.generated.ScriptExecutionManager sem = new com.elvilix.generated.ScriptExecutionManager();
                            sem.setAddress( tgMachine.getURLString());
                            sem.setScriptText(newScript);

                            RemoteScriptRunnable taskRun = new RemoteScriptRunnable(this, omApplet, sem);
                            taskRun.setScriptExecutionManager(sem);
                            omApplet.getThreadManager().AddRunnable( taskRun);
                        }
                        catch (SOAPStubException e)
                        {
                            System.err.println("SOAP error running remote script\n");
                            System.err.println(e.getMessage());
                            omApplet.getMessageBox().createMsgBox(this,	"Communication Error",
                                "A communication error has occured while attempting to contact the " +
                                omServerInterface.getLicensedProduct() + " Knowledge Base server." + e.getMessage() ,
                                6, 4, 2);
                            e.printStackTrace();
                        }
                    }
                }
            }

            // ExecuteZosBuilds may stop at a logon prompt. In that case Job Executed is set only
            // when a later call completes.
            if (zosTasks.size() > 0)
            {
                ExecuteZosBuilds();	// This will execute if we have an MVS task to handle (need ID prompting)
            }
            else
                omApplet.setStatus("Job Executed");
        }
    }

    void ExecuteZosBuilds()
    {
        // With no zOS tasks pending, nothing happens.
        if ( zosTasks == null || zosTasks.size() <= 0)
            return;

        Task tg;
        String machineName = "";

        // See if we have MVS Logons for all machines
        Task userTask = null;
        // Every logon is checked before any submission. The first machine without one opens a
        // prompt and returns, and IDMessageBox calls back here once the logon is stored.
        for (int i = 0; i < zosTasks.size(); i++)
        {
            tg = (Task)zosTasks.elementAt( i);
            machineName = tg.getMachine();
            userTask = omApplet.getMachineLogon( machineName);

            if (userTask == null)
            {
                omApplet.getMessageBox().createIdMsgBox(this,	"Logon Information Required",
                                                        "Please enter your User ID and Password for the " + machineName + " Remote Build Server.",
                                                        10, 3, machineName);
                return;
            }
        }

        // The build machine list is fetched once, on the first task, and reused for the rest.
        BuildMachine[] bk = null;
        for (int i = 0; i < zosTasks.size(); i++)
        {
            tg = (Task)zosTasks.elementAt( i);
            machineName = tg.getMachine();
            userTask = omApplet.getMachineLogon( machineName);
            String userID = userTask.getUserID();
            String password = userTask.getPassword();

            try
            {
                BuildMachine bm = null;

                if (bk == null)
                {
                    BuildMachinesManager bkMach = new BuildMachinesManager();
                    bkMach.setAddress(omApplet.getKBAddress());
                    bk = bkMach.getBuildMachines();
                }

                // Machine names must match exactly. When several machines share a name, the last
                // one in the list is used.
                for (int j = 0;j < bk.length;j ++)
                {
                    if ( bk[j].getName().compareTo( machineName) == 0)
                        bm = bk[j];
                }

                // An unregistered machine ends the remaining submissions with a configuration
                // error.
                if ( bm == null)
                {
                    omApplet.getMessageBox().createMsgBox(this,	"Configuration Error",
                                                          "The specified build machine has not been registered.",
                                                          6, 4, 2);
                    return;
                }

                System.out.println("Running on remote machine " + machineName + "...");

                Date sysDate = new Date();
                SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd HH_mm_ss");
                // Unlike Execute, each zOS task gets its own timestamp.
                String sysDateStr = dateFmt.format( sysDate);

                String userName= omApplet.getUser();
                // One option a line, as each line becomes an 80-column record.
                String commandLine = " -oh \n -lj \"" + executingTaskList.getName() +
                      "\"\n -lo \"" +						userName +
                      "\"\n -ld \"" + 						sysDateStr +
                      "\"\n -lm \"" +						machineName + "\"";

                // Public build jobs are flagged with -lp.
                String isPublic = "false";
                if  (executingTaskList.getPublicBuild().compareToIgnoreCase("y") == 0)
                {
                    commandLine = commandLine + "\n -lp ";
                    isPublic = "true";
                }

                // Strip the last path segment from the HTML server address.
                String relativePath;
                // The same trimming as in Execute, applied without the copy.
                int index = omApplet.HTMLServer.lastIndexOf('/');
                if (index >= 0)
                    relativePath = omApplet.HTMLServer.substring(0, index);
                else
                    relativePath = omApplet.HTMLServer;

                String openUrl = relativePath + "/elvilix/OMDisplayLog?" +
                                 "BuildJobName="    + omApplet.replaceRestrictedURLChar( executingTaskList.getName()) +
                                 "&Machine="        + omApplet.replaceRestrictedURLChar( machineName) +
                                 "&DateTime="       + omApplet.replaceRestrictedURLChar( sysDateStr) +
                                 "&UserName="       + omApplet.replaceRestrictedURLChar( userName) +
                                 "&PublicBuildJob=" + isPublic;
                System.out.println("Opening " + openUrl);
                omApplet.openURL( openUrl, "_blank", false );

                // Construct the script
                System.out.println("Constructing script");
                // With bIsLocal false and a machine other than My Computer, the script starts with
                // the two ELVILIX_REMOTE lines rather than a change of directory. Neither of those
                // lines begins with -.
                String cmdStr = constructTaskScript(tg, bm, false);

                String newScript = 			"";

                // Insert the log arguments after the first two leading groups of "-" lines.
                StringTokenizer st  = new StringTokenizer(cmdStr, "\n");

                // Only the first two groups of lines beginning with - are handled. Each group is
                // kept, and the log options go just before the first line that follows it. For -A,
                // -B, X, -C, Y, -D, Z the output is -A, -B, options, X, -C, options, Y, -D, Z. A
                // group that runs to the end gets no options.
                int numCmd = 0;
                while(st.hasMoreTokens())
                {
                    String inputStr = st.nextToken();
                    if (inputStr.startsWith("-") && numCmd < 2)
                    {
                        newScript += inputStr + "\n";
                        boolean inserted = false;
                        while (inserted == false && st.hasMoreTokens())
                        {
                            String str = st.nextToken();

                            if (str.startsWith("-"))
                            {
                                newScript += str + "\n";
                                continue;
                            }

                            // Add the -oh header information before the first non "-" line
                            newScript += commandLine + "\n";
                            newScript += str + "\n";
                            numCmd++;
                            inserted = true;
                        }
                    }
                    else
                        newScript += inputStr + "\n";
                }

                // Add EOF token
                String tmpjob ="";
                tmpjob += newScript + "/*EOF\n";
                byte[] jcljob = tmpjob.getBytes();
                byte[] ftpResponse;

                OMFtp ftp =  new OMFtp(omApplet);
                ftpResponse = ftp.ftpToZOS( machineName, jcljob,  userID, password);

                // Zero bytes in the reply become spaces (32) before the reply is turned into text
                // and searched for JCL ERROR.
                for (int k = 0; k < ftpResponse.length; k++)
                {
                    if ( ftpResponse[k] == 0)
                    {
                        ftpResponse[k] = 32;
                    }
                }

                String resp = new String( ftpResponse);
                String logJobName = executingTaskList.getName();
                String logDateTime = sysDateStr;
                String logOwner = userName;
                // new Boolean(String) is true only for the text true, ignoring case, which
                // isPublic holds for public jobs.
                Boolean logPubBJ = new Boolean( isPublic);

                int jclpos = resp.indexOf("JCL ERROR");
                String dispResp = replaceRestrictedChars( resp);
                Log log = null;
                LogEvent lEvent = null;
                Log detailLog = null;
                LogEvent[] lEvents = new LogEvent[ 1];
                LogManager localLm = new LogManager();

                localLm.setAddress( omApplet.getKBAddress());
                // The reply decides between an error pair and a success pair of logs. Each pair
                // has an event log with a short message and a detail log that also carries the
                // reply escaped by replaceRestrictedChars. Both logs share job, machine, time,
                // owner and public flag.
                if (jclpos > 0)
                {
                    log = new Log();		// Event-based log
                    log.setBuildJobName( logJobName);
                    log.setMachine( machineName);
                    log.setDateTime( logDateTime);
                    log.setOwner( logOwner);
                    log.setPublicBuildJob( logPubBJ);

                    lEvent = new LogEvent();
                    lEvent.setDateTime( sysDateStr);
                    lEvent.setDetailGroup ( "JCL");
                    lEvent.setShortMsg ( "Job submitted with errors.");
                    lEvent.setEvent( "Error");
                    lEvent.setSource( "JCL");
                    lEvent.setEventType( 5);

                    lEvents[ 0] = lEvent;
                    log.setLogEvents( lEvents);
                    localLm.setLog( log);

                    detailLog = new Log();		// Detail-based log
                    detailLog.setBuildJobName( logJobName);
                    detailLog.setMachine( machineName);

                    detailLog.setDateTime( logDateTime);
                    detailLog.setOwner( logOwner);
                    detailLog.setPublicBuildJob( logPubBJ);
                    LogEvent[] lEvents2 = new LogEvent[ 1];

                    lEvent = new LogEvent();
                    lEvent.setDateTime( sysDateStr);
                    lEvent.setDetailGroup ( "JCL");
                    lEvent.setShortMsg ( "Job submitted with errors.");
                    lEvent.setMessage( dispResp);
                    lEvent.setEvent( "Error");
                    lEvent.setSource( "JCL");
                    lEvent.setEventType( 9);

                    lEvents2[ 0] = lEvent;
                    detailLog.setLogEvents( lEvents2);

                    localLm.setLog( detailLog);
                }
                else
                {
                    log = new Log();		// Event-based log
                    log.setBuildJobName( logJobName) ;
                    log.setMachine( machineName);
                    log.setDateTime( logDateTime);
                    log.setOwner( logOwner);
                    log.setPublicBuildJob( logPubBJ);

                    lEvent = new LogEvent();
                    lEvent.setDateTime( sysDateStr);
                    lEvent.setDetailGroup ( "JCL");
                    lEvent.setShortMsg ( "Job submitted successfully.");
                    lEvent.setEvent( "Success");
                    lEvent.setSource( "JCL");
                    lEvent.setEventType( 4);

                    lEvents[ 0] = lEvent;
                    log.setLogEvents( lEvents);
                    localLm.setLog( log);

                    detailLog = new Log();		// Detail-based log
                    detailLog.setBuildJobName( logJobName);
                    detailLog.setMachine( machineName);

                    detailLog.setDateTime( logDateTime);
                    detailLog.setOwner( logOwner);
                    detailLog.setPublicBuildJob( logPubBJ);
                    LogEvent[] lEvents2 = new LogEvent[ 1];

                    lEvent = new LogEvent();
                    lEvent.setDateTime( sysDateStr);
                    lEvent.setDetailGroup ( "JCL");
                    lEvent.setShortMsg ( "Job submitted succesfully.");
                    lEvent.setMessage( dispResp);
                    lEvent.setEvent( "Success");
                    lEvent.setSource( "JCL");
                    lEvent.setEventType( 8);

                    lEvents2[ 0] = lEvent;
                    detailLog.setLogEvents( lEvents2);

                    localLm.setLog( detailLog);
                }

            }
            catch (Exception e)
            {
                // Reply code 530 is the FTP not-logged-in reply, so the stored logon for that
                // machine is dropped and the next run asks again. Every error only reports, and
                // the loop goes on with the next task.
                if (e instanceof FTPException)
                {
                    if (((FTPException) e).getReplyCode() == 530)
                    {
                        omApplet.removeMachineLogon( machineName);
                        omApplet.getMessageBox().createMsgBox(this,	"Build Job Error",
                                                              "An error has occured while attempting to submit the build job to " + machineName + ".  The supplied User ID and Password failed to logon correctly.",
                                                              6, 4, 2);
                    }
                    else
                    {
                        omApplet.getMessageBox().createMsgBox(this,	"Build Job Error",
                                                              "An error has occured while attempting to submit the build job to " + machineName + ".  " + e.getMessage(),
                                                              6, 4, 2);
                    }
                }
                else
                    omApplet.getMessageBox().createMsgBox(this,	"Build Job Error",
                                                          "An error has occured while attempting to submit the build job to " + machineName + ".  " + e.getMessage(),
                                                          6, 4, 2);
            }
        }
        // Set after the loop even when some submissions failed.
        omApplet.setStatus("Job Executed");
    }

    public String replaceRestrictedChars( String str)
    {
        String result = "";

        // A null input gives a null result.
        if( str == null)
            return null;
        result = new String ( str);

        // The two arrays pair up by index. & comes first and # second, so the & and # inside
        // entities added later are never escaped again. \r is removed, and \n, handled last,
        // becomes | after the | pass has run, so those bars stay literal. For a<b the result is
        // a&#60;b.
        String[] badChars = {"&" , "\r" , "#" , "+" , "{" , "}" , "|" , "^" , "~" , "[" , "]" , "<" , ">" , "\"" , "`" , "=" , "!" , "$" , "(" , ")" , "@" , "\n" };
        String[] replaceWith = {"&amp;" , "" , "&#35;" , "&#43;" , "&#123;" , "&#125;" , "&#124;" , "&#94;" , "&#126;" , "&#91;" , "&#93;",
                              "&#60;" , "&#62;" , "&#34;" , "&#96;" , "&#61;" , "&#33;" , "&#36;" , "&#40;" , "&#41;" , "&#64;" , "|" };

        for (int i = 0;i < badChars.length; i++)
        {
            int offset = 0;

            // see if we had any of these string in the String and append them to the tempStr.
            while (true)
            {
                int found = result.indexOf( badChars[i], offset);
                if (found >= 0 )
                {
                    String prefix = result.substring(0, found) + replaceWith[ i];

                    // if the indexOf value exceeds the string length then exit
                    if (found > result.length())
                        return prefix;

                    result = prefix + result.substring( found + 1);
                    // Scanning resumes after the inserted text, so a replacement that contains its
                    // own character, such as & in &amp;, is not scanned again and the loop ends.
                    offset = found + replaceWith[ i].length();
                }
                else
                    break;
            }
        }
        return result;
    }

    public String constructTaskScript( Task tg, BuildMachine tgMachine, boolean bIsLocal)
    {
        if (tg == null || tgMachine == null)
            return null;

        String command = "";
        String newCmdStr = "";
        String machine = "";

        command = tg.getCommand();

        // A blank or null command gives null, which callers treat as a task to skip.
        if (command == null || command.trim().compareTo("") == 0)
        {
            return null;
        }

        machine = tg.getMachine();

        String oldCmdStr = new String( "");

        // if we are on the local machine, switch to the build directory.
        if (machine.compareTo("My Computer") == 0)
        {
            // Only a My Computer task with bIsLocal true changes to the button panel's build
            // directory. On Windows the lines are REM Switching to build directory C:\b and then
            // cd /d C:\b; elsewhere they are a # comment and cd. Each is followed by a blank line.
            String buildDir = omApplet.getButtonPanel().getBuildDir().trim();
            if (buildDir != null && bIsLocal == true )
            {
                if (System.getProperty("os.name").toLowerCase().indexOf("windows") >= 0)
                {
                    oldCmdStr = oldCmdStr + "REM Switching to build directory " + buildDir + "\n";
                    newCmdStr = oldCmdStr + "cd /d " + buildDir + "\n" + "\n";
                }
                else
                {
                    oldCmdStr = oldCmdStr + "# Switching to build directory " + buildDir + "\n";
                    newCmdStr = oldCmdStr + "cd " + buildDir + "\n" + "\n";
                }
            }
        }
        else if (tgMachine.getOSType().toLowerCase().indexOf( "win") >= 0)
                newCmdStr = newCmdStr + "set " + ELVILIX_REMOTE + "=YES\n\n";
            else
                newCmdStr = newCmdStr + ELVILIX_REMOTE + "=YES\n export " + ELVILIX_REMOTE + "\n\n";

        // The task's command follows unchanged after any prefix.
        newCmdStr += command;
        return newCmdStr;
    }

    /**
    * Retrieve TaskLists on the database from the SOAP Server.
    */
    void RetrieveData()
    {
        // The tree is disabled and emptied first, then rebuilt in a fixed order: Add Build, Public
        // Builds, My Builds.
        omApplet.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        omApplet.setStatus("Reading Tasks...");
        OMTree1.setEnabled(false);
        OMTree1.ClearList(null);

        // add the --Add Build-- node
        OMTree1.addNode("root",ADD_MSG		,new String(		ADD_MSG			));

        OMTree1.addNode("root",PUBLIC_LABEL,new String(PUBLIC_LABEL));
        OMTree1.addNode("root",MY_LABEL,	new String(MY_LABEL));

        try
        {
            if (tlm == null)
            {
                tlm = new TaskListManager( );
                tlm.setAddress( omApplet.getKBAddress());
            }

            // Check if any Build Jobs exist for this user and display them
            String[] btNames = tlm.getTaskListNames( omApplet.getUser());
            if (btNames != null && btNames.length > 0)
                Arrays.sort( btNames, null);

            omApplet.omServerInterface.getReadSecurity(2);
            if ( btNames != null)
            {
                for (int i = 0; i < btNames.length; i++)
                {
                    if (!OMTree1.Duplicate( btNames[i]))
                        OMTree1.addNode(  "root|" + MY_LABEL	,new String( btNames[i]),new String( btNames[i]));
                }
            }
            else
            {
                // The No Build Jobs placeholder is added when the service returns null.
                OMTree1.addNode(	   "root|" + MY_LABEL	,NO_BUILD_JOBS,new String(		NO_BUILD_JOBS	));
            }

            boolean canRead = false;

            // get the list of public build jobs
            TaskList[] bjList = tlm.getTaskLists( "public");
            if (bjList != null && bjList.length > 0)
                Arrays.sort( bjList, omApplet.objectCmp);

            if ( bjList != null)
            {
                for (int i = 0; i < bjList.length; i++)
                {
                    canRead = false;
                    if (bjList[i].getOwner().compareTo( omApplet.getUser()) == 0)
                        canRead = true;
                    else
                    {
                        String tgBuildJobName = new String( bjList[i].Name);
                        String secLabel = "public" + "|" + tgBuildJobName;
                        canRead = omApplet.omServerInterface.canReadSecurityLabel(
							2, secLabel);
                    }
                    if (canRead && !OMTree1.Duplicate( PUBLIC_LABEL + "|" + bjList[i].Name))
                        OMTree1.addNode(  "root|" + PUBLIC_LABEL	,new String( bjList[i].Name),new String( bjList[i].Name));
                }
                // Now determine of the list of public Build Jobs has been empty, if it is then we need to display a message.
                DefaultMutableTreeNode nd = OMTree1.getNode( "root|" + PUBLIC_LABEL);
                if ( nd != null)
                {
                    if (nd.getChildCount() <= 0)
                        OMTree1.addNode(	   "root|" + PUBLIC_LABEL	,NO_READ_ACCESS,new String(		NO_READ_ACCESS	));
                }
            }
            else		// public list is empty
            {
                OMTree1.addNode(	   "root|" + PUBLIC_LABEL	,NO_BUILD_JOBS,new String(		NO_BUILD_JOBS	));
            }
        }
        catch (SOAPStubException e)
        {
            System.err.println(e.getMessage());
            omApplet.getMessageBox().createMsgBox(this,	"Communication Error",
                                                  "A communication error has occured while attempting to contact the " +
                                                  omServerInterface.getLicensedProduct() + " Knowledge Base server." + e.getMessage() ,
                                                  6, 4, 2);
            e.printStackTrace();
        }

        // This runs even after a communication error, so the tree is re-enabled with whatever was
        // added.
        dtModel.reload();
        OMTree1.setVisible(true);
        OMTree1.setEnabled(true);

        omApplet.repaint();

        // select the initially requested build job, if any
        if (initialName != "")
        {
            // Anything other than "y" in PublicBuild selects the My Builds folder.
            if (!PublicBuild.equalsIgnoreCase("y"))
                initialOwner = "My Builds";
            else
                initialOwner = "Public Builds";

            OMTree1.Expand("root", initialOwner);

            DefaultMutableTreeNode theNode = OMTree1.getNode( "root|" + initialOwner + "|" + initialName);

            if (theNode != null)
            {
                TreePath treePathIn = new TreePath(dtModel.getPathToRoot(theNode));
                OMTree1.setSelectionPath(treePathIn);
            }

            omApplet.getButtonPanel().setListEnabled(""+buttonStatus());
            OMTree1.CorrectScroll();   // We need to move the scroll back.

            initialName = "";
            initialOwner = "";
            PublicBuild = "";
        }

        // The buttons are refreshed for the final selection before Ready is shown.
        omApplet.getButtonPanel().setListEnabled(""+buttonStatus());
        omApplet.setStatus("Ready");
        omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    TaskList RetrieveBuildJob(DefaultMutableTreeNode node)
    {
        if (node == null)
            return null;

        omApplet.setStatus("Reading Data...");
        // The tree is disabled during the call and re-enabled on every exit, and loadingData marks
        // the wait.
        panelEnable(false);

        loadingData = true;

        TaskList targetTL = null;
        String targetOwner	= null;
        // The folder decides the owner argument for the service: public for jobs under Public
        // Builds, and the user's own name otherwise. The node text is the job name.
        if (isPublic ((DefaultMutableTreeNode) node.getParent()) )
        {
            targetOwner= "public";
        }
        else targetOwner = omApplet.getUser();

        String targetTLName = (String) node.getUserObject();
        try
        {
            if (tlm == null)
            {
                tlm = new TaskListManager( );
                tlm.setAddress( omApplet.getKBAddress());
            }

            targetTL = tlm.getTaskList( targetOwner, targetTLName);				//get Task List

            // A null job means the tree no longer matches the server. The user is offered a
            // refresh, and the caller gets null.
            if ( targetTL == null)
            {
                omApplet.getMessageBox().createMsgBox( this, "Build Job Update Required",
                                                       "Build Jobs have been altered by another User. Would you like to retrieve an update from the " +
                                                       omServerInterface.getLicensedProduct() + " Knowledge Base server?",
                                                       8,
                                                       2,
                                                       2);
                initialName = targetOwner;
            }
        }
        catch (SOAPStubException e)
        {
            System.err.println(e.getMessage());
            omApplet.getMessageBox().createMsgBox(this,	"Communication Error",
                                                  "A communication error has occured while attempting to contact the " +
                                                  omServerInterface.getLicensedProduct() + " Knowledge Base server." + e.getMessage() ,
                                                  6, 4, 2);
            e.printStackTrace();
            loadingData = false;
            panelEnable(true);
            return null;
        }
        loadingData = false;
        omApplet.setStatus("Ready");
        panelEnable(true);
        return targetTL;
	}
    public void EditTaskList(TaskList theTaskList)
    {
        // Private jobs always get both rights. Public jobs ask the server for write and execute
        // rights on public|name.
        boolean canWrite = true;
        if ( theTaskList.getPublicBuild().compareToIgnoreCase("y") == 0)
        {
            String secLabel = "public" + "|" + theTaskList.getName();
            canWrite = omApplet.omServerInterface.getWriteSecurity(
				2, secLabel );
        }

        boolean canExecute = true;
        if ( theTaskList.getPublicBuild().compareToIgnoreCase("y") == 0)
        {
            String secLabel = "public" + "|" + theTaskList.getName();
            canExecute= omApplet.omServerInterface.getExecuteSecurity(
				2, secLabel );
        }
        // The detail panel receives the job along with both rights before it is shown.
        TaskListDetail tDetail = (TaskListDetail)omApplet.getPanel("TaskListDetail");
        tDetail.setTaskList( theTaskList, canWrite, canExecute);

        omApplet.showPanel("TaskListDetail");
    }

    /**
     * The match is exact and case-sensitive against the three placeholder strings.
     */
    boolean isMessage(String nodeVal)
    {
        if (nodeVal.compareTo(ADD_MSG			) == 0 ||
                nodeVal.compareTo(NO_BUILD_JOBS		) == 0 ||
                nodeVal.compareTo(NO_READ_ACCESS	) == 0 )
            return true;
        else
            return false;
    }

    /**
     * Level-1 nodes other than placeholders, which means the two folders.
     */
    boolean isOwner(DefaultMutableTreeNode node)
    {
        if (node.getLevel() == OWNER_LEVEL )
        {
            String nodeVal = (String) node.getUserObject();
            if (!isMessage( nodeVal))
                return true;
        }
        return false;
    }

    boolean isBuildJob(DefaultMutableTreeNode node)
    {
        if (node.getLevel() == BJ_LEVEL )
        {
            String nodeVal = (String) node.getUserObject();
            if (!isMessage( nodeVal))
                return true;
        }
        return false;
    }

    /**
     * Callers pass the parent folder. The result is true only for the Public Builds folder node.
     */
    boolean isPublic(DefaultMutableTreeNode node)
    {
        String nodeVal = ((String)node.getUserObject()).toString();
        if (nodeVal.compareTo( ( PUBLIC_LABEL)) == 0)
            return true;
        else
            return false;
    }

    // MouseListeners for the OMTree
    class SymMouse extends MouseAdapter
    {
        private final TaskListSelection owner;

        SymMouse(TaskListSelection owner)
        {
            this.owner = owner;
        }

        public void mouseClicked(MouseEvent event)
        {
            Object object = event.getSource();
            if (object == owner.OMTree1)
                owner.OMTree1_mouseClicked(event);
        }
    }

    void OMTree1_mouseClicked(MouseEvent event)
    {
        // getRowForLocation gives -1 when the click is not on a row, so clicks on empty space do
        // nothing.
        int selRow = OMTree1.getRowForLocation(event.getX(), event.getY());

        if (selRow != -1)
        {
            // A single click refreshes the buttons. A double click opens a job for editing, or
            // starts a new one on Add Build.
            if (event.getClickCount() == 1)
            {
                //Enable buttons
                omApplet.getButtonPanel().setListEnabled(""+buttonStatus());

                omApplet.setStatus("Ready");
            }
            else if (event.getClickCount() == 2)
            {
                //Edit button handling
                DefaultMutableTreeNode node;
                node = (DefaultMutableTreeNode) OMTree1.getLastSelectedPathComponent();
                if (node == null)
                    return;

                if ( isBuildJob( node))
                {
                    TaskList tgBuildJob = RetrieveBuildJob(node);
                    if (tgBuildJob == null)
                        return;
                    omApplet.initAction = "EDIT";
                    EditTaskList( tgBuildJob);
                }
                else
                {
                    String nodeVal = (String) node.getUserObject();
                    if (nodeVal.compareTo(ADD_MSG			) == 0)
                    {
                        Add();
                    }
                }
            }
        }
    }

    class SymTreeSelection implements TreeSelectionListener
    {
        public void valueChanged(TreeSelectionEvent event)
        {
            Object object = event.getSource();
            if (object == OMTree1)
                OMTree1_valueChanged(event);
        }
    }

    /**
     * Every selection change, from mouse or keyboard, refreshes the buttons.
     */
    void OMTree1_valueChanged(TreeSelectionEvent event)
    {
        //Enable buttons
        omApplet.getButtonPanel().setListEnabled(""+buttonStatus());
    }

    class SymAction implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();
            if (object == ExecuteBT)
                ExecuteBT_actionPerformed(event);
        }
    }

    /**
     * The Execute button runs the selected job.
     */
    void ExecuteBT_actionPerformed(ActionEvent event)
    {
        Execute();
    }

    class SymKey extends KeyAdapter
    {
        private final TaskListSelection owner;

        SymKey(TaskListSelection owner)
        {
            this.owner = owner;
        }

        public void keyPressed(KeyEvent event)
        {
            Object object = event.getSource();
            if (object == owner.OMTree1)
                owner.OMTree1_keyPressed(event);
        }
    }

    /**
     * Delete opens the confirmation only when buttonStatus allows delete. Enter repeats the
     * double-click behavior on the selected node.
     */
    void OMTree1_keyPressed(KeyEvent event)
    {
        // if the tree is disabled don't bother with it
        if ( !OMTree1.isEnabled() )
            return;

        // if there are selections in the tree
        if ( OMTree1.getSelectionCount() > 0 )
        {
            // if the delete key was hit
            if ( event.getKeyCode() == KeyEvent.VK_DELETE && buttonStatus().indexOf(ENABLE_DELETE) >= 0 )
                DeleteMsg();

            // if the enter key was hit
            if ( event.getKeyCode() == KeyEvent.VK_ENTER )
            {
                // get the last selected tree path component
                DefaultMutableTreeNode treeNode;
                treeNode = (DefaultMutableTreeNode) OMTree1.getLastSelectedPathComponent();
                if (treeNode == null)
                    return;

                if ( isBuildJob( treeNode))               // TaskList
                {
                    TaskList tgt = RetrieveBuildJob(treeNode);
                    if (tgt != null)
                    {
                        omApplet.initAction = "EDIT";
                        EditTaskList( tgt);
                    }
                }
                else
                {
                    String nodeVal = (String) treeNode.getUserObject();
                    if (nodeVal.compareTo(ADD_MSG			) == 0)
                    {
                        Add();
                    }
                }
            }
        }
    }

    /*****************************************
     * 	Implement OMTreeProcessInterface
     *****************************************
     */

    public void InitDnD()
    {
        // Registers this panel with the tree as the handler for its edit hooks.
        OMTree1.setExternalProcess(this);
    }
    public boolean CanInPlaceEdit(DefaultMutableTreeNode selNode)
    {
        // In-place renaming is refused for every node.
        return false;
    }

    public boolean InPlaceEditDone(DefaultMutableTreeNode selNode, EditorTextField editTF)
    {
        editTF.getText();

        return true;
    }

    /**
     * Runs a local script on the applet's thread manager. myRun sets success only after runScript
     * returns.
     */
    static class ScriptRunnable extends OMAbstractRunnable
    {
        ScriptExecutionManager sem;
        OMApplet omApplet;
        private final TaskListSelection owner;

        public ScriptRunnable(TaskListSelection owner, OMApplet omApplet, ScriptExecutionManager sem)
        {
            super( sem);

            this.owner = owner;
            this.sem = sem;
            this.omApplet = omApplet;
        }

        public void setScriptExecutionManager (ScriptExecutionManager sem)
        {
            this.sem = sem;
        }

        public void myRun()
        {
            sem.runScript();
            success = true;
        }

        public void cleanUp()
        {
        }
    }

    /**
     * Runs the script on a remote machine through the SOAP client. A SOAP failure marks the run
     * unsuccessful and reports through the owning panel's message box.
     */
    static class RemoteScriptRunnable extends OMAbstractRunnable
    {
        com.elvilix.generated.ScriptExecutionManager sem;
        OMApplet omApplet;
        private final TaskListSelection owner;

        public RemoteScriptRunnable(TaskListSelection owner, OMApplet omApplet, com.elvilix.generated.ScriptExecutionManager sem)
        {
            super( sem);

            this.owner = owner;
            this.sem = sem;
            this.omApplet = omApplet;
        }

        public void setScriptExecutionManager (com.elvilix.generated.ScriptExecutionManager sem)
        {
            this.sem = sem;
        }

        public void myRun()
        {
        	try
        	{
				sem.runScriptText();
				success = true;
		}
		catch (SOAPStubException e)
		{
			success = false;
			omApplet.getMessageBox().createMsgBox(owner, "Communication Error",
                                               "A communication error has occured while attempting to contact the " +
                                               owner.omServerInterface.getLicensedProduct() + " Knowledge Base server." + e.getMessage() ,
                                               6, 4,
                                               2);
			e.printStackTrace();
		}
        }

        public void cleanUp()
        {
        }
    }
}
