/*
 * Builds and runs a modal, resizable properties dialog for one OData producer, with three tabs:
 * general settings, a service-model text editor and an options table. showDialog creates the
 * controller, and its constructor builds each page. Each page loads its widgets from the shared
 * producer in its _init and only attaches its change listeners afterwards. The verify methods
 * check input, and the page deploy methods copy widget values into the producer through its
 * setters. The dialog-level deploy then calls modify on the producer, cancel calls revert, and
 * each page's releaseResources detaches its listeners before dropping widget references.
 */
package welredex.sa.plugin.properties;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyDescriptionPanel;
import com.sybase.sqlanywhere.util.SQLAnyEditor;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyPropertyData;
import com.sybase.sqlanywhere.util.SQLAnyPropertyTable;
import com.sybase.sqlanywhere.util.SQLAnyPropertyTableChangeEvent;
import com.sybase.sqlanywhere.util.SQLAnyPropertyTableChangeListener;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyTextUserData;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAODataProducer;
import welredex.sa.SAODataProducer.Option;
import welredex.sa.SAUser;
import welredex.sa.SAUtils;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.dialogs.ODataProducerUpdateModelDialog;
import welredex.sa.plugin.odata.ODataModelEditorHighlighter;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.JSeparator;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public class ODataProducerProperties
        extends SQLAnyBasePropertiesDialogController {
    /**
     * Returns false without showing anything when building the controller throws, because the
     * pages read the producer and its database during construction. Otherwise it returns whatever
     * render returns for the modal dialog. The title is the localized pattern filled with the
     * producer's display name as its only argument.
     */
    public static boolean showDialog(Window window,
            SAODataProducer odataProducer)
    {
        SCDialogSupport dialogSupport = Support.createDialogSupport(window);

        try {
            dialogSupport.setDialogController(new ODataProducerProperties(
                    dialogSupport, odataProducer));
        } catch (SAException x) {
            Support.handleSAException(window, x);
            return false;
        }

        dialogSupport.setTitle(MessageText.format(
                Support.getString("ODATAPRODUCER_PROP_WINT"),
                new Object[] { odataProducer.getDisplayName() }));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setModal(true);

        return dialogSupport.render();
    }

    /**
     * Shared by all three inner pages, which read and write it directly; releaseResources sets it
     * to null, so no page may use it after that.
     */
    protected SAODataProducer _odataProducer;
    protected SADatabase _database;
    /**
     * Kept apart from the page array so that deploy can refresh its icon and ModelPage can ask
     * whether it holds unsaved edits.
     */
    protected GeneralPage _generalPage;

    protected ODataProducerProperties(SCDialogSupport dialogSupport,
            SAODataProducer odataProducer)
            throws SAException
    {
        // Three slots, filled below in the order general, model, options.
        super(dialogSupport, new SCPageController[3]);

        _odataProducer = odataProducer;
        // Taken from the producer once; GeneralPage.verify uses it to reach the other producers of
        // the same database.
        _database = odataProducer.getDatabase();

        // The pages read the producer while initializing, so it must be set first
        _pageControllers[0] = _generalPage = new GeneralPage(dialogSupport);
        _pageControllers[1] = new ModelPage(dialogSupport);
        _pageControllers[2] = new OptionsPage(dialogSupport);
    }

    @Override
    public boolean deploy() {
        try {
            // The page deploy methods only call setters on the producer, and this call to modify
            // is where the dialog passes the collected values on. If it throws, the error is
            // shown, false is returned and the modified state is left as it was.
            _odataProducer.modify();
            // Refreshed after modify so the header icon is fetched from the producer again and can
            // follow the values just applied.
            _generalPage._updateIcon();
            // Reached only when modify succeeded, so a failed save keeps the dialog marked as
            // modified.
            clearModified();
            return true;
        } catch (SAException x) {
            Support.showSAException(getJDialog(), x);
            return false;
        }
    }

    @Override
    public boolean cancel() {
        // Calls revert so that setter changes made by page deploy methods are not left on the
        // producer object; always reports success.
        _odataProducer.revert();
        return true;
    }

    /**
     * Drops the producer, the database and the page reference before the base class releases its
     * own resources.
     */
    @Override
    public void releaseResources() {
        _odataProducer = null;
        _database = null;
        _generalPage = null;
        super.releaseResources();
    }

    /**
     * Edits the enabled flag, the service root, the optional authentication and admin users, and
     * the comment. The page itself is the listener for every editable widget, and any change marks
     * it modified.
     */
    protected class GeneralPage
            extends SQLAnyBasePropertiesPageController
            implements ItemListener, ChangeListener, DocumentListener
    {
        protected SQLAnyLabel _iconLabel;
        protected SQLAnyLabel _nameLabel;
        protected SQLAnyLabel _typeTextLabel;
        protected SQLAnyLabel _typeLabel;
        protected SybCheckBox _enabledCheckBox;
        protected SQLAnyLabel _serviceRootTextLabel;
        protected SQLAnyTextField _serviceRootTextField;
        protected SybCheckBox _authenticationUserCheckBox;
        /**
         * Editable so that a user name not in the list can be typed; deploy reads the typed text
         * through the combo's editor.
         */
        protected SQLAnyComboBox<SQLAnyIconTextUserData> _authenticationUserComboBox;
        protected SybCheckBox _adminUserCheckBox;
        protected SQLAnyComboBox<SQLAnyIconTextUserData> _adminUserComboBox;
        protected SQLAnyLabel _commentTextLabel;
        protected SQLAnyTextArea _commentTextArea;

        protected GeneralPage(SCDialogSupport dialogSupport)
                throws SAException
        {
            super(dialogSupport, Support.getString("TABP_GENERAL"));

            _iconLabel = new SQLAnyLabel();
            _nameLabel = new SQLAnyLabel();
            // The arguments follow the GridBagConstraints order gridx, gridy, gridwidth,
            // gridheight, weights, anchor, fill and insets. A gridwidth of 0 equals
            // GridBagConstraints.REMAINDER, so that component spans the rest of its row.
            _panel.add(_iconLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_nameLabel, 1, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(new JSeparator(), 0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);
            _typeTextLabel = new SQLAnyLabel(Support.getString("LABC_TYPE"));
            _typeLabel = new SQLAnyLabel();
            _panel.add(_typeTextLabel, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_typeLabel, 1, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

            _panel.add(new JSeparator(), 0, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);

            _enabledCheckBox = new SybCheckBox(Support.getString("ODATAPRODUCER_PROP_CHKB_ENABLED"));
            _panel.add(_enabledCheckBox, 0, 4, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

            _serviceRootTextField = new SQLAnyTextField();
            _serviceRootTextField.setPreferredWidth(300);
            _serviceRootTextLabel = new SQLAnyLabel(
                    Support.getString("ODATAPRODUCER_PROP_LBCM_SERVICE_ROOT"));
            _serviceRootTextLabel.setLabelFor(_serviceRootTextField);
            _panel.add(_serviceRootTextLabel, 0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            // Only the service-root field and the comment area get a horizontal weight of 1.0, so
            // they take extra width when the dialog is resized; the comment area also takes all
            // extra height.
            _panel.add(_serviceRootTextField, 1, 5, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            _panel.add(new JSeparator(), 0, 6, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);

            _authenticationUserCheckBox = new SybCheckBox(
                    Support.getString("ODATAPRODUCER_PROP_CHKC_AUTHENTICATION_USER"));
            _authenticationUserComboBox = new SQLAnyComboBox<SQLAnyIconTextUserData>();
            _authenticationUserComboBox.setEditable(true);
            _panel.add(_authenticationUserCheckBox, 0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_authenticationUserComboBox, 1, 7, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _adminUserCheckBox = new SybCheckBox(Support.getString("ODATAPRODUCER_PROP_CHKC_ADMIN_USER"));
            _adminUserComboBox = new SQLAnyComboBox<SQLAnyIconTextUserData>();
            _adminUserComboBox.setEditable(true);
            _panel.add(_adminUserCheckBox, 0, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_adminUserComboBox, 1, 8, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

            _panel.add(new JSeparator(), 0, 9, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);

            _commentTextArea = new SQLAnyTextArea();
            _commentTextArea.getScrollPane().setPreferredSize(new Dimension(300, 100));
            _commentTextLabel = new SQLAnyLabel(Support.getString("ODATAPRODUCER_PROP_LBCM_COMMENT"));
            _commentTextLabel.setLabelFor(_commentTextArea);
            _panel.add(_commentTextLabel, 0, 10, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_commentTextArea.getScrollPane(), 1, 10, 0, 1, 1.0, 1.0, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);

            // Called last so that every widget exists before values are loaded into it.
            _init();
        }

        protected void _init()
                throws SAException
        {
            String authenticationUser = _odataProducer.getAuthenticationUser();
            String adminUser = _odataProducer.getAdminUser();

            // Both combos receive the same users, only those for which isLoginCandidate is true.
            // Each combo gets its own item object from createITU.
            for (SAUser user : _odataProducer.getDatabase().getUserSet().getObjects()) {
                if (user.isLoginCandidate()) {
                    _authenticationUserComboBox.addItem(Support.createITU(user));
                    _adminUserComboBox.addItem(Support.createITU(user));
                }
            }

            _updateIcon();
            _nameLabel.setText(_odataProducer.getDisplayName());
            _typeLabel.setText(_odataProducer.getDisplayType());
            _enabledCheckBox.setSelected(_odataProducer.isEnabled());
            _serviceRootTextField.setText(_odataProducer.getServiceRoot());
            // The box starts ticked only for a non-null, non-empty name. For example, null or ""
            // leaves it clear, and deploy would then store null.
            _authenticationUserCheckBox.setSelected(authenticationUser != null
                    && authenticationUser.length() > 0);
            // Both the editor text and the selection are set, because deploy reads the editor
            // text, not the selected item. A name missing from the list still appears in the
            // editor.
            _authenticationUserComboBox.getEditor().setItem(authenticationUser);
            _authenticationUserComboBox.setSelectedItem(authenticationUser);
            _adminUserCheckBox.setSelected(adminUser != null && adminUser.length() > 0);
            _adminUserComboBox.getEditor().setItem(adminUser);
            _adminUserComboBox.setSelectedItem(adminUser);
            _commentTextArea.setText(_odataProducer.getComment());

            // Listeners are attached only after all values are loaded. Setting text and selection
            // above fires document and item events, which would otherwise mark the page modified
            // before the user touches anything.
            _enabledCheckBox.addItemListener(this);
            _serviceRootTextField.getDocument().addDocumentListener(this);
            _authenticationUserCheckBox.addItemListener(this);
            ((JTextComponent) _authenticationUserComboBox.getEditor().getEditorComponent()).getDocument().addDocumentListener(this);
            _adminUserCheckBox.addItemListener(this);
            ((JTextComponent) _adminUserComboBox.getEditor().getEditorComponent()).getDocument().addDocumentListener(this);
            _commentTextArea.getDocument().addDocumentListener(this);
        }

        /**
         * Also called by the outer deploy after modify succeeds.
         */
        protected void _updateIcon() {
            _iconLabel.setIcon(_odataProducer.getLargeIcon());
        }

        /**
         * Each user combo is usable only while its checkbox is ticked. Both item and document
         * events call this method, so the combos follow the boxes as soon as they change.
         */
        public void enableComponents() {
            _authenticationUserComboBox.setEnabled(_authenticationUserCheckBox.isSelected());
            _adminUserComboBox.setEnabled(_adminUserCheckBox.isSelected());
        }

        /**
         * The trimmed service root must be non-empty, must start with '/', and must differ,
         * ignoring case, from the root of every other producer in the database. For example,
         * "/Sales" is rejected when another producer uses "/sales". Each failure shows an error,
         * puts focus on the field and returns false.
         */
        @Override
        public boolean verify() {
            String serviceRoot = _serviceRootTextField.getText().trim();

            if (serviceRoot.length() == 0) {
                Support.showError(getJDialog(),
                        Support.getString("ODATAPRODUCER_ERRM_SERVICE_ROOT_EMPTY"));
                _serviceRootTextField.requestFocusInWindow();
                return false;
            }

            if (serviceRoot.charAt(0) != '/') {
                Support.showError(getJDialog(),
                        Support.getString("ODATAPRODUCER_ERRM_SERVICE_ROOT_INVALID"));

                _serviceRootTextField.requestFocusInWindow();
                return false;
            }

            try {
                for (SAODataProducer i : _database.getODataProducerSet().getObjects()) {
                    // The producer being edited is skipped by object id, so keeping its current
                    // root passes. A failure to read the producer set is shown and also returns
                    // false.
                    if (!i.getObjectId().equals(_odataProducer.getObjectId())) {
                        if (i.getServiceRoot().equalsIgnoreCase(serviceRoot)) {
                            Support.showError(getJDialog(),
                                    Support.getString("ODATAPRODUCER_ERRM_SERVICE_ROOT_EXISTS"));
                            _serviceRootTextField.requestFocusInWindow();
                            return false;
                        }
                    }
                }

                return true;
            } catch (SAException x) {
                Support.showSAException(getJDialog(), x);
                return false;
            }
        }

        /**
         * Copies values into the producer only; nothing is saved here. An unticked user box stores
         * null, whatever the combo shows. A ticked box stores the trimmed editor text, so a ticked
         * box with blank text stores an empty string. The service root is trimmed as in verify,
         * while the comment is stored as typed.
         */
        @Override
        public boolean deploy() {
            _odataProducer.setEnabled(_enabledCheckBox.isSelected());
            _odataProducer.setServiceRoot(_serviceRootTextField.getText().trim());
            _odataProducer.setAuthenticationUser(_authenticationUserCheckBox.isSelected() ?
                    _authenticationUserComboBox.getEditor().getItem().toString().trim() : null);
            _odataProducer.setAdminUser(_adminUserCheckBox.isSelected() ?
                    _adminUserComboBox.getEditor().getItem().toString().trim() : null);
            _odataProducer.setComment(_commentTextArea.getText());

            return true;
        }

        @Override
        public void onInitDialog() {
            // Adds a warning box to the panel, using the message the PROPERTIES command builds for
            // this producer, before the base class initializes the dialog.
            InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet(getJDialog(),
                    _panel, SAPluginCommand.PROPERTIES.getInsufficientPrivilegesMessage(getJDialog(),
                    _odataProducer));
            super.onInitDialog();
        }

        @Override
        public void showHelp() {
            Support.showHelpIndex("HELP_SA_ODATAPRODUCER_PROP_GENERAL", _dialogSupport);
        }

        /**
         * Listeners are removed first because the removals reach the widgets and their documents
         * through the fields that are set to null below; super runs last.
         */
        @Override
        public void releaseResources() {
            _enabledCheckBox.removeItemListener(this);
            _serviceRootTextField.getDocument().removeDocumentListener(this);
            _authenticationUserCheckBox.removeItemListener(this);
            ((JTextComponent) _authenticationUserComboBox.getEditor().getEditorComponent()).getDocument().removeDocumentListener(this);
            _adminUserCheckBox.removeItemListener(this);
            ((JTextComponent) _adminUserComboBox.getEditor().getEditorComponent()).getDocument().removeDocumentListener(this);
            _commentTextArea.getDocument().removeDocumentListener(this);

            _iconLabel = null;
            _nameLabel = null;
            _typeTextLabel = null;
            _typeLabel = null;
            _enabledCheckBox = null;
            _serviceRootTextLabel = null;
            _serviceRootTextField = null;
            _authenticationUserCheckBox = null;
            _authenticationUserComboBox = null;
            _adminUserCheckBox = null;
            _adminUserComboBox = null;
            _commentTextLabel = null;
            _commentTextArea = null;

            super.releaseResources();
        }

        /**
         * A checkbox change marks the page modified and also enables or disables the matching
         * combo.
         */
        public void itemStateChanged(ItemEvent e) {
            setModified(true);
            enableComponents();
        }

        public void stateChanged(ChangeEvent e) {
            setModified(true);
        }

        public void changedUpdate(DocumentEvent e) {
            _handleDocumentEvent(e);
        }

        public void insertUpdate(DocumentEvent e) {
            _handleDocumentEvent(e);
        }

        public void removeUpdate(DocumentEvent e) {
            _handleDocumentEvent(e);
        }

        /**
         * Compares the event's document by identity with the four watched documents, and a match
         * marks the page modified. enableComponents runs for every document event, whether or not
         * it matched.
         */
        protected void _handleDocumentEvent(DocumentEvent e) {
            Document document = e.getDocument();

            if (document == _serviceRootTextField.getDocument()
                    || document == ((JTextComponent) _authenticationUserComboBox.getEditor().getEditorComponent()).getDocument()
                    || document == ((JTextComponent) _adminUserComboBox.getEditor().getEditorComponent()).getDocument()
                    || document == _commentTextArea.getDocument())
                {
                setModified(true);
            }

            enableComponents();
        }
    }

    /**
     * Shows the producer's model text in a highlighted editor and stores the edited text on
     * deploy. Its button runs a separate update-model dialog and then reloads the text.
     */
    protected class ModelPage
            extends SQLAnyBasePropertiesPageController
            implements DocumentListener, ActionListener
    {
        protected SQLAnyLabel _modelTextLabel;
        protected SQLAnyEditor _modelEditor;
        protected SybButton _updateModelNowButton;

        protected ModelPage(SCDialogSupport dialogSupport)
                throws SAException
        {
            super(dialogSupport, Support.getString("TABP_SERVICE_MODEL"));
            _modelEditor = new SQLAnyEditor();
            _modelEditor.setEditorType(ODataModelEditorHighlighter.getInstance());
            _modelEditor.getScrollPane().setPreferredSize(new Dimension(600, 450));
            _modelTextLabel = new SQLAnyLabel(Support.getString("ODATAPRODUCER_PROP_SNCM_MODEL"));
            _modelTextLabel.setLabelFor(_modelEditor);
            _panel.add(_modelTextLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_modelEditor.getScrollPane(), 0, 1, 0, 1, 1.0, 1.0, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);

            _updateModelNowButton = new SybButton(Support.getString("ODATAPRODUCER_PROP_BTTE_UPDATE_MODEL_NOW"));
            _panel.add(_updateModelNowButton, 0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.EAST,GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

            _init();
        }

        protected void _init()
                throws SAException
        {
            // The text is loaded before the document listener is attached, so loading it does not
            // mark the page modified.
            _updateModel();

            _modelEditor.getDocument().addDocumentListener(this);
            _updateModelNowButton.addActionListener(this);
        }

        /**
         * Stops when reportInsufficientPrivileges returns false. When the update dialog returns
         * true, the editor is reloaded from the producer. That reload fires document events that
         * mark the page modified, so the flag is reset right after. The dialog-wide flag is
         * cleared only when the general page also has no pending edits.
         */
        protected void _updateModelNow() {
            if (!SAPluginCommand.ODATAPRODUCER_UPDATE_MODEL.reportInsufficientPrivileges(
                    getJDialog(), _odataProducer)) {
                return;
            }

            if (ODataProducerUpdateModelDialog.showDialog(getJDialog(), _odataProducer)) {
                _updateModel();
                setModified(false);
                if (!_generalPage.isModified()) {
                    clearModified();
                }
            }
        }

        protected void _updateModel() {
            _modelEditor.setText(_odataProducer.getModel());
        }

        /**
         * Copies the whole editor text into the producer on every deploy, whether or not it was
         * edited.
         */
        @Override
        public boolean deploy() {
            _odataProducer.setModel(_modelEditor.getText());
            return true;
        }

        @Override
        public void showHelp() {
            Support.showHelpIndex("HELP_SA_ODATAPRODUCER_PROP_MODEL", _dialogSupport);
        }

        @Override
        public void releaseResources() {
            // The listener and the button handler are detached before the editor is destroyed and
            // the fields are dropped.
            _modelEditor.getDocument().removeDocumentListener(this);
            _updateModelNowButton.removeActionListener(this);
            _modelEditor.destroy();

            _modelTextLabel = null;
            _modelEditor = null;
            _updateModelNowButton = null;

            super.releaseResources();
        }

        public void changedUpdate(DocumentEvent e) {
            _handleDocumentEvent();
        }

        public void insertUpdate(DocumentEvent e) {
            _handleDocumentEvent();
        }

        public void removeUpdate(DocumentEvent e) {
            _handleDocumentEvent();
        }

        /**
         * Every insert, removal or attribute change in the model editor marks the page modified.
         */
        protected void _handleDocumentEvent() {
            setModified(true);
        }

        /**
         * The update button is the only action source registered with this page.
         */
        public void actionPerformed(ActionEvent e) {
            _updateModelNow();
        }
    }

    /**
     * Lists every Option constant as a row holding its name and an editable value. A description
     * panel below the table shows the selected row's option.
     */
    protected class OptionsPage
            extends SQLAnyBasePropertiesPageController
            implements SQLAnyPropertyTableChangeListener, ListSelectionListener
    {
        protected SQLAnyLabel _optionsTextLabel;
        protected SQLAnyPropertyTable _optionsPropertyTable;
        protected SQLAnyDescriptionPanel _descriptionPanel;

        protected OptionsPage(SCDialogSupport dialogSupport)
                throws SAException
        {
            super(dialogSupport, Support.getString("TABP_OPTIONS"));
            _optionsPropertyTable = new SQLAnyPropertyTable(new SQLAnyTableColumnInfo[] {
                new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"),
                        Support.getString("TBLH_NAME_TTIP")),
                new SQLAnyTableColumnInfo(Support.getString("TBLH_VALUE"),
                        Support.getString("TBLH_VALUE_TTIP"))
            });

            _optionsPropertyTable.getScrollPane().setPreferredSize(new Dimension(600, 300));
            _optionsTextLabel = new SQLAnyLabel(Support.getString("ODATAPRODUCER_PROP_SNCM_OPTIONS"));
            _optionsTextLabel.setLabelFor(_optionsPropertyTable);
            _descriptionPanel = new SQLAnyDescriptionPanel(false, 6);

            _panel.add(_optionsTextLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_optionsPropertyTable.getScrollPane(), 0, 1, 0, 1, 1.0, 1.0, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            _panel.add(_descriptionPanel, 0, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);

            _init();
        }

        protected void _init()
                throws SAException
        {
            // Adds one row per Option constant, in the order of values(). Column 0 carries the
            // localized name with the Option itself as user data, which verify, deploy and the
            // description panel read back. Column 1 carries the editor type, the producer's
            // current display value and any fixed choices.
            for (Option opt : Option.values()) {
                int editorType;
                String[] strings;

                // Editor type: 2 = text field, 3 = integer field, 4 = combo box
                switch (opt.getOptionType()) {
                    case OPT_STRING :
                        List<String> optionValues = opt.getOptionValues();
                        // A string option with a non-empty list of allowed values gets a combo
                        // with an empty entry first; for example, allowed values "a" and "b" give
                        // the choices "", "a", "b" in an array of size 3. Without such a list, the
                        // option gets a free text field.
                        if (optionValues != null && !optionValues.isEmpty()) {
                            editorType = 4;
                            strings = new String[optionValues.size() + 1];
                            strings[0] = "";
                            for (int i = 0, cnt = optionValues.size(); i < cnt; i++) {
                                strings[i+1] = optionValues.get(i);
                            }
                        } else {
                            editorType = 2;
                            strings = null;
                        }
                        break;
                    case OPT_INTEGER :
                        editorType = 3;
                        strings = null;
                        break;
                    // Boolean options share the three-entry choice list defined at the end of the
                    // class.
                    case OPT_BOOLEAN :
                        editorType = 4;
                        strings = STRS_BOOLEAN_VALUES;
                        break;

                    // Any option type not handled above stops initialization with an
                    // AssertionError instead of adding a row without an editor.
                    default :
                        throw new AssertionError("Unexpected option type: " + opt.getOptionType());
                }

                _optionsPropertyTable.addRow(new Object[] {
                    new SQLAnyTextUserData(opt.getLocalizedName(), opt),
                    new SQLAnyPropertyData(editorType,
                            _odataProducer.getDisplayOptionValue(opt), strings)
                });
            }

            // Selects and describes the first row when any option exists. The selection listener
            // is attached only afterwards, so the description is filled by this direct call.
            if (_optionsPropertyTable.getRowCount() > 0) {
                _optionsPropertyTable.selectRow(0);
                _updateDescriptionPanel();
            }

            _optionsPropertyTable.addPropertyTableChangeListener(this);
            _optionsPropertyTable.addListSelectionListener(this);
        }

        protected void _updateDescriptionPanel() {
            // getSelectedRow returns -1 when no row is selected, and that case clears both the
            // name and the description.
            int rowIdx = _optionsPropertyTable.getSelectedRow();

            if (rowIdx != -1) {
                Option opt = (Option) _optionsPropertyTable.getUserDataAt(rowIdx, 0);
                _descriptionPanel.setName(opt.getLocalizedName());
                _descriptionPanel.setDescription(opt.getDescription());
            } else {
                _descriptionPanel.setName(null);
                _descriptionPanel.setDescription(null);
            }
        }

        @Override
        public boolean verify() {
            // Any open cell editor is stopped before the loop, so values are read after editing
            // has ended.
            _optionsPropertyTable.stopCellEditing();

            for (int i = 0, e = _optionsPropertyTable.getRowCount(); i < e; i++) {
                Option opt = (Option) _optionsPropertyTable.getUserDataAt(i, 0);
                // Column 1 of each row holds a SQLAnyPropertyData whose value is read as a String.
                String value = (String) ((SQLAnyPropertyData) _optionsPropertyTable.getValueAt(i, 1)).value;

                String msg = opt.getValidationErrorMessage(value);

                // A null or empty message means the value is valid. At the first invalid row, the
                // table gets focus, that row is selected and its value cell is opened for editing
                // before the error shows. Later rows are not checked until the next attempt.
                if (msg != null && !msg.isEmpty()) {
                    _optionsPropertyTable.requestFocusInWindow();
                    _optionsPropertyTable.setRowSelectionInterval(i, i);
                    _optionsPropertyTable.editCellAt(i, 1);
                    Support.showError(getJDialog(), msg);
                    return false;
                }
            }

            return true;
        }

        /**
         * Writes every row back to the producer, changed or not. Non-null values are trimmed, and
         * null values are passed on as null.
         */
        @Override
        public boolean deploy() {
            Option opt;
            String value;

            _optionsPropertyTable.stopCellEditing();

            for (int i = 0, e = _optionsPropertyTable.getRowCount(); i < e; i++) {
                opt = (Option) _optionsPropertyTable.getUserDataAt(i, 0);
                value = (String) ((SQLAnyPropertyData) _optionsPropertyTable.getValueAt(i, 1)).value;

                if (value != null) {
                    value = value.trim();
                }

                _odataProducer.setOptionValue(opt, value);
            }

            return true;
        }

        @Override
        public void showHelp() {
            Support.showHelpIndex("HELP_SA_ODATAPRODUCER_PROP_OPTIONS", _dialogSupport);
        }

        @Override
        public void releaseResources() {
            // Listeners are detached before the table is destroyed and the fields are set to null;
            // super runs last.
            _optionsPropertyTable.removePropertyTableChangeListener(this);
            _optionsPropertyTable.removeListSelectionListener(this);

            _optionsPropertyTable.destroy();
            _optionsTextLabel = null;
            _optionsPropertyTable = null;
            _descriptionPanel = null;

            super.releaseResources();
        }

        /**
         * Edits to table values mark the page modified, while selection changes, handled by the
         * other overload, only refresh the description.
         */
        public void valueChanged(SQLAnyPropertyTableChangeEvent e) {
            setModified(true);
        }

        public void valueChanged(ListSelectionEvent e) {
            _updateDescriptionPanel();
        }
    }

    /**
     * Choice list for boolean options: an empty entry followed by the localized words for false
     * and true, built once when the class loads.
     */
    public static final String[] STRS_BOOLEAN_VALUES = new String[] {
        "",
        SAUtils.getLocalizedString("MISC_FALSE"),
        SAUtils.getLocalizedString("MISC_TRUE")
    };
}
