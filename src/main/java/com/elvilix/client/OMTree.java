/*
 * Wraps a Swing JTree with a hidden root so callers can build, prune, look up, sort and scroll it
 * by string keys instead of tree paths. The add methods disable the tree, resolve or create a
 * parent, insert through the DefaultTreeModel so the view is told, and record entries in nodesHT.
 * getNode, Expand, Duplicate and removeAllChildren read or prune that same table, and ClearList
 * empties it together with the tree. The expansion and scrolling code forces layout validation
 * before measuring rows, so row bounds match the latest structure. Selection is limited to one
 * node, and expanding or collapsing a node also selects it.
 */
package com.elvilix.client;

import com.elvilix.generated.BuildType;
import com.elvilix.generated.ImpactDependency;
import com.elvilix.generated.OptionGroup;
import com.elvilix.generated.Project;
import com.elvilix.integration.OMHashtable;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.RepaintManager;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
*
* The purpose of this class is provide an abstraction level above the Java JTree.  The emphasis is on performing
* basic operations which require complex workarounds when using the JTree
*
**/
class OMTree extends JTree
{
   /**
    * Entry that addNodeHier and addNodeRevHier store under a bare name: CurrentNode is the node
    * created the first time that name was added, and Parents gathers each parent node the name has
    * since been placed under, without repeats.
    */
   class HierKey{
      public DefaultMutableTreeNode CurrentNode;
      public Vector Parents = new Vector( );
   }
   /**
    * Table shared by the add, remove, lookup and clear methods. addNode and addNodeAfter store
    * nodes under "parent|child" and, when they create a parent, under its bare name; addNodeHier
    * and addNodeRevHier store HierKey entries under bare names; getNode and Expand cast what they
    * find to a node.
    */
   OMHashtable nodesHT = new OMHashtable();
   OMTreeCellRenderer plainRenderer;
   Stack pathCollapseStack;
   TreePath pathExpand;
   TreePath manualPath ;
   /**
    * Model cached lazily from getModel() by the methods that check it; Expand and AlphaSort read
    * it without that check, so they rely on an earlier call having set it.
    */
   DefaultTreeModel dtModel;
   /**
    * Hidden root, refreshed from the model by ClearList and whenever an add method creates a
    * top-level parent; removeAllChildren reports its structure change against it.
    */
   DefaultMutableTreeNode root;
   DefaultMutableTreeNode editNode = null;
   /**
    * Handler given to the cell editor by setExternalProcess; until that call the tree keeps
    * JTree's default of not being editable.
    */
   OMTreeProcessInterface extProcess;

   /**
    * Sets up a white renderer with the look-and-feel's leaf and folder icons, hides the root while
    * keeping expand handles on its children, and limits selection to one node, which the
    * will-expand handlers rely on when they move the selection.
    */
   public OMTree(){
      super();
      setSize(0,0);
      OMTreeCellRenderer otcr = new OMTreeCellRenderer(this);
      otcr.setBackground(new Color(255,255,255));
      otcr.setBackgroundNonSelectionColor(Color.white);
      otcr.setLeafIcon(UIManager.getIcon("Tree.leafIcon"));
      otcr.setClosedIcon(UIManager.getIcon("Tree.closedIcon"));
      otcr.setOpenIcon(UIManager.getIcon("Tree.openIcon"));

      setCellRenderer( otcr );
      setRootVisible(false);
      setShowsRootHandles(true);
      putClientProperty("JTree.lineStyle", "None" );

      DefaultTreeSelectionModel ctrModel = new DefaultTreeSelectionModel();
      ctrModel.setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION );
      setSelectionModel( ctrModel );
      setScrollsOnExpand( true );
      pathExpand = null;
      pathCollapseStack = new Stack();

      extProcess = null;

      addTreeWillExpandListener(new SymTreeWillExpand());
   }

   /**
    * Passes will-expand and will-collapse events from this tree to the handlers at the end of the
    * class, which select the affected path before it changes.
    */
   class SymTreeWillExpand implements javax.swing.event.TreeWillExpandListener
   {
      public void treeWillExpand(javax.swing.event.TreeExpansionEvent event)
      {
         if (event.getSource() == OMTree.this )
         {
            OMFileTree_treeWillExpand(event);
         }
      }

      public void treeWillCollapse(javax.swing.event.TreeExpansionEvent event)
      {
         if (event.getSource() == OMTree.this )
         {
            OMFileTree_treeWillCollapse(event);
         }
      }
   }

   /**
    * Makes the tree editable: installs an OMTreeCellEditor bound to eProcess, replacing any
    * earlier editor, then turns editing on.
    */
   public void setExternalProcess( OMTreeProcessInterface eProcess )
   {
      extProcess = eProcess;
      OMTreeCellEditor otce = new OMTreeCellEditor( this, extProcess );
      this.setCellEditor(otce);
      this.setEditable(true);
   }

   /*********************************************************************************************************************************************************************************************************************
   * ClearList
   *
   **********************************************************************************************************************************************************************************************************************/
   public void ClearList( String sRootName )
   {
      // Disabled while the caller rebuilds; the cell editor's focus-lost handler sets it enabled
      // again.
      this.setEnabled( false );
      if ( dtModel == null )
      {
         dtModel = (DefaultTreeModel)getModel();
      }

      root = (DefaultMutableTreeNode) dtModel.getRoot();

      if ( root == null )
      {
         return;
      }

      root.removeAllChildren();

      // Every key goes, HierKey entries included, so lookups after this start from an empty table.
      nodesHT.clear();

      // Children were detached directly on the node, which fires no events, so this single
      // notification makes the view drop all rows at once.
      dtModel.nodeStructureChanged( root );

      // The optional first row is not entered in nodesHT, so addNode with this name as parent
      // creates a second node rather than reusing it.
      if ( sRootName != null )
      {
         if ( sRootName.compareTo("") != 0 )
         {
            DefaultMutableTreeNode aNode = new DefaultMutableTreeNode( sRootName);
            dtModel.insertNodeInto(aNode,root,0);
         }
      }

      repaint();
   }

   public void removeAllChildren( DefaultMutableTreeNode cnt )
   {
      // Recursively detaches each descendant of cnt and drops the nodesHT keys built from cnt's
      // path text: for a path whose nodes print as R and A, child B is removed under the key
      // "R|A|B".
      this.setEnabled( false );

      if ( cnt == null )
      {
         return;
      }
      DefaultMutableTreeNode holdDMTree;
      int nodeCount = 0;
      int x;
      TreeNode[] nodePath = cnt.getPath();
      String holdNodePathKey = "";
      // Every node from the root down contributes its text and a trailing "|", so the hidden
      // root's text is part of each key removed here.
      for ( x = 0; x < nodePath.length; x++ )
      {
         holdNodePathKey = holdNodePathKey + nodePath[x].toString() + "|";
      }
      nodeCount = cnt.getChildCount();
      if ( nodeCount > 0 )
      {
         // Always takes index 0: each removal shifts the rest down, so nodeCount passes empty the
         // list.
         for (x = 0; x < nodeCount; x++)
         {
            holdDMTree = (DefaultMutableTreeNode) cnt.getChildAt(0);
            if ( holdDMTree != null )
            {
               // Descendants are cleared first, while this child is still attached, so their keys
               // are built from its full path.
               if ( holdDMTree.getChildCount() > 0 )
               {
                  removeAllChildren( holdDMTree );
               }
               cnt.remove(0);
               nodesHT.remove(holdNodePathKey + holdDMTree.toString());
            }
         }
      }
      if ( dtModel == null )
      {
         dtModel = (DefaultTreeModel)getModel();
      }
      // Notified on the root field rather than cnt, so the view rebuilds from the top; root must
      // already have been set by ClearList or an add method.
      dtModel.nodeStructureChanged(root);
      this.repaint();
   }

   /*********************************************************************************************************************************************************************************************************************
   * addNode
   *
   **********************************************************************************************************************************************************************************************************************/
   public DefaultMutableTreeNode addNode( String pobject, String sobject, Object userObj )
   {
      // Appends sobject under pobject, creating pobject as a new last child of the hidden root
      // when nodesHT has no entry for it; returns the new node, or null when the model has no
      // root.
      this.setEnabled( false );
      if ( dtModel == null )
      {
         dtModel = (DefaultTreeModel)getModel();
      }
      DefaultMutableTreeNode parent;
      // Compares by reference, so only the "root" string instance, such as the literal, selects
      // the hidden root; an equal string built at run time is looked up in nodesHT instead.
      if ( pobject == "root" )
      {
         parent = (DefaultMutableTreeNode) dtModel.getRoot();
         if ( parent == null )
         {
            return null;
         }
      }
      else
      {
         // Parents are keyed by bare name; a parent created here carries that name as both label
         // and user object.
         parent = (DefaultMutableTreeNode)nodesHT.get(pobject);
         if ( parent == null )
         {
            parent = new DefaultMutableTreeNode( pobject );
            root = (DefaultMutableTreeNode)dtModel.getRoot();
            if ( root == null )
            {
               return null;
            }
            dtModel.insertNodeInto(parent,root,root.getChildCount());
            nodesHT.put( pobject, parent );
         }
      }
      DefaultMutableTreeNode aNode = new DefaultMutableTreeNode( sobject);
      dtModel.insertNodeInto(aNode, parent, parent.getChildCount());
      // Child key is "pobject|sobject": addNode("Jobs","Nightly",x) stores the node under
      // "Jobs|Nightly".
      nodesHT.put( pobject + "|" + sobject, aNode);
      // Setting the user object after insertion means the key uses sobject while the shown label
      // is userObj's text, since DefaultMutableTreeNode.toString returns the user object's string.
      aNode.setUserObject(userObj);
      return aNode;
   }

   /*********************************************************************************************************************************************************************************************************************
   * addNodeAfter
   *
   **********************************************************************************************************************************************************************************************************************/
   public DefaultMutableTreeNode addNodeAfter( String pobject, String sobject, Object userObj, DefaultMutableTreeNode afterNode)
   {

      // Same parent resolution and keys as addNode, but the new node is placed just after
      // afterNode among the parent's children.
      this.setEnabled( false );
      if ( dtModel == null )
      {
         dtModel = (DefaultTreeModel)getModel();
      }
      DefaultMutableTreeNode parent;
      if ( pobject == "root" )
      {
         parent = (DefaultMutableTreeNode) dtModel.getRoot();
         if ( parent == null )
         {
            return null;
         }
      }
      else
      {
         parent = (DefaultMutableTreeNode)nodesHT.get(pobject);
         if ( parent == null )
         {
            parent = new DefaultMutableTreeNode( pobject );
            root = (DefaultMutableTreeNode)dtModel.getRoot();
            if ( root == null )
            {
               return null;
            }
            dtModel.insertNodeInto(parent,root,root.getChildCount());
            nodesHT.put( pobject, parent );
         }
      }
      DefaultMutableTreeNode aNode = new DefaultMutableTreeNode( sobject);
      int nodeCount = parent.getChildCount();
      int location = 0;
      if (nodeCount > 0 )
      {
         // Linear search by equals, which for tree nodes is identity; afterNode must be non-null
         // whenever the parent already has children.
         boolean found = false;
         while (found == false && location < nodeCount)
         {
            if ( afterNode.equals(parent.getChildAt(location)) == true)
            {
               found = true;
            }
            else
            {
               location++;
            }
         }
      }
      // Clamping covers the not-found case: with children [a, b, c] and afterNode b, location is 1
      // and the node goes to index 2; if afterNode is absent, location ends at 3 and min(4, 3)
      // appends it; with no children it goes to 0.
      dtModel.insertNodeInto(aNode, parent, Math.min(location + 1, nodeCount));
      nodesHT.put( pobject + "|" + sobject, aNode);
      aNode.setUserObject(userObj);
      return aNode;
   }

   /*********************************************************************************************************************************************************************************************************************
   * addNodeHier
   *
   **********************************************************************************************************************************************************************************************************************/
   public void addNodeHier( String parentNode, String sobject, Object userObj )
   {
      // Builds a dependency tree where one name may sit under several parents. A child seen for
      // the first time goes under its parent's first node; a repeated child is added under the
      // copy of its parent found among the children of each node in that parent's Parents list.
      this.setEnabled( false );
      DefaultMutableTreeNode currentParentNode;
      DefaultMutableTreeNode parent;

      if ( dtModel == null )
      {
         dtModel = (DefaultTreeModel)getModel();
      }
      parent = (DefaultMutableTreeNode) dtModel.getRoot();
      if ( parent == null )
      {
         return ;
      }

      // An unknown parent becomes a new last child of the hidden root with an empty Parents list,
      // so there are no copies of it to search below.
      HierKey parentKey = (HierKey)nodesHT.get( parentNode );
      if ( parentKey == null )
      {
         root = (DefaultMutableTreeNode)dtModel.getRoot();
         if ( root == null )
         {
            return ;
         }
         currentParentNode = new DefaultMutableTreeNode( parentNode );
         parentKey = new HierKey();
         parentKey.CurrentNode = currentParentNode;
         nodesHT.put( parentNode, parentKey );
         dtModel.insertNodeInto(currentParentNode, root, root.getChildCount());
      }
      else
      {
         currentParentNode = parentKey.CurrentNode;
      }

      // Lookup here is by exact string while the searches below ignore case, so names differing
      // only in case get separate HierKey entries.
      HierKey currentKey = (HierKey)nodesHT.get( sobject );
      if ( currentKey != null)
      {
         // Records the parent against the child even when no copy ends up inserted, keeping
         // Parents complete for later calls that use this child as parent.
         if (currentKey.Parents.contains(currentParentNode) == false)
         {
            currentKey.Parents.addElement(currentParentNode);
         }
         DefaultMutableTreeNode aNode = null;
         boolean parentFound = false;
         DefaultMutableTreeNode child;
         // Each node the parent name was placed under is searched for its child whose
         // ImpactDependency Name equals parentNode ignoring case; other user object types are
         // skipped. Example: if B was added under A and C is already known, addNodeHier("B","C",d)
         // finds the B child of A and adds a C node there.
         for (int p = 0; p < parentKey.Parents.size(); p++)
         {
            parent = (DefaultMutableTreeNode)parentKey.Parents.elementAt(p);
            parentFound = false;
            Enumeration nodes = parent.children();
            while (parentFound == false && nodes.hasMoreElements() == true)
            {
               aNode = (DefaultMutableTreeNode)nodes.nextElement();
               if ( ( aNode.getUserObject() instanceof ImpactDependency ) == true)
               {
                  if ( parentNode.equalsIgnoreCase(((ImpactDependency)aNode.getUserObject()).Name) == true)
                  {
                     parentFound = true;
                  }
               }

            }
            if ( parentFound == true)
            {
               if ( aNode != null )
               {
                  // Copies made here get no nodesHT entry of their own; a name's entry keeps
                  // pointing at its first node.
                  child = new DefaultMutableTreeNode( sobject );
                  child.setUserObject(userObj);
                  // The copy is skipped when this occurrence already has a child whose
                  // ImpactDependency Name matches sobject ignoring case, so repeating a call adds
                  // nothing.
                  boolean childFound = false;
                  nodes = aNode.children();
                  DefaultMutableTreeNode child2 = null;
                  while (childFound == false && nodes.hasMoreElements() == true)
                  {
                     child2 = (DefaultMutableTreeNode)nodes.nextElement();

                     if ( ( child2.getUserObject() instanceof ImpactDependency ) == true)
                     {
                        if ( sobject.equalsIgnoreCase(((ImpactDependency)child2.getUserObject()).Name) == true)
                        {
                           childFound = true;
                        }
                     }
                  }
                  if ( childFound == false)
                  {
                     dtModel.insertNodeInto(child, aNode, aNode.getChildCount());
                  }
               }
            }
         }
      }
      else
      {
         // First sighting: the node goes under the parent's CurrentNode, becomes this name's
         // CurrentNode and lists that parent as its only recorded parent.
         DefaultMutableTreeNode aNode = new DefaultMutableTreeNode( sobject );
         aNode.setUserObject( userObj );
         currentKey = new HierKey();
         currentKey.CurrentNode = aNode;
         if ( currentKey.Parents.contains(currentParentNode) == false)
         {
            currentKey.Parents.addElement(currentParentNode);
         }
         dtModel.insertNodeInto(aNode, currentParentNode, currentParentNode.getChildCount());
         nodesHT.put( sobject, currentKey);
      }
   }


   /*********************************************************************************************************************************************************************************************************************
   * addNodeRevHier
   *
   **********************************************************************************************************************************************************************************************************************/
   public void addNodeRevHier( String parentNode, String sobject, Object userObj )
   {
      // Same bookkeeping as addNodeHier, but a repeated child is placed under children of the
      // parent's recorded Parents whose ImpactDependency ParentName, not Name, equals parentNode
      // ignoring case.
      this.setEnabled( false );
      DefaultMutableTreeNode currentParentNode;
      DefaultMutableTreeNode parent;


      if ( dtModel == null )
      {
         dtModel = (DefaultTreeModel)getModel();
      }
      parent = (DefaultMutableTreeNode) dtModel.getRoot();
      if ( parent == null )
      {
         return ;
      }

      HierKey parentKey = (HierKey)nodesHT.get( parentNode );
      if ( parentKey == null )
      {
         root = (DefaultMutableTreeNode)dtModel.getRoot();
         if ( root == null )
         {
            return ;
         }
         currentParentNode = new DefaultMutableTreeNode( parentNode );
         parentKey = new HierKey();
         parentKey.CurrentNode = currentParentNode;
         nodesHT.put( parentNode, parentKey );
         dtModel.insertNodeInto(currentParentNode, root, root.getChildCount());
      }
      else
      {
         currentParentNode = parentKey.CurrentNode;
      }

      HierKey currentKey = (HierKey)nodesHT.get( sobject );
      if ( currentKey != null )
      {
         if (currentKey.Parents.contains(currentParentNode) == false)
         {
            currentKey.Parents.addElement(currentParentNode);
         }
         DefaultMutableTreeNode aNode = null;
         boolean parentFound = false;
         DefaultMutableTreeNode child;
         // Unlike addNodeHier there is no check for an existing child of the same name, so every
         // call that finds a match inserts another node.
         for (int p = 0; p < parentKey.Parents.size(); p++)
         {
            parent = (DefaultMutableTreeNode)parentKey.Parents.elementAt(p);
            parentFound = false;
            Enumeration nodes = parent.children();
            while (parentFound == false && nodes.hasMoreElements() == true)
            {
               aNode = (DefaultMutableTreeNode)nodes.nextElement();
               if ( ( aNode.getUserObject() instanceof ImpactDependency ) == true)
               {
                  if ( parentNode.equalsIgnoreCase(((ImpactDependency)aNode.getUserObject()).ParentName) == true)
                  {
                     parentFound = true;
                  }
               }

            }
            if ( parentFound == true )
            {
               child = new DefaultMutableTreeNode( sobject );
               child.setUserObject( userObj);
               dtModel.insertNodeInto(child, aNode, aNode.getChildCount());
            }
         }
      }
      else
      {
         DefaultMutableTreeNode aNode = new DefaultMutableTreeNode( sobject );
         aNode.setUserObject( userObj );

         currentKey = new HierKey();
         currentKey.CurrentNode = aNode;
         if ( currentKey.Parents.contains(currentParentNode) == false)
         {
            currentKey.Parents.addElement(currentParentNode);
         }
         dtModel.insertNodeInto(aNode, currentParentNode, currentParentNode.getChildCount());
         nodesHT.put( sobject, currentKey);
      }
   }

   /*********************************************************************************************************************************************************************************************************************
   * getNode
   *
   **********************************************************************************************************************************************************************************************************************/
   public DefaultMutableTreeNode getNode( String sobjectPath)
   {
      // Returns null for an absent key; keys take the addNode form, such as "Jobs|Nightly", or a
      // bare parent name it created.
      DefaultMutableTreeNode aNode = (DefaultMutableTreeNode)nodesHT.get(sobjectPath);
      return aNode;
   }

   /*********************************************************************************************************************************************************************************************************************
   * GetSelected
   *
   **********************************************************************************************************************************************************************************************************************/

   public String GetSelected()
   {
      // Needs a selection, since dm is null without one. The text returned comes from the user
      // object, which for addNode's nodes is userObj rather than the sobject key.
      DefaultMutableTreeNode dm = (DefaultMutableTreeNode)getLastSelectedPathComponent();
      String sTmp = (dm.getUserObject()).toString();
      return sTmp;
   }

   /*********************************************************************************************************************************************************************************************************************
   * Expand
   *
   **********************************************************************************************************************************************************************************************************************/

   public void Expand( String pNode, String cNode)
   {
      // Looks up a node made by addNode or addNodeAfter under "pNode|cNode"; an unknown pair does
      // nothing. Otherwise its ancestors are opened, it is selected and the view scrolls to show
      // it with its children.
      DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)nodesHT.get( pNode + "|" + cNode );
      if ( dmtn == null )
      {
         return ;
      }
      TreePath pathExpand = new TreePath(dtModel.getPathToRoot(dmtn));
     PerformExpansion(pathExpand);
      setSelectionPath(pathExpand);
      CorrectScroll();
   }


   public void PerformExpansion(TreePath tpa)
   {
      // Row before expanding, or -1 if tpa lies inside a collapsed ancestor; the change from the
      // row afterwards sets how far the view shifts.
      int oldRowCount = getRowForPath(tpa);
      Stack stack = new Stack();
      TreePath parent = tpa;
      TreePath path;
      int newRowCount;
      Rectangle visRect;

      // Collects tpa and each collapsed ancestor up to the first expanded one; popping then opens
      // them outermost first.
      while( parent != null && !isExpanded(parent)) {
        stack.push(parent);
        parent = parent.getParentPath();
      }

      while(!stack.isEmpty()) {
         path = (TreePath)stack.pop();
         super.expandPath(path);
      }

     // Forces layout now instead of at the next paint, so getRowForPath and the scroll sizes below
     // see the newly opened rows.
     RepaintManager manager = RepaintManager.currentManager(this);
     manager.addInvalidComponent(this); //re-add to validate components
     manager.validateInvalidComponents();
     repaint();

      newRowCount = getRowForPath(tpa);

      visRect = getVisibleRect();

      // Shifts the visible area by the row change times the unit increment: if the row moves from
      // 3 to 7 and the increment is 16 pixels, the area moves down 64 pixels.
      visRect.translate(0, (newRowCount - oldRowCount) *
                          getScrollableUnitIncrement(visRect,SwingConstants.VERTICAL,newRowCount - oldRowCount));

      // Clipped to the tree's own bounds so the request stays within the component.
      scrollRectToVisible(visRect.intersection(new Rectangle(0, 0, getWidth(),getHeight())));
      repaint();

      CorrectScroll();
   }

   /**
    * Brings into view an area that starts at the selected row and reaches down over its direct
    * children, at most one viewport high; with no selection, or when the selected row is not
    * showing, it stops after validating.
    */
   public void CorrectScroll()
   {
      RepaintManager manager = RepaintManager.currentManager(this);
      manager.addInvalidComponent(this); //re-add to validate components
      manager.validateInvalidComponents();
      repaint();

      TreePath tp = this.getSelectionPath();
      DefaultMutableTreeNode tn = (DefaultMutableTreeNode)getLastSelectedPathComponent();
      if ( tn == null )
      {
         return;
      }
      int rowCnt =  this.getRowForPath(tp);
      Rectangle rect;
      Rectangle scrollrect;
      if ( rowCnt < 0 )
      {
         return;
      }
      rect = getRowBounds(rowCnt);
      if ( rect == null )
      {
         return;
      }
      if ( this.isExpanded( tp))
      {
         // For an expanded node the area reaches row rowCnt plus its child count: selected at row
         // 4 with 3 children, rows 4 to 7 are covered when none of those children is expanded.
         rect = rect.union(getRowBounds(rowCnt + tn.getChildCount()));
      }
      scrollrect = getRowBounds( rowCnt );
      // Starts at the selected row with the viewport's size, then is cut to the tree and to that
      // area, so the selected row stays in view when the children do not all fit.
      scrollrect.setSize(this.getVisibleRect().getSize());
      scrollrect = scrollrect.intersection(new Rectangle(getSize()));
      scrollrect = scrollrect.intersection(rect);

      scrollRectToVisible(scrollrect);
      repaint();
   }

   /*********************************************************************************************************************************************************************************************************************
   * GetNodeLevel
   *
   **********************************************************************************************************************************************************************************************************************/
   public int GetNodeLevel(DefaultMutableTreeNode g)
   {
      if ( g == null )
      {
         return -1;
      }
      // Counts steps from the hidden root, so the root is level 0 and its direct children level 1.
      DefaultTreeModel df = (DefaultTreeModel)getModel();
      TreePath tp = new TreePath(df.getPathToRoot(g));
      return tp.getPathCount()-1 ;  // -1 to compensate for the hidden root node
   }

   public String GetNodeLabel(DefaultMutableTreeNode g)
   {
      if ( g == null )
      {
         return "";
      }
      String sNodeName ;
      DefaultMutableTreeNode tn = g;

      // Joins user-object text from the root down with "|", giving "R|A|B" for B under A under a
      // root shown as R; unlike addNode's keys it includes the root, and every node on the path
      // needs a non-null user object.
      sNodeName = (tn.getUserObject()).toString();
      tn = (DefaultMutableTreeNode)tn.getParent();
      while (tn != null )
      {
         sNodeName = (tn.getUserObject()).toString() + "|" + sNodeName;
         tn = (DefaultMutableTreeNode)tn.getParent();
      }
      return sNodeName ;
   }

   public boolean IsAtLevel(DefaultMutableTreeNode g, int level)
   {
      if ( g == null )
      {
         return false;
      }
      if ( GetNodeLevel( g ) == level )
      {
         return true;
      }
      return false;
   }

   public boolean CheckUnique( String UName )
   {
      // Tests a proposed name against the selected node's siblings, skipping the node itself, so a
      // node and its parent must be selected. Comparison trims both sides and keeps case: " Alpha
      // " clashes with "Alpha", while "alpha" does not.
      boolean unique = true;
      DefaultMutableTreeNode sel = ( DefaultMutableTreeNode)getLastSelectedPathComponent();
      Enumeration nodes = ((DefaultMutableTreeNode)sel.getParent()).children();
      DefaultMutableTreeNode dm;
      while ( nodes.hasMoreElements() )
      {
         dm = (DefaultMutableTreeNode)nodes.nextElement();
         if ( dm != sel )
         {
            // Only String, BuildType, Project and OptionGroup user objects are compared, each by
            // its own name; siblings of other types never make the name a duplicate.
            if ( (dm.getUserObject() )instanceof  String )
            {
               String tpath = (String)dm.getUserObject();
               if ( UName.trim().compareTo(tpath.trim()) == 0)
               {
                  unique = false;
               }
            }
            else
            if ( (dm.getUserObject() )instanceof  BuildType )
            {
               BuildType tpath = (BuildType)dm.getUserObject();
               if ( UName.trim().compareTo(tpath.Name.trim()) == 0)
               {
                  unique = false;
               }
            }
            else
            if ( (dm.getUserObject() )instanceof  Project )
            {
               Project tpath = (Project)dm.getUserObject();
               if ( UName.trim().compareTo(tpath.Name.trim()) == 0)
               {
                  unique = false;
               }
            }
            else
            if ( (dm.getUserObject() )instanceof  OptionGroup )
            {
               OptionGroup tpath = (OptionGroup)dm.getUserObject();
               if ( UName.trim().compareTo(tpath.getGroupName().trim()) == 0)
               {
                  unique = false;
               }
            }
         }
      }
      return unique;
   }

   public void AlphaSort( DefaultMutableTreeNode m )
   {
      // Moves m to its case-insensitive alphabetical place among its siblings, assuming the others
      // are already in order; childpos ends as m's target index in the list with m taken out.
      String sNodeName = (m.getUserObject()).toString();
      DefaultMutableTreeNode tn = (DefaultMutableTreeNode)m.getParent();
      int childpos = dtModel.getIndexOfChild(tn,m);
      DefaultMutableTreeNode tnext = (DefaultMutableTreeNode)m.getNextSibling();
      int direction = 1;
      int loop = 1;
      // m moves up when it is last or sorts before its next sibling, and down otherwise; going
      // down, childpos starts one past m because that next sibling has already been compared.
      if ( tnext == null )
      {
         direction = -1;         // going up
         tnext = m;
      }
      else
      if ( sNodeName.compareToIgnoreCase( ((tnext.getUserObject()).toString())) < 0)
      {
         direction = -1;         // going up
         tnext = m;
      }
      else
      {
         direction = 1;
         childpos = childpos + 1 ;
      }
      while (loop > 0  )
      {
         if ( direction < 0)
         {
            tnext = (DefaultMutableTreeNode)tnext.getPreviousSibling();
         }
         else
         {
            tnext = (DefaultMutableTreeNode)tnext.getNextSibling();
         }
         if ( tnext == null )
         {
            loop = 0;
         }
         else
         {
            int comp = sNodeName.compareToIgnoreCase( (tnext.getUserObject()).toString());
            // The walk stops at the first sibling belonging on the far side of m; equal names
            // compare as 0 and are passed. Down: in [D, A, B, E] with m = D childpos ends at 2, so
            // removing D and inserting it at 2 gives [A, B, D, E]. Up: [A, C, D, B] with m = B
            // gives childpos 1 and [A, B, C, D].
            if ((direction*comp) < 0 )
            {
               loop = 0;
            }
            else
            {
               childpos = childpos + direction;
            }
         }
      }
      // Moving through the model fires remove and insert events so the view follows; the node is
      // then selected again and scrolled into view.
      dtModel.removeNodeFromParent( m );
      dtModel.insertNodeInto(m,tn,childpos);
    setSelectionPath(new TreePath(dtModel.getPathToRoot(m)));
      CorrectScroll();
      repaint();
   }

   public boolean Duplicate( String sNodeName )
   {
      // Keys are stored as written; the lowercased key is tried as well.
      String pathkey = "root" + "|" + sNodeName ;
      String tpathkey = pathkey.toLowerCase();
      // Keys of this "root|name" form are the ones addNode and addNodeAfter write for children of
      // the hidden root; names added under other parents or by the Hier methods use other keys.
      if ( nodesHT.containsKey(pathkey) || nodesHT.containsKey(tpathkey) == true )
      {
         return true ;
      }
      return false ;
   }

   //////////////////// Default Mode Implementation ///////////////////////////////////////

    void OMFileTree_treeWillExpand(javax.swing.event.TreeExpansionEvent event) {
      TreePath tp = event.getPath();

      if ( tp == null )
      {
         return;
      }
    // Selecting the path before it opens makes the expanding node the single selection, which
    // Expand, CorrectScroll and GetSelected then work from.
    setSelectionPath(tp);
   }

   void OMFileTree_treeWillCollapse(javax.swing.event.TreeExpansionEvent event) {
      TreePath tp = event.getPath();

      if ( tp == null )
      {
         return;
      }
    // Collapsing likewise selects the node being closed, so a selection inside the closing subtree
    // moves up to it.
    setSelectionPath(tp);
   }




}
