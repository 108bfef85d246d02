/*
 * Runs a two-page modal wizard that collects a name and a password for a new UltraLite user and
 * then creates that user. showDialog builds the dialog support and this controller, whose
 * constructor makes an empty User and then the name and password pages, in that order. The name
 * page keeps the proceed buttons off while its field is empty and rejects names already in the
 * user set; the password page requires the confirmation to match. Each page's deploy copies its
 * value onto the shared _user, and the wizard's deploy calls create on it, refreshes the user set
 * and selects the new entry.
 */
package welredex.ultralite.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyImageLoader;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.util.SybLabel;
import com.sybase.util.SybMultiLineLabel;

import welredex.ultralite.Database;
import welredex.ultralite.User;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.sql.SQLException;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Implementation of the wizard to create a new UltraLite user.
 */
class UserWizard extends SQLAnyBaseWizardDialogController
{
    /**
     * Shows the wizard.
     */
    static boolean showDialog(Window parent, UserSetBO userSetBO)
    {
        SCDialogSupport support = Support.createDialogSupport(parent);
        String title = Support.getString("USER_WIZ_WINT_USER");
        // Must equal the number of pages the constructor adds, because it sizes the page array
        // that the constructor fills by index.
        int pageCount = 2;
        try
        {
            support.setDialogController(new UserWizard(support, userSetBO, pageCount));
        }
        catch(SQLAnyException e)
        {
            // The constructor declares SQLAnyException, so a failure while resolving the database
            // is reported against the set's database and false is returned without the dialog ever
            // being rendered.
            Support.handleSQLAnyException(parent, e, userSetBO.getUsers().getDatabase());
            return false;
        }
        support.setTitle(title);
        support.setResizable(true);
        support.setStandardButtons(true);
        support.setHelpButton(false);
        support.setModal(true);
        return support.render();
    }

    private UserWizard(SCDialogSupport support, UserSetBO userSetBO, int pageCount) throws SQLAnyException
    {
        super(support, new SCPageController[pageCount]);
        _userSetBO = userSetBO;
        _databaseBO = userSetBO.getDatabaseBO();
        _database = _databaseBO.getDatabase();
        // A fresh User bound to the database with nothing set yet; the pages fill in name and
        // password, and deploy creates it.
        _user = new User(_database);
        // Must be assigned before the pages below are built, because each page constructor passes
        // _icon to its superclass; pages created earlier would receive null.
        _icon = ICON_USER_WIZ;
        int cIndex = 0;
        // Pages go in display order, name first and then password, so cIndex ends at 2 and matches
        // pageCount.
        _pageControllers[cIndex++] = new UserWizNamePage(support);
        _pageControllers[cIndex++] = new UserWizPasswordPage(support);
    }

    /**
     * Creates new UltraLite user using data collected by wizard.
     */
    public boolean deploy()
    {
        try
        {
            // create works from the name and password the pages stored on _user; refresh reloads
            // the set so the lookup below can find the new user.
            _user.create();
            _userSetBO.refresh();
        }
        catch(SQLException e)
        {
            // Three specific error codes each get their own message; any other code falls back to
            // the generic create-failed report with the exception. Every one of these paths
            // returns false.
            if(e.getErrorCode() == -1104)
            {
                Support.showError(getJDialog(), Support.getString("USER_ERRM_TOO_MANY_UIDS"));
            }
            else
            if(e.getErrorCode() == -250)
            {
                Support.showError(getJDialog(), Support.getString("USER_ERRM_UID_PWD_TOO_LONG"));
            }
            else
            if(e.getErrorCode() == -760)
            {
                Support.showError(getJDialog(), Support.getString("USER_ERRM_UID_PWD_INVALID"));
            }
            else
            {
                Support.showSQLException(getJDialog(), e, Support.getString("USER_ERRM_CREATE_FAILED"));
            }
            return false;
        }
        try
        {
            // The user already exists at this point, so a failure while finding or selecting its
            // entry is only shown and deploy still returns true; a null lookup just skips the
            // selection.
            UserBO userBO = (UserBO)_userSetBO.getItem(_user.getName());
            if(userBO != null)
            {
                userBO.select((byte)2);
            }
        }
        catch(SQLAnyException e)
        {
            Support.showSQLAnyException(getJDialog(), e);
        }
        return true;
    }

    public void releaseResources()
    {
        // Clears the wizard's references to the set, database objects, user and icon before the
        // base class releases the rest.
        _userSetBO = null;
        _databaseBO = null;
        _database = null;
        _user = null;
        _icon = null;
        super.releaseResources();
    }

    private UserSetBO _userSetBO;
    private DatabaseBO _databaseBO;
    private Database _database;
    private User _user;
    private ImageIcon _icon;
    private static final ImageIcon ICON_USER_WIZ = SQLAnyImageLoader.getImageIcon("userwiz", 1005);

    /**
     * Page where user name is entered.
     */
    private class UserWizNamePage extends SQLAnyBaseWizardPageController implements DocumentListener
    {
        private UserWizNamePage(SCDialogSupport support)
        {
            super(support, _icon, Support.getString("USER_WIZ_TITLE_NAME"), Support.getString("USER_WIZ_DESCR_NAME"), 32);
            SybMultiLineLabel t_lbl = new SybMultiLineLabel(Support.getString("USER_WIZ_SENT_INTRO_USER"));
            _panel.add(t_lbl, 1, 0, GridBagConstraints.REMAINDER, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);
            userNameTextField = new LimitedTextField('.');
            userNameTextField.setPreferredWidth(400);
            SybLabel userNameTextLabel = new SybLabel(Support.getString("USER_WIZ_QUEM_NAME_USER"));
            userNameTextLabel.setLabelFor(userNameTextField);
            _panel.add(userNameTextLabel, 1, 1, GridBagConstraints.REMAINDER, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(userNameTextField, 1, 2, GridBagConstraints.REMAINDER, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(Box.createGlue(), 1, 3, GridBagConstraints.REMAINDER, 1, 0.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE, 0, 0);
            _init();
        }

        private void _init()
        {
            // Registers the page as listener so that every insert, remove or change in the name
            // field re-runs enableComponents.
            userNameTextField.getDocument().addDocumentListener(this);
        }

        public void enableComponents()
        {
            // Proceed buttons are on only while the name has at least one character; for example,
            // deleting the last character turns them off again.
            setProceedButtonsEnabled(userNameTextField.getText().length() > 0);
        }

        public boolean verify()
        {
            try
            {
                // A null lookup means no existing user has this name, so the page may proceed; a
                // match shows an error and puts focus back in the name field.
                if(_userSetBO.getItem(userNameTextField.getText()) == null)
                {
                	return true;
                }
                else
                {
                    Support.showError(getJDialog(), Support.getString("USER_ERRM_NAME_EXISTS_USER"));
                    userNameTextField.requestFocusInWindow();
                    return false;
                }
            }
            catch(SQLAnyException e)
            {
                // A lookup failure is shown and then falls through to return false, so the name is
                // not accepted.
                Support.showSQLAnyException(getJDialog(), e);
            }
            return false;
        }

        public boolean deploy()
        {
            // Stores the entered name on the shared _user for the wizard's own deploy.
            _user.setName(userNameTextField.getText());
            return true;
        }

        public void releaseResources()
        {
            // Undoes the registration made in _init before the base class releases the page.
            userNameTextField.getDocument().removeDocumentListener(this);
            super.releaseResources();
        }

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

        private LimitedTextField userNameTextField;
    }

    /**
     * Page where user password is entered.
     */
    private class UserWizPasswordPage extends SQLAnyBaseWizardPageController implements DocumentListener
    {
        private UserWizPasswordPage(SCDialogSupport support)
        {
            super(support, _icon, Support.getString("USER_WIZ_TITLE_PWD"), Support.getString("USER_WIZ_DESCR_PWD"), 16777280);
            passwordTextField = new LimitedPasswordField('\004');
            passwordTextField.setPreferredWidth(200);
            passwordTextLabel = new SybLabel(Support.getString("USER_WIZ_LBCM_PWD"));
            passwordTextLabel.setLabelFor(passwordTextField);
            _panel.add(passwordTextLabel, 1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT, 0, 0);
            _panel.add(passwordTextField, 2, 0, GridBagConstraints.REMAINDER, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);
            confirmPasswordTextField = new LimitedPasswordField('\004');
            confirmPasswordTextField.setPreferredWidth(200);
            confirmPasswordTextLabel = new SybLabel(Support.getString("USER_WIZ_LBCM_CONFIRM_PWD"));
            confirmPasswordTextLabel.setLabelFor(confirmPasswordTextField);
            _panel.add(confirmPasswordTextLabel, 1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT, 0, 0);
            _panel.add(confirmPasswordTextField, 2, 1, GridBagConstraints.REMAINDER, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(Box.createGlue(), 1, 2, GridBagConstraints.REMAINDER, 1, 0.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE, 0, 0);
            finishTextLabel = new SybLabel();
            _panel.add(finishTextLabel, 1, 3, GridBagConstraints.REMAINDER, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_WIZARD_FINISH, 0, 0);
            _init();
        }

        private void _init()
        {
            // Both fields use this page as listener, but enableComponents has an empty body here,
            // so edits never change button state and an empty password can proceed.
            passwordTextField.getDocument().addDocumentListener(this);
            confirmPasswordTextField.getDocument().addDocumentListener(this);
        }

        public void enableComponents()
        {
        }

        public boolean verify()
        {
            String password = passwordTextField.getUnTrimmedPasswordString();
            String confirm = confirmPasswordTextField.getUnTrimmedPasswordString();
            // Compares the untrimmed text of both fields with equals; two empty fields are equal
            // and pass. On a mismatch focus goes back to the first password field.
            if(!confirm.equals(password))
            {
                Support.showError(getJDialog(), Support.getString("ERRM_PWD_CONFIRM_FAILED"));
                passwordTextField.requestFocusInWindow();
                return false;
            }
            else
            {
            	return true;
            }
        }

        public boolean deploy()
        {
            // The value stored comes from getPasswordString, not from the untrimmed text that
            // verify compared.
            _user.setPassword(passwordTextField.getPasswordString());
            return true;
        }

        public void releaseResources()
        {
            // Removes both listeners added in _init before the base release.
            passwordTextField.getDocument().removeDocumentListener(this);
            confirmPasswordTextField.getDocument().removeDocumentListener(this);
            super.releaseResources();
        }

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

        private SybLabel passwordTextLabel;
        private LimitedPasswordField passwordTextField;
        private SybLabel confirmPasswordTextLabel;
        private LimitedPasswordField confirmPasswordTextField;
        private SybLabel finishTextLabel;
    }
}
