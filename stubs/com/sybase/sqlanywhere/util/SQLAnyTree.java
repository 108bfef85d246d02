// Stand-in for the plug-in utility library's tree: a JTree of SQLAnyTreeNodes under a hidden root, with its own scroll pane.
package com.sybase.sqlanywhere.util;

import java.awt.Component;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class SQLAnyTree extends JTree
{
    protected JScrollPane _scrollPane;

    public SQLAnyTree()
    {
        super( new DefaultTreeModel( new SQLAnyTreeNode( null ) ) );
        setRootVisible( false );
        setShowsRootHandles( true );
        setCellRenderer( new DefaultTreeCellRenderer() {
            @Override
            public Component getTreeCellRendererComponent( JTree tree, Object value, boolean selected, boolean expanded,
                boolean leaf, int row, boolean hasFocus )
            {
                super.getTreeCellRendererComponent( tree, value, selected, expanded, leaf, row, hasFocus );
                Object item = value instanceof SQLAnyTreeNode ? ( (SQLAnyTreeNode)value ).getUserObject() : null;
                if( item instanceof SQLAnyIconable ) {
                    setIcon( ( (SQLAnyIconable)item ).getIcon() );
                }
                return this;
            }
        } );
    }

    protected DefaultTreeModel _getTreeModel()
    {
        return (DefaultTreeModel)getModel();
    }

    public SQLAnyTreeNode getRoot()
    {
        return (SQLAnyTreeNode)_getTreeModel().getRoot();
    }

    public int getChildCount( SQLAnyTreeNode parent )
    {
        return parent.getChildCount();
    }

    public SQLAnyTreeNode getChild( SQLAnyTreeNode parent, int index )
    {
        return (SQLAnyTreeNode)parent.getChildAt( index );
    }

    /** Adds a node for the item at the end of the parent's children, and shows it when asked. */
    public SQLAnyTreeNode addNode( Object item, SQLAnyTreeNode parent, boolean makeVisible )
    {
        SQLAnyTreeNode node = new SQLAnyTreeNode( item );
        _getTreeModel().insertNodeInto( node, parent, parent.getChildCount() );
        if( makeVisible || parent == getRoot() ) {
            makeVisible( new TreePath( node.getPath() ) );
        }
        return node;
    }

    public void removeNodeFromParent( SQLAnyTreeNode node )
    {
        _getTreeModel().removeNodeFromParent( node );
    }

    public JScrollPane getScrollPane()
    {
        if( _scrollPane == null ) {
            _scrollPane = new JScrollPane( this );
        }
        return _scrollPane;
    }
}
