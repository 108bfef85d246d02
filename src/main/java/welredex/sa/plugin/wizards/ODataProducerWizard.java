package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyFileNameEditor;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyDescriptionPanel;
import com.sybase.sqlanywhere.util.SQLAnyEditor;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyPropertyData;
import com.sybase.sqlanywhere.util.SQLAnyPropertyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybRadioButton;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAODataProducer;
import welredex.sa.SAUser;
import welredex.sa.SAUtils;
import welredex.sa.plugin.ODataProducerI;
import welredex.sa.plugin.ODataProducerSetTC;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.odata.ODataModelEditorHighlighter;
import welredex.sa.plugin.properties.ODataProducerProperties;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * @brief OData producer creation wizard.
 **/
public class ODataProducerWizard extends SQLAnyBaseWizardDialogController {
	//
	// ************************************** CONSTANTS ***************************************************
	//

	//
	// icons (use for wizard default icon)
	//
	protected static final Icon ICON_ODATAPRODUCER_WIZ = SAUtils.getWizardIcon("odataproducerwiz"); //$NON-NLS-1$

	//
	// *************************************** MEMBERS ****************************************************
	//

	//
	// other values.
	//
	protected ODataProducerSetTC _odataProducerSetTC;
	protected SADatabase _database;
	protected OutputParm<SAODataProducer> _odataProducerRef;
	protected SAODataProducer _odataProducer;

	//
	// *************************************** PUBLIC METHODS *********************************************
	//

	/**
	 * @brief Show the OData producer creation wizard. If an OData producer is successfully created and an
	 *        instance of it is returned in the output parm, a new object is added to this tool and selected in the
	 *        user interface.
	 * 
	 * @param parent parent window
	 * @param odataProducerSetTC odata producer set controller that will be the new odata producer's parent
	 * @return whether an OData producer wizard was shown and an OData producer was created
	 **/
	public static boolean showDialog(Window parent, final ODataProducerSetTC odataProducerSetTC) {
		SCDialogSupport dialogSupport = Support.createDialogSupport(parent);
		OutputParm<SAODataProducer> odataProducerRef = new OutputParm();
		ODataProducerWizard dialogController;
		String title;

		try {
			dialogController = new ODataProducerWizard(dialogSupport, odataProducerSetTC, odataProducerRef);
			dialogSupport.setDialogController(dialogController);
		} catch (SAException oops) {
			Support.handleSAException(parent, oops);
			return false;
		}

		//
		// show dialog and wait for it to complete; since dialog is modal, no action is required
		//
		title = Support.getString("ODATAPRODUCER_WIZ_WINT"); //$NON-NLS-1$
		dialogSupport.setTitle(title);
		dialogSupport.setResizable(true);
		dialogSupport.setStandardButtons(true);
		dialogSupport.setHelpButton(false);
		dialogSupport.setModal(true);

		if (dialogSupport.render()) {
			//
			// if a odata producer was created, it's been deployed but it hasn't yet been added to the tool's user
			// interface; add it to the tool's user interface and select it -- if it doesn't show up in the user
			// interface (such as when it's not part of a smart folder), warn the user instead
			//
			SAODataProducer odataProducer;

			// A true result from render means deploy succeeded, so the output parm holds the
			// created producer here.
			odataProducer = odataProducerRef.value;

			// A plain folder needs the object added by hand; for a smart folder it is not added
			// here, and it appears only if it matches that folder.
			if (odataProducerSetTC.isPlainUserFolder()) {
				odataProducerSetTC.addObject(odataProducer);
			}

			ODataProducerI item;

			// The new item is looked up by display name to decide between selecting it and warning
			// that it is not shown.
			item = (ODataProducerI) odataProducerSetTC.getItemByName(odataProducer.getDisplayName());

			if (item == null) {
				//
				// user interface item never made it (probably because it is not part of a smart folder); warn
				// the user
				//
				if (odataProducerSetTC.isSmartUserFolder()) {
					String message = MessageText.format(Support.getString("FOLDER_WARN_NEW_OBJECT_NOT_IN_SMART_FOLDER"), //$NON-NLS-1$
							odataProducer.getDisplayName());
					DoNotShowAgainDialog.showWarningDialog(Support.getViewerFrame(), message, //
							Support.getProfile(), "WarnNewObjectNotInSmartFolder"); //$NON-NLS-1$
				}
			} else {
				//
				// user interface item made it to the user interface; select it
				//
				odataProducerSetTC.selectListItem(item);
			}
			return true;
		} else {
			//
			// user cancelled the dialog before an OData producer was created; no object was created and thus
			// none can be selected
			//
			return false;
		}
	}

	/**
	 * @brief Construct a ODataProducerWizard. Users of this class should only call the showDialog method to show
	 *        the OData producer creation wizard.
	 * 
	 * @param dialogSupport SCDialogSupport which will be controlled
	 * @param odataProducerSetTC user interface odata producer set controller
	 * @param odataProducerRef output parm which will be set if a odata producer is created
	 **/
	protected ODataProducerWizard(SCDialogSupport dialogSupport, ODataProducerSetTC odataProducerSetTC, OutputParm<SAODataProducer> odataProducerRef) throws SAException {
		// The array size must match the seven pages filled in below; the summary page gets the
		// same array so it can list what the other pages set.
		super(dialogSupport, new SCPageController[7]);
		_odataProducerSetTC = odataProducerSetTC;
		_database = odataProducerSetTC.getDatabaseTC().getDatabase();
		_odataProducerRef = odataProducerRef;
		// One producer object collects the values from every page and is created in the database
		// only in deploy.
		_odataProducer = new SAODataProducer(_database);

		_pageControllers[0] = new NamePage(dialogSupport);
		_pageControllers[1] = new ServiceRootPage(dialogSupport);
		_pageControllers[2] = new ModelPage(dialogSupport);
		_pageControllers[3] = new UsersPage(dialogSupport);
		_pageControllers[4] = new OptionsPage(dialogSupport);
		_pageControllers[5] = new CommentPage(dialogSupport);
		_pageControllers[6] = new WizardSummaryPage(dialogSupport, ICON_ODATAPRODUCER_WIZ, //
				_pageControllers, Support.getString("ODATAPRODUCER_WIZ_SENT_FINISH"), _odataProducer); //$NON-NLS-1$
	}

	/**
	 * @brief Creates the OData producer and stores it in the output parm.
	 * @return whether the OData producer was created
	 **/
	public boolean deploy() {
		try {
			// The output parm is set only after create succeeds, so a failed create leaves it
			// unset and the dialog reports the error instead of finishing.
			_odataProducer.create();
			_odataProducerRef.value = _odataProducer;
			return true;
		} catch (SAException oops) {
			Support.showSAException(getJDialog(), oops);
			return false;
		}
	}

	/**
	 * @brief Release any references held by this object. After invoking this method total nonsense will occur if
	 *        any other method in this class is called, so invoke this method with great care.
	 **/
	public void releaseResources() {
		// References are cleared before the superclass releases the pages, and no method may be
		// used afterwards.
		_odataProducerSetTC = null;
		_database = null;
		_odataProducerRef = null;
		_odataProducer = null;
		super.releaseResources();
	}

	//
	// ************************************** INNER CLASSES ***********************************************
	//

	/**
	 * @brief Wizard page for specifying a name for the OData producer.
	 **/
	protected class NamePage extends SQLAnyBaseWizardPageController implements DocumentListener {
		/** label for name text field */
		protected SQLAnyLabel _nameTextLabel;
		/** name text field */
		protected SQLAnyTextField _nameTextField = new SQLAnyTextField();

		/**
		 * @brief Construct a NamePage wizard page with the supplied SCDialogSupport.
		 * 
		 * @param dialogSupport SCDialogSupport which will be controlled
		 **/
		protected NamePage(SCDialogSupport dialogSupport) {
			super(dialogSupport, ICON_ODATAPRODUCER_WIZ, Support.getString("ODATAPRODUCER_WIZ_WIZT_NAME"), Support //$NON-NLS-1$
					.getString("ODATAPRODUCER_WIZ_WIZD_NAME")); //$NON-NLS-1$

			_nameTextField.setPreferredWidth(500);

			_nameTextLabel = new SQLAnyLabel(Support.getString("ODATAPRODUCER_WIZ_QUEM_NAME")); //$NON-NLS-1$
			_nameTextLabel.setLabelFor(_nameTextField);

			// row y: 0
			_panel.add(_nameTextLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS);
			// row y: 1
			_panel.add(_nameTextField, 0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS);
			// row y: 2
			_panel.add(Box.createGlue(), 0, 2, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
					SQLAnyPanelConstants.INSETS_NONE);

			_init();
		}

		/**
		 * @brief Perform initialization tasks.
		 **/
		protected void _init() {
			_nameTextField.getDocument().addDocumentListener(this);
		}

		/**
		 * @see SCPageController#enableComponents
		 **/
		public void enableComponents() {
			// A name made only of blanks leaves the proceed buttons off.
			setProceedButtonsEnabled(_nameTextField.getText().trim().length() > 0);
		}

		/**
		 * Warns if the name is a SQL reserved word.
		 **/
		public boolean verifyOnDeactivation() {
			// Unlike verify, this check runs when the page is left, and returning false keeps the
			// user on the page with the name field focused.
			if (Support.warnIfSQLReservedWord(getJDialog(), _database, _nameTextField.getText().trim())) {
				_nameTextField.requestFocusInWindow();
				return false;
			}

			return true;
		}

		/**
		 * Stores name of the OData producer into {@link ODataProducerWizard#_odataProducer} if name syntax is
		 * valid and the name is not yet in use.
		 **/
		public boolean verify() {
			String name = _nameTextField.getText().trim();
			// The trimmed name must be a valid identifier before the duplicate check, which
			// ignores case, so "Sales" is refused when "sales" exists.
			if (Support.errorIfIdentifierInvalid(getJDialog(), _database, name)) {
				_nameTextField.requestFocusInWindow();
				return false;
			}

			try {
				if (_database.getODataProducerSet().getObjectByNameIgnoreCase(name) != null) {
					Support.showError(getJDialog(), Support.getString("ODATAPRODUCER_ERRM_NAME_EXISTS")); //$NON-NLS-1$
					_nameTextField.requestFocusInWindow();
					return false;
				}
			} catch (SAException oops) {
				Support.showSAException(getJDialog(), oops);
				return false;
			}

			// The name is stored only after both checks pass, and later pages, such as the default
			// service root, read it from the producer.
			_odataProducer.setName(_nameTextField.getText().trim());
			return true;
		}

		/**
		 * @brief Release any resources (such as listeners) held by this object. After invoking this method total
		 *        nonsense will occur if any other method in this class is called, so invoke this method with great
		 *        care.
		 **/
		public void releaseResources() {
			// The listener is removed before the field is cleared, since the field is needed to
			// reach its document.
			_nameTextField.getDocument().removeDocumentListener(this);
			_nameTextLabel = null;
			_nameTextField = null;
			super.releaseResources();
		}

		/**
		 * @see DocumentListener#changedUpdate
		 **/
		public void changedUpdate(DocumentEvent e) {
			enableComponents();
		}

		/**
		 * @see DocumentListener#insertUpdate
		 **/
		public void insertUpdate(DocumentEvent e) {
			enableComponents();
		}

		/**
		 * @see DocumentListener#removeUpdate
		 **/
		public void removeUpdate(DocumentEvent e) {
			enableComponents();
		}
	}

	/**
	 * @brief Wizard page for specifying the service root of the OData producer and whether the OData producer is
	 *        enabled.
	 **/
	protected class ServiceRootPage extends SQLAnyBaseWizardPageController implements DocumentListener {
		/** multi-line label for service root text field */
		protected SQLAnyMultiLineLabel _serviceRootTextMultiLineLabel = new SQLAnyMultiLineLabel(Support
				.getString("ODATAPRODUCER_WIZ_SENT_SERVICE_ROOT")); //$NON-NLS-1$
		/** label for service root text field */
		protected SQLAnyLabel _serviceRootTextLabel;
		/** service root text field */
		protected SQLAnyTextField _serviceRootTextField = new SQLAnyTextField();
		/** multi-line label for enabled check box */
		protected SQLAnyMultiLineLabel _enableTextMultiLineLabel;
		/** enabled check box */
		protected SybCheckBox _enableCheckBox;

		/**
		 * @brief Construct a ServiceRootPage wizard page with the supplied SCDialogSupport.
		 * 
		 * @param dialogSupport SCDialogSupport which will be controlled
		 **/
		protected ServiceRootPage(SCDialogSupport dialogSupport) {
			super(	dialogSupport, //
					ICON_ODATAPRODUCER_WIZ, //
					Support.getString("ODATAPRODUCER_WIZ_WIZT_SERVICE_ROOT"), //$NON-NLS-1$
					Support.getString("ODATAPRODUCER_WIZ_WIZD_SERVICE_ROOT"), //$NON-NLS-1$
					16777312 //
			);

			int y = 0;

			_serviceRootTextLabel = new SQLAnyLabel(Support.getString("ODATAPRODUCER_WIZ_SNCM_SERVICE_ROOT")); //$NON-NLS-1$
			_serviceRootTextLabel.setLabelFor(_serviceRootTextField);

			// row y
			_panel.add(_serviceRootTextMultiLineLabel, 0, y++, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
			// row y
			_panel.add(_serviceRootTextLabel, 0, y++, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS);
			// row y
			_panel.add(_serviceRootTextField, 0, y++, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

			_enableTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("ODATAPRODUCER_WIZ_QUES_ENABLE")); //$NON-NLS-1$
			_enableCheckBox = new SybCheckBox(Support.getString("ODATAPRODUCER_WIZ_CHKB_ENABLE")); //$NON-NLS-1$
			// row y
			_panel.add(_enableTextMultiLineLabel, 0, y++, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
			// row y
			_panel.add(_enableCheckBox, 0, y++, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS);

			// row y
			_panel.add(Box.createGlue(), 0, y++, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
					SQLAnyPanelConstants.INSETS_NONE);

			_init();
		}

		/**
		 * @brief Perform initialization tasks.
		 **/
		protected void _init() {
			_enableCheckBox.setSelected(true);
			_serviceRootTextField.getDocument().addDocumentListener(this);
		}

		/**
		 * @see SCPageController#refresh
		 **/
		public void refresh() {
			// choose the default service root
			_serviceRootTextField.setText("/" + _database.getName() + "/" + _odataProducer.getName()); //$NON-NLS-1$ //$NON-NLS-2$
		}

		/**
		 * 
		 * @see SCPageController#enableComponents
		 **/
		public void enableComponents() {
			setProceedButtonsEnabled(_serviceRootTextField.getText().trim().length() > 0);
		}

		/**
		 * Checks that the service root is not empty, starts with a slash and is not used by another OData
		 * producer.
		 **/
		public boolean verify() {
			String serviceRoot = _serviceRootTextField.getText().trim();
			if (serviceRoot.length() == 0) {
				Support.showError(getJDialog(), Support.getString("ODATAPRODUCER_ERRM_SERVICE_ROOT_EMPTY")); //$NON-NLS-1$
				_serviceRootTextField.requestFocusInWindow();
				return false;
			}
			// The root must start with a slash; the empty check above keeps charAt(0) from
			// throwing.
			if (serviceRoot.charAt(0) != '/') {
				Support.showError(getJDialog(), Support.getString("ODATAPRODUCER_ERRM_SERVICE_ROOT_INVALID")); //$NON-NLS-1$
				_serviceRootTextField.requestFocusInWindow();
				return false;
			}

			try {
				// Service roots are compared without regard to case, so "/Demo/Sales" clashes with
				// an existing "/demo/sales".
				for (SAODataProducer other : _database.getODataProducerSet().getObjects()) {
					if (other.getServiceRoot().equalsIgnoreCase(serviceRoot)) {
						Support.showError(getJDialog(), Support.getString("ODATAPRODUCER_ERRM_SERVICE_ROOT_EXISTS")); //$NON-NLS-1$
						_serviceRootTextField.requestFocusInWindow();
						return false;
					}
				}
			} catch (SAException oops) {
				Support.showSAException(getJDialog(), oops);
				return false;
			}

			return true;
		}

		/**
		 * Stores the service root and the enabled state into {@link ODataProducerWizard#_odataProducer}.
		 */
		public boolean deploy() {
			// The text is trimmed again here, so the stored root matches the value that verify
			// checked.
			_odataProducer.setServiceRoot(_serviceRootTextField.getText().trim());
			_odataProducer.setEnabled(_enableCheckBox.isSelected());
			return true;
		}

		/**
		 * @brief Release any resources (such as listeners) held by this object. After invoking this method total
		 *        nonsense will occur if any other method in this class is called, so invoke this method with great
		 *        care.
		 **/
		public void releaseResources() {
			_serviceRootTextField.getDocument().removeDocumentListener(this);
			_serviceRootTextMultiLineLabel = null;
			_serviceRootTextLabel = null;
			_serviceRootTextField = null;
			_enableTextMultiLineLabel = null;
			_enableCheckBox = null;
			super.releaseResources();
		}

		/**
		 * @see DocumentListener#changedUpdate
		 **/
		public void changedUpdate(DocumentEvent e) {
			enableComponents();
		}

		/**
		 * @see DocumentListener#insertUpdate
		 **/
		public void insertUpdate(DocumentEvent e) {
			enableComponents();
		}

		/**
		 * @see DocumentListener#removeUpdate
		 **/
		public void removeUpdate(DocumentEvent e) {
			enableComponents();
		}
	}

	/**
	 * @brief Wizard page for specifying the model of the OData producer: none, a model file or a model typed in
	 *        directly.
	 **/
	protected class ModelPage extends SQLAnyBaseWizardPageController implements ItemListener, DocumentListener {
		/** multi-line label for model radio button */
		protected SQLAnyMultiLineLabel _modelTextMultiLineLabel = new SQLAnyMultiLineLabel(Support
				.getString("ODATAPRODUCER_WIZ_SENT_MODEL")); //$NON-NLS-1$
		/** no model radio button */
		protected SybRadioButton _noModelRadioButton;
		/** model file radio button */
		protected SybRadioButton _modelFileRadioButton;
		/** model file name editor */
		protected SQLAnyFileNameEditor _modelFileNameEditor;
		/** model specification radio button */
		protected SybRadioButton _specifiedModelRadioButton;
		/** model specification editor */
		protected SQLAnyEditor _specifiedModelEditor;

		/**
		 * @brief Construct a ModelPage wizard page with the supplied SCDialogSupport.
		 * 
		 * @param dialogSupport SCDialogSupport which will be controlled
		 **/
		protected ModelPage(SCDialogSupport dialogSupport) {
			super(	dialogSupport, //
					ICON_ODATAPRODUCER_WIZ, //
					Support.getString("ODATAPRODUCER_WIZ_WIZT_MODEL"), //$NON-NLS-1$
					Support.getString("ODATAPRODUCER_WIZ_WIZD_MODEL"), //$NON-NLS-1$
					16777312 //
			);

			int y = 0;

			_panel.add(_modelTextMultiLineLabel, 0, y++, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

			_noModelRadioButton = new SybRadioButton(Support.getString("ODATAPRODUCER_WIZ_RADB_NO_MODEL")); //$NON-NLS-1$
			// row y
			_panel.add(_noModelRadioButton, 0, y++, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS_FIRST);

			_modelFileRadioButton = new SybRadioButton(Support.getString("ODATAPRODUCER_WIZ_RADC_MODEL_FILE")); //$NON-NLS-1$
			_modelFileNameEditor = new SQLAnyFileNameEditor(Support.getString("ODATAPRODUCER_WIZ_BTTE_BROWSE"), //$NON-NLS-1$
					4, true, 524288L);
			_modelFileNameEditor.setDialogSupport(_dialogSupport);
			_modelFileNameEditor.setConnectionLocal(_database.getServer().isLocal());
			_modelFileNameEditor.getTextField().setPreferredWidth(575);
			// row y
			_panel.add(_modelFileRadioButton, 0, y++, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
			// row y
			_panel.add(_modelFileNameEditor, 0, y++, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_NONE);

			_specifiedModelRadioButton = new SybRadioButton(Support
					.getString("ODATAPRODUCER_WIZ_RADC_SPECIFIED_MODEL")); //$NON-NLS-1$
			_specifiedModelEditor = new SQLAnyEditor();
			_specifiedModelEditor.setEditorType(ODataModelEditorHighlighter.getInstance());
			_specifiedModelEditor.getScrollPane().setPreferredSize(new Dimension(475, 300));
			// row y
			_panel.add(_specifiedModelRadioButton, 0, y++, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
			// row y
			_panel.add(_specifiedModelEditor.getScrollPane(), 0, y++, 0, 1, 1.0, 1.0, GridBagConstraints.WEST,
					GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_INDENT);

			// Grouping the three buttons makes them mutually exclusive, so exactly one model
			// source is in effect once any is selected.
			SQLAnyButtonGroup.createButtonGroup(_noModelRadioButton, _modelFileRadioButton, _specifiedModelRadioButton);

			_init();
		}

		/**
		 * @brief Perform initialization tasks.
		 **/
		protected void _init() {
			_noModelRadioButton.addItemListener(this);
			_modelFileRadioButton.addItemListener(this);
			_modelFileNameEditor.addDocumentListener(this);
			_specifiedModelRadioButton.addItemListener(this);
			_specifiedModelEditor.getDocument().addDocumentListener(this);
		}

		/**
		 * @see SCPageController#enableComponents
		 **/
		public void enableComponents() {
			boolean fileRadioOn = _modelFileRadioButton.isSelected();
			boolean specifiedRadioOn = _specifiedModelRadioButton.isSelected();
			_modelFileNameEditor.setEnabled(fileRadioOn);
			_specifiedModelEditor.setEnabled(specifiedRadioOn);
			_specifiedModelEditor.setEditable(specifiedRadioOn);
			// Proceeding needs either "no model", or a file choice with a non-blank file name, or
			// a typed-model choice with non-blank text; an enabled button alone is not enough.
			setProceedButtonsEnabled(_noModelRadioButton.isSelected()
					|| (fileRadioOn && !_modelFileNameEditor.getFileName().trim().isEmpty())
					|| (specifiedRadioOn && !_specifiedModelEditor.getText().trim().isEmpty()));
		}

		/**
		 * @see SCPageController#verify()
		 * @return true if either no model file is specified, or model file exists (if local)
		 */
		public boolean verify() {
			// The file is checked only when the server is local, because only then does the path
			// name a file this machine can see; for a remote server the name is passed through
			// unchecked.
			if (_modelFileRadioButton.isSelected() && _database.getServer().isLocal()) {
				String filename = _modelFileNameEditor.getFileName().trim();
				if (!SQLAnyUtils.isExistingFile(filename)) {
					String msg = MessageText.format(Support.getString("ERRM_FILE_DOES_NOT_EXIST"), filename); //$NON-NLS-1$
					Support.showError(getJDialog(), msg);
					_modelFileNameEditor.getTextField().requestFocusInWindow();
					return false;
				}
			}

			return true;
		}

		/**
		 * Stores the model file name or the model into {@link ODataProducerWizard#_odataProducer}.
		 */
		public boolean deploy() {
			// Only one of the model file or the model text reaches the producer. With the "no
			// model" button selected the model is set to null, so text left in the disabled editor
			// from an earlier choice is dropped.
			if (_modelFileRadioButton.isSelected()) {
				_odataProducer.setModelFileName(_modelFileNameEditor.getFileName().trim());
			} else {
				_odataProducer.setModel(_specifiedModelRadioButton.isSelected() ? _specifiedModelEditor.getText() : null);
			}
			return true;
		}

		/**
		 * @brief Release any resources (such as listeners) held by this object. After invoking this method total
		 *        nonsense will occur if any other method in this class is called, so invoke this method with great
		 *        care.
		 **/
		public void releaseResources() {
			// Listeners are removed before the editors are released and cleared, in the same order
			// they were added in _init.
			_noModelRadioButton.removeItemListener(this);
			_modelFileRadioButton.removeItemListener(this);
			_modelFileNameEditor.removeDocumentListener(this);
			_specifiedModelRadioButton.removeItemListener(this);
			_specifiedModelEditor.getDocument().removeDocumentListener(this);
			_modelFileNameEditor.releaseResources();
			_specifiedModelEditor.destroy();
			_modelTextMultiLineLabel = null;
			_noModelRadioButton = null;
			_modelFileRadioButton = null;
			_modelFileNameEditor = null;
			_specifiedModelRadioButton = null;
			_specifiedModelEditor = null;
			super.releaseResources();
		}

		/**
		 * @see ItemListener#itemStateChanged
		 **/
		public void itemStateChanged(ItemEvent e) {
			enableComponents();
		}

		/**
		 * @see DocumentListener#changedUpdate
		 **/
		public void changedUpdate(DocumentEvent e) {
			enableComponents();
		}

		/**
		 * @see DocumentListener#insertUpdate
		 **/
		public void insertUpdate(DocumentEvent e) {
			enableComponents();
		}

		/**
		 * @see DocumentListener#removeUpdate
		 **/
		public void removeUpdate(DocumentEvent e) {
			enableComponents();
		}
	}

	/**
	 * @brief Wizard page for specifying the users for authentication and administration of the OData producer.
	 **/
	protected class UsersPage extends SQLAnyBaseWizardPageController implements ItemListener {
		/** multi-line label for authentication user check box */
		protected SQLAnyMultiLineLabel _authenticationUserTextMultiLineLabel = new SQLAnyMultiLineLabel(Support
				.getString("ODATAPRODUCER_WIZ_SENT_AUTHENTICATION_USER")); //$NON-NLS-1$
		/** check box to toggle using or not using authentication user */
		protected SybCheckBox _authenticationUserCheckBox = new SybCheckBox(Support
				.getString("ODATAPRODUCER_WIZ_CHKC_AUTHENTICATION_USER")); //$NON-NLS-1$
		/** combo box to specify/select authentication user */
		protected SQLAnyComboBox<SQLAnyIconTextUserData> _authenticationUserComboBox = new SQLAnyComboBox<>();
		/** multi-line label for admin user check box */
		protected SQLAnyMultiLineLabel _adminUserTextMultiLineLabel;
		/** check box to toggle using or not using admin user */
		protected SybCheckBox _adminUserCheckBox;
		/** combo box to select admin user */
		protected SQLAnyComboBox<SQLAnyIconTextUserData> _adminUserComboBox;

		/**
		 * @brief Construct a UsersPage wizard page with the supplied SCDialogSupport.
		 * 
		 * @param dialogSupport SCDialogSupport which will be controlled
		 * @exception SAException if database information cannot be retrieved
		 **/
		protected UsersPage(SCDialogSupport dialogSupport) throws SAException {
			super(	dialogSupport, //
					ICON_ODATAPRODUCER_WIZ, //
					Support.getString("ODATAPRODUCER_WIZ_WIZT_USERS"), //$NON-NLS-1$
					Support.getString("ODATAPRODUCER_WIZ_WIZD_USERS"), //$NON-NLS-1$
					16777312 //
			);

			int y = 0; // initial panel y index

			_authenticationUserComboBox.setEditable(true);

			// row y
			_panel.add(_authenticationUserTextMultiLineLabel, 0, y++, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
			// row y
			_panel.add(_authenticationUserCheckBox, 0, y++, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			// row y
			_panel.add(_authenticationUserComboBox, 0, y++, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT);

			// row y
			_adminUserTextMultiLineLabel = new SQLAnyMultiLineLabel(Support
					.getString("ODATAPRODUCER_WIZ_SENT_ADMIN_USER")); //$NON-NLS-1$
			_panel.add(_adminUserTextMultiLineLabel, 0, y++, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

			_adminUserCheckBox = new SybCheckBox(Support.getString("ODATAPRODUCER_WIZ_CHKC_ADMIN_USER")); //$NON-NLS-1$
			_adminUserComboBox = new SQLAnyComboBox<>();
			_adminUserComboBox.setEditable(true);
			// row y
			_panel.add(_adminUserCheckBox, 0, y++, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS);
			// row y
			_panel.add(_adminUserComboBox, 0, y++, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS_INDENT);

			_panel.add(Box.createGlue(), 0, y++, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					SQLAnyPanelConstants.INSETS_NONE);

			_init();
		}

		/**
		 * @brief Perform initialization tasks.
		 * @exception SAException if database information cannot be retrieved
		 **/
		protected void _init() throws SAException {
			// Only users that can log in are offered; each combo box gets its own item object for
			// a user, so the two lists do not share entries.
			for (SAUser other : _odataProducer.getDatabase().getUserSet().getObjects()) {
				if (!other.isLoginCandidate()) {
					continue;
				}

				_authenticationUserComboBox.addItem(Support.createITU(other));
				_adminUserComboBox.addItem(Support.createITU(other));
			}

			// The editors are cleared after filling so neither user box starts out showing the
			// first user as a default.
			_authenticationUserComboBox.getEditor().setItem(null);
			_adminUserComboBox.getEditor().setItem(null);
			_authenticationUserCheckBox.addItemListener(this);
			_adminUserCheckBox.addItemListener(this);
		}

		/**
		 * @see SCPageController#enableComponents
		 **/
		public void enableComponents() {
			_authenticationUserComboBox.setEnabled(_authenticationUserCheckBox.isSelected());
			_adminUserComboBox.setEnabled(_adminUserCheckBox.isSelected());
		}

		/**
		 * Stores the authentication and admin users into {@link ODataProducerWizard#_odataProducer}.
		 */
		public boolean deploy() {
			// A user name is stored only when its check box is on; otherwise null is stored so the
			// producer gets no user of that kind. The text comes from the editor, so a typed name
			// that is not in the list is also accepted.
			_odataProducer.setAuthenticationUser(_authenticationUserCheckBox.isSelected() ? _authenticationUserComboBox
					.getEditor().getItem().toString().trim() : null);
			_odataProducer.setAdminUser(_adminUserCheckBox.isSelected() ? _adminUserComboBox.getEditor().getItem()
					.toString().trim() : null);

			return true;
		}

		/**
		 * @brief Release any resources (such as listeners) held by this object. After invoking this method total
		 *        nonsense will occur if any other method in this class is called, so invoke this method with great
		 *        care.
		 **/
		public void releaseResources() {
			_authenticationUserCheckBox.removeItemListener(this);
			_adminUserCheckBox.removeItemListener(this);
			_authenticationUserTextMultiLineLabel = null;
			_authenticationUserCheckBox = null;
			_authenticationUserComboBox = null;
			_adminUserTextMultiLineLabel = null;
			_adminUserCheckBox = null;
			_adminUserComboBox = null;
			super.releaseResources();
		}

		/**
		 * @see ItemListener#itemStateChanged
		 **/
		public void itemStateChanged(ItemEvent e) {
			enableComponents();
		}
	}

	/**
	 * @brief Wizard page for specifying various options of the OData producer.
	 */
	protected class OptionsPage extends SQLAnyBaseWizardPageController implements ListSelectionListener {
		/** multi-line label for options text field */
		protected SQLAnyMultiLineLabel _optionsTextMultiLineLabel = new SQLAnyMultiLineLabel(Support
				.getString("ODATAPRODUCER_WIZ_SENT_OPTIONS")); //$NON-NLS-1$
		/** label for options text field */
		protected SQLAnyLabel _optionsTextLabel;
		/** options property table */
		protected SQLAnyPropertyTable _optionsPropertyTable;
		/** option description panel */
		protected SQLAnyDescriptionPanel _descriptionPanel;

		/**
		 * @brief Construct a OptionsPage wizard page with the supplied SCDialogSupport.
		 * 
		 * @param dialogSupport SCDialogSupport which will be controlled
		 * @exception SAException if information for populating the options properties table cannot be retrieved
		 *            from the database
		 **/
		protected OptionsPage(SCDialogSupport dialogSupport) throws SAException {
			super(dialogSupport, //
					ICON_ODATAPRODUCER_WIZ, //
					Support.getString("ODATAPRODUCER_WIZ_WIZT_OPTIONS"), //$NON-NLS-1$
					Support.getString("ODATAPRODUCER_WIZ_WIZD_OPTIONS"));

			_panel.add(_optionsTextMultiLineLabel, 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

			_optionsPropertyTable = new SQLAnyPropertyTable(new SQLAnyTableColumnInfo[] {
					new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support.getString("TBLH_NAME_TTIP")), //$NON-NLS-1$ //$NON-NLS-2$
					new SQLAnyTableColumnInfo(Support.getString("TBLH_VALUE"), Support.getString("TBLH_VALUE_TTIP")) //$NON-NLS-1$ //$NON-NLS-2$
					});
			_optionsPropertyTable.getScrollPane().setPreferredSize(new Dimension(600, 300));

			_optionsTextLabel = new SQLAnyLabel(Support.getString("ODATAPRODUCER_WIZ_LABC_OPTIONS")); //$NON-NLS-1$
			_optionsTextLabel.setLabelFor(_optionsPropertyTable);
			_descriptionPanel = new SQLAnyDescriptionPanel(false, 6);

			// row y: 1
			_panel.add(_optionsTextLabel, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS);
			// row y: 2
			_panel.add(_optionsPropertyTable.getScrollPane(), 0, 2, 0, 1, 1.0, 1.0, GridBagConstraints.WEST,
					GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
			// row y: 3
			_panel.add(_descriptionPanel, 0, 3, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS);

			_init();
		}

		/**
		 * @brief Perform initialization tasks.
		 * @exception SAException if information for populating the options properties table cannot be retrieved
		 **/
		protected void _init() throws SAException {
			// property editor type of the value cell
			int type;
			String[] items;

			for (SAODataProducer.Option option : SAODataProducer.Option.values()) {
				switch (option.getOptionType()) {
				case OPT_STRING:
					List<String> valuesList = option.getOptionValues();

					if (valuesList == null || valuesList.isEmpty()) {
						type = 2;
						items = null;
					} else {
						type = 4;
						// The list gets one extra leading slot holding "" so the user can leave a
						// fixed-value option unset; for example three allowed values give a
						// four-entry list whose first entry is "".
						items = new String[valuesList.size() + 1];
						items[0] = "";
						for (int i = 0, size = valuesList.size(); i < size; i++) {
							items[i + 1] = valuesList.get(i);
						}
					}
					break;
				case OPT_INTEGER:
					type = 3;
					items = null;
					break;
				case OPT_BOOLEAN:
					type = 4;
					items = ODataProducerProperties.STRS_BOOLEAN_VALUES;
					break;
				default:
					throw new AssertionError("Unexpected option type: " + option.getOptionType());
				}

				_optionsPropertyTable.addRow(new Object[] {
						new SQLAnyTextUserData(option.getLocalizedName(), option),
						new SQLAnyPropertyData(type, null, items) });
			}

			// The first row is selected and the description filled before the selection listener
			// is added, so this initial selection does not go through valueChanged; an empty
			// option list leaves the panel blank.
			if (_optionsPropertyTable.getRowCount() > 0) {
				_optionsPropertyTable.selectRow(0);
				_updateDescriptionPanel();
			}

			_optionsPropertyTable.addListSelectionListener(this);
		}

		/**
		 * @brief Updates the description panel based on current selected property.
		 **/
		protected void _updateDescriptionPanel() {
			int rowIndex;
			SAODataProducer.Option currentProperty;

			rowIndex = _optionsPropertyTable.getSelectedRow();

			// With no selected row the panel is cleared rather than left showing the previous
			// option.
			if (rowIndex != -1) {
				currentProperty = (SAODataProducer.Option) _optionsPropertyTable.getUserDataAt(rowIndex, 0);
				_descriptionPanel.setName(currentProperty.getLocalizedName());
				_descriptionPanel.setDescription(currentProperty.getDescription());
			} else {
				_descriptionPanel.setName(null);
				_descriptionPanel.setDescription(null);
			}
		}

		/**
		 * Check if the values entered by user for various options are valid.
		 **/
		public boolean verify() {
			// Any cell still being edited is committed first; otherwise the value typed into the
			// open cell would not be read by getValueAt and would escape validation.
			_optionsPropertyTable.stopCellEditing();

			String errorMessage;
			int rowsCount;
			SAODataProducer.Option option;
			String value;
			rowsCount = _optionsPropertyTable.getRowCount();

			for (int i = 0; i < rowsCount; i++) {
				option = (SAODataProducer.Option) _optionsPropertyTable.getUserDataAt(i, 0);
				value = (String) ((SQLAnyPropertyData) _optionsPropertyTable.getValueAt(i, 1)).value;
				errorMessage = option.getValidationErrorMessage(value);

				// A null or empty message both mean the value is acceptable; the first failing row
				// is selected and opened for editing so the user lands on it, and later rows are
				// not checked.
				if (errorMessage != null && !errorMessage.isEmpty()) {
					_optionsPropertyTable.requestFocusInWindow();
					_optionsPropertyTable.setRowSelectionInterval(i, i);
					_optionsPropertyTable.editCellAt(i, 1);
					Support.showError(getJDialog(), errorMessage);

					return false;
				}
			}

			return true;
		}

		/**
		 * Stores the values for various options specified by user into {@link ODataProducerWizard#_odataProducer}
		 * .
		 */
		public boolean deploy() {
			// Cell editing is committed again here because deploy reads the table on its own and
			// must not miss a value left in an open editor.
			_optionsPropertyTable.stopCellEditing();

			int rowsCount;
			SAODataProducer.Option option;
			String value;
			rowsCount = _optionsPropertyTable.getRowCount();

			for (int i = 0; i < rowsCount; i++) {
				option = (SAODataProducer.Option) _optionsPropertyTable.getUserDataAt(i, 0);
				value = (String) ((SQLAnyPropertyData) _optionsPropertyTable.getValueAt(i, 1)).value;

				// Unset cells hold null, which is passed through unchanged so the option stays
				// unset; only non-null text is trimmed.
				if (value != null) {
					value = value.trim();
				}

				_odataProducer.setOptionValue(option, value);
			}

			return true;
		}

		/**
		 * Release any resources (such as listeners) held by this object. After invoking this method total
		 * nonsense will occur if any other method in this class is called, so invoke this method with great care.
		 */
		public void releaseResources() {
			// The selection listener is removed before the table is destroyed so no selection
			// change during teardown calls back into a half-released page.
			_optionsPropertyTable.removeListSelectionListener(this);
			_optionsPropertyTable.destroy();
			_optionsTextMultiLineLabel = null;
			_optionsTextLabel = null;
			_optionsPropertyTable = null;
			_descriptionPanel = null;
			super.releaseResources();
		}

		/**
		 * Updates the description panel when a row (option) is selected.
		 */
		public void valueChanged(ListSelectionEvent e) {
			_updateDescriptionPanel();
		}
	}

	/**
	 * @brief Wizard page for specifying the comment for the OData producer.
	 **/
	protected class CommentPage extends SQLAnyBaseWizardPageController {
		/** label for comment text area */
		protected SQLAnyLabel _commentTextLabel;
		/** comment text area */
		protected SQLAnyTextArea _commentTextArea = new SQLAnyTextArea();

		/**
		 * @brief Construct a CommentPage wizard page with the supplied SCDialogSupport.
		 * 
		 * @param dialogSupport SCDialogSupport which will be controlled
		 **/
		protected CommentPage(SCDialogSupport dialogSupport) {
			super(	dialogSupport, //
					ICON_ODATAPRODUCER_WIZ, //
					Support.getString("ODATAPRODUCER_WIZ_WIZT_COMMENT"), //$NON-NLS-1$
					Support.getString("ODATAPRODUCER_WIZ_WIZD_COMMENT"), //$NON-NLS-1$
					16777312 //
			);

			int y = 0; // initial panel y index

			_commentTextArea.getScrollPane().setPreferredSize(new Dimension(500, 100));

			_commentTextLabel = new SQLAnyLabel(Support.getString("ODATAPRODUCER_WIZ_SNTM_COMMENT")); //$NON-NLS-1$
			_commentTextLabel.setLabelFor(_commentTextArea);

			// row y
			_panel.add(_commentTextLabel, 0, y++, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS);
			// row y
			_panel.add(_commentTextArea.getScrollPane(), 0, y++, 0, 1, 1.0, 1.0, GridBagConstraints.WEST,
					GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
		}

		/**
		 * @brief Stores the comment for the OData producer specified by user into
		 *        {@link ODataProducerWizard#_odataProducer}.
		 */
		public boolean deploy() {
			_odataProducer.setComment(_commentTextArea.getText());

			return true;
		}

		/**
		 * @brief Release any resources held by this object. After invoking this method total nonsense will occur
		 *        if any other method in this class is called, so invoke this method with great care.
		 **/
		public void releaseResources() {
			_commentTextLabel = null;
			_commentTextArea = null;
			super.releaseResources();
		}
	}
}
