/*
 * Runs a modal wizard that loads an XML file into a new or an existing database, with every page
 * reading and filling one shared LoadParameters object. The constructor places the pages in order:
 * an optional intro page controlled by a stored preference, the XML file page, the database file
 * page, then the settings page and the connect page, whose slots start at the index returned by
 * the inherited getNextPage. Each page's verify checks its input, and its deploy copies the
 * choices into the shared parameters; the connect page instead writes the wizard's _connect and
 * _databaseName fields. The wizard's own deploy runs the load through UtilityMessagesDialog, ends
 * the deploy on the database object and, for a new database, opens a connection if the user asked
 * for one. Cancelling releases the database object instead.
 */
package welredex.ultralite.plugin;

import com.sybase.asa.logon.UltraLiteConnectionInfo;
import com.sybase.central.SCDialogSupport;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyFileNameEditor;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyImageLoader;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybLabel;
import com.sybase.util.SybMultiLineLabel;
import com.sybase.util.SybRadioButton;

import welredex.ultralite.Database;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Owns the page array and the values the connect page hands back. Every nested page except the
 * intro page is an inner class, so those pages read and write _loadParameters, _connect,
 * _databaseName and the other pages' fields directly.
 */
class LoadDatabaseWizard
extends NewDatabaseBaseWizard {

    ///////////////
    // Constants //
    ///////////////

    private static final Icon
    WIZARD_ICON = SQLAnyImageLoader.getImageIcon("loaddbwiz", 1005);

    ////////////
    // Fields //
    ////////////

    private LoadParameters
    _loadParameters = (LoadParameters) getParameters();

    /**
     * Written only by the connect page's deploy and read in this class's deploy; as a field it
     * starts false.
     */
    private boolean
    _connect;

    /**
     * Name typed on the connect page, or null when connecting was turned off; deploy passes it to
     * endDeploy and uses it to build the connection info.
     */
    private String
    _databaseName;

    /**
     * Kept so the XML page can mark it for refresh whenever the XML file name changes.
     */
    private SQLAnyBaseWizardPageController
    _settingsPage;

    /**
     * Set once in the constructor and not changed afterwards.
     */
    private int
    _settingPageIndex;
    
    /**
     * First character of the ID text last checked by validDatabaseID; the settings page's verify
     * uses it to choose between two error messages.
     */
    Character dbID;

    ///////////////////
    // Static Method //
    ///////////////////

    static boolean
    showDialog(Window parent) {
        // Passes a null database on to the database file page.
        return showDialog(parent, null);
    }

    static boolean
    showDialog(Window parent, Database database) {
        SCDialogSupport dialogSupport = Support.createDialogSupport(parent);
        // Defaults to true, so the intro page appears until its "do not show again" box has been
        // checked and deployed.
        boolean showIntroPage = Support.getBooleanPreference(
            Support.getProfile(), "ShowLoadDatabaseWizIntro", true);
        // Four matches the pages the constructor always creates (XML file, database file, settings
        // and connect), and the intro page adds one more.
        int numPages = 4;

        if (showIntroPage) {
            numPages++;
        }
        dialogSupport.setDialogController(new LoadDatabaseWizard(
            dialogSupport, showIntroPage, numPages, database));
        dialogSupport.setTitle(Support.getString("LOAD_DATABASE_WIZ_WINT"));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setHelpButton(false);
        dialogSupport.setModal(true);
        // With setModal(true), the caller waits in render until the wizard closes, and render's
        // result becomes showDialog's result.
        return dialogSupport.render();
    }

    /////////////////
    // Constructor //
    /////////////////

    LoadDatabaseWizard(SCDialogSupport dialogSupport,
        boolean showIntroPage, int numPages, Database database) {

        // The LoadParameters created here is what getParameters returns when the _loadParameters
        // field initializer runs, so all pages share this one object.
        super(dialogSupport, true, false, numPages, showIntroPage ? 3 : 2,
            new LoadParameters(), WIZARD_ICON);

        // Running index into _pageControllers; whichever page comes first takes slot 0.
        int currentPage = 0;

        if (showIntroPage) {
            _pageControllers[currentPage++] =
                new LoadDatabaseWizIntroPage(dialogSupport);
        }
        _pageControllers[currentPage++] =
            new LoadDatabaseWizXmlPage(dialogSupport);
        // Gives the page _loadParameters.uldb as its existing-database object, so the choice made
        // on that page lands in the shared parameters.
        _pageControllers[currentPage++] = _databaseFilePage =
            new LoadDatabaseWizDatabaseFilePage(dialogSupport,
                _loadParameters.uldb, database);
        // The settings page slot comes from the inherited getNextPage rather than from the running
        // counter, so its position depends on that method.
        currentPage = getNextPage();
        _pageControllers[currentPage++] = _settingsPage =
            new LoadDatabaseWizSettingsPage(dialogSupport);
        // Read after currentPage++: page numbers count from 1, so it names the settings page.
        // onWizardNext on the database file page returns it when an existing database is chosen.
        _settingPageIndex = currentPage;
        // _connectPage is assigned only here, after the database file page exists; that page's
        // verify checks it for null before refreshing it.
        _pageControllers[currentPage++] = _connectPage =
            new LoadDatabaseWizConnectPage(dialogSupport);
    }

    public boolean
    deploy() {
        // beginDeploy and endDeploy bracket the load, and endDeploy runs whether or not the load
        // succeeded.
        _loadParameters.uldb.beginDeploy();

        // The boolean returned here decides both the connect flag given to endDeploy and whether
        // the wizard goes on to connect and close.
        boolean result =
            UtilityMessagesDialog.showDialog(getJDialog(), _loadParameters);

        // The second argument is true only when the user asked to connect and the load succeeded;
        // for example, a failed load with the box checked still passes false.
        _loadParameters.uldb.endDeploy(getJDialog(), _connect && result,
            _databaseName);

        if (!result) {
            return false;
        }
        // For an existing database no connection is opened here, even when _connect is true; only
        // a newly created database gets one.
        if (_connect && _loadParameters.uldb.isNewDatabase()) {
            UltraLiteConnectionInfo info =
                createNewDatabaseConnectionInfo(_databaseName);

            Support.connect(getJDialog(), info, false, true, null);
        }
        return Support.closeOnSuccess(_dialogSupport, result);
    }

    @Override
    public boolean
    cancel() {
        // Cancel releases the database object, while a completed deploy ends it with endDeploy.
        _loadParameters.uldb.release();
        return true;
    }

    @Override
    public void
    releaseResources() {
        // Drops the wizard's own references before the base class releases its resources.
        _loadParameters = null;
        _databaseName = null;
        _databaseFilePage = null;
        _settingsPage = null;
        _connectPage = null;
        super.releaseResources();
    }

    ///////////////////////////////////
    // Class LoadDatabaseWizIntroPage //
    ///////////////////////////////////

    static class LoadDatabaseWizIntroPage
    extends SQLAnyBaseWizardPageController {

        ////////////
        // Fields //
        ////////////

        SybCheckBox
        doNotShowAgainCheckBox;

        /////////////////
        // Constructor //
        /////////////////

        LoadDatabaseWizIntroPage(SCDialogSupport dialogSupport) {

            super(dialogSupport, WIZARD_ICON, Support.getString(
                "LOAD_DATABASE_WIZ_TITLE_INTRO"),
                Support.getString("LOAD_DATABASE_WIZ_DESCR_INTRO"));

            SybMultiLineLabel multiLineLabel = new SybMultiLineLabel(
                Support.getString("LOAD_DATABASE_WIZ_SENT_INTRO"));

            _panel.add(multiLineLabel, 1, 1, GridBagConstraints.REMAINDER, 1, 1., 0.,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS, 0, 0);
            // Glue with vertical weight 1 takes the spare height, which pushes the checkbox in row
            // 3 to the bottom of the page.
            _panel.add(Box.createGlue(), 1, 2, GridBagConstraints.REMAINDER, 1, 0., 1.,
                GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                SQLAnyPanelConstants.INSETS_NONE, 0, 0);

            doNotShowAgainCheckBox = new SybCheckBox(
                Support.getString("UTILITY_WIZ_CHKB_DO_NOT_SHOW_AGAIN"));

            _panel.add(doNotShowAgainCheckBox, 1, 3, GridBagConstraints.REMAINDER, 1, 0., 0.,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS, 0, 0);
        }

        @Override
        public boolean
        deploy() {

            // Stores the inverse of the checkbox, so checking "do not show again" saves false and
            // showDialog leaves out this page next time.
            Support.setBooleanPreference(Support.getProfile(),
                "ShowLoadDatabaseWizIntro",
                !doNotShowAgainCheckBox.isSelected());
            return true;
        }

        @Override
        public void
        releaseResources() {
            super.releaseResources();
        }
    } // END: class LoadDatabaseWizIntroPage

    /////////////////////////////////
    // Class LoadDatabaseWizXmlPage //
    /////////////////////////////////

    class LoadDatabaseWizXmlPage
    extends SQLAnyBaseWizardPageController
    implements DocumentListener {

        ////////////
        // Fields //
        ////////////

        SQLAnyFileNameEditor
        xmlFileNameEditor;

        /////////////////
        // Constructor //
        /////////////////

        LoadDatabaseWizXmlPage(SCDialogSupport dialogSupport) {

            super(dialogSupport, WIZARD_ICON, Support.getString(
                "LOAD_DATABASE_WIZ_TITLE_XML"),
                Support.getString("LOAD_DATABASE_WIZ_DESCR_XML"));

            xmlFileNameEditor = new SQLAnyFileNameEditor(Support.getString(
                "LOAD_DATABASE_WIZ_BTTE_BROWSE_XML_FILE"),
                3,
                32L,
                "xml", true);

            xmlFileNameEditor.getTextField().setPreferredWidth(400);

            SybLabel sybLabel = new SybLabel(
                Support.getString("LOAD_DATABASE_WIZ_SNCM_XML_FILE"));

            sybLabel.setLabelFor(xmlFileNameEditor.getTextField());
            _panel.add(sybLabel, 1, 0, GridBagConstraints.REMAINDER, 1, 0., 0.,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS, 0, 0);

            _panel.add(xmlFileNameEditor, 1, 1, GridBagConstraints.REMAINDER, 1, 1., 0.,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS, 0, 0);

            _panel.add(Box.createGlue(), 1, 2, GridBagConstraints.REMAINDER, 1, 0., 1.,
                GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                SQLAnyPanelConstants.INSETS, 0, 0);

            // Called after the editor exists, because _init registers this page as a listener on
            // it.
            _init();
        }

        private void
        _init() {
            xmlFileNameEditor.setDialogSupport(_dialogSupport);
            xmlFileNameEditor.addDocumentListener(this);
        }

        @Override
        public void
        refresh() {
            // Each refresh marks the editor as local and then re-evaluates whether Next may be
            // pressed.
            xmlFileNameEditor.setConnectionLocal(true);
            enableComponents();
        }

        public void
        enableComponents() {

            // Blank input such as three spaces trims to length 0 and disables the proceed buttons.
            setProceedButtonsEnabled(xmlFileNameEditor.getFileName().
                trim().length() > 0);
        }

        @Override
        public boolean
        verify() {
            String fileName = xmlFileNameEditor.getFileName().trim();
            // A null result counts as rejection; any other value is the path kept for the load.
            String inputFile = verifyInputFile(fileName, false,
                "ERRM_INVALID_XML_FILE");

            if (inputFile == null) {
                xmlFileNameEditor.getTextField().requestFocusInWindow();
                return false;
            }

            // xmlFile is set only here, so the settings page refresh and the quick description
            // both see the path from the last successful verify.
            _loadParameters.xmlFile = inputFile;

            return true;
        }

        @Override
        public boolean
        deploy() {
            // Nothing to copy here, since verify has already stored the file path.
            return true;
        }

        @Override
        public void
        releaseResources() {
            xmlFileNameEditor.removeDocumentListener(this);
            super.releaseResources();
        }

        @Override
        public void
        changedUpdate(DocumentEvent documentEvent) {
            // Any change to the XML name marks the settings page for refresh, so it can recompute
            // its default directory from the new path.
            _settingsPage.setRefresh();
            enableComponents();
        }

        @Override
        public void
        insertUpdate(DocumentEvent documentEvent) {
            _settingsPage.setRefresh();
            enableComponents();
        }

        @Override
        public void
        removeUpdate(DocumentEvent documentEvent) {
            _settingsPage.setRefresh();
            enableComponents();
        }
    } // END: class LoadDatabaseWizXmlPage

    //////////////////////////////////////////////
    // Class LoadDatabaseWizDatabaseFilePage //
    //////////////////////////////////////////////

    class LoadDatabaseWizDatabaseFilePage
    extends CommonWizOpenDatabasePage {

        LoadDatabaseWizDatabaseFilePage(SCDialogSupport dialogSupport,
            CommonWizExistingDatabase existingDatabase, Database database) {

            super(dialogSupport, WIZARD_ICON,
                "LOAD_DATABASE_WIZ_TITLE_DBF",
                "LOAD_DATABASE_WIZ_DESCR_DBF",
                "LOAD_DATABASE_WIZ_QUEM_DATABASE",
                "LOAD_DATABASE_WIZ_EXIST_DB_INFO_WINT",
                GUI_ALL_DATABASES,
                16777312,
                database, existingDatabase);
        }

        @Override
        protected void
        databaseSelected(Database database) {

            // Kept for the connect page, which offers this name when the database is not new.
            _loadParameters.databaseName = database.getName();
        }

        @Override
        public boolean
        verify() {
            // Succeeds only when the base checks pass and the connect page has already been built.
            if (super.verify() && _connectPage != null) {
                if (_loadParameters.uldb.isNewDatabase()) {
                    // _enableNewDB is set from whether uldb reports a new database.
                    _enableNewDB = true;
                } else {
                    _enableNewDB = false;
                    // For an existing database, the connect page is refreshed now so its name
                    // field shows the selected database name.
                    _connectPage.refresh();
                }
                return true;
            }
            return false;
        }

        public String
        getQuickWizardPageDescription() {
            String description;

            // xmlFile stays null until the XML page verifies; the description then shows an empty
            // name.
            if (_loadParameters.xmlFile != null) {
                description = SQLAnyUtils.getFileFromPath(
                    _loadParameters.xmlFile);
            } else {
                description = "";
            }
            // Only the file part of the XML path, without its directory, is put into the page
            // description.
            return MessageText.format(Support.getString(
                "LOAD_DATABASE_WIZ_DESCR_DBF"), new Object[] {description});
        }

        @Override
        public int
        onWizardNext() {

            // A -1 from the base class passes through unchanged, so this page does not add its own
            // jump when the base navigation stops.
            if (super.onWizardNext() == -1) {
                return -1;
            }
            // A new database returns 0 instead of the settings page number, so the jump straight
            // to the settings page happens only for an existing database.
            if (newDatabaseRadioButton.isSelected()) {
                return 0;
            }
            return _settingPageIndex;
        }
    } // END: class LoadDatabaseWizDatabaseFilePage

    //////////////////////////////////////////
    // Class LoadDatabaseWizSettingsPage //
    //////////////////////////////////////////

    class LoadDatabaseWizSettingsPage
    extends SQLAnyBaseWizardPageController
    implements ItemListener, DocumentListener {

        ////////////
        // Fields //
        ////////////

        private boolean
        _defaultDirectory;

        /**
         * Paired with _defaultDirectory, which is true while this field holds the XML file's
         * directory and false once the user types something else.
         */
        SQLAnyFileNameEditor
        directoryNameEditor;

        SybRadioButton
        loadDataRadioButton,
        loadSchemaRadioButton,
        loadBothRadioButton;

        SybCheckBox
        insertForUploadCheckBox,
        databaseIDCheckBox;

        SQLAnyTextField
        databaseIDTextField;

        SybLabel
        databaseIDTextLabel,
        finishTextLabel;

        /////////////////
        // Constructor //
        /////////////////

        LoadDatabaseWizSettingsPage(SCDialogSupport dialogSupport) {

            super(dialogSupport, WIZARD_ICON, Support.getString(
                "LOAD_DATABASE_WIZ_TITLE_OPTIONS"),
                Support.getString("LOAD_DATABASE_WIZ_DESCR_OPTIONS"),
                16777312);

            // Starts true, so the first refresh fills in the XML file's directory.
            _defaultDirectory = true;
            directoryNameEditor = new SQLAnyFileNameEditor(
                (byte) 2, Support.getString("DATABASE_WIZ_BTTE_BROWSE_DATABASE_FILE"),
                3);

            directoryNameEditor.getTextField().setPreferredWidth(400);

            SybLabel sybLabel = new SybLabel(
                Support.getString("LOAD_DATABASE_WIZ_SNCM_DIRECTORY"));

            sybLabel.setLabelFor(directoryNameEditor.getTextField());
            _panel.add(sybLabel, 1, 1, GridBagConstraints.REMAINDER, 1, 0., 0.,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS, 0, 0);

            _panel.add(directoryNameEditor, 1, 2, GridBagConstraints.REMAINDER, 1, 1., 0.,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS_NONE, 0, 0);

            SybMultiLineLabel multiLineLabel = new SybMultiLineLabel(Support.getString("LOAD_DATABASE_WIZ_SENT_LOAD_MODE"));

            _panel.add(multiLineLabel, 1, 3, GridBagConstraints.REMAINDER, 1, 1., 0.,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS, 0, 0);

            SQLAnyGridBagPanel loadModePanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);

            // Each button is stored in its field and in the array at the same time; deploy reads
            // the fields, not the array order.
            SybRadioButton[] loadModeButtons = { loadDataRadioButton = new SybRadioButton(
                    Support.getString("LOAD_DATABASE_WIZ_RADB_LOAD_DATA")),
                    loadSchemaRadioButton = new SybRadioButton(
                    Support.getString("LOAD_DATABASE_WIZ_RADB_LOAD_SCHEMA")),
                    loadBothRadioButton = new SybRadioButton(
                    Support.getString("LOAD_DATABASE_WIZ_RADB_LOAD_BOTH"))
                };
            SQLAnyButtonGroup.createButtonGroup(loadModeButtons);
            loadModePanel.add(loadModeButtons[0], 0, 1, 1, 1, 0., 0., GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST, 0, 0);
            loadModePanel.add(loadModeButtons[1], 1, 1, 1, 1, 0., 0., GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST, 0, 0);
            loadModePanel.add(loadModeButtons[2], 2, 1, GridBagConstraints.REMAINDER, 1, 0., 0., GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST, 0, 0);
            _panel.add(loadModePanel, 1, 4, GridBagConstraints.REMAINDER, 1, 0., 0.,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_NONE, 0, 0);

            insertForUploadCheckBox = new SybCheckBox(
                Support.getString("LOAD_DATABASE_WIZ_CHKB_INSERT_FOR_UPLOAD"));

            _panel.add(insertForUploadCheckBox, 1, 5, GridBagConstraints.REMAINDER, 1, 0., 0.,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS, 0, 0);

            // The checkbox gates the ID field and label through enableComponents and decides
            // whether verify and deploy look at the ID at all.
            databaseIDCheckBox = new SybCheckBox(Support.getString("DATABASE_WIZ_CHKB_DATABASE_ID"));
            _panel.add(databaseIDCheckBox, 1, 6, GridBagConstraints.REMAINDER, 1, 0., 0.,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_LAST, 0, 0);
            databaseIDTextField = new SQLAnyTextField();
            databaseIDTextField.setPreferredWidth(200);
            databaseIDTextLabel =
                new SybLabel(Support.getString("DATABASE_WIZ_LBCM_DATABASE_ID"));
            databaseIDTextLabel.setLabelFor(databaseIDTextField);
            _panel.add(databaseIDTextLabel, 1, 7, 1, 1, 0., 0.,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);
            _panel.add(databaseIDTextField, 2, 7, GridBagConstraints.REMAINDER, 1, 1., 0.,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS_LAST, 0, 0);
            
            _panel.add(Box.createGlue(), 1, 8, GridBagConstraints.REMAINDER, 1, 0., 1.,
                GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                SQLAnyPanelConstants.INSETS_NONE, 0, 0);
            finishTextLabel = new SybLabel();
            _panel.add(finishTextLabel, 1, 9, GridBagConstraints.REMAINDER, 1, 0., 0.,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_WIZARD_FINISH, 0, 0);
           // Runs last because the listeners it adds call enableComponents, which uses
           // finishTextLabel and the ID field built above.
           _init();
        }

        private void
        _init() {

            directoryNameEditor.setDialogSupport(_dialogSupport);
            directoryNameEditor.addDocumentListener(this);
            loadDataRadioButton.addItemListener(this);
            loadSchemaRadioButton.addItemListener(this);
            loadBothRadioButton.addItemListener(this);
            insertForUploadCheckBox.addItemListener(this);
            databaseIDCheckBox.addItemListener(this);
            // Defaults are applied after the listeners are attached, so selecting the "both"
            // button fires an item event and enableComponents runs once with these values.
            _setULDefaults();
        }

        private void
        _setULDefaults() {
            loadBothRadioButton.setSelected(true);
            insertForUploadCheckBox.setSelected(false);
            databaseIDCheckBox.setSelected(false);
            // The text "1" is only a default; it is checked and used only when the ID checkbox is
            // selected.
            databaseIDTextField.setText("1");
        }

        @Override
        public void
        refresh() {

            String directory =
                SQLAnyUtils.getDirectoryFromPath(_loadParameters.xmlFile);

            // A directory the user has typed in is kept, and only an untouched default is
            // replaced. setFileName raises a document event, and enableComponents then finds the
            // field equal again and keeps the flag true.
            if (_defaultDirectory) {
                directoryNameEditor.setFileName(directory);
            }
        }

        public void
        enableComponents() {
            // The ID field and label are enabled only while the ID checkbox is selected.
            boolean enabled = databaseIDCheckBox.isSelected();
            databaseIDTextField.setEnabled(enabled);
            databaseIDTextLabel.setEnabled(enabled);
            
            String input = _loadParameters.xmlFile;
            if (input != null) {
                // The flag is updated only when an XML path is known. If the field still equals
                // that path's directory, the flag stays true; for example, editing it to another
                // folder sets it false, so a later refresh leaves the edit alone.
                if (SQLAnyUtils.equals(
                    SQLAnyUtils.getDirectoryFromPath(input),
                    directoryNameEditor.getFileName().trim())) {
                    _defaultDirectory = true;
                } else {
                    _defaultDirectory = false;
                }
            }

            // The data-only mode cannot be chosen when the target is a new database.
            if (_loadParameters.uldb.isNewDatabase()) {
                loadDataRadioButton.setEnabled(false);
            } else {
                loadDataRadioButton.setEnabled(true);
            }
            // For a connected database, this page takes the same proceed mask and finish text as
            // the connect page; otherwise it shows no finish text.
            if (_loadParameters.uldb.isConnectedDatabase()) {
                setProceedButtonMask(16777280);
                finishTextLabel.setText(Support.getString("LOAD_DATABASE_WIZ_SENT_FINISH"));
            } else {
                setProceedButtonMask(16777312);
                finishTextLabel.setText("");
            }
        }

        private boolean
        validDatabaseID() {
            // Returns true only for text that parses as a long of at least zero, so "0" and "12"
            // pass. "-5" sets dbID to '-' and fails the sign check, "abc" sets dbID to 'a' and
            // fails parsing, and empty text throws in charAt, which leaves dbID unchanged and
            // returns false.
            try {
                String idString = databaseIDTextField.getText().trim();
                dbID = idString.charAt(0);
                if (idString.length() == 0) {
                    return false;
                }
                long id = Long.parseLong(idString);
                
                return id >= 0;
            } catch (Exception ex) {
                return false;
            }
        }

        @Override
        public boolean
        verify() {

            String directory = directoryNameEditor.getFileName().trim();

            // trim never returns null, so in practice this branch catches an empty or blank
            // directory field.
            if (directory == null || directory.length() <= 0) {
                Support.showError(getJDialog(), MessageText.format(
                    Support.getString("ERRM_DIRECTORY_DO_NOT_EXIST"),
                    new Object[] {
                        directory
                    }));
                directoryNameEditor.getTextField().requestFocusInWindow();
                return false;
            }

            File directoryFile = new File(directory);

            // Relative paths are refused even if they exist, so "data" fails at the isAbsolute
            // check; an absolute path must also name an existing directory.
            if (!directoryFile.isAbsolute() ||
                !SQLAnyUtils.isExistingDirectory(directory)) {
                Support.showError(getJDialog(), MessageText.format(
                    Support.getString("ERRM_DIRECTORY_DO_NOT_EXIST"),
                    new Object[] {
                        directory
                    }));
                directoryNameEditor.getTextField().requestFocusInWindow();
                return false;
            }
            
            if (databaseIDCheckBox.isSelected() && !validDatabaseID()) {
                // A leading minus sign, or no recorded first character, gives the first message;
                // any other bad text, such as "abc", gives the second.
                if (dbID == null || dbID.equals('-')) {
                    Support.showError(getJDialog(),
                    Support.getString("ERRM_INVALID_DATABASE_ID"));
                } else {
                    Support.showError(getJDialog(),
                    Support.getString("ERRM_INVALID_DATABASE_ID_2"));
                }

                databaseIDTextField.requestFocusInWindow();
                return false;
            }
            return true;
        }

        @Override
        public boolean
        deploy() {
            // deploy runs after verify has accepted these inputs, so it only copies them without
            // checking again.
            _loadParameters.directory = directoryNameEditor.getFileName().trim();
            if (loadDataRadioButton.isSelected()) {
                // Modes: 0 loads data only, 1 loads the schema only, and 2 (the remaining branch)
                // loads both.
                _loadParameters.mode = 0;
            } else if (loadSchemaRadioButton.isSelected()) {
                _loadParameters.mode = 1;
            } else {
                _loadParameters.mode = 2;
            }
            _loadParameters.insertForUpload = insertForUploadCheckBox.isSelected();
            if (databaseIDCheckBox.isSelected()) {
                String id = databaseIDTextField.getText().trim();
                // When the checkbox is selected, verify has already required text that parses to a
                // non-negative long.
                _loadParameters.databaseID = Long.parseLong(id);
            } else {
                // -1 marks that no database ID was requested; a valid requested ID is always 0 or
                // above.
                _loadParameters.databaseID = -1L;
            }
            return true;
        }

        @Override
        public void
        releaseResources() {
            // Removes exactly the listeners _init added, so the released components no longer call
            // back into this page.
            directoryNameEditor.removeDocumentListener(this);
            loadDataRadioButton.removeItemListener(this);
            loadSchemaRadioButton.removeItemListener(this);
            loadBothRadioButton.removeItemListener(this);
            insertForUploadCheckBox.removeItemListener(this);
            databaseIDCheckBox.removeItemListener(this);
            super.releaseResources();
        }

        @Override
        public void
        itemStateChanged(ItemEvent itemEvent) {
            enableComponents();
        }

        @Override
        public void
        changedUpdate(DocumentEvent documentEvent) {
            enableComponents();
        }

        @Override
        public void
        insertUpdate(DocumentEvent documentEvent) {
            enableComponents();
        }

        @Override
        public void
        removeUpdate(DocumentEvent documentEvent) {
            enableComponents();
        }
    } // END: class LoadDatabaseWizSettingsPage

    ////////////////////////////////////////
    // Class LoadDatabaseWizConnectPage //
    ////////////////////////////////////////

    class LoadDatabaseWizConnectPage
    extends SQLAnyBaseWizardPageController
    implements ItemListener, DocumentListener {

        ////////////
        // Fields //
        ////////////

        SybCheckBox
        connectCheckBox;

        SybLabel
        databaseNameTextLabel;

        LimitedTextField
        databaseNameTextField;

        /////////////////
        // Constructor //
        /////////////////

        LoadDatabaseWizConnectPage(SCDialogSupport dialogSupport) {

            super(dialogSupport, WIZARD_ICON, Support.getString(
                "LOAD_DATABASE_WIZ_TITLE_CONNECT"),
                Support.getString("LOAD_DATABASE_WIZ_DESCR_CONNECT"),
                16777280);

            SybMultiLineLabel multiLineLabel = new SybMultiLineLabel(
                Support.getString("LOAD_DATABASE_WIZ_SENT_CONNECT"));

            _panel.add(multiLineLabel, 1, 0, GridBagConstraints.REMAINDER, 1, 1., 0.,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS, 0, 0);

            connectCheckBox = new SybCheckBox(
                Support.getString("LOAD_DATABASE_WIZ_CHKB_CONNECT"));

            _panel.add(connectCheckBox, 1, 1, GridBagConstraints.REMAINDER, 1, 0., 0.,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS, 0, 0);

            // The name field is built with the character argument '*', and refresh never fills in
            // more than 16 characters.
            databaseNameTextField = new LimitedTextField('*');
            databaseNameTextField.setPreferredWidth(200);

            databaseNameTextLabel = new SybLabel(
                Support.getString("DATABASE_WIZ_LBCM_DATABASE_NAME"));

            databaseNameTextLabel.setLabelFor(databaseNameTextField);
            _panel.add(databaseNameTextLabel, 1, 2, 1, 1, 0., 0.,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_INDENT, 0, 0);

            _panel.add(databaseNameTextField, 2, 2, GridBagConstraints.REMAINDER, 1, 1., 0.,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS, 0, 0);

            _panel.add(Box.createGlue(), 1, 3, GridBagConstraints.REMAINDER, 1, 0., 1.,
                GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                SQLAnyPanelConstants.INSETS_NONE, 0, 0);

            SybLabel sybLabel = new SybLabel(
                Support.getString("LOAD_DATABASE_WIZ_SENT_FINISH"));

            _panel.add(sybLabel, 1, 4, GridBagConstraints.REMAINDER, 1, 0., 0.,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_WIZARD_FINISH, 0, 0);
            _init();
        } // END: LoadDatabaseWizConnectPage

        private void
        _init() {
            // The box is checked before the listener is attached, so no event fires here; the
            // first enableComponents call comes from the document event when refresh fills in the
            // name.
            connectCheckBox.setSelected(true);
            connectCheckBox.addItemListener(this);
            databaseNameTextField.getDocument().addDocumentListener(this);
        }

        @Override
        public void
        refresh() {
            
            String databaseName;

            // A new database offers its file name without the extension, and an existing one
            // offers the name recorded when it was selected.
            if (_loadParameters.uldb.isNewDatabase()) {
                databaseName = SQLAnyUtils.getFileWithoutExtensionFromPath(
                    _loadParameters.databaseFileName);
            } else {
                databaseName = _loadParameters.databaseName;
            }
            // Names are cut to 16 characters, for example "inventory_archive_2" (19 characters)
            // becomes "inventory_archiv". A null name is passed to setText unchanged.
            if (databaseName != null && databaseName.length() > 16) {
                databaseNameTextField.setText(
                    databaseName.substring(0, 16));
            } else {
                databaseNameTextField.setText(databaseName);
            }
        }

        public void
        enableComponents() {

            boolean selected = connectCheckBox.isSelected();

            databaseNameTextLabel.setEnabled(selected);
            databaseNameTextField.setEnabled(selected);
            // Next is allowed when not connecting, or when connecting with a non-empty name; the
            // name is not trimmed here.
            setProceedButtonsEnabled(!selected ||
                databaseNameTextField.getText().length() > 0);
        }

        @Override
        public boolean
        deploy() {

            // These outer fields are read later by the wizard's deploy; turning connecting off
            // clears the name to null.
            if (connectCheckBox.isSelected()) {
                _connect = true;
                _databaseName = databaseNameTextField.getText();
            } else {
                _connect = false;
                _databaseName = null;
            }
            return true;
        }

        @Override
        public void
        releaseResources() {
            // Detaches the same two listeners _init attached before the base class releases the
            // page.
            connectCheckBox.removeItemListener(this);
            databaseNameTextField.getDocument().removeDocumentListener(this);
            super.releaseResources();
        }

        @Override
        public void
        itemStateChanged(ItemEvent itemEvent) {
            enableComponents();
        }

        @Override
        public void
        changedUpdate(DocumentEvent documentEvent) {
            enableComponents();
        }

        @Override
        public void
        insertUpdate(DocumentEvent documentEvent) {
            enableComponents();
        }

        @Override
        public void
        removeUpdate(DocumentEvent documentEvent) {
            enableComponents();
        }
    } // END: class LoadDatabaseWizConnectPage
} // END: class LoadDatabaseWizard
