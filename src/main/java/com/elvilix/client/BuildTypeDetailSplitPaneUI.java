package com.elvilix.client;

import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * Split pane UI of the build type detail: its divider is drawn without a border, and a divider
 * drag resizes the build type tree to fit.
 */
class BuildTypeDetailSplitPaneUI extends BasicSplitPaneUI {
	private final BuildTypeDetail buildTypeDetail;


	BuildTypeDetailSplitPaneUI(BuildTypeDetail buildTypeDetailInstance) {
		super();
		buildTypeDetail = buildTypeDetailInstance;
	}

	public BasicSplitPaneDivider createDefaultDivider() {
		return new BasicSplitPaneDivider(this) {
			// Ignoring every border request keeps the divider borderless, including any
			// border the split pane UI tries to set when it installs.
			public void setBorder(Border border) {
			}
		};
	}

	/**
	 * After a divider drag, the scroll pane is stretched to the divider and the tree is fitted 3
	 * pixels narrower inside it.
	 */
	protected void finishDraggingTo(int location) {
		super.finishDraggingTo(location);
		int topX = buildTypeDetail.btScrollPane.getX();
		buildTypeDetail.btScrollPane.resize(location - topX, 368);
		buildTypeDetail.btTree.resize(buildTypeDetail.btScrollPane.getWidth() - 3, 365);
		buildTypeDetail.btScrollPane.validate();
		buildTypeDetail.btTree.validate();
	}
}
