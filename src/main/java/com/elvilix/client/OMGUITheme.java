/*
 * Installs the application's Swing look: static colors and borders hold built-in defaults that
 * LoadTheme overrides from the resource manager, then writes those values, per-key colors and
 * fonts, icons and custom UI delegates into the UIManager defaults. The constructor runs LoadTheme
 * and then refreshes the applet's component tree so components already built pick up the new
 * defaults. Custom delegates are registered through LazyValueLoader, which loads the delegate
 * class with the thread's context class loader only when Swing first asks for it.
 */
package com.elvilix.client;

import java.awt.Color;
import java.awt.Font;
import java.util.Enumeration;

import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.SoftBevelBorder;

class OMGUITheme {
	/**
	 * Resource key prefixes: keys starting with "color" are read as colors, keys starting with
	 * "font" as fonts.
	 */
	public static String COLOR_KW = "color";
	public static String FONT_KW = "font";

	/**
	 * Built-in defaults; they are public and static, so other classes see whatever LoadTheme last
	 * set, and each is replaced only when its resource exists.
	 */
	public static Color BACKGROUND_COLOR = new Color(186, 201, 185);
	public static Color DISABLED_COLOR = new Color(90, 90, 90);
	public static Color SELECTION_COLOR = new Color(65, 38, 86);
	public static Color EDIT_COLOR = new Color(38, 86, 41);

    public static Color BORDER_COLOR = new Color(100, 100, 100);
	/**
	 * Fully transparent: the fourth argument is alpha 0.
	 */
	public static Color EMPTY_COLOR = new Color(0, 0, 0, 0);

	public static EmptyBorder EMPTY_BORDER = new EmptyBorder(0, 0, 0, 0);
	public static LineBorder LINE_BORDER = new LineBorder(BORDER_COLOR);
	public static SoftBevelBorder SOFT_BEVEL_BORDER = new SoftBevelBorder(SoftBevelBorder.RAISED);

	OMApplet omApplet;
	OMResourceManager omResources;

	public OMGUITheme(OMApplet omApplet) {
		super();

		omApplet.setStatus("Installing theme");

		this.omApplet = omApplet;
		this.omResources = omApplet.getResourceManager();

		LoadTheme();

		SwingUtilities.updateComponentTreeUI(omApplet);

	}

	public void LoadTheme() {

		// Passed to each LazyValueLoader below to load the delegate classes.
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		UIDefaults defaults = UIManager.getDefaults();

		Object tmpColor;
		
		// Load color properties
		tmpColor = omResources.getColor(COLOR_KW + ".background");
		if (tmpColor != null)
		    BACKGROUND_COLOR = (Color) tmpColor;

		tmpColor = omResources.getColor(COLOR_KW + ".disabled");
		if (tmpColor != null)
		    DISABLED_COLOR = (Color) tmpColor;

		tmpColor = omResources.getColor(COLOR_KW + ".selection");
		if (tmpColor != null)
		    SELECTION_COLOR = (Color) tmpColor;

		tmpColor = omResources.getColor(COLOR_KW + ".border");
		if (tmpColor != null)
		{
		    BORDER_COLOR = (Color) tmpColor;
		    // LINE_BORDER was built from the old color at class load, so it is rebuilt here; the
		    // UIManager entries below must come after this to use the new one.
		    LINE_BORDER = new LineBorder(BORDER_COLOR);
		}

		// Each element of the image resources table is taken as a resource key; those under the
		// color and font prefixes become UIManager entries.
		Enumeration keys = omResources.getImagesResources().elements();
		while (keys.hasMoreElements()) {
			String key = (String)keys.nextElement();
			if (key.startsWith(COLOR_KW)) {
				// Strips "color." and keeps only keys still holding a dot:
				// "color.Button.background" gives "Button.background", while "color.border" gives
				// "border" and is skipped here, having been handled above.
				String resKey = key.substring(COLOR_KW.length() + 1);
				if (resKey.indexOf(".") >= 0) {
					tmpColor = omResources.getColor(key);
					if (tmpColor != null)
						UIManager.put(resKey, tmpColor);
				}
			} else if (key.startsWith(FONT_KW)) {
				// Strips "font." and appends ".font": "font.Label" gives "Label.font"; the
				// appended suffix means the dot test always passes.
				String resKey = key.substring(FONT_KW.length() + 1) + ".font";
				if (resKey.indexOf(".") >= 0) {
					Object tmpFont = omResources.getFont(key);
					if (tmpFont != null)
						UIManager.put(resKey, tmpFont);
				}
			}
		}
		

		UIManager.put("Button.border", EMPTY_BORDER);
		UIManager.put("Button.textShiftOffset", new Integer(2));
		// ButtonUI names "OMButtonUI", and that name maps to a lazy value; when UIDefaults
		// resolves a button's delegate it reads the name, then the lazy value, which yields the
		// loaded class.
		defaults.put("OMButtonUI", new LazyValueLoader("com.elvilix.client.OMButtonUI", cl));
		UIManager.put("ButtonUI", "OMButtonUI");

		UIManager.put("CheckBox.icon", new OMCheckBoxIcon());

		UIManager.put("CheckBoxMenuItem.checkIcon", omApplet.getResourceManager().getImage("image.plus"));

		UIManager.put("ComboBox.border", LINE_BORDER);
		defaults.put("OMComboBoxUI", new LazyValueLoader("com.elvilix.client.OMComboBoxUI", cl));
		UIManager.put("ComboBoxUI", "OMComboBoxUI");

		UIManager.put("Label.border", EMPTY_BORDER);

		UIManager.put("List.focusCellHighlightBorder", LINE_BORDER);
		UIManager.put("List.border", EMPTY_BORDER);

		UIManager.put("Panel.border", LINE_BORDER);
		
		defaults.put("OMScrollBarUI", new LazyValueLoader("com.elvilix.client.OMScrollBarUI", cl));
		UIManager.put("ScrollBarUI", "OMScrollBarUI");
		UIManager.put("ScrollPane.border", EMPTY_BORDER);

		UIManager.put("TableHeader.cellBorder", new LineBorder(Color.darkGray));

		UIManager.put("TextField.border", LINE_BORDER);

		UIManager.put("TextPane.border", EMPTY_BORDER);

		UIManager.put("ToolTip.background", SELECTION_COLOR);
		UIManager.put("ToolTip.foreground", Color.white);

		UIManager.put("Tree.closedIcon", omApplet.getResourceManager().getImage("image.plus"));
		UIManager.put("Tree.openIcon", omApplet.getResourceManager().getImage("image.minus"));

		UIManager.put("Tree.collapsedIcon", omApplet.getResourceManager().getImage("image.plus"));
		UIManager.put("Tree.expandedIcon", omApplet.getResourceManager().getImage("image.minus"));

		UIManager.put("Tree.border", EMPTY_BORDER);

		UIManager.put("Tree.useIcons", new Boolean(false));

		return;
	}

	/**
	 * Lazy defaults entry whose value is a Class, not an instance; UIDefaults calls createValue on
	 * first lookup and keeps the result in place of this loader.
	 */
	public class LazyValueLoader implements UIDefaults.LazyValue {
		String className;
		ClassLoader cLoader;

		public LazyValueLoader(String className, ClassLoader cLoader ) {
			this.className = className;
			this.cLoader = cLoader;
		}

		/**
		 * Loads the class specified in the call to the class constructor.
		 *
		 * @return    The class matching the class name or null if one cannot be found.
		 */
		public Object createValue( UIDefaults table ) {
			if( cLoader != null && className != null) {
				try {
					// A failed load is printed and null returned, so Swing finds no delegate class
					// under that name.
					return cLoader.loadClass( className );
				}
				catch ( Exception e ) {
					e.printStackTrace(System.out);
				}
			}
			return null;
		}
	}
}
