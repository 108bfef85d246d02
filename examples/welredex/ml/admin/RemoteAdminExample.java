/*
 * Drives Admin's remote task administration calls against the database named by the single JDBC
 * URL argument, in the order each call needs. It registers a remote database class, then an agent
 * and the agent's link to that class, then a task built for the class and assigned to the agent.
 * After a commit it prints the assignment, the agent's task count, its managed remotes and its
 * event count. It then cancels the task and tears everything down in the reverse order of setup,
 * commits again and prints the remaining task and agent counts.
 */
package welredex.ml.admin;

import welredex.ml.system.installupgrade.MLSystemState;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Remote task administration on a consolidated database: an agent that manages a remote database
 * class, a task with an SQL and a sync command assigned to it, its status and events, then all of
 * it deleted. Installs the system setup (mobilink/setup) first when the database has none.
 * Usage: RemoteAdminExample JDBC_URL
 */
public class RemoteAdminExample {
    public static void main(String[] args) throws Exception {
        Connection con = DriverManager.getConnection(args[0]);
        MLSystemState state = MLSystemState.newInstance(new File("mobilink"), con, null);
        // The setup is installed only when detection finds none, so a second run against the same
        // database goes straight to the administration calls.
        if (state.detectedSchemaType() == MLSystemState.DetectedSchemaType.NONE)
            state.performSetup(con, null);
        AdminConn adm = Admin.newAdminConnection(con);

        RemoteDBClass field = new RemoteDBClass();
        field.setName("field_office");
        field.setRemoteDBType(RemoteDBClass.RemoteDBType.SA);
        Admin.addRemoteDBClass(adm, field);
        AgentConfig config = Admin.newAgentConfig();
        config.setMLConnectionParms("host=localhost;port=2439");
        Admin.addAgent(adm, "agent_01", config);
        Admin.manageRemoteDB(adm, "agent_01", "field_office", "UID=dba;PWD=sql;DBF=field.db");

        Task task = Admin.newTask();
        task.setName("nightly_cleanup");
        // The task names its remote database class by the same name that was registered and linked
        // to the agent above.
        task.setRemoteDBClassName("field_office");
        task.newSQLScriptCommand().setSQL("delete from orders where shipped = 1");
        task.newSyncCommand().setSyncProfileName("nightly");
        System.out.println("deployed task id " + Admin.deployTask(adm, task));
        TaskRecipient status = Admin.assignTask(adm, "agent_01", "nightly_cleanup");
        // The deployment and the assignment are committed before they are read back and printed.
        con.commit();
        System.out.println("assigned to " + status.getAgentID() + ": " + status.getTaskState()
            + ", active tasks of the agent: " + Admin.getAgent(adm, "agent_01").getAssignedTaskCount());
        for (RemoteInfo remote : Admin.getRemotesForAgent(adm, "agent_01"))
            System.out.println("managed class " + remote.getClassName() + ": " + remote.getConnectionString());
        System.out.println("events reported by the agent: "
            + Admin.getTaskResults(adm, "agent_01", "nightly_cleanup", 0).size());

        Admin.cancelAllTaskInstances(adm, "nightly_cleanup");
        System.out.println("after cancel: " + Admin.getTaskRecipient(adm, "agent_01", "nightly_cleanup", false).getTaskState());
        Admin.deleteTask(adm, "nightly_cleanup");
        Admin.unmanageRemoteDB(adm, "agent_01", "field_office");
        Admin.deleteAgent(adm, "agent_01");
        Admin.deleteRemoteDBClass(adm, "field_office");
        con.commit();
        System.out.println("left: " + Admin.getTasks(adm).size() + " tasks, " + Admin.getAgents(adm).size() + " agents");
        con.close();
    }
}
