// Stand-in for the UI library's tree table: a tree table model's root, listeners and change events.
package com.sybase.treeTable;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

public abstract class AbstractTreeTableModel implements TreeTableModel
{
    protected Object root;
    protected final EventListenerList listenerList = new EventListenerList();

    public AbstractTreeTableModel( Object root )
    {
        this.root = root;
    }

    public Object getRoot()
    {
        return root;
    }

    public boolean isLeaf( Object node )
    {
        return getChildCount( node ) == 0;
    }

    public void valueForPathChanged( TreePath path, Object newValue )
    {
    }

    /** The child's index under the parent, or -1. */
    public int getIndexOfChild( Object parent, Object child )
    {
        for( int i = 0, n = getChildCount( parent ); i < n; i++ ) {
            if( getChild( parent, i ).equals( child ) ) {
                return i;
            }
        }
        return -1;
    }

    public void addTreeModelListener( TreeModelListener l )
    {
        listenerList.add( TreeModelListener.class, l );
    }

    public void removeTreeModelListener( TreeModelListener l )
    {
        listenerList.remove( TreeModelListener.class, l );
    }

    private interface Fire
    {
        void fire( TreeModelListener l, TreeModelEvent e );
    }

    private void _fire( Object source, Object[] path, int[] childIndices, Object[] children, Fire fire )
    {
        TreeModelEvent e = null;
        Object[] listeners = listenerList.getListenerList();
        for( int i = listeners.length - 2; i >= 0; i -= 2 ) {
            if( listeners[i] == TreeModelListener.class ) {
                if( e == null ) {
                    e = new TreeModelEvent( source, path, childIndices, children );
                }
                fire.fire( (TreeModelListener) listeners[i + 1], e );
            }
        }
    }

    public void fireTreeNodesChanged( Object source, Object[] path, int[] childIndices, Object[] children )
    {
        _fire( source, path, childIndices, children, TreeModelListener::treeNodesChanged );
    }

    public void fireTreeNodesInserted( Object source, Object[] path, int[] childIndices, Object[] children )
    {
        _fire( source, path, childIndices, children, TreeModelListener::treeNodesInserted );
    }

    public void fireTreeNodesRemoved( Object source, Object[] path, int[] childIndices, Object[] children )
    {
        _fire( source, path, childIndices, children, TreeModelListener::treeNodesRemoved );
    }

    public Class getColumnClass( int column )
    {
        return Object.class;
    }

    /** Only the tree column is editable by default, so that it takes the mouse clicks that expand nodes. */
    public boolean isCellEditable( Object node, int column )
    {
        return getColumnClass( column ) == TreeTableModel.class;
    }

    public void setValueAt( Object value, Object node, int column )
    {
    }
}
