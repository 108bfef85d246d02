/*
 * Presents the database's fragmentation set as a details list and keeps the database's
 * fragmentation details panel in step with it. The constructor binds the container to the
 * fragmentation set held by the database tree container and declares twelve column headings. On
 * notifications 100 and 216, onNotify loads the set through a cancelable task if it is not loaded
 * yet, and otherwise only redraws the panel. open wraps each fragmentation object in a
 * FragmentationI item. A selection change passes the one selected item, or null, to the same
 * panel, and releaseResources clears both shared references before the base class releases its
 * own.
 */
package welredex.sa.plugin;

import com.sybase.central.SCContainer;
import com.sybase.central.SCItem;
import com.sybase.central.SCProfile;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDetailsContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnySearchOption;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;

import welredex.sa.SAException;
import welredex.sa.SAFragmentation;
import welredex.sa.SAFragmentationSet;

import java.util.Enumeration;

import javax.swing.JFrame;

//------------------------------------------------------------------------
//
//  Class FragmentationSetDC
//
//  Details container for showing fragmentation information.
//
public class FragmentationSetDC extends SQLAnyBaseDetailsContainer {
   
   /**
    * Column ids run consecutively from 1, each one derived from the one before, so
    * COL_EXT_PAGE_COUNT works out to 12; inserting a column shifts every later id and the headings
    * built from them.
    */
   protected static final int COL_OBJECT_NAME          = 1;
   protected static final int COL_TABLE_ID             = COL_OBJECT_NAME + 1;
   protected static final int COL_OBJECT_OWNER         = COL_TABLE_ID + 1;
   protected static final int COL_OWNER_ID             = COL_OBJECT_OWNER + 1;
   protected static final int COL_INDEX_NAME           = COL_OWNER_ID + 1;
   protected static final int COL_INDEX_ID             = COL_INDEX_NAME + 1;
   protected static final int COL_PHYS_INDEX_ID        = COL_INDEX_ID + 1;
   protected static final int COL_OBJECT_ID            = COL_PHYS_INDEX_ID + 1;
   protected static final int COL_TYPE                 = COL_OBJECT_ID + 1;
   protected static final int COL_DBSPACE              = COL_TYPE + 1;
   protected static final int COL_MAIN_PAGE_COUNT      = COL_DBSPACE + 1;
   protected static final int COL_EXT_PAGE_COUNT       = COL_MAIN_PAGE_COUNT + 1;
   
   //  LOCALS
   //  ------
   protected DatabaseTC                   _databaseTC;
   /**
    * Same set the constructor handed to the base class; open iterates it and _loadFragmentationSet
    * loads it.
    */
   protected SAFragmentationSet           _fragmentationSet;
   
   //  METHODS
   //  -------
   //
   //  Class FragmentationSetDC
   //
   public FragmentationSetDC(DatabaseTC databaseTC) {
      // The fragmentation set is fetched from the database here for the base class and again below
      // for the field, so both refer to whatever getFragmentationSet returns.
      super(Support.getString("TABP_FRAGMENTATION"), databaseTC, databaseTC.getDatabase().getFragmentationSet());
      
      _databaseTC = databaseTC;
      _fragmentationSet = _databaseTC.getDatabase().getFragmentationSet();
      
      // Each heading takes a sort-menu label, an abbreviated title, its column id and a width, and
      // only the five id columns and the two page-count columns pass an extra true; the second
      // array names seven of the twelve ids, omitting the five id columns, and the last argument
      // is COL_OBJECT_NAME.
      setHeadingInfo(new SQLAnyHeader[] {
            SQLAnyHeader.getInstance(Support.getString("FRAGMENT_TABP_SORT_MENU_OBJECT_NAME"), Support.getString("FRAGMENT_TABP_TBLH_ABRV_OBJECT_NAME"), COL_OBJECT_NAME, 100),
            SQLAnyHeader.getInstance(Support.getString("FRAGMENT_TABP_SORT_MENU_TABLE_ID"), Support.getString("FRAGMENT_TABP_TBLH_ABRV_TABLE_ID"), COL_TABLE_ID, 50, true),
            SQLAnyHeader.getInstance(Support.getString("FRAGMENT_TABP_SORT_MENU_OBJECT_OWNER"), Support.getString("FRAGMENT_TABP_TBLH_ABRV_OBJECT_OWNER"), COL_OBJECT_OWNER, 100),
            SQLAnyHeader.getInstance(Support.getString("FRAGMENT_TABP_SORT_MENU_OWNER_ID"), Support.getString("FRAGMENT_TABP_TBLH_ABRV_OWNER_ID"), COL_OWNER_ID, 50, true),
            SQLAnyHeader.getInstance(Support.getString("FRAGMENT_TABP_SORT_MENU_INDEX_NAME"), Support.getString("FRAGMENT_TABP_TBLH_ABRV_INDEX_NAME"), COL_INDEX_NAME, 100),
            SQLAnyHeader.getInstance(Support.getString("FRAGMENT_TABP_SORT_MENU_INDEX_ID"), Support.getString("FRAGMENT_TABP_TBLH_ABRV_INDEX_ID"), COL_INDEX_ID, 50, true),
            SQLAnyHeader.getInstance(Support.getString("FRAGMENT_TABP_SORT_MENU_PHYSICAL_INDEX_ID"), Support.getString("FRAGMENT_TABP_TBLH_ABRV_PHYSICAL_INDEX_ID"), COL_PHYS_INDEX_ID, 60, true),
            SQLAnyHeader.getInstance(Support.getString("FRAGMENT_TABP_SORT_MENU_OBJECT_ID"), Support.getString("FRAGMENT_TABP_TBLH_ABRV_OBJECT_ID"), COL_OBJECT_ID, 55, true),
            SQLAnyHeader.getInstance(Support.getString("FRAGMENT_TABP_SORT_MENU_TYPE"), Support.getString("FRAGMENT_TABP_TBLH_ABRV_TYPE"), COL_TYPE, 100),
            SQLAnyHeader.getInstance(Support.getString("FRAGMENT_TABP_SORT_MENU_DBSPACE"), Support.getString("FRAGMENT_TABP_TBLH_ABRV_DBSPACE"), COL_DBSPACE, 100),
            SQLAnyHeader.getInstance(Support.getString("FRAGMENT_TABP_SORT_MENU_MAIN_PAGE_COUNT"), Support.getString("FRAGMENT_TABP_TBLH_ABRV_MAIN_PAGE_COUNT"), COL_MAIN_PAGE_COUNT, 50, true),
            SQLAnyHeader.getInstance(Support.getString("FRAGMENT_TABP_SORT_MENU_EXT_PAGE_COUNT"), Support.getString("FRAGMENT_TABP_TBLH_ABRV_EXT_PAGE_COUNT"), COL_EXT_PAGE_COUNT, 50, true),
      }, new int[] {COL_OBJECT_NAME, COL_OBJECT_OWNER, COL_INDEX_NAME, COL_TYPE, COL_DBSPACE, COL_MAIN_PAGE_COUNT, COL_EXT_PAGE_COUNT }, COL_OBJECT_NAME);
   }
   
   //  Class FragmentationSetDC
   //
   public DatabaseTC getDatabaseTC() {
      return _databaseTC;
   }
   
   //  Class FragmentationSetDC
   //
   public SAFragmentationSet getFragmentationSet() {
      return _fragmentationSet;
   }
   
   //  Class FragmentationSetDC
   //
   public boolean onNotify(JFrame frame, int notification, Enumeration items, int parameter) {
      // Only notifications 100 and 216 get extra handling here; every other code goes straight to
      // the base class.
      switch (notification) {
         case 100:
         case 216:
            // The panel restores its saved divider location before it is loaded or redrawn.
            _databaseTC.getFragmentationDetailsPanel()._loadDividerLocationPreference();
            
            // A failed or cancelled first load returns false at once and skips the base handler; a
            // successful load breaks without the redraw below, because _loadFragmentationSet
            // already refreshed the panel.
            if (!_fragmentationSet.isLoaded()) {
               if (!_loadFragmentationSet())
                  return false;
               break;
            }
            
            // already loaded, so just redraw the panel
            _databaseTC.getFragmentationDetailsPanel().updateComponents();
            break;
      }
      
      return super.onNotify(frame, notification, items, parameter);
   }
   
   //  Class FragmentationSetDC
   //
   public boolean open() {
      // Once the container is opened, later calls return true without adding items again.
      if (isOpened())
         return true;
      
      try {      
         // If getObjects throws, the exception is handed to Support and open reports false.
         for (SAFragmentation fragmentation : _fragmentationSet.getObjects())
            addItem(new FragmentationI(this, fragmentation));
         
         return true;
      }
      catch (SAException e) {
         Support.handleSAException(e);
      }
      
      return false;
   }
   
   //  Class FragmentationSetDC
   //
   public FragmentationI getItemInstance(SQLAnySemanticObject obj) { 
      // The cast requires obj to be an SAFragmentation; anything else throws ClassCastException.
      return new FragmentationI(this, (SAFragmentation)obj); 
   }
   
   //  Class FragmentationSetDC
   //
   public void detailsSelectionChanged(Enumeration enumeration) {
      // itemI stays null unless exactly one item is selected and it is a FragmentationI; for
      // example, selecting two rows, or none, passes null and clears the panel.
      FragmentationI itemI = null;
      
      if (enumeration.hasMoreElements()) {
         SCItem obj = (SCItem)enumeration.nextElement();
         
         if (obj instanceof FragmentationI && !enumeration.hasMoreElements())
            itemI = (FragmentationI)obj;
      }
      
      try {
         // Setting the item can raise SAException, which is reported rather than propagated.
         _databaseTC.getFragmentationDetailsPanel().setFragmentationI(itemI);
      }
      catch (SAException e) {
         Support.handleSAException(e);
      }
   }
   
   //  Class FragmentationSetDC
   //
   public SCProfile getSCProfile() {
      return Support.getProfile();
   }
   
   //  Class FragmentationSetDC
   //
   public void releaseResources() {
      _databaseTC = null;
      _fragmentationSet = null;
      
      super.releaseResources();
   }
   
   //  Class FragmentationSetDC
   //
   public boolean search(String text, int[] options, String[] path, SCContainer container) {
      // When Connections says to skip this container, the search is reported as handled.
      if (Connections.skipSearch(this))
         return true;
      
      // Without the dynamic search option the container reports its search complete at once and
      // returns true; with it, false is returned.
      if (!SQLAnySearchOption.isOptionSelected(ProviderTC.SEARCH_OPTION_DYNAMIC, options)) {
         Support.getViewerSupport().searchComplete(this);
         return true;
      }
      else
         return false;
   }
   
   //  Class FragmentationSetDC
   //  PRIVATE
   //
   //  Loads the fragmentation information in a cancelable task and
   //  refreshes the details panel when the load succeeds.
   //
   protected boolean _loadFragmentationSet() {
      // The panel is redrawn once before the load and again only if the load succeeds.
      final FragmentationDetailsPanel panel = _databaseTC.getFragmentationDetailsPanel();
      
      panel.updateComponents();
      
      // The task only calls getObjects, so the set is loaded as a side effect of the task and the
      // result is discarded.
      CancelableTask task = new CancelableDatabaseTask(_fragmentationSet.getDatabase(), false) {
         public void run() throws SAException {
            _fragmentationSet.getObjects();
         }
      };
      
      CancelableTaskRunner.runTask(Support.getViewerFrame(), Support.getString("FRAGMENT_WINT_LOADING_FRAGMENTATION_INFO"), Support.getString("LBLE_LOADING"), task);
   
      // The load counts as successful only when the task completed, reported success and was not
      // cancelled; a cancel or an exception leaves b false, and the panel keeps its pre-load
      // state.
      boolean b = task.hasCompleted.get() && task.wasSuccessful.get() && !task.wasCancelled.get();
      
      if (b)
         panel.updateComponents();
      
      return b;
   }
   
   
}

// eof "welredex/sa/plugin/FragmentationSetDC.java"
