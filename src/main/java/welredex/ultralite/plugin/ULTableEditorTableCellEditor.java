package welredex.ultralite.plugin;

import com.sybase.sqlanywhere.util.SQLAnyIntegerSpinner;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybCheckBox;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.ParseException;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

/**
 * A component self-descriptive cell editor used for editing cells in the table
 * editor table.
 */
class ULTableEditorTableCellEditor extends AbstractCellEditor implements
	TableCellEditor, MouseListener, CaretListener, DocumentListener,
	ItemListener, ActionListener, ChangeListener
{
    // Action constants.
    private static final String ACTN_CANCEL_EDITING = "0";

    // The table editor whose table this cell editor maintains.
    private ULTableEditor _tableEditor;
    // Cell components used for editing the table.
    private SybCheckBox[] _checkBoxes;
    /**
     * Index into _checkBoxes of the box in use; 0 or 1, and _switchCheckBox flips it on every new
     * boolean cell so the outgoing box can still be painted while the other one takes the next
     * edit.
     */
    private int _currentCheckBoxIndex;
    private SQLAnyTextField _textField;
    private SQLAnyIntegerSpinner _spinner;
    private ULTableEditorDataTypeEditor _dataTypeEditor;
    private ULTableEditorValueEditor _valueEditor;
    // A reference to the edit component of the cell currently being edited.
    private Component _currentEditor;
    // The value currently being edited.
    private Object _editingValue;
    // The row and column of the editing cell.
    private int _editingRow;
    private int _editingColumn;

    // Whether or not to fire caret or change events.
    private boolean _fireTableEditorCaretEvents;
    private boolean _fireTableEditorChangeEvents;

    /**
     * Constructs a <CODE>ULTableEditorTableCellEditor</CODE> instance for
     * editing the table associated with the specified <CODE>editor</CODE>.
     *
     * @param  editor  the table editor whose table this cell editor will edit.
     */
    ULTableEditorTableCellEditor(ULTableEditor editor) {
	_tableEditor = editor;
	// Create, initialize and register all cell component objects.
	_checkBoxes = new SybCheckBox[2];
	for (int i = 0; i < 2; i++) {
	    _checkBoxes[i] = new SybCheckBox();
	    _checkBoxes[i].setHorizontalAlignment(SwingConstants.CENTER);
	    _checkBoxes[i].setBackground(editor.getBackground());
	    // Ensure the border is painted for proper gradient painting; this
	    // does not affect the border painted for the keyboard focus.
	    _checkBoxes[i].setBorderPainted(true);
	    // Add a line border to the checkbox so it will be rendered on a
	    // mouse press similar to the table header renderer.
	    _checkBoxes[i].setBorder(BorderFactory.createLineBorder(
		_checkBoxes[i].getForeground()));
	}
	_currentCheckBoxIndex = 0;
	_textField = new SQLAnyTextField();
	_textField.setBorder(BorderFactory.createLineBorder(
	    _textField.getForeground()));
	// One spinner serves both Size and Precision; getTableCellEditorComponent resets its minimum
	// and maximum for each column before setting a value.
	_spinner = new SQLAnyIntegerSpinner(1, 1, Short.MAX_VALUE, 1, false);
	_spinner.setBorder(BorderFactory.createLineBorder(
	    _spinner.getTextField().getForeground()));
	_dataTypeEditor = new ULTableEditorDataTypeEditor(_tableEditor);
	_valueEditor = new ULTableEditorValueEditor(_tableEditor);
	// Add listeners to all the editor components.
	for (int i = 0; i < 2; i++) {
	    _checkBoxes[i].addMouseListener(this);
	    _checkBoxes[i].addItemListener(this);
	    // Escape sends ACTN_CANCEL_EDITING to actionPerformed, which cancels only when the source
	    // is one of the editor components checked there.
	    _checkBoxes[i].registerKeyboardAction(this,
		ACTN_CANCEL_EDITING,
		KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
		JComponent.WHEN_FOCUSED);
	}
	_textField.addMouseListener(this);
	_textField.addCaretListener(this);
	_textField.getDocument().addDocumentListener(this);
	_textField.registerKeyboardAction(this,
	    ACTN_CANCEL_EDITING,
	    KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
	    JComponent.WHEN_FOCUSED);
	_spinner.addMouseListener(this);
	_spinner.addChangeListener(this);
	_spinner.getTextField().addMouseListener(this);
	_spinner.getTextField().addCaretListener(this);
	_spinner.getTextField().registerKeyboardAction(this,
	    ACTN_CANCEL_EDITING,
	    KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
	    JComponent.WHEN_FOCUSED);
	_dataTypeEditor.addMouseListener(this);
	_dataTypeEditor.getComboBox().addMouseListener(this);
	_dataTypeEditor.getComboBox().addItemListener(this);
	_dataTypeEditor.getComboBox().registerKeyboardAction(this,
	    ACTN_CANCEL_EDITING,
	    KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
	    JComponent.WHEN_FOCUSED);
	_dataTypeEditor.getButton().addMouseListener(this);
	_valueEditor.addMouseListener(this);
	_valueEditor.registerKeyboardAction(this,
	    ACTN_CANCEL_EDITING,
	    KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
	    JComponent.WHEN_FOCUSED);
	_valueEditor.getButton().addMouseListener(this);
    }

    /**
     * This method should be called to release all resources used by this
     * cell editor. This editor must not be used after this method is called.
     */
    void destroy() {
	// Remove all listeners.
	for (int i = 0; i < 2; i++) {
	    _checkBoxes[i].removeMouseListener(this);
	    _checkBoxes[i].removeItemListener(this);
	    _checkBoxes[i].unregisterKeyboardAction(
		KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
	}
	_textField.removeMouseListener(this);
	_textField.removeCaretListener(this);
	_textField.getDocument().removeDocumentListener(this);
	_textField.unregisterKeyboardAction(
	    KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
	_spinner.removeMouseListener(this);
	_spinner.removeChangeListener(this);
	_spinner.getTextField().removeMouseListener(this);
	_spinner.getTextField().removeCaretListener(this);
	_spinner.getTextField().unregisterKeyboardAction(
	    KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
	_dataTypeEditor.removeMouseListener(this);
	_dataTypeEditor.getComboBox().removeMouseListener(this);
	_dataTypeEditor.getComboBox().removeItemListener(this);
	_dataTypeEditor.getComboBox().unregisterKeyboardAction(
	    KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
	_dataTypeEditor.getButton().removeMouseListener(this);
	_valueEditor.removeMouseListener(this);
	_valueEditor.unregisterKeyboardAction(
	    KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
	_valueEditor.getButton().removeMouseListener(this);
	// These null checks come after the same fields were already dereferenced above, so they only
	// matter for the destroy calls.
	if (_dataTypeEditor != null) {
	    _dataTypeEditor.destroy();
	}
	if (_valueEditor != null) {
	    _valueEditor.destroy();
	}
	// Release all references.
	_tableEditor = null;
	// After this every method that touches a component will throw, so destroy must be the last
	// call on this editor.
	for (int i = 0; i < 2; i++) {
	    _checkBoxes[i] = null;
	}
	_checkBoxes = null;
	_textField = null;
	_spinner = null;
	_dataTypeEditor = null;
	_valueEditor = null;
	_currentEditor = null;
	_editingValue = null;
    }

    /**
     * Gets the text component associated with the edit component of the cell
     * currently being edited. This method will return null if not editing or
     * if the edit component for the cell is not a text component.
     *
     * @return  the text component associated with the cell currently being
     *          edited, or <CODE>null</CODE> if not editing or the edit
     *          component for the cell is not a text component.
     */
    JTextComponent getTextComponent() {
	// Only the text field and the spinner expose a text component; check boxes, the data type
	// editor and the value editor give null.
	if (_currentEditor == _textField) {
	    return _textField;
	}
	else if (_currentEditor == _spinner) {
	    return _spinner.getTextField();
	}
	return null;
    }

    /**
     * Starts cell editing using the cell componennt at the given coordinates.
     *
     * @param   row    the row of the cell to edit.
     * @param   col    the column of the cell to edit.
     *
     * @return  true if editing was started.
     */
    public boolean startCellEditing(int row, int col) {
	// Focus is confined to the table editor while a cell is being edited; stopCellEditing and
	// cancelCellEditing set it back to false.
	_tableEditor.setFocusCycleRoot(true);
	_tableEditor.scrollRectToVisible(
	    _tableEditor.getCellRect(row, col, true));
	// Column numbers here must match those in getTableCellEditorComponent and _commitEdit; column
	// 2 and any number above 8 get no focus but still fire editing started.
	switch (col) {
	case 0: // Primary
	case 6: // Ascending
	case 7: // Null
	    // Current checkbox is currently edit component.
	    SybCheckBox cb = _getCurrentCheckBox();
	    cb.requestFocusInWindow();
	    _currentEditor = cb;
	    break;
	case 1: // Column Name
	    _textField.selectAll();
	    _textField.requestFocusInWindow();
	    // Text field is currently the edit component.
	    break;
	case 3: // Data Type
	    _dataTypeEditor.getComboBox().requestFocusInWindow();
	    // Data types combo box is currently the edit component.
	    break;
	case 4: // Size
	case 5: // Precision
	    _spinner.getTextField().selectAll();
	    _spinner.getTextField().requestFocusInWindow();
	    // Spinner is currently the edit component.
	    break;
	case 8: // Default
	    _valueEditor.requestFocusInWindow();
	    // Value editor is currently the edit component.
	    break;
	}
	// Fire that editing has started.
	_tableEditor.fireTableEditorEditingStarted(row, col);
	return true;
    }

    /**
     * Stops the cell editing operation.
     *
     * @return  true if the table cell editing stops successfully.
     *          false if the stop of cell editing is blocked by a vetoable
     *          change.
     */
   public boolean stopCellEditing() {
	// Returning true when not editing lets callers stop editing freely without committing a stale
	// value.
	if (!_tableEditor.isEditing()) {
	    return true;
	}
	// The value is written to the table before the superclass is asked to stop, so it is saved
	// even when a listener then vetoes the stop.
	_commitEdit();
	// Tell the superclass (which also tells listeners) that we are
	// stopping editing.
	if (!super.stopCellEditing()) {
	    return false;
	}
	_tableEditor.setFocusCycleRoot(false);
	// Fire that editing has stopped.
	_tableEditor.fireTableEditorEditingStopped(_editingRow, _editingColumn);
	return true;
    }

   /**
    * Cancels the cell editing operation. The editing value is not set back to
    * its initial value.
    */
    public void cancelCellEditing() {
	if (!_tableEditor.isEditing()) {
	    return;
	}
	// Tell the superclass (which also tells listeners) that we are
	// canceling editing.
	super.cancelCellEditing();
	_tableEditor.setFocusCycleRoot(false);
	// Fire that editing has canceled.
	_tableEditor.fireTableEditorEditingCanceled(
	    _editingRow, _editingColumn);
    }

    /**
     * Returns the edited value.
     *
     * @return  the editted value.
     */
    public Object getCellEditorValue() {
	return _editingValue;
    }

    /**
     * Returns the cell component used for editing the table.
     *
     * @param   table  the <CODE>JTable</CODE> that is asking the editor to
     *                 edit.
     * @param   value  the value of the cell to be edited.
     * @param   isSelected  true if the cell is to be rendered with highlighting.
     * @param   row  the row of the cell being edited.
     * @param   col  the column of the cell being edited.
     *
     * @return  the cell component used for editing the table.
     */
    public Component getTableCellEditorComponent(JTable table, Object value,
	boolean isSelected, int row, int col)
    {
	_editingValue = value;
	_editingRow = row;
	_editingColumn = col;
	// Temporarily disable firing of caret and change events.
	_fireTableEditorCaretEvents = false;
	_fireTableEditorChangeEvents = false;
	switch (col) {
	case 0: // Primary
	case 6: // Ascending
	case 7: // Null
	    // Current checkbox is currently edit component - switch next one.
	    SybCheckBox cb = _switchCheckBox();
	    // A null value shows as unchecked; any non-null value must be a Boolean or the cast
	    // throws.
	    cb.setSelected(value == null ? false : ((Boolean)value).booleanValue());
	    // Current checkbox is currently the edit component.
	    _currentEditor = cb;
	    break;
	case 1: // Column Name
	    String columnName = (value == null ? "" : value.toString());
	    _textField.setText(columnName);
	    // Text field is currently the edit component.
	    _currentEditor = _textField;
	    break;
	case 3: // Data Type
	    if (value != null) {
		String dataType = value.toString();
		int sel = _dataTypeEditor.getComboBox().findItem(dataType);
		// An unknown type leaves the combo box on its previous selection.
		if (sel != -1) {
		    // Selected data type found in available data types for table.
		    _dataTypeEditor.getComboBox().setSelectedIndex(sel);
		}
	    }
	    // Data types combo box is currently the edit component.
	    _currentEditor = _dataTypeEditor;
	    break;
	case 4: // Size
	    ((SpinnerNumberModel)_spinner.getModel()).setMinimum(new Integer(1));
	    // The row's column 3 holds the data type name; for "numeric" the size is capped at
	    // Byte.MAX_VALUE (127), otherwise at Short.MAX_VALUE (32767).
	    if (SQLAnyUtils.equals(_tableEditor.getValueAt(
		_editingRow, 3), "numeric"))
	    {
		((SpinnerNumberModel)_spinner.getModel()).setMaximum(
		    new Integer(Byte.MAX_VALUE));
	    }
	    else {
		// Restore the full range, which a previous edit may have reduced.
		((SpinnerNumberModel)_spinner.getModel()).setMaximum(
		    new Integer(Short.MAX_VALUE));
	    }
	    // A non-null value must be a Short; null becomes the minimum size of 1.
	    int size = (value == null ? 1 : ((Short)value).shortValue());
	    _spinner.setValue(size);
	    // Spinner is currently the edit component.
	    _currentEditor = _spinner;
	    break;
	case 5: // Precision
	    ((SpinnerNumberModel)_spinner.getModel()).setMinimum(new Integer(0));
	    ((SpinnerNumberModel)_spinner.getModel()).setMaximum(
		new Integer(Byte.MAX_VALUE));
	    // Precision ranges from 0 to 127, and an empty cell starts at 6.
	    int precision = (value == null ? 6 : ((Short)value).shortValue());
	    _spinner.setValue(precision);
	    // Spinner is currently the edit component.
	    _currentEditor = _spinner;
	    break;
	case 8: // Default
	    // Show the cell value in the value editor's label.
	    _valueEditor.getLabel().setText((value == null ? "" :
		value.toString()));
	    // Value editor is currently the edit component.
	    _currentEditor = _valueEditor;
	    break;
	default:
	    // Any other column has no editor component, so null is returned.
	    _currentEditor = null;
	}
	// Re-enable firing of caret and change events.
	_fireTableEditorCaretEvents = true;
	_fireTableEditorChangeEvents = true;
	return _currentEditor;
    }

    /**
     * Invoked when a mouse button has been pressed on a component.
     *
     * @param  event  the mouse event.
     */
    public void mousePressed(MouseEvent event) {
	// Popup triggers can arrive on press or on release depending on the platform, so both handlers
	// check for one.
	if (!event.isPopupTrigger()) {
	    return;
	}
	// Fire the popup menu.
	_tableEditor.fireTableEditorPopupMenuRequested(
	    _editingRow, _editingColumn, event);
    }

    /**
     * Invoked when a mouse button has been released on a component.
     *
     * @param  event  the mouse event.
     */
    public void mouseReleased(MouseEvent event) {
	if (!event.isPopupTrigger()) {
	    return;
	}
	// Fire the popup menu.
	_tableEditor.fireTableEditorPopupMenuRequested(
	    _editingRow, _editingColumn, event);
    }

    /**
     * Invoked when the mouse button has been clicked (pressed and released)
     * on a component.
     *
     * @param  event  the mouse event.
     */
    public void mouseClicked(MouseEvent event) {
	// Nothing to do.
    }

    /**
     * Invoked when the mouse enters a component.
     *
     * @param  event  the mouse event.
     */
    public void mouseEntered(MouseEvent event) {
	// Nothing to do.
    }

    /**
     * Invoked when the mouse exits a component.
     *
     * @param  event  the mouse event.
     */
    public void mouseExited(MouseEvent event) {
	// Nothing to do.
    }

    /**
     * Called when the caret moves in a text component.
     *
     * @param  event  the caret event.
     */
    public void caretUpdate(CaretEvent event) {
	if (!_fireTableEditorCaretEvents) {
	    // Handling of caret events is disabled.
	    return;
	}
	// Fire that a caret event occurred.
	_tableEditor.fireTableEditorCaretChanged(
	    _editingRow, _editingColumn, event);
    }

    /**
     * Called when there is a change to the document's attributes.
     *
     * @param  event  the document event.
     */
    public void changedUpdate(DocumentEvent event) {
        _handleDocumentEvent();
    }

    /**
     * Called when there is an insertion into the document.
     *
     * @param  event  the document event.
     */
    public void insertUpdate(DocumentEvent event) {
        _handleDocumentEvent();
    }

    /**
     * Called when a portion of the document has been removed.
     *
     * @param  event  the document event.
     */
    public void removeUpdate(DocumentEvent event) {
        _handleDocumentEvent();
    }

    /**
     * Called to handle a document event.
     */
    private void _handleDocumentEvent() {
	// The value passed is the one saved at the last commit or at edit start, not the live text.
	if (!_fireTableEditorChangeEvents) {
	    // Handling of change events is disabled.
	    return;
	}
	// Fire that a value change event occurred.
	_tableEditor.fireTableEditorValueChanged(
	    _editingRow, _editingColumn, _editingValue);
    }

    /**
     * Invoked when an item has been selected or deselected.
     *
     * @param  event  the item event.
     */
    public void itemStateChanged(ItemEvent event) {
	if (!_fireTableEditorChangeEvents) {
	    // Handling of change events is disabled.
	    return;
	}
	// Fire that a value change event occurred.
	_tableEditor.fireTableEditorValueChanged(
	    _editingRow, _editingColumn, _editingValue);
    }

    /**
     * Invoked when an action occurs.
     *
     * @param  event  the action event.
     */
    public void actionPerformed(ActionEvent event) {
	Object source = event.getSource();
	// Only the check box now in use counts; a cancel key on the other one is ignored.
	if ((source == _getCurrentCheckBox() ||
	    source == _textField || source == _spinner.getTextField() ||
	    source == _dataTypeEditor.getComboBox() ||
	    source == _valueEditor) &&
	    event.getActionCommand().equals(ACTN_CANCEL_EDITING))
	{
	    // Action event comes from the current check box used for
	    // editing or the text field used for editing or the spinner used
	    // for editing or the data type combo box used for editing, and
	    // action is a cancel editing action, so cancel editing.
	    cancelCellEditing();
	}
    }

    /**
     * Called when the state has changed.
     *
     * @param  event  the change event.
     */
    public void stateChanged(ChangeEvent event) {
	if (!_fireTableEditorChangeEvents) {
	    // Handling of change events is disabled.
	    return;
	}
	// Fire that a value change event occurred.
	_tableEditor.fireTableEditorValueChanged(
	    _editingRow, _editingColumn, _editingValue);
    }

    ////////////////////////////////////////////////////////////////////////////
    // PRIVATE HELPER METHODS
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Gets the current checkbox used for editing.
     *
     * @return The current checkbox used for editing.
     */
    private SybCheckBox _getCurrentCheckBox() {
	return _checkBoxes[_currentCheckBoxIndex];
    }

    /**
     * Switches the current checkbox used for editing. If the current checkbox
     * is the first checkbox the second checkbox is used. Otherwise, the first
     * checkbox is used. The new current checkbox used for editing is returned.
     *
     * @return The new current checkbox used for editing.
     */
    private SybCheckBox _switchCheckBox() {
	// Alternates 0 and 1, so two boolean cells edited in a row never share one component.
	_currentCheckBoxIndex = (_currentCheckBoxIndex == 0 ? 1 : 0);
	return _getCurrentCheckBox();
    }

    /**
     * Commits, or saves, the edit to the table.
     */
    private void _commitEdit() {
	// Save the appropriate value.
	Object value = null;
	switch (_editingColumn) {
	case 0: // Primary
	case 6: // Ascending
	case 7: // Null
	    value = Boolean.valueOf(_getCurrentCheckBox().isSelected());
	    break;
	case 1: // Column Name
	    value = _textField.getText();
	    break;
	case 3: // Type
	    value = _dataTypeEditor.getComboBox().getSelectedString();
	    break;
	case 4: // Size
	case 5: // Precision
	    // First perform validation of spinner.
	    try {
		// Pushes typed spinner text into its model so getIntValue sees it; an unparsable entry
		// leaves the last valid model value.
		_spinner.commitEdit();
	    }
	    catch (ParseException e) {
		// Could not parse value, so it was not committed; the
		// spinner's last valid value is used instead.
	    }
	    // The cast to short is exact because the spinner maximum never exceeds Short.MAX_VALUE.
	    value = Short.valueOf((short)_spinner.getIntValue());
	    break;
	case 8: // Default
	    // The value editor changes the table by itself, so the table's current value is written
	    // back unchanged.
	    value = _tableEditor.getValueAt(_editingRow, _editingColumn);
	    break;
	}
	_editingValue = value;
	// Stored with _editingValue first so getCellEditorValue returns the same object the table
	// received.
	_tableEditor.setValueAt(value, _editingRow, _editingColumn);
    }
}
