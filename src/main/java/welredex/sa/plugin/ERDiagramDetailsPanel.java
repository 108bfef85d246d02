/*
 * Shows a database's tables and foreign keys as an entity relationship diagram inside a viewer
 * details panel, with a popup and toolbar for choosing tables, printing, and exporting or
 * importing the layout. The constructor builds the commands and registers the panel as a listener
 * on the database's table and index sets. onOpen creates the graph and model once; onSetActive
 * reloads tables and layout from a per-database profile whenever _needsRefresh is set;
 * onKillActive writes the layout back. Every command, whether from the toolbar or from a popup
 * item, is dispatched by ERDetailsContainer.onCommand. releaseAllResources tears everything down
 * once and guards against repeated calls.
 */
package welredex.sa.plugin;

import com.sybase.JGraph.Connection;
import com.sybase.JGraph.ConnectionComponent;
import com.sybase.JGraph.DbColumnProperties;
import com.sybase.JGraph.DbNodeComponent;
import com.sybase.JGraph.DbNodeRenderer;
import com.sybase.JGraph.DbTableProperties;
import com.sybase.JGraph.DefaultConnectionComponent;
import com.sybase.JGraph.DefaultConnectionRenderer;
import com.sybase.JGraph.DefaultModel;
import com.sybase.JGraph.JGraph;
import com.sybase.JGraph.Node;
import com.sybase.central.SCContainer;
import com.sybase.central.SCContainer5;
import com.sybase.central.SCDetailsContainer;
import com.sybase.central.SCDetailsPanel8;
import com.sybase.central.SCItem;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCToolBarButton;
import com.sybase.central.SCViewerManager;
import com.sybase.sqlanywhere.plugin.PrintingDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDetailsContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyImageLoader;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetEvent;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetListener;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.DialogUtils;
import com.sybase.util.SybMenuItem;

import welredex.sa.SADatabase;
import welredex.sa.SAERDiagColumn;
import welredex.sa.SAERDiagForeignKey;
import welredex.sa.SAERDiagTable;
import welredex.sa.SAException;
import welredex.sa.SAIndex;
import welredex.sa.SAServer;
import welredex.sa.SATable;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ToolTipManager;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.xml.sax.SAXException;

/**
 * Implements a SCDetailsPanel that shows an entity relationship diagram.
 */
@SuppressWarnings("serial")
public class ERDiagramDetailsPanel extends JPanel implements SCDetailsPanel8, ActionListener, SQLAnySemanticObjectSetListener {
    //======================================================================
    // Constant attribute(s):

    //
    // "globals"
    //

    protected static final String STR_ERDIAGRAM = "ERDiagram";
    /**
     * Profile key for the serialized node layout; onKillActive and _importLayout write it, and
     * onSetActive reads it back.
     */
    protected static final String STR_LAYOUT = "layout";
    /**
     * Profile key for the list of selected table display names; an absent or empty value makes
     * _loadTables show every table.
     */
    protected static final String STR_TABLES = "tables";

    //======================================================================
    // Variable attribute(s):

    //
    // "globals"
    //

    protected SCContainer5 _container;

    //
    // UI
    //

    protected DatabaseTC _databaseTC;
    /**
     * Taken from the tree container in the constructor and nulled by releaseAllResources, so no
     * method may use it after teardown.
     */
    protected SADatabase _database;
    /**
     * A sub-profile specific to this machine, server and database (see _getSCProfile), so each
     * database keeps its own selection and layout.
     */
    protected SCProfile _profile;
    /**
     * Becomes true only after onOpen has built the graph; objectSetChanged returns early until
     * then because _model is still null.
     */
    protected boolean _isOpen;
    /**
     * Starts true so the first onSetActive always loads tables and layout; table and foreign-key
     * events set it again.
     */
    protected boolean _needsRefresh = true;
    /**
     * Both graph and model are created in onOpen and stay null before it runs, so printing,
     * exporting and onSetActive rely on onOpen having run first.
     */
    protected JGraph _graph;
    protected DefaultModel _model;

    //
    // details container
    //

    protected ERDetailsContainer _erDetailsContainer;

    //
    // toolbar commands
    //

    protected SQLAnyToolBarButton _chooseTablesToolBarButton;
    protected SQLAnyToolBarButton _printToolBarButton;

    //
    // popup (r.m.b.) commands
    //

    protected SybMenuItem[] _boundMenuItems;

    //
    // other
    //

    protected String _tables;

    //
    // in case releaseAllResources() is called multiple times!
    //

    protected boolean _isDestroyed;

    //======================================================================
    // Subclass(es):

    //----------------------------------------------------------------------
    /**
     * Implements a container/viewer (SCDetailsContainer4) to show the commands
     * available on an entity relationship diagram.
     */
    class ERDetailsContainer extends SQLAnyBaseDetailsContainer {
        //
        // constructor
        //

        ERDetailsContainer(String name) {
            // Reads the outer _databaseTC, which the outer constructor assigns before it creates
            // this container.
            super(name, _databaseTC);
        }

        //
        // abstract SQLAnyBaseDetailsContainer methods
        //

        public boolean open() {
            // Nothing needs loading here, because the diagram content is filled by the outer panel
            // in onSetActive.
            return true;
        }

        public void populate() throws SQLAnyException {
            // empty
        }

        public SCProfile getSCProfile() {
            // Uses the plugin-wide profile, not the per-database _profile of the outer panel.
            return Support.getProfile();
        }

        //
        // abstract details container methods
        //

        public boolean onCommandNotification(JFrame parent, int cmdId, Enumeration selection, int modifiers) {
            // Decodes the numeric id and lets the command itself decide whether to report
            // insufficient privileges for the selection; its answer is returned unchanged.
            SAPluginCommand cmd = SAPluginCommand.decode(cmdId);
            return cmd.reportInsufficientPrivileges(parent, selection);
        }

        public void onCommand(JFrame parent, int cmdId, Enumeration selection, int modifiers) {
            // Only the four diagram commands are handled here; every other id is forwarded to the
            // container received in onOpen.
            switch (SAPluginCommand.decode(cmdId)) {
                case ERDIAGRAM_CHOOSE_TABLES:
                    // The database container is refreshed only when the modal dialog returns true;
                    // a false result leaves everything as it was.
                    if(ERDiagramChooseTablesDialog.showDialog(parent, _database)) { // (displays a modal dialog)
                        _databaseTC.refresh();
                    }

                    break;
                case ERDIAGRAM_PRINT:
                    // The database name serves as the print title, and the printing dialog is
                    // built around the same graph, which must already exist.
                    _graph.print(parent, _database.getName(), PrintingDialog.create(parent, _database.getName(), _graph));
                    break;
                case ERDIAGRAM_EXPORT:
                    // Export and import appear neither as toolbar buttons nor among the enabled
                    // ids; they arrive here only from the bound popup items via actionPerformed.
                    _exportLayout();
                    break;
                case ERDIAGRAM_IMPORT:
                    _importLayout();
                    break;
                default:
                    // _container is assigned in onOpen and cleared in releaseAllResources, so
                    // forwarding depends on the panel having been opened.
                    _container.onCommand(parent, cmdId, selection, modifiers); // SCContainer5 method
            }
        }

        public SCToolBarButton[] getContextToolBarButtons() {
            // A new array is built on each call from the current button fields, which
            // releaseAllResources sets to null.
            return new SCToolBarButton[] {
                _chooseTablesToolBarButton,
                _printToolBarButton
            };
        }

        public int[] getEnabledContextCmdIds() {
            // Lists print and choose-tables as the enabled context commands.
            return new int[] {
                SAPluginCommand.ERDIAGRAM_PRINT.cmdId(),
                SAPluginCommand.ERDIAGRAM_CHOOSE_TABLES.cmdId()
            };
        }

        //
        // context menu (delegated to the container)
        //

        public SCMenu getContextMenu(boolean isRightClick, Enumeration selection) {
            // The context menu comes from the outer container, so this details container adds no
            // menu entries of its own.
            return _container.getContextMenu(isRightClick, selection);
        }
    }

    //----------------------------------------------------------------------
    protected class ERDbNodeComponent extends DbNodeComponent implements ActionListener {
        //
        // variable attribute(s)
        //

        protected SybMenuItem _gotoMenuItem;

        //
        // constructor
        //

        public ERDbNodeComponent(Node node) {
            // Each node component owns its own "go to table" item and listens to it; destroy
            // removes that listener again.
            super(node);
            _gotoMenuItem = new SybMenuItem(Support.getString("ER_DIAGRAM_MENU_GO_TO_TABLE"));
            _gotoMenuItem.addActionListener(this);
        }

        //
        // open, set popup menu and destroy
        // (lets you go to the table from a node)
        //

        public void open() {
            // The node's user object is the DbTableProperties added by _loadTables, and its name
            // is the owner-qualified display name used to find the table in the tree.
            final String tableName = ((DbTableProperties)getAssociatedNode().getUserObject()).getName();
            _databaseTC.goToTreeContainer(Filters.ObjectType.TABLE, tableName); // jump to the table's tree container
        }

        public void setPopup(JPopupMenu popup) {
            // The separator and the go-to entry are added to the supplied popup before the base
            // class receives it.
            popup.addSeparator();
            popup.add(_gotoMenuItem);
            super.setPopup(popup);
        }

        // also detaches this component from its "go to" menu item
        public void destroy() {
            super.destroy();
            // The null check lets a second destroy skip the listener removal, since the item is
            // already cleared.
            if(_gotoMenuItem != null) _gotoMenuItem.removeActionListener(this);
            _gotoMenuItem = null;
        }

        //
        // ActionListener method
        //

        public void actionPerformed(ActionEvent evt) {
            // Reacts only to its own menu item; other action sources are ignored.
            if (evt.getSource() == _gotoMenuItem) {
                open();
            }
        }
    }

    //----------------------------------------------------------------------
    protected class ERDbNodeRenderer extends DbNodeRenderer {
        //
        // DbNodeRenderer method
        //

        public Component getNodeRendererComponent(JGraph graph, Node node) {
            // Each request builds a fresh component, so every node gets its own go-to item and
            // listener.
            return new ERDbNodeComponent(node);
        }
    }

    //----------------------------------------------------------------------
    protected class ERConnectionComponent extends DefaultConnectionComponent implements ActionListener {
        //
        // variable attribute(s)
        //

        protected SybMenuItem _gotoMenuItem;

        //
        // constructor
        //

        public ERConnectionComponent(Connection connection, Component sourcePort, Component destPort) {
            // As with nodes, each edge component owns a "go to foreign key" item that it listens
            // to until destroy.
            super(connection, sourcePort, destPort);
            _gotoMenuItem = new SybMenuItem(Support.getString("ER_DIAGRAM_MENU_GO_TO_FKEY"));
            _gotoMenuItem.addActionListener(this);
        }

        //
        // open, set popup menu and destroy
        // (lets you drill down to the Constraints detail panel from an edge)
        //

        public void open() {
            // Keeps a local reference to the database container for the lookup that follows
            // navigation.
            final DatabaseTC databaseTC = _databaseTC;
            // The origin node is the referencing (foreign) table, because _loadTables connects
            // each foreign table node to its primary table node.
            final String tableName = ((DbTableProperties)getAssociatedConnection().getOrigin().getUserObject()).getName();
            // The connection's user object is the foreign key name that _loadTables passed to
            // addConnection.
            final String constraintName = getAssociatedConnection().getUserObject().toString();

            // Navigates first to the table's tree container, then tries to select the constraint
            // inside it.
            _databaseTC.goToTreeContainer(Filters.ObjectType.TABLE, tableName); // jump to the table's tree container

            try {
                // Finds the table's container by display name; a null result skips the drill-down
                // and leaves the user at the table.
                final TableTC tableTC = (TableTC)databaseTC.getTableSetTC().getItem(tableName);

                if (tableTC != null) {
                   // Switches to the Constraints tab, opens that tab's container, and selects the
                   // row whose display name is built from the constraint, table name and owner.
                   Support.setSelectedDetailsTab(Support.getString("TABP_CONSTRAINTS")); // the illusion of a drill-down

                   final SATable table = tableTC.getTable();

                   tableTC.getConstraintSetDC().open();
                   tableTC.getConstraintSetDC().selectListItem(SAIndex.getDisplayConstraintName(constraintName, table.getName(), table.getOwner()));
                }
            }
            catch (SQLAnyException exc) {
                // Lookup or open failures go to the shared exception handler instead of
                // propagating out of the menu action.
                Support.handleSQLAnyException(exc);
            }
        }

        public void setPopup(JPopupMenu popup) {
            popup.addSeparator();
            popup.add(_gotoMenuItem);
            super.setPopup(popup);
        }

        // also detaches this component from its "go to" menu item
        public void destroy() {
            super.destroy();
            // Removes the listener registered in the constructor and drops the item so the
            // component releases it.
            _gotoMenuItem.removeActionListener(this);
            _gotoMenuItem = null;
        }

        //
        // ActionListener method
        //

        public void actionPerformed(ActionEvent evt) {
            if (evt.getSource() == _gotoMenuItem) {
                open();
            }
        }
    }

    //----------------------------------------------------------------------
    protected class ERConnectionRenderer extends DefaultConnectionRenderer {

        public ConnectionComponent getConnectionRendererComponent(Connection connection, Component sourcePort, Component destPort) {
            // Like the node renderer, this returns a new component per connection so each edge
            // owns its own popup item.
            return new ERConnectionComponent(connection, sourcePort, destPort);
        }
    }

    //----------------------------------------------------------------------
    protected class TableRelationship {
        //
        // attribute(s)
        //

        String sourceTableName;
        /**
         * Source is the display name of the foreign (referencing) table, destination the display
         * name of the primary table, and foreignKeyName the key's own name.
         */
        String destinationTableName;
        String foreignKeyName;

        //
        // constructor
        //

        TableRelationship(String srcTableName,  String dstTableName, String fkeyName) {
            sourceTableName = srcTableName;
            destinationTableName = dstTableName;
            foreignKeyName = fkeyName;
        }
    }

    //======================================================================
    // Helper method(s):

    //----------------------------------------------------------------------
    protected static SCProfile _getSCProfile(SADatabase database) {
        // The profile path has three levels; for example machine "m1", server "s1" and database
        // "d1" give the sub-profiles "ERDiagram:m1", then "s1", then "d1".
        final SAServer server = database.getServer();
        final String machine = server.getMachineName();

        return Support.getProfile().openSubProfile(STR_ERDIAGRAM+":"+machine)
                .openSubProfile(server.getName())
                .openSubProfile(database.getName());
    }

    //======================================================================
    // Constructor(s):

    //----------------------------------------------------------------------
    public ERDiagramDetailsPanel(DatabaseTC databaseTC) {
        _databaseTC = databaseTC;
        _database = databaseTC.getDatabase();

        // The profile is fixed at construction, so the saved selection and layout follow this
        // server and database.
        _profile = _getSCProfile(_database);

        // Toolbar buttons carry the command ids that ERDetailsContainer.onCommand dispatches on.
        _chooseTablesToolBarButton = new SQLAnyToolBarButton(
                SAPluginCommand.ERDIAGRAM_CHOOSE_TABLES.cmdId(),
                SQLAnyImageLoader.getImageIcon("erdiagram", 1000),
                Support.getString("TTIP_CHOOSE_TABLES"));

        _printToolBarButton = new SQLAnyToolBarButton(
                SAPluginCommand.ERDIAGRAM_PRINT.cmdId(),
                SQLAnyImageLoader.getImageIcon("print", 1000),
                Support.getString("TTIP_PRINT"));

        // Popup items bound to the graph in onOpen; actionPerformed relies on this order: 0 choose
        // tables, 1 print, 2 export layout, 3 import layout.
        _boundMenuItems = new SybMenuItem[4];
        _boundMenuItems[0] = new SybMenuItem(Support.getString("DATABASE_CTXT_MENE_CHOOSE_TABLES"));
        _boundMenuItems[1] = new SybMenuItem(Support.getString("DATABASE_CTXT_MENE_PRINT"), Support.ICON_PRINT);
        _boundMenuItems[2] = new SybMenuItem(Support.getString("DATABASE_CTXT_MENE_EXPORT_LAYOUT"));
        _boundMenuItems[3] = new SybMenuItem(Support.getString("DATABASE_CTXT_MENE_IMPORT_LAYOUT"));

        // The panel listens to every item; releaseAllResources removes the same four listeners.
        _boundMenuItems[0].addActionListener(this);
        _boundMenuItems[1].addActionListener(this);
        _boundMenuItems[2].addActionListener(this);
        _boundMenuItems[3].addActionListener(this);

        // Created after _databaseTC and both toolbar buttons are set, because the container reads
        // them.
        _erDetailsContainer = new ERDetailsContainer(Support.getString("TABP_ER_DIAGRAM"));
        // Table and index set changes reach objectSetChanged; the listeners are removed in
        // releaseAllResources only while the database is still connected.
        _database.getTableSet().addObjectSetListener(this);
        _database.getIndexSet().addObjectSetListener(this);
    }

    //----------------------------------------------------------------------
    /**
     * Specify whether the ER diagram panel needs to be refreshed before
     * becoming active next.  The ER diagram panel always needs to be
     * refreshed the first time it becomes active.
     */
    public boolean needsRefresh() {
        return _needsRefresh;
    }

    public void setRefresh() {
        // Forces tables and layout to be reloaded from the profile the next time onSetActive runs.
        _needsRefresh = true;
    }

    //======================================================================
    // SCDetailsPanel8 method(s):

    //----------------------------------------------------------------------
    public void setSCDetailsContainer(SCDetailsContainer container) { // ...not using this mechanism ;-)
    }

    //----------------------------------------------------------------------
    public void setViewerManager(SCViewerManager manager) {
    }

    //----------------------------------------------------------------------
    public void onOpen(SCContainer container) {
        // The container is stored on every call, but the graph and layout are built only on the
        // first open.
        _container = (SCContainer5)container;

        //
        // common initialization stuff
        //

        if (!_isOpen) {
            // One cell with both weights at 1.0 and fill BOTH, so the graph takes the whole panel;
            // gridwidth and gridheight of 0 equal GridBagConstraints.REMAINDER.
            GridBagLayout layout = new GridBagLayout();
            GridBagConstraints gbc = new GridBagConstraints();

            setLayout(layout);

            gbc.anchor     = GridBagConstraints.NORTHWEST;
            gbc.fill       = GridBagConstraints.BOTH;
            gbc.gridheight = 0;
            gbc.gridwidth  = 0;
            gbc.gridx      = 0;
            gbc.gridy      = 0;
            gbc.ipadx      = 0;
            gbc.ipady      = 0;
            gbc.weightx    = 1.0;
            gbc.weighty    = 1.0;

            _model = new DefaultModel();

            _graph = new JGraph(false);
            _graph.setModel(_model);
            // The diagram is read-only; the custom renderers below only add navigation entries to
            // node and edge popups.
            _graph.setEditable(false);
            _graph.setNodeRenderer(new ERDbNodeRenderer());
            _graph.setConnectionRenderer(new ERConnectionRenderer());
            // Binds the four panel-level items so they show in the graph's popup menu.
            _graph.setBoundPopupMenuItems(_boundMenuItems);

            add(_graph, gbc);

            _isOpen = true;
            // A fresh graph is empty, so the next activation must load it.
            _needsRefresh = true;
        }
    }

    //----------------------------------------------------------------------
    public String getPanelName() { // ...NLS-able!
        return Support.getString("TABP_ER_DIAGRAM");
    }

    //----------------------------------------------------------------------
    public boolean onKillActiveNotification() {
        // Restores the shared tooltip dismiss delay that onSetActive raised to 10 s.
        ToolTipManager.sharedInstance().setDismissDelay(4000); // 4 s
        // Always returns true, so this panel never vetoes losing the active state.
        return true; // always ready to let go
    }

    //----------------------------------------------------------------------
    public JComponent getJComponent() {
        return this;
    }

    //----------------------------------------------------------------------
    public SCDetailsContainer getSCDetailsContainer() {
        return _erDetailsContainer;
    }

    //----------------------------------------------------------------------
    public void onSetActive() {
        // The longer delay keeps the foreign-key tooltips built by getToolTip visible while this
        // panel is active.
        ToolTipManager.sharedInstance().setDismissDelay(10000); // 10 s

        if (_needsRefresh) {
            // Tables are loaded before the layout so that the model already holds the nodes the
            // saved layout positions.
            _loadTables(_profile.readString(STR_TABLES));
            _loadLayout(_profile.readString(STR_LAYOUT));
            _needsRefresh = false;
        }

        // _graph is non-null only after onOpen, so activation must follow opening.
        _graph.requestFocus();
    }

    //----------------------------------------------------------------------
    public void onKillActive() {
        if (_graph != null) {
            try {
                // Saves the layout each time the panel is deactivated; if serialization fails, the
                // layout saved before stays in the profile.
                _profile.writeString(STR_LAYOUT, _graph.getNodeLayout());
            }
            catch (ParserConfigurationException | TransformerException exc) {
                // ...the layout could not be serialized
            }
        }
    }

    //----------------------------------------------------------------------
    public String getStatusBarText() {
        return null;
    }

    //----------------------------------------------------------------------
    public void refresh() {
    }

    //----------------------------------------------------------------------
    public void redisplayItem(SCItem item) {
    }

    //----------------------------------------------------------------------
    public void addItem(SCItem item) {
    }

    //----------------------------------------------------------------------
    public void deleteItem(SCItem item) {
    }

    //----------------------------------------------------------------------
    public void selectFirstItem() {
    }

    //----------------------------------------------------------------------
    public void selectAllItems() {
    }

    //----------------------------------------------------------------------
    public void deselectAllItems() {
    }

    //----------------------------------------------------------------------
    public void invertSelectedItems() {
    }

    //----------------------------------------------------------------------
    public boolean selectItemByName(String itemName) {
        return false;
    }

    //----------------------------------------------------------------------
    public Icon getIcon() {
        return null;
    }

    //----------------------------------------------------------------------
    public void setPanelName(String panelName) {
    }

    //----------------------------------------------------------------------
    public void onCommand(int cmdId, int paneIndex) {
    }

    //----------------------------------------------------------------------
    public void releaseResources() { // resources are released in releaseAllResources()
    }

    //----------------------------------------------------------------------
    public boolean areResourcesReleased() {
        // Reports true only after releaseAllResources has finished.
        return _isDestroyed;
    }

    //----------------------------------------------------------------------
    public String[] getColumnNames() {
        return null;
    }

    //----------------------------------------------------------------------
    public String[] getColumnNameHints() {
        return null;
    }

    //----------------------------------------------------------------------
    public char[] getColumnMnemonics() {
        return null;
    }

    //----------------------------------------------------------------------
    public int[] getColumnMnemonicIndexes() {
        return null;
    }

    //----------------------------------------------------------------------
    public int getSortedColumn() {
        return 0;
    }

    //----------------------------------------------------------------------
    /**
     * The ER diagram panel does not report an object count.
     */
    public int getNumberOfObjects() {
        return -1;
    }

    //----------------------------------------------------------------------
    public int getNumberOfSelectedObjects() {
        // Like the object count, the selected count is reported as -1.
        return -1;
    }

    //======================================================================
    // ActionListener method(s):

    //----------------------------------------------------------------------
    protected Enumeration _getEnumerationForDatabaseTC() {
        // Wraps the database container as the sole element of the selection passed to the details
        // container.
        return SQLAnyUtils.enumeration(Collections.singletonList(_databaseTC));
    }

    //----------------------------------------------------------------------
    public void actionPerformed(ActionEvent evt) {
        // Every popup item is routed through the same onCommand as the toolbar, with the viewer
        // frame as parent and modifiers 0.
        if (evt.getSource() == _boundMenuItems[0]) {
            _erDetailsContainer.onCommand(Support.getViewerFrame(), SAPluginCommand.ERDIAGRAM_CHOOSE_TABLES.cmdId(),
                    _getEnumerationForDatabaseTC(), 0);
        }
        else if (evt.getSource() == _boundMenuItems[1]) {
            _erDetailsContainer.onCommand(Support.getViewerFrame(), SAPluginCommand.ERDIAGRAM_PRINT.cmdId(),
                    _getEnumerationForDatabaseTC(), 0);
        }
        else if (evt.getSource() == _boundMenuItems[2]) {
            _erDetailsContainer.onCommand(Support.getViewerFrame(), SAPluginCommand.ERDIAGRAM_EXPORT.cmdId(),
                    _getEnumerationForDatabaseTC(), 0);
        }
        else if (evt.getSource() == _boundMenuItems[3]) {
            _erDetailsContainer.onCommand(Support.getViewerFrame(), SAPluginCommand.ERDIAGRAM_IMPORT.cmdId(),
                    _getEnumerationForDatabaseTC(), 0);
        }
    }

    //======================================================================
    // SQLAnySemanticObjectSetListener method(s):

    //----------------------------------------------------------------------
    public void objectSetChanged(SQLAnySemanticObjectSetEvent event) {
        // Events before onOpen are ignored because _model does not exist yet; the first activation
        // loads everything anyway.
        if (!_isOpen) {
            return;
        }

        final SQLAnySemanticObject subject = event.getObject();

        // Any table event marks the diagram stale; a change event may also be a rename, so the
        // saved selection is updated to the new name.
        if (subject instanceof SATable) {
            _needsRefresh = true;

            if (event.getEventType() == SQLAnySemanticObjectSetEvent.EventType.CHANGE) {
                _fixupSelectedTablesProfileStringIfRequired((SATable)subject);
            }
        }
        else if (subject instanceof SAIndex) {
            // Only foreign keys become edges, so other index categories leave the diagram as it is
            // and do not set the refresh flag.
            if (((SAIndex)subject).getCategory() != SAIndex.Category.FOREIGN) { // ...only foreign keys matter
                return;
            }
            _needsRefresh = true;
        }
    }

    //======================================================================
    // Other method(s):

    //----------------------------------------------------------------------
    protected boolean _areDebuggingMessagesEnabled() {
        return false;
    }

    //----------------------------------------------------------------------
    /**
     * Sometimes, a table name changes and so the ERDiagram profile string needs
     * to be kept up-to-date.
     */
    protected void _fixupSelectedTablesProfileStringIfRequired(SATable satable) {
        // Same key value as STR_TABLES.
        final String tablesProfileKey = "tables";
        final String tablesProfileString = _profile.readString(tablesProfileKey);

        // With no saved selection, every table is shown, so there is no name to keep up to date.
        if ((tablesProfileString == null) || tablesProfileString.isEmpty()) {
            return;
        }

        //
        // find the table
        //

        final long tableId = satable.getTableId();
        // Searches by table id because the node still carries the old name until the next reload.
        boolean foundTable = false;
        DbTableProperties foundDbtable = null;

        for (int i = 0, n = _model.getNodeCount(); i < n; ++i) {
            foundDbtable = (DbTableProperties)_model.getNode(i).getUserObject();

            if (foundDbtable.getTableId() == tableId) {
                foundTable = true;
                break;
            }
        }

        // A table that was filtered out of the diagram has no node, and its rename is not applied
        // to the saved list.
        if (!foundTable) { // ...may not be in the ER diagram
            return;
        }

        // finally replace the old table name in the "tables" profile key/value!

        final String oldDbtableName = foundDbtable.getName();
        // The new display name is built the same way _loadTables builds node names, so the two can
        // be compared directly.
        final String newDbtableName = SATable.getDisplayName(satable.getName(), satable.getOwner());

        // An unchanged name means the change event was not a rename.
        if (oldDbtableName.equals(newDbtableName)) {
            return;
        }

        // For example, a saved list [x, y] where x's node is renamed to z is written back as [z,
        // y]; only the first matching entry is replaced.
        final String[] tablenames = SQLAnyUtils.parseProfileStringList(tablesProfileString);

        for (int i = 0, n = tablenames.length; i < n; ++i) {
            if (tablenames[i].equals(oldDbtableName)) {
                tablenames[i] = newDbtableName;
                _profile.writeString(tablesProfileKey, SQLAnyUtils.buildProfileStringList(tablenames));
                break;
            }
        }
    }

    //----------------------------------------------------------------------
    protected String getToolTip(String tableName, List<TableRelationship> relationships) {
        // The builder stays null until a matching relationship is found, so a table with no
        // outgoing foreign keys gets a null tooltip.
        StringBuilder toolTip = null;

        for (TableRelationship tableRelationship : relationships) {
            // Matches only relationships where this table is the referencing side, so the tooltip
            // lists each foreign key with the primary table it points to.
            if (tableRelationship.sourceTableName.equals(tableName)) {
                // The HTML header row with the two column titles is written only once, on the
                // first match.
                if (toolTip == null) {
                    toolTip = new StringBuilder();

                    toolTip.append("<html><body style=\"margin:4pt\">");
                    toolTip.append("<table border=0 cellspacing=0 cellpadding=0>");
                    toolTip.append("<tr>");
                    toolTip.append("<td><b>");
                    toolTip.append(Support.getString("TBLH_FOREIGN_KEY_NAME"));
                    toolTip.append("</b></td>");
                    toolTip.append("<td>&nbsp;</td>");
                    toolTip.append("<td><b>");
                    toolTip.append(Support.getString("TBLH_PRIMARY_TABLE_NAME_FULL"));
                    toolTip.append("</b></td>");
                    toolTip.append("</tr>");
                }

                // One row per foreign key: key name, a spacer cell, then the primary table display
                // name.
                toolTip.append("<tr>");
                toolTip.append("<td>");
                toolTip.append(tableRelationship.foreignKeyName);
                toolTip.append("</td>");
                toolTip.append("<td>&nbsp;</td>");
                toolTip.append("<td>");
                toolTip.append(tableRelationship.destinationTableName);
                toolTip.append("</td>");
                toolTip.append("</tr>");
            }
        }

        // Closes the table and document only when at least one row was written.
        if (toolTip != null) {
            toolTip.append("</table>");
            toolTip.append("</body></html>");

            return toolTip.toString();
        }

        return null;
    }

    //----------------------------------------------------------------------
    public void releaseAllResources() {
        // Makes repeated teardown calls do nothing.
        if (_isDestroyed) {
            return;
        }

        // Listener removal is attempted only while the database is connected.
        if (_database.isConnected()) {
            _database.getTableSet().removeObjectSetListener(this);
            _database.getIndexSet().removeObjectSetListener(this);
        }

        // Buttons release their own resources and are nulled, so getContextToolBarButtons
        // afterwards returns nulls.
        _chooseTablesToolBarButton.releaseResources();
        _chooseTablesToolBarButton = null;

        _printToolBarButton.releaseResources();
        _printToolBarButton = null;

        _isOpen = false;
        _container = null;

        // Graph and model exist only if onOpen ran, so both are destroyed under the same check.
        if (_graph != null) {
            _graph.destroy();
            _model.destroy();
        }

        // The details container is released once and nulled so a later call cannot reach it.
        if (_erDetailsContainer != null) {
            _erDetailsContainer.releaseResources();
            _erDetailsContainer = null;
        }

        _graph = null;
        _model = null;
        _databaseTC = null;
        _database = null;
        _profile = null;

        // Detaches the four items registered in the constructor before dropping the array.
        _boundMenuItems[0].removeActionListener(this);
        _boundMenuItems[1].removeActionListener(this);
        _boundMenuItems[2].removeActionListener(this);
        _boundMenuItems[3].removeActionListener(this);
        _boundMenuItems = null;

        // Removes the child components, including the graph added in onOpen.
        DialogUtils.removeComponents(this);

        // Set last, so areResourcesReleased reports true only after every step above has run.
        _isDestroyed = true;
    }

    //----------------------------------------------------------------------
    /**
     * Writes the current layout and table selection to a file chosen by the user.
     */
    protected void _exportLayout() {
        // A null or empty name is treated as a cancelled dialog, and nothing is written.
        final String layoutFilename = Support.browseForNewFile(Support.getViewerFrame(),
                Support.getString("ERDIAGRAM_WINT_EXPORT_LAYOUT"), null, 16L, true);

        if ((layoutFilename == null) || layoutFilename.isEmpty()) {
            return;
        }

        FileOutputStream fileOutputStream = null;
        OutputStreamWriter outputStreamWriter = null;
        BufferedWriter bufferedWriter = null;

        try {
            // The wait indicator is always ended in the finally block, even when writing fails.
            Support.getViewerSupport().startWait();

            fileOutputStream = new FileOutputStream(layoutFilename);
            // The file is UTF-8 text with one key=value entry per line, the format _importLayout
            // parses.
            outputStreamWriter = new OutputStreamWriter(fileOutputStream, "UTF-8");
            bufferedWriter = new BufferedWriter(outputStreamWriter);

            // Each entry is written only when non-empty, so a file may hold only a layout line,
            // only a tables line, or neither.
            final String layoutString = _graph.getNodeLayout();

            if ((layoutString != null) && !layoutString.isEmpty()) {
                bufferedWriter.write("layout="+layoutString);
                bufferedWriter.newLine();
            }

            // _tables is the selection last passed to _loadTables, i.e. the one currently
            // displayed.
            if ((_tables != null) && !_tables.isEmpty()) {
                bufferedWriter.write("tables="+_tables);
                bufferedWriter.newLine();
            }
        }
        catch (ParserConfigurationException | IOException | TransformerException exc) {
            Support.showDetailsError(exc, Support.getString("ERDIAGRAM_ERRM_SAVE_LAYOUT_FAILED"));
        }
        finally {
            // Closes the wrappers outermost first; close errors are ignored so endWait still runs.
            try {
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                }

                if (outputStreamWriter != null) {
                    outputStreamWriter.close();
                }

                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            }
            catch (IOException ignore) {
            }

            Support.getViewerSupport().endWait();
        }
    }

    //----------------------------------------------------------------------
    /**
     * Replaces the current layout and table selection with those read from a
     * file chosen by the user.
     */
    protected void _importLayout() {
        // A null or empty name means the user cancelled, and the current diagram is kept.
        final String layoutFilename = Support.browseForFile(Support.getViewerFrame(),
                Support.getString("ERDIAGRAM_WINT_IMPORT_LAYOUT"), null, 16L);

        if ((layoutFilename == null) || layoutFilename.isEmpty()) {
            return;
        }

        FileInputStream fileInputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;

        String layoutString = null;
        String tablesString = null;

        try {
            Support.getViewerSupport().startWait();

            fileInputStream = new FileInputStream(layoutFilename);
            inputStreamReader = new InputStreamReader(fileInputStream, "UTF-8");
            bufferedReader = new BufferedReader(inputStreamReader);

            String line;

            // Reads every line; a later duplicate key overwrites an earlier one and unknown lines
            // are skipped.
            while ((line = bufferedReader.readLine()) != null) {
                if (line.startsWith("layout=")) {
                    // Both prefixes, "layout=" and "tables=", are seven characters long, so
                    // substring(7) keeps only the value.
                    layoutString = line.substring(7);
                }
                else if (line.startsWith("tables=")) {
                    tablesString = line.substring(7);
                }
            }

            // A missing tables line leaves null, which shows every table; a missing layout line
            // leaves null, which _loadLayout skips.
            _loadTables(tablesString);
            _loadLayout(layoutString);

            // Stores the imported values in the profile so later activations and refreshes keep
            // the imported view.
            _profile.writeString(STR_TABLES, tablesString);
            _profile.writeString(STR_LAYOUT, layoutString);
        }
        catch (IOException exc) {
            // Read failures are shown to the user; values already parsed before the error are
            // neither loaded nor stored.
            Support.showDetailsError(exc, Support.getString("ERDIAGRAM_ERRM_LOAD_LAYOUT_FAILED"));
        }
        finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }

                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }

                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            }
            catch (IOException ignore) {
            }

            Support.getViewerSupport().endWait();
        }
    }

    //----------------------------------------------------------------------
    protected void _loadTables(String tables) {
        //
        // get table relationships
        //

        _tables = tables;

        // Collects relationships, the set of tables at either end of some key, and the related
        // tables held back to be added last.
        final List<TableRelationship> tableRelationships = new ArrayList<>();
        final Hashtable<String, String> tablesWithRelationships = new Hashtable<>();
        final List<DbTableProperties> relatedTableProperties = new ArrayList<>();

        // A null selection becomes an empty list, which the filter below treats as "show all
        // tables".
        final List<String> selectedTables = (tables != null) ? SQLAnyUtils.parseProfileStringListIntoArrayList(tables)
                                                             : Collections.emptyList();

        // The model is cleared before loading, so a failure below leaves an empty or partial
        // diagram.
        _model.clear();

        try {
            // Each foreign key is recorded with its foreign table as source and primary table as
            // destination; the Hashtable serves as a set of display names.
            for (SAERDiagForeignKey erDiagramConnection : _database.getERDiagramConnections()) {
                final String foreignTableDisplayName = SATable.getDisplayName(erDiagramConnection.getForeignTableName(), erDiagramConnection.getForeignTableOwner());
                final String primaryTableDisplayName = SATable.getDisplayName(erDiagramConnection.getPrimaryTableName(), erDiagramConnection.getPrimaryTableOwner());

                tableRelationships.add(new TableRelationship(foreignTableDisplayName, primaryTableDisplayName, erDiagramConnection.getName()));
                tablesWithRelationships.put(foreignTableDisplayName, foreignTableDisplayName);
                tablesWithRelationships.put(primaryTableDisplayName, primaryTableDisplayName);
            }
        }
        catch (SAException exc) {
            // A failure here stops the load before any table node is added.
            Support.handleSAException(exc, Support.getString("FKEY_ERRM_LOAD_SET_FAILED"));
            return;
        }

        //
        // get the tables (that we asked for by name) and their columns;
        // tables taking part in relationships are added after the others
        //

        try {
            DbTableProperties tableProperties;

            // The database supplies every table with its columns; the selection filter is applied
            // afterwards.
            for (SAERDiagTable erDiagramTable : _database.getERDiagramInformation()) {
                final List<SAERDiagColumn> erDiagramColumns = erDiagramTable.getColumns();
                final int columnCount = erDiagramColumns.size();

                final String tableDisplayName = SATable.getDisplayName(erDiagramTable.getName(), erDiagramTable.getOwner());

                // For example, a selection of [a] keeps only table a, while an empty selection
                // keeps every table.
                if (!(selectedTables.contains(tableDisplayName) || selectedTables.isEmpty())) {
                    continue;
                }

                // Each column records its name, display data type and whether it belongs to the
                // primary key.
                DbColumnProperties[] columnProperties = new DbColumnProperties[columnCount];

                for (int j = 0; j < columnCount; ++j) {
                    final SAERDiagColumn erDiagramColumn = erDiagramColumns.get(j);

                    columnProperties[j] = new DbColumnProperties(erDiagramColumn.getName(),
                            erDiagramColumn.getDisplayDataType(), erDiagramColumn.isInPrimaryKey());
                }

                final long tableId = erDiagramTable.getId();

                // Both branches build the same properties; only the insertion order differs, since
                // tables that take part in a relationship are added after the others.
                if (tablesWithRelationships.get(tableDisplayName) != null) {
                    tableProperties = new DbTableProperties(tableId, tableDisplayName, columnProperties,
                            getToolTip(tableDisplayName, tableRelationships));

                    relatedTableProperties.add(tableProperties);
                }
                else {
                    tableProperties = new DbTableProperties(tableId, tableDisplayName, columnProperties,
                            getToolTip(tableDisplayName, tableRelationships));

                    _model.addNode(tableProperties);
                }
            }
        }
        catch (SAException exc) {
            // After a failure, the unrelated tables already added stay in the model, and no
            // related tables or connections are added.
            Support.handleSAException(exc, Support.getString("TABLE_ERRM_LOAD_SET_FAILED"));
            return;
        }

        // Adds the held-back related tables after all the unrelated ones.
        for (DbTableProperties tableProperties : relatedTableProperties) {
            _model.addNode(tableProperties);
        }

        //
        // set up connectivity in graph (now that the graph node set is known)
        //

        for (TableRelationship tableRelationship : tableRelationships) {
            // Nodes are found by display name; a table removed by the selection filter has no
            // node.
            final Node sourceNode = _model.getNode(tableRelationship.sourceTableName);
            final Node destNode = _model.getNode(tableRelationship.destinationTableName);

            if ((sourceNode == null) || (destNode == null)) {
                continue; // ...one end of the relationship is not shown
            }

            // The foreign key name becomes the connection's user object, which
            // ERConnectionComponent.open reads.
            _model.addConnection(sourceNode, destNode, tableRelationship.foreignKeyName);
        }
    }

    //----------------------------------------------------------------------
    protected void _loadLayout(String layoutString) {
        // A null or empty layout leaves the nodes where the graph placed them.
        if ((layoutString != null) && !layoutString.isEmpty()) {
            try {
                _graph.setNodeLayout(layoutString);
            }
            catch (SAXException | ParserConfigurationException | IOException exc) {
                // A layout that cannot be parsed is reported; the tables stay loaded without the
                // saved positions.
                Support.showDetailsError(exc, Support.getString("ERDIAGRAM_ERRM_LOAD_LAYOUT_FAILED"));
            }
        }
    }

    //======================================================================
}
