/*
 * Runs a modal wizard that creates an UltraLite database and, if the user keeps the connect
 * option, connects to it afterwards. showDialog reads a preference to decide whether an intro page
 * goes first, then builds the wizard; the pages that describe the database come from the base
 * wizard, and a connect page is added after them. All pages share one CreateDatabaseParameters
 * object: the connect page writes its connect flag and database name into it, and the wizard's
 * deploy hands it to UtilityMessagesDialog, which runs the create utility through doUtil, before
 * reading those two fields to decide whether to connect.
 */
package welredex.ultralite.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyImageLoader;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybLabel;
import com.sybase.util.SybMultiLineLabel;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Wizard that creates a new UltraLite database with the create utility, and connects to it when
 * asked to. The pages that set up the database come from NewDatabaseBaseWizard.
 */
class CreateDatabaseWizard extends NewDatabaseBaseWizard
{
    private static final Icon WIZARD_ICON
    = SQLAnyImageLoader.getImageIcon("createdbwiz", 1005);

    /**
     * The same object the base wizard returns from getParameters, kept under its concrete type so
     * deploy and the connect page can reach the connect fields; releaseResources sets it to null.
     */
    private CreateDatabaseParameters _createParameters;

    /**
     * Runs the create utility for the parameters the wizard gathers.
     */
    static class CreateDatabaseParameters extends NewDatabaseParameters
    {
        /**
         * Starts true to match the connect check box, which is also selected by default; the
         * connect page's deploy overwrites it.
         */
        boolean connect = true;
        /**
         * Set only when connect is true; otherwise the connect page leaves it null.
         */
        String connectDatabaseName;

        CreateDatabaseParameters() {
            super("DATABASE_MESSAGES_DLG_WINT");
        }

        /**
         * The message names databaseFileName, so it reports the file the user chose for the failed
         * create.
         */
        String getFailureMessage() {
            return MessageText.format(Support.getString("DATABASE_MESSAGES_DLG_ERRM_CREATE_FAILED"),
                new Object[] {databaseFileName});
        }

        /**
         * checkForDefaults runs first so that whatever it sets is in place before the fields are
         * read; the native call's boolean becomes the result, and messageDestination is passed
         * through so the utility's output goes where the caller directs.
         */
        boolean doUtil(Object messageDestination) {
            checkForDefaults();
            return NativeTools.ulCreate(messageDestination, buildConnectionString(), buildCreateOptionStrings(),
                caseSensitiveValues, databaseID, collationName, certificateFileName, identityFileName,
                identityPassword, dateFormat, dateOrder, nearestCenturyString, precisionString, scaleString,
                timeFormat, timestampFormat, timestampTZFormat, timestampIncrement);
        }
    }

    static boolean showDialog(Window owner)
    {
        // The dialog support is created for the given owner window, and the wizard built below
        // becomes its controller.
        SCDialogSupport dialogSupport = Support.createDialogSupport(owner);

        // The intro page is shown unless the user has ticked "do not show again" before.
        boolean showIntro = Support.getBooleanPreference(Support.getProfile(), "ShowCreateDatabaseWizIntro", true);

        // The preference read above decides the page layout the constructor builds, so it must be
        // read before the wizard exists.
        dialogSupport.setDialogController(new CreateDatabaseWizard(dialogSupport, showIntro));
        dialogSupport.setTitle(Support.getString("DATABASE_WIZ_WINT"));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setHelpButton(false);
        dialogSupport.setModal(true);
        // render returns the dialog's outcome, which becomes the caller's result.
        return dialogSupport.render();
    }

    /**
     * The intro page, if shown, comes first; the connect page follows the base wizard's pages.
     */
    CreateDatabaseWizard(SCDialogSupport dialogSupport, boolean showIntro)
    {
        // The two numeric arguments both grow by one when the intro page is shown, making room for
        // it at slot 0 ahead of the base wizard's pages.
        super(dialogSupport, false, false, showIntro ? 2 : 1, showIntro ? 1 : 0,
            new CreateDatabaseParameters(), WIZARD_ICON);

        // The cast holds because the object passed to super just above is a
        // CreateDatabaseParameters.
        _createParameters = (CreateDatabaseParameters)getParameters();

        if (showIntro) {
            // Slot 0 was reserved for this page only when showIntro is true, so without the intro,
            // slot 0 belongs to the base wizard.
            _pageControllers[0] = new CreateDatabaseWizIntroPage(dialogSupport);
        }
        // The connect page goes in the slot getNextPage returns, after the base pages, and is also
        // kept in _connectPage.
        _pageControllers[getNextPage()] = _connectPage = new CreateDatabaseWizConnectPage(dialogSupport);
    }

    /**
     * Runs the create utility, then connects to the new database if asked to.
     */
    public boolean deploy()
    {
        // UtilityMessagesDialog runs the parameters' create step; on failure the method returns
        // false before any connect attempt, so no connection is tried to a database that may not
        // exist.
        boolean result = UtilityMessagesDialog.showDialog(getJDialog(), _createParameters);
        if (!result) {
            return false;
        }

        // Reads the values the connect page stored in its own deploy, and uses the name it saved
        // to build the connection info for the new database.
        if (_createParameters.connect) {
            Support.connect(getJDialog(),
                createNewDatabaseConnectionInfo(_createParameters.connectDatabaseName),
                false /* changeConnection */,
                true /* executeProgram */,
                null);
        }

        // The final result is whatever closeOnSuccess returns for a successful create.
        return Support.closeOnSuccess(_dialogSupport, result);
    }

    public void releaseResources()
    {
        // The reference is dropped before the base class releases its own resources.
        _createParameters = null;
        super.releaseResources();
    }

    /**
     * Static because it needs nothing from the enclosing wizard; it reads and writes only the
     * shared preference.
     */
    static class CreateDatabaseWizIntroPage extends SQLAnyBaseWizardPageController
    {
        SybCheckBox doNotShowAgainCheckBox;

        CreateDatabaseWizIntroPage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport, WIZARD_ICON,
                Support.getString("DATABASE_WIZ_TITLE_WELCOME"),
                Support.getString("DATABASE_WIZ_DESCR_WELCOME"));

            _panel.add(new SybMultiLineLabel(Support.getString("DATABASE_WIZ_SENT_WELCOME")), 1, 1, GridBagConstraints.REMAINDER, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);
            // The glue in row 2 takes all the spare height, which pushes the check box in row 3 to
            // the bottom of the page.
            _panel.add(Box.createGlue(), 1, 2, GridBagConstraints.REMAINDER, 1, 0.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE, 0, 0);
            doNotShowAgainCheckBox = new SybCheckBox(Support.getString("UTILITY_WIZ_CHKB_DO_NOT_SHOW_AGAIN"));
            _panel.add(doNotShowAgainCheckBox, 1, 3, GridBagConstraints.REMAINDER, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
        }

        public boolean deploy()
        {
            // The stored preference is the inverse of the checkbox.
            Support.setBooleanPreference(Support.getProfile(), "ShowCreateDatabaseWizIntro",
                !doNotShowAgainCheckBox.isSelected());
            // Always succeeds, so saving the preference never blocks moving on.
            return true;
        }
    }

    /**
     * A non-static inner class, because refresh and deploy read and write the enclosing wizard's
     * _createParameters.
     */
    class CreateDatabaseWizConnectPage extends SQLAnyBaseWizardPageController
        implements ItemListener, DocumentListener
    {
        SybCheckBox connectCheckBox = new SybCheckBox(Support.getString("DATABASE_WIZ_CHKB_CONNECT"));
        SybLabel databaseNameTextLabel;
        LimitedTextField databaseNameTextField;

        CreateDatabaseWizConnectPage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport, WIZARD_ICON,
                Support.getString("DATABASE_WIZ_TITLE_CONNECT"),
                Support.getString("DATABASE_WIZ_DESCR_CONNECT"),
                16777280);

            _panel.add(connectCheckBox, 1, 1, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
            // The '*' type is LimitedTextField.DATABASE_NAME, which limits input to 250 characters
            // and applies the connection-parameter checks.
            databaseNameTextField = new LimitedTextField('*');
            databaseNameTextField.setPreferredWidth(200);
            databaseNameTextLabel = new SybLabel(Support.getString("DATABASE_WIZ_LBCM_DATABASE_NAME"));
            databaseNameTextLabel.setLabelFor(databaseNameTextField);
            _panel.add(databaseNameTextLabel, 1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT, 0, 0);
            _panel.add(databaseNameTextField, 2, 2, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(Box.createGlue(), 1, 3, GridBagConstraints.REMAINDER, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE, 0, 0);
            _panel.add(new SybLabel(Support.getString("DATABASE_WIZ_SENT_FINISH")), 1, 4, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_WIZARD_FINISH, 0, 0);

            // The box is selected before the listener is added, so this initial change fires no
            // itemStateChanged.
            connectCheckBox.setSelected(true);
            connectCheckBox.addItemListener(this);
            databaseNameTextField.getDocument().addDocumentListener(this);
        }

        /**
         * A null name passes through unchanged; for example, a file named warehouse_inventory.udb
         * gives warehouse_inventory, which is 19 characters and is cut to warehouse_invent.
         */
        public void refresh()
        {
            // the default name is the file name, cut to 16 characters
            String name = SQLAnyUtils.getFileWithoutExtensionFromPath(_createParameters.databaseFileName);
            databaseNameTextField.setText(name != null && name.length() > 16 ? name.substring(0, 16) : name);
        }

        /**
         * Called by every listener method below, so the proceed buttons follow each check box
         * toggle and each edit to the name.
         */
        public void enableComponents()
        {
            boolean connect = connectCheckBox.isSelected();

            databaseNameTextLabel.setEnabled(connect);
            databaseNameTextField.setEnabled(connect);
            // Proceeding is blocked only while connect is checked and the name is empty;
            // unchecking connect always re-enables the buttons.
            setProceedButtonsEnabled(!connect || databaseNameTextField.getText().length() > 0);
        }

        public boolean deploy()
        {
            _createParameters.connect = connectCheckBox.isSelected();
            // When connect is off, the name is cleared to null, so a name typed earlier cannot
            // reach the connect step.
            _createParameters.connectDatabaseName = _createParameters.connect ? databaseNameTextField.getText() : null;
            return true;
        }

        /**
         * Finishing from this page stores its values the same way as moving forward, so deploy in
         * the wizard always sees them.
         */
        public boolean onWizardFinish()
        {
            return deploy();
        }

        public void releaseResources()
        {
            // Detaches the listeners added in the constructor before the base class releases the
            // page.
            connectCheckBox.removeItemListener(this);
            databaseNameTextField.getDocument().removeDocumentListener(this);
            super.releaseResources();
        }

        public void itemStateChanged(ItemEvent e)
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
    }
}
