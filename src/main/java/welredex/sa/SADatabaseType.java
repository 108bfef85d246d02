package welredex.sa;

/**
 * The kind of database the tool administers. Roles and privileges that exist in one kind only
 * name it; see SAPredefinedRole.
 */
public enum SADatabaseType
{
    DB_SA,
    DB_IQ;

    // Read by SAPredefinedRole when it loads, so the plug-in sets it before that.
    protected static SADatabaseType _databaseType = DB_SA;

    public static SADatabaseType getDatabaseType()
    {
        return _databaseType;
    }

    /**
     * One value for the whole tool, shared by every database; set it before SAPredefinedRole
     * loads.
     */
    public static void setDatabaseType(final SADatabaseType databaseType)
    {
        _databaseType = databaseType;
    }
}
