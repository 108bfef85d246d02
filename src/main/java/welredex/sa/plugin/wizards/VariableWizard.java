/*
 * Runs a modal four-page wizard that collects a new database variable's name and owner, its data
 * type (a built-in type or a domain), and an optional initial value, then creates it. The pages
 * share one SAVariable, along with the database, the built-in type catalogue and the chosen base
 * type held by the outer class. Each page's verify checks its input and records choices such as
 * the base type, and each page's deploy writes its part into the shared variable. The outer deploy
 * then calls create and hands the variable back through an OutputParm. showDialog opens the wizard
 * and, on success, adds the new variable to the folder it came from or selects it there.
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
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyIntegerSpinner;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyTextUserData;
import com.sybase.util.DialogUtils;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybRadioButton;

import welredex.sa.SABuiltinType;
import welredex.sa.SABuiltinTypes;
import welredex.sa.SADatabase;
import welredex.sa.SADomain;
import welredex.sa.SAException;
import welredex.sa.SASpatialReferenceSystem;
import welredex.sa.SASystemDefinedDefault;
import welredex.sa.SASystemPrivilege;
import welredex.sa.SAUser;
import welredex.sa.SAUtils;
import welredex.sa.SAVariable;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.SpatialReferenceSystemComboBox;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.VariableI;
import welredex.sa.plugin.VariableSetTC;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Implements the wizard used to create variables.
 * 
 */
public class VariableWizard extends SQLAnyBaseWizardDialogController {

    /**
     * Whether the variable is based on a built-in type or on a domain
     */
    protected enum Base {
        /**
         * Set by DataTypePage.verify from whichever radio button is selected when that page is
         * left.
         */
        BUILTIN, DOMAIN
    };

    /**
     *The set of privileges needed to create a variable owned by someone other
     * than the user executing the command
     */
    public final static Set<SASystemPrivilege> SYSPRIVS_OTHER_OWNER = EnumSet
            .of(SASystemPrivilege.MANAGE_ANY_DATABASE_VARIABLE);
    /**
     * The icon used by the variable wizard
     */
    protected final static Icon ICON_VARIABLE_WIZ = SAUtils
            .getWizardIcon("variablewiz");

    /**
     * Opens the Create Variable wizard
     */
    static public boolean showDialog(Window window, VariableSetTC leaf) {
        // The dialog support is created for the calling window and carries the wizard controller
        // and all dialog settings below.
        SCDialogSupport ds = Support.createDialogSupport(window);

        // Empty holder. It gets a value only in the outer deploy, and only after create succeeds,
        // so its value is read only after render has returned true.
        OutputParm<SAVariable> sp = new OutputParm<SAVariable>();
        try {
            // The constructor reads owners, built-in types and domains from the database, so it
            // can throw. In that case the error is shown against the calling window and the wizard
            // never opens.
            ds.setDialogController(new VariableWizard(ds, leaf, sp));
        } catch (SAException e) {
            Support.handleSAException(window, e);
            return false;
        }
        ds.setTitle(Support.getString("VARIABLE_WIZ_WINT"));
        ds.setResizable(true);
        ds.setStandardButtons(true);
        ds.setHelpButton(false);
        // A modal dialog makes render block until the wizard is closed, so the code after it sees
        // the finished result.
        ds.setModal(true);
        // A false result from render ends here without touching the folder or reading the output
        // holder.
        if (!ds.render())
            return false;

        // Non-null at this point because render reported success, which follows a successful outer
        // deploy that stored the created variable.
        SAVariable u = sp.value;
        VariableI t;
        // A plain user folder gets the new object added directly. The lookup below then finds it
        // by display name.
        if (leaf.isPlainUserFolder())
            leaf.addObject(u);
        // A null lookup means the folder does not list the new variable. For a smart folder this
        // raises a warning naming the variable, which the user can turn off through the
        // "WarnNewObjectNotInSmartFolder" profile key. Otherwise the found item is selected.
        if ((t = (VariableI) leaf.getItemByName(u.getDisplayName())) == null) {
            if (leaf.isSmartUserFolder())
                DoNotShowAgainDialog
                        .showWarningDialog(
                                Support.getViewerFrame(),
                                MessageText
                                        .format(
                                                Support
                                                        .getString("FOLDER_WARN_NEW_OBJECT_NOT_IN_SMART_FOLDER"),
                                                new Object[] { u
                                                        .getDisplayName() }),
                                Support.getProfile(),
                                "WarnNewObjectNotInSmartFolder");
        } else
            leaf.selectListItem(t);

        // Returns true whenever the variable was created, even when it is not visible in the
        // folder.
        return true;
    }

    /**
     * The variable folder the wizard was opened from
     */
    protected VariableSetTC _variableSetTC;
    /**
     * Database in which the variable will reside
     */
    protected SADatabase _database;
    /**
     * Receives the created variable
     */
    protected OutputParm<SAVariable> _variableRef;
    /**
     * A new variable object
     */
    protected SAVariable _variable;
    /**
     * Whether or not the executing user can change the owner of the variable
     */
    protected boolean _canChangeOwner;
    /**
     * The built-in data types of the database
     */
    protected SABuiltinTypes _builtinTypes;
    /**
     * The variable's base - is it based on a built-in type or a domain?
     */
    protected Base _base;
    /**
     * Either the base's built-in type or the base domain's base type
     */
    protected SABuiltinType _baseType;
    /**
     * The initial value page, refreshed when the data type changes
     */
    protected InitialValuePage _initialValuePage;

    /**
     * Constructor.
     */
    protected VariableWizard(SCDialogSupport ds, VariableSetTC variableSetTC,
            OutputParm<SAVariable> variableRef) throws SAException {
        // Reserves four page slots, which the constructor fills below in display order: name, data
        // type, initial value, summary.
        super(ds, new SCPageController[4]);

        _variableSetTC = variableSetTC;
        // The database comes from the folder's database node. The variable, privilege check and
        // type catalogue below are all based on it.
        _database = variableSetTC.getDatabaseTC().getDatabase();
        _variableRef = variableRef;

        // The single variable object that every page's deploy fills in and the summary page
        // displays. It exists in memory only until the outer deploy calls create.
        _variable = new SAVariable(_database);

        // True when the user holds any privilege in SYSPRIVS_OTHER_OWNER. NamePage then lists
        // every owner instead of only the current user.
        _canChangeOwner = _database.areAnyExercisable(SYSPRIVS_OTHER_OWNER);
        // Fetched once and shared by DataTypePage and InitialValuePage for width, scale, spatial
        // and default-value questions.
        _builtinTypes = _database.getBuiltinTypes();

        // Create the pages.

        _pageControllers[0] = new NamePage(ds);
        _pageControllers[1] = new DataTypePage(ds);
        // Kept in a field as well so that DataTypePage can mark this page for refresh when the
        // type changes.
        _pageControllers[2] = _initialValuePage = new InitialValuePage(ds);
        // The summary page receives the whole page array and the shared variable, so it must be
        // built after the other three slots are filled.
        _pageControllers[3] = new WizardSummaryPage(ds, ICON_VARIABLE_WIZ,
                _pageControllers, Support
                        .getString("VARIABLE_WIZ_SENT_FINISH"), _variable);
    } // constructor(SCDialogSupport, VariableSetTC, OutputParm)

    /**
     * Create the variable
     */
    public boolean deploy() {
        // Called once the pages have deployed their parts into the variable. A failure from create
        // is shown over the wizard dialog and returns false, leaving the output holder unset.
        try {
            _variable.create();
            _variableRef.value = _variable;
            return true;
        } catch (SAException e) {
            Support.showSAException(getJDialog(), e);
            return false;
        }
    } // deploy()

    /**
     * Drops the outer references before delegating to the base class, which handles the page
     * controllers.
     */
    public void releaseResources() {
        _variableSetTC = null;
        _database = null;
        _variableRef = null;
        _variable = null;
        _builtinTypes = null;
        _base = null;
        _baseType = null;
        _initialValuePage = null;

        super.releaseResources();
    } // releaseResources()

    /**
     * Takes in the name and owner of the variable.
     */
    protected class NamePage extends SQLAnyBaseWizardPageController implements
            DocumentListener, PopupMenuListener {

        protected SQLAnyLabel _nameTextLabel;
        protected SQLAnyTextField _nameTextField;
        protected SQLAnyMultiLineLabel _ownerTextMultiLineLabel;
        protected SQLAnyLabel _ownerTextLabel;
        protected SQLAnyComboBox<SQLAnyIconTextUserData> _ownerComboBox;

        /**
         * Builds the name and owner controls in rows 0 to 4. Glue in row 5 carries all the
         * vertical weight, so extra height stays below the controls.
         */
        protected NamePage(SCDialogSupport ds) throws SAException {
            super(ds, ICON_VARIABLE_WIZ, Support
                    .getString("VARIABLE_WIZ_WIZT_NAME"), Support
                    .getString("VARIABLE_WIZ_WIZD_NAME"));

            _nameTextField = new SQLAnyTextField();
            _nameTextField.setPreferredWidth(500);
            _nameTextLabel = new SQLAnyLabel(Support
                    .getString("VARIABLE_WIZ_QUEM_NAME"));
            _nameTextLabel.setLabelFor(_nameTextField);

            // The label at row 0 has no weight. The text field at row 1 gets horizontal weight and
            // fill, so it stretches with the dialog.
            _panel.add(_nameTextLabel, 0, 0, 0, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_nameTextField, 0, 1, 0, 1, 1, 0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            _ownerTextMultiLineLabel = new SQLAnyMultiLineLabel(Support
                    .getString("VARIABLE_WIZ_SENT_OWNER"));
            // Items are icon-and-text entries filled in _init, one per owner that may be chosen.
            _ownerComboBox = new SQLAnyComboBox<SQLAnyIconTextUserData>();
            _ownerTextLabel = new SQLAnyLabel(Support
                    .getString("VARIABLE_WIZ_QUEM_OWNER"));
            _ownerTextLabel.setLabelFor(_ownerComboBox);

            _panel.add(_ownerTextMultiLineLabel, 0, 2, 0, 1, 1, 0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_ownerTextLabel, 0, 3, 0, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_ownerComboBox, 0, 4, 0, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            // Vertical filler that keeps the controls packed at the top of the page.
            _panel.add(Box.createGlue(), 0, 5, 0, 1, 0, 1,
                    GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE);

            // Called last, after every component it populates or listens to has been created.
            _init();
        } // constructor(SCDialogSupport)

        /**
         * Without the owner privilege, the only entry is the current user and the popup is
         * disabled. A privileged user instead sees every owner returned by getOwners(false, true).
         */
        protected void _init() throws SAException {
            // Set the variable owner list and default owner.

            if (_canChangeOwner) {
                // Converted to an array and added in the order the user set returns them.
                SAUser[] users = _database.getUserSet().getOwners(false, true).toArray(new SAUser[0]);
                for (int i = 0; i < users.length; ++i)
                    _ownerComboBox.addItem(Support.createITU(users[i]));
            } else {
                _ownerComboBox.addItem(Support.createITU(_database
                        .getUserSet().getCurrentUser()));
                // Together with the popup listener below, this gives a user without the privilege
                // an explanatory error instead of a list.
                _ownerComboBox.setPopupAllowed(false);
            }

            // Preselects the current user, so enableComponents sees a selected owner from the
            // start.
            _ownerComboBox.setSelectedItem(_database.getCurrentUser());

            // Listeners

            _nameTextField.getDocument().addDocumentListener(this);

            // Lets popupMenuWillBecomeVisible report the missing privilege when the owner list is
            // opened.
            _ownerComboBox.addPopupMenuListener(this);
        } // _init()

        /**
         * The proceed buttons need a name that is non-empty after trimming and a selected owner.
         * For example, a name of three spaces keeps them disabled.
         */
        public void enableComponents() {
            setProceedButtonsEnabled(_nameTextField.getText().trim().length() > 0
                    && _ownerComboBox.getSelectedIndex() != -1);
        } // enableComponents()

        /**
         * Runs when the page is left. If the helper reports the trimmed name as a reserved word,
         * the page stays and focus returns to the name field.
         */
        public boolean verifyOnDeactivation() {
            if (Support.warnIfSQLReservedWord(getJDialog(), _database,_nameTextField.getText().trim())) {
                _nameTextField.requestFocusInWindow();
                return false;
            }
            return true;
        }
        /**
         * Checks run in order: identifier syntax, then an existing variable with the same
         * owner-qualified display name. The shared variable's name and owner are set only after
         * both pass, so a rejected entry never reaches it.
         */
        public boolean verify() {
            String name = _nameTextField.getText().trim();
            String owner = _ownerComboBox.getSelectedString();
            // Combines name and owner into the display form that the variable set is keyed by. The
            // same form is used by showDialog's folder lookup.
            String displayName = SAVariable.getDisplayName(name, owner);

            if (Support.errorIfIdentifierInvalid(getJDialog(), _database,
                    name)) {
                _nameTextField.requestFocusInWindow();
                return false;
            }

            try {
                // The comparison ignores case, so "Total" is rejected when "total" already exists
                // for the same owner.
                if (_database.getVariableSet()
                        .getObjectByNameIgnoreCase(displayName) != null) {
                    Support.showError(getJDialog(), Support
                            .getString("VARIABLE_ERRM_NAME_AND_OWNER_EXISTS"));
                    _nameTextField.requestFocusInWindow();
                    return false;
                }
            } catch (SAException e) {
                // A lookup failure is shown to the user and blocks moving on, just as a duplicate
                // does.
                Support.showSAException(getJDialog(), e);
                return false;
            }

            // Update the variable information now that it's OK to do so.

            _variable.setName(name);
            // The owner is stored as the combo box's selected text, the same string used for the
            // display name above.
            _variable.setOwner(owner);

            return true;
        } // verify()

        /**
         * Listeners are removed before the fields are cleared, because removal needs the live
         * components.
         */
        public void releaseResources() {
            _nameTextField.getDocument().removeDocumentListener(this);
            _ownerComboBox.removePopupMenuListener(this);

            _nameTextLabel = null;
            _nameTextField = null;
            _ownerTextMultiLineLabel = null;
            _ownerTextLabel = null;
            _ownerComboBox = null;

            super.releaseResources();
        } // releaseResources()

        /**
         * Every document change, whether insert, remove or attribute change, recomputes the
         * proceed buttons so they track the name field as the user types.
         */
        public void changedUpdate(DocumentEvent e) {
            enableComponents();
        } // changedUpdate(DocumentEvent)

        public void insertUpdate(DocumentEvent e) {
            enableComponents();
        } // insertUpdate(DocumentEvent)

        public void removeUpdate(DocumentEvent e) {
            enableComponents();
        } // removeUpdate(DocumentEvent)

        /**
         * No action needed when the owner popup closes or is cancelled.
         */
        public void popupMenuCanceled(PopupMenuEvent e) {
        } // popupMenuCanceled(PopupMenuEvent)

        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        } // popupMenuWillBecomeInvisible(PopupMenuEvent)

        /**
         * Only the owner combo box with a non-privileged user triggers the error. Its message
         * lists the privileges from SYSPRIVS_OTHER_OWNER that would allow another owner.
         */
        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            if (e.getSource() == _ownerComboBox && !_canChangeOwner) {
                Support
                        .showError(getJDialog(), MessageText.format(Support
                                .getString("PRIVS_INSUFFICIENT_ERRM_CREATE_OTHER_OWNER_VARIABLE"),
                                new Object[] { SAPluginCommand
                                        .buildSystemPrivilegeList(SYSPRIVS_OTHER_OWNER) }));
            }
        } // popupMenuWillBecomeVisible(PopupMenuEvent)

    } // class NamePage
    /**
     * Takes in the variables data type
     */
    protected class DataTypePage extends SQLAnyBaseWizardPageController
            implements ItemListener, ChangeListener {

        protected SQLAnyLabel _dataTypeTextLabel;
        protected SybRadioButton _builtinTypeRadioButton;
        protected SQLAnyComboBox<SQLAnyTextUserData> _builtinTypeComboBox;
        protected SQLAnyLabel _sizeTextLabel;
        protected SQLAnyIntegerSpinner _sizeSpinner;
        protected SQLAnyLabel _unitsTextLabel;
        protected SQLAnyComboBox<SQLAnyTextUserData> _unitsComboBox;
        protected SQLAnyLabel _scaleTextLabel;
        protected SQLAnyIntegerSpinner _scaleSpinner;
        protected SybCheckBox _srsCheckBox;
        protected SpatialReferenceSystemComboBox _srsComboBox;
        protected SybRadioButton _domainRadioButton;
        protected SQLAnyComboBox<SQLAnyIconTextUserData> _domainComboBox;

        /**
         * Lays out two radio-button branches. The built-in branch in rows 1 to 5 holds the type,
         * size, units, scale and spatial reference controls. The domain branch is in rows 6 and 7.
         */
        protected DataTypePage(SCDialogSupport ds) throws SAException {
            super(ds, ICON_VARIABLE_WIZ, Support
                    .getString("VARIABLE_WIZ_WIZT_DATA_TYPE"),
                    Support.getString("VARIABLE_WIZ_WIZD_DATA_TYPE"),
                    16777312);

            _dataTypeTextLabel = new SQLAnyLabel(Support
                    .getString("VARIABLE_WIZ_QUEM_DATA_TYPE"));

            _panel.add(_dataTypeTextLabel, 0, 0, 0, 1, 0, 0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _builtinTypeRadioButton = new SybRadioButton(Support
                    .getString("VARIABLE_WIZ_RADC_BUILTIN_TYPE"));
            _builtinTypeComboBox = new SQLAnyComboBox<SQLAnyTextUserData>();

            // Note that we now touch on 5 columns 0, 1, 2, 3, 4 for layout
            // purposes.

            _panel.add(_builtinTypeRadioButton, 0, 1, 0, 1, 0, 0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_FIRST);
            // The type combo box is indented under its radio button and stretches horizontally.
            _panel.add(_builtinTypeComboBox, 0, 2, 0, 1, 1, 0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_INDENT);

            // A strut as wide as the indent, in column 0 spanning rows 3 to 5, lines up the size,
            // scale and spatial controls with the indented type combo box.
            _panel
                    .add(Box.createRigidArea(new Dimension(
                            SQLAnyPanelConstants.INSETS_INDENT.left, 0)), 0, 3, 1, 3, 0, 0,
                            GridBagConstraints.CENTER,
                            GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_NONE);
            // Horizontal glue in the same cells takes the spare width, so the size, scale and
            // units controls stay compact.
            _panel.add(Box.createGlue(), 0, 3, 1, 3, 1, 0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE);

            // Its upper bound of 32767 is replaced by the selected type's maximum width whenever
            // the type changes, through _updateSizeSpinnerMaximum.
            _sizeSpinner = new SQLAnyIntegerSpinner(1, 1,
                    32767, 1,
                    false);
            _sizeTextLabel = new SQLAnyLabel(Support
                    .getString("VARIABLE_WIZ_LBCM_SIZE"));
            _sizeTextLabel.setLabelFor(_sizeSpinner);

            _unitsComboBox = new SQLAnyComboBox<SQLAnyTextUserData>();
            _unitsTextLabel = new SQLAnyLabel(Support
                    .getString("VARIABLE_WIZ_LBCM_UNITS"));
            _unitsTextLabel.setLabelFor(_unitsComboBox);

            // Row 3 holds size and units in columns 1 to 4. Labels are right-aligned so each one
            // sits next to its control.
            _panel.add(_sizeTextLabel, 1, 3, 1, 1, 0, 0,
                    GridBagConstraints.EAST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_sizeSpinner, 2, 3, 1, 1, 0, 0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_unitsTextLabel, 3, 3, 1, 1, 0, 0,
                    GridBagConstraints.EAST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_unitsComboBox, 4, 3, 1, 1, 0, 0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            // Starts at 0. Its upper bound is narrowed to the smaller of the type's maximum scale
            // and the current size, through _updateScaleSpinnerMaximum.
            _scaleSpinner = new SQLAnyIntegerSpinner(0, 0,
                    32767, 1,
                    false);
            _scaleTextLabel = new SQLAnyLabel(Support
                    .getString("VARIABLE_WIZ_LBCM_SCALE"));
            _scaleTextLabel.setLabelFor(_scaleSpinner);

            _panel.add(_scaleTextLabel, 1, 4, 1, 1, 0, 0,
                    GridBagConstraints.EAST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_scaleSpinner, 2, 4, 1, 1, 0, 0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _srsCheckBox = new SybCheckBox(Support
                    .getString("VARIABLE_WIZ_CHKB_SPATIAL_REFERENCE_SYSTEM"));
            // The spatial reference system list is built from this database. It is released
            // through destroy in releaseResources.
            _srsComboBox = new SpatialReferenceSystemComboBox(_database);

            _panel.add(_srsCheckBox, 1, 5, 1, 1, 0, 0,
                    GridBagConstraints.EAST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            // The spatial reference combo box spans from column 2 to the row end and stretches. It
            // is enabled only for spatial types with the checkbox ticked.
            _panel.add(_srsComboBox, 2, 5, 0, 1, 1, 0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);

            _domainRadioButton = new SybRadioButton(Support
                    .getString("VARIABLE_WIZ_RADC_DOMAIN"));
            _domainComboBox = new SQLAnyComboBox<SQLAnyIconTextUserData>();

            // The domain radio button and its indented combo box occupy rows 6 and 7, below the
            // built-in controls.
            _panel.add(_domainRadioButton, 0, 6, 0, 1, 0, 0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_domainComboBox, 0, 7, 0, 1, 1, 0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_INDENT);

            // Filler

            _panel.add(Box.createGlue(), 0, 8, 0, 1, 0, 1,
                    GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE);

            // Radio button group

            SQLAnyButtonGroup.createButtonGroup(new AbstractButton[] {
                    _builtinTypeRadioButton, _domainRadioButton });

            // Called after the button group exists, so the listeners added there see mutually
            // exclusive radio states.
            _init();
        } // constructor(SCDialogSupport)

        /**
         * Populates the type, units and domain lists and the spatial checkbox before attaching any
         * listener, so filling the lists runs none of the handlers below.
         */
        protected void _init() throws SAException {
            Iterator<SABuiltinType> it;
            List<String> list;
            SABuiltinType.WidthUnits[] units;
            SADomain[] domains;

            list = new ArrayList<String>();
            it = _builtinTypes.getTypes().iterator();
            while (it.hasNext()) {
                SABuiltinType t = it.next();
                // Each entry carries the SABuiltinType as user data. The other methods read it
                // back through getSelectedUserData.
                _builtinTypeComboBox
                        .addItem(new SQLAnyTextUserData(t.getDisplayName(), t));
            }
            // At first every width unit is offered. _updateUnitsComboBox later narrows the list to
            // what the selected type allows.
            units = SABuiltinType.WidthUnits.values();
            for (int i = 0; i < units.length; ++i) {
                _unitsComboBox.addItem(new SQLAnyTextUserData(units[i]
                        .getLocalizedString(), units[i]));
                list.add(units[i].getLocalizedString());
            }
            // The prototype is the widest localized unit name, so the combo box keeps one width
            // even after its items are replaced.
            _unitsComboBox
                    .setPrototypeDisplayValue(new SQLAnyTextUserData(DialogUtils
                            .getWidestString(_unitsComboBox, list
                                    .toArray(new String[list.size()])), null));

            // The spatial reference checkbox starts ticked only when the database reports spatial
            // types as available.
            _srsCheckBox.setSelected(_database.areSpatialTypesAvailable());

            // Each domain entry shows the domain's icon and display name and carries the SADomain
            // for verify and deploy.
            domains = _database.getDomainSet().getObjects().toArray(new SADomain[0]);
            for (int i = 0; i < domains.length; ++i)
                _domainComboBox.addItem(new SQLAnyIconTextUserData(domains[i]
                        .getIcon(), domains[i].getDisplayName(), domains[i]));

            // Listeners for the type, units, checkbox and radio buttons go through
            // itemStateChanged. The size spinner alone goes through stateChanged.
            _builtinTypeRadioButton.addItemListener(this);
            _builtinTypeComboBox.addItemListener(this);
            _sizeSpinner.addChangeListener(this);
            _unitsComboBox.addItemListener(this);
            _srsCheckBox.addItemListener(this);
            _domainRadioButton.addItemListener(this);
        } // _init()

        /**
         * With the domain radio button selected, t is null and the size, scale and spatial flags
         * are false. Example: a built-in type that has both width and scale enables the size,
         * units label and scale controls, while the spatial controls stay off unless the type is
         * spatial.
         */
        public void enableComponents() {
            boolean enableBuiltinTypeRadioButton = _builtinTypeRadioButton
                    .isSelected();
            boolean enableDomainRadioButton = _domainRadioButton.isSelected();
            SABuiltinType t = enableBuiltinTypeRadioButton ? (SABuiltinType) _builtinTypeComboBox
                    .getSelectedUserData()
                    : null;
            boolean enableSizeTextLabel = enableBuiltinTypeRadioButton
                    && _builtinTypes.hasWidth(t);
            boolean enableScaleTextLabel = enableBuiltinTypeRadioButton
                    && _builtinTypes.hasScale(t);
            boolean enableSpatial = enableBuiltinTypeRadioButton
                    && _builtinTypes.isSpatial(t);

            _builtinTypeComboBox.setEnabled(enableBuiltinTypeRadioButton);
            _sizeTextLabel.setEnabled(enableSizeTextLabel);
            _sizeSpinner.setEnabled(enableSizeTextLabel);
            _unitsTextLabel.setEnabled(enableSizeTextLabel);
            // The units combo box is enabled only when the type lets the user choose character
            // semantics. A width type without that choice shows its single unit in a disabled box
            // next to an enabled label.
            _unitsComboBox.setEnabled(_builtinTypes
                    .supportsOptionalCharacterLengthSemantics(t));
            _scaleTextLabel.setEnabled(enableScaleTextLabel);
            _scaleSpinner.setEnabled(enableScaleTextLabel);
            _srsCheckBox.setEnabled(enableSpatial);
            // The spatial reference combo box needs both a spatial type and a ticked checkbox.
            _srsComboBox.setEnabled(enableSpatial && _srsCheckBox.isSelected());
            _domainComboBox.setEnabled(enableDomainRadioButton);
        } // enableComponents()

        /**
         * The scale maximum is updated last because it reads the size spinner, whose maximum is
         * adjusted just before.
         */
        protected void _updateSpinnersAndUnits() {
            _updateUnitsComboBox();
            _updateSizeSpinnerMaximum();
            _updateScaleSpinnerMaximum();
        } // _updateSpinnersAndUnits()

        /**
         * Returns early for types without width, leaving the previous unit entries in place.
         * Otherwise the list is rebuilt with the type's own width unit first, plus CHARS when
         * optional character-length semantics are supported. The first entry becomes the default
         * choice.
         */
        protected void _updateUnitsComboBox() {
            SABuiltinType t;
            SABuiltinType.WidthUnits units;

            t = (SABuiltinType) _builtinTypeComboBox.getSelectedUserData();
            if (!_builtinTypes.hasWidth(t))
                return;

            _unitsComboBox.clear();

            units = _builtinTypes.getWidthUnits(t);
            _unitsComboBox.addItem(new SQLAnyTextUserData(units.getLocalizedString(), units));

            if (_builtinTypes.supportsOptionalCharacterLengthSemantics(t)) {
                units = SABuiltinType.WidthUnits.CHARS;
                _unitsComboBox.addItem(new SQLAnyTextUserData(units.getLocalizedString(), units));
            }
        } // _updateUnitsComboBox()

        /**
         * Only width types change the bound. The type's maximum width is narrowed to int for the
         * spinner.
         */
        protected void _updateSizeSpinnerMaximum() {
            SABuiltinType t = (SABuiltinType) _builtinTypeComboBox.getSelectedUserData();
            if (_builtinTypes.hasWidth(t))
                _sizeSpinner.setMaximum((int) _builtinTypes.getMaximumWidth(t));
        } // _updateSizeSpinnerMaximum()

        /**
         * Scale may not exceed the current size. Example: a type with a maximum scale of 127 and a
         * size of 10 gives a scale maximum of 10.
         */
        protected void _updateScaleSpinnerMaximum() {
            SABuiltinType t = (SABuiltinType) _builtinTypeComboBox.getSelectedUserData();
            if (_builtinTypes.hasScale(t))
                _scaleSpinner.setMaximum(Math.min(_builtinTypes
                        .getMaximumScale(t), _sizeSpinner.getIntValue()));
        } // _updateScaleSpinnerMaximum()

        /**
         * Records the base and the base type for later pages: the selected built-in type, or the
         * selected domain's base type. Only built-in types with width are range-checked here.
         */
        public boolean verify() {
            SABuiltinType t;

            if (_builtinTypeRadioButton.isSelected()) {
                _base = Base.BUILTIN;
                _baseType = (SABuiltinType) _builtinTypeComboBox
                        .getSelectedUserData();
                t = _baseType;
                if (_builtinTypes.hasWidth(t)) {
                    int size = _sizeSpinner.getIntValue();

                    // A size of zero is rejected and focus moves to the size spinner's text field.
                    if (size == 0) {
                        Support.showError(getJDialog(), Support
                                .getString("ERRM_DATATYPE_SIZE_INVALID"));
                        _sizeSpinner.getTextField().requestFocusInWindow();
                        return false;
                    }
                    // Scale must not exceed size. For example, size 5 with scale 6 is rejected.
                    if ((_builtinTypes.hasScale(t) &&
                         _scaleSpinner.getIntValue() > size)) {
                        Support.showError(getJDialog(), Support
                                .getString("ERRM_DATATYPE_SCALE_INVALID"));
                        _scaleSpinner.getTextField().requestFocusInWindow();
                        return false;
                    }
                }
            } else {
                _base = Base.DOMAIN;
                // A domain base still yields a built-in type, which InitialValuePage uses to look
                // up defaults and quoting.
                _baseType = ((SADomain) _domainComboBox.getSelectedUserData())
                        .getBaseType();
            }

            return true;
        } // verify()

        /**
         * Relies on the _baseType that verify recorded, so verify must succeed before this runs. A
         * built-in base sets the type and its width-related fields. A domain base only sets the
         * domain.
         */
        public boolean deploy() {
            if (_builtinTypeRadioButton.isSelected()) {
                _variable.setBuiltinType(_baseType);
                if (_builtinTypes.hasWidth(_baseType)) {
                    _variable.setWidth(_sizeSpinner.getIntValue());
                    // Character semantics are recorded only when the type supports the option and
                    // CHARS is the selected unit.
                    _variable
                            .setUsingOptionalCharacterLengthSemantics(_builtinTypes
                                    .supportsOptionalCharacterLengthSemantics(_baseType)
                                    && _unitsComboBox
                                            .getSelectedUserData() == SABuiltinType.WidthUnits.CHARS);
                    // The cast to short fits because the scale spinner is created with an upper
                    // bound of 32767.
                    if (_builtinTypes.hasScale(_baseType))
                        _variable.setScale((short) _scaleSpinner.getIntValue());
                }
                // For spatial types, a ticked checkbox stores the chosen system's id and remembers
                // it as last used. Otherwise the id is cleared to null.
                if (_builtinTypes.isSpatial(_baseType)) {
                    if (_srsCheckBox.isSelected()) {
                        _variable
                                .setSRSId(((SASpatialReferenceSystem) _srsComboBox
                                        .getSelectedUserData()).getSRSId());
                        _srsComboBox.saveSelectionAsLastUsed();
                    } else
                        _variable.setSRSId(null);
                }
            } else
                _variable.setDomain((SADomain) _domainComboBox
                        .getSelectedUserData());

            return true;
        } // deploy()

        /**
         * Detaches every listener added in _init and destroys the spatial reference combo box
         * before clearing the fields.
         */
        public void releaseResources() {
            _builtinTypeRadioButton.removeItemListener(this);
            _builtinTypeComboBox.removeItemListener(this);
            _sizeSpinner.removeChangeListener(this);
            _unitsComboBox.removeItemListener(this);
            _srsCheckBox.removeItemListener(this);
            _domainRadioButton.removeItemListener(this);

            _srsComboBox.destroy();

            _dataTypeTextLabel = null;
            _builtinTypeRadioButton = null;
            _builtinTypeComboBox = null;
            _sizeTextLabel = null;
            _sizeSpinner = null;
            _unitsTextLabel = null;
            _unitsComboBox = null;
            _scaleTextLabel = null;
            _scaleSpinner = null;
            _srsCheckBox = null;
            _srsComboBox = null;
            _domainRadioButton = null;
            _domainComboBox = null;

            super.releaseResources();
        } // releaseResources()

        /**
         * enableComponents runs on every event, including deselections and radio or checkbox
         * changes.
         */
        public void itemStateChanged(ItemEvent e) {
            Object source = e.getSource();
            int state = e.getStateChange();

            // A change of selection fires both DESELECTED and SELECTED events. Acting only on
            // SELECTED updates the spinners and marks the initial value page once per change.
            if (source == _builtinTypeComboBox && state == ItemEvent.SELECTED) {
                _updateSpinnersAndUnits();
                // The initial value page depends on the selected type
                _initialValuePage.setRefresh();
            } else if (source == _unitsComboBox && state == ItemEvent.SELECTED) {
                // A units change only affects the size bound, and the initial value page is again
                // marked for refresh.
                _updateSizeSpinnerMaximum();
                 // The initial value page depends on the selected type
                 _initialValuePage.setRefresh();
            }

            enableComponents();
        } // itemStateChanged(ItemEvent)

        /**
         * Fired by the size spinner, so the scale maximum follows every size change.
         */
        public void stateChanged(ChangeEvent e) {
            _updateScaleSpinnerMaximum();
        } // stateChanged(ChangeEvent)

    } // class DataTypePage
    /**
     * Takes in the variables initial value defined by the user or a system
     * defined default value
     */
    protected class InitialValuePage extends SQLAnyBaseWizardPageController implements ItemListener {

        protected SQLAnyMultiLineLabel _initialValueTextMultiLineLabel;
        protected SybCheckBox _initialValueCheckBox;
        protected SybRadioButton _userDefinedRadioButton;
        protected SQLAnyTextField _userDefinedTextField;
        protected SybCheckBox _literalStringCheckBox;
        protected SybRadioButton _systemDefinedRadioButton;
        protected SQLAnyComboBox<SQLAnyTextUserData> _systemDefinedComboBox;

        /**
         * Builds a checkbox that turns the initial value on, then an indented sub-panel with two
         * exclusive choices: user-defined text with a literal-string flag, or a system-defined
         * default.
         */
        protected InitialValuePage(SCDialogSupport ds) {
            super(ds, ICON_VARIABLE_WIZ, Support
                    .getString("VARIABLE_WIZ_WIZT_INITIAL_VALUE"),
                    Support.getString("VARIABLE_WIZ_WIZD_INITIAL_VALUE"),
                    16777312);
            _initialValueTextMultiLineLabel = new SQLAnyMultiLineLabel(Support
                    .getString("VARIABLE_WIZ_SENT_INITIAL_VALUE"));
            _initialValueCheckBox = new SybCheckBox(Support
                    .getString("VARIABLE_WIZ_CHKB_INITIAL_VALUE"));

            _panel.add(_initialValueTextMultiLineLabel, 0, 0, 0, 1, 1, 0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_initialValueCheckBox, 0, 1, 0, 1, 0, 0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            // The nested panel groups the two choices so they can be indented as a unit under the
            // checkbox.
            SQLAnyGridBagPanel panel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            _userDefinedRadioButton = new SybRadioButton(Support
                    .getString("VARIABLE_WIZ_RADC_USER_DEFINED"));
            _userDefinedTextField = new SQLAnyTextField();

            panel.add(_userDefinedRadioButton, 0, 0, 1, 1, 0, 0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_FIRST);
            panel.add(_userDefinedTextField, 1, 0, 0, 1, 1, 0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_FIRST);

            _literalStringCheckBox = new SybCheckBox(Support
                    .getString("VARIABLE_WIZ_CHKB_LITERAL_STRING"));
            // The literal-string checkbox sits on its own row under the text field, aligned to the
            // right.
            panel.add(_literalStringCheckBox, 1, 1, 0, 1, 0, 0,
                    GridBagConstraints.EAST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST);
            _systemDefinedRadioButton = new SybRadioButton(Support
                    .getString("VARIABLE_WIZ_RADC_SYSTEM_DEFINED"));
            _systemDefinedComboBox = new SQLAnyComboBox<SQLAnyTextUserData>();

            panel.add(_systemDefinedRadioButton, 0, 2, 1, 1, 0, 0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST);
            panel.add(_systemDefinedComboBox, 1, 2, 0, 1, 1, 0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);

            // Add the radio button group. This is done once the panel
            // has been created.

            javax.swing.AbstractButton[] list = new javax.swing.AbstractButton[] {
                    _userDefinedRadioButton, _systemDefinedRadioButton };
            // Makes the two radio buttons mutually exclusive.
            SQLAnyButtonGroup.createButtonGroup(list);
            // The sub-panel goes in row 2 with the indent insets, and glue in row 3 takes spare
            // height.
            _panel.add(panel, 0, 2, 0, 1, 1, 0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_NONE);
            _panel.add(Box.createGlue(), 0, 3, 0, 1, 0, 1,
                    GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE);

            _init();
        } // constructor(SCDialogSupport)

        /**
         * Every listener funnels into itemStateChanged, which only recomputes enabled states.
         */
        protected void _init() {
            _initialValueCheckBox.addItemListener(this);
            _userDefinedRadioButton.addItemListener(this);
            _systemDefinedRadioButton.addItemListener(this);
            _systemDefinedComboBox.addItemListener(this);
        } // _init()

        /**
         * Reads the selected default before clearing the list, because clearing loses the
         * selection. The list is then rebuilt from the base type's defaults, keeping only those
         * that support a variable initial value. The literal-string checkbox is reset from
         * needsQuotes on every refresh, which replaces any earlier manual choice.
         */
        public void refresh() {
            SASystemDefinedDefault selectedDefault = (SASystemDefinedDefault) _systemDefinedComboBox
                    .getSelectedUserData();
            List<SASystemDefinedDefault> systemDefinedDefaults = _builtinTypes
                    .getSystemDefinedDefaults(_baseType);

            _literalStringCheckBox.setSelected(_builtinTypes
                    .needsQuotes(_baseType));

            _systemDefinedComboBox.clear();
            // Defaults that do not support a variable initial value are skipped, so the list can
            // end up empty.
            for (SASystemDefinedDefault d : systemDefinedDefaults) {
                if (!d.supportsVariableInitialValue())
                    continue;

                _systemDefinedComboBox.addItem(new SQLAnyTextUserData(d
                        .getName(), d));
            }

            // If the earlier default is not offered for the new type, or none was chosen, the
            // initial value box is unchecked while a system-defined initial value is in use.
            if (selectedDefault != null) {
                // findUserData gives -1 when the earlier default is not among the rebuilt entries.
                int i = _systemDefinedComboBox.findUserData(selectedDefault);
                if (i != -1)
                    _systemDefinedComboBox.setSelectedIndex(i);
                else if (_systemDefinedRadioButton.isSelected())
                    _initialValueCheckBox.setSelected(false);
            } else if (_systemDefinedRadioButton.isSelected())
                _initialValueCheckBox.setSelected(false);
        } // refresh()

        /**
         * The user-defined controls need the checkbox ticked and their radio button selected. The
         * system-defined radio button also needs at least one default in the list. Example: a base
         * type with no eligible defaults leaves only the user-defined option available.
         */
        public void enableComponents() {
            boolean enableInitialValueCheckBox = _initialValueCheckBox
                    .isSelected();
            boolean enableSystemDefinedRadioButton = (_systemDefinedComboBox
                    .getItemCount() > 0);

            _userDefinedRadioButton.setEnabled(enableInitialValueCheckBox);
            _userDefinedTextField.setEnabled(enableInitialValueCheckBox
                    && _userDefinedRadioButton.isSelected());
            _literalStringCheckBox.setEnabled(enableInitialValueCheckBox
                    && _userDefinedRadioButton.isSelected());
            _systemDefinedRadioButton
                    .setEnabled(enableInitialValueCheckBox
                            && enableSystemDefinedRadioButton);
            _systemDefinedComboBox
                    .setEnabled(enableInitialValueCheckBox
                            && enableSystemDefinedRadioButton
                            && _systemDefinedRadioButton.isSelected());
        } // enableComponents()

        /**
         * With the checkbox ticked, a selected user-defined radio button stores the untrimmed text
         * and the literal flag. Any other case stores the selected default's name with the literal
         * flag off. With the checkbox clear, the type, value and flag are all cleared.
         */
        public boolean deploy() {
            if (_initialValueCheckBox.isSelected()) {
                if (_userDefinedRadioButton.isSelected()) {
                    _variable
                            .setInitialValueType(SAVariable.InitialValueType.USER_DEFINED);
                    _variable.setInitialValue(_userDefinedTextField.getText());
                    _variable.setInitialValueLiteralString(_literalStringCheckBox.isSelected());
                } else {
                    _variable
                            .setInitialValueType(SAVariable.InitialValueType.SYSTEM_DEFINED);
                    SASystemDefinedDefault selectedDefault = (SASystemDefinedDefault) _systemDefinedComboBox
                            .getSelectedUserData();
                    _variable.setInitialValue(selectedDefault.getName());
                    _variable.setInitialValueLiteralString(false);
                }
            } else {
                _variable.setInitialValueType(null);
                _variable.setInitialValue(null);
                _variable
                        .setInitialValueLiteralString(false);
            }

            return true;
        } // deploy()

        /**
         * Listeners are removed while the components are still referenced, then the fields are
         * cleared.
         */
        public void releaseResources() {
            _initialValueCheckBox.removeItemListener(this);
            _userDefinedRadioButton.removeItemListener(this);
            _systemDefinedRadioButton.removeItemListener(this);
            _systemDefinedComboBox.removeItemListener(this);

            _initialValueTextMultiLineLabel = null;
            _initialValueCheckBox = null;
            _userDefinedRadioButton = null;
            _userDefinedTextField = null;
            _literalStringCheckBox = null;
            _systemDefinedRadioButton = null;
            _systemDefinedComboBox = null;

            super.releaseResources();
        } // releaseResources()

        /**
         * Every checkbox, radio or combo change recomputes which controls are enabled.
         */
        public void itemStateChanged(ItemEvent e) {
            enableComponents();
        } // itemStateChanged(ItemEvent)

    } // class InitialValuePage

} // class VariableWizard
