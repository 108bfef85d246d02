package welredex.sa.plugin;

import com.sybase.central.SCContainer;
import com.sybase.central.SCProfile;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDetailsContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnySearchOption;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;

import welredex.sa.SAException;
import welredex.sa.SATablePageUsage;
import welredex.sa.SATablePageUsageSet;

import java.util.Enumeration;

import javax.swing.JFrame;

/**
 * A class describing the details container containing all of the detail items
 * belonging to a database's TablePageUsageSet.
 */
public class TablePageUsageSetDC extends SQLAnyBaseDetailsContainer {

  // Columns.
  protected static final int COL_NAME = 1;
  protected static final int COL_TABLE_ID = 2;
  protected static final int COL_OBJECT_ID = 3;
  protected static final int COL_OWNER = 4;
  protected static final int COL_OWNER_ID = 5;
  protected static final int COL_TYPE = 6;
  protected static final int COL_TBLPGS_COUNT = 7;
  protected static final int COL_TBLPGS_PCT_USED = 8;
  protected static final int COL_IDXPGS_COUNT = 9;
  protected static final int COL_IDXPGS_PCT_USED = 10;
  protected static final int COL_PCT_OF_FILE = 11;
  protected DatabaseTC _databaseTC;
  protected SATablePageUsageSet _tablePageUsageSet;

  /**
   * Ctor.
   *
   * @param p_databaseTC The tree controller to which this object belongs.
   */
  public TablePageUsageSetDC(DatabaseTC p_databaseTC) {
    super(Support.getString("TABP_PAGE_USAGE"), p_databaseTC,
        p_databaseTC.getDatabase().getTablePageUsageSet());
    // Store local reference.
    _databaseTC = p_databaseTC;
    _tablePageUsageSet = p_databaseTC.getDatabase().getTablePageUsageSet();
    // The column ids given to each header must match the COL_ constants used when the items supply
    // their values. The second array chooses which columns are shown, leaving out the table,
    // object and owner id columns. The last argument, COL_NAME, is passed after the list of shown
    // columns.
    setHeadingInfo(new SQLAnyHeader[]{
        SQLAnyHeader.getInstance(
            Support.getString("TABLEPAGEUSAGE_TABP_SORT_MENU_NAME"),
            Support.getString("TABLEPAGEUSAGE_TABP_TBLH_ABRV_NAME"),
            COL_NAME, 125),
        SQLAnyHeader.getInstance(
            Support.getString("TABLEPAGEUSAGE_TABP_SORT_MENU_ID"),
            Support.getString("TABLEPAGEUSAGE_TABP_TBLH_ABRV_ID"),
            COL_TABLE_ID,
            50,
            true),
        SQLAnyHeader.getInstance(
            Support.getString("TABLEPAGEUSAGE_TABP_SORT_MENU_OBJECT_ID"),
            Support.getString("TABLEPAGEUSAGE_TABP_TBLH_ABRV_OBJECT_ID"),
            COL_OBJECT_ID,
            55,
            true),
        SQLAnyHeader.getInstance(
            Support.getString("TABLEPAGEUSAGE_TABP_SORT_MENU_OWNER"),
            Support.getString("TABLEPAGEUSAGE_TABP_TBLH_ABRV_OWNER"),
            COL_OWNER, 125),
        SQLAnyHeader.getInstance(
            Support.getString("TABLEPAGEUSAGE_TABP_SORT_MENU_OWNER_ID"),
            Support.getString("TABLEPAGEUSAGE_TABP_TBLH_ABRV_OWNER_ID"),
            COL_OWNER_ID,
            50,
            true),
        SQLAnyHeader.getInstance(
            Support.getString("TABLEPAGEUSAGE_TABP_SORT_MENU_TYPE"),
            Support.getString("TABLEPAGEUSAGE_TABP_TBLH_ABRV_TYPE"),
            COL_TYPE, 100),
        SQLAnyHeader.getInstance(
            Support.getString(
                "TABLEPAGEUSAGE_TABP_SORT_MENU_TABLE_PAGES_COUNT"),
            Support.getString(
                "TABLEPAGEUSAGE_TABP_TBLH_ABRV_TABLE_PAGES_COUNT"),
            COL_TBLPGS_COUNT,
            60,
            true),
        SQLAnyHeader.getInstance(
            Support.getString(
                "TABLEPAGEUSAGE_TABP_SORT_MENU_TABLE_PAGES_PCT_USED"),
            Support.getString(
                "TABLEPAGEUSAGE_TABP_TBLH_ABRV_TABLE_PAGES_PCT_USED"),
            COL_TBLPGS_PCT_USED,
            60,
            true),
        SQLAnyHeader.getInstance(
            Support.getString("TABLEPAGEUSAGE_TABP_SORT_MENU_INDEX_PAGES_COUNT"),
            Support.getString("TABLEPAGEUSAGE_TABP_TBLH_ABRV_INDEX_PAGES_COUNT"),
            COL_IDXPGS_COUNT,
            60,
            true),
        SQLAnyHeader.getInstance(
            Support.getString(
                "TABLEPAGEUSAGE_TABP_SORT_MENU_INDEX_PAGES_PCT_USED"),
            Support.getString(
                "TABLEPAGEUSAGE_TABP_TBLH_ABRV_INDEX_PAGES_PCT_USED"),
            COL_IDXPGS_PCT_USED,
            60,
            true),
        SQLAnyHeader.getInstance(
            Support.getString(
                "TABLEPAGEUSAGE_TABP_SORT_MENU_PERCENT_OF_FILE"),
            Support.getString(
                "TABLEPAGEUSAGE_TABP_TBLH_ABRV_PERCENT_OF_FILE"),
            COL_PCT_OF_FILE,
            60,
            true)
    },
        new int[]{
            COL_NAME,
            COL_OWNER,
            COL_TYPE,
            COL_TBLPGS_COUNT,
            COL_TBLPGS_PCT_USED,
            COL_IDXPGS_COUNT,
            COL_IDXPGS_PCT_USED,
            COL_PCT_OF_FILE}, COL_NAME);
  }

  /**
   * @return The database tree controller to which this object belongs.
   */
  public DatabaseTC getDatabaseTC() {
    return _databaseTC;
  }

  /**
   * @return The table page usage set shown by this container.
   */
  public SATablePageUsageSet getTablePageUsageSet() {
    return _tablePageUsageSet;
  }

// SQLAnyBaseDetailsContainer overrides.

  /**
   * @see com.sybase.central.SCSelectableObject#onNotify(JFrame,
   * int, Enumeration,
   * int)
   */
  public boolean onNotify(JFrame frame, int notification,
      Enumeration items, int parameter) {

    switch (notification) {
      // Before this notification reaches the superclass, the set must be loaded. If it is not
      // loaded yet, the insufficient-privileges check runs first. That way a user who lacks access
      // gets the privilege report and no load is attempted.
      case 216:
        if (!_tablePageUsageSet.isLoaded()) {
          if (!SAPluginCommand.OPEN.reportInsufficientPrivileges(
              Support.getViewerFrame(), _tablePageUsageSet)) {
            return false;
          }
        }
        // This load also runs when the set is already loaded. Its task calls getObjects() again,
        // behind the cancellable progress dialog.
        if (!_loadTablePageUsageSet()) {
          return false;
        }
        break;
      default:
        break;
    }

    return super.onNotify(frame, notification, items, parameter);
  }

  /**
   * @see com.sybase.sqlanywhere.plugin.SQLAnyBaseDetailsContainer#open()
   */
  public boolean open() {
    // Items are created only on the first open. Calling open again on an opened container returns
    // true and does not add duplicate items.
    if (isOpened()) {
      return true;
    }
    try {
      // Create the TablePageUsage item instances.
      for (SATablePageUsage tab : _tablePageUsageSet.getObjects()) {
        TablePageUsageI item = new TablePageUsageI(this, tab);
        addItem(item);
      }
    } catch (SAException ex) {
      // The exception is reported to the user here, and the false result tells the caller the
      // container could not be opened. Items added before the failure stay in place.
      Support.handleSAException(ex);
      return false; // Failed to open!
    }

    // Success.
    return true;
  }

  /**
   * Creates and returns a new TablePageUsageI object belonging to the same
   * database tree as this object.
   *
   * @see SQLAnyBaseDetailsContainer#getItemInstance(SQLAnySemanticObject)
   */
  public TablePageUsageI getItemInstance(SQLAnySemanticObject p_item) {
    // The cast assumes only SATablePageUsage objects from this set are ever passed in. Any other
    // type throws ClassCastException.
    return new TablePageUsageI(this, (SATablePageUsage) p_item);
  }

  /**
   * @see SQLAnyBaseDetailsContainer#getSCProfile()
   */
  public SCProfile getSCProfile() {
    return Support.getProfile();
  }

  /**
   * @see com.sybase.central.SCObject#
   * releaseResources()
   */
  public void releaseResources() {
    // The references are cleared before the superclass releases its resources. After this call,
    // getDatabaseTC and getTablePageUsageSet return null.
    _databaseTC = null;
    _tablePageUsageSet = null;
    super.releaseResources();
  }

  /**
   * Searches this object for the given search text according to the given
   * search options. If this object contains the specified search text,
   * this method will cause the search text to be displayed and selected.
   *
   * @see com.sybase.central.SCObject#
   * search(String, int[], String[], SCContainer)
   */
  public boolean search(String text, int[] options,
      String[] path, SCContainer container) {

    // If we should skip searching altogether then return.
    if (Connections.skipSearch(this)) {
      return true;
    }

    // Table page usage is only available on-the-fly.
    if (!SQLAnySearchOption.isOptionSelected(
        ProviderTC.SEARCH_OPTION_DYNAMIC, options)) {
      Support.getViewerSupport().searchComplete(this);
      return true;
    }

    // If we have insufficient privileges then don't search.
    if (SAPluginCommand.OPEN.getInsufficientPrivilegesMessage(
        Support.getViewerFrame(), _tablePageUsageSet) != null) {
      // Don't yield an error dialog.
      Support.getViewerSupport().searchComplete(this);
      return true;
    }

    // Returning false means this container did not finish the search itself. All early exits above
    // return true after marking the search complete, apart from the skip case, which returns true
    // without doing so.
    return false;
  }

// Other methods.

  /**
   * Loads the table page usage data.
   *
   * @return True on success.
   */
  protected boolean _loadTablePageUsageSet() {
    // Wrapping getObjects() in a cancellable database task lets the user abort a slow page-usage
    // query from the progress dialog. The results are not kept here: the call is made only so the
    // set holds its objects before the superclass handles the notification.
    CancelableTask getTPUs = new CancelableDatabaseTask(_tablePageUsageSet.
        getDatabase(), true) {
      public void run() throws SAException {
        _tablePageUsageSet.getObjects();
      }
    };

    CancelableTaskRunner.runTask(Support.getViewerFrame(),
        Support.getString("TABLEPAGEUSAGE_WINT_LOADING_PAGE_USAGE_INFO"),
        Support.getString("LBLE_LOADING"), getTPUs);
    // Loading counts as successful only when the task finished, reported success and was not
    // cancelled. A cancelled or failed load returns false, so onNotify then refuses the
    // notification instead of passing it to the superclass.
    if (getTPUs.hasCompleted.get() &&
        getTPUs.wasSuccessful.get() &&
        !getTPUs.wasCancelled.get()) {
      return true;
    }
    return false;
  }
}
