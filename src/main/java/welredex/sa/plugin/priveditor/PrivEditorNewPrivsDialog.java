package welredex.sa.plugin.priveditor;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAPriv;
import welredex.sa.SAUser;
import welredex.sa.plugin.RoleSetTC;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.SystemPrivilegeSetTC;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 ** 
 * Dialog prompting the user to select grantees, roles, or system
 * privileges when the user elects to add new rows in the PrivEditor.
 *
 **/
public class PrivEditorNewPrivsDialog
extends SQLAnyBaseDialogController
{
	/**
	 * Each constant bundles the title key, label key, columns and fit-to-width column indexes with
	 * its own row query; the indexes must stay within _columnInfos.
	 */
	protected enum ObjectType
	{
		GRANTEES(
			"PRIVEDIT_NEW_PRIVS_DLG_WINT_GRANTEES",
			"PRIVEDIT_NEW_PRIVS_DLG_SNCM_CHOOSE_GRANTEES",
			new SQLAnyTableColumnInfo[] {
				new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support.getString("TBLH_NAME_TTIP")),
				new SQLAnyTableColumnInfo(Support.getString("TBLH_TYPE"), Support.getString("TBLH_TYPE_TTIP")),
				new SQLAnyTableColumnInfo(Support.getString("TBLH_COMMENT"), Support.getString("TBLH_COMMENT_TTIP"))
			},
			new int[] { 0, 1 })
			{
				/**
				 * @see welredex.sa.plugin.priveditor.PrivEditorNewPrivsDialog.ObjectType#_getRows(welredex.sa.SADatabase, welredex.sa.plugin.priveditor.PrivEditor)
				 */
				protected List<Object[]> _getRows(SADatabase db, PrivEditor ed) throws SAException
				{
					// The editor's role acts as grantor, so grantees are the users to which it may
					// grant; the grantor itself is left out.
					SAUser grantor = ed.getRole();
					
					List<Object[]> lst = new ArrayList<Object[]>();
					List<SAUser> userSet = new ArrayList<SAUser>(db.getUserSet().getObjects());
					for (SAUser obj : userSet) {
						if (!SAPriv.isGrantSupported(grantor, obj)) {
							continue;
						}
						if (obj.getUserId() != grantor.getUserId()) {
							lst.add(new Object[] {
								Support.createITU(obj),
								obj.getDisplayType(),
								SQLAnyUtils.compressWhitespace(obj.getComment())
							});
						}
					}
					
					return lst;
				}
			},
		ROLES(
			"PRIVEDIT_NEW_PRIVS_DLG_WINT_GRANTED_ROLES",
			"PRIVEDIT_NEW_PRIVS_DLG_SNCM_CHOOSE_ROLES",
			new SQLAnyTableColumnInfo[] {
				new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support.getString("TBLH_NAME_TTIP")),
				new SQLAnyTableColumnInfo(Support.getString("TBLH_TYPE"), Support.getString("TBLH_TYPE_TTIP")),
				new SQLAnyTableColumnInfo(Support.getString("TBLH_COMMENT"), Support.getString("TBLH_COMMENT_TTIP"))
			},
			new int[] { 0, 1 })
			{
				/**
				 * @see welredex.sa.plugin.priveditor.PrivEditorNewPrivsDialog.ObjectType#_getRows(welredex.sa.SADatabase, welredex.sa.plugin.priveditor.PrivEditor)
				 */
				protected List<Object[]> _getRows(SADatabase db, PrivEditor ed) throws SAException
				{
					// For ROLES and SYSPRIVS the direction is reversed: each candidate object is
					// the grantor and the editor's grantee is the receiver.
					SAUser grantee = ed.getGrantee();
					
					List<Object[]> lst = new ArrayList<Object[]>();
					List<SAUser> userSet = new ArrayList<SAUser>(db.getUserSet().getObjects());
					for (SAUser obj : userSet) {
						if (!(RoleSetTC.isMemberOfSet(obj))) {
							continue;
						}
						if (SAPriv.isGrantSupported(obj, grantee) && obj.getUserId() != grantee.getUserId()) {
							lst.add(new Object[] {
								Support.createITU(obj),
								obj.getDisplayType(),
								SQLAnyUtils.compressWhitespace(obj.getComment())
							});
						}
					}
					
					return lst;
				}
			},
		SYSPRIVS(
			"PRIVEDIT_NEW_PRIVS_DLG_WINT_GRANTED_SYSTEM_PRIVILEGES",
			"PRIVEDIT_NEW_PRIVS_DLG_SNCM_CHOOSE_SYSTEM_PRIVILEGES",
			new SQLAnyTableColumnInfo[] {
				new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support.getString("TBLH_NAME_TTIP")),
			},
			new int[] { })
			{
				/**
				 * @see welredex.sa.plugin.priveditor.PrivEditorNewPrivsDialog.ObjectType#_getRows(welredex.sa.SADatabase, welredex.sa.plugin.priveditor.PrivEditor)
				 */
				protected List<Object[]> _getRows(SADatabase db, PrivEditor ed) throws SAException
				{
					SAUser grantee = ed.getGrantee();
					
					List<Object[]> lst = new ArrayList<Object[]>();
					List<SAUser> userSet = new ArrayList<SAUser>(db.getUserSet().getObjects());
					for (SAUser obj : userSet) {
						if (!(SystemPrivilegeSetTC.isMemberOfSet(obj))) {
							continue;
						}
						if (SAPriv.isGrantSupported(obj, grantee) && obj.getUserId() != grantee.getUserId()) {
							lst.add(new Object[] {
								Support.createITU(obj)
							});
						}
					}
					
					return lst;
				}
			},
			
		TARGET_USERS(
			"PRIVEDIT_NEW_PRIVS_DLG_WINT_ADD_USERS",
			"PRIVEDIT_NEW_PRIVS_DLG_SNCM_CHOOSE_USERS",
			new SQLAnyTableColumnInfo[] {
				new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support.getString("TBLH_NAME_TTIP")),
				new SQLAnyTableColumnInfo(Support.getString("TBLH_TYPE"), Support.getString("TBLH_TYPE_TTIP")),
				new SQLAnyTableColumnInfo(Support.getString("TBLH_COMMENT"), Support.getString("TBLH_COMMENT_TTIP"))
			},
			new int[] { 0, 1 })
			{
				/**
				 * @see welredex.sa.plugin.priveditor.PrivEditorNewPrivsDialog.ObjectType#_getRows(welredex.sa.SADatabase, welredex.sa.plugin.priveditor.PrivEditor)
				 */
				protected List<Object[]> _getRows(SADatabase db, PrivEditor ed) throws SAException
				{
					// The target types are only reached through the database-only showDialog(),
					// which passes a null editor.
					assert(ed == null);
					
					List<Object[]> lst = new ArrayList<Object[]>();
					List<SAUser> userSet = new ArrayList<SAUser>(db.getUserSet().getObjects());
					for (SAUser obj : userSet) {
						// Every object that is not a role is listed, with no isGrantSupported
						// filter.
						if (obj.isRole()) {
							continue;
						}
						lst.add(new Object[] {
							Support.createITU(obj),
							obj.getDisplayType(),
							SQLAnyUtils.compressWhitespace(obj.getComment())
						});
					}
					
					return lst;
				}
			},
		TARGET_ROLES(
			"PRIVEDIT_NEW_PRIVS_DLG_WINT_ADD_ROLES",
			"PRIVEDIT_NEW_PRIVS_DLG_SNCM_CHOOSE_ROLES",
			new SQLAnyTableColumnInfo[] {
				new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support.getString("TBLH_NAME_TTIP")),
				new SQLAnyTableColumnInfo(Support.getString("TBLH_TYPE"), Support.getString("TBLH_TYPE_TTIP")),
				new SQLAnyTableColumnInfo(Support.getString("TBLH_COMMENT"), Support.getString("TBLH_COMMENT_TTIP"))
			},
			new int[] { 0, 1 })
			{
				/**
				 * @see welredex.sa.plugin.priveditor.PrivEditorNewPrivsDialog.ObjectType#_getRows(welredex.sa.SADatabase, welredex.sa.plugin.priveditor.PrivEditor)
				 */
				protected List<Object[]> _getRows(SADatabase db, PrivEditor ed) throws SAException
				{
					assert(ed == null);
					
					List<Object[]> lst = new ArrayList<Object[]>();
					List<SAUser> userSet = new ArrayList<SAUser>(db.getUserSet().getObjects());
					for (SAUser obj : userSet) {
						// System privileges are skipped first, so only plain or extended roles
						// that are not system privileges get listed.
						if (obj.isSystemPrivilege()) {
							continue;
						}
						if (obj.isRole() || obj.isExtendedRole()) {
							lst.add(new Object[] {
								Support.createITU(obj),
								obj.getDisplayType(),
								SQLAnyUtils.compressWhitespace(obj.getComment())
							});
						}
					}
					
					return lst;
				}
			};
		
		/**
		 * Key of localized string to use as dialog title.
		 */
		String _titleRsrc;
		
		/**
		 * Key of localized string to use as label in table pane.
		 */
		String _labelRsrc;
		
		/**
		 * Table columns to display in dialog.
		 */
		SQLAnyTableColumnInfo[] _columnInfos;
		
		/**
		 * Indexes of columns for whom the column width should be set to fit.
		 */
		int[] _columnIndexesToSetWidthToFit;
		
		/**
		 ** Create a new <code>ObjectType</code>.
		 **
		 **/
		private ObjectType(String titleRsrc, String labelRsrc, SQLAnyTableColumnInfo[] columnInfos, int[] columnsToSetWidthToFit)
		{
			_titleRsrc = titleRsrc;
			_labelRsrc = labelRsrc;
			_columnInfos = columnInfos;
			_columnIndexesToSetWidthToFit = columnsToSetWidthToFit;
		}
		
		/**
		 ** Find the type of rows to display based on the type of the
		 ** PrivEditor.
		 ** @param eType the type of PrivEditor that owns the rows to display
		 ** @return the associated ObjectType
		 **/
		protected static ObjectType _getListedObjectType(PrivEditor.EditorType eType)
		{
			// GRANTED_SYSPRIVS has no plain variant here; any editor type not listed throws.
			switch (eType) {
				case GRANTEES:
				case GRANTEES_WITH_OPTIONS:
					return GRANTEES;
				case GRANTED_ROLES:
				case GRANTED_ROLES_WITH_OPTIONS:
					return ROLES;
				case GRANTED_SYSPRIVS_WITH_OPTIONS:
					return SYSPRIVS;
			}
			throw new AssertionError("Unexpected editor type: " + eType);
		}
		
		/**
		 ** Retrieve the list of rows to display in the popup dialog.
		 ** @param db the database in which the rows are being selected
		 ** @param eSrc the PrivEditor invoking the popup dialog; may be null
		 ** if the dialog is being invoked on the static method
		 ** PrivEditorNewPrivsDialog.showDialog()
		 ** @throws SAException if thrown while retrieving the list of rows
		 **/
		protected abstract List<Object[]> _getRows(SADatabase db, PrivEditor eSrc) throws SAException;
	}
	
	/**
	 ** The database in which rows are being selected.
	 **/
	protected SADatabase _database;
	
	/**
	 ** The PrivEditor invoking the popup dialog.
	 **/
	protected PrivEditor _privEditor;
	
	/**
	 ** The type of rows being added/selected in the dialog.
	 **/
	protected ObjectType _listedObjectType;
	
	/**
	 ** List of rows selected in the dialog - these will be added when
	 ** the OK button is chosen.
	 **/
	protected List<SAUser> _selections;
	
	//
	// Methods for displaying the popup dialog
	//
	
	/**
	 ** Show the dialog to select rows to be added to a PrivEditor - if OK
	 ** is selected then the selected rows are added.
	 **/
	public static boolean showDialog(Window parent, PrivEditor privEditor, List<SAUser> selections)
	{
		// Rows are chosen from the editor's own database, and the dialog's object type follows the
		// editor's type.
		return _showDialog(parent,
				privEditor.getDatabase(),
				privEditor,
				ObjectType._getListedObjectType(privEditor.getEditorType()),
				selections);
	}
	
	/**
	 ** Show dialog to select any object of the specified type in the
	 ** specified database.
	 ** @param parent the parent Window for the dialog
	 ** @param db the database in which the rows are being selected
	 ** @param type the type of objects to display and select
	 ** @param selections the list in which to add selected rows
	 ** @return true if any rows were added, false otherwise
	 **/
	public static boolean showDialog(Window parent, SADatabase db, ObjectType type, List<SAUser> selections)
	{
		return _showDialog(parent, db, null, type, selections);
	}
	
	/**
	 ** Display the dialog for either of the showDialog() methods.
	 ** @param parent the parent Window for the dialog
	 ** @param db the database in which the rows are being selected
	 ** @param privEditor the PrivEditor to which rows are being added -
	 ** null if any type of object may be added
	 ** @param objectType the type of object to add if PrivEditor is null
	 ** @param selections the list in which to add selected rows
	 ** @return true if any rows were added, false otherwise
	 **/
	protected static boolean _showDialog(Window parent, SADatabase db, PrivEditor privEditor, ObjectType objectType, List<SAUser> selections)
	{
		// The constructor queries the database for rows, so an SAException is reported to the user
		// and the dialog is never shown.
		SCDialogSupport dialogSupport = Support.createDialogSupport(parent);
		
		try {
			dialogSupport.setDialogController(new PrivEditorNewPrivsDialog(dialogSupport, db, privEditor, objectType, selections));
		} catch (SAException ex) {
			Support.handleSAException(parent, ex);
			return false;
		}
		dialogSupport.setTitle(Support.getString(objectType._titleRsrc));
		dialogSupport.setResizable(true);
		dialogSupport.setStandardButtons(true);
		dialogSupport.setHelpButton(false);
		dialogSupport.setModal(true);
		// render() blocks while the modal dialog is open; the selections list is filled only by
		// deploy().
		return dialogSupport.render();
	}
	
	/**
	 ** Create a new PrivEditorNewPrivsDialog object.
	 ** @param dialogSupport the dialog support for this dialog
	 ** @param db the database in which rows are being selected
	 ** @param privEditor the PrivEditor which the rows are being added -
	 ** may be null if any type of object may be selected
	 ** @param type the type of objects being added if privEditor is null
	 ** @param selections the list into which selected rows are to be added
	 ** when the OK button is pressed
	 ** @throws SAException if thrown while retrieving the list of objects
	 ** to select
	 **/
	protected PrivEditorNewPrivsDialog(SCDialogSupport dialogSupport, SADatabase db, PrivEditor privEditor, ObjectType type, List<SAUser> selections) throws SAException
	{
		// The page array is made empty for the superclass and filled after the fields are set,
		// because DialogPage reads _listedObjectType, _database and _privEditor.
		super(dialogSupport, new SCPageController[1]);
		
		_database = db;
		_privEditor = privEditor;
		_listedObjectType = type;
		_selections = selections;
		
		_pageControllers[0] = new DialogPage(dialogSupport);
	}
	
	/**
	 ** Clean up this PrivEditorNewPrivsDialog object.
	 **/
	public void releaseResources()
	{
		_database = null;
		_privEditor = null;
		_listedObjectType = null;
		_selections = null;
		// Fields are cleared before the superclass releases the pages.
		super.releaseResources();
	}
	
	/**
	 ** The only page in this dialog.  Contains a table of objects to select.
	 **/
	protected class DialogPage
	extends SQLAnyBasePageController
	implements ListSelectionListener, MouseListener
	{
		protected SQLAnyLabel _textLabel;
		protected SQLAnyTable _table;
		
		protected DialogPage(SCDialogSupport dialogSupport) throws SAException
		{
			super(dialogSupport);
			
			_table = new SQLAnyTable(_listedObjectType._columnInfos);
			_table.getScrollPane().setPreferredSize(new Dimension(550, 350));
			
			_textLabel = new SQLAnyLabel(Support.getString(_listedObjectType._labelRsrc));
			_textLabel.setLabelFor(_table);
			_panel.add(_textLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			_panel.add(_table.getScrollPane(), 0, 1, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
			
			// Rows are loaded after the table and label are laid out; an SAException here aborts
			// construction of the whole dialog.
			_init();
		}
		
		protected void _init() throws SAException
		{
			List<Object[]> rows = _listedObjectType._getRows(_database, _privEditor);
			for (Object[] row : rows) {
				_table.addRow(row);
			}
			
			// Width fitting comes after all rows are added, so the widths reflect the content.
			_table.setSortColumn(0);
			for (int iCol : _listedObjectType._columnIndexesToSetWidthToFit) {
				_table.setColumnWidthToFit(iCol);
			}
			
			// Listeners are added last, so adding rows does not call enableComponents() before the
			// page is ready.
			_table.addListSelectionListener(this);
			_table.addMouseListener(this);
		}
		
		public void enableComponents()
		{
			setOkButtonEnabled(_table.getSelectedRowCount() > 0);
		}
		
		public boolean deploy()
		{
			int[] selected = _table.getSelectedRows();
			for (int i : selected) {
				// Column 0 holds the object made by Support.createITU, and its user data is
				// expected to be the SAUser.
				_selections.add((SAUser) _table.getUserDataAt(i, 0));
			}
			
			// Each call appends, so calling deploy twice adds the same selections twice.
			return true;	// always succeeds
		}
		
		public void releaseResources()
		{
			_table.removeListSelectionListener(this);
			_table.removeMouseListener(this);
			_table.destroy();
			super.releaseResources();
		}
		
		//##############
		// Selection management
		//##############
		
		/**
		 ** @see ListSelectionListener#valueChanged(ListSelectionEvent)
		 **/
		public void valueChanged(ListSelectionEvent evt)
		{
			enableComponents();
		}
		
		//##############
		// Mouse management
		//##############
		
		/**
		 ** Handle double-click on the table by accepting the selection and
		 ** closing the dialog.
		 **/
		public void mouseClicked(MouseEvent evt)
		{
			// A double-click with nothing selected does nothing; otherwise it takes the same path
			// as OK, but the dialog closes and releases resources here directly.
			if ((evt.getClickCount() > 1) && (_table.getSelectedRowCount() > 0)) {
				deploy();
				_dialogSupport.closeDialog(true);
				_dialogSupport.releaseResources();
			}
		}
		
		/**
		 ** Ignored MouseListener method.
		 **/
		public void mouseEntered(MouseEvent evt)
		{}
		
		/**
		 ** Ignored MouseListener method.
		 **/
		public void mouseExited(MouseEvent evt)
		{}
		
		/**
		 ** Ignored MouseListener method.
		 **/
		public void mousePressed(MouseEvent evt)
		{}
		
		/**
		 ** Ignored MouseListener method.
		 **/
		public void mouseReleased(MouseEvent evt)
		{}
	}
}
