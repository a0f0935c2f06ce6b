/*
 * Gives the applet a context help mode: F1 toggles it, switching to a help cursor and showing the
 * glass pane, and the next click on the glass pane is turned into a help URL opened in a "_help"
 * window. Panels are registered through parseObject, which reflects over their fields and records
 * each matching Component with its field name as its help token. A click is resolved first to a
 * topic by lookUpFromPanel, from the area clicked, then to a token by lookUpFromLocation, from the
 * component or menu node under the point; displayHelp maps both through help.properties, read on
 * first use.
 */
package com.elvilix.client;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class OMHelpManager {
	final static String HELP_RESOURCE = "help.properties";
	final static String HELP_KEY = "help";
	/**
	 * Simple or fully qualified names matched against a field's declared type, not the runtime
	 * class of its value.
	 */
	final static String[] HELP_ON_COMPONENTS = {	"JButton",
													"JCheckBox",
													"JComboBox",
													"JLabel",
													"JList",
													"JRadioButton",
													"JTable",
													"JTextArea",
													"JTextField",
													"JTree",
													"OMButton",
													"OMList",
													"OMTable",
													"OMTree",
													"OMTreeTable" };
	/**
	 * Topics lookUpFromPanel returns for clicks in the menu or button areas that hit no mapped
	 * menu node.
	 */
	final static String MENU_PANEL = "OMMenuPanel";
	final static String BUTTON_PANEL = "OMButtonPanel";

	/**
	 * Maps each parsed object to the Vector of components registered from it; lookUpFromLocation
	 * searches this list for the clicked panel.
	 */
	Hashtable helpPanelsHT;
	/**
	 * Maps each registered component to the name of the field that held it, which serves as its
	 * help token; a component held by two fields keeps the name stored last.
	 */
	Hashtable componentHT;
	/**
	 * Type names parseObject accepts; when null or empty, every Component field is accepted.
	 */
	Vector parseTypes;
	/**
	 * help.properties contents, loaded by displayHelp when first needed and read again on later
	 * calls if loading failed.
	 */
	Hashtable helpMappingHT;
	OMApplet omApplet;
	URL codebase;
	Cursor helpCursor;
	
	boolean helpMode;
	HelpMouseAdapter helpMouseAdapter;

public OMHelpManager(OMApplet omApplet) {
	super();

	System.out.println("Initializing help manager");
	
	this.omApplet = omApplet;
	codebase = omApplet.getCodeBase();


	// Create help parsing lists
	componentHT = new Hashtable();
	// Starting from null lets addParseType create the vector and fill it with the default
	// component types.
	parseTypes = null;
	addParseType(HELP_ON_COMPONENTS);
	
	// Create help list
	helpPanelsHT = new Hashtable();
	helpMappingHT = null;
	
	ImageIcon icon = omApplet.getResourceManager().getImage("image.helpcursor");
	// The custom cursor's hot spot is the top-left corner; without the image a crosshair is used.
	if (icon != null)
		helpCursor = Toolkit.getDefaultToolkit().createCustomCursor(icon.getImage(),new Point(0,0),"help");
	else
		helpCursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
	
	// A key listener on the applet only hears F1 while the applet has keyboard focus.
	omApplet.addKeyListener(new HelpKeyAdapter(this));
	
	helpMouseAdapter = new HelpMouseAdapter(this);
	// The glass pane gets clicks only while visible, which setInHelpMode switches on in help mode.
	omApplet.getGlassPane().addMouseListener(helpMouseAdapter);
	
	helpMode = false;
	
	return;
}



public void addParseType(String types) {

	if (parseTypes == null)
		parseTypes = new Vector();

	// Names may be separated by spaces, commas, semicolons, tabs or newlines: "JButton, OMTree"
	// adds two entries; duplicates are kept.
	StringTokenizer st = new StringTokenizer(types, " ,;\t\n");
	while (st.hasMoreElements())
		parseTypes.add(st.nextToken());

}



public void addParseType(String[] types) {

	if (parseTypes == null)
		parseTypes = new Vector();

	        // A null array still leaves an empty vector, which parseObject treats like null.
	        if(types == null) return;

	for(int i=0; i<types.length; i++)
		parseTypes.add(types[i]);

}



public void clearParseTypes() {
	// This returns to accepting every Component field, not to the default list.
	parseTypes = null;
	return;
}



/**
 * Registers the component fields of the given object whose types are in the parse types.
 * @param o java.lang.Object
 */
public int parseObject(Object o) {

	// Counts the fields registered in this call; null input returns 0 and leaves the tables
	// untouched.
	int componentHTCount = 0;

	// Anything to add?
	if (o == null)
		return componentHTCount;

	// Only fields declared on the object's own class are read, not inherited ones; fields this
	// class may not read throw IllegalAccessException and are skipped.
	Field[] fields = o.getClass().getDeclaredFields();
	Vector helpList = new Vector();

	if (fields != null) {
		for (int i = 0; i < fields.length; i++ ) {
			try {
				String fieldName = fields[i].getName();
				Object obj = fields[i].get(o);
				if ((obj != null) && (obj instanceof Component)) {

					if ((parseTypes != null) && (parseTypes.size() > 0)) {
				        String componentTypeClass = fields[i].getType().getName();
				        
				        String componentTypePackage = "";
				        Package p = fields[i].getType().getPackage();
				        if(p!=null) componentTypePackage = fields[i].getType().getPackage().getName();

						// A full name not in the list is retried without its package: a field
						// typed javax.swing.JButton gives "JButton", which matches. Types without
						// a package are skipped at that point.
						if (parseTypes.indexOf(componentTypeClass) < 0) {
				          // Is it simply in a compatible package?
				          // If so, strip the package name and try again
				          if(componentTypePackage.compareTo("") == 0) continue;
				          componentTypeClass = componentTypeClass.substring(componentTypePackage.length()+1);
                                            
				          if (parseTypes.indexOf(componentTypeClass) < 0) continue;
				        }
					}

					if (obj != null) {
						componentHT.put(obj, fieldName);
						helpList.add(obj);
						componentHTCount++;
					}
				}
			}
			catch (IllegalAccessException iaex ) {
				continue;
			}
		}
	}

	// Update the help list
	if (helpPanelsHT.get(o) != null)
		helpPanelsHT.remove(o);
	// Parsing the same object again replaces its list, but componentHT entries from the earlier
	// pass remain.
	helpPanelsHT.put(o, helpList);

	return componentHTCount;
}


public void registerPanel(javax.swing.JPanel panel) {
	parseObject( panel );
}


/**
 * Returns the help topic for a point, testing the current panel, menu panel and button panel
 * bounds in that order: the current panel's label if it was parsed, else null; the panelMap value
 * of the menu node under the point, else MENU_PANEL; BUTTON_PANEL; or null outside all three.
 */
public String lookUpFromPanel(Point p){

  OMAbstractPanel panel = omApplet.getCurrentPanel();
  OMMenuPanel menuPanel = omApplet.getMenuPanel();
  OMButtonPanel buttonPanel = omApplet.getButtonPanel();

  // Is the click situated in the mainPanel ?
  if(panel.getBounds().contains(p)){
    Object helpToken = helpPanelsHT.get(panel);
    if(helpToken == null) return null;
    return panel.getPanelLabel();
  }

  // Is the click situated in the menuPanel ?
  if(menuPanel.getBounds().contains(p)){
    // The point is copied before being shifted into menu panel and then tree coordinates, so the
    // caller's Point is unchanged.
    p = new Point(p);
    p.translate(-menuPanel.getX(),-menuPanel.getY());

    // Is the click situated in the OMMenuTree ?
    if(menuPanel.OMMenuTree1.getBounds().contains(p)){
      p = new Point(p);
      p.translate(-menuPanel.OMMenuTree1.getX(),-menuPanel.OMMenuTree1.getY());

      // Find the topNode2/index2 node linked to this click
      TreePath treePath = menuPanel.OMMenuTree1.getClosestPathForLocation((int)p.getX(),(int)p.getY());
      // getClosestPathForLocation picks the nearest row even below the last one, so any point in
      // the tree's bounds maps to a node when the tree has rows.
      if(treePath != null){
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)treePath.getLastPathComponent();
        String nodeLabel = menuPanel.getNodeLabel(node);

        Object helpToken = menuPanel.panelMap.get(nodeLabel);
        if(helpToken!=null) return helpToken.toString();
      }
    }
    return MENU_PANEL;
  }
  
  // Is the click situated in the buttonPanel ?
  if(buttonPanel.getBounds().contains(p)) return BUTTON_PANEL; 
  
  return null;
}

/**
 * Returns the help token for a point; unlike lookUpFromPanel it shifts the given Point in place
 * into the chosen panel's coordinates.
 */
public String lookUpFromLocation(Point p){

  JPanel panel = omApplet.getCurrentPanel();
  OMMenuPanel menuPanel = omApplet.getMenuPanel();
  OMButtonPanel buttonPanel = omApplet.getButtonPanel();

  // Is the click situated in the mainPanel ?
  if(panel.getBounds().contains(p)){
    p.translate(-panel.getX(),-panel.getY());
  }
  
  // Is the click situated in the menuPanel ?
  else if(menuPanel.getBounds().contains(p)){
    // A point in the menu panel but outside the tree falls through to a search of the menu panel's
    // components; a point outside all three areas is searched, unshifted, against the current
    // panel.
    panel = menuPanel;
    p.translate(-menuPanel.getX(),-menuPanel.getY());

    // Is the click situated in the OMMenuTree ?
    if(menuPanel.OMMenuTree1.getBounds().contains(p)){
      Point treeP = new Point(p);
      treeP.translate(-menuPanel.OMMenuTree1.getX(),-menuPanel.OMMenuTree1.getY());

      // Find the topNode2/index2 node linked to this click
      TreePath treePath = menuPanel.OMMenuTree1.getClosestPathForLocation((int)treeP.getX(),(int)treeP.getY());
      if(treePath != null){
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)treePath.getLastPathComponent();
        String nodeLabel = menuPanel.getNodeLabel(node);

        Object helpToken = menuPanel.panelMap.get(nodeLabel);
        // Nodes that map to a panel give no token, leaving the topic from lookUpFromPanel on its
        // own.
        if(helpToken != null) return null;

        // Other nodes use their last "|"-separated part with spaces turned to underscores:
        // "Reports|Daily totals" gives "Daily_totals".
        int indexBar = nodeLabel.lastIndexOf("|");
        if(indexBar>=0) nodeLabel = nodeLabel.substring(indexBar+1);

        return nodeLabel.replace(' ','_');
      }
    }
  }
  
  // Is the click situated in the buttonPanel ?
  else if(buttonPanel.getBounds().contains(p)){
    p.translate(-buttonPanel.getX(),-buttonPanel.getY());
    panel = buttonPanel;
  }

  // A panel that was never parsed gives no token.
  Object helpTokenTmp = helpPanelsHT.get(panel);
  if(helpTokenTmp == null) return null;
  
  Vector helpList = (Vector) helpTokenTmp;

  // Components are tried in list order and the first one containing the point wins.
  for(int i=0; i<helpList.size(); i++){
    Component component = (Component)helpList.elementAt(i);

    // Does the component still exist ?
    if(component.getParent()==null || !component.isVisible()) continue;

    // The walk up subtracts the offset of every ancestor up to the panel's direct child, leaving
    // the point in the component's parent coordinates: point (50,40) in the panel with a sub-panel
    // at (10,10) gives (40,30), which lies in component bounds (30,20,40,20).
    Point componentP = new Point((int)p.getX(), (int)p.getY());
    while(component.getParent()!=null && component.getParent()!=panel){
      component = component.getParent();
      componentP.translate(-component.getX(),-component.getY());
    }
    
    // TODO: this test need to take into acount the clip applied by the scrollpane
    // the way tooltip works may be worth studying
    
    component = (Component)(helpList.elementAt(i));

    // Is the click situated in the component ?
    if(component.getBounds().contains(componentP)) return lookUpComponent(component);
  }

  return null;
}

public void displayHelp(String topic, String helpToken){
	String codeBaseBuffer = codebase.toString();

  // Gets the help.properties
  if (helpMappingHT == null) {
    helpMappingHT = omApplet.getResourceManager().readResourceFile(HELP_RESOURCE);
    if (helpMappingHT == null) {
      System.out.println("Could not read "+HELP_RESOURCE);
      return;
    }
  }

  // Gets the help URL
  String propertyKey = HELP_KEY + "." + topic;
  Object propertyValue = helpMappingHT.get(propertyKey);
  // With no help.<topic> entry nothing is opened.
  if(propertyValue == null) return;
	String openURL = codeBaseBuffer+(String)propertyValue;
  
  // A help.<topic>.<token> entry refines the URL: a value starting with "?" or "#" is appended to
  // the topic page, any other value replaces it. With help.Orders=orders.html and
  // help.Orders.btnSave=#save the result is codebase plus "orders.html#save"; without a token
  // entry the topic page is kept.
  if((helpToken!=null) && (helpToken.compareTo("") != 0)){
    propertyKey += "." + helpToken;
    Object helpTokenPropertyValue = helpMappingHT.get(propertyKey);

    if(helpTokenPropertyValue != null){
      if(((String)helpTokenPropertyValue).startsWith("?") || ((String)helpTokenPropertyValue).startsWith("#"))
        openURL += (String)helpTokenPropertyValue;
      else
        openURL = codebase.toString()+(String)helpTokenPropertyValue;
    }
  }

  omApplet.openURL(openURL, "_help", true);
  
  System.out.println(topic+"."+helpToken+":"+openURL);
}


public Cursor getHelpCursor(){
	return helpCursor;
}


public boolean isInHelpMode(){
  return helpMode;
}


public void setInHelpMode(boolean helpMode) {
	this.helpMode = helpMode;

	// Cursor and glass pane are switched together; the visible glass pane is what captures the
	// next click.
	if(this.helpMode == true){
		omApplet.setCursor(helpCursor);
		omApplet.getGlassPane().setVisible(true);
	}
        else{
		omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		omApplet.getGlassPane().setVisible(false);
	}
}


public HelpMouseAdapter getHelpMouseAdapter(){
	return helpMouseAdapter;
}

public String lookUpComponent(Component component){

	// Gets the component's help key
	Object helpTokenTmp = componentHT.get(component);

	String helpToken = null;
	if(helpTokenTmp != null) helpToken = (String) helpTokenTmp;
	return helpToken;
}


/**
 * Handles the single click of help mode on the glass pane and leaves help mode once the click gets
 * past the first two checks.
 */
static class HelpMouseAdapter extends MouseAdapter{
	private final OMHelpManager helpManager;
	
	HelpMouseAdapter(OMHelpManager helpManager){
		super();
		
		this.helpManager = helpManager;
	}
	
	
	public void mouseClicked(MouseEvent mouseEvent){
		
		// If the cursor is no longer the help cursor, only the flag is cleared; cursor and glass
		// pane stay as they are.
		if(helpManager.omApplet.getCursor() != helpManager.helpCursor){
			helpManager.helpMode = false;
			return;
		}
		
		// isMetaDown is true for a right-button click, so that click cancels help mode without
		// opening anything.
		if(mouseEvent.isMetaDown()){
			helpManager.setInHelpMode(false);
			mouseEvent.consume();
			return;
		}
		
		if(mouseEvent.getSource() != helpManager.omApplet.getGlassPane()) return;
		
		// Finds the topic and the helpToken of the selected compoenent
		String topic = helpManager.lookUpFromPanel(mouseEvent.getPoint());
		// The token is looked up only when a topic was found, but help mode is left either way.
		if(topic != null){
			String helpToken = helpManager.lookUpFromLocation(mouseEvent.getPoint());
			helpManager.displayHelp(topic, helpToken);
		}
		helpManager.setInHelpMode(false);
		mouseEvent.consume();
	}
}


public static class HelpKeyAdapter extends KeyAdapter{
	private final OMHelpManager helpManager;
	
	public HelpKeyAdapter(OMHelpManager helpManager){
		super();
		
		this.helpManager = helpManager;
	}
	
	
	public void keyPressed(KeyEvent keyEvent){
		// F1 flips the mode, turning it on and off alike.
		if(keyEvent.getKeyCode() == KeyEvent.VK_F1){
			if(helpManager.helpMode)
				helpManager.setInHelpMode(false);
			else
				helpManager.setInHelpMode(true);
		}
	}
}
}
