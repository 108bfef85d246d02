package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybButton;

import welredex.sa.SADatabaseOption;
import welredex.sa.SAException;
import welredex.sa.SAUser;
import welredex.sa.plugin.Support;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Creates the dialog prompting the user for a new database option to be bestowed upon its user. See
 * {@link #showDialog(Window, SAUser, OutputParm)} for this dialog's instantiation method.
 */
public class UserCreateOptionDialog extends SQLAnyBaseDialogController {

    // The user for which to produce the option
    protected SAUser _user;

    // OUT-Parm for a newly-created option
    protected OutputParm<SADatabaseOption> _optionParm;

    /**
     * Creates the Create Option dialog
     * 
     * @param parent
     *            the parent <code>Window</code>
     * @param user
     *            the user for which to produce the option
     * @param optionParm
     *            the <code>OutputParm</code> for a newly-created option
     * @return <code>TRUE</code> if the user chose to proceed, else <code>FALSE</code> if the user chose to cancel,
     *         press the escape key, or click the "x" close-button.
     */
    public static boolean showDialog(Window parent, SAUser user, OutputParm<SADatabaseOption> optionParm) {
        SCDialogSupport support = Support.createDialogSupport(parent);

        support.setDialogController(new UserCreateOptionDialog(support, user, optionParm));
        support.setTitle(Support.getString("USER_CREATE_OPTION_DLG_WINT"));
        support.setResizable(true);
        // The standard buttons are turned off. The page supplies "Set Permanent Now" and "Cancel"
        // itself and closes the dialog through _closeDialog().
        support.setStandardButtons(false);
        support.setModal(true);

        // Returns true only when the option was set. In that case optionParm.value holds the new
        // option, and otherwise it is left untouched.
        return support.render();
    }

    /**
     * Creates the Create Option dialog
     * 
     * @param support
     *            the dialog support
     * @param user
     *            the user for which to produce the option
     * @param optionParm
     *            the <code>OutputParm</code> for a newly-created option
     */
    protected UserCreateOptionDialog(SCDialogSupport support, SAUser user, OutputParm<SADatabaseOption> optionParm) {
        // A one-slot array is passed for the single page. The page is stored after _user and
        // _optionParm are set, which it reads later.
        super(support, new SCPageController[1]);

        _user = user;
        _optionParm = optionParm;

        _pageControllers[0] = new DialogPage(support);
    }

    /**
     * Release any resources the dialog has obtained.
     */
    public void releaseResources() {
        // References are dropped at teardown. The caller still holds its own OutputParm, so a
        // value written before this stays visible to it.
        _user = null;
        _optionParm = null;
        super.releaseResources();
    }

    /**
     * The Create Option dialog's single page: option name and value fields with "Set Permanent Now" and
     * "Cancel" buttons.
     */
    protected class DialogPage extends SQLAnyBasePageController 
        implements DocumentListener, ActionListener {

        /*
         * COMPONENTS
         */

        protected SQLAnyLabel _newOptionTextLabel;
        protected SQLAnyLabel _optionNameTextLabel;
        protected SQLAnyTextField _optionNameTextField;
        protected SQLAnyLabel _optionValueTextLabel;
        protected SQLAnyTextField _optionValueTextField;
        protected SybButton _setPermNowButton;
        protected SybButton _cancelButton;

        /**
         * Creates the Create Option dialog's single dialog enclosure
         * 
         * @param support
         *            the dialog support
         */
        protected DialogPage(SCDialogSupport support) {
            super(support);

            // New Option label
            _newOptionTextLabel = new SQLAnyLabel(Support.getString("USER_CREATE_OPTION_DLG_SENC_NEW_OPTION"));

            _panel.add(_newOptionTextLabel, 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            // Name editor
            _optionNameTextField = new SQLAnyTextField();
            _optionNameTextField.setPreferredWidth(200);

            _optionNameTextLabel = new SQLAnyLabel(Support.getString("USER_CREATE_OPTION_DLG_LBCM_OPTION_NAME"));
            _optionNameTextLabel.setLabelFor(_optionNameTextField);

            _panel.add(_optionNameTextLabel, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

            _panel.add(_optionNameTextField, 1, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            // Value editor
            _optionValueTextField = new SQLAnyTextField();
            _optionValueTextField.setPreferredWidth(200);

            _optionValueTextLabel = new SQLAnyLabel(Support.getString("USER_CREATE_OPTION_DLG_LBCM_OPTION_VALUE"));
            _optionValueTextLabel.setLabelFor(_optionValueTextField);

            _panel.add(_optionValueTextLabel, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

            _panel.add(_optionValueTextField, 1, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            // Filler glue
            _panel.add(Box.createGlue(), 0, 3, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    SQLAnyPanelConstants.INSETS_NONE);

            // Buttons
            SQLAnyGridBagPanel buttonPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);

            // Horizontal glue
            buttonPanel.add(Box.createGlue(), 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);

            _setPermNowButton = new SybButton(Support.getString("USER_CREATE_OPTION_DLG_BTTN_SET_PERMANENT_NOW"));
            _cancelButton = new SybButton(Support.getString("BTTN_CANCEL"));

            buttonPanel.add(_setPermNowButton, 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            buttonPanel.add(_cancelButton, 2, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

            // The button row spans the full width, with leading glue in column 0 absorbing free
            // space so the two buttons sit at the right.
            _panel.add(buttonPanel, 0, 4, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE);

            _init();
        }

        /**
         * Initialize the dialog enclosure.
         */
        protected void _init() {
            _optionNameTextField.getDocument().addDocumentListener(this);
            _optionValueTextField.getDocument().addDocumentListener(this);
            _setPermNowButton.addActionListener(this);
            _cancelButton.addActionListener(this);
        }

        /**
         * Enables or disables the available components in the dialog.
         */
        public void enableComponents() {
            // Both name and value must be non-blank after trimming. The same trimmed text is what
            // _setOption() stores, so whitespace-only input can never be submitted.
            _setPermNowButton.setEnabled(_optionNameTextField.getText().trim().length() > 0
                    && _optionValueTextField.getText().trim().length() > 0);
        }

        /**
         * Responds to the action command received from the "Set Permanent Now" button to set the option.
         */
        protected void _setOption() {

            // Create the option and assign it to the user
            SADatabaseOption option;

            try {
                // If building or assigning the option throws, the error is shown and the dialog
                // stays open. The out-parameter is written only after a successful setOption().
                option = new SADatabaseOption(_optionNameTextField.getText().trim(), _optionValueTextField.getText()
                        .trim());

                _user.setOption(option);
            } catch (SAException e) {
                Support.showSAException(getJDialog(), e);

                return;
            }

            _optionParm.value = option;

            // The dialog is closed with true so render() reports success to the caller.
            _closeDialog(true);
        }

        /**
         * Closes the dialog.
         * 
         * @param dispose
         *            TRUE if the action being performed was OK
         */
        protected void _closeDialog(boolean dispose) {
            // The dialog is closed before its resources are released. The release also calls this
            // page's releaseResources(), which detaches the listeners.
            _dialogSupport.closeDialog(dispose);
            _dialogSupport.releaseResources();
        }

        /**
         * Tells the page that the dialog has been drawn on the screen; makes "Set Permanent Now" the
         * default button.
         */
        public void onInitDialog() {
            super.onInitDialog();

            // This is guarded because the dialog support may already have been released, in which
            // case there is no dialog whose default button can be set.
            if (_dialogSupport != null) {
                // Making "Set Permanent Now" the default lets Enter submit. Enter does nothing
                // while enableComponents() keeps the button disabled.
                _dialogSupport.getJDialog().getRootPane().setDefaultButton(_setPermNowButton);
            }
        }

        /**
         * Release any resources the page has obtained.
         */
        public void releaseResources() {
            _optionNameTextField.getDocument().removeDocumentListener(this);
            _optionValueTextField.getDocument().removeDocumentListener(this);
            _setPermNowButton.removeActionListener(this);
            _cancelButton.removeActionListener(this);

            super.releaseResources();
        }

        /**
         * Performed whenever Name or Value field is changed.
         */
        public void changedUpdate(DocumentEvent event) {
            enableComponents();
        }

        /**
         * Performed whenever text is inserted into Name or Value field.
         */
        public void insertUpdate(DocumentEvent event) {
            enableComponents();
        }

        /**
         * Performed whenever text is removed from Name or Value field.
         */
        public void removeUpdate(DocumentEvent event) {
            enableComponents();
        }

        /**
         * Called when either the "Set Permanent Now" or "Cancel" buttons are clicked.
         */
        public void actionPerformed(ActionEvent event) {
            Object control = event.getSource();

            // Events are routed by source identity because this page is the single listener for
            // both buttons.
            if (control == _setPermNowButton) {
                _setOption();
            } else if (control == _cancelButton) {
                _closeDialog(false);
            }
        }
    } // End of DialogPage
}
