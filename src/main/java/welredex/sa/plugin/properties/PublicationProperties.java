/*
 * Shows and runs a modal properties dialog for one publication, with one page controller per tab.
 * showDialog works out how many pages the publication's sync type needs and builds the controller.
 * The constructor creates a PublicationEditor and, when the SYSSYNC data can be selected, a
 * MobiLinkSettingsEditor, then fills the page array in a fixed order. The inner pages share the
 * outer _publication and the two editors: their deploy methods stage names, comments and article
 * lists on the publication through setters, and the outer deploy copies the MobiLink settings
 * across and calls modify. releaseResources unhooks listeners before destroying the editors and
 * nulling the shared fields.
 */
package welredex.sa.plugin.properties;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyTextField;

import welredex.sa.SAException;
import welredex.sa.SAPublication;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.mobilinksettingseditor.MobiLinkSettingsChangeEvent;
import welredex.sa.plugin.mobilinksettingseditor.MobiLinkSettingsChangeListener;
import welredex.sa.plugin.mobilinksettingseditor.MobiLinkSettingsEditor;
import welredex.sa.plugin.publicationeditor.PublicationChangeEvent;
import welredex.sa.plugin.publicationeditor.PublicationChangeListener;
import welredex.sa.plugin.publicationeditor.PublicationEditor;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.JSeparator;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Dialog controller whose inner page classes read and write the outer fields, so every page must
 * be built after the editors in the constructor.
 */
public class PublicationProperties
extends SQLAnyBasePropertiesDialogController
{
	/**
	 * Returns false when the controller cannot be built, otherwise whatever render returns.
	 */
	public static boolean showDialog(Window parent, SAPublication publication)
	{
		SCDialogSupport dialogSupport = Support.createDialogSupport(parent);
		int numPages;

		// Five pages are always present (General, Tables, Columns, Connection, Extended Options);
		// LOGSCAN adds Where Clauses and Subscribe By for 7, SCRIPTED_UPLOAD adds Upload Scripts
		// for 6, and DOWNLOAD_ONLY adds none for 5. These counts must match the constructor's
		// filling, or a slot is left null or the array overflows.
		switch (publication.getSyncType())
		{
			case LOGSCAN: numPages = 7; break;
			case SCRIPTED_UPLOAD: numPages = 6; break;
			case DOWNLOAD_ONLY: numPages = 5; break;
			default: throw new AssertionError("Unexpected publication sync type: "+publication.getSyncType());
		}

		// The constructor throws SAException from editor setup; the error is reported against the
		// parent window and no dialog is shown.
		try {
			dialogSupport.setDialogController(new PublicationProperties(dialogSupport, publication, numPages));
		} catch (SAException e) {
			Support.handleSAException(parent, e);
			return false;
		}

		// The title embeds the publication's display name; deploy rebuilds it the same way after a
		// rename.
		dialogSupport.setTitle(MessageText.format(
			Support.getString("PUB_PROP_WINT"),
			new Object[]{publication.getDisplayName()}));
		dialogSupport.setResizable(true);
		dialogSupport.setStandardButtons(true);
		dialogSupport.setModal(true);
		return dialogSupport.render();
	}

	protected SAPublication _publication;
	protected PublicationEditor _publicationEditor;
	/**
	 * Fixed at construction; when false, _settingsEditor stays null and the Connection and
	 * Extended Options pages show a privileges warning instead of editors.
	 */
	protected boolean _hasSettingsEditor;
	protected MobiLinkSettingsEditor _settingsEditor;
	/**
	 * Kept so releaseResources can unregister the same instance that the constructor registered as
	 * a publication change listener.
	 */
	protected TablesPage _tablesPage;

	protected PublicationProperties(SCDialogSupport dialogSupport, SAPublication publication, int numPages)
	throws SAException
	{
		// The page array is sized by the caller's count, which is derived from the same sync type
		// switched on below.
		super(dialogSupport, new SCPageController[numPages]);

		_publication = publication;
		_publicationEditor = new PublicationEditor(_publication, false);
		// Only this check decides whether MobiLink connection and option settings can be viewed
		// and edited.
		_hasSettingsEditor = _publication.getDatabase().isSYSSYNCSelectable();
		if (_hasSettingsEditor) {
			_settingsEditor = new MobiLinkSettingsEditor(_publication);
		}

		// i advances once per page, so page order here is the tab order and must use exactly
		// numPages slots.
		int i = 0;
		_pageControllers[i++] = new GeneralPage(dialogSupport);
		_pageControllers[i++] = _tablesPage = new TablesPage(dialogSupport);
		_pageControllers[i++] = new ColumnsPage(dialogSupport);

		// Must stay in step with the switch in showDialog; for example LOGSCAN fills slots 3 and 4
		// here, then Connection and Extended Options take 5 and 6 of 7.
		switch (_publication.getSyncType())
		{
			case LOGSCAN:
				_pageControllers[i++] = new WhereClausesPage(dialogSupport);
				_pageControllers[i++] = new SubscribeByRestrictionsPage(dialogSupport);
				break;

			case SCRIPTED_UPLOAD:
				_pageControllers[i++] = new UploadScriptsPage(dialogSupport);
				break;

			case DOWNLOAD_ONLY:
				break;

			default:
				throw new AssertionError("Unexpected publication sync type: "+_publication.getSyncType());
		}

		_pageControllers[i++] = new ConnectionPage(dialogSupport);
		_pageControllers[i++] = new ExtendedOptionsPage(dialogSupport);

		// Lets edits made in the shared publication editor mark the dialog modified via
		// TablesPage.valueChanged.
		_publicationEditor.addPublicationChangeListener(_tablesPage);
	}

	/**
	 * Copies the MobiLink settings only when the editor exists, then calls modify on the
	 * publication. Only after that succeeds are the editor's batched article changes and the
	 * modified flag cleared, and the title refreshed in case GeneralPage renamed the publication.
	 * On SAException the error is shown, false is returned and the batched changes are kept.
	 */
	public boolean deploy()
	{
		try {
			if (_hasSettingsEditor) {
				_publication.setServerConnType(_settingsEditor.getServerConnType());
				_publication.setServerConnect(_settingsEditor.getServerConnect());
				_publication.setOptions(_settingsEditor.getExtendedOptions());
			}
			_publication.modify();
			_publicationEditor.clearBatchedChanges();
			clearModified();
			_dialogSupport.setTitle(MessageText.format(
				Support.getString("PUB_PROP_WINT"),
				new Object[]{_publication.getDisplayName()}));
			return true;
		} catch (SAException e) {
			Support.showSAException(getJDialog(), e);
			return false;
		}
	}

	/**
	 * Reverts the publication so values staged by the page deploy methods are dropped; always
	 * reports success.
	 */
	public boolean cancel()
	{
		_publication.revert();
		return true;
	}

	/**
	 * The listener is removed before the editor is destroyed; the settings editor exists only when
	 * _hasSettingsEditor was true, hence the null check. The base class is released last, after
	 * the shared fields are cleared.
	 */
	public void releaseResources()
	{
		_publicationEditor.removePublicationChangeListener(_tablesPage);
		_publicationEditor.destroy();
		if (_settingsEditor != null) {
			_settingsEditor.destroy();
		}
		_publication = null;
		_publicationEditor = null;
		_settingsEditor = null;
		_tablesPage = null;
		super.releaseResources();
	}

	/**
	 * General tab: shows the icon, editable name, read-only type, owner and sync type, and an
	 * editable comment. Typing in either text control marks the dialog modified.
	 */
	protected class GeneralPage
	extends SQLAnyBasePropertiesPageController
	implements DocumentListener
	{
		protected SQLAnyLabel _iconLabel = new SQLAnyLabel();
		protected SQLAnyTextField _nameTextField = new SQLAnyTextField();
		protected SQLAnyLabel _typeTextLabel;
		protected SQLAnyLabel _typeLabel;
		protected SQLAnyLabel _ownerTextLabel;
		protected SQLAnyLabel _ownerLabel;
		protected SQLAnyLabel _syncTypeTextLabel;
		protected SQLAnyLabel _syncTypeLabel;
		protected SQLAnyLabel _commentTextLabel;
		protected SQLAnyTextArea _commentTextArea;

		protected GeneralPage(SCDialogSupport dialogSupport)
		{
			super(dialogSupport, Support.getString("TABP_GENERAL"));

			// Controls go in successive grid rows: icon and name, separator, type, owner, sync
			// type, separator, then the comment label and its scroll pane.
			_panel.add(_iconLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			_panel.add(_nameTextField, 1, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
			_panel.add(new JSeparator(), 0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

			_typeTextLabel = new SQLAnyLabel(Support.getString("LABC_TYPE"));
			_typeLabel = new SQLAnyLabel();
			_panel.add(_typeTextLabel, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			_panel.add(_typeLabel, 1, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

			_ownerTextLabel = new SQLAnyLabel(Support.getString("LABC_OWNER"));
			_ownerLabel = new SQLAnyLabel();
			_panel.add(_ownerTextLabel, 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			_panel.add(_ownerLabel, 1, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

			_syncTypeTextLabel = new SQLAnyLabel(Support.getString("LABC_SYNCHRONIZATION_TYPE"));
			_syncTypeLabel = new SQLAnyLabel();
			_panel.add(_syncTypeTextLabel, 0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			_panel.add(_syncTypeLabel, 1, 4, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

			_panel.add(new JSeparator(), 0, 5, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

			_commentTextArea = new SQLAnyTextArea();
			// The preferred size is set on the scroll pane because the pane, not the text area, is
			// what gets added to the panel.
			_commentTextArea.getScrollPane().setPreferredSize(new Dimension(300, 100));
			_commentTextLabel = new SQLAnyLabel(Support.getString("PUB_PROP_LBCM_COMMENT"));
			_commentTextLabel.setLabelFor(_commentTextArea);
			_panel.add(_commentTextLabel, 0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			_panel.add(_commentTextArea.getScrollPane(), 1, 6, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);

			// Runs after layout so every control exists before it is filled.
			_init();
		}

		/**
		 * Values are loaded before the document listeners are attached, so the setText calls do
		 * not mark the freshly opened dialog as modified.
		 */
		protected void _init()
		{
			_iconLabel.setIcon(_publication.getLargeIcon());
			_nameTextField.setText(_publication.getName());
			_typeLabel.setText(_publication.getDisplayType());
			_ownerLabel.setText(_publication.getOwner());
			_syncTypeLabel.setText(_publication.getSyncType().getLocalizedName());
			_commentTextArea.setText(_publication.getComment());

			_nameTextField.getDocument().addDocumentListener(this);
			_commentTextArea.getDocument().addDocumentListener(this);
		}

		/**
		 * An unchanged trimmed name is accepted with no checks. Otherwise the new name must be
		 * non-empty, a valid identifier and not a reserved word, and must not match, ignoring
		 * case, another publication of the same owner. Each failure refocuses the name field and
		 * returns false.
		 */
		public boolean verify()
		{
			String oldName = _publication.getName();
			String newName = _nameTextField.getText().trim();

			// The comparison uses the trimmed text, so " Pub " against an existing name "Pub"
			// passes here and is later stored as "Pub".
			if (oldName.equals(newName)) {
				return true;
			}

			if (newName.length() == 0) {
				Support.showError(getJDialog(), Support.getString("PUB_ERRM_NAME_EMPTY"));
				_nameTextField.requestFocusInWindow();
				return false;
			}

			if (Support.errorIfIdentifierInvalid(getJDialog(), _publication.getDatabase(), newName)) {
				_nameTextField.requestFocusInWindow();
				return false;
			}

			if (Support.warnIfSQLReservedWord(getJDialog(), _publication.getDatabase(), newName)) {
				_nameTextField.requestFocusInWindow();
				return false;
			}

			// Reading the publication set can throw SAException; that is shown and treated as a
			// failed check.
			try {
				long ownerId = _publication.getOwnerId();
				long pubid = _publication.getPublicationId();
				for (SAPublication pub : _publication.getDatabase().getPublicationSet().getObjects()) {
					if (pub.getOwnerId() != ownerId) {
						continue;
					}

					// Skipping the publication itself lets a case-only rename pass, for example
					// "pub" to "Pub": the equals check above fails, but no other publication
					// matches.
					if (pub.getPublicationId() == pubid) {
						continue;
					}

					if (pub.getName().equalsIgnoreCase(newName)) {
						Support.showError(getJDialog(), Support.getString("PUB_ERRM_NAME_AND_OWNER_EXISTS"));
						_nameTextField.requestFocusInWindow();
						return false;
					}
				}
			} catch (SAException e) {
				Support.showSAException(getJDialog(), e);
				return false;
			}

			return true;
		}

		/**
		 * Only stages the values; the name is trimmed as in verify, the comment is stored as
		 * typed, and nothing is written until the outer deploy calls modify.
		 */
		public boolean deploy()
		{
			_publication.setName(_nameTextField.getText().trim());
			_publication.setComment(_commentTextArea.getText());
			return true;
		}

		/**
		 * Adds the insufficient-privileges warning for the properties command to this page's panel
		 * before the base setup runs.
		 */
		public void onInitDialog()
		{
			InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet(
				getJDialog(),
				_panel,
				SAPluginCommand.PROPERTIES.getInsufficientPrivilegesMessage(getJDialog(), _publication));
			super.onInitDialog();
		}

		/**
		 * Points both editors at this dialog as their parent window each time the page becomes
		 * active; the settings editor only when it exists.
		 */
		public boolean onSetActive()
		{
			_publicationEditor.setParentWindow(getJDialog());
			if (_hasSettingsEditor) {
				_settingsEditor.setParentWindow(getJDialog());
			}
			return super.onSetActive();
		}

		public void showHelp()
		{
			Support.showHelpIndex("HELP_SA_PUB_PROP_GENERAL", _dialogSupport);
		}

		/**
		 * Listeners are detached before the fields holding the documents' owners are nulled.
		 */
		public void releaseResources()
		{
			_nameTextField.getDocument().removeDocumentListener(this);
			_commentTextArea.getDocument().removeDocumentListener(this);
			_iconLabel = null;
			_nameTextField = null;
			_typeTextLabel = null;
			_typeLabel = null;
			_ownerTextLabel = null;
			_ownerLabel = null;
			_syncTypeTextLabel = null;
			_syncTypeLabel = null;
			_commentTextLabel = null;
			_commentTextArea = null;
			super.releaseResources();
		}

		/**
		 * Any insert, remove or attribute change in the name or comment marks the page modified.
		 */
		public void changedUpdate(DocumentEvent e)	{ setModified(true);}
		public void insertUpdate(DocumentEvent e)	{ setModified(true);}
		public void removeUpdate(DocumentEvent e)	{ setModified(true);}
	}

	/**
	 * Hosts the shared editor's tables panel; as the registered publication change listener it
	 * marks the dialog modified on any editor change.
	 */
	protected class TablesPage
	extends SQLAnyBasePropertiesPageController
	implements PublicationChangeListener
	{
		protected SQLAnyGridBagPanel _pubEditorTablesPage;

		protected TablesPage(SCDialogSupport dialogSupport)
		{
			super(dialogSupport, Support.getString("TABP_TABLES"));

			_pubEditorTablesPage = _publicationEditor.getTablesPage();
			_pubEditorTablesPage.setPreferredSize(new Dimension(550, 350));

			_panel.add(_pubEditorTablesPage, 0, 0, 0, 0, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
		}

		public boolean verify()
		{
			// At least one selected table is required; with zero, focus moves to the tables panel
			// and the page refuses to verify.
			if (_publicationEditor.getSelectedTableCount() == 0) {
				Support.showError(getJDialog(), Support.getString("PUB_ERRM_NO_TABLES"));
				_publicationEditor.getTablesPage().requestFocusInWindow();
				return false;
			}

			return true;
		}

		/**
		 * Hands the editor's three batched article lists to the publication; the outer deploy
		 * clears them only once modify succeeds.
		 */
		public boolean deploy()
		{
			_publication.setArticlesToAdd(_publicationEditor.getBatchedAdditions());
			_publication.setArticlesToModify(_publicationEditor.getBatchedModifications());
			_publication.setArticlesToRemove(_publicationEditor.getBatchedDeletions());
			return true;
		}

		public void showHelp()
		{
			Support.showHelpIndex("HELP_SA_PUB_PROP_TABLES", _dialogSupport);
		}

		public void releaseResources()
		{
			_pubEditorTablesPage = null;
			super.releaseResources();
		}

		public void valueChanged(PublicationChangeEvent e)
		{
			setModified(true);
		}
	}

	/**
	 * Hosts the shared editor's columns panel; it has no verify or deploy of its own.
	 */
	protected class ColumnsPage
	extends SQLAnyBasePropertiesPageController
	{
		protected SQLAnyGridBagPanel _pubEditorColumnsPage;

		protected ColumnsPage(SCDialogSupport dialogSupport)
		{
			super(dialogSupport, Support.getString("TABP_COLUMNS"));

			_pubEditorColumnsPage = _publicationEditor.getColumnsPage();
			_pubEditorColumnsPage.setPreferredSize(new Dimension(550, 350));

			_panel.add(_pubEditorColumnsPage, 0, 0, 0, 0, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
		}

		public void showHelp()
		{
			Support.showHelpIndex("HELP_SA_PUB_PROP_COLUMNS", _dialogSupport);
		}

		public void releaseResources()
		{
			_pubEditorColumnsPage = null;
			super.releaseResources();
		}
	}

	/**
	 * Hosts the shared editor's where-clause panel; built only for LOGSCAN publications.
	 */
	protected class WhereClausesPage
	extends SQLAnyBasePropertiesPageController
	{
		protected SQLAnyGridBagPanel _pubEditorWhereClausesPage;

		protected WhereClausesPage(SCDialogSupport dialogSupport)
		{
			super(dialogSupport, Support.getString("TABP_WHERE_CLAUSES"));

			_pubEditorWhereClausesPage = _publicationEditor.getWhereClausesPage();
			_pubEditorWhereClausesPage.setPreferredSize(new Dimension(550, 350));

			_panel.add(_pubEditorWhereClausesPage, 0, 0, 0, 0, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
		}

		public void showHelp()
		{
			Support.showHelpIndex("HELP_SA_PUB_PROP_WHERE", _dialogSupport);
		}

		public void releaseResources()
		{
			_pubEditorWhereClausesPage = null;
			super.releaseResources();
		}
	}

	/**
	 * Hosts the shared editor's subscribe-by panel; built only for LOGSCAN publications.
	 */
	protected class SubscribeByRestrictionsPage
	extends SQLAnyBasePropertiesPageController
	{
		protected SQLAnyGridBagPanel _pubEditorSubscribeByRestrictionsPage;

		protected SubscribeByRestrictionsPage(SCDialogSupport dialogSupport)
		{
			super(dialogSupport, Support.getString("TABP_SUBSCRIBE_BY_RESTRICTIONS"));

			_pubEditorSubscribeByRestrictionsPage = _publicationEditor.getSubscribeByRestrictionsPage();
			_pubEditorSubscribeByRestrictionsPage.setPreferredSize(new Dimension(550, 350));

			_panel.add(_pubEditorSubscribeByRestrictionsPage, 0, 0, 0, 0, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
		}

		public void showHelp()
		{
			Support.showHelpIndex("HELP_SA_PUB_PROP_SUBSCRIBE", _dialogSupport);
		}

		public void releaseResources()
		{
			_pubEditorSubscribeByRestrictionsPage = null;
			super.releaseResources();
		}
	}

	/**
	 * Hosts the shared editor's upload script panel; built only for SCRIPTED_UPLOAD publications.
	 */
	protected class UploadScriptsPage
	extends SQLAnyBasePropertiesPageController
	{
		protected SQLAnyGridBagPanel _pubEditorUploadScriptsPage;

		protected UploadScriptsPage(SCDialogSupport dialogSupport)
		{
			super(dialogSupport, Support.getString("TABP_UPLOAD_PROCEDURES"));

			_pubEditorUploadScriptsPage = _publicationEditor.getUploadScriptsPage();
			_pubEditorUploadScriptsPage.setPreferredSize(new Dimension(550, 350));

			_panel.add(_pubEditorUploadScriptsPage, 0, 0, 0, 0, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
		}

		/**
		 * Leaving the page first lets the editor prompt about an edited upload procedure; if that
		 * returns false, the base check is skipped and the page stays active.
		 */
		public boolean onKillActive()
		{
			return _publicationEditor.promptToSaveActiveUploadScriptProcedureIfModified() && super.onKillActive();
		}

		public void showHelp()
		{
			Support.showHelpIndex("HELP_SA_PUB_PROP_UPLOAD_SCRIPTS", _dialogSupport);
		}

		public void releaseResources()
		{
			_pubEditorUploadScriptsPage = null;
			super.releaseResources();
		}
	}

	/**
	 * Shows the MobiLink connection settings panel, or a privileges warning plus filler space when
	 * no settings editor exists.
	 */
	protected class ConnectionPage
	extends SQLAnyBasePropertiesPageController
	implements MobiLinkSettingsChangeListener
	{
		protected MobiLinkSettingsEditor.Page _editorConnectionPage;
		protected InsufficientPrivilegesWarningBox _warningBox;

		protected ConnectionPage(SCDialogSupport dialogSupport)
		{
			super(dialogSupport, Support.getString("TABP_CONNECTION"));

			if (_hasSettingsEditor) {
				_editorConnectionPage = _settingsEditor.getConnectionPage();
				_panel.add(_editorConnectionPage, 0, 0, 0, 0, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
			} else {
				_warningBox = new InsufficientPrivilegesWarningBox(
					getJDialog(),
					Support.getString("PRIVS_INSUFFICIENT_ERRM_VIEW_PROPERTIES"),
					MobiLinkSettingsEditor.getRequiredPrivilegesMessage(_publication.getDatabase()));
				_panel.add(_warningBox, 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
				// The rigid area keeps the page a usable size when it holds only the warning box.
				_panel.add(Box.createRigidArea(new Dimension(450, 100)), 0, 1, 0, 0, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
			}

			// A listener is registered only when an editor page exists, since
			// _editorConnectionPage is null otherwise.
			if (_hasSettingsEditor) {
				_editorConnectionPage.addSettingsChangeListener(this);
			}
		}

		/**
		 * Without a settings editor there is nothing editable, so the page always passes.
		 */
		public boolean verify()
		{
			if (!_hasSettingsEditor) {
				return true;
			}

			return _editorConnectionPage.verify();
		}

		public void showHelp()
		{
			Support.showHelpIndex("HELP_SA_PUB_PROP_CONNECTION", _dialogSupport);
		}

		/**
		 * Removal mirrors the conditional registration; both fields are nulled whichever branch
		 * built the page.
		 */
		public void releaseResources()
		{
			if (_hasSettingsEditor) {
				_editorConnectionPage.removeSettingsChangeListener(this);
			}
			_editorConnectionPage = null;
			_warningBox = null;
			super.releaseResources();
		}

		public void valueChanged(MobiLinkSettingsChangeEvent e)
		{
			setModified(true);
		}
	}

	/**
	 * Same structure as ConnectionPage, but for the extended options panel whose values the outer
	 * deploy reads through getExtendedOptions.
	 */
	protected class ExtendedOptionsPage
	extends SQLAnyBasePropertiesPageController
	implements MobiLinkSettingsChangeListener
	{
		protected MobiLinkSettingsEditor.Page _editorExtendedOptionsPage;
		protected InsufficientPrivilegesWarningBox _warningBox;

		protected ExtendedOptionsPage(SCDialogSupport dialogSupport)
		{
			super(dialogSupport, Support.getString("TABP_EXTENDED_OPTIONS"));

			if (_hasSettingsEditor) {
				_editorExtendedOptionsPage = _settingsEditor.getExtendedOptionsPage();
				_panel.add(_editorExtendedOptionsPage, 0, 0, 0, 0, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
			} else {
				_warningBox = new InsufficientPrivilegesWarningBox(
					getJDialog(),
					Support.getString("PRIVS_INSUFFICIENT_ERRM_VIEW_PROPERTIES"),
					MobiLinkSettingsEditor.getRequiredPrivilegesMessage(_publication.getDatabase()));
				_panel.add(_warningBox, 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
				_panel.add(Box.createRigidArea(new Dimension(450, 100)), 0, 1, 0, 0, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
			}

			if (_hasSettingsEditor) {
				_editorExtendedOptionsPage.addSettingsChangeListener(this);
			}
		}

		/**
		 * Passes unconditionally when only the warning box is shown; otherwise the editor page
		 * decides.
		 */
		public boolean verify()
		{
			if (!_hasSettingsEditor) {
				return true;
			}

			return _editorExtendedOptionsPage.verify();
		}

		public void showHelp()
		{
			Support.showHelpIndex("HELP_SA_PUB_PROP_OPTIONS", _dialogSupport);
		}

		/**
		 * Unregisters only when a listener was added in the constructor, then clears both fields.
		 */
		public void releaseResources()
		{
			if (_hasSettingsEditor) {
				_editorExtendedOptionsPage.removeSettingsChangeListener(this);
			}
			_editorExtendedOptionsPage = null;
			_warningBox = null;
			super.releaseResources();
		}

		/**
		 * Any settings change on this panel marks the dialog modified.
		 */
		public void valueChanged(MobiLinkSettingsChangeEvent e)
		{
			setModified(true);
		}
	}
}
