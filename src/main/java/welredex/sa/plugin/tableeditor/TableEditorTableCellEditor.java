package welredex.sa.plugin.tableeditor;

import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyIntegerSpinner;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybCheckBox;

import welredex.sa.SABuiltinType;
import welredex.sa.SABuiltinTypes;
import welredex.sa.plugin.Support;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

//
// CLASS
//
/**
 * Default {@code TableCellEditor} for Table Editor cells.
 *
 */
public class TableEditorTableCellEditor extends AbstractCellEditor implements TableCellEditor, FocusListener,
    MouseListener, CaretListener, DocumentListener, ItemListener, ActionListener, ChangeListener {

    /**
     * Action command carried by every Escape binding below; actionPerformed compares against it to
     * decide whether to cancel.
     */
    protected static final String ACTN_CANCEL_EDITING = "0"; // NOI18N

    // instance properties, constructor
    protected TableEditor _tableEditor;  // parent
    protected SABuiltinTypes _builtinTypes;

    // Control components
    protected SybCheckBox[] _checkBoxes;
    /**
     * Index (0 or 1) of the checkbox in _checkBoxes currently handed out as the editor; flipped by
     * _switchCheckBox.
     */
    protected int _currentCheckBoxIndex;
    protected SQLAnyTextField _textField;
    protected SQLAnyIntegerSpinner _spinner;
    protected TableEditorDataTypeEditor[] _dataTypeEditors;
    /**
     * Index (0 or 1) of the data type editor currently handed out; flipped by
     * _switchDataTypeEditor.
     */
    protected int _currentDataTypeEditorIndex;
    protected TableEditorValueEditor _valueEditor;

    // Editing state
    protected Component _currentEditor;
    /**
     * Value of the cell at the start of the edit, replaced by the committed value in _commitEdit.
     * The revert checks read it as the "old" value.
     */
    protected Object _editingValue;
    protected int _editingRow;
    protected int _editingColumn;
    /**
     * False while getTableCellEditorComponent loads the editor, so the text and selection changes
     * it makes itself are not reported as caret events.
     */
    protected boolean _fireTableEditorCaretEvents;
    /**
     * False while the editor is being loaded, so setText, setSelected and setValue calls made here
     * do not fire value changed events.
     */
    protected boolean _fireTableEditorChangeEvents;

    /**
     *  Construct a cell editor for the given table viewer. Creates and holds the editor components.
     *
     *  @param  tableEditor The table viewer in which the editor will be used.
     */
    public TableEditorTableCellEditor(final TableEditor tableEditor) {
        super();

        _tableEditor = tableEditor;
        _builtinTypes = tableEditor.getBuiltinTypes();
 
        // Create and configure the editor components; two of each switchable kind
        _checkBoxes = new SybCheckBox[2];
        // Two instances of each switchable editor kind. Each getTableCellEditorComponent call
        // alternates between them, so two consecutive edits never get back the same component.
        for (int i = 0; i < 2; i++) {
            _checkBoxes[i] = new SybCheckBox();
            _checkBoxes[i].setHorizontalAlignment(SwingConstants.CENTER);
            _checkBoxes[i].setBackground(tableEditor.getBackground());
            _checkBoxes[i].setBorderPainted(true);
            _checkBoxes[i].setBorder(BorderFactory.createLineBorder(_checkBoxes[i].getForeground()));
        }
        _currentCheckBoxIndex = 0;
        _textField = new SQLAnyTextField();
        _textField.setBorder(BorderFactory.createLineBorder(_textField.getForeground()));
        // Dummy min, max, and value: will be set at each getTableCellEditorComponent call
        _spinner = new SQLAnyIntegerSpinner(1, 1, Short.MAX_VALUE, 1, false);
        _spinner.setBorder(BorderFactory.createLineBorder(_spinner.getTextField().getForeground()));
        _dataTypeEditors = new TableEditorDataTypeEditor[2];
        for (int i = 0; i < 2; i++) {
            _dataTypeEditors[i] = new TableEditorDataTypeEditor(_tableEditor);
        }
        _currentDataTypeEditorIndex = 0;
        _valueEditor = new TableEditorValueEditor(_tableEditor);

        // Listen for editing and focus events
        for (int i = 0; i < 2; i++) {
            // Every focusable part of every editor reports to this object. focusLost relies on
            // this to auto-stop editing, mousePressed/mouseReleased to raise the popup menu, and
            // the Escape binding to cancel.
            _checkBoxes[i].addFocusListener(this);
            _checkBoxes[i].addMouseListener(this);
            _checkBoxes[i].addItemListener(this);
            _checkBoxes[i].registerKeyboardAction(this, ACTN_CANCEL_EDITING, 
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_FOCUSED);
        }
        _textField.addFocusListener(this);
        _textField.addMouseListener(this);
        _textField.addCaretListener(this);
        _textField.getDocument().addDocumentListener(this);
        _textField.registerKeyboardAction(this, ACTN_CANCEL_EDITING, 
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_FOCUSED);
        _spinner.addFocusListener(this);
        _spinner.addMouseListener(this);  // for popup menu
        _spinner.addChangeListener(this);
        // The spinner's embedded text field holds focus while typing, so it needs its own focus,
        // mouse, caret and Escape hooks in addition to the spinner's.
        _spinner.getTextField().addFocusListener(this);
        _spinner.getTextField().addMouseListener(this);  // for popup menu
        _spinner.getTextField().addCaretListener(this);
        _spinner.getTextField().registerKeyboardAction(this, ACTN_CANCEL_EDITING, 
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_FOCUSED);
        for (int i = 0; i < 2; i++) {
            _dataTypeEditors[i].addFocusListener(this);
            _dataTypeEditors[i].addMouseListener(this);  // for popup menu
            _dataTypeEditors[i].getComboBox().addFocusListener(this);
            _dataTypeEditors[i].getComboBox().addMouseListener(this);  // for popup menu
            // Item events from the combo box drive both the value changed event and the sync to
            // the other data type editor.
            _dataTypeEditors[i].getComboBox().addItemListener(this);
            _dataTypeEditors[i].getComboBox().registerKeyboardAction(this, ACTN_CANCEL_EDITING, 
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_FOCUSED);
            _dataTypeEditors[i].getButton().addFocusListener(this);
            _dataTypeEditors[i].getButton().addMouseListener(this);  // for popup menu
        }
        _valueEditor.addFocusListener(this);
        _valueEditor.addMouseListener(this);  // for popup menu
        _valueEditor.registerKeyboardAction(this, ACTN_CANCEL_EDITING, 
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_FOCUSED);
        _valueEditor.getButton().addFocusListener(this);
        _valueEditor.getButton().addMouseListener(this);  // for popup menu
    }

    /**
     *  Unhook and destroy editor components.
     */
    public void destroy() {
        // Unlisten focus and editing events
        for (int i = 0; i < 2; i++) {
            // Listeners are removed before the sub-components are destroyed and the references
            // cleared. After destroy this object must not be used again, because every field it
            // dereferences is null.
            _checkBoxes[i].removeFocusListener(this);
            _checkBoxes[i].removeMouseListener(this);
            _checkBoxes[i].removeItemListener(this);
            _checkBoxes[i].unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
        }
        _textField.removeFocusListener(this);
        _textField.removeMouseListener(this);
        _textField.removeCaretListener(this);
        _textField.getDocument().removeDocumentListener(this);
        _textField.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
        _spinner.removeFocusListener(this);
        _spinner.removeMouseListener(this);  // for popup menu
        _spinner.removeChangeListener(this);
        _spinner.getTextField().removeFocusListener(this);
        _spinner.getTextField().removeMouseListener(this);  // for popup menu
        _spinner.getTextField().removeCaretListener(this);
        _spinner.getTextField().unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
        for (int i = 0; i < 2; i++) {
            _dataTypeEditors[i].removeFocusListener(this);
            _dataTypeEditors[i].removeMouseListener(this);  // for popup menu
            _dataTypeEditors[i].getComboBox().removeFocusListener(this);
            _dataTypeEditors[i].getComboBox().removeMouseListener(this);  // for popup menu
            _dataTypeEditors[i].getComboBox().removeItemListener(this);
            _dataTypeEditors[i].getComboBox().unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
            _dataTypeEditors[i].getButton().removeFocusListener(this);
            _dataTypeEditors[i].getButton().removeMouseListener(this);  // for popup menu
        }
        _valueEditor.removeFocusListener(this);
        _valueEditor.removeMouseListener(this);  // for popup menu
        _valueEditor.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
        _valueEditor.getButton().removeFocusListener(this);
        _valueEditor.getButton().removeMouseListener(this);  // for popup menu

        // Destroy nested sub-components
        for (int i = 0; i < 2; i++) {
            // Sub-editors own resources of their own, so they are destroyed before the references
            // to them are dropped.
            if (_dataTypeEditors[i] != null) {
                _dataTypeEditors[i].destroy();
            }
        }
        if (_valueEditor != null) {
            _valueEditor.destroy();
        }

        // Release references
        _tableEditor = null;
        for (int i = 0; i < 2; i++) {
            _checkBoxes[i] = null;
        }
        _checkBoxes = null;
        _textField = null;
        _spinner = null;
        for (int i = 0; i < 2; i++) {
            _dataTypeEditors[i] = null;
        }
        _dataTypeEditors = null;
        _valueEditor = null;
        _currentEditor = null;
        _editingValue = null;
    }

    /**
     *  Get the current editor component's embedded text component, if it has one.
     *
     *  @return The embedded text component, or {@code null}.
     */
    public JTextComponent getTextComponent() {
        // Only the plain text field and the spinner expose a text component. Checkbox, data type
        // and value editors return null.
        if (_currentEditor == _textField) {
            return _textField;
        } else if (_currentEditor == _spinner) {
            return _spinner.getTextField();
        }
        return null;
    }

    /**
     *  Start cell editing programmatically.
     *
     *  @param  row      The row of the cell to edit.
     *  @param  column   The column of the cell to edit.
     *
     *  @return          Whether cell editing was successfully started.
     *
     */
    public boolean startCellEditing(int row, int column) {
        // Makes the table a focus cycle root while editing, so focus traversal stays within it;
        // stopCellEditing and cancelCellEditing turn this off again.
        _tableEditor.setFocusCycleRoot(true);
        _tableEditor.scrollRectToVisible(_tableEditor.getCellRect(row, column, true));
        // The column numbers must match those in getTableCellEditorComponent and _commitEdit. An
        // unlisted column leaves _currentEditor unchanged, and the method still returns true.
        switch (column) {
            case TableEditorTableModel.COL_PKEY:
            case TableEditorTableModel.COL_COMPRESSED:
            case TableEditorTableModel.COL_NULLS:
            case TableEditorTableModel.COL_UNIQUE:
                // Uses the checkbox most recently selected by getTableCellEditorComponent, so that
                // call must have run first for this cell.
                SybCheckBox chkBox = _getCurrentCheckBox();
                chkBox.requestFocusInWindow();
                _currentEditor = chkBox;
                break;

            case TableEditorTableModel.COL_NAME:
            case TableEditorTableModel.COL_COMMENT:
                // Selecting all first means typing replaces the whole existing value.
                _textField.selectAll();
                _textField.requestFocusInWindow();
                _currentEditor = _textField;
                break;

            case TableEditorTableModel.COL_TYPE:  // data type
                TableEditorDataTypeEditor datatypePanel = _getCurrentDataTypeEditor();
                datatypePanel.getComboBox().requestFocusInWindow();
                _currentEditor = datatypePanel;
                break;

            case TableEditorTableModel.COL_SIZE:  // length
            case TableEditorTableModel.COL_SCALE:  // scale
                _spinner.getTextField().selectAll();
                _spinner.getTextField().requestFocusInWindow();
                _currentEditor = _spinner;
                break; 

            case TableEditorTableModel.COL_VALUE:
                _valueEditor.requestFocusInWindow();
                _currentEditor = _valueEditor;
                break; 
        }

        _tableEditor.fireTableEditorEditingStarted(row, column);

        return true;
    }

    /**
     *  Stop and commit cell editing programmatically.
     *
     *  @return    Whether cell editing was successfully stopped.
     */
    public boolean stopCellEditing() {
        // Without an active edit there is nothing to commit, which counts as a successful stop.
        if (!_tableEditor.isEditing()) {
            return true;
        }

        // The value is written to the model before the superclass stops editing. If the superclass
        // then refuses, the model has already been updated, and the focus cycle root and stopped
        // event are skipped.
        _commitEdit();
        if (!super.stopCellEditing()) {
            return false; 
        }

        _tableEditor.setFocusCycleRoot(false);
        _tableEditor.fireTableEditorEditingStopped(_editingRow, _editingColumn);

        return true;
    }

    /**
     *  Cancel cell editing programmatically.
     */
    public void cancelCellEditing() {
        // Without an active edit there is nothing to cancel and no event is fired.
        if (!_tableEditor.isEditing()) {
            return;
        }

        super.cancelCellEditing();

        _tableEditor.setFocusCycleRoot(false);
        _tableEditor.fireTableEditorEditingCanceled(_editingRow, _editingColumn);
    }

    /**
     *  Get the value contained in the editor.
     *
     *  @return The editor's value.
     */ 
    public Object getCellEditorValue() {
        return _editingValue;
    }

    /**
     *  Get the editor component for the given cell.
     *
     *  @param  table      The table being edited.
     *  @param  value      The value of the cell to be edited.
     *  @param  isSelected Whether the cell to be edited is selected.
     *  @param  row        The row of the cell to edit.
     *  @param  column     The column of the cell to edit.
     *
     *  @return            A component which is used to edit the cell,
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        _editingValue = value;
        _editingRow = row;
        _editingColumn = column;
        // Events stay muted until the component is fully loaded; both flags are set true again at
        // the end of the method.
        _fireTableEditorCaretEvents = false;
        _fireTableEditorChangeEvents = false;

        switch (column) {
            case TableEditorTableModel.COL_PKEY:
            case TableEditorTableModel.COL_COMPRESSED:
            case TableEditorTableModel.COL_NULLS:
            case TableEditorTableModel.COL_UNIQUE:
                // Switches to the other checkbox instead of reusing the one just edited. A null
                // value shows as unchecked; any other value must be a Boolean.
                SybCheckBox chkBox = _switchCheckBox();
                chkBox.setSelected(value != null && ((Boolean)value).booleanValue());
                _currentEditor = chkBox;
                break;

            case TableEditorTableModel.COL_NAME:
            case TableEditorTableModel.COL_COMMENT:
                _textField.setText(value != null ? value.toString() : "");  // NOI18N
                _currentEditor = _textField;
                break;

            case TableEditorTableModel.COL_TYPE:  // data type
                TableEditorDataTypeEditor datatypePanel = _switchDataTypeEditor();
                // A stale combo box is repopulated before its selection is set, so findItem
                // searches the current list of types.
                if (datatypePanel.isComboBoxStale()) {
                    // Refresh the data type editor options
                    datatypePanel.populate();
                }
                if (value != null) {
                    String valStr = value.toString();
                    int index;
                    // Values not yet committed to the data model may not be a standard datatype:
                    if ((index = datatypePanel.getComboBox().findItem(valStr)) != -1) {
                        datatypePanel.getComboBox().setSelectedIndex(index);
                    }
                }
                _currentEditor = datatypePanel;
                break;

            case TableEditorTableModel.COL_SIZE:  // length
                // Length limits depend on the row's data type in column 4. An unknown type keeps
                // whatever range the spinner last had.
                String datatype = (String)_tableEditor.getValueAt(row, TableEditorTableModel.COL_TYPE);
                SABuiltinType builtinType = _builtinTypes.getBuiltinType(datatype);
                if (builtinType != null) {
                    _spinner.setRange((int)_builtinTypes.getMinimumWidth(builtinType),
                            (int)_builtinTypes.getMaximumWidth(builtinType));
                }
                if (value != null) {
                     // Column 5 values are Long. They are narrowed to int for the spinner.
                     _spinner.setValue(((Long)value).intValue());
                } else if (builtinType != null) {
                    // With no current length, the data type's minimum width becomes the start
                    // value.
                    _spinner.setValue(Long.valueOf(_builtinTypes.getMinimumWidth(builtinType)));
                } else {
                    // Need a sensible default
                    _spinner.setValue(_spinner.getMinimum());
                }
                _currentEditor = _spinner;
                break; 

            case TableEditorTableModel.COL_SCALE:  // scale
                datatype = (String)_tableEditor.getValueAt(row, TableEditorTableModel.COL_TYPE);
                builtinType = _builtinTypes.getBuiltinType(datatype);
                if ((builtinType != null)) {
                    // The scale maximum is capped by the row's length, e.g. a type allowing scale
                    // 30 with length 10 gives a range up to 10. A null length leaves the previous
                    // range.
                    Object lengthObj = _tableEditor.getValueAt(row, TableEditorTableModel.COL_SIZE);
                    if (lengthObj != null) {
                        int length = ((Long)lengthObj).intValue();
                        _spinner.setRange(_builtinTypes.getMinimumScale(builtinType),
                                Math.min(_builtinTypes.getMaximumScale(builtinType), length));
                    }
                }
                if (value != null) {
                    // Column 6 values are Short.
                    _spinner.setValue(((Short)value).shortValue());
                } else if (builtinType != null) {
                    _spinner.setValue(_builtinTypes.getMinimumScale(builtinType));
                } else {
                    // Need a sensible default
                    _spinner.setValue(_spinner.getMinimum());
                }
                _currentEditor = _spinner;
                break; 

            case TableEditorTableModel.COL_VALUE:
                _valueEditor.getLabel().setText(value != null ? value.toString() : "");  // NOI18N
                _currentEditor = _valueEditor;
                break; 
            default:
                // Columns without an editor (for example 2 and 3) return null.
                _currentEditor = null;
        }

        _fireTableEditorCaretEvents = true;
        _fireTableEditorChangeEvents = true;
        return _currentEditor;
    }

    /**
     *  Identify focus lost events to perform editing auto-stop.
     *
     * @param  event The firing event.
     */
    public void focusLost(FocusEvent event) {
        // We only care about permanent loss when auto stop enabled
        if (!_tableEditor.isAutoStopCellEditingEnabled() || event.isTemporary())  {
            return;
        }

        Component component = event.getComponent();
        Component oppositeComponent = event.getOppositeComponent();
        // Focus moving to the table or to another part of the editors counts as staying inside the
        // edit. The final test also covers focus moving to any container that encloses the
        // component that lost it.
        if ((oppositeComponent == _tableEditor)
                || (oppositeComponent == _getCurrentCheckBox())
                || (oppositeComponent == _textField)
                || (oppositeComponent == _spinner)
                || (oppositeComponent == _spinner.getTextField())
                || (oppositeComponent == _getCurrentDataTypeEditor())
                || (oppositeComponent == _getCurrentDataTypeEditor().getComboBox())
                || (oppositeComponent == _getCurrentDataTypeEditor().getButton())
                || (oppositeComponent == _valueEditor)
                || (oppositeComponent == _valueEditor.getButton())
                || ((oppositeComponent instanceof Container) && ((Container)oppositeComponent).isAncestorOf(component))) {
            return;
        }

        // Focus left the edit for good, so the edit is committed instead of cancelled.
        stopCellEditing();
    }

    /**
     *  No focus gained behavior in this editor.
     *
     * @param  event The firing event.
     */
    public void focusGained(FocusEvent event) {
    }

    /**
     *  Handle button press events to fire the table editor's popup menu requested event.
     *
     *  @param  event The firing event.
     */
    public void mousePressed(MouseEvent event) {
        // Both press and release are checked, because which of them is the popup trigger depends
        // on the platform.
        if (!event.isPopupTrigger()) {
            return;
        }
        _tableEditor.fireTableEditorPopupMenuRequested(_editingRow, _editingColumn, event);
    }

    /**
     *  Handle button release events to fire the table editor's popup menu requested event.
     *
     *  @param  event The firing event.
     */
    public void mouseReleased(MouseEvent event) {
        if (!event.isPopupTrigger()) {
            return;
        }
        _tableEditor.fireTableEditorPopupMenuRequested(_editingRow, _editingColumn, event);
    }
               
    /**
     *  No mouse click behavior in this editor.
     *
     * @param  event The firing event.
     */  
    public void mouseClicked(MouseEvent event) {
    }

    /**
     *  No mouse enter behavior in this editor.
     *
     * @param  event The firing event.
     */
    public void mouseEntered(MouseEvent event) {
    }

    /**
     *  No mouse exit behavior in this editor.
     *
     * @param  event The firing event.
     */
    public void mouseExited(MouseEvent event) {
    }

    //
    // CaretListener methods
    //

    /**
     *  Identify caret update events, and fire table editor caret events.
     *
     * @param  event The firing event.
     */  
    public void caretUpdate(CaretEvent event) {
        // Caret moves caused by loading the editor are not reported.
        if (!_fireTableEditorCaretEvents) {
            // no piggybacking on any caret updates due to other reasons
            return;
        }
        _tableEditor.fireTableEditorCaretChanged(_editingRow, _editingColumn, event);
    }

    //
    // DocumentListener methods
    //

    /**
     *  Handle the text document events and fire table editor changed events.
     *
     * @param  event The firing event.
     */
    public void changedUpdate(DocumentEvent event) {
        _handleDocumentEvent();
    }

    /**
     *  Handle the text document events and fire table editor changed events.
     *
     * @param  event The firing event.
     */
    public void insertUpdate(DocumentEvent event) {
        _handleDocumentEvent();
    }

    /**
     *  Handle the text document events and fire table editor changed events.
     *
     * @param  event The firing event.
     */
    public void removeUpdate(DocumentEvent event) {
        _handleDocumentEvent();
    }

    /**
     *  Fire the table editor changed event.
     */
    protected void _handleDocumentEvent() {
        // Document changes made while loading the text field are not reported. The value passed is
        // the one from the start of the edit, not the text being typed.
        if (!_fireTableEditorChangeEvents) {
            return;
        }
        _tableEditor.fireTableEditorValueChanged(_editingRow, _editingColumn, _editingValue);
    }

    //
    // ItemListener methods
    //
    
    public void itemStateChanged(ItemEvent event) {
        if (!_fireTableEditorChangeEvents) {
            // no piggybacking on any change item events due to other reasons
            return;
        }

        Object source = event.getSource();
        final SybCheckBox currentCheckBox = _getCurrentCheckBox();
        final SQLAnyComboBox comboBox = _getCurrentDataTypeEditor().getComboBox();

        // Only a change to checked on the active checkbox can trigger the approximate type
        // warning. Unchecking never asks.
        if ((source == currentCheckBox) && (event.getStateChange() == ItemEvent.SELECTED)) {
            // After warning for revert, the checkbox still needs to be set to false:
            // this cannot be done from this event handler, so set checkbox to false
            // explicitly on the event thread's next pass.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // _editingValue holds the cell's value from the start of the edit, which must
                    // be a non-null Boolean here.
                    if (_revertPrimaryKeyOrUniqueChange(((Boolean)_editingValue).booleanValue(),
                        currentCheckBox.isSelected())) {  // new value
                        currentCheckBox.setSelected(false);
                    }
                }
            });
        } else {
            if ((source == comboBox) && (event.getStateChange() == ItemEvent.SELECTED)) {
                // Sync the change in the combo box's state to the other combo box
                int index = (_currentDataTypeEditorIndex == 0 ? 1 : 0);
                if (_dataTypeEditors[index].isComboBoxStale()) {
                    // Refresh the data type editor options
                    _dataTypeEditors[index].populate();
                }
                _dataTypeEditors[index].getComboBox().setSelectedIndex(comboBox.getSelectedIndex());
            }
        }

        // Fires for every item event that passes the mute flag, including the checkbox case above
        // before its deferred check has run.
        _tableEditor.fireTableEditorValueChanged(_editingRow, _editingColumn, _editingValue);
    }

    //
    // ActionListener methods
    //

    /**
     *  Cancel the current action
     *
     *  @param  event The firing event.
     */
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();

        // Escape is honoured only from the active checkbox and data type combo box; the inactive
        // twins are ignored.
        if ((source == _getCurrentCheckBox())
                || (source == _textField)
                || (source == _spinner.getTextField())
                || (source == _getCurrentDataTypeEditor().getComboBox())
                || (source == _valueEditor)) {
            if (event.getActionCommand().equals(ACTN_CANCEL_EDITING)) {
                cancelCellEditing();
            }
        }
    }

    //
    // ChangeListener methods
    //

    /**
     *  Handle the spinner change events and fire table editor changed events.
     *
     * @param  event The firing event.
     */
    public void stateChanged(ChangeEvent event) {
        // Spinner changes made by setRange or setValue while loading are not reported.
        if (!_fireTableEditorChangeEvents) {
            // no piggy-backing on any change due to other reasons
            return;
        }
        _tableEditor.fireTableEditorValueChanged(_editingRow, _editingColumn, _editingValue);
    }

    //
    // protected methods
    //

    /**
     *  Obtain the current checkbox control for the table editor.
     *
     *  @return the current checkbox control.
     */
    protected SybCheckBox _getCurrentCheckBox() {
        return _checkBoxes[_currentCheckBoxIndex];
    }

    /**
     *  Switch the active checkbox between two checkbox controls.
     *
     *  @return the newly active checkbox control.
     */
    protected SybCheckBox _switchCheckBox() {
        // Toggles between 0 and 1, never leaving the array bounds.
        _currentCheckBoxIndex = (_currentCheckBoxIndex == 0 ? 1 : 0);
        return _getCurrentCheckBox();
    }

    /**
     *  Obtain the current data type editor control for the table editor.
     *
     *  @return the current data type editor control.
     */
    protected TableEditorDataTypeEditor _getCurrentDataTypeEditor() {
        return _dataTypeEditors[_currentDataTypeEditorIndex];
    }

    /**
     *  Switch the active data type editor control between two data type editor controls.
     *
     *  @return the newly active data type editor control.
     */
    protected TableEditorDataTypeEditor _switchDataTypeEditor() {
        _currentDataTypeEditorIndex = (_currentDataTypeEditorIndex == 0 ? 1 : 0);
        return _getCurrentDataTypeEditor();
    }

    /**
     *  Commit changes to the cell being edited.
     */
    protected void _commitEdit() {
        Object value = null;

        // Column numbers must match those in getTableCellEditorComponent. Any other column writes
        // null to the model.
        switch (_editingColumn) {
            case TableEditorTableModel.COL_PKEY:
            case TableEditorTableModel.COL_COMPRESSED:
            case TableEditorTableModel.COL_NULLS: 
            case TableEditorTableModel.COL_UNIQUE: 
                // Autoboxed to Boolean, matching the type read back in
                // getTableCellEditorComponent.
                value = _getCurrentCheckBox().isSelected();
                break;

            case TableEditorTableModel.COL_NAME:
            case TableEditorTableModel.COL_COMMENT:
                value = _textField.getText();
                break;

            case TableEditorTableModel.COL_TYPE:  // data type
                value = _getCurrentDataTypeEditor().getComboBox().getSelectedString();
                // If the user cancels the approximate type warning, the original data type is
                // written back instead of the new selection.
                if (_revertDataTypeChange((String)_editingValue, (String)value)) { // old value, new value
                    value = _editingValue;
                }
                break;

            case TableEditorTableModel.COL_SIZE:  // length
                try {
                    // Pushes typed text into the spinner value. On unparsable text, the value from
                    // before the typing is kept.
                    _spinner.commitEdit();
                } catch (ParseException e) {
                    // Invalid text: keep the spinner's last value
                }
                value = _spinner.getIntValue();
                break; 

            case TableEditorTableModel.COL_SCALE:  // scale
                try {
                    _spinner.commitEdit();
                } catch (ParseException e) {
                    // Invalid text: keep the spinner's last value
                }
                // Column 6 holds Short. The cast keeps only the low 16 bits, so the spinner range
                // must stay within Short.MAX_VALUE.
                value = Short.valueOf((short)_spinner.getIntValue());
                break; 

            case TableEditorTableModel.COL_VALUE:
                // Keep the value set last by the value editor.
                value = _tableEditor.getValueAt(_editingRow, _editingColumn);
                break; 

        }
        // Recorded so that getCellEditorValue, called by the superclass while stopping, returns
        // the committed value.
        _editingValue = value;
        _tableEditor.setValueAt(value, _editingRow, _editingColumn);
    }

    /**
     *  Warn the user about indexing (including unique) an approximate datatype; revert if the user cancels.
     *
     *  @param  oldValue Whether indexed was previously "true".
     *  @param  newValue Whether indexed is now "true".
     *
     *  @return <tt>true</tt> if reverted; <tt>false</tt> otherwise.
     */
    protected boolean _revertPrimaryKeyOrUniqueChange(boolean oldValue, boolean newValue) {
        // Returns true (revert) only when all of these hold: the edit is on column 0 or 9, the box
        // goes from unchecked to checked, the row's type is known and approximate, and the dialog
        // returns false. If the dialog is suppressed by its "do not show again" setting, it is not
        // shown.
        String datatype = (String)_tableEditor.getValueAt(_editingRow, TableEditorTableModel.COL_TYPE);
        SABuiltinType builtinType;
        // Column 0 is the primary key, column 9 the unique check box
        if (((_editingColumn != TableEditorTableModel.COL_PKEY) && (_editingColumn != TableEditorTableModel.COL_UNIQUE))
                || (oldValue) || (!newValue)
                || ((builtinType = _builtinTypes.getBuiltinType(datatype)) == null)
                || (!_builtinTypes.isApproximate(builtinType))
                || (DoNotShowAgainDialog.showWarningOkCancelDialog(Support.getViewerFrame(),
                        Support.getString((_editingColumn == TableEditorTableModel.COL_PKEY)
                            ? "TABLEEDIT_WARN_APPROX_DATATYPE_IN_PKEY"
                            : "TABLEEDIT_WARN_APPROX_DATATYPE_IN_UNIQUE"),
                        Support.getProfile(), "WarnApproxDataTypeInIndexOrTextIndex", true))) {
            return false;
        }

        return true;
    }

    /**
     *  Warn the user about changing an indexed column to an approximate datatype; revert if the user cancels.
     *
     *  @param  oldValue The previous data type value.
     *  @param  newValue The new data type value.
     *
     *  @return <tt>true</tt> if reverted; <tt>false</tt> otherwise.
     */
    protected boolean _revertDataTypeChange(String oldValue, String newValue) {
        // Columns 0 and 9 must hold non-null Boolean values, or the casts fail.
        boolean indexed = ((Boolean)_tableEditor.getValueAt(_editingRow, TableEditorTableModel.COL_PKEY)).booleanValue();
        boolean unique = ((Boolean)_tableEditor.getValueAt(_editingRow, TableEditorTableModel.COL_UNIQUE)).booleanValue();

        SABuiltinType oldBuiltinType;
        SABuiltinType newBuiltinType;
        // A change is checked only when editing column 4 and the column is in the primary key or
        // is unique.
        if ((_editingColumn != TableEditorTableModel.COL_TYPE) 
                || !(indexed || unique)) {
            return false;
        }
        oldBuiltinType = _builtinTypes.getBuiltinType(oldValue);
        // Only a move from a known exact type to a known approximate type prompts. Changes among
        // approximate types, or to or from unknown types, pass silently.
        if ((oldBuiltinType != null) && (!_builtinTypes.isApproximate(oldBuiltinType))) {
            newBuiltinType = _builtinTypes.getBuiltinType(newValue);
            if ((newBuiltinType != null)
                    && (_builtinTypes.isApproximate(newBuiltinType))
                    && (!DoNotShowAgainDialog.showWarningOkCancelDialog(Support.getViewerFrame(),
                        Support.getString(indexed ? "TABLEEDIT_WARN_APPROX_DATATYPE_IN_PKEY_CHANGE"
                            : "TABLEEDIT_WARN_APPROX_DATATYPE_IN_UNIQUE_CHANGE"),
                        Support.getProfile(), "WarnApproxDataTypeInIndexOrTextIndex", true))) {
                return true;
            }
        }

        return false;
    }
}
