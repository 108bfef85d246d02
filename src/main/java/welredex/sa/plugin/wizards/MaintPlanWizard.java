/*
 * Builds one modal dialog around a single SAMaintPlan that serves both to create a new plan and to
 * edit an existing one. Both public showDialog methods go through _showDialog, which builds the
 * controller; the constructor creates the pages, and the name, tasks and email pages take their
 * starting values from the shared plan. Those three pages check their fields in verify and copy
 * them back into the plan in deploy. The controller's own deploy writes the plan with create or
 * modify. The pages reach the plan and the database only through the outer wizard's fields, which
 * releaseResources clears.
 */
package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyIntegerSpinner;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;

import welredex.sa.SADatabase;
import welredex.sa.SAEvent;
import welredex.sa.SAException;
import welredex.sa.SAMaintPlan;
import welredex.sa.SAUtils;
import welredex.sa.plugin.MaintPlanSetTC;
import welredex.sa.plugin.ProviderTC;
import welredex.sa.plugin.Support;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Wizard that creates a maintenance plan, and the editor of an existing one: its name and event,
 * then what it does (validation, backup, reports), then whom it emails, then (for a new plan) the
 * summary.
 */
public class MaintPlanWizard extends SQLAnyBaseWizardDialogController
{
    /**
     * Shows the wizard for a new plan; the new plan is selected in the maintenance plans folder,
     * in the part that componentForSelection names.
     */
    public static boolean showDialog(Window parent, SADatabase database, byte componentForSelection)
    {
        // The new plan's defaults come from the SAMaintPlan constructor, and the pages show them
        // as their initial field values.
        SAMaintPlan maintPlan = new SAMaintPlan(database);
        // On a false result from the dialog the folder is not touched and false is passed back.
        if (!_showDialog(parent, maintPlan, false))
        {
            return false;
        }
        // The folder is expanded and then searched for the new plan's display name, after the name
        // page's deploy has given the plan its name.
        MaintPlanSetTC tc = ProviderTC.getDatabaseTC(database).getMaintPlanSetTC();
        tc.expand();
        SQLAnyBaseItem item = tc.findItem(maintPlan.getDisplayName());
        // If no item carries that name, the plan has still been created and true is returned
        // without a selection.
        if (item != null)
            item.select(componentForSelection);
        return true;
    }

    /**
     * Shows the wizard as the editor of an existing plan.
     */
    public static boolean showDialog(Window parent, SAMaintPlan maintPlan)
    {
        return _showDialog(parent, maintPlan, true);
    }

    /**
     * isEditing chooses the window title, the number of pages and whether deploy calls modify or
     * create.
     */
    protected static boolean _showDialog(Window parent, SAMaintPlan maintPlan, boolean isEditing)
    {
        SCDialogSupport support = Support.createDialogSupport(parent);
        try
        {
            // The name page reads the database's events.
            support.setDialogController(new MaintPlanWizard(support, maintPlan, isEditing));
        }
        catch (SAException e)
        {
            // A failure while building the pages shows the error here, and the dialog is never
            // rendered.
            Support.handleSAException(parent, e);
            return false;
        }
        support.setTitle(Support.getString(isEditing ? "MAINTPLAN_WIZ_WINT_EDIT" : "MAINTPLAN_WIZ_WINT"));
        support.setResizable(true);
        support.setStandardButtons(true);
        support.setHelpButton(false);
        support.setModal(true);
        // The result of render is returned unchanged to both showDialog methods.
        return support.render();
    }

    protected MaintPlanWizard(SCDialogSupport support, SAMaintPlan maintPlan, boolean isEditing) throws SAException
    {
        // The array holds three slots when editing and four when creating. Index 3 is filled only
        // for a new plan, so the length must follow the same flag.
        super(support, new SCPageController [isEditing ? 3 : 4]);
        _maintPlan = maintPlan;
        _database = maintPlan.getDatabase();
        _isEditing = isEditing;
        _pageControllers [0] = new NamePage(support);
        _pageControllers [1] = new TasksPage(support);
        _pageControllers [2] = new EmailPage(support);
        // An existing plan is saved with an update, so no insert statement is shown for it.
        if (!isEditing)
            _pageControllers [3] = new WizardSummaryPage(support, ICON_MAINTPLAN_WIZ, _pageControllers,
                                                         Support.getString("MAINTPLAN_WIZ_SENT_FINISH"), _maintPlan);
    }

    /**
     * On failure while editing, revert is called on the plan; a new plan is left as it is. In both
     * cases the error is shown and false is returned.
     */
    public boolean deploy()
    {
        try
        {
            if (_isEditing)
                _maintPlan.modify();
            else
                _maintPlan.create();
        }
        catch (SAException e)
        {
            if (_isEditing)
                _maintPlan.revert();
            Support.showSAException(getJDialog(), e);
            return false;
        }
        return true;
    }

    /**
     * Drops the wizard's own references before the base class releases the rest.
     */
    public void releaseResources()
    {
        _maintPlan = null;
        _database = null;
        super.releaseResources();
    }

    /**
     * Page that collects the plan's name and the event that runs it.
     */
    protected class NamePage extends SQLAnyBaseWizardPageController
        implements DocumentListener
    {
        /**
         * The name field gets the plan's name. The event list starts with a no-event entry,
         * followed by one entry per database event in the order getObjects returns them.
         */
        protected NamePage(SCDialogSupport support) throws SAException
        {
            super(support, ICON_MAINTPLAN_WIZ, Support.getString("MAINTPLAN_WIZ_WIZT_NAME"),
                  Support.getString("MAINTPLAN_WIZ_WIZD_NAME"), 16777312);
            _nameTextField.setPreferredWidth(500);
            _nameTextField.setText(_maintPlan.getPlanName());
            _addRow(_panel, _nameTextField, "MAINTPLAN_WIZ_QUEM_NAME", 0);
            // This entry has null user data, which deploy turns into a null event name for the
            // plan.
            _eventComboBox.addItem(new SQLAnyIconTextUserData(null, Support.getString("MAINTPLAN_WIZ_LIST_NO_EVENT"), null));
            for (SAEvent event : _database.getEventSet().getObjects())
            {
                _eventComboBox.addItem(Support.createITU(event));
                // The match is case-sensitive: a plan event "nightly" does not select an event
                // named "Nightly". The item just added is the last one, so its index is
                // getItemCount() - 1.
                if (event.getName().equals(_maintPlan.getEventName()))
                    _eventComboBox.setSelectedIndex(_eventComboBox.getItemCount() - 1);
            }
            _addRow(_panel, _eventComboBox, "MAINTPLAN_WIZ_QUEM_EVENT", 2);
            _panel.add(Box.createGlue(), 0, 4, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
            // The listener is added after setText above, so filling in the initial name fires no
            // enableComponents call.
            _nameTextField.getDocument().addDocumentListener(this);
        }

        public void enableComponents()
        {
            // Trimming means a name of only spaces, such as "   ", leaves the proceed buttons
            // disabled.
            setProceedButtonsEnabled(!_nameTextField.getText().trim().isEmpty());
        }

        /**
         * The name must not be another plan's.
         */
        public boolean verify()
        {
            // The lookup ignores case, so "Weekly" clashes with an existing "weekly". A hit that
            // is the plan being edited, compared with ==, is allowed, so an unchanged name passes
            // while editing.
            String name = _nameTextField.getText().trim();
            try
            {
                SAMaintPlan other = _database.getMaintPlanSet().getObjectByNameIgnoreCase(name);
                if (other == null || other == _maintPlan)
                {
                    return true;
                }
                Support.showError(getJDialog(), Support.getString("MAINTPLAN_ERRM_NAME_EXISTS"));
                _nameTextField.requestFocusInWindow();
                return false;
            }
            catch (SAException e)
            {
                Support.showSAException(getJDialog(), e);
                return false;
            }
        }

        public boolean deploy()
        {
            SAEvent event = (SAEvent) _eventComboBox.getSelectedUserData();
            _maintPlan.setPlanName(_nameTextField.getText().trim());
            // A null event turns into a null event name, which is how the no-event choice is
            // stored.
            _maintPlan.setEventName(event != null ? event.getName() : null);
            return true;
        }

        public void releaseResources()
        {
            // The listener is removed while _nameTextField is still set; after the next line it
            // could no longer be reached.
            _nameTextField.getDocument().removeDocumentListener(this);
            _nameTextField = null;
            _eventComboBox = null;
            super.releaseResources();
        }

        /**
         * All three document callbacks only recompute the button state, so any change to the name
         * text updates it.
         */
        public void changedUpdate(DocumentEvent e)
        {
            enableComponents();
        }

        public void insertUpdate(DocumentEvent e)
        {
            enableComponents();
        }

        public void removeUpdate(DocumentEvent e)
        {
            enableComponents();
        }

        protected SQLAnyTextField _nameTextField = new SQLAnyTextField();
        protected SQLAnyComboBox<SQLAnyIconTextUserData> _eventComboBox = new SQLAnyComboBox<SQLAnyIconTextUserData>();
    }

    /**
     * Page of what the plan does: validate the database, back it up (full or incremental, to a
     * folder) and how many reports to keep.
     */
    protected class TasksPage extends SQLAnyBaseWizardPageController
    {
        /**
         * Rows 0 to 2 hold the check boxes, with full backup indented under backup. Because
         * _addRow takes two rows, the backup path uses rows 3–4 and the report count rows 5–6. The
         * glue in row 7 has both weights set to 1.0, so it takes the spare space.
         */
        protected TasksPage(SCDialogSupport support)
        {
            super(support, ICON_MAINTPLAN_WIZ, Support.getString("MAINTPLAN_WIZ_WIZT_TASKS"),
                  Support.getString("MAINTPLAN_WIZ_WIZD_TASKS"), 16777312);
            _validateCheckBox.setSelected(_maintPlan.doValidate());
            _backupCheckBox.setSelected(_maintPlan.doBackup());
            _fullBackupCheckBox.setSelected(_maintPlan.isFullBackup());
            _backupPathTextField.setText(_maintPlan.getBackupPath());
            _saveReportCountSpinner.setValue(_maintPlan.getSaveReportCount());
            _panel.add(_validateCheckBox, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_backupCheckBox, 0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_fullBackupCheckBox, 0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT_LAST);
            _addRow(_panel, _backupPathTextField, "MAINTPLAN_WIZ_LBCM_BACKUP_PATH", 3);
            _addRow(_panel, _saveReportCountSpinner, "MAINTPLAN_WIZ_LBCM_SAVE_REPORT_COUNT", 5);
            _panel.add(Box.createGlue(), 0, 7, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
        }

        /**
         * A backup needs a folder to write to.
         */
        public boolean verify()
        {
            // The check passes when backup is off or the path is not blank. The full-backup choice
            // is not checked.
            if (!_backupCheckBox.isSelected() || !_backupPathTextField.getText().trim().isEmpty())
            {
                return true;
            }
            Support.showError(getJDialog(), Support.getString("MAINTPLAN_ERRM_BACKUP_PATH_EMPTY"));
            _backupPathTextField.requestFocusInWindow();
            return false;
        }

        public boolean deploy()
        {
            _maintPlan.setValidate(_validateCheckBox.isSelected());
            _maintPlan.setBackup(_backupCheckBox.isSelected());
            // Disk backup is always set to true; the page offers no other target.
            _maintPlan.setDiskBackup(true);
            _maintPlan.setFullBackup(_fullBackupCheckBox.isSelected());
            // The path is stored trimmed even when backup is off, so a path typed in stays with
            // the plan.
            _maintPlan.setBackupPath(_backupPathTextField.getText().trim());
            _maintPlan.setSaveReportCount(_saveReportCountSpinner.getIntValue());
            return true;
        }

        public void releaseResources()
        {
            _validateCheckBox = null;
            _backupCheckBox = null;
            _fullBackupCheckBox = null;
            _backupPathTextField = null;
            _saveReportCountSpinner = null;
            super.releaseResources();
        }

        protected SybCheckBox _validateCheckBox = new SybCheckBox(Support.getString("MAINTPLAN_WIZ_CHKB_VALIDATE"));
        protected SybCheckBox _backupCheckBox = new SybCheckBox(Support.getString("MAINTPLAN_WIZ_CHKB_BACKUP"));
        protected SybCheckBox _fullBackupCheckBox = new SybCheckBox(Support.getString("MAINTPLAN_WIZ_CHKB_FULL_BACKUP"));
        protected SQLAnyTextField _backupPathTextField = new SQLAnyTextField();
        protected SQLAnyIntegerSpinner _saveReportCountSpinner = new SQLAnyIntegerSpinner(0, 0, 9999);
    }

    /**
     * Page of the email the plan sends through an SMTP server on success or failure, with a button
     * that sends a test message.
     */
    protected class EmailPage extends SQLAnyBaseWizardPageController
        implements ActionListener
    {
        /**
         * The check boxes and fields start from the plan's email settings.
         */
        protected EmailPage(SCDialogSupport support)
        {
            super(support, ICON_MAINTPLAN_WIZ, Support.getString("MAINTPLAN_WIZ_WIZT_EMAIL"),
                  Support.getString("MAINTPLAN_WIZ_WIZD_EMAIL"), 16777312);
            _emailSuccessCheckBox.setSelected(_maintPlan.isEmailSuccess());
            _emailFailureCheckBox.setSelected(_maintPlan.isEmailFailure());
            _recipientsTextField.setText(_maintPlan.getEmailRecipients());
            _serverTextField.setText(_maintPlan.getEmailSmtpServerName());
            // A stored port of 0 or less shows 25, the standard SMTP port; any positive port is
            // shown as stored.
            _portSpinner.setValue(_maintPlan.getEmailSmtpPort() > 0 ? _maintPlan.getEmailSmtpPort() : 25);
            _senderAddressTextField.setText(_maintPlan.getEmailSmtpSenderAddress());
            _panel.add(_emailSuccessCheckBox, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_emailFailureCheckBox, 0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _addRow(_panel, _recipientsTextField, "MAINTPLAN_WIZ_LBCM_RECIPIENTS", 2);
            _addRow(_panel, _serverTextField, "MAINTPLAN_WIZ_LBCM_SMTP_SERVER", 4);
            _addRow(_panel, _portSpinner, "MAINTPLAN_WIZ_LBCM_SMTP_PORT", 6);
            _addRow(_panel, _senderAddressTextField, "MAINTPLAN_WIZ_LBCM_SENDER_ADDRESS", 8);
            // The two-row pattern of _addRow puts recipients in rows 2–3, server in 4–5, port in
            // 6–7 and sender in 8–9, which leaves row 10 for the test button and row 11 for the
            // glue.
            _panel.add(_sendTestEmailButton, 0, 10, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(Box.createGlue(), 0, 11, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
            _sendTestEmailButton.addActionListener(this);
        }

        /**
         * Email needs recipients and a server.
         */
        public boolean verify()
        {
            // Settings are required only when at least one email box is ticked. Recipients are
            // checked before the server, so with both blank the focus goes to recipients. The
            // sender address may stay blank.
            boolean sendsEmail = _emailSuccessCheckBox.isSelected() || _emailFailureCheckBox.isSelected();
            JComponent emptyField = !sendsEmail ? null
                                  : _recipientsTextField.getText().trim().isEmpty() ? _recipientsTextField
                                  : _serverTextField.getText().trim().isEmpty() ? _serverTextField : null;
            if (emptyField == null)
            {
                return true;
            }
            Support.showError(getJDialog(), Support.getString("MAINTPLAN_ERRM_EMAIL_SETTINGS_EMPTY"));
            emptyField.requestFocusInWindow();
            return false;
        }

        public boolean deploy()
        {
            _maintPlan.setEmailSuccess(_emailSuccessCheckBox.isSelected());
            _maintPlan.setEmailFailure(_emailFailureCheckBox.isSelected());
            _maintPlan.setEmailRecipients(_recipientsTextField.getText().trim());
            _maintPlan.setEmailSmtpServerName(_serverTextField.getText().trim());
            // The port and the other fields are stored even when both email boxes are off.
            _maintPlan.setEmailSmtpPort(_portSpinner.getIntValue());
            _maintPlan.setEmailSmtpSenderAddress(_senderAddressTextField.getText().trim());
            return true;
        }

        /**
         * Sends a test message with the settings on the page.
         */
        public void actionPerformed(ActionEvent e)
        {
            // The recipients, server, port and sender come from the page's current fields, not
            // from the plan, so they can be tried before deploy. The plan name is taken from the
            // plan object, and the remaining arguments are passed as null.
            try
            {
                SAMaintPlan.sendTestEmail(_database, _maintPlan.getPlanName(), _recipientsTextField.getText().trim(),
                        _serverTextField.getText().trim(), _portSpinner.getIntValue(), null, _senderAddressTextField.getText().trim(),
                        null, null, null, null, null, null, null);
            }
            catch (SAException ex)
            {
                // A failed send only shows the error; the fields and the plan are left unchanged.
                Support.showSAException(getJDialog(), ex);
            }
        }

        public void releaseResources()
        {
            // The button listener is removed before the button reference is cleared.
            _sendTestEmailButton.removeActionListener(this);
            _emailSuccessCheckBox = null;
            _emailFailureCheckBox = null;
            _recipientsTextField = null;
            _serverTextField = null;
            _portSpinner = null;
            _senderAddressTextField = null;
            _sendTestEmailButton = null;
            super.releaseResources();
        }

        protected SybCheckBox _emailSuccessCheckBox = new SybCheckBox(Support.getString("MAINTPLAN_WIZ_CHKB_EMAIL_SUCCESS"));
        protected SybCheckBox _emailFailureCheckBox = new SybCheckBox(Support.getString("MAINTPLAN_WIZ_CHKB_EMAIL_FAILURE"));
        protected SQLAnyTextField _recipientsTextField = new SQLAnyTextField();
        protected SQLAnyTextField _serverTextField = new SQLAnyTextField();
        protected SQLAnyIntegerSpinner _portSpinner = new SQLAnyIntegerSpinner(25, 1, 65535);
        protected SQLAnyTextField _senderAddressTextField = new SQLAnyTextField();
        protected SybButton _sendTestEmailButton = new SybButton(Support.getString("MAINTPLAN_WIZ_BTTN_SEND_TEST_EMAIL"));
    }

    /**
     * Adds a label and its field below it, in rows row and row + 1.
     */
    protected static void _addRow(SQLAnyGridBagPanel panel, JComponent field, String labelKey, int row)
    {
        // Both go in column 0. Only the field gets horizontal weight 1.0 and HORIZONTAL fill, so
        // it widens with the dialog while the label keeps its size.
        SQLAnyLabel label = new SQLAnyLabel(Support.getString(labelKey));
        label.setLabelFor(field);
        panel.add(label, 0, row, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
        panel.add(field, 0, row + 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
    }

    /**
     * Every page of this wizard uses this icon.
     */
    protected final static Icon ICON_MAINTPLAN_WIZ = SAUtils.getWizardIcon("maintplanwiz");
    /**
     * The plan that every page reads and fills; set in the constructor and cleared in
     * releaseResources.
     */
    protected SAMaintPlan _maintPlan;
    protected SADatabase _database;
    /**
     * Set once in the constructor and read by deploy to choose modify or create.
     */
    protected boolean _isEditing;
}
