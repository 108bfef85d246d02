package welredex.sa.plugin;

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
import com.sybase.util.ImageUtils;

import welredex.sa.SACertificate;
import welredex.sa.SACertificateSet;
import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAUtils;
import welredex.sa.plugin.wizards.CertificateWizard;

import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * Folder container listing the certificates of one database. It adds a CertificateI for each
 * certificate and handles the create and help commands.
 */
public class CertificateSetTC extends SQLAnyBaseContainer {

   // static attributes

   protected static final int COL_NAME = 1;
   protected static final int COL_OBJECT_ID = 2;
   protected static final int COL_UPDATE_TIME = 3;
   protected static final int COL_COMMENT = 4;

   /**
    * Built once when the class loads. The menu and the tool bar both use the same icon with the
    * "new" overlay added.
    */
   protected static final ImageIcon ICON_NEW_CERTIFICATE = ImageUtils.addNewOverlay(SAUtils.getToolBarIcon("certificate"));

   /**
    * A single static task list shared by every instance. getSCTaskLists sets its expansion state
    * on each call, so that state is whatever was last applied.
    */
   protected static final SQLAnyTaskList TASKS = new SQLAnyTaskList(Support.getString("TSKL_CERTIFICATE_DESIGN"), new SQLAnyTaskItem[] {
      new SQLAnyTaskItem(SAPluginCommand.NEW_CERTIFICATE.cmdId(),
         ImageUtils.addNewOverlay(SAUtils.getTaskIcon("certificate")),
         Support.getString("TASK_CREATE_CERTIFICATE")),
   });

   // instance attributes

   protected DatabaseTC _databaseTC;

   protected SACertificateSet _certificateSet;

   protected SADatabase _database;

   //##################################################
   //# constructor
   //##################################################

   /**
    * Creates a container with certificate information.
    *
    * @param databaseTC the database container
    */
   public CertificateSetTC(DatabaseTC databaseTC) {
      // The certificate set is fetched from the database twice: once for the super call and again
      // below. Java requires super to run before the fields can be assigned.
      super(
         Support.getString("CERTIFICATE_FOLD_FLDR_CERTIFICATES"),
         false,
         databaseTC,
         null,
         databaseTC.getDatabase().getCertificateSet());

      // These references stay set until releaseResources clears them.
      _databaseTC = databaseTC;
      _database = databaseTC.getDatabase();
      _certificateSet = _database.getCertificateSet();

      // create table headers
      setHeadingInfo(new SQLAnyHeader[] {
         SQLAnyHeader.getInstance(Support.getString("CERTIFICATE_TABP_SORT_MENU_NAME"),   Support.getString("CERTIFICATE_TABP_TBLH_ABRV_NAME"),   COL_NAME, 150),
         SQLAnyHeader.getInstance(Support.getString("CERTIFICATE_TABP_SORT_MENU_OBJECT_ID"), Support.getString("CERTIFICATE_TABP_TBLH_ABRV_OBJECT_ID"), COL_OBJECT_ID, 50, true),
         SQLAnyHeader.getInstance(Support.getString("CERTIFICATE_TABP_SORT_MENU_DATE_MODIFIED"),    Support.getString("CERTIFICATE_TABP_TBLH_ABRV_DATE_MODIFIED"),    COL_UPDATE_TIME, 150),
         SQLAnyHeader.getInstance(Support.getString("CERTIFICATE_TABP_SORT_MENU_COMMENT"),    Support.getString("CERTIFICATE_TABP_TBLH_ABRV_COMMENT"),    COL_COMMENT, 150),
      }, new int[] {
         COL_NAME,
         COL_UPDATE_TIME,
         COL_COMMENT,
      }, COL_NAME);
   }

   //##################################################
   //# get
   //##################################################

   /**
    * Returns the database container for this container.
    */
   public DatabaseTC getDatabaseTC() {
      return _databaseTC;
   }

   /**
    * Returns the certificate set wrapped by this container.
    */
   public SACertificateSet getCertificateSet() {
      return _certificateSet;
   }

   //##################################################
   //# get: set up/persistence
   //##################################################

   /**
    * @see SQLAnyBaseContainer#open
    */
   public boolean open() {
      // Opening is idempotent. After the first successful load, this returns true without reading
      // the set again.
      if (isOpened()) {
         return true;
      }

      try {
         // Items are added in the order the set returns them. If an error occurs partway, the
         // items already added stay, the error is reported, and false is returned.
         for (Iterator i = _certificateSet.getObjects().iterator(); i.hasNext(); ) {
            SACertificate certificate = (SACertificate)i.next();
            addItem(new CertificateI(this, certificate));
         }
         return true;
      } catch (SAException e) {
         Support.handleSAException(e);
         return false;
      }
   }

   /**
    * @see SQLAnyBaseContainer#getItemInstance
    */
   public CertificateI getItemInstance(SQLAnySemanticObject semObj) {
      // The semantic object passed in must be an SACertificate. Anything else throws
      // ClassCastException.
      return new CertificateI(this, (SACertificate)semObj);
   }

   /**
    * @see SQLAnyBaseContainer#getSCProfile
    */
   public SCProfile getSCProfile() {
      return Support.getProfile();
   }

   //##################################################
   //# myself
   //##################################################

   /**
    * Refreshes the database container on notification 206.
    *
    * @see SCContainer4#onNotify
    */
   public boolean onNotify(JFrame frame, int notification, Enumeration items, int parameter) {
      switch (notification) {
         // On this notification the parent database container is refreshed. False is returned
         // without passing the notification to the base class.
         case 206:
            _databaseTC.refresh();
            return false;
      }

      // Every other action goes to the base container.
      return super.onNotify(frame, notification, items, parameter);
   }

   /**
    * Returns a menu with actions to create objects represented by this container.
    *
    * @see SCContainer2#getCreationMenu
    */
   public SCMenu getCreationMenu() {
      // Built on first use and cached, so every later call returns the same menu.
      if (_creationMenu != null) {
         return _creationMenu;
      }

      _creationMenu = new SQLAnyMenu();
      _creationMenu.addItem(new SQLAnyMenuItem(
         SAPluginCommand.NEW_CERTIFICATE.cmdId(),
         ICON_NEW_CERTIFICATE,
         Support.getString("CERTIFICATE_TABP_CREA_MENE_CERTIFICATE"),
         Support.getString("CREA_MHNT_NEW_CERTIFICATE")));
      return _creationMenu;
   }

   /**
    * Returns tool bar buttons with actions to create objects represented by this container.
    *
    * @see SCContainer4#getCreationToolBarButtons
    */
   public SCToolBarButton[] getCreationToolBarButtons() {
      // Cached the same way as the creation menu. Its one button issues the same command as the
      // menu item and the design task.
      if (_creationToolBar != null) {
         return _creationToolBar;
      }

      _creationToolBar = new SQLAnyToolBarButton[] {
         new SQLAnyToolBarButton(
            SAPluginCommand.NEW_CERTIFICATE.cmdId(),
            ICON_NEW_CERTIFICATE,
            Support.getString("CREA_TTIP_NEW_CERTIFICATE"))};

      return _creationToolBar;
   }

   /**
    * Returns panels to display on a container's details viewer.
    *
    * @see SCDetailsMixin#getDetailsPanels
    */
   public Object[] getDetailsPanels(JFrame frame) {
      // Built once. The only panel is the object list panel.
      if (_detailsPanels != null) {
         return _detailsPanels;
      }

      _detailsPanels = new Object[] {
         // for object list
         Support.createDetailsListPanel(Support.getString("TABP_CERTIFICATES"))
      };

      return _detailsPanels;
   }

   /**
    * Returns task lists to display for the container in the Tasks mode.
    *
    * @see SCTaskListsMixin4#getSCTaskLists
    */
   public SCTaskList[] getSCTaskLists() {
      // The first list depends on the mode. In design mode it is the shared TASKS list, otherwise
      // the database's debug list. Either shared instance is changed by setExpanded.
      SQLAnyTaskList taskList1 = (ModeManager.isDesign() ? TASKS : DatabaseTC.getDebugTaskList());
      // Expansion state indexes 0, 1 and 2 follow the order of the lists in the array returned
      // below. Reordering the lists would make each one take another list's state.
      taskList1.setExpanded(getTaskListExpansionState(0));

      // create connected databases list
      SCTaskList taskList2 = Support.getConnectedDatabasesTaskList(getTaskListExpansionState(1), _database);

      // create other list
      SCTaskList taskList3 = Support.getOtherTaskList(
         getTaskListExpansionState(2), null, _database,
         new SQLAnyTaskItem(SAPluginCommand.HELP_ON_CERTIFICATES.cmdId(), SAUtils.getMiscIcon("help16"),
            Support.getString("TASK_HELP_ON_CERTIFICATES")));

      return new SCTaskList[] {
         taskList1, taskList2, taskList3
      };
   }

   /**
    * Returns a value to indicate how to sort by the specified column.
    *
    * @param column the column to create a sort-value for
    */
   public Comparable getComparable(int column) {
      // Only the update-time column has a sort value here. It returns a content-type constant
      // rather than data from this folder. Other columns return null.
      switch (column) {
         case CertificateSetTC.COL_UPDATE_TIME:
            return DatabaseTC.ContentType.CERTIFICATE;
      }

      return null;
   }

   /**
    * Returns an image to display for this node.
    *
    * @param toShowOpened <code>true</code> for the open state, <code>false</code> for closed state
    */
   public Icon getImage(boolean toShowOpened) {
      // The same icon is returned whether the folder is open or closed.
      return SAUtils.getIcon("certificate", false);
   }

   /**
    * Returns the specified subitem text.
    *
    * @param column the zero-based column index
    */
   public String getDisplayName(int column) {
      // Column text is delegated to DatabaseTC, so this folder shows the same columns as its
      // sibling folders.
      return DatabaseTC._getDisplayName(this, column);
   }

   public String getSCItemType() {
      return Support.getString("FOLDER_TYPE_SYSTEM_FOLDER");
   }

   /**
    * Returns <code>null</code>.
    */
   public String getItemScript() {
      return null;
   }

   //##################################################
   //# command
   //##################################################

   /**
    * @see SQLAnyBaseContainer#onCommandNotification
    */
   public boolean onCommandNotification(JFrame frame, int command,
      Enumeration selectedItems, int modifiers) {
      // The privilege check is the same one the certificate items use.
      return SAPluginCommand.decode(command).reportInsufficientPrivileges(frame, selectedItems);
  }

   /**
    * @see SQLAnyBaseContainer#onCommand
    */
   public void onCommand(JFrame frame, int command, Enumeration selectedItems, int modifiers) {
      switch (SAPluginCommand.decode(command)) {
         case NEW_CERTIFICATE:
            CertificateWizard.showDialog(frame, _database);
            break;
         case HELP_ON_CERTIFICATES:
            Support.showHelpIndex("HELP_SA_CERTIFICATE_TASK", frame);
            break;
         case TASK_LIST_COLLAPSED:
         case TASK_LIST_EXPANDED:
            // Expansion changes are stored per list using the modifiers value. getSCTaskLists reads
            // them back through getTaskListExpansionState.
            updateTaskListExpansionStates(command, modifiers);
            break;
         default:
            // Any command this folder does not handle goes to the parent database container.
            // Unknown commands are therefore not dropped here.
            _databaseTC.onCommand(frame, command, selectedItems, modifiers);
      }
   }

   //##################################################
   //# implement SCPlugin
   //##################################################

   /**
    * @see SCPlugin#releaseResources
    */
   public void releaseResources() {
      // References are cleared before the base class releases its resources. The container must
      // not be used after this call.
      _databaseTC = null;
      _certificateSet = null;
      _database = null;
      super.releaseResources();
   }
}
