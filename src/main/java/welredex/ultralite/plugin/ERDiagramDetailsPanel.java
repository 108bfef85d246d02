/*
 * Shows the database as an entity-relationship graph inside a details tab. onOpen builds the graph
 * and model once. Each time the tab becomes active while a refresh is pending, onSetActive
 * rebuilds the model from the database's table and foreign-key data, filtered by a saved table
 * list, and restores the saved node layout. onKillActive writes that layout back to the profile
 * under a key built from the database name. The inner details container handles the choose-tables
 * (4033) and print (4032) commands and passes any other command to the owning container. Custom
 * node and connection components add a "go to" popup item that expands the tree and selects the
 * matching table or foreign key.
 */
package welredex.ultralite.plugin;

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
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDetailsContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyImageLoader;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.DialogUtils;
import com.sybase.util.SybMenuItem;

import welredex.ultralite.Database;
import welredex.ultralite.ERDiagramColumn;
import welredex.ultralite.ERDiagramForeignKey;
import welredex.ultralite.ERDiagramTable;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

class ERDiagramDetailsPanel extends JPanel implements SCDetailsPanel8, ActionListener {


    /**
     * This is replaced on every onOpen call. ERDetailsContainer sends it the commands and
     * context-menu requests it does not handle itself, so it is null until the first open.
     */
    private SCContainer5                _container              = null;
    private DatabaseBO                  _databaseBO             = null;
    private Database                    _database               = null;
    private boolean                     _isOpen                 = false;
    /**
     * This starts true and is set true again by setRefresh and by the first onOpen. Only a reload
     * in which tables and foreign keys both load clears it, so after an SQL failure the next
     * activation tries the load again.
     */
    private boolean                     _needsRefresh           = true;
    private JGraph                      _graph                  = null;
    private DefaultModel                _model                  = null;
    /**
     * This is created eagerly with no parent container. It is the object the framework gets back
     * from getSCDetailsContainer.
     */
    private ERDetailsContainer           _erDetailsContainer      = new ERDetailsContainer(Support.getString("TABP_ER_DIAGRAM"), null);
    /**
     * The id 4033 is the one that ERDetailsContainer.onCommand treats as choose tables. The popup
     * menu item sends the same id.
     */
    private SQLAnyToolBarButton         _chooseTablesToolBarButton  = new SQLAnyToolBarButton(4033,
                                                                            SQLAnyImageLoader.getImageIcon("erdiagram",  1000),
                                                                            Support.getString("TTIP_CHOOSE_TABLES"));
    private SQLAnyToolBarButton         _printToolBarButton     = new SQLAnyToolBarButton(4032,
                                                                            SQLAnyImageLoader.getImageIcon("print",       1000),
                                                                            Support.getString("EDIT_TTIP_PRINT"));
    /**
     * These items are attached to the graph's popup through setBoundPopupMenuItems.
     * actionPerformed checks only index 0.
     */
    private SybMenuItem[]               _boundMenuItems         =
          new SybMenuItem[] {
               new SybMenuItem(Support.getString("DATABASE_CTXT_MENE_CHOOSE_TABLES")),
          };

   /**
    * This suffix is appended to the database name to form the profile key under which the node
    * layout is read and written.
    */
   private static final String         ER_DIAGRAM_LAYOUT  = "_ERDiagramLayout";
    /**
     * This is set only at the end of releaseAllResources and is reported by areResourcesReleased.
     */
    private boolean                     _isDestroyed;


    ERDiagramDetailsPanel(DatabaseBO databaseBO) {
        _databaseBO = databaseBO;
        _database = databaseBO.getDatabase();
        // This listener is removed again in releaseAllResources.
        _boundMenuItems[0].addActionListener(this);
    }


    public boolean needsRefresh() {
        return _needsRefresh;
    }


    public void setRefresh() {
        _needsRefresh = true;
    }


    public void onOpen(SCContainer container) {
        _container = (SCContainer5)container;

        // The guard means the graph, model and renderers are built and added only once. Later
        // opens only update _container.
        if (!_isOpen) {
            GridBagLayout       layout          = new GridBagLayout();
            GridBagConstraints  constraints     = new GridBagConstraints();
            setLayout(layout);

            constraints.anchor      = GridBagConstraints.NORTHWEST;
            constraints.fill        = GridBagConstraints.BOTH;
            // REMAINDER in both directions, together with weights of 1, makes the graph fill the
            // whole panel.
            constraints.gridheight  = GridBagConstraints.REMAINDER;
            constraints.gridwidth   = GridBagConstraints.REMAINDER;
            constraints.gridx       = 0;
            constraints.gridy       = 0;
            constraints.ipadx       = 0;
            constraints.ipady       = 0;
            constraints.weightx     = 1;
            constraints.weighty     = 1;

            _model = new DefaultModel();
            _graph = new JGraph(false);
            _graph.setModel(_model);
            // The diagram is display-only. Users can move through it and use the popups but cannot
            // edit the model.
            _graph.setEditable(false);
            _graph.setNodeRenderer(new ERDbNodeRenderer());
            _graph.setConnectionRenderer(new ERConnectionRenderer());
            _graph.setBoundPopupMenuItems(_boundMenuItems);
            add(_graph, constraints);

            _isOpen = true;
            _needsRefresh = true;
        }
    }


	public String getPanelName() {
		return Support.getString("TABP_ER_DIAGRAM");
	}


	public boolean onKillActiveNotification() {
		return true;
	}


	public JComponent getJComponent() {
		return this;
	}


    public SCDetailsContainer getSCDetailsContainer() {
        return _erDetailsContainer;
    }


	/**
	 * This needs onOpen to have run first, because _model and _graph are created there.
	 */
	public void onSetActive() {
        if (_needsRefresh) {
            ArrayList excludedTables= new ArrayList();
            _model.clear();
            // Despite the variable's name, the saved names are the tables to show. If the parsed
            // list is [A, B], only A and B become nodes. If nothing is saved, the list stays empty
            // and every table is shown.
            String previousTables= Support.getProfile().readString(_database.getName()+"_PreviousERDiagramTables");
            if (previousTables != null && previousTables.length() > 0) {
                excludedTables = SQLAnyUtils.parseProfileStringListIntoArrayList(previousTables);
            }
            try {
                Iterator tables = _database.getERDiagramInformation();
                while (tables.hasNext()) {
                    ERDiagramTable table = (ERDiagramTable)tables.next();
                    ArrayList columns = table.getColumns();
                    int size = columns.size();
                    // The isEmpty test is what lets every table through when no list has been
                    // saved.
                    if (excludedTables.contains(table.getName()) || excludedTables.isEmpty()) {
                        DbColumnProperties[] columnProperties = new DbColumnProperties[size];
                        for (int i = 0; i < size; i++) {
                            ERDiagramColumn column = (ERDiagramColumn)columns.get(i);
                            columnProperties[i] = 
                                new DbColumnProperties(column.getName(), column.getDisplayDataType(),
                                                    column.isInPrimaryKey());
                        }
                        // The node is registered under the table name. getNode looks it up by that
                        // name below when the foreign keys are wired.
                        _model.addNode(new DbTableProperties(table.getName(), columnProperties));
                    }
                }
            } catch (SQLException sqle) {
                // Returning here leaves the model filled up to the failing row and leaves
                // _needsRefresh true.
                Support.handleSQLException(sqle, _database, Support.getString("TABLE_ERRM_LOAD_SET_FAILED"));
                return;
            }

            try {
                // Connections are added only after all nodes exist. A key whose foreign or primary
                // table was filtered out gets a null node and is skipped.
                Iterator foreignKeys = _database.getERDiagramConnections();
                while (foreignKeys.hasNext()) {
                    ERDiagramForeignKey fkey = (ERDiagramForeignKey)foreignKeys.next();
                    Node fromNode = _model.getNode(fkey.getForeignTableName());
                    Node toNode = _model.getNode(fkey.getPrimaryTableName());
                    if (fromNode != null && toNode != null) {
                        // The key name becomes the connection's user object.
                        // ERConnectionComponent.open reads it back to select the constraint.
                        _model.addConnection(fromNode, toNode, fkey.getName());
                    }
                }
            } catch (SQLException sqle) {
                Support.handleSQLException(sqle, _database, Support.getString("FKEY_ERRM_LOAD_SET_FAILED"));
                return;
            }
            try {
                // Any exception while applying the saved layout is swallowed, so the nodes keep
                // whatever placement the graph gives them.
                _graph.setNodeLayout(Support.getProfile().readString(_database.getName()+ ER_DIAGRAM_LAYOUT));
            } catch (Exception e) {
                // ignore
            }
            _needsRefresh = false;
        }
        // Focus is requested on every activation, whether or not a refresh ran.
        _graph.requestFocus();
	}


	public void onKillActive () {
        // _graph is null before the first onOpen and after releaseAllResources. In those cases
        // there is no layout to save.
        if (_graph != null) {
            try {
                // This writes to the same key that onSetActive reads, so each database name keeps
                // its own layout between activations.
                Support.getProfile().writeString(_database.getName()+ ER_DIAGRAM_LAYOUT, _graph.getNodeLayout());
            } catch (ParserConfigurationException e) {
                // ignore
            } catch (TransformerException e) {
                // ignore
            }
        }
   }

	/**
	 * The rest of the SCDetailsPanel8 methods are no-ops or return fixed values, because the
	 * diagram exposes no list items or columns through them.
	 */
	public void setViewerManager(SCViewerManager viewerManager) {}
	public void setSCDetailsContainer(SCDetailsContainer detailsContainer) {}
	public void releaseResources() {}
	public void setPanelName(String panelName) {}
	public void refresh() {}
	public void redisplayItem(SCItem item) {}
	public void addItem(SCItem item) {}
	public void deleteItem(SCItem item) {}
	public void selectFirstItem() {}
	public void selectAllItems() {}
	public void invertSelectedItems() {}
	public boolean selectItemByName(String name) { return false; }
	public Icon getIcon() { return null; }
    public void deselectAllItems() {}
    public boolean areResourcesReleased() {return _isDestroyed; }

	public String[] getColumnNames() { return null; }
	public String[] getColumnNameHints() { return null; }
	public char[] getColumnMnemonics() { return null; }
	public int[] getColumnMnemonicIndexes() { return null; }
	public int getSortedColumn() { return 0; }

	public void onCommand(int commandId, int source) {}
	public String getStatusBarText() { return null; }
	public int getNumberOfObjects() { return -1; }
	public int getNumberOfSelectedObjects() { return -1; }


    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == _boundMenuItems[0]) {
	    // The popup choose-tables item takes the same path as the toolbar button, sending command
	    // 4033 with no selection and source 0.
	    _erDetailsContainer.onCommand(Support.getViewerFrame(), 4033, null, 0);
        }
    }

    /**
     * This tears the panel down: the toolbar buttons, graph, model and details container are
     * released, the fields that other methods use are set to null, the menu listener is removed
     * and the child components are dropped. The destroyed flag is set last.
     */
    void releaseAllResources() {
        _chooseTablesToolBarButton.releaseResources();
        _chooseTablesToolBarButton = null;
        _printToolBarButton.releaseResources();
        _printToolBarButton = null;
        _isOpen = false;
        _container = null;
	// onOpen creates the graph and the model together, so one null check covers both.
	if (_graph != null) {
	    _graph.destroy();
	    _model.destroy();
	}
        if (_erDetailsContainer != null) {
           _erDetailsContainer.releaseResources();
           _erDetailsContainer = null;
        }
	_graph = null;
	_model = null;
        _databaseBO = null;
        _database = null;
        _boundMenuItems[0].removeActionListener(this);
        _boundMenuItems = null;
        DialogUtils.removeComponents(this);
        _isDestroyed = true;
    }


    /**
     * This is the details container the framework asks for toolbar buttons, enabled command ids
     * and context menus. It reads the outer panel's fields directly.
     */
    class ERDetailsContainer extends SQLAnyBaseDetailsContainer {


        ERDetailsContainer(String name, SQLAnyBaseContainer parentSQLAnyContainer) {
            super(name, parentSQLAnyContainer);
        }


        public void onCommand(JFrame frame, int commandId, Enumeration selectedItems, int source) {
            switch(commandId) {
                // choose tables
                case 4033:
                    // The database business object is refreshed only when the dialog returns true.
                    if (ChooseTablesDialog.showDialog(frame, _database)) {
                        _databaseBO.refresh();
                    }
                    break;
                // print
                case 4032:
                      // The graph prints with the database name and a PrintingDialog built for
                      // this graph.
                      _graph.print(frame, _database.getName(), 
                                         PrintingDialog.create(frame, _database.getName(), _graph));
                    break;
                default:
                    // Any other id goes to the container saved by onOpen.
                    _container.onCommand(frame, commandId, selectedItems, source);
            }
        }

        public SCToolBarButton[] getContextToolBarButtons() {
            return new SCToolBarButton[] {_chooseTablesToolBarButton, _printToolBarButton};
        }

        public int[] getEnabledContextCmdIds() {
            // These are the ids of the two toolbar buttons returned above.
            return new int[] {4032, 4033};
        }

        public SCMenu getContextMenu(boolean supportsContext, Enumeration selectedItems) {
            return _container.getContextMenu(supportsContext, selectedItems);
        }

        public SCProfile getSCProfile() {
            return Support.getProfile();
        }
    }


    /**
     * Each call makes a new node component, each with its own go-to menu item and listener.
     */
    private class ERDbNodeRenderer extends DbNodeRenderer {
        public Component getNodeRendererComponent(JGraph graph, Node node) {
            return new ERDbNodeComponent(node);
        }
    }


    private class ERDbNodeComponent extends DbNodeComponent implements ActionListener {

        private SybMenuItem _gotoMenuItem = new SybMenuItem(Support.getString("ER_DIAGRAM_MENU_GO_TO_TABLE"));

        public ERDbNodeComponent(Node node) {
            super(node);
            _gotoMenuItem.addActionListener(this);
        }


        /**
         * This expands the database node, fetches its table set and looks up the table named by
         * this node's DbTableProperties. The table set is expanded and the table selected only if
         * a table is found. If the name is not found, nothing changes.
         */
        public void open() {
            TableBO           tableBO = null;
            TableSetBO        tableSetBO = null;
            try {
                _databaseBO.expand();
                tableSetBO = _databaseBO.getTableSetBO();
                tableBO = (TableBO)tableSetBO.getItem(((DbTableProperties)getAssociatedNode().getUserObject()).getName());
                if (tableBO != null) {
                    tableSetBO.expand();
                    tableBO.select();
                }
            } catch (SQLAnyException sqlae) {
                Support.handleSQLAnyException(sqlae, _database);
            }
        }


        public void setPopup(JPopupMenu popup) {
            // The separator and go-to item are appended before the popup is handed to the
            // superclass.
            popup.addSeparator();
            popup.add(_gotoMenuItem);
            super.setPopup(popup);
        }


        public void destroy() {
            // The null check makes a second destroy call harmless.
            if (_gotoMenuItem != null) {
                _gotoMenuItem.removeActionListener(this);
                _gotoMenuItem = null;
            }
            super.destroy();
        }


        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == _gotoMenuItem) {
                open();
            } 
        }
    }

    private class ERConnectionRenderer extends DefaultConnectionRenderer {
        public ConnectionComponent getConnectionRendererComponent(
            Connection connection,
            Component componentFrom,
            Component componentTo) {

            return new ERConnectionComponent(connection, componentFrom, componentTo);
        }
    }

    private class ERConnectionComponent extends DefaultConnectionComponent implements ActionListener {

        private SybMenuItem _gotoMenuItem = new SybMenuItem(Support.getString("ER_DIAGRAM_MENU_GO_TO_FKEY"));

        public ERConnectionComponent(
            Connection connection,
            Component componentFrom,
            Component componentTo) {

            super (connection, componentFrom, componentTo);  
            _gotoMenuItem.addActionListener(this);
        }

        /**
         * The connection's origin is the foreign-key table, because addConnection received the
         * foreign table's node as its first node. After selecting that table, this switches to the
         * constraints tab and selects the key by the name stored as the connection's user object.
         */
        public void open() {
            TableBO           tableBO = null;
            TableSetBO        tableSetBO = null;
            try {
                _databaseBO.expand();
                tableSetBO = _databaseBO.getTableSetBO();
                tableBO = (TableBO)tableSetBO.getItem(((DbTableProperties)getAssociatedConnection().getOrigin().getUserObject()).getName());
                if (tableBO != null) {
                    tableSetBO.expand();
                    tableBO.select();
                    Support.getViewerSupport().setSelectedDetailsTabByName(Support.getString("TABP_CONSTRAINTS"));
                    String fKeyName = getAssociatedConnection().getUserObject().toString();
                    tableBO.getConstraintSetBO().selectListItem(fKeyName);
                }
            } catch (SQLAnyException sqlae) {
                Support.handleSQLAnyException(sqlae, _database);
            }
        }

        public void setPopup(JPopupMenu popup) {
            popup.addSeparator();
            popup.add(_gotoMenuItem);
            super.setPopup(popup);
        }

        public void destroy() {
            // The superclass is destroyed before this component's menu listener is removed.
            super.destroy();
            _gotoMenuItem.removeActionListener(this);
            _gotoMenuItem = null;
        }


        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == _gotoMenuItem) {
                open();
            } 
        }
    }
}
