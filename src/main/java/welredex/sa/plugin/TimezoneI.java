/*
 * Represents one timezone as an item in a timezone list, shown either in the database's built-in
 * timezone folder or in a user folder. The owning TimezoneSetTC creates each instance and supplies
 * the column constants that getDisplayName maps to timezone fields. User actions arrive through
 * getContextMenu and onCommand. Making a zone current goes through _toggleCurrent and the static
 * setCurrent, and the folder commands open folder dialogs over the batched selection. Deletion
 * either removes items from the folder or deletes the timezones from the database, and
 * releaseResources drops both references.
 */
package welredex.sa.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SAException;
import welredex.sa.SATimezone;
import welredex.sa.plugin.dialogs.FolderAddToFolderDialog;
import welredex.sa.plugin.dialogs.FolderDeleteItemsDialog;
import welredex.sa.plugin.dialogs.FolderNewFromSelectionDialog;
import welredex.sa.plugin.properties.TimezoneProperties;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JFrame;

public class TimezoneI
	extends				SQLAnyBaseItem
{
	/** Sets or clears the current setting of a timezone. Shows an info dialog so the user
	 *  knows what the current time is. */
	public static boolean setCurrent(Window parent, SATimezone timezone, boolean current) {
	    // if already set, then there's nothing to do.
	    if(timezone.isCurrent() == current)
	        return true;

	    // When the state already matches, the method returns true without showing any dialog; past
	    // this point the result is true only when the change and the message both succeed.
	    try {
	        timezone.setCurrent(current);

	        // The message key is chosen by reading isCurrent after the change, and the database's
	        // current timestamp fills the message; the dialog is given the profile and the key
	        // ShowCurrentTimezoneChangedDialog for its do-not-show-again setting.
	        DoNotShowAgainDialog.showInfoDialog(parent,
	                MessageText.format(
		                    Support.getString(
		                    		timezone.isCurrent() ? 
		                    				"TIMEZONE_INFO_CURRENT_TIMEZONE_SET" :
		                    					"TIMEZONE_INFO_CURRENT_TIMEZONE_CLEARED"), 
		                    new Object[] { timezone.getDatabase().getCurrentTimestampAsString(false) } ),
		                Support.getProfile(), "ShowCurrentTimezoneChangedDialog" );
	        return true;
	    } catch(SAException e) {
	        Support.handleSAException(parent, e);
	        // False means an SAException was raised and reported, either by the change itself or
	        // by reading the timestamp for the message, so the flag may already have changed.
	        return false;
	    }
	}


	public TimezoneI(TimezoneSetTC parent, SATimezone timezone) {
        super(timezone.getDisplayName(), parent, timezone);
        _timezoneSetTC = parent;
        _timezone = timezone;
	}

    public TimezoneSetTC getTimezoneSetTC() {
    	return _timezoneSetTC;
    }
    
    public SATimezone getTimezone() {
    	return _timezone;
    }

    /**
     * Items inside any user folder use the timezone's shortcut icons; getImage makes the same
     * choice for the small icon.
     */
    public Icon getLargeImage() {
        return _timezoneSetTC.isUserFolder() ? 
        	_timezone.getLargeShortcutIcon() : _timezone.getLargeIcon();
    }

    /**
     * With confirmation, the dialog can cancel everything or set deleted to true, which only
     * removes the items from this folder; without confirmation deleted stays false and every
     * timezone in commands is deleted from the database.
     */
    public void deleteItems( JFrame frame, ArrayList commands, boolean bConfirm ) {
        OutputParm deleted = new OutputParm( Boolean.valueOf( false ) );

        if( bConfirm )
            if( !FolderDeleteItemsDialog.showDialog( frame, commands, deleted ))
                return;

        if( ( (Boolean) deleted.value ).booleanValue() ) {
            _timezoneSetTC.removeObjects( SQLAnyUtils.enumeration( commands ) );
        } else {
            try {
                // Each element must be a TimezoneI; the first SAException ends the loop, so later
                // timezones are left untouched, and that one error is reported.
                for(TimezoneI cto : (ArrayList<TimezoneI>)commands)
                    cto.getTimezone().delete();
            } catch(SAException ex) {
                Support.handleSAException(frame, ex); 
            }
        }
    }

    public Icon getImage(boolean selected) {
        return _timezoneSetTC.isUserFolder() ?
            _timezone.getShortcutIcon() : _timezone.getIcon();
    }

    public String getSCItemType() {
        return _timezone.getDisplayType();
    }

    /**
     * Column 0 yields the display name and columns 1 to 8 follow the TimezoneSetTC constants, so
     * COL_ID (2) yields the object id as text; any other index returns null.
     */
    public String getDisplayName(int iColumnIndex) {
        switch (iColumnIndex) {
        case 0: return _timezone.getDisplayName();
        case TimezoneSetTC.COL_NAME: return _timezone.getName();
        case TimezoneSetTC.COL_ID: return String.valueOf(_timezone.getObjectId());
        case TimezoneSetTC.COL_CURRENT: return Support.getYesNoString(_timezone.isCurrent());
        case TimezoneSetTC.COL_OFFSET: return _timezone.getDisplayOffset();
        case TimezoneSetTC.COL_DST_OFFSET: return _timezone.getDisplayDstOffset();
        case TimezoneSetTC.COL_DST_START: return _timezone.getDisplayDstStart();
        case TimezoneSetTC.COL_DST_END: return _timezone.getDisplayDstEnd();
        case TimezoneSetTC.COL_COMMENT: return SQLAnyUtils.compressWhitespace(_timezone.getComment());
        }
        return null;
    }

    public SCMenu getContextMenu(boolean viewer, Enumeration selected) 
    {
        // The menu is rebuilt on every call so the check mark on the current-timezone entry shows
        // the timezone's state at the moment the menu opens.
        _contextMenu = new SQLAnyMenu();

        final SQLAnyMenuItem mi = new SQLAnyMenuItem(4, SAPluginCommand.TIMEZONE_CURRENT.cmdId(),
        		null,
                Support.getString("TIMEZONE_CTXT_MENU_CURRENT"), Support.getString("TIMEZONE_CTXT_MHNT_CURRENT"));
        mi.setSelected(_timezone.isCurrent());
        _contextMenu.addItem(mi);

        _contextMenu.addItem(new SQLAnyMenuItem());
        _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.FOLDER_NEW_FOLDER_FROM_SELECTION.cmdId(), 
                Support.getString("TIMEZONE_CTXT_MENE_NEW_FOLDER_FROM_SELECTION"),
                Support.getString("MHNT_NEW_FOLDER_FROM_SELECTION")));
        _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.FOLDER_ADD_TO_FOLDER.cmdId(),
            Support.getString("TIMEZONE_CTXT_MENE_ADD_TO_FOLDER"),
            Support.getString("MHNT_ADD_TO_FOLDER")));
        // Remove-from-folder is offered only in plain user folders, the same condition
        // TimezoneSetTC uses for paste-shortcut.
        if( _timezoneSetTC.isPlainUserFolder() )
            _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.FOLDER_REMOVE_FROM_FOLDER.cmdId(),
                Support.getString("TIMEZONE_CTXT_MENU_REMOVE_FROM_FOLDER"),
                Support.getString("MHNT_REMOVE_FROM_FOLDER")));

        _contextMenu.addItem(new SQLAnyMenuItem());
        _contextMenu.addItem(new SQLAnyMenuItem(101, Support.ICON_CUT, 
    		Support.getString("TIMEZONE_CTXT_MENU_CUT"), Support.getString("MHNT_CUT")));
        _contextMenu.addItem( new SQLAnyMenuItem(102, Support.ICON_COPY,
        		Support.getString("TIMEZONE_CTXT_MENU_COPY"), Support.getString("MHNT_COPY") ) );
        _contextMenu.addItem( new SQLAnyMenuItem(106, Support.ICON_DELETE,
        		Support.getString("TIMEZONE_CTXT_MENU_DELETE"), Support.getString("MHNT_DELETE") ) );
        
        _contextMenu.addItem(new SQLAnyMenuItem());
        _contextMenu.addItem( new SQLAnyMenuItem(107, Support.ICON_PROPERTIES,
        		Support.getString("TIMEZONE_CTXT_MENU_PROPERTIES"), Support.getString("MHNT_PROPERTIES") ) );
        return _contextMenu;
    }

    
    public int getEnabledViewerToolBarButtons(Enumeration selected) {
        return 108;
    }


    public boolean isOkToBatch(int iCommand) 
    {
        // For these four commands onCommand gathers the selection itself, with getBatchList or
        // removeObjects; every other command takes the base-class answer.
        SAPluginCommand cmd = SAPluginCommand.decode(iCommand);
        
        switch(cmd) {
        case TIMEZONE_CURRENT:
        case FOLDER_NEW_FOLDER_FROM_SELECTION:
        case FOLDER_ADD_TO_FOLDER:
        case FOLDER_REMOVE_FROM_FOLDER:
            return true;

        default:
            return super.isOkToBatch(iCommand);
        }
    }


    public SCItem4 getDuplicateItem() {
    	try {
            // The copy is wrapped in an item with no owning folder; when duplication fails the
            // error is reported and null is returned.
            SATimezone dupTimezone = _timezone.duplicate();
            return new TimezoneI(null, dupTimezone);
    	} catch(SAException ex) {
            Support.handleSAException(ex);
    	}
        return null;
    }


    public boolean onCommandNotification(JFrame frame, int iCommand, Enumeration selected, 
		int modifiers) 
    {
        SAPluginCommand cmd = SAPluginCommand.decode(iCommand);
        
        return cmd.reportInsufficientPrivileges(frame, selected );
    }

    
    public void onCommand(JFrame frame, int iCommand, Enumeration selected, int modifiers) 
    {
        SAPluginCommand cmd = SAPluginCommand.decode(iCommand);
        List selectedItems;

        switch(cmd) {
        case TIMEZONE_CURRENT:
            selectedItems = getBatchList(SAPluginCommand.TIMEZONE_CURRENT.cmdId(), selected);
            // _toggleCurrent shows an error and does nothing when more than one timezone is
            // selected.
            _toggleCurrent( frame, selectedItems );
            break;

        case FOLDER_NEW_FOLDER_FROM_SELECTION:
            FolderNewFromSelectionDialog.showDialog( frame, _timezoneSetTC.getDatabaseTC(), 
            		Folder.ObjectType.TIMEZONE,
                    getBatchList(SAPluginCommand.FOLDER_NEW_FOLDER_FROM_SELECTION.cmdId(), selected));
            break;

        case FOLDER_ADD_TO_FOLDER:
            FolderAddToFolderDialog.showDialog( frame, _timezoneSetTC.getDatabaseTC(), 
                    Folder.ObjectType.TIMEZONE,
                    getBatchList(SAPluginCommand.FOLDER_ADD_TO_FOLDER.cmdId(), selected));
            break;

        case FOLDER_REMOVE_FROM_FOLDER:
            // The raw selection goes to the owning folder's removeObjects, the same call
            // deleteItems makes when the dialog chooses removal.
            _timezoneSetTC.removeObjects(selected);
            break;

        case CUT:
            cutItems(frame, selected);
            break;

        case COPY:
            copyItems(frame, selected);
            break;

        case DELETE:
            deleteItems(frame, selected);
            break;

        // Opening and Properties both show the dialog for this item's own timezone, not for each
        // selected one.
        case OPEN:
        case PROPERTIES:
            TimezoneProperties.showDialog(frame, _timezone);
            break;
        }
    }

    public void releaseResources() {
        // References are cleared before the base class releases its own, so any later call that
        // uses them would fail.
        _timezoneSetTC = null;
        _timezone = null;
        super.releaseResources();
    }

    /**
     * Requires at least one item: more than one shows an error and changes nothing, while a single
     * item has its current flag inverted through setCurrent.
     */
    protected static void _toggleCurrent(JFrame frame, List timezoneItems) {
        if( timezoneItems.size() > 1 ) {
            Support.showError( frame, Support.getString( "TIMEZONE_ERRM_CANT_SET_MULTIPLE_CURRENT_TIMEZONES" ) );
            return;
        }
        final SATimezone timezone = ((TimezoneI)timezoneItems.get(0)).getTimezone();
        setCurrent(frame, timezone, !timezone.isCurrent());
    }

    protected TimezoneSetTC _timezoneSetTC;
    protected SATimezone _timezone;
}
