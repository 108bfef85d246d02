package welredex.sa.plugin;

import com.sybase.sqlanywhere.plugin.SQLAnyBaseDetailsContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import welredex.sa.SAConnection;
import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAListener;
import welredex.sa.SAObject;
import welredex.sa.SAObjectSet;
import welredex.sa.SAServer;
import welredex.sa.SASystemPrivilege;

import java.awt.Window;
import java.awt.datatransfer.Transferable;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public enum SAPluginCommand {
    ;

    /**
     * Command id ranges reserved for dynamic database and dynamic menu item commands.
     */
    protected static final int DYNAMIC_DATABASE_CMD_ID_FIRST = 5000;
    protected static final int DYNAMIC_DATABASE_CMD_ID_LAST = 5999;
    protected static final int DYNAMIC_MENU_ITEM_CMD_ID_FIRST = 6000;
    protected static final int DYNAMIC_MENU_ITEM_CMD_ID_LAST = 6999;
    public static final int FIRST_DYNAMIC_CMD_ID = 5000;
    
    protected static final Map<Integer, SAPluginCommand> CMD_ID_MAP = new HashMap<Integer, SAPluginCommand>();
    protected static boolean SANITY_CHECK = false;

    protected enum CommandType {
        VIEWER,
        NONE,
        /** Requires the system privileges passed to the constructor */
        ONE,
        /** The method _getRequiredSystemPrivileges() must be overridden */
        ONE_CD,
        /** The method _getInsufficientPrivilegesMessage() must be overridden */
        CUSTOM,
        /** Not registered in CMD_ID_MAP; uses the dynamic command id ranges */
        DYNAMIC
    }
    
    static {
        // This loop runs after every constant has been constructed, so each _cmdId is already set.
        // Duplicate ids are caught only when assertions are enabled; otherwise the later constant
        // silently replaces the earlier one in the map.
        for (SAPluginCommand command : values()) {
            if (command._type != CommandType.DYNAMIC) {
                SAPluginCommand previous = CMD_ID_MAP.put(command._cmdId, command);
                assert previous == null : previous + " and " + command + " share the same cmdId of " + command._cmdId;
            }
        }
    }

    /**
     * Returns the SAPluginCommand for the specified command ID.  Throws an AssertionError if
     * the command ID is unknown.
     */
    public static SAPluginCommand decode(int cmdId) {
        // Registered ids are looked up first, so a fixed command whose id falls inside a dynamic
        // range still decodes to itself rather than to the dynamic command.
        SAPluginCommand command = CMD_ID_MAP.get(cmdId);
        if (command != null) {
            return command;
        } else if (cmdId >= DYNAMIC_DATABASE_CMD_ID_FIRST && cmdId <= DYNAMIC_DATABASE_CMD_ID_LAST) {
            // Any id from 5000 to 5999 that is not registered maps to the single DYNAMIC_DATABASE
            // command. The caller must recover which database was meant from the id itself.
            return DYNAMIC_DATABASE;
        } else if (cmdId >= DYNAMIC_MENU_ITEM_CMD_ID_FIRST && cmdId <= DYNAMIC_MENU_ITEM_CMD_ID_LAST) {
            return DYNAMIC_MENU_ITEM;
        } else {
            throw new AssertionError("Can't decode cmdId: " + cmdId);
        }
    }
    
    public static String buildSystemPrivilegeList(SASystemPrivilege... systemPrivileges) {
        // At least one privilege must be passed, because EnumSet.copyOf throws
        // IllegalArgumentException on an empty collection that is not an EnumSet.
        return buildSystemPrivilegeList(EnumSet.copyOf(Arrays.asList(systemPrivileges)));
    }
    
    public static String buildSystemPrivilegeList(Set<SASystemPrivilege> systemPrivileges) {
        StringBuilder sb = new StringBuilder(128);
        // An EnumSet iterates in declaration order, so the listed order is fixed whatever order
        // the caller used. One privilege gives just its name; two give "A\nB", with no trailing
        // newline.
        for (SASystemPrivilege sp : systemPrivileges) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(sp.getPrivilegeName());
        }
        return sb.toString();
    }
    
    public static String buildObjectNameList(String... objectNames) {
        // Object names are joined with newlines to match the privilege list, and (char)0 is passed
        // for both quote characters.
        return SQLAnyUtils.buildStringList(objectNames, "\n", (char)0, (char)0, false, false);
    }
    
    protected int _cmdId;
    protected CommandType _type;
    protected Set<SASystemPrivilege> _requiredSystemPrivileges;

    /**
     * Constructor for an SAPluginCommand with the specified type and
     * cmd ID.  Required system privileges are given only for commands of type ONE.
     */
    SAPluginCommand(CommandType type, int cmdId, SASystemPrivilege... requiredSystemPrivileges) {
        // Privileges may be passed only for type ONE, and type ONE must pass at least one. Other
        // types get an empty set here and compute their needs in an override.
        assert (requiredSystemPrivileges.length > 0) == (type == CommandType.ONE) : name();
        _type = type;
        _cmdId = cmdId;
        // The empty case uses emptySet because EnumSet.copyOf would throw on an empty list.
        _requiredSystemPrivileges = (requiredSystemPrivileges.length > 0)
                ? EnumSet.copyOf(Arrays.asList(requiredSystemPrivileges))
                : Collections.<SASystemPrivilege>emptySet();
    }

    /**
     * Returns the command ID that was assigned during construction.
     */
    public int cmdId() {
        return _cmdId;
    }

    /**
     * Returns a message describing the privileges this command requires if the connection to the specified
     * server lacks them, otherwise null.
     */
    public String getInsufficientPrivilegesMessage(Window parent, SAServer server) {
        // A server with no connected database still goes on to the check, with a null database.
        // Only a connected database that lacks role-based security skips it.
        SADatabase database = SAConnection.findConnectedDatabase(server.getSAConnection());
        if (database != null && !database.isRoleBasedSecurityAvailable()) {
            return null;
        }
        try {
            return _getInsufficientPrivilegesMessage(parent, server, null, null, null, null);
        } catch (SAException e) {
            // After a failure is shown, null is returned, so callers treat the command as allowed
            // rather than blocking it.
            Support.showSAException(parent, e);
            return null;
        }
    }

    /**
     * Returns a message describing the privileges this command requires if the connection to the specified
     * database lacks them, otherwise null.
     */
    public String getInsufficientPrivilegesMessage(Window parent, SADatabase database) {
        if (!database.isRoleBasedSecurityAvailable()) {
            return null;
        }
        try {
            return _getInsufficientPrivilegesMessage(parent, database.getServer(), database, null, null, null);
        } catch (SAException e) {
            Support.showSAException(parent, e);
            return null;
        }
    }

    /**
     * Returns a message describing the privileges this command requires for the specified object set if the
     * connection lacks them, otherwise null.
     */
    public String getInsufficientPrivilegesMessage(Window parent, SAObjectSet objectSet) {
        SADatabase database = objectSet.getDatabase();
        if (!database.isRoleBasedSecurityAvailable()) {
            return null;
        }
        try {
            return _getInsufficientPrivilegesMessage(parent, database.getServer(), database, objectSet, null, null);
        } catch (SAException e) {
            Support.showSAException(parent, e);
            return null;
        }
    }

    /**
     * Returns a message describing the privileges this command requires for the specified object if the
     * connection lacks them, otherwise null.
     */
    public String getInsufficientPrivilegesMessage(Window parent, SAObject object) {
        SADatabase database = object.getDatabase();
        if (!database.isRoleBasedSecurityAvailable()) {
            return null;
        }
        try {
            return _getInsufficientPrivilegesMessage(parent, database.getServer(), database, null, object, null);
        } catch (SAException e) {
            Support.showSAException(parent, e);
            return null;
        }
    }

    /**
     * Shows an error dialog if the privileges required by this command are missing.  Returns false only
     * when that dialog was shown.
     */
    public boolean reportInsufficientPrivileges(Window parent) {
        // With every argument null, the default check finds no database to test against and
        // reports nothing. Only a command that overrides _getInsufficientPrivilegesMessage can
        // show a dialog from here.
        return _reportInsufficientPrivileges(parent, null, null, null, null, null);
    }

    /**
     * Shows an error dialog if the connection to the specified server lacks the privileges required by this
     * command.  Returns false only when that dialog was shown.
     */
    public boolean reportInsufficientPrivileges(Window parent, SAServer server) {
        SADatabase database = SAConnection.findConnectedDatabase(server.getSAConnection());
        if (database != null && !database.isRoleBasedSecurityAvailable()) {
            // Without role-based security there is nothing to check, so the command is allowed.
            return true;
        }
        return _reportInsufficientPrivileges(parent, server, null, null, null, null);
    }

    /**
     * Shows an error dialog if the connection to the specified database lacks the privileges required by this
     * command.  Returns false only when that dialog was shown.
     */
    public boolean reportInsufficientPrivileges(Window parent, SADatabase database) {
        if (!database.isRoleBasedSecurityAvailable()) {
            return true;
        }
        return _reportInsufficientPrivileges(parent, database.getServer(), database, null, null, null);
    }

    /**
     * Shows an error dialog if the privileges required by this command for the specified object set are
     * missing.  Returns false only when that dialog was shown.
     */
    public boolean reportInsufficientPrivileges(Window parent, SAObjectSet objectSet) {
        SADatabase database = objectSet.getDatabase();
        if (!database.isRoleBasedSecurityAvailable()) {
            return true;
        }
        return _reportInsufficientPrivileges(parent, database.getServer(), database, objectSet, null, null);
    }

    /**
     * Shows an error dialog if the privileges required by this command for the specified object are missing.
     * Returns false only when that dialog was shown.
     */
    public boolean reportInsufficientPrivileges(Window parent, SAObject object) {
        SADatabase database = object.getDatabase();
        if (!database.isRoleBasedSecurityAvailable()) {
            return true;
        }
        return _reportInsufficientPrivileges(parent, database.getServer(), database, null, object, null);
    }

    /**
     * Shows an error dialog if the privileges required by this command for the specified objects are missing.
     * Returns false only when that dialog was shown.
     */
    public boolean reportInsufficientPrivileges(Window parent, SADatabase database, SAObjectSet objectSet, SAObject object,
            SAObject object2) {
        if (!database.isRoleBasedSecurityAvailable()) {
            return true;
        }
        return _reportInsufficientPrivileges(parent, database.getServer(), database, objectSet, object, object2);
    }

    /**
     * Checks each selected item and shows an error dialog for the first one whose connection lacks the
     * privileges required by this command.  Returns false only when that dialog was shown.
     */
    public boolean reportInsufficientPrivileges(Window parent, Enumeration selectedObjects) {
        // An empty enumeration returns true. Selected objects of unrecognized kinds are skipped
        // and never block the command.
        while (selectedObjects.hasMoreElements()) {
            Object obj = selectedObjects.nextElement();
            SQLAnyBaseItem item;
            if (obj instanceof Transferable) {
                item = SQLAnyBaseItem.getItemFromTransferable((Transferable) obj);
            } else if (obj instanceof SQLAnyBaseItem) {
                item = (SQLAnyBaseItem) obj;
            } else if (obj instanceof SQLAnyBaseDetailsContainer) {
                // A details container stands for its parent item, so the parent is checked
                // instead.
                item = ((SQLAnyBaseDetailsContainer) obj).getParent();
            } else {
                continue;
            }
            SAServer server = null;
            SADatabase database = null;
            SAObject object = null;
            if (item instanceof ServerTC) {
                server = ((ServerTC) item).getServer();
            } else if (item instanceof DatabaseTC) {
                database = ((DatabaseTC) item).getDatabase();
                server = database.getServer();
            } else {
                SQLAnySemanticObject semanticObject;
                if ((semanticObject = item.getSemanticObject()) instanceof SAListener) {
                    server = ((SAListener) semanticObject).getServer();
                } else if (semanticObject instanceof SAObject) {
                    object = (SAObject) semanticObject;
                    database = object.getDatabase();
                    server = database.getServer();
                } else {
                    DatabaseTC parentDatabaseTC;
                    // For an item that is neither a server, a database nor a semantic object, the
                    // privileges are checked against the nearest enclosing database, if there is
                    // one.
                    if ((parentDatabaseTC = (DatabaseTC) item.getAncestor(DatabaseTC.class)) != null) {
                        database = parentDatabaseTC.getDatabase();
                        server = database.getServer();
                    }
                }
            }
            // A database found from the item takes priority. The server's own connection is
            // consulted only when no database was found.
            if (database != null) {
                if (!database.isRoleBasedSecurityAvailable()) {
                    // The first item whose database lacks role-based security allows the whole
                    // selection, so the remaining items are not checked.
                    return true;
                }
            } else if (server != null) {
                SADatabase connectedDatabase = SAConnection.findConnectedDatabase(server.getSAConnection());
                if (connectedDatabase != null && !connectedDatabase.isRoleBasedSecurityAvailable()) {
                    return true;
                }
            }
            // Only the first item that fails shows a dialog, so the user sees at most one error
            // per call.
            if (!_reportInsufficientPrivileges(parent, server, database, null, object, null)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the system privileges, any one of which allows running this command.
     */
    protected Set<SASystemPrivilege> _getRequiredSystemPrivileges(SAServer server, SADatabase database,
            SAObjectSet objectSet, SAObject object, SAObject object2) {
        // Callers must filter out databases without role-based security before asking for
        // privileges.
        assert database == null || database.isRoleBasedSecurityAvailable();
        assert _type != CommandType.ONE_CD : name()
                + " doesn't override _getRequiredSystemPrivileges()";
        // The set holds alternatives: holding any single one of them is sufficient.
        return _requiredSystemPrivileges;
    }

    /**
     * Returns a description of required privileges to use this command that is suitable for displaying to the user; null
     * means there are sufficient privileges.
     */
    protected String _getInsufficientPrivilegesMessage(Window parent, SAServer server, SADatabase database,
            SAObjectSet objectSet, SAObject object, SAObject object2) throws SAException {
        assert database == null || database.isRoleBasedSecurityAvailable();
        assert _type != CommandType.CUSTOM : name()
                + " doesn't override _getInsufficientPrivilegesMessage()";
        // The required set can be computed twice, once for the check and once for the message. An
        // override must therefore give the same result for the same arguments.
        return _hasSufficientPrivileges(server, database, objectSet, object, object2) ? null : _getRequiredPrivilegesMessage(
                server, database, objectSet, object, object2);
    }

    /**
     * Returns true when the command may proceed. A failure while checking is shown to the user and
     * then treated as permission, not as a denial.
     */
    protected boolean _reportInsufficientPrivileges(Window parent, SAServer server, SADatabase database,
            SAObjectSet objectSet, SAObject object, SAObject object2) {
        assert database == null || database.isRoleBasedSecurityAvailable();
        String msg;
        try {
            msg = _getInsufficientPrivilegesMessage(parent, server, database, objectSet, object, object2);
        } catch (SAException e) {
            Support.showSAException(parent, e);
            return true;
        }
        if (msg == null) {
            return true;
        }
        // The generic heading comes first, then a blank line, then the specific list of required
        // privileges.
        Support.showError(parent, Support.getString("PRIVS_INSUFFICIENT_ERRM") + "\n\n" + msg);
        return false;
    }

    private boolean _hasSufficientPrivileges(SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object,
            SAObject object2) throws SAException {
        assert database == null || database.isRoleBasedSecurityAvailable();
        Set<SASystemPrivilege> requiredSystemPrivileges = _getRequiredSystemPrivileges(server, database, objectSet, object,
                object2);
        SADatabase connectedDatabase;
        // An empty required set needs no connection at all, so it is tested before any connection
        // lookup.
        if (requiredSystemPrivileges.isEmpty()) {
            return true;
        } else if (database != null && database.isConnected()) {
            // Only one privilege from the set has to be exercisable, not all of them.
            return database.areAnyExercisable(requiredSystemPrivileges);
        } else if (server != null
                && (connectedDatabase = SAConnection.findConnectedDatabase(server.getSAConnection())) != null) {
            return connectedDatabase.areAnyExercisable(requiredSystemPrivileges);
        } else {
            // No connected database to check the privileges against
            return true;
        }
    }

    private String _getRequiredPrivilegesMessage(SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object,
            SAObject object2) {
        assert database == null || database.isRoleBasedSecurityAvailable();
        String msg;
        Set<SASystemPrivilege> sp = _getRequiredSystemPrivileges(server, database, objectSet, object, object2);
        // This can be null only if the set is empty, and _hasSufficientPrivileges already returns
        // true in that case.
        if (sp.isEmpty()) {
            msg = null;
        } else if (sp.size() == 1) {
            msg = MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV"), new Object[]{buildSystemPrivilegeList(sp)});
        } else {
            msg = MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV"), new Object[]{buildSystemPrivilegeList(sp)});
        }
        return msg;
    }

}
