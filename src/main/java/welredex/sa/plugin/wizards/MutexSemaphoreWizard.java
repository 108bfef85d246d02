/*
 * Runs a modal wizard that defines a new mutex or semaphore, creates it in the database and shows
 * it in the folder the wizard was opened from. The createMutex flag stays fixed for the wizard's
 * lifetime: it picks the titles, icons and texts on every page and decides which controls the
 * scope page builds. NamePage collects the name and owner and writes them onto a shared
 * SAMutexSemaphore during verify. ScopePage writes either the mutex scope or the semaphore start
 * value in its deploy. The wizard's own deploy creates the object and returns it through an output
 * holder, after which showDialog adds or locates the tree item and selects it, or warns when a
 * smart folder leaves it out.
 */
package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyLongSpinner;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybRadioButton;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAMutexSemaphore;
import welredex.sa.SAUser;
import welredex.sa.SAUtils;
import welredex.sa.plugin.MutexSemaphoreI;
import welredex.sa.plugin.MutexSemaphoreSetTC;
import welredex.sa.plugin.Support;

import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class MutexSemaphoreWizard extends SQLAnyBaseWizardDialogController
{
    public static boolean showDialog(Window parent, MutexSemaphoreSetTC tc, boolean createMutex)
    {
        SCDialogSupport support = Support.createDialogSupport(parent);
        OutputParm<SAMutexSemaphore> holder = new OutputParm<SAMutexSemaphore>();
        final MutexSemaphoreWizard dc;
        final String titleStringKey;
        try
        {
            dc = new MutexSemaphoreWizard(support, tc, createMutex, holder);
            support.setDialogController(dc);
            titleStringKey = createMutex?
                    "MUTEXSEMAPHORE_WIZ_WINT_MUTEX":
                    "MUTEXSEMAPHORE_WIZ_WINT_SEMAPHORE";
        }
        catch (SAException e)
        {
            Support.handleSAException(parent, e);
            return false;
        }

        support.setTitle(Support.getString(titleStringKey));
        support.setResizable(true);
        support.setStandardButtons(true);
        support.setHelpButton(false);
        support.setModal(true);
        if (!support.render())
        {
            return false;
        }
        SAMutexSemaphore mutexSemaphore = holder.value;
        // Add the new mutex or semaphore to the plain user folder.
        if (tc.isPlainUserFolder())
            tc.addObject(mutexSemaphore);
        // The created object is looked up in the folder by its display name; a null result means
        // the folder does not list it.
        MutexSemaphoreI mutexSemaphoreTc =
                (MutexSemaphoreI) tc.getItemByName(mutexSemaphore.getDisplayName());
        if (mutexSemaphoreTc == null)
        {
            // A smart folder that does not hold the new object gets a warning through
            // DoNotShowAgainDialog, stored under the given profile key; any other folder with no
            // match returns true without selecting anything.
            if (tc.isSmartUserFolder())
                DoNotShowAgainDialog.showWarningDialog(Support.getViewerFrame(),
                        MessageText.format(Support.getString("FOLDER_WARN_NEW_OBJECT_NOT_IN_SMART_FOLDER"), new Object[] {mutexSemaphore.getDisplayName()}),
                        Support.getProfile(),
                        "WarnNewObjectNotInSmartFolder");
        }
        else
            tc.selectListItem(mutexSemaphoreTc);
        return true;
    }

    protected MutexSemaphoreWizard(SCDialogSupport support, MutexSemaphoreSetTC tc,
                                   boolean createMutex, OutputParm<SAMutexSemaphore> mutexSemaphoreRef) throws SAException
    {
        // Three page slots: name, scope, summary.
        super(support, new SCPageController [3]);
        _mutexSemaphoreSetTC = tc;
        // _createMutex and _database are assigned before any page is built, because the page
        // constructors read _createMutex in their super calls and NamePage._init queries _database
        // for the owner list.
        _createMutex = createMutex;
        _database = _mutexSemaphoreSetTC.getDatabaseTC().getDatabase();
        _mutexSemaphoreRef = mutexSemaphoreRef;
        // Initialize page controllers in order
        _mutexSemaphore = new SAMutexSemaphore(_database);
        // The object type is set on the model up front, so the summary page and create see mutex
        // or semaphore without reading the flag again.
        _mutexSemaphore.setObjectType(_createMutex ?
                SAMutexSemaphore.ObjectType.MUTEX : SAMutexSemaphore.ObjectType.SEMAPHORE);
        _pageControllers [0] = new NamePage(support);
        _pageControllers [1] = new ScopePage(support);
        _pageControllers [2] =
            new WizardSummaryPage(support,
                                  _createMutex ? MutexSemaphoreWizard.ICON_MUTEX_WIZ : MutexSemaphoreWizard.ICON_SEMAPHORE_WIZ,
                                  _pageControllers,
                                  Support.getString(_createMutex ? "MUTEXSEMAPHORE_WIZ_SENT_FINISH_MUTEX" : "MUTEXSEMAPHORE_WIZ_SENT_FINISH_SEMAPHORE"),
                                  _mutexSemaphore);
    }

    /**
     * Creates the object from the model the pages filled in. The holder is assigned only after
     * create succeeds, so any value showDialog reads from it has been created; on failure the
     * error is shown and false is returned.
     */
    public boolean deploy()
    {
        try
        {
            _mutexSemaphore.create();
            _mutexSemaphoreRef.value = _mutexSemaphore;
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
        _mutexSemaphoreSetTC = null;
        _database = null;
        _mutexSemaphoreRef = null;
        _mutexSemaphore = null;
        super.releaseResources();
    }

    protected class NamePage extends SQLAnyBaseWizardPageController
        implements DocumentListener
    {
        /**
         * Can throw SAException because _init reads owners and the current user from the database.
         */
        protected NamePage(SCDialogSupport support) throws SAException
        {
            super(support,
                  _createMutex ? MutexSemaphoreWizard.ICON_MUTEX_WIZ : MutexSemaphoreWizard.ICON_SEMAPHORE_WIZ,
                  Support.getString("MUTEXSEMAPHORE_WIZ_WIZT_NAME"),
                  Support.getString(_createMutex ?
                          "MUTEXSEMAPHORE_WIZ_WIZD_NAME_MUTEX":
                          "MUTEXSEMAPHORE_WIZ_WIZD_NAME_SEMAPHORE"));
            _introMultiLineLabel =
                new SQLAnyMultiLineLabel(Support.getString(_createMutex?
                        "MUTEXSEMAPHORE_WIZ_SENT_INTRO_MUTEX":
                        "MUTEXSEMAPHORE_WIZ_SENT_INTRO_SEMAPHORE"));
            // The controls sit in one column: intro in row 0, then the name label and field, then
            // the owner label and combo, with glue in row 5 taking the spare vertical space.
            _panel.add(_introMultiLineLabel, 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _nameTextField = new SQLAnyTextField();
            _nameTextField.setPreferredWidth(550);
            _nameTextLabel = new SQLAnyLabel(Support.getString(_createMutex?
                    "MUTEXSEMAPHORE_WIZ_QUEM_NAME_MUTEX":
                    "MUTEXSEMAPHORE_WIZ_QUEM_NAME_SEMAPHORE"));
            _nameTextLabel.setLabelFor(_nameTextField);
            _panel.add(_nameTextLabel, 0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_nameTextField, 0, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _ownerComboBox = new SQLAnyComboBox<SQLAnyIconTextUserData>();
            _ownerTextLabel = new SQLAnyLabel(Support.getString(_createMutex?
                    "MUTEXSEMAPHORE_WIZ_QUEM_OWNER_MUTEX":
                    "MUTEXSEMAPHORE_WIZ_QUEM_OWNER_SEMAPHORE"));
            _ownerTextLabel.setLabelFor(_ownerComboBox);
            _panel.add(_ownerTextLabel, 0, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_ownerComboBox, 0, 4, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(Box.createGlue(), 0, 5, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
            _init();
        }

        protected void _init() throws SAException
        {
            // Owner choices come from getOwners(false) and the current user is preselected; the
            // name listener is attached last, after the combo has been filled.
            for (SAUser user : _database.getUserSet().getOwners(false))
                _ownerComboBox.addItem(Support.createITU(user));
            SAUser currentUser = _database.getUserSet().getCurrentUser();
            _ownerComboBox.setSelectedUserData(currentUser);
            _nameTextField.getDocument().addDocumentListener(this);
        }

        public void enableComponents()
        {
            // Proceed needs a name that is non-empty after trimming, so whitespace alone keeps the
            // buttons disabled.
            setProceedButtonsEnabled(!_nameTextField.getText().trim().isEmpty());
        }

        /**
         * A reserved word as the name returns focus to the field and keeps the user on this page.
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
         * Uniqueness is checked against the display name that SAMutexSemaphore.getDisplayName
         * builds from the trimmed name and the selected owner, not against the bare name, and the
         * lookup ignores case. This page has no deploy of its own; verify itself writes the name
         * and owner onto the model once both checks pass, so the model holds the last pair that
         * passed.
         */
        public boolean verify()
        {
            String name = _nameTextField.getText().trim();
            String owner = _ownerComboBox.getSelectedString();
            String displayName = SAMutexSemaphore.getDisplayName(name, owner);

            if (Support.errorIfIdentifierInvalid(
                    getJDialog(), _database, name))
            {
                _nameTextField.requestFocusInWindow();
                return false;
            }
            try
            {
                if (_database.
                        getMutexSemaphoreSet().
                        getObjectByNameIgnoreCase(displayName) == null)
                {
                    // we have ensured the name is legal and available
                    _mutexSemaphore.setName(name);
                    _mutexSemaphore.setOwner(owner);
                    return true;
                }

                Support.showError(
                    getJDialog(),
                    Support.getString(_createMutex ?
                            "MUTEXSEMAPHORE_ERRM_NAME_AND_OWNER_EXISTS_MUTEX":
                            "MUTEXSEMAPHORE_ERRM_NAME_AND_OWNER_EXISTS_SEMAPHORE"));
                _nameTextField.requestFocusInWindow();
                return false;
            }
            catch (SAException e)
            {
                // A failed lookup is shown to the user and rejects the page, just as a name clash
                // does.
                Support.showSAException(getJDialog(), e);
                return false;
            }
        }

        public void releaseResources()
        {
            // The listener is removed before the field reference is dropped, while the document
            // can still be reached.
            _nameTextField.getDocument().removeDocumentListener(this);
            _nameTextLabel = null;
            _nameTextField = null;
            _ownerTextLabel = null;
            _ownerComboBox = null;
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

        protected SQLAnyMultiLineLabel _introMultiLineLabel;
        protected SQLAnyLabel _nameTextLabel;
        protected SQLAnyTextField _nameTextField;
        protected SQLAnyLabel _ownerTextLabel;
        protected SQLAnyComboBox<SQLAnyIconTextUserData> _ownerComboBox;
    }

    /**
     * A second page whose content depends on the object type: a connection or transaction scope
     * choice for a mutex, or a non-negative start value for a semaphore.
     */
    protected class ScopePage extends SQLAnyBaseWizardPageController
    {
        protected ScopePage(SCDialogSupport support)
        {
            super(support,
                  _createMutex ? MutexSemaphoreWizard.ICON_MUTEX_WIZ : MutexSemaphoreWizard.ICON_SEMAPHORE_WIZ,
                  Support.getString(_createMutex ?
                          "MUTEXSEMAPHORE_WIZ_WIZT_SCOPE_MUTEX":
                          "MUTEXSEMAPHORE_WIZ_WIZT_SCOPE_SEMAPHORE"),
                  Support.getString(_createMutex ?
                          "MUTEXSEMAPHORE_WIZ_WIZD_SCOPE_MUTEX":
                          "MUTEXSEMAPHORE_WIZ_WIZD_SCOPE_SEMAPHORE"),
                  16777312);
            // Only one of the two control sets is built; the fields of the other set stay null,
            // which is why _init and deploy branch on the same flag.
            if (_createMutex) {
                _scopeLabel =
                    new SQLAnyLabel(Support.getString("MUTEXSEMAPHORE_WIZ_QUEM_SCOPE"));
                _panel.add(_scopeLabel,  0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
                _connectionRadioButton =
                    new SybRadioButton(
                        Support.getString("MUTEXSEMAPHORE_WIZ_RADB_CONNECTION"));
                _connectionMultiLineLabel =
                    new SQLAnyMultiLineLabel(
                        Support.getString("MUTEXSEMAPHORE_WIZ_SENT_CONNECTION"));
                _panel.add(_connectionRadioButton,  0, 1, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
                _panel.add(_connectionMultiLineLabel,  0, 2, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_LAST);
                _transactionRadioButton =
                    new SybRadioButton(
                        Support.getString("MUTEXSEMAPHORE_WIZ_RADB_TRANSACTION"));
                _transactionMultiLineLabel =
                    new SQLAnyMultiLineLabel(
                        Support.getString("MUTEXSEMAPHORE_WIZ_SENT_TRANSACTION"));
                _panel.add(_transactionRadioButton, 0, 3, 0, 1, 0.0, 0.0,
                           GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
                _panel.add(_transactionMultiLineLabel,  0, 4, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_LAST);
                AbstractButton[] radioButtonArray =
                    {_connectionRadioButton, _transactionRadioButton};
                // The two radio buttons share one group, so selecting one clears the other.
                SQLAnyButtonGroup.createButtonGroup(radioButtonArray);
            } else {
                _startValueMultiLineLabel =
                    new SQLAnyMultiLineLabel(Support.getString("MUTEXSEMAPHORE_WIZ_SENT_START_VALUE"));
                // The spinner accepts 0 up to Integer.MAX_VALUE (2147483647) while holding a long,
                // so a negative start value cannot be entered.
                _startValueSpinner = new SQLAnyLongSpinner(0L, Integer.MAX_VALUE);
                _startValueLabel = new SQLAnyLabel(Support.getString("MUTEXSEMAPHORE_WIZ_QUEM_START_VALUE"));
                _startValueLabel.setLabelFor(_startValueSpinner);
                _panel.add(_startValueMultiLineLabel, 0, 0, 0, 1, 1.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
                _panel.add(_startValueLabel, 0, 1, 0, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
                _panel.add(_startValueSpinner, 0, 2, 0, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            }
            // Both branches put the glue in row 5; in the semaphore layout rows 3 and 4 are simply
            // empty.
            _panel.add(Box.createGlue(), 0, 5, 0, 1, 0.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
            _init();
        }

        protected void _init()
        {
            // Defaults are connection scope for a mutex and 0 for a semaphore, so deploy has a
            // value even if the user changes nothing.
            if (_createMutex)
                _connectionRadioButton.setSelected(true);
            else
                _startValueSpinner.setValue(0L);
        }

        public boolean deploy()
        {
            // Only the setting that matches the object type is written: for a mutex, CONNECTION
            // when that button is selected and TRANSACTION otherwise; for a semaphore, the
            // spinner's long value.
            if (_createMutex)
                _mutexSemaphore.setScope(_connectionRadioButton.isSelected() ?
                        SAMutexSemaphore.Scope.CONNECTION : SAMutexSemaphore.Scope.TRANSACTION);
            else
                _mutexSemaphore.setStartValue(_startValueSpinner.getLongValue());
            return true;
        }

        public void releaseResources()
        {
            // Every control field is nulled, including those never built for this object type;
            // assigning null to an unset field has no effect.
            _scopeLabel = null;
            _connectionRadioButton = null;
            _connectionMultiLineLabel = null;
            _transactionRadioButton = null;
            _transactionMultiLineLabel = null;
            _startValueMultiLineLabel = null;
            _startValueLabel = null;
            _startValueSpinner = null;
            super.releaseResources();
        }

        protected SQLAnyLabel _scopeLabel;
        protected SybRadioButton _connectionRadioButton;
        protected SQLAnyMultiLineLabel _connectionMultiLineLabel;
        protected SybRadioButton _transactionRadioButton;
        protected SQLAnyMultiLineLabel _transactionMultiLineLabel;
        protected SQLAnyMultiLineLabel _startValueMultiLineLabel;
        protected SQLAnyLabel _startValueLabel;
        protected SQLAnyLongSpinner _startValueSpinner;
    }

    /**
     * The icons are loaded once per class and shared by all wizard instances and their pages.
     */
    protected final static Icon ICON_MUTEX_WIZ =
            SAUtils.getWizardIcon("mutexwiz");
    protected final static Icon ICON_SEMAPHORE_WIZ =
            SAUtils.getWizardIcon("semaphorewiz");
    protected MutexSemaphoreSetTC _mutexSemaphoreSetTC;
    /**
     * Chosen by the caller of showDialog and read by every page to decide between mutex and
     * semaphore.
     */
    protected boolean _createMutex;
    protected SADatabase _database;
    protected OutputParm<SAMutexSemaphore> _mutexSemaphoreRef;
    /**
     * The one model object shared by all pages, filled by verify and deploy and created by the
     * wizard's deploy.
     */
    protected SAMutexSemaphore _mutexSemaphore;
}
