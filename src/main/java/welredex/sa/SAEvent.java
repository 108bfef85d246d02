package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SADatabaseEvent.EventType;
import welredex.sa.SADatabaseEvent.ObjectType;
import welredex.sa.SATriggerCondition.Condition;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;

/**
 * Class which represents an event within the database.
 * 
 * <p>Child objects are: {@link SASchedule}.
 */
public class SAEvent extends SAObject< SAEvent >
{
    /**
     * Calling this loads the class, which runs the static block that builds the lookup maps.
     */
    public static void forceLoad() {}
    // Location-character-to-enum maps
    protected static final Map< Character, SQLRemoteLocation > SQL_REMOTE_LOCATION_MAP;
    protected static final Map< Character, MirroringLocation > MIRRORING_LOCATION_MAP;
    protected static final Map< String, SystemEvent > SYSTEM_EVENT_MAP;
    /**
     * System privileges, any of which are sufficient to load the currently running status of all events.
     */
    public static final Set< SASystemPrivilege > STATUS_SYSTEM_PRIVILEGES;
    /**
     * Whitespace or comment token: a run of whitespace, a "//" or "--" line comment ending in a
     * line feed, or a block comment. A line comment on the last line with no line feed does not
     * match.
     */
    protected static final String REG_WC = "(?:\\s+|//[^\\n]*\\n|--[^\\n]*\\n|/\\*(?:[^*]|\\*[^/])*\\*/)";
    protected static final String REG_WC1 = "((?:\\s+|//[^\\n]*\\n|--[^\\n]*\\n|/\\*(?:[^*]|\\*[^/])*\\*/)+)";
    /**
     * Anchored at the very start of the source, so it matches only when at least one whitespace or
     * comment token comes before the first BEGIN; a source that starts with BEGIN itself is
     * returned unchanged.
     */
    protected static final String REG_PREFIX = "\\A((?:\\s+|//[^\\n]*\\n|--[^\\n]*\\n|/\\*(?:[^*]|\\*[^/])*\\*/)+)(?:BEGIN)";
    protected static final Pattern PAT_PREFIX;
    protected static final String SQL_SELECT_IS_RUNNING = "SELECT IF EXISTS( SELECT Number FROM dbo.sa_conn_list() WHERE CONNECTION_PROPERTY( 'EventName', Number ) = '{0}' ) THEN 'Y' ELSE 'N' END IF";
    protected static final String SQL_SELECT_NEXT_SCHEDULE_TIME = "SELECT CAST( DB_EXTENDED_PROPERTY( 'NextScheduleTime', event_name )  AS TIMESTAMP ) FROM SYS.SYSEVENT WHERE event_name = '{0}'";
    protected static final String SQL_SELECT_MAINT_PLAN_ID_AND_NAME = "SELECT M.plan_id, M.plan_name FROM SYS.SYSEVENT E LEFT OUTER JOIN dbo.maint_plan M ON E.event_name = M.event_name WHERE E.event_name = '{0}'";
    protected static final String SQL_SELECT_HANDLER_ACTION = "SELECT \"action\" FROM SYS.SYSEVENT WHERE event_name = '{0}'";
    protected static final String SQL_SELECT_HANDLER_SOURCE = "SELECT ISNULL( source, \"action\" ) FROM SYS.SYSEVENT WHERE event_name = '{0}'";
    protected long _eventId;
    protected long _ownerId;
    protected BigDecimal _objectId;
    protected String _name;
    protected String _owner;
    protected boolean _isRunning;
    protected boolean _isEnabled;
    protected SQLRemoteLocation _sqlRemoteLocation;
    protected MirroringLocation _mirroringLocation;
    protected Timestamp _nextScheduledTime;
    protected SystemEvent _systemEvent;
    protected List< SATriggerCondition > _triggerConditions;
    protected Long _maintPlanId;
    protected String _maintPlanName;
    protected String _comment;
    protected SAScheduleSet _scheduleSet;
    protected String _handlerAction;
    protected boolean _isHandlerActionLoaded;
    protected String _handlerSource;
    protected List< SASchedule > _schedulesForCreate;
    protected String _obfuscatedHandlerSource;
    protected boolean _isHandlerSourceLoaded;
    //
    // WARNING: Adding fields? Consider whether duplicate() etc. should be updated.
    //
    protected boolean _isEnabledCache;
    protected SystemEvent _systemEventCache;
    protected List< SATriggerCondition > _triggerConditionsCache;
    protected String _commentCache;
    protected String _handlerSourceCache;
    //
    // Nested type: SQLRemoteLocation
    //
    /**
     * Possible SQL Remote locations for an event.
     * 
     * <p>These statically-defined enum constants contain localized display names.
     * 
     * @see #getLocalizedName()
     */
    public static enum SQLRemoteLocation
    {
        /**
         * "All".
         */
        ALL( SAUtils.getLocalizedString( "EVENT_SQL_REMOTE_LOCATION_ALL" ), "All", null, '\0', 'A', 'P', 'Y', 'M', 'B' ),
        /**
         * "Consolidated".
         */
        CONSOLIDATED( SAUtils.getLocalizedString( "EVENT_SQL_REMOTE_LOCATION_CONSOLIDATED" ), "Consolidated", "AT CONSOLIDATED", 'C', 'E', 'D' ),
        /**
         * "Remote".
         */
        REMOTE( SAUtils.getLocalizedString( "EVENT_SQL_REMOTE_LOCATION_REMOTE" ), "Remote", "AT REMOTE", 'R', 'T', 'S' );
        protected String _localizedName;
        protected String _exprString;
        protected String _sqlKeywords;
        protected char[] _locations;

        protected static SQLRemoteLocation _decode(
            char location )
        {
            SQLRemoteLocation sql = SQL_REMOTE_LOCATION_MAP.get( location );
            assert sql != null : "Unexpected SYS.ISYSEVENT.location: '" + location + "\'";
            return sql;
        }

        SQLRemoteLocation(
            String localizedName,
            String exprString,
            String sqlKeywords,
            char... locations )
        {
            _localizedName = localizedName;
            _exprString = exprString;
            _sqlKeywords = sqlKeywords;
            _locations = locations;
        }

        /**
         * Returns the localized, user-friendly name of this SQL Remote location.
         * 
         * @return The localized, user-friendly name of this SQL Remote location.
         */
        public String getLocalizedName()
        {
            return _localizedName;
        }

        /**
         * Returns the expression representation of this SQL Remote location.
         * 
         * @return The expression representation of this SQL Remote location.
         */
        public String getExprString()
        {
            return _exprString;
        }
    }

    //
    // Nested type: MirroringLocation
    //
    /**
     * Possible mirroring locations for an event.
     * 
     * <p>These statically-defined enum constants contain localized display names.
     * 
     * @see #getLocalizedName()
     */
    public static enum MirroringLocation
    {
        /**
         * "Primary".
         */
        PRIMARY( SAUtils.getLocalizedString( "EVENT_MIRRORING_LOCATION_PRIMARY" ), "Primary", null, '\0', 'A', 'C', 'R', 'P', 'Y', 'E', 'T' ),
        /**
         * "All".
         */
        ALL( SAUtils.getLocalizedString( "EVENT_MIRRORING_LOCATION_ALL" ), "All", "FOR ALL", 'M', 'B', 'D', 'S' );
        protected String _localizedName;
        protected String _exprString;
        protected String _sqlKeywords;
        protected char[] _locations;

        protected static MirroringLocation _decode(
            char location )
        {
            MirroringLocation loc = MIRRORING_LOCATION_MAP.get( location );
            assert loc != null : "Unexpected SYS.ISYSEVENT.location: '" + location + "\'";
            return loc;
        }

        MirroringLocation(
            String localizedName,
            String exprString,
            String sqlKeywords,
            char... locations )
        {
            _localizedName = localizedName;
            _exprString = exprString;
            _sqlKeywords = sqlKeywords;
            _locations = locations;
        }

        /**
         * Returns the localized, user-friendly name of this mirroring location.
         * 
         * @return The localized, user-friendly name of this mirroring location.
         */
        public String getLocalizedName()
        {
            return _localizedName;
        }

        /**
         * Returns the expression representation of this mirroring location.
         * 
         * @return The expression representation of this mirroring location.
         */
        public String getExprString()
        {
            return _exprString;
        }
    }

    //
    // Nested type: SystemEvent
    //
    /**
     * Possible system events for an event.
     * 
     * <p>These statically-defined enum constants contain localized display names. Note that the complete set of names is available via
     * {@link SAEvent.SystemEvent#values(SADatabase)}.
     * 
     * @see #getLocalizedName
     */
    public static enum SystemEvent
    {
        /**
         * "Grow Database".
         */
        GROW_DB( SAUtils.getLocalizedString( "EVENT_SYSEVENT_GROW_DB" ), "GrowDB", Condition.DB_SIZE ),
        /**
         * "Grow Log".
         */
        GROW_LOG( SAUtils.getLocalizedString( "EVENT_SYSEVENT_GROW_LOG" ), "GrowLog", Condition.LOG_SIZE ),
        /**
         * "Grow Temp".
         */
        GROW_TEMP( SAUtils.getLocalizedString( "EVENT_SYSEVENT_GROW_TEMP" ), "GrowTemp", Condition.TEMP_SIZE ),
        /**
         * "Database Start".
         */
        DATABASE_START( SAUtils.getLocalizedString( "EVENT_SYSEVENT_DATABASE_START" ), "DatabaseStart" ),
        /**
         * "Server Idle".
         */
        SERVER_IDLE( SAUtils.getLocalizedString( "EVENT_SYSEVENT_SERVER_IDLE" ), "ServerIdle", Condition.IDLE_TIME ),
        /**
         * "Connect".
         */
        CONNECT( SAUtils.getLocalizedString( "EVENT_SYSEVENT_CONNECT" ), "Connect" ),
        /**
         * "Disconnect".
         */
        DISCONNECT( SAUtils.getLocalizedString( "EVENT_SYSEVENT_DISCONNECT" ), "Disconnect" ),
        /**
         * "Connect Failed".
         */
        CONNECT_FAILED( SAUtils.getLocalizedString( "EVENT_SYSEVENT_CONNECT_FAILED" ), "ConnectFailed" ),
        /**
         * "RAISERROR".
         */
        RAISERROR( SAUtils.getLocalizedString( "EVENT_SYSEVENT_RAISERROR" ), "RAISERROR", Condition.ERROR_NUMBER ),
        /**
         * "Backup End".
         */
        BACKUP_END( SAUtils.getLocalizedString( "EVENT_SYSEVENT_BACKUP_END" ), "BackupEnd" ),
        /**
         * "Database Disk Space".
         */
        DBDISK_SPACE( SAUtils.getLocalizedString( "EVENT_SYSEVENT_DBDISK_SPACE" ), "DBDiskSpace", Condition.DB_FREE_PERCENT, Condition.DB_FREE_SPACE ),
        /**
         * "Log Disk Space".
         */
        LOG_DISK_SPACE( SAUtils.getLocalizedString( "EVENT_SYSEVENT_LOG_DISK_SPACE" ), "LogDiskSpace", Condition.LOG_FREE_PERCENT, Condition.LOG_FREE_SPACE ),
        /**
         * "Temp Disk Space".
         */
        TEMP_DISK_SPACE( SAUtils.getLocalizedString( "EVENT_SYSEVENT_TEMP_DISK_SPACE" ), "TempDiskSpace", Condition.TEMP_FREE_PERCENT, Condition.TEMP_FREE_SPACE ),
        /**
         * "Global Auto Increment".
         */
        GLOBAL_AUTOINCREMENT( SAUtils.getLocalizedString( "EVENT_SYSEVENT_GLOBAL_AUTOINCREMENT" ), "GlobalAutoincrement", Condition.REMAINING_VALUES ),
        /**
         * "Mirror Server Disconnect".
         */
        MIRROR_SERVER_DISCONNECT( SAUtils.getLocalizedString( "EVENT_SYSEVENT_MIRROR_SERVER_DISCONNECT" ), "MirrorServerDisconnect" ),
        /**
         * "Failover".
         */
        MIRROR_FAILOVER( SAUtils.getLocalizedString( "EVENT_SYSEVENT_MIRROR_FAILOVER" ), "MirrorFailover" ),
        /**
         * "Deadlock".
         */
        DEADLOCK( SAUtils.getLocalizedString( "EVENT_SYSEVENT_DEADLOCK" ), "Deadlock" ),
        /**
         * "CPU Topology Changed".
         */
        CPU_TOPOLOGY_CHANGED( SAUtils.getLocalizedString( "EVENT_SYSEVENT_CPU_TOPOLOGY_CHANGED" ), "CPUTopologyChanged" );
        /**
         * Set in the static block below, after all constants exist.
         */
        protected static final SystemEventComparator COMPARATOR;
        protected String _localizedName;
        protected String _name;
        protected List< Condition > _validConditions;

        /**
         * Returns the localized, user-friendly name for the given system event, handling corner cases such as null.
         * 
         * @param systemEvent The system event. May be null.
         * @return The localized, user-friendly name of the given system event; or null, if the system event is null.
         */
        public static String getLocalizedName(
            SystemEvent systemEvent )
        {
            return systemEvent != null ? systemEvent._localizedName : null;
        }

        protected static SystemEvent _decode(
            String name )
        {
            SystemEvent event = null;
            if( name != null )
            {
                event = SYSTEM_EVENT_MAP.get( name );
                assert event != null : "Unexpected SYS.ISYSEVENTTYPE.name: \"" + name + '"';
            }
            return event;
        }

        /**
         * Returns a list of all possible system events, sorted by localized name.
         * 
         * @param database The database.
         * @return A list of all possible system events.
         * @throws SAException If an error occurs.
         */
        public static List< SystemEvent > values(
            SADatabase database )
                throws SAException
        {
            List< String > names = database.getSystemEventNames();
            List< SystemEvent > list = new ArrayList< SystemEvent >();
            for( String name : names )
            {
                SystemEvent event = _decode( name );
                if( event != null )
                    list.add( event );
            }
            // Sorted by localized name, so the order depends on the current locale; a name that
            // does not map decodes to null and is left out of the list.
            Collections.sort( list, COMPARATOR );
            return list;
        }

        SystemEvent(
            String localizedName,
            String name,
            Condition... validConditions )
        {
            assert validConditions != null;
            _localizedName = localizedName;
            _name = name;
            // Capacity is one extra to make room for INTERVAL, which every system event accepts;
            // the list is then sorted by the condition comparator.
            _validConditions = new ArrayList< Condition >( validConditions.length + 1 );
            _validConditions.addAll( Arrays.< Condition >asList( validConditions ) );
            _validConditions.add( Condition.INTERVAL );
            Collections.sort( _validConditions, Condition.COMPARATOR );
        }

        /**
         * Retrieves the localized, user-friendly name of this system event.
         * 
         * @return The localized, user-friendly name of this system event.
         */
        public String getLocalizedName()
        {
            return _localizedName;
        }

        /**
         * Retrieves the expression representation of this system event.
         * 
         * @return The expression representation of this system event.
         */
        public String getExprString()
        {
            return _name;
        }

        /**
         * Retrieves the valid trigger conditions for a system event.
         * <p>
         * The returned list always includes {@link SATriggerCondition.Condition#INTERVAL INTERVAL}.
         * 
         * @return The valid trigger conditions for a system event.
         */
        public List< Condition > getValidConditions()
        {
            return _validConditions;
        }

        protected static class SystemEventComparator implements Comparator< SystemEvent >
        {
            //
            // INTERFACE: Comparator< SystemEvent >
            //
            @Override
            public int compare(
                SystemEvent o1,
                SystemEvent o2 )
            {
                return o1._localizedName.compareTo( o2._localizedName );
            }
        }

        static
        {
            COMPARATOR = new SystemEventComparator();
        }
    }

    static
    {
        // Each enum constant lists every location character that maps to it, so a character may
        // appear once per enum but must not repeat within one enum, or the later constant silently
        // wins the put.
        SQL_REMOTE_LOCATION_MAP = new HashMap< Character, SQLRemoteLocation >();
        for( SQLRemoteLocation remoteLocation : SQLRemoteLocation.values() )
            for( char location : remoteLocation._locations )
                SQL_REMOTE_LOCATION_MAP.put( location, remoteLocation );
        MIRRORING_LOCATION_MAP = new HashMap< Character, MirroringLocation >();
        for( MirroringLocation remoteLocation : MirroringLocation.values() )
            for( char location : remoteLocation._locations )
                MIRRORING_LOCATION_MAP.put( location, remoteLocation );
        SYSTEM_EVENT_MAP = new HashMap< String, SystemEvent >();
        for( SystemEvent systemEvent : SystemEvent.values() )
            SYSTEM_EVENT_MAP.put( systemEvent._name, systemEvent );
        STATUS_SYSTEM_PRIVILEGES = EnumSet.of( SASystemPrivilege.SERVER_OPERATOR, SASystemPrivilege.MONITOR, SASystemPrivilege.DROP_CONNECTION );
        // DOTALL and CASE_INSENSITIVE are applied so lowercase "begin" matches the prefix pattern
        // too.
        PAT_PREFIX = Pattern.compile( REG_PREFIX, Pattern.CASE_INSENSITIVE | Pattern.DOTALL );
    }

    //
    // Static methods
    //
    /**
     * Returns a sanitized version of event handler source, ensuring that BEGIN is immediately followed by a line feed character and that comments have been moved after that
     * line feed character (so that they won't apply to appended text).
     * 
     * @param source The input source.
     * @return A sanitized version of event handler source, ensuring that BEGIN is immediately followed by a line feed character and comments have been move after that line
     * feed character; or the input source directly if it's null or doesn't match the BEGIN clause pattern.
     */
    public static String relocateCommentsInPrefix(
        String source )
    {
        if( source == null )
            return null;

        Matcher matcher = PAT_PREFIX.matcher( source );
        if( !matcher.find() )
            return source;
        String tail = source.substring( matcher.end() );

        StringBuilder prefix = null;
        int groupCount = matcher.groupCount();
        for( int g=1; g <= groupCount; g++ )
        {
            String prefixSegment = matcher.group( g );
            // Groups that are absent or only whitespace add nothing; trimming also drops the
            // leading whitespace that the prefix pattern requires before BEGIN.
            if( (prefixSegment == null) || (prefixSegment = prefixSegment.trim()).isEmpty() )
                continue;

            if( prefix == null )
            {
                prefix = new StringBuilder( 128 );
                prefix.append( '\n' );
            }
            prefix.append( prefixSegment );
            
            // Trim has removed any trailing line feed, so in practice a line feed is always
            // appended here; it ends a trailing "--" or "//" comment so it cannot swallow text
            // appended after it.
            if( prefixSegment.charAt( prefixSegment.length() - 1 ) != '\n' )
                prefix.append( '\n' );
        }

        // NOTE: If no comments were found, the source hasn't changed and we can (and should) return it as-is.
        if( prefix == null )
            return source;

        return "BEGIN" + prefix.toString() + tail;
    }

    /**
     * Returns whether status information such as {@link #isRunning()} is available.
     * 
     * @param database The database.
     * @return Whether status information such as {@link #isRunning()} is available.
     */
    public static boolean isStatusInfoAvailable(
        SADatabase database )
    {
        try
        {
            // If the privilege check itself fails, status is reported as available rather than
            // hidden.
            return database.areAnyExercisable( STATUS_SYSTEM_PRIVILEGES );
        }
        catch( SAException ex )
        {
            return true;
        }
    }

    //
    // Construction
    //
    /**
     * Constructs a client-side object reference.
     * 
     * @param database The database to which this event belongs, or null if not known.
     */
    public SAEvent(
        SADatabase database )
    {
        super( database );
    }

    //
    // Destruction
    //
    @Override
    public void destroy()
    {
        if( _isDestroyed )
            return;

        _objectId = null;
        _name = null;
        _owner = null;
        _sqlRemoteLocation = null;
        _mirroringLocation = null;
        _nextScheduledTime = null;
        _systemEvent = null;
        if( _triggerConditions != null )
            for( SATriggerCondition triggerCondition : _triggerConditions )
                triggerCondition.destroy();
        _triggerConditions = null;
        _maintPlanId = null;
        _maintPlanName = null;
        _comment = null;
        if( _scheduleSet != null )
            _scheduleSet.destroy();
        _scheduleSet = null;
        _handlerAction = null;
        _handlerSource = null;
        if( _schedulesForCreate != null )
            for( SASchedule schedule : _schedulesForCreate )
                schedule.destroy();
        _schedulesForCreate = null;
        _obfuscatedHandlerSource = null;
        _systemEventCache = null;
        if( _triggerConditionsCache != null )
            for( SATriggerCondition triggerCondition : _triggerConditionsCache )
                triggerCondition.destroy();
        _triggerConditionsCache = null;
        _commentCache = null;
        _handlerSourceCache = null;

        super.destroy();
    }

    //
    // Properties
    //
    @Override
    public void setDatabase(
        SADatabase database )
    {
        if( _isLoaded )
            throw new UnsupportedOperationException( "Can't modify an existing event's database" );
        // Schedules waiting for create follow the event onto the new database so their SQL can be
        // built against it.
        super.setDatabase( database );
        if( _schedulesForCreate != null )
            for( SASchedule schedule : _schedulesForCreate )
                schedule.setDatabase( database );
    }

    /**
     * Returns the event identifier.
     * 
     * @return The event identifier.
     */
    public long getEventId()
    {
        if( !_isLoaded )
            throw new UnsupportedOperationException( "Can't obtain a new event's event id" );
        return _eventId;
    }

    /**
     * Returns the owner identifier.
     * 
     * @return The owner identifier.
     */
    public long getOwnerId()
    {
        if( !_isLoaded )
            throw new UnsupportedOperationException( "Can't obtain a new event's owner id" );
        return _ownerId;
    }

    /**
     * Returns the object identifier.
     * 
     * @return The object identifier.
     */
    public BigDecimal getObjectId()
    {
        if( !_isLoaded )
            throw new UnsupportedOperationException( "Can't obtain a new event's object id" );
        return _objectId;
    }

    /**
     * Returns the event name.
     * 
     * @return The event name.
     */
    public String getName()
    {
        return _name;
    }

    /**
     * Sets the event name.
     * <p>
     * This property is read only for loaded objects.
     * 
     * @param name The event name.
     */
    public void setName(
        String name )
    {
        if( _isLoaded )
            throw new UnsupportedOperationException( "Can't modify an existing event's name" );
        _name = name;
    }

    /**
     * Returns the owner of this event.
     * 
     * @return The owner of this event.
     */
    public String getOwner()
    {
        return _owner;
    }

    /**
     * Sets the owner of this event.
     * <p>
     * This property is read only for loaded objects.
     * 
     * @param owner The event owner.
     */
    public void setOwner(
        String owner )
    {
        if( _isLoaded )
            throw new UnsupportedOperationException( "Can't modify an existing event's owner" );
        _owner = owner;
    }

    /**
     * Returns whether this event is currently executing on any connection.
     * 
     * @return Whether this event is currently executing on any connection.
     * @see #isStatusInfoAvailable(SADatabase)
     */
    public boolean isRunning()
    {
        return _isRunning;
    }

    /**
     * Retrieves the localized, user-friendly display name of the running state of this event, or "Permission denied" if the necessary privileges are not present.
     * 
     * @return The localized, user-friendly display name of the running state of this event, or "Permission denied" if the necessary privileges are not present.
     * @see #isStatusInfoAvailable(SADatabase)
     */
    public String getDisplayIsRunning()
    {
        // This runs a privilege check on every call, since isStatusInfoAvailable is not cached.
        return isStatusInfoAvailable( _database ) ? SAUtils.getLocalizedYesNoString( _isRunning ) : SAUtils.getLocalizedString( "MISC_PERMISSION_DENIED_PARENTHESIZED" );
    }

    /**
     * Returns whether this event is enabled.
     * 
     * @return Whether this event is enabled.
     */
    public boolean isEnabled()
    {
        return _isEnabled;
    }

    /**
     * Sets whether this event is enabled.
     * 
     * @param enabled Whether this event is enabled.
     */
    public void setEnabled(
        boolean enabled )
    {
        _isEnabled = enabled;
    }

    /**
     * Returns the SQL Remote location of this event.
     * 
     * @return The SQL Remote location of this event.
     */
    public SQLRemoteLocation getSQLRemoteLocation()
    {
        return _sqlRemoteLocation;
    }

    /**
     * Sets the SQL Remote location of this event.
     * <p>
     * This property is read-only for loaded objects.
     * 
     * @param sqlRemoteLocation The SQL Remote location of this event.
     */
    public void setSQLRemoteLocation(
        SQLRemoteLocation sqlRemoteLocation )
    {
        if( _isLoaded )
            throw new UnsupportedOperationException( "Can't modify an existing event's SQL Remote location" );
        _sqlRemoteLocation = sqlRemoteLocation;
    }

    /**
     * Returns the mirroring location of this event.
     * 
     * @return The mirroring location of this event.
     */
    public MirroringLocation getMirroringLocation()
    {
        return _mirroringLocation;
    }

    /**
     * Sets the mirroring location of this event.
     * <p>
     * This property is read-only for loaded objects.
     * 
     * @param mirroringLocation The mirroring location of this event.
     */
    public void setMirroringLocation(
        MirroringLocation mirroringLocation )
    {
        if( _isLoaded )
            throw new UnsupportedOperationException( "Can't modify an existing event's mirroring location" );
        _mirroringLocation = mirroringLocation;
    }

    /**
     * Returns the next scheduled time of this event, if any.
     * 
     * @return The next scheduled time of this event, if any.
     */
    public Timestamp getNextScheduledTime()
    {
        if( !_isLoaded )
            throw new UnsupportedOperationException( "Can't obtain a new event's next scheduled time" );
        return _nextScheduledTime;
    }

    /**
     * Returns the system event which triggers this event, if any.
     * 
     * @return The system event which triggers this event, if any.
     */
    public SystemEvent getSystemEvent()
    {
        return _systemEvent;
    }

    /**
     * Sets the system event which triggers this event, if any.
     * 
     * @param type The system event which triggers this event, if any.
     */
    public void setSystemEvent(
        SystemEvent type )
    {
        _systemEvent = type;
    }

    /**
     * Returns the trigger conditions for this event, if any.
     * 
     * @return The trigger conditions for this event, if any.
     */
    public List< SATriggerCondition > getTriggerConditions()
    {
        return _triggerConditions;
    }

    /**
     * Sets the trigger conditions for this event, if any.
     * 
     * @param triggerConditions The trigger conditions for this event, if any.
     */
    public void setTriggerConditions(
        List< SATriggerCondition > triggerConditions )
    {
        _triggerConditions = triggerConditions;
    }

    /**
     * Returns whether this event is a maintenance plan.
     * 
     * @return Whether this event is a maintenance plan.
     */
    public boolean isMaintenancePlanEvent()
    {
        return _maintPlanId != null;
    }

    /**
     * Returns the identifier of the maintenance plan within which this event exists, or null if this event is not a maintenance plan.
     * 
     * @return The identifier of the maintenance plan within which this event exists, or null if this event is not a maintenance plan.
     */
    public Long getMaintenancePlanId()
    {
        return _maintPlanId;
    }

    /**
     * Returns the name of the maintenance plan of which this event is a part, or null if this event is not a maintenance plan.
     * 
     * @return The name of the maintenance plan of which this event is a part, or null if this event is not a maintenance plan.
     */
    public String getMaintenancePlanName()
    {
        return _maintPlanName;
    }

    /**
     * Returns comment assigned to this event, if any.
     * 
     * @return Comment assigned to this event, if any.
     */
    public String getComment()
    {
        return _comment;
    }

    /**
     * Sets the comment assigned to this event.
     * 
     * @param comment The comment assigned to this event, if any.
     */
    public void setComment(
        String comment )
    {
        _comment = comment;
    }

    /**
     * Retrieves the schedule set for this event.
     * 
     * <p>Use this reference to retrieve {@linkplain SASchedule schedules} from the database. To modify this event in terms of existing schedules, {@link SASchedule#modify},
     * {@link SASchedule#create} and/or {@link SASchedule#delete} schedules returned from this set.
     * 
     * <p>Unloaded events do not support schedule sets; their schedules are kept in the list returned by {@link #getSchedules}.
     * 
     * @return The schedule set for this event.
     */
    public SAScheduleSet getScheduleSet()
    {
        if( !_isLoaded )
            throw new UnsupportedOperationException( "Can't obtain a new event's schedule set" );
        if( _scheduleSet != null )
            return _scheduleSet;

        // Created lazily and only for loaded events; load() and unload() mark it dirty instead of
        // replacing it.
        _scheduleSet = new SAScheduleSet( _database, this );
        return _scheduleSet;
    }

    /**
     * Returns the list of schedules on this event.
     * <p>
     * The nature of the returned list depends on whether this event has been loaded.
     * <ul>
     * <li><strong>Loaded events</strong> return a new list of the schedules in the {@linkplain #getScheduleSet schedule set} on every call.</li>
     * <li><strong>New events</strong> return the list set via {@link #setSchedules}, which is applied to the server via {@link #create}.</li>
     * </ul>
     * 
     * @return The list of schedules on this event, as described above.
     * @throws SAException If an error occurs.
     */
    public List< SASchedule > getSchedules()
            throws SAException
    {
        // A new event hands back its own list, so a caller can edit it in place; a loaded event
        // gets a fresh copy every time.
        if( !_isLoaded )
            return _schedulesForCreate;
        else
            return new ArrayList< SASchedule >( getScheduleSet().getObjects() );
    }

    /**
     * Sets the list of schedules on this event.
     * <p>
     * Use of this method is restricted to the case of a new event; the schedules are applied to the server via {@link #create} and may be retrieved via
     * {@link #getSchedules}.
     * 
     * @param schedules The list of schedules on this event.
     */
    public void setSchedules(
        List< SASchedule > schedules )
    {
        if( _isLoaded )
            throw new UnsupportedOperationException( "Can't modify an existing event's schedules via setSchedules() (use SASchedule.create(), SASchedule.modify(), and SASchedule.delete() instead)" );

        _schedulesForCreate = schedules;
        if( _schedulesForCreate != null )
        {
            for( SASchedule schedule : _schedulesForCreate )
            {
                // Each schedule is tied to this event and its database; the list is kept by
                // reference, not copied.
                schedule.setDatabase( _database );
                schedule.setEvent( this );
            }
        }
    }

    /**
     * Returns the action string of this event, loading it from the database if necessary.
     * 
     * @return The action string of this event.
     * @throws SAException If an error occurs.
     */
    public String getHandlerAction()
            throws SAException
    {
        // For a new event nothing is fetched, so this returns whatever the field already holds,
        // which may be null.
        if( _isLoaded && !_isHandlerActionLoaded )
            _loadHandlerAction();

        return _handlerAction;
    }

    /**
     * Returns the handler source of this event.
     * 
     * @return The handler source of this event.
     * @throws SAException If an error occurs.
     */
    public String getHandlerSource()
            throws SAException
    {
        if( _isLoaded && !_isHandlerSourceLoaded )
            _loadHandlerSource();

        return _handlerSource;
    }

    /**
     * Sets the handler source of this event and adjusts the provided text such that comments won't end up affecting appended text (e.g. a BEGIN clause).
     * 
     * @param handlerSource The handler source of this event.
     */
    public void setHandlerSource(
        String handlerSource )
    {
        setHandlerSource( handlerSource, null );
    }

    /**
     * Sets the handler source and obfuscated handler source of this event and adjusts the provided text such that comments won't end up affecting appended text (e.g. a
     * BEGIN clause).
     * 
     * @param handlerSource The handler source of this event.
     * @param obfuscatedHandlerSource Obfuscated handler source of this event, or null.
     */
    public void setHandlerSource(
        String handlerSource,
        String obfuscatedHandlerSource )
    {
        // Move comments that precede BEGIN to after it
        _handlerSource = relocateCommentsInPrefix( handlerSource );
        _obfuscatedHandlerSource = relocateCommentsInPrefix( obfuscatedHandlerSource );
    }

    /**
     * Builds boilerplate event source which can be used to initialize a new handler.
     * 
     * @param typeExprString Receives the placeholder comment inserted into the generated source.
     */
    public void buildHandlerSource(
        OutputParm< String > typeExprString )
    {
        if( _isLoaded )
            throw new UnsupportedOperationException( "Can't modify an existing event's source via buildHandlerSource() (use setHandlerSource() instead)" );

        StringBuilder sb = new StringBuilder( 128 );

        String typeHook = "/* " + SAUtils.getLocalizedString( "EVENT_SRCGEN_TYPE_HERE" ) + " */";
        // The placeholder comment sits on its own line between BEGIN and END, and its exact text
        // is handed back so the caller can find and replace it.
        sb.append( "BEGIN\n\t" );
        sb.append( typeHook );
        sb.append( "\nEND\n" );

        _handlerSource = sb.toString();
        _obfuscatedHandlerSource = null;
        typeExprString.value = typeHook;
    }

    /**
     * Triggers this event.
     * 
     * @param parameterString The parameter string to pass to this event.
     * @throws SAException If an error occurs.
     */
    public void trigger(
        String parameterString )
            throws SAException
    {
        _executeTriggerEvent( parameterString );
        // Running state is read again right after the trigger; an event that ends quickly may
        // already show as not running.
        _reloadIsRunning();
        _database.getEventSet().objectChanged( this );
    }

    void reloadNextScheduleTime()
            throws SAException
    {
        _reloadNextScheduleTime();
        _database.getEventSet().objectChanged( this );
    }

    /**
     * Reloads the ID and name of the maintenance plan in which this event is an action, if any.
     * 
     * @throws SAException If an error occurs.
     */
    public void reloadMaintenancePlanIdAndName()
            throws SAException
    {
        _reloadMaintenancePlanIdAndName();
        _database.getEventSet().objectChanged( this );
    }

    //
    // Methods
    //
    /**
     * Loads this object from the database.
     * 
     * @throws SAException If an error occurs.
     */
    @Override
    public void load(
        boolean loadChildren )
            throws SAException
    {
        boolean isLoaded = _isLoaded;
        SAQuery query = _database.createQuery();
        SAEventSet objectSet = _database.getEventSet();

        // A full reload with children first marks the handler text and schedule set stale, so they
        // are fetched again on next access.
        if( loadChildren && isLoaded )
            unload();

        try
        {
            // Parsing server-formatted timestamps is turned off when the database says they cannot
            // be parsed, so the next schedule time column still reads correctly.
            query.setOverrideTimestampFormat( !_database.areFormattedTimestampsParsable() );
            query.open( SAEventSet.getQuerySQL( _database, _name ), null, null, true );
            if( query.next() )
                load( query );
            else
                _isLoaded = false;
        }
        catch( SAException ex )
        {
            ex.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString( "EVENT_ERRM_LOAD_FAILED" ), new Object[]{ getDisplayName() } ) );
            throw ex;
        }
        finally
        {
            query.close();
        }
        // A query that returns no row clears _isLoaded, so a new event stays unloaded and throws,
        // and an event that was loaded before is reported as removed.
        if( _isLoaded )
        {
            if( isLoaded )
                objectSet.objectChanged( this );
            else
                objectSet.objectAdded( this );
        }
        else
        {
            if( isLoaded )
                objectSet.objectRemoved( this );

            throw new SAException( MessageText.format( SAUtils.getLocalizedString( "EVENT_ERRM_WAS_DELETED" ), new Object[]{ getDisplayName() } ) );
        }
    }

    /**
     * Initializes this object from the values in the supplied query.
     * 
     * @param query A <strong>positioned</strong> query containing values describing this object.
     * @throws SAException If an error occurs.
     */
    @Override
    public void load(
        SAQuery query )
            throws SAException
    {
        int columnIndex = 0;

        // Column order must match the select list built by SAEventSet.getQuerySQL; each read moves
        // one column forward.
        _eventId = query.getLong( ++columnIndex );
        _ownerId = query.getLong( ++columnIndex );
        _objectId = query.getBigDecimal( ++columnIndex );
        _name = query.getString( ++columnIndex );
        _owner = query.getString( ++columnIndex );
        _isRunning = query.isYes( ++columnIndex );
        _isEnabled = query.isYes( ++columnIndex );
        // One location character encodes both the SQL Remote and the mirroring location; it is
        // decoded twice below, once into each enum.
        char locationChar = query.getChar( ++columnIndex );
        _nextScheduledTime = query.getTimestamp( ++columnIndex );
        String systemEventName = query.getString( ++columnIndex );
        String triggerConditions = query.getString( ++columnIndex );
        _maintPlanId = query.getLongObject( ++columnIndex );
        _maintPlanName = query.getString( ++columnIndex );
        _comment = query.getString( ++columnIndex );

        // Both decoders assert on an unknown character and return null when assertions are off, so
        // an unmapped location leaves these fields null rather than failing.
        _sqlRemoteLocation = SQLRemoteLocation._decode( locationChar );
        _mirroringLocation = MirroringLocation._decode( locationChar );
        _systemEvent = SystemEvent._decode( systemEventName );
        // Trigger conditions are parsed only for system-triggered events; otherwise any earlier
        // list is kept as it was.
        if( _systemEvent != null )
            _triggerConditions = SATriggerCondition._parseTriggerConditions( triggerConditions );
        _isLoaded = true;

        if( _scheduleSet != null )
            _scheduleSet.markDirty();

        // These snapshots are the baseline that modify() compares against and that revert()
        // restores.
        _isEnabledCache = _isEnabled;
        _systemEventCache = _systemEvent;
        // The baseline is a deep copy, so edits made to the live condition objects show up as a
        // difference in _executeAlterEvent.
        _triggerConditionsCache = _duplicateTriggerConditions( _triggerConditions );
        _commentCache = _comment;
    }

    /**
     * Marks this object, its handler attributes and its schedule set as not loaded.
     * 
     * @throws SAException If an error occurs.
     */
    @Override
    public void unload()
            throws SAException
    {
        _isLoaded = false;
        _isHandlerActionLoaded = false;
        _isHandlerSourceLoaded = false;

        if( _scheduleSet != null )
            _scheduleSet.markDirty();
    }

    /**
     * Creates this object in the database and, if the event was created, reloads it.
     * 
     * @throws SAException If an error occurs.
     */
    @Override
    public void create()
            throws SAException
    {
        boolean create = false;

        try
        {
            // The flag is set only after CREATE EVENT succeeds, so a failure in the type or
            // comment step still reloads the event that now exists, and the original exception is
            // still thrown.
            create = _executeCreateEvent();
            _executeAlterEventSetType();
            _executeSetComment( false );
        }
        finally
        {
            if( create )
                load( false );
        }
    }

    /**
     * Applies any unapplied modifications of this object to the database.
     * <p>
     * If anything was modified, the object is reloaded afterwards.
     * 
     * @return Whether <em>any</em> attributes were modified.
     * @throws SAException If an error occurs.
     */
    @Override
    public boolean modify()
            throws SAException
    {
        // The alter runs before the comment so a failed alter leaves the comment baseline
        // untouched.
        boolean notAltered = !_executeAlterEvent();
        boolean notCommented = !_executeSetComment( true );

        // A non-short-circuit AND is used; both steps have already run above either way.
        if( notAltered & notCommented )
            return false;

        load( false );
        return true;
    }

    /**
     * Discards any unapplied modifications to the attributes of this object.
     */
    @Override
    public void revert()
    {
        _isEnabled = _isEnabledCache;
        _systemEvent = _systemEventCache;
        _triggerConditions = _duplicateTriggerConditions( _triggerConditionsCache );
        _comment = _commentCache;
        _handlerSource = _handlerSourceCache;
        _obfuscatedHandlerSource = null;
    }

    /**
     * Deletes this object.
     * 
     * @throws SAException If an error occurs.
     */
    @Override
    public void delete()
            throws SAException
    {
        _executeDropEvent();
        _database.getEventSet().objectRemoved( this );
        // Unload and destroy happen only after the drop and removal notice succeed; if DROP EVENT
        // throws, this object is left intact.
        unload();
        destroy();
    }

    /**
     * Duplicates this object. This call may result in calls to a database server if final properties or objects are required.
     * 
     * @return A new, unloaded copy of this object.
     * @throws SAException If an error occurs.
     */
    @Override
    public SAEvent duplicate()
            throws SAException
    {
        // The copy has no database and is unloaded, so every setter below is allowed; the script
        // is copied over so getScript() still works without a database.
        SAEvent copy = new SAEvent( null );

        copy.setDatabaseKey( _databaseKey );
        copy.setName( _name );
        copy.setOwner( _owner );
        copy.setEnabled( _isEnabled );
        copy.setSQLRemoteLocation( _sqlRemoteLocation );
        copy.setMirroringLocation( _mirroringLocation );
        copy.setSystemEvent( _systemEvent );
        copy.setTriggerConditions( _duplicateTriggerConditions( _triggerConditions ) );
        copy.setComment( _comment );
        // For a loaded source this reads the schedule set and handler source from the server,
        // which is why duplicate() may throw.
        copy.setSchedules( _duplicateSchedules( getSchedules() ) );
        copy.setHandlerSource( getHandlerSource() );
        copy._script = getScript();

        return copy;
    }

    /**
     * Returns an icon representing this object.
     * 
     * @param large Whether to retrieve the large or small version of the icon.
     * @return The icon.
     */
    @Override
    public Icon getIcon(
        boolean large )
    {
        return SAUtils.getIcon( _isEnabled ? "event" : "eventdisabled", large );
    }

    /**
     * Returns the localized formal name to be used when rendering this object.
     * 
     * @return The localized formal name.
     */
    @Override
    public String getDisplayName()
    {
        return _name;
    }

    /**
     * Returns the localized formal type of this object, to be used when rendering this object.
     * 
     * @return The localized formal type.
     */
    public String getDisplayType()
    {
        return SAUtils.getLocalizedString( "EVENT_TYPE_EVENT" );
    }

    /**
     * Returns a key which can be used to perform heterogeneous operations on this object, if any.
     * 
     * @return A key which can be used to perform heterogeneous operations on this object.
     */
    @Override
    public Object getKey()
    {
        return _eventId;
    }

    /**
     * Returns the key name of this object.
     * <blockquote>
     * <em>name</em>
     * </blockquote>
     * 
     * @return The key string.
     */
    @Override
    public String getKeyString()
    {
        return SAUtils.buildKeyString( _name );
    }

    /**
     * Returns a server script which can be used to build this object. If this object is new and has no database, the previously built script is returned; otherwise the
     * script is rebuilt.
     * 
     * @return A server script which can be used to build this object.
     * @throws SAException If an error occurs.
     */
    @Override
    public String getScript()
            throws SAException
    {
        // A detached new copy cannot quote identifiers, so it falls back to the script taken when
        // it was duplicated.
        if( !_isLoaded && (_database == null) )
            return _script;

        String createEvent = _getCreateEventStatement( null );
        // Maintenance plan handlers may embed passwords, which are masked in the script text only,
        // not in what is executed.
        if( _maintPlanId != null )
            createEvent = SAMaintPlan.obfuscatePasswords( createEvent );

        _script = SQLAnyUtils.buildScript( new String[]{ createEvent, _getAlterEventSetTypeStatement(), _getSetCommentStatement( false ) } );
        return _script;
    }

    protected static List< SASchedule > _duplicateSchedules(
        List< SASchedule > schedules )
            throws SAException
    {
        if( schedules == null )
            return schedules;

        List< SASchedule > copy = new ArrayList< SASchedule >( schedules.size() );
        for( SASchedule original : schedules )
            copy.add( original.duplicate() );
        return copy;
    }

    protected static List< SATriggerCondition > _duplicateTriggerConditions(
        List< SATriggerCondition > triggerConditions )
    {
        if( triggerConditions == null )
            return triggerConditions;

        List< SATriggerCondition > copy = new ArrayList< SATriggerCondition >( triggerConditions.size() );
        for( SATriggerCondition original : triggerConditions )
            copy.add( new SATriggerCondition( original ) );
        return copy;
    }

    protected void _executeTriggerEvent(
        String parameterString )
            throws SAException
    {
        StringBuilder script = new StringBuilder( 128 );

        script.append( "TRIGGER EVENT " );
        script.append( _database.quoteIdentifier( _name ) );
        // The parameter string is inserted as written between the parentheses; it is not quoted.
        if( (parameterString != null) && !parameterString.isEmpty() )
            script.append( "( " ).append( parameterString ).append( " )" );

        try
        {
            _database.execute( script.toString() );
        }
        catch( SAException ex )
        {
            ex.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString( "EVENT_ERRM_TRIGGER_FAILED" ), new Object[]{ getDisplayName() } ) );
            throw ex;
        }
    }

    protected void _reloadIsRunning()
            throws SAException
    {
        SAQuery query = _database.createQuery();

        boolean exists = false;
        try
        {
            // The name is made ready for the quoted literal in the query, which returns 'Y' if any
            // connection is running this event.
            String sql = MessageText.format( SQL_SELECT_IS_RUNNING, new Object[]{ _database.prepareString( _name ) } );
            query.open( sql );
            if( exists = query.next() )
                _isRunning = query.isYes( 1 );
        }
        catch( SAException ex )
        {
            ex.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString( "EVENT_ERRM_LOAD_FAILED" ), new Object[]{ getDisplayName() } ) );
            throw ex;
        }
        finally
        {
            query.close();
        }
        if( !exists )
            throw new SAException( MessageText.format( SAUtils.getLocalizedString( "EVENT_ERRM_WAS_DELETED" ), new Object[]{ getDisplayName() } ) );
    }

    protected void _reloadNextScheduleTime()
            throws SAException
    {
        SAQuery query = _database.createQuery();

        boolean exists = false;
        try
        {
            query.setOverrideTimestampFormat( !_database.areFormattedTimestampsParsable() );
            // Returns one row with a null time when the event has no pending schedule; only a
            // missing event gives no row.
            String sql = MessageText.format( SQL_SELECT_NEXT_SCHEDULE_TIME, new Object[]{ _database.prepareString( _name ) } );
            query.open( sql );
            if( exists = query.next() )
            {
                _nextScheduledTime = query.getTimestamp( 1 );
            }
        }
        catch( SAException ex )
        {
            ex.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString( "EVENT_ERRM_LOAD_FAILED" ), new Object[]{ getDisplayName() } ) );
            throw ex;
        }
        finally
        {
            query.close();
        }
        if( !exists )
            throw new SAException( MessageText.format( SAUtils.getLocalizedString( "EVENT_ERRM_WAS_DELETED" ), new Object[]{ getDisplayName() } ) );
    }

    /**
     * Reloads the ID and name of the maintenance plan in which this event is an action, if any.
     * 
     * @throws SAException If an error occurs.
     */
    protected void _reloadMaintenancePlanIdAndName()
            throws SAException
    {
        // With no maintenance plan table available, the existing id and name are left unchanged.
        if( !_database.isMaintPlanTableAvailable() )
            return;
        SAQuery query = _database.createQuery();

        boolean exists = false;
        try
        {
            String sql = MessageText.format( SQL_SELECT_MAINT_PLAN_ID_AND_NAME, new Object[]{ _database.prepareString( _name ) } );
            // The outer join returns a row with null plan id and name for an event outside any
            // plan; only a missing event gives no row.
            query.open( sql, null, null, true );
            if( exists = query.next() )
            {
                _maintPlanId = query.getLongObject( 1 );
                _maintPlanName = query.getString( 2 );
            }
        }
        catch( SAException ex )
        {
            ex.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString( "EVENT_ERRM_LOAD_FAILED" ), new Object[]{ getDisplayName() } ) );
            throw ex;
        }
        finally
        {
            query.close();
        }
        if( !exists )
            throw new SAException( MessageText.format( SAUtils.getLocalizedString( "EVENT_ERRM_WAS_DELETED" ), new Object[]{ getDisplayName() } ) );
    }

    protected void _loadHandlerAction()
            throws SAException
    {
        SAQuery query = _database.createQuery();

        String sql = MessageText.format( SQL_SELECT_HANDLER_ACTION, new Object[]{ _database.prepareString( _name ) } );
        boolean exists = false;
        try
        {
            query.open( sql );
            if( exists = query.next() )
                _handlerAction = query.getStringViaReader( 1 );
        }
        catch( SAException ex )
        {
            ex.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString( "EVENT_ERRM_LOAD_HANDLER_ACTION_FAILED" ), new Object[]{ getDisplayName() } ) );
            throw ex;
        }
        finally
        {
            query.close();
        }
        if( !exists )
            throw new SAException( MessageText.format( SAUtils.getLocalizedString( "EVENT_ERRM_WAS_DELETED" ), new Object[]{ getDisplayName() } ) );

        _isHandlerActionLoaded = true;
    }

    protected void _loadHandlerSource()
            throws SAException
    {
        SAQuery query = _database.createQuery();

        String sql = MessageText.format( SQL_SELECT_HANDLER_SOURCE, new Object[]{ _database.prepareString( _name ) } );
        boolean exists = false;
        try
        {
            query.open( sql );
            if( exists = query.next() )
            {
                _handlerSource = query.getStringViaReader( 1 );
                _obfuscatedHandlerSource = null;
            }
        }
        catch( SAException ex )
        {
            ex.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString( "EVENT_ERRM_LOAD_HANDLER_SOURCE_FAILED" ), new Object[]{ getDisplayName() } ) );
            throw ex;
        }
        finally
        {
            query.close();
        }
        if( !exists )
            throw new SAException( MessageText.format( SAUtils.getLocalizedString( "EVENT_ERRM_WAS_DELETED" ), new Object[]{ getDisplayName() } ) );

        _isHandlerSourceLoaded = true;
        // Only a completed load sets a new baseline; a failed or missing read leaves the earlier
        // baseline in place.
        _handlerSourceCache = _handlerSource;
    }

    protected boolean _executeCreateEvent()
            throws SAException
    {
        OutputParm< String > placeholder = new OutputParm< String >();
        String createEvent = _getCreateEventStatement( placeholder );

        try
        {
            _database.execute( createEvent, placeholder.value, null );
        }
        catch( SAException ex )
        {
            ex.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString( "EVENT_ERRM_CREATE_FAILED" ), new Object[]{ getDisplayName() } ) );
            throw ex;
        }

        // After creation the current source becomes the baseline, so a later modify() does not
        // resend an unchanged handler.
        _handlerSourceCache = _handlerSource;
        return true;
    }

    protected String _getCreateEventStatement(
        OutputParm< String > placeholder )
            throws SAException
    {
        StringBuilder script = new StringBuilder( 128 );
        String handlerSource = getHandlerSource();
        List< SASchedule > schedules = getSchedules();
        int scheduleCount = schedules != null ? schedules.size() : 0;
        boolean hasSystemEvent = _systemEvent != null;

        script.append( "CREATE EVENT " );
        script.append( _database.quoteIdentifier( _owner ) );
        script.append( '.' );
        script.append( _database.quoteIdentifier( _name ) );
        // Schedules are joined with ",\n", with a plain line feed after the last one, e.g. two
        // schedules give "s1,\ns2\n".
        if( (schedules != null) && (scheduleCount > 0) )
        {
            script.append( '\n' );
            int i = 0;
            for( SASchedule schedule : schedules )
            {
                script.append( schedule._getScheduleSQL() );
                script.append( (i < (scheduleCount - 1)) ? ",\n" : "\n" );
                i++;
            }
        }
        // TYPE goes into CREATE EVENT only when there are no schedules; otherwise
        // _getAlterEventSetTypeStatement adds it with a second statement.
        if( hasSystemEvent && (scheduleCount == 0) )
        {
            script.append( _getTypeClause() );
            script.append( '\n' );
        }
        if( !_isEnabled )
        {
            _appendWhitespaceCharIfRequired( script, ' ' );
            script.append( "DISABLE" );
        }
        if( (_sqlRemoteLocation != null) && (_sqlRemoteLocation._sqlKeywords != null) )
        {
            _appendWhitespaceCharIfRequired( script, ' ' );
            script.append( _sqlRemoteLocation._sqlKeywords );
        }
        if( (_mirroringLocation != null) && (_mirroringLocation._sqlKeywords != null) )
        {
            _appendWhitespaceCharIfRequired( script, ' ' );
            script.append( _mirroringLocation._sqlKeywords );
        }
        if( (handlerSource != null) && !handlerSource.isEmpty() )
        {
            _appendWhitespaceCharIfRequired( script, '\n' );
            script.append( "HANDLER\n" );
            if( (placeholder != null) && (_obfuscatedHandlerSource != null) )
                placeholder.value = script.toString() + _obfuscatedHandlerSource;
            script.append( handlerSource );
        }

        return script.toString();
    }

    protected String _getTypeClause()
    {
        StringBuilder typeClause = new StringBuilder( 128 );
        typeClause.append( " TYPE " );
        typeClause.append( _database.quoteIdentifier( _systemEvent._name ) );
        // An empty condition list adds no WHERE clause here, while _executeAlterEvent writes WHERE
        // NULL to clear the conditions.
        if( (_triggerConditions != null) && !_triggerConditions.isEmpty() )
        {
            typeClause.append( "\nWHERE " );
            typeClause.append( SATriggerCondition._buildTriggerConditions( _triggerConditions ) );
        }

        return typeClause.toString();
    }

    protected void _appendWhitespaceCharIfRequired(
        StringBuilder script,
        char ch )
    {
        // This assumes the builder is not empty; every caller has already appended at least
        // "CREATE EVENT ".
        if( !Character.isWhitespace( script.charAt( script.length() - 1 ) ) )
            script.append( ch );
    }

    protected void _executeAlterEventSetType()
            throws SAException
    {
        String alterEventSetType = _getAlterEventSetTypeStatement();
        if( alterEventSetType == null )
            return;

        try
        {
            _database.execute( alterEventSetType );
        }
        catch( SAException ex )
        {
            ex.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString( "EVENT_ERRM_MODIFY_FAILED" ), new Object[]{ getDisplayName() } ) );
            throw ex;
        }
    }

    protected String _getAlterEventSetTypeStatement()
            throws SAException
    {
        boolean hasSystemEvent = _systemEvent != null;
        List< SASchedule > schedules = getSchedules();
        int scheduleCount = schedules != null ? schedules.size() : 0;
        String stmt = null;

        // With schedules present, the type clause is applied by a separate ALTER EVENT
        if( hasSystemEvent && (scheduleCount != 0) )
        {
            StringBuilder script = new StringBuilder( 128 );
            script.append( "ALTER EVENT " );
            script.append( _database.quoteIdentifier( _owner ) );
            script.append( '.' );
            script.append( _database.quoteIdentifier( _name ) );
            script.append( _getTypeClause() );
            stmt = script.toString();
        }
        return stmt;
    }

    protected boolean _executeAlterEvent()
            throws SAException
    {
        boolean enabledModified = _isEnabled != _isEnabledCache;
        boolean systemEventModified = !SQLAnyUtils.equals( _systemEvent, _systemEventCache );
        boolean triggerConditionsModified = !SQLAnyUtils.equals( _triggerConditions, _triggerConditionsCache );
        boolean handlerSourceModified = !SQLAnyUtils.equals( _handlerSource, _handlerSourceCache );
        // Comment changes are left out here on purpose; _executeSetComment handles them as a
        // separate statement.
        if( !enabledModified && !systemEventModified && !triggerConditionsModified && !handlerSourceModified )
            return false;

        StringBuilder script = new StringBuilder( 128 );
        script.append( "ALTER EVENT " );
        script.append( _database.quoteIdentifier( _owner ) );
        script.append( '.' );
        script.append( _database.quoteIdentifier( _name ) );
        if( systemEventModified )
        {
            if( _systemEvent != null )
            {
                script.append( " TYPE " );
                script.append( _database.quoteIdentifier( _systemEvent._name ) );
            }
            else
                script.append( " DELETE TYPE" );
        }
        if( triggerConditionsModified )
        {
            script.append( " WHERE " );
            // An empty list clears the conditions with WHERE NULL rather than leaving the clause
            // out, so the server drops the old ones.
            if( (_triggerConditions != null) && !_triggerConditions.isEmpty() )
                script.append( SATriggerCondition._buildTriggerConditions( _triggerConditions ) );
            else
                script.append( "NULL" );
        }
        if( enabledModified )
            script.append( _isEnabled ? " ENABLE" : " DISABLE" );
        if( handlerSourceModified )
        {
            // Empty or null source is sent as DELETE HANDLER rather than as an empty HANDLER
            // clause.
            if( (_handlerSource != null) && !_handlerSource.isEmpty() )
            {
                script.append( " HANDLER " );
                script.append( _handlerSource );
            }
            else
                script.append( " DELETE HANDLER" );
        }

        try
        {
            _database.execute( script.toString(), _obfuscatedHandlerSource, null );
        }
        catch( SAException ex )
        {
            ex.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString( "EVENT_ERRM_MODIFY_FAILED" ), new Object[]{ getDisplayName() } ) );
            throw ex;
        }

        // The baselines move forward only after the statement succeeds, so on failure the pending
        // changes are still detected next time.
        _isEnabledCache = _isEnabled;
        _systemEventCache = _systemEvent;
        _triggerConditionsCache = _duplicateTriggerConditions( _triggerConditions );
        _handlerSourceCache = _handlerSource;
        return true;
    }

    protected boolean _executeSetComment(
        boolean altering )
            throws SAException
    {
        String setComment = _getSetCommentStatement( altering );
        if( setComment == null )
            return false;

        try
        {
            _database.execute( setComment );
        }
        catch( SAException ex )
        {
            ex.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString( "EVENT_ERRM_SET_COMMENT_FAILED" ), new Object[]{ getDisplayName() } ) );
            throw ex;
        }

        _commentCache = _comment;
        return true;
    }

    protected String _getSetCommentStatement(
        boolean altering )
    {
        // On create, an empty comment needs no statement; on alter, only a change from the
        // baseline does, and clearing it is sent as IS NULL.
        if( ((!altering && ((_comment == null) || _comment.isEmpty())) || (altering && SQLAnyUtils.equals( _comment, _commentCache ))) )
            return null;

        StringBuilder script = new StringBuilder( 128 );
        script.append( "COMMENT ON EVENT " );
        script.append( _database.quoteIdentifier( _owner ) );
        script.append( '.' );
        script.append( _database.quoteIdentifier( _name ) );
        script.append( " IS " );
        if( (_comment != null) && !_comment.isEmpty() )
            script.append( _database.quoteString( _comment ) );
        else
            script.append( "NULL" );

        return script.toString();
    }

    protected void _executeDropEvent()
            throws SAException
    {
        StringBuilder script = new StringBuilder( 128 );
        script.append( "DROP EVENT " );
        script.append( _database.quoteIdentifier( _owner ) );
        script.append( '.' );
        script.append( _database.quoteIdentifier( _name ) );

        // The changing notice fires before the drop; the changed notice fires only if the drop
        // succeeds, so a failure sends just the first one.
        _database.fireDatabaseObjectChanging( EventType.DELETE, ObjectType.EVENT, this );
        try
        {
            _database.execute( script.toString() );
        }
        catch( SAException ex )
        {
            ex.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString( "EVENT_ERRM_DELETE_FAILED" ), new Object[]{ getDisplayName() } ) );
            throw ex;
        }
        _database.fireDatabaseObjectChanged( EventType.DELETE, ObjectType.EVENT, this );
    }
}
