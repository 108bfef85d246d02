/*
 * Shows a modal dialog that copies one event under a new name and a chosen owner in the database
 * of the folder node. showDialog builds the controller, and its constructor creates the single
 * DialogPage. The page shows the original name and owner, suggests a copy name and lists the
 * candidate owners, preselecting the current user. After each edit to the name, OK is enabled only
 * while the trimmed name is non-empty; the owner choice never affects OK. On OK, deploy checks the
 * name, creates the copy with the selected owner, updates the folder view and returns the event
 * through the OutputParm. The outer and inner classes share the event, folder, database and output
 * references, and releaseResources clears them.
 */
package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyGroupBoxGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnyTextField;

import welredex.sa.SADatabase;
import welredex.sa.SAEvent;
import welredex.sa.SAException;
import welredex.sa.SAUser;
import welredex.sa.SAUtils;
import welredex.sa.plugin.EventSetTC;
import welredex.sa.plugin.Support;

import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class EventDuplicateDialog extends SQLAnyBaseDialogController {

	// ***
	// *** Static Methods.
	// ***

	public static boolean showDialog(Window parent, SAEvent event, EventSetTC eventSetTC,
			OutputParm<SQLAnySemanticObject> newObject) {

		//
		// Bring up the modal dialog.
		//

		SCDialogSupport ds = Support.createDialogSupport(parent);
		// If DialogPage._init throws while building the suggested name or filling the owner list,
		// the error is reported and false is returned without rendering the dialog.
		try {
			ds.setDialogController(new EventDuplicateDialog(ds, event, eventSetTC, newObject));
		} catch (SAException ex) {
			Support.handleSAException(parent, ex);
			return false;
		}
		ds.setTitle(Support.getString("EVENT_DUP_DLG_WINT"));
		ds.setResizable(true);
		ds.setStandardButtons(true);
		ds.setHelpButton(false);
		ds.setModal(true);
		// newObject is filled only by a deploy that succeeds.
		return ds.render();
	}

	// ***
	// *** Constructors.
	// ***

	protected EventDuplicateDialog(SCDialogSupport dialogSupport, SAEvent event, EventSetTC eventSetTC,
			OutputParm<SQLAnySemanticObject> newObject) throws SAException {
		super(dialogSupport, new SCPageController[1]);
		_event = event;
		_eventSetTC = eventSetTC;
		// The copy is created in this database, which is taken from the folder's database node
		// rather than from the event being copied.
		_database = eventSetTC.getDatabaseTC().getDatabase();
		_newObject = newObject;
		// Must stay after the field assignments, because the DialogPage constructor calls _init,
		// which reads _event and _database through the outer instance.
		_pageControllers[0] = new DialogPage(dialogSupport);
	}

	// ***
	// *** Inherited Methods.
	// ***

	// From SCDialogController:

	public void releaseResources() {
		// Drops the shared references before the base class releases the page controllers.
		_event = null;
		_eventSetTC = null;
		_database = null;
		_newObject = null;
		super.releaseResources();
	}

	// ***
	// *** Attributes.
	// ***

	protected SAEvent _event;
	protected EventSetTC _eventSetTC;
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
			// The owner sits on row 1, below the name, and uses INSETS rather than INSETS_LAST.
			_originalOwnerTextLabel = new SQLAnyLabel(Support.getString("LABC_OWNER"));
			_originalOwnerLabel = new SQLAnyLabel();
			_originalPanel.add(_originalOwnerTextLabel, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS);
			_originalPanel.add(_originalOwnerLabel, 1, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS);
			// Glue in column 3 with weightx 1.0 takes the spare width, so the name and owner
			// labels stay to the left.
			_originalPanel.add(Box.createGlue(), 3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS_NONE);
			_panel.add(_originalPanel, 1, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS_NONE);

			_copyPanel = new SQLAnyGroupBoxGridBagPanel(Support.getString("TPNL_COPY"));
			_copyNameTextField = new SQLAnyTextField();
			_copyNameTextField.setPreferredWidth(200);
			_copyNameTextLabel = new SQLAnyLabel(Support.getString("EVENT_DUP_DLG_LBCM_NAME"));
			_copyNameTextLabel.setLabelFor(_copyNameTextField);
			_copyPanel.add(_copyNameTextLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS_LAST);
			// The name field spans two columns and takes all the horizontal weight. The owner
			// combo box below it spans one column with weight 0, so it keeps its preferred width.
			_copyPanel.add(_copyNameTextField, 1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS_LAST);
			_copyOwnerComboBox = new SQLAnyComboBox<SQLAnyIconTextUserData>();
			_copyOwnerTextLabel = new SQLAnyLabel(Support.getString("EVENT_DUP_DLG_LBCM_OWNER"));
			_copyOwnerTextLabel.setLabelFor(_copyOwnerComboBox);
			_copyPanel.add(_copyOwnerTextLabel, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS);
			_copyPanel.add(_copyOwnerComboBox, 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS);
			_panel.add(_copyPanel, 1, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS_NONE);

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

			String originalName = _event.getName();
			// The suggestion is built from the original name and the database's current event set.
			// The user can overwrite it before pressing OK.
			String copyName = SAUtils.generateDuplicateObjectName(_database.getEventSet(), originalName);

			// Initialize user controls.

			for (SAUser user : _database.getUserSet().getOwners(false))
				_copyOwnerComboBox.addItem(Support.createITU(user));
			// getOwners is called with false. Each owner is wrapped by Support.createITU before it
			// is added, and the combo box is filled before the current user is selected.
			_iconLabel.setIcon(_event.getLargeIcon());
			_originalNameLabel.setText(originalName);
			_originalOwnerLabel.setText(_event.getOwner());
			// The text is set before the document listener is attached, so this first fill does
			// not call enableComponents.
			_copyNameTextField.setText(copyName);
			_copyOwnerComboBox.setSelectedItem(_database.getCurrentUser());

			// Set up listeners.

			_copyNameTextField.getDocument().addDocumentListener(this);
		}

		public void enableComponents() {
			boolean okEnabled = true;

			// Trimming makes a name of only spaces count as empty. Only the name field is checked,
			// because no listener is attached to the owner combo box.
			if (_copyNameTextField.getText().trim().length() <= 0)
				okEnabled = false;
			setOkButtonEnabled(okEnabled);
		}

		public boolean deploy() {

			// Get dialog values.

			String name = _copyNameTextField.getText().trim();
			// The owner is read as the selected entry's string and passed to setOwner unchanged.
			String owner = _copyOwnerComboBox.getSelectedString();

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
				// Names are compared ignoring case against every event in the set, and the
				// selected owner plays no part. For example, "Nightly" is rejected when "NIGHTLY"
				// exists under any owner.
				for (SAEvent event : _database.getEventSet().getObjects()) {
					if (event.getName().equalsIgnoreCase(name)) {
						Support.showError(getJDialog(), Support.getString("EVENT_ERRM_NAME_EXISTS"));
						_copyNameTextField.requestFocusInWindow();
						return false;
					}
				}
				// Database, name and owner are set on the copy before create, so it is created
				// with the user's choices.
				SAEvent event = _event.duplicate();
				event.setDatabase(_database);
				event.setName(name);
				event.setOwner(owner);
				event.create();

				// If the user folder is a plain folder
				// add the object.
				// If the user folder is a smart folder
				// check to see if the object is displayed
				// in the smart folder; if it isn't display a warning.

				if (_eventSetTC.isPlainUserFolder()) {
					_eventSetTC.addObject(event);
				} else if (_eventSetTC.isSmartUserFolder()) {
					// Membership is tested by display name against the smart folder's current
					// items. The profile and the key "WarnNewObjectNotInSmartFolder" are passed
					// along with the formatted warning. If the folder is neither a plain folder
					// nor a smart folder, no folder is updated.
					if (_eventSetTC.getItemByName(event.getDisplayName()) == null) {
						DoNotShowAgainDialog.showWarningDialog(Support.getViewerFrame(),
								MessageText.format(Support.getString("FOLDER_WARN_NEW_OBJECT_NOT_IN_SMART_FOLDER"), event.getDisplayName()),
								Support.getProfile(), "WarnNewObjectNotInSmartFolder");
					}
				}

				// Return the new object.

				_newObject.value = event;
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
			_originalOwnerTextLabel = null;
			_originalOwnerLabel = null;
			_copyPanel = null;
			_copyNameTextLabel = null;
			_copyNameTextField = null;
			_copyOwnerTextLabel = null;
			_copyOwnerComboBox = null;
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
		protected SQLAnyLabel _originalOwnerTextLabel;
		protected SQLAnyLabel _originalOwnerLabel;
		protected SQLAnyGroupBoxGridBagPanel _copyPanel;
		protected SQLAnyLabel _copyNameTextLabel;
		protected SQLAnyTextField _copyNameTextField;
		protected SQLAnyLabel _copyOwnerTextLabel;
		protected SQLAnyComboBox<SQLAnyIconTextUserData> _copyOwnerComboBox;
	}
}
