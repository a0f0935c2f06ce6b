package com.elvilix.client;

import com.elvilix.integration.OMServerInterface;
import com.elvilix.integration.ServerInterfaceException;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * This AbstractPanel is the parent for all panels to be added to the Applet.
 *
 */

abstract class OMAbstractPanel extends JPanel {
    //***************************************************************************
    // Panel Control Constants    
    //***************************************************************************
    /**
     * Methods and instance variables used for buttonPanel->panel interface.
     */
    final public static int ADD = 0;
    final public static int COPY = 1;
    final public static int EDIT = 2;
    final public static int DELETE = 3;
    final public static int SAVE = 4;
    final public static int UNDO = 5;
    final public static int BACK = 6;
    final public static int MENU = 7;
    final public static int SERVER_UPDATE = 8;
    final public static int NODE_EXPAND = 9;
    final public static int EXECUTE = 10;
    final public static int DEMOTE = 11;
    final public static int CONVERT = 12;
    final public static int RENAME = 13;

    //***************************************************************************
    // Build Type Constants
    //***************************************************************************   
    public final static int SEARCHPATH = 0;
    public final static int BUILDTYPE = 1;
    public final static int BUILDJOB = 2;
    public final static int PROJECT = 3;
    public final static int OS = 4;
    public final static int GROUP = 5;
    public final static int REMOTE = 6;
    public final static int IMPACT = 7; 
    public final static int MODE = 8;
    public final static int ZOS = 9;
    
    //***************************************************************************
    // Nulls Configuration Constants
    //***************************************************************************
    final static int BOTH_NULL = 1;
    final static int NO_NULL = 2;
    final static int ONE_NULL = 4;
  
    /**
     * Background images are looked up under "image.<panelLabel>", e.g. "image.AboutScreen".
     */
    public static final String IMAGE_KW = "image";
    //***************************************************************************
    // Mode Constants
    //***************************************************************************      
    public static final String ENTERPRISE = "Enterprise";
    public static final String EXTENDED = "Extended";
    public static final String LIMITED = "Limited";
    public static final String EXTENDED_ENTERPRISE = "Extended_Enterprise";  
  
  //***************************************************************************
    // Panel Instance Variables
    //***************************************************************************
    /** Flag is set to indicate whether panel needs to be reloaded. */
    public boolean reload = true;
  
    /** Indicate whether panel has an opaque background. */
    public boolean MakeOpaque = false;
  
    /** The current OMApplet instance. */
    OMApplet omApplet = null;
    /**
     * Copied from the applet by setOMServerInterface; null until that has run with an applet set.
     */
    OMServerInterface omServerInterface;
    
    /** Configuration information for buttons. */
    OMButtonConfiguration buttonConfiguration;

    /** Label identifies the panel and is used for caption configuration. */
    public String panelLabel;

    /** An optional image for the background of the panel. */
    ImageIcon backgroundImage = null;

    /** Indicates if panel is currently enabled. Can only use buttons if enabled. */
    boolean panelEnabled;

    /**
     * Creates an empty panel without a layout manager.
     */
    public OMAbstractPanel() {
        // With no layout manager, child components need explicit bounds, and the panel stays 0x0
        // until it is given a size.
        setLayout(null);
        setSize(0,0);
    }

    /**
     * Creates the panel and attaches it to the applet.
     *
     * @param applet Is the enclosing <tt>OMApplet</tt>.
     */
    public OMAbstractPanel(OMApplet applet) {
        // The no-argument constructor runs first, so layout and size are set before the applet is
        // attached.
        this();
        setApplet(applet);
    }
    
    /**
     * Return the OMApplet.
     */
    public OMApplet getOMApplet() {
        return omApplet;
    }

    public void setReload(boolean b) {
        reload = b;
    }


    /**
     * This method is called after construction, but prior to panelStart(). Allows
     * panel logic to be performed outside of the constructor.
     *
     * @param omApplet Is the enclosing <tt>OMApplet</tt>.
     */
    public void setApplet(OMApplet omApplet) {
        // omApplet must be assigned before setOMServerInterface, which reads it. No image is
        // loaded unless panelLabel was set earlier.
        this.omApplet = omApplet;
        setOMServerInterface();
        OMResourceManager rm = omApplet.getResourceManager();
        
        if (rm != null && panelLabel != null ){
            setBackgroundImage(rm.getImage(IMAGE_KW + "." + panelLabel));
        }
        
    }
    
    /**
     * This method is used for the multi-mode server.  The appropriate image
     * is loaded and configured based on the license mode (enterprise, extended,
     * limited).
     * 
     * @param omApplet Is the enclosing <tt>OMApplet</tt>.
     * @param panelName Is the label of the panel, such as "AboutScreen".
     */
    public void setApplet(OMApplet omApplet, String panelName) {
        // The label is set first because the image key is built from it.
        setPanelLabel(panelName);
        this.omApplet = omApplet;

        // The server interface has to be fetched before the license queries below.
        setOMServerInterface();
        OMResourceManager rm = omApplet.getResourceManager();

        if (rm != null && panelLabel != null ){
            if (panelLabel.compareTo("AboutScreen")==0){
                String mode;
                try {
                    // With the new license format, the lower-cased mode is added to the key, e.g.
                    // "image.AboutScreen.enterprise". A ServerInterfaceException falls back to the
                    // plain key.
                    if (omServerInterface.isNewLicenseFormat()){
                        omServerInterface.getLicenseStyle().toLowerCase();
                        mode = omServerInterface.getLicenseMode().toLowerCase();
                        setBackgroundImage(rm.getImage(IMAGE_KW + "." 
                                + panelLabel + "." 
                                + mode));
                    } else {
                        setBackgroundImage(rm.getImage(IMAGE_KW + "." + panelLabel));
                    }
                } catch (ServerInterfaceException sie){
                    setBackgroundImage(rm.getImage(IMAGE_KW + "." + panelLabel));
                }
                
            } else {
                setBackgroundImage(rm.getImage(IMAGE_KW + "." + panelLabel));
            }
        }
    }

    /**
     * Set reference to OMServerInterface after Applet is fully created.
     */
    public void setOMServerInterface() {
        // Without an applet, omServerInterface keeps its previous value.
        if (omApplet != null)
            omServerInterface = omApplet.omServerInterface;
    }

    /**
     * Sets an image as the background of the panel.
     */
    public void setBackgroundImage(ImageIcon image) {

        // MakeOpaque is true exactly when there is no image; painting itself checks isOpaque().
        backgroundImage = image;
        if (image == null)
            MakeOpaque = true;
        else
            MakeOpaque = false;

        repaint();
    }

    /**
     * Sets the label for the panel
     */
    public void setPanelLabel(String label) {
        panelLabel = label;
    }
    
    public String getPanelLabel() {
        return panelLabel;
    }

    public OMButtonConfiguration getButtonConfiguration(){
        return buttonConfiguration;
    }

    /**
     * Optionally paint a background image.
     */
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        int width = getWidth();
        int height = getHeight();

        // Save current color.
        Color cp = g.getColor();
    
        // Fill background color and possible image.
        if (isOpaque()) {
            // The background is filled only when the panel is opaque, and the image is then drawn
            // over it at the top-left, unscaled.
            g.setColor(getBackground());
            g.fillRect(0, 0, width, height);
        }

        if (backgroundImage != null)
            g.drawImage (backgroundImage.getImage() , 0 , 0 , this);

        // Restore former color
        g.setColor(cp);
    }

    /**
     * Ensure that panel gets set as currently active panel before panelStart() 
     * indicating that panel is visible.
     */
    public void panelStart_AppletCall() {
        // The panel is made current before panelStart, so button actions reach it while it starts.
        omApplet.getButtonPanel().setCurrentPanel(this);
        panelStart();
    }

    /**
     * Clear the currently active panel before panelStop() 
     * indicating that panel is no longer visible.
     */
    public void panelStop_AppletCall() {
        // The current panel is cleared before panelStop runs.
        omApplet.getButtonPanel().setCurrentPanel(null);
        panelStop();
    }

    /**
     * Must be overridden by actual panels to indicate when they become visible
     */
    public abstract void panelStart();

    /**
     * Must be overridden by actual panels to indicate when they become invisible
     */
    public abstract void panelStop();

    /**
     * A panel must respond to being enabled or disabled
     */
    public abstract void panelEnable(boolean b);

    /**
     * A panel must respond to panel actions such as ADD or SAVE
     */
    public abstract void panelAction(int action);

}
