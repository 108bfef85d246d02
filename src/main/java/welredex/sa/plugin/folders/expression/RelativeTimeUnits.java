package welredex.sa.plugin.folders.expression;

import welredex.sa.plugin.Support;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The units used in relative timestamp expressions.
 *
 */
public enum RelativeTimeUnits
{
	/**
	 * MONTHS uses 'M' and MINUTES 'm', so decode() is case-sensitive and the two must not be
	 * folded.
	 */
	YEARS('y', "SMARTFOLDEREDIT_UNITS_YEARS", Calendar.YEAR),
	MONTHS('M', "SMARTFOLDEREDIT_UNITS_MONTHS", Calendar.MONTH),
	DAYS('d', "SMARTFOLDEREDIT_UNITS_DAYS", Calendar.DAY_OF_MONTH),
	/**
	 * Calendar.HOUR is the 12-hour field, but Calendar.add rolls over into larger fields, so
	 * adding 5 to it moves the time forward 5 hours.
	 */
	HOURS('h', "SMARTFOLDEREDIT_UNITS_HOURS", Calendar.HOUR),
	MINUTES('m', "SMARTFOLDEREDIT_UNITS_MINUTES", Calendar.MINUTE),
	SECONDS('s', "SMARTFOLDEREDIT_UNITS_SECONDS", Calendar.SECOND),
	;

	/**
	 * Returns the <code>RelativeTimeUnits</code> whose expression character matches the given
	 * character.
	 *
	 * @param exprChar the expression character of <code>RelativeTimeUnits</code> to match.
	 *
	 * @return the <code>RelativeTimeUnits</code> for the given character, or <code>null</code>
	 *     if none matches.
	 */
	public static RelativeTimeUnits decode(char exprChar)
	{
		return RELATIVE_TIME_UNITS_MAP.get(exprChar);
	}

	/**
	 * Returns a String array with the localized names of the <code>RelativeTimeUnits</code>
	 * enumeration, in the order in which they are declared.
	 *
	 * @return String array with localized names.
	 */
	public static String[] getLocalizedNames()
	{
		List<String>	list = new ArrayList<String>();

		for (RelativeTimeUnits units : values())
		{
			list.add(units.getLocalizedName());
		}

		return list.toArray(new String[list.size()]);
	}

	/**
	 * Constructs a <code>RelativeTimeUnits</code> and initializes attributes.
	 *
	 * @param exprChar The one-character syntactic form of the <code>RelativeTimeUnits</code>.
	 * @param localizedKey the resource bundle key for the localized name to display.
	 * @param calendarField the <code>Calendar</code> field this unit adds to.
	 */
	RelativeTimeUnits(char exprChar, String localizedKey, int calendarField)
	{
		_exprChar = exprChar;
		// The localized name is resolved once, when the class is initialized, so a later change of
		// locale does not affect the names already stored.
		_localizedName = Support.getString(localizedKey);
		_calendarField = calendarField;
	}

	/**
	 * Returns the character form of the receiving <code>RelativeTimeUnits</code>.
	 * <p>
	 * The character is also suitable for {@link #decode(char)} so it can be converted to
	 * a <code>RelativeTimeUnits</code> enumeration.
	 *
	 * @return the character of the <code>RelativeTimeUnits</code>.
	 */
	public char getExprChar()
	{
		return _exprChar;
	}

	/**
	 * Returns the localized name of the receiving <code>RelativeTimeUnits</code>.
	 *
	 * @return the localized name of the <code>RelativeTimeUnits</code>.
	 */
	public String getLocalizedName()
	{
		return _localizedName;
	}

	/**
	 * Returns the <code>Calendar</code> field used to apply this unit.
	 */
	public int getCalendarField()
	{
		return _calendarField;
	}

	protected final char _exprChar;
	protected final String _localizedName;
	protected final int _calendarField;

	protected static final Map<Character, RelativeTimeUnits>	RELATIVE_TIME_UNITS_MAP = new HashMap<Character, RelativeTimeUnits>();
	static
	{
		for (RelativeTimeUnits unit : values())
		{
			// Expression characters must be unique; a duplicate would silently replace the earlier
			// unit in the map.
			RELATIVE_TIME_UNITS_MAP.put(unit.getExprChar(), unit);
		}
	}
}
