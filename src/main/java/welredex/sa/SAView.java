/*
 * Represents one view or materialized view as an editable object: catalog rows are read into
 * fields, and CREATE, ALTER, DROP, COMMENT and other statements built from those fields run
 * through the owning database, whose cached object sets are then told what changed. The nested
 * enums turn raw catalog codes into types, statuses and refresh and compatibility states through
 * maps filled by the static initializer. Cache fields hold the values last known to match the
 * database; modify() issues SQL only where a field differs from its cache, and revert() copies
 * caches back. Identity setters throw once loaded, so a new view is configured then created, while
 * a loaded one is edited then modified.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;

public class SAView extends SAObject<SAView>
{
/**
 * Has an empty body; calling it only forces class initialization, which runs the static block
 * below that fills the lookup maps and compiles the prefix pattern before any of them is used.
 */
public static void forceLoad() {}
// This enum is modeled after the following SYS.ISYSTAB column: table_type
public static enum ViewType
{
    /**
     * Arguments in order: icon image names for the valid, invalid and disabled states, the
     * localized type name, an expression string, the raw table_type code used as the VIEW_TYPE_MAP
     * key, the SQL keywords placed after verbs such as ALTER or DROP, and localized message
     * formats; those used in this class receive the display name as their only argument.
     */
    VIEW( "view",
          "viewinvalid",
          "viewdisabled",
          SAUtils.getLocalizedString("VIEW_TYPE_VIEW"),
          "View",
          (short)21,
          "VIEW",
          SAUtils.getLocalizedString("VIEW_ERRM_LOAD_FAILED_VIEW"),
          SAUtils.getLocalizedString("VIEW_ERRM_LOAD_COLUMN_SET_FAILED_VIEW"),
          SAUtils.getLocalizedString("VIEW_ERRM_LOAD_SOURCE_FAILED_VIEW"),
          SAUtils.getLocalizedString("VIEW_ERRM_LOAD_EXACT_ROW_COUNT_FAILED_VIEW"),
          SAUtils.getLocalizedString("VIEW_ERRM_CREATE_FAILED_VIEW"),
          SAUtils.getLocalizedString("VIEW_ERRM_MODIFY_FAILED_VIEW"),
          SAUtils.getLocalizedString("VIEW_ERRM_DELETE_FAILED_VIEW"),
          SAUtils.getLocalizedString("VIEW_ERRM_WAS_DELETED_VIEW"),
          SAUtils.getLocalizedString("VIEW_ERRM_SET_COMMENT_FAILED_VIEW"),
          SAUtils.getLocalizedString("VIEW_ERRM_SET_ENABLED_FAILED_VIEW") ),
    /**
     * Its keywords are two words, so built statements read, for example, DROP MATERIALIZED VIEW
     * followed by the quoted owner and name, and COMMENT ON MATERIALIZED VIEW for comments.
     */
    MATVIEW( "matview",
             "matviewinvalid",
             "matviewdisabled",
             SAUtils.getLocalizedString("VIEW_TYPE_MATVIEW"),
             "MaterializedView",
             (short)2,
             "MATERIALIZED VIEW",
             SAUtils.getLocalizedString("VIEW_ERRM_LOAD_FAILED_MATVIEW"),
             SAUtils.getLocalizedString("VIEW_ERRM_LOAD_COLUMN_SET_FAILED_MATVIEW"),
             SAUtils.getLocalizedString("VIEW_ERRM_LOAD_SOURCE_FAILED_MATVIEW"),
             SAUtils.getLocalizedString("VIEW_ERRM_LOAD_EXACT_ROW_COUNT_FAILED_MATVIEW"),
             SAUtils.getLocalizedString("VIEW_ERRM_CREATE_FAILED_MATVIEW"),
             SAUtils.getLocalizedString("VIEW_ERRM_MODIFY_FAILED_MATVIEW"),
             SAUtils.getLocalizedString("VIEW_ERRM_DELETE_FAILED_MATVIEW"),
             SAUtils.getLocalizedString("VIEW_ERRM_WAS_DELETED_MATVIEW"),
             SAUtils.getLocalizedString("VIEW_ERRM_SET_COMMENT_FAILED_MATVIEW"),
             SAUtils.getLocalizedString("VIEW_ERRM_SET_ENABLED_FAILED_MATVIEW") );
    /**
     * Maps the raw table_type through VIEW_TYPE_MAP; an unlisted code fails the assertion when
     * assertions are enabled and otherwise returns null, leaving the caller with a null type.
     */
    protected static ViewType _decode( short tableType )
    {
        ViewType viewType;
        
        viewType = VIEW_TYPE_MAP.get( tableType );
        assert viewType != null : "Unexpected SYS.ISYSTAB.table_type: "+ tableType;
        return viewType;
    }
    protected String _validImageName;
    protected String _invalidImageName;
    protected String _disabledImageName;
    protected String _localizedName;
    protected String _exprString;
    /**
     * Key in VIEW_TYPE_MAP; two constants with the same code would leave only the later one
     * reachable, since HashMap.put replaces the earlier entry.
     */
    protected short _tableType;
    /**
     * Inserted after the verb in every ALTER, DROP and COMMENT ON statement built from the view's
     * type, and used as the second argument of SQL_PREFIX.
     */
    protected String _sqlKeywords;
    protected String _errmLoadFailed;
    protected String _errmLoadColumnsFailed;
    protected String _errmLoadSourceFailed;
    protected String _errmLoadExactRowCountFailed;
    protected String _errmCreateFailed;
    protected String _errmModifyFailed;
    protected String _errmDeleteFailed;
    protected String _errmWasDeleted;
    protected String _errmSetCommentFailed;
    protected String _errmSetEnabledFailed;
    ViewType( String validImageName, String invalidImageName, String disabledImageName, String localizedName, String exprString, short tableType, String sqlKeywords, String errmLoadFailed, String errmLoadColumnsFailed, String errmLoadSourceFailed, String errmLoadExactRowCountFailed, String errmCreateFailed, String errmModifyFailed, String errmDeleteFailed, String errmWasDeleted, String errmSetCommentFailed, String errmSetEnabledFailed )
    {
        _validImageName = validImageName;
        _invalidImageName = invalidImageName;
        _disabledImageName = disabledImageName;
        _localizedName = localizedName;
        _exprString = exprString;
        _tableType = tableType;
        _sqlKeywords = sqlKeywords;
        _errmLoadFailed = errmLoadFailed;
        _errmLoadColumnsFailed = errmLoadColumnsFailed;
        _errmLoadSourceFailed = errmLoadSourceFailed;
        _errmLoadExactRowCountFailed = errmLoadExactRowCountFailed;
        _errmCreateFailed = errmCreateFailed;
        _errmModifyFailed = errmModifyFailed;
        _errmDeleteFailed = errmDeleteFailed;
        _errmWasDeleted = errmWasDeleted;
        _errmSetCommentFailed = errmSetCommentFailed;
        _errmSetEnabledFailed = errmSetEnabledFailed;
    }
    public String getLocalizedName()
    {
        
        return _localizedName;
    }
    public String getExprString()
    {
        
        return _exprString;
    }
};
// This enum is modeled after the following SYS.ISYSOBJECT column: status
public static enum Status
{
    /**
     * VALID and ENABLED share raw code 1, so decoding cannot use a map keyed by code; _decode
     * picks between them by view type instead.
     */
    VALID( SAUtils.getLocalizedString("VIEW_STATUS_VALID"),
           "Valid",
           (short)1 ),
    ENABLED( SAUtils.getLocalizedString("VIEW_STATUS_ENABLED"),
             "Enabled",
             (short)1 ),
    INVALID( SAUtils.getLocalizedString("VIEW_STATUS_INVALID"),
             "Invalid",
             (short)2 ),
    DISABLED( SAUtils.getLocalizedString("VIEW_STATUS_DISABLED"),
              "Disabled",
              (short)4 );
    /**
     * Plain views report VALID and materialized views ENABLED; a null type makes the switch throw
     * NullPointerException before the AssertionError line is reached.
     */
    public static Status getValidOrEnabledStatus( ViewType viewType )
    {
        
        switch( viewType )
        {
        case VIEW:
            return VALID;
        case MATVIEW:
            return ENABLED;
        }
        throw new AssertionError( "Unexpected view type: "+ viewType );
    }
    /**
     * Raw 1 is resolved through the view type, 2 gives INVALID and 4 gives DISABLED; any other
     * value, such as 3, throws AssertionError whether or not assertions are enabled, since it is
     * thrown explicitly.
     */
    protected static Status _decode( short status, ViewType viewType )
    {
        
        switch( status )
        {
        case 0x01:
            return getValidOrEnabledStatus( viewType );
        case 0x02:
            return INVALID;
        case 0x04:
            return DISABLED;
        }
        throw new AssertionError( "Unexpected SYS.ISYSOBJECT.status: "+ status );
    }
    protected String _localizedName;
    protected String _exprString;
    protected short _status;
    Status( String localizedName, String exprString, short status )
    {
        _localizedName = localizedName;
        _exprString = exprString;
        _status = status;
    }
    public String getLocalizedName()
    {
        
        return _localizedName;
    }
    public String getExprString()
    {
        
        return _exprString;
    }
} ;
// This enum is modeled after the following SYS.ISYSVIEW column: mv_refresh_type
public static enum RefreshType
{
    IMMEDIATE( SAUtils.getLocalizedString("VIEW_REFRESH_TYPE_IMMEDIATE"),
               "Immediate",
               "IMMEDIATE REFRESH",
               (short)1 ),
    /**
     * MANUAL lists two raw codes, 0 and 2, and the static block maps each of them to MANUAL;
     * IMMEDIATE is reached only from 1.
     */
    MANUAL( SAUtils.getLocalizedString("VIEW_REFRESH_TYPE_MANUAL"),
            "Manual",
            "MANUAL REFRESH",
            (short)0, (short)2 );
    /**
     * Null-tolerant: a view with no refresh type, such as a plain view after load, yields null
     * rather than throwing.
     */
    public static String getLocalizedName( RefreshType refreshType )
    {
        
        return refreshType != null ? refreshType._localizedName : null;
    }
    /**
     * An unmapped code fails the assertion when assertions are enabled and otherwise yields null.
     */
    protected static RefreshType _decode( short refreshType )
    {
        RefreshType refreshType2;
        
        refreshType2 = REFRESH_TYPE_MAP.get( refreshType );
        assert refreshType2 != null : "Unexpected SYS.ISYSVIEW.mv_refresh_type: "+ refreshType;
        return refreshType2;
    }
    protected String _localizedName;
    protected String _exprString;
    protected String _sqlKeywords;
    /**
     * Every value in this array becomes a separate key in REFRESH_TYPE_MAP.
     */
    protected short[] _refreshTypes;
    RefreshType( String localizedName, String exprString, String sqlKeywords, short... refreshTypes )
    {
        _localizedName = localizedName;
        _exprString = exprString;
        _sqlKeywords = sqlKeywords;
        _refreshTypes = refreshTypes;
    }
    public String getLocalizedName()
    {
        
        return _localizedName;
    }
    public String getExprString()
    {
        
        return _exprString;
    }
};
/**
 * Each constant may carry a numeric code and any number of SQL states; the static block stores the
 * code's decimal string and every state as keys in one String-keyed map, so _decode accepts either
 * form.
 */
public static enum ImmediateCompatibility
{
    /**
     * The cast makes the varargs array hold one null element rather than being null, so the static
     * block puts a null key for YES as well as the key "0"; _decode(null) therefore returns YES,
     * not UNKNOWN.
     */
    YES( SAUtils.getLocalizedString("MISC_YES"),
         "Yes",
         (short)0, (String)null ),
    DISABLED( SAUtils.getLocalizedString("VIEW_IMMEDIATE_COMPATIBILITY_NO_DISABLED"),
              "No(Disabled)",
              (short)1, "55W17" ),
    INITIALIZED( SAUtils.getLocalizedString("VIEW_IMMEDIATE_COMPATIBILITY_NO_INITIALIZED"),
                 "No(Initialized)",
                 (short)2, "42WC3" ),
    /**
     * A null code adds no numeric key, so this constant is reached only through its two SQL
     * states.
     */
    UNIQUE_INDEX_REQUIRED( SAUtils.getLocalizedString("VIEW_IMMEDIATE_COMPATIBILITY_NO_UNIQUE_INDEX_REQUIRED"),
                           "No(UniqueIndexRequired)",
                           (Short)null, "42WCA", "42WC7" ),
    SQL_INCOMPATIBLE( SAUtils.getLocalizedString("VIEW_IMMEDIATE_COMPATIBILITY_NO_SQL_INCOMPATIBLE"),
                      "No(SQLIncompatible)",
                      (Short)null, "42WB4", "42WC6" ),
    /**
     * Passing no states gives an empty array, which the length check in the static block skips;
     * only the key "-2" leads here.
     */
    PERMISSION_DENIED( SAUtils.getLocalizedString("MISC_PERMISSION_DENIED_PARENTHESIZED"),
                       "(PermissionDenied)",
                       (short)-2 ),
    UNKNOWN( SAUtils.getLocalizedString("MISC_UNKNOWN_PARENTHESIZED"),
             "(Unknown)",
             (short)-1 );
    public static String getLocalizedName( ImmediateCompatibility immediateCompatibility )
    {
        
        return immediateCompatibility != null ? immediateCompatibility._localizedName : null;
    }
    /**
     * Any string not in the map, including an unlisted SQL state, decodes to UNKNOWN, so this
     * never returns null; the raw string "1" decodes to DISABLED through its numeric key.
     */
    protected static ImmediateCompatibility _decode( String sqlState )
    {
        ImmediateCompatibility immediateCompatibility;
        
        immediateCompatibility = IMMEDIATE_COMPATIBILITY_MAP.get( sqlState );
        return immediateCompatibility != null ? immediateCompatibility : UNKNOWN;
    }
    protected String _localizedName;
    protected String _exprString;
    protected Short _errorCode;
    protected String[] _sqlStates;
    ImmediateCompatibility( String localizedName, String exprString, Short errorCode, String... sqlStates )
    {
        _localizedName = localizedName;
        _exprString = exprString;
        _errorCode = errorCode;
        _sqlStates = sqlStates;
    }
    public String getLocalizedName()
    {
        
        return _localizedName;
    }
    public String getExprString()
    {
        
        return _exprString;
    }
};
/**
 * The boolean marks which modes may be used when refreshing an immediate materialized view; only
 * SERIALIZABLE and SHARE_MODE set it. The keywords are appended after WITH in the REFRESH
 * statement.
 */
public static enum RefreshMode
{
    READ_UNCOMMITTED( SAUtils.getLocalizedString("REFRESH_MODE_READ_UNCOMMITTED"),
                      false,
                      "ISOLATION LEVEL READ UNCOMMITTED" ),
    READ_COMMITTED( SAUtils.getLocalizedString("REFRESH_MODE_READ_COMMITTED"),
                    false,
                    "ISOLATION LEVEL READ COMMITTED" ),
    REPEATABLE_READ( SAUtils.getLocalizedString("REFRESH_MODE_REPEATABLE_READ"),
                     false,
                     "ISOLATION LEVEL REPEATABLE READ" ),
    SERIALIZABLE( SAUtils.getLocalizedString("REFRESH_MODE_SERIALIZABLE"),
                  true,
                  "ISOLATION LEVEL SERIALIZABLE" ),
    SNAPSHOT( SAUtils.getLocalizedString("REFRESH_MODE_SNAPSHOT"),
              false,
              "ISOLATION LEVEL SNAPSHOT" ),
    SHARE_MODE( SAUtils.getLocalizedString("REFRESH_MODE_SHARE_MODE"),
                true,
                "SHARE MODE" ),
    EXCLUSIVE_MODE( SAUtils.getLocalizedString("REFRESH_MODE_EXCLUSIVE_MODE"),
                    false,
                    "EXCLUSIVE MODE" );
    /**
     * Immediate views always get SHARE_MODE; otherwise SNAPSHOT is chosen when the database option
     * allowing snapshot isolation is on and SHARE_MODE when it is off. Reading that option can
     * throw SAException.
     */
    public static RefreshMode getDefaultRefreshMode( SADatabase database, boolean immediate )
    throws SAException
    {
        
        return immediate ? SHARE_MODE : SADatabaseOption.getAllowSnapshotIsolation( database ) ? SNAPSHOT : SHARE_MODE;
    }
    protected String _localizedName;
    protected boolean _isImmediate;
    protected String _sqlKeywords;
    RefreshMode( String localizedName, boolean isImmediate, String sqlKeywords )
    {
        _localizedName = localizedName;
        _isImmediate = isImmediate;
        _sqlKeywords = sqlKeywords;
    }
    public String getLocalizedName()
    {
        
        return _localizedName;
    }
    /**
     * Every mode is supported for a non-immediate refresh; for an immediate one only modes built
     * with the flag set, so SNAPSHOT.isSupported(true) is false while SHARE_MODE.isSupported(true)
     * is true.
     */
    public boolean isSupported( boolean immediate )
    {
        
        return immediate ? _isImmediate : true;
    }
}
/**
 * VALID and ENABLED share the valid image; a null status makes the switch throw
 * NullPointerException.
 */
public static Icon getIcon( ViewType viewType, Status status, boolean small )
{
    
    switch( status )
    {
    case VALID:
    case ENABLED:
        return SAUtils.getIcon( viewType._validImageName, small );
    case INVALID:
        return SAUtils.getIcon( viewType._invalidImageName, small );
    case DISABLED:
        return SAUtils.getIcon( viewType._disabledImageName, small );
    }
    throw new AssertionError( "Unexpected status type: "+ status );
}
public static String getDisplayName( String name, String owner )
{
    
    return SQLAnyUtils.buildNameWithOwner( name, owner );
}
/**
 * Verb.NONE returns the source untouched. Otherwise the header is formatted from SQL_PREFIX, which
 * wraps owner and name in double quotes itself, and the source follows with no separator, so it
 * must begin with whitespace, a comment or a parenthesis; a CREATE for a materialized view then
 * reads CREATE MATERIALIZED VIEW, the quoted owner and name, and the body.
 */
public static String addPrefixToSource( SADatabase database, SADatabase.Verb verb, ViewType viewType, String owner, String name, String source )
{
    String prefix;
    
    if( verb == SADatabase.Verb.NONE )
        return source;
    // Arguments follow the placeholder order of SQL_PREFIX: verb keyword, type keywords, owner,
    // name.
    prefix = MessageText.format( SQL_PREFIX, new Object[]{verb.getSQLKeyword(), viewType._sqlKeywords, database.prepareIdentifier( owner ), database.prepareIdentifier( name )} );
    return prefix + source;
}
/**
 * Strips whatever CREATE or ALTER header the source carries and applies the one for the given
 * verb, so switching a script between CREATE and ALTER never doubles the header.
 */
public static String replacePrefixOfSource( SADatabase database, SADatabase.Verb verb, ViewType viewType, String owner, String name, String source )
{
    
    return addPrefixToSource( database, verb, viewType, owner, name, removePrefixFromSource( source ) );
}
public static String removePrefixFromSource( String source )
{
    Matcher matcher;
    String epilogue;
    StringBuilder comments;
    String comment;
    
    matcher = PAT_PREFIX.matcher( source );
    if( !matcher.find() )
        return source;
    epilogue = source.substring( matcher.end() );
    comments = null;
    // groupCount covers every capturing whitespace-and-comment group in REG_PREFIX; groups in an
    // alternative that did not take part in the match return null, and groups holding only
    // whitespace become empty after trimming, so both are skipped.
    for( int i = 1, c = matcher.groupCount(); i <= c; i++ )
    {
        comment = matcher.group( i );
        if( comment == null || (comment = comment.trim()).isEmpty() )
            continue;
        if( comments == null )
        {
            // The builder is created only when a comment survives, so a header with plain
            // whitespace returns just the epilogue; its leading newline keeps the kept comments
            // apart from a header that addPrefixToSource later puts in front.
            comments = new StringBuilder( 128 );
            comments.append( '\n' );
        }
        comments.append( comment );
        // Trimming strips the newline that ends a // or -- comment, so one is added back; without
        // it the epilogue would continue that comment's line and be commented out.
        if( comment.charAt( comment.length() -1 ) != '\n' )
            comments.append( '\n' );
    }
    // The epilogue keeps its own leading whitespace, so text such as " AS SELECT 1" stays
    // separated from the preceding comment or header.
    return comments != null ? comments.toString() + epilogue : epilogue;
}
/**
 * Builds a CREATE [MATERIALIZED] VIEW owner.name AS statement around the given SELECT and passes
 * it to the database's syntax check; on failure the same exception object is rethrown with a
 * generic invalid-syntax message.
 */
public static void verifySyntax( SADatabase database, boolean materialized, String name, String owner, String selectStatement )
throws SAException
{
    StringBuilder sql;
    
    sql = new StringBuilder( 128 );
    sql.append( "CREATE " );
    if( materialized )
        sql.append( "MATERIALIZED " );
    sql.append( "VIEW " );
    sql.append( database.quoteIdentifier( owner ) );
    sql.append( '.' );
    sql.append( database.quoteIdentifier( name ) );
    sql.append( " AS " );
    sql.append( selectStatement );
    try
    {
        database.verifySyntax( sql.toString() );
    }
    catch( SAException e )
    {
        e.setLocalizedMessage( SAUtils.getLocalizedString("VIEW_ERRM_INVALID_SYNTAX") );
        throw e;
    }
}
/**
 * A null or empty set returns at once, which keeps _executeRefreshMaterializedViews from calling
 * next() on an empty iterator. All statements and notifications use the first view's database. The
 * views are refreshed in one statement first, then each is reloaded so its refresh time,
 * initialized state and row count reflect the refresh, and the text index set is told the
 * initialized state may have changed.
 */
public static void refreshData( Set<SAView> views, RefreshMode refreshMode )
throws SAException
{
    SADatabase database;
    
    if( views == null || views.isEmpty() )
        return;
    database = views.iterator().next().getDatabase();
    _executeRefreshMaterializedViews( views, refreshMode );
    for( SAView view: views )
    {
        view.load( false );
        database.getTextIndexSet()._materializedViewIsInitializedUpdated( view.getViewId() );
    }
}
/**
 * Returns whether any of the listed system privileges can be exercised; when that check throws
 * SAException the exception is dropped and true is returned.
 */
public static boolean isImmediateCompatibilityAvailable( SADatabase database )
{
    
    try
    {
        return database.areAnyExercisable( IMMEDIATE_COMPATIBILITY_SYSTEM_PRIVILEGES );
    }
    catch( SAException e ){}
    return true;
}
public SAView( SADatabase database )
{
    super( database );
}
/**
 * Every field is nulled and the column objects this view holds, both the lazy column set and the
 * list given for creation, are destroyed before the superclass runs its own destroy.
 */
@Override
public void destroy()
{
    
    // Returns at once when the object is already marked destroyed.
    if( _isDestroyed )
        return;
    _objectId = null;
    _name = null;
    _owner = null;
    _type = null;
    _status = null;
    _dbspaceId = null;
    _dbspace = null;
    _isUsedInOptimization = null;
    _isInitialized = null;
    _refreshType = null;
    _immediateCompatibility = null;
    _lastRefreshTime = null;
    _knownStaleTime = null;
    _isEncrypted = null;
    _pctFree = null;
    _approxRowCount = null;
    _comment = null;
    if( _columnSet != null )
        _columnSet.destroy();
    _columnSet = null;
    _immediateErrorMessages = null;
    _mvOptions = null;
    _source = null;
    _selectStatement = null;
    if( _columnsForCreate != null )
    {
        for( SAViewColumn column: _columnsForCreate )
        {
            column.destroy();
        }
    }
    _columnsForCreate = null;
    _isUsedInOptimizationCache = null;
    _refreshTypeCache = null;
    _isEncryptedCache = null;
    _pctFreeCache = null;
    _commentCache = null;
    _sourceCache = null;
    super.destroy();
}
/**
 * Allowed only before the first successful load; the new database is passed on to each column
 * given to setColumns so they stay on the same database as the view.
 */
@Override
public void setDatabase( SADatabase database )
{
    
    if( _isLoaded )
        throw new UnsupportedOperationException( "Can't modify an existing view's database" );
    super.setDatabase( database );
    if( _columnsForCreate != null )
    {
        for( SAViewColumn column: _columnsForCreate )
        {
            column.setDatabase( database );
        }
    }
}
/**
 * The id and the other catalog-only values below exist only after load(query) has run; on a new
 * view these getters throw instead of returning the field defaults.
 */
public long getViewId()
{
    
    if( !_isLoaded )
        throw new UnsupportedOperationException( "Can't obtain a new view's view id" );
    return _viewId;
}
public long getOwnerId()
{
    
    if( !_isLoaded )
        throw new UnsupportedOperationException( "Can't obtain a new view's owner id" );
    return _ownerId;
}
public BigDecimal getObjectId()
{
    
    if( !_isLoaded )
        throw new UnsupportedOperationException( "Can't obtain a new view's object id" );
    return _objectId;
}
public String getName()
{
    
    return _name;
}
public void setName( String name )
{
    
    if( _isLoaded )
        throw new UnsupportedOperationException( "Can't modify an existing view's name" );
    _name = name;
}
public String getOwner()
{
    
    return _owner;
}
public void setOwner( String owner )
{
    
    if( _isLoaded )
        throw new UnsupportedOperationException( "Can't modify an existing view's owner" );
    _owner = owner;
}
public boolean isSystemView()
{
    
    return _isSystemView;
}
public ViewType getType()
{
    
    return _type;
}
public boolean isMaterialized()
{
    
    return _type == ViewType.MATVIEW;
}
public void setType( ViewType type )
{
    
    if( _isLoaded )
        throw new UnsupportedOperationException( "Can't modify an existing view's type" );
    _type = type;
}
public Status getStatus()
{
    
    return _status;
}
/**
 * DISABLED makes create() follow the CREATE with an ALTER ... DISABLE, while VALID, ENABLED or
 * null leave the view enabled. INVALID is rejected; in this class that state is assigned only by
 * decoding the catalog status.
 */
public void setStatus( Status status )
{
    
    if( _isLoaded )
        throw new UnsupportedOperationException( "Can't modify an existing view's status via setStatus() (use recompile() or disable() instead)" );
    if( status == Status.INVALID )
        throw new IllegalArgumentException( "Can't set a view's status to invalid" );
    _status = status;
}
public Short getDbspaceId()
{
    
    if( !_isLoaded )
        throw new UnsupportedOperationException( "Can't obtain a new view's dbspace id" );
    return _dbspaceId;
}
public String getDbspace()
{
    
    return _dbspace;
}
public void setDbspace( String dbspace )
{
    
    if( _isLoaded )
        throw new UnsupportedOperationException( "Can't modify an existing view's dbspace" );
    _dbspace = dbspace;
}
public Boolean isUsedInOptimization()
{
    
    return _isUsedInOptimization;
}
public void setUsedInOptimization( Boolean value )
{
    
    _isUsedInOptimization = value;
}
/**
 * Null for plain views; for materialized views true exactly when a last refresh time was read.
 */
public Boolean isInitialized()
{
    
    if( !_isLoaded )
        throw new UnsupportedOperationException( "Can't obtain a new view's initialized state" );
    return _isInitialized;
}
public RefreshType getRefreshType()
{
    
    return _refreshType;
}
public void setRefreshType( RefreshType refreshType )
{
    
    _refreshType = refreshType;
}
public ImmediateCompatibility getImmediateCompatibility()
{
    
    return _immediateCompatibility;
}
public Timestamp getLastRefreshTime()
{
    
    if( !_isLoaded )
        throw new UnsupportedOperationException( "Can't obtain a new view's last refresh time" );
    return _lastRefreshTime;
}
public Timestamp getKnownStaleTime()
{
    
    if( !_isLoaded )
        throw new UnsupportedOperationException( "Can't obtain a new view's known stale time" );
    return _knownStaleTime;
}
public Boolean isEncrypted()
{
    
    return _isEncrypted;
}
public void setEncrypted( Boolean value )
{
    
    _isEncrypted = value;
}
public Long getPercentFree()
{
    
    return _pctFree;
}
public void setPercentFree( Long pctFree )
{
    
    _pctFree = pctFree;
}
public BigDecimal getApproxRowCount()
{
    
    return _approxRowCount;
}
public String getComment()
{
    
    return _comment;
}
public void setComment( String comment )
{
    
    _comment = comment;
}
/**
 * The set is created on first request after load and then reused; load, unload, ALTER and
 * recompile mark it dirty instead of replacing it.
 */
public SAViewColumnSet getColumnSet()
{
    
    if( !_isLoaded )
        throw new UnsupportedOperationException( "Can't obtain a new view's column set" );
    if( _columnSet != null )
        return _columnSet;
    _columnSet = new SAViewColumnSet( _database, this );
    return _columnSet;
}
/**
 * A new view returns the very list passed to setColumns, possibly null; a loaded view returns a
 * fresh list copied from the column set, so adding to or removing from the result does not change
 * the set, though the column objects are shared.
 */
public List<SAViewColumn> getColumns()
throws SAException
{
    
    if( !_isLoaded )
        return _columnsForCreate;
    return new ArrayList<SAViewColumn>( getColumnSet().getObjects() );
}
public void setColumns( List<SAViewColumn> columns )
throws SAException
{
    
    if( _isLoaded )
        throw new UnsupportedOperationException( "Can't modify an existing view's columns via setColumns() (use SAView.modify() instead)" );
    _columnsForCreate = columns;
    if( _columnsForCreate != null )
    {
        for( SAViewColumn column: _columnsForCreate )
        {
            column.setDatabase( _database );
            // Columns given for creation are tied to this view and its database before create()
            // and getScript() use them.
            column._view = this;
        }
    }
}
/**
 * This is a convenience method which returns <code>null</code> if the view hasn't been loaded (because the error
 * messages can't be loaded if the view hasn't been loaded yet).
 */
public String[] getImmediateErrorMessages()
throws SAException
{
    
    if( _isLoaded && !_areImmediateErrorMessagesLoaded )
        _loadImmediateErrorMessages();
    return _immediateErrorMessages;
}
/**
 * This is a convenience method which returns <code>null</code> if the view hasn't been loaded (because the options
 * can't be loaded if the view hasn't been loaded yet).
 */
public SAMVOption[] getMVOptions()
throws SAException
{
    
    if( _isLoaded && !_areMVOptionsLoaded )
        _loadMVOptions();
    return _mvOptions;
}
/**
 * Source is read from the catalog at most once until unload clears the flag; it is stored without
 * a header, and the header for the requested verb is added on each call, so Verb.NONE yields the
 * bare body and CREATE or ALTER a runnable statement.
 */
public String getSource( SADatabase.Verb verb )
throws SAException
{
    
    if( _isLoaded && !_isSourceLoaded )
        _loadSource();
    return addPrefixToSource( _database, verb, _type, _owner, _name, _source );
}
/**
 * Any CREATE or ALTER header in the given text is removed first, keeping _source in the same
 * header-less form that _loadSource stores and that the modify steps compare with _sourceCache.
 */
public void setSource( String source )
{
    
    _source = removePrefixFromSource( source );
}
/**
 * Only for new views: writes a template into _source made of a column-list placeholder comment, an
 * optional IN clause for the dbspace, AS, and either a sample SELECT 1 preceded by a type-here
 * comment or the stored select statement. The sample text, or null when useSample is false, is
 * returned through sample, which must not be null; it is written after _source is set.
 */
public void buildSource( boolean useSample, OutputParm<String> sample )
throws SAException
{
    StringBuilder source;
    String sample2;
    String dbspace;
    
    if( _isLoaded )
        throw new UnsupportedOperationException( "Can't modify an existing view's source via buildSource() (use setSource() instead)" );
    // Build the new view's source.
    source = new StringBuilder( 128 );
    // The sample is computed once so the same text goes into the source and back to the caller.
    sample2 = useSample ? "/* "+ SAUtils.getLocalizedString("VIEW_SRCGEN_TYPE_HERE") +" */\nSELECT 1" : null;
    source.append( "( /* " );
    source.append( SAUtils.getLocalizedString("VIEW_SRCGEN_VIEW_COLUMN_NAME") );
    source.append( ", ... */ )\n" );
    // A null or empty dbspace omits the IN clause; for dbspace d the source gains IN, the quoted
    // d, and a space before AS.
    if( ( dbspace = _dbspace ) != null && !dbspace.isEmpty() )
    {
        source.append( "IN ");
        source.append( _database.quoteIdentifier( dbspace ) );
        source.append( ' ' );
    }
    source.append( "AS\n" );
    source.append( useSample ? sample2 : _selectStatement );
    source.append( '\n' );
    _source = source.toString();
    sample.value = sample2;
}
public void setSelectStatement( String selectStatement )
{
    
    if( _isLoaded )
        throw new UnsupportedOperationException( "Can't modify an existing view's select statement via setSelectStatement() (use setSource() instead)" );
    _selectStatement = selectStatement;
}
/**
 * Counts rows with COUNT(*) over the owner and name; a failed query rethrows with the
 * exact-row-count message, and a query returning no row is reported with the was-deleted message
 * after the query is closed.
 */
public BigDecimal getExactRowCount()
throws SAException
{
    SAQuery query;
    int numberColumn;
    BigDecimal result;
    String sql;
    boolean next;
    
    query = _database.createQuery();
    result = null;
    sql = MessageText.format( SQL_SELECT_EXACT_ROW_COUNT, new Object[]{_database.prepareIdentifier( _owner ), _database.prepareIdentifier( _name )} );
    try
    {
        query.open( sql );
        if( next = query.next() )
            result = query.getBigDecimal( 1 );
    }
    catch( SAException e )
    {
        e.setLocalizedMessage( MessageText.format( _type._errmLoadExactRowCountFailed, new Object[]{getDisplayName()} ) );
        throw e;
    }
    finally
    {
        query.close();
    }
    // Reached only when the query ran without error, so next has been assigned here.
    if( !next )
        throw new SAException( MessageText.format( _type._errmWasDeleted, new Object[]{getDisplayName()} ) );
    return result;
}
/**
 * Re-enables the view with ALTER ... ENABLE. Dependencies are prepared before and updated after
 * the statement; a materialized view is reloaded to read its new status, while a plain view's
 * status was already set by _executeSetEnabled, so the view set is only notified. The column set
 * is marked dirty so its columns are read again on next use.
 */
public void recompile()
throws SAException
{
    
    SAViewDependencySet._prepareForUpdateViewDependencies( _database );
    _executeSetEnabled( true, true );
    if( _type == ViewType.MATVIEW )
    {
        // Note: We must reload in this case to get the new status.
        load( false );
    }
    else
    {
        _database.getViewSet().objectChanged( this );
    }
    if( _columnSet != null )
        _columnSet.markDirty();
    SAViewDependencySet._updateViewDependencies( _database, _viewId, true );
}
/**
 * Runs ALTER ... DISABLE, which for an immediate materialized view also turns the local refresh
 * type into MANUAL. A disabled materialized view's indexes and text indexes are removed from the
 * database's cached sets; dependency bookkeeping brackets the whole sequence as in recompile().
 */
public void disable()
throws SAException
{
    
    SAViewDependencySet._prepareForUpdateViewDependencies( _database );
    _executeSetEnabled( true, false );
    if( _type == ViewType.MATVIEW )
    {
        // Note: We must reload in this case to get the new status.
        load( false );
    }
    else
    {
        _database.getViewSet().objectChanged( this );
    }
    if( _type == ViewType.MATVIEW )
    {
        _database.getIndexSet()._removeAllForIndexedObject( _viewId );
        _database.getTextIndexSet()._removeAllForIndexedObject( _viewId );
    }
    SAViewDependencySet._updateViewDependencies( _database, _viewId, true );
}
/**
 * Truncates the materialized view's data, reloads so the initialized state and row count are read
 * again, and then tells the text index set that the initialized state may have changed.
 */
public void truncateData()
throws SAException
{
    
    _executeTruncateMaterializedView();
    load( false );
    _database.getTextIndexSet()._materializedViewIsInitializedUpdated( _viewId );
}
public void validate()
throws SAException
{
    
    _executeValidateMaterializedView();
}
/**
 * Returns a SELECT * over the quoted owner and name for querying the view's data; it is unrelated
 * to the _selectStatement field used by buildSource.
 */
public String getSelectStatement()
{
    
    return "SELECT * FROM "+ _database.quoteIdentifier( _owner ) +'.'+ _database.quoteIdentifier( _name );
}

/**
 * Reads this view's catalog row by name and owner. With force, a loaded view is unloaded first so
 * lazy data such as source and options is read again. The outcome decides the notification: a
 * first load adds the object to the view set, a changed id re-keys it, any other reload reports a
 * change, and a missing row removes a previously loaded object and throws the was-deleted error.
 */
@Override
public void load( boolean force )
throws SAException
{
    boolean wasLoaded;
    SAQuery query;
    SAViewSet viewSet;
    long oldId;
    long newId;
    
    wasLoaded = _isLoaded;
    query = _database.createQuery();
    viewSet = _database.getViewSet();
    // Both start at -1; when a row is found they capture the id before and after load(query),
    // which is how a new id is detected.
    oldId = newId = -1;
    if( force && wasLoaded )
        unload();
    try
    {
        query.open( SAViewSet.getQuerySQL( _database, _name, _owner ), null, null, true );
        if( query.next() )
        {
            oldId = _viewId;
            load( query );
            newId = _viewId;
        }
        else
        {
            _isLoaded = false;
        }
    }
    catch( SAException e )
    {
        e.setLocalizedMessage( MessageText.format( _type._errmLoadFailed, new Object[]{getDisplayName()} ) );
        throw e;
    }
    finally
    {
        query.close();
    }
    if( _isLoaded )
    {
        // During recreation of a materialized view the object was unloaded on purpose but was
        // never removed from the view set, so it is not added again and falls through to the id
        // comparison.
        if( !wasLoaded && !_isRecreating )
            viewSet.objectAdded( this );
        else if( oldId != newId )
        {
            // The view set's membership follows the view id, so the object moves to its new key,
            // for example a materialized view recreated by modify().
            _fixupViewId( oldId, newId );
            if( _type == ViewType.VIEW )
            {
                // Any objects that had permissions on this view will need their permission list updated.
                _database.getViewPermSet()._fixupAllForView( oldId, newId );
                // The view's dependencies may have changed so they need to be updated.
                _database.getViewDependencySet()._fixupAllForView( oldId, newId );
            }
        }
        else
            viewSet.objectChanged( this );
    }
    else
    {
        // The object is removed from the set only if it had been there as a loaded view; a new
        // view that was never created just gets the exception.
        if( wasLoaded )
            viewSet.objectRemoved( this );
        throw new SAException( MessageText.format( _type._errmWasDeleted, new Object[]{getDisplayName()} ) );
    }
}
/**
 * Column positions 1 to 18 must match the SELECT list built by SAViewSet.getQuerySQL, which
 * load(force) opens.
 */
@Override
public void load( SAQuery query )
throws SAException
{
    short tableType;
    short status;
    Short usedInOptimization;
    Short refreshType;
    String immediateCompatibility;
    Timestamp knownStaleTime;
    boolean isEncrypted;
    BigDecimal approxRowCount;
    
    _viewId = query.getLong( 1 );
    _ownerId = query.getLong( 2 );
    _objectId = query.getBigDecimal( 3 );
    _name = query.getString( 4 );
    _owner = query.getString( 5 );
    tableType = query.getShort( 6 );
    status = query.getShort( 7 );
    _dbspaceId = query.getShortObject( 8 );
    _dbspace = query.getString( 9 );
    usedInOptimization = query.getShortObject( 10 );
    refreshType = query.getShortObject( 11 );
    immediateCompatibility = query.getString( 12 );
    _lastRefreshTime = query.getTimestamp( 13 );
    knownStaleTime = query.getTimestamp( 14 );
    isEncrypted = query.isYes( 15 );
    _pctFree = query.getLongObject( 16 );
    approxRowCount = query.getBigDecimal( 17 );
    _comment = query.getString( 18 );
    // A view is a system view exactly when its owner equals the SYS role's name.
    _isSystemView = _owner.equals( SAPredefinedRole.SYS.getRoleName() );
    _type = ViewType._decode( tableType );
    _status = Status._decode( status, _type );
    // For materialized views a raw used-in-optimization value of 1 becomes true and any other
    // value false.
    if( _type == ViewType.MATVIEW )
    {
        // Transform the raw data.
        _isUsedInOptimization = usedInOptimization == 0x01;
        // Initialized means refreshed at least once: a null last refresh time gives false.
        _isInitialized = _lastRefreshTime != null;
        _refreshType = RefreshType._decode( refreshType );
        // A null compatibility string decodes to YES through the null key added for that constant,
        // and an unknown one to UNKNOWN.
        _immediateCompatibility = ImmediateCompatibility._decode( immediateCompatibility );
        // A stored value equal to TIMESTAMP_ZERO is treated as no known stale time and becomes
        // null; any other value, including null, is kept.
        _knownStaleTime = knownStaleTime != null && knownStaleTime.equals( TIMESTAMP_ZERO ) ? null : knownStaleTime;
        _isEncrypted = isEncrypted;
        // The approximate row count is only kept for enabled, initialized materialized views.
        _approxRowCount = _status == Status.ENABLED && _isInitialized != null && _isInitialized ? approxRowCount : null;
    }
    else
    {
        // Ensure the values are null for views.
        _isUsedInOptimization = null;
        _isInitialized = null;
        _refreshType = null;
        _immediateCompatibility = null;
        _knownStaleTime = null;
        _isEncrypted = null;
        _approxRowCount = null;
    }
    // Marking loaded clears the lazy flags for immediate errors and options so they are fetched
    // again, while _isSourceLoaded is left alone, so a source read before a non-forced reload is
    // kept.
    _isLoaded = true;
    _areImmediateErrorMessagesLoaded = false;
    _areMVOptionsLoaded = false;
    // The column set, if it exists, is marked dirty rather than rebuilt.
    if( _columnSet != null )
        _columnSet.markDirty();
    // Store the values that we need caches of.
    _isUsedInOptimizationCache = _isUsedInOptimization;
    // Caches are reset to the freshly read values, so right after a load every property and
    // comment step of modify() finds no difference and issues no SQL.
    _refreshTypeCache = _refreshType;
    _isEncryptedCache = _isEncrypted;
    _pctFreeCache = _pctFree;
    _commentCache = _comment;
}
@Override
public void unload()
throws SAException
{
    
    // Only flags change here; field values stay, so name and owner remain available for the next
    // load(force) query and _viewId is unchanged.
    _isLoaded = false;
    _areImmediateErrorMessagesLoaded = false;
    _areMVOptionsLoaded = false;
    _isSourceLoaded = false;
    if( _columnSet != null )
        _columnSet.markDirty();
}
/**
 * Creates a new view: CREATE from the source, then follow-up statements that each builder emits
 * only for non-default choices (disabled, not used in optimization, immediate refresh, encrypted,
 * a PCTFREE value, a non-empty comment), then column comments.
 */
@Override
public void create()
throws SAException
{
    boolean success;
    
    // Prepare to update our view dependencies later.
    SAViewDependencySet._prepareForUpdateViewDependencies( _database );
    // success becomes true as soon as CREATE succeeds, so if a later statement throws, the finally
    // block still loads the created object and updates dependencies before the exception
    // propagates.
    success = false;
    try
    {
        success = _executeCreateView();
        // For a new view the enabled statement is null, so only a DISABLED status produces ALTER
        // ... DISABLE.
        _executeSetEnabled( false, _status != Status.DISABLED );
        _executeSetUsedInOptimization( false );
        _executeSetRefreshType( false );
        _executeSetEncrypted( false );
        _executeSetPercentFree( false );
        _executeSetComment( false );
        _executeSetColumnComments();
    }
    finally
    {
        if( success )
        {
            // load(false) also registers the object with the view set, or re-keys it when called
            // during recreation.
            load( false );
            // Update the view's dependencies.
            SAViewDependencySet._updateViewDependencies( _database, _viewId, true );
            if( _type == ViewType.MATVIEW )
            {
                // Update the fragmentation entries for the new materialized view.
                _database.getFragmentationSet()._updateAllForObject( _name, _owner );
            }
        }
    }
}
/**
 * Applies edits to a loaded view. A materialized view whose source differs from its cache is
 * recreated, and a plain view with a changed source gets ALTER VIEW; property and comment steps
 * compare with their caches. Returns false, with no reload, when no statement ran; a comment-only
 * change reloads but skips the dependency update.
 */
@Override
public boolean modify()
throws SAException
{
    boolean changed;
    boolean commentChanged;
    
    // Prepare to update our view dependencies later.
    SAViewDependencySet._prepareForUpdateViewDependencies( _database );
    changed = false;
    if( _type == ViewType.MATVIEW )
    {
        // Every step runs, even when an earlier one already reported a change.
        changed |= _recreateMaterializedView();
        changed |= _executeSetUsedInOptimization( true );
        changed |= _executeSetRefreshType( true );
        changed |= _executeSetEncrypted( true );
        changed |= _executeSetPercentFree( true );
    }
    else
        changed |= _executeAlterView();
    // The comment is tracked apart from changed so that it triggers a reload without the
    // dependency update below.
    commentChanged = _executeSetComment( true );
    // If nothing was changed, there is nothing to reload.
    if( !changed && !commentChanged )
        return false;
    else
        load( false );
    if( changed )
    {
        // Update the view's dependencies.
        SAViewDependencySet._updateViewDependencies( _database, _viewId, true );
    }
    return true;
}
/**
 * Only the editable properties and source return to their cached values; name, owner, type,
 * status, dbspace and columns are left as they are.
 */
@Override
public void revert()
{
    
    _isUsedInOptimization = _isUsedInOptimizationCache;
    _refreshType = _refreshTypeCache;
    _isEncrypted = _isEncryptedCache;
    _pctFree = _pctFreeCache;
    _comment = _commentCache;
    _source = _sourceCache;
}
/**
 * The DROP runs and clears related cached objects, dependencies are refreshed, the object leaves
 * the view set, and only then is it unloaded and destroyed, after which its fields are null.
 */
@Override
public void delete()
throws SAException
{
    
    // Delete the view.
    SAViewDependencySet._prepareForUpdateViewDependencies( _database );
    _executeDropView( null );
    // Delete the view's dependencies.
    SAViewDependencySet._updateViewDependencies( _database, _viewId, true );
    // Remove the view from the container and destroy it.
    _database.getViewSet().objectRemoved( this );
    unload();
    destroy();
}
/**
 * Builds an unloaded copy that getScript() can describe on its own: identity and settable
 * properties are copied, materialized-view properties only for that type, the source without a
 * header, and the columns one by one.
 */
@Override
public SAView duplicate()
throws SAException
{
    SAView duplicate;
    
    duplicate = new SAView( null );
    duplicate.setDatabaseKey( _databaseKey );
    duplicate.setName( _name );
    duplicate.setOwner( _owner );
    duplicate.setType( _type );
    // An invalid original leaves the copy's status null, which create() treats like enabled
    // because only DISABLED produces a statement.
    if( _status != Status.INVALID )
        duplicate.setStatus( _status );
    if( _type == ViewType.MATVIEW )
    {
        duplicate.setDbspace( _dbspace );
        duplicate.setUsedInOptimization( _isUsedInOptimization );
        duplicate.setRefreshType( _refreshType );
        duplicate.setEncrypted( _isEncrypted );
        duplicate.setPercentFree( _pctFree );
    }
    duplicate.setComment( _comment );
    // Verb.NONE gives the header-less body, which setSource would strip anyway.
    duplicate.setSource( getSource( SADatabase.Verb.NONE ) );
    duplicate.setColumns( _duplicateColumns( getColumns() ) );
    duplicate._script = getScript(); // Since we're pulling the column comments from cached columns, precompute the script.
    return duplicate;
}
@Override
public Icon getIcon( boolean small )
{
    
    return getIcon( _type, _status, small );
}
@Override
public String getDisplayName()
{
    
    return getDisplayName( _name, _owner );
}
public String getDisplayType()
{
    
    return _type._localizedName;
}
@Override
public Object getKey()
{
    
    // Before the first load the id is the long default 0.
    return _viewId;
}
@Override
public String getKeyString()
{
    
    return SAUtils.buildKeyString( _owner, _name );
}
@Override
public String getDuplicateObjectName()
{
    
    return _name;
}
/**
 * Returns the stored _script when the object is neither loaded nor attached to a database;
 * duplicate() constructs its copy with a null database and fills _script for this path. Otherwise
 * the script is rebuilt from the CREATE statement and the same follow-up statements create() would
 * run, in the same order.
 */
@Override
public String getScript()
throws SAException
{
    List statements;
    List<String> colCommentStatements;
    
    if( !_isLoaded && _database == null )
        return _script;
    statements = new ArrayList();
    // For a loaded view getColumns() may read the column set from the database; a new view uses
    // the columns given for creation.
    colCommentStatements = _getSetColumnCommentStatements();
    statements.add( getSource( SADatabase.Verb.CREATE ) );
    // Builders return null for steps that need no statement, and those nulls are added to the list
    // as they are.
    statements.add( _getSetEnabledStatement( false, _status != Status.DISABLED ) );
    statements.add( _getSetUsedInOptimizationStatement( false ) );
    statements.add( _getSetRefreshTypeStatement( false ) );
    statements.add( _getSetEncryptedStatement( false ) );
    statements.add( _getSetPercentFreeStatement( false ) );
    statements.add( _getSetCommentStatement( false ) );
    if( colCommentStatements != null )
        statements.addAll( colCommentStatements );
    _script = SQLAnyUtils.buildScript( statements );
    return _script;
}
/**
 * Each column's own duplicate() is used, so the copy's columns are separate objects in the same
 * order.
 */
protected static List<SAViewColumn> _duplicateColumns( List<SAViewColumn> columns )
throws SAException
{
    List<SAViewColumn> result;
    
    result = new ArrayList<SAViewColumn>( columns.size() );
    for( SAViewColumn column: columns )
    {
        result.add( column.duplicate() );
    }
    return result;
}
/**
 * The view set's membership follows the view id, so the object is removed while _viewId is set
 * back to the old id and re-added after it takes the new id; the assertions check each step.
 */
protected void _fixupViewId( long oldId, long newId )
{
    SAViewSet viewSet;
    
    viewSet = _database.getViewSet();
    _viewId = oldId;
    assert viewSet._objects.contains( this );
    viewSet._removeObject( this, false );
    assert !viewSet._objects.contains( this );
    _viewId = newId;
    assert !viewSet._objects.contains( this );
    viewSet._addObject( this, false );
    assert viewSet._objects.contains( this );
    viewSet.objectChanged( this, 4 );
}
/**
 * Each row from the immediate-compatibility check procedure is one SQL state and message joined by
 * a colon and space. The flag is set only after success, so a failure leaves the previous array
 * and the next getImmediateErrorMessages() tries again.
 */
protected void _loadImmediateErrorMessages()
throws SAException
{
    SAQuery query;
    List<String> errorMessages;
    String sql;
    
    query = _database.createQuery();
    errorMessages = new ArrayList();
    // Name and owner are embedded as string literals, in that order, matching the placeholders of
    // SQL_SELECT_IMMEDIATE_ERRORS.
    sql = MessageText.format( SQL_SELECT_IMMEDIATE_ERRORS, new Object[]{_database.prepareString( _name ), _database.prepareString( _owner )} );
    try
    {
        query.open( sql, null, null, true );
        while( query.next() )
        {
            errorMessages.add( query.getString( 1 ) );
        }
    }
    catch( SAException e )
    {
        e.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString("VIEW_ERRM_LOAD_IMMEDIATE_ERRORS_FAILED"), new Object[]{getDisplayName()} ) );
        throw e;
    }
    finally
    {
        query.close();
    }
    _immediateErrorMessages = errorMessages.toArray( new String[errorMessages.size()] );
    _areImmediateErrorMessagesLoaded = true;
}
/**
 * Reads the materialized view options as name and value pairs ordered by option name; as with the
 * error messages, the loaded flag is set only after all rows were read.
 */
protected void _loadMVOptions()
throws SAException
{
    SAQuery query;
    List<SAMVOption> mvOptions;
    String sql;
    String name;
    String value;
    
    query = _database.createQuery();
    mvOptions = new ArrayList();
    sql = MessageText.format( SQL_SELECT_MV_OPTIONS, new Object[]{_database.prepareString( _name ), _database.prepareString( _owner )} );
    try
    {
        query.open( sql );
        while( query.next() )
        {
            name = query.getString( 1 );
            value = query.getString( 2 );
            mvOptions.add( new SAMVOption( name, value ) );
        }
    }
    catch( SAException e )
    {
        e.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString("VIEW_ERRM_LOAD_MV_OPTIONS_FAILED"), new Object[]{getDisplayName()} ) );
        throw e;
    }
    finally
    {
        query.close();
    }
    _mvOptions = mvOptions.toArray( new SAMVOption[mvOptions.size()] );
    _areMVOptionsLoaded = true;
}
/**
 * Reads the stored source, preferring the saved source text and falling back to the catalog
 * definition, strips any header, and records it as both current and cached source so modify() sees
 * no change until setSource is called.
 */
protected void _loadSource()
throws SAException
{
    SAQuery query;
    int column;
    String sql;
    boolean next;
    
    query = _database.createQuery();
    column = 0;
    sql = MessageText.format( SQL_SELECT_SOURCE, new Object[]{_database.prepareString( _name ), _database.prepareString( _owner )} );
    try
    {
        query.open( sql );
        if( next = query.next() )
            _source = removePrefixFromSource( query.getStringViaReader( 1 ) );
    }
    catch( SAException e )
    {
        e.setLocalizedMessage( MessageText.format( _type._errmLoadSourceFailed, new Object[]{getDisplayName()} ) );
        throw e;
    }
    finally
    {
        query.close();
    }
    // A missing row means the view is gone; the error is raised after the query is closed.
    if( !next )
        throw new SAException( MessageText.format( _type._errmWasDeleted, new Object[]{getDisplayName()} ) );
    _isSourceLoaded = true;
    _sourceCache = _source;
}
/**
 * Runs the header-prefixed source as CREATE and records it as the cached source; it either returns
 * true or throws, so create() marks success only when CREATE went through.
 */
protected boolean _executeCreateView()
throws SAException
{
    String sql;
    
    sql = getSource( SADatabase.Verb.CREATE );
    try
    {
        _database.execute( sql );
    }
    catch( SAException e )
    {
        e.setLocalizedMessage( MessageText.format( _type._errmCreateFailed, new Object[]{getDisplayName()} ) );
        throw e;
    }
    _sourceCache = _source;
    return true;
}
protected boolean _executeAlterView()
throws SAException
{
    String sql;
    
    // An unchanged source, compared with the cached one, issues nothing and reports no change.
    if( SQLAnyUtils.equals( _source, _sourceCache ) )
        return false;
    sql = addPrefixToSource( _database, SADatabase.Verb.ALTER, _type, _owner, _name, _source );
    try
    {
        _database.execute( sql );
    }
    catch( SAException e )
    {
        e.setLocalizedMessage( MessageText.format( _type._errmModifyFailed, new Object[]{getDisplayName()} ) );
        throw e;
    }
    _sourceCache = _source;
    // The altered definition may change the columns and immediate-refresh errors, so both are
    // marked for reloading.
    if( _columnSet != null )
        _columnSet.markDirty();
    _areImmediateErrorMessagesLoaded = false;
    return true;
}
/**
 * Applies a changed materialized view source by checking, dropping and creating again: the CREATE
 * with CHECK MANUAL REFRESH runs first, then the old object is dropped, dependencies updated, the
 * object unloaded, and create() builds the new one from the current property fields, after which
 * modify() continues with its own property steps against the caches.
 */
protected boolean _recreateMaterializedView()
throws SAException
{
    String sql;
    
    if( SQLAnyUtils.equals( _source, _sourceCache ) )
        return false;
    try
    {
        // Execute the (modified) materialized view's source with CHECK MANUAL REFRESH.
        sql = addPrefixToSource( _database, SADatabase.Verb.CREATE, _type, _owner, _name, _source ) +" CHECK MANUAL REFRESH";
        // If this statement throws, the drop below is never reached and the existing materialized
        // view stays.
        _database.execute( sql );
        // Drop the (old) materialized view.  Note that _isRecreating is set to true before _executeDropView() is called.
        _isRecreating = true;
        // _isRecreating is already set, so the refresh-type builder stays silent during the
        // create() that follows and load() does not add the object to the view set a second time.
        _executeDropView( null );
        SAViewDependencySet._updateViewDependencies( _database, _viewId, true );
        // Unload the (new) materialized view so that create() can reload it.
        _isLoaded = false;
        // With _isLoaded cleared, create() calls load(false) as for a new object; the lazy flags
        // are cleared so errors, options and source are read for the new definition.
        _areImmediateErrorMessagesLoaded = false;
        _areMVOptionsLoaded = false;
        _isSourceLoaded = false;
        // Create the (new) materialized view, setting properties to match the (old) materialized view.
        create();
    }
    catch( SAException e )
    {
        e.setLocalizedMessage( MessageText.format( _type._errmModifyFailed, new Object[]{getDisplayName()} ) );
        throw e;
    }
    finally
    {
        // Reset in finally so a failure part way through does not leave later statements
        // suppressed.
        _isRecreating = false;
    }
    return true;
}
/**
 * With alter true the local status follows the statement without a reload: enabling gives VALID or
 * ENABLED by type, disabling gives DISABLED. Returns false when no statement was needed.
 */
protected boolean _executeSetEnabled( boolean alter, boolean enabled )
throws SAException
{
    String sql;
    
    if( ( sql = _getSetEnabledStatement( alter, enabled ) ) == null )
        return false;
    try
    {
        _database.execute( sql );
    }
    catch( SAException e )
    {
        e.setLocalizedMessage( MessageText.format( _type._errmSetEnabledFailed, new Object[]{getDisplayName()} ) );
        throw e;
    }
    if( alter )
    {
        if( enabled )
            _status = Status.getValidOrEnabledStatus( _type );
        else
        {
            // Both the value and its cache become MANUAL, so modify() later sees no refresh-type
            // difference to apply.
            _status = Status.DISABLED;
            // When a materialized view is disabled, the refresh type automatically changes from immediate to manual.
            if( _type == ViewType.MATVIEW && _refreshType == RefreshType.IMMEDIATE )
                _refreshType = _refreshTypeCache = RefreshType.MANUAL;
        }
    }
    return true;
}
protected String _getSetEnabledStatement( boolean alter, boolean enabled )
{
    StringBuilder sql;
    
    // For a new object only disabling needs a statement; enabling is issued only as an ALTER on an
    // existing view.
    if( !alter && enabled )
        return null;
    sql = new StringBuilder( 128 );
    sql.append( "ALTER " );
    sql.append( _type._sqlKeywords );
    sql.append( ' ' );
    sql.append( _database.quoteIdentifier( _owner ) );
    sql.append( '.' );
    sql.append( _database.quoteIdentifier( _name ) );
    if( enabled )
        sql.append( " ENABLE" );
    else
        sql.append( " DISABLE" );
    return sql.toString();
}
protected boolean _executeSetUsedInOptimization( boolean alter )
throws SAException
{
    String sql;
    
    if( ( sql = _getSetUsedInOptimizationStatement( alter ) ) == null )
        return false;
    try
    {
        _database.execute( sql );
    }
    catch( SAException e )
    {
        e.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString("VIEW_ERRM_SET_USED_IN_OPTIMIZATION_FAILED_MATVIEW"), new Object[]{getDisplayName()} ) );
        throw e;
    }
    if( alter )
        _isUsedInOptimizationCache = _isUsedInOptimization;
    return true;
}
/**
 * No statement for plain views. For a new view a statement is needed only when the value is false;
 * null or true are left alone. For an existing view one is issued only when the value differs from
 * its cache.
 */
protected String _getSetUsedInOptimizationStatement( boolean alter )
{
    StringBuilder sql;
    
    if( _type != ViewType.MATVIEW )
        return null;
    if( !alter && ( _isUsedInOptimization == null || _isUsedInOptimization ) || alter && SQLAnyUtils.equals( _isUsedInOptimization, _isUsedInOptimizationCache, true ) )
        return null;
    sql = new StringBuilder( 128 );
    sql.append( "ALTER " );
    sql.append( ViewType.MATVIEW._sqlKeywords );
    sql.append( ' ' );
    sql.append( _database.quoteIdentifier( _owner ) );
    sql.append( '.' );
    sql.append( _database.quoteIdentifier( _name ) );
    // Null is written as ENABLE, matching how a new view with null is left alone.
    if( _isUsedInOptimization != null && !_isUsedInOptimization )
        sql.append( " DISABLE" );
    else
        sql.append( " ENABLE" );
    sql.append( " USE IN OPTIMIZATION" );
    return sql.toString();
}
protected boolean _executeSetRefreshType( boolean alter )
throws SAException
{
    String sql;
    
    if( ( sql = _getSetRefreshTypeStatement( alter ) ) == null )
        return false;
    try
    {
        _database.execute( sql );
    }
    catch( SAException e )
    {
        e.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString("VIEW_ERRM_SET_REFRESH_TYPE_FAILED_MATVIEW"), new Object[]{getDisplayName()} ) );
        throw e;
    }
    if( alter )
        _refreshTypeCache = _refreshType;
    return true;
}
protected String _getSetRefreshTypeStatement( boolean alter )
{
    StringBuilder sql;
    
    if( _type != ViewType.MATVIEW )
        return null;
    // The refresh type isn't set while a materialized view is being recreated.
    if( _isRecreating )
        return null;
    // For a new view only IMMEDIATE needs a statement; null or MANUAL is left alone. On alter the
    // statement carries the new type's keywords, for example IMMEDIATE REFRESH after the quoted
    // name.
    if( !alter && ( _refreshType == null || _refreshType == RefreshType.MANUAL ) || alter && SQLAnyUtils.equals( _refreshType, _refreshTypeCache ) )
        return null;
    sql = new StringBuilder( 128 );
    sql.append( "ALTER " );
    sql.append( ViewType.MATVIEW._sqlKeywords );
    sql.append( ' ' );
    sql.append( _database.quoteIdentifier( _owner ) );
    sql.append( '.' );
    sql.append( _database.quoteIdentifier( _name ) );
    sql.append( ' ' );
    sql.append( _refreshType._sqlKeywords );
    return sql.toString();
}
protected boolean _executeSetEncrypted( boolean alter )
throws SAException
{
    String sql;
    
    if( ( sql = _getSetEncryptedStatement( alter ) ) == null )
        return false;
    try
    {
        _database.execute( sql );
    }
    catch( SAException e )
    {
        e.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString("VIEW_ERRM_SET_ENCRYPTED_FAILED_MATVIEW"), new Object[]{getDisplayName()} ) );
        throw e;
    }
    if( alter )
        _isEncryptedCache = _isEncrypted;
    return true;
}
protected String _getSetEncryptedStatement( boolean alter )
{
    StringBuilder sql;
    
    if( _type != ViewType.MATVIEW )
        return null;
    // A new view needs a statement only when encryption is requested; on alter, any difference
    // from the cache produces one. Null is written as NOT ENCRYPTED.
    if( !alter && ( _isEncrypted == null || !_isEncrypted ) || alter && SQLAnyUtils.equals( _isEncrypted, _isEncryptedCache, false ) )
        return null;
    sql = new StringBuilder( 128 );
    sql.append( "ALTER " );
    sql.append( ViewType.MATVIEW._sqlKeywords );
    sql.append( ' ' );
    sql.append( _database.quoteIdentifier( _owner ) );
    sql.append( '.' );
    sql.append( _database.quoteIdentifier( _name ) );
    if( _isEncrypted == null || !_isEncrypted )
        sql.append( " NOT" );
    sql.append( " ENCRYPTED" );
    return sql.toString();
}
protected boolean _executeSetPercentFree( boolean alter )
throws SAException
{
    String sql;
    
    if( ( sql = _getSetPercentFreeStatement( alter ) ) == null )
        return false;
    try
    {
        _database.execute( sql );
    }
    catch( SAException e )
    {
        e.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString("VIEW_ERRM_SET_PERCENT_FREE_FAILED_MATVIEW"), new Object[]{getDisplayName()} ) );
        throw e;
    }
    if( alter )
        _pctFreeCache = _pctFree;
    return true;
}
protected String _getSetPercentFreeStatement( boolean alter )
{
    StringBuilder sql;
    
    if( _type != ViewType.MATVIEW )
        return null;
    // A new view needs a statement only when a value was set. On alter, a value of 10 gives ADD
    // PCTFREE 10 after the quoted name, and a value cleared to null gives DROP PCTFREE.
    if( !alter && _pctFree == null || alter && SQLAnyUtils.equals( _pctFree, _pctFreeCache ) )
        return null;
    sql = new StringBuilder( 128 );
    sql.append( "ALTER " );
    sql.append( ViewType.MATVIEW._sqlKeywords );
    sql.append( ' ' );
    sql.append( _database.quoteIdentifier( _owner ) );
    sql.append( '.' );
    sql.append( _database.quoteIdentifier( _name ) );
    if( _pctFree != null )
    {
        sql.append( " ADD PCTFREE " );
        sql.append( String.valueOf( _pctFree ) );
    }
    else
        sql.append( " DROP PCTFREE" );
    return sql.toString();
}
protected boolean _executeSetComment( boolean alter )
throws SAException
{
    String sql;
    
    if( ( sql = _getSetCommentStatement( alter ) ) == null )
        return false;
    try
    {
        _database.execute( sql );
    }
    catch( SAException e )
    {
        e.setLocalizedMessage( MessageText.format( _type._errmSetCommentFailed, new Object[]{getDisplayName()} ) );
        throw e;
    }
    // The cache is updated for both create and alter, unlike the property steps above, which
    // update theirs only on alter.
    _commentCache = _comment;
    return true;
}
protected String _getSetCommentStatement( boolean alter )
{
    StringBuilder sql;
    
    // Empty and null are treated alike: a new view with either needs no statement, and an existing
    // one being cleared gets IS NULL.
    if( !alter && ( _comment == null || _comment.isEmpty() ) || alter && SQLAnyUtils.equals( _comment, _commentCache ) )
        return null;
    sql = new StringBuilder( 128 );
    sql.append( "COMMENT ON " );
    sql.append( _type._sqlKeywords );
    sql.append( ' ' );
    sql.append( _database.quoteIdentifier( _owner ) );
    sql.append( '.' );
    sql.append( _database.quoteIdentifier( _name ) );
    sql.append( " IS " );
    if( _comment != null && !_comment.isEmpty() )
        sql.append( _database.quoteString( _comment ) );
    else
        sql.append( "NULL" );
    return sql.toString();
}
/**
 * Only the columns given for creation are considered; each column decides through its own builder
 * whether it needs a comment statement. A failure stops the loop and reports the column's display
 * name.
 */
protected void _executeSetColumnComments()
throws SAException
{
    String sql;
    
    if( _columnsForCreate == null || _columnsForCreate.isEmpty() )
        return;
    for( SAViewColumn column: _columnsForCreate )
    {
        if( ( sql = column._getSetCommentStatement( false ) ) == null )
            continue;
        try
        {
            _database.execute( sql );
        }
        catch( SAException e )
        {
            e.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString("VIEWCOL_ERRM_SET_COMMENT_FAILED"), new Object[]{column.getDisplayName()} ) );
            throw e;
        }
    }
}
protected List<String> _getSetColumnCommentStatements()
throws SAException
{
    List<SAViewColumn> columns;
    List<String> result;
    String sql;
    
    // For a loaded view getColumns() may query the column set; null is returned when there are no
    // columns so getScript() adds nothing.
    if( ( columns = getColumns() ) == null || columns.isEmpty() )
        return null;
    result = new ArrayList();
    for ( SAViewColumn column: columns )
    {
        if( ( sql = column._getSetCommentStatement( false ) ) != null )
            result.add( sql );
    }
    return result;
}
/**
 * Builds one REFRESH statement for all views: for views a.x and b.y with SNAPSHOT it reads REFRESH
 * MATERIALIZED VIEW a.x, b.y WITH ISOLATION LEVEL SNAPSHOT, with names quoted by the database. The
 * set must not be empty.
 */
protected static void _executeRefreshMaterializedViews( Set<SAView> views, RefreshMode refreshMode )
throws SAException
{
    StringBuilder sql;
    SADatabase database;
    
    sql = new StringBuilder( 128 );
    database = views.iterator().next().getDatabase();
    sql.append( "REFRESH MATERIALIZED VIEW " );
    for( SAView view: views )
    {
        sql.append( database.quoteIdentifier( view.getOwner() ) );
        sql.append( '.' );
        sql.append( database.quoteIdentifier( view.getName() ) );
        sql.append( ", " );
    }
    // Drops the final ", " left by the loop.
    sql.setLength( sql.length() -2 );
    // Note: When the refresh mode is null (meaning we want to use the database default), we must omit the keywords.
    if( refreshMode != null )
    {
        sql.append( " WITH " );
        sql.append( refreshMode._sqlKeywords );
    }
    try
    {
        database.execute( sql.toString() );
    }
    catch( SAException e )
    {
        e.setLocalizedMessage( SAUtils.getLocalizedString("VIEW_ERRM_REFRESHES_FAILED_MATVIEW") );
        throw e;
    }
}
/**
 * Runs TRUNCATE MATERIALIZED VIEW for this view; no local field changes here, so the caller
 * reloads afterwards.
 */
protected void _executeTruncateMaterializedView()
throws SAException
{
    StringBuilder sql;
    
    sql = new StringBuilder( 128 );
    sql.append( "TRUNCATE MATERIALIZED VIEW " );
    sql.append( _database.quoteIdentifier( _owner ) );
    sql.append( '.' );
    sql.append( _database.quoteIdentifier( _name ) );
    try
    {
        _database.execute( sql.toString() );
    }
    catch( SAException e )
    {
        e.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString("VIEW_ERRM_TRUNCATE_FAILED_MATVIEW"), new Object[]{getDisplayName()} ) );
        throw e;
    }
}
/**
 * Runs VALIDATE MATERIALIZED VIEW; nothing local changes, and a failure is reported with the
 * validate message.
 */
protected void _executeValidateMaterializedView()
throws SAException
{
    StringBuilder sql;
    
    sql = new StringBuilder( 128 );
    sql.append( "VALIDATE MATERIALIZED VIEW " );
    sql.append( _database.quoteIdentifier( _owner ) );
    sql.append( '.' );
    sql.append( _database.quoteIdentifier( _name ) );
    try
    {
        _database.execute( sql.toString() );
    }
    catch( SAException e )
    {
        e.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString("VIEW_ERRM_VALIDATE_FAILED_MATVIEW"), new Object[]{getDisplayName()} ) );
        throw e;
    }
}
/**
 * alternateName, when non-null, replaces the name in the DROP statement only; the events and cache
 * cleanup still use this object and its id. A failed DROP throws before the changed event and
 * before any cached related objects are removed.
 */
protected void _executeDropView( String alternateName )
throws SAException
{
    StringBuilder sql;
    
    sql = new StringBuilder( 128 );
    sql.append( "DROP " );
    sql.append( _type._sqlKeywords );
    sql.append( ' ' );
    sql.append( _database.quoteIdentifier( _owner ) );
    sql.append( '.' );
    sql.append( _database.quoteIdentifier( alternateName != null ? alternateName : _name ) );
    // The changing event is fired before the statement runs, whether or not it then succeeds.
    _database.fireDatabaseObjectChanging( SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.VIEW, this );
    try
    {
        _database.execute( sql.toString() );
    }
    catch( SAException e )
    {
        e.setLocalizedMessage( MessageText.format( _type._errmDeleteFailed, new Object[]{getDisplayName()} ) );
        throw e;
    }
    _database.fireDatabaseObjectChanged( SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.VIEW, this );
    // Remove all related items.
    if( _type == ViewType.MATVIEW )
    {
        // Remove all indexes.
        _database.getIndexSet()._removeAllForIndexedObject( _viewId );
        _database.getTextIndexSet()._removeAllForIndexedObject( _viewId );
        _database.getFragmentationSet()._removeAllForTableOrMaterializedView( _viewId );
    }
    else
    {
        // Remove all triggers.
        _database.getTriggerSet()._removeAllForTriggeredObject( _viewId );
    }
    // We need to remove all of this view's permissions.
    _database.getViewPermSet()._removeAllForView( _viewId );
    // We need to clear the current user's cached view permissions.
    _database._clearCurrentUserCachedViewPerms();
}

// Method constants
protected static final String SQL_PREFIX = "{0} {1} \"{2}\".\"{3}\""; // {verb keywords} {type keywords} {owner} {name}
/**
 * Rows come back as SQL state, colon, space, message; {0} is the name and {1} the owner, both
 * inserted inside single quotes.
 */
protected static final String SQL_SELECT_IMMEDIATE_ERRORS = "SELECT SQLStateVal + ': ' + ErrorMessage FROM dbo.sa_materialized_view_can_be_immediate( '{0}', '{1}' )"; // {name} {owner}
/**
 * Joins option values to their names and to the owning table and user so the view can be found by
 * name and owner.
 */
protected static final String SQL_SELECT_MV_OPTIONS = "SELECT N.option_name, O.option_value FROM SYS.SYSMVOPTION O JOIN SYS.SYSMVOPTIONNAME N ON N.option_id = O.option_id JOIN SYS.SYSTAB T ON T.object_id = O.view_object_id JOIN SYS.SYSUSER U ON U.user_id = T.creator WHERE T.table_name = '{0}' AND U.user_name = '{1}' ORDER BY N.option_name"; // {name} {owner}
/**
 * ISNULL prefers the saved source text and falls back to the catalog view definition; the outer
 * join keeps views that have no saved source.
 */
protected static final String SQL_SELECT_SOURCE = "SELECT ISNULL( S.source, V.view_def ) FROM SYS.SYSVIEW V LEFT OUTER JOIN SYS.SYSSOURCE S ON S.object_id = V.view_object_id JOIN SYS.SYSTAB T ON T.object_id = V.view_object_id JOIN SYS.SYSUSER U ON U.user_id = T.creator WHERE T.table_name = '{0}' AND U.user_name = '{1}'"; // {name} {owner}
/**
 * Owner and name are inserted inside double quotes supplied by the pattern itself.
 */
protected static final String SQL_SELECT_EXACT_ROW_COUNT = "SELECT COUNT(*) FROM \"{0}\".\"{1}\""; // {owner} {name}
/**
 * Keyed by raw table_type; filled once by the static block.
 */
protected static final Map<Short, ViewType> VIEW_TYPE_MAP;
protected static final Map<Short, RefreshType> REFRESH_TYPE_MAP;
/**
 * Keys are numeric codes written as decimal strings plus SQL states, with one null key for YES.
 */
protected static final Map<String, ImmediateCompatibility> IMMEDIATE_COMPATIBILITY_MAP;
/**
 * Holding any one of these is enough for isImmediateCompatibilityAvailable to return true.
 */
public static final Set<SASystemPrivilege> IMMEDIATE_COMPATIBILITY_SYSTEM_PRIVILEGES;
/**
 * A block comment body is any text up to the first star followed by a slash, including runs of stars. A
 * single-line comment must end in a newline, so a trailing comment with no newline at the end of
 * the text does not match here.
 */
protected static final String REG_WC =        "(?:\\s+|//[^\\n]*\\n|--[^\\n]*\\n|/\\*[^*]*\\*+(?:[^/*][^*]*\\*+)*/)"; // (?:<whitespace>|<single-line-comment>|<multi-line-comment>)
/**
 * Zero or more whitespace or comment runs, captured as a group so removePrefixFromSource can keep
 * the comments.
 */
protected static final String REG_WC0 =       "("+ REG_WC +"*)"; // [<whitespace>|<single-line-comment>|<multi-line-comment>]*
/**
 * One or more runs; required where two words would otherwise run together, as between CREATE and
 * VIEW.
 */
protected static final String REG_WC1 =       "("+ REG_WC +"+)"; // [<whitespace>|<single-line-comment>|<multi-line-comment>]+
/**
 * A double-quoted identifier in which a doubled quote stands for one quote character.
 */
protected static final String REG_QI =        "(?:\"(?:\"\"|[^\"])+\")"; // <quoted_identifier>
/**
 * A run of characters other than space, tab, newline, quote, dot, slash and parentheses, so in n(
 * the match stops before the parenthesis.
 */
protected static final String REG_UI =        "(?:[^ \t\n\"./()]+)"; // <unquoted_identifier>
/**
 * Anchored to the start of text. A quoted identifier may follow VIEW or a dot directly, while an
 * unquoted one needs at least one separator after VIEW, so VIEWx is not read as VIEW x. For CREATE
 * VIEW "o"."n"(...) the match ends just after "n".
 */
protected static final String REG_PREFIX =    "\\A"+ REG_WC0 +"(?:CREATE|ALTER)"+ REG_WC1 +"(?:MATERIALIZED"+ REG_WC1 +")?VIEW(?:(?:"+ REG_WC0 + REG_QI +"|"+ REG_WC1 + REG_UI +")"+ REG_WC0 +"\\."+ REG_WC0 +"(?:"+ REG_QI +"|"+ REG_UI +")|(?:"+ REG_WC0 + REG_QI +"|"+ REG_WC1 + REG_UI +"))"; // \A<wc>(?:CREATE|ALTER)<wc>[MATERIALIZED<wc>]VIEW(?:<owner><wc>\.<wc><name>|<name>)
protected static final Pattern PAT_PREFIX;

/**
 * Compared with equals against the known stale time read in load(query); a match is stored as
 * null.
 */
protected static final Timestamp TIMESTAMP_ZERO = new Timestamp( -62135751600000L );

/**
 * Runs once at class initialization, after the enum constants exist, so the maps can be filled
 * from their values.
 */
static
{
    VIEW_TYPE_MAP = new HashMap<Short, ViewType>();
    for( ViewType viewType: ViewType.values() )
    {
        VIEW_TYPE_MAP.put( viewType._tableType, viewType );
    }
    REFRESH_TYPE_MAP = new HashMap<Short, RefreshType>();
    for( RefreshType refreshType: RefreshType.values() )
    {
        for( short value: refreshType._refreshTypes )
        {
            REFRESH_TYPE_MAP.put( value, refreshType );
        }
    }
    // Immediate compatibilities are looked up by error code and by SQL state.
    IMMEDIATE_COMPATIBILITY_MAP = new HashMap<String, ImmediateCompatibility>();
    for( ImmediateCompatibility immediateCompatibility: ImmediateCompatibility.values() )
    {
        // A numeric code becomes a key in decimal form, so 0 is stored as "0" and -2 as "-2".
        if( immediateCompatibility._errorCode != null )
            IMMEDIATE_COMPATIBILITY_MAP.put( String.valueOf( immediateCompatibility._errorCode ), immediateCompatibility );
        // The length check skips constants built with no states; YES passes it with its single
        // null element.
        if( immediateCompatibility._sqlStates != null && immediateCompatibility._sqlStates.length > 0 )
        {
            for( String sqlState: immediateCompatibility._sqlStates )
            {
                IMMEDIATE_COMPATIBILITY_MAP.put( sqlState, immediateCompatibility );
            }
        }
    }
    IMMEDIATE_COMPATIBILITY_SYSTEM_PRIVILEGES = EnumSet.of( SASystemPrivilege.ALTER_ANY_MATERIALIZED_VIEW, SASystemPrivilege.ALTER_ANY_OBJECT );
    // Case-insensitive, so create, Create and CREATE all match the header.
    PAT_PREFIX = Pattern.compile( REG_PREFIX, Pattern.CASE_INSENSITIVE | Pattern.DOTALL );
}

// Cached values for revert()
protected Boolean _isUsedInOptimizationCache;
/**
 * Cache fields hold each property's value as last loaded or written; alter steps compare against
 * them and update them after a successful statement, and revert() copies them back.
 */
protected RefreshType _refreshTypeCache;
protected Boolean _isEncryptedCache;
protected Long _pctFreeCache;
protected String _commentCache;
/**
 * Set by _loadSource, _executeCreateView and _executeAlterView; equality with _source means there
 * is no source change to apply.
 */
protected String _sourceCache;
/**
 * True only inside _recreateMaterializedView; it suppresses the refresh-type statement and the
 * objectAdded notification for the create() run there.
 */
protected boolean _isRecreating;

/**
 * Lazily loaded, with null meaning not yet read; the getters return null for a new view.
 */
protected String[] _immediateErrorMessages;
protected SAMVOption[] _mvOptions;
protected String _source;
/**
 * Columns supplied for a new view; ignored once loaded, when the column set is used instead.
 */
protected List<SAViewColumn> _columnsForCreate;
/**
 * Used only by buildSource when no sample is requested.
 */
protected String _selectStatement;
/**
 * Cleared by load(query), unload() and edits that invalidate the data, so the next getter call
 * re-reads it.
 */
protected boolean _areImmediateErrorMessagesLoaded;
protected boolean _areMVOptionsLoaded;
protected boolean _isSourceLoaded;

// Data model variables
protected long _viewId;
protected long _ownerId;
protected BigDecimal _objectId;
protected String _name;
protected String _owner;
protected boolean _isSystemView;
protected ViewType _type;
protected Status _status;
protected Short _dbspaceId;
protected String _dbspace;
protected Boolean _isUsedInOptimization;
protected Boolean _isInitialized;
protected RefreshType _refreshType;
protected ImmediateCompatibility _immediateCompatibility;
protected Timestamp _lastRefreshTime;
protected Timestamp _knownStaleTime;
protected Boolean _isEncrypted;
protected Long _pctFree;
protected BigDecimal _approxRowCount;
protected String _comment;
/**
 * Created by getColumnSet() on first use after load and reused; destroy() destroys it.
 */
protected SAViewColumnSet _columnSet; // lazy
}
