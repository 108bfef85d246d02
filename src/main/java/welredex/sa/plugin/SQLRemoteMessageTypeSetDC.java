/*
 * Lists the SQL Remote message types of one database as rows under the SQL Remote users folder and
 * offers a command to create new ones. The constructor gets the message type set through the
 * parent folder's database container and defines the columns. open() then turns each message type
 * into a SQLRemoteMessageTypeI row. Creation menu and toolbar both issue NEW_SRMSGTYPE, which
 * onCommand answers with the message type wizard; every other command goes to the parent folder.
 * releaseResources() drops both references, so the container cannot be used after it.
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
import com.sybase.util.ImageUtils;

import welredex.sa.SAException;
import welredex.sa.SASQLRemoteMessageType;
import welredex.sa.SASQLRemoteMessageTypeSet;
import welredex.sa.SAUtils;
import welredex.sa.plugin.wizards.SQLRemoteMessageTypeWizard;

import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

//=====================================================================
//== SQLRemoteMessageTypeSetDC.java
//=====================================================================
/**
 * Details page of the SQL Remote users folder that lists the database's message types.
 */
public class SQLRemoteMessageTypeSetDC extends SQLAnyBaseDetailsContainer {
    //=====================================================================
    //== Constants
    //=====================================================================
    /**
     * These column ids are shared with SQLRemoteMessageTypeI, which switches on them to return cell
     * text.
     */
    protected static final int COL_NAME              = 1 ;
    protected static final int COL_OBJECT_ID         = 2 ;
    protected static final int COL_PUBLISHER_ADDRESS = 3 ;
    protected static final int COL_COMMENT           = 4 ;

    /**
     * Built once when the class loads, by putting the "new" overlay on the message type toolbar
     * icon; the toolbar button and the menu item both use it.
     */
    protected static final ImageIcon ICON_NEW_SRMSGTYPE = ImageUtils.addNewOverlay(SAUtils.getToolBarIcon("srmsgtype"));

    //=====================================================================
    //== Instance variables
    //=====================================================================
    protected SQLRemoteUserSetTC         _sqlRemoteUserSetTC;
    protected SASQLRemoteMessageTypeSet  _messageTypeSet;

    //=====================================================================
    //== Constructor(s)
    //=====================================================================
    public SQLRemoteMessageTypeSetDC(SQLRemoteUserSetTC sqlRemoteUserSetTC) {
        // The base class gets the same set object that is stored in _messageTypeSet.
        // sqlRemoteUserSetTC must not be null, because it is dereferenced here before any field is
        // set.
        super(Support.getString("TABP_MESSAGE_TYPES"), sqlRemoteUserSetTC, sqlRemoteUserSetTC.getDatabaseTC().getDatabase().getSQLRemoteMessageTypeSet());

        _sqlRemoteUserSetTC = sqlRemoteUserSetTC;
        _messageTypeSet     = sqlRemoteUserSetTC.getDatabaseTC().getDatabase().getSQLRemoteMessageTypeSet();

        // The object id is left out of the columns shown by default, and COL_NAME is the initial
        // sort column.
        setHeadingInfo(new SQLAnyHeader[] {
                         SQLAnyHeader.getInstance(Support.getString("SRMSGTYPE_TABP_SORT_MENU_NAME"),              Support.getString("SRMSGTYPE_TABP_TBLH_ABRV_NAME"),              COL_NAME,              150),
                         SQLAnyHeader.getInstance(Support.getString("SRMSGTYPE_TABP_SORT_MENU_OBJECT_ID"),         Support.getString("SRMSGTYPE_TABP_TBLH_ABRV_OBJECT_ID"),         COL_OBJECT_ID,         55, true),
                         SQLAnyHeader.getInstance(Support.getString("SRMSGTYPE_TABP_SORT_MENU_PUBLISHER_ADDRESS"), Support.getString("SRMSGTYPE_TABP_TBLH_ABRV_PUBLISHER_ADDRESS"), COL_PUBLISHER_ADDRESS, 200),
                         SQLAnyHeader.getInstance(Support.getString("SRMSGTYPE_TABP_SORT_MENU_COMMENT"),           Support.getString("SRMSGTYPE_TABP_TBLH_ABRV_COMMENT"),           COL_COMMENT,           350),
                      }, new int[]{ COL_NAME, COL_PUBLISHER_ADDRESS, COL_COMMENT }, COL_NAME);
    }

    //=====================================================================
    //== Methods
    //=====================================================================
    public SQLRemoteUserSetTC        getSQLRemoteUserSetTC()          { return _sqlRemoteUserSetTC; }
    public SASQLRemoteMessageTypeSet getSQLRemoteMessageTypeSet()     { return _messageTypeSet;     }

    //=====================================================================
    //== Methods to support Item/DC interface
    //=====================================================================
    public boolean open() {
        // Items are added only on the first open.
        if (isOpened()) return true;

        try {
            // getObjects() can throw SAException. Rows added before the throw are not removed
            // here.
            for (SASQLRemoteMessageType messageType : _messageTypeSet.getObjects()) {
                addItem(new SQLRemoteMessageTypeI(this, messageType));
            }

            return true;

        } catch (SAException exception) {
            // The error is reported through Support, and false tells the caller that open failed.
            Support.handleSAException(exception);
            return false;
        }
    }

    /**
     * Builds rows for semantic objects that the base class supplies. The cast assumes each one is
     * an SASQLRemoteMessageType; any other type throws ClassCastException.
     */
    public SQLRemoteMessageTypeI getItemInstance(SQLAnySemanticObject semanticObject) {
        return new SQLRemoteMessageTypeI(this, (SASQLRemoteMessageType)semanticObject);
    }

    public SCProfile        getSCProfile()            { return Support.getProfile(); }

    public SCToolBarButton[] getCreationToolBarButtons() {
        // The toolbar array is built on the first call and kept in the inherited field, so later
        // calls return the same array.
        if (_creationToolBar != null) return _creationToolBar;

        _creationToolBar = new SQLAnyToolBarButton[] {
        new SQLAnyToolBarButton(SAPluginCommand.NEW_SRMSGTYPE.cmdId(), ICON_NEW_SRMSGTYPE, Support.getString("CREA_TTIP_NEW_MESSAGE_TYPE")),
        };

        return _creationToolBar;
    }

    public SCMenu getCreationMenu() {
        // Cached like the toolbar, so the menu text is fixed once it has been built.
        if (_creationMenu != null) return _creationMenu;

        _creationMenu = new SQLAnyMenu();
        _creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_SRMSGTYPE.cmdId(), ICON_NEW_SRMSGTYPE, Support.getString("SRMSGTYPE_TABP_CREA_MENE_MESSAGE_TYPE"), Support.getString("CREA_MHNT_NEW_MESSAGE_TYPE")));

        return _creationMenu;
    }

    public boolean onCommandNotification(JFrame frame, int command, Enumeration items, int modifiers) {
        // The decoded command's privilege check decides whether onCommand runs for the selected
        // items; no other condition is tested.
        return SAPluginCommand.decode(command).reportInsufficientPrivileges(frame, items);
    }

    public void onCommand(JFrame frame, int command, Enumeration items, int modifiers) {
        switch(SAPluginCommand.decode(command)) {
            case NEW_SRMSGTYPE:
                // The wizard is given the set's database, not this container.
                SQLRemoteMessageTypeWizard.showDialog(frame, _messageTypeSet.getDatabase());
                break;
            default:
                // Other commands are handed to the parent SQL Remote users folder.
                _sqlRemoteUserSetTC.onCommand(frame, command, items, modifiers);
        }
    }

    public void releaseResources() {
        // Both references are cleared before the base class releases its own state. open() and
        // onCommand would throw NullPointerException if called afterwards.
        _sqlRemoteUserSetTC = null;
        _messageTypeSet     = null;

        super.releaseResources();
    }

}
