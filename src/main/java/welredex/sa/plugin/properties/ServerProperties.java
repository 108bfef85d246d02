/*
 * Shows a modal, resizable properties dialog for one server and saves the server options the user
 * edits there. showDialog builds the controller, which refreshes the server's options before any
 * page reads them, and then renders the dialog. A utility connection gets only the General page, a
 * snapshot of identity and platform values. Any other connection also gets an Extended Info page,
 * a refreshable table of server-level properties with a description of the selected row, and an
 * Options page. The Options page edits the quitting time and two flags and can start, open or stop
 * the cockpit. The inner pages share the outer instance's _server, _serverTC and
 * _isCockpitSupported fields, which the constructor sets before creating any page.
 */
package welredex.sa.plugin.properties;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyDescriptionPanel;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyList;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.DialogUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;

import welredex.sa.SAConnection;
import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAProperty;
import welredex.sa.SAServer;
import welredex.sa.SAUtils;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.ServerTC;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.dialogs.ServerStartCockpitDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.List;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ServerProperties extends SQLAnyBasePropertiesDialogController {
  
  /**
   * Icon used in the first cell of every row of the extended info table; it is loaded once when
   * the class is initialized.
   */
  protected static final ImageIcon ICON_PROPERTIES = SAUtils.getIcon("properties");

  protected ServerTC _serverTC;
  protected SAServer _server;
  /**
   * Read once in the constructor. When false, the Options page never asks the server for cockpit
   * status and keeps every cockpit control disabled.
   */
  protected boolean _isCockpitSupported;
  protected InsufficientPrivilegesWarningBox _securedFeatureWarningBox;

  /**
   * Returns false without showing anything if building the controller throws SAException, after
   * reporting the error against owner. Otherwise it returns whatever render reports. The
   * connection's utility flag decides whether one page or three are built.
   */
  public static boolean showDialog(final Window owner, final ServerTC serverTC) {
    final SCDialogSupport dialogSupport = Support.createDialogSupport(owner);
    final boolean utility = serverTC.getServer().getSAConnection().isUtility();

    try {
      // Construction can throw because it refreshes the server options, and the extended info and
      // options pages query the server while they are built.
      dialogSupport.setDialogController(new ServerProperties(dialogSupport, serverTC, utility));
    } catch (final SAException sqle) {
      Support.handleSAException(owner, sqle);
      return false;
    }

    // The title pattern gets one argument, the display name of the server's tree node.
    dialogSupport.setTitle(MessageText.format(Support.getString("SERVER_PROP_WINT"), //$NON-NLS-1$
        new Object[] {serverTC.getDisplayName()}));
    dialogSupport.setResizable(true);
    dialogSupport.setStandardButtons(true);
    dialogSupport.setModal(true);

    return dialogSupport.render();
  }

  /**
   * The page array is sized 1 for a utility connection and 3 otherwise, and every slot must be
   * filled. A new page needs both the size expression and the assignments below changed together.
   */
  protected ServerProperties(final SCDialogSupport dialogSupport, final ServerTC serverTC,
      final boolean utility) throws SAException {
    super(dialogSupport, new SCPageController[utility ? 1 : 3]);
    _serverTC = serverTC;
    _server = serverTC.getServer();
    _isCockpitSupported = _server.isCockpitSupported();

    // Refreshed before any page exists, so each page's _init reads current option values rather
    // than cached ones.
    _server.refreshServerOptions();

    // The General page is always slot 0, whichever kind of connection is used.
    _pageControllers[0] = new GeneralPage(dialogSupport);
    if (!utility) {
      _pageControllers[1] = new ExtendedInfoPage(dialogSupport);
      _pageControllers[2] = new OptionsPage(dialogSupport);
    } // if
  } // constructor

  /**
   * Writes nothing to the server itself; it only clears the modified flag and reports success.
   * Option values are written by OptionsPage.deploy.
   */
  public boolean deploy() {
    clearModified();
    return true;
  }

  @Override
  public void releaseResources() {
    // References to the tree node and server are dropped before the base class releases its own
    // resources.
    _serverTC = null;
    _server = null;
    _securedFeatureWarningBox = null;
    super.releaseResources();
  }

  // ----------------------------------------------------------------------
  // General page
  // ----------------------------------------------------------------------

  protected class GeneralPage extends SQLAnyBasePropertiesPageController {

    /**
     * Each value label below is paired with a caption label; the captions are fixed text and the
     * values are filled by _init.
     */
    protected SQLAnyLabel _serverIconLabel;
    protected SQLAnyLabel _serverNameLabel;
    protected SQLAnyLabel _typeTextLabel;
    protected SQLAnyLabel _typeLabel;
    protected SQLAnyLabel _productNameTextLabel;
    protected SQLAnyLabel _productNameLabel;
    protected SQLAnyLabel _productVersionTextLabel;
    protected SQLAnyLabel _productVersionLabel;
    protected SQLAnyLabel _computerNameTextLabel;
    protected SQLAnyLabel _computerNameLabel;
    protected SQLAnyLabel _platformNameTextLabel;
    protected SQLAnyLabel _platformNameLabel;
    protected SQLAnyLabel _platformVersionTextLabel;
    protected SQLAnyLabel _platformVersionLabel;

    /**
     * Column 0 holds captions and column 1 holds values. A grid width of 0 is
     * GridBagConstraints.REMAINDER, so value labels and separators run to the end of their row.
     * Rows go from 0 to 9, with glue in the last row.
     */
    protected GeneralPage(final SCDialogSupport dialogSupport) {
      super(dialogSupport, Support.getString("TABP_GENERAL")); //$NON-NLS-1$

      _serverIconLabel = new SQLAnyLabel();
      _serverNameLabel = new SQLAnyLabel();
      _panel.add(_serverIconLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
          GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(_serverNameLabel, 1, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
          GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

      // The separator spans the whole row and stretches horizontally to divide identity from
      // product details.
      _panel.add(new JSeparator(), 0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
          GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

      _typeTextLabel = new SQLAnyLabel(Support.getString("LABC_TYPE")); //$NON-NLS-1$
      _typeLabel = new SQLAnyLabel();
      _panel.add(_typeTextLabel, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
          GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(_typeLabel, 1, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
          SQLAnyPanelConstants.INSETS);

      _productNameTextLabel = new SQLAnyLabel(Support.getString("LABC_PRODUCT")); //$NON-NLS-1$
      _productNameLabel = new SQLAnyLabel();
      _panel.add(_productNameTextLabel, 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
          GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(_productNameLabel, 1, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
          GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

      _productVersionTextLabel = new SQLAnyLabel(Support.getString("LABC_VERSION")); //$NON-NLS-1$
      _productVersionLabel = new SQLAnyLabel();
      _panel.add(_productVersionTextLabel, 0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
          GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(_productVersionLabel, 1, 4, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
          GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

      _panel.add(new JSeparator(), 0, 5, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
          GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

      _computerNameTextLabel = new SQLAnyLabel(Support.getString("LABC_COMPUTER")); //$NON-NLS-1$
      _computerNameLabel = new SQLAnyLabel();
      _panel.add(_computerNameTextLabel, 0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
          GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(_computerNameLabel, 1, 6, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
          GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

      _platformNameTextLabel = new SQLAnyLabel(Support.getString("LABC_OPERATING_SYSTEM")); //$NON-NLS-1$
      _platformNameLabel = new SQLAnyLabel();
      _panel.add(_platformNameTextLabel, 0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
          GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(_platformNameLabel, 1, 7, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
          GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

      _platformVersionTextLabel = new SQLAnyLabel(Support
          .getString("LABC_OPERATING_SYSTEM_VERSION")); //$NON-NLS-1$
      _platformVersionLabel = new SQLAnyLabel();
      _panel.add(_platformVersionTextLabel, 0, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
          GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(_platformVersionLabel, 1, 8, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
          GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

      // The glue takes all extra space (weights 1.0) so the rows stay packed at the top when the
      // dialog is resized.
      _panel.add(Box.createGlue(), 0, 9, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER,
          GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);

      // Called last because it writes into every value label created above.
      _init();
    } // constructor

    /**
     * Each value is read once, so the page shows a snapshot taken when the dialog opens. Nothing
     * on this page refreshes it later.
     */
    protected void _init() {
      _serverIconLabel.setIcon(_server.getIcon(true));
      _serverNameLabel.setText(_server.getName());

      _typeLabel.setText(_server.getDisplayType());
      _productNameLabel.setText(_server.getProductName());
      _productVersionLabel.setText(_server.getProductVersion());
      _computerNameLabel.setText(_server.getMachineName());
      _platformNameLabel.setText(_server.getPlatformName());
      _platformVersionLabel.setText(_server.getPlatformVersion());
    } // _init()

    /**
     * Asks the PROPERTIES command for a privilege message about this server and hands it to the
     * warning box helper before the base initialization runs.
     */
    @Override
    public void onInitDialog() {
      // add a warning box about security if needed
      final String warningText = SAPluginCommand.PROPERTIES.getInsufficientPrivilegesMessage(
          getJDialog(), _server);
      InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet(getJDialog(), _panel,
          warningText);
      super.onInitDialog();
    }

    public void showHelp() {
      // Opens the help topic for this page by its key.
      Support.showHelpIndex("HELP_SA_SERVER_PROP_GENERAL", _dialogSupport); //$NON-NLS-1$
    }

    @Override
    public void releaseResources() {
      // Only the label references are dropped; the panel itself is left to the base class.
      _serverIconLabel = null;
      _serverNameLabel = null;
      _typeTextLabel = null;
      _typeLabel = null;
      _productNameTextLabel = null;
      _productNameLabel = null;
      _productVersionTextLabel = null;
      _productVersionLabel = null;
      _computerNameTextLabel = null;
      _computerNameLabel = null;
      _platformNameTextLabel = null;
      _platformNameLabel = null;
      _platformVersionTextLabel = null;
      _platformVersionLabel = null;
      super.releaseResources();
    }
  } // GeneralPage

  // ----------------------------------------------------------------------
  // Extended info page
  // ----------------------------------------------------------------------

  protected class ExtendedInfoPage extends SQLAnyBasePropertiesPageController implements
      ActionListener, ListSelectionListener {

    /**
     * The table's first column carries the property name with its description as user data, and
     * the second column carries the value.
     */
    protected SQLAnyLabel _propertiesTextLabel;
    protected SQLAnyTable _propertiesTable;
    protected SybButton _refreshButton;
    protected SQLAnyDescriptionPanel _descriptionPanel;

    /**
     * The table allows only a single selection, so the description panel always describes at most
     * one property.
     */
    protected ExtendedInfoPage(final SCDialogSupport dialogSupport) throws SAException {
      super(dialogSupport, Support.getString("TABP_EXTENDED_INFO")); //$NON-NLS-1$

      _propertiesTable = new SQLAnyTable(new SQLAnyTableColumnInfo[] {
          new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support //$NON-NLS-1$
              .getString("TBLH_NAME_TTIP")), //$NON-NLS-1$
          new SQLAnyTableColumnInfo(Support.getString("TBLH_VALUE"), Support //$NON-NLS-1$
              .getString("TBLH_VALUE_TTIP")), }); //$NON-NLS-1$
      _propertiesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // Sets the preferred size of the scroll pane rather than the table, so the page opens at 500
      // by 300 pixels for the list and can still grow.
      _propertiesTable.getScrollPane().setPreferredSize(new Dimension(500, 300));

      _propertiesTextLabel = new SQLAnyLabel(Support.getString("SERVER_PROP_SNCM_PROPERTIES")); //$NON-NLS-1$
      // Ties the caption to the table so its mnemonic and accessible name point at the table.
      _propertiesTextLabel.setLabelFor(_propertiesTable);

      _refreshButton = new SybButton(Support.getString("SERVER_PROP_BTTN_REFRESH_PROPERTIES")); //$NON-NLS-1$

      _panel.add(_propertiesTextLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
          GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(_propertiesTable.getScrollPane(), 0, 1, 0, 1, 1.0, 1.0, GridBagConstraints.WEST,
          GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
      // The refresh button sits alone in column 1 of row 2, anchored to the top right under the
      // table.
      _panel.add(_refreshButton, 1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST,
          GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

      _descriptionPanel = new SQLAnyDescriptionPanel();
      // The description panel spans the full width and grows horizontally only, leaving extra
      // height to the table.
      _panel.add(_descriptionPanel, 0, 3, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
          GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

      _init();
    } // constructor

    /**
     * Rows are added in the order getServerLevelProperties returns them. _refreshProperties relies
     * on that order being the same on every call.
     */
    protected void _init() throws SAException {
      // populate the properties table
      for (final SAProperty property : _server.getServerLevelProperties()) {
        _propertiesTable.addRow(new Object[] {
            new SQLAnyIconTextUserData(ICON_PROPERTIES, property.name, property.description),
            property.value});
      } // for

      // Runs before the listeners are attached and while nothing is selected, so the panel starts
      // with a null name and description.
      _showPropertyDescription();

      // add listeners
      _propertiesTable.addListSelectionListener(this);
      _refreshButton.addActionListener(this);
      // F5 pressed anywhere in the focused window fires the same action as clicking the refresh
      // button.
      _refreshButton.registerKeyboardAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0),
          JComponent.WHEN_IN_FOCUSED_WINDOW);
    } // _init()

    /**
     * A row whose description is null, blank or equal to its name shows the no-description text
     * instead. For example, a property named X with description "X" displays name X and that
     * placeholder. With no selection, both values are null.
     */
    protected void _showPropertyDescription() {
      final int selectedRow = _propertiesTable.getSelectedRow();
      String name;
      String description;

      if (selectedRow != -1) {
        name = _propertiesTable.getTextAt(selectedRow, 0);
        // The description was stored as user data on the first cell in _init, so it is read back
        // from column 0.
        description = (String) _propertiesTable.getUserDataAt(selectedRow, 0);

        if ((description == null) || description.trim().isEmpty() || description.equals(name)) {
          description = Support.getString("LABL_NO_DESCRIPTION_AVAILABLE"); //$NON-NLS-1$
        }
      } else {
        name = null;
        description = null;
      }

      _descriptionPanel.setName(name);
      _descriptionPanel.setDescription(description);
    } // _showPropertyDescription()

    /**
     * The i-th property returned is written to model row i, converted to a view index so a sorted
     * table still gets the right value. For example, if model row 2 shows at view row 0, its value
     * is written to view row 0. Only values change; names and descriptions stay as loaded. On
     * SAException, rows already updated keep their new values.
     */
    protected void _refreshProperties() {
      int row = 0;

      try {
        for (final SAProperty property : _server.getServerLevelProperties()) {
          final int viewRow = _propertiesTable.convertRowIndexToView(row++);
          _propertiesTable.setValueAt(property.value, viewRow, 1);
        } // for
      } catch (final SAException sqle) {
        Support.showSAException(getJDialog(), sqle);
      }
    } // _refreshProperties()

    /**
     * On the first visit to a non-empty table the first row is selected so the description panel
     * shows something. A selection the user made earlier is kept on later visits.
     */
    @Override
    public boolean onSetActive() {
      if ((_propertiesTable.getRowCount() > 0) && (_propertiesTable.getSelectedRow() == -1)) {
        _propertiesTable.selectRow(0);
      }
      return super.onSetActive();
    }

    public void showHelp() {
      Support.showHelpIndex("HELP_SA_SERVER_PROP_EXTENDED", _dialogSupport); //$NON-NLS-1$
    }

    @Override
    public void releaseResources() {
      // Listeners and the F5 binding are removed before the table is destroyed, so no event
      // reaches a released page.
      _propertiesTable.removeListSelectionListener(this);
      _refreshButton.removeActionListener(this);
      _refreshButton.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
      _propertiesTable.destroy();

      _propertiesTextLabel = null;
      _propertiesTable = null;
      _refreshButton = null;
      _descriptionPanel = null;
      super.releaseResources();
    }

    // ---------------------------------------------------------------------
    // Interface realizations: ActionListener
    // ---------------------------------------------------------------------

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
      // Only the refresh button, by click or F5, is registered with this listener, so no source
      // check is needed.
      _refreshProperties();
    } // actionPerformed()

    // ---------------------------------------------------------------------
    // Interface realizations: ListSelectionListener
    // ---------------------------------------------------------------------

    @Override
    public void valueChanged(final ListSelectionEvent listSelectionEvent) {
      // Any change of selection, including clearing it, redraws the description panel.
      _showPropertyDescription();
    } // valueChanged()

  } // ExtendedInfoPage

  // ----------------------------------------------------------------------
  // Options page
  // ----------------------------------------------------------------------

  protected class OptionsPage extends SQLAnyBasePropertiesPageController implements ActionListener,
      DocumentListener, ItemListener {

    /**
     * The current time comes from the connected database, and its button refreshes only this
     * label.
     */
    protected SQLAnyLabel _currentTimeTextLabel;
    protected SQLAnyLabel _currentTimeLabel;
    protected SybButton _refreshButton;

    protected SQLAnyLabel _quittingTimeTextLabel;
    protected SQLAnyTextField _quittingTimeTextField;

    protected SybCheckBox _disableNewConnectionsCheckBox;
    protected SybCheckBox _enableRememberLastStatementCheckBox;

    /**
     * The cockpit text, the start, open and stop buttons and the URL list are enabled by
     * enableComponents from support and live status.
     */
    protected SQLAnyMultiLineLabel _cockpitTextMultiLineLabel;
    protected SybButton _startCockpitNowButton;
    protected SybButton _openCockpitNowButton;
    protected SybButton _stopCockpitNowButton;

    protected SQLAnyLabel _cockpitURLsTextLabel;
    protected SQLAnyList<String> _cockpitURLsList;

    /**
     * Rows 0 to 4 are placed at fixed indexes. After that, panelRow advances with each add, so the
     * separator, cockpit text, button row, URL caption and URL list land on rows 5 to 9.
     */
    protected OptionsPage(final SCDialogSupport dialogSupport) throws SAException {
      super(dialogSupport, Support.getString("TABP_OPTIONS")); //$NON-NLS-1$

      _currentTimeTextLabel = new SQLAnyLabel(Support.getString("LABC_CURRENT_TIME")); //$NON-NLS-1$
      _currentTimeLabel = new SQLAnyLabel();
      _refreshButton = new SybButton(Support.getString("SERVER_PROP_BTTN_REFRESH_TIME")); //$NON-NLS-1$
      _panel.add(_currentTimeTextLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
          GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(_currentTimeLabel, 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
          GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(_refreshButton, 2, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
          GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

      _quittingTimeTextField = new SQLAnyTextField();
      _quittingTimeTextLabel = new SQLAnyLabel(Support.getString("SERVER_PROP_LBCM_QUITTING_TIME")); //$NON-NLS-1$
      _quittingTimeTextLabel.setLabelFor(_quittingTimeTextField);
      _panel.add(_quittingTimeTextLabel, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
          GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      // Only the text field gets horizontal weight, so it stretches while its caption keeps its
      // natural width.
      _panel.add(_quittingTimeTextField, 1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
          GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

      _panel.add(new JSeparator(), 0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
          GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

      _disableNewConnectionsCheckBox = new SybCheckBox(Support
          .getString("SERVER_PROP_CHKB_DISABLE_NEW_CONN")); //$NON-NLS-1$
      _enableRememberLastStatementCheckBox = new SybCheckBox(Support
          .getString("SERVER_PROP_CHKB_REM_LAST_STAT")); //$NON-NLS-1$
      // First and last insets keep the two check boxes visually grouped as one block.
      _panel.add(_disableNewConnectionsCheckBox, 0, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
          GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
      _panel.add(_enableRememberLastStatementCheckBox, 0, 4, 0, 1, 0.0, 0.0,
          GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);

      final int panelColumn = 0;
      int panelRow = 5;

      _panel.add(new JSeparator(), panelColumn, panelRow++, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
          GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

      _cockpitTextMultiLineLabel = new SQLAnyMultiLineLabel(Support
          .getString("SERVER_PROP_SENT_COCKPIT")); //$NON-NLS-1$
      _panel.add(_cockpitTextMultiLineLabel, panelColumn, panelRow++, 0, 1, 1.0, 0.0,
          GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

      // The three buttons sit in a nested panel so they share one row without adding columns to
      // the outer grid. The trailing glue in column 3 pushes them to the left.
      SQLAnyGridBagPanel gbPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
      _startCockpitNowButton = new SybButton(Support
          .getString("SERVER_PROP_BTTE_START_COCKPIT_NOW")); //$NON-NLS-1$
      _openCockpitNowButton = new SybButton(Support.getString("SERVER_PROP_BTTN_OPEN_COCKPIT_NOW")); //$NON-NLS-1$
      _stopCockpitNowButton = new SybButton(Support.getString("SERVER_PROP_BTTN_STOP_COCKPIT_NOW")); //$NON-NLS-1$
      // Equal widths keep the three buttons aligned whatever their translated text.
      DialogUtils.makeComponentsSameWidth(new JComponent[] {_startCockpitNowButton,
          _openCockpitNowButton, _stopCockpitNowButton});
      gbPanel.add(_startCockpitNowButton, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
          GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      gbPanel.add(_openCockpitNowButton, 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
          GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      gbPanel.add(_stopCockpitNowButton, 2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
          GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      gbPanel.add(Box.createGlue(), 3, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
          GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
      _panel.add(gbPanel, panelColumn, panelRow++, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
          GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);

      _cockpitURLsList = new SQLAnyList<String>();
      _cockpitURLsTextLabel = new SQLAnyLabel(Support.getString("SERVER_PROP_LBCM_COCKPIT_URLS")); //$NON-NLS-1$
      _cockpitURLsTextLabel.setLabelFor(_cockpitURLsList);
      // Eight rows set the list's preferred height; its scroll pane below is the only component
      // with vertical weight, so it takes any extra height.
      _cockpitURLsList.setVisibleRowCount(8);
      _panel.add(_cockpitURLsTextLabel, panelColumn, panelRow++, 0, 1, 0.0, 0.0,
          GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(_cockpitURLsList.getScrollPane(), panelColumn, panelRow++, 0, 1, 1.0, 1.0,
          GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);

      _init();
    } // constructor

    /**
     * Initial values are set before listeners are attached; otherwise the Swing document and item
     * events fired by setText and setSelected would mark the page modified on open. An empty or
     * null quitting time leaves the field blank.
     */
    protected void _init() throws SAException {
      _refreshCurrentTime();

      final String quittingTime = _server.getQuittingTime();
      if ((quittingTime != null) && (quittingTime.length() > 0)) {
        _quittingTimeTextField.setText(quittingTime);
      }

      _disableNewConnectionsCheckBox.setSelected(_server.areConnectionsDisabled());
      _enableRememberLastStatementCheckBox.setSelected(_server.getRememberLastStatement());

      _refreshCockpitURLs();

      _refreshButton.addActionListener(this);
      _refreshButton.registerKeyboardAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0),
          JComponent.WHEN_IN_FOCUSED_WINDOW);

      _quittingTimeTextField.getDocument().addDocumentListener(this);
      _disableNewConnectionsCheckBox.addItemListener(this);
      _enableRememberLastStatementCheckBox.addItemListener(this);
      _startCockpitNowButton.addActionListener(this);
      _openCockpitNowButton.addActionListener(this);
      _stopCockpitNowButton.addActionListener(this);
    } // _init()

    /**
     * The time is read from the connected database as a string, not from the local clock. If the
     * connection has no connected database, the label is left unchanged. Errors are shown without
     * an owner window.
     */
    protected void _refreshCurrentTime() {
      final SAConnection connection = _server.getSAConnection();
      final SADatabase database = SAConnection.findConnectedDatabase(connection);

      if (database == null) {
        return;
      }

      try {
        _currentTimeLabel.setText(database.getCurrentTimestampCastAsString());
      } catch (final SAException sqle) {
        Support.showSAException(sqle);
      }
    } // _refreshCurrentTime()

    /**
     * When the cockpit is running, the URLs come from the server. If that fetch throws, the error
     * is shown and the list keeps its previous entries. When the cockpit is not running, the list
     * holds a single placeholder entry. The list is cleared only after the new entries are known.
     */
    protected void _refreshCockpitURLs() {
      List<String> cockpitURLs;
      if (_isCockpitStarted()) {
        try {
          cockpitURLs = _server.getCockpitURLs();
        } catch (final SAException sqle) {
          Support.showSAException(sqle);
          return;
        }
      } else {
        cockpitURLs = Collections.singletonList(Support.getString("LABL_NONE_PARENTHESIZED"));
      }

      _cockpitURLsList.clear();
      for (final String cockpitURL : cockpitURLs) {
        _cockpitURLsList.addItem(cockpitURL);
      }
    }

    /**
     * Returns false without a query when the cockpit is unsupported. Otherwise it queries the
     * server on every call, and a failed query also yields false.
     */
    protected boolean _isCockpitStarted() {
      if (!_isCockpitSupported) {
        return false;
      }

      try {
        return _server.isCockpitStarted();
      } catch (final SAException sqle) {
        // status could not be fetched; treat the cockpit as not started
        return false;
      }
    }

    @Override
    public void enableComponents() {
      // Fetched once so that every control is judged against the same status.
      final boolean cockpitStarted = _isCockpitStarted();
      _cockpitTextMultiLineLabel.setEnabled(_isCockpitSupported);
      // Example: supported and running enables open, stop and the URL list and disables start;
      // supported but stopped enables only the text and start; unsupported disables everything.
      _startCockpitNowButton.setEnabled(_isCockpitSupported && !cockpitStarted);
      _openCockpitNowButton.setEnabled(_isCockpitSupported && cockpitStarted);
      _stopCockpitNowButton.setEnabled(_isCockpitSupported && cockpitStarted);
      _cockpitURLsTextLabel.setEnabled(_isCockpitSupported && cockpitStarted);
      _cockpitURLsList.setEnabled(_isCockpitSupported && cockpitStarted);
    } // enableComponents()

    public boolean deploy() {
      // Surrounding blanks are dropped, so a field holding only spaces clears the quitting time by
      // passing null.
      final String quittingTime = _quittingTimeTextField.getText().trim();

      try {
        if (quittingTime.isEmpty()) {
          _server.setQuittingTime(null);
        } else {
          _server.setQuittingTime(quittingTime);
        }

        // The three values are written in order. If one throws, earlier writes stay applied, later
        // ones are skipped, an error with a save-failed message is shown and false is returned.
        _server.setConnectionsDisabled(_disableNewConnectionsCheckBox.isSelected());
        _server.setRememberLastStatement(_enableRememberLastStatementCheckBox.isSelected());
        return true;
      } catch (final SAException sqle) {
        Support.showSAException(getJDialog(), sqle, Support.getString("SERVER_ERRM_SAVE_OPTIONS_FAILED")); //$NON-NLS-1$
        return false;
      }
    } // deploy()

    @Override
    public boolean onSetActive() {
      // The time is refreshed every time the page becomes active, not only when the dialog opens.
      _refreshCurrentTime();
      return super.onSetActive();
    }

    public void showHelp() {
      Support.showHelpIndex("HELP_SA_SERVER_PROP_OPTIONS", _dialogSupport); //$NON-NLS-1$
    }

    @Override
    public void releaseResources() {
      // These removals mirror the registrations made in _init, one for one.
      _refreshButton.removeActionListener(this);
      _refreshButton.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));

      _quittingTimeTextField.getDocument().removeDocumentListener(this);
      _disableNewConnectionsCheckBox.removeItemListener(this);
      _enableRememberLastStatementCheckBox.removeItemListener(this);
      _startCockpitNowButton.removeActionListener(this);
      _openCockpitNowButton.removeActionListener(this);
      _stopCockpitNowButton.removeActionListener(this);

      _currentTimeTextLabel = null;
      _currentTimeLabel = null;
      _refreshButton = null;

      _quittingTimeTextLabel = null;
      _quittingTimeTextField = null;

      _disableNewConnectionsCheckBox = null;
      _enableRememberLastStatementCheckBox = null;

      _cockpitTextMultiLineLabel = null;
      _startCockpitNowButton = null;
      _openCockpitNowButton = null;
      _stopCockpitNowButton = null;

      _cockpitURLsTextLabel = null;
      _cockpitURLsList = null;

      super.releaseResources();
    }

    // ---------------------------------------------------------------------
    // Interface realizations: ActionListener
    // ---------------------------------------------------------------------

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
      // Dispatches by source identity, because one listener serves the refresh button, the F5
      // binding and the three cockpit buttons.
      final Object source = actionEvent.getSource();

      if (source == _refreshButton) {
        _refreshCurrentTime();
      } else if (source == _startCockpitNowButton) {
        // The start dialog's result is not checked. The URL list and enabled state are refreshed
        // afterwards from a fresh status query either way.
        ServerStartCockpitDialog.showDialog(getJDialog(), _serverTC);
        // wait cursor while the cockpit URLs are refreshed
        try {
          _dialogSupport.startWait();
          _refreshCockpitURLs();
        } finally {
          _dialogSupport.endWait();
        }
        enableComponents();
      } else if (source == _openCockpitNowButton) {
        try {
          _dialogSupport.startWait();
          // Opening does not change whether the cockpit runs, so enableComponents is not called.
          _serverTC.openCockpit();
        } catch (final SAException sqle) {
          Support.showSAException(getJDialog(), sqle);
        } finally {
          _dialogSupport.endWait();
        }
      } else if (source == _stopCockpitNowButton) {
        try {
          _dialogSupport.startWait();
          // If stopping throws, the URL refresh is skipped, but enableComponents below still runs
          // and reflects whatever status the server then reports.
          _serverTC.stopCockpit();
          _refreshCockpitURLs();
        } catch (final SAException sqle) {
          Support.showSAException(getJDialog(), sqle);
        } finally {
          _dialogSupport.endWait();
        }
        enableComponents();
      }
    } // actionPerformed()

    // ---------------------------------------------------------------------
    // Interface realizations: DocumentListener
    // ---------------------------------------------------------------------

    @Override
    public void changedUpdate(final DocumentEvent documentEvent) {
      // Attribute changes are routed through the same handler as inserts and removals.
      _handleDocumentEvent(documentEvent);
    } // changedUpdate()

    @Override
    public void insertUpdate(final DocumentEvent documentEvent) {
      _handleDocumentEvent(documentEvent);
    } // insertUpdate()

    @Override
    public void removeUpdate(final DocumentEvent documentEvent) {
      _handleDocumentEvent(documentEvent);
    } // removeUpdate()

    /**
     * Any insert, removal or attribute change in the quitting time field marks the page modified,
     * even if the text ends up equal to what was loaded.
     */
    protected void _handleDocumentEvent(final DocumentEvent documentEvent) {
      final Object source = documentEvent.getDocument();

      if (source == _quittingTimeTextField.getDocument()) {
        setModified(true);
      }
    } // _handleDocumentEvent()

    // ---------------------------------------------------------------------
    // Interface realizations: ItemListener
    // ---------------------------------------------------------------------

    @Override
    public void itemStateChanged(final ItemEvent itemEvent) {
      // Both check boxes share this listener. Any toggle marks the page modified, including
      // toggling back to the loaded state.
      setModified(true);
    } // itemStateChanged()

  } // OptionsPage

}
