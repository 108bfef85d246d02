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
        for ( int i1=0; i1<_columnCount; ++i1 )
            _columnName[i1] = _debugger.getColumnNameForLastQuery( i1, _connectionID );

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
        String s1 = null;
        if ( column < 0
             || column >= _columnCount )
        {
            throw new IllegalArgumentException("Invalid index: " + column + ". "
                                               + "Must be between 0 and " + (_columnCount - 1) + ", inclusive.");
        }

        s1 = _columnName[column];
        return s1;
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
        String s1;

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
            int i1 = _rowCount;
            _rowCount = (_rowCount*12)/10;
            fireTableRowsInserted( i1, _rowCount - 1 );
        }

        // A row past the end of the results returns null until the table catches up with the
        // smaller row count.
        if ( row < _rowData.size() )
            s1 = (_rowData.get( row ))[column];
        else
            s1 = null;

        return s1;
    } // getValueAt
    

    //--------------------------------------------------------------
    protected void cacheUpToRow( int row ) 
    {
        int i1 = _rowData.size();

        // Stops when the requested row is cached, or when no more rows are available.
        while ( (_rowData.size() - 1) < row ) 
        {
            if ( !cacheNextRow() )
            {
                // caching completed.
                _cachingComplete = true;
                // set the new number of rows in the model
                int i3 = _rowCount;
                _rowCount = _rowData.size();
                fireTableRowsDeleted( _rowCount, i3 - 1 );
                break;
            }
        } // while

        int i2 = _rowData.size();
        // Newly cached rows are reported as an UPDATE, which makes QueryTable size its columns the
        // first time.
        if ( i1 != i2 )
            fireTableRowsUpdated( i1, i2 - 1 );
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
            String[] sArray1;
            sArray1 = new String[ _columnCount ];
            for ( int i1=0; i1<_columnCount; ++i1 )
            {
                try
                {
                    // If one value fails, only that cell shows the error text; the rest of the row
                    // is still cached.
                    sArray1[i1] = _debugger.getColumnValueForLastQuery( i1, _connectionID );
                }
                catch ( DebugException e ) 
                {
                    sArray1[i1] = Support.getString("DEBUG_QUERY_DLG_ERRM_RESULT");
                }

                // The debugger's null marker is shown as "(NULL)".
                if ( sArray1[i1].equals( Debugger.NULL_VALUE) )
                    sArray1[i1] = "(NULL)";
            }

            // Save row data in array of cached values. 
            _rowData.add( sArray1 );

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
