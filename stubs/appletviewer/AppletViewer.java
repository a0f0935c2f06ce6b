/*
 * Stand-in for the browser's Java plug-in, the host that runs the client applet from the
 * Knowledge Base server's page. It puts OMApplet in a window with the stub and context a browser
 * gives an applet: the code base (a URL the client's resources can be read from), the document
 * base, and the parameters taken from the command line as name=value, then calls init() and
 * start(). Pages the applet asks the browser to show (log viewer, user guide, help) are printed.
 *
 * Usage: AppletViewer KBAddress=<KB URL> User=<name> [HTMLServer=<page URL>] [codebase=<URL>]
 * Without codebase the folder holding elvilix.properties on the class path is used; the document
 * base is HTMLServer, else the code base.
 */
package appletviewer;

import com.elvilix.client.OMApplet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class AppletViewer implements AppletStub, AppletContext {
    final Map<String, String> parameters = new HashMap<>();
    final Map<String, InputStream> streams = new HashMap<>();
    URL codeBase;
    URL documentBase;
    Applet applet;
    JFrame frame;

    public static void main(String[] args) throws Exception {
        AppletViewer viewer = new AppletViewer(args);
        SwingUtilities.invokeAndWait(() -> viewer.open(new OMApplet()));
    }

    public AppletViewer(String[] args) throws Exception {
        for (String arg : args) {
            int i = arg.indexOf('=');
            if (i > 0)
                parameters.put(arg.substring(0, i), arg.substring(i + 1));
        }
        String base = parameters.get("codebase");
        if (base == null) {
            String res = AppletViewer.class.getClassLoader().getResource("elvilix.properties").toString();
            base = res.substring(0, res.length() - "elvilix.properties".length());
        }
        codeBase = new URL(base);
        String page = parameters.get("HTMLServer");
        documentBase = page == null ? codeBase : new URL(page);
    }

    /** Shows the applet in a window and starts it, as the plug-in does; call on the event thread. */
    public JFrame open(Applet a) {
        applet = a;
        applet.setStub(this);
        applet.setPreferredSize(new Dimension(656, 512));
        frame = new JFrame("Knowledge Base client");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(applet);
        frame.pack();
        frame.setVisible(true);
        applet.init();
        applet.start();
        frame.validate();
        return frame;
    }

    // AppletStub

    public boolean isActive() {
        return applet != null;
    }

    public URL getDocumentBase() {
        return documentBase;
    }

    public URL getCodeBase() {
        return codeBase;
    }

    public String getParameter(String name) {
        return parameters.get(name);
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public void appletResize(int width, int height) {
        applet.setPreferredSize(new Dimension(width, height));
        frame.pack();
    }

    // AppletContext

    public AudioClip getAudioClip(URL url) {
        return Applet.newAudioClip(url);
    }

    public Image getImage(URL url) {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    public Applet getApplet(String name) {
        return null;
    }

    public Enumeration<Applet> getApplets() {
        return Collections.enumeration(Collections.singletonList(applet));
    }

    public void showDocument(URL url) {
        showDocument(url, "_self");
    }

    public void showDocument(URL url, String target) {
        System.out.println("showDocument " + url + " " + target);
    }

    public void showStatus(String status) {
        System.out.println(status);
    }

    public void setStream(String key, InputStream stream) {
        streams.put(key, stream);
    }

    public InputStream getStream(String key) {
        return streams.get(key);
    }

    public Iterator<String> getStreamKeys() {
        return streams.keySet().iterator();
    }
}
