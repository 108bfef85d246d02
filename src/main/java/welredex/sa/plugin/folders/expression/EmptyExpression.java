/*
 * A stateless, shared singleton for an absent condition. It renders as an empty string, evaluates
 * every object to null (indeterminate) and never contains a relative timestamp.
 */
package welredex.sa.plugin.folders.expression;

import welredex.sa.SAObject;

public class EmptyExpression implements FolderExpression {

    public static EmptyExpression getInstance() {
        return INSTANCE;
    }

    protected EmptyExpression() {
    }

    @Override
    public String toString() {
        return "";
    }

    @Override
    public Boolean evaluate(final SAObject object) {
        return null;
    }

    @Override
    public boolean hasRelativeTimestamp() {
        return false;
    }

    @Override
    public String debugString(final int indent) {
        return toString();
    }



    protected static final EmptyExpression INSTANCE = new EmptyExpression();

}
