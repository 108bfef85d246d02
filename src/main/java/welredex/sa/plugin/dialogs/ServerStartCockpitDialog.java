/*
 * Shows a modal dialog that starts the server's cockpit on one of three database choices: an
 * existing file, a new file, or a temporary database (passed on as null). showDialog builds the
 * dialog support, installs this controller with a single DialogPage, and returns the result of
 * render(). The page preselects a choice from the file name ServerTC has saved, and it re-runs
 * enableComponents on every radio change or file-text edit so the OK button follows the current
 * choice. When the user confirms, the page's deploy checks the file, calls startCockpit, and calls
 * saveCockpitDatabaseFileName only if the start did not throw.
 */
package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.plugin.SQLAnyFileNameEditor;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybRadioButton;

import welredex.sa.SAException;
import welredex.sa.SAServer;
import welredex.sa.plugin.ServerTC;
import welredex.sa.plugin.Support;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ServerStartCockpitDialog extends SQLAnyBaseDialogController {

    /**
     * The controller is attached to the dialog support before the title, buttons and modality are
     * set, and the caller gets render()'s boolean result unchanged.
     */
    public static boolean showDialog(Window owner, ServerTC serverTC) {
        SCDialogSupport dialogSupport = Support.createDialogSupport(owner);
        ServerStartCockpitDialog dc = new ServerStartCockpitDialog(dialogSupport, serverTC);
        dialogSupport.setDialogController(dc);
        dialogSupport.setTitle(Support.getString("SERVER_START_COCKPIT_DLG_WINT")); //$NON-NLS-1$
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setModal(true);
        return dialogSupport.render();
    }

    /**
     * _isLocal is read once, at construction. It sets both editors' connection locality and
     * decides whether deploy checks files on this machine.
     */
    protected ServerTC _serverTC;
    protected SAServer _server;
    protected boolean _isLocal;

    /**
     * The page slot is filled only after the three fields are set, because DialogPage's
     * constructor reads _isLocal and its _init calls _serverTC and _server. Filling the slot
     * earlier would make those reads see null.
     */
    protected ServerStartCockpitDialog(SCDialogSupport dialogSupport, ServerTC serverTC) {
        super(dialogSupport, new SCPageController[1]);
        _serverTC = serverTC;
        _server = serverTC.getServer();
        _isLocal = _server.isLocal();
        ((Object[]) _pageControllers)[0] = new DialogPage(dialogSupport);
    }

    /**
     * Does no work at the dialog level; the cockpit is started in DialogPage.deploy.
     */
    public boolean deploy() {
        return true;
    }

    /**
     * Drops the server references and then lets the base class release the rest.
     */
    @Override
    public void releaseResources() {
        _serverTC = null;
        _server = null;
        super.releaseResources();
    }

    /**
     * Registers itself as the ItemListener on all three radios and as the DocumentListener on both
     * file editors, so each of those events ends in enableComponents.
     */
    protected class DialogPage extends SQLAnyBasePageController implements ItemListener, DocumentListener {
        protected SQLAnyLabel _serverNameTextLabel = new SQLAnyLabel(Support.getString("LABC_SERVER")); //$NON-NLS-1$
        protected SQLAnyLabel _serverNameLabel = new SQLAnyLabel();
        protected SQLAnyMultiLineLabel _cockpitTextMultiLineLabel;
        protected SQLAnyMultiLineLabel _cockpitDatabaseTextMultiLineLabel;
        protected SybRadioButton _cockpitDatabaseExistingRadioButton;
        protected SQLAnyFileNameEditor _cockpitDatabaseExistingFileNameEditor;
        protected SybRadioButton _cockpitDatabaseNewRadioButton;
        protected SQLAnyFileNameEditor _cockpitDatabaseNewFileNameEditor;
        protected SybRadioButton _cockpitDatabaseTemporaryRadioButton;

        protected DialogPage(SCDialogSupport dialogSupport) {
            super(dialogSupport);

            // Row 0 holds the caption in column 0 and the server name in column 1. A gridwidth of
            // 0 is GridBagConstraints.REMAINDER, so the name fills the rest of the row.
            _panel.add(_serverNameTextLabel,
                    0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_serverNameLabel,
                    1, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _cockpitTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("SERVER_START_COCKPIT_DLG_SENT_COCKPIT")); //$NON-NLS-1$
            _panel.add(_cockpitTextMultiLineLabel,
                    0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            // Created here but added to the panel further down, at row 2.
            _cockpitDatabaseTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("SERVER_START_COCKPIT_DLG_QUES_COCKPIT_DATABASE")); //$NON-NLS-1$

            _cockpitDatabaseExistingRadioButton = new SybRadioButton(Support.getString("SERVER_START_COCKPIT_DLG_RADB_COCKPIT_DATABASE_EXISTING")); //$NON-NLS-1$
            _cockpitDatabaseExistingFileNameEditor = new SQLAnyFileNameEditor(Support.getString("SERVER_START_COCKPIT_DLG_BTTE_COCKPIT_DATABASE_EXISTING"), 4, 4294967296L, "db", true); //$NON-NLS-1$
            _cockpitDatabaseExistingFileNameEditor.setDialogSupport(_dialogSupport);
            // Both editors are told whether the server is local, using the value read in the outer
            // constructor.
            _cockpitDatabaseExistingFileNameEditor.setConnectionLocal(_isLocal);
            _cockpitDatabaseExistingFileNameEditor.getTextField().setPreferredWidth(500);

            _cockpitDatabaseNewRadioButton = new SybRadioButton(Support.getString("SERVER_START_COCKPIT_DLG_RADB_COCKPIT_DATABASE_NEW")); //$NON-NLS-1$
            _cockpitDatabaseNewFileNameEditor = new SQLAnyFileNameEditor(Support.getString("SERVER_START_COCKPIT_DLG_BTTE_COCKPIT_DATABASE_NEW"), 4, 4294967296L, "db", false); //$NON-NLS-1$
            _cockpitDatabaseNewFileNameEditor.setDialogSupport(_dialogSupport);
            _cockpitDatabaseNewFileNameEditor.setConnectionLocal(_isLocal);
            _cockpitDatabaseNewFileNameEditor.getTextField().setPreferredWidth(500);

            _cockpitDatabaseTemporaryRadioButton = new SybRadioButton(Support.getString("SERVER_START_COCKPIT_DLG_RADB_COCKPIT_DATABASE_TEMPORARY")); //$NON-NLS-1$

            // Grouping makes the three choices exclusive, so enableComponents and deploy can test
            // each radio in turn and act on the first one that is selected.
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {_cockpitDatabaseExistingRadioButton, _cockpitDatabaseNewRadioButton, _cockpitDatabaseTemporaryRadioButton});

            // Rows 2 to 7 stack the question, each radio, and the editor under its radio. The
            // editors get weightx 1.0 and HORIZONTAL fill so they widen with the resizable dialog.
            _panel.add(_cockpitDatabaseTextMultiLineLabel,
                    0, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_MIDDLE);
            _panel.add(_cockpitDatabaseExistingRadioButton,
                    0, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_cockpitDatabaseExistingFileNameEditor,
                    0, 4, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_NONE);
            _panel.add(_cockpitDatabaseNewRadioButton,
                    0, 5, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
            _panel.add(_cockpitDatabaseNewFileNameEditor,
                    0, 6, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_NONE);
            _panel.add(_cockpitDatabaseTemporaryRadioButton,
                    0, 7, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);

            // The glue in row 8 has weights 1.0/1.0 and BOTH fill, so it takes the extra space and
            // keeps the controls at the top when the dialog grows.
            _panel.add(Box.createGlue(),
                    0, 8, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);

            // Runs last, after every component it touches exists.
            _init();
        }

        /**
         * A saved name that is non-null and non-empty selects Existing and fills that editor; null
         * or "" selects New with an empty editor. Listeners are added only after this
         * preselection, so setting the initial state does not call back into enableComponents
         * through this page.
         */
        protected void _init() {
            String cockpitDatabaseFileName = _serverTC.loadCockpitDatabaseFileName();
            _serverNameLabel.setText(_server.getDisplayName());

            if ((cockpitDatabaseFileName != null) && !cockpitDatabaseFileName.isEmpty()) {
                _cockpitDatabaseExistingRadioButton.setSelected(true);
                _cockpitDatabaseExistingFileNameEditor.setFileName(cockpitDatabaseFileName);
            } else {
                _cockpitDatabaseNewRadioButton.setSelected(true);
            }

            _cockpitDatabaseExistingRadioButton.addItemListener(this);
            _cockpitDatabaseExistingFileNameEditor.addDocumentListener(this);

            _cockpitDatabaseNewRadioButton.addItemListener(this);
            _cockpitDatabaseNewFileNameEditor.addDocumentListener(this);

            _cockpitDatabaseTemporaryRadioButton.addItemListener(this);
        }

        /**
         * Each editor is enabled only while its radio is selected. OK is enabled when Temporary is
         * selected, or when the selected file choice has text. For example, with New selected and
         * an empty field, OK is off; typing "a" fires insertUpdate and turns OK on.
         */
        @Override
        public void enableComponents() {
            _cockpitDatabaseExistingFileNameEditor.setEnabled(_cockpitDatabaseExistingRadioButton.isSelected());
            _cockpitDatabaseNewFileNameEditor.setEnabled(_cockpitDatabaseNewRadioButton.isSelected());

            setOkButtonEnabled((_cockpitDatabaseNewRadioButton.isSelected() && !_cockpitDatabaseNewFileNameEditor.getFileName().isEmpty()) ||
                (_cockpitDatabaseExistingRadioButton.isSelected() && !_cockpitDatabaseExistingFileNameEditor.getFileName().isEmpty()) ||
                _cockpitDatabaseTemporaryRadioButton.isSelected());
        }

        /**
         * Picks the file name from the selected choice, trimming it. A local Existing file must
         * exist and a local New file must not. On either failure it shows an error, moves focus to
         * the offending field and returns false, so nothing is started. With Temporary selected,
         * null goes to startCockpit.
         */
        public boolean deploy() {
            String cockpitDatabaseFileName;

            if (_cockpitDatabaseExistingRadioButton.isSelected()) {
                cockpitDatabaseFileName = _cockpitDatabaseExistingFileNameEditor.getFileName().trim();

                // For a remote server the existence check is skipped, and the trimmed path goes to
                // startCockpit as typed.
                if (_isLocal && !SQLAnyUtils.isExistingFile(cockpitDatabaseFileName)) {
                    Support.showError(getJDialog(), MessageText.format(Support.getString("ERRM_FILE_DOES_NOT_EXIST"), new Object[] {cockpitDatabaseFileName})); //$NON-NLS-1$
                    _cockpitDatabaseExistingFileNameEditor.getTextField().requestFocusInWindow();
                    return false;
                }
            } else if (_cockpitDatabaseNewRadioButton.isSelected()) {
                cockpitDatabaseFileName = _cockpitDatabaseNewFileNameEditor.getFileName().trim();

                if (_isLocal && SQLAnyUtils.isExistingFile(cockpitDatabaseFileName)) {
                    Support.showError(getJDialog(), MessageText.format(Support.getString("ERRM_FILE_EXISTS"), new Object[] {cockpitDatabaseFileName})); //$NON-NLS-1$
                    _cockpitDatabaseNewFileNameEditor.getTextField().requestFocusInWindow();
                    return false;
                }
            } else {
                cockpitDatabaseFileName = null;
            }

            // endWait sits in finally, so the wait state ends whether startCockpit returns or
            // throws. An SAException is shown and yields false, which skips the save below.
            try {
                _dialogSupport.startWait();
                _serverTC.startCockpit(cockpitDatabaseFileName);
            } catch (SAException ex) {
                Support.showSAException(getJDialog(), ex);
                return false;
            } finally {
                _dialogSupport.endWait();
            }
            
            // Reached only when startCockpit returned normally.
            _serverTC.saveCockpitDatabaseFileName();
            
            return true;
        }

        public void showHelp() {
            Support.showHelpIndex("HELP_SA_SERVER_START_COCKPIT_DLG", _dialogSupport); //$NON-NLS-1$
        }

        /**
         * Listeners are removed before the editors are released and the fields set to null, so no
         * late event can run enableComponents against null fields.
         */
        @Override
        public void releaseResources() {
            _cockpitDatabaseExistingRadioButton.removeItemListener(this);
            _cockpitDatabaseExistingFileNameEditor.removeDocumentListener(this);

            _cockpitDatabaseNewRadioButton.removeItemListener(this);
            _cockpitDatabaseNewFileNameEditor.removeDocumentListener(this);

            _cockpitDatabaseTemporaryRadioButton.removeItemListener(this);

            _cockpitDatabaseExistingFileNameEditor.releaseResources();
            _cockpitDatabaseNewFileNameEditor.releaseResources();

            _cockpitTextMultiLineLabel = null;
            _serverNameTextLabel = null;
            _serverNameLabel = null;
            _cockpitDatabaseTextMultiLineLabel = null;
            _cockpitDatabaseExistingRadioButton = null;
            _cockpitDatabaseExistingFileNameEditor = null;
            _cockpitDatabaseNewRadioButton = null;
            _cockpitDatabaseNewFileNameEditor = null;
            _cockpitDatabaseTemporaryRadioButton = null;

            super.releaseResources();
        }

        /**
         * Each item and document callback simply recomputes enablement.
         */
        @Override
        public void itemStateChanged(ItemEvent event) {
            enableComponents();
        }

        @Override
        public void changedUpdate(DocumentEvent event) {
            enableComponents();
        }

        @Override
        public void insertUpdate(DocumentEvent event) {
            enableComponents();
        }

        @Override
        public void removeUpdate(DocumentEvent event) {
            enableComponents();
        }
    }
}
