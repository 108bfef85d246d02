/*
 * Renders the table editor's row header cells: a status icon on the left and the row label on the
 * right, over header or selection colors. The SAColumn of each row decides the icon and tooltip:
 * new, marked for deletion, modified, or none. Selected icon variants are used only when the row
 * is selected and the editor owns the focus; they are recolored once at class load when monochrome
 * selected images are requested. The one panel is returned for every cell, so each call must set
 * all state it shows.
 */
package welredex.sa.plugin.tableeditor;

import com.sybase.sqlanywhere.plugin.SQLAnySupport;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.MonochromeImageFilter;

import welredex.sa.SAColumn;
import welredex.sa.SAUtils;
import welredex.sa.plugin.Support;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.accessibility.AccessibleContext;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class TableEditorRowHeaderTableCellRenderer extends JPanel implements TableCellRenderer
{
	protected static final Color HEADER_FOREGROUND_COLOR = UIManager.getColor("TableHeader.foreground");
	protected static final Color HEADER_BACKGROUND_COLOR = UIManager.getColor("TableHeader.background");
	protected static final Color DISABLED_FOREGROUND_COLOR = UIManager.getColor("Label.disabledForeground");

	protected static final ImageIcon ICON_NEW = SAUtils.getMiscIcon("rownew16");
	protected static final ImageIcon ICON_MODIFIED = SAUtils.getMiscIcon("rowmodified16");
	protected static final ImageIcon ICON_DELETED = SAUtils.getMiscIcon("rowdeleted16");

	/**
	 * Assigned once in the static block below, either to recolored copies or to the same icons as
	 * the unselected set.
	 */
	protected static ImageIcon ICON_NEW_SELECTED;
	protected static ImageIcon ICON_MODIFIED_SELECTED;
	protected static ImageIcon ICON_DELETED_SELECTED;

	static
	{
		Color color = UIManager.getColor("Table.selectionForeground");

		if (SQLAnyUtils.useMonochromeImagesForSelectedAndFocused())
		{
			ICON_NEW_SELECTED = new ImageIcon(MonochromeImageFilter.createImage(ICON_NEW.getImage(), color));
			ICON_MODIFIED_SELECTED = new ImageIcon(MonochromeImageFilter.createImage(ICON_MODIFIED.getImage(), color));
			ICON_DELETED_SELECTED = new ImageIcon(MonochromeImageFilter.createImage(ICON_DELETED.getImage(), color));
		}
		else
		{
			ICON_NEW_SELECTED = ICON_NEW;
			ICON_MODIFIED_SELECTED = ICON_MODIFIED;
			ICON_DELETED_SELECTED = ICON_DELETED;
		}
	}

	protected TableEditor _tableEditor;
	protected JLabel _iconLabel;
	protected JLabel _textLabel;

	public TableEditorRowHeaderTableCellRenderer(TableEditor tableEditor)
	{
		_tableEditor = tableEditor;

		setOpaque(true);
		setLayout(new BorderLayout());
		_iconLabel = new JLabel();
		add(_iconLabel, BorderLayout.WEST);
		_textLabel = new JLabel();
		_textLabel.setHorizontalAlignment(JLabel.RIGHT);
		add(_textLabel, BorderLayout.EAST);
	}

	public void destroy()
	{
		_tableEditor = null;
		_iconLabel = null;
		_textLabel = null;
	}

	public AccessibleContext getAccessibleContext()
	{
		// After destroy the text label is null, so no accessible context is returned.
		return _textLabel != null ? _textLabel.getAccessibleContext() : null;
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column)
	{
		TableEditorTableModel tstm;
		SAColumn tstc;
		ImageIcon icon;
		boolean focusOwner;
		Color foreground;
		Color background;
		String toolTipText;

		// With no editor or no SAColumn for the row, the panel is returned unchanged and still
		// shows whatever the previous cell set.
		if (_tableEditor != null &&
			(tstc = (tstm = (TableEditorTableModel)_tableEditor.getModel()).getRow(row)) != null)
		{
			focusOwner = _tableEditor.isFocusOwner();

			// A disabled editor takes priority over selection, so selected rows of a disabled
			// editor keep header colors.
			if (!_tableEditor.isEnabled())
			{
				foreground = DISABLED_FOREGROUND_COLOR;
				background = HEADER_BACKGROUND_COLOR;
			}
			else if (isSelected)
			{
				foreground = table.getSelectionForeground();
				background = table.getSelectionBackground();
			}
			else
			{
				foreground = HEADER_FOREGROUND_COLOR;
				background = HEADER_BACKGROUND_COLOR;
			}

			setForeground(foreground);
			setBackground(background);

			_iconLabel.setForeground(foreground);
			_iconLabel.setBackground(background);
			_textLabel.setForeground(foreground);
			_textLabel.setBackground(background);

			// The checks run in this order, so a column that is both new and modified shows only
			// the new icon.
			if (!tstc.isLoaded())
			{
				icon = (isSelected && focusOwner) ? ICON_NEW_SELECTED : ICON_NEW;
				toolTipText = Support.getString("TBLT_COLUMN_NEW");
			}
			else if (tstc.isMarkedForDeletion())
			{
				icon = (isSelected && focusOwner) ? ICON_DELETED_SELECTED : ICON_DELETED;
				toolTipText = Support.getString("TBLT_COLUMN_MARKED_FOR_DELETION");
			}
			else if (tstc.isModified())
			{
				icon = (isSelected && focusOwner) ? ICON_MODIFIED_SELECTED : ICON_MODIFIED;
				toolTipText = Support.getString("TBLT_COLUMN_MODIFIED");
			}
			else
			{
				// Unchanged rows get the blank icon and no tooltip.
				icon = SQLAnySupport.ICON_BLANK;
				toolTipText = null;
			}

			_iconLabel.setIcon(icon);
			// String.valueOf turns a null value into the text null.
			_textLabel.setText(String.valueOf(value));
			setToolTipText(toolTipText);
		}

		return this;
	}
}
