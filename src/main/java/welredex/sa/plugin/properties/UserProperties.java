package welredex.sa.plugin.properties;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.util.SybCheckBox;
import welredex.sa.SAException;
import welredex.sa.SALoginPolicy;
import welredex.sa.SAUser;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import javax.swing.JSeparator;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Property sheet for a user (or a role that can log in). It has one General page where the login
 * policy, the expiry of the password and the comment can be changed.
 */
public class UserProperties extends SQLAnyBasePropertiesDialogController {

    protected SAUser _user;

    /**
     * Returns whatever ds.render() reports. Reading the login policies can fail; that is reported
     * and no dialog is shown.
     */
    public static boolean showDialog(Window p, SAUser user) {

        SCDialogSupport ds = Support.createDialogSupport(p);
        UserProperties up;
        try {
            up = new UserProperties(ds, user);
        } catch( SAException e ) {
            // No dialog exists yet, so the error is reported against the parent window.
            Support.handleSAException(p, e);
            return false;
        }
        ds.setDialogController(up);
        // The title resource is a message pattern, and the user's display name is filled in as
        // argument 0.
        ds.setTitle(MessageText.format(Support.getString("USER_PROP_WINT"), new Object[] { user.getDisplayName() }));
        ds.setResizable(true);
        ds.setStandardButtons(true);
        ds.setModal(true);
        return ds.render();
    }

    protected UserProperties(SCDialogSupport ds, SAUser user) throws SAException {

        // The array has one slot for the General page; it is filled once _user is set.
        super(ds, new SCPageController[1]);
        // _user must be assigned before GeneralPage is built, because that page reads it.
        _user = user;
        _pageControllers[0] = new GeneralPage(ds);
    }

    /**
     * Runs after the page has copied its values into _user. The modified flag is cleared only
     * when modify() succeeds.
     */
    public boolean deploy() {

        try {
            // modify() writes the values the page stored on _user. If it throws, the error is
            // shown, false is returned and the modified flag stays set.
            _user.modify();
            clearModified();
            return true;
        } catch( SAException e ) {
            Support.showSAException(getJDialog(), e);
            return false;
        }
    }

    public boolean cancel() {

        // Discards any values set on _user by the page that have not been saved with modify().
        _user.revert();
        return true;
    }

    public void releaseResources() {

        // After this the dialog no longer holds the user; the page's own releaseResources clears
        // its components.
        _user = null;
        super.releaseResources();
    }

    /**
     * Shows the icon, name and type as read-only values and lets the user edit the login policy,
     * whether the password has expired, and the comment. Any change marks the page modified.
     */
    protected class GeneralPage extends SQLAnyBasePropertiesPageController implements DocumentListener, ItemListener {

        protected SQLAnyLabel            _iconLabel = new SQLAnyLabel();
        protected SQLAnyLabel            _nameLabel = new SQLAnyLabel();
        protected SQLAnyLabel            _typeLabel = new SQLAnyLabel();
        protected SQLAnyComboBox<SQLAnyIconTextUserData> _loginPolicyComboBox = new SQLAnyComboBox<SQLAnyIconTextUserData>();
        protected SybCheckBox            _passwordExpiredCheckBox = new SybCheckBox(Support.getString("USER_PROP_CHKB_PASSWORD_EXPIRED"));
        protected SQLAnyTextArea         _commentTextArea = new SQLAnyTextArea();

        protected GeneralPage(SCDialogSupport ds) throws SAException {

            super(ds, Support.getString("TABP_GENERAL")); //NOI18N

            _panel.add(_iconLabel, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_nameLabel, 1, 0, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(new JSeparator(), 0, 1, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(new SQLAnyLabel(Support.getString("LABC_TYPE")), 0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_typeLabel, 1, 2, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(new JSeparator(), 0, 3, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            SQLAnyLabel loginPolicyLabel = new SQLAnyLabel(Support.getString("USER_PROP_LBCM_LOGIN_POLICY"));
            loginPolicyLabel.setLabelFor(_loginPolicyComboBox);
            _panel.add(loginPolicyLabel, 0, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_loginPolicyComboBox, 1, 4, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_passwordExpiredCheckBox, 1, 5, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _commentTextArea.getScrollPane().setPreferredSize(new Dimension(300, 100));
            SQLAnyLabel commentLabel = new SQLAnyLabel(Support.getString("USER_PROP_LBCM_COMMENT"));
            commentLabel.setLabelFor(_commentTextArea);
            _panel.add(commentLabel, 0, 6, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_commentTextArea.getScrollPane(), 1, 6, 0, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);

            _init();
        }

        protected void _init() throws SAException {

            _iconLabel.setIcon(_user.getLargeIcon());
            _nameLabel.setText(_user.getDisplayName());
            _typeLabel.setText(_user.getDisplayType());
            // The combo box lists the policies in the set's order. The entry whose name equals the
            // user's policy is selected as soon as it is added. If no name matches, no explicit
            // selection is made here.
            for (SALoginPolicy loginPolicy : _user.getDatabase().getLoginPolicySet().getObjects()) {
                _loginPolicyComboBox.addItem(Support.createITU(loginPolicy));
                if (loginPolicy.getName().equals(_user.getLoginPolicy())) {
                    _loginPolicyComboBox.setSelectedIndex(_loginPolicyComboBox.getItemCount() - 1);
                }
            }
            // Boolean.TRUE.equals also accepts null, which shows as not expired.
            _passwordExpiredCheckBox.setSelected(Boolean.TRUE.equals(_user.isPasswordExpired()));
            _commentTextArea.setText(_user.getComment());

            // The listeners are attached only after the values are loaded, so loading them does
            // not mark the page modified.
            _loginPolicyComboBox.addItemListener(this);
            _passwordExpiredCheckBox.addItemListener(this);
            _commentTextArea.getDocument().addDocumentListener(this);
        }

        public boolean deploy() {

            // With nothing selected the user's login policy is left as it was.
            SALoginPolicy loginPolicy = (SALoginPolicy) _loginPolicyComboBox.getSelectedUserData();
            if (loginPolicy != null) {
                _user.setLoginPolicy(loginPolicy.getName());
            }
            // The expiry flag and the comment are written on every deploy, whether or not they
            // were edited.
            _user.setPasswordExpired(_passwordExpiredCheckBox.isSelected());
            _user.setComment(_commentTextArea.getText());
            return true;
        }

        public void onInitDialog() {

            // The warning is built for this user with the message of the properties command and
            // added to the page panel before the base class sets up the dialog.
            InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet(getJDialog(),
                    _panel,SAPluginCommand.PROPERTIES.getInsufficientPrivilegesMessage(getJDialog(), _user));
            super.onInitDialog();
        }

        public void showHelp() {

            Support.showHelpIndex("HELP_SA_USER_PROP_GENERAL", _dialogSupport);
        }

        public void releaseResources() {

            // The listeners are removed while the components are still referenced; nulling the
            // fields first would leave them attached.
            _loginPolicyComboBox.removeItemListener(this);
            _passwordExpiredCheckBox.removeItemListener(this);
            _commentTextArea.getDocument().removeDocumentListener(this);
            _iconLabel = null;
            _nameLabel = null;
            _typeLabel = null;
            _loginPolicyComboBox = null;
            _passwordExpiredCheckBox = null;
            _commentTextArea = null;
            super.releaseResources();
        }

        /**
         * Any change made after _init, by the user or by code, marks the page modified.
         */
        public void itemStateChanged(ItemEvent event) {

            setModified(true);
        }

        /**
         * Attribute changes to the comment also count as modifications.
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
    };
}
