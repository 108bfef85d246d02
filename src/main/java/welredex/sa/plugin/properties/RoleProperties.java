/*
 * Builds and runs a modal properties dialog with one General page for a user object that must be a
 * role, compatibility role, system role or system privilege. showDialog picks a title key from the
 * user's type and fills it with the display name. It then hands a new controller to the dialog
 * support and renders it. The page fills its widgets from the shared SAUser and marks itself
 * modified on any comment edit. Its deploy stages the comment on the user; the dialog's deploy
 * calls modify to write it, and cancel calls revert.
 */
package welredex.sa.plugin.properties;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;

import welredex.sa.SAException;
import welredex.sa.SAUser;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.JSeparator;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class RoleProperties extends SQLAnyBasePropertiesDialogController {

    /**
     * The object being edited, read by the inner GeneralPage and cleared in releaseResources.
     */
    protected SAUser _role;

    /**
     * Help key chosen in the constructor from the user's type and read by GeneralPage.showHelp.
     */
    protected String _generalPageHelp;

    public static boolean showDialog(Window p, SAUser role_) {

        SCDialogSupport ds = Support.createDialogSupport(p);
        String key;
        SAUser.UserType t = role_.getType();
        // Any type outside the four handled cases throws AssertionError, so callers may pass only
        // role-like users; the constructor repeats the same check.
        switch( t ) {
            case ROLE:       key = "ROLE_PROP_WINT_ROLE"; break;
            case COMPATROLE: key = "ROLE_PROP_WINT_COMPATROLE"; break;
            case SYSROLE:    key = "ROLE_PROP_WINT_SYSROLE"; break;
            case SYSPRIV:    key = "ROLE_PROP_WINT_SYSPRIV"; break;
            default:         throw new AssertionError("Unexpected user type: " + t);
        }
        String title = Support.getString(key);
        Object[] args = new Object[] { role_.getDisplayName() };
        // The looked-up title is a message pattern whose first argument is replaced by the role's
        // display name.
        title = MessageText.format(title, args);
        RoleProperties rp = new RoleProperties(ds, role_);
        ds.setDialogController(rp);
        ds.setTitle(title);
        ds.setResizable(true);
        ds.setStandardButtons(true);
        ds.setModal(true);
        // Returns whatever the dialog support reports from rendering the dialog.
        return ds.render();
    }

    protected RoleProperties(SCDialogSupport ds, SAUser role_) {

        // One page slot, filled at the end of the constructor.
        super(ds, new SCPageController[1]);
        SAUser.UserType t = role_.getType();
        // _role must be set before GeneralPage is built, because its constructor calls _init,
        // which reads _role.
        _role = role_;
        switch( t ) {
            case ROLE:       _generalPageHelp = "HELP_SA_ROLE_PROP_GENERAL_ROLE"; break;
            case COMPATROLE: _generalPageHelp = "HELP_SA_ROLE_PROP_GENERAL_COMPATIBILITY_ROLE"; break;
            case SYSROLE:    _generalPageHelp = "HELP_SA_ROLE_PROP_GENERAL_SYSTEM_ROLE"; break;
            case SYSPRIV:    _generalPageHelp = "HELP_SA_ROLE_PROP_GENERAL_SYSTEM_PRIVILEGE"; break;
            default:         throw new AssertionError("Unexpected user type: " + t);
        }
        _pageControllers[0] = new GeneralPage(ds);
    }

    /**
     * Writes every change staged on the role; on success the modified state is cleared and true
     * returned, otherwise the SAException is shown and false returned.
     */
    public boolean deploy() {

        try {
            _role.modify();
            clearModified();
            return true;
        } catch( SAException e ) {
            Support.showSAException(getJDialog(), e);
            return false;
        }
    }

    public boolean cancel() {

        // Discards changes staged on the role, such as a comment copied in by the page's deploy.
        _role.revert();
        return true;
    }

    public void releaseResources() {

        _role = null;
        _generalPageHelp = null;
        super.releaseResources();
    }

    protected class GeneralPage extends SQLAnyBasePropertiesPageController implements DocumentListener {

        protected SQLAnyLabel            _iconLabel = new SQLAnyLabel();
        protected SQLAnyLabel            _nameLabel = new SQLAnyLabel();
        protected SQLAnyLabel            _typeTextLabel;
        protected SQLAnyLabel            _typeLabel;
        protected SQLAnyLabel            _descriptionTextLabel;
        protected SQLAnyMultiLineLabel   _descriptionMultiLineLabel;
        protected SQLAnyLabel            _commentTextLabel;
        protected SQLAnyTextArea         _commentTextArea;

        protected GeneralPage(SCDialogSupport ds) {

            super(ds, Support.getString("TABP_GENERAL")); //NOI18N

            int row = 0;

            // Column 0 holds captions; column 1 widgets use gridwidth 0
            // (GridBagConstraints.REMAINDER), so each fills the rest of its row.
            _panel.add(_iconLabel, 0, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_nameLabel, 1, row, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            row++;

            _panel.add(new JSeparator(), 0, row, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            row++;

            _typeTextLabel = new SQLAnyLabel(Support.getString("LABC_TYPE")); //NOI18N
            _typeLabel = new SQLAnyLabel();

            _panel.add(_typeTextLabel, 0, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_typeLabel, 1, row, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            row++;

            _panel.add(new JSeparator(), 0, row, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            row++;

            _descriptionTextLabel = new SQLAnyLabel(Support.getString("LABC_DESCRIPTION")); //NOI18N
            _descriptionMultiLineLabel = new SQLAnyMultiLineLabel();

            _panel.add(_descriptionTextLabel, 0, row, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            // weightx 1 lets the description widen with the dialog, and NORTHWEST keeps multi-line
            // text aligned with its caption.
            _panel.add(_descriptionMultiLineLabel, 1, row, 0, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            row++;

            _commentTextArea = new SQLAnyTextArea();
            _commentTextArea.getScrollPane().setPreferredSize(new Dimension(300, 100));
            _commentTextLabel = new SQLAnyLabel(Support.getString("ROLE_PROP_LBCM_COMMENT")); // NOI18N
            _commentTextLabel.setLabelFor(_commentTextArea);

            _panel.add(_commentTextLabel, 0, row, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            // Weights of 1 in both directions with BOTH fill give the comment area all spare space
            // when the resizable dialog grows.
            _panel.add(_commentTextArea.getScrollPane(), 1, row, 0, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);

            // Called last, once every widget it fills exists.
            _init();
        }

        protected void _init() {

            _iconLabel.setIcon(_role.getLargeIcon());
            _nameLabel.setText(_role.getDisplayName());
            _typeLabel.setText(_role.getDisplayType());
            _descriptionMultiLineLabel.setText(_role.getRoleDescription());
            _commentTextArea.setText(_role.getComment());

            // The listener is attached only after setText, so loading the initial comment does not
            // mark the page modified.
            _commentTextArea.getDocument().addDocumentListener(this);
        }

        public boolean deploy() {

            // Copies the whole comment text, untrimmed, onto the role; the dialog's deploy writes
            // it to the database.
            _role.setComment(_commentTextArea.getText());
            return true;
        }

        public void onInitDialog() {

            // Adds the insufficient-privileges warning for this role to the panel before the base
            // class initialises the dialog.
            InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet(getJDialog(),
                    _panel,SAPluginCommand.PROPERTIES.getInsufficientPrivilegesMessage(getJDialog(), _role));
            super.onInitDialog();
        }

        public void showHelp() {

            Support.showHelpIndex(_generalPageHelp, _dialogSupport);
        }

        public void releaseResources() {

            // The listener is detached while the text area is still referenced, before the fields
            // are nulled.
            _commentTextArea.getDocument().removeDocumentListener(this);

            _iconLabel = null;
            _nameLabel = null;
            _typeTextLabel = null;
            _typeLabel = null;
            _descriptionTextLabel = null;
            _descriptionMultiLineLabel = null;
            _commentTextLabel = null;
            _commentTextArea = null;
            super.releaseResources();
        }

        /**
         * Sent when the document has been changed.
         */
        public void changedUpdate(DocumentEvent event) {

            // Any change to the comment document marks the page modified.
            setModified(true);
        }

        /**
         * Sent when the document has received an insertion.
         */
        public void insertUpdate(DocumentEvent event) {

            setModified(true);
        }

        /**
         * Sent when the document has received a removal.
         */
        public void removeUpdate(DocumentEvent event) {

            setModified(true);
        }
    };
}
