/*
 * Runs a two-page modal wizard that creates an external environment object for the environment
 * behind an ExternalEnvTC node, then shows the result in the tree. showDialog first checks that
 * the database's JAVA secure feature can be unlocked, then builds and renders the dialog around a
 * new controller. The constructor makes one SAExternalEnvObject bound to the environment's name,
 * and both pages fill it in from their deploy methods. The controller's deploy calls create() and
 * hands the object back through a shared OutputParm, which showDialog reads after a successful
 * render. The file-name page fills in the object name from the chosen file until the user types a
 * name of their own.
 */
package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyFileFilter;
import com.sybase.sqlanywhere.plugin.SQLAnyFileNameEditor;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAExternalEnv;
import welredex.sa.SAExternalEnvObject;
import welredex.sa.SASecureFeature;
import welredex.sa.SAUtils;
import welredex.sa.plugin.ExternalEnvObjectTC;
import welredex.sa.plugin.ExternalEnvTC;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class ExternalEnvObjectWizard extends SQLAnyBaseWizardDialogController {
	protected static final Icon ICON_EXTENVOBJ_WIZ = SAUtils
			.getWizardIcon("extenvobjwiz"); //$NON-NLS-1$

	protected ExternalEnvTC _externalEnvTC;
	/**
	 * Carries the created object back to showDialog; its value is assigned only after create()
	 * returns without an SAException.
	 */
	protected OutputParm<SAExternalEnvObject> _externalEnvObjectRef;
	protected SADatabase _database;
	protected SAExternalEnv _externalEnv;
	/**
	 * The single object that both inner page classes write to directly and that the controller's
	 * deploy creates in the database.
	 */
	protected SAExternalEnvObject _externalEnvObject;

	/**
	 * Returns true only when the secure-feature check passes, render reports success and the
	 * follow-up tree handling runs; a disabled feature, an SAException during the check, or a
	 * false render all return false without touching the tree.
	 */
	public static boolean showDialog(Window ownerWindow,
			ExternalEnvTC externalEnvTC) {
		try {
			if (externalEnvTC.getExternalEnv().getDatabase()
					.unsecureFeature(SASecureFeature.JAVA) == false) { // feature
																		// is
																		// disabled
				return false;
			}
		} catch (SAException ex) {
			// The exception is reported against the owner window and the wizard is not opened at
			// all.
			Support.handleSAException(ownerWindow, ex);
			return false;
		}

		SCDialogSupport ds = Support.createDialogSupport(ownerWindow);
		OutputParm<SAExternalEnvObject> externalEnvObjectRef = new OutputParm<SAExternalEnvObject>();
		ds.setDialogController(new ExternalEnvObjectWizard(ds, externalEnvTC,
				externalEnvObjectRef));
		ds.setTitle(Support.getString("EXTENVOBJ_WIZ_WINT")); //$NON-NLS-1$
		ds.setResizable(true);
		ds.setStandardButtons(true);
		ds.setHelpButton(false);
		ds.setModal(true);

		// When render returns false, the OutputParm is not read, so its possibly unset value is
		// never dereferenced below.
		if (!ds.render()) {
			return false;
		}

		SAExternalEnvObject externalEnvObject = externalEnvObjectRef.value;

		// In a plain user folder the new object is added to the node explicitly; for other folder
		// kinds the name lookup below finds it only if the node's own contents already include it.
		if (externalEnvTC.isPlainUserFolder()) {
			externalEnvTC.addObject(externalEnvObject);
		}

		// Select the new external environment object in the tree, or warn if
		// a smart folder does not show it:
		ExternalEnvObjectTC newExternalEnvObjectTC = (ExternalEnvObjectTC) externalEnvTC
				.getItemByName(externalEnvObject.getDisplayName());
		// A null lookup means the node holds no item under the new display name; only a smart user
		// folder gets the suppressible warning, and any other folder kind silently skips
		// selection.
		if (newExternalEnvObjectTC != null) {
			newExternalEnvObjectTC.selectInTree();
		} else {
			if (externalEnvTC.isSmartUserFolder()) {
				DoNotShowAgainDialog.showWarningDialog(Support.getViewerFrame(),
						MessageText.format(
								Support.getString("FOLDER_WARN_NEW_OBJECT_NOT_IN_SMART_FOLDER"), //$NON-NLS-1$
								new Object[] { externalEnvObject.getDisplayName() }),
						Support.getProfile(),
						"WarnNewObjectNotInSmartFolder"); //$NON-NLS-1$
			}
		}

		return true;
	}

	protected ExternalEnvObjectWizard(SCDialogSupport ds,
			ExternalEnvTC externalEnvTC,
			OutputParm<SAExternalEnvObject> externalEnvObjectRef) {
		// The superclass receives an empty two-slot array, which is filled below with the
		// file-name page first and the comment page second.
		super(ds, new SCPageController[2]);

		_externalEnvTC = externalEnvTC;
		_externalEnv = externalEnvTC.getExternalEnv();
		_database = _externalEnv.getDatabase();
		_externalEnvObjectRef = externalEnvObjectRef;
		// The object starts with only its environment name set; name, file name and comment are
		// copied in later by the pages' deploy methods.
		_externalEnvObject = new SAExternalEnvObject(_database);
		_externalEnvObject.setExternalEnvName(_externalEnv.getName());

		_pageControllers[0] = new FileNamePage(ds);
		_pageControllers[1] = new CommentPage(ds);
	}

	/**
	 * Creates whatever the pages have set on _externalEnvObject; on failure the error is shown on
	 * this dialog, the OutputParm stays unassigned and false is returned.
	 */
	public boolean deploy() {
		try {
			_externalEnvObject.create();
			_externalEnvObjectRef.value = _externalEnvObject;
			return true;
		} catch (SAException ex) {
			Support.showSAException(getJDialog(), ex);
			return false;
		}
	}

	/**
	 * Drops the references held by this controller, then calls the super's
	 * implementation.
	 */
	@Override
	public void releaseResources() {
		_externalEnvTC = null;
		_externalEnvObjectRef = null;
		_database = null;
		_externalEnv = null;
		_externalEnvObject = null;

		super.releaseResources();
	}

	/**
	 * Listens to both its file-name and object-name documents so it can auto-fill the name and
	 * re-evaluate the proceed buttons on every edit.
	 */
	protected class FileNamePage extends SQLAnyBaseWizardPageController
			implements DocumentListener {
		/**
		 * True only while _updateObjectName is writing the name field, so the resulting document
		 * events are not mistaken for user typing.
		 */
		protected boolean _isAutomaticallyUpdatingName;
		/**
		 * Once true, file-name edits stop overwriting the object name; it returns to false when
		 * the user empties the name field.
		 */
		protected boolean _isNameOverridden;
		protected SQLAnyLabel _fileNameTextLabel;
		protected SQLAnyFileNameEditor _fileNameEditor;
		protected SQLAnyMultiLineLabel _objectNameTextMultiLineLabel;
		protected SQLAnyLabel _objectNameTextLabel;
		protected SQLAnyTextField _objectNameTextField;

		protected FileNamePage(SCDialogSupport ds) {
			super(ds, ICON_EXTENVOBJ_WIZ, Support
					.getString("EXTENVOBJ_WIZ_WIZT_FILE_NAME"), Support //$NON-NLS-1$
					.getString("EXTENVOBJ_WIZ_WIZD_FILE_NAME"), //$NON-NLS-1$
					16777312);

			_fileNameEditor = new SQLAnyFileNameEditor(Support
					.getString("EXTENVOBJ_WIZ_BTTE_BROWSE"), //$NON-NLS-1$
					3, true, 0L);
			_fileNameEditor.setDialogSupport(_dialogSupport);
			_fileNameEditor.getTextField().setPreferredWidth(500);
			_fileNameTextLabel = new SQLAnyLabel(Support
					.getString("EXTENVOBJ_WIZ_QUEM_FILE_NAME")); //$NON-NLS-1$
			_fileNameTextLabel.setLabelFor(_fileNameEditor.getTextField());
			_panel.add(_fileNameTextLabel, 0, 0, 0, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			_panel.add(_fileNameEditor, 0, 1, 0, 1, 1, 0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS_NONE);

			_objectNameTextMultiLineLabel = new SQLAnyMultiLineLabel(Support
					.getString("EXTENVOBJ_WIZ_SENT_OBJECT_NAME")); //$NON-NLS-1$
			_objectNameTextField = new SQLAnyTextField();
			_objectNameTextField.setPreferredWidth(500);
			_objectNameTextLabel = new SQLAnyLabel(Support
					.getString("EXTENVOBJ_WIZ_QUEM_OBJECT_NAME")); //$NON-NLS-1$
			_objectNameTextLabel.setLabelFor(_objectNameTextField);
			_panel.add(_objectNameTextMultiLineLabel, 0, 2, 0, 1, 1, 0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS);
			_panel.add(_objectNameTextLabel, 0, 3, 0, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			_panel.add(_objectNameTextField, 0, 4, 0, 1, 1, 0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS);

			// The glue is the only component here with vertical weight, so extra dialog height is
			// absorbed below the fields instead of spreading them apart.
			_panel.add(Box.createGlue(), 0, 5, 0, 1, 0, 1,
					GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
					SQLAnyPanelConstants.INSETS_NONE);

			_init();
		}

		/**
		 * A default file filter is set only when the environment has a built-in type whose default
		 * extension maps to a filter type listing at least one extension; otherwise the editor
		 * keeps the filter it was constructed with.
		 */
		protected void _init() {
			String defaultExtension = null;
			Long defaultFileFilterType = null;

			SAExternalEnv.EnvType builtinEnvType = _externalEnv
					.getBuiltinEnvType();
			if (builtinEnvType != null) {
				// Configure the file name editor with a relevant file
				// filter as a default:
				defaultExtension = builtinEnvType.getDefaultFileExtension();
				if (defaultExtension != null) {
					defaultFileFilterType = SQLAnyFileFilter
							.getFileFilterTypeFromExtension(defaultExtension);
					if (defaultFileFilterType != null) {
						// Make sure that the file filter is configured
						// properly:
						String[] extensions = SQLAnyFileFilter
								.getExtensions(defaultFileFilterType);
						if (extensions != null && extensions.length > 0) {
							_fileNameEditor.setFileFilter(defaultFileFilterType);
							_fileNameEditor.setDefaultExtension(defaultExtension);
						}
					}
				}
			}

			// Listeners are attached after setup, and both documents route to
			// _handleDocumentEvent.
			_fileNameEditor.addDocumentListener(this);
			_objectNameTextField.getDocument().addDocumentListener(this);
		}

		@Override
		public void enableComponents() {
			// Both fields are trimmed first, so a file name of three spaces counts as empty and
			// keeps the proceed buttons disabled.
			setProceedButtonsEnabled(_fileNameEditor.getFileName().trim()
					.length() > 0
					&& _objectNameTextField.getText().trim().length() > 0);
		}

		protected void _updateObjectName() {
			// Each time the user changes the file name, his changes could
			// cause an automatic update of the object name. Only overwrite
			// the currently set object name if the user has not overridden
			// the name at some point:
			if (_isNameOverridden) {
				return;
			}

			// Swing's setText fires document events synchronously, so the flag must be raised
			// before the call; without it the handler would mark the name as overridden after the
			// first auto-fill.
			_isAutomaticallyUpdatingName = true;
			_objectNameTextField.setText(SQLAnyUtils
					.getFileWithoutExtensionFromPath(_fileNameEditor
							.getFileName().trim()));
			_isAutomaticallyUpdatingName = false;
		}

		/**
		 * @return true if it's ok to exit the current page, as indicated by the
		 *         user's action.
		 */
		public boolean verifyOnDeactivation() {
			// The value is trimmed but not case-converted before the reserved-word check; a
			// warning keeps the user on the page with focus on the name field.
			String tableNameInUpperCase = _objectNameTextField.getText()
					.trim();
			if (Support.warnIfSQLReservedWord(getJDialog(), _database,
					tableNameInUpperCase)) {
				_objectNameTextField.requestFocusInWindow();
				return false;
			}

			return true;
		}

		/**
		 * @return true if it's ok to finish the current page, as indicated by
		 *         the user's action.
		 */
		public boolean verify() {
			// Checks run in a fixed order: identifier syntax, then file existence, then name
			// uniqueness; the first failure focuses the offending field and stops.
			String fileName = _fileNameEditor.getFileName().trim();
			String name = _objectNameTextField.getText().trim();

			if (Support.errorIfIdentifierInvalid(getJDialog(), _database, name)) {
				_objectNameTextField.requestFocusInWindow();
				return false;
			}

			if (!SQLAnyUtils.isExistingFile(fileName)) {
				Support
						.showError(
								getJDialog(),
								MessageText
										.format(
												Support
														.getString("ERRM_FILE_DOES_NOT_EXIST"), //$NON-NLS-1$
												new Object[] { fileName }));
				_fileNameEditor.getTextField().requestFocusInWindow();
				return false;
			}

			try {
				// The lookup ignores case, so a name differing from an existing object only in
				// letter case is rejected.
				if (_database.getExternalEnvObjectSet()
						.getObjectByNameIgnoreCase(name) != null) {
					Support
							.showError(
									getJDialog(),
									Support
											.getString("EXTENVOBJ_ERRM_NAME_EXISTS")); //$NON-NLS-1$
					_objectNameTextField.requestFocusInWindow();
					return false;
				}
			} catch (SAException ex) {
				// A failed lookup also blocks finishing, since uniqueness could not be confirmed.
				Support.showSAException(getJDialog(), ex);
				return false;
			}

			return true;
		}

		@Override
		public boolean deploy() {
			// Stores the same trimmed values that verify checked, so surrounding spaces never
			// reach the object.
			_externalEnvObject.setName(_objectNameTextField.getText().trim());
			_externalEnvObject.setFileName(_fileNameEditor.getFileName().trim());

			return true;
		}

		/**
		 * Removes the document listeners and drops the references to the
		 * page's controls, then calls the super's implementation.
		 */
		@Override
		public void releaseResources() {
			// Listener removal has to come before the fields are nulled, because it dereferences
			// the editor and text field.
			_fileNameEditor.removeDocumentListener(this);
			_objectNameTextField.getDocument().removeDocumentListener(this);

			_fileNameTextLabel = null;
			_fileNameEditor = null;
			_objectNameTextMultiLineLabel = null;
			_objectNameTextLabel = null;
			_objectNameTextField = null;

			super.releaseResources();
		}

		/**
		 * File-name edits always re-derive the object name, subject to the override flag;
		 * name-field edits outside an auto-update only recompute the override flag.
		 */
		protected void _handleDocumentEvent(DocumentEvent ev) {
			Document document = ev.getDocument();
			if (document == _fileNameEditor.getTextField().getDocument()) {
				_updateObjectName();
			} else if (document == _objectNameTextField.getDocument()
					&& !_isAutomaticallyUpdatingName) {
				// For example, typing "abc" sets the flag to true; deleting all three characters
				// sets it back to false, so the next file-name edit fills the name again.
				_isNameOverridden = (_objectNameTextField.getText().length() > 0);
			}

			// Runs for every event from either document, so the proceed buttons track both fields
			// as they change.
			enableComponents();
		}

		/**
		 * All three DocumentListener callbacks funnel into the same handler, so attribute changes
		 * are treated like inserts and removals.
		 */
		@Override
		public void changedUpdate(DocumentEvent ev) {
			_handleDocumentEvent(ev);
		}

		@Override
		public void insertUpdate(DocumentEvent ev) {
			_handleDocumentEvent(ev);
		}

		@Override
		public void removeUpdate(DocumentEvent ev) {
			_handleDocumentEvent(ev);
		}
	}

	/**
	 * Collects only the optional comment; it performs no validation of its own.
	 */
	protected class CommentPage extends SQLAnyBaseWizardPageController {
		protected SQLAnyLabel _commentTextLabel;
		protected SQLAnyTextArea _commentTextArea;
		protected SQLAnyLabel _finishTextLabel;

		protected CommentPage(SCDialogSupport ds) {
			super(ds, ICON_EXTENVOBJ_WIZ, Support
					.getString("EXTENVOBJ_WIZ_WIZT_COMMENT"), Support //$NON-NLS-1$
					.getString("EXTENVOBJ_WIZ_WIZD_COMMENT"), //$NON-NLS-1$
					16777280);
			// The preferred size is set on the scroll pane because the pane, not the text area, is
			// what goes into the panel.
			_commentTextArea = new SQLAnyTextArea();
			_commentTextArea.getScrollPane().setPreferredSize(
					new Dimension(500, 100));
			_commentTextLabel = new SQLAnyLabel(Support
					.getString("EXTENVOBJ_WIZ_SNTM_COMMENT")); //$NON-NLS-1$
			_commentTextLabel.setLabelFor(_commentTextArea);
			_panel
					.add(_commentTextLabel, 0, 0, 0, 1, 0, 0,
							GridBagConstraints.WEST, GridBagConstraints.NONE,
							SQLAnyPanelConstants.INSETS);
			// Weights of one in both directions with BOTH fill let the comment area take up the
			// extra space when the resizable dialog grows.
			_panel
					.add(_commentTextArea.getScrollPane(), 0, 1, 0, 1, 1, 1,
							GridBagConstraints.WEST, GridBagConstraints.BOTH,
							SQLAnyPanelConstants.INSETS);
			_finishTextLabel = new SQLAnyLabel(Support
					.getString("EXTENVOBJ_WIZ_SENT_FINISH")); //$NON-NLS-1$
			_panel.add(_finishTextLabel, 0, 2, 0, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS_WIZARD_FINISH);
		}

		@Override
		public boolean deploy() {
			// The comment is stored exactly as typed, without trimming, unlike the name and file
			// name.
			_externalEnvObject.setComment(_commentTextArea.getText());

			return true;
		}

		/**
		 * Drops the references to the page's controls, then calls the super's
		 * implementation.
		 */
		@Override
		public void releaseResources() {
			_commentTextLabel = null;
			_commentTextArea = null;
			_finishTextLabel = null;

			super.releaseResources();
		}
	}

}
