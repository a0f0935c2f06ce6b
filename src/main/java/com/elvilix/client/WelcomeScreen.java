/*
 * Shows a fixed-layout welcome panel with a bold title line and a scrolling, read-only body of
 * help text, and registers it with the applet under the name "WelcomeScreen". The constructor
 * fills the body with the basic resource text, or with built-in fallback text when that resource
 * is empty. setTextMessage later replaces the title with a greeting that can embed the user name,
 * and replaces the body with the text that msgType selects. Resource texts use "|" as a paragraph
 * marker, which addNewLines turns into line breaks. Message box replies come back through
 * MessageBox.
 */
package com.elvilix.client;

import java.awt.Font;
import java.util.StringTokenizer;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class WelcomeScreen  extends OMAbstractPanel implements OMDialogInterface
{

	OMMessageBox msgbox = null;

	/**
	 * Selects which body text setTextMessage loads. It is compared case-insensitively against
	 * NewUser, NewAdmin and EmptyBuildDir, and its initial empty value matches none of them.
	 */
	String msgType = "";

	public WelcomeScreen(OMApplet a)
	{
		a.addPanel(this, "WelcomeScreen");

		// With a null layout every child is placed by the setBounds calls below, in pixels within
		// the 450 by 400 panel.
		setLayout(null);

		getInsets();

		setSize(450, 400);

		// JTextArea2 is the title line: a one-row, non-editable area to the right of a 100-pixel
		// left margin.
		add(JTextArea2);
		JTextArea2.setBounds(100, 17, 345, 24);
		Font f = new Font("Arial", Font.BOLD, 16);
		JTextArea2.setFont(f);
		JTextArea2.setOpaque(MakeOpaque);
		JTextArea2.setEditable(false);
		JTextArea2.setText("Welcome");

		add(JScrollPane1);

		JScrollPane1.setBounds(100, 53, 345, 325);
		// The scroll pane and its viewport are made transparent so the panel background shows
		// through the body text.
		JScrollPane1.setOpaque(false);
		JScrollPane1.getViewport().setOpaque(false);
		add(JTextArea1);

		JTextArea1.setBounds(0, 0, 343, 347);
		JTextArea1.setOpaque(false);
		JTextArea1.setLineWrap(true);
		JTextArea1.setWrapStyleWord(true);
		JTextArea1.setEditable(false);
		JTextArea1.setOpaque(false);

		// A Swing component has only one parent, so adding JTextArea1 to the viewport moves it out
		// of the panel into the scroll pane, where it scrolls.
		JScrollPane1.getViewport().add(JTextArea1);
		// Resource text wins when present. A null or empty result falls back to the built-in
		// paragraphs, which insert the licensed product name from omServerInterface.
		String helpText = a.getResourceManager().getText(
				"text.Welcome.basic");
		if (helpText == null || helpText.compareTo("") == 0)
		{
			helpText = "You have automatically been added to " + omServerInterface.getLicensedProduct() + " with Developer privileges.  "
					+ "As an " + omServerInterface.getLicensedProduct() + " Developer, you can perform all of the functionality under \"Development\" on the Main Menu "
					+ "and have read-only access to the \"Administration\" screens." + "\n" +

					"     The first step in using " + omServerInterface.getLicensedProduct() + " is to set your Build Directory.  "
					+ "The Build Directory is a file system directory used for many key elements of the " + omServerInterface.getLicensedProduct()
					+ " build process.  After setting your Build Directory, "
					+ "you will be able to use the \"Setup Build\" features to select your Project, define your executables and begin performing builds.\n" +

					"     To aid you in learning to use " + omServerInterface.getLicensedProduct() + " , "
					+ "you will find useful Tips in the lower right hand portion of the screen.  "
					+ "You can also access context sensitive help and the " + omServerInterface.getLicensedProduct() + " User Guide through the Main Menu.\n\n"
					+ "Please click \"Set Build Directory\" on the Main Menu.";
		} else
		{
			// Resource text marks paragraphs with "|"; for example "A|B" becomes "A\nB\n".
			helpText = addNewLines(helpText);
		}

		JTextArea1.setText(helpText);

	}

	/**
	 * Field initializers run before the constructor body whatever their position in the class, so
	 * these components already exist when the constructor configures them.
	 */
	JTextArea JTextArea1 = new JTextArea();

	JTextArea JTextArea2 = new JTextArea();

	JScrollPane JScrollPane1 = new JScrollPane();

	public void panelEnable(boolean b)
	{// Included for interface support
	}

	public void panelStart()
	{

		// Passes an empty token list, while WorkingDirDetail passes ",save" and ",undo" tokens to
		// the same call.
		omApplet.getButtonPanel().setListEnabled("");
	}

	public void panelStop()
	{
	}

	public void panelAction(int a)
	{// Included for interface support
	}

	public void MessageBox(int action, int button, int type)
	{
		// Only button 3 is handled. It hides the box and redisplays the current panel, and every
		// other reply is ignored.
		if (button == 3)
		{

			omApplet.msgbox.visible = false;

			omApplet.showPanel(omApplet.getCurrentPanelLabel(), false);

			return;
		}
	}

	public void IDMessageBox(int action, int button, String machine, String userId,
			String password)
	{// Included for interface support
	}

	public void CustomMessageBox(int action, String label, int type)
	{// Included for interface support
	}

	public void setTextMessage()
	{

		// The greeting resource may contain "$(USER)", which is swapped for the current user name.
		// Without the resource, a built-in greeting names the user and the product.
		String s = omApplet.getResourceManager().getText(
				"text.Welcome.greeting");
		if (s == null || s.compareTo("") == 0)
		{
			s = "Hi " + omApplet.getUser() + "-   Welcome to " + omServerInterface.getLicensedProduct() + ".";
		} else
		{

			// Only the first "$(USER)" is replaced, and 7 is the length of that marker. For "Hi
			// $(USER)!" with user U, i is 3 and the result is "Hi " + U + "!".
			int i = s.indexOf("$(USER)");
			if (i >= 0)
			{
				s = s.substring(0, i) + omApplet.getUser()
						+ s.substring(i + 7);
			}

		}
		JTextArea2.setText(s);

		// Starts empty, so a msgType matching none of the three cases clears the body text.
		String helpText = "";

		// Each case reads the resource named after its type and falls back to built-in text.
		// NewUser and NewAdmin differ in the privileges and first steps they describe, and
		// EmptyBuildDir only asks an existing user to set the directory.
		if (msgType.compareToIgnoreCase("NewUser") == 0)
		{
			helpText = omApplet.getResourceManager().getText(
					"text.Welcome.NewUser");
			if (helpText == null || helpText.compareTo("") == 0)
			{

				helpText = "You have automatically been added to " + omServerInterface.getLicensedProduct() + " with Developer privileges.  "
						+ "As an " + omServerInterface.getLicensedProduct() + " Developer, you can perform all of the functionality under \"Development\" on the Main Menu "
						+ "and have read-only access to the \"Administration\" screens." + "\n" +

						"     The first step in using " + omServerInterface.getLicensedProduct() + " is to set your Build Directory.  "
						+ "The Build Directory is a file system directory used for many key elements of the " + omServerInterface.getLicensedProduct()
						+ " build process.  After setting your Build Directory, "
						+ "you can use the \"Setup Build\" features to select your Project, define your executables and begin performing builds.\n" +

						"     To aid you in learning to use " + omServerInterface.getLicensedProduct() + ", "
						+ "you will find useful Tips in the lower right hand portion of the screen.  "
						+ "You can also access context sensitive help and the " + omServerInterface.getLicensedProduct() + " User Guide through the Main Menu.\n\n"
						+ "Please click \"Set Build Directory\" on the Main Menu.";
			} else
			{
				helpText = addNewLines(helpText);
			}
		} else if (msgType.compareToIgnoreCase("NewAdmin") == 0)
		{
			helpText = omApplet.getResourceManager().getText(
					"text.Welcome.NewAdmin");

			if (helpText == null || helpText.compareTo("") == 0)
			{

				helpText = "You have automatically been added to " + omServerInterface.getLicensedProduct() + " with Administrator privileges.  "
						+ "As an " + omServerInterface.getLicensedProduct() + " Administrator, you can perform all of the functionality under the \"Administration\" "
						+ "and \"Development\" sections of the Main Menu." + "\n" +

						"     The first step in using " + omServerInterface.getLicensedProduct() + " is to set your Build Directory.  "
						+ "The Build Directory is a file system directory used for many key elements of the " + omServerInterface.getLicensedProduct()
						+ " build process. After establishing your Build Directory, "
						+ "you can begin setting up build Projects by clicking on the \"Manage Projects\" menu option." + "\n" +

						"     To aid you in learning to use " + omServerInterface.getLicensedProduct() + ", "
						+ "you will find useful Tips in the lower right hand portion of the screen.  "
						+ "You can also access context sensitive help and the " + omServerInterface.getLicensedProduct() + " User Guide through the Main Menu.\n\n"
						+ "Please click \"Set Build Directory\" on the Main Menu.";
			} else
			{
				helpText = addNewLines(helpText);
			}

		} else if (msgType.compareToIgnoreCase("EmptyBuildDir") == 0)
		{

			helpText = omApplet.getResourceManager().getText(
					"text.Welcome.EmptyBuildDir");
			if (helpText == null || helpText.compareTo("") == 0)
			{
				helpText = "Even though you are an existing user, your " + omServerInterface.getLicensedProduct() + " Build Directory is not set.  "
						+ "Please use the \"Set Build Directory\" menu option to set your Build Directory.";
			} else
			{
				helpText = addNewLines(helpText);
			}
		}

		JTextArea1.setText(helpText);

	}

	public void warningMessage()
	{
		// Passes this panel as the OMDialogInterface target for the box.
		omApplet.getMessageBox().createMsgBox(this, "Menu Restriction",
				"As a new user, you must choose a Build Directory before doing anything else.  Please select \"Set Build Directory\" from the Main Menu.", 6, 4, 2);
	}

	/** Replaces each "|" separator with a line break. */
	public String addNewLines(String s)
	{
		// StringTokenizer skips empty tokens, so "a||b" gives the same "a\nb\n" as "a|b". Every
		// piece, the last included, ends with a newline, and an input with no "|" just gains a
		// trailing newline.
		StringTokenizer st = new StringTokenizer(s, "|");
		String tmp;
		String newstring = "";
		while (st.hasMoreTokens())
		{
			tmp = st.nextToken();
			newstring = newstring + tmp + "\n";
		}
		return newstring;
	}

}
