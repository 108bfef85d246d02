package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.math.BigDecimal;
import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;

/**
 * The SQL Anywhere timezone class.
 */
public class SATimezone extends SAObject<SATimezone> {

	public enum DstDayType {
		/**
		 * Denotes a specific calendar day within the respective month as defined by
		 * integer <code>dayOfMonth</code>, which valid range is 1 to 31. Cannot be
		 * applied when <code>dayOfMonth</code> is <code>null</code> or outside the
		 * valid range.
		 */
		DAY_OF_MONTH {
			@Override
			protected boolean _isValid(Integer dayOfWeek, Integer dayOfMonth) {
				return _isDayOfMonthInRange(dayOfMonth);
			}

			@Override
			protected String _encode(Integer dayOfWeek, Integer dayOfMonth) {
				if (!_isValid(dayOfWeek, dayOfMonth)) {
					return null;
				}
				return String.valueOf(dayOfMonth);
			}

			@Override
			protected String _buildDisplayTimestamp(Integer month, Integer dayOfWeek, Integer dayOfMonth, Integer time) {
				if (!_isValid(dayOfWeek, dayOfMonth)) {
					return null;
				}
				return MessageText.format(
						SAUtils.getLocalizedString("TIMEZONE_DST_DAY_OF_MONTH"),
						new Object[] { SATimezone.convertMonthToString(month),
								String.valueOf(dayOfMonth),
								SATimezone.convertTimeToString(time) });
			}
		},

		/**
		 * Denotes the first occurrence, within the respective month, of the day of the
		 * week on or after the specified date as determined by integers
		 * <code>dayOfWeek</code>, which valid range is 1 (Monday) to 7 (Sunday), and
		 * <code>dayOfMonth</code>, which valid range is 1 to 31. Cannot be applied
		 * when either argument is <code>null</code> or when the value of either
		 * argument is outside of its valid range.
		 */
		FIRST_WEEKDAY_ON_OR_AFTER {
			@Override
			protected boolean _isValid(Integer dayOfWeek, Integer dayOfMonth) {
				return _isDayOfWeekInRange(dayOfWeek) && _isDayOfMonthInRange(dayOfMonth);
			}

			@Override
			protected String _encode(Integer dayOfWeek, Integer dayOfMonth) {
				if (!_isValid(dayOfWeek, dayOfMonth)) {
					return null;
				}
				// Produces strings such as "Sun>=8", the form that _decode splits on ">=".
				return _translateWeekdayToString(dayOfWeek.intValue()) + DAY_FIRST + dayOfMonth;
			}

			@Override
			protected String _buildDisplayTimestamp(Integer month, Integer dayOfWeek, Integer dayOfMonth,
					Integer time) {
				if (!_isValid(dayOfWeek, dayOfMonth)) {
					return null;
				}
				return MessageText
						.format(SAUtils.getLocalizedString("TIMEZONE_DST_FIRST_WEEKDAY_ON_OR_AFTER"),
								new Object[] { SATimezone.convertWeekdayToString(dayOfWeek),
										SATimezone.convertMonthToString(month),
										String.valueOf(dayOfMonth),
										SATimezone.convertTimeToString(time) });
			}
		},

		/**
		 * Denotes the last occurrence, within the respective month, of the day of the
		 * week as determined by integer <code>dayOfWeek</code>, which valid range is
		 * 1 (Monday) to 7 (Sunday). Cannot be applied when <code>dayOfWeek</code> is
		 * <code>null</code> or when its value is outside of its valid range.
		 */
		LAST_WEEKDAY_IN_MONTH {
			@Override
			protected boolean _isValid(Integer dayOfWeek, Integer dayOfMonth) {
				return _isDayOfWeekInRange(dayOfWeek);
			}

			@Override
			protected String _encode(Integer dayOfWeek, Integer dayOfMonth) {
				if (!_isValid(dayOfWeek, dayOfMonth)) {
					return null;
				}
				// Produces strings such as "last Sun". The trailing space in DAY_LAST is part of
				// the prefix that _decode matches.
				return DAY_LAST + _translateWeekdayToString(dayOfWeek.intValue());
			}

			@Override
			protected String _buildDisplayTimestamp(Integer month, Integer dayOfWeek, Integer dayOfMonth,
					Integer time) {
				if (!_isValid(dayOfWeek, dayOfMonth)) {
					return null;
				}
				return MessageText
						.format(SAUtils.getLocalizedString("TIMEZONE_DST_LAST_WEEKDAY_IN_MONTH"),
								new Object[] { SATimezone.convertWeekdayToString(dayOfWeek),
										SATimezone.convertMonthToString(month),
										SATimezone.convertTimeToString(time) });
			}
		};

		protected static final String DAY_FIRST = ">=";

		protected static final String DAY_LAST = "last ";

		protected static final int DAY_FIRST_LEN = DAY_FIRST.length();

		protected static final int DAY_LAST_LEN = DAY_LAST.length();

		protected abstract boolean _isValid(Integer dayOfWeek, Integer dayOfMonth);

		protected abstract String _encode(Integer dayOfWeek, Integer dayOfMonth);

		protected abstract String _buildDisplayTimestamp(Integer month, Integer dayOfWeek, Integer dayOfMonth,
				Integer time);

		/**
		 * Parses the day part of a DST rule as stored in the database, using the short English
		 * names in SQL_WEEKDAYS. It is the inverse of _encode: "last Sun" gives
		 * LAST_WEEKDAY_IN_MONTH, "Sun>=8" gives FIRST_WEEKDAY_ON_OR_AFTER, and "15" gives
		 * DAY_OF_MONTH. The day values are returned through the two OutputParm arguments, and
		 * those are always assigned, null where a field does not apply. The range of the parsed
		 * day of month is not checked here.
		 */
		protected static DstDayType _decode(String day, OutputParm<Integer> dayOfWeek, OutputParm<Integer> dayOfMonth) {
			if (day == null) {
				return null;
			}
			DstDayType result;
			String weekdayStr;
			String dayOfMonthStr;
			if (day.startsWith(DAY_LAST)) {
				result = LAST_WEEKDAY_IN_MONTH;
				weekdayStr = day.substring(DAY_LAST_LEN);
				dayOfMonthStr = null;
			} else {
				// A string that has ">=" but does not start with "last " is taken as weekday>=day,
				// for example "Sun>=8" gives weekday 7 and day 8.
				int pos = day.indexOf(DAY_FIRST);
				if (pos != -1) {
					result = FIRST_WEEKDAY_ON_OR_AFTER;
					weekdayStr = day.substring(0, pos);
					dayOfMonthStr = day.substring(pos + DAY_FIRST_LEN);
				} else {
					// Anything else is taken as a plain day of the month. A string that is not a
					// number falls through to the null result below.
					result = DAY_OF_MONTH;
					weekdayStr = null;
					dayOfMonthStr = day;
				}
			}
			if (weekdayStr != null) {
				dayOfWeek.value = _translateWeekdayToInteger(weekdayStr);
				// An unknown weekday name translates to 0
				if (dayOfWeek.value == 0) {
					dayOfWeek.value = null;
					dayOfMonth.value = null;
					return null;
				}
			} else {
				dayOfWeek.value = null;
			}
			if (dayOfMonthStr == null) {
				dayOfMonth.value = null;
				return result;
			}
			try {
				dayOfMonth.value = Integer.parseInt(dayOfMonthStr);
				return result;
			} catch (NumberFormatException dummy) {
			}
			// Reached only when the day number does not parse. Both outputs are cleared as on the
			// other failure paths, and null marks the string as not decodable.
			dayOfWeek.value = null;
			dayOfMonth.value = null;
			return null;
		}

		protected static boolean _isDayOfWeekInRange(Integer dayOfWeek) {
			return dayOfWeek != null && dayOfWeek >= 1 && dayOfWeek <= 7;
		}

		protected static boolean _isDayOfMonthInRange(Integer dayOfMonth) {
			return dayOfMonth != null && dayOfMonth >= 1 && dayOfMonth <= 31;
		}

		protected static String _translateWeekdayToString(int weekday) {
			// The caller must pass 1 to 7; other values make get throw.
			return SQL_WEEKDAYS.get(weekday - 1);
		}

		protected static int _translateWeekdayToInteger(String str) {
			return SQL_WEEKDAYS.indexOf(str) + 1;
		}
	}

	/**
	 * Translates an integer offset in minutes to it's string representation.
	 *
	 * @param offset Offset in minutes
	 * @return String representation of the given offset in "[+|-]hh:mm" format
	 */
	public static String convertOffsetToString(Integer offset) {
		if (offset == null) {
			return null;
		}
		// Integer division truncates toward zero and the minutes come from the absolute value, so
		// -330 gives hours -5 and mins 30, formatted as "-05:30". An offset between -59 and -1
		// gives hours 0, which formats as "+00", so the sign of such an offset is lost.
		int hours = offset/60;
		int mins = Math.abs(offset)%60;
		// %+03d always writes a sign and pads to three characters including it, so 60 gives
		// "+01:00". This is the format that convertOffsetToInteger reads back.
		return String.format("%+03d:%02d", hours, mins);
	}

	/**
	 * Translates a string representation of the timezone offset to an integer. Note
	 * that the arguments are not checked for validity.
	 *
	 * @param str String representation of the given offset in "[+|-]hh:mm" format
	 * @return Offset in minutes
	 */
	public static Integer convertOffsetToInteger(String str) {
		if (str == null) {
			return null;
		}
		boolean neg = str.charAt(0) == '-';
		String h = str.substring(1, 3);
		String m = str.substring(4);
		try {
			// The sign is applied to the whole sum, so "-05:30" gives -(5*60 + 30) = -330. The
			// hours field is read as two digits at positions 1 and 2, and the minutes start at
			// position 4 after the colon.
			return (neg ? -1 : 1)*(Integer.parseInt(h)*60 + Integer.parseInt(m));
		} catch (NumberFormatException ex) {
			return null;
		}
	}

	/**
	 * Translates an integer time in minutes to it's string representation.
	 *
	 * @param time Time in minutes
	 * @return String representation of the given time in "hh:mm" format
	 */
	public static String convertTimeToString(Integer time) {
		if (time == null) {
			return null;
		}
		// No range check is done here. 90 gives "01:30", and a negative time would produce minus
		// signs in both fields.
		int hours = time/60;
		int mins = time%60;
		return String.format("%02d:%02d", hours, mins);
	}

	/**
	 * Translates a string representation of the time to an integer. Note that the
	 * arguments are not checked for validity.
	 *
	 * @param str String representation of the given time in "hh:mm" format
	 * @return Time in minutes
	 */
	public static Integer convertTimeToInteger(String str) {
		if (str == null) {
			return null;
		}
		// The hours are read as exactly two characters and the minutes from position 3, so "2:30"
		// is misread.
		String h = str.substring(0, 2);
		String m = str.substring(3);
		try {
			return (Integer.parseInt(h)*60 + Integer.parseInt(m));
		} catch (NumberFormatException ex) {
			return null;
		}
	}

	/**
	 * Localized names of the months, January first.
	 */
	public static final List<String> DISPLAY_MONTHS;
	static {
		DateFormatSymbols symbols = new DateFormatSymbols();
		String[] months = symbols.getMonths();
		String[] monthsTrimmed = new String[12];
		// getMonths returns 13 entries, and the last one is empty in Gregorian calendars, so only
		// the first 12 are kept and the size check in convertMonthToString works.
		System.arraycopy(months, 0, monthsTrimmed, 0, 12);
		DISPLAY_MONTHS = Arrays.asList(monthsTrimmed);
	}

	/**
	 * Translates an integer representing the month to it's string representation.
	 *
	 * @param month Month number, 1 (January) to 12 (December)
	 * @return Name of the month with the number equal to the given <code>month</code>
	 */
	public static String convertMonthToString(Integer month) {
		if (month == null) {
			return null;
		}
		if (month < 1 || month > DISPLAY_MONTHS.size()) {
			return null;
		}
		return DISPLAY_MONTHS.get(month - 1);
	}

	/**
	 * Translates a string representation of the month to an integer.
	 *
	 * @param month Name of the month
	 * @return Month number, 1 (January) to 12 (December), for the name equal to
	 *         the given <code>month</code>
	 */
	public static Integer convertMonthToInteger(String month) {
		if (month == null) {
			return null;
		}
		int result = DISPLAY_MONTHS.indexOf(month);
		if (result == -1) {
			return null;
		}
		return result + 1;
	}

	/**
	 * Localized names of the weekdays, Monday first and Sunday last.
	 */
	public static final List<String> DISPLAY_WEEKDAYS;
	static {
		DateFormatSymbols symbols = new DateFormatSymbols();
		String[] weekdays = symbols.getWeekdays();
		String[] weekdaysTrimmed = new String[7];
		// Monday to Saturday first, then Sunday
		System.arraycopy(weekdays, 2, weekdaysTrimmed, 0, 6);
		System.arraycopy(weekdays, 1, weekdaysTrimmed, 6, 1);
		DISPLAY_WEEKDAYS = Arrays.asList(weekdaysTrimmed);
	}

	/**
	 * Translates an integer representing the weekday to it's string representation.
	 *
	 * @param weekday Weekday number, 1 (Monday) to 7 (Sunday)
	 * @return Name of the weekday with the number equal to the given
	 *         <code>weekday</code>
	 */
	public static String convertWeekdayToString(Integer weekday) {
		if (weekday == null) {
			return null;
		}
		if (weekday < 1 || weekday > DISPLAY_WEEKDAYS.size()) {
			return null;
		}
		return DISPLAY_WEEKDAYS.get(weekday - 1);
	}

	/**
	 * Translates a string representation of the weekday to an integer.
	 *
	 * @param weekday Name of the weekday
	 * @return Weekday number, 1 (Monday) to 7 (Sunday), for the name equal to the
	 *         given <code>weekday</code>
	 */
	public static Integer convertWeekdayToInteger(String weekday) {
		if (weekday == null) {
			return null;
		}
		int result = DISPLAY_WEEKDAYS.indexOf(weekday);
		if (result == -1) {
			return null;
		}
		return result + 1;
	}

	protected static final List<String> SQL_MONTHS = Arrays.asList("Jan", "Feb", "Mar", "Apr",
			"May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec");

	protected static final List<String> SQL_WEEKDAYS = Arrays.asList("Mon", "Tue", "Wed", "Thu", "Fri", "Sat",
			"Sun");

	/**
	 * The object ID.
	 */
	protected BigDecimal _objectId;
	/**
	 * The name.
	 */
	protected String _name;
	/**
	 * The offset.
	 */
	protected int _offset;
	/**
	 * The DST offset.
	 */
	protected Integer _dstOffset;
	/**
	 * The DST start month.
	 */
	protected Integer _dstStartMonth;
	/**
	 * The DST start day type.
	 */
	protected DstDayType _dstStartDayType;
	/**
	 * The DST start day of week.
	 */
	protected Integer _dstStartDayOfWeek;
	/**
	 * The DST start day of month.
	 */
	protected Integer _dstStartDayOfMonth;
	/**
	 * The DST start time.
	 */
	protected Integer _dstStartTime;
	/**
	 * The DST end month.
	 */
	protected Integer _dstEndMonth;
	/**
	 * The DST end day type.
	 */
	protected DstDayType _dstEndDayType;
	/**
	 * The DST end day of week.
	 */
	protected Integer _dstEndDayOfWeek;
	/**
	 * The DST end day of month.
	 */
	protected Integer _dstEndDayOfMonth;
	/**
	 * The DST end time.
	 */
	protected Integer _dstEndTime;
	/**
	 * The comment.
	 */
	protected String _comment;
	/**
	 * A cached copy of the offset.
	 */
	protected int _offsetCache;
	/**
	 * A cached copy of the DST offset.
	 */
	protected Integer _dstOffsetCache;
	/**
	 * A cached copy of the DST start month.
	 */
	protected Integer _dstStartMonthCache;
	/**
	 * A cached copy of the DST start day type.
	 */
	protected DstDayType _dstStartDayTypeCache;
	/**
	 * A cached copy of the DST start day of week.
	 */
	protected Integer _dstStartDayOfWeekCache;
	/**
	 * A cached copy of the DST start day of month.
	 */
	protected Integer _dstStartDayOfMonthCache;
	/**
	 * A cached copy of the DST start time.
	 */
	protected Integer _dstStartTimeCache;
	/**
	 * A cached copy of the DST end month.
	 */
	protected Integer _dstEndMonthCache;
	/**
	 * A cached copy of the DST end day type.
	 */
	protected DstDayType _dstEndDayTypeCache;
	/**
	 * A cached copy of the DST end day of week.
	 */
	protected Integer _dstEndDayOfWeekCache;
	/**
	 * A cached copy of the DST end day of month.
	 */
	protected Integer _dstEndDayOfMonthCache;
	/**
	 * A cached copy of the DST end time.
	 */
	protected Integer _dstEndTimeCache;
	/**
	 * A cached copy of the comment.
	 */
	protected String _commentCache;


	/**
	 * Creates an empty timezone for the specified database.
	 *
	 * @param database The database the timezone is related to
	 */
	public SATimezone(SADatabase database) {
		super(database);
	}

	/**
	 * Calling destroy will release any internal resources associated with this
	 * object.
	 */
	@Override
	public void destroy() {
		// Repeated calls are harmless; only the first one clears the fields and calls the
		// superclass.
		if (_isDestroyed) {
			return;
		}
		_objectId = null;
		_name = null;
		_dstOffset = null;
		_dstStartMonth = null;
		_dstStartDayType = null;
		_dstStartDayOfWeek = null;
		_dstStartDayOfMonth = null;
		_dstStartTime = null;
		_dstEndMonth = null;
		_dstEndDayType = null;
		_dstEndDayOfWeek = null;
		_dstEndDayOfMonth = null;
		_dstEndTime = null;
		_comment = null;
		_dstOffsetCache = null;
		_dstStartMonthCache = null;
		_dstStartDayTypeCache = null;
		_dstStartDayOfWeekCache = null;
		_dstStartDayOfMonthCache = null;
		_dstStartTimeCache = null;
		_dstEndMonthCache = null;
		_dstEndDayTypeCache = null;
		_dstEndDayOfWeekCache = null;
		_dstEndDayOfMonthCache = null;
		_dstEndTimeCache = null;
		_commentCache = null;
		super.destroy();
	}

	/**
	 * @return The object ID
	 */
	public BigDecimal getObjectId() {
		if (!_isLoaded) {
			throw new UnsupportedOperationException("Can't obtain a new timezone's object id");
		}
		return _objectId;
	}

	/**
	 * @return The name of the timezone
	 */
	public String getName() {
		return _name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		if (_isLoaded) {
			throw new UnsupportedOperationException("Can't modify an existing timezone's name");
		}
		_name = name;
	}

	/**
	 * Returns this timezone's base offset, from UTC. A positive value is for a time
	 * zone ahead of UTC, and a negative value is for a time zone behind UTC.
	 *
	 * @return The timezone's offset in minutes
	 */
	public int getOffset() {
		return _offset;
	}

	/**
	 * Returns this timezone's base offset, from UTC. A positive value is for a time
	 * zone ahead of UTC, and a negative value is for a time zone behind UTC.
	 *
	 * @return The timezone's offset in special string format "[+|-]hh:mm"
	 */
	public String getDisplayOffset() {
		return convertOffsetToString(_offset);
	}

	/**
	 * @param offset the offset, in minutes, to set
	 */
	public void setOffset(int offset) {
		_offset = offset;
	}

	/**
	 * For time zones that use Daylight Saving Time, this property contains the
	 * offset from UTC for the hours when Daylight Saving Time is in use. It is
	 * null if Daylight Saving Time is not used for the time zone.
	 *
	 * @return The DST offset in minutes
	 */
	public Integer getDstOffset() {
		return _dstOffset;
	}

	/**
	 * For time zones that use Daylight Saving Time, this property contains the
	 * offset from UTC for the hours when Daylight Saving Time is in use. It is
	 * null if Daylight Saving Time is not used for the time zone.
	 *
	 * @return The DST offset in special string format "[+|-]hh:mm"
	 */
	public String getDisplayDstOffset() {
		return convertOffsetToString(_dstOffset);
	}

	/**
	 * @param dstOffset the Daylight Saving Time offset, in minutes, to set
	 */
	public void setDstOffset(Integer dstOffset) {
		_dstOffset = dstOffset;
	}

	/**
	 * @return The timezone's Daylight Saving Time start date and time in localized
	 *         string format
	 */
	public String getDisplayDstStart() {
		return _buildDisplayTimestamp(_dstStartMonth, _dstStartDayType, _dstStartDayOfWeek, _dstStartDayOfMonth,
				_dstStartTime);
	}

	/**
	 * Contains the month number, 1 (January) to 12 (December), of the first month
	 * with Daylight Saving Time.
	 *
	 * @return Month when Daylight Saving Time starts
	 */
	public Integer getDstStartMonth() {
		return _dstStartMonth;
	}

	/**
	 * @param dstStartMonth the Daylight Saving Time start month to set
	 */
	public void setDstStartMonth(Integer dstStartMonth) {
		_dstStartMonth = dstStartMonth;
	}

	/**
	 * Contains the type of the day of the month which is the first day of the month
	 * with Daylight Saving Time. Either a day of the month, first day of the week
	 * on or after an absolute date, or the last day of the week in the month.
	 *
	 * @return Day of the month type when Daylight Saving Time starts
	 */
	public DstDayType getDstStartDayType() {
		return _dstStartDayType;
	}

	/**
	 * @param dstStartDayType the Daylight Saving Time start day type to set
	 */
	public void setDstStartDayType(DstDayType dstStartDayType) {
		_dstStartDayType = dstStartDayType;
	}

	/**
	 * Contains the weekday that is the first day of the month with Daylight Saving
	 * Time.
	 *
	 * @return Day of the week when Daylight Saving Time starts
	 */
	public Integer getDstStartDayOfWeek() {
		return _dstStartDayOfWeek;
	}

	/**
	 * @param dstStartDayOfWeek the Daylight Saving Time start day of week to set
	 */
	public void setDstStartDayOfWeek(Integer dstStartDayOfWeek) {
		_dstStartDayOfWeek = dstStartDayOfWeek;
	}

	/**
	 * Contains the day of the month that is the first day of the month with
	 * Daylight Saving Time.
	 *
	 * @return Day of the month when Daylight Saving Time starts
	 */
	public Integer getDstStartDayOfMonth() {
		return _dstStartDayOfMonth;
	}

	/**
	 * @param dstStartDayOfMonth the Daylight Saving Time start day of month to set
	 */
	public void setDstStartDayOfMonth(Integer dstStartDayOfMonth) {
		_dstStartDayOfMonth = dstStartDayOfMonth;
	}

	/**
	 * Contains the time when Daylight Saving Time starts.
	 *
	 * @return Time when Daylight Saving Time starts in minutes
	 */
	public Integer getDstStartTime() {
		return _dstStartTime;
	}

	/**
	 * @param dstStartTime the Daylight Saving Time start time to set
	 */
	public void setDstStartTime(Integer dstStartTime) {
		_dstStartTime = dstStartTime;
	}

	/**
	 * @return The timezone's Daylight Saving Time end date and time in localized
	 *         string format
	 */
	public String getDisplayDstEnd() {
		return _buildDisplayTimestamp(_dstEndMonth, _dstEndDayType, _dstEndDayOfWeek, _dstEndDayOfMonth,
				_dstEndTime);
	}

	/**
	 * Contains the month number, 1 (January) to 12 (December), of the last month
	 * with Daylight Saving Time.
	 *
	 * @return Month when Daylight Saving Time ends
	 */
	public Integer getDstEndMonth() {
		return _dstEndMonth;
	}

	/**
	 * @param dstEndMonth the Daylight Saving Time end month to set
	 */
	public void setDstEndMonth(Integer dstEndMonth) {
		_dstEndMonth = dstEndMonth;
	}

	/**
	 * Contains the type of the day of the month which is the last day of the month
	 * with Daylight Saving Time. Either a day of the month, first day of the week
	 * on or after an absolute date, or the last day of the week in the month.
	 *
	 * @return Day of the month type when Daylight Saving Time ends
	 */
	public DstDayType getDstEndDayType() {
		return _dstEndDayType;
	}

	/**
	 * @param dstEndDayType the Daylight Saving Time end day type to set
	 */
	public void setDstEndDayType(DstDayType dstEndDayType) {
		_dstEndDayType = dstEndDayType;
	}

	/**
	 * Contains the weekday that is the last day of the month with Daylight Saving
	 * Time.
	 *
	 * @return Day of the week when Daylight Saving Time ends
	 */
	public Integer getDstEndDayOfWeek() {
		return _dstEndDayOfWeek;
	}

	/**
	 * @param dstEndDayOfWeek the Daylight Saving Time end day of week to set
	 */
	public void setDstEndDayOfWeek(Integer dstEndDayOfWeek) {
		_dstEndDayOfWeek = dstEndDayOfWeek;
	}

	/**
	 * Contains the day of the month that is the last day of the month with
	 * Daylight Saving Time.
	 *
	 * @return Day of the month when Daylight Saving Time ends
	 */
	public Integer getDstEndDayOfMonth() {
		return _dstEndDayOfMonth;
	}

	/**
	 * @param dstEndDayOfMonth the Daylight Saving Time end day of month to set
	 */
	public void setDstEndDayOfMonth(Integer dstEndDayOfMonth) {
		_dstEndDayOfMonth = dstEndDayOfMonth;
	}

	/**
	 * Contains the time when Daylight Saving Time ends.
	 *
	 * @return Time when Daylight Saving Time ends in minutes
	 */
	public Integer getDstEndTime() {
		return _dstEndTime;
	}

	/**
	 * @param dstEndTime the Daylight Saving Time end time to set
	 */
	public void setDstEndTime(Integer dstEndTime) {
		_dstEndTime = dstEndTime;
	}

	/**
	 * @return The timezone's comment
	 */
	public String getComment() {
		return _comment;
	}

	/**
	 * @param comment the comment to set
	 */
	public void setComment(String comment) {
		_comment = comment;
	}

	/**
	 * @return Whether or not this is the current timezone
	 */
	public boolean isCurrent() {
		if (_isDestroyed || _database == null) {
			return false;
		}
		try {
			String timezoneName = SADatabaseOption.getTimezone(_database);
			// The option is compared without regard to case, matching how the previous current
			// timezone is looked up by name.
			return (timezoneName != null && timezoneName.equalsIgnoreCase(_name));
		} catch (SAException ex) {
			// Ignore
		}
		return false;
	}

	/**
	 * Sets this timezone as the current timezone.
	 *
	 * @param isCurrent Whether to set this timezone as the current timezone
	 * @throws SAException when the timezone cannot be made current
	 */
	public void setCurrent(boolean isCurrent) throws SAException {
		if (_isDestroyed || _database == null) {
			return;
		}
		// Does nothing when the state already matches. This avoids rewriting the option and firing
		// change events for nothing.
		if (isCurrent == isCurrent()) {
			return;
		}
		SATimezoneSet set = _database.getTimezoneSet();
		SATimezone oldTimezone = null;
		// The previous current timezone is looked up before the option is overwritten, so that its
		// icon or state can also be refreshed through objectChanged.
		if (isCurrent) {
			String oldTimezoneName = SADatabaseOption.getTimezone(_database);
			if (oldTimezoneName != null) {
				oldTimezone = set.getObjectByNameIgnoreCase(oldTimezoneName);
			}
		}
		// Passing null for the name clears the option, which is how a timezone stops being
		// current.
		SADatabaseOption.setTimezone(_database, isCurrent ? _name : null);
		set.objectChanged(this);
		if (oldTimezone != null) {
			set.objectChanged(oldTimezone);
		}
	}

	/**
	 * Loads or reloads the timezone from the database.
	 *
	 * @param forReload Whether the timezone will be reloaded
	 * @throws SAException Thrown when timezone cannot be (re)loaded
	 */
	@Override
	public void load(boolean forReload) throws SAException {
		boolean wasLoaded = _isLoaded;
		SAQuery query = _database.createQuery();
		SATimezoneSet tzSet = _database.getTimezoneSet();
		// The query and the set are obtained before unloading. If the row is missing, _isLoaded
		// stays false after unload, and this path reports the timezone as removed.
		if (forReload && wasLoaded) {
			unload();
		}
		try {
			query.open(SATimezoneSet.getQuerySQL(_database, _name));
			if (query.next()) {
				load(query);
			} else {
				_isLoaded = false;
			}
		} catch (SAException ex) {
			ex.setLocalizedMessage(MessageText
					.format(SAUtils.getLocalizedString("TIMEZONE_ERRM_LOAD_FAILED"), new Object[] { getDisplayName() }));
			throw ex;
		} finally {
			query.close();
		}
		// A timezone that was loaded before is reported as changed and a new one as added. If no
		// row was found, a timezone that was loaded before is reported as removed, and an
		// exception is thrown in every case where the row is missing.
		if (_isLoaded) {
			if (wasLoaded) {
				tzSet.objectChanged(this);
			} else {
				tzSet.objectAdded(this);
			}
			return;
		}
		if (wasLoaded) {
			tzSet.objectRemoved(this);
		}
		throw new SAException(
				MessageText.format(SAUtils.getLocalizedString("TIMEZONE_ERRM_WAS_DELETED"), new Object[] { getDisplayName() }));
	}

	/**
	 * Loads the timezone from the query.
	 *
	 * @param query Query to get the data from
	 * @throws SAException Thrown when timezone cannot be loaded by any reason
	 */
	@Override
	public void load(SAQuery query) throws SAException {
		OutputParm<Integer> dayOfWeek = new OutputParm<Integer>();
		OutputParm<Integer> dayOfMonth = new OutputParm<Integer>();
		_objectId = query.getBigDecimal(1);
		_name = query.getString(2);
		_offset = query.getInt(3);
		_dstOffset = query.getIntegerObject(4);
		_dstStartMonth = query.getIntegerObject(5);
		String dstStartDay = query.getString(6);
		_dstStartTime = query.getIntegerObject(7);
		_dstEndMonth = query.getIntegerObject(8);
		String dstEndDay = query.getString(9);
		_dstEndTime = query.getIntegerObject(10);
		_comment = query.getString(11);

		// The same two OutputParm holders are used for both the start and the end decode. This is
		// correct only because _decode always overwrites both values and the start values are
		// copied out before the end is decoded.
		_dstStartDayType = DstDayType._decode(dstStartDay, dayOfWeek, dayOfMonth);
		_dstStartDayOfWeek = dayOfWeek.value;
		_dstStartDayOfMonth = dayOfMonth.value;

		_dstEndDayType = DstDayType._decode(dstEndDay, dayOfWeek, dayOfMonth);
		_dstEndDayOfWeek = dayOfWeek.value;
		_dstEndDayOfMonth = dayOfMonth.value;

		// The caches are set only after a full load. _executeAlterTimezone and revert compare
		// against them, so a load always resets the baseline for detecting changes.
		_isLoaded = true;
		_offsetCache = _offset;
		_dstOffsetCache = _dstOffset;
		_dstStartMonthCache = _dstStartMonth;
		_dstStartDayTypeCache = _dstStartDayType;
		_dstStartDayOfWeekCache = _dstStartDayOfWeek;
		_dstStartDayOfMonthCache = _dstStartDayOfMonth;
		_dstStartTimeCache = _dstStartTime;
		_dstEndMonthCache = _dstEndMonth;
		_dstEndDayTypeCache = _dstEndDayType;
		_dstEndDayOfWeekCache = _dstEndDayOfWeek;
		_dstEndDayOfMonthCache = _dstEndDayOfMonth;
		_dstEndTimeCache = _dstEndTime;
		_commentCache = _comment;
	}

	/**
	 * Marks the timezone as not loaded.
	 */
	@Override
	public void unload() throws SAException {
		_isLoaded = false;
	}

	/**
	 * Creates the timezone in the related database. The timezone will be reloaded
	 * from the database after creation regardless of whether the timezone was
	 * already loaded.
	 *
	 * @throws SAException Thrown when timezone cannot be created nor reloaded
	 */
	@Override
	public void create() throws SAException {
		// The reload runs in finally only after CREATE has succeeded, so a failure while setting
		// the comment still reloads the newly created timezone before the exception propagates.
		boolean reloadCreatedTimezone = false;
		try {
			reloadCreatedTimezone = _executeCreateTimezone();
			_executeSetComment(false);
		} finally {
			if (reloadCreatedTimezone) {
				load(false);
			}
		}
	}

	/**
	 * Saves the timezone changes back to the database.
	 *
	 * @throws SAException Thrown when timezone cannot be modified nor reloaded
	 */
	@Override
	public boolean modify() throws SAException {
		// Uses the non-short-circuit & so the comment statement runs even when the ALTER runs, and
		// the ALTER runs even when the comment is unchanged. With && a changed offset would leave
		// a changed comment unsaved.
		if (!_executeAlterTimezone() & !_executeSetComment(true)) {
			return false;
		}
		load(false);
		return true;
	}

	/**
	 * Discards the changes, if any, that were made offline locally.
	 */
	@Override
	public void revert() {
		_offset = _offsetCache;
		_dstOffset = _dstOffsetCache;
		_dstStartMonth = _dstStartMonthCache;
		_dstStartDayType = _dstStartDayTypeCache;
		_dstStartDayOfWeek = _dstStartDayOfWeekCache;
		_dstStartDayOfMonth = _dstStartDayOfMonthCache;
		_dstStartTime = _dstStartTimeCache;
		_dstEndMonth = _dstEndMonthCache;
		_dstEndDayType = _dstEndDayTypeCache;
		_dstEndDayOfWeek = _dstEndDayOfWeekCache;
		_dstEndDayOfMonth = _dstEndDayOfMonthCache;
		_dstEndTime = _dstEndTimeCache;
		_comment = _commentCache;
	}

	/**
	 * Deletes the timezone from the database.
	 *
	 * @throws SAException Thrown when timezone cannot be deleted
	 */
	@Override
	public void delete() throws SAException {
		// The timezone is removed from the set and destroyed only after the DROP succeeds. A
		// failed drop leaves the object loaded and usable.
		_executeDropTimezone();
		_database.getTimezoneSet().objectRemoved(this);
		unload();
		destroy();
	}

	/**
	 * Creates a duplicate of this timezone object that is not related to any real
	 * timezone in the database.
	 *
	 * @return The timezone the same as this timezone
	 * @throws SAException Thrown when duplication failed
	 */
	@Override
	public SATimezone duplicate() throws SAException {
		// The copy is created with no database and is not loaded, so setName is allowed on it and
		// getObjectId throws.
		SATimezone timezone = new SATimezone(null);
		timezone.setDatabaseKey(_databaseKey);
		timezone.setName(_name);
		timezone.setOffset(_offset);
		timezone.setDstOffset(_dstOffset);
		timezone.setDstStartMonth(_dstStartMonth);
		timezone.setDstStartDayType(_dstStartDayType);
		timezone.setDstStartDayOfWeek(_dstStartDayOfWeek);
		timezone.setDstStartDayOfMonth(_dstStartDayOfMonth);
		timezone.setDstStartTime(_dstStartTime);
		timezone.setDstEndMonth(_dstEndMonth);
		timezone.setDstEndDayType(_dstEndDayType);
		timezone.setDstEndDayOfWeek(_dstEndDayOfWeek);
		timezone.setDstEndDayOfMonth(_dstEndDayOfMonth);
		timezone.setDstEndTime(_dstEndTime);
		timezone.setComment(_comment);
		timezone._script = getScript();
		return timezone;
	}

	@Override
	public Icon getIcon(boolean small) {
		return SAUtils.getIcon(isCurrent() ? "timezonecurrent" : "timezone",
					small);
	}

	@Override
	public String getDisplayName() {
		return _name;
	}

	public String getDisplayType() {
		return SAUtils.getLocalizedString("TIMEZONE_TYPE_TIMEZONE");
	}

	@Override
	public Object getKey() {
		return _objectId;
	}

	@Override
	public String getKeyString() {
		return SAUtils.buildKeyString(_name);
	}

	@Override
	public String getScript() throws SAException {
		// A duplicate has no database and is not loaded, so it returns the script copied from its
		// source rather than rebuilding one.
		if (_isLoaded || _database != null) {
			_script = SQLAnyUtils.buildScript(new String[] {
					_getCreateTimezoneStatement(),
					_getSetCommentStatement(false) });
		}
		return _script;
	}

	protected static String _buildDisplayTimestamp(Integer month, DstDayType dayType, Integer dayOfWeek,
			Integer dayOfMonth, Integer time) {
		return dayType != null ? dayType._buildDisplayTimestamp(month, dayOfWeek, dayOfMonth, time) : null;
	}

	protected static String _buildMonthAndDayToString(int month, DstDayType dayType, Integer dayOfWeek,
			Integer dayOfMonth) {
		// The month must be 1 to 12 and the day type must not be null; otherwise this throws. When
		// the day values are not valid for the type, _encode returns null and the text "null" is
		// appended. For example, month 3 with LAST_WEEKDAY_IN_MONTH and weekday 7 gives "Mar/last
		// Sun".
		return _translateMonthToString(month) + '/' + dayType._encode(dayOfWeek, dayOfMonth);
	}

	protected static String _translateMonthToString(Integer month) {
		return SQL_MONTHS.get(month - 1);
	}

	/**
	 * Creates the timezone object in the database.
	 *
	 * @return true if the timezone was created and false otherwise
	 * @throws SAException Thrown when failed to create the timezone
	 */
	protected boolean _executeCreateTimezone() throws SAException {
		try {
			_database.execute(_getCreateTimezoneStatement());
		} catch (SAException ex) {
			ex.setLocalizedMessage(MessageText
					.format(SAUtils.getLocalizedString("TIMEZONE_ERRM_CREATE_FAILED"), new Object[] { getDisplayName() }));
			throw ex;
		}
		return true;
	}

	/**
	 * Gets the necessary CREATE TIMEZONE statement.
	 *
	 * @return The necessary CREATE TIMEZONE statement
	 */
	protected String _getCreateTimezoneStatement() {
		StringBuilder buf = new StringBuilder(128);
		buf.append("CREATE TIME ZONE ");
		buf.append(_database.quoteIdentifier(_name));
		buf.append(" OFFSET ");
		buf.append(_database.quoteString(convertOffsetToString(_offset)));
		// The STARTING and ENDING clauses are emitted only with a DST offset. They then depend on
		// the start and end month and day type being set.
		if (_dstOffset != null) {
			buf.append(" DST OFFSET ");
			buf.append(_database.quoteString(convertOffsetToString(_dstOffset)));
			buf.append(" STARTING ");
			buf.append(_database.quoteString(
					_buildMonthAndDayToString(_dstStartMonth, _dstStartDayType, _dstStartDayOfWeek, _dstStartDayOfMonth)));
			buf.append(" AT ");
			buf.append(_database.quoteString(convertTimeToString(_dstStartTime)));
			buf.append(" ENDING ");
			buf.append(_database.quoteString(
					_buildMonthAndDayToString(_dstEndMonth, _dstEndDayType, _dstEndDayOfWeek, _dstEndDayOfMonth)));
			buf.append(" AT ");
			buf.append(_database.quoteString(convertTimeToString(_dstEndTime)));
		}
		return buf.toString();
	}

	/**
	 * Saves the timezone changes back to the database.
	 *
	 * @return true if the timezone was modified and false otherwise
	 * @throws SAException Thrown when failed to modify the timezone
	 */
	protected boolean _executeAlterTimezone() throws SAException {
		// The offset is a primitive int and is compared with !=. The other fields may be null, so
		// they are compared through SQLAnyUtils.equals. The day types are enum constants, so
		// reference comparison is enough for them.
		boolean offsetChanged = _offset != _offsetCache;
		boolean dstOffsetChanged = !SQLAnyUtils.equals(_dstOffset, _dstOffsetCache);
		boolean dstStartChanged = !SQLAnyUtils.equals(_dstStartMonth, _dstStartMonthCache)
				|| _dstStartDayType != _dstStartDayTypeCache
				|| !SQLAnyUtils.equals(_dstStartDayOfWeek, _dstStartDayOfWeekCache)
				|| !SQLAnyUtils.equals(_dstStartDayOfMonth, _dstStartDayOfMonthCache)
				|| !SQLAnyUtils.equals(_dstStartTime, _dstStartTimeCache);
		boolean dstEndChanged = !SQLAnyUtils.equals(_dstEndMonth, _dstEndMonthCache)
				|| _dstEndDayType != _dstEndDayTypeCache
				|| !SQLAnyUtils.equals(_dstEndDayOfWeek, _dstEndDayOfWeekCache)
				|| !SQLAnyUtils.equals(_dstEndDayOfMonth, _dstEndDayOfMonthCache)
				|| !SQLAnyUtils.equals(_dstEndTime, _dstEndTimeCache);
		if (!(offsetChanged || dstOffsetChanged || dstStartChanged || dstEndChanged)) {
			return false;
		}
		StringBuilder buf = new StringBuilder(128);
		// Adding DST needs the full offset, start and end clauses, even if only the offset differs
		// from the cache. Removing DST emits NO DST and ignores any other DST fields that were
		// changed.
		boolean dstOffsetAdded = (_dstOffset != null && _dstOffsetCache == null);
		boolean dstOffsetRemoved = (_dstOffset == null && _dstOffsetCache != null);
		buf.append("ALTER TIME ZONE ");
		buf.append(_database.quoteIdentifier(_name));
		if (offsetChanged) {
			buf.append(" OFFSET ");
			buf.append(_database.quoteString(convertOffsetToString(_offset)));
		}
		if (dstOffsetRemoved) {
			buf.append(" NO DST");
		} else if (dstOffsetAdded) {
			_appendDstOffset(buf);
			_appendDstStart(buf);
			_appendDstEnd(buf);
		} else {
			if (dstOffsetChanged) {
				_appendDstOffset(buf);
			}
			if (dstStartChanged) {
				_appendDstStart(buf);
			}
			if (dstEndChanged) {
				_appendDstEnd(buf);
			}
		}
		try {
			_database.execute(buf.toString());
		} catch (SAException ex) {
			ex.setLocalizedMessage(MessageText
					.format(SAUtils.getLocalizedString("TIMEZONE_ERRM_MODIFY_FAILED"), new Object[] { getDisplayName() }));
			throw ex;
		}
		// The caches are updated only after the statement succeeds, so after a failure the pending
		// changes are still detected on the next modify. _commentCache is left alone here because
		// _executeSetComment handles it.
		_offsetCache = _offset;
		_dstOffsetCache = _dstOffset;
		_dstStartMonthCache = _dstStartMonth;
		_dstStartDayTypeCache = _dstStartDayType;
		_dstStartDayOfWeekCache = _dstStartDayOfWeek;
		_dstStartDayOfMonthCache = _dstStartDayOfMonth;
		_dstStartTimeCache = _dstStartTime;
		_dstEndMonthCache = _dstEndMonth;
		_dstEndDayTypeCache = _dstEndDayType;
		_dstEndDayOfWeekCache = _dstEndDayOfWeek;
		_dstEndDayOfMonthCache = _dstEndDayOfMonth;
		_dstEndTimeCache = _dstEndTime;
		return true;
	}

	protected void _appendDstOffset(StringBuilder buf) {
		buf.append(" DST OFFSET ");
		buf.append(_database.quoteString(convertOffsetToString(_dstOffset)));
	}

	protected void _appendDstStart(StringBuilder buf) {
		buf.append(" STARTING ");
		buf.append(_database.quoteString(
				_buildMonthAndDayToString(_dstStartMonth, _dstStartDayType, _dstStartDayOfWeek, _dstStartDayOfMonth)));
		buf.append(" AT ");
		buf.append(_database.quoteString(convertTimeToString(_dstStartTime)));
	}

	protected void _appendDstEnd(StringBuilder buf) {
		buf.append(" ENDING ");
		buf.append(_database.quoteString(
				_buildMonthAndDayToString(_dstEndMonth, _dstEndDayType, _dstEndDayOfWeek, _dstEndDayOfMonth)));
		buf.append(" AT ");
		buf.append(_database.quoteString(convertTimeToString(_dstEndTime)));
	}

	protected boolean _executeSetComment(boolean onlyModified) throws SAException {
		String stmt = _getSetCommentStatement(onlyModified);
		if (stmt == null) {
			return false;
		}
		try {
			_database.execute(stmt);
		} catch (SAException ex) {
			ex.setLocalizedMessage(MessageText
					.format(SAUtils.getLocalizedString("TIMEZONE_ERRM_SET_COMMENT_FAILED"), new Object[] { getDisplayName() }));
			throw ex;
		}
		_commentCache = _comment;
		return true;
	}

	/**
	 * Gets the necessary COMMENT ON TIMEZONE statement.
	 *
	 * @param onlyModified If true and the comment was not changed, will return null
	 * @return The necessary COMMENT ON TIMEZONE statement
	 */
	protected String _getSetCommentStatement(boolean onlyModified) {
		// When creating, an empty or null comment produces no statement. When modifying, any
		// change, including clearing the comment, produces a statement, and clearing it writes IS
		// NULL.
		if ((!onlyModified && (_comment == null || _comment.isEmpty()))
				|| (onlyModified && SQLAnyUtils.equals(_comment, _commentCache))) {
			return null;
		}
		StringBuilder buf = new StringBuilder(128);
		buf.append("COMMENT ON TIME ZONE ");
		buf.append(_database.quoteIdentifier(_name));
		buf.append(" IS ");
		if (_comment != null && !_comment.isEmpty()) {
			buf.append(_database.quoteString(_comment));
		} else {
			buf.append("NULL");
		}
		return buf.toString();
	}

	/**
	 * Drops the timezone object from the database.
	 *
	 * @throws SAException Thrown when the timezone cannot be dropped.
	 */
	protected void _executeDropTimezone() throws SAException {
		StringBuilder buf = new StringBuilder(128);
		buf.append("DROP TIME ZONE ");
		buf.append(_database.quoteIdentifier(_name));
		_database.fireDatabaseObjectChanging(SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.TIMEZONE, this);
		try {
			_database.execute(buf.toString());
		} catch (SAException ex) {
			ex.setLocalizedMessage(MessageText
					.format(SAUtils.getLocalizedString("TIMEZONE_ERRM_DELETE_FAILED"), new Object[] { getDisplayName() }));
			throw ex;
		}
		_database.fireDatabaseObjectChanged(SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.TIMEZONE, this);
	}

	/**
	 * A static method to force the class to be loaded.
	 */
	public static void forceLoad() {
	}
}
