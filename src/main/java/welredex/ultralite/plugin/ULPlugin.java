package welredex.ultralite.plugin;

import com.sybase.asa.logon.LogonDialogFactory;
import com.sybase.asa.logon.LogonSource;
import com.sybase.asa.logon.LogonTool;
import com.sybase.asa.logon.UltraLiteConnectionInfo;
import com.sybase.asa.logon.UltraLiteDatabaseSource;
import com.sybase.central.DefaultSCTaskItem;
import com.sybase.central.DefaultSCTaskList;
import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCItem2;
import com.sybase.central.SCMenu;
import com.sybase.central.SCMenuExtender;
import com.sybase.central.SCPageController;
import com.sybase.central.SCProfile;
import com.sybase.central.SCProvider5;
import com.sybase.central.SCProviderLoader;
import com.sybase.central.SCProviderLoader2;
import com.sybase.central.SCTaskItem;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCTipOfTheDay;
import com.sybase.central.SCTrackableProvider;
import com.sybase.central.SCViewerSupport;
import com.sybase.central.SCViewerSupport7;
import com.sybase.central.SCWelcomeTaskDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnySupport;
import com.sybase.sqlanywhere.plugin.SQLAnyToolsToolBarButton;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyImageLoader;
import com.sybase.util.OEMSupport;
import com.sybase.util.win32.Registry;

import welredex.ultralite.Database;
import welredex.ultralite.ULConnection;
import welredex.updateService.UpdateServiceClient;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * This class is the domino that gets things started in SQL Central.
 * It implements the basic SQL Central providers methods which include
 * creating a plug in folder, using menus and executing commands.
 */
public class ULPlugin implements SCProvider5, SCMenuExtender, SCWelcomeTaskDialog, SCTipOfTheDay, SCTrackableProvider {

    // contants...

    // the provider version shown by SQL Central...
    static private final String STR_DISPLAY_VERSION = ""+17+"."+0+"."+11+'.'+7458+"";

    // settings constant...
    static private final String STR_CONN_PROF_SETTINGS = "ConnectionProfileSettings";

    /**
     * Profile key that holds the index of the next tip to show.
     */
    protected static final String STR_TIP_OF_THE_DAY_NUM = "TipOfTheDayNumber"; // NOTRANS - SC setting value

    // the data structure used for the array of tips of the day...
    protected static class TipOfTheDay {
        /**
         * Both values are resource keys looked up through Support, not display text.
         */
        TipOfTheDay(String tip, String help) {
            tipResourceConstant = tip;
            helpResourceConstant = help;
        }
        String tipResourceConstant;
        String helpResourceConstant;
    }

    // the static array of tips of the day...
    protected static final TipOfTheDay[] TIPS_OF_THE_DAY = {
        new TipOfTheDay("TOTD_AUTO_UPGRADE", "HELP_UL_TOTD_AUTO_UPGRADE"),
        new TipOfTheDay("TOTD_DATATYPES", "HELP_UL_TOTD_DATATYPES"),
        new TipOfTheDay("TOTD_CREATE_IF_NOT_EXISTS", "HELP_UL_TOTD_CREATE_IF_NOT_EXISTS"),
        new TipOfTheDay("TOTD_DROP_IF_EXISTS", "HELP_UL_TOTD_DROP_IF_EXISTS"),
        new TipOfTheDay("TOTD_COUNT_UPLOAD", "HELP_UL_TOTD_COUNT_UPLOAD"),
        new TipOfTheDay("TOTD_CENTRAL_ADMIN", "HELP_UL_TOTD_CENTRAL_ADMIN"),
        new TipOfTheDay("TOTD_PLATFORMS", "HELP_UL_TOTD_PLATFORMS"),
        new TipOfTheDay("TOTD_ULTRALITEJ", "HELP_UL_TOTD_ULTRALITEJ"),
        new TipOfTheDay("TOTD_ER_DIAGRAM_DETAILS", "HELP_UL_TOTD_ER_DIAGRAM_DETAILS"),
        new TipOfTheDay("TOTD_SYNC_PROFILES", "HELP_UL_TOTD_SYNC_PROFILES"),
        new TipOfTheDay("TOTD_VALIDATE", "HELP_UL_TOTD_VALIDATE"),
        new TipOfTheDay("TOTD_TEXT_COMPLETION", "HELP_UL_TOTD_TEXT_COMPLETION"),
        new TipOfTheDay("TOTD_SEARCH_DB", "HELP_UL_TOTD_SEARCH_DB"),
        new TipOfTheDay("TOTD_EVENTS", "HELP_UL_TOTD_EVENTS"),
        new TipOfTheDay("TOTD_INDEXES_FOLDER", "HELP_UL_TOTD_INDEXES_FOLDER"),
        new TipOfTheDay("TOTD_SYNC_STMT", "HELP_UL_TOTD_SYNC_STMT"),
        new TipOfTheDay("TOTD_ISO_LEVELS", "HELP_UL_TOTD_ISO_LEVELS"),
    };

    // the count of tips.  this must be initialized after TIPS_OF_THE_DAY
    // so it stays after it in the file..
    protected static final int TIP_COUNT = TIPS_OF_THE_DAY.length;

    // create the top level database folder object and manage it's lifetime...
    private ProviderBO _providerBO;

    // help menu created when needed...
    private SQLAnyMenu _helpMenu;

    // tools menu created when needed...
    private SQLAnyMenu _toolsMenu;

    // data objects only created for design mode...
    private DesignDetails _designDetails;

    // some controls state variables...
    private boolean _showDesignPanel = false;
    /**
     * Profile key for the design panel visibility, stored as "1" or "0".
     */
    static private final String SHOW_DESIGN_DETAILS = "ShowDesignDetails"; // NOTRANS - SC setting value

    // the welcome task list, created when first needed...
    private DefaultSCTaskList _taskList = null;

    // which tip are we showing, index into table above...
    // set in getTipOfTheDay(), used in tellMeMore...()...
    protected int _tipNumber;

    ////
    //---- SCProvider5 interface implementation...
    ////

    // getDisplayName() - return provider name string...
    public String getDisplayName() {
        return Support.getString("ULPLUG_FOLD_FLDR_UL");
    }

    // getId() - returns a unique identifier for this provider.
    public String getId() {
        // This fixed id identifies the provider to SQL Central, so it must not change between
        // runs.
        return "ultralite1700";   // NOTRANS - provider id
    }

    // getDisplayVersion() - return provider version string...
    public String getDisplayVersion() {
        return STR_DISPLAY_VERSION;
    }

    // initialize() - hand the viewer support to the common support code...
    public boolean initialize(JFrame parent, SCViewerSupport viewerSupport) {

        // The cast requires SQL Central to hand in an SCViewerSupport7, or this throws
        // ClassCastException.
        Support.initialize((SCViewerSupport7)viewerSupport, this);

        // we did initialize successfully...
        return(true);
    }

    ////
    //---- Design mode functions...
    ////

    // getDesignDetails() - returns component designers used in SCProviderBO bottom panel...
    public DesignDetails getDesignDetails() {

        // if it isn't created yet, do it here...
        if (_designDetails == null) {
            // Created lazily, so the design objects exist only once the bottom panel is installed
            // or asked for.
            _designDetails = new DesignDetails();
        }

        return(_designDetails);
    }

    // installDesignModeDetailsPanel() - call central support to install the design details
    //      panel at the bottom of the window...
    private void installDesignModeDetailsPanel() {

        // The last argument makes the panel start visible or hidden, following the saved profile
        // setting.
        Support.getViewerSupport().setBottomJComponent(
            getDesignDetails(),
            Support.getString("LABL_DESIGN_DETAILS"),   // panel name
            Support.getString("MHNT_DESIGN_DETAILS"),   // panel desc
            Support.getProvider(), _showDesignPanel
        );

    }

    ////
    //---- startup(), shutdown(), connect() ----

    // startup() - startup plugin...
    public boolean startup(JFrame parent, SCProfile profile, SCProviderLoader pluginLoader) {

        // check the SC version...  UL needs at least 6.2.0...
        if (Support.getViewerSupport().getVersion() < 620L) {
            // The version check runs before Support.startup(), so a too-old SQL Central gets no
            // static data initialized and no folder registered.
            Support.showError(
                MessageText.format(
                    Support.getString("ERRM_OLD_SC_VERSION"), new Object[] {
                        "6.2.0",
                    }
                )
            );
            return false;
        }

        // initialize static data...
        Support.startup(profile, (SCProviderLoader2)pluginLoader);

        // add the tools button to the toolbar...
        JComponent[] buttons = { SQLAnyToolsToolBarButton.createInstance(this) };
        // The toolbar buttons are tied to this provider so SQL Central can show them with it.
        Support.getViewerSupport().setToolBarJComponents(buttons, Support.getProvider());

        // create and register our provider BO...
        _providerBO = new ProviderBO();
        // The provider BO is handed to Support before it is registered, so Support already holds
        // it when SQL Central first uses the folder.
        Support.setProviderBO(_providerBO);
        Support.getViewerSupport().registerTopLevelContainer(_providerBO, this);

        // this returns null if never written...
        String s = Support.getProfile().readString(SHOW_DESIGN_DETAILS);
        // Only the exact string "1" shows the panel; null, "0" or any other text leaves it hidden.
        _showDesignPanel = s != null && s.equals("1"); // it defaults to hidden

        // show the details panel at the bottom of the window
        installDesignModeDetailsPanel();

        return(true);
    }

    // isOkToShutdown() - return true if SQL Central can shutdown
    public boolean isOkToShutdown(JFrame parent) {

        // close all open editor windows...
        if (Support.closeEditors(null) == false) {
            // Stops the shutdown as soon as any editor refuses to close; ISQL windows are then
            // left as they are.
            return(false);
        }

        // close all ISQL windows...
        if (Support.closeAllISQLWindows() == false) {
            // Any ISQL window that will not close also stops the shutdown.
            return(false);
        }

        // Reached only when every editor and ISQL window has closed.
        return(true);
    }

    // shutdown() - disconnect and release everything...
    public void shutdown() {

        // and disconnect all folder BOs...
        Support.disconnectAll();

        // *after* disconnecting all...
        NativeTools.fini();

        // always unregister the folder...
        Support.getViewerSupport().unregisterTopLevelContainer(_providerBO, this);

        // release all system resources...
        releaseResources();
    }

    // connect() - invoke BO connection command and open folder...
    @Override
    public void connect(JFrame parent) {
        // A null connection info and no profile make Support start a fresh connect rather than
        // restore a saved one.
        Support.connect(parent, null, true, true, null);
    }

    // disconnect() - disconnect BO
    public void disconnect(JFrame parent, Object userObject) {
        // The user object SQL Central passes back must be the Database this plugin connected, or
        // the cast fails.
        Support.disconnect((Database)userObject, true, true);
    }

    // supportsConnectionProfiles() - this method returns true because this plugin supports editing connection profiles..
    public boolean supportsConnectionProfiles() {
        return true;
    }

    // editConnection() - edit the properties of the specified connection profile
    public boolean editConnection(JFrame parent, SCProfile profile) {

        UltraLiteConnectionInfo ci;

        // load the ci from the profile...
        ci = _loadConnectionInfo(profile);

        // default to a blank connection info object...
        if (ci == null) {
            // A profile with no saved settings still opens the dialog, starting from empty fields.
            ci = new UltraLiteConnectionInfo();
        }

        // allow the user to edit the ci...
        //
        UltraLiteDatabaseSource source = new UltraLiteDatabaseSource(0);
        source.setInitialConnectionInfo(ci);
        LogonSource sources[] = { source };
        ConnectionClient client = new ConnectionClient(false);
        // The client records whether the user confirmed and what was entered; those are read right
        // after this call.
        LogonDialogFactory.create(parent, Support.getString("WINT_EDIT_CONNECTION_PROFILE"), parent.getIconImage(), sources, 0, (LogonTool[][])null, client, 0, Support.getString("BTTN_SAVE"));

        // if the user cancelled, return...
        if (client.isOK() == false) {
            // On cancel nothing is written, so the profile keeps its previous settings.
            return false;
        }

        // save the ci in the profile...
        _saveConnectionInfo(profile, client.getConnectionInfo());
        // Only a confirmed edit replaces the serialized settings stored under
        // STR_CONN_PROF_SETTINGS.
        return true;
    }

    // restoreConnection() -
    //      this method is called when the user double clicks on a connection
    //      profile.  It tells SC to restore a connection specified by the
    //      passed in profile.  In UltraLite, restoring a connection is the same
    //      as connecting.
    public boolean restoreConnection(JFrame parent, SCProfile profile) {

        UltraLiteConnectionInfo ci;

        // display message on failure to load profile settings...
        if ((ci = _loadConnectionInfo(profile)) == null) {
            // A profile never saved by _saveConnectionInfo() has no settings string, and that
            // lands here.
            Support.showError(parent, Support.getString("ERRM_RESTORING_CONN_PROF"));
            return false;
        }

        // make the connection...
        return (Support.connect(parent, ci, false, true, null) != null);
    }

    // getHelpMenu() - returns the plugin's submenu for the Help menu.
    //                 always return the same menu object, it's cached in private data...
    public SCMenu getHelpMenu() {

        // already created..
        if (_helpMenu != null) {
            // The same menu object is returned on every call; releaseResources() clears it at
            // shutdown.
            return(_helpMenu);
        }

        // The submenu gets the plugin icon and name; the items below are added to it, not to the
        // outer menu.
        SQLAnyMenu ulHelpMenu = new SQLAnyMenu(
            Constants.ICON_UL, Support.getString("HLPM_MNAM_UL_PLUGIN")   // help menu name
        );

        // the outer menu returned from here holds the plugin submenu...
        _helpMenu = new SQLAnyMenu();

        // help topics...
        ulHelpMenu.addItem(
            new SQLAnyMenuItem(
                4010,                                // help topics command id
                null,                                // NOTRANS - icon
                Support.getString("HLPM_MENU_HELP_TOPICS"),
                Support.getString("HLPM_MHNT_HELP_TOPICS")
            )
        );

        // online resources are only offered when the registry is available...
        if (Registry.isInstalled() == true) {

            // add the online resources menu option right under the book menu...
            ulHelpMenu.addItem(
                new SQLAnyMenuItem(
                    4011,                                    // online resources command id
                    null,                                    // NOTRANS - icon
                    Support.getString("HLPM_MENU_ONLINE_RESOURCES"),
                    Support.getString("HLPM_MHNT_ONLINE_RESOURCES")
                )
            );
        }

        // update checking is available and not disabled by the OEM...
        if (
               UpdateServiceClient.canCheckForUpdates() &&
               OEMSupport.getOEMSupport().getCheckForUpdates()
            ) {

            // add a separator...
            ulHelpMenu.addItem(new SQLAnyMenuItem());

            // check for updates...
            ulHelpMenu.addItem(
                new SQLAnyMenuItem(
                    4012,                                            // check for updates command id
                    null,                                            // NOTRANS - icon
                    Support.getString("HLPM_MENU_CHECK_FOR_SOFTWARE_UPDATES"),
                    Support.getString("HLPM_MHNT_CHECK_FOR_SOFTWARE_UPDATES")
                )
            );

            // configure the update checker...
            ulHelpMenu.addItem(
                new SQLAnyMenuItem(
                    4013,                                            // configure update checker command id
                    null,                                            // NOTRANS - icon
                    Support.getString("HLPM_MENU_CONFIGURE_UPDATE_CHECKER"),
                    Support.getString("HLPM_MHNT_CONFIGURE_UPDATE_CHECKER")
                )
            );

        }

        // The outer menu holds only the plugin submenu, which is added after all its items are
        // filled in.
        _helpMenu.addItem(ulHelpMenu);

        return(_helpMenu);
    }

    ////
    //---- SCMenuExtender interface implementation...
    ////

    // getTopLevelMenu() - returns the plugin's tools menu, which the tools toolbar button shows.
    //                     always return the same menu object, it's cached in private data...
    public SCMenu getTopLevelMenu() {

        if (_toolsMenu != null) {
            return(_toolsMenu);
        }

        _toolsMenu = new SQLAnyMenu(Constants.ICON_UL, Support.getString("EXTM_MNAM_UL"));
        _toolsMenu.addItem(new SQLAnyMenuItem(4001, null,
            Support.getString("EXTM_MENE_CREATE_DATABASE"), Support.getString("UTILITY_DESC_CREATE_DATABASE")));
        _toolsMenu.addItem(new SQLAnyMenuItem(4002, null,
            Support.getString("EXTM_MENE_ERASE_DATABASE"), Support.getString("UTILITY_DESC_ERASE_DATABASE")));
        _toolsMenu.addItem(new SQLAnyMenuItem(4004, null,
            Support.getString("EXTM_MENE_LOAD_DATABASE"), Support.getString("UTILITY_DESC_LOAD_DATABASE")));
        _toolsMenu.addItem(new SQLAnyMenuItem(4006, null,
            Support.getString("EXTM_MENE_SYNC_DATABASE"), Support.getString("UTILITY_DESC_SYNC_DATABASE")));
        _toolsMenu.addItem(new SQLAnyMenuItem(4007, null,
            Support.getString("EXTM_MENE_UNLOAD_DATABASE"), Support.getString("UTILITY_DESC_UNLOAD_DATABASE")));
        _toolsMenu.addItem(new SQLAnyMenuItem(4003, null,
            Support.getString("EXTM_MENE_EXTRACT_DATABASE"), Support.getString("UTILITY_DESC_EXTRACT_DATABASE")));
        _toolsMenu.addItem(new SQLAnyMenuItem(4009, null,
            Support.getString("EXTM_MENE_VALIDATE_DATABASE"), Support.getString("UTILITY_DESC_VALIDATE_DATABASE")));
        _toolsMenu.addItem(new SQLAnyMenuItem());
        _toolsMenu.addItem(new SQLAnyMenuItem(4005, null,
            Support.getString("EXTM_MENU_OPEN_INTERACTIVE_SQL"), Support.getString("UTILITY_DESC_OPEN_INTERACTIVE_SQL")));
        _toolsMenu.addItem(new SQLAnyMenuItem());
        _toolsMenu.addItem(new SQLAnyMenuItem(4008, null,
            Support.getString("EXTM_MENU_PREFERENCES"), Support.getString("EXTM_MHNT_PREFERENCES")));

        return(_toolsMenu);
    }

    // onCommand() - carry out a command of the tools menu...
    public void onCommand(JFrame frame, int cmdID, Object context) {
        switch (cmdID) {
            case 4001:
                CreateDatabaseWizard.showDialog(frame);
                break;
            case 4002:
                EraseDatabaseWizard.showDialog(frame);
                break;
            case 4003:
                ExtractDatabaseWizard.showDialog(frame);
                break;
            case 4004:
                LoadDatabaseWizard.showDialog(frame);
                break;
            case 4005:
                Support.openISQL(frame, null, null, false, (byte) 1);
                break;
            case 4006:
                SyncDatabaseWizard.showDialog(frame);
                break;
            case 4007:
                UnloadDatabaseWizard.showDialog(frame);
                break;
            case 4008:
                PluginPreferencesProperties.showDialog(frame);
                break;
            case 4009:
                ValidateDatabaseWizard.showDialog(frame);
                break;
            default:
                break;
        }
    }

    // onHelpCommand() - carry out help command from plugin...
    public void onHelpCommand(JFrame frame, int cmdID) {
        // These ids must match the ones given to the menu items in getHelpMenu() and to
        // getProviderHelpMenuCommandId().
        switch (cmdID) {
            case 4010: // help topics
                Support.showOnlineBooks(frame);
                break;
            case 4011: // online resources
                // Passes this provider's name and icon so the resources window is labelled for
                // UltraLite.
                Support.showHelpResources(getDisplayName(), getProviderIcon());
                break;
            case 4012: // check for updates
                ULUpdateService.showCheckForUpdatesDialog(frame);
                break;
            case 4013: // configure update checker
                ULUpdateService.openCustomizer(frame);
                break;
            default:
                break;
        }
    }

    // getContextExtensionMenu() - no context extension menu...
    public SCMenu getContextExtensionMenu(String[] fullPathNames) {
        return null;
    }

    // onCommand(JFrame parent, int commandID, Enumeration selectedItems, Object userObject) - handle
    //             a command sent to the plugin, including the welcome tasks...
    public void onCommand(JFrame parent, int commandID, Enumeration selectedItems, Object userObject) {
        switch (commandID) {

            // expand the welcome task list...
            case 210:
                // _taskList is built in getWelcomeTasks(); these commands come from that task
                // list.
                _taskList.setInitiallyExpanded(true);
                break;

            // collapse the welcome task list...
            case 211: {
                _taskList.setInitiallyExpanded(false);
                break;
            }

            // create database task...
            case 4014:
                CreateDatabaseWizard.showDialog(parent);
                break;

            // open database task...
            case 4015:
                // if a UL db is already open, just select the provider folder...
                if (ULConnection.getNumDatabases() > 0) {
                    // With a database already open, the open-database task only selects the folder
                    // instead of connecting again.
                    _providerBO.select();
                    break;
                }
                // otherwise connect...
                Support.getProvider().connect(parent);
                break;

            default:
                break;

        }
    }

    // getPropertyExtensionPages() - no property extension pages...
    public SCPageController[] getPropertyExtensionPages(SCItem2 obj, SCDialogSupport dialogSupport) {

        SCPageController[] controllerArray = null;
        return(controllerArray);
    }

    // getCopyrightMessage() - return copyright for this plugin...
    public String getCopyrightMessage() {
        return(Support.getCopyrightMessage());
    }

    // getProviderIcon() - return the icon used for the provider plugin...
    public Icon getProviderIcon() {
        return Constants.ICON_UL;
    }

    // getProviderConnectionsMenuItemText() - how to launch plugin from Connections menu
    public String getProviderConnectionsMenuItemText() {
        return(Support.getString("CONM_MENU_UL"));
    }

    // supportsConnecting() - returns true always...
    public boolean supportsConnecting() {
        return(true);
    }

    // bottomJComponentVisibilityChanged() - nothing to do...
    public void bottomJComponentVisibilityChanged(boolean visible) {
    }

    // startupCompleted() - called when main program has launched
    public boolean startupCompleted(String[] proxyPlugins) {
        return(true);
    }

    ////
    //---- SCProvider4 support
    ////

    // getProviderHelpMenuCommandId() - the help topics command...
    public int getProviderHelpMenuCommandId() {
        // Must stay equal to the help topics id handled in onHelpCommand().
        return 4010;
    }

    // getCommandName() - used for logging...
    public String getCommandName(int commandId) {
        // Names are looked up from the constants in CommandID, so logged names follow that class.
        return SQLAnySupport.getCommandName(commandId, CommandID.class);
    }

    ////
    //---- SCWelcomeTaskDialog inteface
    ////

    public SCTaskList getWelcomeTasks() {
        if (_taskList == null) {
            // The capacity of 5 is only a starting size; two tasks are added.
            ArrayList taskItemList = new ArrayList(5);
            // Task ids 4015 and 4014 are the ones onCommand() handles for opening and creating a
            // database.
            taskItemList.add(new DefaultSCTaskItem(4015, Support.getString("TASK_OPEN_DATABASE"), SQLAnyImageLoader.getImageIcon("modedesign", 1001), null));
            taskItemList.add(new DefaultSCTaskItem(4014, Support.getString("TASK_CREATE_DATABASE"), SQLAnyImageLoader.getImageIcon("utility", 1001), null));
            // The list is built once and kept, so the expand and collapse commands change the same
            // object SQL Central shows.
            _taskList = new DefaultSCTaskList(getDisplayName(), (SCTaskItem[])taskItemList.toArray(new SCTaskItem[taskItemList.size()]), null, true);
        }
        return _taskList;
    }

    ////
    //---- SCTipOfTheDay
    ////

    public String getTipOfTheDay() {

        // get the current tip number, the next one is stored for next time...
        _tipNumber = getTipOfTheDayNumber();

        // _tipNumber must be set here because tellMeMoreButtonPressed() reads it to pick the
        // matching help topic.
        return(Support.getString(TIPS_OF_THE_DAY[_tipNumber].tipResourceConstant));
    }

    // shouldEnableTellMeMoreButton() -

    public boolean shouldEnableTellMeMoreButton() {
        return(true); // we have more about each tip
    }

    public void tellMeMoreButtonPressed() {
        // Uses the index stored by the last getTipOfTheDay() call; if that was never called, the
        // field's default of 0 picks the first tip.
        Support.showHelpIndex(TIPS_OF_THE_DAY[_tipNumber].helpResourceConstant, Support.getViewerFrame());
    }

    ////
    //---- miscellaneous internal library functions
    ////

    // loadConnInfo() - returns null on failure..
    //
    private UltraLiteConnectionInfo _loadConnectionInfo(SCProfile prof) {
        String s;
        UltraLiteConnectionInfo ci;
        // readString returns null when the key was never written, and callers treat null as no
        // saved connection.
        if ((s = prof.readString(STR_CONN_PROF_SETTINGS)) == null) {
            return null;
        }
        //
        ci = new UltraLiteConnectionInfo();
        // The text must be in the form produced by serialize() in _saveConnectionInfo().
        ci.deserialize(s);
        //
        return ci;
    }

    // saveConnInfo() - save the connection info to the profile...
    //
    private void _saveConnectionInfo(SCProfile prof, UltraLiteConnectionInfo ci) {
        String s = ci.serialize();
        // The same key is read by _loadConnectionInfo(), so the two must stay in step.
        prof.writeString(STR_CONN_PROF_SETTINGS, s);
    }

    // releaseResources() - release all resources we can in shutdown()...
    private void releaseResources() {

        // free the BO's....
        _providerBO = null;

        // Dropping the cached menu means a later getHelpMenu() call would build it again.
        _helpMenu = null;
        _toolsMenu = null;

        // save design panel state for restore...
        _showDesignPanel = Support.getViewerSupport().isBottomJComponentVisible(Support.getProvider());

        // remember states in storage even if they're off...
        Support.getProfile().writeString(SHOW_DESIGN_DETAILS,_showDesignPanel ? "1" : "0");    // NOTRANS - SC setting value
    }

    // getTipOfTheDayNumber() - read and return the current tip number, store the next one..
    private int getTipOfTheDayNumber() {

        // get the value of the number, default to zero...
        int value;
        try {
            // Integer.valueOf parses through parseInt, which throws NumberFormatException for null
            // as well as for bad text, so an unwritten setting also starts at tip 0.
            value = Integer.valueOf(Support.getProfile().readString(STR_TIP_OF_THE_DAY_NUM)).intValue();
        } catch (NumberFormatException nfe) {
            value = 0;
        }

        // if not in range, reset to zero start over...
        if (value >= TIP_COUNT) {
            // The stored value is one past the tip just shown, so after the last tip (index 16 of
            // 17) it reads back as 17 == TIP_COUNT and wraps to 0.
            value = 0;
        }

        // bump the number...
        Support.getProfile().writeString(STR_TIP_OF_THE_DAY_NUM, String.valueOf(value + 1).trim());

        return(value);
    }

}
