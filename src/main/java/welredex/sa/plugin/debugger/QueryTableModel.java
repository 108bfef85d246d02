package welredex.sa.plugin.debugger;

import com.sybase.asa.debugger.DebugException;
import com.sybase.asa.debugger.Debugger;

import welredex.sa.plugin.Support;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

//------------------------------------------------------------------
class QueryTableModel
    extends AbstractTableModel
{
    // Constants
    static final int INITIAL_ROW_COUNT_ESTIMATE = 100;

    // Instance variables
    protected Debugger          _debugger;
    protected int               _connectionID;
    protected int               _columnCount;
    protected int               _rowCount;
    protected boolean           _cachingComplete;
    protected ArrayList<String[]>       _rowData = null;
    protected String[]          _columnName = null;


    //--------------------------------------------------------------
    QueryTableModel( Debugger debugger,
                     int connectionID ) 
        throws DebugException
    {
        super();

        _debugger = debugger;
        _connectionID = connectionID;

        // Column names are read once, here. This must happen right after the query has run
        // successfully.
        _columnCount = _debugger.getColumnCountForLastQuery( _connectionID );

        _columnName = new String[_columnCount];
        for ( int i=0; i<_columnCount; ++i )
            _columnName[i] = _debugger.getColumnNameForLastQuery( i, _connectionID );

        _rowData = new ArrayList<String[]>();
        // The model starts by claiming 100 rows, so the table can show a scrollbar before the true
        // count is known.
        _rowCount = INITIAL_ROW_COUNT_ESTIMATE;
        _cachingComplete = false;
    } // QueryTableModel
    

    //--------------------------------------------------------------
    void releaseResources() 
    {
        _rowCount = 0;
        _columnCount = 0;

        if ( _rowData != null )
        {
            _rowData.clear();
            _rowData = null;
        }

        _columnName = null;
        _debugger = null;
        _connectionID = 0;
    } // releaseResources
    

    //--------------------------------------------------------------
    public Class getColumnClass( int col ) 
    {
        return String.class;
    } // getColumnClass
    

    //--------------------------------------------------------------
    public int getColumnCount()
    {
        return _columnCount;
    } // getColumnCount
    

    //--------------------------------------------------------------
    public String getColumnName( int column )
    {
        String name = null;
        if ( column < 0
             || column >= _columnCount )
        {
            throw new IllegalArgumentException("Invalid index: " + column + ". "
                                               + "Must be between 0 and " + (_columnCount - 1) + ", inclusive.");
        }

        name = _columnName[column];
        return name;
    } // getColumnName
    

    //--------------------------------------------------------------
    public boolean isCellEditable( int row, int column ) 
    {
        return false; 
    }


    //--------------------------------------------------------------
    public int getRowCount() 
    {
        return _rowCount;
    }


    //--------------------------------------------------------------
    public Object getValueAt( int row, int column ) 
    {
        String value;

        if ( column < 0
             || column >= _columnCount )
        {
            throw new IllegalArgumentException("Invalid column: " + column + ". "
                                               + "Must be between 0 and " + (_columnCount - 1) + ", inclusive.");
        }

        // Cache more rows if necessary
        if ( !_cachingComplete 
             && row >= _rowData.size() )
        {
            cacheUpToRow( row );
        }

        // See if we have fallen below our estimate for the number of rows
        if ( !_cachingComplete
             && row > (_rowCount*8)/10 )
        {
            int oldRowCount = _rowCount;
            _rowCount = (_rowCount*12)/10;
            fireTableRowsInserted( oldRowCount, _rowCount - 1 );
        }

        // A row past the end of the results returns null until the table catches up with the
        // smaller row count.
        if ( row < _rowData.size() )
            value = (_rowData.get( row ))[column];
        else
            value = null;

        return value;
    } // getValueAt
    

    //--------------------------------------------------------------
    protected void cacheUpToRow( int row ) 
    {
        int oldSize = _rowData.size();

        // Stops when the requested row is cached, or when no more rows are available.
        while ( (_rowData.size() - 1) < row ) 
        {
            if ( !cacheNextRow() )
            {
                // caching completed.
                _cachingComplete = true;
                // set the new number of rows in the model
                int oldRowCount = _rowCount;
                _rowCount = _rowData.size();
                fireTableRowsDeleted( _rowCount, oldRowCount - 1 );
                break;
            }
        } // while

        int newSize = _rowData.size();
        // Newly cached rows are reported as an UPDATE, which makes QueryTable size its columns the
        // first time.
        if ( oldSize != newSize )
            fireTableRowsUpdated( oldSize, newSize - 1 );
    }  // cacheUpToRow
    

    //--------------------------------------------------------------
    /**
     * Fetches the next row, caches it, and returns true if there are
     * more values to fetch, otherwise returns false.
     */
    protected boolean cacheNextRow() 
    {
        boolean hasMoreRows = false;

        try
        {
            String[] rowValues;
            rowValues = new String[ _columnCount ];
            for ( int i=0; i<_columnCount; ++i )
            {
                try
                {
                    // If one value fails, only that cell shows the error text; the rest of the row
                    // is still cached.
                    rowValues[i] = _debugger.getColumnValueForLastQuery( i, _connectionID );
                }
                catch ( DebugException e ) 
                {
                    rowValues[i] = Support.getString("DEBUG_QUERY_DLG_ERRM_RESULT");
                }

                // The debugger's null marker is shown as "(NULL)".
                if ( rowValues[i].equals( Debugger.NULL_VALUE) )
                    rowValues[i] = "(NULL)";
            }

            // Save row data in array of cached values. 
            _rowData.add( rowValues );

            // The current row is read first, then the cursor advances. A failure here is treated
            // as the end of the results.
            hasMoreRows = _debugger.fetchRowForLastQuery( _connectionID );
        }
        catch ( DebugException e ) 
        {
            hasMoreRows = false;
        }

        return hasMoreRows;
    } // cacheNextRow
    

    //--------------------------------------------------------------
    /**
     * Sets the value of the cell at <code>column</code> and <code>row</code>
     * to <code>value</code>.  Not implemented at this time.
     *
     * @param   value           new value of the cell
     * @param   row             the row whose value is to be changed
     * @param   column          the column whose value is to be changed
     * @see #getValueAt
     * @see #isCellEditable
     */
    public void setValueAt( Object value, int row, int column ) 
    { 
        // NO-OP: This method is not currently implemented.
    } // setValueAt
    

    //--------------------------------------------------------------
    protected boolean dbgEnabled()
    {
        return false;
    } // dbgEnabled
} // QueryTableModel
