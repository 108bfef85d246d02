/*
 * Shows a database diagram as a details panel and adds a print command for it. The constructor
 * builds the details container. onOpen records the tree container and creates the diagram once.
 * onSetActive starts the diagram after a privilege check, and onKillActive stops it. The inner
 * container gives the print toolbar button and menu to the host. It runs print itself and passes
 * any other command to the container saved in onOpen, so onOpen must come first.
 * releaseAllResources tears everything down a single time, guarded by _isDestroyed.
 */
package welredex.sa.plugin;

import com.sybase.central.SCContainer;
import com.sybase.central.SCContainer5;
import com.sybase.central.SCDetailsContainer;
import com.sybase.central.SCDetailsPanel8;
import com.sybase.central.SCItem;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCToolBarButton;
import com.sybase.central.SCViewerManager;
import com.sybase.dbdiagram.DBDiagramPanel;
import com.sybase.sqlanywhere.plugin.PrintingDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDetailsContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyImageLoader;
import com.sybase.util.DialogUtils;

import welredex.sa.SADatabase;

import java.awt.GridLayout;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * The details panel for the DBDiagram feature.
 */
public class DBDiagramDetailsPanel extends JPanel implements SCDetailsPanel8  {

    /**
     * Constructor.
     */
    public DBDiagramDetailsPanel(DatabaseTC databaseTC) {
        super();
        _databaseTC = databaseTC;
        _database = databaseTC.getDatabase();
        // _databaseTC must already be assigned here, because the inner container's constructor
        // passes it straight to its base class.
        _detailsContainer = new DBDiagramDetailsContainer(Support.getString("TABP_DB_DIAGRAM"));
    }

    // SCDetailsPanel methods
    public SCDetailsContainer getSCDetailsContainer() {
        return _detailsContainer;
    }
    public JComponent getJComponent() {
        return (JComponent)this;
    }
    public String getPanelName() {
        return Support.getString("TABP_DB_DIAGRAM");
    }
    public void onKillActive() {
        // If onOpen never created the diagram, there is nothing to stop.
        if (_diagram != null) {
            _diagram.stop();
        }
    }
    public boolean onKillActiveNotification() {
        // Always returns true, so this panel never blocks being switched away from.
        return true;
    }
    public void onOpen(SCContainer container) {
        // The cast requires the host container to implement SCContainer5; any other container
        // throws ClassCastException here.
        _container = (SCContainer5)container;
        // The diagram is built on the first open only, and later opens reuse it. If the database
        // is null the panel stays empty, and every later diagram check sees null.
        if( _diagram == null && _database != null ) {
            _diagram = new DBDiagramPanel(_databaseTC, _database.getInitCanonicalVersionNumber(), Support.getString("TABP_DB_DIAGRAM"));
            // A one-cell GridLayout stretches the diagram over the whole panel.
            setLayout(new GridLayout(1,1));
            add(_diagram);
        }
    }
    public void onSetActive() {
        if( _diagram != null ) {
            // When the privilege check returns false the method returns early, so the diagram is
            // shown but never started.
            if (!SAPluginCommand.DBDIAGRAM_POPULATE.reportInsufficientPrivileges(
                    Support.getViewerFrame(),
                    _database)) {
                return;
            }

            _diagram.start();
        }
    }
    public void releaseAllResources() {
        
        // The flag makes a second call return at once, so releasing twice is harmless.
        if (_isDestroyed) return;
        
        if (_diagram != null) {
            _diagram.releaseResources();
            _diagram = null;
        }
        if( _detailsContainer != null ) {
            _detailsContainer.releaseResources();
            _detailsContainer = null;
        }
        if( _printToolBarButton != null ) {
            _printToolBarButton.releaseResources();
            _printToolBarButton = null;
        }

        // References are dropped only after each owned object has released its own resources.
        _container = null;
        _databaseTC = null;
        _database = null;

        // Clears the Swing child components, including the diagram that onOpen added.
        DialogUtils.removeComponents(this);
        _isDestroyed = true;
    }
    
    /**
     * The SCDetailsPanel item and column callbacks below do nothing. The panel holds a diagram
     * rather than a list of items.
     */
    public void setViewerManager( SCViewerManager viewerManager ) {}
    public void setSCDetailsContainer( SCDetailsContainer container ) {}
    public void releaseResources() {}
    public void setPanelName( String panelName ) {}
    public void refresh() {}
    public void redisplayItem( SCItem item ) {}
    public void addItem( SCItem item ) {}
    public void deleteItem( SCItem item ) {}
    public void selectFirstItem() {}
    public void selectAllItems() {}
    public void invertSelectedItems() {}
    public boolean selectItemByName( String name ) { return false; }
    public Icon getIcon() { return null; }
    public void deselectAllItems() {}
    /**
     * This reports only the flag set by releaseAllResources, because releaseResources above is a
     * no-op.
     */
    public boolean areResourcesReleased()    {return _isDestroyed;}
    public String[] getColumnNames() { return null; }
    public String[] getColumnNameHints() { return null; }
    public char[] getColumnMnemonics() { return null; }
    public int[] getColumnMnemonicIndexes() { return null; }
    public int getSortedColumn() { return 0; }
    public void onCommand( int cmdId, int extra ) {}
    public String getStatusBarText() { return null; }
    /**
     * Both object counts are reported as -1, not as a real count.
     */
    public int getNumberOfObjects() { return -1; }
    public int getNumberOfSelectedObjects() { return -1; }

    /**
     * A custom details container to enable some context menus
     * for tiles in the diagram panel.
     */
    protected class DBDiagramDetailsContainer extends SQLAnyBaseDetailsContainer {
        // Constructor.
        DBDiagramDetailsContainer(final String title ) {
            super(title, _databaseTC);
        }

        // Abstract methods to be implemented in base class.
        public SCMenu getContextMenu( final boolean active, final Enumeration iter ) {
            // This relies on _container from onOpen; called before onOpen it throws
            // NullPointerException.
            return _container.getContextMenu( active, iter );
        }

        public SCToolBarButton[] getContextToolBarButtons() {
            // Returns the single print button. After releaseAllResources the array holds null.
            return new SCToolBarButton[] { _printToolBarButton } ;
        }

        public int[] getEnabledContextCmdIds() {
            // Print is offered only once the diagram exists and a database is known; otherwise no
            // commands are enabled.
            if( _diagram == null || _database == null ) {
                return new int[0];
            }
            return new int[] { SAPluginCommand.DBDIAGRAM_PRINT.cmdId() };
        }

        public void onCommand( final JFrame frame, final int cmdId, final Enumeration items, final int modifier ) {
            final SAPluginCommand cmd = SAPluginCommand.decode(cmdId);
            switch( cmd ) {
                case DBDIAGRAM_PRINT:
                    // The printing dialog is built for the diagram and handed back to the
                    // diagram's own print call, titled with the database name.
                    final PrintingDialog printingDialog = PrintingDialog.create(frame, _database.getName(), _diagram);
                    _diagram.print(frame, _database.getName(), printingDialog);
                    break;
                default:
                    // Any command other than print goes to the tree container.
                    _container.onCommand( frame, cmdId, items, modifier );
                    break;
            }
        }

        public boolean onCommandNotification(final JFrame frame, final int cmdId, final Enumeration items, final int modifier) {
            final SAPluginCommand cmd = SAPluginCommand.decode(cmdId);
            // The command's own privilege check decides, for the selected items, whether the
            // command may proceed.
            return cmd.reportInsufficientPrivileges(frame, items);
        }

        public boolean open() {
            return true;
        }
        /**
         * Nothing is loaded here; the diagram panel supplies all the content.
         */
        public void populate() throws SQLAnyException {
        }
        public SCProfile getSCProfile() {
            return Support.getProfile();
        }
    };

    /** DatabaseTC instance that this panel uses */
    protected DatabaseTC _databaseTC = null;

    /** SADatabase instance that this panel uses */
    protected SADatabase _database = null;

    /** The object tree container that shows this panel */
    protected SCContainer5 _container = null;

    /** the diagram itself */
    protected DBDiagramPanel _diagram = null;

    /** Our SCDetailsContainer... note that this is a special container used just for printing */
    protected DBDiagramDetailsContainer _detailsContainer = null;

    /** The toolbar print button */
    protected SQLAnyToolBarButton _printToolBarButton = new SQLAnyToolBarButton( SAPluginCommand.DBDIAGRAM_PRINT.cmdId(),
                                                                                SQLAnyImageLoader.getImageIcon("print", 1000),
                                                                                Support.getString("TTIP_PRINT") );

    /**
     * Set only at the end of releaseAllResources.
     */
    protected boolean _isDestroyed= false;
}
