package com.elvilix.client;

import javax.swing.plaf.basic.BasicSplitPaneUI;

class BuildTypeDetail$1 extends BasicSplitPaneUI {
	private final BuildTypeDetail outer;


	BuildTypeDetail$1(BuildTypeDetail x0) {
		super();
		outer = x0;
	}

	/**
	 * After a divider drag, the scroll pane is stretched to the divider and the tree is fitted 3
	 * pixels narrower inside it.
	 */
	protected void finishDraggingTo(int location) {
		super.finishDraggingTo(location);
		int topX = outer.btScrollPane.getX();
		outer.btScrollPane.resize(location - topX, 368);
		outer.btTree.resize(outer.btScrollPane.getWidth() - 3, 365);
		outer.btScrollPane.validate();
		outer.btTree.validate();
	}
}
