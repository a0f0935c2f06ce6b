package com.elvilix.client;

import com.elvilix.integration.OMHashtable;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * This class is where the Menu is displayed from the menu resources. This class is also what
 * handles setting the panel depending on the selection.
 */
public class OMMenuPanel extends OMAbstractPanel
{

    OMMenuTree OMMenuTree1 = new OMMenuTree();
    javax.swing.JLabel JLabel2 = new javax.swing.JLabel();
    javax.swing.JLabel StatusST = new javax.swing.JLabel();
    OMApplet omApplet;
    OMResourceManager omResources;
    OMMessageBox msgbox = null;
    OMHashtable panelMap;

    DefaultMutableTreeNode currentSel;
    String currentPanel;
    boolean isLoading;
    boolean newBrowserWindow;
    DefaultTreeModel menuTreeModel;
    DefaultMutableTreeNode root;
    DefaultMutableTreeNode installClientNode;
    ImageIcon backgroundImage;

    public static final String MENU_KW = "menu";
    public static final String PANEL_KW = "panel";
    public static final String DEFINITION = "define";
    // Full node label of the install client menu item
    public static final String INSTALL_LABEL = "Information|Install Client";

    public static final String ENTERPRISE = "enterprise";
    public static final String EXTENDED = "extended";
    public static final String LIMITED = "limited";
    public static final String EXTENDED_ENTERPRISE = "extended_enterprise";

    /**
     * Constructor. Constructs the panel.
     */
    public OMMenuPanel()
    {
        // A null layout means every child is placed by the explicit setBounds calls below.
        setLayout(null);
        setSize(206,400);

        OMMenuTree1.setRowHeight(20);
        OMMenuTree1.setRootVisible(false);

        add(OMMenuTree1);
        OMMenuTree1.setBounds(36,60,168,300);
        JLabel2.setText("Status:");
        add(JLabel2);
        JLabel2.setForeground(new java.awt.Color(64,0,128));
        JLabel2.setBounds(36,366,50,24);
        StatusST.setText("Ready");
        add(StatusST);
        StatusST.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD | java.awt.Font.ITALIC, 12));
        StatusST.setForeground(new java.awt.Color(64,0,128));
        StatusST.setBounds(86,366,168,24);

        SymTreeSelection symTreeSel = new SymTreeSelection();
        OMMenuTree1.addTreeSelectionListener(symTreeSel);
        SymContainer aSymContainer = new SymContainer(this);
        OMMenuTree1.addContainerListener(aSymContainer);

        root = new DefaultMutableTreeNode("Root");
        menuTreeModel = new DefaultTreeModel(root);
        OMMenuTree1.setModel(menuTreeModel);

        OMMenuTree1.setOpaque(false);
        OMMenuTree1.setCellRenderer(new UpdatedTreeCellRenderer(this, OMMenuTree1));

        isLoading = false;
        backgroundImage = null;

    }

    public void panelAction(int id)
    {
    }

    public void panelStart()
    {
    }

    public void panelStop()
    {
    }

    public void setBackgroundImage(ImageIcon img)
    {
        backgroundImage = img;
        repaint();
    }

    /**
     * Handles drawing the background image, if set.
     *
     * @param g the graphics component
     */
    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        int iwidth = getWidth();
        int iheight = getHeight();
        Color c = g.getColor();

        if (isOpaque())
        {
            g.setColor(getBackground());
            g.fillRect(0, 0, iwidth, iheight);
        }
        if (backgroundImage != null)
        {
            // The image is drawn unscaled from the top-left corner, on top of the background fill.
            // The caller's colour is restored afterwards.
            g.drawImage(backgroundImage.getImage(), 0, 0 ,this);
        }
        g.setColor(c);
    }

    public void setApplet (OMApplet detailapplet)
    {
        // omResources is null until this point, so loadMenu only works after setApplet. The
        // constructor leaves the tree empty. UIManager values replace the constructor's colours
        // and fonts only when they are defined.
        omApplet = detailapplet;
        omResources = omApplet.getResourceManager();
        setBackgroundImage(omResources.getImage("image.menu"));
        loadMenu();

		Color clr;
		Font fnt;

		clr = UIManager.getColor("StatusLabel.foreground");
		if ( clr != null )
			JLabel2.setForeground(clr);

		fnt = UIManager.getFont("StatusLabel.font");
		if ( fnt != null )
			JLabel2.setFont(fnt);

		clr = UIManager.getColor("StatusField.foreground");
		if ( clr != null )
			StatusST.setForeground(clr);

		fnt = UIManager.getFont("StatusField.font");
		if ( fnt != null )
			StatusST.setFont(fnt);
    }

    public boolean isFocusTraversable()
    {
        return false;
    }

    /**
     * Load the menu tree with the values from the menu resources
     */
    public void loadMenu()
    {
        // The tree stays disabled while it is rebuilt, so removing and inserting nodes does not
        // trigger setPanel. It is enabled again only if at least one entry was loaded, so an empty
        // menu remains disabled.
        OMMenuTree1.setEnabled(false);
        root.removeAllChildren();
        // The view must be told that the children were removed, because removeAllChildren bypasses
        // the model.
        menuTreeModel.nodeStructureChanged(root);
        panelMap = new OMHashtable();
        currentSel = null;
        currentPanel = "";
        loadMenuRecursive(root, "");
        OMMenuTree1.OMExpandAll();
        if (root.getChildCount() > 0)
        {
            OMMenuTree1.setEnabled(true);
        }
        repaint();
    }

    /**
     * Recursively loops through the menu definitions and builds each node.
     */
    public void loadMenuRecursive(DefaultMutableTreeNode parent, String currentKey)
    {
        String defineKey = "";
        String definitions = "";

        if (currentKey.compareTo("") == 0)
        {
            defineKey = DEFINITION; // no current definition 'parents'
        }
        else
        {
            defineKey = currentKey + "." + DEFINITION; // seperate high-level definitions with . current keywords to be searched
        }
        // Resource keys follow one scheme. "menu.define" lists top-level tokens separated by
        // spaces, such as "a b". "menu.a" is the display text, "menu.a.panel" is the linked panel,
        // and "menu.a.define" lists the children, whose keys become "a.x". A token without display
        // text is skipped along with all its children.
        definitions = omResources.getText(MENU_KW + "." + defineKey);
        if ( definitions != null )
        {
            for (StringTokenizer tokens = new StringTokenizer(definitions, " "); tokens.hasMoreTokens();)
            {
                String token = tokens.nextToken();
                String key;
                if (currentKey.compareTo("") == 0)
                {
                    key = token;
                }
                else
                {
                    key = currentKey + "." + token;
                }

                String displayName = omResources.getText(MENU_KW + "." + key);
                if ( displayName != null )
                {
                    DefaultMutableTreeNode node = new DefaultMutableTreeNode(displayName);
                    menuTreeModel.insertNodeInto(node, parent, parent.getChildCount());
                    // The node is inserted before its label is read, so the label holds the full
                    // path through its parents, such as "Information|Install Client", and not just
                    // its display name.
                    String nodeId = getNodeLabel(node);
                    displayName = omResources.getText(MENU_KW + "." + key + "." + PANEL_KW);// get path to panel
                    if ( displayName != null)
                    {
                        // panelMap is keyed by the full node label, so two entries with the same
                        // label path share one entry and the later one wins.
                        panelMap.put(nodeId, displayName);
                    }
                    if (nodeId.compareTo(INSTALL_LABEL) == 0)
                    {
                        // The node is found by its full label, so renaming either the
                        // "Information" entry or the "Install Client" entry in the resources
                        // leaves installClientNode unset.
                        installClientNode = node;
                    }
                    loadMenuRecursive(node, key);
                }
            }
        }
    }

    /**
     * Sets the status box value.
     *
     * @param newValue the new value of the status box
     */
    public void setStatus(String newValue)
    {
        StatusST.setText(newValue);
    }

    /**
     * Removes the "Install Client" menu option
     */
    public void removeInstallOption()
    {
        // A no-op when no node matched INSTALL_LABEL. The field is not cleared after removal.
        if (installClientNode != null)
        {
            menuTreeModel.removeNodeFromParent(installClientNode);
        }
    }

    /**
     * Displays the panel selected in the menu
     *
     * @param newPanel the display string of the node
     */
    public void setPanel(String newPanel)
    {
        //If a build directory has not been set, inform the user
        if ( omApplet.getButtonPanel().getBuildDir().compareToIgnoreCase("") == 0 )
        {
            //Set Build Directory may be set, but nothing else
            if ( newPanel.compareToIgnoreCase("Development|Set Build Directory") != 0 )
            {
                //while on the welcome or about screen, only warn the user and stay there
                if (    omApplet.getCurrentPanelLabel().compareToIgnoreCase("WelcomeScreen") == 0    )
                {
                    ((WelcomeScreen)omApplet.getPanel("WelcomeScreen")).warningMessage();
                    return;
                }
                else if (   omApplet.getCurrentPanelLabel().compareToIgnoreCase("AboutScreen") == 0   )
                {
                    ((AboutScreen)omApplet.getPanel("AboutScreen")).warningMessage();
                    return;
                }
            }
        }
        if (omApplet.InvalidLicense)
        {
            //user is stuck in user selection until a valid license has been entered.
            ((UserSelection)omApplet.getPanel("UserSelection")).MenuRestrictionMessage();
            return;
        }
        Object temp = panelMap.get(newPanel);
        if ( temp != null )//something is linked directly to this menu item
        {
            String value = temp.toString();

            String oldValue = omApplet.getCurrentPanelLabel();
            if (oldValue == null)
            {
                oldValue = "";
            }
            if (currentPanel == null)
            {
                currentPanel = "" ;
            }
            // A value ending in "*" names an action, such as opening a URL or entering help mode,
            // rather than a panel, so showPanel is never called for it. "ShowHelp*" runs even when
            // it is already the current value.
            if (value.endsWith("*"))
            {
                if ((currentPanel != value) || (value.compareToIgnoreCase("ShowHelp*") == 0))
                {
                    currentPanel = value;
                    String licenseMode = "";
                    if (currentPanel.compareTo("HelpDetail*") == 0)
                    {
                        URL codebase = omApplet.getCodeBase();
                        licenseMode = omApplet.omServerInterface.getLicenseMode();
                        // enterprise and limited open the enterprise guide, and extended and
                        // extended_enterprise open the extended_enterprise guide. Any other mode,
                        // a null mode or an empty mode falls back to the enterprise guide.
                        if (licenseMode != null && licenseMode.compareTo("") != 0)
                        {
                            if ((licenseMode.compareToIgnoreCase(ENTERPRISE) == 0) || (licenseMode.compareToIgnoreCase(LIMITED) == 0))
                            {
                                omApplet.openURL(codebase.toString() + "doc/UserGuide/" + ENTERPRISE + "/w2wfrm.htm");
                            }
                            else if ((licenseMode.compareToIgnoreCase(EXTENDED) == 0) || (licenseMode.compareToIgnoreCase(EXTENDED_ENTERPRISE) == 0))
                            {
                                omApplet.openURL(codebase.toString() + "doc/UserGuide/" + EXTENDED_ENTERPRISE + "/w2wfrm.htm");
                            }
                            else
                            {
                                omApplet.openURL(codebase.toString() + "doc/UserGuide/" + ENTERPRISE + "/w2wfrm.htm");
                            }
                        }
                        else
                        {
                            omApplet.openURL(codebase.toString() + "doc/UserGuide/" + ENTERPRISE + "/w2wfrm.htm");
                        }
                    }
                    else if (currentPanel.compareTo("ClientInstall*") == 0)
                    {
                        URL codebase = omApplet.getCodeBase();
                        omApplet.openURL(codebase.toString() + "client/install.htm");
                    }
                    else if (currentPanel.compareTo("ShowHelp*") == 0)
                    {
                        omApplet.omHelpManager.setInHelpMode(true);
                        newBrowserWindow = true;
                    }
                    // The tree is disabled while the selection is changed by code, so that
                    // OMMenuTree1_valueChanged returns at once and setPanel is not entered again
                    // for the row selected here.
                    OMMenuTree1.setEnabled(false);
                    // The resource "<value>.menu" holds a row number to select, for example
                    // "HelpDetail*.menu" = "3" selects row 3. A value that is not a whole number
                    // makes the Integer constructor throw NumberFormatException. With no such
                    // resource, the selection is cleared.
                    String currentNumSelect = omResources.getText(currentPanel + "." + MENU_KW) ;
                    if (currentNumSelect != null)
                    {
                        OMMenuTree1.setSelectionRow(new Integer(currentNumSelect));
                    }
                    else
                    {
                        OMMenuTree1.clearSelection();
                    }
                    OMMenuTree1.setEnabled(true);
                }
            }
            else
            {
                // The panel is shown again when a different entry is chosen, or when the applet's
                // current panel no longer matches the one last shown from this menu. Panel changes
                // are ignored while help mode is on.
                if ( (value.compareTo(currentPanel) != 0) || (currentPanel.compareTo(oldValue) != 0) )
                {
                    if(! omApplet.omHelpManager.isInHelpMode())
                    {
                        OMMenuTree1.getLastSelectedPathComponent();
                        currentPanel = value;
                        // isLoading is only set around showPanel, and the tree stays disabled for
                        // that time, so clicks made while a panel loads are dropped.
                        isLoading = true;
                        panelEnable(false);
                        omApplet.menuClicked();
                        omApplet.showPanel(value);
                        isLoading = false;
                        panelEnable(true);
                    }
                }
            }
        }
    }

    /**
     * Retrieve the unique nodeId of a node.  This is the FULL path of the label.
     * Example: Menu|Folder|Node would return the FULL path of that node:  Menu|Folder|Node
     *
     * @param startingNode the node in which to return the nodeId
     */
    public String getNodeLabel(DefaultMutableTreeNode startingNode)
    {
        if ( startingNode == null )
            return null;

        DefaultMutableTreeNode node = startingNode;
        String fullPath = "";
        // Walks upward, prepending each label with "|", and stops before the root, so "Root" never
        // appears in a label. A node not attached under root stops at its topmost ancestor
        // instead.
        do
        {
            String c = node.getUserObject().toString();
            if (fullPath.compareTo("") == 0 )
            {
                fullPath = c;
            }
            else
            {
                fullPath = c + "|" + fullPath;
            }
            node = (DefaultMutableTreeNode)node.getParent();
        }
        while (node != null && node != root);

        return fullPath;
    }

    public void panelEnable(boolean enable)
    {
        if (OMMenuTree1 != null)
            OMMenuTree1.setEnabled(enable);
    }

    class SymTreeSelection implements TreeSelectionListener
    {
        public void valueChanged(TreeSelectionEvent event)
        {
            // Forwards only events that come from this panel's own menu tree.
            if (event.getSource() == OMMenuTree1)
                OMMenuTree1_valueChanged(event);
        }
    }

    /**
     * Handler method for when the tree selection changes.
     * Calls setPanel with the label of the selected node.
     *
     * @param event the event object which has the reference of the tree
     *              which was clicked
     */
    void OMMenuTree1_valueChanged(TreeSelectionEvent event)
    {

        // Selection events caused while the tree is disabled, whether during loadMenu or while
        // setPanel moves the selection, are ignored.
        if (!OMMenuTree1.isEnabled())
        {
            return;
        }
        TreePath currentPath = OMMenuTree1.getSelectionPath();
        if (currentPath == null)
        {
            return;
        }
        String sel = getNodeLabel((DefaultMutableTreeNode)currentPath.getLastPathComponent());
        if ( sel != null)
        {
            OMMenuTree1.manualPath = currentPath;
            setPanel(sel);
        }

    }

    /**
     * OMTreeCellRenderer is called during drawing of an object.  This class provides the font formatting
     * used when display the tree.  Formatting such as top-level items bold, color, size, etc is
     * set here.  We also define the background transparency here.
     */
    static class UpdatedTreeCellRenderer extends OMTreeCellRenderer
    {
        private final OMMenuPanel menuPanel;
        public UpdatedTreeCellRenderer(OMMenuPanel newMenuPanel, JTree newTree)
        {
            super(newTree);
            menuPanel = newMenuPanel;

            // Null selection colours, together with setOpaque(false) below and on the tree, leave
            // the rows transparent so the panel's background image shows through.
            setBackgroundSelectionColor(null);
            setBackgroundNonSelectionColor(null);
        }

        // hasFocus is always passed on as false so no focus border is drawn
        public java.awt.Component getTreeCellRendererComponent (JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
        {
            super.getTreeCellRendererComponent(tree,value,sel,expanded,leaf,row,false);
            // The path to the root gives the depth. The root alone has length 1 (depth 0), and a
            // top-level item has length 2 (depth 1), which is why length <= 2 marks the top-level
            // items.
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
            DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
            TreeNode[] temp = model.getPathToRoot(node);

            Font theFont  = getMenuTreeFont(tree,temp.length-1);

            Color theColor = getMenuTreeColor(tree,temp.length-1);

            int type = theFont.getStyle();
            int size = theFont.getSize();
            //make 1st level items bold

            if (temp.length <=2)
            {
                type = type | Font.BOLD;
            }

            // A selected row turns bold only when its label has an entry in panelMap, so selecting
            // a pure folder does not change its font.
            if ( sel==true )//bold selected items that are linked to a panel
            {
                String nodePath = menuPanel.getNodeLabel(node);
                Object temp2 = menuPanel.panelMap.get(nodePath);
                if (temp2 != null)
                    type = type | Font.BOLD;
            }

            if (menuPanel.isLoading)
            {

            }

            setFont(new Font(theFont.getFamily(), type, size));//set the calculated font/color
            setForeground(theColor);

            this.setOpaque(false);

            return this;
        }
        /**
         * Called by the render to get the definition of the menuTree font.  See
         * getMenuTreeColor for more info.
         *
         * @param tree the menuTree which is drawn
         * @param depth the depth of the current row being drawn
         */
        public Font getMenuTreeFont(JTree tree, int depth)
        {

            String fontName = new String("MenuTree.font");
            Font theFont;

            // Lookup order is the depth-specific key, for example "MenuTree.1.font", then
            // "MenuTree.font", then the tree's own font. The result is therefore never null unless
            // the tree's font is null.
            theFont = UIManager.getFont("MenuTree." + depth + ".font");
            if (theFont == null)
            {
                theFont = UIManager.getFont(fontName);
            }
            if (theFont == null)
            {
                theFont = tree.getFont();
            }

            return theFont;
        }
        /**
         * Called by the render to get the definition of the menuTree color.  Checks to see
         * if a color is defined by level, otherwise if a default color is defined, otherwise,
         * if a default color does not exist, it defaults to the tree's color.
         *
         * @param tree the menuTree which is drawn
         * @param depth the depth of the current row being drawn
         */
        public Color getMenuTreeColor(JTree tree, int depth)
        {

            String colorName = new String("MenuTree.foreground");
            Color theColor;

            // Uses the same fallback order as getMenuTreeFont: "MenuTree.<depth>.foreground", then
            // "MenuTree.foreground", then the tree's foreground.
            theColor = UIManager.getColor("MenuTree." + depth + ".foreground");
            if (theColor == null)
            {
                theColor = UIManager.getColor(colorName);
            }
            if (theColor == null)
            {
                theColor = tree.getForeground();
            }
            return theColor;
        }

    }
    static class SymContainer extends ContainerAdapter
    {
        private final OMMenuPanel menuPanel;
        SymContainer(OMMenuPanel newMenuPanel)
        {
            menuPanel = newMenuPanel;
        }

        public void componentRemoved(ContainerEvent event)
        {
            if (event.getSource() == menuPanel.OMMenuTree1)
            {
                menuPanel.OMMenuTree1_componentRemoved(event);
            }
        }
    }

    void OMMenuTree1_componentRemoved(ContainerEvent event)
    {
    }
}
