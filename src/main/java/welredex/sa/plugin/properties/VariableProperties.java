/*
 * Builds and runs a three-page modal property sheet (General, Data Type, Value) for one database
 * variable. The outer controller holds the variable, its database and that database's built-in
 * type rules, and every page reads from and writes to these shared fields. Each page fills its
 * controls from the variable in its constructor, and its deploy copies control values back through
 * the variable's setters. The controller's deploy then calls modify() on the variable, and cancel
 * calls revert(). The Data Type page sets the shared _doValuePageRefresh flag on every item event;
 * when the flag is set, its verify refills the Value page's system-defined defaults for the newly
 * chosen type, and that refill clears the flag.
 */
package welredex.sa.plugin.properties;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyIntegerSpinner;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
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
import welredex.sa.SAVariable;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.SpatialReferenceSystemComboBox;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JSeparator;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Implements SQL Anywhere variable properties.
 *
 */
public class VariableProperties extends SQLAnyBasePropertiesDialogController
{
    //##################################################################################################
    // Instance Data
    //#################################################################################################

    /** The variable whose information is being displayed. */
    protected SAVariable _variable;

    /** Database that owns the variable's information. */
    protected SADatabase _database;

    /** Datatype rules for the database version. */
    protected SABuiltinTypes _builtinTypes;

    /** The Value property page. */
    protected ValuePage _valuePage;

    /** Whether the Value property page must be refreshed because the Data Type page changed. */
    protected boolean _doValuePageRefresh;

    //##################################################################################################
    // Static Methods
    //#################################################################################################

    /**
     * Displays the property sheet for the specified variable in a new modal dialog.
     *
     * @param   parent          The parent window.
     * @param   variable        The variable.
     *
     * @return  The result of rendering the dialog, or false if it could not be created.
     */
    public static boolean showDialog(Window parent, SAVariable variable)
    {
        // Creates the dialog support first so that a construction failure can be reported against
        // the parent window. When building the controller throws SAException (for example while
        // the Data Type page loads domains), the error is handled, nothing is rendered and false
        // is returned.
        SCDialogSupport ds;
        ds = Support.createDialogSupport(parent);
        try {
            ds.setDialogController(new VariableProperties(ds, variable));
        }
        catch (SAException e) {
            Support.handleSAException(parent, e);
            return false;
        }

        // The localized title pattern gets the variable's display name as its only argument.
        ds.setTitle(
            MessageText.format(
                    Support.getString("VARIABLE_PROP_WINT"),
                    new Object[] { variable.getDisplayName() } ));

        ds.setResizable(true);
        ds.setStandardButtons(true);
        ds.setModal(true);
        // The result of showing the modal dialog is returned to the caller unchanged.
        return ds.render();
    }

    //##################################################################################################
    // Constructors : Property Pages
    //#################################################################################################

    /**
     * Constructs an instance for displaying and possibly editing the properties
     * of the variable.
     *
     * @param   ds                  The dialog support.
     * @param   variable            The variable.
     */
    protected VariableProperties(SCDialogSupport ds, SAVariable variable)
            throws SAException
    {
        // The base controller is given an array with three empty slots, one per page, which are
        // filled below in tab order.
        super(ds, new SCPageController[3]);
        // These three fields must be set before any page is built, because each page constructor
        // calls its _init. Those methods read _variable, the Data Type page reads _database and
        // _builtinTypes, and the Value page reaches _builtinTypes through _refresh.
        _variable = variable;
        _database = _variable.getDatabase();
        _builtinTypes = _database.getBuiltinTypes();
        _pageControllers[0] = new GeneralPage(ds);
        _pageControllers[1] = new DataTypePage(ds);
        // The Value page is also kept in its own field so that DataTypePage.verify can call its
        // _refresh. The Data Type page is built first, but its verify runs only after the dialog
        // exists, by which time this field is set.
        _pageControllers[2] = _valuePage = new ValuePage(ds);
    }

    //##################################################################################################
    // Methods
    //#################################################################################################

    public boolean deploy()
    {
        // Changes are committed only when modify() succeeds. On success the modified state is
        // cleared and true is returned. On SAException the error is shown over this dialog, false
        // is returned and the modified state is left as it was.
        try {
            _variable.modify();
            clearModified();
            return true;
        }
        catch (SAException e) {
            Support.showSAException(getJDialog(), e);
            return false;
        }
    }

    public boolean cancel()
    {
        // Calls revert() on the variable and always lets the cancel proceed.
        _variable.revert();
        return true;
    }

    public void releaseResources()
    {
        // Drops the controller's references to the variable, its database, the type rules and the
        // Value page before the base class releases the pages.
        _variable = null;
        _database = null;
        _builtinTypes = null;
        _valuePage = null;
        super.releaseResources();
    }

    //##################################################################################################
    // Nested Types : Specific Property Pages
    //#################################################################################################

    /**
     * Implements the General page.
     */
    protected class GeneralPage extends SQLAnyBasePropertiesPageController
    {
        /**
         * These labels are filled once by _init from the variable and are never updated
         * afterwards.
         */
        protected SQLAnyLabel _iconLabel = new SQLAnyLabel();
        protected SQLAnyLabel _nameLabel = new SQLAnyLabel();

        protected SQLAnyLabel _typeTextLabel, _typeLabel;
        protected SQLAnyLabel _ownerTextLabel, _ownerLabel;

        /**
         * Creates the dialog page.
         *
         * @param   ds                  The dialog support.
         */
        protected GeneralPage(SCDialogSupport ds)
        {
            // The page is a read-only summary. Row 0 holds the large icon and the name, row 1 a
            // separator, rows 2 and 3 the type and owner with their captions, and row 4 glue that
            // takes all extra space (both weights are 1) so the rows stay at the top.
            super(ds, Support.getString("TABP_GENERAL"));

            _panel.add(
                    _iconLabel,
                    0, 0, 1, 1, 0, 0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS );
            _panel.add(
                    _nameLabel,
                    1, 0, 0, 1, 0, 0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS );

            _panel.add(
                    new JSeparator(),
                    0, 1, 0, 1, 0, 0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS );

            _typeTextLabel = new SQLAnyLabel(Support.getString("LABC_TYPE"));
            _typeLabel = new SQLAnyLabel();
            _panel.add(
                    _typeTextLabel,
                    0, 2, 1, 1, 0, 0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS );
            _panel.add(
                    _typeLabel,
                    1, 2, 0, 1, 0, 0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS );

            _ownerTextLabel = new SQLAnyLabel(Support.getString("LABC_OWNER"));
            _ownerLabel = new SQLAnyLabel();
            _panel.add(
                    _ownerTextLabel,
                    0, 3, 1, 1, 0, 0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS );
            _panel.add(
                    _ownerLabel,
                    1, 3, 0, 1, 0, 0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS );

            _panel.add(
                    Box.createGlue(),
                    0, 4, 0, 1, 1, 1,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH,
                    SQLAnyPanelConstants.INSETS_NONE);

            // Called last, because _init writes into labels that must already exist.
            _init();
        }

        //##############################################################################################
        // Initialization Methods
        //#############################################################################################

        /**
         * Initializes the components of the property sheet.
         */
        protected void _init()
        {
            // Reads straight from the shared _variable, so the outer constructor must set that
            // field before this page is built.
            _iconLabel.setIcon(_variable.getLargeIcon());
            _nameLabel.setText(_variable.getName());
            _typeLabel.setText(_variable.getDisplayType());
            _ownerLabel.setText(_variable.getOwner());
        }

        //##############################################################################################
        // Overridden Methods
        //#############################################################################################

        public void onInitDialog()
        {
            // The insufficient-privileges warning box is added to the panel before the base
            // onInitDialog runs. Its message comes from the PROPERTIES command, evaluated for this
            // dialog and this variable.
            InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet(
                    getJDialog(),
                    _panel,
                    SAPluginCommand.PROPERTIES
                            .getInsufficientPrivilegesMessage(getJDialog(), _variable) );
            super.onInitDialog();
        }

        //##############################################################################################
        // Overridden Methods : BasePropertiesPageController
        //#############################################################################################

        public void showHelp()
        {
            // Opens the help topic for the General page through the shared dialog support.
            Support.showHelpIndex("HELP_SA_VARIABLE_PROP_GENERAL", _dialogSupport);
        }

        //##############################################################################################
        // Overridden Methods : SCPageController
        //#############################################################################################

        public void releaseResources()
        {
            // Clears the label references before the base class releases the rest of the page.
            _iconLabel = null;
            _nameLabel = null;
            _typeTextLabel = null;
            _typeLabel = null;
            _ownerTextLabel = null;
            _ownerLabel = null;
            super.releaseResources();
        }
    }

    /**
     * Implements the Data Type page.
     */
    protected class DataTypePage extends SQLAnyBasePropertiesPageController implements ItemListener, ChangeListener, DocumentListener
    {
        /** Whether the selection of {@link #_srsComboBox} has changed. */
        protected boolean _wasSrsComboBoxItemChanged;

        /**
         * The two radio buttons are put in one button group below, so exactly one type source is
         * active. The built-in combo stores each SABuiltinType as its item's user data, and
         * selection, validation and deploy all read that user data.
         */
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
         * Creates the dialog page.
         *
         * @param   ds                  The dialog support.
         */
        protected DataTypePage(SCDialogSupport ds) throws SAException
        {
            // Layout: rows 0 and 1 hold the built-in radio button and type combo. Rows 2 to 4 hold
            // size with units, scale, and the spatial reference system; a rigid area the width of
            // the indent plus horizontal glue, both spanning those rows in column 0, push them
            // right. Rows 5 and 6 hold the domain radio button and combo, and row 7 holds vertical
            // glue.
            super(ds, Support.getString("TABP_DATA_TYPE"));

            // Built-in type radio button and combo box.

            _builtinTypeRadioButton = new SybRadioButton(Support.getString("VARIABLE_PROP_RADC_BUILTIN_TYPE"));
            _builtinTypeComboBox = new SQLAnyComboBox<SQLAnyTextUserData>();

            _panel.add(
                    _builtinTypeRadioButton,
                    0, 0, 0, 1, 0, 0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_FIRST );
            _panel.add(
                    _builtinTypeComboBox,
                    0, 1, 0, 1, 1, 0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_INDENT );

            // Glue-like panels to push things left.

            _panel.add(
                    Box.createRigidArea(new Dimension(SQLAnyPanelConstants.INSETS_INDENT.left, 0)),
                    0, 2, 1, 3, 0, 0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_NONE);
            _panel.add(
                    Box.createGlue(),
                    0, 2, 1, 3, 1, 0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE);

            // Width (size).

            _sizeSpinner = new SQLAnyIntegerSpinner(1, 1, 32767, 1, false);
            // setLabelFor ties each caption to its control, so the label's mnemonic and accessible
            // name refer to the spinner or combo it describes.
            _sizeTextLabel = new SQLAnyLabel(Support.getString("VARIABLE_PROP_LBCM_SIZE"));
            _sizeTextLabel.setLabelFor(_sizeSpinner);

            _unitsComboBox = new SQLAnyComboBox<SQLAnyTextUserData>();
            _unitsTextLabel = new SQLAnyLabel(Support.getString("VARIABLE_PROP_LBCM_UNITS"));
            _unitsTextLabel.setLabelFor(_unitsComboBox);

            _panel.add(
                    _sizeTextLabel,
                    1, 2, 1, 1, 0, 0,
                    GridBagConstraints.EAST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(
                    _sizeSpinner,
                    2, 2, 1, 1, 0, 0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(
                    _unitsTextLabel,
                    3, 2, 1, 1, 0, 0,
                    GridBagConstraints.EAST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(
                    _unitsComboBox,
                    4, 2, 1, 1, 0, 0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

            // Scale.

            _scaleSpinner = new SQLAnyIntegerSpinner(0, 0, 32767, 1, false);
            // The scale spinner starts at 0. Its upper bound is replaced by
            // _updateScaleSpinnerMaximum with the smaller of the type's maximum scale and the
            // current size.
            _scaleTextLabel = new SQLAnyLabel(Support.getString("VARIABLE_PROP_LBCM_SCALE"));
            _scaleTextLabel.setLabelFor(_scaleSpinner);

            _panel.add(
                    _scaleTextLabel,
                    1, 3, 1, 1, 0, 0,
                    GridBagConstraints.EAST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(
                    _scaleSpinner,
                    2, 3, 1, 1, 0, 0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

            // Spatial reference system.

            _srsCheckBox = new SybCheckBox(Support.getString("VARIABLE_PROP_CHKB_SPATIAL_REFERENCE_SYSTEM"));
            // The spatial reference system combo is built from the database. releaseResources
            // calls destroy() on it explicitly.
            _srsComboBox = new SpatialReferenceSystemComboBox(_database);

            _panel.add(
                    _srsCheckBox,
                    1, 4, 1, 1, 0, 0,
                    GridBagConstraints.EAST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

            _panel.add(
                    _srsComboBox,
                    2, 4, 0, 1, 1, 0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS );

            // Domain radio button and combo box.

            _domainRadioButton = new SybRadioButton(Support.getString("VARIABLE_PROP_RADC_DOMAIN"));
            _domainComboBox = new SQLAnyComboBox<SQLAnyIconTextUserData>();

            _panel.add(
                    _domainRadioButton,
                    0, 5, 0, 1, 0, 0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_FIRST );
            _panel.add(
                    _domainComboBox,
                    0, 6, 0, 1, 1, 0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_INDENT );

            // Put the radio buttons in a mutual exclusion button group.

            SQLAnyButtonGroup.createButtonGroup(new AbstractButton[] {
                    _builtinTypeRadioButton, _domainRadioButton,
            });

            // Glue-like panel to push things up.

            _panel.add(
                    Box.createGlue(),
                    0, 7, 0, 1, 1, 1,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH,
                    SQLAnyPanelConstants.INSETS_NONE);

            // Called only after every control exists and the radio buttons are grouped, since
            // _init selects items and sets spinner values.
            _init();
        }

        //##############################################################################################
        // Initialization Methods
        //#############################################################################################

        /**
         * Initializes the components of the property sheet.
         */
        protected void _init() throws SAException
        {
            // This list is used to find the combobox item that has the widest text width.
            List<String> widthUnitsTextList = new ArrayList<String>();
            // Read before anything is populated. It is used only when the variable does not use a
            // domain.
            SABuiltinType builtinType = _variable.getBuiltinType();

            // Populate the primary data type combo box.

            for ( SABuiltinType type: _builtinTypes.getTypes() ) {
                // Every type known to the database's rules is listed with its display name.
                // Because the type object is the user data, setSelectedUserData(builtinType) below
                // can select the variable's type directly.
                _builtinTypeComboBox.addItem(
                        new SQLAnyTextUserData(
                                type.getDisplayName(),
                                type));
            }

            // Populate the units combo box.

            for ( SABuiltinType.WidthUnits units: SABuiltinType.WidthUnits.values() ) {
                // At first all WidthUnits values are listed, and their localized names are
                // collected to size the combo. _updateUnitsComboBox later replaces these items
                // with only the units that fit the selected type.
                _unitsComboBox.addItem(
                        new SQLAnyTextUserData(
                                units.getLocalizedString(),
                                units));
                widthUnitsTextList.add(units.getLocalizedString());
            }
            // Fixes the combo's width to the widest unit name as measured by DialogUtils for this
            // combo, so the combo does not resize when _updateUnitsComboBox swaps its items.
            _unitsComboBox.setPrototypeDisplayValue(
                    new SQLAnyTextUserData(
                            DialogUtils.getWidestString(
                                    _unitsComboBox,
                                    widthUnitsTextList.toArray(new String[0])), null));

            // Populate the user-defined data type combo box.

            for ( SADomain domain: _database.getDomainSet().getObjects() ) {
                // Each domain item carries its icon, display name and the SADomain itself. verify,
                // deploy and enableComponents cast the user data back to SADomain.
                _domainComboBox.addItem(
                        new SQLAnyIconTextUserData(
                                domain.getIcon(),
                                domain.getDisplayName(),
                                domain));
            }

            // Set the correct radio button for what type of data type the variable uses,
            // and pick the correct data type from that radio button's combo box.

            if ( _variable.isDomain() ) {
                // For a domain, the domain combo is selected by the variable's domain name rather
                // than by user data, and none of the width, scale or SRS controls are set.
                _domainRadioButton.setSelected(true);
                _domainComboBox.setSelectedItem(_variable.getDomainName());
            } else {
                _builtinTypeRadioButton.setSelected(true);
                // The built-in branch restores only what the type uses. The width is restored only
                // for types that have a width, and the scale only when the type has both a width
                // and a scale. For spatial types the SRS check box is ticked, and its combo
                // selected, only when the variable's SRS id is not null.
                _builtinTypeComboBox.setSelectedUserData(builtinType);

                if ( _builtinTypes. hasWidth(builtinType) ) {
                    _sizeSpinner.setValue(_variable.getWidth());

                    if ( _builtinTypes.hasScale(builtinType) )
                        _scaleSpinner.setValue(_variable.getScale());
                }

                if ( _builtinTypes.isSpatial(builtinType) ) {
                    Integer srsId = _variable.getSRSId();
                    if ( srsId != null ) {
                        _srsCheckBox.setSelected(true);
                        _srsComboBox.setSelectedSRS(srsId);
                    }
                }
            }

            // Update the units and the spinner limits for the selected type.

            _updateSpinnersAndUnits();

            // Listen for changes in order to refresh.

            _builtinTypeRadioButton.addItemListener(this);
            // All listeners are registered only after the controls hold the variable's state.
            // Otherwise the selections made above would fire itemStateChanged or stateChanged,
            // mark the page modified and set the Value-page refresh flag before the user touches
            // anything.
            _builtinTypeComboBox.addItemListener(this);

            _sizeSpinner.addChangeListener(this);
            // The change listener reacts to committed spinner values. This document listener also
            // sees text typed into the spinner's field before it is committed, so that typing
            // alone marks the page modified.
            _sizeSpinner.getTextField().getDocument().addDocumentListener(this);

            _unitsComboBox.addItemListener(this);

            _scaleSpinner.addChangeListener(this);
            _scaleSpinner.getTextField().getDocument().addDocumentListener(this);

            _srsCheckBox.addItemListener(this);
            _srsComboBox.addItemListener(this);

            _domainRadioButton.addItemListener(this);
            _domainComboBox.addItemListener(this);
        }

        //##############################################################################################
        // Methods
        //#############################################################################################

        public void enableComponents()
        {
            // The effective type is the built-in combo's selection when the built-in radio button
            // is on, the selected domain's base type when the domain radio button is on and a
            // domain is selected, and null otherwise.
            boolean builtInRadioIsSelected = _builtinTypeRadioButton.isSelected();
            boolean domainRadioIsSelected = _domainRadioButton.isSelected();
            SABuiltinType builtinType;

            if ( builtInRadioIsSelected )
                builtinType = (SABuiltinType)_builtinTypeComboBox.getSelectedUserData();
            else if ( domainRadioIsSelected && _domainComboBox.getSelectedUserData() != null )
                builtinType = ((SADomain)_domainComboBox.getSelectedUserData()).getBaseType();
            else
                builtinType = null;

            // With the built-in radio button on, each detail control follows the selected type.
            // For example, a type with a width but no scale enables the size and units labels and
            // the size spinner and disables the scale controls. The units combo has its own test,
            // whether the type supports optional character-length semantics.
            _builtinTypeComboBox.setEnabled(builtInRadioIsSelected);
            if ( builtInRadioIsSelected ) {
                boolean supportsWidth = _builtinTypes.hasWidth(builtinType);
                boolean supportsScale = _builtinTypes.hasScale(builtinType);
                boolean isSpatial = _builtinTypes.isSpatial(builtinType);

                _sizeTextLabel.setEnabled(supportsWidth);
                _sizeSpinner.setEnabled(supportsWidth);
                _unitsTextLabel.setEnabled(supportsWidth);
                _unitsComboBox.setEnabled( _builtinTypes.supportsOptionalCharacterLengthSemantics(builtinType) );
                _scaleTextLabel.setEnabled(supportsScale);
                _scaleSpinner.setEnabled(supportsScale);
                _srsCheckBox.setEnabled(isSpatial);
                // The SRS combo needs both a spatial type and a ticked SRS check box, so unticking
                // the box disables the combo but keeps its selection.
                _srsComboBox.setEnabled(isSpatial && _srsCheckBox.isSelected());
            } else {
                // When the domain radio button is on, or neither radio button is, every built-in
                // detail control is disabled, whatever type the built-in combo still shows.
                _sizeTextLabel.setEnabled(false);
                _sizeSpinner.setEnabled(false);
                _unitsTextLabel.setEnabled(false);
                _unitsComboBox.setEnabled(false);
                _scaleTextLabel.setEnabled(false);
                _scaleSpinner.setEnabled(false);
                _srsCheckBox.setEnabled(false);
                _srsComboBox.setEnabled(false);
            }
            // The domain combo is enabled exactly when its radio button is selected.
            _domainComboBox.setEnabled(domainRadioIsSelected);
        }

        /**
         * Updates the units combo box and the spinner maximums for the
         * currently selected primary data type.
         */
        protected void _updateSpinnersAndUnits()
        {
            // Units come first and the size maximum next. The scale maximum is last because it
            // reads the size spinner's current value.
            _updateUnitsComboBox();
            _updateSizeSpinnerMaximum();
            _updateScaleSpinnerMaximum();
        }

        /**
         * Updates the units combo box based on the currently selected primary data type.
         * It populates the units combo box based on either bytes or bytes and chars.
         */
        protected void _updateUnitsComboBox()
        {
            // The type always comes from the built-in combo, even when the domain radio button is
            // on. For a type without a width the method returns early, so the combo keeps whatever
            // items it already had (at startup, the full list from _init).
            SABuiltinType builtinType = (SABuiltinType)_builtinTypeComboBox.getSelectedUserData();

            // Types without a width have no units to show.
            if ( ! _builtinTypes.hasWidth(builtinType) )
                return;

            // For a type with a width, the combo is rebuilt. The type's own unit is added first,
            // and CHARS is added second only when the type supports optional character-length
            // semantics.
            _unitsComboBox.clear();

            SABuiltinType.WidthUnits widthUnits = _builtinTypes.getWidthUnits(builtinType);
            _unitsComboBox.addItem(
                    new SQLAnyTextUserData(
                            widthUnits.getLocalizedString(),
                            widthUnits));

            if ( _builtinTypes.supportsOptionalCharacterLengthSemantics(builtinType) ) {
                SABuiltinType.WidthUnits optionalWidthUnits = SABuiltinType.WidthUnits.CHARS;
                _unitsComboBox.addItem(
                        new SQLAnyTextUserData(
                                optionalWidthUnits.getLocalizedString(),
                                optionalWidthUnits));

                // Whether CHARS is preselected depends on the variable's stored setting, not on
                // the user's current combo choice. So switching between two such types selects
                // CHARS again each time the variable was saved with character semantics.
                Boolean useOptionalWidthUnits = _variable.isUsingOptionalCharacterLengthSemantics();

                // The setting is a Boolean that may be null. Returning here avoids unboxing null
                // in the test below and leaves the selection to the combo box.
                if ( useOptionalWidthUnits == null )
                    return;

                if ( useOptionalWidthUnits )
                    _unitsComboBox.setSelectedUserData(optionalWidthUnits);
            }
        }

        /** Updates the maximum value for the size spinner based on the currently selected data type. */
        protected void _updateSizeSpinnerMaximum()
        {
            // The maximum comes only from the selected type's maximum width, cast to int for the
            // spinner. Types without a width leave the previous maximum in place.
            final SABuiltinType builtinType = (SABuiltinType)_builtinTypeComboBox.getSelectedUserData();

            // Types without a width leave the size spinner unchanged.
            if ( ! _builtinTypes.hasWidth(builtinType) )
                return;

            _sizeSpinner.setMaximum(
                    (int)_builtinTypes.getMaximumWidth(builtinType));
        }

        /** Updates the maximum value for the scale spinner based on the currently selected size value. */
        protected void _updateScaleSpinnerMaximum()
        {
            // Sets the maximum to the smaller of the type's maximum scale and the current size.
            // For example, if a type allowed a scale of up to 10 and the size spinner showed 6,
            // the scale maximum would become 6. stateChanged calls this on every size change.
            final SABuiltinType builtinType = (SABuiltinType)_builtinTypeComboBox.getSelectedUserData();

            // Types without a scale leave the scale spinner unchanged.
            if ( ! _builtinTypes.hasScale(builtinType) )
                return;

            _scaleSpinner.setMaximum(
                    Math.min(
                            _builtinTypes.getMaximumScale(builtinType),
                            _sizeSpinner.getIntValue() ));
        }

        //##############################################################################################
        // Overridden Methods : SCPageController
        //#############################################################################################

        public boolean verify()
        {
            // Validation runs only while the built-in radio button is selected and the type has a
            // width. A size of 0 fails. A scale larger than the size also fails when the type has
            // a scale; for example, size 5 with scale 7 shows the scale error. Each failure moves
            // focus to the offending spinner's text field and returns false, which keeps the page
            // from being accepted.
            SABuiltinType builtinType =
                (SABuiltinType)_builtinTypeComboBox.getSelectedUserData();

            // Validate size.

            if (_builtinTypeRadioButton.isSelected()) {
                if ( _builtinTypes.hasWidth(builtinType) ) {
                    int size = _sizeSpinner.getIntValue();
                    if ( size == 0 ) {
                        Support.showError(
                                getJDialog(),
                                Support.getString("ERRM_DATATYPE_SIZE_INVALID"));
                        _sizeSpinner.getTextField().requestFocusInWindow();
                        return false;
                    }

                    // Validate scale.

                    if (    _builtinTypes.hasScale(builtinType) &&
                            _scaleSpinner.getIntValue() > size ) {
                        Support.showError(
                                getJDialog(),
                                Support.getString("ERRM_DATATYPE_SCALE_INVALID"));
                        _scaleSpinner.getTextField().requestFocusInWindow();
                        return false;
                    }
                }
            }

            // Chooses the type the Value page should use for its defaults. That is the built-in
            // selection, the selected domain's base type, or null when neither radio button is
            // selected.
            SABuiltinType datatypeForValuePage;
            if ( _builtinTypeRadioButton.isSelected() ) {
                datatypeForValuePage = builtinType;
            } else if ( _domainRadioButton.isSelected() ) {
                SADomain domain =
                    (SADomain)_domainComboBox.getSelectedUserData();
                datatypeForValuePage = domain.getBaseType();
            } else {
                datatypeForValuePage = null;
            }

            // The Value page is refilled only when an item event on this page has set the flag
            // since the last refill. Spinner edits alone do not set it.
            if ( _doValuePageRefresh )
                _valuePage._refresh(datatypeForValuePage);

            return true;
        }

        public boolean deploy()
        {
            // Built-in branch: the type is always written. Width and the character-semantics flag
            // are written only for types with a width, and scale only when the type also has a
            // scale, so values for unused attributes stay as the variable already had them.
            if ( _builtinTypeRadioButton.isSelected() ) {
                SABuiltinType builtinType = (SABuiltinType)_builtinTypeComboBox.getSelectedUserData();
                _variable.setBuiltinType(builtinType);

                if ( _builtinTypes.hasWidth(builtinType) ) {
                    _variable.setWidth(_sizeSpinner.getIntValue());
                    // The flag is true only when the type supports optional semantics and CHARS is
                    // the selected unit; a type without optional semantics always writes false.
                    _variable.setUsingOptionalCharacterLengthSemantics(
                        _builtinTypes.supportsOptionalCharacterLengthSemantics(builtinType) &&
                        ( _unitsComboBox.getSelectedUserData() ==
                            SABuiltinType.WidthUnits.CHARS ));

                    if ( _builtinTypes.hasScale(builtinType) )
                        _variable.setScale((short)_scaleSpinner.getIntValue());
                }

                // For spatial types a ticked check box writes the selected system's SRS id, and an
                // unticked one writes null. The selection is saved as last used only if the SRS
                // combo fired an item event while this page was open.
                if (_builtinTypes.isSpatial(builtinType)) {
                    if (_srsCheckBox.isSelected()) {
                        _variable.setSRSId(
                                ((SASpatialReferenceSystem)_srsComboBox.getSelectedUserData()).getSRSId());
                        if (_wasSrsComboBoxItemChanged)
                            _srsComboBox.saveSelectionAsLastUsed();
                    } else
                        _variable.setSRSId(null);
                }
            } else if ( _domainRadioButton.isSelected() )
                _variable.setDomain((SADomain)_domainComboBox.
                    getSelectedUserData());

            return true;
        }

        public void showHelp()
        {
            Support.showHelpIndex("HELP_SA_VARIABLE_PROP_DATATYPE", _dialogSupport);
        }

        public void releaseResources()
        {
            // Every listener added in _init is removed before the fields are cleared. The SRS
            // combo is destroyed, then all control references are dropped.
            _builtinTypeRadioButton.removeItemListener(this);
            _builtinTypeComboBox.removeItemListener(this);

            _sizeSpinner.removeChangeListener(this);
            _sizeSpinner.getTextField().getDocument().removeDocumentListener(this);

            _unitsComboBox.removeItemListener(this);

            _scaleSpinner.removeChangeListener(this);
            _scaleSpinner.getTextField().getDocument().removeDocumentListener(this);

            _srsCheckBox.removeItemListener(this);
            _srsComboBox.removeItemListener(this);

            _domainRadioButton.removeItemListener(this);
            _domainComboBox.removeItemListener(this);

            _srsComboBox.destroy();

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
        }

        //##############################################################################################
        // Interface Implementations : ItemListener
        //#############################################################################################

        public void itemStateChanged(ItemEvent ie)
        {
            // A new built-in type updates the units and both spinner maximums. A new unit updates
            // only the size maximum. Changing a combo fires a DESELECTED event for the old item
            // and a SELECTED event for the new one, and only SELECTED does these updates.
            Object source = ie.getSource();
            int state = ie.getStateChange();

            if ( source == _builtinTypeComboBox && state == ItemEvent.SELECTED ) {

                  _updateSpinnersAndUnits();
            }

            if ( source == _unitsComboBox && state == ItemEvent.SELECTED ) {

                _updateSizeSpinnerMaximum();
            }

            // The radio buttons, the type, units and domain combos, and the SRS check box all
            // recompute which controls are enabled. An event from the SRS combo only records that
            // its selection changed, for deploy.
            if (    source == _builtinTypeRadioButton ||
                    source == _builtinTypeComboBox    ||
                    source == _unitsComboBox          ||
                    source == _domainRadioButton      ||
                    source == _domainComboBox ) {
                enableComponents();
            } else if (source == _srsCheckBox) {
                enableComponents();
            } else if (source == _srsComboBox) {
                _wasSrsComboBoxItemChanged = true;
            }

            // Every item event from this page, including DESELECTED ones, asks for a Value-page
            // refill at the next verify and marks the page modified.
            _doValuePageRefresh = true;

            setModified(true);
        }

        //##############################################################################################
        // Interface Implementations : ChangeListener
        //#############################################################################################

        public void stateChanged(ChangeEvent ce)
        {
            // A size change caps the scale at the new size through the scale maximum. Changes to
            // either spinner mark the page modified but do not request a Value-page refill.
            if ( ce.getSource() == _sizeSpinner )
                _updateScaleSpinnerMaximum();

            setModified(true);
        }

        //##############################################################################################
        // Interface Implementations : DocumentListener
        //#############################################################################################

        public void changedUpdate(DocumentEvent de)
        {
            _handleDocumentEvent(de);
        }

        public void insertUpdate(DocumentEvent de)
        {
            _handleDocumentEvent(de);
        }

        public void removeUpdate(DocumentEvent de)
        {
            _handleDocumentEvent(de);
        }

        /**
         * Only the size and scale spinner documents count. Events that arrive while SQLAnyUtils
         * reports a JFormattedTextField is handling a focus event are ignored, so only edits
         * outside that focus handling mark the page modified.
         */
        protected void _handleDocumentEvent(DocumentEvent de)
        {
            Document doc = de.getDocument();
            if (!SQLAnyUtils.isJFormattedTextFieldHandlingFocusEvent() &&
                    (   doc == _sizeSpinner.getTextField().getDocument() ||
                        doc == _scaleSpinner.getTextField().getDocument() )) {
                setModified(true);
            }
        }
    }

    /**
     * Implements the Value page.
     */
    protected class ValuePage extends SQLAnyBasePropertiesPageController implements ItemListener, DocumentListener
    {
        /**
         * The check box turns the whole initial value on or off. The two radio buttons, grouped
         * together, choose between free text, with an optional literal-string flag, and one of the
         * data type's system-defined defaults.
         */
        protected SybCheckBox _initialValueCheckBox;

        protected SybRadioButton _userDefinedRadioButton;
        protected SQLAnyTextField _userDefinedTextField;
        protected SybCheckBox _literalStringCheckBox;

        protected SybRadioButton _systemDefinedRadioButton;
        protected SQLAnyComboBox<SQLAnyTextUserData> _systemDefinedComboBox;

        /**
         * Creates the dialog page.
         *
         * @param   ds                  The dialog support.
         */
        protected ValuePage(SCDialogSupport ds)
        {
            // Layout: the check box is on row 0, and a nested panel on row 1 holds the
            // user-defined radio button and text field, the literal-string check box under the
            // text field, and the system-defined radio button and combo. Row 3 holds vertical
            // glue.
            super(ds, Support.getString("TABP_VALUE"));

            // Initial value radio buttons and combo boxes.

            _initialValueCheckBox = new SybCheckBox(Support.getString("VARIABLE_PROP_CHKB_INITIAL_VALUE"));
            _panel.add(
                    _initialValueCheckBox,
                    0, 0, 0, 1, 0, 0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS );

            // The nested panel has no insets of its own. Its indent comes from the
            // INSETS_INDENT_NONE constraints used when it is added to the page.
            SQLAnyGridBagPanel initialValuePanel =
                new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            _userDefinedRadioButton = new SybRadioButton(Support.getString("VARIABLE_PROP_RADC_USER_DEFINED"));
            _userDefinedTextField = new SQLAnyTextField();
            initialValuePanel.add(
                    _userDefinedRadioButton,
                    0, 0, 1, 1, 0, 0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_FIRST);
            initialValuePanel.add(
                    _userDefinedTextField,
                    1, 0, 0, 1, 1, 0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_FIRST);

            _literalStringCheckBox = new SybCheckBox(Support.getString("VARIABLE_PROP_CHKB_LITERAL_STRING"));
            initialValuePanel.add(
                    _literalStringCheckBox,
                    1, 1, 0, 1, 0, 0,
                    GridBagConstraints.EAST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST);

            // The combo box will be populated with the defaults unique to the data type.
            _systemDefinedRadioButton = new SybRadioButton(Support.getString("VARIABLE_PROP_RADC_SYSTEM_DEFINED"));
            _systemDefinedComboBox = new SQLAnyComboBox<SQLAnyTextUserData>();
            initialValuePanel.add(
                _systemDefinedRadioButton,
                0, 2, 1, 1, 0, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_FIRST);
            initialValuePanel.add(
                _systemDefinedComboBox,
                1, 2, 0, 1, 1, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS_FIRST );

            // Put the radio buttons in a mutual exclusion button group.

            SQLAnyButtonGroup.createButtonGroup(new AbstractButton[] {
                    _userDefinedRadioButton, _systemDefinedRadioButton
            });

            // Add the initial-value panel to the page.

            _panel.add(
                    initialValuePanel,
                    0, 1, 0, 1, 1, 0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_INDENT_NONE );

            // Glue-like panel to push things up.

            _panel.add(
                    Box.createGlue(),
                    0, 3, 0, 1, 1, 1,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH,
                    SQLAnyPanelConstants.INSETS_NONE);

            // Called after all controls are built and grouped, because _init fills the defaults
            // combo and sets selections.
            _init();
        }

        //##############################################################################################
        // Initialization Methods
        //#############################################################################################

        /** Initializes the components of the property sheet. */
        protected void _init()
        {
            // A null initial value type leaves the check box clear and neither radio button
            // selected.
            SAVariable.InitialValueType initialValueType = _variable.getInitialValueType();
            String initialValue = _variable.getInitialValue();

            // Populate the system-defined combo box based on the primary data type.

            _refresh(_variable.getBuiltinType());

            // Adjust the radio buttons and combo boxes to the variable's initial value.
            // Doing it after the initial population prevents repopulation of
            // the system-defined combo box later.

            if ( initialValueType != null ) {
                // At this point _refresh has already set the literal-string box from needsQuotes,
                // because the initial-value box was still clear. The USER_DEFINED case then
                // overwrites it with the variable's saved literal flag.
                _initialValueCheckBox.setSelected(true);

                switch( _variable.getInitialValueType() ) {
                case USER_DEFINED:
                    _userDefinedRadioButton.setSelected(true);
                    _userDefinedTextField.setText(initialValue);
                    _literalStringCheckBox.setSelected(_variable.isInitialValueLiteralString());
                    break;

                case SYSTEM_DEFINED:
                    _systemDefinedRadioButton.setSelected(true);
                    // The system default is selected by its stored name string, not by
                    // SASystemDefinedDefault user data.
                    _systemDefinedComboBox.setSelectedItem(initialValue);
                    break;

                default:
                    // Any other enum constant is treated as a programming error.
                    throw new AssertionError(
                            "Unexpected value type: " + _variable.getInitialValueType());
                }
            }

            // Listen for changes in order to refresh.

            _initialValueCheckBox.addItemListener(this);
            // These listeners are added last, so the setup above does not mark the page modified.
            // After this, selection changes made by _refresh on these controls do fire this page's
            // itemStateChanged.
            _userDefinedRadioButton.addItemListener(this);
            _userDefinedTextField.getDocument().addDocumentListener(this);
            _literalStringCheckBox.addItemListener(this);
            _systemDefinedRadioButton.addItemListener(this);
            _systemDefinedComboBox.addItemListener(this);
        }

        /** Refreshes the literal string check box and the system-defined defaults for the data type. */
        protected void _refresh(SABuiltinType type)
        {
            // Remember the selection so it can be restored after repopulating.
            SASystemDefinedDefault selectedDefault =
                (SASystemDefinedDefault)_systemDefinedComboBox.getSelectedUserData();
            // The previously selected default is captured before the combo is cleared, so it can
            // be found again among the new type's defaults.
            List<SASystemDefinedDefault> defaultList = _builtinTypes.getSystemDefinedDefaults(type);

            // Preselect type-appropriate literal string check box, unless a user-defined initial
            // value is in use, so the user's choice for it is kept.
            if ( !(_initialValueCheckBox.isSelected() && _userDefinedRadioButton.isSelected()) )
                _literalStringCheckBox.setSelected(_builtinTypes.needsQuotes(type));

            // Populate the system-defined combo box based on the primary data type.

            _systemDefinedComboBox.clear();
            // Only defaults whose supportsVariableInitialValue() is true are listed. A type with
            // none of them leaves the combo empty, and _enableUserAndSystemComponents then
            // disables the system-defined choice.
            for ( SASystemDefinedDefault defaultValue: defaultList ) {
                // Don't bother showing defaults that variables don't support.
                if (!defaultValue.supportsVariableInitialValue())
                    continue;

                _systemDefinedComboBox.addItem(
                        new SQLAnyTextUserData(defaultValue.getName(), defaultValue));
            }

            int index;
            // findUserData runs only when something was selected, because the null test
            // short-circuits. If the old default is missing for the new type and the
            // system-defined radio button is selected, the initial value is switched off rather
            // than left pointing at an unlisted default. Otherwise the old default is selected
            // again at its new index.
            if (    selectedDefault == null ||
                    (index = _systemDefinedComboBox.findUserData(selectedDefault)) == -1 ) {
                if ( _systemDefinedRadioButton.isSelected() )
                    _initialValueCheckBox.setSelected(false);
            } else {
                _systemDefinedComboBox.setSelectedIndex(index);
            }

            // Prevent further refresh prompts until the next time the Data Type page is touched.

            _doValuePageRefresh = false;
        }

        //##############################################################################################
        // Methods
        //#############################################################################################

        public void enableComponents()
        {
            // The Value page's enable rules are all in _enableUserAndSystemComponents.
            _enableUserAndSystemComponents();
        }

        /**
         * Enables and disables the user-defined and system-defined components based
         * on the state of the dialog's components.
         */
        protected void _enableUserAndSystemComponents()
        {
            // Nothing is enabled while the check box is clear. The text field and literal box also
            // need the user-defined radio button. The system-defined radio button also needs at
            // least one listed default, and its combo further needs that radio button selected.
            boolean isChecked = _initialValueCheckBox.isSelected();
            boolean hasSystemDefaults = _systemDefinedComboBox.getItemCount() > 0;

            _userDefinedRadioButton.setEnabled(isChecked);
            _userDefinedTextField.setEnabled(isChecked && _userDefinedRadioButton.isSelected());
            _literalStringCheckBox.setEnabled(isChecked && _userDefinedRadioButton.isSelected());
            _systemDefinedRadioButton.setEnabled(isChecked && hasSystemDefaults);
            _systemDefinedComboBox.setEnabled(isChecked && hasSystemDefaults && _systemDefinedRadioButton.isSelected());
        }

        //##############################################################################################
        // Overridden Methods : SCPageController
        //#############################################################################################

        public boolean deploy()
        {
            // Three outcomes: a clear check box writes no type, a null value and a false literal
            // flag. The user-defined choice writes the text field's text as typed, including empty
            // text, with the literal flag. Otherwise the selected system default's name is written
            // with a false literal flag.
            if ( ! _initialValueCheckBox.isSelected() ) {
                _variable.setInitialValueType(null);
                _variable.setInitialValue(null);
                _variable.setInitialValueLiteralString(false);
            } else if ( _userDefinedRadioButton.isSelected() ) {
                _variable.setInitialValueType(SAVariable.InitialValueType.USER_DEFINED);
                _variable.setInitialValue(_userDefinedTextField.getText());
                _variable.setInitialValueLiteralString(_literalStringCheckBox.isSelected());
            } else {
                _variable.setInitialValueType(SAVariable.InitialValueType.SYSTEM_DEFINED);
                SASystemDefinedDefault sysDefault =
                    (SASystemDefinedDefault)_systemDefinedComboBox.getSelectedUserData();
                _variable.setInitialValue(sysDefault.getName());
                _variable.setInitialValueLiteralString(false);
            }

            return true;
        }

        public void showHelp()
        {
            Support.showHelpIndex("HELP_SA_VARIABLE_PROP_VALUE", _dialogSupport);
        }

        public void releaseResources()
        {
            // Removes the same six listeners _init added, then clears the control references
            // before the base class releases the page.
            _initialValueCheckBox.removeItemListener(this);
            _userDefinedRadioButton.removeItemListener(this);
            _userDefinedTextField.getDocument().removeDocumentListener(this);
            _literalStringCheckBox.removeItemListener(this);
            _systemDefinedRadioButton.removeItemListener(this);
            _systemDefinedComboBox.removeItemListener(this);

            _initialValueCheckBox = null;
            _userDefinedRadioButton = null;
            _userDefinedTextField = null;
            _literalStringCheckBox = null;
            _systemDefinedRadioButton = null;
            _systemDefinedComboBox = null;

            super.releaseResources();
        }

        //##############################################################################################
        // Interface Implementations : ItemListener
        //#############################################################################################

        public void itemStateChanged(ItemEvent ie)
        {
            // The check box and both radio buttons, plus the system combo, recompute enabled
            // states. The literal-string box only marks the page modified. Every item event from
            // this page sets the modified state.
            Object src = ie.getSource();
            if ( src == _initialValueCheckBox )
                enableComponents();
            else if (   src == _userDefinedRadioButton   ||
                        src == _systemDefinedRadioButton ||
                        src == _systemDefinedComboBox ) {
                _enableUserAndSystemComponents();
            }
            setModified(true);
        }

        //##############################################################################################
        // Interface Implementations : DocumentListener
        //#############################################################################################

        public void changedUpdate(DocumentEvent de)
        {
            // Every edit to the user-defined text field marks the page modified. Unlike the Data
            // Type page, there is no filtering during focus handling.
            setModified(true);
        }

        public void insertUpdate(DocumentEvent de)
        {
            setModified(true);
        }

        public void removeUpdate(DocumentEvent de)
        {
            setModified(true);
        }
    }
}
