/*
 * Collects the settings for a new directory server on a database through four input pages and a
 * summary page, then creates the server and any external logins for it. showDialog first asks the
 * database to unsecure the directory and remote data access features, opens a modal dialog around
 * this controller, and after a successful render selects the new server in the tree. All pages
 * share the outer _directoryServer and _externalLogins: the name page stores the name in verify,
 * and the other pages copy their fields in deploy. The logins page reads the server name, so the
 * name page must have verified first. The wizard's deploy creates the server before the logins and
 * only then publishes it through the output parameter.
 */
package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyFileNameEditor;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyCheckIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyCheckTable;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIntegerSpinner;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTableCheckEvent;
import com.sybase.sqlanywhere.util.SQLAnyTableCheckListener;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybRadioButton;

import welredex.sa.SADatabase;
import welredex.sa.SADirectoryServer;
import welredex.sa.SAException;
import welredex.sa.SAExternalLogin;
import welredex.sa.SASecureFeature;
import welredex.sa.SAUser;
import welredex.sa.SAUtils;
import welredex.sa.plugin.DatabaseTC;
import welredex.sa.plugin.DirectoryServerTC;
import welredex.sa.plugin.ProviderTC;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Controller of the add directory server wizard.
 *
 */
public class DirectoryServerWizard extends SQLAnyBaseWizardDialogController {

    // START constants

    protected static final Icon ICON_DIRSERVER_WIZ = SAUtils.getWizardIcon("dirserverwiz");

    // END constants

    // START members

    protected SADatabase _database;
    /**
     * Read once in the constructor from the server; OptionsPage uses it both to enable the
     * delimiter controls and to decide whether deploy sets a delimiter at all.
     */
    protected boolean _isDirectoryServerDelimiterSupported;
    /**
     * Output slot supplied by showDialog; it is filled only when the server and every login have
     * been created without an SAException, and showDialog reads it only after render succeeds.
     */
    protected OutputParm<SADirectoryServer> _directoryServerRef;
    /**
     * Unsaved server object built in the constructor, filled in step by step by the pages, and
     * also handed to the summary page for display.
     */
    protected SADirectoryServer _directoryServer;
    /**
     * Logins to create with the server; ExternalLoginsPage.deploy rebuilds this list, and both the
     * summary script and deploy iterate it in list order.
     */
    protected List<SAExternalLogin> _externalLogins;

    // END members

    /**
     * Shows the wizard.
     * 
     * @param parent the parent
     * @param database the database
     * @param selectedPart the selected part to use when rendering
     * @return true if the directory server was created
     */
    public static boolean showDialog(Window parent, SADatabase database, byte selectedPart) {
        // The wizard opens only if both features can be unsecured; a refusal or an SAException
        // returns false before any dialog is built.
        try {
            // Both features are requested in one call, so the wizard needs directory access and
            // remote data access together.
            EnumSet<SASecureFeature> features = EnumSet.of(SASecureFeature.DIRECTORY, SASecureFeature.REMOTE_DATA_ACCESS);
            if (!database.unsecureFeatures(features)) {
                return false;
            }
        } catch (SAException ex) {
            Support.handleSAException(parent, ex);
            return false;
        }

        // The dialog support is created first because the controller's constructor needs it as the
        // parent of every page.
        SCDialogSupport dialogSupport = Support.createDialogSupport(parent);

        // Starts empty; deploy stores the created server here, which is how the result leaves the
        // dialog.
        OutputParm<SADirectoryServer> directoryServerRef = new OutputParm<SADirectoryServer>(); 
        DirectoryServerWizard wizardController = new DirectoryServerWizard(dialogSupport, database, directoryServerRef);
        // The controller must be attached before render, which drives the pages.
        dialogSupport.setDialogController(wizardController);

        dialogSupport.setTitle(Support.getString("DIRSERVER_WIZ_WINT"));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setHelpButton(false);
        dialogSupport.setModal(true);

        // A false render means no server was created, so nothing is selected in the tree.
        if (!dialogSupport.render()) {
            return false;
        }
        
        // Holds the server set by deploy; the lookup below relies on it being non-null after a
        // successful render.
        SADirectoryServer directoryServer = directoryServerRef.value;
        
        // The directory server folder is expanded and the new entry found by its display name; the
        // cast assumes that entry is a DirectoryServerTC.
        DatabaseTC databaseTC = ProviderTC.getDatabaseTC(database);
        databaseTC.getDirectoryServerSetTC().expand();
        DirectoryServerTC directoryServerTC = (DirectoryServerTC) databaseTC.getDirectoryServerSetTC().findItem(directoryServer.getDisplayName());
        // Selects the entry at the part the caller asked for, e.g. a particular tab of the
        // server's view.
        directoryServerTC.select(selectedPart);
        
        return true;
    }

    /**
     * Creates a DirectoryServerWizard instance.
     *
     * @param parent parent dialog support 
     * @param database database 
     * @param directoryServerRef receives the created directory server
     */
    protected DirectoryServerWizard(SCDialogSupport parent, SADatabase database, OutputParm<SADirectoryServer> directoryServerRef) {
        // Five slots, one per page filled below; the index order is the order the pages appear.
        super(parent, new SCPageController[5]);

        _database = database;
        // Cached so the options page does not ask the server again each time it refreshes.
        _isDirectoryServerDelimiterSupported = _database.getServer().isDirectoryServerDelimiterSupported();
        _directoryServerRef = directoryServerRef;
        // A fresh server bound to this database; nothing reaches the database until deploy calls
        // create.
        _directoryServer = new SADirectoryServer(_database);
        _externalLogins = new ArrayList<SAExternalLogin>();

        // create the page controllers
        _pageControllers[0] = new ServerNamePage(parent);
        // Pages 1 to 3 are inner classes and write straight into the outer _directoryServer and
        // _externalLogins.
        _pageControllers[1] = new RootDirectoryPage(parent);
        _pageControllers[2] = new OptionsPage(parent);
        _pageControllers[3] = new ExternalLoginsPage(parent);
        // The summary page receives all page controllers and the server object; getSQL is
        // overridden to add the login statements to the server's own script.
        _pageControllers[4] = new WizardSummaryPage(parent, ICON_DIRSERVER_WIZ, _pageControllers, Support.getString("DIRSERVER_WIZ_SENT_FINISH"), _directoryServer) {
            // Builds the preview script from the server's script followed by one script per login;
            // with two selected users this yields three statements joined by buildScript.
            public String getSQL() throws SAException {
                ArrayList<String> scripts = new ArrayList<String>();
                scripts.add(_directoryServer.getScript());
                for (SAExternalLogin externalLogin : _externalLogins) {
                    // The true argument is passed to every login script in the preview.
                    scripts.add(externalLogin.getScript(true));
                }
                return SQLAnyUtils.buildScript(scripts);
            }
        };

    }

    // START wizard implementation

    public boolean deploy() {
        // The server is created before the logins because each login carries the server's name;
        // any SAException is shown and makes deploy return false.
        try {
            _directoryServer.create();
            for (SAExternalLogin externalLogin : _externalLogins) {
                externalLogin.create();
            }
            // Reached only after the server and every login were created, so showDialog never sees
            // a partly reported result through this slot.
            _directoryServerRef.value = _directoryServer;
        } catch (SAException ex) {
            Support.showSAException(getJDialog(), ex);
            return false;
        }
        return true;
    }

    /**
     * Drops references to the database, server and logins, then lets the base class release its
     * own state.
     */
    public void releaseResources() {
        // release members
        _database = null;
        _directoryServerRef = null;
        _directoryServer = null;
        _externalLogins = null;
        super.releaseResources();
    }

    // END wizard implementation

    // START first page (.Server Name)

    /**
    * The server name page.
    * 
    */
   protected class ServerNamePage extends SQLAnyBaseWizardPageController implements DocumentListener {

       // START Members

       protected SQLAnyLabel _nameTextLabel;
       /**
        * Single text field whose trimmed content becomes the server name.
        */
       protected SQLAnyTextField _nameTextField;

       // END Members

       // START ServerNamePage implementation

       protected ServerNamePage(SCDialogSupport parent) {
           // Each page passes the shared wizard icon plus a title and description from the
           // resource strings.
           super( parent, ICON_DIRSERVER_WIZ,
                   Support.getString("DIRSERVER_WIZ_WIZT_NAME"),
                   Support.getString("DIRSERVER_WIZ_WIZD_NAME"));

           // create members
           _nameTextField = new SQLAnyTextField();
           // Preferred width only; the constraints below still let the field stretch horizontally.
           _nameTextField.setPreferredWidth(500);

           // The label is tied to the field so its mnemonic moves focus there.
           _nameTextLabel = new SQLAnyLabel(Support.getString("DIRSERVER_WIZ_QUEM_NAME"));
           _nameTextLabel.setLabelFor(_nameTextField);

           // layout the panel
           _panel.add(_nameTextLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
           // Weight 1.0 on x and HORIZONTAL fill make the field use the dialog width.
           _panel.add(_nameTextField, 0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

           // Vertical glue takes the spare height so the controls stay at the top.
           _panel.add(Box.createGlue(), 0, 2, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);

           // Listener registration is done after the field exists and is laid out.
           _init();
       }

       /**
        * Every text change calls enableComponents through the DocumentListener methods below.
        */
       protected void _init() {
           _nameTextField.getDocument().addDocumentListener(this);
       }

       public void enableComponents() {
           // Proceed is enabled only for a non-blank name; e.g. "   " trims to an empty string and
           // keeps the buttons disabled.
           setProceedButtonsEnabled(_nameTextField.getText().trim().length() > 0);
       }

       /**
        * Warns when the trimmed name is an SQL reserved word; if the helper reports a warning,
        * focus returns to the field and false is returned.
        */
       public boolean verifyOnDeactivation() {
           String name = _nameTextField.getText().trim();
           if (Support.warnIfSQLReservedWord(getJDialog(), _database, name)) {
               _nameTextField.requestFocusInWindow();
               return false;
           }
           return true;
       }

       /**
        * Checks the identifier first, then rejects a name already used by a directory server or a
        * remote server, ignoring case; e.g. "Docs" clashes with an existing "docs".
        */
       public boolean verify() {
           String name = _nameTextField.getText().trim();
           if (Support.errorIfIdentifierInvalid(getJDialog(), _database, name)) {
               _nameTextField.requestFocusInWindow();
               return false;
           }
           try {
               // An SAException while reading either set shows the error and keeps the user on the
               // page.
               if (_database.getDirectoryServerSet().getObjectByNameIgnoreCase(name) != null) {
                   Support.showError(getJDialog(), Support.getString("DIRSERVER_ERRM_NAME_EXISTS"));
                   _nameTextField.requestFocusInWindow();
                   return false;
               }
               if (_database.getRemoteServerSet().getObjectByNameIgnoreCase(name) != null) {
                   Support.showError(getJDialog(), Support.getString("REMSERVER_ERRM_NAME_EXISTS"));
                   _nameTextField.requestFocusInWindow();
                   return false;
               }
           } catch (SAException ex) {
               Support.showSAException(getJDialog(), ex);
               return false;
           }
           // name must be set
           _directoryServer.setName(name);
           return true;
       }

       /**
        * The listener is removed while the field is still referenced, since after nulling the
        * document is no longer reachable.
        */
       public void releaseResources() {
           // release members
           _nameTextField.getDocument().removeDocumentListener(this);
           _nameTextLabel = null;
           _nameTextField = null;
           super.releaseResources();
       }

       // END ServerNamePage implementation

       // START DocumentListener implementation

       public void changedUpdate(DocumentEvent evt) {
           // All three document events route to enableComponents so the proceed buttons follow the
           // text.
           enableComponents();
       }

       public void insertUpdate(DocumentEvent evt) {
           enableComponents();
       }

       public void removeUpdate(DocumentEvent evt) {
           enableComponents();
       }

       // END DocumentListener implementation

    }

   // END first page (.Server Name)

    // START second page (.Root Directory)

    /**
    * The root directory page.
    * 
    */
    protected class RootDirectoryPage extends SQLAnyBaseWizardPageController implements DocumentListener {

        // START Members

        protected SQLAnyLabel _rootDirectoryTextLabel;
        /**
         * Editor whose text is the root directory path sent to the server.
         */
        protected SQLAnyFileNameEditor _rootDirectoryFileNameEditor;
        /**
         * Explanatory text above the subdirectory levels spinner.
         */
        protected SQLAnyMultiLineLabel _subDirectoryLevelsTextMultiLineLabel;
        protected SQLAnyLabel _subDirectoryLevelsTextLabel;
        /**
         * Integer spinner limited to 0 through 10; its value is stored as a string in deploy.
         */
        protected SQLAnyIntegerSpinner _subDirectoryLevelsSpinner;

        // END Members

        // START RootDirectoryPage implementation

        protected RootDirectoryPage(SCDialogSupport parent) {
            super(parent, ICON_DIRSERVER_WIZ,
                    Support.getString("DIRSERVER_WIZ_WIZT_ROOT_DIRECTORY"),
                    Support.getString("DIRSERVER_WIZ_WIZD_ROOT_DIRECTORY"));

            // create members
            _rootDirectoryFileNameEditor = new SQLAnyFileNameEditor((byte) 2, Support.getString("DIRSERVER_WIZ_BTTE_BROWSE"), 3);
            _rootDirectoryFileNameEditor.setDialogSupport(_dialogSupport);
            // Tells the editor whether the server runs on this machine.
            _rootDirectoryFileNameEditor.setConnectionLocal(_database.getServer().isLocal());
            // Widens the text field inside the editor rather than the editor itself.
            _rootDirectoryFileNameEditor.getTextField().setPreferredWidth(600);
            _rootDirectoryTextLabel = new SQLAnyLabel(Support.getString("DIRSERVER_WIZ_QUEM_ROOT_DIRECTORY"));
            _rootDirectoryTextLabel.setLabelFor(_rootDirectoryFileNameEditor.getTextField());
            _subDirectoryLevelsTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("DIRSERVER_WIZ_SENT_SUBDIRECTORY_LEVELS"));
            _subDirectoryLevelsSpinner = new SQLAnyIntegerSpinner(0, 10);
            _subDirectoryLevelsTextLabel = new SQLAnyLabel(Support.getString("DIRSERVER_WIZ_QUEM_SUBDIRECTORY_LEVELS"));
            // Labels the spinner's text field so the mnemonic focuses the editable part.
            _subDirectoryLevelsTextLabel.setLabelFor(_subDirectoryLevelsSpinner.getTextField());
          
            // layout the panel
            _panel.add(_rootDirectoryTextLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_rootDirectoryFileNameEditor, 0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
            _panel.add(_subDirectoryLevelsTextMultiLineLabel, 0, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(_subDirectoryLevelsTextLabel, 0, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            // Unlike the other rows the spinner spans one column and does not fill, so it keeps
            // its own width.
            _panel.add(_subDirectoryLevelsSpinner, 0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(Box.createGlue(), 0, 5, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);

            _init();
        }

        protected void _init() {
            // The editor forwards document changes from its text field to this page.
            _rootDirectoryFileNameEditor.addDocumentListener(this);
        }

        public void enableComponents() {
            // Proceed requires a non-blank path, checked after trimming as on the name page.
            setProceedButtonsEnabled(_rootDirectoryFileNameEditor.getFileName().trim().length() > 0);
        }

        /**
         * Only for a local server is the path checked on disk; a missing directory triggers a
         * yes/no question, and any answer other than yes keeps the user on the page.
         */
        public boolean verify() {
            String directory = _rootDirectoryFileNameEditor.getFileName().trim();
            if (_database.getServer().isLocal() && ! SQLAnyUtils.isExistingDirectory(directory)) {
                String msg = MessageText.format(Support.getString("QUES_CONFIRM_CREATE_DIRECTORY"), new Object[] {directory});
                int option = Support.showQuestionYesNo(getJDialog(), msg);
                if (option != JOptionPane.YES_OPTION) {
                    return false;
                }
                // If creation fails an error naming the path is shown and focus returns to the
                // path field.
                if (! SQLAnyUtils.createDirectory(directory)) {
                    Support.showError(getJDialog(), MessageText.format(Support.getString("ERRM_CREATE_DIRECTORY_FAILED"), new Object[] {directory}));
                    _rootDirectoryFileNameEditor.getTextField().requestFocusInWindow();
                    return false;
                }
            }
            // Remote paths are accepted as typed, since this machine cannot check them.
            return true;
        }

        public boolean deploy() {
            // Copies the trimmed path and the spinner value as text; e.g. a spinner value of 3
            // becomes "3".
            _directoryServer.setRootDirectory(_rootDirectoryFileNameEditor.getFileName().trim());
            _directoryServer.setSubDirectoryLevels(String.valueOf(_subDirectoryLevelsSpinner.getIntValue()));
            return true;
        }

        /**
         * Removes the document listener before dropping the editor reference.
         */
        public void releaseResources() {
            // release members
            _rootDirectoryFileNameEditor.removeDocumentListener(this);
            _rootDirectoryTextLabel = null;
            _rootDirectoryFileNameEditor = null;
            _subDirectoryLevelsTextMultiLineLabel = null;
            _subDirectoryLevelsTextLabel = null;
            _subDirectoryLevelsSpinner = null;
            super.releaseResources();
        }

        // END RootDirectoryPage implementation

        // START DocumentListener implementation

        public void changedUpdate(DocumentEvent evt) {
            enableComponents();
        }

        public void insertUpdate(DocumentEvent evt) {
            enableComponents();
        }

        public void removeUpdate(DocumentEvent evt) {
            enableComponents();
        }

        // END DocumentListener implementation

    }

    // END second page (.Root Directory)

    // START third page (.Directory Options)

    /**
    * The options page.
    * 
    */
    protected class OptionsPage extends SQLAnyBaseWizardPageController {

        // START Members

        protected SybCheckBox _createDirectoriesCheckBox;
        /**
         * Maps to the server's read-only setting as "YES" or "NO".
         */
        protected SybCheckBox _readOnlyCheckBox;
        protected SQLAnyMultiLineLabel _delimiterTextMultiLineLabel;
        protected SQLAnyLabel _delimiterTextLabel;
        /**
         * Default, backslash and forward slash are exclusive choices; the default choice sends no
         * explicit delimiter.
         */
        protected SybRadioButton _defaultRadioButton;
        protected SybRadioButton _backSlashRadioButton;
        protected SybRadioButton _forwardSlashRadioButton;

        // END Members

        // START OptionsPage implementation

        protected OptionsPage(SCDialogSupport parent) {
            super( parent, ICON_DIRSERVER_WIZ,
                    Support.getString("DIRSERVER_WIZ_WIZT_OPTIONS"),
                    Support.getString("DIRSERVER_WIZ_WIZD_OPTIONS"));

            // create members
            _createDirectoriesCheckBox = new SybCheckBox(Support.getString("DIRSERVER_WIZ_CHKB_CREATE_DIRECTORIES"));
            _readOnlyCheckBox = new SybCheckBox(Support.getString("DIRSERVER_WIZ_CHKB_READ_ONLY"));
            _delimiterTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("DIRSERVER_WIZ_SENT_DELIMITER"));
            _delimiterTextLabel = new SQLAnyLabel(Support.getString("DIRSERVER_WIZ_QUES_DELIMITER"));
            _defaultRadioButton = new SybRadioButton(Support.getString("DIRSERVER_WIZ_RADB_DEFAULT_FOR_SERVER"));
            _backSlashRadioButton = new SybRadioButton(Support.getString("DIRSERVER_WIZ_RADB_BACKSLASH"));
            _forwardSlashRadioButton = new SybRadioButton(Support.getString("DIRSERVER_WIZ_RADB_FORWARD_SLASH"));
            // Grouping the three radio buttons lets only one of them be selected at a time.
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {_defaultRadioButton, _backSlashRadioButton, _forwardSlashRadioButton});

            // layout the panel
            _panel.add(_createDirectoriesCheckBox, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_readOnlyCheckBox, 0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
            _panel.add(_delimiterTextMultiLineLabel, 0, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(_delimiterTextLabel, 0, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_defaultRadioButton, 0, 4, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_backSlashRadioButton, 0, 5, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
            _panel.add(_forwardSlashRadioButton, 0, 6, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
            // Glue fills in both directions so the options stay at the top left.
            _panel.add(Box.createGlue(), 0, 7, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
        }

        /**
         * Only the server capability drives enabling here; the checkboxes stay enabled in every
         * case.
         */
        public void enableComponents() {
            _delimiterTextMultiLineLabel.setEnabled(_isDirectoryServerDelimiterSupported);
            _delimiterTextLabel.setEnabled(_isDirectoryServerDelimiterSupported);
            _defaultRadioButton.setEnabled(_isDirectoryServerDelimiterSupported);
            _backSlashRadioButton.setEnabled(_isDirectoryServerDelimiterSupported);
            _forwardSlashRadioButton.setEnabled(_isDirectoryServerDelimiterSupported);
        }

        public boolean deploy() {
            // Boolean checkbox states are sent as the strings "YES" and "NO".
            _directoryServer.setDirectoryCreationEnabled(_createDirectoriesCheckBox.isSelected() ? "YES" : "NO");
            _directoryServer.setReadOnly(_readOnlyCheckBox.isSelected() ? "YES" : "NO");
            // When the server lacks delimiter support setDelimiter is never called, so the server
            // object keeps its prior delimiter value.
            if (_isDirectoryServerDelimiterSupported) {
                String delimiter;
                if (_forwardSlashRadioButton.isSelected()) {
                    delimiter = "/";
                } else if (_backSlashRadioButton.isSelected()) {
                    // The Java literal holds a single backslash character.
                    delimiter = "\\";
                } else {
                    // Any state other than the two slash buttons, including the default button,
                    // maps to null.
                    delimiter = null;
                }
                _directoryServer.setDelimiter(delimiter);
            }
            return true;
        }

        /**
         * Drops all control references before the base class releases the page.
         */
        public void releaseResources() {
            // release members
            _createDirectoriesCheckBox = null;
            _readOnlyCheckBox = null;
            _delimiterTextMultiLineLabel = null;
            _delimiterTextLabel = null;
            _defaultRadioButton = null;
            _backSlashRadioButton = null;
            _forwardSlashRadioButton = null;
            super.releaseResources();
        }

        // END OptionsPage implementation

    }

    // END third page (.Directory Options)

    // START fourth page (.External Logins)

    /**
    * The external logins page.
    * 
    */
    protected class ExternalLoginsPage extends SQLAnyBaseWizardPageController implements ItemListener, ActionListener, SQLAnyTableCheckListener {

        // START Members

        protected SybCheckBox _externalLoginsCheckBox;
        protected SQLAnyMultiLineLabel _usersTextMultiLineLabel;
        /**
         * Enabled only when the database reports default external logins as available.
         */
        protected SybRadioButton _allUsersRadioButton;
        protected SybRadioButton _selectedUsersRadioButton;
        /**
         * Check table listing users; column 0 holds the user name that deploy reads back.
         */
        protected SQLAnyCheckTable _usersCheckTable;
        protected SybButton _selectAllButton;
        protected SybButton _clearAllButton;

        // END Members

        // START ExternalLoginsPage implementation

        protected ExternalLoginsPage(SCDialogSupport parent) {
            // The extra numeric argument is passed through to the base page controller unchanged.
            super( parent, ICON_DIRSERVER_WIZ,
                    Support.getString("DIRSERVER_WIZ_WIZT_EXTERNAL_LOGINS"),
                    Support.getString("DIRSERVER_WIZ_WIZD_EXTERNAL_LOGINS"),
                    16777312);

            // create members
            _externalLoginsCheckBox = new SybCheckBox(Support.getString("DIRSERVER_WIZ_CHKB_EXTERNAL_LOGINS"));
            // Initial state: external logins on and the selected-users mode chosen.
            _externalLoginsCheckBox.setSelected(true);
            _usersTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("DIRSERVER_WIZ_QUES_WHICH_USERS"));
            _allUsersRadioButton = new SybRadioButton(Support.getString("DIRSERVER_WIZ_RADB_ALL_USERS"));
            _selectedUsersRadioButton = new SybRadioButton(Support.getString("DIRSERVER_WIZ_RADC_SELECTED_USERS"));
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {_allUsersRadioButton, _selectedUsersRadioButton});
            _selectedUsersRadioButton.setSelected(true);
            SQLAnyGridBagPanel checkTablePanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            _usersCheckTable = new SQLAnyCheckTable(new SQLAnyTableColumnInfo[] {
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support.getString("TBLH_NAME_TTIP")),
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_COMMENT"), Support.getString("TBLH_COMMENT_TTIP"))
            });
            // Fixed preferred size for the scroll pane so the table has a usable initial size.
            _usersCheckTable.getScrollPane().setPreferredSize(new Dimension(300, 200));
            // The table spans two grid rows so it sits beside both buttons in column 1.
            checkTablePanel.add(_usersCheckTable.getScrollPane(), 0, 0, 1, 2, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_INDENT);
            _selectAllButton = new SybButton(Support.getString("DIRSERVER_WIZ_BTTN_SELECT_ALL"));
            _clearAllButton = new SybButton(Support.getString("DIRSERVER_WIZ_BTTN_CLEAR_ALL"));
            checkTablePanel.add(_selectAllButton, 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            checkTablePanel.add(_clearAllButton, 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            // layout the panel
            _panel.add(_externalLoginsCheckBox, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_usersTextMultiLineLabel, 0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_FIRST);
            _panel.add(_allUsersRadioButton, 0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT_FIRST);
            _panel.add(_selectedUsersRadioButton, 0, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT_MIDDLE);
            // The table panel row fills horizontally and indents under the radio buttons.
            _panel.add(checkTablePanel, 0, 4, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_NONE);

            _init();
        }

        /**
         * Fills the table with every user that is an external login candidate and pre-checks the
         * current user; listeners are added only after filling succeeds, and on an SAException the
         * method returns before registering them.
         */
        protected void _init() {
            String currentUserName = _database.getCurrentUser();
            try {
                for (SAUser user : _database.getUserSet().getObjects()) {
                    if (! user.isExternalLoginCandidate()) {
                        continue;
                    }
                    String userName = user.getName();
                    _usersCheckTable.addRow(
                            new Object[] {
                                    new SQLAnyCheckIconTextUserData(userName.equals(currentUserName), true, user.getIcon(), userName, user),
                                    SQLAnyUtils.compressWhitespace(user.getComment())
                            }
                        );
                }
            } catch (SAException ex) {
                Support.showSAException(getJDialog(), ex);
                return;
            }
            _externalLoginsCheckBox.addItemListener(this);
            _allUsersRadioButton.addItemListener(this);
            _selectedUsersRadioButton.addItemListener(this);
            _usersCheckTable.addTableCheckListener(this);
            _selectAllButton.addActionListener(this);
            _clearAllButton.addActionListener(this);
        }

        /**
         * Table and buttons need both the logins checkbox and the selected-users mode; proceed is
         * allowed when logins are off, all users is chosen, or at least one row is checked, e.g.
         * logins on with selected users and zero checked rows keeps it disabled.
         */
        public void enableComponents() {
            boolean enableExternalLogins = _externalLoginsCheckBox.isSelected();
            boolean enableSelectedUsers = _selectedUsersRadioButton.isSelected();
            _usersTextMultiLineLabel.setEnabled(enableExternalLogins);
            _allUsersRadioButton.setEnabled(enableExternalLogins && _database.areDefaultExternalLoginsAvailable());
            _selectedUsersRadioButton.setEnabled(enableExternalLogins);
            _usersCheckTable.setEnabled(enableExternalLogins && enableSelectedUsers);
            _selectAllButton.setEnabled(enableExternalLogins && enableSelectedUsers);
            _clearAllButton.setEnabled(enableExternalLogins && enableSelectedUsers);
            setProceedButtonsEnabled(! enableExternalLogins
                                        || _allUsersRadioButton.isSelected()
                                        || _usersCheckTable.getCheckedRowCount() > 0
                                    );
        }

        public boolean deploy() {
            // Cleared first so revisiting the page and deploying again does not duplicate logins.
            _externalLogins.clear();
            if (_externalLoginsCheckBox.isSelected()) {
                // All users becomes a single default login with no user name.
                if (_allUsersRadioButton.isSelected()) {
                    SAExternalLogin externalLogin = new SAExternalLogin(_database);
                    externalLogin.setServerName(_directoryServer.getName());
                    externalLogin.setDefault(true);
                    _externalLogins.add(externalLogin);
                } else {
                    // One login per checked row, named from the text in column 0 of that row.
                    int[] userIndices = _usersCheckTable.getCheckedRows();
                    for (int ii = 0; ii < userIndices.length; ++ii) {
                        SAExternalLogin externalLogin = new SAExternalLogin(_database);
                        externalLogin.setServerName(_directoryServer.getName());
                        externalLogin.setUserName(_usersCheckTable.getTextAt(userIndices[ii], 0));
                        _externalLogins.add(externalLogin);
                    }
                }
            }
            return true;
        }

        /**
         * Every listener is removed and the table destroyed while the references are still valid,
         * then the fields are nulled.
         */
        public void releaseResources() {
            // release members
            _externalLoginsCheckBox.removeItemListener(this);
            _allUsersRadioButton.removeItemListener(this);
            _selectedUsersRadioButton.removeItemListener(this);
            _usersCheckTable.removeTableCheckListener(this);
            _selectAllButton.removeActionListener(this);
            _clearAllButton.removeActionListener(this);
            _usersCheckTable.destroy();
            _externalLoginsCheckBox = null;
            _usersTextMultiLineLabel = null;
            _allUsersRadioButton = null;
            _selectedUsersRadioButton = null;
            _usersCheckTable = null;
            _selectAllButton = null;
            _clearAllButton = null;
            super.releaseResources();
        }

        // END ExternalLoginsPage implementation

        // START ItemListener implementation

        public void itemStateChanged(ItemEvent evt) {
            // Checkbox and radio changes all reach this handler and only refresh enabling.
            enableComponents();
        }

        // END ItemListener implementation

        // START ActionListener implementation

        public void actionPerformed(ActionEvent evt) {
            // The source is compared by identity with the two buttons; any other source only
            // refreshes enabling.
            Object source = evt.getSource();
            if (source == _selectAllButton) {
                _usersCheckTable.checkAllRows();
            } else if (source == _clearAllButton) {
                _usersCheckTable.uncheckAllRows();
            }
            // Runs after either button so the proceed state matches the new checked count.
            enableComponents();
        }

        // END ActionListener implementation

        // START SQLAnyTableCheckListener implementation

        public void valueChanged(SQLAnyTableCheckEvent evt) {
            // Each check or uncheck in the table refreshes enabling, so proceed follows the
            // checked row count.
            enableComponents();
        }

        // END SQLAnyTableCheckListener implementation

    }

    // END fourth page (.External Logins)

}
