/*
 * Presents one replication publication as a tree container, listing its articles as child items
 * and supplying column headings, menus, toolbar buttons, task lists and details panels. Commands,
 * pastes and drops on it are routed here: articles and tables become new articles, and users or
 * MobiLink users open subscription dialogs. Two subscription data containers are built lazily and
 * released again by close and releaseResources. It also implements DBPublication, so a copy made
 * by getDuplicateItem can carry its articles in _dbArticles, and buildPublication turns any
 * DBPublication back into an SAPublication.
 */
package welredex.sa.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.sqlanywhere.db.DBArticle;
import com.sybase.sqlanywhere.db.DBPublication;
import com.sybase.sqlanywhere.plugin.DeleteObjectsDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskList;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.ImageUtils;

import welredex.sa.SAArticle;
import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAMobiLinkSettings;
import welredex.sa.SAMobiLinkUser;
import welredex.sa.SAPublication;
import welredex.sa.SATable;
import welredex.sa.SAUser;
import welredex.sa.SAUtils;
import welredex.sa.plugin.dialogs.PublicationCreateMobiLinkSubscriptionDialog;
import welredex.sa.plugin.dialogs.PublicationCreateSQLRemoteSubscriptionDialog;
import welredex.sa.plugin.properties.PublicationProperties;
import welredex.sa.plugin.wizards.ArticleWizard;
import welredex.sa.plugin.wizards.PublicationWizard;

import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class
PublicationTC extends SQLAnyBaseContainer implements DBPublication
{
    /**
     * Column identifiers are passed to the headings in the constructor and switched on in
     * getDisplayName, which handles column 0 separately.
     */
    protected/*friend*/ final static int COL_NAME        = 1;
    protected/*friend*/ final static int COL_TABLE_ID    = 2;
    protected/*friend*/ final static int COL_OWNER       = 3;
    protected/*friend*/ final static int COL_OWNER_ID    = 4;
    protected/*friend*/ final static int COL_COLUMNS     = 5;

    /**
     * A single icon instance is shared by the creation menu and the creation toolbar.
     */
    protected/*friend*/ final static ImageIcon ICON_NEW_ARTICLE = ImageUtils.addNewOverlay(
	SAUtils.getToolBarIcon("article"));

    /**
     * This is one static list shared by every instance, so the setExpanded call in getSCTaskLists
     * changes it for all publications. It is shown only in design mode.
     */
    protected/*friend*/ final static SQLAnyTaskList TASKS = new SQLAnyTaskList(Support.getString("TSKL_PUB_DESIGN"),
        new SQLAnyTaskItem[] {
	    new SQLAnyTaskItem(SAPluginCommand.NEW_ARTICLE.cmdId(),
		ImageUtils.addNewOverlay(SAUtils.getTaskIcon("article")),
	    	Support.getString("TASK_CREATE_ARTICLE"))
	});

    /**
     * arePastable checks selections against these names in the context menu, the toolbar mask,
     * drop queries and pasteItems. isPastable and pasteItem test the same classes with instanceof
     * and throw AssertionError for any other class, so both places must change together.
     */
    protected final static String[] PASTABLE_CLASS_NAMES = new String[] {
	"welredex.sa.plugin.ArticleI",
	"com.sybase.sqlanywhere.db.DBArticle",

	"welredex.sa.plugin.TableTC",
	"welredex.sa.plugin.TableI",

	"welredex.sa.plugin.UserRoleTC",
	"welredex.sa.plugin.UserGroupTC",
	"welredex.sa.plugin.MembershipI",

	"welredex.sa.plugin.MobiLinkUserTC"
    };

    /**
     * queryDropItems compares only the main flavour's presentable name against this array.
     */
    protected final static String[] COPY_CLASS_NAMES = new String[] {
	"welredex.sa.plugin.ArticleI",
	"com.sybase.sqlanywhere.db.DBArticle",
    };
    static {
	Arrays.sort(COPY_CLASS_NAMES);	    // Ensure binary search works!
    }


    /**
     * The two subscription containers stay null until their getters first run, and close or
     * releaseResources sets them back to null.
     */
    protected SQLRemoteSubscriptionSetDC _sqlRemoteSubscriptionSetDC;
    protected MobiLinkSubscriptionSetDC _mobiLinkSubscriptionSetDC;

    protected PublicationSetTC _publicationSetTC;
    protected SAPublication	_publication;
    /**
     * Taken from the publication at construction and used for privilege checks, wizards and task
     * lists.
     */
    protected SADatabase	_database;

    /**
     * Kept so getContextMenu can re-enable paste for each selection without rebuilding the cached
     * menu.
     */
    protected SQLAnyMenuItem	_pasteMenuItem;

    // Articles of a duplicated publication, set by getDuplicateItem
    protected DBArticle[] _dbArticles;


    /**
     * Builds a new SAPublication with the same name, converts each source article through
     * ArticleI.buildArticle with the new publication as its parent, and then stores the list on
     * it. The sync type is always LOGSCAN, whatever the source publication uses.
     */
    public static SAPublication
    buildPublication(
    	SADatabase	database,
	DBPublication	pub)
    {
	SAPublication result = new SAPublication(database);
	List<SAArticle> articles = new ArrayList<SAArticle>();

	result.setName(pub.getName());

	String owner = pub.getOwner();
	// A null or empty owner falls back to the connected user. For example, an owner of "" becomes
	// database.getCurrentUser().
	if (owner == null || owner.isEmpty())
	    owner = database.getCurrentUser();
	result.setOwner(owner);
	result.setSyncType(SAPublication.SyncType.LOGSCAN);

	// Articles are built against result, not pub, so each converted article belongs to the new
	// publication.
	for (DBArticle pubArticle : pub.getArticles())
	    articles.add(ArticleI.buildArticle(result, pubArticle));

	result.setArticles(articles);

	return result;
    }


    public
    PublicationTC(
        PublicationSetTC	publicationSetTC,
        SAPublication		publication)
    {
      	// The article set is handed to the superclass only when the publication is already loaded;
      	// otherwise null is passed.
      	super(publication.getDisplayName(), false, publicationSetTC, publication,
	    publication.isLoaded() ? publication.getArticleSet() : null);

	_publicationSetTC = publicationSetTC;
	_publication = publication;
	_database = publication.getDatabase();

        // The table-ID and owner-ID headings carry an extra true argument. They are also left out
        // of the second array, which lists only the name, owner and columns headings; COL_NAME is
        // passed last.
        setHeadingInfo(new SQLAnyHeader[] {
	  SQLAnyHeader.getInstance(Support.getString("ARTICLE_TABP_SORT_MENU_TABLE"),
	    Support.getString("ARTICLE_TABP_TBLH_ABRV_TABLE"),
	    COL_NAME, 150),

    	  SQLAnyHeader.getInstance(Support.getString("ARTICLE_TABP_SORT_MENU_TABLE_ID"),
	    Support.getString("ARTICLE_TABP_TBLH_ABRV_TABLE_ID"),
	    COL_TABLE_ID, 50, true),

	  SQLAnyHeader.getInstance(Support.getString("ARTICLE_TABP_SORT_MENU_OWNER"),
	    Support.getString("ARTICLE_TABP_TBLH_ABRV_OWNER"),
	    COL_OWNER, 150),

    	  SQLAnyHeader.getInstance(Support.getString("ARTICLE_TABP_SORT_MENU_OWNER_ID"),
	    Support.getString("ARTICLE_TABP_TBLH_ABRV_OWNER_ID"),
	    COL_OWNER_ID, 50, true),

	  SQLAnyHeader.getInstance(Support.getString("ARTICLE_TABP_SORT_MENU_COLUMNS"),
	    Support.getString("ARTICLE_TABP_TBLH_ABRV_COLUMNS"),
	    COL_COLUMNS, 250)
        }, new int[] {
	    COL_NAME,
	    COL_OWNER,
	    COL_COLUMNS
        }, COL_NAME);
    }


    public PublicationSetTC
    getPublicationSetTC()
    { return _publicationSetTC; }


    public SAPublication
    getPublication()
    { return _publication; }


    /**
     * Builds the container on first use and returns that same instance until close or
     * releaseResources clears it.
     */
    public SQLRemoteSubscriptionSetDC
    getSQLRemoteSubscriptionSetDC()
    {
	if (_sqlRemoteSubscriptionSetDC != null)
	    return _sqlRemoteSubscriptionSetDC;

	_sqlRemoteSubscriptionSetDC = new SQLRemoteSubscriptionSetDC(this);

	return _sqlRemoteSubscriptionSetDC;
    }


    public MobiLinkSubscriptionSetDC
    getMobiLinkSubscriptionSetDC()
    {
	if (_mobiLinkSubscriptionSetDC != null)
	    return _mobiLinkSubscriptionSetDC;

	_mobiLinkSubscriptionSetDC = new MobiLinkSubscriptionSetDC(this);

	return _mobiLinkSubscriptionSetDC;
    }


    /**
     * Returns true at once when already opened, so articles are not added as items twice.
     */
    public boolean
    open()
    {
	if (isOpened())
	    return true;

	try {
	    // Adds one ArticleI per article in the set. An SAException is reported and makes open
	    // return false.
	    SAArticle[] articles = _publication.getArticleSet().getObjects().toArray(new SAArticle[0]);

	    for (int i = 0; i < articles.length; i++)
		addItem(new ArticleI(this, articles[i]));
	}

	catch (SAException ex) {
	    Support.handleSAException(ex);

	    return false;
	}

	return true;
    }


    /**
     * The semantic object must be an SAArticle, or the cast fails.
     */
    public ArticleI
    getItemInstance(
	SQLAnySemanticObject semanticObject)
    { return new ArticleI(this, (SAArticle) semanticObject); }


    public SCProfile
    getSCProfile()
    { return Support.getProfile(); }


    public boolean
    onNotify(
    	JFrame	mainFrame,
    	int    	eventType,
    	Enumeration items,
    	int    	modifiers)
    {
	switch (eventType) {

	    case 206:
		// Refresh the whole database on this event
		_publicationSetTC.getDatabaseTC().refresh();

		// Returns false after asking the database container to refresh, without passing this event
		// to the superclass. All other events go to super.onNotify.
		return false;

	    default:
	    	return super.onNotify(mainFrame, eventType, items, modifiers);
	}
    }


    public void
    close()
    {
	// Releasing before nulling lets the getters build fresh containers if the publication is
	// opened again.
	if (_sqlRemoteSubscriptionSetDC != null)
	    _sqlRemoteSubscriptionSetDC.releaseResources();

	if (_mobiLinkSubscriptionSetDC != null)
	    _mobiLinkSubscriptionSetDC.releaseResources();

	_sqlRemoteSubscriptionSetDC = null;
	_mobiLinkSubscriptionSetDC = null;

	super.close();
    }


    public SCMenu
    getCreationMenu()
    {
        // The menu is built once and cached in the inherited field.
        if (_creationMenu != null)
	    return _creationMenu;

	_creationMenu = new SQLAnyMenu();

	_creationMenu.addItem(new SQLAnyMenuItem(
	    SAPluginCommand.NEW_ARTICLE.cmdId(),
	    ICON_NEW_ARTICLE, Support.getString("ARTICLE_TABP_CREA_MENE_ARTICLE"),
	    Support.getString("CREA_MHNT_NEW_ARTICLE")));
	_creationMenu.addItem(new SQLAnyMenuItem());
	_creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_PUB.cmdId(),
	    PublicationSetTC.ICON_NEW_PUBLICATION,
	    Support.getString("ARTICLE_TABP_CREA_MENE_PUBLICATION"),
	    Support.getString("CREA_MHNT_NEW_PUBLICATION")));

	return _creationMenu;
    }


    public SCToolBarButton[]
    getCreationToolBarButtons()
    {
        if (_creationToolBar != null)
	    return _creationToolBar;

	// The toolbar puts the publication button before the article button, the reverse of the
	// creation menu's order.
	_creationToolBar = new SQLAnyToolBarButton[] {
	    new SQLAnyToolBarButton(SAPluginCommand.NEW_PUB.cmdId(),
		PublicationSetTC.ICON_NEW_PUBLICATION,
		Support.getString("CREA_TTIP_NEW_PUBLICATION")),

	    null,

	    new SQLAnyToolBarButton(SAPluginCommand.NEW_ARTICLE.cmdId(),
		ICON_NEW_ARTICLE,
		Support.getString("CREA_TTIP_NEW_ARTICLE"))
	};

	return _creationToolBar;
    }


    public Object[]
    getDetailsPanels(
	JFrame parentFrame)
    {
	// Filter state is read only when the array is first built; later calls return the cached array
	// unchanged.
	if (_detailsPanels != null)
	    return _detailsPanels;

	List<Object> detailsPanels = new ArrayList<Object>();
	DatabaseTC databaseTC = _publicationSetTC.getDatabaseTC();

	// The articles panel always comes first. The SQL Remote and synchronization subscription
	// panels follow unless filtered out; with only SRSUB filtered, the result holds two panels.
	detailsPanels.add(Support.createDetailsListPanel(
	    Support.getString("TABP_ARTICLES")));

	if (!databaseTC.isFiltered(Filters.ObjectType.SRSUB))
	    detailsPanels.add(Support.createDetailsListPanel(Support.getString("TABP_SQL_REMOTE_SUBSCRIPTIONS"),
		getSQLRemoteSubscriptionSetDC()));

	if (!databaseTC.isFiltered(Filters.ObjectType.MLSUB)) {
	    MobiLinkSubscriptionSetDC setDC = getMobiLinkSubscriptionSetDC();
	    WarningBoxDetailsPanel warningPanel = setDC.getWarningBoxDetailsPanel();

	    detailsPanels.add(Support.createDetailsListPanel(Support.getString("TABP_SYNCHRONIZATION_SUBSCRIPTIONS"),
		setDC, warningPanel, warningPanel.getSplitPane(), "bottom"));
	}

	_detailsPanels = detailsPanels.toArray(new Object[detailsPanels.size()]);

	return _detailsPanels;
    }


    public SCTaskList[]
    getSCTaskLists()
    {
	// Expansion-state indexes 0, 1 and 2 match the three lists in the order they are returned.
	SQLAnyTaskList debugTL = (ModeManager.isDesign()) ? TASKS : DatabaseTC.getDebugTaskList();
	debugTL.setExpanded(getTaskListExpansionState(0));

	return new SCTaskList[] {
	    debugTL,
	    Support.getConnectedDatabasesTaskList(getTaskListExpansionState(1),
		_database),
	    Support.getOtherTaskList(getTaskListExpansionState(2),
		new SQLAnyTaskItem(SAPluginCommand.WORK_WITH_ANOTHER_PUB.cmdId(),
			SAUtils.getTaskIcon("publication"),
			Support.getString("TASK_WORK_WITH_PUB")),
		_database,
		new SQLAnyTaskItem(SAPluginCommand.HELP_ON_ARTICLES.cmdId(),
		    SAUtils.getMiscIcon("help16"),
		    Support.getString("TASK_HELP_ON_ARTICLES")),
		new SQLAnyTaskItem(SAPluginCommand.HELP_ON_PUBS.cmdId(),
		    SAUtils.getMiscIcon("help16"),
		    Support.getString("TASK_HELP_ON_PUBS")))
	};
    }


    public Icon
    getLargeImage()
    { return _publication.getLargeIcon(); }


    public void
    deleteItems(
	JFrame	       owner,
	ArrayList      list,
	boolean	       showConfirmation)
    {
	// When confirmation is requested and the dialog returns false, nothing is deleted.
	if (showConfirmation)
	    if (!DeleteObjectsDialog.showDialog(owner, list))
	    	return;

	// Deletion runs in list order. An SAException stops at the failing element, keeps earlier
	// deletions and is reported against owner.
	try {
	    Iterator i = list.iterator();

            while (i.hasNext()) {
		PublicationTC pub = (PublicationTC) i.next();
		pub.getPublication().delete();
	    }
	}

	catch (SAException ex) {
	    Support.handleSAException(owner, ex);
	}
    }


    public boolean
    isPastable(
	Object	item,
	boolean doingMove)
    {
	// Articles, tables and MobiLink users are always accepted, whatever doingMove is.
	if (item instanceof ArticleI || item instanceof DBArticle ||
	    item instanceof TableTC || item instanceof TableI ||
	    item instanceof MobiLinkUserTC)
	    return true;

	else if (item instanceof UserRoleTC || item instanceof UserGroupTC ||
	         item instanceof MembershipI) {
	    // Users, groups and memberships are accepted only when the user is remote or consolidated.
	    // For example, a group that is neither returns false.
	    SAUser user = (SAUser) ((SQLAnyBaseItem) item).getSemanticObject();

	    return user.isRemote() || user.isConsolidated();
	}

	throw new AssertionError("Unexpected item class: "
	    + item.getClass().getName());
    }


    public boolean
    pasteItem(
        JFrame	owner,
        Object	item,
        int	modifiers,
        int	pasteType,
	OutputParm<SQLAnySemanticObject> newSemanticObject)
    {
	// Every branch checks privileges first and returns false, creating nothing, when they are
	// insufficient.
	if (item instanceof ArticleI || item instanceof DBArticle) {
	    SAArticle article;

	    // An ArticleI supplies its existing article, which _pasteArticle duplicates, while a bare
	    // DBArticle is first converted against this publication.
	    if (item instanceof ArticleI)
		article = ((ArticleI) item).getArticle();
	    else
		article = ArticleI.buildArticle(_publication, (DBArticle) item);

	    if (!SAPluginCommand.PASTE.reportInsufficientPrivileges(owner,
		    _database, null, article, _publication))
		return false;

	    return _pasteArticle(owner, article, newSemanticObject);
	}

	else if (item instanceof TableTC || item instanceof TableI) {
	    SATable table = (SATable) ((SQLAnyBaseItem) item).getSemanticObject();

	    if (!SAPluginCommand.PASTE.reportInsufficientPrivileges(owner,
		    _database, null, table, _publication))
		return false;

	    return _pasteTable(owner, table, newSemanticObject);
	}

	else if (item instanceof UserRoleTC || item instanceof UserGroupTC ||
	         item instanceof MembershipI) {

	    SAUser user = (SAUser) ((SQLAnyBaseItem) item).getSemanticObject();

	    if (!SAPluginCommand.PASTE.reportInsufficientPrivileges(owner,
		    _database, null, user, _publication))
		return false;

	    // Pasting a user opens the SQL Remote subscription dialog, and the dialog's result becomes
	    // the paste result.
	    return PublicationCreateSQLRemoteSubscriptionDialog.showDialog(
		owner, _database, _publication, user, newSemanticObject);
	}

	else if (item instanceof MobiLinkUserTC) {
	    SAMobiLinkUser user = ((MobiLinkUserTC) item).getMobiLinkUser();

	    if (!SAPluginCommand.PASTE.reportInsufficientPrivileges(owner,
		    _database, null, user, _publication))
		return false;

	    // A MobiLink user leads instead to the synchronization subscription dialog.
	    return PublicationCreateMobiLinkSubscriptionDialog.showDialog(
		owner, _database, _publication, user, newSemanticObject);
	}

	throw new AssertionError("Unexpected item class: "
	    + item.getClass().getName());
    }


    public Icon
    getImage(
	boolean opened)
    { return _publication.getIcon(); }


    public String
    getSCItemType()
    { return _publication.getDisplayType(); }


    public String
    getDisplayName(
	int colNumber)
    {
	// Column 0 returns the display name and unknown columns return null. Columns 6 to 11 have no
	// heading set in the constructor.
	switch (colNumber) {

	    case 0:
		return _publication.getDisplayName();

	    case COL_NAME:
		return _publication.getName();

	    case COL_TABLE_ID:
		// Numeric ids are turned into strings for display.
		return String.valueOf(_publication.getPublicationId());

	    case COL_OWNER:
		return String.valueOf(_publication.getObjectId());

	    case COL_OWNER_ID:
	       	return _publication.getOwner();

	    case COL_COLUMNS:
	       	return String.valueOf(_publication.getOwnerId());

	    case 6:
		return _publication.getSyncType().getLocalizedName();

	    case 7:
		return SQLAnyUtils.toString(_publication.getSyncId());

	    case 8:
		return SAMobiLinkSettings.getDisplayServerConnType(
		    _publication.getServerConnType());

	    case 9:
		return _publication.getDisplayServerConnect();

	    case 10:
		return _publication.getDisplayObfuscatedOptions();

	    case 11:
		// Whitespace in the comment is compressed so it fits a single cell.
		return SQLAnyUtils.compressWhitespace(_publication.getComment());

	    default:
		return null;
	}
    }


    public SCMenu
    getContextMenu(
	boolean doSelectContextItem,
        Enumeration items)
    {
	// The menu and its paste item are created only once.
	if (_contextMenu == null) {
	    _contextMenu = new SQLAnyMenu();

	    _contextMenu.addItem(new SQLAnyMenuItem(101,
		Support.ICON_CUT,
		Support.getString("PUB_CTXT_MENU_CUT"),
		Support.getString("MHNT_CUT")));

	    _contextMenu.addItem(new SQLAnyMenuItem(102,
		Support.ICON_COPY,
		Support.getString("PUB_CTXT_MENU_COPY"),
	    	Support.getString("MHNT_COPY")));

	    _contextMenu.addItem(new SQLAnyMenuItem(106,
		Support.ICON_DELETE,
		Support.getString("PUB_CTXT_MENU_DELETE"),
	    	Support.getString("MHNT_DELETE")));

	    _contextMenu.addItem(new SQLAnyMenuItem());

	    _pasteMenuItem = new SQLAnyMenuItem(103,
		Support.ICON_PASTE,
		Support.getString("PUB_CTXT_MENU_PASTE"),
	    	Support.getString("MHNT_PASTE"));

	    _contextMenu.addItem(_pasteMenuItem);

	    _contextMenu.addItem(new SQLAnyMenuItem());

	    _contextMenu.addItem(new SQLAnyMenuItem(107,
		Support.ICON_PROPERTIES,
		Support.getString("PUB_CTXT_MENU_PROPERTIES"),
	    	Support.getString("MHNT_PROPERTIES")));
	}

	// Recomputed on every call, so paste follows the current selection.
	_pasteMenuItem.setEnabled(arePastable(items, PASTABLE_CLASS_NAMES, false));

	return _contextMenu;
    }


    public int
    getEnabledViewerToolBarButtons(
    	Enumeration items)
    {
	int enabledBtns = 108;

	// The fixed starting mask is combined by addPasteToMask with the pastability of items against
	// PASTABLE_CLASS_NAMES.
	return addPasteToMask(enabledBtns, items, PASTABLE_CLASS_NAMES);
    }


    public int
    queryDropItems(
	int	   dataMode,
	DataFlavor flavors[], 	    // [0] = Main data flavor
	Enumeration items)	    // Items dragged to this container
    {
	// Returns 0 when arePastable rejects the dragged items.
	if (!arePastable(items, PASTABLE_CLASS_NAMES, false))
	    return 0;

	// binarySearch relies on the static sort above. A flavour named
	// "com.sybase.sqlanywhere.db.DBArticle" gives an index of 0 or more, while
	// "welredex.sa.plugin.TableI" gives a negative index.
	int copyMode = Arrays.binarySearch(COPY_CLASS_NAMES,
	    flavors[0].getHumanPresentableName());

	// Articles are copied, everything else is moved
	return (copyMode >= 0) ? 1 : 1073741824;
    }


    public SCItem4
    getDuplicateItem()
    {
	try {
	    // Duplicates the publication and wraps it in a new container. Each duplicated article
	    // becomes an ArticleI, which is a DBArticle, so the copy's getArticles returns them and
	    // buildPublication can rebuild it. An SAException is reported and null is returned.
	    SAPublication duplicate = _publication.duplicate();
	    PublicationTC newTC = new PublicationTC(null, duplicate);
	    List<DBArticle> articles = new ArrayList<DBArticle>();

	    for (SAArticle articleSO : duplicate.getArticles())
		articles.add(new ArticleI(newTC, articleSO));

	    // Assigned only here, before the new container is handed out.
	    newTC._dbArticles = articles.toArray(new DBArticle[articles.size()]);

	    return newTC;
	}

	catch (SAException e) {
	    Support.handleSAException(e);

	    return null;
	}
    }


    public boolean
    onCommandNotification(
	JFrame	   mainFrame,
        int	   commandID, 	    // One of SCCommandIDs
        Enumeration items,	    // Selected item enumeration
        int      modifiers)	    // ORed with one or more of SCToolBarButton.MDFR_xxxxxxx
    { return SAPluginCommand.decode(commandID).reportInsufficientPrivileges(mainFrame, items); }


    public void
    onCommand(
        JFrame	   mainFrame,
        int	   commandID,
        Enumeration items,
        int	   modifiers)
    {
        // Commands not matched here fall through to the database container's onCommand.
        switch (SAPluginCommand.decode(commandID)) {

	case NEW_ARTICLE:
	    ArticleWizard.showDialog(mainFrame, _publication);
	    break;

	case NEW_PUB:
	    PublicationWizard.showDialog(mainFrame, _database, (byte) 1);
	    break;

	case CUT:
	    cutItems(mainFrame, items, Support.getString("PUB_WARN_OBJECTS_NOT_COPIED"));
	    break;

	case COPY:
	    copyItems(mainFrame, items);
	    break;

	case DELETE:
	    deleteItems(mainFrame, items);
	    break;

	case PASTE:
	case PASTE_MOVE:
	case PASTE_LINK:
	    // All three paste variants pass the raw commandID on to pasteItems, along with the
	    // modifiers.
	    pasteItems(mainFrame, items, PASTABLE_CLASS_NAMES, commandID, modifiers, null);
	    break;

	case PROPERTIES:
	    PublicationProperties.showDialog(mainFrame, _publication);
	    break;

	case WORK_WITH_ANOTHER_PUB:
	    _publicationSetTC.select();
	    break;

	case HELP_ON_ARTICLES:
	    Support.showHelpIndex("HELP_SA_ARTICLE_TASK", mainFrame);
	    break;

	case HELP_ON_PUBS:
	    Support.showHelpIndex("HELP_SA_PUB_TASK", mainFrame);
	    break;

	case TASK_LIST_EXPANDED:
	case TASK_LIST_COLLAPSED:
	    // Stores the states that getSCTaskLists reads back by index.
	    updateTaskListExpansionStates(commandID, modifiers);
	    break;

	default:
	    _publicationSetTC.getDatabaseTC().onCommand(mainFrame, commandID,
		items, modifiers);
        }
    }


    /**
     * Does the same releases as close and then drops every reference. Most methods dereference
     * _publication, so nothing else should be called on this object afterwards.
     */
    public void
    releaseResources()
    {
	if (_sqlRemoteSubscriptionSetDC != null)
	    _sqlRemoteSubscriptionSetDC.releaseResources();

	if (_mobiLinkSubscriptionSetDC != null)
	    _mobiLinkSubscriptionSetDC.releaseResources();

	_sqlRemoteSubscriptionSetDC = null;
	_mobiLinkSubscriptionSetDC = null;
	_publicationSetTC = null;
	_publication = null;
	_database = null;
	_pasteMenuItem = null;
	_dbArticles = null;

	super.releaseResources();
    }


    // DBPublication API
    public String
    getName()
    { return _publication.getName(); }


    /**
     * Returns the stored owner directly, without the current-user fallback used in
     * buildPublication.
     */
    public String
    getOwner()
    { return _publication.getOwner(); }


    /**
     * Returns null unless this instance came from getDuplicateItem, the only place that sets the
     * field.
     */
    public DBArticle[]
    getArticles()
    { return _dbArticles; }


    //////////////////////////////////////////////////////////////////////////
    //
    // PROTECTED METHODS
    //
    //////////////////////////////////////////////////////////////////////////

    protected boolean
    _pasteArticle(
	JFrame owner,
	SAArticle articleSO,
	OutputParm<SQLAnySemanticObject> newSemanticObject)
    {
	// Copies an existing article into this publication. An SAException is reported, false is
	// returned and newSemanticObject is left untouched.
	try {
	    // Working on a duplicate leaves the source article unchanged.
	    SAArticle newArticleSO = articleSO.duplicate();

	    // Attach the copy to this publication and its database
	    newArticleSO.setDatabase(_publication.getDatabase());
	    newArticleSO.setPublication(_publication);
	    // create runs only after the copy is attached to this publication.
	    newArticleSO.create();
	    // The new article is handed back through the output parameter only on success.
	    newSemanticObject.value = newArticleSO;

	    return true;
	}

	catch (SAException ex) {
	    Support.handleSAException(owner, ex);

	    return false;
	}
    }


    protected boolean
    _pasteTable(
	JFrame owner,
	SATable table,
	OutputParm<SQLAnySemanticObject> newSemanticObject)
    {
	// Creates a new article naming the table by name and owner. The table itself is not changed,
	// and on failure false is returned with nothing set.
	try {
	    // Create an article based on the table info
	    SAArticle newArticleSO = new SAArticle(_publication.getDatabase(),
	    	_publication);
	    newArticleSO.setTableName(table.getName());
	    newArticleSO.setTableOwner(table.getOwner());
	    newArticleSO.create();
	    newSemanticObject.value = newArticleSO;

	    return true;
	}

	catch (SAException ex) {
	    Support.handleSAException(owner, ex);

	    return false;
	}
    }
}
