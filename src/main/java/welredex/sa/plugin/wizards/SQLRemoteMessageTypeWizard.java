/*
 * A modal four-page wizard that collects a SQL Remote message type's name, publisher address and
 * comment, creates that message type in the database, and then selects it in the viewer. The
 * constructor builds one SASQLRemoteMessageType that all pages share. The three input pages copy
 * their fields into it in their deploy methods, and the dialog's deploy calls create on it. After
 * a successful create, the object is handed back through an OutputParm, so showDialog can find it
 * in the message type list once render returns true.
 */
package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyTextField;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SASQLRemoteMessageType;
import welredex.sa.SAUtils;
import welredex.sa.plugin.ProviderTC;
import welredex.sa.plugin.SQLRemoteMessageTypeI;
import welredex.sa.plugin.SQLRemoteMessageTypeSetDC;
import welredex.sa.plugin.SQLRemoteUserSetTC;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SQLRemoteMessageTypeWizard extends SQLAnyBaseWizardDialogController {

	/**
	 * Shared by all four pages as their wizard icon, and loaded once for the class.
	 */
	protected static final Icon ICON_MSGTYPE_WIZ = SAUtils.getWizardIcon("msgtypewiz");

	protected SADatabase _database;
	/**
	 * The result channel read by showDialog. Its value is set only after create succeeds.
	 */
	protected OutputParm<SASQLRemoteMessageType> _messageTypeRef;
	/**
	 * The one object that the pages fill in. The summary page gets the same reference.
	 */
	protected SASQLRemoteMessageType _messageType;

////////////////////////////////////// Methods /////////////////////////////////////////////////

	public static boolean showDialog(Window outer, SADatabase database) {

		// The dialog support is created first because the controller needs it in its constructor,
		// and it then needs the controller set back on it.
		SCDialogSupport scds = Support.createDialogSupport(outer);
		OutputParm<SASQLRemoteMessageType> messageTypeRef = new OutputParm<SASQLRemoteMessageType>();
		SQLRemoteMessageTypeWizard dc = new SQLRemoteMessageTypeWizard(scds, database, messageTypeRef);
		scds.setDialogController(dc);
		scds.setTitle(Support.getString("SRMSGTYPE_WIZ_WINT"));
		scds.setResizable(true);
		scds.setStandardButtons(true);
		scds.setHelpButton(false);
		scds.setModal(true);
		// The branch reads messageTypeRef.value, which only deploy assigns, so it relies on a true
		// render meaning that deploy succeeded.
		if(scds.render()) {
			SASQLRemoteMessageType messageType = messageTypeRef.value;
			// Selects the SQL Remote user set node and switches to the message type details tab,
			// so the lookup below runs against the list that is shown.
			SQLRemoteUserSetTC tc = ProviderTC.getDatabaseTC(database).getSQLRemoteUserSetTC();
			tc.select();
			SQLRemoteMessageTypeSetDC messageTypeSetDC =  tc.getSQLRemoteMessageTypeSetDC();
			Support.getViewerSupport().setSelectedDetailsTabByName(messageTypeSetDC.getDisplayName());
			// The item is found by display name, so it must match the name that the new object
			// reports after create.
			SQLRemoteMessageTypeI msgType = (SQLRemoteMessageTypeI)messageTypeSetDC.findItem(messageType.getDisplayName());
			messageTypeSetDC.selectListItem(msgType);
			return true;
		} else {
			return false;
		}
	}

	protected SQLRemoteMessageTypeWizard(SCDialogSupport scds, SADatabase database, OutputParm<SASQLRemoteMessageType> messageTypeRef) {
		// The array has four slots for the four pages assigned below. The summary page holds this
		// same array.
		super(scds, new SCPageController[4]);
		_database = database;
		_messageTypeRef = messageTypeRef;
		// Built before the pages so that every page, and the summary, points at the same object.
		_messageType = new SASQLRemoteMessageType(_database);
	    _pageControllers[0] = new NamePage(scds);
		_pageControllers[1] = new PublisherPage(scds);
		_pageControllers[2] = new CommentPage(scds);
		// The summary page is passed the array while its own slot is still empty. Because it holds
		// the reference, it sees slot 3 once the assignment finishes.
		_pageControllers[3] = new WizardSummaryPage(scds, ICON_MSGTYPE_WIZ,
			_pageControllers, Support.getString("SRMSGTYPE_WIZ_SENT_FINISH"), _messageType);
	}

	public boolean deploy() {
		try {
			// If create throws, the error is shown and the method returns false, leaving
			// _messageTypeRef.value unset.
			_messageType.create();
			_messageTypeRef.value = _messageType;
			return true;
		} catch(SAException e) {
			Support.showSAException(getJDialog(), e);
		}
		return false;
	}

	public void releaseResources() {
		// References are cleared before the base class releases its own resources.
		_database = null;
		_messageTypeRef = null;
		_messageType = null;
		super.releaseResources();
	}

////////////////////////////////////// Inner Classes ///////////////////////////////////////////

	protected class NamePage extends SQLAnyBaseWizardPageController implements DocumentListener {

		protected SQLAnyLabel _nameTextLabel;
		/**
		 * Created as a field initializer, so it already exists when the constructor body lays it
		 * out.
		 */
		protected SQLAnyTextField _nameTextField = new SQLAnyTextField();

		protected NamePage(SCDialogSupport scds) {
			super(scds, ICON_MSGTYPE_WIZ, Support.getString("SRMSGTYPE_WIZ_WIZT_NAME"),
				Support.getString("SRMSGTYPE_WIZ_WIZD_NAME"), 16777312);
			_nameTextField.setPreferredWidth(500);
			_nameTextLabel = new SQLAnyLabel(Support.getString("SRMSGTYPE_WIZ_QUEM_NAME"));
			_nameTextLabel.setLabelFor(_nameTextField);
			_panel.add(_nameTextLabel, 1, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			_panel.add(_nameTextField, 1, 3, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
			_panel.add(Box.createGlue(), 1, 4, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);
			// The listener is attached after the field is placed on the panel. The matching
			// removal is in releaseResources.
			_init();
		}

		protected void _init() {
			_nameTextField.getDocument().addDocumentListener(this);
		}

		public void enableComponents() {
			// Proceed is enabled only for non-blank text. For example, "  " trims to length 0 and
			// keeps the buttons disabled.
			setProceedButtonsEnabled(_nameTextField.getText().trim().length() > 0);
		}

		public boolean verifyOnDeactivation() {
			// A true result from the reserved-word helper keeps the user on this page and puts
			// focus back in the field.
			if(Support.warnIfSQLReservedWord(getJDialog(), _database, _nameTextField.getText().trim())) {
				_nameTextField.requestFocusInWindow();
				return false;
			}
			return true;
		}

		public boolean verify() {
			String messageTypeName = _nameTextField.getText().trim();
			// The identifier syntax check comes before the database lookup, so a malformed name
			// never reaches the query.
			if(Support.errorIfIdentifierInvalid(getJDialog(), _database, messageTypeName)) {
				_nameTextField.requestFocusInWindow();
				return false;
			}
			try {
				// The lookup ignores case, so "msg" is rejected when "MSG" exists. A null result
				// means the name is free.
				if(_database.getSQLRemoteMessageTypeSet().getObjectByNameIgnoreCase(messageTypeName) == null) {
					return true;
				}
			} catch(SAException e) {
				// A failed lookup rejects the page rather than assuming that the name is unused.
				Support.showSAException(getJDialog(), e);
				return false;
			}
			// Reached only when the lookup found an existing message type with this name.
			Support.showError(getJDialog(), Support.getString("SRMSGTYPE_ERRM_NAME_EXISTS"));
			_nameTextField.requestFocusInWindow();
			return false;
		}

		public boolean deploy() {
			// Trimmed the same way as in verify, so the stored name is the one that was checked.
			_messageType.setName(_nameTextField.getText().trim());
			return true;
		}

		public void releaseResources() {
			// The listener is removed before the field is nulled, because the document can no
			// longer be reached afterwards.
			_nameTextField.getDocument().removeDocumentListener(this);
			_nameTextLabel = null;
			_nameTextField = null;
			super.releaseResources();
		}

		/**
		 * All three document events re-check the button state, so typing, deleting and attribute
		 * changes all update it.
		 */
		public void changedUpdate(DocumentEvent e) {
			enableComponents();
		}

		public void insertUpdate(DocumentEvent e) {
			enableComponents();
		}

		public void removeUpdate(DocumentEvent e) {
			enableComponents();
		}
	}

	protected class PublisherPage extends SQLAnyBaseWizardPageController {

		/**
		 * Explanatory text shown above the address prompt.
		 */
		protected SQLAnyMultiLineLabel _publisherAddressTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("SRMSGTYPE_WIZ_SENT_PUBLISHER_ADDRESS"));
		protected SQLAnyLabel _publisherAddressTextLabel;
		protected SQLAnyTextField _publisherAddressTextField = new SQLAnyTextField();

		protected PublisherPage(SCDialogSupport scds) {
			super(scds, ICON_MSGTYPE_WIZ, Support.getString("SRMSGTYPE_WIZ_WIZT_PUBLISHER"),
				Support.getString("SRMSGTYPE_WIZ_WIZD_PUBLISHER"), 16777312);
			_publisherAddressTextField.setPreferredWidth(500);
			_publisherAddressTextLabel = new SQLAnyLabel(Support.getString("SRMSGTYPE_WIZ_QUEM_PUBLISHER_ADDRESS"));
			_publisherAddressTextLabel.setLabelFor(_publisherAddressTextField);
			_panel.add(_publisherAddressTextMultiLineLabel, 1, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
			_panel.add(_publisherAddressTextLabel, 1, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			_panel.add(_publisherAddressTextField, 1, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
			_panel.add(Box.createGlue(), 1, 3, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);
		}

		public boolean deploy() {
			// The address is trimmed but not validated here, so an empty string can be stored.
			_messageType.setPublisherAddress(_publisherAddressTextField.getText().trim());
			return true;
		}

		public void releaseResources() {
			_publisherAddressTextMultiLineLabel = null;
			_publisherAddressTextLabel = null;
			_publisherAddressTextField = null;
			super.releaseResources();
		}
	}

	protected class CommentPage extends SQLAnyBaseWizardPageController {

		protected SQLAnyLabel _commentTextLabel;
		protected SQLAnyTextArea _commentTextArea = new SQLAnyTextArea();

		protected CommentPage(SCDialogSupport scds) {
			super(scds, ICON_MSGTYPE_WIZ, Support.getString("SRMSGTYPE_WIZ_WIZT_COMMENT"),
				Support.getString("SRMSGTYPE_WIZ_WIZD_COMMENT"), 16777312);
			// The size is set on the scroll pane because the pane, not the text area itself, is
			// what goes on the panel.
			_commentTextArea.getScrollPane().setPreferredSize(new Dimension(500, 100));
			_commentTextLabel = new SQLAnyLabel(Support.getString("SRMSGTYPE_WIZ_SNTM_COMMENT"));
			_commentTextLabel.setLabelFor(_commentTextArea);
			_panel.add(_commentTextLabel, 1, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			// A weight of 1.0 in both directions lets the comment area take the extra space, so
			// this page needs no filler glue row.
			_panel.add(_commentTextArea.getScrollPane(), 1, 1, 0, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
		}

		public boolean deploy() {
			// Unlike the name and address, the comment is stored untrimmed, keeping any leading or
			// trailing whitespace.
			_messageType.setComment(_commentTextArea.getText());
			return true;
		}

		public void releaseResources() {
			_commentTextLabel = null;
			// Cleared together with the label before the base class releases the page.
			_commentTextArea = null;
			super.releaseResources();
		}
	}
}
