/*
 * Describes one synchronized table: its name, a publication membership value supplied when the
 * table is built, and an ordered list of columns. Columns are appended with addColumn, which keeps
 * a running blob count and drops the cached primary-key count. The primary-key count, primary-key
 * column indexes and key prefix size are computed from the columns on first request and cached in
 * fields that start at -1 or null. Rows created by createRow take this table's own column Vector
 * as their column list.
 */
package welredex.ml.protocol;

import java.util.Vector;

/**
 * This class describes a table that is synchronized between the MobiLink client
 * and the MobiLink server. 
 *
 * @see	Debug
 */

public class SyncTable
{
    
    /**
     * The membership value is stored as given and only returned by getPublicationMembership.
     */
    public SyncTable( String name, long publicationGuidMap )
    {
        _name = name;
        _pubMembership = publicationGuidMap;
    }
      
    public final void    addColumn( SyncColumn column )
    {
        _columns.addElement( column );
        // Setting -1 makes getPrimaryColumnCount count the columns again on its next call.
        _primaryCount = -1;
        
        // The blob count is kept up to date here, so getBlobCount does no scan.
        if ( column.getType().isBlob() ) { _blobCount++; }
    }
    
    public final void   addColumn
    ( 
        String              name,
        SyncType          type,
        boolean             nullable,
        boolean             isPrimaryKey
    )
    {
        // SyncColumn's constructor takes the primary-key flag before the nullable flag, the
        // reverse of this method's parameter order.
        addColumn( new SyncColumn( name, type, isPrimaryKey, nullable ) );
    }
    
    public final SyncRow  createRow()
    {
        // The row receives the same Vector object, not a copy, as its column list.
        SyncRowImpl rawRow = new SyncRowImpl( getColumns() );
        return rawRow;
    }
    
    /**
     * Return the number of BLOB-valued <code>SyncColumn</code>s
     * in this <code>SyncTable</code>.
     */
    
    public final int    getBlobCount() { return _blobCount; }
    
    public final int    getColumnCount() { return _columns.size(); }
    
    public final Vector<SyncColumn>    getColumns() { return _columns; }
    
    public final SyncColumn    getColumn( int colID )
    {
        // A bad index returns null rather than throwing.
        if ( (colID < 0) || (colID >= _columns.size()) ) { return null; }
        
        return _columns.elementAt( colID );
    }
    
    public final String getName() { return _name; }
    
    /**
     * Return the number of bytes needed to hold one flag bit per nullable
     * primary key column and per signed or bit-typed primary key column.
     */
    
    public final int    getPKeyPrefixSize()
    {
        // A value of -1 means not yet computed; once set, the result is reused on later calls.
        if ( _pkeyPrefixSize < 0 )
        {
            int         nullableCount = 0;
            int         colCount = _columns.size();
            SyncColumn    col;
            
            for ( int i = 0; i < colCount; i++ )
            {
                col = _columns.elementAt( i );
                
                if ( col.isPrimaryKey() )
                {
                    if ( col.isNullable() ) { nullableCount++; }

                    SyncType  type = col.getType();
                    // Example: a key of a non-null INT and a nullable BIT gives 1 bit for INT's
                    // signed flag, plus 1 for nullable and 1 for the bit flag, so 3 bits round up
                    // to 1 byte.
                    if ( (type.isSigned()) || (type.isBit()) ) { nullableCount++; }
                }
            }

            _pkeyPrefixSize = (nullableCount + 7) / 8;
        }
        
        return _pkeyPrefixSize;
    }
    
    public final int[]  getPrimaryColumns()
    {
        if ( _pkeyColumns == null )
        {
            // The array is sized by the key count and then filled with column indexes in column
            // order, so columns a (key), b and c (key) give {0, 2}.
            _pkeyColumns = new int[ getPrimaryColumnCount() ];

            int         colCount = _columns.size();
            int         pkeyIdx = 0;
            SyncColumn    col;
            
            for ( int i = 0; i < colCount; i++ )
            {
                col = _columns.elementAt( i );            
                if ( col.isPrimaryKey() ) { _pkeyColumns[ pkeyIdx++ ] = i; }
            }
        }
        
        return _pkeyColumns;
    }
    
    public final int    getPrimaryColumnCount()
    {
        // -1 means the count is stale or was never computed.
        if ( _primaryCount < 0 )
        {
            int         result = 0;
            int         colCount = _columns.size();
            
            for ( int i = 0; i < colCount; i++ )
            {
                SyncColumn  col = _columns.elementAt( i );            
                if ( col.isPrimaryKey() ) { result++; }
            }
            
            _primaryCount = result;
        }
        
        return _primaryCount;
    }
    
    /**
     * Returns the publication membership of this <code>SyncTable</code>.
     */
    
    public final long getPublicationMembership() { return _pubMembership; }
    
    public final Debug.PrettyPrinter      toPrettyPrinter( Debug.PrettyPrinter pp )
    {
        if ( pp == null ) { pp = new Debug.PrettyPrinter(); }
        
        pp.print( "table(" );
        pp.print( _name );
        pp.println( "){" );
        pp.increment();
        
        int         count = getColumnCount();
        SyncColumn    sc = null;
        
        for ( int i = 0; i < count; i++ )
        {
            sc = getColumn( i );
            sc.toPrettyPrinter( pp );
            pp.newline();
        }
        
        pp.decrement();
        pp.print( '}' );
        
        return pp;
    }
    
    public final String     toString() { return toPrettyPrinter( null ).toString(); }
    
    /**
     * Negative values and null mark caches that have not been filled yet.
     */
    private int         _pkeyPrefixSize = -1;
    private int         _primaryCount = -1;
    private int         _blobCount = 0;
    private int[]       _pkeyColumns = null;
    private final Vector<SyncColumn>   _columns = new Vector<SyncColumn>();
    private final String                        _name;
    private long                                _pubMembership = 0L;
}
