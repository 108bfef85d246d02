package welredex.sa.plugin.tableeditor;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyTableCellRenderer;
import com.sybase.util.FontHelper;

import welredex.sa.SABuiltinTypes;
import welredex.sa.SAColumn;
import welredex.sa.plugin.Support;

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
public class TableEditorTableCellRenderer implements TableCellRenderer {
	
	/** The table editor. */
	protected TableEditor _tableEditor;
	
	/** The built-in types manager. */
	protected SABuiltinTypes _builtinTypes;
	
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
	 * TableEditorTableCellRenderer constructor.
	 * 
	 * @param tableEditor The table editor.
	 */
	public TableEditorTableCellRenderer(TableEditor tableEditor) {
		// One renderer instance is shared by every cell, so the delegate renderers are built once
		// here and reused for each call.
		_tableEditor = tableEditor;
		_builtinTypes = tableEditor.getBuiltinTypes();
		_checkBoxRenderer = new SQLAnyTableCellRenderer(tableEditor, Boolean.class);
		_textRenderer = new SQLAnyTableCellRenderer(tableEditor, Object.class);
		_numericRenderer = new SQLAnyTableCellRenderer(tableEditor, Number.class);
	}
	
	/**
	 * Destroy these data members.
	 */
	public void destroy() {
		_tableEditor = null;
		_builtinTypes = null;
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
		return _currentComponent != null ? _currentComponent.getAccessibleContext() : null;
	}
	
	/**
	 * Implements {@link TableCellRenderer#getTableCellRendererComponent(JTable,Object,boolean,boolean,int,int)}.
	 * 
	 * @param table See {@link TableCellRenderer}.
	 * @param value See {@link TableCellRenderer}.
	 * @param isSelected See {@link TableCellRenderer}.
	 * @param hasFocus See {@link TableCellRenderer}.
	 * @param row See {@link TableCellRenderer}.
	 * @param column See {@link TableCellRenderer}.
	 * @return See {@link TableCellRenderer}.
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		
		// After destroy() the editor is null; returning null keeps a late repaint from failing on
		// the cleared fields.
		if(_tableEditor == null)
			return null;
		
		// The row index is passed straight to the model, so this assumes the view is not sorted or
		// filtered independently of the model's own order.
		SAColumn tableColumn = ((TableEditorTableModel)_tableEditor.getModel()).getRow(row);
		
		// getRow returns null when the model holds no data vector yet, so the cell is left
		// unrendered.
		if(tableColumn == null)
			return null;
		
		switch(column) {
			
			// Primary key and unique columns are boolean values.
			
			case TableEditorTableModel.COL_PKEY: {
				// Spatial columns cannot be part of the primary key, so the box is shown disabled;
				// this matches isCellEditable in the model.
				JCheckBox checkBox = (JCheckBox)_checkBoxRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				checkBox.setEnabled(!_builtinTypes.isSpatial(tableColumn.getBuiltinType()));
				// The tooltip follows the column object, not the rendered value, so both must stay
				// in step through setValueAt.
				checkBox.setToolTipText(Support.getString(tableColumn.isInPrimaryKey() ? "TBLT_PKEY_CHECKED" : "TBLT_PKEY_UNCHECKED"));
				_currentComponent = checkBox;
				break;
			}
			
			case TableEditorTableModel.COL_NAME:
			case TableEditorTableModel.COL_TYPE:
			case TableEditorTableModel.COL_COMMENT:
			{
				// These columns use the default cell renderer.
				_currentComponent = (DefaultTableCellRenderer)_textRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				break;
			}
			
			case TableEditorTableModel.COL_ID:
			case TableEditorTableModel.COL_OBJECT_ID:
			case TableEditorTableModel.COL_SCALE:
			{
				// All the numeric columns use the default numeric cell renderer.
				_currentComponent = (DefaultTableCellRenderer)_numericRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				break;
			}			
			
			case TableEditorTableModel.COL_SIZE: {
				
				// Size is displayed as formatted text rather than the raw number the model
				// returns, because the display width depends on the type and on the character
				// length semantics.
				DefaultTableCellRenderer sizeCellRenderer = (DefaultTableCellRenderer)_numericRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				
				// A column without a width gets a null text and tooltip, so the cell shows blank.
				String displayWidth = null;
				if(tableColumn.hasWidth()) {
					displayWidth = _tableEditor.getBuiltinTypes().getDisplayWidth(
						tableColumn.getBuiltinType(),
						tableColumn.getWidth(),
						tableColumn.isUsingOptionalCharacterLengthSemantics()
					);
				}
				
				sizeCellRenderer.setText(displayWidth);
				sizeCellRenderer.setToolTipText(displayWidth);
				
				_currentComponent = sizeCellRenderer;
				break;
			}
			
			case TableEditorTableModel.COL_COMPRESSED: {
				JCheckBox checkBox = (JCheckBox)_checkBoxRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				// isCompressed can return null; both here and in the model null is treated as
				// unchecked.
				checkBox.setEnabled(tableColumn.supportsCompression());
				checkBox.setToolTipText(Support.getString(tableColumn.isCompressed() != null && tableColumn.isCompressed()  ? "TBLT_COMPRESSED_CHECKED" : "TBLT_COMPRESSED_UNCHECKED"));
				_currentComponent = checkBox;
				break;
			}
			
			case TableEditorTableModel.COL_NULLS: {
				JCheckBox checkBox = (JCheckBox)_checkBoxRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				checkBox.setToolTipText(Support.getString(tableColumn.isNullAllowed() ? "TBLT_NULLS_CHECKED" : "TBLT_NULLS_UNCHECKED"));
				_currentComponent = checkBox;
				break;
			}
			
			case TableEditorTableModel.COL_UNIQUE: {
				JCheckBox checkBox = (JCheckBox)_checkBoxRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				checkBox.setEnabled(!_builtinTypes.isSpatial(tableColumn.getBuiltinType()));
				checkBox.setToolTipText(Support.getString(tableColumn.isUnique() ? "TBLT_UNIQUE_CHECKED" : "TBLT_UNIQUE_UNCHECKED"));
				_currentComponent = checkBox;
				break;
			}
			
			case TableEditorTableModel.COL_VALUE: {
				
				DefaultTableCellRenderer valueCellRenderer = (DefaultTableCellRenderer)_textRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				
				SAColumn.ValueType valueType = tableColumn.getValueType();
				
				String tooltip = null;
				
				// A column with no value type gets a null tooltip, which clears any tooltip left
				// by the previous cell.
				if(valueType != null) {
					switch(tableColumn.getValueType()) {
						
						case USER_DEFINED:
							// isValueLiteralString can be null, which selects the non-literal
							// message.
							tooltip = MessageText.format(Support.getString(tableColumn.isValueLiteralString() != null && tableColumn.isValueLiteralString() ? "TBLT_VALUE_USER_DEFINED_DEFAULT_LITERAL_STRING" : "TBLT_VALUE_USER_DEFINED_DEFAULT"), new Object[]{tableColumn.getValue()});
							break;
						
						case SYSTEM_DEFINED:
							tooltip = MessageText.format(Support.getString("TBLT_VALUE_SYSTEM_DEFINED_DEFAULT"), new Object[]{tableColumn.getValue()});
							break;
						
						case COMPUTED:
							tooltip = MessageText.format(Support.getString("TBLT_VALUE_COMPUTED"), new Object[]{tableColumn.getValue()});
							break;
						
						default:
							// Any value type added to SAColumn.ValueType must get a case here or
							// rendering that row will throw.
							throw new AssertionError("Unexpected value type: " + valueType);
					}
				}
				
				valueCellRenderer.setToolTipText(tooltip);
				_currentComponent = valueCellRenderer;
				break;
			}
			
			//
			// Sanity check.
			//
			
			default:
				throw new AssertionError("Unexpected column index: " + column);
		}
		
		// The simplest way to handle i18n fonts is to send all the characters
		// in the string to this helper method. It will determine the
		// correct font to display the characters. For performance reasons, the
		// default font is cached for future calls.
		
		if(_currentComponent instanceof JLabel) {
			
			// Only label-based renderers have text to check; check boxes skip the font handling.
			String value2 = ((JLabel)_currentComponent).getText();
			
			if(value2 != null && value2.length() > 0) {
				
				// The first component's font is cached and restored on later cells, because a
				// previous call may have replaced the font for a string it could not display.
				if(_defaultFont == null)
					_defaultFont = _currentComponent.getFont();
				
				// canDisplayUpTo returns -1 when every character fits the default font, so only
				// then is the helper skipped.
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
