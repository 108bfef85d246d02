/*
 * Shows one MobiLink user as a node in the SQL Central tree, supplying its icons, column texts,
 * context menu, task lists and a single details tab of subscriptions. getMobiLinkSubscriptionSetDC
 * builds the subscription details container on first use, and both getDetailsPanels and the
 * NEW_MLSUB command use it; close and releaseResources release it and clear it. Commands are
 * decoded into SAPluginCommand values, and those this class does not handle go to the database
 * container reached through the parent user set. Copying builds a parentless container around a
 * duplicated user, while deletion works on the whole selection.
 */
package welredex.sa.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCTaskList;
import com.sybase.sqlanywhere.plugin.DeleteObjectsDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskList;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAMobiLinkSettings;
import welredex.sa.SAMobiLinkUser;
import welredex.sa.SAUtils;
import welredex.sa.plugin.properties.MobiLinkUserProperties;
import welredex.sa.plugin.wizards.MobiLinkUserWizard;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * TreeContainer for one MobiLink user. Its only details tab lists the user's
 * synchronization subscriptions.
 */
public class MobiLinkUserTC extends SQLAnyBaseContainer {
   /**
    * One task list is shared by every instance in design mode; getSCTaskLists sets its expanded
    * flag from whichever container asks, so the last caller's state is the one it carries.
    */
   protected static final SQLAnyTaskList TASKS =
            new SQLAnyTaskList(
                      Support.getString("TSKL_MLUSER_DESIGN"),
                      new SQLAnyTaskItem[] {
                               new SQLAnyTaskItem(SAPluginCommand.NEW_MLSUB.cmdId(), MobiLinkSubscriptionSetTC.ICON_NEW_MLSUB, Support.getString("TASK_CREATE_MLSUB") )
                      } );

   //==================================
   // Instance variables
   //==================================
   //
   protected MobiLinkSubscriptionSetDC _mobiLinkSubscriptionSetDC;
   /**
    * Commands, refresh and filter checks reach the database container through this parent set
    * container; it is null for a container made by getDuplicateItem.
    */
   protected MobiLinkUserSetTC _mobiLinkUserSetTC;
   protected SAMobiLinkUser _mobiLinkUser;
   protected SADatabase _database;

   /**
    * The parent may be null; getDuplicateItem builds a container with no parent.
    */
   public MobiLinkUserTC( MobiLinkUserSetTC mobiLinkUserSetTC, SAMobiLinkUser mobiLinkUser ) {
      super( mobiLinkUser.getDisplayName(), // title
            false, // allowPasteMove
            mobiLinkUserSetTC, // parent
            mobiLinkUser, // semantic object
            null ); // children
      _mobiLinkUserSetTC = mobiLinkUserSetTC;
      _mobiLinkUser = mobiLinkUser;
      // The database is taken once from the user and later passed to the connected-databases and
      // other task lists and to the new-user wizard.
      _database = mobiLinkUser.getDatabase();
   }

   public MobiLinkUserSetTC getMobiLinkUserSetTC() {
      return _mobiLinkUserSetTC;
   }

   public SAMobiLinkUser getMobiLinkUser() {
      return _mobiLinkUser;
   }

   public MobiLinkSubscriptionSetDC getMobiLinkSubscriptionSetDC() {
      // The first call builds the subscription container with this node as owner; later calls
      // return that same one until close or releaseResources clears it.
      if( _mobiLinkSubscriptionSetDC != null ) {
         return _mobiLinkSubscriptionSetDC;
      }
      _mobiLinkSubscriptionSetDC = new MobiLinkSubscriptionSetDC( this );
      return _mobiLinkSubscriptionSetDC;
   }

   public SCProfile getSCProfile() {
      return Support.getProfile();
   }

   @Override
   public boolean onNotify( JFrame frame, int notification, @SuppressWarnings("rawtypes") Enumeration items, int parameter ) {

      switch( notification ) {
      // Command 206 refreshes the whole database node and returns false instead of passing the
      // command on.
      case 206:
         _mobiLinkUserSetTC.getDatabaseTC().refresh();
         return false;
      default:
         return super.onNotify( frame, notification, items, parameter );
      }
   }

   @Override
   public void close() {
      // The details container is released before the reference is cleared, so the next
      // getMobiLinkSubscriptionSetDC call builds a fresh one.
      if( _mobiLinkSubscriptionSetDC != null ) {
         _mobiLinkSubscriptionSetDC.releaseResources();
      }
      _mobiLinkSubscriptionSetDC = null;
      super.close();
   }

   public Object[] getDetailsPanels( JFrame frame ) {
      // The panel array is built once; while _detailsPanels is set, neither the filter nor the
      // subscription container is consulted again, and an empty array from the filtered case is
      // returned just the same.
      if( _detailsPanels != null ) {
         return _detailsPanels;
      }
      // Subscriptions hidden by the database filter get no tab.
      if( _mobiLinkUserSetTC.getDatabaseTC().isFiltered( Filters.ObjectType.MLSUB ) ) {
         _detailsPanels = new Object[0];
         return _detailsPanels;
      }
      MobiLinkSubscriptionSetDC setDC = getMobiLinkSubscriptionSetDC();
      // The warning panel and its split pane are handed over with the list, placed at "bottom", so
      // the subscription list and the warning box share one tab.
      WarningBoxDetailsPanel warningPanel = setDC.getWarningBoxDetailsPanel();
      _detailsPanels = new Object[]{
               Support.createDetailsListPanel( Support.getString("TABP_SYNCHRONIZATION_SUBSCRIPTIONS"),
                        setDC,
                        warningPanel,
                        warningPanel.getSplitPane(),
                        "bottom" ) };
      return _detailsPanels;
   }

   public SCTaskList[] getSCTaskLists() {
      // Design mode gets the MobiLink user tasks and any other mode gets the debug task list; the
      // expansion indices 0, 1 and 2 follow the order of the three returned lists.
      SQLAnyTaskList mainTaskList = ModeManager.isDesign() ? TASKS : DatabaseTC.getDebugTaskList();
      mainTaskList.setExpanded( getTaskListExpansionState(0) );
      return new SCTaskList[]{
               mainTaskList,
               Support.getConnectedDatabasesTaskList( getTaskListExpansionState(1),
                        _database ),
                        Support.getOtherTaskList( getTaskListExpansionState(2),
                                 new SQLAnyTaskItem( SAPluginCommand.WORK_WITH_ANOTHER_MLUSER.cmdId(),
                                          SAUtils.getTaskIcon("mluser"),
                                          Support.getString("TASK_WORK_WITH_MLUSER") ),
                                 _database,
                                 new SQLAnyTaskItem( SAPluginCommand.HELP_ON_MLUSERS.cmdId(),
                                          SAUtils.getMiscIcon("help16"),
                                          Support.getString("TASK_HELP_ON_MLUSERS") ) ) };
   }

   @Override
   public Icon getLargeImage() {
      return _mobiLinkUser.getLargeIcon();
   }

   public Icon getImage( boolean opened ) {
      return _mobiLinkUser.getIcon();
   }

   @Override
   public String getSCItemType() {
      return _mobiLinkUser.getDisplayType();
   }

   /**
    * Column 0 is the tree label; the others are the columns of MobiLinkUserSetTC.
    */
   @Override
   public String getDisplayName( int column ) {
      // The numeric sync id is turned into text with String.valueOf, and the server connection
      // type is mapped to its display text through SAMobiLinkSettings; any column not listed
      // yields null.
      switch( column ) {
      case 0:
         return _mobiLinkUser.getDisplayName();
      case MobiLinkUserSetTC.COL_NAME:
         return _mobiLinkUser.getName();
      case MobiLinkUserSetTC.COL_SYNC_ID:
         return String.valueOf( _mobiLinkUser.getSyncId() );
      case MobiLinkUserSetTC.COL_SERVER_CONN_TYPE:
         return SAMobiLinkSettings.getDisplayServerConnType( _mobiLinkUser.getServerConnType() );
      case MobiLinkUserSetTC.COL_SERVER_CONNECT:
         return _mobiLinkUser.getDisplayServerConnect();
      case MobiLinkUserSetTC.COL_OPTIONS:
         return _mobiLinkUser.getDisplayObfuscatedOptions();
      default:
         return null;
      }
   }

   @Override
   public SCMenu getContextMenu( boolean allSameType, @SuppressWarnings("rawtypes") Enumeration selectedItems ) {
      // The menu is built on the first call and cached, so neither allSameType nor the selection
      // changes it afterward.
      if( _contextMenu != null ) {
         return _contextMenu;
      }
      _contextMenu = new SQLAnyMenu();
      _contextMenu.addItem( new SQLAnyMenuItem( 102,
               Support.ICON_COPY,
               Support.getString("MLUSER_CTXT_MENU_COPY"),
               Support.getString("MHNT_COPY") ) );
      _contextMenu.addItem( new SQLAnyMenuItem( 106,
               Support.ICON_DELETE,
               Support.getString("MLUSER_CTXT_MENU_DELETE"),
               Support.getString("MHNT_DELETE") ) );
      // An item built with no arguments serves as the separator between the delete and properties
      // entries.
      _contextMenu.addItem( new SQLAnyMenuItem() );
      _contextMenu.addItem( new SQLAnyMenuItem( 107,
               Support.ICON_PROPERTIES,
               Support.getString("MLUSER_CTXT_MENU_PROPERTIES"),
               Support.getString("MHNT_PROPERTIES") ) );
      return _contextMenu;
   }

   public int getEnabledViewerToolBarButtons( @SuppressWarnings("rawtypes") Enumeration selectedItems ) {
      // copy, delete and properties
      return 72 | 0x20;
   }

   /**
    * The copy has no parent set container; a failed duplicate is reported and yields null.
    */
   public SCItem4 getDuplicateItem() {
      try {
         return new MobiLinkUserTC( null, _mobiLinkUser.duplicate() );
      } catch( SAException e ) {
         Support.handleSAException( e );
         return null;
      }
   }

   /**
    * Deletion stops at the first failing user; users before it stay deleted.
    */
   public void deleteItems( JFrame frame, ArrayList items, boolean confirm ) {
      // With confirm true the dialog decides, and a cancel returns before anything is deleted;
      // with confirm false the whole list is deleted without asking.
      if( confirm && !DeleteObjectsDialog.showDialog( frame, items ) ) {
         return;
      }
      try {
         // Each element must be a MobiLinkUserTC for the cast; the first SAException ends the
         // loop, and users deleted before it stay deleted.
         for( Iterator it = items.iterator(); it.hasNext(); ) {
            ((MobiLinkUserTC)it.next()).getMobiLinkUser().delete();
         }
      } catch( SAException e ) {
         Support.handleSAException( frame, e );
      }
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
      // The decoded command reports whether missing privileges block it for these items, and that
      // result goes back to SQL Central unchanged.
      return SAPluginCommand.decode( command ).reportInsufficientPrivileges( frame, items );
   }

   @Override
   public void onCommand( JFrame frame, int command, @SuppressWarnings("rawtypes") Enumeration items, int modifiers ) {
      // decode maps the numeric id onto an SAPluginCommand so the switch works on enum constants;
      // every constant not listed goes to the database container.
      SAPluginCommand cmd = SAPluginCommand.decode( command );

      switch( cmd ) {
      case NEW_MLSUB:
         // The subscription container is created here if it does not exist yet, and it handles the
         // command itself.
         getMobiLinkSubscriptionSetDC().onCommand( frame, command, items, modifiers );
         break;
      case NEW_MLUSER:
         MobiLinkUserWizard.showDialog( frame, _database, (byte) 1 );
         break;
      case COPY:
         copyItems( frame, items );
         break;
      case DELETE:
         deleteItems( frame, items );
         break;
      case OPEN:
      case PROPERTIES:
         MobiLinkUserProperties.showDialog( frame, _mobiLinkUser );
         break;
      case WORK_WITH_ANOTHER_MLUSER:
         // Selecting the parent set container lets the user pick another MobiLink user.
         _mobiLinkUserSetTC.select();
         break;
      case HELP_ON_MLUSERS:
         Support.showHelpIndex( "HELP_SA_MLUSER_TASK", frame );
         break;
      case TASK_LIST_EXPANDED:
      case TASK_LIST_COLLAPSED:
         updateTaskListExpansionStates( command, modifiers );
         break;
      default:
         _mobiLinkUserSetTC.getDatabaseTC().onCommand( frame, command, items, modifiers );
         break;
      }
   }

   /**
    * Destroy any widgets and/or listeners.
    */
   @Override
   public void releaseResources() {
      // The subscription container is released first and then every field is cleared, so no method
      // that reads these fields can run on this node afterward.
      if( _mobiLinkSubscriptionSetDC != null ) {
         _mobiLinkSubscriptionSetDC.releaseResources();
      }
      _mobiLinkSubscriptionSetDC = null;
      _mobiLinkUserSetTC = null;
      _mobiLinkUser = null;
      _database = null;
      super.releaseResources();
   }
}
