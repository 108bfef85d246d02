/*
 * Runs a modal four-page wizard that collects a dbspace name, a file name and an optional
 * preallocation size, then creates the dbspace in the given database. showDialog first checks that
 * the DBSPACE secure feature is available, builds the dialog around this controller and, once the
 * dialog renders successfully, selects the new dbspace in the database's tree. Each page's deploy
 * writes its input into the shared _dbspace or into the outer _preallocationAmount and
 * _preallocationUnits fields. The summary page's getSQL and the outer deploy read those same
 * fields, so the preview and the executed work follow the same rules.
 */
package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyFileNameEditor;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyIntegerSpinner;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybCheckBox;

import welredex.sa.SADatabase;
import welredex.sa.SADbspace;
import welredex.sa.SAException;
import welredex.sa.SASecureFeature;
import welredex.sa.SAUtils;
import welredex.sa.plugin.DatabaseTC;
import welredex.sa.plugin.DbspaceTC;
import welredex.sa.plugin.ProviderTC;
import welredex.sa.plugin.Support;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Owns the state shared by the inner page classes: the target database, the dbspace being built
 * and the optional preallocation settings, all of which the non-static inner pages reach directly.
 */
public class DbspaceWizard extends SQLAnyBaseWizardDialogController
{
    /**
     * One icon, loaded once, shown on every page and on the summary page.
     */
    protected static final Icon ICON_DBSPACE_WIZ                    = SAUtils.getWizardIcon("dbspacewiz");
    protected SADatabase        _database;
    /**
     * Output holder through which the created dbspace goes back to showDialog; deploy fills it
     * only after creation succeeds.
     */
    protected OutputParm<SADbspace>     _dbspaceRef;
    protected SADbspace         _dbspace;
    /**
     * Null unless the preallocate box was checked; the amount and the units are set or cleared
     * together by PreallocatePage.deploy.
     */
    protected Integer           _preallocationAmount;
    protected SADbspace.PreallocationUnits _preallocationUnits;
    /**
     * Returns false without opening a dialog when the secure feature check fails or throws, and
     * returns false when render reports false; componentForSelection is passed unchanged to the
     * tree item's select call.
     */
    public static boolean       showDialog(Window window, SADatabase database, byte componentForSelection)
    {
        try
        {
            // A false result stops here quietly, while an SAException is reported to the user
            // before returning false.
            if(!database.unsecureFeature(SASecureFeature.DBSPACE))
                return false;
        }
        catch(SAException e)
        {
            Support.handleSAException(window, e);
            return false;
        }

        SCDialogSupport dialogSupport = Support.createDialogSupport(window);
        OutputParm<SADbspace> outputParm = new OutputParm<SADbspace>();
        dialogSupport.setDialogController(new DbspaceWizard(dialogSupport,
                                                           database,
                                                           outputParm));
        dialogSupport.setTitle(Support.getString("DBSPACE_WIZ_WINT"));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setHelpButton(false);
        dialogSupport.setModal(true);
        if(!dialogSupport.render())
            return false;

        // Reached only after a successful render, so this relies on deploy having set
        // outputParm.value when the dbspace was created.
        SADbspace dbspace = outputParm.value;
        DatabaseTC databaseTC = ProviderTC.getDatabaseTC(database);
        // Expanding the dbspace folder first lets findItem search its children by the new
        // dbspace's display name.
        databaseTC.getDbspaceSetTC().expand();
        DbspaceTC dbspaceTC = (DbspaceTC)databaseTC.getDbspaceSetTC().findItem(dbspace.getDisplayName());
        dbspaceTC.select(componentForSelection);
        return true;
    }

    protected DbspaceWizard(SCDialogSupport dialogSupport, SADatabase database, OutputParm<SADbspace> outputParm)
    {
        // The array has four slots, and the order in which they are filled below is the order in
        // which the pages appear.
        super(dialogSupport, new SCPageController[4]);
        _database = database;
        _dbspaceRef = outputParm;
        // Created unnamed here; the name and file name come from the pages' deploy methods.
        _dbspace = new SADbspace(_database);
        _pageControllers[0] = new NamePage(dialogSupport);
        _pageControllers[1] = new FileNamePage(dialogSupport);
        _pageControllers[2] = new PreallocatePage(dialogSupport);
        // The anonymous summary page overrides getSQL to preview the work: the dbspace's creation
        // script plus, when preallocation is set, an add-space statement, joined by buildScript.
        // For example, checking the box with an amount of 10 gives two statements; leaving it
        // unchecked gives only the creation script.
        _pageControllers[3] = new WizardSummaryPage(dialogSupport, ICON_DBSPACE_WIZ, _pageControllers, Support.getString("DBSPACE_WIZ_SENT_FINISH"), _dbspace)
        {
            public String getSQL()
            throws SAException
            {
                List<String> statements = new ArrayList<String>();
                statements.add(_dbspace.getScript());
                // Uses the same condition as deploy, so the preview matches what deploy executes.
                if(_preallocationAmount!=null && _preallocationUnits!=null)
                    statements.add(_dbspace.getAlterDbspaceAddSpaceStatement(_preallocationAmount, _preallocationUnits));
                return SQLAnyUtils.buildScript(statements);
            }
        };
    }

    /**
     * Creates the dbspace first; if that throws, the error is shown and false is returned. A
     * preallocation failure is only shown and deploy still returns true, because the dbspace
     * already exists and _dbspaceRef already points at it, so showDialog can still select it.
     */
    public boolean deploy()
    {
        try
        {
            _dbspace.create();
            // Set only after create succeeds, so a failed creation never hands showDialog a
            // dbspace.
            _dbspaceRef.value = _dbspace;
        }
        catch(SAException e)
        {
            Support.showSAException(getJDialog(), e);
            return false;
        }
        if(_preallocationAmount!=null && _preallocationUnits!=null)
        {
            try
            {
                _dbspace.preallocateSpace(_preallocationAmount, _preallocationUnits);
            }
            catch(SAException e)
            {
                Support.showSAException(getJDialog(), e);
            }
        }
        return true;
    }

    /**
     * Drops the outer references before the base class releases the pages and the dialog.
     */
    public void releaseResources()
    {
        _database = null;
        _dbspaceRef = null;
        _dbspace = null;
        _preallocationAmount = null;
        _preallocationUnits = null;
        super.releaseResources();
    }

    /**
     * First page: takes the dbspace name and checks that it is a valid identifier that is not
     * already in use.
     */
    protected class NamePage extends SQLAnyBaseWizardPageController implements DocumentListener
    {
        protected SQLAnyLabel       _nameTextLabel;
        protected SQLAnyTextField   _nameTextField;

        protected NamePage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport, ICON_DBSPACE_WIZ, Support.getString("DBSPACE_WIZ_WIZT_NAME"), Support.getString("DBSPACE_WIZ_WIZD_NAME"));
            _nameTextField = new SQLAnyTextField();
            _nameTextField.setPreferredWidth(500);
            _nameTextLabel = new SQLAnyLabel(Support.getString("DBSPACE_WIZ_QUEM_NAME"));
            _nameTextLabel.setLabelFor(_nameTextField);

            _panel.add(_nameTextLabel,  0, 0, 0, 1, 0, 0, GridBagConstraints.WEST,  GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_nameTextField,  0, 1, 0, 1, 1, 0, GridBagConstraints.WEST,  GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(Box.createGlue(), 0, 2, 0, 1, 0, 1, GridBagConstraints.CENTER,   GridBagConstraints.BOTH,   SQLAnyPanelConstants.INSETS_NONE);

            _init();
        }

        protected void _init()
        {
            // Every edit to the text fires one of the three DocumentListener methods, and each of
            // them re-evaluates the proceed buttons.
            _nameTextField.getDocument().addDocumentListener(this);
        }

        public void enableComponents()
        {
            // Proceeding needs at least one non-blank character; for example, "   " trims to
            // length 0 and disables the buttons.
            setProceedButtonsEnabled(_nameTextField.getText().trim().length()>0);
        }

        /**
         * A reserved word returns false and moves focus back to the field, keeping the user on
         * this page.
         */
        public boolean verifyOnDeactivation()
        {
            if(Support.warnIfSQLReservedWord(getJDialog(), _database, _nameTextField.getText().trim()))
            {
                _nameTextField.requestFocusInWindow();
                return false;
            }
            return true;
        }

        /**
         * First checks that the trimmed name is a valid identifier, then looks for an existing
         * dbspace with the same name ignoring case, so "Data1" is rejected if "DATA1" exists.
         * Reading the dbspace set can throw; that error is shown and also blocks proceeding.
         */
        public boolean verify()
        {
            String name = _nameTextField.getText().trim();
            if(Support.errorIfIdentifierInvalid(getJDialog(), _database, name))
            {
                _nameTextField.requestFocusInWindow();
                return false;
            }
            try
            {
                if(_database.getDbspaceSet().getObjectByNameIgnoreCase(name)!=null)
                {
                    Support.showError(getJDialog(), Support.getString("DBSPACE_ERRM_NAME_EXISTS"));
                    _nameTextField.requestFocusInWindow();
                    return false;
                }
                else
                    return true;
            }
            catch(SAException e)
            {
                Support.showSAException(getJDialog(), e);
                return false;
            }
        }

        public boolean deploy()
        {
            // Stores the trimmed text, the same value that verify checked.
            _dbspace.setName(_nameTextField.getText().trim());
            return true;
        }

        public void releaseResources()
        {
            // The listener is removed while the field is still referenced, since the field is
            // nulled just below.
            _nameTextField.getDocument().removeDocumentListener(this);
            _nameTextLabel       = null;
            _nameTextField       = null;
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
    }

    /**
     * Second page: takes the dbspace file name through a file name editor and rejects directory
     * parts on cloud servers.
     */
    protected class FileNamePage extends SQLAnyBaseWizardPageController implements DocumentListener
    {
        protected SQLAnyMultiLineLabel
                                    _fileNameTextMultiLineLabel;
        protected SQLAnyLabel       _fileNameTextLabel;
        protected SQLAnyFileNameEditor       _fileNameEditor;

        protected FileNamePage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport,
                  ICON_DBSPACE_WIZ,
                  Support.getString("DBSPACE_WIZ_WIZT_FILE_NAME"),
                  Support.getString("DBSPACE_WIZ_WIZD_FILE_NAME"),
                  16777312);
            _fileNameTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("DBSPACE_WIZ_SENT_FILE_NAME"));
            _fileNameEditor = new SQLAnyFileNameEditor(Support.getString("DBSPACE_WIZ_BTTE_BROWSE"),
                                                    3,
                                                    4398046511104L,
                                                    "db");
            _fileNameEditor.getTextField().setPreferredWidth(500);
            _fileNameTextLabel = new SQLAnyLabel(Support.getString("DBSPACE_WIZ_SNCM_FILE_NAME"));
            _fileNameTextLabel.setLabelFor(_fileNameEditor.getTextField());

            _panel.add(_fileNameTextMultiLineLabel,  0, 0, 0, 1, 1, 0, GridBagConstraints.WEST,  GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(_fileNameTextLabel,      0, 1, 0, 1, 0, 0, GridBagConstraints.WEST,  GridBagConstraints.NONE,       SQLAnyPanelConstants.INSETS);
            _panel.add(_fileNameEditor,    0, 2, 0, 1, 1, 0, GridBagConstraints.WEST,  GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
            _panel.add(Box.createGlue(),        0, 3, 0, 1, 0, 1, GridBagConstraints.CENTER,   GridBagConstraints.BOTH,   SQLAnyPanelConstants.INSETS_NONE);

            _init();
        }

        protected void _init()
        {
            _fileNameEditor.setDialogSupport(_dialogSupport);
            // Passes whether the database's server is local on to the file name editor.
            _fileNameEditor.setConnectionLocal(_database.getServer().isLocal());
            _fileNameEditor.addDocumentListener(this);
        }

        public void enableComponents()
        {
            setProceedButtonsEnabled(_fileNameEditor.getFileName().trim().length()>0);
        }

        /**
         * Only cloud servers are checked. A name whose directory part, as extracted by
         * getDirectoryFromPath, is not empty is rejected with focus returned to the text field; a
         * bare file name passes, and on other servers any non-blank name passes.
         */
        public boolean verify()
        {
            if(_database.getServer().isCloudServer() &&
               !SQLAnyUtils.getDirectoryFromPath(_fileNameEditor.getFileName().trim()).isEmpty())
            {
                Support.showError(getJDialog(), Support.getString("DBSPACE_ERRM_CLOUD_FILE_NAME_CONTAINS_DIRECTORY"));
                _fileNameEditor.getTextField().requestFocusInWindow();
                return false;
            }
            return true;
        }

        public boolean deploy()
        {
            // Trimmed like the value checked in verify and enableComponents.
            _dbspace.setFileName(_fileNameEditor.getFileName().trim());
            return true;
        }

        public void releaseResources()
        {
            // Detaches this page before the editor reference is dropped.
            _fileNameEditor.removeDocumentListener(this);
            _fileNameTextMultiLineLabel   = null;
            _fileNameTextLabel = null;
            _fileNameEditor    = null;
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
    }

    /**
     * Third page: an optional preallocation, where a checkbox enables an amount spinner and a
     * units combo box.
     */
    protected class PreallocatePage extends SQLAnyBaseWizardPageController implements ItemListener
    {
        protected SQLAnyMultiLineLabel        _preallocateSpaceMultiLineLabel;
        protected SybCheckBox                 _preallocateSpaceCheckBox;
        protected SQLAnyIntegerSpinner        _preallocateAmountSpinner;
        protected SQLAnyComboBox<SQLAnyTextUserData> _preallocateUnitsComboBox;

        protected PreallocatePage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport,
                  ICON_DBSPACE_WIZ,
                  Support.getString("DBSPACE_WIZ_WIZT_PREALLOCATE"),
                  Support.getString("DBSPACE_WIZ_WIZD_PREALLOCATE"),
                  16777312);

            _preallocateSpaceMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("DBSPACE_WIZ_QUES_PREALLOCATE_SPACE"));

            _preallocateSpaceCheckBox = new SybCheckBox(Support.getString("DBSPACE_WIZ_CHKB_PREALLOCATE_SPACE"));
            // The spinner's lower bound of 1 keeps a checked preallocation from ever having an
            // amount of zero or less.
            _preallocateAmountSpinner = new SQLAnyIntegerSpinner(1,Integer.MAX_VALUE);
            _preallocateUnitsComboBox = new SQLAnyComboBox<SQLAnyTextUserData>();

            _panel.add(_preallocateSpaceMultiLineLabel,  0, 0, 0, 1, 1, 0, GridBagConstraints.WEST,  GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(_preallocateSpaceCheckBox,       0, 1, 0, 1, 0, 0, GridBagConstraints.WEST,  GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_preallocateAmountSpinner, 0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,  GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT);
            _panel.add(_preallocateUnitsComboBox,  1, 2, 0, 1, 0, 0, GridBagConstraints.WEST,  GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(Box.createGlue(),                0, 3, 0, 1, 0, 1, GridBagConstraints.CENTER,   GridBagConstraints.BOTH,   SQLAnyPanelConstants.INSETS_NONE);

            _init();
        }

        protected void _init()
        {
            // Adds one entry for each PreallocationUnits constant, in enum order, showing its
            // localized name and keeping the constant itself as user data for deploy to read back.
            for (SADbspace.PreallocationUnits preallocationUnit : SADbspace.PreallocationUnits.values())
                _preallocateUnitsComboBox.addItem(new SQLAnyTextUserData(preallocationUnit.getLocalizedName(), preallocationUnit));
            // Toggling the checkbox calls itemStateChanged, which re-runs enableComponents.
            _preallocateSpaceCheckBox.addItemListener(this);
        }

        public void enableComponents()
        {
            // The amount and units controls can be edited only while the box is checked.
            boolean enable = _preallocateSpaceCheckBox.isSelected();
            _preallocateAmountSpinner.setEnabled(enable);
            _preallocateUnitsComboBox.setEnabled(enable);
        }

        /**
         * Both outer fields are rewritten every time, so unchecking the box after an earlier
         * checked pass clears both values, and neither the summary nor the outer deploy will
         * preallocate.
         */
        public boolean deploy()
        {
            if (_preallocateSpaceCheckBox.isSelected())
            {
                _preallocationAmount = _preallocateAmountSpinner.getIntValue();
                // The cast holds because _init stores only PreallocationUnits constants as user
                // data.
                _preallocationUnits = (SADbspace.PreallocationUnits)_preallocateUnitsComboBox.getSelectedUserData();
            }
            else
            {
                _preallocationAmount = null;
                _preallocationUnits = null;
            }
            return true;
        }

        public void releaseResources()
        {
            _preallocateSpaceCheckBox.removeItemListener(this);
            _preallocateSpaceMultiLineLabel = null;
            _preallocateSpaceCheckBox       = null;
            _preallocateAmountSpinner       = null;
            _preallocateUnitsComboBox       = null;
            super.releaseResources();
        }

        /**
         * Any check or uncheck re-enables or disables the spinner and the combo box.
         */
        public void itemStateChanged(ItemEvent e)
        {
            enableComponents();
        }
    }

}
