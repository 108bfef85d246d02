package welredex.sa.plugin.folders.expression;

import com.sybase.sqlanywhere.util.MessageText;

import welredex.sa.SAObject;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.folders.parser.FolderExpressionParser;
import welredex.sa.plugin.folders.parser.ParseException;
import welredex.sa.plugin.folders.parser.Token;

import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Represents a simple Smart Folder expression, which is a statement that compares one attribute to
 * a value. It has three main parts: <code>Attribute</code>, <code>Operator</code> and constant
 * value in infix form, e.g. <code>objectName = "foo"</code>.
 */
public class SimpleExpression implements FolderExpression
{
	/**
	 * Returns a new instance of <code>SimpleExpression</code> defined by the given tokens.
	 *
	 * @param parser Smart Folder expression parser, supplying the <code>ObjectType</code> whose
	 *     attributes are looked up.
	 * @param attributeToken The expression token for the left side of the expression.
	 * @param operatorToken The expression token for the operator in the middle of the expression.
	 * @param valueToken The expression token for the right side of the expression.
	 *
	 * @return Instance of a <code>SimpleExpression</code>.
	 *
	 * @throws ParseException if the attribute is unknown, the operator is not supported for the
	 *     attribute, or the value cannot be decoded.
	 */
	public static SimpleExpression getInstance(FolderExpressionParser parser, Token attributeToken, Token operatorToken, Token valueToken) throws ParseException
	{
		Attribute	attribute;
		// Attribute names are looked up in the parser's object type, so the same name can be
		// unknown for another object type.
		if ((attribute = parser.getObjectType().getAttribute(attributeToken.image)) == null)
		{
			throw new ParseException(MessageText.format(Support.getString("SMARTFOLDEREDIT_ERRM_UNRECOGNIZED_ATTRIBUTE_NAME"),
				new Object[] { attributeToken.image,
				Integer.valueOf(attributeToken.beginLine), Integer.valueOf(attributeToken.beginColumn) }),
				attributeToken);
		}

		// An operator token the grammar accepted but Operator.decode() does not know is an
		// internal error, not a user error.
		Operator	operator;
		if ((operator = Operator.decode(operatorToken.image)) == null)
		{
			throw new AssertionError("Unrecognized operator \"" + operatorToken.image +
				"\" at line " + operatorToken.beginLine + ", column " + operatorToken.beginColumn);
		}

		// The attribute's type decides which operators it supports.
		if (!attribute.getAttributeType().hasOperator(operator))
		{
			throw new ParseException(MessageText.format(Support.getString("SMARTFOLDEREDIT_ERRM_UNSUPPORTED_OPERATOR_FOR_ATTRIBUTE"),
				new Object[] { operatorToken.image,
				attributeToken.image,
				Integer.valueOf(operatorToken.beginLine), Integer.valueOf(operatorToken.beginColumn) }),
				operatorToken);
		}

		// The constructor may still throw ParseException when the value token does not decode for
		// the derived value type.
		return new SimpleExpression(attribute, operator, valueToken);
	}

	/**
	 * Return the <code>Attribute</code> (left side of the <code>SimpleExpression</code>).
	 */
	public Attribute getAttribute()
	{
		return _attribute;
	}

	/**
	 * Return the <code>Operator</code> (middle of the <code>SimpleExpression</code>).
	 */
	public Operator getOperator()
	{
		return _operator;
	}

	/**
	 * Return the raw text of the right side of the <code>SimpleExpression</code>, as given by the
	 * value token.
	 */
	public String getRawValueText()
	{
		return _rawValueText;
	}

	/**
	 * Return the <code>ValueType</code> of the value on the right side of this
	 * <code>SimpleExpression</code>.
	 */
	public ValueType getValueType()
	{
		return _valueType;
	}

	/**
	 * If the value type is <code>STRING</code> or <code>ENUMERATION</code>,
	 * return the String value stored on the right side of this <code>SimpleExpression</code>.
	 */
	public String getStringValue()
	{
		// Each accessor pair is valid only for its own value type; calling one for another type
		// trips the assertion when assertions are enabled and otherwise returns an unset field.
		assert _valueType == ValueType.STRING || _valueType == ValueType.ENUMERATION;
		return this._stringValue;
	}

	/**
	 * Set the String value of this <code>SimpleExpression</code>.
	 *
	 * @param stringValue String data interpreted from the raw value text.
	 */
	public void setStringValue(String stringValue)
	{
		assert _valueType == ValueType.STRING || _valueType == ValueType.ENUMERATION;
		_stringValue = stringValue;
	}

	/**
	 * If the value type is <code>NUMBER</code>, return the numeric value stored on the right
	 * side of this <code>SimpleExpression</code>.
	 *
	 * @return The numeric value of the <code>SimpleExpression</code>'s right-side value.
	 */
	public Long getNumberValue()
	{
		assert _valueType == ValueType.NUMBER;
		return this._numberValue;
	}

	/**
	 * Set the numeric value of this <code>SimpleExpression</code>.
	 *
	 * @param numberValue numeric data interpreted from the raw value text.
	 */
	public void setNumberValue(Long numberValue)
	{
		assert _valueType == ValueType.NUMBER;
		_numberValue = numberValue;
	}

	/**
	 * If the value type is <code>BOOLEAN</code>, return the Boolean value stored on the right
	 * side of this <code>SimpleExpression</code>.
	 */
	public Boolean getBooleanValue()
	{
		assert _valueType == ValueType.BOOLEAN;
		return this._booleanValue;
	}

	/**
	 * Set the Boolean value of this <code>SimpleExpression</code>.
	 *
	 * @param booleanValue Boolean data interpreted from the raw value text.
	 */
	public void setBooleanValue(Boolean booleanValue)
	{
		assert _valueType == ValueType.BOOLEAN;
		_booleanValue = booleanValue;
	}

	/**
	 * If the value type is <code>TIMESTAMP</code>, return the <code>java.sql.Timestamp</code>
	 * value stored on the right side of this <code>SimpleExpression</code>.
	 */
	public Timestamp getTimestampValue()
	{
		assert _valueType == ValueType.TIMESTAMP;
		return this._timestampValue;
	}

	/**
	 * Set the <code>java.sql.Timestamp</code> value of this <code>SimpleExpression</code>.
	 *
	 * @param timestampValue timestamp data interpreted from the raw value text.
	 */
	public void setTimestampValue(Timestamp timestampValue)
	{
		assert _valueType == ValueType.TIMESTAMP;
		_timestampValue = timestampValue;
	}

	/**
	 * Return the current time shifted by the relative amount and units of this
	 * <code>SimpleExpression</code>.
	 *
	 * @param forExternalUse <code>true</code> to return a new copy; <code>false</code> to return
	 *     the shared internal instance.
	 */
	public Timestamp getRelativeTimestamp(boolean forExternalUse)
	{
		assert _valueType == ValueType.RELATIVE_TIMESTAMP;
		// Each call takes the current time again, so a relative bound moves with the clock instead
		// of being fixed at parse time.
		_calendar.setTimeInMillis(System.currentTimeMillis());
		// _amountValue may be negative to move backwards; with -7 and DAYS, 12:00 on the 10th
		// becomes 12:00 on the 3rd.
		_calendar.add(_unitsValue.getCalendarField(), _amountValue);
		_relativeTimestamp.setTime(_calendar.getTime().getTime());
		// When forExternalUse is false, the shared instance is overwritten on the next call, so it
		// must not be kept or shared across threads.
		return forExternalUse ? new Timestamp(_relativeTimestamp.getTime()) : _relativeTimestamp;
	}

	/**
	 * Return the current time as a <code>java.sql.Timestamp</code>.
	 *
	 * @param forExternalUse <code>true</code> to return a new copy; <code>false</code> to return
	 *     the shared internal instance.
	 */
	public Timestamp getCurrentTimestamp(boolean forExternalUse)
	{
		assert _valueType == ValueType.RELATIVE_TIMESTAMP;
		_currentTimestamp.setTime(System.currentTimeMillis());
		return forExternalUse ? new Timestamp(_currentTimestamp.getTime()) : _currentTimestamp;
	}

	/**
	 * Set the relative time values of this <code>SimpleExpression</code>.
	 *
	 * @param amountValue the amount of time from now that is being applied as a date expression.
	 * @param unitsValue the <code>RelativeTimeUnits</code> of the relative time.
	 */
	public void setRelativeTimestampValues(short amountValue, RelativeTimeUnits unitsValue)
	{
		assert _valueType == ValueType.RELATIVE_TIMESTAMP;
		_amountValue = amountValue;
		_unitsValue = unitsValue;
	}

	/**
	 * Return an infix display form.
	 */
	@Override
	public String toString()
	{
		return _attribute.getExprString() + ' ' + _operator.getExprString() + ' ' + _rawValueText;
	}

	@Override
	public Boolean evaluate(SAObject target)
	{
		return _valueType.evaluate(target, this);
	}

	@Override
	public boolean hasRelativeTimestamp()
	{
		return _valueType == ValueType.RELATIVE_TIMESTAMP;
	}

	@Override
	public String debugString(int level)
	{
		StringBuilder sb = new StringBuilder();
		ExpressionUtils._appendIndent(sb, level);
		sb.append(toString());
		sb.append('\n');
		return sb.toString();
	}

	/**
	 * Constructs a <code>SimpleExpression</code>, derives the right-side <code>ValueType</code>
	 * from the attribute type and operator, and decodes the value token accordingly.
	 *
	 * @param attribute The <code>Attribute</code> on the left side of the expression.
	 * @param operator The <code>Operator</code> for the expression comparison.
	 * @param valueToken The token for the right side of the expression.
	 *
	 * @throws ParseException if the value cannot be decoded.
	 */
	protected SimpleExpression(Attribute attribute, Operator operator, Token valueToken) throws ParseException
	{
		_attribute = attribute;
		_operator = operator;
		_rawValueText = valueToken.image;

		// Determine and decode the right-side value type of the expression.
		_valueType = _attribute.getAttributeType().getValueType(operator);
		// The value is decoded before the relative-timestamp fields are created, so
		// decodeAndSetValue must not call getRelativeTimestamp or getCurrentTimestamp.
		_valueType.decodeAndSetValue(this, valueToken);
		
		if (_valueType == ValueType.RELATIVE_TIMESTAMP) 
		{
			// Only relative-timestamp expressions get these reusable objects; for other value
			// types they remain null.
			_relativeTimestamp = new Timestamp( 0 );
			_currentTimestamp = new Timestamp( 0 );
			_calendar = Calendar.getInstance();
		}
	}

	protected final Attribute	_attribute;
	protected final Operator	_operator;
	protected final String		_rawValueText;
	protected final ValueType	_valueType;
	protected String			_stringValue;
	protected Long				_numberValue;
	protected Boolean			_booleanValue;
	protected Timestamp			_timestampValue;
	protected short	_amountValue;
	protected RelativeTimeUnits _unitsValue;

	protected Timestamp			_relativeTimestamp;
	protected Timestamp			_currentTimestamp;
	protected Calendar 			_calendar;
}
