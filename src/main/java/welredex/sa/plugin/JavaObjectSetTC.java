/*
 * Represents one Java external environment of a database as a console tree container that groups
 * its Java packages, Java classes and jar files. The constructor takes the environment and its
 * parent environment set, caches the parent's database container and database, and sets up a
 * single folders column. open() builds the three child containers through lazy getters, each
 * cached in a field with its own sorting type, and adds them as items. close() and
 * releaseResources() release those children and clear the fields, so a later open() builds fresh
 * ones. Menus, toolbar buttons and details panels are built once and cached; commands are decoded
 * and either handled here or handed to the database container.
 */
package welredex.sa.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskList;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.util.ImageUtils;

import welredex.sa.SADatabase;
import welredex.sa.SAExternalEnv;
import welredex.sa.SAUtils;
import welredex.sa.plugin.properties.ExternalEnvProperties;
import welredex.sa.plugin.wizards.JarFileWizard;
import welredex.sa.plugin.wizards.JavaClassWizard;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class JavaObjectSetTC extends SQLAnyBaseContainer {

    //#########################################################################
    //  Static
    //#########################################################################

    /**
    **  The column with information on the folders that the user has placed 
    **  the objects into.
    */
    protected static final int COL_FOLDERS = 1;
    
    //  Create overlays for the original icons showing a tiny green plus.
    
    protected static final ImageIcon ICON_NEW_JAVACLASS = 
        ImageUtils.addNewOverlay(SAUtils.getToolBarIcon("javaclass"));
    
    /**
     * Built once at class load, like the Java class icon above, and shared by getCreationMenu and
     * getCreationToolBarButtons so both show the same image.
     */
    protected static final ImageIcon ICON_NEW_JARFILE = 
        ImageUtils.addNewOverlay(SAUtils.getToolBarIcon("jarfile"));

    //  Task List for this folder.
    
    protected final static SQLAnyTaskList TASKS = new SQLAnyTaskList(
        Support.getString("TSKL_JAVAOBJ_DESIGN"), new SQLAnyTaskItem[] {
            new SQLAnyTaskItem(
                SAPluginCommand.NEW_JAVACLASS.cmdId(),
                ImageUtils.addNewOverlay(SAUtils.getTaskIcon("javaclass")),
                Support.getString("TASK_CREATE_JAVACLASS")
            ),
            new SQLAnyTaskItem(
                SAPluginCommand.NEW_JARFILE.cmdId(), 
                ImageUtils.addNewOverlay(SAUtils.getTaskIcon("jarfile")),
                Support.getString("TASK_CREATE_JARFILE")
            )
        }
    );

    //#########################################################################
    //  Instance Data
    //#########################################################################
    
    protected JavaPackageSetTC  _javaPackageSetTC;
    
    /**
     * Null until getJavaClassSetTC first runs, and null again after close() or releaseResources().
     */
    protected JavaClassSetTC    _javaClassSetTC;
    
    /**
     * Null until getJarFileSetTC first runs, and null again after close() or releaseResources().
     */
    protected JarFileSetTC      _jarFileSetTC;
    
    /**
     * Taken from the parent set in the constructor; close() keeps it, releaseResources() clears
     * it.
     */
    protected DatabaseTC        _databaseTC;
    
    /**
     * Passed to the connected-databases and other task lists built by getSCTaskLists.
     */
    protected SADatabase        _database;

    /**
     * Supplies this container's icons, type name, display name, context menu and properties
     * dialog.
     */
    protected SAExternalEnv     _javaExternalEnv;
    
    //#########################################################################
    //  Constructor
    //#########################################################################
    
    public JavaObjectSetTC(SAExternalEnv javaExternalEnv,
                           ExternalEnvSetTC externalEnvSetTC)
    {
        // The environment's display name becomes the container name, and the environment itself is
        // handed to the base class.
        super(javaExternalEnv.getDisplayName(), true, externalEnvSetTC,
              javaExternalEnv, null);
        
        // The parent set must already hold its database container, because the database is read
        // from it on the next line.
        _databaseTC = externalEnvSetTC.getDatabaseTC();
        _database = _databaseTC.getDatabase();
        _javaExternalEnv = javaExternalEnv;
        
        // Runs last in the constructor; it reads only static strings and COL_FOLDERS.
        _init();
    }
    
    /**
     * Passes a one-element heading array, so the folders column at COL_FOLDERS is the only heading
     * this container declares.
     */
    protected void _init() {
        // The folders heading information.
        SQLAnyHeader folderHeaderInfo = SQLAnyHeader.getInstance(
            Support.getString("JAVAOBJ_TABP_SORT_MENU_FOLDERS"),
            Support.getString("JAVAOBJ_TABP_TBLH_ABRV_FOLDERS"),
            COL_FOLDERS, 550
        );

        // Set the headers.
        setHeadingInfo(new SQLAnyHeader[]{ folderHeaderInfo });
    }
    
    //#########################################################################
    //  Instance Methods
    //#########################################################################

    public DatabaseTC getDatabaseTC() {
        return _databaseTC;
    }
    
    public SADatabase getDatabase() {
        return _database;
    }
    
    public SAExternalEnv getJavaExternalEnv() {
        return _javaExternalEnv;
    }
    
    /**
     * Lazy getter: the first call builds the package set with sorting type 1, and later calls
     * return the same object until close() clears the field.
     */
    public JavaPackageSetTC getJavaPackageSetTC() {
        if (_javaPackageSetTC != null) {
            return _javaPackageSetTC;
        }
        _javaPackageSetTC = new JavaPackageSetTC(this);
        _javaPackageSetTC.setSortingType(1);
        return _javaPackageSetTC;
    }
    
    public JavaClassSetTC getJavaClassSetTC() {
        if (_javaClassSetTC != null) {
            return _javaClassSetTC;
        }
        // Built through a factory method rather than a constructor and given sorting type 2; like
        // the other getters, it is rebuilt only after the field is cleared.
        _javaClassSetTC = JavaClassSetTC.newInstance(this);
        _javaClassSetTC.setSortingType(2);
        return _javaClassSetTC;
    }
    
    public JarFileSetTC getJarFileSetTC() {
        if (_jarFileSetTC != null) {
            return _jarFileSetTC;
        }
        // Sorting type 3 keeps the jar file set distinct from the package (1) and class (2) sets.
        _jarFileSetTC = JarFileSetTC.newInstance(this);
        _jarFileSetTC.setSortingType(3);
        return _jarFileSetTC;
    }
    
    /**
     * Returns early when already opened, so the children are not added a second time. The three
     * getters run in a fixed order of packages, classes, then jar files.
     */
    public boolean open() {
        if (isOpened()) {
            return true;
        }
        
        //  Assign the contained containers.
        addItem(getJavaPackageSetTC());
        addItem(getJavaClassSetTC());
        addItem(getJarFileSetTC());
        return true;
    }

    public SCProfile getSCProfile() {
        return Support.getProfile();
    }
    
    /**
     * Notification 206 makes the database container refresh, and this method returns false for it;
     * every other notification goes to the base class.
     */
    public boolean onNotify(JFrame frame, int notification, Enumeration items, int parameter) {
        switch (notification) {
            case 206:
                // Delegate the refresh operation to our parent (DatabaseTC).
                _databaseTC.refresh();
                return false;
                
            default:
                return super.onNotify(frame, notification, items, parameter);
        }
    }
    
    /**
     * Releases only the children that exist, then nulls their fields so the getters rebuild them
     * on the next open(). The database references stay set, unlike in releaseResources().
     */
    public void close() {
        if (_javaPackageSetTC != null) {
            _javaPackageSetTC.releaseResources();
        }
        if (_javaClassSetTC != null) {
            _javaClassSetTC.releaseResources();
        }
        if (_jarFileSetTC != null) {
            _jarFileSetTC.releaseResources();
        }
        _javaPackageSetTC = null;
        _javaClassSetTC = null;
        _jarFileSetTC = null;
        super.close();
    }
    
    /**
     * Built on first use and cached in the inherited field. Both entries use the same command ids
     * as TASKS and the toolbar, so onCommand handles every entry point the same way.
     */
    public SCMenu getCreationMenu() {
        if (_creationMenu != null) {
            return _creationMenu;
        }
        _creationMenu = new SQLAnyMenu();
        _creationMenu.addItem(new SQLAnyMenuItem(
            SAPluginCommand.NEW_JAVACLASS.cmdId(),
            ICON_NEW_JAVACLASS, 
            Support.getString("JAVAOBJ_TABP_CREA_MENE_JAVA_CLASS"),
            Support.getString("CREA_MHNT_NEW_JAVA_CLASS")
        ));
        _creationMenu.addItem(new SQLAnyMenuItem(
            SAPluginCommand.NEW_JARFILE.cmdId(),
            ICON_NEW_JARFILE, 
            Support.getString("JAVAOBJ_TABP_CREA_MENE_JAR_FILE"),
            Support.getString("CREA_MHNT_NEW_JAR_FILE")
        ));
        return _creationMenu;
    }
    
    public SCToolBarButton[] getCreationToolBarButtons() {
        if (_creationToolBar != null) {
            return _creationToolBar;
        }
        
        // Cached the same way as the creation menu, with tooltip strings in place of menu text.
        _creationToolBar = new SQLAnyToolBarButton[] {
            new SQLAnyToolBarButton(
                SAPluginCommand.NEW_JAVACLASS.cmdId(),
                ICON_NEW_JAVACLASS, 
                Support.getString("CREA_TTIP_NEW_JAVA_CLASS")
            ),
            new SQLAnyToolBarButton(
                SAPluginCommand.NEW_JARFILE.cmdId(),
                ICON_NEW_JARFILE, 
                Support.getString("CREA_TTIP_NEW_JAR_FILE")
            )
        };
        return _creationToolBar;
    }
    
    public Object[] getDetailsPanels(JFrame frame) {
        if (_detailsPanels != null) {
            return _detailsPanels;
        }
        // A single contents list panel, created once for all frames because later calls ignore the
        // frame argument.
        _detailsPanels = new Object[] {
            Support.createDetailsListPanel(
                Support.getString("TABP_CONTENTS")
            )
        };
        return _detailsPanels;
    }
    
    /**
     * Rebuilt on every call. Expansion state indexes 0, 1 and 2 match each list's position in the
     * returned array, which is what updateTaskListExpansionStates keeps in step. In design mode
     * the first list is the static TASKS shared by every instance, so its expansion is reapplied
     * each time.
     */
    public SCTaskList[] getSCTaskLists() {
        SQLAnyTaskList tasks0  = ModeManager.isDesign() ? TASKS
                               : DatabaseTC.getDebugTaskList();
        tasks0.setExpanded(this.getTaskListExpansionState(0));
        
        return new SCTaskList[] {
            tasks0,
            Support.getConnectedDatabasesTaskList(
                this.getTaskListExpansionState(1), _database
            ),
            Support.getOtherTaskList(
                this.getTaskListExpansionState(2), null, _database,
                new SQLAnyTaskItem(
                    SAPluginCommand.HELP_ON_JAVACLASSES.cmdId(),
                    SAUtils.getMiscIcon("help16"),
                    Support.getString("TASK_HELP_ON_JAVACLASSES")
                ),
                new SQLAnyTaskItem(
                    SAPluginCommand.HELP_ON_JARFILES.cmdId(),
                    SAUtils.getMiscIcon("help16"),
                    Support.getString("TASK_HELP_ON_JARFILES")
                )
            )
        };
    }
    
    public Icon getLargeImage() {
        return _javaExternalEnv.getLargeIcon();
    }
    
    public Icon getImage(boolean isSelected) {
        return _javaExternalEnv.getIcon();
    }
    
    public String getSCItemType() {
        return _javaExternalEnv.getDisplayType();
    }
    
    public String getDisplayName(int column) {
        return ExternalEnvTC._getDisplayName(_javaExternalEnv, column);
    }
    
    public SCMenu getContextMenu(boolean atSetLevel, Enumeration selSCItems) {
        return ExternalEnvTC._getContextMenu(null, _javaExternalEnv, 
            false, false, selSCItems);
    }
    
    public int getEnabledViewerToolBarButtons(Enumeration selSCItems) {
        // Returns 64 whatever the selection.
        return 64;
    }
    
    public SCItem4 getDuplicateItem() {
        // Reports itself as its own duplicate item.
        return this;
    }
    
    public boolean onCommandNotification(JFrame frame, int commandId, 
                                         Enumeration selSCItems, int source)
    {
        SAPluginCommand command = SAPluginCommand.decode(commandId);
        // The result comes entirely from the decoded command's insufficient-privileges report for
        // the selected items.
        return command.reportInsufficientPrivileges(frame, selSCItems);
    }
    
    public void onCommand(JFrame frame, int commandId, Enumeration selSCItems, 
                          int source)
    {
        // The switch handles commands that belong to this container; everything else goes to the
        // database container through the default case.
        SAPluginCommand command = SAPluginCommand.decode(commandId);
        
        switch (command) {
            
            case NEW_JAVACLASS:
                // The wizard gets the cached class set field, which open() fills in; the jar file
                // wizard below gets the jar file set the same way.
                JavaClassWizard.showDialog(frame, _javaClassSetTC);
                break;
                
            case NEW_JARFILE:
                JarFileWizard.showDialog(frame, _jarFileSetTC, (byte) 2);
                break;
                
            case EXTENV_TEST_CONFIGURATION:
                // The environment test and the properties dialog below both act on this
                // container's environment, not on the selected items.
                ExternalEnvTC.testConfiguration(frame, _javaExternalEnv);
                break;
                
            case PROPERTIES:
                ExternalEnvProperties.showDialog(frame, _javaExternalEnv);
                break;
                    
            case HELP_ON_JAVACLASSES:
                // Each help task opens its own help index key, matching the two help items in the
                // other task list.
                Support.showHelpIndex("HELP_SA_JAVACLASS_TASK", frame);
                break;
                    
            case HELP_ON_JARFILES:
                Support.showHelpIndex("HELP_SA_JARFILE_TASK", frame);
                break;
                    
            // The commandId and source are passed on unchanged so the stored expansion states stay in
            // step with getSCTaskLists().
            case TASK_LIST_EXPANDED:
            case TASK_LIST_COLLAPSED:
                this.updateTaskListExpansionStates(commandId, source);
                break;
                
            default:
                // Includes any command not matched above, such as database-level commands reached
                // from this folder.
                _databaseTC.onCommand(frame, commandId, selSCItems, source);
        }
    }
    
    /**
     * Does what close() does and also clears the database container and database. After this,
     * getSCTaskLists and the default command path have no database to use.
     */
    public void releaseResources() {
        if (_javaPackageSetTC != null) {
            _javaPackageSetTC.releaseResources();
        }
        if (_javaClassSetTC != null) {
            _javaClassSetTC.releaseResources();
        }
        if (_jarFileSetTC != null) {
            _jarFileSetTC.releaseResources();
        }
        _javaPackageSetTC = null;
        _javaClassSetTC = null;
        _jarFileSetTC = null;
        _databaseTC = null;
        _database = null;
        super.releaseResources();
    }
}
