/*
 * Presents a database's MobiLink users as a folder node with a table of users, building one
 * MobiLinkUserTC child per user when the folder is opened. Creation menus, toolbar buttons and
 * task lists are built on first request and cached in inherited fields, except the task-list
 * array, which is rebuilt on each call. Commands this class does not handle fall through to the
 * parent DatabaseTC. The same PASTABLE_CLASS_NAMES list gates the paste menu, toolbar, drops and
 * paste commands, and each accepted paste goes through a privilege check and a duplication dialog.
 * Search walks the folder, its users and, unless the database filters them out, the subscriptions,
 * which are reported under their owning user.
 */
package welredex.sa.plugin;

import com.sybase.central.SCContainer;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCSearchHit;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnySearchHit;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskList;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.util.ImageUtils;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAMobiLinkSubscription;
import welredex.sa.SAMobiLinkUser;
import welredex.sa.SAMobiLinkUserSet;
import welredex.sa.SAUtils;
import welredex.sa.plugin.dialogs.MobiLinkUserDuplicateDialog;
import welredex.sa.plugin.mobilinksettingseditor.MobiLinkSettingsEditor;
import welredex.sa.plugin.wizards.MobiLinkUserWizard;

import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * TreeContainer containing the 'MobiLinkUser' shelf tree node and the table pane
 * used to show the 'MobiLink users' table.
 */
public class MobiLinkUserSetTC extends SQLAnyBaseContainer {
   /**
    * Column IDs shared by the header definitions in the constructor and by getComparable, so a
    * change here must be made consistently in both places.
    */
   protected static final int COL_NAME                  = 1;
   protected static final int COL_SYNC_ID               = 2;
   protected static final int COL_SERVER_CONN_TYPE      = 3;
   protected static final int COL_SERVER_CONNECT        = 4;
   protected static final int COL_OPTIONS               = 5;
   protected static final ImageIcon ICON_NEW_MLUSER = ImageUtils.addNewOverlay( SAUtils.getToolBarIcon("mluser") );
   /**
    * Static and shared by every instance, so setExpanded in getSCTaskLists changes it for all
    * MobiLink user folders at once.
    */
   protected static final SQLAnyTaskList TASKS =
            new SQLAnyTaskList(
                      Support.getString("TSKL_MLUSER_DESIGN"),
                      new SQLAnyTaskItem[] {
                               new SQLAnyTaskItem(SAPluginCommand.NEW_MLUSER.cmdId(), ImageUtils.addNewOverlay( SAUtils.getTaskIcon("mluser") ), Support.getString("TASK_CREATE_MLUSER") )
                      } );
      /**
       * Only MobiLinkUserTC items are accepted for paste and drop, matched by fully qualified
       * class name rather than by type.
       */
      protected static final String[] PASTABLE_CLASS_NAMES = {
         "welredex.sa.plugin.MobiLinkUserTC"
   };

   //==================================
   // Instance variables
   //==================================
   //
   protected WarningBoxDetailsPanel _warningBoxDetailsPanel;
   protected DatabaseTC _databaseTC;
   protected SAMobiLinkUserSet _mobiLinkUserSet;
   protected SADatabase _database;
   protected SQLAnyMenuItem _pasteMenuItem;

   /**
    * Caches the database and its user set from the parent so later methods need not re-walk the
    * parent chain.
    */
   public MobiLinkUserSetTC(DatabaseTC databaseTC) {
      super( Support.getString("MLUSER_FOLD_FLDR_MOBILINK_USERS"), // title
            true, // allowPasteMove
            databaseTC, // parent,
            null, // shelf
            databaseTC.getDatabase().getMobiLinkUserSet() ); // semantic object
      _databaseTC = databaseTC;
      _database = databaseTC.getDatabase();
      _mobiLinkUserSet = _database.getMobiLinkUserSet();

      // When the parent's filter hides subscriptions, the lowest bit of the inherited attribute
      // mask is cleared; other bits are left untouched.
      if( databaseTC.isFiltered( Filters.ObjectType.MLSUB ) ) {
         _attribs &= ~1;
      }

      // Five columns are defined, but the default abbreviated view lists four IDs and leaves out
      // the sync ID column; the sort column literal 1 equals COL_NAME.
      setHeadingInfo(new SQLAnyHeader[]{
               SQLAnyHeader.getInstance(Support.getString("MLUSER_TABP_SORT_MENU_NAME"),
                        Support.getString("MLUSER_TABP_TBLH_ABRV_NAME"), COL_NAME, 100), 
               SQLAnyHeader.getInstance(Support.getString("MLUSER_TABP_SORT_MENU_SYNC_ID"),
                        Support.getString("MLUSER_TABP_TBLH_ABRV_SYNC_ID"), COL_SYNC_ID,  50, true), 
               SQLAnyHeader.getInstance(Support.getString("MLUSER_TABP_SORT_MENU_PROTOCOL"),
                        Support.getString("MLUSER_TABP_TBLH_ABRV_PROTOCOL"), COL_SERVER_CONN_TYPE,  100), 
               SQLAnyHeader.getInstance(Support.getString("MLUSER_TABP_SORT_MENU_CONNECTION_PARAMETERS"),
                        Support.getString("MLUSER_TABP_TBLH_ABRV_CONNECTION_PARAMETERS"), COL_SERVER_CONNECT,  200), 
                        SQLAnyHeader.getInstance(Support.getString("MLUSER_TABP_SORT_MENU_EXTENDED_OPTIONS"),
                                 Support.getString("MLUSER_TABP_TBLH_ABRV_EXTENDED_OPTIONS"), COL_OPTIONS,  200), 
      }, 
      new int[]{ COL_NAME, COL_SERVER_CONN_TYPE, COL_SERVER_CONNECT, COL_OPTIONS }, // defaultAbrvIndices
      1 // defaultSortColumn
      );
   }

   public DatabaseTC getDatabaseTC() {
      return _databaseTC;
   }

   public SAMobiLinkUserSet getMobiLinkUserSet() {
      return _mobiLinkUserSet;
   }

   /**
    * Built lazily and cached; close and releaseResources destroy it and set it to null, so the
    * next call builds a fresh panel.
    */
   public WarningBoxDetailsPanel getWarningBoxDetailsPanel() {

      if( _warningBoxDetailsPanel != null ) {
         return _warningBoxDetailsPanel;
      }
      _warningBoxDetailsPanel = new WarningBoxDetailsPanel(
               Support.getString("PRIVS_INSUFFICIENT_ERRM_VIEW_SOME_PROPERTIES"),
               MobiLinkSettingsEditor.getRequiredPrivilegesMessage( _database ) ) {

         // Evaluated each time the panel asks, so the warning follows the database's current
         // ability to select SYSSYNC rather than its state when the panel was built.
         @Override
         public boolean showWarningBox() {

            return !_mobiLinkUserSet.getDatabase().isSYSSYNCSelectable();
         }
      };
      return _warningBoxDetailsPanel;
   }

   /**
    * Does nothing once opened. If getObjects throws part way, the exception is reported and false
    * is returned, but any child nodes already added stay in place.
    */
   public boolean open() {
      if( isOpened() ) {
         return true;
      }
      try {
         for( SAMobiLinkUser mobiLinkUser : _mobiLinkUserSet.getObjects() ) {
            addItem( new MobiLinkUserTC( this, mobiLinkUser ) );
         }
         return true;
      } catch( SAException e ) {
         Support.handleSAException(e);
         return false;
      }
   }

   /**
    * Used by the base container to wrap a single user, for example one produced by a paste; the
    * caller must pass an SAMobiLinkUser or the cast fails.
    */
   @Override
   public MobiLinkUserTC getItemInstance( SQLAnySemanticObject obj ) {
      return new MobiLinkUserTC( this, (SAMobiLinkUser)obj );
   }

   public SCProfile getSCProfile() {
      return Support.getProfile();
   }

   @Override
   public boolean onNotify( JFrame frame, int notification, @SuppressWarnings("rawtypes") Enumeration items, int parameter ) {

      // Notification 206 refreshes the whole parent database node and returns false without
      // calling the base handler; every other notification goes to the superclass.
      switch( notification ) {
      case 206:
         _databaseTC.refresh();
         return false;
      default:
         return super.onNotify( frame, notification, items, parameter );
      }
   }

   @Override
   public void close() {
      if(_warningBoxDetailsPanel != null) {
         _warningBoxDetailsPanel.destroy();
      }
      _warningBoxDetailsPanel = null;
      super.close();
   }

   @Override
   public SCMenu getCreationMenu() {

      if( _creationMenu != null ) {
         return _creationMenu;
      }
      _creationMenu = new SQLAnyMenu();
      _creationMenu.addItem( new SQLAnyMenuItem( SAPluginCommand.NEW_MLUSER.cmdId(),
               ICON_NEW_MLUSER,
               Support.getString("MLUSER_TABP_CREA_MENE_MOBILINK_USER"),
               Support.getString("CREA_MHNT_NEW_MOBILINK_USER") ) );
      return _creationMenu;
   }

   @Override
   public SCToolBarButton[] getCreationToolBarButtons() {
      if( _creationToolBar != null ) {
         return _creationToolBar;
      }
      _creationToolBar = new SQLAnyToolBarButton[]{
               new SQLAnyToolBarButton( SAPluginCommand.NEW_MLUSER.cmdId(),
                        ICON_NEW_MLUSER,
                        Support.getString("CREA_TTIP_NEW_MOBILINK_USER") ) };
      return _creationToolBar;
   }

   /**
    * Cached after the first call; both calls to getWarningBoxDetailsPanel here return the same
    * cached instance, so panel and split pane belong together.
    */
   public Object[] getDetailsPanels( JFrame frame ) {
      if( _detailsPanels != null ) {
         return _detailsPanels;
      }
      _detailsPanels = new Object[]{
               Support.createDetailsListPanel( Support.getString("TABP_MOBILINK_USERS"), // details panel label
                        null, // table
                        getWarningBoxDetailsPanel(), // parent panel
                        getWarningBoxDetailsPanel().getSplitPane(), // split pane for the parent panel
                        "bottom" ) }; // panel orientation
      return _detailsPanels;
   }

   /**
    * Returns three lists, and the expansion indices 0, 1 and 2 line up with their positions;
    * outside design mode the debug list from DatabaseTC takes the first slot.
    */
   public SCTaskList[] getSCTaskLists() {
      SQLAnyTaskList mainTaskList = ModeManager.isDesign() ? TASKS : DatabaseTC.getDebugTaskList();
      mainTaskList.setExpanded( getTaskListExpansionState(0) );
      return new SCTaskList[]{
               mainTaskList,
               Support.getConnectedDatabasesTaskList( getTaskListExpansionState(1),
                        _database ),
                        Support.getOtherTaskList( getTaskListExpansionState(2),
                                 null, // highChanceCommands
                                 _database,
                                 new SQLAnyTaskItem( SAPluginCommand.HELP_ON_MLUSERS.cmdId(),
                                          SAUtils.getMiscIcon("help16"),
                                          Support.getString("TASK_HELP_ON_MLUSERS") ) ) };
   }

   /**
    * Only the connection-type column supplies a comparable, a fixed content-type constant; every
    * other column returns null.
    */
   public Comparable getComparable(int column) {
      switch( column ) {
      case COL_SERVER_CONN_TYPE:
         return DatabaseTC.ContentType.MLUSER;
      default:
         return null;
      }
   }

   /**
    * The privilege check runs first and a false result stops the paste with no dialog; otherwise
    * the duplication dialog decides success and fills result with the new object.
    */
   public boolean pasteItem( JFrame frame, Object sourceItem, int flavorID, int uiSource, OutputParm<SQLAnySemanticObject> result ) {
      assert sourceItem instanceof MobiLinkUserTC : "Unexpected item class: " + sourceItem.getClass().getName();

      SAMobiLinkUser source = ((MobiLinkUserTC)sourceItem).getMobiLinkUser();
      if( !SAPluginCommand.PASTE.reportInsufficientPrivileges( frame, _database, _mobiLinkUserSet, source, null ) ) {
         return false;
      }
      return MobiLinkUserDuplicateDialog.showDialog( frame, source, _database, result );
   }
   
   public Icon getImage(boolean animateImageIfSupported) {
      return SAUtils.getIcon("mluser", false);
   }
   
   @Override
   public String getDisplayName( int plurality ) {
      return DatabaseTC._getDisplayName( this, plurality );
   }

   @Override
   public String getSCItemType() {
      return Support.getString("FOLDER_TYPE_SYSTEM_FOLDER");
   }

   /**
    * The menu is built once, but the paste item's enabled state is recomputed from the current
    * selection on every call, because the clipboard contents can change between calls.
    */
   @Override
   public SCMenu getContextMenu( boolean allSameType, @SuppressWarnings("rawtypes") Enumeration selectedItems ) {

      if( _contextMenu == null ) {

         _contextMenu = new SQLAnyMenu();

         _pasteMenuItem = new SQLAnyMenuItem(
                  103,
                  Support.ICON_PASTE,
                  Support.getString("MLUSER_FOLD_CTXT_MENU_PASTE"),
                  Support.getString("MHNT_PASTE") );
         _contextMenu.addItem( _pasteMenuItem );
      }
      _pasteMenuItem.setEnabled( arePastable( selectedItems, PASTABLE_CLASS_NAMES, false ) );
      return _contextMenu;
   }

   /**
    * Starts from an empty mask of 0, so paste is the only toolbar bit this folder can turn on.
    */
   public int getEnabledViewerToolBarButtons(
            @SuppressWarnings("rawtypes") Enumeration selectedItems ) {
      return addPasteToMask( 0, selectedItems, PASTABLE_CLASS_NAMES );
   }

   /**
    * Returns 1 when the dragged items match the pastable class names and 0 otherwise, using the
    * same test as the context menu.
    */
   public int queryDropItems( int uiSource, DataFlavor[] flavors, @SuppressWarnings("rawtypes") Enumeration dropTargets ) {

      boolean pastable = arePastable( dropTargets, PASTABLE_CLASS_NAMES, false );
      return (pastable ? 1 : 0 );
   }

   @Override
   public String getItemScript() {
      return null; // not implemented
   }

   //=====================================================================================
   // Provided SCProfile methods invoked from SQL Central to handle user actions and events
   //=====================================================================================
   @Override
   public boolean onCommandNotification(
            JFrame frame,
            int command,
            @SuppressWarnings("rawtypes") Enumeration items,
            int modifiers ) {

      // Only reports privileges here; the command itself runs later in onCommand, so both methods
      // must decode the same command ID.
      SAPluginCommand cmd = SAPluginCommand.decode( command );
      return cmd.reportInsufficientPrivileges( frame, items );
   }

   @Override
   public void onCommand( JFrame frame, int command, @SuppressWarnings("rawtypes") Enumeration items, int modifiers ) {
      SAPluginCommand cmd = SAPluginCommand.decode( command );

      switch( cmd ) {
      case NEW_MLUSER:
         // Starts the creation wizard; the byte argument is passed through unchanged.
         MobiLinkUserWizard.showDialog( frame, _database, (byte) 2 );
         break;
      case PASTE:
      case PASTE_MOVE:
      case PASTE_LINK:
         // All three paste variants share one path, with the raw command and modifiers forwarded
         // so the base class can tell them apart; each item is then handled by pasteItem.
         pasteItems(frame, items, PASTABLE_CLASS_NAMES, command, modifiers, null );
         break;
      case HELP_ON_MLUSERS:
         Support.showHelpIndex( "HELP_SA_MLUSER_TASK", frame );
         break;
      case TASK_LIST_EXPANDED:
      case TASK_LIST_COLLAPSED:
         updateTaskListExpansionStates( command, modifiers );
         break;
      default:
         // Any command not listed above, including ones raised from child user nodes, goes to the
         // database node, so new cases added here take precedence over the database's handling.
         _databaseTC.onCommand( frame, command, items, modifiers );
         break;
      }
   }
   
   /**
    * Destroy any widgets and/or listeners.
    */
   @Override
   public void releaseResources() {
      // Matches close, then drops the parent, database and menu references before the base class
      // releases its own state.
      if(_warningBoxDetailsPanel != null) {
         _warningBoxDetailsPanel.destroy();
      }
      _warningBoxDetailsPanel = null;
      _databaseTC = null;
      _mobiLinkUserSet = null;
      _database = null;
      _pasteMenuItem = null;
      super.releaseResources();
   }

   public boolean search(String inputString, int searchOptions[], String path[], SCContainer root) {

      // When the connection says to skip this container, true is returned without adding hits or
      // signalling searchComplete.
      if( Connections.skipSearch( this ) ) {
         return true;
      }
      Support.getViewerSupport().addSearchHits( _getSearchHits( inputString, searchOptions, path, root ) );
      Support.getViewerSupport().searchComplete( this );
      return true;
   }

   /**
    * Example: with path ["A","B"] and a root other than this folder, a matching folder name gives
    * a hit whose database path drops its last element, and user hits use ["A","B", folder name].
    * The caller's path array is never written, because every write goes to a copy made by
    * Arrays.copyOf.
    */
   protected SCSearchHit[] _getSearchHits(String inputString, int searchOptions[], String path[], SCContainer root) {

      List<SCSearchHit> searchHitList = new ArrayList<SCSearchHit>();

      Pattern p =  SQLAnySearchHit.getPattern(inputString, searchOptions);

      String[] pathName = path;

      ProviderTC shelfName = Support.getProviderTC();
      String[] dbPath = getFullDisplayNameAsStringArray();
      String tabName = Support.getString("TABP_MOBILINK_USERS");

      try {
         
         // When the search starts at this folder, the folder itself is not reported and its name
         // is not added to the path.
         if( root != this ) {
            String userSetName = getDisplayName();
            Matcher m = p.matcher( userSetName );
            if( m.find() ) {
               searchHitList.add( new SQLAnySearchHit(
                        getImage(), 
                        userSetName, 
                        getSCItemType(), 
                        pathName, 
                        shelfName, 
                        Arrays.copyOf( dbPath, dbPath.length - 1 ),  
                        Support.getString("TABP_FOLDERS"), // tab name of parent, note not using tabName
                        false ) ); // addDbPathAsPrefix
            }
            pathName = Arrays.copyOf( pathName, pathName.length + 1 );
            pathName[pathName.length-1] = Support.getString("MLUSER_FOLD_FLDR_MOBILINK_USERS");
         }
         
         // Users are matched by display name with the pattern built from the search options; each
         // hit uses this folder's full database path and the users tab.
         for( SAMobiLinkUser mobiLinkUser : _mobiLinkUserSet.getObjects() ) {
            String displayName = mobiLinkUser.getDisplayName();
            Matcher m = p.matcher(displayName);
            if (m.find()) {
               searchHitList.add( new SQLAnySearchHit(mobiLinkUser.getIcon(), displayName,
                        mobiLinkUser.getDisplayType(), pathName, shelfName,
                        dbPath, tabName, false) );
            }

         }

         // Subscriptions are shown below their user: path gets the user name and the subscriptions folder
         pathName = Arrays.copyOf( pathName, pathName.length + 2 );
         // The folder name is looked up only on the first matching subscription, and the hit's tab
         // name is taken from it, which is non-null whenever a hit exists.
         String subsFolderName = null;
         dbPath = Arrays.copyOf( dbPath, dbPath.length + 1 );
         
         // The same filter that cleared the attribute bit in the constructor also suppresses
         // subscription hits.
         if( !_databaseTC.isFiltered( Filters.ObjectType.MLSUB ) ) {
            for( SAMobiLinkSubscription mobiLinkSubscription : _database.getMobiLinkSubscriptionSet().getObjects() ) {
               String displayName = mobiLinkSubscription.getDisplayName();
               Matcher m = p.matcher(displayName);
               if (m.find()) {
                  if( subsFolderName == null ) {
                     subsFolderName = Support.getString("TABP_SYNCHRONIZATION_SUBSCRIPTIONS");
                     pathName[pathName.length-1] =  subsFolderName;
                  }
                  // The same pathName and dbPath arrays are overwritten for every subscription
                  // hit, so each hit gets a copy. The user name goes in the second-last path
                  // slot and the last database path slot.
                  String userName = mobiLinkSubscription.getUserName();
                  // Example: for user U, pathName becomes [..., folder, U, subscriptions folder]
                  // and the last slot of dbPath becomes U.
                  pathName[pathName.length-2] = userName;
                  dbPath[dbPath.length-1] = userName;
                  searchHitList.add( new SQLAnySearchHit(mobiLinkSubscription.getIcon(), displayName,
                           mobiLinkSubscription.getDisplayType(), pathName.clone(), shelfName,
                           dbPath.clone(), subsFolderName, true) );
               }
            }
         }

      } catch (SAException ex) {
         // On a database error the error is reported and the hits gathered before the failure are
         // still returned rather than discarded.
         Support.handleSAException(ex);
      }
      return searchHitList.toArray(new SCSearchHit[searchHitList.size()]);
   }


}
