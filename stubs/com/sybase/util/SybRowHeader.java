// Stand-in for the UI library's row header: a one-column JTable of row numbers that follows a main table's rows and selection.
package com.sybase.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class SybRowHeader extends JTable implements TableModelListener, PropertyChangeListener
{
    private JTable _table;

    public SybRowHeader( JTable table )
    {
        _table = table;
        setModel( new AbstractTableModel()
        {
            public int getRowCount()
            {
                return _table == null ? 0 : _table.getRowCount();
            }

            public int getColumnCount()
            {
                return 1;
            }

            public Object getValueAt( int row, int column )
            {
                return Integer.valueOf( row + 1 );
            }

            @Override
            public Class<?> getColumnClass( int column )
            {
                return Integer.class;
            }
        } );
        setSelectionModel( table.getSelectionModel() );
        setRowHeight( table.getRowHeight() );
        setFocusable( false );
        setShowGrid( false );
        getColumnModel().getColumn( 0 ).setPreferredWidth( 40 );
        setPreferredScrollableViewportSize( getPreferredSize() );
        table.getModel().addTableModelListener( this );
        table.addPropertyChangeListener( this );
    }

    /** A change of the header's own model is JTable's; one of the main table's renumbers the rows. */
    public void tableChanged( TableModelEvent e )
    {
        if( e != null && e.getSource() == getModel() ) {
            super.tableChanged( e );
        } else if( getModel() instanceof AbstractTableModel ) {
            ((AbstractTableModel) getModel()).fireTableDataChanged();
        }
    }

    public void propertyChange( PropertyChangeEvent e )
    {
        String name = e.getPropertyName();
        if( "rowHeight".equals( name ) ) {
            setRowHeight( _table.getRowHeight() );
        } else if( "model".equals( name ) ) {
            ((TableModel) e.getOldValue()).removeTableModelListener( this );
            ((TableModel) e.getNewValue()).addTableModelListener( this );
            tableChanged( null );
        } else if( "selectionModel".equals( name ) ) {
            setSelectionModel( _table.getSelectionModel() );
        }
    }

    public void destroy()
    {
        if( _table != null ) {
            _table.getModel().removeTableModelListener( this );
            _table.removePropertyChangeListener( this );
            _table = null;
        }
    }
}
