package welredex.sa.plugin.publicationeditor;

import com.welredex.textCompleter.SATextCompleterClient;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyBatchedTable;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyDocumentFilter;
import com.sybase.sqlanywhere.util.SQLAnyEditor;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextData;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyList;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyTree;
import com.sybase.sqlanywhere.util.SQLAnyTreeNode;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.ImageUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybChangeNotificationListener;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybComboBoxModel;
import com.sybase.util.SybListSelectionModel;
import com.sybase.util.SybRadioButton;
import com.sybase.util.SybTabbedPane;
import com.sybase.util.SybToggleButtonModel;

import welredex.sa.SAArticle;
import welredex.sa.SAColumn;
import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAPermType;
import welredex.sa.SAProcedure;
import welredex.sa.SAPublication;
import welredex.sa.SASystemPrivilege;
import welredex.sa.SATable;
import welredex.sa.SATableSet;
import welredex.sa.SAUtils;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.wizards.ProcedureWizard;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class PublicationEditor
  implements ListSelectionListener, MouseListener, ActionListener,
    TreeSelectionListener, TreeWillExpandListener, DocumentListener,
    ItemListener, PopupMenuListener, ChangeListener, SybChangeNotificationListener
{
  /**
   * Constants
   */

  public static final Pattern REGEX_WHERE = Pattern.compile("\\AWHERE\\s+", Pattern.CASE_INSENSITIVE);
  /**
   * Anchored and case-insensitive, so only a leading "SUBSCRIBE BY" prefix matches.
   */
  public static final Pattern REGEX_SUBSCRIBE_BY = Pattern.compile("\\ASUBSCRIBE\\s+BY\\s+", Pattern.CASE_INSENSITIVE);

  protected static final ImageIcon ICON_REVERT_PROC = SAUtils.getMiscIcon("revertproc16");

  /**
   * These values double as array indices and tab indices, so they must stay 0, 1 and 2 in order.
   */
  protected static final byte SCRIPT_TYPE_INSERT = (byte) 0;
  protected static final byte SCRIPT_TYPE_UPDATE = (byte) 1;
  protected static final byte SCRIPT_TYPE_DELETE = (byte) 2;
  protected static final byte[] SCRIPT_TYPES =
  {
    SCRIPT_TYPE_INSERT,
    SCRIPT_TYPE_UPDATE,
    SCRIPT_TYPE_DELETE,
  };
  protected static final int SCRIPT_TYPE_COUNT = SCRIPT_TYPES.length;

  protected static final String[] SCRIPT_TAB_TITLES =
  {
    Support.getString("PUBEDIT_TABP_INSERT"),
    Support.getString("PUBEDIT_TABP_UPDATE"),
    Support.getString("PUBEDIT_TABP_DELETE"),
  };

  protected static final Toolkit TOOLKIT = Toolkit.getDefaultToolkit();

  /**
   * Action command strings for the Insert and Delete key bindings. Only their distinctness
   * matters.
   */
  protected static final String ACTN_ADD_TABLES = "0";
  protected static final String ACTN_REMOVE_TABLES = "1";
  protected static final String ACTN_ADD_COLUMNS = "2";
  protected static final String ACTN_REMOVE_COLUMNS = "3";

  /**
   * Shown in place of a column list when an article publishes every column.
   */
  protected static final String STR_ALL_COLUMNS = "*";

  /**
   * Listeners
   */

  protected EventListenerList _listeners;

  /**
   * Components
   *
   * - Tables page.
   * - Columns page.
   * - Where clauses page.
   * - Subscribe by restrictions page.
   * - Upload scripts page.
   */

  protected SQLAnyGridBagPanel _tablesPage;
    protected SQLAnyLabel _availableTablesTextLabel;
    protected SQLAnyTable _availableTablesTable;
    protected SybButton _addTablesButton;
    protected SybButton _removeTablesButton;
    protected SQLAnyLabel _selectedTablesTextLabel;
    protected SQLAnyBatchedTable _selectedTablesTable;
    protected SQLAnyMultiLineLabel _cantDeleteArticlesTextMultiLineLabel;
  protected SQLAnyGridBagPanel _columnsPage;
    protected SQLAnyLabel _availableColumnsTextLabel;
    protected SQLAnyTree _availableColumnsTree;
    protected SybButton _addColumnsButton;
    protected SybButton _removeColumnsButton;
    protected SQLAnyLabel _selectedColumnsTextLabel;
    protected SQLAnyList<SQLAnyIconTextUserData> _selectedColumnsList;
    protected SQLAnyMultiLineLabel _cantChangeSelectedColumnsTextMultiLineLabel;
  protected SQLAnyGridBagPanel _whereClausesPage;
    protected SQLAnyLabel _whereClausesArticlesTextLabel;
    protected SQLAnyTable _whereClausesArticlesTable;
    protected SQLAnyLabel _whereClauseTextLabel;
    protected WhereClauseEditor _whereClauseEditor;
  protected SQLAnyGridBagPanel _subscribeByRestrictionsPage;
    protected SQLAnyLabel _subscribeByRestrictionsArticlesTextLabel;
    protected SQLAnyTable _subscribeByRestrictionsArticlesTable;
    protected SQLAnyLabel _subscribeByRestrictionTextLabel;
    protected SybRadioButton _subscribeByNoneRadioButton;
    protected SybRadioButton _subscribeByColumnRadioButton;
    protected SQLAnyComboBox<SQLAnyIconTextData> _subscribeByColumnComboBox;
    protected SybRadioButton _subscribeByExpressionRadioButton;
    protected SubscribeByExpressionEditor _subscribeByExpressionEditor;
  protected SQLAnyGridBagPanel _uploadScriptsPage;
    protected SQLAnyLabel _uploadScriptsArticlesTextLabel;
    protected SQLAnyTable _uploadScriptsArticlesTable;
    protected SQLAnyLabel _uploadScriptsTextLabel;
    protected SybTabbedPane _uploadScriptsTabbedPane;
    protected SQLAnyGridBagPanel[] _uploadScriptsPages;
    protected SybCheckBox[] _uploadScriptsCheckBoxes;
    protected SQLAnyComboBox<SQLAnyIconTextUserData>[] _uploadScriptsComboBoxes;
    protected SybButton[] _uploadScriptsNewButtons;
    protected UploadScriptEditor[] _uploadScriptsEditors;
    protected SybButton[] _uploadScriptsSaveButtons;
    protected SybButton[] _uploadScriptsRevertButtons;

  /**
   * Fields
   */

  protected Window _parent;
  protected SADatabase _database;
  protected SAPublication _publication;
  protected Collection<SAArticle> _articles;
  protected boolean _canChangeSelectedColumnsAndDeleteArticles;
  protected boolean _showAllPages;
  protected boolean _showWhereClausesPage;
  protected boolean _showSubscribeByRestrictionsPage;
  protected boolean _showUploadScriptsPage;

  protected boolean _isAdjustingWhereClause;
  protected boolean _isAdjustingSubscribeByRestriction;
  protected boolean _isReportingCantChangeSubscribeByRestriction;
  protected boolean _isAdjustingUploadScripts;
  protected boolean _isReportingCantChangeUploadScript;
  protected boolean _isPromptingToSaveUploadScript;

  /**
   * Creates a new publication editor.
   */

  public PublicationEditor(SAPublication publication, boolean showAllPages)
    throws SAException
  {
    _listeners = new EventListenerList();
    _publication = publication;
    _database = publication.getDatabase();
    _showAllPages = showAllPages;

    // Initialize the publication editor.

    _init();
  }

  /**
   * Initializes the publication editor.
   */

  protected void _init()
    throws SAException
  {
    _articles = _publication.getArticles();
    // Selected columns can be changed and articles deleted only while a synchronization schema
    // change is active, or when the publication has no SYSSYNC row. The flag is computed once,
    // before the pages are built, and those pages read it.
    _canChangeSelectedColumnsAndDeleteArticles =
      _database.isSynchronizationSchemaChangeActive() ||
        !_publication.hasSysSyncRow();

    // Determine which pages to show.

    if(_showAllPages) {
      _showWhereClausesPage = true;
      _showSubscribeByRestrictionsPage = true;
      _showUploadScriptsPage = true;
    }
    else {
      // Outside show-all mode, the sync type picks the pages: log-scan publications get where
      // clauses and subscribe by restrictions, scripted upload gets upload scripts, and
      // download-only gets neither.
      switch (_publication.getSyncType()) {
        case LOGSCAN:
          _showWhereClausesPage = true;
          _showSubscribeByRestrictionsPage = true;
          _showUploadScriptsPage = false;
          break;
        case SCRIPTED_UPLOAD:
          _showWhereClausesPage = false;
          _showSubscribeByRestrictionsPage = false;
          _showUploadScriptsPage = true;
          break;
        case DOWNLOAD_ONLY:
          _showWhereClausesPage = false;
          _showSubscribeByRestrictionsPage = false;
          _showUploadScriptsPage = false;
          break;
        default:
          // A new sync type must be handled here. Otherwise construction fails loudly instead of
          // building pages in an unknown mode.
          throw new AssertionError("Unexpected publication sync type: " + _publication.getSyncType());
      }
    }

    // Initialize the tables, columns, where clauses, subscribe by restrictions, and upload scripts pages.

    // Tables page

    _initTablesPage();

    // Columns page

    _initColumnsPage();

    // Where clauses page

    if (_showWhereClausesPage) {
      _initWhereClausesPage();
    }

    // Subscribe by restrictions page

    if (_showSubscribeByRestrictionsPage) {
      _initSubscribeByRestrictionsPage();
    }

    // Upload scripts page

    if (_showUploadScriptsPage) {
      _initUploadScriptsPage();
    }

    /**
     * Populate the tables, columns, where clauses, subscribe by restrictions,
     * and upload scripts page components.
     */

    // Tables page

    _initTables();

    // Upload scripts page

    if (_showUploadScriptsPage) {
      // The procedures must be loaded before the articles, because the article refresh matches
      // stored procedure names against the combo box entries.
      _initProcedures();
    }

    // A null article collection leaves every list empty, as for a new publication.
    if (_articles != null) {
      _initArticles();
    }

    // Adjust the columns page.
    _availableColumnsTree.setRootVisible(false);
    _availableColumnsTree.setShowsRootHandles(true);

    // Enable page components.
    _enableComponents();

    // Register page listeners.

    // Tables page

    _availableTablesTable.addListSelectionListener(this);
    _availableTablesTable.addMouseListener(this);
    _availableTablesTable.registerKeyboardAction(this, ACTN_ADD_TABLES,
      KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0), JComponent.WHEN_FOCUSED);
    _addTablesButton.addActionListener(this);
    _removeTablesButton.addActionListener(this);
    _selectedTablesTable.addListSelectionListener(this);
    _selectedTablesTable.addMouseListener(this);
    _selectedTablesTable.registerKeyboardAction(this, ACTN_REMOVE_TABLES,
      KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_FOCUSED);

    // Columns page

    _availableColumnsTree.addTreeSelectionListener(this);
    _availableColumnsTree.addTreeWillExpandListener(this);
    _availableColumnsTree.addMouseListener(this);
    _availableColumnsTree.registerKeyboardAction(this, ACTN_ADD_COLUMNS,
      KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0), JComponent.WHEN_FOCUSED);
    _addColumnsButton.addActionListener(this);
    _removeColumnsButton.addActionListener(this);
    _selectedColumnsList.addListSelectionListener(this);
    _selectedColumnsList.addMouseListener(this);
    _selectedColumnsList.registerKeyboardAction(this, ACTN_REMOVE_COLUMNS,
      KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_FOCUSED);

    // Where clauses page

    if (_showWhereClausesPage) {
      _whereClausesArticlesTable.addListSelectionListener(this);
      _whereClauseEditor.getDocument().addDocumentListener(this);
    }

    // Subscribe by restrictions page

    if (_showSubscribeByRestrictionsPage) {
      _subscribeByRestrictionsArticlesTable.addListSelectionListener(this);
      _subscribeByNoneRadioButton.addItemListener(this);
      ((SybToggleButtonModel)_subscribeByNoneRadioButton.getModel()).addChangeNotificationListener(this);
      _subscribeByColumnRadioButton.addItemListener(this);
      ((SybToggleButtonModel)_subscribeByColumnRadioButton.getModel()).addChangeNotificationListener(this);
      _subscribeByColumnComboBox.addItemListener(this);
      _subscribeByColumnComboBox.addPopupMenuListener(this);
      _subscribeByExpressionRadioButton.addItemListener(this);
      ((SybToggleButtonModel)_subscribeByExpressionRadioButton.getModel()).addChangeNotificationListener(this);
      _subscribeByExpressionEditor.getDocument().addDocumentListener(this);
    }

    // Upload scripts page

    if (_showUploadScriptsPage) {
      _uploadScriptsArticlesTable.addListSelectionListener(this);
      ((SybListSelectionModel)_uploadScriptsArticlesTable.getSelectionModel()).addChangeNotificationListener(this);
      _uploadScriptsTabbedPane.addChangeListener(this);
      _uploadScriptsTabbedPane.addChangeNotificationListener(this);
      // Each tab's controls are wired to this editor in two ways: item and action listeners handle
      // a change after it happens, and change notification listeners can veto it before it
      // happens.
      for (final byte TYPE_I : SCRIPT_TYPES) {
        _uploadScriptsCheckBoxes[TYPE_I].addItemListener(this);
        ((SybToggleButtonModel)_uploadScriptsCheckBoxes[TYPE_I].getModel()).addChangeNotificationListener(this);
        _uploadScriptsComboBoxes[TYPE_I].addItemListener(this);
        _uploadScriptsComboBoxes[TYPE_I].addPopupMenuListener(this);
        ((SybComboBoxModel)_uploadScriptsComboBoxes[TYPE_I].getModel()).addChangeNotificationListener(this);
        _uploadScriptsNewButtons[TYPE_I].addActionListener(this);
        // Each shortcut is registered on every tab's button with WHEN_IN_FOCUSED_WINDOW.
        // actionPerformed then acts only for the active tab's button.
        _uploadScriptsNewButtons[TYPE_I].registerKeyboardAction(this,
          KeyStroke.getKeyStroke(KeyEvent.VK_N, TOOLKIT.getMenuShortcutKeyMask()), JComponent.WHEN_IN_FOCUSED_WINDOW);
        _uploadScriptsEditors[TYPE_I].getDocument().addDocumentListener(this);
        _uploadScriptsSaveButtons[TYPE_I].addActionListener(this);
        _uploadScriptsSaveButtons[TYPE_I].registerKeyboardAction(this,
          KeyStroke.getKeyStroke(KeyEvent.VK_S, TOOLKIT.getMenuShortcutKeyMask()), JComponent.WHEN_IN_FOCUSED_WINDOW);
        _uploadScriptsRevertButtons[TYPE_I].addActionListener(this);
        _uploadScriptsRevertButtons[TYPE_I].registerKeyboardAction(this,
          KeyStroke.getKeyStroke(KeyEvent.VK_R, TOOLKIT.getMenuShortcutKeyMask()), JComponent.WHEN_IN_FOCUSED_WINDOW);
      }
    }
  }

  /**
   * Initializes the tables page.
   */

  protected void _initTablesPage()
  {
    _tablesPage = new SQLAnyGridBagPanel();

    // Available tables

    SQLAnyGridBagPanel availableTablesPage = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
    _availableTablesTable = new SQLAnyTable(new SQLAnyTableColumnInfo[]
    {
      new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support.getString("TBLH_NAME_TTIP")),
      new SQLAnyTableColumnInfo(Support.getString("TBLH_OWNER"), Support.getString("TBLH_OWNER_TTIP")),
    });
    _availableTablesTextLabel = new SQLAnyLabel(Support.getString("PUBEDIT_LBCM_AVAILABLE_TABLES"));
    _availableTablesTextLabel.setLabelFor(_availableTablesTable);
    availableTablesPage.add(_availableTablesTextLabel,
      0, 0, 1, 1, 0.0, 0.0,
      GridBagConstraints.WEST,
      GridBagConstraints.NONE,
      SQLAnyPanelConstants.INSETS_FIRST);
    availableTablesPage.add(_availableTablesTable.getScrollPane(),
      0, 1, 1, 1, 1.0, 1.0,
      GridBagConstraints.WEST,
      GridBagConstraints.BOTH,
      SQLAnyPanelConstants.INSETS);
    _tablesPage.add(availableTablesPage,
      0, 0, 1, 1, 0.5, 1.0,
      GridBagConstraints.WEST,
      GridBagConstraints.BOTH,
      SQLAnyPanelConstants.INSETS_NONE);

    // Add/Remove buttons.

    SQLAnyGridBagPanel buttonsPage = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
    _addTablesButton = new SybButton(Support.getString("PUBEDIT_BTTN_TABLE_ADD_ARROWS"));
    _removeTablesButton = new SybButton(Support.getString("PUBEDIT_BTTN_TABLE_REMOVE_ARROWS"));
    buttonsPage.add(_addTablesButton,
      0, 0, 1, 1, 0.0, 0.5,
      GridBagConstraints.SOUTH,
      GridBagConstraints.HORIZONTAL,
      SQLAnyPanelConstants.INSETS);
    buttonsPage.add(_removeTablesButton,
      0, 1, 1, 1, 0.0, 0.5,
      GridBagConstraints.NORTH,
      GridBagConstraints.HORIZONTAL,
      SQLAnyPanelConstants.INSETS);
    _tablesPage.add(buttonsPage,
      1, 0, 1, 1, 0.0, 1.0,
      GridBagConstraints.WEST,
      GridBagConstraints.VERTICAL,
      SQLAnyPanelConstants.INSETS_NONE);

    // Selected tables

    SQLAnyGridBagPanel selectedTablesPage = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
    _selectedTablesTable = new SQLAnyBatchedTable(true, new SQLAnyTableColumnInfo[]
    {
      new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support.getString("TBLH_NAME_TTIP")),
      new SQLAnyTableColumnInfo(Support.getString("TBLH_OWNER"), Support.getString("TBLH_OWNER_TTIP")),
    });
    _selectedTablesTextLabel = new SQLAnyLabel(Support.getString("PUBEDIT_LBCM_SELECTED_TABLES"));
    _selectedTablesTextLabel.setLabelFor(_selectedTablesTable);
    selectedTablesPage.add(_selectedTablesTextLabel,
      0, 0, 1, 1, 0.0, 0.0,
      GridBagConstraints.WEST,
      GridBagConstraints.NONE,
      SQLAnyPanelConstants.INSETS_FIRST);
    selectedTablesPage.add(_selectedTablesTable.getScrollPane(),
      0, 1, 1, 1, 1.0, 1.0,
      GridBagConstraints.WEST,
      GridBagConstraints.BOTH,
      SQLAnyPanelConstants.INSETS);
    _tablesPage.add(selectedTablesPage,
      2, 0, 1, 1, 0.5, 1.0,
      GridBagConstraints.WEST,
      GridBagConstraints.BOTH,
      SQLAnyPanelConstants.INSETS_NONE);

    // End the selected tables page.

    if (!_canChangeSelectedColumnsAndDeleteArticles) {
      // The warning label is added only when changes are locked. It spans the full width below the
      // three columns.
      _cantDeleteArticlesTextMultiLineLabel = new SQLAnyMultiLineLabel(
        Support.getString("PUB_ERRM_CANT_DELETE_SYNCH_SCHEMA_CHANGE_NOT_ACTIVE"));
      _tablesPage.add(_cantDeleteArticlesTextMultiLineLabel,
        0, 1, 0, 0, 1.0, 0.0,
        GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL,
        SQLAnyPanelConstants.INSETS);
    }
  }

  /**
   * Initializes the columns page.
   */

  protected void _initColumnsPage()
  {
    _columnsPage = new SQLAnyGridBagPanel();

    // Available columns

    SQLAnyGridBagPanel availableColumnsPage = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
    _availableColumnsTree = new SQLAnyTree();
    _availableColumnsTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    _availableColumnsTree.getScrollPane().setPreferredSize(new Dimension(200, 200));
    _availableColumnsTextLabel = new SQLAnyLabel(Support.getString("PUBEDIT_LBCM_AVAILABLE_COLUMNS"));
    _availableColumnsTextLabel.setLabelFor(_availableColumnsTree);
    availableColumnsPage.add(_availableColumnsTextLabel,
      0, 0, 1, 1, 0.0, 0.0,
      GridBagConstraints.WEST,
      GridBagConstraints.NONE,
      SQLAnyPanelConstants.INSETS_FIRST);
    availableColumnsPage.add(_availableColumnsTree.getScrollPane(),
      0, 1, 1, 1, 1.0, 1.0,
      GridBagConstraints.WEST,
      GridBagConstraints.BOTH,
      SQLAnyPanelConstants.INSETS);
    _columnsPage.add(availableColumnsPage,
      0, 0, 1, 1, 0.5, 1.0,
      GridBagConstraints.WEST,
      GridBagConstraints.BOTH,
      SQLAnyPanelConstants.INSETS_NONE);

    // Add/Remove buttons

    SQLAnyGridBagPanel buttonsPage = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
    _addColumnsButton = new SybButton(Support.getString("PUBEDIT_BTTN_COLUMN_ADD_ARROWS"));
    _removeColumnsButton = new SybButton(Support.getString("PUBEDIT_BTTN_COLUMN_REMOVE_ARROWS"));
    buttonsPage.add(_addColumnsButton,
      0, 0, 1, 1, 0.0, 0.5,
      GridBagConstraints.SOUTH,
      GridBagConstraints.HORIZONTAL,
      SQLAnyPanelConstants.INSETS);
    buttonsPage.add(_removeColumnsButton,
      0, 1, 1, 1, 0.0, 0.5,
      GridBagConstraints.NORTH,
      GridBagConstraints.HORIZONTAL,
      SQLAnyPanelConstants.INSETS);
    _columnsPage.add(buttonsPage,
      1, 0, 1, 1, 0.0, 1.0,
      GridBagConstraints.WEST,
      GridBagConstraints.VERTICAL,
      SQLAnyPanelConstants.INSETS_NONE);

    // Selected columns

    SQLAnyGridBagPanel selectedColumnsPage = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
    _selectedColumnsList = new SQLAnyList<SQLAnyIconTextUserData>();
    _selectedColumnsList.getScrollPane().setPreferredSize(new Dimension(200, 200));
    _selectedColumnsTextLabel = new SQLAnyLabel(Support.getString("PUBEDIT_LBCM_SELECTED_COLUMNS"));
    _selectedColumnsTextLabel.setLabelFor(_selectedColumnsList);
    selectedColumnsPage.add(_selectedColumnsTextLabel,
      0, 0, 1, 1, 0.0, 0.0,
      GridBagConstraints.WEST,
      GridBagConstraints.NONE,
      SQLAnyPanelConstants.INSETS_FIRST);
    selectedColumnsPage.add(_selectedColumnsList.getScrollPane(),
      0, 1, 1, 1, 1.0, 1.0,
      GridBagConstraints.WEST,
      GridBagConstraints.BOTH,
      SQLAnyPanelConstants.INSETS);
    _columnsPage.add(selectedColumnsPage,
      2, 0, 1, 1, 0.5, 1.0,
      GridBagConstraints.WEST,
      GridBagConstraints.BOTH,
      SQLAnyPanelConstants.INSETS_NONE);

    // End the selected columns page.

    if (!_canChangeSelectedColumnsAndDeleteArticles) {
      // This shows the same lock warning as the tables page, for column changes.
      _cantChangeSelectedColumnsTextMultiLineLabel = new SQLAnyMultiLineLabel(
        Support.getString("PUB_ERRM_CANT_CHANGE_COLS_SYNCH_SCHEMA_CHANGE_NOT_ACTIVE"));
      _columnsPage.add(_cantChangeSelectedColumnsTextMultiLineLabel,
        0, 1, 0, 0, 1.0, 0.0,
        GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL,
        SQLAnyPanelConstants.INSETS);
    }
  }

  /**
   * Initializes the where clauses page.
   */

  protected void _initWhereClausesPage()
  {
    _whereClausesPage = new SQLAnyGridBagPanel();

    // Articles

    _whereClausesArticlesTable = new SQLAnyTable(new SQLAnyTableColumnInfo[]
    {
      new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support.getString("TBLH_NAME_TTIP")),
      new SQLAnyTableColumnInfo(Support.getString("TBLH_OWNER"), Support.getString("TBLH_OWNER_TTIP")),
      new SQLAnyTableColumnInfo(Support.getString("TBLH_COLUMNS"), Support.getString("TBLH_COLUMNS_TTIP")),
    });
    // Single selection holds because the where clause editor shows one article at a time.
    _whereClausesArticlesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    _whereClausesArticlesTable.getScrollPane().setPreferredSize(new Dimension(200, 100));
    _whereClausesArticlesTextLabel = new SQLAnyLabel(Support.getString("PUBEDIT_LBCM_WHERE_ARTICLES"));
    _whereClausesArticlesTextLabel.setLabelFor(_whereClausesArticlesTable);
    _whereClausesPage.add(_whereClausesArticlesTextLabel,
      0, 0, 0, 1, 0.0, 0.0,
      GridBagConstraints.WEST,
      GridBagConstraints.NONE,
      SQLAnyPanelConstants.INSETS_FIRST);
    _whereClausesPage.add(_whereClausesArticlesTable.getScrollPane(),
      0, 1, 0, 1, 1.0, 0.5,
      GridBagConstraints.WEST,
      GridBagConstraints.BOTH,
      SQLAnyPanelConstants.INSETS);

    // Where clause.

    _whereClauseEditor = new WhereClauseEditor();
    // Each editor gets its own text completer client on the same database connection.
    _whereClauseEditor.setTextCompleterClient(new SATextCompleterClient(_database.getSAConnection().getConnection()));
    _whereClauseEditor.getScrollPane().setPreferredSize(new Dimension(200, 100));
    _whereClauseTextLabel = new SQLAnyLabel(Support.getString("PUBEDIT_SNCM_WHERE_CLAUSE"));
    _whereClauseTextLabel.setLabelFor(_whereClauseEditor);
    _whereClausesPage.add(_whereClauseTextLabel,
      0, 2, 0, 1, 0.0, 0.0,
      GridBagConstraints.WEST,
      GridBagConstraints.NONE,
      SQLAnyPanelConstants.INSETS_FIRST);
    _whereClausesPage.add(_whereClauseEditor.getScrollPane(),
      0, 3, 0, 1, 1.0, 0.5,
      GridBagConstraints.WEST,
      GridBagConstraints.BOTH,
      SQLAnyPanelConstants.INSETS);
  }

  /**
   * Initializes the subscribe by restrictions page.
   */

  protected void _initSubscribeByRestrictionsPage()
  {
    _subscribeByRestrictionsPage = new SQLAnyGridBagPanel();

    // Articles

    _subscribeByRestrictionsArticlesTable = new SQLAnyTable(new SQLAnyTableColumnInfo[]
    {
      new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support.getString("TBLH_NAME_TTIP")),
      new SQLAnyTableColumnInfo(Support.getString("TBLH_OWNER"), Support.getString("TBLH_OWNER_TTIP")),
      new SQLAnyTableColumnInfo(Support.getString("TBLH_COLUMNS"), Support.getString("TBLH_COLUMNS_TTIP")),
    });
    _subscribeByRestrictionsArticlesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    _subscribeByRestrictionsArticlesTable.getScrollPane().setPreferredSize(new Dimension(200, 75));
    _subscribeByRestrictionsArticlesTextLabel = new SQLAnyLabel(Support.getString("PUBEDIT_LBCM_SUBSCRIBE_BY_ARTICLES"));
    _subscribeByRestrictionsArticlesTextLabel.setLabelFor(_subscribeByRestrictionsArticlesTable);
    _subscribeByRestrictionsPage.add(_subscribeByRestrictionsArticlesTextLabel,
      0, 0, 0, 1, 0.0, 0.0,
      GridBagConstraints.WEST,
      GridBagConstraints.NONE,
      SQLAnyPanelConstants.INSETS_FIRST);
    _subscribeByRestrictionsPage.add(_subscribeByRestrictionsArticlesTable.getScrollPane(),
      0, 1, 0, 1, 1.0, 0.5,
      GridBagConstraints.WEST,
      GridBagConstraints.BOTH,
      SQLAnyPanelConstants.INSETS);

    // Subscribe by column

    _subscribeByRestrictionTextLabel =
      new SQLAnyLabel(Support.getString("PUBEDIT_SENC_SUBSCRIBE_BY_RESTRICTION"));
    _subscribeByNoneRadioButton =
      new SybRadioButton(Support.getString("PUBEDIT_RADB_SUBSCRIBE_BY_NONE"));
    // The custom toggle model lets notifyChange veto a radio button change when the table is not
    // alterable.
    _subscribeByNoneRadioButton.setModel(new SybToggleButtonModel());
    _subscribeByColumnRadioButton =
      new SybRadioButton(Support.getString("PUBEDIT_RADC_SUBSCRIBE_BY_COLUMN"));
    _subscribeByColumnRadioButton.setModel(new SybToggleButtonModel());
    _subscribeByColumnComboBox = new SQLAnyComboBox<SQLAnyIconTextData>();

    // Subscribe by expression

    _subscribeByExpressionRadioButton =
      new SybRadioButton(Support.getString("PUBEDIT_RADC_SUBSCRIBE_BY_EXPRESSION"));
    _subscribeByExpressionRadioButton.setModel(new SybToggleButtonModel());
    _subscribeByExpressionEditor = new SubscribeByExpressionEditor();
    _subscribeByExpressionEditor.setTextCompleterClient(new SATextCompleterClient(_database.getSAConnection().getConnection()));
    _subscribeByExpressionEditor.getScrollPane().setPreferredSize(new Dimension(200, 75));

    // Add subscribe by restriction components to the page.

    SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]
    {
      _subscribeByNoneRadioButton,
      _subscribeByColumnRadioButton,
      _subscribeByExpressionRadioButton,
    });
    _subscribeByRestrictionsPage.add(_subscribeByRestrictionTextLabel,
      0, 2, 0, 1, 0.0, 0.0,
      GridBagConstraints.WEST,
      GridBagConstraints.NONE,
      SQLAnyPanelConstants.INSETS_FIRST);
    _subscribeByRestrictionsPage.add(_subscribeByNoneRadioButton,
      0, 3, 0, 1, 0.0, 0.0,
      GridBagConstraints.WEST,
      GridBagConstraints.NONE,
      SQLAnyPanelConstants.INSETS_FIRST);
    _subscribeByRestrictionsPage.add(_subscribeByColumnRadioButton,
      0, 4, 1, 1, 0.0, 0.0,
      GridBagConstraints.WEST,
      GridBagConstraints.NONE,
      SQLAnyPanelConstants.INSETS_MIDDLE);
    _subscribeByRestrictionsPage.add(_subscribeByColumnComboBox,
      1, 4, 0, 1, 1.0, 0.0,
      GridBagConstraints.WEST,
      GridBagConstraints.HORIZONTAL,
      SQLAnyPanelConstants.INSETS_MIDDLE);
    _subscribeByRestrictionsPage.add(_subscribeByExpressionRadioButton,
      0, 5, 0, 1, 0.0, 0.0,
      GridBagConstraints.WEST,
      GridBagConstraints.NONE,
      SQLAnyPanelConstants.INSETS_MIDDLE);
    _subscribeByRestrictionsPage.add(_subscribeByExpressionEditor.getScrollPane(),
      0, 6, 0, 1, 1.0, 0.5,
      GridBagConstraints.WEST,
      GridBagConstraints.BOTH,
      SQLAnyPanelConstants.INSETS_INDENT);
  }

  /**
   * Initializes the upload scripts page.
   */

  protected void _initUploadScriptsPage()
  {
    _uploadScriptsPage = new SQLAnyGridBagPanel();

    // Articles

    _uploadScriptsArticlesTable = new SQLAnyTable(new SQLAnyTableColumnInfo[]
    {
      new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support.getString("TBLH_NAME_TTIP")),
      new SQLAnyTableColumnInfo(Support.getString("TBLH_OWNER"), Support.getString("TBLH_OWNER_TTIP")),
      new SQLAnyTableColumnInfo(Support.getString("TBLH_COLUMNS"), Support.getString("TBLH_COLUMNS_TTIP")),
    });
    // SybListSelectionModel must be installed before listeners are added, because _init casts to
    // it to register the veto listener.
    _uploadScriptsArticlesTable.setSelectionModel(new SybListSelectionModel());
    _uploadScriptsArticlesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    _uploadScriptsArticlesTable.getScrollPane().setPreferredSize(new Dimension(200, 75));
    _uploadScriptsArticlesTextLabel = new SQLAnyLabel(Support.getString("PUBEDIT_LBCM_UPLOAD_PROCEDURES_ARTICLES"));
    _uploadScriptsArticlesTextLabel.setLabelFor(_uploadScriptsArticlesTable);
    _uploadScriptsPage.add(_uploadScriptsArticlesTextLabel,
      0, 0, 0, 1, 0.0, 0.0,
      GridBagConstraints.WEST,
      GridBagConstraints.NONE,
      SQLAnyPanelConstants.INSETS_FIRST);
    _uploadScriptsPage.add(_uploadScriptsArticlesTable.getScrollPane(),
      0, 1, 0, 1, 1.0, 0.5,
      GridBagConstraints.WEST,
      GridBagConstraints.BOTH,
      SQLAnyPanelConstants.INSETS);

    // Scripts

    _uploadScriptsTextLabel = new SQLAnyLabel(Support.getString("PUBEDIT_SENC_UPLOAD_PROCEDURES"));
    _uploadScriptsPage.add(_uploadScriptsTextLabel,
      0, 2, 0, 1, 0.0, 0.0,
      GridBagConstraints.WEST,
      GridBagConstraints.NONE,
      SQLAnyPanelConstants.INSETS_FIRST);
    _uploadScriptsTabbedPane = new SybTabbedPane();
    _uploadScriptsPages = new SQLAnyGridBagPanel[SCRIPT_TYPE_COUNT];
    _uploadScriptsCheckBoxes = new SybCheckBox[SCRIPT_TYPE_COUNT];
    _uploadScriptsComboBoxes = new SQLAnyComboBox[SCRIPT_TYPE_COUNT];
    _uploadScriptsNewButtons = new SybButton[SCRIPT_TYPE_COUNT];
    _uploadScriptsEditors = new UploadScriptEditor[SCRIPT_TYPE_COUNT];
    _uploadScriptsSaveButtons = new SybButton[SCRIPT_TYPE_COUNT];
    _uploadScriptsRevertButtons = new SybButton[SCRIPT_TYPE_COUNT];
    for(final byte TYPE_I : SCRIPT_TYPES)
    {
      _uploadScriptsPages[TYPE_I] = new SQLAnyGridBagPanel();
      // Checkbox, combo box, and new button, for selecting a script

      _uploadScriptsCheckBoxes[TYPE_I] =
        new SybCheckBox(Support.getString("PUBEDIT_CHKC_UPLOAD_PROCEDURE"));
      // This toggle model lets notifyChange veto checking the box, and prompt to save, before the
      // box changes.
      _uploadScriptsCheckBoxes[TYPE_I].setModel(new SybToggleButtonModel());

      _uploadScriptsComboBoxes[TYPE_I] = new SQLAnyComboBox<SQLAnyIconTextUserData>();
      // The custom combo box model lets notifyChange prompt to save before the chosen procedure
      // changes.
      _uploadScriptsComboBoxes[TYPE_I].setModel(new SybComboBoxModel());

      _uploadScriptsNewButtons[TYPE_I] =
        new SybButton(ImageUtils.addNewOverlay(SAUtils.getToolBarIcon("proc")));
      _uploadScriptsNewButtons[TYPE_I].setToolTipText(Support.getString("PUBEDIT_TTIP_CREATE_NEW_PROCEDURE_NOW") +
        " (" + KeyEvent.getKeyModifiersText(TOOLKIT.getMenuShortcutKeyMask()) + '+' + KeyEvent.getKeyText(KeyEvent.VK_N) + ')');

      // Script text, with save and revert buttons

      _uploadScriptsEditors[TYPE_I] = new UploadScriptEditor();
      _uploadScriptsEditors[TYPE_I].setTextCompleterClient(new SATextCompleterClient(_database.getSAConnection().getConnection()));
      _uploadScriptsEditors[TYPE_I].getScrollPane().setPreferredSize(new Dimension(200, 100));
      _uploadScriptsSaveButtons[TYPE_I] = new SybButton(Support.ICON_SAVE_TO_DB);
      _uploadScriptsSaveButtons[TYPE_I].setToolTipText(Support.getString("PUBEDIT_TTIP_SAVE_PROCEDURE_NOW") +
        " ("+ KeyEvent.getKeyModifiersText(TOOLKIT.getMenuShortcutKeyMask()) + '+' + KeyEvent.getKeyText(KeyEvent.VK_S) + ')');
      _uploadScriptsRevertButtons[TYPE_I] = new SybButton(ICON_REVERT_PROC);
      _uploadScriptsRevertButtons[TYPE_I].setToolTipText(Support.getString("PUBEDIT_TTIP_REVERT_PROCEDURE_NOW") +
        " (" + KeyEvent.getKeyModifiersText(TOOLKIT.getMenuShortcutKeyMask()) + '+' + KeyEvent.getKeyText(KeyEvent.VK_R) + ')');

      // Add combo-box components to the page.

      _uploadScriptsPages[TYPE_I].add(_uploadScriptsCheckBoxes[TYPE_I],
        0, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST,
        GridBagConstraints.NONE,
        SQLAnyPanelConstants.INSETS_FIRST);
      _uploadScriptsPages[TYPE_I].add(_uploadScriptsComboBoxes[TYPE_I],
        1, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL,
        SQLAnyPanelConstants.INSETS_FIRST);
      _uploadScriptsPages[TYPE_I].add(_uploadScriptsNewButtons[TYPE_I],
        2, 0, 0, 1, 0.0, 0.0,
        GridBagConstraints.WEST,
        GridBagConstraints.NONE,
        SQLAnyPanelConstants.INSETS_FIRST);

      // Add script text and script buttons to the page.

      SQLAnyGridBagPanel scriptPage = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
      scriptPage.add(_uploadScriptsEditors[TYPE_I].getScrollPane(),
        0, 0, 1, 0, 1.0, 1.0,
        GridBagConstraints.WEST,
        GridBagConstraints.BOTH,
        SQLAnyPanelConstants.INSETS);
      scriptPage.add(_uploadScriptsSaveButtons[TYPE_I],
        1, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST,
        GridBagConstraints.NONE,
        SQLAnyPanelConstants.INSETS);
      scriptPage.add(_uploadScriptsRevertButtons[TYPE_I],
        1, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST,
        GridBagConstraints.NONE,
        SQLAnyPanelConstants.INSETS_LAST);
      scriptPage.add(Box.createGlue(),
        1, 2, 1, 1, 0.0, 1.0,
        GridBagConstraints.WEST,
        GridBagConstraints.VERTICAL,
        SQLAnyPanelConstants.INSETS_NONE);
      _uploadScriptsPages[TYPE_I].add(scriptPage,
        0, 3, 0, 1, 1.0, 1.0,
        GridBagConstraints.WEST,
        GridBagConstraints.BOTH,
        SQLAnyPanelConstants.INSETS_INDENT_NONE);

      // End the upload scripts tab.

      _uploadScriptsTabbedPane.addTab(SCRIPT_TAB_TITLES[TYPE_I], _uploadScriptsPages[TYPE_I]);
    }

    // End the upload scripts page.

    _uploadScriptsPage.add(_uploadScriptsTabbedPane,
      0, 3, 0, 0, 1.0, 1.0,
      GridBagConstraints.CENTER,
      GridBagConstraints.BOTH,
      SQLAnyPanelConstants.INSETS);
  }

  /**
   * Fills the available tables list with the base tables of the database.
   */

  protected void _initTables()
    throws SAException
  {
    // Add the available tables to the available table list.

    for (final SATable TABLE : _database.getTableSet().getObjects()) {
      // Only base tables are offered. Other table kinds cannot be published.
      if (TABLE.isBase()) {
        _availableTablesTable.addRow(new Object[]
        {
          new SQLAnyIconTextUserData(TABLE.getIcon(), TABLE.getName(), TABLE),
          TABLE.getOwner(),
        });
      }
    }
  }

  /**
   * Fills the upload scripts combo boxes with the database procedures.
   */

  protected void _initProcedures()
    throws SAException
  {
    // Clear and initialize the upload scripts combo boxes

    _isAdjustingUploadScripts = true;
    for (final byte TYPE_I : SCRIPT_TYPES) {
      _uploadScriptsComboBoxes[TYPE_I].clear();
    }
    for (final SAProcedure PROC : _database.getProcedureSet().getObjects()) {
      if (PROC.isProcedure()) {
        // One item object is shared across all three combo boxes.
        final SQLAnyIconTextUserData ITUD = Support.createITU(PROC);
        for (final byte TYPE_I : SCRIPT_TYPES) {
          _uploadScriptsComboBoxes[TYPE_I].addItem(ITUD);
        }
      }
    }
    _isAdjustingUploadScripts = false;
  }

  /**
   * Initializes the publication articles.
   */

  protected void _initArticles()
    throws SAException
  {
    SATableSet tableSet = _database.getTableSet();

    // Initialize the article tables.

    for (final SAArticle ARTICLE : _publication.getArticleSet().getObjects()) {

      // Get the article name, owner, and column names.

      final String TABLE_NAME = ARTICLE.getTableName();
      final String TABLE_OWNER = ARTICLE.getTableOwner();
      final String QUALIFIED_NAME = TABLE_OWNER + '.' + TABLE_NAME;
      // The table is looked up by display name in the database table set. The assertion documents
      // that every article's table is expected to exist.
      final SATable TABLE = tableSet.getObjectByName(SATable.getDisplayName(TABLE_NAME, TABLE_OWNER));
      assert TABLE != null : "Table \"" + SATable.getDisplayName(TABLE_NAME, TABLE_OWNER) + "\" not found in SATableSet";
      final Icon TABLE_ICON = TABLE.getIcon();
      // The selected tables row holds the ArticleData. The other articles tables hold the SATable.
      ArticleData arliceData = new ArticleData(ARTICLE);

      // Add the article data to the selected tables table.

      _selectedTablesTable.addRow(new Object[]
      {
        new SQLAnyIconTextUserData(TABLE_ICON, TABLE_NAME, arliceData),
        TABLE_OWNER,
      });

      // Add a node to the available columns tree for the table.

      _availableColumnsTree.addNode(new SQLAnyIconTextUserData(TABLE_ICON, QUALIFIED_NAME, TABLE),
        _availableColumnsTree.getRoot(), false);

      // Add the selected article columns to the selected columns list.

      List<String> columnNames;
      // A null or empty column list means all columns, so no entries are added to the selected
      // columns list.
      if ((columnNames = ARTICLE.getColumnNames()) != null &&
        columnNames.size() > 0)
      {
        for(final String COLUMN_NAME : columnNames)
        {
          final SAColumn COLUMN = TABLE.getColumnSet().getObjectByName(COLUMN_NAME);
          assert COLUMN != null : "Column \"" + COLUMN_NAME + "\" not found in SAColumnSet";
          _selectedColumnsList.addItem(new SQLAnyIconTextUserData(COLUMN.getIcon(),
            QUALIFIED_NAME + '.' + COLUMN_NAME, COLUMN));
        }
      }

      // Add the article to the articles tables of the shown pages.

      String columnsDisplay = arliceData.getDisplayColumnList();
      if(_showWhereClausesPage || _showSubscribeByRestrictionsPage ||  _showUploadScriptsPage)
      {
        final Object[] data =
        {
          new SQLAnyIconTextUserData(TABLE_ICON, TABLE_NAME, TABLE),
          TABLE_OWNER,
          columnsDisplay,
        };
        if (_showWhereClausesPage) {
          _whereClausesArticlesTable.addRow(data);
        }
        if (_showSubscribeByRestrictionsPage) {
          _subscribeByRestrictionsArticlesTable.addRow(data);
        }
        if(_showUploadScriptsPage) {
          _uploadScriptsArticlesTable.addRow(data);
        }
      }
    }
  }

  /**
   * Frees all resources allocated by the publication editor.
   */

  public void destroy()
  {
    // Unregister page listeners.

    // Tables page

    _availableTablesTable.removeListSelectionListener(this);
    _availableTablesTable.removeMouseListener(this);
    _availableTablesTable.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0));
    _addTablesButton.removeActionListener(this);
    _removeTablesButton.removeActionListener(this);
    _selectedTablesTable.removeListSelectionListener(this);
    _selectedTablesTable.removeMouseListener(this);
    _selectedTablesTable.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));

    // Columns page

    _availableColumnsTree.removeTreeSelectionListener(this);
    _availableColumnsTree.removeTreeWillExpandListener(this);
    _availableColumnsTree.removeMouseListener(this);
    _availableColumnsTree.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0));
    _addColumnsButton.removeActionListener(this);
    _removeColumnsButton.removeActionListener(this);
    _selectedColumnsList.removeListSelectionListener(this);
    _selectedColumnsList.removeMouseListener(this);
    _selectedColumnsList.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));

    // Where clauses page

    if (_showWhereClausesPage) {
      _whereClausesArticlesTable.removeListSelectionListener(this);
      _whereClauseEditor.getDocument().removeDocumentListener(this);
    }

    // Subscribe by restrictions page

    if (_showSubscribeByRestrictionsPage) {
      _subscribeByRestrictionsArticlesTable.removeListSelectionListener(this);
      _subscribeByNoneRadioButton.removeItemListener(this);
      ((SybToggleButtonModel)_subscribeByNoneRadioButton.getModel()).removeChangeNotificationListener(this);
      _subscribeByColumnRadioButton.removeItemListener(this);
      ((SybToggleButtonModel)_subscribeByColumnRadioButton.getModel()).removeChangeNotificationListener(this);
      _subscribeByColumnComboBox.removeItemListener(this);
      _subscribeByColumnComboBox.removePopupMenuListener(this);
      _subscribeByExpressionRadioButton.removeItemListener(this);
      ((SybToggleButtonModel)_subscribeByExpressionRadioButton.getModel()).removeChangeNotificationListener(this);
      _subscribeByExpressionEditor.getDocument().removeDocumentListener(this);
    }

    // Upload scripts page

    if (_showUploadScriptsPage) {
      _uploadScriptsArticlesTable.removeListSelectionListener(this);
      ((SybListSelectionModel)_uploadScriptsArticlesTable.getSelectionModel()).removeChangeNotificationListener(this);
      _uploadScriptsTabbedPane.removeChangeListener(this);
      _uploadScriptsTabbedPane.removeChangeNotificationListener(this);
      for (final byte TYPE_I : SCRIPT_TYPES) {
        _uploadScriptsCheckBoxes[TYPE_I].removeItemListener(this);
        ((SybToggleButtonModel)_uploadScriptsCheckBoxes[TYPE_I].getModel()).removeChangeNotificationListener(this);
        _uploadScriptsComboBoxes[TYPE_I].removeItemListener(this);
        _uploadScriptsComboBoxes[TYPE_I].removePopupMenuListener(this);
        ((SybComboBoxModel)_uploadScriptsComboBoxes[TYPE_I].getModel()).removeChangeNotificationListener(this);
        _uploadScriptsNewButtons[TYPE_I].removeActionListener(this);
        _uploadScriptsNewButtons[TYPE_I].unregisterKeyboardAction(
          KeyStroke.getKeyStroke(KeyEvent.VK_N, TOOLKIT.getMenuShortcutKeyMask()));
        _uploadScriptsEditors[TYPE_I].getDocument().removeDocumentListener(this);
        _uploadScriptsSaveButtons[TYPE_I].removeActionListener(this);
        _uploadScriptsSaveButtons[TYPE_I].unregisterKeyboardAction(
          KeyStroke.getKeyStroke(KeyEvent.VK_S, TOOLKIT.getMenuShortcutKeyMask()));
        _uploadScriptsRevertButtons[TYPE_I].removeActionListener(this);
        _uploadScriptsRevertButtons[TYPE_I].unregisterKeyboardAction(
          KeyStroke.getKeyStroke(KeyEvent.VK_R, TOOLKIT.getMenuShortcutKeyMask()));
      }
    }

    // Destroy the publication editor.

    _listeners = null;
    _tablesPage = null;
    _columnsPage = null;
    _whereClausesPage = null;
    _subscribeByRestrictionsPage = null;
    _uploadScriptsPage = null;
    _availableTablesTextLabel = null;
    _availableTablesTable = null;
    _addTablesButton = null;
    _removeTablesButton = null;
    _selectedTablesTextLabel = null;
    _selectedTablesTable = null;
    _availableColumnsTextLabel = null;
    _availableColumnsTree = null;
    _addColumnsButton = null;
    _removeColumnsButton = null;
    _selectedColumnsTextLabel = null;
    _selectedColumnsList = null;
    _whereClausesArticlesTextLabel = null;
    _whereClausesArticlesTable = null;
    _whereClauseTextLabel = null;
    _whereClauseEditor = null;
    _subscribeByRestrictionsArticlesTextLabel = null;
    _subscribeByRestrictionsArticlesTable = null;
    _subscribeByRestrictionTextLabel = null;
    _subscribeByNoneRadioButton = null;
    _subscribeByColumnRadioButton = null;
    _subscribeByColumnComboBox = null;
    _subscribeByExpressionRadioButton = null;
    _subscribeByExpressionEditor = null;
    _uploadScriptsArticlesTextLabel = null;
    _uploadScriptsArticlesTable = null;
    _uploadScriptsTextLabel = null;
    _uploadScriptsTabbedPane = null;
    _uploadScriptsPages = null;
    _uploadScriptsCheckBoxes = null;
    _uploadScriptsComboBoxes = null;
    _uploadScriptsNewButtons = null;
    _uploadScriptsEditors = null;
    _uploadScriptsSaveButtons = null;
    _uploadScriptsRevertButtons = null;
    _parent = null;
    _database = null;
    _publication = null;
    _articles = null;
  }

  /**
   * Returns the parent window.
   *
   * @return The parent window.
   */

  public Window getParentWindow()
  {
    return _parent;
  }

  /**
   * Sets the parent window.
   *
   * @param parent The parent window.
   */

  public void setParentWindow(Window parent)
  {
    _parent = parent;
  }

  /**
   * Returns the owner database.
   *
   * @return The owner database.
   */

  public SADatabase getDatabase()
  {
    return _database;
  }

  /**
   * Returns the tables page.
   *
   * @return The tables page.
   */

  public SQLAnyGridBagPanel getTablesPage()
  {
    return _tablesPage;
  }

  /**
   * Returns the columns page.
   *
   * @return The columns page.
   */

  public SQLAnyGridBagPanel getColumnsPage()
  {
    return _columnsPage;
  }

  /**
   * Returns the where clauses page.
   *
   * @return The where clauses page.
   */

  public SQLAnyGridBagPanel getWhereClausesPage()
  {
    return _whereClausesPage;
  }

  /**
   * Returns the subscribe by restrictions page.
   *
   * @return The subscribe by restrictions page.
   */

  public SQLAnyGridBagPanel getSubscribeByRestrictionsPage()
  {
    return _subscribeByRestrictionsPage;
  }

  /**
   * Returns the upload scripts page.
   *
   * @return The upload scripts page.
   */

  public SQLAnyGridBagPanel getUploadScriptsPage()
  {
    return _uploadScriptsPage;
  }

  /**
   * Returns a list of all the batched addition publication articles.
   *
   * @return A list of all the batched addition publication articles.
   */

  @SuppressWarnings("unchecked")
  public List<SAArticle> getBatchedAdditions() {
    List<SAArticle> articles = new ArrayList<SAArticle>();
    // The batched table returns raw user data. The double cast through List<?> is needed to treat
    // it as ArticleData.
    List<ArticleData> datas = (List<ArticleData>) (List<?>) _selectedTablesTable.getBatchedAdditions();
    for (final ArticleData DATA : datas) {
      // Each call builds a fresh SAArticle from the current data, so repeated calls return
      // distinct objects.
      articles.add(DATA.createArticle());
    }
    return articles;
  }

  /**
   * Returns a list of all the batched modification publication articles.
   *
   * @return A list of all the batched modification publication articles.
   */

  @SuppressWarnings("unchecked")
  public List<SAArticle> getBatchedModifications() {
    List<SAArticle> articles = new ArrayList<SAArticle>();
    List<ArticleData> datas = (List<ArticleData>) (List<?>) _selectedTablesTable.getBatchedModifications();
    for (final ArticleData DATA : datas) {
      articles.add(DATA.createArticle());
    }
    return articles;
  }

  /**
   * Returns a list of all the batched deletion publication articles.
   *
   * @return A list of all the batched deletion publication articles.
   */

  @SuppressWarnings("unchecked")
  public List<SAArticle> getBatchedDeletions() {
    List<SAArticle> articles = new ArrayList<SAArticle>();
    List<ArticleData> datas = (List<ArticleData>) (List<?>) _selectedTablesTable.getBatchedDeletions();
    for (final ArticleData DATA : datas) {
      articles.add(DATA.createArticle());
    }
    return articles;
  }

  /**
   * Clears the list of batched publication article changes.
   */

  public void clearBatchedChanges()
  {
    _selectedTablesTable.clearBatchedChanges();
  }

  /**
   * Returns the number of selected tables.
   *
   * @return The number of selected tables.
   */

  public int getSelectedTableCount()
  {
    return _selectedTablesTable.getRowCount();
  }

  /*
   * Prompts the user to save the active upload scripts procedure if necessary.
   *
   * @return True if the active upload scripts procedure is unmodified or was saved or reverted.
   */

  public boolean promptToSaveActiveUploadScriptProcedureIfModified()
  {
    // Returns true without any prompt when the active editor is unchanged. Otherwise the result of
    // the save, revert or cancel prompt decides.
    return !_isActiveUploadScriptProcedureModified() ||
      _promptToSaveActiveUploadScriptProcedure();
  }

  /*
   * Add or remove a listener to or from the publication editor.
   *
   * @param listener Listener to add or remove.
   */

  public void addPublicationChangeListener(PublicationChangeListener listener)
  {
    _listeners.add(PublicationChangeListener.class, listener);
  }

  public void removePublicationChangeListener(PublicationChangeListener listener)
  {
    _listeners.remove(PublicationChangeListener.class, listener);
  }

  /**
   * Fires a publication changed event to all interested listeners.
   */

  protected void _firePublicationChanged()
  {
    Object[] listeners = _listeners.getListenerList();
    PublicationChangeEvent event = null;
    // EventListenerList stores pairs of listener class and listener. Walking from the end by 2
    // visits the most recently added listener first, and the event object is created only when a
    // matching listener exists.
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == PublicationChangeListener.class) {
        if (event == null) {
          event = new PublicationChangeEvent(this);
        }
        ((PublicationChangeListener)listeners[i + 1]).valueChanged(event);
      }
    }
  }

  /**
   * Helper methods
   */

  /**
   * Adds all nodes corresponding to a table's columns as children
   * of the table tree node.
   *
   * @param node SQLAnyTreeNode for an available columns tree node.
   */

  protected void _addColumnNodes(SQLAnyTreeNode node)
  {
    // On an SAException the tree keeps whichever columns were already added, and the enable state
    // is refreshed anyway.
    try {
      final SATable TABLE = (SATable)node.getUserData();
      for (final SAColumn COLUMN : TABLE.getColumnSet().getObjects()) {
        _availableColumnsTree.addNode(Support.createITU(COLUMN), node, true);
      }
    }
    catch (SAException e) {
      Support.showSAException(_parent, e);
    }
    _enableComponents();
  }

  /**
   * Enables/Disables the publication components.
   */

  protected void _enableComponents() {

    // Enable/disable the add tables button based on
    // whether there is a table selected in the
    // available tables table list.

    boolean addTablesEnable =
      !_availableTablesTable.isSelectionEmpty();
    _addTablesButton.setEnabled(addTablesEnable);

    // Enable/disable the remove tables button based on
    // first, whether there is a table selected in the
    // selected tables table list and second,
    // whether articles may be deleted.

    boolean removeTablesEnable = !_selectedTablesTable.isSelectionEmpty()
      && _canChangeSelectedColumnsAndDeleteArticles;

    _removeTablesButton.setEnabled(removeTablesEnable);

    // Enable/disable the add columns button based on
    // first, whether there is a column selected in the
    // available columns tree and second,
    // whether the selected columns may be changed.

    boolean addColumnsEnable = !_availableColumnsTree.isSelectionEmpty()
      && _canChangeSelectedColumnsAndDeleteArticles;
    _addColumnsButton.setEnabled(addColumnsEnable);

    // Enable/disable the remove columns button based on
    // first, whether there is a column selected in the
    // selected columns list and second,
    // whether the selected columns may be changed.

    boolean removeColumnsEnable = !_selectedColumnsList.isSelectionEmpty()
      && _canChangeSelectedColumnsAndDeleteArticles;

    _removeColumnsButton.setEnabled(removeColumnsEnable);

    // Enable/disable the where clauses page components based on
    // whether there is a table selected in the articles table list.

    if (_showWhereClausesPage) {
      final boolean WHERE_ENABLE = !_whereClausesArticlesTable.isSelectionEmpty();
      _whereClauseTextLabel.setEnabled(WHERE_ENABLE);
      _whereClauseEditor.setEnabled(WHERE_ENABLE);
    }

    // Enable/disable the subscribe by restrictions page components based on
    // whether there is a table selected in the articles table list
    // and on the selected radio button.

    if (_showSubscribeByRestrictionsPage) {
      final boolean WHERE_ENABLE = !_subscribeByRestrictionsArticlesTable.isSelectionEmpty();
      _subscribeByRestrictionTextLabel.setEnabled(WHERE_ENABLE);
      _subscribeByNoneRadioButton.setEnabled(WHERE_ENABLE);
      _subscribeByColumnRadioButton.setEnabled(WHERE_ENABLE);
      // The column combo box and the expression editor are enabled only when their radio button is
      // chosen, and the label and radio buttons only while an article is selected.
      _subscribeByColumnComboBox.setEnabled(WHERE_ENABLE && _subscribeByColumnRadioButton.isSelected());
      _subscribeByExpressionRadioButton.setEnabled(WHERE_ENABLE);
      _subscribeByExpressionEditor.setEnabled(WHERE_ENABLE && _subscribeByExpressionRadioButton.isSelected());
    }

    // Enable/disable the upload scripts page components based on
    // whether there is a table selected in the articles table list
    // and on each script's check box.

    if (_showUploadScriptsPage) {
      boolean tableSelected = !_uploadScriptsArticlesTable.isSelectionEmpty();
      _uploadScriptsTextLabel.setEnabled(tableSelected);
      _uploadScriptsTabbedPane.setEnabled(tableSelected);
      for (final byte TYPE_I : SCRIPT_TYPES) {
        final boolean IS_SEL = _uploadScriptsCheckBoxes[TYPE_I].isSelected();
        _uploadScriptsCheckBoxes[TYPE_I].setEnabled(tableSelected);
        // Each tab's controls except its check box need both a selected article and a checked box.
        _uploadScriptsComboBoxes[TYPE_I].setEnabled(tableSelected && IS_SEL);
        _uploadScriptsNewButtons[TYPE_I].setEnabled(tableSelected && IS_SEL);
        _uploadScriptsEditors[TYPE_I].setEnabled(tableSelected && IS_SEL);
        _uploadScriptsSaveButtons[TYPE_I].setEnabled(tableSelected && IS_SEL);
        _uploadScriptsRevertButtons[TYPE_I].setEnabled(tableSelected && IS_SEL);
      }
    }
  }

  /**
   * Returns the table list index for a corresponding database table,
   * or -1 if it isn't in the list.
   *
   * @param tableID Table ID.
   * @return The index for the table in the selected table list.
   */

  protected int _getSelectedTablesRowIndexForTable(long tableID) {
    // Lookup is a linear scan by table ID. Rows in the selected tables table hold ArticleData.
    int tableCount = _selectedTablesTable.getRowCount();
    for (int i = 0; i < tableCount; ++i) {
      if (((ArticleData)_selectedTablesTable.getUserDataAt(i, 0)).getTableId() == tableID) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Returns the table index for a corresponding database table,
   * or -1 if it isn't in the list.
   *
   * @param tableID ID of the table to find.
   * @return The index for the table in the articles table list, or -1
   * if the table isn't found.
   */

  protected int _getWhereClausesArticlesRowIndexForTable(long tableID) {
    // The articles tables hold SATable user data, so this cast differs from the selected tables
    // lookup.
    int tableCount = _whereClausesArticlesTable.getRowCount();
    for (int i = 0; i < tableCount; ++i) {
      if (((SATable)_whereClausesArticlesTable.getUserDataAt(i, 0)).getTableId() == tableID) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Returns the table index for a corresponding database table,
   * or -1 if it isn't in the list.
   *
   * @param tableID ID of the table to find.
   * @return The index for the table in the articles table list, or -1
   * if the table isn't found.
   */

  protected int _getSubscribeByRestrictionsArticlesRowIndexForTable(long tableID) {
    int tableCount = _subscribeByRestrictionsArticlesTable.getRowCount();
    for (int i = 0; i < tableCount; ++i) {
      if (((SATable)_subscribeByRestrictionsArticlesTable.getUserDataAt(i, 0)).getTableId() == tableID) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Returns the table list index for a corresponding database table,
   * or -1 if it isn't in the list.
   *
   * @param tableID ID of the table to find.
   * @return The index for the table in the articles table list, or -1
   * if the table isn't found.
   */

  protected int _getUploadScriptsArticlesRowIndexForTable(long tableID) {
    int tableCount = _uploadScriptsArticlesTable.getRowCount();
    for (int i = 0; i < tableCount; ++i) {
      if (((SATable)_uploadScriptsArticlesTable.getUserDataAt(i, 0)).getTableId() == tableID) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Adds selected available tables to the selected table list.
   */

  protected void _addTables()
  {
    int[] selectedIndices = _availableTablesTable.getSelectedRows();
    for (final int TABLE_INDEX : selectedIndices) {
      final SATable TABLE = (SATable)_availableTablesTable.getUserDataAt(TABLE_INDEX, 0);
      final long TABLE_ID = TABLE.getTableId();
      final Icon TABLE_ICON = TABLE.getIcon();
      final String TABLE_NAME = TABLE.getName();
      final String TABLE_OWNER = TABLE.getOwner();
      // A table already in the selected tables table is skipped silently, so adding it twice has
      // no effect.
      if (_getSelectedTablesRowIndexForTable(TABLE_ID) == -1) {
        if (!_isTableAlterable(TABLE_OWNER, TABLE_NAME)) {
          Support.showError(_parent,
            MessageText.format(Support.getString("PRIVS_INSUFFICIENT_ERRM_CREATE_ARTICLE_OTHER_OWNER_TABLE"),
              new Object[] { SATable.getDisplayName(TABLE_NAME, TABLE_OWNER),
              SAPluginCommand.buildSystemPrivilegeList(EnumSet.of(SASystemPrivilege.ALTER_ANY_TABLE,
                SASystemPrivilege.ALTER_ANY_OBJECT)),
              SAPermType.ALTER.getSQLKeyword(), }));
          // The first table without ALTER permission stops the loop. Tables processed earlier stay
          // added.
          break;
        }

        // Add the article to the selected articles table.

        ArticleData articleData = new ArticleData(TABLE);
        // The table ID keys the batched addition. The row's user data is the ArticleData that
        // getBatchedAdditions later turns into an SAArticle.
        _selectedTablesTable.addBatchedAddition(TABLE_ID, articleData, new Object[]
        {
          new SQLAnyIconTextUserData(TABLE_ICON, TABLE_NAME, articleData),
          TABLE_OWNER,
        });

        // Add a node to the available columns tree for the table.

        _availableColumnsTree.addNode(
          new SQLAnyIconTextUserData(TABLE_ICON, TABLE_OWNER + '.' + TABLE_NAME, TABLE),
          _availableColumnsTree.getRoot(), false);

        // Add the article to the articles tables of the shown pages.

        final String COLUMNS_DISPLAY = articleData.getDisplayColumnList();
        // The three articles tables share one row array. Their user data is the SATable, not the
        // ArticleData, and the lookup helpers match on its table ID.
        if (_showWhereClausesPage || _showSubscribeByRestrictionsPage || _showUploadScriptsPage) {
          final Object[] DATA =
          {
            new SQLAnyIconTextUserData(TABLE_ICON, TABLE_NAME, TABLE),
            TABLE_OWNER,
            COLUMNS_DISPLAY,
          };

          // Add the article to the where clauses table.

          if (_showWhereClausesPage) {
            _whereClausesArticlesTable.addRow(DATA);
          }

          // Add the article to the subscribe by restrictions table.

          if (_showSubscribeByRestrictionsPage) {
            _subscribeByRestrictionsArticlesTable.addRow(DATA);
          }

          // Add the article to the upload scripts table.

          if (_showUploadScriptsPage) {
            _uploadScriptsArticlesTable.addRow(DATA);
          }
        }
        _firePublicationChanged();
      }
    }
    _enableComponents();
  }

  /**
   * Removes selected tables from the selected tables list.
   */

  protected void _removeTables()
  {
    // The button is already disabled in this state. This guard also covers double-click and the
    // Delete key, which bypass the enabled state.
    if (!_canChangeSelectedColumnsAndDeleteArticles) {
      return;
    }
    int[] selectedIndices = _selectedTablesTable.getSelectedRows();
    // Rows are processed from the highest index down, so removing one row does not shift the
    // indices still waiting in selectedIndices.
    for(int selectedIndex = selectedIndices.length - 1; selectedIndex >= 0;
        --selectedIndex)
    {
      final int ROW_INDEX = selectedIndices[selectedIndex];
      final ArticleData ARTICLE_DATA = (ArticleData)_selectedTablesTable.getUserDataAt(ROW_INDEX, 0);
      final long TABLE_ID = ARTICLE_DATA.getTableId();
      if (!_isTableAlterable(ARTICLE_DATA.getTableOwner(), ARTICLE_DATA.getTableName())) {
        Support.showError(_parent,
          MessageText.format(Support.getString("PRIVS_INSUFFICIENT_ERRM_DELETE_ARTICLE_OTHER_OWNER_TABLE"),
            new Object[] { SATable.getDisplayName(ARTICLE_DATA.getTableName(), ARTICLE_DATA.getTableOwner()),
            SAPluginCommand.buildSystemPrivilegeList(EnumSet.of(SASystemPrivilege.ALTER_ANY_TABLE,
              SASystemPrivilege.ALTER_ANY_OBJECT)),
            SAPermType.ALTER.getSQLKeyword(), }));
        // The first table without ALTER permission stops the loop. Tables processed earlier stay
        // removed.
        break;
      }

      // Remove the article from the selected tables list.

      _selectedTablesTable.addBatchedDeletion(TABLE_ID, ARTICLE_DATA, ROW_INDEX);

      // Remove the table node from the available columns tree and the column list from the selected columns list.

      boolean found = false;
      final SQLAnyTreeNode ROOT = _availableColumnsTree.getRoot();
      final int CHILD_COUNT = _availableColumnsTree.getChildCount(ROOT);
      for(int child_i = 0; child_i < CHILD_COUNT; child_i++)
      {
        final SQLAnyTreeNode CHILD_NODE = _availableColumnsTree.getChild(ROOT, child_i);
        final SATable TABLE = (SATable)CHILD_NODE.getUserData();
        if (TABLE.getTableId() == TABLE_ID) {
          _availableColumnsTree.removeNodeFromParent(CHILD_NODE);
          found = true;
          break;
        }
      }
      // The selected columns list is walked backwards because items are removed during the walk.
      for (int column_i = _selectedColumnsList.getItemCount() - 1; column_i >= 0; column_i--) {
        SAColumn column = (SAColumn)_selectedColumnsList.getUserDataAt(column_i);
        if (column.getTable().getTableId() == TABLE_ID) {
          _selectedColumnsList.removeItem(column_i);
        }
      }

      int articlesIndex;

      // Remove the article from the where clauses articles list.

      if (_showWhereClausesPage &&
        (articlesIndex = _getWhereClausesArticlesRowIndexForTable(TABLE_ID)) != -1)
      {
        _whereClausesArticlesTable.removeRow(articlesIndex);
      }

      // Remove the article from the subscribe by restrictions articles list.

      if (_showSubscribeByRestrictionsPage &&
        (articlesIndex = _getSubscribeByRestrictionsArticlesRowIndexForTable(TABLE_ID)) != -1)
      {
        _subscribeByRestrictionsArticlesTable.removeRow(articlesIndex);
      }

      // Remove the article from the upload scripts articles list.

      if (_showUploadScriptsPage &&
        (articlesIndex = _getUploadScriptsArticlesRowIndexForTable(TABLE_ID)) != -1)
      {
        _uploadScriptsArticlesTable.removeRow(articlesIndex);
      }

      // Fire a publication changed event.
      _firePublicationChanged();
    }
    _enableComponents();
  }

  /**
   * Adds selected available columns to the selected column list components.
   */

  protected void _addColumns()
  {
    if (!_canChangeSelectedColumnsAndDeleteArticles) {
      return;
    }
    int[] selectedIndices;
    // A null array means nothing is selected in the tree.
    if ((selectedIndices = _availableColumnsTree.getSelectionRows()) == null) {
      return;
    }
    for (final int COLUMN_INDEX : selectedIndices) {
      final TreePath PATH = _availableColumnsTree.getPathForRow(COLUMN_INDEX);

      // Skip selection paths that are not for columns

      if (PATH.getPathCount() != 3) {
        continue;
      }

      // Get information about the column, including the table that contains it

      final SAColumn COLUMN = (SAColumn)((SQLAnyTreeNode)PATH.getLastPathComponent()).getUserData();
      final long COLUMN_ID = COLUMN.getColumnId();
      final Icon COLUMN_ICON = COLUMN.getIcon();
      final String COLUMN_NAME = COLUMN.getName();
      final SATable TABLE = COLUMN.getTable();
      final long TABLE_ID = TABLE.getTableId();
      final Icon TABLE_ICON = TABLE.getIcon();
      final String TABLE_NAME = TABLE.getName();
      final String TABLE_OWNER = TABLE.getOwner();
      int i = 0;

      // Check if the column has already been added

      boolean columnAlreadySelected = false;
      final int COLUMN_COUNT = _selectedColumnsList.getItemCount();
      // A column counts as already selected when both its table ID and column ID match. The same
      // column name in two tables can be selected twice.
      for (i = 0; i < COLUMN_COUNT; i++) {
        SAColumn tempColumn = (SAColumn)_selectedColumnsList.getUserDataAt(i);
        if (tempColumn.getTable().getTableId() == TABLE_ID &&
          tempColumn.getColumnId() == COLUMN_ID)
        {
          columnAlreadySelected = true;
          break;
        }
      }

      // Add the column to the selected column list

      if (!columnAlreadySelected) {

        // Check if the table is alterable

        if (!_reportInsufficientTablePermissions(TABLE_OWNER, TABLE_NAME)) {
          break;
        }

        // Add the column to the selected columns list.

        final String QUALIFIED_COLUMN_NAME = TABLE_OWNER + '.' + TABLE_NAME + '.' + COLUMN_NAME;
        _selectedColumnsList.addItem(new SQLAnyIconTextUserData(COLUMN_ICON,
          QUALIFIED_COLUMN_NAME, COLUMN));

        // Add the column to the selected table list.

        int tableIndex;
        // The column is added to the article's column list and recorded as a batched modification.
        // The column text in each shown articles table is then refreshed.
        if ((tableIndex = _getSelectedTablesRowIndexForTable(TABLE_ID)) != -1) {
          ArticleData articleData = (ArticleData)_selectedTablesTable.getUserDataAt(tableIndex, 0);
          articleData.addColumn(COLUMN_NAME);
          _selectedTablesTable.addBatchedModification(TABLE_ID, articleData, tableIndex, new Object[]
          {
            new SQLAnyIconTextUserData(TABLE_ICON, TABLE_NAME, articleData),
            TABLE_OWNER,
          });

          // Update the where clauses articles list.

          final String COLUMNS_DISPLAY = articleData.getDisplayColumnList();
          if (_showWhereClausesPage &&
            (tableIndex = _getWhereClausesArticlesRowIndexForTable(TABLE_ID)) != -1)
          {
            _whereClausesArticlesTable.setValueAt(COLUMNS_DISPLAY, tableIndex, 2);
          }

          // Update the subscribe by restrictions articles list.

          if (_showSubscribeByRestrictionsPage &&
            (tableIndex = _getSubscribeByRestrictionsArticlesRowIndexForTable(TABLE_ID)) != -1)
          {
            _subscribeByRestrictionsArticlesTable.setValueAt(COLUMNS_DISPLAY, tableIndex, 2);
          }

          // Update the upload scripts articles list.

          if (_showUploadScriptsPage &&
            (tableIndex = _getUploadScriptsArticlesRowIndexForTable(TABLE_ID)) != -1)
          {
            _uploadScriptsArticlesTable.setValueAt(COLUMNS_DISPLAY, tableIndex, 2);
          }
        }

        // Fire a publication changed event.

        _firePublicationChanged();
      }
    }
    _enableComponents();
  }

  /**
   * Removes selected columns from the selected columns list components.
   */

  protected void _removeColumns()
  {
    if (!_canChangeSelectedColumnsAndDeleteArticles) {
      return;
    }
    int[] selectedIndices = _selectedColumnsList.getSelectedIndices();
    // Indices are processed from last to first, so removing an item does not shift the indices
    // still to be processed.
    for(int selectedIndex = selectedIndices.length - 1; selectedIndex >= 0;
        --selectedIndex)
    {
      final int COLUMN_INDEX = selectedIndices[selectedIndex];
      final SAColumn COLUMN = (SAColumn)_selectedColumnsList.getUserDataAt(COLUMN_INDEX);
      final String COLUMN_NAME = COLUMN.getName();
      final SATable TABLE = COLUMN.getTable();
      final long TABLE_ID = TABLE.getTableId();
      final String TABLE_NAME = TABLE.getName();
      final String TABLE_OWNER = TABLE.getOwner();

      // Check if the table is alterable

      if (!_reportInsufficientTablePermissions(TABLE_OWNER, TABLE_NAME)) {
        break;
      }

      // Remove the column from the selected columns list

      _selectedColumnsList.removeItem(COLUMN_INDEX);
      int tableIndex;

      // Remove the column from the selected table list.

      if ((tableIndex = _getSelectedTablesRowIndexForTable(TABLE_ID)) != -1) {
        ArticleData articleData = (ArticleData)_selectedTablesTable.getUserDataAt(tableIndex, 0);
        articleData.removeColumn(COLUMN_NAME);
        _selectedTablesTable.addBatchedModification(TABLE_ID, articleData, tableIndex, new Object[]
        {
          new SQLAnyIconTextUserData(TABLE.getIcon(), TABLE_NAME, articleData),
          TABLE_OWNER,
        });

        // Update the where clauses articles list.

        final String COLUMNS_DISPLAY = articleData.getDisplayColumnList();
        if (_showWhereClausesPage &&
          (tableIndex = _getWhereClausesArticlesRowIndexForTable(TABLE_ID)) != -1)
        {
          _whereClausesArticlesTable.setValueAt(COLUMNS_DISPLAY, tableIndex, 2);
        }

        // Update the subscribe by restrictions articles list.

        if (_showSubscribeByRestrictionsPage &&
          (tableIndex = _getSubscribeByRestrictionsArticlesRowIndexForTable(TABLE_ID)) != -1)
        {
          _subscribeByRestrictionsArticlesTable.setValueAt(COLUMNS_DISPLAY, tableIndex, 2);
        }

        // Update the upload scripts articles list.

        if (_showUploadScriptsPage &&
          (tableIndex = _getUploadScriptsArticlesRowIndexForTable(TABLE_ID)) != -1)
        {
          _uploadScriptsArticlesTable.setValueAt(COLUMNS_DISPLAY, tableIndex, 2);
        }
      }

      // Fire a publication changed event.

      _firePublicationChanged();
    }
    _enableComponents();
  }

  /**
   * Refreshes the where clauses page based on the selected article.
   */

  protected void _refreshWhereClause()
  {
    final int ARTICLES_INDEX = _whereClausesArticlesTable.getSelectedRow();
    String whereClause;

    // While the flag is set, the document filter accepts setText, and _handleDocumentEvent ignores
    // the change, so loading text does not write back into the article.
    _isAdjustingWhereClause = true;

    // Get the where clause for the selected article.

    if (ARTICLES_INDEX != -1) {
      int tableIndex;
      if ((tableIndex = _getSelectedTablesRowIndexForTable(
        ((SATable)_whereClausesArticlesTable.getUserDataAt(ARTICLES_INDEX, 0)).getTableId())) != -1)
      {
        whereClause = ((ArticleData)_selectedTablesTable.getUserDataAt(tableIndex, 0)).getWhereClause();
      }
      else {
        whereClause = "";
      }
    }
    else {
      whereClause = "";
    }

    // Set the where clause and undo manager.

    _whereClauseEditor.setText(whereClause);
    // Undo history is discarded so undo cannot step back into another article's clause.
    _whereClauseEditor.getUndoManager().discardAllEdits();

    _isAdjustingWhereClause = false;

    _enableComponents();
  }

  /**
   * Refreshes the subscribe by restrictions page based on the selected article.
   */

  protected void _refreshSubscribeByRestriction()
  {
    int ARTICLES_INDEX = _subscribeByRestrictionsArticlesTable.getSelectedRow();
    String subscribeByExpression;

    _isAdjustingSubscribeByRestriction = true;

    // Get the subscribe by restriction for the selected article.

    if (ARTICLES_INDEX != -1) {
      final SATable TABLE = (SATable)_subscribeByRestrictionsArticlesTable.getUserDataAt(ARTICLES_INDEX, 0);
      int tableIndex;

      // Load the columns combo box

      try {
        _subscribeByColumnComboBox.clear();
        for (final SAColumn COLUMN : TABLE.getColumnSet().getObjects()) {
          _subscribeByColumnComboBox.addItem(new SQLAnyIconTextData(COLUMN.getIcon(), COLUMN.getName()));
        }
        //  Enable popup menu if table is alterable
        _subscribeByColumnComboBox.setPopupAllowed(
          _isTableAlterable(TABLE.getOwner(), TABLE.getName()));
      }
      catch (SAException e) {
        Support.showSAException(_parent, e);
      }

      // Try to match the subscribe by restriction expression to a column name.

      if ((tableIndex = _getSelectedTablesRowIndexForTable(TABLE.getTableId())) != -1) {
        final ArticleData ARTICLE_DATA = (ArticleData)_selectedTablesTable.getUserDataAt(tableIndex, 0);
        final String SUBSCRIBE_BY_RESTRICTION = ARTICLE_DATA.getSubscribeByRestriction();
        // Null and empty restrictions both select the None option.
        if (SUBSCRIBE_BY_RESTRICTION != null && SUBSCRIBE_BY_RESTRICTION.length() != 0) {
          int columnIndex;
          // The stored restriction is unquoted and then compared with the column names. A match
          // selects the column option. Anything else is treated as a free expression.
          if ((columnIndex =
            _subscribeByColumnComboBox.findItem(SQLAnyUtils.unquote(SUBSCRIBE_BY_RESTRICTION, '\"', '\0', true, true))) != -1)
          {
            _subscribeByColumnRadioButton.setSelected(true);
            _subscribeByColumnComboBox.setSelectedIndex(columnIndex);
            subscribeByExpression = "";
          }
          else {
            _subscribeByExpressionRadioButton.setSelected(true);
            subscribeByExpression = SUBSCRIBE_BY_RESTRICTION;
          }
        }
        else {
          _subscribeByNoneRadioButton.setSelected(true);
          subscribeByExpression = "";
        }
      }
      else {
        _subscribeByNoneRadioButton.setSelected(true);
        subscribeByExpression = "";
      }
    }
    else {
      _subscribeByNoneRadioButton.setSelected(true);
      // With no article selected, the column choices are cleared so none can be picked.
      _subscribeByColumnComboBox.clear();
      subscribeByExpression = "";
    }

    // Set the subscribe by expression and undo manager.

    _subscribeByExpressionEditor.setText(subscribeByExpression);
    _subscribeByExpressionEditor.getUndoManager().discardAllEdits();

    _isAdjustingSubscribeByRestriction = false;

    _enableComponents();
  }

  /**
   * Refreshes the upload scripts page based on the selected tables.
   */

  protected void _refreshUploadScripts()
  {
    int articleIndex = _uploadScriptsArticlesTable.getSelectedRow();
    final SAProcedure[] PROCS = new SAProcedure[SCRIPT_TYPE_COUNT];
    final String[] SOURCES = new String[SCRIPT_TYPE_COUNT];
    final OutputParm<String> SOURCE = new OutputParm<String>();
    SATable table = null;

    // While this flag is set, the upload script document filters allow the setText calls below,
    // and item events from the check boxes and combo boxes are ignored, so loading does not write
    // back into the article.
    _isAdjustingUploadScripts = true;

    // Get the upload scripts for the new selected index

    if (articleIndex != -1) {
      int tableIndex;
      table = (SATable)_uploadScriptsArticlesTable.getUserDataAt(articleIndex, 0);
      // When the table is not in the selected tables table, every PROCS and SOURCES slot stays
      // null. All three tabs then show an unchecked box and an empty editor.
      if ((tableIndex = _getSelectedTablesRowIndexForTable(table.getTableId())) != -1) {
        final ArticleData ARTICLE_DATA = (ArticleData)_selectedTablesTable.getUserDataAt(tableIndex, 0);
        for (final byte TYPE_I : SCRIPT_TYPES) {
          // SOURCE is one reusable output holder. Each pass must copy its value into SOURCES
          // before the next call overwrites it.
          PROCS[TYPE_I] = _getProcedureAndLoadSource(
            ARTICLE_DATA.getProcedureName(TYPE_I), ARTICLE_DATA.getProcedureOwner(TYPE_I), SOURCE);
          SOURCES[TYPE_I] = SOURCE.value;
        }
      }
    }

    // Set the upload scripts check boxes, combo boxes, and editors.

    for(final byte TYPE_I : SCRIPT_TYPES) {
      // The check box reflects whether a procedure was found, not whether the article names one. A
      // stored name that no longer matches a combo box entry shows as unchecked.
      _uploadScriptsCheckBoxes[TYPE_I].setSelected(PROCS[TYPE_I] != null);
      if (PROCS[TYPE_I] != null) {
        _uploadScriptsComboBoxes[TYPE_I].setSelectedItem(
          SAProcedure.getDisplayName(PROCS[TYPE_I].getName(), PROCS[TYPE_I].getOwner()));
      }
      if (table != null) {
        // When the table is not alterable, the combo box popup is suppressed, so the user cannot
        // pick another procedure.
        _uploadScriptsComboBoxes[TYPE_I].setPopupAllowed(_isTableAlterable(table.getOwner(), table.getName()));
      }
      _uploadScriptsEditors[TYPE_I].setText(SOURCES[TYPE_I]);
      // Loaded source counts as unmodified. Without this, every article switch would mark the
      // editor changed and trigger the save prompt.
      _uploadScriptsEditors[TYPE_I].setChanged(false);
      _uploadScriptsEditors[TYPE_I].getUndoManager().discardAllEdits();
    }

    _isAdjustingUploadScripts = false;
    _enableComponents();
  }

  /**
   * Updates the where clause of the selected article.
   */

  protected void _updateWhereClause()
  {
    int articlesIndex = _whereClausesArticlesTable.getSelectedRow();

    // If there is a selected article, set its where clause.

    if (articlesIndex != -1) {
      final SATable ARTICLE = (SATable)_whereClausesArticlesTable.getUserDataAt(articlesIndex, 0);
      final long TABLE_ID = ARTICLE.getTableId();
      int tableIndex;
      if ((tableIndex = _getSelectedTablesRowIndexForTable(TABLE_ID)) != -1) {
        ArticleData articleData = (ArticleData)_selectedTablesTable.getUserDataAt(tableIndex, 0);
        // Trimmed input that starts with WHERE has the keyword removed before it is stored. For
        // example, "  where a = 1" is stored as "a = 1".
        String whereClause = _whereClauseEditor.getText().trim();

        // Strip out the where clause syntax.

        Matcher m = REGEX_WHERE.matcher(whereClause);
        // The pattern is anchored with \A and ignores case, so only a leading WHERE followed by
        // whitespace is removed.
        if(m.find()) {
          whereClause = whereClause.substring(m.end());
        }

        // Set the where clause.

        articleData.setWhereClause(whereClause);
        _selectedTablesTable.addBatchedModification(TABLE_ID, articleData, tableIndex, new Object[]
        {
          new SQLAnyIconTextUserData(ARTICLE.getIcon(), ARTICLE.getName(), articleData),
          ARTICLE.getOwner(),
        });
      }
    }

    // Fire a publication changed event and enable the components.

    _firePublicationChanged();
    _enableComponents();
  }

  /**
   * Updates the subscribe by restriction of the selected article.
   */

  protected void _updateSubscribeByRestriction()
  {
    int articlesIndex = _subscribeByRestrictionsArticlesTable.getSelectedRow();

    // If there is a selected article, set its subscribe by restriction.

    if (articlesIndex != -1) {
      final SATable TABLE = (SATable)_subscribeByRestrictionsArticlesTable.getUserDataAt(articlesIndex, 0);
      final long TABLE_ID = TABLE.getTableId();
      int articleData_index;
      if ((articleData_index = _getSelectedTablesRowIndexForTable(TABLE_ID)) != -1) {
        final ArticleData ARTICLE_DATA = (ArticleData)_selectedTablesTable.getUserDataAt(articleData_index, 0);

        // Take the restriction from the selected option.

        if (_subscribeByNoneRadioButton.isSelected()) {
          ARTICLE_DATA.setSubscribeByRestriction(null);
        }
        else if (_subscribeByColumnRadioButton.isSelected()) {
          ARTICLE_DATA.setSubscribeByRestriction(_subscribeByColumnComboBox.getSelectedString());
        }
        else {
          String subscribeByRestriction =
            _subscribeByExpressionEditor.getText().trim();

          // Strip out the subscribe by syntax.

          final Matcher M = REGEX_SUBSCRIBE_BY.matcher(subscribeByRestriction);
          if (M.find()) {
            subscribeByRestriction = subscribeByRestriction.substring(M.end());
          }
          ARTICLE_DATA.setSubscribeByRestriction(subscribeByRestriction);
        }

        // Save the subscribe by restriction.

        _selectedTablesTable.addBatchedModification(TABLE_ID, ARTICLE_DATA, articleData_index, new Object[]
        {
          new SQLAnyIconTextUserData(TABLE.getIcon(), TABLE.getName(), ARTICLE_DATA),
          TABLE.getOwner(),
        });
      }
    }

    // Fire a publication changed event and enable the components.

    _firePublicationChanged();
    _enableComponents();
  }

  /**
   * Updates the active upload script of the selected publication article.
   */

  protected void _updateActiveUploadScript()
  {
    int articleIndex = _uploadScriptsArticlesTable.getSelectedRow();

    _isAdjustingUploadScripts = true;

    // A selected article is found

    if (articleIndex != -1){
      final SATable ARTICLE = (SATable)_uploadScriptsArticlesTable.getUserDataAt(articleIndex, 0);
      final long TABLE_ID = ARTICLE.getTableId();
      int tableIndex;
      if ((tableIndex = _getSelectedTablesRowIndexForTable(TABLE_ID)) != -1) {
        final ArticleData ARTICLE_DATA = (ArticleData)_selectedTablesTable.getUserDataAt(tableIndex, 0);
        // The active tab index is used directly as the script type. This relies on tabs being
        // added in SCRIPT_TYPES order, so tab 0 is insert, tab 1 update and tab 2 delete.
        final byte TYPE_I = _getActiveUploadScriptType();
        final SybCheckBox checkBox = _getActiveUploadScriptCheckBox();
        final SQLAnyEditor editor = _getActiveUploadScriptEditor();
        final String source;
        // A checked box stores the procedure chosen in the active combo box by name and owner, and
        // shows its ALTER source. An unchecked box clears both fields, so the article has no
        // procedure for this script type.
        if (checkBox.isSelected()) {
          final SAProcedure proc = _getActiveUploadScriptProcedure();
          source = _getProcedureSource(proc);
          ARTICLE_DATA.setProcedureName(TYPE_I, proc.getName());
          ARTICLE_DATA.setProcedureOwner(TYPE_I, proc.getOwner());
        }
        else {
          source = null;
          ARTICLE_DATA.setProcedureName(TYPE_I, null);
          ARTICLE_DATA.setProcedureOwner(TYPE_I, null);
        }
        editor.setText(source);
        // The freshly loaded text is the saved state. Clearing the changed flag and the undo
        // history prevents a save prompt for text the user never typed.
        editor.setChanged(false);
        editor.getUndoManager().discardAllEdits();

        // Save the publication article.

        _selectedTablesTable.addBatchedModification(TABLE_ID, ARTICLE_DATA, tableIndex, new Object[]
        {
          new SQLAnyIconTextUserData(ARTICLE.getIcon(), ARTICLE.getName(), ARTICLE_DATA),
          ARTICLE.getOwner(),
        });
      }
    }
    // The event is fired even when no article is selected.
    _firePublicationChanged();
    _isAdjustingUploadScripts = false;
    _enableComponents();
  }

  /**
   * Returns a procedure and its source.
   *
   * @param procName Procedure name.
   * @param procOwner Procedure owner.
   * @param source Output parameter receiving the source.
   * @return The procedure retrieved from the active combo box, or null.
   */

  protected SAProcedure _getProcedureAndLoadSource(String procName, String procOwner, OutputParm<String> source)
  {
    final SAProcedure proc;
    final String procSource;
    // Name and owner must both be non-empty. Otherwise the result is null and the source is null,
    // which the refresh shows as "no procedure".
    if (procName != null && procName.length() > 0 &&
      procOwner != null && procOwner.length() > 0)
    {
      final SQLAnyComboBox<SQLAnyIconTextUserData> combo = _getActiveUploadScriptComboBox();
      int itemIndex;
      // The procedure is looked up by its display name in a combo box list, not in the database. A
      // procedure missing from the combo box list gives null.
      if ((itemIndex = combo.findItem(SAProcedure.getDisplayName(procName, procOwner))) != -1) {
        proc = (SAProcedure)combo.getItemAt(itemIndex).getUserData();
        procSource = _getProcedureSource(proc);
      }
      else {
        proc = null;
        procSource = null;
      }
    }
    else {
      proc = null;
      procSource = null;
    }
    // The output parameter is always assigned, including null, so a caller reusing the holder
    // never sees a value left over from an earlier call.
    source.value = procSource;
    return proc;
  }

  /**
   * Returns a procedure's source.
   *
   * @param proc Procedure.
   * @return The procedure's source.
   */

  protected String _getProcedureSource(SAProcedure proc)
  {
    String source;
    try {
      // The source is fetched in ALTER form. The save path compares against the same form to
      // detect reformatting by the server.
      source = proc.getSource(SADatabase.Verb.ALTER, SADatabase.Dialect.DEFAULT);
    }
    catch (SAException e) {
      // On failure the error is shown and null is returned. Callers then display an empty editor.
      Support.showSAException(_parent, e);
      source = null;
    }
    return source;
  }

  /**
   * Returns the active upload scripts type.
   *
   * @return The active upload scripts type.
   */

  protected byte _getActiveUploadScriptType()
  {
    // The tab index fits in a byte because only SCRIPT_TYPE_COUNT tabs exist.
    return (byte)_uploadScriptsTabbedPane.getSelectedIndex();
  }

  /**
   * Returns the active upload scripts check box.
   *
   * @return The active upload scripts check box.
   */

  protected SybCheckBox _getActiveUploadScriptCheckBox()
  {
    return _uploadScriptsCheckBoxes[_getActiveUploadScriptType()];
  }

  /**
   * Returns the active upload scripts combo box.
   *
   * @return The active upload scripts combo box.
   */

  protected SQLAnyComboBox _getActiveUploadScriptComboBox()
  {
    return _uploadScriptsComboBoxes[_getActiveUploadScriptType()];
  }

  /**
   * Returns the active upload scripts new button.
   *
   * @return The active upload scripts new button.
   */

  protected SybButton _getActiveUploadScriptNewButton()
  {
    return _uploadScriptsNewButtons[_getActiveUploadScriptType()];
  }

  /**
   * Returns the active upload scripts editor.
   *
   * @return The active upload scripts editor.
   */

  protected SQLAnyEditor _getActiveUploadScriptEditor()
  {
    return _uploadScriptsEditors[_getActiveUploadScriptType()];
  }

  /**
   * Returns the active upload scripts save button.
   *
   * @return The active upload scripts save button.
   */

  protected SybButton _getActiveUploadScriptSaveButton()
  {
    return _uploadScriptsSaveButtons[_getActiveUploadScriptType()];
  }

  /**
   * Returns the active upload scripts revert button.
   *
   * @return The active upload scripts revert button.
   */

  protected SybButton _getActiveUploadScriptRevertButton()
  {
    return _uploadScriptsRevertButtons[_getActiveUploadScriptType()];
  }

  /**
   * Returns the active upload scripts procedure.
   *
   * @return The active upload scripts procedure.
   */

  protected SAProcedure _getActiveUploadScriptProcedure()
  {
    return (SAProcedure)_getActiveUploadScriptComboBox().getSelectedUserData();
  }

  /**
   * Returns true if the active upload scripts procedure is modified.
   *
   * @return True if the active upload scripts procedure is modified.
   */

  protected boolean _isActiveUploadScriptProcedureModified()
  {
    return _getActiveUploadScriptEditor().isChanged();
  }

  /**
   * Prompts the user to save the active upload script procedure.
   *
   * @return True if the procedure was saved or reverted.
   */

  protected boolean _promptToSaveActiveUploadScriptProcedure()
  {
    boolean procSaved = true;
    // Yes saves and No reverts; either can let the pending action go ahead. Cancel, or closing the
    // dialog, returns false and blocks it.
    switch(Support.showQuestionYesNoCancel(
      MessageText.format(Support.getString("PUBEDIT_QUES_CONFIRM_SAVE_PROC"), 
      new Object[]{ _getActiveUploadScriptProcedure().getDisplayName() })))
    {
      case JOptionPane.YES_OPTION:

        // Save the procedure.

        procSaved = _saveActiveUploadScriptProcedure();
        break;
      case JOptionPane.NO_OPTION:

        // Revert the procedure definition.
        procSaved = _revertActiveUploadScriptProcedure();
        break;
      default:
        procSaved = false;
    }
    return procSaved;
  }

  /**
   * Prompts the user to revert the active upload script procedure.
   *
   * @return False only if the procedure could not be reverted.
   */

  protected boolean _promptToRevertActiveUploadScriptProcedure()
  {
    boolean procReverted = true;

    // Get the table.

    final int articleIndex = _uploadScriptsArticlesTable.getSelectedRow();
    final SATable TABLE = (SATable)_uploadScriptsArticlesTable.getUserDataAt(articleIndex, 0);

    // Check if the table is alterable.

    if (!_isTableAlterable(TABLE.getOwner(), TABLE.getName())) {
      // When the table is not alterable the editor could not have been changed. There is nothing
      // to revert, and the method reports success.
      return procReverted;
    }

    final SAProcedure PROC = _getActiveUploadScriptProcedure();
    // Only Yes reverts. Any other answer leaves the text as it is, and procReverted stays true.
    switch(Support.showQuestionYesNo(MessageText.format(Support.getString("PUBEDIT_QUES_CONFIRM_REVERT_PROC"), new Object[]{ PROC.getDisplayName() }))){
      case JOptionPane.YES_OPTION:
        procReverted = _revertActiveUploadScriptProcedure();
        break;
    }
    return procReverted;
  }

  /**
   * Creates a new procedure.
   */

  protected void _createNewProcedure()
  {
    // Get the table.

    final int articleIndex = _uploadScriptsArticlesTable.getSelectedRow();
    final SATable TABLE = (SATable)_uploadScriptsArticlesTable.getUserDataAt(articleIndex, 0);

    // Check if the table is alterable.

    if (!_reportInsufficientTablePermissions(TABLE.getOwner(), TABLE.getName())) {
      return;
    }
    final OutputParm<SAProcedure> PROC = new OutputParm<SAProcedure>();
    final OutputParm<String> PHRASE = new OutputParm<String>();
    final SQLAnyComboBox<SQLAnyIconTextUserData> COMBO = _getActiveUploadScriptComboBox();
    final SQLAnyEditor EDITOR = _getActiveUploadScriptEditor();

    // Create the procedure.

    if (ProcedureWizard.showDialog(_parent, _database, PROC, PHRASE)) {
      try {
        // The combo boxes are reloaded so the new procedure appears in them, then the scripts are
        // refreshed before the new procedure is selected by display name.
        _initProcedures();
      }
      catch (SAException e) {
        Support.showSAException(_parent, e);
        return;
      }
      _refreshUploadScripts();

      // Select the procedure in the upload scripts page.

      COMBO.setSelectedItem(PROC.value.getDisplayName());

      // Find the phrase returned by the wizard in the script.

      if (PHRASE.value != null) {
        // The wizard can return a phrase to locate in the generated body. The editor searches for
        // it so the cursor lands where the user should start typing.
        EDITOR.find(PHRASE.value, true, false, false, true);
      }

      // Request focus for the editor.

      EDITOR.requestFocusInWindow();
    }
  }

  /**
   * Saves the active upload script procedure.
   *
   * @return False if saving failed.
   */

  protected boolean _saveActiveUploadScriptProcedure()
  {
    // Get the table

    final int articleIndex = _uploadScriptsArticlesTable.getSelectedRow();
    final SATable TABLE = (SATable)_uploadScriptsArticlesTable.getUserDataAt(articleIndex, 0);

    // Check if the table is alterable.

    if (!_isTableAlterable(TABLE.getOwner(), TABLE.getName())) {
      // Returning true when the table is not alterable lets the caller's pending change continue
      // without saving.
      return true;
    }

    // Get the procedure editor and source.

    final SQLAnyEditor editor = _getActiveUploadScriptEditor();
    final String source = editor.getText();

    // Set the source and modify the procedure.

    final SAProcedure proc = _getActiveUploadScriptProcedure();
    try {
      // setSource is followed by modify, which writes the procedure to the database. The changed
      // flag is cleared only after modify succeeds, so a failed save keeps the edits marked as
      // unsaved.
      proc.setSource(source);
      proc.modify();

      // Clear the changed flag and discard undos.

      editor.setChanged(false);
      editor.getUndoManager().discardAllEdits();

      // Update the procedure in the procedure editor.

      final String alterSource = proc.getSource(SADatabase.Verb.ALTER, SADatabase.Dialect.DEFAULT);
      if (!SQLAnyUtils.equals(alterSource, source)) {
        editor.setText(alterSource);
        editor.setChanged(false);
        editor.getUndoManager().discardAllEdits();
        DoNotShowAgainDialog.showInfoDialog(_parent,
          Support.getString("SQLEDIT_INFO_SQL_REFORMATTED"), Support.getProfile(), "InformWhenSQLReformatted");
      }
    }
    catch (SAException e) {
      Support.showSAException(_parent, e);
      // false tells a prompting caller, such as notifyChange, to veto the pending change.
      return false;
    }

    return true;
  }

  /**
   * Reverts the active upload script procedure.
   *
   * @return Always true.
   */

  protected boolean _revertActiveUploadScriptProcedure()
  {
    final SQLAnyEditor EDITOR = _getActiveUploadScriptEditor();
    final SAProcedure PROC = _getActiveUploadScriptProcedure();
    // The flag lets the reverted text past the document filter without a permission check.
    _isAdjustingUploadScripts = true;
    // revert discards the unsaved source held by the procedure object. The editor is then reloaded
    // from it and marked unchanged.
    PROC.revert();
    EDITOR.setText(_getProcedureSource(PROC));
    EDITOR.setChanged(false);
    EDITOR.getUndoManager().discardAllEdits();
    _isAdjustingUploadScripts = false;
    return true;
  }

  /**
   * Checks if the table is alterable and reports an error if it isn't.
   *
   * @param tableOwner Table owner.
   * @param tableName Table name.
   * @return True if it is alterable
   */

  protected boolean _reportInsufficientTablePermissions(String tableOwner, String tableName)
  {
    //  If the table is alterable return true
    if(_isTableAlterable(tableOwner, tableName)) {
      return true;
    }

    //  Show a message including the table name and needed privileges
    Support.showError(_parent,
      MessageText.format(Support.getString("PRIVS_INSUFFICIENT_ERRM_MODIFY_ARTICLE_OTHER_OWNER_TABLE"),
        new Object[]{
          SATable.getDisplayName(tableName, tableOwner),
          SAPluginCommand.buildSystemPrivilegeList(EnumSet.of(SASystemPrivilege.ALTER_ANY_TABLE,
            SASystemPrivilege.ALTER_ANY_OBJECT)),
          SAPermType.ALTER.getSQLKeyword() }
      )
    );
    return false;
  }

  /**
   * Returns true if the table is alterable.
   *
   * @param owner Table owner.
   * @param name Table name.
   * @return True if the table is alterable, or if the check failed.
   */

  protected boolean _isTableAlterable(String owner, String name)
  {
    boolean result;
    try {
      result = _database.isAlterable(owner, name);
    }
    catch (SAException e) {
      Support.showSAException(_parent, e);
      // Failing open is deliberate here. The method's contract states that a failed check returns
      // true.
      result = true;
    }
    // The database check can fail. In that case the error is shown and the table is treated as
    // alterable, so a failed lookup never blocks editing by itself.
    return result;
  }

  /**
   * ListSelectionListener interface methods.
   */

  /**
   * Called whenever one of several tables changes selection.
   *
   * @param event Container for information about the event and its source
   */
  
  public void valueChanged(ListSelectionEvent event)
  {
    // Get the list selection source.

    Object source = event.getSource();

    // Available or selected tables list: update the enabled add and remove buttons.

    if(source == _availableTablesTable.getSelectionModel() ||
        source == _selectedTablesTable.getSelectionModel() ||
        source == _selectedColumnsList)
    {
      // The selected columns list is compared directly as the source, not through its selection
      // model.
      _enableComponents();

    }

    // Article tables: refresh the displayed where clause.

    else if(_showWhereClausesPage &&
        source == _whereClausesArticlesTable.getSelectionModel())
    {
      _refreshWhereClause();
    }

    // Article tables: refresh the displayed subscribe by restriction.

    else if(_showSubscribeByRestrictionsPage &&
        source == _subscribeByRestrictionsArticlesTable.getSelectionModel())
    {
      _refreshSubscribeByRestriction();
    }

    // Articles table: refresh the displayed procedures.

    else if(_showUploadScriptsPage &&
        source == _uploadScriptsArticlesTable.getSelectionModel())
    {
      _refreshUploadScripts();
    }
  }

  /*
  * MouseListener interface methods.
  */

  /**
   * Invoked when the mouse has been clicked on a component.  This method is
   * used to answer table double-clicks.
   *
   * @param event Container for information about the event and its source
   */

  public void mouseClicked(MouseEvent event)
  {
    // Only double clicks or more trigger add and remove. A single click just changes the
    // selection.
    if (event.getClickCount() <= 1) {
      return;
    }
    Object source = event.getSource();
    if(source == _availableTablesTable) {
      _addTables();
    }
    else if(source == _selectedTablesTable) {
      _removeTables();
    }
    else if(source == _availableColumnsTree) {
      _addColumns();
    }
    else if(source == _selectedColumnsList) {
      _removeColumns();
    }
  }

  /**
   * Invoked when the mouse enters a component.
   *
   * @param event Container for information about the event and its source
   */

  public void mouseEntered(MouseEvent event)
  {
  }

  /**
   * Invoked when the mouse exits a component.
   *
   * @param event Container for information about the event and its source
   */

  public void mouseExited(MouseEvent event)
  {
  }

  /**
   * Invoked when a mouse button has been pressed on a component.
   *
   * @param event Container for information about the event and its source
   */

  public void mousePressed(MouseEvent event)
  {
  }

  /**
   * Invoked when a mouse button has been released on a component.
   *
   * @param event Container for information about the event and its source
   */

  public void mouseReleased(MouseEvent event)
  {
  }

  /**
   * ActionListener interface methods.
   */

  /**
   * Invoked when the publication editor buttons or keyboard equivalents are pressed.
   *
   * @param event Container for information about the event and its source
   */

  public void actionPerformed(ActionEvent event)
  {
    final Object SOURCE = event.getSource();
    final String COMMAND = event.getActionCommand();

    // Pressing insert in the available tables list adds selected tables to the selected list.

    if (SOURCE == _availableTablesTable && COMMAND != null && COMMAND.equals(ACTN_ADD_TABLES)) {
      _addTables();
    }
    // Add selected available tables to the selected list.

    else if(SOURCE == _addTablesButton) {
      _addTables();
    }
    // Remove selected tables from the selected list.

    else if(SOURCE == _removeTablesButton) {
      _removeTables();
    }
    // Pressing delete in the selected tables list removes selected tables.

    else if(SOURCE == _selectedTablesTable && COMMAND != null &&
        COMMAND.equals(ACTN_REMOVE_TABLES))
    {
      _removeTables();
    }
    // Pressing insert in the available columns tree adds selected columns to the selected list.

    else if(SOURCE == _availableColumnsTree && COMMAND != null &&
        COMMAND.equals(ACTN_ADD_COLUMNS))
    {
      _addColumns();
    }
    // Add selected available columns to the selected list.

    else if(SOURCE == _addColumnsButton) {
      _addColumns();
    }
    // Remove selected columns from the selected list.

    else if(SOURCE == _removeColumnsButton) {
      _removeColumns();
    }
    // Pressing delete in the selected columns list removes selected columns.

    else if(SOURCE == _selectedColumnsList && COMMAND != null &&
        COMMAND.equals(ACTN_REMOVE_COLUMNS))
    {
      _removeColumns();
    }

    // Upload scripts page event handling

    else if(_showUploadScriptsPage) {

      //  New button or shortcut + N pressed, create new procedure

      if (SOURCE == _getActiveUploadScriptNewButton()) {

        //  If the user lacks the privileges to create procedures, report it and do nothing.
        if (!SAPluginCommand.NEW_PROC.reportInsufficientPrivileges(_parent, _database)){
          return;
        }

        // Get the table.

        final int articleIndex = _uploadScriptsArticlesTable.getSelectedRow();
        // The New button is enabled only while an article is selected, so this row index is
        // expected to be valid.
        final SATable TABLE = (SATable)_uploadScriptsArticlesTable.getUserDataAt(articleIndex, 0);

        // Check if the table is alterable.

        if (!_reportInsufficientTablePermissions(TABLE.getOwner(), TABLE.getName())) {
          return;
        }

        // If the active script is modified prompt to save it before creating a new one.

        if (!_isActiveUploadScriptProcedureModified() || _promptToSaveActiveUploadScriptProcedure()) {

          // Create a new procedure.

          _createNewProcedure();
        }
      }

      // Save button or shortcut + S pressed, save changed procedure

      else if (SOURCE == _getActiveUploadScriptSaveButton()) {
        // The return value is not needed: saving here does not gate any other action.
        _saveActiveUploadScriptProcedure();
      }

      // Revert button or shortcut + R pressed, revert changed procedure.

      else if (SOURCE == _getActiveUploadScriptRevertButton()) {
        _promptToRevertActiveUploadScriptProcedure();

      }
    }
  }

  /**
   * TreeSelectionListener interface methods.
   */

  /**
   * Called whenever the value of the selection changes.
   *
   * @param event Container for information about the event and its source
   */

  public void valueChanged(TreeSelectionEvent event)
  {
    // Enable or disable the available column add button.

    if(event.getSource() == _availableColumnsTree) {
      _enableComponents();
    }
  }

  /**
   * TreeWillExpandListener interface methods.
   */

  /**
   * Called whenever a tree node will expand.  This method is
   * used to add table column nodes during expansion
   * if they are not already added.
   *
   * @param event Container for information about the event and its source
   */

  public void treeWillExpand(TreeExpansionEvent event)
  {
    // Find the tree path for the tree node.

    if (event.getSource() == _availableColumnsTree) {
      TreePath path = event.getPath();
      if (path != null && path.getPathCount() == 2) {

        // Find the tree node, check that valid, and if there are no child
        // nodes for it, add them.

        SQLAnyTreeNode node;
        if ((node = (SQLAnyTreeNode)path.getLastPathComponent()) != null &&
          node.getChildCount() == 0)
        {
          _addColumnNodes(node);
        }
      }
    }
  }

  /**
   * Called just before a tree node will collapse, no action is taken.
   *
   * @param event Container for information about the event and its source
   */

  public void treeWillCollapse(TreeExpansionEvent event)
  {
  }

  /**
   * DocumentListener interface methods.
   */

  /*
   * Called when document attributes have changed.
   *
   * @param event Document event.
   */

  public void changedUpdate(DocumentEvent event)
  {
    _handleDocumentEvent(event);
  }

  /**
   * Called when text has been inserted into a document.
   *
   * @param event Document event.
   */

  public void insertUpdate(DocumentEvent event)
  {
    _handleDocumentEvent(event);
  }

  /**
   * Called when text has been removed from a document.
   *
   * @param event Document event.
   */

  public void removeUpdate(DocumentEvent event)
  {
    _handleDocumentEvent(event);
  }

  /**
   * Handles a document modification.
   *
   * @param event Document event.
   */

  protected void _handleDocumentEvent(DocumentEvent event)
  {
    Document document = event.getDocument();
    // Each editor's document events are ignored while its adjusting flag is set, so only user
    // edits update the article.
    if (_showWhereClausesPage && !_isAdjustingWhereClause &&
      document == _whereClauseEditor.getDocument())
    {
      _updateWhereClause();
    }
    else if(_showSubscribeByRestrictionsPage && !_isAdjustingSubscribeByRestriction &&
      document == _subscribeByExpressionEditor.getDocument())
    {
      _updateSubscribeByRestriction();
    }
  }

  /**
   * ItemListener interface methods.
   */

  /**
   * Called when an item changes state.
   *
   * @param event Item event.
   */

  public void itemStateChanged(ItemEvent event)
  {
    final Object SOURCE = event.getSource();

    // Subscribe by page

    if (_showSubscribeByRestrictionsPage && !_isAdjustingSubscribeByRestriction &&
      (SOURCE == _subscribeByNoneRadioButton ||
        SOURCE == _subscribeByColumnRadioButton ||
        SOURCE == _subscribeByColumnComboBox ||
        SOURCE == _subscribeByExpressionRadioButton))
    {
      _updateSubscribeByRestriction();
    }
    else if (_showUploadScriptsPage && !_isAdjustingUploadScripts &&
        (SOURCE == _getActiveUploadScriptCheckBox() ||
          SOURCE == _getActiveUploadScriptComboBox()))
    {
      _updateActiveUploadScript();
    }
  }

  /**
   * PopupMenuListener interface methods.
   */

  /**
   * Called when the popup menu will become visible.
   *
   * @param event Event.
   */

  public void popupMenuWillBecomeVisible(PopupMenuEvent event)
  {
    if (_showSubscribeByRestrictionsPage && !_isAdjustingSubscribeByRestriction &&
      event.getSource() == _subscribeByColumnComboBox)
    {
      // This warns when the popup opens for a table the user cannot alter. The popup itself is
      // governed by setPopupAllowed.
      final int ARTICLE_INDEX =
        _subscribeByRestrictionsArticlesTable.getSelectedRow();
      final SATable TABLE = (SATable)_subscribeByRestrictionsArticlesTable.getUserDataAt(ARTICLE_INDEX, 0);
      _reportInsufficientTablePermissions(TABLE.getOwner(), TABLE.getName());
    }
    else if (_showUploadScriptsPage && !_isAdjustingUploadScripts &&
        event.getSource() == _getActiveUploadScriptComboBox())
    {
      final int ARTICLE_INDEX =
        _uploadScriptsArticlesTable.getSelectedRow();
      final SATable TABLE = (SATable)_uploadScriptsArticlesTable.getUserDataAt(ARTICLE_INDEX, 0);
      _reportInsufficientTablePermissions(TABLE.getOwner(), TABLE.getName());
    }
  }

  /**
   * Called before the popup menu becomes invisible.
   *
   * @param event Event.
   */

  public void popupMenuWillBecomeInvisible(PopupMenuEvent event)
  {
  }

  /**
   * Called when the popup menu is canceled.
   *
   * @param event Event.
   */

  public void popupMenuCanceled(PopupMenuEvent event)
  {
  }

  /**
   * ChangeListener interface methods.
   */

  /**
   * Called when the upload scripts tabbed pane state changes.
   *
   * @param event Change event.
   */

  public void stateChanged(ChangeEvent event)
  {
    final Object SOURCE = event.getSource();

    //  Update the article from the newly active upload script tab.

    if (_showUploadScriptsPage && SOURCE == _uploadScriptsTabbedPane) {
      // Switching tabs stores the newly active tab's check box and procedure into the article.
      _updateActiveUploadScript();
    }
  }

  /**
   * SybChangeNotificationListener interface methods.
   */

  /**
   * Notifies the listener when a change happens to a component prior to the change, allowing the
   * listener to veto the change if appropriate.
   *
   * @param event Change event.
   * @return True if the change is allowed or not vetoed.
   */

  public boolean notifyChange(ChangeEvent event)
  
  {
    // This is called before a toggle, selection or combo box model commits a change. Returning
    // false vetoes that change. The reporting and prompting flags block re-entry: an error or
    // question dialog can cause another notification for the same model, and that nested
    // notification is refused instead of opening a second dialog.
    final Object SOURCE = event.getSource();

    // Check if the table is alterable prior to allowing a change of the subscribe by option.

    if (_showSubscribeByRestrictionsPage && !_isAdjustingSubscribeByRestriction &&
      (SOURCE == _subscribeByNoneRadioButton.getModel() ||
        SOURCE == _subscribeByColumnRadioButton.getModel() ||
        SOURCE == _subscribeByExpressionRadioButton.getModel()))
    {
      // If already reporting can't change, return false.

      if (_isReportingCantChangeSubscribeByRestriction) {
        return false;
      }

      // Get table and alterable status.

      try {
        // The flag is set before the permission dialog can appear, and the finally block always
        // clears it, even when the check throws.
        _isReportingCantChangeSubscribeByRestriction = true;
        final int ARTICLES_INDEX =
          _subscribeByRestrictionsArticlesTable.getSelectedRow();
        final SATable TABLE = (SATable)_subscribeByRestrictionsArticlesTable.getUserDataAt(ARTICLES_INDEX, 0);
        return _reportInsufficientTablePermissions(TABLE.getOwner(), TABLE.getName());
      }
      finally {
        _isReportingCantChangeSubscribeByRestriction = false;
      }
    }

    // Offer to save a modified procedure before the upload scripts selection changes.

    else if (_showUploadScriptsPage && !_isAdjustingUploadScripts &&
        (SOURCE == _uploadScriptsArticlesTable.getSelectionModel() &&
          ((SybListSelectionModel)SOURCE).isSelectionChanging() ||
        SOURCE == _uploadScriptsTabbedPane ||
        SOURCE == _getActiveUploadScriptCheckBox().getModel() ||
        SOURCE == _getActiveUploadScriptComboBox().getModel()))
    {
      // If the upload scripts check box is changed...

      if (SOURCE == _getActiveUploadScriptCheckBox().getModel()) {

        // If already reporting can't change, return false.

        if (_isReportingCantChangeUploadScript) {
          return false;
        }

        // If already prompting for save the procedure, return false.

        if (_isPromptingToSaveUploadScript) {
          return false;
        }

        // Get table and alterable status.

        try {
          // Two flags cover the two dialogs that can open here: the permission error and the save
          // question. Both are cleared in finally, so a veto or an exception cannot leave the
          // check box locked.
          _isReportingCantChangeUploadScript = true;
          final int ARTICLES_INDEX =
            _uploadScriptsArticlesTable.getSelectedRow();
          final SATable TABLE = (SATable)_uploadScriptsArticlesTable.getUserDataAt(ARTICLES_INDEX, 0);
          if (!_reportInsufficientTablePermissions(TABLE.getOwner(), TABLE.getName())) {
            return false;
          }

          // Prompt the user to save modifications to the current procedure.

          _isPromptingToSaveUploadScript = true;
          // If the text is unchanged the box may toggle freely. If it is changed, Cancel in the
          // save prompt returns false and vetoes the toggle.
          return (_isActiveUploadScriptProcedureModified() ? _promptToSaveActiveUploadScriptProcedure() : true);
        }
        finally {
          _isReportingCantChangeUploadScript = false;
          _isPromptingToSaveUploadScript = false;
        }
      }

      // Prompt the user to save modifications to the current procedure.

      return (_isActiveUploadScriptProcedureModified() ? _promptToSaveActiveUploadScriptProcedure() : true);
    }

    // Return true indicating that the requested change is not vetoed.
    return true;
  }


  /**
   * WhereClauseEditor class.
   */

  protected class WhereClauseEditor extends SQLAnyEditor
  {
    /**
     * Creates a new where clause editor.
     */

    protected WhereClauseEditor()
    {
      // The filter is installed in the constructor, so the editor is guarded before any text
      // reaches it.
      _initDocumentFilter();
    }

    /**
     * Invoked when the customize preferences action is performed.
     */

    public void customizeActionPerformed()
    {
      // Customizing preferences can install a new document on the editor. The filter must then be
      // set again, or edits would no longer be checked for permission.
      super.customizeActionPerformed();

      // Reinstall the document filter.
      _initDocumentFilter();
    }

    /**
     * Initializes the where clause editor document filter.
     */

    protected void _initDocumentFilter()
    {
      ((AbstractDocument)getDocument()).setDocumentFilter(new SQLAnyDocumentFilter()
      {
        // The document filter asks this before every insert or remove. Text set by the editor
        // itself, while the adjusting flag is true, must always pass. Otherwise loading the clause
        // for a newly selected article would be refused when the user lacks ALTER permission on
        // the table.
        public boolean isChangeAllowed()
        {
          boolean isChangeAllowed;
          if (_isAdjustingWhereClause) {
            isChangeAllowed = true;
          }
          else {
            final int ARTICLES_INDEX =
              _whereClausesArticlesTable.getSelectedRow();
            final SATable TABLE = (SATable)_whereClausesArticlesTable.getUserDataAt(ARTICLES_INDEX, 0);
            isChangeAllowed = _reportInsufficientTablePermissions(TABLE.getOwner(), TABLE.getName());
          }
          return isChangeAllowed;
        }
      });
    }
  }


  /**
   * SubscribeByExpressionEditor class.
   */

  protected class SubscribeByExpressionEditor extends SQLAnyEditor
  {
    /**
     * Creates a new subscribe by expression editor.
     */

    protected SubscribeByExpressionEditor()
    {
      _initDocumentFilter();
    }

    /**
     * Invoked when the customize preferences action is performed.
     */

    public void customizeActionPerformed()
    {
      // This reinstalls the filter for the same reason as in the where clause editor: a new
      // document after customizing would have no permission check.
      super.customizeActionPerformed();

      // Reinstall the document filter.

      _initDocumentFilter();
    }

    /**
     * Initializes the subscribe by expression editor document filter.
     */

    protected void _initDocumentFilter()
    {
      ((AbstractDocument)getDocument()).setDocumentFilter(new SQLAnyDocumentFilter()
      {
        // Same rule as the where clause filter. Programmatic loads, marked by
        // _isAdjustingSubscribeByRestriction, bypass the permission check, and user typing is
        // checked against the selected table.
        public boolean isChangeAllowed()
        {
          boolean isChangeAllowed;
          if (_isAdjustingSubscribeByRestriction) {
            isChangeAllowed = true;
          }
          else {
            final int ARTICLES_INDEX =
              _subscribeByRestrictionsArticlesTable.getSelectedRow();
            final SATable TABLE = (SATable)_subscribeByRestrictionsArticlesTable.getUserDataAt(ARTICLES_INDEX, 0);
            isChangeAllowed = _reportInsufficientTablePermissions(TABLE.getOwner(), TABLE.getName());
          }
          return isChangeAllowed;
        }
      });
    }
  }


  /**
   * UploadScriptEditor class.
   */

  protected class UploadScriptEditor extends SQLAnyEditor
  {
    /**
     * Creates a new upload script editor.
     */

    protected UploadScriptEditor()
    {
      _initDocumentFilter();
    }

    /**
     * Invoked when the customize preferences action is performed.
     */

    public void customizeActionPerformed()
    {
      // This reinstalls the filter after customizing so that upload script edits stay guarded.
      super.customizeActionPerformed();

      // Reinstall the document filter.

      _initDocumentFilter();
    }

    /**
     * Initializes the upload script editor document filter.
     */

    protected void _initDocumentFilter()
    {
      ((AbstractDocument)getDocument()).setDocumentFilter(new SQLAnyDocumentFilter()
      {
        // User edits need two permissions: ALTER on the article's table, then save permission on
        // the procedure chosen in the active tab. Refreshes and reverts run with
        // _isAdjustingUploadScripts set and skip both checks.
        public boolean isChangeAllowed()
        {
          boolean isChangeAllowed;
          if (_isAdjustingUploadScripts) {
            isChangeAllowed = true;
          }
          else {

            // Check if the table is alterable.

            final int articleIndex = _uploadScriptsArticlesTable.getSelectedRow();
            final SATable TABLE = (SATable)_uploadScriptsArticlesTable.getUserDataAt(articleIndex, 0);
            if (!_reportInsufficientTablePermissions(TABLE.getOwner(), TABLE.getName())) {
              isChangeAllowed = false;
            }

            // Check if the procedure is alterable.

            else {
              final SAProcedure PROC = (SAProcedure)_getActiveUploadScriptComboBox().getSelectedUserData();
              if (!SAPluginCommand.PROC_SAVE.reportInsufficientPrivileges(_parent, PROC)) {
                isChangeAllowed = false;
              }

              // Return true indicating that we're good.

              else {
                isChangeAllowed = true;
              }
            }
          }
          return isChangeAllowed;
        }
      });
    }
  }


  /**
   * Internal class for storing publication articles attributes.
   */

  protected class ArticleData
  {
    /**
     * Fields
     */

    protected long _tableId;
    protected String _tableName;
    protected String _tableOwner;
    protected List<String> _columnNames;
    protected String _whereClause;
    protected String _subscribeByRestriction;
    protected String[] _procedureNames;
    protected String[] _procedureOwners;

    /**
     * Creates new objects of this class.
     */

    ArticleData(SATable table)
    {
      _tableId = table.getTableId();
      _tableName = table.getName();
      _tableOwner = table.getOwner();
      _procedureNames = new String[SCRIPT_TYPE_COUNT];
      _procedureOwners = new String[SCRIPT_TYPE_COUNT];
    }

    /**
     * Copies the column list into a new ArrayList, so addColumn and removeColumn never change the
     * list the SAArticle returned. The procedure arrays are filled in the order insert, update,
     * delete, which matches SCRIPT_TYPE_INSERT (0), SCRIPT_TYPE_UPDATE (1) and SCRIPT_TYPE_DELETE
     * (2). getProcedureName(scriptType) depends on that order.
     */
    ArticleData(SAArticle article)
      throws SAException
    {
      _tableId = article.getTableId();
      _tableName = article.getTableName();
      _tableOwner = article.getTableOwner();
      List<String> articleColumnNames;
      if ((articleColumnNames = article.getColumnNames()) != null) {
        _columnNames = new ArrayList<String>(articleColumnNames);
      }
      _whereClause = article.getWhereClause();
      _subscribeByRestriction = article.getSubscribeByRestriction();
      _procedureNames = new String[] {
        article.getInsertProcedureName(),
        article.getUpdateProcedureName(),
        article.getDeleteProcedureName() } ;
      _procedureOwners = new String[] {
        article.getInsertProcedureOwner(),
        article.getUpdateProcedureOwner(),
        article.getDeleteProcedureOwner() } ;
    }

    /**
     * Returns the article database table ID.
     *
     * @return The article database table ID.
     */

    long getTableId()
    {
      return _tableId;
    }

    /**
     * Returns the article table name.
     *
     * @return The article table name.
     */

    String getTableName()
    {
      return _tableName;
    }

    /**
     * Returns the article table owner.
     *
     * @return The article table owner.
     */

    String getTableOwner()
    {
      return _tableOwner;
    }

    /**
     * Returns the string displaying the column list.
     *
     * @return The string displaying the column list.
     */

    String getDisplayColumnList()
    {
      String columnsDisplay;
      // Both null and empty mean every column of the table is published. Either one is displayed
      // as "*".
      if (_columnNames != null && _columnNames.size() > 0) {
        columnsDisplay = SQLAnyUtils.buildDisplayStringList(_columnNames);
      }
      else {
        columnsDisplay = STR_ALL_COLUMNS;
      }
      return columnsDisplay;
    }

    /**
     * Returns the column names used by the publication article.
     *
     * @return The columns used by the publication article.
     */

    List<String> getColumnNames()
    {
      return _columnNames;
    }

    /**
     * Adds a column.
     *
     * @param columnName Column name to add.
     */

    void addColumn(String columnName)
    {
      // The list is created lazily. An article that publishes all columns keeps null until its
      // first column is added, and from then on it lists columns explicitly.
      if (_columnNames == null) {
        _columnNames = new ArrayList<String>();
      }
      _columnNames.add(columnName);
    }

    /**
     * Removes a column.
     *
     * @param columnName Column name to remove.
     */

    void removeColumn(String columnName)
    {
      int columnIndex;
      // Only the first matching name is removed. A name that is not in the list is ignored.
      if((columnIndex = _columnNames.indexOf(columnName)) != -1) {
        _columnNames.remove(columnIndex);
      }
    }

    /**
     * Returns the where clause used by the publication article.
     *
     * @return The where clause used by the publication article.
     */

    String getWhereClause()
    {
      return _whereClause;
    }

    /**
     * Sets the where clause to be used by the publication article.
     *
     * @param whereClause Where clause to be used by the publication article.
     */

    void setWhereClause(String whereClause)
    {
      _whereClause = whereClause;
    }

    /**
     * Returns the subscribe by restriction used by the publication article.
     *
     * @return The subscribe by restriction used by the publication article.
     */

    String getSubscribeByRestriction()
    {
      return _subscribeByRestriction;
    }

    /**
     * Sets the subscribe by restriction to be used by the publication article.
     *
     * @param subscribeByRestriction Subscribe by restriction to be used by the publication article.
     */

    void setSubscribeByRestriction(String subscribeByRestriction)
    {
      _subscribeByRestriction = subscribeByRestriction;
    }

    /**
     * Returns the procedure name for a script type.
     *
     * @param scriptType Script type.
     * @return The procedure name for a script type.
     */

    String getProcedureName(byte scriptType)
    {
      return _procedureNames[scriptType];
    }
    /**
     * Sets the procedure name for a script type.
     *
     * @param scriptType Script type.
     * @param procedureName Procedure name.
     */

    void setProcedureName(byte scriptType, String procedureName)
    {
      _procedureNames[scriptType] = procedureName;
    }

    /**
     * Returns the procedure owner for a script type.
     *
     * @param scriptType Script type.
     * @return The procedure owner for a script type.
     */

    String getProcedureOwner(byte scriptType)
    {
      return _procedureOwners[scriptType];
    }

    /**
     * Sets the procedure owner for a script type.
     *
     * @param scriptType Script type.
     * @param procedureOwner Procedure owner.
     */

    void setProcedureOwner(byte scriptType, String procedureOwner)
    {
      _procedureOwners[scriptType] = procedureOwner;
    }

    /**
     * Returns a new article, based on the article data attributes.
     *
     * @return A new article based on the article data attributes.
     */

    SAArticle createArticle()
    {
      // Index 0, 1 and 2 here must stay in step with SCRIPT_TYPE_INSERT, SCRIPT_TYPE_UPDATE and
      // SCRIPT_TYPE_DELETE. If the script type constants are reordered, this mapping must be
      // reordered too.
      final SAArticle NEW_ARTICLE = new SAArticle(_database, _publication);

      NEW_ARTICLE.setTableName(_tableName);
      NEW_ARTICLE.setTableOwner(_tableOwner);
      // This passes the internal list itself, so the new article and this ArticleData share one
      // column list. A later addColumn or removeColumn on this object also changes that article.
      NEW_ARTICLE.setColumnNames(_columnNames);
      NEW_ARTICLE.setWhereClause(_whereClause);
      NEW_ARTICLE.setSubscribeByRestriction(_subscribeByRestriction);
      NEW_ARTICLE.setInsertProcedureName(_procedureNames[0]);
      NEW_ARTICLE.setInsertProcedureOwner(_procedureOwners[0]);
      NEW_ARTICLE.setUpdateProcedureName(_procedureNames[1]);
      NEW_ARTICLE.setUpdateProcedureOwner(_procedureOwners[1]);
      NEW_ARTICLE.setDeleteProcedureName(_procedureNames[2]);
      NEW_ARTICLE.setDeleteProcedureOwner(_procedureOwners[2]);
      return NEW_ARTICLE;
    }

    /**
     * Returns a string representation of the article data.
     *
     * @return A string representation of the article data.
     */

    public String toString()
    {
      StringBuilder data = new StringBuilder(128);
      data.append(SATable.getDisplayName(_tableName, _tableOwner));
      data.append(": ");
      // This follows the same all-columns rule as getDisplayColumnList, so an empty or null list
      // prints as "*".
      if (_columnNames == null || _columnNames.size() == 0) {
        data.append(STR_ALL_COLUMNS);
      }
      else {
        data.append(SQLAnyUtils.buildDisplayStringList(_columnNames));
      }
      data.append('\n');
      for (final byte TYPE_I : SCRIPT_TYPES) {
        final String NAME = _procedureNames[TYPE_I];
        final String OWNER = _procedureOwners[TYPE_I];
        // Each script type gets a one-letter tag. For example, an article with only an insert
        // procedure prints the lines "\tI: " plus its display name, "\tU: " and "\tD: ".
        switch(TYPE_I){
          case SCRIPT_TYPE_INSERT:
            data.append("\tI: ");
            break;
          case SCRIPT_TYPE_UPDATE:
            data.append("\tU: ");
            break;
          case SCRIPT_TYPE_DELETE:
            data.append("\tD: ");
            break;
        }
        // A slot prints a procedure only when both name and owner are non-empty. Otherwise the
        // "\tI: " style prefix is followed directly by the newline.
        if (NAME != null && NAME.length() > 0 &&
          OWNER != null && OWNER.length() > 0)
        {
          data.append(SAProcedure.getDisplayName(NAME, OWNER));
        }
        data.append('\n');
      }
      return data.toString();
    }
  }
}
