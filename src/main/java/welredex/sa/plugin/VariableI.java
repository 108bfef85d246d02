/*
 * Shows one database variable as a row in a variable folder's table and handles the commands run
 * on that row. Icons, column text and the context menu all come from the wrapped SAVariable, and
 * the owning VariableSetTC decides whether shortcut icons and folder-only menu entries are used.
 * onCommand decodes each command id through SAPluginCommand. Folder commands open dialogs scoped
 * to the owning folder's database node, while Open and Properties open the variable's property
 * dialog. Both references stay set until releaseResources clears them, so no other method should
 * be called after that.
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
import welredex.sa.SAVariable;
import welredex.sa.plugin.dialogs.FolderAddToFolderDialog;
import welredex.sa.plugin.dialogs.FolderDeleteItemsDialog;
import welredex.sa.plugin.dialogs.FolderNewFromSelectionDialog;
import welredex.sa.plugin.properties.VariableProperties;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JFrame;

public class VariableI extends SQLAnyBaseItem
{
    /**
     * Owning folder. It is null for an item built by getDuplicateItem and is cleared by
     * releaseResources.
     */
    protected VariableSetTC     _variableSetTC;
    protected SAVariable        _variable;

    public VariableI(VariableSetTC variableSetTC, SAVariable variable)
    {
        super(variable.getDisplayName(), variableSetTC, variable);
        _variableSetTC = variableSetTC;
        _variable = variable;
    }

    public VariableSetTC getVariableSetTC()
    { return _variableSetTC; }

    public SAVariable getVariable()
    { return _variable; }

    /**
     * A user folder holds shortcuts, so the shortcut variant of the icon is returned there;
     * getImage makes the same choice for the small icon.
     */
    public Icon getLargeImage()
    { return _variableSetTC.isUserFolder() ? _variable.getLargeShortcutIcon() : _variable.getLargeIcon(); }

//------------------------------------------------------------------------------------------------------------------
// Delete items, optionally after confirmation.

    public void deleteItems(JFrame frame, ArrayList variables, boolean confirm)
    {
        // The flag starts FALSE, so when confirm is false the else branch deletes every listed
        // variable from the database instead of removing it from the folder.
        OutputParm confirmParm = new OutputParm(Boolean.FALSE);
        // If the confirmation dialog returns false, nothing is removed or deleted.
        if (confirm && !FolderDeleteItemsDialog.showDialog(frame, variables, confirmParm))
            return;
        if (((Boolean)confirmParm.value).booleanValue()) // true if shortcuts only
            _variableSetTC.removeObjects(SQLAnyUtils.enumeration(variables));
        else
        {
            try
            {
                // Each list element must be a VariableI. The first SAException stops the loop and
                // is reported, and variables deleted before it stay deleted.
                for (Iterator iter = variables.iterator(); iter.hasNext(); )
                    ((VariableI)iter.next()).getVariable().delete();
            }
            catch (SAException e)
            { Support.handleSAException(frame, e); }
        }
    }
    
//------------------------------------------------------------------------------------------------------------------
// Implement SCItem4 methods.

    public Icon getImage(boolean selected)
    { return _variableSetTC.isUserFolder() ? _variable.getShortcutIcon() : _variable.getIcon(); }

    public String getSCItemType()
    { return _variable.getDisplayType(); }

//------------------------------------------------------------------------------------------------------------------
// Column display text.

    public String getDisplayName(int column)
    {
        // The column numbers match the COL_ constants of VariableSetTC, plus column 0, which gives
        // the display name. Numeric ids are turned into text with String.valueOf.
        switch (column)
        {
            case 0:
                return _variable.getDisplayName();
            case 1:
                return _variable.getName();
            case 2:
                return String.valueOf(_variable.getVariableId());
            case 3:
                return String.valueOf(_variable.getObjectId());
            case 4:
                return _variable.getOwner();
            case 5:
                return String.valueOf(_variable.getOwnerId());
            case 6:
                return _variable.getDisplayDataType();
            case 7:
                return _variable.getInitialValue();
            case 8:
                return _variable.getDisplayCurrentValue();
        }
        // Any column index outside 0 to 8 yields null.
        return null;
    }

//------------------------------------------------------------------------------------------------------------------
// Context menu.

    public SCMenu getContextMenu(boolean singleSelect, Enumeration selectedItems)
    {
        // The menu is built on the first request and cached. Later calls return it unchanged
        // whatever the selection, so the folder-dependent entry reflects the folder's state at
        // that first request.
        if (_contextMenu != null)
            return _contextMenu;

        _contextMenu = new SQLAnyMenu();

        _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.FOLDER_NEW_FOLDER_FROM_SELECTION.cmdId(),
                                                Support.getString("VARIABLE_CTXT_MENE_NEW_FOLDER_FROM_SELECTION"),
                                                Support.getString("MHNT_NEW_FOLDER_FROM_SELECTION")));
        _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.FOLDER_ADD_TO_FOLDER.cmdId(),
                                                Support.getString("VARIABLE_CTXT_MENE_ADD_TO_FOLDER"),
                                                Support.getString("MHNT_ADD_TO_FOLDER")));
        // Remove-from-folder is offered only when the owning folder is a plain user folder.
        if (_variableSetTC.isPlainUserFolder())
        {
            _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.FOLDER_REMOVE_FROM_FOLDER.cmdId(),
                                                    Support.getString("VARIABLE_CTXT_MENU_REMOVE_FROM_FOLDER"),
                                                    Support.getString("MHNT_REMOVE_FROM_FOLDER")));
        }
        _contextMenu.addItem(new SQLAnyMenuItem());
        _contextMenu.addItem(new SQLAnyMenuItem(101,
                                                Support.ICON_CUT,
                                                Support.getString("VARIABLE_CTXT_MENU_CUT"),
                                                Support.getString("MHNT_CUT")));
        _contextMenu.addItem(new SQLAnyMenuItem(102,
                                                Support.ICON_COPY,
                                                Support.getString("VARIABLE_CTXT_MENU_COPY"),
                                                Support.getString("MHNT_COPY")));
        _contextMenu.addItem(new SQLAnyMenuItem(106,
                                                Support.ICON_DELETE,
                                                Support.getString("VARIABLE_CTXT_MENU_DELETE"),
                                                Support.getString("MHNT_DELETE")));
        _contextMenu.addItem(new SQLAnyMenuItem());
        _contextMenu.addItem(new SQLAnyMenuItem(107,
                                               Support.ICON_PROPERTIES,
                                               Support.getString("VARIABLE_CTXT_MENU_PROPERTIES"),
                                               Support.getString("MHNT_PROPERTIES")));
        return _contextMenu;
    }

    public int getEnabledViewerToolBarButtons(Enumeration selectedItems)
    { return 108; }
    
//------------------------------------------------------------------------------------------------------------------
// Implementation

    public boolean isOkToBatch(int commandId)
    {
        // The three folder commands are marked batchable so that they act on the whole selection
        // at once. Every other command falls back to the base class's answer.
        switch (SAPluginCommand.decode(commandId))
        {
            case FOLDER_NEW_FOLDER_FROM_SELECTION:
            case FOLDER_ADD_TO_FOLDER:
            case FOLDER_REMOVE_FROM_FOLDER:
                return true;
        }
        return super.isOkToBatch(commandId);
    }

    public SCItem4 getDuplicateItem()
    {   
        try
        {
            // The copy comes from SAVariable.duplicate and is wrapped in an item with no owning
            // folder. If duplication throws, the error is reported and null is returned.
            SAVariable newVariable = _variable.duplicate();

            return new VariableI(null, newVariable);
        }
        catch (SAException e)
        { Support.handleSAException(e); }

        return null;
    }

    public boolean onCommandNotification(JFrame frame, int commandId, Enumeration selectedItems, int modifiers)
    {
        // The decoded command's privilege check on the selection decides the result, and its value
        // is returned as is.
        return SAPluginCommand.decode(commandId).reportInsufficientPrivileges(frame, selectedItems);
    }

    public void onCommand(JFrame frame, int commandId, Enumeration selectedItems, int modifiers)
    {
        switch (SAPluginCommand.decode(commandId))
        {
            case FOLDER_NEW_FOLDER_FROM_SELECTION:
                // Both folder dialogs receive the owning folder's database node, the VARIABLE
                // object type and the batch list that getBatchList builds for that command from
                // the selection.
                FolderNewFromSelectionDialog.showDialog(frame, _variableSetTC.getDatabaseTC(),
                                                        Folder.ObjectType.VARIABLE,
                                                        getBatchList(SAPluginCommand.FOLDER_NEW_FOLDER_FROM_SELECTION.cmdId(),
                                                                     selectedItems));
                break;

            case FOLDER_ADD_TO_FOLDER:
                FolderAddToFolderDialog.showDialog(frame, _variableSetTC.getDatabaseTC(),
                                                   Folder.ObjectType.VARIABLE,
                                                   getBatchList(SAPluginCommand.FOLDER_ADD_TO_FOLDER.cmdId(),
                                                                selectedItems));
                break;

            case FOLDER_REMOVE_FROM_FOLDER:
                // The selection is handed to the owning folder, which drops those items from
                // itself.
                _variableSetTC.removeObjects(selectedItems);
                break;

            case CUT:
                cutItems(frame, selectedItems);
                break;

            case COPY:
                copyItems(frame, selectedItems);
                break;

            case DELETE:
                deleteItems(frame, selectedItems);
                break;

            // Open and Properties both show only this item's variable, not the rest of the
            // selection. Commands not listed here are ignored.
            case OPEN:
            case PROPERTIES:
                VariableProperties.showDialog(frame, _variable);
                break;
        }
    }

//------------------------------------------------------------------------------------------------------------------
// Release resources

    public void releaseResources()
    {
        // The references are cleared before the base class releases its own resources. After this
        // the getters return null.
        _variableSetTC = null;
        _variable = null;

        super.releaseResources();
    }
}
