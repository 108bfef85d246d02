/*
 * Pairs a value's spelling in expression text with its display name. toString returns the
 * expression text, so the localized name is available only through getLocalizedName.
 */
package welredex.sa.plugin.folders.expression;

public class EnumerationValue {

    public EnumerationValue(final String exprString, final String localizedName) {
        _exprString = exprString;
        _localizedName = localizedName;
    }

    public String getExprString() {
        return _exprString;
    }

    public String getLocalizedName() {
        return _localizedName;
    }

    @Override
    public String toString() {
        return _exprString;
    }

    protected final String _exprString;
    protected final String _localizedName;



}
