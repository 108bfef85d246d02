package welredex.sa.plugin;

import com.sybase.central.SCContainer;
import com.sybase.central.SCMenu;
import com.sybase.central.SCSearchHit;
import com.sybase.central.SCSearchOption;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnySearchHit;
import com.sybase.sqlanywhere.plugin.SQLAnySearchOption;
import com.sybase.sqlanywhere.plugin.SQLAnySupport;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskList;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.ImageUtils;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAIndex;
import welredex.sa.SATextIndex;
import welredex.sa.SATrigger;
import welredex.sa.SAUtils;
import welredex.sa.SAView;
import welredex.sa.SAViewSH;
import welredex.sa.SAViewSHSet;
import welredex.sa.SAViewSet;
import welredex.sa.plugin.dialogs.ViewDuplicateDialog;
import welredex.sa.plugin.folders.UserFolder;
import welredex.sa.plugin.properties.FolderProperties;
import welredex.sa.plugin.wizards.ViewWizard;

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
 * Folder that contains SA views
 *
 */

public class ViewSetTC extends Folder {

  // columns in the contents list
  protected static final int COL_NAME = 1;
  protected static final int COL_VIEW_ID = 2;
  protected static final int COL_OBJECT_ID = 3;
  protected static final int COL_OWNER = 4;
  protected static final int COL_OWNER_ID = 5;
  protected static final int COL_TYPE = 6;
  protected static final int COL_STATUS = 7;
  protected static final int COL_INITIALIZED = 8;
  protected static final int COL_REFRESH_TYPE = 9;
  protected static final int COL_IMMEDIATE_COMPATIBLE = 10;
  protected static final int COL_LAST_REFRESH_TIME = 11;
  protected static final int COL_KNOWN_STALE_TIME = 12;
  protected static final int COL_USE_IN_OPT = 13;
  protected static final int COL_DBSPACE = 14;
  protected static final int COL_ENCRYPTED = 15;
  protected static final int COL_PCTFREE = 16;
  protected static final int COL_APPROX_ROW_COUNT = 17;
  protected static final int COL_COMMENT = 18;


  /* icons for the creation menu and creation toolbar buttons */
  protected static final ImageIcon ICON_NEW_VIEW = ImageUtils.addNewOverlay(SAUtils.getToolBarIcon("view"));
  protected static final ImageIcon ICON_NEW_MATVIEW = ImageUtils.addNewOverlay(SAUtils.getToolBarIcon("matview"));


  /* A list of tasks that can be performed on this folder */
  protected static final SQLAnyTaskList TASKS =
    new SQLAnyTaskList(
      Support.getString("TSKL_VIEW_DESIGN"),
      new SQLAnyTaskItem[] {
        new SQLAnyTaskItem(SAPluginCommand.NEW_VIEW.cmdId(), ImageUtils.addNewOverlay(SAUtils.getTaskIcon("view")), Support.getString("TASK_CREATE_VIEW"))
   });


  /* The (tree view) classes, which can be pasted into this folder */
  protected static final String[] PASTABLE_CLASS_NAMES =
    new String[] {
      "welredex.sa.plugin.ViewTC",
      "welredex.sa.plugin.ViewI"
   };


  /** The <code>SAViewSet</code> object that backs this folder */
  protected SAViewSet                   _viewSet = _database != null ? _database.getViewSet() : null;

  /** The warning box details panel for this container */
  protected WarningBoxDetailsPanel       _warningBoxDetailsPanel;


  /**
    * Creates the views folder of a database
    *
    * @param dbc <code>DatabaseTC</code> of owning database
    * @return new container
    */
  public static ViewSetTC newInstance(DatabaseTC dbc)
  {
    // The database node is both the parent and the DatabaseTC, and no user folder backs this plain
    // views folder.
    return new ViewSetTC(Support.getString("VIEW_FOLD_FLDR_VIEWS"), dbc /* parent */, dbc /* DatabaseTC */, null /* UserFolder */);
  }


  /**
    * Creates a user folder instance
    *
    * @param parent parent of this container
    * @param uf user folder backing this container
    * @return new container
    */
  public static ViewSetTC newInstance(SQLAnyBaseContainer parent, UserFolder uf)
  {
    DatabaseTC dbc = null;

    /* get the database TC */
    if (parent != null) {
      // A null parent is allowed. It leaves dbc null, and then the superclass gets no view set. A
      // non-null parent without a DatabaseTC ancestor is rejected.
      dbc = (parent instanceof DatabaseTC ? (DatabaseTC)parent : (DatabaseTC)parent.getAncestor(DatabaseTC.class));
      if (dbc == null) {
        throw new IllegalArgumentException("parent does not have a DatabaseTC ancestor");
      }
    }

    // uf must not be null, because its name becomes the folder name.
    return new ViewSetTC(uf.getName() /* name */, parent, dbc, uf);
  }


  /**
    * Standard constructor
    *
    * @param name name of container
    * @param parent parent of this container
    * @param dbc <code>DatabaseTC<code> of owning database
    * @param uf user folder backing this container, or <code>null</code>
    */
  protected ViewSetTC(String name, SQLAnyBaseContainer parent, DatabaseTC dbc, UserFolder uf)
  {
    // The view set handed to the superclass is null when there is no DatabaseTC.
    super(
      name /* name */,
      true /* mixed contents */,
      parent /* parent */,
      (dbc != null ? dbc.getDatabase().getViewSet() : null),
      dbc /* DatabaseTC */,
      uf /* UserFolder */,
      PASTABLE_CLASS_NAMES /* pastable class names */
    );

    /////////////////////////////////////////////////////////////
    // set information about headings in the contents list
    /////////////////////////////////////////////////////////////
    SQLAnyHeader[] headings = {
        SQLAnyHeader.getInstance(Support.getString("VIEW_TABP_SORT_MENU_NAME"), Support.getString("VIEW_TABP_TBLH_ABRV_NAME"), COL_NAME, 150),
        SQLAnyHeader.getInstance(Support.getString("VIEW_TABP_SORT_MENU_ID"), Support.getString("VIEW_TABP_TBLH_ABRV_ID"), COL_VIEW_ID, 50, true),
        SQLAnyHeader.getInstance(Support.getString("VIEW_TABP_SORT_MENU_OBJECT_ID"), Support.getString("VIEW_TABP_TBLH_ABRV_OBJECT_ID"), COL_OBJECT_ID, 50, true),
        SQLAnyHeader.getInstance(Support.getString("VIEW_TABP_SORT_MENU_OWNER"), Support.getString("VIEW_TABP_TBLH_ABRV_OWNER"), COL_OWNER, 100),
        SQLAnyHeader.getInstance(Support.getString("VIEW_TABP_SORT_MENU_OWNER_ID"), Support.getString("VIEW_TABP_TBLH_ABRV_OWNER_ID"), COL_OWNER_ID, 50, true),
        SQLAnyHeader.getInstance(Support.getString("VIEW_TABP_SORT_MENU_TYPE"), Support.getString("VIEW_TABP_TBLH_ABRV_TYPE"), COL_TYPE, 100),
        SQLAnyHeader.getInstance(Support.getString("VIEW_TABP_SORT_MENU_STATUS"), Support.getString("VIEW_TABP_TBLH_ABRV_STATUS"), COL_STATUS, 100),
        SQLAnyHeader.getInstance(Support.getString("VIEW_TABP_SORT_MENU_INITIALIZED"), Support.getString("VIEW_TABP_TBLH_ABRV_INITIALIZED"), COL_INITIALIZED, 50),
        SQLAnyHeader.getInstance(Support.getString("VIEW_TABP_SORT_MENU_REFRESH_TYPE"), Support.getString("VIEW_TABP_TBLH_ABRV_REFRESH_TYPE"), COL_REFRESH_TYPE, 100),
        SQLAnyHeader.getInstance(Support.getString("VIEW_TABP_SORT_MENU_IMMEDIATE_COMPATIBLE"), Support.getString("VIEW_TABP_TBLH_ABRV_IMMEDIATE_COMPATIBLE"), COL_IMMEDIATE_COMPATIBLE, 50),
        SQLAnyHeader.getInstance(Support.getString("VIEW_TABP_SORT_MENU_LAST_REFRESH_TIME"), Support.getString("VIEW_TABP_TBLH_ABRV_LAST_REFRESH_TIME"), COL_LAST_REFRESH_TIME, 150),
        SQLAnyHeader.getInstance(Support.getString("VIEW_TABP_SORT_MENU_KNOWN_STALE_TIME"), Support.getString("VIEW_TABP_TBLH_ABRV_KNOWN_STALE_TIME"), COL_KNOWN_STALE_TIME, 150),
        SQLAnyHeader.getInstance(Support.getString("VIEW_TABP_SORT_MENU_USED_IN_OPTIMIZATION"), Support.getString("VIEW_TABP_TBLH_ABRV_USED_IN_OPTIMIZATION"), COL_USE_IN_OPT, 50),
        SQLAnyHeader.getInstance(Support.getString("VIEW_TABP_SORT_MENU_DBSPACE"), Support.getString("VIEW_TABP_TBLH_ABRV_DBSPACE"), COL_DBSPACE, 100),
        SQLAnyHeader.getInstance(Support.getString("VIEW_TABP_SORT_MENU_ENCRYPTED"), Support.getString("VIEW_TABP_TBLH_ABRV_ENCRYPTED"), COL_ENCRYPTED, 50),
        SQLAnyHeader.getInstance(Support.getString("VIEW_TABP_SORT_MENU_PERCENT_FREE"), Support.getString("VIEW_TABP_TBLH_ABRV_PERCENT_FREE"), COL_PCTFREE, 60, true),
        SQLAnyHeader.getInstance(Support.getString("VIEW_TABP_SORT_MENU_APPROXIMATE_ROW_COUNT"), Support.getString("VIEW_TABP_TBLH_ABRV_APPROXIMATE_ROW_COUNT"), COL_APPROX_ROW_COUNT, 100, true),
        SQLAnyHeader.getInstance(Support.getString("VIEW_TABP_SORT_MENU_COMMENT"), Support.getString("VIEW_TABP_TBLH_ABRV_COMMENT"), COL_COMMENT, 100)
    };
    // Of the 18 headings, only the seven listed here are passed in this array. COL_NAME is passed
    // as the final argument.
    setHeadingInfo(headings, new int[] {COL_NAME, COL_OWNER, COL_TYPE, COL_STATUS, COL_INITIALIZED, COL_REFRESH_TYPE, COL_IMMEDIATE_COMPATIBLE}, COL_NAME);
  }


  /**
    * Getter for the backing object
    *
    * @return <code>SAViewSet</code> object
    */
  public SAViewSet getViewSet()
  {
    return _viewSet;
  }


  /**
    * Getter for warning box details panel
    *
    * @return the warning box details panel for this container
    */
  public WarningBoxDetailsPanel getWarningBoxDetailsPanel()
  {
    // The panel is created once and then reused. getDetailsPanels calls this twice and gets the
    // same instance both times.
    if (_warningBoxDetailsPanel != null) {
      return _warningBoxDetailsPanel;
    }

    _warningBoxDetailsPanel =
      new WarningBoxDetailsPanel(
        Support.getString("PRIVS_INSUFFICIENT_ERRM_VIEW_SOME_PROPERTIES"),
        MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV"),
                            new Object[]{SAPluginCommand.buildSystemPrivilegeList(SAView.IMMEDIATE_COMPATIBILITY_SYSTEM_PRIVILEGES)})
      ) {
        // This is evaluated on every call, so the warning follows the current privileges. It reads
        // _viewSet, which releaseResources sets to null.
        public boolean showWarningBox()
        {
          return !SAView.isImmediateCompatibilityAvailable(_viewSet.getDatabase());
        }
      };

    return _warningBoxDetailsPanel;
  }


  /**
    * Called by SQL Central when the folder gets opened
    *
    * @return true if the folder could be opened
    */
  public boolean open()
  {
    // Captured before any view is handled, so every view is processed against the state at entry:
    // first open, or a re-scan of an already open folder.
    boolean wasOpened = isOpened();

    /* if we've already opened this folder and we don't have a smart user folder
       with relative time stamps, there is nothing to do */
    if (isOpened() && !isSmartUserFolderWithRelativeTimestamp()) {
      return true;
    }

    // The first SAException stops the loop, is reported, and makes open() return false. Views
    // handled before the failure stay handled.
    try {
      for (SAView view : _viewSet.getObjects()) {
        _handleOpenOrUpdate(wasOpened, view);
      }
    }
    catch (SAException e) {
      Support.handleSAException(e);
      return false;
    }

    return true;
  }


  /**
    * Method to create a <code>ViewTC</code> item.
    *
    * @param svObject backing view object
    * @return new tree node
    */
  public ViewTC getItemInstance(SQLAnySemanticObject svObject)
  {
    return new ViewTC(this, (SAView)svObject);

  }


  /**
    * Notify hook
    *
    * @param notification integer code of notification
    * @param items list of items associated with notification
    * @param parameter numeric parameter
    * @return true if this item "consumes" this notification
    */
  public boolean onNotify(JFrame frame, int notification, Enumeration items, int parameter)
  {
    switch (notification) {
      case 206:
        /* update database for its debug tab */
        _databaseTC.refresh();
        /* do not consume the notification */
        return false;

      default:
        return super.onNotify(frame, notification, items, parameter);
    }
  }


  /**
    * Cleanup
    */
  public void close()
  {
    // clean up the details panel
    if (_warningBoxDetailsPanel != null) {
      // Destroyed and cleared, so a later call to getWarningBoxDetailsPanel builds a fresh panel.
      _warningBoxDetailsPanel.destroy();
    }
    _warningBoxDetailsPanel = null;

    super.close();
  }


  /**
    * Method override to get creation menu for this folder.
    *
    * @return The creation menu or <code>null</code>.
    */
  public SCMenu getCreationMenu()
  {
    // The menu is built once and cached. Later calls return the same object.
    if (_creationMenu != null) {
      return _creationMenu;
    }

    // create and return the creation menu
    _creationMenu = new SQLAnyMenu();
    _creationMenu.addItem(
      new SQLAnyMenuItem(
       SAPluginCommand.NEW_VIEW.cmdId(),
        ICON_NEW_VIEW,
        Support.getString("VIEW_TABP_CREA_MENE_VIEW"),
        Support.getString("CREA_MHNT_NEW_VIEW")
     )
    );
    _creationMenu.addItem(
      new SQLAnyMenuItem(SAPluginCommand.NEW_MATVIEW.cmdId(),
        ICON_NEW_MATVIEW,
        Support.getString("VIEW_TABP_CREA_MENE_MATERIALIZED_VIEW"),
        Support.getString("CREA_MHNT_NEW_MATERIALIZED_VIEW")
     )
    );

    return _creationMenu;
  }


  /**
    * Method override to get the creation toolbar buttons for this folder.
    *
    * @return Array of toolbar buttons.
    */
  public SCToolBarButton[] getCreationToolBarButtons()
  {
    // The buttons are built once and cached.
    if (_creationToolBar != null) {
      return _creationToolBar;
    }

    // create and return the creation toolbar buttons
    _creationToolBar = new SQLAnyToolBarButton[] {
      new SQLAnyToolBarButton(SAPluginCommand.NEW_VIEW.cmdId(), ICON_NEW_VIEW, Support.getString("CREA_TTIP_NEW_VIEW")),
      new SQLAnyToolBarButton(SAPluginCommand.NEW_MATVIEW.cmdId(), ICON_NEW_MATVIEW, Support.getString("CREA_TTIP_NEW_MATERIALIZED_VIEW"))
    };

    return _creationToolBar;
  }


  /**
    * Method override to get details panel for this folder.
    *
    * @param parent Parent window.
    * @return The details panel or <code>null</code>.
    */
  public Object[] getDetailsPanels(JFrame parent)
  {
    // The panels are built once. A cached array is returned even after the warning panel was
    // cleared by close().
    if (_detailsPanels != null) {
      return _detailsPanels;
    }

    _detailsPanels = new Object[] { Support.createDetailsListPanel(Support.getString("TABP_VIEWS"),
                                                                   null,
                                                                   getWarningBoxDetailsPanel(),
                                                                   getWarningBoxDetailsPanel().getSplitPane(),
                                                                   "bottom")
                                  };

    return _detailsPanels;
  }


  /**
    * Get a list of task lists for this folder (<code>SCTaskList</code>).
    *
    * @return Array of task lists. First element is the design or debug
    * task list, depending on the current mode.
    */
  public SCTaskList[] getSCTaskLists()
  {
    // TASKS is static, so the expansion state set here changes the one list shared by all view
    // folders.
    SQLAnyTaskList design_or_debug = (ModeManager.isDesign() ? TASKS : DatabaseTC.getDebugTaskList());
     design_or_debug.setExpanded(getTaskListExpansionState(0));

    // construct array
    return new SCTaskList[] {
      // design or debug task list
      design_or_debug,
      // task list for other connected databases
      Support.getConnectedDatabasesTaskList(
          getTaskListExpansionState(1),
          _database),
      // other task list
      Support.getOtherTaskList(
          getTaskListExpansionState(2),
          null,
          _database,
          new SQLAnyTaskItem(SAPluginCommand.HELP_ON_VIEWS.cmdId(),
                             SAUtils.getMiscIcon("help16"),
                             Support.getString("TASK_HELP_ON_VIEWS"))
      )
    };
  }


  /**
    * Large image of this node
    *
    * @return an <code>Icon</code> instance
    */
  public Icon getLargeImage()
  {
    return SAUtils.getIcon("view", true);
  }


  /**
    * Get the comparable of the specified column
    *
    * @param column column of comparable
    * @return new comparable
    */
  public Comparable getComparable(int column)
  {
    // Only column 3 yields a value. Every other column returns null.
    switch (column) {

      case 3:
        // compare by content type
        return DatabaseTC.ContentType.VIEW;

      default:
        return null;
    }
  }


  /**
    * Pastes a <code>ViewTC</code> or <code>ViewI</code> into tree.
    *
    * @param parent parent window
    * @param source The object to paste
    * @param posX x coordinate of paste target
    * @param posY y coordinate of paste target
    * @param target output parameter to return target of paste (e. g. table folder)
    */
  public boolean pasteItem(JFrame parent, Object source, int posX, int posY, OutputParm<SQLAnySemanticObject> target)
  {
    /////////////////////////////////////////////////////////////
    // invoke base class if we're pasting as link
    /////////////////////////////////////////////////////////////
    if (_asLink(posX, posY)) {
      // A link paste goes to the base class without the privilege check and duplicate dialog
      // below.
      return super.pasteItem(parent, source, posX, posY, target);
    }

    /////////////////////////////////////////////////////////////
    // extract the underly view object
    /////////////////////////////////////////////////////////////
    assert(source instanceof ViewTC || source instanceof ViewI) : "Unexpected item class: " + source.getClass().getName();
    // With assertions disabled, a source of another class fails at this cast.
    SAView view = (SAView)((SQLAnyBaseItem)source).getSemanticObject();

    /////////////////////////////////////////////////////////////
    // ensure we can perform the paste operation
    /////////////////////////////////////////////////////////////
    if  (!SAPluginCommand.PASTE.reportInsufficientPrivileges(/* parent */                 parent,
                                                              /* database */               _database,
                                                              /* containing folder */      _viewSet,
                                                              /* affected object */        view,
                                                              /* system privileges */      null)) {
      return false;
    }

    /////////////////////////////////////////////////////////////
    // run duplicate dialog and pass both input and output params
    /////////////////////////////////////////////////////////////
    return ViewDuplicateDialog.showDialog(parent, view, this, target);
  }


  /**
    * Get the small image of this node
    *
    * @param isOpened unused parameter
    * @return an <code>Icon</code> instance
    */
  public Icon getImage(boolean isOpened)
  {
    return SAUtils.getIcon("view", false);
  }


  /**
    * Method override to get context menu.
    *
    * @param multipleSourceSelected input parameter indicating whether multiple items are selected
    * @param selectedItems input paramter containing selected items
    * @return instance of <code>SCMenu</code>
    */
  public SCMenu getContextMenu(boolean multipleSourceSelected, Enumeration selectedItems)
  {
    /////////////////////////////////////////////////////////////
    // create a list from the enumeration if one was passed in
    /////////////////////////////////////////////////////////////
    List selectedItemsList = (selectedItems != null ? SQLAnyUtils.list(selectedItems) : null);


    /////////////////////////////////////////////////////////////
    // if this is the first time creating the context menu build now
    /////////////////////////////////////////////////////////////
    if (_contextMenu == null) {
      // The menu is built only on the first call. Its items depend on the folder kind at that
      // moment.
      _contextMenu = new SQLAnyMenu();

      if (isUserFolder()) {
        _contextMenu.addItem(new SQLAnyMenuItem(101,
                                                Support.ICON_CUT,
                                                Support.getString("VIEW_FOLD_CTXT_MENU_CUT"),
                                                Support.getString("MHNT_CUT")));


        _contextMenu.addItem(new SQLAnyMenuItem(102,
                                                Support.ICON_COPY,
                                                Support.getString("VIEW_FOLD_CTXT_MENU_COPY"),
                                                Support.getString("MHNT_COPY")));


        _contextMenu.addItem(new SQLAnyMenuItem(106,
                                                Support.ICON_DELETE,
                                                Support.getString("VIEW_FOLD_CTXT_MENU_DELETE"),
                                                Support.getString("MHNT_DELETE")));


        _contextMenu.addItem(new SQLAnyMenuItem());
      }

      _pasteMenuItem = new SQLAnyMenuItem(103,
                                          Support.ICON_PASTE,
                                          Support.getString("VIEW_FOLD_CTXT_MENU_PASTE"),
                                          Support.getString("MHNT_PASTE"));
      // The paste item is always present, so enabling it below never dereferences null.
      _contextMenu.addItem(_pasteMenuItem);


      if (isPlainUserFolder()) {
        _pasteShortcutMenuItem = new SQLAnyMenuItem(105,
                                                    Support.getString("VIEW_FOLD_CTXT_MENU_PASTE_SHORTCUT"),
                                                    Support.getString("MHNT_PASTE_SHORTCUT"));
        _contextMenu.addItem(_pasteShortcutMenuItem);
      }

      if (isUserFolder()) {
        _contextMenu.addItem(new SQLAnyMenuItem());

        _contextMenu.addItem(new SQLAnyMenuItem(107,
                                                Support.ICON_PROPERTIES,
                                                Support.getString("VIEW_FOLD_CTXT_MENU_PROPERTIES"),
                                                Support.getString("MHNT_PROPERTIES")));
      }
    }

    /////////////////////////////////////////////////////////////
    // report whether we're able to paste or past as shortcut
    /////////////////////////////////////////////////////////////
    _pasteMenuItem.setEnabled(arePastable((selectedItemsList != null ? SQLAnyUtils.enumeration(selectedItemsList) : null), PASTABLE_CLASS_NAMES, false));
    // Same condition as when the item was created. Without it the shortcut item could be null.
    if (isPlainUserFolder()) {
      _pasteShortcutMenuItem.setEnabled(arePastable((selectedItemsList != null ? SQLAnyUtils.enumeration(selectedItemsList) : null), PASTABLE_CLASS_NAMES, true));
    }

    /////////////////////////////////////////////////////////////
    // return the menu we've built
    /////////////////////////////////////////////////////////////
    return _contextMenu;
  }


  /**
    * Method override called when command is executed.
    *
    * @param parent Parent window.
    * @param command Command.
    * @param items Selected items.
    * @param modifiers Position.
    */
  public void onCommand(JFrame parent, int command, Enumeration items, int modifiers)
  {
    /////////////////////////////////////////////////////////////
    //  switch on the various plugin commands
    /////////////////////////////////////////////////////////////
    switch (SAPluginCommand.decode(command)) {
      case NEW_VIEW:
        {
          ViewWizard.showDialog(parent, this, false);
          break;
        }
      case NEW_MATVIEW:
        {
          ViewWizard.showDialog(parent, this, true);
          break;
        }
      case CUT:
        {
          cutItems(parent, items);
          break;
        }
      case COPY:
        {
          copyItems(parent, items);
          break;
        }
      case DELETE:
        {
          deleteItems(parent, items);
          break;
        }
      // All three paste commands share one handler. The original command decides the kind of
      // paste.
      case PASTE:             // fall thru
      case PASTE_MOVE:        // fall thru
      case PASTE_LINK:
        {
          pasteItems(parent, items, PASTABLE_CLASS_NAMES, command, modifiers, null);
          break;
        }
      case PROPERTIES:
        {
          FolderProperties.showDialog(parent, this);
          break;
        }
      case HELP_ON_VIEWS:
        {
          Support.showHelpIndex("HELP_SA_VIEW_TASK", parent);
          break;
        }

      case TASK_LIST_EXPANDED:
      case TASK_LIST_COLLAPSED:
        {
          updateTaskListExpansionStates(command, modifiers);
          break;
        }

      // Commands this folder does not handle go to the owning database node.
      default:
        {
          _databaseTC.onCommand(parent, command, items, modifiers);
          break;
        }
    }
  }


  /**
    * Free resources and close all connections associated with this item.
    */
  public void releaseResources()
  {
    // clean up the details panel
    if (_warningBoxDetailsPanel != null) {
      _warningBoxDetailsPanel.destroy();
    }
    _warningBoxDetailsPanel = null;

    // reset instance variables
    _viewSet              = null;

    super.releaseResources();
  }


  /**
    * Search this node and its children for the string specified.
    *
    * @param searchString String to find.
    * @param options Search options.
    * @param contextObjNames Context names.
    * @param foldable The object which will be used as a foldable container to store
    * the search results found so far.
    * @return Flag indicating provider should continue processing the search:
    * <code>true</code> ==> continue; <code>false</code> ==> abort.
    */
  public boolean search(String searchString,
      int[] options,
      String[] contextObjNames,
      SCContainer foldable)
  {
    // Returning true keeps the overall search running while this folder is skipped.
    if (Connections.skipSearch(this)) {
      return true;
    }

    // execute the search
    Support.getViewerSupport().addSearchHits(_getSearchHits(searchString, options, contextObjNames, foldable));
    // Completion is reported even when no hits were added.
    Support.getViewerSupport().searchComplete(this);

    return true;
  }


  /**
    * Override of base class
    *
    * @return search options
    */
  public SCSearchOption[] getSCSearchOptions()
  {
    return SQLAnySupport.loadSearchOptions(getSCProfile(),
                                            ProviderTC.SEARCH_OPTIONS_SQL);
  }


  /**
    * Get search results for specified search string.
    *
    * @param searchString String to find.
    * @param options Search options.
    * @param contextObjNames Context names.
    * @param foldable The object which will be used as a foldable container to store
    * the search results found so far.
    * @return Search results.
    */
  protected SCSearchHit[] _getSearchHits(String searchString, int[] options, String[] contextObjNames, SCContainer foldable)
  {
    /////////////////////////////////////////////////////////////
    // declare local variables
    /////////////////////////////////////////////////////////////
    List<SCSearchHit>        searchHitList = new ArrayList<SCSearchHit>();               // result list
    Pattern                   pattern;                                                   // pattern used to match against
    String[]                  newContextObjNames = contextObjNames;                      // new context names (old + view folder name)
    ProviderTC                providerTC = Support.getProviderTC();                      // provider node
    SAViewSHSet               viewSHSet;                                                 // view server hits
    String[]                  fullDisplayNameAsStringArray = getFullDisplayNameAsStringArray(); // display name as string
    // When the SQL search option is selected, the hit set is built with SQL text as well. Only
    // then can SQL-type hits appear below.
    boolean                   searchAlwaysByName = SQLAnySearchOption.isOptionSelected(ProviderTC.SEARCH_OPTION_SQL, options);   // true if the SQL of views is searched as well


    /////////////////////////////////////////////////////////////
    // either use a pattern matching approach or a synthetic contains
    /////////////////////////////////////////////////////////////
    pattern = SQLAnySearchHit.getPattern(searchString, options);

    /////////////////////////////////////////////////////////////
    // search this folder if we're search'd from an outer folder
    /////////////////////////////////////////////////////////////
    try {
      // When the search starts at this folder, foldable is this folder. The folder then does not
      // report itself as a hit, and the context is not extended.
      if (foldable != this) {
        String value = getDisplayName();
        if (pattern.matcher(value).find()) {
          // Copying length - 1 entries drops this folder's own name, so the hit points at its
          // parent node. The display name array must have at least one entry here.
          searchHitList.add(new SQLAnySearchHit(this.getImage(), value, getSCItemType(), contextObjNames, providerTC, Arrays.copyOf(fullDisplayNameAsStringArray, fullDisplayNameAsStringArray.length - 1), Support.getString("TABP_FOLDERS"), false));
        }
        // Adds this folder's display name to the context, for example ["db"] becomes ["db",
        // "Views"]. contextObjNames must not be null on this path.
        newContextObjNames = Arrays.copyOf(contextObjNames, contextObjNames.length + 1);
        newContextObjNames[newContextObjNames.length - 1] = getDisplayName();
      }


      /////////////////////////////////////////////////////////////
      // for each element in the view server hit set
      /////////////////////////////////////////////////////////////
      viewSHSet = new SAViewSHSet(_database, searchAlwaysByName);
      // The hit set covers the whole database, so membership in this (user) folder is checked for
      // each hit.
      for (SAViewSH viewSH : viewSHSet.getObjects()) {
        String value = viewSH.getDisplayName();
        /////////////////////////////////////////////////////////
        // skip this item if it is not in the user folder
        /////////////////////////////////////////////////////////
        if (!isMemberOfFolder(SAUtils.buildKeyString(viewSH.getViewOwner(), viewSH.getViewName()))) {
          continue;
        }


        /////////////////////////////////////////////////////////
        // determine whether this is a materialized view
        /////////////////////////////////////////////////////////
        boolean isMaterializedView = viewSH.getViewType() == SAView.ViewType.MATVIEW;


        // SQL hits end with continue. Their view name is therefore never matched a second time by
        // the plain name match further down.
        if (viewSH.getHitType() == SAViewSH.HitType.SQL) {
          // sQuery is the SQL query associated with the view; its prefix is
          // replaced by CREATE for materialized views and by ALTER otherwise
          // before it is searched.
          String sQuery = viewSH.getSQL();
          // SQL hits are expected only when the hit set was built with SQL text included.
          assert(searchAlwaysByName);
          sQuery = SAView.replacePrefixOfSource(_database, (isMaterializedView ? SADatabase.Verb.CREATE : SADatabase.Verb.ALTER), viewSH.getViewType(), viewSH.getViewOwner(), viewSH.getViewName(), sQuery);

          // The pattern runs on the rewritten statement, so the hit positions refer to the text
          // after the prefix has been replaced.
          Matcher matcher = pattern.matcher(sQuery);
          if (matcher.find()) {
            searchHitList.addAll(SQLSearchHit.getSearchHits(
                matcher,
                sQuery,
                viewSH.getIcon(),
                value,
                viewSH.getDisplayType(),
                _getSearchHitContext(viewSH, newContextObjNames),
                providerTC,
                _getSearchHitTreeContainerNames(viewSH, fullDisplayNameAsStringArray),
                _getSearchHitDetailsTabName(viewSH),
                _isSearchHitInDetailsContainer(viewSH)));
          }
          continue;
        }


        /////////////////////////////////////////////////////////
        // if we're matching staight
        /////////////////////////////////////////////////////////
        if (pattern.matcher(value).find()) {
          searchHitList.add(
            new SQLAnySearchHit(
                viewSH.getIcon(),
                value,
                viewSH.getDisplayType(),
                _getSearchHitContext(viewSH, newContextObjNames),
                providerTC,
                _getSearchHitTreeContainerNames(viewSH, fullDisplayNameAsStringArray),
                _getSearchHitDetailsTabName(viewSH),
                _isSearchHitInDetailsContainer(viewSH)));
        }



      }





      /////////////////////////////////////////////////////////////
      // search the relevant indexes details tabs of this view if any
      /////////////////////////////////////////////////////////////
      newContextObjNames = Arrays.copyOf(newContextObjNames, newContextObjNames.length + 2);
      fullDisplayNameAsStringArray = Arrays.copyOf(fullDisplayNameAsStringArray, fullDisplayNameAsStringArray.length + 1);
      // Index hits are searched only if indexes are not filtered out on the database node. The
      // same check applies to text indexes and triggers below.
      if (!_databaseTC.isFiltered(Filters.ObjectType.INDEX)) {
        String objectAsString = Support.getString("TABP_INDEXES");
        newContextObjNames[newContextObjNames.length - 1] = objectAsString;
        for (SAIndex index : _database.getIndexSet().getObjects()) {
          // Only indexes on materialized views belong to this folder. Base, global temporary and
          // proxy indexes are ignored. Any other type always throws AssertionError, even with
          // assertions disabled.
          switch (index.getObjectType()) {
            case BASE:
              break;

            case GBLTEMP:
              break;

            case PROXY:
              break;

            case MATVIEW:
              // skip this item if it is not in the user folder
              String value = index.getDisplayName();
              if (!isMemberOfFolder(SAUtils.buildKeyString(index.getObjectOwner(), index.getObjectName()))) {
                // This break leaves the switch, not the for loop, so it works like continue for
                // this index.
                break;
              }


              // The view-related slots are filled only for a matching index, right before the hit
              // is built.
              if (pattern.matcher(value).find()) {
                String objectName = SAView.getDisplayName(index.getObjectName(), index.getObjectOwner());
                newContextObjNames[newContextObjNames.length - 2] = objectName;
                fullDisplayNameAsStringArray[fullDisplayNameAsStringArray.length - 1] = objectName;
                searchHitList.add(
                  new SQLAnySearchHit(
                      index.getIcon(),
                      value,
                      index.getDisplayType(),
                      newContextObjNames.clone(),
                      providerTC,
                      fullDisplayNameAsStringArray.clone(),
                      objectAsString,
                      true));
              }

              break;

            default:
              throw new AssertionError("Unexpected indexed object type:" + index.getObjectType());
          }
        }
      }


      /////////////////////////////////////////////////////////////
      // search the relevant text indexes details tabs of this view if any
      /////////////////////////////////////////////////////////////
      if (!_databaseTC.isFiltered(Filters.ObjectType.TXTINDEX)) {
        String objectAsString = Support.getString("TABP_TEXT_INDEXES");
        newContextObjNames[newContextObjNames.length - 1] = objectAsString;
        for (SATextIndex textIndex : _database.getTextIndexSet().getObjects()) {
          // Text indexes are searched only on materialized views. Base-table text indexes are
          // ignored, and any other type throws AssertionError.
          switch (textIndex.getObjectType()) {
            case BASE:
              break;

            case MATVIEW:
              // skip this item if it is not in the user folder
              String value = textIndex.getDisplayName();
              if (!isMemberOfFolder(SAUtils.buildKeyString(textIndex.getObjectOwner(), textIndex.getObjectName()))) {
                // This break leaves the switch only, which skips this text index.
                break;
              }


              if (pattern.matcher(value).find()) {
                String objectName = SAView.getDisplayName(textIndex.getObjectName(), textIndex.getObjectOwner());
                newContextObjNames[newContextObjNames.length - 2] = objectName;
                fullDisplayNameAsStringArray[fullDisplayNameAsStringArray.length - 1] = objectName;
                searchHitList.add(
                  new SQLAnySearchHit(
                      textIndex.getIcon(),
                      value,
                      textIndex.getDisplayType(),
                      newContextObjNames.clone(),
                      providerTC,
                      fullDisplayNameAsStringArray.clone(),
                      objectAsString,
                      true));
              }

              break;

            default:
              throw new AssertionError("Unexpected indexed object type:" + textIndex.getObjectType());
          }
        }
      }


      /////////////////////////////////////////////////////////////
      // search the relevant triggers details tabs of this view if any
      /////////////////////////////////////////////////////////////
      if (!_databaseTC.isFiltered(Filters.ObjectType.TRIGGER)) {
        String objectAsString = Support.getString("TABP_TRIGGERS");
        newContextObjNames[newContextObjNames.length - 1] = objectAsString;
        for (SATrigger trigger : _database.getTriggerSet().getObjects()) {
          // Only triggers on views are reported here. Base and global temporary table triggers are
          // ignored, and any other type throws AssertionError.
          switch (trigger.getObjectType()) {
            case BASE:
              break;

            case GBLTEMP:
              break;

            case VIEW:
              // skip this item if it is not in the user folder
              String value = trigger.getDisplayName();
              if (!isMemberOfFolder(SAUtils.buildKeyString(trigger.getObjectOwner(), trigger.getObjectName()))) {
                // This break leaves the switch only, which skips this trigger.
                break;
              }


              if (pattern.matcher(value).find()) {
                String objectName = SAView.getDisplayName(trigger.getObjectName(), trigger.getObjectOwner());
                newContextObjNames[newContextObjNames.length - 2] = objectName;
                fullDisplayNameAsStringArray[fullDisplayNameAsStringArray.length - 1] = objectName;
                searchHitList.add(
                  new SQLAnySearchHit(
                      trigger.getIcon(),
                      value,
                      trigger.getDisplayType(),
                      newContextObjNames.clone(),
                      providerTC,
                      fullDisplayNameAsStringArray.clone(),
                      objectAsString,
                      true));
              }

              break;

            default:
              throw new AssertionError("Unexpected triggered object type:" + trigger.getObjectType());
          }
        }
      }
    }
    catch (SAException e) {
      Support.handleSAException(e);
    }

    /////////////////////////////////////////////////////////////
    // return array list in array format
    /////////////////////////////////////////////////////////////
    return searchHitList.toArray(new SCSearchHit[searchHitList.size()]);
  }


  /**
    * Construct the context that is for associated with a search hit
    *
    * @param viewSH view search hit for which to construct a context
    * @param contextObjNames input context string
    * @return output context string
    */
  protected String[] _getSearchHitContext(SAViewSH viewSH, String[] contextObjNames)
  {
    switch (viewSH.getHitType()) {
      // A view hit is shown in this folder's own list, so its context is returned unchanged.
      case VIEW:
        return contextObjNames;

      case VIEWCOL:
        // fall thru
      case SQL:
        // Column and SQL hits sit under a view, so the view's display name and the details tab
        // name are added. For example, ["db", "Views"] becomes ["db", "Views", view, tab]. A copy
        // is made, so the caller's array is not changed.
        contextObjNames = Arrays.copyOf(contextObjNames, contextObjNames.length + 2);
        contextObjNames[contextObjNames.length - 2] = SAView.getDisplayName(viewSH.getViewName(), viewSH.getViewOwner());
        contextObjNames[contextObjNames.length - 1] = _getSearchHitDetailsTabName(viewSH);
        return contextObjNames;

      default:
        throw new AssertionError("Unexpected view search hit type: " + viewSH.getHitType());
    }
  }


  /**
    * Compute the tree container that contains a search hit
    *
    * @param viewSH view search hit for which to compute the tree container
    * @param treePath input tree path
    * @return output tree path
    */
  protected String[] _getSearchHitTreeContainerNames(SAViewSH viewSH, String[] treePath)
  {
    switch (viewSH.getHitType()) {
      case VIEW:
        return treePath;

      case VIEWCOL:
        // fall thru
      case SQL:
        // The tree path grows by the view name, because column and SQL hits are reached through
        // the view node.
        treePath = Arrays.copyOf(treePath, treePath.length + 1);
        treePath[treePath.length - 1] = SAView.getDisplayName(viewSH.getViewName(), viewSH.getViewOwner());
        return treePath;

      default:
        throw new AssertionError("Unexpected view search hit type: " + viewSH.getHitType());
    }
  }


  /**
    * Compute the name of the details tab that contains a search hit
    *
    * @param viewSH view search hit for which to compute the container
    * @return details tab name
    */
  protected String _getSearchHitDetailsTabName(SAViewSH viewSH)
  {
    switch (viewSH.getHitType()) {
      case VIEW:
        return Support.getString("TABP_VIEWS");

      case VIEWCOL:
        return Support.getString("TABP_COLUMNS");

      case SQL:
        return Support.getString("TABP_SQL");

      default:
        throw new AssertionError("Unexpected view search hit type: " + viewSH.getHitType());
    }
  }


  /**
    * Determine whether the search hit results inside the tree container or in a details container
    *
    * @param viewSH view search hit for which to compute the container type
    * @return true if search hit is inside a details container
    */
  protected boolean _isSearchHitInDetailsContainer(SAViewSH viewSH)
  {
    // Column and SQL hits point into a details container. View hits point at tree containers.
    switch (viewSH.getHitType()) {
      case VIEW:
        return false;

      case VIEWCOL:
        return true;

      case SQL:
        return true;

      default:
        throw new AssertionError("Unexpected view search hit type: " + viewSH.getHitType());
    }
  }


}
