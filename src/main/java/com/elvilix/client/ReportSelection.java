/*
 * Swing panel that lists the user's build logs and impact analysis reports in a tree and lets the
 * user open or delete them. RetrieveData pulls report names from the knowledge base managers.
 * addLogs and addImpactReports pass each name through parseName to get a LogObject or
 * ImpactObject, then file it under a job or search-path folder and a date bucket such as Today or
 * 1 Week Ago. Deleting takes two steps: panelAction or the Delete key calls DeleteMsg, which opens
 * a confirmation, and the answer comes back through MessageBox, which calls Delete. Opening a
 * report first fetches its server record with RetrieveImpact or RetrieveBuildLog, rebuilding the
 * date key from the stored pattern, and then opens a URL.
 */
package com.elvilix.client;

import com.idoox.soap.SOAPStubException;
import com.elvilix.generated.ImpactIndex;
import com.elvilix.generated.ImpactIndexManager;
import com.elvilix.generated.Log;
import com.elvilix.generated.LogManager;
import com.elvilix.generated.TaskListManager;
import com.elvilix.integration.ServerInterfaceMessage;

import java.awt.Cursor;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

public class ReportSelection extends OMAbstractPanel implements OMDialogInterface
{

    final static String ENABLED_BUTTONS = "";
    /**
     * ENABLE_DELETE is the token buttonStatus returns when every selected node holds a report; it
     * reaches the button panel through setListEnabled.
     */
    final static String ENABLE_DELETE = "delete";
    final static String DISABLED_BUTTONS = "";

    /**
     * Folder labels under each job or search path. They are also part of the "|"-joined paths used
     * to find folders, so changing one changes both the visible label and every path built from
     * it.
     */
    final static String TODAY = "Today";
    final static String YESTERDAY = "Yesterday";
    final static String WEDNESDAY = "Wednesday";
    final static String THURSDAY = "Thursday";
    final static String FRIDAY = "Friday";
    final static String MONDAY = "Monday";
    final static String TUESDAY = "Tuesday";
    final static String SUNDAY = "Sunday";
    final static String TO_THREE_MONTHS = "1 -3 Months ago";
    final static String ONE_WEEK = "1 Week Ago";
    final static String TWO_WEEKS = "2 Weeks Ago";
    final static String THREE_WEEKS = "3 Weeks Ago";
    final static String FOUR_WEEKS = "4 Weeks Ago";
    final static String ARCHIVE = "More Than 3 Months Ago";
    /**
     * The index is Calendar.DAY_OF_WEEK minus 2, so MONDAY (2) maps to 0 and FRIDAY (6) to 4. The
     * folder-building loops in addLogs and addImpactReports rely on this order.
     */
    final static String[] WEEKDAYS =
    {
        MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY
    };
    /**
     * parseName tries the two older patterns only after DATE_PATTERN fails. Whichever pattern
     * parsed is stored on the report object, so RetrieveBuildLog and RetrieveImpact can format the
     * date back in that same pattern for the server lookup.
     */
    final static String OLD_LOG_PATTERN = "MM-dd-yy HH_mm_ss";
    final static String OLD_IMP_PATTERN = "MM-dd-yyyy HHmmss";
    final static String DATE_PATTERN = "yyyy-MM-dd HH_mm_ss";
    /**
     * Top-level folder labels that RetrieveData adds under root. IMPACT_ANALYSIS is also matched
     * by the click and expand handlers to trigger the licence and expiration checks.
     */
    final static String IMPACT_ANALYSIS = "Impact Analysis";
    final static String BUILD_LOGS = "Build Logs";

    /**
     * Passed to parseName to select build-log parsing; impact reports use IMPACT.
     */
    final static int LOG = 88;

    OMApplet omApplet;
    DefaultTreeModel dtModel;
    DefaultMutableTreeNode root;
    /**
     * Knowledge base managers. Each is created on first use with the applet's address and then
     * reused across loads; Delete builds its own local managers instead.
     */
    TaskListManager tlm;
    LogManager lm;
    ImpactIndexManager im;
    /**
     * Holds the last action passed to panelAction; nothing in this panel reads it back.
     */
    int Action = -1;
    /**
     * Reset at the start of each RetrieveData and set by addLogs or addImpactReports when a name
     * fails to parse, so a single warning box covers the whole load.
     */
    boolean parseErrorsOccurred = false;
    /**
     * Cached licence answer for impact reports. It stays null until canViewImpact gets a reply, so
     * a failed check is retried on the next call.
     */
    Boolean canViewImpact = null;



    /**
     * Lays out the panel with absolute bounds, builds the empty tree model through initialize,
     * then attaches the button, mouse, key and tree-expansion listeners. The panel registers under
     * "ReportSelection", the same name MessageBox later passes to showPanel.
     */
    public ReportSelection(OMApplet a)
    {
        super();
        a.addPanel(this, "ReportSelection");

        setOpaque(MakeOpaque);

        // With a null layout every child needs explicit bounds. The tree lives inside the scroll
        // pane's viewport, not directly on the panel.
        setLayout(null);
        setSize(450,400);

        add(ImplosionBT);
        ImplosionBT.setBounds(204,358,106,35);
        add(ExplosionBT);
        ExplosionBT.setBounds(322,358,106,35);
        add(JScrollPane1);
        JScrollPane1.setBounds(150,35,278,315);
        OMTree1.setOpaque(false);
        JScrollPane1.getViewport().add(OMTree1);
        OMTree1.setBounds(0,0,275,320);
        add(ExplosionBT);
        JLabel1.setText("Reports");
        add(JLabel1);
        JLabel1.setBounds(170,14,200,14);
        initialize( a );

        SymAction faction = new SymAction();
        ImplosionBT.addActionListener(faction);
        ExplosionBT.addActionListener(faction);

        // SymMouse and SymKey are static nested classes, so they are handed the panel. SymAction
        // and SymTreeWillExpand are inner classes and reach the fields directly.
        SymMouse laction = new SymMouse(this);
        OMTree1.addMouseListener(laction);

        SymKey kLocal = new SymKey(this);
        OMTree1.addKeyListener(kLocal);

        SymTreeWillExpand expandListener = new SymTreeWillExpand();
        OMTree1.addTreeWillExpandListener(expandListener);
    }

    JButton ImplosionBT = new JButton();

    JScrollPane JScrollPane1 = new JScrollPane();

    JButton ExplosionBT = new JButton();

    JLabel JLabel1 = new JLabel();

    OMTree OMTree1 = new OMTree();

    /**
     * Stores the applet, sets the button icons and texts, and styles the scroll pane for the
     * opaque or transparent theme. It then installs a fresh model whose root holds "root", which
     * is the first element of every parent path later passed to OMTree1.addNode.
     */
    void initialize(OMApplet a)
    {
        omApplet = a;

        ImplosionBT.setIcon(a.getResourceManager().getImage("image.implosion"));
        ExplosionBT.setIcon(a.getResourceManager().getImage("image.explosion"));

        ImplosionBT.setText("Implosion");
        ExplosionBT.setText("Explosion");

        if(!MakeOpaque)
            JScrollPane1.setBorder(null);
        else
            JScrollPane1.setBorder(new OMScrollPaneBorder(JScrollPane1,OMGUITheme.BORDER_COLOR));

        JScrollPane1.setOpaque(false);
        JScrollPane1.getViewport().setOpaque(MakeOpaque);
        JScrollPane1.getViewport().setBackground(JScrollPane1.getBackground());
        JScrollPane1.getVerticalScrollBar().setOpaque(false);
        OMTree1.setOpaque(false);
        // Discontiguous selection lets the user pick several scattered reports at once;
        // buttonStatus, DeleteMsg and Delete all walk that selection as a batch.
        DefaultTreeSelectionModel selectionModel = new DefaultTreeSelectionModel();
        selectionModel.setSelectionMode(DefaultTreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        OMTree1.setSelectionModel(selectionModel);
        root=new DefaultMutableTreeNode("root");
        dtModel=new DefaultTreeModel(root);
        OMTree1.setModel(dtModel);
    }

    /**
     * Only the tree is toggled; the Implosion and Explosion buttons keep whatever state
     * buttonStatus last gave them.
     */
    public void panelEnable(boolean enableState)
    {
          OMTree1.setEnabled(enableState);
    }
    /**
     * On reload, loading runs later on the event thread, so this call returns before the server calls
     * finish. Otherwise the tree from the last load is only re-enabled.
     */
    public void panelStart()
    {
        // Refreshes the button panel from the current selection before the tree is re-enabled or
        // reloaded.
        omApplet.getButtonPanel().setListEnabled(DISABLED_BUTTONS + buttonStatus());
        if(!reload)
        {
            panelEnable(true);
        }
        else
        {
            Runnable rtRunnable = new Runnable()
            {
                public void run() {  RetrieveData(); }
            };

            SwingUtilities.invokeLater(rtRunnable);
        }

    }

    public void panelStop()
    {
    }

    /**
     * Sets the button states from the current selection. Delete is offered only when every
     * selected node holds a LogObject or ImpactObject, so selecting any folder blocks it.
     * Implosion and Explosion are enabled only when every selected node is an ImpactObject. With
     * nothing selected, the returned string stays empty and the two buttons keep their previous
     * state.
     */
    public String buttonStatus()
    {
        String enables;
        enables = new String();

        TreePath[] pathArray = OMTree1.getSelectionPaths();
        if(pathArray != null)
        {
            boolean allImpactNodesSelected = true;
            boolean allBuildLogNodesSelected = true;
            for (int i = 0; i < pathArray.length; i++)
            {
                DefaultMutableTreeNode rnode = (DefaultMutableTreeNode) pathArray[i].getLastPathComponent();
                if (rnode != null)
                {
                    if (!(rnode.getUserObject() instanceof ImpactObject))
                    {
                        allImpactNodesSelected = false;
                    }
                    // A node passes this test if it holds either report type, so a mixed selection
                    // of logs and impact reports still allows delete.
                    if (!(rnode.getUserObject() instanceof LogObject)
                            && !(rnode.getUserObject() instanceof ImpactObject))
                    {
                        allBuildLogNodesSelected = false;
                    }
                }
            }

            if (allBuildLogNodesSelected)
                enables = enables + ENABLE_DELETE;

            if (allImpactNodesSelected)
            {
                ImplosionBT.setEnabled(true);
                ExplosionBT.setEnabled(true);
            } else
            {
                ImplosionBT.setEnabled(false);
                ExplosionBT.setEnabled(false);
            }
        }
        return enables;
    }

    /**
     * Only DELETE is handled, and it opens a confirmation rather than deleting at once.
     */
    public void panelAction(int action)
    {
        Action = action;
        switch(action)
        {
            case DELETE:
                        DeleteMsg();
                        break;
        }
    }

    /**
     * Handles answers to this panel's dialogs. Button 1 or 3 closes the box without acting.
     * Otherwise action 3 runs Delete; DeleteMsg opens its confirmations with 3 as the first
     * numeric argument.
     */
    public void MessageBox(int action, int button, int type)
    {
        omApplet.getButtonPanel().setListEnabled(DISABLED_BUTTONS + buttonStatus());
      if ((button == 1) || (button == 3))
      {
        omApplet.msgbox.visible = false;
        omApplet.showPanel("ReportSelection",false);
      }
      else
      {
        switch (action)
        {
          case 3:
            omApplet.msgbox.visible = false;
            // Delete reads the tree's selection at this moment, so it removes whatever is selected
            // when the user answers, not what was selected when the box opened.
            Delete();
            omApplet.showPanel("ReportSelection",false);
            break;
        }
      }
    }

    public void IDMessageBox(int action, int button, String machine, String userId, String password)
    {
    }
    public void CustomMessageBox(int action, String label, int type)
    {
    }

    /**
     * Deletes every selected report from the knowledge base and from the tree. Nodes are first
     * sorted into impact and log lists, which ignores selected folders. Each report is then
     * fetched again from the server to get the exact key values for the delete call. A node leaves
     * the tree only after its record was found; when the fetch returns null, that node stays and
     * the fetch shows its own message box.
     */
    void Delete()
    {
      omApplet.setStatus("Deleting...");
      TreePath[] pathArray = OMTree1.getSelectionPaths();

      if (pathArray != null)
      {
        Vector impactNodes = new Vector();
        Vector logNodes = new Vector();

        for (int i = 0; i < pathArray.length; i++) {
          DefaultMutableTreeNode rnode = (DefaultMutableTreeNode)pathArray[i].getLastPathComponent();
          if (rnode != null) {
            if (rnode.getUserObject() instanceof ImpactObject) {
              impactNodes.addElement(rnode);
            }
            if (rnode.getUserObject() instanceof LogObject)
                logNodes.addElement(rnode);
          }
        }
        try
        {
            // Each manager is built only when that kind of report was selected.
            if(impactNodes.size() > 0)
            {
                // The impact and log deletes share one try block. A communication failure on one
                // item therefore stops every later item, including all logs when an impact delete
                // fails, and nodes already removed stay removed.
                ImpactIndexManager impactManager = new ImpactIndexManager();
                impactManager.setAddress(omApplet.getKBAddress());
                ImpactIndex impact = null;

                for (int i = 0; i < impactNodes.size(); i++) {
                  DefaultMutableTreeNode rnode = (DefaultMutableTreeNode)impactNodes.elementAt(i);
                  impact = RetrieveImpact((ImpactObject)rnode.getUserObject());
                  if (impact != null) {
                    // Impact deletes pass the record fields as returned. Log deletes below first
                    // pass owner, job, machine and date through unreplaceRestrictedChars to turn
                    // %XX escapes back into characters.
                    impactManager.delImpactIndex(impact.Owner, impact.Project, impact.SearchPath, impact.DateTime);
                    dtModel.removeNodeFromParent(rnode);
                  }
                }
            }

            if(logNodes.size() > 0)
            {
                LogManager lm = new LogManager();
                lm.setAddress(omApplet.getKBAddress());
                Log bLog=null;

                for (int i = 0; i < logNodes.size(); i++) {
                    DefaultMutableTreeNode rnode = (DefaultMutableTreeNode)logNodes.elementAt(i);
                    bLog = RetrieveBuildLog((LogObject)rnode.getUserObject());
                    if (bLog != null) {
                      // The public flag goes to delLog unchanged; only the text fields are
                      // unescaped.
                      lm.delLog(unreplaceRestrictedChars(bLog.getOwner()), bLog.getPublicBuildJob(), unreplaceRestrictedChars(bLog.getBuildJobName()), unreplaceRestrictedChars(bLog.getMachine()),unreplaceRestrictedChars(bLog.getDateTime()));
                      dtModel.removeNodeFromParent(rnode);
                    }
                }
            }
      }
      catch (SOAPStubException e)
      {
          omApplet.setStatus(e.getMessage());
          omApplet.getMessageBox().createMsgBox(this,"Communication Error", "A communication error has occured while attempting to contact the " + omServerInterface.getLicensedProduct() + " Knowledge Base server." + e.getMessage(), 6, 4, 2);
          e.printStackTrace();
          // Returning here skips the re-enable and the completion status below, so the tree stays
          // disabled from DeleteMsg.
          return;
      }
    }
    // Re-enables the tree that DeleteMsg disabled before it opened the confirmation.
    panelEnable(true);
    omApplet.setStatus("Delete Complete");
    }

    /**
     * Disables the tree and asks for confirmation, choosing the wording from the selection: all
     * impact reports or all build logs, each in singular or plural form. Otherwise it uses the
     * generic "reports" text, which also covers a mixed selection or one that includes a folder.
     * All five boxes carry the same numbers, so MessageBox treats every confirming answer the same
     * way.
     */
    void DeleteMsg()
    {
      panelEnable(false);
      boolean allImpactSelected=true;
      boolean allLogsSelected =true;

      TreePath[] pathArray = OMTree1.getSelectionPaths();
      if(pathArray != null)
      {
        for (int i = 0; i < pathArray.length; i++)
        {
          DefaultMutableTreeNode rnode = (DefaultMutableTreeNode)pathArray[i].getLastPathComponent();
          if (rnode != null)
          {
                if (!(rnode.getUserObject() instanceof ImpactObject))
                { allImpactSelected=false; }

                if (!(rnode.getUserObject() instanceof LogObject))
                { allLogsSelected=false; }
           }
        }
       }
       else
       {
         // With no selection both flags are cleared. The generic text is then chosen, and the &&
         // checks below never read pathArray.length while pathArray is null.
         allImpactSelected=false;
         allLogsSelected=false;
       }

       if(allImpactSelected==true && pathArray.length > 1)
         omApplet.getMessageBox().createMsgBox(this,"Delete Impact Analysis Reports", "Are you sure you want to delete the selected Impact Analysis Reports?", 3, 2, 1);
       else if(allImpactSelected==true && pathArray.length==1)
             omApplet.getMessageBox().createMsgBox(this,"Delete Impact Analysis Report", "Are you sure you want to delete the selected Impact Analysis Report?", 3, 2, 1);
       else if(allLogsSelected ==true && pathArray.length>1)
        omApplet.getMessageBox().createMsgBox(this,"Delete Build Logs", "Are you sure you want to delete the selected Build Logs?", 3, 2, 1);
       else if(allLogsSelected ==true && pathArray.length==1)
         omApplet.getMessageBox().createMsgBox(this,"Delete Build Log", "Are you sure you want to delete the selected Build Log?", 3, 2, 1);
       else
           omApplet.getMessageBox().createMsgBox(this,"Delete Reports", "Are you sure you want to delete the selected reports?", 3, 2, 1);
    }

    /**
     * Rebuilds the whole tree from the server. It clears the tree and adds the two top folders,
     * then loads public build logs for each readable security label and private logs for each of
     * the user's task lists. When licensed, it also loads the user's impact reports and then the
     * public ones. Called from panelStart it runs on the event thread, so the interface waits on
     * the SOAP calls, shown by the wait cursor.
     */
    void RetrieveData()
    {
        omApplet.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        omApplet.setStatus("Reading Tasks...");

      parseErrorsOccurred = false;

      // The click and key handlers return early while the tree is disabled, so no action can run
      // against a half-built tree.
      OMTree1.setEnabled(false);

      OMTree1.ClearList(null);
      OMTree1.addNode("root",BUILD_LOGS,new String(BUILD_LOGS));
      OMTree1.addNode("root",IMPACT_ANALYSIS,new String(IMPACT_ANALYSIS));

      String[] logs=null;
      try
      {
        if (lm == null)
        {
            lm = new LogManager();
            lm.setAddress(omApplet.getKBAddress());
        }

        if (im == null)
        {
            im = new ImpactIndexManager();
            im.setAddress(omApplet.getKBAddress());
        }

        // Each entry is expected to be a "label|project" string and is split at its first "|"; for
        // example "A|B|C" gives label "A" and project "B|C". Entries with an empty project are
        // skipped.
        Object[] readsec = omServerInterface.getReadSecurity(2);
        if(readsec!= null)
        {
             String tmpSecurity="", label="", project="";
             int bar =  -1;

             for(int i=0; i<readsec.length; i++)
              {
                  tmpSecurity = (String)readsec[i];
                  label = tmpSecurity.substring(0,tmpSecurity.indexOf("|"));
                  project = tmpSecurity.substring(tmpSecurity.indexOf("|")+1);
                  if(project.compareTo("")!=0)
                  {
                      // Logs found this way are added as public builds, filed under the project
                      // name.
                      logs = lm.getLogNames(label,project);
                      if(logs != null)
                        {if(logs.length > 0)
                           addLogs(logs, project, true);}
                  }
             }
        }

        if(tlm == null)
        {
           tlm = new TaskListManager();
           tlm.setAddress(omApplet.getKBAddress());
        }
        // Private get
        String[] lists = tlm.getTaskListNames(omApplet.getUser());

        if (lists != null)
        {
          for (int i = 0; i < lists.length; i++)
          {
            String listName = lists[i];

            if (listName.compareTo("") != 0)
            {
              logs = lm.getLogNames(omApplet.getUser(), listName);

              if (logs != null)
                if (logs.length > 0)
                  addLogs(logs, listName,false);
            }
          }
        }
        // Impact reports load only when the licence check passes. Private ones are added before
        // public ones, and addImpactReports further filters the public ones by security label.
        if(canViewImpact())
        {
            if(im == null)
            {
                im = new ImpactIndexManager();
                im.setAddress(omApplet.getKBAddress());
            }
                String[] impacts = im.getImpactIndexNames( omApplet.getUser());
                if((impacts != null) && (impacts.length > 0))
                   addImpactReports(impacts, false);

                impacts = im.getImpactIndexNames( "public");
                if((impacts != null) && (impacts.length > 0))
                   addImpactReports(impacts, true);
        }
      }
      catch(SOAPStubException e)
      {
        // Only SOAP failures are caught here. One failure skips every later query, but the tree is
        // still reloaded and re-enabled below with whatever was added so far.
        System.err.println(e.getMessage());
        omApplet.getMessageBox().createMsgBox(this,"Communication Error", "A communication error has occured while attempting to contact the " + omServerInterface.getLicensedProduct() + " Knowledge Base server." + e.getMessage(), 6, 4, 2);
        e.printStackTrace();
      }

      if (parseErrorsOccurred)
      {
        omApplet.getMessageBox().createMsgBox(this, "Date Parse Warning",
            "Some Build Logs and/or Impact Analysis Reports did not load properly due to Date Parsing errors. Please confirm that any logging submitted via the command line has the correct date/time format for the -ld flag.",
            6, 4, 2);
      }

      // The nodes were added through OMTree1 during the load, so the model is reloaded once at the
      // end to display them.
      dtModel.reload();
      OMTree1.setVisible(true);
      OMTree1.setEnabled(true);
      omApplet.setStatus("Ready");
      omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      omApplet.repaint();
    }

    /**
     * Files each build log name under BUILD_LOGS|path|bucket|machine. The first log of a job
     * creates the job folder with its fixed buckets: Today, Yesterday, the weekdays before
     * yesterday, one folder per elapsed week of the month, 1-3 Months and the archive. Each log
     * then goes into the bucket found by comparing its year, month, week of month and day of week
     * with now. Its machine folder is created on demand.
     */
    public void addLogs(String[] logs,String path, boolean publicBuild)
    {
      // The current time is read once per call, so every name in one batch is bucketed against the
      // same moment.
      Date today = new Date();
      GregorianCalendar c = new GregorianCalendar();
      c.setTime(today);
      int thisMonth = c.get(Calendar.MONTH);
      int thisWeekDay = c.get(Calendar.DAY_OF_WEEK);
      int thisWeek = c.get(Calendar.WEEK_OF_MONTH);
      int year = c.get(Calendar.YEAR);

      // Names are walked from last to first, so they are added in reverse of the order the server
      // returned them.
      for (int i = logs.length - 1; i >= 0; i--)
      {
        // path is passed in as the job name. parseName skips that many characters plus one
        // separator at the front of the name and keeps the rest, up to the date, as the machine
        // name.
        LogObject lObject = (LogObject)parseName(logs[i],LOG,path, publicBuild);

          if (lObject == null)
              parseErrorsOccurred = true;
          else
          {
                // lObject.jobName was set by parseName from the path passed in, so this assignment
                // leaves path unchanged.
                path = lObject.jobName;
                String machineName = lObject.machineName;
                
                // Duplicate is checked on the path without the leading "root", while addNode takes
                // its parent path with it; both must name the same folder.
                if( !OMTree1.Duplicate(BUILD_LOGS + "|" + path))
                {
                  OMTree1.addNode("root|" + BUILD_LOGS, path, new String(path));
                  OMTree1.addNode("root|" + BUILD_LOGS + "|" + path, TODAY, new String(TODAY));
                  OMTree1.addNode("root|" + BUILD_LOGS + "|" + path, YESTERDAY, new String(YESTERDAY));

                  // Adds the weekdays before yesterday, newest first. On Friday (6), index 4, 5
                  // and 6 give WEEKDAYS[2], [1] and [0], that is Wednesday, Tuesday and Monday,
                  // and the loop stops at index 7. On Wednesday only Monday is added; Sunday adds
                  // none.
                  if ((thisWeekDay != Calendar.MONDAY) && (thisWeekDay != Calendar.TUESDAY)) {
                    int tempWeekday = thisWeekDay;
                    int index = 4;
                    while (tempWeekday - index >= 0) {
                      OMTree1.addNode("root|" + BUILD_LOGS + "|" + path, WEEKDAYS[(thisWeekDay - index)], WEEKDAYS[(thisWeekDay - index)]);
                      index++;
                    }
                  }
                  // Adds one folder per week already passed in the month, up to four; in week 3
                  // this gives 1 Week Ago and 2 Weeks Ago.
                  if (thisWeek != 1) {
                    int tempWeek = 1;
                    while (tempWeek < thisWeek) {
                      if (tempWeek == 1)
                      {
                        OMTree1.addNode("root|" + BUILD_LOGS + "|" + path, ONE_WEEK, new String(ONE_WEEK));
                      }
                      if (tempWeek == 2)
                      {
                        OMTree1.addNode("root|" + BUILD_LOGS + "|" + path, TWO_WEEKS, new String(TWO_WEEKS));
                      }
                      if (tempWeek == 3)
                      {
                        OMTree1.addNode("root|" + BUILD_LOGS + "|" + path, THREE_WEEKS, new String(THREE_WEEKS));
                      }
                      if (tempWeek == 4)
                      {
                        OMTree1.addNode("root|" + BUILD_LOGS + "|" + path, FOUR_WEEKS, new String(FOUR_WEEKS));
                      }
                      tempWeek++;
                    }
                  }

                  // These two are added for every new job folder, so the month and archive buckets
                  // always exist.
                  OMTree1.addNode("root|" + BUILD_LOGS + "|" + path, TO_THREE_MONTHS, new String(TO_THREE_MONTHS));
                  OMTree1.addNode("root|" + BUILD_LOGS + "|" + path, ARCHIVE, new String(ARCHIVE));
                }

                // c is reused for the log's own date. The values read for now were already copied
                // into locals, so they are not lost.
                c.setTime(lObject.date);
                int o_month = c.get(Calendar.MONTH);
                int o_day = c.get(Calendar.DAY_OF_WEEK);
                int o_week = c.get(Calendar.WEEK_OF_MONTH);
                int o_year = c.get(Calendar.YEAR);

                // Within the same week a log goes to Today, then to Yesterday when its day-of-week
                // is one less, and otherwise to its named weekday. Sunday has no pre-built folder,
                // so addNode creates it first. Logs 1 to 4 weeks back in the same month go to the
                // week buckets.
                if (year == o_year) {
                  if (thisMonth == o_month) {
                    if (thisWeek == o_week) {
                      if (thisWeekDay == o_day){
                        addNode(BUILD_LOGS + "|" + path + "|" + TODAY, machineName);
                        OMTree1.addNode("root|" + BUILD_LOGS + "|" + path + "|" + TODAY + "|" + machineName, lObject.toString(), lObject);
                      }else if (thisWeekDay - 1 == o_day) {
                        addNode(BUILD_LOGS + "|" + path + "|" + YESTERDAY, machineName);
                        OMTree1.addNode("root|" + BUILD_LOGS + "|" + path + "|" + YESTERDAY + "|" + machineName, lObject.toString(), lObject);
                      }
                      else if (o_day == Calendar.FRIDAY) {
                        addNode(BUILD_LOGS + "|" + path + "|" + FRIDAY, machineName);
                        OMTree1.addNode("root|" + BUILD_LOGS + "|" + path + "|" + FRIDAY + "|" + machineName, lObject.toString(), lObject);
                      }
                      else if (o_day == Calendar.THURSDAY) {
                        addNode(BUILD_LOGS + "|" + path + "|" + THURSDAY, machineName);
                        OMTree1.addNode("root|" + BUILD_LOGS + "|" + path + "|" + THURSDAY + "|" + machineName, lObject.toString(), lObject);
                      }
                      else if (o_day == Calendar.WEDNESDAY) {
                        addNode(BUILD_LOGS + "|" + path + "|" + WEDNESDAY, machineName);
                        OMTree1.addNode("root|" + BUILD_LOGS + "|" + path + "|" + WEDNESDAY + "|" + machineName, lObject.toString(), lObject);
                      }
                      else if (o_day == Calendar.TUESDAY) {
                        addNode(BUILD_LOGS + "|" + path + "|" + TUESDAY, machineName);
                        OMTree1.addNode("root|" + BUILD_LOGS + "|" + path + "|" + TUESDAY + "|" + machineName, lObject.toString(), lObject);
                      }
                      else if (o_day == Calendar.MONDAY) {
                        addNode(BUILD_LOGS + "|" + path + "|" + MONDAY, machineName);
                        OMTree1.addNode("root|" + BUILD_LOGS + "|" + path + "|" + MONDAY + "|" + machineName, lObject.toString(), lObject);
                      }
                      else if (o_day == Calendar.SUNDAY) {
                        addNode(BUILD_LOGS + "|" + path, SUNDAY);
                        addNode(BUILD_LOGS + "|" + path + "|" + SUNDAY, machineName);
                        OMTree1.addNode("root|" + BUILD_LOGS + "|" + path + "|" + SUNDAY + "|" + machineName, lObject.toString(), lObject);
                      }
                    }
                    else if (thisWeek - 1 == o_week) {
                      addNode(BUILD_LOGS + "|" + path + "|" + ONE_WEEK, machineName);
                      OMTree1.addNode("root|" + BUILD_LOGS + "|" + path + "|" + ONE_WEEK + "|" + machineName, lObject.toString(), lObject);
                    }
                    else if (thisWeek - 2 == o_week) {
                      addNode(BUILD_LOGS + "|" + path + "|" + TWO_WEEKS, machineName);
                      OMTree1.addNode("root|" + BUILD_LOGS + "|" + path + "|" + TWO_WEEKS + "|" + machineName, lObject.toString(), lObject);
                    }
                    else if (thisWeek - 3 == o_week) {
                      addNode(BUILD_LOGS + "|" + path + "|" + THREE_WEEKS,machineName);
                      OMTree1.addNode("root|" + BUILD_LOGS + "|" + path + "|" + THREE_WEEKS + "|" + machineName, lObject.toString(), lObject);
                    }
                    else if (thisWeek - 4 == o_week) {
                      addNode(BUILD_LOGS + "|" + path + "|" + FOUR_WEEKS, machineName);
                      OMTree1.addNode("root|" + BUILD_LOGS + "|" + path + "|" + FOUR_WEEKS + "|" + machineName, lObject.toString(), lObject);
                    }
                  }
                  else if ((thisMonth - 1 == o_month) || (thisMonth - 2 == o_month) || (thisMonth - 3 == o_month))
                  {
                    addNode(BUILD_LOGS + "|" + path + "|" + TO_THREE_MONTHS, machineName);
                    OMTree1.addNode("root|" + BUILD_LOGS + "|" + path + "|" + TO_THREE_MONTHS + "|" + machineName, lObject.toString(), lObject);
                  }
                  else
                  {
                    addNode(BUILD_LOGS + "|" + path + "|" + ARCHIVE, machineName);
                    OMTree1.addNode("root|" + BUILD_LOGS + "|" + path + "|" + ARCHIVE + "|" + machineName, lObject.toString(), lObject);
                  }
                } else {
                  addNode(BUILD_LOGS + "|" + path + "|" + ARCHIVE, machineName);
                  OMTree1.addNode("root|" + BUILD_LOGS + "|" + path + "|" + ARCHIVE + "|" + machineName, lObject.toString(), lObject);
                }
          }
      }
    }

    /**
     * Uses the same bucketing as addLogs, but under IMPACT_ANALYSIS|searchPath and with no machine
     * level, so each report goes straight into its date folder. Private reports are always shown;
     * public ones only when the user may read the security label formed from the search path.
     */
    public void addImpactReports(String[] impactReports, boolean isPublic)
    {
      Date today = new Date();
      GregorianCalendar c = new GregorianCalendar();
      c.setTime(today);
      int thisMonth = c.get(Calendar.MONTH);
      int thisWeekDay = c.get(Calendar.DAY_OF_WEEK);
      int thisWeek = c.get(Calendar.WEEK_OF_MONTH);
      int year = c.get(Calendar.YEAR);

      for (int i = impactReports.length - 1; i >= 0; i--) {
        // IMPACT selects the impact-report branch of parseName; that branch does not read the
        // empty job name.
        ImpactObject impObject = (ImpactObject)parseName(impactReports[i],IMPACT,"", isPublic);
        if (impObject == null)
        {
          parseErrorsOccurred = true;
        }
        else
        {
          String projSearchPath = impObject.projSearchPath;
          // The label is the search path with every '-' turned into '|'; for example "alpha-beta"
          // becomes "alpha|beta", the same "label|project" shape that RetrieveData splits.
          String readSec = projSearchPath.replace('-','|');

          // This check comes before any folder is created, so an unreadable public search path
          // gets no folder at all, and its reports are dropped without setting
          // parseErrorsOccurred.
          if((isPublic && omServerInterface.canReadSecurityLabel(0,readSec)) || !isPublic)
          {

          if(!OMTree1.Duplicate(IMPACT_ANALYSIS + "|" + projSearchPath))
          {
            OMTree1.addNode("root|" + IMPACT_ANALYSIS, projSearchPath, new String(projSearchPath));
            OMTree1.addNode("root|" + IMPACT_ANALYSIS + "|" + projSearchPath, TODAY, new String(TODAY));
            OMTree1.addNode("root|" + IMPACT_ANALYSIS + "|" + projSearchPath, YESTERDAY, new String(YESTERDAY));

            if ((thisWeekDay != Calendar.MONDAY) && (thisWeekDay != Calendar.TUESDAY)) {
              int tempWeekday = thisWeekDay;
              int index = 4;
              while (tempWeekday - index >= 0) {
                OMTree1.addNode("root|" + IMPACT_ANALYSIS + "|" + projSearchPath, WEEKDAYS[(thisWeekDay - index)], WEEKDAYS[(thisWeekDay - index)]);
                index++;
              }
            }
            if (thisWeek != 1) {
              int tempWeek = 1;
              while (tempWeek < thisWeek) {
                if (tempWeek == 1)
                {
                  OMTree1.addNode("root|" + IMPACT_ANALYSIS + "|" + projSearchPath, ONE_WEEK, new String(ONE_WEEK));
                }
                if (tempWeek == 2)
                {
                  OMTree1.addNode("root|" + IMPACT_ANALYSIS + "|" + projSearchPath, TWO_WEEKS, new String(TWO_WEEKS));
                }
                if (tempWeek == 3)
                {
                  OMTree1.addNode("root|" + IMPACT_ANALYSIS + "|" + projSearchPath, THREE_WEEKS, new String(THREE_WEEKS));
                }
                if (tempWeek == 4)
                {
                  OMTree1.addNode("root|" + IMPACT_ANALYSIS + "|" + projSearchPath, FOUR_WEEKS, new String(FOUR_WEEKS));
                }
                tempWeek++;
              }
            }

            OMTree1.addNode("root|" + IMPACT_ANALYSIS + "|" + projSearchPath, TO_THREE_MONTHS, new String(TO_THREE_MONTHS));
            OMTree1.addNode("root|" + IMPACT_ANALYSIS + "|" + projSearchPath, ARCHIVE, new String(ARCHIVE));
          }

          c.setTime(impObject.date);
          int o_month = c.get(Calendar.MONTH);
          int o_day = c.get(Calendar.DAY_OF_WEEK);
          int o_week = c.get(Calendar.WEEK_OF_MONTH);
          int o_year = c.get(Calendar.YEAR);

          if (year == o_year) {
            if (thisMonth == o_month) {
        if (thisWeek == o_week) {
                if (thisWeekDay == o_day)
                {
                  OMTree1.addNode("root|" + IMPACT_ANALYSIS + "|" + projSearchPath + "|" + TODAY, impObject.toString() ,impObject);
                }
                else if (thisWeekDay - 1 == o_day) {
                  OMTree1.addNode("root|" + IMPACT_ANALYSIS + "|" + projSearchPath + "|" + YESTERDAY, impObject.toString(),impObject);
                }
                else if (o_day == Calendar.FRIDAY) {
                  OMTree1.addNode("root|" + IMPACT_ANALYSIS + "|" + projSearchPath + "|" + FRIDAY, impObject.toString(),impObject);
                }
                else if (o_day == Calendar.THURSDAY) {
                  OMTree1.addNode("root|" + IMPACT_ANALYSIS + "|" + projSearchPath + "|" + THURSDAY, impObject.toString(),impObject);
                }
                else if (o_day == Calendar.WEDNESDAY) {
                  OMTree1.addNode("root|" + IMPACT_ANALYSIS + "|" + projSearchPath + "|" + WEDNESDAY, impObject.toString(),impObject);
                }
                else if (o_day == Calendar.TUESDAY) {
                  OMTree1.addNode("root|" + IMPACT_ANALYSIS + "|" + projSearchPath + "|" + TUESDAY, impObject.toString(),impObject);
                }
                else if (o_day == Calendar.MONDAY) {
                  OMTree1.addNode("root|" + IMPACT_ANALYSIS + "|" + projSearchPath + "|" + MONDAY, impObject.toString(),impObject);
                }
                else if (o_day == Calendar.SUNDAY) {
                  // The Sunday folder is created on demand, as in addLogs.
                  addNode(IMPACT_ANALYSIS + "|" + projSearchPath, SUNDAY);
                  OMTree1.addNode("root|" + IMPACT_ANALYSIS + "|" + projSearchPath + "|" + SUNDAY, impObject.toString(),impObject);
                }
              }
              else if (thisWeek - 1 == o_week) {
                OMTree1.addNode("root|" + IMPACT_ANALYSIS + "|" + projSearchPath + "|" + ONE_WEEK, impObject.toString(),impObject);
              }
              else if (thisWeek - 2 == o_week) {
                OMTree1.addNode("root|" + IMPACT_ANALYSIS + "|" + projSearchPath + "|" + TWO_WEEKS, impObject.toString(),impObject);
              }
              else if (thisWeek - 3 == o_week) {
                OMTree1.addNode("root|" + IMPACT_ANALYSIS + "|" + projSearchPath + "|" + THREE_WEEKS, impObject.toString(),impObject);
              }
              else if (thisWeek - 4 == o_week) {
                OMTree1.addNode("root|" + IMPACT_ANALYSIS + "|" + projSearchPath + "|" + FOUR_WEEKS, impObject.toString(),impObject);
              }
            }
            else if ((thisMonth - 1 == o_month) || (thisMonth - 2 == o_month) || (thisMonth - 3 == o_month))
            {
              OMTree1.addNode("root|" + IMPACT_ANALYSIS + "|" + projSearchPath + "|"+ TO_THREE_MONTHS, impObject.toString(),impObject);
            }
            else
            {
              OMTree1.addNode("root|" + IMPACT_ANALYSIS + "|" + projSearchPath + "|" + ARCHIVE, impObject.toString(),impObject);
            }
          } else {
            OMTree1.addNode("root|" + IMPACT_ANALYSIS + "|" + projSearchPath + "|" + ARCHIVE, impObject.toString(),impObject);
          }
        }
          }
      }
    }

    /**
     * Splits a stored report name into a label and a date. Names are expected to end in a date
     * field followed by four more characters. DATE_PATTERN is 19 characters wide and both older
     * patterns are 17, so the date is read from [length-23, length-4) and, after a ParseException,
     * from [length-21, length-4). Returns null when neither pattern parses, or when logOrIR is
     * neither IMPACT (impact report) nor LOG (build log).
     */
    public Object parseName(String rText, int logOrIR, String buildJobName, boolean isPublic)
    {
      Date tmpDate = null;
      // The default date instance is cast so that applyPattern can switch the same formatter
      // between the new and old patterns. The cast needs the default locale to supply a
      // SimpleDateFormat.
      SimpleDateFormat formatter = (SimpleDateFormat)DateFormat.getDateInstance();
      int begIndex = -1;
      // Every branch ends the date four characters before the end of the name, and callers must
      // pass names at least 23 characters long for the substring bounds below to hold.
      int endIndex = rText.length() - 4;
      int barIndex = -1;

      if (logOrIR == IMPACT)
      {
        begIndex = rText.length() - 23;
        endIndex = rText.length() - 4;

        String dateString = rText.substring(begIndex, endIndex);
        formatter.applyPattern(DATE_PATTERN);
        try{
          tmpDate = formatter.parse(dateString.trim());
          // Everything before the date, minus one trailing '-', becomes the project search path. A
          // 40-character name reads its date from [17, 36) and its path from [0, 17), less the
          // '-'.
          String impactNode = rText.substring(0, begIndex);
          if (impactNode.endsWith("-"))
            impactNode = impactNode.substring(0, impactNode.length() - 1);

          ImpactObject impObject = new ImpactObject(impactNode, omApplet.getUser(), tmpDate, DATE_PATTERN, isPublic);

                return impObject;
        }catch (ParseException e){
            // The fallback moves begIndex to length-21 to fit the 17-character old pattern and
            // keeps the same end index.
            begIndex = rText.length() - 21;
            dateString = rText.substring(begIndex, endIndex);
            formatter.applyPattern(OLD_IMP_PATTERN);
            try{
              tmpDate = formatter.parse(dateString.trim());
              String impactNode = rText.substring(0, begIndex);
              if (impactNode.endsWith("-"))
                impactNode = impactNode.substring(0, impactNode.length() - 1);

              ImpactObject impObject = new ImpactObject(impactNode, omApplet.getUser(), tmpDate, OLD_IMP_PATTERN, isPublic);

              return impObject;
        }catch (ParseException oe){
          System.out.println(oe.getMessage());

          return null;
        }
        }
      }
      else if (logOrIR == LOG)
      {
        begIndex = rText.length() - 23;
        endIndex = rText.length() - 4;

        // The machine name starts after the job name plus one separator character; with job name
        // "J" (length 1) it starts at index 2.
        barIndex = buildJobName.length() + 1;

        String dateString = rText.substring(begIndex, endIndex);
        formatter.applyPattern(DATE_PATTERN);
        try
        {
          tmpDate = formatter.parse(dateString.trim());
          String rawLogName = rText.substring(barIndex, begIndex);

          if (rawLogName.endsWith("-"))
            rawLogName = rawLogName.substring(0, rawLogName.length() - 1);

          // The LogObject keeps the job name passed in, not text cut from the name, and takes the
          // parsed remainder as its machine name.
          LogObject logObject = new LogObject(omApplet.getUser(), isPublic, buildJobName, rawLogName, tmpDate, DATE_PATTERN);

          return logObject;
        }
        catch (ParseException err)
        {
          begIndex = rText.length() - 21;

          dateString = rText.substring(begIndex, endIndex);
          formatter.applyPattern(OLD_LOG_PATTERN);
          try{
              tmpDate = formatter.parse(dateString.trim());
              String rawLogName = rText.substring(barIndex, begIndex);
              if (rawLogName.endsWith("-"))
                rawLogName = rawLogName.substring(0, rawLogName.length() - 1);

              LogObject logObject = new LogObject(omApplet.getUser(), isPublic, buildJobName, rawLogName, tmpDate, OLD_LOG_PATTERN);

              return logObject;
        }catch (ParseException e){
             System.out.println(e.getMessage());
             return null;
          }
        }
      }
      return null;
    }

    /**
     * Adds child under parent only when the full path is not already in the tree, so repeated
     * calls for reports in the same folder create it once. Both arguments are given without the
     * leading "root".
     */
    public void addNode(String parent, String child)
    {
        if( !OMTree1.Duplicate( parent + "|" + child ))
             OMTree1.addNode("root|" + parent,child,new String(child));
    }

    /**
     * Opens the report on the protocol, host and port the applet was loaded from, under
     * /elvilix/impact/owner/project/searchPath/dateTime. "implosion" appends implosion.html; any
     * other type opens that path as is. A null impact, which RetrieveImpact returns on failure,
     * ends in the catch block with the communication error box.
     */
    public void EditImpactIndex(String pType, ImpactIndex impact)
    {
      try{
           URL docURL = omApplet.getDocumentBase();
           String urlbase = new URL(docURL, "/elvilix/impact/").toString();
           // The four record fields are joined into the URL path without escaping.
           String urltemp = urlbase + impact.Owner + "/" + impact.Project + "/" + impact.SearchPath + "/" + impact.DateTime;

           if(pType.equalsIgnoreCase("implosion"))
                urltemp = urltemp + "/implosion.html";

            omApplet.openURL(urltemp);

      }catch(Exception e){
          System.out.println(e.getMessage());
          omApplet.getMessageBox().createMsgBox(this,"Communication Error", "A communication error has occured while attempting to contact the " + omServerInterface.getLicensedProduct() + " Knowledge Base server." + e.getMessage(), 6, 4, 2);
          e.printStackTrace();
      }
    }

    /**
     * Fetches the server's log record for a tree entry. The date is formatted with the pattern
     * that parsed it, so a name read with OLD_LOG_PATTERN is looked up in that old form. On a SOAP
     * failure or a null reply this method shows a box itself and returns null, so callers only
     * need to skip the entry.
     */
    public Log RetrieveBuildLog(LogObject log)
    {
        if (lm == null)
        {
            lm = new LogManager();
            lm.setAddress(omApplet.getKBAddress());
        }

       Log lRet=null;
      try
      {
          String user = omApplet.getUser();
          SimpleDateFormat f = new SimpleDateFormat(log.datePattern);
          String dateStr = f.format(log.date);

          // isPublic is boxed for the manager call. The logged-in user is sent even for public
          // logs.
          lRet = lm.getLog(user, new Boolean(log.isPublic) , log.jobName, log.machineName, dateStr);
      }
      catch (SOAPStubException e)
      {
        System.err.println(e.getMessage());
        omApplet.getMessageBox().createMsgBox(this,"Communication Error", "A communication error has occured while attempting to contact the " + omServerInterface.getLicensedProduct() + " Knowledge Base server." + e.getMessage(), 6, 4, 2);
        e.printStackTrace();
        return null;
      }

      if (lRet == null)
      omApplet.getMessageBox().createMsgBox(this,"Log Update Required", "The build log you requested has been altered by another User. Would you like to retrieve an update from the " + omServerInterface.getLicensedProduct() + " Knowledge Base Sever." , 8, 2, 2);

      return lRet;
    }

    /**
     * Works like RetrieveBuildLog for impact reports. The owner sent is "public" for public
     * reports and the user otherwise, matching the two owners RetrieveData lists reports from.
     */
    public ImpactIndex RetrieveImpact(ImpactObject impact)
    {
        if(im==null)
        {
            im = new ImpactIndexManager();
            im.setAddress(omApplet.getKBAddress());
        }

      ImpactIndex iret=null;
      try
      {
          String owner;

          if (!impact.isPublic)
          {
                owner = omApplet.getUser();
          }
          else
          {
            owner = "public";
          }

          SimpleDateFormat f = new SimpleDateFormat(impact.datePattern);
          String dateStr = f.format(impact.date);

          iret = im.getImpactIndex(owner,impact.projSearchPath,dateStr);
      }
      catch (SOAPStubException e)
      {
        System.err.println(e.getMessage());
        omApplet.getMessageBox().createMsgBox(this,"Communication Error", "A communication error has occured while attempting to contact the " + omServerInterface.getLicensedProduct() + " Knowledge Base server." + e.getMessage(), 6, 4, 2);
        e.printStackTrace();
        return null;
      }

      if(iret==null)
          omApplet.getMessageBox().createMsgBox(this,"Log Update Required", "The build log you requested has been altered by another User. Would you like to retrieve an update from the " + omServerInterface.getLicensedProduct() + " Knowledge Base server?" , 8, 2, 2);

      return iret;
    }

    /**
     * Shows a server-provided expiration message once for each combination of panel id, current
     * panel label and key, recording shown combinations in the applet's ExpirationMessages. A
     * reply with code 99 shows nothing and records nothing, so the server is asked again on the
     * next call.
     */
    void CheckExpirationMsg(int curPanelID,String key, int type)
    {
        String uniqueKey = new Integer(curPanelID).toString() + omApplet.getCurrentPanelLabel() + key;

        if(!omApplet.ExpirationMessages.contains(uniqueKey))
        {
            ServerInterfaceMessage siMsg = omServerInterface.getExpirationMsg(key,type);
            if(siMsg.getCode() != 99)
            {
                omApplet.getMessageBox().createMsgBox(this, siMsg.getTitle(), siMsg.getMessage(), 6, 4, 2);
                omApplet.ExpirationMessages.add((Object) uniqueKey);
            }
        }
    }

    /**
     * Asks isLicensedFeature(7) once and caches the answer in canViewImpact. While the answer is
     * unknown this returns false; an exception shows a communication box and leaves the cache
     * null, so the next call retries.
     */
    boolean canViewImpact()
    {
        if(canViewImpact==null)
        {
            try
            {
                boolean isLicensed = omServerInterface.isLicensedFeature(7);
                if(isLicensed)
                  canViewImpact = new Boolean(true);
                else
                  canViewImpact = new Boolean(false);
            }
            catch(Exception e)
            {
                System.err.println(e.getMessage());
                omApplet.getMessageBox().createMsgBox(this,"Communication Error", "A communication error has occured while attempting to contact the " + omServerInterface.getLicensedProduct() + " Knowledge Base server." + e.getMessage(), 6, 4, 2);
                e.printStackTrace();
            }
        }

        return canViewImpact != null && canViewImpact.booleanValue();
    }
    /**
     * Tree entry for one build log: the user object of a leaf under a machine folder. It holds
     * what RetrieveBuildLog needs to rebuild the server key. toString gives the node label in one
     * fixed display format, independent of datePattern, which is kept only for the key.
     */
    public static class LogObject
    {
        public String jobName;
        public String owner;
        public String machineName;
        public String datePattern;
        public Date date;
        public boolean isPublic;

        public LogObject()
        {
            // Placeholder values with the current time; parseName always uses the full
            // constructor.
            this("owner",false,"jobName", "machineName", new Date(),"datePattern");
        }

        public LogObject(String owner, boolean isPublic, String jobName, String machineName, Date date, String datePattern)
        {
            this.owner=owner;
            this.isPublic=isPublic;
            this.jobName=jobName;
            this.machineName=machineName;
            this.date=date;
            this.datePattern=datePattern;
        }

        public String toString()
        {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return f.format(date);
        }
    }

    /**
     * Tree entry for one impact report: the user object of a leaf directly under a date folder.
     * projSearchPath names its folder and is sent to the server together with the date
     * re-formatted in datePattern.
     */
    public static class ImpactObject
    {
        public String projSearchPath;
        public String owner;
        public String datePattern;
        public Date date;
        public boolean isPublic;

        public ImpactObject()
        {
            this("projSearchPath", "owner", new Date(),"datePattern",false);
        }

        public ImpactObject(String projSearchPath, String owner, Date date, String datePattern, boolean isPublic)
        {
            this.projSearchPath=projSearchPath;
            this.owner=owner;
            this.date=date;
            this.datePattern=datePattern;
            this.isPublic=isPublic;
        }

        public String toString()
        {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return f.format(date);
        }
    }


    // Hooks the action event handler to the component
    class SymAction implements java.awt.event.ActionListener
    {
        /**
         * Routes by event source so one listener serves both buttons.
         */
        public void actionPerformed(java.awt.event.ActionEvent event)
        {
            Object object = event.getSource();
            if (object == ImplosionBT)
                ImplosionBT_actionPerformed(event);
            else if (object == ExplosionBT)
                ExplosionBT_actionPerformed(event);
        }
    }


    /**
     * Acts on the last selected node only, even when several reports are selected. Folders do
     * nothing, and a null result from RetrieveImpact ends in EditImpactIndex's error box.
     */
    void ImplosionBT_actionPerformed(java.awt.event.ActionEvent event)
    {
        DefaultMutableTreeNode rnode = (DefaultMutableTreeNode)OMTree1.getLastSelectedPathComponent();

        if (rnode == null) return;

        if (rnode.getUserObject() instanceof ImpactObject)
            EditImpactIndex( "implosion", RetrieveImpact((ImpactObject)rnode.getUserObject()) );
    }

    /**
     * Same as the implosion handler but opens the explosion view, which is the report path without
     * a page appended.
     */
    void ExplosionBT_actionPerformed(java.awt.event.ActionEvent event)
    {
        DefaultMutableTreeNode rnode = (DefaultMutableTreeNode)OMTree1.getLastSelectedPathComponent();

        if (rnode == null) return;

        if (rnode.getUserObject() instanceof ImpactObject)
          EditImpactIndex( "explosion", RetrieveImpact((ImpactObject)rnode.getUserObject()) );
    }
    
    // Hooks the mouse event handler to the component
    static class SymMouse extends MouseAdapter
    {
        SymMouse(ReportSelection a)
        {
            panel=a;
        }
        /**
         * Only events from the tree are forwarded.
         */
        public void mouseClicked(java.awt.event.MouseEvent event)
        {
            Object object = event.getSource();
            if (object == panel.OMTree1)
                panel.OMTree1_mouseClicked(event);
        }
        public void mouseReleased(java.awt.event.MouseEvent event)
        {
            Object object = event.getSource();
            if (object == panel.OMTree1)
                panel.OMTree1_mouseReleased(event);
        }
        ReportSelection panel;
    }

    /**
     * Clicks act on the selection rather than on the clicked path: a row must be hit, and then the
     * last selected node is used. A click on the Impact Analysis folder runs the licence check and
     * shows an upgrade notice when unlicensed. A double click on a report opens it: impact reports
     * in the explosion view, build logs in a new browser window.
     */
    void OMTree1_mouseClicked(java.awt.event.MouseEvent event)
    {
        int selRow = OMTree1.getRowForLocation(event.getX(), event.getY());
        TreePath selPath = OMTree1.getPathForLocation(event.getX(), event.getY());

          if(!OMTree1.isEnabled())
            return;

        if(selRow != -1)
        {
            DefaultMutableTreeNode rnode = (DefaultMutableTreeNode)OMTree1.getLastSelectedPathComponent();
            if(rnode == null )
              return;

            if(rnode.getUserObject() instanceof String)
            {
                // Any click count passes, so a double click on the folder runs the check twice.
                if( event.getClickCount() >= 1)
                {
                    if(((String)rnode.getUserObject()).compareTo(IMPACT_ANALYSIS)==0)
                    {
                        try
                        {
                            boolean isLicensed = omServerInterface.isLicensedFeature(7);
                            if(!isLicensed)
                                omApplet.getMessageBox().createMsgBox(this,"Upgrade to " + omServerInterface.getLicensedProduct() + " Enterprise", "The Impact Analysis feature is only available in "+ omServerInterface.getLicensedProduct() + " Enterprise. Please contact your " + omServerInterface.getLicensorCompany() + " sales representative to purchase an updgrade.", 6, 4, 2);
                        }catch (Exception e)
                        {
                        }
                    }
                }
            }
            else
            {
                if(event.getClickCount() == 2)
                {
                      if(rnode.getUserObject() instanceof ImpactObject)
                        EditImpactIndex( "explosion", RetrieveImpact((ImpactObject)rnode.getUserObject()) );

                      if (rnode.getUserObject() instanceof LogObject)
                      {
                          Log log = RetrieveBuildLog((LogObject)rnode.getUserObject());
                          if(log == null)
                              return;
                          String userName = log.getOwner();
                          // Public build jobs are opened with "public" as the user name, whatever
                          // owner is stored.
                          if(log.getPublicBuildJob())
                              userName = "public";

                          // Everything after the last '/' of HTMLServer is cut off, so "a/b/c"
                          // becomes "a/b" before the servlet path is appended.
                          String url = omApplet.HTMLServer;
                          int index = url.lastIndexOf('/');
                          if(index >= 0)
                              url = url.substring(0,index);

                          // Each text value is escaped with replaceRestrictedURLChar; the public
                          // flag is appended as "true" or "false".
                          url = url
                          + "/elvilix/OMDisplayLog?" +
                          "BuildJobName=" + omApplet.replaceRestrictedURLChar(log.getBuildJobName()) + "&" +
                          "Machine=" + omApplet.replaceRestrictedURLChar(log.getMachine()) + "&" +
                          "DateTime=" + omApplet.replaceRestrictedURLChar(log.getDateTime()) + "&" +
                          "UserName=" + omApplet.replaceRestrictedURLChar(userName) + "&" +
                          "PublicBuildJob="+log.getPublicBuildJob().toString();

                          System.out.println("Opening " + url);

                          omApplet.openURL(url, "_blank", false);
                      }
                }
            }
        }
    }

    void OMTree1_mouseReleased(java.awt.event.MouseEvent event)
    {
      // Recomputes the button panel on release so it follows the selection a click has just made.
      omApplet.getButtonPanel().setListEnabled(DISABLED_BUTTONS + buttonStatus());
    }

    // Hooks the key event handler to the component
    static class SymKey extends KeyAdapter
    {
        SymKey(ReportSelection a)
        {
            panel=a;
        }
        public void keyPressed(KeyEvent event)
        {
            Object object = event.getSource();
            if (object == panel.OMTree1)
                panel.OMTree1_keyPressed(event);

        }
        ReportSelection panel;
    }

    /**
     * Keys act only when the tree is enabled and something is selected. Delete opens the same
     * confirmation as the button panel's delete action, and Enter opens the last selected impact
     * report in the explosion view.
     */
    void OMTree1_keyPressed(KeyEvent event)
    {
        if(!OMTree1.isEnabled())
            return;

        if(OMTree1.getSelectionCount() > 0)
        {
            if(event.getKeyCode() == KeyEvent.VK_DELETE)
                DeleteMsg();

            if(event.getKeyCode() == KeyEvent.VK_ENTER)
            {
              DefaultMutableTreeNode rnode = (DefaultMutableTreeNode)OMTree1.getLastSelectedPathComponent();
              if(rnode == null)
                return;

              if(rnode.getUserObject() instanceof ImpactObject)
                EditImpactIndex( "explosion", RetrieveImpact((ImpactObject)rnode.getUserObject()) );
            }
        }
    }

    class SymTreeWillExpand implements javax.swing.event.TreeWillExpandListener
    {
        /**
         * Only expansion is checked; collapsing is allowed without any call.
         */
        public void treeWillExpand(javax.swing.event.TreeExpansionEvent event)
        {
          Object object = event.getSource();
          if (object == OMTree1)
            OMTree1_treeWillExpand(event);
        }

        public void treeWillCollapse(javax.swing.event.TreeExpansionEvent event)
        {
        }
    }

    /**
     * Expanding the Impact Analysis folder triggers the expiration check. The cast to String holds
     * because only folders have children, and every folder's user object is a String.
     */
    void OMTree1_treeWillExpand(javax.swing.event.TreeExpansionEvent event)
    {
          TreePath selPath = event.getPath();
          DefaultMutableTreeNode expNode = (DefaultMutableTreeNode) selPath.getLastPathComponent();

            if(((String)expNode.getUserObject()).compareTo(IMPACT_ANALYSIS)==0)
                CheckExpirationMsg(9,"",7);
    }

    /**
     * Turns %XX escapes back into characters, each code in badChars mapping to the entry at the
     * same index of goodChars; for example "a%20b%26c" becomes "a b&c". Null input returns null.
     * Codes are handled in array order, each one replaced until no occurrence remains.
     */
    public String unreplaceRestrictedChars(String nString)
    {
        String newString = null;
    if (nString == null) {
      newString = null;
      return newString;
    }
    newString = new String(nString);
    String badChars[]=
    {
        "%2B","%7B","%7D","%A6","%5E","%7E","%5B","%5D","%3C","%3E","%20","%22","%23","%60","%26","%3D","%21","%24","%28","%29","%40","%2E"
    };

    String goodChars[]=
    {
        "+","{","}","\u00a6","^","~","[","]","<",">"," ","\"","#","`","&","=","!","$","(",")","@","."
    };

    for(int i=0;i<badChars.length;i++)
    {
        int index = -1;
        while((index = newString.indexOf(badChars[i])) >= 0) {
          int startIndex = index + 3; int maxindex = newString.length();
          String stringLeft = newString.substring(0, index);
          stringLeft = stringLeft + goodChars[i];
          if (startIndex > maxindex)
            return stringLeft;
          newString = stringLeft + newString.substring(index + 3);
        }
    }

    return newString;
    }


}
