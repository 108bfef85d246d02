package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMaskedTextField;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybRadioButton;

import welredex.sa.SAException;
import welredex.sa.SASQLRemoteMessageType;
import welredex.sa.SAUser;
import welredex.sa.SAUser.SendFrequency;
import welredex.sa.plugin.Support;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.swing.Box;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Dialog used to set an SQL Anywhere user to be remote or consolidated.
 */
public class UserChangeToRemoteDialog extends SQLAnyBaseDialogController {

    // Time formatter used for composing and parsing "send every" and "send daily" times
    protected static final DateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");

    // Input mask used for the "send every" and "send daily" text fields
    protected static final String STR_MASK = "##:##";

    // SQL Anywhere user
    protected SAUser _user;

    // TRUE-set consolidated, FALSE-set remote
    protected boolean _setConsolidated;

    /**
     * Creates the Change User to Remote dialog
     * 
     * @param parent
     *            the parent <code>Window</code>
     * @param user
     *            the user in question
     * @param setConsolidated
     *            <code>TRUE</code> if we are going to set the user to be consolidated, else <code>FALSE</code>
     *            if we are going to set the user to be remote.
     * @return <code>TRUE</code> if the user chose to proceed, else <code>FALSE</code> if the user chose to cancel,
     *         press the escape key, or click the "x" close-button.
     */
    public static boolean showDialog(Window parent, SAUser user, boolean setConsolidated) {
        // The dialog support is created before the controller so that the controller and its page
        // can be built against it. Any further setup is applied only after the controller was
        // accepted.
        SCDialogSupport support = Support.createDialogSupport(parent);

        try {
            // Building the controller reads the database's message types through
            // DialogPage._init(), which can throw. When it does, the error is shown and false is
            // returned without rendering.
            support.setDialogController(new UserChangeToRemoteDialog(support, user, setConsolidated));
        } catch (SAException e) {
            Support.handleSAException(parent, e);

            return false;
        }

        // The title key is chosen by direction, so one dialog class serves both the consolidated
        // and the remote conversion.
        String msg = setConsolidated ? "USER_CHANGE_REMOTE_DLG_WINT_CONSOLIDATED" : "USER_CHANGE_REMOTE_DLG_WINT_REMOTE";

        support.setTitle(Support.getString(msg));
        support.setResizable(true);
        // The standard buttons are enabled here, so OK is routed to deploy() and cancel/close is
        // routed to cancel(). Compare UserCreateOptionDialog, which supplies its own buttons.
        support.setStandardButtons(true);
        support.setModal(true);

        // The call blocks because the dialog is modal. It returns true only when the user
        // proceeded.
        return support.render();
    }

    /**
     * Creates the Change User to Remote dialog
     * 
     * @param support
     *            the dialog support
     * @param user
     *            the user in question
     * @param setConsolidated
     *            <code>TRUE</code> if we are going to set the user to be consolidated, else <code>FALSE</code>
     *            if we are going to set the user to be remote
     * @throws SAException
     *             if a database-related problem occurs
     */
    protected UserChangeToRemoteDialog(SCDialogSupport support, SAUser user, boolean setConsolidated)
            throws SAException {
        // A one-slot array is passed for the single page. It is filled below, after the fields the
        // page reads in its constructor are set.
        super(support, new SCPageController[1]);

        // These two fields must be assigned before DialogPage is constructed. Its _init()
        // dereferences _user, and showHelp()/deploy() read _setConsolidated.
        _user = user;
        _setConsolidated = setConsolidated;

        _pageControllers[0] = new DialogPage(support);
    }

    /**
     * Reverts any pending changes made to the user.
     */
    public boolean cancel() {
        // Cancelling undoes any setter calls deploy() made on the user, for example when modify()
        // failed after the user was already flagged remote or consolidated.
        _user.revert();

        return true;
    }

    /**
     * Release any resources the dialog has obtained.
     */
    public void releaseResources() {
        // The user reference is dropped so the dialog does not keep the database object alive once
        // closed. The dialog must not be used after this.
        _user = null;
        super.releaseResources();
    }

    /**
     * The Change User to Remote dialog's single page: user name, message type, address and send frequency.
     */
    protected class DialogPage extends SQLAnyBasePageController implements ItemListener, DocumentListener {

        /*
         * COMPONENTS
         */

        protected SQLAnyLabel _userNameTextLabel;
        protected SQLAnyLabel _userNameLabel;
        protected SQLAnyLabel _messageTypeTextLabel;
        protected SQLAnyComboBox<SQLAnyIconTextUserData> _messageTypeComboBox;
        protected SQLAnyLabel _addressTextLabel;
        protected SQLAnyTextField _addressTextField;
        protected SQLAnyLabel _sendFrequencyTextLabel;
        protected SybRadioButton _sendThenCloseRadioButton;
        protected SybRadioButton _sendEveryRadioButton;
        protected SQLAnyMaskedTextField _sendEveryMaskedTextField;
        protected SybRadioButton _sendDailyRadioButton;
        protected SQLAnyMaskedTextField _sendDailyMaskedTextField;

        /**
         * Creates the Change User to Remote dialog's single dialog enclosure
         * 
         * @param support
         *            the dialog support
         * @throws SAException
         *             if a database-related problem occurs
         */
        protected DialogPage(SCDialogSupport support) throws SAException {
            super(support);

            // User Name label
            _userNameTextLabel = new SQLAnyLabel(Support.getString("LABC_USER"));
            // The grid arguments are column, row, width and height. A width of 0 on the value
            // columns below makes a component span to the end of its row.
            _panel.add(_userNameTextLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

            // User Name value
            _userNameLabel = new SQLAnyLabel();
            _panel.add(_userNameLabel, 1, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

            // Message Type combo box
            _messageTypeComboBox = new SQLAnyComboBox<SQLAnyIconTextUserData>();

            _messageTypeTextLabel = new SQLAnyLabel(Support.getString("USER_CHANGE_REMOTE_DLG_LBCM_MESSAGE_TYPE"));
            _messageTypeTextLabel.setLabelFor(_messageTypeComboBox);
            _panel.add(_messageTypeTextLabel, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

            _panel.add(_messageTypeComboBox, 1, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

            // Address field
            _addressTextField = new SQLAnyTextField();
            _addressTextField.setPreferredWidth(250);

            _addressTextLabel = new SQLAnyLabel(Support.getString("USER_CHANGE_REMOTE_DLG_LBCM_ADDRESS"));
            _addressTextLabel.setLabelFor(_addressTextField);
            _panel.add(_addressTextLabel, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

            // Only the address field has a horizontal weight of 1.0, so it is the one component
            // that grows when the resizable dialog is widened.
            _panel.add(_addressTextField, 1, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);

            // Send Frequency label
            _sendFrequencyTextLabel = new SQLAnyLabel(Support.getString("LABC_SEND_FREQUENCY"));
            _panel.add(_sendFrequencyTextLabel, 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);

            // Send When Closed radio button and every/daily radio buttons
            SQLAnyGridBagPanel panel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);

            _sendThenCloseRadioButton = new SybRadioButton(Support.getString("USER_CHANGE_REMOTE_DLG_RADB_SEND_THEN_CLOSE"));

            _sendEveryRadioButton = new SybRadioButton(Support.getString("USER_CHANGE_REMOTE_DLG_RADB_SEND_EVERY"));

            _sendEveryMaskedTextField = new SQLAnyMaskedTextField(STR_MASK);
            _sendEveryMaskedTextField.setPreferredWidthToFit();

            _sendDailyRadioButton = new SybRadioButton(Support.getString("USER_CHANGE_REMOTE_DLG_RADB_SEND_DAILY"));

            _sendDailyMaskedTextField = new SQLAnyMaskedTextField(STR_MASK);
            _sendDailyMaskedTextField.setPreferredWidthToFit();

            // Grouping the three radio buttons keeps at most one frequency selected. deploy()
            // relies on this, treating "neither every nor daily" as ALWAYS.
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] { _sendThenCloseRadioButton,
                    _sendEveryRadioButton, _sendDailyRadioButton });

            panel.add(_sendThenCloseRadioButton, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);

            panel.add(_sendEveryRadioButton, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_MIDDLE);

            panel.add(_sendEveryMaskedTextField, 1, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            panel.add(_sendDailyRadioButton, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST);

            panel.add(_sendDailyMaskedTextField, 1, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _panel.add(panel, 1, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_NONE);

            // Empty glue
            _panel.add(Box.createGlue(), 0, 4, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE);

            _init();
        }

        /**
         * Initialize the dialog enclosure.
         * 
         * @throws SAException
         *             if a database-related problem occurs.
         */
        protected void _init() throws SAException {

            // Initialize message type combo box
            for (SASQLRemoteMessageType messageType : _user.getDatabase().getSQLRemoteMessageTypeSet().getObjects()) {
                // The combo box lists only the message types defined in this database. If none are
                // defined, the box is empty and getSelectedString() in deploy() has nothing to
                // return.
                _messageTypeComboBox.addItem(Support.createITU(messageType));
            }

            // The time fields are prefilled with the enum defaults so that switching to "every" or
            // "daily" usually starts with a fully specified time.
            _sendEveryMaskedTextField.setText(SendFrequency.PERIODICALLY.getDefaultValue());
            _sendDailyMaskedTextField.setText(SendFrequency.DAILY.getDefaultValue());
            _userNameLabel.setText(_user.getName());

            // listen to user input
            _addressTextField.getDocument().addDocumentListener(this);
            _sendThenCloseRadioButton.addItemListener(this);
            _sendEveryRadioButton.addItemListener(this);
            _sendEveryMaskedTextField.getDocument().addDocumentListener(this);
            _sendDailyRadioButton.addItemListener(this);
            _sendDailyMaskedTextField.getDocument().addDocumentListener(this);
        }

        /**
         * Enables or disables the available components in the dialog.
         */
        public void enableComponents() {

            // A time field is editable only while its radio button is selected. Otherwise the
            // unused field could hold text that the user believes applies.
            _sendEveryMaskedTextField.setEnabled(_sendEveryRadioButton.isSelected());
            _sendDailyMaskedTextField.setEnabled(_sendDailyRadioButton.isSelected());

            // OK needs a non-blank address, plus a fully filled mask for whichever time option is
            // selected. An unselected field is ignored, even if it is incomplete.
            setOkButtonEnabled(_addressTextField.getText().trim().length() > 0
                    && (!_sendEveryRadioButton.isSelected() || _sendEveryMaskedTextField.isFullySpecified())
                    && (!_sendDailyRadioButton.isSelected() || _sendDailyMaskedTextField.isFullySpecified()));
        }

        /**
         * Called by the OK button. Performs the deployment.
         */
        public boolean deploy() {
            boolean retValue = true;

            // These checks run again even though OK was gated. The mask only ensures every digit
            // is filled, so a value such as "25:70" still needs range checking. On failure, focus
            // is moved to the offending field and false keeps the dialog open.
            if (_addressTextField.getText().trim().length() == 0) {
                Support.showError(getJDialog(),
                        Support.getString("SRUSER_ERRM_ADDRESS_EMPTY"));
                _addressTextField.requestFocusInWindow();
                retValue = false;
            } else if (_sendEveryRadioButton.isSelected()) {
                // getText(false) appears to pass the field text in a different form from the plain
                // getText() parsed further down. Both forms must describe the same time.
                if (!SQLAnyUtils.isValid24HourTime(_sendEveryMaskedTextField.getText(false))) {
                    Support.showError(getJDialog(),
                            Support.getString("SRUSER_ERRM_SEND_EVERY_OUT_OF_RANGE"));
                    _sendEveryMaskedTextField.requestFocusInWindow();
                    retValue = false;
                }
            } else if (_sendDailyRadioButton.isSelected()) {
                if (!SQLAnyUtils.isValid24HourTime(_sendDailyMaskedTextField.getText(false))) {
                    Support.showError(getJDialog(),
                            Support.getString("SRUSER_ERRM_SEND_DAILY_OUT_OF_RANGE"));
                    _sendDailyMaskedTextField.requestFocusInWindow();
                    retValue = false;
                }
            }

            // If modify() below throws, the error is shown and retValue becomes false, so the
            // dialog stays open; cancelling then reverts the pending changes on the user.
            if (retValue) {
                try {
                    String messageType = _messageTypeComboBox.getSelectedString();
                    String address = _addressTextField.getText().trim();
                    SendFrequency sendFreq;
                    java.sql.Time sendTime;

                    if (_sendDailyRadioButton.isSelected()) {
                        sendFreq = SendFrequency.DAILY;
                        // HH:mm yields a time on the epoch day in the default time zone; "14:30"
                        // becomes 14:30:00. For "every", the same value is read as an interval,
                        // not a clock time.
                        sendTime = new Time(TIME_FORMAT.parse(_sendDailyMaskedTextField.getText()).getTime());
                    } else if (_sendEveryRadioButton.isSelected()) {
                        sendFreq = SendFrequency.PERIODICALLY;
                        sendTime = new Time(TIME_FORMAT.parse(_sendEveryMaskedTextField.getText()).getTime());
                    } else {
                        sendFreq = SendFrequency.ALWAYS;
                        sendTime = null;
                    }

                    // The role flag is set before the other attributes. All setters stay pending
                    // until modify() writes them in one call.
                    if (_setConsolidated) {
                        _user.setConsolidated(true);
                    } else {
                        _user.setRemote(true);
                    }

                    _user.setMessageType(messageType);
                    _user.setAddress(address);
                    _user.setSendFrequency(sendFreq);
                    _user.setSendTime(sendTime);
                    _user.modify();

                } catch (SAException e) {
                    Support.showSAException(getJDialog(), e);
                    retValue = false;
                } catch (ParseException e) {
                    Support.showDetailsError(
                            getJDialog(),
                            e,
                            Support.getString(_setConsolidated ? "USER_ERRM_SET_CONSOLIDATED_FAILED"
                                    : "USER_ERRM_SET_REMOTE_FAILED"));
                    retValue = false;
                }
            }

            return retValue;
        }

        /**
         * Instructs the page to open help. Called when the Help button is pressed.
         */
        public void showHelp() {
            Support.showHelpIndex(_setConsolidated ? "HELP_SA_USER_CHANGE_REMOTE_DLG_CONSOLIDATED"
                    : "HELP_SA_USER_CHANGE_REMOTE_DLG_REMOTE", _dialogSupport);
        }

        /**
         * Release any resources the page has obtained.
         */
        public void releaseResources() {
            _addressTextField.getDocument().removeDocumentListener(this);
            _sendThenCloseRadioButton.removeItemListener(this);
            _sendEveryRadioButton.removeItemListener(this);
            _sendEveryMaskedTextField.getDocument().removeDocumentListener(this);
            _sendDailyRadioButton.removeItemListener(this);
            _sendDailyMaskedTextField.getDocument().removeDocumentListener(this);

            // The masked fields are destroyed only after their document listeners are removed, so
            // teardown cannot trigger enableComponents() on a half-released page.
            _sendEveryMaskedTextField.destroy();
            _sendDailyMaskedTextField.destroy();

            super.releaseResources();
        }

        /**
         * Performs whenever radio button group value changes.
         */
        public void itemStateChanged(ItemEvent event) {
            enableComponents();
        }

        /**
         * Performed whenever the address or a time field is changed.
         */
        public void changedUpdate(DocumentEvent event) {
            enableComponents();
        }

        /**
         * Performed whenever text is inserted into the address or a time field.
         */
        public void insertUpdate(DocumentEvent event) {
            enableComponents();
        }

        /**
         * Performed whenever text is removed from the address or a time field.
         */
        public void removeUpdate(DocumentEvent event) {
            enableComponents();
        }
    } // End of DialogPage
}
