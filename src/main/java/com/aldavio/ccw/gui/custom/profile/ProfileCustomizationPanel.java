/*
 * Lets the user pick which fields of a SelectiveRestorable go into a profile, shown as a check-box
 * tree inside a movable popup. The tree mirrors restorable.getFields(). When it is built, the
 * leaves named in the stored profile state or in the always-selected fields are checked, and that
 * selection is snapshotted into lastSelectedPaths. OK stores the current checks there and Cancel
 * only hides the popup, so showGUI reopens with the last committed selection. Callers read the
 * choice back through getSelectedMetaDataNode, which rebuilds a MetaDataNode tree from the checked
 * paths, and confirm warns about unchecked fields before the caller continues.
 */
package com.aldavio.ccw.gui.custom.profile;

import com.brirador.neuron.gui.MainPTSFrame;
import com.brirador.neuron.gui.multimonitor.MultiMonitorOptionPane;
import com.brirador.ui.action.BasicAction;
import com.brirador.utils.Log;
import com.brirador.utils.gui.ComponentSettings;
import com.aldavio.ccw.gui.util.DataNode;
import com.aldavio.ccw.gui.util.MetaDataNode;
import com.brirador.utils.gui.profile.ProfileBean;
import com.brirador.utils.gui.profile.ProfileManager;
import com.brirador.utils.gui.profile.ProfilePanel;
import com.brirador.utils.gui.profile.SelectiveRestorable;
import com.jidesoft.popup.JidePopup;
import com.jidesoft.swing.CheckBoxTree;
import com.jidesoft.swing.CheckBoxTreeSelectionModel;
import com.aldavio.library.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.commons.lang.ArrayUtils;

public class ProfileCustomizationPanel extends JPanel {	
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Appended to the warning instead of individual paths when no field at all is checked.
	 */
	private static final String ALL_FIELDS = "[All Fields]";
	/**
	 * Source of the warning dialog's message, title and button names used in confirm.
	 */
	private static final ComponentSettings settings = ComponentSettings.getInstance("savedelete");
	/**
	 * Indent placed before every display name in TreeRenderer.
	 */
	private static final String FILL = "  ";
	
	private JidePopup popup;
	private JButton okButton;
	private JComponent owner;
	private SelectiveRestorable restorable;
	private CheckBoxTree checkBoxTree;
	private String lastSelectedProfile;
	private ProfilePanel profilePanel;
		
	/**
	 * Selection committed by OK, or taken right after the tree is built. showGUI restores it, so
	 * checks changed and then cancelled are discarded. Null makes showGUI clear all checks.
	 */
	private TreePath[] lastSelectedPaths = null;
	
	public ProfileCustomizationPanel(SelectiveRestorable restorable, String profileName) {
		this.restorable = restorable;
		this.lastSelectedProfile = profileName;
		setupGUI();
	}

	/**
	 * createButtonPanel uses ACTION_SAVE and ACTION_CANCEL, which are declared further down. They
	 * are instance field initializers, so Java has already set them when the constructor calls
	 * this. The panel then adds itself to the popup's content pane, so the popup is what gets
	 * shown.
	 */
	private void setupGUI() {
	 	
		popup = new JidePopup();
		
		buildCheckBoxTree();		
		JScrollPane scrollPane = new JScrollPane(checkBoxTree);
		
		setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);
		add(createButtonPanel(), BorderLayout.SOUTH);
		
		popup.setLayout(new BorderLayout());
		popup.getContentPane().add(this, BorderLayout.CENTER);
		popup.setMovable(true);
		popup.setPreferredSize(new Dimension(200, 200));
		popup.setFocusable(true);
	}
	
	public void showGUI() {
		
		// Re-applying lastSelectedPaths to a visible popup would reset checks the user is still
		// editing, so this returns early.
		if (popup.isPopupVisible()) {
			return;
		}		
		
		if (lastSelectedPaths == null) {
			checkBoxTree.getCheckBoxTreeSelectionModel().clearSelection();
		} else {
			checkBoxTree.getCheckBoxTreeSelectionModel().setSelectionPaths(lastSelectedPaths);
		}
		
		// The owner is applied on each show, so setOwner takes effect on the next call without
		// rebuilding anything.
		popup.setOwner(owner);		
		popup.showPopup();
	}
	
	private void buildCheckBoxTree() {
		
		MetaDataNode mDataNode = restorable.getFields();
		TreeNode root = constructTree(mDataNode, null);
		
		DefaultTreeModel model = new DefaultTreeModel(root);
		checkBoxTree = new CheckBoxTree(model);
		checkBoxTree.setCellRenderer(new TreeRenderer());
		setupCurrentSelection();
		
		// Snapshot of the profile-derived checks, so the first showGUI shows them instead of
		// clearing them.
		lastSelectedPaths = checkBoxTree.getCheckBoxTreeSelectionModel().getSelectionPaths();  	     
	}

	/**
	 * Recursively wraps each MetaDataNode in a DefaultMutableTreeNode attached to parent, so every
	 * tree node's user object is its MetaDataNode. It returns the node made for mNode, which for
	 * the top call is the root.
	 */
	private TreeNode constructTree(MetaDataNode mNode, DefaultMutableTreeNode parent) {
	
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(mNode);
		if (parent != null) {
			parent.add(node);
		}
		
		if (mNode.hasChildren()) {
			for (MetaDataNode mChild : mNode.getChildren()) {
				constructTree(mChild, node);
			}
		}
		return node;
	}

	private void setupCurrentSelection() {
		
		try {
			if (lastSelectedProfile != null) {
				
				// Looked up by the restorable's type plus the current profile name. A missing
				// profile leaves every box unchecked.
				ProfileBean profileBean = ProfileManager.getInstance().getProfile(restorable.getRestorableType(), lastSelectedProfile);
				if (profileBean == null) {
					return;
				}
				
				Object state = profileBean.getState();
				
				// A profile with no saved state is treated as an empty DataNode, so only
				// always-selected fields end up checked.
				if (state == null) {
					state = new DataNode();
				} else if (!(state instanceof DataNode)) {
					Log.error(this.getClass().getName(), "restoreState", "Invalid state object: " + state);
					return;
				}
				
				DataNode dataNode = (DataNode) state;
				buildModel(dataNode);
			}
		} catch (Exception e) {
			Log.error(this.getClass().getName(), "setupCurrentSelection", "Failed to setup current selection", e);
		}

	}
	
	/**
	 * Walks the tree breadth-first and tests only leaves; inner nodes are never added to the
	 * selection here.
	 */
	private void buildModel(DataNode dNode) {
		
		try {
			TreePath[] paths = null;
			
			TreeModel model = checkBoxTree.getCheckBoxTreeSelectionModel().getModel();
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) model.getRoot();
			Enumeration<DefaultMutableTreeNode> bnodes = (Enumeration) node.breadthFirstEnumeration();
			
			MetaDataNode alwaysSelectedFields = restorable.getAlwaysSelectedFields();
			
			List<TreePath> treePaths = new ArrayList<TreePath>();
			
			while (bnodes.hasMoreElements()) {
				DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) bnodes.nextElement();
				
				if (childNode.isLeaf()) {
					MetaDataNode mNode = (MetaDataNode) childNode.getUserObject();
					
					if (isProfileNodeAvailable(dNode, mNode, alwaysSelectedFields)) {					   
						TreePath path = new TreePath(childNode.getPath());
						treePaths.add(path);
					}
				}
			}
	     		    	 
			paths = treePaths.toArray(new TreePath[treePaths.size()]);     	 
			
			if (paths != null) {				
				// The new paths replace whatever was checked before; an empty array leaves nothing
				// checked.
				checkBoxTree.getCheckBoxTreeSelectionModel().setSelectionPaths(paths);
			}
		} catch(Exception e) {
			Log.error(this.getClass().getName(),"buildModel",  "Failed to build the checkbox tree.", e);
		}
		
	} 
	
	/**
	 * The result travels through the shared isAvailable field. It is reset to false here, set true
	 * by isAlwaysSelected or check on a match, and read back at the end. The saved state is
	 * searched only when the field is not always selected.
	 */
	private boolean isProfileNodeAvailable(DataNode dNode, MetaDataNode mNode, MetaDataNode alwaysSelectedFields) {
		
		String fieldName = mNode.getFieldName();
		isAvailable = false;
		
		if (alwaysSelectedFields != null) {
			isAvailable = isAlwaysSelected(alwaysSelectedFields, fieldName);
		} 
		
		if (!isAvailable) {
			check(dNode, fieldName);
		}
		
		return isAvailable;
	} 
	
	/**
	 * Shared flag for isProfileNodeAvailable, check and isAlwaysSelected. The recursive helpers
	 * only ever set it true, so it must be reset before each search.
	 */
	boolean isAvailable = false;

	/**
	 * Depth-first search of the saved DataNode tree for a node with the given field name, compared
	 * through Util.equals. Once a match sets the flag, the remaining siblings at each level are
	 * skipped.
	 */
	private boolean check(DataNode dNode, String fieldName) {
	
		if (Util.equals(dNode.getFieldName(),fieldName)) {
			isAvailable = true;
			return isAvailable;
		}
		
		if (dNode.hasChildren()) {
			
			for (DataNode child : dNode.getChildren()) {					
				if (!isAvailable) {
					check(child, fieldName);
				} else {
					break;
				}
			}
		}
		
		return isAvailable;
	}
	
	/**
	 * Same search over the always-selected MetaDataNode tree; a null tree leaves the flag
	 * unchanged.
	 */
	private boolean isAlwaysSelected(MetaDataNode mNode, String fieldName) {
		
		if (mNode != null) {
			if (Util.equals(mNode.getFieldName(), fieldName)) {
				isAvailable = true;
				return isAvailable;
			}
			
			if (mNode.hasChildren()) {
				for (MetaDataNode child : mNode.getChildren()) {
					if (isAvailable) {
						break;
					}
					isAlwaysSelected(child, fieldName);		
				}
			}
		}
		
		return isAvailable;
	}	
		
	/**
	 * Checks every row below row 0, the root row, by collecting the paths for rows 1 to
	 * getRowCount()-1. Only rows currently shown count: with 5 visible rows, rows 1 to 4 are
	 * checked.
	 */
	private void selectAllNodes() {
		
		TreePath[] paths = new TreePath[checkBoxTree.getRowCount() - 1];
		for (int i = 0; i < checkBoxTree.getRowCount() - 1; i ++) {
			paths[i] = checkBoxTree.getPathForRow(i + 1);
		}
		
		checkBoxTree.getCheckBoxTreeSelectionModel().setSelectionPaths(paths);
	}
	
	private JPanel createButtonPanel() {
		
		JPanel panel = new JPanel();					
		okButton = new JButton(ACTION_SAVE);
		JButton cancelButton = new JButton(ACTION_CANCEL);
				
		panel.add(okButton);
		panel.add(cancelButton);
		
		JPanel buttonPanel = new JPanel(new BorderLayout());
		buttonPanel.add(panel, BorderLayout.EAST);
		return buttonPanel;
	}
	
	private final Action ACTION_SAVE = new BasicAction("savedelete.action.ok") {
		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent ae) {
			handleOK();
		}
	};
	
	private final Action ACTION_CANCEL = new BasicAction("savedelete.action.cancel") {
		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent ae) {	
			closeDialog();
		}
	};
	
	private void closeDialog() {
		popup.hidePopup();
	}
	
	/**
	 * Commits the current checks so the next showGUI restores them, then hides the popup.
	 */
	private void handleOK() {
		
		restorable.getFields();
		lastSelectedPaths = checkBoxTree.getCheckBoxTreeSelectionModel().getSelectionPaths();

		closeDialog();
	}	

	public void setOwner(JComponent owner) {
		this.owner = owner;
	}
	
	/**
	 * Shows each node's MetaDataNode display name after FILL. One JLabel is reused for every cell,
	 * and the selected and focus flags are ignored. Every user object must be a MetaDataNode, or
	 * the cast fails.
	 */
	private static class TreeRenderer implements TreeCellRenderer  {
     	 
        JLabel renderer = new JLabel();
        public TreeRenderer() {}
     	 
        public Component getTreeCellRendererComponent(
            JTree tree,
            Object value,
            boolean selected,
            boolean expanded,
            boolean leaf,
            int row,
            boolean hasFocus) 
        {      	 
   
                if(value != null) {
                	if (value instanceof DefaultMutableTreeNode) {
                		String userObject = ((MetaDataNode)((DefaultMutableTreeNode) value).getUserObject()).getDisplayName();
                			                		
                		renderer.setText(FILL + userObject);
                	}
                }
            return renderer;
        }
	}
	
	/**
	 *  Note: it is the caller's duty to verify that the selected items are persisted or not, before
	 *  calling this method.
	 *     	 
	 * @return MetaDataNode populated with *only* all the selected leaf MetaDataNodes
	 */
	public MetaDataNode getSelectedMetaDataNode() {
		return getMetaDataNode();
	}
	
	/**
	 * Builds the tree if needed, then merges every checked path into one MetaDataNode. It starts
	 * from null, so the first path creates the node. Returns null when the selection model has no
	 * paths.
	 */
	private MetaDataNode getMetaDataNode() {
		
		if (checkBoxTree == null) {
			buildCheckBoxTree();
		}
		
		CheckBoxTreeSelectionModel model = checkBoxTree.getCheckBoxTreeSelectionModel();
		TreePath[] paths = model.getSelectionPaths();
		
		if (paths != null) {
			MetaDataNode metaDataNode = null;
			
			for (TreePath path : paths) {
				DefaultMutableTreeNode leafNode = (DefaultMutableTreeNode) path.getLastPathComponent();				
				metaDataNode = extractMetaData(leafNode, metaDataNode);
			}

			return metaDataNode;
		}
		
		return null;
	}
	
	/**
	 * Appends to message the fields of restorable.getFields() that are missing from the checked
	 * set. Nothing is appended when the two trees compare equal, and a null selection counts as
	 * different.
	 */
	private void compare() {
				
		MetaDataNode allFields = restorable.getFields();
		MetaDataNode selectedFields = getMetaDataNode();
		
		boolean isSame = false;
		
		if (selectedFields != null) {
			isSame = allFields.equals(selectedFields);
		}
		
		if (!isSame) {
			populateUnselectedFields(allFields, selectedFields);
		}
	}
	
	/**
	 * Walks allFields' children and looks each up in the matching selected subtree. A missing
	 * child is reported as its full display-name path and not descended; a present one is compared
	 * recursively. With no selection at all, only ALL_FIELDS is reported. If selectedFields has no
	 * children, nothing at that level is reported.
	 */
	private void populateUnselectedFields(MetaDataNode allFields, MetaDataNode selectedFields) {
		
		if (allFields.hasChildren()) {
			
			if (selectedFields == null) {
				message.append(ALL_FIELDS + "\n");
				return;
			}
			
			for (MetaDataNode mNode : allFields.getChildren()) {
				
				if (selectedFields.hasChildren()) {
					MetaDataNode child = selectedFields.getChild(mNode);
					
					if (child == null) {
						StringBuffer path = new StringBuffer(mNode.getDisplayName());
						getMetaDataPath(mNode, path);					
						message.append(convert(path) + "\n");
					} else {
						populateUnselectedFields(mNode, child);
					}	
				}
			}					
		}
	}
	
	/**
	 * Turns the leaf-first path from getMetaDataPath into root-first order. Example:
	 * "City\Address\Root" splits into City, Address and Root, is reversed and joined to
	 * "Root\Address\City\", and the trailing backslash is cut. Empty input gives "".
	 */
	private String convert(StringBuffer path) {
		
		StringTokenizer tokenizer = new StringTokenizer(path.toString(), "\\");
		String[] array = new String[tokenizer.countTokens()];
		
		int count = 0; 
		while (tokenizer.hasMoreElements()) {
			array[count] = tokenizer.nextToken();
			count ++;
		}
		
		ArrayUtils.reverse(array);
		
		StringBuilder pathString = new StringBuilder();
		
		for (String value : array) {
			pathString.append(value).append("\\");
		}
		
		int index = pathString.lastIndexOf("\\");
		String result = pathString.toString();
		
		if (index != -1) {
			result = pathString.substring(0, index);
		}
		
		return result;		
	}

	/**
	 * Warning text built by compare; confirm clears it first, so each call starts empty.
	 */
	private StringBuffer message = new StringBuffer();
	
	/**
	 * Appends a backslash plus each ancestor's display name, nearest first, until it reaches a
	 * node without a parent.
	 */
	private void getMetaDataPath(MetaDataNode node, StringBuffer path) {
	
		MetaDataNode parent = node.getParent();
	
		if (parent != null) {
			path.append("\\");
			path.append(parent.getDisplayName());
			getMetaDataPath(parent, path);
		}
	}
	
	/**
	 * Returns true when nothing is unchecked, when the user picks continue (option 0), or after
	 * select all (option 1), which checks every shown row. Cancel (option 2), the default button,
	 * returns false, as does any other result.
	 */
	public boolean confirm() {

		message.setLength(0);
		compare();
		
		if (message.length() > 0) {		
			
			// This still reads the message field; the local String named message, declared on the
			// next line, shadows it only from there on.
			Object[] pSelections = {"\n" + message};			
			String message = settings.getMessage("selection_items", pSelections);
			String title = settings.getTitle("selection_items");
			
			Object[] options = {settings.getName("selection_warning.continue"), settings.getName("selection_warning.select_all"), settings.getName("selection_warning.cancel")};
			
			// Without an owner, the main frame parents the dialog.
			Component pComp = owner == null ? MainPTSFrame.getInstance() : owner;

		    int selection = MultiMonitorOptionPane.showOptionDialog(pComp, message, title, 
		    		JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[2]);
		    
		    if (selection == 0) {		    	
		    	return true;
		    } else if (selection == 2) {			    	
		    	return false;
		    } else if (selection == 1) {			    	
		    	selectAllNodes();
		    	return true;
		    }
		    
		    return false;
		}
		
		return true;
	}

	/**
	 * Adds the root-to-node chain of user objects to metaDataNode as fresh MetaDataNode copies
	 * holding only field and display names. A checked inner node is expanded into every node below
	 * it through depthFirstEnumeration, which also yields the node itself last. Errors are logged,
	 * and whatever was built so far is returned.
	 */
	private MetaDataNode extractMetaData(DefaultMutableTreeNode node, MetaDataNode metaDataNode) {
		
		try {
			Object[] userObjectArray = null;
		
			if (node.isLeaf()) {
				userObjectArray = node.getUserObjectPath();
			
				if (metaDataNode == null) {
					metaDataNode = new MetaDataNode();
				}

//				add the mute meta data node-- simple path
				MetaDataNode[] metaNodes = new MetaDataNode[userObjectArray.length]; 
				int i = 0;
			
				for (Object nodeObject : userObjectArray) {
					if (nodeObject instanceof MetaDataNode) {
						
						MetaDataNode mn = (MetaDataNode)nodeObject;
						metaNodes[i] = new MetaDataNode(mn.getFieldName(), mn.getDisplayName());						
					}
					i++;
				}			
				
				addPath(metaNodes, metaDataNode);
				
			} 
			else {
				Enumeration<DefaultMutableTreeNode> children = (Enumeration) node.depthFirstEnumeration();
				while (children.hasMoreElements()) {
					DefaultMutableTreeNode childNode = children.nextElement();
					userObjectArray = childNode.getUserObjectPath();

					if (metaDataNode == null) {
						metaDataNode = new MetaDataNode();
					}
				
//					add the mute meta data node-- simple path
					MetaDataNode[] metaNodes = new MetaDataNode[userObjectArray.length]; 
					int i = 0;
				
					for (Object nodeObject : userObjectArray) {
						if (nodeObject instanceof MetaDataNode) {
							
							MetaDataNode mNode = (MetaDataNode)nodeObject;						
							metaNodes[i] = new MetaDataNode(mNode.getFieldName(), mNode.getDisplayName());
						}
						i ++;
					}			
					
					addPath(metaNodes, metaDataNode);
				}
			}	
		}catch(Exception e) {
			Log.error(this.getClass().getName(), "extractMetaData", "Failed to extract MetaData", e);
		}
		
		return metaDataNode;
	}
	
	/**
	 * Merges one root-first chain into mNode. The first element only renames mNode itself; each
	 * later element is added under the current parent, and the walk continues into the child
	 * returned by getChild. Example: [Root, Address, City] sets mNode to Root, adds Address under
	 * it, then adds City under Address.
	 */
	public void addPath(MetaDataNode[] nodes, MetaDataNode mNode) {
		
		MetaDataNode parent = null;
		
		for (MetaDataNode child : nodes) {		
			if (parent == null) {
				mNode.set(child.getFieldName(), child.getDisplayName());
				parent = mNode;
			} else {
				parent.addChild(child);
				parent = parent.getChild(child);
			}
		}
	}	

    public String getLastSelectedProfile() {
    	return lastSelectedProfile;
    }

    /**
     * The name is read only when the tree is built, normally in the constructor, so changing it
     * later does not alter the checks.
     */
    public void setLastSelectedProfile(String lastSelectedProfile) {
    	this.lastSelectedProfile = lastSelectedProfile;
    }
    
    public ProfilePanel getProfilePanel() {
    	return profilePanel;
    }
    
    public void setProfilePanel(ProfilePanel profilePanel) {
    	this.profilePanel = profilePanel;
    }
    
}
