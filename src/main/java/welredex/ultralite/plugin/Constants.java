/*
 * Loads every plugin icon and colour once, in static fields set when the class is first used, so
 * each name below is one shared instance rather than a fresh icon per call. Java runs these static
 * initializers in textual order, which is why the base icons come before the ICON_NEW_* fields
 * that wrap them; moved below their overlay, a base field would still be null when passed to
 * addNewOverlay. The colours are read from UIManager at that same moment, so they follow the look
 * and feel current then, and a key the look and feel does not define leaves its field null.
 */
package welredex.ultralite.plugin;

import com.sybase.sqlanywhere.util.SQLAnyImageLoader;
import com.sybase.util.ImageUtils;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.UIManager;

/**
 * Icons and colours shared by the UltraLite plugin. Icons come from the image loader by name:
 * plain names are small tree icons, *_L names large ones, ICON_NEW_* carry the "new" overlay.
 */
class Constants
{
    static final ImageIcon ICON_UL = _getIcon("ultralite", 1001);
    static final ImageIcon ICON_DATABASE = _getIcon("database", 1001);
    static final ImageIcon ICON_COLLATION = _getIcon("collation", 1001);
    static final ImageIcon ICON_TABLE = _getIcon("table", 1001);
    /**
     * The large variants load the same image names as their small partners and differ only in the
     * kind argument passed to the image loader.
     */
    static final ImageIcon ICON_TABLE_L = _getIcon("table", 1002);
    static final ImageIcon ICON_COLUMN = _getIcon("column", 1001);
    static final ImageIcon ICON_COLUMN_L = _getIcon("column", 1002);
    static final ImageIcon ICON_PKEY = _getIcon("pkey", 1001);
    static final ImageIcon ICON_PKEY_L = _getIcon("pkey", 1002);
    static final ImageIcon ICON_FKEY = _getIcon("fkey", 1001);
    static final ImageIcon ICON_FKEY_L = _getIcon("fkey", 1002);
    static final ImageIcon ICON_UNIQUE = _getIcon("unique", 1001);
    static final ImageIcon ICON_UNIQUE_L = _getIcon("unique", 1002);
    static final ImageIcon ICON_INDEX = _getIcon("index", 1001);
    static final ImageIcon ICON_INDEX_L = _getIcon("index", 1002);
    static final ImageIcon ICON_INDEX_PKEY = _getIcon("indexpkey", 1001);
    static final ImageIcon ICON_INDEX_PKEY_L = _getIcon("indexpkey", 1002);
    static final ImageIcon ICON_INDEX_FKEY = _getIcon("indexfkey", 1001);
    static final ImageIcon ICON_INDEX_FKEY_L = _getIcon("indexfkey", 1002);
    static final ImageIcon ICON_INDEX_UNIQUE_CONSTRAINT = _getIcon("indexunique", 1001);
    static final ImageIcon ICON_INDEX_UNIQUE_CONSTRAINT_L = _getIcon("indexunique", 1002);
    static final ImageIcon ICON_PUB = _getIcon("publication", 1001);
    static final ImageIcon ICON_ARTICLE = _getIcon("article", 1001);
    static final ImageIcon ICON_SYNC_PROFILE = _getIcon("syncprof", 1001);
    /**
     * PrimaryKeyWizard tells a column's sort order by comparing a list item's icon to
     * ICON_ASCENDING by reference, so that check holds only while the item carries this very
     * object, not an equal copy.
     */
    static final ImageIcon ICON_ASCENDING = _getIcon("columnascending16", 1006);
    static final ImageIcon ICON_DESCENDING = _getIcon("columndescending16", 1006);

    /**
     * Each overlay is built from the base field declared above it, so these lines must stay below
     * those fields.
     */
    static final ImageIcon ICON_NEW_TABLE = ImageUtils.addNewOverlay(ICON_TABLE);
    static final ImageIcon ICON_NEW_COLUMN = ImageUtils.addNewOverlay(ICON_COLUMN);
    static final ImageIcon ICON_NEW_FKEY = ImageUtils.addNewOverlay(ICON_FKEY);
    static final ImageIcon ICON_NEW_UNIQUE = ImageUtils.addNewOverlay(ICON_UNIQUE);
    static final ImageIcon ICON_NEW_INDEX = ImageUtils.addNewOverlay(ICON_INDEX);
    static final ImageIcon ICON_NEW_PUB = ImageUtils.addNewOverlay(ICON_PUB);
    static final ImageIcon ICON_NEW_ARTICLE = ImageUtils.addNewOverlay(ICON_ARTICLE);
    static final ImageIcon ICON_NEW_SYNCPROF = ImageUtils.addNewOverlay(ICON_SYNC_PROFILE);

    // Row states of the table editor's row header
    static final ImageIcon ICON_NEW = _getIcon("rownew16", 1006);
    static final ImageIcon ICON_MODIFIED = _getIcon("rowmodified16", 1006);
    static final ImageIcon ICON_DELETED = _getIcon("rowdeleted16", 1006);

    /**
     * These keys name the look and feel's table and label colours, so renderers using them match
     * the standard Swing tables.
     */
    static final Color SELECTION_FOREGROUND_COLOR = UIManager.getColor("Table.selectionForeground");
    static final Color HEADER_FOREGROUND_COLOR = UIManager.getColor("TableHeader.foreground");
    static final Color HEADER_BACKGROUND_COLOR = UIManager.getColor("TableHeader.background");
    static final Color DISABLED_FOREGROUND_COLOR = UIManager.getColor("Label.disabledForeground");

    /**
     * One place that routes every icon lookup above through the image loader, with the image name
     * and kind passed through unchanged.
     */
    private static ImageIcon _getIcon(String name, int kind)
    {
        return SQLAnyImageLoader.getImageIcon(name, kind);
    }
}
