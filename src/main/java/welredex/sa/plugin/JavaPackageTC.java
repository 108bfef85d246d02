/*
 * Represents one Java package of a database's Java class set as a tree node: it displays the last
 * segment of the package name and, when first opened, fills itself with a child node for each
 * subpackage and then one for each class in that package. The enclosing JavaObjectSetTC ancestor
 * supplies the database, the profile key prefix, the class wizard's target container, the refresh
 * target and the handler for commands this node does not recognise. Change events from the class
 * set reach the base container only for classes whose package equals this one, while every event
 * is also handed to JavaPackageSetTC's shared handler. Once resources are released the fields are
 * null, and objectSetChanged returns before touching them.
 */
package welredex.sa.plugin;

import com.sybase.central.SCContainer;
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
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetEvent;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAJavaClass;
import welredex.sa.SAJavaClassSet;
import welredex.sa.SAUtils;
import welredex.sa.plugin.wizards.JavaClassWizard;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * Manages the container for the package node
 */
public class JavaPackageTC extends SQLAnyBaseContainer
{
    /**
     * Keeps only the text after the last dot, so "a.b.util" becomes "util", and a name with no dot
     * is returned whole; packageName must not be null because lastIndexOf is called on it.
     */
    static String getDisplayName ( String packageName ) {
        int lastDot = packageName.lastIndexOf( '.' );
        return lastDot != -1 ? packageName.substring( lastDot + 1 ) : packageName;
    }

    /**
     * The super call cannot read _javaObjectSetTC, because field initializers run only after super
     * returns, so it looks up the JavaObjectSetTC ancestor itself; the parent must have such an
     * ancestor, since the cast result is dereferenced at once.
     */
    public JavaPackageTC ( SQLAnyBaseContainer parent, String packageName ) {
        super( getDisplayName( packageName ), true, parent, null,
               ((JavaObjectSetTC)parent.getAncestor( JavaObjectSetTC.class )).getDatabase().getJavaClassSet() );
        this._packageName = packageName;
        // The _javaObjectSetTC field initializer has already run at this point, which makes the
        // field safe to read here and on the next line.
        this._database = this._javaObjectSetTC.getDatabase();
        // Uses the class set container's class name as the profile key prefix, so this node's
        // column and sort settings are stored under the same keys as that container's.
        setProfileKeyPrefix( this._javaObjectSetTC.getJavaClassSetTC().getClass().getName() );
        setHeadingInfo( new SQLAnyHeader[] {
            SQLAnyHeader.getInstance( Support.getString( "JAVACLASS_TABP_SORT_MENU_NAME" ), Support.getString( "JAVACLASS_TABP_TBLH_ABRV_NAME" ), 1, 300 ),
            SQLAnyHeader.getInstance( Support.getString( "JAVACLASS_TABP_SORT_MENU_ID" ), Support.getString( "JAVACLASS_TABP_TBLH_ABRV_ID" ), 2, 50, true ),
            SQLAnyHeader.getInstance( Support.getString( "JAVACLASS_TABP_SORT_MENU_OBJECT_ID" ), Support.getString( "JAVACLASS_TABP_TBLH_ABRV_OBJECT_ID" ), 3, 50, true ),
            SQLAnyHeader.getInstance( Support.getString( "JAVACLASS_TABP_SORT_MENU_CREATOR" ), Support.getString( "JAVACLASS_TABP_TBLH_ABRV_CREATOR" ), 4, 100 ),
            SQLAnyHeader.getInstance( Support.getString( "JAVACLASS_TABP_SORT_MENU_CREATOR_ID" ), Support.getString( "JAVACLASS_TABP_TBLH_ABRV_CREATOR_ID" ), 5, 50, true ),
            SQLAnyHeader.getInstance( Support.getString( "JAVACLASS_TABP_SORT_MENU_JAR_NAME" ), Support.getString( "JAVACLASS_TABP_TBLH_ABRV_JAR_NAME" ), 6, 100 ),
            SQLAnyHeader.getInstance( Support.getString( "JAVACLASS_TABP_SORT_MENU_JAR_ID" ), Support.getString( "JAVACLASS_TABP_TBLH_ABRV_JAR_ID" ), 7, 50, true ),
            SQLAnyHeader.getInstance( Support.getString( "JAVACLASS_TABP_SORT_MENU_JAR_CREATOR" ), Support.getString( "JAVACLASS_TABP_TBLH_ABRV_JAR_CREATOR" ), 8, 100 ),
            SQLAnyHeader.getInstance( Support.getString( "JAVACLASS_TABP_SORT_MENU_JAR_CREATOR_ID" ), Support.getString( "JAVACLASS_TABP_TBLH_ABRV_JAR_CREATOR_ID" ), 9, 50, true ),
            SQLAnyHeader.getInstance( Support.getString( "JAVACLASS_TABP_SORT_MENU_DATE_CREATED" ), Support.getString( "JAVACLASS_TABP_TBLH_ABRV_DATE_CREATED" ), 10, 150 ),
            SQLAnyHeader.getInstance( Support.getString( "JAVACLASS_TABP_SORT_MENU_DATE_MODIFIED" ), Support.getString( "JAVACLASS_TABP_TBLH_ABRV_DATE_MODIFIED" ), 11, 150 ),
            SQLAnyHeader.getInstance( Support.getString( "JAVACLASS_TABP_SORT_MENU_COMMENT" ), Support.getString( "JAVACLASS_TABP_TBLH_ABRV_COMMENT" ), 12, 150 )
        }, new int[] { 1, 4, 11 }, 1 );
    }

    public JavaObjectSetTC getJavaObjectSetTC () {
        return _javaObjectSetTC;
    }

    public String getPackageName () {
        return _packageName;
    }

    //
    // SQLAnyBaseContainer  implementation.
    //

    /**
     * Overridden so that we can listen for creation of new classes in this or subpackages.
     */
    public void objectSetChanged( SQLAnySemanticObjectSetEvent evt ) {
        // After releaseResources, _packageName is null, so the comparison below would no longer
        // match anything meaningful.
        if ( areResourcesReleased() ) {
            return;
        }

        // Every event object is cast to SAJavaClass, so the set that raises these events must
        // deliver only Java classes.
        String pkgName = ((SAJavaClass)evt.getObject()).getPackageName();
        // Only a class directly in this package updates this node's own item list; classes in any
        // other package, subpackages included, do not.
        if ( SQLAnyUtils.equals( pkgName, _packageName ) ) {
            super.objectSetChanged( evt );
        }
        // This call runs whether or not the package matched, and receives this node and its
        // package name.
        JavaPackageSetTC.handleObjectSetChanged( this, _packageName, evt );
    }

    public boolean open () {
        // Repeated opens return at once, so children are added only on the first successful open.
        if ( isOpened() ) {
            return true;
        }

        SAJavaClassSet classes = _database.getJavaClassSet();
        try {
            // Subpackages sort before classes.
            String[] packageNames = classes.getPackageNames( _packageName );
            // Each full subpackage name is handed to a new JavaPackageTC, whose constructor trims
            // it to the last segment for display.
            for ( String str : packageNames ) {
                JavaPackageTC packageTC = new JavaPackageTC( this, str );
                // A sorting type of 10 against 20 for classes is what places subpackages first.
                packageTC.setSortingType( 10 );
                addItem( packageTC );
            }
            SAJavaClass [] javaClasses = classes.getClasses( _packageName );
            for ( SAJavaClass javaClass : javaClasses ) {
                JavaClassTC javaClassTC = new JavaClassTC( this, javaClass );
                javaClassTC.setSortingType( 20 );
                addItem( javaClassTC );
            }
        } catch ( SAException e ) {
            // If either lookup fails, the failure is reported and false is returned, and any child
            // nodes added before the failure stay in place.
            Support.handleSAException( e );
            return false;
        }

        return true;
    }

    public JavaClassTC getItemInstance(SQLAnySemanticObject SemObj) {
        // Builds the node for a class the base container adds after a change event; SemObj must be
        // an SAJavaClass.
        return new JavaClassTC ( this, (SAJavaClass) SemObj);
    }

    //
    // SQLAnyContainer implementation.
    //

    public SCProfile getSCProfile () {
        return( Support.getProfile() );
    }

    /**
     * A container refresh refreshes the whole database node.
     */
    public boolean onNotify(JFrame frame, int notification,
                            java.util.Enumeration items, int parameter) {
        // Notification 206 refreshes the database node and returns false instead of the base
        // container's result; all other notifications go to the base container.
        switch (notification) {
        case 206:
            _javaObjectSetTC.getDatabaseTC().refresh();
            return false;
        default:
            return super.onNotify(frame, notification, items, parameter);
        }
    }

    public String getContextString () {
        return( _packageName );
    }

    public SCMenu getCreationMenu () {
        // The menu is built on the first call and cached, so later calls return the same instance.
        if ( _creationMenu != null ) {
            return( _creationMenu );
        }
        _creationMenu = new SQLAnyMenu();
        _creationMenu.addItem( new SQLAnyMenuItem( SAPluginCommand.NEW_JAVACLASS.cmdId(), JavaObjectSetTC.ICON_NEW_JAVACLASS, Support.getString( "JAVAOBJ_TABP_CREA_MENE_JAVA_CLASS" ), Support.getString( "CREA_MHNT_NEW_JAVA_CLASS" ) ) );
        return( _creationMenu );
    }

    public SCToolBarButton[] getCreationToolBarButtons () {
        // Built once and cached like the creation menu.
        if ( _creationToolBar != null ) {
            return( _creationToolBar );
        }

        _creationToolBar = new SQLAnyToolBarButton[] {
            new SQLAnyToolBarButton( SAPluginCommand.NEW_JAVACLASS.cmdId(), JavaObjectSetTC.ICON_NEW_JAVACLASS, Support.getString( "CREA_TTIP_NEW_JAVA_CLASS" ) )
         };

        return( _creationToolBar );
    }

    public Object[] getDetailsPanels ( JFrame frame ) {
        // Built once and cached; the frame argument affects only that first call.
        if ( _detailsPanels != null ) {
            return _detailsPanels;
        }
        _detailsPanels =  new Object [] { Support.createDetailsListPanel( Support.getString( "TABP_CONTENTS" ) ) };
        return( _detailsPanels );
    }

    public SCTaskList[] getSCTaskLists () {
        // The choice between the design task list and the debug task list is made on every call,
        // so it follows the current mode; expansion indexes 0, 1 and 2 match the three lists in
        // the order they are returned.
        SQLAnyTaskList taskList = ModeManager.isDesign() ? JavaClassSetTC.TASKS : DatabaseTC.getDebugTaskList();
        taskList.setExpanded( getTaskListExpansionState( 0 ) );
        return new SCTaskList[] {
            taskList,
            Support.getConnectedDatabasesTaskList( getTaskListExpansionState( 1 ), _database ),
            Support.getOtherTaskList( getTaskListExpansionState( 2 ),
                                      new SQLAnyTaskItem( SAPluginCommand.WORK_WITH_ANOTHER_JAVAOBJ.cmdId(),
                                                          SAUtils.getTaskIcon("javaclass"), // NOTRANS
                                                          Support.getString( "TASK_WORK_WITH_JAVAOBJ" ) ), // NOTRANS
                                      _database,
                                      new SQLAnyTaskItem( SAPluginCommand.HELP_ON_JAVACLASSES.cmdId(),
                                                          SAUtils.getMiscIcon("help16"), // NOTRANS
                                                          Support.getString( "TASK_HELP_ON_JAVACLASSES" ) ) ) // NOTRANS
        };
    }

    //
    // SCItem3 implementation.
    //

    public Icon getLargeImage () {
        return SAUtils.getIcon("javapackage", true); // NOTRANS
    }

    //
    // SCItem4 implementation.
    //

    public Icon getImage (boolean selected) {
        return SAUtils.getIcon("javapackage", false); // NOTRANS
    }

    public String getSCItemType () {
        return( SAUtils.getLocalizedString("JAVAPACKAGE_TYPE_JAVAPACKAGE") ); // NOTRANS
    }

    public String getDisplayName ( int iDataLevel ) {
        // Data levels 0 and 1 both show the short package name, and every other level shows
        // nothing.
        return iDataLevel == 0 || iDataLevel == 1 ? getDisplayName() : null;
    }

    public String getItemScript () {
        return _packageName;
    }

    public SCItem4 getDuplicateItem () {
        // Returns this node itself rather than a copy.
        return this;
    }

    //
    // SCController implementation.
    //

    public boolean onCommandNotification (JFrame frame, int command,
                                          Enumeration items, int modifiers) {
        // The privilege check is delegated to the decoded command, using the selected items.
        return SAPluginCommand.decode( command ).reportInsufficientPrivileges( frame, items );
    }

    public void onCommand (JFrame frame, int command, Enumeration items, int modifiers) {
        switch( SAPluginCommand.decode(command) ) {
            case NEW_JAVACLASS:
                // The wizard is given the class set container, not this package node.
                JavaClassWizard.showDialog( frame, _javaObjectSetTC.getJavaClassSetTC() );
                break;

            case WORK_WITH_ANOTHER_JAVAOBJ:
                _javaObjectSetTC.select();
                break;

            case HELP_ON_JAVACLASSES:
                Support.showHelpIndex( "HELP_SA_JAVACLASS_TASK", frame ); // NOTRANS
                break;

            case TASK_LIST_COLLAPSED:
            case TASK_LIST_EXPANDED:
                // The stored states updated here are what getTaskListExpansionState reads back in
                // getSCTaskLists.
                updateTaskListExpansionStates( command, modifiers );
                break;
            default:
                // Any command not handled above is passed on to the enclosing database node.
                _javaObjectSetTC.getDatabaseTC().onCommand(frame, command, items, modifiers);
                break;
        }
    }

    //
    // SCObject implementation.
    //

    public void releaseResources () {
        // Fields are cleared before the base release.
        _javaObjectSetTC = null;
        _packageName = null;
        _database = null;
        super.releaseResources();
    }

    public boolean search (String text, int[] options, String[] path, SCContainer container) {
        // When the connection is marked to be skipped, true is returned without adding any hits.
        if ( Connections.skipSearch( this ) ) {
            return true;
        }
        // container == this tells the helper whether the search began at this node.
        Support.getViewerSupport().addSearchHits( JavaPackageSetTC._getSearchHits( text, options, path, container == this,
                                                                                   getFullDisplayNameAsStringArray(), _database.getJavaClassSet(), _packageName ) );
        // Completion is signalled with this node, and only after this node's hits have been added.
        Support.getViewerSupport().searchComplete( this );
        return true;
    }

    // Instance data members.
    protected JavaObjectSetTC _javaObjectSetTC = (JavaObjectSetTC)getAncestor( JavaObjectSetTC.class );
    protected String _packageName;
    protected SADatabase _database;
}
