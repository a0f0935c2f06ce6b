package com.elvilix.client;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * An OMTree showing the directories of this machine, starting at its file system roots. The
 * children of a directory are read when it is first expanded. Paths are given and returned with
 * '/' as the separator, e.g. "/home/user/build" or "C:/build".
 */
class OMFileTree extends OMTree
{
   /** Child of a directory whose entries have not been read yet. */
   static final String NOT_READ = "";

   boolean showFiles = false;
   OMApplet omApplet;
   String readyMsg = "Ready";

   public OMFileTree()
   {
      super();
   }

   /** Whether files are listed below the directories. */
   public void setShowFiles(boolean b)
   {
      showFiles = b;
   }

   public void setApplet(OMApplet applet)
   {
      omApplet = applet;
   }

   /** The status shown once a directory has been read. */
   public void setReadyMsg(String msg)
   {
      readyMsg = msg;
   }

   /**
    * Adds a node for each file system root. Their entries are read when they are expanded.
    */
   public void getRootDirs()
   {
      DefaultTreeModel model = (DefaultTreeModel)getModel();
      DefaultMutableTreeNode top = (DefaultMutableTreeNode)model.getRoot();
      File[] roots = File.listRoots();
      for (int i = 0; roots != null && i < roots.length; i++)
      {
         addEntry(model, top, roots[i].getPath().replace('\\', '/'), true);
      }
      expandPath(new TreePath(top));
   }

   void addEntry(DefaultTreeModel model, DefaultMutableTreeNode parent, String name, boolean dir)
   {
      DefaultMutableTreeNode node = new DefaultMutableTreeNode(name);
      model.insertNodeInto(node, parent, parent.getChildCount());
      if (dir)
         node.add(new DefaultMutableTreeNode(NOT_READ));
   }

   /**
    * Reads the entries of the node's directory once, directories first, each group sorted by
    * name ignoring case.
    */
   void readDirectory(DefaultMutableTreeNode node)
   {
      if (node.getChildCount() != 1
            || ((DefaultMutableTreeNode)node.getChildAt(0)).getUserObject() != NOT_READ)
         return;
      if (omApplet != null)
         omApplet.setStatus("Reading directory...");
      DefaultTreeModel model = (DefaultTreeModel)getModel();
      model.removeNodeFromParent((DefaultMutableTreeNode)node.getChildAt(0));
      File[] entries = new File(getPath(node)).listFiles();
      if (entries != null)
      {
         Vector dirs = new Vector();
         Vector files = new Vector();
         for (int i = 0; i < entries.length; i++)
         {
            if (entries[i].isDirectory())
               dirs.addElement(entries[i].getName());
            else if (showFiles)
               files.addElement(entries[i].getName());
         }
         addEntries(model, node, dirs, true);
         addEntries(model, node, files, false);
      }
      if (omApplet != null)
         omApplet.setStatus(readyMsg);
   }

   void addEntries(DefaultTreeModel model, DefaultMutableTreeNode node, Vector names, boolean dir)
   {
      Object[] sorted = names.toArray();
      Arrays.sort(sorted, OMApplet.objectNoCaseCmp);
      for (int i = 0; i < sorted.length; i++)
         addEntry(model, node, (String)sorted[i], dir);
   }

   /** The full path of a node, e.g. "/" + "home" + "user" gives "/home/user". */
   String getPath(DefaultMutableTreeNode node)
   {
      Object[] path = node.getUserObjectPath();
      // path[0] is the hidden root and path[1] a file system root, which ends with '/'.
      String result = path.length > 1 ? path[1].toString() : "";
      for (int i = 2; i < path.length; i++)
      {
         result += (i > 2 ? "/" : "") + path[i];
      }
      return result;
   }

   void OMFileTree_treeWillExpand(javax.swing.event.TreeExpansionEvent event)
   {
      super.OMFileTree_treeWillExpand(event);
      readDirectory((DefaultMutableTreeNode)event.getPath().getLastPathComponent());
   }

   /** The path of the selected node, or null when nothing is selected. */
   public String getSelectedDirectory()
   {
      TreePath tp = getSelectionPath();
      if (tp == null || tp.getPathCount() < 2)
         return null;
      return getPath((DefaultMutableTreeNode)tp.getLastPathComponent());
   }

   /** The paths of all selected nodes, or null when nothing is selected. */
   public String[] getSelectedDirectories()
   {
      TreePath[] tps = getSelectionPaths();
      if (tps == null)
         return null;
      String[] result = new String[tps.length];
      for (int i = 0; i < tps.length; i++)
      {
         result[i] = getPath((DefaultMutableTreeNode)tps[i].getLastPathComponent());
      }
      return result;
   }

   /**
    * Opens the tree down to the directory and selects it; nothing is selected when it is not
    * found.
    */
   public void selectDirectory(String dir)
   {
      dir = dir.replace('\\', '/');
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)getModel().getRoot();
      DefaultMutableTreeNode found = null;
      for (int i = 0; i < node.getChildCount() && found == null; i++)
      {
         DefaultMutableTreeNode top = (DefaultMutableTreeNode)node.getChildAt(i);
         if (dir.toLowerCase().startsWith(top.toString().toLowerCase()))
            found = top;
      }
      if (found == null)
         return;
      String[] names = dir.substring(found.toString().length()).split("/");
      for (int n = 0; n < names.length && found != null; n++)
      {
         if (names[n].length() == 0)
            continue;
         node = found;
         found = null;
         readDirectory(node);
         for (int pass = 0; pass < 2 && found == null; pass++)
         {
            if (pass > 0)
            {
               // A name not found may have been made since the folder was read: read it again.
               node.removeAllChildren();
               node.add(new DefaultMutableTreeNode(NOT_READ));
               ((DefaultTreeModel)getModel()).nodeStructureChanged(node);
               readDirectory(node);
            }
            for (int i = 0; i < node.getChildCount() && found == null; i++)
            {
               if (node.getChildAt(i).toString().equals(names[n]))
                  found = (DefaultMutableTreeNode)node.getChildAt(i);
            }
         }
      }
      if (found == null)
         return;
      TreePath tp = new TreePath(found.getPath());
      makeVisible(tp);
      setSelectionPath(tp);
      scrollPathToVisible(tp);
   }
}
