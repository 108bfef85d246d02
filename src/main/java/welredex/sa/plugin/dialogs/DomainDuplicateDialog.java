/*
 * Shows a modal dialog that copies one domain under a new name in the database that owns the
 * folder node. showDialog builds the controller, and its constructor creates the single
 * DialogPage, which fills in the original name and a suggested copy name. After each edit to the
 * name, OK is enabled only while the trimmed name is non-empty. On OK, deploy checks the name,
 * creates the copy, updates the folder view and hands the new domain back through the OutputParm.
 * The outer and inner classes share the domain, folder, database and output references, and
 * releaseResources clears them.
 */
package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyGroupBoxGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnyTextField;

import welredex.sa.SADatabase;
import welredex.sa.SADomain;
import welredex.sa.SAException;
import welredex.sa.SAUtils;
import welredex.sa.plugin.DomainSetTC;
import welredex.sa.plugin.Support;

import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class DomainDuplicateDialog extends SQLAnyBaseDialogController {

	// ***
	// *** Static Methods.
	// ***

	public static boolean showDialog(
		Window parent, SADomain domain, DomainSetTC domainSetTC, OutputParm<SQLAnySemanticObject> newObject) {

		//
		// Bring up the modal dialog.
		//

		SCDialogSupport ds = Support.createDialogSupport(parent);
		// The constructor can throw because DialogPage runs _init, which builds the suggested
		// name; in that case the error is reported and false is returned without rendering the
		// dialog.
		try {
			ds.setDialogController(new DomainDuplicateDialog(ds, domain, domainSetTC, newObject));
		} catch (SAException ex) {
			Support.handleSAException(parent, ex);
			return false;
		}
		ds.setTitle(Support.getString("DOMAIN_DUP_DLG_WINT"));
		ds.setResizable(true);
		ds.setStandardButtons(true);
		ds.setHelpButton(false);
		ds.setModal(true);
		// The render result is returned as is; newObject is filled only by a deploy that succeeds.
		return ds.render();
	}

	// ***
	// *** Constructors.
	// ***

	protected DomainDuplicateDialog(SCDialogSupport dialogSupport, SADomain domain, DomainSetTC domainSetTC,
			OutputParm<SQLAnySemanticObject> newObject) throws SAException {
		// One page slot is reserved here and filled at the end of the constructor.
		super(dialogSupport, new SCPageController[1]);
		_domain = domain;
		_domainSetTC = domainSetTC;
		// The copy is created in this database, which is taken from the folder's database node
		// rather than from the domain being copied.
		_database = domainSetTC.getDatabaseTC().getDatabase();
		_newObject = newObject;
		// Must stay after the field assignments, because the DialogPage constructor calls _init,
		// which reads _domain and _database through the outer instance.
		_pageControllers[0] = new DialogPage(dialogSupport);
	}

	// ***
	// *** Inherited Methods.
	// ***

	// From SCDialogController:

	public void releaseResources() {
		// Drops the shared references before the base class releases the page controllers.
		_domain = null;
		_domainSetTC = null;
		_database = null;
		_newObject = null;
		super.releaseResources();
	}

	// ***
	// *** Attributes.
	// ***

	protected SADomain _domain;
	protected DomainSetTC _domainSetTC;
	protected SADatabase _database;
	protected OutputParm<SQLAnySemanticObject> _newObject;

	// ***
	// *** Protected Inner Classes.
	// ***

	protected class DialogPage extends SQLAnyBasePageController implements DocumentListener {

		// ***
		// *** Constructors.
		// ***

		protected DialogPage(SCDialogSupport dialogSupport) throws SAException {
			// Grid layout: the icon sits at column 0, row 0; the Original group sits at column 1,
			// row 0; the Copy group sits at column 1, row 1; vertical glue fills row 2. A
			// gridwidth of 0 is GridBagConstraints.REMAINDER, so the cell runs to the end of its
			// row.
			super(dialogSupport);

			// Component access.

			_panel.add(_iconLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS);

			_originalPanel = new SQLAnyGroupBoxGridBagPanel(Support.getString("TPNL_ORIGINAL"));
			_originalNameTextLabel = new SQLAnyLabel(Support.getString("LABC_NAME"));
			_originalNameLabel = new SQLAnyLabel();
			_originalPanel.add(_originalNameTextLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS_LAST);
			_originalPanel.add(_originalNameLabel, 1, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS_LAST);
			// Glue in column 2 with weightx 1.0 takes the spare width, so the name label stays to
			// the left when the dialog is resized.
			_originalPanel.add(Box.createGlue(), 2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS_NONE);
			_panel.add(_originalPanel, 1, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS_NONE);

			_copyPanel = new SQLAnyGroupBoxGridBagPanel(Support.getString("TPNL_COPY"));
			_copyNameTextField = new SQLAnyTextField();
			_copyNameTextField.setPreferredWidth(200);
			_copyNameTextLabel = new SQLAnyLabel(Support.getString("DOMAIN_DUP_DLG_LBCM_NAME"));
			_copyNameTextLabel.setLabelFor(_copyNameTextField);
			_copyPanel.add(_copyNameTextLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS_LAST);
			_copyPanel.add(_copyNameTextField, 1, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS_LAST);
			_panel.add(_copyPanel, 1, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS_NONE);

			// This glue spans the full row with weighty 1.0, so extra height collects below both
			// groups.
			_panel.add(Box.createGlue(), 0, 2, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
					SQLAnyPanelConstants.INSETS_NONE);

			// Other attributes.

			_init();
		}

		// ***
		// *** Methods.
		// ***

		protected void _init() throws SAException {

			// Get data from uml object model.

			String originalName = _domain.getName();
			// The suggestion is built from the original name and the database's current domain
			// set. The user can overwrite it before pressing OK.
			String copyName = SAUtils.generateDuplicateObjectName(_database.getDomainSet(), originalName);

			// Initialize user controls.

			_iconLabel.setIcon(_domain.getLargeIcon());
			_originalNameLabel.setText(originalName);
			// The text is set before the document listener is attached, so this first fill does
			// not call enableComponents.
			_copyNameTextField.setText(copyName);

			// Set up listeners.

			_copyNameTextField.getDocument().addDocumentListener(this);
		}

		public void enableComponents() {
			boolean okEnabled = true;

			// Trimming makes a name of only spaces count as empty, so OK is disabled for input
			// such as "   ".
			if (_copyNameTextField.getText().trim().length() <= 0)
				okEnabled = false;
			setOkButtonEnabled(okEnabled);
		}

		public boolean deploy() {
			// Trimmed the same way as in enableComponents, so the name that is checked and created
			// matches the one that enabled OK.
			String name = _copyNameTextField.getText().trim();

			// Check data.

			if (Support.errorIfIdentifierInvalid(getJDialog(), _database, name)) {
				_copyNameTextField.requestFocusInWindow();
				return false;
			}
			if (Support.warnIfSQLReservedWord(getJDialog(), _database, name)) {
				_copyNameTextField.requestFocusInWindow();
				return false;
			}

			// Duplicate the object.

			try {
				// The scan compares names ignoring case, so "MyDomain" is rejected when "mydomain"
				// already exists. No object has been created at this point.
				for (SADomain domain : _database.getDomainSet().getObjects()) {
					if (domain.getName().equalsIgnoreCase(name)) {
						Support.showError(getJDialog(), Support.getString("DOMAIN_ERRM_NAME_EXISTS"));
						_copyNameTextField.requestFocusInWindow();
						return false;
					}
				}
				// Database and name are set on the copy before create, so it is created under the
				// new name in this folder's database.
				SADomain domain = _domain.duplicate();
				domain.setDatabase(_database);
				domain.setName(name);
				domain.create();

				// If the user folder is a plain folder
				// add the object.
				// If the user folder is a smart folder
				// check to see if the object is displayed
				// in the smart folder; if it isn't display a warning.

				if (_domainSetTC.isPlainUserFolder()) {
					_domainSetTC.addObject(domain);
				} else if (_domainSetTC.isSmartUserFolder()) {
					// Membership is tested by display name against the smart folder's current
					// items. The profile and the key "WarnNewObjectNotInSmartFolder" are passed
					// along with the formatted warning. If the folder is neither a plain folder
					// nor a smart folder, no folder is updated.
					if (_domainSetTC.getItemByName(domain.getDisplayName()) == null) {
						DoNotShowAgainDialog.showWarningDialog(Support.getViewerFrame(),
								MessageText.format(Support.getString("FOLDER_WARN_NEW_OBJECT_NOT_IN_SMART_FOLDER"), domain.getDisplayName()),
								Support.getProfile(), "WarnNewObjectNotInSmartFolder");
					}
				}

				// Return the new object.

				_newObject.value = domain;
			} catch (SAException ex) {
				// An SAException from the scan, the create or the folder update is shown here.
				// newObject is assigned only when every step succeeds.
				Support.showSAException(getJDialog(), ex);
				return false;
			}
			return true;
		}

		// From SCPageController:

		public void releaseResources() {
			// The listener is removed before the text field is nulled, because the field is needed
			// to reach its document.
			_copyNameTextField.getDocument().removeDocumentListener(this);
			_iconLabel = null;
			_originalPanel = null;
			_originalNameTextLabel = null;
			_originalNameLabel = null;
			_copyPanel = null;
			_copyNameTextLabel = null;
			_copyNameTextField = null;
			super.releaseResources();
		}

		// From DocumentListener:

		public void changedUpdate(DocumentEvent e) {
			// changedUpdate, insertUpdate and removeUpdate all call the same check, so any edit to
			// the name updates the OK button.
			enableComponents();
		}

		public void insertUpdate(DocumentEvent e) {
			enableComponents();
		}

		public void removeUpdate(DocumentEvent e) {
			enableComponents();
		}

		// ***
		// *** Attributes.
		// ***

		protected SQLAnyLabel _iconLabel = new SQLAnyLabel();
		/**
		 * These components are created in the DialogPage constructor and set to null in
		 * releaseResources.
		 */
		protected SQLAnyGroupBoxGridBagPanel _originalPanel;
		protected SQLAnyLabel _originalNameTextLabel;
		protected SQLAnyLabel _originalNameLabel;
		protected SQLAnyGroupBoxGridBagPanel _copyPanel;
		protected SQLAnyLabel _copyNameTextLabel;
		protected SQLAnyTextField _copyNameTextField;
	}
}
