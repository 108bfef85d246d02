package welredex.sa.plugin.folders.expression;

import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The operators used in simple Smart Folder expressions. Operators are used to compare attributes
 * (on the left side) with values (on the right side), resulting in a boolean result. This class
 * represents the operator; applying the boolean test is done by
 * {@link #evaluate(Timestamp, Timestamp, Timestamp)} and its overloads using the value passed as a
 * parameter.
 */
public enum Operator
{
	/**
	 * Operators declared without a string take their expression string from the constant name with
	 * underscores turned into spaces, so renaming a constant changes the text accepted by
	 * decode().
	 */
	EQUAL("=")
	{
		@Override
		public Boolean evaluate(String value, String operand)
		{
			assert operand != null;
			// A null attribute value yields null rather than false, so a missing value is neither
			// equal nor unequal to the operand; IS and IS_NOT are the only operators that test for
			// null.
			return value != null ? value.equalsIgnoreCase(operand) : null;
		}

		@Override
		public Boolean evaluate(Long value, Long operand)
		{
			assert operand != null;
			return value != null ? value.longValue() == operand.longValue() : null;
		}

		@Override
		public Boolean evaluate(Boolean value, Boolean operand)
		{
			assert operand != null;
			return value != null ? value.booleanValue() == operand.booleanValue() : null;
		}

		@Override
		public Boolean evaluate(Timestamp value, Timestamp operand, Timestamp ignore)
		{
			assert operand != null;
			// Timestamp.equals compares to the nanosecond, so two values in the same millisecond
			// with different nanos are not equal.
			return value != null ? value.equals(operand) : null;
		}
	},
	/**
	 * Because a null value gives null here too, NOT_EQUAL is not the logical negation of EQUAL for
	 * attributes with no value.
	 */
	NOT_EQUAL("!=")
	{
		@Override
		public Boolean evaluate(String value, String operand)
		{
			assert operand != null;
			return value != null ? !value.equalsIgnoreCase(operand) : null;
		}

		@Override
		public Boolean evaluate(Long value, Long operand)
		{
			assert operand != null;
			return value != null ? value.longValue() != operand.longValue() : null;
		}

		@Override
		public Boolean evaluate(Boolean value, Boolean operand)
		{
			assert operand != null;
			return value != null ? value.booleanValue() != operand.booleanValue() : null;
		}

		@Override
		public Boolean evaluate(Timestamp value, Timestamp operand, Timestamp ignore)
		{
			assert operand != null;
			return value != null ? !value.equals(operand) : null;
		}
	},
	/**
	 * String ordering ignores case, so "abc" < "ABD" holds and "abc" < "ABC" does not.
	 */
	LESS_THAN("<")
	{
		@Override
		public Boolean evaluate(String value, String operand)
		{
			assert operand != null;
			return value != null ? value.compareToIgnoreCase(operand) < 0 : null;
		}

		@Override
		public Boolean evaluate(Long value, Long operand)
		{
			assert operand != null;
			return value != null ? value.longValue() < operand.longValue() : null;
		}

		@Override
		public Boolean evaluate(Boolean value, Boolean operand)
		{
			// Ordering operators have no Boolean form; reaching this means the attribute type
			// allowed an operator it cannot evaluate.
			throw new AssertionError("Operator not implemented for parameter types");
		}

		@Override
		public Boolean evaluate(Timestamp value, Timestamp operand, Timestamp ignore)
		{
			assert operand != null;
			return value != null ? value.compareTo(operand) < 0 : null;
		}
	},
	LESS_THAN_OR_EQUAL("<=")
	{
		@Override
		public Boolean evaluate(String value, String operand)
		{
			assert operand != null;
			return value != null ? value.compareToIgnoreCase(operand) <= 0 : null;
		}

		@Override
		public Boolean evaluate(Long value, Long operand)
		{
			assert operand != null;
			return value != null ? value.longValue() <= operand.longValue() : null;
		}

		@Override
		public Boolean evaluate(Boolean value, Boolean operand)
		{
			throw new AssertionError("Operator not implemented for parameter types");
		}

		@Override
		public Boolean evaluate(Timestamp value, Timestamp operand, Timestamp ignore)
		{
			assert operand != null;
			return value != null ? value.compareTo(operand) <= 0 : null;
		}
	},
	GREATER_THAN(">")
	{
		@Override
		public Boolean evaluate(String value, String operand)
		{
			assert operand != null;
			return value != null ? value.compareToIgnoreCase(operand) > 0 : null;
		}

		@Override
		public Boolean evaluate(Long value, Long operand)
		{
			assert operand != null;
			return value != null ? value.longValue() > operand.longValue() : null;
		}

		@Override
		public Boolean evaluate(Boolean value, Boolean operand)
		{
			throw new AssertionError("Operator not implemented for parameter types");
		}

		@Override
		public Boolean evaluate(Timestamp value, Timestamp operand, Timestamp ignore)
		{
			assert operand != null;
			return value != null ? value.compareTo(operand) > 0 : null;
		}
	},
	GREATER_THAN_OR_EQUAL(">=")
	{
		@Override
		public Boolean evaluate(String value, String operand)
		{
			assert operand != null;
			return value != null ? value.compareToIgnoreCase(operand) >= 0 : null;
		}

		@Override
		public Boolean evaluate(Long value, Long operand)
		{
			assert operand != null;
			return value != null ? value.longValue() >= operand.longValue() : null;
		}

		@Override
		public Boolean evaluate(Boolean value, Boolean operand)
		{
			throw new AssertionError("Operator not implemented for parameter types");
		}

		@Override
		public Boolean evaluate(Timestamp value, Timestamp operand, Timestamp ignore)
		{
			assert operand != null;
			return value != null ? value.compareTo(operand) >= 0 : null;
		}
	},
	/**
	 * Text-matching operators only have a String form; the other overloads throw AssertionError.
	 */
	STARTS_WITH
	{
		@Override
		public Boolean evaluate(String value, String operand)
		{
			assert operand != null;
			// With an empty operand this matches any non-null value; with an operand longer than
			// the value the region check fails and returns false rather than throwing.
			return value != null ? value.regionMatches(true, 0, operand, 0, operand.length()) : null;
		}

		@Override
		public Boolean evaluate(Long value, Long operand)
		{
			throw new AssertionError("Operator not implemented for parameter types");
		}

		@Override
		public Boolean evaluate(Boolean value, Boolean operand)
		{
			throw new AssertionError("Operator not implemented for parameter types");
		}

		@Override
		public Boolean evaluate(Timestamp value, Timestamp operand, Timestamp ignore)
		{
			throw new AssertionError("Operator not implemented for parameter types");
		}
	},
	ENDS_WITH
	{
		@Override
		public Boolean evaluate(String value, String operand)
		{
			assert operand != null;
			int operandLength = operand.length();
			// If the operand is longer than the value the start offset is negative, and
			// regionMatches returns false instead of throwing; for "report.txt" ending with ".TXT"
			// the region starts at 10 - 4 = 6.
			return value != null ? value.regionMatches(true, value.length() - operandLength, operand, 0, operandLength) : null;
		}

		@Override
		public Boolean evaluate(Long value, Long operand)
		{
			throw new AssertionError("Operator not implemented for parameter types");
		}

		@Override
		public Boolean evaluate(Boolean value, Boolean operand)
		{
			throw new AssertionError("Operator not implemented for parameter types");
		}

		@Override
		public Boolean evaluate(Timestamp value, Timestamp operand, Timestamp ignore)
		{
			throw new AssertionError("Operator not implemented for parameter types");
		}
	},
	CONTAINS
	{
		@Override
		public Boolean evaluate(String value, String operand)
		{
			assert operand != null;
			// Both sides are lowercased with the English locale so that the result does not change
			// with the default locale; an empty operand matches every non-null value.
			return value != null ? value.toLowerCase(Locale.ENGLISH).contains(operand.toLowerCase(Locale.ENGLISH)) : null;
		}

		@Override
		public Boolean evaluate(Long value, Long operand)
		{
			throw new AssertionError("Operator not implemented for parameter types");
		}

		@Override
		public Boolean evaluate(Boolean value, Boolean operand)
		{
			throw new AssertionError("Operator not implemented for parameter types");
		}

		@Override
		public Boolean evaluate(Timestamp value, Timestamp operand, Timestamp ignore)
		{
			throw new AssertionError("Operator not implemented for parameter types");
		}
	},
	/**
	 * The period is half-open, from lowerBound inclusive to upperBound exclusive, for example [now
	 * - 7 days, now).
	 */
	IN_THE_PREVIOUS
	{
		@Override
		public Boolean evaluate(String value, String operand)
		{
			throw new AssertionError("Operator not implemented for parameter types");
		}

		@Override
		public Boolean evaluate(Long value, Long operand)
		{
			throw new AssertionError("Operator not implemented for parameter types");
		}

		@Override
		public Boolean evaluate(Boolean value, Boolean operand)
		{
			throw new AssertionError("Operator not implemented for parameter types");
		}

		@Override
		public Boolean evaluate(Timestamp value, Timestamp lowerBound, Timestamp upperBound)
		{
			assert lowerBound != null;
			// upperBound is not asserted but is dereferenced by compareTo whenever value is
			// non-null, so callers must always supply both bounds.
			return value != null ? value.compareTo(upperBound) < 0 && value.compareTo(lowerBound) >= 0 : null;
		}
	},
	/**
	 * Here the second argument is the later bound and the third the earlier one, and the period is
	 * open at the earlier end and closed at the later: (now, now + 7 days].
	 */
	IN_THE_NEXT
	{
		@Override
		public Boolean evaluate(String value, String operand)
		{
			throw new AssertionError("Operator not implemented for parameter types");
		}

		@Override
		public Boolean evaluate(Long value, Long operand)
		{
			throw new AssertionError("Operator not implemented for parameter types");
		}

		@Override
		public Boolean evaluate(Boolean value, Boolean operand)
		{
			throw new AssertionError("Operator not implemented for parameter types");
		}

		@Override
		public Boolean evaluate(Timestamp value, Timestamp upperBound, Timestamp lowerBound)
		{
			assert upperBound != null;
			return value != null ? value.compareTo(lowerBound) > 0 && value.compareTo(upperBound) <= 0 : null;
		}
	},
	/**
	 * Null-compatible operators expect a null operand and never return null, because they test
	 * only whether the value is present.
	 */
	IS(true)
	{
		@Override
		public Boolean evaluate(String value, String operand)
		{
			assert operand == null;
			return value == null;
		}

		@Override
		public Boolean evaluate(Long value, Long operand)
		{
			assert operand == null;
			return value == null;
		}

		@Override
		public Boolean evaluate(Boolean value, Boolean operand)
		{
			assert operand == null;
			return value == null;
		}

		@Override
		public Boolean evaluate(Timestamp value, Timestamp operand, Timestamp ignore)
		{
			assert operand == null;
			return value == null;
		}
	},
	IS_NOT(true)
	{
		@Override
		public Boolean evaluate(String value, String operand)
		{
			assert operand == null;
			return value != null;
		}

		@Override
		public Boolean evaluate(Long value, Long operand)
		{
			assert operand == null;
			return value != null;
		}

		@Override
		public Boolean evaluate(Boolean value, Boolean operand)
		{
			assert operand == null;
			return value != null;
		}

		@Override
		public Boolean evaluate(Timestamp value, Timestamp operand, Timestamp ignore)
		{
			assert operand == null;
			return value != null;
		}
	};

	/**
	 * Returns the <code>Operator</code> whose operator expression string matches the given
	 * string, after whitespace compression and case folding.
	 *
	 * @param exprString the operator expression string of <code>Operator</code> to match.
	 *
	 * @return the <code>Operator</code> for the given string, or <code>null</code> if none
	 *     matches.
	 */
	public static Operator decode(String exprString)
	{
		// The lookup key is upper-cased with compressed whitespace, so "is   not" and "IS NOT"
		// both map to IS_NOT; this relies on every stored expression string already being upper
		// case with single spaces.
		return OPERATOR_MAP.get(SQLAnyUtils.compressWhitespace(exprString).toUpperCase(Locale.ENGLISH));
	}

	/**
	 * Returns a String array with the expression string forms of the <code>Operator</code>
	 * enumeration, in the order in which they are declared.
	 * <p>
	 * The expression strings are suitable for {@link #decode(String)}.
	 *
	 * @return String array with the expression strings of all operators.
	 */
	public static String[] getExprStrings()
	{
		List<String>	list = new ArrayList<String>();

		for (Operator operator : values())
		{
			// The result follows declaration order, so reordering the constants changes the order
			// of the strings returned.
			list.add(operator.getExprString());
		}

		return list.toArray(new String[list.size()]);
	}

	/**
	 * Returns <code>true</code> if the given values match for this operator applied to
	 * <code>String</code> values.
	 *
	 * @param value the value of the attribute, or <code>null</code> if the attribute has no value.
	 * @param operand the <code>String</code> right value or operand.
	 *
	 * @return The result of the comparison.
	 */
	public abstract Boolean evaluate(String value, String operand);

	/**
	 * Returns <code>true</code> if the given values match for this operator applied to
	 * <code>Long</code> values.
	 *
	 * @param value the value of the attribute, or <code>null</code> if the attribute has no value.
	 * @param operand Long right value or operand.
	 *
	 * @return The result of the comparison.
	 */
	public abstract Boolean evaluate(Long value, Long operand);

	/**
	 * Returns <code>true</code> if the given values match for this operator applied to
	 * <code>Boolean</code> values.
	 *
	 * @param value the value of the attribute, or <code>null</code> if the attribute has no value.
	 * @param operand the <code>Boolean</code> right value or operand.
	 *
	 * @return The result of the comparison.
	 */
	public abstract Boolean evaluate(Boolean value, Boolean operand);

	/**
	 * Returns <code>true</code> if the given values match for this operator applied to
	 * <code>Timestamp</code> values.
	 *
	 * @param value the value of the attribute, or <code>null</code> if the attribute has no value.
	 * @param operandOrLowerBound the <code>Timestamp</code> right value or operand to use for most
	 *     operators, or the first bound of the time period for <code>IN_THE_PREVIOUS</code> and
	 *     <code>IN_THE_NEXT</code> operators.
	 * @param upperBound the second bound of the time period for <code>IN_THE_PREVIOUS</code> and
	 *     <code>IN_THE_NEXT</code> operators.
	 *
	 * @return The result of the comparison.
	 */
	public abstract Boolean evaluate(Timestamp value, Timestamp operandOrLowerBound, Timestamp upperBound);

	/**
	 * Constructs an <code>Operator</code> by sending <code>null</code> and <code>false</code>
	 * to the main constructor.
	 */
	Operator()
	{
		this(null, false);
	}

	/**
	 * Constructs an <code>Operator</code> by sending the given <code>exprString</code> and
	 * <code>false</code> to the main constructor.
	 */
	Operator(String exprString)
	{
		this(exprString, false);
	}

	/**
	 * Constructs an <code>Operator</code> by sending the given <code>isNullCompatible</code>
	 * flag and using <code>null</code> as the syntactic form.
	 */
	Operator(boolean isNullCompatible)
	{
		this(null, isNullCompatible);
	}

	/**
	 * Constructs an <code>Operator</code> and initializes attributes.
	 *
	 * @param exprString The syntactic form of the <code>Operator</code>. If <code>null</code>,
	 *     defaults to the name of the specific <code>Operator</code> symbol with underscores
	 *     replaced by spaces.
	 * @param isNullCompatible <code>true</code> if the operator compares values with a
	 *     <code>null</code> operand.
	 */
	Operator(String exprString, boolean isNullCompatible)
	{
		// name() is usable this early because the enum name is set before the constructor body
		// runs.
		_exprString = exprString != null ? exprString : this.name().replace('_', ' ');
		_isNullCompatible = isNullCompatible;
	}

	/**
	 * Returns the syntactic form of the <code>Operator</code>.
	 * <p>
	 * The expression string is also suitable for {@link #decode(String)} so it can be converted to
	 * an <code>Operator</code> enumeration.
	 *
	 * @return the expression string of the <code>Operator</code>.
	 */
	public String getExprString()
	{
		return _exprString;
	}

	/**
	 * Returns <code>true</code> if the receiving <code>Operator</code> compares values with a
	 * <code>null</code> operand.
	 *
	 * @return <code>true</code> if the operator is <code>null</code>-compatible.
	 */
	public boolean isNullCompatible()
	{
		return _isNullCompatible;
	}

	protected final String	_exprString;
	protected final boolean	_isNullCompatible;

	/**
	 * Keys are the exact expression strings; two constants with the same string would leave only
	 * the later one in the map.
	 */
	protected static final Map<String, Operator>	OPERATOR_MAP = new HashMap<String, Operator>();
	static
	{
		for (Operator operator : values())
		{
			// The map is filled in a static block rather than in the constructor, because static
			// fields of an enum are not yet initialized while its constants are being built.
			OPERATOR_MAP.put(operator._exprString, operator);
		}
	}
}
