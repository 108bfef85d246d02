package welredex.ml.admin;

import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.XMLWriter;
import welredex.ml.design.common.XMLWriterWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

/**
 * Static administration functions for ML Remote Agent.
 * <p>All methods work against a consolidated database through an
 * <code>AdminConn</code>, created with <code>newAdminConnection</code>. They cover
 * tasks (create, load, save, deploy, assign, cancel, delete), Remote Agents and their
 * configuration, remote databases and remote database classes, and agent events.</p>
 */

public class Admin {

    /**
     * <p>Creates an empty <code>Task</code> object.</p>
     * 
     * @return An empty <code>Task</code> object.
     */
    
    public static Task newTask( ) {
        return new Task( );
    }
    
    /**
     * Create an <code>AdminConn</code> object for use in all other
     * methods that interact with a consolidated database. Synonym for <code>newAdminConnection(Connection)</code>.
     * 
     * @param conn The connection to the consolidated database.
     * @param dbType Ignored.
     * @return An <code>AdminConn</code> object for use in other methods.
     */
    
    public static AdminConn newAdminConnection( Connection conn, AdminConn.DBType dbType ) {
        // dont use dbtype
        return newAdminConnection( conn );
    }
    
    /**
     * Create an <code>AdminConn</code> object for use in all other
     * methods that interact with a consolidated database. Database type is 
     *  inferred by the connection.
     * 
     * @param conn The connection to the consolidated database. 
     * @return An <code>AdminConn</code> object for use in other methods.
     */
    
    public static AdminConn newAdminConnection( Connection conn ) {
        // Checked exceptions from the AdminConn constructor are rethrown unchecked, so callers see
        // no checked exception from this factory.
        try {
            return new AdminConn( conn );
        } catch( Exception ex ) {
            throw new RuntimeException( ex );
        }
    }
    
    // ps closer ( used everywhere )
    
    static void psclose( PreparedStatement ps ) throws AdminException {
        // A null statement is skipped so callers can close in finally even when prepareStatement
        // failed.
        if( ps == null ) {
            return;
        }
        
        try {
            ps.close();
        }
        catch( Exception ex ) {
            // A failure while closing is wrapped as AdminException and replaces any exception the
            // caller's try block was already throwing.
            throw AdminException.wrap( ex );
        }
    }
    
    // class-internal wrapped execute query
    
    static ResultSet executeQuery( PreparedStatement ps ) throws SQLException {
        return AdminConn.executeQuery( ps );
    }
    
    // class-internal wrapped execute
    
    static void execute( PreparedStatement ps ) throws SQLException {
        AdminConn.execute( ps );
    }
    
    /**
     * Retrieve from the consolidated database a task by name.
     * 
     * @param adm An administration connection.
     * @param taskName The name of the existing task.
     * @throws AdminException
     * 
     */
    
    public static Task getTask( AdminConn adm, String taskName ) throws AdminException {
        PreparedStatement ps = null;
        
        try {
            ps = adm.prepareStatement("select property_value from ml_ra_task_property join ml_ra_task on "
                    + "ml_ra_task_property.task_id = ml_ra_task.task_id where "
                    + "ml_ra_task_property.property_name = 'task_defn' and ml_ra_task.task_name = ?");
            
            ps.setString(1,taskName);
            ResultSet rs = executeQuery(ps);
           
            // No row means either no such task or a task with no task_defn property; both are
            // reported as task not found.
            if( rs.next() == false ) {
                throw new AdminException( AdminException.Reason.TASK_NOT_FOUND );
            }
            
            String taskXML = rs.getString(1);
            
            // The stored task_defn XML is parsed as a Task, and its name is then set to the name
            // used for the lookup.
            Task retVal = (Task)Task.getTaskMarshaller()
                .fromString( taskXML );
           
            retVal.setName( taskName );
            
            return retVal;
        }
        catch( Exception ex ) {
            throw AdminException.wrap( ex );
        }
        finally {
            psclose( ps );
        }
    }
    
    /**
     * Serialize the task in XML form to arbitrary path on host system.
     * 
     * @param path The path to use to serialize the task
     * @param task The task to serialize. 
     * @throws AdminException
     */
    
    public static void saveTask( String path, Task task ) throws AdminException {
        // Each stream is tracked separately so the finally block can close whatever was opened
        // before a failure; any of them may still be null there.
        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        XMLStreamWriter xsw = null;
        XMLWriter xmlWrapper = null;
        
        // always serialize with \n line separators
        
        String oldLineSeparator = System.getProperty( "line.separator" );
        // line.separator is a JVM-wide system property, so the change is seen by every thread
        // until the finally block puts the old value back. The writer reads it during
        // serialization, so the file gets \n separators on every platform.
        System.setProperty( "line.separator", "\n" );
        
        try {
            fos = new FileOutputStream(path);
            osw = new OutputStreamWriter( fos, "UTF-8" );
            TaskMarshaller itm = Task.getTaskMarshaller();
            xsw = itm.getDefaultXMLOutputFactory().createXMLStreamWriter( osw );
            xmlWrapper = new XMLWriterWrapper( xsw );
            xmlWrapper.setPrettyPrinting( true );
            // Empty elements are tracked so they can be written in short form when pretty
            // printing.
            xmlWrapper.trackEmptyElements();
            // always indent with 4 spaces
            
            xmlWrapper.setIndent( 4 );
            xmlWrapper.writeStartDocument();
            // The document start and end wrap the task body. Without them the file would have no
            // XML declaration and no final end events.
            itm.toXML( task, xmlWrapper );
            xmlWrapper.writeEndDocument();
        }
        catch( Exception ex ) {
            throw AdminException.wrap( ex );
        }
        finally {
            try {
                // The separator is restored before any close, so a close that throws cannot leave
                // the JVM-wide property changed.
                System.setProperty( "line.separator", oldLineSeparator );
                // Streams close from the outermost wrapper inward, so buffered XML is flushed
                // through the writer before the file stream closes. A failure here replaces any
                // exception already thrown from the try block.
                if( xmlWrapper != null ) {
                    xmlWrapper.close();
                }
                
                if( xsw != null ) {
                    xsw.close();
                }
                
                if( osw != null ) { 
                    osw.close();
                }
                
                if( fos != null ) { 
                    fos.close();
                }
            }
            catch( Exception ex ) {
                throw AdminException.wrap(ex);
            }
        }
    }
    
    /**
     * 
     * Load a task from the path specified (i.e. loads from XML format)
     * 
     * @param path The path to the task object.
     * @return The loaded <code>Task</code> object.
     * @throws AdminException
     */
    
    public static Task loadTask( String path ) throws AdminException {
        FileInputStream fis = null;
        InputStreamReader isr = null;
        XMLStreamReader xsr = null;
        XMLReader xmlWrapper = null;
        
        try {
            Task rv = null;
            File f = new File( path );
            fis = new FileInputStream( f );
            isr = new InputStreamReader( fis, "UTF-8" );
            TaskMarshaller itm = Task.getTaskMarshaller();
            XMLInputFactory xif = itm.getDefaultXMLInputFactory();
            
            xsr = xif.createXMLStreamReader( isr );
            xmlWrapper = new XMLReader( xsr );
            
            rv = (Task)itm.fromXML( xmlWrapper );
            // The task name comes from the file name, not the XML. Only the text after the last
            // dot is dropped: "backup.v2.xml" becomes "backup.v2", "task" stays "task", and ".xml"
            // becomes an empty name.
            String fileName = f.getName();
            
            if( fileName.lastIndexOf('.') != -1 )
            {
                fileName = fileName.substring( 0, fileName.lastIndexOf('.'));
            }
            
            rv.setName( fileName );
            
            return rv;
        }
        catch( Exception ex ) {
            throw AdminException.wrap( ex );
        }
        finally {
            try {
                // Readers close from the outermost wrapper inward. A failure while closing
                // replaces any exception from the try block.
                if( xmlWrapper != null ) {
                    xmlWrapper.close();
                }
                
                if( xsr != null ) { 
                    xsr.close();
                }
                if( isr != null ) {
                    isr.close();
                }
                if( fis != null ) {
                    fis.close();
                }
            }
            catch( Exception ex ) { 
                throw AdminException.wrap( ex );
            }
        }
    }
    
    
    /**
     * Get information about all tasks defined in the consolidated database.
     * 
     * @param adm An administration connection.
     * @throws AdminException
     */
    
    public static Vector<TaskInfo> getTasks( AdminConn adm ) throws AdminException {
        PreparedStatement ps = null;
        
        try {
            // The outer join keeps tasks that were never deployed. Their instance count and both
            // sums are 0, because the case expression maps a null state to 0.
            String select = "select task_name, ml_ra_task.task_id, count(task_instance_id), " +
                    "sum( case when state = 'S' then 1 else 0 end)," +
                    " sum( case when state = 'F' then 1 else 0 end)" +
                    " from ml_ra_task left outer join ml_ra_deployed_task on ml_ra_task.task_id = ml_ra_deployed_task.task_id group by" +
                    " task_name, ml_ra_task.task_id order by task_name"
                    ;
            
            Vector<TaskInfo> retVal = new Vector<TaskInfo>();
            ps = adm.prepareStatement(select);
            ResultSet rs = executeQuery(ps);
           
            while( rs.next() ) {
                retVal.add( new TaskInfo( rs ) );
            }
            
            return retVal;
        }
        catch( Exception ex ) {
            throw AdminException.wrap( ex );
        }
        finally {
            psclose( ps );
        }
    }
    
    /**
     * Get information for only one task defined in the consolidated database.
     * 
     * @param adm An administration connection.
     * @param taskName The name of the task.
     * @return A <code>TaskInfo</code> object with the task information.
     * @throws AdminException
     */
    
    public static TaskInfo getTaskInfo( AdminConn adm, String taskName ) throws AdminException {
        PreparedStatement ps = null;
        
        try {
            // This uses the same aggregation as getTasks, limited to one name. With no deployed
            // instances the task still returns one row, so a missing row means the task does not
            // exist.
            String select = "select task_name, ml_ra_task.task_id, count(task_instance_id), " +
                    "sum( case when state = 'S' then 1 else 0 end)," +
                    " sum( case when state = 'F' then 1 else 0 end)" +
                    " from ml_ra_task left outer join ml_ra_deployed_task on ml_ra_task.task_id = ml_ra_deployed_task.task_id where" +
                    " task_name = ?" +
                    " group by" +
                    " task_name, ml_ra_task.task_id";
            
            ps = adm.prepareStatement(select);
            ps.setString(1, taskName );
            ResultSet rs = executeQuery(ps);
            
            if( rs.next() == false ) {
                throw new AdminException(AdminException.Reason.TASK_NOT_FOUND);
            }
            
            return new TaskInfo( rs );
        }
        catch( Exception ex ) {
            throw AdminException.wrap( ex );
        }
        finally {
            psclose( ps );
        }
    }
    
    // shared task status lookup; agentId or taskName may be null
    
    private static Vector<TaskRecipient> getRecipients( AdminConn adm, String agentId, String taskName,
                boolean activeOnly ) throws AdminException {
        PreparedStatement ps = null;
        
        try {
            String select = "{call ml_ra_get_task_status( ?, ? )}";
            
            Vector<TaskRecipient> retVal = new Vector<TaskRecipient>();
            ps = adm.prepareStatement(select);
            // A null agentId or taskName is passed to the procedure as SQL NULL. The public
            // wrappers pass null for the side they do not filter on.
            ps.setString( 1, agentId );
            ps.setString( 2, taskName );
            ResultSet rs = executeQuery(ps);
           
            while( rs.next() ) {
                TaskRecipient tr = new TaskRecipient( rs );
                
                // The active filter runs in Java after the procedure returns, so inactive rows are
                // still fetched and then skipped.
                if( activeOnly == true && tr.isActive() == false ) {
                    continue;
                }
                
                retVal.add( tr );
            }
            
            return retVal;
        }
        catch( Exception ex ) {
            throw AdminException.wrap( ex );
        }
        finally {
            psclose( ps );
        }
    }
    
    /**
     * Get task status information for one or all tasks.
     * 
     * @param adm An administration connection.
     * @param taskName The name of the task to obtain task status information for.
     * @param activeOnly <code>true</code> if you wish to include only active tasks.
     * @throws AdminException
     */
    
    public static Vector<TaskRecipient> getTaskRecipients( AdminConn adm, String taskName,
                boolean activeOnly ) throws AdminException {
        return getRecipients( adm, null, taskName, activeOnly );
    }
    
    /**
     * Get task status information for one task assigned to one Remote Agent.
     * 
     * @param adm The administration connection.
     * @param agentId Name of the agent to restrict the scope of the get.
     * @param taskName Name of the task to get task status information.
     * @param activeOnly Returns only active tasks if <code>true</code>.
     * @throws AdminException
     */
    
    public static TaskRecipient getTaskRecipient( AdminConn adm, String agentId, String taskName,
                boolean activeOnly ) throws AdminException {
        Vector<TaskRecipient> retVal = getRecipients(adm,agentId,taskName,activeOnly);
        
        // No match gives null, not an exception. More than one match is an error, because a single
        // recipient is expected.
        if( retVal.size() == 0 ) {
            return null;
        }
        if( retVal.size() > 1 ) {
            throw new AdminException(AdminException.Reason.NOT_UNIQUE);
        }
        
        return retVal.firstElement();
    }
    
    /**
     * Get task information for all tasks apply to or assigned to a Remote Agent.
     * 
     * @param adm The administration connection.
     * @param agentId The agent name to get task status information for.
     * @param activeOnly Returns only active tasks if <code>true</code>
     * @throws AdminException
     */
    
    public static Vector<TaskRecipient> getTasksForAgent( AdminConn adm, String agentId,
        boolean activeOnly ) throws AdminException {
        return getRecipients( adm, agentId, null, activeOnly );
    }
    
    /**
     * Retrieve a list of all valid remote ids in the consolidated database.
     * 
     * @param adm The administration connection.
     * @throws AdminException
     */
    
    public static Vector<RemoteInfo> getRemotes( AdminConn adm )
        throws AdminException {
        PreparedStatement ps = null;
        
        try {
            String select = "{call ml_ra_get_remote_ids}";
            
            Vector<RemoteInfo> retVal = new Vector<RemoteInfo>();
            ps = adm.prepareStatement(select);
            ResultSet rs = executeQuery(ps);
           
            while( rs.next() ) {
                retVal.add( new RemoteInfo(rs) );
            }
            
            return retVal;
        }
        catch( Exception ex ) {
            throw AdminException.wrap( ex );
        }
        finally {
            psclose( ps );
        }
    }
    
    /**
     * Retrieve information about a single remote database id.
     * 
     * @param adm The administration connection.
     * @param remoteId The remote id to retrieve information about.
     * @throws AdminException
     */
    
    public static RemoteInfo getRemote( AdminConn adm, String remoteId )
        throws AdminException {
        PreparedStatement ps = null;
        
        try {
            // The max subqueries give null last sync times when a remote has no subscriptions. The
            // outer joins give a null agent and connection string when no agent manages it.
            String select = "select ml_database.remote_id, schema_name, agent.agent_id, conn_str, " +
                    "( select max( last_download_time ) from ml_subscription mlsb where mlsb.rid = ml_database.rid ), " +
                    "( select max( last_upload_time ) from ml_subscription mlsb where mlsb.rid = ml_database.rid ), description" +
                    " from ml_database left outer join ml_ra_managed_remote on" +
                    " ml_database.remote_id = ml_ra_managed_remote.remote_id left outer join ml_ra_agent agent on agent.aid = ml_ra_managed_remote.aid " +
                    "where ml_database.remote_id = ?";
            
            
            ps = adm.prepareStatement(select);
            ps.setString(1, remoteId);
            ResultSet rs = executeQuery(ps);
            
            if( rs.next() == false ) {
                throw new AdminException( AdminException.Reason.REMOTE_NOT_FOUND );
            }
            
            return new RemoteInfo(rs); 
        }
        catch( Exception ex ) {
            throw AdminException.wrap( ex );
        }
        finally {
            psclose( ps );
        }
    }
    
    /**
     * Gets a list of all defined Remote Agent instances.
     * 
     * @param adm The administration connection.
     * @return A <code>Vector</code> of <code>AgentInfo</code> instances.
     * @throws AdminException
     */
    
    public static Vector<AgentInfo> getAgents( AdminConn adm )
        throws AdminException {
        PreparedStatement ps = null;
        
        try {
            String select = "{call ml_ra_get_agent_ids}";
            
            Vector<AgentInfo> retVal = new Vector<AgentInfo>();
            ps = adm.prepareStatement(select);
            ResultSet rs = executeQuery(ps);
           
            while( rs.next() ) {
                retVal.add( new AgentInfo(rs) );
            }
            
            return retVal;
        }
        catch( Exception ex ) {
            throw AdminException.wrap( ex );
        }
        finally {
            psclose( ps );
        }
    }
    
    /**
     * Return information about the remote agents that manage a remote database class.
     * 
     * @param adm The administration connection.
     * @param schemaWildcard the remote database class name to use
     *                       when filtering the scope of the result.
     * @throws AdminException
     */
    
    public static Vector<AgentInfo> getAgentsWithSchema( AdminConn adm, String schemaWildcard )
            throws AdminException {
        PreparedStatement ps = null;
        
        try {
            // The count covers deployed tasks in states A, P or CP. The description is an
            // outer-joined property, so it is null when unset.
            String select = "select agent_id, " + 
                    "( select max( last_download_time ) from ml_subscription mlsb where mlsb.rid = ml_ra_agent.taskdb_rid ), " +
                    "( select max( last_upload_time ) from ml_subscription mlsb where mlsb.rid = ml_ra_agent.taskdb_rid ), " +
                    "( select count(*) from ml_ra_deployed_task where ml_ra_deployed_task.aid = ml_ra_agent.aid and (state = 'A' or state = 'P' or state = 'CP') ), " +
                    "ml_database.remote_id, " +
                    "property_value from ml_ra_agent join ml_ra_managed_remote mr on mr.aid = ml_ra_agent.aid " +
                    "left outer join ml_database on ml_database.rid = ml_ra_agent.taskdb_rid " +
                    "left outer join ml_ra_agent_property on ml_ra_agent.aid = ml_ra_agent_property.aid and property_name = 'ml_ra_description' where mr.schema_name = ? " +
                    "order by agent_id";
                    
            Vector<AgentInfo> retVal = new Vector<AgentInfo>();
            ps = adm.prepareStatement(select);
            ps.setString(1, schemaWildcard);
            ResultSet rs = executeQuery(ps);
           
            while( rs.next() ) {
                retVal.add( new AgentInfo(rs) );
            }
            
            return retVal;
        }
        catch( Exception ex ) {
            throw AdminException.wrap( ex );
        }
        finally {
            psclose( ps );
        }
    }
    
    /**
     * Return information about an agent (status, latencies etc).
     * 
     * @param adm The administration connection.
     * @param agentId The id of the agent.
     * @throws AdminException
     */
    
    public static AgentInfo getAgent( AdminConn adm, String agentId ) throws AdminException
    {
        PreparedStatement ps = null;
        
        try {
            String select = "select agent_id, " + 
                    "( select max( last_download_time ) from ml_subscription mlsb where mlsb.rid = ml_ra_agent.taskdb_rid ), " +
                    "( select max( last_upload_time ) from ml_subscription mlsb where mlsb.rid = ml_ra_agent.taskdb_rid ), " +
                    "( select count(*) from ml_ra_deployed_task where ml_ra_deployed_task.aid = ml_ra_agent.aid and (state = 'A' or state = 'P' or state = 'CP') ), " +
                    "remote_id, " +
                    "property_value from ml_ra_agent " +
                    "left outer join ml_database on ml_database.rid = ml_ra_agent.taskdb_rid " +
                    "left outer join ml_ra_agent_property on ml_ra_agent.aid = ml_ra_agent_property.aid and property_name = 'ml_ra_description' where agent_id = ?";
                    
            ps = adm.prepareStatement(select);
            ps.setString(1, agentId);
            ResultSet rs = executeQuery(ps);
            
            // No row means there is no agent with that id.
            if( rs == null || rs.next() == false ) { 
                throw new AdminException(AdminException.Reason.AGENT_NOT_FOUND);
            }
           
            return new AgentInfo(rs);
        }
        catch( Exception ex ) {
            throw AdminException.wrap( ex );
        }
        finally {
            psclose( ps );
        }
    }
        
    /**
     * Get the list of user names in ml_user of the consolidated database.
     * 
     * @param adm The administration connection.
     * @throws AdminException
     */
    
    public static Vector<String> getUsers( AdminConn adm )
        throws AdminException {
        PreparedStatement ps = null;
        
        try {
            String select = "select name from ml_user order by name";
            
            Vector<String> retVal = new Vector<String>();
            ps = adm.prepareStatement(select);
            ResultSet rs = executeQuery(ps);
           
            while( rs.next() ) {
                retVal.add( rs.getString(1) );
            }
            
            return retVal;
        }
        catch( Exception ex ) {
            throw AdminException.wrap( ex );
        }
        finally {
            psclose( ps );
        }
    }
    
   /**
     * Returns the individual command invocations, with timestamps and execution times.
     * 
     * @param adm The administration connection.
     * @param agentId The id of the agent.
     * @param taskName The task name to get events for.
     * @param runNumber The run number of the task to filter by; values of 0 or less mean all runs.
     * @throws AdminException
     * @see #getAgentEvents
     */
    
    public static Vector<AgentEvent> getTaskResults( AdminConn adm, String agentId, String taskName,
            long runNumber ) 
            throws AdminException {
        PreparedStatement ps = null;
        
        try {
            StringBuilder res = new StringBuilder(256);
            Vector<AgentEvent> retVal = new  Vector<AgentEvent>();
            
            res.append("select " );
            res.append(" e.event_id, e.event_class, e.event_type," );
            res.append(" ml_ra_agent.agent_id, mr.remote_id, ml_ra_task.schema_name, " );
            res.append(" ml_ra_task.task_name, e.command_number, e.run_number, e.duration, " );
            res.append(" e.event_time, e.event_received, e.result_code, e.result_text" );
            res.append(" from ml_ra_event e" );
            res.append(" join ml_ra_task on ml_ra_task.task_id = e.task_id" );
            res.append(" join ml_ra_agent on ml_ra_agent.aid = e.aid" );
            res.append(" left outer join ml_ra_managed_remote mr on" );
            res.append("( mr.schema_name = ml_ra_task.schema_name and mr.aid = ml_ra_agent.aid )" );
            // Inner joins drop events whose task or agent row is gone. The managed remote join is
            // outer, so events still appear with a null remote_id when there is no match.
            res.append(" where ml_ra_task.task_name = ? and ml_ra_agent.agent_id = ?" );
            
            // A run number of 0 or less adds no run filter, and then only two placeholders exist.
            // Binding a third would fail, so the same test guards the binding below.
            if( runNumber > 0 ) {
                res.append(" and e.run_number = ?" );
            }
            
            res.append(" order by event_id" );
            ps = adm.prepareStatement(res.toString());
            
            ps.setString(1,taskName);
            ps.setString(2,agentId);
            
            if( runNumber > 0 ) {
                ps.setLong(3,runNumber);
            }
            
            int column = 1;
            ResultSet rs = executeQuery(ps);
            
            while( rs.next() ) {
                retVal.add( new AgentEvent( rs ) );
            }
            
            return retVal;
        }
        catch( Exception ex ) {
            throw AdminException.wrap( ex );
        }
        finally {
            psclose( ps );
        }
    }

    /**
     * Get agent events across all agents.
     * 
     * @param adm The administration connection.
     * @param minEventId Only fetch events with this event id and upwards
     * @param limit Only get the first rows of the result
     * @param agentWildcard Only get events for agents matching this like expression
     * @param schemaName Only get events for remote database classes with this name
     * @param remoteWildcard Only get events for remote database ids matching this like expression
     * @param taskWildcard Only get events for task names matching this like expression
     * @param events Only get events with an event class in this set
     * @param from Only get events received at or after this time
     * @param to Only get events received at or before this time
     * @throws AdminException
     * @see #getTaskResults
     */
    
    public static Vector<AgentEvent> getAgentEvents( AdminConn adm, long minEventId, long limit,
            String agentWildcard, String schemaName, String remoteWildcard,
            String taskWildcard, EnumSet<AgentEvent.EventClass> events,
            Timestamp from, Timestamp to ) 
            throws AdminException {
        // The SQL is built in pieces and its ? placeholders are bound later in the same order. Any
        // new filter must keep the text order and the binding order in step.
        PreparedStatement ps = null;
        
        try {
            StringBuilder res = new StringBuilder(256);
            Vector<AgentEvent> retVal = new Vector<AgentEvent>();
            Vector<String> strings = new Vector<String>();
            res.append("select " );
            
            // row limiting syntax differs per database
            
            if( limit > 0 )
            {
                if( adm.dbtype == AdminConn.DBType.ORA )
                {
                    // Oracle wraps the whole query in a subquery. The rownum filter that closes it
                    // is added after the order by, so the limit applies to rows already sorted by
                    // event_id.
                    res.append("* from ( select " );
                }
                else if( adm.dbtype == AdminConn.DBType.MYS )
                {
                }
                else if( adm.dbtype == AdminConn.DBType.DB2 ) 
                {
                    // DB2 selects bare column names from a subquery that numbers rows by event_id
                    // under the alias rownum. This lets it share the Oracle closing clause "where
                    // rownum <= limit".
                    res.append( " event_id, event_class, event_type," );
                    res.append( " agent_id, remote_id, schema_name," );
                    res.append( " task_name," );
                    res.append( " command_number, run_number, duration," );
                    res.append( " event_time, event_received," );
                    res.append( " result_code, result_text" );
                    res.append( " from ( select row_number() over(order by event_id) as rownum," );
                }
                else
                {
                    // Any other database type puts "top n" straight after select. For example,
                    // limit 50 gives "select top 50 event_id, ...".
                    res.append("top " + limit );
                }
            }
            
            res.append(" event_id, event_class, event_type," );
            res.append(" ml_ra_agent.agent_id, mr.remote_id, ml_ra_task.schema_name," );
            res.append(" ml_ra_task.task_name," );
            res.append(" ml_ra_event.command_number, run_number, duration, " );
            res.append(" event_time, event_received," );
            res.append(" result_code, result_text" );            
            res.append(" from ml_ra_event" );
            res.append(" left outer join ml_ra_agent on ml_ra_agent.aid = ml_ra_event.aid" );
            res.append(" left outer join ml_ra_task on" );
            res.append(" ml_ra_task.task_id = ml_ra_event.task_id" );
            res.append(" left outer join ml_ra_managed_remote mr on " );
            res.append( "( mr.schema_name = ml_ra_task.schema_name and mr.aid = ml_ra_agent.aid )" );
            
            // minEventId is a long, so it is appended as literal SQL and takes no placeholder.
            // With 0 or less the "event_id > 0" condition still opens the where clause, so every
            // later filter can start with "and".
            if( minEventId > 0 )
            {
                res.append(" where ml_ra_event.event_id >=" );
                res.append(minEventId); 
            }
            else
            {
                res.append(" where ml_ra_event.event_id > 0" );
            }
            
            // Each wildcard is a LIKE pattern and is passed as given, so callers supply their own
            // % or _ characters. A null filter is left out entirely.
            if( agentWildcard != null ) {
                res.append(" and ml_ra_agent.agent_id like ?" );
                strings.add(agentWildcard);
            }
            
            if( schemaName != null ) {
                res.append(" and ml_ra_task.schema_name = ?" );
                strings.add(schemaName);
            }
          
            if( remoteWildcard != null )
            {
                res.append(" and mr.remote_id like ?" );
                strings.add(remoteWildcard);
            }
            
            if( taskWildcard != null ) {
                res.append(" and ml_ra_task.task_name like ?" );
                strings.add(taskWildcard);
            }
            
            // A null set means all event classes. An empty, non-null set can match nothing, so an
            // empty result is returned without querying.
            if( events != null ) { 
                if( events.isEmpty() ) {
                    return retVal;
                }
                
                boolean bFirst = true;
                res.append(" and ( ");
                
                // The classes are ORed inside one parenthesised group so they do not loosen the
                // other ANDed filters. For example, two classes give "and ( event_class = 'x' or
                // event_class = 'y' )".
                for( AgentEvent.EventClass ec : events ) {
                    if( bFirst == true ) { 
                        bFirst = false;
                    }
                    else { 
                        res.append(" or");
                    } 
                    
                    // Event class values are written into the SQL as literals, so they take no
                    // placeholder and do not shift the binding positions below.
                    res.append( " event_class = \'" + ec.getDBStr()+ "'" );
                }
                
                res.append(" )");
            }
            // The time bounds are inclusive at both ends and compare against event_received, not
            // event_time.
            if( from != null ) {
                res.append(" and ml_ra_event.event_received >= ?" );
            }
            if( to != null ) {
                res.append(" and ml_ra_event.event_received <= ?" );
            }
            
            res.append(" order by event_id" );
            
            // This must pair with the opening added for the same database type above. Oracle and
            // DB2 close their subquery here, and MySQL adds its limit after the order by.
            if( limit > 0 )
            {
                // close the row limiting started above
                
                if( adm.dbtype == AdminConn.DBType.ORA || adm.dbtype == AdminConn.DBType.DB2 ) {
                    res.append( " ) where rownum <= " + limit );
                } else if( adm.dbtype == AdminConn.DBType.MYS ) {
                    res.append(" limit " + limit );
                }
            }
            
            ps = adm.prepareStatement(res.toString());
            
            int column = 1;
            
            // Positions are bound in the order the SQL was built: the LIKE and schema strings
            // first, then from, then to. For example, with only agentWildcard and to set, the
            // agent binds at 1 and to binds at 2.
            for( String s : strings ) { 
                ps.setString( column++, s );
            }
            
            if( from != null ) {
                ps.setTimestamp( column++, from );
            }
            
            if( to != null ) {
                ps.setTimestamp( column++, to );
            }
            
            ResultSet rs = executeQuery(ps);
            column = 1;
            
            while( rs.next() ) {
                retVal.add( new AgentEvent( rs ) );
            }
            
            return retVal;
        }
        catch( Exception ex ) {
            throw AdminException.wrap( ex );
        }
        finally {
            psclose( ps );
        }
    }	

    /**
     * 
     * Delete events older than the <code>olderThan</code>.
     *
     * @param adm
     * @param olderThan
     * @throws AdminException 
     */

    public static void deleteEventsBefore( AdminConn adm, Timestamp olderThan )
            throws AdminException {
        PreparedStatement ps = null;
        
        try {
            ps = adm.prepareStatement("{call ml_ra_delete_events_before(?)}");
            ps.setTimestamp(1,olderThan);
            execute(ps);
        }
        catch( Exception ex ) {
            throw AdminException.wrap( ex );
        }
        finally {
            psclose( ps );
        }
    }

    /**
     * 
     * Notify that the named task should be run for a remote.
     *
     * @param adm
     * @param remoteId
     * @param taskName
     * @throws AdminException 
     */
    
    public static void initiateRemoteTask( AdminConn adm, String remoteId, String taskName )
        throws AdminException {
        PreparedStatement ps = null;
        
        try {
            ps = adm.prepareStatement("{call ml_ra_notify_task( ?,? )}");
            ps.setString(1,remoteId);
            ps.setString(2,taskName);
            execute(ps);
        }
        catch( Exception ex ) {
            throw AdminException.wrap( ex );
        }
        finally {
            psclose( ps );
        }
    }

    /**
     * 
     * Request a synchronization of a Remote Agent.
     *
     * @param adm
     * @param agentId
     * @throws AdminException 
     */

    public static void initiateAgentSync( AdminConn adm, String agentId )
        throws AdminException {
        PreparedStatement ps = null;
        
        try {
            ps = adm.prepareStatement("{call ml_ra_notify_agent_sync( ? )}");
            ps.setString(1,agentId);
            execute(ps);
        }
        catch( Exception ex ) {
            throw AdminException.wrap( ex );
        }
        finally {
            psclose( ps );
        }
    }

    /**
     * 
     * Creates new <code>AgentConfig</code>.
     *
     * @return a new <code>AgentConfig</code>
     */

    public static AgentConfig newAgentConfig( ) {
        return new AgentConfig();
    }

    /**
     * 
     * Adds a new Remote Agent and stores its configuration options
     * with {@link #updateAgentConfig }.
     *
     * @param adm
     * @param agentId
     * @param config 
     * @throws AdminException 
     */

    public static void addAgent( AdminConn adm, String agentId, AgentConfig config )
        throws AdminException {
        PreparedStatement ps = null;
        
        try {
            ps = adm.prepareStatement("{call ml_ra_add_agent_id( ? )}");
            ps.setString(1,agentId);
            execute(ps);
            // no return value
        }
        catch( Exception ex ) {
            throw AdminException.wrap( ex );
        }
        finally {
            psclose( ps );
        }
        
        // Properties are written only after the agent row exists and its statement is closed. If
        // adding the agent fails, no configuration is written.
        updateAgentConfig( adm, agentId, config );
    }

    /**
     * 
     * Retrieves the configuration options for a Remote Agent.
     *
     * @param adm
     * @param agentId
     * @throws AdminException 
     */

    public static AgentConfig getAgentConfig( AdminConn adm, String agentId ) throws AdminException {
        AgentConfig retVal = newAgentConfig();
        PreparedStatement ps = null;
        
        try {
            ps = adm.prepareStatement("{call ml_ra_get_agent_properties( ? )}");
            ps.setString(1,agentId);
            ResultSet rs = executeQuery(ps);
            
            // Property names other than the three known keys are ignored. A missing key leaves the
            // AgentConfig default in place.
            while( rs.next() ) {
                String propertyKey = rs.getString(1);
                if( propertyKey.equals("mlstream") ) {
                    retVal.setMLConnectionParms(rs.getString(2));
                }
                else if( propertyKey.equals("max_taskdb_sync_interval") ) {
                    // A stored value that is not an integer makes parseInt throw, and the whole
                    // call fails with a wrapped exception.
                    retVal.setMaxTaskDBLatency(Integer.parseInt(rs.getString(2)));
                }
                else if( propertyKey.equals( "lwp_freq" ) ) {
                    retVal.setMaxNotificationLatency(Integer.parseInt(rs.getString(2)));
                }
            }
        }
        catch( Exception ex ) {
            throw AdminException.wrap( ex );
        }
        finally {
            psclose( ps );
        }
        return retVal;
    }
    
    // sets a property by calling a stored proc
    
    private static void setAgentProperty( AdminConn adm, String agentId, String propName, String propValue ) 
            throws AdminException {
        PreparedStatement ps = null;
        
        try {
            ps = adm.prepareStatement("{call ml_ra_set_agent_property( ?, ?, ? )}");
            ps.setString(1,agentId);
            ps.setString(2,propName);
            ps.setString(3,propValue);
            execute(ps);
            // no return value
        }
        catch( Exception ex ) {
            throw AdminException.wrap( ex );
        }
        finally {
            psclose( ps );
        }
    }

    /**
     * 
     * Update the Remote Agent configuration options.
     *
     * @param adm the connection to use
     * @param agentId the agent id to update
     * @param config the configuration to use
     * @throws AdminException 
     */

    public static void updateAgentConfig( AdminConn adm, String agentId, AgentConfig config ) throws AdminException {
        String s = config.getMLConnectionParms();
        // A null connection string leaves any stored mlstream value as it is. Both latencies are
        // always written, even when they hold defaults.
        if( s != null ) {
            setAgentProperty(adm,agentId,"mlstream",s);
        }
        setAgentProperty(adm,agentId,"max_taskdb_sync_interval",Integer.toString(config.getMaxTaskDBLatency()));
        setAgentProperty(adm,agentId,"lwp_freq",Integer.toString(config.getMaxNotificationLatency()));
    }

    /**
     * 
     * Deletes a Remote Agent.
     *
     * @param adm
     * @param agentId
     * @throws AdminException 
     */

    public static void deleteAgent( AdminConn adm, String agentId )
        throws AdminException {
        PreparedStatement ps = null;
        
        try {
            ps = adm.prepareStatement("{call ml_ra_delete_agent_id( ? )}");
            ps.setString(1,agentId);
            execute(ps);
            // no return value
        }
        catch( Exception ex ) {
            throw AdminException.wrap( ex );
        }
        finally {
            psclose( ps );
        }
    }
    
    /**
     * Add a new remote database class.
     * 
     * @param adm The administration connection.
     * @param remoteClass The remote database class to use.
     * @throws AdminException
     */
    
    public static void addRemoteDBClass( AdminConn adm, RemoteDBClass remoteClass ) throws AdminException {
        PreparedStatement ps = null;
        
        try {
            // An incomplete class is rejected before any statement is prepared, so nothing is
            // inserted.
            if( remoteClass.isComplete() == false ) {
                throw new AdminException( AdminException.Reason.INCOMPLETE_REMOTE_DB_CLASS );
            }
            
            // fn_now is spliced in as SQL text for the database's own current-time function, so
            // last_modified is set by the server clock.
            ps = adm.prepareStatement("insert into ml_ra_schema_name( schema_name, remote_type, last_modified, description ) values( ?, ?, " +
                    adm.fn_now + ", ? )");
            
            ps.setString(1,remoteClass.getName());
            ps.setString(2,remoteClass.getRDBTypeToken());
            ps.setString(3,remoteClass.getDescription());
            ps.executeUpdate();
        }
        catch( Exception ex ) {
            throw AdminException.wrap( ex );
        }
        finally {
            psclose( ps );
        }
    }
    
    /**
     * Manually set the connect string stored in the consolidated database for a remote 
     * that is managed by this agent.
     * 
     * @param adm
     * @param agentId
     * @param remoteId the remote database class (schema name) of the managed remote
     * @param connStr
     * @throws AdminException 
     */
    
    public static void setConnStringForManagedRemote( AdminConn adm, String agentId,
            String remoteId, String connStr ) 
            throws AdminException {
        PreparedStatement ps = null;
        
        try {
            // The agent name is turned into its aid first, because ml_ra_managed_remote is keyed
            // by aid.
            ps = adm.prepareStatement( "select aid from ml_ra_agent where agent_id = ?" );
            ps.setString( 1, agentId );
            ResultSet rs = executeQuery(ps);
            
            if( rs == null || rs.next() == false ) { 
                throw new AdminException( AdminException.Reason.AGENT_NOT_FOUND );
            }
            
            int agentInstance = rs.getInt(1);
            // The lookup statement is closed before ps is reused. It is set to null so the finally
            // block does not close it again if the next prepare throws.
            ps.close();
            ps = null;
            ps = adm.prepareStatement( "update ml_ra_managed_remote set conn_str = ?, last_modified = " + 
                    adm.fn_now + 
                    " where aid = ? and schema_name = ?" );
            
            ps.setString( 1, connStr );
            ps.setLong( 2, (long)agentInstance );
            // remoteId is matched against schema_name, so this parameter is the remote database
            // class name, not a remote id.
            ps.setString( 3, remoteId );
            int rowsUpdated = ps.executeUpdate();
            
            // No updated row means this agent manages no remote of that class, so it is reported
            // as remote not found rather than as an agent error.
            if( rowsUpdated == 0 ) {
                // technically this is a RemoteDB not found
                
                throw new AdminException( AdminException.Reason.REMOTE_NOT_FOUND );
            }
            
            if( rowsUpdated != 1 ) { 
                // shouldnt really be possible
                
                throw new AdminException( AdminException.Reason.UNEXPECTED_ERROR );
            }
        }
        catch( Exception ex ) {
            throw AdminException.wrap( ex );
        }
        finally {
            psclose( ps );
        }
    }
    
    /**
     * Associate a particular Remote Agent to manage a new remote database.
     * 
     * @param adm The administration connection.
     * @param agentId The id of the agent that is assigned to manage the remote database.
     * @param remoteId
     * @param connStr
     * @throws AdminException
     */
    
    public static void manageRemoteDB( AdminConn adm, String agentId, String remoteId, String connStr )
        throws AdminException {
        PreparedStatement ps = null;
        
        try {
            ps = adm.prepareStatement("{call ml_ra_manage_remote_db( ?, ?, ? )}");
            ps.setString(1,agentId);
            ps.setString(2,remoteId);
            ps.setString(3,connStr);
            execute(ps);
        }
        catch( Exception ex ) {
            throw AdminException.wrap( ex );
        }
        finally {
            psclose( ps );
        }
    }

    /**
     * Dissociate a remote database from the Remote Agent that manages it.
     * 
     * @param adm The administration connection.
     * @param agentId The id of the agent that is assigned to manage the remote database that should be dissociated.
     * @param remoteId
     * @throws AdminException
     */
    
    public static void unmanageRemoteDB( AdminConn adm, String agentId, String remoteId )
        throws AdminException {
        PreparedStatement ps = null;
        
        try {
            ps = adm.prepareStatement("{call ml_ra_unmanage_remote_db( ?, ? )}");
            ps.setString(1,agentId);
            ps.setString(2,remoteId);
            execute(ps);
        } catch( SQLException se ) {
            AdminConn.SQLError err = AdminConn.SQLError.getError(adm,se);
            
            // Custom error 1 from the procedure means the class is still in use by the agent, and
            // it gets its own reason. Any other SQL error is wrapped unchanged.
            if( err != null && err == AdminConn.SQLError.CUSTOM_ERROR_1  ) { 
                // cant unmanage in use schema
                
                throw new AdminException(AdminException.Reason.CANT_UNMANAGE_DB_IN_USE);
            }
            throw AdminException.wrap( se );
        }
        catch( Exception ex ) {
            throw AdminException.wrap( ex );
        }
        finally {
            psclose( ps );
        }
    }
    
    /**
     * Deletes details about a remote database, including publication and subscription
     * information about the remote database from the consolidated database.
     * 
     * @param adm The administration connection.
     * @param remoteid
     * @throws AdminException
     */

    public static void deleteRemoteDB( AdminConn adm, String remoteid )
        throws AdminException {
        PreparedStatement ps = null;
        
        try {
            ps = adm.prepareStatement("{call ml_delete_remote_id( ? )}");
            ps.setString(1,remoteid);
            execute(ps);
        }
        catch( Exception ex ) {
            throw AdminException.wrap( ex );
        }
        finally {
            psclose( ps );
        }
    }

    /**
     * Saves a task object to the consolidated database.
     * 
     * @param adm The administration connection.
     * @param task
     * @return The ID of the task.
     * @throws AdminException
     */

    public static long deployTask( AdminConn adm, Task task ) throws AdminException {
        // The work is done by the task itself. The returned value is the task id in the
        // consolidated database.
        return task.deployToConsolidated( adm );
    }
    
    /**
     * Set a task description.
     * 
     * @param adm The administration connection.
     * @param taskName
     * @param desc
     * @throws AdminException
     */
    
    public static void setTaskDescription( AdminConn adm, String taskName, String desc ) throws AdminException {
        // The task is loaded first, so an unknown name fails with task not found before any
        // update.
        Task t = Admin.getTask(adm, taskName );
        t.updateDescription( adm, desc );
    }
    
    /**
     * Set the Remote ID description.
     * 
     * @param adm The administration connection.
     * @param remoteid
     * @param desc
     * @throws AdminException
     */

    public static void setRemoteIDDescription( AdminConn adm, String remoteid, String desc ) throws AdminException {
        PreparedStatement ps = null;
            
        try {
            ps = adm.prepareStatement( "update ml_database set description = ? where remote_id = ?" );
            ps.setString( 1, desc );
            ps.setString( 2, remoteid );
            // The row count is not checked, so an unknown remote id changes nothing and raises no
            // error.
            ps.executeUpdate();
        }
        catch( Exception ex ) {
            throw AdminException.wrap(ex);
        }
        finally {
            psclose( ps );
        }
    }
    
   /**
     * 
     * Set the remote database class description.
     *
     * @param adm
     * @param schemaName
     * @param desc
     * @throws AdminException 
     */

    public static void setRemoteDBClassDescription( AdminConn adm, String schemaName, String desc ) throws AdminException {
        PreparedStatement ps = null;
            
        try {
            ps = adm.prepareStatement( "update ml_ra_schema_name set description = ? where schema_name = ?" );
            ps.setString( 1, desc );
            ps.setString( 2, schemaName );
            // An unknown class name updates no rows and raises no error.
            ps.executeUpdate();
        }
        catch( Exception ex ) {
            throw AdminException.wrap(ex);
        }
        finally {
            psclose( ps );
        }
    }
    
    /**
     * 
     * Set a Remote Agent's description.
     *
     * @param adm
     * @param agentId
     * @param desc
     * @throws AdminException 
     */

    public static void setAgentDescription( AdminConn adm, String agentId, String desc )
        throws AdminException {
        // The description is stored as the ml_ra_description agent property, the same one the
        // agent queries join on.
        setAgentProperty( adm, agentId,"ml_ra_description",desc);
    }
    
    /**
     * Assign a task to run on a single Remote Agent.
     * 
     * @param adm The administration connection.
     * @param agentId The id of the agent to assign the task to.
     * @param taskName
     * @return The <code>TaskRecipient</code> object.
     * @throws AdminException
     */
    
    public static TaskRecipient assignTask( AdminConn adm, String agentId, String taskName ) throws AdminException { 
        PreparedStatement ps = null;
        
        try {
            // The stored procedure reports a missing task or agent through custom SQL errors,
            // which are mapped to specific reasons below.
            ps = adm.prepareStatement("{call ml_ra_assign_task( ?, ? )}");
            ps.setString(1,agentId);
            ps.setString(2,taskName);
            execute(ps);
            
            // The recipient is read back with activeOnly false, so the new assignment is returned
            // whatever its state. It may be null if no status row is found, and NOT_UNIQUE is
            // thrown if several rows match.
            return getTaskRecipient( adm, agentId, taskName, false );
        }
        catch( SQLException se ) {
            AdminConn.SQLError err = adm.getError(se);
            
            // Other SQL errors fall through to the generic wrap below.
            switch( err ) {
                case CUSTOM_ERROR_1:
                    throw new AdminException( AdminException.Reason.TASK_NOT_FOUND );
                    
                case CUSTOM_ERROR_2:
                    throw new AdminException( AdminException.Reason.AGENT_NOT_FOUND );
            }
            throw AdminException.wrap(se);
        }
        catch( Exception ex ) {
            throw AdminException.wrap( ex );
        }
        finally {
            psclose( ps );
        }
    }

    /**
     * 
     * Deletes a task from the consolidated database.
     *
     * @param adm
     * @param taskName
     * @throws AdminException 
     */

    public static void deleteTask( AdminConn adm, String taskName )
        throws AdminException {
        PreparedStatement ps = null;
        
        try {
            ps = adm.prepareStatement("{call ml_ra_delete_task( ? )}");
            ps.setString(1,taskName);
            execute(ps);
            // no return value
        }
        catch( Exception ex ) {
            throw AdminException.wrap( ex );
        }
        finally {
            psclose( ps );
        }
    }

    /**
     * 
     * Cancels a task instance for a single agent and task.
     *
     * @param adm
     * @param agentId
     * @param taskName
     * @throws AdminException 
     */

    public static void cancelTaskInstance( AdminConn adm, String agentId, String taskName ) throws AdminException {
        PreparedStatement ps = null;
        
        try {
            ps = adm.prepareStatement("{call ml_ra_cancel_task_instance( ?, ? )}");
            // Both values pass through fortifyValidateSQL before they are bound.
            ps.setString(1,AdminConn.fortifyValidateSQL(agentId));
            ps.setString(2,AdminConn.fortifyValidateSQL(taskName));
            execute(ps);
            // no return value
        }
        catch( Exception ex ) {
            throw AdminException.wrap( ex );
        }
        finally {
            psclose( ps );
        }
    }
    
    /**
     * 
     * Cancels all active task instances for the specified task,
     * one Remote Agent at a time.
     *
     * @param adm
     * @param taskName task to cancel
     * @throws AdminException 
     */

    public static void cancelAllTaskInstances( AdminConn adm, String taskName ) throws AdminException {
        // Only active instances are cancelled, one call per agent. If a call fails, the loop stops
        // and the earlier cancellations are not undone here.
        Iterator<TaskRecipient> trIter = getTaskRecipients( adm, taskName, true ).iterator();
        while( trIter.hasNext() ) {
            TaskRecipient tr = trIter.next();
            cancelTaskInstance(adm,tr.getAgentID(),taskName);
        }
    }
    
    /**
     * Retrieve details about a remote database class.
     * 
     * @param adm The administration connection.
     * @param schemaName The schema or class name to get details for.
     * @return A <code>RemoteDBClass</code> instance that describes name, type and description of the class.
     * @throws AdminException
     */
    
    public static RemoteDBClass getRemoteDBClass( AdminConn adm, String schemaName ) throws AdminException {
        PreparedStatement ps = null;
        
        try {
            ps = adm.prepareStatement("select remote_type, description from ml_ra_schema_name where schema_name = ?");
            ps.setString(1, schemaName);
            ResultSet rs = executeQuery(ps);
            
            // No row means the class is not defined.
            if( rs.next() == false ) {
                throw new AdminException(AdminException.Reason.REMOTE_DB_CLASS_NOT_FOUND);
            }
            RemoteDBClass rdbc = new RemoteDBClass();
            rdbc.setName(schemaName);
            rdbc.setRemoteDBType(rs.getString(1));
            rdbc.setDescription(rs.getString(2));
            return rdbc;
        }
        catch( Exception ex ) {
            throw AdminException.wrap( ex );
        }
        finally {
            psclose( ps );
        }
    }
    
    /**
     * Return the set of all known remote database classes in the consolidated database.
     * 
     * @param adm
     * @throws AdminException
     */
    
    public static Vector<RemoteDBClass> getRemoteDBClasses( AdminConn adm ) throws AdminException {
        PreparedStatement ps = null;
        
        try {
            ps = adm.prepareStatement("select schema_name, remote_type, description from ml_ra_schema_name order by schema_name");
            ResultSet rs = executeQuery(ps);
            Vector<RemoteDBClass> rdbcs = new Vector<RemoteDBClass>();
            
            while( rs.next() ) {
                RemoteDBClass rdbc = new RemoteDBClass();
                rdbc.setName(rs.getString(1));
                rdbc.setRemoteDBType(rs.getString(2));
                rdbc.setDescription(rs.getString(3));
                rdbcs.add(rdbc);
            }
            return rdbcs;
        }
        catch( Exception ex ) {
            throw AdminException.wrap( ex );
        }
        finally {
            psclose( ps );
        }
    }
    
    /**
     * Delete a class of remote databases.
     * 
     * @param adm
     * @param schemaName
     * @throws AdminException 
     */
    
    public static void deleteRemoteDBClass( AdminConn adm, String schemaName ) throws AdminException {
        PreparedStatement ps = null;
        
        try {
            ps = adm.prepareStatement("delete from ml_ra_schema_name where schema_name = ?");
            ps.setString(1,schemaName);
            // An unknown class name deletes nothing and raises no error.
            ps.executeUpdate();
        }
        catch( Exception ex ) {
            throw AdminException.wrap( ex );
        }
        finally {
            psclose( ps );
        }
    }
    
    /**
     * 
     * Get all the remote ids for a particular Remote Agent.
     *
     * @param adm
     * @param agentId
     * @throws AdminException 
     */

    public static Vector<RemoteInfo> getRemotesForAgent( AdminConn adm, String agentId ) throws AdminException {
        PreparedStatement ps = null;
        
        try {
            ps = adm.prepareStatement("select remote_id, schema_name, conn_str from ml_ra_managed_remote left outer join ml_ra_agent on " +
                    "ml_ra_agent.aid = ml_ra_managed_remote.aid where ml_ra_agent.agent_id = ? order by schema_name");
            ps.setString(1,agentId);
            ResultSet rs = executeQuery(ps);
            Vector<RemoteInfo> remotes = new Vector<RemoteInfo>();
            
            // Each row runs one more query through getRemote. A remote that getRemote can read
            // gets full details, including last sync times.
            while( rs.next() ) {
                String remoteId = AdminConn.fortifyValidateSQL(rs.getString(1));
                RemoteInfo toAdd = null;
                
                if( remoteId != null ) {
                    // any failure here falls back to the row's own data below
                    try {
                        // Any lookup failure, such as no ml_database row, is ignored so that one
                        // bad remote does not fail the whole list.
                        toAdd = getRemote( adm, remoteId );
                    }
                    catch( Exception ex ) {
                    }
                }
                
                // if there is no remote id, or the lookup failed, just use what we've got
                
                if( toAdd == null ) {
                    // The fallback holds only the columns from this row, and its remote id may be
                    // null.
                    toAdd = new RemoteInfo( remoteId, agentId, rs.getString(2), rs.getString(3) );
                }
                remotes.add( toAdd );
            }
            
            return remotes;
        }
        catch( Exception ex ) {
            throw AdminException.wrap( ex );
        }
        finally {
            psclose( ps );
        }
    }
}
