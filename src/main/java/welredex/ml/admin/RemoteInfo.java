/*
 * Holds the read-only details of one remote database: its id, class name, managing agent,
 * connection string, description and last download and upload times. It is filled either from
 * explicit values or from a result-set row.
 */
package welredex.ml.admin;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

public class RemoteInfo
{
  String _remote_id;
  String _remote_db_class_name;
  String _agent_id;
  String _conn_str;
  String _description;
  Timestamp _last_download_time;
  Timestamp _last_upload_time;

  /**
   * The description and both timestamps stay null when this constructor is used.
   */
  RemoteInfo(String remote_id,
             String agent_id,
             String remote_db_class,
             String conn_str)
  {
    _remote_id = remote_id;
    _agent_id = agent_id;
    _remote_db_class_name = remote_db_class;
    _conn_str = conn_str;
  }
  
  /**
   * Reads the first seven columns by position: id, class name, agent, connection string, download
   * time, upload time, description. Any query feeding this constructor must select them in exactly
   * that order.
   */
  RemoteInfo(ResultSet rs)
    throws SQLException
  {
    int i=1;
    _remote_id = rs.getString(i++);
    _remote_db_class_name = rs.getString(i++);
    _agent_id = rs.getString(i++);
    _conn_str = rs.getString(i++);
    _last_download_time = rs.getTimestamp(i++);
    _last_upload_time = rs.getTimestamp(i++);
    _description = rs.getString(i++);
  }
  public String getID()
  {
    return _remote_id;
  }
  public String getManagingAgent()
  {
    return _agent_id;
  }
  public String getClassName()
  {
    return _remote_db_class_name;
  }
  public String getDescription()
  {
    return _description;
  }
  public Timestamp getLastDownloadTime()
  {
    return _last_download_time;
  }
  public Timestamp getLastUploadTime()
  {
    return _last_upload_time;
  }
  public String getConnectionString()
  {
    return _conn_str;
  }
}
;
