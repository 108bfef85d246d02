/*
 * Runs a modal wizard whose pages each copy their settings into one shared TranslateLogFileParms
 * object, _parms. The summary page turns that object into a command line through
 * SAServerUtils.getDbtranCommand, and Finish hands it to TranslateLogFileMessagesDialog. The
 * introduction page is built only when the stored SHOW_TRANSLATE_LOG_WIZ_INTRO preference is true,
 * and the page array is sized to match. The files page keeps the proceed buttons disabled until
 * both file names are non-blank and refuses to continue unless the log file exists; the options
 * page only copies four check boxes. Each page's releaseResources detaches its listeners and drops
 * its components.
 */
package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyFileNameEditor;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyPasswordField;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybCheckBox;

import welredex.sa.SAServerUtils;
import welredex.sa.SAUtils;
import welredex.sa.plugin.PluginPreferences;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.dialogs.TranslateLogFileMessagesDialog;

import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Wizard that translates a transaction log file into a SQL file: an optional introduction, the
 * files, the options, then the summary with the command line. Finish runs the translation in the
 * messages dialog.
 */
public class TranslateLogFileWizard extends SQLAnyBaseWizardDialogController
{
    public static boolean showDialog(Window owner)
    {
        SCDialogSupport support = Support.createDialogSupport(owner);
        // The preference is read on each call, so ticking the intro page's check box takes effect
        // the next time this method runs.
        support.setDialogController(new TranslateLogFileWizard(support,
                Support.getBooleanPreference(Support.getProfile(), PluginPreferences.SHOW_TRANSLATE_LOG_WIZ_INTRO, true)));
        support.setTitle(Support.getString("TRANSLATE_WIZ_WINT"));
        support.setResizable(true);
        support.setStandardButtons(true);
        support.setHelpButton(false);
        support.setModal(true);
        return support.render();
    }

    protected TranslateLogFileWizard(SCDialogSupport support, boolean showIntroPage)
    {
        // The array holds exactly the pages built below: 4 slots (intro, files, options, summary)
        // with the intro, 3 without it. Instance field initializers, _parms among them, have run
        // once super returns, so _parms can be used from the next line on.
        super(support, new SCPageController [showIntroPage ? 4 : 3]);
        // No page offers forAllUsers, so every translation started from this wizard carries it as
        // true.
        _parms.forAllUsers = true;
        // pi is the next free slot; storing and then incrementing keeps the pages contiguous
        // whether or not the intro took slot 0.
        int pi = 0;
        if (showIntroPage)
            _pageControllers [pi++] = new IntroPage(support);
        _pageControllers [pi++] = new FilesPage(support);
        _pageControllers [pi++] = new OptionsPage(support);
        // The summary receives the page array itself; while the anonymous page is being
        // constructed its own slot is still empty and is filled only by this assignment.
        _pageControllers [pi++] = new WizardSummaryPage(support, ICON_TRANSLATE_WIZ, _pageControllers,
                                                        Support.getString("TRANSLATE_WIZ_SENT_FINISH"), true)
        {
            // The summary shows the command line of the settings the earlier pages left.
            public String getSQL()
            {
                return SAServerUtils.getDbtranCommand(_parms);
            }
        };
    }

    /**
     * Passes the wizard's dialog as owner and returns the messages dialog's result unchanged, so
     * the wizard's outcome follows that dialog's.
     */
    public boolean deploy()
    {
        return TranslateLogFileMessagesDialog.showDialog(getJDialog(), _parms);
    }

    public void releaseResources()
    {
        _parms = null;
        super.releaseResources();
    }

    /**
     * Optional first page; its only setting is whether it appears the next time.
     */
    protected class IntroPage extends SQLAnyBaseWizardPageController
    {
        protected IntroPage(SCDialogSupport support)
        {
            super(support, ICON_TRANSLATE_WIZ, Support.getString("TRANSLATE_WIZ_WIZT_INTRO"),
                  Support.getString("TRANSLATE_WIZ_WIZD_INTRO"));
            // Grid rows 0 to 2 hold the text, vertical glue with weight 1.0 that takes the spare
            // height, and the check box, which keeps the check box at the bottom of the page.
            _panel.add(new SQLAnyMultiLineLabel(Support.getString("TRANSLATE_WIZ_SENT_INTRO")), 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(Box.createGlue(), 0, 1, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);
            _panel.add(_doNotShowAgainCheckBox, 0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
        }

        public boolean deploy()
        {
            // Stores the negation of the check box: ticking it saves false, so the next showDialog
            // builds a three-page wizard without this page.
            Support.setBooleanPreference(Support.getProfile(), PluginPreferences.SHOW_TRANSLATE_LOG_WIZ_INTRO, !_doNotShowAgainCheckBox.isSelected());
            return true;
        }

        public void releaseResources()
        {
            _doNotShowAgainCheckBox = null;
            super.releaseResources();
        }

        /**
         * Read only by deploy, which turns its state into the saved preference.
         */
        protected SybCheckBox _doNotShowAgainCheckBox = new SybCheckBox(Support.getString("UTILITY_WIZ_CHKB_DO_NOT_SHOW_AGAIN"));
    }

    /**
     * Page that asks for the transaction log file, its encryption key and the SQL file to write.
     */
    protected class FilesPage extends SQLAnyBaseWizardPageController
        implements DocumentListener
    {
        protected FilesPage(SCDialogSupport support)
        {
            super(support, ICON_TRANSLATE_WIZ, Support.getString("TRANSLATE_WIZ_WIZT_FILES"),
                  Support.getString("TRANSLATE_WIZ_WIZD_FILES"), 16777312);
            _logFileNameEditor.setDialogSupport(_dialogSupport);
            _sqlFileNameEditor.setDialogSupport(_dialogSupport);
            _logFileNameEditor.getTextField().setPreferredWidth(500);
            SQLAnyLabel logFileLabel = new SQLAnyLabel(Support.getString("TRANSLATE_WIZ_QUEM_LOG_FILE"));
            logFileLabel.setLabelFor(_logFileNameEditor.getTextField());
            _panel.add(logFileLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_logFileNameEditor, 0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
            SQLAnyLabel keyLabel = new SQLAnyLabel(Support.getString("TRANSLATE_WIZ_QUEM_ENCRYPTION_KEY"));
            keyLabel.setLabelFor(_encryptionKeyTextField);
            _panel.add(keyLabel, 0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_encryptionKeyTextField, 0, 3, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            SQLAnyLabel sqlFileLabel = new SQLAnyLabel(Support.getString("TRANSLATE_WIZ_QUEM_SQL_FILE"));
            sqlFileLabel.setLabelFor(_sqlFileNameEditor.getTextField());
            _panel.add(sqlFileLabel, 0, 4, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_sqlFileNameEditor, 0, 5, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
            _panel.add(Box.createGlue(), 0, 6, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);
            // Listeners are attached after the layout, so each edit to either file name re-runs
            // enableComponents through the three document callbacks below; the key field has no
            // listener because it plays no part in enabling.
            _logFileNameEditor.addDocumentListener(this);
            _sqlFileNameEditor.addDocumentListener(this);
        }

        public void enableComponents()
        {
            // Only the two file names gate the proceed buttons; whitespace-only names count as
            // empty because of trim, and the encryption key may stay blank.
            setProceedButtonsEnabled(!_logFileNameEditor.getFileName().trim().isEmpty()
                                     && !_sqlFileNameEditor.getFileName().trim().isEmpty());
        }

        /**
         * The log file must exist.
         */
        public boolean verify()
        {
            // The same trimmed value that deploy stores is tested, so a name typed with
            // surrounding spaces is checked as it will be used.
            String logFileName = _logFileNameEditor.getFileName().trim();
            if (SQLAnyUtils.isExistingFile(logFileName))
            {
                return true;
            }
            // The message names the missing file and focus returns to the log file field; the SQL
            // file name gets no existence check here.
            Support.showError(getJDialog(), MessageText.format(Support.getString("ERRM_FILE_DOES_NOT_EXIST"), new Object[] {logFileName}));
            _logFileNameEditor.getTextField().requestFocusInWindow();
            return false;
        }

        public boolean deploy()
        {
            // File names are trimmed to match enableComponents and verify; the key is stored as
            // typed, without trimming.
            _parms.logFileName = _logFileNameEditor.getFileName().trim();
            _parms.encryptionKey = _encryptionKeyTextField.getPasswordString();
            _parms.sqlFileName = _sqlFileNameEditor.getFileName().trim();
            return true;
        }

        public void releaseResources()
        {
            // Listeners are removed before the editors are nulled, so no document event can reach
            // enableComponents with null fields.
            _logFileNameEditor.removeDocumentListener(this);
            _sqlFileNameEditor.removeDocumentListener(this);
            _logFileNameEditor = null;
            _encryptionKeyTextField = null;
            _sqlFileNameEditor = null;
            super.releaseResources();
        }

        /**
         * All three callbacks do the same thing, because an insert, a removal or an attribute
         * change can each flip a name between blank and non-blank.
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

        /**
         * These initializers run when the page is constructed, before the constructor body lays
         * the components out; the two file editors differ only in label key and in the "log" or
         * "sql" argument.
         */
        protected SQLAnyFileNameEditor _logFileNameEditor = new SQLAnyFileNameEditor(Support.getString("TRANSLATE_WIZ_BTTE_BROWSE_LOG_FILE"), 3, 0L, "log", true);
        protected SQLAnyPasswordField _encryptionKeyTextField = new SQLAnyPasswordField();
        protected SQLAnyFileNameEditor _sqlFileNameEditor = new SQLAnyFileNameEditor(Support.getString("TRANSLATE_WIZ_BTTE_BROWSE_SQL_FILE"), 3, 0L, "sql", true);
    }

    /**
     * Page of the translation's options: uncommitted transactions, ANSI SQL only, trigger actions
     * and starting from the last checkpoint.
     */
    protected class OptionsPage extends SQLAnyBaseWizardPageController
    {
        protected OptionsPage(SCDialogSupport support)
        {
            super(support, ICON_TRANSLATE_WIZ, Support.getString("TRANSLATE_WIZ_WIZT_OPTIONS"),
                  Support.getString("TRANSLATE_WIZ_WIZD_OPTIONS"), 16777312);
            // The four check boxes are stacked in rows 0 to 3, with glue in row 4 absorbing the
            // extra height.
            _panel.add(_includeUncommittedCheckBox, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_ansiSQLOnlyCheckBox, 0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_includeTriggerGeneratedCheckBox, 0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_fromLastCheckpointCheckBox, 0, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(Box.createGlue(), 0, 4, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);
        }

        public boolean deploy()
        {
            // Each option is copied straight into _parms with no validation, so any combination of
            // the four reaches the command line and the translation.
            _parms.includeUncommitted = _includeUncommittedCheckBox.isSelected();
            _parms.generateAnsiSQLOnly = _ansiSQLOnlyCheckBox.isSelected();
            _parms.includeTriggerGenerated = _includeTriggerGeneratedCheckBox.isSelected();
            _parms.fromLastCheckpoint = _fromLastCheckpointCheckBox.isSelected();
            return true;
        }

        public void releaseResources()
        {
            _includeUncommittedCheckBox = null;
            _ansiSQLOnlyCheckBox = null;
            _includeTriggerGeneratedCheckBox = null;
            _fromLastCheckpointCheckBox = null;
            super.releaseResources();
        }

        protected SybCheckBox _includeUncommittedCheckBox = new SybCheckBox(Support.getString("TRANSLATE_WIZ_CHKB_INCLUDE_UNCOMMITTED"));
        protected SybCheckBox _ansiSQLOnlyCheckBox = new SybCheckBox(Support.getString("TRANSLATE_WIZ_CHKB_ANSI_SQL_ONLY"));
        protected SybCheckBox _includeTriggerGeneratedCheckBox = new SybCheckBox(Support.getString("TRANSLATE_WIZ_CHKB_INCLUDE_TRIGGER_GENERATED"));
        protected SybCheckBox _fromLastCheckpointCheckBox = new SybCheckBox(Support.getString("TRANSLATE_WIZ_CHKB_FROM_LAST_CHECKPOINT"));
    }

    /**
     * One icon shared by every page of this wizard, loaded once when the class is initialized.
     */
    protected final static Icon ICON_TRANSLATE_WIZ = SAUtils.getWizardIcon("translatewiz");
    /**
     * Created with the wizard and shared by reference: the files and options pages write it, the
     * summary reads it for its command line, and deploy passes it to the messages dialog.
     */
    protected SAServerUtils.TranslateLogFileParms _parms = new SAServerUtils.TranslateLogFileParms();
}
