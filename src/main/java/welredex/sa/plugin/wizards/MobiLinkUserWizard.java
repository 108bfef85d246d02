/*
 * Runs a modal wizard that names a new MobiLink user, creates it in the given database and then
 * selects it in the tree. showDialog builds the controller together with an output holder, and the
 * controller owns one unsaved SAMobiLinkUser that every page works on. NamePage checks the typed
 * name and writes it onto that model, and the summary page is handed the same model to show. The
 * wizard-level deploy then creates the user and returns it through the holder, and showDialog
 * finds the new tree node by the user's display name and selects it.
 */
package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAMobiLinkUser;
import welredex.sa.SAUtils;
import welredex.sa.plugin.DatabaseTC;
import welredex.sa.plugin.MobiLinkUserTC;
import welredex.sa.plugin.ProviderTC;
import welredex.sa.plugin.Support;

import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class MobiLinkUserWizard extends SQLAnyBaseWizardDialogController
{
    public static boolean showDialog(Window parent, SADatabase database, byte action)
    {
        SCDialogSupport support = Support.createDialogSupport(parent);
        OutputParm<SAMobiLinkUser> holder = new OutputParm<SAMobiLinkUser>();
        final MobiLinkUserWizard controller
            = new MobiLinkUserWizard(support, database, holder);
        support.setDialogController(controller);
        support.setTitle(Support.getString("MLUSER_WIZ_WINT"));
        support.setResizable(true);
        support.setStandardButtons(true);
        support.setHelpButton(false);
        support.setModal(true);
        // When render returns false the caller gets false and no tree lookup is made; holder.value
        // is assigned only in deploy, after create has succeeded.
        if (!support.render())
        {
            return false;
        }
        SAMobiLinkUser ml_user = holder.value;
        DatabaseTC db_TC = ProviderTC.getDatabaseTC(database);
        MobiLinkUserTC tc;
        // The MobiLink user folder is expanded first and then searched by the created user's
        // display name; the action byte is passed to select unchanged.
        db_TC.getMobiLinkUserSetTC().expand();
        tc = (MobiLinkUserTC)db_TC.getMobiLinkUserSetTC().findItem(ml_user.getDisplayName());
        tc.select(action);
        return true;
    }

    protected MobiLinkUserWizard(SCDialogSupport support,
                                 SADatabase db,
                                 OutputParm<SAMobiLinkUser> ml_user_ref)
    {
        // Two page slots, name then summary; the summary page receives this same array and the
        // same model, so it can show what the name page set.
        super(support, new SCPageController [2]);
        _database = db;
        _mobiLinkUserRef = ml_user_ref;
        // The model is only built here; it reaches the database in deploy, once the pages have
        // filled it in.
        _mobiLinkUser = new SAMobiLinkUser(_database);
        _pageControllers [0] = new NamePage(support);
        _pageControllers [1] =
            new WizardSummaryPage(support,
                                  MobiLinkUserWizard.ICON_MLUSER_WIZ,
                                  _pageControllers,
                                  Support.getString("MLUSER_WIZ_SENT_FINISH"),
                                  _mobiLinkUser);
    }

    protected class NamePage extends SQLAnyBaseWizardPageController
        implements DocumentListener
    {
        protected NamePage(SCDialogSupport support)
        {
            super(support,
                  MobiLinkUserWizard.ICON_MLUSER_WIZ,
                  Support.getString("MLUSER_WIZ_WIZT_NAME"),
                  Support.getString("MLUSER_WIZ_WIZD_NAME"),
                  16777312);
            // _nameTextField comes from its field initializer, which runs after the super call
            // returns and before this line, so it can already be sized and labelled here.
            _nameTextField.setPreferredWidth(500);
            _nameTextLabel =
                new SQLAnyLabel(Support.getString("MLUSER_WIZ_QUEM_NAME"));
            _nameTextLabel.setLabelFor(_nameTextField);
            _panel.add(_nameTextLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_nameTextField, 0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            // The glue in the third row takes the vertical weight, which keeps the label and the
            // field at the top of the page.
            _panel.add(Box.createGlue(), 0, 2, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);
            _init();
        }

        protected void _init()
        {
            _nameTextField.getDocument().addDocumentListener(this);
        }

        /**
         * Proceed is allowed only when the trimmed name has at least one character; for example "
         * " trims to "" and leaves the buttons disabled. The three document callbacks call this on
         * each edit.
         */
        public void enableComponents()
        {
            setProceedButtonsEnabled(
                _nameTextField.getText().trim().length() > 0);
        }

        /**
         * Runs when the user leaves the page; a reserved-word hit puts focus back on the field and
         * returns false, which keeps the user on this page.
         */
        public boolean verifyOnDeactivation()
        {
            if (Support.warnIfSQLReservedWord(
                    getJDialog(),
                    _database,
                    _nameTextField.getText().trim()))
            {
                _nameTextField.requestFocusInWindow();
                return false;
            }
            return true;
        }

        /**
         * The checks run in order: identifier syntax first, then a case-insensitive lookup in the
         * database's MobiLink user set, so "Alice" is rejected when "alice" already exists. A
         * lookup failure is shown to the user and also rejects the page.
         */
        public boolean verify()
        {
            String name = _nameTextField.getText().trim();

            if (Support.errorIfIdentifierInvalid(
                    getJDialog(),
                    _database,
                    name) == true)
            {
                _nameTextField.requestFocusInWindow();
                return false;
            }
            try
            {
                if (_database.getMobiLinkUserSet().
                        getObjectByNameIgnoreCase(name) == null)
                {
                    return true;
                }
                Support.showError(
                    getJDialog(), Support.getString("MLUSER_ERRM_NAME_EXISTS"));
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
            // we have ensured the name is legal and available
            _mobiLinkUser.setName(_nameTextField.getText().trim());
            return true;
        }

        public void releaseResources()
        {
            // The listener is detached while the field is still reachable; once the field is
            // nulled, the document could no longer be reached to remove this page from it.
            _nameTextField.getDocument().removeDocumentListener(this);
            _nameTextLabel = null;
            _nameTextField = null;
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

        protected SQLAnyLabel _nameTextLabel;
        protected SQLAnyTextField _nameTextField = new SQLAnyTextField();
    }

    /**
     * Creates the user from the filled-in model. The holder is set only after create returns, so a
     * failed create leaves holder.value unset and reports false.
     */
    public boolean deploy()
    {
        try
        {
            _mobiLinkUser.create();
            _mobiLinkUserRef.value = _mobiLinkUser;
        }
        catch (SAException e)
        {
            Support.showSAException(getJDialog(), e);
            return false;
        }
        return true;
    }

    public void releaseResources()
    {
        _database = null;
        _mobiLinkUserRef = null;
        _mobiLinkUser = null;
        super.releaseResources();
    }

    protected final static Icon ICON_MLUSER_WIZ = SAUtils.getWizardIcon("mluserwiz");
    protected SADatabase _database;
    /**
     * The caller's holder, which deploy fills with the created user.
     */
    protected OutputParm<SAMobiLinkUser> _mobiLinkUserRef;
    /**
     * The single model shared by every page and created in deploy.
     */
    protected SAMobiLinkUser _mobiLinkUser;
}
