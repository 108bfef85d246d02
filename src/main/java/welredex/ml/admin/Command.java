/*
 * Defines the abstract base for the commands of an admin task. The base keeps the command type,
 * the action on failure (ABORT unless set), the owning task and whether a remote database class is
 * needed. Each subclass supplies its action code, parameter string, XML parameter reading and
 * writing, and its own checks. newCommand maps a CommandType to a fresh subclass instance for the
 * marshaller, checkForErrors runs validation, and deploy stores the command as one row of
 * ml_ra_task_command.
 */
package welredex.ml.admin;

import welredex.ml.design.common.XMLMarshaller;
import welredex.ml.design.common.XMLObjectImpl;
import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.XMLWriter;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Vector;

import javax.xml.stream.XMLStreamException;

public abstract class Command extends XMLObjectImpl {
    public static enum CommandType {
        SYNC,
        OS_COMMAND,
        SQL_SCRIPT,
        FILE_TRANSFER,
        CREATE_DB,
        DROP_DB,
        PROMPT,
        FILE_COPY,
        FILE_DELETE,
        FILE_RENAME,
        SCHEMA_NAME };

    public static enum ActionOnFailure {
        CONTINUE,
        ABORT,
        RETRY_COMMAND,
        RETRY_TASK };

    public ActionOnFailure getActionOnFailure() {
        return _action_on_failure;
    }

    public void setActionOnFailure(ActionOnFailure action_on_failure) {
        _action_on_failure = action_on_failure;
    }

    Command(){
    }

    public CommandType getType() {
        return _action_type;
    }

    void setType(CommandType ct) {
        _action_type = ct;
    }

    /**
     * One marshaller instance is shared by all commands, and getXMLMarshaller returns that same
     * object.
     */
    static CommandMarshaller getCommandMarshaller() {
        return _command_marshaller;
    }

    @Override
    public XMLMarshaller getXMLMarshaller() {
        return _command_marshaller;
    }

    /**
     * All eleven current CommandType values have a case here, so the default branch throws only
     * for a type not listed; a null type makes the switch throw NullPointerException.
     */
    static Command newCommand(CommandType type) {
        switch(type) {
            case FILE_TRANSFER: return new FileTransferCommand();
            case OS_COMMAND: return new OSCommand();
            case SQL_SCRIPT: return new SQLScriptCommand();
            case SYNC: return new SyncCommand();
            case CREATE_DB: return new CreateDBCommand();
            case DROP_DB: return new DropDBCommand();
            case PROMPT: return new PromptCommand();
            case FILE_COPY: return new FileCopyCommand();
            case FILE_DELETE: return new FileDeleteCommand();
            case FILE_RENAME: return new FileRenameCommand();
            case SCHEMA_NAME: return new SchemaNameCommand();
            default: throw new RuntimeException("Bad CommandType");
        }
    }

    abstract String getAction();
    abstract String getActionParms();

    /**
     * Encodes the failure action for the flags column as CONTINUE 0, ABORT 1, RETRY_COMMAND 2 and
     * RETRY_TASK 3, so a command never given an action is deployed with 1; a null action makes the
     * switch throw NullPointerException.
     */
    long buildFlagsForConsolidated() {
        switch (_action_on_failure) {
            case CONTINUE: return 0;
            case ABORT: return 1;
            case RETRY_COMMAND: return 2;
            case RETRY_TASK: return 3;
            default: throw new RuntimeException("Unexpected ActionOnFailure");
        }
    }

    abstract void checkCmdForErrors(AdminConn conn, Vector<Task.ErrorDesc> errors);

    /**
     * Delegates to the owning task, so _task must be set before any parameters that pass through
     * here are written.
     */
    String chkStr(String s) throws XMLStreamException {
        return _task.chkStr(s);
    }

    public boolean requiresRemoteDB(){
        return _requires_rdb;
    }

    /**
     * Builds a throwaway instance because each subclass sets _requires_rdb in its constructor; for
     * example CREATE_DB yields true.
     */
    public static boolean requiresRemoteDB(CommandType ct) {
        return newCommand(ct).requiresRemoteDB();
    }

    /**
     * Both checks always run and append to the caller's list; the remote-database error is added
     * when the command needs one and the task has no remote database class name.
     */
    void checkForErrors(AdminConn conn, Vector<Task.ErrorDesc> errors) {
        if (requiresRemoteDB() && _task.getRemoteDBClassName() == null) {
            errors.add(_task.newCmdError(this, Task.ErrorType.COMMAND_REQUIRES_RDB_CLASS));
        }
        checkCmdForErrors(conn, errors);

    }

    /** Read the contents of the command's parameters tag. */
    abstract void readParameters(XMLReader reader)
        throws XMLStreamException;

    abstract void writeParameters(XMLWriter writer)
        throws XMLStreamException;

    CommandType _action_type;
    ActionOnFailure _action_on_failure = ActionOnFailure.ABORT;

    Task _task;

    // true if this command needs to know how to get a connection to the remote database
    boolean _requires_rdb;

    /**
     * col advances once per bind, so the bind order must match the column list in the INSERT; the
     * finally block closes the statement even when executeUpdate throws.
     */
    void deploy(AdminConn conn, long task_id, int cmd_number)
        throws SQLException {
        PreparedStatement ps = null;
        try{
            ps = conn.conn.prepareStatement("INSERT INTO ml_ra_task_command( task_id, command_number, action_type, action_parm, flags ) VALUES( ?, ?, ?, ?, ? )");
            int col = 1;
            ps.setLong(col++, task_id);
            ps.setInt(col++, cmd_number);
            ps.setString(col++, getAction());
            AdminConn.setLongString(ps, col++, getActionParms());
            ps.setLong(col++, buildFlagsForConsolidated());
            ps.executeUpdate();
        }
        finally {
            if (ps != null)
                ps.close();
        }
    }

    static CommandMarshaller _command_marshaller = new CommandMarshaller();
}
