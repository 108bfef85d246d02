package welredex.sa.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAServer;
import welredex.sa.SASystemPrivilege;

import java.util.EnumSet;
import java.util.Set;

import org.junit.Test;

/**
 * The command table of the SA plug-in: how command ids decode, and the privilege gate that the
 * nodes ask before they run a command.
 */
public class SAPluginCommandTest {

    /** A connected database whose current user holds the given system privileges. */
    static SADatabase database(final boolean roleBased, final Set<SASystemPrivilege> held) throws SAException {
        // A database with no connection; only the privilege questions are answered, from the given
        // set.
        return new SADatabase("demo", 0, new SAServer() { }) {
            @Override
            protected void _init() {
                _isConnected = true;
            }

            @Override
            public boolean isRoleBasedSecurityAvailable() {
                return roleBased;
            }

            @Override
            public boolean areAnyExercisable(Set<SASystemPrivilege> privileges) {
                // True as soon as any one of the asked privileges is held.
                for (SASystemPrivilege privilege : privileges) {
                    if (held.contains(privilege)) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean areAllExercisable(Set<SASystemPrivilege> privileges) {
                return held.containsAll(privileges);
            }
        };
    }

    @Test
    public void everyCommandIdDecodesToItsConstant() {
        int fixed = 0;
        for (SAPluginCommand command : SAPluginCommand.values()) {
            // -1 marks a command with no fixed id; exactly two constants carry it.
            if (command.cmdId() != -1) {
                assertSame(command.name(), command, SAPluginCommand.decode(command.cmdId()));
                fixed++;
            }
        }
        assertEquals(SAPluginCommand.values().length - 2, fixed);
    }

    @Test
    public void dynamicRangesDecodeToTheDynamicCommands() {
        // Both ends of each range are inclusive: 5000 to 5999 and 6000 to 6999.
        assertSame(SAPluginCommand.DYNAMIC_DATABASE, SAPluginCommand.decode(5000));
        assertSame(SAPluginCommand.DYNAMIC_DATABASE, SAPluginCommand.decode(5999));
        assertSame(SAPluginCommand.DYNAMIC_MENU_ITEM, SAPluginCommand.decode(6000));
        assertSame(SAPluginCommand.DYNAMIC_MENU_ITEM, SAPluginCommand.decode(6999));
        // Values one step outside each range.
        for (int unknown : new int[] { 4999, 7000 }) {
            try {
                SAPluginCommand.decode(unknown);
                fail("decoded " + unknown);
            } catch (AssertionError expected) {
                // ids outside the table and the dynamic ranges are refused
            }
        }
    }

    @Test
    public void onlyCommandsOfTheTableHaveAName() {
        // A command from the table has a name.
        assertNotNull(Support.getCommandName(SAPluginCommand.NEW_USER.cmdId()));
        // An id in the plug-in's range that the table doesn't hold, and a host id, have none.
        assertNull(Support.getCommandName(3000));
        assertNull(Support.getCommandName(SAPluginCommand.OPEN.cmdId()));
    }

    @Test
    public void privilegeGateRefusesACommandWithoutItsPrivilege() throws SAException {
        String message = SAPluginCommand.NEW_USER.getInsufficientPrivilegesMessage(null,
                database(true, EnumSet.of(SASystemPrivilege.MANAGE_ROLES)));
        assertNotNull(message);
        assertTrue(message, message.contains(SASystemPrivilege.MANAGE_ANY_USER.getPrivilegeName()));

        // With the privilege, and on a database without role-based security, the command runs.
        assertNull(SAPluginCommand.NEW_USER.getInsufficientPrivilegesMessage(null,
                database(true, EnumSet.of(SASystemPrivilege.MANAGE_ANY_USER))));
        // Without role-based security the gate passes even with no privileges held.
        assertNull(SAPluginCommand.NEW_USER.getInsufficientPrivilegesMessage(null,
                database(false, EnumSet.noneOf(SASystemPrivilege.class))));
        // A command that needs no privilege passes the gate for anyone.
        assertNull(SAPluginCommand.WORK_WITH_ANOTHER_TABLE.getInsufficientPrivilegesMessage(null,
                database(true, EnumSet.noneOf(SASystemPrivilege.class))));
    }

    @Test
    public void privilegeGateOfDatabaseOptionsAndNewArticle() throws SAException {
        // One of the option-setting privileges is enough for the database options.
        assertNull(SAPluginCommand.PROPERTIES.getInsufficientPrivilegesMessage(null,
                database(true, EnumSet.of(SASystemPrivilege.SET_ANY_SYSTEM_OPTION))));
        // A privilege that isn't one of the option-setting ones is refused.
        assertNotNull(SAPluginCommand.PROPERTIES.getInsufficientPrivilegesMessage(null,
                database(true, EnumSet.of(SASystemPrivilege.MANAGE_ANY_USER))));
        // A new article asked from the database, with no publication, needs no privilege.
        assertNull(SAPluginCommand.NEW_ARTICLE.getInsufficientPrivilegesMessage(null,
                database(true, EnumSet.noneOf(SASystemPrivilege.class))));
    }
}
