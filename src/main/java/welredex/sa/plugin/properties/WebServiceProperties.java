/*
 * Shows a modal, resizable properties dialog with two tabs for one web service and writes the
 * edited settings back to that service object. showDialog builds the controller, and its
 * constructor creates GeneralPage and SQLStatementPage, which share the enclosing _webService and
 * _database. GeneralPage loads the service into its controls and keeps the enabled state of each
 * control in line with the chosen service type. Its verify copies every control into the service
 * object, and its deploy hands off to SQLStatementPage.deploy, which checks and stores the SQL
 * statement. The outer deploy then calls modify on the service to apply the changes, while cancel
 * calls revert to undo the setters.
 */
package welredex.sa.plugin.properties;

import com.welredex.textCompleter.SATextCompleterClient;
import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyEditor;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyTextUserData;
import com.sybase.util.DialogUtils;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybRadioButton;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAUser;
import welredex.sa.SAWebService;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.EnumSet;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Dialog controller that owns the two property pages and applies or reverts the shared web service
 * when the dialog is confirmed or cancelled.
 */
public class WebServiceProperties
    extends SQLAnyBasePropertiesDialogController
{
    // The web service whose properties we are displaying/editing.
    protected SAWebService _webService;

    // The parent database of the service.
    protected SADatabase _database;

    // The page controllers.
    protected GeneralPage _generalPage;
    /**
     * Both page references are kept so the pages can reach each other: GeneralPage reads the SQL
     * page's check box and editor, and its deploy delegates to the SQL page.
     */
    protected SQLStatementPage _sqlStatementPage;

    // The SQL statement page index.
    protected int _sqlStatementPageIndex;

    /**
     * Show the web service properties dialog.
     * 
     * @param   parent          The parent component.
     * 
     * @param   webService      The web service whose properties we are displaying/editing.
     * 
     * @return  Whether the deploy/save action succeeded.
     */
    public static boolean showDialog(Window parent, final SAWebService webService)
    {
        // The dialog support object is created first so that the controller, the title and the
        // button settings can all be attached to it before rendering.
        final SCDialogSupport dialogSupport = Support.createDialogSupport(parent);

        try
        {
            // Building the controller loads the service's settings and its database's user list,
            // so it can throw SAException before anything is shown.
            dialogSupport.setDialogController(
                new WebServiceProperties(
                    dialogSupport, webService));
        }
        catch(SAException ex)
        {
            // On a failure to load, the error is reported against the parent window and no dialog
            // is rendered, so the caller gets false just as if the dialog had been cancelled.
            Support.handleSAException(parent, ex);
            return false;
        }

        // The title is a localized pattern filled with the service's display name as its single
        // argument.
        dialogSupport.setTitle(MessageText.format(
            Support.getString("WEBSERVICE_PROP_WINT"),
            new Object[] {webService.getDisplayName()}));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setModal(true);

        // Blocks until the modal dialog closes; the result comes straight from render.
        return dialogSupport.render();
    }

    /**
     * Applies the staged edits to the database by calling modify on the web service, after the
     * pages have copied their control values into it through their setters.
     */
    public boolean deploy()
    {
        try
        {
            // modify is the single step that can fail here; if it throws, the icon refresh and
            // clearModified are skipped, the error is shown, and false is returned so the dialog
            // stays open with its modified state intact.
            _webService.modify();

            // Update icon since it may have changed.
            _generalPage._updateIcon();

            // Reset only after a successful modify, so that a later Apply with no further edits
            // has nothing pending.
            clearModified();
        }
        catch(SAException ex)
        {
            Support.showSAException(getJDialog(), ex);
            return false;
        }

        return true;
    }

    /**
     * Undoes any values the pages' setters wrote into the web service object during verify, so an
     * abandoned edit leaves no staged changes behind.
     */
    public boolean cancel()
    {
        _webService.revert();
        return true;
    }

    /**
     * Drops the references to the service, the database and both pages before the base class
     * releases its own resources.
     */
    @Override
    public void releaseResources()
    {
        _webService = null;
        _database = null;
        _generalPage = null;
        _sqlStatementPage = null;
        super.releaseResources();
    }

    /**
     * Creates the two page controllers in tab order: General first, then SQL Statement.
     */
    protected WebServiceProperties(SCDialogSupport ds, SAWebService s)
        throws SAException
    {
        // The page array has exactly two slots, which are filled below through the counter i.
        super(ds, new SCPageController[2]);

        int i = 0;

        // These two fields must be set before either page is built: GeneralPage._init reads
        // _webService, and the SQLStatementPage constructor uses _database to get a connection for
        // the text completer.
        this._webService = s;
        this._database = s.getDatabase();
        // i goes from 0 to 1 here, so the General page sits at index 0.
        this._pageControllers[i++] = 
            this._generalPage = 
                new GeneralPage(ds);
        // i is 1 when this line runs, so _sqlStatementPageIndex becomes 1 and the SQL page fills
        // the second slot; afterwards i is 2, matching the array length.
        this._pageControllers[this._sqlStatementPageIndex = i++] =
            this._sqlStatementPage =
                new SQLStatementPage(ds);
    }

    /**
     * General tab: it shows identity fields, definition settings, allowed HTTP methods, security
     * options and a comment, and it listens to every editable control so that any change marks the
     * page modified and refreshes which controls are enabled.
     */
    protected class GeneralPage
        extends SQLAnyBasePropertiesPageController
        implements ItemListener, DocumentListener
    {
        /**
         * Shows the service's large icon; _updateIcon refreshes it after a successful deploy.
         */
        protected SQLAnyLabel _iconLabel = new SQLAnyLabel();
        protected SQLAnyLabel _nameLabel = new SQLAnyLabel();
        protected SQLAnyLabel _typeTextLabel;
        protected SQLAnyLabel _typeLabel;
        protected SybCheckBox _enabledCheckBox;
        protected SQLAnyLabel _serviceTypeTextLabel;
        protected SQLAnyComboBox<SQLAnyTextUserData> _serviceTypeComboBox;
        protected SQLAnyLabel _urlPathTextLabel;
        /**
         * The three URL path radio buttons form one button group, so at most one of them can be
         * selected; when the service has no URL path stored, none is selected.
         */
        protected SybRadioButton _offRadioButton;
        protected SybRadioButton _onRadioButton;
        protected SybRadioButton _elementsRadioButton;
        protected SQLAnyLabel _formatTextLabel;
        protected SQLAnyComboBox<SQLAnyTextUserData> _formatComboBox;
        /**
         * Enabled only when the selected format reports that the explicit setting can be
         * configured; otherwise verify stores the format's default value instead of this box's
         * state.
         */
        protected SybCheckBox _explicitCheckBox;
        protected SQLAnyLabel _dataTypeTextLabel;
        protected SQLAnyComboBox<SQLAnyTextUserData> _dataTypeComboBox;
        protected SQLAnyLabel _serviceNamePrefixTextLabel;
        protected SQLAnyTextField _serviceNamePrefixTextField;
        protected SybCheckBox _authorizationRequiredCheckBox;
        protected SQLAnyLabel _methodsTextLabel;
        protected SybCheckBox _headCheckBox;
        protected SybCheckBox _getCheckBox;
        protected SybCheckBox _postCheckBox;
        protected SybCheckBox _putCheckBox;
        protected SybCheckBox _deleteCheckBox;
        /**
         * Controls whether a user name is stored: verify takes the name from _userComboBox only
         * while this box is ticked.
         */
        protected SybCheckBox _userCheckBox;
        protected SQLAnyComboBox<SQLAnyIconTextUserData> _userComboBox;
        protected SybCheckBox _securityRequiredCheckBox;
        protected SQLAnyLabel _commentTextLabel;
        protected SQLAnyTextArea _commentTextArea;

        /**
         * Builds the layout of the page row by row and then calls _init to fill and wire the
         * controls; the second and third arguments of each add call give the column and the row.
         */
        protected GeneralPage(SCDialogSupport ds)
            throws SAException
        {
            // The base class creates _panel, which every add call below places components into.
            super(ds, Support.getString("TABP_GENERAL"));

            /*
             * General group box
             */

            _panel.add(
                _iconLabel,
                0,
                0,
                1,
                1,
                0,
                0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            // Row 0 holds the icon and the service name; row 1 is a separator.
            _panel.add(
                _nameLabel,
                1,
                0,
                0,
                1,
                0,
                0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);

            _panel.add(
                new JSeparator(),
                0,
                1,
                0,
                1,
                0,
                0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);

            // Row 2 shows the object type as read-only text.
            _typeTextLabel = new SQLAnyLabel(Support.getString("LABC_TYPE"));
            _typeLabel = new SQLAnyLabel();
            _panel.add(
                _typeTextLabel,
                0,
                2,
                1,
                1,
                0,
                0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _panel.add(
                _typeLabel,
                1,
                2,
                0,
                1,
                0,
                0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);

            _panel.add(
                new JSeparator(),
                0,
                3,
                0,
                1,
                0,
                0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);

            // Row 4 holds the enabled check box, which verify copies into the service
            // unconditionally.
            _enabledCheckBox =
                new SybCheckBox(
                    Support.getString("EVENT_PROP_CHKB_ENABLED"));
            _panel.add(
                _enabledCheckBox,
                0,
                4,
                0,
                1,
                0,
                0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);

            /*
             * Definition group box
             */

            _serviceTypeComboBox = new SQLAnyComboBox<SQLAnyTextUserData>();
            _serviceTypeTextLabel =
                new SQLAnyLabel(
                    Support.getString("WEBSERVICE_PROP_LBCM_SERVICE_TYPE"));
            // Linking the label to the combo box lets the label's mnemonic move focus to the combo
            // box, and the same pattern is repeated for the other labelled fields.
            _serviceTypeTextLabel.setLabelFor(_serviceTypeComboBox);
            _panel.add(
                _serviceTypeTextLabel,
                0,
                5,
                1,
                1,
                0,
                0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _panel.add(
                _serviceTypeComboBox,
                1,
                5,
                0,
                1,
                0,
                0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);

            _urlPathTextLabel = new SQLAnyLabel(Support.getString("LABC_URL_PATH"));
            _panel.add(
                _urlPathTextLabel,
                0,
                6,
                1,
                1,
                0,
                0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            // A nested panel puts the three URL path choices side by side in columns 0 to 2 of a
            // single cell in row 6.
            SQLAnyGridBagPanel p = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            _offRadioButton =
                new SybRadioButton(
                    Support.getString("WEBSERVICE_PROP_RADB_OFF"));
            _onRadioButton =
                new SybRadioButton(
                    Support.getString("WEBSERVICE_PROP_RADB_ON"));
            _elementsRadioButton =
                new SybRadioButton(
                    Support.getString("WEBSERVICE_PROP_RADB_ELEMENTS"));
            // Grouping makes the radio buttons mutually exclusive, which the if/else chain in
            // verify relies on when it picks a single URL path value.
            SQLAnyButtonGroup.createButtonGroup(
                new SybRadioButton[] {
                    _offRadioButton,
                    _onRadioButton,
                    _elementsRadioButton
                });
            p.add(
                _offRadioButton,
                0,
                0,
                1,
                1,
                0,
                0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            p.add(
                _onRadioButton,
                1,
                0,
                1,
                1,
                0,
                0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            p.add(
                _elementsRadioButton,
                2,
                0,
                1,
                1,
                0,
                0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _panel.add(
                p,
                1,
                6,
                0,
                1,
                0,
                0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_NONE);

            // Row 7 holds the format label, the format combo box and the explicit check box in
            // columns 0 to 2.
            _formatComboBox = new SQLAnyComboBox<SQLAnyTextUserData>();
            _formatTextLabel =
                new SQLAnyLabel(
                    Support.getString("WEBSERVICE_PROP_LBCM_FORMAT"));
            _formatTextLabel.setLabelFor(_formatComboBox);
            _explicitCheckBox =
                new SybCheckBox(
                    Support.getString("WEBSERVICE_PROP_CHKB_EXPLICIT"));
            _panel.add(
                _formatTextLabel,
                0,
                7,
                1,
                1,
                0,
                0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _panel.add(
                _formatComboBox,
                1,
                7,
                1,
                1,
                0,
                0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _panel.add(
                _explicitCheckBox,
                2,
                7,
                0,
                1,
                0,
                0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);

            _dataTypeComboBox = new SQLAnyComboBox<SQLAnyTextUserData>();
            _dataTypeTextLabel =
                new SQLAnyLabel(
                    Support.getString("WEBSERVICE_PROP_LBCM_DATA_TYPE"));
            _dataTypeTextLabel.setLabelFor(_dataTypeComboBox);
            _panel.add(
                _dataTypeTextLabel,
                0,
                8,
                1,
                1,
                0,
                0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _panel.add(
                _dataTypeComboBox,
                1,
                8,
                0,
                1,
                0,
                0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);

            // Row 9 holds the service name prefix field; it is the only field in the general
            // section given horizontal fill and a horizontal weight, so it takes up any extra
            // width.
            _serviceNamePrefixTextField = new SQLAnyTextField();
            _serviceNamePrefixTextField.setPreferredWidth(250);
            _serviceNamePrefixTextLabel =
                new SQLAnyLabel(
                    Support.getString("WEBSERVICE_PROP_LBCM_SERVICE_NAME_PREFIX"));
            _serviceNamePrefixTextLabel
                    .setLabelFor(_serviceNamePrefixTextField);
            _panel.add(
                _serviceNamePrefixTextLabel,
                0,
                9,
                1,
                1,
                0,
                0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _panel.add(
                _serviceNamePrefixTextField,
                1,
                9,
                0,
                1,
                1,
                0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);

            /*
             * Security group box
             */

            _methodsTextLabel = new SQLAnyLabel(Support.getString("LABC_METHODS"));
            _panel.add(
                _methodsTextLabel,
                0,
                10,
                1,
                1,
                0,
                0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            // The variable p is reused for a second nested panel that lays out the five method
            // check boxes in columns 0 to 4 of row 10.
            p = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            _headCheckBox =
                new SybCheckBox(Support.getString("WEBSERVICE_PROP_CHKB_HEAD"));
            _getCheckBox =
                new SybCheckBox(Support.getString("WEBSERVICE_PROP_CHKB_GET"));
            _postCheckBox =
                new SybCheckBox(Support.getString("WEBSERVICE_PROP_CHKB_POST"));
            _putCheckBox =
                new SybCheckBox(Support.getString("WEBSERVICE_PROP_CHKB_PUT"));
            _deleteCheckBox =
                new SybCheckBox(Support.getString("WEBSERVICE_PROP_CHKB_DELETE"));
            p.add(_headCheckBox,
                    0,
                    0,
                    1,
                    1,
                    0,
                    0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            p.add(_getCheckBox,
                    1,
                    0,
                    1,
                    1,
                    0,
                    0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            p.add(_postCheckBox,
                    2,
                    0,
                    1,
                    1,
                    0,
                    0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            p.add(_putCheckBox,
                    3,
                    0,
                    1,
                    1,
                    0,
                    0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            p.add(_deleteCheckBox,
                    4,
                    0,
                    1,
                    1,
                    0,
                    0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(p,
                    1,
                    10,
                    0,
                    1,
                    0,
                    0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_NONE);
            _panel.add(new JSeparator(),
                    0,
                    11,
                    0,
                    1,
                    0,
                    0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);

            // Row 12 onwards is the security section; toggling this box drives _updateUserCheckBox
            // and decides whether the user check box can be edited.
            _authorizationRequiredCheckBox = new SybCheckBox(
                    Support.getString("WEBSERVICE_PROP_CHKB_AUTHORIZATION_REQUIRED"));
            _panel.add(_authorizationRequiredCheckBox,
                    0,
                    12,
                    0,
                    1,
                    0,
                    0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE, 
                    SQLAnyPanelConstants.INSETS_FIRST);
            
            _userCheckBox = new SybCheckBox(
                    Support.getString("WEBSERVICE_PROP_CHKC_USER"));
            // Filled in _init with the database's users that are not system-privilege users.
            _userComboBox = new SQLAnyComboBox<SQLAnyIconTextUserData>();
            _panel.add(_userCheckBox,
                    0,
                    13,
                    1,
                    1,
                    0,
                    0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_userComboBox,
                    1,
                    13,
                    0,
                    1,
                    0,
                    0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_FIRST);

            _securityRequiredCheckBox = new SybCheckBox(
                    Support.getString("WEBSERVICE_PROP_CHKB_SECURITY_REQUIRED"));
            _panel.add(_securityRequiredCheckBox,
                    0,
                    14,
                    0,
                    1,
                    0,
                    0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_FIRST);

            /*
             * Comment group box
             */

            _panel.add(
                new JSeparator(),
                0,
                15,
                0,
                1,
                0,
                0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);
            
            // Rows 15 and 17 hold the comment; its scroll pane gets fill and weight in both
            // directions, so resizing the dialog mainly grows the comment area.
            _commentTextArea = new SQLAnyTextArea();
            _commentTextArea.getScrollPane().setPreferredSize(
                new Dimension(250, 50));
            _commentTextLabel =
                new SQLAnyLabel(
                    Support.getString("WEBSERVICE_PROP_LBCM_COMMENT"));
            _commentTextLabel.setLabelFor(_commentTextArea);
            _panel.add(
                _commentTextLabel,
                0,
                17,
                1,
                1,
                0,
                0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _panel.add(
                _commentTextArea.getScrollPane(),
                1,
                17,
                0,
                1,
                1,
                1,
                GridBagConstraints.WEST,
                GridBagConstraints.BOTH,
                SQLAnyPanelConstants.INSETS);

            // Called last, so that every field it touches has already been created.
            _init();
        }

        /**
         * Fills the combo boxes, copies the service's current values into the controls, and only
         * then adds the listeners, so that none of these setup calls marks the page modified or
         * triggers the cascading update methods.
         */
        protected void _init()
            throws SAException
        {
            // One entry per enum constant, with the constant kept as user data; this lets the page
            // and verify read back the enum value and not the localized text.
            for(SAWebService.ServiceType t :
                    SAWebService.ServiceType.values())
            {
                _serviceTypeComboBox.addItem(new SQLAnyTextUserData(
                        t.getLocalizedName(), t));
            }

            for(SAWebService.Format f :
                    SAWebService.Format.values())
            {
                _formatComboBox.addItem(new SQLAnyTextUserData(
                        SAWebService.Format.getLocalizedName(f), f));
            }

            for(SAWebService.DataType t :
                SAWebService.DataType.values())
            {
                _dataTypeComboBox.addItem(new SQLAnyTextUserData(
                        SAWebService.DataType.getLocalizedName(t), t));
            }

            // Sizes the three enum combo boxes to one common width so that they line up in column
            // 1.
            DialogUtils.makeComponentsSameWidth(new JComponent[] {
                _serviceTypeComboBox,
                _formatComboBox,
                _dataTypeComboBox
            });

            // Get list of valid users for the dropdown list.
            for(SAUser u : _webService.getDatabase().getUserSet().getObjects())
            {
                // Users flagged as system-privilege are left out of the list of users the service
                // can run as.
                if(u.isSystemPrivilege())
                {
                    continue;
                }
                
                _userComboBox.addItem(Support.createITU(u));
            }
            
            // The icon and the two read-only labels are set once here; only the icon is refreshed
            // later, in deploy.
            _updateIcon();
            _nameLabel.setText(_webService.getDisplayName());
            _typeLabel.setText(_webService.getDisplayType());
            _enabledCheckBox.setSelected(_webService.isEnabled());

            _serviceTypeComboBox.setSelectedUserData(
                _webService.getServiceType());

            // A null URL path leaves all three radio buttons unselected; verify then leaves the
            // stored value unchanged while the service type supports a URL path.
            SAWebService.URLPath p;

            if((p = _webService.getURLPath()) != null)
            {
                switch(p)
                {
                    case OFF:
                        _offRadioButton.setSelected(true);
                        break;
                    case ON:
                        _onRadioButton.setSelected(true);
                        break;
                    case ELEMENTS:
                        _elementsRadioButton.setSelected(true);
                        break;
                    default:
                        // Reached only if URLPath gains a constant that this switch does not
                        // handle; it fails loudly instead of showing a misleading selection.
                        throw new AssertionError(
                            "Unexpected URL path setting: " + p);
                }
            }

            SAWebService.Format f;

            // The explicit box is loaded only when a format is stored; a null Boolean from
            // isExplicit shows as unticked, for example null gives false and TRUE gives true.
            if((f = _webService.getFormat()) != null)
            {
                _formatComboBox.setSelectedUserData(f);

                Boolean b = _webService.isExplicit();
                _explicitCheckBox.setSelected(b != null && b);
            }

            SAWebService.DataType t;

            if((t = _webService.getDataType()) != null)
            {
                _dataTypeComboBox.setSelectedUserData(t);
            }

            _serviceNamePrefixTextField.setText(_webService.getServiceNamePrefix());

            // A null method set leaves all five boxes unticked; otherwise each box reflects
            // whether its method is a member of the set.
            EnumSet<SAWebService.Method> ms = _webService.getMethods();
            _headCheckBox.setSelected(ms != null &&
                ms.contains(SAWebService.Method.HEAD));
            _getCheckBox.setSelected(ms != null &&
                ms.contains(SAWebService.Method.GET));
            _postCheckBox.setSelected(ms != null &&
                ms.contains(SAWebService.Method.POST));
            _putCheckBox.setSelected(ms != null &&
                ms.contains(SAWebService.Method.PUT));
            _deleteCheckBox.setSelected(ms != null &&
                ms.contains(SAWebService.Method.DELETE));

            _authorizationRequiredCheckBox.setSelected(
                    _webService.isAuthorizationRequired());
            
            // The user box is ticked only for a non-null, non-empty name, so both null and "" show
            // as no user.
            String s = _webService.getUserName();
            _userCheckBox.setSelected(s != null && s.length() > 0);
            _userComboBox.setSelectedItem(s);

            _securityRequiredCheckBox.setSelected(
                    _webService.isSecurityRequired());

            _commentTextArea.setText(_webService.getComment());

            // Listeners are registered after all values are loaded and removed again in
            // releaseResources in the same order; the ones on text documents use the
            // DocumentListener callbacks.
            _enabledCheckBox.addItemListener(this);
            _serviceTypeComboBox.addItemListener(this);
            _offRadioButton.addItemListener(this);
            _onRadioButton.addItemListener(this);
            _elementsRadioButton.addItemListener(this);
            _formatComboBox.addItemListener(this);
            _explicitCheckBox.addItemListener(this);
            _dataTypeComboBox.addItemListener(this);
            _serviceNamePrefixTextField.getDocument().addDocumentListener(this);
            _headCheckBox.addItemListener(this);
            _getCheckBox.addItemListener(this);
            _postCheckBox.addItemListener(this);
            _putCheckBox.addItemListener(this);
            _deleteCheckBox.addItemListener(this);
            _authorizationRequiredCheckBox.addItemListener(this);
            _userCheckBox.addItemListener(this);
            _userComboBox.addItemListener(this);
            _securityRequiredCheckBox.addItemListener(this);
            _commentTextArea.getDocument().addDocumentListener(this);
        }

        protected void _updateIcon()
        {
            _iconLabel.setIcon(_webService.getLargeIcon());
        }

        /**
         * Called when a new format is selected: resets the explicit box to the new format's
         * default when the explicit setting applies, and clears it otherwise, for example TRUE
         * gives ticked while null and FALSE give unticked.
         */
        protected void _updateExplicit()
        {
            SAWebService.Format f =
                (SAWebService.Format)_formatComboBox.getSelectedUserData();

            if(f.isExplicitApplicable())
            {
                Boolean b = f.getDefaultExplicitValue();
                _explicitCheckBox.setSelected(b != null && b);
            }
            else
            {
                _explicitCheckBox.setSelected(false);
            }
        }

        /**
         * Called when a new service type is selected; it first clears every method the type does
         * not support and then ticks every method the type requires. Methods that are supported
         * but not required keep whatever state the user gave them.
         */
        protected void _updateMethods()
        {
            SAWebService.ServiceType st =
                (SAWebService.ServiceType)_serviceTypeComboBox.getSelectedUserData();
            EnumSet<SAWebService.Method> supportedMethods =  
                st.getSupportedMethods();
            EnumSet<SAWebService.Method> requiredMethods = 
                st.getRequiredMethods();

            // A null supported set means no method is supported, so every box is cleared.
            if((supportedMethods == null) ||
                    !supportedMethods.contains(SAWebService.Method.HEAD))
            {
                _headCheckBox.setSelected(false);
            }

            if((supportedMethods == null) ||
                    !supportedMethods.contains(SAWebService.Method.GET))
            {
                _getCheckBox.setSelected(false);
            }

            if((supportedMethods == null) ||
                    !supportedMethods.contains(SAWebService.Method.POST))
            {
                _postCheckBox.setSelected(false);
            }

            if((supportedMethods == null) ||
                    !supportedMethods.contains(SAWebService.Method.PUT))
            {
                _putCheckBox.setSelected(false);
            }

            if((supportedMethods == null) ||
                    !supportedMethods.contains(SAWebService.Method.DELETE))
            {
                _deleteCheckBox.setSelected(false);
            }

            // The required pass runs after the clearing pass, so if a method were both unsupported
            // and required it would end up ticked.
            if((requiredMethods != null) &&
                    requiredMethods.contains(SAWebService.Method.HEAD))
            {
                _headCheckBox.setSelected(true);
            }

            if((requiredMethods != null) &&
                    requiredMethods.contains(SAWebService.Method.GET))
            {
                _getCheckBox.setSelected(true);
            }

            if((requiredMethods != null) &&
                    requiredMethods.contains(SAWebService.Method.POST))
            {
                _postCheckBox.setSelected(true);
            }

            if((requiredMethods != null) &&
                    requiredMethods.contains(SAWebService.Method.PUT))
            {
                _putCheckBox.setSelected(true);
            }

            if((requiredMethods != null) &&
                    requiredMethods.contains(SAWebService.Method.DELETE))
            {
                _deleteCheckBox.setSelected(true);
            }
        }

        /**
         * Recomputed after every change: enabled state follows the selected service type's
         * capabilities, plus the current format, authorization and user check box states.
         */
        @Override
        public void enableComponents()
        {
            SAWebService.ServiceType st =
                (SAWebService.ServiceType)_serviceTypeComboBox.getSelectedUserData();
            boolean urlPathApplicable = st.isURLPathApplicable();
            boolean formatApplicable = st.isFormatApplicable();
            boolean dataTypeApplicable = st.isDataTypeApplicable();
            boolean serviceNamePrefixApplicable = st.isServiceNamePrefixApplicable();
            EnumSet<SAWebService.Method> supportedMethods =  
                st.getSupportedMethods();
            EnumSet<SAWebService.Method> requiredMethods = 
                st.getRequiredMethods();

            _urlPathTextLabel.setEnabled(urlPathApplicable);
            _offRadioButton.setEnabled(urlPathApplicable);
            _onRadioButton.setEnabled(urlPathApplicable);
            _elementsRadioButton.setEnabled(urlPathApplicable);
            _formatTextLabel.setEnabled(formatApplicable);
            _formatComboBox.setEnabled(formatApplicable);
            // The format combo box must hold a selection here, because its user data is cast and
            // called without a null check.
            _explicitCheckBox.setEnabled(formatApplicable &&
                ((SAWebService.Format)_formatComboBox
                    .getSelectedUserData())
                    .isExplicitConfigurable());
            _dataTypeTextLabel.setEnabled(dataTypeApplicable);
            _dataTypeComboBox.setEnabled(dataTypeApplicable);
            _serviceNamePrefixTextLabel.setEnabled(serviceNamePrefixApplicable);
            _serviceNamePrefixTextField.setEnabled(serviceNamePrefixApplicable);
            // The methods label is enabled when the type supports at least one method; a null or
            // empty supported set disables it.
            _methodsTextLabel.setEnabled((supportedMethods != null) &&
                !supportedMethods.isEmpty());
            // A method box can be edited only if the type supports that method and does not
            // require it; required methods stay ticked by _updateMethods and are locked, for
            // example GET supported and required gives a ticked, disabled box.
            _headCheckBox.setEnabled((supportedMethods != null) &&
                supportedMethods.contains(SAWebService.Method.HEAD) &&
                ((requiredMethods == null) ||
                    !requiredMethods.contains(SAWebService.Method.HEAD)));
            _getCheckBox.setEnabled((supportedMethods != null) &&
                supportedMethods.contains(SAWebService.Method.GET) &&
                ((requiredMethods == null) ||
                    !requiredMethods.contains(SAWebService.Method.GET)));
            _postCheckBox.setEnabled((supportedMethods != null) &&
                supportedMethods.contains(SAWebService.Method.POST) &&
                ((requiredMethods == null) ||
                    !requiredMethods.contains(SAWebService.Method.POST)));
            _putCheckBox.setEnabled((supportedMethods != null) &&
                supportedMethods.contains(SAWebService.Method.PUT) &&
                ((requiredMethods == null) ||
                    !requiredMethods.contains(SAWebService.Method.PUT)));
            _deleteCheckBox.setEnabled((supportedMethods != null) &&
                supportedMethods.contains(SAWebService.Method.DELETE) &&
                ((requiredMethods == null) ||
                    !requiredMethods.contains(SAWebService.Method.DELETE)));
            // The user check box can be edited only while authorization is required; when it is
            // not, _updateUserCheckBox has already ticked it, so the combo box stays enabled and a
            // user name will be stored.
            _userCheckBox.setEnabled(_authorizationRequiredCheckBox.isSelected());
            _userComboBox.setEnabled(_userCheckBox.isSelected());
        }

        /**
         * Warns at once when the newly selected service type cannot carry a SQL statement while
         * the SQL page still holds a ticked, non-blank statement; the statement itself is cleared
         * later by SQLStatementPage.deploy.
         */
        protected void _checkForSQLStatement()
        {
            SAWebService.ServiceType st =
                (SAWebService.ServiceType)_serviceTypeComboBox.getSelectedUserData();
            
            // Text made only of whitespace counts as empty here, matching the trim used when the
            // statement is saved.
            if(!st.isSQLStatementSupported() &&
                _sqlStatementPage._sqlStatementCheckBox.isSelected() &&
                _sqlStatementPage._sqlStatementEditor.getText().trim().length() > 0)
            {
                Support.showWarning(
                    Support.getString("WEBSERVICE_PROP_WARN_SQL_STATEMENT_WILL_BE_DELETED"));
            }
        }

        /**
         * Turning authorization off forces the user box on; turning it back on leaves the box as
         * it is.
         */
        protected void _updateUserCheckBox()
        {
            if(!_authorizationRequiredCheckBox.isSelected())
            {
                _userCheckBox.setSelected(true);
            }
        }

        /**
         * Copies every control into the web service object through its setters and always returns
         * true; any rejection happens later, in SQLStatementPage.deploy. Settings that the
         * selected service type does not use are written as null.
         */
        @Override
        public boolean verify()
        {
            SAWebService.ServiceType st =
                (SAWebService.ServiceType)_serviceTypeComboBox.getSelectedUserData();
            SAWebService.Format f;
            EnumSet<SAWebService.Method> ms = EnumSet.noneOf(SAWebService.Method.class);

            // Update web service, setting everything for now.
            _webService.setEnabled(_enabledCheckBox.isSelected());
            _webService.setServiceType(st);
            // If the type uses a URL path but no radio button is selected, none of the branches
            // runs and the previously stored URL path is kept.
            if(st.isURLPathApplicable())
            {
                if(_offRadioButton.isSelected())
                {
                    _webService.setURLPath(SAWebService.URLPath.OFF);
                }
                else
                if(_onRadioButton.isSelected())
                {
                    _webService.setURLPath(SAWebService.URLPath.ON);
                }
                else
                if(_elementsRadioButton.isSelected())
                {
                    _webService.setURLPath(SAWebService.URLPath.ELEMENTS);
                }
            }
            else
            {
                _webService.setURLPath(null);
            }
            // With a format, explicit comes from the check box only when the format allows it to
            // be configured; otherwise the format's default value is stored, which may be null.
            if(st.isFormatApplicable())
            {
                f = (SAWebService.Format)_formatComboBox.getSelectedUserData();
                _webService.setFormat(f);
                if(f.isExplicitConfigurable())
                {
                    _webService.setExplicit(_explicitCheckBox.isSelected());
                }
                else
                {
                    _webService.setExplicit(f.getDefaultExplicitValue());
                }
            }
            else
            {
                _webService.setFormat(null);
                _webService.setExplicit(null);
            }
            _webService.setDataType(st.isDataTypeApplicable() ?
                (SAWebService.DataType)_dataTypeComboBox.getSelectedUserData() : null);
            // The prefix is trimmed before it is stored, so "  abc " becomes "abc" and a prefix of
            // only spaces becomes "".
            _webService.setServiceNamePrefix(st.isServiceNamePrefixApplicable() ?
                _serviceNamePrefixTextField.getText().trim() : null);
            _webService.setAuthorizationRequired(
                _authorizationRequiredCheckBox.isSelected());
            // A user name is stored only while the user box is ticked; otherwise null clears it.
            _webService.setUserName(_userCheckBox.isSelected() ?
                _userComboBox.getSelectedString() : null);
            _webService.setSecurityRequired(
                _securityRequiredCheckBox.isSelected());
            // Builds the method set from the five boxes, starting from an empty set.
            if(_headCheckBox.isSelected())
            {
                ms.add(SAWebService.Method.HEAD);
            }
            if(_getCheckBox.isSelected())
            {
                ms.add(SAWebService.Method.GET);
            }
            if(_postCheckBox.isSelected())
            {
                ms.add(SAWebService.Method.POST);
            }
            if(_putCheckBox.isSelected())
            {
                ms.add(SAWebService.Method.PUT);
            }
            if(_deleteCheckBox.isSelected())
            {
                ms.add(SAWebService.Method.DELETE);
            }
            // An empty selection is stored as the single-member set {NONE} and never as an empty
            // set; for example, with no box ticked the service receives {NONE}, and with GET and
            // POST ticked it receives {GET, POST}.
            _webService.setMethods(ms.isEmpty() ?
                EnumSet.of(SAWebService.Method.NONE) : ms);
            _webService.setComment(_commentTextArea.getText());

            return true;
        }

        /*
         * We override this method so that we can deploy both pages when the
         * OK/Apply button is pressed.
         */
        public boolean deploy()
        {
            // The result is whatever the SQL page reports, so a rejected statement stops the whole
            // OK or Apply action.
            return _sqlStatementPage.deploy();
        }

        @Override
        public void onInitDialog()
        {
            // Adds the insufficient-privileges warning box to this page's panel before the base
            // class finishes initializing the dialog.
            InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet(getJDialog(),
                _panel,
                SAPluginCommand.PROPERTIES.getInsufficientPrivilegesMessage(
                    getJDialog(),
                    _webService));
            super.onInitDialog();
        }

        public void showHelp()
        {
            Support.showHelpIndex("HELP_SA_WEBSERVICE_PROP_GENERAL", _dialogSupport);
        }

        /**
         * Removes every listener added in _init while the control references are still set, then
         * nulls them; doing it the other way round would leave nothing to remove the listeners
         * from.
         */
        @Override
        public void releaseResources()
        {
            _enabledCheckBox.removeItemListener(this);
            _serviceTypeComboBox.removeItemListener(this);
            _offRadioButton.removeItemListener(this);
            _onRadioButton.removeItemListener(this);
            _elementsRadioButton.removeItemListener(this);
            _formatComboBox.removeItemListener(this);
            _explicitCheckBox.removeItemListener(this);
            _dataTypeComboBox.removeItemListener(this);
            _serviceNamePrefixTextField.getDocument().removeDocumentListener(this);
            _headCheckBox.removeItemListener(this);
            _getCheckBox.removeItemListener(this);
            _postCheckBox.removeItemListener(this);
            _putCheckBox.removeItemListener(this);
            _deleteCheckBox.removeItemListener(this);
            _authorizationRequiredCheckBox.removeItemListener(this);
            _userCheckBox.removeItemListener(this);
            _userComboBox.removeItemListener(this);
            _securityRequiredCheckBox.removeItemListener(this);
            _commentTextArea.getDocument().removeDocumentListener(this);

            _iconLabel = null;
            _nameLabel = null;
            _typeTextLabel = null;
            _typeLabel = null;
            _enabledCheckBox = null;
            _serviceTypeTextLabel = null;
            _serviceTypeComboBox = null;
            _urlPathTextLabel = null;
            _offRadioButton = null;
            _onRadioButton = null;
            _elementsRadioButton = null;
            _formatTextLabel = null;
            _formatComboBox = null;
            _explicitCheckBox = null;
            _dataTypeTextLabel = null;
            _dataTypeComboBox = null;
            _serviceNamePrefixTextLabel = null;
            _serviceNamePrefixTextField = null;
            _methodsTextLabel = null;
            _headCheckBox = null;
            _getCheckBox = null;
            _postCheckBox = null;
            _putCheckBox = null;
            _deleteCheckBox = null;
            _authorizationRequiredCheckBox = null;
            _userCheckBox = null;
            _userComboBox = null;
            _securityRequiredCheckBox = null;
            _commentTextLabel = null;
            _commentTextArea = null;

            super.releaseResources();
        }

        /**
         * Only one listener serves all the item sources. The combo boxes run their cascading
         * updates only for SELECTED events, because a change of selection also fires a DESELECTED
         * event for the previous item.
         */
        @Override
        public void itemStateChanged(ItemEvent e)
        {
            Object o = e.getSource();

            if(o == _serviceTypeComboBox)
            {
                if(e.getStateChange() == ItemEvent.SELECTED)
                {
                    // Method boxes are adjusted before the SQL warning and before enableComponents
                    // below, so that the enabled states are computed from the already adjusted
                    // selections.
                    _updateMethods();
                    _checkForSQLStatement();
                }
            }
            else
            if(o == _formatComboBox)
            {
                if(e.getStateChange() == ItemEvent.SELECTED)
                {
                    _updateExplicit();
                }
            }
            else
            if(o == _authorizationRequiredCheckBox)
            {
                // Reacts to both ticking and unticking; _updateUserCheckBox itself acts only when
                // the box ends up unticked.
                _updateUserCheckBox();
            }

            // Every item event marks the page modified, including DESELECTED events from the combo
            // boxes and events from the controls without special handling.
            setModified(true);
            enableComponents();
        }

        /**
         * Any edit to the prefix field or the comment marks the page modified and reruns
         * enableComponents.
         */
        @Override
        public void changedUpdate(DocumentEvent e)
        {
            setModified(true);
            enableComponents();
        }

        @Override
        public void insertUpdate(DocumentEvent e)
        {
            setModified(true);
            enableComponents();
        }

        @Override
        public void removeUpdate(DocumentEvent e)
        {
            setModified(true);
            enableComponents();
        }
    }

    /**
     * SQL Statement tab: an optional check box enables an editor for the service's SQL statement.
     * Its deploy enforces the service type's rules on whether a statement is supported or
     * required, checks the syntax against the database, and stores the trimmed text.
     */
    protected class SQLStatementPage
        extends SQLAnyBasePropertiesPageController
        implements ItemListener, DocumentListener
    {
        protected SybCheckBox _sqlStatementCheckBox;
        protected SQLAnyEditor _sqlStatementEditor;

        /**
         * Depends on the enclosing _database already being set, because the editor's text
         * completer is given the database's connection.
         */
        protected SQLStatementPage(SCDialogSupport ds)
        {
            super(ds, Support.getString("TABP_SQL_STATEMENT"));

            _sqlStatementCheckBox =
                new SybCheckBox(
                    Support.getString("WEBSERVICE_PROP_CHKC_SQL_STATEMENT"));

            _sqlStatementEditor = new SQLAnyEditor();
            _sqlStatementEditor.setTextCompleterClient(
                new SATextCompleterClient(
                    _database.getSAConnection().getConnection()));
            // Preferred size of the editor's scroll pane; the scroll pane also gets weight and
            // fill in both directions, so it grows with the dialog.
            _sqlStatementEditor.getScrollPane().setPreferredSize(
                new Dimension(350, 250));

            _panel.add(
                _sqlStatementCheckBox,
                0,
                0,
                1,
                1,
                0,
                0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _panel.add(
                _sqlStatementEditor.getScrollPane(),
                0,
                1,
                1,
                1,
                1,
                1,
                GridBagConstraints.WEST,
                GridBagConstraints.BOTH,
                SQLAnyPanelConstants.INSETS_INDENT);

            _init();
        }

        /**
         * The check box starts ticked only for a non-null, non-empty statement; listeners are
         * added afterwards so that loading the text does not mark the page modified.
         */
        protected void _init()
        {
            String s = _webService.getSQLStatement();
            _sqlStatementCheckBox.setSelected(s != null && s.length() > 0);
            _sqlStatementEditor.setText(s);
            _sqlStatementCheckBox.addItemListener(this);
            _sqlStatementEditor.getDocument().addDocumentListener(this);
        }

        /**
         * Reads the service type and the authorization flag from the web service object and not
         * from the General page's controls, so it reflects whatever GeneralPage.verify last stored
         * there.
         */
        @Override
        public void enableComponents()
        {
            SAWebService.ServiceType st =
                _webService.getServiceType();

            // The box is locked when the type cannot carry a statement and also when the type
            // requires one for the current authorization setting; in the required case
            // _updateSQLStatementCheckBox keeps it ticked.
            _sqlStatementCheckBox.setEnabled(
                st.isSQLStatementSupported() &&
                !st.isSQLStatementRequired(
                    _webService.isAuthorizationRequired()));
            _sqlStatementEditor.setEnabled(
                _sqlStatementCheckBox.isSelected());
        }

        /**
         * Forces the check box off when the type does not support a statement and on when the type
         * requires one; otherwise the user's choice stands.
         */
        protected void _updateSQLStatementCheckBox()
        {
            SAWebService.ServiceType st =
                _webService.getServiceType();

            if(!st.isSQLStatementSupported())
            {
                _sqlStatementCheckBox.setSelected(false);
            }
            else
            if(st.isSQLStatementRequired(_webService.isAuthorizationRequired()))
            {
                _sqlStatementCheckBox.setSelected(true);
            }
        }

        /**
         * Normalizes the check box first, then rejects a required but empty statement or one with
         * invalid syntax, switching to this tab and focusing the editor; if it passes, it stores
         * the trimmed text or null.
         */
        public boolean deploy()
        {
            // Make sure check box state okay, depending on the type of web
            // service and whether authorization is required.
            _updateSQLStatementCheckBox();
            // Refreshes the enabled states after normalizing, because the isEnabled test below
            // uses a disabled, ticked box to detect that a statement is required.
            enableComponents();

            // A ticked box cannot be disabled because of unsupported types, since the
            // normalization above clears it in that case; so ticked and disabled means a statement
            // is required.
            if(_sqlStatementCheckBox.isSelected())
            {
                String s = _sqlStatementEditor.getText().trim();
                int n = s.length();

                // If the check box is disabled (i.e., the statement is required)
                // and the text field is empty, switch to the SQL statement page
                // and display an error.
                if(!_sqlStatementCheckBox.isEnabled() && n == 0)
                {
                    // Switch to the SQL statement page.
                    ((JTabbedPane)getJPanel().getParent()).setSelectedIndex(_sqlStatementPageIndex);
                    Support.showError(getJDialog(),
                        Support.getString("WEBSERVICE_ERRM_SQL_STATEMENT_EMPTY"));

                    // Give focus to the text area.
                    _sqlStatementEditor.requestFocusInWindow();

                    return false;
                }

                // If the text field is not empty, check for syntax errors.
                if(n > 0)
                {
                    try
                    {
                        _database.verifySyntax(s);
                    }
                    catch(SAException ex)
                    {
                        // Switch to the SQL statement page.
                        ((JTabbedPane)getJPanel().getParent()).setSelectedIndex(_sqlStatementPageIndex);
                        Support.showSAException(getJDialog(),
                            ex,
                            Support.getString("ERRM_SQL_SYNTAX_INVALID"));

                        // Give focus to the text area.
                        _sqlStatementEditor.requestFocusInWindow();

                        return false;
                    }
                }
            }

            // The stored text is trimmed in the same way as the text that was checked, so
            // surrounding whitespace is never saved.
            if(_sqlStatementCheckBox.isSelected())
            {
                _webService.setSQLStatement(_sqlStatementEditor.getText().trim());
            }
            else
            {
                 _webService.setSQLStatement(null);
            }

            return true;
        }

        /*
         * Bring the check box state in line with the service type whenever
         * the page is shown.
         */
        @Override
        public boolean onSetActive()
        {
            _updateSQLStatementCheckBox();
            return super.onSetActive();
        }

        public void showHelp()
        {
            Support.showHelpIndex("HELP_SA_WEBSERVICE_PROP_SQL", _dialogSupport);
        }

        /**
         * Removes both listeners and destroys the editor before clearing the references, so the
         * editor's own resources are released while it is still reachable.
         */
        @Override
        public void releaseResources()
        {
            _sqlStatementCheckBox.removeItemListener(this);
            _sqlStatementEditor.getDocument().removeDocumentListener(this);
            _sqlStatementEditor.destroy();

            _sqlStatementCheckBox = null;
            _sqlStatementEditor = null;

            super.releaseResources();
        }

        /**
         * Ticking or unticking the box marks the page modified and reruns enableComponents, which
         * enables or disables the editor to match.
         */
        @Override
        public void itemStateChanged(ItemEvent e)
        {
            setModified(true);
            enableComponents();
        }

        /**
         * Text edits only mark the page modified; they do not change which controls are enabled,
         * so enableComponents is not called here.
         */
        @Override
        public void changedUpdate(DocumentEvent e)
        {
            setModified(true);
        }

        @Override
        public void insertUpdate(DocumentEvent e)
        {
            setModified(true);
        }

        @Override
        public void removeUpdate(DocumentEvent e)
        {
            setModified(true);
        }
    }
}
