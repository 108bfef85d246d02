package welredex.ml.protocol;

import java.util.Vector;

/**
 * A MobiLink synchronization schema: the tables involved in a synchronization
 * and the publications to check, confirm, or sync. Publications are indexed
 * by their physical ids.
 */

public final class SyncSchema
{
        
    /**
     * Construct a raw <code>SyncSchema</code>.
     */
    
    public SyncSchema( String name )
    {
        // Publication masks are longs and are tested with 1L << phys_id. Java takes shift
        // distances mod 64, so ids of 64 and above alias lower bits; for example, id 65 tests bit
        // 1.
        _name = name;
    }

    /**
     * Add a new table.
     */
    
    public void addTable( SyncTable newTable )
    {
        // A null table is ignored, so getTable never returns null for an in-range index.
        if ( newTable == null ) { return; }
        
        _tables.addElement( newTable );
    }    
    
	/**
	 * Determine if all the participating publications check their starting cookies
	 */
    
    public boolean getCheckStartCookies() { return _checkStartCookies; }
    
	/**
	 * Get the number of publications to check.
	 */
    
    public  int getCheckPubCount() { return _checkCount; }
    
	/**
	 * Get the next publication to check. Returns the first such publication
     * if <code>current == null</code>.
	 */
    
	public  SyncPublication getCheckPub( SyncPublication current )
    {
        // The search resumes just after current. This relies on _pubs being indexed by phys_id.
        int     publicationID = (current != null) ? 1 + current.phys_id : 0;
        // setPublications must have been called first, because _pubs is never set elsewhere.
        int     count = _pubs.length;
        
        for ( ; publicationID < count; publicationID++ )
        {
            // A publication is returned only if its bit is set and its id lies below _pubs.length.
            if ( (_checkMask & (1L << publicationID)) != 0L ) { return _pubs[ publicationID ]; }
        }
        
        return null;
    }
    
	/**
	 * Get the number of publications to confirm.
	 */
    
    public  int getConfirmPubCount() { return _confirmCount; }

	/**
	 * Get the next publication to confirm. Returns the first such publication
     * if <code>current == null</code>.
	 */
    
	public  SyncPublication getConfirmPub( SyncPublication current )
    {
        // Same walk as getCheckPub, but over the confirm mask.
        int     publicationID = (current != null) ? 1 + current.phys_id : 0;
        int     count = _pubs.length;
        
        for ( ; publicationID < count; publicationID++ )
        {
            if ( (_confirmMask & (1L << publicationID)) != 0L ) { return _pubs[ publicationID ]; }
        }
        
        return null;
    }
    
	/**
     * <p>
	 * Get the bitmap of confirmable publications. (bit n corresponds to pub_id n)
     * Zero means none are confirmable.
	 * </p>
	 */
	
    public  long getConfirmPubMask() { return _confirmMask; }
    
    /**
     * Get the end cookie for this synchronization.
     */
	
    public  int getEndCookie() { return _endCookie; }
    
	/**
	 * Get the number of publications to include in the snapshot.
	 */
	
    public  int getSyncPubCount() { return _syncCount; }
    
	/**
	 * Get the bitmap of publications to include in the snapshot. (bit n corresponds to pub_id n)
	 * Zero means none are included.
	 */
	
    public  long getPubMask() { return _syncMask; }
    
	/**
	 * Get the next publication in the snapshot. Returns the first publication
     * in the snapshot if <code>current == null</code>.
	 */
	
    public  SyncPublication getSyncPub( SyncPublication current )
    {
        // Same walk as getCheckPub, but over the sync mask. The counts are stored separately and
        // are not derived from the masks here.
        int     publicationID = (current != null) ? 1 + current.phys_id : 0;
        int     count = _pubs.length;
        
        for ( ; publicationID < count; publicationID++ )
        {
            if ( (_syncMask & (1L << publicationID)) != 0L ) { return _pubs[ publicationID ]; }
        }
        
        return null;
    }
        
    /**
     * Get the number of tables in the schema.
     */
    
    public final int            getTableCount() { return _tables.size(); }
    
    /**
     * Get the i'th table in the schema.
     */
    
    public final SyncTable   getTable( int tableID )
    {
        // Returns null for an index outside 0..size-1.
        if ( (tableID < 0) || (tableID >= _tables.size()) ) { return null; }
        
        return _tables.elementAt( tableID );
    }

    /**
     * <p>Whether the confirm publications have been marked as corrected.</p> 
     */
    
    public boolean    isConfirmPubsCorrected() { return _confirmCorrected; }

    /**
     * <p>Mark the confirm publications as corrected.</p>    
     */
    
    public void    setConfirmPubsCorrected() { _confirmCorrected = true; }
    
    /**
     * Set the end cookie for this synchronization.
     */
    
    public void    setEndCookie( int cookie ) { _endCookie = cookie; }
    
    /**
     * Set the publication map information.
     */
    
    public void      setPublications
    (
        SyncPublication[]    pubs,
        long                    confirmMask,
        int                     confirmCount,
        long                    checkMask,
        int                     checkCount,
        long                    syncMask,
        int                     syncCount,
        boolean                cookies
    )
    {
        // The array and masks are stored as given. Counts are not checked against the number of
        // bits set.
        _pubs = pubs;
        _confirmMask = confirmMask;
        _confirmCount = confirmCount;
        _checkMask = checkMask;
        _checkCount = checkCount;
        _syncMask = syncMask;
        _syncCount = syncCount;
        _checkStartCookies = cookies;
    }
    
    public final Debug.PrettyPrinter   toPrettyPrinter( Debug.PrettyPrinter pp )
    {
        if ( pp == null ) { pp = new Debug.PrettyPrinter(); }
        
        pp.print( "schema(" );
        pp.print( _name );
        pp.println( "){" );
        pp.increment();
        
        int             count = getTableCount();
        SyncTable       scp = null;
        
        for ( int i = 0; i < count; i++ )
        {
            scp = getTable( i );
            scp.toPrettyPrinter( pp );
            pp.newline();
        }
        
        pp.decrement();
        pp.print( '}' );
        
        return pp;
    }
    
    public final String     toString() { return toPrettyPrinter( null ).toString(); }
    
    private Vector<SyncTable>          _tables = new Vector<SyncTable>();
    private String                          _name;
    private SyncPublication[]   _pubs;
    private boolean                         _confirmCorrected;
    private int                             _confirmCount;
    private long                            _confirmMask;
    private int                             _checkCount;
    private long                            _checkMask;
    private int                             _syncCount;
    private long                            _syncMask;
    private int                             _endCookie;
    private boolean                        _checkStartCookies;
}
