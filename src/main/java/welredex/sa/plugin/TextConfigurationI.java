/*
 * Represents one text configuration as an item in the SQL Anywhere plug-in tree, wrapping an
 * SATextConfiguration that sits in a TextConfigurationSetTC container. The container decides the
 * icons (shortcut images inside a user folder) and whether the remove-from-folder menu entry
 * appears. The wrapped configuration supplies the column values and carries out deletion,
 * duplication and the properties dialog. Commands arrive as integer ids, are decoded into
 * SAPluginCommand values and dispatched in onCommand, with folder commands applied to the whole
 * selection. releaseResources nulls both fields, after which the methods that dereference them
 * would throw NullPointerException.
 */
package welredex.sa.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SAException;
import welredex.sa.SATextConfiguration;
import welredex.sa.plugin.dialogs.FolderAddToFolderDialog;
import welredex.sa.plugin.dialogs.FolderDeleteItemsDialog;
import welredex.sa.plugin.dialogs.FolderNewFromSelectionDialog;
import welredex.sa.plugin.properties.TextConfigurationProperties;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * The <b>TextConfigurationI</b> class models a text configuration used for
 * refined text searches in SQL Anywhere.
 */
public class TextConfigurationI extends SQLAnyBaseItem {
    // - Attributes -----------------------------------------------------------

    protected TextConfigurationSetTC _textConfigurationSetTC;
    /**
     * The wrapped configuration that every column, icon and command acts on; only releaseResources
     * sets it to null.
     */
    protected SATextConfiguration _textConfiguration;

    // - Public: Methods ------------------------------------------------------

    // Constructors .............................................................

    /**
     * Creates a text configuration item.
     * 
     * @param stc
     *            the text configuration set tree container that holds the text
     *            configuration
     * @param textConfiguration
     *            the text configuration
     */
    public TextConfigurationI(TextConfigurationSetTC stc,
            SATextConfiguration textConfiguration) {
        // The display name is read at once, so textConfiguration must not be null; stc may be
        // null, as getDuplicateItem passes it.
        super(textConfiguration.getDisplayName(), stc, textConfiguration);

        _textConfigurationSetTC = stc;
        _textConfiguration = textConfiguration;
    }

    public TextConfigurationSetTC getTextConfigurationSetTC() {
        return _textConfigurationSetTC;
    }

    public SATextConfiguration getTextConfiguration() {
        return _textConfiguration;
    }

    // SCItem3 and SQLAnyItem ...................................................

    public Icon getLargeImage() {
        // user folder item uses shortcut images
        if (_textConfigurationSetTC.isUserFolder()) {
            return _textConfiguration.getLargeShortcutIcon();
        } else {
            return _textConfiguration.getLargeIcon();
        }
    }

    public void deleteItems(JFrame frame, ArrayList arrayList,
            boolean display_confirmation_dialog) {
        // Starts false, so with no dialog the full-deletion path below runs; per the branch below,
        // true means remove from the folder only.
        OutputParm delete_allowed = new OutputParm(Boolean.valueOf(false));

        // If requested, confirm the deletion:
        if (display_confirmation_dialog) {
            if (!FolderDeleteItemsDialog.showDialog(frame, arrayList,
                    delete_allowed)) {
                // A false return from the dialog cancels the deletion entirely.
                return;
            }
        }

        // If user requested deletion from the folder only:
        if (((Boolean) delete_allowed.value).booleanValue()) {
            // Only folder membership changes here; the configurations stay in the database.
            _textConfigurationSetTC.removeObjects(SQLAnyUtils
                    .enumeration(arrayList));
            return;
        }

        // User requested full deletion:
        try {
            // Each element must be a TextConfigurationI or the cast throws ClassCastException; an
            // SAException ends the loop, so earlier deletions stand and later items are left
            // untouched.
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                TextConfigurationI item = (TextConfigurationI) it.next();
                item.getTextConfiguration().delete();
            }
        } catch (SAException e) {
            Support.handleSAException(frame, e);
        }
    }

    // SCItem ...................................................................

    public Icon getImage(boolean selected) {
        // user folder item uses shortcut images
        if (_textConfigurationSetTC.isUserFolder()) {
            return _textConfiguration.getShortcutIcon();
        } else {
            return _textConfiguration.getIcon();
        }
    }

    public String getSCItemType() {
        return _textConfiguration.getDisplayType();
    }

    /**
     * Maps a column index 0 to 12 to text; for example col 6 returns the minimum term length
     * through formatShort, and any other index returns null.
     */
    public String getDisplayName(int col) {
        switch (col) {
        case 0:
            return _textConfiguration.getDisplayName();
        case 1:
            return _textConfiguration.getName();
        case 2:
            return String.valueOf(_textConfiguration.getObjectId());
        case 3:
            return _textConfiguration.getOwner();
        case 4:
            return String.valueOf(_textConfiguration.getOwnerId());
        case 5:
            // getTermBreaker must return a non-null value or this column throws.
            return _textConfiguration.getTermBreaker().getLocalizedName();
        case 6:
            return SQLAnyUtils.formatShort(_textConfiguration
                    .getMinTermLength());
        case 7:
            return SQLAnyUtils.formatShort(_textConfiguration
                    .getMaxTermLength());
        case 8:
            return _textConfiguration.getExternalTermBreaker();
        case 9:
            return _textConfiguration.getExternalPrefilter();
        case 10:
            return _textConfiguration.getCollation();
        case 11:
            // Joins the stoplist entries with single spaces and no surrounding characters.
            return SQLAnyUtils.buildStringList(_textConfiguration.getStoplist(),
                    " ", '\0', '\0', false, false);
        case 12:
            // Whitespace in the comment is compressed so it fits one column cell.
            return SQLAnyUtils.compressWhitespace(_textConfiguration
                    .getComment());

        default:
            return null;
        }
    }

    /**
     * The menu is built on the first call and cached, so the remove-from-folder entry reflects
     * isPlainUserFolder only as it was then; the items argument is not used.
     */
    public SCMenu getContextMenu(boolean directApply, Enumeration items) {
        if (_contextMenu != null) {
            return _contextMenu;
        }

        _contextMenu = new SQLAnyMenu();
        _contextMenu
                .addItem(new SQLAnyMenuItem(
                        SAPluginCommand.FOLDER_NEW_FOLDER_FROM_SELECTION
                                .cmdId(),
                        Support.getString("TXTCONFIG_CTXT_MENE_NEW_FOLDER_FROM_SELECTION"),
                        Support.getString("MHNT_NEW_FOLDER_FROM_SELECTION"))); //$NON-NLS-1$
        _contextMenu.addItem(new SQLAnyMenuItem(
                SAPluginCommand.FOLDER_ADD_TO_FOLDER.cmdId(), Support
                        .getString("TXTCONFIG_CTXT_MENE_ADD_TO_FOLDER"), //$NON-NLS-1$
                Support.getString("MHNT_ADD_TO_FOLDER"))); //$NON-NLS-1$
        // Remove-from-folder appears only for a plain user folder, matching the removeObjects call
        // in onCommand.
        if (_textConfigurationSetTC.isPlainUserFolder()) {
            _contextMenu
                    .addItem(new SQLAnyMenuItem(
                            SAPluginCommand.FOLDER_REMOVE_FROM_FOLDER.cmdId(),
                            Support.getString("TXTCONFIG_CTXT_MENU_REMOVE_FROM_FOLDER"),
                            Support.getString("MHNT_REMOVE_FROM_FOLDER"))); //$NON-NLS-1$
        }
        _contextMenu.addItem(new SQLAnyMenuItem());
        _contextMenu.addItem(new SQLAnyMenuItem(101, Support.ICON_CUT,
                Support.getString("TXTCONFIG_CTXT_MENU_CUT"), Support //$NON-NLS-1$
                        .getString("MHNT_CUT"))); //$NON-NLS-1$
        _contextMenu.addItem(new SQLAnyMenuItem(102, Support.ICON_COPY,
                Support.getString("TXTCONFIG_CTXT_MENU_COPY"), Support //$NON-NLS-1$
                        .getString("MHNT_COPY"))); //$NON-NLS-1$
        _contextMenu.addItem(new SQLAnyMenuItem(106, Support.ICON_DELETE,
                Support.getString("TXTCONFIG_CTXT_MENU_DELETE"), Support //$NON-NLS-1$
                        .getString("MHNT_DELETE"))); //$NON-NLS-1$
        _contextMenu.addItem(new SQLAnyMenuItem());
        _contextMenu.addItem(new SQLAnyMenuItem(107,
                Support.ICON_PROPERTIES,
                Support.getString("TXTCONFIG_CTXT_MENU_PROPERTIES"), Support //$NON-NLS-1$
                        .getString("MHNT_PROPERTIES"))); //$NON-NLS-1$

        return _contextMenu;
    }

    public int getEnabledViewerToolBarButtons(Enumeration items) {
        // Returns the same fixed value whatever items are selected.
        return 108;
    }

    public boolean isOkToBatch(int commandId) {
        // The three folder commands are batchable so one invocation covers the whole selection;
        // every other command defers to the base class.
        switch (SAPluginCommand.decode(commandId)) {
        case FOLDER_NEW_FOLDER_FROM_SELECTION:
        case FOLDER_ADD_TO_FOLDER:
        case FOLDER_REMOVE_FROM_FOLDER:
            return true;
        default:
            return super.isOkToBatch(commandId);
        }
    }

    public SCItem4 getDuplicateItem() {
        try {
            // If duplicate throws, the exception is handled and null is returned, so callers must
            // accept null; the copy gets a null container, so container-dependent methods fail on
            // it.
            SATextConfiguration c = _textConfiguration.duplicate();
            // create a "pure" TextConfigurationI instance without a container
            return new TextConfigurationI(null, c);
        } catch (SAException e) {
            Support.handleSAException(e);
            return null;
        }
    }

    public boolean onCommandNotification(JFrame parent, int commandId,
            Enumeration items, int modifiers) {
        // The decoded command checks privileges for the selected items and its result is returned
        // unchanged.
        SAPluginCommand cmd = SAPluginCommand.decode(commandId);
        return cmd.reportInsufficientPrivileges(parent, items);
    }

    public void onCommand(JFrame parent, int commandId, Enumeration items,
            int modifiers) {
        SAPluginCommand cmd = SAPluginCommand.decode(commandId);

        switch (cmd) {

        // Plug-in commands:
        case FOLDER_NEW_FOLDER_FROM_SELECTION:
            // getBatchList gathers the selection for this command id; the container must be
            // non-null to supply the database container.
            FolderNewFromSelectionDialog.showDialog(parent,
                    _textConfigurationSetTC.getDatabaseTC(),
                    Folder.ObjectType.TXTCONFIG,
                    getBatchList(
                            SAPluginCommand.FOLDER_NEW_FOLDER_FROM_SELECTION
                                    .cmdId(),
                            items));
            break;

        // Same pattern as the new-folder case, but the selection is added to an existing folder.
        case FOLDER_ADD_TO_FOLDER:
            FolderAddToFolderDialog.showDialog(parent,
                    _textConfigurationSetTC.getDatabaseTC(),
                    Folder.ObjectType.TXTCONFIG,
                    getBatchList(
                            SAPluginCommand.FOLDER_ADD_TO_FOLDER.cmdId(),
                            items));
            break;

        case FOLDER_REMOVE_FROM_FOLDER:
            // Removes the selected items from this folder only, like the folder-only branch of
            // deleteItems.
            _textConfigurationSetTC.removeObjects(items);
            break;

        // SCItem3 Commands:
        case CUT:
            cutItems(parent, items);
            break;

        case COPY:
            copyItems(parent, items);
            break;

        case DELETE:
            // This call takes an Enumeration, so it resolves to an overload that is not the
            // three-argument method above.
            deleteItems(parent, items);
            break;

        // SQLAnyItem Commands:
        case OPEN:
        // OPEN and PROPERTIES both open the dialog for this item's own configuration, not for each
        // selected item.
        case PROPERTIES:
            TextConfigurationProperties.showDialog(parent, _textConfiguration);
            break;

        // Unknown Commands:
        default:
            // Unrecognised commands are ignored.
            break;
        }
    }

    public void releaseResources() {
        // Both fields are cleared before the base class releases its own resources.
        _textConfigurationSetTC = null;
        _textConfiguration = null;
        super.releaseResources();
    }
}
