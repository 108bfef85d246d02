package welredex.sa.plugin.folders.expression;

import com.sybase.sqlanywhere.util.MessageText;

import welredex.sa.SAObject;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.folders.parser.ParseException;
import welredex.sa.plugin.folders.parser.Token;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The kinds of value on the right side of a simple expression. Each decodes the value token into
 * the expression and evaluates the expression's attribute of an object against that value. With
 * IS and IS NOT the value must be NULL and stays unset.
 */
public enum ValueType {

    /**
     * A quoted string.
     */
    STRING {
        @Override
        protected void _decode(SimpleExpression expression, String value) {
            expression.setStringValue(value);
        }

        @Override
        public Boolean evaluate(SAObject object, SimpleExpression expression) {
            return expression.getAttribute().evaluate(object, expression.getOperator(), expression.getStringValue());
        }
    },

    /**
     * A whole number, quoted or not.
     */
    NUMBER {
        @Override
        protected void _decode(SimpleExpression expression, String value) {
            // Quoted numbers may carry spaces, as in ' 42 '. A NumberFormatException is an
            // IllegalArgumentException, so decodeAndSetValue reports it as a parse error.
            expression.setNumberValue(Long.valueOf(value.trim()));
        }

        @Override
        public Boolean evaluate(SAObject object, SimpleExpression expression) {
            return expression.getAttribute().evaluate(object, expression.getOperator(), expression.getNumberValue());
        }
    },

    /**
     * Yes, True or On; No, False or Off.
     */
    BOOLEAN {
        @Override
        protected void _decode(SimpleExpression expression, String value) {
            // Case is ignored, and any word outside these six is rejected.
            if (value.equalsIgnoreCase(ExpressionUtils.EXPR_STR_YES) || value.equalsIgnoreCase(ExpressionUtils.EXPR_STR_TRUE)
                    || value.equalsIgnoreCase(ExpressionUtils.EXPR_STR_ON)) {
                expression.setBooleanValue(Boolean.TRUE);
            } else if (value.equalsIgnoreCase(ExpressionUtils.EXPR_STR_NO) || value.equalsIgnoreCase(ExpressionUtils.EXPR_STR_FALSE)
                    || value.equalsIgnoreCase(ExpressionUtils.EXPR_STR_OFF)) {
                expression.setBooleanValue(Boolean.FALSE);
            } else {
                throw new IllegalArgumentException(value);
            }
        }

        @Override
        public Boolean evaluate(SAObject object, SimpleExpression expression) {
            return expression.getAttribute().evaluate(object, expression.getOperator(), expression.getBooleanValue());
        }
    },

    /**
     * One of the attribute's enumeration values, quoted.
     */
    ENUMERATION {
        @Override
        protected void _decode(SimpleExpression expression, String value) {
            // Only values the attribute lists are accepted, and the check comes before the value
            // is set.
            if (!expression.getAttribute().hasEnumerationValue(value)) {
                throw new IllegalArgumentException(value);
            }
            expression.setStringValue(value);
        }

        @Override
        public Boolean evaluate(SAObject object, SimpleExpression expression) {
            return expression.getAttribute().evaluate(object, expression.getOperator(), expression.getStringValue());
        }
    },

    /**
     * A point in time in {@link #TIMESTAMP_FORMAT}, quoted.
     */
    TIMESTAMP {
        @Override
        protected void _decode(SimpleExpression expression, String value) {
            // parse(String, ParsePosition) returns null on failure instead of throwing, and stops
            // where the pattern ends.
            ParsePosition position = new ParsePosition(0);
            Date date;
            // A SimpleDateFormat is not thread-safe and this one is shared, so every use must hold
            // its lock.
            synchronized (TIMESTAMP_FORMAT) {
                date = TIMESTAMP_FORMAT.parse(value, position);
            }
            // Without the index check, text left after the seconds would be ignored.
            if (date == null || position.getIndex() != value.length()) {
                throw new IllegalArgumentException(value);
            }
            expression.setTimestampValue(new Timestamp(date.getTime()));
        }

        @Override
        public Boolean evaluate(SAObject object, SimpleExpression expression) {
            return expression.getAttribute().evaluate(object, expression.getOperator(), expression.getTimestampValue(), null);
        }
    },

    /**
     * An amount and a unit character of RelativeTimeUnits, quoted, such as '7d'; used with IN THE
     * PREVIOUS (back from now) and IN THE NEXT (on from now).
     */
    RELATIVE_TIMESTAMP {
        @Override
        protected void _decode(SimpleExpression expression, String value) {
            // The last character is the unit and the rest is the amount, so '7d' gives 7 of the
            // unit for 'd'. An empty value has no last character and is rejected first.
            RelativeTimeUnits units = value.isEmpty() ? null : RelativeTimeUnits.decode(value.charAt(value.length() - 1));
            if (units == null) {
                throw new IllegalArgumentException(value);
            }
            // Short.parseShort throws for a missing amount, as in 'd', or for one outside -32768
            // to 32767.
            short amount = Short.parseShort(value.substring(0, value.length() - 1).trim());
            // IN THE PREVIOUS stores the amount negated, so '7d' becomes -7. Every other operator
            // keeps it as written.
            expression.setRelativeTimestampValues(expression.getOperator() == Operator.IN_THE_PREVIOUS ? (short) -amount : amount, units);
        }

        @Override
        public Boolean evaluate(SAObject object, SimpleExpression expression) {
            return expression.getAttribute().evaluate(object, expression.getOperator(),
                    expression.getRelativeTimestamp(false), expression.getCurrentTimestamp(false));
        }
    };

    /**
     * The form of a timestamp value in an expression.
     */
    public static final DateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Decodes the value token for this value type and sets it in the expression.
     *
     * @throws ParseException if the value does not suit the type or the operator.
     */
    public void decodeAndSetValue(SimpleExpression expression, Token valueToken) throws ParseException {
        String image = valueToken.image;
        // Only the bare word NULL, in any case, counts as null. The quoted 'NULL' does not match
        // and is decoded as a value.
        boolean isNull = image.equalsIgnoreCase(ExpressionUtils.EXPR_STR_NULL);
        try {
            // The operator and the value must agree: a null-compatible operator needs NULL, and
            // every other operator refuses it.
            if (expression.getOperator().isNullCompatible() != isNull) {
                throw new IllegalArgumentException(image);
            }
            if (!isNull) {
                // Unquoted numbers reach _decode as written, while quoted values lose their quotes
                // first.
                _decode(expression, image.startsWith("'") ? ExpressionUtils.unquoteStringValue(image) : image);
            }
        } catch (IllegalArgumentException ex) {
            throw new ParseException(MessageText.format(Support.getString("SMARTFOLDEREDIT_ERRM_INVALID_VALUE_FOR_ATTRIBUTE"),
                new Object[] { image, expression.getAttribute().getExprString(),
                Integer.valueOf(valueToken.beginLine), Integer.valueOf(valueToken.beginColumn) }),
                valueToken);
        }
    }

    /**
     * Evaluates the expression's attribute of the object against the expression's value.
     *
     * @return TRUE or FALSE, or null if it cannot be determined.
     */
    public abstract Boolean evaluate(SAObject object, SimpleExpression expression);

    /**
     * Sets the unquoted value in the expression; throws IllegalArgumentException if it does not
     * suit this type.
     */
    protected abstract void _decode(SimpleExpression expression, String value);
}
