// Stand-in for the plug-in utility library's batched table: a table that records the rows added, changed and removed until the changes are saved.
package com.sybase.sqlanywhere.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** Each change names its row by an id and carries the data that stands for the row. */
public class SQLAnyBatchedTable extends SQLAnyTable
{
    protected Map<Long, Object> _additions = new LinkedHashMap<Long, Object>();
    protected Map<Long, Object> _modifications = new LinkedHashMap<Long, Object>();
    protected Map<Long, Object> _deletions = new LinkedHashMap<Long, Object>();

    /** A table that keeps its rows sorted by the first column when asked. */
    public SQLAnyBatchedTable( boolean sorted, SQLAnyTableColumnInfo[] columns )
    {
        super( columns );
        if( sorted ) {
            setSortColumn( 0 );
        }
    }

    public SQLAnyBatchedTable( boolean sorted, String[] columnNames )
    {
        this( sorted, _columnInfos( columnNames ) );
    }

    /** Adds the row; a row removed earlier in the batch counts as changed. */
    public void addBatchedAddition( long id, Object data, Object[] row )
    {
        addRow( row );
        if( _deletions.remove( id ) != null ) {
            _modifications.put( id, data );
        } else {
            _additions.put( id, data );
        }
    }

    /** Changes the row; a row added in the batch stays an addition, with the new data. */
    public void addBatchedModification( long id, Object data, int row, Object[] values )
    {
        setRow( row, values );
        if( _additions.containsKey( id ) ) {
            _additions.put( id, data );
        } else {
            _modifications.put( id, data );
        }
    }

    /** Removes the row; a row added in the batch is simply forgotten. */
    public void addBatchedDeletion( long id, Object data, int row )
    {
        removeRow( row );
        _modifications.remove( id );
        if( _additions.remove( id ) == null ) {
            _deletions.put( id, data );
        }
    }

    public ArrayList<Object> getBatchedAdditions()
    {
        return new ArrayList<Object>( _additions.values() );
    }

    public ArrayList<Object> getBatchedModifications()
    {
        return new ArrayList<Object>( _modifications.values() );
    }

    public ArrayList<Object> getBatchedDeletions()
    {
        return new ArrayList<Object>( _deletions.values() );
    }

    public void clearBatchedChanges()
    {
        _additions.clear();
        _modifications.clear();
        _deletions.clear();
    }
}
