package com.elvilix.client;

import com.elvilix.integration.OMHashtable;

import java.awt.Font;
import java.net.URL;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/** 
 * Button Panel - 
 *	A Custom panel that implements a button UI loosely based on the NT outlook paradigm
 *  OM buttons have their captions contained in their tooltip.  This allows A panel to be 
 *  defined by an image and then have the buttons loially mapped to a portion of the image
 *  It is expected that the panels will be loaded as static images to reduce the overhead
 *	on the client.
 */
public class OMButtonPanel extends javax.swing.JPanel 
{
	// constants
	public static final int	BUTTONS 	= 7;	// # of buttons
	// keywords in elvilix.properties
	public static final String BUTTON_KW 	= "button";
	public static final String IMAGE_KW 	= "image";
	public static final String ACTION_KW	= "action";
	public static final String PANEL_KW		= "panel";

	public static final String ROLL		= "roll";
	public static final String CLICK	= "click";

	OMButton buttons[];			// array of buttons

	// these maps are loaded initially and synchronize the three "legs" of the button
	OMHashtable buttonMap;		// mapping of button->button name
	OMHashtable definitionMap;	// mapping of button name->button object
	OMHashtable imageMap;		// mapping of name->imageIcon
	OMHashtable captionMap;		// mapping of name->button headers
	OMHashtable actionMap;		// mapping of name->action code
	OMHashtable panelUsage;		// mapping of panel->button usage. names of buttons
	
	OMAbstractPanel currentPanel;
	String currentPanelLabel;
	OMButtonConfiguration currentConfiguration;
	OMApplet omApplet;
	OMResourceManager omResources;
	
	/**
	 * Creates a new OMButtonPanel
	 */
	public OMButtonPanel()
	{
		// With no layout manager, every child keeps the exact bounds set below. The seven 63-pixel
		// buttons sit at x = 5 + 63*i, so the last one ends at 446, inside the 450 width.
		setLayout(null);
		setSize(450,112);
		// The panel buttons never take focus when clicked. This matches isFocusTraversable
		// returning false for the panel itself.
		OMButton1.setRequestFocusEnabled(false);
				
		OMButton1.setHorizontalTextPosition(AbstractButton.CENTER);
		
		OMButton1.setVerticalTextPosition(AbstractButton.BOTTOM);
		
		OMButton1.setBorderPainted(false);
		OMButton1.setOpaque(false);
		OMButton1.setFocusPainted(false);
		add(OMButton1);
		OMButton1.setBounds(5,0,63,84);
		OMButton2.setRequestFocusEnabled(false);
		OMButton2.setHorizontalTextPosition(AbstractButton.CENTER);
		
		OMButton2.setVerticalTextPosition(AbstractButton.BOTTOM);
		
		OMButton2.setBorderPainted(false);
		OMButton2.setOpaque(false);
		OMButton2.setFocusPainted(false);
		add(OMButton2);
		OMButton2.setBounds(68,0,63,84);
		OMButton3.setRequestFocusEnabled(false);
		OMButton3.setHorizontalTextPosition(AbstractButton.CENTER);
		
		OMButton3.setVerticalTextPosition(AbstractButton.BOTTOM);
		
		OMButton3.setBorderPainted(false);
		OMButton3.setOpaque(false);
		OMButton3.setFocusPainted(false);
		add(OMButton3);
		OMButton3.setBounds(131,0,63,84);
		OMButton4.setRequestFocusEnabled(false);
		OMButton4.setHorizontalTextPosition(AbstractButton.CENTER);
		
		OMButton4.setVerticalTextPosition(AbstractButton.BOTTOM);
		
		OMButton4.setBorderPainted(false);
		OMButton4.setOpaque(false);
		OMButton4.setFocusPainted(false);
		add(OMButton4);
		OMButton4.setBounds(194,0,63,84);
		OMButton5.setRequestFocusEnabled(false);
		OMButton5.setHorizontalTextPosition(AbstractButton.CENTER);
		
		OMButton5.setVerticalTextPosition(AbstractButton.BOTTOM);
		
		OMButton5.setBorderPainted(false);
		OMButton5.setOpaque(false);
		OMButton5.setFocusPainted(false);
		add(OMButton5);
		OMButton5.setBounds(257,0,63,84);
		OMButton6.setRequestFocusEnabled(false);
		OMButton6.setHorizontalTextPosition(AbstractButton.CENTER);
		
		OMButton6.setVerticalTextPosition(AbstractButton.BOTTOM);
		
		OMButton6.setBorderPainted(false);
		OMButton6.setOpaque(false);
		OMButton6.setFocusPainted(false);
		add(OMButton6);
		OMButton6.setBounds(320,0,63,84);
		OMButton7.setRequestFocusEnabled(false);
		OMButton7.setHorizontalTextPosition(AbstractButton.CENTER);
		
		OMButton7.setVerticalTextPosition(AbstractButton.BOTTOM);
		
		OMButton7.setBorderPainted(false);
		OMButton7.setOpaque(false);
		OMButton7.setFocusPainted(false);
		add(OMButton7);
		OMButton7.setBounds(383,0,63,84);
		buildDirLabel.setHorizontalAlignment(SwingConstants.CENTER);
		buildDirLabel.setText("Build Directory");
		buildDirLabel.setAlignmentX(0.5F);
		add(buildDirLabel);
		buildDirLabel.setForeground(java.awt.Color.black);
		buildDirLabel.setFont(new Font("Dialog", Font.BOLD, 12));
		// The label row starts at y 86, just below the 84-pixel button height, and shares that row
		// with the two help buttons.
		buildDirLabel.setBounds(0,86,100,25);
		BuildDirST.setHorizontalAlignment(SwingConstants.LEFT);
		add(BuildDirST);
		BuildDirST.setForeground(java.awt.Color.black);
		BuildDirST.setFont(new Font("Dialog", Font.PLAIN, 12));
		BuildDirST.setBounds(100,86,285,25);
		FieldLevelBT.setBounds(385,82,34,27);
		FieldLevelBT.setToolTipText("Context Sensitive Help");
		add(FieldLevelBT);
		UserGuideBT.setBounds(417,82,30,27);
		UserGuideBT.setToolTipText("User Guide");
		add(UserGuideBT);
		SymAction lSymAction = new SymAction();
		OMButton1.addActionListener(lSymAction);
		OMButton2.addActionListener(lSymAction);
		OMButton3.addActionListener(lSymAction);
		OMButton4.addActionListener(lSymAction);
		OMButton5.addActionListener(lSymAction);
		OMButton6.addActionListener(lSymAction);
		OMButton7.addActionListener(lSymAction);
		FieldLevelBT.addActionListener(lSymAction);
		UserGuideBT.addActionListener(lSymAction);  

		// Slot order matters: the n-th name in "button.define" is bound to buttons[n-1] by
		// installConfiguration.
		buttons = new OMButton[BUTTONS];	// array of buttons
		buttons[0] = OMButton1;
		buttons[1] = OMButton2;
		buttons[2] = OMButton3;
		buttons[3] = OMButton4;
		buttons[4] = OMButton5;
		buttons[5] = OMButton6;
		buttons[6] = OMButton7;

		// these maps are loaded initially and synchronize the three "legs" of the button
		buttonMap = new OMHashtable();	// mapping of button->button name
		definitionMap = new OMHashtable();	// mapping of button name->button object
		imageMap = new OMHashtable();	// mapping of name->imageIcon
		captionMap = new OMHashtable();	// mapping of name->button headers
		actionMap = new OMHashtable();	// mapping of name->action code
		panelUsage = new OMHashtable();	// mapping of panel->button usage. names of buttons
		

	}

	// declare Components	

	OMButton OMButton1 = new OMButton();
	OMButton OMButton2 = new OMButton();
	OMButton OMButton3 = new OMButton();
	OMButton OMButton4 = new OMButton();
	OMButton OMButton5 = new OMButton();
	OMButton OMButton6 = new OMButton();
	OMButton OMButton7 = new OMButton();
	OMButton FieldLevelBT = new OMButton();
	OMButton UserGuideBT = new OMButton();
	JLabel buildDirLabel = new JLabel();
	JLabel BuildDirST = new JLabel();

	/**
	 * Keeps the panel out of keyboard focus traversal.
	 */
	public boolean isFocusTraversable() 
    {
		return false;
	}

	/**
	 * method to support initialization of an applet instance
	 */
	public void setApplet(OMApplet atApplet)
	{ 
		// A null applet drops the resource references and leaves the buttons as they are.
		if(atApplet == null)
		{
			omApplet = null;
			omResources = null;
			return;
		}
		omApplet = atApplet;
		omResources = atApplet.getResourceManager();
		// Order is required: installConfiguration fills the maps that loadConfiguration reads.
		// Loading first would find empty maps and leave every button unmapped.
		initHelpButtons();
		installConfiguration();
		loadConfiguration();
	}

	/**
	 * method to set the text of the build directory
	 */
	public void setBuildDir(String atDir)
	{
		// The tooltip repeats the text so a directory too long for the 285-pixel label can still
		// be read in full.
		BuildDirST.setText(atDir);
		BuildDirST.setToolTipText(atDir);
	}
	
	/**
	 * method to get the text of the build directory
	 */
	public String getBuildDir(){return BuildDirST.getText();}

	/**
	 * method to enable and disable all buttons
	 */
	public void panelEnable(boolean abEnabled){
		// Only the seven image buttons are affected; the two help buttons keep their state.
		for(int i=0;i<buttons.length;i++)
		{
			if(buttons[i]!=null)
			{
				buttons[i].setEnabled(abEnabled);
			}
		}
	}
	
	/**
	 * method to initialize the on line help buttons from the properties file
	 * Should be reinitialized when reloading the server profile.
	 */
	public void initHelpButtons(){
		// Without resources the help icons are left unchanged.
		if(omResources == null)return;
		
		// Load the help image
		FieldLevelBT.setIcon(omResources.getImage("image.help"));
		FieldLevelBT.setVisible(true);
		FieldLevelBT.setEnabled(true);
		

		// load the user guide button
		UserGuideBT.setIcon(omResources.getImage("image.guide"));
		UserGuideBT.setVisible(true);
		UserGuideBT.setEnabled(true);
		
	}
	
	/**
	 * method to get the download manager to load all configurations for the button panel
	 */
	public void installConfiguration()
	{
		
		// get the buttonset to be loaded
		if(omResources == null)return;
		String lsButtonSet  = omResources.getText("button.define");
		if(lsButtonSet==null)return;
		StringTokenizer lStr = new StringTokenizer(lsButtonSet," ");
		int i=0;
		// Only the first BUTTONS (7) names are used and extra names are ignored. With fewer names,
		// the later slots stay unmapped and are skipped by loadConfiguration.
		while(lStr.hasMoreElements() && i < BUTTONS )
		{
			// get the name
			String lsName = lStr.nextToken();
			// form keywords
			String lsButton		= BUTTON_KW	+ "." + lsName;
			// For a name "x" the keys are "button.x" (caption), "image.x" (icon) and "action.x"
			// (command).
			String lsImage		= IMAGE_KW	+ "." + lsName;
			String lsAction		= ACTION_KW	+ "." + lsName;
			// commit to maps
			buttonMap.put(buttons[i],lsName);
			definitionMap.put(lsName,buttons[i]);
			// get images and commit
			ImageIcon lAim = omResources.getImage(lsImage);
			if(lAim!= null)
			{
				imageMap.put(lsName,lAim);
			}
			// The optional rollover and click images are read from "image.x.roll" and
			// "image.x.click". They are stored under "x.roll" and "x.click".
			ImageIcon lImage = omResources.getImage(lsImage+"."+ROLL);
			if(lImage != null)
			{
				imageMap.put((lsName+"."+ROLL),lImage);
			}
			ImageIcon lPim = omResources.getImage(lsImage+"."+CLICK);
			if(lPim != null)
			{
				imageMap.put((lsName+"."+CLICK),lPim);
			}

			String lSbyte = omResources.getText(lsButton);
			if(lSbyte!= null)
			{
				captionMap.put(lsName,lSbyte);
			}

			String lsActionByte = omResources.getText(lsAction);
			// The action stays -1 when it is missing or unparsable. Integer.decode also accepts
			// "0x1F" (31) and "010" (8, octal).
			Integer lAOb = new Integer(-1);	// default if no action defined
			if(lsActionByte != null)
			{
				try
				{
					lAOb = Integer.decode( lsActionByte);
				}catch(NumberFormatException nfob){}
			}
			actionMap.put(lsName,lAOb);
			i++;
		}



		// get the panels to be loaded
		String lsPanelSet  = omResources.getText("panel.define");
		if(lsPanelSet == null)return;
		StringTokenizer lStrP = new StringTokenizer(lsPanelSet," ");
		while(lStrP.hasMoreElements())
		{
			// get the name
			String lsName = lStrP.nextToken();
			// form keywords
			String lsUsage		= PANEL_KW	+ "." + lsName+".buttons.usage";	// format for list of buttons used
			// For a panel "p" the key is "panel.p.buttons.usage", a space-separated list of button
			// names.
			String lsUsageByte = omResources.getText(lsUsage);
			Vector lBList = new Vector();
			if(lsUsageByte != null)
			{
				StringTokenizer lStrU = new StringTokenizer(lsUsageByte," ");
				while(lStrU.hasMoreElements())
				{
					lBList.addElement(lStrU.nextToken());
				}
			}
			// A panel without a usage entry still gets an empty list, so none of its buttons are
			// enabled later.
			panelUsage.put(lsName,lBList);
		}
		
			
	}
	
	/**
	 * method to load the configuration for a type of panel
	 */
	public void loadConfiguration()
	{

		// for each button, load the state and given the current configuration enable
		// it
		for(int i=0; i<BUTTONS;i++)
		{
			Object lO = buttonMap.get(buttons[i]);
			if(lO!=null)
			{
				String lsName = (String)lO;
				// image first
				Object lAObj = imageMap.get(lsName);
				// Clears any disabled icon left from an earlier load before the new icon is set.
				buttons[i].setDisabledIcon(null);
				if(lAObj!=null)
				{
					buttons[i].setIcon((ImageIcon)lAObj);
				}
				else
				{
					buttons[i].setIcon(null);
				}
				// check the roll
				Object lRObj = imageMap.get((lsName+"."+ROLL));
				if(lRObj!=null)
				{
					// Rollover is switched on here but never switched off, so it persists across
					// later loads.
					buttons[i].setRolloverEnabled(true);
					buttons[i].setRolloverIcon((ImageIcon)lRObj);
				}
				// check the click
				Object lPObj = imageMap.get((lsName+"."+CLICK));
				if(lPObj!=null)
				{
					buttons[i].setRolloverSelectedIcon((ImageIcon)lPObj);
				}
				// caption
				Object lSObj = captionMap.get(lsName);
				if(lSObj!=null)
				{
					// The caption becomes a tooltip only on buttons without rollover enabled.
					if(!buttons[i].isRolloverEnabled())
					{
						buttons[i].setToolTipText((String)lSObj);
					}
				}
				// command handled when clicked
				
				// no text used
				buttons[i].setText(null);
				// disabled until panel is specified
				buttons[i].setEnabled(false);

			}
		}

		if(currentPanelLabel != null)
		{
			// get the usage map for the panel
			Object lPObj = panelUsage.get(currentPanelLabel);
			if(lPObj != null )
			{
				Enumeration lBNAemum = ((Vector)lPObj).elements();
				while(lBNAemum.hasMoreElements())
				{
					String lButtonName = (String)lBNAemum.nextElement();
					Object lBObj = definitionMap.get(lButtonName);
					if(lBObj != null )
					{
						if(currentConfiguration != null )
						{
							((OMButton)lBObj).setEnabled(currentConfiguration.getEnabled(lButtonName));
						}
						
					}
				}			
			}
		}
	}
	
	/**
	 * method to enable using a list
	 */
	public void setListEnabled(String atList)
	{
		// The list is comma-separated, unlike the space-separated configuration lists. atList must
		// not be null. All buttons are disabled first, and unknown names are ignored.
		StringTokenizer lStr = new StringTokenizer(atList,",");
		
		panelEnable(false);
		while(lStr.hasMoreElements())
		{
			String lsName = lStr.nextToken();
			Object lBob = definitionMap.get(lsName);
			if(lBob!=null)
			{
				((OMButton)lBob).setEnabled(true);
			}
		}
		
		repaint();
	}
	

	/**
	 * method to set the current panel
	 */
	public void setCurrentPanel(OMAbstractPanel aPanel)
	{
		currentPanel = aPanel;
		if(currentPanel != null)
		{
			// The label selects the usage list and the configuration decides each listed button's
			// state; both are read again by loadConfiguration.
			currentPanelLabel = currentPanel.getPanelLabel();
			currentConfiguration = currentPanel.getButtonConfiguration();
		}
		else
		{
			currentPanelLabel = null;
			currentConfiguration = null;
		}
		loadConfiguration();
	}
	
	
	class SymAction implements java.awt.event.ActionListener
	{
		/**
		 * Notifies this listener that the action that it is listening for 
		 *		has occurred. It can be assumed from the event that the 
		 * 		action origininated from one of the components which this
		 * 		listener is monitoring the action for.
		 */
		public void actionPerformed(java.awt.event.ActionEvent event) 
		{
			Object source =  event.getSource();
			// Dispatch is by object identity with the component fields.
			if(source == OMButton1)
				OMButton_actionPerformed(event);
			else if(source == OMButton2)
				OMButton_actionPerformed(event);
			else if(source == OMButton3)
				OMButton_actionPerformed(event);
			else if(source == OMButton4)
				OMButton_actionPerformed(event);
			else if(source == OMButton5)
				OMButton_actionPerformed(event);
			else if(source == OMButton6)
				OMButton_actionPerformed(event);
			else if(source == OMButton7)
				OMButton_actionPerformed(event);
			else if(source == FieldLevelBT)
				FieldLevelBT_actionPerformed(event);
			else if(source == UserGuideBT)
				UserGuideBT_actionPerformed(event);
		}
	}

	/**
	 * method to process an action 
	 */
	void OMButton_actionPerformed(java.awt.event.ActionEvent event)
	{
		// get the button name
		Object lNObj = buttonMap.get(event.getSource());
		// Buttons not bound by installConfiguration, including the help buttons, produce no
		// command.
		if(lNObj!=null)
		{
			// get the associated command
			Object lAObj = actionMap.get(lNObj);
			if(lAObj!=null)
			{
				int lCom = ((Integer)lAObj).intValue();
				// The command, -1 when none was configured, reaches only the current panel. With
				// no panel set, the click does nothing.
				if(currentPanel!=null)currentPanel.panelAction(lCom);
			}
		}
	}

	/**
	 * setApplet must have received a non-null applet before this runs.
	 */
	void FieldLevelBT_actionPerformed(java.awt.event.ActionEvent event)
	{
		// set the event dispatcher in help mode
		omApplet.omHelpManager.setInHelpMode(true);
	}
	

	void UserGuideBT_actionPerformed(java.awt.event.ActionEvent event)
	{
		// The guide URL is resolved against the applet code base: code base +
		// "doc/UserGuide/<edition>/w2wfrm.htm". A missing or empty mode uses "enterprise".
		URL lC = omApplet.getCodeBase();
		
		//handle nothing license mode
		String lsLicMode = omApplet.omServerInterface.getLicenseMode();
		if((lsLicMode==null)||(lsLicMode.compareTo("")==0))
		{
			// dont need to handle it specially, just default it
			omApplet.openURL(lC.toString()+"doc/UserGuide/"+"enterprise"+"/w2wfrm.htm");
			return;
		}
		
		if( 
				(lsLicMode.compareToIgnoreCase("Enterprise")==0)||
				(lsLicMode.compareToIgnoreCase("Limited")==0)
			)
		{
			omApplet.openURL(lC.toString()+"doc/UserGuide/"+"enterprise"+"/w2wfrm.htm");
			return;
		}
		// Matching ignores case. "Extended" and "Extended_Enterprise" open the extended_enterprise
		// guide, and every other mode opens the enterprise guide.
		if( 
				(lsLicMode.compareToIgnoreCase("Extended")==0)||
				(lsLicMode.compareToIgnoreCase("Extended_Enterprise")==0)
			)
		{
			omApplet.openURL(lC.toString()+"doc/UserGuide/"+"extended_enterprise"+"/w2wfrm.htm");
			return;
		}
		// default if here
		omApplet.openURL(lC.toString()+"doc/UserGuide/"+"enterprise"+"/w2wfrm.htm");

	}
	static class SymMouse extends java.awt.event.MouseAdapter
	{
		private final OMButtonPanel buttonPanel;

		SymMouse(OMButtonPanel attribute)
		{
			buttonPanel = attribute;
		}

		public void mouseClicked(java.awt.event.MouseEvent event)
		{
			Object source = event.getSource();
		
			if(source==buttonPanel.FieldLevelBT)
				buttonPanel.FieldLevelBT_mouseClicked(event);
			else if(source==buttonPanel.UserGuideBT)
				buttonPanel.UserGuideBT_mouseClicked(event);
		
		}
	}

	
	/**
	 * Same effect as FieldLevelBT_actionPerformed.
	 */
	void FieldLevelBT_mouseClicked(java.awt.event.MouseEvent event)
	{
		omApplet.omHelpManager.setInHelpMode(true);
	}

	/**
	 * Same URL choice as UserGuideBT_actionPerformed.
	 */
	void UserGuideBT_mouseClicked(java.awt.event.MouseEvent event)
	{
		URL lC = omApplet.getCodeBase();
		
		//handle nothing license mode
		String lsLicMode = omApplet.omServerInterface.getLicenseMode();
		if((lsLicMode==null)||(lsLicMode.compareTo("")==0))
		{
			// dont need to handle it specially, just default it
			omApplet.openURL(lC.toString()+"doc/UserGuide/"+"enterprise"+"/w2wfrm.htm");
			return;
		}
		
		if( 
			(lsLicMode.compareToIgnoreCase("Enterprise")==0)||
			(lsLicMode.compareToIgnoreCase("Limited")==0)
		  )
		{
			omApplet.openURL(lC.toString()+"doc/UserGuide/"+"enterprise"+"/w2wfrm.htm");
			return;
		}
		if( 
			(lsLicMode.compareToIgnoreCase("Extended")==0)||
			(lsLicMode.compareToIgnoreCase("Extended_Enterprise")==0)
		  )
		{
			omApplet.openURL(lC.toString()+"doc/UserGuide/"+"extended_enterprise"+"/w2wfrm.htm");
			return;
		}
		// default if here
		omApplet.openURL(lC.toString()+"doc/UserGuide/"+"enterprise"+"/w2wfrm.htm");

	}
}
