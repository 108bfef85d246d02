package welredex.sa.plugin;

import com.sybase.central.SCContainer;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCToolBarButton;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDetailsContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnySearchOption;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAUser;
import welredex.sa.plugin.wizards.RoleWizard;
import welredex.sa.plugin.wizards.UserWizard;

import java.util.Enumeration;

import javax.swing.JFrame;

/**
 * Details page that lists the SQL Remote statistics of one user, reached either from a role-based
 * tree (UserRoleTC) or a group-based tree (UserGroupTC). Exactly one of _userRoleTC and
 * _userGroupTC is set, depending on which constructor built the page.
 */
public class SQLRemoteStatisticSetDC extends SQLAnyBaseDetailsContainer
{
	/** Sort index to sort by the SQL Remote service statistic name. */
	protected static final int COL_NAME = 1;

	/** Sort index to sort by the SQL Remote service statistic value. */
	protected static final int COL_VALUE = 2;


	protected UserRoleTC _userRoleTC;			// TreeContainer this DetailsContainer is parented to (may be null)


	protected UserGroupTC _userGroupTC;			// TreeContainer this DetailsContainer is parented to (may be null)


	protected SAUser _sqlRemoteUser;			// The user this DetailsContainer is representing


	protected SADatabase _database;				// The database the user belongs to
	
	

	/**
	 * Constructor
	 * @param parent the parent TreeContainer.
	 */
	public SQLRemoteStatisticSetDC(UserRoleTC parent)
	{
		super(Support.getString("TABP_STATISTICS"), parent);

		_userRoleTC = parent;
		// The parent must already hold a user; its database is read right away, so a null user
		// fails here.
		_sqlRemoteUser = parent.getUser();
		_database = _sqlRemoteUser.getDatabase();

		_initFromUserTC();
	}


	/**
	 * Constructor
	 * @param parent the parent TreeContainer.
	 */
	public SQLRemoteStatisticSetDC(UserGroupTC parent)
	{
		super(Support.getString("TABP_STATISTICS"), parent);

		_userGroupTC = parent;
		_sqlRemoteUser = parent.getUser();
		_database = _sqlRemoteUser.getDatabase();

		_initFromUserTC();
	}


	/** Initializes the column headings. */
	protected void _initFromUserTC()
	{
		// init headings
		SQLAnyHeader headings[] = {
			SQLAnyHeader.getInstance(Support.getString("SRSTAT_TABP_SORT_MENU_NAME"), Support.getString("SRSTAT_TABP_TBLH_ABRV_NAME"), COL_NAME, 200),
			SQLAnyHeader.getInstance(Support.getString("SRSTAT_TABP_SORT_MENU_VALUE"), Support.getString("SRSTAT_TABP_TBLH_ABRV_VALUE"), COL_VALUE, 350),
		};
		setHeadingInfo(headings, new int[] { COL_NAME, COL_VALUE });
	}


	/**
	 * Gets the user role this statistics page is under.
	 * @return the UserRoleTC
	 */
	public UserRoleTC getUserRoleTC()
	{
		// Only the role-based constructor sets _userRoleTC, so this getter is meant only for
		// databases with role-based security; otherwise it returns null.
		assert (_database.isRoleBasedSecurityAvailable());
		return _userRoleTC;
	}


	/**
	 * Gets the user group this statistics page is under.
	 * @return the UserGroupTC
	 */
	public UserGroupTC getUserGroupTC()
	{
		// Mirror of getUserRoleTC: _userGroupTC is set only on databases without role-based
		// security.
		assert (!_database.isRoleBasedSecurityAvailable());
		return _userGroupTC;
	}

	/**
	 * Gets the SQL Remote user this statistics page is under.
	 * @return the SQL Remote user for whom statistics are being displayed.
	 */
	public SAUser getUser()
	{
		return _sqlRemoteUser;
	}


	// refreshes the statistics and fills the container with one item per statistic
	public boolean open()
	{
		// Items are cleared before the refresh, so if the refresh fails the page is left empty and
		// false is returned.
		clearItems();

		try
		{
			_sqlRemoteUser.refreshSQLRemoteStatistics();

			// One item per enum constant, in declaration order. The ordinal is used as the sorting
			// type, so reordering the enum changes the default row order.
			for (SAUser.SQLRemoteStatistic stat : SAUser.SQLRemoteStatistic.values())
			{
				Object value = _sqlRemoteUser.getSQLRemoteStatisticValue(stat);
				SQLRemoteStatisticI item = new SQLRemoteStatisticI(this, stat, value);
				item.setSortingType(stat.ordinal());
				addItem(item);
			}
			return true;
		}
		catch (SAException e)
		{
			Support.handleSAException(e);
			return false;
		}
	}

	// required for DetailsContainers
	public SCProfile getSCProfile()
	{
		return Support.getProfile();
	}

	// called to get the creation menu
	public SCMenu getCreationMenu()
	{
		// The menu is built once and cached. The parent chain is assumed not to change for the
		// life of this container.
		if (_creationMenu != null)
			return _creationMenu;

		_creationMenu = new SQLAnyMenu();

		// need to add the appropriate menu item based on the parent container type
		if ((_userRoleTC != null && _userRoleTC.getParent() instanceof SQLRemoteUserSetTC) ||
			(_userGroupTC != null && _userGroupTC.getParent() instanceof SQLRemoteUserSetTC))
		{
			_creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_SRUSER.cmdId(),
				SQLRemoteUserSetTC.ICON_NEW_SRUSER, Support.getString("SRSTAT_TABP_CREA_MENE_SQL_REMOTE_USER"),
				Support.getString("CREA_MHNT_NEW_SQL_REMOTE_USER")));
		}
		else if (_userRoleTC != null && _userRoleTC.getAncestor(UserSetTC.class) != null)
		{
			_creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_USER.cmdId(),
				UserSetTC.ICON_NEW_USER, Support.getString("SRSTAT_TABP_CREA_MENE_USER"),
				Support.getString("CREA_MHNT_NEW_USER")));
		}
		else if (_userRoleTC != null && _userRoleTC.getAncestor(RoleSetTC.class) != null)
		{
			_creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_ROLE.cmdId(),
				RoleSetTC.ICON_NEW_ROLE, Support.getString("SRSTAT_TABP_CREA_MENE_ROLE"),
				Support.getString("CREA_MHNT_NEW_ROLE")));
		}
		else if (_userGroupTC != null && _userGroupTC.getAncestor(UserGroupSetTC.class) != null)
		{
			_creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_USER.cmdId(),
				UserSetTC.ICON_NEW_USER, Support.getString("SRSTAT_TABP_CREA_MENE_USER"),
				Support.getString("CREA_MHNT_NEW_USER")));
			_creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_GROUP.cmdId(),
				UserGroupSetTC.ICON_NEW_GROUP, Support.getString("SRSTAT_TABP_CREA_MENE_GROUP"),
				Support.getString("CREA_MHNT_NEW_GROUP")));
		}
		else
		{
			// Reached only when the parent chain matches none of the known sets. The message names
			// whichever TC is set.
			throw new AssertionError("Unexpected ancestor type: " +
				(_userRoleTC != null ? _userRoleTC : _userGroupTC).getFullDisplayName());
		}

		return _creationMenu;
	}

	// called to get the creation tool bar buttons
	public SCToolBarButton[] getCreationToolBarButtons()
	{
		if (_creationToolBar != null)
			return _creationToolBar;

		// need to add the appropriate toolBar item based on the parent container type
		if ((_userRoleTC != null && _userRoleTC.getParent() instanceof SQLRemoteUserSetTC) ||
			(_userGroupTC != null && _userGroupTC.getParent() instanceof SQLRemoteUserSetTC))
		{
			_creationToolBar = new SQLAnyToolBarButton[] {
				new SQLAnyToolBarButton(SAPluginCommand.NEW_SRUSER.cmdId(),
				SQLRemoteUserSetTC.ICON_NEW_SRUSER, Support.getString("CREA_TTIP_NEW_SQL_REMOTE_USER"))
			};
		}
		else if (_userRoleTC != null && _userRoleTC.getAncestor(UserSetTC.class) != null)
		{
			_creationToolBar = new SQLAnyToolBarButton[] {
				new SQLAnyToolBarButton(SAPluginCommand.NEW_USER.cmdId(),
				UserSetTC.ICON_NEW_USER, Support.getString("CREA_TTIP_NEW_USER"))
			};
		}
		else if (_userRoleTC != null && _userRoleTC.getAncestor(RoleSetTC.class) != null)
		{
			_creationToolBar = new SQLAnyToolBarButton[] {
				new SQLAnyToolBarButton(SAPluginCommand.NEW_ROLE.cmdId(),
				RoleSetTC.ICON_NEW_ROLE, Support.getString("CREA_TTIP_NEW_ROLE"))
			};
		}
		else if (_userGroupTC != null && _userGroupTC.getAncestor(UserGroupSetTC.class) != null)
		{
			_creationToolBar = new SQLAnyToolBarButton[] {
				new SQLAnyToolBarButton(SAPluginCommand.NEW_USER.cmdId(),
					UserSetTC.ICON_NEW_USER, Support.getString("CREA_TTIP_NEW_USER")),
				new SQLAnyToolBarButton(SAPluginCommand.NEW_GROUP.cmdId(),
					UserGroupSetTC.ICON_NEW_GROUP, Support.getString("CREA_TTIP_NEW_GROUP"))
			};
		}
		else
		{
			throw new AssertionError("Unexpected ancestor type: " +
				(_userRoleTC != null ? _userRoleTC : _userGroupTC).getFullDisplayName());
		}

		return _creationToolBar;
	}

	// overriden from BaseDetailsContainer
	public void releaseResources()
	{
		// References are dropped before the base release. Any later call that dereferences
		// _database or _sqlRemoteUser throws NullPointerException.
		_userRoleTC = null;
		_userGroupTC = null;
		_sqlRemoteUser = null;
		_database = null;
		super.releaseResources();
	}


	// required by DetailsContainers
	public boolean onCommandNotification(JFrame frame, int commandId, Enumeration items, int modifiers)
	{
		return SAPluginCommand.decode(commandId).reportInsufficientPrivileges(frame, items);
	}


	// required by DetailsContainers
	public void onCommand(JFrame frame, int commandId, Enumeration items, int modifiers)
	{
		switch (SAPluginCommand.decode(commandId))
		{
			case NEW_USER:
			{
				// With role-based security the wizard needs the UserSetTC ancestor, which is
				// looked up on _userRoleTC. Without it, only the database is passed.
				if (_database.isRoleBasedSecurityAvailable())
					UserWizard.showDialog(frame, (UserSetTC)_userRoleTC.getAncestor(UserSetTC.class),
						SAUser.UserType.USER, (byte) 1);
				else
					UserWizard.showDialog(frame, _database, SAUser.UserType.USER, (byte) 1);
				break;
			}
	
			case NEW_ROLE:
			{
				// Only offered from a role tree, so _userRoleTC is expected to be non-null here.
				RoleWizard.showDialog(frame, (RoleSetTC)_userRoleTC.getAncestor(RoleSetTC.class));
				break;
			}

			case NEW_GROUP:
			{
				UserWizard.showDialog(frame, _database, SAUser.UserType.GROUP, (byte) 1);
				break;
			}

			case NEW_SRUSER:
			{
				UserWizard.showDialog(frame, _database, SAUser.UserType.REMOTE, (byte) 1);
				break;
			}

			default:
			{
				// Commands not handled on this page are passed up to the parent container.
				getParent().onCommand(frame, commandId, items, modifiers);
				break;
			}
		}
	}

	public boolean search(String text, int[] options, String[] path, SCContainer container)
	{
		// Returning true marks the search as handled, so the parent does not search either.
		if (Connections.skipSearch(this))
			return true;

		// only the "dynamic" option is searched here; otherwise report the search as complete
		if (!SQLAnySearchOption.isOptionSelected(ProviderTC.SEARCH_OPTION_DYNAMIC, options))
		{
			Support.getViewerSupport().searchComplete(this);
			return true;
		}

		// return false to let parent perform search
		return false;
	}
}

// EOF
