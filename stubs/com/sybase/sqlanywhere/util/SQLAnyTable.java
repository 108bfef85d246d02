// Stand-in for the plug-in utility library's table: a JTable of read-only rows with icon-and-text cells, its own scroll pane, sorting and fitted column widths.
package com.sybase.sqlanywhere.util;

import java.awt.Component;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/** Row indexes are those of the view (as the user sees the rows), column indexes those of the model. */
public class SQLAnyTable extends JTable
{
    /** Orders cell values by their numbers, else by their texts as the user reads them. */
    protected static final Comparator<Object> CELL_COMPARATOR = new Comparator<Object>() {
        public int compare( Object a, Object b )
        {
            if( a instanceof Number && b instanceof Number ) {
                return Double.compare( ( (Number)a ).doubleValue(), ( (Number)b ).doubleValue() );
            }
            String textA = SQLAnyTextUserData.textOf( a );
            String textB = SQLAnyTextUserData.textOf( b );
            return Collator.getInstance().compare( textA == null ? "" : textA, textB == null ? "" : textB );
        }
    };

    protected String[] _columnToolTips;
    protected JScrollPane _scrollPane;

    public SQLAnyTable()
    {
        this( new SQLAnyTableColumnInfo[ 0 ] );
    }

    /** A table with the given style flags; this stand-in draws every style the same. */
    public SQLAnyTable( int flags )
    {
        this();
    }

    public SQLAnyTable( String[] columnNames )
    {
        this( _columnInfos( columnNames ) );
    }

    /** A table with the given columns and style flags (see SQLAnyTable(int)). */
    public SQLAnyTable( SQLAnyTableColumnInfo[] columns, int flags )
    {
        this( columns );
    }

    public SQLAnyTable( SQLAnyTableColumnInfo... columns )
    {
        setModel( columns );
        setShowGrid( false );
        setFillsViewportHeight( true );
        getTableHeader().setReorderingAllowed( false );
        setDefaultRenderer( Object.class, new SQLAnyTableCellRenderer() );
        setDefaultRenderer( Number.class, new SQLAnyTableCellRenderer( this, Number.class ) );
        setDefaultRenderer( Boolean.class, new SQLAnyTableCellRenderer( this, Boolean.class ) );
        getTableHeader().setDefaultRenderer( new SQLAnyTableHeaderRenderer( this ) );
    }

    protected static SQLAnyTableColumnInfo[] _columnInfos( String[] columnNames )
    {
        SQLAnyTableColumnInfo[] columns = new SQLAnyTableColumnInfo[ columnNames.length ];
        for( int i = 0; i < columnNames.length; i++ ) {
            columns[ i ] = new SQLAnyTableColumnInfo( columnNames[ i ] );
        }
        return columns;
    }

    /** Replaces the columns (and drops the rows). */
    public void setModel( SQLAnyTableColumnInfo[] columns )
    {
        String[] toolTips = new String[ columns.length ];
        for( int i = 0; i < columns.length; i++ ) {
            toolTips[ i ] = columns[ i ].toolTip;
        }
        setModel( new SQLAnyTableModel( columns ) );
        _columnToolTips = toolTips;
    }

    @Override
    public void setModel( TableModel model )
    {
        super.setModel( model );
        _columnToolTips = null;
        if( getRowSorter() != null ) {
            setRowSorter( null );
        }
    }

    /** The rows are read-only, whatever the model says. */
    @Override
    public boolean isCellEditable( int row, int column )
    {
        return false;
    }

    /** The scroll pane to add to a panel in place of the table. */
    public JScrollPane getScrollPane()
    {
        if( _scrollPane == null ) {
            _scrollPane = new JScrollPane( this );
        }
        return _scrollPane;
    }

    public void setColumnToolTips( String[] toolTips )
    {
        _columnToolTips = toolTips;
    }

    public String getColumnToolTip( int column )
    {
        return _columnToolTips != null && column >= 0 && column < _columnToolTips.length ? _columnToolTips[ column ] : null;
    }

    //
    // rows
    //

    protected DefaultTableModel _getDefaultModel()
    {
        return (DefaultTableModel)getModel();
    }

    public void addRow( Object... row )
    {
        _getDefaultModel().addRow( row );
    }

    public void setRow( int row, Object[] values )
    {
        int modelRow = convertRowIndexToModel( row );
        for( int column = 0; column < values.length; column++ ) {
            getModel().setValueAt( values[ column ], modelRow, column );
        }
    }

    public Object[] getRowAsArray( int row )
    {
        int modelRow = convertRowIndexToModel( row );
        Object[] values = new Object[ getModel().getColumnCount() ];
        for( int column = 0; column < values.length; column++ ) {
            values[ column ] = getModel().getValueAt( modelRow, column );
        }
        return values;
    }

    public void removeRow( int row )
    {
        _getDefaultModel().removeRow( convertRowIndexToModel( row ) );
    }

    public void replaceAllRows( Object[][] rows )
    {
        clear();
        for( Object[] row : rows ) {
            _getDefaultModel().addRow( row );
        }
    }

    public void clear()
    {
        clearSelection();
        _getDefaultModel().setRowCount( 0 );
    }

    /** Releases the rows and listeners' hold on the table. */
    public void destroy()
    {
        clear();
    }

    protected Object _getModelValueAt( int row, int column )
    {
        return getModel().getValueAt( convertRowIndexToModel( row ), column );
    }

    public String getTextAt( int row, int column )
    {
        return SQLAnyTextUserData.textOf( _getModelValueAt( row, column ) );
    }

    public Object getUserDataAt( int row, int column )
    {
        return SQLAnyTextUserData.userDataOf( _getModelValueAt( row, column ) );
    }

    public void setTextAt( String text, int row, int column )
    {
        Object value = _getModelValueAt( row, column );
        if( value instanceof SQLAnyIconTextData ) {
            ( (SQLAnyIconTextData)value ).text = text;
            getModel().setValueAt( value, convertRowIndexToModel( row ), column );
        } else {
            getModel().setValueAt( text, convertRowIndexToModel( row ), column );
        }
    }

    public void setIconAt( Icon icon, int row, int column )
    {
        Object value = _getModelValueAt( row, column );
        if( value instanceof SQLAnyIconable ) {
            ( (SQLAnyIconable)value ).setIcon( icon );
            getModel().setValueAt( value, convertRowIndexToModel( row ), column );
        }
    }

    /**
     * The first row whose first cell shows the text, stands for the user data or is the value; with a String[]
     * key, the first row whose cells show the key's texts, one by one; -1 if none.
     */
    public int findRow( Object key )
    {
        for( int row = 0; row < getRowCount(); row++ ) {
            Object value = _getModelValueAt( row, 0 );
            if( key instanceof String[] ) {
                String[] texts = (String[]) key;
                int column = 0;
                while( column < texts.length && column < getModel().getColumnCount()
                       && Objects.equals( texts[ column ], getTextAt( row, column ) ) ) {
                    column++;
                }
                if( column == texts.length ) {
                    return row;
                }
            } else if( key == null ? value == null : key.equals( SQLAnyTextUserData.textOf( value ) )
                || key.equals( SQLAnyTextUserData.userDataOf( value ) ) || key.equals( value ) ) {
                return row;
            }
        }
        return -1;
    }

    /** The first row in [startRow, endRow) whose first cell's text equals (or, with matchPrefix, starts with) the text. */
    public int findRow( String text, int startRow, int endRow, boolean ignoreCase, boolean matchPrefix )
    {
        for( int row = Math.max( 0, startRow ); row < Math.min( endRow, getRowCount() ); row++ ) {
            String cell = getTextAt( row, 0 );
            if( cell != null && text != null && cell.regionMatches( ignoreCase, 0, text, 0, text.length() )
                && ( matchPrefix || cell.length() == text.length() ) ) {
                return row;
            }
        }
        return -1;
    }

    /** The first row whose first cell stands for the user data; -1 if none. */
    public int findRowUserData( Object userData )
    {
        for( int row = 0; row < getRowCount(); row++ ) {
            Object data = getUserDataAt( row, 0 );
            if( userData == null ? data == null : userData.equals( data ) ) {
                return row;
            }
        }
        return -1;
    }

    //
    // selection
    //

    public boolean isSelectionEmpty()
    {
        return getSelectionModel().isSelectionEmpty();
    }

    /** Selects the row and scrolls it into view. */
    public void selectRow( int row )
    {
        if( row >= 0 && row < getRowCount() ) {
            setRowSelectionInterval( row, row );
            scrollRectToVisible( getCellRect( row, 0, true ) );
        }
    }

    public void addListSelectionListener( ListSelectionListener listener )
    {
        getSelectionModel().addListSelectionListener( listener );
    }

    public void removeListSelectionListener( ListSelectionListener listener )
    {
        getSelectionModel().removeListSelectionListener( listener );
    }

    //
    // sorting and column widths
    //

    /** Sorts the rows by the column, ascending; the rows stay sorted as they change. */
    public void setSortColumn( int column )
    {
        TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>( getModel() );
        for( int i = 0; i < getModel().getColumnCount(); i++ ) {
            sorter.setComparator( i, CELL_COMPARATOR );
        }
        List<RowSorter.SortKey> keys = new ArrayList<RowSorter.SortKey>();
        keys.add( new RowSorter.SortKey( column, SortOrder.ASCENDING ) );
        sorter.setSortKeys( keys );
        sorter.setSortsOnUpdates( true );
        setRowSorter( sorter );
    }

    public void setColumnWidths( int[] widths )
    {
        for( int column = 0; column < widths.length && column < getColumnCount(); column++ ) {
            getColumnModel().getColumn( column ).setPreferredWidth( widths[ column ] );
        }
    }

    /** Sets each column's width to fit its heading and cells. */
    public void setInitialColumnWidths()
    {
        for( int column = 0; column < getColumnCount(); column++ ) {
            setColumnWidthToFit( column );
        }
    }

    public void setColumnWidthToFit( int column )
    {
        setColumnWidthToFit( column, new Object[ 0 ] );
    }

    /** Sets the column's width to fit its heading, its cells and the extra values (ones it may come to show). */
    public void setColumnWidthToFit( int column, Object[] extraValues )
    {
        if( column >= getColumnCount() ) {
            return;
        }
        TableColumn tableColumn = getColumnModel().getColumn( column );
        TableCellRenderer headerRenderer = tableColumn.getHeaderRenderer() != null || getTableHeader() == null
            ? tableColumn.getHeaderRenderer() : getTableHeader().getDefaultRenderer();
        int width = headerRenderer == null ? 0
            : headerRenderer.getTableCellRendererComponent( this, tableColumn.getHeaderValue(), false, false, -1, column )
                .getPreferredSize().width;
        for( int row = 0; row < getRowCount(); row++ ) {
            Component cell = prepareRenderer( getCellRenderer( row, column ), row, column );
            width = Math.max( width, cell.getPreferredSize().width );
        }
        for( Object value : extraValues ) {
            Component cell = getDefaultRenderer( Object.class ).getTableCellRendererComponent( this, value, false, false, 0, column );
            width = Math.max( width, cell.getPreferredSize().width );
        }
        tableColumn.setPreferredWidth( width + getIntercellSpacing().width + 4 );
    }
}
