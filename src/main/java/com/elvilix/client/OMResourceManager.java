/*
 * Loads key=value text resources from a definitions file and serves them as strings, images,
 * colors and fonts. The constructor reads the file once through readResourceFile. processText then
 * copies every entry into the text table, and processTheme copies only keys starting with image,
 * color or font into the theme table. The theme getters turn a stored string into an ImageIcon,
 * Color or Font on first request and put the built object back in the theme table, so later calls
 * return that same object. codebase must be set before loading, since the file and images may be
 * fetched relative to it.
 */
package com.elvilix.client;

import java.awt.Color;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;

public class OMResourceManager {

    public static final String DEFINE_FILE = "elvilix.properties";
    /**
     * Lines whose trimmed text starts with this are skipped while reading.
     */
    public static final String COMMENT = "#";
    /**
     * Key prefixes that decide which entries enter the theme table and which getter accepts a key;
     * a key such as imageLogo matches IMAGE_KW.
     */
    public static final String IMAGE_KW = "image";
    public static final String COLOR_KW = "color";
    public static final String FONT_KW = "font";

    /**
     * Base URL that file and image names are appended to as plain text, so it needs its own
     * trailing separator.
     */
    URL codebase;
    String defineFile;

    /**
     * textHT holds every entry as read; themeHT holds the theme subset, whose values start as
     * strings and are replaced by built objects on first lookup.
     */
    protected Hashtable textHT, themeHT;

    /*  ------------------------------------------------------------
	Essential methods.
	------------------------------------------------------------
    */

    public OMResourceManager(URL codebase) {
	this(codebase, DEFINE_FILE);
    }

    public OMResourceManager(URL codebase, String defineFile) {
	System.out.println("Loading resources from "+defineFile);
	this.defineFile = defineFile;

	System.out.println("Using codebase "+codebase.toString());
	this.codebase = codebase;

	// Both tables must exist before loadResources runs, because processText and processTheme write
	// into them.
	textHT= new Hashtable();
	themeHT= new Hashtable();

	loadResources();
    }

    public void loadResources() {
	// A null result means no source was found or reading failed; both tables then stay as they
	// were.
	Hashtable resHT= readResourceFile(defineFile);

	System.out.println("Loading text and captions");
	if (resHT != null)
	    processText(resHT);

	System.out.println("Loading theme");
	if (resHT != null)
	    processTheme(resHT);

	System.out.println("Loading definitions");
    }

    /**
     * Lookup order is the user's file under the home directory ("elvilix" on Windows, ".elvilix"
     * elsewhere), then the codebase URL, then the class loader, then this class. Returns null if
     * no source is found or reading fails.
     */
    public Hashtable readResourceFile(String name) {
	Hashtable result= null;

        File file = null;
        try {
	    String homeDir= System.getProperty("user.home");
	    String osName= System.getProperty("os.name").toLowerCase();
	    if (osName.indexOf("windows") >= 0)
	        file= new File(homeDir+"/elvilix/"+name);
	    else
	        file= new File(homeDir+"/.elvilix/"+name);
	    // A path that exists but is not a regular file, or any failure reading system properties,
	    // falls through to the codebase and class path.
	    if (!file.isFile()) file= null;
	} catch (Exception ex){ file= null; }

	URL url= null;

	if (file != null) {
	    try {
		url = file.toURL();
		System.out.println(" Using user resource file: "+file.toString());
	    } catch ( MalformedURLException ex ) { url= null; }
	}
	else {
	    try { url= new URL(codebase.toString()+name); }
		catch ( MalformedURLException ex ){ }

	    // Opening and closing a stream only probes that the codebase copy is reachable; any
	    // IOException moves on to the class loader lookup.
	    try {
		InputStream is= url.openConnection().getInputStream();
		is.close();
		} catch ( IOException ex ){ url= null; }
	    if ( url == null )
		url= getClass().getClassLoader().getResource(name);
	    if ( url == null )
		url= this.getClass().getResource(name);
	}

	if ( url != null ) {
	    result= new Hashtable();

	    BufferedReader br = null;
	    try {
		br = new BufferedReader(new InputStreamReader(url.openStream()));
		String s;

		// Each line is split at '=': text before the first one is the key, text up to the next '='
		// is the value, and lines with no value are dropped.
		while ( (s = br.readLine()) != null ) {
		    s= s.trim();
		    if ((!s.startsWith(COMMENT)) && (s.compareTo("") != 0)) {
			StringTokenizer tok= new StringTokenizer(s,"=");
			String key= tok.nextToken().trim();
			String value= "";
			if (tok.hasMoreTokens())
			    value= tok.nextToken().trim();
			// If the value equals a key read earlier, that key's value is stored instead, so
			// title=Hello followed by caption=title gives caption the value Hello; a later
			// duplicate key overwrites an earlier one.
			if (value.compareTo("") != 0) {
			    Object obj= result.get(value);
			    if ( obj != null )
				result.put(key,obj);
			    else
				result.put(key,value);
			}
		    }
		}
		br.close();
	    }
	    catch ( IOException ex ){
		System.out.println("Error reading resource file "+ name);
		// A read error discards the entries already parsed, so callers get either the whole file
		// or null.
		result= null;
	    }
	    finally {
		if (br != null)
		    try { br.close(); } catch ( IOException ex ){ }
	    }
	}

	return result;
    }

    /**
     * Copies every entry, theme keys included, so getText also answers for image, color and font
     * keys with their raw strings.
     */
    public void processText(Hashtable resHT) {
	Enumeration keys= resHT.keys();
	Object key;

	while (keys.hasMoreElements()) {
	    key= keys.nextElement();
	    textHT.put(key,resHT.get(key));
	}
    }

    public void processTheme(Hashtable resHT) {
	Enumeration keys= resHT.keys();
	String key;

	while (keys.hasMoreElements()) {
	    key= (String)keys.nextElement();
	    if (key.startsWith(IMAGE_KW)) {
		themeHT.put(key,resHT.get(key));
	    } else if (key.startsWith(COLOR_KW)) {
		themeHT.put(key,resHT.get(key));
	    } else if (key.startsWith(FONT_KW)) {
		themeHT.put(key,resHT.get(key));
	    }
	}
    }

    /*  ------------------------------------------------------------
	Loading and constructing objects from string specifications.
	------------------------------------------------------------
    */

    public ImageIcon loadImage(String imageFile) {
	// Tries the class loader first, then the codebase URL (probed by opening a stream), then a
	// lookup relative to this class; any exception, including a malformed codebase URL, yields
	// null.
	ImageIcon icon= null;
	try {
	    URL url= null;

	    if ( url == null )
		url= getClass().getClassLoader().getResource(imageFile);
	    if ( url == null ) {
		url= new URL(codebase.toString()+imageFile);
		try {
		    InputStream is= url.openConnection().getInputStream();
		    is.close();
		} catch ( IOException ex ){ url= null; }
	    }
	    if ( url == null )
		url= this.getClass().getResource(imageFile);
	    if ( url != null )
		icon= new ImageIcon(url);
	}
	catch ( Exception ex ) { icon= null; }

	return icon;
    }

    public Color constructColor(String value) {
	// Parentheses become spaces and components split on commas or spaces, so (255, 128, 0) gives
	// three tokens and Color(255,128,0).
	String colorStr= value.replace('(',' ').replace(')',' ').trim();
	Vector comps= new Vector();

	StringTokenizer tok= new StringTokenizer(colorStr,", ");
	while (tok.hasMoreTokens()) comps.addElement(tok.nextToken());

	final int maxComp= 4;
	int[] intComp= new int[maxComp];
	for (int i= 0;i < maxComp;i++) {
	    intComp[i]= 0;
	    if (i < comps.size()) {
		String compStr= (String)comps.elementAt(i);
		try {
		    // Integer.decode also accepts hex such as 0xFF or #FF; values are clamped to 0..255
		    // (300 becomes 255), and an unparseable token stays 0.
		    intComp[i]= Integer.decode(compStr).intValue();
		    if (intComp[i] < 0) intComp[i]= 0;
		    if (intComp[i] > 255) intComp[i]= 255;
		} catch ( NumberFormatException ex) { }
	    }
	}

	Color result;
	// Exactly four tokens add an alpha component; fewer leave the missing ones at 0, and five or
	// more use only the first three, opaque.
	if (comps.size() == maxComp)
	    result= new Color(intComp[0],intComp[1],intComp[2],intComp[3]);
	else
	    result= new Color(intComp[0],intComp[1],intComp[2]);

	return result;
    }

    public Font constructFont(String fontString) {
	// Expects family, style and size separated by commas, for example (Serif, bold|italic, 14)
	// gives family Serif, style BOLD|ITALIC and size 14; missing parts are padded with empty
	// strings.
	String leftStr= fontString.replace('(',' ').replace(')',' ').trim();
	Vector comps= new Vector();
	String compStr;

	StringTokenizer tok= new StringTokenizer(leftStr,",");
	for (int i= 0;i < 3;i++) {
	    if (tok.hasMoreElements())
		comps.addElement(tok.nextToken().trim());
	    else
		comps.addElement(new String(""));
	}

	compStr= (String)comps.elementAt(0);
	String familyStr= (compStr.compareTo("") == 0)?null:compStr;

	compStr= (String)comps.elementAt(1);
	int style= 0;
	if (compStr.compareTo("") != 0) {
	    // Style words may be joined by '|', '&' or spaces and match case-insensitively; unknown
	    // words are ignored, and plain adds nothing because Font.PLAIN is zero.
	    tok= new StringTokenizer(compStr,"|& ");
	    while (tok.hasMoreElements()) {
		String fstyle= tok.nextToken().toLowerCase();
		if (fstyle.compareTo("plain") == 0) {
		    style|= Font.PLAIN;
		}
		else if (fstyle.compareTo("bold") == 0) {
		    style|= Font.BOLD;
		}
		else if (fstyle.compareTo("italic") == 0) {
		    style|= Font.ITALIC;
		}
	    }
	}

	compStr= (String)comps.elementAt(2);
	// Size defaults to 12 when it is missing or not a number.
	int size= 12;
	if (compStr.compareTo("") != 0) {
	    try {
		size= Integer.decode(compStr).intValue();
	    } catch ( NumberFormatException ex){ size= 12; }
	}

	return new Font(familyStr,style,size);
    }

    /*  ------------------------------------------------------------
	Access methods.
	------------------------------------------------------------
    */

    public Vector getTextResources() {
	return getKeys(textHT);
    }
    public Vector getImagesResources() {
	// Returns every theme key, colors and fonts as well as images.
	return getKeys(themeHT);
    }

    protected Vector getKeys(Hashtable ht) {
	Vector result= new Vector();
	Enumeration keys= ht.keys();

	while (keys.hasMoreElements()) result.addElement(keys.nextElement());

	return result;
    }

    public String getText(String key) {
	Object obj= textHT.get(key);
	if (obj == null)
	    return null;
	else
	    return (String)obj;
    }

    public ImageIcon getImage(String key) {
	// Keys without the image prefix return null without looking in the table.
	if (!key.startsWith(IMAGE_KW)) return null;

	Object obj= themeHT.get(key);
	if (obj == null)
	    return null;
	else if (obj instanceof String) {
	    // If the image cannot be loaded the string is kept, so the next call tries again; on
	    // success the icon replaces the string.
	    obj= loadImage((String)themeHT.get(key));
	    if (obj == null) return null;
	    themeHT.put(key,obj);
	}

	return (ImageIcon)obj;
    }

    public Color getColor(String key) {
	if (!key.startsWith(COLOR_KW)) return null;

	Object obj= themeHT.get(key);
	if (obj == null)
	    return null;
	else if (obj instanceof String) {
	    // constructColor always returns a Color for a string, so the first call caches it in place
	    // of the string.
	    obj= constructColor((String)themeHT.get(key));
	    if (obj == null) return null;
	    themeHT.put(key,obj);
	}

	return (Color)obj;
    }

    public Font getFont(String key) {
	if (!key.startsWith(FONT_KW)) return null;

	Object obj= themeHT.get(key);
	if (obj == null)
	    return null;
	else if (obj instanceof String) {
	    // The built Font replaces the string, so later calls skip parsing.
	    obj= constructFont((String)themeHT.get(key));
	    if (obj == null) return null;
	    themeHT.put(key,obj);
	}

	return (Font)obj;
    }

}
