package welredex.sa;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

/**
 * The object model of a trigger event condition.
 */
public class SATriggerCondition
{
	// Local enumerations
	/**
	 *	Static information associated with each possible trigger event condition.
	 */
	public enum Condition
	{
		/**
		 *	Percentage free space available in database.
		 */
		DB_FREE_PERCENT( "DBFreePercent" ),
		/**
		 *	Blocks free space available in database.
		 */
		DB_FREE_SPACE( "DBFreeSpace" ),
		/**
		 *	Blocks total space available in database.
		 */
		DB_SIZE( "DBSize" ),
		/**
		 *	Percentage free space available in log.
		 */
		LOG_FREE_PERCENT( "LogFreePercent" ),
		/**
		 *	Blocks free space available in transaction log.
		 */
		LOG_FREE_SPACE( "LogFreeSpace" ),
		/**
		 *	Blocks total space available in transaction log.
		 */
		LOG_SIZE( "LogSize" ),
		/**
		 *	Percent free space available in temporary file.
		 */
		TEMP_FREE_PERCENT( "TempFreePercent" ),
		/**
		 *	Blocks free space available in temporary file.
		 */
		TEMP_FREE_SPACE( "TempFreeSpace" ),
		/**
		 *	Blocks total space available in temporary file.
		 */
		TEMP_SIZE( "TempSize" ),
		ERROR_NUMBER( "ErrorNumber" ),
		/**
		 *	Idle server time in seconds.
		 */
		IDLE_TIME( "IdleTime" ),
		INTERVAL( "Interval" ),
		/**
		 * Every constant's keyword must be unique ignoring case, because the case-insensitive map
		 * keeps only the last entry for each keyword.
		 */
		REMAINING_VALUES( "RemainingValues" );
		
		// Constants
		protected static final ConditionComparator COMPARATOR = new ConditionComparator();
				
		// Instance members
		protected String _sqlKeyword;	// The SQL keyword for the condition
		
		/**
		 *	Returns the Condition instance given its SQL keyword.  The keyword
		 *	must exactly match one of the known conditions.
		 */
		protected static Condition _decode(
			String sqlKeyword
			)
		{
			// Go lookup the condition instance for the given SQL keyword
			Condition condition = CONDITION_MAP.get(sqlKeyword);

			// Validate that the condition keyword has a corresponding instance
			assert condition != null : "Unexpected trigger condition: \"" + sqlKeyword + '\"';

			// With assertions disabled an unknown keyword returns null here, and the later SQL or
			// display string fails when it reads the keyword.
			return condition;
		}
		
		/**
		 *	Constructs the condition information given the unique SQL keyword for this condition.
		 */
		Condition(
			String sqlKeyword
			)
		{
			this._sqlKeyword = sqlKeyword;
		}

		/**
		 *	Returns the SQL keyword of this event condition.
		 */
		public String getSQLKeyword()
		{
			return _sqlKeyword;
		}
		
		// Local classes
		/**
		 *  Condition comparator to sort the conditions by SQL keyword.
		 */
		protected static class ConditionComparator implements Comparator<Condition>
		{
			/**
			 * Orders conditions by keyword using case-sensitive string order.
			 */
			public int compare(Condition c1, Condition c2)
			{
				// Compare the conditions
				return c1._sqlKeyword.compareTo(c2._sqlKeyword);
			}
		}
	}
	
	// Class members
	protected static final Map<String,Condition> CONDITION_MAP; // Internal map of instances in ascending condition order
	/**
	 * Membership is tested on whole tokens, so operators must be separated from the condition and
	 * the value by whitespace in the parsed text.
	 */
	public static final List<String> OPERATORS = Arrays.asList("=","<>","<","<=",">",">="); // Relational operators possible in conditions
	protected static final String SQL_EVENT_CONDITION_QUOTED_PREFIX = "\"EVENT_CONDITION\"(\'";  // Prefix of trigger condition "function"
	/**
	 * Lengths are precomputed for the case-insensitive region match and for slicing the keyword
	 * out of a token.
	 */
	protected static final int SQL_EVENT_CONDITION_QUOTED_PREFIX_LEN = SQL_EVENT_CONDITION_QUOTED_PREFIX.length();
	protected static final String SQL_EVENT_CONDITION_UNQUOTED_PREFIX = "EVENT_CONDITION(\'";  // Prefix of trigger condition "function"
	protected static final int SQL_EVENT_CONDITION_UNQUOTED_PREFIX_LEN = SQL_EVENT_CONDITION_UNQUOTED_PREFIX.length();
	/**
	 * Both prefixes share this suffix, which closes the quoted keyword and the call parentheses.
	 */
	protected static final String SQL_EVENT_CONDITION_SUFFIX = "\')";  // Suffix of trigger condition "function"
	protected static final int SQL_EVENT_CONDITION_SUFFIX_LEN = SQL_EVENT_CONDITION_SUFFIX.length();
	/**
	 * AND is matched ignoring case when parsing, and written in upper case between conditions when
	 * building.
	 */
	protected static final String SQL_AND = "AND";
	
	// Static methods
	
	// Static initializer
	static
	{	
		// Initialize the condition map, keyed case-insensitively by SQL keyword
		CONDITION_MAP = new TreeMap<String,Condition>(String.CASE_INSENSITIVE_ORDER);
		// Keys are matched ignoring case, so "dbsize" and "DBSize" decode to the same condition,
		// and the map iterates in keyword order rather than declaration order.
		for( Condition condition : Condition.values() )	CONDITION_MAP.put(condition._sqlKeyword,condition);
	}
	
	/**
	 *	Returns the string representation of the given trigger event conditions.
	 */
	public static String getDisplayTriggerConditions(
		List<SATriggerCondition> conditions	// The list of conditions to convert to a display string
		)
	{
		// Examine the number of conditions
		int numConditions;
		// A null or empty list yields null rather than an empty string, so callers must handle
		// null.
		if( conditions == null || (numConditions = conditions.size() ) == 0 ) return null;	// no conditions
		
		// Create a string buffer to hold the conditions
		StringBuilder displayString = new StringBuilder(128);
		
		// Append each condition
		for( int i = 0; i < numConditions; ++i )
		{
			// Get the current condition
			SATriggerCondition condition = conditions.get(i);

			// If this is not the first item, append the condition separator
			if( i > 0 ) displayString.append(" & ");

			// Append the condition keyword, operator and value
			displayString.append(condition.getDisplayString());
		}
		
		// Return the string representation
		return displayString.toString();
	}

	/**
	 *	Parses the given trigger conditions, returning a list of the trigger
	 *	condition instances or null if the text is null or empty.
	 */
	protected static List<SATriggerCondition> _parseTriggerConditions(
		String text	// The SQL string representing the conditions for a trigger
		)
	{
		// If the text is null or empty then there are implicitly no conditions
		if( text == null || text.isEmpty() ) return null;
		
		// Create a tokenizer to break up the conditions
		StringTokenizer tokenizer = new StringTokenizer(text);
		
		// Create a list to hold the conditions
		List<SATriggerCondition> conditions = new ArrayList<SATriggerCondition>();
		
		// Current condition
		SATriggerCondition current = null;
		
		// Tokenize the conditions
		while( tokenizer.hasMoreTokens() )
		{
			// Get the next token
			String token = tokenizer.nextToken();
			
			// Determine the type of token
			// Is this the condition primitive?
			if( token.regionMatches(true,0,SQL_EVENT_CONDITION_QUOTED_PREFIX,0,SQL_EVENT_CONDITION_QUOTED_PREFIX_LEN)
				&& token.endsWith(SQL_EVENT_CONDITION_SUFFIX) )
			{
				// Create the new trigger condition, and set the condition
				current = new SATriggerCondition();
				// The quoted prefix is tested before the unquoted one, so a token like
				// "EVENT_CONDITION"('IdleTime') is taken as quoted and the keyword is cut out
				// between the quote and the closing suffix.
				current._condition = Condition._decode(
					token.substring(SQL_EVENT_CONDITION_QUOTED_PREFIX_LEN,token.length() - SQL_EVENT_CONDITION_SUFFIX_LEN) );				
			}
			// Is this the unquoted condition primitive?
			else if( token.regionMatches(true,0,SQL_EVENT_CONDITION_UNQUOTED_PREFIX,0,SQL_EVENT_CONDITION_UNQUOTED_PREFIX_LEN)
				&& token.endsWith(SQL_EVENT_CONDITION_SUFFIX) )
			{
				// Create the new trigger condition, and set the condition
				current = new SATriggerCondition();
				// The keyword lies between the prefix and the final "')"; for
				// EVENT_CONDITION('LogSize') that is characters 17 to 24, giving "LogSize", which
				// the map then matches case-insensitively.
				current._condition = Condition._decode(
					token.substring(SQL_EVENT_CONDITION_UNQUOTED_PREFIX_LEN,token.length() - SQL_EVENT_CONDITION_SUFFIX_LEN) );				
			}
			// Is this an operator?
			else if( OPERATORS.contains(token) )
			{
				// Validate the current condition
				assert( current != null );
				
				// Set the condition operator
				current._operator = token;
			}
			// Is this AND keyword?
			else if( token.equalsIgnoreCase(SQL_AND) )
			{
				// Add the current condition
				conditions.add(current);
				// Clearing the current condition means an operator or value arriving before the
				// next EVENT_CONDITION token fails the assertion rather than overwriting the
				// condition just added.
				current = null;
			}
			// Must be the value
			else
			{
				// Validate the current condition
				assert( current != null );
				
				// Set the condition value
				current._value = token;
			}	
		}
		
		// If there is a current condition, add it
		if( current != null ) conditions.add(current);
		
		// Tokens are split on whitespace only, so a value that contains spaces is cut into pieces,
		// and the last piece is the one kept.
		return conditions;
	}

	/**
	 *	Builds a conditions string from the given list of conditions.
	 */
	protected static String _buildTriggerConditions( List<SATriggerCondition> list )
	{
		int numConditions;
		// Null and empty lists both give null, matching the parser, which returns null for null or
		// empty text.
		if( list == null || (numConditions = list.size()) == 0 ) return null;
		
		// Create a buffer to hold the built conditions
		StringBuilder buffer = new StringBuilder(128);
		
		// Process the list of conditions
		for( int i = 0; i < numConditions; ++i )
		{
			// Get the current condition
			SATriggerCondition condition = list.get(i);
			
			// Add a separator if necessary
			if( i > 0 ) buffer.append(' ').append(SQL_AND).append(' ');
			
			// Add the condition
			buffer.append(condition.getSQLString());
		}
		
		// Convert the buffer to a string and return it
		return buffer.toString();		
	}
	
	// Instance members
	protected Condition _condition;	// The condition
	/**
	 * Holds the operator text as parsed or set; it is not checked against the operator list
	 * outside the parser.
	 */
	protected String _operator;		// The operator (=, <>, <, <=, >, >=)
	protected String _value;		// The value
	
	/**
	 *	The default constructor for the trigger condition.
	 */
	public SATriggerCondition()
	{
		// No action
	}
	
	/**
	 *	Constructs the trigger condition with optional values.
	 */
	public SATriggerCondition(
		Condition condition,	// The condition to assign
		String operator,		// The operator to assign
		String value			// The value to use in the comparison
		)
	{
		this._condition = condition;
		this._operator = operator;
		this._value = value;
	}
	
	/**
	 *	Constructs the trigger condition from an existing trigger condition.
	 */
	public SATriggerCondition(
		SATriggerCondition trigger	// The trigger condition from which to construct this object
		)
	{
		// Copies the fields one by one; the condition is an enum constant and the strings are
		// immutable, so the copy shares no mutable state with the source.
		this._condition = trigger._condition;
		this._operator = trigger._operator;
		this._value = trigger._value;
	}

	/**
	 *	Destroys the trigger condition instance.
	 */
	public void destroy()
	{
		_condition = null;
		_operator = null;
		_value = null;
	}

	/**
	 *	Returns the condition.
	 */
	public Condition getCondition()
	{
		return _condition;
	}
	
	/**
	 *	Sets the condition.
	 */
	public void setCondition( Condition condition )
	{
		this._condition = condition;
	}
	
	/**
	 *	Returns the operator.
	 */
	public String getOperator()
	{
		return _operator;
	}
	
	/**
	 *	Sets the operator.
	 */
	public void setOperator( String operator )
	{
		this._operator = operator;
	}
	
	/**
	 *	Returns the value.
	 */
	public String getValue()
	{
		return _value;
	}
	
	/**
	 *	Sets the value.
	 */
	public void setValue( String value )
	{
		this._value = value;
	}
	
	/**
	 *	Returns the trigger condition as a string.
	 */
	public String getSQLString()
	{
		// String format: EVENT_CONDITION('<event>') <operator> <value>
		return
			new StringBuilder()
				.append(SQL_EVENT_CONDITION_UNQUOTED_PREFIX).append(_condition._sqlKeyword).append(SQL_EVENT_CONDITION_SUFFIX)
				.append(' ').append(_operator)
				.append(' ').append(_value)
				.toString();
	}
	
	/**
	 *	Returns the trigger condition as a more display friendly string.
	 */
	public String getDisplayString()
	{
		// String format: <condition> <operator> <value>
		return _condition._sqlKeyword + ' ' + _operator + ' ' + _value;
	}

	/**
	 * Returns true if this object is the same as the given object.
	 */
	public boolean equals(Object object)
	{
		// Object is equal to itself
		if( object == this ) return true;

		// Check the given object class
		if( object == null || !object.getClass().equals(this.getClass()) ) return false;

		// Cast the given object
		SATriggerCondition condition = (SATriggerCondition)object;

		// Compare the condition
		if( _condition != condition._condition ) return false;

		// Hack for comparison of null strings
		if( _operator == null )
		{
			// Null operators count as equal only when both sides are null.
			if( condition._operator != null ) return false;
		}
		else if( !_operator.equals(condition._operator) )
		{
			return false;
		}

		// Hack for comparison of null strings
		if( _value == null )
		{
			// Values follow the same null rule as the operator.
			if( condition._value != null ) return false;
		}
		else if( !_value.equals(condition._value) ) return false;

		// All three fields match, so the conditions are equal.
		return true;
	}

	/**
	 * Returns the hash code for this object.
	 */
	public int hashCode()
	{
		// The hash code is derived from the condition, operator and value compared by equals
		return Arrays.hashCode(new Object[] { _condition, _operator, _value });
	}
}
