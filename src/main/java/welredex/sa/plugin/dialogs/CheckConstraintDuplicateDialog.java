package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyGroupBoxGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnyTextField;

import welredex.sa.SACheckConstraint;
import welredex.sa.SAException;
import welredex.sa.SAIndex;
import welredex.sa.SATable;
import welredex.sa.SAUtils;
import welredex.sa.plugin.Support;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class CheckConstraintDuplicateDialog extends SQLAnyBaseDialogController
{
	/**
	 * Shows the create check constraint duplicate dialog.
	 * @param window The dialog's owner window.
	 * @param checkConstraint The check constraint which is duplicated.
	 * @param table The parent table for the duplicated check constraint.
	 * @param newObject An out parameter that is set to the newly duplicated object if the function
	 * succeeds.
	 * @return True if the user clicks OK and the check constraint is successfully duplicated, false
	 * if the user clicks Cancel or if an error occurs.
	 */
	public static boolean showDialog(Window window, SACheckConstraint checkConstraint, SATable table,
		OutputParm<SQLAnySemanticObject> newObject)
	{
		SCDialogSupport sup = Support.createDialogSupport(window);
		CheckConstraintDuplicateDialog dlgCntlr;
		String strTitleKey;

		// The title depends on the constraint kind, and only table and column checks are handled;
		// any other kind fails here before a dialog or controller is built.
		switch (checkConstraint.getConstraintType())
		{
		case TABLE_CHECK:
			strTitleKey = "CHECK_DUP_DLG_WINT_TABLE"; //$NON-NLS-1$
			break;

		case COLUMN_CHECK:
			strTitleKey = "CHECK_DUP_DLG_WINT_COLUMN"; //$NON-NLS-1$
			break;

		default:
			throw new AssertionError("Unexpected check constraint type: " + //$NON-NLS-1$
				checkConstraint.getConstraintType());
		}

		try
		{
			// Building the page reads the database's constraint set and can throw. In that case
			// the error is reported against the owner window and no dialog is shown.
			dlgCntlr = new CheckConstraintDuplicateDialog(sup, checkConstraint, table, newObject);
			sup.setDialogController(dlgCntlr);
		}
		catch (SAException exception)
		{
			Support.handleSAException(window, exception);
			return false;
		}
		sup.setTitle(Support.getString(strTitleKey));
		sup.setResizable(true);
		sup.setStandardButtons(true);
		sup.setHelpButton(false);
		sup.setModal(true);
		return sup.render();
	}

	/**
	 * A protected constructor. It's protected because clients should call on the showDialog method.
	 */
	protected CheckConstraintDuplicateDialog(SCDialogSupport dialogSupport, SACheckConstraint checkConstraint,
		SATable table, OutputParm<SQLAnySemanticObject> newObject) throws SAException
	{
		super(dialogSupport, new SCPageController[1]);
		_checkConstraint = checkConstraint;
		_table = table;
		_newObject = newObject;
		_pageControllers[0] = new DialogPage(dialogSupport);
	}

	/**
	 * This method is invoked to release all the resources used by this object or its
	 * components. This includes deleting any references to AWT/Swing objects.
	 */
	public void releaseResources()
	{
		_checkConstraint = null;
		_table = null;
		_newObject = null;
		super.releaseResources();
	}

	/**
	 * A protected inner class to the CheckConstraintDuplicateDialog class that controls one page.
	 */
	protected class DialogPage
		extends SQLAnyBasePageController
		implements DocumentListener
	{
		protected DialogPage(SCDialogSupport dialogSupport) throws SAException
		{
			super(dialogSupport);
			_panel.add(_iconLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

			_originalPanel = new SQLAnyGroupBoxGridBagPanel(Support.getString("TPNL_ORIGINAL")); //$NON-NLS-1$
			_originalNameTextLabel = new SQLAnyLabel(Support.getString("LABC_NAME")); //$NON-NLS-1$
			_originalNameLabel = new SQLAnyLabel();
			_originalPanel.add(_originalNameTextLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
			_originalPanel.add(_originalNameLabel, 1, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
			_originalPanel.add(Box.createGlue(), 2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
			_panel.add(_originalPanel, 1, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);

			_copyPanel = new SQLAnyGroupBoxGridBagPanel(Support.getString("TPNL_COPY")); //$NON-NLS-1$
			_copyNameTextField = new SQLAnyTextField();
			_copyNameTextField.setPreferredWidth(200);
			_copyNameTextLabel = new SQLAnyLabel(Support.getString("CHECK_DUP_DLG_LBCM_NAME")); //$NON-NLS-1$
			_copyNameTextLabel.setLabelFor(_copyNameTextField);
			_copyPanel.add(_copyNameTextLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				SQLAnyPanelConstants.INSETS_LAST);
			_copyPanel.add(_copyNameTextField, 1, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				SQLAnyPanelConstants.INSETS_LAST);
			_panel.add(_copyPanel, 1, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);

			_panel.add(Box.createGlue(), 0, 2, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);
			_init();
		}

		protected void _init() throws SAException
		{
			String strName = _checkConstraint.getConstraintName();
			String strCopyName;
			List<String> listNames = new ArrayList<String>();
			SACheckConstraint checkConstraint;
			long llTableId = _table.getTableId();

			// create a list of existing constraint names

			for (Iterator<SACheckConstraint> iter = _table.getDatabase().getCheckConstraintSet().getObjects().iterator(); iter.hasNext();)
			{
				checkConstraint = iter.next();
				// Only constraints on the same table count, so a name that is in use on another
				// table can still be proposed for the copy.
				if (checkConstraint.getTableId() != llTableId)
				{
					continue;
				}
				// The duplicate-style name of each sibling, rather than its constraint name, is
				// collected. This list is what generateDuplicateObjectName must avoid.
				listNames.add(checkConstraint.getDuplicateObjectName());
			}

			// make up a new name

			strCopyName = SAUtils.generateDuplicateObjectName(listNames, strName);

			// initialize the dialog's controls

			_iconLabel.setIcon(_checkConstraint.getLargeIcon());
			_originalNameLabel.setText(strName);
			_copyNameTextField.setText(strCopyName);
			// The listener is added after the text is set, so filling in the proposed name does
			// not run enableComponents during construction.
			_copyNameTextField.getDocument().addDocumentListener(this);
		}

		public void enableComponents()
		{
			// enable or disable the OK button depending on whether the constraint name has been specified

			setOkButtonEnabled(_copyNameTextField.getText().trim().length() > 0);
		}

		public boolean deploy()
		{
			SACheckConstraint constraint;
			String strCopyName = _copyNameTextField.getText().trim();
			long llTableId = _table.getTableId();

			// check the duplicate's name for basic validity and warn the user if it's an SA reserved
			// word

			if (Support.errorIfIdentifierInvalid(getJDialog(), _table.getDatabase(), strCopyName))
			{
				_copyNameTextField.requestFocusInWindow();
				return false;
			}
			// A reserved word is refused here as well: if the warning returns true, deploy stops
			// and focus goes back to the name field.
			if (Support.warnIfSQLReservedWord(getJDialog(), _table.getDatabase(), strCopyName))
			{
				_copyNameTextField.requestFocusInWindow();
				return false;
			}

			try
			{
				// enforce the uniqueness of the name among all check constraints on the table

				for (Iterator<SACheckConstraint> iter = _table.getDatabase().getCheckConstraintSet().getObjects().iterator(); iter.hasNext();)
				{
					constraint = iter.next();
					if (constraint.getTableId() != llTableId)
					{
						continue;
					}
					if (constraint.getConstraintName().equalsIgnoreCase(strCopyName))
					{
						String strMessageKey;

						switch (constraint.getConstraintType())
						{
						case TABLE_CHECK:
							strMessageKey = "CHECK_ERRM_NAME_EXISTS_TABLE_CHECK"; //$NON-NLS-1$
							break;

						case COLUMN_CHECK:
							strMessageKey = "CHECK_ERRM_NAME_EXISTS_COLUMN_CHECK"; //$NON-NLS-1$
							break;

						default:
							throw new AssertionError("Unexpected check constraint type: " + //$NON-NLS-1$
								constraint.getConstraintType());
						}
						Support.showError(getJDialog(), Support.getString(strMessageKey));
						_copyNameTextField.requestFocusInWindow();
						return false;
					}
				}

				// enforce the uniqueness of the name among all constraints (indexes) on the table

				for (Iterator<SAIndex> iter = _table.getDatabase().getIndexSet().getObjects().iterator(); iter.hasNext();)
				{
					SAIndex index = iter.next();

					if (!index.isConstraint() || (index.getTableId() != llTableId))
					{
						continue;
					}
					if (index.getConstraintName().equalsIgnoreCase(strCopyName))
					{
						String strMessageKey;

						switch (index.getIndexType())
						{
						case PRIMARY_KEY:
							strMessageKey = "CONSTRAINT_ERRM_NAME_EXISTS_PRIMARY_KEY"; //$NON-NLS-1$
							break;

						case FOREIGN_KEY:
							strMessageKey = "CONSTRAINT_ERRM_NAME_EXISTS_FOREIGN_KEY"; //$NON-NLS-1$
							break;

						case UNIQUE_CONSTRAINT:
							strMessageKey = "CONSTRAINT_ERRM_NAME_EXISTS_UNIQUE_CONSTRAINT"; //$NON-NLS-1$
							break;

						default:
							throw new AssertionError("Unexpected index type: " + index.getIndexType()); //$NON-NLS-1$
						}
						Support.showError(getJDialog(), Support.getString(strMessageKey));
						_copyNameTextField.requestFocusInWindow();
						return false;
					}
				}
				// The copy is bound to the target table's database, name and owner before
				// create(), which is given the new name. The target table may be different from
				// the original constraint's table.
				constraint = _checkConstraint.duplicate();
				constraint.setDatabase(_table.getDatabase());
				constraint.setTableName(_table.getName());
				constraint.setTableOwner(_table.getOwner());
				constraint.setConstraintName(strCopyName);
				constraint.create();
				// The out parameter is set only after create() succeeds, so on any failure the
				// caller's value is left unchanged.
				_newObject.value = constraint;
			}
			catch (SAException exception)
			{
				Support.showSAException(getJDialog(), exception);
				return false;
			}
			return true;
		}

		public void releaseResources()
		{
			// The listener is removed before the field reference is dropped, while the document is
			// still reachable.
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

		public void changedUpdate(DocumentEvent e)
		{
			enableComponents();
		}

		public void insertUpdate(DocumentEvent e)
		{
			enableComponents();
		}

		public void removeUpdate(DocumentEvent e)
		{
			enableComponents();
		}

		protected SQLAnyLabel _iconLabel = new SQLAnyLabel();
		protected SQLAnyGroupBoxGridBagPanel _originalPanel;
		protected SQLAnyLabel _originalNameTextLabel;
		protected SQLAnyLabel _originalNameLabel;
		protected SQLAnyGroupBoxGridBagPanel _copyPanel;
		protected SQLAnyLabel _copyNameTextLabel;
		protected SQLAnyTextField _copyNameTextField;
	}

	// Data

	protected SACheckConstraint _checkConstraint;
	protected SATable _table;
	protected OutputParm<SQLAnySemanticObject> _newObject;
}
