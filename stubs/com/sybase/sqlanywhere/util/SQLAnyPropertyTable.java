// Stand-in for the plug-in utility library's property table: a table whose SQLAnyPropertyData cells the user edits in place.
package com.sybase.sqlanywhere.util;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

/**
 * The editor follows SQLAnyPropertyData.editorType: 2 text, 3 whole number, 4 a choice of the
 * choices, 5 a choice or any text, 6 password; other kinds are read-only. The edited text (or
 * chosen item) is written to the data's value.
 */
public class SQLAnyPropertyTable extends SQLAnyTable
{
    protected List<SQLAnyPropertyTableChangeListener> _changeListeners = new ArrayList<SQLAnyPropertyTableChangeListener>();
    protected List<SQLAnyPropertyTableEditorListener> _editorListeners = new ArrayList<SQLAnyPropertyTableEditorListener>();

    public SQLAnyPropertyTable( int flags )
    {
        super( flags );
        _init();
    }

    public SQLAnyPropertyTable( SQLAnyTableColumnInfo[] columns )
    {
        super( columns );
        _init();
    }

    protected void _init()
    {
        setSurrendersFocusOnKeystroke( true );
        putClientProperty( "terminateEditOnFocusLost", Boolean.TRUE );
    }

    @Override
    public boolean isCellEditable( int row, int column )
    {
        Object value = getValueAt( row, column );
        if( !( value instanceof SQLAnyPropertyData ) ) {
            return false;
        }
        int type = ( (SQLAnyPropertyData)value ).editorType;
        return isEnabled() && type >= 2 && type <= 6;
    }

    @Override
    public TableCellEditor getCellEditor( int row, int column )
    {
        Object value = getValueAt( row, column );
        return value instanceof SQLAnyPropertyData ? new PropertyEditor( (SQLAnyPropertyData)value ) : super.getCellEditor( row, column );
    }

    @Override
    public void editingStopped( ChangeEvent event )
    {
        int row = getEditingRow();
        int column = getEditingColumn();
        super.editingStopped( event );
        if( row >= 0 ) {
            SQLAnyPropertyTableEditorEvent editorEvent = new SQLAnyPropertyTableEditorEvent( this, row, column );
            for( SQLAnyPropertyTableEditorListener listener : new ArrayList<SQLAnyPropertyTableEditorListener>( _editorListeners ) ) {
                listener.editingStopped( editorEvent );
            }
            SQLAnyPropertyTableChangeEvent changeEvent = new SQLAnyPropertyTableChangeEvent( this );
            for( SQLAnyPropertyTableChangeListener listener : new ArrayList<SQLAnyPropertyTableChangeListener>( _changeListeners ) ) {
                listener.valueChanged( changeEvent );
            }
        }
    }

    @Override
    public void editingCanceled( ChangeEvent event )
    {
        int row = getEditingRow();
        int column = getEditingColumn();
        super.editingCanceled( event );
        if( row >= 0 ) {
            SQLAnyPropertyTableEditorEvent editorEvent = new SQLAnyPropertyTableEditorEvent( this, row, column );
            for( SQLAnyPropertyTableEditorListener listener : new ArrayList<SQLAnyPropertyTableEditorListener>( _editorListeners ) ) {
                listener.editingCanceled( editorEvent );
            }
        }
    }

    /** Ends the editing in progress, keeping what was typed. */
    public void stopCellEditing()
    {
        if( isEditing() ) {
            getCellEditor().stopCellEditing();
        }
    }

    public void addPropertyTableChangeListener( SQLAnyPropertyTableChangeListener listener )
    {
        _changeListeners.add( listener );
    }

    public void removePropertyTableChangeListener( SQLAnyPropertyTableChangeListener listener )
    {
        _changeListeners.remove( listener );
    }

    public void addPropertyTableEditorListener( SQLAnyPropertyTableEditorListener listener )
    {
        _editorListeners.add( listener );
    }

    public void removePropertyTableEditorListener( SQLAnyPropertyTableEditorListener listener )
    {
        _editorListeners.remove( listener );
    }

    public int getMinSelectionIndex()
    {
        return getSelectionModel().getMinSelectionIndex();
    }

    public int getMaxSelectionIndex()
    {
        return getSelectionModel().getMaxSelectionIndex();
    }

    /** Moves the rows start to end so that they begin at row to. */
    public void moveRow( int start, int end, int to )
    {
        _getDefaultModel().moveRow( start, end, to );
    }

    public void selectRows( int[] rows )
    {
        clearSelection();
        for( int row : rows ) {
            if( row >= 0 && row < getRowCount() ) {
                addRowSelectionInterval( row, row );
            }
        }
    }

    /** The editor of one property cell; it writes the result into the cell's data. */
    protected class PropertyEditor extends AbstractCellEditor implements TableCellEditor
    {
        protected SQLAnyPropertyData _data;
        protected JTextField _textField;
        protected JComboBox<Object> _comboBox;

        PropertyEditor( SQLAnyPropertyData data )
        {
            _data = data;
            if( data.editorType == 4 || data.editorType == 5 ) {
                _comboBox = new JComboBox<Object>( data.choices instanceof Object[] ? (Object[])data.choices : new Object[ 0 ] );
                _comboBox.setEditable( data.editorType == 5 );
                _comboBox.setSelectedItem( data.value );
                _comboBox.addActionListener( e -> { if( !_comboBox.isEditable() ) stopCellEditing(); } );
            } else {
                _textField = data.editorType == 6 ? new JPasswordField() : new JTextField();
                _textField.setText( data.value == null ? "" : data.value.toString() );
                _textField.addActionListener( e -> stopCellEditing() );
            }
        }

        public Object getCellEditorValue()
        {
            return _data;
        }

        @Override
        public boolean stopCellEditing()
        {
            String text = _textField != null ? _textField.getText().trim() : null;
            if( _data.editorType == 3 && !text.isEmpty() && !text.matches( "[+-]?\\d+" ) ) {
                return false;
            }
            _data.value = _comboBox != null ? _comboBox.getSelectedItem() : text;
            return super.stopCellEditing();
        }

        public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected, int row, int column )
        {
            return _comboBox != null ? _comboBox : _textField;
        }
    }
}
