/*
 * Shows a modal dialog that starts a database file on the server behind a ServerTC. showDialog
 * first turns away cloud servers and connections that use an alternate server name: it shows an
 * error and returns false without building a dialog. Otherwise it builds the dialog support and
 * renders this controller with a single page. The page collects a database file, an encryption
 * key, a database name and a stop-after-last-disconnect flag. It enables OK only while the trimmed
 * file name is non-empty and passes the values to SAServerUtils.startDatabase on deploy. The
 * dialog-level deploy then refreshes the ServerTC.
 */
package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.plugin.SQLAnyFileNameEditor;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyPasswordField;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybCheckBox;

import welredex.sa.SAException;
import welredex.sa.SAServer;
import welredex.sa.SAServerUtils;
import welredex.sa.plugin.ServerTC;
import welredex.sa.plugin.Support;

import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ServerStartDatabaseDialog extends SQLAnyBaseDialogController {

	/**
	 * The cloud check runs before the alternate-name check, and both run before any dialog support
	 * is created. A refused request therefore shows only the error box.
	 */
	public static boolean showDialog(Window owner, ServerTC serverTC) {
		SAServer server = serverTC.getServer();
		if (server.isCloudServer()) {
			Support.showError(owner,
					Support.getString("SERVER_ERRM_START_DATABASE_NOT_SUPPORTED_USE_CLOUD_CONSOLE")); //$NON-NLS-1$
			return false;
		}
		else if (server.getSAConnection().isUsingAlternateServerName()) {
			Support.showError(owner,
					Support.getString("SERVER_ERRM_START_DATABASE_NOT_PERMITTED_ALT_SERVER_NAME")); //$NON-NLS-1$
			return false;
		}

		SCDialogSupport dialogSupport = Support.createDialogSupport(owner);
		ServerStartDatabaseDialog dc = new ServerStartDatabaseDialog(
				dialogSupport, serverTC);
		dialogSupport.setDialogController(dc);
		dialogSupport.setTitle(Support.getString("SERVER_START_DATABASE_DLG_WINT")); //$NON-NLS-1$
		dialogSupport.setResizable(true);
		dialogSupport.setStandardButtons(true);
		dialogSupport.setModal(true);
		return dialogSupport.render();
	}

	protected ServerTC _serverTC;

	protected SAServer _server;

	/**
	 * The page slot is filled after _server is set, because DialogPage._init reads _server for the
	 * locality and the display name.
	 */
	protected ServerStartDatabaseDialog(SCDialogSupport dialogSupport,
			ServerTC serverTC) {
		super(dialogSupport, new SCPageController[1]);
		_serverTC = serverTC;
		_server = serverTC.getServer();
		((Object[]) _pageControllers)[0] = new DialogPage(dialogSupport);
	}

	/**
	 * Calls refresh on the ServerTC and always reports success; starting the database is done by
	 * the page's deploy.
	 */
	public boolean deploy() {
		_serverTC.refresh();
		return true;
	}

	@Override
	public void releaseResources() {
		_serverTC = null;
		_server = null;
		super.releaseResources();
	}

	/**
	 * Only the file editor drives OK, so this page listens to document changes alone.
	 */
	protected class DialogPage extends SQLAnyBasePageController implements
			DocumentListener {

		protected SQLAnyMultiLineLabel _startMultiLineLabel = new SQLAnyMultiLineLabel(
				Support.getString("SERVER_START_DATABASE_DLG_SENC_START")); //$NON-NLS-1$

		protected SQLAnyLabel _serverNameTextLabel;

		protected SQLAnyLabel _serverNameLabel;

		protected SQLAnyLabel _databaseFileTextLabel;

		protected SQLAnyFileNameEditor _databaseFileNameEditor;

		protected SQLAnyLabel _encryptionKeyTextLabel;

		protected SQLAnyPasswordField _encryptionKeyTextField;

		protected SQLAnyLabel _databaseNameTextLabel;

		protected SQLAnyTextField _databaseNameTextField;

		protected SybCheckBox _stopAfterLastDisconnectCheckBox;

		protected DialogPage(SCDialogSupport dialogSupport) {
			super(dialogSupport);

			// Row 0 is the intro text spanning the whole width (gridwidth 0 is REMAINDER); the
			// server caption and name follow in row 1.
			_panel.add(_startMultiLineLabel, 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
			_serverNameTextLabel = new SQLAnyLabel(Support
					.getString("LABC_SERVER")); //$NON-NLS-1$
			_serverNameLabel = new SQLAnyLabel();
			_panel.add(_serverNameTextLabel, 0, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			_panel.add(_serverNameLabel, 1, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

			// The editor's connection locality is not set here; _init sets it from the server.
			_databaseFileNameEditor = new SQLAnyFileNameEditor(Support
					.getString("SERVER_START_DATABASE_DLG_BTTE_BROWSE"), 4, true, 4294967296L); //$NON-NLS-1$
			_databaseFileNameEditor.setDialogSupport(_dialogSupport);
			_databaseFileNameEditor.getTextField().setPreferredWidth(250);

			_databaseFileTextLabel = new SQLAnyLabel(
					Support
							.getString("SERVER_START_DATABASE_DLG_LBCM_DATABASE_FILE")); //$NON-NLS-1$
			_databaseFileTextLabel
					.setLabelFor(_databaseFileNameEditor.getTextField());
			_databaseFileNameEditor.alignLeftLabel(_databaseFileTextLabel);

			// The file label is anchored NORTHWEST, unlike the other captions, and its editor uses
			// INSETS_NONE, unlike the other inputs.
			_panel.add(_databaseFileTextLabel, 0, 2, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			_panel.add(_databaseFileNameEditor, 1, 2, 0, 1, 1.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);

			// The key field's text is later passed through getPasswordString untrimmed, unlike the
			// file name and database name.
			_encryptionKeyTextField = new SQLAnyPasswordField();
			_encryptionKeyTextField.setPreferredWidth(200);

			_encryptionKeyTextLabel = new SQLAnyLabel(
					Support
							.getString("SERVER_START_DATABASE_DLG_LBCM_ENCRYPTION_KEY")); //$NON-NLS-1$
			_encryptionKeyTextLabel.setLabelFor(_encryptionKeyTextField);

			_panel.add(_encryptionKeyTextLabel, 0, 3, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			_panel.add(_encryptionKeyTextField, 1, 3, 0, 1, 1.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

			_databaseNameTextField = new SQLAnyTextField();
			_databaseNameTextField.setPreferredWidth(200);

			_databaseNameTextLabel = new SQLAnyLabel(
					Support
							.getString("SERVER_START_DATABASE_DLG_LBCM_DATABASE_NAME")); //$NON-NLS-1$
			_databaseNameTextLabel.setLabelFor(_databaseNameTextField);

			_panel.add(_databaseNameTextLabel, 0, 4, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			_panel.add(_databaseNameTextField, 1, 4, 0, 1, 1.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

			_stopAfterLastDisconnectCheckBox = new SybCheckBox(
					Support
							.getString("SERVER_START_DATABASE_DLG_CHKB_STOP")); //$NON-NLS-1$
			// The checkbox starts in column 1, so it lines up under the input fields rather than
			// the captions.
			_panel.add(_stopAfterLastDisconnectCheckBox, 1, 5, 0, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

			_panel.add(Box.createGlue(), 0, 6, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);

			_init();
		}

		/**
		 * The checkbox starts selected. The document listener is attached last, after the other
		 * initial values are set.
		 */
		protected void _init() {
			_databaseFileNameEditor.setConnectionLocal(_server.isLocal());
			_serverNameLabel.setText(_server.getDisplayName());
			_stopAfterLastDisconnectCheckBox.setSelected(true);
			_databaseFileNameEditor.addDocumentListener(this);
		}

		/**
		 * Trims before measuring. For example, "  " has trimmed length 0 and leaves OK disabled,
		 * while " a.db" gives length 4 and enables it.
		 */
		@Override
		public void enableComponents() {
			setOkButtonEnabled(_databaseFileNameEditor.getFileName().trim()
					.length() > 0);
		}

		/**
		 * The file and database names are trimmed before the call. endWait in finally clears the
		 * wait state on every exit. An SAException is shown and returns false; any other exception
		 * propagates after endWait.
		 */
		public boolean deploy() {
			try {
				_dialogSupport.startWait();

				SAServerUtils.startDatabase(_server,
						_databaseFileNameEditor.getFileName().trim(),
						_databaseNameTextField.getText().trim(),
						_encryptionKeyTextField.getPasswordString(),
						_stopAfterLastDisconnectCheckBox.isSelected());
			} catch (SAException ex) {
				Support.showSAException(getJDialog(), ex);
				return false;
			} finally {
				_dialogSupport.endWait();
			}
			return true;
		}

		public void showHelp() {
			Support.showHelpIndex("HELP_SA_SERVER_START_DATABASE_DLG", //$NON-NLS-1$
					_dialogSupport);
		}

		/**
		 * The listener is removed before the editor is released and the fields are set to null, so
		 * a late edit cannot reach enableComponents.
		 */
		@Override
		public void releaseResources() {
			_databaseFileNameEditor.removeDocumentListener(this);
			_databaseFileNameEditor.releaseResources();

			_startMultiLineLabel = null;
			_serverNameTextLabel = null;
			_serverNameLabel = null;
			_databaseFileTextLabel = null;
			_databaseFileNameEditor = null;
			_encryptionKeyTextLabel = null;
			_encryptionKeyTextField = null;
			_databaseNameTextLabel = null;
			_databaseNameTextField = null;
			_stopAfterLastDisconnectCheckBox = null;

			super.releaseResources();
		}

		/**
		 * Every kind of document change re-evaluates the OK button.
		 */
		@Override
		public void changedUpdate(DocumentEvent event) {
			enableComponents();
		}

		@Override
		public void insertUpdate(DocumentEvent event) {
			enableComponents();
		}

		@Override
		public void removeUpdate(DocumentEvent event) {
			enableComponents();
		}
	}
}
