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
import com.sybase.sqlanywhere.util.SQLAnyDescriptionPanel;
import com.sybase.sqlanywhere.util.SQLAnyEditor;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyTextUserData;
import com.sybase.util.DialogUtils;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybRadioButton;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAUser;
import welredex.sa.SAUtils;
import welredex.sa.SAWebService;
import welredex.sa.SAWebService.DataType;
import welredex.sa.SAWebService.Format;
import welredex.sa.SAWebService.Method;
import welredex.sa.SAWebService.ServiceType;
import welredex.sa.SAWebService.URLPath;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.WebServiceI;
import welredex.sa.plugin.WebServiceSetTC;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.EnumSet;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class WebServiceWizard extends SQLAnyBaseWizardDialogController
{
    // Static fields.
    protected static final Icon ICON_WEBSERVICE_WIZ = SAUtils.getWizardIcon("webservicewiz"); // NO18N: Image name.

    // Fields.
    protected WebServiceSetTC _webServiceSetTC; // Owner tree component.
    protected SADatabase _database; // Current database.
    protected OutputParm<SAWebService> _webServiceRef; // Output parameter.
    protected SAWebService _webService; // Current web service.

    // Pages.
    protected MethodsPage _methodsPage;
    protected SQLStatementPage _sqlStatementPage;

    // Page indices.
    protected int _urlPathPageIndex;
    protected int _formatPageIndex;
    protected int _dataTypePageIndex;
    protected int _serviceNamePrefixPage;
    protected int _methodsPageIndex;
    protected int _authorizationPageIndex;
    protected int _sqlStatementPageIndex;
    protected int _commentPageIndex;

    /**
     * Shows the dialog.
     *
     * Parameters:
     *
     *      parent : Window
     *          Dialog's parent window.
     *      referenceTC : WebServiceSetTC
     *          TreeController referring to web service set.
     *
     * Returns: true if new web service was created, or false otherwise.
     */

    public static boolean showDialog(Window parent, WebServiceSetTC referenceTC)
    {
        SCDialogSupport dialogSup = Support.createDialogSupport(parent);
        OutputParm<SAWebService> webServiceRef = new OutputParm<SAWebService>();

        try
        {
            // If building the wizard fails, for example while loading users for the authorization
            // page, the error is shown and no dialog opens.
            dialogSup.setDialogController(
                new WebServiceWizard(dialogSup, referenceTC, webServiceRef));
        }
        catch (SAException e)
        {
            Support.handleSAException(parent, e);

            return false;
        }

        dialogSup.setTitle(Support.getString("WEBSERVICE_WIZ_WINT"));
        dialogSup.setResizable(true);
        dialogSup.setStandardButtons(true);
        dialogSup.setHelpButton(false);
        dialogSup.setModal(true);

        // render returns false on cancel or failure; in that case the output parameter was never
        // set, so it must not be read.
        if (!dialogSup.render())
        {
            return false;
        }

        // Select web service, if it was created.

        SAWebService webService = webServiceRef.value;

        // A plain folder does not pick up the new object by itself, so it is added before looking
        // it up by display name.
        if (referenceTC.isPlainUserFolder())
        {
            referenceTC.addObject(webService);
        }

        WebServiceI webServiceTC = (WebServiceI) referenceTC.getItemByName(webService.getDisplayName());

        // No matching item means the folder's filter hides the new service; only smart folders
        // show a warning, and it can be turned off through the named profile property.
        if (webServiceTC == null)
        {
            if (referenceTC.isSmartUserFolder())
            {
                DoNotShowAgainDialog.showWarningDialog(
                    Support.getViewerFrame(),
                    /* i18n substitution. */
                    MessageText.format(
                        Support.getString("FOLDER_WARN_NEW_OBJECT_NOT_IN_SMART_FOLDER"),
                        new Object[] { webService.getDisplayName() }),
                    Support.getProfile(), "WarnNewObjectNotInSmartFolder"); // NO18N: Property name.
            }
        }
        else
        {
            referenceTC.selectListItem(webServiceTC);
        }

        return true;
    }

    /**
     * Creates the create web service wizard.
     *
     * Parameters:
     *
     *      dialogSup : SCDialogSupport
     *          Supporting dialog.
     *      referenceTC : WebServiceSetTC
     *          TreeController referring to web service set.
     *      webServiceRef : OutputParm<SAWebService>
     *          Output parameter for web service created by the wizard.
     *
     * Throws: SAException if some part of wizard initialization fails.
     */

    protected WebServiceWizard(SCDialogSupport dialogSup,
        WebServiceSetTC referenceTC, OutputParm<SAWebService> webServiceRef)
        throws SAException
    {
        // The array holds exactly twelve page controllers, one per page added below; adding or
        // removing a page means changing this size too.
        super(dialogSup, new SCPageController[12]);

        // Initialize fields.
        _webServiceSetTC = referenceTC;
        _database = referenceTC.getDatabaseTC().getDatabase();
        _webServiceRef = webServiceRef;
        _webService = new SAWebService(_database);

        // Add and initialize pages.
        int currentPageIndex = 0;

        _pageControllers[currentPageIndex++] = new NamePage(dialogSup);
        _pageControllers[currentPageIndex++] = new ServiceTypePage(dialogSup);
        _pageControllers[currentPageIndex++] = new URLPathPage(dialogSup);
        _urlPathPageIndex = currentPageIndex;
        _pageControllers[currentPageIndex++] = new FormatTypePage(dialogSup);
        _formatPageIndex = currentPageIndex;
        _pageControllers[currentPageIndex++] = new DataTypePage(dialogSup);
        _dataTypePageIndex = currentPageIndex;
        _pageControllers[currentPageIndex++] = new ServiceNamePrefixPage(dialogSup);
        _serviceNamePrefixPage = currentPageIndex;
        _pageControllers[currentPageIndex++] = _methodsPage = new MethodsPage(dialogSup);
        _methodsPageIndex = currentPageIndex;
        _pageControllers[currentPageIndex++] = new AuthorizationPage(dialogSup);
        _authorizationPageIndex = currentPageIndex;
        _pageControllers[currentPageIndex++] = new SecurityPage(dialogSup);
        _pageControllers[currentPageIndex++] = _sqlStatementPage = new SQLStatementPage(dialogSup);
        _sqlStatementPageIndex = currentPageIndex;
        _pageControllers[currentPageIndex++] = new CommentPage(dialogSup);
        _commentPageIndex = currentPageIndex;
        // The summary page receives the full controller array and the web service, so it must be
        // built last, after every other slot is filled.
        _pageControllers[currentPageIndex++] =
            new WizardSummaryPage(dialogSup, ICON_WEBSERVICE_WIZ, _pageControllers,
                Support.getString("WEBSERVICE_WIZ_SENT_FINISH"), _webService);
    }

    /**
     * Deploys the web service.
     *
     * Returns: true if web service was deployed, or false otherwise.
     */

    public boolean deploy()
    {
        try
        {
            // The output parameter is set only after create succeeds, so showDialog sees a value
            // only for a service that was actually created.
            _webService.create();
            _webServiceRef.value = _webService;

            return true;
        }
        catch (SAException e)
        {
            // On failure the error is shown against the wizard dialog and false is returned, so
            // the dialog can stay open.
            Support.showSAException(getJDialog(), e);
        }

        return false;
    }

    /**
     * @see com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController#releaseResources
     */

    public void releaseResources()
    {
        // References are dropped before the base class releases the pages, so the wizard keeps
        // nothing alive once it is closed.
        _webServiceSetTC = null;
        _database = null;
        _webServiceRef = null;
        _webService = null;
        _methodsPage = null;
        _sqlStatementPage = null;

        super.releaseResources();
    }

    /**
     * Define web service name page.
     */

    protected class NamePage extends SQLAnyBaseWizardPageController implements
        DocumentListener
    {
        // Label.
        protected SQLAnyLabel _nameTextLabel;

        // Field.
        protected SQLAnyTextField _nameTextField;

        /**
         * Creates the web service name page.
         */

        protected NamePage(SCDialogSupport dialogSup)
        {
            super(dialogSup, ICON_WEBSERVICE_WIZ,
                Support.getString("WEBSERVICE_WIZ_WIZT_NAME"), Support.getString("WEBSERVICE_WIZ_WIZD_NAME"));

            // Initialize fields.
            _nameTextField = new SQLAnyTextField();
            _nameTextField.setPreferredWidth(500);
            _nameTextLabel = new SQLAnyLabel(Support.getString("WEBSERVICE_WIZ_QUEM_NAME"));
            _nameTextLabel.setLabelFor(_nameTextField);

            // Organize components.
            _panel.add(_nameTextLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_nameTextField, 0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(Box.createGlue(), 0, 2, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);

            // Initialize page.
            _init();
        }

        /**
         * Performs all necessary initialization for the page.
         */

        protected void _init()
        {
            // Add listeners.
            _nameTextField.getDocument().addDocumentListener(this);
        }

        /**
         * Enables the page's components.
         */

        public void enableComponents()
        {
            // Whitespace alone does not count as a name; the same trimmed text is what deploy
            // stores.
            String nameText = _nameTextField.getText().trim();

            setProceedButtonsEnabled(nameText.length() > 0);
        }

        /**
         * Tells the dialog whether it's okay to navigate away from this page.
         *
         * Returns: true if verification was successful, or false otherwise.
         */

        public boolean verifyOnDeactivation()
        {
            String name = _nameTextField.getText().trim();

            // Reserved words are checked only when leaving the page in either direction; verify
            // below checks identifier validity and uniqueness only when moving forward.
            if (Support.warnIfSQLReservedWord(getJDialog(), _database, name))
            {
                _nameTextField.requestFocusInWindow();

                return false;
            }

            return true;
        }

        /**
         * Tells the dialog whether it's okay to navigate to the next page.
         *
         * Returns: true if verification was successful, or false otherwise.
         */

        public boolean verify()
        {
            String name = _nameTextField.getText().trim();

            if (Support.errorIfIdentifierInvalid(getJDialog(), _database, name))
            {
                _nameTextField.requestFocusInWindow();

                return false;
            }

            try
            {
                // Names are compared without regard to case, so a name that differs from an
                // existing one only in case is refused.
                if (_database.getWebServiceSet().getObjectByNameIgnoreCase(name) != null)
                {
                    Support.showError(getJDialog(), Support.getString("WEBSERVICE_ERRM_NAME_EXISTS"));
                    _nameTextField.requestFocusInWindow();

                    return false;
                }
            }
            catch (SAException e)
            {
                // When the web service set cannot be read, navigation is blocked rather than
                // letting a possibly duplicate name through.
                Support.showSAException(getJDialog(), e);

                return false;
            }

            return true;
        }

        /**
         * Uses the data entered on this page to configure the web service.
         *
         * Returns: true if operation was successful, or false otherwise.
         */

        public boolean deploy()
        {
            _webService.setName(_nameTextField.getText().trim());

            return true;
        }

        /**
         * @see com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController#releaseResources
         */

        public void releaseResources()
        {
            // Remove listeners.
            _nameTextField.getDocument().removeDocumentListener(this);

            // Release memory and resources.
            _nameTextLabel = null;
            _nameTextField = null;

            super.releaseResources();
        }

        // DocumentListener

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
     * Defines web service type page.
     */

    protected class ServiceTypePage extends SQLAnyBaseWizardPageController
        implements ListSelectionListener
    {
        // Label.
        protected SQLAnyLabel _serviceTypesTextLabel;

        // Table.
        protected SQLAnyTable _serviceTypesTable;

        // Description.
        protected SQLAnyDescriptionPanel _descriptionPanel;

        // Check box.
        protected SQLAnyMultiLineLabel _enableTextMultiLineLabel;
        protected SybCheckBox _enableCheckBox;

        /**
         * Creates the web service type page.
         */

        protected ServiceTypePage(SCDialogSupport dialogSup)
        {
            super(dialogSup, ICON_WEBSERVICE_WIZ,
                Support.getString("WEBSERVICE_WIZ_WIZT_SERVICE_TYPE"),
                Support.getString("WEBSERVICE_WIZ_WIZD_SERVICE_TYPE"));

            // Initialize fields.
            _serviceTypesTable = new SQLAnyTable(new String [] { null });
            _serviceTypesTable.setTableHeader(null);
            _serviceTypesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            _serviceTypesTable.getScrollPane().setPreferredSize(new Dimension(500, 160));
            _serviceTypesTextLabel = new SQLAnyLabel(Support.getString("WEBSERVICE_WIZ_QUEM_SERVICE_TYPE"));
            _serviceTypesTextLabel.setLabelFor(_serviceTypesTable);

            // Organize components.
            _panel.add(_serviceTypesTextLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_serviceTypesTable.getScrollPane(), 0, 1, 0, 1, 1.0, 0.75,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);

            // Create description panel.
            _descriptionPanel = new SQLAnyDescriptionPanel();

            // Organize description panel.
            _panel.add(_descriptionPanel, 0, 2, 0, 1, 1.0, 0.25, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);

            // Create enable check box.
            _enableTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("WEBSERVICE_WIZ_QUES_ENABLE"));
            _enableCheckBox = new SybCheckBox(Support.getString("WEBSERVICE_WIZ_CHKB_ENABLE"));

            // Organize enable check box.
            _panel.add(_enableTextMultiLineLabel, 0, 3, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(_enableCheckBox, 0, 4, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            // Initialize page.
            _init();
        }

        /**
         * Performs all necessary initialization for the page.
         */

        protected void _init()
        {
            // Fill service type table.
            for (ServiceType serviceType : ServiceType.values())
            {
                _serviceTypesTable.addRow(
                    new Object [] {
                        new SQLAnyTextUserData(serviceType.getLocalizedName(), serviceType)
                    });
            }

            // Set default state.
            _enableCheckBox.setSelected(true);

            // Add listeners.
            _serviceTypesTable.addListSelectionListener(this);
        }

        /**
         * Enables the page's components.
         */

        public void enableComponents()
        {
            setProceedButtonsEnabled(_serviceTypesTable.getSelectedRow() != -1);
        }

        /**
         * Displays the type's name and description.
         */

        protected void _showDescription()
        {
            int selectedRow = _serviceTypesTable.getSelectedRow();

            if (selectedRow != -1)
            {
                // Display information about selected service type.
                ServiceType serviceType = (ServiceType)
                    _serviceTypesTable.getUserDataAt(selectedRow, 0);

                _descriptionPanel.setName(serviceType.getLocalizedName());
                _descriptionPanel.setDescription(serviceType.getLocalizedDescription());
            }
            else
            {
                // Clear contents of description panel.
                _descriptionPanel.setName(null);
                _descriptionPanel.setDescription(null);
            }
        }

        /**
         * Tells the dialog whether it's okay to navigate to the next page.
         *
         * Returns: true if verification was successful, or false otherwise.
         */

        public boolean verify()
        {
            int selectedRow = _serviceTypesTable.getSelectedRow();

            // The service type is stored during verify so that onWizardNext and the later pages
            // can branch on it before deploy runs.
            _webService.setServiceType((ServiceType)
                _serviceTypesTable.getUserDataAt(selectedRow, 0));

            return true;
        }

        /**
         * Uses the data entered on this page to configure the web service.
         *
         * Returns: true if operation was successful, or false otherwise.
         */

        public boolean deploy()
        {
            _webService.setEnabled(_enableCheckBox.isSelected());

            return true;
        }

        /**
         * Called when page is activated.
         *
         * Returns: true if operation was successful, or false otherwise.
         */

        public boolean onSetActive()
        {
            // If no service type was selected, select the default.

            if (_serviceTypesTable.getSelectedRow() == -1)
            {
                // Row 0, the first ServiceType value, is the default selection; selecting it fires
                // valueChanged, which fills the description and enables Next.
                _serviceTypesTable.selectRow(0);
            }

            // Complete the operation.

            return super.onSetActive();
        }

        /**
         * Called when Next button is pressed.
         *
         * Returns: index of page to navigate to or -1 if navigation should
         *     not occur.
         */

        public int onWizardNext()
        {
            if (super.onWizardNext() == -1)
            {
                return -1;
            }

            // Pages whose settings don't apply to the chosen service type are skipped. The checks
            // go in a fixed order: URL path, then format, then service name prefix, then
            // authorization.
            ServiceType serviceType = _webService.getServiceType();

            if (serviceType.isURLPathApplicable())
            {
                return _urlPathPageIndex;
            }
            else
            {
                if (serviceType.isFormatApplicable())
                {
                    return _formatPageIndex;
                }
                else
                {
                    if (serviceType.isServiceNamePrefixApplicable())
                    {
                        return _serviceNamePrefixPage;
                    }
                    else
                    {
                        return _authorizationPageIndex;
                    }
                }
            }
        }

        /**
         * @see com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController#releaseResources
         */

        public void releaseResources()
        {
            // Remove listeners.
            _serviceTypesTable.removeListSelectionListener(this);

            // Release memory and resources.
            _serviceTypesTable.destroy();
            _serviceTypesTextLabel = null;
            _serviceTypesTable = null;
            _descriptionPanel = null;
            _enableTextMultiLineLabel = null;
            _enableCheckBox = null;

            super.releaseResources();
        }

        // ListSelectionListener

        public void valueChanged(ListSelectionEvent e)
        {
            _showDescription();
            // A new service type changes the default methods and the SQL statement rules, so both
            // dependent pages are marked to rebuild before they are next shown.
            _methodsPage.setRefresh();
            _sqlStatementPage.setRefresh();
            enableComponents();
        }
    }

    /**
     * Defines URL path page.
     */

    protected class URLPathPage extends SQLAnyBaseWizardPageController
    {
        // Components.
        protected SQLAnyMultiLineLabel _urlPathTextMultiLineLabel;
        protected SybRadioButton _offRadioButton;
        protected SQLAnyMultiLineLabel _offTextMultiLineLabel;
        protected SybRadioButton _onRadioButton;
        protected SQLAnyMultiLineLabel _onTextMultiLineLabel;
        protected SybRadioButton _elementsRadioButton;
        protected SQLAnyMultiLineLabel _elementsTextMultiLineLabel;

        /**
         * Creates the URL path page.
         */

        protected URLPathPage(SCDialogSupport dialogSup)
        {
            super(dialogSup, ICON_WEBSERVICE_WIZ,
                Support.getString("WEBSERVICE_WIZ_WIZT_URL_PATH"),
                Support.getString("WEBSERVICE_WIZ_WIZD_URL_PATH"));

            // Create URL path label.
            _urlPathTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("WEBSERVICE_WIZ_QUES_URL_PATH"));

            // Organize URL path label.
            _panel.add(_urlPathTextMultiLineLabel, 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            // Create URL path panel.
            SQLAnyGridBagPanel urlPathPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);

            // Create off radio button.
            _offRadioButton = new SybRadioButton(Support.getString("WEBSERVICE_WIZ_RADB_OFF"));

            // Create off label.
            _offTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("WEBSERVICE_WIZ_SENT_OFF"));

            // Organize off radio button and label.
            urlPathPanel.add(_offRadioButton, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            urlPathPanel.add(_offTextMultiLineLabel, 0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_LAST);

            // Create on radio button.
            _onRadioButton = new SybRadioButton(Support.getString("WEBSERVICE_WIZ_RADB_ON"));

            // Create on label.
            _onTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("WEBSERVICE_WIZ_SENT_ON"));

            // Organize on radio button and label.
            urlPathPanel.add(_onRadioButton, 0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            urlPathPanel.add(_onTextMultiLineLabel, 0, 3, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_LAST);

            // Create elements radio button.
            _elementsRadioButton = new SybRadioButton(Support.getString("WEBSERVICE_WIZ_RADB_ELEMENTS"));

            // Create elements label.
            _elementsTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("WEBSERVICE_WIZ_SENT_ELEMENTS"));

            // Organize elements radio button and label.
            urlPathPanel.add(_elementsRadioButton, 0, 4, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            urlPathPanel.add(_elementsTextMultiLineLabel, 0, 5, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_LAST);

            // Create button group.
            SQLAnyButtonGroup.createButtonGroup(
                new SybRadioButton [] { _offRadioButton, _onRadioButton, _elementsRadioButton });

            // Organize URL path panel.
            _panel.add(urlPathPanel, 0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
            _panel.add(Box.createGlue(), 0, 2, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);
        }

        /**
         * Uses the data entered on this page to configure the web service.
         *
         * Returns: true if operation was successful, or false otherwise.
         */

        public boolean deploy()
        {
            // Each page's deploy checks applicability again and clears values that don't apply,
            // because skipped pages still deploy and may hold selections from an earlier pass.
            if (_webService.getServiceType().isURLPathApplicable())
            {
                // If no radio button is selected, the URL path is left unchanged.
                if (_offRadioButton.isSelected())
                {
                    _webService.setURLPath(URLPath.OFF);
                }
                else if (_onRadioButton.isSelected())
                {
                    _webService.setURLPath(URLPath.ON);
                }
                else if (_elementsRadioButton.isSelected())
                {
                    _webService.setURLPath(URLPath.ELEMENTS);
                }
            }
            else
            {
                _webService.setURLPath(null);
            }

            return true;
        }

        /**
         * Called when Next button is pressed.
         *
         * Returns: index of page to navigate to or -1 if navigation should
         *     not occur.
         */

        public int onWizardNext()
        {
            if (super.onWizardNext() == -1)
            {
                return -1;
            }

            return _methodsPageIndex;
        }

        /**
         * @see com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController#releaseResources
         */

        public void releaseResources()
        {
            _urlPathTextMultiLineLabel = null;
            _offRadioButton = null;
            _offTextMultiLineLabel = null;
            _onRadioButton = null;
            _onTextMultiLineLabel = null;
            _elementsRadioButton = null;
            _elementsTextMultiLineLabel = null;

            super.releaseResources();
        }
    }

    /**
     * Defines format type page.
     */

    protected class FormatTypePage extends SQLAnyBaseWizardPageController
        implements ListSelectionListener
    {
        // Label.
        protected SQLAnyLabel _formatTypesTextLabel;

        // Table.
        protected SQLAnyTable _formatTypesTable;

        // Description.
        protected SQLAnyDescriptionPanel _descriptionPanel;

        // Check box.
        protected SQLAnyMultiLineLabel _explicitMultiLineLabel;
        protected SybCheckBox _explicitCheckBox;

        /**
         * Creates the format type page.
         */

        protected FormatTypePage(SCDialogSupport dialogSup)
        {
            super(dialogSup, ICON_WEBSERVICE_WIZ,
                Support.getString("WEBSERVICE_WIZ_WIZT_FORMAT_TYPE"),
                Support.getString("WEBSERVICE_WIZ_WIZD_FORMAT_TYPE"));

            // Initialize fields.
            _formatTypesTable = new SQLAnyTable(new String [] { null });
            _formatTypesTable.setTableHeader(null);
            _formatTypesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            _formatTypesTable.getScrollPane().setPreferredSize(new Dimension(500, 100));
            _formatTypesTextLabel = new SQLAnyLabel(Support.getString("WEBSERVICE_WIZ_QUEM_FORMAT_TYPE"));
            _formatTypesTextLabel.setLabelFor(_formatTypesTable);

            // Organize components.
            _panel.add(_formatTypesTextLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_formatTypesTable.getScrollPane(), 0, 1, 0, 1, 1.0, 0.5,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);

            // Create description panel.
            _descriptionPanel = new SQLAnyDescriptionPanel();

            // Organize description panel.
            _panel.add(_descriptionPanel, 0, 2, 0, 1, 1.0, 0.5, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);

            // Create explicit check box.
            _explicitMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("WEBSERVICE_WIZ_SENT_EXPLICIT"));
            _explicitCheckBox = new SybCheckBox(Support.getString("WEBSERVICE_WIZ_CHKB_EXPLICIT"));

            // Organize explicit label and check box.
            _panel.add(_explicitMultiLineLabel, 0, 3, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(_explicitCheckBox, 0, 4, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            // Initialize page.
            _init();
        }

        /**
         * Performs all necessary initialization for the page.
         */

        protected void _init()
        {
            // Fill format type table.
            for (Format format : Format.values())
            {
                _formatTypesTable.addRow(
                    new Object [] {
                        new SQLAnyTextUserData(Format.getLocalizedName(format), format)
                    });
            }

            // Add listeners.
            _formatTypesTable.addListSelectionListener(this);
        }

        /**
         * Enables the page's components.
         */

        public void enableComponents()
        {
            int selectedRow = _formatTypesTable.getSelectedRow();

            // Configuring explicit parameter based on selected format.

            if (selectedRow != -1)
            {
                Format format = (Format)
                    _formatTypesTable.getUserDataAt(selectedRow, 0);
                boolean isExplicitConfigurable = format.isExplicitConfigurable();

                _explicitMultiLineLabel.setEnabled(isExplicitConfigurable);
                _explicitCheckBox.setEnabled(isExplicitConfigurable);
            }
            else
            {
                // The label is left as it was; only the check box is disabled when nothing is
                // selected.
                _explicitCheckBox.setEnabled(false);
            }

            // Logic for Next/Forward/Finish buttons.

            setProceedButtonsEnabled(_formatTypesTable.getSelectedRow() != -1);
        }

        /**
         * Displays the format's name and description.
         */

        protected void _showDescription()
        {
            int selectedRow = _formatTypesTable.getSelectedRow();

            if (selectedRow != -1)
            {
                // Display information about selected format.
                Format format = (Format)
                    _formatTypesTable.getUserDataAt(selectedRow, 0);

                _descriptionPanel.setName(Format.getLocalizedName(format));
                _descriptionPanel.setDescription(Format.getLocalizedDescription(format));
            }
            else
            {
                // Clear contents of description panel.
                _descriptionPanel.setName(null);
                _descriptionPanel.setDescription(null);
            }
        }

        /**
         * Sets explicit check box.
         */

        protected void _updateExplicit()
        {
            int selectedRow = _formatTypesTable.getSelectedRow();

            if (selectedRow != -1)
            {
                Format format = (Format)
                    _formatTypesTable.getUserDataAt(selectedRow, 0);
                // A null default counts as false, so the box comes up unchecked.
                Boolean defaultExplicitValue = format.getDefaultExplicitValue();

                _explicitCheckBox.setSelected(
                    defaultExplicitValue != null && defaultExplicitValue.booleanValue());
            }
            else
            {
                _explicitCheckBox.setSelected(false);
            }
        }

        /**
         * Uses the data entered on this page to configure the web service.
         *
         * Returns: true if operation was successful, or false otherwise.
         */

        public boolean deploy()
        {
            // getSelectedRow is trusted here; onSetActive picks row 0 on entry, so a row is
            // selected whenever this page was visited.
            if (_webService.getServiceType().isFormatApplicable())
            {
                // Set format.
                Format format = (Format)
                    _formatTypesTable.getUserDataAt(_formatTypesTable.getSelectedRow(), 0);

                _webService.setFormat(format);

                // Set explicit parameter.

                if (format.isExplicitConfigurable())
                {
                    _webService.setExplicit(_explicitCheckBox.isSelected());
                }
                else
                {
                    _webService.setExplicit(null);
                }
            }
            else
            {
                _webService.setFormat(null);
            }

            return true;
        }

        /**
         * Called when page is activated.
         *
         * Returns: true if operation was successful, or false otherwise.
         */

        public boolean onSetActive()
        {
            // If no format was selected, select the default.

            if (_formatTypesTable.getSelectedRow() == -1)
            {
                // Row 0, the first Format value, is the default; the selection event also sets the
                // explicit default through _updateExplicit.
                _formatTypesTable.selectRow(0);
            }

            // Complete the operation.

            return super.onSetActive();
        }

        /**
         * Called when Next button is pressed.
         *
         * Returns: index of page to navigate to or -1 if navigation should
         *     not occur.
         */

        public int onWizardNext()
        {
            if (super.onWizardNext() == -1)
            {
                return -1;
            }

            // After the format page, the service name prefix page takes priority over the data
            // type page when both apply.
            ServiceType serviceType = _webService.getServiceType();

            if (serviceType.isServiceNamePrefixApplicable())
            {
                return _serviceNamePrefixPage;
            }
            else
            {
                if (serviceType.isDataTypeApplicable())
                {
                    return _dataTypePageIndex;
                }
                else
                {
                    return _authorizationPageIndex;
                }
            }
        }

        /**
         * @see com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController#releaseResources
         */

        public void releaseResources()
        {
            // Remove listeners.
            _formatTypesTable.removeListSelectionListener(this);

            // Release memory and resources.
            _formatTypesTable.destroy();
            _formatTypesTextLabel = null;
            _formatTypesTable = null;
            _descriptionPanel = null;
            _explicitMultiLineLabel = null;
            _explicitCheckBox = null;

            super.releaseResources();
        }

        // ListSelectionListener

        public void valueChanged(ListSelectionEvent e)
        {
            _showDescription();
            _updateExplicit();
            enableComponents();
        }
    }

    /**
     * Defines data type page.
     */

    protected class DataTypePage extends SQLAnyBaseWizardPageController
        implements ListSelectionListener, MouseListener
    {
        // Label and table.
        protected SQLAnyLabel _dataTypesTextLabel;
        protected SQLAnyTable _dataTypesTable;

        // Description.
        protected SQLAnyDescriptionPanel _descriptionPanel;

        /**
         * Creates the data type page.
         */

        protected DataTypePage(SCDialogSupport dialogSup)
        {
            super(dialogSup, ICON_WEBSERVICE_WIZ,
                Support.getString("WEBSERVICE_WIZ_WIZT_DATA_TYPE"),
                Support.getString("WEBSERVICE_WIZ_WIZD_DATA_TYPE"));

            // Initialize fields.
            _dataTypesTable = new SQLAnyTable(new String [] { null });
            _dataTypesTable.setTableHeader(null);
            _dataTypesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            _dataTypesTable.getScrollPane().setPreferredSize(new Dimension(500, 100));
            _dataTypesTextLabel = new SQLAnyLabel(Support.getString("WEBSERVICE_WIZ_QUEM_DATA_TYPE"));
            _dataTypesTextLabel.setLabelFor(_dataTypesTable);

            // Organize components.
            _panel.add(_dataTypesTextLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_dataTypesTable.getScrollPane(), 0, 1, 0, 1, 1.0, 0.5,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);

            // Create description panel.
            _descriptionPanel = new SQLAnyDescriptionPanel();

            // Organize description panel.
            _panel.add(_descriptionPanel, 0, 2, 0, 1, 1.0, 0.5, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);

            // Initialize page.
            _init();
        }

        /**
         * Performs all necessary initialization for the page.
         */

        protected void _init()
        {
            // Fill data type table.
            for (DataType dataType : DataType.values())
            {
                _dataTypesTable.addRow(
                    new Object [] {
                        new SQLAnyTextUserData(DataType.getLocalizedName(dataType), dataType)
                    });
            }

            // Add listeners.
            _dataTypesTable.addListSelectionListener(this);
            _dataTypesTable.addMouseListener(this);
        }

        /**
         * Enables the page's components.
         */

        public void enableComponents()
        {
            // The data type table is disabled when data types don't apply, though proceeding still
            // depends only on whether a row is selected.
            boolean isDataTypeApplicable = _webService.getServiceType().isDataTypeApplicable();

            // Logic for data type components.

            _dataTypesTextLabel.setEnabled(isDataTypeApplicable);
            _dataTypesTable.setEnabled(isDataTypeApplicable);
            _descriptionPanel.setEnabled(isDataTypeApplicable);

            // Logic for Next/Forward/Finish buttons.

            setProceedButtonsEnabled(_dataTypesTable.getSelectedRow() != -1);
        }

        /**
         * Displays the data type's name and description.
         */

        protected void _showDescription()
        {
            int selectedRow = _dataTypesTable.getSelectedRow();

            if (selectedRow != -1)
            {
                // Display information about selected data type.
                DataType dataType = (DataType)
                    _dataTypesTable.getUserDataAt(selectedRow, 0);

                _descriptionPanel.setName(DataType.getLocalizedName(dataType));
                _descriptionPanel.setDescription(DataType.getLocalizedDescription(dataType));
            }
            else
            {
                // Clear contents of description panel.
                _descriptionPanel.setName(null);
                _descriptionPanel.setDescription(null);
            }
        }

        /**
         * Uses the data entered on this page to configure the web service.
         *
         * Returns: true if operation was successful, or false otherwise.
         */

        public boolean deploy()
        {
            if (_webService.getServiceType().isDataTypeApplicable())
            {
                _webService.setDataType(
                    (DataType) _dataTypesTable.getUserDataAt(_dataTypesTable.getSelectedRow(), 0));
            }
            else
            {
                _webService.setDataType(null);
            }

            return true;
        }

        /**
         * Called when page is activated.
         *
         * Returns: true if operation was successful, or false otherwise.
         */

        public boolean onSetActive()
        {
            // If no data type was selected, select the default.

            if (_dataTypesTable.getSelectedRow() == -1)
            {
                // Row 0, the first DataType value, is the default selection.
                _dataTypesTable.selectRow(0);
            }

            // Complete the operation.

            return super.onSetActive();
        }

        /**
         * Called when Next button is pressed.
         *
         * Returns: index of page to navigate to or -1 if navigation should
         *     not occur.
         */

        public int onWizardNext()
        {
            if (super.onWizardNext() == -1)
            {
                return -1;
            }

            return _methodsPageIndex;
        }

        /**
         * @see com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController#releaseResources
         */

        public void releaseResources()
        {
            // Remove listeners.
            _dataTypesTable.removeListSelectionListener(this);
            _dataTypesTable.removeMouseListener(this);

            // Release memory and resources.
            _dataTypesTable.destroy();
            _dataTypesTextLabel = null;
            _dataTypesTable = null;
            _descriptionPanel = null;

            super.releaseResources();
        }

        // ListSelectionListener

        public void valueChanged(ListSelectionEvent e)
        {
            _showDescription();
            enableComponents();
        }

        // MouseListener

        public void mousePressed(MouseEvent e)
        {
        }
        public void mouseReleased(MouseEvent e)
        {
        }
        public void mouseClicked(MouseEvent e)
        {
            // A double click acts like pressing Next.
            if (e.getClickCount() > 1)
            {
                goToNextPage();
            }
        }
        public void mouseEntered(MouseEvent e)
        {
        }
        public void mouseExited(MouseEvent e)
        {
        }
    }

    /**
     * Defines service name prefix page.
     */

    protected class ServiceNamePrefixPage extends
        SQLAnyBaseWizardPageController
    {
        // Label.
        protected SQLAnyLabel _serviceNamePrefixTextLabel;

        // Field.
        protected SQLAnyTextField _serviceNamePrefixTextField;

        /**
         * Creates the service name prefix page.
         */

        protected ServiceNamePrefixPage(SCDialogSupport dialogSup)
        {
            super(dialogSup, ICON_WEBSERVICE_WIZ,
                Support.getString("WEBSERVICE_WIZ_WIZT_SERVICE_NAME_PREFIX"),
                Support.getString("WEBSERVICE_WIZ_WIZD_SERVICE_NAME_PREFIX"));

            // Initialize fields.
            _serviceNamePrefixTextField = new SQLAnyTextField();
            _serviceNamePrefixTextField.setPreferredWidth(500);
            _serviceNamePrefixTextLabel = new SQLAnyLabel(Support.getString("WEBSERVICE_WIZ_QUEM_SERVICE_NAME_PREFIX"));
            _serviceNamePrefixTextLabel.setLabelFor(_serviceNamePrefixTextField);

            // Organize components.
            _panel.add(_serviceNamePrefixTextLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_serviceNamePrefixTextField, 0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(Box.createGlue(), 0, 2, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);
        }

        /**
         * Uses the data entered on this page to configure the web service.
         *
         * Returns: true if operation was successful, or false otherwise.
         */

        public boolean deploy()
        {
            if (_webService.getServiceType().isServiceNamePrefixApplicable())
            {
                // The prefix is trimmed and may be empty, since nothing on this page blocks an
                // empty value.
                _webService.setServiceNamePrefix(_serviceNamePrefixTextField.getText().trim());
            }
            else
            {
                _webService.setServiceNamePrefix(null);
            }

            return true;
        }

        /**
         * Called when Next button is pressed.
         *
         * Returns: index of page to navigate to or -1 if navigation should
         *     not occur.
         */

        public int onWizardNext()
        {
            if (super.onWizardNext() == -1)
            {
                return -1;
            }

            return _methodsPageIndex;
        }

        /**
         * @see com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController#releaseResources
         */

        public void releaseResources()
        {
            // Release memory and resources.
            _serviceNamePrefixTextLabel = null;
            _serviceNamePrefixTextField = null;

            super.releaseResources();
        }
    }

    /**
     * Defines HTTP methods page.
     */

    protected class MethodsPage extends SQLAnyBaseWizardPageController
    {
        // Components.
        protected SQLAnyMultiLineLabel _methodsTextMultiLineLabel;
        protected SybCheckBox _headCheckBox;
        protected SQLAnyMultiLineLabel _headTextMultiLineLabel;
        protected SybCheckBox _getCheckBox;
        protected SQLAnyMultiLineLabel _getTextMultiLineLabel;
        protected SybCheckBox _postCheckBox;
        protected SQLAnyMultiLineLabel _postTextMultiLineLabel;
        protected SybCheckBox _putCheckBox;
        protected SQLAnyMultiLineLabel _putTextMultiLineLabel;
        protected SybCheckBox _deleteCheckBox;
        protected SQLAnyMultiLineLabel _deleteTextMultiLineLabel;

        /**
         * Creates the HTTP methods page.
         */

        protected MethodsPage(SCDialogSupport dialogSup)
        {
            super(dialogSup, ICON_WEBSERVICE_WIZ,
                Support.getString("WEBSERVICE_WIZ_WIZT_METHODS"),
                Support.getString("WEBSERVICE_WIZ_WIZD_METHODS"));

            // Create methods page label.
            _methodsTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("WEBSERVICE_WIZ_QUES_METHODS"));

            // Organize methods page label.
            _panel.add(_methodsTextMultiLineLabel, 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            // Create HEAD method.
            _headCheckBox = new SybCheckBox(Support.getString("WEBSERVICE_WIZ_CHKB_HEAD"));
            _headTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("WEBSERVICE_WIZ_LABL_HEAD"));

            // Create GET method.
            _getCheckBox = new SybCheckBox(Support.getString("WEBSERVICE_WIZ_CHKB_GET"));
            _getTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("WEBSERVICE_WIZ_LABL_GET"));

            // Create POST method.
            _postCheckBox = new SybCheckBox(Support.getString("WEBSERVICE_WIZ_CHKB_POST"));
            _postTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("WEBSERVICE_WIZ_LABL_POST"));

            // Create PUT method.
            _putCheckBox = new SybCheckBox(Support.getString("WEBSERVICE_WIZ_CHKB_PUT"));
            _putTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("WEBSERVICE_WIZ_LABL_PUT"));

            // Create DELETE method.
            _deleteCheckBox = new SybCheckBox(Support.getString("WEBSERVICE_WIZ_CHKB_DELETE"));
            _deleteTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("WEBSERVICE_WIZ_LABL_DELETE"));

            // Organize methods.
            _panel.add(_headCheckBox, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_headTextMultiLineLabel, 1, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_getCheckBox, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_getTextMultiLineLabel, 1, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_postCheckBox, 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_postTextMultiLineLabel, 1, 3, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_putCheckBox, 0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_putTextMultiLineLabel, 1, 4, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_deleteCheckBox, 0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_deleteTextMultiLineLabel, 1, 5, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_FIRST);

            _panel.add(Box.createGlue(), 0, 6, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);
        }

        /**
         * Refreshes the page's components based on the current state of the
         * data entered on previous pages.
         */

        public void refresh()
        {
            // Select default methods.
            
            EnumSet<Method> defaultMethods =
                _webService.getServiceType().getDefaultMethods();

            // A null default set leaves every method unchecked. This runs only through refresh,
            // which the service type page triggers whenever its selection changes.
            _headCheckBox.setSelected(
                defaultMethods != null && defaultMethods.contains(Method.HEAD));
            _getCheckBox.setSelected(
                defaultMethods != null && defaultMethods.contains(Method.GET));
            _postCheckBox.setSelected(
                defaultMethods != null && defaultMethods.contains(Method.POST));
            _putCheckBox.setSelected(
                defaultMethods != null && defaultMethods.contains(Method.PUT));
            _deleteCheckBox.setSelected(
                defaultMethods != null && defaultMethods.contains(Method.DELETE));
        }

        /**
         * Enables the page's components.
         */

        public void enableComponents()
        {
            // A method is editable if it is supported but not required.

            ServiceType serviceType = _webService.getServiceType();
            EnumSet<Method> supportedMethods = serviceType.getSupportedMethods();
            EnumSet<Method> requiredMethods = serviceType.getRequiredMethods();

            // A check box is editable only when its method is supported and not required. A null
            // supported set disables it, while a null required set counts as nothing required.
            boolean headApplicable = (supportedMethods != null &&
                supportedMethods.contains(Method.HEAD)) &&
                (requiredMethods == null || !requiredMethods.contains(Method.HEAD));
            boolean getApplicable = (supportedMethods != null &&
                supportedMethods.contains(Method.GET)) &&
                (requiredMethods == null || !requiredMethods.contains(Method.GET));
            boolean postApplicable = (supportedMethods != null &&
                supportedMethods.contains(Method.POST)) &&
                (requiredMethods == null || !requiredMethods.contains(Method.POST));
            boolean putApplicable = (supportedMethods != null &&
                supportedMethods.contains(Method.PUT)) &&
                (requiredMethods == null || !requiredMethods.contains(Method.PUT));
            boolean deleteApplicable = (supportedMethods != null &&
                supportedMethods.contains(Method.DELETE)) &&
                (requiredMethods == null || !requiredMethods.contains(Method.DELETE));

            _headCheckBox.setEnabled(headApplicable);
            _headTextMultiLineLabel.setEnabled(headApplicable);
            _getCheckBox.setEnabled(getApplicable);
            _getTextMultiLineLabel.setEnabled(getApplicable);
            _postCheckBox.setEnabled(postApplicable);
            _postTextMultiLineLabel.setEnabled(postApplicable);
            _putCheckBox.setEnabled(putApplicable);
            _putTextMultiLineLabel.setEnabled(putApplicable);
            _deleteCheckBox.setEnabled(deleteApplicable);
            _deleteTextMultiLineLabel.setEnabled(deleteApplicable);
        }

        /**
         * Uses the data entered on this page to configure the web service.
         *
         * Returns: true if operation was successful, or false otherwise.
         */

        public boolean deploy()
        {
            EnumSet<Method> methods = EnumSet.noneOf(Method.class);

            if (_headCheckBox.isSelected())
            {
                methods.add(Method.HEAD);
            }
            if (_getCheckBox.isSelected())
            {
                methods.add(Method.GET);
            }
            if (_postCheckBox.isSelected())
            {
                methods.add(Method.POST);
            }
            if (_putCheckBox.isSelected())
            {
                methods.add(Method.PUT);
            }
            if (_deleteCheckBox.isSelected())
            {
                methods.add(Method.DELETE);
            }

            // An empty selection is stored as the single NONE method rather than an empty set, so
            // the web service always carries at least one method value.
            _webService.setMethods(methods.isEmpty() ? EnumSet.of(Method.NONE) : methods);

            return true;
        }

        /**
         * @see com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController#releaseResources
         */

        public void releaseResources()
        {
            _methodsTextMultiLineLabel = null;
            _headCheckBox = null;
            _headTextMultiLineLabel = null;
            _getCheckBox = null;
            _getTextMultiLineLabel = null;
            _postCheckBox = null;
            _postTextMultiLineLabel = null;
            _putCheckBox = null;
            _putTextMultiLineLabel = null;
            _deleteCheckBox = null;
            _deleteTextMultiLineLabel = null;

            super.releaseResources();
        }
    }

    /**
     * Defines authorization page.
     */

    protected class AuthorizationPage extends SQLAnyBaseWizardPageController
        implements ItemListener
    {
        // Authorization required.
        protected SQLAnyMultiLineLabel _authorizationRequiredTextMultiLineLabel;
        protected SybCheckBox _authorizationRequiredCheckBox;

        // User.
        protected SQLAnyMultiLineLabel _userTextMultiLineLabel;
        protected SybCheckBox _userCheckBox;
        protected SQLAnyComboBox<SQLAnyIconTextUserData> _userComboBox;

        /**
         * Creates the authorization page.
         */

        protected AuthorizationPage(SCDialogSupport dialogSup)
            throws SAException
        {
            super(dialogSup, ICON_WEBSERVICE_WIZ,
                Support.getString("WEBSERVICE_WIZ_WIZT_AUTHORIZATION"),
                Support.getString("WEBSERVICE_WIZ_WIZD_AUTHORIZATION"));

            // Create authorization label.
            _authorizationRequiredTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("WEBSERVICE_WIZ_SENT_AUTHORIZATION_REQUIRED"));

            // Organize authorization label.
            _panel.add(_authorizationRequiredTextMultiLineLabel, 0, 0, 0, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            // Create authorization check box.
            _authorizationRequiredCheckBox = new SybCheckBox(Support.getString("WEBSERVICE_WIZ_CHKB_AUTHORIZATION_REQUIRED"));

            // Organize authorization check box.
            _panel.add(_authorizationRequiredCheckBox, 0, 1, 0, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            // Create user label.
            _userTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("WEBSERVICE_WIZ_SENT_USER"));

            // Organize user label.
            _panel.add(_userTextMultiLineLabel, 0, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            // Create user check box.
            _userCheckBox = new SybCheckBox(Support.getString("WEBSERVICE_WIZ_CHKC_USER"));

            // Create user combo box.
            _userComboBox = new SQLAnyComboBox<SQLAnyIconTextUserData>();

            // Organize user check box and combo box.
            _panel.add(_userCheckBox, 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_userComboBox, 1, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(Box.createGlue(), 0, 4, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);

            // Initialize page.
            _init();
        }

        /**
         * Performs all necessary initialization for the page.
         */

        protected void _init()
            throws SAException
        {
            // Fill user combo box.

            for (SAUser user : _database.getUserSet().getObjects())
            {
                // The user list is read once at construction, so users created while the wizard is
                // open do not appear.
                _userComboBox.addItem(Support.createITU(user));
            }

            // Set default state.
            _authorizationRequiredCheckBox.setSelected(true);

            // Add listeners.
            _authorizationRequiredCheckBox.addItemListener(this);
            _userCheckBox.addItemListener(this);
        }

        /**
         * Enables the page's components.
         */

        public void enableComponents()
        {
            boolean authorizationRequired =
                _authorizationRequiredCheckBox.isSelected();

            _userCheckBox.setEnabled(authorizationRequired);
            // The combo box follows the user box's own state, not the authorization box.
            _userComboBox.setEnabled(_userCheckBox.isSelected());
        }

        /**
         * Updates the user check box.
         */

        protected void _updateUserCheckBox()
        {
            // With authorization turned off, the user box is forced on; enableComponents then
            // disables the box itself, leaving a user always chosen in that state.
            if (!_authorizationRequiredCheckBox.isSelected())
            {
                _userCheckBox.setSelected(true);
            }
        }

        /**
         * Tells the dialog whether it's okay to navigate to the next page.
         *
         * Returns: true if verification was successful, or false otherwise.
         */

        public boolean verify()
        {
            // Authorization and user name are written here in verify rather than in deploy, so the
            // SQL statement page can read isAuthorizationRequired as soon as the user moves on.
            _webService.setAuthorizationRequired(_authorizationRequiredCheckBox.isSelected());

            if (_userCheckBox.isSelected())
            {
                _webService.setUserName(_userComboBox.getSelectedString());
            }
            else
            {
                _webService.setUserName(null);
            }

            return true;
        }

        /**
         * @see com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController#releaseResources
         */

        public void releaseResources()
        {
            // Remove listeners.
            _authorizationRequiredCheckBox.removeItemListener(this);
            _userCheckBox.removeItemListener(this);

            // Release memory and resources.
            _authorizationRequiredTextMultiLineLabel = null;
            _authorizationRequiredCheckBox = null;
            _userTextMultiLineLabel = null;
            _userCheckBox = null;
            _userComboBox = null;

            super.releaseResources();
        }

        // ItemListener

        public void itemStateChanged(ItemEvent e)
        {
            // Only the authorization box affects the user box and the SQL page; either box still
            // updates the enabled state.
            if (e.getSource() == _authorizationRequiredCheckBox)
            {
                _updateUserCheckBox();
                // Whether a SQL statement is required depends on the authorization setting, so the
                // SQL statement page must rebuild when that box changes.
                _sqlStatementPage.setRefresh();
            }

            enableComponents();
        }
    }

    /**
     * Defines security page.
     */

    protected class SecurityPage extends SQLAnyBaseWizardPageController
    {
        // Security check box.
        protected SQLAnyMultiLineLabel _securityRequiredTextMultiLineLabel;
        protected SybCheckBox _securityRequiredCheckBox;

        /**
         * Creates the security page.
         */

        protected SecurityPage(SCDialogSupport dialogSup)
        {
            super(dialogSup, ICON_WEBSERVICE_WIZ,
                Support.getString("WEBSERVICE_WIZ_WIZT_SECURITY"),
                Support.getString("WEBSERVICE_WIZ_WIZD_SECURITY"));

            // Create security label.
            _securityRequiredTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("WEBSERVICE_WIZ_SENT_SECURITY_REQUIRED"));

            // Organize security label.
            _panel.add(_securityRequiredTextMultiLineLabel, 0, 0, 0, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            // Create security check box.
            _securityRequiredCheckBox = new SybCheckBox(Support.getString("WEBSERVICE_WIZ_CHKB_SECURITY_REQUIRED"));

            // Organize security check box.
            _panel.add(_securityRequiredCheckBox, 0, 1, 0, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(Box.createGlue(), 0, 2, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
        }

        /**
         * Enables the page's components.
         */

        public void enableComponents()
        {
            setProceedButtonMask(
                _webService.getServiceType() == ServiceType.DISH
                    ?
                        /* Not applicable: back, forward, finish */
                        16777312
                    :
                        /* Not applicable: back */
                        32);
            setProceedButtonsEnabled(true);
        }

        /**
         * Uses the data entered on this page to configure the web service.
         *
         * Returns: true if operation was successful, or false otherwise.
         */

        public boolean deploy()
        {
            _webService.setSecurityRequired(_securityRequiredCheckBox.isSelected());

            return true;
        }

        /**
         * Called when Next button is pressed.
         *
         * Returns: index of page to navigate to or -1 if navigation should
         *     not occur.
         */

        public int onWizardNext()
        {
            if (super.onWizardNext() == -1)
            {
                return -1;
            }

            if (_webService.getServiceType().isSQLStatementSupported())
            {
                return _sqlStatementPageIndex;
            }
            else
            {
                return _commentPageIndex;
            }
        }

        /**
         * @see com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController#releaseResources
         */

        public void releaseResources()
        {
            _securityRequiredTextMultiLineLabel = null;
            _securityRequiredCheckBox = null;

            super.releaseResources();
        }
    }

    /**
     * Defines SQL statement page.
     */

    protected class SQLStatementPage extends SQLAnyBaseWizardPageController
        implements ItemListener, DocumentListener
    {
        // Check box and editor.
        protected SQLAnyMultiLineLabel _sqlStatementTextMultiLineLabel;
        protected SybCheckBox _sqlStatementCheckBox;
        protected SQLAnyEditor _sqlStatementEditor;

        /**
         * Creates the SQL statement page.
         */

        protected SQLStatementPage(SCDialogSupport dialogSup)
        {
            super(
                dialogSup, ICON_WEBSERVICE_WIZ,
                Support.getString("WEBSERVICE_WIZ_WIZT_SQL_STATEMENT"),
                Support.getString("WEBSERVICE_WIZ_WIZD_SQL_STATEMENT"),
                /* Not applicable: back, forward, finish */
                16777312);

            // Create SQL statement label.
            _sqlStatementTextMultiLineLabel = new SQLAnyMultiLineLabel();
            // The label starts with the wider of the two texts that refresh can set, so the layout
            // is sized for either one.
            _sqlStatementTextMultiLineLabel.setText(
                DialogUtils.getWidestString(
                    _sqlStatementTextMultiLineLabel,
                    new String [] {
                        Support.getString("WEBSERVICE_WIZ_SENT_SQL_STATEMENT_REQUIRED"),
                        Support.getString("WEBSERVICE_WIZ_SENT_SQL_STATEMENT_OPTIONAL") }));

            // Create SQL statement check box.
            _sqlStatementCheckBox = new SybCheckBox(Support.getString("WEBSERVICE_WIZ_CHKC_SQL_STATEMENT"));

            // Create SQL statement editor.
            _sqlStatementEditor = new SQLAnyEditor();
            // The editor's completer uses the database's live connection for suggestions.
            _sqlStatementEditor.setTextCompleterClient(
                new SATextCompleterClient(_database.getSAConnection().getConnection()));
            _sqlStatementEditor.getScrollPane().setPreferredSize(new Dimension(475, 100));

            // Organize components.
            _panel.add(_sqlStatementTextMultiLineLabel, 0, 0, 0, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(_sqlStatementCheckBox, 0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_sqlStatementEditor.getScrollPane(), 0, 2, 0, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_INDENT);

            // Initialize page.
            _init();
        }

        /**
         * Performs all necessary initialization for the page.
         */

        protected void _init()
        {
            // Add listeners.
            _sqlStatementCheckBox.addItemListener(this);
            _sqlStatementEditor.getDocument().addDocumentListener(this);
        }

        /**
         * Refreshes the page's components based on the current state of the
         * data entered on previous pages.
         */

        public void refresh()
        {
            // Verify that SQL statement is supported before shifting on.

            if (!_webService.getServiceType().isSQLStatementSupported())
            {
                return;
            }

            // Configure components for SQL statement page.

            if (_webService.getServiceType().isSQLStatementRequired(
                _webService.isAuthorizationRequired()))
            {
                _sqlStatementTextMultiLineLabel.setText(
                    Support.getString("WEBSERVICE_WIZ_SENT_SQL_STATEMENT_REQUIRED"));
                _sqlStatementCheckBox.setSelected(true);
            }
            else
            {
                _sqlStatementTextMultiLineLabel.setText(
                    Support.getString("WEBSERVICE_WIZ_SENT_SQL_STATEMENT_OPTIONAL"));
            }
        }

        /**
         * Enables the page's components.
         */

        public void enableComponents()
        {
            // Services that support SQL statement.

            ServiceType serviceType = _webService.getServiceType();
            boolean serviceTypeSupportsSQLStatement =
                serviceType.isSQLStatementSupported();

            // The SQL check box.
            boolean requiredSQLStatement =
                serviceType.isSQLStatementRequired(_webService.isAuthorizationRequired());
            boolean sqlStatementCheckBoxSelected = _sqlStatementCheckBox.isSelected();

            // Logic for SQL statement components.

            _sqlStatementCheckBox.setEnabled(
                serviceTypeSupportsSQLStatement && !requiredSQLStatement);
            _sqlStatementEditor.setEnabled(sqlStatementCheckBoxSelected);

            // Logic for Next/Forward/Finish buttons.

            setProceedButtonsEnabled(
                !serviceTypeSupportsSQLStatement ||
                !sqlStatementCheckBoxSelected ||
                _sqlStatementEditor.getText().trim().length() > 0);
        }

        /**
         * Uses the data entered on this page to configure the web service.
         *
         * Returns: true if operation was successful, or false otherwise.
         */

        public boolean deploy()
        {
            // Any statement is dropped when the service type does not support one, even if text
            // was typed before the type was changed.
            if (_webService.getServiceType().isSQLStatementSupported())
            {
                if (_sqlStatementCheckBox.isSelected())
                {
                    _webService.setSQLStatement(_sqlStatementEditor.getText().trim());
                }
                else
                {
                    _webService.setSQLStatement(null);
                }
            }
            else
            {
                _webService.setSQLStatement(null);
            }

            return true;
        }

        /**
         * @see com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController#releaseResources
         */

        public void releaseResources()
        {
            // Remove listeners.
            _sqlStatementCheckBox.removeItemListener(this);
            _sqlStatementEditor.getDocument().removeDocumentListener(this);

            // Release memory and resources.
            _sqlStatementEditor.destroy();

            _sqlStatementTextMultiLineLabel = null;
            _sqlStatementCheckBox = null;
            _sqlStatementEditor = null;

            super.releaseResources();
        }

        // ItemListener

        public void itemStateChanged(ItemEvent e)
        {
            enableComponents();
        }

        // DocumentListener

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
     * Defines comment page.
     */

    protected class CommentPage extends SQLAnyBaseWizardPageController
    {
        // Label and text area.
        protected SQLAnyLabel _commentTextLabel;
        protected SQLAnyTextArea _commentTextArea;

        /**
         * Creates the comment page.
         */

        protected CommentPage(SCDialogSupport dialogSup)
        {
            super(dialogSup, ICON_WEBSERVICE_WIZ,
                Support.getString("WEBSERVICE_WIZ_WIZT_COMMENT"),
                Support.getString("WEBSERVICE_WIZ_WIZD_COMMENT"),
                /* Not applicable: back, forward, finish */
                16777312);

            // Initialize fields.
            _commentTextArea = new SQLAnyTextArea();
            _commentTextArea.getScrollPane().setPreferredSize(new Dimension(500, 100));
            _commentTextLabel = new SQLAnyLabel(Support.getString("WEBSERVICE_WIZ_SNTM_COMMENT"));
            _commentTextLabel.setLabelFor(_commentTextArea);

            // Organize components.
            _panel.add(_commentTextLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_commentTextArea.getScrollPane(), 0, 1, 0, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
        }

        /**
         * Uses the data entered on this page to configure the web service.
         *
         * Returns: true if operation was successful, or false otherwise.
         */

        public boolean deploy()
        {
            // The comment is stored as typed, without trimming.
            _webService.setComment(_commentTextArea.getText());

            return true;
        }

        /**
         * @see com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController#releaseResources
         */

        public void releaseResources()
        {
            _commentTextLabel = null;
            _commentTextArea = null;

            super.releaseResources();
        }
    }
}
