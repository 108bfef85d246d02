/*
 * Maps each kind of attribute to the comparison operators it allows, and to the kind of value an
 * operator's operand takes. Each constant passes its operator set to the constructor and overrides
 * getValueType. Only TIMESTAMP's result depends on the operator. getMaxOperators scans every
 * constant for the largest operator set.
 */
package welredex.sa.plugin.folders.expression;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public enum AttributeType {

    /**
     * STRING is the only constant allowing the text operators STARTS_WITH, ENDS_WITH and CONTAINS,
     * which gives it 11 operators in all.
     */
    STRING( EnumSet.of(
            Operator.EQUAL, Operator.NOT_EQUAL,
            Operator.LESS_THAN, Operator.LESS_THAN_OR_EQUAL,
            Operator.GREATER_THAN, Operator.GREATER_THAN_OR_EQUAL,
            Operator.STARTS_WITH, Operator.ENDS_WITH, Operator.CONTAINS,
            Operator.IS, Operator.IS_NOT) ) {

        @Override
        public ValueType getValueType(final Operator operator) {
            // Returns STRING for any operator, including one outside this constant's set.
            return ValueType.STRING;
        }
    },

    NUMBER( EnumSet.of(
            Operator.EQUAL, Operator.NOT_EQUAL,
            Operator.LESS_THAN, Operator.LESS_THAN_OR_EQUAL,
            Operator.GREATER_THAN, Operator.GREATER_THAN_OR_EQUAL,
            Operator.IS, Operator.IS_NOT) ) {

        @Override
        public ValueType getValueType(final Operator operator) {
            return ValueType.NUMBER;
        }
    },

    BOOLEAN( EnumSet.of(Operator.EQUAL, Operator.NOT_EQUAL, Operator.IS, Operator.IS_NOT) ) {

        @Override
        public ValueType getValueType(final Operator operator) {
            return ValueType.BOOLEAN;
        }
    },

    ENUMERATION( EnumSet.of(Operator.EQUAL, Operator.NOT_EQUAL, Operator.IS, Operator.IS_NOT) ) {

        @Override
        public ValueType getValueType(final Operator operator) {
            return ValueType.ENUMERATION;
        }
    },

    /**
     * TIMESTAMP alone accepts IN_THE_PREVIOUS and IN_THE_NEXT, for 10 operators in total.
     */
    TIMESTAMP( EnumSet.of(
            Operator.EQUAL, Operator.NOT_EQUAL,
            Operator.LESS_THAN, Operator.LESS_THAN_OR_EQUAL,
            Operator.GREATER_THAN, Operator.GREATER_THAN_OR_EQUAL,
            Operator.IN_THE_PREVIOUS, Operator.IN_THE_NEXT,
            Operator.IS, Operator.IS_NOT) ) {

        @Override
        public ValueType getValueType(final Operator operator) {
            // Only the two relative operators take a RELATIVE_TIMESTAMP operand; for example,
            // LESS_THAN takes a TIMESTAMP.
            return operator == Operator.IN_THE_PREVIOUS || operator == Operator.IN_THE_NEXT
                    ? ValueType.RELATIVE_TIMESTAMP : ValueType.TIMESTAMP;
        }
    };

    /**
     * With the sets shown this returns 11, from STRING; TIMESTAMP has 10, NUMBER 8, and BOOLEAN
     * and ENUMERATION 4 each.
     */
    static public int getMaxOperators() {
        int ret=0;
        for (AttributeType a : values()) {
            ret = Math.max(ret, a.getOperators().size());
        }
        return ret;
    }

    /**
     * Returns the value type of this attribute type for the given {@code Operator}.
     *
     * @return The value type of this attribute type for the given {@code Operator}.
     */
    public abstract ValueType getValueType(final Operator operator);

    /**
     * Enum constructor.
     *
     * @param operators The operators applicable for this value.
     */
    AttributeType(final EnumSet<Operator> operators) {
        // Each constant supplies its own set from EnumSet.of, and the field keeps that exact set.
        _operators = operators;
    }

    public Set<Operator> getOperators() {
        // Gives callers a read-only view of the live set, so they cannot change which operators a
        // constant allows.
        return Collections.unmodifiableSet(_operators);
    }

    public boolean hasOperator(final Operator operator) {
        // EnumSet.contains returns false for null, so a null operator is reported as not
        // applicable.
        return _operators.contains(operator);
    }



    /**
     * The operators applicable for this {@code AttributeType} value.
     */
    protected final EnumSet<Operator> _operators;
}
