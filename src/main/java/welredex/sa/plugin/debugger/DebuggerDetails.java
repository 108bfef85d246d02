/*
 * Builds the debugger's details panel, made of three areas laid out in nested split panes. The
 * first is a tab group of variables: locals, globals, trigger row variables and Java statics. The
 * second is a watches tree, and the third a tab group holding connections and the call stack. A
 * current DatabaseDebugger and connection id, set through update or updateConnections, feed the
 * panes: each refresh method removes its listeners, clears its table, queries the Debugger for
 * that connection, refills the rows and re-adds the listeners. The panel is its own listener for
 * mouse, key, tab-change and cell-edit events and dispatches on the event source. Split positions
 * and column widths round-trip through the profile, and releaseResources undoes the registrations
 * made in the constructor and _initializeUI.
 */
package welredex.sa.plugin.debugger;

import com.sybase.asa.debugger.DBConnectionInfo;
import com.sybase.asa.debugger.DebugException;
import com.sybase.asa.debugger.DebugLocal;
import com.sybase.asa.debugger.Debugger;
import com.sybase.asa.debugger.ProcedureInfo;
import com.sybase.central.SCProfile;
import com.sybase.sqlanywhere.plugin.SQLAnySupport;
import com.sybase.sqlanywhere.util.SQLAnyIconTextData;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyImageLoader;
import com.sybase.sqlanywhere.util.SQLAnyPropertyData;
import com.sybase.sqlanywhere.util.SQLAnyPropertyTable;
import com.sybase.sqlanywhere.util.SQLAnyPropertyTableEditorEvent;
import com.sybase.sqlanywhere.util.SQLAnyPropertyTableEditorListener;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableModel;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.treeTable.JTreeTable;
import com.sybase.treeTable.TreeTableCellTextChangeEvent;
import com.sybase.treeTable.TreeTableCellTextEditor;
import com.sybase.treeTable.TreeTableEditorEvent;
import com.sybase.treeTable.TreeTableEditorListener;
import com.sybase.util.Dbg;
import com.sybase.util.SybMenuItem;
import com.sybase.util.SybSplitPane;
import com.sybase.util.UIUtils;

import welredex.sa.plugin.ModeManager;
import welredex.sa.plugin.Support;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreePath;

/**
 * The panel is the single handler for all six listener interfaces, so each callback tells sources
 * apart by comparing the event source with its own fields or with entries of the shared
 * ModeManager arrays.
 */
public class DebuggerDetails extends JPanel implements ActionListener,
        MouseListener, ComponentListener, ChangeListener,
        TreeTableEditorListener, SQLAnyPropertyTableEditorListener {

    protected SybSplitPane _varSplitPane = null;
    protected SybSplitPane _watchesSplitPane = null;
    protected JTabbedPane _varTabbedPane = null;
    /**
     * Model behind the locals tree table, created with a true flag, whereas the watches model gets
     * two false flags; each locals refresh passes it the current Debugger and connection id
     * through setDebuggerInfo.
     */
    protected LocalVarModel _localsTreeTblModel = null;
    protected JTreeTable _localsTreeTbl = null;
    /**
     * Registered as a TreeWillExpandListener on the locals tree; releaseResources detaches it from
     * the tree before releasing it.
     */
    protected LocalVarNodeExpander _localsExpander = null;
    protected JScrollPane _localsScrollPane = null;
    /**
     * Trigger row-variable table whose model is replaced on every refresh so its columns match the
     * current trigger; update(long) adds or removes its tab depending on the procedure.
     */
    protected SQLAnyPropertyTable _rowPropTbl = null;
    protected SQLAnyTable _globalsTbl = null;
    protected SQLAnyTable _staticsTbl = null;
    protected JTabbedPane _watchesTabbedPane = null;
    protected LocalVarModel _watchesTreeTblModel = null;
    protected JTreeTable _watchesTreeTbl = null;
    protected LocalVarNodeExpander _watchesExpander = null;
    protected JScrollPane _watchesScrollPane = null;
    protected JTabbedPane _connectionsTabbedPane = null;
    protected SQLAnyTable _connectionsTbl = null;
    protected SQLAnyTable _callsTbl = null;
    /**
     * _databaseDebugger and _connectionId together name the current connection; null or 0 means
     * there is none, and the refresh methods test both before calling the Debugger.
     */
    protected DatabaseDebugger _databaseDebugger = null;
    protected int _connectionId = 0;
    /**
     * Ordered list of watch expressions with no duplicates; it outlives every refresh and
     * updateWatches rebuilds the watches tree from it.
     */
    protected ArrayList<String> _watches = null;
    protected SybMenuItem _addWatchMenuItem = null;
    protected SybMenuItem _removeWatchesMenuItem = null;
    protected SybMenuItem _addToWatchesFromLocalsMenuItem = null;
    protected SybMenuItem _addToWatchesFromGlobalsMenuItem = null;
    protected SybMenuItem _addToWatchesFromStaticsMenuItem = null;
    /**
     * Text editor for String cells, installed only on the locals tree table; finished edits arrive
     * in editingStopped(TreeTableCellTextChangeEvent).
     */
    protected TreeTableCellTextEditor _cellEditor = null;
    /**
     * Action commands for the keyboard bindings; actionPerformed compares the event's command with
     * these strings to learn which key fired.
     */
    protected static final String ENTER_KEY_RELEASE = "ENTER_KEY_RELEASE";
    protected static final String INSERT_KEY_RELEASE = "INSERT_KEY_RELEASE";
    protected static final String DELETE_KEY_RELEASE = "DELETE_KEY_RELEASE";
    /**
     * Marks the current connection row and the current call-stack frame in column 0; every other
     * row in those tables gets the blank icon.
     */
    protected static final ImageIcon ICON_EXECUTION_POINT = SQLAnyImageLoader
            .getImageIcon("executionpoint", 1001);

    // profile keys
    protected final String DIVIDER1_POSITION = "DebuggerDetailsDivider1Pos";
    /**
     * Profile keys for the split-bar positions and per-table column widths; each save and restore
     * of one table uses the same key, so renaming a key loses the stored value.
     */
    protected final String DIVIDER2_POSITION = "DebuggerDetailsDivider2Pos";
    protected final String LOCALS_COL_WIDTHS = "DebuggerDetailsLocalsColumnWidths";
    protected final String WATCHES_COL_WIDTHS = "DebuggerDetailsWatchesColumnWidths";
    protected final String ROW_COL_WIDTHS = "DebuggerDetailsRowColumnWidths";
    protected final String GLOBALS_COL_WIDTHS = "DebuggerDetailsGlobalsColumnWidths";
    protected final String CONNECTIONS_COL_WIDTHS = "DebuggerDetailsConnectionsColumnWidths";
    protected final String CALLS_COL_WIDTHS = "DebuggerDetailsCallsColumnWidths";

    /**
     * Taken from the look and feel's table colour so the row table and its viewport match the
     * other tables.
     */
    protected static final Color BACKGROUND_COLOR = UIManager
            .getColor("Table.background");

    public static final String EMPTY_STRING = "";

    /**
     * Shown in place of the server's null value; translateToServerString maps it back, so typing
     * (NULL) into a cell sets the value to null.
     */
    public static final String NULL_DISPLAY_STRING = "(NULL)";

    /**
     * Shown in place of the server's Java value marker; unlike the null string,
     * translateToServerString does not map it back when a cell is edited.
     */
    public static final String JAVA_DISPLAY_STRING = "(JAVA)";

    /**
     * Builds the UI, then listens to shared menu items and toolbar buttons held by ModeManager;
     * releaseResources removes exactly these registrations, so an entry added here must also be
     * removed there.
     */
    public DebuggerDetails() {
        super();

        _watches = new ArrayList<String>();
        _initializeUI();
        // The indices select entries of ModeManager's shared arrays; actionPerformed and
        // mouseEntered test the same indices, so all three places must stay in step.
        ModeManager.debugMenuItems[6]
                .addMouseListener(this);
        ModeManager.debugMenuItems[6]
                .addActionListener(this);
        ModeManager.debuggerButtons[14]
                .addActionListener(this);
        ModeManager.debugMenuItems[7]
                .addMouseListener(this);
        ModeManager.debugMenuItems[7]
                .addActionListener(this);
        ModeManager.debuggerButtons[15]
                .addActionListener(this);
        ModeManager.debugMenuItems[8]
                .addMouseListener(this);
        ModeManager.debugMenuItems[8]
                .addActionListener(this);
    }

    /**
     * Creates every table and tab, nests them as variable tabs beside an inner split of watches
     * and connections/calls, restores saved sizes and wires the popup items. The locals, globals,
     * statics and calls tables receive their mouse and Enter bindings from clear() and the refresh
     * methods, not here.
     */
    protected void _initializeUI() {
        _addWatchMenuItem = new SybMenuItem(Support
                .getString("DEBUG_MENU_ADD_WATCH"));
        _removeWatchesMenuItem = new SybMenuItem(Support
                .getString("DEBUG_MENU_REMOVE_WATCHES"));
        // The three add-to-watches items share one label but are separate objects, so
        // actionPerformed can tell which table's selection to add.
        _addToWatchesFromLocalsMenuItem = new SybMenuItem(Support
                .getString("DEBUG_MENU_ADD_TO_WATCHES"));
        _addToWatchesFromGlobalsMenuItem = new SybMenuItem(Support
                .getString("DEBUG_MENU_ADD_TO_WATCHES"));
        _addToWatchesFromStaticsMenuItem = new SybMenuItem(Support
                .getString("DEBUG_MENU_ADD_TO_WATCHES"));

        // variables tab
        _varTabbedPane = new JTabbedPane(SwingConstants.BOTTOM);
        // The same model instance is handed to the expander and to the JTreeTable, so expansion
        // and display work on one tree.
        _localsTreeTblModel = new LocalVarModel(true);
        _localsExpander = new LocalVarNodeExpander(_localsTreeTblModel);
        _localsTreeTbl = new JTreeTable(_localsTreeTblModel);
        _localsTreeTbl.setAutoResizeMode(JTreeTable.AUTO_RESIZE_OFF);
        _localsTreeTbl.getTree().setShowsRootHandles(true);
        // Expansion events of the locals tree go to the expander built on the locals model.
        _localsTreeTbl.getTree().addTreeWillExpandListener(_localsExpander);
        _cellEditor = new TreeTableCellTextEditor(_localsTreeTbl);
        // Only String cells get the text editor; its edits end in
        // editingStopped(TreeTableCellTextChangeEvent), which writes the value back to the server.
        _localsTreeTbl.setDefaultEditor(String.class, _cellEditor);

        // Don't show the root node since it is a hidden root
        _localsTreeTbl.getTree().setRootVisible(false);
        // Column reordering is disabled here and on the watches table because widths are saved and
        // restored by column position; a moved column would receive another column's width.
        _localsTreeTbl.getTableHeader().setReorderingAllowed(false);
        _localsTreeTblModel.setJTree(_localsTreeTbl.getTree());
        _localsScrollPane = new JScrollPane(_localsTreeTbl);
        _varTabbedPane.add(Support.getString("DEBUG_TABP_LOCAL"),
                _localsScrollPane);
        // Globals use MySQLAnyTable, whose getComponentPopupMenu returns null, so only the
        // add-to-watches popup from showPopupMenu is offered on it.
        _globalsTbl = new MySQLAnyTable(new String[] {
            Support.getString("TBLH_NAME"), Support.getString("TBLH_VALUE")
        });
        _varTabbedPane.add(Support.getString("DEBUG_TABP_GLOBAL"),
                _globalsTbl.getScrollPane());
        // The property table gets its mouse listeners at once, so releases on its header save
        // column widths from the start.
        _rowPropTbl = new SQLAnyPropertyTable(65527);
        _rowPropTbl.addMouseListener(this);
        _rowPropTbl.getTableHeader().addMouseListener(this);
        _rowPropTbl.setBackground(BACKGROUND_COLOR);
        _rowPropTbl.getScrollPane().getViewport().setBackground(
                BACKGROUND_COLOR);
        // Added third here; update(long) later removes it for non-triggers or reinserts it at
        // index 1 for triggers.
        _varTabbedPane.add(Support.getString("DEBUG_TABP_ROW"),
                _rowPropTbl.getScrollPane());
        _staticsTbl = new SQLAnyTable(new String[] {
                Support.getString("TBLH_NAME"), Support.getString("TBLH_VALUE")
        });
        // Added last; update(long) removes it for procedures that are not Java classes or
        // reinserts it at index 2 for those that are.
        _varTabbedPane.add(Support.getString("DEBUG_TABP_STATIC"),
                _staticsTbl.getScrollPane());

        // watches tab
        _watchesTabbedPane = new JTabbedPane(SwingConstants.BOTTOM);
        // Watches model built with both flags false; no cell editor is installed on this table, so
        // watches change only by adding and removing.
        _watchesTreeTblModel = new LocalVarModel(false, false);
        _watchesExpander = new LocalVarNodeExpander(_watchesTreeTblModel);
        _watchesTreeTbl = new JTreeTable(_watchesTreeTblModel);
        _watchesTreeTbl.setAutoResizeMode(JTreeTable.AUTO_RESIZE_OFF);
        _watchesTreeTbl.getTree().setShowsRootHandles(true);
        _watchesTreeTbl.getTree().addTreeWillExpandListener(_watchesExpander);

        // Don't show the root node since it is a hidden root
        _watchesTreeTbl.getTree().setRootVisible(false);
        _watchesTreeTbl.getTableHeader().setReorderingAllowed(false);
        _watchesScrollPane = new JScrollPane(_watchesTreeTbl);
        _watchesTabbedPane.add(Support.getString("DEBUG_TABP_WATCH"),
                _watchesScrollPane);
        // The scroll pane also listens, so a right-click in the empty area below the rows still
        // opens the add-watch popup.
        _watchesTreeTbl.addMouseListener(this);
        _watchesTreeTbl.getTableHeader().addMouseListener(this);
        _watchesScrollPane.addMouseListener(this);
        // Enter, Insert and Delete are bound while the table or one of its children has focus;
        // actionPerformed maps Insert to insertWatch and Delete to removeWatches.
        _watchesTreeTbl.registerKeyboardAction(this, ENTER_KEY_RELEASE,
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        _watchesTreeTbl.registerKeyboardAction(this, INSERT_KEY_RELEASE,
                KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        _watchesTreeTbl.registerKeyboardAction(this, DELETE_KEY_RELEASE,
                KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        // connections tab
        _connectionsTabbedPane = new JTabbedPane(SwingConstants.BOTTOM);
        _connectionsTbl = new SQLAnyTable(new String[] {
                Support.getString("TBLH_NAME"),
                Support.getString("TBLH_DATABASE"),
                Support.getString("TBLH_SERVER"),
                Support.getString("TBLH_COMPUTER"),
                Support.getString("TBLH_STATUS")
        });
        // Single selection, so Enter or a double-click switches to exactly one connection.
        _connectionsTbl.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _connectionsTabbedPane.add(Support.getString("DEBUG_TABP_CONNECTIONS"),
                _connectionsTbl.getScrollPane());

        // calls tab
        _callsTbl = new SQLAnyTable(new String[] {
                Support.getString("TBLH_LOCATION"),
                Support.getString("TBLH_LINE")
        });
        // Single selection, so choosing a row moves the debugger to exactly one stack frame.
        _callsTbl.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _connectionsTabbedPane.add(Support.getString("DEBUG_TABP_CALLS"),
                _callsTbl.getScrollPane());
        // Inner split with watches on the left and connections/calls on the right; the outer split
        // puts the variable tabs to the left of it.
        _watchesSplitPane = new SybSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                _watchesTabbedPane, _connectionsTabbedPane);
        _varSplitPane = new SybSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                _varTabbedPane, _watchesSplitPane);

        // restore the split bar positions
        restoreSplitBarPositionsAndColumnWidths();

        // setup our layout
        setLayout(new CardLayout());
        // The CardLayout holds just this one card, named SP.
        add("SP", _varSplitPane);
        // Tab-change listeners are attached only after all tabs exist, so building the tabs
        // triggers no refresh.
        _varTabbedPane.addChangeListener(this);
        _connectionsTabbedPane.addChangeListener(this);
        _addWatchMenuItem.addMouseListener(this);
        _addWatchMenuItem.addActionListener(this);
        _removeWatchesMenuItem.addMouseListener(this);
        _removeWatchesMenuItem.addActionListener(this);
        _addToWatchesFromLocalsMenuItem.addMouseListener(this);
        _addToWatchesFromLocalsMenuItem.addActionListener(this);
        _addToWatchesFromGlobalsMenuItem.addMouseListener(this);
        _addToWatchesFromGlobalsMenuItem.addActionListener(this);
        _addToWatchesFromStaticsMenuItem.addMouseListener(this);
        _addToWatchesFromStaticsMenuItem.addActionListener(this);
    }

    /**
     * Restores the divider positions to what was saved from last invocation of
     * SQLAnywhere Studio.
     */
    protected void restoreSplitBarPositionsAndColumnWidths() {
        // Zero is only a starting value; a divider is applied only when both stored positions
        // parse.
        int dividerLocation1 = 0;
        int dividerLocation2 = 0;
        boolean success = false;

        // watch for special cases to the profile not existing for the
        // split bar positions
        SCProfile scProfile = Support.getProfile();
        // Both positions must be found (non-null) for either one to be applied.
        String divider1Pos = scProfile.readString(DIVIDER1_POSITION);
        String divider2Pos = scProfile.readString(DIVIDER2_POSITION);

        // Both strings are parsed before any divider is set, so stored values 250 and 300 place
        // the outer divider at 250 and the inner at 300, while a bad value in either, such as abc,
        // leaves both at their defaults.
        if (divider1Pos != null && divider2Pos != null) {
            try {
                dividerLocation1 = Integer.parseInt(divider1Pos);
                dividerLocation2 = Integer.parseInt(divider2Pos);
                _varSplitPane.setDividerLocation(dividerLocation1);
                _varSplitPane.validate();
                _watchesSplitPane.setDividerLocation(dividerLocation2);
                _watchesSplitPane.validate();
                success = true;
            } catch (NumberFormatException nfe) {
                // Ignore...will use default values
            }
        }

        // componentMoved computes the defaults, saves them and unregisters itself, so only the
        // first move after start-up resizes the panes.
        if (!success) {
            // this will allow for the default split pane sizes to be set
            // after the panel is moved for the first time
            addComponentListener(this);
        }

        // restore column widths
        restoreLocalsColumnWidths();
        // The restores report whether a saved list existed, but that is ignored here; each refresh
        // method calls its restore again and falls back to initial widths when it returns false.
        restoreRowColumnWidths();
        restoreGlobalsColumnWidths();
        restoreWatchesColumnWidths();
        restoreConnectionsColumnWidths();
        restoreCallsColumnWidths();
    }

    // Implementation of ComponentListener.
    public void componentResized(ComponentEvent e) {
    }

    // Implementation of ComponentListener.
    public void componentShown(ComponentEvent e) {
    }

    // Implementation of ComponentListener.
    public void componentHidden(ComponentEvent e) {
    }

    // Implementation of ComponentListener.
    public void componentMoved(ComponentEvent e) {
        // The default split is saved at once, so on the next start restore finds both positions
        // and never registers this listener.
        setDefaultSplitPaneSizes();
        saveSplitBarPositions();
    }

    /**
     * Writes both divider positions as decimal strings; called on the first move and from
     * releaseResources.
     */
    protected void saveSplitBarPositions() {
        int dividerLocation1 = _varSplitPane.getDividerLocation();
        int dividerLocation2 = _watchesSplitPane.getDividerLocation();

        // Neither value is written unless both are non-negative, so the profile keeps a matching
        // pair that restore can apply together.
        if (dividerLocation1 >= 0 && dividerLocation2 >= 0) {
            SCProfile scProfile = Support.getProfile();

            scProfile.writeString(DIVIDER1_POSITION, Integer
                    .toString(dividerLocation1));
            scProfile.writeString(DIVIDER2_POSITION, Integer
                    .toString(dividerLocation2));
        }
    }

    /**
     * Stores the current column widths of six tables under their profile keys, by column position;
     * called from mouseReleased after any release on one of their headers. The statics table is
     * not saved.
     */
    private void saveColumnWidths() {
        int[] localsColWidths = new int[_localsTreeTbl.getColumnModel()
                .getColumnCount()];
        // One width per column position, read from the table's column model in order.
        for (int i = 0; i < localsColWidths.length; i++) {
            localsColWidths[i] = _localsTreeTbl.getColumnModel().getColumn(i)
                    .getWidth();
        }
        // buildProfileIntegerList turns the array into one profile string, which
        // parseProfileIntegerList turns back into widths in the restore methods.
        Support.getProfile().writeString(LOCALS_COL_WIDTHS,
                SQLAnyUtils.buildProfileIntegerList(localsColWidths));

        int[] rowColWidths = new int[_rowPropTbl.getColumnModel()
                .getColumnCount()];
        for (int i = 0; i < rowColWidths.length; i++) {
            rowColWidths[i] = _rowPropTbl.getColumnModel().getColumn(i)
                    .getWidth();
        }
        Support.getProfile().writeString(ROW_COL_WIDTHS,
                SQLAnyUtils.buildProfileIntegerList(rowColWidths));

        int[] globalsColWidths = new int[_globalsTbl.getColumnModel()
                .getColumnCount()];
        for (int i = 0; i < globalsColWidths.length; i++) {
            globalsColWidths[i] = _globalsTbl.getColumnModel().getColumn(i)
                    .getWidth();
        }
        Support.getProfile().writeString(GLOBALS_COL_WIDTHS,
                SQLAnyUtils.buildProfileIntegerList(globalsColWidths));

        int[] watchesColWidths = new int[_watchesTreeTbl.getColumnModel()
                .getColumnCount()];
        for (int i = 0; i < watchesColWidths.length; i++) {
            watchesColWidths[i] = _watchesTreeTbl.getColumnModel().getColumn(i)
                    .getWidth();
        }
        Support.getProfile().writeString(WATCHES_COL_WIDTHS,
                SQLAnyUtils.buildProfileIntegerList(watchesColWidths));

        int[] connectionsColWidths = new int[_connectionsTbl.getColumnModel()
                .getColumnCount()];
        for (int i = 0; i < connectionsColWidths.length; i++) {
            connectionsColWidths[i] = _connectionsTbl.getColumnModel()
                    .getColumn(i).getWidth();
        }
        Support.getProfile().writeString(CONNECTIONS_COL_WIDTHS,
                SQLAnyUtils.buildProfileIntegerList(connectionsColWidths));

        int[] callsColWidths = new int[_callsTbl.getColumnModel()
                .getColumnCount()];
        for (int i = 0; i < callsColWidths.length; i++) {
            callsColWidths[i] = _callsTbl.getColumnModel().getColumn(i)
                    .getWidth();
        }
        Support.getProfile().writeString(CALLS_COL_WIDTHS,
                SQLAnyUtils.buildProfileIntegerList(callsColWidths));
    }

    /**
     * Returns true whenever the profile holds a saved list, even if not every width could be
     * applied; callers use false to fall back to setInitialColumnWidths. Example: three saved
     * widths for a two-column table set columns 0 and 1, and the loop stops at index 2.
     */
    private boolean restoreLocalsColumnWidths() {
        String colWidthString = null;
        if ((colWidthString = Support.getProfile().readString(LOCALS_COL_WIDTHS)) != null) {
            int[] colWidths = SQLAnyUtils
                    .parseProfileIntegerList(colWidthString);
            for (int i = 0; i < colWidths.length; i++) {
                // Stops at the first index past the last column, so a longer saved list never asks
                // for a missing column.
                if (_localsTreeTbl.getColumnModel().getColumnCount() >= i + 1) {
                    _localsTreeTbl.getColumnModel().getColumn(i).setWidth(
                            colWidths[i]);
                } else {
                    break;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Same pattern as the locals restore; the row table's column count changes with every trigger,
     * so the saved list may be shorter or longer than the current model.
     */
    private boolean restoreRowColumnWidths() {
        String colWidthString = null;
        if ((colWidthString = Support.getProfile().readString(ROW_COL_WIDTHS)) != null) {
            int[] colWidths = SQLAnyUtils
                    .parseProfileIntegerList(colWidthString);
            for (int i = 0; i < colWidths.length; i++) {
                if (_rowPropTbl.getColumnModel().getColumnCount() >= i + 1) {
                    _rowPropTbl.getColumnModel().getColumn(i).setWidth(
                            colWidths[i]);
                } else {
                    break;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Same pattern, applied to the globals table.
     */
    private boolean restoreGlobalsColumnWidths() {
        String colWidthString = null;
        if ((colWidthString = Support.getProfile().readString(GLOBALS_COL_WIDTHS)) != null) {
            int[] colWidths = SQLAnyUtils
                    .parseProfileIntegerList(colWidthString);
            for (int i = 0; i < colWidths.length; i++) {
                if (_globalsTbl.getColumnModel().getColumnCount() >= i + 1) {
                    _globalsTbl.getColumnModel().getColumn(i).setWidth(
                            colWidths[i]);
                } else {
                    break;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Same pattern, applied to the watches tree table.
     */
    private boolean restoreWatchesColumnWidths() {
        String colWidthString = null;
        if ((colWidthString = Support.getProfile().readString(WATCHES_COL_WIDTHS)) != null) {
            int[] colWidths = SQLAnyUtils
                    .parseProfileIntegerList(colWidthString);
            for (int i = 0; i < colWidths.length; i++) {
                if (_watchesTreeTbl.getColumnModel().getColumnCount() >= i + 1) {
                    _watchesTreeTbl.getColumnModel().getColumn(i).setWidth(
                            colWidths[i]);
                } else {
                    break;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Same pattern, applied to the connections table; updateConnections also calls it after
     * re-adding rows.
     */
    private boolean restoreConnectionsColumnWidths() {
        String colWidthString = null;
        if ((colWidthString = Support.getProfile().readString(
                CONNECTIONS_COL_WIDTHS)) != null) {
            int[] colWidths = SQLAnyUtils
                    .parseProfileIntegerList(colWidthString);
            for (int i = 0; i < colWidths.length; i++) {
                if (_connectionsTbl.getColumnModel().getColumnCount() >= i + 1) {
                    _connectionsTbl.getColumnModel().getColumn(i).setWidth(
                            colWidths[i]);
                } else {
                    break;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Same pattern, applied to the call-stack table.
     */
    private boolean restoreCallsColumnWidths() {
        String colWidthString = null;
        if ((colWidthString = Support.getProfile().readString(CALLS_COL_WIDTHS)) != null) {
            int[] colWidths = SQLAnyUtils
                    .parseProfileIntegerList(colWidthString);
            for (int i = 0; i < colWidths.length; i++) {
                if (_callsTbl.getColumnModel().getColumnCount() >= i + 1) {
                    _callsTbl.getColumnModel().getColumn(i).setWidth(
                            colWidths[i]);
                } else {
                    break;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Set the default sizes for the components in the split pane. 1/3 on the
     * left and 2/3 on the right.
     */
    protected void setDefaultSplitPaneSizes() {
        // Example: a panel 900 pixels wide puts the outer divider at 300, one third of the width.
        int newDiv1Loc = getWidth() / 3;
        _varSplitPane.setDividerLocation(newDiv1Loc);
        _varSplitPane.validate();

        // The inner pane's width is read after the outer validate, so it reflects the new outer
        // layout; a width of 600 with a divider size of 6 gives (600 - 6) / 2 = 297, splitting the
        // rest evenly.
        int newDiv2Loc = (_watchesSplitPane.getWidth() - _watchesSplitPane
                .getDividerSize()) / 2;
        _watchesSplitPane.setDividerLocation(newDiv2Loc);
        _watchesSplitPane.validate();

        // Removing the listener makes this a one-time default; later moves keep whatever the user
        // sets.
        removeComponentListener(this);
    }

    /**
     * Returns null while no connection is current.
     */
    public DatabaseDebugger getCurrentDatabaseDebugger() {
        return _databaseDebugger;
    }

    /**
     * Returns true if there is a current connection debugger and connection ID
     * and is positioned at a breakpoint.
     */
    public boolean atBreakpoint() {
        // The guards return before any Debugger call when there is no connection, and a
        // DebugException is reported as not at a breakpoint.
        try {
            if (_databaseDebugger == null
                    || _databaseDebugger.getDebugger() == null
                    || _connectionId == 0)
                return false;

            return _databaseDebugger.getDebugger().atBreakpoint(_connectionId);
        } catch (DebugException e) {
            if (dbgEnabled())
                Dbg.println("!!! Error determining if we are at a breakpoint: "
                        + e.toString());
            return false;
        }
    }

    /**
     * Clears all debug data in all panes, but keeps the current connections
     * list.
     */
    public void clear() {
        // temporarily remove the listeners from all the components while
        // their contents change
        _localsTreeTbl.removeMouseListener(this);
        // Each remove comes before the matching add below, so repeated calls keep at most one
        // registration per table instead of stacking duplicates.
        _localsTreeTbl.getTableHeader().removeMouseListener(this);
        _localsTreeTbl.unregisterKeyboardAction(KeyStroke.getKeyStroke(
                KeyEvent.VK_ENTER, 0));
        _localsTreeTbl.removeTreeTableEditorListener(this);
        _rowPropTbl.removePropertyTableEditorListener(this);
        _rowPropTbl.removeMouseListener(this);
        _rowPropTbl.getTableHeader().removeMouseListener(this);
        _globalsTbl.removeMouseListener(this);
        _globalsTbl.getTableHeader().removeMouseListener(this);
        _globalsTbl.unregisterKeyboardAction(KeyStroke.getKeyStroke(
                KeyEvent.VK_ENTER, 0));
        _staticsTbl.removeMouseListener(this);
        _staticsTbl.unregisterKeyboardAction(KeyStroke.getKeyStroke(
                KeyEvent.VK_ENTER, 0));
        _callsTbl.removeMouseListener(this);
        _callsTbl.getTableHeader().removeMouseListener(this);
        _callsTbl.unregisterKeyboardAction(KeyStroke.getKeyStroke(
                KeyEvent.VK_ENTER, 0));

        // The open cell editor goes before the locals model is cleared. The connections table is
        // left alone, which is what separates clear from clearAll.
        _localsTreeTbl.removeEditor();
        _localsTreeTblModel.clear();
        _rowPropTbl.clear();
        _globalsTbl.clear();
        _staticsTbl.clear();
        _callsTbl.clear();

        // re-add listeners
        _localsTreeTbl.addMouseListener(this);
        _localsTreeTbl.getTableHeader().addMouseListener(this);
        // This re-registration is also the first place Enter and mouse handling are attached to
        // the locals, globals, statics and calls tables.
        _localsTreeTbl.registerKeyboardAction(this, ENTER_KEY_RELEASE,
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        _localsTreeTbl.addTreeTableEditorListener(this);
        _rowPropTbl.addPropertyTableEditorListener(this);
        _rowPropTbl.addMouseListener(this);
        _rowPropTbl.getTableHeader().addMouseListener(this);
        _globalsTbl.addMouseListener(this);
        _globalsTbl.getTableHeader().addMouseListener(this);
        _globalsTbl.registerKeyboardAction(this, ENTER_KEY_RELEASE,
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        _staticsTbl.addMouseListener(this);
        _staticsTbl.registerKeyboardAction(this, ENTER_KEY_RELEASE,
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        _callsTbl.addMouseListener(this);
        _callsTbl.getTableHeader().addMouseListener(this);
        _callsTbl.registerKeyboardAction(this, ENTER_KEY_RELEASE, KeyStroke
                .getKeyStroke(KeyEvent.VK_ENTER, 0),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /**
     * Empties the connections table, forgets the current debugger and connection, then calls clear
     * for the other panes; update uses it when no debugger is left.
     */
    public void clearAll() {
        _connectionsTbl.removeMouseListener(this);
        _connectionsTbl.getTableHeader().removeMouseListener(this);
        _connectionsTbl.unregisterKeyboardAction(KeyStroke.getKeyStroke(
                KeyEvent.VK_ENTER, 0));
        _connectionsTbl.clear();
        _connectionsTbl.registerKeyboardAction(this, ENTER_KEY_RELEASE,
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        _connectionsTbl.addMouseListener(this);
        _connectionsTbl.getTableHeader().addMouseListener(this);
        _databaseDebugger = null;
        _connectionId = 0;
        clear();
    }

    /**
     * Removes all connections from the connections pane for the given
     * <code>DatabaseDebugger</code>. If <code>clearIfCurrent</code> is
     * <code>true</code> and the current <code>DatabaseDebugger</code> is the
     * same as the one passed in, <code>null</code> is set to the current
     * <code>DatabaseDebugger</code>, zero is set to the current connection id
     * and the UI is cleared.
     */
    public void removeDatabaseDebugger(DatabaseDebugger databaseDebugger,
            boolean clearIfCurrent) {
        // Locks on the connections table, the same monitor that updateConnections,
        // updateConnectionStatus, selectConnection and connectionsTableSelect use, so row scans
        // and row edits from different threads do not interleave.
        synchronized (_connectionsTbl) {
            // clear the UI
            if (clearIfCurrent && databaseDebugger == _databaseDebugger) {
                _databaseDebugger = null;
                _connectionId = 0;
                clear();
            }

            // clean up the connection table
            for (int i = _connectionsTbl.getRowCount() - 1; i >= 0; i--) {
                // Walking from the last row down means removing row i never shifts a row still to
                // be checked. Rows match by machine, server and database name rather than object
                // identity, using the column order set in updateConnections: database, server,
                // computer.
                Object[] row = _connectionsTbl.getRowAsArray(i);
                String dbName = (String) row[1];
                String serverName = (String) row[2];
                String computerName = (String) row[3];

                if (computerName.equals(databaseDebugger.getMachineName())
                        && serverName.equals(databaseDebugger.getServerName())
                        && dbName.equals(databaseDebugger.getDatabaseName()))
                    _connectionsTbl.removeRow(i);
            }
        }
    }

    /**
     * Updates the connections table with the data passed in.
     */
    public boolean updateConnections(DatabaseDebugger databaseDebugger,
            DBConnectionInfo[] connectionInfos) throws DebugException {
        // Becomes true when the new list holds the current connection of the current debugger, or
        // when the debugger passed in is not the current one.
        boolean currentGone = false;

        // The nested removeDatabaseDebugger call takes this lock again, which Java allows because
        // monitors are reentrant; passing false drops only this debugger's rows and leaves the
        // current connection and panes alone.
        synchronized (_connectionsTbl) {
            // remove all connections for that database debugger
            removeDatabaseDebugger(databaseDebugger, false);

            // temporarily remove the listeners while the table changes
            _connectionsTbl.removeMouseListener(this);
            _connectionsTbl.getTableHeader().removeMouseListener(this);
            _connectionsTbl.unregisterKeyboardAction(KeyStroke.getKeyStroke(
                    KeyEvent.VK_ENTER, 0));

            // add connection rows
            if (connectionInfos != null) {
                for (int i = 0; i < connectionInfos.length; i++) {
                    DBConnectionInfo dbci = connectionInfos[i];

                    // The breakpoint state of each connection chooses between the at-breakpoint
                    // and running labels in the status column.
                    boolean atBreakpoint = databaseDebugger.getDebugger()
                            .atBreakpoint(dbci.id);
                    // The current connection's row gets the execution-point icon, all others the
                    // blank icon. The DBConnectionInfo is stored as user data in column 0, where
                    // updateConnectionStatus, selectConnection and connectionsTableSelect read it
                    // back.
                    if (databaseDebugger == _databaseDebugger
                            && dbci.id == _connectionId) {
                        currentGone = true;
                        if (atBreakpoint) {
                            _connectionsTbl
                                    .addRow(new Object[] {
                                            new SQLAnyIconTextUserData(
                                                    ICON_EXECUTION_POINT,
                                                    dbci.name, dbci),
                                            databaseDebugger.getDatabaseName(),
                                            databaseDebugger.getServerName(),
                                            databaseDebugger.getMachineName(),
                                            Support
                                                    .getString("DEBUG_LABL_AT_BREAKPOINT")
                                    });
                        } else {
                            _connectionsTbl
                                    .addRow(new Object[] {
                                            new SQLAnyIconTextUserData(
                                                    ICON_EXECUTION_POINT,
                                                    dbci.name, dbci),
                                            databaseDebugger.getDatabaseName(),
                                            databaseDebugger.getServerName(),
                                            databaseDebugger.getMachineName(),
                                            Support
                                                    .getString("DEBUG_LABL_RUNNING")
                                    });
                        }
                    } else {
                        if (atBreakpoint) {
                            _connectionsTbl
                                    .addRow(new Object[] {
                                            new SQLAnyIconTextUserData(
                                                    SQLAnySupport.ICON_BLANK,
                                                    dbci.name, dbci),
                                            databaseDebugger.getDatabaseName(),
                                            databaseDebugger.getServerName(),
                                            databaseDebugger.getMachineName(),
                                            Support
                                                    .getString("DEBUG_LABL_AT_BREAKPOINT")
                                    });
                        } else {
                            _connectionsTbl
                                    .addRow(new Object[] {
                                            new SQLAnyIconTextUserData(
                                                    SQLAnySupport.ICON_BLANK,
                                                    dbci.name, dbci),
                                            databaseDebugger.getDatabaseName(),
                                            databaseDebugger.getServerName(),
                                            databaseDebugger.getMachineName(),
                                            Support
                                                    .getString("DEBUG_LABL_RUNNING")
                                    });
                        }
                    }
                }
            }

            // set up column widths for the connections table
            if (!restoreConnectionsColumnWidths())
                _connectionsTbl.setInitialColumnWidths();

            // re-add listeners
            _connectionsTbl.registerKeyboardAction(this, ENTER_KEY_RELEASE,
                    KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                    JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
            _connectionsTbl.addMouseListener(this);
            _connectionsTbl.getTableHeader().addMouseListener(this);
        }

        // Example: refreshing a debugger other than the current one sets currentGone, so the
        // current panes are simply refreshed by update(0).
        if (databaseDebugger != _databaseDebugger)
            currentGone = true;
        // When the current debugger's new list lacks the current id, the current connection is
        // dropped and the panes are emptied. Otherwise update(0) refreshes every pane without
        // changing which variable tabs are shown, because procId 0 skips that step.
        if (!currentGone) {
            _databaseDebugger = null;
            _connectionId = 0;
            clear();
        } else {
            // clear the UI and re-update it.
            update(0);
        }

        return currentGone;
    }

    /**
     * The fields are set before anything else because updateConnectionStatus and update(long) read
     * them.
     */
    public void update(DatabaseDebugger databaseDebugger, int connectionId,
            long procId) throws DebugException {
        _databaseDebugger = databaseDebugger;
        _connectionId = connectionId;

        if (databaseDebugger != null) {
            // Rewrites only this connection's status cell, then refreshes the panes.
            updateConnectionStatus(databaseDebugger, connectionId);

            // update the UI
            update(procId);
        } else {
            // there are no more connections, remove all connections and clear
            // the UI
            clearAll();
        }
    }

    /**
     * A procId of 0 leaves the variable tabs as they are; any other id asks ProcedureInfo whether
     * the row tab (triggers) and statics tab (Java classes) belong, and then all pane refreshes
     * run. Most refreshes do nothing unless their tab is selected, but updateWatches always
     * rebuilds.
     */
    public void update(long procId) throws DebugException {
        // show the row tab only for triggers and the static tab only for
        // Java classes
        if (procId != 0) {
            // The change listener is detached while tabs are inserted or removed, since those
            // calls can change the selected tab and would otherwise start stateChanged refreshes
            // in the middle of this update.
            _varTabbedPane.removeChangeListener(this);
            if (ProcedureInfo.isTrigger(procId)) {
                // The tab is reinserted at index 1 only when its scroll pane is not visible, and
                // then made visible; for non-triggers it is removed and hidden, and stateChanged
                // checks the same visibility before refreshing the row pane.
                if (!_rowPropTbl.getScrollPane().isVisible()) {
                    _varTabbedPane.insertTab(Support
                            .getString("DEBUG_TABP_ROW"), null, _rowPropTbl
                            .getScrollPane(), null, 1);
                    _rowPropTbl.getScrollPane().setVisible(true);
                }
            } else {
                _varTabbedPane.remove(_rowPropTbl.getScrollPane());
                _rowPropTbl.getScrollPane().setVisible(false);
            }

            // Same rule for statics, which are reinserted at index 2. Example: with only locals
            // and globals present, a trigger in a Java class gives locals, row, statics, globals.
            if (ProcedureInfo.isJavaClass(procId)) {
                if (!_staticsTbl.getScrollPane().isVisible()) {
                    _varTabbedPane.insertTab(Support
                            .getString("DEBUG_TABP_STATIC"), null, _staticsTbl
                            .getScrollPane(), null, 2);
                    _staticsTbl.getScrollPane().setVisible(true);
                }
            } else {
                _varTabbedPane.remove(_staticsTbl.getScrollPane());
                _staticsTbl.getScrollPane().setVisible(false);
            }
            _varTabbedPane.addChangeListener(this);
        }

        // update all the panes
        updateLocals();
        updateRowVars();
        updateGlobals();
        updateStatics();
        updateWatches();
        updateCallStack();
    }

    /**
     * Maps server values to display text: null or the Debugger's null marker becomes (NULL), its
     * Java marker becomes (JAVA), and text starting with <html> in any letter case gets a leading
     * space. Example: <HTML><b>x is shown as " <HTML><b>x", which Swing does not treat as HTML
     * because it no longer starts with the tag.
     */
    protected String translateFromServerString(String value) {
        if (value == null || value.equals(Debugger.NULL_VALUE))
            return NULL_DISPLAY_STRING;

        if (value.equals(Debugger.JAVA_VALUE))
            return JAVA_DISPLAY_STRING;

        if (value.regionMatches(true, 0, "<html>", 0, 6)) {
            // prefix HTML strings so the table shows them as plain text
            value = " " + value;
        }

        return value;
    }

    /**
     * Reverses the mapping for nulls only: null, or (NULL) with any surrounding spaces, becomes
     * the Debugger's null marker; every other value, including (JAVA), is sent unchanged. Example:
     * " (NULL) " sets the value to null.
     */
    protected String translateToServerString(String value) {
        if (value == null || value.trim().equals(NULL_DISPLAY_STRING))
            return Debugger.NULL_VALUE;

        return value;
    }

    /**
     * Updates the current connections table with the current connection status
     * for the one specified.
     */
    protected void updateConnectionStatus(DatabaseDebugger databaseDebugger,
            int connectionId) throws DebugException {
        // Rewrites only the status column (index 4) of the first row whose stored DBConnectionInfo
        // id equals connectionId; if no row matches, the table is left as it is.
        synchronized (_connectionsTbl) {
            int rowIndex = -1;
            String status = null;

            // temporarily remove the listeners while the table changes
            _connectionsTbl.removeMouseListener(this);
            _connectionsTbl.getTableHeader().removeMouseListener(this);
            _connectionsTbl.unregisterKeyboardAction(KeyStroke.getKeyStroke(
                    KeyEvent.VK_ENTER, 0));

            // Without a debugger the status is looked up for -1, which matches none of the event
            // ids and so gives the running label.
            if (databaseDebugger != null)
                status = getStatusForEventId(databaseDebugger.getDebugger()
                        .getEventIdBeingProcessed(connectionId));
            else
                status = getStatusForEventId(-1);

            // This inner block re-enters the monitor the outer block already holds; Java monitors
            // are reentrant, so it never waits.
            synchronized (_connectionsTbl) {
                // change the table
                for (int i = 0; i < _connectionsTbl.getRowCount(); i++) {
                    SQLAnyIconTextUserData itd = (SQLAnyIconTextUserData) _connectionsTbl
                            .getRowAsArray(i)[0];
                    if (((DBConnectionInfo) itd.getUserData()).id == connectionId) {
                        rowIndex = i;
                        break;
                    }
                }

                if (rowIndex >= 0)
                    _connectionsTbl.setTextAt(status, rowIndex, 4);
            }

            // re-add listeners
            _connectionsTbl.registerKeyboardAction(this, ENTER_KEY_RELEASE,
                    KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                    JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
            _connectionsTbl.addMouseListener(this);
            _connectionsTbl.getTableHeader().addMouseListener(this);
        }
    }

    /**
     * Maps Debugger event ids to status labels in pairs: 192 or 1 give at breakpoint, 195 or 6
     * single stepped, 198 or 4 execution interrupted, and any other id, including -1, running.
     */
    protected String getStatusForEventId(int eventId) {
        if (eventId == 192
                || eventId == 1)
            return (Support.getString("DEBUG_LABL_AT_BREAKPOINT"));
        else if (eventId == 195
                || eventId == 6)
            return (Support.getString("DEBUG_LABL_SINGLE_STEPPED"));
        else if (eventId == 198
                || eventId == 4) {
            return (Support.getString("DEBUG_LABL_EXECUTION_INTERRUPTED"));
        } else
            return (Support.getString("DEBUG_LABL_RUNNING"));
    }

    /**
     * Make a call to DatabaseDebugger to obtain the local variable data for the
     * current connection and update the UI.
     */
    protected void updateLocals() throws DebugException {
        // only update if it is what is displayed
        if (_varTabbedPane.getSelectedComponent() == _localsScrollPane) {
            // temporarily remove the listeners while the table changes
            _localsTreeTbl.removeMouseListener(this);
            _localsTreeTbl.getTableHeader().removeMouseListener(this);
            _localsTreeTbl.unregisterKeyboardAction(KeyStroke.getKeyStroke(
                    KeyEvent.VK_ENTER, 0));
            _localsTreeTbl.removeTreeTableEditorListener(this);

            // update the table
            _localsTreeTbl.removeEditor();
            // The model is emptied even when no connection is current, so then the tab shows no
            // rows.
            _localsTreeTblModel.clear();
            if (_databaseDebugger != null && _connectionId != 0) {
                // The model receives the Debugger and connection before any nodes are created for
                // it.
                _localsTreeTblModel.setDebuggerInfo(_databaseDebugger
                        .getDebugger(), _connectionId);
                // Two branches: at an SQL breakpoint locals are read by index, at a Java
                // breakpoint as DebugLocal objects; when not at any breakpoint the tree stays
                // empty.
                if (_databaseDebugger.getDebugger().atBreakpoint(_connectionId)
                        && !_databaseDebugger.getDebugger().atJavaBreakpoint(
                                _connectionId)) {
                    // generate the root
                    int count = _databaseDebugger.getDebugger().getLocalsCount(
                            _connectionId);
                    for (int i = 0; i < count; i++) {
                        LocalVarNode root = new LocalVarNode(
                                _localsTreeTblModel, _databaseDebugger
                                        .getDebugger().getLocalVariableName(i,
                                                _connectionId),
                                translateFromServerString(_databaseDebugger
                                        .getDebugger().getLocalVariableValue(i,
                                                _connectionId)),
                                _databaseDebugger.getDebugger()
                                        .getLocalVariableType(i, _connectionId),
                                false);
                        // Each node is inserted at position 0 under the hidden root, so the
                        // display is reversed: locals a, b, c at indices 0 to 2 show as rows c, b,
                        // a. editingStopped depends on this when it maps row r back to index count
                        // - 1 - r.
                        _localsTreeTblModel.insertNodeInto(root, null, 0);
                        _localsTreeTbl.getTree().scrollPathToVisible(
                                new TreePath(root.getPath()));
                    }
                } else if (_databaseDebugger.getDebugger().atJavaBreakpoint(
                        _connectionId)) {
                    DebugLocal[] locals = _databaseDebugger.getDebugger()
                            .getJavaDebugLocals(_connectionId);
                    for (int i = 0; i < locals.length; i++) {
                        LocalVarNode root = null;

                        // A local that is out of scope still gets a row, with the not-in-scope
                        // label as its value and an empty type.
                        if (_databaseDebugger.getDebugger()
                                .isJavaDebugLocalInScope(_connectionId,
                                        locals[i])) {
                            root = new LocalVarNode(
                                    _localsTreeTblModel,
                                    locals[i].getDisplayText(),
                                    _databaseDebugger
                                            .getDebugger()
                                            .getJavaDebugLocalValue(
                                                    _connectionId,
                                                    locals[i]),
                                    _databaseDebugger.getDebugger()
                                            .getJavaDebugLocalType(
                                                    _connectionId, locals[i]),
                                    locals[i]);
                        } else {
                            root = new LocalVarNode(
                                    _localsTreeTblModel,
                                    locals[i].getDisplayText(),
                                    Support
                                            .getString("DEBUG_LABL_NOT_IN_SCOPE"),
                                    "", locals[i]);
                        }

                        _localsTreeTblModel.insertNodeInto(root, null, 0);
                        _localsTreeTbl.getTree().scrollPathToVisible(
                                new TreePath(root.getPath()));
                    }
                }
            }

            // update column widths
            if (!restoreLocalsColumnWidths()) {
                // Saved widths take precedence; initial widths are computed only when the profile
                // holds none.
                _localsTreeTbl.setInitialColumnWidths();
            }

            // re-add listeners
            _localsTreeTbl.addMouseListener(this);
            _localsTreeTbl.getTableHeader().addMouseListener(this);
            _localsTreeTbl.registerKeyboardAction(this, ENTER_KEY_RELEASE,
                    KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                    JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
            _localsTreeTbl.addTreeTableEditorListener(this);
        }
    }

    /**
     * Make a call to DatabaseDebugger to obtain the current row variable data
     * for the current connection and update the UI.
     */
    protected void updateRowVars() throws DebugException {
        // Collects the trigger's column names; the list is used only while the row tab is
        // selected.
        ArrayList<String> columnNames = new ArrayList<String>();

        // only update if it is what is displayed
        if (_varTabbedPane.getSelectedComponent() == _rowPropTbl
                .getScrollPane()) {
            // temporarily remove the listeners while the table changes
            _rowPropTbl.removePropertyTableEditorListener(this);
            _rowPropTbl.removeMouseListener(this);
            _rowPropTbl.getTableHeader().removeMouseListener(this);

            // update the table
            _rowPropTbl.clear();
            // Row variables are read only at a breakpoint; otherwise an empty model replaces the
            // previous trigger's columns.
            if (_databaseDebugger != null && _connectionId != 0
                    && _databaseDebugger.getDebugger().atBreakpoint(
                            _connectionId)) {
                int rowCount = _databaseDebugger.getDebugger()
                        .getTriggerRowVariableCount(_connectionId);

                // generate column names if there are any rows
                if (rowCount > 0) {
                    int columnIndex = 0;
                    String columnName = null;
                    // The Debugger gives no column count here, so names are read from row 0 with a
                    // rising index until a null or empty name ends the list. Example: the names
                    // id, amount and then an empty name give two columns.
                    while ((columnName = _databaseDebugger.getDebugger()
                            .getTriggerRowVariableColumnName(0, columnIndex,
                                    _connectionId)) != null
                            && columnName.length() > 0) {
                        columnNames.add(columnName);
                        columnIndex++;
                    }

                    // build the table model with column names
                    String[] colNames = new String[columnNames.size() + 1];
                    // Column 0 holds the row-variable name and data columns start at 1, which is
                    // why editingStopped subtracts 1 from the edited column.
                    colNames[0] = Support.getString("TBLH_NAME");
                    for (int i = 0; i < columnNames.size(); i++)
                        colNames[i + 1] = columnNames.get(i);
                    SQLAnyTableModel model = new SQLAnyTableModel(colNames, 0);
                    // A fresh model is installed because the column set differs from one trigger
                    // to the next.
                    _rowPropTbl.setModel(model);

                    // build each record as a row in the table model
                    for (int i = 0; i < rowCount; i++) {
                        Object[] row = new Object[columnNames.size() + 1];
                        // Example: two row variables over columns id and amount give two rows of
                        // three cells each: the name, then one property cell per column.
                        row[0] = _databaseDebugger.getDebugger()
                                .getTriggerRowVariableName(i, _connectionId);
                        for (int j = 0; j < columnNames.size(); j++) {
                            // Each value is translated for display, so null and Java markers
                            // appear as (NULL) and (JAVA) before being wrapped in a property cell.
                            row[j + 1] = new SQLAnyPropertyData(
                                    2,
                                    translateFromServerString(_databaseDebugger
                                            .getDebugger()
                                            .getTriggerRowVariableColumnValue(i,
                                                    j, _connectionId)));

                        }
                        _rowPropTbl.addRow(row);
                    }
                } else {
                    // A breakpoint with no row variables also gets an empty model, removing
                    // columns left over from an earlier trigger.
                    _rowPropTbl.setModel(new SQLAnyTableModel());
                }
            } else {
                _rowPropTbl.setModel(new SQLAnyTableModel());
            }

            // update column widths
            if (!restoreRowColumnWidths()) {
                _rowPropTbl.setInitialColumnWidths();
            }

            // re-add listeners
            _rowPropTbl.addPropertyTableEditorListener(this);
            _rowPropTbl.addMouseListener(this);
            _rowPropTbl.getTableHeader().addMouseListener(this);
        }
    }

    /**
     * Make a call to DatabaseDebugger to obtain the global variable data for
     * the current connection and update the UI.
     */
    protected void updateGlobals() throws DebugException {
        // only update if it is what is displayed
        if (_varTabbedPane.getSelectedComponent() == _globalsTbl
                .getScrollPane()) {
            // temporarily remove the listeners while the table changes
            _globalsTbl.removeMouseListener(this);
            _globalsTbl.getTableHeader().removeMouseListener(this);
            _globalsTbl.unregisterKeyboardAction(KeyStroke.getKeyStroke(
                    KeyEvent.VK_ENTER, 0));

            // update the table
            _globalsTbl.clear();
            // Globals are read whenever a connection is current, without the breakpoint check that
            // the row and static variables use.
            if (_databaseDebugger != null && _connectionId != 0) {
                String[] globalVariables = _databaseDebugger.getDebugger()
                        .getGlobalVariableNames(_connectionId);

                // generate the table
                for (int i = 0; i < globalVariables.length; i++) {
                    // Each value is fetched by name with its own Debugger call and translated for
                    // display.
                    _globalsTbl.addRow(new Object[] {
                            globalVariables[i],
                            translateFromServerString(_databaseDebugger
                                    .getDebugger().getGlobalVariableValue(
                                            globalVariables[i], _connectionId))
                    });
                }
            }

            // update column widths
            if (!restoreGlobalsColumnWidths()) {
                _globalsTbl.setInitialColumnWidths();
            }

            // re-add listeners
            _globalsTbl.addMouseListener(this);
            _globalsTbl.getTableHeader().addMouseListener(this);
            _globalsTbl.registerKeyboardAction(this, ENTER_KEY_RELEASE,
                    KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                    JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        }
    }

    /**
     * Make a call to DatabaseDebugger to obtain the static variable data for
     * the current connection and update the UI.
     */
    protected void updateStatics() throws DebugException {
        // only update if it is what is displayed
        if (_varTabbedPane.getSelectedComponent() == _staticsTbl
                .getScrollPane()) {
            // temporarily remove the listeners while the table changes
            _staticsTbl.removeMouseListener(this);
            _staticsTbl.unregisterKeyboardAction(KeyStroke.getKeyStroke(
                    KeyEvent.VK_ENTER, 0));

            // update the table
            _staticsTbl.clear();
            // Statics are read only while the connection is at a breakpoint.
            if (_databaseDebugger != null && _connectionId != 0
                    && _databaseDebugger.getDebugger().atBreakpoint(
                            _connectionId)) {
                // Unlike the other tables, this one always resets to initial widths after the rows
                // are added, and saveColumnWidths does not store its widths.
                String[] staticVariables = _databaseDebugger.getDebugger()
                        .getStaticVariableNames(_connectionId);

                // generate the table
                for (int i = 0; i < staticVariables.length; i++) {
                    _staticsTbl.addRow(new Object[] {
                            staticVariables[i],
                            translateFromServerString(_databaseDebugger
                                    .getDebugger().getStaticVariableValue(
                                            staticVariables[i], _connectionId))
                    });
                }
            }

            // update column widths
            _staticsTbl.setInitialColumnWidths();

            // re-add listeners
            _staticsTbl.addMouseListener(this);
            _staticsTbl.registerKeyboardAction(this, ENTER_KEY_RELEASE,
                    KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                    JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        }
    }

    /**
     * Update the UI for all the expressions in watches.
     */
    protected void updateWatches() throws DebugException {
        // Runs whichever tab is selected, with three outcomes: at an SQL breakpoint each watch is
        // evaluated, at a Java breakpoint each watch gets a name-only node, and otherwise each
        // watch is listed with empty value and type. Every branch ends by restoring widths and
        // re-adding listeners.
        String result = EMPTY_STRING;

        // temporarily remove the listeners while the table changes
        _watchesTreeTbl.removeMouseListener(this);
        _watchesTreeTbl.getTableHeader().removeMouseListener(this);
        // The Insert and Delete bindings are removed as well, so keyboard edits of _watches cannot
        // run while the tree is being rebuilt.
        _watchesScrollPane.removeMouseListener(this);
        _watchesTreeTbl.unregisterKeyboardAction(KeyStroke.getKeyStroke(
                KeyEvent.VK_ENTER, 0));
        _watchesTreeTbl.unregisterKeyboardAction(KeyStroke.getKeyStroke(
                KeyEvent.VK_INSERT, 0));
        _watchesTreeTbl.unregisterKeyboardAction(KeyStroke.getKeyStroke(
                KeyEvent.VK_DELETE, 0));

        // update the table
        LocalVarNode root = null;
        _watchesTreeTblModel.clear();
        if (_databaseDebugger != null && _connectionId != 0) {
            // The watches model receives the current Debugger and connection, just as the locals
            // model does.
            _watchesTreeTblModel.setDebuggerInfo(_databaseDebugger
                    .getDebugger(), _connectionId);
            if (_databaseDebugger.getDebugger().atBreakpoint(_connectionId)
                    && !_databaseDebugger.getDebugger().atJavaBreakpoint(
                            _connectionId)) {
                // Watches are visited in list order but each node is inserted at position 0, so
                // the last list entry appears first. Example: _watches holding x, y shows rows y,
                // x.
                for (String watch : _watches) {
                    if (_databaseDebugger != null) {
                        // put double quotes around the expression if it
                        // contains a minus sign
                        if (watch.indexOf('-') == -1) {
                            result = _databaseDebugger.getDebugger()
                                    .evaluateExpression(watch, _connectionId);
                        } else {
                            // Example: a watch a-b is evaluated as "a-b", while a watch total is
                            // sent unquoted.
                            result = _databaseDebugger.getDebugger()
                                    .evaluateExpression("\"" + watch + "\"",
                                            _connectionId);
                        }
                    }
                    // The node gets an empty type, and its value passes through the same display
                    // translation as locals.
                    root = new LocalVarNode(_watchesTreeTblModel, watch,
                            translateFromServerString(result), "", false);
                    _watchesTreeTblModel.insertNodeInto(root, null, 0);
                    _watchesTreeTbl.getTree().scrollPathToVisible(
                            new TreePath(root.getPath()));
                }

                // update column widths
                if (!restoreWatchesColumnWidths()) {
                    _watchesTreeTbl.setInitialColumnWidths();
                }

                // re-add listeners
                _watchesTreeTbl.addMouseListener(this);
                _watchesTreeTbl.getTableHeader().addMouseListener(this);
                _watchesScrollPane.addMouseListener(this);
                _watchesTreeTbl.registerKeyboardAction(this, ENTER_KEY_RELEASE,
                        KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                        JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
                _watchesTreeTbl.registerKeyboardAction(this,
                        INSERT_KEY_RELEASE, KeyStroke.getKeyStroke(
                                KeyEvent.VK_INSERT, 0),
                        JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
                _watchesTreeTbl.registerKeyboardAction(this,
                        DELETE_KEY_RELEASE, KeyStroke.getKeyStroke(
                                KeyEvent.VK_DELETE, 0),
                        JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
                // Returning here skips the fallback loop below, which would list the watches again
                // with empty values.
                return;
            } else if (_databaseDebugger.getDebugger().atJavaBreakpoint(
                    _connectionId)) {
                for (String watch : _watches) {
                    // The two-argument node carries only the watch text; no value is fetched here
                    // at a Java breakpoint.
                    root = new LocalVarNode(_watchesTreeTblModel, watch);
                    _watchesTreeTblModel.insertNodeInto(root, null, 0);
                    _watchesTreeTbl.getTree().scrollPathToVisible(
                            new TreePath(root.getPath()));
                }

                // update column widths
                if (!restoreWatchesColumnWidths()) {
                    _watchesTreeTbl.setInitialColumnWidths();
                }

                // re-add listeners
                _watchesTreeTbl.addMouseListener(this);
                _watchesTreeTbl.getTableHeader().addMouseListener(this);
                _watchesScrollPane.addMouseListener(this);
                _watchesTreeTbl.registerKeyboardAction(this, ENTER_KEY_RELEASE,
                        KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                        JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
                _watchesTreeTbl.registerKeyboardAction(this,
                        INSERT_KEY_RELEASE, KeyStroke.getKeyStroke(
                                KeyEvent.VK_INSERT, 0),
                        JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
                _watchesTreeTbl.registerKeyboardAction(this,
                        DELETE_KEY_RELEASE, KeyStroke.getKeyStroke(
                                KeyEvent.VK_DELETE, 0),
                        JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
                return;
            }
        }

        // Reached with no current connection, or when it is not at any breakpoint: watches are
        // still listed with empty value and type so they remain visible.
        for (String watch : _watches) {
            root = new LocalVarNode(_watchesTreeTblModel, watch,
                    EMPTY_STRING, EMPTY_STRING, false);
            _watchesTreeTblModel.insertNodeInto(root, null, 0);
            _watchesTreeTbl.getTree().scrollPathToVisible(
                    new TreePath(root.getPath()));
        }

        // update column widths
        if (!restoreWatchesColumnWidths()) {
            _watchesTreeTbl.setInitialColumnWidths();
        }

        // re-add listeners
        _watchesTreeTbl.addMouseListener(this);
        _watchesTreeTbl.getTableHeader().addMouseListener(this);
        _watchesScrollPane.addMouseListener(this);
        _watchesTreeTbl.registerKeyboardAction(this, ENTER_KEY_RELEASE,
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        _watchesTreeTbl.registerKeyboardAction(this, INSERT_KEY_RELEASE,
                KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        _watchesTreeTbl.registerKeyboardAction(this, DELETE_KEY_RELEASE,
                KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /**
     * Default insertWatch() method. Inserts the new watch at the end of the
     * collection.
     */
    protected void addWatch() {
        // An index of -1 makes insertWatch append to the end of _watches.
        insertWatch(-1);
    }

    /**
     * Prompts the user for the watch expression via a dialog. On successful
     * completion of the dialog, the expression is added to the list of watches
     * and the UI is updated. The new watch is inserted after the
     * <code>watchIndex</code> index.
     */
    protected void insertWatch(int watchIndex) {
        // One-element array that receives the dialog's result; watch[0] is read only after
        // showDialog returns true.
        String[] watch = new String[1];

        if (AddWatchDialog.showDialog(
                Support.getViewerFrame(), watch)) {
            // An expression already in _watches is ignored, keeping the list free of duplicates
            // and leaving the tree unchanged.
            if (_watches.indexOf(watch[0]) == -1) {
                if (watchIndex == -1) {
                    _watches.add(watch[0]);
                } else {
                    // Otherwise the watch goes after list position watchIndex. Callers pass a
                    // selected table row; with no selection, getSelectedRow gives -1, which also
                    // appends.
                    _watches.add(watchIndex + 1, watch[0]);
                }

                try {
                    // The tree is refreshed at once, evaluating the new watch if a breakpoint is
                    // active; errors are logged only when dbgEnabled returns true.
                    updateWatches();
                } catch (DebugException e) {
                    if (dbgEnabled())
                        Dbg.println("!!! Error updating watches: "
                                + e.toString());
                }
            }
        }
    }

    /**
     * Reads the column-0 text of each given table row and removes that text from _watches by
     * value, so the entry's list position does not matter. Text not in the list is skipped, and
     * the tree is rebuilt once at the end.
     */
    protected void removeWatches(int[] rows) {
        // go through the selected rows in reverse order so we don't
        // screw up the ordering of the list
        for (int i = rows.length - 1; i >= 0; i--) {
            String watchName = (String) _watchesTreeTbl.getModel().getValueAt(
                    rows[i], 0);
            int index = _watches.indexOf(watchName);
            if (index != -1) {
                _watches.remove(index);
            }
        }

        try {
            updateWatches();
        } catch (DebugException e) {
            if (dbgEnabled())
                Dbg.println("!!! Error updating watches: " + e.toString());
        }
    }

    protected void updateCallStack() throws DebugException {
        // The stack is read only while the calls tab is selected.
        if (_connectionsTabbedPane.getSelectedComponent() == _callsTbl
                .getScrollPane()) {
            // temporarily remove the listeners while the table changes
            _callsTbl.removeMouseListener(this);
            _callsTbl.getTableHeader().removeMouseListener(this);
            _callsTbl.unregisterKeyboardAction(KeyStroke.getKeyStroke(
                    KeyEvent.VK_ENTER, 0));

            // update the table
            _callsTbl.clear();
            if (_databaseDebugger != null && _connectionId != 0) {
                Debugger debugger = _databaseDebugger.getDebugger();
                // The current frame is remembered because reading each frame means moving the
                // Debugger's stack position.
                int pos = debugger.getCurrentStackPosition(_connectionId);
                _callsTbl.clear();
                // Each pass moves to frame i and reads its procedure name and line, and the stack
                // size is read again on every loop test. Example: with frames 0 to 2 and current
                // position 1, row 1 gets the execution-point icon and the Debugger is put back at
                // frame 1.
                for (int i = 0; i < debugger.getCurrentStackSize(_connectionId); i++) {
                    debugger.setStackPosition(i, _connectionId);
                    // set the icon for the position at which execution point is
                    if (i == pos) {
                        _callsTbl
                                .addRow(new Object[] {
                                        new SQLAnyIconTextData(
                                                ICON_EXECUTION_POINT,
                                                debugger
                                                        .getCurrentProcedureName(_connectionId)),
                                        debugger.getCurrentLine(_connectionId)
                                });
                    } else {
                        _callsTbl.addRow(new Object[] {
                                new SQLAnyIconTextData(SQLAnySupport.ICON_BLANK,
                                        debugger
                                                .getCurrentProcedureName(_connectionId)),
                                debugger.getCurrentLine(_connectionId)
                        });
                    }
                }
                // set position back to execution point
                debugger.setStackPosition(pos, _connectionId);
            }

            // update column widths
            if (!restoreCallsColumnWidths()) {
                _callsTbl.setInitialColumnWidths();
            }

            // re-add listeners
            _callsTbl.addMouseListener(this);
            _callsTbl.getTableHeader().addMouseListener(this);
            _callsTbl.registerKeyboardAction(this, ENTER_KEY_RELEASE, KeyStroke
                    .getKeyStroke(KeyEvent.VK_ENTER, 0),
                    JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        }
    }

    /**
     * Selects the connection specified in the connections pane by locating that
     * connection in the table and setting it's icon to the current connection
     * icon.
     */
    public DBConnectionInfo selectConnection(int connectionId, String machine,
            String server, String database) {
        // Returns the DBConnectionInfo of the row matching id, machine, server and database, or
        // null when none matches. Every row is blanked first; if several rows match, the last one
        // is marked and returned.
        DBConnectionInfo connectionInfo = null;
        int index = -1;

        synchronized (_connectionsTbl) {
            // change the table
            for (int i = 0; i < _connectionsTbl.getRowCount(); i++) {
                _connectionsTbl.setIconAt(SQLAnySupport.ICON_BLANK, i, 0);
                Object[] row = _connectionsTbl.getRowAsArray(i);
                SQLAnyIconTextUserData itd = (SQLAnyIconTextUserData) row[0];
                String dbName = (String) row[1];
                String serverName = (String) row[2];
                String computerName = (String) row[3];
                DBConnectionInfo dbci = (DBConnectionInfo) itd.getUserData();

                if (dbci.id == connectionId
                        && computerName.equals(machine)
                        && serverName.equals(server)
                        && dbName.equals(database)) {
                    index = i;
                    connectionInfo = dbci;
                }
            }

            if (index >= 0) {
                _connectionsTbl.setIconAt(ICON_EXECUTION_POINT, index, 0);
            }
        }

        return connectionInfo;
    }

    /**
     * Handles a selection in the connections table by setting the current
     * connection and marking its row.
     */
    protected void connectionsTableSelect(int index) {
        // Get the name, server, machine and if at breakpoint
        // information from the selected row
        Object[] row = _connectionsTbl.getRowAsArray(index);
        // The row layout is the one updateConnections builds: icon text with DBConnectionInfo in
        // column 0, then database, server, computer and status.
        SQLAnyIconTextUserData itd = (SQLAnyIconTextUserData) row[0];
        String dbName = (String) row[1];
        String serverName = (String) row[2];
        String computerName = (String) row[3];
        // The breakpoint flag passed to changeCurrentConn comes from comparing this text with the
        // at-breakpoint label, so it must be the same string that updateConnections and
        // getStatusForEventId write.
        String status = (String) row[4];

        // the connection info is stored as the user data of the first column
        DBConnectionInfo dbci = (DBConnectionInfo) itd.getUserData();

        // change the connection
        Support.getModeManager().changeCurrentConn(dbci, computerName,
                serverName, dbName,
                status.equals(Support.getString("DEBUG_LABL_AT_BREAKPOINT")));

        // change the table
        synchronized (_connectionsTbl) {
            // Only the chosen row keeps the execution-point icon; the changeCurrentConn call above
            // runs outside the table lock.
            for (int i = 0; i < _connectionsTbl.getRowCount(); i++) {
                _connectionsTbl.setIconAt(SQLAnySupport.ICON_BLANK, i, 0);
            }

            _connectionsTbl.setIconAt(ICON_EXECUTION_POINT, index, 0);
        }
    }

    protected void callsTableSelect(int index) {
        // update everything on the current position stack change
        try {
            // Moving the Debugger's stack position makes the variable reads below return that
            // frame's values. The icon is set after the try, so the chosen row is marked even when
            // switching fails.
            _databaseDebugger.getDebugger().setStackPosition(index,
                    _connectionId);

            // unset all icons to blank icons
            for (int i = 0; i < _callsTbl.getRowCount(); i++)
                _callsTbl.setIconAt(SQLAnySupport.ICON_BLANK, i, 0);

            // The procedure key is looked up from the string form of the row's first cell.
            Object[] rowData = _callsTbl.getRowAsArray(index);
            long procKeyId = _databaseDebugger.getDebugger().getProcedureKeyId(
                    rowData[0].toString());

            // Show the procedure in the source editor
            _databaseDebugger.showProcedure(procKeyId);

            // update everything else
            updateLocals();
            // The call-stack table itself is not rebuilt, so its rows stay; updateWatches
            // re-evaluates the watches in the chosen frame.
            updateRowVars();
            updateGlobals();
            updateStatics();
            updateWatches();
        } catch (DebugException e) {
            if (dbgEnabled())
                Dbg.println("!!! Error switching call stack: " + e.toString());
        }

        // set the current execution point icon
        _callsTbl.setIconAt(ICON_EXECUTION_POINT, index, 0);
    }

    // Adds local variable to watch list (based on row selection)
    protected void localsTreeTableSelect(int[] rows) {
        // Adds the top-level local of each selected row to _watches, skipping names already there,
        // then rebuilds the watches tree once. Nothing changes unless the connection is at a
        // breakpoint.
        try {
            // only if we are at a breakpoint
            if (_databaseDebugger.getDebugger().atBreakpoint(_connectionId)) {
                // update each highlighted row
                for (int i = 0; i < rows.length; i++) {
                    TreePath path = null;
                    LocalVarNode node = null;

                    path = _localsTreeTbl.getTree().getPathForRow(rows[i]);
                    node = (LocalVarNode) path.getLastPathComponent();

                    // go up to the top-level node so that if they selected a
                    // subnode of a local var, we always get the parent local
                    // var
                    while (node != null && !node.getParent().isRoot())
                        node = node.getParent();
                    // The node's string form is used as the watch expression.
                    String localVarName = node.toString();

                    if (_watches.indexOf(localVarName) == -1) {
                        _watches.add(localVarName);
                    }
                }

                // add selected locals to watches list
                updateWatches();
            }
        } catch (DebugException e) {
            if (dbgEnabled())
                Dbg.println("!!! Error selecting local variable: "
                        + e.toString());
        }
    }

    // Adds global variable to watch list (based on row selection)
    protected void globalsTableSelect(int[] rows) {
        // Column 0 of each selected row is the variable name; names already in _watches are
        // skipped, and the tree is rebuilt once after the loop, only at a breakpoint.
        try {
            // only if we are at a breakpoint
            if (_databaseDebugger.getDebugger().atBreakpoint(_connectionId)) {
                // update each highlighted row
                for (int i = 0; i < rows.length; i++) {
                    Object[] row = _globalsTbl.getRowAsArray(rows[i]);
                    String globalVarName = (String) row[0];

                    if (_watches.indexOf(globalVarName) == -1) {
                        _watches.add(globalVarName);
                    }
                }

                // add selected globals to watches list
                updateWatches();
            }
        } catch (DebugException e) {
            if (dbgEnabled())
                Dbg.println("!!! Error selecting global variable: "
                        + e.toString());
        }
    }

    // Adds static variable to watch list (based on row selection)
    protected void staticsTableSelect(int[] rows) {
        // Same steps as the globals version, applied to the statics table.
        try {
            // only if we are at a breakpoint
            if (_databaseDebugger.getDebugger().atBreakpoint(_connectionId)) {
                // update each highlighted row
                for (int i = 0; i < rows.length; i++) {
                    Object[] row = _staticsTbl.getRowAsArray(rows[i]);
                    String staticVarName = (String) row[0];

                    if (_watches.indexOf(staticVarName) == -1) {
                        _watches.add(staticVarName);
                    }
                }

                // add selected statics to watches list
                updateWatches();
            }
        } catch (DebugException e) {
            if (dbgEnabled())
                Dbg.println("!!! Error selecting static variable: "
                        + e.toString());
        }
    }

    /**
     * Saves the split positions, removes every listener and key binding this panel registered,
     * releases the tree tables, their models, expanders and editor, and nulls the fields. Column
     * widths are not saved here; they are written on header mouse releases. The handlers read
     * these fields, so none may run after this call.
     */
    public void releaseResources() {
        // save the state of the debugger
        saveSplitBarPositions();

        // These removals mirror the constructor's registrations; any left in place would keep this
        // panel reachable from ModeManager's shared arrays.
        ModeManager.debugMenuItems[6]
                .removeMouseListener(this);
        ModeManager.debugMenuItems[6]
                .removeActionListener(this);
        ModeManager.debuggerButtons[14]
                .removeActionListener(this);
        ModeManager.debugMenuItems[7]
                .removeMouseListener(this);
        ModeManager.debugMenuItems[7]
                .removeActionListener(this);
        ModeManager.debuggerButtons[15]
                .removeActionListener(this);
        ModeManager.debugMenuItems[8]
                .removeMouseListener(this);
        ModeManager.debugMenuItems[8]
                .removeActionListener(this);
        _varTabbedPane.removeChangeListener(this);
        _connectionsTabbedPane.removeChangeListener(this);
        _connectionsTbl.removeMouseListener(this);
        _connectionsTbl.getTableHeader().removeMouseListener(this);
        _connectionsTbl.unregisterKeyboardAction(KeyStroke.getKeyStroke(
                KeyEvent.VK_ENTER, 0));
        _localsTreeTbl.removeMouseListener(this);
        _localsTreeTbl.getTableHeader().removeMouseListener(this);
        _localsTreeTbl.unregisterKeyboardAction(KeyStroke.getKeyStroke(
                KeyEvent.VK_ENTER, 0));
        _localsTreeTbl.removeTreeTableEditorListener(this);
        _globalsTbl.removeMouseListener(this);
        _globalsTbl.getTableHeader().removeMouseListener(this);
        _globalsTbl.unregisterKeyboardAction(KeyStroke.getKeyStroke(
                KeyEvent.VK_ENTER, 0));
        _staticsTbl.removeMouseListener(this);
        _staticsTbl.unregisterKeyboardAction(KeyStroke.getKeyStroke(
                KeyEvent.VK_ENTER, 0));
        _callsTbl.removeMouseListener(this);
        _callsTbl.getTableHeader().removeMouseListener(this);
        _callsTbl.unregisterKeyboardAction(KeyStroke.getKeyStroke(
                KeyEvent.VK_ENTER, 0));
        _rowPropTbl.removePropertyTableEditorListener(this);
        _rowPropTbl.removeMouseListener(this);
        _rowPropTbl.getTableHeader().removeMouseListener(this);

        _varSplitPane = null;
        _watchesSplitPane = null;
        _varTabbedPane = null;

        // we need to make sure we disconnect the editor so it doesn't
        // try to access JTreeTable anymore
        _localsTreeTbl.setDefaultEditor(String.class, null);
        _cellEditor.releaseResources();
        _cellEditor = null;
        _localsTreeTblModel.releaseResources();
        _localsTreeTblModel = null;
        // The expander is detached from the tree before it is released, as is the watches expander
        // below.
        _localsTreeTbl.getTree().removeTreeWillExpandListener(_localsExpander);
        _localsExpander.releaseResources();
        _localsExpander = null;
        _localsTreeTbl.releaseResources();
        _localsTreeTbl = null;
        _localsScrollPane = null;
        _rowPropTbl = null;

        _globalsTbl = null;
        _staticsTbl = null;
        // Watches listeners, including the Insert and Delete bindings, are removed before the
        // watches table is released.
        _watchesTreeTbl.removeMouseListener(this);
        _watchesTreeTbl.getTableHeader().removeMouseListener(this);
        _watchesScrollPane.removeMouseListener(this);
        _watchesTreeTbl.unregisterKeyboardAction(KeyStroke.getKeyStroke(
                KeyEvent.VK_ENTER, 0));
        _watchesTreeTbl.unregisterKeyboardAction(KeyStroke.getKeyStroke(
                KeyEvent.VK_INSERT, 0));
        _watchesTreeTbl.unregisterKeyboardAction(KeyStroke.getKeyStroke(
                KeyEvent.VK_DELETE, 0));
        _watchesTreeTblModel.releaseResources();
        _watchesTreeTblModel = null;
        _watchesTreeTbl.getTree().removeTreeWillExpandListener(_watchesExpander);
        _watchesExpander.releaseResources();
        _watchesExpander = null;
        _watchesTreeTbl.releaseResources();
        _watchesTreeTbl = null;
        _watchesScrollPane = null;
        _watchesTabbedPane = null;

        // connections tab
        _connectionsTabbedPane = null;
        _connectionsTbl = null;
        _callsTbl = null;
        // no releaseResources() is needed because there was no SybTreeTable
        // or JTreeTable created
        _databaseDebugger = null;

        // Each popup item is detached from this panel before its field is dropped.
        _addWatchMenuItem.removeMouseListener(this);
        _addWatchMenuItem.removeActionListener(this);
        _addWatchMenuItem = null;
        _removeWatchesMenuItem.removeMouseListener(this);
        _removeWatchesMenuItem.removeActionListener(this);
        _removeWatchesMenuItem = null;
        _addToWatchesFromLocalsMenuItem.removeMouseListener(this);
        _addToWatchesFromLocalsMenuItem.removeActionListener(this);
        _addToWatchesFromLocalsMenuItem = null;
        _addToWatchesFromGlobalsMenuItem.removeMouseListener(this);
        _addToWatchesFromGlobalsMenuItem.removeActionListener(this);
        _addToWatchesFromGlobalsMenuItem = null;
        _addToWatchesFromStaticsMenuItem.removeMouseListener(this);
        _addToWatchesFromStaticsMenuItem.removeActionListener(this);
        _addToWatchesFromStaticsMenuItem = null;
    }

    /**
     * Always false here, so every Dbg output guarded by it is skipped; being protected, a subclass
     * can override it to turn the diagnostics on.
     */
    protected boolean dbgEnabled() {
        return false;
    }

    /**
     * Builds a context menu for the component under the mouse. The watches table and its scroll
     * pane always get Add and, over a row, Remove as well; locals, globals and statics get
     * add-to-watches only over a row.
     */
    protected void showPopupMenu(MouseEvent me) {
        if (me.getSource() == _watchesTreeTbl
                || me.getSource() == _watchesScrollPane) {
            // A result of -1 means the click was not on a row.
            int row = _watchesTreeTbl.rowAtPoint(new Point(me.getX(), me.getY()));
            JPopupMenu popup = new JPopupMenu(null);

            // always add this menu item
            popup.add(_addWatchMenuItem);

            if (row > -1) {
                // Right-clicking an unselected row selects only that row, while right-clicking
                // inside a selection keeps it, so Remove acts on what the user sees selected.
                if (!_watchesTreeTbl.getSelectionModel().isSelectedIndex(row)) {
                    _watchesTreeTbl.setRowSelectionInterval(row, row);
                }

                popup.add(_removeWatchesMenuItem);
            }

            // The popup is placed relative to whichever component received the event, the one the
            // event's coordinates belong to.
            if (me.getSource() == _watchesTreeTbl) {
                UIUtils.showJPopupMenu(popup, _watchesTreeTbl, new Point(me
                        .getX(), me.getY()));
            } else {
                UIUtils.showJPopupMenu(popup, _watchesScrollPane, new Point(me
                        .getX(), me.getY()));
            }
        } else if (me.getSource() == _localsTreeTbl) {
            int row = _localsTreeTbl
                    .rowAtPoint(new Point(me.getX(), me.getY()));

            // only show the menu if a row was clicked
            if (row > -1) {
                if (!_localsTreeTbl.getSelectionModel().isSelectedIndex(row))
                    _localsTreeTbl.setRowSelectionInterval(row, row);
                JPopupMenu popup = new JPopupMenu(null);
                popup.add(_addToWatchesFromLocalsMenuItem);
                UIUtils.showJPopupMenu(popup, _localsTreeTbl, new Point(me
                        .getX(), me.getY()));
            }
        } else if (me.getSource() == _globalsTbl) {
            int row = _globalsTbl.rowAtPoint(new Point(me.getX(), me.getY()));

            // only show the menu if a row was clicked
            if (row > -1) {
                if (!_globalsTbl.getSelectionModel().isSelectedIndex(row))
                    _globalsTbl.setRowSelectionInterval(row, row);
                JPopupMenu popup = new JPopupMenu(null);
                popup.add(_addToWatchesFromGlobalsMenuItem);
                UIUtils.showJPopupMenu(popup, _globalsTbl, new Point(me.getX(),
                        me.getY()));
            }
        } else if (me.getSource() == _staticsTbl) {
            int row = _staticsTbl.rowAtPoint(new Point(me.getX(), me.getY()));

            // only show the menu if a row was clicked
            if (row > -1) {
                if (!_staticsTbl.getSelectionModel().isSelectedIndex(row))
                    _staticsTbl.setRowSelectionInterval(row, row);
                JPopupMenu popup = new JPopupMenu(null);
                popup.add(_addToWatchesFromStaticsMenuItem);
                UIUtils.showJPopupMenu(popup, _staticsTbl, new Point(me.getX(),
                        me.getY()));
            }
        }
    }

    /**
     * The dialog opens only for a current connection stopped at a breakpoint.
     */
    protected void openQueryDialog() throws DebugException {
        // the query window is only available at a breakpoint; beep otherwise
        if (_databaseDebugger != null && _connectionId != 0
                && _databaseDebugger.getDebugger().atBreakpoint(_connectionId))
            QueryDialog.showDialog(Support.getViewerFrame(), _databaseDebugger,
                    _connectionId);
        else 
            Toolkit.getDefaultToolkit().beep();
    }

    // Implementation of MouseListener.
    public void mouseReleased(MouseEvent e) {
        // watch for double clicks on tables or a tree
        if (e.getClickCount() > 1) {
            // Double-clicks switch connection or frame on the connections and calls tables, and
            // add the clicked variable to the watches on the globals and statics tables.
            if (e.getSource() == _connectionsTbl) {
                connectionsTableSelect(_connectionsTbl.rowAtPoint(new Point(e
                        .getX(), e.getY())));
            } else if (e.getSource() == _callsTbl) {
                callsTableSelect(_callsTbl.rowAtPoint(new Point(e.getX(), e
                        .getY())));
            } else if (e.getSource() == _globalsTbl) {
                globalsTableSelect(new int[] {
                    _globalsTbl.rowAtPoint(new Point(e.getX(), e.getY()))
                });
            } else if (e.getSource() == _staticsTbl) {
                staticsTableSelect(new int[] {
                    _staticsTbl.rowAtPoint(new Point(e.getX(), e.getY()))
                });
            }
        }

        // show the popup menu if this is a popup trigger
        if (e.isPopupTrigger()) {
            // Popup triggers are checked on both press and release because platforms differ in
            // which of the two events carries the trigger.
            showPopupMenu(e);
        }

        // watch for tables that have columns that may be re-sized and
        // save them to the profile
        if (e.getSource() == _localsTreeTbl.getTableHeader()
                || e.getSource() == _rowPropTbl.getTableHeader()
                || e.getSource() == _globalsTbl.getTableHeader()
                || e.getSource() == _watchesTreeTbl.getTableHeader()
                || e.getSource() == _connectionsTbl.getTableHeader()
                || e.getSource() == _callsTbl.getTableHeader()) {
            // Any release on one of these headers, such as the end of a column drag, saves the
            // widths of all six tables.
            saveColumnWidths();
        }
    }

    // Implementation of MouseListener.
    public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger()) {
            showPopupMenu(e);
        }
    }

    // Implementation of MouseListener.
    public void mouseClicked(MouseEvent e) {
    }

    // Implementation of MouseListener.
    public void mouseEntered(MouseEvent e) {
        // Shows a status-bar hint for the hovered item; the shared ModeManager items use the same
        // hints as the matching popup items.
        if (e.getSource() == _addWatchMenuItem
                || e.getSource() == ModeManager.debugMenuItems[6]) {
            Support.getViewerSupport().setStatusBarMessage(
                    Support.getString("DEBUG_MHNT_ADD_WATCH"));
        } else if (e.getSource() == _removeWatchesMenuItem) {
            Support.getViewerSupport().setStatusBarMessage(
                    Support.getString("DEBUG_MHNT_REMOVE_WATCHES"));
        } else if (e.getSource() == _addToWatchesFromLocalsMenuItem
                || e.getSource() == _addToWatchesFromGlobalsMenuItem
                || e.getSource() == _addToWatchesFromStaticsMenuItem) {
            Support.getViewerSupport().setStatusBarMessage(
                    Support.getString("DEBUG_MHNT_ADD_TO_WATCHES"));
        } else if (e.getSource() == ModeManager.debugMenuItems[7]) {
            Support.getViewerSupport().setStatusBarMessage(
                    Support.getString("DEBUG_MHNT_BREAKPOINTS"));
        } else if (e.getSource() == ModeManager.debugMenuItems[8]) {
            Support.getViewerSupport().setStatusBarMessage(
                    Support.getString("DEBUG_MHNT_QUERY_WINDOW"));
        }
    }

    // Implementation of MouseListener.
    public void mouseExited(MouseEvent e) {
        // Clears the hint on leaving any listened component, not just menu items.
        Support.getViewerSupport().setStatusBarMessage(null);
    }

    // Implementation of ActionListener.
    public void actionPerformed(ActionEvent e) {
        // Enter does the same as a double-click, but on the current selection: every selected row
        // for locals, globals and statics, and the single selected row for connections and calls.
        if (e.getActionCommand().equals(ENTER_KEY_RELEASE)) {
            if (e.getSource() == _connectionsTbl) {
                connectionsTableSelect(_connectionsTbl.getSelectedRow());
            } else if (e.getSource() == _callsTbl) {
                callsTableSelect(_callsTbl.getSelectedRow());
            } else if (e.getSource() == _localsTreeTbl) {
                localsTreeTableSelect(_localsTreeTbl.getSelectedRows());
            } else if (e.getSource() == _globalsTbl) {
                globalsTableSelect(_globalsTbl.getSelectedRows());
            } else if (e.getSource() == _staticsTbl) {
                staticsTableSelect(_staticsTbl.getSelectedRows());
            }
        }

        // On the watches table, Insert adds a watch after the selected row and Delete removes
        // every selected row.
        if (e.getSource() == _watchesTreeTbl) {
            if (e.getActionCommand().equals(INSERT_KEY_RELEASE)) {
                insertWatch(_watchesTreeTbl.getSelectedRow());
            } else if (e.getActionCommand().equals(DELETE_KEY_RELEASE)) {
                removeWatches(_watchesTreeTbl.getSelectedRows());
            }
        } else if (e.getSource() == _addWatchMenuItem
                || e.getSource() == ModeManager.debuggerButtons[14]) {
            // The popup Add item and this toolbar button insert relative to the selection, while
            // the menu item tested next appends through addWatch.
            insertWatch(_watchesTreeTbl.getSelectedRow());
        } else if (e.getSource() == ModeManager.debugMenuItems[6]) {
            // handle the menu item
            addWatch();
        } else if (e.getSource() == _removeWatchesMenuItem) {
            removeWatches(_watchesTreeTbl.getSelectedRows());
        } else if (e.getSource() == _addToWatchesFromLocalsMenuItem) {
            localsTreeTableSelect(_localsTreeTbl.getSelectedRows());
        } else if (e.getSource() == _addToWatchesFromGlobalsMenuItem) {
            globalsTableSelect(_globalsTbl.getSelectedRows());
        } else if (e.getSource() == _addToWatchesFromStaticsMenuItem) {
            staticsTableSelect(_staticsTbl.getSelectedRows());
        } else if (e.getSource() == ModeManager.debugMenuItems[7]
                || e.getSource() == ModeManager.debuggerButtons[15]) {

            // Get the list of breakpoints from the mode manager
            ArrayList breakpoints = Support.getModeManager()
                    .getAllBreakpoints();

            // Execute the dialog
            BreakpointsDialog.showDialog(Support.getViewerFrame(), breakpoints);

            // The same list object given to the dialog is then passed to updateAllBreakpoints, so
            // whatever the dialog leaves in it is applied.
            try {
                // update the breakpoints in the mode manager
                Support.getModeManager().updateAllBreakpoints(breakpoints);
            } catch (DebugException de) {
                if (dbgEnabled())
                    Dbg.println("!!! Error updating breakpoints: "
                            + de.toString());
            }
        } else if (e.getSource() == ModeManager.debugMenuItems[8]) {
            try {
                // A failure to open the query window is logged only when dbgEnabled returns true.
                openQueryDialog();
            } catch (DebugException de) {
                if (dbgEnabled())
                    Dbg.printlnEx(de, "!!! Could not open the Query window");
            }
        }
    }

    // Implementation of ChangeListener.
    public void stateChanged(ChangeEvent e) {
        try {
            // A tab switch refreshes only the newly selected pane, matching the refresh methods,
            // which skip unselected tabs; the row and statics panes are refreshed only while their
            // scroll panes are visible.
            if (e.getSource() == _varTabbedPane) {
                Component selectedTab = _varTabbedPane.getSelectedComponent();

                // update the selected tab
                if (selectedTab == _localsScrollPane) {
                    updateLocals();
                } else if (selectedTab == _globalsTbl.getScrollPane()) {
                    updateGlobals();
                } else if (selectedTab == _rowPropTbl.getScrollPane()
                        && _rowPropTbl.getScrollPane().isVisible()) {
                    updateRowVars();
                } else if (selectedTab == _staticsTbl.getScrollPane()
                        && _staticsTbl.getScrollPane().isVisible()) {
                    updateStatics();
                }
            } else if (e.getSource() == _connectionsTabbedPane) {
                // only update the call stack if the UI is currently shown
                if (_connectionsTabbedPane.getSelectedComponent() == _callsTbl
                        .getScrollPane()) {
                    updateCallStack();
                }
            }
        } catch (DebugException de) {
            if (dbgEnabled())
                Dbg.println("!!! Error updating details: " + de.toString());
        }
    }

    // Implementation of SQLAnyPropertyTableEditorListener.
    public void editingStopped(SQLAnyPropertyTableEditorEvent e) {
        // The view row is converted to a model row, and the column minus 1 gives the server's
        // column, since column 0 holds the row-variable name. Example: editing view column 2 of
        // model row 0 sends row 0, column 1.
        int row = _rowPropTbl.convertRowIndexToModel(e.getRow());
        int col = e.getColumn() - 1;
        String value = Debugger.NULL_VALUE;
        // A null cell sends the Debugger's null marker; other text passes through
        // translateToServerString, so (NULL) becomes null too.
        if (_rowPropTbl.getTextAt(row, e.getColumn()) != null)
            value = translateToServerString(_rowPropTbl.getTextAt(row, e
                    .getColumn()));

        // A rejected value shows an error, but the pane is refreshed either way, so the table
        // shows what the server now holds.
        try {
            // Set the value of the row variable on the server side
            if (!_databaseDebugger.getDebugger()
                    .setTriggerRowVariableColumnValue(row, col, value,
                            _connectionId))
                Support
                        .showError(
                                Support.getViewerFrame(),
                                Support.getString("DEBUG_ERRM_INVALID_ROWVAR_VALUE"));

            // update the row variables again in case other column values
            // changed
            updateRowVars();
        } catch (DebugException de) {
            if (dbgEnabled())
                Dbg.println("!!! Error updating row variable column value: "
                        + de.toString());
        }
    }

    // Implementation of SQLAnyPropertyTableEditorListener.
    public void editingCanceled(SQLAnyPropertyTableEditorEvent e) {
    }

    // Implementation of TreeTableEditorListener.
    public void editingStopped(TreeTableCellTextChangeEvent e) {
        // Find the index of the local variable to set based on the row
        // that the editor was on.
        int row = e.getRow();
        // A null editor value is sent as the Debugger's null marker.
        String value = Debugger.NULL_VALUE;
        if (e.getValue() != null)
            value = translateToServerString(e.getValue().toString());

        try {
            // Set the value of the local variable on the server side
            if (!_databaseDebugger.getDebugger().atJavaBreakpoint(_connectionId)) {
                // Reverses updateLocals' insert-at-top order: with 3 locals, row 0 is index 2 and
                // row 2 is index 0.
                int index = _databaseDebugger.getDebugger().getLocalsCount(
                        _connectionId) - 1 - row;
                if (!_databaseDebugger.getDebugger().setLocalVariableValue(index, value,
                        _connectionId)) {
                    Support.showError(Support.getViewerFrame(),
                            Support.getString("DEBUG_ERRM_INVALID_LOCALVAR_VALUE"));
                }

                // update the local variables again in case other variable values
                // changed (as in array types)
                updateLocals();
            } else {
                // At a Java breakpoint the edited node changes its own value through modifyValue,
                // and the pane is not refreshed afterwards.
                TreePath path = _localsTreeTbl.getTree().getPathForRow(
                        e.getRow());
                if (path != null) {
                    LocalVarNode node = (LocalVarNode) path.getLastPathComponent();
                    if (node != null) {
                        if (!node.modifyValue(value)) {
                            Support.showError(Support.getViewerFrame(),
                                    Support.getString("DEBUG_ERRM_INVALID_LOCALVAR_VALUE"));
                        }
                    }
                }
            }
        } catch (DebugException ex) {
            // Unlike the other handlers, a failure here is always shown to the user rather than
            // only logged.
            Support.showDetailsError(ex,
                    Support.getString("DEBUG_ERRM_COULD_NOT_MODIFY_LOCALVAR"));
        }
    }

    // Implementation of TreeTableEditorListener.
    public void editingCanceled(TreeTableEditorEvent e) {
    }

    /*
     * Table without the default context menu, since this panel provides
     * its own popup menus.
     */
    private static class MySQLAnyTable extends SQLAnyTable {
        /**
         * Passes the column headers straight to SQLAnyTable; the override below returns null from
         * getComponentPopupMenu.
         */
        MySQLAnyTable(String[] columnNames) {
            super(columnNames);            
        }
        
        /**
         * Returns <b>null</b>.
         */
        @Override
        public JPopupMenu getComponentPopupMenu() { return null; }
    }
}
