package welredex.sa.plugin.folders.expression;

import welredex.sa.SAObject;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Logical connectives using three-valued logic where null means indeterminate.
 */
public enum LogicalOperator {

    /**
     * AND operator.
     */
    AND {
        @Override
        public Boolean evaluate(final SAObject object, final List<FolderExpression> expressions) {
            // A definite FALSE decides AND at once; null keeps going because a later FALSE still
            // decides it.
            Boolean ret = expressions.get(0).evaluate(object);
            if (ret != null && !ret) {
                return false;
            }
            for (int i = 1, size = expressions.size(); i < size; ++i) {
                final Boolean nextEval = expressions.get(i).evaluate(object);
                if (nextEval != null && !nextEval) {
                    return false;
                }
                assert (ret == null || ret) && (nextEval == null || nextEval);
                // The result stays TRUE only while every child so far is TRUE; one null makes it
                // null unless a later child is FALSE, e.g. TRUE, null, TRUE gives null.
                ret = (ret != null && ret) && (nextEval != null && nextEval) ? true : null;
            }
            return ret;
        }

    },

    /**
     * OR operator.
     */
    OR {
        @Override
        public Boolean evaluate(final SAObject object, final List<FolderExpression> expressions) {
            // A definite TRUE decides OR at once; null keeps going because a later TRUE still
            // decides it.
            Boolean ret = expressions.get(0).evaluate(object);
            if (ret != null && ret) {
                return true;
            }
            for (int i = 1, size = expressions.size(); i < size; ++i) {
                final Boolean nextEval = expressions.get(i).evaluate(object);
                if (nextEval != null && nextEval) {
                    return true;
                }
                assert (ret == null || !ret) && (nextEval == null || !nextEval);
                // Mirror of AND: FALSE only while every child so far is FALSE, e.g. FALSE, null
                // gives null.
                ret = (ret != null && !ret) && (nextEval != null && !nextEval) ? false : null;
            }
            return ret;
        }

    },

    /**
     * NOT operator.
     */
    NOT {
        @Override
        public Boolean evaluate(final SAObject object, final List<FolderExpression> expressions) {
            final Boolean ret = expressions.get(0).evaluate(object);
            // Negation keeps indeterminate as indeterminate.
            return ret == null ? null : !ret;
        }

    },

    ;



    /**
     * @param exprString A {@code String} value that may represent a {@code LogicalOperator}.
     * @return The {@code LogicalOperator} represented by the argument, or {@code null} if the
     *  argument does not represent a {@code LogicalOperator}.
     */
    public static LogicalOperator decode(final String exprString) {
        // A fixed English locale keeps upper-casing independent of the default locale, which could
        // otherwise map letters such as "i" differently.
        final String exprStringUC = exprString.toUpperCase(Locale.ENGLISH);
        return LOGICAL_OPERATOR_MAP.get(exprStringUC);
    }

    /**
     * Evaluates this {@code LogicalOperator} on the given {@link SAObject}.
     *
     * @param object The object.
     * @param expressions The expressions to be evaluated against the object.
     * @return {@code Boolean.TRUE} if the object matches the criteria;
     *  {@code Boolean.FALSE} if the object does not match the criteria;
     *  {@code null} if it cannot be determined whether the object matches the
     *  criteria.
     */
    public abstract Boolean evaluate(SAObject object, List<FolderExpression> expressions);

    public String getExprString() {
        return name();
    }



    /**
     * Keyed by the constant name, so decode accepts exactly "AND", "OR" and "NOT" in any case; a
     * null argument would fail in decode before the lookup.
     */
    protected static final Map<String, LogicalOperator> LOGICAL_OPERATOR_MAP =
            new HashMap<String, LogicalOperator>();
    static {
        for (final LogicalOperator logicalOperator : values()) {
            LOGICAL_OPERATOR_MAP.put(logicalOperator.getExprString(), logicalOperator);
        }
    }



}
