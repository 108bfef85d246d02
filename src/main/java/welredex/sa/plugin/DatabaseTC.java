/*
 * Represents one database under its server in the plugin's tree, building its folder children,
 * menus, task lists and details tabs from the database's connection state, its utility flag, the
 * design or debug mode and the selected details tab. open adds one lazily created, cached set
 * container per applicable and unfiltered Filters.ObjectType, then the user folders, and then
 * listens for database change events; renames and deletions from those events are applied to the
 * folder definitions. close and releaseResources release and forget those children. onCommand
 * routes menu, toolbar and task commands to wizards, dialogs and the connect, disconnect, stop and
 * change-logging helpers, while a Swing poll timer refreshes live values of the opened event,
 * user, LDAP server, mutex and maintenance plan sets. It also answers diagram callbacks by
 * executing SQL, committing, and handling item selection and help requests.
 */
package welredex.sa.plugin;

import com.sybase.asa.logon.ASAConnectionInfo;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCSearchOption;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.dbdiagram.DBDiagramClient;
import com.sybase.dbdiagram.DBDiagramPanel;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnySupport;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskList;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.Dbg;
import com.sybase.util.FileUtil;
import com.sybase.util.ImageUtils;

import welredex.sa.SADatabase;
import welredex.sa.SADatabaseEvent;
import welredex.sa.SADatabaseListener;
import welredex.sa.SADbspace;
import welredex.sa.SAException;
import welredex.sa.SAObject;
import welredex.sa.SARemoteServer;
import welredex.sa.SAServer;
import welredex.sa.SAServerUtils;
import welredex.sa.SASyncSchemaChange;
import welredex.sa.SAUser;
import welredex.sa.SAUtils;
import welredex.sa.plugin.dialogs.DatabaseConfigureOwnerFilterDialog;
import welredex.sa.plugin.dialogs.DatabaseConfigureTypeFilterDialog;
import welredex.sa.plugin.dialogs.DatabaseSchemaAnalysisDialog;
import welredex.sa.plugin.dialogs.DatabaseSchemaAnalysisMessagesDialog;
import welredex.sa.plugin.dialogs.UserOptionsDialog;
import welredex.sa.plugin.folders.FolderParent;
import welredex.sa.plugin.folders.FolderUtils;
import welredex.sa.plugin.folders.UserFolder;
import welredex.sa.plugin.properties.DatabaseProperties;
import welredex.sa.plugin.properties.DbspaceProperties;
import welredex.sa.plugin.properties.RemoteServerProperties;
import welredex.sa.plugin.wizards.BackupDatabaseWizard;
import welredex.sa.plugin.wizards.CreateBackupImagesWizard;
import welredex.sa.plugin.wizards.ExtractDatabaseWizard;
import welredex.sa.plugin.wizards.FolderExportWizard;
import welredex.sa.plugin.wizards.FolderImportWizard;
import welredex.sa.plugin.wizards.FolderWizard;
import welredex.sa.plugin.wizards.MaintPlanWizard;
import welredex.sa.plugin.wizards.MigrateDatabaseWizard;
import welredex.sa.plugin.wizards.ProcedureWizard;
import welredex.sa.plugin.wizards.SQLDocWizard;
import welredex.sa.plugin.wizards.StartSynchronizationSchemaChangeWizard;
import welredex.sa.plugin.wizards.TableWizard;
import welredex.sa.plugin.wizards.UnloadDatabaseWizard;
import welredex.sa.plugin.wizards.UpgradeDatabaseWizard;
import welredex.sa.plugin.wizards.UserWizard;
import welredex.sa.plugin.wizards.ValidateDatabaseWizard;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.Timer;

/**
 * Database treecontainer, representing the content of a SQL Anywhere database.
 */
public class DatabaseTC extends SQLAnyBaseContainer implements FolderParent, SADatabaseListener, DBDiagramClient, ActionListener {

    //**********************************************************************************************
    // Columns
    //**********************************************************************************************

    protected static final int COL_NAME = 1;
    /**
     * Column ids 1 to 3 for the folder list headings set up in the constructor; _getDisplayName
     * matches the same ids when it fills the cells of a child container's row.
     */
    protected static final int COL_FOLDER_TYPE = 2;
    protected static final int COL_CONTENT_TYPE = 3;

    /** The content types of the folders. */
    protected enum ContentType {
        /**
         * FOLDER, JAVACLASS, JARFILE, JS, PERL and PHP have no counterpart case in
         * _getObjectSetTC, which switches on Filters.ObjectType rather than on this enum; every
         * other name here matches a Filters.ObjectType constant that method handles.
         */
        FOLDER,
        TABLE,
        VIEW,
        INDEX,
        TXTINDEX,
        TXTCONFIG,
        TRIGGER,
        SYSTRIG,
        PROC,
        EVENT,
        DOMAIN,
        SEQUENCEGEN,
        VARIABLE,
        SPATIALREFSYS,
        EXTENV,
        JAVACLASS,
        JARFILE,
        JS,
        PERL,
        PHP,
        USERGROUP,
        USER,
        ROLE,
        SYSPRIV,
        LOGINPOL,
        LOGINMAP,
        LDAPSERVER,
        SRUSER,
        MLUSER,
        PUB,
        SRSUB,
        MLSUB,
        SYNCPROF,
        DBSPACE,
        REMSERVER,
        DIRSERVER,
        EXTLOGIN,
        WEBSERVICE,
        ODATAPRODUCER,
        CERTIFICATE,
        MUTEXSEMAPHORE,
        TIMEZONE,
        MAINTPLAN
    }

    //**********************************************************************************************
    // Tasks
    //**********************************************************************************************

    protected static final SQLAnyTaskList TASKS_1 = new SQLAnyTaskList(Support.getString("TSKL_DATABASE_DESIGN"),
            new SQLAnyTaskItem[] { //
                    new SQLAnyTaskItem(SAPluginCommand.DESIGN_NEW_TABLE.cmdId(),
                            ImageUtils.addNewOverlay(SAUtils.getTaskIcon("table")), Support.getString("TASK_CREATE_TABLE")), //
                    new SQLAnyTaskItem(SAPluginCommand.DESIGN_NEW_PROC.cmdId(),
                            ImageUtils.addNewOverlay(SAUtils.getTaskIcon("proc")), Support.getString("TASK_CREATE_PROC")), //
                    new SQLAnyTaskItem(SAPluginCommand.DESIGN_NEW_USER.cmdId(),
                            ImageUtils.addNewOverlay(SAUtils.getTaskIcon("user")), Support.getString("TASK_CREATE_USER")), //
                    new SQLAnyTaskItem(SAPluginCommand.DESIGN_EXAMINE_ER_DIAGRAM.cmdId(), SAUtils.getTaskIcon("erdiagram"),
                            Support.getString("TASK_DATABASE_EXAMINE_ER_DIAGRAM")) //
            });


    /**
     * TASKS_1 and TASKS_2 are static, so every DatabaseTC shares the same two list objects;
     * getSCTaskLists calls setExpanded on them each time it builds task lists, which changes the
     * shared instance rather than a per-database copy. The maintenance list pairs the
     * new-maintenance-plan command with the backup, backup-image and validate commands, which
     * onCommand routes to the matching wizards.
     */
    protected static final SQLAnyTaskList TASKS_2 = new SQLAnyTaskList(Support.getString("TSKL_DATABASE_MAINTENANCE"),
            new SQLAnyTaskItem[] { //
            new SQLAnyTaskItem(SAPluginCommand.DESIGN_NEW_MAINTPLAN.cmdId(),
                    ImageUtils.addNewOverlay(SAUtils.getTaskIcon("maintplan")), Support.getString("TASK_CREATE_MAINTPLAN")), //
                    new SQLAnyTaskItem(SAPluginCommand.BACKUP_DATABASE.cmdId(), SAUtils.getTaskIcon("database"),
                            Support.getString("TASK_DATABASE_MAINT_BACKUP")), //
                    new SQLAnyTaskItem(SAPluginCommand.CREATE_BACKUP_IMAGES.cmdId(), SAUtils.getTaskIcon("database"),
                            Support.getString("TASK_DATABASE_MAINT_IMAGE_BACKUP")), //
                    new SQLAnyTaskItem(SAPluginCommand.VALIDATE_DATABASE.cmdId(), SAUtils.getTaskIcon("database"),
                            Support.getString("TASK_DATABASE_MAINT_VALIDATE")) //
            });


    /**
     * Unlike TASKS_1 and TASKS_2, a new debug list is built on every call, so setExpanded on its
     * result affects only that copy. Its three items send DEBUG_TRIGGER, DEBUG_PROC and
     * DEBUG_EVENT, which onCommand answers by selecting the matching folder in the tree, without
     * opening a wizard.
     */
    public static SQLAnyTaskList getDebugTaskList() {

        SQLAnyTaskList taskList = new SQLAnyTaskList(Support.getString("TSKL_DEBUG"), new SQLAnyTaskItem[] {
                        new SQLAnyTaskItem(SAPluginCommand.DEBUG_TRIGGER.cmdId(), SAUtils.getTaskIcon("trigger"),
                                Support.getString("TASK_DEBUG_TRIGGER")),
                        new SQLAnyTaskItem(SAPluginCommand.DEBUG_PROC.cmdId(), SAUtils.getTaskIcon("proc"),
                                Support.getString("TASK_DEBUG_PROC")),
                        new SQLAnyTaskItem(SAPluginCommand.DEBUG_EVENT.cmdId(), SAUtils.getTaskIcon("event"),
                                Support.getString("TASK_DEBUG_EVENT")) });

        return taskList;
    }

    //**********************************************************************************************
    // DetailsSetDCs
    //**********************************************************************************************

    /** The TableSetTC. */
    protected TableSetTC _tableSetTC;

    /** The ViewSetTC. */
    protected ViewSetTC _viewSetTC;

    /** The IndexSetTC. */
    protected IndexSetTC _indexSetTC;

    /** The TextIndexSetTC. */
    protected TextIndexSetTC _textIndexSetTC;

    /** The TextConfigurationSetTC. */
    protected TextConfigurationSetTC _textConfigurationSetTC;

    /** The TriggerSetTC. */
    protected TriggerSetTC _triggerSetTC;

    /** The SystemTriggerSetTC. */
    protected SystemTriggerSetTC _systemTriggerSetTC;

    /** The ProcedureSetTC. */
    protected ProcedureSetTC _procedureSetTC;

    /** The EventSetTC. */
    protected EventSetTC _eventSetTC;

    /** The DomainSetTC. */
    protected DomainSetTC _domainSetTC;

    /** The SequenceGeneratorSetTC. */
    protected SequenceGeneratorSetTC _sequenceGeneratorSetTC;

    /** The VariableSetTC. */
    protected VariableSetTC _variableSetTC;

    /** The SpatialReferenceSystemSetTC. */
    protected SpatialReferenceSystemSetTC _spatialReferenceSystemSetTC;

    /** The ExternalEnvSetTC. */
    protected ExternalEnvSetTC _externalEnvSetTC;

    /** The UserGroupSetTC. */
    protected UserGroupSetTC _userGroupSetTC;

    /** The UserSetTC. */
    protected UserSetTC _userSetTC;

    /** The RoleSetTC. */
    protected RoleSetTC _roleSetTC;

    /** The SystemPrivilegeSetTC. */
    protected SystemPrivilegeSetTC _systemPrivilegeSetTC;

    /** The LoginPolicySetTC. */
    protected LoginPolicySetTC _loginPolicySetTC;

    /** The LoginMappingSetTC. */
    protected LoginMappingSetTC _loginMappingSetTC;

    /** The LDAPServerSetTC. */
    protected LDAPServerSetTC _ldapServerSetTC;

    /** The SQLRemoteUserSetTC. */
    protected SQLRemoteUserSetTC _sqlRemoteUserSetTC;

    /** The MobiLinkUserSetTC. */
    protected MobiLinkUserSetTC _mobiLinkUserSetTC;

    /** The PublicationSetTC. */
    protected PublicationSetTC _publicationSetTC;

    /** The SQLRemoteSubscriptionSetTC. */
    protected SQLRemoteSubscriptionSetTC _sqlRemoteSubscriptionSetTC;

    /** The MobiLinkSubscriptionSetTC. */
    protected MobiLinkSubscriptionSetTC _mobiLinkSubscriptionSetTC;

    /** The SyncProfileSetTC. */
    protected SyncProfileSetTC _syncProfileSetTC;

    /** The DbspaceSetTC. */
    protected DbspaceSetTC _dbspaceSetTC;

    /** The RemoteServerSetTC. */
    protected RemoteServerSetTC _remoteServerSetTC;

    /** The DirectoryServerSetTC. */
    protected DirectoryServerSetTC _directoryServerSetTC;

    /** The ExternalLoginSetTC. */
    protected ExternalLoginSetTC _externalLoginSetTC;

    /** The WebServiceSetTC. */
    protected WebServiceSetTC _webServiceSetTC;

    /** The ODataProducerSetTC. */
    protected ODataProducerSetTC _odataProducerSetTC;

    /** The CertificateSetTC. */
    protected CertificateSetTC _certificateSetTC;

    /** The MutexSemaphoreSetTC. */
    protected MutexSemaphoreSetTC _mutexSemaphoreSetTC;

    /**  The TimezoneSetTC. */
    protected TimezoneSetTC _timezoneSetTC;

    /** The MaintPlanSetTC. */
    protected MaintPlanSetTC _maintPlanSetTC;

    /** The ConnectedUserSetDC. */
    protected ConnectedUserSetDC _connectedUserSetDC;

    /** The FragmentationSetDC. */
    protected FragmentationSetDC _fragmentationSetDC;

    /** The TablePageUsageSetDC. */
    protected TablePageUsageSetDC _tablePageUsageSetDC;

    /** The TableLockSetDC. */
    protected TableLockSetDC _tableLockSetDC;

    /** The DB Diagram. */
    protected DBDiagramDetailsPanel _dbDiagramDetailsPanel;

    /** The FragmentationDetailsPanel. */
    protected FragmentationDetailsPanel _fragmentationDetailsPanel;

    /** The ER Diagram. */
    protected ERDiagramDetailsPanel _erDiagramDetailsPanel;

    //**********************************************************************************************
    // Misc. members
    //**********************************************************************************************

    protected Timer _pollTimer;

    /** The opened EventSetTCs, keyed by their fully-qualified names. */
    protected Map<String, EventSetTC> _openedEventSetTCMap = new LinkedHashMap<String, EventSetTC>();

    /** The opened UserSetTCs, keyed by their fully-qualified names. */
    protected Map<String, UserSetTC> _openedUserSetTCMap = new LinkedHashMap<String, UserSetTC>();

    /** The opened LDAPServerSetTCs, keyed by their fully-qualified names. */
    protected Map<String, LDAPServerSetTC> _openedLDAPServerSetTCMap = new LinkedHashMap<String, LDAPServerSetTC>();

    /** The opened MutexSemaphoreSetTCs, keyed by their fully-qualified names. */
    protected Map<String, MutexSemaphoreSetTC> _openedMutexSemaphoreSetTCMap =
            new LinkedHashMap<String, MutexSemaphoreSetTC>();

    /** The opened MaintPlanSetTCs, keyed by their fully-qualified names. */
    protected Map<String, MaintPlanSetTC> _openedMaintPlanSetTCMap = new LinkedHashMap<String, MaintPlanSetTC>();

    /** The parent ServerTC. */
    protected ServerTC _serverTC;

    /** The SADatabase. */
    protected SADatabase _database;

    /** The SAServer. */
    protected SAServer _server;

    /** Whether the SADatabase is connected. */
    protected boolean _isConnected;

    /** Whether the SADatabase is a utility SADatabase. */
    protected boolean _isUtility;

    /** The set of filtered types, or null if no filter exists. */
    protected Set<Filters.ObjectType> _filteredTypes;

    /** Whether the type filter is enabled. */
    protected boolean _isTypeFilterEnabled;

    /** Whether we are currently refreshing the DatabaseTC. */
    protected boolean _isRefreshing;

    //**********************************************************************************************
    // Static utility methods
    //**********************************************************************************************

    public static String getDisplayName(SADatabase database) {

        // The current user is added only while the database reports itself connected; a
        // disconnected database passes null and so shows its bare name. The constructor uses this
        // for the tree label, so the label reflects the connection state at construction time.
        return getDisplayName(database.getName(), database.isConnected() ? database.getCurrentUser() : null);
    }

    public static String getDisplayName(String name, String userName) {

        // A null user name returns the name unchanged; otherwise SQLAnyUtils.buildNameWithUser
        // combines the two into one label.
        return userName != null ? SQLAnyUtils.buildNameWithUser(name, userName) : name;
    }

    //**********************************************************************************************
    // Constructor
    //**********************************************************************************************

    /**
     * Constructs a DatabaseTC.
     * @param serverTC the parent ServerTC
     * @param database the corresponding SQL Anywhere database
     */
    public DatabaseTC(ServerTC serverTC, SADatabase database) {
        // The label is computed before any field is set, because the super constructor call must
        // come first; that is why it goes through the static getDisplayName rather than instance
        // state.
        super(getDisplayName(database), true, serverTC);

        _serverTC = serverTC;
        _database = database;
        // _server comes from the parent ServerTC and is used later for the connection template,
        // task list labels, stopping databases, menu enabling and the folder profile path.
        _server = serverTC.getServer();

        // Connection and utility status are captured once here. open, getDetailsPanels,
        // getSCTaskLists, the context menu and columns 12 to 14 of getDisplayName all read these
        // cached flags rather than the live database state, so a change after construction is not
        // seen by them.
        _isConnected = _database.isConnected();
        _isUtility = _database.isUtility();

        // Only a connected, non-utility database is registered with the mode manager and gets a
        // poll timer; for every other database _pollTimer stays null. The timer reports its ticks
        // to actionPerformed on this object; javax.swing.Timer takes its delay in milliseconds and
        // fires on the event dispatch thread.
        if (_isConnected && !_isUtility) {
            Support.getModeManager().registerDatabase(this);
            _pollTimer = new Timer(Support.getPollingInterval(Support.getProfile()), this);
        }

        // Add the headers...
        setHeadingInfo(new SQLAnyHeader[] { //
                SQLAnyHeader.getInstance(Support.getString("FOLDERS_TABP_SORT_MENU_NAME"),
                        Support.getString("FOLDERS_TABP_TBLH_ABRV_NAME"), COL_NAME, 250), //
                        SQLAnyHeader.getInstance(Support.getString("FOLDERS_TABP_SORT_MENU_FOLDER_TYPE"),
                                Support.getString("FOLDERS_TABP_TBLH_ABRV_FOLDER_TYPE"), COL_FOLDER_TYPE, 150), //
                        SQLAnyHeader.getInstance(Support.getString("FOLDERS_TABP_SORT_MENU_CONTENT_TYPE"),
                                Support.getString("FOLDERS_TABP_TBLH_ABRV_CONTENT_TYPE"), COL_CONTENT_TYPE, 250),},
                new int[] {COL_NAME, COL_FOLDER_TYPE, COL_CONTENT_TYPE}, COL_CONTENT_TYPE);
    }

    //**********************************************************************************************
    // Property-related getters
    //**********************************************************************************************

    /** Gets the parent ServerTC. */
    public ServerTC getServerTC() {
        return _serverTC;
    }

    /** Gets the SADatabase. */
    public SADatabase getDatabase() {
        return _database;
    }

    //**********************************************************************************************
    // DetailsSetDCs
    //**********************************************************************************************

    /**
     * Gets the TableSetTC.
     * @return the TableSetTC
     */
    public TableSetTC getTableSetTC() {
        // Created on first request and cached; close and releaseResources set the field back to
        // null, so the next call after either builds a fresh TableSetTC through its newInstance
        // factory. The same create-once pattern repeats in every set, DC and panel getter below,
        // some through a newInstance factory and some through a plain constructor taking this
        // DatabaseTC.
        if (_tableSetTC != null) {
            return _tableSetTC;
        }

        // DESIGN_NEW_TABLE hands this same cached instance to TableWizard after revealing the
        // table folder in the tree.
        _tableSetTC = TableSetTC.newInstance(this);
        return _tableSetTC;
    }

    /**
     * Gets the ViewSetTC.
     * @return the ViewSetTC
     */
    public ViewSetTC getViewSetTC() {
        if (_viewSetTC != null) {
            return _viewSetTC;
        }

        _viewSetTC = ViewSetTC.newInstance(this);
        return _viewSetTC;
    }

    /**
     * Gets the IndexSetTC.
     * @return the IndexSetTC
     */
    public IndexSetTC getIndexSetTC() {
        if (_indexSetTC != null) {
            return _indexSetTC;
        }

        _indexSetTC = IndexSetTC.newInstance(this);
        return _indexSetTC;
    }

    /**
     * Gets the TextIndexSetTC.
     * @return the TextIndexSetTC
     */
    public TextIndexSetTC getTextIndexSetTC() {
        if (_textIndexSetTC != null) {
            return _textIndexSetTC;
        }

        _textIndexSetTC = TextIndexSetTC.newInstance(this);
        return _textIndexSetTC;
    }

    /**
     * Gets the TextConfigurationSetTC.
     * @return the TextConfigurationSetTC
     */
    public TextConfigurationSetTC getTextConfigurationSetTC() {
        if (_textConfigurationSetTC != null) {
            return _textConfigurationSetTC;
        }

        _textConfigurationSetTC = TextConfigurationSetTC.newInstance(this);
        return _textConfigurationSetTC;
    }

    /**
     * Gets the TriggerSetTC.
     * @return the TriggerSetTC
     */
    public TriggerSetTC getTriggerSetTC() {
        if (_triggerSetTC != null) {
            return _triggerSetTC;
        }

        // Returned by _getObjectSetTC for TRIGGER, which DEBUG_TRIGGER selects in the tree and
        // which isFiltered never hides in debug mode.
        _triggerSetTC = TriggerSetTC.newInstance(this);
        return _triggerSetTC;
    }

    /**
     * Gets the SystemTriggerSetTC.
     * @return the SystemTriggerSetTC
     */
    public SystemTriggerSetTC getSystemTriggerSetTC() {
        if (_systemTriggerSetTC != null) {
            return _systemTriggerSetTC;
        }

        _systemTriggerSetTC = SystemTriggerSetTC.newInstance(this);
        return _systemTriggerSetTC;
    }

    /**
     * Gets the ProcedureSetTC.
     * @return the ProcedureSetTC
     */
    public ProcedureSetTC getProcedureSetTC() {
        if (_procedureSetTC != null) {
            return _procedureSetTC;
        }

        // DESIGN_NEW_PROC passes this container to ProcedureWizard, and DEBUG_PROC only selects it
        // in the tree.
        _procedureSetTC = ProcedureSetTC.newInstance(this);
        return _procedureSetTC;
    }

    /**
     * Gets the EventSetTC.
     * @return the EventSetTC
     */
    public EventSetTC getEventSetTC() {
        if (_eventSetTC != null) {
            return _eventSetTC;
        }

        // Events are one of the three types isFiltered keeps visible in debug mode; DEBUG_EVENT
        // reaches this container through _getObjectSetTC.
        _eventSetTC = EventSetTC.newInstance(this);
        return _eventSetTC;
    }

    /**
     * Gets the DomainSetTC.
     * @return the DomainSetTC
     */
    public DomainSetTC getDomainSetTC() {
        if (_domainSetTC != null) {
            return _domainSetTC;
        }

        _domainSetTC = DomainSetTC.newInstance(this);
        return _domainSetTC;
    }

    /**
     * Gets the SequenceGeneratorSetTC.
     * @return the SequenceGeneratorSetTC
     */
    public SequenceGeneratorSetTC getSequenceGeneratorSetTC() {
        if (_sequenceGeneratorSetTC != null) {
            return _sequenceGeneratorSetTC;
        }

        _sequenceGeneratorSetTC = SequenceGeneratorSetTC.newInstance(this);
        return _sequenceGeneratorSetTC;
    }

    /**
     * Gets the VariableSetTC.
     * @return the VariableSetTC
     */
    public VariableSetTC getVariableSetTC() {
        if (_variableSetTC != null) {
            return _variableSetTC;
        }

        _variableSetTC = VariableSetTC.newInstance(this);
        return _variableSetTC;
    }

    /**
     * Gets the SpatialReferenceSystemSetTC.
     * @return the SpatialReferenceSystemSetTC
     */
    public SpatialReferenceSystemSetTC getSpatialReferenceSystemSetTC() {
        if (_spatialReferenceSystemSetTC != null) {
            return _spatialReferenceSystemSetTC;
        }

        // From here on several sets are built with a plain constructor instead of newInstance; the
        // caching and the reset by close and releaseResources are the same either way.
        _spatialReferenceSystemSetTC = new SpatialReferenceSystemSetTC(this);
        return _spatialReferenceSystemSetTC;
    }

    /**
     * Gets the ExternalEnvSetTC.
     * @return the ExternalEnvSetTC
     */
    public ExternalEnvSetTC getExternalEnvSetTC() {
        if (_externalEnvSetTC != null) {
            return _externalEnvSetTC;
        }

        _externalEnvSetTC = new ExternalEnvSetTC(this);
        return _externalEnvSetTC;
    }

    /**
     * Gets the UserGroupSetTC.
     * @return the UserGroupSetTC
     */
    public UserGroupSetTC getUserGroupSetTC() {
        if (_userGroupSetTC != null) {
            return _userGroupSetTC;
        }

        _userGroupSetTC = new UserGroupSetTC(this);
        return _userGroupSetTC;
    }

    /**
     * Gets the UserSetTC.
     * @return the UserSetTC
     */
    public UserSetTC getUserSetTC() {
        if (_userSetTC != null) {
            return _userSetTC;
        }

        // DESIGN_NEW_USER passes this set to UserWizard only when role-based security is
        // available; otherwise the wizard gets the SADatabase and the USERGROUP folder is selected
        // instead.
        _userSetTC = UserSetTC.newInstance(this);
        return _userSetTC;
    }

    /**
     * Gets the RoleSetTC.
     * @return the RoleSetTC
     */
    public RoleSetTC getRoleSetTC() {
        if (_roleSetTC != null) {
            return _roleSetTC;
        }

        _roleSetTC = RoleSetTC.newInstance(this);
        return _roleSetTC;
    }

    /**
     * Gets the SystemPrivilegeSetTC.
     * @return the SystemPrivilegeSetTC
     */
    public SystemPrivilegeSetTC getSystemPrivilegeSetTC() {
        if (_systemPrivilegeSetTC != null) {
            return _systemPrivilegeSetTC;
        }

        _systemPrivilegeSetTC = new SystemPrivilegeSetTC(this);
        return _systemPrivilegeSetTC;
    }

    /**
     * Gets the LoginPolicySetTC.
     * @return the LoginPolicySetTC
     */
    public LoginPolicySetTC getLoginPolicySetTC() {
        if (_loginPolicySetTC != null) {
            return _loginPolicySetTC;
        }

        _loginPolicySetTC = new LoginPolicySetTC(this);
        return _loginPolicySetTC;
    }

    /**
     * Gets the LoginMappingSetTC.
     * @return the LoginMappingSetTC
     */
    public LoginMappingSetTC getLoginMappingSetTC() {
        if (_loginMappingSetTC != null) {
            return _loginMappingSetTC;
        }

        _loginMappingSetTC = new LoginMappingSetTC(this);
        return _loginMappingSetTC;
    }

    /**
     * Gets the LDAPServerSetTC.
     * @return the LDAPServerSetTC
     */
    public LDAPServerSetTC getLDAPServerSetTC() {
        if (_ldapServerSetTC != null) {
            return _ldapServerSetTC;
        }

        _ldapServerSetTC = new LDAPServerSetTC(this);
        return _ldapServerSetTC;
    }

    /**
     * Gets the SQLRemoteUserSetTC.
     * @return the SQLRemoteUserSetTC
     */
    public SQLRemoteUserSetTC getSQLRemoteUserSetTC() {
        if (_sqlRemoteUserSetTC != null) {
            return _sqlRemoteUserSetTC;
        }

        _sqlRemoteUserSetTC = new SQLRemoteUserSetTC(this);
        return _sqlRemoteUserSetTC;
    }

    /**
     * Gets the MobiLinkUserSetTC.
     * @return the MobiLinkUserSetTC
     */
    public MobiLinkUserSetTC getMobiLinkUserSetTC() {
        if (_mobiLinkUserSetTC != null) {
            return _mobiLinkUserSetTC;
        }

        _mobiLinkUserSetTC = new MobiLinkUserSetTC(this);
        return _mobiLinkUserSetTC;
    }

    /**
     * Gets the PublicationSetTC.
     * @return the PublicationSetTC
     */
    public PublicationSetTC getPublicationSetTC() {
        if (_publicationSetTC != null) {
            return _publicationSetTC;
        }

        _publicationSetTC = new PublicationSetTC(this);
        return _publicationSetTC;
    }

    /**
     * Gets the SQLRemoteSubscriptionSetTC.
     * @return the SQLRemoteSubscriptionSetTC
     */
    public SQLRemoteSubscriptionSetTC getSQLRemoteSubscriptionSetTC() {
        if (_sqlRemoteSubscriptionSetTC != null) {
            return _sqlRemoteSubscriptionSetTC;
        }

        _sqlRemoteSubscriptionSetTC = new SQLRemoteSubscriptionSetTC(this);
        return _sqlRemoteSubscriptionSetTC;
    }

    /**
     * Gets the MobiLinkSubscriptionSetTC.
     * @return the MobiLinkSubscriptionSetTC
     */
    public MobiLinkSubscriptionSetTC getMobiLinkSubscriptionSetTC() {
        if (_mobiLinkSubscriptionSetTC != null) {
            return _mobiLinkSubscriptionSetTC;
        }

        _mobiLinkSubscriptionSetTC = new MobiLinkSubscriptionSetTC(this);
        return _mobiLinkSubscriptionSetTC;
    }

    /**
     * Gets the SyncProfileSetTC.
     * @return the SyncProfileSetTC
     */
    public SyncProfileSetTC getSyncProfileSetTC() {
        if (_syncProfileSetTC != null) {
            return _syncProfileSetTC;
        }

        _syncProfileSetTC = new SyncProfileSetTC(this);
        return _syncProfileSetTC;
    }

    /**
     * Gets the DbspaceSetTC.
     * @return the DbspaceSetTC
     */
    public DbspaceSetTC getDbspaceSetTC() {
        if (_dbspaceSetTC != null) {
            return _dbspaceSetTC;
        }

        // itemSelected looks dbspaces up through the SADatabase's dbspace set, not through this
        // container, so diagram clicks work even if this folder was never created.
        _dbspaceSetTC = new DbspaceSetTC(this);
        return _dbspaceSetTC;
    }

    /**
     * Gets the RemoteServerSetTC.
     * @return the RemoteServerSetTC
     */
    public RemoteServerSetTC getRemoteServerSetTC() {
        if (_remoteServerSetTC != null) {
            return _remoteServerSetTC;
        }

        // As with dbspaces, itemSelected finds remote servers through the SADatabase, independent
        // of this container.
        _remoteServerSetTC = new RemoteServerSetTC(this);
        return _remoteServerSetTC;
    }

    /**
     * Gets the DirectoryServerSetTC.
     * @return the DirectoryServerSetTC
     */
    public DirectoryServerSetTC getDirectoryServerSetTC() {
        if (_directoryServerSetTC != null) {
            return _directoryServerSetTC;
        }

        _directoryServerSetTC = new DirectoryServerSetTC(this);
        return _directoryServerSetTC;
    }

    /**
     * Gets the ExternalLoginSetTC.
     * @return the ExternalLoginSetTC
     */
    public ExternalLoginSetTC getExternalLoginSetTC() {
        if (_externalLoginSetTC != null) {
            return _externalLoginSetTC;
        }

        _externalLoginSetTC = new ExternalLoginSetTC(this);
        return _externalLoginSetTC;
    }

    /**
     * Gets the WebServiceSetTC.
     * @return the WebServiceSetTC
     */
    public WebServiceSetTC getWebServiceSetTC() {
        if (_webServiceSetTC != null) {
            return _webServiceSetTC;
        }

        _webServiceSetTC = WebServiceSetTC.newInstance(this);
        return _webServiceSetTC;
    }

    /**
     * Gets the ODataProducerSetTC.
     * @return the ODataProducerSetTC
     */
    public ODataProducerSetTC getODataProducerSetTC() {
        if (_odataProducerSetTC != null) {
            return _odataProducerSetTC;
        }

        _odataProducerSetTC = ODataProducerSetTC.newInstance(this);
        return _odataProducerSetTC;
    }

    /**
     * Gets the CertificateSetTC.
     * @return the CertificateSetTC
     */
    public CertificateSetTC getCertificateSetTC() {

        if (_certificateSetTC != null) {
            return _certificateSetTC;
        }

        _certificateSetTC = new CertificateSetTC(this);
        return _certificateSetTC;
    }

    /**
     * Gets the MutexSemaphoreSetTC.
     * @return the MutexSemaphoreSetTC
     */
    public MutexSemaphoreSetTC getMutexSemaphoreSetTC() {
        if (_mutexSemaphoreSetTC != null) {
            return _mutexSemaphoreSetTC;
        }

        _mutexSemaphoreSetTC = MutexSemaphoreSetTC.newInstance(this);
        return _mutexSemaphoreSetTC;
    }

    /**
     * Gets the TimezoneSetTC.
     * @return the TimezoneSetTC
     */
    public TimezoneSetTC getTimezoneSetTC() {
        if (_timezoneSetTC != null) {
            return _timezoneSetTC;
        }

        _timezoneSetTC = TimezoneSetTC.newInstance(this);
        return _timezoneSetTC;
    }

    /**
     * Gets the MaintPlanSetTC.
     * @return the MaintPlanSetTC
     */
    public MaintPlanSetTC getMaintPlanSetTC() {
        if (_maintPlanSetTC != null) {
            return _maintPlanSetTC;
        }

        // MaintPlanWizard receives the SADatabase rather than this container; the container is
        // reached through _getObjectSetTC for MAINTPLAN when the folder is revealed.
        _maintPlanSetTC = new MaintPlanSetTC(this);
        return _maintPlanSetTC;
    }

    /**
     * Gets the ConnectedUserSetDC.
     * @return the ConnectedUserSetDC
     */
    public ConnectedUserSetDC getConnectedUserSetDC() {
        if (_connectedUserSetDC != null) {
            return _connectedUserSetDC;
        }

        // The connected-user and table-lock DCs are the two whose polling onNotify turns off for
        // notifications 200 and 204, and only after they have been created here. getDetailsPanels
        // creates this one for every database, connected or not.
        _connectedUserSetDC = new ConnectedUserSetDC(this);
        return _connectedUserSetDC;
    }

    /**
     * Gets the FragmentationSetDC.
     * @return the FragmentationSetDC
     */
    public FragmentationSetDC getFragmentationSetDC() {
        if (_fragmentationSetDC != null) {
            return _fragmentationSetDC;
        }

        // Used both as the Fragmentation tab's list and as the list that onCommand refreshes after
        // an owner filter change while that tab is selected.
        _fragmentationSetDC = new FragmentationSetDC(this);
        return _fragmentationSetDC;
    }

    /**
     * Gets the TablePageUsageSetDC.
     * @return the TablePageUsageSetDC
     */
    public TablePageUsageSetDC getTablePageUsageSetDC() {
        if (_tablePageUsageSetDC != null) {
            return _tablePageUsageSetDC;
        }

        _tablePageUsageSetDC = new TablePageUsageSetDC(this);
        return _tablePageUsageSetDC;
    }

    /**
     * Gets the TableLockSetDC.
     * @return the TableLockSetDC
     */
    public TableLockSetDC getTableLockSetDC() {
        if (_tableLockSetDC != null) {
            return _tableLockSetDC;
        }

        _tableLockSetDC = new TableLockSetDC(this);
        return _tableLockSetDC;
    }

    /** Gets the DB Diagram DC. */
    public DBDiagramDetailsPanel getDBDiagramDetailsPanel() {
        if (_dbDiagramDetailsPanel != null) {
            return _dbDiagramDetailsPanel;
        }

        // The details panels are also created on demand; close and releaseResources call
        // releaseAllResources on the two diagram panels and destroy on the fragmentation panel
        // before clearing them.
        _dbDiagramDetailsPanel = new DBDiagramDetailsPanel(this);
        return _dbDiagramDetailsPanel;
    }

    /** Gets the FragmentationDetailsPanel. */
    public FragmentationDetailsPanel getFragmentationDetailsPanel() {
        if (_fragmentationDetailsPanel != null) {
            return _fragmentationDetailsPanel;
        }

        // getDetailsPanels calls this getter twice in one expression, once for the panel and once
        // for its split pane; the cache makes both calls return the same instance.
        _fragmentationDetailsPanel = new FragmentationDetailsPanel(this);
        return _fragmentationDetailsPanel;
    }

    /** Gets the ER Diagram DC. */
    public ERDiagramDetailsPanel getERDiagramDetailsPanel() {
        if (_erDiagramDetailsPanel != null) {
            return _erDiagramDetailsPanel;
        }

        _erDiagramDetailsPanel = new ERDiagramDetailsPanel(this);
        return _erDiagramDetailsPanel;
    }

    //**********************************************************************************************
    // Misc. accessors - updating
    //**********************************************************************************************

    /** Returns whether polling is enabled on the DatabaseTC. */
    public boolean isPolling() {
        // Reports the Swing timer's running state, which setPolling and _updatePolling control.
        return _pollTimer.isRunning();
    }

    /** Sets whether polling is enabled on the DatabaseTC. */
    public void setPolling(boolean isPolling) {

        // Returns early when the timer is already in the requested state, so repeated calls with
        // the same value do nothing.
        if (isPolling == _pollTimer.isRunning()) {
            return;
        }

        if (isPolling) {
            _pollTimer.start();
        }

        else {
            _pollTimer.stop();
        }
    }

    //**********************************************************************************************
    // Misc. accessors - opened SetTCs
    //**********************************************************************************************

    /**
     * Adds the EventSetTC to the set of opened EventSetTCs.
     * @param eventSetTC the newly-opened EventSetTC
     */
    public void addOpenedEventSetTC(EventSetTC eventSetTC) {

        // Map.put returns the previous value for the same full display name; a non-null result
        // means the key was already present, the map's emptiness did not change and polling need
        // not be re-evaluated, though the new TC still replaces the old one under that key.
        // Example: adding the first EventSetTC to an empty map returns null, so _updatePolling
        // runs and can start the timer.
        if (_openedEventSetTCMap.put(eventSetTC.getFullDisplayName(), eventSetTC) != null) {
            return;
        }

        _updatePolling();
    }

    /**
     * Removes the EventSetTC from the set of opened EventSetTCs.
     * @param eventSetTC the newly-closed EventSetTC
     */
    public void removeOpenedEventSetTC(EventSetTC eventSetTC) {

        // remove returns null when nothing was stored under that full display name, and polling is
        // left alone. Removal goes by name, so any TC with the same full display name removes the
        // entry; removing the last entry of every map lets _updatePolling stop the timer.
        if (_openedEventSetTCMap.remove(eventSetTC.getFullDisplayName()) == null) {
            return;
        }

        _updatePolling();
    }

    /**
     * Adds the UserSetTC to the set of opened UserSetTCs.
     * @param userSetTC the newly-opened UserSetTC
     */
    public void addOpenedUserSetTC(UserSetTC userSetTC) {

        // Same duplicate check as for events: only a first entry under a new full display name can
        // change the polling decision.
        if (_openedUserSetTCMap.put(userSetTC.getFullDisplayName(), userSetTC) != null) {
            return;
        }

        _updatePolling();
    }

    /**
     * Removes the UserSetTC from the set of opened UserSetTCs.
     * @param userSetTC the newly-closed UserSetTC
     */
    public void removeOpenedUserSetTC(UserSetTC userSetTC) {

        // Same rule as the event map: a name that was not present changes nothing.
        if (_openedUserSetTCMap.remove(userSetTC.getFullDisplayName()) == null) {
            return;
        }

        _updatePolling();
    }

    /**
     * Adds the LDAPServerSetTC to the set of opened LDAPServerSetTCs.
     * @param ldapServerSetTC the newly-opened LDAPServerSetTC
     */
    public void addOpenedLDAPServerSetTC(LDAPServerSetTC ldapServerSetTC) {

        // LDAP server sets follow the same keyed tracking; their live values are refreshed on each
        // poll tick while any is present.
        if (_openedLDAPServerSetTCMap.put(ldapServerSetTC.getFullDisplayName(), ldapServerSetTC) != null) {
            return;
        }

        _updatePolling();
    }

    /**
     * Removes the LDAPServerSetTC from the set of opened LDAPServerSetTCs.
     * @param ldapServerSetTC the newly-closed LDAPServerSetTC
     */
    public void removeOpenedLDAPServerSetTC(LDAPServerSetTC ldapServerSetTC) {

        // Only an actual removal re-evaluates polling.
        if (_openedLDAPServerSetTCMap.remove(ldapServerSetTC.getFullDisplayName()) == null) {
            return;
        }

        _updatePolling();
    }

    /**
     * Adds the MutexSemphoreSetTC to the set of opened MutexSemaphroeSetTCs.
     * @param mutexSemaphoreSetTC the newly-opened MutexSemaphoreSetTC
     */
    public void addOpenedMutexSemphoreSetTC(MutexSemaphoreSetTC mutexSemaphoreSetTC) {

        // Mutex and semaphore sets use the same keyed map; their refresh on each tick goes through
        // updateMutexesAndSemaphores instead of updateDynamicValues.
        if (_openedMutexSemaphoreSetTCMap.put(mutexSemaphoreSetTC.getFullDisplayName(), mutexSemaphoreSetTC) != null) {
            return;
        }

        _updatePolling();
    }

    /**
     * Removes the MutexSemaphoreSetTC from the set of opened MutexSemaphoreSetTCs.
     * @param mutexSemaphoreSetTC the newly-closed MutexSempahoreSetTC
     */
    public void removeOpenedMutexSemphoreSetTC(MutexSemaphoreSetTC mutexSemaphoreSetTC) {

        // Only an actual removal re-evaluates polling.
        if (_openedMutexSemaphoreSetTCMap.remove(mutexSemaphoreSetTC.getFullDisplayName()) == null) {
            return;
        }

        _updatePolling();
    }

    /**
     * Adds the MaintPlanSetTC to the set of opened MaintPlanSetTCs.
     * @param maintPlanSetTC the newly-opened MaintPlanSetTC
     */
    public void addOpenedMaintPlanSetTC(MaintPlanSetTC maintPlanSetTC) {

        // Maintenance plan sets are the fifth kind whose presence keeps the timer running.
        if (_openedMaintPlanSetTCMap.put(maintPlanSetTC.getFullDisplayName(), maintPlanSetTC) != null) {
            return;
        }

        _updatePolling();
    }

    /**
     * Removes the MaintPlanSetTC from the set of opened MaintPlanSetTCs.
     * @param maintPlanSetTC the newly-closed MaintPlanSetTC
     */
    public void removeOpenedMaintPlanSetTC(MaintPlanSetTC maintPlanSetTC) {

        // Only an actual removal re-evaluates polling.
        if (_openedMaintPlanSetTCMap.remove(maintPlanSetTC.getFullDisplayName()) == null) {
            return;
        }

        _updatePolling();
    }

    //**********************************************************************************************
    // Misc. accessors - filtering
    //**********************************************************************************************

    /**
     * Returns whether the type is filtered.
     * @param type the SQL Anywhere database object type
     * @return true if the type is filtered
     */
    public boolean isFiltered(Filters.ObjectType type) {

        // The answer depends on the global mode. DESIGN falls through to the general rule after
        // the switch; DEBUG never filters triggers, procedures or events, so those folders stay
        // visible while debugging even if the type filter lists them; any other mode raises
        // AssertionError.
        switch (ModeManager.getMode()) {
        case DESIGN:
            break;

        case DEBUG:
            switch (type) {
            case TRIGGER:
            case PROC:
            case EVENT:
                return false;

            default:
                // A type is filtered only when the filter is enabled, a set exists and the set
                // contains the type; a null set filters nothing. Example: with the set {TABLE,
                // VIEW} enabled, TABLE is filtered and INDEX is not; with the same set disabled,
                // neither is.
                return _isTypeFilterEnabled && _filteredTypes != null && _filteredTypes.contains(type);
            }

        default:
            throw new AssertionError("Unexpected mode: " + ModeManager.getMode());
        }

        return _isTypeFilterEnabled && _filteredTypes != null && _filteredTypes.contains(type);
    }

    /**
     * Gets the set of filtered types.
     * @return the set of filtered types.
     */
    public Set<Filters.ObjectType> getFilteredTypes() {
        // Returns the stored set itself, which is null when no filter exists.
        return _filteredTypes;
    }

    /**
     * Returns whether the type filter is enabled.
     * @return true if the type filter is enabled
     */
    public boolean isTypeFilterEnabled() {
        return _isTypeFilterEnabled;
    }

    /**
     * Sets the set of filtered types.
     * @param types the set of filtered types
     * @param isEnabled true if the filter is enabled
     */
    public void setFilteredTypes(Set<Filters.ObjectType> types, boolean isEnabled) {

        // When both the set and the enabled flag match the current state, the refresh below is
        // skipped.
        if (SQLAnyUtils.equals(types, _filteredTypes) && isEnabled == _isTypeFilterEnabled) {
            return;
        }

        // The set is stored by reference, not copied here, so later changes the caller makes to
        // that set are seen by isFiltered.
        _filteredTypes = types;
        _isTypeFilterEnabled = isEnabled;

        // Only an opened container is refreshed; an unopened one picks up the filter the next time
        // open builds its children.
        if (isOpened()) {
            refresh();
        }
    }

    //**********************************************************************************************
    // Misc. accessors - selecting
    //**********************************************************************************************

    /**
     * Goes to the tree container for the named object.
     * @param type the object type
     * @param name the name of the object
     */
    public void goToTreeContainer(Filters.ObjectType type, String name) {

        // Unfiltering the type first lets the set container be added to the tree before it is
        // expanded and searched; findItem then looks up the named child and, if found, that child
        // container is selected as a tree node.
        Filters.unfilterType(this, type);
        SQLAnyBaseContainer parentTC = _getObjectSetTC(type);
        parentTC.expandTreeItem(parentTC);
        // The cast expects children of an object set to be containers; a null result shows the
        // not-found error naming the object.
        SQLAnyBaseContainer tc = (SQLAnyBaseContainer) parentTC.findItem(name);

        if (tc != null) {
            tc.select();
        }

        else {
            Support.showError(MessageText.format(Support.getString("DATABASE_ERRM_OBJECT_NOT_FOUND"), new Object[] {name}));
        }
    }

    /**
     * Goes to the named object.
     * @param type the object type
     * @param name the name of the object
     */
    public void goToItem(Filters.ObjectType type, String name) {

        // Unlike goToTreeContainer, this selects the set container itself and then selects the
        // matching item inside its list.
        Filters.unfilterType(this, type);
        SQLAnyBaseContainer parentTC = _getObjectSetTC(type);
        parentTC.expandTreeItem(parentTC);
        parentTC.select();
        SQLAnyBaseItem item = parentTC.findItem(name);

        if (item != null) {
            parentTC.selectItem(item);
        }

        else {
            Support.showError(MessageText.format(Support.getString("DATABASE_ERRM_OBJECT_NOT_FOUND"), new Object[] {name}));
        }
    }

    //**********************************************************************************************
    // Misc. accessors - logging
    //**********************************************************************************************

    /**
     * Asks the user if they want to start logging database changes and, if so, does so.
     */
    public void promptToStartLoggingDatabaseChanges() {

        // Do nothing if we're already logging...
        if (_database.getSAConnection().getLoggingFile() != null) {
            return;
        }

        // Prompt...
        if (Support.showQuestionYesNo(Support.getString("DATABASE_QUES_START_LOGGING_DATABASE_CHANGES")) == 0) {
            // Only an answer of 0 from showQuestionYesNo starts logging;
            // _startLoggingDatabaseChanges can still end without logging if the user cancels the
            // file choice.
            _startLoggingDatabaseChanges();
        }
    }

    /**
     * Asks the user if they want to stop logging database changes and, if so, does so.
     */
    public void promptToStopLoggingDatabaseChanges() {

        // Do nothing if we're not logging...
        File loggingFile = _database.getSAConnection().getLoggingFile();

        if (loggingFile == null) {
            return;
        }

        // Prompt...
        if (Support.showQuestionYesNo(
                MessageText.format(Support.getString("DATABASE_QUES_STOP_LOGGING_DATABASE_CHANGES"), new Object[] {loggingFile.getPath()})) == 0) {
            // The question shows the current log file path; only an answer of 0 stops logging.
            _stopLoggingDatabaseChanges();
        }
    }

    //**********************************************************************************************
    // SQLAnyBaseContainer overrides
    //**********************************************************************************************

    /** Overridden to flag that the DatabaseTC is refreshing. */
    @Override
    public void refresh() {

        // The flag is reset in finally, so an exception from super.refresh cannot leave the
        // container marked as refreshing.
        try {
            _isRefreshing = true;
            super.refresh();
        }

        finally {
            _isRefreshing = false;
        }
    }

    /** Refreshes the DB-specific folder. */
    public boolean refreshFolder() {

        // Marks the SADatabase dirty; returns true when that succeeds and false after the
        // SAException has been shown.
        try {
            _database.markDirty();
            return true;
        }

        catch (SAException e) {
            Support.handleSAException(e);
        }

        return false;
    }

    /** Creates the sub-items. */
    public boolean open() {

        // An already opened container returns immediately, so the children are added once per open
        // cycle.
        if (isOpened()) {
            return true;
        }

        // If there's no connection and/or the database is a utility SADatabase, the opening work is done...
        if (!_isConnected || _isUtility) {
            return true;
        }

        // The saved type filter for this database is loaded and applied before the loop, which
        // asks isFiltered for each type.
        Filters.loadAndApplyTypeFilter(_database);

        // Set up the sub-items...
        for (Filters.ObjectType type : Filters.ObjectType.values()) {

            // Each Filters.ObjectType is visited in declaration order, and its set container is
            // added only if the type applies to this database and is not filtered. The container
            // comes from the cached getters, so the added folder is the same instance later used
            // by goToItem and _selectSetTCInTree.
            if (type.isApplicable(_database) && !isFiltered(type)) {
                SQLAnyBaseContainer tc = _getObjectSetTC(type);
                addItem(tc);
            }
        }

        // Load the existing folders...
        FolderUtils.loadUserFolders(this);

        // The database listener is added last, after the children exist; close removes it again.
        _database.addDatabaseListener(this);
        return true;
    }

    /**
     * Returns the plugin-wide profile, while getProfile below returns a per-database sub-profile
     * for folders.
     */
    public SCProfile getSCProfile() {
        return Support.getProfile();
    }

    /** Overridden to stop the polling before connecting/disconnecting and to connect on demand. */
    @Override
    public boolean onNotify(JFrame frame, int notification, Enumeration items, int parameter) {

        // Notification codes are handled as given: for 200 and 204 the polling of the
        // connected-user and table-lock lists is turned off when those lists exist, and the base
        // class still runs; for 201 on a disconnected database a connection is started and false
        // is returned without calling the base class.
        switch (notification) {
        case 200:
        case 204:

            if (_connectedUserSetDC != null) {
                _connectedUserSetDC.setPolling(false);
            }

            if (_tableLockSetDC != null) {
                _tableLockSetDC.setPolling(false);
            }

            break;

        case 201:

            if (!_isConnected) {
                _connect(frame);
                return false;
            }

            break;

        default:
            break;
        }

        // All other notifications, and 201 on a connected database, go straight to the base class
        // handling.
        return super.onNotify(frame, notification, items, parameter);
    }

    //----------------------------------------------------------------------------------------------
    // Sub-item creation
    //----------------------------------------------------------------------------------------------

    @Override
    public SCMenu getCreationMenu() {

        // Built once and kept in the inherited _creationMenu field; its only item sends
        // NEW_FOLDER, which onCommand routes to FolderWizard.
        if (_creationMenu != null) {
            return _creationMenu;
        }

        // Create the Creation menu...
        _creationMenu = new SQLAnyMenu();

        // "New Folder..."
        _creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_FOLDER.cmdId(), FolderSetTC.ICON_NEW_FOLDER,
                Support.getString("FOLDERS_TABP_CREA_MENE_FOLDER"), Support.getString("CREA_MHNT_NEW_FOLDER")));

        return _creationMenu;
    }

    @Override
    public SCToolBarButton[] getCreationToolBarButtons() {

        // Built once like the menu; the single button sends the same NEW_FOLDER command id.
        if (_creationToolBar != null) {
            return _creationToolBar;
        }

        // Create the Creation toolbar buttons...
        _creationToolBar = new SQLAnyToolBarButton[] {new SQLAnyToolBarButton(SAPluginCommand.NEW_FOLDER.cmdId(),
                FolderSetTC.ICON_NEW_FOLDER, Support.getString("CREA_TTIP_NEW_FOLDER"))};

        return _creationToolBar;
    }

    //----------------------------------------------------------------------------------------------
    // Misc. SCTreeContainer implementation methods
    //----------------------------------------------------------------------------------------------

    @Override
    public void close() {

        // Unhook events from the SADatabase...
        if (_database != null) {
            // The listener is removed first, mirroring open, which added it last.
            _database.removeDatabaseListener(this);
        }

        // Release resources of sub-items...
        if (_tableSetTC != null) {
            // Only children that were actually created are released; each lazily created set
            // container, DC and panel is checked for null because its getter may never have run.
            _tableSetTC.releaseResources();
        }

        if (_viewSetTC != null) {
            _viewSetTC.releaseResources();
        }

        if (_indexSetTC != null) {
            _indexSetTC.releaseResources();
        }

        if (_textIndexSetTC != null) {
            _textIndexSetTC.releaseResources();
        }

        if (_textConfigurationSetTC != null) {
            _textConfigurationSetTC.releaseResources();
        }

        if (_triggerSetTC != null) {
            _triggerSetTC.releaseResources();
        }

        if (_systemTriggerSetTC != null) {
            _systemTriggerSetTC.releaseResources();
        }

        if (_procedureSetTC != null) {
            _procedureSetTC.releaseResources();
        }

        if (_eventSetTC != null) {
            _eventSetTC.releaseResources();
        }

        if (_domainSetTC != null) {
            _domainSetTC.releaseResources();
        }

        if (_sequenceGeneratorSetTC != null) {
            _sequenceGeneratorSetTC.releaseResources();
        }

        if (_variableSetTC != null) {
            _variableSetTC.releaseResources();
        }

        if (_spatialReferenceSystemSetTC != null) {
            _spatialReferenceSystemSetTC.releaseResources();
        }

        if (_externalEnvSetTC != null) {
            _externalEnvSetTC.releaseResources();
        }

        if (_userGroupSetTC != null) {
            _userGroupSetTC.releaseResources();
        }

        if (_userSetTC != null) {
            _userSetTC.releaseResources();
        }

        if (_roleSetTC != null) {
            _roleSetTC.releaseResources();
        }

        if (_systemPrivilegeSetTC != null) {
            _systemPrivilegeSetTC.releaseResources();
        }

        if (_loginPolicySetTC != null) {
            _loginPolicySetTC.releaseResources();
        }

        if (_loginMappingSetTC != null) {
            _loginMappingSetTC.releaseResources();
        }

        if (_ldapServerSetTC != null) {
            _ldapServerSetTC.releaseResources();
        }

        if (_sqlRemoteUserSetTC != null) {
            _sqlRemoteUserSetTC.releaseResources();
        }

        if (_mobiLinkUserSetTC != null) {
            _mobiLinkUserSetTC.releaseResources();
        }

        if (_publicationSetTC != null) {
            _publicationSetTC.releaseResources();
        }

        if (_sqlRemoteSubscriptionSetTC != null) {
            _sqlRemoteSubscriptionSetTC.releaseResources();
        }

        if (_mobiLinkSubscriptionSetTC != null) {
            _mobiLinkSubscriptionSetTC.releaseResources();
        }

        if (_syncProfileSetTC != null) {
            _syncProfileSetTC.releaseResources();
        }

        if (_dbspaceSetTC != null) {
            _dbspaceSetTC.releaseResources();
        }

        if (_remoteServerSetTC != null) {
            _remoteServerSetTC.releaseResources();
        }

        if (_directoryServerSetTC != null) {
            _directoryServerSetTC.releaseResources();
        }

        if (_externalLoginSetTC != null) {
            _externalLoginSetTC.releaseResources();
        }

        if (_webServiceSetTC != null) {
            _webServiceSetTC.releaseResources();
        }

        if (_odataProducerSetTC != null) {
            _odataProducerSetTC.releaseResources();
        }

        if (_certificateSetTC != null) {
            _certificateSetTC.releaseResources();
        }

        if (_mutexSemaphoreSetTC != null) {
            _mutexSemaphoreSetTC.releaseResources();
        }

        if (_timezoneSetTC != null) {
            _timezoneSetTC.releaseResources();
        }

        if (_maintPlanSetTC != null) {
            _maintPlanSetTC.releaseResources();
        }

        if (_connectedUserSetDC != null) {
            _connectedUserSetDC.releaseResources();
        }

        if (_fragmentationSetDC != null) {
            _fragmentationSetDC.releaseResources();
        }

        if (_tablePageUsageSetDC != null) {
            _tablePageUsageSetDC.releaseResources();
        }

        if (_tableLockSetDC != null) {
            _tableLockSetDC.releaseResources();
        }

        // The diagram panels are released with releaseAllResources and the fragmentation panel
        // with destroy, not with releaseResources.
        if (_dbDiagramDetailsPanel != null) {
            _dbDiagramDetailsPanel.releaseAllResources();
        }

        if (_fragmentationDetailsPanel != null) {
            _fragmentationDetailsPanel.destroy();
        }

        if (_erDiagramDetailsPanel != null) {
            _erDiagramDetailsPanel.releaseAllResources();
        }

        // Clearing every cached child makes the next open rebuild each set through its getter.
        // close leaves the poll timer, the opened-set maps, the parent references and the filter
        // in place, unlike releaseResources.
        _tableSetTC = null;
        _viewSetTC = null;
        _indexSetTC = null;
        _textIndexSetTC = null;
        _textConfigurationSetTC = null;
        _triggerSetTC = null;
        _systemTriggerSetTC = null;
        _procedureSetTC = null;
        _eventSetTC = null;
        _domainSetTC = null;
        _sequenceGeneratorSetTC = null;
        _variableSetTC = null;
        _spatialReferenceSystemSetTC = null;
        _externalEnvSetTC = null;
        _userGroupSetTC = null;
        _userSetTC = null;
        _roleSetTC = null;
        _systemPrivilegeSetTC = null;
        _loginPolicySetTC = null;
        _loginMappingSetTC = null;
        _ldapServerSetTC = null;
        _sqlRemoteUserSetTC = null;
        _mobiLinkUserSetTC = null;
        _publicationSetTC = null;
        _sqlRemoteSubscriptionSetTC = null;
        _mobiLinkSubscriptionSetTC = null;
        _syncProfileSetTC = null;
        _dbspaceSetTC = null;
        _remoteServerSetTC = null;
        _directoryServerSetTC = null;
        _externalLoginSetTC = null;
        _webServiceSetTC = null;
        _odataProducerSetTC = null;
        _certificateSetTC = null;
        _mutexSemaphoreSetTC = null;
        _timezoneSetTC = null;
        _maintPlanSetTC = null;
        _connectedUserSetDC = null;
        _fragmentationSetDC = null;
        _tablePageUsageSetDC = null;
        _tableLockSetDC = null;
        _dbDiagramDetailsPanel = null;
        _fragmentationDetailsPanel = null;
        _erDiagramDetailsPanel = null;

        // The base class close runs last, after this class's own children are gone.
        super.close();
    }

    /** Creates the details panels. */
    public Object[] getDetailsPanels(JFrame parent) {

        // Create the set...
        List<Object> dcs = new ArrayList<Object>();

        // Tab order for a connected, non-utility database is Folders, DB diagram, Connections,
        // Fragmentation, Page usage, Locks and ER diagram; a disconnected or utility database gets
        // only the Connections tab.
        if (_isConnected && !_isUtility) {
            dcs.add(Support.createDetailsListPanel(Support.getString("TABP_FOLDERS")));
            dcs.add(getDBDiagramDetailsPanel());
        }

        // Added unconditionally, so the ConnectedUserSetDC is created even for a disconnected or
        // utility database.
        dcs.add(Support.createDetailsListPanel(Support.getString("TABP_CONNECTIONS"), getConnectedUserSetDC()));

        if (_isConnected && !_isUtility) {
            // The fragmentation tab combines the list DC with the details panel and its split
            // pane; the string top is passed through as given.
            dcs.add(
                    Support.createDetailsListPanel(Support.getString("TABP_FRAGMENTATION"), getFragmentationSetDC(), getFragmentationDetailsPanel(),
                    getFragmentationDetailsPanel().getSplitPane(), "top"));
            dcs.add(Support.createDetailsListPanel(Support.getString("TABP_PAGE_USAGE"), getTablePageUsageSetDC()));
            dcs.add(Support.createDetailsListPanel(Support.getString("TABP_LOCKS"), getTableLockSetDC()));
            dcs.add(getERDiagramDetailsPanel());
        }

        // Create the array...
        _detailsPanels = dcs.toArray(new Object[dcs.size()]);
        // The array is also kept in the inherited _detailsPanels field; each call rebuilds it from
        // the cached DCs and panels.
        return _detailsPanels;
    }

    public SCTaskList[] getSCTaskLists() {

        // Create the set...
        List<SCTaskList> taskLists = new ArrayList<SCTaskList>();
        // index counts the task lists in the order they are added, so each list reads the
        // expansion state stored for its position. Example: a connected database in design mode
        // uses 0 and 1 for design and maintenance, 2 for connected databases and 3 for other
        // tasks; in debug mode the positions are 0, 1 and 2; a disconnected or utility database
        // uses only 0 and 1.
        int index = 0;

        if (_isConnected && !_isUtility) {
            if (ModeManager.isDesign()) {
                // The shared static list receives this database's stored expansion state each time
                // lists are built.
                SQLAnyTaskList designTaskList = TASKS_1;
                designTaskList.setExpanded(getTaskListExpansionState(index++));
                taskLists.add(designTaskList);

                SQLAnyTaskList maintenanceTaskList = TASKS_2;
                maintenanceTaskList.setExpanded(getTaskListExpansionState(index++));
                taskLists.add(maintenanceTaskList);
            }

            else {
                SQLAnyTaskList debugTaskList = getDebugTaskList();
                debugTaskList.setExpanded(getTaskListExpansionState(index++));
                taskLists.add(debugTaskList);
            }
        }

        // "Connected Databases" and "Other Tasks"
        taskLists.add(Support.getConnectedDatabasesTaskList(getTaskListExpansionState(index++), _database));
        // The other-tasks list carries a work-with-server item labelled with the server's name and
        // icon; onCommand answers it by selecting the parent ServerTC.
        taskLists.add(Support.getOtherTaskList(getTaskListExpansionState(index++), null, null, new SQLAnyTaskItem(
                SAPluginCommand.WORK_WITH_SERVER.cmdId(), _server.getIcon(false), MessageText.format(Support
                .getString("TASK_WORK_WITH_SERVER"), new Object[] {_server.getName()}))));

        // Create the array...
        return taskLists.toArray(new SQLAnyTaskList[taskLists.size()]);
    }

    //----------------------------------------------------------------------------------------------
    // SCSemanticObject implementation methods
    //----------------------------------------------------------------------------------------------

    @Override
    public Icon getLargeImage() {
        // The large image is the database icon requested with true; getImage below requests it
        // with false.
        return _database.getIcon(true);
    }

    /** Returns whether the item is pastable (a user folder). */
    public boolean isPastable(Object item, boolean isBetweenFolders) {

        // Pasting onto a disconnected database is refused before the item is inspected.
        if (!_database.isConnected()) {
            return false;
        }

        // Only Folder items are expected here, and of those only user folders can be pasted.
        assert item instanceof Folder : "Unexpected item class: " + item.getClass().getName();
        return ((Folder) item).isUserFolder();
    }

    /** Pastes the UserFolders. */
    public boolean pasteItem(JFrame parent, Object item, int action, int dropPosition,
            OutputParm<SQLAnySemanticObject> newFolder) {
        // The paste is carried out by FolderUtils with the drop position and an output parameter
        // that receives the pasted folder.
        return FolderUtils.pasteUserFolder(this, item, dropPosition, newFolder);
    }

    //----------------------------------------------------------------------------------------------
    // SQLAnySemanticObject implementation methods
    //----------------------------------------------------------------------------------------------

    public Icon getImage(boolean isLarge) {
        return _database.getIcon(false);
    }

    @Override
    public String getSCItemType() {
        // The node's item type is the database's display type, the same value shown in column 2.
        return _database.getDisplayType();
    }

    @Override
    public String getDisplayName(int col) {

        // Columns 0 to 10 describe the database and 11 to 15 its connection; column 0 is the label
        // that may include the user, column 1 the bare name. Columns 12 to 14 return null when the
        // cached _isConnected flag is false, so no SAConnection is asked; any column outside 0 to
        // 15 yields null.
        switch (col) {
        case 0:
            return getDisplayName();

        case 1:
            return _database.getName();

        case 2:
            return _database.getDisplayType();

        case 3:
            return String.valueOf(_database.getDatabaseId());

        case 4:
            return _database.getDisplayCapabilityId();

        case 5:
            return _database.getDisplayJavaLocation();

        case 6:
            // The page size value is shown through SQLAnyUtils.formatInteger rather than as a raw
            // number.
            return SQLAnyUtils.formatInteger(_database.getPageSize().getValue());

        case 7:
            return _database.getFileName();

        case 8:
            return _database.getLogFileName();

        case 9:
            return _database.getMirrorLogFileName();

        case 10:
            return _database.getTempFileName();

            // non-Databases column...
        case 11:
            return _database.getCurrentUser();

        case 12:
            return _isConnected ? String.valueOf(_database.getSAConnection().getConnectionId()) : null;

        case 13:
            return _isConnected ? _database.getSAConnection().getConnectionName() : null;

        case 14:
            return _isConnected ? _database.getSAConnection().getConnectionType() : null;

        case 15:
            return _database.getDisplayConnectionCount();

        default:
            return null;
        }
    }

    public String getDisplayToolTip(int col) {

        // Because && binds tighter than ||, the plain value is returned unless the column is 0 or
        // 1 and the database is profiling. Example: column 1 with profiling on gives an HTML
        // tooltip with the name and a bold profiling note; column 2 with profiling on, or column 0
        // with profiling off, gives the plain value.
        if (col != 0 && col != 1 || !_database.isProfiling()) {
            return getDisplayName(col);
        }

        return "<html><body>" + getDisplayName(col) + "<p><b>" + Support.getString("DATABASE_TTIP_PROFILING_ENABLED") + "</b><p></body></html>";
    }

    //----------------------------------------------------------------------------------------------
    // SCSemanticItem implementation methods
    //----------------------------------------------------------------------------------------------

    @Override
    public SCMenu getContextMenu(boolean isSingleSelect, Enumeration selectedItems) {

        // The menu is rebuilt on every call and stored in the inherited _contextMenu field; these
        // three flags are read once and decide which items are enabled below.
        boolean isDesignMode = ModeManager.isDesign();
        boolean isCE = _server.isWindowsCE();
        boolean isProfilerAvailable = _database.isSQLAProfilerAvailable();

        // Create the context menu...
        _contextMenu = new SQLAnyMenu();

        // Tab-specific commands come first, each group followed by a separator:
        // checkpoint-and-refresh while Fragmentation is showing, print while the DB diagram is
        // showing, and table choice, print, layout export and import while the ER diagram is
        // showing.
        if (_isFragmentationShowing()) {

            _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.FRAGMENT_CHECKPOINT_AND_REFRESH.cmdId(),
                    Support.getString("DATABASE_CTXT_MENU_CHECKPOINT_AND_REFRESH"), Support
                    .getString("DATABASE_CTXT_MHNT_CHECKPOINT_AND_REFRESH")));

            _contextMenu.addItem(new SQLAnyMenuItem());
        }

        if (_isOverviewShowing()) {
            // Both print items use the platform menu shortcut mask from Toolkit with P; the ER
            // diagram's choose-tables item uses the same mask with T.
            _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.DBDIAGRAM_PRINT.cmdId(), Support.ICON_PRINT, Support
                    .getString("DATABASE_CTXT_MENE_PRINT"), Support.getString("DATABASE_CTXT_MHNT_PRINT"), KeyStroke
                    .getKeyStroke(KeyEvent.VK_P, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));

            _contextMenu.addItem(new SQLAnyMenuItem());
        }

        if (_isERDiagramShowing()) {
            _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.ERDIAGRAM_CHOOSE_TABLES.cmdId(),
                    Support.getString("DATABASE_CTXT_MENE_CHOOSE_TABLES"),
                    Support.getString("DATABASE_CTXT_MHNT_CHOOSE_TABLES"), KeyStroke.getKeyStroke(KeyEvent.VK_T, Toolkit
                    .getDefaultToolkit().getMenuShortcutKeyMask())));

            _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.ERDIAGRAM_PRINT.cmdId(), Support.ICON_PRINT, Support
                    .getString("DATABASE_CTXT_MENE_PRINT"), Support.getString("DATABASE_CTXT_MHNT_PRINT"), KeyStroke
                    .getKeyStroke(KeyEvent.VK_P, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));

            _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.ERDIAGRAM_EXPORT.cmdId(), Support
                    .getString("DATABASE_CTXT_MENE_EXPORT_LAYOUT"), Support.getString("DATABASE_CTXT_MHNT_EXPORT_LAYOUT")));

            _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.ERDIAGRAM_IMPORT.cmdId(), Support
                    .getString("DATABASE_CTXT_MENE_IMPORT_LAYOUT"), Support.getString("DATABASE_CTXT_MHNT_IMPORT_LAYOUT")));

            _contextMenu.addItem(new SQLAnyMenuItem());
        }

        // Version-less commands...
        // "Connect" or "Stop"...
        if (!_isConnected) {

            // A disconnected database offers only connect and stop, followed by the properties
            // item at the end.
            _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.DATABASE_CONNECT.cmdId(), Support.ICON_CONNECT, Support
                    .getString("DATABASE_CTXT_MENE_CONNECT"), Support.getString("MHNT_CONNECT")));

            _contextMenu.addItem(new SQLAnyMenuItem());

            _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.DATABASE_STOP.cmdId(), Support
                    .getString("DATABASE_CTXT_MENU_STOP_DATABASE"),
                    Support.getString("DATABASE_CTXT_MHNT_STOP_DATABASE")));
        }

        // "Open ISQL", "Open SQLA Profiler", "Filter Objects...", "Configure Type Filter...", "Options..."
        // and "Disconnect"
        else {

            // For a connected database, interactive SQL and disconnect are always offered; the
            // profiler, filter and options items between them, and all version-specific items
            // after disconnect, are skipped for a utility database.
            _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.OPEN_ISQL.cmdId(), Support.ICON_ISQL,
                    Support.getString("DATABASE_CTXT_MENU_OPEN_ISQL"), Support.getString("DATABASE_CTXT_MHNT_OPEN_ISQL")));

            if (!_isUtility) {
                // The profiler item is built with isProfilerAvailable as its last argument, the
                // same flag used for the schema analysis run and open items.
                _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.OPEN_SQLA_PROFILER.cmdId(), Support.ICON_SQLA_PROFILER,
                        Support.getString("DATABASE_CTXT_MENU_OPEN_SQLA_PROFILER"),
                        Support.getString("DATABASE_CTXT_MHNT_OPEN_SQLA_PROFILER"), null, isProfilerAvailable));

                _contextMenu.addItem(new SQLAnyMenuItem());

                // Filter Objects By Owner (check box item)
                SQLAnyMenuItem filterObjectsByOwnerItem = new SQLAnyMenuItem(4,
                        SAPluginCommand.DATABASE_FILTER_OBJECTS_BY_OWNER.cmdId(),
                        Support.getString("DATABASE_CTXT_MENE_FILTER_OBJECTS_BY_OWNER"),
                        Support.getString("DATABASE_CTXT_MHNT_FILTER_OBJECTS_BY_OWNER"));

                // The owner filter check box is enabled only when an owner filter is defined for
                // this database and shows checked while that filter is enabled; the type filter
                // check box below follows the same rule for the type filter.
                filterObjectsByOwnerItem.setEnabled(Filters.isOwnerFilterDefined(_database));
                filterObjectsByOwnerItem.setSelected(Filters.isOwnerFilterEnabled(_database));
                _contextMenu.addItem(filterObjectsByOwnerItem);

                // Configure Owner Filter...
                _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.DATABASE_CONFIGURE_OWNER_FILTER.cmdId(),
                        Support.getString("DATABASE_CTXT_MENE_CONFIGURE_OWNER_FILTER"),
                        Support.getString("DATABASE_CTXT_MHNT_CONFIGURE_OWNER_FILTER")));

                _contextMenu.addItem(new SQLAnyMenuItem());

                // Filter Objects By Type (check box item)
                SQLAnyMenuItem filterObjectsByTypeItem = new SQLAnyMenuItem(4,
                        SAPluginCommand.DATABASE_FILTER_OBJECTS_BY_TYPE.cmdId(),
                        Support.getString("DATABASE_CTXT_MENE_FILTER_OBJECTS_BY_TYPE"),
                        Support.getString("DATABASE_CTXT_MHNT_FILTER_OBJECTS_BY_TYPE"));

                filterObjectsByTypeItem.setEnabled(Filters.isTypeFilterDefined(_database));
                filterObjectsByTypeItem.setSelected(Filters.isTypeFilterEnabled(_database));
                _contextMenu.addItem(filterObjectsByTypeItem);

                // Configure Type Filter...
                _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.DATABASE_CONFIGURE_TYPE_FILTER.cmdId(),
                        Support.getString("DATABASE_CTXT_MENE_CONFIGURE_TYPE_FILTER"),
                        Support.getString("DATABASE_CTXT_MHNT_CONFIGURE_TYPE_FILTER")));

                _contextMenu.addItem(new SQLAnyMenuItem());

                _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.USER_OPTIONS.cmdId(),
                        Support.getString("DATABASE_CTXT_MENU_OPTIONS"), Support.getString("MHNT_OPTIONS")));
            }

            _contextMenu.addItem(new SQLAnyMenuItem());

            _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.DATABASE_DISCONNECT.cmdId(), Support.ICON_DISCONNECT, Support
                    .getString("DATABASE_CTXT_MENU_DISCONNECT"), Support.getString("MHNT_DISCONNECT")));

            // Version-specific commands...
            if (!_isUtility) {

                // "Upgrade Database...", "Backup Database...", "Validate Database..." and "Migrate Database..."...
                _contextMenu.addItem(new SQLAnyMenuItem());

                SQLAnyMenuItem upgradeDatabaseItem = new SQLAnyMenuItem(SAPluginCommand.UPGRADE_DATABASE.cmdId(),
                        Support.getString("DATABASE_CTXT_MENE_UPGRADE_DATABASE"),
                        Support.getString("DATABASE_CTXT_MHNT_UPGRADE_DATABASE"));

                // Upgrade, backup, unload and extract need design mode and a server for which
                // isWindowsCE is false; image backup, validate, schema comparison and SQL
                // documentation need only design mode; migrate needs design mode and remote data
                // access support on the server.
                upgradeDatabaseItem.setEnabled(isDesignMode && !isCE);
                _contextMenu.addItem(upgradeDatabaseItem);

                SQLAnyMenuItem backupDatabaseItem = new SQLAnyMenuItem(SAPluginCommand.BACKUP_DATABASE.cmdId(),
                        Support.getString("DATABASE_CTXT_MENE_BACKUP_DATABASE"),
                        Support.getString("DATABASE_CTXT_MHNT_BACKUP_DATABASE"));

                backupDatabaseItem.setEnabled(isDesignMode && !isCE);
                _contextMenu.addItem(backupDatabaseItem);

                SQLAnyMenuItem createBackupImagesItem = new SQLAnyMenuItem(SAPluginCommand.CREATE_BACKUP_IMAGES.cmdId(),
                        Support.getString("DATABASE_CTXT_MENE_CREATE_BACKUP_IMAGES"),
                        Support.getString("DATABASE_CTXT_MHNT_CREATE_BACKUP_IMAGES"));

                createBackupImagesItem.setEnabled(isDesignMode);
                _contextMenu.addItem(createBackupImagesItem);

                // Unload and extract are listed only when the utility library is loaded, so
                // without it they are absent rather than disabled.
                if (Support.isUtilityDLLLoaded()) {

                    SQLAnyMenuItem unloadDatabaseItem = new SQLAnyMenuItem(SAPluginCommand.UNLOAD_DATABASE.cmdId(),
                            Support.getString("DATABASE_CTXT_MENE_UNLOAD_DATABASE"),
                            Support.getString("DATABASE_CTXT_MHNT_UNLOAD_DATABASE"));

                    unloadDatabaseItem.setEnabled(isDesignMode && !isCE);
                    _contextMenu.addItem(unloadDatabaseItem);

                    SQLAnyMenuItem extractDatabaseItem = new SQLAnyMenuItem(SAPluginCommand.EXTRACT_DATABASE.cmdId(),
                            Support.getString("DATABASE_CTXT_MENE_EXTRACT_DATABASE"),
                            Support.getString("DATABASE_CTXT_MHNT_EXTRACT_DATABASE"));

                    // Extract also requires the server's canonical version number to equal 1711
                    // exactly; any other value leaves the item disabled.
                    extractDatabaseItem.setEnabled(isDesignMode && _database.getServer().getCanonicalVersionNumber() == 1711 && !isCE);
                    _contextMenu.addItem(extractDatabaseItem);
                }

                SQLAnyMenuItem validateDatabaseItem = new SQLAnyMenuItem(SAPluginCommand.VALIDATE_DATABASE.cmdId(),
                        Support.getString("DATABASE_CTXT_MENE_VALIDATE_DATABASE"),
                        Support.getString("DATABASE_CTXT_MHNT_VALIDATE_DATABASE"));

                validateDatabaseItem.setEnabled(isDesignMode);
                _contextMenu.addItem(validateDatabaseItem);

                SQLAnyMenuItem migrateDatabaseItem = new SQLAnyMenuItem(SAPluginCommand.MIGRATE_DATABASE.cmdId(),
                        Support.getString("DATABASE_CTXT_MENE_MIGRATE_DATABASE"),
                        Support.getString("DATABASE_CTXT_MHNT_MIGRATE_DATABASE"));

                migrateDatabaseItem.setEnabled(isDesignMode && _server.isRemoteDataAccessSupported());
                _contextMenu.addItem(migrateDatabaseItem);

                SQLAnyMenuItem compareDatabaseSchemasItem = new SQLAnyMenuItem(
                        SAPluginCommand.COMPARE_DATABASE_SCHEMAS.cmdId(),
                        Support.getString("DATABASE_CTXT_MENE_COMPARE_DATABASE_SCHEMAS"),
                        Support.getString("DATABASE_CTXT_MHNT_COMPARE_DATABASE_SCHEMAS"));

                compareDatabaseSchemasItem.setEnabled(isDesignMode);
                _contextMenu.addItem(compareDatabaseSchemasItem);

                SQLAnyMenuItem generateSQLDocItem = new SQLAnyMenuItem(SAPluginCommand.GENERATE_SQLDOC.cmdId(),
                        Support.getString("DATABASE_CTXT_MENE_GENERATE_SQLDOC"),
                        Support.getString("DATABASE_CTXT_MHNT_GENERATE_SQLDOC"));

                generateSQLDocItem.setEnabled(isDesignMode);
                _contextMenu.addItem(generateSQLDocItem);

                // "(Start|Stop) Logging Database Changes..."...
                _contextMenu.addItem(new SQLAnyMenuItem());

                // Exactly one of start or stop logging is shown, depending on whether the
                // connection currently has a logging file; the stop label includes that file's
                // path.
                if (_database.getSAConnection().getLoggingFile() == null) {
                    _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.DATABASE_START_LOGGING_DATABASE_CHANGES.cmdId(),
                            Support.getString("DATABASE_CTXT_MENE_START_LOGGING_DATABASE_CHANGES"),
                            Support.getString("DATABASE_CTXT_MHNT_START_LOGGING_DATABASE_CHANGES")));
                }

                else {
                    _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.DATABASE_STOP_LOGGING_DATABASE_CHANGES.cmdId(),
                            MessageText.format(Support.getString("DATABASE_CTXT_MENU_STOP_LOGGING_DATABASE_CHANGES"),
                                    new Object[] {_database.getSAConnection().getLoggingFile().getPath()}),
                            Support.getString("DATABASE_CTXT_MHNT_STOP_LOGGING_DATABASE_CHANGES")));
                }

                SQLAnyMenu subMenu;

                // "Schema Analysis"
                _contextMenu.addItem(new SQLAnyMenuItem());

                subMenu = new SQLAnyMenu(Support.getString("DATABASE_CTXT_MNAM_SCHEMA_ANALYSIS"));

                // "Run"...
                subMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.DATABASE_SCHEMA_ANALYSIS_RUN.cmdId(), null, Support
                        .getString("DATABASE_CTXT_MENE_SCHEMA_ANALYSIS_RUN"),
                        Support.getString("DATABASE_CTXT_MHNT_SCHEMA_ANALYSIS_RUN"), null, isProfilerAvailable));

                // "Open..."
                subMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.DATABASE_SCHEMA_ANALYSIS_OPEN.cmdId(), null, Support
                        .getString("DATABASE_CTXT_MENE_SCHEMA_ANALYSIS_OPEN"),
                        Support.getString("DATABASE_CTXT_MHNT_SCHEMA_ANALYSIS_OPEN"), null, isProfilerAvailable));

                _contextMenu.addItem(subMenu);

                // "Synchronization Schema Change"
                boolean isSyncSchemaChangeStarted = _database.isSynchronizationSchemaChangeStarted();
                boolean isSyncSchemaChangeActive = _database.isSynchronizationSchemaChangeActive();
                boolean isSyncSchemaChangeConnection = _database.isSynchronizationSchemaChangeConnection();

                subMenu = new SQLAnyMenu(Support.getString("DATABASE_CTXT_MNAM_SYNC_SCHEMA_CHANGE"));

                // "Start..."
                subMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.DATABASE_START_SYNC_SCHEMA_CHANGE.cmdId(), null, Support
                        .getString("DATABASE_CTXT_MENE_START_SYNC_SCHEMA_CHANGE"),
                        Support.getString("DATABASE_CTXT_MHNT_START_SYNC_SCHEMA_CHANGE"), null, !isSyncSchemaChangeStarted));

                // "Continue"...
                subMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.DATABASE_CONTINUE_SYNC_SCHEMA_CHANGE.cmdId(), null, Support
                        .getString("DATABASE_CTXT_MENU_CONTINUE_SYNC_SCHEMA_CHANGE"),
                        Support.getString("DATABASE_CTXT_MHNT_CONTINUE_SYNC_SCHEMA_CHANGE"), null, isSyncSchemaChangeStarted
                        && !isSyncSchemaChangeActive));

                // "Stop"...
                subMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.DATABASE_STOP_SYNC_SCHEMA_CHANGE.cmdId(), null, Support
                        .getString("DATABASE_CTXT_MENU_STOP_SYNC_SCHEMA_CHANGE"),
                        Support.getString("DATABASE_CTXT_MHNT_STOP_SYNC_SCHEMA_CHANGE"), null,
                        isSyncSchemaChangeStarted && (!isSyncSchemaChangeActive || isSyncSchemaChangeConnection)));

                _contextMenu.addItem(subMenu);

                // "Export Folders...", "Import Folders..."
                _contextMenu.addItem(new SQLAnyMenuItem());

                _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.DATABASE_EXPORT_FOLDERS.cmdId(), Support
                        .getString("DATABASE_CTXT_MENE_EXPORT_FOLDERS"), Support.getString("DATABASE_CTXT_MHNT_EXPORT_FOLDERS")));

                _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.DATABASE_IMPORT_FOLDERS.cmdId(), Support
                        .getString("DATABASE_CTXT_MENE_IMPORT_FOLDERS"), Support.getString("DATABASE_CTXT_MHNT_IMPORT_FOLDERS")));

                // "Paste"...
                _contextMenu.addItem(new SQLAnyMenuItem());

                // The paste item is enabled through arePastable, which checks the selection
                // against FolderSetTC.PASTABLE_CLASS_NAMES; the numeric command ids here and on
                // the properties item are passed as given.
                _contextMenu.addItem(new SQLAnyMenuItem(103, Support.ICON_PASTE, Support
                        .getString("DATABASE_CTXT_MENU_PASTE"), Support.getString("MHNT_PASTE"), null, arePastable(
                        selectedItems, FolderSetTC.PASTABLE_CLASS_NAMES, false)));
            }
        }

        // "Properties"
        _contextMenu.addItem(new SQLAnyMenuItem());

        // The properties item ends every variant of the menu, whether connected, disconnected or
        // utility.
        _contextMenu.addItem(new SQLAnyMenuItem(107, Support.ICON_PROPERTIES, Support
                .getString("DATABASE_CTXT_MENU_PROPERTIES"), Support.getString("MHNT_PROPERTIES")));

        return _contextMenu;
    }
    //----------------------------------------------------------------------------------------------
    // SCDocPanel implementation methods
    //----------------------------------------------------------------------------------------------

    public int getEnabledViewerToolBarButtons(Enumeration selectedItems) {
        // The mask value 64 is passed as given and combined with the selection's paste state by
        // addPasteToMask, using the same pastable class list as the context menu.
        return addPasteToMask(64, selectedItems, FolderSetTC.PASTABLE_CLASS_NAMES);
    }

    //----------------------------------------------------------------------------------------------
    // SCDocPage implementation methods
    //----------------------------------------------------------------------------------------------

    public int queryDropItems(int action, DataFlavor[] flavors, Enumeration items) {
        // Drop queries are answered by FolderUtils from the action and the items; the offered data
        // flavors are not consulted here.
        return FolderUtils.queryDropFolders(this, action, items);
    }

    //----------------------------------------------------------------------------------------------
    // SCDocWindow implementation methods
    //----------------------------------------------------------------------------------------------

    @Override
    public boolean isOkToBatch(int cmdId) {

        // These commands may run once for a whole multi-selection; connect and schema comparison
        // read the batch through getBatchList in onCommand, while disconnect and stop walk the
        // selected items themselves.
        switch (SAPluginCommand.decode(cmdId)) {
        case DATABASE_CONNECT:
        case CONNECT:
        case DATABASE_DISCONNECT:
        case DATABASE_STOP:
        case COMPARE_DATABASE_SCHEMAS:
            return true;

        default:
            return super.isOkToBatch(cmdId);
        }
    }

    @Override
    public boolean onCommandNotification(JFrame parent, int cmdId, Enumeration items, int modifiers) {
        // Before a command runs, the decoded command reports insufficient privileges for the
        // selected items, and its result is returned unchanged.
        return SAPluginCommand.decode(cmdId).reportInsufficientPrivileges(parent, items);
    }

    @Override
    public void onCommand(JFrame parent, int cmdId, Enumeration selectedItems, int modifiers) {

        // Stop the fragmentation image loading...
        if (Support.isDetailsTabSelected(Support.getString("TABP_FRAGMENTATION"))) {
            getFragmentationDetailsPanel().stopLoadingBitmaps(true);
        }

        switch (SAPluginCommand.decode(cmdId)) {
        case DATABASE_CONNECT:
            // Connect works on the batch list of selected DatabaseTCs, so one command connects
            // several databases from one shared connection template.
            _connect(parent, getBatchList(cmdId, selectedItems));
            break;

        case CONNECT:
            Support.getSAPlugin().connect(parent);
            break;

        case DATABASE_DISCONNECT:
            _disconnect(parent, selectedItems);
            break;

        case DATABASE_STOP:
            _stopDatabase(parent, selectedItems);
            break;

        case NEW_FOLDER:
            FolderWizard.showDialog(parent, this);
            break;

        case OPEN_ISQL:
            // Interactive SQL opens with this database's connection info; the other arguments are
            // passed as given.
            Support.openISQL(parent, _database.getConnectionInfo(), null, false, (byte) 0);
            break;

        case OPEN_SQLA_PROFILER:
            Support.openServerLogWindow(_database);
            break;

        case DATABASE_FILTER_OBJECTS_BY_OWNER:
            // An owner filter change refreshes the fragmentation list only while that tab is
            // selected; the type filter commands below do not refresh it here.
            Filters.toggleOwnerFilterEnabled(_database);

            if (Support.isDetailsTabSelected(Support.getString("TABP_FRAGMENTATION"))) {
                _fragmentationSetDC.refresh();
            }

            break;

        case DATABASE_CONFIGURE_OWNER_FILTER:
            DatabaseConfigureOwnerFilterDialog.showDialog(parent, _database);

            if (Support.isDetailsTabSelected(Support.getString("TABP_FRAGMENTATION"))) {
                _fragmentationSetDC.refresh();
            }

            break;

        case DATABASE_FILTER_OBJECTS_BY_TYPE:
            Filters.toggleTypeFilterEnabled(_database);
            break;

        case DATABASE_CONFIGURE_TYPE_FILTER:
            DatabaseConfigureTypeFilterDialog.showDialog(parent, _database);
            break;

        case USER_OPTIONS:
            UserOptionsDialog.showDialog(parent, _database);
            break;

        case UPGRADE_DATABASE:
            UpgradeDatabaseWizard.showDialog(parent, _database);
            break;

        case BACKUP_DATABASE:
            BackupDatabaseWizard.showDialog(parent, _database);
            break;

        case CREATE_BACKUP_IMAGES:
            CreateBackupImagesWizard.showDialog(parent, _database);
            break;

        case UNLOAD_DATABASE:
            UnloadDatabaseWizard.showDialog(parent, _database);
            break;

        case EXTRACT_DATABASE:
            ExtractDatabaseWizard.showDialog(parent, _database, null);
            break;

        case VALIDATE_DATABASE:
            ValidateDatabaseWizard.showDialog(parent, _database);
            break;

        case MIGRATE_DATABASE:
            MigrateDatabaseWizard.showDialog(parent, _database);
            break;

        case COMPARE_DATABASE_SCHEMAS:
            CompareDatabasesFrame.showFrame(parent, getBatchList(cmdId, selectedItems));
            break;

        case GENERATE_SQLDOC:
            SQLDocWizard.showDialog(parent, _database);
            break;

        case DATABASE_START_LOGGING_DATABASE_CHANGES:
            _startLoggingDatabaseChanges();
            break;

        case DATABASE_STOP_LOGGING_DATABASE_CHANGES:
            _stopLoggingDatabaseChanges();
            break;

        case DATABASE_SCHEMA_ANALYSIS_RUN:
            _runSchemaAnalysis();
            break;

        case DATABASE_SCHEMA_ANALYSIS_OPEN:
            _openSchemaAnalysis();
            break;

        case DATABASE_START_SYNC_SCHEMA_CHANGE:
            StartSynchronizationSchemaChangeWizard.showDialog(parent, this);
            break;

        case DATABASE_CONTINUE_SYNC_SCHEMA_CHANGE:
            // Logging is offered before the restart, so a file the user chooses is already in use
            // when the change resumes; if the restart throws, the error is shown.
            try {
                promptToStartLoggingDatabaseChanges();
                SASyncSchemaChange.restart(_database);
            }

            catch (SAException e) {
                Support.handleSAException(parent, e);
            }

            break;

        case DATABASE_STOP_SYNC_SCHEMA_CHANGE:
            try {
                // The stop comes first and stopping the log is offered only after it succeeds; if
                // the stop throws, the prompt is skipped and the error is shown.
                SASyncSchemaChange.stop(_database);
                promptToStopLoggingDatabaseChanges();
            }

            catch (SAException e) {
                Support.handleSAException(parent, e);
            }

            break;

        case DATABASE_EXPORT_FOLDERS:
            FolderExportWizard.showDialog(parent, this);
            break;

        case DATABASE_IMPORT_FOLDERS:
            FolderImportWizard.showDialog(parent, this);
            break;

        case PASTE:
        case PASTE_MOVE:
        case PASTE_LINK:
            pasteItems(parent, selectedItems, FolderSetTC.PASTABLE_CLASS_NAMES, cmdId, modifiers, null);
            break;

        case PROPERTIES:
            DatabaseProperties.showDialog(parent, this);
            break;

        case DESIGN_NEW_TABLE:
            // These select calls unfilter the folder type and expand the database first, so the
            // folder exists in the tree before it is selected.
            _selectSetTCInTree(Filters.ObjectType.TABLE);
            TableWizard.showDialog(parent, getTableSetTC(), false);
            break;

        case DESIGN_NEW_USER:

            // With role-based security the USER folder is revealed and its set is passed to the
            // wizard; otherwise the USERGROUP folder is revealed and the wizard gets the
            // SADatabase. The byte argument is passed as given.
            if (_database.isRoleBasedSecurityAvailable()) {
                _selectSetTCInTree(Filters.ObjectType.USER);
                UserWizard.showDialog(parent, getUserSetTC(), SAUser.UserType.USER, (byte) 2);
            }

            else {
                _selectSetTCInTree(Filters.ObjectType.USERGROUP);
                UserWizard.showDialog(parent, _database, SAUser.UserType.USER, (byte) 2);
            }

            break;

        case DESIGN_NEW_PROC:
            _selectSetTCInTree(Filters.ObjectType.PROC);
            ProcedureWizard.showDialog(parent, getProcedureSetTC(), false);
            break;

        case DESIGN_EXAMINE_ER_DIAGRAM:
            // The wait cursor is shown only while switching to the ER diagram tab.
            Support.getViewerSupport().startWait();
            Support.setSelectedDetailsTab(Support.getString("TABP_ER_DIAGRAM"));
            Support.getViewerSupport().endWait();
            break;

        case DESIGN_NEW_MAINTPLAN:
            _selectSetTCInTree(Filters.ObjectType.MAINTPLAN);
            // The maintenance plan wizard receives the SADatabase rather than the MaintPlanSetTC;
            // the byte argument is passed as given.
            MaintPlanWizard.showDialog(parent, _database, (byte) 2);
            break;

        case DEBUG_TRIGGER:
            // In debug mode these three commands only reveal the trigger, procedure or event
            // folder; no wizard opens.
            _selectSetTCInTree(Filters.ObjectType.TRIGGER);
            break;

        case DEBUG_PROC:
            _selectSetTCInTree(Filters.ObjectType.PROC);
            break;

        case DEBUG_EVENT:
            _selectSetTCInTree(Filters.ObjectType.EVENT);
            break;

        case FRAGMENT_CHECKPOINT_AND_REFRESH:
            getFragmentationDetailsPanel().checkpointAndRefresh();
            break;

        case WORK_WITH_SERVER:
            _serverTC.selectInTree();
            break;

        case WORK_WITH_DB:
            // Selects this database in the tree and switches its details to the Folders tab.
            selectInTree();
            Support.setSelectedDetailsTab(Support.getString("TABP_FOLDERS"));
            break;

        case HELP_ON_SQLANY:
            Support.getSAPlugin().onHelpCommand(parent, SAPluginCommand.HELP.cmdId());
            break;

        case BACK_TO_THE_TOP:
            Support.getViewerSupport().selectTreeRootNode();
            break;

        case TASK_LIST_EXPANDED:
        case TASK_LIST_COLLAPSED:
            updateTaskListExpansionStates(cmdId, modifiers);
            break;

        default:
            // Any command not listed above is handed to ProviderTC.handleDatabaseCmdId.
            ProviderTC.handleDatabaseCmdId(cmdId);
            break;
        }
    }

    //----------------------------------------------------------------------------------------------
    // SCTreeItem implementation methods
    //----------------------------------------------------------------------------------------------

    @Override
    public void releaseResources() {

        // Release resources of sub-items...
        if (_tableSetTC != null) {
            // Child release matches close, but this method then also drops the timer, the
            // opened-set maps, the parent and database references and the filter set; afterwards
            // getDatabase and getServerTC return null.
            _tableSetTC.releaseResources();
        }

        if (_viewSetTC != null) {
            _viewSetTC.releaseResources();
        }

        if (_indexSetTC != null) {
            _indexSetTC.releaseResources();
        }

        if (_textIndexSetTC != null) {
            _textIndexSetTC.releaseResources();
        }

        if (_textConfigurationSetTC != null) {
            _textConfigurationSetTC.releaseResources();
        }

        if (_triggerSetTC != null) {
            _triggerSetTC.releaseResources();
        }

        if (_systemTriggerSetTC != null) {
            _systemTriggerSetTC.releaseResources();
        }

        if (_procedureSetTC != null) {
            _procedureSetTC.releaseResources();
        }

        if (_eventSetTC != null) {
            _eventSetTC.releaseResources();
        }

        if (_domainSetTC != null) {
            _domainSetTC.releaseResources();
        }

        if (_sequenceGeneratorSetTC != null) {
            _sequenceGeneratorSetTC.releaseResources();
        }

        if (_variableSetTC != null) {
            _variableSetTC.releaseResources();
        }

        if (_spatialReferenceSystemSetTC != null) {
            _spatialReferenceSystemSetTC.releaseResources();
        }

        if (_externalEnvSetTC != null) {
            _externalEnvSetTC.releaseResources();
        }

        if (_userGroupSetTC != null) {
            _userGroupSetTC.releaseResources();
        }

        if (_userSetTC != null) {
            _userSetTC.releaseResources();
        }

        if (_roleSetTC != null) {
            _roleSetTC.releaseResources();
        }

        if (_systemPrivilegeSetTC != null) {
            _systemPrivilegeSetTC.releaseResources();
        }

        if (_loginPolicySetTC != null) {
            _loginPolicySetTC.releaseResources();
        }

        if (_loginMappingSetTC != null) {
            _loginMappingSetTC.releaseResources();
        }

        if (_ldapServerSetTC != null) {
            _ldapServerSetTC.releaseResources();
        }

        if (_sqlRemoteUserSetTC != null) {
            _sqlRemoteUserSetTC.releaseResources();
        }

        if (_mobiLinkUserSetTC != null) {
            _mobiLinkUserSetTC.releaseResources();
        }

        if (_publicationSetTC != null) {
            _publicationSetTC.releaseResources();
        }

        if (_sqlRemoteSubscriptionSetTC != null) {
            _sqlRemoteSubscriptionSetTC.releaseResources();
        }

        if (_mobiLinkSubscriptionSetTC != null) {
            _mobiLinkSubscriptionSetTC.releaseResources();
        }

        if (_syncProfileSetTC != null) {
            _syncProfileSetTC.releaseResources();
        }

        if (_dbspaceSetTC != null) {
            _dbspaceSetTC.releaseResources();
        }

        if (_remoteServerSetTC != null) {
            _remoteServerSetTC.releaseResources();
        }

        if (_directoryServerSetTC != null) {
            _directoryServerSetTC.releaseResources();
        }

        if (_externalLoginSetTC != null) {
            _externalLoginSetTC.releaseResources();
        }

        if (_webServiceSetTC != null) {
            _webServiceSetTC.releaseResources();
        }

        if (_odataProducerSetTC != null) {
            _odataProducerSetTC.releaseResources();
        }

        if (_certificateSetTC != null) {
            _certificateSetTC.releaseResources();
        }

        if (_mutexSemaphoreSetTC != null) {
            _mutexSemaphoreSetTC.releaseResources();
        }

        if (_timezoneSetTC != null) {
            _timezoneSetTC.releaseResources();
        }

        if (_maintPlanSetTC != null) {
            _maintPlanSetTC.releaseResources();
        }

        if (_connectedUserSetDC != null) {
            _connectedUserSetDC.releaseResources();
        }

        if (_fragmentationSetDC != null) {
            _fragmentationSetDC.releaseResources();
        }

        if (_tablePageUsageSetDC != null) {
            _tablePageUsageSetDC.releaseResources();
        }

        if (_tableLockSetDC != null) {
            _tableLockSetDC.releaseResources();
        }

        if (_dbDiagramDetailsPanel != null) {
            _dbDiagramDetailsPanel.releaseAllResources();
        }

        if (_fragmentationDetailsPanel != null) {
            _fragmentationDetailsPanel.destroy();
        }

        if (_erDiagramDetailsPanel != null) {
            _erDiagramDetailsPanel.releaseAllResources();
        }

        _tableSetTC = null;
        _viewSetTC = null;
        _indexSetTC = null;
        _textIndexSetTC = null;
        _textConfigurationSetTC = null;
        _triggerSetTC = null;
        _systemTriggerSetTC = null;
        _procedureSetTC = null;
        _eventSetTC = null;
        _domainSetTC = null;
        _sequenceGeneratorSetTC = null;
        _variableSetTC = null;
        _spatialReferenceSystemSetTC = null;
        _externalEnvSetTC = null;
        _userGroupSetTC = null;
        _userSetTC = null;
        _roleSetTC = null;
        _systemPrivilegeSetTC = null;
        _loginPolicySetTC = null;
        _loginMappingSetTC = null;
        _ldapServerSetTC = null;
        _sqlRemoteUserSetTC = null;
        _mobiLinkUserSetTC = null;
        _publicationSetTC = null;
        _sqlRemoteSubscriptionSetTC = null;
        _mobiLinkSubscriptionSetTC = null;
        _syncProfileSetTC = null;
        _dbspaceSetTC = null;
        _remoteServerSetTC = null;
        _directoryServerSetTC = null;
        _externalLoginSetTC = null;
        _webServiceSetTC = null;
        _odataProducerSetTC = null;
        _certificateSetTC = null;
        _mutexSemaphoreSetTC = null;
        _timezoneSetTC = null;
        _maintPlanSetTC = null;
        _connectedUserSetDC = null;
        _fragmentationSetDC = null;
        _tablePageUsageSetDC = null;
        _tableLockSetDC = null;
        _dbDiagramDetailsPanel = null;
        _fragmentationDetailsPanel = null;
        _erDiagramDetailsPanel = null;

        // Beyond the children, the timer reference and the five opened-set maps are cleared here,
        // which close does not do.
        _pollTimer = null;
        _openedEventSetTCMap = null;
        _openedUserSetTCMap = null;
        _openedLDAPServerSetTCMap = null;
        _openedMutexSemaphoreSetTCMap = null;
        _openedMaintPlanSetTCMap = null;

        // Parent and database references go last, before the base class releases its own
        // resources.
        _serverTC = null;
        _database = null;
        _server = null;

        _filteredTypes = null;

        super.releaseResources();
    }

    //----------------------------------------------------------------------------------------------
    // SQLAnyBaseItem implementation methods
    //----------------------------------------------------------------------------------------------

    public SCSearchOption[] getSCSearchOptions() {
        // Search options are loaded from the plugin-wide profile with ProviderTC's full option
        // set.
        return SQLAnySupport.loadSearchOptions(getSCProfile(), ProviderTC.SEARCH_OPTIONS_ALL);
    }

    //----------------------------------------------------------------------------------------------
    // Folders.FolderParent implementation methods
    //----------------------------------------------------------------------------------------------

    /** Gets the DatabaseTC. */
    @Override
    public DatabaseTC getDatabaseTC() {
        // As a FolderParent, this container acts as both the database container and the folder
        // container, so folder helpers receive this same object for either role.
        return this;
    }

    @Override
    public SQLAnyBaseContainer getContainer() {
        return this;
    }

    @Override
    public SCProfile getProfile() {

        // Folder settings live under a sub-profile chain keyed by machine, server and database.
        // Example: machine M, server S and database D give the path Folder:M, then S, then D, so
        // databases with the same name on different servers keep separate folder settings.
        String databaseName = _database.getName();
        String serverName = _server.getName();
        String machineName = _server.getMachineName();

        return Support.getProfile().openSubProfile("Folder:" + machineName).openSubProfile(serverName)
                .openSubProfile(databaseName);
    }

    //----------------------------------------------------------------------------------------------
    // SADatabaseListener implementation methods
    //----------------------------------------------------------------------------------------------

    @Override
    public void databaseObjectChanging(SADatabaseEvent event) {

        // Load the sets that depend on the changing object...
        SADatabaseEvent.EventType eventType = event.getEventType();
        // Before a change is applied, the dependent sets of the changing object are loaded; a
        // failure is shown and the method returns normally.
        SADatabaseEvent.ObjectType objectType = event.getObjectType();
        SAObject object = event.getObject();
        String oldKeyString = event.getOldKeyString();
        String newKeyString = event.getNewKeyString();

        // The assertion encodes the event contract: a RENAME event carries both old and new key
        // strings, and any other event type does not carry both.
        assert (eventType == SADatabaseEvent.EventType.RENAME) == (oldKeyString != null && newKeyString != null);

        try {
            objectType.loadDependentSets(_database, object);
        }

        catch (SAException e) {
            Support.handleSAException(e);
        }
    }

    @Override
    public void databaseObjectChanged(SADatabaseEvent event) {

        // Update the folder definitions (specific only)...
        SADatabaseEvent.EventType eventType = event.getEventType();
        SADatabaseEvent.ObjectType objectType = event.getObjectType();
        SAObject object = event.getObject();
        String oldKeyString = event.getOldKeyString();
        String newKeyString = event.getNewKeyString();

        assert (eventType == SADatabaseEvent.EventType.RENAME) == (oldKeyString != null && newKeyString != null);

        // Update all of the folder definitions that are specific to this object...
        switch (eventType) {
        case RENAME:
            // A rename rewrites folder definitions from the old key to the new one; a delete uses
            // the object's current key as the old key and null as the new one.
            UserFolder.updateFolderDefinitions(this, objectType, oldKeyString, newKeyString);
            break;

        case DELETE:
            UserFolder.updateFolderDefinitions(this, objectType, object.getKeyString(), null);
            break;

        default:
            // Only RENAME and DELETE are handled; any other event type raises AssertionError.
            throw new AssertionError("Unexpected event type: " + eventType);
        }
    }

    //**********************************************************************************************
    // Implementation
    //**********************************************************************************************

    /** Returns whether debug logging is turned on for the SADatabase event listener. */
    protected static boolean _isMessageTypeEnabled() {
        // Asks Dbg whether the listener's debug message type is enabled; the type string is passed
        // as given.
        return Dbg.isMessageTypeEnabled("welredex.sa.SADatabase.+databaseListener");
    }

    /** Commits the current transaction. */
    public void commitConnection() throws SQLException {

        try {
            // On failure the error is shown first; if the SAException wraps an SQLException, that
            // exception is then rethrown, and any other cause is dropped so the method returns
            // normally.
            _database.commit();
        }

        catch (SAException e) {
            Support.handleSAException(e, Support.getString("DATABASE_ERRM_COMMIT_FAILED"));
            Throwable t = e.getCause();

            if (t instanceof SQLException) {
                throw (SQLException) t;
            }
        }
    }

    /** Executes a SQL statement and returns the result set. */
    public Object[][] executeSQL(DBDiagramPanel dbDiagramPanel, String sql) throws SQLException {

        // results is a zero-length typed array that only gives toArray its element type. rows is
        // allocated when the first row arrives, so an empty result returns null rather than an
        // empty array. Example: two rows of three columns give an Object[2][3].
        Object[][] results = new Object[0][0];
        Statement statement = null;
        List<Object[]> rows = null;

        try {
            // The statement is created on the database and handed to the connection's
            // executeQuery, so the finally block can close it whether or not the query succeeds.
            statement = _database.createStatement();
            ResultSet rs = _database.getSAConnection().executeQuery(sql, null, statement);

            while (rs.next()) {

                // Allocate a List only if we get a row...
                if (rows == null) {
                    rows = new ArrayList<Object[]>(1);
                }

                // Construct each row...
                int numCols = rs.getMetaData().getColumnCount();
                Object[] row = new Object[numCols];

                for (int col = 0; col < numCols; col++) {
                    row[col] = rs.getObject(col + 1);
                }

                rows.add(row);
            }
        }

        catch (SAException e) {
            // An SAException wrapping an SQLException is rethrown as that SQLException; any other
            // cause is dropped, and the method then returns the rows collected before the failure,
            // or null if there were none.
            Throwable t = e.getCause();

            if (t instanceof SQLException) {
                throw (SQLException) t;
            }
        }

        finally {

            if (statement != null) {
                try {
                    // A failure while closing the statement is ignored, so it cannot replace the
                    // query's result or exception.
                    statement.close();
                }

                catch (SQLException e) {
                }
            }
        }

        // Return the rows (if any)...
        return rows != null ? rows.toArray(results) : null;
    }

    /** Handles an item selected in the DB diagram; returns 0 if handled, 1 if there's nothing to do and 2 on failure. */
    public int itemSelected(DBDiagramPanel dbDiagramPanel, int itemId, String parameter) {

        // Item ids 1 and 6 open help pages and return 0; ids 3 and 7 look up a dbspace or remote
        // server by the name in parameter and open its properties, returning 2 if the object is
        // missing or the lookup throws; ids 2, 4, 5, 8 and 9, and any other id, return 1.
        switch (itemId) {

        case 1:
            Support.showHelpIndex("HELP_SA_SET_MULTIPROGRAMMING_LEVEL", Support.getViewerFrame());
            return 0;

        case 6:
            Support.showHelpIndex("HELP_SA_ABOUT_BLOCKING", Support.getViewerFrame());
            return 0;

        case 3:

            try {
                // A null result for an unknown name falls through to return 2, the same as a
                // lookup error.
                SADbspace dbspace = _database.getDbspaceSet().getObjectByName(parameter);

                if (dbspace != null) {
                    DbspaceProperties.showDialog(Support.getViewerFrame(), dbspace);
                    return 0;
                }
            }

            catch (SAException e) {
                Support.handleSAException(e);
            }

            return 2;

        case 7:

            try {

                SARemoteServer rs = _database.getRemoteServerSet().getObjectByName(parameter);

                if (rs != null) {
                    RemoteServerProperties.showDialog(Support.getViewerFrame(), rs);
                    return 0;
                }
            }

            catch (SAException e) {
                Support.handleSAException(e);
            }

            return 2;

        case 2:
        case 4:
        case 5:
        case 8:
        case 9:
            return 1;

        default:
            break;
        }

        return 1;
    }

    public void showCheckForUpdatesDialog(DBDiagramPanel dbDiagramPanel) {
        // Cloud servers only get an information message; for other servers the update dialog opens
        // over the viewer frame.
        if (_database.getServer().isCloudServer()) {
            Support.showInfo(Support.getString("SERVER_INFO_USE_CLOUD_CONSOLE_TO_CHECK_FOR_UPDATES"));
        }
        else {
            SAUpdateService.showCheckForUpdatesDialog(Support.getViewerFrame());
        }
    }

    public void showHelp(DBDiagramPanel dbDiagramPanel, int itemId) {

        // Ids 101 and 102 share the mirroring help page, 103 to 106 each open their own page, and
        // any other id shows nothing.
        if (itemId == 101 || itemId == 102) {
            Support.showHelpIndex("HELP_SA_DBDIAGRAM_MIRRORING", Support.getViewerFrame());
        }

        else if (itemId == 103) {
            Support.showHelpIndex("HELP_SA_DBDIAGRAM_MOBILINK", Support.getViewerFrame());
        }

        else if (itemId == 104) {
            Support.showHelpIndex("HELP_SA_DBDIAGRAM_QANYWHERE", Support.getViewerFrame());
        }

        else if (itemId == 105) {
            Support.showHelpIndex("HELP_SA_DBDIAGRAM_REMOTE_SERVER", Support.getViewerFrame());
        }

        else if (itemId == 106) {
            Support.showHelpIndex("HELP_SA_DBDIAGRAM_SQL_REMOTE", Support.getViewerFrame());
        }
    }

    public boolean handleSQLException(SQLException e) {
        // Errors are reported with the refresh-properties failure message and this database's
        // connection; the method always returns true.
        Support.handleSQLException(Support.getViewerFrame(), e, Support.getString("DATABASE_ERRM_REFRESH_PROPERTIES_FAILED"),
                _database.getSAConnection());
        return true;
    }

    //----------------------------------------------------------------------------------------------
    // ActionListener implementation methods
    //----------------------------------------------------------------------------------------------

    @Override
    public void actionPerformed(ActionEvent ev) {

        // Only ticks from this container's poll timer are handled; events from any other source
        // are ignored.
        if (ev.getSource() == _pollTimer) {

            // Load the user-specific preference...
            if (!Support.isBackgroundSQLEnabled()) {
                // When the background SQL preference is off, the tick does nothing, but the timer
                // keeps running and the check repeats on the next tick.
                return;
            }

            // Each map's emptiness is sampled once per tick and then decides both the status text
            // and which sets are refreshed.
            boolean isEventSetTCOpened = !_openedEventSetTCMap.isEmpty();
            boolean isUserSetTCOpened = !_openedUserSetTCMap.isEmpty();
            boolean isLdapServerSetTCOpened = !_openedLDAPServerSetTCMap.isEmpty();
            boolean isMutexSetTCOpened = !_openedMutexSemaphoreSetTCMap.isEmpty();
            boolean isMaintPlanSetTCOpened = !_openedMaintPlanSetTCMap.isEmpty();

            // Build the text...
            List<String> labels = new ArrayList<String>();

            if (isEventSetTCOpened) {
                labels.add(Support.getString("EVENT_FOLD_FLDR_EVENTS"));
            }

            if (isUserSetTCOpened) {
                labels.add(Support.getString("USER_FOLD_FLDR_USERS"));
            }

            if (isLdapServerSetTCOpened) {
                labels.add(Support.getString("LDAPSERVER_FOLD_FLDR_LDAP_SERVERS"));
            }

            if (isMutexSetTCOpened) {
                // Each ampersand in the mutexes-and-semaphores label is doubled before the label
                // is joined into the status message.
                labels.add(Support.getString("MUTEXSEMAPHORE_FOLD_FLDR_MUTEXES_AND_SEMAPHORES").replaceAll("&", "&&"));
            }

            if (isMaintPlanSetTCOpened) {
                labels.add(Support.getString("MAINTPLAN_FOLD_FLDR_MAINTENANCE_PLANS"));
            }

            try {
                // The status bar shows the joined labels during the refresh and is cleared in
                // finally, even if a refresh throws an unchecked exception. Example: with event
                // and user sets open, the message lists both folder labels.
                Support.setStatusBarMessage(
                        MessageText.format(Support.getString("STATUSBAR_INFO_REFRESHING_OBJECTS"), new Object[] {SQLAnyUtils.buildDisplayStringList(labels)}));

                // Event Dynamic Values
                if (isEventSetTCOpened) {

                    try {
                        // Each refresh has its own try block that ignores its SAException, so a
                        // failure in one set still lets the later sets refresh on the same tick.
                        _database.getEventSet().updateDynamicValues();
                    }

                    catch (SAException e) {
                    }
                }

                // User Dynamic Values
                if (isUserSetTCOpened) {

                    try {
                        _database.getUserSet().updateDynamicValues();
                    }

                    catch (SAException e) {
                    }
                }

                // LDAP Server Dynmamic Values
                if (isLdapServerSetTCOpened) {

                    try {
                        _database.getLDAPServerSet().updateDynamicValues();
                    }

                    catch (SAException e) {
                    }
                }

                // Mutexes and Semaphores
                if (isMutexSetTCOpened) {

                    try {
                        // Mutexes and semaphores are refreshed through updateMutexesAndSemaphores,
                        // while the other four sets use updateDynamicValues.
                        _database.getMutexSemaphoreSet().updateMutexesAndSemaphores();
                    }

                    catch (SAException e) {
                    }
                }

                // Maintenance Plans
                if (isMaintPlanSetTCOpened) {

                    try {
                        _database.getMaintPlanSet().updateDynamicValues();
                    }

                    catch (SAException e) {
                    }
                }
            }

            finally {
                Support.clearStatusBarMessage();
            }
        }
    }

    //**********************************************************************************************
    // Implementation
    //**********************************************************************************************

    protected SQLAnyBaseContainer _getObjectSetTC(Filters.ObjectType objectType) {

        // Maps each Filters.ObjectType to its cached set container; open, goToTreeContainer,
        // goToItem and _selectSetTCInTree all depend on this mapping, and a type without a case
        // here raises AssertionError, so a new object type needs both a case and a getter.
        switch (objectType) {
        case TRIGGER:
            return getTriggerSetTC();

        case PROC:
            return getProcedureSetTC();

        case EVENT:
            return getEventSetTC();

        case TABLE:
            return getTableSetTC();

        case VIEW:
            return getViewSetTC();

        case INDEX:
            return getIndexSetTC();

        case TXTINDEX:
            return getTextIndexSetTC();

        case TXTCONFIG:
            return getTextConfigurationSetTC();

        case SYSTRIG:
            return getSystemTriggerSetTC();

        case DOMAIN:
            return getDomainSetTC();

        case SEQUENCEGEN:
            return getSequenceGeneratorSetTC();

        case VARIABLE:
            return getVariableSetTC();

        case SPATIALREFSYS:
            return getSpatialReferenceSystemSetTC();

        case EXTENV:
            return getExternalEnvSetTC();

        case USERGROUP:
            return getUserGroupSetTC();

        case USER:
            return getUserSetTC();

        case ROLE:
            return getRoleSetTC();

        case SYSPRIV:
            return getSystemPrivilegeSetTC();

        case LOGINPOL:
            return getLoginPolicySetTC();

        case LOGINMAP:
            return getLoginMappingSetTC();

        case LDAPSERVER:
            return getLDAPServerSetTC();

        case SRUSER:
            return getSQLRemoteUserSetTC();

        case MLUSER:
            return getMobiLinkUserSetTC();

        case PUB:
            return getPublicationSetTC();

        case SRSUB:
            return getSQLRemoteSubscriptionSetTC();

        case MLSUB:
            return getMobiLinkSubscriptionSetTC();

        case SYNCPROF:
            return getSyncProfileSetTC();

        case DBSPACE:
            return getDbspaceSetTC();

        case REMSERVER:
            return getRemoteServerSetTC();

        case DIRSERVER:
            return getDirectoryServerSetTC();

        case EXTLOGIN:
            return getExternalLoginSetTC();

        case WEBSERVICE:
            return getWebServiceSetTC();

        case ODATAPRODUCER:
            return getODataProducerSetTC();

        case CERTIFICATE:
            return getCertificateSetTC();

        case MUTEXSEMAPHORE:
            return getMutexSemaphoreSetTC();

        case TIMEZONE:
            return getTimezoneSetTC();

        case MAINTPLAN:
            return getMaintPlanSetTC();

        default:
            throw new AssertionError("Unexpected object type: " + objectType);
        }
    }

    private void _selectSetTCInTree(Filters.ObjectType type) {
        // The container selected is the same cached instance that open added, obtained through
        // _getObjectSetTC.
        Filters.unfilterType(this, type);
        expandTreeItem(this);
        _getObjectSetTC(type).selectInTree();
    }

    protected static String _getDisplayName(SQLAnyBaseContainer tc, int col) {

        // User folders must not reach this helper; the assertion checks that any Folder argument
        // is not a user folder.
        assert !(tc instanceof Folder) || !((Folder) tc).isUserFolder();

        // Column 0 and COL_NAME both return the display name, and COL_CONTENT_TYPE returns it as
        // well; COL_FOLDER_TYPE returns the item type, and any other column null.
        switch (col) {
        case 0:
        case COL_NAME:
            return tc.getDisplayName();

        case COL_FOLDER_TYPE:
            return tc.getSCItemType();

        case COL_CONTENT_TYPE:
            return tc.getDisplayName();

        default:
            return null;
        }
    }

    /** Returns whether the Fragmentation tab is showing. */
    protected boolean _isFragmentationShowing() {

        String selectedTabName;

        // The selected tab name is fetched once, compared only when non-null, and matched against
        // the localized Fragmentation tab title; the two checks below follow the same pattern for
        // the DB diagram and ER diagram tabs.
        return (selectedTabName = Support.getViewerSupport().getSelectedDetailsTabName()) != null
                && selectedTabName.equals(Support.getString("TABP_FRAGMENTATION"));
    }

    /** Returns whether the DB Diagram tab is showing. */
    protected boolean _isOverviewShowing() {

        String selectedTabName;

        return (selectedTabName = Support.getViewerSupport().getSelectedDetailsTabName()) != null && selectedTabName.equals(
                Support.getString("TABP_DB_DIAGRAM"));
    }

    protected boolean _isERDiagramShowing() {

        String selectedTabName;

        return (selectedTabName = Support.getViewerSupport().getSelectedDetailsTabName()) != null && selectedTabName.equals(
                Support.getString("TABP_ER_DIAGRAM"));
    }

    protected void _connect(JFrame parent) {
        // A single-database connect reuses the batch version with a one-element list holding this
        // container.
        _connect(parent, Collections.singletonList(this));
    }

    /** Connects the databases in the list. */
    protected void _connect(JFrame parent, List databaseTCs) {

        List<ASAConnectionInfo> connInfos = new ArrayList<ASAConnectionInfo>();

        // Clear the ASAConnectionInfo properties that don't apply...

        // For all ASAConnectionInfos...
        ASAConnectionInfo infoTemplate = new ASAConnectionInfo(_server.getConnectionInfo());
        // The template is a copy of the server's connection info with user credentials, connection
        // name, login methods, startup settings and the encryption key cleared, so each database
        // connection starts from the server's addressing only.
        infoTemplate.userid = null;
        infoTemplate.setPassword(null);
        infoTemplate.connectionName = null;
        infoTemplate.useIntegratedLogin = false;
        infoTemplate.kerberos = null;

        // For loading...
        infoTemplate.startLine = null;
        infoTemplate.databaseFile = null;
        infoTemplate.autoStart = false;
        infoTemplate.autoStop = false;

        // For encryption...
        infoTemplate.setDatabaseEncryptionKey(null);

        // Clear the DSN and FileDSN. If either was specified, fill in the server name, host and port instead...
        boolean isDsnSpecified = infoTemplate.dsn != null && !infoTemplate.dsn.isEmpty();
        // A DSN or file DSN is replaced by explicit addressing: when either was non-empty, a
        // missing server name is filled from the server, and for a non-local server a missing host
        // from its machine name and a missing port from the server connection.
        boolean isFdsnSpecified = infoTemplate.fdsn != null && !infoTemplate.fdsn.isEmpty();

        infoTemplate.dsn = null;
        infoTemplate.fdsn = null;

        if (isDsnSpecified || isFdsnSpecified) {

            if (infoTemplate.serverName == null || infoTemplate.serverName.isEmpty()) {
                infoTemplate.serverName = _server.getName();
            }

            if (!_server.isLocal()) {

                if (infoTemplate.host == null || infoTemplate.host.isEmpty()) {
                    infoTemplate.host = _server.getMachineName();
                }

                // Use the server's port if no port was specified...
                int port;

                // A port of -1 counts as unset, and the server's port is taken only when positive.
                // Example: template port -1 with server port 4000 gives 4000; template port 2000
                // is kept; server port 0 leaves -1.
                if (infoTemplate.port == -1
                        && (port = _server.getSAConnection().getServerPort()) > 0) {
                    infoTemplate.port = port;
                }
            }
        }

        // Allocate and customize the ASAConnectionInfos...
        for (Object databaseTCObject : databaseTCs) {
            // Every list element must be a DatabaseTC; each gets its own copy of the template with
            // only the database name changed.
            DatabaseTC databaseTC = (DatabaseTC) databaseTCObject;

            ASAConnectionInfo connInfo = new ASAConnectionInfo(infoTemplate);
            connInfo.databaseName = databaseTC.getDatabase().getName();
            connInfos.add(connInfo);
        }

        // Connect them...
        for (ASAConnectionInfo connInfo : connInfos) {
            // Connections are opened one after another in list order; the two boolean arguments
            // are passed as given.
            Connections.connect(parent, connInfo, true, true);
        }
    }

    /** Disconnects the databases in the list. */
    protected void _disconnect(JFrame parent, Enumeration databaseTCs) {

        List<SADatabase> databases = new ArrayList<SADatabase>();

        // For each database...
        while (databaseTCs.hasMoreElements()) {
            // All selected databases are gathered first so Connections.disconnect handles them in
            // a single call.
            databases.add(((DatabaseTC) databaseTCs.nextElement()).getDatabase());
        }

        // Disconnect them...
        Connections.disconnect(parent, databases, true);
    }

    /** Stops the databases from the list. */
    protected void _stopDatabase(JFrame parent, Enumeration databaseTCs) {

        // isFirst limits the alternate-server-name check to the first database: if its server
        // connection uses an alternate name, an error is shown and nothing at all is stopped.
        boolean isStopped = false;
        boolean isFirst = true;

        // For each database...
        while (databaseTCs.hasMoreElements()) {
            SADatabase database = ((DatabaseTC) databaseTCs.nextElement()).getDatabase();

            // Check for an alternate server name on the first pass only...
            if (isFirst) {

                if (database.getServer().getSAConnection().isUsingAlternateServerName()) {
                    Support.showError(parent, Support.getString("SERVER_ERRM_STOP_DATABASE_NOT_PERMITTED_ALT_SERVER_NAME"));
                    return;
                }

                isFirst = false;
            }

            // Confirm...
            int result = Support.showQuestionYesNoCancel(parent,
                    MessageText.format(Support.getString("DATABASE_QUES_CONFIRM_STOP_DATABASE"), new Object[] {database.getName()}));

            // Cancelled or closed...
            if (result == 2 || result == -1) {
                // A result of 2 or -1 ends the whole loop, not just this database, so later
                // selections are neither asked about nor stopped; 0 and 1 both go on to the stop
                // call.
                break;
            }

            // Stop it...
            try {
                // The stop goes through this container's _server, with true passed only when the
                // answer was 0; isStopped records that at least one stop succeeded, so the server
                // is refreshed once at the end.
                SAServerUtils.stopDatabase(_server, database.getName(), result == 0);
                isStopped = true;
            }

            catch (SAException e) {
                Support.handleSAException(parent, e);
            }
        }

        // Refresh the server if necessary...
        if (isStopped) {
            _serverTC.refresh();
        }
    }

    /** Runs the Schema Analysis. */
    protected void _runSchemaAnalysis() {

        // Create the temporary file...
        File schemaAnalysisFile;

        try {
            // A temporary file with prefix schemaanalysis and suffix .alg receives the analysis
            // output; if it cannot be created, the error is shown and nothing runs.
            schemaAnalysisFile = FileUtil.createSecureTempFile("schemaanalysis", ".alg");
        }

        catch (IOException e) {
            Support.showDetailsError(e, Support.getString("ERRM_CREATE_TEMP_FILE_FAILED"));
            return;
        }

        // Invoke the Messages dialog. If it is cancelled, return...
        if (!DatabaseSchemaAnalysisMessagesDialog.showDialog(Support.getViewerFrame(), _database, schemaAnalysisFile)) {
            return;
        }

        // Open the window using the temporary file...
        DatabaseSchemaAnalysisDialog.showDialog(Support.getViewerFrame(), schemaAnalysisFile, _database.getName());
    }

    /** Opens an existing Schema Analysis file. */
    protected void _openSchemaAnalysis() {

        // Allow the user to browse for the file...
        String fileName = Support.browseForFile(Support.getViewerFrame(), null, 68719476736L);
        // The file filter mask is passed as given; a cancelled or empty choice returns without
        // opening anything. The opened file gets null instead of a database name, unlike
        // _runSchemaAnalysis.
        if (fileName == null || fileName.isEmpty()) {
            return;
        }

        // Open the window using the file...
        File schemaAnalysisFile = new File(fileName);

        DatabaseSchemaAnalysisDialog.showDialog(Support.getViewerFrame(), schemaAnalysisFile, null);
    }

    /** Starts logging database changes. */
    protected void _startLoggingDatabaseChanges() {

        // Allow the user to browse for the file...
        boolean append = false;
        // append starts false, so a new file is written from scratch; only an existing file brings
        // up the overwrite-append-cancel dialog.
        String fileName = Support.browseForNewFile(Support.getViewerFrame(), Support.getString("WINT_NEW_SQL_FILE"), null,
                64L);

        if (fileName == null || fileName.isEmpty()) {
            return;
        }

        // Check if the file exists...
        if (new File(fileName).exists()) {

            // Answer 0 keeps append false, 1 sets it true, and any other answer returns without
            // logging.
            switch (SQLAnySupport.showOverwriteAppendCancelDialog(Support.getViewerFrame(), fileName)) {
            case 0:
                append = false;
                break;

            case 1:
                append = true;
                break;

            default:
                return;
            }
        }

        // Start logging...
        try {
            // Logging starts on this database's connection; the context menu and the prompt
            // methods read getLoggingFile to tell whether logging is active.
            _database.getSAConnection().startLogging(new File(fileName), append);
        }

        catch (SAException e) {
            Support.handleSAException(Support.getViewerFrame(), e);
        }
    }

    /** Stops logging database changes. */
    protected void _stopLoggingDatabaseChanges() {

        try {
            // Errors from stopping are shown over the viewer frame, and the method returns
            // normally either way.
            _database.getSAConnection().stopLogging();
        }

        catch (SAException e) {
            Support.handleSAException(Support.getViewerFrame(), e);
        }
    }

    protected void _dumpOpenedEventSetTC() {}

    protected void _dumpOpenedUserSetTC() {}

    protected void _dumpOpenedLDAPServerSetTC() {}

    protected void _dumpOpenedMutexSemaphoreSetTC() {}

    protected void _dumpOpenedMaintPlanSetTC() {}

    /** Updates the database polling. */
    protected void _updatePolling() {
        // Polling is on only when the profile enables it and at least one opened-set map has an
        // entry. Example: opening a first UserSetTC with polling enabled starts the timer;
        // removing the last opened set of any kind stops it, and a profile change takes effect at
        // the next add or remove.
        setPolling(Support.isPollingEnabled(Support.getProfile()) && (!_openedEventSetTCMap.isEmpty() || !_openedUserSetTCMap.isEmpty()
                || !_openedLDAPServerSetTCMap.isEmpty() || !_openedMutexSemaphoreSetTCMap.isEmpty()
                || !_openedMaintPlanSetTCMap.isEmpty()));
    }
}
