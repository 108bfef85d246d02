/*
 * Each test opens its own named scratch database through ScratchDatabase.withSetup and builds an
 * AdminConn on it with adminWithTask, so the tests share no stored state. The helper registers the
 * remote database class before it deploys the task, because deployTask checks the task's class
 * name against the classes already added. The refusal tests check the AdminException reason where
 * one is asserted, then check that nothing was stored. The parser test and the DSN test use no
 * database.
 */
package welredex.ml.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import org.junit.Test;

import welredex.ml.system.ScratchDatabase;

/**
 * Remote tasks through Admin on a MariaDB database with the system setup: a task deployed, assigned
 * to an agent and read back, cancelled and deleted; an assignment to an agent the database doesn't
 * know is refused, and so are a remote database class it doesn't know and deleting a class in use. A DSN
 * connection reaches the project's JDBC driver, whose native library is missing here. The command-line
 * parser reads an option typed in another letter case and refuses help for an unknown mode.
 */
public class AdminTest {

    /**
     * Returns a connection that holds one class, field_office, and one deployed task, cleanup,
     * with two commands: the SQL script first and the sync second. The tests read them back as
     * command 0 and command 1 in that order.
     */
    private static AdminConn adminWithTask(Connection con) throws Exception {
        AdminConn adm = Admin.newAdminConnection(con);
        RemoteDBClass field = new RemoteDBClass();
        field.setName("field_office");
        field.setRemoteDBType(RemoteDBClass.RemoteDBType.SA);
        Admin.addRemoteDBClass(adm, field);
        Task task = Admin.newTask();
        task.setName("cleanup");
        task.setRemoteDBClassName("field_office");
        // The unlimited-retry constant is kept as it is, and assignedTaskIsReadBack reads it
        // straight back from the ml_ra_task table.
        task.setMaxRetryAttempts(Task.UNLIMITED_RETRY_ATTEMPTS);
        task.newSQLScriptCommand().setSQL("delete from orders where shipped = 1");
        task.newSyncCommand().setSyncProfileName("nightly");
        Admin.deployTask(adm, task);
        return adm;
    }

    @Test
    public void assignedTaskIsReadBack() throws Exception {
        try (Connection con = ScratchDatabase.withSetup("admin_assign")) {
            AdminConn adm = adminWithTask(con);
            Admin.addAgent(adm, "agent_01", Admin.newAgentConfig());
            Admin.manageRemoteDB(adm, "agent_01", "field_office", "DBF=field.db");

            // The new recipient starts as PENDING, and the agent's assigned-task count goes from 0
            // to 1. The count is checked through getAgent and again through the single entry of
            // the getAgents list.
            TaskRecipient assigned = Admin.assignTask(adm, "agent_01", "cleanup");
            assertEquals("agent_01", assigned.getAgentID());
            assertEquals(TaskRecipient.TaskState.PENDING, assigned.getTaskState());
            assertEquals(1, Admin.getAgent(adm, "agent_01").getAssignedTaskCount());
            Vector<AgentInfo> agents = Admin.getAgents(adm);
            assertEquals(1, agents.size());
            assertEquals("agent_01", agents.get(0).getID());
            assertEquals(1, agents.get(0).getAssignedTaskCount());

            Task read = Admin.getTask(adm, "cleanup");
            assertEquals("field_office", read.getRemoteDBClassName());
            assertEquals(2, read.getCommandCount());
            assertEquals("delete from orders where shipped = 1", ((SQLScriptCommand) read.getCommand(0)).getSQL());
            assertEquals("nightly", ((SyncCommand) read.getCommand(1)).getSyncProfileName());
            // The attempts column is read directly from the table rather than through getTask, so
            // the check covers the stored value and not only the Task object.
            try (Statement stmt = con.createStatement();
                 ResultSet rs = stmt.executeQuery("select max_number_of_attempts from ml_ra_task")) {
                rs.next();
                assertEquals(Task.UNLIMITED_RETRY_ATTEMPTS, rs.getInt(1));
            }

            // Cancelling keeps the recipient and sets its state to CANCEL_PENDING instead of
            // removing it.
            Admin.cancelAllTaskInstances(adm, "cleanup");
            assertEquals(TaskRecipient.TaskState.CANCEL_PENDING,
                Admin.getTaskRecipient(adm, "agent_01", "cleanup", false).getTaskState());
            // Deleting is allowed while the cancel is still pending, and it leaves neither the
            // task nor any recipient row for it.
            Admin.deleteTask(adm, "cleanup");
            assertEquals(0, Admin.getTasks(adm).size());
            assertEquals(0, Admin.getTaskRecipients(adm, "cleanup", false).size());
        }
    }

    @Test
    public void unknownOrUsedRemoteDBClassIsRefused() throws Exception {
        try (Connection con = ScratchDatabase.withSetup("admin_class")) {
            AdminConn adm = adminWithTask(con);
            Task task = Admin.newTask();
            task.setName("elsewhere");
            task.setRemoteDBClassName("head_office");
            task.newSyncCommand().setSyncProfileName("nightly");
            // head_office was never added with addRemoteDBClass, so the deploy fails with
            // REMOTE_DB_CLASS_NOT_FOUND and stores no task.
            try {
                Admin.deployTask(adm, task);
                fail("a task of an unknown remote database class was deployed");
            }
            catch (AdminException e) {
                assertEquals(AdminException.Reason.REMOTE_DB_CLASS_NOT_FOUND, e.getReason());
            }
            Admin.addAgent(adm, "agent_01", Admin.newAgentConfig());
            try {
                // Only the throw is checked here, not its reason; the size check after it shows
                // that no remote was recorded for the agent.
                Admin.manageRemoteDB(adm, "agent_01", "head_office", "DBF=head.db");
                fail("an unknown remote database class was managed");
            }
            catch (AdminException expected) {
            }
            assertEquals(0, Admin.getRemotesForAgent(adm, "agent_01").size());
            try {
                // The cleanup task still uses field_office, so the delete is refused and the class
                // stays first in the class list.
                Admin.deleteRemoteDBClass(adm, "field_office");
                fail("a remote database class that a task uses was deleted");
            }
            catch (AdminException expected) {
            }
            assertEquals("field_office", Admin.getRemoteDBClasses(adm).get(0).getName());
        }
    }

    @Test
    public void unknownAgentIsRefused() throws Exception {
        try (Connection con = ScratchDatabase.withSetup("admin_unknown")) {
            AdminConn adm = adminWithTask(con);
            try {
                // nobody was never added with addAgent, so the assignment fails with
                // AGENT_NOT_FOUND and creates no recipient for cleanup.
                Admin.assignTask(adm, "nobody", "cleanup");
                fail("a task was assigned to an unknown agent");
            }
            catch (AdminException e) {
                assertEquals(AdminException.Reason.AGENT_NOT_FOUND, e.getReason());
            }
            assertEquals(0, Admin.getTaskRecipients(adm, "cleanup", false).size());
        }
    }

    @Test
    public void commandLineOptionInOtherCaseIsReadAndHelpForUnknownModeIsRefused() throws Exception {
        // The argument is typed as -RID but the option is registered as rid, and getOptionValue
        // still returns r1, so option names match whatever their letter case.
        ModalCmdLineParser p = new ModalCmdLineParser("test", "test", new String[] {"reset", "-RID", "r1"}, null);
        p.registerMode("reset", "Reset", null, "Reset a remote");
        p.registerOption("reset", "rid", "id", true, null, "The remote ID");
        p.processOptions();
        assertEquals("r1", p.getOptionValue("rid"));

        p = new ModalCmdLineParser("test", "test", new String[] {"help", "nosuch"}, null);
        // processOptions accepts help nosuch without complaint; the refusal, with reason
        // INVALID_PARAMETER, comes only from runMode.
        p.processOptions();
        try {
            p.runMode();
            fail("help ran for an unknown mode");
        }
        catch (AdminException e) {
            assertEquals(AdminException.Reason.INVALID_PARAMETER, e.getReason());
        }
    }

    @Test
    public void odbcConnectReachesTheProjectsDriver() throws Exception {
        // The expected failure is an UnsatisfiedLinkError rather than an SQLException, raised
        // while the driver's native library loads. Its message must name dbjodbc17, which shows
        // that this driver was the one reached.
        try {
            MLODBCAdmin.connect("field", "dba", "sql");
            fail("connected without the driver's native library");
        }
        catch (UnsatisfiedLinkError e) {
            assertTrue(e.getMessage(), e.getMessage().contains("dbjodbc17"));
        }
    }
}
