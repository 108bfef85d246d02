/*
 * Lists, in a details pane under one remote server, the procedures that belong to that server. It
 * takes the whole procedure set of the server's database. Both when opening and when handling
 * set-change events, it filters each procedure by comparing its server id with the remote
 * server's. It builds a cached creation menu and toolbar for new remote procedures and servers. It
 * handles those two commands itself and forwards any other command to the parent RemoteServerTC.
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
import welredex.sa.SAProcedure;
import welredex.sa.SAProcedureSet;
import welredex.sa.SARemoteServer;
import welredex.sa.plugin.wizards.RemoteProcedureWizard;
import welredex.sa.plugin.wizards.RemoteServerWizard;

import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JFrame;

/**
 * The container holds the remote server's TC and the database-wide procedure set. The filtering in
 * _isMemberOfSet is what narrows the set to one server.
 */
public class ProcedureSetDC extends SQLAnyBaseDetailsContainer {


    //////////////////
    // Construction //
    //////////////////


    public ProcedureSetDC(RemoteServerTC remoteServerTC) {
        // The container is bound to every procedure in the database, not only this server's, so
        // membership must be checked wherever procedures enter the list.
        super(
            Support.getString("TABP_REMOTE_PROCEDURES"), 
            remoteServerTC, remoteServerTC.getRemoteServer().getDatabase().getProcedureSet());
        _remoteServerTC = remoteServerTC;
        _procedureSet = remoteServerTC.getRemoteServer().getDatabase().getProcedureSet();
        // Seven sortable headers are defined. The ID, object ID and owner ID headers are the ones
        // passed the trailing true flag.
        setHeadingInfo(new SQLAnyHeader[] {
            SQLAnyHeader.getInstance(Support.getString("PROC_TABP_SORT_MENU_NAME"),
                Support.getString("PROC_TABP_TBLH_ABRV_NAME"), 1, 150),
            SQLAnyHeader.getInstance(Support.getString("PROC_TABP_SORT_MENU_ID"),
                Support.getString("PROC_TABP_TBLH_ABRV_ID"), 2, 50, true),
            SQLAnyHeader.getInstance(Support.getString("PROC_TABP_SORT_MENU_OBJECT_ID"),
                Support.getString("PROC_TABP_TBLH_ABRV_OBJECT_ID"), 3, 50, true),
            SQLAnyHeader.getInstance(Support.getString("PROC_TABP_SORT_MENU_OWNER"),
                Support.getString("PROC_TABP_TBLH_ABRV_OWNER"), 4, 150),
            SQLAnyHeader.getInstance(Support.getString("PROC_TABP_SORT_MENU_OWNER_ID"),
                Support.getString("PROC_TABP_TBLH_ABRV_OWNER_ID"), 5, 50, true),
            SQLAnyHeader.getInstance(Support.getString("PROC_TABP_SORT_MENU_DIALECT"),
                Support.getString("PROC_TABP_TBLH_ABRV_DIALECT"), 7, 75),
            SQLAnyHeader.getInstance(Support.getString("PROC_TABP_SORT_MENU_COMMENT"),
                Support.getString("PROC_TABP_TBLH_ABRV_COMMENT"), 9, 150),
            }, new int[]{1, 4, 9}, 1);
    }


    //////////////////////
    // Public Functions //
    //////////////////////


    public RemoteServerTC getRemoteServerTC() {
        return _remoteServerTC;
    }


    public SAProcedureSet getProcedureSet() {
        return _procedureSet;
    }


    //////////////////
    // Notification //
    //////////////////


    /** @hidden */
    public void objectSetChanged(SQLAnySemanticObjectSetEvent evt) {
        // After release _remoteServerTC is null, and _isMemberOfSet would dereference it, so late
        // events are dropped first.
        if (areResourcesReleased()) {
            return;
        }

        // Is this procedure in the DC's Semantic Object Set?
        SAProcedure procedure = (SAProcedure)evt.getObject();
        // Changes to procedures of other servers, or with no server id, are not passed to the base
        // class and so do not touch this list.
        if (!_isMemberOfSet(procedure)) {
            return;
        }

        super.objectSetChanged(evt);
    }


    ////////////////////////////////////
    // Semantic Object Container Api  //
    ////////////////////////////////////


    /** @hidden */
    public boolean open() {
        // Guards against adding the items twice when the container is already open.
        if (isOpened()) {
            return true;
        }

        try {
            // Create & add items.
            Iterator objs = _procedureSet.getObjects().iterator();
            while(objs.hasNext()) {
                // Make sure this procedure belongs to _remoteServerTC
                SAProcedure procedure = (SAProcedure)objs.next();
                // Only procedures whose server id matches this remote server get an item.
                if (!_isMemberOfSet(procedure)) {
                    continue;
                }

                addItem(new ProcedureI(this, procedure));
            }
        } catch (SAException e) {
            // The error is reported and false returned; any items added before the failure stay in
            // the container.
            Support.handleSAException(e);
            return false;
        }

        return true;
    }


    /** @hidden */
    public ProcedureI getItemInstance(SQLAnySemanticObject object) {
        // Creates an item without the membership check, so callers are expected to pass procedures
        // that belong to this server.
        return new ProcedureI(this, (SAProcedure)object);
    }


    ////////////////////////////////
    // com.sybase.central Mapping //
    ////////////////////////////////


    /** @hidden */
    public SCProfile getSCProfile() {
        return Support.getProfile();
    }


    /** @hidden */
    public SCMenu getCreationMenu() {
        // Built once and cached, so later calls return the same menu.
        if (_creationMenu != null) {
            return _creationMenu;
        }

        _creationMenu = new SQLAnyMenu();

        _creationMenu.addItem(new SQLAnyMenuItem(
            SAPluginCommand.NEW_REMPROC.cmdId(),
            ProcedureSetTC.ICON_NEW_REMPROC,
            Support.getString("PROC_TABP_CREA_MENE_REMOTE_PROCEDURE"),
            Support.getString("CREA_MHNT_NEW_REMOTE_PROCEDURE")));
        // An item with no command separates the remote procedure entry from the remote server
        // entry.
        _creationMenu.addItem(new SQLAnyMenuItem());
        _creationMenu.addItem(new SQLAnyMenuItem(
            SAPluginCommand.NEW_REMSERVER.cmdId(),
            RemoteServerSetTC.ICON_NEW_REMSERVER,
            Support.getString("PROC_TABP_CREA_MENE_REMOTE_SERVER"),
            Support.getString("CREA_MHNT_NEW_REMOTE_SERVER")));

        return _creationMenu;
    }


    /** @hidden */
    public SCToolBarButton[] getCreationToolBarButtons() {
        if (_creationToolBar != null) {
            return _creationToolBar;
        }

        // The toolbar lists the server button before the procedure button, the reverse of the menu
        // order, with a null between them.
        _creationToolBar = new SQLAnyToolBarButton[] {
            // "New Remote Server"
            new SQLAnyToolBarButton(
                SAPluginCommand.NEW_REMSERVER.cmdId(),
                RemoteServerSetTC.ICON_NEW_REMSERVER,
                Support.getString("CREA_TTIP_NEW_REMOTE_SERVER")),
            null,
            // "New Remote Procedure"
            new SQLAnyToolBarButton(
                SAPluginCommand.NEW_REMPROC.cmdId(),
                ProcedureSetTC.ICON_NEW_REMPROC,
                Support.getString("CREA_TTIP_NEW_REMOTE_PROCEDURE"))
        };

        return _creationToolBar;
    }


    /** @hidden */
    public boolean onCommandNotification(
            JFrame parent,
            int command,
            Enumeration selItems,
            int modifiers) {
        return SAPluginCommand.decode(command).reportInsufficientPrivileges(
            parent, selItems);
    }


    /** @hidden */
    public void onCommand(
            JFrame parent,
            int command,
            Enumeration selItems,
            int modifiers) {
        switch (SAPluginCommand.decode(command)) {
            case NEW_REMPROC:
                // An ULTRALITE server gets an error message instead of the wizard.
                if (_remoteServerTC.getRemoteServer().getServerType() == SARemoteServer.ServerType.ULTRALITE) {
                    Support.showError(parent, Support.getString("REMSERVER_ERRM_REMOTE_PROCEDURES_NOT_SUPPORTED"));
                } else {
                    // The wizard receives the database's ProcedureSetTC, reached through the
                    // remote server set and database TCs, together with the remote server.
                    RemoteProcedureWizard.showDialog(parent,
                        _remoteServerTC.getRemoteServerSetTC().getDatabaseTC().getProcedureSetTC(),
                        _remoteServerTC.getRemoteServer());
                }
                break;

            case NEW_REMSERVER:
                // The wizard is given the database of the procedure set and a fixed byte argument.
                RemoteServerWizard.showDialog(parent, _procedureSet.getDatabase(), (byte)1);
                break;

            default:
                // Every other command, including ones for selected procedures, is handled by the
                // parent RemoteServerTC.
                _remoteServerTC.onCommand(parent, command, selItems, modifiers);
                break;
        }
    }


    /** @hidden */
    public void releaseResources() {
        // Clearing these makes objectSetChanged return early, because areResourcesReleased is
        // checked before _remoteServerTC is used.
        _remoteServerTC = null;
        _procedureSet = null;

        super.releaseResources();
    }


    ////////////////////////
    // Semantic Utilities //
    ////////////////////////


    /** Is the specified <code>SAProcedure</code> a member of 
        this remote server's procedures?
        @hidden
     */
    protected boolean _isMemberOfSet(SAProcedure procedure) {
        // getServerId may be null, and a null id counts as not a member. Otherwise the values are
        // compared as primitive longs, so a procedure with server id 5 matches a remote server
        // whose id is 5.
        Long serverId = procedure.getServerId();
        return (serverId != null) && 
            (serverId.longValue() == _remoteServerTC.getRemoteServer().getServerId());
    }


    ////////////////////////
    // Protected Variable //
    ////////////////////////


    /** @hidden */
    protected RemoteServerTC _remoteServerTC;

    /** @hidden */
    protected SAProcedureSet _procedureSet;
}
