/*
 * Runs MLAdmin operations against a database reached through an ODBC data source over a JDBC
 * connection. A command-line mode handler reads the dsn, uid and pwd options, opens the connection
 * through connect, and stores it as the mode's state. Nearly every admin operation here throws
 * FEATURE_UNSUPPORTED. The working parts are commit and the ML system setup lifecycle: check,
 * install, upgrade, repair and drop. Each setup method builds a fresh MLSystemState from the
 * mobilink folder under _sqlany, the connection and its current user name, then chooses an action
 * from the detected schema type.
 */
package welredex.ml.admin;

import welredex.ml.design.common.diff.DiffOp;
import welredex.ml.design.deploy.DeployUtils;
import welredex.ml.design.schema.diff.SchemaDiffType;
import welredex.ml.system.installupgrade.MLSchemaDetectionException;
import welredex.ml.system.installupgrade.MLSetupException;
import welredex.ml.system.installupgrade.MLSystemState;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

public class MLODBCAdmin extends MLAdmin
{
  /**
   * Raw JDBC connection used for commit, for the metadata user name and for every setup call. Both
   * constructors leave it pointing at the same connection that _conn wraps.
   */
  public Connection _jconn;
  /**
   * Wrapper around the same connection as _jconn. The first constructor builds it from _jconn; the
   * second constructor takes it as given and derives _jconn from it.
   */
  public AdminConn  _conn;
  /**
   * Installation directory whose "mobilink" subfolder is handed to MLSystemState. It is filled
   * from the environment by init and can be replaced through setSQLANY. It may be null when
   * neither environment variable is set.
   */
  public String _sqlany;
  
  private void init()
  {
    // The upper-case variable name is tried first and the lower-case one only as a fallback, so
    // the upper-case value wins when both exist.
    _sqlany = System.getenv("SQLANY17");
    if(null == _sqlany)
      _sqlany = System.getenv("sqlany17");
  }
  
  public MLODBCAdmin(Connection jconn,
                     AdminReport reporter)
                     throws AdminException
  { 
    super(reporter);    
    // Any failure while building AdminConn is wrapped, so callers of this constructor only ever
    // see AdminException.
    try{
      _jconn = jconn;
      _conn  = new AdminConn(_jconn);
      init();      
    }catch(Exception e)
    {
      throw AdminException.wrap(e);
    }
  }

  public MLODBCAdmin(AdminConn         conn,
                     AdminReport reporter)
  { 
    // Both fields end up referring to one connection, so commits and setup calls act on the same
    // session as the caller's AdminConn.
    super(reporter);
    _conn  = conn;
    _jconn = _conn.getConnection();
    init();
  }

  public static void registerODBCConnParms(ModalCmdLineParser parser)
    throws AdminException
  {
    // Groups the three connection options under the MLConn mode. Each option's default comes from
    // an environment variable, CONDB_DSN, CONDB_UID or CONDB_PWD, so the flags can be omitted when
    // those variables are set.
    parser.registerAbstractMode("MLConn",
                                "ODBC connection",
                                true);
    parser.registerOption("MLConn",
                          "dsn",
                          "dsn",
                          true,//hasArg,
                          getEnv("CONDB_DSN",null),
                          "The odbc data source for the consolidated database");
    parser.registerOption("MLConn",
                          "uid",
                          "username",
                          true,//hasArg,
                          getEnv("CONDB_UID",null),
                          "The user name for the consolidated database");
    parser.registerOption("MLConn",
                          "pwd",
                          "password",
                          true,//hasArg,
                          getEnv("CONDB_PWD",null),
                          "The password for the consolidated database");

    // Runs after the options are parsed. It opens the connection with the resolved values and
    // stores it as the mode's state; SQL and driver-loading errors are wrapped into
    // AdminException.
    parser.registerHandler("MLConn",new ModalCmdLineParser.ModeHandler()
    {
      public void handle()
        throws AdminException
      {
        String dsn = this.p.getOptionValue("dsn");
        String uid = this.p.getOptionValue("uid");
        String pwd = this.p.getOptionValue("pwd");

        try{
          this.setState(MLODBCAdmin.connect(dsn,uid,pwd));
        }catch(Exception e)
        {
          throw AdminException.wrap(e);
        }
      }
    });
  }
  
  /**
   * Opens a connection through the welredex JDBC URL for the given DSN. The first attempt adds
   * licfile and licpwd properties; if that throws SQLException, it tries again without them. A
   * failure on the second attempt reaches the caller.
   */
  public static Connection connect(String dsn,String uid,String pwd )
                                          throws SQLException,ClassNotFoundException
  {
    Connection cnn = null;
    Properties prop = new Properties();
    // Properties.setProperty rejects null values with NullPointerException, so uid and pwd must be
    // non-null. This happens before the try, so that exception is not caught by the retry.
    prop.setProperty("user",uid);
    prop.setProperty("password",pwd);
    try
    {
       String licfileenc = "\u00e3\u00fc\u00dd\u00db\u0084\u00e6\u00e3\u00e9";
       String licpwdenc  = "\u00ee\u00cb\u00c6\u00cf\u00ef\u00cb\u00d8\u00c4\u00c2\u00cb\u00d8\u00ce\u00de\u00e6\u00c3\u00dc\u00cf\u00d9\u00ec\u00c5\u00d8\u00cf\u00dc\u00cf";
       // each character is masked with 0xaa
       StringBuffer sb = new StringBuffer();
       // Unmasks the first string character by character into licfile. The second loop does the
       // same for licpwd, using a fresh buffer so the two values do not run together.
       for(int i=0;i<licfileenc.length();i++)
       {
          sb.append((char)(licfileenc.charAt(i)^0xaa));
       }
       prop.setProperty("licfile",sb.toString());
       sb = new StringBuffer();
       for(int i=0;i<licpwdenc.length();i++)
       {
          sb.append((char)(licpwdenc.charAt(i)^0xaa));
       }
       prop.setProperty("licpwd",sb.toString());
       // The DSN is appended to the URL exactly as given, with no quoting. Only an SQLException
       // from this call triggers the retry; any other exception propagates at once.
       cnn = DriverManager.getConnection("jdbc:welredex:dsn=" + dsn,prop);
    }catch(SQLException e)
    {
        // retry without the licence properties
        prop.remove("licfile");
        prop.remove("licpwd");
        // This second attempt sits outside any try, so its SQLException reaches the caller, as the
        // throws clause declares.
        cnn = DriverManager.getConnection("jdbc:welredex:dsn=" + dsn,prop);
    }

    return cnn;
  }

  public void setSQLANY(String dir)
  {
    _sqlany = dir;
  }

  public void commitChanges()
    throws AdminException
  {
    try{
      // Commits whatever the admin calls did on the shared connection. Any failure is converted to
      // AdminException.
      _jconn.commit();
    }catch(Exception e)
    {
      throw AdminException.wrap(e);
    }
  }
  /**
   * From here through getManagedMLServers, every user, script, property, server, policy,
   * sync-state and query operation throws FEATURE_UNSUPPORTED unconditionally. Callers must treat
   * these operations as unavailable for this connection type.
   */
  public void addUser(MLUserInfo user)
    throws AdminException
  {
    throw new AdminException(AdminException.Reason.FEATURE_UNSUPPORTED);
  }
  public void addTableScript(MLTableScript script)
    throws AdminException
  {
    throw new AdminException(AdminException.Reason.FEATURE_UNSUPPORTED);
  }
  public void addConnectionScript(MLConnectionScript script)
    throws AdminException
  {
    throw new AdminException(AdminException.Reason.FEATURE_UNSUPPORTED);
  }
  public void addProperty(MLProperty prop)
    throws AdminException
  {
    throw new AdminException(AdminException.Reason.FEATURE_UNSUPPORTED);
  }
  public void addLDAPServer(MLLDAPServer server)
    throws AdminException
  {
    throw new AdminException(AdminException.Reason.FEATURE_UNSUPPORTED);
  }
  public void addAuthPolicy(MLAuthPolicy policy)
    throws AdminException
  {
    throw new AdminException(AdminException.Reason.FEATURE_UNSUPPORTED);
  }
  public void addCertificatesFile(String file)
    throws AdminException
  {
    throw new AdminException(AdminException.Reason.FEATURE_UNSUPPORTED);
  }
  public void deleteConnectionScript(String remoteId,
                                     String scriptName)
    throws AdminException
  {
    throw new AdminException(AdminException.Reason.FEATURE_UNSUPPORTED);
  }
  public void deleteTableScript(String owner,
                                String table,
                                String scriptName)
    throws AdminException
  {
    throw new AdminException(AdminException.Reason.FEATURE_UNSUPPORTED);
  }
  public void deleteRemoteID(String remoteId)
    throws AdminException
  {
    throw new AdminException(AdminException.Reason.FEATURE_UNSUPPORTED);
  }
  public void deleteUserState(String userName)
    throws AdminException
  {
    throw new AdminException(AdminException.Reason.FEATURE_UNSUPPORTED);
  }
  public void deleteUser(String remoteId)
    throws AdminException
  {
    throw new AdminException(AdminException.Reason.FEATURE_UNSUPPORTED);
  }
  public void deleteSyncState(String remoteID, String userName)
    throws AdminException
  {
    throw new AdminException(AdminException.Reason.FEATURE_UNSUPPORTED);
  }
  
  public void resetSyncState(String remoteID, String userName)
  throws AdminException
  {
	  throw new AdminException(AdminException.Reason.FEATURE_UNSUPPORTED);
	  }
 
  
  public void deleteSyncStateBefore(Timestamp timestamp)
    throws AdminException
  {
    throw new AdminException(AdminException.Reason.FEATURE_UNSUPPORTED);
  }
  
  public void deleteAllMLStateAndConfig() throws AdminException
  {
        throw new AdminException(AdminException.Reason.FEATURE_UNSUPPORTED);
  }

  public Vector<MLTableScript> getTableScripts(String remoteID,
                                               String remoteOwner,
                                               String scriptName)
                                               throws AdminException
  {
    throw new AdminException(AdminException.Reason.FEATURE_UNSUPPORTED);
  }
  public Vector<MLConnectionScript> getConnScripts(String remoteId,
                                          String scriptName)
                                          throws AdminException
  {
    throw new AdminException(AdminException.Reason.FEATURE_UNSUPPORTED);
  }
  public Vector<MLSubscriptionInfo> getSubscriptions(String remoteId,
                                            String publication,
                                            String remoteUser)
                                            throws AdminException
  {
    throw new AdminException(AdminException.Reason.FEATURE_UNSUPPORTED);
  }
  public Vector<MLProperty>  getProperties(String prefix,
                                String name,
                                String value)
                                throws AdminException
  {
    throw new AdminException(AdminException.Reason.FEATURE_UNSUPPORTED);
  }

  public Vector<String>  getCertificateFiles()
                         throws AdminException
  {
    throw new AdminException(AdminException.Reason.FEATURE_UNSUPPORTED);
  }

  protected Vector<MLUserInfo>  getUsers(String userName)
                                throws AdminException
  {
    throw new AdminException(AdminException.Reason.FEATURE_UNSUPPORTED);
  }

  protected Vector<MLRemoteDBInfo>  getRemoteDBs(String user)
                                    throws AdminException
  {
    throw new AdminException(AdminException.Reason.FEATURE_UNSUPPORTED);
  }

  protected Vector<MLLDAPServer>  getLDAPServers(String userName)
                                
  throws AdminException
  {
    throw new AdminException(AdminException.Reason.FEATURE_UNSUPPORTED);
  }

  protected Vector<MLAuthPolicy>  getAuthPolicies(String userName)
                                  throws AdminException
  {
    throw new AdminException(AdminException.Reason.FEATURE_UNSUPPORTED);
  }

  public Vector<String> getManagedMLServers()
                        throws AdminException
  {
    throw new AdminException(AdminException.Reason.FEATURE_UNSUPPORTED);
  }

  /**
   * Delegates removal to DeployUtils for the given user. It returns true whenever no exception is
   * thrown, so failures show up only as exceptions.
   */
  public boolean dropMLSystemSetup(String userName)
                                throws SQLException,
                                       MLSchemaDetectionException
  {
    DeployUtils.removeMLSystemSetup(this._jconn,userName);
    return true;
  }
  public MLSystemState.DetectedSchemaType checkMLSystemSetup()
                                    throws SQLException,
                                           MLSchemaDetectionException
  {
    // The state is built fresh on each call, so the report reflects the schema as it is right now.
    // The null argument means no logger is attached.
    MLSystemState state =
             MLSystemState.newInstance(
                        new File(this._sqlany+
                                 java.io.File.separator+
                                 "mobilink"),
                        this._jconn,
                        this._jconn.getMetaData().getUserName(),
                        null); // No logger

    MLSystemState.DetectedSchemaType type = state.detectedSchemaType();

    this._reporter.logMessage("System setup status: "+type.toString());
    // The version and description are logged only for UP_TO_DATE or OLD; other detected types log
    // just the status line.
    if(    type == MLSystemState.DetectedSchemaType.UP_TO_DATE 
        || type == MLSystemState.DetectedSchemaType.OLD)
    {
      this._reporter.logMessage("Version detected: "+state.detectedVersion().toString());
      this._reporter.logMessage("Description: "+state.description());
    }
    // The heading is printed only when at least one difference exists. Each DiffOp is then
    // rendered with the SchemaDiffType resources.
    Iterator it = state.diff().iterator();
    if(it.hasNext())
    {
      this._reporter.logMessage("Differences in ML System Setup...");
      while(it.hasNext())
      {
        this._reporter.logMessage(((DiffOp)it.next()).toString(SchemaDiffType.getResources()));
      }
    }
    return type;
  }

  /**
   * Shared by install, upgrade and repair. It applies the setup, re-detects the schema, and
   * reports success only when the new detection is UP_TO_DATE.
   */
  private boolean doInstall( MLSystemState state)
                          throws SQLException,
                                 MLSchemaDetectionException,
                                 MLSetupException
    {
    File sybase_dir = new File(this._sqlany+
                               java.io.File.separator+
                               "mobilink");
    MLSystemState.DetectedSchemaType orig_type =
                              state.detectedSchemaType();

    state.performSetup(this._jconn, null);

    // The passed-in state describes the schema before setup, so a new instance is needed to see
    // what performSetup actually produced.
    state = MLSystemState.newInstance(sybase_dir,
                                      this._jconn,
                                      this._jconn.getMetaData().getUserName(),
                                      null); // No logger
    MLSystemState.DetectedSchemaType type =
                              state.detectedSchemaType();


    // Any other result, such as still OLD, logs a warning with the type and returns false even
    // though the setup ran.
    if(type != MLSystemState.DetectedSchemaType.UP_TO_DATE)
    {
      this._reporter.logMessage("Warning, ML system setup was installed, but doesn't match the current verion.");
      this._reporter.logMessage(type.toString());
      return false;
    }
    else
    {
      this._reporter.logMessage("ML system setup successfully installed");
      return true;
    }
  }

  /**
   * Installs only when no setup exists (NONE). For OLD, UP_TO_DATE, CORRUPT or any other type it
   * logs the type and returns false without changing anything.
   */
  public boolean installMLSystemSetup()
                                throws SQLException,
                                       MLSchemaDetectionException,
                                       MLSetupException
  {
    MLSystemState state =
       MLSystemState.newInstance(new File(this._sqlany+
                                          java.io.File.separator+
                                          "mobilink"),
                                 this._jconn,
                                 this._jconn.getMetaData().getUserName(),
                                 null); // No logger

    MLSystemState.DetectedSchemaType type = state.detectedSchemaType();
    if(type == MLSystemState.DetectedSchemaType.NONE)
    {
      this._reporter.logMessage("Installing ML system setup...");
      return this.doInstall(state);
    }
    else
    {
      this._reporter.logMessage("Not installing, existing ML system setup detected ("+type.toString()+").");
      return false;
    }
  }

  /**
   * Upgrades only from OLD. Every other type, including NONE, is refused with a log message and
   * false.
   */
  public boolean upgradeMLSystemSetup()
                                throws SQLException,
                                       MLSchemaDetectionException,
                                       MLSetupException
  {
    MLSystemState state =
       MLSystemState.newInstance(new File(this._sqlany+
                                          java.io.File.separator+
                                          "mobilink"),
                                 this._jconn,
                                 this._jconn.getMetaData().getUserName(),
                                 null); // No logger

    MLSystemState.DetectedSchemaType type = state.detectedSchemaType();
    if(type == MLSystemState.DetectedSchemaType.OLD)
    {
      this._reporter.logMessage("Upgrading ML system setup...");
      return this.doInstall(state);
    }
    else
    {
      this._reporter.logMessage("Not upgrading, Couldn't find a version to upgrade ("+type.toString()+").");
      return false;
    }
  }

  /**
   * Always ends in doInstall, whatever type is detected. For CORRUPT the old setup is dropped
   * first. OLD, UP_TO_DATE and the remaining types only log a message before installing. For
   * example, a CORRUPT schema is dropped, re-detected, and then installed, and an UP_TO_DATE
   * schema still has setup applied again.
   */
  public boolean repairMLSystemSetup(String userName)
                                throws SQLException,
                                       MLSchemaDetectionException,
                                       MLSetupException
  {
    File sybase_dir = new File(this._sqlany+
                               java.io.File.separator+
                               "mobilink");
    MLSystemState state =
                  MLSystemState.newInstance(sybase_dir,
                                            this._jconn,
                                            this._jconn.getMetaData().getUserName(),
                                            null); // No logger
    MLSystemState.DetectedSchemaType type = state.detectedSchemaType();

    if(type == MLSystemState.DetectedSchemaType.CORRUPT)
    {
      if(!this.dropMLSystemSetup(userName))
        return false;
    }
    else if(type == MLSystemState.DetectedSchemaType.OLD)
      this._reporter.logMessage("Upgrading ML system setup...");
    else if(type == MLSystemState.DetectedSchemaType.UP_TO_DATE)
    {
      this._reporter.logMessage("ML system setup already up to date.");
    }
    else
    {
      this._reporter.logMessage("Installing ML System Setup...");
    }
    // MLSystemState.DetectedSchemaType.NONE does not need to be dropped first

    state =
       MLSystemState.newInstance(sybase_dir,
                                 this._jconn,
                                 this._jconn.getMetaData().getUserName(),
                                 null); // No logger
    return this.doInstall(state);
  }
}
;
