/*
 * Shows a menu as a JTree whose rows are expanded, selected and scrolled only through this class's
 * own methods: the standard expand and collapse methods are emptied, key events are dropped, and
 * mouse clicks go through ManualSelection, which sets pathExpand and runs PerformExpansion.
 * PerformExpansion expands the chain of unexpanded paths from pathExpand up to its nearest
 * expanded ancestor, outermost first. It then selects pathExpand, forces a layout pass, shifts the
 * view by the change in that row's position, and lets CorrectScroll fit the row and its children
 * on screen. A selection listener refreshes the old and new selected nodes so the nested renderer
 * redraws them with per-depth fonts and colours.
 */
package com.elvilix.client;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Enumeration;
import java.util.Stack;

import javax.swing.JTree;
import javax.swing.RepaintManager;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

class OMMenuTree extends JTree {
	OMApplet omApplet;
	/**
	 * Receives every path PerformExpansion expands, through SetCollapsePath.
	 */
	Stack pathCollapseStack;
	/**
	 * Target of the next PerformExpansion; it must be set first, because PerformExpansion reads it
	 * for rows, expansion and selection.
	 */
	TreePath pathExpand;
	/**
	 * Last clicked path; when hover selection is on, leaving the tree restores this selection.
	 */
	TreePath manualPath;
	boolean mouseReentry;
	/**
	 * When false, moving the mouse selects the row under the pointer; the constructor sets it to
	 * true.
	 */
	boolean autoDisable;
	/**
	 * Node selected before the current one, refreshed in the model on the next selection change so
	 * its old rendering is cleared.
	 */
	DefaultMutableTreeNode pSelNode;

	/////////////////////////////////////////////////////////////////////////
	// Constructor
	/////////////////////////////////////////////////////////////////////////
	public OMMenuTree() {
		setSize(0, 0);
		setBackground(null);
		setCellRenderer(new UpdatedTreeCellRenderer(this, this));
		// With the root hidden, no handles, no connecting lines and null expand and collapse
		// icons, only the node labels are drawn.
		setRootVisible(false);
		setRowHeight(20);
		setShowsRootHandles(false);
		putClientProperty("JTree.lineStyle", "None");

		// The cast requires the installed UI to be a BasicTreeUI or a subclass of it.
		BasicTreeUI menuTreeUI = (BasicTreeUI)getUI();
		menuTreeUI.setCollapsedIcon(null);
		menuTreeUI.setExpandedIcon(null);
		
		DefaultTreeSelectionModel selectionModel = new DefaultTreeSelectionModel();
		selectionModel.setSelectionMode(DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
		setSelectionModel(selectionModel);
		setScrollsOnExpand(true);
		pathExpand = null;
		pathCollapseStack = new Stack();
		mouseReentry = false;
		autoDisable = true;
		// These listeners only forward events whose source is this tree to the OMMenuTree_*
		// handlers below.
		SymMouseMotion mouseMotionListener = new SymMouseMotion(this);
		addMouseMotionListener(mouseMotionListener);
		SymMouse mouseListener = new SymMouse(this);
		addMouseListener(mouseListener);
		SymTreeSelection treeSelectionListener = new SymTreeSelection();
		addTreeSelectionListener(treeSelectionListener);
	}

	/**
	 * The tree stays out of focus traversal, and key events reaching it are dropped, so the
	 * keyboard does not move the selection.
	 */
	public boolean isFocusTraversable() { return false; }

	protected void processKeyEvent(KeyEvent e) {}

	/**
	 * A selection is required; with none, getLastSelectedPathComponent returns null and the call
	 * fails.
	 */
	public String GetSelected() {
		return(((DefaultMutableTreeNode)getLastSelectedPathComponent()).getUserObject().toString());
	}

	public void SetExpansionPath(TreePath pathExpand) {
		this.pathExpand = pathExpand;
	}

	public void SetCollapsePath(TreePath pathCollapse) {
		pathCollapseStack.push(pathCollapse);
	}

	/**
	 * Expands and selects the given path, then repaints the parent so the surrounding container is
	 * redrawn too.
	 */
	public void ManualSelection(TreePath manualPath) {
		SetExpansionPath(manualPath);
		PerformExpansion();
		Container treeParent = getParent();
		if (treeParent != null) {
			treeParent.repaint();
		}
		else {
			repaint();
		}
	}

	/**
	 * getClosestPathForLocation picks the nearest row even when the point lies below the last row;
	 * it returns null only when no rows are shown.
	 */
	public void AutoSelection(int x, int y) {
		TreePath nodePath = getClosestPathForLocation(x, y);
		if (nodePath == null) {
			return;
		}
		setSelectionPath(nodePath);
	}

	public void PerformExpansion() {
		TreePath nextPath;
		TreePath parentPath;
                // The row is taken before anything expands, so the later difference measures how
                // far expansion moved the target; it is -1 when the path is not visible yet.
                int nPathRow = getRowForPath(pathExpand);

		pathCollapseStack.removeAllElements();
		while ((!pathCollapseStack.empty())) {
			nextPath = (TreePath)pathCollapseStack.peek();
			if (nextPath.isDescendant(pathExpand)) {
				break;
			}
			OMCollapsePath(nextPath);
			pathCollapseStack.pop();
		}
        Stack expandStack = new Stack();
		// Walks up from pathExpand and collects each path until it reaches an expanded one, the
		// root's null parent, or an empty path.
		for (nextPath = pathExpand; ((nextPath != null) && (nextPath.getPathCount() > 0) && (!isExpanded(nextPath))); nextPath = nextPath.getParentPath()) {
			expandStack.push(nextPath);
		}
		// Popping gives the outermost path first; a leaf in the chain is passed to expandPath,
		// which has no effect on leaves, but it is still recorded.
		while (!expandStack.empty()) {
			parentPath = (TreePath)expandStack.pop();
			OMExpandPath(parentPath);
			SetCollapsePath(parentPath);
		}
		setSelectionPath(pathExpand);
		// The layout pass makes row numbers, bounds and the visible rectangle reflect the new
		// expansion before rowShift is measured.
		RepaintManager manager = RepaintManager.currentManager(this);
		manager.addInvalidComponent(this);
		manager.validateInvalidComponents();
                if (getParent() != null) {
                    getParent().repaint();
                } else {
                    repaint();
                }
        // Example: if the selected row moves from 4 to 7, rowShift is 3 and the view shifts down
        // three unit increments. A negative value shifts it up.
        int rowShift = getRowForPath(pathExpand)-nPathRow;
        Rectangle r = getVisibleRect();
        r.translate(0, rowShift * getScrollableUnitIncrement(r, SwingConstants.VERTICAL, rowShift));
        // Clipping to the tree's own bounds keeps the requested area inside the component near the
        // top or bottom.
        scrollRectToVisible( r.intersection(new Rectangle(0, 0, getWidth(), getHeight())) );
		if (getParent() != null) {
			getParent().repaint();
		}
		else {
			repaint();
		}
        CorrectScroll();
	}

	/**
	 * Scrolls so the selected row, and its direct children when it is expanded, are shown, but
	 * never more than one viewport height starting at that row. The selected row therefore stays
	 * in view even if its last child does not fit.
	 */
	public void CorrectScroll() {

		// Force a layout pass before computing scroll bounds
		RepaintManager manager = RepaintManager.currentManager(this);
		manager.addInvalidComponent(this);
		manager.validateInvalidComponents();

		if (getParent() != null) {
			getParent().repaint();
		}
		else {
			repaint();
		}
		TreePath symbolPath = getSelectionPath();
		DefaultMutableTreeNode symbolNode = (DefaultMutableTreeNode)getLastSelectedPathComponent();
		if (symbolNode == null) {
			return;
		}
		int row = getRowForPath(getSelectionPath());
		Rectangle rcSymbol = getRowBounds(row);
		if (rcSymbol == null) {
			return;
		}
		if (isExpanded(symbolPath)) {
			// row + childCount is the row of the last direct child when those children are
			// themselves collapsed.
			Rectangle rcLast = getRowBounds(row + symbolNode.getChildCount());
			rcSymbol = rcSymbol.union(rcLast);
		}
		// Example: the row is at y=100 with height 20 and has 5 children, so the union spans 100
		// to 220; with an 80-pixel viewport rcVisible spans 100 to 180, and only that part is
		// scrolled into view.
		Rectangle rcVisible = getRowBounds(row);
		rcVisible.setSize(getVisibleRect().getSize());
		Rectangle rcClient = new Rectangle(0, 0, getWidth(), getHeight());
		rcSymbol = rcSymbol.intersection(rcVisible).intersection(rcClient);
		scrollRectToVisible(rcSymbol);
		if (getParent() != null) {
			getParent().repaint();
		} else {
			repaint();
		}
	}

	/**
	 * Like CorrectScroll, but the target is resized to a full viewport starting at the selected
	 * row, so the row moves to the top unless the tree ends too soon below it.
	 */
	public void CorrectScrollToTop() {

		// Force a layout pass before computing scroll bounds
		RepaintManager manager = RepaintManager.currentManager(this);
		manager.addInvalidComponent(this);
		manager.validateInvalidComponents();

		if (getParent() != null) {
			getParent().repaint();
		}
		else {
			repaint();
		}
		TreePath symbolPath = getSelectionPath();
		DefaultMutableTreeNode symbolNode = (DefaultMutableTreeNode)getLastSelectedPathComponent();
		if (symbolNode == null) {
			return;
		}
		int row = getRowForPath(getSelectionPath());
		Rectangle rcSymbol = getRowBounds(row);
		if (rcSymbol == null) {
			return;
		}
		if (isExpanded(symbolPath)) {
			Rectangle rcLast = getRowBounds(row + symbolNode.getChildCount());
			rcSymbol = rcSymbol.union(rcLast);
		}
		// The union keeps the selected row's top-left corner, so only the size changes to that of
		// the viewport.
		rcSymbol.setSize(getVisibleRect().getSize());
		Rectangle rcClient = new Rectangle(0, 0, getWidth(), getHeight());
		rcSymbol = rcSymbol.intersection(rcClient);
		scrollRectToVisible(rcSymbol);
		if (getParent() != null) {
			getParent().repaint();
		}
		else {
			repaint();
		}
	}

	/**
	 * These four public methods do nothing, so standard expand and collapse requests leave the
	 * tree as it is; the OM* methods below call JTree's real implementations.
	 */
	public void collapsePath(TreePath parent) {}

	public void collapseRow(int row) {}

	public void expandPath(TreePath path) {}

	public void expandRow(int row) {}

	public void OMCollapsePath(TreePath path) {
		super.collapsePath(path);
	}

	public void OMCollapseRow(int row) {
		super.collapseRow(row);
	}

	public void OMExpandPath(TreePath path) {
		super.expandPath(path);
	}

     /**
      * Visits every node depth first and, for each leaf whose parent is still collapsed, runs
      * PerformExpansion on that leaf, so every branch that holds a leaf ends up open.
      */
     public void OMExpandAll() {
		DefaultTreeModel tree = (DefaultTreeModel)getModel();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)tree.getRoot();
		Enumeration e = root.depthFirstEnumeration();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode)e.nextElement();
			TreePath sub = new TreePath(tree.getPathToRoot(child));
			if (child.isLeaf()) {
				if (!isExpanded(sub.getParentPath())) {
					SetExpansionPath(sub);
					PerformExpansion();
				}
			}
			// This runs after each visited node, so the selection ends on the first visible row
			// whenever the root has children.
			if (root.getChildCount() > 0) {
				setSelectionRow(0);
			}
		}
     }

	public void OMExpandRow(int row) {
		super.expandRow(row);
	}

	/**
	 * Draws each node label with a font and colour chosen by the node's depth, and with no
	 * selection or background fill.
	 */
	static class UpdatedTreeCellRenderer extends OMTreeCellRenderer {

		private final OMMenuTree menuTree;

		public UpdatedTreeCellRenderer(OMMenuTree menuTree, JTree omTree) {
			super(omTree);
			this.menuTree = menuTree;
			setBackgroundSelectionColor(null);
			setBackgroundNonSelectionColor(null);
		}

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			// Passing false for hasFocus keeps the focus border off every cell.
			super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, false);
			DefaultTreeModel treeModel = (DefaultTreeModel)tree.getModel();
			// getPathToRoot includes the root, so depth is 0 for the hidden root and 1 for its
			// direct children.
			TreeNode[] vec = treeModel.getPathToRoot((TreeNode)value);
			setFont(getMenuTreeFont(tree, vec.length - 1));
			setForeground(getMenuTreeColor(tree, vec.length - 1));
			// Not opaque, together with null selection colours, so the tree background shows
			// behind every label.
			setOpaque(false);
			return this;
		}

		/**
		 * Looks up "MenuTree.<depth>.font", then "MenuTree.font", then uses the tree's font; only
		 * that last fallback enlarges depth 1 by two points, so a 12-point tree font gives 14
		 * points for top-level items.
		 */
		public Font getMenuTreeFont(JTree tree, int depth) {
			String menuTreeName = "MenuTree";
			String menuTreeFontHeader = menuTreeName + ".font";
			String menuTreeDepthString = new StringBuffer().append(menuTreeName).append(".").append(depth).append(".font").toString();
			Font defaultFont = UIManager.getFont(menuTreeDepthString);
			if (defaultFont == null) {
				defaultFont = UIManager.getFont(menuTreeFontHeader);
			}
			if (defaultFont == null) {
				defaultFont = tree.getFont();
				if (depth == 1) {
					defaultFont = new Font(defaultFont.getFamily(), defaultFont.getStyle(), defaultFont.getSize() + 2);
				}
			}
			return(defaultFont);
		}

		/**
		 * Same lookup order as the font, using "MenuTree.<depth>.foreground", then
		 * "MenuTree.foreground", then the tree's foreground.
		 */
		public Color getMenuTreeColor(JTree tree, int depth) {
			String menuTreeName = "MenuTree";
			String menuTreeColorHeader = menuTreeName + ".foreground";
			String menuTreeDepthString = new StringBuffer().append(menuTreeName).append(".").append(depth).append(".foreground").toString();
			Color defaultColor = UIManager.getColor(menuTreeDepthString);
			if (defaultColor == null) {
				defaultColor = UIManager.getColor(menuTreeColorHeader);
			}
			if (defaultColor == null) {
				defaultColor = tree.getForeground();
			}
			return(defaultColor);
		}
	}

	static class SymMouseMotion extends MouseMotionAdapter {
		private final OMMenuTree menuTree;

		SymMouseMotion(OMMenuTree menuTree) {
			this.menuTree = menuTree;
		}

		public void mouseMoved(MouseEvent event) {
			Object object = event.getSource();
			if (object == menuTree) {
				menuTree.OMMenuTree_mouseMoved(event);
			}
		}
	}

	/**
	 * Each move enables focus requests and takes focus while enabled; rows follow the pointer only
	 * when autoDisable is false.
	 */
	void OMMenuTree_mouseMoved(MouseEvent event) {
		if (!isRequestFocusEnabled()) {
			setRequestFocusEnabled(true);
		}
		if (isEnabled()) {
			requestFocus();
		}
		if (autoDisable == false) {
			if (isEnabled()) {
		    		AutoSelection(event.getX(), event.getY());
			}
		}
	}

	static class SymMouse extends MouseAdapter {
		private final OMMenuTree menuTree;

		SymMouse(OMMenuTree menuTree) {
			this.menuTree = menuTree;
		}

		public void mouseEntered(MouseEvent event) {
			Object object = event.getSource();
			if (object == menuTree) {
		 		menuTree.OMMenuTree_mouseEntered(event);
			}
		}

		public void mouseExited(MouseEvent event) {
			Object object = event.getSource();
			if (object == menuTree) {
				menuTree.OMMenuTree_mouseExited(event);
			}
		}

		public void mouseClicked(MouseEvent event) {
			Object object = event.getSource();
			if (object == menuTree) {
				menuTree.OMMenuTree_mouseClicked(event);
			}
		}
	}

	/**
	 * Selects the nearest row, remembers it as manualPath for later restoring on mouse exit, and
	 * expands and scrolls to it.
	 */
	void OMMenuTree_mouseClicked(MouseEvent event) {
		if (isEnabled()) {
			TreePath nodePath = getClosestPathForLocation(event.getX(), event.getY());
			if (nodePath == null) {
				return;
			}
			if (getParent() != null) {
				getParent().repaint();
			}
			else {
				repaint();
			}
			setSelectionPath(nodePath);
			manualPath = nodePath;
			ManualSelection(manualPath);
		}
	}

	/**
	 * With hover selection on, leaving the tree puts the selection back on the last clicked path.
	 */
	void OMMenuTree_mouseExited(MouseEvent event) {
		if (autoDisable == false) {
			if (isEnabled()) {
				setSelectionPath(manualPath);
			}
		}
	}

	void OMMenuTree_mouseEntered(MouseEvent event) {
		mouseReentry = true;
	}

	class SymTreeSelection implements TreeSelectionListener {
		public void valueChanged(TreeSelectionEvent event) {
			Object object = event.getSource();
			if (object == OMMenuTree.this) {
				OMMenuTree_valueChanged(event);
			}
		}
	}

	/**
	 * Calling nodeChanged for both the previous and the new node makes the renderer redraw each
	 * one in its new selection state.
	 */
	void OMMenuTree_valueChanged(TreeSelectionEvent event) {
		DefaultTreeModel tree = (DefaultTreeModel)getModel();
		if (pSelNode != null) {
			tree.nodeChanged(pSelNode);
		}
		DefaultMutableTreeNode selNode = (DefaultMutableTreeNode)getLastSelectedPathComponent();
		tree.nodeChanged(selNode);
		pSelNode = selNode;
		if (getParent() != null) {
			getParent().repaint();
		} else {
			repaint();
		}
	}
}
