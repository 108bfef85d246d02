/*
 * Shows, as a details tab under one dbspace node, the materialized views of the database that are
 * stored in that dbspace. The database-wide view set is filtered through _isMemberOfSet both when
 * the tab is first filled in open and when change events arrive in objectSetChanged. The creation
 * menu and tool bar offer a new materialized view and a new dbspace. Commands are decoded once for
 * the privilege check and again for dispatch. Commands not handled here go on to the owning
 * DbspaceTC. A lazily built warning panel appears while immediate-compatibility information is
 * unavailable for the database.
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
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetEvent;

import welredex.sa.SAException;
import welredex.sa.SAView;
import welredex.sa.SAViewSet;
import welredex.sa.plugin.wizards.DbspaceWizard;
import welredex.sa.plugin.wizards.ViewWizard;

import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JFrame;

public class ViewSetDC extends SQLAnyBaseDetailsContainer
{
    
    //##########################################################################
    // fields
    //##########################################################################
    
    /** WarningBoxDetailsPanel for this details container */
    protected WarningBoxDetailsPanel             _warningBoxDetailsPanel;
    
    /** DbspaceTC for this details container */    
    protected DbspaceTC                          _dbspaceTC;
    
    /** ViewSet for this details container */       
    protected SAViewSet                          _viewSet;
    
    //##########################################################################
    // constructors
    //##########################################################################
    
    public ViewSetDC( DbspaceTC dbspaceTC )
    {
        // The superclass is given the database-wide view set, not a per-dbspace subset, so every
        // view change in the database reaches objectSetChanged and has to be filtered there.
        super( Support.getString("TABP_MATERIALIZED_VIEWS"),
               dbspaceTC,
               dbspaceTC.getDbspace().getDatabase().getViewSet() );
        _dbspaceTC = dbspaceTC;
        _viewSet = _dbspaceTC.getDbspace().getDatabase().getViewSet();
        
        // Column numbers skip 6 and 14, so header positions and column numbers differ from the
        // fifth header on; any new header needs a number that does not clash with these.
        setHeadingInfo( new SQLAnyHeader[] {
            SQLAnyHeader.getInstance( 
                Support.getString("VIEW_TABP_SORT_MENU_NAME"),
                Support.getString("VIEW_TABP_TBLH_ABRV_NAME"),
                1,
                150 ),

            SQLAnyHeader.getInstance( 
                Support.getString("VIEW_TABP_SORT_MENU_ID"),
                Support.getString("VIEW_TABP_TBLH_ABRV_ID"),
                2,
                50,
                true ),
                
            SQLAnyHeader.getInstance( 
                Support.getString("VIEW_TABP_SORT_MENU_OBJECT_ID"),
                Support.getString("VIEW_TABP_TBLH_ABRV_OBJECT_ID"),
                3,
                50,
                true ), 
                
            SQLAnyHeader.getInstance( 
                Support.getString("VIEW_TABP_SORT_MENU_OWNER"),
                Support.getString("VIEW_TABP_TBLH_ABRV_OWNER"),
                4,
                100 ),

            SQLAnyHeader.getInstance( 
                Support.getString("VIEW_TABP_SORT_MENU_OWNER_ID"),
                Support.getString("VIEW_TABP_TBLH_ABRV_OWNER_ID"),
                5,
                50,
                true ), 
                
            SQLAnyHeader.getInstance( 
                Support.getString("VIEW_TABP_SORT_MENU_STATUS"),
                Support.getString("VIEW_TABP_TBLH_ABRV_STATUS"),
                7,
                100 ),
                
            SQLAnyHeader.getInstance( 
                Support.getString("VIEW_TABP_SORT_MENU_INITIALIZED"),
                Support.getString("VIEW_TABP_TBLH_ABRV_INITIALIZED"),
                8,
                50 ),

            SQLAnyHeader.getInstance( 
                Support.getString("VIEW_TABP_SORT_MENU_REFRESH_TYPE"),
                Support.getString("VIEW_TABP_TBLH_ABRV_REFRESH_TYPE"),
                9,
                100 ),

            SQLAnyHeader.getInstance( 
                Support.getString("VIEW_TABP_SORT_MENU_IMMEDIATE_COMPATIBLE"),
                Support.getString("VIEW_TABP_TBLH_ABRV_IMMEDIATE_COMPATIBLE"),
                10,
                50 ),

            SQLAnyHeader.getInstance( 
                Support.getString("VIEW_TABP_SORT_MENU_LAST_REFRESH_TIME"),
                Support.getString("VIEW_TABP_TBLH_ABRV_LAST_REFRESH_TIME"),
                11,
                150 ),

            SQLAnyHeader.getInstance( 
                Support.getString("VIEW_TABP_SORT_MENU_KNOWN_STALE_TIME"),
                Support.getString("VIEW_TABP_TBLH_ABRV_KNOWN_STALE_TIME"),
                12,
                150 ),
                
            SQLAnyHeader.getInstance( 
                Support.getString("VIEW_TABP_SORT_MENU_USED_IN_OPTIMIZATION"),
                Support.getString("VIEW_TABP_TBLH_ABRV_USED_IN_OPTIMIZATION"),
                13,
                50 ),
                
            SQLAnyHeader.getInstance( 
                Support.getString("VIEW_TABP_SORT_MENU_ENCRYPTED"),
                Support.getString("VIEW_TABP_TBLH_ABRV_ENCRYPTED"),
                15,
                50 ),

            SQLAnyHeader.getInstance( 
                Support.getString("VIEW_TABP_SORT_MENU_PERCENT_FREE"),
                Support.getString("VIEW_TABP_TBLH_ABRV_PERCENT_FREE"),
                16,
                60,
                true ),
                
            SQLAnyHeader.getInstance( 
                Support.getString("VIEW_TABP_SORT_MENU_APPROXIMATE_ROW_COUNT"),
                Support.getString("VIEW_TABP_TBLH_ABRV_APPROXIMATE_ROW_COUNT"),
                17,
                100,
                true ),

            SQLAnyHeader.getInstance( 
                Support.getString("VIEW_TABP_SORT_MENU_COMMENT"),
                Support.getString("VIEW_TABP_TBLH_ABRV_COMMENT"),
                18,
                100 ),
        },
        new int[]    //these columns always left justified
            { 1,
              4,
              7,
              8,
              9,
              10,
            },
        1
        );
    }
    
    //##########################################################################
    // DbspaceTC methods
    //##########################################################################
    
    /** @return the DbspaceTC for this container */
    public DbspaceTC getDbspaceTC()
    {
        return _dbspaceTC;
    }
    
    public SAViewSet getViewSet()
    {
        return _viewSet;
    }

    //##########################################################################
    // WarningBoxDetailsPanel methods
    //##########################################################################
    
    /** @return the WarningBoxDetailsPanel for this container */
    public WarningBoxDetailsPanel getWarningBoxDetailsPanel()
    {
        // Built on first request and reused until releaseResources destroys it and clears the
        // field, after which a later call builds a new panel.
        if ( _warningBoxDetailsPanel != null ) return _warningBoxDetailsPanel;
        
        _warningBoxDetailsPanel = new WarningBoxDetailsPanel(
            Support.getString("PRIVS_INSUFFICIENT_ERRM_VIEW_SOME_PROPERTIES"),
            MessageText.format(
                Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV"),
                new Object[]{ SAPluginCommand.buildSystemPrivilegeList( SAView.IMMEDIATE_COMPATIBILITY_SYSTEM_PRIVILEGES ) }
            )
        )
        {
            // Checked each time the panel's onSetActive runs, so the box appears or disappears as
            // the database's immediate-compatibility availability changes, with no rebuild of the
            // panel.
            public boolean showWarningBox()
            {
                return ( ! SAView.isImmediateCompatibilityAvailable( _viewSet.getDatabase() ) );
            }
        };
        
        return _warningBoxDetailsPanel;
    }
    
    //##########################################################################
    // SQLAnyBaseDetailsContainer methods
    //##########################################################################
    
    public void objectSetChanged( SQLAnySemanticObjectSetEvent event )
    {
        // After releaseResources, _dbspaceTC is null and _isMemberOfSet would dereference it, so
        // events arriving after release are dropped here first.
        if ( areResourcesReleased() )    return;
        
        // Events for views in other dbspaces of the same database are ignored, so they neither add
        // nor change rows in this tab; the cast assumes every event object from this set is an
        // SAView.
        if ( ! _isMemberOfSet( (SAView)event.getObject() ) ) return;
        
        super.objectSetChanged( event );
    }
    
    /** Opens this container, adding an item for each view in this dbspace. */
    public boolean open()
    {
        // Calling open again on an open container adds no duplicate items and reports success.
        if ( isOpened() ) return true;

        try {
            Iterator iter = _viewSet.getObjects().iterator();
            while ( iter.hasNext() ) {
                SAView view = (SAView)iter.next();
                if ( ! _isMemberOfSet( view ) ) continue;
                
                addItem( new ViewI( this, view ) );
            }
            return true;
        } catch ( SAException e ) {
            // The error is reported through Support and open returns false, but items added before
            // the exception stay in the container.
            Support.handleSAException( e );
            return false;
        }
    }
    
    public ViewI getItemInstance(SQLAnySemanticObject object)
    {
        // No dbspace check happens here; only open and objectSetChanged filter by dbspace before
        // items are created.
        return new ViewI( this, (SAView)object );
    }

    public SCProfile getSCProfile()
    {
        return Support.getProfile();
    }
    
    /** @return the creation menu for this container */
    public SCMenu getCreationMenu()
    {
        // _creationMenu is an inherited field, so the menu is built once per container and the
        // same instance is returned afterwards.
        if ( _creationMenu != null ) return _creationMenu;
        
        _creationMenu = new SQLAnyMenu();

        //view menu item
        _creationMenu.addItem( new SQLAnyMenuItem( 
             SAPluginCommand.NEW_MATVIEW.cmdId(), 
             ViewSetTC.ICON_NEW_MATVIEW,
             Support.getString("VIEW_TABP_CREA_MENE_MATERIALIZED_VIEW"),
             Support.getString("CREA_MHNT_NEW_MATERIALIZED_VIEW")) );

        _creationMenu.addItem( new SQLAnyMenuItem() );
        
        //dbspace menu item
        _creationMenu.addItem( new SQLAnyMenuItem( 
             SAPluginCommand.NEW_DBSPACE.cmdId(), 
             DbspaceSetTC.ICON_NEW_DBSPACE,
             Support.getString("VIEW_TABP_CREA_MENE_DBSPACE"),
             Support.getString("CREA_MHNT_NEW_DBSPACE")) );
       
        return _creationMenu;
    }
    
    /** @return the creation tool bar buttons for this container */
    public SCToolBarButton[] getCreationToolBarButtons()
    {
        if ( _creationToolBar != null ) return _creationToolBar;
        
        // The tool bar lists the dbspace button first and the materialized-view button last, the
        // reverse of the creation menu's order.
        SQLAnyToolBarButton[] buttons = new SQLAnyToolBarButton[] {
             new SQLAnyToolBarButton( 
                 SAPluginCommand.NEW_DBSPACE.cmdId(), 
                 DbspaceSetTC.ICON_NEW_DBSPACE,
                 Support.getString("CREA_TTIP_NEW_DBSPACE") ),
                 
             null,
                 
             new SQLAnyToolBarButton( 
                 SAPluginCommand.NEW_MATVIEW.cmdId(), 
                 ViewSetTC.ICON_NEW_MATVIEW,
                 Support.getString("CREA_TTIP_NEW_MATERIALIZED_VIEW"))
        };
        _creationToolBar = buttons;
        
        return _creationToolBar;
    }
    
    //##########################################################################
    // SCPlugin override methods
    //##########################################################################
    
    public boolean onCommandNotification( 
        JFrame viewerFrame, 
        int command, 
        Enumeration selectedItems, 
        int modifiers 
    )
    {
        // The decoded command inspects the selection to decide whether to report missing
        // privileges to the user, and its boolean result goes back to the framework unchanged.
        SAPluginCommand cmd = SAPluginCommand.decode( command );
        return cmd.reportInsufficientPrivileges( viewerFrame, selectedItems );
    }
    
    public void onCommand( 
        JFrame viewerFrame, 
        int command, 
        Enumeration selectedItems, 
        int modifiers 
    )
    {
        switch ( SAPluginCommand.decode( command ) ) {
            case NEW_MATVIEW:
                // The wizard receives the database's ViewSetTC, reached through the dbspace set
                // and database nodes, together with this dbspace's node.
                ViewWizard.showDialog( viewerFrame, _dbspaceTC.getDbspaceSetTC().getDatabaseTC().getViewSetTC(), _dbspaceTC, true );
                return;
                
            case NEW_DBSPACE:
                DbspaceWizard.showDialog( viewerFrame, _viewSet.getDatabase(), (byte) 1 );
                return;
        }
        
        // Only commands other than the two handled above reach this line, since both cases return;
        // the DbspaceTC then handles them with the same arguments.
        _dbspaceTC.onCommand( viewerFrame, command, selectedItems, modifiers );
    }
    
    //##########################################################################
    // SQLAnyBaseDetailsContainer methods
    //##########################################################################
    
    /** releases all resources held by this container. */
    public void releaseResources()
    {
        // The panel is destroyed before its reference is dropped, so its warning box is released
        // rather than left attached.
        if ( _warningBoxDetailsPanel != null )    _warningBoxDetailsPanel.destroy();
        _warningBoxDetailsPanel = null;
        
        _dbspaceTC = null;
        _viewSet = null;
        
        super.releaseResources();
    }
    
    //##########################################################################
    // helper methods
    //##########################################################################
    
    protected boolean _isMemberOfSet( SAView view )
    {
        // A view with no dbspace id is never a member; for a view whose id is 3, it belongs only
        // in the tab whose dbspace id is also 3.
        Short dbspaceId = view.getDbspaceId();
        
        // Comparing shortValue() avoids reference comparison of Short objects, which could fail
        // for equal ids.
        return ( ( dbspaceId != null ) &&
                 ( dbspaceId.shortValue() == _dbspaceTC.getDbspace().getDbspaceId() ) );
    }
    
}
