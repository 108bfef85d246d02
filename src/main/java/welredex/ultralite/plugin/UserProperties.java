package welredex.ultralite.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.util.SybLabel;
import com.sybase.util.SybMultiLineLabel;

import welredex.ultralite.User;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.sql.SQLException;

import javax.swing.JSeparator;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Properties dialog for a user.
 */
class UserProperties extends SQLAnyBasePropertiesDialogController {

    /**
     * Static method to build, render, and return the properties for
     * the given userBO.
     *
	 * @param frame Parent window of this dialog
     * @param   userBO   The object whose properties to show.
     *
     * @return  True if a change was made to the object
     */
    static boolean showDialog(Window frame, UserBO userBO) {
        SCDialogSupport dialogSupport = Support.createDialogSupport(frame);

        String title;

        title = "USER_PROP_WINT_USER";

        try {
            UserProperties props;

            props = new UserProperties(dialogSupport, userBO, 1);
            dialogSupport.setDialogController(props);
        } catch (SQLAnyException ex) {
            Support.handleSQLAnyException(frame,
                    ex,
                    userBO.getUser().getDatabase());

            return false;
        }

        title = MessageText.format(Support.getString(title),
                new Object[]{userBO.getDisplayName()});

        dialogSupport.setTitle(title);

        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setModal(true);

        return dialogSupport.render();
    }

    /////////////////////////////////////////////////////////////////////////////
    // BASE STATE
    /////////////////////////////////////////////////////////////////////////////
    // Initial  data
    private UserBO _userBO;
    private User _user;

    /**
     * Creates the controller.
     */
    private UserProperties(SCDialogSupport cds,
            UserBO userBO,
            int numPages)
            throws SQLAnyException {
        super(cds, new SCPageController[numPages]);

        _userBO = userBO;
        _user = userBO.getUser();
        ((Object[]) _pageControllers)[0] = new UserPropGeneralPage(cds);

        _user.beginModify();
    }

    /**
     * Save the changes back to the database.
     *
     * @return  boolean Usually true
     */
    public boolean deploy() {
        try {
            boolean renamed = _user.doModify();

            if (renamed) {
                _userBO.redisplay();
            }

            clearModified();

            return true;
        } catch (SQLException ex) {
            Support.showSQLException(getJDialog(),
                    ex,
                    Support.getString("USER_ERRM_MODIFY_FAILED"));

            return false;
        }
    }

    /**
     * Cancel the property changes on the user.
     *
     * @return  boolean we always cancel, so return true
     */
    public boolean cancel() {
        _user.cancelModify();
        return true;
    }

    /**
     * Clean up all references.
     */
    public void releaseResources() {
        _userBO = null;
        _user = null;
        super.releaseResources();
    }

    /////////////////////////////////////////////////////////////////////////////
    // PAGE 1 -- GENERAL
    /////////////////////////////////////////////////////////////////////////////
    private class UserPropGeneralPage extends SQLAnyBasePropertiesPageController
            implements DocumentListener {

        // Sub-components
        private SybLabel userIconLabel = new SybLabel(),
                userNameLabel = new SybLabel(),
                passwordTextLabel,
                confirmPasswordTextLabel,
                typeTextLabel,
                typeLabel;
        private SybMultiLineLabel sensitivityTextMultiLineLabel;
        private LimitedPasswordField passwordTextField,
                confirmPasswordTextField;

        private UserPropGeneralPage(SCDialogSupport cds) throws SQLAnyException {
            super(cds, Support.getString("TABP_GENERAL"));
            _panel.add(userIconLabel,
                    0,
                    0,
                    1,
                    1,
                    0,
                    0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS,
                    0,
                    0);
            _panel.add(userNameLabel,
                    1,
                    0,
                    1,
                    1,
                    0,
                    0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS,
                    0,
                    0);

            typeTextLabel = new SybLabel(Support.getString("LABC_TYPE"));
            typeLabel = new SybLabel(Support.getString("LABL_USER"));
            _panel.add(typeTextLabel, 0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(typeLabel, 1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);

            //Separator
            JSeparator sep = new JSeparator();
            _panel.add(sep,
                    0,
                    2,
                    GridBagConstraints.REMAINDER,
                    1,
                    0,
                    0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS,
                    0,
                    0);

            // Sensitivity label (explanation of passwords)
            sensitivityTextMultiLineLabel = new SybMultiLineLabel(Support.getString("USER_PROP_SENT_PWD"));

            _panel.add(sensitivityTextMultiLineLabel,
                    0,
                    3,
                    GridBagConstraints.REMAINDER,
                    1,
                    1,
                    0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS,
                    0,
                    0);

            //Password
            passwordTextField = new LimitedPasswordField('\u0004');
            passwordTextField.setPreferredWidth(200);

            passwordTextLabel = new SybLabel(Support.getString("USER_PROP_LBCM_PWD"));
            passwordTextLabel.setLabelFor(passwordTextField);

            _panel.add(passwordTextLabel,
                    0,
                    4,
                    1,
                    1,
                    0,
                    0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS,
                    0,
                    0);

            _panel.add(passwordTextField,
                    1,
                    4,
                    GridBagConstraints.REMAINDER,
                    1,
                    1,
                    0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS,
                    0,
                    0);

            // Confirm Pwd
            confirmPasswordTextField = new LimitedPasswordField('\u0004');
            confirmPasswordTextField.setPreferredWidth(200);

            confirmPasswordTextLabel = new SybLabel(Support.getString("USER_PROP_LBCM_CONFIRM_PWD"));
            confirmPasswordTextLabel.setLabelFor(confirmPasswordTextField);

            _panel.add(confirmPasswordTextLabel,
                    0,
                    5,
                    1,
                    1,
                    0,
                    0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS,
                    0,
                    0);

            _panel.add(confirmPasswordTextField,
                    1,
                    5,
                    GridBagConstraints.REMAINDER,
                    1,
                    1,
                    0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS,
                    0,
                    0);
            _init();
        }

        private void _init() throws SQLAnyException {
            userIconLabel.setIcon(_userBO.getLargeImage());
            userNameLabel.setText(_user.getName());
            passwordTextField.getDocument().addDocumentListener(this);
            confirmPasswordTextField.getDocument().addDocumentListener(this);
        }

        public void enableComponents() {
        }

        /**
         * Validates that the confirmation matches the entered password.
         *
         * @return   True if no problems were found
         */
        public boolean verify() {
            String passwordStr = passwordTextField.getUnTrimmedPasswordString();
            String confirmPasswordStr = confirmPasswordTextField.getUnTrimmedPasswordString();

            if (!confirmPasswordStr.equals(passwordStr)) {
                Support.showError(getJDialog(),
                        Support.getString("ERRM_PWD_CONFIRM_FAILED"));
                passwordTextField.requestFocusInWindow();
                return false;
            }

            return true;
        }

        /**
         * Update the password of the user with the one shown by this page.
         *
         * @return  Always true
         */
        public boolean deploy() {
            String password = passwordTextField.getPasswordString();
            _user.setPassword(password);
            return true;
        }

        public void showHelp() {
            Support.showHelpIndex("HELP_UL_USER_PROP_GENERAL_USER", _dialogSupport);
        }

        /**
         * Clean up listeners.
         */
        public void releaseResources() {
            passwordTextField.getDocument().removeDocumentListener(this);
            confirmPasswordTextField.getDocument().removeDocumentListener(this);
            super.releaseResources();
        }

		/////////////////////////////////////////////////////////////////////////
        // LISTENERS
        //
        // These mark the page as modified.
        //
        /**
         * Since all of these methods do the same thing, we condense them.
         */
        private void _handleDocumentEvent() {
            setModified(true);
        }

        public void changedUpdate(DocumentEvent e) {
            _handleDocumentEvent();
        }

        public void insertUpdate(DocumentEvent e) {
            _handleDocumentEvent();
        }

        public void removeUpdate(DocumentEvent e) {
            _handleDocumentEvent();
        }
    } // end UserPropGeneralPage
}
