// Stand-in for the plug-in utility library's tree node: a DefaultMutableTreeNode whose user object may be an icon-and-text item.
package com.sybase.sqlanywhere.util;

import javax.swing.tree.DefaultMutableTreeNode;

public class SQLAnyTreeNode extends DefaultMutableTreeNode
{
    public SQLAnyTreeNode( Object item )
    {
        super( item );
    }

    /** What the node's item stands for. */
    public Object getUserData()
    {
        return SQLAnyTextUserData.userDataOf( getUserObject() );
    }

    @Override
    public String toString()
    {
        return SQLAnyTextUserData.textOf( getUserObject() );
    }
}
