/*
 * Lays out a scroll pane with its vertical scroll bar on the left edge. For RIGHT_SCROLL it defers
 * to Swing's ScrollPaneLayout. For any other scroll type it runs its own pass: it reserves room
 * for the column header, row header and viewport border, decides each scroll bar from its policy
 * and the view's preferred size, then sets bounds on the viewport, bars, headers and corners.
 * adjustForVSB and adjustForHSB change the same available rectangle that layoutContainer uses,
 * shrinking or growing it as bars are added or removed.
 */
package com.elvilix.client;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneLayout;
import javax.swing.Scrollable;
import javax.swing.border.Border;

public class OMScrollPaneLayout extends ScrollPaneLayout {

    public static final int LEFT_SCROLL= 0;
    public static final int RIGHT_SCROLL= 1;

    /**
     * Only RIGHT_SCROLL selects the standard layout; LEFT_SCROLL and any other value take the
     * custom path.
     */
    int ScrollType= -1;

    public OMScrollPaneLayout(int s){
	super();
	setScrollType(s);
    }
 
    public void layoutContainer( Container parent ) {
	if (getScrollType() == RIGHT_SCROLL) {
	    super.layoutContainer(parent);
	    return;
	}

      JScrollPane scrollPane= (JScrollPane)parent;
      vsbPolicy= scrollPane.getVerticalScrollBarPolicy();
      hsbPolicy= scrollPane.getHorizontalScrollBarPolicy();
 
      // Bounds are reduced to local coordinates, then the pane's insets are removed.
      Rectangle availR= scrollPane.getBounds();
      availR.y = 0;
      availR.x = 0;
 
      Insets insets= parent.getInsets();
      availR.x      = insets.left;
      availR.y      = insets.top;
      availR.width  -= insets.left + insets.right;
      availR.height -= insets.top  + insets.bottom;
 
      // false places the vertical scroll bar and row header on the left
      boolean leftToRight= false;
 
      // The column header keeps its preferred height and pushes the viewport area down by that
      // amount.
      Rectangle colHeadR = new Rectangle( 0, availR.y, 0, 0 );
      if (( colHead != null ) && colHead.isVisible()) {
         int colHeadHeight= colHead.getPreferredSize().height;
         colHeadR.height    = colHeadHeight;
         availR.y          += colHeadHeight;
         availR.height     -= colHeadHeight;
      }
 
      Rectangle rowHeadR = new Rectangle( 0, 0, 0, 0 );
      if (( rowHead != null ) && rowHead.isVisible()) {
         int rowHeadWidth= rowHead.getPreferredSize().width;
         rowHeadR.width   = rowHeadWidth;
         availR.width    -= rowHeadWidth;
         if (leftToRight){
            rowHeadR.x  = availR.x;
            availR.x   += rowHeadWidth;
         }else{
            // With leftToRight false the row header goes at the right edge of the remaining area,
            // and the area keeps its x.
            rowHeadR.x  = availR.x + availR.width;
         }
      }
 
      Border vpBorder= scrollPane.getViewportBorder();
      Insets vpbInsets= null;
      if ( vpBorder != null ){
         vpbInsets = vpBorder.getBorderInsets( parent );
         availR.x += vpbInsets.left;
         availR.y += vpbInsets.top;
         availR.width -= vpbInsets.left + vpbInsets.right;
         availR.height -= vpbInsets.top + vpbInsets.bottom;
      } else
         vpbInsets= new Insets( 0, 0, 0, 0 );
 
      Component view= null;
      Dimension viewPrefSize= new Dimension( 0, 0);
      if (viewport != null) {
	 view = viewport.getView();
	 if( view != null )
	      viewPrefSize= view.getPreferredSize();
      }

      Dimension oldViewTrackerSize= new Dimension( 0, 0);
      if (viewport != null) {
	 // The available size in view coordinates; comparing the view's preferred size with it decides
	 // whether a bar is needed.
	 oldViewTrackerSize= viewport.toViewCoordinates(availR.getSize());
      }

      Scrollable scrollView;
      boolean viewTracksViewportWidth= false;
      boolean viewTracksViewportHeight= false;
 
      if( view instanceof Scrollable ) {
	  scrollView = (Scrollable)view;
	  viewTracksViewportWidth = scrollView.getScrollableTracksViewportWidth();
	  viewTracksViewportHeight = scrollView.getScrollableTracksViewportHeight();
      }else
	  scrollView = null;
 
      Rectangle vsbR= new Rectangle(0, availR.y - vpbInsets.top, 0, 0);
      boolean vsbNeeded;
      if(vsbPolicy == VERTICAL_SCROLLBAR_ALWAYS) {
	  vsbNeeded = true;
      } else if(vsbPolicy == VERTICAL_SCROLLBAR_NEVER) {
	  vsbNeeded = false;
      } else {
	  // As needed: a bar is shown only when the view does not track viewport height and is taller
	  // than the space, for example a preferred height of 500 against 300 available.
	  vsbNeeded = !viewTracksViewportHeight && ( viewPrefSize.height > oldViewTrackerSize.height );
      }
 
      if( vsb  != null ) {
	  if( vsbNeeded ) {
	      adjustForVSB( true, availR, vsbR, vpbInsets, leftToRight );
	      // Adding the bar narrowed the area, so the size is measured again before the horizontal
	      // decision.
	      oldViewTrackerSize= viewport.toViewCoordinates( availR.getSize());
	  }
      }
 
      Rectangle hsbR= new Rectangle( availR.x - vpbInsets.left, 0, 0,0);
      boolean hsbNeeded;
      if( hsbPolicy == HORIZONTAL_SCROLLBAR_ALWAYS) {
	  hsbNeeded = true;
      } else if(hsbPolicy == HORIZONTAL_SCROLLBAR_NEVER) {
	  hsbNeeded = false;
      } else {
	  hsbNeeded = !viewTracksViewportWidth && (viewPrefSize.width > oldViewTrackerSize.width);
      }
 
      if( hsb != null ) {
	  if( hsbNeeded ) {
	      adjustForHSB( true, availR, hsbR, vpbInsets );
 
	      // The horizontal bar took height, which can make a view that fitted now overflow
	      // vertically, so the vertical bar is checked again unless its policy forbids it.
	      if (vsb != null && !vsbNeeded &&
		  vsbPolicy != VERTICAL_SCROLLBAR_NEVER) {
 
		  oldViewTrackerSize = viewport.toViewCoordinates(availR.getSize());
		  vsbNeeded = viewPrefSize.height > oldViewTrackerSize.height;
		  if( vsbNeeded )
		      adjustForVSB( true, availR, vsbR, vpbInsets, leftToRight );
	      }
	  }
      }
 
      if( viewport != null ) {
	 viewport.setBounds( availR );
	 // Once the viewport has its bounds, a Scrollable view may answer the tracking questions
	 // differently, so as-needed bars are decided again against the real viewport size.
	 if( scrollView != null ) {
	     Dimension viewSize = viewport.toViewCoordinates( availR.getSize());
 
	     boolean oldHSBNeeded = hsbNeeded;
	     boolean oldVSBNeeded = vsbNeeded;
 
	     viewTracksViewportWidth = scrollView.getScrollableTracksViewportWidth();
	     viewTracksViewportHeight = scrollView.getScrollableTracksViewportHeight();
	     if(vsb != null && vsbPolicy == VERTICAL_SCROLLBAR_AS_NEEDED ) {
		 boolean newVSBNeeded = !viewTracksViewportHeight &&
		     (viewPrefSize.height > viewSize.height);
		 if( newVSBNeeded != vsbNeeded ) {
		     vsbNeeded = newVSBNeeded;
		     adjustForVSB( vsbNeeded, availR, vsbR, vpbInsets, leftToRight );
		     viewSize = viewport.toViewCoordinates( availR.getSize());
		 }
	     }
 
	     if(hsb != null && hsbPolicy == HORIZONTAL_SCROLLBAR_AS_NEEDED ) {
		 boolean newHSBbNeeded = !viewTracksViewportWidth &&
		     ( viewPrefSize.width > viewSize.width );
		 if( newHSBbNeeded != hsbNeeded ) {
		     hsbNeeded = newHSBbNeeded;
		     adjustForHSB( hsbNeeded, availR, hsbR, vpbInsets );
		     if( vsb != null && !vsbNeeded &&
			 vsbPolicy != VERTICAL_SCROLLBAR_NEVER ) {
			 viewSize = viewport.toViewCoordinates(availR.getSize());
			 vsbNeeded = viewPrefSize.height > viewSize.height;
			 if( vsbNeeded )
			     adjustForVSB( true, availR, vsbR, vpbInsets, leftToRight );
		     }
		 }
	     }
 
	     // availR moves only when a bar decision changed, so the viewport bounds are set a second
	     // time only then.
	     if (oldHSBNeeded != hsbNeeded || oldVSBNeeded != vsbNeeded) {
		 viewport.setBounds(availR);
	     }
	 }
      }
 
      // Bars and headers span the viewport plus its border insets, so they line up with the
      // border's outer edge.
      vsbR.height = availR.height + vpbInsets.top + vpbInsets.bottom;
      hsbR.width = availR.width + vpbInsets.left + vpbInsets.right;
      hsbR.x = availR.x - vpbInsets.left;
 
      rowHeadR.height = availR.height + vpbInsets.top + vpbInsets.bottom;
      rowHeadR.y = availR.y - vpbInsets.top;
      colHeadR.width = availR.width + vpbInsets.left + vpbInsets.right;
      colHeadR.x = availR.x - vpbInsets.left;
      if ( rowHead != null ) rowHead.setBounds( rowHeadR );
      if ( colHead != null ) colHead.setBounds( colHeadR );
      if ( vsb != null ){
          if ( vsbNeeded ) {
              vsb.setVisible( true );
              vsb.setBounds( vsbR );
          }else 
              vsb.setVisible( false );
      }
      if ( hsb != null ){
          if ( hsbNeeded ){
              hsb.setVisible( true );
              hsb.setBounds( hsbR );
          }else
              hsb.setVisible( false );
      }
      // With leftToRight false, the left corners take the vertical bar's column and the right
      // corners take the row header's.
      if (lowerLeft != null) 
          lowerLeft.setBounds( leftToRight ? rowHeadR.x : vsbR.x, hsbR.y,
                               leftToRight ? rowHeadR.width : vsbR.width, hsbR.height);
      if (lowerRight != null) 
          lowerRight.setBounds( leftToRight ? vsbR.x : rowHeadR.x, hsbR.y,
                                leftToRight ? vsbR.width : rowHeadR.width, hsbR.height);
      if (upperLeft != null) 
          upperLeft.setBounds( leftToRight ? rowHeadR.x : vsbR.x, colHeadR.y,
                               leftToRight ? rowHeadR.width : vsbR.width, colHeadR.height);
      if (upperRight != null) 
          upperRight.setBounds( leftToRight ? vsbR.x : rowHeadR.x, colHeadR.y,
                                leftToRight ? vsbR.width : rowHeadR.width, colHeadR.height);
 
    }

    /**
     * With leftToRight false the bar sits at the left of the area and the area moves right: x 1,
     * width 200 and bar width 17 with no border inset give bar x 1, area x 18 and width 183;
     * removing the bar reverses both.
     */
    private void adjustForVSB( boolean wantVSB, Rectangle available, Rectangle vsbR,
                               Insets vpbInsets, boolean leftToRight ){
        int vsbWidth= vsb.getPreferredSize().width;
 
        if ( wantVSB ){
            available.width -= vsbWidth;
 
            vsbR.width= vsbWidth;
            if (leftToRight){
               vsbR.x= available.x + available.width + vpbInsets.right;
            }else{
               vsbR.x = available.x - vpbInsets.left;
               available.x += vsbWidth;
            }
        }else{
            available.width += vsbWidth;
            if (!leftToRight){
               available.x -= vsbWidth;
            }
        }
    }
 
    /**
     * The bar goes just below the area and its bottom border inset: y 1, height 100 and bar height
     * 17 give height 83 and bar y 84; removing the bar only restores the height.
     */
    private void adjustForHSB( boolean wantHSB, Rectangle available, Rectangle hsbR,
                               Insets vpbInsets ){
        int hsbHeight= hsb.getPreferredSize().height;
 
        if ( wantHSB ){
            available.height -= hsbHeight;
            hsbR.y = available.y + available.height + vpbInsets.bottom;
            hsbR.height = hsbHeight;
        }else{
            available.height += hsbHeight;
        }
    }

    public int getScrollType(){ return ScrollType; }

    public void setScrollType( int scrollType ){
        ScrollType = scrollType;
    }
}
