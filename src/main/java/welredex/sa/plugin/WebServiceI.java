/*
 * Represents one web service as an item in a SQL Anywhere plugin tree or list, pairing the service
 * object with the container it is shown in. The container decides which icons are used and which
 * folder commands appear, and the service object supplies the text for each column. Context-menu
 * and toolbar choices come back through onCommand. That method opens the properties dialog,
 * toggles the enabled state, runs folder dialogs, or hands off to cut, copy and delete. Both
 * references are set in the constructor and cleared by releaseResources, after which the getters
 * return null.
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
import welredex.sa.SAWebService;
import welredex.sa.plugin.dialogs.FolderAddToFolderDialog;
import welredex.sa.plugin.dialogs.FolderDeleteItemsDialog;
import welredex.sa.plugin.dialogs.FolderNewFromSelectionDialog;
import welredex.sa.plugin.properties.WebServiceProperties;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JFrame;

public class WebServiceI extends SQLAnyBaseItem {

    public WebServiceI( WebServiceSetTC webServiceSetTC, SAWebService webService ) {
        // The service's display name is passed up as the item label, so the label is fixed at
        // construction.
        super( webService.getDisplayName(), webServiceSetTC, webService );
        _webServiceSetTC = webServiceSetTC;
        _webService = webService;
    }

    public WebServiceSetTC getWebServiceSetTC() {
        return _webServiceSetTC;
    }


    public SAWebService getWebService() {
        return _webService;
    }


    public Icon getLargeImage() {
        // Items listed inside a user folder show the shortcut variant of the icon, marking them as
        // references rather than the objects themselves.
        return _webServiceSetTC.isUserFolder() ? _webService.getLargeShortcutIcon()
                                               : _webService.getLargeIcon();
    }


    public void deleteItems( JFrame frame,
                             ArrayList itemList,
                             boolean confirmDeletion ) {
        // Starts as false so that, when no confirmation dialog is shown, the items are deleted
        // rather than removed from a folder.
        OutputParm confirm = new OutputParm( Boolean.valueOf( false ) );
        // A cancelled dialog ends the method with nothing changed. Otherwise the dialog may set
        // confirm to true, which turns the request into removing the items from this folder.
        if( confirmDeletion &&
            !FolderDeleteItemsDialog.showDialog( frame, itemList, confirm ) ) {
            return;
        }
        // When confirm is true, only the folder membership is dropped and the services themselves
        // stay in the database.
        if( ((Boolean)confirm.value).booleanValue() ) {
            _webServiceSetTC.removeObjects( SQLAnyUtils.enumeration( itemList ) );
        } else {
            // The try encloses the whole loop, so the first SAException ends it and later items in
            // the list are not deleted.
            try {
                for( WebServiceI i : (ArrayList<WebServiceI>)itemList ) {
                    i.getWebService().delete();
                }
            } catch( SAException x ) {
                Support.handleSAException( frame, x );
            }
        }
    }


    //
    // SQLAnyBaseItem overrides
    //

    public Icon getImage( boolean large ) {
        // Uses the same rule as getLargeImage, but the large flag is not consulted here.
        return _webServiceSetTC.isUserFolder() ? _webService.getShortcutIcon() : _webService.getIcon();
    }


    public String getSCItemType() {
        return _webService.getDisplayType();
    }


    public String getDisplayName( int columnIndex ) {
        // Maps each column index, 0 to 17, to text for that column, and any other index gives
        // null. For example, column 2 returns the numeric service id as decimal text. Columns 16
        // and 17 compress whitespace so multi-line SQL or comments fit on one row.
        switch( columnIndex ) {
            case 0 : return _webService.getDisplayName();
            case 1 : return _webService.getName();
            case 2 : return String.valueOf( _webService.getServiceId() );
            case 3 : return String.valueOf( _webService.getObjectId() );
            case 4 : return Support.getYesNoString( _webService.isEnabled() );
            case 5 : return _webService.getServiceType().getLocalizedName();
            case 6 : return SAWebService.URLPath.getLocalizedName( _webService.getURLPath() );
            case 7 : return SAWebService.Format.getLocalizedName( _webService.getFormat() );
            case 8 : return Support.getYesNoString( _webService.isExplicit() );
            case 9 : return SAWebService.DataType.getLocalizedName( _webService.getDataType() );
            case 10: return _webService.getServiceNamePrefix();
            case 11: return _webService.getDisplayMethods();
            case 12: return Support.getYesNoString( _webService.isAuthorizationRequired() );
            case 13: return _webService.getUserName();
            case 14: return SQLAnyUtils.toString( _webService.getUserId() );
            case 15: return Support.getYesNoString( _webService.isSecurityRequired() );
            case 16: return SQLAnyUtils.compressWhitespace( _webService.getSQLStatement() );
            case 17: return SQLAnyUtils.compressWhitespace( _webService.getComment() );
            default: return null;
        }
    }


    public SCMenu getContextMenu( boolean sourceListMode,
                                  Enumeration selectedObjects ) {
        // A new menu is built on every call, so the toggle state and the folder-dependent entries
        // always reflect the current service and container.
        _contextMenu = new SQLAnyMenu();
        // 4: menu item with a toggle state
        SQLAnyMenuItem mi = new SQLAnyMenuItem( 4,
                                                SAPluginCommand.WEBSERVICE_ENABLED.cmdId(),
                                                null,
                                                Support.getString( "WEBSERVICE_CTXT_MENU_ENABLED" ),
                                                Support.getString( "WEBSERVICE_CTXT_MHNT_ENABLED" ) );
        // The toggle entry appears checked only while this service is enabled.
        mi.setSelected( _webService.isEnabled() );
        _contextMenu.addItem( mi );
        _contextMenu.addItem( new SQLAnyMenuItem() );
        _contextMenu.addItem( new SQLAnyMenuItem( SAPluginCommand.FOLDER_NEW_FOLDER_FROM_SELECTION.cmdId(),
                              Support.getString( "WEBSERVICE_CTXT_MENE_NEW_FOLDER_FROM_SELECTION" ),
                              Support.getString( "MHNT_NEW_FOLDER_FROM_SELECTION" ) ) );
        _contextMenu.addItem( new SQLAnyMenuItem( SAPluginCommand.FOLDER_ADD_TO_FOLDER.cmdId(),
                              Support.getString( "WEBSERVICE_CTXT_MENE_ADD_TO_FOLDER" ),
                              Support.getString( "MHNT_ADD_TO_FOLDER" ) ) );
        // Removing from a folder is offered only when the container is a plain user folder.
        if( _webServiceSetTC.isPlainUserFolder() ) {
            _contextMenu.addItem( new SQLAnyMenuItem( SAPluginCommand.FOLDER_REMOVE_FROM_FOLDER.cmdId(),
                                                      Support.getString( "WEBSERVICE_CTXT_MENU_REMOVE_FROM_FOLDER" ),
                                                      Support.getString( "MHNT_REMOVE_FROM_FOLDER" ) ) );
        }
        _contextMenu.addItem( new SQLAnyMenuItem() );
        _contextMenu.addItem( new SQLAnyMenuItem( 101,
                                                  Support.ICON_CUT,
                                                  Support.getString( "WEBSERVICE_CTXT_MENU_CUT" ),
                                                  Support.getString( "MHNT_CUT" ) ) );
        _contextMenu.addItem( new SQLAnyMenuItem( 102,
                                                  Support.ICON_COPY,
                                                  Support.getString( "WEBSERVICE_CTXT_MENU_COPY" ),
                                                  Support.getString( "MHNT_COPY" ) ) );
        _contextMenu.addItem( new SQLAnyMenuItem( 106,
                                                  Support.ICON_DELETE,
                                                  Support.getString( "WEBSERVICE_CTXT_MENU_DELETE" ),
                                                  Support.getString( "MHNT_DELETE" ) ) );
        _contextMenu.addItem( new SQLAnyMenuItem() );
        _contextMenu.addItem( new SQLAnyMenuItem( 107,
                                                  Support.ICON_PROPERTIES,
                                                  Support.getString( "WEBSERVICE_CTXT_MENU_PROPERTIES" ),
                                                  Support.getString( "MHNT_PROPERTIES" ) ) );
        return _contextMenu;
    }


    public int getEnabledViewerToolBarButtons( Enumeration selectedObjects ) {
        // cut, copy, delete and properties
        return 108;
    }


    public SCItem4 getDuplicateItem() {
        try {
            // The copy wraps a duplicated service and has no container (null), unlike items built
            // by the normal constructor. If duplication fails, the exception is reported and null
            // is returned.
            return new WebServiceI( null, _webService.duplicate() );
        } catch( SAException x ) {
            Support.handleSAException( x );
            return null;
        }
    }


    public boolean onCommandNotification( JFrame frame,
                                          int cmdId,
                                          Enumeration selectedItems,
                                          int modifiers ) {
        // Returns whatever the decoded command reports from its privilege check for the selected
        // items.
        return SAPluginCommand.decode( cmdId ).
                reportInsufficientPrivileges( frame, selectedItems );
    }


    public void onCommand( JFrame frame,
                           int cmdId,
                           Enumeration selectedItems,
                           int modifiers ) {
        // The four commands accepted by isOkToBatch gather their targets through getBatchList.
        // Properties acts on this item's own service, and folder removal, cut, copy and delete
        // receive selectedItems directly.
        switch( SAPluginCommand.decode( cmdId ) ) {
            // Opening an item shows the same properties dialog as the Properties command.
            case OPEN: /* fall through */
            case PROPERTIES: WebServiceProperties.showDialog( frame, _webService );
                             break;
            case WEBSERVICE_ENABLED: _toggleEnabled( frame, getBatchList( SAPluginCommand.WEBSERVICE_ENABLED.cmdId(), selectedItems ) ); break;
            case FOLDER_NEW_FOLDER_FROM_SELECTION: FolderNewFromSelectionDialog.showDialog( frame, _webServiceSetTC.getDatabaseTC(), Folder.ObjectType.WEBSERVICE, getBatchList( SAPluginCommand.FOLDER_NEW_FOLDER_FROM_SELECTION.cmdId(), selectedItems ) ); break;
            case FOLDER_ADD_TO_FOLDER: FolderAddToFolderDialog.showDialog( frame, _webServiceSetTC.getDatabaseTC(), Folder.ObjectType.WEBSERVICE, getBatchList( SAPluginCommand.FOLDER_ADD_TO_FOLDER.cmdId(), selectedItems ) ); break;
            case FOLDER_REMOVE_FROM_FOLDER: _webServiceSetTC.removeObjects( selectedItems ); break;
            case CUT: cutItems( frame, selectedItems ); break;
            case COPY: copyItems( frame, selectedItems ); break;
            case DELETE: deleteItems( frame, selectedItems ); break;
        }
    }


    /**
     * Marks the enable toggle and the three folder commands as batchable, so they can act on a
     * whole selection at once. Other commands defer to the base class.
     */
    public boolean isOkToBatch( int cmdId ) {
        switch( SAPluginCommand.decode( cmdId ) ) {
            case WEBSERVICE_ENABLED: /* fall through */
            case FOLDER_NEW_FOLDER_FROM_SELECTION: /* fall through */
            case FOLDER_ADD_TO_FOLDER: /* fall through */
            case FOLDER_REMOVE_FROM_FOLDER: return true;
            default: return super.isOkToBatch( cmdId );
        }
    }


    public void releaseResources() {
        // Clears both references before the base class releases its own, so this item no longer
        // holds the container or the service.
        _webServiceSetTC = null;
        _webService = null;
        super.releaseResources();
    }


    //
    // Implementation
    //

    protected static void _toggleEnabled( JFrame parentFrame, List itemList ) {
        boolean enable = false;
        for( WebServiceI i : (List<WebServiceI>)itemList ) {
            if( !i.getWebService().isEnabled() ) {
                enable = true;
                break;
            }
        }
        for( WebServiceI i : (List<WebServiceI>)itemList ) {
            SAWebService ws = i.getWebService();
            // Each service is modified on its own. A failure reverts only that service's pending
            // change and shows the error, then the loop goes on to the rest.
            try {
                ws.setEnabled( enable );
                ws.modify();
            } catch( SAException x ) {
                ws.revert();
                Support.showSAException( parentFrame, x );
            }
        }
    }


    //
    // Data
    //

    protected WebServiceSetTC _webServiceSetTC;
    protected SAWebService _webService;
}
