/*
 * Presents a server's listeners as a details container of ListenerI items, with type, address and
 * port columns. Its creation menu and toolbar button both launch ListenerWizard. The constructor
 * captures the ServerTC and its SAListenerSet; open() fills the container from that set, and
 * getItemInstance wraps further SAListener objects. Commands other than NEW_LISTENER are passed to
 * the parent container, and releaseResources clears the captured references.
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
import welredex.sa.SAListener;
import welredex.sa.SAListenerSet;
import welredex.sa.SAUtils;
import welredex.sa.plugin.wizards.ListenerWizard;

import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class ListenerSetDC extends SQLAnyBaseDetailsContainer {
    /**
     * Column ids 1 to 3 match the indexes that ListenerI.getDisplayName answers for type, address
     * and port; index 0 there is the name.
     */
    protected static final int COL_TYPE = 1;
    protected static final int COL_ADDRESS = 2;
    protected static final int COL_PORT = 3;

    static protected final ImageIcon ICON_NEW_LISTENER = ImageUtils.addNewOverlay(SAUtils
            .getToolBarIcon("listener"));

    protected ServerTC _serverTC;
    protected SAListenerSet _listenerSet;

    public ListenerSetDC(ServerTC serverTC) {
        super(Support.getString("TABP_LISTENERS"), serverTC, serverTC.getServer().getListenerSet());
        _serverTC = serverTC;
        _listenerSet = serverTC.getServer().getListenerSet();

        // Three headers are defined, and the int array lists the same columns in the same order.
        // COL_TYPE is the final argument, and only the port header passes the extra true flag.
        setHeadingInfo(new SQLAnyHeader[] { SQLAnyHeader.getInstance(Support
            .getString("LISTENER_TABP_SORT_MENU_TYPE"), Support
            .getString("LISTENER_TABP_TBLH_ABRV_TYPE"), COL_TYPE, 150), SQLAnyHeader.getInstance(Support
            .getString("LISTENER_TABP_SORT_MENU_ADDRESS"), Support
            .getString("LISTENER_TABP_TBLH_ABRV_ADDRESS"), COL_ADDRESS, 150),
            SQLAnyHeader.getInstance(Support.getString("LISTENER_TABP_SORT_MENU_PORT"), Support
                .getString("LISTENER_TABP_TBLH_ABRV_PORT"), COL_PORT, 75, true), }, new int[] {
                COL_TYPE, COL_ADDRESS, COL_PORT }, COL_TYPE);
    }

    public ServerTC getServerTC() {
        return _serverTC;
    }

    public SAListenerSet getListenerSet() {
        return _listenerSet;
    }

    public boolean open() {
        // Once the container is opened, later calls return true without reading the listener set
        // again.
        if (isOpened())
            return true;

        // A SAException raised in the loop is reported and the method returns false; any items
        // added before the exception stay in the container.
        try {
            // add a ListenerI for each Listener
            for (Iterator itr = _listenerSet.getObjects().iterator(); itr.hasNext();)
                addItem(new ListenerI(this, (SAListener) itr.next()));
        } catch (SAException e) {
            Support.handleSAException(e);
            return false;
        }

        return true;
    }

    public ListenerI getItemInstance(SQLAnySemanticObject ssObj) {
        // Casts directly, so any object other than an SAListener raises ClassCastException.
        return new ListenerI(this, (SAListener) ssObj);
    }

    public SCProfile getSCProfile() {
        return Support.getProfile();
    }

    public SCMenu getCreationMenu() {
        // Built on the first call and cached in the inherited field, so later calls return the
        // same menu.
        if (_creationMenu != null)
            return _creationMenu;

        _creationMenu = new SQLAnyMenu();
        _creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_LISTENER.cmdId(),
            ICON_NEW_LISTENER, Support.getString("LISTENER_TABP_CREA_MENE_LISTENER"), Support
                .getString("CREA_MHNT_NEW_LISTENER")));

        return _creationMenu;
    }

    public SCToolBarButton[] getCreationToolBarButtons() {
        // The single toolbar button array is created once and reused, using the same icon as the
        // creation menu.
        if (_creationToolBar != null)
            return _creationToolBar;

        _creationToolBar = new SQLAnyToolBarButton[] { new SQLAnyToolBarButton(
            SAPluginCommand.NEW_LISTENER.cmdId(), ICON_NEW_LISTENER, Support
                .getString("CREA_TTIP_NEW_LISTENER")) };

        return _creationToolBar;
    }

    public boolean onCommandNotification(JFrame frame, int command, Enumeration items, int modifiers) {
        SAPluginCommand cmd = SAPluginCommand.decode(command);

        // Returns the decoded command's privilege-check result unchanged.
        return cmd.reportInsufficientPrivileges(frame, items);
    }

    public void onCommand(JFrame frame, int command, Enumeration items, int modifiers) {
        SAPluginCommand cmd = SAPluginCommand.decode(command);

        switch (cmd) {
            // with toolbar
            case NEW_LISTENER:
                // The wizard receives this container rather than the server or its listener set.
                ListenerWizard.showDialog(frame, this);
                break;
            default:
                // Unlike LDAPServerSetTC, which forwards to its DatabaseTC field, this class
                // forwards unhandled commands through getParent().
                getParent().onCommand(frame, command, items, modifiers);
                break;
        }
    }

    public void releaseResources() {
        // References are cleared before the superclass release, so any later method that reads
        // these fields would find null.
        _serverTC = null;
        _listenerSet = null;

        super.releaseResources();
    }
}
