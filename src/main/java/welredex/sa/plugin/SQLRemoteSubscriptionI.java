package welredex.sa.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.sqlanywhere.plugin.DeleteObjectsDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;

import welredex.sa.SAException;
import welredex.sa.SAPublication;
import welredex.sa.SASQLRemoteSubscription;
import welredex.sa.plugin.properties.SQLRemoteSubscriptionProperties;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * Row for one SQL Remote subscription, shown either in the tree pane (SetTC parent) or in a
 * details pane (SetDC parent). Exactly one of the two parent fields is non-null.
 */
public class SQLRemoteSubscriptionI extends SQLAnyBaseItem
{
	// member variables
	protected SQLRemoteSubscriptionSetTC _sqlRemoteSubscriptionSetTC;	// TreeContainer this ItemImpl is parented to
	protected SQLRemoteSubscriptionSetDC _sqlRemoteSubscriptionSetDC;	// DetailsContainer this ItemImpl is parented to
	
	protected DatabaseTC _databaseTC;		// Root TreeContainer
	protected SASQLRemoteSubscription _sqlRemoteSubscription;			// SQLRemoteSubscription this ItemImpl represents


	/**
	 * Constructor
	 * @param parent	the TreeContainer this ItemImpl is parented to
	 * @param sqlRemoteSubscription		the SQLRemoteSubscription this ItemImpl represents
	 */
	public SQLRemoteSubscriptionI(SQLRemoteSubscriptionSetTC parent, SASQLRemoteSubscription sqlRemoteSubscription)
	{
		super(sqlRemoteSubscription.getDisplayName(), parent, sqlRemoteSubscription);

		_sqlRemoteSubscriptionSetTC = parent;
		_databaseTC = parent.getDatabaseTC();
		_sqlRemoteSubscription = sqlRemoteSubscription;
	}


	/**
	 * Constructor
	 * @param parent	the DetailsContainer this ItemImpl is parented to
	 * @param sqlRemoteSubscription		the SQLRemoteSubscription this ItemImpl represents
	 */
	public SQLRemoteSubscriptionI(SQLRemoteSubscriptionSetDC parent, SASQLRemoteSubscription sqlRemoteSubscription)
	{
		super(sqlRemoteSubscription.getDisplayName(), parent, sqlRemoteSubscription);

		_sqlRemoteSubscriptionSetDC = parent;
		// A details container has no direct DatabaseTC accessor, so the database TC is found by
		// walking up the ancestors.
		_databaseTC = (DatabaseTC)parent.getAncestor(DatabaseTC.class);
		_sqlRemoteSubscription = sqlRemoteSubscription;
	}


	/**
	 * Gets the root TreeContainer.
	 * @return		the root TreeContainer
	 */
	public DatabaseTC getDatabaseTC()
	{
		return _databaseTC;
	}


	/**
	 * Gets the SQLRemoteSubscription this ItemImpl represents.
	 * @return		the SQLRemoteSubscription this ItemImpl represents
	 */
	public SASQLRemoteSubscription getSQLRemoteSubscription()
	{
		return _sqlRemoteSubscription;
	}


	
	// overridden from BaseItem
	public Icon getLargeImage()
	{
		return _sqlRemoteSubscription.getLargeIcon();
	}


	
	// overriden from BaseItem
	@SuppressWarnings("unchecked")
	public void deleteItems(JFrame owningFrame, ArrayList itemsToDelete, boolean promptUser)
	{
		// do we want to show the normal delete confirmation dialog?
		if (promptUser)
		{
			// if the user presses cancel, then we don't do anything
			if (!DeleteObjectsDialog.showDialog(owningFrame, itemsToDelete))
				return;
		}

		try
		{
			// The unchecked cast assumes every selected item is a SQLRemoteSubscriptionI; any
			// other type throws ClassCastException. The first SAException stops the loop, so later
			// items are left undeleted.
			for (SQLRemoteSubscriptionI sqlRemoteSubItem : (ArrayList<SQLRemoteSubscriptionI>)itemsToDelete)
				sqlRemoteSubItem.getSQLRemoteSubscription().delete();
		}
		catch (SAException e)
		{
			Support.handleSAException(owningFrame, e);
		}
	}


	// required by DetailsContainer ItemImpls
	public Icon getImage(boolean enabled)
	{
		return _sqlRemoteSubscription.getIcon();
	}


	// required by DetailsContainer ItemImpls
	public String getDisplayName(int col_id)
	{
		switch (col_id)
		{
			// Column ids 0 to 8 match this item's details-pane headings. Any other id yields null.
			case 0:
				return _sqlRemoteSubscription.getDisplayName();

			case 1:
				return (_sqlRemoteSubscription.getPublicationName());

			case 2:
				return  String.valueOf(_sqlRemoteSubscription.getPublicationId());

			case 3:
				return (_sqlRemoteSubscription.getPublicationOwner());

			case 4:
				return String.valueOf(_sqlRemoteSubscription.getPublicationOwnerId());

			case 5:
				return (_sqlRemoteSubscription.getUserName());

			case 6:
				return String.valueOf(_sqlRemoteSubscription.getUserId());

			case 7:
				return (_sqlRemoteSubscription.getSubscriptionValue());

			case 8:
				return (_sqlRemoteSubscription.getDisplayStatus());
		}

		return null;
	}


	// required by DetailsContainer ItemImpls
	public String getSCItemType()
	{
		return _sqlRemoteSubscription.getDisplayType();
	}


	// overriden from BaseItem
	// required by ItemImpls
	public SCMenu getContextMenu(boolean isDetailsPane, Enumeration items)
	{
		// if this menu has already been created before, then return the previously created one
		if (_contextMenu != null)
			return _contextMenu;

		// A tree-pane menu is identified by the TC parent; in that case
		// _sqlRemoteSubscriptionSetDC is null and is never dereferenced, because the ||
		// short-circuits.
		boolean isTreePaneMenu = (_sqlRemoteSubscriptionSetTC != null);

		_contextMenu = new SQLAnyMenu();

		// Go To items are left out when the details container already shows that kind of object
		if (isTreePaneMenu || _sqlRemoteSubscriptionSetDC.getContainerType() != SQLRemoteSubscriptionSetDC.ContainerType.SRUSER)
		{
			_contextMenu.addItem(
				new SQLAnyMenuItem(SAPluginCommand.GO_TO_SRUSER.cmdId(),
					Support.getString("SRSUB_CTXT_MENU_GO_TO_SUBSCRIBER"),
					Support.getString("SRSUB_CTXT_MHNT_GO_TO_SUBSCRIBER"),
					KeyStroke.getKeyStroke(
						isTreePaneMenu ? KeyEvent.VK_S : KeyEvent.VK_G,
						Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
		}
		
		if (isTreePaneMenu || _sqlRemoteSubscriptionSetDC.getContainerType() != SQLRemoteSubscriptionSetDC.ContainerType.PUBLICATION)
		{
			_contextMenu.addItem(
				new SQLAnyMenuItem(SAPluginCommand.GO_TO_PUB.cmdId(),
					Support.getString("SRSUB_CTXT_MENU_GO_TO_PUBLICATION"),
					Support.getString("SRSUB_CTXT_MHNT_GO_TO_PUBLICATION"),
					KeyStroke.getKeyStroke(
						KeyEvent.VK_G,
						Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
		}

		_contextMenu.addItem(new SQLAnyMenuItem());		// separator

		// 102, 106 and 107 are command ids; onCommand treats them as COPY, DELETE and PROPERTIES
		// through SAPluginCommand.decode.
		_contextMenu.addItem(new SQLAnyMenuItem(102, Support.ICON_COPY, Support.getString("SRSUB_CTXT_MENU_COPY"), Support.getString("MHNT_COPY")));

		_contextMenu.addItem(
			new SQLAnyMenuItem(106, Support.ICON_DELETE, Support.getString("SRSUB_CTXT_MENU_DELETE"), Support.getString("MHNT_DELETE")) );

		_contextMenu.addItem(new SQLAnyMenuItem());		// separator

		_contextMenu.addItem(new SQLAnyMenuItem(107, Support.ICON_PROPERTIES, Support.getString("SRSUB_CTXT_MENU_PROPERTIES"), Support.getString("MHNT_PROPERTIES")));

		return _contextMenu;
	}

	// overriden from BaseItem
	// required by ItemImpls
	public int getEnabledViewerToolBarButtons(Enumeration items)
	{
		// bit mask of the enabled viewer toolbar buttons
		return 104;
	}

	// called to get the duplicate menu item
	public SCItem4 getDuplicateItem()
	{
		// The duplicate is a new item with the same parent and subscription.
		if (_sqlRemoteSubscriptionSetTC != null)
			return new SQLRemoteSubscriptionI(_sqlRemoteSubscriptionSetTC, _sqlRemoteSubscription);
		return new SQLRemoteSubscriptionI(_sqlRemoteSubscriptionSetDC, _sqlRemoteSubscription);
	}

	public boolean onCommandNotification(JFrame frame, int commandId, Enumeration items, int modifiers)
	{
		return SAPluginCommand.decode(commandId).reportInsufficientPrivileges(frame, items);
	}

	public void onCommand(JFrame frame, int commandId, Enumeration items, int modifiers)
	{
		switch (SAPluginCommand.decode(commandId))
		{
			case GO_TO_SRUSER:
			{
				_databaseTC.goToTreeContainer(
					Filters.ObjectType.SRUSER, _sqlRemoteSubscription.getUserName());
				break;
			}
			
			case GO_TO_PUB:
			{			
				// The publication is located by the display name built from its name and owner,
				// which must match the name the tree uses.
				_databaseTC.goToTreeContainer(
					Filters.ObjectType.PUB, SAPublication.getDisplayName(
						_sqlRemoteSubscription.getPublicationName(),
						_sqlRemoteSubscription.getPublicationOwner()));
				break;
			}
			
			case COPY:
				copyItems(frame, items);
				break;

			case DELETE:
				deleteItems(frame, items);
				break;

			// Opening the item shows its properties dialog, the same as the Properties command.
			case OPEN:
			case PROPERTIES:
				SQLRemoteSubscriptionProperties.showDialog(frame, _sqlRemoteSubscription);
				break;

			default:
				break;
		}
	}


	// overriden from BaseObjectImpl
	public void releaseResources()
	{
		// Parent and data references are dropped so that the released item no longer holds them;
		// the base class then releases the rest.
		_sqlRemoteSubscriptionSetTC = null;
		_sqlRemoteSubscriptionSetDC = null;

		_databaseTC = null;
		_sqlRemoteSubscription = null;

		super.releaseResources();
	}

}

// EOF
