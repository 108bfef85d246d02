/*
 * Creates an LDAP server definition in the database through a two-page wizard. One page takes the
 * name, search URL, access account, password, authentication URL and comment, and a summary page
 * follows. NamePage's verify checks the input, and its deploy copies the values into the shared
 * unsaved _ldapServer. The wizard's deploy then creates the server and stores it in the holder.
 * showDialog returns render's result and does not add anything to a folder itself.
 */
package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyPasswordField;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyTextField;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SALDAPServer;
import welredex.sa.SAUtils;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Icon;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Wizard that creates an LDAP server from its name, search and authentication URLs, access account
 * and password, and comment. Timeouts, retries and TLS are set afterwards in its properties.
 */
public class LDAPServerWizard extends SQLAnyBaseWizardDialogController
{
    public static boolean showDialog(Window parent, SADatabase database)
    {
        SCDialogSupport support = Support.createDialogSupport(parent);
        // The holder is created inline and not kept, so this method never reads the created server
        // back.
        support.setDialogController(new LDAPServerWizard(support, database, new OutputParm<SALDAPServer>()));
        support.setTitle(Support.getString("LDAPSERVER_WIZ_WINT"));
        support.setResizable(true);
        support.setStandardButtons(true);
        support.setHelpButton(false);
        support.setModal(true);
        // The LDAP servers folder adds the new server itself when the server set reports it.
        return support.render();
    }

    /**
     * The SALDAPServer exists before the pages are built, so the input page and the summary page
     * share one object.
     */
    protected LDAPServerWizard(SCDialogSupport support, SADatabase database, OutputParm<SALDAPServer> ldapServerRef)
    {
        super(support, new SCPageController [2]);
        _database = database;
        _ldapServerRef = ldapServerRef;
        _ldapServer = new SALDAPServer(_database);
        _pageControllers [0] = new NamePage(support);
        _pageControllers [1] = new WizardSummaryPage(support, ICON_LDAPSERVER_WIZ, _pageControllers,
                                                     Support.getString("LDAPSERVER_WIZ_SENT_FINISH"), _ldapServer);
    }

    /**
     * If create throws, the error is shown, false is returned and _ldapServerRef.value stays
     * unset.
     */
    public boolean deploy()
    {
        try
        {
            _ldapServer.create();
            _ldapServerRef.value = _ldapServer;
        }
        catch (SAException e)
        {
            Support.showSAException(getJDialog(), e);
            return false;
        }
        return true;
    }

    /**
     * Only the wizard's references are cleared before the base class releases its own.
     */
    public void releaseResources()
    {
        _database = null;
        _ldapServerRef = null;
        _ldapServer = null;
        super.releaseResources();
    }

    /**
     * Page that collects the name, the URLs, the access account and password, and the comment;
     * all but the comment are required, as in the server's properties.
     */
    protected class NamePage extends SQLAnyBaseWizardPageController
        implements DocumentListener
    {
        /**
         * Name and comment each put their label on a row above the field (rows 0–1 and 6–7).
         * _addField instead puts each of the four other fields on a single row, rows 2 to 5, with
         * the label in column 0 and the field in column 1.
         */
        protected NamePage(SCDialogSupport support)
        {
            super(support, ICON_LDAPSERVER_WIZ, Support.getString("LDAPSERVER_WIZ_WIZT_NAME"),
                  Support.getString("LDAPSERVER_WIZ_WIZD_NAME"), 16777312);
            _nameTextField.setPreferredWidth(500);
            SQLAnyLabel nameLabel = new SQLAnyLabel(Support.getString("LDAPSERVER_WIZ_QUEM_NAME"));
            nameLabel.setLabelFor(_nameTextField);
            _panel.add(nameLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_nameTextField, 0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _addField(_searchURLTextField, "LDAPSERVER_PROP_LBCM_SEARCH_URL", 2);
            _addField(_accessDNTextField, "LDAPSERVER_PROP_LBCM_ACCESS_DN", 3);
            _addField(_passwordTextField, "LDAPSERVER_WIZ_LBCM_ACCESS_PWD", 4);
            _addField(_authenticationURLTextField, "LDAPSERVER_PROP_LBCM_AUTHENTICATION_URL", 5);
            _commentTextArea.getScrollPane().setPreferredSize(new Dimension(500, 100));
            SQLAnyLabel commentLabel = new SQLAnyLabel(Support.getString("LDAPSERVER_PROP_LBCM_COMMENT"));
            commentLabel.setLabelFor(_commentTextArea);
            _panel.add(commentLabel, 0, 6, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_commentTextArea.getScrollPane(), 0, 7, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            // Only the name is listened to. The proceed buttons depend on it alone, and the other
            // required fields are checked in verify.
            _nameTextField.getDocument().addDocumentListener(this);
        }

        public void enableComponents()
        {
            // A whitespace-only name counts as empty.
            setProceedButtonsEnabled(!_nameTextField.getText().trim().isEmpty());
        }

        /**
         * First validates the name as an identifier. Then it checks the four required fields in
         * screen order and reports and focuses only the first empty one: with the search URL and
         * the password both blank, only the search URL message appears. Last, the name must not
         * match an existing LDAP server, ignoring case.
         */
        public boolean verify()
        {
            String name = _nameTextField.getText().trim();
            if (Support.errorIfIdentifierInvalid(getJDialog(), _database, name))
            {
                _nameTextField.requestFocusInWindow();
                return false;
            }
            String errorKey = null;
            JTextField field = null;
            if (_searchURLTextField.getText().trim().isEmpty())
            {
                errorKey = "LDAPSERVER_ERRM_SEARCH_URL_EMPTY";
                field = _searchURLTextField;
            }
            else if (_accessDNTextField.getText().trim().isEmpty())
            {
                errorKey = "LDAPSERVER_ERRM_ACCESS_DN_EMPTY";
                field = _accessDNTextField;
            }
            else if (_passwordTextField.getPasswordString().isEmpty())
            {
                // The password is tested untrimmed, so a password made only of spaces counts as
                // given, unlike the trimmed text fields.
                errorKey = "LDAPSERVER_ERRM_ACCESS_PWD_EMPTY";
                field = _passwordTextField;
            }
            else if (_authenticationURLTextField.getText().trim().isEmpty())
            {
                errorKey = "LDAPSERVER_ERRM_AUTHENTICATION_URL_EMPTY";
                field = _authenticationURLTextField;
            }
            // field is set in every branch that sets errorKey, so it is non-null here.
            if (errorKey != null)
            {
                Support.showError(getJDialog(), Support.getString(errorKey));
                field.requestFocusInWindow();
                return false;
            }
            try
            {
                // If the LDAP server set can't be read, that exception is shown and the page does
                // not proceed.
                if (_database.getLDAPServerSet().getObjectByNameIgnoreCase(name) == null)
                {
                    return true;
                }
                Support.showError(getJDialog(), Support.getString("LDAPSERVER_ERRM_NAME_EXISTS"));
                _nameTextField.requestFocusInWindow();
                return false;
            }
            catch (SAException e)
            {
                Support.showSAException(getJDialog(), e);
                return false;
            }
        }

        /**
         * Text fields are stored trimmed, while the password and the comment are stored exactly as
         * typed.
         */
        public boolean deploy()
        {
            _ldapServer.setName(_nameTextField.getText().trim());
            _ldapServer.setSearchURL(_searchURLTextField.getText().trim());
            _ldapServer.setAccessAccount(_accessDNTextField.getText().trim());
            _ldapServer.setPassword(_passwordTextField.getPasswordString());
            _ldapServer.setAuthenticationURL(_authenticationURLTextField.getText().trim());
            _ldapServer.setComment(_commentTextArea.getText());
            return true;
        }

        public void releaseResources()
        {
            // Removes the listener from the name field's document before the field is nulled.
            _nameTextField.getDocument().removeDocumentListener(this);
            _nameTextField = null;
            _searchURLTextField = null;
            _accessDNTextField = null;
            _passwordTextField = null;
            _authenticationURLTextField = null;
            _commentTextArea = null;
            super.releaseResources();
        }

        /**
         * Puts a label and its field on one row and ties the label to the field through
         * setLabelFor.
         */
        protected void _addField(JTextField field, String labelKey, int row)
        {
            SQLAnyLabel label = new SQLAnyLabel(Support.getString(labelKey));
            label.setLabelFor(field);
            _panel.add(label, 0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(field, 1, row, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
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

        protected SQLAnyTextField _nameTextField = new SQLAnyTextField();
        protected SQLAnyTextField _searchURLTextField = new SQLAnyTextField();
        protected SQLAnyTextField _accessDNTextField = new SQLAnyTextField();
        protected SQLAnyPasswordField _passwordTextField = new SQLAnyPasswordField();
        protected SQLAnyTextField _authenticationURLTextField = new SQLAnyTextField();
        protected SQLAnyTextArea _commentTextArea = new SQLAnyTextArea();
    }

    /**
     * Shared by the input page and the summary page.
     */
    protected final static Icon ICON_LDAPSERVER_WIZ = SAUtils.getWizardIcon("ldapserverwiz");
    protected SADatabase _database;
    protected OutputParm<SALDAPServer> _ldapServerRef;
    protected SALDAPServer _ldapServer;
}
