package com.elvilix.client;

import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * After a divider drag ends, resizes the target detail's scroll pane and tree to fit the new
 * divider position.
 */
class TargetDetailSplitPaneUI extends BasicSplitPaneUI {

	/* Target Detail instance */
	private final TargetDetail targetDetail;
	
	TargetDetailSplitPaneUI (final TargetDetail targetDetailInstance) {
	
		super();
		
		targetDetail = targetDetailInstance;
		
	} /* END <Constructor> */
		
	protected void finishDraggingTo (final int splitterLocation) {
		
		super.finishDraggingTo (splitterLocation);

		final int xCoord = targetDetail.tgtlScroll.getX ();
		
		//Fix the width of panel
		final int fixedWidthOfPanel = 10;
		
		// Width is clamped to the detail pane when the divider goes past it. Height is always 310.
		// For example, splitter 400 and x 20 give width 370.
		if ( splitterLocation - fixedWidthOfPanel > targetDetail.detailPane.getWidth() )
			targetDetail.tgtlScroll.resize (targetDetail.detailPane.getWidth()-xCoord-5, 310) ;
		else
			targetDetail.tgtlScroll.resize (splitterLocation - xCoord - fixedWidthOfPanel, 310);
		
		//Fix the margin for proper resizing
		final int fixedMargin=3;
		// Runs after the scroll pane is resized, so the tree is 3 pixels smaller than the new size
		// in both directions.
		targetDetail.TgtTree.resize (targetDetail.tgtlScroll.getWidth()-fixedMargin, targetDetail.tgtlScroll.getHeight()-fixedMargin);
		
		targetDetail.tgtlScroll.validate ();
		targetDetail.TgtTree.validate ();

  } /* END finishDraggingTo */
  	
} /* END <class TargetDetailSplitPaneUI extends BasicSplitPaneUI> */
