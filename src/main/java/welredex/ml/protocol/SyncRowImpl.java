/*
 * Holds one row's column values in three parallel arrays indexed by column: a long for integer
 * values, an Object for boxed numbers, byte arrays, chunk lists or other values, and a byte state
 * code saying which of these applies. The column list is supplied through reset, which grows the
 * arrays only when the new list is longer than they are, then clears every slot. Setters keep the
 * three arrays consistent, integer getters read the long slot, and getObject boxes an integer on
 * first request and caches it. Accessors taking a column index check it against the column count
 * and return a fixed fallback instead of throwing.
 */
package welredex.ml.protocol;

import java.util.Vector;

/**
 * Implementation of SyncRow using arrays.
 */
public final class SyncRowImpl implements SyncRow
{
    /** Column state codes. */
    private static final byte STATE_UNASSIGNED = 0;
    /**
     * copyFrom compares these codes with getState of any SyncRow, so a row of another class is
     * read as an integer column only when it reports 2.
     */
    private static final byte STATE_NULL = 1;
    private static final byte STATE_INTEGER = 2;
    private static final byte STATE_OBJECT = 3;

    /**
     * After construction every column is unassigned, with its number slot at Long.MIN_VALUE and no
     * object.
     */
    public SyncRowImpl( Vector<SyncColumn> columns )
    {
        reset( columns );
    }    

    /**
     * The arrays start null, so the reset call inside copyFrom allocates them from the source
     * row's column list.
     */
    public SyncRowImpl( SyncRow row )
    {
        copyFrom( row );
    }    

    public void    addChunk( int columnIdx, byte[] chunk, int chunkLen )
    {
        // An invalid column index is ignored without any error.
        if ( (columnIdx < 0) || (columnIdx >= getColumnCount()) ) { return; }

        Object      contents = _objects[ columnIdx ];

        // The first chunk turns the column into a chunk list: any earlier value or object is
        // dropped, the number slot gets the Long.MIN_VALUE marker and the state becomes object.
        if ( !( contents instanceof Vector ) )
        {
            contents = new Vector<byte[]>();
            _numbers[ columnIdx ] = Long.MIN_VALUE;
            _objects[ columnIdx ] = contents;
            _states[ columnIdx ] = STATE_OBJECT;
        }

        @SuppressWarnings("unchecked")
        Vector<byte[]>         chunks = (Vector<byte[]>) contents;

        // The conversion above runs before these checks, so a null or zero-length chunk still
        // leaves the column holding an empty chunk list.
        if ( chunkLen <= 0 ) { return; }
        if ( chunk == null ) { return; }

        // A buffer longer than chunkLen is cut to a fresh copy, e.g. a 10-byte buffer with
        // chunkLen 4 stores its first 4 bytes; otherwise the caller's array itself is stored, so
        // later writes to it show up in the row.
        if ( chunk.length > chunkLen )
        {
            byte[]  realC = new byte[ chunkLen ];
            System.arraycopy( chunk, 0, realC, 0, chunkLen );
            chunks.addElement( realC );
        }
        else { chunks.addElement( chunk ); }
    }
    
    public void clear()
    {
        // The loop covers the whole array length rather than the column count, so slots left over
        // from a longer earlier column list are cleared as well.
        for ( int i = 0; i < _numbers.length; i++ )
        {
            _numbers[ i ] = Long.MIN_VALUE;            
            _objects[ i ] = null;            
            _states[ i ] = STATE_UNASSIGNED;
        }
    }

    public void copyFrom( SyncRow row )
    {
        // Copying from itself would wipe the values in reset before they were read, so that case
        // returns at once.
        if ( (row == this) || (row == null) ) { return; }
        
        int colCount = row.getColumnCount();
        reset( row.getColumns() );
        
        // Object slots are copied by reference, so a chunk Vector or byte array ends up shared by
        // both rows, and addChunk on either row appends to the same Vector.
        if ( row instanceof SyncRowImpl )
        {
            SyncRowImpl srcRow = (SyncRowImpl) row;
            for ( int i = 0; i < colCount; i++ )
            {
                _numbers[ i ] = srcRow._numbers[ i ];
                _objects[ i ] = srcRow._objects[ i ];
                _states[ i ] = srcRow._states[ i ];
            }
        }
        else
        {
            for ( int i = 0; i < colCount; i++ )
            {
                // A foreign integer with no cached object goes through setLong; anything else goes
                // through setObject, which works out the state from the object's class, so an
                // unassigned foreign column becomes null here.
                if (
                     (row.getState( i ) == STATE_INTEGER) &&
                     !row.hasObject( i )
                   )
                {
                    setLong( i, row.getLong( i ) );
                }
                else
                {
                    setObject( i, row.getObject( i ) );
                }
            }
        }
    }

    /**
     * The test runs on the truncated int, so a long of 4294967296 (2 to the 32nd) reads as 0 and
     * gives false.
     */
    public boolean      getBoolean( int columnIdx ) { return (getInt( columnIdx ) != 0); }
    
    public byte[]   getBytes( int columnIdx )
    {
        Object  contents = getObject( columnIdx );

        // A chunked column holds a Vector, not a byte array, so it yields null here; its data is
        // read through getChunk.
        return (contents instanceof byte[]) ? (byte[]) contents : null;
    }

    public byte[]   getChunk( int columnIdx, int chunkIdx )
    {
        // Null comes back for a bad column index, a column that is not a chunk list, or a chunk
        // index outside the list.
        if ( (columnIdx < 0) || (columnIdx >= getColumnCount()) ) { return null; }

        Object      contents = _objects[ columnIdx ];
        if ( !( contents instanceof Vector ) ) { return null; }

        @SuppressWarnings("unchecked")
        Vector<byte[]>      blob = (Vector<byte[]>) contents;
        int                         chunkCount = blob.size();

        if ( (chunkIdx < 0) || (chunkIdx >= chunkCount) ) { return null; }

        return blob.elementAt( chunkIdx );
    }
    
    /**
     * The count comes from the column list, not the array length, which reset may leave larger.
     */
    public int      getColumnCount() { return _columns.size(); }
    public Vector<SyncColumn>    getColumns() { return _columns; }
    public int      getInt( int columnIdx )
    {
        if ( (columnIdx < 0) || (columnIdx >= getColumnCount()) ) { return Integer.MIN_VALUE; }
        
        // The cast keeps the low 32 bits: 4294967301 gives 5, and the Long.MIN_VALUE marker of a
        // non-integer column gives 0.
        return (int) _numbers[ columnIdx ];
    }
    public long getLong( int columnIdx )
    {
        if ( (columnIdx < 0) || (columnIdx >= getColumnCount()) ) { return Long.MIN_VALUE; }
        
        // Long.MIN_VALUE comes back both for a bad index and for any column that is not an
        // integer.
        return _numbers[ columnIdx ];
    }

    public Object   getObject( int columnIdx )
    {
        if ( (columnIdx < 0) || (columnIdx >= getColumnCount()) ) { return null; }

        Object  result = _objects[ columnIdx ];

        if ( result != null ) { return result; }

        // Integers are boxed on first request and cached in the object slot: 7 becomes an Integer
        // and 3000000000 a Long; setLong later clears the cache.
        if ( _states[ columnIdx ] == STATE_INTEGER )
        {
            long    number = _numbers[ columnIdx ];
            
            if
            (
                ( number >= Integer.MIN_VALUE ) &&
                ( number <= Integer.MAX_VALUE )
            )
            { return ( _objects[ columnIdx ] = new Integer( (int) number ) ); }
            else
            { return ( _objects[ columnIdx ] = new Long( number ) ); }
        }
        else { return null; }
    }
    
    public byte[]   getPrefix( int size )
    {
        // The buffer is reused when it is long enough, and only its first size bytes are zeroed:
        // with an 8-byte buffer and size 3, bytes 0 to 2 are cleared and bytes 3 to 7 keep their
        // old contents.
        if ( (_prefix == null) || (_prefix.length < size) ) { _prefix = new byte[ size ]; }
        else { while ( size > 0 ) { _prefix[ --size ] = 0; } }

        return _prefix;
    }
    
    public final int getPrefixSize()
    {
        // One flag bit per nullable column and one per signed column, rounded up to whole bytes: a
        // nullable INT plus a non-null SHORT gives 3 bits and 1 byte, while 9 bits would need 2.
        int         nullableCount = 0;
        int         colCount = _columns.size();

        for ( int i = 0; i < colCount; i++ )
        {
            SyncColumn  col = _columns.elementAt( i );

            if ( col.isNullable() ) { nullableCount++; }
            if ( col.getType().isSigned() ) { nullableCount++; }
        }

        return (nullableCount + 7) / 8;
    }
    
    public void     setOpcode( int op ) { _opcode = op; }
    public int      getOpcode() { return _opcode; }
    /**
     * There is no bounds check here, so a bad index makes Vector.elementAt throw
     * ArrayIndexOutOfBoundsException.
     */
    public SyncColumn    getColumn( int columnIdx ) { return _columns.elementAt( columnIdx ); }
    
    /**
     * The blob count is worked out again from the column types on every call.
     */
    public int      getBlobCount()
    {
        int             result = 0;
        SyncColumn    col;
        for ( int i = 0; i < _columns.size(); i++ )
        {
            col = getColumn( i );

            if ( col.getType().isBlob() ) { result++; }
        }

        return result;
    }
    
    public int      getState( int columnIdx )
    {
        if ( (columnIdx < 0) || (columnIdx >= getColumnCount()) ) { return STATE_UNASSIGNED; }

        return _states[ columnIdx ];
    }

    public String   getString( int columnIdx )
    {
        // Whatever object is stored gets converted by its own toString, so a chunk list prints as
        // a Vector and a byte array as an array identity string.
        Object  contents = getObject( columnIdx );

        return (contents != null) ? contents.toString() : null;
    }
        
    public boolean  hasObject( int columnIdx )
    {
        if ( (columnIdx < 0) || (columnIdx >= getColumnCount()) ) { return true; }

        // Boxed integers cached by getObject count too, so an integer column can turn from false
        // to true after a getObject call.
        return ( _objects[ columnIdx ] != null );
    }

    public final boolean    isAssigned( int columnIdx )
    {
        return (getState( columnIdx ) != STATE_UNASSIGNED);
    }
    
    public final boolean    isInteger( int columnIdx )
    {
        return (getState( columnIdx ) == STATE_INTEGER);
    }

    public final boolean    isNull( int columnIdx )
    {
        return (getState( columnIdx ) == STATE_NULL);
    }
    
    public final boolean    isObject( int columnIdx )
    {
        return (getState( columnIdx ) == STATE_OBJECT);
    }

    public boolean reset( Vector<SyncColumn> newColumns )
    {
        _columns = newColumns;

        // Arrays are only replaced when too short; a longer existing set is kept, so array lengths
        // may exceed getColumnCount.
        if ( (_numbers == null) || (_numbers.length < newColumns.size()) )
        {
            _objects = new Object[ getColumnCount() ];
            _numbers = new long[ getColumnCount() ];
            _states = new byte[ getColumnCount() ];
        }

        // Clearing runs whether or not the arrays were replaced, so old values never survive a
        // reset.
        clear();

        return true;
    }    
    
    public void     setBoolean( int columnIdx, boolean value )
    {
        setLong( columnIdx, value ? 1L : 0L );
    }
    
    public void setInt( int columnIdx, int value )
    {
        setLong( columnIdx, value );
    }
    
    public void setLong( int columnIdx, long value )
    {
        if ( (columnIdx < 0) || (columnIdx >= getColumnCount()) ) { return; }

        // Dropping the cached object keeps getObject from returning a box of the previous value.
        _numbers[ columnIdx ] = value;
        _objects[ columnIdx ] = null;
        _states[ columnIdx ] = STATE_INTEGER;
    }

    public void     setObject( int columnIdx, Object contents )
    {
        if ( (columnIdx < 0) || (columnIdx >= getColumnCount()) ) { return; }

        // Integer and Long keep both the long and the boxed form; any other Number, such as a
        // Short, falls through to the object branch with the Long.MIN_VALUE marker.
        if ( contents instanceof Integer )
        {
            _numbers[ columnIdx ] = ((Integer) contents).intValue();
            _objects[ columnIdx ] = contents;
            _states[ columnIdx ] = STATE_INTEGER;
        }
        else if ( contents instanceof Long )
        {
            _numbers[ columnIdx ] = ((Long) contents).longValue();
            _objects[ columnIdx ] = contents;
            _states[ columnIdx ] = STATE_INTEGER;
        }
        else
        {
            _numbers[ columnIdx ] = Long.MIN_VALUE;
            _objects[ columnIdx ] = contents;
            // Passing null records an explicit null state, unlike clear, which leaves the column
            // unassigned.
            _states[ columnIdx ] = (contents != null) ? STATE_OBJECT : STATE_NULL;
        }
    }
    
    public Debug.PrettyPrinter      toPrettyPrinter( Debug.PrettyPrinter pp )
    {
        if ( pp == null ) { pp = new Debug.PrettyPrinter(); }

        pp.print( "row(" );
        for ( int idx = 0; idx < getColumnCount(); idx++ )
        {
            if ( idx > 0 ) { pp.print( ',' ); }

            int     state = _states[ idx ];

            if ( state == STATE_INTEGER ) { pp.print( _numbers[ idx ] ); }
            else if ( state == STATE_OBJECT )
            {
                pp.print( '{' );
                pp.print( state );
                pp.print( '}' );
            }
            else if ( state == STATE_NULL ) { pp.print( "<null>" ); }
            else { pp.print( "<unassigned>" ); }
        }
        pp.print( ')' );

        return pp;
    }

    public String   toString() { return toPrettyPrinter( null ).toString(); }

    /**
     * Parallel per-column slots for the boxed or other object, the integer value and the state
     * code.
     */
    private Object[]                _objects;
    private long[]                  _numbers;
    private byte[]                  _states;
    private Vector<SyncColumn>    _columns;
    /**
     * Scratch buffer handed out and reused by getPrefix.
     */
    private byte[]                  _prefix;
    private int                     _opcode;
}
