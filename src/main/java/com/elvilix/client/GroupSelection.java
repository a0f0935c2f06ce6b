/*
 * Shows the groups held on the Knowledge Base server as a tree and lets permitted users add, copy,
 * rename and delete groups, or open the user and privilege panels for one. RetrieveData builds the
 * tree under the root, and OMTree1.nodesHT indexes each node by a key such as "root|Sales" or
 * "root|Sales|alice". Each group node has marker children and then its member names. Button-panel
 * actions come in through panelAction, double-clicks and the Enter key go to Add or
 * ManageSecurity, and in-place edits come back through CanInPlaceEdit and InPlaceEditDone.
 * canManageGroups caches the permission decision, buttonStatus recomputes the enabled buttons
 * after selections and edits, and gm is created lazily and shared.
 */
package com.elvilix.client;

import com.idoox.soap.SOAPStubException;
import com.elvilix.generated.Group;
import com.elvilix.generated.GroupManager;
import com.elvilix.generated.UserManager;
import com.elvilix.integration.ServerInterfaceMessage;

import java.awt.Cursor;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class GroupSelection extends OMAbstractPanel implements OMTreeProcessInterface, OMDialogInterface {

	/**
	 * Text of the non-group nodes; methods tell node kinds apart by comparing a node's String user
	 * object with these constants.
	 */
	final static String ADD_MSG="-- Add Group --";
	final static String MANAGE_USER_MSG="-- Manage Group Users --";
	final static String MANAGE_SECURITY_MSG="-- Manage Group Privileges --";
	final static String NO_USERS_MSG="(No Users)";

	final static String ENABLED_BUTTONS = "";
	final static String DISABLED_BUTTONS = "";
	/**
	 * Each token starts with a comma so buttonStatus can append them freely; a selected group that
	 * is not being edited yields ",delete,copy".
	 */
	final static String ENABLE_ADD = ",add";
	final static String ENABLE_COPY = ",copy";
	final static String ENABLE_SAVE = ",save";
	final static String ENABLE_EDIT = ",edit";
	final static String ENABLE_DELETE = ",delete";
	final static String ENABLE_UNDO = ",undo";
	final static String EDIT_BUTTONS = ENABLE_SAVE+ENABLE_UNDO;

	public static final int RENAME = 1;
	public static final int REMOVE = 2;
	public static final int SET = 3;

	OMApplet omApplet;
	DefaultTreeModel dtModel;
	DefaultMutableTreeNode root;

	Group[] groups;
	/**
	 * Last action code passed to panelAction.
	 */
	int Action = -1;
	GroupManager gm;
	UserManager um;
	/**
	 * Name of a group to expand after the next RetrieveData; it is cleared once used.
	 */
	public String Group = "";
	/**
	 * Null until the first canManageGroups call, then holds the cached decision for the life of
	 * the panel.
	 */
	Boolean canManageGroups = null;

	/**
	 * Registers the panel with the applet under "GroupSelection" and places its parts with
	 * absolute bounds. initialize installs the tree model before the mouse, selection and key
	 * listeners are attached.
	 */
	public GroupSelection(OMApplet A) {
		A.addPanel(this, "GroupSelection");
		setOpaque(MakeOpaque);
		this.setLayout(null);
		this.setSize(450, 400);
		this.add(JScrollPane1);
		JScrollPane1.setBounds(165, 35, 263, 315);
		OMTree1.setOpaque(false);
		JScrollPane1.getViewport().add(OMTree1);
		OMTree1.setBounds(0, 0, 260, 312);
		JLabel1.setText("Groups & Users");
		this.add(JLabel1);
		JLabel1.setBounds(167, 10, 200, 14);

		initialize(A);

		SymMouse aSymMouse = new SymMouse(this);
		OMTree1.addMouseListener(aSymMouse);

		SymTreeSelection lSymTreeSelection = new SymTreeSelection();
		OMTree1.addTreeSelectionListener(lSymTreeSelection);

		SymKey aSymKey = new SymKey(this);
		OMTree1.addKeyListener(aSymKey);

	}

	JLabel JLabel1 = new JLabel();
	JScrollPane JScrollPane1 = new JScrollPane();
	OMTree OMTree1 = new OMTree();

	/**
	 * Installs a fresh model holding only a "root" node. It also hands this panel to the tree as
	 * its external process, the OMTreeProcessInterface role this class implements.
	 */
	void initialize(OMApplet A) {
		omApplet = A;

		if(!MakeOpaque)
			JScrollPane1.setBorder(null);
		else
			JScrollPane1.setBorder(new OMScrollPaneBorder(JScrollPane1, OMGUITheme.BORDER_COLOR));
		JScrollPane1.setOpaque(false);
		JScrollPane1.getViewport().setOpaque(MakeOpaque); 
		JScrollPane1.getViewport().setBackground(JScrollPane1.getBackground());
		JScrollPane1.getVerticalScrollBar().setOpaque(false);
		OMTree1.setOpaque(false);
		// Keys in nodesHT start with "root|", matching the parent path passed to addNode
		// throughout this class.
		root = new DefaultMutableTreeNode("root");
		dtModel = new DefaultTreeModel(root);
		OMTree1.setModel(dtModel);
		OMTree1.setExternalProcess(this); 
	}

	public void panelEnable(boolean e) {
		super.panelEnabled = e;
		OMTree1.setEnabled(e);
	}

	/**
	 * Builds the comma list of enabled buttons from the selected node; it is empty when the user
	 * lacks permission or nothing is selected. For example, the add marker not being edited gives
	 * ",add,edit", and while it is edited it gives ",save,undo,edit".
	 */
	public String buttonStatus() {
		String result = new String();
		DefaultMutableTreeNode tNode = (DefaultMutableTreeNode)OMTree1.getLastSelectedPathComponent();
		if (canManageGroups() && tNode != null) {
			String nameString="";                                                                      
			if (tNode.getUserObject() instanceof String) {
				nameString=(String)tNode.getUserObject();                                                 
			} 
			if (nameString.compareTo(GroupSelection.ADD_MSG)==0) {                                              
				if (OMTree1.isEditing()) {
					result += ENABLE_SAVE+ENABLE_UNDO;
				} else {
					result += ENABLE_ADD;                                                                     
				}
			} 
			// True for any non-empty String user object, so markers and member names all get the
			// edit button; group nodes have an empty nameString and skip it.
			if (nameString.compareTo(GroupSelection.MANAGE_USER_MSG)==0||(nameString.compareTo("")!=0||nameString.compareTo(GroupSelection.MANAGE_SECURITY_MSG)==0)) {     
				result += ENABLE_EDIT;
			}
			if (tNode.getUserObject() instanceof Group) {                                         
				if (OMTree1.isEditing()) {
					result += ENABLE_SAVE+ENABLE_UNDO;
				} else {
					result += ENABLE_DELETE;                                                          
					result += ENABLE_COPY;
				}
			}
		}
		return result;
	}

	/**
	 * With reload set, the tree is rebuilt later on the event thread and this method carries on at
	 * once. The button status set below is computed from the tree as it stands before the
	 * rebuild.
	 */
	public void panelStart() {
		omApplet.getButtonPanel().setListEnabled(ENABLED_BUTTONS);
		panelEnable(false);
		// reload comes from the superclass. Without it the existing tree is kept and only the
		// status line changes.
		if (reload) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					RetrieveData();
					if (canManageGroups()) {
						CheckExpirationMsg(2,"",5);
					} else if (!omServerInterface.includesEnterpriseMode()) {
						DisplayUpgradeMsg();
					}
				}
			});
		} else {
			if (canManageGroups()) {
				omApplet.setStatus("Ready");
			} else {
				omApplet.setStatus("Read-only");
			}
		}
		omApplet.getButtonPanel().setListEnabled(buttonStatus());
		panelEnable(true);
	}

	public void panelStop() {
	}

	/**
	 * Codes not listed in the switch are ignored. DELETE only opens a confirmation; the group is
	 * deleted later in MessageBox.
	 */
	public void panelAction(int action) {
		Action = action;
		switch (action) {
			case ADD:
				Add();
				break;
			case COPY:
				Copy();
				break;
			case EDIT:
				Edit();
				break;
			case DELETE:
				DeleteMsg();
				break;
			case SAVE:
				Save();
				break;
			case UNDO:
				Undo();
				break;
		}
	}

	/**
	 * Called when a message box closes. The delete confirmation from DeleteMsg passes 3 and 1 in
	 * its first and last int arguments, which lands in the type 1 branch. There button 2
	 * deletes the group, and 1 or 3 dismiss the box.
	 */
	public void MessageBox(int action, int button, int type) {
		omApplet.getButtonPanel().setListEnabled(DISABLED_BUTTONS);
		if (type==2) {
			// The restricted-character and duplicate messages from InPlaceEditDone pass 2 as both
			// action and type, so they land here and reopen the editor on the same node for
			// another try. Communication errors pass 6 with type 2 and use the else branch.
			if (action==2) {
				omApplet.msgbox.visible = false;
				DefaultMutableTreeNode tNode = (DefaultMutableTreeNode)OMTree1.getLastSelectedPathComponent();
				OMTree1.startEditingAtPath(new TreePath(dtModel.getPathToRoot(tNode)));
			} else {
				if (button==3||button==1) {
					omApplet.msgbox.visible = false;
					omApplet.showPanel("GroupSelection",false);
				}
			}
		} else if (type==1) {
			if (action==3) {
				if (button==3||button==1) {
					omApplet.msgbox.visible = false;
					omApplet.showPanel("GroupSelection",false);
				} else if (button==2) {
					omApplet.msgbox.visible = false;
					Delete();
					omApplet.showPanel("GroupSelection",false);
				}
			}
		}
	}

	public void IDMessageBox(int action,int button,String machine,String userId,String password) {
	}

	public void CustomMessageBox(int action,String label,int type) {
	}

	/**
	 * Expects a node to be selected. A group or the add marker moves the selection to the add
	 * marker and opens its editor, and the new group is created when that edit finishes in
	 * InPlaceEditDone. Any other non-empty String except the privileges marker opens the user
	 * panel of the parent group in "ADD" mode.
	 */
	public void Add() {
		if (!canManageGroups()) return;
		DefaultMutableTreeNode tNode = (DefaultMutableTreeNode)OMTree1.getLastSelectedPathComponent();
		DefaultMutableTreeNode pNode = (DefaultMutableTreeNode) tNode.getParent();
		String nameString="";
		if (tNode.getUserObject() instanceof String) {
			nameString = (String)tNode.getUserObject();
		}
		if (tNode.getUserObject() instanceof Group||nameString.compareToIgnoreCase(ADD_MSG)==0) {
			tNode = (DefaultMutableTreeNode) OMTree1.nodesHT.get("root|"+ GroupSelection.ADD_MSG);
			// Returns quietly if no add marker is registered in nodesHT.
			if (tNode == null) return;
			TreePath currentPath = new TreePath(dtModel.getPathToRoot(tNode));
			OMTree1.setSelectionPath(new TreePath(dtModel.getPathToRoot(tNode)));
			OMTree1.startEditingAtPath(new TreePath(dtModel.getPathToRoot(tNode)));
			OMTree1.CorrectScroll();
		} else if ((nameString.compareTo("")!=0&&nameString.compareTo(MANAGE_SECURITY_MSG)!=0)||nameString.compareToIgnoreCase(MANAGE_USER_MSG)==0) {
			Group g = (Group)pNode.getUserObject();
			omApplet.initAction = "ADD";
			ManageUsers(g);
		}
	}

	/**
	 * Duplicates the selected group under the first free name of the form "Name - n", counting n
	 * from 1. If "Sales - 1" exists, CheckUnique rejects it and "Sales - 2" is used. The copy is
	 * stored with setGroup, added with both markers and its members, and then opened for renaming.
	 */
	void Copy() {
		if (!canManageGroups()) return;
		DefaultMutableTreeNode tNode = (DefaultMutableTreeNode)OMTree1.getLastSelectedPathComponent();
		DefaultMutableTreeNode pNode = (DefaultMutableTreeNode) tNode.getParent();
		if (tNode.getUserObject() instanceof Group) {
			Group g = ((Group)tNode.getUserObject()).deepCopy();
			String name="";
			boolean lpflag = false;
			int newCount = 1;
			while (lpflag==false) {
				name = g.Name + " - "+newCount;
				if (OMTree1.CheckUnique(name)) lpflag = true;
				newCount++;
			}
			g.Name = name;
			try {
				if (gm==null) {
					gm = new GroupManager();
					gm.setAddress(omApplet.getKBAddress()); 
				}
				gm.setGroup(g);
			} catch (SOAPStubException ex) {
				System.err.println(ex.getMessage());
				omApplet.getMessageBox().createMsgBox(this,"Communication Error","A communication error has occured while attempting to contact the "+omServerInterface.getLicensedProduct()+" Knowledge Base server."+ex.getMessage(),6,4,2);
				ex.printStackTrace();
			}
			tNode = OMTree1.addNode("root", g.getName(), g);
			OMTree1.addNode("root|"+g.getName(), GroupSelection.MANAGE_SECURITY_MSG, new String(GroupSelection.MANAGE_SECURITY_MSG));
			OMTree1.addNode("root|"+g.getName(), GroupSelection.MANAGE_USER_MSG, new String(GroupSelection.MANAGE_USER_MSG));
			String[] userList = g.getMembers();
			for (int i=0;i<userList.length;i++) {
				OMTree1.addNode("root|"+g.getName(), userList[i],userList[i]);
			}
			OMTree1.setSelectionPath(new TreePath(dtModel.getPathToRoot(tNode)));
			OMTree1.startEditingAtPath(new TreePath(dtModel.getPathToRoot(tNode)));
		}
	}

	/**
	 * Group nodes open an in-place rename and return early, keeping the current buttons. String
	 * nodes switch to a detail panel of the parent group, and then the buttons are disabled.
	 */
	void Edit() {
		if (!canManageGroups()) return;
		DefaultMutableTreeNode tNode = (DefaultMutableTreeNode)OMTree1.getLastSelectedPathComponent();
		if (tNode == null) return;
		DefaultMutableTreeNode pNode = (DefaultMutableTreeNode) tNode.getParent();
		String nameString="";
		if (tNode.getUserObject() instanceof String) {
			nameString = (String)tNode.getUserObject();
			// Taken for the privileges marker or an empty name. Every other String node, including
			// the users marker and member names, opens the user panel in EDIT_USERS mode.
			if (nameString.compareTo(MANAGE_USER_MSG)!=0&&(nameString.compareTo("")==0||nameString.compareTo(MANAGE_SECURITY_MSG)==0)) {
				if (nameString.compareTo(MANAGE_SECURITY_MSG)==0) {
					Group g = (Group)pNode.getUserObject();
					omApplet.initAction = "EDIT_SECURITY";
					ManageSecurity(g);
				}
			} else {
				Group g = (Group)pNode.getUserObject();
				omApplet.initAction = "EDIT_USERS";
				ManageUsers(g);
			}
		} else if (tNode.getUserObject() instanceof Group) {
			OMTree1.startEditingAtPath(new TreePath(dtModel.getPathToRoot(tNode)));
			return;
		} 
		omApplet.getButtonPanel().setListEnabled(DISABLED_BUTTONS);
	}

	/**
	 * Called from MessageBox after confirmation; String nodes are ignored. The group is deleted on
	 * the server first, so a SOAP failure returns before the tree or nodesHT is touched.
	 */
	void Delete() {
		if (!canManageGroups()) return;
		DefaultMutableTreeNode tNode = (DefaultMutableTreeNode)OMTree1.getLastSelectedPathComponent();
		if (tNode.getUserObject() instanceof String) {
			return; 
		}
		omApplet.setStatus("Deleting...");
		try {
			if (tNode.getUserObject() instanceof Group) {
				String gName = ((Group)tNode.getUserObject()).toString();
				if (gm == null) {
					gm = new GroupManager();
					gm.setAddress(omApplet.getKBAddress()); 
				}
				gm.delGroup((Group)tNode.getUserObject());
				int cCount = tNode.getChildCount();
				// Starts at index 2, skipping the first two children, which are the marker nodes
				// of a group built with both markers. The rest are member nodes, whose keys have
				// the form "root|group|member".
				if (cCount>2) {
					for (int i=2;i<cCount;i++) {
						DefaultMutableTreeNode cNode = (DefaultMutableTreeNode)tNode.getChildAt(i);
						if (cNode.getUserObject() instanceof String) {
							String deletedName = (String)cNode.getUserObject();
							OMTree1.nodesHT.remove("root|"+gName+"|"+deletedName);
						}
					}
				}
				OMTree1.nodesHT.remove("root|"+gName);
				dtModel.removeNodeFromParent(tNode);
			}
		} catch (SOAPStubException ex) {
			System.err.println(ex.getMessage());
			omApplet.getMessageBox().createMsgBox(this,"Communication Error","A communication error has occured while attempting to contact the "+omServerInterface.getLicensedProduct()+" Knowledge Base server."+ex.getMessage(),6,4,2);
			ex.printStackTrace();
			return;
		}
		omApplet.setStatus("Delete Complete");
	}

	/**
	 * Only a selected group opens the confirmation. Its arguments 3 and 1 route the answer to the
	 * type 1 branch of MessageBox.
	 */
	void DeleteMsg() {
		DefaultMutableTreeNode tNode = (DefaultMutableTreeNode)OMTree1.getLastSelectedPathComponent();
		if (tNode == null) return;
		if (tNode.getUserObject() instanceof Group) {
			String gName = ((Group)tNode.getUserObject()).toString();
			omApplet.getMessageBox().createMsgBox(this,"Delete Group","Are you sure you want to delete the "+gName+" Group?",3,2,1);
		}
	}

	/**
	 * Re-enables the menu that CanInPlaceEdit disabled for a group rename.
	 */
	void Undo() {
		if (!canManageGroups()) return;
		OMTree1.cancelEditing();
		omApplet.getButtonPanel().setListEnabled(buttonStatus());
		omApplet.OMMenuPanel1.setEnabled(true);
	}

	/**
	 * Commits the current in-place edit by passing the editor's text field straight to
	 * InPlaceEditDone. It does nothing when the tree is not editing or has no cell editor.
	 */
	void Save() {
		if (OMTree1.isEditing()==true) {
			DefaultMutableTreeNode tNode = (DefaultMutableTreeNode)OMTree1.getLastSelectedPathComponent();
			OMTreeCellEditor cellEditor = (OMTreeCellEditor)OMTree1.getCellEditor();
			if (cellEditor == null) return;
			InPlaceEditDone(tNode,cellEditor.getCellEditorTF());
		}
	}

	/**
	 * Rebuilds the whole tree from the server. gm is recreated on each call, replacing any earlier
	 * instance.
	 */
	void RetrieveData() {
		omApplet.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		omApplet.setStatus("Reading Data...");
		panelEnable(false);  
		OMTree1.setEnabled(false);
		OMTree1.ClearList(null);
		try {
			gm = new GroupManager();
			gm.setAddress(omApplet.getKBAddress());
			groups = gm.getGroups();
			// Groups are ordered with OMApplet.objectCmp, and each member list is sorted in place
			// before its nodes are added.
			Arrays.sort(groups,OMApplet.objectCmp);
			// The add marker is the first root child and exists only for users who may manage
			// groups.
			if (canManageGroups()) OMTree1.addNode("root",  GroupSelection.ADD_MSG, new String(GroupSelection.ADD_MSG));
			for (int i=0;i<groups.length;i++) {
				OMTree1.addNode("root", groups[i].getName(), groups[i]);
				String[] userList = groups[i].getMembers();
				if (userList != null && userList.length>0) Arrays.sort(userList);
				if (canManageGroups()) {
					// "Administrators" gets no privileges marker, so its users marker becomes its
					// first child.
					if (groups[i].getName().compareTo("Administrators")!=0) OMTree1.addNode("root|"+groups[i].getName(), GroupSelection.MANAGE_SECURITY_MSG, new String(GroupSelection.MANAGE_SECURITY_MSG));
					OMTree1.addNode("root|"+groups[i].getName(), GroupSelection.MANAGE_USER_MSG, new String(GroupSelection.MANAGE_USER_MSG));
				}
				// A group with a null or empty member list gets a single "(No Users)" child
				// instead.
				if ((userList == null)||(userList.length == 0)) {
					OMTree1.addNode("root|"+groups[i].getName(), GroupSelection.NO_USERS_MSG,new String(GroupSelection.NO_USERS_MSG));
				} else {
					for (int j=0;j<userList.length;j++) {
						OMTree1.addNode("root|"+groups[i].getName(), userList[j],new String(userList[j]));
					}
				}
			}
		} catch (SOAPStubException ex) {
			System.err.println(ex.getMessage());
			omApplet.getMessageBox().createMsgBox(this,"Communication Error","A communication error has occured while attempting to contact the "+omServerInterface.getLicensedProduct()+" Knowledge Base server."+ex.getMessage(),6,4,2);
			ex.printStackTrace();
		}
		// Runs even after a communication error, so the tree shows whatever nodes were added
		// before the failure.
		dtModel.reload();
		OMTree1.setVisible(true);
		OMTree1.setEnabled(true);
		// Expands the group named in the Group field once, then clears the field so later reloads
		// do not expand it again.
		if (Group!="") {
			OMTree1.Expand("root", Group);
			Group = "";
		}
		if (canManageGroups()) {
			omApplet.setStatus("Ready");
		} else {
			omApplet.setStatus("Read-only");
		}
		omApplet.repaint();
		omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		panelEnable(true);
	}

	/**
	 * Shows each server expiration message once per key, and the key joins the option, the current
	 * panel label and id. panelStart passes 2 with an empty id, so the key is "2" followed by the
	 * panel label. When the message code is 99, nothing is shown or recorded, and the server is
	 * asked again on the next call.
	 */
	void CheckExpirationMsg(int optionPressed,String id,int iconType) {
		String tempID = new Integer(optionPressed).toString()+omApplet.getCurrentPanelLabel()+id;
		if (!omApplet.ExpirationMessages.contains(tempID)) {
			ServerInterfaceMessage serMess = omServerInterface.getExpirationMsg(id,iconType);
			if (serMess.getCode()==99) {
			} else {
				omApplet.getMessageBox().createMsgBox(this,serMess.getTitle(),serMess.getMessage(),6,4,2);
				omApplet.ExpirationMessages.add(tempID);
			}
		}
	}

	void DisplayUpgradeMsg() {
		omApplet.getMessageBox().createMsgBox(this,"Upgrade to "+omServerInterface.getLicensedProduct()+" Enterprise","The Group Management feature set is only available in "+omServerInterface.getLicensedProduct()+" Enterprise. Please contact your "+omServerInterface.getLicensorCompany()+" sales representative to purchase an updgrade.",6,4,2);
	}

	/**
	 * True only when the server licenses feature 5 and the current user is an admin. The result is
	 * cached after the first successful check.
	 */
	boolean canManageGroups() {
		if (canManageGroups==null) {
			try {

				if (omServerInterface.isLicensedFeature(5)&&omApplet.isUserAnAdmin()) {
					canManageGroups = new Boolean(true);
				} else {
					canManageGroups = new Boolean(false);
				}
			} catch (Exception ex) {
				System.err.println(ex.getMessage());
				omApplet.getMessageBox().createMsgBox(this,"Communication Error","A communication error has occured while attempting to contact the "+omServerInterface.getLicensedProduct()+" Knowledge Base server."+ex.getMessage(),6,4,2);
				ex.printStackTrace(); 
			}
		}
		return canManageGroups.booleanValue();
	}

	/**
	 * Callers set omApplet.initAction beforehand to choose the mode in which UserGroupDetail opens
	 * the group.
	 */
	public void ManageUsers(Group g) {
		omApplet.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		omApplet.setStatus("Reading Data...");
		UserGroupDetail ug = (UserGroupDetail)omApplet.getPanel("UserGroupDetail");
		ug.setGroup(g);
		omApplet.showPanel("UserGroupDetail");
	}

	public void ManageSecurity(Group g) {
		omApplet.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		omApplet.setStatus("Reading Data...");
		SecurityDetail sd = (SecurityDetail)omApplet.getPanel("SecurityDetail");
		sd.setGroup(g);
		omApplet.showPanel("SecurityDetail");
	}

	/**
	 * Decides which nodes the tree may edit in place: the add marker and group nodes. A group
	 * rename restricts the buttons to save and undo and disables the menu until InPlaceEditDone or
	 * Undo re-enables it. All other nodes are refused.
	 */
	public boolean CanInPlaceEdit(DefaultMutableTreeNode leafNode) {  
		if (leafNode.getUserObject() instanceof String) {
			String nameString = (String)leafNode.getUserObject();
			if (nameString.compareTo(ADD_MSG)==0) {
			    omApplet.getButtonPanel().setListEnabled(buttonStatus());
				return true;
			}
		} else if (leafNode.getUserObject() instanceof Group) {
		    omApplet.getButtonPanel().setListEnabled(EDIT_BUTTONS);
		    omApplet.OMMenuPanel1.setEnabled(false);
			return true;
		}
		return false;
	}

	/**
	 * Validates the trimmed name in three steps: same as before, restricted character, then an
	 * existing "root|name" key in nodesHT. It then creates or renames the group on the server and
	 * updates the tree. It returns false when the name is rejected and true otherwise.
	 */
	public boolean InPlaceEditDone(DefaultMutableTreeNode leafNode,EditorTextField et) {
		String name = et.getText().trim();
		omApplet.getButtonPanel().setListEnabled(buttonStatus());
		omApplet.OMMenuPanel1.setEnabled(true);
		if (leafNode.getUserObject() instanceof String) {
			String nameString = (String)leafNode.getUserObject();
			// The comparison ignores case, so typing "sales" for a group named "Sales" counts as
			// no change and just closes the editor.
			if (nameString.equalsIgnoreCase(name)) {
				OMTree1.cancelEditing();
				return false;
			}
			String test = CheckRestrictedChar(name);
			// On a restricted character the editor stays open; the type 2 message then reopens it
			// through MessageBox.
			if (test.compareTo("")!=0) {
				omApplet.getMessageBox().createMsgBox(this,"Character Restriction",test+" is a resticted character and cannot be included in a Group name.",2,4,2);
				return false;
			}
			// This lookup matches the exact key, so it is case-sensitive, unlike the
			// unchanged-name test above.
			DefaultMutableTreeNode uNode = (DefaultMutableTreeNode) OMTree1.nodesHT.get("root|"+name);
			if (uNode != null) {
				omApplet.getMessageBox().createMsgBox(this,"Duplicate Warning","A Group called "+name+". Please enter a new name.",2,4,2);
				OMTree1.cancelEditing();
				return false;
			} else if (nameString.compareTo(ADD_MSG)==0) {
				try {
					if (gm==null) {
						gm = new GroupManager();
						gm.setAddress(omApplet.getKBAddress()); 
					}
					// Editing is cancelled first so the add marker keeps its own text; the new
					// group gets a node of its own.
					OMTree1.cancelEditing();
					Group g = new Group();
					g.setName(name);
					omApplet.setCursor(new Cursor(Cursor.WAIT_CURSOR));
					OMTree1.setEnabled(false);
					gm.setGroup(g);
					DefaultMutableTreeNode group = OMTree1.addNode("root", g.getName(), g);
					OMTree1.addNode("root|"+g.getName(), GroupSelection.MANAGE_SECURITY_MSG, new String(GroupSelection.MANAGE_SECURITY_MSG));
					OMTree1.addNode("root|"+g.getName(), GroupSelection.MANAGE_USER_MSG, new String(GroupSelection.MANAGE_USER_MSG));
					// Both markers are added, but no "(No Users)" child is added, unlike in
					// RetrieveData.
					OMTree1.AlphaSort(group);
					dtModel.nodeChanged(group);
					OMTree1.Expand("root", name);
					OMTree1.setEnabled(true);
					omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				} catch (SOAPStubException ex) {
					System.err.println(ex.getMessage());
					omApplet.getMessageBox().createMsgBox(this,"Communication Error","A communication error has occured while attempting to contact the "+omServerInterface.getLicensedProduct()+" Knowledge Base server."+ex.getMessage(),6,4,2);
					ex.printStackTrace();
				}
			}
		} else if (leafNode.getUserObject() instanceof Group) {
			// A rename is saved on the server as a copy under the new name, and then the old group
			// is deleted.
			String nameString = ((Group)leafNode.getUserObject()).getName();
			if (nameString.equalsIgnoreCase(name)) {
				OMTree1.cancelEditing();
				return false;
			}
			String test = CheckRestrictedChar(name);
			if (test.compareTo("")!=0) {
				omApplet.getMessageBox().createMsgBox(this,"Character Restriction",test+" is a resticted character and cannot be included in a Group name.",2,4,2);
				return false;
			}
			DefaultMutableTreeNode tNode = (DefaultMutableTreeNode) OMTree1.nodesHT.get("root|"+name);
			if (tNode != null) {
				omApplet.getMessageBox().createMsgBox(this,"Duplicate Warning","A Group called "+name+". Please enter a new name.",2,4,2);
				OMTree1.cancelEditing();
				return false;
			}
			try {
				if (gm==null) {
					gm = new GroupManager();
					gm.setAddress(omApplet.getKBAddress()); 
				}
				Group g = ((Group)leafNode.getUserObject()).deepCopy();
				g.setName(name);
				omApplet.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				OMTree1.setEnabled(false);
				// Because of this order, a failed setGroup leaves the old group in place on the
				// server and the tree unchanged.
				gm.setGroup(g);
				gm.delGroup((Group)leafNode.getUserObject());
				OMTree1.nodesHT.remove("root|"+nameString);
				// The node is re-keyed under the new name and keeps its children; only the group
				// key itself moves.
				OMTree1.nodesHT.put("root|"+name, leafNode);
				leafNode.setUserObject(g);
				OMTree1.AlphaSort(leafNode);
				OMTree1.cancelEditing();
				dtModel.nodeChanged(leafNode);
				OMTree1.Expand("root", name);
				OMTree1.setEnabled(true);
				omApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			} catch (SOAPStubException ex) {
				System.err.println(ex.getMessage());
				omApplet.getMessageBox().createMsgBox(this,"Communication Error","A communication error has occured while attempting to contact the "+omServerInterface.getLicensedProduct()+" Knowledge Base server."+ex.getMessage(),6,4,2);
				ex.printStackTrace();
			}
		}
		omApplet.getButtonPanel().setListEnabled(buttonStatus());
		return true;
	}

	/**
	 * Recomputes the button states whenever the tree's cell editor stops or cancels.
	 */
	class TreeEditListener implements CellEditorListener {
		public void editingCanceled(ChangeEvent e) {
		    omApplet.getButtonPanel().setListEnabled(buttonStatus());
		}
		public void editingStopped(ChangeEvent e) {
		    omApplet.getButtonPanel().setListEnabled(buttonStatus());
		}
	}

	/**
	 * Returns the first restricted character in the fixed order checked below, not in the order it
	 * appears in the name. "a|b\c" returns the backslash because it is tested first. The result is
	 * empty when the name is acceptable.
	 */
	public String CheckRestrictedChar(String name) {
		String badCharacter="";
		if (name.indexOf("\\") >= 0) {
			badCharacter = "\\";
		} else if (name.indexOf("/") >= 0) {
			badCharacter = "/";
		} else if (name.indexOf(":") >= 0) {
			badCharacter = ":";
		} else if (name.indexOf("*") >= 0) {
			badCharacter = "*";
		} else if (name.indexOf("?") >= 0) {
			badCharacter = "?";
		} else if (name.indexOf("\"") >= 0) {
			badCharacter = "\"";
		} else if (name.indexOf("<") >= 0) {
			badCharacter = "<";
		} else if (name.indexOf(">") >= 0) {
			badCharacter = ">";
		} else if (name.indexOf("|") >= 0) {
			badCharacter = "|";
		} else if (name.indexOf("&") >= 0) {
			badCharacter = "&";
		} else if (name.indexOf("+") >= 0) {
			badCharacter = "+";
		} else if (name.indexOf("^") >= 0) {
			badCharacter = "^";
		} else if (name.indexOf("=") >= 0) {
			badCharacter = "=";
		} else if (name.indexOf("%") >= 0) {
			badCharacter = "%";
		}
		return badCharacter;
	}

	/**
	 * Forwards only clicks whose source is OMTree1.
	 */
	static class SymMouse extends MouseAdapter {
		SymMouse(GroupSelection adaptee) {
			groupSelection = adaptee;
		}
		private final GroupSelection groupSelection;
		public void mouseClicked(MouseEvent event) {
			if(event.getSource() == groupSelection.OMTree1) {
				groupSelection.OMTree1_mouseClicked(event);
			}
		}
	}

	/**
	 * A click first selects the row under the pointer so the handlers below find it through
	 * getLastSelectedPathComponent. Clicks outside any row do nothing. A double-click on the users
	 * or add marker calls Add, and one on the privileges marker opens ManageSecurity without
	 * setting initAction.
	 */
	void OMTree1_mouseClicked(MouseEvent event) {
		int row = OMTree1.getRowForLocation(event.getX(),event.getY());
		// check the option clicked
		TreePath currentSelection = OMTree1.getPathForLocation(event.getX(),event.getY());
		String nameString;
		if ((row != -1)) {
			OMTree1.setSelectionPath(currentSelection);
			DefaultMutableTreeNode selNode = (DefaultMutableTreeNode)OMTree1.getLastSelectedPathComponent();
			DefaultMutableTreeNode pNode = (DefaultMutableTreeNode) selNode.getParent();
			if (event.getClickCount() == 2) {
				if (selNode.getUserObject() instanceof String) {
					nameString=(String)selNode.getUserObject();
					if (nameString.compareTo(MANAGE_USER_MSG)==0||nameString.compareTo(ADD_MSG)==0) {     
						Add();
					} else if (nameString.compareTo(MANAGE_SECURITY_MSG)==0) {
						Group g = (Group)pNode.getUserObject();
						ManageSecurity(g);  
					}
				} 
			} 
		}
	}

	/**
	 * Every selection change recomputes the enabled buttons.
	 */
	class SymTreeSelection implements TreeSelectionListener {
		public void valueChanged(TreeSelectionEvent event) {
			if (event.getSource() == OMTree1) {
				OMTree1_valueChanged(event);
			}
		}
	}

	void OMTree1_valueChanged(TreeSelectionEvent event) {
		omApplet.getButtonPanel().setListEnabled(buttonStatus());
	}

	static class SymKey extends KeyAdapter {
		SymKey(GroupSelection adaptee) {
			groupSelection = adaptee;
		}
		private final GroupSelection groupSelection;
		public void keyPressed(KeyEvent event) {
			if (event.getSource() == groupSelection.OMTree1)
				groupSelection.OMTree1_keyPressed(event);
		}
	}

	/**
	 * Keys are ignored while the tree is disabled, as it is during loads and saves. Delete asks
	 * for confirmation only for users who may manage groups, and Enter acts like the double-click
	 * in OMTree1_mouseClicked.
	 */
	void OMTree1_keyPressed(KeyEvent event) {
		String nameString; 
		if (!OMTree1.isEnabled()) return;
		if (OMTree1.getSelectionCount()>0) {
			if (event.getKeyCode() == KeyEvent.VK_DELETE) {
				if (!canManageGroups()) return; 
				DeleteMsg();
			} if (event.getKeyCode() == KeyEvent.VK_ENTER) {
				DefaultMutableTreeNode selNode = (DefaultMutableTreeNode)OMTree1.getLastSelectedPathComponent();
				DefaultMutableTreeNode pNode = (DefaultMutableTreeNode) selNode.getParent();
				if (selNode.getUserObject() instanceof String) {
					nameString=(String)selNode.getUserObject();
					if (nameString.compareTo(MANAGE_USER_MSG)==0||nameString.compareTo(ADD_MSG)==0) {     
						Add();  
					} else if (nameString.compareTo(MANAGE_SECURITY_MSG)==0) {
						Group g = (Group)pNode.getUserObject();
						ManageSecurity(g);  
					}
				} 
			}
		}
	}
}
