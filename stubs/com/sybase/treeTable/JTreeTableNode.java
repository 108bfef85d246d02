// Stand-in for the UI library's tree table: marks a class whose objects are nodes of a tree table model.
package com.sybase.treeTable;

public interface JTreeTableNode
{
}
