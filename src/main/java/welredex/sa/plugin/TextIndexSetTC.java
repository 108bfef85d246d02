/*
 * Presents a database's text indexes as a folder node in the plugin's object tree, either as the
 * database's own folder or as a user folder. The constructor configures the list columns, then
 * open() reads the objects of the database's SATextIndexSet and passes each to
 * _handleOpenOrUpdate, while getItemInstance wraps each object in a TextIndexTC. Menus, toolbar
 * buttons, details panels and the warning panel are built on first request and cached in fields,
 * and onCommand turns decoded commands into wizard, clipboard, properties, help or task-list
 * actions, passing the rest to the database node. Search reads a separate SATextIndexSHSet, keeps
 * hits whose owner/table/index key belongs to this folder, and uses three helpers that choose
 * context path, tree path and tab name by hit type. close and releaseResources both destroy the
 * warning panel, and releaseResources also drops the text index set.
 */
package welredex.sa.plugin;

import com.sybase.central.SCContainer;
import com.sybase.central.SCMenu;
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
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.ImageUtils;

import welredex.sa.SAException;
import welredex.sa.SATextIndex;
import welredex.sa.SATextIndexSH;
import welredex.sa.SATextIndexSHSet;
import welredex.sa.SATextIndexSet;
import welredex.sa.SAUtils;
import welredex.sa.plugin.folders.UserFolder;
import welredex.sa.plugin.properties.FolderProperties;
import welredex.sa.plugin.wizards.TextIndexWizard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * Folder node whose items are text indexes; the Folder superclass supplies the cached menu,
 * toolbar and panel fields that the methods below fill in.
 */
public class TextIndexSetTC extends Folder
{
  //view table index values
  protected static final int COL_INDEX_NAME = 1;
  /**
   * Each COL_ constant is the column identifier given to SQLAnyHeader.getInstance and to the
   * second array in the constructor, and getComparable switches on it; the values run from 1 to 21
   * with no gaps or repeats.
   */
  protected static final int COL_INDEX_ID = 2;
  protected static final int COL_OBJECT_ID = 3;
  protected static final int COL_OBJECT_NAME = 4;
  protected static final int COL_TABLE_ID = 5;
  protected static final int COL_OBJECT_OWNER = 6;
  protected static final int COL_OWNER_ID = 7;
  protected static final int COL_OBJECT_TYPE = 8;
  protected static final int COL_COLUMNS = 9;
  protected static final int COL_DBSPACE = 10;
  protected static final int COL_TEXT_CONFIG_NAME = 11;
  protected static final int COL_TEXT_CONFIG_OWNER = 12;
  protected static final int COL_INITIALIZED = 13;
  protected static final int COL_REFRESH_TYPE = 14;
  protected static final int COL_REFRESH_INTERVAL = 15;
  protected static final int COL_LAST_REFRESH_TIME = 16;
  protected static final int COL_DOC_COUNT = 17;
  protected static final int COL_DOC_LENGTH = 18;
  protected static final int COL_PENDING_LENGTH = 19;
  protected static final int COL_DELETED_LENGTH = 20;
  protected static final int COL_COMMENT = 21;

  /**
   * Shared by the creation menu and the creation toolbar button so both show the same icon; it is
   * assigned once in the static block below.
   */
  protected static final ImageIcon ICON_NEW_TXTINDEX  ;

  static
  {
    // Adds the "new" overlay to the toolbar-sized text index icon.
    ICON_NEW_TXTINDEX = ImageUtils.addNewOverlay(SAUtils.getToolBarIcon("txtindex"));
  }

  /**
   * One static task list shared by every instance; getSCTaskLists calls setExpanded on it, so each
   * call changes the expansion state that all instances see.
   */
  protected static final SQLAnyTaskList TASKS = new SQLAnyTaskList(Support.getString("TSKL_TXTINDEX_DESIGN"),
                                      new SQLAnyTaskItem[] { 
                                    	  new SQLAnyTaskItem(
                                        SAPluginCommand.NEW_TXTINDEX.cmdId(),
                                        ImageUtils.addNewOverlay(SAUtils.getTaskIcon("txtindex")),
                                        Support.getString("TASK_CREATE_TXTINDEX"))
                                      });

  /**
   * Class names of items that may be pasted into this folder as links; used both to enable the
   * paste-shortcut menu item and by pasteItems.
   */
  protected static final String[] PASTABLE_LINK_CLASS_NAMES = new String[] {
    "welredex.sa.plugin.TextIndexTC",
    "welredex.sa.plugin.TextIndexI"
    };
  
  /**
   * Builds the database's own text index folder: the database node is both parent and DatabaseTC,
   * and no user folder is attached.
   */
  public static TextIndexSetTC newInstance(DatabaseTC database)
  {
    return new TextIndexSetTC(Support.getString("TXTINDEX_FOLD_FLDR_TEXT_INDEXES"), database, database, null);
  }

  /**
   * Builds a user folder; folder must not be null because its name becomes the node name.
   */
  public static TextIndexSetTC newInstance(SQLAnyBaseContainer parent, UserFolder folder)
  {
    DatabaseTC databaseTC = null;
    if (parent != null)
    {
      // The DatabaseTC is the parent itself when it is one, otherwise the nearest DatabaseTC
      // ancestor. A null parent leaves databaseTC null, so the constructor passes a null set to
      // the superclass.
      databaseTC = parent instanceof DatabaseTC ? (DatabaseTC)parent
                     : (DatabaseTC)parent.getAncestor(DatabaseTC.class);
    }
    // A parent that is not under any database node is rejected rather than producing a folder with
    // no data source.
    if (parent != null && databaseTC == null)
      throw new IllegalArgumentException("parent does not have a DatabaseTC ancestor");

    return new TextIndexSetTC(folder.getName(), parent, databaseTC, folder);
  }
    
  protected TextIndexSetTC(String name, SQLAnyBaseContainer parent, DatabaseTC databaseTC,
    UserFolder folder)
  {
    // Hands the superclass the database's text index set, or null when there is no DatabaseTC.
    super(name, true, parent, databaseTC != null ? databaseTC.getDatabase().getTextIndexSet() : null,
      databaseTC, folder, null, PASTABLE_LINK_CLASS_NAMES);
    
    // Twenty-one headers, one per COL_ constant, with widths of 50, 100 or 150. The trailing true
    // is given only to the id, count and length columns. The second array lists 13 of the 21
    // columns and leaves out the four id columns and the four document statistics columns.
    setHeadingInfo (new SQLAnyHeader[] {
      SQLAnyHeader.getInstance (
                        Support.getString("TXTINDEX_TABP_SORT_MENU_NAME"),
                        Support.getString("TXTINDEX_TABP_TBLH_ABRV_NAME"),
                        COL_INDEX_NAME, 100),   // at start - table index name
      SQLAnyHeader.getInstance (
                        Support.getString("TXTINDEX_TABP_SORT_MENU_ID"),
                        Support.getString("TXTINDEX_TABP_TBLH_ABRV_ID"),
                        COL_INDEX_ID, 50, true),
      SQLAnyHeader.getInstance (
                        Support.getString("TXTINDEX_TABP_SORT_MENU_OBJECT_ID"),
                        Support.getString("TXTINDEX_TABP_TBLH_ABRV_OBJECT_ID"),
                        COL_OBJECT_ID, 50, true),

      SQLAnyHeader.getInstance (
                        Support.getString("TXTINDEX_TABP_SORT_MENU_OBJECT_NAME"),
                        Support.getString("TXTINDEX_TABP_TBLH_ABRV_OBJECT_NAME"),
                        COL_OBJECT_NAME, 100),
                                              
      SQLAnyHeader.getInstance (
                        Support.getString("TXTINDEX_TABP_SORT_MENU_TABLE_ID"),
                        Support.getString("TXTINDEX_TABP_TBLH_ABRV_TABLE_ID"),
                        COL_TABLE_ID, 50, true),

      SQLAnyHeader.getInstance (
                        Support.getString("TXTINDEX_TABP_SORT_MENU_OBJECT_OWNER"),
                        Support.getString("TXTINDEX_TABP_TBLH_ABRV_OBJECT_OWNER"),
                        COL_OBJECT_OWNER, 100),
                        
      SQLAnyHeader.getInstance (
                        Support.getString("TXTINDEX_TABP_SORT_MENU_OWNER_ID"),
                        Support.getString("TXTINDEX_TABP_TBLH_ABRV_OWNER_ID"),
                        COL_OWNER_ID, 50, true),

      SQLAnyHeader.getInstance (
                        Support.getString("TXTINDEX_TABP_SORT_MENU_OBJECT_TYPE"),
                        Support.getString("TXTINDEX_TABP_TBLH_ABRV_OBJECT_TYPE"),
                        COL_OBJECT_TYPE, 100),
                                              
      SQLAnyHeader.getInstance (
                        Support.getString("TXTINDEX_TABP_SORT_MENU_COLUMNS"),
                        Support.getString("TXTINDEX_TABP_TBLH_ABRV_COLUMNS"),
                        COL_COLUMNS, 100),
                                              
      SQLAnyHeader.getInstance (
                        Support.getString("TXTINDEX_TABP_SORT_MENU_DBSPACE"),
                        Support.getString("TXTINDEX_TABP_TBLH_ABRV_DBSPACE"),
                        COL_DBSPACE, 100),
                                              
      SQLAnyHeader.getInstance (
                        Support.getString("TXTINDEX_TABP_SORT_MENU_TEXT_CONFIGURATION_NAME"),
                        Support.getString("TXTINDEX_TABP_TBLH_ABRV_TEXT_CONFIGURATION_NAME"),
                        COL_TEXT_CONFIG_NAME, 100),

      SQLAnyHeader.getInstance (
                        Support.getString("TXTINDEX_TABP_SORT_MENU_TEXT_CONFIGURATION_OWNER"),
                        Support.getString("TXTINDEX_TABP_TBLH_ABRV_TEXT_CONFIGURATION_OWNER"),
                        COL_TEXT_CONFIG_OWNER, 100),

      SQLAnyHeader.getInstance (
                        Support.getString("TXTINDEX_TABP_SORT_MENU_INITIALIZED"),
                        Support.getString("TXTINDEX_TABP_TBLH_ABRV_INITIALIZED"),
                        COL_INITIALIZED, 50),

      SQLAnyHeader.getInstance (
                        Support.getString("TXTINDEX_TABP_SORT_MENU_REFRESH_TYPE"),
                        Support.getString("TXTINDEX_TABP_TBLH_ABRV_REFRESH_TYPE"),
                        COL_REFRESH_TYPE, 100),
                                              
      SQLAnyHeader.getInstance (
                        Support.getString("TXTINDEX_TABP_SORT_MENU_REFRESH_INTERVAL"),
                        Support.getString("TXTINDEX_TABP_TBLH_ABRV_REFRESH_INTERVAL"),
                        COL_REFRESH_INTERVAL, 100),
                                              
      SQLAnyHeader.getInstance (
                        Support.getString("TXTINDEX_TABP_SORT_MENU_LAST_REFRESH_TIME"),
                        Support.getString("TXTINDEX_TABP_TBLH_ABRV_LAST_REFRESH_TIME"),
                        COL_LAST_REFRESH_TIME, 150),
                                              
      SQLAnyHeader.getInstance (
                        Support.getString("TXTINDEX_TABP_SORT_MENU_NUMBER_OF_INDEXED_VALUES"),
                        Support.getString("TXTINDEX_TABP_TBLH_ABRV_NUMBER_OF_INDEXED_VALUES"),
                        COL_DOC_COUNT, 50, true),

      SQLAnyHeader.getInstance (
                        Support.getString("TXTINDEX_TABP_SORT_MENU_LENGTH_OF_INDEXED_VALUES"),
                        Support.getString("TXTINDEX_TABP_TBLH_ABRV_LENGTH_OF_INDEXED_VALUES"),
                        COL_DOC_LENGTH, 50, true),
                                              
      SQLAnyHeader.getInstance (
                        Support.getString("TXTINDEX_TABP_SORT_MENU_LENGTH_OF_PENDING_ADDITIONS"),
                        Support.getString("TXTINDEX_TABP_TBLH_ABRV_LENGTH_OF_PENDING_ADDITIONS"),
                        COL_PENDING_LENGTH, 50, true),
                                              
      SQLAnyHeader.getInstance (
                        Support.getString("TXTINDEX_TABP_SORT_MENU_LENGTH_OF_PENDING_DELETIONS"),
                        Support.getString("TXTINDEX_TABP_TBLH_ABRV_LENGTH_OF_PENDING_DELETIONS"),
                        COL_DELETED_LENGTH, 50, true),                                          

      SQLAnyHeader.getInstance (
                        Support.getString("TXTINDEX_TABP_SORT_MENU_COMMENT"),
                        Support.getString("TXTINDEX_TABP_TBLH_ABRV_COMMENT"),
                        COL_COMMENT, 150),
                        
    },
    new int[] { COL_INDEX_NAME,
                    COL_OBJECT_NAME,
                    COL_OBJECT_OWNER,
                    COL_OBJECT_TYPE,
                    COL_COLUMNS,
                    COL_DBSPACE,
                    COL_TEXT_CONFIG_NAME,
                    COL_TEXT_CONFIG_OWNER,
                    COL_INITIALIZED,
                    COL_REFRESH_TYPE,
                    COL_REFRESH_INTERVAL,
                    COL_LAST_REFRESH_TIME,
                    COL_COMMENT },            
                  1);
  }
  
  /**
   * A field initializer runs after the superclass constructor returns, so this reads _database as
   * Folder left it; it stays null when there is no database.
   */
  protected SATextIndexSet _textIndexSet = _database != null ? _database.getTextIndexSet() : null;

  // Data access methods

  public SATextIndexSet getTextIndexSet()
  { 
    // Returns null once releaseResources has run.
    return _textIndexSet;
  }
  
  /**
   * Created on first use by getWarningBoxDetailsPanel and destroyed and cleared by close and
   * releaseResources.
   */
  protected WarningBoxDetailsPanel _warningBoxDetailsPanel;
  
  public WarningBoxDetailsPanel getWarningBoxDetailsPanel()
  {
    // Returns the cached panel, so getDetailsPanels can call this twice and get the same instance
    // both times.
    if (_warningBoxDetailsPanel != null)
      return _warningBoxDetailsPanel;
    
    // Message text names the system privileges in SATextIndex.STATISTICS_SYSTEM_PRIVILEGES,
    // formatted into the required-privilege template.
    _warningBoxDetailsPanel = new WarningBoxDetailsPanel(Support.getString("PRIVS_INSUFFICIENT_ERRM_VIEW_SOME_PROPERTIES"),
      MessageText.format(
        Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV"),
        new Object[] {
          SAPluginCommand.buildSystemPrivilegeList(SATextIndex.STATISTICS_SYSTEM_PRIVILEGES)
        })) {
      // Shows the warning only when statistics information is not available for the set's
      // database; reads _textIndexSet at the moment it is asked.
      public boolean showWarningBox()
      {
        return !SATextIndex.isStatisticsInfoAvailable(_textIndexSet.getDatabase());
      }
    };
    
    return _warningBoxDetailsPanel;
  }
  
  // Methods we implement from Folder
  
  public boolean open()
  {
    // Captured before loading, so each item is told whether this pass is the first open or a
    // reload.
    boolean refresh = isOpened(); // already opened means this is a refresh
    // An opened folder is reloaded only when it is a smart user folder with a relative timestamp;
    // any other opened folder returns at once.
    if (isOpened() && !isSmartUserFolderWithRelativeTimestamp())
      return true;

    SATextIndex[] TextIndexes;
      
    try
    {
      // Copies the set's objects into an array before iterating, so the loop works on a fixed
      // snapshot.
      TextIndexes = _textIndexSet.getObjects().toArray(new SATextIndex[0]);

      for (int i = 0; i < TextIndexes.length; i++)
      {
        // Each index goes through the same open-or-update path, which receives the refresh flag to
        // tell the two cases apart.
        _handleOpenOrUpdate(refresh, TextIndexes[i]);
      }
    }
    catch (SAException e)
    {
      // The error is reported and open reports failure; indexes handled before the exception stay
      // as they were processed.
      Support.handleSAException(e);
      return false;
    }
      
    return true;
  }
  
  public TextIndexTC getItemInstance(SQLAnySemanticObject o)
  {
    // The object is cast to SATextIndex, so only text index objects may be passed here.
    return new TextIndexTC(this, (SATextIndex)o);
  }
  
  public boolean onNotify(JFrame frame, int notification, Enumeration items, int parameter)
  {
    switch (notification)
    {
      // Notification 206 is not passed to the superclass; the database node is refreshed instead
      // and false is returned.
      case 206:
        _databaseTC.refresh();
        return false;
      default:
        return super.onNotify(frame, notification, items, parameter);
	}
  }
  
  // Popup Menus
  
  public SCMenu getCreationMenu()
  {
    // Built once and reused on later calls.
    if (_creationMenu != null)
      return _creationMenu;

    _creationMenu = new SQLAnyMenu();
        
    _creationMenu.addItem(new SQLAnyMenuItem(
      SAPluginCommand.NEW_TXTINDEX.cmdId(),
      ICON_NEW_TXTINDEX,
      Support.getString("TXTINDEX_TABP_CREA_MENE_TEXT_INDEX"),
      Support.getString("CREA_MHNT_NEW_TEXT_INDEX")
    ));

    return _creationMenu;
  }

  public SCToolBarButton[] getCreationToolBarButtons()
  {
    // Built once and reused on later calls; the single button shares the command id and icon with
    // the creation menu item.
    if (_creationToolBar != null)
      return _creationToolBar;

    _creationToolBar =
    new SQLAnyToolBarButton[]
    {
      new SQLAnyToolBarButton(
        SAPluginCommand.NEW_TXTINDEX.cmdId(),
        ICON_NEW_TXTINDEX,
        Support.getString("CREA_TTIP_NEW_TEXT_INDEX"))
    };

    return _creationToolBar;
  }
  
  public void close()
  {
    // The warning panel is destroyed before the superclass closes the folder, and the field is
    // cleared so a later request builds a new one.
    if (_warningBoxDetailsPanel != null)
      _warningBoxDetailsPanel.destroy();
    _warningBoxDetailsPanel = null;
    
    super.close();
    
  }
  
  public Object[] getDetailsPanels(JFrame frame)
  {
    // The panel array is built once; later calls return the same array.
    if (_detailsPanels != null)
    {
      return _detailsPanels;
    }

    // One list panel for the text indexes, with the warning panel and its split pane attached at
    // the bottom.
    _detailsPanels = new Object[] {
                      Support.createDetailsListPanel(Support
                        .getString("TABP_TEXT_INDEXES"), null, getWarningBoxDetailsPanel(),
                        getWarningBoxDetailsPanel().getSplitPane(), "bottom") 
                      }; 
      
    return _detailsPanels;
  }

  public SCTaskList[] getSCTaskLists()
  {
    // Design mode uses the shared TASKS list; any other mode uses the database's debug task list.
    SQLAnyTaskList tasks = ModeManager.isDesign() ? TASKS : DatabaseTC.getDebugTaskList();
    // Expansion states are kept by position: 0 for this first list, 1 for connected databases, 2
    // for the other-tasks list that carries the help item.
    tasks.setExpanded(getTaskListExpansionState(0));

    return new SCTaskList[] 
      { tasks,
        Support.getConnectedDatabasesTaskList(getTaskListExpansionState(1), _database),
        Support.getOtherTaskList(getTaskListExpansionState(2), null, _database, 
        new SQLAnyTaskItem(
                    SAPluginCommand.HELP_ON_TXTINDEXES.cmdId(),
                    SAUtils.getMiscIcon("help16"),
                    Support.getString("TASK_HELP_ON_TXTINDEXES")))  };
  }

  public Icon getLargeImage()
  {
    // Large form of the text index icon.
    return SAUtils.getIcon("txtindex", true);
  }
    
  public Comparable getComparable(int columnIndex)
  {
    // Only COL_OBJECT_ID yields a comparable, the text index content type; every other column
    // returns null.
    switch (columnIndex)
    {       
      case COL_OBJECT_ID:
        return (Comparable)DatabaseTC.ContentType.TXTINDEX;
    }
    return null;
  }
  
  /**
   * The large flag is ignored and the small icon is always returned.
   */
  public Icon getImage(boolean large)
  {
    // no large image =(
    return SAUtils.getIcon("txtindex", false);
    
  }

  public SCMenu getContextMenu(boolean windowMenu, Enumeration objects)
  {
    // Only user folders offer a context menu; other folders return null.
    if (!isUserFolder())
      return null;

    // A null enumeration leaves the selection null, which later yields a null enumeration for
    // arePastable.
    List selectedItems = objects != null ? SQLAnyUtils.list(objects) : null;

    // The menu is built once. The paste-shortcut item and its following item are added only if the
    // folder is a plain user folder when the menu is first built.
    if (_contextMenu == null)
    {
      _contextMenu = new SQLAnyMenu();

      _contextMenu.addItem(new SQLAnyMenuItem(
        101,
        Support.ICON_CUT,
        Support.getString("TXTINDEX_FOLD_CTXT_MENU_CUT"),
        Support.getString("MHNT_CUT")));
  
      _contextMenu.addItem(new SQLAnyMenuItem(
        102,
        Support.ICON_COPY,
        Support.getString("TXTINDEX_FOLD_CTXT_MENU_COPY"),
        Support.getString("MHNT_COPY")));
  
      _contextMenu.addItem(new SQLAnyMenuItem(
        106,
        Support.ICON_DELETE,
        Support.getString("TXTINDEX_FOLD_CTXT_MENU_DELETE"),
        Support.getString("MHNT_DELETE")));

      _contextMenu.addItem(new SQLAnyMenuItem());

      if (isPlainUserFolder())
      {
        _pasteShortcutMenuItem = new SQLAnyMenuItem(
          105,
          Support.getString("TXTINDEX_FOLD_CTXT_MENU_PASTE_SHORTCUT"),
          Support.getString("MHNT_PASTE_SHORTCUT"));
        _contextMenu.addItem(_pasteShortcutMenuItem);
        _contextMenu.addItem(new SQLAnyMenuItem());
      }

      _contextMenu.addItem(new SQLAnyMenuItem(
        107,
        Support.ICON_PROPERTIES,
        Support.getString("TXTINDEX_FOLD_CTXT_MENU_PROPERTIES"),
        Support.getString("MHNT_PROPERTIES")));
    }
    
    // Unlike the menu structure, the paste-shortcut item's enabled state is recomputed on every
    // call from the current selection and the pastable class names.
    if (isPlainUserFolder())
    {
      _pasteShortcutMenuItem.setEnabled(arePastable(
        selectedItems != null ? SQLAnyUtils.enumeration(selectedItems) : null,
        PASTABLE_LINK_CLASS_NAMES,
        true));
    }
    
    return _contextMenu;
  }

  // Action handling

  public void onCommand(JFrame frame, int command, Enumeration items, int modifiers)
  {
    // The raw command id is decoded into an SAPluginCommand before dispatch.
    switch (SAPluginCommand.decode(command))
    {  
      case NEW_TXTINDEX:
        // Opens the text index creation wizard with this folder as its context.
        TextIndexWizard.showDialog(frame, this, (byte) 2);
        break;
        
      case CUT: 
        cutItems(frame, items); 
        break;

      case COPY:
        copyItems(frame, items);
        break;
            
      case DELETE:
        deleteItems(frame, items);
        break;
            
      // All three paste variants share pasteItems, which gets the raw command and modifiers to
      // tell them apart.
      case PASTE:          // paste or paste shortcut in place
      case PASTE_MOVE:
      case PASTE_LINK: 
        pasteItems(frame, items, PASTABLE_LINK_CLASS_NAMES, command, modifiers, null); 
        break;

      case PROPERTIES:
        FolderProperties.showDialog(frame, this);
        break;
        
      case HELP_ON_TXTINDEXES:
        Support.showHelpIndex("HELP_SA_TXTINDEX_TASK", frame);
        break;
      
      case TASK_LIST_EXPANDED:
      case TASK_LIST_COLLAPSED:
        // Records the new expanded or collapsed state used by getSCTaskLists.
        updateTaskListExpansionStates(command, modifiers);
        break;
      
      default:
        // Any command not handled here is forwarded to the database node.
        _databaseTC.onCommand(frame, command, items, modifiers);
    }
  }

  public void releaseResources()
  {
    // The warning panel is released first, as in close.
    if (_warningBoxDetailsPanel != null)
      _warningBoxDetailsPanel.destroy();
    _warningBoxDetailsPanel = null;

    // After this, getTextIndexSet returns null and the warning panel's check cannot read the set.
    _textIndexSet = null;

    // The superclass releases its own resources last.
    super.releaseResources();
  }

  // view search support
  
  public boolean search(String text, int options[], String path[], SCContainer container)
  {
    // When the search is skipped for this node, true is returned without adding hits or signalling
    // completion.
    if (Connections.skipSearch(this))
      return true;

    // Hits are gathered in one pass and handed to the viewer before completion is signalled for
    // this node.
    Support.getViewerSupport().addSearchHits(_getSearchHits(text, options, path, container));

    Support.getViewerSupport().searchComplete(this);

    return true;
  }

  /**
   * Parameters are used as named: searchType holds the search options, matchString is the path
   * context of each hit, and shallowFlag is the container the search started from.
   */
  protected SCSearchHit[] _getSearchHits(String searchText, int searchType[], String matchString[], SCContainer shallowFlag)
  {
    SATextIndexSH[] indexes;
    List hits = new ArrayList();
    // One pattern built from the text and options is used for the folder name and for every index
    // name.
    Pattern searchPattern = SQLAnySearchHit.getPattern(searchText, searchType);
    ProviderTC provider = Support.getProviderTC();
    String[] fullTreeNameArray = getFullDisplayNameAsStringArray();
    String name;

    try
    {
      // When the search did not start at this folder, the folder's own name is matched and
      // appended to the path. For example, a path of ["A", "B"] becomes ["A", "B", folder name].
      if (shallowFlag != this)
      {
        name = getDisplayName();

        // The folder hit's tree path drops the last element of the full display name, the folder
        // itself; a four-element name gives a three-element path.
        if (searchPattern.matcher(name).find())
          hits.add(new SQLAnySearchHit(
            getImage(), name, getSCItemType(),
            matchString, provider,
            Arrays.copyOf(fullTreeNameArray, fullTreeNameArray.length - 1),
            Support.getString("TABP_FOLDERS"), false));

        String[] newMatchString = Arrays.copyOf(matchString, matchString.length + 1);
        newMatchString[newMatchString.length - 1] = getDisplayName();
        matchString = newMatchString;
      }

      // Search reads a fresh SATextIndexSHSet for the database rather than the set loaded by open.
      indexes = new SATextIndexSHSet(_database).getObjects().toArray(new SATextIndexSH[0]);

      for (int i = 0; i < indexes.length; ++i)
      {
        SATextIndexSH           index = indexes[i];

        name = index.getDisplayName();

        // Membership is tested with a key built from table owner, table name and index name, so
        // only indexes that belong to this folder are matched.
        if (isMemberOfFolder(SAUtils.buildKeyString(index.getTableOwner(),
                                                     index.getTableName(),
                                                     index.getIndexName())))
        {
          if (searchPattern.matcher(name).find())
          {
            hits.add(new SQLAnySearchHit(
              index.getIcon(), name, index.getDisplayType(),
              _getSearchHitContext(index, matchString), provider,
              _getSearchHitTreeContainerNames(index, fullTreeNameArray),
              _getSearchHitDetailsTabName(index), false));
          }
        }
      }
    }
    catch (SAException e)
    {  
      // The error is reported and the hits collected before it are still returned.
      Support.handleSAException(e);
    }

    // An empty list gives an empty array, never null.
    return (SCSearchHit[])hits.toArray(new SCSearchHit[hits.size()]);
  }

  /**
   * For a TXTINDEX hit the base array itself is returned. For a TXTINDEXCOL hit it is copied with
   * two more entries, the index display name and the details tab name; a base of length 3 gives
   * length 5, filled at positions 3 and 4.
   */
  protected String[] _getSearchHitContext(SATextIndexSH index,
                                           String[] baseContext)
  {
    String[] resultContext = baseContext;
    
    switch (index.getHitType())
    {
      case TXTINDEX:
        break;
      case TXTINDEXCOL:
        {
          int lastIndex = baseContext.length + 2;          
          resultContext = Arrays.copyOf(baseContext, lastIndex);
          resultContext[lastIndex - 2] = SATextIndex.getDisplayName(index.getIndexName(),
                                                          index.getTableName(),
                                                          index.getTableOwner());
          resultContext[lastIndex - 1] = _getSearchHitDetailsTabName(index); 
        }
        break;
      default:
        // Any other hit type stops with an AssertionError, so a new hit type needs a case here and
        // in the two helpers below.
        throw new AssertionError("Unexpected text index search hit type: " + index.getHitType());
    }

    return resultContext;
  }

  /**
   * Same pattern with one extra entry: a TXTINDEXCOL hit's tree path ends with its index's display
   * name, so a path of length 4 becomes length 5, while a TXTINDEX hit keeps the base array.
   */
  protected String[] _getSearchHitTreeContainerNames(SATextIndexSH index,
                                                      String[] baseMatchString)
  {
    String[] resultContext = baseMatchString;
    
    switch (index.getHitType())
    {
      case TXTINDEX:
        break;
      case TXTINDEXCOL:
        {
          int lastIndex = baseMatchString.length + 1;          
          resultContext = Arrays.copyOf(baseMatchString, lastIndex);
          resultContext[lastIndex - 1] = SATextIndex.getDisplayName(index.getIndexName(),
                                                          index.getTableName(),
                                                          index.getTableOwner());
        }
        break;
      default:
        throw new AssertionError("Unexpected text index search hit type: " + index.getHitType());
    }

    return resultContext;
  }

  /**
   * Selects the details tab for a hit: the text index list for TXTINDEX, the columns tab for
   * TXTINDEXCOL; the same name also ends a column hit's context path.
   */
  protected String _getSearchHitDetailsTabName(SATextIndexSH index)
  {
    switch (index.getHitType())
    {
      case TXTINDEX:
        return Support.getString("TABP_TEXT_INDEXES");
      case TXTINDEXCOL:
        return Support.getString("TABP_COLUMNS");  
      default:
        throw new AssertionError("Unexpected text index search hit type: " + index.getHitType());
    }
  }
}
