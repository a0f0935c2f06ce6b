/*
 * Builds a fixed-size about panel whose version label and clickable link buttons are all placed
 * and styled from entries in a version properties file read through the applet's resource manager.
 * The constructor does all the setup, using convertBoundsString to turn bounds text into
 * positions. SymMouse sends button hover and click events back to the panel, which swaps the
 * cursor and opens the URL stored for that button in the links table. The same panel also hosts
 * message-box callbacks and shows license warnings, and it records which expiration notices were
 * shown in the applet's shared ExpirationMessages collection so each one appears only once per
 * panel.
 */
package com.elvilix.client;

import com.elvilix.generated.User;
import com.elvilix.integration.ServerInterfaceMessage;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class AboutScreen extends OMAbstractPanel implements OMDialogInterface {
    final static String VERSION_FILE = "version.properties";
    final static String OM_VERSION_KEY = "elvilix.version";
    final static String OM_OBJECT_VERSION_KEY = "objects.version";
    final static String LINK_KEY = "link";

    String versionInfo;
    String ObjectVersion;
    OMMessageBox msgbox = null;
    boolean disableApplet = false;
    /**
     * Set once in the constructor and applied to the applet whenever the pointer enters a link
     * button.
     */
    Cursor handCursor;

    public AboutScreen(OMApplet a) {

        super();
        // A missing hand image falls back to the crosshair cursor, so handCursor is never null
        // after construction.
        ImageIcon icon = a.getResourceManager().getImage("image.handcursor");
		if (icon != null) {
			handCursor = Toolkit.getDefaultToolkit().createCustomCursor(icon.getImage(), new Point(0,0), "hand");
		} else {
			handCursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
		}
        a.addPanel(this,"AboutScreen");

        int bounds[] = null;

        // A null layout means every child keeps the exact bounds given from the properties file or
        // the defaults below.
        setLayout(null);

        getInsets();

        setSize(450,400);

        // The label starts hidden and is only shown once a version string is found, so no empty
        // label appears when the key is absent.
        JLabel1.setText("");
        JLabel1.setHorizontalAlignment(SwingConstants.LEFT);
        add(JLabel1);
        JLabel1.setForeground(Color.black);
        JLabel1.setBounds(20,378,200,24);
        JLabel1.setOpaque(false);
        JLabel1.setVisible(false);

        Hashtable h = a.getResourceManager().readResourceFile(VERSION_FILE);
        // Without the properties file the constructor stops here, so no version label, object
        // version or link buttons are set up.
        if (h == null) {
            return;
        }

        // read information from property file
        Object o = h.get(OM_VERSION_KEY);
        if (o != null) {
            versionInfo = (String)o;
            JLabel1.setText(versionInfo);

            o = h.get(OM_VERSION_KEY + ".bounds");
            if (o != null) {
                bounds = convertBoundsString((String)o);
                // Bounds text with fewer than four numbers leaves the missing slots at 0, which
                // yields a zero width or height.
                JLabel1.setBounds(bounds[0],bounds[1],bounds[2],bounds[3]);
            }

            o = h.get(OM_VERSION_KEY + ".font");
            if (o != null) {
                Font f = a.getResourceManager().getFont((String)o);
                if (f != null) {
                    JLabel1.setFont(f);
                }
            }

            o = h.get(OM_VERSION_KEY + ".color");
            if (o != null) {
                Color color = a.getResourceManager().getColor((String)o);
                if (color != null) {
                    JLabel1.setForeground(color);
                }
            }
            JLabel1.setVisible(true);
        }
        // This key is "elvilix.version.objects" and is read whether or not the version label was
        // set.
        o = h.get(OM_VERSION_KEY + ".objects");
        if (o != null) {
            ObjectVersion = o.toString().trim();
        } else {
            // The fallback keeps getObjectVersion returning a usable string when the key is
            // absent.
            System.out.println("Unable to retrieve object version information. Defaulting to 6.3.");
            ObjectVersion = "6.3";
        }


        SymMouse aSymMouse = new SymMouse(this);
        links = new Hashtable();
        int index = 1;
        // read numbered link entries until one has no bounds
        do {
            String boundsProp = LINK_KEY + index + ".bounds";
            String urlProp = LINK_KEY + index + ".url";
            String textProp = LINK_KEY + index + ".text";
            String fontProp = LINK_KEY + index + ".font";
            String colorProp = LINK_KEY + index + ".color";
            String imageProp = LINK_KEY + index + ".image";

            bounds = null;
            JButton d = null;
            o = h.get(boundsProp);
            if (o != null) {
                bounds = convertBoundsString((String)o);
                o = h.get(urlProp);
                // An entry with bounds but no url creates no button, yet the loop still goes on to
                // the next index because bounds is non-null.
                if (o != null) {
                    d = new JButton();
                    this.add(d);
                    d.setBounds(bounds[0], bounds[1], bounds[2], bounds[3]);
                    d.setVisible(true);
                    d.setOpaque(false);
                    // The button itself is the key, so a click can look up its target URL without
                    // any index bookkeeping.
                    links.put(d, o);
                    d.addMouseListener(aSymMouse);

                    // Text takes precedence over an image: the image key is read only when no text
                    // key is given, and font and color only apply to text.
                    o = h.get(textProp);
                    if (o != null) {
                        d.setText((String)o);

                        o = h.get(fontProp);
                        if (o != null) {
                            Font f = a.getResourceManager().getFont((String)o);
                            if (f != null) {
                                d.setFont(f);
                            }
                        }

                        o = h.get(colorProp);
                        if (o != null) {
                            Color color = a.getResourceManager().getColor((String)o);
                            if (color != null) {
                                d.setForeground(color);
                            }
                        }

                    } else {
                        o = h.get(imageProp);
                        if (o != null) {
                            icon = a.getResourceManager().getImage((String)o);
                            if (icon != null) {
                                d.setIcon(icon);
                            }
                        }
                    }
                }
            }
            index++;
        } while (bounds != null);

    }

    JLabel JLabel1 = new JLabel();
    /**
     * Maps each link JButton to its raw URL string from the properties file.
     */
    Hashtable links;

    /**
     * Translate the bounds string from the properties file.
     * @param s  Bounds string from properties file.
     * @return int[]:  0 - x Value
     *                 1 - y Value
     *                 2 - width
     *                 3 - height
     *                 Will be null if s is null.
    */
    public int[] convertBoundsString(String s) {
        // Null input is passed through as null, and the callers in the constructor then skip the
        // entry.
        if (s == null)
            return null;

        int bounds[] = new int[4];
        String str;
        StringTokenizer token;

        // remove the parens
        s = s.replace('(',' ');
        s = s.replace(')',' ');
        s = s.trim();
        
        try {
            // break up the string into it's pieces
            token = new StringTokenizer(s,", ");            
            int i = 0;
            // Tokens beyond the fourth are ignored, and Integer.decode also accepts hex forms such
            // as 0x14.
            while ((token.hasMoreTokens()) && (i < 4)) {
                str = token.nextToken();
                bounds[i++] = (Integer.decode(str)).intValue();
            }             
        } catch (Exception e) {
        }
        // If a token fails to parse, the values read before it are kept and the remaining slots
        // stay 0.
        return bounds;
    }

    public void panelEnable( boolean state ) {
    }

    public void panelStart() {
        // An empty label is passed to the button panel whenever this panel starts.
        omApplet.getButtonPanel().setListEnabled("");
    }

    public void panelStop() {
    }
    public void panelAction( int c ) {
    }
    public void MessageBox(int type, int mode, int code) {
        // Only mode 3 is handled: the shared message box is marked hidden and the current panel is
        // shown again.
        if (mode == 3) {
            omApplet.msgbox.visible = false;
            omApplet.showPanel(omApplet.getCurrentPanelLabel(),false);
            // CheckExpirationMsg opens its boxes with type 8, so dismissing an expiration notice
            // leads straight into the group check.
            if (type == 8)
                CheckGroupExpiration();
        }
    }

    public void IDMessageBox(int type, int style, String title, String message, String imageURL) {}
    public void CustomMessageBox(int type, String filename, int style) { }
    public void warningMessage() {
        omApplet.getMessageBox().createMsgBox(this, "Warning!", "Please choose a Build Directory before doing anything else.  Select Set Build Directory from the menu.", 6, 4, 2);
    }
    public void invalidBuildDirMessage() {
        omApplet.getMessageBox().createMsgBox(this, "Warning!", "The Build Directory associated with your user information no longer exists. Please set a new Build Directory.", 6, 4, 2);
    }    
    public void invalidSecurityMessage() {
        omApplet.getMessageBox().createMsgBox(this, "Warning!", "The user's group privileges could not be loaded. Please contact your " + omApplet.omServerInterface.getLicensedProduct() + " Administrator.", 6, 4, 2);
    }
    public void licenseExpiredMessage() {
        omApplet.getMessageBox().createMsgBox(this, "License Expired", "Your license has expired.  Please contact your " + omApplet.omServerInterface.getLicensedProduct() + " Administrator.", 6, 4, 2);
    }
    public void licenseCountMessage() {
        omApplet.getMessageBox().createMsgBox(this, "License Error", "There are more defined users in the Knowledge Base than your license allows.  Please contact your " + omApplet.omServerInterface.getLicensedProduct() + " Administrator.", 6, 4, 2);
    }
    public void invalidLicenseMessage() {
        omApplet.getMessageBox().createMsgBox(this, "Invalid License", "Your license is invalid.  Please contact your " + omApplet.omServerInterface.getLicensedProduct() + " Administrator.", 6, 4, 2);
    }
    public void noAvailableLicensesMessage() {
        omApplet.getMessageBox().createMsgBox(this, "License Warning!", "You cannot be added as a user because all " + omServerInterface.getLicenseCount() + " of your licenses have been assigned.  Please contact your " + omApplet.omServerInterface.getLicensedProduct() + " Administrator.", 6, 4, 2);
    }
    public void restartServerMessage() {
        omApplet.getMessageBox().createMsgBox(this, "Knowledge Base Server Error", "The Web Client was unable to access Group Privileges. Please contact the " + omApplet.omServerInterface.getLicensedProduct() + " Administrator to restart the Knowledge Base server.", 6, 4, 2);
    }
    /**
     * Only the "preload" state, matched case-insensitively, produces a console line and a dialog;
     * other states are ignored.
     */
    public void omAppletError(String initState, String customText) {
        if (initState.compareToIgnoreCase("preload") == 0) {
            System.err.println(customText);
            omApplet.getMessageBox().createMsgBox(this, "Communication Error", "A communication error has occured while attempting to contact the Knowledge Base server." + customText, 6, 4, 2);
        }
    }
    void CheckExpirationMsg(String feature, int msgCode) {
        // The key joins "2", the current panel label and the message code, e.g. "2AboutScreen3",
        // so the same notice is shown at most once per panel and code.
        String msgId = (new Integer(2)).toString() + omApplet.getCurrentPanelLabel() + msgCode;
        if (!omApplet.ExpirationMessages.contains(msgId)) {
            ServerInterfaceMessage msg = omServerInterface.getExpirationMsg(feature,msgCode);
            // A reply code of 99 is treated as nothing to show, and then the key is not recorded,
            // so the server is asked again on the next check.
            if (msg.getCode() != 99) {
                omApplet.getMessageBox().createMsgBox(this, msg.getTitle(), msg.getMessage(), 8, 4, 2);
                omApplet.ExpirationMessages.add(msgId);
            }
        }
    }
    void CheckGroupExpiration() {
        // Uses the same key scheme as CheckExpirationMsg with the code fixed at 5.
        String msgId = (new Integer(2)).toString() + omApplet.getCurrentPanelLabel() + 5;
        if (!omApplet.ExpirationMessages.contains(msgId)) {
            ServerInterfaceMessage msg = omServerInterface.getExpirationMsg("",5);
            if (msg.getCode() != 99) {
                try {
                    User user = omServerInterface.getUser();
                    if (user != null) {
                        String[] groups = user.getGroups();
                        if (groups != null) {
                            String groupList = "";
                            int count = 0;
                            for (int j = 0; j < groups.length; j++) {
                                String temp = groups[j];
                                // The built-in groups are skipped case-insensitively, so groups
                                // {"Users", "Design", "QA"} produce "Design, QA".
                                if (temp.compareToIgnoreCase("administrators") == 0 || temp.compareToIgnoreCase("users") == 0)
                                    continue;
                                else {
                                    if (count >= 1)
                                        groupList += ", ";
                                    groupList += temp;
                                    count++;
                                }
                            }
                            // If the user has only built-in groups the list stays empty, no box is
                            // shown and the key is not recorded.
                            if (groupList.compareTo("") != 0) {
                                omApplet.msgbox.visible = true;
                                // Type 6 is used here rather than 8, so closing this box does not
                                // run the group check again.
                                omApplet.getMessageBox().createMsgBox(this, msg.getTitle(), "The " + groupList + " group(s) will be disabled when the Group Management feature expires. " + msg.getMessage(), 6, 4, 2);
                                omApplet.ExpirationMessages.add(msgId);
                            }
                        }
                    }
                } catch (Exception e) {}
            }
        }
    }
    /**
     * Holds the object version string from the properties file, or the fallback value, or whatever
     * setObjectVersion last stored.
     */
    public String getObjectVersion(){
        return ObjectVersion;
    }
    public void setObjectVersion(String s){
        ObjectVersion=s;
    }

    /**
     * Static nested listener that holds an explicit panel reference and forwards only events whose
     * source is a JButton.
     */
    static class SymMouse extends MouseAdapter {
        AboutScreen aboutScreen;
        SymMouse (AboutScreen adaptee) {
            aboutScreen = adaptee;
        }
        public void mouseEntered(MouseEvent event) {
        Object object = event.getSource();
            if (object instanceof JButton) {
                aboutScreen.JButton1_mouseEntered(event);
            }
        }
        public void mouseExited(MouseEvent event) {
        Object object = event.getSource();
            if (object instanceof JButton) {
                aboutScreen.JButton1_mouseExited(event);
            }
        }
        public void mouseClicked(MouseEvent event) {
        Object object = event.getSource();
            if (object instanceof JButton) {
                aboutScreen.JButton1_mouseClicked(object);
            }
        }
    }

    void JButton1_mouseClicked(Object object) {
        // Buttons missing from the links table give null and nothing is opened.
        String link = (String)links.get(object);
        int index = 0;
        if (link != null) {
            // parse for special case url
            index = link.indexOf("$(HTMLServer)");
            if (index >= 0) {
                link = link.substring(0,index) + omApplet.HTMLServer + link.substring(index+13);
            }
            // The link opens in a new browser window through the applet.
            omApplet.openURL(link, "_blank", true);        	
        }
    }

    void JButton1_mouseExited(MouseEvent event) {
        // Restores the default cursor on the whole applet, undoing the change made when the
        // pointer entered a link.
        omApplet.setCursor(new Cursor((Cursor.DEFAULT_CURSOR)));
    }

    void JButton1_mouseEntered(MouseEvent event) {
    	omApplet.setCursor(handCursor);
    }
}
