package welredex.ultralite.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;

import welredex.ultralite.Index;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * Wraps an IndexBO so that it can be shown inside an IndexSubSetBO,
 * either as an index or as a constraint.
 */

class IndexSubBO extends SQLAnyBaseItem {

    // The container for this object.

    private IndexSubSetBO _indexSubSetBO;

    // The index/fkey this class wraps.

    private IndexBO _indexBO;


    // ---- Constructors ----


    IndexSubBO(IndexSubSetBO indexSubSetBO, IndexBO indexBO)
    {
        // The display name is taken once, at construction. After a rename, the item shows the new
        // name only through redisplayItem or getDisplayName(int).
        super(indexBO.getDisplayName(), indexSubSetBO, new ULScriptable(indexBO.getIndex()));

        _indexSubSetBO = indexSubSetBO;
        _indexBO = indexBO;
    }


    // ---- Accessors ----


    /** Returns the IndexSubSetBO container for this object. */

    IndexSubSetBO getIndexSubSetBO() { return _indexSubSetBO; }

    /** Returns the IndexBO object which is wrapped by this object. */

    IndexBO getIndexBO() { return _indexBO; }


    // ---- Overriding methods from SCItem2 ----

    /**
     * Gets the large image of this Index Wrapper, which is that of the real
     * index. If the container is a Constraints container, then get the
     * Constraint icon instead.
     */

    public Icon getLargeImage() {
        // The same IndexBO appears under both constraint and index sub-containers. The kind of
        // container decides which image is shown.
        return (_indexSubSetBO.isConstraintSetBO() ?
            _indexBO.getLargeConstraintImage() : _indexBO.getLargeImage());
    }

    /**
     * Gets the small image of this Index Wrapper, which is that of the real
     * index. If the container is a Constraints container, then get the
     * Constraint icon instead.
     */

    public Icon getImage(boolean expanded) {
        return (_indexSubSetBO.isConstraintSetBO() ?
            _indexBO.getConstraintImage() : _indexBO.getImage());
    }

    /**
     * Gets one of the names for this object. The name, index type and
     * primary index type columns are shown as constraint values inside a
     * constraints container; all other columns come from the real index.
     */

    public String getDisplayName(int columnId) {
        // Only the name and the two type columns depend on the container kind. Every other column
        // is passed to the wrapped index unchanged.
        switch(columnId) {
            case(0):
                return (_indexSubSetBO.isConstraintSetBO() ?
                    _indexBO.getDisplayConstraintName(false) : _indexBO.getDisplayName());

            case(IndexSetBO.COL_INDEX_TYPE):
                return (_indexSubSetBO.isConstraintSetBO() ?
                    IndexBO.getDisplayConstraintType(_indexBO.getIndex().getIndexType(), false) :
                    IndexBO.getDisplayIndexType(_indexBO.getIndex().getIndexType(), false));

            case(IndexSetBO.COL_PRIMARY_INDEX_TYPE):
                return (_indexSubSetBO.isConstraintSetBO() ?
                    IndexBO.getDisplayConstraintType(_indexBO.getIndex().getPrimaryIndexType(), false) :
                    IndexBO.getDisplayIndexType(_indexBO.getIndex().getPrimaryIndexType(), false));

            default:
                return _indexBO.getDisplayName(columnId);
        }
    }

    /** Gets the context menu items for this object. */

    public SCMenu getContextMenu(boolean menuBar, Enumeration items) {
        // If we've already built the menu, return it
        if (_contextMenu != null)
            return _contextMenu;

        _contextMenu = new SQLAnyMenu();

        SQLAnyMenuItem menuItem;

        // Go to index
        menuItem = new SQLAnyMenuItem(
            4060,
            Support.getString("INDEX_CTXT_MENU_GO_TO_INDEX"),
            Support.getString("INDEX_CTXT_MHNT_GO_TO_INDEX"),
            KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        _contextMenu.addItem(menuItem);

        // Index type 20 is a foreign key
        if (_indexBO.getIndex().getIndexType() == Index.TYPE_FOREIGN_KEY) {
            // Inside a type 1 sub-container, a foreign key offers the foreign table; otherwise it
            // offers the primary table. Both share the same shortcut key.
            if (_indexSubSetBO.getType() == IndexSubSetBO.TABLE_REFERENCING_CONSTRAINTS)
                menuItem = new SQLAnyMenuItem(
                    4061,
                    Support.getString("INDEX_CTXT_MENU_GO_TO_FOREIGN_TABLE"),
                    Support.getString("INDEX_CTXT_MHNT_GO_TO_FOREIGN_TABLE"),
                    KeyStroke.getKeyStroke(KeyEvent.VK_T, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
            else
                menuItem = new SQLAnyMenuItem(
                    4062,
                    Support.getString("INDEX_CTXT_MENU_GO_TO_PRIMARY_TABLE"),
                    Support.getString("INDEX_CTXT_MHNT_GO_TO_PRIMARY_TABLE"),
                    KeyStroke.getKeyStroke(KeyEvent.VK_T, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
            _contextMenu.addItem(menuItem);
        }
        _contextMenu.addItem(new SQLAnyMenuItem());


        // Copy index
        menuItem = new SQLAnyMenuItem(
            102,
            Support.ICON_COPY,
            Support.getString("INDEX_CTXT_MENU_COPY"), Support.getString("MHNT_COPY"));
        _contextMenu.addItem(menuItem);
        // Copy and delete are disabled for a primary key, and the state is checked only when the
        // menu is built.
        menuItem.setEnabled(!(_indexBO.getIndex().isPrimaryKey()));

        // Delete index
        menuItem = new SQLAnyMenuItem(
            106,
            Support.ICON_DELETE,
            Support.getString("INDEX_CTXT_MENU_DELETE"), Support.getString("MHNT_DELETE"));
        _contextMenu.addItem(menuItem);
        menuItem.setEnabled(!(_indexBO.getIndex().isPrimaryKey()));

        _contextMenu.addItem(new SQLAnyMenuItem());

        // Properties
        menuItem = new SQLAnyMenuItem(
            107,
            Support.ICON_PROPERTIES,
            Support.getString("INDEX_CTXT_MENU_PROPERTIES"), Support.getString("MHNT_PROPERTIES"));
        _contextMenu.addItem(menuItem);

        return _contextMenu;
    }


    /**
     * Gets the extra viewer tool bar buttons to enable, as given by the
     * wrapped index.
     */

    public int getEnabledViewerToolBarButtons(Enumeration enumItems) {

        return _indexBO.getEnabledViewerToolBarButtons(enumItems);
    }


    /** Performs a command on this object. */

    public void onCommand(JFrame frame, int commandId, Enumeration items, int modifiers) {

        switch(commandId) {
            case 107:
            case 100:

                // Inside a constraints container, properties (and command 100) open the constraint
                // dialogs on this wrapper: foreign key for type 20, index for the rest. Inside an
                // index container, the command goes to the real index.
                if(_indexSubSetBO.isConstraintSetBO()) {
                    if (_indexBO.getIndex().getIndexType() == Index.TYPE_FOREIGN_KEY)
                        ForeignKeyProperties.showDialog(frame, this);
                    else
                        IndexProperties.showDialog(frame, this);
                }
                else
                    _indexBO.onCommand(frame, commandId, items, modifiers);

                break;

            default:
                _indexBO.onCommand(frame, commandId, items, modifiers);
                break;
        }
    }

    /**
     * Gets the duplicate item of the wrapped index.
     */

    public SCItem4 getDuplicateItem() {

        return _indexBO.getDuplicateItem();
    }

    /** Returns a string describing this item's type. */

    public String getSCItemType() {
        return (_indexSubSetBO.isConstraintSetBO() ?
            IndexBO.getDisplayConstraintType(_indexBO.getIndex().getIndexType(), false) :
            IndexBO.getDisplayIndexType(_indexBO.getIndex().getIndexType(), false));
    }


    // ---- Overriding methods from SQLAnyBaseObject ----


    /** Releases this object's internal resources. */

    public void releaseResources()
    {
        _indexSubSetBO = null;
        _indexBO = null;

        super.releaseResources();
    }
}
