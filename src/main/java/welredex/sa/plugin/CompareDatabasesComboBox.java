package welredex.sa.plugin;

import com.sun.java.swing.plaf.windows.WindowsComboBoxUI;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.util.DialogUtils;
import com.sybase.util.SybWindowsComboBoxUI;
import com.sybase.util.UIUtils;

import welredex.sa.SAConnection;
import welredex.sa.SADatabase;
import welredex.sa.SAServer;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

/**
 * A combo box that allows a user to choose a database for comparisons.
 * <P>
 * The {@link PopupMenuListener} implementation shows the {@link DatabaseSelectionDialog}.
 */

public class CompareDatabasesComboBox extends SQLAnyComboBox<CompareDatabasesComboBox.DatabaseComboBoxItem>
									implements PopupMenuListener {

	//=======================================================================
	// Fields
	//=======================================================================

	// Composite References
	/**
	 * The {@link DatabaseSelectionDialog}.
	 */
	protected	DatabaseSelectionDialog 	_dsd;

	// Miscellaneous
	/**
	 * The parent {@link CompareDatabasesFrame}. Its components are re-enabled when
	 * {@link #_dsd} is closed.
	 */
	protected	CompareDatabasesFrame 		_frame;

	//=======================================================================
	// Construction & Initialization
	//=======================================================================

	/**
	 * Ctor.
	 */

	protected CompareDatabasesComboBox(CompareDatabasesFrame frame) {
		super();
		_frame = frame;
		// Under the Windows look and feel the replacement UI must keep the Windows styling, so it
		// extends the Windows-specific UI; every other look and feel gets the basic one. Both
		// replace the popup with a zero-sized one, so the real list never appears.
		if (getUI() instanceof WindowsComboBoxUI) {
			setUI(new CustomWindowsComboBoxUI());
		} else {
			setUI(new CustomBasicComboBoxUI());
		}
		// Opening the combo box is what shows the selection dialog, so this listener must stay
		// attached for as long as the combo box is in use.
		addPopupMenuListener(this);
	}

	//#######################################################################
	// Destruction & Reset
	//#######################################################################

	//=======================================================================
	// Destruction
	//=======================================================================

	protected void destroy() {
		removePopupMenuListener(this);
		_frame	= null;
		_dsd 	= null;
	}

	//#######################################################################
	// Event Handlers
	//#######################################################################

	//=======================================================================
	// PopupMenuListener Events
	//=======================================================================

	/**
	 * Shows the {@link DatabaseSelectionDialog}. Requests that this popup be hidden in the next UI iteration.
	 */

	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
		_showDatabaseSelectionDialog();
		// The hide is deferred because it runs while the popup is still becoming visible; hiding
		// it here would be undone when the show that fired this event completes. Once it is
		// hidden, the next click fires the event again.
		SwingUtilities.invokeLater(new Runnable() { public void run() { CompareDatabasesComboBox.this.setPopupVisible(false); } });
	}

	/**
	 * Not implemented.
	 */

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
		// Not implemented
	}

	/**
	 * Not implemented.
	 */

	@Override
	public void popupMenuCanceled(PopupMenuEvent event) {
		// Not implemented
	}

	//#######################################################################
	// Utils
	//#######################################################################

	//=======================================================================
	// Utils
	//=======================================================================
	/**
	 * Populates the combo box with {@link DatabaseComboBoxItem} instances for the currently
	 * connected databases.
	 */

	protected void _populate() {
		List<DatabaseComboBoxItem> list = new ArrayList<DatabaseComboBoxItem>();
		for(SADatabase db : SAConnection.getAllConnectedDatabasesForRegisteredConnections(false)) {
			list.add(new DatabaseComboBoxItem(db.getIcon(false), db.getDisplayName(), db));
		}
		// The model is rebuilt on every call rather than edited in place. Its order follows the
		// order of the connected-database list.
		setModel(new DatabaseComboBoxModel(list.toArray(new DatabaseComboBoxItem[list.size()])));
	}

	/**
	 * Empties and repopulates the combo box with {@link DatabaseComboBoxItem} instances for the currently
	 * connected databases.
	 * @param keepSelection - whether to retain the current selection, if possible.
	 */

	protected void _repopulate(boolean keepSelection) {
		SADatabase db = null;
		if (keepSelection) {
			// The selection is found by user data, the database object, because the item objects
			// themselves are replaced when the model is rebuilt.
			db = (SADatabase)getSelectedUserData();
		}
		clear();
		_populate();
		// If the remembered database has been disconnected, the result depends on how
		// setSelectedUserData treats data that is not in the model.
		if (keepSelection && db != null) {
			setSelectedUserData(db);
		}
	}

	/**
	 * Shows the {@link DatabaseSelectionDialog} at the appropriate location relative to the combo box.
	 * No action is taken if the dialog is already visible.
	 */

	protected void _showDatabaseSelectionDialog() {
		// A dialog that has not yet been destroyed is still open or still being torn down, so a
		// second one is never created alongside it.
		if (_dsd != null && ! _dsd._isDestroyed) {
			return;
		}
		// When a click on the combo box takes focus from the open dialog, the dialog closes on
		// deactivation and then this event fires. The 250 ms window stops that same click from
		// reopening it at once. For example, a dialog deactivated at t=1000 blocks reopening until
		// t=1250.
		if (_dsd != null && System.currentTimeMillis() - _dsd._deactivationTime < 250) {
			return;
		}
		// Repopulating keeps the selection, so the dialog, which marks the current selection, sees
		// an up-to-date model.
		_repopulate(true);
		Rectangle	bounds = getBounds();
		Point		point = new Point(0, 0);
		SwingUtilities.convertPointToScreen(point, this);
		// The dialog's top left corner sits at the combo box's bottom left corner, measured in
		// screen coordinates. Only the height from getBounds is used.
		point.y += bounds.height;
		_dsd = _createDialog(point);
	}

	/**
	 * Creates a {@link DatabaseSelectionDialog} at the supplied location.
	 * @param point - the location.
	 * @return the new {@link DatabaseSelectionDialog}.
	 */

	protected DatabaseSelectionDialog _createDialog(Point point) {
		final DatabaseSelectionDialog dialog = new DatabaseSelectionDialog();
		if (point != null) {
			dialog.setLocation(point);
		}
		UIUtils.ensureWindowIsVisible(dialog);
		dialog.setVisible(true);
		// Focus is requested after the dialog has been shown, so the table's Enter and Escape
		// bindings work without the user having to click it first.
		SwingUtilities.invokeLater(new Runnable() { public void run() { dialog.requestFocus(); dialog._table.requestFocusInWindow(); } });
		return dialog;
	}

	//#######################################################################
	// Classes
	//#######################################################################

	//=======================================================================
	// Classes
	//=======================================================================

	/**
	 * An implementation of {@link SQLAnyIconTextUserData}.
	 */

	protected static class DatabaseComboBoxItem extends SQLAnyIconTextUserData {

		//===================================================================
		// Ctor
		//===================================================================

		/**
		 * Ctor.
		 */

		public DatabaseComboBoxItem(Icon icon, String text, Object userData) {
			super(icon, text, userData);
		}

		//===================================================================
		// Overrides
		//===================================================================

		/**
		 * Overridden to check the text values first.
		 */

		@Override
		public boolean equals(Object obj) {
			if (obj == this) {
				return true;
			}
			// Classes must match exactly, so a subclass instance is never equal to this one.
			if (obj == null || !obj.getClass().equals(getClass())) {
				return false;
			}
			// The items are compared on text first, through compareTo, and the user data is
			// compared only when the text matches. A null userData on this item throws here.
			if (compareTo((DatabaseComboBoxItem)obj) != 0) {
				return false;
			}
			return userData.equals(((DatabaseComboBoxItem)obj).userData);
		}

		/**
		 * Uses the text and user data values.
		 */

		@Override
		public int hashCode() {
			// This combines the same two fields that equals compares, so equal items get equal
			// hashes. The constant 31*17 = 527 has no effect on how hashes spread.
			return 31 * 17 + text.hashCode() + userData.hashCode();
		}
	}

	//=======================================================================
	/**
	 * An implementation of {@link DefaultComboBoxModel}.
	 */

	@SuppressWarnings("serial")
	protected static class DatabaseComboBoxModel extends DefaultComboBoxModel<DatabaseComboBoxItem> {

		//===================================================================
		// Ctor
		//===================================================================

		/**
		 * Ctor.
		 */

		protected DatabaseComboBoxModel(DatabaseComboBoxItem [] items) {
			super(items);
		}

		//===================================================================
		// Misc
		//===================================================================

		/**
		 * Fires {@link #fireContentsChanged(Object, int, int)}.
		 */

		protected void dataChanged() {
			// This reports the whole range as changed so that views refresh every row.
			fireContentsChanged(this, 0, getSize());
		}
	}

	//=======================================================================
	/**
	 * An implementation of {@link SybWindowsComboBoxUI} that creates a zero-sized popup.
	 */

	protected static class CustomWindowsComboBoxUI extends SybWindowsComboBoxUI {

		//===================================================================
		// Overrides
		//===================================================================

		/**
		 * Sets the preferred size of the {@link BasicComboPopup} to zero.
		 */

		@Override
		protected ComboPopup createPopup() {
			BasicComboPopup popup = (BasicComboPopup)super.createPopup();
			// A zero preferred size means the basic popup is never visible, even though it is
			// still opened and fires its popup events.
			popup.setPreferredSize(new Dimension(0, 0));
			return popup;
		}
	}

	//=======================================================================
	/**
	 * An implementation of {@link BasicComboBoxUI} that creates a zero-sized popup.
	 */

	protected static class CustomBasicComboBoxUI extends BasicComboBoxUI {

		//===================================================================
		// Overrides
		//===================================================================

		/**
		 * Sets the preferred size of the {@link BasicComboPopup} to zero.
		 */

		@Override
		protected ComboPopup createPopup() {
			BasicComboPopup popup = (BasicComboPopup)super.createPopup();
			// This matches the Windows variant, so the same popup suppression applies under every
			// other look and feel.
			popup.setPreferredSize(new Dimension(0, 0));
			return popup;
		}
	}

	//=======================================================================
	/**
	 * The popup that appears when the user clicks on the combo box. Allows the user to choose a database.
	 */

	@SuppressWarnings("serial")
	protected class DatabaseSelectionDialog extends JDialog
						implements MouseListener, MouseMotionListener, ActionListener, WindowListener {

		//===================================================================
		// Constants
		//===================================================================

		// Actions
		protected static final String	ACTN_ENTER				= "Enter";
		protected static final String	ACTN_ESCAPE				= "Escape";

		//===================================================================
		// Fields
		//===================================================================

		/**
		 * The table that displays the databases.
		 */
		protected	SQLAnyTable		_table;
		/**
		 * The time this dialog was activated, in millis from epoch.
		 */
		protected	long 			_activationTime 	= System.currentTimeMillis();;
		/**
		 * The time this dialog was deactivated, in millis from epoch.
		 */
		protected	long 			_deactivationTime;
		/**
		 * Whether the contents of this dialog have been destroyed.
		 */
		protected	boolean			_isDestroyed;

		//===================================================================
		// Construction & Initialization
		//===================================================================

		/**
		 * Ctor.
		 */

		protected DatabaseSelectionDialog() {
			// Owning the dialog with the frame keeps it above the frame. The frame's components
			// are re-enabled in _close.
			super(_frame);
			_createUI();
		}

		/**
		 * Creates the UI.
		 */

		protected void _createUI() {
			Container	c 		= rootPane.getContentPane();
			JPanel		panel	= new JPanel(new BorderLayout());
			// The selection is read before the rows are added. The matching row is then found by
			// identity on the database object.
			SADatabase	data	= (SADatabase)getSelectedUserData();
			setUndecorated(true);
			_table = new SQLAnyTable(new SQLAnyTableColumnInfo[] {
					new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), 		Support.getString("TBLH_NAME_TTIP")),
					new SQLAnyTableColumnInfo(Support.getString("TBLH_USER"), 		Support.getString("TBLH_USER_TTIP")),
					new SQLAnyTableColumnInfo(Support.getString("TBLH_SERVER"), 	Support.getString("TBLH_SERVER_TTIP")),
					new SQLAnyTableColumnInfo(Support.getString("TBLH_COMPUTER"), 	Support.getString("TBLH_COMPUTER_TTIP"))
				});
			_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// The table is at least as wide as the combo box and never narrower than 400 pixels.
			// For example, a 250-pixel combo box gives a 400 by 150 view.
			_table.getScrollPane().setPreferredSize(new Dimension(Math.max(CompareDatabasesComboBox.this.getSize().width, 400), 150));
			_table.getScrollPane().setBorder(BorderFactory.createLineBorder(SystemColor.windowBorder));
			panel.add(_table.getScrollPane(), BorderLayout.CENTER);
			c.add(panel);
			// The dialog is packed before the rows are added, so its size comes from the scroll
			// pane's preferred size and not from the number of rows.
			pack();
			for(SADatabase db : SAConnection.getAllConnectedDatabasesForRegisteredConnections(false)) {
				SAServer server = db.getServer();
				_table.addRow(new Object[] {
					new DatabaseComboBoxItem(db.getIcon(false), db.getName(), db),
					db.getCurrentUser(),
					server.getName(),
					server.getMachineName()
				});
			}
			// Sorting comes before the search for the selected row, so the row index used for the
			// selection and the scroll matches the sorted order.
			_table.setSortColumn(0);
			int j = _table.getRowCount();
			for(int i = 0; i < j; i++) {
				Object d = _table.getUserDataAt(i, 0);
				if (d == data) {
					_table.selectRow(i);
					_table.scrollRectToVisible(_table.getCellRect(i, 0, true));
					break;
				}
			}
			_table.addMouseListener(this);
			_table.addMouseMotionListener(this);
			// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets Enter and Escape reach this dialog even when
			// the focus is on a child of the table.
			_table.registerKeyboardAction(this, ACTN_ESCAPE, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
			_table.registerKeyboardAction(this, ACTN_ENTER, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
			addWindowListener(this);
		}

		//#################################################################
		// Destruction & Reset
		//#################################################################

		//===================================================================
		// Destruction
		//===================================================================

		/**
		 * Destroys the contents of this dialog.
		 */

		protected void destroy() {
			_table.removeMouseListener(this);
			_table.removeMouseMotionListener(this);
			_table.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
			_table.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
			removeWindowListener(this);
			// The table field is cleared after its listeners have been removed. Nothing may use
			// _table once _isDestroyed is set.
			DialogUtils.removeComponents(this);
			_table		= null;
			_isDestroyed= true;
		}

		//#################################################################
		// Utils
		//#################################################################

		//===================================================================
		// Show/Hide
		//===================================================================

		/**
		 * Hides and destroys this dialog.
		 * @param selectCurrentRow - whether to select the current row in the {@link #_table}.
		 */

		protected void _close(boolean selectCurrentRow) {
			// This guard makes _close idempotent. Enter, a click and the resulting deactivation
			// can all call it for the same dialog.
			if (_isDestroyed || ! isVisible()) {
				return;
			}
			if (selectCurrentRow) {
				// Selection is from the database selection dialog
				int row = _table.getSelectedRow();
				if (row >= 0 && row < _table.getRowCount()) {
					Object db = _table.getUserDataAt(row, 0);
					CompareDatabasesComboBox.this.setSelectedUserData(db);
				}
			}
			// This is recorded before the dialog is hidden, so the combo box's 250 ms reopen guard
			// sees it when hiding triggers the next popup event.
			_deactivationTime = System.currentTimeMillis();
			setVisible(false);
			_frame._enableComponents();
			// Destruction is deferred until the current event, which may still use _table, has
			// finished being handled.
			SwingUtilities.invokeLater(new Runnable() { public void run() { destroy(); } });
		}

		//#################################################################
		// Implementations
		//#################################################################

		//=================================================================
		// MouseListener Implementation
		//=================================================================

		/**
		 * Calls {@link #_close(boolean)} with argument 'true'.
		 */

		@Override
		public void mouseClicked(MouseEvent event) {
			int row = _table.rowAtPoint(event.getPoint());
			if (row >=0 && row < _table.getRowCount()) {
				_close(true);
			}
		}

		/**
		 * Not implemented.
		 */

		@Override
		public void mousePressed(MouseEvent event) {
			// Not implemented
		}

		/**
		 * Not implemented.
		 */
		@Override
		public void mouseReleased(MouseEvent event) {
			// Not implemented
		}

		/**
		 * Not implemented.
		 */
		@Override
		public void mouseEntered(MouseEvent event) {
			// Not implemented
		}

		/**
		 * Not implemented.
		 */
		@Override
		public void mouseExited(MouseEvent event) {
			// Not implemented
		}

		//=================================================================
		// MouseMotionListener Implementation
		//=================================================================

		/**
		 * Selects the row under the mouse cursor.
		 */

		@Override
		public void mouseMoved(MouseEvent event) {
			int row = _table.rowAtPoint(event.getPoint());
			if (row >=0 && row < _table.getRowCount()) {
				// The row under the pointer is selected on hover, so a click or Enter picks what
				// the user is pointing at.
				_table.selectRow(row);
			}
		}

		/**
		 * Not implemented.
		 */

		@Override
		public void mouseDragged(MouseEvent event) {
			// Not implemented
		}

		//=================================================================
		// ActionListener Implementation
		//=================================================================

		/**
		 * Handles the following actions:
		 * <UL>
		 * <LI>{@link #ACTN_ENTER} - calls {@link #_close(boolean)} with argument 'true'</LI>
		 * <LI>{@link #ACTN_ESCAPE} - calls {@link #_close(boolean)} with argument 'false'</LI>
		 * </UL>
		 */

		public void actionPerformed(ActionEvent e) {
			Object src 	= e.getSource();
			String cmd	= e.getActionCommand();
			if (src == _table) {
				if (cmd.equals(ACTN_ENTER)) {
					_close(true);
				} else if (cmd.equals(ACTN_ESCAPE)) {
					_close(false);
				}
			}
		}

		//===================================================================
		// WindowListener Implementation
		//===================================================================

		/**
		 * Handles deactivation of this window by closing it.
		 */

		public void windowDeactivated(WindowEvent e) {
			long diff = System.currentTimeMillis() - _activationTime;
			// Deactivation events that arrive within 250 ms of activation are treated as part of
			// the opening and ignored. Without this check the dialog could close as soon as it
			// appears.
			if(diff < 250) {
				return;
			}
			_close(false);
		}

		/**
		 * Updates {@link #_activationTime}.
		 */

		public void windowActivated(WindowEvent e) {
			_activationTime = System.currentTimeMillis();
		}

		public void windowOpened(WindowEvent e) {
			// Not implemented
		}

		public void windowClosing(WindowEvent e) {
			// Not implemented
		}

		public void windowClosed(WindowEvent e) {
			// Not implemented
		}

		public void windowIconified(WindowEvent e) {
			// Not implemented
		}

		public void windowDeiconified(WindowEvent e) {
			// Not implemented
		}
	}
}
