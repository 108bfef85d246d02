// Stand-in for the UI library's tree table: a tree model whose nodes have column values; the tree column's class is TreeTableModel.class.
package com.sybase.treeTable;

import javax.swing.tree.TreeModel;

public interface TreeTableModel extends TreeModel
{
    int getColumnCount();

    String getColumnName( int column );

    Class getColumnClass( int column );

    Object getValueAt( Object node, int column );

    boolean isCellEditable( Object node, int column );

    void setValueAt( Object value, Object node, int column );
}
