/*
 * Adapts a tree of LocalVarNode objects to a tree-table with name, value and, optionally, data
 * type columns. Nodes are added and removed through insertNodeInto and removeNodeFromParent so
 * listeners get insertion and removal events, while nodes call back into the model to fire change
 * events. The model remembers expanded nodes by full name, so a node inserted later with a
 * remembered name is loaded and expanded again in the JTree given to setJTree. Nodes read debugger
 * and connId straight from the model, so setDebuggerInfo must come before any node queries the
 * debugger.
 */
package welredex.sa.plugin.debugger;

import com.sybase.asa.debugger.Debugger;
import com.sybase.treeTable.AbstractTreeTableModel;
import com.sybase.treeTable.TreeTableModel;

import welredex.sa.plugin.Support;

import java.util.Hashtable;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class LocalVarModel extends AbstractTreeTableModel {

    /**
     * Column order is name, value, type; getValueAt, setValueAt and isCellEditable rely on it, and
     * the no-type arrays drop only the last column.
     */
    protected static String[] cNames = {Support.getString("TBLH_NAME"), Support.getString("TBLH_VALUE"), Support.getString("TBLH_DATA_TYPE") };
    protected static Class[]  cTypes = {TreeTableModel.class, String.class, String.class};

    protected static String[] cNamesNoType = {Support.getString("TBLH_NAME"), Support.getString("TBLH_VALUE") };
    protected static Class[]  cTypesNoType = {TreeTableModel.class, String.class};

    /**
     * Suppresses exactly one setValueAt call: the next call clears it and returns without writing.
     */
    protected boolean _ignoreSetValue = false;
    Debugger debugger = null;
    int  connId       = 0;
	
	/**
	 * Used as a set of full names; key and value are the same string.
	 */
	protected Hashtable<String, String> _expandedNodes = new Hashtable<String, String>();
	protected JTree _tree = null;
	protected boolean _editable = false;
	protected boolean _showsType = true;
	
	LocalVarModel(boolean editable)
	{
		this(editable, true);
	}
	LocalVarModel(boolean editable, boolean showsType)
	{
		super(null);
		_editable = editable;
		_showsType = showsType;
		// The root is flagged as root so isLeaf reports it as a branch even though its node type
		// is NOT_EXPANDABLE.
		root = new LocalVarNode(this, "", "", "", true);
	}
   	public int getChildCount(Object nodeObject)
   	{
  	    Object[] children = getChildren(nodeObject);
  	    return (children == null) ? 0 : children.length;
  	}
	public Object getChild(Object nodeObject, int i)
	{
	    // There is no bounds check; an index outside the node's children throws
	    // ArrayIndexOutOfBoundsException.
	    return getChildren(nodeObject)[i];
	}
	public int getColumnCount()
	{
		if(_showsType)
			return cNames.length;
		else
			return cNamesNoType.length;
	}
	public String getColumnName(int column)
	{
		if(_showsType)
			return cNames[column];
		else
			return cNamesNoType[column];
	}
	public Class getColumnClass(int column)
	{
		if(_showsType)
			return cTypes[column];
		else
			return cTypesNoType[column];
	}
   	public Object getValueAt(Object nodeObject, int column)
   	{
      	LocalVarNode node = (LocalVarNode)nodeObject;

		switch(column)
		{
		case 0:
		    return node.getName();
		case 1:
			return node.getValue();
		case 2:
			return node.getType();
		}
		return null;
	}
	void setIgnoreValue(boolean ignoreSetValue)
	{
		_ignoreSetValue = ignoreSetValue;
	}
	
	public void setValueAt(Object value, Object nodeObject, int column)
	{
	    if(_ignoreSetValue == true)
	    {
	        _ignoreSetValue = false;
	    	return;
	    }
	
		// A null edit becomes an empty string so toString below cannot fail.
		if(value == null)
			value = "";

		LocalVarNode node = (LocalVarNode)nodeObject;
	
	    // Only the displayed text changes; setValue and setType store the string and fire a change
	    // event without writing to the debugger. Column 0 edits are dropped.
	    switch(column)
		{
		case 1:
			node.setValue(value.toString());
            break;
		case 2:
			node.setType(value.toString());
            break;
		}
    }
	public boolean isLeaf(Object nodeObject)
	{
	    return ((LocalVarNode)nodeObject).isLeaf();
	}
	protected Object[] getChildren(Object nodeObject)
	{
		return ((LocalVarNode)nodeObject).getChildren();
	}

	public void insertNodeInto(
		LocalVarNode node, LocalVarNode parent, int index)
	{
		// A null parent means append at the end of the root's children.
		if(parent == null)
		{
			parent = (LocalVarNode)root;
			index = getChildCount(parent);
		}
		
		node.setParent(parent);
		parent.insert(node, index);
		
		int newIndexs[] = new int[1];
		Object newChildren[] = new Object[1];
		newIndexs[0] = index;
		newChildren[0] = node;
		
		// Fire that the tree has changed.
		fireTreeNodesInserted(this, parent.getPath(), newIndexs, newChildren);
	
		// A node whose full name was expanded before is loaded and expanded again, so _tree must
		// already be set through setJTree.
		if(isExpanded(node.getFullName()) == true)
		{
			node.load();
			_tree.expandPath(new TreePath(node.getPath()));
		}
	}
	
	/**
	 * Takes the root's last child and then follows first children down; for root children A, B
	 * where B has child C, the result is C. Returns null when the root is empty.
	 */
	public LocalVarNode getLastNode()
	{
		LocalVarNode node = null;
		LocalVarNode parent = (LocalVarNode)root;
		int childCount = parent.getChildCount();
	
		if(childCount > 0)
		{
			node = (LocalVarNode)parent.getChildren()[childCount - 1];
	
			while(node.getChildren().length > 0)
			{
				node = (LocalVarNode)(node.getChildren()[0]);
			}
		}
	
		return(node);
	}
	
	/**
	 * Fails for the root or a detached node. The index is taken before removal so the event
	 * reports the node's old position.
	 */
	public void removeNodeFromParent(LocalVarNode node)
	{
		LocalVarNode parent = node.getParent();
		if (parent == null)
			throw new IllegalArgumentException("Node does not have a parent.");
	
		int indexs[] = new int[1];
		Object removedArray[] = new Object[1];
	
		indexs[0] = parent.getIndex(node);
		parent.remove(indexs[0]);
		removedArray[0] = node;
		fireTreeNodesRemoved(this, parent.getPath(), indexs, removedArray);
	}

	/**
	 * Walks top-level nodes from last to first so indexes of nodes not yet removed stay valid.
	 * Only top-level removals fire events; nodes further down the first-child chain are dropped
	 * from their parents without events.
	 */
	void clear()
	{
		int max = ((LocalVarNode)root).getChildCount();
		int i;
		
		for(i = max -1; i > -1; i--)
		{
			LocalVarNode node = (LocalVarNode)((LocalVarNode)root).getChildren()[i];
		
			do
			{
				if(node.getParent() == root)
				{
					removeNodeFromParent(node);
					node.setParent(null);
				}
				else
				{
					// Just remove what is there.
					node.getParent().remove(0); 
					node.setParent(null);
				}
		
				if(node.getChildren().length > 0)
				{
					node = (LocalVarNode)(node.getChildren()[0]);
				}
		
			} while(node.getChildren().length > 0);
		}
	}

	void setJTree(JTree tree)
	{
		_tree = tree;
	}
	void setDebuggerInfo(Debugger debugger, int connId)
	{	
		this.debugger = debugger;
		this.connId   = connId;	
	}
	/**
	 * The tree column is reported editable whatever _editable is; the value column is editable
	 * only when the model was built editable.
	 */
	public boolean isCellEditable(Object node, int column)
	{
		if(this.getColumnClass(column) == TreeTableModel.class)
		{
			return true;
		}
		// Besides the tree column, only the value column can be edited.
		else if(column == 1 && _editable == true)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	void addExpansion(String name)
	{
		_expandedNodes.put(name, name);
	}
	void removeExpansion(String name)
	{
		_expandedNodes.remove(name);
	}
	boolean isExpanded(String name)
	{
		return (_expandedNodes.get(name) != null);
	}
	/**
	 * After this, _expandedNodes is null, so isExpanded, addExpansion and removeExpansion would
	 * throw NullPointerException; call it last.
	 */
	void releaseResources()
	{
		debugger = null;
		_expandedNodes.clear();
		_expandedNodes = null;
		_tree= null;
	}
}
