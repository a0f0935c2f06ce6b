package com.elvilix.client;

import com.elvilix.generated.Group;
import com.elvilix.generated.GroupManager;
import com.elvilix.generated.Task;
import com.elvilix.generated.User;
import com.elvilix.generated.UserManager;
import com.elvilix.integration.OMFileManager;
import com.elvilix.integration.OMServerInterface;

import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JApplet;

import org.exolab.castor.mapping.Mapping;

/**
 * The Knowledge Base client applet. It reads its resources, joins the menu, button and tip
 * panels, the message box and all the panels, checks the user and the licence against the
 * Knowledge Base server, and switches between the panels.
 *
 * Parameters: KBAddress (the Knowledge Base server's URL), User (the user name), HTMLServer (the
 * server page's URL).
 */
public class OMApplet extends JApplet
{
    /** Orders Strings, Users, Groups... by their names. */
    public static Comparator objectCmp = new Comparator() {
        public int compare(Object a, Object b) {
            return a.toString().compareTo(b.toString());
        }
    };

    /** Orders as objectCmp, ignoring case. */
    public static Comparator objectNoCaseCmp = new Comparator() {
        public int compare(Object a, Object b) {
            return a.toString().compareToIgnoreCase(b.toString());
        }
    };

    /** Characters that cannot stand in a URL query value, and their codes. */
    static final String RESTRICTED_CHARS = "+{}\u00a6^~[]<> \"#`&=!$()@.%";
    static final String[] RESTRICTED_CODES = {"%2B","%7B","%7D","%A6","%5E","%7E","%5B","%5D",
        "%3C","%3E","%20","%22","%23","%60","%26","%3D","%21","%24","%28","%29","%40","%2E","%25"};

    public OMServerInterface omServerInterface;
    public OMMessageBox msgbox;
    OMMenuPanel OMMenuPanel1;
    OMButtonPanel omButtonPanel;
    OMTipPanel omTipPanel;
    OMGUITheme omTheme;
    OMHelpManager omHelpManager;
    OMResourceManager omResources;
    OMThreadManager omThreadManager;
    OMFileManager omFileManager;
    Mapping mapping;

    public String HTMLServer;
    String kbAddress;
    String user;
    /** What a detail panel is opened for: "ADD", "COPY", "EDIT"...; "" when nothing. */
    public String initAction = "";
    /** Ids of the expiration notices already shown. */
    public Vector ExpirationMessages = new Vector();
    /** Set when the users defined exceed the licence: the menu then only shows UserSelection. */
    public boolean InvalidLicense = false;

    Hashtable panels = new Hashtable();
    OMAbstractPanel currentPanel;
    OMAbstractPanel previousPanel;
    String cancelledPanelName;
    boolean showCancelled;
    boolean menuClicked;
    String selectedDirectory;
    /** Machine name to the Task holding the user ID and password given for it. */
    Hashtable machineLogons = new Hashtable();
    Vector commandScripts;

    public void init()
    {
        omResources = new OMResourceManager(getCodeBase());
        kbAddress = getParameter("KBAddress");
        user = getParameter("User");
        HTMLServer = getParameter("HTMLServer");
        omServerInterface = new OMServerInterface(kbAddress, user);

        getContentPane().setLayout(null);
        OMMenuPanel1 = new OMMenuPanel();
        OMMenuPanel1.setLocation(450, 0);
        getContentPane().add(OMMenuPanel1);
        omButtonPanel = new OMButtonPanel();
        omButtonPanel.setLocation(0, 400);
        getContentPane().add(omButtonPanel);
        omTipPanel = new OMTipPanel();
        omTipPanel.setLocation(450, 400);
        getContentPane().add(omTipPanel);
        msgbox = new OMMessageBox(this);
        msgbox.setLocation(11, 60);

        // The theme comes before the panels: some cast their combo boxes' UI to OMComboBoxUI.
        omTheme = new OMGUITheme(this);
        OMMenuPanel1.setApplet(this);
        omButtonPanel.setApplet(this);
        omTipPanel.setApplet(this);
        omHelpManager = new OMHelpManager(this);
        omThreadManager = new OMThreadManager("OMApplet", 5);
        omFileManager = new OMFileManager("");
        try {
            mapping = new Mapping();
            mapping.loadMapping(getClass().getClassLoader().getResource("target-mapping.xml"));
        } catch (Exception e) {
            System.err.println("Unable to load the target mapping: " + e);
        }

        new WelcomeScreen(this);
        new AboutScreen(this);
        new WorkingDirDetail(this);
        new ProjectTargetSelection(this);
        new ProjectTargetDetail(this);
        new TargetDetail(this);
        new DependencyComparison(this);
        new DSWConversionDetail(this);
        new BrowseDirectories(this);
        new SearchPathSelection(this);
        new SearchPathDetail(this);
        new SearchPathConversionDetail(this);
        new BuildTypeSelection(this);
        new BuildTypeDetail(this);
        new TaskListSelection(this);
        new TaskListDetail(this);
        new ReportSelection(this);
        new UserSelection(this);
        new UserDetail(this);
        new GroupSelection(this);
        new UserGroupDetail(this);
        new SecurityDetail(this);

        setStatus("Ready");
        checkUser();
    }

    /**
     * Reads the user from the Knowledge Base, adding a new one to the Administrators group when
     * it holds no user yet and to the Developers group otherwise, takes the user's build
     * directory, then checks the licence, and shows the first panel with its message.
     */
    void checkUser()
    {
        String welcome = "";
        int count = omServerInterface.getLicenseCount();
        AboutScreen about = (AboutScreen)getPanel("AboutScreen");
        try {
            UserManager um = new UserManager();
            um.setAddress(kbAddress);
            User[] users = um.getUsers();
            int defined = users == null ? 0 : users.length;
            User u = um.getUser(user);
            if (u == null && count > 0 && defined >= count) {
                showPanel("AboutScreen");
                about.noAvailableLicensesMessage();
                getMessageBox().disableApplet = true;
                return;
            }
            if (u == null) {
                String groupName = defined == 0 ? "Administrators" : "Developers";
                welcome = defined == 0 ? "NewAdmin" : "NewUser";
                u = new User();
                u.setName(user);
                u.setGroups(new String[] {groupName});
                u.setBuildDirectory("");
                um.setUser(u);
                GroupManager gm = new GroupManager();
                gm.setAddress(kbAddress);
                Group g = gm.getGroup(groupName);
                if (g != null) {
                    Vector members = new Vector();
                    if (g.getMembers() != null)
                        members.addAll(Arrays.asList(g.getMembers()));
                    members.addElement(user);
                    g.setMembers((String[])members.toArray(new String[members.size()]));
                    gm.setGroup(g);
                }
                defined++;
                try {
                    omServerInterface.getUserSecurity(user);
                } catch (Exception e) {
                    showPanel("AboutScreen");
                    about.restartServerMessage();
                    return;
                }
            }
            String dir = u.getBuildDirectory();
            boolean dirMissing = false;
            if (dir == null || dir.length() == 0) {
                if (welcome.length() == 0)
                    welcome = "EmptyBuildDir";
            } else if (omFileManager.doesExist(dir)) {
                getButtonPanel().setBuildDir(dir);
                omFileManager.setCurrentPath(dir);
            } else {
                dirMissing = true;
            }

            if (count > 0 && defined > count && isUserAnAdmin()) {
                InvalidLicense = true;
                showPanel("UserSelection");
                ((UserSelection)getPanel("UserSelection")).InvalidLicenseMessage();
                return;
            }
            if (welcome.length() > 0) {
                WelcomeScreen ws = (WelcomeScreen)getPanel("WelcomeScreen");
                ws.msgType = welcome;
                ws.setTextMessage();
                showPanel("WelcomeScreen");
            } else {
                showPanel("AboutScreen");
            }
            if (count == 0) {
                about.invalidLicenseMessage();
                getMessageBox().disableApplet = true;
            } else if (count > 0 && defined > count) {
                about.licenseCountMessage();
                getMessageBox().disableApplet = true;
            } else if (dirMissing) {
                about.invalidBuildDirMessage();
            }
        } catch (Exception e) {
            showPanel("AboutScreen");
            about.omAppletError("preload", " " + e.getMessage());
            getMessageBox().disableApplet = true;
        }
    }

    /**
     * Keeps the panel by its name, hidden in the panel area, with the applet and the name set and
     * its components registered for context help.
     */
    public void addPanel(OMAbstractPanel p, String name)
    {
        p.setApplet(this, name);
        panels.put(name, p);
        p.setVisible(false);
        p.setLocation(0, 0);
        getContentPane().add(p, 0);
        omHelpManager.registerPanel(p);
    }

    public OMAbstractPanel getPanel(String name)
    {
        return (OMAbstractPanel)panels.get(name);
    }

    public void showPanel(String name)
    {
        showPanel(name, true);
    }

    /**
     * Shows the panel. The current panel is stopped first; when it calls cancelShowPanel, it
     * stays and the name is kept for getCancelledPanelName. Showing the current panel again only
     * starts it again.
     */
    public void showPanel(String name, boolean reload)
    {
        OMAbstractPanel p = getPanel(name);
        if (p == null) {
            System.err.println("No panel " + name);
        } else if (p == currentPanel) {
            p.reload = reload;
            p.panelStart_AppletCall();
        } else {
            showCancelled = false;
            if (currentPanel != null)
                currentPanel.panelStop_AppletCall();
            if (showCancelled) {
                cancelledPanelName = name;
                getButtonPanel().setCurrentPanel(currentPanel);
            } else {
                if (currentPanel != null)
                    currentPanel.setVisible(false);
                previousPanel = currentPanel;
                currentPanel = p;
                p.reload = reload;
                p.setVisible(true);
                p.panelStart_AppletCall();
                omTipPanel.showTip(name);
            }
        }
        menuClicked = false;
    }

    public void cancelShowPanel()
    {
        showCancelled = true;
    }

    public String getCancelledPanelName()
    {
        return cancelledPanelName;
    }

    public OMAbstractPanel getCurrentPanel()
    {
        return currentPanel;
    }

    public String getCurrentPanelLabel()
    {
        return currentPanel == null ? "" : currentPanel.getPanelLabel();
    }

    public String getPreviousPanelLabel()
    {
        return previousPanel == null ? "" : previousPanel.getPanelLabel();
    }

    /** Called by the menu just before it shows a panel; showPanel clears it. */
    public void menuClicked()
    {
        menuClicked = true;
    }

    public boolean isMenuClicked()
    {
        return menuClicked;
    }

    public void clearMenuClicked()
    {
        menuClicked = false;
    }

    public String getInitAction()
    {
        return initAction;
    }

    public void clearInitAction()
    {
        initAction = "";
    }

    public OMMessageBox getMessageBox()
    {
        return msgbox;
    }

    public OMButtonPanel getButtonPanel()
    {
        return omButtonPanel;
    }

    public OMMenuPanel getMenuPanel()
    {
        return OMMenuPanel1;
    }

    public OMResourceManager getResourceManager()
    {
        return omResources;
    }

    public OMThreadManager getThreadManager()
    {
        return omThreadManager;
    }

    public OMFileManager getFileManager()
    {
        return omFileManager;
    }

    public void setStatus(String status)
    {
        if (OMMenuPanel1 != null)
            OMMenuPanel1.setStatus(status);
    }

    public String getKBAddress()
    {
        return kbAddress;
    }

    public String getUser()
    {
        return user;
    }

    /** Whether the user is a member of the Administrators group on the server. */
    public boolean isUserAnAdmin()
    {
        try {
            String[] groups = omServerInterface.getUser().getGroups();
            for (int i = 0; groups != null && i < groups.length; i++) {
                if (groups[i].equalsIgnoreCase("Administrators"))
                    return true;
            }
        } catch (Exception e) {
            System.err.println(e.getMessage());
        }
        return false;
    }

    /** The version of the Knowledge Base objects the client writes (version.properties). */
    public String getObjectVersionNumber()
    {
        return ((AboutScreen)getPanel("AboutScreen")).getObjectVersion();
    }

    public void openURL(String url)
    {
        openURL(url, "_blank", false);
    }

    /** Opens the page in the browser window named target. */
    public void openURL(String url, String target, boolean helpPage)
    {
        try {
            getAppletContext().showDocument(new URL(url), target);
        } catch (Exception e) {
            setStatus("Unable to open " + url);
            System.err.println("Unable to open " + url + ": " + e);
        }
    }

    /** Replaces each character that cannot stand in a URL query value by its code. */
    public String replaceRestrictedURLChar(String s)
    {
        if (s == null)
            return null;
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            int index = RESTRICTED_CHARS.indexOf(s.charAt(i));
            if (index >= 0)
                result.append(RESTRICTED_CODES[index]);
            else
                result.append(s.charAt(i));
        }
        return result.toString();
    }

    public void setSelectedDirectory(String dir)
    {
        selectedDirectory = dir;
    }

    public String getSelectedDirectory()
    {
        return selectedDirectory;
    }

    /** The user ID and password given for the machine since the start, or null. */
    public Task getMachineLogon(String machine)
    {
        return (Task)machineLogons.get(machine);
    }

    public void addMachineLogon(String machine, String userId, String password)
    {
        Task logon = new Task();
        logon.setMachine(machine);
        logon.setUserID(userId);
        logon.setPassword(password);
        machineLogons.put(machine, logon);
    }

    public void removeMachineLogon(String machine)
    {
        machineLogons.remove(machine);
    }

    /** The command script names already read, or null: BuildTypeDetail then reads them. */
    public Vector getCommandScripts()
    {
        return commandScripts;
    }
}
