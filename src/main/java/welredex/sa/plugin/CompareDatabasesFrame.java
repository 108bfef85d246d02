/*
 * Shows a window that compares the schemas of two connected databases and turns the differences
 * into a SQL script. When the user compares, a CancelableTask unloads each database to a reload
 * file in the temp directory and runs Dbdiff on the two files. Dbdiff then returns one object map
 * per database and writes the difference script. The two maps are merged by name into a
 * five-column table, which can be filtered by search text or by hiding identical objects.
 * Selecting a row shows both definitions side by side, with line highlights and scroll bars that
 * move both editors together. The script tab offers copy, save and open-in-ISQL, and preferences
 * are loaded in the constructor and saved in _destroy.
 */
package welredex.sa.plugin;

import com.sybase.central.editor.SCEditor;
import com.sybase.sqlanywhere.plugin.SQLAnySupport;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyEditor;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableCellRenderer;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyTableHeaderRenderer;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.DialogUtils;
import com.sybase.util.MonochromeImageFilter;
import com.sybase.util.Platform;
import com.sybase.util.SearchField;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;
import com.sybase.util.UIUtils;

import difflib.Chunk;
import difflib.Delta;
import difflib.DiffUtils;
import difflib.Patch;

import welredex.sa.SAConnection;
import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAServerUtils;
import welredex.sa.SASystemPrivilege;
import welredex.sa.SAUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.swing.BoundedRangeModel;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

import sybase.dbcloud.dbdiff.Dbdiff;
import sybase.dbcloud.dbdiff.ObjectDefinition;
import sybase.dbcloud.dbdiff.ObjectGroup;
import sybase.dbcloud.dbdiff.ObjectName;

/**
 * The frame is its own window, component, action, item and list-selection listener, and each
 * handler tells its components apart by comparing the event source by reference. The constructor
 * registers these listeners and _destroy removes them in matching order.
 */
@SuppressWarnings({
    "serial"})
public class CompareDatabasesFrame extends JFrame implements WindowListener, ComponentListener, ActionListener,
        ItemListener, ListSelectionListener {

    //~ Enums ------------------------------------------------------------------

    protected static enum Operation {
        /**
         * Names the comparison phase now running. run() sets _operation before each phase, and
         * cancel() reads it to choose how to abort. During UNLOAD_1 and UNLOAD_2 cancel drops the
         * named unload connection, during DIFF, GENERATE_OBJECTS and WRITE_SCRIPT it cancels
         * Dbdiff, and at COMPLETED it does nothing.
         */
        UNLOAD_1, UNLOAD_2, DIFF, GENERATE_OBJECTS, WRITE_SCRIPT, COMPLETED
    }

    //~ Static fields/initializers ---------------------------------------------

    protected static final int RESULT_1_ONLY = 0;
    // The result codes are stored as boxed Integers in each row's COL_RESULT cell. CellRenderer,
    // _populateObjectsEditor and _refreshObjectsTable switch on them or compare them with equals,
    // and each one throws or filters on any other value.
    protected static final int RESULT_2_ONLY = 1;
    protected static final int RESULT_IDENTICAL = 2;
    protected static final int RESULT_DIFFERENT = 3;
    // Only used to size the result column with setColumnWidthToFit, so it should list every result
    // code.
    protected static final Integer[] ALL_RESULT_VALUES = new Integer[]{
        RESULT_1_ONLY,
        RESULT_2_ONLY,
        RESULT_IDENTICAL,
        RESULT_DIFFERENT
    };
    // ICON_CONNECT is shared by both connect buttons, and ICON_SWITCH goes on the switch button,
    // which _setSquare then sizes to the icon's height.
    protected static final ImageIcon ICON_CONNECT = SAUtils.getToolBarIcon("connect");
    protected static final ImageIcon ICON_SWITCH = SAUtils.getMiscIcon("bidirectional16");
    // Column indices follow the order of the five column infos built in _createObjectsTablePanel
    // and the five-element row arrays built in _addRow. Database 1's columns sit on the left, the
    // result in the middle and database 2's columns mirrored on the right. Both renderers throw
    // AssertionError for any other index.
    protected static final int COL_TYPE_1 = 0;
    protected static final int COL_NAME_1 = 1;
    protected static final int COL_RESULT = 2;
    protected static final int COL_NAME_2 = 3;
    protected static final int COL_TYPE_2 = 4;

    // Action commands
    protected static final String ACTN_CONNECT_1 = "1";
    // Keyboard actions registered on the root pane arrive with the root pane as event source and
    // one of these strings as command. actionPerformed matches on both, so the strings only need
    // to differ from one another.
    protected static final String ACTN_CONNECT_2 = "2";
    protected static final String ACTN_SWITCH = "3";
    protected static final String ACTN_SEARCH = "4";

    // UI defaults
    protected static final int SCROLLBAR_WIDTH =
            (Integer)UIManager.get("ScrollBar.width");
    // Border drawn around the pair of object editors. It uses the scroll pane border on Windows
    // and the text field border elsewhere, so the pair looks like one field.
    protected static final Border PANEL_BORDER = UIManager.getBorder(
            Platform.isWindows() ? "ScrollPane.border" : "TextField.border");

    // Insets
    protected static final Insets INSETS_TOOLBAR = new Insets(0, 5, 0, 5);
    protected static final Insets INSETS_HIT_COUNT = new Insets(5, 5, 5, 0);
    protected static final Insets INSETS_SHOW_IDENTICAL = new Insets(5, 0, 5, 5);
    protected static final Insets INSETS_SPLIT_PANE = new Insets(10, 10, 10, 10);

    // Some useful borders
    protected static final Border EMPTY_BORDER = new EmptyBorder(0, 0, 0, 0);
    protected static final Border EMPTY_ONE_PIXEL_BORDER = new EmptyBorder(1, 1, 1, 1);

    // Scrollbar dimensions
    protected static final Dimension ZERO_DIMENSION = new Dimension(0, 0);

    // Line separators/delimiters
    protected static final String LINE_SEPARATOR = System.getProperty("line.separator");
    // DIFFS_STMT_DELIMITER ends the last line of each statement shown in the object editors. The
    // two SCRIPT delimiters go to Dbdiff.writeScript, which puts "go" on its own line with a blank
    // line after each statement, and a blank line after comments.
    protected static final String DIFFS_STMT_DELIMITER = ';' + LINE_SEPARATOR;
    protected static final String SCRIPT_STMT_DELIMITER = LINE_SEPARATOR + "go" + LINE_SEPARATOR +
        LINE_SEPARATOR;
    protected static final String SCRIPT_COMMENT_DELIMITER = LINE_SEPARATOR + LINE_SEPARATOR;

    // Temp files
    protected static final String DBDIFF_RELOAD_FILE_NAME_1;
    // Both reload files have fixed names in the temp directory, and every compare overwrites them
    // because _generateReload sets replaceExistingSQLScriptFile.
    protected static final String DBDIFF_RELOAD_FILE_NAME_2;

    static {
        // Resolved once at class load, so a change to the temp directory while the program runs
        // does not move these paths.
        String tempDirectory = Support.getTempDirectory();
        DBDIFF_RELOAD_FILE_NAME_1 = tempDirectory + File.separator + "reload1.sql";
        DBDIFF_RELOAD_FILE_NAME_2 = tempDirectory + File.separator + "reload2.sql";
    }

    // Default values for preferences
    protected static final boolean DEFVAL_INCLUDE_PWDS = true;
    // These defaults apply when the profile has no stored value for the matching key.
    protected static final boolean DEFVAL_SHOW_IDENTICAL = false;
    // Pixel position of the objects split pane divider, used when the profile lacks a value or
    // holds one that does not parse as an int.
    protected static final int DEFVAL_DIVIDER = 200;

    // Profile keys
    protected static final String PROFKEY_BOUNDS;
    // Each profile key is the fully qualified class name plus a suffix, which gives these settings
    // their own namespace in the shared profile.
    protected static final String PROFKEY_STATE;
    protected static final String PROFKEY_INCLUDE_PWDS;
    protected static final String PROFKEY_SHOW_IDENTICAL;
    protected static final String PROFKEY_DIVIDER;

    static {
        String name = CompareDatabasesFrame.class.getName();

        PROFKEY_BOUNDS = name + ".bounds";
        PROFKEY_STATE = name + ".state";
        PROFKEY_INCLUDE_PWDS = name + ".includePasswords";
        PROFKEY_SHOW_IDENTICAL = name + ".showIdentical";
        PROFKEY_DIVIDER = name + ".divider";
    }

    //~ Instance fields --------------------------------------------------------

    // Components
    protected Window _parent;
    protected JRootPane _rootPane;
    protected SQLAnyGridBagPanel _panel;
    protected SQLAnyMultiLineLabel _introTextMultiLineLabel;
    protected SQLAnyLabel _database1TextLabel;
    protected CompareDatabasesComboBox _database1ComboBox;
    protected SybButton _database1ConnectButton;
    protected SybButton _switchButton;
    protected SQLAnyLabel _database2TextLabel;
    protected CompareDatabasesComboBox _database2ComboBox;
    protected SybButton _database2ConnectButton;
    protected SybCheckBox _includePasswordsCheckBox;
    protected SybButton _compareButton;
    protected SearchField _searchField;
    protected SQLAnyLabel _hitCountLabel;
    // Spacer between the search and show-identical halves of the toolbar. _createObjectsTablePanel
    // sets its width to the result column's preferred width.
    protected JComponent _toolbarFiller;
    protected SybCheckBox _showIdenticalCheckBox;
    protected JSplitPane _splitPane;
    protected SQLAnyTable _objectsTable;
    protected SQLAnyEditor _objectEditor1;
    protected SQLAnyEditor _objectEditor2;
    // One highlighter instance is installed in both object editors, so a line index gets the same
    // background on each side.
    protected LineHighlighter _lineHighlighter;
    // Standalone scroll bars that drive both editors. _populateObjectsEditor gives them editor 1's
    // range models on each selection change, and _recalculateScrollBarIncrements sets their step
    // sizes.
    protected JScrollBar _verticalScrollBar;
    protected JScrollBar _horizontalScrollBar;
    protected SQLAnyLabel _scriptTextLabel;
    // Hidden until a successful compare reports tables whose data the script would modify.
    protected CompareDatabasesWarningBox _warningBox;
    protected SQLAnyEditor _scriptEditor;
    protected SybButton _copyToClipboardButton;
    protected SybButton _saveAsButton;
    protected SybButton _openInISQLButton;
    protected SybButton _closeButton;

    // Non-UI members
    protected List<Object[]> _objectsTableModel;
    // Last search text that caused a refresh. Pressing Enter again with the same text does not
    // rebuild the table.
    protected String _previousSearchText;
    // Null before the first compare and reset to null at the start of each compare.
    // _enableComponents treats only a non-null task whose wasSuccessful flag is set as a finished
    // comparison.
    protected CancelableTask _task;
    // Snapshot of the two selections taken when compare starts. The background task reads these
    // fields rather than the combo boxes, which may change while it runs.
    protected SADatabase _database1;
    protected SADatabase _database2;
    protected boolean _includePasswords;
    // Written by the task's run() and read by cancel() and handleError to know which phase was
    // active.
    protected Operation _operation;
    // Created fresh by each compare in the DIFF phase. It is still null if a failure or cancel
    // happens before then, which handleError checks.
    protected Dbdiff _dbdiff;
    // Maps each object group to a map from object name to definition, for database 1 (and the next
    // field for database 2). _populateObjectsTable merges the two by walking each group's entries
    // in iteration order, so each inner map must iterate in ascending ObjectName order.
    protected Map<ObjectGroup, Map<ObjectName, ObjectDefinition>> _objectMap1;
    protected Map<ObjectGroup, Map<ObjectName, ObjectDefinition>> _objectMap2;
    // Receives the difference script during WRITE_SCRIPT. _compare copies its text into the script
    // editor after success.
    protected Writer _dbdiffWriter;
    // A TreeSet that writeScript fills with the names of tables the script would change data in,
    // so the warning box lists them in sorted order.
    protected Set<ObjectName> _dataModifiedTables;
    // Replaced by every _generateReload call before the unload starts, so cancel() can drop the
    // connection of whichever unload is running.
    protected SAServerUtils.UnloadParms _unloadParms;

    //~ Methods ----------------------------------------------------------------

    @SuppressWarnings("unchecked")
    public static void showFrame(Window parent, List selection) {
        // If no selection, then no pre-selected databases

        // Convert non-null DatabaseTC list to SADatabase list
        List<SADatabase> selectedDatabases = new ArrayList<SADatabase>();

        // The caller passes DatabaseTC elements, and the unchecked cast assumes every element is
        // one. A null selection gives an empty list, which _populateDatabases handles like
        // "nothing pre-selected".
        if(selection != null) {
            for(DatabaseTC elem : (List<DatabaseTC>)selection) {
                selectedDatabases.add(elem.getDatabase());
            }
        }

        // The constructor builds, lays out and shows the window itself, so the new instance needs
        // no reference kept here.
        new CompareDatabasesFrame(parent, selectedDatabases);
    }

    // Chooses the icon name that _addRow passes to SAUtils.getIcon. Groups with subtypes pick by
    // osubgroup; for example, TABLE with TABLE_PROXY gives "proxytable". A subgroup missing from
    // an inner switch breaks out to the AssertionError after the outer switch, and an unlisted
    // group throws in the default case.
    protected static String getImageName(ObjectDefinition od) {
        switch(od.ogroup) {
            case TABLE:
                switch(od.osubgroup) {
                    case TABLE_BASE:
                        return "table";
                    case TABLE_GBLTEMP:
                        return "gbltemptable";
                    case TABLE_PROXY:
                        return "proxytable";
                }
                break;
            case VIEW:
                switch(od.osubgroup) {
                    case VIEW_VIEW:
                        return "view";
                    case VIEW_MATVIEW:
                        return "matview";
                }
                break;
            case INDEX:
                switch(od.osubgroup) {
                    case INDEX_PKEY:
                        return "pkey";
                    case INDEX_FKEY:
                        return "fkey";
                    case INDEX_UNIQUE:
                        return "unique";
                    case INDEX_INDEX:
                        return "index";
                }
                break;
            case TEXT_INDEX:
                return "txtindex";
            case TEXT_CONFIGURATION:
                return "txtconfig";
            case TRIGGER:
                return "trigger";
            case PROCEDURE:
                switch(od.osubgroup) {
                    case PROCEDURE_PROC:
                        return "proc";
                    case PROCEDURE_FUNC:
                        return "func";
                    case PROCEDURE_REMPROC:
                        return "remproc";
                }
                break;
            case EVENT:
                return "event";
            case DOMAIN:
                return "domain";
            case SEQUENCE:
                return "sequencegen";
            case VARIABLE:
                return "variable";
            case SPATIAL_REFERENCE_SYSTEM:
                return "spatialrefsys";
            case SPATIAL_UNIT_OF_MEASURE:
                return "unitofmeasure";
            case EXTERNAL_ENVIRONMENT:
                return "extenv";
            case EXTERNAL_ENVIRONMENT_OBJECT:
                return "extenvobj";
            case JAVA_CLASS:
                return "javaclass";
            case JAVA_JAR:
                return "jarfile";
            case USER:
                switch(od.osubgroup) {
                    case USER_USER:
                        return "user";
                    case USER_GROUP:
                        return "group";
                    case USER_PUBLISHER:
                        return "publisher";
                    case USER_REMOTE:
                        return "sruser";
                    case USER_CONSOLIDATED:
                        return "consuser";
                    case USER_ROLE:
                        return "role";
                    case USER_USEREXTROLE:
                        return "userextrole";
                    case USER_COMPATROLE:
                        return "compatrole";
                    case USER_SYSROLE:
                        return "sysrole";
                    case USER_SYSPRIV:
                        return "syspriv";
                }
                break;
            case LOGIN_POLICY:
                return "loginpolicy";
            case LOGIN_MAPPING:
                switch(od.osubgroup) {
                    case LOGIN_MAPPING_INTEGRATED:
                        return "loginmap";
                    case LOGIN_MAPPING_KERBEROS:
                        return "loginmap";
                }
                break;
            case LDAP_SERVER:
                return "ldapserver";
            case REMOTE_TYPE:
                return "msgtype";
            case SYNCHRONIZATION_USER:
                return "mluser";
            case PUBLICATION:
                return "publication";
            case SUBSCRIPTION:
                return "srsub";
            case SYNCHRONIZATION_SUBSCRIPTION:
                return "mlsub";
            case SYNCHRONIZATION_PROFILE:
                return "syncprof";
            case DBSPACE:
                return "dbspace";
            case REMOTE_SERVER:
                return "remserver";
            case DIRECTORY_SERVER:
                return "dirserver";
            case EXTERNLOGIN:
                return "extlogin";
            case SERVICE:
                return "service";
            case PRODUCER:
                return "odataproducer";
            case CERTIFICATE:
                return "certificate";
            case MUTEXSEMAPHORE:
                switch(od.osubgroup) {
                    case MUTEXSEMAPHORE_MUTEX:
                        return "mutex";
                    case MUTEXSEMAPHORE_SEMAPHORE:
                        return "semaphore";
                }
                break;
            case TIME_ZONE:
                return "timezone";
            case MIRROR_SERVER:
                return "mirroring_server";
            case MIRROR_OPTION:
                return "option";
            case PUBLIC_OPTION:
                return "option";
            case NON_PUBLIC_OPTION:
                return "option";
            case MESSAGE:
                return "message";
            default:
                throw new AssertionError("Unexpected ObjectGroup: " + od.ogroup);
        }
        // Reached only when a group that has subgroups gets a subgroup its inner switch does not
        // list.
        throw new AssertionError("Unexpected ObjectSubgroup: " + od.osubgroup);
    }

    protected static boolean _isMessageTypeEnabled() {
        return false;
    }

    // The steps run in a fixed order: build components, fill and enable them, pack, create the
    // table model, attach listeners, load preferences, then show. The model list must exist before
    // the preferences load, because changing the show-identical checkbox fires itemStateChanged,
    // which calls _refreshObjectsTable on that list.
    protected CompareDatabasesFrame(Window parent, List<SADatabase> selectedDatabases) {
        _parent = parent;

        // The parent window must not be null; the frame reuses its icons.
        setIconImages(_parent.getIconImages());
        setTitle(Support.getString("DATABASE_COMPARE_WINT"));
        // Closing from the title bar does nothing by itself. windowClosing routes it to _close, so
        // preferences are saved and listeners are removed.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        _rootPane = getRootPane();
        _panel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS);

        _createUI();
        _populateDatabases(selectedDatabases);
        _enableComponents();
        getContentPane().add(_panel);
        pack();

        // Filled by _populateObjectsTable after each successful compare. _refreshObjectsTable
        // filters it into the visible rows, so it keeps every row, including identical ones.
        _objectsTableModel = new ArrayList<Object[]>();

        // Install listeners
        addWindowListener(this);
        _database1ConnectButton.addActionListener(this);
        // WHEN_IN_FOCUSED_WINDOW makes Ctrl+Alt+1 work whichever component has focus. The shortcut
        // reaches actionPerformed as ACTN_CONNECT_1 from the root pane.
        _rootPane.registerKeyboardAction(this, ACTN_CONNECT_1, KeyStroke.getKeyStroke(
                KeyEvent.VK_1, InputEvent.CTRL_MASK | InputEvent.ALT_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);
        _database2ConnectButton.addActionListener(this);
        _rootPane.registerKeyboardAction(this, ACTN_CONNECT_2, KeyStroke.getKeyStroke(
                KeyEvent.VK_2, InputEvent.CTRL_MASK | InputEvent.ALT_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);
        _switchButton.addActionListener(this);
        // Alt+= swaps the two selections. actionPerformed also checks that the switch button is
        // enabled, because keyboard actions fire even when the button is disabled.
        _rootPane.registerKeyboardAction(this, ACTN_SWITCH, KeyStroke.getKeyStroke(
                KeyEvent.VK_EQUALS, InputEvent.ALT_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);
        _compareButton.addActionListener(this);
        _searchField.addActionListener(this);
        // Ctrl+E moves focus to the search field, but only while the field is enabled, which is
        // after a successful compare.
        _rootPane.registerKeyboardAction(this, ACTN_SEARCH, KeyStroke.getKeyStroke(
                KeyEvent.VK_E, InputEvent.CTRL_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);
        _showIdenticalCheckBox.addItemListener(this);
        _objectsTable.addListSelectionListener(this);
        // Only editor 1's scroll pane is watched. Both editors are laid out at the same width, so
        // its size stands for both when the shared scroll bar increments are recalculated.
        _objectEditor1.getScrollPane().addComponentListener(this);
        _copyToClipboardButton.addActionListener(this);
        _saveAsButton.addActionListener(this);
        _openInISQLButton.addActionListener(this);
        _closeButton.addActionListener(this);

        // Load preferences/defaults
        _loadFrameBoundsPreference();
        // Extended state is applied after the stored bounds, so a maximized frame still keeps its
        // normal-size bounds underneath for when it is restored.
        _loadFrameExtendedStatePreference();
        _loadIncludePasswordsPreference();
        _loadShowIdenticalObjectsPreference();
        _loadDividerLocationPreference();

        // Shown last so the first paint already has the stored size, state and divider position.
        setVisible(true);
    }

    // Tears the frame down, reversing the constructor. It first saves preferences while the
    // components still exist, then hides the window and removes every listener and keyboard action
    // the constructor added. It then calls destroy on the helpers that have one and sets the
    // fields to null. The frame cannot be shown again afterwards, because its component fields are
    // null.
    protected void _destroy() {
        // Save preferences
        _saveDividerLocationPreference();
        _saveShowIdenticalObjectsPreference();
        _saveIncludePasswordsPreference();
        _saveFrameExtendedStatePreference();
        _saveFrameBoundsPreference();

        // The window is hidden before listeners are detached, so no window event reaches a
        // half-cleared frame.
        setVisible(false);
        removeWindowListener(this);
        _database1ConnectButton.removeActionListener(this);
        _rootPane.unregisterKeyboardAction(KeyStroke.getKeyStroke(
                KeyEvent.VK_1, InputEvent.CTRL_MASK | InputEvent.ALT_MASK));
        _database2ConnectButton.removeActionListener(this);
        _rootPane.unregisterKeyboardAction(KeyStroke.getKeyStroke(
                KeyEvent.VK_2, InputEvent.CTRL_MASK | InputEvent.ALT_MASK));
        _switchButton.removeActionListener(this);
        _rootPane.unregisterKeyboardAction(KeyStroke.getKeyStroke(
                KeyEvent.VK_EQUALS, InputEvent.ALT_MASK));
        _compareButton.removeActionListener(this);
        _searchField.removeActionListener(this);
        _showIdenticalCheckBox.removeItemListener(this);
        _rootPane.unregisterKeyboardAction(KeyStroke.getKeyStroke(
                KeyEvent.VK_E, InputEvent.CTRL_MASK));
        _objectsTable.removeListSelectionListener(this);
        // Must remove the listener from the same scroll pane the constructor registered on, which
        // is editor 1's.
        _objectEditor1.getScrollPane().removeComponentListener(this);
        _copyToClipboardButton.removeActionListener(this);
        _saveAsButton.removeActionListener(this);
        _openInISQLButton.removeActionListener(this);
        _closeButton.removeActionListener(this);

        // destroy classes that require cleanup
        if(_database1ComboBox != null) {
            _database1ComboBox.destroy();
        }

        if(_database2ComboBox != null) {
            _database2ComboBox.destroy();
        }

        if(_objectsTable != null) {
            _objectsTable.destroy();
        }

        if(_objectEditor1 != null) {
            _objectEditor1.destroy();
        }

        if(_objectEditor2 != null) {
            _objectEditor2.destroy();
        }

        if(_warningBox != null) {
            _warningBox.destroy();
        }

        if(_scriptEditor != null) {
            _scriptEditor.destroy();
        }

        // Set remaining members to null to prevent mem leaks
        _parent = null;
        _rootPane = null;
        _panel = null;
        _introTextMultiLineLabel = null;
        _database1TextLabel = null;
        _database1ComboBox = null;
        _database1ConnectButton = null;
        _switchButton = null;
        _database2TextLabel = null;
        _database2ComboBox = null;
        _database2ConnectButton = null;
        _includePasswordsCheckBox = null;
        _compareButton = null;
        _searchField = null;
        _hitCountLabel = null;
        _toolbarFiller = null;
        _showIdenticalCheckBox = null;
        _splitPane = null;
        _objectsTable = null;
        _objectEditor1 = null;
        _objectEditor2 = null;
        _lineHighlighter = null;
        _verticalScrollBar = null;
        _horizontalScrollBar = null;
        _scriptTextLabel = null;
        _warningBox = null;
        _scriptEditor = null;
        _copyToClipboardButton = null;
        _saveAsButton = null;
        _openInISQLButton = null;
        _closeButton = null;
        _objectsTableModel = null;
        _previousSearchText = null;
        _task = null;
        _database1 = null;
        _database2 = null;
        _operation = null;
        _dbdiff = null;
        _objectMap1 = null;
        _objectMap2 = null;
        _dbdiffWriter = null;
        _dataModifiedTables = null;
        _unloadParms = null;

        DialogUtils.removeComponents(this);
    }

    // Builds the main grid: intro text in row 0, the database pickers in row 1, the tabbed pane in
    // row 2 and the Close button in row 3. Only the tabbed pane has a vertical weight, so it takes
    // all extra height when the frame grows.
    protected void _createUI() {
        // Add database selection panel
        _introTextMultiLineLabel =
                new SQLAnyMultiLineLabel(Support.getString("DATABASE_COMPARE_SENT_SELECT_DATABASES"));
        _panel.add(_introTextMultiLineLabel, 0, 0, 0, 1, 1.0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
        _panel.add(_createDatabasesPanel(), 0, 1, 0, 1, 1.0, 0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);

        // Add tabbed pane
        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.addTab(Support.getString("DATABASE_COMPARE_TABP_OBJECTS"),
                _createObjectsPanel());
        tabbedPane.addTab(Support.getString("DATABASE_COMPARE_TABP_SQL_SCRIPT"),
                _createScriptPanel());
        _panel.add(tabbedPane, 0, 2, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                SQLAnyPanelConstants.INSETS);

        // Add close button
        _closeButton = new SybButton(Support.getString("BTTN_CLOSE"));
        // Anchored east with no fill, so the button stays at its preferred size in the
        // bottom-right corner.
        _panel.add(_closeButton, 0, 3, 0, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
    }

    // Lays out three rows. Row 0 holds database 1's label, combo and connect button, then the
    // switch button, then database 2's trio, then a scroll-bar-wide rigid area. Row 1 holds the
    // include-passwords checkbox and row 2 holds the Compare button between two separators. Both
    // database panels get weightx 0.5 and are forced to equal widths, so the switch button stays
    // centred.
    protected JPanel _createDatabasesPanel() {
        SQLAnyGridBagPanel databasesPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
        SQLAnyGridBagPanel database1Panel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);

        // Add database 1 components
        _database1ComboBox = new CompareDatabasesComboBox(this);
        _database1TextLabel = new SQLAnyLabel(Support.getString("DATABASE_COMPARE_LBCM_DATABASE_1"));
        _database1TextLabel.setFont(_database1TextLabel.getFont().deriveFont(Font.BOLD));
        _database1TextLabel.setLabelFor(_database1ComboBox);
        _database1ConnectButton = new SybButton(ICON_CONNECT);
        // The tooltip adds the shortcut text built from the same modifiers and key the constructor
        // registers, for example Ctrl+Alt+1 where the platform names the modifiers that way.
        _database1ConnectButton.setToolTipText(Support.getString("DATABASE_COMPARE_TTIP_CONNECT")
                + " (" + KeyEvent.getKeyModifiersText(InputEvent.CTRL_MASK | InputEvent.ALT_MASK) + '+'
                + KeyEvent.getKeyText(KeyEvent.VK_1) + ')');
        // Squared only after the icon is set, because _setSquare reads the button's current
        // preferred height.
        _setSquare(_database1ConnectButton);
        database1Panel.add(_database1TextLabel, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
        database1Panel.add(_database1ComboBox, 1, 0, 1, 1, 1.0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
        database1Panel.add(_database1ConnectButton, 2, 0, 0, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
        databasesPanel.add(database1Panel, 0, 0, 1, 1, 0.5, 0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);

        // Add switch button
        _switchButton = new SybButton(ICON_SWITCH);
        _switchButton.setToolTipText(Support.getString("DATABASE_COMPARE_TTIP_SWITCH")
                + " (" + KeyEvent.getKeyModifiersText(InputEvent.ALT_MASK) + '+' + KeyEvent.getKeyText(
                        KeyEvent.VK_EQUALS) + ')');
        _setSquare(_switchButton);
        databasesPanel.add(_switchButton, 1, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);

        // Add database 2 components
        SQLAnyGridBagPanel database2Panel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
        _database2ComboBox = new CompareDatabasesComboBox(this);
        _database2TextLabel = new SQLAnyLabel(Support.getString("DATABASE_COMPARE_LBCM_DATABASE_2"));
        _database2TextLabel.setFont(_database2TextLabel.getFont().deriveFont(Font.BOLD));
        _database2TextLabel.setLabelFor(_database2ComboBox);
        _database2ConnectButton = new SybButton(ICON_CONNECT);
        _database2ConnectButton.setToolTipText(Support.getString("DATABASE_COMPARE_TTIP_CONNECT")
                + " (" + KeyEvent.getKeyModifiersText(InputEvent.CTRL_MASK | InputEvent.ALT_MASK) + '+'
                + KeyEvent.getKeyText(KeyEvent.VK_2) + ')');
        _setSquare(_database2ConnectButton);
        database2Panel.add(_database2TextLabel, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
        database2Panel.add(_database2ComboBox, 1, 0, 1, 1, 1.0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
        database2Panel.add(_database2ConnectButton, 2, 0, 0, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
        // Column 2 mirrors database 1's panel in column 0 with the same 0.5 weight, keeping the
        // two sides symmetric around the switch button.
        databasesPanel.add(database2Panel, 2, 0, 1, 1, 0.5, 0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);

        // Make databases panels same width
        DialogUtils.makeComponentsSameWidth(new JComponent[]{
            database1Panel,
            database2Panel
        });

        // Add rigid area
        databasesPanel.add(Box.createRigidArea(new Dimension(SCROLLBAR_WIDTH, 1)), 3, 0, 1, 1, 0,
                0, GridBagConstraints.CENTER, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_NONE);

        // Add include passwords checkbox
        _includePasswordsCheckBox =
                new SybCheckBox(Support.getString("DATABASE_COMPARE_CHKB_INCLUDE_PASSWORDS"));
        // Grid width 0 (remainder) lets the checkbox span the row, and CENTER places it under the
        // switch button.
        databasesPanel.add(_includePasswordsCheckBox, 0, 1, 0, 1, 0, 0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

        // Add compare button
        _compareButton = new SybButton(Support.getString("DATABASE_COMPARE_BTTN_COMPARE"));
        // Pressing Enter anywhere in the frame triggers Compare unless the focused component
        // consumes the key.
        _rootPane.setDefaultButton(_compareButton);
        databasesPanel.add(new JSeparator(), 0, 2, 1, 1, 0.5, 0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
        databasesPanel.add(_compareButton, 1, 2, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
        databasesPanel.add(new JSeparator(), 2, 2, 1, 1, 0.5, 0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
        return databasesPanel;
    }

    // Reads the preferred height and sets minimum, preferred and maximum sizes to that square.
    // Layouts then cannot stretch the icon button, and it stays as tall as it would naturally be.
    // Icon and text must be set before calling this.
    protected void _setSquare(JButton button) {
        // Get height
        int height = button.getPreferredSize().height;

        // Set all sizes to square
        Dimension dimension = new Dimension(height, height);
        button.setMinimumSize(dimension);
        button.setPreferredSize(dimension);
        button.setMaximumSize(dimension);
    }

    protected JPanel _createObjectsPanel() {
        SQLAnyGridBagPanel objectsPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
        // The toolbar must be built before the split pane, because building the table panel sizes
        // _toolbarFiller, which the toolbar creates.
        objectsPanel.add(_createObjectsToolBarPanel(), 0, 0, 0, 1, 1.0, 0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, INSETS_TOOLBAR);
        objectsPanel.add(new JSeparator(), 0, 1, 0, 1, 1.0, 0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);

        // Add split pane
        _splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, _createObjectsTablePanel(),
                _createObjectsEditorPanel());
        _splitPane.setBorder(EMPTY_BORDER);
        // A resize weight of 0.5 splits extra height evenly between the table and the editors. The
        // stored divider location then moves the divider from there.
        _splitPane.setResizeWeight(0.5);
        objectsPanel.add(_splitPane, 0, 2, 0, 0, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                INSETS_SPLIT_PANE);
        return objectsPanel;
    }

    // Builds a row with search field and hit count on the left, a filler in the middle and the
    // show-identical checkbox on the right. It ends with a scroll-bar-wide rigid area, and the two
    // side panels are forced to the same width.
    protected JPanel _createObjectsToolBarPanel() {
        SQLAnyGridBagPanel toolbarPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
        SQLAnyGridBagPanel southWestPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);

        // Add search and hit count fields
        _searchField = new SearchField();
        _hitCountLabel = new SQLAnyLabel(" ");

        // Get hit count label's width based on max value (6 digits)
        int width = _hitCountLabel.getFontMetrics(_hitCountLabel.getFont()).stringWidth(
                MessageText.format(Support.getString("LABL_N_MATCHES"), new Object[]{String.valueOf(999999)}));
        // The label's width is fixed to the text for 999999 matches, so the toolbar does not
        // reflow as the count text changes. Only the height comes from the label's own preferred
        // size.
        _hitCountLabel.setPreferredSize(new Dimension(width,
                _hitCountLabel.getPreferredSize().height));
        southWestPanel.add(_searchField, 0, 0, 1, 1, 1.0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
        southWestPanel.add(_hitCountLabel, 1, 0, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                INSETS_HIT_COUNT);
        toolbarPanel.add(southWestPanel, 0, 0, 1, 1, 0.5, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);

        // Add rigid area filler between panels
        _toolbarFiller = (JComponent)Box.createRigidArea(new Dimension(1, 1));
        // Placed between the two halves. Its width is later set to the result column's width, so
        // the halves line up with the database 1 and database 2 column groups of the table below.
        toolbarPanel.add(_toolbarFiller, 1, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_NONE);

        // Add show identical objects checkbox
        SQLAnyGridBagPanel southEastPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
        _showIdenticalCheckBox =
                new SybCheckBox(Support.getString("DATABASE_COMPARE_CHKB_SHOW_IDENTICAL_OBJECTS"));
        southEastPanel.add(_showIdenticalCheckBox, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, INSETS_SHOW_IDENTICAL);
        // Glue after the checkbox absorbs the row's extra width, keeping the checkbox at the start
        // of its half.
        southEastPanel.add(Box.createGlue(), 1, 0, 0, 1, 0.5, 0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
        toolbarPanel.add(southEastPanel, 2, 0, 1, 1, 0.5, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);

        // Make toolbar panels same width
        DialogUtils.makeComponentsSameWidth(new JComponent[]{
            southWestPanel,
            southEastPanel
        });

        // Add rigid area
        toolbarPanel.add(Box.createRigidArea(new Dimension(SCROLLBAR_WIDTH, 1)), 3, 0, 0, 1, 0,
                0, GridBagConstraints.CENTER, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_NONE);
        return toolbarPanel;
    }

    // Creates the five-column objects table with single selection and custom header and cell
    // renderers. The vertical scroll bar is always shown, so the viewport width, and with it the
    // column widths, does not change when rows are added or filtered.
    protected JPanel _createObjectsTablePanel() {
        SQLAnyGridBagPanel panel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);

        // Add objects table
        _objectsTable = new SQLAnyTable(new SQLAnyTableColumnInfo[]{
            new SQLAnyTableColumnInfo(Support.getString("TBLH_TYPE"), ""),
            new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), ""),
            new SQLAnyTableColumnInfo("", ""),
            new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), ""),
            new SQLAnyTableColumnInfo(Support.getString("TBLH_TYPE"), "")
        },
        65503);
        _objectsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _objectsTable.getTableHeader().setDefaultRenderer(new HeaderRenderer(_objectsTable));
        _objectsTable.setDefaultRenderer(Object.class, new CellRenderer());
        JScrollPane scrollPane = _objectsTable.getScrollPane();
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        // Both type columns are sized from the same list of all type names, so they end up with
        // equal widths and the table stays symmetric.
        _objectsTable.setColumnWidthToFit(COL_TYPE_1, Dbdiff.ALL_TYPE_NAMES);
        _objectsTable.setColumnWidthToFit(COL_RESULT, ALL_RESULT_VALUES);

        // Make same width
        _objectsTable.setColumnWidthToFit(COL_TYPE_2, Dbdiff.ALL_TYPE_NAMES);

        // Sync up widths of toolbar components and table columns
        _toolbarFiller.setPreferredSize(new Dimension(_objectsTable.getColumnModel().getColumn(
                COL_RESULT).getPreferredWidth(), 1));
        // The table's own scroll pane fills the panel in both directions.
        panel.add(scrollPane, 0, 0, 0, 0, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                SQLAnyPanelConstants.INSETS_NONE);
        return panel;
    }

    // Builds editor 1, a one-pixel vertical separator, editor 2 and a shared vertical scroll bar
    // in row 0, with a shared horizontal bar across the first three columns in row 1. Each editor
    // keeps its own scroll pane but its bars get zero preferred size, so they take no space. Their
    // range models still exist, and _populateObjectsEditor shares them with the visible bars.
    protected JPanel _createObjectsEditorPanel() {
        SQLAnyGridBagPanel panel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
        panel.setBorder(PANEL_BORDER);

        // Add editor 1
        _objectEditor1 = new SQLAnyEditor(true);
        // Read-only and disabled until a row is selected. _populateObjectsEditor re-enables only
        // the side that holds real content.
        _objectEditor1.setEditable(false);
        _objectEditor1.setEnabled(false);
        // Wrapping stays off because highlights and padding work on logical line indices; a
        // wrapped line would fall out of step with the other editor.
        _objectEditor1.setLineWrap(false);
        _objectEditor1.setBorder(EMPTY_ONE_PIXEL_BORDER);
        JScrollPane scrollPane = _objectEditor1.getScrollPane();
        scrollPane.setBorder(EMPTY_BORDER);
        // Zero preferred size hides the editor's own scroll bars while keeping their models
        // working.
        scrollPane.getHorizontalScrollBar().setPreferredSize(ZERO_DIMENSION);
        scrollPane.getVerticalScrollBar().setPreferredSize(ZERO_DIMENSION);
        panel.add(scrollPane, 0, 0, 1, 1, 0.5, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                SQLAnyPanelConstants.INSETS_NONE);

        // Add vertical separator
        JSeparator separator = new JSeparator(JSeparator.VERTICAL);
        separator.setPreferredSize(new Dimension(1, separator.getPreferredSize().height));
        panel.add(separator, 1, 0, 1, 1, 0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                SQLAnyPanelConstants.INSETS_NONE);

        // Add editor 2
        _objectEditor2 = new SQLAnyEditor(true);
        _objectEditor2.setEditable(false);
        _objectEditor2.setEnabled(false);
        _objectEditor2.setLineWrap(false);
        _objectEditor2.setBorder(EMPTY_ONE_PIXEL_BORDER);
        JScrollPane scrollPane2 = _objectEditor2.getScrollPane();
        scrollPane2.setBorder(EMPTY_BORDER);
        scrollPane2.getHorizontalScrollBar().setPreferredSize(ZERO_DIMENSION);
        scrollPane2.getVerticalScrollBar().setPreferredSize(ZERO_DIMENSION);
        panel.add(scrollPane2, 2, 0, 1, 1, 0.5, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                SQLAnyPanelConstants.INSETS_NONE);

        // Setup line highlighter
        _lineHighlighter = new LineHighlighter();
        // The same highlighter goes into both editors, so line N has the same background on each
        // side. This is correct only because both sides are padded to the same line count.
        _objectEditor1.setLineHighlighter(_lineHighlighter);
        _objectEditor2.setLineHighlighter(_lineHighlighter);

        // Make editors same size
        DialogUtils.makeComponentsSameWidth(new JComponent[]{
            scrollPane,
            scrollPane2
        });

        // Add scroll bars shared by both editors
        _verticalScrollBar = new JScrollBar(JScrollBar.VERTICAL, 0, 0, 0, 0);
        // Created with an all-zero range. On every selection change _populateObjectsEditor
        // replaces these models with editor 1's, so the bars only track real content after the
        // first selection.
        _horizontalScrollBar = new JScrollBar(JScrollBar.HORIZONTAL, 0, 0, 0, 0);
        panel.add(_verticalScrollBar, 3, 0, 1, 1, 0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                SQLAnyPanelConstants.INSETS_NONE);
        panel.add(_horizontalScrollBar, 0, 1, 3, 1, 1.0, 0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
        return panel;
    }

    // Builds the script tab: a label, a hidden warning box, a word-wrapping read-only editor and
    // three action buttons in a row.
    protected JPanel _createScriptPanel() {
        SQLAnyGridBagPanel scriptPanel = new SQLAnyGridBagPanel();

        // Add Script Editor
        _scriptEditor = new SQLAnyEditor(true);
        _scriptEditor.setEditable(false);
        // Unlike the object editors, the script editor wraps long lines, because nothing here
        // depends on aligning line numbers.
        _scriptEditor.setLineWrap(true);
        _scriptEditor.setWrapStyleWord(true);
        JScrollPane scrollPane = _scriptEditor.getScrollPane();
        // Wrapping means the horizontal bar is never needed, so it is given zero size.
        scrollPane.getHorizontalScrollBar().setPreferredSize(new Dimension(0, 0));
        _scriptTextLabel = new SQLAnyLabel(Support.getString("DATABASE_COMPARE_SNCM_SQL"));
        _scriptTextLabel.setLabelFor(_scriptEditor);

        // Add warning box
        _warningBox = new CompareDatabasesWarningBox(this);
        // Hidden until _compare finds tables with data changes.
        _warningBox.setVisible(false);
        scriptPanel.add(_scriptTextLabel, 0, 0, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
        scriptPanel.add(_warningBox, 0, 1, 0, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                INSETS_TOOLBAR);
        scriptPanel.add(scrollPane, 0, 2, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                SQLAnyPanelConstants.INSETS);

        // Add buttons
        _copyToClipboardButton =
                new SybButton(Support.getString("DATABASE_COMPARE_BTTN_COPY_TO_CLIPBOARD"));
        _saveAsButton = new SybButton(Support.getString("DATABASE_COMPARE_BTTE_SAVE_AS"));
        _openInISQLButton =
                new SybButton(Support.getString("DATABASE_COMPARE_BTTN_OPEN_IN_ISQL"));
        scriptPanel.add(_copyToClipboardButton, 0, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
        scriptPanel.add(_saveAsButton, 1, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
        scriptPanel.add(_openInISQLButton, 2, 3, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
        return scriptPanel;
    }

    // Reads bounds stored as four space-separated integers, for example "100 80 900 600". Any
    // other token count or a non-integer token falls back to the viewer frame's bounds inset by 50
    // pixels on every side; a viewer at (0,0) sized 1200×800 gives (50,50,1100,700).
    // ensureWindowIsVisible then keeps the frame on a screen.
    protected void _loadFrameBoundsPreference() {
        Rectangle frameBounds = null;
        String viewerValue;

        if((viewerValue = Support.getProfile().readString(PROFKEY_BOUNDS)) != null) {
            StringTokenizer st = new StringTokenizer(viewerValue);
            int count = st.countTokens();

            if(count == 4) {
                String sx = st.nextToken();
                String sy = st.nextToken();
                String sWidth = st.nextToken();
                String sHeight = st.nextToken();

                // A NumberFormatException leaves frameBounds null, so the default below applies.
                try {
                    frameBounds = new Rectangle(Integer.parseInt(sx), Integer.parseInt(sy),
                            Integer.parseInt(sWidth), Integer.parseInt(sHeight));
                } catch(NumberFormatException nfe) {
                }
            }
        }

        // Default bounds are SA frame bounds less some offset
        if(frameBounds == null) {
            frameBounds = Support.getViewerFrame().getBounds();
            frameBounds.x += 50;
            frameBounds.y += 50;
            frameBounds.width -= 100;
            frameBounds.height -= 100;
        }

        setBounds(frameBounds);
        UIUtils.ensureWindowIsVisible(this);
    }

    // Stores "x y width height". The test combines MAXIMIZED_BOTH with MAXIMIZED_HORIZ, which
    // MAXIMIZED_BOTH already contains, so it matches exactly the fully maximized state. Skipping
    // then keeps the last normal-size bounds stored rather than the screen-filling ones.
    protected void _saveFrameBoundsPreference() {
        // Don't save bounds while maximized
        if(getExtendedState() == (MAXIMIZED_BOTH | MAXIMIZED_HORIZ)) {
            return;
        }

        Rectangle bounds = getBounds();
        String value = String.valueOf(bounds.x) + ' ' + String.valueOf(bounds.y)
                + ' ' + String.valueOf(bounds.width) + ' ' + String.valueOf(bounds.height);
        Support.getProfile().writeString(PROFKEY_BOUNDS, value);
    }

    // -1 marks "no usable value". A missing key or a value that does not parse as an int leads to
    // Frame.NORMAL. Otherwise the stored state is applied as it is.
    protected void _loadFrameExtendedStatePreference() {
        int frameState = -1;
        String viewerValue;

        if((viewerValue = Support.getProfile().readString(PROFKEY_STATE)) != null) {
            try {
                frameState = Integer.parseInt(viewerValue);
            } catch(NumberFormatException nfe) {
            }
        }

        // Use default state if we didn't find a valid one
        if(frameState == -1) {
            frameState = Frame.NORMAL;
        }

        setExtendedState(frameState);
    }

    // An exactly ICONIFIED state is not written, so the next opening does not start minimized; the
    // previously stored state stays in place.
    protected void _saveFrameExtendedStatePreference() {
        // Don't save the state while iconified
        if(getExtendedState() == ICONIFIED) {
            return;
        }

        int frameState = getExtendedState();
        Support.getProfile().writeString(PROFKEY_STATE, String.valueOf(frameState));
    }

    protected void _loadIncludePasswordsPreference() {
        boolean include = Support.getBooleanPreference(Support.getProfile(),
                PROFKEY_INCLUDE_PWDS, DEFVAL_INCLUDE_PWDS);
        _includePasswordsCheckBox.setSelected(include);
    }

    protected void _saveIncludePasswordsPreference() {
        Support.setBooleanPreference(Support.getProfile(), PROFKEY_INCLUDE_PWDS,
                _includePasswordsCheckBox.isSelected());
    }

    protected void _loadShowIdenticalObjectsPreference() {
        boolean showIdentical = Support.getBooleanPreference(Support.getProfile(),
                PROFKEY_SHOW_IDENTICAL, DEFVAL_SHOW_IDENTICAL);
        _showIdenticalCheckBox.setSelected(showIdentical);
    }

    protected void _saveShowIdenticalObjectsPreference() {
        Support.setBooleanPreference(Support.getProfile(), PROFKEY_SHOW_IDENTICAL,
                _showIdenticalCheckBox.isSelected());
    }

    // Starts from DEFVAL_DIVIDER and replaces it only when the profile holds a parseable integer.
    protected void _loadDividerLocationPreference() {
        int dividerLocation = DEFVAL_DIVIDER;
        String profileValue;

        if((profileValue = Support.getProfile().readString(PROFKEY_DIVIDER)) != null) {
            try {
                dividerLocation = Integer.parseInt(profileValue);
            } catch(NumberFormatException nfe) {
            }
        }

        _splitPane.setDividerLocation(dividerLocation);
    }

    protected void _saveDividerLocationPreference() {
        String dividerLocation = String.valueOf(_splitPane.getDividerLocation());
        Support.getProfile().writeString(PROFKEY_DIVIDER, dividerLocation);
    }

    // Pre-selects both combos. With no selection: no connected databases selects nothing, one is
    // chosen on both sides, and with two or more the first two are taken. With one selected
    // database S it goes to side 1, and side 2 gets the first connected database unless that is S
    // (by reference), then the second. For example, connected [A,B] and S = A gives B; fewer than
    // two connected compares S with itself. With two or more selected, the first two are used and
    // the rest ignored.
    protected void _populateDatabases(List<SADatabase> selectedDatabases) {
        // Get connected databases
        List<SADatabase> connectedDatabases =
                SAConnection.getAllConnectedDatabasesForRegisteredConnections(false);

        // Populate comboboxes
        _database1ComboBox._populate();
        // Both combos are filled before any selection is made, so setSelectedUserData can find the
        // item.
        _database2ComboBox._populate();

        // Select comboboxes based on selected and connected lists
        switch(selectedDatabases.size()) {
            case 0:
                switch(connectedDatabases.size()) {
                    case 0:
                        // Nothing to do
                        break;

                    case 1:
                        // Select the only database
                        SADatabase database =
                                connectedDatabases.get(0);
                        _database1ComboBox.setSelectedUserData(database);
                        _database2ComboBox.setSelectedUserData(database);
                        break;

                    default:
                        // Select as many connected databases as possible
                        _database1ComboBox.setSelectedUserData(connectedDatabases.get(0));
                        _database2ComboBox.setSelectedUserData(connectedDatabases.get(1));
                        break;
                }
                break;

            case 1:
                SADatabase selectedDatabase = selectedDatabases.get(0);
                _database1ComboBox.setSelectedUserData(selectedDatabase);

                if(connectedDatabases.size() >= 2) {
                    SADatabase connectedDatabase = connectedDatabases.get(0);

                    _database2ComboBox.setSelectedUserData(
                            (connectedDatabase != selectedDatabase) ? connectedDatabase
                            : connectedDatabases.get(1));
                } else {
                    // Select the same database twice
                    _database2ComboBox.setSelectedUserData(selectedDatabase);
                }
                break;

            default:
                _database1ComboBox.setSelectedUserData(selectedDatabases.get(0));
                _database2ComboBox.setSelectedUserData(selectedDatabases.get(1));
                break;
        }
    }

    // Switch and Compare need both combos to have a selection. The search field, filter, table,
    // editors and shared scroll bars need a finished successful compare. The script widgets also
    // need non-empty script text. _compare calls this with _task null to disable the result
    // widgets while a run is in progress.
    protected void _enableComponents() {
        // Enable/disable components based on current state
        boolean enable = (_database1ComboBox.getSelectedIndex() != -1)
                && (_database2ComboBox.getSelectedIndex() != -1);
        _switchButton.setEnabled(enable);
        _compareButton.setEnabled(enable);

        boolean isCompared = (_task != null) && _task.wasSuccessful.get();
        _searchField.setEnabled(isCompared);
        _showIdenticalCheckBox.setEnabled(isCompared);
        _objectsTable.setEnabled(isCompared);
        _objectEditor1.setEnabled(isCompared);
        _objectEditor2.setEnabled(isCompared);
        _verticalScrollBar.setEnabled(isCompared);
        _horizontalScrollBar.setEnabled(isCompared);

        enable = ((_task != null) && _task.wasSuccessful.get())
                && !_scriptEditor.getText().isEmpty();
        _scriptTextLabel.setEnabled(enable);
        _scriptEditor.setEnabled(enable);
        _copyToClipboardButton.setEnabled(enable);
        _saveAsButton.setEnabled(enable);
        _openInISQLButton.setEnabled(enable);
    }

    // Opens the connection flow prefilled with the current selection's connection info, or with
    // null if nothing is selected. A null result (no connection made) leaves both combos
    // unchanged. On success the owning combo is repopulated with false and selects the new
    // database, and the other combo is repopulated with true.
    protected void _connect(boolean first) {
        // Get item owning combobox and attempt to select it in the dialog
        CompareDatabasesComboBox combo = (first ? _database1ComboBox : _database2ComboBox);
        SADatabase database = (SADatabase)combo.getSelectedUserData();

        // If new connection, populate & select other combobox
        if((database =
                Connections.connect(this, database != null ? database.getConnectionInfo() : null, true,
                true)) != null) {
            if(first) {
                _database1ComboBox._repopulate(false);
                _database1ComboBox.setSelectedUserData(database);
                _database2ComboBox._repopulate(true);
            } else {
                _database2ComboBox._repopulate(false);
                _database2ComboBox.setSelectedUserData(database);
                _database1ComboBox._repopulate(true);
            }

            // Enable/disable components now we have (at least) one database selected
            _enableComponents();
        }
    }

    // Swaps the two selections through a temporary. actionPerformed only calls it when the switch
    // button or an enabled Alt+= fires, which requires both combos to have a selection.
    protected void _switch() {
        SADatabase switchTemp = (SADatabase)_database1ComboBox.getSelectedUserData();
        SADatabase database2 = (SADatabase)_database2ComboBox.getSelectedUserData();
        _database1ComboBox.setSelectedUserData(database2);
        _database2ComboBox.setSelectedUserData(switchTemp);
    }

    protected void _compare() {
        boolean includePasswords = _includePasswordsCheckBox.isSelected();

        // Each combo is checked in turn, and the first failure shows an error, focuses that combo
        // where applicable and ends the compare before any state is reset. A failed validation
        // therefore keeps the previous results on screen.
        for(CompareDatabasesComboBox comboBox : new CompareDatabasesComboBox[]{
            _database1ComboBox,
            _database2ComboBox
        }) {
            SQLAnyIconTextUserData comboItem = (SQLAnyIconTextUserData)comboBox.getSelectedItem();
            // The Compare button is enabled only when both combos have a selection, so an item is
            // expected here.
            assert comboItem != null;

            SADatabase database = (SADatabase)comboItem.getUserData();

            // Databases must have valid connections
            if(_isConnectionClosed(database)) {
                Support.showError(this,
                        MessageText.format(Support.getString("DATABASE_COMPARE_ERRM_CONNECTION_CLOSED"),
                        new Object[]{database.getDisplayName()}));
                comboBox.requestFocusInWindow();
                return;
            }

            // Databases must be SQL Anywhere 17.0.11 databases
            if(database.getServer().getCanonicalVersionNumber() != 1711) {
                // The version test is an exact match on 1711, so any other canonical version
                // number, higher or lower, is refused. The message shows the server's display
                // version next to the required "17.0.11".
                Support.showError(this,
                        MessageText.format(Support.getString("DATABASE_COMPARE_ERRM_OLD_SERVER_VERSION"),
                        new Object[]{database.getDisplayName(), database.getServer().getDisplayVersionNumber(),
                        "17.0.11"}));
                comboBox.requestFocusInWindow();
                return;
            }

            // DBAs must have the following sysprivs
            try {
                // When password views exist and passwords are included, both SELECT ANY TABLE and
                // ACCESS USER PASSWORD must be exercisable. Otherwise SELECT ANY TABLE alone is
                // enough, even if the checkbox is ticked.
                if(database.arePasswordViewsAvailable() && includePasswords) {
                    EnumSet<SASystemPrivilege> allPrivileges = EnumSet.of(
                            SASystemPrivilege.SELECT_ANY_TABLE,
                            SASystemPrivilege.ACCESS_USER_PASSWORD);

                    if(!database.areAllExercisable(allPrivileges)) {
                        Support.showError(this,
                                MessageText.format(Support.getString("PRIVS_INSUFFICIENT_ERRM_COMPARE_DATABASE_MULTI_SYSPRIVS"),
                                new Object[]{SAPluginCommand.buildSystemPrivilegeList(allPrivileges),
                                database.getDisplayName()}));
                        return;
                    }
                } else {
                    SASystemPrivilege prv = SASystemPrivilege.SELECT_ANY_TABLE;

                    if(!database.isExercisable(prv)) {
                        Support.showError(this,
                                MessageText.format(Support.getString("PRIVS_INSUFFICIENT_ERRM_COMPARE_DATABASE_ONE_SYSPRIV"),
                                new Object[]{SAPluginCommand.buildSystemPrivilegeList(prv), database.getDisplayName()}));
                        return;
                    }
                }
            } catch(SAException e) {
                // Checking privileges can itself fail; the SAException is reported and the compare
                // stops.
                Support.handleSAException(this, e);
                return;
            }
        }

        // Reset components (previous results, etc)
        _task = null;
        // _task was cleared and the script is emptied next, so the _enableComponents call below
        // disables the result and script widgets for the duration of the run.
        _hitCountLabel.setText("");
        _objectsTable.clear();
        _objectsTableModel.clear();
        _warningBox.setVisible(false);
        _scriptEditor.setText(null);

        // Enable/disable components to indicate a compare is in progress
        _enableComponents();

        // Assign to global for task access
        _database1 = (SADatabase)_database1ComboBox.getSelectedUserData();
        // Snapshot taken after validation. The same combos were just checked, so these databases
        // have open connections and the required privileges.
        _database2 = (SADatabase)_database2ComboBox.getSelectedUserData();
        _includePasswords = includePasswords;

        // Runs the phases in order: unload database 1, unload database 2, diff, build object maps,
        // write script. Each phase sets _operation first and is followed by a wasCancelled check,
        // so a cancel lands between phases at the latest. Exceptions propagate out of run to the
        // runner, which passes them to handleError.
        _task = new CancelableTask() {
            public void run() throws SAException, IOException {
                // Unload database 1
                _operation = Operation.UNLOAD_1;
                // Writes database 1's reload script to its temp file, with password hashes only
                // when the checkbox was ticked at compare time.
                _generateReload(_database1, DBDIFF_RELOAD_FILE_NAME_1, _includePasswords);

                // Did we get cancelled?
                if(wasCancelled.get()) {
                    return;
                }

                // Unload database 2
                _operation = Operation.UNLOAD_2;
                _generateReload(_database2, DBDIFF_RELOAD_FILE_NAME_2, _includePasswords);

                // Did we get cancelled?
                if(wasCancelled.get()) {
                    return;
                }

                // Find differences between database 1 and database 2
                _operation = Operation.DIFF;
                // The first and third arguments to diff are labels built from each database's
                // display name; the second and fourth are the reload files just written.
                _dbdiff = new Dbdiff(false);
                _dbdiff.diff(MessageText.format(Support.getString("DATABASE_COMPARE_SCRIPT_DATABASE_1"),
                        new Object[]{_database1.getDisplayName()}), DBDIFF_RELOAD_FILE_NAME_1,
                        MessageText.format(Support.getString("DATABASE_COMPARE_SCRIPT_DATABASE_2"),
                        new Object[]{_database2.getDisplayName()}), DBDIFF_RELOAD_FILE_NAME_2);

                // Did we get cancelled?
                if(wasCancelled.get()) {
                    return;
                }

                // Get objects
                _operation = Operation.GENERATE_OBJECTS;
                // getObjectMap(true) yields database 1's objects and getObjectMap(false) database
                // 2's. _populateObjectsTable later reads both maps.
                _objectMap1 = _dbdiff.getObjectMap(true);
                _objectMap2 = _dbdiff.getObjectMap(false);

                // Did we get cancelled?
                if(wasCancelled.get()) {
                    return;
                }

                // Generate difference script
                _operation = Operation.WRITE_SCRIPT;
                // 8192 is only the initial buffer size; the writer grows as needed.
                // _dataModifiedTables is a new set for each run, so the warning shows only this
                // run's tables.
                _dbdiffWriter = new StringWriter(8192);
                _dataModifiedTables = new TreeSet<ObjectName>();
                _dbdiff.writeScript(true, _dbdiffWriter, SCRIPT_STMT_DELIMITER,
                        SCRIPT_COMMENT_DELIMITER, _dataModifiedTables);

                // Did we get cancelled?
                if(wasCancelled.get()) {
                    return;
                }

                // Success!
                _operation = Operation.COMPLETED;
            }

            // Each unload phase drops the named connection recorded in _unloadParms, which belongs
            // to the unload running now. All three Dbdiff phases share one path. Any other
            // _operation value throws AssertionError.
            public void cancel() {
                switch(_operation) {
                    case UNLOAD_1:
                        Connections.dropNamedConnection(_unloadParms.database, _unloadParms.connectionName);
                        break;

                    case UNLOAD_2:
                        Connections.dropNamedConnection(_unloadParms.database, _unloadParms.connectionName);
                        break;

                    case DIFF:

                        // Fall through
                    case GENERATE_OBJECTS:

                        // Fall through
                    case WRITE_SCRIPT:
                        _dbdiff.cancel();
                        break;

                    case COMPLETED:
                        // Nothing to do
                        break;

                    default:
                        throw new AssertionError("Unexpected operation: " + _operation);
                }
            }

            // The message is always the generic unknown-error text. Details are added only for a
            // failure in the DIFF phase while Dbdiff reports a non-empty current statement, so the
            // user sees the statement that was being processed.
            public boolean handleError(Window window, Throwable throwable) {
                String message = Support.getString("ERRM_UNKNOWN_ERROR");
                String details = null;

                // For diff failures, details include the current statement (SQL script)
                if((_operation == Operation.DIFF) && (_dbdiff != null)) {
                    String currentStatement = _dbdiff.getCurrentStatement();

                    if((currentStatement != null) && !currentStatement.isEmpty()) {
                        details = Support.getString("DATABASE_COMPARE_ERRM_CURRENT_STATEMENT") + '\n'
                                + currentStatement;
                    }
                }

                Support.showDetailsError(window, throwable, message, details);
                return true;
            }

            public SAConnection getProgressConnection() {
                return null;
            }
        };
        // _task.wasSuccessful is read right after this call, so the code relies on runTask
        // returning only after the task has finished or been cancelled.
        CancelableTaskRunner.runTask(this,
                Support.getString("DATABASE_COMPARE_WINT_MESSAGES_DLG"),
                Support.getString("LBLE_COMPARING"), _task);

        // Only a successful run touches the result widgets. A failed or cancelled run leaves the
        // table, script and warning as the reset above left them, empty and disabled.
        if(_task.wasSuccessful.get()) {
            _populateObjectsTable();

            // Fill script editor
            String script = _dbdiffWriter.toString();
            _scriptEditor.setText(script);

            // Display WARNING box if we detected any tables with data
            if(!_dataModifiedTables.isEmpty()) {
                // The box is shown only when writeScript reported at least one table whose data it
                // modifies.
                _warningBox.setTables(_dataModifiedTables);
                _warningBox.setVisible(true);
            }

            // Enable script components
            _enableComponents();

            // Display no differences message if there were none
            if(script.isEmpty()) {
                // An empty script means Dbdiff produced no statements, which is taken as "no
                // differences".
                Support.showInfo(this, Support.getString("DATABASE_COMPARE_INFO_NO_DIFFERENCES_DETECTED"));
            }
        }
    }

    // Unloads only the structure, with Dbdiff annotations and UTF-8 charset, to the given file,
    // replacing any earlier file. A fresh connection name per call lets cancel() drop exactly this
    // unload's connection. The parameters are stored in the field before the unload starts so
    // cancel can reach them during the unload.
    protected void _generateReload(SADatabase database, String reloadFileName,
            boolean unloadPasswordHashes) throws SAException {
        _unloadParms = new SAServerUtils.UnloadParms();
        _unloadParms.database = database;
        _unloadParms.connectionName = Connections.createUniqueConnectionName(database);
        _unloadParms.reloadFileName = reloadFileName;
        _unloadParms.unloadStructure = true;
        _unloadParms.suppressReloadStatusMessages = true;
        _unloadParms.replaceExistingSQLScriptFile = true;
        _unloadParms.dbdiffAnnotations = true;
        _unloadParms.unloadPasswordHashes = unloadPasswordHashes;
        _unloadParms.otherUnloadParms = "charset=UTF-8";
        SAServerUtils.unloadDatabase(this, false, _unloadParms);
    }

    // Scans every item in both combo models. Each database whose connection has closed gets the
    // disconnected icon and its plain name, and the model is told its data changed so the combo
    // repaints. Items are never switched back to a connected look here.
    protected void _checkDatabases() {
        for(CompareDatabasesComboBox.DatabaseComboBoxModel model : new CompareDatabasesComboBox.DatabaseComboBoxModel[]{
            (CompareDatabasesComboBox.DatabaseComboBoxModel)_database1ComboBox.getModel(),
            (CompareDatabasesComboBox.DatabaseComboBoxModel)_database2ComboBox.getModel()
        }) {
            int size = model.getSize();

            for(int ii = 0; ii < size; ii++) {
                SQLAnyIconTextUserData item = model.getElementAt(ii);
                SADatabase database = (SADatabase)item.getUserData();

                if(_isConnectionClosed(database)) {
                    item.setIcon(SAUtils.getIcon("databasedis", false));
                    item.setText(database.getName());
                    model.dataChanged();
                }
            }
        }
    }

    // The chain of ORs stops at the first missing link: not connected, no SAConnection, no JDBC
    // Connection, or a closed Connection each count as closed. The assignments inside the chain
    // avoid calling each getter twice. A SQLException from isClosed reports the connection as not
    // closed.
    protected boolean _isConnectionClosed(SADatabase database) {
        try {
            SAConnection saConnection;
            Connection connection;
            return !database.isConnected()
                    || ((saConnection = database.getSAConnection()) == null)
                    || ((connection = saConnection.getConnection()) == null)
                    || connection.isClosed();
        } catch(SQLException e) {
            return false;
        }
    }

    // Only tears the frame down, through the same path the title-bar close uses.
    protected void _close() {
        _destroy();
    }

    // For each ObjectGroup in enum order it merges that group's two name-sorted maps like a merge
    // sort. The smaller name becomes a one-sided row and equal names make a paired row. For
    // example, database 1 [a,c] and database 2 [b,c] produce a only-1, b only-2, then c paired.
    // Once one iterator is exhausted the comparison is forced to -1 or 1 so the rest drains. Both
    // maps must hold a map for every group, even an empty one.
    protected void _populateObjectsTable() {
        _objectsTableModel.clear();

        for(ObjectGroup og : ObjectGroup.values()) {
            Iterator<Map.Entry<ObjectName, ObjectDefinition>> it1 = _objectMap1.get(og).entrySet().iterator();
            Iterator<Map.Entry<ObjectName, ObjectDefinition>> it2 = _objectMap2.get(og).entrySet().iterator();
            Map.Entry<ObjectName, ObjectDefinition> e1 = _getNextEntry(it1);
            Map.Entry<ObjectName, ObjectDefinition> e2 = _getNextEntry(it2);

            while((e1 != null) || (e2 != null)) {
                int result = ((e1 != null) && (e2 != null))
                        ? e1.getKey().compareTo(e2.getKey()) : ((e1 != null)) ? -1 : 1;

                if(result < 0) {
                    _addRow(e1.getValue(), null);
                    e1 = _getNextEntry(it1);
                } else if(result > 0) {
                    _addRow(null, e2.getValue());
                    e2 = _getNextEntry(it2);
                } else {
                    _addRow(e1.getValue(), e2.getValue());
                    e1 = _getNextEntry(it1);
                    e2 = _getNextEntry(it2);
                }
            }
        }

        _refreshObjectsTable();
    }

    // Returns null at the end instead of throwing, which the merge loop uses as its "side
    // exhausted" signal.
    protected Map.Entry<ObjectName, ObjectDefinition> _getNextEntry(
            Iterator<Map.Entry<ObjectName, ObjectDefinition>> iterator) {
        return iterator.hasNext() ? iterator.next() : null;
    }

    // At least one side must be non-null. A missing side gives RESULT_1_ONLY or RESULT_2_ONLY, and
    // when both exist ObjectDefinition.equals decides between identical and different. Each
    // present side becomes an icon, display name and definition cell; the definition is the user
    // data that _populateObjectsEditor reads back. A missing side's cells stay null.
    protected void _addRow(ObjectDefinition odl, ObjectDefinition odr) {
        assert (odl != null) || (odr != null);
        int result;

        if(odl == null) {
            result = RESULT_2_ONLY;
        } else if(odr == null) {
            result = RESULT_1_ONLY;
        } else {
            result = odl.equals(odr) ? RESULT_IDENTICAL : RESULT_DIFFERENT;
        }

        SQLAnyIconTextUserData name1IconTextObject = null;
        String typeName1 = null;

        if(odl != null) {
            name1IconTextObject = new SQLAnyIconTextUserData(SAUtils.getIcon(
                    getImageName(odl), false), odl.oname.displayName, odl);
            typeName1 = odl.displayTypeName;
        }

        SQLAnyIconTextUserData name2IconTextObject = null;
        String typeName2 = null;

        if(odr != null) {
            name2IconTextObject = new SQLAnyIconTextUserData(SAUtils.getIcon(
                    getImageName(odr), false), odr.oname.displayName, odr);
            typeName2 = odr.displayTypeName;
        }

        _objectsTableModel.add(
                new Object[]{
            typeName1, name1IconTextObject, result, name2IconTextObject, typeName2
        });
    }

    // Fills both editors for the selected row according to its result. A one-sided row shows its
    // SQL on its own side, and the other side gets a disabled block of spaces with the same line
    // count and width, with every content line tinted delete or insert. Identical rows show the
    // same text with no highlights. Different rows get a diff-based line map. Finally both editors
    // and the shared bars are tied to editor 1's scroll models.
    protected void _populateObjectsEditor() {
        int selectedRow = _objectsTable.getSelectedRow();
        Color highlightColor;
        Integer highlightLineCount;
        Map<Integer, Color> highlightMap;
        String editor1Text;
        boolean editor1Enabled;
        String editor2Text;
        boolean editor2Enabled;

        if(selectedRow == -1) {
            highlightColor = null;
            highlightLineCount = null;
            highlightMap = null;
            editor1Text = null;
            editor1Enabled = false;
            editor2Text = null;
            editor2Enabled = false;
        } else {
            int tabSize = _objectEditor1.getTabSize();
            List<String> lines1;
            List<String> lines2;

            // The COL_RESULT cell holds the Integer code from _addRow and is unboxed for the
            // switch.
            switch((Integer)_objectsTable.getValueAt(selectedRow, COL_RESULT)) {
                case RESULT_1_ONLY: {
                    // Generate lines and line count
                    List<String> statements =
                            ((ObjectDefinition)_objectsTable.getUserDataAt(selectedRow, COL_NAME_1)).sqls;
                    OutputParm<Integer> lineCount = new OutputParm<Integer>();
                    OutputParm<Integer> maxWidth = new OutputParm<Integer>();
                    lines1 = _convertStatementsToLines(statements, tabSize, lineCount, maxWidth);

                    // Generate highlight color and line count
                    highlightColor = LineHighlighter.DELETE_HIGHLIGHT;
                    highlightLineCount = lineCount.value;

                    // Fill editor 1
                    highlightMap = null;
                    editor1Text = _convertLinesToString(lines1);
                    editor1Enabled = true;

                    // Fill editor 2
                    editor2Text = _createEmptyEditorPadding(lineCount.value, maxWidth.value);
                    // The padding side stays disabled because it holds only spaces and line
                    // breaks. It exists so both editors have the same number of lines and the same
                    // width, which keeps the shared scroll models covering both.
                    editor2Enabled = false;
                }
                break;

                case RESULT_2_ONLY: {
                    // Generate lines and line count
                    List<String> statements =
                            ((ObjectDefinition)_objectsTable.getUserDataAt(selectedRow, COL_NAME_2)).sqls;
                    OutputParm<Integer> lineCount = new OutputParm<Integer>();
                    OutputParm<Integer> maxWidth = new OutputParm<Integer>();
                    // Database 2's lines reuse the lines1 variable, but they fill editor 2 below.
                    lines1 = _convertStatementsToLines(statements, tabSize, lineCount, maxWidth);

                    // Generate highlight color and line count
                    highlightColor = LineHighlighter.INSERT_HIGHLIGHT;
                    // The insert tint colours the first lineCount lines, which are exactly the
                    // content lines of the present side.
                    highlightLineCount = lineCount.value;

                    // Fill editor 1
                    highlightMap = null;
                    editor1Text = _createEmptyEditorPadding(lineCount.value, maxWidth.value);
                    editor1Enabled = false;

                    // Fill editor 2
                    editor2Text = _convertLinesToString(lines1);
                    editor2Enabled = true;
                }
                break;

                // A tab size of -1 tells _convertStatementsToLines to skip counting, so its output
                // parameters may be null here.
                case RESULT_IDENTICAL:

                    // Generate lines (no line count or max width needed because nothing is highlighted)
                    lines1 = _convertStatementsToLines(((ObjectDefinition)_objectsTable.getUserDataAt(
                            selectedRow, COL_NAME_1)).sqls, -1, null, null);

                    // Generate highlight color and line count
                    highlightColor = null;
                    highlightLineCount = null;

                    // Fill editor 1
                    highlightMap = null;
                    editor1Text = _convertLinesToString(lines1);
                    editor1Enabled = true;

                    // Fill editor 2 (don't need to recalculate because identical as per case above)
                    editor2Text = editor1Text;
                    // Both sides are enabled and show identical text, so the shared scroll ranges
                    // match without padding.
                    editor2Enabled = true;
                    break;

                case RESULT_DIFFERENT: {
                    // Calculate line highlighting
                    List<String> statements1 =
                            ((ObjectDefinition)_objectsTable.getUserDataAt(selectedRow, COL_NAME_1)).sqls;
                    OutputParm<Integer> lineCount1 = new OutputParm<Integer>();
                    OutputParm<Integer> maxWidth1 = new OutputParm<Integer>();
                    lines1 = _convertStatementsToLines(statements1, tabSize, lineCount1, maxWidth1);
                    List<String> statements2 =
                            ((ObjectDefinition)_objectsTable.getUserDataAt(selectedRow, COL_NAME_2)).sqls;
                    OutputParm<Integer> lineCount2 = new OutputParm<Integer>();
                    OutputParm<Integer> maxWidth2 = new OutputParm<Integer>();
                    lines2 = _convertStatementsToLines(statements2, tabSize, lineCount2, maxWidth2);

                    // Generate highlight color and line count
                    highlightColor = null;
                    highlightLineCount = null;
                    // _calculateHighlightMap inserts blank lines into lines1 and lines2 and may
                    // append a width-padding line, so the editor texts must be built from the
                    // lists after this call, never before.
                    highlightMap = _calculateHighlightMap(lines1, lines2, maxWidth1.value,
                            maxWidth2.value);

                    // Fill editor 1
                    editor1Text = _convertLinesToString(lines1);
                    editor1Enabled = true;

                    // Fill editor 2
                    editor2Text = _convertLinesToString(lines2);
                    editor2Enabled = true;
                }
                break;

                default:
                    throw new AssertionError("Unexpected result value: "
                            + _objectsTable.getValueAt(selectedRow, COL_RESULT));
            }
        }

        // Set line highlights
        _lineHighlighter.setHighlight(highlightColor, highlightLineCount, highlightMap);

        // Set editor values
        _objectEditor1.setText(editor1Text);
        _objectEditor1.setEnabled(editor1Enabled);
        _objectEditor2.setText(editor2Text);
        _objectEditor2.setEnabled(editor2Enabled);

        // Set shared model for scroll bars
        BoundedRangeModel verticalModel =
                _objectEditor1.getScrollPane().getVerticalScrollBar().getModel();
        // Editor 2's hidden bar takes editor 1's model, so scrolling either editor, for example
        // with the mouse wheel, moves both. The visible shared bar uses the same model too.
        _objectEditor2.getScrollPane().getVerticalScrollBar().setModel(verticalModel);
        _verticalScrollBar.setModel(verticalModel);

        BoundedRangeModel horizontalModel =
                _objectEditor1.getScrollPane().getHorizontalScrollBar().getModel();
        // The same sharing for horizontal scrolling. It only lines the two sides up because both
        // contents were padded to equal width.
        _objectEditor2.getScrollPane().getHorizontalScrollBar().setModel(horizontalModel);
        _horizontalScrollBar.setModel(horizontalModel);
    }

    // Splits each statement on the line separator and keeps that separator on every line but the
    // statement's last, which instead ends with ";" plus the separator. String.split drops
    // trailing empty strings, so a statement that ends with a separator gets its ";" on its last
    // non-empty line. Line count and widest line are computed only when tabSize is not -1; for -1
    // the output parameters are left untouched and may be null.
    protected List<String> _convertStatementsToLines(List<String> statements, int tabSize,
            OutputParm<Integer> lineCount, OutputParm<Integer> maxWidth) {

        // Line count and max width are only calculated when a tab size is given
        boolean calculateDimensions = tabSize != -1;
        List<String> lines = new ArrayList<String>(statements.size());
        int lineCountValue = 0;
        int maxWidthValue = 0;

        for(String statement : statements) {
            String[] split = statement.split(LINE_SEPARATOR);
            int count = split.length;

            for(int ii = 0; ii < count; ii++) {
                String line = split[ii];
                // Every element ends with a line separator, so joining the list gives the editor
                // text and a list index equals the editor's line number.
                lines.add(line + ((ii < (count - 1)) ? LINE_SEPARATOR : DIFFS_STMT_DELIMITER));

                if(calculateDimensions) {
                    lineCountValue++;

                    // Compute the width of each line (expanding tabs; the last line of a statement
                    // is one wider to account for the trailing semicolon)
                    int width = 0;
                    int length = line.length();

                    // A tab advances to the next multiple of tabSize. With tabSize 4, "\tab"
                    // measures 4 for the tab plus 2 for the letters, giving 6, or 7 if it is a
                    // statement's last line because of the ";".
                    for(int jj = 0; jj < length; jj++) {
                        if(line.charAt(jj) == '\t') {
                            width += tabSize - (jj % tabSize);
                        } else {
                            width++;
                        }
                    }

                    if(ii == (count - 1)) {
                        width++;
                    }

                    if(width > maxWidthValue) {
                        maxWidthValue = width;
                    }
                }
            }
        }

        // Written only when counting was requested, since callers pass null output parameters
        // otherwise.
        if(calculateDimensions) {
            lineCount.value = lineCountValue;
            maxWidth.value = maxWidthValue;
        }

        return lines;
    }

    // A plain concatenation; the line separators are already part of each element.
    protected String _convertLinesToString(List<String> lines) {
        StringBuilder builder = new StringBuilder(1024);

        for(String line : lines) {
            builder.append(line);
        }

        return builder.toString();
    }

    // Produces lineCount + 1 lines of maxWidth spaces each. For example, lineCount 2 and maxWidth
    // 3 give three lines of three spaces. The content side has lineCount separator-terminated
    // lines plus an empty final line, so both editors end up with the same number of lines and the
    // same width.
    protected String _createEmptyEditorPadding(int lineCount, int maxWidth) {
        StringBuilder builder = new StringBuilder(1024);

        // Add 1st line padding
        for(int ii = 0; ii < maxWidth; ii++) {
            builder.append(' ');
        }

        // Add rest of lines padding
        for(int ii = 0; ii < lineCount; ii++) {
            builder.append(LINE_SEPARATOR);

            for(int jj = 0; jj < maxWidth; jj++) {
                builder.append(' ');
            }
        }

        return builder.toString();
    }

    @SuppressWarnings("unchecked")
    protected Map<Integer, Color> _calculateHighlightMap(List<String> lines1, List<String> lines2, int maxWidth1,
            int maxWidth2) {
        // The diff runs on whole-line strings with their separators, so two lines differ if any
        // character differs, including the trailing ";".
        Patch patch = DiffUtils.diff(lines1, lines2);

        // Line number to highlight color
        Map<Integer, Color> highlightMap = new HashMap<Integer, Color>();

        // The deltas are relative to the (original) input lines.  Line offsets must be updated
        // to correctly indicate the lines to be highlighted in the padded line sets.
        int line1BlankOffset = 0;
        // For example, if an earlier DELETE added 2 blank lines to lines2, a later delta whose
        // revised position is 5 must be placed at index 7 of the padded lines2.
        int line2BlankOffset = 0;

        for(Delta delta : (List<Delta>)patch.getDeltas()) {
            Chunk original = delta.getOriginal();
            Chunk revised = delta.getRevised();
            List<String> blankList;
            int blankPosition;
            int blankCount;
            Color highlightColor;
            int highlightPosition;
            int highlightCount;

            switch(delta.getType()) {
                // Lines found only in database 1: blank lines of the same count go into lines2 at
                // the aligned position. Because both sides are aligned there, the same indices get
                // the delete tint.
                case DELETE:
                    blankList = lines2;
                    blankPosition = revised.getPosition() + line2BlankOffset;
                    blankCount = original.size();
                    highlightColor = LineHighlighter.DELETE_HIGHLIGHT;
                    highlightPosition = blankPosition;
                    highlightCount = blankCount;
                    line2BlankOffset += blankCount;
                    break;

                // Mirror of DELETE. Lines found only in database 2 get blank counterparts inserted
                // into lines1 and the insert tint.
                case INSERT:
                    blankList = lines1;
                    blankPosition = original.getPosition() + line1BlankOffset;
                    blankCount = revised.size();
                    highlightColor = LineHighlighter.INSERT_HIGHLIGHT;
                    highlightPosition = blankPosition;
                    highlightCount = blankCount;
                    line1BlankOffset += blankCount;
                    break;

                // For example, original [a,b,c] and revised [a,x,y,z,c] give a CHANGE at position
                // 1 with sizes 1 and 3. Two blank lines go into lines1 at index 2, which becomes
                // [a,b,blank,blank,c], and indices 1 to 3 get the change tint.
                case CHANGE: {
                    // If the chunk sizes differ, pad the shorter side with blank lines after its first
                    // changed line so that both sides stay aligned
                    int originalSize = original.size();
                    int revisedSize = revised.size();

                    if(originalSize < revisedSize) {
                        blankList = lines1;
                        blankPosition = original.getPosition() + line1BlankOffset + 1;
                        blankCount = revisedSize - originalSize;
                        highlightPosition = blankPosition - 1;
                        line1BlankOffset += blankCount;
                    } else if(originalSize > revisedSize) {
                        blankList = lines2;
                        blankPosition = revised.getPosition() + line2BlankOffset + 1;
                        blankCount = originalSize - revisedSize;
                        highlightPosition = blankPosition - 1;
                        line2BlankOffset += blankCount;
                    } else {
                        // Equal sizes need no padding. With blankList null, _addBlankLines does
                        // nothing, and the start is the original position shifted by lines1's
                        // accumulated offset.
                        blankList = null;
                        blankPosition = blankCount = 0;
                        highlightPosition = original.getPosition() + line1BlankOffset;
                    }

                    // Now highlight that line and the next n lines depending on size of chunk
                    highlightColor = LineHighlighter.CHANGE_HIGHLIGHT;
                    // The highlight covers the larger chunk, which after padding spans the same
                    // indices on both sides.
                    highlightCount = Math.max(originalSize, revisedSize);
                }
                break;

                default:
                    throw new AssertionError("Unexpected delta type: " + delta.getType());
            }

            // Place blank lines in proper location, if we have any
            _addBlankLines(blankList, blankPosition, blankCount);

            // Highlight the affected lines
            _addHighlighedLines(highlightMap, highlightColor, highlightPosition, highlightCount);
        }

        // When the widest lines differ, an extra line of spaces as wide as the wider side is
        // appended to both lists, so both contents share a width and the shared horizontal bar
        // fits both. For example, widths 10 and 14 add a 14-space line to each. The branch needs
        // the widths to differ, so the format width is always at least 1.
        if(maxWidth1 != maxWidth2) {
            String padding = String.format("%1$-" + Math.max(maxWidth1, maxWidth2)
                    + "s", "");
            lines1.add(padding);
            lines2.add(padding);
        }

        return highlightMap;
    }

    // A null list means no padding is needed. Inserting one line separator at each index from
    // blankPosition upward places blankCount consecutive empty lines starting there. blankPosition
    // must not exceed the list's size.
    protected void _addBlankLines(List<String> lines, int blankPosition, int blankCount) {
        if(lines == null) {
            return;
        }

        int min = blankPosition;
        int max = blankPosition + blankCount;

        for(int ii = min; ii < max; ii++) {
            lines.add(ii, LINE_SEPARATOR);
        }
    }

    // Marks every index in [highlightPosition, highlightPosition + highlightCount) with the
    // colour. A count of 0 marks nothing, and a later put for the same index replaces the earlier
    // colour.
    protected void _addHighlighedLines(Map<Integer, Color> highlightMap, Color highlightColor, int highlightPosition,
            int highlightCount) {

        int max = highlightPosition + highlightCount;

        for(int ii = highlightPosition; ii < max; ii++) {
            highlightMap.put(ii, highlightColor);
        }
    }

    // The shared bars sit outside any scroll pane, so their unit and block increments are taken
    // from editor 1's Scrollable answers for its current visible rectangle. Block increments
    // depend on the visible size, which is why componentResized calls this.
    protected void _recalculateScrollBarIncrements() {
        Rectangle visibleRect = _objectEditor1.getVisibleRect();
        _verticalScrollBar.setUnitIncrement(_objectEditor1.getScrollableUnitIncrement(
                visibleRect, SwingConstants.VERTICAL, 1));
        _verticalScrollBar.setBlockIncrement(_objectEditor1.getScrollableBlockIncrement(
                visibleRect, SwingConstants.VERTICAL, 1));
        _horizontalScrollBar.setUnitIncrement(_objectEditor1.getScrollableUnitIncrement(
                visibleRect, SwingConstants.HORIZONTAL, 1));
        _horizontalScrollBar.setBlockIncrement(_objectEditor1.getScrollableBlockIncrement(
                visibleRect, SwingConstants.HORIZONTAL, 1));
    }

    // Rebuilds the visible rows from the full model in model order. It hides identical rows unless
    // the checkbox is ticked, then, when search text exists, keeps only rows whose database 1 or
    // database 2 name contains it. The match is a plain lowercase substring test, so "EMP" matches
    // "Employees". A missing side never matches. The method then scrolls to the top, updates the
    // hit count and auto-selects a lone remaining row.
    protected void _refreshObjectsTable() {
        // Re-create object table rows (in model order)
        List<Object[]> rows = new ArrayList<Object[]>();

        // Matching:  name1 or name2 *contains* search text, case-insensitive (no regex support)
        String searchText = _searchField.isEmpty() ? "" : _searchField.getText().toLowerCase();

        // Read on every refresh, so itemStateChanged only needs to call this method for the
        // checkbox to take effect.
        boolean showIdentical = _showIdenticalCheckBox.isSelected();

        // The identical filter runs before the search, so identical rows are excluded from the hit
        // count while they are hidden.
        for(Object[] rowModel : _objectsTableModel) {
            // If "Show Identical Objects" unchecked and this row is "identical", continue;
            if(!showIdentical && rowModel[COL_RESULT].equals(RESULT_IDENTICAL)) {
                continue;
            }

            // If there is something to search for and neither name matches then continue;
            if(!searchText.isEmpty()) {
                SQLAnyIconTextUserData name1IconTextObject =
                        (SQLAnyIconTextUserData)rowModel[COL_NAME_1];

                // The database 2 name is checked only when the database 1 name is missing or does
                // not match, and the row is dropped only when neither matches.
                if((name1IconTextObject == null)
                        || !name1IconTextObject.getText().toLowerCase().contains(searchText)) {
                    SQLAnyIconTextUserData name2IconTextObject =
                            (SQLAnyIconTextUserData)rowModel[COL_NAME_2];

                    if((name2IconTextObject == null)
                            || !name2IconTextObject.getText().toLowerCase().contains(searchText)) {
                        continue;
                    }
                }
            }

            rows.add(rowModel);
        }

        // Populate the table
        int rowCount = rows.size();
        // Each kept row is the same array held in the model, not a copy.
        _objectsTable.replaceAllRows(rows.toArray(new Object[rowCount][]));

        // Make sure first row is shown
        _objectsTable.scrollRectToVisible(_objectsTable.getCellRect(0, 0, true));

        // Display number of matches text
        if(searchText.isEmpty()) {
            // Without search text the count label stays empty, even when identical rows are
            // hidden.
            _hitCountLabel.setText("");
        } else {
            if(rowCount == 0) {
                _hitCountLabel.setText(Support.getString("LABL_NO_MATCHES"));
            } else {
                _hitCountLabel.setText(MessageText.format(Support.getString("LABL_N_MATCHES"),
                        new Object[]{String.valueOf(rows.size())}));
            }
        }

        // If only one row, select it
        if(_objectsTable.getRowCount() == 1) {
            // Selecting the only row fires valueChanged, so its definitions appear in the editors
            // without a click.
            _objectsTable.selectRow(0);
        }
    }

    // Copies the whole script text. No clipboard owner is registered, so nothing is notified when
    // other content replaces it.
    protected void _copyToClipboard() {
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(_scriptEditor.getText()),
                null);
    }

    // The script text goes to ISQL on database 1's connection info.
    protected void _openInISQL() {
        Support.openISQL(this, _database1.getConnectionInfo(), _scriptEditor.getText(), false, (byte)0);
    }

    // Asks for a target file; a null or empty answer stops here. For an existing file the dialog
    // result chooses the mode: YES overwrites, NO appends, anything else cancels. FileWriter uses
    // the platform default encoding. A write failure is shown to the user, and a failure while
    // closing is ignored.
    protected void _saveAs() {
        BufferedWriter bw = null;
        boolean append = false;

        String userFile = Support.browseForNewFile(this, Support.getString("WINT_NEW_SQL_FILE"),
                null, 64L);

        if((userFile == null) || userFile.isEmpty()) {
            return;
        }

        File file = new File(userFile);

        // Only an existing file triggers the dialog; a new file is always created and written from
        // the start.
        if(file.exists()) {
            switch(SQLAnySupport.showOverwriteAppendCancelDialog(this, userFile)) {
                case JOptionPane.YES_OPTION:
                    append = false;
                    break;

                case JOptionPane.NO_OPTION:
                    append = true;
                    break;

                default:
                    return;
            }
        }

        try {
            bw = new BufferedWriter(new FileWriter(file, append));
            bw.write(_scriptEditor.getText());
        } catch(IOException e) {
            Support.showDetailsError(this, e, Support.getString("DATABASE_COMPARE_ERRM_COMPARE_FAILED"));
        } finally {
            // The writer is closed in finally, so the file handle is released even when the write
            // fails.
            if(bw != null) {
                try {
                    bw.close();
                } catch(IOException e) {
                }
            }
        }
    }

    public void messageReceived(String message) {
    }

    //------- START OF WINDOWLISTENER IMPLEMENTATION SECTION -------

    public void windowActivated(WindowEvent e) {
        // Runs each time the frame gains activation, so connections closed elsewhere while the
        // frame was in the background show as disconnected as soon as the user returns.
        _checkDatabases();
    }

    public void windowClosing(WindowEvent e) {
        // Needed because the close operation is DO_NOTHING_ON_CLOSE; without it the title-bar
        // close would have no effect.
        _close();
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowOpened(WindowEvent e) {
    }

    public void windowDeactivated(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    //~ Implemented Interfaces -------------------------------------------------

    //------- START OF COMPONENTLISTENER IMPLEMENTATION SECTION -------
    public void componentResized(ComponentEvent e) {
        // Keep the shared scroll bar increments in sync with the editor's visible size
        Object source = e.getSource();

        // Only editor 1's scroll pane is registered, but the source is still checked before
        // recalculating.
        if(source == _objectEditor1.getScrollPane()) {
            _recalculateScrollBarIncrements();
        }
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentShown(ComponentEvent e) {
    }

    public void componentHidden(ComponentEvent e) {
    }

    //------- END OF COMPONENTLISTENER IMPLEMENTATION SECTION -------

    //------- START OF ACTIONLISTENER IMPLEMENTATION SECTION -------
    public void actionPerformed(ActionEvent e) {
        // Buttons are told apart by source alone. Keyboard shortcuts arrive from the root pane and
        // are told apart by their action command. The connect shortcuts always act, while the
        // switch and search shortcuts first check that their component is enabled.
        Object source = e.getSource();
        String actionCommand = e.getActionCommand();

        if((source == _database1ConnectButton)
                || ((source == _rootPane) && actionCommand.equals(ACTN_CONNECT_1))) {
            _connect(true);
        } else if((source == _database2ConnectButton)
                || ((source == _rootPane) && actionCommand.equals(ACTN_CONNECT_2))) {
            _connect(false);
        } else if((source == _switchButton)
                || ((source == _rootPane) && actionCommand.equals(ACTN_SWITCH)
                && _switchButton.isEnabled())) {
            // Also reached from Alt+= only while the switch button is enabled, that is while both
            // combos have a selection.
            _switch();
        } else if(source == _compareButton) {
            _compare();
        } else if(source == _searchField) {
            // Enter in the search field compares against the last text that caused a refresh. An
            // empty field counts as "", and the table is rebuilt only when the text differs.
            String searchText = _searchField.isEmpty() ? "" : _searchField.getText();

            if(!SQLAnyUtils.equals(searchText, _previousSearchText)) {
                _refreshObjectsTable();
                _previousSearchText = searchText;
            }
        } else if((source == _rootPane) && actionCommand.equals(ACTN_SEARCH)
                && _searchField.isEnabled()) {
            // Ctrl+E only moves focus; filtering happens when the field fires its own action.
            _searchField.requestFocusInWindow();
        } else if(source == _copyToClipboardButton) {
            _copyToClipboard();
        } else if(source == _saveAsButton) {
            _saveAs();
        } else if(source == _openInISQLButton) {
            _openInISQL();
        } else if(source == _closeButton) {
            _close();
        }
    }

    //------- END OF ACTIONLISTENER IMPLEMENTATION SECTION -------

    //------- START OF ITEMLISTENER IMPLEMENTATION SECTION -------
    public void itemStateChanged(ItemEvent e) {
        // Re-filters the full model, so toggling the checkbox never needs another compare.
        if(e.getSource() == _showIdenticalCheckBox) {
            _refreshObjectsTable();
        }
    }

    //------- END OF ITEMLISTENER IMPLEMENTATION SECTION -------

    //------- START OF LISTSELECTIONLISTENER IMPLEMENTATION SECTION -------
    public void valueChanged(ListSelectionEvent e) {
        // Only one selection at a time (not a rectangle or individual cell)
        _populateObjectsEditor();
    }

    //------- END OF LISTSELECTIONLISTENER IMPLEMENTATION SECTION -------

    //~ Inner Classes ----------------------------------------------------------

    protected static class HeaderRenderer extends SQLAnyTableHeaderRenderer {

        //~ Constructors -------------------------------------------------------

        protected HeaderRenderer(SQLAnyTable table) {
            super(table);
        }

        //~ Methods ------------------------------------------------------------

        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            // Use default header rendered
            DefaultTableCellRenderer renderer = (DefaultTableCellRenderer)super.getTableCellRendererComponent(table,
                    value, isSelected, hasFocus, row, column);
            int alignment;

            // Except we set alignment based on column
            switch(column) {
                // Database 1's headers are right-aligned and database 2's left-aligned, so both
                // sides' titles meet at the centre result column.
                case COL_TYPE_1:

                    // Fall through
                case COL_NAME_1:
                    alignment = SwingConstants.RIGHT;
                    break;

                case COL_RESULT:
                    alignment = SwingConstants.CENTER;

                    // Also display icon instead of text (don't think we need a tool tip)
                    renderer.setIcon(CellRenderer.ICON_IDENTICAL);
                    // The result header shows the "identical" icon with its text and tooltip
                    // cleared, leaving the column with no written title.
                    renderer.setText("");
                    renderer.setToolTipText(null);
                    break;

                case COL_NAME_2:

                    // Fall through
                case COL_TYPE_2:
                    alignment = SwingConstants.LEFT;
                    break;

                default:
                    throw new AssertionError("Unexpected column index: " + column);
            }

            renderer.setHorizontalAlignment(alignment);
            return renderer;
        }

    }

    // Renders each cell through SQLAnyTableCellRenderer and then adjusts it. Name and type cells
    // are aligned toward the centre column. The result cell replaces its Integer text with an icon
    // and a localized tooltip. The icon becomes a selection-coloured variant when the table owns
    // focus and the row is selected.
    protected static class CellRenderer extends SQLAnyTableCellRenderer {

        //~ Static fields/initializers -----------------------------------------

        protected static final ImageIcon ICON_1_ONLY = SAUtils.getMiscIcon("lessthan16");
        protected static final ImageIcon ICON_2_ONLY = SAUtils.getMiscIcon("greaterthan16");
        protected static final ImageIcon ICON_IDENTICAL = SAUtils.getMiscIcon("equal16");
        protected static final ImageIcon ICON_DIFFERENT = SAUtils.getMiscIcon("unequal16");
        protected static ImageIcon ICON_1_ONLY_SELECTED;
        protected static ImageIcon ICON_2_ONLY_SELECTED;
        protected static ImageIcon ICON_IDENTICAL_SELECTED;
        protected static ImageIcon ICON_DIFFERENT_SELECTED;

        static {
            // When monochrome images are wanted, each result icon is recoloured to the table's
            // selection foreground; otherwise the selected variants are the plain icons. The
            // choice is made once, when the class is loaded.
            Color selectedForeground =
                    UIManager.getColor("Table.selectionForeground");

            if(SQLAnyUtils.useMonochromeImagesForSelectedAndFocused()) {
                ICON_1_ONLY_SELECTED = new ImageIcon(MonochromeImageFilter.createImage(
                        ICON_1_ONLY.getImage(), selectedForeground));
                ICON_2_ONLY_SELECTED = new ImageIcon(MonochromeImageFilter.createImage(
                        ICON_2_ONLY.getImage(), selectedForeground));
                ICON_IDENTICAL_SELECTED = new ImageIcon(MonochromeImageFilter.createImage(
                        ICON_IDENTICAL.getImage(), selectedForeground));
                ICON_DIFFERENT_SELECTED = new ImageIcon(MonochromeImageFilter.createImage(
                        ICON_DIFFERENT.getImage(), selectedForeground));
            } else {
                ICON_1_ONLY_SELECTED = ICON_1_ONLY;
                ICON_2_ONLY_SELECTED = ICON_2_ONLY;
                ICON_IDENTICAL_SELECTED = ICON_IDENTICAL;
                ICON_DIFFERENT_SELECTED = ICON_DIFFERENT;
            }
        }

        //~ Methods ------------------------------------------------------------

        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {

            // Use default table cell renderer (this handles alternating row colors, selection, etc)
            DefaultTableCellRenderer renderer = (DefaultTableCellRenderer)super.getTableCellRendererComponent(table,
                    value, isSelected, hasFocus, row, column);
            // alignment places the whole cell content and horizontalTextPosition places the text
            // relative to the icon. Database 1 name cells put the text left of the icon, and
            // database 2 cells put it right.
            int alignment;
            int horizontalTextPosition;

            // Set alignment and text position based on column
            switch(column) {
                case COL_TYPE_1:

                    // Fall through
                case COL_NAME_1:
                    alignment = SwingConstants.RIGHT;
                    horizontalTextPosition = SwingConstants.LEFT;
                    break;

                case COL_RESULT: {
                    // Also display icon instead of text

                    // Center horizontally
                    alignment = SwingConstants.CENTER;
                    horizontalTextPosition = SwingConstants.RIGHT;

                    // Does table have the focus?
                    boolean hasFocusAndIsSelected = table.isFocusOwner() && isSelected;

                    // Needs to be selected and table needs to have focus
                    ImageIcon icon;
                    String toolTip;

                    // The value is the Integer result code stored by _addRow; any other value
                    // throws AssertionError.
                    switch((Integer)value) {
                        case RESULT_1_ONLY:
                            icon = hasFocusAndIsSelected ? ICON_1_ONLY_SELECTED : ICON_1_ONLY;
                            toolTip = "DATABASE_COMPARE_TTIP_DATABASE_1_ONLY";
                            break;

                        case RESULT_2_ONLY:
                            icon = hasFocusAndIsSelected ? ICON_2_ONLY_SELECTED : ICON_2_ONLY;
                            toolTip = "DATABASE_COMPARE_TTIP_DATABASE_2_ONLY";
                            break;

                        case RESULT_IDENTICAL:
                            icon = hasFocusAndIsSelected ? ICON_IDENTICAL_SELECTED : ICON_IDENTICAL;
                            toolTip = "DATABASE_COMPARE_TTIP_IDENTICAL";
                            break;

                        case RESULT_DIFFERENT:
                            icon = hasFocusAndIsSelected ? ICON_DIFFERENT_SELECTED : ICON_DIFFERENT;
                            toolTip = "DATABASE_COMPARE_TTIP_DIFFERENT_ONLY";
                            break;

                        default:
                            throw new AssertionError("Unexpected result value: " + value);
                    }

                    // Clearing the text leaves only the icon, while the tooltip key resolves
                    // through Support.getString to the text for this result.
                    renderer.setIcon(icon);
                    renderer.setText("");
                    renderer.setToolTipText(Support.getString(toolTip));
                }
                break;

                case COL_NAME_2:

                    // Fall through
                case COL_TYPE_2:
                    alignment = SwingConstants.LEFT;
                    horizontalTextPosition = SwingConstants.RIGHT;
                    break;

                default:
                    throw new AssertionError("Unexpected column index: " + column);
            }

            // Set horizontal text and icon position, then return
            renderer.setHorizontalAlignment(alignment);
            renderer.setHorizontalTextPosition(horizontalTextPosition);
            return renderer;
        }

    }

    protected static class LineHighlighter implements SCEditor.LineHighlighter {

        //~ Static fields/initializers -----------------------------------------

        protected static final Color DELETE_HIGHLIGHT = new Color(230, 200, 200);
        protected static final Color INSERT_HIGHLIGHT = new Color(200, 230, 200);
        protected static final Color CHANGE_HIGHLIGHT = new Color(200, 200, 230);

        //~ Instance fields ----------------------------------------------------

        protected Color _highLightColor;
        /**
         * Boxed so that null can mean "uniform mode off"; it is used only when _highLightColor is
         * non-null.
         */
        protected Integer _highLightLineCount;
        protected Map<Integer, Color> _highlightMap;

        //~ Methods ------------------------------------------------------------

        void setHighlight(Color highLightColor, Integer highLightLineCount,
                Map<Integer, Color> highlightMap) {
            // The assertion allows exactly three combinations: nothing set, colour with count and
            // no map, or a map alone.
            assert ((highLightColor == null) && (highLightLineCount == null)
                    && (highlightMap == null))
                    || ((highLightColor != null) && (highLightLineCount != null)
                    && (highlightMap == null))
                    || ((highLightColor == null) && (highLightLineCount == null)
                    && (highlightMap != null));
            _highLightColor = highLightColor;
            _highLightLineCount = highLightLineCount;
            _highlightMap = highlightMap;
        }

        /**
         * Uniform mode takes precedence over map mode. A null return means the editor paints its
         * normal background.
         */
        public Color getLineBackgroundColor(int line) {
            if(_highLightColor != null) {
                return (line < _highLightLineCount) ? _highLightColor : null;
            }

            // Lines absent from the map get null, that is no tint.
            if(_highlightMap != null) {
                return _highlightMap.get(line);
            }

            return null;
        }

        /**
         * No overlay is painted; only the background colours above are used.
         */
        public void paintLineOverlay(Graphics g, String lineText, int currIndex, int baseline,
                int lineStart, int lineEndIndex) {
        }

    }

}
