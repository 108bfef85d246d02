package welredex.sa.plugin.wizards;

import com.welredex.textCompleter.SATextCompleterClient;
import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyEditor;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyIntegerSpinner;
import com.sybase.sqlanywhere.util.SQLAnyIntegerTextField;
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
import welredex.sa.SACheckConstraint;
import welredex.sa.SADatabase;
import welredex.sa.SADatabaseOption;
import welredex.sa.SADomain;
import welredex.sa.SAException;
import welredex.sa.SASpatialReferenceSystem;
import welredex.sa.SASystemDefinedDefault;
import welredex.sa.SAUtils;
import welredex.sa.plugin.DomainI;
import welredex.sa.plugin.DomainSetTC;
import welredex.sa.plugin.SpatialReferenceSystemComboBox;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class DomainWizard extends SQLAnyBaseWizardDialogController
{
    // Create wizard.
    public static boolean showDialog(final Window parent,final DomainSetTC domainSetTC)
    {
        final SCDialogSupport dialogSupport = Support.createDialogSupport(parent);
        final OutputParm<SADomain> domainRef = new OutputParm<SADomain>();

        try
        {
            dialogSupport.setDialogController(new DomainWizard(dialogSupport,domainSetTC,domainRef));
        }
        catch (SAException e)
        {
            Support.handleSAException(parent,e);

            return false;
        }

        dialogSupport.setTitle(Support.getString("DOMAIN_WIZ_WINT"));

        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setHelpButton(false);
        dialogSupport.setModal(true);

        if (!dialogSupport.render())
        {
            return(false);
        }

        // render returned true, so deploy succeeded and set domainRef.value.
        final SADomain domain = domainRef.value;

        // Plain folders take the new domain directly. Smart folders are expected to pick it up by
        // their own rule.
        if (domainSetTC.isPlainUserFolder())
        {
            domainSetTC.addObject(domain);
        }

        final DomainI domainI;

        // The item is looked up by display name after the add. In a smart folder, a new domain
        // that does not match the folder's filter is not found, so the user is warned instead.
        if ((domainI = (DomainI)domainSetTC.getItemByName(domain.getDisplayName())) == null)
        {
            if (domainSetTC.isSmartUserFolder())
            {
                DoNotShowAgainDialog.showWarningDialog(
                    Support.getViewerFrame(),
                    MessageText.format(
                        Support.getString("FOLDER_WARN_NEW_OBJECT_NOT_IN_SMART_FOLDER"),
                        new Object[]{ domain.getDisplayName() }
                    ),
                    Support.getProfile(),
                    "WarnNewObjectNotInSmartFolder"
                );
            }
        }
        else
        {
            domainSetTC.selectListItem(domainI);
        }

        return(true);
    }

    // Master.
    protected enum Base
    {
        BUILTIN,      //  < domain > ==   < builtin type >
        DOMAIN,       //  < domain > ==   < domain name >
        ROW_OR_ARRAY  // [< domain > ] == < row or array type >
    }

    // Common members.
    protected final static Icon ICON_DOMAIN_WIZ;

    // Internal members.
    protected DomainSetTC       _domainSetTC;
    protected SADatabase        _database;
    protected boolean           _areRowAndArrayDomainsAvailable;
    protected OutputParm<SADomain> _domainRef;
    protected SADomain          _domain;

    // Master.
    protected SABuiltinTypes    _builtinTypes;
    protected Base              _base;
    protected SABuiltinType     _baseType;

    protected DefaultValuePage  _defaultValuePage;
    protected int               _summaryPageIndex;

    // Construction.
    protected DomainWizard(final SCDialogSupport dialogSupport,final DomainSetTC domainSetTC,final OutputParm<SADomain> domainRef) throws SAException
    {
        // Six slots, one for each page filled in below.
        super(dialogSupport,new SCPageController[6]);

        _domainSetTC = domainSetTC;

        _database = _domainSetTC.getDatabaseTC().getDatabase();

        // This is read once at construction. enableComponents uses it to decide whether the row or
        // array choice can be used.
        _areRowAndArrayDomainsAvailable = _database.areRowAndArrayDomainsAvailable();

        _domainRef             = domainRef;
        // Every page writes its settings into this one domain object, which is created only in
        // deploy.
        _domain                = new SADomain(_database);
        _builtinTypes          = _database.getBuiltinTypes();

        int pageno = 0;

        (_pageControllers)[pageno++] = new NamePage(dialogSupport);
        (_pageControllers)[pageno++] = new BaseTypePage(dialogSupport);
        (_pageControllers)[pageno++] = new AllowsNullPage(dialogSupport);
        (_pageControllers)[pageno++] = _defaultValuePage = new DefaultValuePage(dialogSupport);
        (_pageControllers)[pageno++] = new CheckConstraintPage(dialogSupport);
        (_pageControllers)[pageno++] = new WizardSummaryPage(dialogSupport,ICON_DOMAIN_WIZ,_pageControllers,Support.getString("DOMAIN_WIZ_SENT_FINISH"),_domain);
        // After six increments pageno is 6, one past the summary page at index 5. onWizardNext
        // returns this value when it jumps to the summary page, so changing the page order or
        // count changes where that jump lands.
        _summaryPageIndex = pageno;
    }

    // Wizard deploy.
    public boolean deploy()
    {
        try
        {
            _domain.create();
            // domainRef is set only after create succeeds, so showDialog never sees a domain that
            // failed to create.
            _domainRef.value = _domain;
        }
        catch (SAException e)
        {
            // Returning false keeps the wizard open after a failed create.
            Support.showSAException(getJDialog(),e);

            return(false);
        }

        return(true);
    }

    // Release resources.
    @Override
    public void releaseResources()
    {
        // References are dropped so the finished dialog does not keep the database and domain
        // objects reachable.
        _domainSetTC            = null;
        _database               = null;
        _domainRef              = null;
        _domain                 = null;
        _builtinTypes           = null;
        _base                   = null;
        _baseType               = null;
        _defaultValuePage       = null;

        super.releaseResources();
    }

    // Name page.
    protected class NamePage extends SQLAnyBaseWizardPageController implements DocumentListener
    {
        // Members.
        protected SQLAnyLabel _nameTextLabel;
        protected SQLAnyTextField _nameTextField;

        // Construction.
        protected NamePage(final SCDialogSupport dialogSupport) throws SAException
        {
            super(dialogSupport,ICON_DOMAIN_WIZ,Support.getString("DOMAIN_WIZ_WIZT_NAME"),Support.getString("DOMAIN_WIZ_WIZD_NAME"));

            _nameTextField = new SQLAnyTextField();

            _nameTextField.setPreferredWidth(500);

            _nameTextLabel = new SQLAnyLabel(Support.getString("DOMAIN_WIZ_QUEM_NAME"));

            _nameTextLabel.setLabelFor(_nameTextField);

            _panel.add(_nameTextLabel                              , 0,0,0,1,0.0,0.0,GridBagConstraints.WEST         ,GridBagConstraints.NONE      ,SQLAnyPanelConstants.INSETS     );
            _panel.add(_nameTextField                              , 0,1,0,1,1.0,0.0,GridBagConstraints.WEST         ,GridBagConstraints.HORIZONTAL,SQLAnyPanelConstants.INSETS     );
            _panel.add(Box.createGlue()                            , 0,2,0,1,0.0,1.0,GridBagConstraints.CENTER       ,GridBagConstraints.VERTICAL  ,SQLAnyPanelConstants.INSETS_NONE);

            _init();
        }

        protected void _init() throws SAException
        {
            _nameTextField.getDocument().addDocumentListener(this);
        }

        // Enable components.
        @Override
        public void enableComponents()
        {
            // Whitespace-only names keep the proceed buttons disabled.
            setProceedButtonsEnabled(_nameTextField.getText().trim().length() > 0);
        }

        // Verify.
        public boolean verifyOnDeactivation()
        {
            // A reserved word only brings up a warning here; returning false keeps the user on the
            // page and refocuses the name.
            if (Support.warnIfSQLReservedWord(getJDialog(),_database,_nameTextField.getText().trim()))
            {
                _nameTextField.requestFocusInWindow();

                return(false);
            }

            return(true);
        }

        // Verify.
        public boolean verify()
        {
            // Verify new domain name.
            final String domainName = _nameTextField.getText().trim();

            // Check SQL identifier valid.
            if (Support.errorIfIdentifierInvalid(getJDialog(),_database,domainName))
            {
                _nameTextField.requestFocusInWindow();

                return(false);
            }

            // Check if the domain name already exists.
            try
            {
                // The name lookup ignores case, so a name differing only in case from an existing
                // domain is rejected.
                if (_database.getDomainSet().getObjectByNameIgnoreCase(domainName) == null)
                {
                    return(true);
                }

                Support.showError(getJDialog(),Support.getString("DOMAIN_ERRM_NAME_EXISTS"));

                _nameTextField.requestFocusInWindow();

                return(false);
            }
            catch (SAException e)
            {
                Support.showSAException(getJDialog(),e);

                return(false);
            }
        }

        // Deploy.
        @Override
        public boolean deploy()
        {
            // The same trimmed text that verify checked is stored.
            _domain.setName(_nameTextField.getText().trim());

            return(true);
        }

        // Release resources.
        @Override
        public void releaseResources()
        {
            // The document listener is removed before the fields are nulled, so no late event can
            // call enableComponents on null fields.
            _nameTextField.getDocument().removeDocumentListener(this);

            _nameTextLabel  = null;
            _nameTextField  = null;

            super.releaseResources();
        }

        // Listener implementation.
        @Override
        public void changedUpdate(final DocumentEvent event)
        {
            enableComponents();
        }

        @Override
        public void insertUpdate(final DocumentEvent event)
        {
            enableComponents();
        }

        @Override
        public void removeUpdate(final DocumentEvent event)
        {
            enableComponents();
        }
    }

    // Base type page.
    protected class BaseTypePage extends SQLAnyBaseWizardPageController implements ChangeListener,ItemListener
    {
        // Members.
        protected SQLAnyLabel _baseTypeTextLabel;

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

        protected SybRadioButton _rowOrArrayRadioButton;
        protected SQLAnyEditor   _rowOrArrayEditor;

        protected SQLAnyLabel _rowOrArrayTextLabel;
        protected SQLAnyLabel _rowOrArrayExampleLabel1;
        protected SQLAnyLabel _rowOrArrayExampleLabel2;
        protected SQLAnyLabel _rowOrArrayExampleLabel3;
        protected SQLAnyLabel _rowOrArrayExampleLabel4;

        // Construction.
        protected BaseTypePage(final SCDialogSupport dialogSupport) throws SAException
        {
            super(dialogSupport,ICON_DOMAIN_WIZ,Support.getString("DOMAIN_WIZ_WIZT_BASE_TYPE"),Support.getString("DOMAIN_WIZ_WIZD_BASE_TYPE"),16777312);

            int rowno = 0;

            _baseTypeTextLabel = new SQLAnyLabel(Support.getString("DOMAIN_WIZ_QUEM_BASE_TYPE"));

            _panel.add(_baseTypeTextLabel,0,rowno++,0,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,SQLAnyPanelConstants.INSETS);

            _builtinTypeRadioButton = new SybRadioButton(Support.getString("DOMAIN_WIZ_RADC_BUILTIN_TYPE"));

            _builtinTypeComboBox = new SQLAnyComboBox<SQLAnyTextUserData>();

            _panel.add(_builtinTypeRadioButton                ,0,rowno++,0,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE      ,SQLAnyPanelConstants.INSETS_FIRST );
            _panel.add(_builtinTypeComboBox                   ,0,rowno++,0,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,SQLAnyPanelConstants.INSETS_INDENT);
            // The rigid area and glue span the next three rows, indenting the size, scale and SRS
            // rows under the built-in type choice.
            _panel.add(Box.createRigidArea(new Dimension(SQLAnyPanelConstants.INSETS_INDENT.left,0)),0,rowno,1,3,0.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.NONE      ,SQLAnyPanelConstants.INSETS_NONE  );
            _panel.add(Box.createGlue()                       ,0,rowno++,1,3,1.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,SQLAnyPanelConstants.INSETS_NONE  );

            _sizeSpinner = new SQLAnyIntegerSpinner(1,1,32767,1,false);

            _sizeTextLabel = new SQLAnyLabel(Support.getString("DOMAIN_WIZ_LBCM_SIZE"));

            _sizeTextLabel.setLabelFor(_sizeSpinner);

            _unitsComboBox = new SQLAnyComboBox<SQLAnyTextUserData>();

            _unitsTextLabel = new SQLAnyLabel(Support.getString("DOMAIN_WIZ_LBCM_UNITS"));

            _unitsTextLabel.setLabelFor(_unitsComboBox);

            // The size and units controls share the row just before the one the glue took.
            --rowno;

            _panel.add(_sizeTextLabel ,1,rowno  ,1,1,0.0,0.0,GridBagConstraints.EAST      ,GridBagConstraints.NONE,SQLAnyPanelConstants.INSETS);
            _panel.add(_sizeSpinner   ,2,rowno  ,1,1,0.0,0.0,GridBagConstraints.WEST      ,GridBagConstraints.NONE,SQLAnyPanelConstants.INSETS);
            _panel.add(_unitsTextLabel,3,rowno  ,1,1,0.0,0.0,GridBagConstraints.EAST      ,GridBagConstraints.NONE,SQLAnyPanelConstants.INSETS);
            _panel.add(_unitsComboBox ,4,rowno++,1,1,0.0,0.0,GridBagConstraints.WEST      ,GridBagConstraints.NONE,SQLAnyPanelConstants.INSETS);

            _scaleSpinner = new SQLAnyIntegerSpinner(0,0,32767,1,false);

            _scaleTextLabel = new SQLAnyLabel(Support.getString("DOMAIN_WIZ_LBCM_SCALE"));

            _scaleTextLabel.setLabelFor(_scaleSpinner);

            _panel.add(_scaleTextLabel,1,rowno  ,1,1,0.0,0.0,GridBagConstraints.EAST    ,GridBagConstraints.NONE,SQLAnyPanelConstants.INSETS);
            _panel.add(_scaleSpinner  ,2,rowno++,1,1,0.0,0.0,GridBagConstraints.WEST    ,GridBagConstraints.NONE,SQLAnyPanelConstants.INSETS);

            _srsCheckBox = new SybCheckBox(Support.getString("DOMAIN_WIZ_CHKB_SPATIAL_REFERENCE_SYSTEM"));

            _srsComboBox = new SpatialReferenceSystemComboBox(_database);

            _panel.add(_srsCheckBox,1,rowno  ,1,1,0.0,0.0,GridBagConstraints.EAST    ,GridBagConstraints.NONE      ,SQLAnyPanelConstants.INSETS     );
            _panel.add(_srsComboBox,2,rowno++,0,1,1.0,0.0,GridBagConstraints.WEST    ,GridBagConstraints.HORIZONTAL,SQLAnyPanelConstants.INSETS     );

            _domainRadioButton = new SybRadioButton(Support.getString("DOMAIN_WIZ_RADC_DOMAIN"));

            _domainComboBox = new SQLAnyComboBox<SQLAnyIconTextUserData>();

            _panel.add(_domainRadioButton,0,rowno++,0,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE      ,SQLAnyPanelConstants.INSETS_FIRST  );
            _panel.add(_domainComboBox   ,0,rowno++,0,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,SQLAnyPanelConstants.INSETS_INDENT);

            _rowOrArrayRadioButton = new SybRadioButton(Support.getString("DOMAIN_WIZ_RADC_ROW_OR_ARRAY"));

            _rowOrArrayEditor = new SQLAnyEditor();

            _rowOrArrayEditor.setTextCompleterClient(
                new SATextCompleterClient(_database.getSAConnection().getConnection())
            );

            _rowOrArrayEditor.getScrollPane().setPreferredSize(new Dimension(200,100));

            _panel.add(_rowOrArrayRadioButton            ,0,rowno++,0,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE         ,SQLAnyPanelConstants.INSETS_FIRST    );
            _panel.add(_rowOrArrayEditor.getScrollPane()   ,0,rowno++,0,1,1.0,1.0,GridBagConstraints.WEST,GridBagConstraints.BOTH         ,SQLAnyPanelConstants.INSETS_INDENT   );

            final SQLAnyGridBagPanel exampleSubPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);

            _rowOrArrayTextLabel     = new SQLAnyLabel(Support.getString("DOMAIN_WIZ_LABL_ROW_OR_ARRAY_EXAMPLES"));
            _rowOrArrayExampleLabel1 = new SQLAnyLabel(Support.getString("DOMAIN_WIZ_LABL_ROW_OR_ARRAY_EXAMPLE_1"));
            _rowOrArrayExampleLabel2 = new SQLAnyLabel(Support.getString("DOMAIN_WIZ_LABL_ROW_OR_ARRAY_EXAMPLE_2"));
            _rowOrArrayExampleLabel3 = new SQLAnyLabel(Support.getString("DOMAIN_WIZ_LABL_ROW_OR_ARRAY_EXAMPLE_3"));
            _rowOrArrayExampleLabel4 = new SQLAnyLabel(Support.getString("DOMAIN_WIZ_LABL_ROW_OR_ARRAY_EXAMPLE_4"));

            exampleSubPanel.add(_rowOrArrayTextLabel    ,0,0,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,SQLAnyPanelConstants.INSETS_FIRST );
            exampleSubPanel.add(_rowOrArrayExampleLabel1,0,1,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,SQLAnyPanelConstants.INSETS_FIRST );
            exampleSubPanel.add(_rowOrArrayExampleLabel2,1,1,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(SQLAnyPanelConstants.INSETS_FIRST.top,25,SQLAnyPanelConstants.INSETS_FIRST.bottom,SQLAnyPanelConstants.INSETS_FIRST.right));
            exampleSubPanel.add(_rowOrArrayExampleLabel3,0,2,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,SQLAnyPanelConstants.INSETS_FIRST );
            exampleSubPanel.add(_rowOrArrayExampleLabel4,1,2,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(SQLAnyPanelConstants.INSETS_FIRST.top,25,SQLAnyPanelConstants.INSETS_FIRST.bottom,SQLAnyPanelConstants.INSETS_FIRST.right));
            exampleSubPanel.add(Box.createGlue()                        ,0,2,0,0,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,SQLAnyPanelConstants.INSETS_NONE);

            _panel.add(exampleSubPanel                                  ,0,rowno  ,0,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,SQLAnyPanelConstants.INSETS_INDENT_NONE);

            // The three base choices are mutually exclusive; verify and deploy treat anything
            // other than built-in or domain as row or array.
            SQLAnyButtonGroup.createButtonGroup(new AbstractButton[]{
                _builtinTypeRadioButton,
                _domainRadioButton,
                _rowOrArrayRadioButton
            });

            _init();
        }

        protected void _init() throws SAException
        {
            final List<String> unitNames = new ArrayList<String>();

            for (final SABuiltinType builtinType : _builtinTypes.getTypes())
            {
                _builtinTypeComboBox.addItem(new SQLAnyTextUserData(builtinType.getDisplayName(),builtinType));
            }

            for (final SABuiltinType.WidthUnits widthUnits : SABuiltinType.WidthUnits.values())
            {
                _unitsComboBox.addItem(new SQLAnyTextUserData(widthUnits.getLocalizedString(),widthUnits));

                unitNames.add(widthUnits.getLocalizedString());
            }

            // The widest unit name sets the prototype, so the combo width does not jump when
            // _updateUnitsComboBox rebuilds it with fewer items.
            _unitsComboBox.setPrototypeDisplayValue(new SQLAnyTextUserData(
                    DialogUtils.getWidestString(_unitsComboBox,unitNames.toArray(new String[unitNames.size()])),
                    null
            ));

            // The SRS box starts ticked only when the database has spatial types available.
            _srsCheckBox.setSelected(_database.areSpatialTypesAvailable());

            for (final SADomain domain : _database.getDomainSet().getObjects())
            {
                _domainComboBox.addItem(new SQLAnyIconTextUserData(domain.getIcon(),domain.getDisplayName(),domain));
            }

            // Listeners are attached after the combos are filled, so filling them triggers no
            // refresh or enable passes.
            _builtinTypeRadioButton.addItemListener(this);
            _builtinTypeComboBox.addItemListener(this);
            _sizeSpinner.addChangeListener(this);
            _unitsComboBox.addItemListener(this);
            _srsCheckBox.addItemListener(this);
            _domainRadioButton.addItemListener(this);
            _rowOrArrayRadioButton.addItemListener(this);
        }

        // Enable components.
        @Override
        public void enableComponents()
        {
            final boolean builtinTypeRadio = _builtinTypeRadioButton.isSelected();
            final boolean domainRadio      = _domainRadioButton.isSelected();
            final boolean rowOrArrayRadio  = _rowOrArrayRadioButton.isSelected();

            final SABuiltinType builtinType = builtinTypeRadio ? (SABuiltinType)_builtinTypeComboBox.getSelectedUserData() : null;

            // Size, scale and spatial controls are enabled only when the built-in radio is
            // selected and the chosen type supports each feature.
            final boolean widthable = builtinTypeRadio && _builtinTypes.hasWidth(builtinType);
            final boolean scaleable = builtinTypeRadio && _builtinTypes.hasScale(builtinType);
            final boolean spatial   = builtinTypeRadio && _builtinTypes.isSpatial(builtinType);

            _builtinTypeComboBox.setEnabled(builtinTypeRadio);
            _sizeTextLabel.setEnabled(widthable);
            _sizeSpinner.setEnabled(widthable);
            _unitsTextLabel.setEnabled(widthable);
            // This is evaluated even when another radio is selected, in which case builtinType is
            // null. Units stay enabled only for types that support optional character length
            // semantics, not merely types that have a width.
            _unitsComboBox.setEnabled(_builtinTypes.supportsOptionalCharacterLengthSemantics(builtinType));
            _scaleTextLabel.setEnabled(scaleable);
            _scaleSpinner.setEnabled(scaleable);
            _srsCheckBox.setEnabled(spatial);
            // The SRS list is usable only for spatial types, and only while the SRS box is ticked.
            _srsComboBox.setEnabled(spatial && _srsCheckBox.isSelected());
            _domainComboBox.setEnabled(domainRadio);
            // When the database lacks row and array domains, this radio stays disabled, so verify
            // and deploy fall to the row or array branch only when it was actually selectable.
            _rowOrArrayRadioButton.setEnabled(_areRowAndArrayDomainsAvailable);
            _rowOrArrayEditor.setEnabled(_areRowAndArrayDomainsAvailable && rowOrArrayRadio);
            _rowOrArrayEditor.setEditable(_areRowAndArrayDomainsAvailable && rowOrArrayRadio);
            _rowOrArrayTextLabel.setEnabled(_areRowAndArrayDomainsAvailable && rowOrArrayRadio);
            _rowOrArrayExampleLabel1.setEnabled(_areRowAndArrayDomainsAvailable && rowOrArrayRadio);
            _rowOrArrayExampleLabel2.setEnabled(_areRowAndArrayDomainsAvailable && rowOrArrayRadio);
            _rowOrArrayExampleLabel3.setEnabled(_areRowAndArrayDomainsAvailable && rowOrArrayRadio);
            _rowOrArrayExampleLabel4.setEnabled(_areRowAndArrayDomainsAvailable && rowOrArrayRadio);
        }

        // Update spinners and units.
        protected void _updateSpinnersAndUnits()
        {
            _updateUnitsComboBox();
            _updateSizeSpinnerMaximum();
            _updateScaleSpinnerMaximum();
        }

        // Update units combo box.
        protected void _updateUnitsComboBox()
        {
            final SABuiltinType builtinType;

            // Types without a width keep the existing units list untouched; the list is rebuilt
            // only for widthable types.
            if (!_builtinTypes.hasWidth(builtinType = (SABuiltinType)_builtinTypeComboBox.getSelectedUserData()))
            {
                return;
            }

            _unitsComboBox.clear();

            final SABuiltinType.WidthUnits proto = _builtinTypes.getWidthUnits(builtinType);

            // The type's own width unit is always first in the list. CHARS is added only where
            // optional character length semantics are supported.
            _unitsComboBox.addItem(new SQLAnyTextUserData(proto.getLocalizedString(),proto));

            if (_builtinTypes.supportsOptionalCharacterLengthSemantics(builtinType))
            {
                final SABuiltinType.WidthUnits chars = SABuiltinType.WidthUnits.CHARS;

                _unitsComboBox.addItem(new SQLAnyTextUserData(chars.getLocalizedString(),chars));
            }

        }

        // Update size spinner maximum.
        protected void _updateSizeSpinnerMaximum()
        {
            final SABuiltinType builtinType;

            if (!_builtinTypes.hasWidth(builtinType = (SABuiltinType)_builtinTypeComboBox.getSelectedUserData()))
            {
                return;
            }

            // The type's maximum width is narrowed to int for the spinner. The spinner was built
            // with an upper bound of 32767 and a lower bound of 1.
            _sizeSpinner.setMaximum((int)_builtinTypes.getMaximumWidth(builtinType));
        }

        // Update scale spinner maximum.
        protected void _updateScaleSpinnerMaximum()
        {
            final SABuiltinType builtinType;

            if (!_builtinTypes.hasScale(builtinType = (SABuiltinType)_builtinTypeComboBox.getSelectedUserData()))
            {
                return;
            }

            // The scale can never exceed the current size. For example, a size of 10 and a type
            // maximum scale of 30 give a spinner maximum of 10.
            _scaleSpinner.setMaximum(Math.min(_builtinTypes.getMaximumScale(builtinType),_sizeSpinner.getIntValue()));
        }

        // Verify.
        public boolean verify()
        {
            // Master.
            if (_builtinTypeRadioButton.isSelected())
            {
                _base = Base.BUILTIN;

                _baseType = (SABuiltinType)_builtinTypeComboBox.getSelectedUserData();

                if (_builtinTypes.hasWidth(_baseType))
                {
                    final int size;

                    // Check size valid.
                    if ((size = _sizeSpinner.getIntValue()) == 0)
                    {
                        Support.showError(getJDialog(),Support.getString("ERRM_DATATYPE_SIZE_INVALID"));
                        _sizeSpinner.getTextField().requestFocusInWindow();

                        return(false);
                    }

                    if (_builtinTypes.hasScale(_baseType))
                    {
                        // Check scale less than size.
                        if (_scaleSpinner.getIntValue() > size)
                        {
                            Support.showError(getJDialog(),Support.getString("ERRM_DATATYPE_SCALE_INVALID"));
                            _scaleSpinner.getTextField().requestFocusInWindow();

                            return(false);
                        }
                    }
                }
            }
            else
            if (_domainRadioButton.isSelected())
            {
                _base     = Base.DOMAIN;
                // A domain base inherits that domain's base type, so the later pages offer
                // defaults for the underlying built-in type.
                _baseType = ((SADomain)_domainComboBox.getSelectedUserData()).getBaseType();
            }
            else
            {
                _base     = Base.ROW_OR_ARRAY;
                // Row or array bases have no built-in type. Later pages test _base before touching
                // _baseType.
                _baseType = null;

                // Row or array.
                try
                {
                    // The trimmed text is checked against the database here, so deploy can store
                    // it without further checks.
                    SADomain.verifyRowOrArraySyntax(_domain.getDatabase(),_rowOrArrayEditor.getText().trim());
                }
                catch (SAException e)
                {
                    Support.showSAException(getJDialog(),e);

                    _rowOrArrayEditor.requestFocusInWindow();

                    return(false);
                }
            }

            return(true);
        }

        // Deploy.
        @Override
        public boolean deploy()
        {
            if (_builtinTypeRadioButton.isSelected())
            {
                _domain.setBaseType(_baseType);

                if (_builtinTypes.hasWidth(_baseType))
                {
                    _domain.setWidth(_sizeSpinner.getIntValue());

                    // Character semantics are stored only when the type supports them and CHARS is
                    // selected. The units combo may still hold CHARS from another type, so both
                    // conditions are required.
                    _domain.setUsingOptionalCharacterLengthSemantics(
                        _builtinTypes.supportsOptionalCharacterLengthSemantics(_baseType)
                     && _unitsComboBox.getSelectedUserData() == SABuiltinType.WidthUnits.CHARS
                    );

                    if (_builtinTypes.hasScale(_baseType))
                    {
                        _domain.setScale((short)_scaleSpinner.getIntValue());
                    }
                }

                if (_builtinTypes.isSpatial(_baseType))
                {
                    if (_srsCheckBox.isSelected())
                    {
                        _domain.setSRSId(((SASpatialReferenceSystem)_srsComboBox.getSelectedUserData()).getSRSId());

                        // The chosen SRS is remembered as last used only when the domain is
                        // actually deployed with it.
                        _srsComboBox.saveSelectionAsLastUsed();
                    }
                    else
                    {
                        // Unticking the box stores a null SRS id rather than leaving an earlier
                        // value.
                        _domain.setSRSId(null);
                    }
                }
            }
            else
            if (_domainRadioButton.isSelected())
            {
                _domain.setBaseDomain((SADomain)_domainComboBox.getSelectedUserData());
            }
            else
            {
                _domain.setRowOrArrayType(_rowOrArrayEditor.getText().trim());
            }

            return(true);
        }

        // Release resources.
        @Override
        public void releaseResources()
        {
            // Listeners are detached before the fields are nulled, for the same reason as on the
            // name page.
            _builtinTypeRadioButton.removeItemListener(this);
            _builtinTypeComboBox.removeItemListener(this);
            _sizeSpinner.removeChangeListener(this);
            _unitsComboBox.removeItemListener(this);
            _srsCheckBox.removeItemListener(this);
            _domainRadioButton.removeItemListener(this);
            _rowOrArrayRadioButton.removeItemListener(this);

            // The SRS combo and the editor are destroyed explicitly before their references are
            // dropped.
            _srsComboBox.destroy();
            _rowOrArrayEditor.destroy();

            _baseTypeTextLabel        = null;
            _builtinTypeRadioButton   = null;
            _builtinTypeComboBox      = null;
            _sizeTextLabel            = null;
            _sizeSpinner              = null;
            _unitsTextLabel           = null;
            _unitsComboBox            = null;
            _scaleTextLabel           = null;
            _scaleSpinner             = null;
            _srsCheckBox              = null;
            _srsComboBox              = null;
            _domainRadioButton        = null;
            _domainComboBox           = null;
            _rowOrArrayRadioButton    = null;
            _rowOrArrayEditor         = null;
            _rowOrArrayTextLabel      = null;
            _rowOrArrayExampleLabel1  = null;
            _rowOrArrayExampleLabel2  = null;
            _rowOrArrayExampleLabel3  = null;
            _rowOrArrayExampleLabel4  = null;

            super.releaseResources();
        }

        // Listener implementation.
        @Override
        public void itemStateChanged(final ItemEvent event)
        {
            final Object eventSource = event.getSource();
            final int selectionState = event.getStateChange();

            if (eventSource == _builtinTypeComboBox
             && selectionState == ItemEvent.SELECTED
            )
            {
                _updateSpinnersAndUnits();

                // Changing the built-in type changes which system defined defaults and quoting
                // apply, so the default value page is flagged to rebuild its lists.
                _defaultValuePage.setRefresh();
            }
            else
            if (eventSource == _unitsComboBox
             && selectionState == ItemEvent.SELECTED
            )
            {
                _updateSizeSpinnerMaximum();

                // A different width unit can change the allowed maximum size, so the size spinner
                // is re-bounded. The default value page is also flagged to refresh.
                _defaultValuePage.setRefresh();
            }

            // This runs for every registered item event, including deselection events, so the
            // enabled state always follows the latest radio, combo and check box state.
            enableComponents();
        }

        @Override
        public void stateChanged(final ChangeEvent event)
        {
            // Only size spinner changes are registered for this listener, so each size change
            // re-clamps the scale maximum to the new size.
            _updateScaleSpinnerMaximum();
        }
    }

    // Allows null page.
    protected class AllowsNullPage extends SQLAnyBaseWizardPageController
    {
        // Members.
        protected SQLAnyMultiLineLabel _nullsTextMultiLineLabel;

        protected SybRadioButton _nullsRadioButton;
        protected SybRadioButton _noNullsRadioButton;
        protected SybRadioButton _useDatabaseDefaultRadioButton;

        // Construction.
        protected AllowsNullPage(final SCDialogSupport dialogSupport) throws SAException
        {
            super(dialogSupport,ICON_DOMAIN_WIZ,Support.getString("DOMAIN_WIZ_WIZT_ALLOWS_NULL"),Support.getString("DOMAIN_WIZ_WIZD_ALLOWS_NULL"),16777312);

            _nullsTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("DOMAIN_WIZ_QUES_ALLOWS_NULL"));

            _panel.add(_nullsTextMultiLineLabel,0,0,0,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,SQLAnyPanelConstants.INSETS);

            _nullsRadioButton    = new SybRadioButton(Support.getString("DOMAIN_WIZ_RADB_NULLS"));
            _noNullsRadioButton  = new SybRadioButton(Support.getString("DOMAIN_WIZ_RADB_NO_NULLS"));

            _useDatabaseDefaultRadioButton = new SybRadioButton();

            _panel.add(_nullsRadioButton           ,0,1,0,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,SQLAnyPanelConstants.INSETS_FIRST );
            _panel.add(_noNullsRadioButton         ,0,2,0,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,SQLAnyPanelConstants.INSETS_MIDDLE);
            _panel.add(_useDatabaseDefaultRadioButton,0,3,0,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,SQLAnyPanelConstants.INSETS_LAST  );

            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{
                _nullsRadioButton,
                _noNullsRadioButton,
                _useDatabaseDefaultRadioButton
            });

            _panel.add(Box.createGlue(),0,4,0,1,0.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.VERTICAL,SQLAnyPanelConstants.INSETS_NONE);

            _init();
        }

        protected void _init() throws SAException
        {
            // The third choice names the database's current allow-nulls setting, so the user sees
            // what DEFAULT will resolve to.
            _useDatabaseDefaultRadioButton.setText(
                MessageText.format(
                    Support.getString("DOMAIN_WIZ_RADC_USE_DATABASE_DEFAULT"),
                    new Object[]
                    { 
                        Support.getString(SADatabaseOption.getAllowNullsByDefault(_database) ? "DOMAIN_WIZ_SUBT_ALLOW_NULL_VALUES" : "DOMAIN_WIZ_SUBT_DO_NOT_ALLOW_NULL_VALUES")
                    }
                )
            );
        }

        // Deploy.
        @Override
        public boolean deploy()
        {
            if (_nullsRadioButton.isSelected())
            {
                _domain.setNulls(SADomain.Nulls.YES);
            }
            else
            if (_noNullsRadioButton.isSelected())
            {
                _domain.setNulls(SADomain.Nulls.NO);
            }
            else
            {
                // When neither explicit choice is selected, the database default applies.
                _domain.setNulls(SADomain.Nulls.DEFAULT);
            }

            return(true);
        }

        // Next page event; row or array domains skip straight to the summary.
        @Override
        public int onWizardNext()
        {
            // A -1 from the base controller means the move was refused, so it is passed straight
            // on.
            if (super.onWizardNext() == -1)
            {
                return(-1);
            }

            // The 0 return presumably lets the base controller pick the next page; for a row or
            // array base it jumps straight to the summary page, so the default value and check
            // constraint pages are never shown. Those pages' own guards on Base.ROW_OR_ARRAY still
            // apply when they deploy.
            return(_base == Base.ROW_OR_ARRAY ? _summaryPageIndex : 0);
        }

        // Release resources.
        @Override
        public void releaseResources()
        {
            _nullsTextMultiLineLabel      = null;
            _nullsRadioButton             = null;
            _noNullsRadioButton           = null;
            _useDatabaseDefaultRadioButton = null;

            super.releaseResources();
        }
    }

    // Default value page.
    protected class DefaultValuePage extends SQLAnyBaseWizardPageController implements ItemListener
    {
        // Members.
        protected SQLAnyMultiLineLabel _defaultValueTextMultiLineLabel;

        protected SybCheckBox _defaultValueCheckBox;

        protected SybRadioButton _userDefinedRadioButton;
        protected SQLAnyTextField _userDefinedTextField;
        protected SybCheckBox _literalStringCheckBox;

        protected SybRadioButton _systemDefinedRadioButton;
        protected SQLAnyComboBox<SQLAnyTextUserData> _systemDefinedComboBox;
        protected SQLAnyLabel      _partitionSizeTextLabel;
        protected SQLAnyIntegerTextField _partitionSizeTextField;

        // Construction.
        protected DefaultValuePage(final SCDialogSupport dialogSupport)
        {
            super(dialogSupport,ICON_DOMAIN_WIZ,Support.getString("DOMAIN_WIZ_WIZT_DEFAULT_VALUE"),Support.getString("DOMAIN_WIZ_WIZD_DEFAULT_VALUE"),16777312);

            _defaultValueTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("DOMAIN_WIZ_SENT_DEFAULT_VALUE"));

            _panel.add(_defaultValueTextMultiLineLabel,0,0,0,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,SQLAnyPanelConstants.INSETS);

            _defaultValueCheckBox = new SybCheckBox(Support.getString("DOMAIN_WIZ_CHKB_DEFAULT_VALUE"));

            _panel.add(_defaultValueCheckBox,0,1,0,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,SQLAnyPanelConstants.INSETS);

            final SQLAnyGridBagPanel subPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);

            _userDefinedRadioButton = new SybRadioButton(Support.getString("DOMAIN_WIZ_RADC_USER_DEFINED"));
            _userDefinedTextField   = new SQLAnyTextField();

            subPanel.add(_userDefinedRadioButton,0,0,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE      ,SQLAnyPanelConstants.INSETS_FIRST);
            subPanel.add(_userDefinedTextField  ,1,0,0,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,SQLAnyPanelConstants.INSETS_FIRST);

            _literalStringCheckBox = new SybCheckBox(Support.getString("DOMAIN_WIZ_CHKB_LITERAL_STRING"));

            subPanel.add(_literalStringCheckBox,1,1,0,1,0.0,0.0,GridBagConstraints.EAST,GridBagConstraints.NONE,SQLAnyPanelConstants.INSETS_LAST);

            _systemDefinedRadioButton       = new SybRadioButton(Support.getString("DOMAIN_WIZ_RADC_SYSTEM_DEFINED"));
            _systemDefinedComboBox          = new SQLAnyComboBox<SQLAnyTextUserData>();

            subPanel.add(_systemDefinedRadioButton,0,2,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE      ,SQLAnyPanelConstants.INSETS_LAST);
            subPanel.add(_systemDefinedComboBox   ,1,2,0,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,SQLAnyPanelConstants.INSETS);

            _partitionSizeTextField = new SQLAnyIntegerTextField();
            _partitionSizeTextField.setPreferredWidthToDigits(10);

            _partitionSizeTextLabel = new SQLAnyLabel(Support.getString("DOMAIN_WIZ_LBCM_PARTITION_SIZE"));

            _partitionSizeTextLabel.setLabelFor(_partitionSizeTextField);

            subPanel.add(_partitionSizeTextLabel,2,3,1,1,1.0,0.0,GridBagConstraints.EAST,GridBagConstraints.NONE,SQLAnyPanelConstants.INSETS);
            subPanel.add(_partitionSizeTextField,3,3,0,1,0.0,0.0,GridBagConstraints.EAST,GridBagConstraints.NONE,SQLAnyPanelConstants.INSETS);

            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{
                _userDefinedRadioButton,
                _systemDefinedRadioButton
            });

            _panel.add(subPanel                    ,0,2,0,1,1.0,0.0,GridBagConstraints.WEST  ,GridBagConstraints.HORIZONTAL,SQLAnyPanelConstants.INSETS_INDENT_NONE);
            _panel.add(Box.createGlue()            ,0,3,0,1,0.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.VERTICAL  ,SQLAnyPanelConstants.INSETS_NONE  );

            _init();
        }

        protected void _init()
        {
            _defaultValueCheckBox.addItemListener(this);
            _userDefinedRadioButton.addItemListener(this);
            _systemDefinedRadioButton.addItemListener(this);

            _systemDefinedComboBox.addItemListener(this);
        }

        // Refresh if necessary.
        public void refresh()
        {
            // Check row or array.
            if (_base == Base.ROW_OR_ARRAY)
            {
                // No default value for row or array types.
                return;
            }

            // The selection is read before the combo is cleared so the same system defined default
            // can be reselected if the new base type still offers it.
            final SASystemDefinedDefault systemDefinedDefaultProto = (SASystemDefinedDefault)_systemDefinedComboBox.getSelectedUserData();
            final List<SASystemDefinedDefault> systemDefinedDefaults = _builtinTypes.getSystemDefinedDefaults(_baseType);

            // Refresh literal string.
            _literalStringCheckBox.setSelected(_builtinTypes.needsQuotes(_baseType));

            _systemDefinedComboBox.clear();

            for (final SASystemDefinedDefault systemDefinedDefault : systemDefinedDefaults)
            {
                _systemDefinedComboBox.addItem(new SQLAnyTextUserData(systemDefinedDefault.getName(),systemDefinedDefault));
            }

            // Reselect old if found.
            final int itemno;

            if (systemDefinedDefaultProto != null
             && (itemno = _systemDefinedComboBox.findUserData(systemDefinedDefaultProto)) != -1
            )
            {
                _systemDefinedComboBox.setSelectedIndex(itemno);
            }
            else
            {
                // If the previous choice is gone, or none was made, the default checkbox is
                // cleared. That way a default that no longer fits the new type is never kept
                // silently enabled.
                _defaultValueCheckBox.setSelected(false);
            }
        }

        // Enable components.
        @Override
        public void enableComponents()
        {
            // Check row or array.
            if (_base == Base.ROW_OR_ARRAY)
            {
                // No default value for row or array types.
                return;
            }

            final boolean defaultable         = _defaultValueCheckBox.isSelected();
            // An empty list disables the system defined choice entirely.
            final boolean hasSystemDefinedDefaults = _systemDefinedComboBox.getItemCount() > 0;

            _userDefinedRadioButton.setEnabled(defaultable);
            _userDefinedTextField.setEnabled(defaultable && _userDefinedRadioButton.isSelected());
            _literalStringCheckBox.setEnabled(defaultable && _userDefinedRadioButton.isSelected());
            _systemDefinedRadioButton.setEnabled(defaultable && hasSystemDefinedDefaults);
            _systemDefinedComboBox.setEnabled(defaultable && hasSystemDefinedDefaults && _systemDefinedRadioButton.isSelected());

            if (defaultable && hasSystemDefinedDefaults && _systemDefinedRadioButton.isSelected())
            {
                final SASystemDefinedDefault systemDefinedDefault = (SASystemDefinedDefault)_systemDefinedComboBox.getSelectedUserData();

                // Only some system defined defaults accept a partition size, so the field is
                // enabled just for those. deploy relies on this enabled state to decide whether to
                // append the size.
                if (systemDefinedDefault.supportsPartitionSize())
                {
                    _partitionSizeTextLabel.setEnabled(true);
                    _partitionSizeTextField.setEnabled(true);
                }
                else
                {
                    _partitionSizeTextLabel.setEnabled(false);
                    _partitionSizeTextField.setEnabled(false);
                }
            }
            else
            {
                _partitionSizeTextLabel.setEnabled(false);
                _partitionSizeTextField.setEnabled(false);
            }
        }

        // Deploy.
        @Override
        public boolean deploy()
        {
            // Check row or array.
            if (_base == Base.ROW_OR_ARRAY || !_defaultValueCheckBox.isSelected())
            {
                // No default value for row or array types.
                _domain.setValueType(null);
                _domain.setValue(null);
                _domain.setValueLiteralString(false);
            }
            else
            if (_userDefinedRadioButton.isSelected())
            {
                _domain.setValueType(SADomain.ValueType.USER_DEFINED);
                // The text is stored untrimmed, unlike the name and constraint text.
                _domain.setValue(_userDefinedTextField.getText());
                _domain.setValueLiteralString(_literalStringCheckBox.isSelected());
            }
            else
            {
                _domain.setValueType(SADomain.ValueType.SYSTEM_DEFINED);

                final SASystemDefinedDefault systemDefinedDefault = (SASystemDefinedDefault)_systemDefinedComboBox.getSelectedUserData();

                final String partitionSize;

                // The partition size is appended only when its field is enabled and non-empty. For
                // example, a default name N with "100" typed becomes "N(100)"; when the field is
                // disabled, any leftover text is ignored.
                if (_partitionSizeTextField.isEnabled()
                 && (partitionSize = _partitionSizeTextField.getText()).length() > 0
                )
                {
                    _domain.setValue(systemDefinedDefault.getName() + '(' + partitionSize + ')');
                }
                else
                {
                    _domain.setValue(systemDefinedDefault.getName());
                }

                // System defined defaults are never quoted as literal strings.
                _domain.setValueLiteralString(false);
            }

            return(true);
        }

        // Release resources.
        @Override
        public void releaseResources()
        {
            _defaultValueCheckBox.removeItemListener(this);
            _userDefinedRadioButton.removeItemListener(this);
            _systemDefinedRadioButton.removeItemListener(this);

            _systemDefinedComboBox.removeItemListener(this);

            _defaultValueTextMultiLineLabel = null;

            _defaultValueCheckBox         = null;
            _userDefinedRadioButton       = null;
            _userDefinedTextField         = null;
            _literalStringCheckBox        = null;
            _systemDefinedRadioButton     = null;
            _systemDefinedComboBox        = null;
            _partitionSizeTextLabel       = null;
            _partitionSizeTextField       = null;

            super.releaseResources();
        }

        // Listener implementation.
        @Override
        public void itemStateChanged(final ItemEvent event)
        {
            // Every change to the default checkbox, radios or system combo re-runs the enable
            // logic, which also toggles the partition size field.
            enableComponents();
        }
    }

    // Check constraint page.
    protected class CheckConstraintPage extends SQLAnyBaseWizardPageController
    {
        // Members.
        protected SQLAnyLabel  _checkConstraintTextLabel;
        protected SQLAnyEditor _checkConstraintEditor;

        // Construction.
        protected CheckConstraintPage(final SCDialogSupport dialogSupport)
        {
            super(dialogSupport,ICON_DOMAIN_WIZ,Support.getString("DOMAIN_WIZ_WIZT_CHECK_CONSTRAINT"),Support.getString("DOMAIN_WIZ_WIZD_CHECK_CONSTRAINT"),16777312);

            _checkConstraintEditor = new SQLAnyEditor();

            _checkConstraintEditor.setTextCompleterClient(
                new SATextCompleterClient(_database.getSAConnection().getConnection())
            );

            _checkConstraintEditor.getScrollPane().setPreferredSize(new Dimension(500,100));

            _checkConstraintTextLabel = new SQLAnyLabel(Support.getString("DOMAIN_WIZ_SNTM_CHECK_CONSTRAINT"));

            _checkConstraintTextLabel.setLabelFor(_checkConstraintEditor);

            _panel.add(_checkConstraintTextLabel      ,0,0,0,1,0.0,0.0,GridBagConstraints.WEST    ,GridBagConstraints.NONE       ,SQLAnyPanelConstants.INSETS);
            _panel.add(_checkConstraintEditor.getScrollPane(),0,1,0,1,1.0,1.0,GridBagConstraints.WEST    ,GridBagConstraints.BOTH       ,SQLAnyPanelConstants.INSETS);

            _init();
        }

        protected void _init()
        {
            // Set default text, caret between the parentheses.
            _checkConstraintEditor.setText("CHECK(  )");
            // With "CHECK(  )", offset 7 falls between the two spaces inside the parentheses, so
            // typing starts inside the condition. If the default text changes, this offset must
            // change with it.
            _checkConstraintEditor.setCaretPosition(7);
        }

        // Verify.
        public boolean verify()
        {
            final String checkConstraint = _checkConstraintEditor.getText().trim();

            // Verify check constraint if not empty or row or array type.
            if (_base != Base.ROW_OR_ARRAY
             && !SACheckConstraint.isCheckConstraintEmpty(checkConstraint)
            )
            {
                try
                {
                    SACheckConstraint.verifyCheckConstraintSyntax(_domain.getDatabase(),checkConstraint);
                }
                catch (SAException e)
                {
                    Support.showSAException(getJDialog(),e);

                    _checkConstraintEditor.requestFocusInWindow();

                    return(false);
                }
            }

            return(true);
        }

        // Deploy.
        @Override
        public boolean deploy()
        {
            String checkConstraint = _checkConstraintEditor.getText().trim();

            // Remove check constraint if empty or row or array type.
            if (_base == Base.ROW_OR_ARRAY
             || SACheckConstraint.isCheckConstraintEmpty(checkConstraint)
            )
            {
                // A null check constraint means the domain is created without one. Row or array
                // domains never get one, even if text was typed.
                checkConstraint = null;
            }

            _domain.setCheckConstraint(checkConstraint);

            return(true);
        }

        // Release resources.
        @Override
        public void releaseResources()
        {
            // The editor is destroyed before its reference is dropped.
            _checkConstraintEditor.destroy();

            _checkConstraintTextLabel = null;
            _checkConstraintEditor    = null;

            super.releaseResources();
        }
    }

    // Static.
    static
    {
        ICON_DOMAIN_WIZ = SAUtils.getWizardIcon("domainwiz");
    }
}
