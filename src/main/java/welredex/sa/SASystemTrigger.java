package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

/**
 * The <code>SASystemTrigger</code> class represents a single system trigger
 * (a trigger that SQL Anywhere maintains for a foreign key's referential
 * action) in a SQL Anywhere database.
 *
 * <p>An instance of the <code>SASystemTrigger</code> class represents an
 * existing system trigger in the database, and therefore cannot be created,
 * modified, or deleted.  {@link #create() create}, <code>modify</code>,
 * <code>revert</code> and <code>delete</code> all throw
 * {@link UnsupportedOperationException}; <code>duplicate</code> returns an
 * unloaded copy that keeps this system trigger's script.
 */
public class SASystemTrigger extends SAObject<SASystemTrigger> {
    //{{{ Fields
    /** Maps <code>SYS.ISYSTRIGGER.event</code> values to <code>Event</code> constants. */
    protected static final Map<Character, Event> EVENT_MAP = new HashMap<Character, Event>();
    /** Maps <code>SYS.ISYSTRIGGER.trigger_time</code> values to <code>Timing</code> constants. */
    protected static final Map<Character, Timing> TIMING_MAP;
    /** Maps <code>SYS.ISYSTRIGGER.referential_action</code> values to <code>Action</code> constants. */
    protected static final Map<Character, Action> ACTION_MAP;

    /** The parameterized <code>SELECT</code> statement for {@link #_loadDefinition()}. */
    protected static final String SQL_SELECT_DEFINITION = "SELECT G.trigger_defn FROM SYS.SYSTRIGGER G JOIN SYS.SYSIDX I ON I.table_id = G.foreign_table_id AND I.index_id = G.foreign_key_id JOIN SYS.SYSCONSTRAINT C ON C.ref_object_id = I.object_id JOIN SYS.SYSTAB T ON T.table_id = G.foreign_table_id JOIN SYS.SYSUSER U ON U.user_id = T.creator WHERE C.constraint_name = '{0}' AND T.table_name = '{1}' AND U.user_name = '{2}' AND G.\"event\" = '{3}'";

    //{{{ Fields from SYS.ISYSTRIGGER
    /** The <code>SYS.ISYSTRIGGER.trigger_id</code> value. */
    protected long _triggerId;

    /** The <code>SYS.ISYSTRIGGER.foreign_key_id</code> value. */
    protected long _indexId;

    /** The <code>SYS.ISYSTRIGGER.constraint_id</code> value. */
    protected long _constraintId;

    /** The <code>SYS.ISYSTRIGGER.foreign_table_id</code> value. */
    protected long _foreignTableId;

    /** The <code>SYS.ISYSTRIGGER.foreign_user_id</code> value. */
    protected long _foreignOwnerId;

    /** The <code>SYS.ISYSTRIGGER.object_id</code> value. */
    protected BigDecimal _objectId;

    /** The <code>SYS.ISYSIDX.index_name</code> value. */
    protected String _indexName;

    /** The <code>SYS.ISYSTRIGGER.constraint_name</code> value. */
    protected String _constraintName;

    /** The <code>SYS.ISYSTRIGGER.foreign_table_name</code> value. */
    protected String _foreignTableName;

    /** The <code>SYS.ISYSTRIGGER.foreign_creator</code> value. */
    protected String _foreignTableOwner;

    /** The <code>SYS.ISYSTRIGGER.event</code> value. */
    protected Event _event;

    /** The <code>SYS.ISYSTRIGGER.primary_table_id</code> value. */
    protected long _primaryTableId;

    /** The <code>SYS.ISYSTRIGGER.primary_user_id</code> value. */
    protected long _primaryOwnerId;

    /** The <code>SYS.ISYSTRIGGER.primary_table_name</code> value. */
    protected String _primaryTableName;

    /** The <code>SYS.ISYSTRIGGER.primary_creator</code> value. */
    protected String _primaryTableOwner;

    /** The <code>SYS.ISYSTRIGGER.trigger_time</code> value. */
    protected Timing _timing;

    /** The <code>SYS.ISYSTRIGGER.referential_action</code> value. */
    protected Action _action;
    //}}}

    /*
     * The <code>SYS.ISYSTRIGGER.trigger_defn</code> value.  This can take a
     * long time to load, and is not needed most of the time, so it is not
     * loaded by this class's {@link #load(SAQuery) load} method; only when
     * {@link #getDefinition() getDefinition} is called, if the definition
     * has not already been loaded.
     */
    protected String _definition;

    /** <code>true</code> if the <code>_definition</code> value has been loaded; <code>false</code> if not. */
    protected boolean _isDefinitionLoaded;
    //}}}

    //{{{ Static methods
    //{{{ forceLoad() method

    /**
     * Forces the class to be loaded into the ClassLoader.
     */
    public static void forceLoad() {
    }

    //}}}

    static {
        // EVENT_MAP is filled here rather than from the Event constructor because enum constants
        // cannot touch a static field of the enclosing class before its initializer has run; every
        // Event constant exists by the time this block executes.
        Map<Character, Event> eventMap;

        eventMap = EVENT_MAP;

        // Each Event must carry a distinct event character; a duplicate would silently overwrite
        // the earlier entry and _decode would then return only the last constant for that
        // character.
        for (Event event: Event.values()) {
            eventMap.put(event._event, event);
        }

        TIMING_MAP = new HashMap<Character, Timing>();

        // The same rule holds for Timing: one map entry per trigger_time character, and a repeated
        // character hides the earlier constant.
        for (Timing timing: Timing.values()) {
            TIMING_MAP.put(timing._triggerTime, timing);
        }

        ACTION_MAP = new HashMap<Character, Action>();

        // The Action characters are copied from SAIndex.Action, so two SAIndex actions sharing a
        // character would collapse into one entry here.
        for (Action action: Action.values()) {
            ACTION_MAP.put(action._referentialAction, action);
        }
    }

    //{{{ getDisplayName() method

    /**
     * Returns the display name for the system trigger with the specified
     * constraint name, foreign table name, foreign owner, and event.
     *
     * @param constraintName The system trigger's constraint name.
     *
     * @param foreignTableName The system trigger's foreign table name.
     *
     * @param foreignTableOwner The system trigger's foreign table owner.
     *
     * @param event The system trigger's event.
     *
     * @return The display name for the system trigger with the specified
     *         constraint name, foreign table name, foreign owner, and event.
     */
    public static String getDisplayName(String constraintName, String foreignTableName, String foreignTableOwner, Event event)
    {
        // The result is the owner-qualified constraint and table name followed by " - " and the
        // localized event name, so the two triggers of one foreign key (update and delete) get
        // distinct display names.
        String displayName = SQLAnyUtils.buildNameWithNameWithOwner(constraintName, foreignTableName, foreignTableOwner);
        displayName += " - ";
        // A null event throws NullPointerException here, so callers must pass a decoded event; the
        // instance method depends on _event having been set by load or duplicate.
        displayName += event.getLocalizedName();
        return(displayName);
    }

    //}}}
    //}}}


    //{{{ Constructor

    /**
     * Creates a new system trigger instance for the specified database.
     *
     * @param database The database that the new instance will belong to.
     */
    public SASystemTrigger(SADatabase database) {
        super(database);
    }

    //}}}


    //{{{ Enumeration classes
    //{{{ Event enumeration class

    /**
     * Constants used to represent the <code>SYS.ISYSTRIGGER.event</code>
     * values used by system triggers (<code>DELETE</code> and
     * <code>UPDATE</code> only).
     *
     */
    public enum Event {
        //{{{ Constants
        /** The display name for the <code>UPDATE</code> value of the <code>SYS.ISYSTRIGGER.event</code> column. */
        UPDATE_COLUMNS(SATrigger.Event.UPDATE_COLUMNS, 'C'),

        /** The display name for the <code>DELETE</code> value of the <code>SYS.ISYSTRIGGER.event</code> column. */
        DELETE(SATrigger.Event.DELETE, 'D');
        //}}}

        //{{{ Fields
        protected String _localizedName;
        /**
         * Copied from the matching SATrigger.Event, so system and ordinary triggers show the same
         * text for the same event.
         */
        protected String _exprString;
        /**
         * The catalog character for this event; it is used both as the EVENT_MAP key and as the
         * {3} value in SQL_SELECT_DEFINITION.
         */
        protected char _event;
        //}}}

        //{{{ _decode() method

        /**
         * Returns the <code>Event</code> constant based on the
         * specified <code>SYS.ISYSTRIGGER.event</code> value.
         *
         * @param event The <code>SYS.ISYSTRIGGER.event</code> value.
         *
         * @return The corresponding <code>Event</code> constant.
         */
        protected static Event _decode(char event)
        {
            Map<Character, Event> eventMap;
            Event                 unvalidatedEvent;

            // The map is read through the outer class, so its static initializer must have
            // completed; decoding during SASystemTrigger class initialization would find the map
            // still empty.
            eventMap = SASystemTrigger.EVENT_MAP;
            unvalidatedEvent = eventMap.get(event);
            // With assertions disabled an unknown character does not fail here, and null is
            // returned to the caller instead.
            assert unvalidatedEvent != null: "Unexpected SYS.ISYSTRIGGER.event: '" + event + '\'';
            return(unvalidatedEvent);
        }

        //}}}
        //{{{ Constructor

        /**
         * Creates a new <code>Event</code> constant.
         *
         * @param event The <code>SATrigger.Event</code> value.
         *
         * @param exprString The <code>SYS.ISYSTRIGGER.event</code> value.
         */
        Event(SATrigger.Event event, char exprString)
        {
            // Only the names are taken from SATrigger.Event; the catalog character comes from the
            // second argument, because the system trigger table encodes events with its own
            // characters.
            _localizedName = event._localizedName;
            _exprString    = event._exprString;
            _event         = exprString;
        }

        //}}}
        //{{{ Accessor methods

        /**
         * Returns the localized display name for this event.
         *
         * @return The localized display name for this event.
         */
        public String getLocalizedName()
        {
            return(_localizedName);
        }

        /**
         * Returns the expression string for this event.
         *
         * @return The expression string for this event.
         */
        public String getExprString()
        {
            return(_exprString);
        }

        /**
         * Returns the <code>SYS.ISYSTRIGGER.event</code> value constant for
         * this event.
         *
         * @return The <code>SYS.ISYSTRIGGER.event</code> value constant for
         *         this event.
         */
        public char getEvent()
        {
            return(_event);
        }

        //}}}
    }

    //}}}
    //{{{ Timing enumeration class

    /**
     * Constants used to represent the <code>SYS.ISYSTRIGGER.trigger_time</code>
     * values used by system triggers (<code>BEFORE</code> and
     * <code>AFTER</code>).
     *
     */
    public enum Timing {
        //{{{ Constants
        /** The display name for the <code>BEFORE</code> value of the <code>SYS.ISYSTRIGGER.trigger_time</code> column. */
        BEFORE(SATrigger.Timing.BEFORE, 'B'),

        /** The display name for the <code>AFTER</code> value of the <code>SYS.ISYSTRIGGER.trigger_time</code> column. */
        AFTER(SATrigger.Timing.AFTER, 'A');
        //}}}

        //{{{ Fields
        protected String _localizedName;
        protected String _exprString;
        /**
         * The catalog character for this timing; it is the TIMING_MAP key.
         */
        protected char _triggerTime;
        //}}}

        //{{{ _decode() method

        /**
         * Returns the <code>Timing</code> constant based on the
         * specified <code>SYS.ISYSTRIGGER.trigger_time</code> value.
         *
         * @param triggerTime The <code>SYS.ISYSTRIGGER.trigger_time</code>
         *                    value.
         *
         * @return The corresponding <code>Timing</code> constant.
         */
        protected static Timing _decode(char triggerTime)
        {
            Map<Character, Timing> timingMap;
            Timing                 unvalidatedTriggerTime;

            timingMap = SASystemTrigger.TIMING_MAP;
            // Character autoboxing turns the char into the map key, so the lookup matches only
            // exact case.
            unvalidatedTriggerTime = timingMap.get(triggerTime);
            // Same as Event: with assertions disabled the result may be null, and getTiming then
            // returns null.
            assert unvalidatedTriggerTime != null: "Unexpected SYS.ISYSTRIGGER.trigger_time: '" + triggerTime + '\'';
            return(unvalidatedTriggerTime);
        }

        //}}}
        //{{{ Constructor

        /**
         * Creates a new <code>Timing</code> constant.
         *
         * @param timing The <code>SATrigger.Timing</code> value.
         *
         * @param exprString The <code>SYS.ISYSTRIGGER.trigger_time</code>
         *                   value.
         */
        Timing(SATrigger.Timing timing, char exprString)
        {
            // The display and expression strings are shared with SATrigger.Timing; only the
            // catalog character is local.
            _localizedName = timing._localizedName;
            _exprString    = timing._exprString;
            _triggerTime   = exprString;
        }

        //}}}
        //{{{ Accessor methods

        /**
         * Returns the localized display name for this timing value.
         *
         * @return The localized display name for this timing value.
         */
        public String getLocalizedName()
        {
            return(_localizedName);
        }

        /**
         * Returns the expression string for this timing value.
         *
         * @return The expression string for this timing value.
         */
        public String getExprString()
        {
            return(_exprString);
        }

        //}}}
    }

    //}}}
    //{{{ Action enumeration class

    /**
     * Constants used to represent the <code>SYS.ISYSTRIGGER.referential_action</code>
     * values for {@link #getAction() actions} used by system triggers:
     * <code>ON DELETE CASCADE</code>, <code>ON DELETE SET NULL</code>, and
     * <code>ON DELETE SET DEFAULT</code>, respectively.
     *
     */
    public enum Action {
        //{{{ Constants
        /** The <code>SYS.ISYSTRIGGER.referential_action</code> constant for <code>ON DELETE CASCADE</code>. */
        CASCADE(SAIndex.Action.CASCADE),

        /** The <code>SYS.ISYSTRIGGER.referential_action</code> constant for <code>ON DELETE SET NULL</code>. */
        SET_NULL(SAIndex.Action.SET_NULL),

        /** The <code>SYS.ISYSTRIGGER.referential_action</code> constant for <code>ON DELETE SET DEFAULT</code>. */
        SET_DEFAULT(SAIndex.Action.SET_DEFAULT);
        //}}}

        //{{{ Fields
        protected String _localizedName;
        protected String _exprString;
        /**
         * Taken from SAIndex.Action, so this value must match how the catalog records the foreign
         * key's referential action.
         */
        protected char _referentialAction;
        //}}}

        //{{{ _decode() method

        /**
         * Returns the <code>Action</code> constant based on the
         * specified <code>SYS.ISYSTRIGGER.referential_action</code> value.
         *
         * @param referentialAction The
         *                          <code>SYS.ISYSTRIGGER.referential_action</code>
         *                          value.
         *
         * @return The corresponding <code>Action</code> constant.
         */
        protected static Action _decode(char referentialAction)
        {
            Map<Character, Action> actionMap;
            Action                 unvalidatedReferentialAction;

            actionMap = SASystemTrigger.ACTION_MAP;
            unvalidatedReferentialAction = actionMap.get(referentialAction);
            // With assertions disabled an unrecognized action yields null rather than failing
            // here.
            assert unvalidatedReferentialAction != null: "Unexpected SYS.ISYSTRIGGER.referential_action: '" + referentialAction + '\'';
            return(unvalidatedReferentialAction);
        }

        //}}}
        //{{{ Constructor

        /**
         * Creates a new <code>Action</code> constant.
         *
         * @param action The <code>SAIndex.Action</code> value whose names
         *               and referential action value are copied.
         */
        Action(SAIndex.Action action)
        {
            // All three values are copied from the SAIndex.Action constant, keeping system trigger
            // actions consistent with foreign key actions.
            _localizedName      = action._localizedName;
            _exprString         = action._exprString;
            _referentialAction  = action._referentialAction;
        }

        //}}}
        //{{{ Accessor methods

        /**
         * Returns the localized display name for this referential action.
         *
         * @return The localized display name for this referential action.
         */
        public String getLocalizedName()
        {
            return(_localizedName);
        }

        /**
         * Returns the expression string for this referential action.
         *
         * @return The expression string for this referential action.
         */
        public String getExprString()
        {
            return(_exprString);
        }

        //}}}
    }

    //}}}
    //}}}


    //{{{ Declare inherited abstract methods

    //{{{ destroy() method

    /**
     * Prepares this system trigger for garbage collection.
     */
    @Override
    public void destroy()
    {
        // Repeated calls are harmless; only the first call clears fields and passes on to the
        // superclass.
        if (_isDestroyed) {
            return;
        }

        // The long ids are primitives and keep their values; only object references are cleared.
        _objectId         = null;
        _indexName        = null;
        _constraintName   = null;
        _foreignTableName = null;
        _foreignTableOwner= null;
        _event            = null;
        _primaryTableName = null;
        _primaryTableOwner= null;
        _timing           = null;
        _action           = null;
        _definition       = null;
        super.destroy();
    }

    //}}}
    //{{{ getTriggerId() method

    /**
     * Returns the <code>SYS.ISYSTRIGGER.trigger_id</code> value.
     *
     * @return The <code>SYS.ISYSTRIGGER.trigger_id</code> value.
     */
    public long getTriggerId()
    {
        // An unloaded or duplicated instance has only its identifying names, so the numeric ids
        // are meaningless until load succeeds.
        if (!_isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new system trigger's trigger id");
        }

        return(_triggerId);
    }

    //}}}
    //{{{ getIndexId() method

    /**
     * Returns the <code>SYS.ISYSTRIGGER.foreign_key_id</code> value.
     *
     * @return The <code>SYS.ISYSTRIGGER.foreign_key_id</code> value.
     */
    public long getIndexId()
    {
        if (!_isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new system trigger's index id");
        }

        return(_indexId);
    }

    //}}}
    //{{{ getConstraintId() method

    /**
     * Returns the <code>SYS.ISYSTRIGGER.constraint_id</code> value.
     *
     * @return The <code>SYS.ISYSTRIGGER.constraint_id</code> value.
     */
    public long getConstraintId()
    {
        if (!_isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new system trigger's constraint id");
        }

        return(_constraintId);
    }

    //}}}
    //{{{ getForeignTableId() method

    /**
     * Returns the <code>SYS.ISYSTRIGGER.foreign_table_id</code> value.
     *
     * @return The <code>SYS.ISYSTRIGGER.foreign_table_id</code> value.
     */
    public long getForeignTableId()
    {
        if (!_isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new system trigger's foreign table id");
        }

        return(_foreignTableId);
    }

    //}}}
    //{{{ getForeignOwnerId() method

    /**
     * Returns the <code>SYS.ISYSTRIGGER.foreign_user_id</code> value.
     *
     * @return The <code>SYS.ISYSTRIGGER.foreign_user_id</code> value.
     */
    public long getForeignOwnerId()
    {
        if (!_isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new system trigger's foreign table's owner id");
        }

        return(_foreignOwnerId);
    }

    //}}}
    //{{{ getObjectId() method

    /**
     * Returns the <code>SYS.ISYSTRIGGER.object_id</code> value.
     *
     * @return The <code>SYS.ISYSTRIGGER.object_id</code> value.
     */
    public BigDecimal getObjectId()
    {
        if (!_isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new system trigger's object id");
        }

        return(_objectId);
    }

    //}}}
    //{{{ getIndexName() method

    /**
     * Returns the <code>SYS.ISYSIDX.index_name</code> value.
     *
     * @return The <code>SYS.ISYSIDX.index_name</code> value.
     */
    public String getIndexName()
    {
        // Unlike the id getters this does not check _isLoaded, so it can return null or stale
        // values on an unloaded instance.
        return(_indexName);
    }

    //}}}
    //{{{ getConstraintName() method

    /**
     * Returns the <code>SYS.ISYSTRIGGER.constraint_name</code> value.
     *
     * @return The <code>SYS.ISYSTRIGGER.constraint_name</code> value.
     */
    public String getConstraintName()
    {
        return(_constraintName);
    }

    //}}}
    //{{{ getForeignTableName() method

    /**
     * Returns the <code>SYS.ISYSTRIGGER.foreign_table_name</code> value.
     *
     * @return The <code>SYS.ISYSTRIGGER.foreign_table_name</code> value.
     */
    public String getForeignTableName()
    {
        return(_foreignTableName);
    }

    //}}}
    //{{{ getForeignTableOwner() method

    /**
     * Returns the <code>SYS.ISYSTRIGGER.foreign_creator</code> value.
     *
     * @return The <code>SYS.ISYSTRIGGER.foreign_creator</code> value.
     */
    public String getForeignTableOwner()
    {
        return(_foreignTableOwner);
    }

    //}}}
    //{{{ getEvent() method

    /**
     * Returns the <code>SYS.ISYSTRIGGER.event</code> value.
     *
     * @return The <code>SYS.ISYSTRIGGER.event</code> value.
     */
    public Event getEvent()
    {
        return(_event);
    }

    //}}}
    //{{{ getPrimaryTableId() method

    /**
     * Returns the <code>SYS.ISYSTRIGGER.primary_table_id</code> value.
     *
     * @return The <code>SYS.ISYSTRIGGER.primary_table_id</code> value.
     */
    public long getPrimaryTableId()
    {
        if (!_isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new system trigger's primary table id");
        }

        return(_primaryTableId);
    }

    //}}}
    //{{{ getPrimaryOwnerId() method

    /**
     * Returns the <code>SYS.ISYSTRIGGER.primary_user_id</code> value.
     *
     * @return The <code>SYS.ISYSTRIGGER.primary_user_id</code> value.
     */
    public long getPrimaryOwnerId()
    {
        if (!_isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new system trigger's primary table's owner id");
        }

        return(_primaryOwnerId);
    }

    //}}}
    //{{{ getPrimaryTableName() method

    /**
     * Returns the <code>SYS.ISYSTRIGGER.primary_table_name</code> value.
     *
     * @return The <code>SYS.ISYSTRIGGER.primary_table_name</code> value.
     */
    public String getPrimaryTableName()
    {
        return(_primaryTableName);
    }

    //}}}
    //{{{ getPrimaryTableOwner() method

    /**
     * Returns the <code>SYS.ISYSTRIGGER.primary_creator</code> value.
     *
     * @return The <code>SYS.ISYSTRIGGER.primary_creator</code> value.
     */
    public String getPrimaryTableOwner()
    {
        return(_primaryTableOwner);
    }

    //}}}
    //{{{ getTiming() method

    /**
     * Returns the <code>Timing</code> constant for the
     * <code>SYS.ISYSTRIGGER.trigger_time</code> value.
     *
     * @return The <code>Timing</code> constant for the
     *         <code>SYS.ISYSTRIGGER.trigger_time</code> value.
     */
    public Timing getTiming()
    {
        return(_timing);
    }

    //}}}
    //{{{ getAction() method

    /**
     * Returns the <code>Action</code> constant for the
     * <code>SYS.ISYSTRIGGER.referential_action</code> value.
     *
     * @return the <code>Action</code> constant for the
     *         <code>SYS.ISYSTRIGGER.referential_action</code> value.
     */
    public Action getAction()
    {
        return(_action);
    }

    //}}}
    //{{{ getDefinition() method

    /**
     * Returns the <code>SYS.ISYSTRIGGER.trigger_defn</code> value.  Since
     * this value is not needed most of the time, it is only loaded from the
     * database when this loaded system trigger's definition has not been
     * loaded yet.
     *
     * @return The <code>SYS.ISYSTRIGGER.trigger_defn</code> value.
     */
    public String getDefinition() throws SAException
    {
        // An unloaded instance never queries the database; it returns whatever _definition
        // currently holds, which may be null or left over from before an unload.
        if (_isLoaded && !_isDefinitionLoaded) {
            _loadDefinition();
        }

        return(_definition);
    }

    //}}}
    //{{{ load(boolean) method

    /**
     * Loads all values common to all system triggers ({@link #_triggerId}
     * through {@link #_action}) from the database.
     *
     * <p>If the system trigger could not be found in the database, it is
     * removed from this database's {@link SASystemTriggerSet} (if it was
     * loaded before) and a <code>SAException</code> is thrown indicating
     * that this system trigger was deleted from the database.
     *
     * @param bForce <code>true</code> if the system trigger should be
     *               unloaded first when it is already loaded;
     *               <code>false</code> if not.
     *
     * @throws SAException If the system trigger could not be found in the
     *                     database or an error occurred.
     */
    @Override
    public void load(boolean bForce) throws SAException
    {
        boolean              bWasLoaded;
        SAQuery              query;
        SASystemTriggerSet   systemTriggers;

        // The loaded state is captured before a forced unload so the set can later be told whether
        // this was a change or a new addition.
        bWasLoaded                = _isLoaded;
        query                     =        _database.createQuery();
        systemTriggers            = _database.getSystemTriggerSet();

        if (bForce && bWasLoaded) {
            unload();
        }

        try {
            // The lookup uses the identifying names, not _triggerId, so a duplicate that has only
            // names set can still be loaded.
            query.open(SASystemTriggerSet.getQuerySQL(_database, _constraintName, _foreignTableName, _foreignTableOwner, _event));

            // Only the first row is read; a missing row leaves _isLoaded false, which triggers the
            // deleted handling below.
            if (query.next()) {
                load(query);
            } else {
                _isLoaded = false;
            }
        } catch (SAException exception) {
            // The localized message is replaced but the original exception is rethrown, so its
            // cause and SQL state are kept.
            exception.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("SYSTRIG_ERRM_LOAD_FAILED"), new Object[] { getDisplayName() }));
            throw exception;
        } finally {
            // The query is closed on every path, including the rethrow above.
            query.close();
        }

        // A missing row clears _isLoaded, with or without bForce, so the "was deleted" branch is
        // reached whenever no row is found.
        if (_isLoaded) {
            if (bWasLoaded) {
                systemTriggers.objectChanged(this);
            } else {
                systemTriggers.objectAdded(this);
            }
        } else {
            if (bWasLoaded) {
                // The set is told about the removal before the exception is thrown, so callers see
                // a consistent set even while handling the error.
                systemTriggers.objectRemoved(this);
            }

            throw new SAException(MessageText.format(SAUtils.getLocalizedString("SYSTRIG_ERRM_WAS_DELETED"), new Object[] { getDisplayName() }));
        }
    }

    //}}}
    //{{{ load(SAQuery) method

    /**
     * Loads the system trigger's values out of the current row of the
     * specified query.
     *
     * @param query The query containing the current row to load the system
     *              trigger's values from.  The query is assumed to have just
     *              performed the <code>SELECT</code> for
     *              {@link SASystemTriggerSet#getQuerySQL(SADatabase, String, String, String, Event)}.
     *
     * @throws SAException If an error occurred.
     */
    @Override
    public void load(SAQuery query) throws SAException
    {
        char  event;
        char  referentialAction;
        char  triggerTime;

        // The column positions 1 to 17 must match the select list built by
        // SASystemTriggerSet.getQuerySQL; reordering either side silently misassigns fields.
        _triggerId         = query.getLong       ( 1);
        _indexId           = query.getLong       ( 2);
        _constraintId      = query.getLong       ( 3);
        _foreignTableId    = query.getLong       ( 4);
        _foreignOwnerId    = query.getLong       ( 5);
        _objectId          = query.getBigDecimal ( 6);
        _indexName         = query.getString     ( 7);
        _constraintName    = query.getString     ( 8);
        _foreignTableName  = query.getString     ( 9);
        _foreignTableOwner = query.getString     (10);
        event              = query.getChar       (11);
        _primaryTableId    = query.getLong       (12);
        _primaryOwnerId    = query.getLong       (13);
        _primaryTableName  = query.getString     (14);
        _primaryTableOwner = query.getString     (15);
        triggerTime        = query.getChar       (16);
        referentialAction  = query.getChar       (17);

        // Decoding happens after all columns are read, so a decode failure leaves the raw fields
        // overwritten while _isLoaded keeps its prior value.
        _event             = Event.   _decode(event);
        _timing            = Timing._decode(triggerTime);
        _action            = Action._decode(referentialAction);

        // _isDefinitionLoaded is not touched, so a reload through this path keeps the previously
        // loaded definition unless unload ran first.
        _isLoaded          = true;
    }

    //}}}
    //{{{ unload() method

    /**
     * Unloads all values common to all system triggers from this
     * <code>SASystemTrigger</code> instance, including the definition.
     */
    @Override
    public void unload() throws SAException
    {
        // Field values are kept; only the flags are reset, so the names still identify the trigger
        // for a later load.
        _isLoaded = false;
        // Clearing this forces getDefinition to query again after the next load.
        _isDefinitionLoaded = false;
    }

    //}}}
    //{{{ create() method

    /**
     * User-defined system triggers are not currently supported.
     *
     * @throws UnsupportedOperationException in all cases.
     */
    @Override
    public void create() throws SAException
    {
        throw new UnsupportedOperationException("Can't create a system trigger");
    }

    //}}}
    //{{{ modify() method

    /**
     * User-defined system triggers are not currently supported.
     *
     * @throws UnsupportedOperationException in all cases.
     */
    @Override
    public boolean modify() throws SAException
    {
        throw new UnsupportedOperationException("Can't modify a system trigger");
    }

    //}}}
    //{{{ revert() method

    /**
     * User-defined system triggers are not currently supported.
     *
     * @throws UnsupportedOperationException in all cases.
     */
    @Override
    public void revert()
    {
        throw new UnsupportedOperationException("Can't modify a system trigger");
    }

    //}}}
    //{{{ delete() method

    /**
     * User-defined system triggers are not currently supported.
     *
     * @throws UnsupportedOperationException in all cases.
     */
    @Override
    public void delete() throws SAException
    {
        throw new UnsupportedOperationException("Can't delete a system trigger");
    }

    //}}}
    //{{{ duplicate() method

    /**
     * Returns a new, unloaded system trigger (with the same database key)
     * with the same constraint name, foreign table name, foreign table owner,
     * event and script as this system trigger.
     *
     * @return The duplicated system trigger.
     */
    @Override
    public SASystemTrigger duplicate() throws SAException
    {
        SASystemTrigger duplicate;

        // The copy has no database, so getScript on it returns the stored _script instead of
        // querying.
        duplicate = new SASystemTrigger(null);
        // The database key is kept so the copy can later be associated with the same database.
        duplicate.setDatabaseKey(_databaseKey);
        duplicate._constraintName   = _constraintName;
        duplicate._foreignTableName = _foreignTableName;
        duplicate._foreignTableOwner= _foreignTableOwner;
        duplicate._event            = _event;
        // getScript may run a query on this instance and can throw SAException; the script is
        // fixed at the moment of duplication.
        duplicate._script           = getScript();
        return(duplicate);
    }

    //}}}
    //{{{ getIcon() method

    /**
     * Returns the icon that represents this system trigger.
     *
     * @param selected <code>true</code> if this system trigger is currently
     *                 selected; <code>false</code> if not.
     *
     * @return The icon that represents this system trigger.
     */
    @Override
    public Icon getIcon(boolean selected)
    {
        return(SAUtils.getIcon("fkey", selected));
    }

    //}}}
    //{{{ getDisplayName() method

    /**
     * Returns the display name for this system trigger.
     *
     * @return The display name for this system trigger.
     */
    @Override
    public String getDisplayName()
    {
        return(getDisplayName(_constraintName, _foreignTableName, _foreignTableOwner, _event));
    }

    //}}}
    //{{{ getDisplayType() method

    /**
     * Returns the localized type name for this system trigger.
     *
     * @return The localized type name for this system trigger.
     */
    public String getDisplayType()
    {
        return(SAUtils.getLocalizedString("SYSTRIG_TYPE_SYSTRIG"));
    }

    //}}}
    //{{{ getKey() method

    /**
     * Returns the key used to identify this system trigger within its
     * parent {@link SASystemTriggerSet}.
     *
     * @return The key for this system trigger.
     */
    @Override
    public Object getKey()
    {
        // The key is the numeric trigger id, which stays at 0 until load runs; only loaded
        // instances have a meaningful key.
        return(_triggerId);
    }

    //}}}
    //{{{ getKeyString() method

    /**
     * Returns the key string used to identify this system trigger within its
     * parent {@link SASystemTriggerSet}.
     *
     * @return The key string for this system trigger.
     */
    @Override
    public String getKeyString()
    {
        // A null _event throws NullPointerException here.
        return(SAUtils.buildKeyString(_foreignTableOwner, _foreignTableName, _constraintName, _event.name()));
    }

    //}}}
    //{{{ getScript() method

    /**
     * Returns the script for this system trigger.
     *
     * @return The script for this system trigger.
     */
    @Override
    public String getScript() throws SAException
    {
        // With a database but not loaded, getDefinition does not query, so the script is built
        // from the current _definition, which may be null.
        if (_isLoaded || (_database != null)) {
            _script = SQLAnyUtils.buildScript(new String[] {getDefinition()});
            return(_script);
        }

        return(_script);
    }

    //}}}
    //}}}


    //{{{ _loadDefinition() method

    /**
     * Loads the <code>SYS.ISYSTRIGGER.trigger_defn</code> value from the
     * database.
     *
     * @throws SAException If the definition could not be found in the
     *                     database or an error occurred.
     */
    protected void _loadDefinition() throws SAException
    {
        SAQuery query;
        String  sql;

        boolean found;
        query   = _database.createQuery();
        // The three names are passed through prepareString because they are inserted inside quoted
        // literals; the event is a single catalog character inserted directly.
        sql     = MessageText.format(SQL_SELECT_DEFINITION,
        new Object[] { _database.prepareString(_constraintName), _database.prepareString(_foreignTableName), _database.prepareString(_foreignTableOwner), _event._event });

        try {
            query.open(sql);

            // Only the first matching row is used; the statement can match more rows only if the
            // join yields several constraints for one trigger.
            if (found = query.next()) {
                // The definition is read through a reader because it may be too long for a plain
                // string fetch.
                _definition = query.getStringViaReader(1);
            }
        } catch (SAException exception) {
            exception.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("SYSTRIG_ERRM_LOAD_DEFINITION_FAILED"), new Object[] { getDisplayName() }));
            throw exception;
        } finally {
            query.close();
        }

        // found is tested only after a successful query, so when the query throws, this check is
        // never reached and the variable is never read uninitialized.
        if (!found) {
            throw new SAException(MessageText.format(SAUtils.getLocalizedString("SYSTRIG_ERRM_WAS_DELETED"), new Object[] { getDisplayName() }));
        }

        // The flag is set only after a definition row was found; on failure the next getDefinition
        // call tries again.
        _isDefinitionLoaded = true;
    }

    //}}}
}
