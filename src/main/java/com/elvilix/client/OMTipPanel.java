/*
 * Shows a randomly chosen tip for a named panel in a read-only, word-wrapped text area inside a
 * scroll pane, drawn over an optional background image. showTip returns at once until setApplet
 * has supplied the applet. On the first request for a panel name it loads that panel's tips from
 * the applet's resource manager and caches them in tipGroups. setText shows the scroll pane for
 * non-null text and hides it for null. actionPerformed hides the pane but keeps the text, so a
 * later mouse enter can show it again.
 */
package com.elvilix.client;

import com.elvilix.integration.OMHashtable;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

/**
 * <b>OMTipPanel</b> is responsible for loading and displaying proper tip
 * in the panel, also observing mouse enter/exit events to show/hide
 * the tip.
 */

public class OMTipPanel extends JPanel implements ActionListener {

  /**
   * Prefix of the resource keys read by showTip, which have the form "tip.<panelName>.<n>".
   */
  public static final String TIP_KW = "tip";

  OMApplet omApplet;            // Parent in which the panel is a part of.
  /**
   * showTip also caches an empty vector for a panel with no tips, so the resource lookup is not
   * repeated for that name.
   */
  OMHashtable tipGroups;        // Panel name to a vector of tip strings.
  JScrollPane JScrollPane1 = new JScrollPane();
  JTextArea JTextArea1 = new JTextArea();
  ImageIcon backgroundImage;

  public OMTipPanel() {
    // With a null layout, children are placed only by setBounds, so the scroll pane sits 2 pixels
    // inside the 206x112 panel.
    setLayout(null);
    setSize( 206, 112 );
    JScrollPane1.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );
    JScrollPane1.setOpaque( true );
    add(JScrollPane1);
    JScrollPane1.setBounds(2,2,202,108);
    JScrollPane1.getViewport().add(JTextArea1);
    JTextArea1.setBounds(0,0,202,108);

    addMouseListener( new SymMouse(this) );
    // The scroll pane stays hidden until setText receives a non-null string.
    JScrollPane1.setVisible( false );

    JTextArea1.setLineWrap( true );
    JTextArea1.setWrapStyleWord( true );
    JTextArea1.setEditable( false );

    setOpaqueText( false );

    backgroundImage = null;
    tipGroups = new OMHashtable();
  }

  public void setApplet( OMApplet applet ) {
    omApplet = applet;
  }

  public void setBackgroundImage( ImageIcon bgi ) {
    backgroundImage=bgi;
    repaint();
  }

  public void paintComponent( Graphics g ) {
	  super.paintComponent( g );

    //Custom painting for the OMTipPanel.
    //---------------------------------------------------------------------------------
    int w = getWidth();
    int h = getHeight();

    // The caller's colour is restored after painting, so the fill colour does not leak into later
    // drawing with this Graphics.
    Color prev = g.getColor();

    if( isOpaque() ) {
      g.setColor(getBackground());
      g.fillRect(0, 0, w, h);
    }

    // The image is drawn at its own size from the top-left corner, without scaling.
    if( backgroundImage != null )
      g.drawImage( backgroundImage.getImage(), 0, 0, this );

    g.setColor( prev );
  }

  public void setOpaqueText( boolean b ) {
    JScrollPane1.setOpaque( b );
    JScrollPane1.getVerticalScrollBar().setOpaque( b );
    // The viewport and text area stay non-opaque whatever b is, so the panel background or image
    // shows behind the text; only the scroll pane and its vertical bar follow b.
    JScrollPane1.getViewport().setOpaque( false );
    JTextArea1.setOpaque( false );
  }

  public void showTip( String panelName ) {
    if( omApplet == null ) return;

    Object obj = tipGroups.get( panelName );
    if( obj == null ) {
      Vector group = new Vector();
      OMResourceManager oMResMgr = omApplet.getResourceManager();
      String tip = null;
      // Numbering starts at 0, and the loop ends at the first key whose text is null, so keys
      // after a gap are never read.
      int tipNumber = 0;

      //Search for key values "tip.<panelName>.0 ... tip.<panelName>.N" and add them to Vector.
      //---------------------------------------------------------------------------------
      do {
        tip = oMResMgr.getText( TIP_KW + '.' + panelName + '.'
                               + ( tipNumber++ ));
        if(tip!=null) group.addElement(tip); //add tip to the Vector.
      }
      while( tip != null );

      //In case next time the tip is needed, store it into the Hashtable,
      //---------------------------------------------------------------------------------
      tipGroups.put( panelName, group );
      obj = group;
    }

    Vector v = (Vector)obj;
    if( v.isEmpty() ) return;

    //Randomly selects the tip from the group of selected tips.
    //---------------------------------------------------------------------------------
    int tipIndex = (int)Math.floor( Math.random() * v.size() );
    setText( ( String ) v.elementAt( tipIndex ) );
  }

  public boolean isFocusTraversable() {
    return false;
  }

  public void clearText() {
    setText( null );
  }

  public void setText( String str ) {
    if( str == null ) {
      JTextArea1.setText( "" );
      JScrollPane1.setVisible( false );
      repaint();
    }
    else {
      JTextArea1.setText( str );
      // Moving the caret to 0 scrolls a long tip back to its first line.
      JTextArea1.setCaretPosition( 0 );
      JScrollPane1.setVisible( true );
      repaint();
    }
  }

  /**
   * Returns true only when the displayed text is exactly one of the tips cached for that panel, so
   * it stays false for a panel that showTip has never loaded.
   */
  public boolean isPanelTip( String panelName ) {
    if( tipGroups == null || panelName == null ||
      JTextArea1.getText()==null ||
      JTextArea1.getText().compareTo("")==0 )
      return false;

    Object obj = tipGroups.get( panelName );
    Vector v = (Vector)obj;
    if( obj == null || v.contains( JTextArea1.getText() )==false )
      return false;

    return true;
  }

  /**
   * Only the scroll pane is hidden; the text is kept, so a later mouse enter shows the same tip
   * again.
   */
  public void actionPerformed( ActionEvent  e ) {
    //---------------------------------------------------------------------------------
    //Hides the tip.
    //---------------------------------------------------------------------------------
    JScrollPane1.setVisible( false );
  }

  static class SymMouse extends MouseAdapter {
    //---------------------------------------------------------------------------------
    //Forwards mouse enter/exit events on the OMTipPanel to the panel's handlers.
    //---------------------------------------------------------------------------------
    private final OMTipPanel panel;

    SymMouse( OMTipPanel arg ) {
      panel = arg;
    }

    public void mouseExited( MouseEvent event ) {
      if( event.getSource() == panel )
        panel.OMTipPanel_mouseExited( event );
    }

    public void mouseEntered( MouseEvent event ) {
      if( event.getSource() == panel )
        panel.OMTipPanel_mouseEntered( event );
    }
  }

  void OMTipPanel_mouseEntered( MouseEvent event ) {
    //---------------------------------------------------------------------------------
    //Show the tip again if there is text.
    //---------------------------------------------------------------------------------
    if( JTextArea1.getText().trim().compareTo("")==0 ) return;
    JScrollPane1.setVisible( true );
    repaint();
  }

  void OMTipPanel_mouseExited( MouseEvent event ) {
  }
}
