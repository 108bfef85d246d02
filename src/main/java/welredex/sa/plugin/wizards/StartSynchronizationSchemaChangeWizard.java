/*
 * Starts a synchronization schema change for tables chosen from the database's publications. The
 * dialog has one or two pages, depending on a stored preference. The optional intro page only
 * saves that preference in its deploy. The tables page fills its list while it is constructed, so
 * building the wizard reads the database and can throw SAException, which showDialog handles
 * before any dialog appears. The dialog's deploy reads the tables page's list and version field
 * through _tablesPage, offers to start logging changes, and then calls SASyncSchemaChange.start.
 */
package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyList;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybCheckBox;

import welredex.sa.SAArticle;
import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAPublication;
import welredex.sa.SASyncSchemaChange;
import welredex.sa.SAUtils;
import welredex.sa.plugin.DatabaseTC;
import welredex.sa.plugin.PluginPreferences;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Wizard that starts a synchronization schema change: an optional introduction, then the
 * synchronized tables to change and the new script version. While the change runs, those tables
 * may be altered; it ends with the database's Stop command.
 */
public class StartSynchronizationSchemaChangeWizard extends SQLAnyBaseWizardDialogController
{
    /**
     * The intro preference defaults to true, so the intro page is shown until the user ticks its
     * checkbox. If construction throws, the exception is handled and false is returned without
     * rendering.
     */
    public static boolean showDialog(Window parent, DatabaseTC databaseTC)
    {
        SCDialogSupport support = Support.createDialogSupport(parent);
        try
        {
            // The tables page reads the publications' articles.
            support.setDialogController(new StartSynchronizationSchemaChangeWizard(support, databaseTC,
                    Support.getBooleanPreference(Support.getProfile(), PluginPreferences.SHOW_SCHEMA_CHANGE_WIZ_INTRO, true)));
        }
        catch (SAException e)
        {
            Support.handleSAException(parent, e);
            return false;
        }
        support.setTitle(Support.getString("SYNCSCHEMACHANGE_WIZ_WINT"));
        support.setResizable(true);
        support.setStandardButtons(true);
        support.setHelpButton(false);
        support.setModal(true);
        return support.render();
    }

    protected StartSynchronizationSchemaChangeWizard(SCDialogSupport support, DatabaseTC databaseTC,
                                                     boolean showIntroPage) throws SAException
    {
        // The array is sized from the flag: 2 with the intro, 1 without. pi places the tables page
        // at index 1 or 0 to match.
        super(support, new SCPageController [showIntroPage ? 2 : 1]);
        _databaseTC = databaseTC;
        // _database must be set before TablesPage is built, because that constructor reads the
        // publication set through it.
        _database = databaseTC.getDatabase();
        int pi = 0;
        if (showIntroPage)
            _pageControllers [pi++] = new IntroPage(support);
        _pageControllers [pi] = _tablesPage = new TablesPage(support);
    }

    /**
     * Offers to log the changes first, as continuing a schema change does, then starts it.
     */
    public boolean deploy()
    {
        // Maps each selected row back to its article by reading the row's user data. The cast
        // expects that data to be the SAArticle the row was created from in TablesPage.
        List<SAArticle> articles = new ArrayList<SAArticle>();
        for (int i : _tablesPage._tableList.getSelectedIndices())
            articles.add((SAArticle) _tablesPage._tableList.getUserDataAt(i));
        try
        {
            // Logging is offered before start, so if the prompt throws, start never runs. Either
            // failure shows the error and returns false. start receives the version with
            // surrounding spaces removed.
            _databaseTC.promptToStartLoggingDatabaseChanges();
            SASyncSchemaChange.start(_database, articles, _tablesPage._scriptVersionTextField.getText().trim());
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
        // Drops references, including the tables page, before the base class releases the pages.
        _databaseTC = null;
        _database = null;
        _tablesPage = null;
        super.releaseResources();
    }

    /**
     * Optional first page; its only setting is whether it appears the next time.
     */
    protected class IntroPage extends SQLAnyBaseWizardPageController
    {
        protected IntroPage(SCDialogSupport support)
        {
            super(support, ICON_SYNCSCHEMACHANGE_WIZ, Support.getString("SYNCSCHEMACHANGE_WIZ_WIZT_INTRO"),
                  Support.getString("SYNCSCHEMACHANGE_WIZ_WIZD_INTRO"));
            // The glue in row 1 carries the vertical weight, pushing the checkbox to the bottom of
            // the page.
            _panel.add(new SQLAnyMultiLineLabel(Support.getString("SYNCSCHEMACHANGE_WIZ_SENT_INTRO")), 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(Box.createGlue(), 0, 1, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);
            _panel.add(_doNotShowAgainCheckBox, 0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
        }

        public boolean deploy()
        {
            // Stores the inverse of the checkbox. Ticked saves false, so the next showDialog
            // builds only the tables page; left clear saves true.
            Support.setBooleanPreference(Support.getProfile(), PluginPreferences.SHOW_SCHEMA_CHANGE_WIZ_INTRO, !_doNotShowAgainCheckBox.isSelected());
            return true;
        }

        public void releaseResources()
        {
            _doNotShowAgainCheckBox = null;
            super.releaseResources();
        }

        protected SybCheckBox _doNotShowAgainCheckBox = new SybCheckBox(Support.getString("UTILITY_WIZ_CHKB_DO_NOT_SHOW_AGAIN"));
    }

    /**
     * Page that lists the synchronized tables (those of the publications' articles), all chosen
     * at first, and asks for the script version.
     */
    protected class TablesPage extends SQLAnyBaseWizardPageController
        implements DocumentListener, ListSelectionListener
    {
        /**
         * Lists one row per distinct display name across every article of every publication.
         * HashSet.add returns false for a name already seen, so if two publications both include
         * table T, only the first article found for T gets a row.
         */
        protected TablesPage(SCDialogSupport support) throws SAException
        {
            super(support, ICON_SYNCSCHEMACHANGE_WIZ, Support.getString("SYNCSCHEMACHANGE_WIZ_WIZT_TABLES"),
                  Support.getString("SYNCSCHEMACHANGE_WIZ_WIZD_TABLES"), 16777312);
            Set<String> tableNames = new HashSet<String>();
            for (SAPublication publication : _database.getPublicationSet().getObjects())
                for (SAArticle article : publication.getArticles())
                    if (tableNames.add(article.getDisplayName()))
                        _tableList.addItem(Support.createITU(article));
            // Selects every row from index 0 to itemCount - 1; with three rows that is 0 to 2. The
            // listeners are attached only after this, so filling and selecting the list fire no
            // callback to this page.
            _tableList.setSelectionInterval(0, _tableList.getItemCount() - 1);
            _tableList.getScrollPane().setPreferredSize(new Dimension(500, 200));
            SQLAnyLabel tablesLabel = new SQLAnyLabel(Support.getString("SYNCSCHEMACHANGE_WIZ_SNTM_TABLES"));
            tablesLabel.setLabelFor(_tableList);
            _panel.add(tablesLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_tableList.getScrollPane(), 0, 1, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            SQLAnyLabel versionLabel = new SQLAnyLabel(Support.getString("SYNCSCHEMACHANGE_WIZ_LBCM_SCRIPT_VERSION"));
            versionLabel.setLabelFor(_scriptVersionTextField);
            _panel.add(versionLabel, 0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_scriptVersionTextField, 0, 3, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _tableList.addListSelectionListener(this);
            _scriptVersionTextField.getDocument().addDocumentListener(this);
        }

        /**
         * Both a selection and a non-blank version are required; deselecting every row disables
         * the proceed buttons even when version text is present.
         */
        public void enableComponents()
        {
            setProceedButtonsEnabled(_tableList.getSelectedIndices().length > 0
                                     && !_scriptVersionTextField.getText().trim().isEmpty());
        }

        /**
         * Listeners are removed before the fields are nulled, since afterwards neither component
         * could be reached.
         */
        public void releaseResources()
        {
            _tableList.removeListSelectionListener(this);
            _scriptVersionTextField.getDocument().removeDocumentListener(this);
            _tableList = null;
            _scriptVersionTextField = null;
            super.releaseResources();
        }

        /**
         * Selection changes and every document callback re-run enableComponents.
         */
        public void valueChanged(ListSelectionEvent e)
        {
            enableComponents();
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

        protected SQLAnyList<SQLAnyIconTextUserData> _tableList = new SQLAnyList<SQLAnyIconTextUserData>();
        protected SQLAnyTextField _scriptVersionTextField = new SQLAnyTextField();
    }

    protected final static Icon ICON_SYNCSCHEMACHANGE_WIZ = SAUtils.getWizardIcon("syncschemachangewiz");
    protected DatabaseTC _databaseTC;
    protected SADatabase _database;
    /**
     * The tables page is kept so the dialog's deploy can read its list and version field directly.
     */
    protected TablesPage _tablesPage;
}
