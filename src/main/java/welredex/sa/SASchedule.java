package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

/**
 * The schedule of a {@link SAEvent}.
 */
public class SASchedule extends SAObject<SASchedule> {

    /** Time as HH:MM. */
    protected static final DateFormat SQL_TIME_FORMAT = new
        SimpleDateFormat("HH:mm");

    /** Date as yyyy-MM-dd. */
    protected static final DateFormat SQL_DATE_FORMAT = new
        SimpleDateFormat("yyyy-MM-dd");

    /** String: " - ". */
    protected static final String STR_SPACE_DASH_SPACE = " - ";

    /** String: ", ". */
    protected static final String STR_COMMA_SPACE = ", ";

    /** The units of {@link SASchedule#_days}. */
    public enum DaysUnits {

        /** Days of week. */
        DAYS_OF_WEEK() {
            protected String _getDisplayDays(int[] days) {
                StringBuilder sb = new StringBuilder(128);
                for (int day : days) {
                    // getShortWeekdays is indexed by the Calendar day constants (SUNDAY = 1 ...
                    // SATURDAY = 7), so the 1-based day values are used directly as indexes.
                    sb.append(EIGHT_SHORT_WEEKDAYS[day]);
                    sb.append(STR_COMMA_SPACE);
                }
                // Drops the separator left after the last day, so {2, 6} shows as "Mon, Fri"
                // rather than "Mon, Fri, ".
                sb.setLength(sb.length() - STR_COMMA_SPACE.length());
                return sb.toString();
            }
            protected String _getSQLDays(SADatabase db, int[] days) {
                StringBuilder sb = new StringBuilder(128);
                for (int day : days) {
                    // SQL_WEEKDAY_NAMES is zero-based while the days are 1-based, hence day - 1.
                    // For example, 2 gives "Monday".
                    sb.append(db.quoteString(SQL_WEEKDAY_NAMES[day - 1]));
                    sb.append(STR_COMMA_SPACE);
                }
                sb.setLength(sb.length() - STR_COMMA_SPACE.length());
                return sb.toString();
            }
            protected boolean _hasNumberedDays(int[] days) {
                return false;
            }
            protected boolean _hasLastDay(int[] days) {
                return false;
            }
        },

        /** Days of month. */
        DAYS_OF_MONTH() {
            protected String _getDisplayDays(int[] days) {
                StringBuilder sb = new StringBuilder(128);
                boolean hasNumberedDays = false;
                boolean hasLastDay = false;
                for (int day : days) {
                    if (day == 0) {
                        hasLastDay = true;
                    } else {
                        hasNumberedDays = true;
                        sb.append(String.valueOf(day));
                        sb.append(STR_COMMA_SPACE);
                    }
                }
                // The separator is trimmed only when no last-day text follows. With {0, 5} the
                // trailing ", " stays, and the localized last-day text is appended after "5, ".
                if (hasNumberedDays && !hasLastDay) {
                    sb.setLength(sb.length() - STR_COMMA_SPACE.length());
                } else if (hasLastDay) {
                    sb.append(SAUtils
                        .getLocalizedString("SCHEDULE_RECURRENCE_LAST_DAY"));
                }
                return sb.toString();
            }
            protected String _getSQLDays(SADatabase db, int[] days) {
                // Zero is passed through as-is, so the last day reaches SQL as 0 among the
                // numbered days.
                return SQLAnyUtils.buildSQLIntegerList(days);
            }
            protected boolean _hasNumberedDays(int[] days) {
                for (int i : days) {
                    if (i != 0) {
                        return true;
                    }
                }
                return false;
            }
            protected boolean _hasLastDay(int[] days) {
                for (int i : days) {
                    if (i == 0) {
                        return true;
                    }
                }
                return false;
            }
        };

        /* Sub-class Interface.
         */

        /**
         * Returns the days displayed in the GUI.
         *
         * @param  days  The days.
         *
         * @return  The days displayed in the GUI.
         */
        protected abstract String _getDisplayDays(int[] days);

        /**
         * Returns the days to be used in the SQL statement.
         *
         * @param  db    The database.
         * @param  days  The days.
         *
         * @return  The days to be used in the SQL statement.
         */
        protected abstract String _getSQLDays(SADatabase db, int[] days);

        /**
         * Determines if the specified days array has numbered days.
         *
         * @param  days  The days.
         *
         * @return  True if the days array has numbered days.
         */
        protected abstract boolean _hasNumberedDays(int[] days);

        /**
         * Determines if the specified days array has the last day.
         *
         * @param  days  The days.
         *
         * @return  True if the days array has the last day.
         */
        protected abstract boolean _hasLastDay(int[] days);
    }

    /**
     * Maps interval unit characters to their {@link IntervalUnits},
     * used by {@link IntervalUnits#_decode}.
     */
    protected static final Map<Character, IntervalUnits> INTERVAL_UNITS_MAP =
        new HashMap<Character, IntervalUnits>();
    static {
        // Fills the lookup map from every IntervalUnits constant, so adding a constant with a new
        // unit character makes it decodable without further changes.
        for (IntervalUnits intervalUnits : IntervalUnits.values()) {
            INTERVAL_UNITS_MAP.put(intervalUnits._intervalUnits,
                intervalUnits);
        }
    }

    /** The units of {@link SASchedule#_interval}. */
    public enum IntervalUnits {

        /** Hours. */
        HOURS(SAUtils.getLocalizedString("SCHEDULE_INTERVAL_UNITS_HOURS"),
                'H', "HOURS"),

        /** Minutes. */
        MINUTES(SAUtils.getLocalizedString("SCHEDULE_INTERVAL_UNITS_MINUTES"),
                'N', "MINUTES"),

        /** Seconds. */
        SECONDS(SAUtils.getLocalizedString("SCHEDULE_INTERVAL_UNITS_SECONDS"),
                'S', "SECONDS");

        /* Enum Fields.
         */

        /** The localized name for this enum instance. */
        protected String _localizedName;
        /**
         * The unit character as stored in the catalog, for example 'N' for minutes. It is the key
         * in INTERVAL_UNITS_MAP.
         */
        protected char _intervalUnits;
        /**
         * The keyword written after EVERY in the schedule clause.
         */
        protected String _sqlKeyword;

        /* Enum Instance Methods.
         */

        /**
         * Returns the corresponding IntervalUnits instance.
         *
         * @param  intervalUnits  The interval units.
         *
         * @return  The corresponding Units instance.
         */
        protected static IntervalUnits _decode(char intervalUnits) {
            IntervalUnits result = INTERVAL_UNITS_MAP.get(intervalUnits);
            // The assert only runs when assertions are enabled. Otherwise an unknown character
            // returns null, and the interval units stay null.
            assert result != null :
                "Unexpected SYS.ISYSSCHEDULE.interval_units: '"
                    + intervalUnits + '\'';
            return result;
        }

        /* Enum Constructor.
         */

        /**
         * Creates an enum instance.
         *
         * @param  localizedName  The localized units description.
         * @param  intervalUnits  The interval units character.
         * @param  sqlKeyword  The SQL Anywhere keyword.
         */
        private IntervalUnits(String localizedName,
                char intervalUnits, String sqlKeyword) {
            _localizedName = localizedName;
            _intervalUnits = intervalUnits;
            _sqlKeyword = sqlKeyword;
        }

        /* Public Methods.
         */

        /**
         * Returns the localized name.
         *
         * @return The localized name.
         */
        public String getLocalizedName() {
            return _localizedName;
        }
    }

    protected static final String[] SQL_WEEKDAY_NAMES = { "Sunday", "Monday",
        "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };

    protected static final DateFormatSymbols DATE_FORMAT_SYMBOLS =
        new DateFormatSymbols();

    protected static String[] EIGHT_SHORT_WEEKDAYS =
        DATE_FORMAT_SYMBOLS.getShortWeekdays();

    /* Member Variables.
     */

    /** The {@link SAEvent} for this schedule. */
    protected SAEvent _event;

    /** The schedule's name. */
    protected String _name;

    /** The schedule's start time. */
    protected java.sql.Time _startTime;

    /** The schedule's end time. */
    protected java.sql.Time _endTime;

    /** The schedule's start date. */
    protected java.sql.Date _startDate;

    /** The schedule recurrence displayed in the GUI. */
    protected String _displayRecurrence;

    /**
     * The schedule's days array. If the days units are DAYS_OF_WEEK
     * then the values are {Sunday=1, Monday=2, ...}. If the days
     * units are DAYS_OF_MONTH then the values are 1-31 and possibly
     * 0. 0 corresponds to the last day of the month.
     */
    protected int[] _days;

    /** The days units {DAYS_OF_WEEK, DAYS_OF_MONTH}. */
    protected DaysUnits _daysUnits;

    /** The schedule's interval. Null means no interval. */
    protected Integer _interval;

    /** The schedule's interval units {HOURS, MINUTES, SECONDS}. */
    protected IntervalUnits _intervalUnits;

    /**
     * Cache of the start time, the last value loaded from or saved to
     * the database.
     */
    protected java.sql.Time _startTimeCache;

    /**
     * Cache of the end time, the last value loaded from or saved to
     * the database.
     */
    protected java.sql.Time _endTimeCache;

    /**
     * Cache of the start date, the last value loaded from or saved to
     * the database.
     */
    protected java.sql.Date _startDateCache;

    /**
     * Cache of the days, the last value loaded from or saved to the
     * database.
     */
    protected int[] _daysCache;

    /**
     * Cache of the days units, the last value loaded from or saved to
     * the database.
     */
    protected DaysUnits _daysUnitsCache;

    /**
     * Cache of the interval, the last value loaded from or saved to
     * the database.
     */
    protected Integer _intervalCache;

    /**
     * Cache of the interval units, the last value loaded from or
     * saved to the database.
     */
    protected IntervalUnits _intervalUnitsCache;

    /* Constructor.
     */

    /**
     * Creates a SASchedule instance.
     *
     * @param  database  The database containing this schedule.
     * @param  event     The event for this schedule.
     */
    public SASchedule(SADatabase database, SAEvent event) {
        super(database);
        _event = event;
    }

    /* SAObject Methods.
     */

    /**
     * Destroys the local state.
     */
    public void destroy() {
        if (_isDestroyed) {
            return;
        } else {
            _event = null;
            _name = null;
            _startTime = null;
            _endTime = null;
            _startDate = null;
            _displayRecurrence = null;
            _days = null;
            _daysUnits = null;
            _interval = null;
            _intervalUnits = null;
            _startTimeCache = null;
            _endTimeCache = null;
            _startDateCache = null;
            _daysCache = null;
            _daysUnitsCache = null;
            _intervalCache = null;
            _intervalUnitsCache = null;
            super.destroy();
        }
    }

    /* Public Methods.
     */

    /**
     * Returns the {@link SAEvent}.
     *
     * @return The {@link SAEvent}.
     */
    public SAEvent getEvent() {
        return _event;
    }

    /**
     * Sets the {@link SAEvent}.
     *
     * @param  event The {@link SAEvent}.
     */
    public void setEvent(SAEvent event) {
        // Once loaded, the event is part of the schedule's identity in the database, so it can
        // only be set on a schedule that is not yet saved.
        if (_isLoaded) {
            throw new UnsupportedOperationException(
                "Can't modify an existing schedule's event");
        }
        _event = event;
    }

    /**
     * Returns the schedule's name.
     *
     * @return The schedule's name.
     */
    public String getName() {
        return _name;
    }

    /**
     * Sets the schedule's name.
     *
     * @param  name The schedule's name.
     */
    public void setName(String name) {
        // The name is the object's key and is used in the ALTER and DELETE statements, so it is
        // fixed after loading.
        if (_isLoaded) {
            throw new UnsupportedOperationException(
                "Can't modify an existing schedule's name");
        }
        _name = name;
    }

    /**
     * Returns the schedule's start time.
     *
     * @return The schedule's start time.
     */
    public Time getStartTime() {
        return _startTime;
    }

    /**
     * Sets the schedule's start time.
     *
     * @param  startTime  The schedule's start time.
     */
    public void setStartTime(Time startTime) {
        _startTime = startTime;
    }

    /**
     * Returns the schedule's end time.
     *
     * @return The schedule's end time.
     */
    public Time getEndTime() {
        return _endTime;
    }

    /**
     * Sets the schedule's end time.
     *
     * @param  endTime  The schedule's end time.
     */
    public void setEndTime(Time endTime) {
        _endTime = endTime;
    }

    /**
     * Returns the schedule's time.
     *
     * @return The schedule's time.
     */
    public String getDisplayTime() {
        // With an end time the display is a range such as "08:00 - 17:00". Without one, only the
        // start time is shown.
        if (_endTime != null) {
            return SQLAnyUtils.getDisplayTime(_startTime)
                + STR_SPACE_DASH_SPACE
                + SQLAnyUtils.getDisplayTime(_endTime);
        }
        return SQLAnyUtils.getDisplayTime(_startTime);
    }

    /**
     * Returns the schedule's start date.
     *
     * @return The schedule's start date.
     */
    public Date getStartDate() {
        return _startDate;
    }

    /**
     * Sets the schedule's start date.
     *
     * @param  startDate  The schedule's start date.
     */
    public void setStartDate(Date startDate) {
        _startDate = startDate;
    }

    /**
     * Returns true if the schedule is recurring.
     *
     * @return True if the schedule is recurring.
     */
    public boolean isRecurring() {
        // A schedule recurs when it has at least one day or any interval. An empty days array
        // alone does not count.
        return (_days != null && _days.length > 0) || _interval != null;
    }

    /**
     * Returns the recurrence to be displayed in the GUI.
     *
     * @return The recurrence to be displayed in the GUI.
     */
    public String getDisplayRecurrence() {
        return _displayRecurrence;
    }

    /**
     * Returns the days. If the days units are DAYS_OF_WEEK then the
     * values are {Sunday=1, Monday=2, ...}. If the days units are
     * DAYS_OF_MONTH then the values are 1-31, possibly 0. 0
     * corresponds to the last day of the month.
     *
     * @return The days.
     */
    public int[] getDays() {
        return _days;
    }

    /**
     * Returns the days units.
     *
     * @return The days units.
     */
    public DaysUnits getDaysUnits() {
        return _daysUnits;
    }

    /**
     * Sets a subset of the days. If the days units are DAYS_OF_WEEK
     * then the values are {Sunday=1, Monday=2, ...}. If the days
     * units are DAYS_OF_MONTH then the values are 1-31 and possibly
     * 0. 0 corresponds to the last day of the month.
     *
     * @param  days  The days.
     * @param  daysUnits The units for the specified days.
     */
    public void setDays(int[] days, DaysUnits daysUnits) {
        _days = days;
        _daysUnits = daysUnits;
        // The display text is rebuilt on every change so it never lags behind the days or
        // interval.
        _setDisplayRecurrence();
    }

    /**
     * Returns the interval.
     *
     * @return The interval.
     */
    public Integer getInterval() {
        return _interval;
    }

    /**
     * Returns the interval units.
     *
     * @return The interval units.
     */
    public IntervalUnits getIntervalUnits() {
        return _intervalUnits;
    }

    /**
     * Sets the interval and interval units.
     *
     * @param  interval  The interval may be null.
     * @param  intervalUnits  The interval units.
     */
    public void setInterval(Integer interval,
            IntervalUnits intervalUnits) {
        _interval = interval;
        _intervalUnits = intervalUnits;
        // Passing a null interval removes the EVERY clause and the interval wording from the
        // display.
        _setDisplayRecurrence();
    }

    /**
     * Returns true if the schedule's start date (or today, when there
     * is no start date) combined with its start time, to the minute,
     * is after the database's current date/time. Else returns false.
     *
     * @return  True or false as documented.
     *
     * @throws  SAException  Failed to determine the current
     * date/time.
     */
    public boolean hasValidNonRecurringStartDateAndTime()
            throws SAException {
        Timestamp now = _database.getCurrentTimestamp();
        GregorianCalendar gc = new GregorianCalendar();
        // Clearing first zeroes every field, so fields not set later (seconds and milliseconds)
        // stay 0.
        gc.clear();

        // Retrieve the year, month, and day-of-month values from the
        // schedule start date or the current date/time.
        if (_startDate != null) {
            gc.setTime(_startDate);
        } else {
            gc.setTime(now);
        }
        int year = gc.get(GregorianCalendar.YEAR);
        int month = gc.get(GregorianCalendar.MONTH);
        int day = gc.get(GregorianCalendar.DATE);

        // Retrieve the hour and minute values from the schedule
        // start time.
        gc.clear();
        // Only the hour and minute of the start time are read, so the date part of the Time value
        // does not matter.
        gc.setTime(_startTime);
        int hour = gc.get(GregorianCalendar.HOUR_OF_DAY);
        int minute = gc.get(GregorianCalendar.MINUTE);

        // Combine the date and time, but drop the seconds.
        gc.clear();
        // Seconds and milliseconds end up 0. A start time of 10:30:45 on a given date compares as
        // 10:30:00. A time equal to now, to the minute, is therefore not after now.
        gc.set(year, month, day, hour, minute);
        return gc.getTime().after(now);
    }

    /**
     * Queries the database to retrieve the CURRENT schedule state for
     * the specified {@link SAObject}.
     *
     * @param  allowReload  When true an already loaded schedule is
     * unloaded before it is queried again.
     *
     * @throws  SAException  Failed to load the specified object.
     */
    public void load(boolean allowReload) throws SAException {
        // Captured before unload so the right set notification (changed versus added) can be
        // chosen afterwards.
        boolean wasLoaded = _isLoaded;
        SAQuery sq = _database.createQuery();
        SAScheduleSet set = _event.getScheduleSet();

        // Unloading first means _isLoaded afterwards reflects only whether the query found a row.
        if (allowReload && wasLoaded) {
            unload();
        }
        try {
            sq.open(SAScheduleSet.getQuerySQL(_database,
                _event.getName(), _name));
            if (sq.next()) {
                load(sq);
            } else {
                _isLoaded = false;
            }
        } catch (SAException e) {
            e.setLocalizedMessage(MessageText.format(SAUtils
                .getLocalizedString("SCHEDULE_ERRM_LOAD_FAILED"),
                new Object[] { getDisplayName() }));
            throw e;
        } finally {
            // The query is always closed, including when loading fails.
            sq.close();
        }
        // No row leaves _isLoaded false. A schedule that was loaded is then removed from the set,
        // and either way the caller gets an error.
        if (_isLoaded) {
            if (wasLoaded) {
                set.objectChanged(this);
            } else {
                set.objectAdded(this);
            }
        } else {
            if (wasLoaded) {
                set.objectRemoved(this);
            }
            // Notify that this schedule was deleted - use the local state.
            throw new SAException(MessageText.format(SAUtils
                .getLocalizedString("SCHEDULE_ERRM_WAS_DELETED"),
                new Object[] { getDisplayName() }));
        }
    }

    /**
     * Queries the database to retrieve the CURRENT schedule state for
     * the specified {@link SAObject}.
     *
     * @param  sq  The loaded SA query.
     *
     * @throws  SAException  Failed to load the specified object.
     */
    public void load(SAQuery sq) throws SAException {
        // Read ISYSSCHEDULE table.
        _name = sq.getString(1);
        _startTime = sq.getTime(2);
        _endTime = sq.getTime(3);
        _startDate = sq.getDate(4);
        Short daysOfWeek = sq.getShortObject(5);
        Long daysOfMonth = sq.getLongObject(6);
        _interval = sq.getIntegerObject(7);
        char intervalUnits = sq.getChar(8);

        // Read other fields.
        if (daysOfWeek != null) {
            // Days of week take precedence when both columns are non-null.
            _days = _getDaysOfWeekArray(daysOfWeek.shortValue());
            _daysUnits = DaysUnits.DAYS_OF_WEEK;
        } else if (daysOfMonth != null) {
            _days = _getDaysOfMonthArray(daysOfMonth.longValue());
            _daysUnits = DaysUnits.DAYS_OF_MONTH;
        } else {
            _days = null;
            _daysUnits = null;
        }
        if (_interval != null) {
            // The units character is decoded only when there is an interval, because it is
            // meaningless without one.
            _intervalUnits = IntervalUnits._decode(intervalUnits);
        }
        // The display text is built from the freshly read fields before the caches are taken.
        _setDisplayRecurrence();
        _isLoaded = true;

        // Initialize caches.
        _startTimeCache = (_startTime != null)
            ? (Time) _startTime.clone() : null;
        _endTimeCache = (_endTime != null)
            ? (Time) _endTime.clone() : null;
        _startDateCache = (_startDate != null)
            ? (Date) _startDate.clone() : null;
        // The days are copied so that edits to the live array are detected by the comparison in
        // _executeAlterSchedule.
        _daysCache = _duplicateDays(_days);
        _daysUnitsCache = _daysUnits;
        _intervalCache = _interval;
        _intervalUnitsCache = _intervalUnits;
    }

    /**
     * Marks this schedule as no longer loaded.
     *
     * @throws  SAException  Failed to unload the specified object.
     */
    public void unload() throws SAException {
        // Only the flag changes; the fields keep their values so the local name can still be used
        // in messages.
        _isLoaded = false;
    }

    /**
     * Creates (saves) the schedule.
     *
     * @throws  SAException  Failed to create the specified object.
     */
    public void create() throws SAException {
        _executeAddSchedule();
        // Reloading after the ADD fills the caches and reports the schedule to the set as added.
        load(false);
        _event.reloadNextScheduleTime();
    }

    /**
     * Modifies (saves) the schedule.
     *
     * @return  False if nothing changed.
     *
     * @throws  SAException  Failed to alter the specified object.
     */
    public boolean modify() throws SAException {
        // Nothing is executed or reloaded when the state matches the caches.
        if(! _executeAlterSchedule()) {
            return false;
        }
        load(false);
        _event.reloadNextScheduleTime();
        return true;
    }

    /**
     * Reverts the local state to the cached values. Note that the
     * {@link SAEvent} is not reverted.
     */
    public void revert() {
        // Each cached value is cloned again so the cache stays independent of the restored fields.
        _startTime = (_startTimeCache != null)
            ? (Time) _startTimeCache.clone() : null;
        _endTime = (_endTimeCache != null)
            ? (Time) _endTimeCache.clone() : null;
        _startDate = (_startDateCache != null)
            ? (Date) _startDateCache.clone() : null;
        _days = _duplicateDays(_daysCache);
        _daysUnits = _daysUnitsCache;
        _interval = _intervalCache;
        _intervalUnits = _intervalUnitsCache;
        _setDisplayRecurrence();
    }

    /**
     * Deletes this schedule from its event.
     *
     * @throws  SAException  Failed to delete.
     */
    public void delete() throws SAException {
        // The database drop comes first. The event's next time and the set are updated only if the
        // drop succeeds, and destroy then clears every field.
        _executeDeleteSchedule();
        _event.reloadNextScheduleTime();
        _event.getScheduleSet().objectRemoved(this);
        unload();
        destroy();
    }

    /**
     * Returns an unattached copy of this schedule, without database
     * or event, holding its own copies of the mutable values.
     *
     * @return The copied SA object.
     * @throws SAException Failed to duplicate.
     */
    public SASchedule duplicate() throws SAException {
        // A new copy is not loaded, so setName is accepted and getScript returns the stored
        // script.
        SASchedule copy = new SASchedule(null, null);

        copy.setDatabaseKey(_databaseKey);
        copy.setName(_name);
        copy.setStartTime((_startTime != null)
            ? (Time) _startTime.clone() : null);
        copy.setEndTime((_endTime != null)
            ? (Time) _endTime.clone() : null);
        copy.setStartDate((_startDate != null)
            ? (Date) _startDate.clone() : null);
        // The days array is copied so edits to the copy do not reach this schedule.
        copy.setDays(_duplicateDays(_days), _daysUnits);
        copy.setInterval(_interval, _intervalUnits);

        // The copy has no database, so it keeps this script.
        copy._script = getScript();

        return copy;
    }

    /**
     * Returns the object icon.
     *
     * @param  selected  True if the object is selected.
     *
     * @return The object icon.
     */
    public Icon getIcon(boolean selected) {
        return SAUtils.getIcon("schedule", selected);
    }

    /**
     * Returns the object's name as displayed in the GUI.
     *
     * @return The object's name as displayed in the GUI.
     */
    public String getDisplayName() {
        return _name;
    }

    /**
     * Returns the object's type as displayed in the GUI.
     *
     * @return The object's type as displayed in the GUI.
     */
    public String getDisplayType() {
        return SAUtils.getLocalizedString("SCHEDULE_TYPE_SCHEDULE");
    }

    /**
     * Returns the object's key, the schedule's name.
     *
     * @return The object's key.
     */
    public Object getKey() {
        return _name;
    }

    /**
     * Returns the object's key as a string, built from the schedule's
     * name.
     *
     * @return The object's key.
     */
    public String getKeyString() {
        return SAUtils.buildKeyString(_name);
    }

    /**
     * The schedule add statement. For example: <p><code>ALTER EVENT
     * "owner"."event" ADD SCHEDULE ...</code>. An unloaded schedule
     * without a database returns the stored script.
     *
     * @return The script.
     *
     * @throws SAException Failed to build the SQL script.
     */
    public String getScript() throws SAException {
        // The script is rebuilt only when a database is available. Otherwise the script assigned
        // in duplicate is returned.
        if (_isLoaded || _database != null) {
            _script = SQLAnyUtils.buildScript(new String[] {
                _getAddScheduleStatement() });
        }
        return _script;
    }

    /* Protected Methods.
     */

    /**
     * Returns a duplicate of the specified array.
     *
     * @param  days  The days array.
     *
     * @return  A duplicate of the specified array.
     */
    protected int[] _duplicateDays(int[] days) {
        // A null array stays null rather than becoming an empty one. The two differ for the cache
        // comparison.
        if (days == null) {
            return null;
        }
        int[] result = new int[days.length];
        System.arraycopy(days, 0, result, 0, result.length);
        return result;
    }

    /**
     * Sets the displayed recurrence.
     */
    protected void _setDisplayRecurrence() {
        // "LD"  means "Last Day".
        final boolean hasInterval = (_interval != null);
        // Null units give a null placeholder value. This only matters when there is an interval.
        final String localizedIntervalUnits = (_intervalUnits != null)
            ? _intervalUnits.getLocalizedName()
            : null;
        final boolean hasDays = (_days != null && _days.length > 0);
        // Both flags require hasDays, so _daysUnits is only dereferenced when there are days.
        final boolean hasNumberedDays = hasDays
            && _daysUnits._hasNumberedDays(_days);
        final boolean hasLD = hasDays && _daysUnits._hasLastDay(_days);
        final String displayDays = (hasDays)
            ? _daysUnits._getDisplayDays(_days)
            : null;
        // Six cases arise from interval yes/no crossed with no days, days of week, last day only,
        // or numbered days. The last-day-only cases use text without a day list.
        if (!hasInterval && !hasDays) {
            _displayRecurrence = null;
        } else if (hasInterval && !hasDays) {
            _displayRecurrence = MessageText
                .format(SAUtils.getLocalizedString(
                    "SCHEDULE_RECURRENCE_INTERVAL_ONLY"),
                    new Object[] { String.valueOf(_interval),
                                   localizedIntervalUnits });
        } else if (!hasInterval && hasDays) {
            if (_daysUnits == DaysUnits.DAYS_OF_WEEK) {
                _displayRecurrence = MessageText
                    .format(SAUtils.getLocalizedString(
                        "SCHEDULE_RECURRENCE_DAYS_OF_WEEK_ONLY"),
                        new Object[] { displayDays });
            } else if (hasLD && !hasNumberedDays) {
                _displayRecurrence = SAUtils.getLocalizedString(
                    "SCHEDULE_RECURRENCE_LAST_DAY_OF_MONTH_ONLY");
            } else {
                _displayRecurrence = MessageText
                    .format(SAUtils.getLocalizedString(
                        "SCHEDULE_RECURRENCE_DAYS_OF_MONTH_ONLY"),
                        new Object[] { displayDays });
            }
        } else if (_daysUnits == DaysUnits.DAYS_OF_WEEK) {
            _displayRecurrence = MessageText
                .format(SAUtils.getLocalizedString(
                    "SCHEDULE_RECURRENCE_INTERVAL_AND_DAYS_OF_WEEK"),
                    new Object[] { String.valueOf(_interval),
                                   localizedIntervalUnits,
                                   displayDays });
        } else if (hasLD && !hasNumberedDays) {
            _displayRecurrence = MessageText
                .format(SAUtils.getLocalizedString(
                    "SCHEDULE_RECURRENCE_INTERVAL_AND_LAST_DAY_OF_MONTH"),
                    new Object[] { String.valueOf(_interval),
                                   localizedIntervalUnits });
        } else {
            _displayRecurrence = MessageText
                .format(SAUtils.getLocalizedString(
                    "SCHEDULE_RECURRENCE_INTERVAL_AND_DAYS_OF_MONTH"),
                    new Object[] { String.valueOf(_interval),
                                   localizedIntervalUnits,
                                   displayDays });
        }
    }

    /**
     * Converts the SQL days of the week value to an array.
     *
     * @param  daysOfWeek  The SQL days of the week value.
     *
     * @return  An array.
     */
    protected int[] _getDaysOfWeekArray(short daysOfWeek) {
        int[] arr = new int[7];
        int len = 0;
        int bit = 1;
        // Bit 0 is Sunday (1) and bit 6 is Saturday (7). This matches the DAYS_OF_WEEK numbering,
        // so 0x22 gives {2, 6}, which is Monday and Friday.
        for (int i = 1; i <= 7; i++) {
            if ((daysOfWeek & bit) != 0) {
                arr[len++] = i;
            }
            bit = bit << 1;
        }
        // The result is trimmed to the days actually set, so an input of 0 gives an empty array.
        // An empty array counts as non-recurring in isRecurring.
        int[] result = new int[len];
        System.arraycopy(arr, 0, result, 0, result.length);
        return result;
    }

    /**
     * Converts the SQL days of the month value to an array.
     *
     * @param  daysOfMonth  The SQL days of the month value.
     *
     * @return  An array.
     */
    protected int[] _getDaysOfMonthArray(long daysOfMonth) {
        int[] arr = new int[32];
        int len = 0;
        int bit = 1;
        // Any bit from 31 upward marks the last day of the month, so 0 goes first in the array,
        // ahead of the numbered days. For example, 0x80000005 gives {0, 1, 3}.
        if ((daysOfMonth & 0xFFFFFFFF80000000L) != 0) {
            arr[len++] = 0; // last day
        }
        // Bit 0 is day 1 and bit 30 is day 31, so 0x00000006 gives {2, 3}. The array holds at most
        // 32 entries: the last day plus 31 numbered days.
        for (int i = 1; i <= 31; i++) {
            if ((daysOfMonth & bit) != 0) {
                arr[len++] = i;
            }
            bit = bit << 1;
        }
        int[] result = new int[len];
        System.arraycopy(arr, 0, result, 0, result.length);
        return result;
    }

    /**
     * Adds this schedule to its event in the database.
     *
     * @throws  SAException Failed to create this schedule.
     */
    protected void _executeAddSchedule() throws SAException {
        try {
            _database.execute(_getAddScheduleStatement());
        } catch (SAException e) {
            e.setLocalizedMessage(MessageText.format(SAUtils
                .getLocalizedString("SCHEDULE_ERRM_CREATE_FAILED"),
                    new Object[] { getDisplayName() }));
            throw e;
        }
    }

    /**
     * Returns the ALTER EVENT ADD SCHEDULE statement.
     *
     * @return The ALTER EVENT ADD SCHEDULE statement.
     */
    protected String _getAddScheduleStatement() {
        StringBuilder altSb = new StringBuilder(128);
        altSb.append("ALTER EVENT ");
        altSb.append(_database.quoteIdentifier(_event.getOwner()));
        altSb.append('.');
        altSb.append(_database.quoteIdentifier(_event.getName()));
        altSb.append(" ADD ");
        altSb.append(_getScheduleSQL());
        return altSb.toString();
    }

    /**
     * Alters this schedule in the database if it differs from the
     * cached state, then updates the caches.
     *
     * @return  False if nothing changed.
     *
     * @throws  SAException  Failed to modify this schedule.
     */
    protected boolean _executeAlterSchedule() throws SAException {

        // Units are compared by identity because they are enum constants. Any single difference
        // triggers the ALTER.
        if (SQLAnyUtils.equals(_startTime, _startTimeCache)
                && SQLAnyUtils.equals(_endTime, _endTimeCache)
                && SQLAnyUtils.equals(_startDate, _startDateCache)
                && SQLAnyUtils.equals(_days, _daysCache)
                && _daysUnits == _daysUnitsCache
                && SQLAnyUtils.equals(_interval, _intervalCache)
                && _intervalUnits == _intervalUnitsCache) {
            // Nothing changed - nothing to do.
            return false;
        }

        // Build SQL statement.
        StringBuilder sb = new StringBuilder(128);
        sb.append("ALTER EVENT ");
        sb.append(_database.quoteIdentifier(_event.getOwner()));
        sb.append('.');
        sb.append(_database.quoteIdentifier(_event.getName()));
        sb.append(" ALTER ");
        sb.append(_getScheduleSQL());
        try {
            _database.execute(sb.toString());
        } catch (SAException e) {
            e.setLocalizedMessage(MessageText.format(SAUtils
                .getLocalizedString("SCHEDULE_ERRM_MODIFY_FAILED"),
                new Object[] { getDisplayName() }));
            throw e;
        }

        // Update cache to be consistent.
        _startTimeCache = (_startTime != null)
            ? (Time) _startTime.clone() : null;
        _endTimeCache = (_endTime != null)
            ? (Time) _endTime.clone() : null;
        _startDateCache = (_startDate != null)
            ? (Date) _startDate.clone() : null;
        _daysCache = _duplicateDays(_days);
        _daysUnitsCache = _daysUnits;
        _intervalCache = _interval;
        _intervalUnitsCache = _intervalUnits;

        return true;
    }

    /**
     * Returns the SCHEDULE clause used by the ADD and ALTER
     * statements.
     *
     * @return The SCHEDULE clause.
     */
    protected String _getScheduleSQL() {
        StringBuilder sb = new StringBuilder(128);
        sb.append("SCHEDULE ");
        // The name is quoted as an identifier, while times and dates are quoted as strings.
        sb.append(_database.quoteIdentifier(_name));

        // Without an end time the schedule uses START TIME, for example START TIME '08:00'. With
        // one it uses a window, BETWEEN '08:00' AND '17:00'.
        if (_endTime == null) {
            sb.append(" START TIME ");
            // HH:mm drops the seconds, so 08:00:30 is written as '08:00'.
            sb.append(_database.quoteString(SQL_TIME_FORMAT
                .format(_startTime)));
        } else {
            sb.append(" BETWEEN ");
            sb.append(_database.quoteString(SQL_TIME_FORMAT
                .format(_startTime)));
            sb.append(" AND ");
            sb.append(_database.quoteString(SQL_TIME_FORMAT
                .format(_endTime)));
        }

        if (_interval != null) {
            sb.append(" EVERY ");
            sb.append(_interval);
            sb.append(' ');
            sb.append(_intervalUnits._sqlKeyword);
        }

        // An empty days array writes no ON clause, the same as null.
        if (_days != null && _days.length > 0) {
            sb.append(" ON ( ");
            sb.append(_daysUnits._getSQLDays(_database, _days));
            sb.append(" )");
        }

        // Written as yyyy-MM-dd, for example '2024-01-31' for the 31st of January.
        if (_startDate != null) {
            sb.append(" START DATE ");
            sb.append(_database.quoteString(SQL_DATE_FORMAT
                .format(_startDate)));
        }

        return sb.toString();
    }

    /**
     * Deletes this schedule from its event in the database.
     *
     * @throws  SAException  Failed to drop this schedule.
     */
    protected void _executeDeleteSchedule() throws SAException {
        // Build SQL statement.
        StringBuilder sb = new StringBuilder(128);
        sb.append("ALTER EVENT ");
        sb.append(_database.quoteIdentifier(_event.getOwner()));
        sb.append('.');
        sb.append(_database.quoteIdentifier(_event.getName()));
        sb.append(" DELETE SCHEDULE ");
        sb.append(_database.quoteIdentifier(_name));
        try {
            _database.execute(sb.toString());
        } catch (SAException e) {
            e.setLocalizedMessage(MessageText.format(SAUtils
                .getLocalizedString("SCHEDULE_ERRM_DELETE_FAILED"),
                new Object[] { getDisplayName() }));
            throw e;
        }
    }
}
