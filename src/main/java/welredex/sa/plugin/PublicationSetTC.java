/*
 * Shows a database's publications as a folder node in the console tree, with one PublicationTC
 * child per publication in the database's publication set. The constructor fixes the database,
 * publication set and column headings. Menus, toolbar buttons, the details panel and the
 * privilege-warning panel are built on first request and cached in fields. Pasting or dropping a
 * PublicationTC or DBPublication goes through a privilege check and then the duplicate dialog.
 * Commands this folder does not handle are passed to the parent DatabaseTC, and close or
 * releaseResources destroys the cached warning panel.
 */
package welredex.sa.plugin;

import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.sqlanywhere.db.DBPublication;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskList;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.util.ImageUtils;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAPublication;
import welredex.sa.SAPublicationSet;
import welredex.sa.SAUtils;
import welredex.sa.plugin.dialogs.PublicationDuplicateDialog;
import welredex.sa.plugin.mobilinksettingseditor.MobiLinkSettingsEditor;
import welredex.sa.plugin.wizards.PublicationWizard;

import java.awt.datatransfer.DataFlavor;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * Folder node whose items are PublicationTC objects, each wrapping an SAPublication from the
 * owning database's publication set.
 */
public class PublicationSetTC extends SQLAnyBaseContainer
{

    public PublicationSetTC(DatabaseTC databasetc)
    {
        // The parent must be non-null, because its database is read here before any field is set,
        // and the publication set is handed to the base container as well as kept in
        // _publicationSet.
        super(Support.getString("PUB_FOLD_FLDR_PUBLICATIONS"), true, databasetc, null, databasetc.getDatabase().getPublicationSet());
        _databaseTC = databasetc;
        _database = databasetc.getDatabase();
        _publicationSet = _database.getPublicationSet();
        // The eleven headers use ids 1 to 11, matching the COL_ constants below. The int array
        // picks columns 1, 4, 6 and 11 (name, owner, sync type, comment), and the final 1 is
        // COL_NAME.
        setHeadingInfo(new SQLAnyHeader[] {
            SQLAnyHeader.getInstance(Support.getString("PUB_TABP_SORT_MENU_NAME"), Support.getString("PUB_TABP_TBLH_ABRV_NAME"), 1, 100), SQLAnyHeader.getInstance(Support.getString("PUB_TABP_SORT_MENU_ID"), Support.getString("PUB_TABP_TBLH_ABRV_ID"), 2, 50, true), SQLAnyHeader.getInstance(Support.getString("PUB_TABP_SORT_MENU_OBJECT_ID"), Support.getString("PUB_TABP_TBLH_ABRV_OBJECT_ID"), 3, 50, true), SQLAnyHeader.getInstance(Support.getString("PUB_TABP_SORT_MENU_OWNER"), Support.getString("PUB_TABP_TBLH_ABRV_OWNER"), 4, 100), SQLAnyHeader.getInstance(Support.getString("PUB_TABP_SORT_MENU_OWNER_ID"), Support.getString("PUB_TABP_TBLH_ABRV_OWNER_ID"), 5, 50, true), SQLAnyHeader.getInstance(Support.getString("PUB_TABP_SORT_MENU_SYNCHRONIZATION_TYPE"), Support.getString("PUB_TABP_TBLH_ABRV_SYNCHRONIZATION_TYPE"), 6, 100), SQLAnyHeader.getInstance(Support.getString("PUB_TABP_SORT_MENU_SYNC_ID"), Support.getString("PUB_TABP_TBLH_ABRV_SYNC_ID"), 7, 50, true), SQLAnyHeader.getInstance(Support.getString("PUB_TABP_SORT_MENU_PROTOCOL"), Support.getString("PUB_TABP_TBLH_ABRV_PROTOCOL"), 8, 100), SQLAnyHeader.getInstance(Support.getString("PUB_TABP_SORT_MENU_CONNECTION_PARAMETERS"), Support.getString("PUB_TABP_TBLH_ABRV_CONNECTION_PARAMETERS"), 9, 200), SQLAnyHeader.getInstance(Support.getString("PUB_TABP_SORT_MENU_EXTENDED_OPTIONS"), Support.getString("PUB_TABP_TBLH_ABRV_EXTENDED_OPTIONS"), 10, 200), SQLAnyHeader.getInstance(Support.getString("PUB_TABP_SORT_MENU_COMMENT"), Support.getString("PUB_TABP_TBLH_ABRV_COMMENT"), 11, 150)
        }, (new int[] {
            1, 4, 6, 11
        }), 1);
    }

    public DatabaseTC getDatabaseTC()
    {
        return _databaseTC;
    }

    public SAPublicationSet getPublicationSet()
    {
        return _publicationSet;
    }

    /**
     * Builds the panel once and reuses it until close or releaseResources clears the field. The
     * message text is computed only on that first build.
     */
    public WarningBoxDetailsPanel getWarningBoxDetailsPanel()
    {
        if(_warningBoxDetailsPanel != null)
        {
            return _warningBoxDetailsPanel;
        }
        String s = MobiLinkSettingsEditor.getRequiredPrivilegesMessage(_database);
        _warningBoxDetailsPanel = new WarningBoxDetailsPanel(Support.getString("PRIVS_INSUFFICIENT_ERRM_VIEW_SOME_PROPERTIES"), s)
        {

            // Asked again at each call, so the warning follows the current privilege state of the
            // database rather than its state when the panel was made.
            public boolean showWarningBox()
            {
                return !_publicationSet.getDatabase().isSYSSYNCSelectable();
            }

        };
        return _warningBoxDetailsPanel;
    }

    /**
     * Returns true at once if already opened. Otherwise it wraps each publication in a
     * PublicationTC and adds it. On an SAException the error is reported and false is returned,
     * and any items added before the failure stay in the folder.
     */
    public boolean open()
    {
        if(isOpened())
        {
            return true;
        }
        try
        {
            for(SAPublication sapublication : _publicationSet.getObjects())
            {
                addItem(new PublicationTC(this, sapublication));
            }

            return true;
        }
        catch(SAException safe)
        {
            Support.handleSAException(safe);
        }
        return false;
    }

    /**
     * The object must be an SAPublication, or the cast throws ClassCastException.
     */
    public PublicationTC getItemInstance(SQLAnySemanticObject sqlanysemanticobject)
    {
        return new PublicationTC(this, (SAPublication)sqlanysemanticobject);
    }

    public SCProfile getSCProfile()
    {
        return Support.getProfile();
    }

    /**
     * Notification 206 refreshes the parent database node and returns false without calling the
     * base class. Every other notification goes to the base class.
     */
    public boolean onNotify(JFrame frame, int notification, Enumeration items, int parameter)
    {
        switch(notification)
        {
        case 206:
            _databaseTC.refresh();
            return false;
        }
        return super.onNotify(frame, notification, items, parameter);
    }

    /**
     * Destroying the panel and clearing the field makes getWarningBoxDetailsPanel build a new one
     * on the next request. The cached menus and toolbar are kept.
     */
    public void close()
    {
        if(_warningBoxDetailsPanel != null)
        {
            _warningBoxDetailsPanel.destroy();
        }
        _warningBoxDetailsPanel = null;
        super.close();
    }

    /**
     * _creationMenu is inherited and built only once, with a single new-publication entry that
     * uses the same command id as the toolbar button and task item.
     */
    public SCMenu getCreationMenu()
    {
        if(_creationMenu != null)
        {
            return _creationMenu;
        }
        _creationMenu = new SQLAnyMenu();
        _creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_PUB.cmdId(), ICON_NEW_PUBLICATION, Support.getString("PUB_TABP_CREA_MENE_PUBLICATION"), Support.getString("CREA_MHNT_NEW_PUBLICATION")));
        return _creationMenu;
    }

    public SCToolBarButton[] getCreationToolBarButtons()
    {
        if(_creationToolBar != null)
        {
            return _creationToolBar;
        }
        _creationToolBar = (new SQLAnyToolBarButton[] {
            new SQLAnyToolBarButton(SAPluginCommand.NEW_PUB.cmdId(), ICON_NEW_PUBLICATION, Support.getString("CREA_TTIP_NEW_PUBLICATION"))
        });
        return _creationToolBar;
    }

    public Object[] getDetailsPanels(JFrame frame)
    {
        if(_detailsPanels != null)
        {
            return _detailsPanels;
        }
        // Both calls return the same cached warning panel, so the split pane passed here belongs
        // to the panel passed beside it.
        Object obj = Support.createDetailsListPanel(Support.getString("TABP_PUBLICATIONS"), null, getWarningBoxDetailsPanel(), getWarningBoxDetailsPanel().getSplitPane(), "bottom");
        _detailsPanels = (new Object[] {
            obj
        });
        return _detailsPanels;
    }

    public SCTaskList[] getSCTaskLists()
    {
        // In design mode the shared static TASKS list is used, otherwise the debug list from
        // DatabaseTC. setExpanded changes the shared list on every call. Expansion indexes 0, 1
        // and 2 follow the order of the returned array.
        SQLAnyTaskList sqlanytasklist = ModeManager.isDesign() ? TASKS : DatabaseTC.getDebugTaskList();
        sqlanytasklist.setExpanded(getTaskListExpansionState(0));
        return (new SCTaskList[] {
            sqlanytasklist, Support.getConnectedDatabasesTaskList(getTaskListExpansionState(1), _database), Support.getOtherTaskList(getTaskListExpansionState(2), null, _database, new SQLAnyTaskItem(SAPluginCommand.HELP_ON_PUBS.cmdId(), SAUtils.getMiscIcon("help16"), Support.getString("TASK_HELP_ON_PUBS")))
        });
    }

    /**
     * Only column 3 (COL_OBJECT_ID) yields a value, the PUB content type. Every other column
     * yields null.
     */
    public Comparable getComparable(int column)
    {
        switch(column)
        {
        case 3:
            return DatabaseTC.ContentType.PUB;
        }
        return null;
    }

    /**
     * A PublicationTC gives its own publication, and a DBPublication is turned into one for this
     * database. Any other class throws AssertionError. A null item is not an instance of either,
     * so item.getClass() throws NullPointerException.
     */
    public boolean pasteItem(JFrame frame, Object item, int modifiers, int pasteType, OutputParm<SQLAnySemanticObject> newObject)
    {
        SAPublication sapublication;
        if(item instanceof PublicationTC)
        {
            PublicationTC publicationtc = (PublicationTC)item;
            sapublication = publicationtc.getPublication();
        } else
        if(item instanceof DBPublication)
        {
            DBPublication dbpublication = (DBPublication)item;
            sapublication = PublicationTC.buildPublication(_database, dbpublication);
        } else
        {
            throw new AssertionError((new StringBuilder()).append("Unexpected item class: ").append(item.getClass().getName()).toString());
        }
        // When the privilege check returns false the paste stops and newObject is left untouched.
        if(!SAPluginCommand.PASTE.reportInsufficientPrivileges(frame, _database, _publicationSet, sapublication, null))
        {
            return false;
        }
        // The result of the paste is decided by the duplicate dialog, which also fills newObject.
        return PublicationDuplicateDialog.showDialog(frame, sapublication, _database, newObject);
    }

    public Icon getImage(boolean open)
    {
        return SAUtils.getIcon("publication", false);
    }

    public String getDisplayName(int column)
    {
        return DatabaseTC._getDisplayName(this, column);
    }

    public String getSCItemType()
    {
        return Support.getString("FOLDER_TYPE_SYSTEM_FOLDER");
    }

    /**
     * The menu and its one paste item are created once. Only the enabled state is recomputed on
     * every call, from the current items and PASTABLE_CLASS_NAMES.
     */
    public SCMenu getContextMenu(boolean selectContextItem, Enumeration items)
    {
        if(_contextMenu == null)
        {
            _contextMenu = new SQLAnyMenu();
            _pasteMenuItem = new SQLAnyMenuItem(103, Support.ICON_PASTE, Support.getString("PUB_FOLD_CTXT_MENU_PASTE"), Support.getString("MHNT_PASTE"));
            _contextMenu.addItem(_pasteMenuItem);
        }
        _pasteMenuItem.setEnabled(arePastable(items, PASTABLE_CLASS_NAMES, false));
        return _contextMenu;
    }

    /**
     * Starts from an empty mask, so paste is the only viewer button this folder can enable.
     */
    public int getEnabledViewerToolBarButtons(Enumeration items)
    {
        return addPasteToMask(0, items, PASTABLE_CLASS_NAMES);
    }

    /**
     * Returns 1 when every dragged item is pastable by the same test as the context menu,
     * otherwise 0.
     */
    public int queryDropItems(int dataMode, DataFlavor flavors[], Enumeration items)
    {
        return arePastable(items, PASTABLE_CLASS_NAMES, false) ? 1 : 0;
    }

    public String getItemScript()
    {
        return null;
    }

    /**
     * Decodes the command and returns the result of its privilege report for the selected items.
     */
    public boolean onCommandNotification(JFrame frame, int command, Enumeration items, int modifiers)
    {
        SAPluginCommand sapluginCommand = SAPluginCommand.decode(command);
        return sapluginCommand.reportInsufficientPrivileges(frame, items);
    }

    public void onCommand(JFrame frame, int command, Enumeration items, int modifiers)
    {
        SAPluginCommand sapluginCommand = SAPluginCommand.decode(command);
        // NEW_PUB opens the publication wizard. The three paste variants share pasteItems with the
        // raw command passed through. Any command not listed is forwarded to the parent database
        // node, so database-level commands still work from this folder.
        switch(sapluginCommand)
        {
        case NEW_PUB:
            PublicationWizard.showDialog(frame, _database, (byte)2);
            break;

        case PASTE:
        case PASTE_MOVE:
        case PASTE_LINK:
            pasteItems(frame, items, PASTABLE_CLASS_NAMES, command, modifiers, null);
            break;

        case HELP_ON_PUBS:
            Support.showHelpIndex("HELP_SA_PUB_TASK", frame);
            break;

        case TASK_LIST_EXPANDED:
        case TASK_LIST_COLLAPSED:
            updateTaskListExpansionStates(command, modifiers);
            break;

        default:
            _databaseTC.onCommand(frame, command, items, modifiers);
            break;
        }
    }

    /**
     * Destroys the warning panel before clearing _publicationSet, which its showWarningBox reads.
     * After this call the fields are null, so this object must not be used again.
     */
    public void releaseResources()
    {
        if(_warningBoxDetailsPanel != null)
        {
            _warningBoxDetailsPanel.destroy();
        }
        _warningBoxDetailsPanel = null;
        _databaseTC = null;
        _publicationSet = null;
        _database = null;
        _pasteMenuItem = null;
        super.releaseResources();
    }

    /**
     * Column ids used in the header table built by the constructor. COL_OBJECT_ID is the one
     * column getComparable answers.
     */
    protected static final int COL_NAME = 1;
    protected static final int COL_PUB_ID = 2;
    protected static final int COL_OBJECT_ID = 3;
    protected static final int COL_OWNER = 4;
    protected static final int COL_OWNER_ID = 5;
    protected static final int COL_SYNC_TYPE = 6;
    protected static final int COL_SYNC_ID = 7;
    protected static final int COL_SERVER_CONN_TYPE = 8;
    protected static final int COL_SERVER_CONNECT = 9;
    protected static final int COL_OPTIONS = 10;
    protected static final int COL_COMMENT = 11;
    /**
     * Set in the static block and shared by the creation menu and toolbar button.
     */
    protected static final ImageIcon ICON_NEW_PUBLICATION;
    /**
     * One list shared by all instances, so getSCTaskLists changing its expansion affects every
     * publication folder.
     */
    protected static final SQLAnyTaskList TASKS;
    /**
     * Fully qualified names of the only two classes pasteItem accepts. Paste enabling, toolbar
     * masks and drops are all tested against them.
     */
    protected static final String PASTABLE_CLASS_NAMES[] = {
        "welredex.sa.plugin.PublicationTC", "com.sybase.sqlanywhere.db.DBPublication"
    };
    protected WarningBoxDetailsPanel _warningBoxDetailsPanel;
    protected DatabaseTC _databaseTC;
    protected SAPublicationSet _publicationSet;
    protected SADatabase _database;
    protected SQLAnyMenuItem _pasteMenuItem;

    /**
     * Runs once when the class loads, before any instance can read ICON_NEW_PUBLICATION or TASKS.
     */
    static 
    {
        ICON_NEW_PUBLICATION = ImageUtils.addNewOverlay(SAUtils.getToolBarIcon("publication"));
        TASKS = new SQLAnyTaskList(Support.getString("TSKL_PUB_DESIGN"), new SQLAnyTaskItem[] {
            new SQLAnyTaskItem(SAPluginCommand.NEW_PUB.cmdId(), ImageUtils.addNewOverlay(SAUtils.getTaskIcon("publication")), Support.getString("TASK_CREATE_PUB"))
        });
    }

}
