/*
 * Paints the row header of the table editor, where each row is a Column: a state icon on the left
 * and the cell value as right-aligned text. The static block picks the icons for selected rows,
 * tinting monochrome copies with the selection foreground when SQLAnyUtils asks for them and
 * otherwise reusing the normal icons. One renderer paints every row, so each call sets the
 * colours, icon and tooltip again from that row's state.
 */
package welredex.ultralite.plugin;

import com.sybase.sqlanywhere.plugin.SQLAnySupport;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.MonochromeImageFilter;

import welredex.ultralite.Column;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.accessibility.AccessibleContext;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class ULTableEditorRowHeaderTableCellRenderer
extends JPanel 
implements TableCellRenderer {

// *****************************************************************
// Data.
// *****************************************************************

private static ImageIcon ICON_NEW_SELECTED;
private static ImageIcon ICON_MODIFIED_SELECTED;
private static ImageIcon ICON_DELETED_SELECTED;

static {
// Built once per class load, so all renderers share these icons.
if ( SQLAnyUtils.useMonochromeImagesForSelectedAndFocused() ) {
	ICON_NEW_SELECTED = new ImageIcon(MonochromeImageFilter.createImage(Constants.ICON_NEW.getImage(), Constants.SELECTION_FOREGROUND_COLOR));
	ICON_MODIFIED_SELECTED = new ImageIcon(MonochromeImageFilter.createImage(Constants.ICON_MODIFIED.getImage(), Constants.SELECTION_FOREGROUND_COLOR));
	ICON_DELETED_SELECTED = new ImageIcon(MonochromeImageFilter.createImage(Constants.ICON_DELETED.getImage(), Constants.SELECTION_FOREGROUND_COLOR));
} else {
	ICON_NEW_SELECTED = Constants.ICON_NEW;
	ICON_MODIFIED_SELECTED = Constants.ICON_MODIFIED;
	ICON_DELETED_SELECTED = Constants.ICON_DELETED;
}
}

private ULTableEditor     _tableEditor;

private JLabel _iconLabel;
private JLabel _textLabel;

// *****************************************************************
// Constructors.
// *****************************************************************

ULTableEditorRowHeaderTableCellRenderer
( ULTableEditor tableEditor
) {
this._tableEditor = tableEditor;

setOpaque(true);
setLayout(new BorderLayout());

_iconLabel = new JLabel();
add(_iconLabel, BorderLayout.WEST);

_textLabel = new JLabel();
_textLabel.setHorizontalAlignment(JLabel.RIGHT);
add(_textLabel, BorderLayout.EAST);
}

// *****************************************************************
// Methods.
// *****************************************************************

void destroy() {
_tableEditor = null;
_iconLabel = null;
_textLabel = null;
}

/**
 * Ensures that accessibility is used correctly.
 *
 * @return the current textLabel's accessible context.
 */

@Override
public AccessibleContext getAccessibleContext() {
// Delegates to the text label so screen readers read the row text, and returns null after destroy.
return _textLabel != null ? _textLabel.getAccessibleContext() : null;
}

public Component getTableCellRendererComponent
( JTable   table,
  Object   value,
  boolean isSelected,
  boolean hasFocus,
  int      row,
  int      column
) {
// After destroy, and for rows the model has no Column for, the panel is returned still painted as
// for the row before.
if ( _tableEditor == null ) {
	return this;
}

// Assumes the editor's model is a ULTableEditorTableModel, and the cast throws ClassCastException
// otherwise.
ULTableEditorTableModel tableEditorModel = (ULTableEditorTableModel)_tableEditor.getModel();
Column  rowColumn = tableEditorModel.getRow(row);
if ( rowColumn == null ) {
	return this;
}

Color foregroundColor;
Color backgroundColor;
// A disabled editor uses the disabled foreground on the header background whether or not the row
// is selected.
if ( _tableEditor.isEnabled() ) {
	if ( isSelected ) {
		foregroundColor = table.getSelectionForeground();
		backgroundColor = table.getSelectionBackground();
	} else {
		foregroundColor = Constants.HEADER_FOREGROUND_COLOR;
		backgroundColor = Constants.HEADER_BACKGROUND_COLOR;
	}
} else {
	foregroundColor = Constants.DISABLED_FOREGROUND_COLOR;
	backgroundColor = Constants.HEADER_BACKGROUND_COLOR;
}
setForeground(foregroundColor);
setBackground(backgroundColor);
_iconLabel.setForeground(foregroundColor);
_iconLabel.setBackground(backgroundColor);
_textLabel.setForeground(foregroundColor);
_textLabel.setBackground(backgroundColor);

ImageIcon icon;
String  toolTipText = null;
// States are checked in order: not loaded, then marked for deletion, then modified. For example, a
// column that is both marked for deletion and modified shows only the deleted icon and tooltip.
if ( !rowColumn.isLoaded() ) {
	// The selected icon variant is used only when the row is selected and the editor itself has
	// focus.
	if ( isSelected && _tableEditor.isFocusOwner() ) {
		icon = ICON_NEW_SELECTED;
	} else {
		icon = Constants.ICON_NEW;
	}
	toolTipText = Support.getString("TBLT_COLUMN_NEW");
} else if ( rowColumn.isMarkedForDeletion() ) {
	if ( isSelected && _tableEditor.isFocusOwner() ) {
		icon = ICON_DELETED_SELECTED;
	} else {
		icon = Constants.ICON_DELETED;
	}
	toolTipText = Support.getString("TBLT_COLUMN_MARKED_FOR_DELETION");
} else if ( rowColumn.isModified() ) {
	if ( isSelected && _tableEditor.isFocusOwner() ) {
		icon = ICON_MODIFIED_SELECTED;
	} else {
		icon = Constants.ICON_MODIFIED;
	}
	toolTipText = Support.getString("TBLT_COLUMN_MODIFIED");
} else {
	// Rows in no special state get a blank icon, which keeps the text in the same place, and
	// toolTipText stays null, which clears a tooltip left from another row.
	icon = SQLAnySupport.ICON_BLANK;
}
_iconLabel.setIcon(icon);

// A null value is shown as the text "null".
_textLabel.setText(String.valueOf(value));
setToolTipText(toolTipText);

return this;
}
}
