/*
 * Keeps lazy loading and the model's expansion memory in step with the JTree. Before a node
 * expands, its children are loaded and its full name is recorded. Before it collapses, the name is
 * removed, so insertNodeInto re-expands only nodes that are still open. After releaseResources,
 * both handlers do nothing.
 */
package welredex.sa.plugin.debugger;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.TreePath;

class LocalVarNodeExpander implements TreeWillExpandListener
{
	LocalVarModel _model;
	
	public LocalVarNodeExpander(LocalVarModel model)
	{
		_model = model;
	}
	void releaseResources()
	{
		_model = null;
	}
	public void treeWillExpand(TreeExpansionEvent e)
	{
		if(_model == null)
			return;
		
		TreePath path = e.getPath();
		if(path != null)
		{
			LocalVarNode node = (LocalVarNode)path.getLastPathComponent();
			if(node != null)
			{
				node.load();
				_model.addExpansion(node.getFullName());
			}
		}
	}
	public void treeWillCollapse(TreeExpansionEvent e)
	{
		if(_model == null)
			return;

		TreePath path = e.getPath();
		if(path != null)
		{
			LocalVarNode node = (LocalVarNode)path.getLastPathComponent();
			if(node != null)
			{
				_model.removeExpansion(node.getFullName());
			}
		}
	}
}
