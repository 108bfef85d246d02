/*
 * Builds and runs the modal properties dialog for a database view. Every view gets General and
 * Columns pages, and materialized views also get Options and Miscellaneous pages. showDialog picks
 * the title and page count from the view type. The constructor caches facts that every inner page
 * reads: whether the view is materialized or a system view, whether its immediate compatibility is
 * readable, and its parent database. Each page fills its controls from the shared SAView and marks
 * itself modified through listeners; page deploy methods copy edited values into that view, and
 * the dialog's deploy calls modify on it and resyncs the General and Columns pages, while cancel
 * reverts it. Recompile, disable, refresh and truncate act on the view at once and then refresh
 * the affected controls.
 */
package welredex.sa.plugin.properties;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIntegerSpinner;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.DialogUtils;
import com.sybase.util.HypertextButton;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybRadioButton;
import com.sybase.util.UIUtils;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAMVOption;
import welredex.sa.SAView;
import welredex.sa.SAView.ImmediateCompatibility;
import welredex.sa.SAView.RefreshType;
import welredex.sa.SAView.Status;
import welredex.sa.SAViewColumn;
import welredex.sa.plugin.CancelableDatabaseTask;
import welredex.sa.plugin.CancelableTask;
import welredex.sa.plugin.CancelableTaskRunner;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.ViewTC;
import welredex.sa.plugin.dialogs.ColumnDetailsDialog;
import welredex.sa.plugin.dialogs.ViewRefreshDataDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Document;

/**
 * Dialog controller that owns the page array and the state shared by its inner page classes, which
 * read _view, _database and the cached flags directly from this outer instance.
 */
public class ViewProperties extends SQLAnyBasePropertiesDialogController {

    //
    // Members
    //

    /**
     * The standard insets without left or right padding.
     */
    protected static final Insets INSETS_NO_LEFT_OR_RIGHT = new Insets(SQLAnyPanelConstants.INSETS.top, 0, SQLAnyPanelConstants.INSETS.bottom, 0);

    /**
     * The view whose properties are being edited.
     */
    protected SAView _view;

    /**
     * Caches the view's materialized state so that the view does not
     * have to be queried every time it is needed.
     */
    protected boolean _isMaterialized;

    /**
     * Caches the view's system state so that the view does not have
     * to be queried every time it is needed.
     */
    protected boolean _isSystem;

    /**
     * True if the view is materialized and its immediate compatibility
     * can be read with the current privileges.
     */
    protected boolean _isImmediateCompatibilityAvailable;

    /**
     * Caches the view's parent database to reduce the number of
     * lookups.
     */
    protected SADatabase _database;

    /**
     * The help resource of the general properties page.
     */
    protected String _generalPageHelp;

    /**
     * The help resource of the columns page.
     */
    protected String _columnsPageHelp;

    /**
     * The label resource for the columns page.
     */
    protected String _columnsPageLabelResource;

    /**
     * The general properties page controller.
     */
    protected GeneralPage _generalPage;

    /**
     * The columns page controller.
     */
    protected ColumnsPage _columnsPage;

    //
    // Static methods
    //

    /**
     * Shows the properties for the specified view.
     * 
     * @param parent the parent window
     * @param view   the view
     * @return true if properties were changed and deployed
     */
    public static boolean showDialog(Window parent, SAView view) {
        SCDialogSupport ds = Support.createDialogSupport(parent);
        String titleResource;
        int pageCount;
        // The page count must match the slots the constructor fills: a plain view gets General and
        // Columns (2), and a materialized view also gets Options and Miscellaneous (4). Any other
        // type fails with an AssertionError before a dialog is built.
        switch(view.getType()) {
            case VIEW:
                titleResource = "VIEW_PROP_WINT_VIEW";
                pageCount = 2;
                break;
            case MATVIEW:
                titleResource = "VIEW_PROP_WINT_MATERIALIZED_VIEW";
                pageCount = 4;
                break;
            default:
                throw new AssertionError("Unexpected view type: " + view.getType());
        }
        // Building the controller reads the view, its columns and, for materialized views, its
        // options; an SAException here is shown against the parent window and false is returned
        // without rendering anything.
        try {
            ds.setDialogController(new ViewProperties(ds, view, pageCount));
        } catch(SAException e) {
            Support.handleSAException(parent, e);
            return false;
        }
        // The title resource is a message pattern into which the view's display name is
        // substituted.
        ds.setTitle(MessageText.format(Support.getString(titleResource), new Object[] {view.getDisplayName()}));
        ds.setResizable(true);
        ds.setStandardButtons(true);
        ds.setModal(true);
        // The dialog is modal, so render returns only once it closes, and its boolean is handed
        // back to the caller unchanged.
        return ds.render();
    }

    //
    // ViewProperties methods
    //

    /**
     * Creates a view properties dialog for the specified view.
     * 
     * @param ds         the dialog support
     * @param view       the view
     * @param pageCount  the number of pages
     */
    protected ViewProperties(SCDialogSupport ds, SAView view, int pageCount) throws SAException {
        // The page array is allocated at the requested size here and filled at the end of the
        // constructor. Entries 2 and 3 are set only when the view is materialized, so a count of 4
        // relies on MATVIEW views reporting themselves as materialized.
        super(ds, new SCPageController[pageCount]);

        // retrieve the data for the view
        _view = view;
        // These facts are read once and cached; the pages test the cached flags rather than asking
        // the view again, including after recompile or disable.
        _isMaterialized = _view.isMaterialized();
        _isSystem = _view.isSystemView();
        // Availability requires a materialized view whose compatibility read did not come back as
        // PERMISSION_DENIED; for a plain view the short-circuit skips the call entirely. This flag
        // decides whether the General page builds the compatibility label and Details link or an
        // insufficient-privileges warning box in the same grid cell.
        _isImmediateCompatibilityAvailable = _isMaterialized && _view.getImmediateCompatibility() != ImmediateCompatibility.PERMISSION_DENIED;
        _database = _view.getDatabase();
        // Help topics and the columns label differ by view type only in their resource keys; the
        // unexpected-type branch mirrors the check in showDialog.
        switch(_view.getType()) {
            case VIEW:
                _generalPageHelp = "HELP_SA_VIEW_PROP_GENERAL_VIEW";
                _columnsPageHelp = "HELP_SA_VIEW_PROP_COLUMNS_VIEW";
                _columnsPageLabelResource = "VIEW_PROP_SNCM_COLUMNS_VIEW";
                break;
            case MATVIEW:
                _generalPageHelp = "HELP_SA_VIEW_PROP_GENERAL_MATVIEW";
                _columnsPageHelp = "HELP_SA_VIEW_PROP_COLUMNS_MATVIEW";
                _columnsPageLabelResource = "VIEW_PROP_SNCM_COLUMNS_MATVIEW";
                break;
            default:
                throw new AssertionError("Unexpected view type: " + view.getType());
        }

        // create the pages
        _pageControllers[0] = _generalPage = new GeneralPage(ds);
        _pageControllers[1] = _columnsPage = new ColumnsPage(ds);
        // Only materialized views get the Options and Miscellaneous pages, filling slots 2 and 3
        // of the array sized in showDialog.
        if(_isMaterialized) {
            _pageControllers[2] = new OptionsPage(ds);
            _pageControllers[3] = new MiscellaneousPage(ds);
        }
    }

    //
    // SCBaseDialogController methods
    //

    public boolean deploy() {
        try {
            // modify is called on the view after the pages have stored their values in it. Only
            // when it succeeds is the modified flag cleared and the General and Columns pages
            // re-read, so they show the view's state after the change. On failure the error is
            // shown over this dialog, false is returned and the modified flag is left set.
            _view.modify();
            clearModified();
            _generalPage._updateDataProperties();
            _generalPage.enableComponents();
            _columnsPage._refreshColumns();
        } catch(SAException e) {
            Support.showSAException(getJDialog(), e);
            return false;
        }
        return true;
    }

    public boolean cancel() {
        // Reverts the shared view object and always lets the cancel proceed.
        _view.revert();
        return true;
    }

    @Override
    public void releaseResources() {
        // Drops the outer references before the base class releases the pages; each page clears
        // its own controls in its own releaseResources.
        _view = null;
        _database = null;
        _generalPageHelp = null;
        _columnsPageHelp = null;
        _columnsPageLabelResource = null;
        _generalPage = null;
        _columnsPage = null;
        super.releaseResources();
    }

    //
    // Inner classes
    //

    /**
     * Defines a page controller for the general properties page.
     */
    protected class GeneralPage extends SQLAnyBasePropertiesPageController implements ActionListener, ItemListener, DocumentListener {

        //
        // General page members
        //

        protected ImmediateErrorDialog _ied;

        /**
         * Row 0 of the page holds the view's large icon and its name; the icon is re-read after
         * recompile and disable.
         */
        protected SQLAnyLabel _iconLabel;
        protected SQLAnyLabel _nameLabel;

        protected SQLAnyLabel _typeTextLabel;
        protected SQLAnyLabel _typeLabel;
        protected SQLAnyLabel _ownerTextLabel;
        protected SQLAnyLabel _ownerLabel;
        protected SQLAnyLabel _dbspaceTextLabel;
        protected SQLAnyLabel _dbspaceLabel;

        /**
         * The status row: the status label is first sized with placeholder text and receives the
         * real status in onSetActive.
         */
        protected SQLAnyLabel _statusTextLabel;
        protected SQLAnyLabel _statusLabel;
        /**
         * enableComponents enables these two buttons only for non-system views, and only when the
         * current status allows each action.
         */
        protected SybButton _recompileNowButton;
        protected SybButton _disableNowButton;

        /**
         * This checkbox and every control down to _knownStaleTimeLabel are created only for
         * materialized views and stay null otherwise, so code that touches them must first test
         * _isMaterialized.
         */
        protected SybCheckBox _usedInOptimizationCheckBox;

        protected SQLAnyLabel _initializedTextLabel;
        protected SQLAnyLabel _initializedLabel;
        protected SybButton _refreshNowButton;
        protected SybButton _truncateNowButton;

        protected SQLAnyLabel _refreshTypeTextLabel;
        protected SybRadioButton _manualRadioButton;
        protected SybRadioButton _immediateRadioButton;

        /**
         * _immediateCompatibleLabel and _detailsButton are created only when
         * _isImmediateCompatibilityAvailable is true; otherwise they stay null and _warningBox
         * occupies their cell.
         */
        protected SQLAnyLabel _immediateCompatibleTextLabel;
        protected SQLAnyLabel _immediateCompatibleLabel;
        protected HypertextButton _detailsButton;

        // shown in place of the immediate compatibility label when the
        // privileges needed to read the immediate compatibility are missing
        protected InsufficientPrivilegesWarningBox _warningBox;

        protected SQLAnyLabel _lastRefreshTimeTextLabel;
        protected SQLAnyLabel _lastRefreshTimeLabel;
        protected SQLAnyLabel _knownStaleTimeTextLabel;
        protected SQLAnyLabel _knownStaleTimeLabel;

        protected SQLAnyLabel _commentTextLabel;
        protected SQLAnyTextArea _commentTextArea;
        protected SQLAnyMultiLineLabel _commentSQLDocMultiLineLabel;

        //
        // General page methods
        //

        /**
         * Creates a page controller.
         * 
         * @param ds the dialog support
         */
        protected GeneralPage(SCDialogSupport ds) {
            super(ds, Support.getString("TABP_GENERAL"));
            List<String> strings;

            // Collects every localized status name so the status label can be sized for the widest
            // one.
            strings = new ArrayList<String>();

            // NAME:
            _iconLabel = new SQLAnyLabel();
            _nameLabel = new SQLAnyLabel();
            // The panel's add takes grid x, y, width, height, x and y weights, anchor, fill and
            // insets in GridBagConstraints order; a width of 0 equals
            // GridBagConstraints.REMAINDER, so that component ends its row.
            _panel.add(_iconLabel, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_nameLabel, 1, 0, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            // separator
            _panel.add(new JSeparator(), 0, 1, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            // TYPE:
            _typeTextLabel = new SQLAnyLabel(Support.getString("LABC_TYPE"));
            _typeLabel = new SQLAnyLabel();
            _panel.add(_typeTextLabel, 0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_typeLabel, 1, 2, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            // OWNER:
            _ownerTextLabel = new SQLAnyLabel(Support.getString("LABC_OWNER"));
            _ownerLabel = new SQLAnyLabel();
            _panel.add(_ownerTextLabel, 0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_ownerLabel, 1, 3, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            // DBSPACE:
            if(_isMaterialized) {
                _dbspaceTextLabel = new SQLAnyLabel(Support.getString("LABC_DBSPACE"));
                _dbspaceLabel = new SQLAnyLabel();
                _panel.add(_dbspaceTextLabel, 0, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
                _panel.add(_dbspaceLabel, 1, 4, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            }

            // separator
            _panel.add(new JSeparator(), 0, 5, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            // STATUS:
            _statusTextLabel = new SQLAnyLabel(Support.getString("LABC_STATUS"));
            _statusLabel = new SQLAnyLabel();
            for(Status status : SAView.Status.values()) {
                strings.add(status.getLocalizedName());
            }
            // The label starts with the widest status text, so its preferred size fits any status
            // and the layout does not shift when the status changes; the true status replaces it
            // in onSetActive.
            _statusLabel.setText(DialogUtils.getWidestString(_statusLabel, strings.toArray(new String[strings.size()])));
            _recompileNowButton = new SybButton(Support.getString("VIEW_PROP_BTTN_RECOMPILE_NOW"));
            _disableNowButton = new SybButton(Support.getString("VIEW_PROP_BTTN_DISABLE_NOW"));
            _panel.add(_statusTextLabel, 0, 6, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_statusLabel, 1, 6, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            // Glue with an x weight of 1.0 absorbs the spare width, pushing the two action buttons
            // to the right edge of the row.
            _panel.add(Box.createGlue(), 2, 6, 1, 1, 1.0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
            _panel.add(_recompileNowButton, 3, 6, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_disableNowButton, 4, 6, 0, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            // Rows 7 to 13 exist only for materialized views; plain views go straight from the
            // status row to the comment.
            if(_isMaterialized) {

                // Used in Optimization:
                _usedInOptimizationCheckBox = new SybCheckBox(Support.getString("VIEW_PROP_CHKB_USED_IN_OPTIMIZATION"));
                _panel.add(_usedInOptimizationCheckBox, 0, 7, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

                // separator
                _panel.add(new JSeparator(), 0, 8, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

                // INITIALIZED:
                _initializedTextLabel = new SQLAnyLabel(Support.getString("LABC_INITIALIZED"));
                _initializedLabel = new SQLAnyLabel();
                _refreshNowButton = new SybButton(Support.getString("VIEW_PROP_BTTE_REFRESH_NOW"));
                _truncateNowButton = new SybButton(Support.getString("VIEW_PROP_BTTN_TRUNCATE_NOW"));
                _panel.add(_initializedTextLabel, 0, 9, 1, 1, 0, 0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
                _panel.add(_initializedLabel, 1, 9, 1, 1, 0, 0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
                _panel.add(Box.createGlue(), 2, 9, 1, 1, 1.0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
                _panel.add(_refreshNowButton, 3, 9, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
                _panel.add(_truncateNowButton, 4, 9, 0, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

                // REFRESH TYPE:
                _refreshTypeTextLabel = new SQLAnyLabel(Support.getString("LABC_REFRESH_TYPE"));
                SQLAnyGridBagPanel refreshTypeButtonsPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
                _manualRadioButton = new SybRadioButton(Support.getString("VIEW_PROP_RADB_MANUAL"));
                _immediateRadioButton = new SybRadioButton(Support.getString("VIEW_PROP_RADB_IMMEDIATE"));
                // The group makes Manual and Immediate mutually exclusive, so exactly one refresh
                // type is selected once _init sets one.
                SQLAnyButtonGroup.createButtonGroup(new AbstractButton[] {_manualRadioButton, _immediateRadioButton});
                refreshTypeButtonsPanel.add(_manualRadioButton, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
                refreshTypeButtonsPanel.add(_immediateRadioButton, 1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
                refreshTypeButtonsPanel.add(Box.createGlue(), 2, 0, 0, 1, 1.0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
                _panel.add(_refreshTypeTextLabel, 0, 10, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
                _panel.add(refreshTypeButtonsPanel, 1, 10, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);

                // IMMEDIATE COMPATIBLE: or compatibility message
                _immediateCompatibleTextLabel = new SQLAnyLabel(Support.getString("LABC_IMMEDIATE_COMPATIBLE"));
                _panel.add(_immediateCompatibleTextLabel, 0, 11, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
                // Either the compatibility label with its Details link or the warning box goes
                // into row 11 next to the same caption, never both.
                if(_isImmediateCompatibilityAvailable) {
                    SQLAnyGridBagPanel compatibilityPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
                    _immediateCompatibleLabel = new SQLAnyLabel();
                    _detailsButton = new HypertextButton(Support.getString("HBTE_DETAILS"));
                    // Colours the Details link with the explorer-bar group text colour from
                    // UIUtils.
                    _detailsButton.setForeground(UIUtils.getExplorerBarGroupTextColor());
                    compatibilityPanel.add(_immediateCompatibleLabel, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
                    compatibilityPanel.add(_detailsButton, 1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
                    compatibilityPanel.add(Box.createGlue(), 2, 0, 0, 1, 1.0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
                    _panel.add(compatibilityPanel, 1, 11, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
                } else {
                    // The warning text names the system privileges, any one of which would allow
                    // reading immediate compatibility.
                    _warningBox = new InsufficientPrivilegesWarningBox(
                        getJDialog(),
                        Support.getString("PRIVS_INSUFFICIENT_ERRM_VIEW_PROPERTY"),
                        MessageText.format(
                            Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV"),
                            new Object[] {SAPluginCommand.buildSystemPrivilegeList(SAView.IMMEDIATE_COMPATIBILITY_SYSTEM_PRIVILEGES)}
                        )
                    );
                    _panel.add(_warningBox, 1, 11, 0, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
                }

                // LAST REFRESH TIME:
                _lastRefreshTimeTextLabel = new SQLAnyLabel(Support.getString("LABC_LAST_REFRESH_TIME"));
                _lastRefreshTimeLabel = new SQLAnyLabel();
                _panel.add(_lastRefreshTimeTextLabel, 0, 12, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
                _panel.add(_lastRefreshTimeLabel, 1, 12, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

                // KNOWN STALE TIME:
                _knownStaleTimeTextLabel = new SQLAnyLabel(Support.getString("LABC_KNOWN_STALE_TIME"));
                _knownStaleTimeLabel = new SQLAnyLabel();
                _panel.add(_knownStaleTimeTextLabel, 0, 13, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
                _panel.add(_knownStaleTimeLabel, 1, 13, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

                // force DISABLE and TRUNCATE DATA buttons to be same width
                DialogUtils.makeComponentsSameWidth(new JComponent[] {_disableNowButton, _truncateNowButton});
            }

            // separator
            _panel.add(new JSeparator(), 0, 14, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            // COMMENT:
            _commentTextArea = new SQLAnyTextArea();
            // The scroll pane, not the text area, is what goes into the grid, so the preferred
            // size is set on the pane.
            _commentTextArea.getScrollPane().setPreferredSize(new Dimension(300, 100));
            _commentTextLabel = new SQLAnyLabel(Support.getString("VIEW_PROP_LBCM_COMMENT"));
            _commentTextLabel.setLabelFor(_commentTextArea);
            // A note shown under the comment area in row 16.
            _commentSQLDocMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("SQLDOC_NOTE_COMMENT"));
            _panel.add(_commentTextLabel, 0, 15, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_commentTextArea.getScrollPane(), 1, 15, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            _panel.add(_commentSQLDocMultiLineLabel, 1, 16, 0, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            // initialize general page
            _init();
        }

        /**
         * Initializes the general page.
         */
        protected void _init() {

            // update ICON, NAME, TYPE, OWNER, DBSPACE, AND COMMENT
            _updateIcon();
            // Every control gets its value here before the listeners further down are attached, so
            // loading the view's values fires no setModified and the page opens unmodified.
            _nameLabel.setText(_view.getName());
            _typeLabel.setText(_view.getDisplayType());
            _ownerLabel.setText(_view.getOwner());
            if(_isMaterialized) {

                // update DBSPACE, USED IN OPTIMIZATION, AND REFRESH TYPE
                _dbspaceLabel.setText(_view.getDbspace());
                _usedInOptimizationCheckBox.setSelected(_view.isUsedInOptimization());
                // Any refresh type other than IMMEDIATE shows as Manual.
                if(_view.getRefreshType() == RefreshType.IMMEDIATE) {
                    _immediateRadioButton.setSelected(true);
                } else {
                    _manualRadioButton.setSelected(true);
                }

                // update INITIALIZED AND REFRESH-DEPENDENT INFORMATION
                _updateDataProperties();
            }
            // The comment is loaded before the document listener is attached, for the same reason
            // as the other controls.
            _commentTextArea.setText(_view.getComment());

            // add listeners
            _recompileNowButton.addActionListener(this);
            _disableNowButton.addActionListener(this);
            // Listeners go only on controls that exist for this kind of view; releaseResources
            // removes them under the same conditions.
            if(_isMaterialized) {
                _usedInOptimizationCheckBox.addItemListener(this);
                _refreshNowButton.addActionListener(this);
                _truncateNowButton.addActionListener(this);
                _manualRadioButton.addItemListener(this);
                _immediateRadioButton.addItemListener(this);
                if(_isImmediateCompatibilityAvailable) {
                    _detailsButton.addActionListener(this);
                }
            }
            // Each insert, removal or attribute change in the comment marks the page modified.
            _commentTextArea.getDocument().addDocumentListener(this);
        }

        //
        // SQLAnyBasePropertiesPageController methods
        //

        public void showHelp() {
            // The help topic was chosen in the outer constructor according to the view type.
            Support.showHelpIndex(_generalPageHelp, _dialogSupport);
        }

        //
        // GeneralPage methods
        //

        /**
         * Updates the view icon.
         */
        protected void _updateIcon() {
            _iconLabel.setIcon(_view.getLargeIcon());
        }

        /**
         * Updates the view status label.
         */
        protected void _updateStatusLabel() {
            // Replaces the widest-string placeholder set in the constructor with the view's
            // current status.
            _statusLabel.setText(_view.getStatus().getLocalizedName());
        }

        /**
         * Updates the view initialized state and other
         * refresh-dependent properties.
         */
        protected void _updateDataProperties() {
            // Plain views have none of these labels, so the method returns at once; deploy and the
            // action methods call it regardless of view type.
            if(!_isMaterialized) {
                return;
            }
            _initializedLabel.setText(Support.getYesNoString(_view.isInitialized()));
            if(_isImmediateCompatibilityAvailable) {
                // The compatibility label exists only when it could be read; otherwise the warning
                // box stands in its place.
                _immediateCompatibleLabel.setText(ImmediateCompatibility.getLocalizedName(_view.getImmediateCompatibility()));
            }
            // Both timestamps are formatted by SQLAnyUtils.getDisplayTimestamp.
            _lastRefreshTimeLabel.setText(SQLAnyUtils.getDisplayTimestamp(_view.getLastRefreshTime(), true));
            _knownStaleTimeLabel.setText(SQLAnyUtils.getDisplayTimestamp(_view.getKnownStaleTime(), true));
        }

        /**
         * Enables or disables the enabled components based on the
         * view status and other attributes.
         */
        public void enableComponents() {
            // Called after deploy and after every immediate action, so the button states follow
            // the view's current status.
            Status status = _view.getStatus();
            // Recompile is offered only when the view is not already in the valid-or-enabled
            // status for its type; a view already in that status keeps the button disabled, and
            // system views never get it.
            _recompileNowButton.setEnabled(status != SAView.Status.getValidOrEnabledStatus(_view.getType()) && !_isSystem);
            // Disable stays enabled in every status except DISABLED, and is never enabled for
            // system views.
            _disableNowButton.setEnabled(status != SAView.Status.DISABLED && !_isSystem);

            // the rest applies to materialized views only
            if(_isMaterialized) {

                // manually enabled views and immediate enabled views that are not initialized can
                // be populated by running a refresh; initialized immediate views cannot be refreshed
                boolean initialized = _view.isInitialized();
                RefreshType refreshType = _view.getRefreshType();
                // Example: an ENABLED MANUAL view can be refreshed whether initialized or not, an
                // ENABLED IMMEDIATE view only while uninitialized, and any status other than
                // ENABLED disables the button.
                _refreshNowButton.setEnabled(status == Status.ENABLED && (refreshType != RefreshType.IMMEDIATE || !initialized));

                // views that are initialized can have their data truncated
                _truncateNowButton.setEnabled(status == Status.ENABLED && initialized);

                // don't allow immediate refresh-type to be
                // enabled unless it is known to be compatible
                boolean immediateEnabled;
                boolean detailsVisible;
                // PERMISSION_DENIED and UNKNOWN give no verdict and are treated like YES, leaving
                // Immediate selectable. The four incompatible outcomes disable the Immediate radio
                // and show the Details link that lists the reasons. An unlisted value fails with
                // an AssertionError.
                switch(_view.getImmediateCompatibility()) {
                    case YES :
                    case PERMISSION_DENIED :
                    case UNKNOWN :
                        // result unknown -- can't say yes or no
                        immediateEnabled = true;
                        detailsVisible = false;
                        break;
                    case DISABLED :
                    case INITIALIZED :
                    case UNIQUE_INDEX_REQUIRED :
                    case SQL_INCOMPATIBLE :
                        immediateEnabled = false;
                        detailsVisible = true;
                        break;
                    default :
                        throw new AssertionError("Unexpected immediate compatibility value: " + _view.getImmediateCompatibility());
                }
                _immediateRadioButton.setEnabled(immediateEnabled);
                // The Details link exists only when compatibility was readable; in the
                // PERMISSION_DENIED case detailsVisible is false anyway.
                if(_isImmediateCompatibilityAvailable) {
                    _detailsButton.setVisible(detailsVisible);
                }
            }

            // cannot modify comment of system view
            _commentTextArea.setEnabled(!_isSystem);
        }

        /**
         * Recompiles the view.
         */
        protected void _recompileNow() {
            // A false result means the privileges are missing and have already been reported to
            // the user, so nothing runs.
            if(!SAPluginCommand.VIEW_RECOMPILE_AND_ENABLE.reportInsufficientPrivileges(getJDialog(), _view)) {
                return;
            }
            try {
                // After a successful recompile the icon, status, data labels, button states and
                // column list are all re-read from the view; an exception at any step skips the
                // remaining steps.
                _view.recompile();
                _updateIcon();
                _updateStatusLabel();
                _updateDataProperties();
                enableComponents();
                _columnsPage._refreshColumns();
                // For a plain view, the results panel for its query is reopened after the
                // recompile.
                if(!_view.isMaterialized()) {
                    ViewTC.openQueryForResultSetPanel(_view);
                }
            } catch(SAException e) {
                // Failures from the recompile or from reloading the columns both land here and are
                // shown over this dialog.
                Support.showSAException(getJDialog(), e);
            }
        }

        /**
         * Disables the view.
         */
        protected void _disableNow() {
            if(!SAPluginCommand.VIEW_DISABLE.reportInsufficientPrivileges(getJDialog(), _view)) {
                return;
            }
            // The view's results panel is closed before the disable is attempted, and it stays
            // closed if disabling then fails.
            ViewTC.closeQueryForResultSetPanel(_view);
            try {
                _view.disable();

                // if view is immediate, switch it to manual
                if(_isMaterialized && _immediateRadioButton.isSelected()) {
                    _manualRadioButton.setSelected(true);
                }

                _updateIcon();
                _updateStatusLabel();
                _updateDataProperties();
                enableComponents();
                _columnsPage._refreshColumns();
            } catch(SAException e) {
                Support.showSAException(getJDialog(), e);
            }
        }

        /**
         * Shows the refresh data dialog and then updates the page.
         */
        protected void _refreshNow() {
            if(!SAPluginCommand.VIEW_REFRESH_DATA.reportInsufficientPrivileges(getJDialog(), _view)) {
                return;
            }
            // If the refresh-data dialog returns false, the page is left exactly as it was.
            if(!ViewRefreshDataDialog.showDialog(getJDialog(), _view)) {
                return;
            }
            // Only _refreshColumns can throw SAException here, so it alone sits in the try.
            _updateDataProperties();
            enableComponents();
            try {
                _columnsPage._refreshColumns();
            } catch(SAException e) {
                Support.showSAException(getJDialog(), e);
            }
        }

        /**
         * Truncates the data in the view.
         */
        protected void _truncateNow() {
            if(!SAPluginCommand.VIEW_TRUNCATE_DATA.reportInsufficientPrivileges(getJDialog(), _view)) {
                return;
            }
            // The results panel is closed before the view's data is truncated, as in _disableNow.
            ViewTC.closeQueryForResultSetPanel(_view);
            try {
                _view.truncateData();
                _updateDataProperties();
                enableComponents();
                _columnsPage._refreshColumns();
            } catch(SAException e) {
                Support.showSAException(getJDialog(), e);
            }
        }

        /**
         * Shows a balloon tip with all of the IMMEDIATE compatibility
         * error messages.
         */
        protected void _showImmediateErrorMessages() {
            if(!SAPluginCommand.VIEW_SHOW_IMMEDIATE_ERROR_MSGS.reportInsufficientPrivileges(getJDialog(), _view)) {
                return;
            }
            // avoid creating two balloon tips in quick succession
            if(_ied != null && System.currentTimeMillis() - _ied.getDeactivationTime() < 250) {
                return;
            }

            // build the tip one numbered message at a time
            StringBuilder sb = new StringBuilder(128);
            // The text is a heading with the view's display name, followed by one numbered line
            // per message; with messages A and B it ends "1. A\n2. B\n". If the messages cannot be
            // read, the error is shown and no balloon appears.
            int lineNumber = 1;
            try {
                sb.append(MessageText.format(Support.getString("VIEW_PROP_SENC_IMMEDIATE_INCOMPATIBLE"), new Object[] {_view.getDisplayName()}));
                sb.append('\n');
                for(String message : _view.getImmediateErrorMessages()) {
                    sb.append(String.valueOf(lineNumber++));
                    sb.append(". ");
                    sb.append(message);
                    sb.append('\n');
                }
            } catch(SAException e) {
                Support.showSAException(getJDialog(), e);
                return;
            }
            // The balloon is anchored at the Details link's top-left corner, converted to screen
            // coordinates, and moved down by the link's height so that it opens just below the
            // link.
            Rectangle r = _detailsButton.getBounds();
            Point p = new Point(0, 0);
            SwingUtilities.convertPointToScreen(p, _detailsButton);
            p.y += r.height;
            _ied = ImmediateErrorDialog.create(getJDialog(), sb.toString(), p);
        }

        //
        // SCPageController methods
        //

        public boolean deploy() {

            // update USED IN OPTIMIZATION and REFRESH TYPE
            if(_isMaterialized) {
                // These calls only set values on the shared view object; the dialog-level deploy
                // then calls modify on it. Immediate is stored when its radio is selected, and
                // MANUAL otherwise.
                _view.setUsedInOptimization(_usedInOptimizationCheckBox.isSelected());
                _view.setRefreshType(_immediateRadioButton.isSelected() ? RefreshType.IMMEDIATE : RefreshType.MANUAL);
            }

            // update COMMENT
            _view.setComment(_commentTextArea.getText());

            // deploy was successful
            return true;
        }

        @Override
        public void onInitDialog() {
            // Adds a warning box to the property sheet using the PROPERTIES command's
            // insufficient-privileges message; _updateRowCount treats a null message from that
            // method as meaning the privileges are sufficient.
            InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet(
                getJDialog(),
                _panel,
                SAPluginCommand.PROPERTIES.getInsufficientPrivilegesMessage(getJDialog(), _view)
            );
            super.onInitDialog();
        }

        @Override
        public boolean onSetActive() {
            // Re-reads the status each time the page is shown, which is what first replaces the
            // placeholder text.
            _updateStatusLabel();
            return super.onSetActive();
        }

        @Override
        public void releaseResources() {
            // Removes exactly the listeners _init added under the same conditions, since fields
            // for controls that were never created are null.
            _recompileNowButton.removeActionListener(this);
            _disableNowButton.removeActionListener(this);
            if(_isMaterialized) {
                _usedInOptimizationCheckBox.removeItemListener(this);
                _refreshNowButton.removeActionListener(this);
                _truncateNowButton.removeActionListener(this);
                _manualRadioButton.removeItemListener(this);
                _immediateRadioButton.removeItemListener(this);
                if(_isImmediateCompatibilityAvailable) {
                    _detailsButton.removeActionListener(this);
                }
            }
            _commentTextArea.getDocument().removeDocumentListener(this);

            _ied = null;

            _iconLabel = null;
            _nameLabel = null;

            _typeTextLabel = null;
            _typeLabel = null;
            _ownerTextLabel = null;
            _ownerLabel = null;
            _dbspaceTextLabel = null;
            _dbspaceLabel = null;

            _statusTextLabel = null;
            _statusLabel = null;
            _recompileNowButton = null;
            _disableNowButton = null;

            _usedInOptimizationCheckBox = null;

            _initializedTextLabel = null;
            _initializedLabel = null;
            _refreshNowButton = null;
            _truncateNowButton = null;

            _refreshTypeTextLabel = null;
            _manualRadioButton = null;
            _immediateRadioButton = null;

            _immediateCompatibleTextLabel = null;
            _immediateCompatibleLabel = null;
            _detailsButton = null;

            _warningBox = null;

            _lastRefreshTimeTextLabel = null;
            _lastRefreshTimeLabel = null;
            _knownStaleTimeTextLabel = null;
            _knownStaleTimeLabel = null;

            _commentTextLabel = null;
            _commentTextArea = null;
            _commentSQLDocMultiLineLabel = null;

            super.releaseResources();
        }

        //
        // ActionListener methods
        //

        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            // Buttons never created for a plain view are null and cannot equal an event source, so
            // only the Details link needs its availability test.
            if(source == _recompileNowButton) {
                _recompileNow();
            } else if(source == _disableNowButton) {
                _disableNow();
            } else if(source == _refreshNowButton) {
                _refreshNow();
            } else if(source == _truncateNowButton) {
                _truncateNow();
            } else if(_isImmediateCompatibilityAvailable && source == _detailsButton) {
                _showImmediateErrorMessages();
            }
        }

        //
        // ItemListener methods
        //

        public void itemStateChanged(ItemEvent e) {
            // Any change to the optimization checkbox or either refresh-type radio marks the page
            // modified; a radio switch fires events for both buttons, which sets the same flag
            // twice.
            setModified(true);
        }

        //
        // DocumentListener methods
        //

        public void changedUpdate(DocumentEvent e) {
            // All three document callbacks mark the page modified, so any edit to the comment
            // counts as a change.
            setModified(true);
        }

        public void insertUpdate(DocumentEvent e) {
            setModified(true);
        }

        public void removeUpdate(DocumentEvent e) {
            setModified(true);
        }

    }

    /**
     * Defines a page controller for the columns page.
     */
    protected class ColumnsPage extends SQLAnyBasePropertiesPageController implements ListSelectionListener, MouseListener, ActionListener {

        //
        // Columns page members
        //

        protected SQLAnyLabel _columnsTextLabel;
        /**
         * Four columns: name, ID (typed as Long), data type and allows-null. Column 0 also carries
         * each view column as user data, which _showColumnDetails reads back.
         */
        protected SQLAnyTable _columnsTable = new SQLAnyTable(
            new SQLAnyTableColumnInfo[] {
                new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support.getString("TBLH_NAME_TTIP")),
                new SQLAnyTableColumnInfo(Support.getString("TBLH_ID"), Support.getString("TBLH_ID_TTIP"), Long.class),
                new SQLAnyTableColumnInfo(Support.getString("TBLH_DATA_TYPE"), Support.getString("TBLH_DATA_TYPE_TTIP")),
                new SQLAnyTableColumnInfo(Support.getString("TBLH_ALLOWS_NULL"), Support.getString("TBLH_ALLOWS_NULL_TTIP"))
            }
        );
        protected SybButton _detailsButton;

        //
        // Columns page methods
        //

        /**
         * Creates a page controller.
         * 
         * @param ds the dialog support
         */
        protected ColumnsPage(SCDialogSupport ds) throws SAException {
            super(ds, Support.getString("TABP_COLUMNS"));

            // columns table
            _columnsTable.getScrollPane().setPreferredSize(new Dimension(350, 350));
            // Column 3 is sized to fit its header and the Yes and No strings, the only values it
            // ever shows.
            _columnsTable.setColumnWidthToFit(
                3,
                new String[] {
                    Support.getString("TBLH_ALLOWS_NULL"),
                    Support.getString("LABL_YES"),
                    Support.getString("LABL_NO")
                }
            );
            _columnsTextLabel = new SQLAnyLabel();
            _columnsTextLabel.setLabelFor(_columnsTable);
            _panel.add(_columnsTextLabel, 0, 0, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_columnsTable.getScrollPane(), 0, 1, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);

            // details button
            _detailsButton = new SybButton(Support.getString("TABLE_PROP_BTTN_DETAILS"));
            // The Details button sits alone in row 2, anchored to the east.
            _panel.add(_detailsButton, 1, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            // initialize columns page
            _init();
        }

        /**
         * Initializes the columns page.
         */
        protected void _init() throws SAException {

            // update columns label and COLUMNS
            _columnsTextLabel.setText(Support.getString(_columnsPageLabelResource));
            // Fills the table before the selection, mouse and button listeners are attached.
            _refreshColumns();

            // add listeners
            _columnsTable.addListSelectionListener(this);
            _columnsTable.addMouseListener(this);
            _detailsButton.addActionListener(this);
        }

        //
        // SQLAnyBasePropertiesPageController methods
        //

        public void showHelp() {
            // The help topic was chosen in the outer constructor by view type.
            Support.showHelpIndex(_columnsPageHelp, _dialogSupport);
        }

        //
        // ColumnsPage methods
        //

        /**
         * Reloads the columns table.
         */
        protected void _refreshColumns() throws SAException {
            // The table is cleared and rebuilt from the view's column set in the order the set
            // returns it. Calling this after deploy, recompile, disable, refresh or truncate
            // replaces every row, and the ID column is then re-fit to the new values.
            _columnsTable.clear();
            for(SAViewColumn col : _view.getColumnSet().getObjects()) {
                _columnsTable.addRow(
                    new Object[] {
                        Support.createITU(col),
                        col.getColumnId(),
                        col.getDisplayDataType(),
                        Support.getYesNoString(col.isNullAllowed()),
                    }
                );
            }
            _columnsTable.setColumnWidthToFit(1);
        }

        //
        // SCPageController methods
        //

        /**
         * Enables or disables properties page components based
         * on other components of the properties page.
         */
        @Override
        public void enableComponents() {
            // Details is enabled as long as at least one row is selected; valueChanged re-runs
            // this on each selection change.
            _detailsButton.setEnabled(_columnsTable.getSelectedRows().length > 0);
        }

        /**
         * Shows the column details dialog for each selected column.
         */
        protected void _showColumnDetails() {
            // Opens one details dialog per selected row, in the order the table returns the
            // selected rows.
            for(int selectedRow : _columnsTable.getSelectedRows()) {
                // The cast relies on column 0's user data being the SAViewColumn that
                // _refreshColumns passed to Support.createITU.
                SAViewColumn column = (SAViewColumn) _columnsTable.getUserDataAt(selectedRow, 0);
                ColumnDetailsDialog.showDialog(getJDialog(), column);
            }
        }

        @Override
        public void releaseResources() {
            // Listeners are removed before the table is destroyed and the fields are cleared.
            _columnsTable.removeListSelectionListener(this);
            _columnsTable.removeMouseListener(this);
            _detailsButton.removeActionListener(this);

            _columnsTable.destroy();

            _columnsTextLabel = null;
            _columnsTable = null;
            _detailsButton = null;

            super.releaseResources();
        }

        //
        // ListSelectionListener methods
        //

        public void valueChanged(ListSelectionEvent e) {
            enableComponents();
        }

        //
        // MouseListener methods
        //

        public void mouseClicked(MouseEvent e) {
            // Any click count above one opens the details; single clicks only change the
            // selection.
            if(e.getClickCount() > 1) {
                _showColumnDetails();
            }
        }

        public void mouseEntered(MouseEvent e) {}

        public void mouseExited(MouseEvent e) {}

        public void mousePressed(MouseEvent e) {}

        public void mouseReleased(MouseEvent e) {}

        //
        // ActionListener methods
        //

        public void actionPerformed(ActionEvent e) {
            // The Details button is the only action source registered on this page.
            _showColumnDetails();
        }
    }

    /**
     * Defines a page controller for the (materialized) options page.
     */
    protected class OptionsPage extends SQLAnyBasePropertiesPageController {

        //
        // Options page members
        //

        protected SQLAnyLabel _optionsTextLabel;
        /**
         * A two-column name and value table listing the materialized view's option settings.
         */
        protected SQLAnyTable _optionsTable = new SQLAnyTable(
            new SQLAnyTableColumnInfo[] {
                new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support.getString("TBLH_NAME_TTIP")),
                new SQLAnyTableColumnInfo(Support.getString("TBLH_VALUE"), Support.getString("TBLH_VALUE_TTIP")),
            }
        );

        //
        // Options page methods
        //

        /**
         * Creates a page controller.
         * 
         * @param ds the dialog support
         */
        protected OptionsPage(SCDialogSupport ds) throws SAException {
            super(ds, Support.getString("TABP_OPTIONS"));

            // The preferred size is set on the scroll pane, which is the component placed in the
            // grid.
            _optionsTable.getScrollPane().setPreferredSize(new Dimension(350, 250));

            // OPTIONS (only used for materialized views)
            _optionsTextLabel = new SQLAnyLabel(Support.getString("VIEW_PROP_SNCM_OPTIONS"));
            _optionsTextLabel.setLabelFor(_optionsTable);
            _panel.add(_optionsTextLabel, 0, 0, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_optionsTable.getScrollPane(), 0, 1, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);

            // initialize options page
            _init();
        }

        /**
         * Initializes the options page.
         */
        protected void _init() throws SAException {

            // update OPTIONS
            for(SAMVOption option : _view.getMVOptions()) {
                _optionsTable.addRow(
                    new Object[] {
                        option.getName(),
                        option.getValue()
                    }
                );
            }
        }

        //
        // SQLAnyBasePropertiesPageController methods
        //

        public void showHelp() {
            // A single help topic serves both view types, because this page exists only for
            // materialized views.
            Support.showHelpIndex("HELP_SA_VIEW_PROP_OPTIONS", _dialogSupport);
        }

        //
        // SCBasePageController methods
        //

        @Override
        public void releaseResources() {
            // Destroys the table before clearing the fields and delegating to the base class.
            _optionsTable.destroy();

            _optionsTextLabel = null;
            _optionsTable = null;

            super.releaseResources();
        }
    }

    /**
     * Defines a page controller for the miscellaneous page.
     */
    protected class MiscellaneousPage extends SQLAnyBasePropertiesPageController implements ActionListener, ItemListener, ChangeListener, DocumentListener {

        //
        // Miscellaneous page members
        //

        protected boolean _wasCalculateButtonClicked;
        /**
         * _rowCount receives the exact count from the background task in _updateRowCount.
         * _wasCalculateButtonClicked is set by Calculate and never cleared, so from then on every
         * visit to the page recomputes the exact count instead of showing the approximation.
         */
        protected BigDecimal _rowCount;

        /**
         * The row-count controls are created as field initializers; the remaining controls are
         * built in the constructor.
         */
        protected SQLAnyLabel _numberOfRowsTextLabel = new SQLAnyLabel(Support.getString("LABC_NUMBER_OF_ROWS"));
        protected SQLAnyLabel _numberOfRowsLabel = new SQLAnyLabel();
        protected SybButton _calculateButton = new SybButton(Support.getString("VIEW_PROP_BTTN_CALCULATE"));
        protected SQLAnyMultiLineLabel _numberOfRowsNoteMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("VIEW_PROP_NOTE_NUMBER_OF_ROWS"));

        protected SQLAnyLabel _freeSpaceTextLabel;
        protected SybRadioButton _freeSpaceDefaultRadioButton;
        protected SybRadioButton _freeSpacePercentageRadioButton;
        protected SQLAnyIntegerSpinner _freeSpacePercentageSpinner;
        protected SQLAnyLabel _freeSpaceBytesLabel;

        protected SybCheckBox _isEncryptedCheckBox;

        //
        // Miscellaneous page methods
        //

        /**
         * Creates a page controller.
         * 
         * @param ds the dialog support
         */
        protected MiscellaneousPage(SCDialogSupport ds) throws SAException {
            super(ds, Support.getString("TABP_MISCELLANEOUS"));

            // NUMBER OF ROWS:
            _panel.add(_numberOfRowsTextLabel, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_numberOfRowsLabel, 1, 0, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_calculateButton, 1, 1, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            // The note spans the full width below the Calculate button, and a separator follows in
            // row 3.
            _panel.add(_numberOfRowsNoteMultiLineLabel, 0, 2, 0, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(new JSeparator(), 0, 3, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            // FREE SPACE:
            _freeSpaceTextLabel = new SQLAnyLabel(Support.getString("LABC_FREE_SPACE"));
            _freeSpaceDefaultRadioButton = new SybRadioButton(Support.getString("VIEW_PROP_RADB_PCTFREE_DEFAULT"));
            _freeSpacePercentageRadioButton = new SybRadioButton(Support.getString("VIEW_PROP_RABC_PCTFREE_PERCENTAGE"));
            // The group makes Default and Percentage exclusive; _initPercentFree selects one of
            // them.
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {_freeSpaceDefaultRadioButton, _freeSpacePercentageRadioButton});
            // The spinner accepts whole percentages from 0 to 100.
            _freeSpacePercentageSpinner = new SQLAnyIntegerSpinner(0, 100);
            _freeSpaceBytesLabel = new SQLAnyLabel();
            _panel.add(_freeSpaceTextLabel, 0, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_freeSpaceDefaultRadioButton, 1, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_freeSpacePercentageRadioButton, 2, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_freeSpacePercentageSpinner, 3, 4, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            // The bytes-per-page label sits under the radios in row 5 and is rewritten by
            // _refreshFreeSpaceBytes.
            _panel.add(_freeSpaceBytesLabel, 1, 5, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
            _panel.add(new JSeparator(), 0, 6, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            // VIEW IS ENCRYPTED:
            _isEncryptedCheckBox = new SybCheckBox(Support.getString("VIEW_PROP_CHKB_VIEW_IS_ENCRYPTED"));
            _panel.add(_isEncryptedCheckBox, 0, 7, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);

            // add vertical glue
            _panel.add(Box.createGlue(), 0, 8, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);

            // initialize miscellaneous page
            _init();
        }

        /**
         * Initializes the miscellaneous page.
         */
        protected void _init() throws SAException {

            // update FREE SPACE and VIEW IS ENCRYPTED
            _initPercentFree();
            // isEncrypted may return null, so the null test guards the unboxing. The box is
            // checked if the view itself is encrypted or the database's encryption scope is
            // DATABASE; for example, DATABASE scope with a null flag shows checked.
            _isEncryptedCheckBox.setSelected((_view.isEncrypted() != null && _view.isEncrypted()) || _database.getEncryptionScope() == SADatabase.EncryptionScope.DATABASE);

            // add listeners
            _calculateButton.addActionListener(this);
            // Listeners are attached only after the free-space and encryption controls hold their
            // loaded values, so initialization does not mark the page modified.
            _isEncryptedCheckBox.addItemListener(this);
            _freeSpaceDefaultRadioButton.addItemListener(this);
            _freeSpacePercentageRadioButton.addItemListener(this);
            _freeSpacePercentageSpinner.addChangeListener(this);
            // The spinner's text field document is also watched, so edits typed into the field
            // reach _handleDocumentEvent as well as the ChangeListener.
            _freeSpacePercentageSpinner.getTextField().getDocument().addDocumentListener(this);
        }

        /**
         * Initializes the free space controls.
         */
        protected void _initPercentFree() {
            // A null value means the view uses the default: the Default radio is selected and the
            // spinner is preset to 10 so it holds a value if the user switches to Percentage.
            Long percentFree = _view.getPercentFree();
            if(percentFree == null) {
                _freeSpaceDefaultRadioButton.setSelected(true);
                _freeSpacePercentageSpinner.setValue(10);
            } else {
                _freeSpacePercentageRadioButton.setSelected(true);
                _freeSpacePercentageSpinner.setValue(percentFree);
            }
            // The bytes label is computed once here; later changes recompute it through the item
            // and change listeners.
            _refreshFreeSpaceBytes();
        }

        /**
         * Updates the free space label.
         */
        protected void _refreshFreeSpaceBytes() {
            int bytes;
            // With Default selected the label shows a fixed 200 bytes. Otherwise bytes = page size
            // × percent / 100 in int arithmetic, multiplying first so small percentages are not
            // truncated to 0. For example, a page size value of 4096 at 10% gives 40960 / 100 =
            // 409.
            if(_freeSpaceDefaultRadioButton.isSelected()) {
                bytes = 200;
            } else {
                int percent = _freeSpacePercentageSpinner.getIntValue();
                bytes = _database.getPageSize().getValue() * percent / 100;
            }
            _freeSpaceBytesLabel.setText(MessageText.format(Support.getString("VIEW_PROP_LABL_BYTES_PER_PAGE"), new Object[] {SQLAnyUtils.formatInteger(bytes)}));
        }

        /**
         * Updates the row count. <code>report</code> is true
         * if insufficient privileges should be reported to the
         * user or false if the update should be skipped silently.
         */
        protected void _updateRowCount(boolean report) {
            // When report is true, a missing privilege is shown to the user and the update stops.
            // When it is false, the message is only fetched and a non-null result stops the update
            // silently, so onSetActive never raises a warning just because the page was shown.
            if(report) {
                if(!SAPluginCommand.VIEW_CALC_ROW_COUNT.reportInsufficientPrivileges(getJDialog(), _view)) {
                    return;
                }
            } else if(SAPluginCommand.VIEW_CALC_ROW_COUNT.getInsufficientPrivilegesMessage(getJDialog(), _view) != null) {
                return;
            }
            // An uninitialized view has no rows to count, so the label shows the parenthesized
            // not-applicable text.
            if(_view.isInitialized()) {
                if(!_wasCalculateButtonClicked) {
                    // Until Calculate has been clicked, only the view's approximate row count is
                    // shown, wrapped in the approximate-count message.
                    _numberOfRowsLabel.setText(MessageText.format(Support.getString("VIEW_PROP_LABL_APPROXIMATE_ROW_COUNT"), new Object[] {SQLAnyUtils.formatBigDecimal(_view.getApproxRowCount())}));
                } else {
                    // The exact count runs as a cancellable database task under a progress dialog;
                    // run stores its result in _rowCount rather than returning it.
                    CancelableTask t = new CancelableDatabaseTask(_view, false) {

                        @Override
                        public void run() throws SAException {
                            _rowCount = _view.getExactRowCount();
                        }

                    };

                    CancelableTaskRunner.runTask(getJDialog(), Support.getString("VIEW_WINT_CALCULATING_NUMBER_OF_ROWS"), Support.getString("LBLE_CALCULATING"), t);

                    // The label changes only if the task completed, succeeded and was not
                    // cancelled; otherwise it keeps its previous text, whether that is the
                    // approximate count or an earlier exact count.
                    if(t.hasCompleted.get() && t.wasSuccessful.get() && !t.wasCancelled.get()) {
                        _numberOfRowsLabel.setText(SQLAnyUtils.formatBigDecimal(_rowCount));
                    }
                }
            } else {
                _numberOfRowsLabel.setText(Support.getString("LABL_NOT_APPLICABLE_PARENTHESIZED"));
            }
        }

        //
        // SQLAnyBasePropertiesPageController methods
        //

        public void showHelp() {
            Support.showHelpIndex("HELP_SA_VIEW_PROP_MISC", _dialogSupport);
        }

        //
        // MiscellaneousPage methods
        //

        /**
         * Disables components based on the state of other components.
         */
        @Override
        public void enableComponents() {
            // The row-count controls follow the initialized state, the spinner is editable only
            // while Percentage is selected, and the encryption box is editable only under TABLE
            // scope, matching the condition in deploy.
            boolean initialized = _view.isInitialized();
            boolean freeSpaceEnabled = _freeSpacePercentageRadioButton.isSelected();
            _numberOfRowsTextLabel.setEnabled(initialized);
            _numberOfRowsLabel.setEnabled(initialized);
            _calculateButton.setEnabled(initialized);
            _numberOfRowsNoteMultiLineLabel.setEnabled(initialized);
            _freeSpacePercentageSpinner.setEnabled(freeSpaceEnabled);
            _isEncryptedCheckBox.setEnabled(_database.getEncryptionScope() == SADatabase.EncryptionScope.TABLE);
        }

        //
        // SCPageController methods
        //

        public boolean deploy() {

            // update VIEW IS ENCRYPTED
            if(_database.getEncryptionScope() == SADatabase.EncryptionScope.TABLE) {
                _view.setEncrypted(_isEncryptedCheckBox.isSelected());
            }

            // update FREE SPACE
            if(_freeSpacePercentageRadioButton.isSelected()) {
                _view.setPercentFree((long)_freeSpacePercentageSpinner.getIntValue());
            } else {
                _view.setPercentFree(null);
            }

            // deploy was successful
            return true;
        }

        @Override
        public boolean onSetActive() {
            // Refreshes the row count every time the page is shown, skipping silently when the
            // privileges are missing.
            _updateRowCount(false);
            return super.onSetActive();
        }

        @Override
        public void releaseResources() {
            // Removes every listener _init attached, including the document listener on the
            // spinner's text field, before clearing the fields.
            _calculateButton.removeActionListener(this);
            _isEncryptedCheckBox.removeItemListener(this);
            _freeSpaceDefaultRadioButton.removeItemListener(this);
            _freeSpacePercentageRadioButton.removeItemListener(this);
            _freeSpacePercentageSpinner.removeChangeListener(this);
            _freeSpacePercentageSpinner.getTextField().getDocument().removeDocumentListener(this);

            _numberOfRowsTextLabel = null;
            _numberOfRowsLabel = null;
            _calculateButton = null;
            _numberOfRowsNoteMultiLineLabel = null;
            _freeSpaceTextLabel = null;
            _freeSpaceDefaultRadioButton = null;
            _freeSpacePercentageRadioButton = null;
            _freeSpacePercentageSpinner = null;
            _freeSpaceBytesLabel = null;
            _isEncryptedCheckBox = null;

            super.releaseResources();
        }

        //
        // ActionListener methods
        //

        public void actionPerformed(ActionEvent e) {
            // The flag is set before the update, so this call and every later one takes the
            // exact-count path.
            _wasCalculateButtonClicked = true;
            _updateRowCount(true);
        }

        //
        // ItemListener methods
        //

        public void itemStateChanged(ItemEvent e) {
            // Any radio or checkbox change marks the page modified, recomputes the bytes label and
            // re-applies the spinner and checkbox enabling.
            setModified(true);
            _refreshFreeSpaceBytes();
            enableComponents();
        }

        //
        // ChangeListener methods
        //

        public void stateChanged(ChangeEvent e) {
            // A spinner value change marks the page modified and recomputes the bytes-per-page
            // label; enabling is unaffected.
            setModified(true);
            _refreshFreeSpaceBytes();
        }

        //
        // DocumentListener methods
        //

        public void changedUpdate(DocumentEvent e) {
            _handleDocumentEvent(e);
        }

        public void insertUpdate(DocumentEvent e) {
            _handleDocumentEvent(e);
        }

        public void removeUpdate(DocumentEvent e) {
            _handleDocumentEvent(e);
        }

        protected void _handleDocumentEvent(DocumentEvent e) {
            Document doc = e.getDocument();
            // Only edits to the spinner's own text field count, and only when no
            // JFormattedTextField is handling a focus event, so text rewritten during focus
            // handling does not mark the page modified.
            if(!SQLAnyUtils.isJFormattedTextFieldHandlingFocusEvent() && doc == _freeSpacePercentageSpinner.getTextField().getDocument()) {
                setModified(true);
            }
        }
    }
}
