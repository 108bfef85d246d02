/*
 * Builds and runs a modal two-page dialog that creates a SQL Remote subscription linking one
 * publication to one remote or consolidated user, with a subscription value when the publication
 * requires one. The static entry points first check that the database has at least one publication
 * and at least one remote or consolidated user. They then build the wizard and render the dialog.
 * On success they find the new subscription's item in the container that opened the wizard, by
 * display name, and select it. The constructor uses that container to decide whether the page
 * offers a publications table, a users table or both, taking the other choice from the container.
 * PublicationPage fills the tables, keeps the proceed buttons in step with the selections through
 * listeners, rejects duplicates in verify and copies the choices into the shared subscription
 * object, which the outer deploy creates in the database.
 */
package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAPublication;
import welredex.sa.SASQLRemoteSubscription;
import welredex.sa.SAUser;
import welredex.sa.SAUtils;
import welredex.sa.plugin.SQLRemoteSubscriptionI;
import welredex.sa.plugin.SQLRemoteSubscriptionSetDC;
import welredex.sa.plugin.SQLRemoteSubscriptionSetTC;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Wizard for creating a SQL Remote subscription.
 */
public class SQLRemoteSubscriptionWizard extends SQLAnyBaseWizardDialogController {

    //////////////////////////////////////////////////////////////////////
    // Statics

    protected static final Icon ICON_SRSUB_WIZ = SAUtils.getWizardIcon("srsubwiz");

    //////////////////////////////////////////////////////////////////////
    // Members

    protected SADatabase _database;
    /**
     * Each public showDialog passes exactly one of the TC and DC; the constructor branches on
     * whether the TC is null.
     */
    protected SQLRemoteSubscriptionSetTC _sqlRemoteSubscriptionSetTC;
    protected SQLRemoteSubscriptionSetDC _sqlRemoteSubscriptionSetDC;
    /**
     * Holder read by _showDialog after render; deploy fills it only after a successful create.
     */
    protected OutputParm<SASQLRemoteSubscription> _sqlRemoteSubscriptionRef;
    /**
     * The summary page shares this object, and PublicationPage.deploy fills its publication, user
     * and value fields.
     */
    protected SASQLRemoteSubscription _sqlRemoteSubscription;
    /**
     * True when the page must offer a publications table; false when the publication comes from
     * the opening container.
     */
    protected boolean _showPublications;
    protected boolean _showSQLRemoteUsers;
    /**
     * Either fixed by the constructor from a publication container, or read from the selected
     * table row in enableComponents and verify.
     */
    protected SAPublication _publication;
    protected SAUser _sqlRemoteUser;
    /**
     * Follows the current publication and decides whether the value field is enabled, needed to
     * proceed, compared in the duplicate check and stored.
     */
    protected boolean _isSubscriptionValueRequired;

    //////////////////////////////////////////////////////////////////////
    // Public Static Methods

    /**
     * Shows a wizard for creating a SQL Remote subscription.
     *
     * @param   window  awt component
     * @param   tc  topic central
     *
     * @return  true if the SQL Remote subscription was created
     */
    public static boolean showDialog(Window window, SQLRemoteSubscriptionSetTC tc) {

        // Passing a null DC makes the constructor offer both the publications and the users
        // tables.
        SADatabase database = tc.getSQLRemoteSubscriptionSet().getDatabase();
        return _showDialog(window, database, tc, null);
    }

    /**
     * Shows a wizard for creating a SQL Remote subscription.
     *
     * @param   c  awt component
     * @param   dc  data central
     *
     * @return  true if the SQL Remote subscription was created
     */
    public static boolean showDialog(Window c, SQLRemoteSubscriptionSetDC dc) {

        // Passing a null TC makes the constructor use the container type of dc, which fixes either
        // the publication or the user.
        SADatabase database = dc.getSQLRemoteSubscriptionSet().getDatabase();
        return _showDialog(c, database, null, dc);
    }

    /**
     * Shows a wizard for creating a SQL Remote subscription.
     *
     * @param   c  awt component
     * @param   database  database
     * @param   sqlRemoteSubscriptionSetTC  topic central
     * @param   sqlRemoteSubscriptionSetDC  data central
     *
     * @return  true if the SQL Remote subscription was created
     */
    protected static boolean _showDialog(Window c, SADatabase database, SQLRemoteSubscriptionSetTC sqlRemoteSubscriptionSetTC, SQLRemoteSubscriptionSetDC sqlRemoteSubscriptionSetDC) {

        // Reused: first as the found-a-SQL-Remote-user flag, later as the dialog's render result.
        boolean b;

        try {
            //  Must have at least one publication
            if (database.getPublicationSet().getObjects().size() == 0) {
                Support.showError(c, Support.getString("SRSUB_ERRM_NO_PUBLICATIONS"));
                return false;
            }
            //  Must have at least one SQL Remote user
            b = false;
            // Same filter as the users table in PublicationPage._init, so when this passes that
            // table has at least one row; stops at the first match.
            for (SAUser user : database.getUserSet().getObjects()) {
                if (user.isRemote() || user.isConsolidated()) {
                    b = true;
                    break;
                }
            }
            if (! b) {
                Support.showError(c, Support.getString("SRSUB_ERRM_NO_SQL_REMOTE_USERS"));
                return false;
            }
        }
        catch(SAException e) {
            Support.handleSAException(c, e);
            return false;
        }
        SCDialogSupport ds = Support.createDialogSupport(c);
        // The wizard's deploy writes the created subscription here; it stays unset if creation
        // never succeeds.
        OutputParm<SASQLRemoteSubscription> sqlRemoteSubscriptionRef = new OutputParm<SASQLRemoteSubscription>();
        try {
            ds.setDialogController(new SQLRemoteSubscriptionWizard(ds, database, sqlRemoteSubscriptionSetTC, sqlRemoteSubscriptionSetDC, sqlRemoteSubscriptionRef));
        }
        catch(SAException e) {
            Support.handleSAException(c, e);
            return false;
        }
        ds.setTitle(Support.getString("SRSUB_WIZ_WINT"));
        ds.setResizable(true);
        ds.setStandardButtons(true);
        ds.setHelpButton(false);
        ds.setModal(true);
        b = ds.render();
        // On success the created subscription is read from the holder and its item is looked up in
        // whichever container opened the wizard.
        if (b) {
            SASQLRemoteSubscription sqlRemoteSubscription = sqlRemoteSubscriptionRef.value;
            SQLRemoteSubscriptionI sqlRemoteSubscriptionI;
            if (sqlRemoteSubscriptionSetTC != null) {
                // The TC branch is taken whenever a TC was given; the cast assumes the item found
                // under the display name is a subscription item.
                sqlRemoteSubscriptionI = (SQLRemoteSubscriptionI)sqlRemoteSubscriptionSetTC.findItem(sqlRemoteSubscription.getDisplayName());
            }
            else {
                sqlRemoteSubscriptionI = (SQLRemoteSubscriptionI)sqlRemoteSubscriptionSetDC.findItem(sqlRemoteSubscription.getDisplayName());
            }
            sqlRemoteSubscriptionI.select((byte) 2);
        }
        return b;
    }

    //////////////////////////////////////////////////////////////////////
    // Constructors

    protected SQLRemoteSubscriptionWizard(SCDialogSupport ds, SADatabase database, SQLRemoteSubscriptionSetTC sqlRemoteSubscriptionSetTC, SQLRemoteSubscriptionSetDC sqlRemoteSubscriptionSetDC, OutputParm<SASQLRemoteSubscription> sqlRemoteSubscriptionRef) throws SAException {

        // Array sized for the two pages that are assigned at the end of this constructor.
        super(ds, new SCPageController[2]);

        //  Attributes
        _database = database;
        _sqlRemoteSubscriptionSetTC = sqlRemoteSubscriptionSetTC;
        _sqlRemoteSubscriptionSetDC = sqlRemoteSubscriptionSetDC;
        _sqlRemoteSubscriptionRef = sqlRemoteSubscriptionRef;
        // A new, not-yet-created subscription object; its fields are set later by the page's
        // deploy.
        _sqlRemoteSubscription = new SASQLRemoteSubscription(_database);

        //  If showing from container, those values will be pre-selected; else, we offer choices
        if (_sqlRemoteSubscriptionSetTC != null) {
            _showPublications = true;
            _showSQLRemoteUsers = true;
        }
        else {
            // A publication container leaves the user to be chosen; a user container leaves the
            // publication to be chosen.
            switch(_sqlRemoteSubscriptionSetDC.getContainerType()) {
                case PUBLICATION:
                    _showSQLRemoteUsers = true;
                    _publication = _sqlRemoteSubscriptionSetDC.getPublicationTC().getPublication();
                    // Read once here because, with no publications table, enableComponents and
                    // verify never refresh this flag.
                    _isSubscriptionValueRequired = _publication.isSubscriptionValueRequired();
                    break;
                case SRUSER:
                    _showPublications = true;
                    // The container's user is taken from the role or the group topic, depending on
                    // whether role-based security is available.
                    if (_database.isRoleBasedSecurityAvailable()) {
                        _sqlRemoteUser = _sqlRemoteSubscriptionSetDC.getUserRoleTC().getUser();
                    }
                    else {
                        _sqlRemoteUser = _sqlRemoteSubscriptionSetDC.getUserGroupTC().getUser();
                    }
                    break;
                default:
                    throw new AssertionError("Unexpected container type: " + _sqlRemoteSubscriptionSetDC.getContainerType());
            }
        }

        // The choice page comes first, then the summary page, which gets the page array and the
        // shared subscription.
        _pageControllers[0] = new PublicationPage(ds);
        _pageControllers[1] = new WizardSummaryPage(ds,
                                                    ICON_SRSUB_WIZ,
                                                    _pageControllers,
                                                    Support.getString("SRSUB_WIZ_SENT_FINISH"),
                                                    _sqlRemoteSubscription);
    }

    //////////////////////////////////////////////////////////////////////
    // SCDialogController Interface Methods

    public boolean deploy() {
        // Creates the subscription in the database; on failure it shows the error and returns
        // false, leaving the output holder unset.
        boolean b;

        try {
            _sqlRemoteSubscription.create();
            // Set only after create succeeds, because _showDialog dereferences this value when
            // render reports success.
            _sqlRemoteSubscriptionRef.value = _sqlRemoteSubscription;
            b = true;
        }
        catch(SAException e) {
            Support.showSAException(getJDialog(), e);
            b = false;
        }
        return b;
    }

    /**
     * Drops the wizard's references before the base class releases its own resources.
     */
    public void releaseResources() {

        //  Attributes
        _database = null;
        _sqlRemoteSubscriptionSetTC = null;
        _sqlRemoteSubscriptionSetDC = null;
        _sqlRemoteSubscriptionRef = null;
        _sqlRemoteSubscription = null;
        _publication = null;
        _sqlRemoteUser = null;

        super.releaseResources();
    }

    //////////////////////////////////////////////////////////////////////
    // Inner Classes

    protected class PublicationPage extends SQLAnyBaseWizardPageController implements ListSelectionListener, DocumentListener {

        //////////////////////////////////////////////////////////////////////
        // Members

        protected SQLAnyLabel _publicationsTextLabel;
        /**
         * Each table and its label are non-null only when the matching _show flag is set, and
         * every use is guarded by that flag.
         */
        protected SQLAnyTable _publicationsTable;
        protected SQLAnyLabel _sqlRemoteUsersTextLabel;
        protected SQLAnyTable _sqlRemoteUsersTable;
        protected SQLAnyLabel _subscriptionValueTextLabel;
        protected SQLAnyTextField _subscriptionValueTextField;

        //////////////////////////////////////////////////////////////////////
        // Constructors

        protected PublicationPage(SCDialogSupport ds) throws SAException {

            // Title and description come from resources; the numeric argument is passed to the
            // base page unchanged.
            super(ds, ICON_SRSUB_WIZ, Support.getString("SRSUB_WIZ_WIZT_PUBLICATION"), Support.getString("SRSUB_WIZ_WIZD_PUBLICATION"),
                  16777312);

            //  Create and add the components

            //  Publications
            if (_showPublications) {
                _publicationsTable = new SQLAnyTable(new SQLAnyTableColumnInfo[] { new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"),    Support.getString("TBLH_NAME_TTIP")),
                                                                             new SQLAnyTableColumnInfo(Support.getString("TBLH_OWNER"),   Support.getString("TBLH_OWNER_TTIP")),
                                                                             new SQLAnyTableColumnInfo(Support.getString("TBLH_COMMENT"), Support.getString("TBLH_COMMENT_TTIP")) });
                // Single selection, so getSelectedRow identifies the one chosen publication.
                _publicationsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                _publicationsTable.getScrollPane().setPreferredSize(new Dimension(500, 150));
                _publicationsTextLabel = new SQLAnyLabel(Support.getString("SRSUB_WIZ_QUEM_PUBLICATION"));
                _publicationsTextLabel.setLabelFor(_publicationsTable);
                // Grid rows 2 and 3 hold the publications, 4 and 5 the users, and 6 the
                // subscription value; a hidden table's rows simply stay unused.
                _panel.add(_publicationsTextLabel, 1, 2, 0, 1, 0.0d, 0.0d, GridBagConstraints.WEST, GridBagConstraints.NONE,       SQLAnyPanelConstants.INSETS);
                _panel.add(_publicationsTable.getScrollPane(), 1, 3, 0, 1, 1.0d, 0.5d, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            }

            //  SQL Remote Users
            if (_showSQLRemoteUsers) {
                _sqlRemoteUsersTable = new SQLAnyTable(new SQLAnyTableColumnInfo[] { new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support.getString("TBLH_NAME_TTIP")),
                                                                                new SQLAnyTableColumnInfo(Support.getString("TBLH_COMMENT"), Support.getString("TBLH_COMMENT_TTIP")) });
                _sqlRemoteUsersTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                _sqlRemoteUsersTable.getScrollPane().setPreferredSize(new Dimension(500, 150));
                _sqlRemoteUsersTextLabel = new SQLAnyLabel(Support.getString("SRSUB_WIZ_QUEM_SQL_REMOTE_USER"));
                _sqlRemoteUsersTextLabel.setLabelFor(_sqlRemoteUsersTable);
                _panel.add(_sqlRemoteUsersTextLabel, 1, 4, 0, 1, 0.0d, 0.0d, GridBagConstraints.WEST, GridBagConstraints.NONE,       SQLAnyPanelConstants.INSETS);
                _panel.add(_sqlRemoteUsersTable.getScrollPane(), 1, 5, 0, 1, 1.0d, 0.5d, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            }

            //  Subscription value
            _subscriptionValueTextField = new SQLAnyTextField();
            _subscriptionValueTextLabel = new SQLAnyLabel(Support.getString("SRSUB_WIZ_LBCM_SUBSCRIPTION_VALUE"));
            _subscriptionValueTextLabel.setLabelFor(_subscriptionValueTextField);
            _panel.add(_subscriptionValueTextLabel, 1, 6, 1, 1, 0.0d, 0.0d, GridBagConstraints.WEST, GridBagConstraints.NONE,       SQLAnyPanelConstants.INSETS);
            _panel.add(_subscriptionValueTextField, 2, 6, 0, 1, 1.0d, 0.0d, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            // Fills the tables and then attaches the listeners.
            _init();

        }

        protected void _init() throws SAException {
            if (_showPublications) {
                SAPublication publication;
                for (Iterator i = _database.getPublicationSet().getObjects().iterator(); i.hasNext(); ) {
                    publication = (SAPublication)i.next();
                    // Column 0 carries the publication as user data, which enableComponents and
                    // verify read back with getUserDataAt(r, 0).
                    _publicationsTable.addRow(new Object[] { new SQLAnyIconTextUserData(publication.getIcon(), publication.getName(), publication), publication.getOwner(), SQLAnyUtils.compressWhitespace(publication.getComment()) });
                }
            }
            if (_showSQLRemoteUsers) {
                SAUser user;
                boolean b;
                for (Iterator i = _database.getUserSet().getObjects().iterator(); i.hasNext(); ) {
                    user = (SAUser)i.next();
                    b = false;
                    // Same remote or consolidated filter as the check in _showDialog.
                    if (user.isRemote() || user.isConsolidated()) {
                        b = true;
                    }
                    if (b) {
                        // verify casts the user data in column 0 back to SAUser, so this cell must
                        // carry the user object.
                        _sqlRemoteUsersTable.addRow(new Object[] { Support.createITU(user), SQLAnyUtils.compressWhitespace(user.getComment()) });
                    }
                }
            }
            // Listeners are attached only after the rows are added, so enableComponents does not
            // run while the tables are being filled.
            if (_showPublications) {
                _publicationsTable.addListSelectionListener(this);
            }
            if (_showSQLRemoteUsers) {
                _sqlRemoteUsersTable.addListSelectionListener(this);
            }
            // Every edit of the value text re-runs enableComponents, so the proceed state follows
            // the typing.
            _subscriptionValueTextField.getDocument().addDocumentListener(this);
        }

        /**
         * Example: with the publications table shown and no row selected, r stays -1, so the value
         * field is disabled and proceed is off; selecting a publication that requires a value
         * enables the field, but proceed stays off until non-blank text is typed.
         */
        public void enableComponents() {
            int r;

            r = -1;
            if (_showPublications) {
                // When the publications table is hidden, r stays -1 and the flag set by the
                // constructor is kept.
                if ((r = _publicationsTable.getSelectedRow()) != -1) {
                    try {
                        _publication = (SAPublication)_publicationsTable.getUserDataAt(r, 0);
                        _isSubscriptionValueRequired = _publication.isSubscriptionValueRequired();
                    }
                    catch(SAException e) {
                        Support.showSAException(getJDialog(), e);
                    }
                }
            }
            // With the table shown but no row selected, the field stays disabled even if a
            // previous selection left the flag true.
            boolean b = (! _showPublications || (r != -1)) && _isSubscriptionValueRequired;
            _subscriptionValueTextLabel.setEnabled(b);
            _subscriptionValueTextField.setEnabled(b);
            // Each clause is true for a hidden table; a required value must be non-blank after
            // trimming.
            setProceedButtonsEnabled((! _showPublications      || _publicationsTable.getSelectedRow() != -1) &&
                                     (! _showSQLRemoteUsers || _sqlRemoteUsersTable.getSelectedRow() != -1) &&
                                     (! _isSubscriptionValueRequired || _subscriptionValueTextField.getText().trim().length() > 0));
        }

        /**
         * Re-reads both selections from the tables instead of relying on enableComponents, then
         * rejects a subscription that already exists.
         */
        public boolean verify() {
            // Trimmed the same way as in deploy, so the duplicate check compares the value that
            // would be stored.
            String subscriptionValue = _subscriptionValueTextField.getText().trim();
            if (_showPublications) {
                int r;

                try {
                    r = _publicationsTable.getSelectedRow();
                    // Relies on proceed being enabled only with a row selected, so r is a valid
                    // row here.
                    _publication = (SAPublication)_publicationsTable.getUserDataAt(r, 0);
                    _isSubscriptionValueRequired = _publication.isSubscriptionValueRequired();
                }
                catch(SAException e) {
                    Support.showSAException(getJDialog(), e);
                    return false;
                }
            }
            if (_showSQLRemoteUsers) {
                int r = _sqlRemoteUsersTable.getSelectedRow();
                _sqlRemoteUser = (SAUser)_sqlRemoteUsersTable.getUserDataAt(r, 0);
            }
            try {
                for (SASQLRemoteSubscription sqlRemoteSubscription : _database.getSQLRemoteSubscriptionSet().getObjects()) {
                    // A duplicate has the same publication id and user name, and also an equal
                    // value if the publication requires one. Example: with an existing
                    // subscription of publication P for user U with value east, entering west
                    // passes and entering east is rejected; without a required value any existing
                    // P and U pair is rejected.
                    if ((sqlRemoteSubscription.getPublicationId() == _publication.getPublicationId()) &&
                             sqlRemoteSubscription.getUserName().equals(_sqlRemoteUser.getName()) &&
                             (! _isSubscriptionValueRequired || SQLAnyUtils.equals(sqlRemoteSubscription.getSubscriptionValue(), subscriptionValue))) {
                        Support.showError(getJDialog(), Support.getString("SRSUB_ERRM_SUBSCRIPTION_EXISTS"));
                        // Focus goes to the publications table when it is shown, otherwise to the
                        // users table.
                        if (_showPublications) {
                            _publicationsTable.requestFocusInWindow();
                        }
                        else if (_showSQLRemoteUsers) {
                            _sqlRemoteUsersTable.requestFocusInWindow();
                        }
                        return false;
                    }
                }
            }
            catch(SAException e) {
                Support.showSAException(getJDialog(), e);
                return false;
            }
            return true;
        }

        public boolean deploy() {
            // Copies the choices checked by verify into the shared subscription that the wizard's
            // deploy creates.
            _sqlRemoteSubscription.setPublicationName(_publication.getName());
            _sqlRemoteSubscription.setPublicationOwner(_publication.getOwner());
            _sqlRemoteSubscription.setUserName(_sqlRemoteUser.getName());
            // Null when no value is required, so any text left in the disabled field is ignored.
            _sqlRemoteSubscription.setSubscriptionValue(_isSubscriptionValueRequired ? _subscriptionValueTextField.getText().trim() : null);
            return true;
        }

        public void releaseResources() {

            //  Listeners
            if (_showPublications) {
                // Listeners are removed while the components are still referenced, before they are
                // cleared below.
                _publicationsTable.removeListSelectionListener(this);
            }
            if (_showSQLRemoteUsers) {
                _sqlRemoteUsersTable.removeListSelectionListener(this);
            }
            _subscriptionValueTextField.getDocument().removeDocumentListener(this);

            //  Components
            _publicationsTextLabel = null;
            _publicationsTable = null;
            _sqlRemoteUsersTextLabel = null;
            _sqlRemoteUsersTable = null;
            _subscriptionValueTextLabel = null;
            _subscriptionValueTextField = null;

            super.releaseResources();
        }

        /**
         * Selection changes in either table, and the three document callbacks below, all just
         * recompute the enabled state.
         */
        public void valueChanged(ListSelectionEvent e) {
            enableComponents();
        }

        public void changedUpdate(DocumentEvent e) {
            enableComponents();
        }

        public void insertUpdate(DocumentEvent e) {
            enableComponents();
        }

        public void removeUpdate(DocumentEvent e) {
            enableComponents();
        }

    }

}
