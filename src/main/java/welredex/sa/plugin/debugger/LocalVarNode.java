/*
 * Represents one row of the variables tree: a local variable, a field, an array element, a
 * superclass entry or a slice of a large array. Each constructor takes data from the debugger and
 * classifies the node as NOT_EXPANDABLE, EXPANDABLE or EXPANDABLE_SUBNODE. Children are created
 * lazily by load when the tree expands, and each child is added through the model's insertNodeInto
 * so listeners are notified. Every node reads the debugger and connection id from its shared
 * model. Its full name, a dotted and indexed path, is used to evaluate assignments in modifyValue
 * and as the key for remembering expansion.
 */
package welredex.sa.plugin.debugger;

import com.sybase.asa.debugger.DebugAddress;
import com.sybase.asa.debugger.DebugClass;
import com.sybase.asa.debugger.DebugException;
import com.sybase.asa.debugger.DebugExpression;
import com.sybase.asa.debugger.DebugField;
import com.sybase.asa.debugger.DebugLocal;
import com.sybase.asa.debugger.DebugValue;
import com.sybase.asa.debugger.Util;
import com.sybase.treeTable.JTreeTableNode;

import welredex.sa.plugin.Support;

import java.util.ArrayList;

import javax.swing.Icon;

class LocalVarNode implements JTreeTableNode
{
	final static int NOT_EXPANDABLE   = 1;
	final static int EXPANDABLE       = NOT_EXPANDABLE + 1;
	final static int EXPANDABLE_SUBNODE = EXPANDABLE + 1;
	
	/**
	 * Arrays of at most 2 * ARRAY_RANGE = 20 elements are listed one element per node; longer
	 * ranges are split into slices whose size is a power of ARRAY_RANGE.
	 */
	final static int ARRAY_RANGE = 10;

	final static String EMPTY_STRING  = "";
	final static String EXTENDS_STRING = "extends ";

	protected LocalVarModel _model;

	protected DebugAddress _debugAddress;
	protected DebugClass   _debugClass;

	protected String _name;
	/**
	 * Expression path from the local to this value, such as obj.items[3]; for slices it is the
	 * array's own path.
	 */
	protected String _fullName  = null;
	protected String _value;
	protected String _type;

	protected boolean _root     = false;
	protected ArrayList<LocalVarNode> _children = new ArrayList<LocalVarNode>();
	protected LocalVarNode _parent = null;
	
	protected int _nodeType = NOT_EXPANDABLE;
	/**
	 * Set on the first load call, so load runs at most once per node.
	 */
	protected boolean _loaded = false;


	// Base constructor; root is true only for the model's root node.
	LocalVarNode(LocalVarModel model, String name, String value, String type,
					boolean root)
	{
		_debugClass   = null;
		_debugAddress = null;
		_model	= model;
		_name = name;
		_value = value;
		_type = type;
		_root = root;
		// Unless a later constructor overrides it, the full name is just the display name.
		_fullName = name;
		_debugAddress = null;
	}

	// Looks the variable up by name in the debugger.
	LocalVarNode(LocalVarModel model, String name)
	{
		this(model, name, EMPTY_STRING, EMPTY_STRING, false);
		try
		{
			// A null value shows the not-in-scope label, an address of array or class kind becomes
			// expandable, other addresses and plain values become leaves, and a DebugException
			// puts its text in the value column.
			DebugValue value = _model.debugger.getJavaDebugValue(_model.connId, name);
			if(value == null)
			{
				_nodeType = NOT_EXPANDABLE;
				_value = Support.getString("DEBUG_LABL_NOT_IN_SCOPE");
				_type  = EMPTY_STRING;
			}
			else if(value.isAddress() == true)
			{
				_debugClass   	= (DebugClass)(Object)value.getDebugClass();
				_debugAddress 	= (DebugAddress)(Object)value.getAddr();
			    switch(_debugClass.Classify())
				{
					case 8: // array
					case 9: // class
						_nodeType = EXPANDABLE;
						_value = _model.debugger.getJavaFieldValue(_model.connId, _debugClass, _debugAddress);
						_type  = _model.debugger.getJavaFieldType(_model.connId, _debugClass, _debugAddress);
						break;
					default:						
						_nodeType = NOT_EXPANDABLE;
						_value = _model.debugger.getJavaFieldValue(_model.connId, _debugClass, _debugAddress);
						_type  = _model.debugger.getJavaFieldType(_model.connId, _debugClass, _debugAddress);
						break;
				}
			}
			else
			{
				_nodeType     = NOT_EXPANDABLE;
				_value        = value.toString();
				_type 	      = EMPTY_STRING;
			}
		}
		catch(DebugException e)
		{
			_nodeType = NOT_EXPANDABLE;
			_value = e.toString();
			_type  = EMPTY_STRING;
		}
	}
	LocalVarNode(LocalVarModel model, String name, String value, String type, DebugLocal debugLocal)
	{
		// The caller's value and type are kept; only expandability is decided here. _debugAddress
		// stays null and load resolves it later by name.
		this(model, name, value, type, false);
		try
		{
			if(debugLocal != null && _model.debugger.isJavaDebugLocalInScope(_model.connId, debugLocal) == true)
			{
				DebugValue debugValue = _model.debugger.getJavaDebugValue(_model.connId, debugLocal.GetName());

				if(debugValue != null && debugValue.isAddress() == true)
				{
					_debugClass   	= (DebugClass)(Object)debugValue.getDebugClass();
	
					switch(_debugClass.Classify())
					{
						case 8: // array
						case 9: // class
							_nodeType = EXPANDABLE;
							break;
					}
				}
			}
		}
		catch(DebugException e)
		{
			_nodeType = NOT_EXPANDABLE;
		}
	}

	LocalVarNode(LocalVarModel model, String name,	String value, String type, DebugClass debugClass, DebugAddress debugAddress, String fullName)
	{
		// Used for fields and array elements whose class and address are already known.
		this(model, name, value, type, false);
		_debugClass   	= debugClass;
		_debugAddress = debugAddress;
		_fullName = fullName;
		try
		{
		    switch(_debugClass.Classify())
			{
				case 8: // array
				case 9: // class
					_nodeType = EXPANDABLE;
					break;
				default:						
					_nodeType = NOT_EXPANDABLE;
					break;
			}
		}
		catch(DebugException e)
		{
			_nodeType = NOT_EXPANDABLE;
		}
	}

	LocalVarNode(LocalVarModel model, String name, String value, String type, DebugClass debugClass, String debugSource, String fullName)
	{
		// The address from debugSource is only used to decide expandability; _debugAddress stays
		// null, and load looks it up by this node's name.
		this(model, name, value, type, false);
		_debugClass   	= debugClass;
		_fullName = fullName;

		try
		{
			DebugValue debugValue = _model.debugger.getJavaDebugValue(_model.connId, debugSource);
			if(debugValue.isAddress() == true)
			{
			    switch(_debugClass.Classify())
				{
					case 8: // array
					case 9: // class
						_nodeType = EXPANDABLE;
						break;
					default:						
						_nodeType = NOT_EXPANDABLE;
						break;
				}
			}
		}
		catch(DebugException e)
		{
			_nodeType = NOT_EXPANDABLE;
		}
	}
	LocalVarNode(LocalVarModel model, String name, DebugClass debugClass, DebugAddress debugAddress, 
		String fullName)
	{
		// Array slice node: the name carries the element range, and the class, address and full
		// name are those of the whole array.
		this(model, name, EMPTY_STRING, EMPTY_STRING, false);
		_debugClass   	= debugClass;
		_debugAddress 	= debugAddress;

		_nodeType       = EXPANDABLE_SUBNODE;
		_fullName       = fullName;
	}

	public Icon getIcon()
	{
		return(null);
	}	
	/**
	 * Only leaf nodes with a full name can be assigned. The full name is evaluated and must yield
	 * an address; then newValue is evaluated as an expression and assigned. For x with text 5, x
	 * is set to the result of 5. _value changes but no change event is fired.
	 */
	boolean modifyValue(String newValue) throws DebugException
	{
		if(_nodeType != NOT_EXPANDABLE || _fullName == null || _fullName.length() == 0)
		{
			return false;
		}

		DebugExpression expr = _model.debugger.getJavaDebugExpression(_model.connId, _fullName);
		if(expr == null)
		{
			return false;
		}
		
		DebugValue value = expr.eval();
		if(value.isAddress() == false)
		{
			throw new DebugException(Util.rs("ErrorNotAssignable"));
		}

		DebugExpression newExpr = _model.debugger.getJavaDebugExpression(_model.connId, newValue);
		if(newExpr == null)
		{
			return false;
		}
		value.Assign(newExpr.eval());

		_value = newValue;

		return true;
	}
	public boolean isLeaf()
	{
		// The root is never a leaf; EXPANDABLE and EXPANDABLE_SUBNODE nodes always show as
		// branches.
		return (isRoot() == false && _nodeType == NOT_EXPANDABLE) ?
			true : false;
	}
	public String toString()
	{
		return _name;
	}
	LocalVarNode getParent()
	{
		return _parent;
	}
	Object[] getChildren()
	{
		return _children.toArray();
	}
	LocalVarNode[] getPath() 
	{
		return getPathToRoot(this, 0);
	}

	/**
	 * For a node two levels under the root, the recursion reaches null with depth 3 and builds a
	 * 3-element array. On the way back, the root fills slot 3-3=0, the parent slot 1 and the node
	 * slot 2.
	 */
	LocalVarNode[] getPathToRoot(LocalVarNode aNode, int depth) 
	{
		LocalVarNode[]         retNodes;

		// This method recurses, traveling towards the root in order to
		// form the path. When it reaches the root, it create an array
		// of the right size and then fills it in as the method returns.
		if (aNode == null) 
		{
			if (depth == 0) 
			{
				return null;
			}
			else 
			{
				retNodes = new LocalVarNode[depth];
			}
		}
		else 
		{
			depth++;
			retNodes = getPathToRoot(aNode.getParent(), depth);
			retNodes[retNodes.length - depth] = aNode;
		}
        return retNodes;
	}

	
	void load()
	{		
		// See if this is already loaded.
		if(_loaded == true)
			return;
		else
			_loaded = true;

		// A DebugException ends loading part way; children added so far stay, and since _loaded is
		// already true the node is not retried.
		try
		{
			if(_nodeType == LocalVarNode.EXPANDABLE_SUBNODE)
			{
				// A slice's name "[start : stop]" gives its range of elements.
				String range = _name.substring(1, _name.length() - 1);
				// For the name "[20 : 29]", range is "20 : 29", and after trimming start is 20 and
				// stop is 29.
				int sep = range.indexOf(':');
				int start = Integer.parseInt(range.substring(0, sep).trim());
				int stop = Integer.parseInt(range.substring(sep + 1).trim());
				addArrayNodes(_debugClass, _debugAddress, start, stop);
			}
			else if(_debugClass != null)
			{
				// Nodes built without an address resolve it here by evaluating their display name.
				if(_debugAddress == null)
				{
					DebugValue value = _model.debugger.getJavaDebugValue(_model.connId, this.toString());
					if(value.isAddress() == true)
					{
						_debugAddress = (DebugAddress)(Object)value.getAddr();
					}
				}
				switch(_debugClass.Classify())
				{
					case 8: // array
						// Elements run from 0 to size-1; an empty array gives stop -1, a range of
						// 0 and no children.
						addArrayNodes(_debugClass, _debugAddress, 0, (int)_debugAddress.GetArraySize() - 1);
						break;
					case 9: // class
						DebugField[]   fields  = null;
						DebugClass     theClass = _debugClass.GetSuper();
                        String         extName = null;

						if(theClass != null)
						{
							extName = LocalVarNode.EXTENDS_STRING + theClass.GetName();
							// The superclass becomes a child node sharing the same address, so
							// inherited fields appear under it, named from the same object.
							addNode(extName, theClass, _debugAddress, _fullName);
						}
						fields = _debugClass.GetFields();
						// Static fields are skipped. Each instance field is addressed relative to
						// this object and named parent.field.
						for (DebugField field : fields)
						{
							if(field.GetIsStatic() != true)
							{
								DebugAddress address = field.GetAddress(_debugAddress);
								addNode(field.GetName(), field.GetClass(address), address,
									_fullName + "." + field.GetName());
							}
						}
						break;
				}
			}
		}
		catch(DebugException e)
		{
			// Loading errors are ignored.
		}
	}

	/**
	 * Value and type text are fetched right away for every child; the child is appended after
	 * existing children.
	 */
	protected void addNode(String name, DebugClass theClass, DebugAddress address,
		String fullName) throws DebugException
	{
		LocalVarNode node = new LocalVarNode(_model, name, 
			_model.debugger.getJavaFieldValue(_model.connId, theClass, address),
			_model.debugger.getJavaFieldType(_model.connId, theClass, address),
			theClass, address, fullName);
		_model.insertNodeInto(node, this, _children.size());
	}
    public void addArrayNodes(DebugClass theClass, DebugAddress address, int start, int stop)
    	throws DebugException
    {
		
		// The idea here is to split up the array into multiple "sub nodes" so we don't have to wait for
		// all the array members to be loaded.
		int range;
		int step;
		final int MAX_ELEMENT_COUNT = 2 * ARRAY_RANGE;
		StringBuilder builder = new StringBuilder();
	
		// Range counts both ends: start 0, stop 99 gives 100.
		range = stop - start + 1;
		// The element class is used only when elements get their own nodes; slices keep the array
		// class.
		DebugClass elementClass = address.GetElementClass();

		
		if(range <= MAX_ELEMENT_COUNT)
        {
	        // Each element node gets the name "[i]" and the full name array path + "[i]"; the
	        // builder is reused and cleared after each element.
	        for(; start <= stop; start++)
	        {
	        	builder.append('[').append(start).append(']');
	            addNode(builder.toString(), elementClass, address.GetArrayElement(start),
	            	_fullName + builder.toString());
	            builder.setLength(0);
	        }        
	        return;
		}

		step = ARRAY_RANGE;
		// Step grows by a factor of 10 until at most 20 slices remain. For 1000 elements,
		// 1000/10=100 > 20 gives step 100, and 1000/100=10 stops, giving 10 slices. For 250
		// elements the step is also 100.
		while((range / step) > MAX_ELEMENT_COUNT)
		{
			step *= ARRAY_RANGE;
		}

		int tempStop;
		for(;start <= stop; start += step)
		{
			tempStop = start + step - 1;
			// The last slice is clipped to stop, so 250 elements give [0 : 99], [100 : 199], [200
			// : 249].
			if(tempStop > stop)
			{
				tempStop = stop;
			}
            builder.append('[').append(start);
            builder.append(' ').append(':').append(' ').append(tempStop);
            builder.append(']');

            addArraySubNode(builder.toString(), theClass, address, _fullName);
			builder.setLength(0);
		}
    }
 	protected void addArraySubNode(String name, DebugClass theClass, DebugAddress address, String fullName)
 		throws DebugException
 	{
		LocalVarNode node = new LocalVarNode(_model, name, theClass, address, fullName);
		
		_model.insertNodeInto(node, this, _children.size());
	}
    /**
     * Fires a change for this row at its index in the parent. For the root or a detached node
     * nothing is fired. insert calls this on the parent, so the parent row is also refreshed.
     */
    void nodeChanged()
    {
		LocalVarNode      parent;
	    if((parent = this.getParent()) != null) 
	    {
	        LocalVarNode[] path = parent.getPath();
	        Object[]       children = {this};
	        int[]          cIndexs = { _model.getIndexOfChild(parent, this) };
            _model.fireTreeNodesChanged(_model, path, cIndexs, children);
	    }
	}
	void insert(LocalVarNode newChild, int childIndex)
	{
		// childIndex must lie between 0 and the current child count, or ArrayList throws
		// IndexOutOfBoundsException.
		_children.add(childIndex, newChild);
		
		newChild.setParent(this);
		nodeChanged();
	}
	void setParent(LocalVarNode parent)
	{
		_parent = parent;
	}
	
	int getChildCount()
	{
  	    Object[] children = getChildren();
  	    return (children == null) ? 0 : children.length;
	}

	int getIndex(LocalVarNode node)
	{
		return _children.indexOf(node);
	}
	void remove(int index)
	{
		_children.remove(index);
	}
	boolean isRoot()
	{
		return _root;
	}
	void setName(String name)
	{
		_name = name;
		nodeChanged();
	}
	String getName()
	{
		return _name;
	}
	String getFullName()
	{
		return _fullName;
	}
	/**
	 * Changes only the displayed text and refreshes the row; modifyValue is what writes to the
	 * debugger.
	 */
	void setValue(String value)
	{
		_value = value;
		nodeChanged();
	}
	String getValue()
	{
		return _value;
	}
	void setType(String type)
	{
		_type = type;
		nodeChanged();
	}
	String getType()
	{
		return _type;
	}
}
