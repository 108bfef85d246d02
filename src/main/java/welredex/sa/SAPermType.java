/*
 * Lists the permission types, each pairing a localized display name with an SQL keyword that is
 * always the constant's own name, such as SELECT or TRUNCATE. A static map from keyword back to
 * constant lets _decode turn a keyword into its type.
 */
package welredex.sa;

import java.util.HashMap;
import java.util.Map;

public enum SAPermType
{
    SELECT(SAUtils.getLocalizedString("PERM_TYPE_SELECT")),
    INSERT(SAUtils.getLocalizedString("PERM_TYPE_INSERT")),
    DELETE(SAUtils.getLocalizedString("PERM_TYPE_DELETE")),
    UPDATE(SAUtils.getLocalizedString("PERM_TYPE_UPDATE")),
    ALTER(SAUtils.getLocalizedString("PERM_TYPE_ALTER")),
    REFERENCES(SAUtils.getLocalizedString("PERM_TYPE_REFERENCES")),
    LOAD(SAUtils.getLocalizedString("PERM_TYPE_LOAD")),
    TRUNCATE(SAUtils.getLocalizedString("PERM_TYPE_TRUNCATE")),
    EXECUTE(SAUtils.getLocalizedString("PERM_TYPE_EXECUTE")),
    USAGE(SAUtils.getLocalizedString("PERM_TYPE_USAGE")),
    CREATE(SAUtils.getLocalizedString("PERM_TYPE_CREATE"));

    /**
     * Filled in the static block, which runs only after every constant is built, so constructors
     * cannot use it.
     */
    protected static final Map<String, SAPermType> PERM_TYPE_MAP = new HashMap();

    protected String _localizedName;
    protected String _sqlKeyword;

    // TODO: Just use the standard ENUM scheme for this instead.
    static
    {
        for (SAPermType t : values())
        {
            PERM_TYPE_MAP.put(t._sqlKeyword, t);
        }
    }

    protected static SAPermType _decode(String sqlKeyword)
    {
        // Exact, case-sensitive match: "SELECT" yields SELECT, while "select" or an unknown
        // keyword yields null.
        return PERM_TYPE_MAP.get(sqlKeyword);
    }

    private SAPermType(final String localizedName)
    {
        _localizedName = localizedName;
        _sqlKeyword = name();
    }

    public String getLocalizedName()
    {
        return _localizedName;
    }

    public String getSQLKeyword()
    {
        return _sqlKeyword;
    }
}

// EOF
