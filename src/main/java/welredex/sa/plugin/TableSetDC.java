/*
 * Shows, as a details tab, the tables of one database that belong to a single dbspace, remote
 * server or directory access server, depending on which constructor built it. Each constructor
 * records the container type and its tree container, takes the database-wide table set and defines
 * the columns. Both open and objectSetChanged pass that shared set through _isMemberOfSet, so only
 * matching tables become TableI items. The creation menu and toolbar are built lazily for the
 * container type and then cached. Commands either open a wizard or go to the parent container.
 */
package welredex.sa.plugin;

import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCToolBarButton;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDetailsContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetEvent;

import welredex.sa.SAException;
import welredex.sa.SATable;
import welredex.sa.SATableSet;
import welredex.sa.plugin.wizards.DbspaceWizard;
import welredex.sa.plugin.wizards.DirectoryServerWizard;
import welredex.sa.plugin.wizards.ProxyTableWizard;
import welredex.sa.plugin.wizards.RemoteServerWizard;
import welredex.sa.plugin.wizards.TableWizard;

import java.util.Enumeration;

import javax.swing.JFrame;

public class TableSetDC extends SQLAnyBaseDetailsContainer {
	/**
	 * Fixed by the constructor that was called; it selects the membership test, the creation menu,
	 * the toolbar buttons and the profile key suffix.
	 */
	public enum ContainerType {
		DBSPACE,
		REMSERVER,
		DIRSERVER
	}
	
	/**
	 * Cleared by releaseResources, so any switch on it after release would throw a
	 * NullPointerException.
	 */
	protected ContainerType _containerType;
	/**
	 * Only the tree-container field matching _containerType is set; the other two stay null for
	 * the life of the instance.
	 */
	protected DbspaceTC _dbspaceTC;
	protected RemoteServerTC _remoteServerTC;
	protected DirectoryServerTC _directoryServerTC;
	/**
	 * Reached through the owning set container; onCommand uses it to find the table set tree
	 * container for the new-table wizard.
	 */
	protected DatabaseTC _databaseTC;
	/**
	 * Holds every table of the database, not just this container's; filtering happens per table in
	 * _isMemberOfSet.
	 */
	protected SATableSet _tableSet;
	
	/**
	 * Constructs a table information tab, for use with tree containers that hold Database Spaces.
	 */
	public TableSetDC(DbspaceTC dbspaceTC) {
		// The base class also receives the database-wide table set, not a filtered view.
		super(Support.getString("TABP_TABLES"), dbspaceTC, dbspaceTC.getDbspace().getDatabase().getTableSet());
		_containerType = ContainerType.DBSPACE;
		_dbspaceTC = dbspaceTC;
		_databaseTC = _dbspaceTC.getDbspaceSetTC().getDatabaseTC();
		_tableSet = _dbspaceTC.getDbspace().getDatabase().getTableSet();
		// Appending the container type keeps separate stored settings for each variant, e.g.
		// "welredex.sa.plugin.TableSetDC.DBSPACE" versus
		// "welredex.sa.plugin.TableSetDC.REMSERVER".
		setProfileKeyPrefix(getClass().getName() + '.' + _containerType.toString());
		
		// The third argument of each header is a column number; setHeadingInfo below picks a
		// subset of these numbers (name, owner, approximate row count, comment).
		SQLAnyHeader[] headers = new SQLAnyHeader[] {
			SQLAnyHeader.getInstance( Support.getString( "TABLE_TABP_SORT_MENU_NAME" ), Support.getString( "TABLE_TABP_TBLH_ABRV_NAME" ), 1, 150),
			SQLAnyHeader.getInstance( Support.getString( "TABLE_TABP_SORT_MENU_ID" ), Support.getString( "TABLE_TABP_TBLH_ABRV_ID" ), 2, 50, true),
			SQLAnyHeader.getInstance( Support.getString( "TABLE_TABP_SORT_MENU_OBJECT_ID" ), Support.getString( "TABLE_TABP_TBLH_ABRV_OBJECT_ID" ), 3, 50, true),
			SQLAnyHeader.getInstance( Support.getString( "TABLE_TABP_SORT_MENU_OWNER" ), Support.getString( "TABLE_TABP_TBLH_ABRV_OWNER" ), 4, 100),
			SQLAnyHeader.getInstance( Support.getString( "TABLE_TABP_SORT_MENU_OWNER_ID" ), Support.getString( "TABLE_TABP_TBLH_ABRV_OWNER_ID" ), 5, 50, true),
			SQLAnyHeader.getInstance( Support.getString( "TABLE_TABP_SORT_MENU_SCHEMA_CHANGE_ACTIVE" ), Support.getString( "TABLE_TABP_TBLH_ABRV_SCHEMA_CHANGE_ACTIVE" ), 13, 50),
			SQLAnyHeader.getInstance( Support.getString( "TABLE_TABP_SORT_MENU_ENCRYPTED" ), Support.getString( "TABLE_TABP_TBLH_ABRV_ENCRYPTED" ), 14, 50),
			SQLAnyHeader.getInstance( Support.getString( "TABLE_TABP_SORT_MENU_PERCENT_FREE" ), Support.getString( "TABLE_TABP_TBLH_ABRV_PERCENT_FREE" ), 15, 60, true),
			SQLAnyHeader.getInstance( Support.getString( "TABLE_TABP_SORT_MENU_APPROXIMATE_ROW_COUNT" ), Support.getString( "TABLE_TABP_TBLH_ABRV_APPROXIMATE_ROW_COUNT" ), 16, 100, true),
			SQLAnyHeader.getInstance( Support.getString( "TABLE_TABP_SORT_MENU_COMMENT" ), Support.getString( "TABLE_TABP_TBLH_ABRV_COMMENT" ), 17, 100),
		};
		// Every number in the array must match a column number declared in headers above.
		setHeadingInfo( headers, new int[] { 1, 4, 16, 17 }, 1);
	}
	
	/**
	 * Constructs a table information tab, for use with tree containers that hold Remote Servers.
	 */
	public TableSetDC(RemoteServerTC remoteServerTC) {
		// Same shape as the dbspace constructor, but under the proxy tables title and with the
		// remote location column (10) in place of the storage columns 13 to 16.
		super(Support.getString("TABP_PROXY_TABLES"), remoteServerTC, remoteServerTC.getRemoteServer().getDatabase().getTableSet());
		_containerType = ContainerType.REMSERVER;
		_remoteServerTC = remoteServerTC;
		_databaseTC = _remoteServerTC.getRemoteServerSetTC().getDatabaseTC();
		_tableSet = _remoteServerTC.getRemoteServer().getDatabase().getTableSet();
		setProfileKeyPrefix(getClass().getName() + '.' + _containerType.toString());
		
		SQLAnyHeader[] headers = new SQLAnyHeader[] {
			SQLAnyHeader.getInstance( Support.getString( "TABLE_TABP_SORT_MENU_NAME" ), Support.getString( "TABLE_TABP_TBLH_ABRV_NAME" ), 1, 150),
			SQLAnyHeader.getInstance( Support.getString( "TABLE_TABP_SORT_MENU_ID" ), Support.getString( "TABLE_TABP_TBLH_ABRV_ID" ), 2, 50, true),
			SQLAnyHeader.getInstance( Support.getString( "TABLE_TABP_SORT_MENU_OBJECT_ID" ), Support.getString( "TABLE_TABP_TBLH_ABRV_OBJECT_ID" ), 3, 50, true),
			SQLAnyHeader.getInstance( Support.getString( "TABLE_TABP_SORT_MENU_OWNER" ), Support.getString( "TABLE_TABP_TBLH_ABRV_OWNER" ), 4, 100),
			SQLAnyHeader.getInstance( Support.getString( "TABLE_TABP_SORT_MENU_OWNER_ID" ), Support.getString( "TABLE_TABP_TBLH_ABRV_OWNER_ID" ), 5, 50, true),
			SQLAnyHeader.getInstance( Support.getString( "TABLE_TABP_SORT_MENU_REMOTE_LOCATION" ), Support.getString( "TABLE_TABP_TBLH_ABRV_REMOTE_LOCATION" ), 10, 150),
			SQLAnyHeader.getInstance( Support.getString( "TABLE_TABP_SORT_MENU_COMMENT" ), Support.getString( "TABLE_TABP_TBLH_ABRV_COMMENT" ), 17, 100),
		};
		// The chosen subset swaps the row count column for remote location (10).
		setHeadingInfo( headers, new int[] { 1, 4, 10, 17 }, 1);
	}
	
	/**
	 * Constructs a table information tab, for use with tree containers that hold Directory Access Servers.
	 */
	public TableSetDC(DirectoryServerTC directoryServerTC) {
		// Shares the proxy tables title with the remote server variant; it differs only in its
		// server-specific columns.
		super(Support.getString("TABP_PROXY_TABLES"), directoryServerTC, directoryServerTC.getDirectoryServer().getDatabase().getTableSet());
		_containerType = ContainerType.DIRSERVER;
		_directoryServerTC = directoryServerTC;
		_databaseTC = _directoryServerTC.getDirectoryServerSetTC().getDatabaseTC();
		_tableSet = _directoryServerTC.getDirectoryServer().getDatabase().getTableSet();
		setProfileKeyPrefix(getClass().getName() + '.' + _containerType.toString());
		
		// Adds directory access server (11) and subdirectory (12) columns instead of remote
		// location.
		SQLAnyHeader[] headers = new SQLAnyHeader[] {
			SQLAnyHeader.getInstance( Support.getString( "TABLE_TABP_SORT_MENU_NAME" ), Support.getString( "TABLE_TABP_TBLH_ABRV_NAME" ), 1, 150),
			SQLAnyHeader.getInstance( Support.getString( "TABLE_TABP_SORT_MENU_ID" ), Support.getString( "TABLE_TABP_TBLH_ABRV_ID" ), 2, 50, true),
			SQLAnyHeader.getInstance( Support.getString( "TABLE_TABP_SORT_MENU_OBJECT_ID" ), Support.getString( "TABLE_TABP_TBLH_ABRV_OBJECT_ID" ), 3, 50, true),
			SQLAnyHeader.getInstance( Support.getString( "TABLE_TABP_SORT_MENU_OWNER" ), Support.getString( "TABLE_TABP_TBLH_ABRV_OWNER" ), 4, 100),
			SQLAnyHeader.getInstance( Support.getString( "TABLE_TABP_SORT_MENU_OWNER_ID" ), Support.getString( "TABLE_TABP_TBLH_ABRV_OWNER_ID" ), 5, 50, true),
			SQLAnyHeader.getInstance( Support.getString( "TABLE_TABP_SORT_MENU_DIRECTORY_ACCESS_SERVER" ), Support.getString( "TABLE_TABP_TBLH_ABRV_DIRECTORY_ACCESS_SERVER" ), 11, 150),
			SQLAnyHeader.getInstance( Support.getString( "TABLE_TABP_SORT_MENU_SUBDIRECTORY" ), Support.getString( "TABLE_TABP_TBLH_ABRV_SUBDIRECTORY" ), 12, 150),
			SQLAnyHeader.getInstance( Support.getString( "TABLE_TABP_SORT_MENU_COMMENT" ), Support.getString( "TABLE_TABP_TBLH_ABRV_COMMENT" ), 17, 100),
		};
		// Picks five columns here: name, owner, server, subdirectory and comment.
		setHeadingInfo( headers, new int[] { 1, 4, 11, 12, 17 }, 1);
	}
	
	public ContainerType getContainerType() {
		return _containerType;
	}
	
	public DbspaceTC getDbspaceTC() {
		return _dbspaceTC;
	}
	
	public RemoteServerTC getRemoteServerTC() {
		return _remoteServerTC;
	}
	
	public DirectoryServerTC getDirectoryServerTC() {
		return _directoryServerTC;
	}
	
	public DatabaseTC getDatabaseTC() {
		return _databaseTC;
	}
	
	public SATableSet getTableSet() {
		return _tableSet;
	}
	
	/**
	 * Events arrive for every table in the database, so this drops the ones that belong to other
	 * containers before the base class sees them.
	 */
	@Override
	public void objectSetChanged( SQLAnySemanticObjectSetEvent event ) {
		// Must come before the membership test: after releaseResources, _containerType is null and
		// the switch in _isMemberOfSet would throw.
		if ( areResourcesReleased() ) return;
		// Assumes every object in the set event is an SATable; any other type would fail the cast.
		if ( ! _isMemberOfSet(( SATable )event.getObject())) return;
		
		super.objectSetChanged(event);
	}
	
	/**
	 * Fills the list once by scanning all tables of the database and keeping those that pass
	 * _isMemberOfSet; a later call returns true without adding them again.
	 */
	public boolean open() {
		if ( isOpened() ) return true;
		
		try {
			for (SATable ti: _tableSet.getObjects())
				if (_isMemberOfSet(ti)) addItem( new TableI( this, ti ));
			return true;
		} catch (SAException xme) {
			// An SAException is reported through Support and open returns false instead of letting
			// it propagate.
			Support.handleSAException( xme );
			return false;
		}
	}
	
	/**
	 * Applies no membership filter; objectSetChanged filters before delegating, and open checks
	 * membership itself.
	 */
	@Override
	public TableI getItemInstance( SQLAnySemanticObject obj ) {
		return new TableI( this, ( SATable )obj );
	}
	
	public SCProfile getSCProfile() {
		return Support.getProfile();
	}
	
	public SCMenu getCreationMenu() {
		// The menu is built once per instance; since _containerType never changes before release,
		// the cached menu stays valid.
		if ( _creationMenu != null ) return _creationMenu;
		_creationMenu = new SQLAnyMenu();
		
		switch (_containerType) {
		// Each case puts the table command first, then the no-argument item, then the
		// container-creation command; the toolbar below uses the reverse order.
		case DBSPACE:
			_creationMenu.addItem( new SQLAnyMenuItem( SAPluginCommand.NEW_TABLE.cmdId(), TableSetTC.ICON_NEW_TABLE, Support.getString( "TABLE_TABP_CREA_MENE_TABLE" ), Support.getString( "CREA_MHNT_NEW_TABLE" )));
			_creationMenu.addItem( new SQLAnyMenuItem() );
			_creationMenu.addItem( new SQLAnyMenuItem( SAPluginCommand.NEW_DBSPACE.cmdId(), DbspaceSetTC.ICON_NEW_DBSPACE, Support.getString( "TABLE_TABP_CREA_MENE_DBSPACE" ), Support.getString( "CREA_MHNT_NEW_DBSPACE" )));
			break;
		case REMSERVER:
			_creationMenu.addItem( new SQLAnyMenuItem( SAPluginCommand.NEW_PROXY.cmdId(), TableSetTC.ICON_NEW_PROXYTABLE, Support.getString( "TABLE_TABP_CREA_MENE_PROXY_TABLE" ), Support.getString( "CREA_MHNT_NEW_PROXY_TABLE" )));
			_creationMenu.addItem( new SQLAnyMenuItem() );
			_creationMenu.addItem( new SQLAnyMenuItem( SAPluginCommand.NEW_REMSERVER.cmdId(), RemoteServerSetTC.ICON_NEW_REMSERVER, Support.getString( "TABLE_TABP_CREA_MENE_REMOTE_SERVER" ), Support.getString( "CREA_MHNT_NEW_REMOTE_SERVER" )));
			break;
		case DIRSERVER:
			_creationMenu.addItem( new SQLAnyMenuItem( SAPluginCommand.NEW_PROXY.cmdId(), TableSetTC.ICON_NEW_PROXYTABLE, Support.getString( "TABLE_TABP_CREA_MENE_PROXY_TABLE" ), Support.getString( "CREA_MHNT_NEW_PROXY_TABLE" )));
			_creationMenu.addItem( new SQLAnyMenuItem() );
			_creationMenu.addItem( new SQLAnyMenuItem( SAPluginCommand.NEW_DIRSERVER.cmdId(), DirectoryServerSetTC.ICON_NEW_DIRSERVER, Support.getString( "TABLE_TABP_CREA_MENE_DIRECTORY_ACCESS_SERVER" ), Support.getString( "CREA_MHNT_NEW_DIRECTORY_ACCESS_SERVER" )));
			break;
		default:
			// Reached only by an enum constant that has no case here.
			throw new AssertionError("Unexpected container type: " + _containerType);
		}
		
		return _creationMenu;
	}
	
	public SCToolBarButton[] getCreationToolBarButtons() {
		// Cached in the inherited field just like the creation menu.
		if ( _creationToolBar != null )
			return _creationToolBar;
		
		switch (_containerType) {
		case DBSPACE:
			// The null entry sits between the two buttons in every variant.
			_creationToolBar = new SQLAnyToolBarButton[] {
				new SQLAnyToolBarButton( SAPluginCommand.NEW_DBSPACE.cmdId(), DbspaceSetTC.ICON_NEW_DBSPACE, Support.getString( "CREA_TTIP_NEW_DBSPACE" )),
				null,
				new SQLAnyToolBarButton( SAPluginCommand.NEW_TABLE.cmdId(), TableSetTC.ICON_NEW_TABLE, Support.getString( "CREA_TTIP_NEW_TABLE" )),
			};
			break;
		case REMSERVER:
			_creationToolBar = new SQLAnyToolBarButton[] {
				new SQLAnyToolBarButton( SAPluginCommand.NEW_REMSERVER.cmdId(), RemoteServerSetTC.ICON_NEW_REMSERVER, Support.getString( "CREA_TTIP_NEW_REMOTE_SERVER" )),
				null,
				new SQLAnyToolBarButton( SAPluginCommand.NEW_PROXY.cmdId(), TableSetTC.ICON_NEW_PROXYTABLE, Support.getString( "CREA_TTIP_NEW_PROXY_TABLE" )),
			};
			break;
		case DIRSERVER:
			_creationToolBar = new SQLAnyToolBarButton[] {
				new SQLAnyToolBarButton( SAPluginCommand.NEW_DIRSERVER.cmdId(), DirectoryServerSetTC.ICON_NEW_DIRSERVER, Support.getString( "CREA_TTIP_NEW_DIRECTORY_ACCESS_SERVER" )),
				null,
				new SQLAnyToolBarButton( SAPluginCommand.NEW_PROXY.cmdId(), TableSetTC.ICON_NEW_PROXYTABLE, Support.getString( "CREA_TTIP_NEW_PROXY_TABLE" )),
			};
			break;
		default:
			throw new AssertionError("Unexpected container type: " + _containerType);
		}
		
		return _creationToolBar;
	}
	
	/**
	 * The decoded command decides whether the selection lacks the privileges it needs; this
	 * container adds no checks of its own.
	 */
	public boolean onCommandNotification( JFrame frame, int commandId, Enumeration selected, int modifiers) {
		return SAPluginCommand.decode(commandId).reportInsufficientPrivileges(frame, selected);
	}
	
	public void onCommand( JFrame frame, int commandId, Enumeration selected, int modifiers) {
		switch (SAPluginCommand.decode(commandId)) {
		// NEW_TABLE is offered only in the DBSPACE menu and toolbar, where _dbspaceTC is set; the
		// wizard receives this dbspace's tree container.
		case NEW_TABLE:
			TableWizard.showDialog(frame, _databaseTC.getTableSetTC(), _dbspaceTC, false);
			break;
		case NEW_PROXY:
			// The proxy wizard gets this container itself, so it can read the container type and
			// the matching server container from the getters.
			ProxyTableWizard.showDialog(frame, this);
			break;
		
		case NEW_DBSPACE:
			// The new dbspace, remote server and directory server wizards all take the database
			// that owns the table set, not a tree container.
			DbspaceWizard.showDialog(frame, _tableSet.getDatabase(), (byte) 1);
			break;
		
		case NEW_REMSERVER:
			RemoteServerWizard.showDialog(frame, _tableSet.getDatabase(), (byte) 1);
			break;
		
		case NEW_DIRSERVER:
			DirectoryServerWizard.showDialog(frame, _tableSet.getDatabase(), (byte) 1);
			break;
		
		default:
			// Commands this tab does not handle are forwarded to the parent container.
			getParent().onCommand(frame, commandId, selected, modifiers);
		}
	}
	
	/**
	 * A table with a null id belongs to no dbspace or server and is never a member. For example, a
	 * table with dbspace id 3 matches only the dbspace whose getDbspaceId() is 3.
	 */
	protected boolean _isMemberOfSet(SATable table) {
		switch (_containerType) {
		case DBSPACE:
			Short dbspaceId = table.getDbspaceId();
			return ((dbspaceId != null) && (dbspaceId.shortValue() == _dbspaceTC.getDbspace().getDbspaceId()));
		// The remote and directory cases both compare getServerId, so each one matches only tables
		// whose server id equals the server held by this container.
		case REMSERVER:
			Long remoteServerId = table.getServerId();
			return ((remoteServerId != null) && (remoteServerId.longValue() == _remoteServerTC.getRemoteServer().getServerId()));
		case DIRSERVER:
			Long directoryServerId = table.getServerId();
			return ((directoryServerId != null) && (directoryServerId.longValue() == _directoryServerTC.getDirectoryServer().getServerId()));
		default:
			throw new AssertionError("Unexpected container type: " + _containerType);
		}
	}
	
	/**
	 * Drops every reference before the base release; objectSetChanged relies on
	 * areResourcesReleased to skip later events, since these fields are now null.
	 */
	@Override
	public void releaseResources() {
		_containerType = null;
		_dbspaceTC = null;
		_remoteServerTC = null;
		_directoryServerTC = null;
		_databaseTC = null;
		_tableSet = null;
		super.releaseResources();
	}
}
