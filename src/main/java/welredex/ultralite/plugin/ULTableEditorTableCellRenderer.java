package welredex.ultralite.plugin;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyTableCellRenderer;
import com.sybase.util.FontHelper;

import welredex.ultralite.Column;

import java.awt.Component;
import java.awt.Font;

import javax.accessibility.AccessibleContext;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Custom table cell renderer for the column tab in the table editor.
 */
class ULTableEditorTableCellRenderer implements TableCellRenderer {
	
	/** The table editor. */
	protected ULTableEditor _tableEditor;
	
	/** The check box custom cell renderer. */
	protected SQLAnyTableCellRenderer _checkBoxRenderer;
	
	/** The text custom cell renderer. */
	protected SQLAnyTableCellRenderer _textRenderer;
	
	/** The numeric custom cell renderer. */
	protected SQLAnyTableCellRenderer _numericRenderer;
	
	/** The current cell renderer component. */
	protected Component _currentComponent;
	
	/** The cached default font of the renderer component. */
	protected Font _defaultFont;
	
	/**
	 * ULTableEditorTableCellRenderer constructor.
	 * 
	 * @param tableEditor The table editor.
	 */
	ULTableEditorTableCellRenderer(ULTableEditor tableEditor) {
		_tableEditor = tableEditor;
		// Each delegate is keyed by a value class. Check box cells use the Boolean one, name and
		// type use Object, and the numeric columns use Number.
		_checkBoxRenderer = new SQLAnyTableCellRenderer(tableEditor, Boolean.class);
		_textRenderer = new SQLAnyTableCellRenderer(tableEditor, Object.class);
		_numericRenderer = new SQLAnyTableCellRenderer(tableEditor, Number.class);
	}
	
	/**
	 * Destroy these data members.
	 */
	public void destroy() {
		_tableEditor = null;
		_checkBoxRenderer = null;
		_textRenderer = null;
		_numericRenderer = null;
		_currentComponent = null;
		_defaultFont = null;
	}
	
	/**
	 * Gets the accessible context of the current cell renderer component.
	 * 
	 * @return The accessible context; or null if there is no current component.
	 */
	public AccessibleContext getAccessibleContext() {
		// This reports the component from the last render call, so it describes the most recently
		// rendered cell.
		return _currentComponent != null ? _currentComponent.getAccessibleContext() : null;
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		
		// After destroy() the editor is null.
		if(_tableEditor == null)
			return null;
		
		Column tableColumn = ((ULTableEditorTableModel)_tableEditor.getModel()).getRow(row);
		
		if(tableColumn == null)
			return null;
		
		switch(column) {
			
			case ULTableEditorTableModel.COL_PKEY: {
				// The cast relies on the Boolean-class renderer returning a JCheckBox. The same
				// holds for the nulls and unique cases.
				JCheckBox checkBox = (JCheckBox)_checkBoxRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				// The tooltip comes from the column object's own flag, not from the value passed
				// in.
				checkBox.setToolTipText(Support.getString(tableColumn.isInPrimaryKey() ? "TBLT_PKEY_CHECKED" : "TBLT_PKEY_UNCHECKED"));
				_currentComponent = checkBox;
				break;
			}
			
			case ULTableEditorTableModel.COL_NAME:
			case ULTableEditorTableModel.COL_DATA_TYPE:
			{
				// The cast relies on the text and numeric delegates returning a
				// DefaultTableCellRenderer.
				_currentComponent = (DefaultTableCellRenderer)_textRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				break;
			}
			
			case ULTableEditorTableModel.COL_ID:
			case ULTableEditorTableModel.COL_SIZE:
			case ULTableEditorTableModel.COL_SCALE:
			{
				_currentComponent = (DefaultTableCellRenderer)_numericRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				break;
			}			
			
			case ULTableEditorTableModel.COL_NULLS: {
				JCheckBox checkBox = (JCheckBox)_checkBoxRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				checkBox.setToolTipText(Support.getString(tableColumn.isNullAllowed() ? "TBLT_NULLS_CHECKED" : "TBLT_NULLS_UNCHECKED"));
				_currentComponent = checkBox;
				break;
			}
			
			case ULTableEditorTableModel.COL_UNIQUE: {
				JCheckBox checkBox = (JCheckBox)_checkBoxRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				checkBox.setToolTipText(Support.getString(tableColumn.isUnique() ? "TBLT_UNIQUE_CHECKED" : "TBLT_UNIQUE_UNCHECKED"));
				_currentComponent = checkBox;
				break;
			}
			
			case ULTableEditorTableModel.COL_VALUE: {
				DefaultTableCellRenderer valueCellRenderer = (DefaultTableCellRenderer)_textRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				
				// Value types: 0 no default, 1 user defined, 2 system defined.
				String tooltip = null;
				switch(tableColumn.getValueType()) {
					case 1:
						tooltip = MessageText.format(Support.getString(tableColumn.isValueLiteralString() ? "TBLT_VALUE_USER_DEFINED_DEFAULT_LITERAL_STRING" : "TBLT_VALUE_USER_DEFINED_DEFAULT"), new Object[]{tableColumn.getValue()});
						break;
					case 2:
						tooltip = MessageText.format(Support.getString("TBLT_VALUE_SYSTEM_DEFINED_DEFAULT"), new Object[]{tableColumn.getValue()});
						break;
				}
				
				// For value type 0 or any other type the tooltip stays null, and setting null
				// removes any tooltip.
				valueCellRenderer.setToolTipText(tooltip);
				_currentComponent = valueCellRenderer;
				break;
			}
			
			default:
				// Any column index not handled above fails at once, so a new model column needs
				// its own case here.
				throw new AssertionError("Unexpected column index: " + column);
		}
		
		// The simplest way to handle i18n fonts is to send all the characters
		// in the string to this helper method. It will determine the
		// correct font to display the characters. For performance reasons, the
		// default font is cached for future calls.
		
		if(_currentComponent instanceof JLabel) {
			
			// Check boxes are not JLabels, so only text and numeric cells get the font handling
			// below.
			String value2 = ((JLabel)_currentComponent).getText();
			
			if(value2 != null && value2.length() > 0) {
				
				// The font is captured from the first labelled component rendered and then reused
				// for every later text and numeric cell.
				if(_defaultFont == null)
					_defaultFont = _currentComponent.getFont();
				
				// canDisplayUpTo returns -1 when every character can be shown. The default is then
				// set back explicitly, so a font chosen for an earlier string does not stay on a
				// reused component.
				if(_defaultFont.canDisplayUpTo(value2) == -1) {
					_currentComponent.setFont(_defaultFont);
					
				} else {
					FontHelper.setFontForString(_currentComponent, _defaultFont, value2);
				}
			}
		}
		
		return _currentComponent;
	}
}
