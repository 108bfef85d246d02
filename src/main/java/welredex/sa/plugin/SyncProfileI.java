/*
 * Presents one SASyncProfile as an item inside a SyncProfileSetTC. It supplies the item's icons,
 * per-column text and a context menu that is built once, and it sends menu commands to the
 * synchronize dialog, the properties dialog or the cut, copy and delete handlers. Deletion can
 * first ask for confirmation, then deletes the profile behind each selected item, and an
 * SAException is reported through Support.handleSAException. releaseResources nulls both fields,
 * so the accessors, getLargeImage and the commands that use the profile must not be called after
 * it.
 */
package welredex.sa.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.sqlanywhere.plugin.DeleteObjectsDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SAException;
import welredex.sa.SASyncProfile;
import welredex.sa.SAUtils;
import welredex.sa.plugin.dialogs.SyncProfileSynchronizeDialog;
import welredex.sa.plugin.properties.SyncProfileProperties;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 *  Sync Profile Item
 */
public class SyncProfileI extends SQLAnyBaseItem
{
    //##################################################################
    //# Variables
    //##################################################################

    /** SyncProfileSetTC. */
    protected SyncProfileSetTC			_syncProfileSetTC;

    /** SASyncProfile. */
    protected SASyncProfile			_syncProfile;


    //##################################################################
    //# Constructor
    //##################################################################

    /**
     *  Constructs a SyncProfileI.
     *
     *  @param  syncprofilesettc  SyncProfileSetTC.
     *  @param  syncprofile  SASyncProfile of Item.
     */
    public SyncProfileI(
	    SyncProfileSetTC	syncprofilesettc,
	    SASyncProfile	syncprofile)
    {
	super(syncprofile.getDisplayName(),
	    syncprofilesettc, syncprofile);

	_syncProfileSetTC	= syncprofilesettc;
	_syncProfile		= syncprofile;
    }

    //##################################################################
    //# Accessors
    //##################################################################

    /**
     *  Gets SyncProfileSetTC.
     *
     *  @return  SyncProfileSetTC.
     */
    public SyncProfileSetTC getSyncProfileSetTC()
    {
	return _syncProfileSetTC;
    }

    /**
     *  Gets associated SASyncProfile.
     *
     *  @return  associated SASyncProfile.
     */
    public SASyncProfile getSyncProfile()
    {
	return _syncProfile;
    }

    public Icon getLargeImage()
    {
	return _syncProfile.getLargeIcon();
    }


    //##################################################################
    //# Attributes
    //##################################################################

    public void deleteItems(
	    JFrame	frame,
	    ArrayList	items,
	    boolean	query)
    {
	// With query false the confirmation is skipped. If the dialog returns false, the method
	// returns and nothing is deleted.
	if (query)
	{
	    if (!DeleteObjectsDialog.showDialog(
		frame, items))
	    {
		return;
	    }
	}

	try
	{
	    // Each element is cast to SyncProfileI, so any other item type in the list throws
	    // ClassCastException, which is not caught here. After an SAException, profiles already
	    // deleted stay deleted and the remaining ones are skipped.
	    Iterator iter = items.iterator();
	    while (iter.hasNext())
	    {
		SyncProfileI syncProfileItem
		    = (SyncProfileI)iter.next();
		syncProfileItem.getSyncProfile().delete();
	    }
	}
	catch (SAException ex)
	{
	    Support.handleSAException(
		frame, ex);
	}
    }


    //##################################################################
    //# SCItem5
    //##################################################################

    public Icon getImage(
	boolean	large)
    {
	return _syncProfile.getIcon();
    }

    public String getSCItemType()
    {
	return _syncProfile.getDisplayType();
    }

    public String getDisplayName(
	int	column)
    {
	// Columns map as follows: 0 is the display name, 1 the name, 2 the object id as decimal text
	// (for example 42 gives "42"), 3 the display definition and 4 the comment with its whitespace
	// compressed. Any other column number returns null.
	switch (column)
	{
	    case 0:
	    {
		return _syncProfile.getDisplayName();
	    }
	    case 1:
	    {
		return _syncProfile.getName();
	    }
	    case 2:
	    {
		return String.valueOf(_syncProfile.getObjectId());
	    }
	    case 3:
	    {
		return _syncProfile.getDisplayObfuscatedDefinition();
	    }
	    case 4:
	    {
		return SQLAnyUtils.compressWhitespace(
		    _syncProfile.getComment());
	    }
	}

	return null;
    }


    //##################################################################
    //# SCAugmentedItem2
    //##################################################################

    public SCMenu getContextMenu(
	boolean		inviewer,
	Enumeration	iter)
    {
	// The menu is cached in _contextMenu after the first call. Later calls return that same
	// instance whatever inviewer and iter are.
	if (_contextMenu != null)
	{
	    return _contextMenu;
	}

	_contextMenu	= new SQLAnyMenu();

	_contextMenu.addItem(new SQLAnyMenuItem(
	    SAPluginCommand.SYNCPROF_SYNCHRONIZE.cmdId(),
	    SAUtils.getIcon("mlplugin", false),
	    Support.getString("SYNCPROF_CTXT_MENE_SYNCHRONIZE"),
	    Support.getString("SYNCPROF_CTXT_MHNT_SYNCHRONIZE"),
	    KeyStroke.getKeyStroke(KeyEvent.VK_S,
		Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
	// The no-argument items sit between the synchronize entry, the cut/copy/delete group and the
	// properties entry.
	_contextMenu.addItem(new SQLAnyMenuItem());
	_contextMenu.addItem(new SQLAnyMenuItem(
	    101,
	    Support.ICON_CUT,
	    Support.getString("SYNCPROF_CTXT_MENU_CUT"),
	    Support.getString("MHNT_CUT")));
	_contextMenu.addItem(new SQLAnyMenuItem(
	    102,
	    Support.ICON_COPY,
	    Support.getString("SYNCPROF_CTXT_MENU_COPY"),
	    Support.getString("MHNT_COPY")));
	_contextMenu.addItem(new SQLAnyMenuItem(
	    106,
	    Support.ICON_DELETE,
	    Support.getString("SYNCPROF_CTXT_MENU_DELETE"),
	    Support.getString("MHNT_DELETE")));
	_contextMenu.addItem(new SQLAnyMenuItem());

	_contextMenu.addItem(new SQLAnyMenuItem(
	    107,
	    Support.ICON_PROPERTIES,
	    Support.getString("SYNCPROF_CTXT_MENU_PROPERTIES"),
	    Support.getString("MHNT_PROPERTIES")));

	return _contextMenu;
    }

    public int getEnabledViewerToolBarButtons(
	Enumeration	iter)
    {
	// Cut, copy, delete and properties.
	return 108;
    }


    //##################################################################
    //# SCItem4
    //##################################################################

    public SCItem4 getDuplicateItem()
    {
	try
	{
	    SASyncProfile duplicatesp
		= _syncProfile.duplicate();
	    // The duplicate is built with a null container, so its getSyncProfileSetTC returns null.
	    // If duplicate() fails, the error is shown and null is returned.
	    return new SyncProfileI(null,
		duplicatesp);
	}
	catch (SAException ex)
	{
	    Support.handleSAException(ex);
	}

	return null;
    }

    public boolean onCommandNotification(
	JFrame		frame,
	int		command,
	Enumeration	items,
	int		modifiers)
    {
	// The result is whatever reportInsufficientPrivileges returns for the decoded command and the
	// selected items.
	SAPluginCommand cmd = SAPluginCommand.decode(command);
	return cmd.reportInsufficientPrivileges(frame, items);
    }

    public void onCommand(
	JFrame		frame,
	int		command,
	Enumeration	items,
	int		modifiers)
    {
	SAPluginCommand cmd = SAPluginCommand.decode(command);
	// Commands that no case matches fall through and do nothing.
	switch (cmd)
	{
	    case SYNCPROF_SYNCHRONIZE:
	    {
		// Synchronize and properties act only on this item's own profile and ignore the items
		// enumeration. Cut, copy and delete are given the enumeration.
		SyncProfileSynchronizeDialog.showDialog(
		    frame, _syncProfile);
		return;
	    }

	    case CUT:
	    {
		cutItems(frame, items);
		return;
	    }

	    case COPY:
	    {
		copyItems(frame, items);
		return;
	    }

	    case DELETE:
	    {
		deleteItems(frame, items);
		return;
	    }

	    // OPEN opens the same properties dialog as PROPERTIES.
	    case OPEN:
	    case PROPERTIES:
	    {
		SyncProfileProperties.showDialog(frame, _syncProfile);
		return;
	    }
	}
    }

    /** Releases resources. */
    @Override
    public void releaseResources()
    {
	// Both references are cleared before the superclass releases its own resources.
	_syncProfileSetTC	= null;
	_syncProfile		= null;

	super.releaseResources();
    }
}
