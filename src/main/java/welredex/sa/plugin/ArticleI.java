/*
 * Wraps one SAArticle as an item in the plugin's viewer, beneath a PublicationTC, and supplies its
 * icons, column texts, cached context menu and command handling. The static buildArticle turns any
 * DBArticle into a new SAArticle, and the class itself implements DBArticle, so an ArticleI can be
 * fed back into buildArticle. Commands arrive as integers that SAPluginCommand.decode maps before
 * they are dispatched. Cut and delete are refused while the database's synchronization schema
 * change is inactive and the publication has a sys sync row. After releaseResources both fields
 * are null, so any method that reads the article will throw.
 */
package welredex.sa.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.sqlanywhere.db.DBArticle;
import com.sybase.sqlanywhere.plugin.DeleteObjectsDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;

import welredex.sa.SAArticle;
import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAPublication;
import welredex.sa.SATable;
import welredex.sa.plugin.properties.ArticleProperties;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

public class ArticleI extends SQLAnyBaseItem implements DBArticle
{
    /**
     * Copies table name, owner and where clause into a new SAArticle bound to the publication's
     * database. An owner that is null or empty falls back to the database's current user, so an
     * owner of "" is stored as that user's name.
     */
    public static SAArticle buildArticle(SAPublication publication, DBArticle article) {
        SADatabase database = publication.getDatabase();
        SAArticle result = new SAArticle(database, publication);

        result.setTableName(article.getTableName());

        String tmp = article.getTableOwner();

        if (tmp == null || tmp.isEmpty()) {
            tmp = database.getCurrentUser();
        }
        result.setTableOwner(tmp);

        result.setWhereClause(article.getWhereClause());
        return result;
    }

    public ArticleI(PublicationTC publicationTC, SAArticle article) {
        super(article.getDisplayName(), publicationTC, article);
        _publicationTC = publicationTC;
        _article = article;
    }

    public PublicationTC getPublicationTC() {
        return _publicationTC;
    }

    public SAArticle getArticle() {
        return _article;
    }

    public Icon getLargeImage() {
        return _article.getLargeIcon();
    }

    /**
     * When called from a menu the confirmation dialog must be accepted, otherwise deletion starts
     * without asking. Each element is cast to ArticleI. The first SAException ends the loop, so
     * articles after it are not deleted, and the error goes to Support.handleSAException.
     */
    public void deleteItems(JFrame main, ArrayList alist, boolean isMenu) {
        if (isMenu && !DeleteObjectsDialog.showDialog(main, alist)) {
            return;
        }

        try {
            Iterator iter = alist.iterator();

            while (iter.hasNext()) {
                ArticleI ai = (ArticleI) iter.next();
                SAArticle article = ai.getArticle();
                article.delete();
            }
        } catch (SAException ex) {
            Support.handleSAException(main, ex);
        }
    }

    public Icon getImage(boolean closed) {
        return _article.getIcon();
    }

    public String getSCItemType() {
        return _article.getDisplayType();
    }

    /**
     * Column index to text: 0 display name, 1 table name, 2 table id, 3 owner, 4 owner id, 5
     * column list. Numeric ids are rendered with String.valueOf, and any other index yields null.
     */
    public String getDisplayName(int idx) {
        switch (idx) {
            case 0:
                return _article.getDisplayName();
            case 1:
                return _article.getTableName();
            case 2:
                return String.valueOf(_article.getTableId());
            case 3:
                return _article.getTableOwner();
            case 4:
                return String.valueOf(_article.getOwnerId());
            case 5:
                return _article.getDisplayColumnList();
        }

        return null;
    }

    /**
     * The menu is built on the first call and cached, so later calls return the same menu whatever
     * the selection or multiEvent flag.
     */
    public SCMenu getContextMenu(boolean multiEvent, Enumeration selItems) {
        if (_contextMenu != null) {
            return (_contextMenu);
        }

        _contextMenu = new SQLAnyMenu();

        // Go to table uses G with the platform's menu shortcut modifier.
        _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.GO_TO_TABLE.cmdId(),
                Support.getString("ARTICLE_CTXT_MENU_GO_TO_TABLE"),
                Support.getString("ARTICLE_CTXT_MHNT_GO_TO_TABLE"),
                KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));

        // A no-argument SQLAnyMenuItem is used here as a separator.
        _contextMenu.addItem(new SQLAnyMenuItem());

        _contextMenu.addItem(new SQLAnyMenuItem(101,
                Support.ICON_CUT,
                Support.getString("ARTICLE_CTXT_MENU_CUT"),
		Support.getString("MHNT_CUT")));

        _contextMenu.addItem(new SQLAnyMenuItem(102,
                Support.ICON_COPY,
                Support.getString("ARTICLE_CTXT_MENU_COPY"),
		Support.getString("MHNT_COPY")));

        _contextMenu.addItem(new SQLAnyMenuItem(106,
                Support.ICON_DELETE,
                Support.getString("ARTICLE_CTXT_MENU_DELETE"),
		Support.getString("MHNT_DELETE")));

        _contextMenu.addItem(new SQLAnyMenuItem());

        _contextMenu.addItem(new SQLAnyMenuItem(107,
                Support.ICON_PROPERTIES,
                Support.getString("ARTICLE_CTXT_MENU_PROPERTIES"),
		Support.getString("MHNT_PROPERTIES")));

        return (_contextMenu);
    }

    public int getEnabledViewerToolBarButtons(Enumeration selItems) {
        return 108;
    }

    /**
     * The duplicate is wrapped with a null PublicationTC. If duplication fails, the error is
     * reported and null is returned.
     */
    public SCItem4 getDuplicateItem() {
        try {
            SAArticle newArticle = _article.duplicate();
            return new ArticleI(null, newArticle);
        } catch (SAException ex) {
            Support.handleSAException(ex);
            return (null);
        }
    }

    public boolean onCommandNotification(JFrame frame, int command, Enumeration selItems, int modifiers) {
        // The privilege check belongs to the decoded command, which reports to the user when the
        // selection cannot be acted on.
        return SAPluginCommand.decode(command).reportInsufficientPrivileges(frame, selItems);
    }

    public void onCommand(JFrame frame, int command, Enumeration selItems, int modifiers) {
        switch (SAPluginCommand.decode(command)) {
            case CUT:
                try {
                    // The break inside the try leaves the switch at once, so cutItems is skipped
                    // after the error is shown.
                    if (!_article.getDatabase().isSynchronizationSchemaChangeActive() &&
                            _article.getPublication().hasSysSyncRow()) {
                        Support.showError(Support.getString("ARTICLE_ERRM_CANT_DELETE_SYNCH_SCHEMA_CHANGE_NOT_ACTIVE"));
                        break;
                    }

                    cutItems(frame, selItems);
                } catch (SAException e) {
                    Support.handleSAException(e);
                }
                break;

            case COPY:
                copyItems(frame, selItems);
                break;

            case DELETE:
                try {
                    // Same guard as for CUT, applied before deleting the selection.
                    if (!_article.getDatabase().isSynchronizationSchemaChangeActive() &&
                            _article.getPublication().hasSysSyncRow()) {
                        Support.showError(Support.getString("ARTICLE_ERRM_CANT_DELETE_SYNCH_SCHEMA_CHANGE_NOT_ACTIVE"));
                        break;
                    }

                    deleteItems(frame, selItems);
                } catch (SAException e) {
                    Support.handleSAException(e);
                }
                break;

            // Builds the table's display name from the article's table name and owner, then asks
            // the database container to locate it among tables.
            case GO_TO_TABLE:
                _publicationTC.getPublicationSetTC().getDatabaseTC()
                        .goToTreeContainer(Filters.ObjectType.TABLE,
                        SATable.getDisplayName(_article.getTableName(),
                        _article.getTableOwner()));
                break;

            case OPEN:
            // Opening an article and asking for its properties both show the same dialog.
            case PROPERTIES:
                ArticleProperties.showDialog(frame, _article);
                break;
        }
    }

    /**
     * Fields are cleared before the superclass releases its own resources.
     */
    public void releaseResources() {
        _publicationTC = null;
        _article = null;
        super.releaseResources();
    }

    /**
     * These three getters fulfil DBArticle by delegating to the wrapped article.
     */
    public String getTableName() {
        return _article.getTableName();
    }

    public String getTableOwner() {
        return _article.getTableOwner();
    }

    public String getWhereClause() {
        return _article.getWhereClause();
    }

    protected PublicationTC _publicationTC;
    protected SAArticle _article;
}
