/*
 * Shows a modal dialog for moving a table to another owner, then applies the change to the
 * database. showDialog builds the controller, whose single page fills a combo box with the
 * database's owners, leaving out the table's current owner. The page also offers two preservation
 * check boxes, both unchecked at first. When the page deploys, it copies the chosen owner and both
 * check box states into the outer controller's fields. The controller's deploy then passes them to
 * SATable.changeOwner and reopens the table's result set query.
 */
package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.SQLAnyCheckBox;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;

import welredex.sa.SAException;
import welredex.sa.SATable;
import welredex.sa.SAUser;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.TableTC;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.util.Iterator;

import javax.swing.Box;

public class TableChangeOwnerDialog extends SQLAnyBaseDialogController
{
	/**
	 * Returns false without showing anything if building the page throws SAException, such as
	 * while reading the owner list. Otherwise it returns whatever render reports for the modal
	 * dialog.
	 */
	public static boolean showDialog(final Window parentWindow, final SATable table)
	{
		final SCDialogSupport dialogSupport = Support.createDialogSupport(parentWindow);
		try
		{
			dialogSupport.setDialogController(new TableChangeOwnerDialog(dialogSupport, table));
		}
		catch(final SAException e)
		{
			Support.handleSAException(parentWindow, e);
			return false;
		}
		dialogSupport.setTitle(Support.getString("TABLE_CHANGE_OWNER_DLG_WINT")); //$NON-NLS-1$
		dialogSupport.setResizable(false);
		dialogSupport.setStandardButtons(true);
		dialogSupport.setModal(true);
		return dialogSupport.render();
	}

	protected TableChangeOwnerDialog(final SCDialogSupport dialogSupport, final SATable table) throws SAException
	{
		// The page array is passed to super with one empty slot that is filled below. _table must
		// be assigned before the page is created, because DialogPage._init reads it to list the
		// owners.
		super(dialogSupport, new SCPageController[1]);
		_table = table;
		_pageControllers[0] = new DialogPage(dialogSupport);
	}

	public boolean deploy()
	{
		try
		{
			// Uses the owner and flags stored by the page's deploy. If the change fails, the error
			// is shown over this dialog, false is returned and the result set query is not
			// reopened.
			_table.changeOwner(_newOwner, _preservePermissions, _preserveForeignKeys);
			TableTC.reopenQueryForResultSetPanel(_table);
			return true;
		}
		catch(final SAException e)
		{
			Support.showSAException(getJDialog(), e);
			return false;
		}
	}

	/**
	 * Drops the table and owner references before the base class releases its own resources.
	 */
	public void releaseResources()
	{
		_table = null;
		_newOwner = null;
		super.releaseResources();
	}

	protected SATable _table;
	protected SAUser _newOwner;
	protected boolean _preservePermissions;
	protected boolean _preserveForeignKeys;

	protected class DialogPage extends SQLAnyBasePageController // implements SCPageController
	{
		protected DialogPage(final SCDialogSupport dialogSupport) throws SAException
		{
			super(dialogSupport);
			// The label and combo box come from field initializers, which run right after super
			// and before this line.
			_newOwnerLabel.setLabelFor(_newOwnerComboBox);

			_preserveLabel = new SQLAnyMultiLineLabel(Support.getString("TABLE_CHANGE_OWNER_DLG_SENT_PRESERVE")); //$NON-NLS-1$
			_preservePermissionsCheckBox = new SQLAnyCheckBox(Support.getString("TABLE_CHANGE_OWNER_DLG_CHKB_PRESERVE_PERMISSIONS")); //$NON-NLS-1$
			_preservePermissionsLabel = new SQLAnyMultiLineLabel(Support.getString("TABLE_CHANGE_OWNER_DLG_SENT_PRESERVE_PERMISSIONS")); //$NON-NLS-1$
			_preserveForeignKeysCheckBox = new SQLAnyCheckBox(Support.getString("TABLE_CHANGE_OWNER_DLG_CHKB_PRESERVE_FOREIGN_KEYS")); //$NON-NLS-1$
			_preserveForeignKeysLabel = new SQLAnyMultiLineLabel(Support.getString("TABLE_CHANGE_OWNER_DLG_SENT_PRESERVE_FOREIGN_KEYS")); //$NON-NLS-1$

			_preservePermissionsCheckBox.setSelected(false);
			_preserveForeignKeysCheckBox.setSelected(false);

			// A grid width of 0 is GridBagConstraints.REMAINDER, so every component except the
			// owner label fills the rest of its row. Only the multi-line labels get horizontal
			// weight, so they stretch across the dialog.
			_panel.add(_newOwnerLabel,					0, 0, 1, 1, 0, 0, 		GridBagConstraints.WEST, GridBagConstraints.NONE,		SQLAnyPanelConstants.INSETS);
			_panel.add(_newOwnerComboBox,				1, 0, 0, 1, 0, 0, 		GridBagConstraints.WEST, GridBagConstraints.NONE,		SQLAnyPanelConstants.INSETS);
			_panel.add(_preserveLabel,					0, 1, 0, 1, 1, 0, 		GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
			_panel.add(_preservePermissionsCheckBox,	0, 2, 0, 1, 0, 0,		GridBagConstraints.WEST, GridBagConstraints.NONE,		SQLAnyPanelConstants.INSETS);
			_panel.add(_preservePermissionsLabel,		0, 3, 0, 1, 1, 0,		GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_LAST);
			_panel.add(_preserveForeignKeysCheckBox,	0, 4, 0, 1, 0, 0,		GridBagConstraints.WEST, GridBagConstraints.NONE,		SQLAnyPanelConstants.INSETS);
			_panel.add(_preserveForeignKeysLabel,		0, 5, 0, 1, 1, 0,		GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_LAST);

			// Add something big at the bottom to keep things at the top of the page.
			_panel.add(Box.createRigidArea(new Dimension(350, 0)),		0, 6, 0, 1, 1, 1, 		GridBagConstraints.WEST, GridBagConstraints.BOTH,		SQLAnyPanelConstants.INSETS_NONE);

			// Any SAException from filling the combo box leaves this constructor and is handled in
			// showDialog.
			_init();
		}

		protected void _init() throws SAException
		{
			for(final Iterator<SAUser> iter = _table.getDatabase().getUserSet().getOwners(false).iterator(); iter.hasNext();)
			{
				final SAUser owner = iter.next();
				// Compares the table's owner with each owner's name, so the current owner is
				// skipped. If it is the only owner, the combo box stays empty.
				if(!_table.getOwner().equals(owner.getName()))
				{
					_newOwnerComboBox.addItem(Support.createITU(owner));
				}
			}
		}

		/**
		 * @see com.sybase.central.SCPageController#deploy()
		 */
		public boolean deploy()
		{
			// Casts the selected item's user data back to SAUser, the type of the objects wrapped
			// by createITU in _init.
			_newOwner = (SAUser) _newOwnerComboBox.getSelectedUserData();
			_preservePermissions = _preservePermissionsCheckBox.isSelected();
			_preserveForeignKeys = _preserveForeignKeysCheckBox.isSelected();
			// Always returns true; nothing is validated here.
			return true;
		}

		/**
		 * @see com.sybase.central.SCPageController#showHelp()
		 */
		public void showHelp()
		{
			Support.showHelpIndex("HELP_SA_TABLE_CHANGE_OWNER_DLG", _dialogSupport); //$NON-NLS-1$
		}

		/**
		 * Nulls the page's components before the base class releases its own resources.
		 */
		public void releaseResources()
		{
			_newOwnerLabel = null;
			_newOwnerComboBox = null;
			_preserveLabel = null;
			_preservePermissionsCheckBox = null;
			_preservePermissionsLabel = null;
			_preserveForeignKeysCheckBox = null;
			_preserveForeignKeysLabel = null;
			super.releaseResources();
		}

		protected SQLAnyLabel _newOwnerLabel = new SQLAnyLabel(Support.getString("TABLE_CHANGE_OWNER_DLG_LBCM_NEW_OWNER")); //$NON-NLS-1$
		protected SQLAnyComboBox<SQLAnyIconTextUserData> _newOwnerComboBox = new SQLAnyComboBox<SQLAnyIconTextUserData>();
		protected SQLAnyMultiLineLabel _preserveLabel;
		protected SQLAnyCheckBox _preservePermissionsCheckBox;
		protected SQLAnyMultiLineLabel _preservePermissionsLabel;
		protected SQLAnyCheckBox _preserveForeignKeysCheckBox;
		protected SQLAnyMultiLineLabel _preserveForeignKeysLabel;
	} // DialogPage
} // TableChangeOwnerDialog
