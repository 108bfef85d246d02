package welredex.sa.plugin.folders.expression;

import welredex.sa.SAObject;

/**
 * Shared contract for all nodes of a parsed folder expression.
 */
public interface FolderExpression {

    /**
     * Evaluates this folder expression for the given {@link SAObject}.
     * @param object the object to evaluate against.
     * @return {@code TRUE} if the object matches this expression;
     *  {@code FALSE} if it does not match this expression; {@code null} if it
     *  is indeterminate.
     */
    Boolean evaluate(SAObject object);

    /**
     * True if any part compares against a time relative to now, so the result can change over time
     * without the object changing.
     */
    boolean hasRelativeTimestamp();

    /**
     * Returns a {@link String} representation of this {@link FolderExpression}.
     * Its return value is intended to aid debugging.
     * @param indent the indent level for this String (primarily used by
     *  {@link CompoundExpression} to create a readable display.
     * @return a {@link String} representation of this {@link FolderExpression}.
     *  Implementations should ensure that their output matches the indent level
     *  parameter.
     */
    String debugString(int indent);

}
