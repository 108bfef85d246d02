/*
 * Builds and runs a modal, resizable two-tab properties dialog for one SAEvent. The General tab
 * shows read-only facts plus an enabled flag and a comment. The Conditions tab edits the event's
 * system event and its trigger conditions. Both tab classes read the outer fields _event,
 * _database and _isStatusInfoAvailable, so the outer constructor sets those before it builds
 * either tab. Each tab's deploy writes control values into the shared _event. The dialog-level
 * deploy sends whatever is on _event with modify(), and cancel calls revert().
 */
package welredex.sa.plugin.properties;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyList;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;

import welredex.sa.SADatabase;
import welredex.sa.SAEvent;
import welredex.sa.SAException;
import welredex.sa.SATriggerCondition;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.dialogs.TriggerConditionDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Properties dialog of an event.
 */
public class EventProperties extends SQLAnyBasePropertiesDialogController {

    //// Types /////////////////////////////////////////////////////////////////

    protected class GeneralPage extends SQLAnyBasePropertiesPageController
    implements ItemListener, DocumentListener {

        //// Variables /////////////////////////////////////////////////////

        protected SQLAnyLabel _iconLabel = new SQLAnyLabel();
        /**
         * Shows the event name beside the icon in the first grid row.
         */
        protected SQLAnyLabel _nameLabel = new SQLAnyLabel();
        protected SQLAnyLabel _typeTextLabel;
        protected SQLAnyLabel _typeLabel;
        protected SQLAnyLabel _ownerTextLabel;
        protected SQLAnyLabel _ownerLabel;
        protected SQLAnyLabel _runningTextLabel;
        protected SQLAnyLabel _runningLabel;
        /**
         * Created only when status information is unavailable; in that case _runningLabel stays
         * null, and the reverse holds otherwise.
         */
        protected InsufficientPrivilegesWarningBox _warningBox;
        protected SybCheckBox _enabledCheckBox;
        protected SQLAnyLabel _sqlRemoteLocationTextLabel;
        protected SQLAnyLabel _sqlRemoteLocationLabel;
        protected SQLAnyLabel _mirroringLocationTextLabel;
        protected SQLAnyLabel _mirroringLocationLabel;
        protected SQLAnyLabel _nextScheduledTimeTextLabel;
        protected SQLAnyLabel _nextScheduledTimeLabel;
        protected SQLAnyLabel _commentTextLabel;
        protected SQLAnyTextArea _commentTextArea;
        /**
         * Static note placed under the comment text area in its own row.
         */
        protected SQLAnyMultiLineLabel _commentSQLDocMultiLineLabel;

        //// Constructors //////////////////////////////////////////////////

        protected GeneralPage(SCDialogSupport dialogSupport) {
            // The superclass takes the dialog support and the localized tab title.
            super(dialogSupport, Support.getString("TABP_GENERAL"));

            // Current grid row; each ++row below opens a new row. Label cells pass width 1, while
            // value cells pass 0 (GridBagConstraints.REMAINDER) so they fill the rest of the row.
            int row = 0;

            _panel.add(
                _iconLabel,
                0, row, 1, 1, 0, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _panel.add(
                _nameLabel,
                1, row, 0, 1, 0, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);

            _panel.add(
                new JSeparator(),
                0, ++row, 0, 1, 0, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);

            _typeTextLabel = new SQLAnyLabel(Support.getString("LABC_TYPE"));
            _typeLabel = new SQLAnyLabel();
            _panel.add(
                _typeTextLabel,
                0, ++row, 1, 1, 0, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _panel.add(
                _typeLabel,
                1, row, 0, 1, 0, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);

            _ownerTextLabel = new SQLAnyLabel(Support.getString("LABC_OWNER"));
            _ownerLabel = new SQLAnyLabel();
            _panel.add(
                _ownerTextLabel,
                0, ++row, 1, 1, 0, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _panel.add(
                _ownerLabel,
                1, row, 0, 1, 0, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);

            _panel.add(
                new JSeparator(),
                0, ++row, 0, 1, 0, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);

            _runningTextLabel = new SQLAnyLabel(Support.getString("LABC_RUNNING"));
            _panel.add(
                _runningTextLabel,
                0, ++row, 1, 1, 0, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            // The flag was set by the outer constructor before this page was built. It decides
            // whether the row shows the running state or a privileges warning.
            if (_isStatusInfoAvailable) {
                _runningLabel = new SQLAnyLabel();
                _panel.add(
                    _runningLabel,
                    1, row, 0, 1, 0, 0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            } else {
                // The warning names the system privileges listed in
                // SAEvent.STATUS_SYSTEM_PRIVILEGES, formatted into the localized info message.
                _warningBox =
                    new InsufficientPrivilegesWarningBox(
                        getJDialog(),
                        Support.getString("PRIVS_INSUFFICIENT_ERRM_VIEW_PROPERTY"),
                        MessageText.format(
                            Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV"),
                            new Object[] {
                                SAPluginCommand.buildSystemPrivilegeList(
                                    SAEvent.STATUS_SYSTEM_PRIVILEGES)
                            }));
                // Weight x of 1 with HORIZONTAL fill lets the warning box stretch across the row,
                // unlike the plain labels.
                _panel.add(
                    _warningBox,
                    1, row, 0, 1, 1, 0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);
            }

            _panel.add(
                new JSeparator(),
                0, ++row, 0, 1, 0, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);

            _enabledCheckBox =
                new SybCheckBox(Support.getString("EVENT_PROP_CHKB_ENABLED"));
            _panel.add(
                _enabledCheckBox,
                0, ++row, 0, 1, 0, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);

            _sqlRemoteLocationTextLabel =
                new SQLAnyLabel(Support.getString("LABC_SQL_REMOTE_LOCATION"));
            _sqlRemoteLocationLabel = new SQLAnyLabel();
            _panel.add(
                _sqlRemoteLocationTextLabel,
                0, ++row, 1, 1, 0, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _panel.add(
                _sqlRemoteLocationLabel,
                1, row, 0, 1, 0, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);

            _mirroringLocationTextLabel =
                new SQLAnyLabel(Support.getString("LABC_MIRRORING_LOCATION"));
            _mirroringLocationLabel = new SQLAnyLabel();
            _panel.add(
                _mirroringLocationTextLabel,
                0, ++row, 1, 1, 0, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _panel.add(
                _mirroringLocationLabel,
                1, row, 0, 1, 0, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);

            _nextScheduledTimeTextLabel =
                new SQLAnyLabel(Support.getString("LABC_NEXT_SCHEDULED_TIME"));
            _nextScheduledTimeLabel = new SQLAnyLabel();
            _panel.add(
                _nextScheduledTimeTextLabel,
                0, ++row, 1, 1, 0, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _panel.add(
                _nextScheduledTimeLabel,
                1, row, 0, 1, 0, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);

            _panel.add(
                new JSeparator(),
                0, ++row, 0, 1, 0, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);

            _commentTextArea = new SQLAnyTextArea();
            // The scroll pane, not the bare text area, is what gets added to the panel, so the
            // preferred size goes on the pane.
            _commentTextArea.getScrollPane().setPreferredSize(
                new Dimension(300, 100));
            _commentTextLabel =
                new SQLAnyLabel(Support.getString("EVENT_PROP_LBCM_COMMENT"));
            // Associates the label with the text area so the label's mnemonic and accessibility
            // point at the comment field.
            _commentTextLabel.setLabelFor(_commentTextArea);
            _commentSQLDocMultiLineLabel =
                new SQLAnyMultiLineLabel(Support.getString("SQLDOC_NOTE_COMMENT"));
            _panel.add(
                _commentTextLabel,
                0, ++row, 1, 1, 0, 0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            // Weights of 1,1 with BOTH fill make the comment area take the extra space when the
            // resizable dialog grows.
            _panel.add(
                _commentTextArea.getScrollPane(),
                1, row, 0, 1, 1, 1,
                GridBagConstraints.WEST,
                GridBagConstraints.BOTH,
                SQLAnyPanelConstants.INSETS);
            // Placed on the next row in the value column, directly under the comment area.
            _panel.add(
                _commentSQLDocMultiLineLabel,
                1, ++row, 0, 1, 1, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);

            // Runs last because it writes into every label and control created above.
            _init();
        }


        //// Methods ///////////////////////////////////////////////////////

        protected void _init() {
            // Fills the controls from _event first and attaches listeners only at the end. If
            // listeners were attached first, setSelected and setText would fire events and mark
            // the page modified before the user touched anything.
            _updateIcon();
            _nameLabel.setText(_event.getName());
            _typeLabel.setText(_event.getDisplayType());
            _ownerLabel.setText(_event.getOwner());
            _updateRunning();
            // Remains the sole source of the value that deploy later writes back with setEnabled.
            _enabledCheckBox.setSelected(_event.isEnabled());
            // Both locations are read as objects and shown by their localized names; the code
            // assumes they are non-null.
            _sqlRemoteLocationLabel.setText(_event.getSQLRemoteLocation().getLocalizedName());
            _mirroringLocationLabel.setText(_event.getMirroringLocation().getLocalizedName());
            _nextScheduledTimeLabel.setText(
                SQLAnyUtils.getDisplayTimestamp(
                    _event.getNextScheduledTime(), true));
            _commentTextArea.setText(_event.getComment());

            // Any later toggle of the check box or edit of the comment reaches itemStateChanged or
            // the DocumentListener methods, which mark the page modified.
            _enabledCheckBox.addItemListener(this);
            _commentTextArea.getDocument().addDocumentListener(this);
        }

        /**
         * Updates the event icon.
         */
        protected void _updateIcon() {
            // Also called by the outer deploy after modify(), so the icon is refreshed to match
            // the saved state.
            _iconLabel.setIcon(_event.getLargeIcon());
        }

        /**
         * Updates the "Running" label.
         */
        protected void _updateRunning() {
            // Guard needed because _runningLabel exists only when status info is available;
            // without it the call would fail on null.
            if (_isStatusInfoAvailable) {
                _runningLabel.setText(_event.getDisplayIsRunning());
            }
        }

        /**
         * Deploys the modifications.
         */
        public boolean deploy() {
            // Only copies values into the in-memory event; nothing is sent to the database here.
            // The outer deploy does that through modify(), and this method always returns true.
            _event.setEnabled(_enabledCheckBox.isSelected());
            _event.setComment(_commentTextArea.getText());
            return true;
        }

        /**
         * Performs initialization tasks.
         */
        @Override
        public void onInitDialog() {
            // Add a warning box to the property sheet if privileges are insufficient

            InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet(
                    getJDialog(),
                    _panel,
                    SAPluginCommand.PROPERTIES.getInsufficientPrivilegesMessage(getJDialog(), _event));

            // The superclass runs after the warning box has been added, so its own initialization
            // sees the finished panel.
            super.onInitDialog();
        }

        /**
         * Shows the page-level help.
         */
        public void showHelp() {
            // Opens help for this tab using the General help topic key.
            Support.showHelpIndex(
                "HELP_SA_EVENT_PROP_GENERAL",
                _dialogSupport);
        }

        /**
         * Removes listeners while the components are still reachable, then drops all references
         * before delegating to the superclass.
         */
        @Override
        public void releaseResources() {
            // Must come before the fields are nulled; afterwards the components could no longer be
            // reached to detach this listener.
            _enabledCheckBox.removeItemListener(this);
            _commentTextArea.getDocument().removeDocumentListener(this);

            _iconLabel = null;
            _nameLabel = null;
            _typeTextLabel = null;
            _typeLabel = null;
            _ownerTextLabel = null;
            _ownerLabel = null;
            _runningTextLabel = null;
            _runningLabel = null;
            _warningBox = null;
            _enabledCheckBox = null;
            _sqlRemoteLocationTextLabel = null;
            _sqlRemoteLocationLabel = null;
            _mirroringLocationTextLabel = null;
            _mirroringLocationLabel = null;
            _nextScheduledTimeTextLabel = null;
            _nextScheduledTimeLabel = null;
            _commentTextLabel = null;
            _commentTextArea = null;
            _commentSQLDocMultiLineLabel = null;

            super.releaseResources();
        }


        //// Events ////////////////////////////////////////////////////////

        /**
         * Responds to the state of an item changing.
         */
        public void itemStateChanged(ItemEvent event) {
            // We assume that the only item event we receive comes from
            // the state change of the "enable" check box.
            setModified(true);
        }

        /**
         * Responds to changes in a document.
         */
        public void changedUpdate(DocumentEvent event) {
            // Attribute changes count as modifications just like inserts and removals, so every
            // document event marks the page dirty.
            setModified(true);
        }

        /**
         * Responds to characters being inserted into a document.
         */
        public void insertUpdate(DocumentEvent event) {
            // Each typed character marks the page modified so the dialog knows there is something
            // to deploy.
            setModified(true);
        }

        /**
         * Responds to characters being removed from a document.
         */
        public void removeUpdate(DocumentEvent event) {
            // Deleting text is also a modification; clearing the comment is saved as an empty
            // comment.
            setModified(true);
        }
    }

    /**
     * Conditions tab. A check box enables a combo box of system events. A second check box under
     * it enables a list of trigger conditions with New, Edit and Delete buttons. Each level of
     * controls is usable only when the level above it is active.
     */
    protected class ConditionsPage extends SQLAnyBasePropertiesPageController
    implements ItemListener, ListSelectionListener, MouseListener,
    ActionListener {

        //// Variables /////////////////////////////////////////////////////

        protected SybCheckBox _systemEventCheckBox;
        /**
         * Each item's user data is an SAEvent.SystemEvent, and its text is the localized name.
         */
        protected SQLAnyComboBox<SQLAnyTextUserData> _systemEventComboBox;
        protected SybCheckBox _triggerConditionsCheckBox;
        /**
         * Each item's user data is the SATriggerCondition itself, and its text is that condition's
         * display string.
         */
        protected SQLAnyList<SQLAnyTextUserData> _triggerConditionsList;
        protected SybButton _newButton;
        protected SybButton _editButton;
        protected SybButton _deleteButton;

        //// Constructors //////////////////////////////////////////////////

        protected ConditionsPage(SCDialogSupport dialogSupport)
        throws SAException {
            // The constructor may throw SAException from _init; showDialog catches it, reports it
            // and does not open the dialog.
            super(dialogSupport, Support.getString("TABP_CONDITIONS"));

            _systemEventCheckBox = new SybCheckBox(
                Support.getString("EVENT_PROP_CHKC_SYSTEM_EVENT"));
            // Row 0 of the page holds only the system event check box; everything that depends on
            // it sits in the nested panel in row 1.
            _panel.add(
                _systemEventCheckBox,
                0, 0, 0, 1, 0, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);

            // Nested panel with no outer insets. It holds the combo box, the trigger check box,
            // the list and the buttons, and is indented as a group under the system event check
            // box.
            SQLAnyGridBagPanel panel =
                new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);

            _systemEventComboBox = new SQLAnyComboBox<>();
            panel.add(
                _systemEventComboBox,
                0, 0, 0, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_LAST);

            _triggerConditionsCheckBox = new SybCheckBox(
                Support.getString("EVENT_PROP_CHKC_TRIGGER_CONDITIONS"));
            _triggerConditionsList = new SQLAnyList<>();
            _triggerConditionsList.getScrollPane().setPreferredSize(
                new Dimension(150, 100));
            panel.add(
                _triggerConditionsCheckBox,
                0, 1, 0, 1, 0, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            // Placed in column 0 from row 2, one column wide and three rows tall, so the three
            // buttons in rows 2 to 4 of column 1 line up beside it. Weights of 1,1 let it take the
            // spare space.
            panel.add(
                _triggerConditionsList.getScrollPane(),
                0, 2, 1, 3,
                1, 1,
                GridBagConstraints.WEST,
                GridBagConstraints.BOTH,
                SQLAnyPanelConstants.INSETS_INDENT_LAST);

            _newButton = new SybButton(
                Support.getString("EVENT_PROP_BTTE_NEW_TRIGGER_CONDITION"));
            _editButton = new SybButton(
                Support.getString("EVENT_PROP_BTTN_EDIT_TRIGGER_CONDITION"));
            _deleteButton = new SybButton(
                Support.getString("EVENT_PROP_BTTN_DELETE_TRIGGER_CONDITION"));
            // The New, Edit and Delete buttons go in column 1 at rows 2, 3 and 4, anchored
            // north-west and stretched horizontally so they share one width.
            panel.add(
                _newButton,
                1, 2, 0, 1,
                0, 0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS_LAST);
            panel.add(
                _editButton,
                1, 3, 0, 1,
                0, 0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);
            panel.add(
                _deleteButton,
                1, 4, 0, 1,
                0, 0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);
            // Weights of 1,1 with BOTH fill let the nested panel, and with it the list, grow with
            // the dialog.
            _panel.add(
                panel,
                0, 1, 0, 1,
                1, 1,
                GridBagConstraints.WEST,
                GridBagConstraints.BOTH,
                SQLAnyPanelConstants.INSETS_INDENT_NONE);

            // Called after all controls exist, because it fills and wires them.
            _init();
        }


        //// Methods ///////////////////////////////////////////////////////

        protected void _init()
        throws SAException {
            // Populate the system events combo box
            for (SAEvent.SystemEvent systemEvent : SAEvent.SystemEvent.values(_database)) {
                // The choices come from SAEvent.SystemEvent.values(_database), so the combo box
                // offers what that database supports. Each item pairs the localized name with the
                // enum value.
                _systemEventComboBox.addItem(
                    new SQLAnyTextUserData(
                        SAEvent.SystemEvent.getLocalizedName(systemEvent),
                        systemEvent));
            }

            // A null system event leaves both check boxes unchecked and the list empty.
            SAEvent.SystemEvent systemEvent = _event.getSystemEvent();
            if (systemEvent != null) {
                _systemEventCheckBox.setSelected(true);
                _systemEventComboBox.setSelectedUserData(systemEvent);

                // Trigger conditions are loaded only when a system event is set. A null or empty
                // list leaves the trigger check box unchecked.
                List triggerConditions = _event.getTriggerConditions();
                if (triggerConditions != null && triggerConditions.size() > 0) {
                    _triggerConditionsCheckBox.setSelected(true);
                    Iterator iter = triggerConditions.iterator();
                    while (iter.hasNext()) {
                        SATriggerCondition triggerCondition = (SATriggerCondition)iter.next();
                        _triggerConditionsList.addItem(
                            new SQLAnyTextUserData(
                                triggerCondition.getDisplayString(),
                                triggerCondition));
                    }
                }
            }

            // Listeners are attached after the values are set, and the order is required. If the
            // combo box listener were active during setSelectedUserData, itemStateChanged would
            // call _resetTriggerConditions and wipe the list just loaded, and it would also mark
            // the page modified.
            _systemEventCheckBox.addItemListener(this);
            _systemEventComboBox.addItemListener(this);
            _triggerConditionsCheckBox.addItemListener(this);
            _triggerConditionsList.addListSelectionListener(this);
            _triggerConditionsList.addMouseListener(this);

            // While the list has focus, Insert fires actionPerformed with the list as source and
            // ACTN_NEW as the command. Delete does the same with ACTN_DELETE.
            _triggerConditionsList.registerKeyboardAction(
                this, ACTN_NEW,
                KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0),
                JComponent.WHEN_FOCUSED);
            _triggerConditionsList.registerKeyboardAction(
                this, ACTN_DELETE,
                KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
                JComponent.WHEN_FOCUSED);

            _newButton.addActionListener(this);
            _editButton.addActionListener(this);
            _deleteButton.addActionListener(this);
        }

        /**
         * Updates the enable/disable state of the components.  This depends
         * a lot on the current state.
         */
        public void enableComponents() {
            // Example: system event checked, trigger conditions unchecked and nothing selected.
            // The combo box and trigger check box are enabled; the list, New, Edit and Delete are
            // disabled.
            final boolean systemEventSpecified = _systemEventCheckBox.isSelected();
            final boolean triggerConditionsSpecified = _triggerConditionsCheckBox.isSelected();
            final boolean oneOrMoreTriggerConditionsSelected =
                !_triggerConditionsList.isSelectionEmpty();

            _systemEventComboBox.setEnabled(systemEventSpecified);
            _triggerConditionsCheckBox.setEnabled(systemEventSpecified);
            // The list and New need both check boxes. Edit and Delete also need at least one
            // selected row.
            _triggerConditionsList.setEnabled(systemEventSpecified && triggerConditionsSpecified);
            _newButton.setEnabled(systemEventSpecified && triggerConditionsSpecified);
            _editButton.setEnabled(
                systemEventSpecified
                && triggerConditionsSpecified
                && oneOrMoreTriggerConditionsSelected);
            _deleteButton.setEnabled(
                systemEventSpecified
                && triggerConditionsSpecified
                && oneOrMoreTriggerConditionsSelected);
        }

        /**
         * Resets the trigger conditions to empty.
         */
        protected void _resetTriggerConditions() {
            // Empties the list but leaves the trigger check box as it is. Called when the system
            // event changes, because conditions are built for a specific system event.
            _triggerConditionsList.clear();
            enableComponents();
        }

        /**
         * Creates a new trigger condition.
         */
        protected void _newTriggerCondition() {
            // The selected system event is handed to the dialog so the new condition is built for
            // that event. This call passes true where the edit path passes false.
            SAEvent.SystemEvent systemEvent =
                (SAEvent.SystemEvent)_systemEventComboBox.getSelectedUserData();

            SATriggerCondition triggerCondition = new SATriggerCondition();

            // The dialog fills the fresh SATriggerCondition. It is added to the list, and the page
            // marked modified, only when showDialog returns true. enableComponents runs in either
            // case.
            if (TriggerConditionDialog.showDialog(
                    getJDialog(),
                    systemEvent,
                    true,
                    triggerCondition)) {
                _triggerConditionsList.addItem(
                    new SQLAnyTextUserData(
                        triggerCondition.getDisplayString(),
                        triggerCondition));
                setModified(true);
            }

            enableComponents();
        }

        /**
         * Edits a trigger condition.
         */
        protected void _editTriggerCondition() {
            // Opens one dialog per selected row, one after another. Example: with rows 0 and 2
            // selected, two dialogs appear in that order.
            int[] selectedIndices = _triggerConditionsList.getSelectedIndices();
            SAEvent.SystemEvent systemEvent =
                (SAEvent.SystemEvent)_systemEventComboBox.getSelectedUserData();

            for (int index : selectedIndices) {
                SATriggerCondition triggerCondition =
                    (SATriggerCondition)_triggerConditionsList.getUserDataAt(index);

                // The condition object from the list is passed in. When the dialog returns true,
                // the row is replaced with fresh text taken from the same object's display string.
                if (TriggerConditionDialog.showDialog(
                        getJDialog(),
                        systemEvent,
                        false,
                        triggerCondition)) {
                    _triggerConditionsList.setValueAt(
                        index,
                        new SQLAnyTextUserData(
                            triggerCondition.getDisplayString(),
                            triggerCondition));
                    setModified(true);
                }
            }

            enableComponents();
        }

        /**
         * Deletes a trigger condition.
         */
        protected void _deleteTriggerCondition() {
            // Example: selected indices [1, 3]. Row 3 is removed before row 1, so row 1 still
            // points at the right item. Going forward, removing row 1 would shift the old row 3
            // down to index 2.
            int[] selectedIndices = _triggerConditionsList.getSelectedIndices();
            // Note: Remove the items in reverse order so the indices remain valid
            for (int i = selectedIndices.length - 1; i >= 0; i--) {
                _triggerConditionsList.removeItem(selectedIndices[i]);
            }
            // Marks the page modified and refreshes enablement; with the selection gone, Edit and
            // Delete turn disabled.
            setModified(true);
            enableComponents();
        }

        /**
         * Deploys the modifications.
         */
        public boolean deploy() {
            // An unchecked system event clears both the system event and the trigger conditions,
            // whatever the list holds.
            if (_systemEventCheckBox.isSelected()) {
                _event.setSystemEvent(
                    (SAEvent.SystemEvent)_systemEventComboBox.getSelectedUserData());

                // A checked trigger check box with no rows sends an empty list, not null. An
                // unchecked one sends null even if rows remain in the list.
                if (_triggerConditionsCheckBox.isSelected()) {
                    // Copies the conditions in display order from each row's user data into a new
                    // list sized to the row count.
                    final int itemCount = _triggerConditionsList.getItemCount();
                    List triggerConditions =
                        new ArrayList(itemCount);
                    for (int i = 0; i < itemCount; i++) {
                        triggerConditions.add(
                            (SATriggerCondition)_triggerConditionsList.getUserDataAt(i));
                    }
                    _event.setTriggerConditions(triggerConditions);
                } else {
                    _event.setTriggerConditions(null);
                }
            } else {
                _event.setSystemEvent(null);
                _event.setTriggerConditions(null);
            }

            return true;
        }

        /**
         * Shows the page-level help.
         */
        public void showHelp() {
            // Opens help for this tab using the Conditions help topic key.
            Support.showHelpIndex(
                "HELP_SA_EVENT_PROP_CONDITIONS",
                _dialogSupport);
        }

        /**
         * Removes every listener and both keyboard actions, destroys the list, then drops the
         * references before delegating to the superclass.
         */
        @Override
        public void releaseResources() {
            _systemEventCheckBox.removeItemListener(this);
            _systemEventComboBox.removeItemListener(this);
            _triggerConditionsCheckBox.removeItemListener(this);
            _triggerConditionsList.removeListSelectionListener(this);
            _triggerConditionsList.removeMouseListener(this);
            // Keyboard actions are removed by the same keystrokes they were registered with in
            // _init.
            _triggerConditionsList.unregisterKeyboardAction(
                KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0));
            _triggerConditionsList.unregisterKeyboardAction(
                KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
            _newButton.removeActionListener(this);
            _editButton.removeActionListener(this);
            _deleteButton.removeActionListener(this);

            // Called while the list reference is still set; after nulling it could not be reached.
            _triggerConditionsList.destroy();

            _systemEventCheckBox = null;
            _systemEventComboBox = null;
            _triggerConditionsCheckBox = null;
            _triggerConditionsList = null;
            _newButton = null;
            _editButton = null;
            _deleteButton = null;

            super.releaseResources();
        }


        //// Events ////////////////////////////////////////////////////////

        /**
         * Responds to the state of an item changing.
         */
        public void itemStateChanged(ItemEvent event) {
            // Each item event marks the page modified, whatever its source.
            Object source = event.getSource();

            // Enable/disable controls
            if (source == _systemEventCheckBox
            || source == _triggerConditionsCheckBox) {
                // The check boxes only change which controls are usable.
                enableComponents();
            } else if (source == _systemEventComboBox) {
                // A different system event makes the existing conditions stale, so they are
                // cleared.
                _resetTriggerConditions();
            }

            setModified(true);
        }

        /**
         * Responds to changes in selection in list components.
         */
        public void valueChanged(ListSelectionEvent event) {
            // Selection changes only affect whether Edit and Delete are usable; they do not mark
            // the page modified.
            enableComponents();
        }

        /**
         * Responds to mouse clicks in the list of trigger conditions.
         */
        public void mouseClicked(MouseEvent event) {
            Object source = event.getSource();
            int clickCount = event.getClickCount();

            // Only a double-click or more on an enabled list opens the editor, for all selected
            // rows. The list is enabled only when both check boxes are checked, as set in
            // enableComponents.
            if (source==_triggerConditionsList
            && clickCount > 1
            && _triggerConditionsList.isEnabled()) {

                // Rule out a single click.
                if (clickCount > 1)
                    _editTriggerCondition();
            }
        }

        /**
         * Responds to mouse entering list components.
         */
        public void mouseEntered(MouseEvent event) {
        }

        /**
         * Responds to mouse exiting list components.
         */
        public void mouseExited(MouseEvent event) {
        }

        /**
         * Responds to mouse button being pressed down.
         */
        public void mousePressed(MouseEvent event) {
        }

        /**
         * Responds to mouse button being released.
         */
        public void mouseReleased(MouseEvent event) {
        }

        /**
         * Responds to button clicks and keyboard actions.
         */
        public void actionPerformed(ActionEvent event) {
            // Keyboard actions arrive with the list as source and are told apart by their action
            // command. Button clicks are told apart by their source alone.
            Object source = event.getSource();
            String actionCommand = event.getActionCommand();

            if (source == _triggerConditionsList) {
                // Guards equals against a null command; a list event with any other command is
                // ignored.
                if (actionCommand != null) {
                    if (actionCommand.equals(ACTN_NEW)) {
                        _newTriggerCondition();
                    } else if (actionCommand.equals(ACTN_DELETE)) {
                        _deleteTriggerCondition();
                    }
                }
            } else if (source == _newButton) {
                _newTriggerCondition();
            } else if (source == _editButton) {
                _editTriggerCondition();
            } else if (source == _deleteButton) {
                _deleteTriggerCondition();
            }
        }
    }


    //// Constants /////////////////////////////////////////////////////////

    protected static final String ACTN_NEW = "0";
    /**
     * The two commands are compared only with equals in actionPerformed, so they just have to be
     * different from each other.
     */
    protected static final String ACTN_DELETE = "1";

    //// Variables /////////////////////////////////////////////////////////

    protected SAEvent _event;
    /**
     * Taken from the event in the constructor and used to list the system events the combo box
     * offers.
     */
    protected SADatabase _database;
    /**
     * Computed once in the constructor before the pages are built; GeneralPage uses it for both
     * layout and refresh.
     */
    protected boolean _isStatusInfoAvailable;
    /**
     * Kept so the dialog-level deploy can refresh the icon and running state after a successful
     * modify().
     */
    protected GeneralPage _generalPage;

    //// Methods ///////////////////////////////////////////////////////////

    /**
     * Shows the dialog.
     *
     * @param parent    the parent component
     * @param event     the event to edit
     * @return true if user completes the dialog, false otherwise
     */
    public static boolean showDialog(Window parent, SAEvent event) {
        // Created before anything else so the controller and title can be attached to it.
        SCDialogSupport dialogSupport = Support.createDialogSupport(parent);

        // Maintenance-plan events get a warning first, with the event and plan names filled in.
        // The profile key lets the user suppress it, and the dialog still opens afterwards.
        if (event.isMaintenancePlanEvent()) {
            DoNotShowAgainDialog.showWarningDialog(parent,
                    MessageText.format(
                            Support.getString("MAINTPLAN_WARN_MODIFYING_EVENT"),
                            new Object[] { event.getName(), event.getMaintenancePlanName() }),
                            Support.getProfile(),
                    "ShowMaintenancePlanWarningdDialog");
        }

        // Initialize each page of the dialog
        try {
            // Building the controller builds both pages. If ConditionsPage throws SAException, the
            // error is shown and false is returned without rendering.
            dialogSupport.setDialogController(new EventProperties(dialogSupport, event));
        } catch (SAException e) {
            Support.handleSAException(parent, e);
            return false;
        }

        // Uses the event's display name in the localized window title.
        dialogSupport.setTitle(MessageText.format(
            Support.getString("EVENT_PROP_WINT"),
            new Object[] { event.getDisplayName() }));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setModal(true);

        // Returns whether the user completed the dialog; this is the public method's result.
        return dialogSupport.render();
    }

    protected EventProperties(
    SCDialogSupport dialogSupport, SAEvent event)
    throws SAException {
        // The base controller gets an array with one slot per page; the slots are filled below.
        super(dialogSupport, new SCPageController[2]);
        // These three fields must be set before either page is built, because the page
        // constructors read them.
        _event = event;
        _database = event.getDatabase();
        _isStatusInfoAvailable = SAEvent.isStatusInfoAvailable(_database);
        // The General page is stored both in the page array and in _generalPage, so deploy can
        // call its refresh methods.
        _pageControllers[0] = _generalPage = new GeneralPage(dialogSupport);
        _pageControllers[1] = new ConditionsPage(dialogSupport);
    }

    /**
     * Deploys the modifications.
     */
    public boolean deploy() {
        // modify() sends all values the pages set on _event. On success the icon and running label
        // are refreshed, the modified state is cleared, and true is returned.
        try {
            _event.modify();

            _generalPage._updateIcon();
            _generalPage._updateRunning();
            clearModified();
            return true;
        } catch (SAException e) {
            // On failure the error is shown and false is returned; the event keeps the values the
            // pages wrote.
            Support.showSAException(getJDialog(), e);
            return false;
        }
    }

    /**
     * Cancels the modifications.
     */
    public boolean cancel() {
        // Calls revert on the event and always returns true, so cancelling is never refused.
        _event.revert();
        return true;
    }

    /**
     * Release resources held by this object.
     */
    public void releaseResources() {
        // Drops the outer references before the superclass releases the rest.
        _event = null;
        _database = null;
        _generalPage = null;

        super.releaseResources();
    }

}
