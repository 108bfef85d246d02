/*
 * Runs a modal wizard that connects to an ASA database, collects the publications, tables and sync
 * publications to extract, and passes the filled ExtractParameters to UtilityMessagesDialog when
 * the wizard finishes. The pages are an optional intro, then reference, publications, tables, sync
 * and connect pages, and all of them write into fields of the outer wizard instead of returning
 * values. The reference page opens the ASA connection and loads the usable publication names. Each
 * later page rebuilds itself from earlier choices: reference verify marks the publications and
 * sync pages for refresh, publications onWizardNext marks the tables page, and tables onWizardNext
 * marks the sync page. The wizard owns the ASA connection and closes it in deploy after a
 * successful run or in cancel.
 */
package welredex.ultralite.plugin;

import com.sybase.asa.logon.ASAConnectionInfo;
import com.sybase.asa.logon.UltraLiteConnectionInfo;
import com.sybase.central.SCDialogSupport;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyCheckIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyCheckTable;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextData;
import com.sybase.sqlanywhere.util.SQLAnyImageLoader;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTableCheckEvent;
import com.sybase.sqlanywhere.util.SQLAnyTableCheckListener;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.Fortify;
import com.sybase.util.SQLUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybLabel;
import com.sybase.util.SybMultiLineLabel;
import com.sybase.util.SybRadioButton;

import welredex.ultralite.Database;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Wizard controller that holds the shared ExtractParameters and the name lists the pages fill in.
 * Every page except the intro is a non-static inner class, so it can read and write these outer
 * fields directly.
 */
class ExtractDatabaseWizard
/*-----------------------*/
extends NewDatabaseBaseWizard {

    //
    // Local private variables
    //

    private ExtractParameters _extractParameters;
    /**
     * Holds the names chosen on the publications page, or the single entry "*" when all tables
     * were chosen. That page's verify rebuilds it. The tables page query, the sync page filter and
     * deploy all read it.
     */
    private ArrayList<String> _publicationList;
    /**
     * Holds the publication names that occur exactly once in SYS.SYSPUBLICATION. It is replaced by
     * a fresh list on each successful connect from the reference page, and both the publications
     * and sync pages build their rows from it.
     */
    private ArrayList<String> _asaPublicationList = null;
    /**
     * Holds the publications checked on the sync page; deploy joins them into syncList.
     */
    private ArrayList<String> _syncList;
    /**
     * Holds the table names left unchecked on the tables page; deploy joins them into excludeList.
     */
    private ArrayList<String> _exclude;
    /**
     * Equals the total rows in SYS.SYSPUBLICATION minus the usable names found. Example: rows
     * named A, B, C, C, D give three usable names and a count of 2. The publications page shows
     * this count as a warning.
     */
    private int _unusablePublications;

    /**
     * These page references let one page call setRefresh on another, so a page is rebuilt after an
     * earlier choice changes.
     */
    private SQLAnyBaseWizardPageController _publicationsPage;
    private SQLAnyBaseWizardPageController _tablesPage;
    private SQLAnyBaseWizardPageController _syncPage;

    //
    // Local private constants
    //

    private static final Icon WIZARD_ICON
    = SQLAnyImageLoader.getImageIcon("extractuldbwiz", 1005);

    // used to retrieve a list of the usable publications from ASA
    private static final String SQL_USEABLE_PUBS
    = "SELECT P.publication_name " +
            "FROM SYS.SYSPUBLICATION P " +
            "GROUP BY P.publication_name " +
            "HAVING COUNT(*) = 1 " +
            "ORDER BY P.publication_name";

    // used to determine the number of publications that were unable to be
    // retrieved
    private static final String SQL_COUNT_ALL_PUBS
    = "SELECT COUNT(*) FROM SYS.SYSPUBLICATION";

    // used to retrieve a list of the tables associated with the selected
    // publications
    private static final String SQL_TABLES_FROM_PUB_PART1
    = "SELECT T.table_name, COUNT( DISTINCT T.table_id ) " +
            "FROM SYS.SYSPUBLICATION P " +
            "JOIN SYS.SYSARTICLE A " +
            "  ON A.publication_id = P.publication_id " +
            "AND P.publication_name IN (";
    /**
     * Closes the IN list opened by PART1. The tables page puts the quoted, comma-separated
     * publication names between the two parts. The GROUP BY on table_name makes the second column
     * count the distinct table ids that share a name.
     */
    private static final String SQL_TABLES_FROM_PUB_PART2
    = ") " +
            "JOIN SYS.SYSTABLE T ON T.table_id = A.table_id " +
            "GROUP BY T.table_name " +
            "ORDER BY T.table_name";

    // used to retrieve a list of all user tables
    private static final String SQL_ALL_USER_TABLES
    = "SELECT table_name, " +
            "COUNT(distinct table_id) " +
            "FROM SYS.SYSTAB " +
            "WHERE ( creator != 0 ) " +
            "AND ( creator != 4 ) " +
            "AND ( creator != 3 ) " +
            "  AND ( table_type = 1 ) " +
            "  AND ( table_name NOT IN ( SELECT \"name\" FROM dbo.EXCLUDEOBJECT ) ) " +
            "  AND ( table_name NOT LIKE 'ml_%' ) " +
            "GROUP BY table_name " +
            "ORDER BY table_name";

    /**
     * Shows the wizard without a database argument by calling the two-argument form.
     */
    static boolean showDialog(Window owner)
    /*-----------------------------------*/
    {
        return showDialog(owner, null);
    }

    /**
     * Builds the dialog support, uses the stored preference to decide whether the intro page
     * appears, and renders the modal wizard, returning what render reports. The page count is
     * five, plus one when the intro page is shown.
     */
    static boolean showDialog(
            Window owner,
            Database db)
            /*--------------------*/
    {
        boolean result = false;
        SCDialogSupport dialogSupport       = null;
        boolean         showIntro           = true;
        int             numberOfPages       = 5;


        //first we create the dialog support object
        dialogSupport = Support.createDialogSupport(owner);

        // The preference defaults to true, so the intro keeps appearing until the intro page's
        // deploy stores false.
        showIntro = Support.getBooleanPreference(
                Support.getProfile(),
                "ShowExtractDatabaseWizIntro",
                true);

        if (showIntro) {
            numberOfPages += 1;
        }

        ExtractDatabaseWizard extractDatabaseWizardController =
            new ExtractDatabaseWizard(dialogSupport, showIntro, numberOfPages);
        dialogSupport.setDialogController(extractDatabaseWizardController);
        dialogSupport.setTitle(Support.getString("EXTRACT_DATABASE_WIZ_WINT"));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setHelpButton(false);
        dialogSupport.setModal(true);
        result = dialogSupport.render();

        return result;
    }


    /**
     * Fills _pageControllers in display order: the optional intro, then reference, publications,
     * tables and sync pages, with the connect page at the index getNextPage returns. The fifth
     * superclass argument is 5 with the intro and 4 without, which equals the number of pages this
     * constructor places before the getNextPage call.
     */
    ExtractDatabaseWizard(
            SCDialogSupport dialogSupport,
            boolean         showIntro,
            int             numberOfPages)
            /*-----------------------------*/
    {
        super(dialogSupport, false, false, numberOfPages,
                (showIntro ? 5 : 4),
                        new ExtractParameters(), WIZARD_ICON);
        // i tracks the next free slot. With the intro, the reference page lands at index 1;
        // without it, at index 0.
        int i = 0;
        // there's no options page
        super.doNotShowOptionsPage();

        // if we're extracting, no collation table is needed
        super.disableCollationTable();

        // The cast relies on getParameters returning the ExtractParameters instance passed to the
        // superclass above.
        _extractParameters = (ExtractParameters)getParameters();

        if (showIntro) {
            _pageControllers[i++] = new ExtractDatabaseWizIntroPage(
                    dialogSupport);
        }

        _pageControllers[i++] = new ExtractDatabaseWizReferencePage(
                dialogSupport);

        _pageControllers[i++] = _publicationsPage =
            new ExtractDatabaseWizPublicationPage(dialogSupport);

        _pageControllers[i++] = _tablesPage =
            new ExtractDatabaseWizTablesPage(dialogSupport);

        _pageControllers[i++] = _syncPage =
            new ExtractDatabaseWizSyncPage(dialogSupport);

        // The connect page's slot comes from getNextPage instead of continuing the local count in
        // i.
        i = getNextPage();

        _pageControllers[i++] =
            _connectPage = new ExtractDatabaseWizConnectPage(dialogSupport);
    }

    public void releaseResources()
    /*-------------------*/
    {
        super.releaseResources();
    }

    /**
     * Runs when the wizard finishes. It joins the three name lists into the parameters and shows
     * the utility dialog with them, returning false at once if that dialog reports failure. On
     * success it closes the ASA connection, opens the new database if the connect page asked for
     * it, and returns what Support.closeOnSuccess decides.
     */
    public boolean deploy()
    /*-------------------*/
    {
        boolean result      = false;
        Object  reference   = null;
        int     i           = 1;

        // An empty list becomes null in the parameters, not an empty string.
        _extractParameters.pubList = _createCommaSeparatedList(_publicationList);
        _extractParameters.syncList = _createCommaSeparatedList(_syncList);
        _extractParameters.excludeList = _createCommaSeparatedList(_exclude);

        result = UtilityMessagesDialog.showDialog(
                getJDialog(),
                _extractParameters);

        // On failure the method returns before the close below, so the ASA connection stays open
        // and the user can go back and try again.
        if (!result) {
            return false;
        }

        // Disconnect from ASA after the extract command executes successfully

        try {
            // Close errors are ignored, so a finished extract still reaches the optional connect
            // step.
            _extractParameters.asaConnection.close();
        } catch(SQLException sqle) {}

        // The connect page's deploy sets connect and connectDatabaseName.
        if (_extractParameters.connect == true) {
            //connect the database

            UltraLiteConnectionInfo conInfo = createNewDatabaseConnectionInfo(
                    _extractParameters.connectDatabaseName);

            Support.connect(
                    getJDialog(),
                    conInfo,
                    false /* changeConnection */,
                    true /* executeProgram */,
                    null);

        }

        return Support.closeOnSuccess(_dialogSupport, result);
    }

    /**
     * Joins the entries with commas and no spaces: [A, B, C] gives "A,B,C", [A] gives "A", and an
     * empty list gives null. The list must not be null, because size() is called on it first.
     */
    private String _createCommaSeparatedList(ArrayList<String> list)
    /*------------------------------------------------------*/
    {
        String csList = null;
        int i = 1;

        if (list.size() > 0) {
            csList = list.get(0);
        }

        for (i = 1; i < list.size(); i++) {
            csList += "," + list.get(i);
        }

        return csList;
    }

    /**
     * Returns the table names of the named publication, joined by commas in the order the query
     * returns them. It returns an empty string when there is no ASA connection, when the
     * publication has no tables, or when an SQL error occurs. Both the publications and sync pages
     * call it once for each row they add.
     */
    private String _getTablesFromPublication(String pubName)
    /*----------------------------------------------------*/
    {
        String          sql = "";
        Statement       stmt;
        ResultSet       rs;
        String          tableNames = "";

        if (_extractParameters.asaConnection != null) {
            try {
                // The publication name is passed through SQLUtils.toSQLString before it is
                // appended to the WHERE clause as a literal.
                sql = "SELECT T.table_name FROM SYS.SYSPUBLICATION " +
                        "P JOIN SYS.SYSARTICLE A " +
                        "ON A.publication_id = P.publication_id JOIN SYS.SYSTABLE T " +
                        "ON A.table_id = T.table_id " +
                        "WHERE publication_name=" +
                        SQLUtils.toSQLString(pubName);
                stmt = _extractParameters.asaConnection.createStatement();
                rs = Fortify.checkedExecuteQuery(stmt, sql);
                // The first row seeds the string so no leading comma appears; each later row
                // appends a comma and its name.
                if (rs.next()) {
                    tableNames = rs.getString("table_name");
                }
                while (rs.next()) {
                    tableNames += "," + rs.getString("table_name");
                }
                stmt.close();
            } catch (SQLException sqle) {
                // An SQL error discards any names already read and gives back an empty string.
                return "";
            }
        }

        return tableNames;
    }

    /**
     * Closes and clears any open ASA connection before the superclass cancels, so cancelling
     * releases it; close errors are ignored.
     */
    public boolean cancel()
    /*-------------------*/
    {
        // If ASA connection open, close it
        if (_extractParameters.asaConnection != null) {
            try {
                _extractParameters.asaConnection.close();
            } catch(SQLException sqle) {}
            _extractParameters.asaConnection = null;
        }
        return super.cancel();
    }

    //
    // Supporting classes (in order of page controller)
    //
    // Extract Database Wizard Intro Page Controller
    /*--------------------------------------------*/
    static class ExtractDatabaseWizIntroPage
    /*-----------------------------*/
    extends SQLAnyBaseWizardPageController {
        // The panel components
        SybCheckBox doNotShowAgainCheckBox;

        /**
         * Lays out the intro sentence in row 1, vertical glue in row 2 that pushes the content
         * apart, and the do-not-show-again checkbox in row 3.
         */
        ExtractDatabaseWizIntroPage(SCDialogSupport dialogSupport)
        /*------------------------------------------------------*/
        {
            super(dialogSupport, WIZARD_ICON,
                    Support.getString("EXTRACT_DATABASE_WIZ_TITLE_INTRO"),
                    Support.getString("EXTRACT_DATABASE_WIZ_DESCR_INTRO"));

            SybMultiLineLabel multiLineLabel = new SybMultiLineLabel(
                    Support.getString("EXTRACT_DATABASE_WIZ_SENT_INTRO"));

            _panel.add(multiLineLabel, 1, 1, GridBagConstraints.REMAINDER, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS, 0, 0);

            _panel.add(Box.createGlue(), 1, 2, GridBagConstraints.REMAINDER, 1, 0.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE, 0, 0);

            doNotShowAgainCheckBox = new SybCheckBox(Support.getString(
            "UTILITY_WIZ_CHKB_DO_NOT_SHOW_AGAIN"));

            _panel.add(doNotShowAgainCheckBox, 1, 3, GridBagConstraints.REMAINDER, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS, 0, 0);
        }

        /**
         * Stores the inverse of the checkbox in the profile. Checking it makes the next showDialog
         * skip this page and count one page fewer.
         */
        public boolean deploy()
        /*-------------------*/
        {
            Support.setBooleanPreference(
                    Support.getProfile(),
                    "ShowExtractDatabaseWizIntro",
                    !doNotShowAgainCheckBox.isSelected());

            return true;
        }

        public void releaseResources()
        /*-------------------*/
        {
            super.releaseResources();
        }
    }

    // Extract Database Wizard Reference Page Controller
    /*-----------------------------------------*/
    class ExtractDatabaseWizReferencePage
    /*---------------------------------*/
    extends SQLAnyBaseWizardPageController
    implements ActionListener {
        // The panel components
        SybButton		setExistDatabaseInfoSybButton;
        SQLAnyTextField existDatabaseFileNameTextField = new SQLAnyTextField();
        /**
         * Read-only field that shows the db_property('Name') value of the connected database.
         */
        SQLAnyTextField connectionStatus;

        /**
         * Builds the read-only status row and the button that opens the connection dialog, with
         * glue in row 9 that keeps them at the top. Next stays unavailable until that button
         * produces a connection.
         */
        ExtractDatabaseWizReferencePage(SCDialogSupport dialogSupport)
        /*------------------------------------------------------------*/
        {
            super(dialogSupport, WIZARD_ICON,
                    Support.getString("EXTRACT_DATABASE_WIZ_TITLE_REFERENCE"),
                    Support.getString("EXTRACT_DATABASE_WIZ_DESCR_REFERENCE"),
                    32);

            existDatabaseFileNameTextField.setPreferredWidth(250);
            existDatabaseFileNameTextField.setEditable(false);

            connectionStatus = new SQLAnyTextField();
            connectionStatus.setEditable(false);
            _panel.add(connectionStatus, 1, 2, GridBagConstraints.REMAINDER, 1, 1.0, 0.0,
                       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS_INDENT, 50, 0);

            setExistDatabaseInfoSybButton = new SybButton(
                    Support.getString("SYNC_DATABASE_WIZ_BTTN_EXIST_DB_INFO"));

            _panel.add(setExistDatabaseInfoSybButton, 1, 3, GridBagConstraints.RELATIVE, 1, 1.0, 0.0,
                    GridBagConstraints.EAST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS, 1, 0);

            // Have glue at the end to ensure components at the top of the
            // panel
            _panel.add(Box.createGlue(), 1, 9, GridBagConstraints.REMAINDER, 1, 0.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE, 0, 0);

            _init();
        }

        /**
         * Registers the button listener; releaseResources removes the same listener.
         */
        private void _init()
        /*----------------*/
        {
            setExistDatabaseInfoSybButton.addActionListener(this);
        }

        public void refresh()
        /*-----------------*/
        {
            // nothing to do
        }

        /**
         * Proceed is enabled exactly when an ASA connection is held.
         */
        public void enableComponents()
        /*--------------------------*/
        {
            setProceedButtonsEnabled(_extractParameters.asaConnection != null);
        }

        /**
         * Refuses to move on without a connection. Otherwise it reads the first collation_label
         * from syscollation into collationName. It then marks the publications and sync pages for
         * refresh and asks the outer wizard to refresh its pages, so they rebuild from the
         * publication list loaded at connect time.
         */
        public boolean verify()
        /*-------------------*/
        {
            if (_extractParameters.asaConnection == null) {
                Support.showError(
                        getJDialog(),
                        Support.getString("EXTRACT_DATABASE_WIZ_NOT_CONN_DB"));
                return false;
            }
            try {
                Statement statement = _extractParameters.asaConnection.createStatement();
                ResultSet rs;
                String sql = "SELECT collation_label FROM syscollation";
                // If this query fails, collationName keeps its earlier value and the page still
                // proceeds.
                rs = statement.executeQuery(sql);
                if (rs.next() == true) {
                    _extractParameters.collationName = rs.getString("collation_label");
                }
                statement.close();
            } catch(SQLException sqle) {}
            _publicationsPage.setRefresh();
            _syncPage.setRefresh();
            ExtractDatabaseWizard.this.refreshPages();
            return true;
        }

        public boolean onWizardFinish()
        /*---------------------------*/
        {
            return true;
        }

        public int onWizardNext()
        /*---------------------*/
        {
            return super.onWizardNext();
        }

        public boolean deploy()
        /*-------------------*/
        {
            return true;
        }

        public void releaseResources()
        /*-------------------*/
        {
            setExistDatabaseInfoSybButton.removeActionListener(this);
            super.releaseResources();
        }

        /**
         * Drops any previous connection first, then asks the user for a new one. On success it
         * records the connection and its string, starts a fresh usable-publication list, reads the
         * database name and case sensitivity, and counts the publications. It ends by recomputing
         * the proceed state, which disables Next when the dialog produced no connection.
         */
        public void actionPerformed(ActionEvent e)
        /*--------------------------------------*/
        {
            if (e.getSource() == setExistDatabaseInfoSybButton) {
                try {
                    if (_extractParameters.asaConnection != null) {
                        _extractParameters.asaConnection.close();
                    }
                } catch(SQLException sqle) {}
                _extractParameters.asaConnection = null;
                // The connect dialog starts from the ASAConnectionInfo that
                // Support.getSQLConnectConnectionInfo returns, and the connection string is read
                // back from that same object afterwards.
                ASAConnectionInfo asaConnectionInfo =
                    Support.getSQLConnectConnectionInfo();
                Connection con =
                        Support.connectASA(
                                getJDialog(),
                                asaConnectionInfo,
                                true,
                                Support.getString(
                                        "EXTRACT_DATABASE_WIZ_REF_TITLE"));

                // If the connect dialog returns null, the connection closed above has already been
                // cleared, so Next stays disabled until a new connection is made.
                if (con != null) {
                    _extractParameters.asaConnection = con;
                    _extractParameters.asaConStr =
                        asaConnectionInfo.getConnectionString();
                    // The list is replaced only after a successful connect, so a dialog that
                    // returns null leaves the previous list in place.
                    _asaPublicationList = new ArrayList<String>();
                    try {
                        // get the database name and case sensitivity
                        Statement statement = _extractParameters.asaConnection.createStatement();
                        ResultSet rs;
                        String sql = "SELECT db_property('Name'), " +
                        "db_property('CaseSensitive')";
                        rs = statement.executeQuery(sql);
                        if (rs.next() == true) {
                            connectionStatus.setText(rs.getString(1));
                            String sens = rs.getString(2);
                            // Case sensitivity is true only for the exact values "On" or "1";
                            // null, "Off", "0" or any other value gives false. If the query
                            // returns no row, neither the status text nor the flag changes.
                            if (sens != null &&
                                    ("On".compareTo(sens) == 0 ||
                                            "1".compareTo(sens) == 0)) {
                                _extractParameters.caseSensitiveValues = true;
                            } else {
                                _extractParameters.caseSensitiveValues = false;
                            }
                        }
                        statement.close();

                        // on to getting the publications
                        statement = _extractParameters.asaConnection.createStatement();
                        sql = SQL_COUNT_ALL_PUBS;

                        rs = statement.executeQuery(sql);
                        // The count starts as the total row count of SYS.SYSPUBLICATION. Each
                        // usable name found below is subtracted, which leaves the rows whose name
                        // is not unique.
                        _unusablePublications = 0;
                        if (rs.next()) {
                            // get count
                            _unusablePublications = rs.getInt(1);
                        }

                        statement.close();

                        // With no publication rows at all, the usable query is skipped and the
                        // list stays empty.
                        if (_unusablePublications > 0) {
                            // run the query to create the information for the
                            // table
                            statement = _extractParameters.asaConnection.createStatement();
                            // This query keeps the names that occur exactly once, sorted by name.
                            // Example: rows A, B, B, C give usable names A and C and leave
                            // _unusablePublications at 4 − 2 = 2.
                            sql = SQL_USEABLE_PUBS;

                            rs = statement.executeQuery(sql);
                            while (rs.next()) {
                                // add it to the list
                                _asaPublicationList.add(rs.getString(1));
                                _unusablePublications--;
                            }

                            statement.close();
                        }
                    } catch (SQLException sqle) {
                        // any SQLException is ignored; whatever was read so
                        // far is kept and the user can continue anyway
                    }
                }
            }
            // Runs after every button event, including a failed or cancelled connect.
            enableComponents();
        }

    }

    // Extract Database Wizard Publication Page Controller
    /*-----------------------------------------*/
    class ExtractDatabaseWizPublicationPage
    /*---------------------------------*/
    extends SQLAnyBaseWizardPageController
    implements ActionListener, ItemListener,
    SQLAnyTableCheckListener {
        // The panel components
        SybLabel 		          availableTablesTextLabel;
        /**
         * Lists publications, one row each, with a check column, the publication name and its
         * comma-joined tables.
         */
        SQLAnyCheckTable 		  availableTablesTable;
        SybButton 				  selectAll;
        SybRadioButton			  allTablesRadioButton;
        SybRadioButton			  fromPubsRadioButton;
        /**
         * Shows the formatted count of publications that could not be used, or a single space when
         * there are none.
         */
        SybMultiLineLabel         warningTextMultiLineLabel;

        /**
         * Lays out the question, the two radio choices, a sub-panel with the labelled table and
         * the warning label, and the Select All button, using i as the running grid row.
         */
        ExtractDatabaseWizPublicationPage(final SCDialogSupport dialogSupport)
        /*------------------------------------------------------------------*/
        {
            super(dialogSupport, WIZARD_ICON,
                    Support.getString("EXTRACT_DATABASE_WIZ_TITLE_PUBLICATION"),
                    Support.getString("EXTRACT_DATABASE_WIZ_DESCR_PUBLICATION"),
                    32);

            int i = 0;
            final SybMultiLineLabel multiLineLabel = new SybMultiLineLabel(
                    Support.getString("EXTRACT_DATABASE_WIZ_QUES_TABLES"));

            // add this to the dialog
            _panel.add(multiLineLabel, 1, i++, GridBagConstraints.REMAINDER, 1, 1.0, 0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS,
                    0, 0);

            allTablesRadioButton = new SybRadioButton(
                    Support.getString("EXTRACT_DATABASE_WIZ_RADC_ALL_TABLES"));
            _panel.add(allTablesRadioButton, 1, i++, GridBagConstraints.REMAINDER, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_FIRST, 0, 0);

            fromPubsRadioButton = new SybRadioButton(
                    Support.getString("EXTRACT_DATABASE_WIZ_RADC_FROM_PUBS"));
            _panel.add(fromPubsRadioButton, 1, i++, GridBagConstraints.REMAINDER, 1, 0.0,
                    0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST,
                    0 , 0);

            SQLAnyGridBagPanel tablesPanel =
                new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            availableTablesTable = new SQLAnyCheckTable(
                    new SQLAnyTableColumnInfo[] {
                            new SQLAnyTableColumnInfo(Support.getString("EXTRACT_DATABASE_WIZ_QUEM_EXTRACT"), ""),
                            new SQLAnyTableColumnInfo(Support.getString("EXTRACT_DATABASE_WIZ_QUEM_PUBLICATION"), ""),
                            new SQLAnyTableColumnInfo(Support.getString("EXTRACT_DATABASE_WIZ_QUEM_TABLES"), "")
                    });
            availableTablesTable.getScrollPane().setPreferredSize(
                    new Dimension(200, 125));
            availableTablesTextLabel = new SybLabel(
                    Support.getString("EXTRACT_DATABASE_WIZ_SNCM_AVAILABLE_PUBS"));
            availableTablesTextLabel.setLabelFor(availableTablesTable);

            tablesPanel.add(
                    availableTablesTextLabel,
                    0,
                    0,
                    1,
                    1,
                    0.0,
                    0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_FIRST,
                    0,
                    0);

            tablesPanel.add(
                    availableTablesTable.getScrollPane(),
                    0,
                    1,
                    1,
                    1,
                    1.0,
                    1.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.BOTH,
                    SQLAnyPanelConstants.INSETS,
                    0,
                    0);
            warningTextMultiLineLabel = new SybMultiLineLabel(" ");
            tablesPanel.add(
                    warningTextMultiLineLabel,
                    0,
                    2,
                    GridBagConstraints.REMAINDER,
                    1,
                    1.0,
                    0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS,
                    0,
                    0);
            _panel.add(tablesPanel, 1, i++, 1, 1, 0.5, 1.0,
                    GridBagConstraints.WEST, GridBagConstraints.BOTH,
                    SQLAnyPanelConstants.INSETS_INDENT_NONE,0,0);

            selectAll = new SybButton(Support.getString("EXTRACT_DATABASE_WIZ_BTTN_SELECT_ALL"));
            _panel.add(selectAll, 1, i++, GridBagConstraints.RELATIVE, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 1, 0);

            // Groups the radio buttons so only one can be selected at a time. enableComponents
            // relies on this when it tests only allTablesRadioButton.
            SQLAnyButtonGroup.createButtonGroup(
                    new SybRadioButton[] {
                            allTablesRadioButton, fromPubsRadioButton
                    });

            _init();
        }

        /**
         * When connected, adds one row per usable publication and picks the radio defaults: with
         * no usable publications, the all-tables choice is forced and the publication choice is
         * disabled. Without a connection, the unusable count is reset to 0. In both cases the
         * warning label is set from that count.
         */
        private void setDefaults()
        {
            String warningString;
            int unusable = 0;
            if (_extractParameters.asaConnection != null) {
                // get number of publications we got back

                int numPubs = _asaPublicationList.size();

                // add all these to the table.
                Iterator<String> iterator = _asaPublicationList.iterator();
                while(iterator.hasNext()) {
                    String publicationName = iterator.next();
                    // Each row runs its own query through _getTablesFromPublication, so n
                    // publications cost n queries on every refresh.
                    availableTablesTable.addRow(
                        new Object[] {
                                new SQLAnyCheckIconTextUserData(
                                        false,
                                        true,
                                        Constants.ICON_PUB,
                                        "",
                                        null),
                                        new SQLAnyIconTextData(
                                                null, publicationName),
                                                _getTablesFromPublication(publicationName)
                        });
                }
                // Based on the number of publications, decide on the default radio button to choose
                if(numPubs == 0) {
                    allTablesRadioButton.setSelected(true);
                    fromPubsRadioButton.setEnabled(false);
                } else {
                    // This re-enables the publication choice, because an earlier connect that
                    // found no publications may have disabled it.
                    fromPubsRadioButton.setEnabled(true);
                }
            } else
                _unusablePublications = unusable;
            // Example: a count of 2 formats EXTRACT_DATABASE_WIZ_INVALID_PUBS with 2 as its
            // argument; a count of 0 or less sets the label to a single space.
            if (_unusablePublications > 0) {
                warningString = MessageText.format(
                        Support.getString("EXTRACT_DATABASE_WIZ_INVALID_PUBS"),
                        new Object[] {_unusablePublications});
            } else {
                warningString = " ";
            }
            warningTextMultiLineLabel.setText(warningString);
        }
        /**
         * All-tables is selected before setDefaults runs, so it is the default whether or not any
         * publications load.
         */
        private void _init()
        /*----------------*/
        {
            allTablesRadioButton.addItemListener(this);
            fromPubsRadioButton.addItemListener(this);
            selectAll.addActionListener(this);

            availableTablesTable.addTableCheckListener(this);
            allTablesRadioButton.setSelected(true);
            setDefaults();
        }

        /**
         * Clears and rebuilds the rows from the current publication list, then fits each of the
         * three columns to its content.
         */
        public void refresh()
        /*-----------------*/
        {
            availableTablesTable.clear();
            setDefaults();
            availableTablesTable.setColumnWidthToFit(0);
            availableTablesTable.setColumnWidthToFit(1);
            availableTablesTable.setColumnWidthToFit(2);
        }

        /**
         * Marks the tables page so it queries again using the publication choice made here.
         */
        public int onWizardNext()
        /*---------------------*/
        {
            _tablesPage.setRefresh();
            return super.onWizardNext();
        }

        /**
         * The table and its label are usable only under the publication choice. Proceeding needs
         * either the all-tables choice or at least one checked publication.
         */
        public void enableComponents()
        /*--------------------------*/
        {
            boolean all = allTablesRadioButton.isSelected();
            if(all) {
                availableTablesTable.setEnabled(false);
                availableTablesTextLabel.setEnabled(false);
            } else {
                availableTablesTable.setEnabled(true);
                availableTablesTextLabel.setEnabled(true);
            }
            setProceedButtonsEnabled(all ||
                    (availableTablesTable.getCheckedRowCount() > 0));
        }

        /**
         * Rebuilds _publicationList: it holds the single marker "*" for all tables, otherwise the
         * column 1 names of the checked rows in table order. Later pages read "*" as the first or
         * only entry to mean all tables.
         */
        public boolean verify()
        /*-------------------*/
        {
            _publicationList = new ArrayList<String>();

            if(allTablesRadioButton.isSelected()) {
                _publicationList.add("*");
            } else {
                for(int i=0; i < availableTablesTable.getRowCount(); i++) {
                    if(availableTablesTable.isCheckedAt(i, 0)) {
                        _publicationList.add(availableTablesTable.getTextAt(i,1));
                    }
                }
            }

            return deploy();
        }

        public boolean deploy()
        /*-------------------*/
        {
            return true;
        }

        public void releaseResources()
        /*-------------------*/
        {
            selectAll.removeActionListener(this);
            availableTablesTable.removeTableCheckListener(this);
            allTablesRadioButton.removeItemListener(this);
            fromPubsRadioButton.removeItemListener(this);
            super.releaseResources();
        }

        public void itemStateChanged(ItemEvent e)
        /*-------------------------------------*/
        {
            enableComponents();
        }

        /**
         * Select All checks every publication row and then recomputes Next.
         */
        public void actionPerformed(ActionEvent e)
        /*--------------------------------------*/
        {
            if (e.getSource() == selectAll) {
                availableTablesTable.checkAllRows();
            }
            enableComponents();
        }

        public void valueChanged(SQLAnyTableCheckEvent e)
        {
            enableComponents();
        }
    }

    /*-----------------------------------------*/
    class ExtractDatabaseWizTablesPage
    /*---------------------------------*/
    extends SQLAnyBaseWizardPageController
    implements ListSelectionListener, MouseListener {
        // The panel components
        SybLabel               availableTablesTextLabel;
        /**
         * Each row holds a check column and a table name; the rows left unchecked become the
         * exclude list.
         */
        SQLAnyCheckTable       availableTablesTable;

        // Other members
        boolean _processListSelectionEvents = true;

        ExtractDatabaseWizTablesPage(final SCDialogSupport dialogSupport)
        /*------------------------------------------------------------*/
        {
            super(dialogSupport, WIZARD_ICON,
                    Support.getString("EXTRACT_DATABASE_WIZ_TITLE_TABLES"),
                    Support.getString("EXTRACT_DATABASE_WIZ_DESCR_TABLES"),
                    32);

            createUI();
        }

        private void createUI()
        /*-------------------*/
        {
            availableTablesTable = new SQLAnyCheckTable(
                    new SQLAnyTableColumnInfo[] {
                            new SQLAnyTableColumnInfo(Support.getString("EXTRACT_DATABASE_WIZ_QUEM_INCLUDE"), ""),
                            new SQLAnyTableColumnInfo(Support.getString("EXTRACT_DATABASE_WIZ_QUEM_TABLE"), "")
                    });
            availableTablesTable.getScrollPane().setPreferredSize(
                    new Dimension(200, 125));
            availableTablesTextLabel = new SybLabel(
                    Support.getString("EXTRACT_DATABASE_WIZ_SNCM_SELECTED_TABLES"));
            availableTablesTextLabel.setLabelFor(availableTablesTable);

            final SybMultiLineLabel multiLineLabel = new SybMultiLineLabel(
                    Support.getString("EXTRACT_DATABASE_WIZ_INFO_TABLES"));
            _panel.add(availableTablesTextLabel, 0, 0, 1, 1,
                    0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_FIRST, 0, 0);

            _panel.add(availableTablesTable.getScrollPane(), 0, 1, 1, 1,
                    1.0, 1.0, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH,
                    SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(multiLineLabel, 0, 2, GridBagConstraints.REMAINDER, 1, 1.0,0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.BOTH,
                    SQLAnyPanelConstants.INSETS, 0, 0);
            _init();
        }

        private void _init()
        /*----------------*/
        {
            availableTablesTable.addListSelectionListener(this);
            availableTablesTable.addMouseListener(this);
        }

        /**
         * Clears the rows and, when connected, lists either every user table or only the tables in
         * the chosen publications. An SQL error stops the method with whatever rows were already
         * added and skips the column fitting.
         */
        public void refresh()
        /*-----------------*/
        {
            StringBuffer    sql;
            Statement       stmt;
            ResultSet       rs;

            availableTablesTable.clear();

            if (_extractParameters.asaConnection != null) {
                // Only the exact list ["*"] selects the all-user-tables query; any other list is
                // treated as publication names.
                if ((_publicationList.size() ==1 ) &&
                        ((_publicationList.get(0)).compareTo("*") == 0)) {
                    // get all the tables
                    sql = new StringBuffer(SQL_ALL_USER_TABLES);
                } else {
                    // Example: publications A and B produce PART1, then quoted A, a comma and
                    // quoted B, then PART2, giving an IN list of two literals. Each name is quoted
                    // by SQLAnyUtils.quote, with single quote and backslash as its quoting
                    // characters.
                    sql = new StringBuffer(SQL_TABLES_FROM_PUB_PART1);

                    for (int i= 0; i < _publicationList.size(); i++) {
                        if (i > 0) {
                            sql.append(",");
                        }
                        sql.append(SQLAnyUtils.quote(
                                _publicationList.get(i),
                                '\'', '\\', true, true));
                    }
                    sql.append(SQL_TABLES_FROM_PUB_PART2);
                }
                try {
                    stmt = _extractParameters.asaConnection.createStatement();

                    rs = Fortify.checkedExecuteQuery(stmt, sql.toString());

                    while(rs.next()) {
                        // h is true only when the name maps to exactly one table id. Example: a
                        // name owned by two creators gives COUNT(DISTINCT table_id) = 2, and both
                        // check-cell flags become false.
                        boolean h = (rs.getInt(2) == 1) ? true : false;
                        availableTablesTable.addRow(
                            new Object[] {
                                    new SQLAnyCheckIconTextUserData(
                                            h,
                                            h,
                                            Constants.ICON_TABLE,
                                            "",
                                            null),
                                            rs.getString(1)
                            });
                    }
                    stmt.close();
                } catch (SQLException sqle) {
                    return;
                }
            }

            // Columns are fitted after all rows exist, so the widths match their content.
            availableTablesTable.setColumnWidthToFit(0);
            availableTablesTable.setColumnWidthToFit(1);
        }

        /**
         * Marks the sync page so its list of candidate publications is rebuilt.
         */
        public int onWizardNext()
        /*---------------------*/
        {
            _syncPage.setRefresh();
            return super.onWizardNext();
        }

        /**
         * Next needs at least one checked table.
         */
        public void enableComponents()
        /*--------------------------*/
        {
            setProceedButtonsEnabled(availableTablesTable.getCheckedRowCount() > 0);
        }

        /**
         * Collects the names of the unchecked rows into a new _exclude list; checked rows are left
         * out.
         */
        public boolean verify()
        /*-------------------*/
        {
            _exclude = new ArrayList<String>();

            for(int i=0; i < availableTablesTable.getRowCount(); i++) {
                if(!availableTablesTable.isCheckedAt(i, 0)) {
                    _exclude.add(availableTablesTable.getTextAt(i,1));
                }
            }

            return deploy();
        }

        public boolean deploy()
        /*-------------------*/
        {
            return true;
        }

        public void releaseResources()
        /*-------------------*/
        {
            availableTablesTable.removeListSelectionListener(this);
            availableTablesTable.removeMouseListener(this);
            super.releaseResources();
        }

        /**
         * A selection change recomputes Next.
         */
        public void valueChanged(ListSelectionEvent e)
        /*------------------------------------------*/
        {
            enableComponents();
        }

        public void mouseReleased(MouseEvent e) {
        }

        public void mousePressed(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

        public void mouseEntered(MouseEvent e) {
        }

        /**
         * A click can change a row's check, so it recomputes Next; the other mouse callbacks do
         * nothing.
         */
        public void mouseClicked(MouseEvent e) {
            enableComponents();
        }
    }

    // Extract Database Wizard Sync Page Controller
    /*-----------------------------------------*/
    class ExtractDatabaseWizSyncPage
    /*---------------------------------*/
    extends SQLAnyBaseWizardPageController
    implements ListSelectionListener,
    ActionListener, ItemListener,
    MouseListener {
        // The panel components
        SybLabel               availableTablesTextLabel;
        /**
         * Each row holds a check column, a publication name and its tables; the checked names
         * become _syncList.
         */
        SQLAnyCheckTable       availableTablesTable;
        SybButton 			   selectAll;

        ExtractDatabaseWizSyncPage(final SCDialogSupport dialogSupport)
        /*------------------------------------------------------------*/
        {
            super(dialogSupport, WIZARD_ICON,
                    Support.getString("EXTRACT_DATABASE_WIZ_TITLE_SYNC"),
                    Support.getString("EXTRACT_DATABASE_WIZ_DESCR_SYNC"),
                    32);

            createUI();
        }

        private void createUI()
        /*-------------------*/
        {

            availableTablesTable = new SQLAnyCheckTable(
                    new SQLAnyTableColumnInfo[] {
                            new SQLAnyTableColumnInfo(Support.getString("EXTRACT_DATABASE_WIZ_QUEM_SYNCHRONIZE"), ""),
                            new SQLAnyTableColumnInfo(Support.getString("EXTRACT_DATABASE_WIZ_QUEM_PUBLICATION"), ""),
                            new SQLAnyTableColumnInfo(Support.getString("EXTRACT_DATABASE_WIZ_QUEM_TABLES"), "")
                    });
            availableTablesTable.getScrollPane().setPreferredSize(
                    new Dimension(200, 175));
            availableTablesTextLabel = new SybLabel(
                    Support.getString("EXTRACT_DATABASE_WIZ_SNCM_AVAILABLE_PUBS"));
            availableTablesTextLabel.setLabelFor(availableTablesTable);

            _panel.add(
                    availableTablesTextLabel,
                    0,
                    0,
                    1,
                    1,
                    0.0,
                    0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS,
                    0,
                    0);

            _panel.add(
                    availableTablesTable.getScrollPane(),
                    0,
                    1,
                    1,
                    3,
                    1.0,
                    1.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.BOTH,
                    SQLAnyPanelConstants.INSETS,
                    0,
                    0);

            selectAll = new SybButton(Support.getString("EXTRACT_DATABASE_WIZ_BTTN_SELECT_ALL"));
            _panel.add(selectAll, 0, 4, GridBagConstraints.RELATIVE, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 1, 0);

            _init();
        }
        /**
         * Returns true when every string in subset equals some string in superset, using a nested
         * linear scan. Duplicates do not matter, and an empty subset gives true. Example: superset
         * [T1, T2] with subset [T2, T1] gives true; with subset [T1, T3] the scan stops at T3 and
         * gives false.
         */
        private boolean _isSubset(String superset [], String subset [])
        {
            boolean isItASubset = true;

            for (String strSubset : subset) {
                boolean isThere = false;
                for (String iSuperset : superset) {
                    if (iSuperset.equals(strSubset)) {
                        isThere = true;
                        break;
                    }
                }
                if (!isThere) {
                    isItASubset = false;
                    break;
                }
            }

            return isItASubset;
        }
        /**
         * When all tables were chosen, offers every usable publication. Otherwise it joins the
         * tables of all chosen publications into one comma-separated superset and offers only the
         * usable publications whose own tables all lie in it. Example: with P1 chosen and holding
         * T1 and T2, candidate P3 with T2 is offered, while P4 with T2 and T3 is not.
         */
        private void setDefaults()
        {
            String tableNames = "";
            if (_extractParameters.asaConnection != null) {
                // The publications page's verify writes "*" only as the sole entry of the list.
                if ((_publicationList.get(0)).equals("*")) {
                    // add all these to the table.
                    Iterator<String> iterator = _asaPublicationList.iterator();
                    while(iterator.hasNext()) {
                        String publicationName = iterator.next();
                        availableTablesTable.addRow(
                                new Object[] {
                                        new SQLAnyCheckIconTextUserData(
                                                false,
                                                true,
                                                Constants.ICON_PUB,
                                                "",
                                                null),
                                                new SQLAnyIconTextData(
                                                        null,
                                                        publicationName),
                                                        _getTablesFromPublication(publicationName)
                                });
                    }
                } else {
                    // Collect the tables of the selected publications and list
                    // only the publications whose tables are all among them
                    String [] tableSuperset;
                    String [] tableSet;
                    // The first name seeds the string and each later one adds a comma and its
                    // tables, so the split below yields every table name of the chosen
                    // publications, repeats included.
                    tableNames = _getTablesFromPublication(_publicationList.get(0));
                    for(int j = 1; j < _publicationList.size(); j++) {
                        tableNames += "," + _getTablesFromPublication(_publicationList.get(j));
                    }
                    tableSuperset = tableNames.split(",");
                    Iterator<String> iterator = _asaPublicationList.iterator();
                    while(iterator.hasNext()) {
                        String publicationName = iterator.next();
                        // Each candidate costs one query for this check and a second one for the
                        // row text.
                        tableNames = _getTablesFromPublication(publicationName);
                        tableSet = tableNames.split(",");
                        // A chosen publication with at least one table always passes, because its
                        // own tables are part of the superset.
                        if(_isSubset(tableSuperset, tableSet))
                            availableTablesTable.addRow(
                                new Object[] {
                                        new SQLAnyCheckIconTextUserData(
                                                false,
                                                true,
                                                Constants.ICON_PUB,
                                                "",
                                                null),
                                                new SQLAnyIconTextData(
                                                        null,
                                                        publicationName),
                                                        _getTablesFromPublication(publicationName)
                                });
                    }
                }
            }
        }

        private void _init()
        /*----------------*/
        {
            selectAll.addActionListener(this);
            availableTablesTable.addListSelectionListener(this);
            availableTablesTable.addMouseListener(this);
        }

        /**
         * Clears and rebuilds the candidate rows from the current choices, then fits the three
         * columns.
         */
        public void refresh()
        /*-----------------*/
        {
            availableTablesTable.clear();
            setDefaults();
            availableTablesTable.setColumnWidthToFit(0);
            availableTablesTable.setColumnWidthToFit(1);
            availableTablesTable.setColumnWidthToFit(2);
        }

        public int onWizardNext()
        /*---------------------*/
        {
            return super.onWizardNext();
        }

        /**
         * Left empty, so this page never disables the proceed buttons. An empty selection gives an
         * empty _syncList, which deploy turns into a null syncList.
         */
        public void enableComponents()
        /*--------------------------*/
        {
        }

        /**
         * Rebuilds _syncList from the column 1 names of the checked rows, in table order.
         */
        public boolean verify()
        /*-------------------*/
        {
            _syncList = new ArrayList<String>();

            for(int i=0; i < availableTablesTable.getRowCount(); i++) {
                if(availableTablesTable.isCheckedAt(i, 0)) {
                    _syncList.add(availableTablesTable.getTextAt(i,1));
                }
            }

            return deploy();
        }

        public boolean deploy()
        /*-------------------*/
        {
            return true;
        }

        public void releaseResources()
        /*-------------------*/
        {
            selectAll.removeActionListener(this);
            availableTablesTable.removeListSelectionListener(this);
            availableTablesTable.removeMouseListener(this);
            super.releaseResources();
        }

        public void itemStateChanged(ItemEvent e)
        /*-------------------------------------*/
        {
            enableComponents();
        }

        public void valueChanged(ListSelectionEvent e)
        /*------------------------------------------*/
        {
            enableComponents();
        }

        /**
         * Select All checks every candidate row.
         */
        public void actionPerformed(ActionEvent e)
        /*--------------------------------------*/
        {
            if (e.getSource() == selectAll) {
                availableTablesTable.checkAllRows();
            }
            enableComponents();
        }

        public void mouseClicked(MouseEvent e) {
            enableComponents();
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

        public void mousePressed(MouseEvent e) {
        }

        public void mouseReleased(MouseEvent e) {
        }

    }
    // Extract Database Wizard Connect Page Controller
    /*--------------------------------------------*/
    class ExtractDatabaseWizConnectPage
    /*-----------------------------*/
    extends SQLAnyBaseWizardPageController
    implements ItemListener, DocumentListener {
        // The panel components
        SybCheckBox			connectCheckBox		= new SybCheckBox(
        Support.getString("DATABASE_WIZ_CHKB_CONNECT"));
        SybLabel			databaseNameTextLabel;
        /**
         * Holds the name used to connect after extraction; refresh fills it from the database file
         * name.
         */
        LimitedTextField    databaseNameTextField;

        /**
         * Lays out the connect checkbox in row 1, the indented name label and field in row 2, glue
         * in row 3 and the finishing sentence in row 4.
         */
        ExtractDatabaseWizConnectPage(SCDialogSupport dialogSupport)
        /*--------------------------------------------------------*/
        {
            super(dialogSupport, WIZARD_ICON,
                    Support.getString("DATABASE_WIZ_TITLE_CONNECT"),
                    Support.getString("DATABASE_WIZ_DESCR_CONNECT"),
                    16777280);

            _panel.add(connectCheckBox, 1, 1, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);

            databaseNameTextField = new LimitedTextField('*');
            databaseNameTextField.setPreferredWidth(200);
            databaseNameTextLabel = new SybLabel(
            Support.getString("DATABASE_WIZ_LBCM_DATABASE_NAME"));
            databaseNameTextLabel.setLabelFor(databaseNameTextField);

            _panel.add(databaseNameTextLabel, 1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT, 0, 0);

            _panel.add(databaseNameTextField, 2, 2, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);

            // Pad out the bottom of the panel
            _panel.add(Box.createGlue(), 1, 3, GridBagConstraints.REMAINDER, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE, 0, 0);

            final SybLabel sentenceLabel = new SybLabel(
            Support.getString("DATABASE_WIZ_SENT_FINISH"));
            _panel.add(sentenceLabel, 1, 4, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_WIZARD_FINISH, 0, 0);

            _init();
        }

        private void _init()
        /*----------------*/
        {
            // The checkbox starts selected, so by default the wizard's deploy connects to the new
            // database after a successful extract.
            connectCheckBox.setSelected(true);
            connectCheckBox.addItemListener(this);

            databaseNameTextField.getDocument().addDocumentListener(this);
        }

        /**
         * Proposes the database file name without its extension, cut to its first 16 characters.
         * Example: a file named inventoryreplica_east.udb gives inventoryreplica_east, which is 21
         * characters, so the field shows inventoryreplica. A null name is passed through
         * unchanged.
         */
        public void refresh()
        /*-----------------*/
        {
            // the default name is cut to 16 characters
            String name = SQLAnyUtils.getFileWithoutExtensionFromPath(
                _extractParameters.databaseFileName);
            if (name != null && name.length() > 16) {
                databaseNameTextField.setText(name.substring(0,
                    16));
            } else {
                databaseNameTextField.setText(name);
            }
        }

        public void enableComponents()
        //---------------------------
        {
            // The name field is editable only while connecting. Proceeding needs a non-empty name
            // unless the checkbox is cleared.
            boolean connect = connectCheckBox.isSelected();

            databaseNameTextLabel.setEnabled(connect);
            databaseNameTextField.setEnabled(connect);

            setProceedButtonsEnabled(
            !connect || databaseNameTextField.getText().length() > 0);
        }

        /**
         * Copies the choice into the parameters that the wizard's deploy reads. When not
         * connecting, the name is set to null so no earlier name remains.
         */
        public boolean deploy()
        //-------------------
        {
            if (connectCheckBox.isSelected()) {
                _extractParameters.connect = true;
                _extractParameters.connectDatabaseName =
                                databaseNameTextField.getText();
            } else {
                _extractParameters.connect = false;
                _extractParameters.connectDatabaseName = null;
            }

            return true;
        }

        /**
         * Finish stores the choice by running deploy directly.
         */
        public boolean onWizardFinish()
        /*---------------------------*/
        {
            return deploy();
        }

        public void releaseResources()
        /*-------------------*/
        {
            connectCheckBox.removeItemListener(this);
            databaseNameTextField.getDocument().removeDocumentListener(this);
            super.releaseResources();
        }

        public void itemStateChanged(ItemEvent e)
        /*-------------------------------------*/
        {
            enableComponents();
        }

        /**
         * Every document change recomputes Next, so erasing the whole name disables it while the
         * checkbox is selected.
         */
        public void changedUpdate(DocumentEvent e)
        /*--------------------------------------*/
        {
            enableComponents();
        }
        public void insertUpdate(DocumentEvent e)
        /*-------------------------------------*/
        {
            enableComponents();
        }

        public void removeUpdate(DocumentEvent e)
        /*-------------------------------------*/
        {
            enableComponents();
        }

    }

}
