/*
 * Represents a node that combines child expressions with AND, OR or NOT. Evaluation,
 * relative-timestamp detection and both text renderings recurse into the children. getInstance
 * decodes the operator from the token's text and asserts the child count: exactly one for NOT,
 * more than one for AND and OR. The children list is held as given and exposed read-only.
 */
package welredex.sa.plugin.folders.expression;

import welredex.sa.SAObject;
import welredex.sa.plugin.folders.parser.ParseException;
import welredex.sa.plugin.folders.parser.Token;

import java.util.Collections;
import java.util.List;

public class CompoundExpression implements FolderExpression {

    public static CompoundExpression getInstance(
            final List<FolderExpression> expressions,
            final Token logicalOperatorToken)
    throws ParseException {
        // decode upper-cases with the English locale, so "and" and "And" both map to AND; any
        // other text yields null.
        final LogicalOperator logicalOperator = LogicalOperator.decode(logicalOperatorToken.image);
        if (logicalOperator == null) {
            throw new AssertionError(
                    "Unrecognized logical operator \"" + logicalOperatorToken.image + "\""
                    + " at line " + logicalOperatorToken.beginLine
                    + ", column " + logicalOperatorToken.beginColumn);
        }
        // Checked only when JVM assertions are enabled; for example, NOT with one child or OR with
        // two children passes, but AND with one child fails.
        assert (logicalOperator == LogicalOperator.NOT && expressions.size() == 1
                || logicalOperator != LogicalOperator.NOT && expressions.size() > 1);
        return new CompoundExpression(expressions, logicalOperator);
    }

    /**
     * Performs no arity check, so callers that bypass getInstance must respect the NOT and AND/OR
     * child-count rules themselves.
     */
    protected CompoundExpression(
            final List<FolderExpression> expressions,
            final LogicalOperator logicalOperator) {
        _expressions = expressions;
        _logicalOperator = logicalOperator;
    }

    public List<FolderExpression> getExpressions() {
        return Collections.unmodifiableList(_expressions);
    }

    public LogicalOperator getLogicalOperator() {
        return _logicalOperator;
    }

    @Override
    public String toString() {
        final StringBuilder ret = new StringBuilder();
        if (_logicalOperator == LogicalOperator.NOT) {
            // NOT renders only its first child, as "NOT ( child )".
            ret.append(_logicalOperator.getExprString()).append(" ( ").append(
                    _expressions.get(0).toString()).append(" )");
        } else {
            ret.append("( ");
            for (final FolderExpression expression : _expressions) {
                // After "( " the builder holds 2 characters, so no operator is placed before the
                // first child; for OR over children a and b this yields "( a OR b )".
                if (ret.length() > 2) {
                    ret.append(' ').append(_logicalOperator.getExprString()).append(' ');
                }
                ret.append(expression.toString());
            }
            ret.append(" )");
        }
        return ret.toString();
    }

    @Override
    public Boolean evaluate(final SAObject object) {
        // The operator applies three-valued logic, so the result may be null when the outcome
        // cannot be determined.
        return _logicalOperator.evaluate(object, _expressions);
    }

    @Override
    public boolean hasRelativeTimestamp() {
        // Stops at the first child that reports a relative timestamp, so nested compounds are
        // searched depth-first.
        for (final FolderExpression expression : _expressions) {
            if (expression.hasRelativeTimestamp()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String debugString(final int indent) {
        final StringBuilder ret = new StringBuilder();
        if (_logicalOperator == LogicalOperator.NOT) {
            // Writes the NOT keyword at this node's indent level and its single child one level
            // deeper.
            ExpressionUtils._appendIndent(ret, indent);
            ret.append(_logicalOperator.getExprString()).append('\n');
            ret.append(_expressions.get(0).debugString(indent+1));
        } else {
            for (int i = 0, size = _expressions.size(); i < size; ++i) {
                final FolderExpression expression = _expressions.get(i);
                // Children sit one level deeper than the operator keyword, and the keyword appears
                // only between children; for example, A AND B at indent 0 gives A, then "AND",
                // then B.
                if (i > 0) {
                    ExpressionUtils._appendIndent(ret, indent);
                    ret.append(_logicalOperator.getExprString()).append('\n');
                }
                ret.append(expression.debugString(indent+1));
            }
        }
        return ret.toString();
    }



    protected final List<FolderExpression> _expressions;

    protected final LogicalOperator _logicalOperator;

}
