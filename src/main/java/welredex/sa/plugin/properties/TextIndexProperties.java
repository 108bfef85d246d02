/*
 * Builds and runs a modal two-page property sheet for a text index defined over a base table or a
 * materialized view. showDialog creates the controller. Its constructor first stores the index's
 * object type, refresh type and statistics availability in shared fields, then builds the General
 * and Columns pages, which read those fields to decide which widgets to create, listen to and
 * update. Edits on the General page call setModified. That page's verify checks the input, and its
 * deploy copies widget values into the SATextIndex setters, which the dialog-level deploy applies
 * through modify. Cancel calls revert, and every releaseResources detaches listeners before
 * clearing references.
 */
package welredex.sa.plugin.properties;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIntegerSpinner;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybRadioButton;

import welredex.sa.SAColumn;
import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SATable;
import welredex.sa.SATextConfiguration;
import welredex.sa.SATextIndex;
import welredex.sa.SATextIndex.IndexedObjectType;
import welredex.sa.SATextIndex.RefreshIntervalUnits;
import welredex.sa.SATextIndex.RefreshType;
import welredex.sa.SATextIndexColumn;
import welredex.sa.SAView;
import welredex.sa.SAViewColumn;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.TextIndexTC;
import welredex.sa.plugin.dialogs.ColumnDetailsDialog;
import welredex.sa.plugin.dialogs.TextIndexRefreshDataDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JSeparator;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Document;

/**
 * Property sheet for a text index.
 */
public class TextIndexProperties extends SQLAnyBasePropertiesDialogController
{
    //##################################################################
    // Public Methods
    //##################################################################

    /**
     * Constructs a modal instance of this class and renders it using a
     * dialog box.
     */
    public static boolean showDialog(Window parent, SATextIndex textIndex)
    {
        // Dialog support is created before the controller because the constructor needs it to
        // build its pages. If the constructor throws an SAException, for example while the Columns
        // page loads its rows, the error is reported against the parent and false is returned
        // without rendering anything.
        SCDialogSupport dialogSupport = Support.createDialogSupport(parent);
        try {
            dialogSupport.setDialogController(
                new TextIndexProperties(dialogSupport, textIndex));
        } catch (SAException ex) {
            Support.handleSAException(parent, ex);
            return false;
        }
        // The title is a format string whose only argument is the index display name. The
        // dialog-level deploy rebuilds it the same way, because a rename changes that name.
        String caption = MessageText.format(
            Support.getString("TXTINDEX_PROP_WINT"),
            new Object[]{ textIndex.getDisplayName() });
        dialogSupport.setTitle(caption);
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setModal(true);
        // The result of render is passed back to the caller unchanged; the SAException path above
        // is the only other exit.
        return dialogSupport.render();
    }

    //##################################################################
    // Protected Methods
    //##################################################################

    /**
     * Creates a new instance of this class. Only called from the static
     * factory method <code>showDialog</code>.
     */
    protected TextIndexProperties(SCDialogSupport dialogSupport,
        SATextIndex textIndex) throws SAException
    {
        // The base class receives a two-slot page array. Both slots are filled only at the end of
        // this constructor, after every shared field the page constructors read has been set.
        super(dialogSupport, new SCPageController[2]);

        _textIndex = textIndex;
        // The database is kept for GeneralPage.verify, which uses it for the identifier,
        // reserved-word and duplicate-name checks.
        _database = textIndex.getDatabase();
        // Computed once per dialog. When it is false, both the Initialized row and the
        // last-refresh row show privilege warning boxes instead of value labels, and the refresh
        // and truncate buttons are never created. Later code tests this same flag before touching
        // any of those widgets.
        _isStatisticsInfoAvailable = SATextIndex.isStatisticsInfoAvailable(
            _database);
        _objectType = _textIndex.getObjectType();
        // Only BASE and MATVIEW are handled. Any other object type stops construction with an
        // AssertionError, which is not an SAException, so the catch in showDialog does not handle
        // it.
        switch (_objectType) {
        default:
            throw new AssertionError(
                "Unexpected object type: " + _objectType);

        case BASE:
            // _isForTable chooses between table and view display names on the General page, and
            // between SAColumn and SAViewColumn rows on the Columns page.
            _isForTable = true;
            _objectTextLabelText = Support.getString("LABC_TABLE");
            break;

        case MATVIEW:
            _isForTable = false;
            _objectTextLabelText = Support.getString(
                "LABC_MATERIALIZED_VIEW");
            break;
        }
        _refreshType = textIndex.getRefreshType();
        // For an immediate index, the General page shows a fixed label instead of the radio
        // buttons and interval controls and omits the last-refresh row. Its deploy also leaves the
        // refresh type untouched.
        _isImmediate = (_refreshType == SATextIndex.RefreshType.IMMEDIATE);

        // The pages are created last because their constructors read _isImmediate, _isForTable and
        // _isStatisticsInfoAvailable. The ColumnsPage constructor can throw an SAException, which
        // propagates out of this constructor.
        _pageControllers[0] = new GeneralPage(dialogSupport);
        _pageControllers[1] = new ColumnsPage(dialogSupport);
    }

    /**
     * Deploys the property changes. We know that <code>verify()</code> was
     * called first and completed successfully.
     *
     * @return true if successful
     */
    public boolean deploy()
    {
        try {
            // clearModified is reached only when modify returns without an exception. A failed
            // save therefore leaves the modified state set, shows the error and returns false.
            _textIndex.modify();
            clearModified();
            // The title is rebuilt because a rename on the General page changes the display name
            // shown in it.
            String caption = MessageText.format(
                Support.getString("TXTINDEX_PROP_WINT"),
                new Object[]{ _textIndex.getDisplayName() });
            _dialogSupport.setTitle(caption);
            return true;
        } catch (SAException ex) {
            Support.showSAException(
                getJDialog(), ex);
            return false;
        }
    }

    /**
     * Called when the user closes this dialog with the Cancel button.
     * Reverts all changes made to the properties.
     *
     * @return true so that the dialog box will be closed
     */
    public boolean cancel()
    {
        // revert runs on every cancel, whether or not anything was edited, and true is returned
        // unconditionally.
        _textIndex.revert();
        return true;
    }

    /**
     * Implementation of releaseResources()
     */
    public void releaseResources()
    {
        // Assist GC by removing references
        _textIndex = null;
        // Only the outer fields are cleared here; each page clears its own widgets in its own
        // releaseResources.
        _database = null;
        _objectType = null;
        _objectTextLabelText = null;
        _refreshType = null;

        // Do this last
        super.releaseResources();
    }

    //##################################################################
    // Page Controllers
    //##################################################################

    /**
     * General page.
     */
    protected class GeneralPage extends SQLAnyBasePropertiesPageController
        implements DocumentListener,
        ItemListener,
        ChangeListener,
        ActionListener
    {
        // Declarations ---------------------------------------------------

        // Object properties ----------------------------------------------
        protected SQLAnyLabel                 _iconLabel;
        /**
         * Several widget fields below stay null depending on _isImmediate and
         * _isStatisticsInfoAvailable, so every use of them is guarded by the same flag tests that
         * decided whether they were created.
         */
        protected SQLAnyTextField             _nameTextField;
        protected SQLAnyLabel                 _typeTextLabel;
        protected SQLAnyLabel                 _typeLabel;
        protected SQLAnyLabel                 _objectTextLabel;
        protected SQLAnyLabel                 _objectLabel;
        protected SQLAnyLabel                 _dbspaceTextLabel;
        protected SQLAnyLabel                 _dbspaceLabel;
        protected SQLAnyLabel                 _textConfigurationTextLabel;
        protected SQLAnyLabel                 _textConfigurationLabel;

        // Data -----------------------------------------------------------
        protected SQLAnyLabel                 _initializedTextLabel;
        /**
         * _initializedLabel exists only when statistics are available, and _initializedWarningBox
         * only when they are not. The two buttons exist only when statistics are available and the
         * index is not immediate.
         */
        protected SQLAnyLabel                 _initializedLabel;
        protected InsufficientPrivilegesWarningBox _initializedWarningBox;
        protected SybButton                   _refreshNowButton;
        protected SybButton                   _truncateNowButton;

        // Refresh type ---------------------------------------------------
        protected SQLAnyLabel                 _refreshTypeTextLabel;
        /**
         * _immediateLabel is created only for an immediate index. The two radio buttons, the Every
         * label, the spinner and the units combo box are created only for a non-immediate one.
         */
        protected SQLAnyLabel                 _immediateLabel;
        protected SybRadioButton              _manualRadioButton;
        protected SybRadioButton              _autoRadioButton;
        protected SQLAnyLabel                 _everyLabel;
        protected SQLAnyIntegerSpinner        _intervalSpinner;
        protected SQLAnyComboBox<SQLAnyTextUserData>
                                              _intervalUnitsComboBox;
        /**
         * The last-refresh row exists only for a non-immediate index. Within it, either the value
         * label or the warning box is created, depending on statistics availability.
         */
        protected SQLAnyLabel                 _lastRefreshTimeTextLabel;
        protected SQLAnyLabel                 _lastRefreshTimeLabel;
        protected InsufficientPrivilegesWarningBox _lastRefreshWarningBox;

        // Comments -------------------------------------------------------
        protected SQLAnyLabel                 _commentTextLabel;
        protected SQLAnyTextArea              _commentTextArea;

        // Constructors ---------------------------------------------------

        /**
         * Constructor
         */
        protected GeneralPage(SCDialogSupport dialogSupport)
        {
            // The numeric add arguments line up with the GridBagConstraints fields gridx, gridy,
            // gridwidth, gridheight, weightx and weighty, followed by anchor, fill and insets. A
            // gridwidth of 0 equals GridBagConstraints.REMAINDER, so that cell ends its row.
            super(dialogSupport, Support.getString("TABP_GENERAL"));

            //
            // Icon, Name
            //
            _iconLabel = new SQLAnyLabel();
            _nameTextField = new SQLAnyTextField();
            _panel.add(_iconLabel,
                0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            // The name field spans the rest of row 0 and takes its horizontal slack, so it widens
            // when the dialog is resized.
            _panel.add(_nameTextField,
                1, 0, 0, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);

            //
            // Type
            //
            _panel.add(new JSeparator(),
                0, 1, 0, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);
            // The Type, object, dbspace and text configuration rows are read-only labels filled in
            // _init; none of them is listened to or written back in deploy.
            _typeTextLabel =
                new SQLAnyLabel(Support.getString("LABC_TYPE"));
            _typeLabel = new SQLAnyLabel();
            _panel.add(_typeTextLabel,
                0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _panel.add(_typeLabel,
                1, 2, 0, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            // The object caption starts blank and is set in _init from _objectTextLabelText, which
            // the outer constructor chose from the object type.
            _objectTextLabel = new SQLAnyLabel();
            _objectLabel = new SQLAnyLabel();
            _panel.add(_objectTextLabel,
                0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _panel.add(_objectLabel,
                1, 3, 0, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _panel.add(new JSeparator(),
                0, 4, 0, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);

            _dbspaceTextLabel =
                new SQLAnyLabel(Support.getString("LABC_DBSPACE"));
            _dbspaceLabel = new SQLAnyLabel();
            _panel.add(_dbspaceTextLabel,
                0, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _panel.add(_dbspaceLabel,
                1, 5, 0, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);

            _textConfigurationTextLabel = new SQLAnyLabel(
                Support.getString("LABC_TEXT_CONFIGURATION_OBJECT"));
            _textConfigurationLabel = new SQLAnyLabel();
            _panel.add(_textConfigurationTextLabel,
                0, 6, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _panel.add(_textConfigurationLabel,
                1, 6, 0, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _panel.add(new JSeparator(),
                0, 7, 0, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);

            //
            // Initialized
            //
            _initializedTextLabel =
                new SQLAnyLabel(Support.getString("LABC_INITIALIZED"));
            // Row 8 holds the Initialized caption. What follows it depends on statistics
            // availability and on whether the index refreshes immediately.
            _panel.add(_initializedTextLabel,
                0, 8, 1, 1, 0.0, 0.0,
                GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);

            if (_isStatisticsInfoAvailable) {
                // The user may view the statistics information of the
                // text index, so display the actual data
                _initializedLabel = new SQLAnyLabel();
                _panel.add(_initializedLabel,
                    1, 8, 1, 1, 0.0, 0.0,
                    GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

                // For an immediate index, the row ends with glue after the value label. Otherwise
                // the glue sits at column 2 and pushes the two buttons, at columns 3 and 4, to the
                // right edge.
                if (_isImmediate) {
                    _panel.add(Box.createGlue(),
                        2, 8, 0, 1, 1.0, 0.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL,
                        SQLAnyPanelConstants.INSETS_NONE);
                }
                else {
                    // The type of refresh is not immediate, so allow
                    // for the ability to refresh/truncate the data now
                    _refreshNowButton =
                        new SybButton(Support.getString(
                            "TXTINDEX_PROP_BTTE_REFRESH_NOW"));
                    _truncateNowButton =
                        new SybButton(Support.getString(
                            "TXTINDEX_PROP_BTTN_TRUNCATE_NOW"));
                    _panel.add(Box.createGlue(),
                        2, 8, 1, 1, 1.0, 0.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL,
                        SQLAnyPanelConstants.INSETS_NONE);
                    _panel.add(_refreshNowButton,
                        3, 8, 1, 1, 0.0, 0.0,
                        GridBagConstraints.EAST,
                        GridBagConstraints.NONE,
                        SQLAnyPanelConstants.INSETS);
                    _panel.add(_truncateNowButton,
                        4, 8, 0, 1, 0.0, 0.0,
                        GridBagConstraints.EAST,
                        GridBagConstraints.NONE,
                        SQLAnyPanelConstants.INSETS);
                }
            } else {
                // The user may not view the statistics information of
                // the text index, so display a warning box
                _initializedWarningBox =
                    new InsufficientPrivilegesWarningBox(
                        getJDialog(),
                        Support.getString(
                            "PRIVS_INSUFFICIENT_ERRM_VIEW_PROPERTY"),
                        MessageText.format(
                            Support.getString(
                                "PRIVS_REQUIRED_INFO_ANY_SYSPRIV"),
                            new Object[]{
                                SAPluginCommand.buildSystemPrivilegeList(
                                    SATextIndex.STATISTICS_SYSTEM_PRIVILEGES)
                                }
                            )
                        );
                // The warning box spans the rest of row 8 and takes its horizontal slack,
                // replacing both the value label and the buttons.
                _panel.add(_initializedWarningBox,
                    1, 8, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);
            }

            //
            // Refresh Type
            //
            _refreshTypeTextLabel =
                new SQLAnyLabel(Support.getString("LABC_REFRESH_TYPE"));
            _panel.add(_refreshTypeTextLabel,
                0, 9, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);

            // The refresh type controls go in their own nested panel, so their two rows can use
            // their own columns without changing the column layout of the outer grid.
            SQLAnyGridBagPanel panel = new SQLAnyGridBagPanel(
                SQLAnyPanelConstants.INSETS_NONE);
            if (_isImmediate) {
                _immediateLabel =
                    new SQLAnyLabel(
                        Support.getString("LABL_IMMEDIATE"));
                panel.add(_immediateLabel,
                    0, 0, 1, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            } else {
                _manualRadioButton =
                    new SybRadioButton(
                        Support.getString("TXTINDEX_PROP_RADB_MANUAL"));
                _autoRadioButton =
                    new SybRadioButton(
                        Support.getString("TXTINDEX_PROP_RADC_AUTOMATIC"));
                _everyLabel =
                    new SQLAnyLabel(
                        Support.getString("TXTINDEX_PROP_LABL_EVERY"));

                // The spinner is created with the arguments 1, 1 and 32767. _init sets its value
                // to 1 again and, for an automatic index, to the stored interval.
                _intervalSpinner = new SQLAnyIntegerSpinner(1, 1, 32767);

                _intervalUnitsComboBox =
                    new SQLAnyComboBox<SQLAnyTextUserData>();

                // Ensure only one radio button is selected at a time
                SQLAnyButtonGroup.createButtonGroup(new AbstractButton[] {
                    _manualRadioButton, _autoRadioButton});

                // Manual occupies the first nested row on its own. Automatic shares the second row
                // with the Every label, the spinner and the units combo box, which
                // enableComponents enables only while automatic is selected.
                panel.add(_manualRadioButton,
                    0, 0, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_FIRST);
                panel.add(_autoRadioButton,
                    0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST);
                panel.add(_everyLabel,
                    1, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST);
                panel.add(_intervalSpinner,
                    2, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST);
                panel.add(_intervalUnitsComboBox,
                    3, 1, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST);
            }
            // The nested panel fills row 9 from column 1 to the end and takes the row's horizontal
            // slack.
            _panel.add(panel,
                1, 9, 0, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS_NONE);

            if (!_isImmediate) {
                // The refresh type is not immediate, so display the
                // last refresh time of the text index
                _lastRefreshTimeTextLabel =
                    new SQLAnyLabel(
                        Support.getString("LABC_LAST_REFRESH_TIME"));
                _panel.add(_lastRefreshTimeTextLabel,
                    0, 10, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

                if (_isStatisticsInfoAvailable) {
                    _lastRefreshTimeLabel = new SQLAnyLabel();
                    // The last-refresh value label is filled by _updateDataProperties, not
                    // directly in _init.
                    _panel.add(_lastRefreshTimeLabel,
                        1, 10, 0, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        SQLAnyPanelConstants.INSETS);
                } else {
                    // The user does not have permission to view the last
                    // refresh time of the text index, so display a
                    // warning box
                    _lastRefreshWarningBox =
                        new InsufficientPrivilegesWarningBox(
                            getJDialog(),
                            Support.getString(
                                "PRIVS_INSUFFICIENT_ERRM_VIEW_PROPERTY"),
                            MessageText.format(
                                Support.getString(
                                    "PRIVS_REQUIRED_INFO_ANY_SYSPRIV"),
                                new Object[]{
                                    SAPluginCommand.buildSystemPrivilegeList(
                                        SATextIndex.STATISTICS_SYSTEM_PRIVILEGES)
                                    }
                                )
                            );
                    // As in row 8, the warning box replaces the value and takes the remaining
                    // width of row 10.
                    _panel.add(_lastRefreshWarningBox,
                        1, 10, 0, 1, 1.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        SQLAnyPanelConstants.INSETS);
                }
            }

            //
            // Comment
            //
            _panel.add(new JSeparator(),
                0, 11, 0, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);
            // The text area is added through its scroll pane, which gets a preferred size of 250
            // by 75. It is the only cell on this page with a vertical weight, so it absorbs any
            // extra height.
            _commentTextArea = new SQLAnyTextArea();
            _commentTextArea.getScrollPane().setPreferredSize(
                new Dimension(250, 75));
            _commentTextLabel =
                new SQLAnyLabel(
                    Support.getString("TXTINDEX_PROP_LBCM_COMMENT"));
            // setLabelFor ties the comment caption to the text area, in the standard Swing way,
            // for accessibility and mnemonics.
            _commentTextLabel.setLabelFor(_commentTextArea);
            _panel.add(_commentTextLabel,
                0, 12, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _panel.add(_commentTextArea.getScrollPane(),
                1, 12, 0, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                SQLAnyPanelConstants.INSETS);

            // _init runs only after every widget exists, because it fills them and then attaches
            // the listeners.
            _init();
        }

        // General Methods ------------------------------------------------
        protected void _init()
        {
            if (!_isImmediate) {
                // The refresh type of the text index is not immediate,
                // so initialize the interval units combo box
                for (RefreshIntervalUnits units
                    : RefreshIntervalUnits.values())
                {
                    // Each units constant is wrapped with its localized name, so the combo box
                    // displays text while setSelectedUserData and getSelectedUserData work with
                    // the enum constant itself.
                    _intervalUnitsComboBox.addItem(new SQLAnyTextUserData(
                        units.getLocalizedName(), units));
                }
                // A value of 1 and the default units are set for every non-immediate index. A
                // manual index therefore still shows usable values if the user switches to
                // automatic, and for an automatic index the switch below overwrites them.
                _intervalSpinner.setValue(Long.valueOf(1));
                _intervalUnitsComboBox.setSelectedUserData(
                    SATextIndex.DEFAULT_REFRESH_INTERVAL_UNITS);
            }

            _iconLabel.setIcon(_textIndex.getLargeIcon());
            _nameTextField.setText(_textIndex.getIndexName());
            _typeLabel.setText(_textIndex.getDisplayType());
            _objectTextLabel.setText(_objectTextLabelText);
            // Both branches build the display name from the same object name and owner pair, using
            // the class that matches the indexed object.
            if (_isForTable) {
                _objectLabel.setText(
                    SATable.getDisplayName(
                        _textIndex.getObjectName(),
                        _textIndex.getObjectOwner()));
            } else {
                _objectLabel.setText(
                    SAView.getDisplayName(
                        _textIndex.getObjectName(),
                        _textIndex.getObjectOwner()));
            }
            _dbspaceLabel.setText(_textIndex.getDbspace());
            _textConfigurationLabel.setText(
                SATextConfiguration.getDisplayName(
                    _textIndex.getTextConfigurationName(),
                    _textIndex.getTextConfigurationOwner()));

            // Initialize the data properties of this text index
            _updateDataProperties();

            // The radio button is selected before any listener is attached at the end of _init, so
            // loading the current state does not mark the page modified. The IMMEDIATE case must
            // not touch the radio buttons because they were never created.
            switch (_refreshType) {
            case MANUAL:
                _manualRadioButton.setSelected(true);
                break;

            case AUTO:
                _autoRadioButton.setSelected(true);
                // The stored interval goes straight into the spinner, and the stored units select
                // the combo item whose user data is that same enum constant.
                _intervalSpinner.setValue(_textIndex.getRefreshInterval());
                _intervalUnitsComboBox.setSelectedUserData(
                    _textIndex.getRefreshIntervalUnits());
                break;

            case IMMEDIATE:
                break;

            default:
                // Any refresh type other than the three handled above stops page construction.
                throw new AssertionError(
                    "Unexpected refresh type: " + _refreshType);
            }
            _commentTextArea.setText(_textIndex.getComment());

            // Listeners are attached only after every value is loaded. releaseResources removes
            // the same set under the same flag tests.
            _nameTextField.getDocument().addDocumentListener(this);
            if (!_isImmediate) {
                // The refresh type is not immediate, so setup listeners
                // for the radio buttons, refresh/truncate buttons, and
                // combo box
                _manualRadioButton.addItemListener(this);
                _autoRadioButton.addItemListener(this);
                _intervalSpinner.addChangeListener(this);
                // The spinner's text field document is watched as well as the spinner's change
                // events, so typed edits are noticed along with value changes.
                _intervalSpinner.getTextField().getDocument().
                    addDocumentListener(this);
                _intervalUnitsComboBox.addItemListener(this);
                if (_isStatisticsInfoAvailable) {
                    _refreshNowButton.addActionListener(this);
                    _truncateNowButton.addActionListener(this);
                }
            }
            // The comment document is watched for every index type, like the name field.
            _commentTextArea.getDocument().addDocumentListener(this);
        }

        /**
         * Shared by _init, _refreshNow and _truncateNow, so the Initialized and last-refresh
         * values are reread from the index after each data operation. It returns at once when
         * statistics are hidden, because those labels do not exist then.
         */
        protected void _updateDataProperties() {
            if (!_isStatisticsInfoAvailable) {
                // The user does not have the necessary system privileges
                // to view the statistical information for this text index
                return;
            }
            _initializedLabel.setText(_textIndex.getDisplayIsInitialized());
            if (!_isImmediate) {
                // The refresh type is not immediate, so update the value
                // for the last refresh time property
                _lastRefreshTimeLabel.setText(
                    _textIndex.getDisplayLastRefreshTime(true));
            }
        }

        /**
         * Called after a refresh, a truncate and each radio-button change. For an immediate index
         * it does nothing, because none of these widgets exist.
         */
        @Override
        public void enableComponents()
        {
            if (!_isImmediate) {
                // The refresh type is not immediate, so set the enabled
                // states for the GUI components that applies only when
                // the refresh type is manual or automatic
                if (_isStatisticsInfoAvailable) {
                    // The last refresh time is read from the index on each call, so after
                    // _refreshNow or _truncateNow the truncate button follows the index's current
                    // state.
                    _truncateNowButton.setEnabled(
                        _textIndex.getLastRefreshTime() != null);
                }
                // The Every label, the spinner and the units combo box follow the automatic radio
                // button. Selecting manual disables them but keeps their values, which deploy then
                // ignores.
                boolean enabled = _autoRadioButton.isSelected();
                _everyLabel.setEnabled(enabled);
                _intervalSpinner.setEnabled(enabled);
                _intervalUnitsComboBox.setEnabled(enabled);
            }
        }

        protected void _refreshNow()
        {
            // When reportInsufficientPrivileges returns false, the method stops before the refresh
            // dialog opens.
            if (!SAPluginCommand.TXTINDEX_REFRESH_DATA.
                reportInsufficientPrivileges(getJDialog(), _textIndex))
            {
                return;
            }

            // Refresh the data of the text index
            if (!TextIndexRefreshDataDialog.showDialog(
                getJDialog(), _textIndex))
            {
                // A false result from the refresh dialog skips the label and button updates,
                // leaving the page as it was.
                return;
            }

            // Update the initialized and last refresh time properties
            _updateDataProperties();

            // Update the enabled states of the components
            enableComponents();
        }

        protected void _truncateNow()
        {
            // Same privilege gate as _refreshNow, using the truncate command.
            if (!SAPluginCommand.TXTINDEX_TRUNCATE_DATA.
                reportInsufficientPrivileges(getJDialog(), _textIndex))
            {
                return;
            }

            // Close the result set panel if editing the text index
            TextIndexTC.closeQueryForResultSetPanel(_textIndex);
            // Any open result set panel for the index is closed before truncateData runs. If
            // truncateData throws, the exception is shown and the labels and buttons keep their
            // old state, because both update calls sit after it inside the try.
            try {
                // Truncate the data of the text index
                _textIndex.truncateData();

                // Update the initialized and last refresh time properties
                _updateDataProperties();

                // Update the enabled states of the components
                enableComponents();
            } catch (SAException ex) {
                Support.showSAException(
                    getJDialog(), ex);
            }
        }

        @Override
        public boolean verify()
        {
            //
            // Validate the index name:
            //
            String originalName = _textIndex.getIndexName();
            // The name is trimmed before comparison, so adding only surrounding spaces counts as
            // unchanged. deploy stores the same trimmed text.
            String newName = _nameTextField.getText().trim();
            // The name rules run only when the name was edited; the interval check below runs
            // either way.
            if (!originalName.equals(newName)) {
                // An edited name that trims to empty is rejected. On every name failure, focus
                // returns to the name field.
                if (newName.length() == 0) {
                    // The index name cannot be empty
                    Support.showError(
                        getJDialog(),
                        Support.getString("TXTINDEX_ERRM_NAME_EMPTY"));
                    _nameTextField.requestFocusInWindow();
                    return false;
                }

                // Ensure the index name has a valid SQL identifier format
                if (Support.errorIfIdentifierInvalid(
                    getJDialog(), _database, newName))
                {
                    _nameTextField.requestFocusInWindow();
                    return false;
                }

                // Warn if the index name is a SQL reserved word
                if (Support.warnIfSQLReservedWord(
                    getJDialog(), _database, newName))
                {
                    // A reserved-word warning also fails verification whenever
                    // warnIfSQLReservedWord returns true.
                    _nameTextField.requestFocusInWindow();
                    return false;
                }

                // Ensure the index name does not already exist on the same
                // table or materialized view
                try {
                    // Every text index in the database is scanned. A clash counts only for a
                    // different index id on the same table id whose name matches ignoring case.
                    // For example, renaming to ft_Name fails when ft_name already exists on the
                    // same table, but passes when ft_name is on another table.
                    long tableId = _textIndex.getTableId();
                    long indexId = _textIndex.getIndexId();
                    for (SATextIndex textIndex
                        : _database.getTextIndexSet().getObjects())
                    {
                        if (textIndex.getTableId() == tableId &&
                            textIndex.getIndexId() != indexId &&
                            textIndex.getIndexName().equalsIgnoreCase(newName))
                        {
                            // The error text names a table or a materialized view according to
                            // _isForTable.
                            Support.showError(
                                getJDialog(),
                                Support.getString(_isForTable ?
                                    "TXTINDEX_ERRM_NAME_EXISTS_TABLE" :
                                    "TXTINDEX_ERRM_NAME_EXISTS_MATVIEW"));
                            _nameTextField.requestFocusInWindow();
                            return false;
                        }
                    }
                } catch (SAException ex) {
                    // An SAException while reading the index set is shown and fails verification.
                    Support.showSAException(getJDialog(), ex);
                    return false;
                }
            }

            if (!_isImmediate) {
                // The refresh type is not immediate: ensure that if the
                // refresh type is automatic, then the interval is not
                // empty or zero
                if (_autoRadioButton.isSelected()) {
                    // Only a zero interval is rejected here. With manual selected, the interval is
                    // not checked at all.
                    if (_intervalSpinner.getIntValue() == 0) {
                        Support.showError(
                            getJDialog(),
                            Support.getString(
                                "TXTINDEX_ERRM_INTERVAL_EMPTY"));

                        _intervalSpinner.getTextField().
                            requestFocusInWindow();
                        return false;
                    }
                }
            }

            // Everything so far is all right
            return true;
        }

        /**
         * Copies the edited values into the index through its setters, which the dialog-level
         * deploy applies with modify. The trimmed name is set even when unchanged, and the comment
         * is stored exactly as typed.
         */
        public boolean deploy()
        {
            //
            // Update the name
            //
            _textIndex.setIndexName(_nameTextField.getText().trim());

            //
            // Update the refresh type
            //
            if (!_isImmediate) {
                // The refresh type is not immediate, so set the type
                // and interval properties of this text index
                if (_autoRadioButton.isSelected()) {
                    _textIndex.setRefreshType(RefreshType.AUTO);
                    // The spinner's int is widened to long and paired with the units constant
                    // carried by the selected combo item. For example, a spinner value of 5 is
                    // stored as 5L with that constant.
                    _textIndex.setRefreshInterval(
                        (long)_intervalSpinner.getIntValue(),
                        (RefreshIntervalUnits)
                            _intervalUnitsComboBox.getSelectedUserData());
                } else {
                    _textIndex.setRefreshType(RefreshType.MANUAL);
                    // Switching to manual clears both the interval and its units by passing null
                    // for each.
                    _textIndex.setRefreshInterval(null, null);
                }
            }
            //
            // Update the comment
            //
            _textIndex.setComment(_commentTextArea.getText());

            // verify has already done all the checking, so this page always reports success.
            return true;
        }

        /**
         * The privilege warning box is added before super.onInitDialog runs. Its message comes
         * from the PROPERTIES command's privilege check for this index.
         */
        @Override
        public void onInitDialog()
        {
            // Add a warning box to this page if the user lacks the
            // privileges needed to view the properties of this text index
            InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet(
                getJDialog(), _panel,
                SAPluginCommand.PROPERTIES.
                    getInsufficientPrivilegesMessage(
                        getJDialog(), _textIndex));

            super.onInitDialog();
        }

        /**
         * Called to display help information about this page
         */
        public void showHelp()
        {
            Support.showHelpIndex(
                "HELP_SA_TXTINDEX_PROP_GENERAL",_dialogSupport);
        }

        /**
         * Removes the listeners and releases the resources of this page
         */
        public void releaseResources()
        {
            // Listener removal mirrors _init under the same flag tests, because the conditional
            // widgets are null otherwise. It must run before the fields below are set to null.
            _nameTextField.getDocument().removeDocumentListener(this);
            if (!_isImmediate) {
                _manualRadioButton.removeItemListener(this);
                _autoRadioButton.removeItemListener(this);
                _intervalSpinner.removeChangeListener(this);
                _intervalSpinner.getTextField().getDocument().
                    removeDocumentListener(this);
                _intervalUnitsComboBox.removeItemListener(this);
                if (_isStatisticsInfoAvailable) {
                    _refreshNowButton.removeActionListener(this);
                    _truncateNowButton.removeActionListener(this);
                }
            }
            _commentTextArea.getDocument().removeDocumentListener(this);

            // Assist GC by removing references
            _iconLabel = null;
            _nameTextField = null;
            _typeTextLabel = null;
            _typeLabel = null;
            _objectTextLabel = null;
            _objectLabel = null;
            _dbspaceTextLabel = null;
            _dbspaceLabel = null;
            _textConfigurationTextLabel = null;
            _textConfigurationLabel = null;
            _initializedTextLabel = null;
            _initializedLabel = null;
            _initializedWarningBox = null;
            _refreshNowButton = null;
            _truncateNowButton = null;

            _refreshTypeTextLabel = null;
            _immediateLabel = null;
            _manualRadioButton = null;
            _autoRadioButton = null;
            _everyLabel = null;
            _intervalSpinner = null;
            _intervalUnitsComboBox = null;
            _lastRefreshTimeTextLabel = null;
            _lastRefreshTimeLabel = null;
            _lastRefreshWarningBox = null;

            _commentTextLabel = null;
            _commentTextArea = null;

            // Do this last
            super.releaseResources();
        }

        //--------------------------------------------------------------
        // Implementation of DocumentListener interface:
        //--------------------------------------------------------------
        @Override
        public void changedUpdate(DocumentEvent e)
        {
            // All three document callbacks go through _handleDocumentEvent, so inserts, removals
            // and attribute changes are treated alike.
            _handleDocumentEvent(e);
        }

        @Override
        public void insertUpdate(DocumentEvent e)
        {
            _handleDocumentEvent(e);
        }

        @Override
        public void removeUpdate(DocumentEvent e)
        {
            _handleDocumentEvent(e);
        }

        protected void _handleDocumentEvent(DocumentEvent e)
        {
            Document doc = e.getDocument();
            // Edits to the name and comment documents always count. The spinner's text document
            // counts only for a non-immediate index, and only while SQLAnyUtils does not report a
            // formatted field handling a focus event. _isImmediate is tested first, so the null
            // spinner of an immediate index is never dereferenced.
            if (doc == _nameTextField.getDocument() ||
                doc == _commentTextArea.getDocument() ||
                (!_isImmediate &&
                    !SQLAnyUtils.isJFormattedTextFieldHandlingFocusEvent() &&
                        (doc == _intervalSpinner.getTextField().getDocument())))
            {
                setModified(true);
            }
        }

        //--------------------------------------------------------------
        // Implementation of ItemListener interface:
        //--------------------------------------------------------------
        @Override
        public void itemStateChanged(ItemEvent e)
        {
            // Any item change, including a units selection, marks the page modified. Only the two
            // radio buttons also refresh the enabled states; a radio switch fires for both the
            // deselected and the selected button, which is harmless here.
            setModified(true);
            if (!_isImmediate) {
                // The refresh type is not immediate (either automatic or
                // manual): update the enabled states of the interval
                // components
                Object obj = e.getSource();
                if (obj == _manualRadioButton || obj == _autoRadioButton) {
                    enableComponents();
                }
            }
        }

        // Implementation of ChangeListener interface: --------------------
        @Override
        public void stateChanged(ChangeEvent e)
        {
            // Only the interval spinner registers this listener, so every spinner value change
            // marks the page modified.
            setModified(true);
        }

        //--------------------------------------------------------------
        // Implementation of ActionListener interface:
        //--------------------------------------------------------------
        @Override
        public void actionPerformed(ActionEvent evt)
        {
            Object obj = evt.getSource();
            // Only the refresh and truncate buttons register this listener, and only when
            // statistics are available, so the flag check matches how they were attached.
            if (_isStatisticsInfoAvailable) {
                // The refresh/truncate buttons exist only when the
                // statistics information is available
                if (obj == _refreshNowButton) {
                    _refreshNow();
                }
                else if (obj == _truncateNowButton) {
                    _truncateNow();
                }
            }
        }
    } // End GeneralPage

    /**
     * Columns page
     */
    protected class ColumnsPage extends SQLAnyBasePropertiesPageController
        implements ListSelectionListener,
                   MouseListener,
                   ActionListener
    {

        // Declarations ---------------------------------------------------
        protected SQLAnyLabel _columnsTextLabel;
        /**
         * The first cell of each row is filled from Support.createITU(column). _showColumnDetails
         * reads that cell's user data back and casts it to the column class chosen by _isForTable.
         */
        protected SQLAnyTable _columnsTable;
        protected SybButton _detailsButton;

        // Constructors ---------------------------------------------------

        /**
         * Constructor
         */
        protected ColumnsPage(SCDialogSupport dialogSupport) throws
            SAException
        {
            // As on the General page, the grid is laid out first and then _init runs. Its
            // SAException propagates to the dialog constructor and on to showDialog.
            super(dialogSupport, Support.getString("TABP_COLUMNS"));

            // The four columns are name, id, data type and comment, with the id column declared
            // with Long.class. Every row array built in _init supplies its values in this same
            // order.
            _columnsTable = new SQLAnyTable(
                new SQLAnyTableColumnInfo[] {
                    new SQLAnyTableColumnInfo(
                        Support.getString("TBLH_NAME"),
                        Support.getString("TBLH_NAME_TTIP")),
                    new SQLAnyTableColumnInfo(
                        Support.getString("TBLH_ID"),
                        Support.getString("TBLH_ID_TTIP"),
                        Long.class),
                    new SQLAnyTableColumnInfo(
                        Support.getString("TBLH_DATA_TYPE"),
                        Support.getString("TBLH_DATA_TYPE_TTIP")),
                    new SQLAnyTableColumnInfo(
                        Support.getString("TBLH_COMMENT"),
                        Support.getString("TBLH_COMMENT_TTIP"))
                });
            // The table is added through its scroll pane, which fills the remaining space of the
            // page in both directions.
            _columnsTable.getScrollPane().setPreferredSize(
                new Dimension(350, 250));
            _columnsTextLabel =
                new SQLAnyLabel(
                    Support.getString("TXTINDEX_PROP_SNCM_COLUMNS"));
            _columnsTextLabel.setLabelFor(_columnsTable);
            _panel.add(_columnsTextLabel,
                0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _panel.add(_columnsTable.getScrollPane(),
                0, 1, 0, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                SQLAnyPanelConstants.INSETS);

            // enableComponents enables the details button only while at least one row is selected.
            // The button and a double click both lead to _showColumnDetails.
            _detailsButton =
                new SybButton(Support.getString("TXTINDEX_PROP_BTTN_DETAILS"));
            _panel.add(_detailsButton,
                0, 2, 0, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);

            _init();
        }

        /**
         * Builds one row per text index column, using the underlying SAColumn for a base table or
         * the SAViewColumn for a materialized view. Each row carries name, id, display data type
         * and the comment with its whitespace compressed.
         */
        protected void _init() throws SAException
        {
            // Add the columns being used by this text index
            if (_isForTable) {
                // The type of index is defined over a base table
                for (SATextIndexColumn textIndexColumn :
                    _textIndex.getColumnSet().getObjects())
                {
                    SAColumn column = textIndexColumn.getTableColumn();
                    _columnsTable.addRow(new Object[] {
                        Support.createITU(column),
                        column.getColumnId(),
                        column.getDisplayDataType(),
                        SQLAnyUtils.compressWhitespace(column.getComment())
                    });
                }
                // Column 1, the id column, is sized to its contents once every row has been added.
                _columnsTable.setColumnWidthToFit(1);
            }
            else {
                // The type of index is defined over a materialized view
                for (SATextIndexColumn textIndexColumn :
                    _textIndex.getColumnSet().getObjects())
                {
                    SAViewColumn column = textIndexColumn.getViewColumn();
                    _columnsTable.addRow(new Object[] {
                        Support.createITU(column),
                        column.getColumnId(),
                        column.getDisplayDataType(),
                        SQLAnyUtils.compressWhitespace(column.getComment())
                    });
                }
                // Same sizing as in the table branch, after all view-column rows exist.
                _columnsTable.setColumnWidthToFit(1);
            }
            // Listeners are attached only after the rows are loaded, and releaseResources removes
            // these same three.
            _columnsTable.addListSelectionListener(this);
            _columnsTable.addMouseListener(this);
            _detailsButton.addActionListener(this);
        }

        // General Methods ------------------------------------------------
        @Override
        public void enableComponents()
        {
            // Enable the details button if a row is selected
            _detailsButton.setEnabled(_columnsTable.getSelectedRowCount() > 0);
        }

        /**
         * Displays the details of all selected rows
         */
        protected void _showColumnDetails()
        {
            // Opens one details dialog for each selected row. With no selection, the loops do
            // nothing.
            int [] rows = _columnsTable.getSelectedRows();
            if (_isForTable) {
                SAColumn column;
                for (int row : rows) {
                    // The cast depends on _isForTable matching the flag _init used when it filled
                    // the first cell of each row.
                    column = (SAColumn)_columnsTable.getUserDataAt(row, 0);
                    ColumnDetailsDialog.showDialog(getJDialog(), column);
                }
            }
            else {
                SAViewColumn column;
                for (int row : rows) {
                    column =
                        (SAViewColumn)_columnsTable.getUserDataAt(row, 0);
                    ColumnDetailsDialog.showDialog(getJDialog(), column);
                }
            }
        }

        /**
         * Called to show help about this page.
         */
        public void showHelp()
        {
            Support.showHelpIndex(
                "HELP_SA_TXTINDEX_PROP_COLUMNS",_dialogSupport);
        }

        /**
         * Removes the listeners and releases the resources of this page
         */
        public void releaseResources()
        {
            // Listeners are removed and the table is destroyed before the fields are set to null;
            // the base class is released last.
            _columnsTable.removeListSelectionListener(this);
            _columnsTable.removeMouseListener(this);
            _detailsButton.removeActionListener(this);

            _columnsTable.destroy();

            // Assist GC
            _columnsTextLabel = null;
            _columnsTable = null;
            _detailsButton = null;

            // Do this last
            super.releaseResources();
        }

        // Implementation of ListSelectionListener interface: --------------
        public void valueChanged(ListSelectionEvent evt)
        {
            // Update the enabled state of the details button
            enableComponents();
        }

        //-------------------------------------------------------------
        // Mouse Listener Implementation
        //-------------------------------------------------------------

        /**
         * Shows the details of the selected columns on a double click.
         *
         * @param evt the mouse event
         */
        public void mouseClicked(MouseEvent evt)
        {
            // A click count above 1 opens details for the current selection. A single click only
            // changes the selection, which valueChanged handles.
            if (evt.getClickCount() > 1) {
                _showColumnDetails();
            }
        }

        /**
         * The remaining mouse callbacks are required by MouseListener and intentionally do
         * nothing.
         */
        public void mouseEntered(MouseEvent it)
        {}

        public void mouseExited(MouseEvent it)
        {}

        public void mousePressed(MouseEvent it)
        {}

        public void mouseReleased(MouseEvent it)
        {}

        // Implementation of ActionListener interface: --------------------
        @Override
        public void actionPerformed(ActionEvent evt)
        {
            // Only the details button registers this listener, so every action here shows the
            // details of the selected rows.
            _showColumnDetails();
        }

    } // End ColumnsPage

    //##################################################################
    // Protected Data
    //##################################################################
    protected SATextIndex     _textIndex;
    protected SADatabase      _database;
    protected boolean         _isStatisticsInfoAvailable;
    protected IndexedObjectType _objectType;
    protected boolean         _isForTable;
    /**
     * Caption for the object row, chosen from the object type in the outer constructor and applied
     * in GeneralPage._init.
     */
    protected String          _objectTextLabelText;
    protected RefreshType     _refreshType;
    /**
     * Holds whether _refreshType was IMMEDIATE when the dialog opened. GeneralPage.deploy sets
     * only AUTO or MANUAL, and only for a non-immediate index, so this value stays valid for the
     * dialog's lifetime.
     */
    protected boolean         _isImmediate;

}
