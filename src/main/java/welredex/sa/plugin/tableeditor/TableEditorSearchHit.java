/*
 * Search result that, when shown, opens a table's tree node and details tab and then selects the
 * table editor row whose name matches the hit. show returns false as soon as any step fails: the
 * tree container, the tab, the editor or its model, or a matching row.
 */
package welredex.sa.plugin.tableeditor;

import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnySearchHit;

import welredex.sa.plugin.Support;
import welredex.sa.plugin.TableEditorPanel;
import welredex.sa.plugin.TableTC;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

public class TableEditorSearchHit extends SQLAnySearchHit
{
	public TableEditorSearchHit(Icon icon,
		String name,
		String detailsTabName,
		String[] treeContainerNames,
		SQLAnyBaseContainer pluginRoot,
		String[] staticTreeContainerNames)
	{
		super(icon, name, detailsTabName, treeContainerNames, pluginRoot,
			staticTreeContainerNames, Support.getString("TABP_COLUMNS"), true);
	}

	public boolean show()
	{
		TableTC tableTC;
		if ((tableTC = (TableTC)selectTreeContainer(_pluginRoot, _treeContainerNames)) == null)
		{
			return false;
		}

		if (!selectDetailsTab(_detailsTabName))
		{
			return false;
		}

		TableEditorPanel tableEditorPanel;
		final TableEditor tableEditor;
		TableEditorTableModel tableModel;
		if ((tableEditorPanel = tableTC.getTableEditorPanel()) == null ||
			(tableEditor = tableEditorPanel.getTableEditor()) == null ||
			(tableModel = (TableEditorTableModel)tableEditor.getModel()) == null)
		{
			return false;
		}

		int row = -1;
		// Names match case-insensitively and the first match wins, so a hit for ID selects a row
		// named id.
		for (int i = 0, n = tableModel.getRowCount(); i < n; ++i)
		{
			if (_name.equalsIgnoreCase(tableModel.getRow(i).getName()))
			{
				row = i;
				break;
			}
		}

		if (row == -1)
		{
			return false;
		}

		final int finalRow = row;

		// Deferred with invokeLater, so show returns true before the row is actually focused,
		// selected and scrolled into view.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				tableEditor.requestFocusInWindow();
				tableEditor.setRowSelectionInterval(finalRow, finalRow);
				tableEditor.scrollRectToVisible(tableEditor.getCellRect(finalRow, 0, true));
			}
		});

		return true;
	}
}
