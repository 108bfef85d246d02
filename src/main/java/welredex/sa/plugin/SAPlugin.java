package welredex.sa.plugin;

import com.sybase.asa.logon.ASAConnectionInfo;
import com.sybase.asa.logon.LogonDialogFactory;
import com.sybase.asa.logon.LogonSource;
import com.sybase.asa.logon.LogonTool;
import com.sybase.asa.logon.ODBCUtils;
import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCItem2;
import com.sybase.central.SCMenu;
import com.sybase.central.SCMenuExtender;
import com.sybase.central.SCMenuItem;
import com.sybase.central.SCPageController;
import com.sybase.central.SCProfile;
import com.sybase.central.SCProvider5;
import com.sybase.central.SCProviderLoader;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCTipOfTheDay;
import com.sybase.central.SCTrackableProvider;
import com.sybase.central.SCViewerSupport;
import com.sybase.central.SCViewerSupport7;
import com.sybase.central.SCWelcomeTaskDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskList;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.util.OEMSupport;
import com.sybase.util.Platform;
import com.sybase.util.win32.Registry;

import welredex.sa.SAConnection;
import welredex.sa.SADatabase;
import welredex.sa.SADatabaseType;
import welredex.sa.SAUtils;
import welredex.sa.plugin.wizards.BackupDatabaseWizard;
import welredex.sa.plugin.wizards.ChangeLogFileWizard;
import welredex.sa.plugin.wizards.CreateBackupImagesWizard;
import welredex.sa.plugin.wizards.CreateDatabaseWizard;
import welredex.sa.plugin.wizards.EraseDatabaseWizard;
import welredex.sa.plugin.wizards.ExtractDatabaseWizard;
import welredex.sa.plugin.wizards.MigrateDatabaseWizard;
import welredex.sa.plugin.wizards.RestoreDatabaseWizard;
import welredex.sa.plugin.wizards.SQLDocWizard;
import welredex.sa.plugin.wizards.TranslateLogFileWizard;
import welredex.sa.plugin.wizards.UnloadDatabaseWizard;
import welredex.sa.plugin.wizards.UpgradeDatabaseWizard;
import welredex.sa.plugin.wizards.ValidateDatabaseWizard;
import welredex.updateService.UpdateServiceClient;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * SAPlugin registers ProviderTC with the SCViewerSupport7, and implements
 * callback methods needed by SCViewer and SCProvider5.
 */
public class SAPlugin implements SCProvider5, SCMenuExtender,
        SCWelcomeTaskDialog, SCTipOfTheDay, ModeChangeListener,
        SCTrackableProvider {

    static {
        // select the SA database type before anything else is set up
        SADatabaseType.setDatabaseType(SADatabaseType.DB_SA);
    }

    public SAPlugin() {
        super();
    }

    /**
     * Plugin ID of this plugin
     */
    protected static final String STR_PLUGIN_ID;

    static {
        // Builds the id "sqlanywhere1700"; it also prefixes the demo command-line switch, so
        // changing it changes that argument.
        STR_PLUGIN_ID = "sqlanywhere" + String.valueOf(17) + "00";
    }

    /**
     * String to display as the version # of this plugin
     */
    protected static final String STR_DISPLAY_VERSION;

    static {
        // Yields "17.0.11.7458".
        STR_DISPLAY_VERSION = String.valueOf(17) + '.' + String.valueOf(0) + '.' + String.valueOf(11) + '.' + String.valueOf(7458) + "";
    }

    // Command line argument to SCViewer.  Instructs the plugin to connect to
    // the demo database
    protected static final String CONNECT_TO_DEMO = "-" + STR_PLUGIN_ID + ":connect_to_demo";

    // ASAConnectionInfo for the connecting the demo database
    protected static final ASAConnectionInfo CONNECT_TO_DEMO_CONN_INFO = new ASAConnectionInfo();

    static {
        CONNECT_TO_DEMO_CONN_INFO.userid = "DBA";
        // The DSN reads "SQL Anywhere 17 Demo", logging in as DBA.
        CONNECT_TO_DEMO_CONN_INFO.dsn = "SQL Anywhere " + String.valueOf(17) + " Demo";
    }

    // keys used with getProfile() to read/write our settings
    protected static final String STR_CONN_PROF_SETTINGS = "ConnectionProfileSettings";
    protected static final String STR_TIP_OF_THE_DAY_NUM = "TipOfTheDayNumber";

    /**
     * Used to maintain the index of the TOTD we're currently on.
     */
    protected int _tipNumber;

    // Startup Tips.  These are resource constants from the string table
    protected static class TipOfTheDay {

        TipOfTheDay(String tipResourceConstant,
                String helpResourceConstant) {
            this.tipResourceConstant = tipResourceConstant;
            this.helpResourceConstant = helpResourceConstant;
        }

        // resource constant for this tip
        String tipResourceConstant;

        // resource constant for the help topic id if you press Tell Me More.
        // if null, the Tell Me More button will be disabled
        String helpResourceConstant;
    }

    /**
     * Order fixes each tip's index, and that index is what gets stored in the profile, so
     * inserting or removing entries shifts which tip a returning user sees next.
     */
    protected static final TipOfTheDay[] TIPS_OF_THE_DAY = {
        // 12.0 Tips
        new TipOfTheDay("TOTD_WIZARD_SQL_AND_COMMANDS_12", null),
        new TipOfTheDay("TOTD_FRAGMENTATION_12", null),
        new TipOfTheDay("TOTD_TYPE_FILTERING_12", null),
        // 16.0 Tips
        new TipOfTheDay("TOTD_ERDIAGRAM_LAYOUT_16", null),
        new TipOfTheDay("TOTD_SHARED_LOGIN_POLICIES_16", "HELP_SA_TOTD_SHARED_LOGIN_POLICIES_16"),
        new TipOfTheDay("TOTD_LDAP_SERVER_ADMIN_16", "HELP_SA_TOTD_LDAP_SERVER_ADMIN_16"),
        new TipOfTheDay("TOTD_ROLES_ADMIN_16", "HELP_SA_TOTD_ROLES_ADMIN_16"),
        new TipOfTheDay("TOTD_CERTIFICATES_16", null),
        //17.0 Tips
		new TipOfTheDay("TOTD_FILTERING_17", null),
		new TipOfTheDay("TOTD_USER_DEFINED_FOLDERS_17", null),
		new TipOfTheDay("TOTD_PROFILING_17", null),
    };

    /**
     * Upper bound for the stored tip index; any stored value at or above it wraps back to 0.
     */
    protected static final int TIP_COUNT = TIPS_OF_THE_DAY.length;

    ///////////////////////////////////////////////////////////////////////////
    // SCProvider5 methods
    ///////////////////////////////////////////////////////////////////////////
    /**
     * Welcome tasks: Design mode, Debug mode and the SQL Anywhere Profiler
     */
    protected static final SQLAnyTaskList WELCOME_TASKS;

    static {
        WELCOME_TASKS = new SQLAnyTaskList(
                MessageText.format(Support.getString("SAPLUGIN_FOLD_FLDR_SQL_ANYWHERE"), 17),
                true, new SQLAnyTaskItem[]{
                    new SQLAnyTaskItem(SAPluginCommand.DESIGN.cmdId(),
                    SAUtils.getTaskIcon("modedesign"),
                    Support.getString("TASK_PLUGIN_DESIGN")),
                    new SQLAnyTaskItem(SAPluginCommand.DEBUG.cmdId(),
                    SAUtils.getTaskIcon("modedebug"),
                    Support.getString("TASK_PLUGIN_DEBUG")),
                    new SQLAnyTaskItem(SAPluginCommand.OPEN_SQLA_PROFILER.cmdId(),
                    SAUtils.getTaskIcon("sqlaprofiler"),
                    Support.getString("TASK_PLUGIN_SQLA_PROFILER")),});
    }

    /**
     * @see com.sybase.central.SCProvider5#initialize(JFrame,SCViewerSupport)
     * @see com.sybase.central.SCViewerSupport
     */
    public boolean initialize(JFrame viewerFrame, SCViewerSupport support) {

        // first hand Support the viewer support and this plugin
        Support.initialize((SCViewerSupport7) support, this);

        return true;
    }

    /**
     * Tells us that SCViewer is ready for us to start up.
     *
     * @see com.sybase.central.SCProvider5#startup(JFrame,SCProfile, SCProviderLoader)
     */
    public boolean startup(javax.swing.JFrame viewerFrame, SCProfile profile, SCProviderLoader loader) {
        /* Fail gracefully if user is using an old version of SCViewer */
        if (Support.getViewerSupport().getVersion()
                < 620L) {
            Support.showError(MessageText.format(Support.getString("SAPLUGIN_ERRM_OLD_SC_VERSION"), 17, "6.2.0"));
            return false;
        }

        // Must precede creating ProviderTC, which is built after Support holds the profile and
        // loader.
        Support.startup(profile, loader);

        // ModeManager keeps track of Design Mode vs. Debug Mode
        _modeManager = new ModeManager();
        // This plugin listens so the Tools menu items follow the Design/Debug mode.
        _modeManager.addModeChangeListener(this);

        // Support needs the ProviderTC before the viewer is told about it, since registration may
        // call back into Support.
        _providerTC = new ProviderTC(SAPlugin.this);

        // give Support a handle to the ProviderTC
        Support.setProviderTC(_providerTC);

        // finally, register our top-level container with SCViewer
        Support.getViewerSupport().registerTopLevelContainer(_providerTC, this);

        return true;

    }

    /**
     * notify us that we're about to shutdown.
     *
     * @see com.sybase.central.SCProvider5#isOkToShutdown(JFrame)
     */
    public boolean isOkToShutdown(javax.swing.JFrame viewerFrame) {
        // refuse to shut down unless all editors, Interactive SQL windows and
        // server log windows could be closed
        if (!Support.closeEditors(null)
                || !Support.closeAllISQLWindows()
                || !Support.closeAllServerLogWindows()) {
            return false;
        }

        // stop any active debugging before shutting down
        _modeManager.stopDebugging();

        return true;
    }

    /**
     * Notify us that we're shutting down now.
     *
     * @see com.sybase.central.SCProvider5#shutdown()
     */
    public void shutdown() {
        // Connections close first, while the ModeManager and ProviderTC are still in place;
        // _releaseResources clears those references last.
        Connections.disconnectAll();
        Support.getViewerSupport().unregisterTopLevelContainer(_providerTC, this);
        _modeManager.removeModeChangeListener(this);
        _modeManager.releaseResources();
        // Clearing the cached menus makes getTopLevelMenu and getHelpMenu rebuild them if called
        // again.
        _releaseResources();
    }

    /**
     * Notifies us that SCViewer is about to connect.
     *
     * @see com.sybase.central.SCProvider5#connect()
     */
    public void connect(JFrame viewerFrame) {
        Connections.connect(viewerFrame, null, true, true);
    }

    /**
     * Notifies us that SCViewer is about to disconnect.
     */
    public void disconnect(JFrame viewerFrame, Object providerData) {

        // providerData is the SADatabase the viewer got from this plugin; any other type fails the
        // cast.
        Connections.disconnect(viewerFrame, (SADatabase) providerData, true);

    }

    /**
     * Tells SCViewer that we do support connection profiles
     *
     * @see com.sybase.central.SCProvider#supportsConnectionProfiles()
     */
    public boolean supportsConnectionProfiles() {
        return true;
    }

    /**
     * Notifies us that SCViewer wants us to edit the given connection profile
     *
     * @see com.sybase.central.SCProvider#editConnection(JFrame,SCProfile)
     */
    public boolean editConnection(javax.swing.JFrame viewerFrame, SCProfile profile) {
        // to edit it, we need to show the database logon dialog, in edit mode.
        // first, we need to translate the SCProfile to an
        // ASAConnectionInfo object
        LogonSource[] sources;
        ASAConnectionInfo connInfo;

        // A profile without stored settings still opens the dialog, prefilled with defaults, so
        // the user can fill it in.
        if ((connInfo = _loadConnectionInfo(profile)) == null) {
            // couldn't load a ASAConnectionInfo - just use default values
            sources = new LogonSource[]{
                Connections.createLogonSource(new ASAConnectionInfo())
            };
        } else {
            sources = new LogonSource[]{
                Connections.createLogonSource(connInfo)
            };
        }

        /* show database logon dialog in edit mode */
        ConnectionClient client = new ConnectionClient(
                false,
                false);
        // The dialog blocks until closed; the client then reports whether Save was pressed.
        LogonDialogFactory.create(viewerFrame,
                Support.getString("WINT_EDIT_CONNECTION_PROFILE"), // title
                viewerFrame.getIconImage(),
                sources,
                0,
                (LogonTool[][]) null,
                client,
                0,
                Support.getString("BTTN_SAVE"));
        // Cancelling leaves the profile unchanged.
        if (!client.isOK()) {
            return false;
        } else {
            _saveConnectionInfo(profile, client.getConnectionInfo());
        }
        return true;
    }

    /**
     * Notifies us that SCViewer wants to automatically reconnect profiles that
     *<br> had "Automatically reconnect on startup" set to true.
     *
     * @see com.sybase.central.SCProvider#restoreConnection(JFrame,SCProfile)
     */
    public boolean restoreConnection(javax.swing.JFrame viewerFrame, SCProfile profile) {
        // to reconnect, we need to translate the SCProfile to an
        // ASAConnectionInfo object
        ASAConnectionInfo connInfo;

        // Unlike editConnection, a profile without stored settings cannot be reconnected, so the
        // user sees an error.
        if ((connInfo = _loadConnectionInfo(profile)) == null) {
            // the profile has no stored connection settings

            Support.showError(viewerFrame, Support.getString("ERRM_RESTORING_CONN_PROF"));
            return false;
        }

        // Success means a database handle came back.
        return (Connections.connect(viewerFrame, connInfo, false, true) != null);
    }

    /**
     * SCProvider5::getHelpMenu()
     */
    public SCMenu getHelpMenu() {
        // Built once and cached until shutdown clears it.
        if (_helpMenu != null) {
            return _helpMenu;
        }

        // first level
        SQLAnyMenu helpMenu = new SQLAnyMenu(ProviderTC.ICON_SA,
                MessageText.format(Support.getString("HLPM_MNAM_SQL_ANYWHERE"), 17));

        // second level
        _helpMenu = new SQLAnyMenu();

        // third level
        helpMenu.addItem(new SQLAnyMenuItem(
                SAPluginCommand.HELP.cmdId(),
                null,
                Support.getString("HLPM_MENU_HELP_TOPICS"),
                MessageText.format(Support.getString("HLPM_MHNT_HELP_TOPICS"), // message hint
                17)));

        // The online resources entry only appears when Registry reports an install.
        if (Registry.isInstalled()) {
            helpMenu.addItem(new SQLAnyMenuItem(
                    SAPluginCommand.HELP_RESOURCES.cmdId(),
                    null,
                    Support.getString("HLPM_MENU_ONLINE_RESOURCES"),
                    MessageText.format(Support.getString("HLPM_MHNT_ONLINE_RESOURCES"), // message hint
                    17)));
        }

        // Both the update client and the OEM settings must allow update checks, or the separator
        // and both update entries are left out.
        if (UpdateServiceClient.canCheckForUpdates()
                && OEMSupport.getOEMSupport().getCheckForUpdates()) {
            helpMenu.addItem(new SQLAnyMenuItem());
            helpMenu.addItem(new SQLAnyMenuItem(
                    SAPluginCommand.HELP_CHECK_FOR_SOFTWARE_UPDATES.cmdId(),
                    null,
                    Support.getString("HLPM_MENU_CHECK_FOR_SOFTWARE_UPDATES"),
                    Support.getString("HLPM_MHNT_CHECK_FOR_SOFTWARE_UPDATES")));
            helpMenu.addItem(new SQLAnyMenuItem(
                    SAPluginCommand.HELP_CONFIGURE_UPDATE_CHECKER.cmdId(),
                    null,
                    Support.getString("HLPM_MENU_CONFIGURE_UPDATE_CHECKER"),
                    Support.getString("HLPM_MHNT_CONFIGURE_UPDATE_CHECKER")));
        }

        _helpMenu.addItem(helpMenu);

        return _helpMenu;
    }

    /**
     * Callback method handler for "Help" top-level menu items
     *
     * @see com.sybase.central.SCProvider#onHelpCommand(javax.swing.JFrame, int)
     */
    public void onHelpCommand(javax.swing.JFrame viewerFrame, int commandId) {
        // The privilege check returns false after reporting a problem, and then the command is
        // dropped.
        if (!SAPluginCommand.decode(commandId).reportInsufficientPrivileges(viewerFrame)) {
            return;
        }

        switch (SAPluginCommand.decode(commandId)) {
            case HELP:
                Support.showOnlineBooks(viewerFrame);
                break;
            case HELP_RESOURCES:
                Support.showHelpResources(getDisplayName(), getProviderIcon());
                break;
            case HELP_CHECK_FOR_SOFTWARE_UPDATES:
                SAUpdateService.showCheckForUpdatesDialog(viewerFrame);
                break;
            case HELP_CONFIGURE_UPDATE_CHECKER:
                SAUpdateService.openCustomizer(viewerFrame);
                break;
        }
    }

    /**
     * SCProvider5::getContextExtensionMenu()
     */
    public SCMenu getContextExtensionMenu(String[] contexts) {
        // no context menu extensions
        return null;
    }

    /**
     * SCProvider5::onCommand(JFrame, int, Enumeration, Object)
     */
    public void onCommand(javax.swing.JFrame viewerFrame, int commandId, Enumeration items, Object modifiers) {
        // Same privilege gate as the other command handlers, but this one also takes the context
        // items.
        if (!SAPluginCommand.decode(commandId).reportInsufficientPrivileges(viewerFrame, items)) {
            return;
        }

        switch (SAPluginCommand.decode(commandId)) {
            case DESIGN:
                // Connecting or selecting only happens if the mode switch was accepted.
                if (Support.getModeManager().switchToDesignMode()) {
                    // if there are no connected databases when we switch to
                    // Design mode, force this to connect
                    if (SAConnection.getAllConnectedDatabasesForRegisteredConnections(true).isEmpty()) {
                        connect(viewerFrame);
                    } else {
                        // set the selected item to be the ProviderTC:
                        Support.getProviderTC().select();
                    }
                }
                break;
            case DEBUG:
                if (Support.getModeManager().switchToDebugMode()) {
                    // if there are no connected databases when we switch to
                    // Debug mode, force this to connect
                    if (SAConnection.getAllConnectedDatabasesForRegisteredConnections(true).isEmpty()) {
                        connect(viewerFrame);
                    } else {
                        // set the selected item to be the ProviderTC:
                        Support.getProviderTC().select();
                    }
                }
                break;
            case OPEN_SQLA_PROFILER:
                // not associated with an existing provider database
                // handle, so pass null
                Support.openServerLogWindow(null);
                break;
            // These two commands only record whether the welcome task list is expanded.
            case TASK_LIST_EXPANDED:
                WELCOME_TASKS.setExpanded(true);
                break;
            case TASK_LIST_COLLAPSED:
                WELCOME_TASKS.setExpanded(false);
                break;
        }
    }

    /**
     * @see com.sybase.central.SCProviderBase#getPropertyExtensionPages(SCItem2,
     * SCDialogSupport)
     */
    public SCPageController[] getPropertyExtensionPages(SCItem2 item,
            SCDialogSupport dialogs) {
        return null;
    }

    /**
     * @see com.sybase.central.SCProviderBase2#getCopyrightMessage()
     */
    public String getCopyrightMessage() {
        return Support.getCopyrightMessage();
    }

    /**
     * @see com.sybase.central.SCProviderBase#getDisplayName()
     */
    public String getDisplayName() {
        return MessageText.format(Support.getString("SAPLUGIN_FOLD_FLDR_SQL_ANYWHERE"), 17);
    }

    /**
     * @see com.sybase.central.SCProviderBase2#getDisplayVersion()
     */
    public String getDisplayVersion() {
        return STR_DISPLAY_VERSION;
    }

    /**
     * Returns the plugin ID.
     *
     * @see com.sybase.central.SCProviderBase3#getId()
     */
    public String getId() {
        return STR_PLUGIN_ID;
    }

    /**
     * @see com.sybase.central.SCProviderBase2#getProviderIcon()
     */
    public Icon getProviderIcon() {
        return ProviderTC.ICON_SA;
    }

    /**
     * @see com.sybase.central.SCProviderBase2#getProviderConnectionsMenuItemText()
     */
    public String getProviderConnectionsMenuItemText() {
        return MessageText.format(Support.getString("CONM_MENU_SQL_ANYWHERE"), 17);
    }

    /**
     * Tells SCViewer that this plugin supports connecting.
     *
     * @see com.sybase.central.SCProviderBase3#supportsConnecting()
     */
    public boolean supportsConnecting() {
        return true;
    }

    public void bottomJComponentVisibilityChanged(boolean visible) {
    }

    /**
     * Acts on command line arguments passed to SCViewer.
     *
     * @return true if all arguments successfully handled, false if there was an
     * error condition.
     *
     * @see com.sybase.central.SCProvider5#startupCompleted(String[])
     */
    public boolean startupCompleted(String args[]) {
        String arg;
        boolean rc = true;

        // Null and empty arguments are skipped; other unknown arguments are ignored without error.
        for (int i = 0; i < args.length; i++) {
            arg = args[i];
            if ((arg == null) || (arg.length() == 0)) {
                continue;
            }

            if (arg.equalsIgnoreCase(CONNECT_TO_DEMO)) {
                SADatabase demoDb = null;
                try {
                    // The busy cursor is always cleared, even if connect throws.
                    Support.getViewerSupport().startWait();
                    demoDb = Connections.connect(Support.getViewerFrame(),
                            CONNECT_TO_DEMO_CONN_INFO,
                            true, true);
                } finally {
                    Support.getViewerSupport().endWait();
                }
                // Only the last demo-connect attempt decides the result; with no demo argument
                // this stays true.
                rc = (demoDb != null);
            }
        }
        return rc;
    }

    /**
     * Returns the command ID used for launching help topics for this plugin.
     *
     * @see com.sybase.central.SCProviderBase3#getProviderHelpMenuCommandId()
     */
    public int getProviderHelpMenuCommandId() {
        return SAPluginCommand.HELP.cmdId();
    }

    ///////////////////////////////////////////////////////////////////////////
    // SCMenuExtender methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * @see com.sybase.central.SCMenuExtender#getTopLevelMenu()
     */
    public SCMenu getTopLevelMenu() {
        // Built once; mode changes rely on the same item objects staying in the menu.
        if (_toolsMenu != null) {
            return _toolsMenu;
        }

        // first level is the "top-level menu" (aka main menu) in SCViewer
        _toolsMenu = new SQLAnyMenu(ProviderTC.ICON_SA,
                MessageText.format(Support.getString("EXTM_MNAM_SQL_ANYWHERE"), 17));

        // second level is the menu items
        _createDatabaseMenuItem =  new SQLAnyMenuItem(
                SAPluginCommand.CREATE_DATABASE.cmdId(),
                Support.ICON_BLANK,
                Support.getString("EXTM_MENE_CREATE_DATABASE"),
                Support.getString("EXTM_MHNT_CREATE_DATABASE"));
        _toolsMenu.addItem(_createDatabaseMenuItem);

        _upgradeDatabaseMenuItem =  new SQLAnyMenuItem(
                SAPluginCommand.UPGRADE_DATABASE.cmdId(),
                Support.ICON_BLANK,
                Support.getString("EXTM_MENE_UPGRADE_DATABASE"),
                Support.getString("EXTM_MHNT_UPGRADE_DATABASE"));
        _toolsMenu.addItem(_upgradeDatabaseMenuItem);

        _backupDatabaseMenuItem =  new SQLAnyMenuItem(
                SAPluginCommand.BACKUP_DATABASE.cmdId(),
                Support.ICON_BLANK,
                Support.getString("EXTM_MENE_BACKUP_DATABASE"),
                Support.getString("EXTM_MHNT_BACKUP_DATABASE"));
        _toolsMenu.addItem(_backupDatabaseMenuItem);

        _restoreDatabaseMenuItem =  new SQLAnyMenuItem(
                SAPluginCommand.RESTORE_DATABASE.cmdId(),
                Support.ICON_BLANK,
                Support.getString("EXTM_MENE_RESTORE_DATABASE"),
                Support.getString("EXTM_MHNT_RESTORE_DATABASE"));
        _toolsMenu.addItem(_restoreDatabaseMenuItem);

        _createBackupImagesMenuItem =  new SQLAnyMenuItem(
                SAPluginCommand.CREATE_BACKUP_IMAGES.cmdId(),
                Support.ICON_BLANK,
                Support.getString("EXTM_MENE_CREATE_BACKUP_IMAGES"),
                Support.getString("EXTM_MHNT_CREATE_BACKUP_IMAGES"));
        _toolsMenu.addItem(_createBackupImagesMenuItem);

        // Unload, extract, translate and change-log entries need the utility DLL; without it their
        // fields stay null, which modeChanged checks for.
        if (Support.isUtilityDLLLoaded()) {
            _unloadDatabaseMenuItem =  new SQLAnyMenuItem(
                    SAPluginCommand.UNLOAD_DATABASE.cmdId(),
                    Support.ICON_BLANK,
                    Support.getString("EXTM_MENE_UNLOAD_DATABASE"),
                    Support.getString("EXTM_MHNT_UNLOAD_DATABASE"));
            _toolsMenu.addItem(_unloadDatabaseMenuItem);

            _extractDatabaseMenuItem =  new SQLAnyMenuItem(
                    SAPluginCommand.EXTRACT_DATABASE.cmdId(),
                    Support.ICON_BLANK,
                    Support.getString("EXTM_MENE_EXTRACT_DATABASE"),
                    Support.getString("EXTM_MHNT_EXTRACT_DATABASE"));
            _toolsMenu.addItem(_extractDatabaseMenuItem);
        }

        _validateDatabaseMenuItem =  new SQLAnyMenuItem(
                SAPluginCommand.VALIDATE_DATABASE.cmdId(),
                Support.ICON_BLANK,
                Support.getString("EXTM_MENE_VALIDATE_DATABASE"),
                Support.getString("EXTM_MHNT_VALIDATE_DATABASE"));
        _toolsMenu.addItem(_validateDatabaseMenuItem);

        if (Support.isUtilityDLLLoaded()) {
            _translateLogFileMenuItem =  new SQLAnyMenuItem(
                SAPluginCommand.TRANSLATE_LOG_FILE.cmdId(),
                Support.ICON_BLANK,
                Support.getString("EXTM_MENE_TRANSLATE_LOG_FILE"),
                Support.getString("EXTM_MHNT_TRANSLATE_LOG_FILE"));
            _toolsMenu.addItem(_translateLogFileMenuItem);

            _changeLogFileSettingsMenuItem =  new SQLAnyMenuItem(
                SAPluginCommand.CHANGE_LOG_FILE_SETTINGS.cmdId(),
                Support.ICON_BLANK,
                Support.getString("EXTM_MENE_CHANGE_LOG_FILE_SETTINGS"),
                Support.getString("EXTM_MHNT_CHANGE_LOG_FILE_SETTINGS"));
            _toolsMenu.addItem(_changeLogFileSettingsMenuItem);
        }

        _eraseDatabaseMenuItem =  new SQLAnyMenuItem(
                SAPluginCommand.ERASE_DATABASE.cmdId(),
                Support.ICON_BLANK,
                Support.getString("EXTM_MENE_ERASE_DATABASE"),
                Support.getString("EXTM_MHNT_ERASE_DATABASE"));
        _toolsMenu.addItem(_eraseDatabaseMenuItem);

        _migrateDatabaseMenuItem =  new SQLAnyMenuItem(
                SAPluginCommand.MIGRATE_DATABASE.cmdId(),
                Support.ICON_BLANK,
                Support.getString("EXTM_MENE_MIGRATE_DATABASE"),
                Support.getString("EXTM_MHNT_MIGRATE_DATABASE"));
        _toolsMenu.addItem(_migrateDatabaseMenuItem);

        _compareDatabasesMenuItem =  new SQLAnyMenuItem(
                SAPluginCommand.COMPARE_DATABASE_SCHEMAS.cmdId(),
                Support.ICON_BLANK,
                Support.getString("EXTM_MENE_COMPARE_DATABASE_SCHEMAS"),
                Support.getString("EXTM_MHNT_COMPARE_DATABASE_SCHEMAS"));
        _toolsMenu.addItem(_compareDatabasesMenuItem);

        _generateDatabaseDocumentationMenuItem =  new SQLAnyMenuItem(
                SAPluginCommand.GENERATE_SQLDOC.cmdId(),
                Support.ICON_BLANK,
                Support.getString("EXTM_MENE_GENERATE_SQLDOC"),
                Support.getString("EXTM_MHNT_GENERATE_SQLDOC"));
        _toolsMenu.addItem(_generateDatabaseDocumentationMenuItem);

        // separator
        _toolsMenu.addItem(new SQLAnyMenuItem());

        _toolsMenu.addItem(new SQLAnyMenuItem(
                SAPluginCommand.OPEN_ISQL.cmdId(),
                Support.ICON_ISQL,
                Support.getString("EXTM_MENU_OPEN_INTERACTIVE_SQL"),
                Support.getString("EXTM_MHNT_OPEN_INTERACTIVE_SQL")));

        _toolsMenu.addItem(new SQLAnyMenuItem(
                SAPluginCommand.OPEN_SQLA_PROFILER.cmdId(),
                Support.ICON_SQLA_PROFILER,
                Support.getString("EXTM_MENU_OPEN_SQLA_PROFILER"),
                Support.getString("EXTM_MHNT_OPEN_SQLA_PROFILER")));

        // ODBC Administrator is offered only on Windows.
        if (Platform.isWindows()) {
            _toolsMenu.addItem(new SQLAnyMenuItem(
                    SAPluginCommand.OPEN_ODBC_ADMIN.cmdId(),
                    SAUtils.getMenuIcon("ODBCADMIN"),
                    Support.getString("EXTM_MENU_OPEN_ODBC_ADMINISTRATOR"),
                    Support.getString("EXTM_MHNT_OPEN_ODBC_ADMINISTRATOR")));
        }

        // separator
        _toolsMenu.addItem(new SQLAnyMenuItem());
        _toolsMenu.addItem(new SQLAnyMenuItem(
                SAPluginCommand.PREFERENCES.cmdId(),
                Support.ICON_BLANK,
                Support.getString("EXTM_MENU_PREFERENCES"),
                MessageText.format(Support.getString("EXTM_MHNT_PREFERENCES"),
                17)));
        return _toolsMenu;
    }

    /**
     * @see com.sybase.central.SCMenuExtender#onCommand(JFrame,int,Object)
     */
    public void onCommand(JFrame viewerFrame, int commandId, Object context) {

        // make sure user has sufficient privileges
        if (!SAPluginCommand.decode(commandId).reportInsufficientPrivileges(viewerFrame)) {
            return;
        }

        switch (SAPluginCommand.decode(commandId)) {
            case OPEN_SQLA_PROFILER:
                Support.openServerLogWindow(null);  // not associated w/an existing item
                break;
            case CREATE_DATABASE:
                CreateDatabaseWizard.showDialog(viewerFrame, null);
                break;
            case UPGRADE_DATABASE:
                UpgradeDatabaseWizard.showDialog(viewerFrame, null);
                break;
            case BACKUP_DATABASE:
                BackupDatabaseWizard.showDialog(viewerFrame, null);
                break;
            case RESTORE_DATABASE:
                RestoreDatabaseWizard.showDialog(viewerFrame, null);
                break;
            case CREATE_BACKUP_IMAGES:
                CreateBackupImagesWizard.showDialog(viewerFrame, null);
                break;
            case UNLOAD_DATABASE:
                UnloadDatabaseWizard.showDialog(viewerFrame, null);
                break;
            case EXTRACT_DATABASE:
                ExtractDatabaseWizard.showDialog(viewerFrame, null, null);
                break;
            case VALIDATE_DATABASE:
                ValidateDatabaseWizard.showDialog(viewerFrame, null);
                break;
            case TRANSLATE_LOG_FILE:
                TranslateLogFileWizard.showDialog(viewerFrame);
                break;
            case CHANGE_LOG_FILE_SETTINGS:
                ChangeLogFileWizard.showDialog(viewerFrame);
                break;
            case ERASE_DATABASE:
                EraseDatabaseWizard.showDialog(viewerFrame, null);
                break;
            case MIGRATE_DATABASE:
                MigrateDatabaseWizard.showDialog(viewerFrame, null);
                break;
            case OPEN_ISQL:
                Support.openISQL(viewerFrame,
                        null,
                        null,
                        false,
                        (byte) 0);

                break;
            case OPEN_ODBC_ADMIN:
                ODBCUtils.openODBCAdministrator(viewerFrame);
                break;
            case COMPARE_DATABASE_SCHEMAS:
                CompareDatabasesFrame.showFrame(viewerFrame, null);
                break;
            case PREFERENCES:
                PluginPreferencesProperties.showDialog(viewerFrame);
                break;
            case GENERATE_SQLDOC:
                SQLDocWizard.showDialog(viewerFrame, null);
                break;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // SCWelcomeTaskDialog methods
    ///////////////////////////////////////////////////////////////////////////
    public SCTaskList getWelcomeTasks() {
        return WELCOME_TASKS;
    }

    ///////////////////////////////////////////////////////////////////////////
    // SCTipOfTheDay methods
    ///////////////////////////////////////////////////////////////////////////
    /**
     * Returns the text of the next tip of the day.
     */
    public String getTipOfTheDay() {
        // Each call advances the stored rotation, so calling this twice shows two different tips;
        // _tipNumber keeps the one just shown for the Tell Me More methods below.
        _tipNumber = _getTipOfTheDayNumber();
        return Support.getString(TIPS_OF_THE_DAY[_tipNumber].tipResourceConstant);
    }

    /**
     * Returns true if the current tip has a help topic.
     */
    public boolean shouldEnableTellMeMoreButton() {
        // Relies on getTipOfTheDay having run first, since _tipNumber starts at 0 and only changes
        // there.
        return (TIPS_OF_THE_DAY[_tipNumber].helpResourceConstant != null);
    }

    public void tellMeMoreButtonPressed() {
        // Only reached when shouldEnableTellMeMoreButton returned true, so the help constant is
        // non-null here.
        Support.showHelpIndex(TIPS_OF_THE_DAY[_tipNumber].helpResourceConstant, Support.getViewerFrame());
    }

    public String getCommandName(int cmd) {
        return Support.getCommandName(cmd);
    }

    /////////////////////////////////////////////////////////////////
    // ModeChangeListener implementation
    /////////////////////////////////////////////////////////////////
    public boolean canModeChange() {
        // SA does not need any restrictions on Design<->Debug mode change so
        // we simply return true.
        return true;
    }

    public void modeChanged(ModeManager.Mode previousMode, ModeManager.Mode newMode) {
        boolean menuItemsEnabled;

        // do not need to check previous state since we only set enabled state of menuitems.
        switch (ModeManager.getMode()) {
            case DESIGN:
                menuItemsEnabled = true;
                break;
            case DEBUG:
                menuItemsEnabled = false;
                break;
            default:
                // if the mode is neither debug nor design, something is
                // amiss!
                throw new AssertionError("Unexpected mode: " + ModeManager.getMode());
        }

        // Each field may be null if the menu has not been built yet or the utility DLL was
        // missing.
        if (_createDatabaseMenuItem != null) {
            _createDatabaseMenuItem.setEnabled(menuItemsEnabled);
        }
        if (_upgradeDatabaseMenuItem != null) {
            _upgradeDatabaseMenuItem.setEnabled(menuItemsEnabled);
        }
        if (_backupDatabaseMenuItem != null) {
            _backupDatabaseMenuItem.setEnabled(menuItemsEnabled);
        }
        if (_restoreDatabaseMenuItem != null) {
            _restoreDatabaseMenuItem.setEnabled(menuItemsEnabled);
        }
        if (_createBackupImagesMenuItem != null) {
            _createBackupImagesMenuItem.setEnabled(menuItemsEnabled);
        }
        if (_unloadDatabaseMenuItem != null) {
            _unloadDatabaseMenuItem.setEnabled(menuItemsEnabled);
        }
        if (_extractDatabaseMenuItem != null) {
            _extractDatabaseMenuItem.setEnabled(menuItemsEnabled);
        }
        if (_validateDatabaseMenuItem != null) {
            _validateDatabaseMenuItem.setEnabled(menuItemsEnabled);
        }
        if (_translateLogFileMenuItem != null) {
            _translateLogFileMenuItem.setEnabled(menuItemsEnabled);
        }
        if (_changeLogFileSettingsMenuItem != null) {
            _changeLogFileSettingsMenuItem.setEnabled(menuItemsEnabled);
        }
        if (_eraseDatabaseMenuItem != null) {
            _eraseDatabaseMenuItem.setEnabled(menuItemsEnabled);
        }
        if (_migrateDatabaseMenuItem != null) {
            _migrateDatabaseMenuItem.setEnabled(menuItemsEnabled);
        }
        if (_compareDatabasesMenuItem != null) {
            _compareDatabasesMenuItem.setEnabled(menuItemsEnabled); 
        }
        if (_generateDatabaseDocumentationMenuItem != null) {
            _generateDatabaseDocumentationMenuItem.setEnabled(menuItemsEnabled);
        }

        // Calling getTopLevelMenu may build the menu, so this also works before the menu has ever
        // been shown. The toolbar gets one enabled flag per menu entry, separators included, in
        // menu order.
        SCMenuItem[] scMenuItems = getTopLevelMenu().getMenuItems();
        boolean[] menuItemsEnabledState = new boolean[scMenuItems.length];
        for (int i = 0; i < menuItemsEnabledState.length; i++) {
            SCMenuItem scMenuItem = scMenuItems[i];
            // Every item added in getTopLevelMenu is a SQLAnyMenuItem, separators included, so the
            // cast holds for menus built here.
            assert scMenuItem instanceof SQLAnyMenuItem : "SCMenuItem not a SQLAnyMenuItem";
            menuItemsEnabledState[i] = ((SQLAnyMenuItem) scMenuItem).isEnabled();
        }
        Support.getModeManager().getToolsToolBarButton().
                setEnabledStates(menuItemsEnabledState);
    }

    public void modeChanged(boolean suspendEditor) {
        // no-op right now
    }

    protected int _getTipOfTheDayNumber() {
        int n;

        try {
            // A missing entry makes readString's result unparsable and lands in the catch, so a
            // fresh profile starts at tip 0; the caught exception assumes readString returns null
            // or a non-number rather than throwing something else.
            n = Integer.valueOf(Support.getProfile().readString(STR_TIP_OF_THE_DAY_NUM));
        } catch (NumberFormatException e) {
            // stored value is not a number.
            n = 0;
        }

        // check to see if n is out of rotation
        if (n >= TIP_COUNT) {
            n = 0;
        }

        // store the index of the next tip
        Support.getProfile().writeString(STR_TIP_OF_THE_DAY_NUM, String.valueOf(n + 1).trim());
        return n;
    }

    protected ASAConnectionInfo _loadConnectionInfo(SCProfile profile) {
        String s;

        // No stored settings is reported as null, and the callers take that as "no saved
        // connection".
        if ((s = profile.readString(STR_CONN_PROF_SETTINGS)) == null) {
            return null;
        } else {
            ASAConnectionInfo connInfo = new ASAConnectionInfo();
            connInfo.deserialize(s);
            return connInfo;
        }
    }

    protected void _saveConnectionInfo(SCProfile profile, ASAConnectionInfo connInfo) {
        // Stored as one serialized string that _loadConnectionInfo reads back under the same key.
        profile.writeString(STR_CONN_PROF_SETTINGS, connInfo.serialize());
    }

    // local function to reset references to "persistent objects"
    protected void _releaseResources() {
        // Dropping these references lets the objects be collected after shutdown; getModeManager
        // returns null from here on.
        _providerTC = null;
        _modeManager = null;

        _toolsMenu = null;
        _helpMenu = null;
    }

    /**
     * Reference to the class that keeps track of Design and Debug modes.
     */
    public ModeManager getModeManager() {
        return _modeManager;
    }

    // no-op
    public void postDeleteClosedConnections() {
    }

    // Reference to our top-level container
    protected ProviderTC _providerTC;

    // Reference to the ModeManager
    protected ModeManager _modeManager;

    // SQLAnyMenu for the top-level extensions.
    protected SQLAnyMenu _toolsMenu;
    protected SQLAnyMenuItem _createDatabaseMenuItem;
    protected SQLAnyMenuItem _upgradeDatabaseMenuItem;
    protected SQLAnyMenuItem _backupDatabaseMenuItem;
    protected SQLAnyMenuItem _restoreDatabaseMenuItem;
    protected SQLAnyMenuItem _createBackupImagesMenuItem;
    protected SQLAnyMenuItem _unloadDatabaseMenuItem;
    protected SQLAnyMenuItem _extractDatabaseMenuItem;
    protected SQLAnyMenuItem _validateDatabaseMenuItem;
    protected SQLAnyMenuItem _translateLogFileMenuItem;
    protected SQLAnyMenuItem _changeLogFileSettingsMenuItem;
    protected SQLAnyMenuItem _eraseDatabaseMenuItem;
    protected SQLAnyMenuItem _migrateDatabaseMenuItem;
    protected SQLAnyMenuItem _compareDatabasesMenuItem;
    protected SQLAnyMenuItem _generateDatabaseDocumentationMenuItem;


    // SQLAnyMenu for the help menu extensions
    protected SQLAnyMenu _helpMenu;
}
