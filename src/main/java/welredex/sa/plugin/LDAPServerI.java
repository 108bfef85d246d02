/*
 * Presents one LDAP server definition as a list item under an LDAPServerSetTC, supplying its row
 * text, a sortable value for the state-change column, its icons, a context menu and command
 * handling. Commands become state changes (activate, suspend, refresh), a connection test, cut,
 * copy, delete, or the properties dialog. State-change menu entries are enabled according to
 * canChangeState at the moment the menu is built. SAException failures from the server object are
 * reported through Support.handleSAException rather than thrown to the caller.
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
import welredex.sa.SALDAPServer;
import welredex.sa.plugin.dialogs.LDAPServerTestConnectionDialog;
import welredex.sa.plugin.properties.LDAPServerProperties;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JFrame;

public class LDAPServerI extends SQLAnyBaseItem {
    public LDAPServerI ( LDAPServerSetTC ldapServerSetTC, SALDAPServer server ) {
        // The item label comes from the server's display name once, when the item is constructed.
        super( server.getDisplayName(), ldapServerSetTC, server );
        this._ldapServerSetTC = ldapServerSetTC;
        this._ldapServer = server;
    }

    public LDAPServerSetTC getLDAPServerSetTC () {
        return this._ldapServerSetTC;
    }

    public SALDAPServer getLDAPServer () {
        return this._ldapServer;
    }

    //
    // SCItem4 implementation.
    //

    public Icon getLargeImage () {
        return _ldapServer.getLargeIcon();
    }

    public Comparable getComparable( int column ) {
        // Only column 4, the last state-change time, has a sortable value; every other column
        // returns null.
        switch( column ) {
            case 4: {
                return _ldapServer.getLastStateChangeTime();
            }
            default: {
                return null;
            }
        }
    }

    public void deleteItems( JFrame frame, ArrayList objects, boolean canConfirm ) {
        // With canConfirm false the deletion proceeds with no dialog; otherwise it proceeds only
        // if the dialog returns true.
        if ( !canConfirm ||
             DeleteObjectsDialog.showDialog( frame, objects, false, Support.getString("LDAPSERVER_WARN_DELETE") ) ) { // NOTRANS
            try {
                Iterator i = objects.iterator();
                while ( i.hasNext() ) {
                    // Every element of objects must be an LDAPServerI, or the cast throws.
                    LDAPServerI ldapServer = (LDAPServerI)i.next();
                    ldapServer.getLDAPServer().delete();
                }
            } catch ( SAException ex ) {
                // The first failed delete ends the loop: servers deleted before it stay deleted,
                // and those after it are not attempted.
                Support.handleSAException( frame, ex );
            }
        }
    }

    public Icon getImage ( boolean selected ) {
        return _ldapServer.getIcon();
    }

    public String getSCItemType () {
        return _ldapServer.getDisplayType();
    }

    // Provide data for different columns of the content table.
    public String getDisplayName( int column ) {
        switch( column ) {
            case 0: {
                return _ldapServer.getDisplayName();
            }
            case 1: {
                return _ldapServer.getName();
            }
            case 2: {
                return String.valueOf(_ldapServer.getObjectId());
            }
            case 3: {
                return _ldapServer.getState().getLocalizedName();
            }
            case 4: {
                // Formats the same timestamp that getComparable returns for this column, so the
                // text and the sort order agree.
                return SQLAnyUtils.getDisplayUTCTimestamp( _ldapServer.getLastStateChangeTime(), false );
            }
            case 5: {
                return _ldapServer.getSearchURL();
            }
            case 6: {
                return _ldapServer.getAccessAccount();
            }
            case 7: {
                return _ldapServer.getAuthenticationURL();
            }
            case 8: {
                return Support.getYesNoString( _ldapServer.getStartTLS() );
            }
            case 9: {
                return SQLAnyUtils.formatLong( _ldapServer.getConnectionTimeout() );
            }
            case 10: {
                return SQLAnyUtils.formatShort( _ldapServer.getConnectionRetries() );
            }
            case 11: {
                // Whitespace is compressed so that a multi-line comment fits in a single table
                // cell.
                return SQLAnyUtils.compressWhitespace(_ldapServer.getComment());
            }
            default: {
                // Column numbers outside 0 to 11 produce no text.
                return null;
            }
        }
    }

    public SCMenu getContextMenu( boolean multipleSelected, Enumeration path ) {
        // The menu is rebuilt on every call, so the enabled state of activate, suspend and refresh
        // follows the server's current state rather than a cached one.
        _contextMenu = new SQLAnyMenu();
        _contextMenu.addItem( new SQLAnyMenuItem( SAPluginCommand.LDAPSERVER_VALIDATE.cmdId(), Support.getString( "LDAPSERVER_CTXT_MENE_TEST_CONNECTION" ), Support.getString( "LDAPSERVER_CTXT_MHNT_TEST_CONNECTION" ) ) );
        _contextMenu.addItem( new SQLAnyMenuItem() );
        _contextMenu.addItem( new SQLAnyMenuItem( SAPluginCommand.LDAPSERVER_ACTIVATE.cmdId(), null, Support.getString( "LDAPSERVER_CTXT_MENU_ACTIVATE" ), Support.getString( "LDAPSERVER_CTXT_MHNT_ACTIVATE" ), null, _ldapServer.canChangeState( SALDAPServer.StateChange.ACTIVATE ) ) );
        _contextMenu.addItem( new SQLAnyMenuItem( SAPluginCommand.LDAPSERVER_SUSPEND.cmdId(), null, Support.getString( "LDAPSERVER_CTXT_MENU_SUSPEND" ), Support.getString( "LDAPSERVER_CTXT_MHNT_SUSPEND" ), null, _ldapServer.canChangeState( SALDAPServer.StateChange.SUSPEND ) ) );
        _contextMenu.addItem( new SQLAnyMenuItem( SAPluginCommand.LDAPSERVER_REFRESH.cmdId(), null, Support.getString( "LDAPSERVER_CTXT_MENU_REFRESH" ), Support.getString( "LDAPSERVER_CTXT_MHNT_REFRESH" ), null, _ldapServer.canChangeState( SALDAPServer.StateChange.REFRESH ) ) );
        _contextMenu.addItem( new SQLAnyMenuItem() );
        _contextMenu.addItem( new SQLAnyMenuItem( 101, Support.ICON_CUT, Support.getString( "LDAPSERVER_CTXT_MENU_CUT" ), Support.getString( "MHNT_CUT" ) ) );
        _contextMenu.addItem( new SQLAnyMenuItem( 102, Support.ICON_COPY, Support.getString( "LDAPSERVER_CTXT_MENU_COPY" ), Support.getString( "MHNT_COPY" ) ) );
        _contextMenu.addItem( new SQLAnyMenuItem( 106, Support.ICON_DELETE, Support.getString( "LDAPSERVER_CTXT_MENU_DELETE" ), Support.getString( "MHNT_DELETE" ) ) );
        _contextMenu.addItem( new SQLAnyMenuItem() );
        _contextMenu.addItem( new SQLAnyMenuItem( 107, Support.ICON_PROPERTIES, Support.getString( "LDAPSERVER_CTXT_MENU_PROPERTIES" ), Support.getString( "MHNT_PROPERTIES" ) ) );
        return _contextMenu;
    }

    // Cut, copy, delete and properties buttons.
    public int getEnabledViewerToolBarButtons( Enumeration elements ) {
        return 108;
    }

    public SCItem4 getDuplicateItem() {
        try {
            // The copy is not attached to any container; if duplicating fails, the error is
            // reported and null is returned.
            SALDAPServer server = _ldapServer.duplicate();
            return new LDAPServerI( null, server ); //does not belong to a container
        } catch ( SAException se ) {
            Support.handleSAException( se );
        }
        return null;
    }

    //
    // SCController implementation of SQLAnyBaseItem
    //

    public boolean onCommandNotification ( JFrame frame, int command, Enumeration items, int modifiers ) {
        return SAPluginCommand.decode( command ).reportInsufficientPrivileges( frame, items );
    }

    public void onCommand( JFrame frame, int command, Enumeration items, int modifiers ) {
        // Commands without a matching case do nothing.
        switch( SAPluginCommand.decode( command ) ) {
            case LDAPSERVER_VALIDATE: {
                _testConnection( frame );
                break;
            }
            case LDAPSERVER_ACTIVATE: {
                _changeState( SALDAPServer.StateChange.ACTIVATE );
                break;
            }
            case LDAPSERVER_SUSPEND: {
                _changeState( SALDAPServer.StateChange.SUSPEND );
                break;
            }
            case LDAPSERVER_REFRESH: {
                _changeState( SALDAPServer.StateChange.REFRESH );
                break;
            }
            case CUT: {
                cutItems( frame, items );
                break;
            }
            case COPY: {
                copyItems( frame, items );
                break;
            }
            case DELETE: {
                deleteItems( frame, items );
                break;
            }
            // Opening the item and choosing Properties both show the same properties dialog.
            case OPEN:
            case PROPERTIES:
                LDAPServerProperties.showDialog( frame, _ldapServer );
                break;
        }
    }

    //
    // SCObject implementation of SQLAnyBaseItem.
    //

    public void releaseResources () {
        // Clears both references before the base class releases its own resources.
        _ldapServerSetTC = null;
        _ldapServer = null;
        super.releaseResources();
    }

    //
    // Data members.
    //

    protected LDAPServerSetTC _ldapServerSetTC;
    protected SALDAPServer _ldapServer;

    //
    // Helper methods.
    //

    // Opens the properties dialog instead when connection settings are incomplete.
    protected void _testConnection ( JFrame frame ) {
        // A test needs a search URL, an access account, a stored encrypted password and an
        // authentication URL; for example, a server with a search URL and an account but an empty
        // authentication URL gets the properties dialog instead of a test.
        String searchURL = _ldapServer.getSearchURL();
        String accessAccount = _ldapServer.getAccessAccount();
        boolean accessPassword = _ldapServer.hasEncryptedPassword();
        String authURL = _ldapServer.getAuthenticationURL();
        if ( ( searchURL == null || searchURL.isEmpty() ) ||
             ( accessAccount == null || accessAccount.isEmpty() ) ||
             !accessPassword ||
             ( authURL == null || authURL.isEmpty() ) ) {
            // The extra true argument is passed only on this incomplete-settings path, unlike the
            // two-argument call used for the Properties command.
            LDAPServerProperties.showDialog( frame, _ldapServer, true );
            return;
        }
        LDAPServerTestConnectionDialog.showDialog( frame, _ldapServer );
    }

    protected void _changeState ( SALDAPServer.StateChange action ) {
        try {
            // A failed state change is reported and not rethrown, and this item is not updated
            // here either way.
            _ldapServer.changeState( action );
        } catch ( SAException se ) {
            Support.handleSAException( se );
        }
    }
}
