/*
 * Builds a modal properties dialog for an external environment object, with a single General page
 * on which only the comment can be edited. Typing in the comment area marks the page as modified
 * through a document listener. The page's deploy stores the text on the object, the controller's
 * deploy calls modify to save pending changes, and cancel calls revert to discard them. The Update
 * Now button runs a chain of checks before opening a separate update dialog, then refreshes the
 * modified date if that dialog reports success. The page reads the controller's
 * _externalEnvObject, so that field must be set before the page is built.
 */
package welredex.sa.plugin.properties;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybButton;

import welredex.sa.SAException;
import welredex.sa.SAExternalEnvObject;
import welredex.sa.SASecureFeature;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.dialogs.ExternalEnvObjectUpdateDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JSeparator;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * <p>
 * A controller for the properties dialog of external environment objects. Gives
 * the user the ability to view and write comments for the items, and update
 * them when required. Use the static 'showDialog' method to display it, or
 * extend this class and override whichever methods need different behavior.
 */
@SuppressWarnings("serial")
public class ExternalEnvObjectProperties extends SQLAnyBasePropertiesDialogController {

    /**
     * The object being displayed, shared with GeneralPage; it is set to null on release.
     */
    protected SAExternalEnvObject _externalEnvObject;

    /**
     * Displays a properties dialog for the external environment object.
     * 
     * @param parent
     *                What to parent the dialog to.
     * @param externalEnvObject
     *                The object to display properties for.
     */
    public static boolean showDialog(Window parent, SAExternalEnvObject externalEnvObject) {
        SCDialogSupport dialogSupport = Support.createDialogSupport(parent);
        // create our dialog controller
        SQLAnyBasePropertiesDialogController dialogController = new ExternalEnvObjectProperties(dialogSupport,
                externalEnvObject);
        dialogSupport.setDialogController(dialogController);
        dialogSupport.setTitle(MessageText
                .format(Support.getString("EXTENVOBJ_PROP_WINT"), new Object[] { externalEnvObject.getDisplayName() })); //$NON-NLS-1$
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setModal(true);
        return dialogSupport.render();
    }

    /**
     * Creates the properties dialog controller.
     */
    protected ExternalEnvObjectProperties(SCDialogSupport dialogSupport, SAExternalEnvObject externalEnvObject) {
        // This dialog has exactly one page, so the array has a single slot.
        super(dialogSupport, new SCPageController[1]);
        // The field is assigned before GeneralPage is constructed, because that constructor calls
        // _init, which reads the object.
        _externalEnvObject = externalEnvObject;
        _pageControllers[0] = new GeneralPage(dialogSupport);
    }

    /**
     * Saves pending changes by calling modify. If an SAException occurs, the error is shown, false
     * is returned, and the modified flag is left set because clearModified is never reached.
     */
    public boolean deploy() {
        try {
            _externalEnvObject.modify();
            // the changes are saved, so clear the modified flag
            clearModified();
            return true;
        } catch (SAException e) {
            Support.showSAException(getJDialog(), e);
            return false;
        }
    }

    /**
     * revert discards any state staged on the object, such as a comment set by the page's deploy.
     * This method always returns true.
     */
    public boolean cancel() {
        // need to reset object state.
        _externalEnvObject.revert();
        return true;
    }

    public void releaseResources() {
        _externalEnvObject = null;
        super.releaseResources();
    }

    /**
     * The 'General' page in the properties dialog.
     */
    protected class GeneralPage extends SQLAnyBasePropertiesPageController implements ActionListener,
            DocumentListener {

        protected SQLAnyLabel _iconLabel;
        protected SQLAnyLabel _nameLabel;
        protected SQLAnyLabel _typeTextLabel;
        protected SQLAnyLabel _typeLabel;
        protected SQLAnyLabel _ownerTextLabel;
        protected SQLAnyLabel _ownerLabel;
        protected SQLAnyLabel _externalEnvTextLabel;
        protected SQLAnyLabel _externalEnvLabel;
        protected SQLAnyLabel _dateModifiedTextLabel;
        protected SQLAnyLabel _dateModifiedLabel;
        protected SQLAnyLabel _commentTextLabel;
        /**
         * The comment area is the only editable control on the page, and its document events drive
         * the modified flag.
         */
        protected SQLAnyTextArea _commentTextArea;
        protected SybButton _updateNowButton;

        protected GeneralPage(SCDialogSupport dialogSupport) {
            super(dialogSupport, Support.getString("TABP_GENERAL")); //$NON-NLS-1$
            _iconLabel = new SQLAnyLabel();
            _nameLabel = new SQLAnyLabel();
            _panel.add(_iconLabel, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_nameLabel, 1, 0, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(new JSeparator(), 0, 1, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);

            _typeTextLabel = new SQLAnyLabel(Support.getString("LABC_TYPE")); //$NON-NLS-1$
            _typeLabel = new SQLAnyLabel();
            _panel.add(_typeTextLabel, 0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_typeLabel, 1, 2, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

            _ownerTextLabel = new SQLAnyLabel(Support.getString("LABC_CREATOR")); //$NON-NLS-1$
            _ownerLabel = new SQLAnyLabel();
            _panel.add(_ownerTextLabel, 0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_ownerLabel, 1, 3, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

            _externalEnvTextLabel = new SQLAnyLabel(Support.getString("LABC_EXTERNAL_ENVIRONMENT")); //$NON-NLS-1$
            _externalEnvLabel = new SQLAnyLabel();
            _panel.add(_externalEnvTextLabel, 0, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_externalEnvLabel, 1, 4, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(new JSeparator(), 0, 5, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);

            _dateModifiedTextLabel = new SQLAnyLabel(Support.getString("LABC_DATE_MODIFIED")); //$NON-NLS-1$
            _dateModifiedLabel = new SQLAnyLabel();
            _panel.add(_dateModifiedTextLabel, 0, 6, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_dateModifiedLabel, 1, 6, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(new JSeparator(), 0, 7, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);

            _commentTextArea = new SQLAnyTextArea();
            // The comment area gets a preferred size of 300 by 100 pixels, set on its scroll pane,
            // which is the component actually added to the panel.
            _commentTextArea.getScrollPane().setPreferredSize(new Dimension(300, 100));
            _commentTextLabel = new SQLAnyLabel(Support.getString("EXTENVOBJ_PROP_LBCM_COMMENT")); //$NON-NLS-1$
            _commentTextLabel.setLabelFor(_commentTextArea);
            // The caption is anchored to the northwest so it stays beside the first line of the
            // multi-line comment area instead of floating to its vertical middle.
            _panel.add(_commentTextLabel, 0, 8, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            // With weights of 1 and fill in both directions, the comment area is the row that
            // grows when the dialog is resized.
            _panel.add(_commentTextArea.getScrollPane(), 1, 8, 0, 1, 1, 1, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            _panel.add(new JSeparator(), 0, 9, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);

            _updateNowButton = new SybButton(Support.getString("EXTENVOBJ_PROP_BTTE_UPDATE_NOW")); //$NON-NLS-1$
            // The button sits in column 1 of row 10, anchored to the east so it lines up with the
            // right edge of the value column.
            _panel.add(_updateNowButton, 1, 10, 0, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

            _init();
        }

        protected void _init() {
            _iconLabel.setIcon(_externalEnvObject.getLargeIcon());
            _nameLabel.setText(_externalEnvObject.getDisplayName());
            _typeLabel.setText(_externalEnvObject.getDisplayType());
            _ownerLabel.setText(_externalEnvObject.getOwner());
            _externalEnvLabel.setText(_externalEnvObject.getDisplayExternalEnvName());
            // The date is filled through the same helper that _updateNow calls, so it is formatted
            // the same way both times.
            _updateDateModified();
            _commentTextArea.setText(_externalEnvObject.getComment());
            // The listeners are attached only after setText. Loading the initial comment therefore
            // fires no document events here and does not mark the page as modified.
            _commentTextArea.getDocument().addDocumentListener(this);
            _updateNowButton.addActionListener(this);
        }

        /**
         * Runs three gates in order: the update privilege, the JAVA secure feature, and the update
         * dialog. Stopping at any gate returns early and leaves the date label unchanged.
         */
        protected void _updateNow() {
            //check update privilege.
            if (!SAPluginCommand.EXTENVOBJ_UPDATE.reportInsufficientPrivileges(getJDialog(), _externalEnvObject)) {
                return;
            }

            // check if JAVA secure feature is unsecured.
            try {
                // If unsecureFeature returns false, the update stops. If it throws, the exception
                // is handed to the handler and the update also stops.
                if (!_externalEnvObject.getDatabase().unsecureFeature(SASecureFeature.JAVA)) {
                    return;
                }
            } catch (SAException e){
                Support.handleSAException(getJDialog(),e);
                return;
            }

            // then do the update and refresh the modified date
            if (ExternalEnvObjectUpdateDialog.showDialog(getJDialog(), _externalEnvObject)) {
                _updateDateModified();
            }
        }

        protected void _updateDateModified() {
            // The timestamp comes from the object's update time and is passed through the shared
            // display formatter.
            _dateModifiedLabel.setText(SQLAnyUtils.getDisplayTimestamp(_externalEnvObject.getUpdateTime(), true));
        }

        /**
         * Only stores the current comment text on the object and does not write it out; the dialog
         * controller's deploy calls modify for that. This method always returns true.
         */
        public boolean deploy() {
            _externalEnvObject.setComment(_commentTextArea.getText());
            return true;
        }

        public void onInitDialog() {
            // if the insufficient privilege warning is required, add it.
            InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet(getJDialog(), _panel,
                    SAPluginCommand.PROPERTIES.getInsufficientPrivilegesMessage(getJDialog(), _externalEnvObject));
            super.onInitDialog(); // to baseclass
        }

        public void showHelp() {
            Support.showHelpIndex("HELP_SA_EXTENVOBJ_PROP_GENERAL", _dialogSupport); //$NON-NLS-1$
        }

        public void releaseResources() {
            // Both listeners are removed while the fields still hold their components, because
            // once those fields are null they can no longer be detached.
            _commentTextArea.getDocument().removeDocumentListener(this);
            _updateNowButton.removeActionListener(this);

            _iconLabel = null;
            _nameLabel = null;
            _typeTextLabel = null;
            _typeLabel = null;
            _ownerTextLabel = null;
            _ownerLabel = null;
            _dateModifiedTextLabel = null;
            _dateModifiedLabel = null;
            _commentTextLabel = null;
            _commentTextArea = null;
            _updateNowButton = null;
            super.releaseResources();
        }

        /**
         * The button is the only component this page registers as an action source, so any action
         * event here triggers _updateNow.
         */
        public void actionPerformed(ActionEvent event) {
            _updateNow();
        }

        /**
         * All three document callbacks set the flag. This means any insert, removal or attribute
         * change counts as an edit; for example, typing one character and deleting it again still
         * leaves the page marked as modified.
         */
        public void changedUpdate(DocumentEvent event) {
            setModified(true);
        }

        public void insertUpdate(DocumentEvent event) {
            setModified(true);
        }

        public void removeUpdate(DocumentEvent event) {
            setModified(true);
        }
    }
}
