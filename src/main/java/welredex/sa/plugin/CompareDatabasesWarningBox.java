package welredex.sa.plugin;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextData;
import com.sybase.sqlanywhere.util.SQLAnyList;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.util.DialogUtils;
import com.sybase.util.HypertextButton;
import com.sybase.util.SybLabel;
import com.sybase.util.UIUtils;

import welredex.sa.SAUtils;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

import sybase.dbcloud.dbdiff.ObjectName;

/**
 * The warning box that lists the tables whose data will be modified by the
 * database comparison script.
 */

public class CompareDatabasesWarningBox extends SQLAnyGridBagPanel implements ComponentListener, ActionListener {

	//=======================================================================
	// Constants
	//=======================================================================

	protected static final Color	COLOR_TOOLTIP_FOREGROUND 	= (Color)UIManager.get("ToolTip.foreground");
	protected static final Color	COLOR_TOOLTIP_BACKGROUND 	= (Color)UIManager.get("ToolTip.background");
	protected static final Color 	COLOR_EXPLORER_BAR_GROUP_TEXT = UIUtils.getExplorerBarGroupTextColor();
	protected static final Border 	BORDER_TEXT_FIELD			= (Border)UIManager.get("TextField.border");
	protected static final Insets 	INSETS_CUSTOM 				= new Insets(2, 2, 2, 2);

	//=======================================================================
	// Fields
	//=======================================================================

	/**
	 * The parent {@link Window}.
	 */
	protected	Window			 		_parent;
	/**
	 * The {@link SybLabel} showing the warning icon.
	 */
	protected	SybLabel 				_iconLabel;
	/**
	 * The {@link SybLabel} showing the warning message.
	 */
	protected	SybLabel 				_messageLabel;
	/**
	 * The {@link HypertextButton} used for showing a complete list of tables.
	 */
	protected	HypertextButton 		_moreButton;
	/**
	 * The {@link TablesDialog}.
	 */
	protected	TablesDialog 			_tablesDialog;
	/**
	 * The names of the tables that will be affected by the comparison operation.
	 */
	protected	Set<ObjectName> _tableNames;

	//=======================================================================
	// Construction & Initialization
	//=======================================================================

	/**
	 * Ctor.
	 * @param parent - the parent {@link Window}.
	 */

	public CompareDatabasesWarningBox(Window parent) {
		super();
		_parent = parent;
		// Use the same defaults as a tooltip
		putClientProperty("jsyblib.preservecolor", "1");
		setForeground(COLOR_TOOLTIP_FOREGROUND);
		setBackground(COLOR_TOOLTIP_BACKGROUND);
		setBorder(BORDER_TEXT_FIELD);
		_iconLabel = new SybLabel(SAUtils.getIcon("warn", false));
		// The icon column has a weight of 0, so all extra width goes to the message label, whose
		// weight is 1.0.
		add(_iconLabel, 0, 0, 1, 0, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, INSETS_CUSTOM);
		_messageLabel = new SybLabel();
		_messageLabel.setForeground(COLOR_TOOLTIP_FOREGROUND);
		add(_messageLabel, 1, 0, 1, 0, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, INSETS_CUSTOM);
		_moreButton = new HypertextButton(Support.getString("HBTE_MORE"));
		_moreButton.setForeground(COLOR_EXPLORER_BAR_GROUP_TEXT);
		add(_moreButton, 2, 0, 0, 1, 0.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.VERTICAL, INSETS_CUSTOM);
		// Make the label at least as tall as the "more" button
		_messageLabel.setMinimumSize(new Dimension(_messageLabel.getMinimumSize().width, _moreButton.getPreferredSize().height));
		// Add listeners
		_messageLabel.addComponentListener(this);
		_moreButton.addActionListener(this);
	}

	//#######################################################################
	// Destruction
	//#######################################################################

	//=======================================================================
	// Destruction
	//=======================================================================

	/**
	 * Destroys the contents of this panel.
	 */

	public void destroy() {
		_messageLabel.removeComponentListener(this);
		_moreButton.removeActionListener(this);
		DialogUtils.removeComponents(this);
		_parent			= null;
		_iconLabel		= null;
		_messageLabel	= null;
		_moreButton		= null;
		_tablesDialog	= null;
		_tableNames		= null;
	}

	//#######################################################################
	// Properties
	//#######################################################################

	//=======================================================================
	// Properties
	//=======================================================================

	/**
	 * Sets the names of the tables affected by the comparison operation
	 * @param tableNames - the table names.
	 */

	public void setTables(Set<ObjectName> tableNames) {
		_tableNames = tableNames;
		StringBuilder sb = new StringBuilder(1024);
		// Every name is followed by ", ", and the last separator is cut off below. For example,
		// the names A and B build "A, B, ", which becomes "A, B".
		for(ObjectName name : tableNames) {
			sb.append(name.displayName);
			sb.append(", ");
		}
		// An empty set leaves the builder with length 0, so there is no separator to cut off.
		if (sb.length() > 0) {
			sb.setLength(sb.length() - 2);
		}
		_messageLabel.setText(MessageText.format(
										Support.getString("DATABASE_COMPARE_SENT_WARNING_SCRIPT_MODIFIES_TABLE_DATA"),
										new Object[] { sb.toString() } ));
	}

	//#######################################################################
	// Event Handlers
	//#######################################################################

	//=======================================================================
	// ComponentListener
	//=======================================================================

	/*
	 * javadoc inherited
	 */
	public void componentResized(ComponentEvent event) {
		if (event.getSource() == _messageLabel) {
			// Hide or show the "more" button depending on whether it's needed
			_moreButton.setVisible(_messageLabel.getWidth() < _messageLabel.getUI().getPreferredSize(_messageLabel).width);
		}
	}

	/*
	 * javadoc inherited
	 */
	public void componentMoved(ComponentEvent e) {
		// Not implemented
	}

	/*
	 * javadoc inherited
	 */
	public void componentShown(ComponentEvent e) {
		// Not implemented
	}

	/*
	 * javadoc inherited
	 */
	public void componentHidden(ComponentEvent e) {
		// Not implemented
	}

	//=======================================================================
	// ActionListener
	//=======================================================================

	/**
	 * Handles clicks on the "more" button.
	 */
	public void actionPerformed(ActionEvent event) {
		if (event.getSource() == _moreButton) {
			_showTablesDialog();
		}
	}

	//#######################################################################
	// Utils
	//#######################################################################

	//=======================================================================
	// Utils
	//=======================================================================

	/**
	 * Shows the {@link TablesDialog} at the correct location below the "more" button.
	 */

	protected void _showTablesDialog() {
		// A click on "more" first deactivates the open dialog and closes it. This 250 ms window
		// stops the same click from reopening it at once.
		if (_tablesDialog != null && System.currentTimeMillis() - _tablesDialog.getDeactivationTime() < 250) {
			return;
		}
		Rectangle	bounds	= _moreButton.getBounds();
		Point		point	= new Point(0, 0);
		SwingUtilities.convertPointToScreen(point, _moreButton);
		point.y += bounds.height;
		// The new dialog is placed just below the "more" button, in screen coordinates.
		_tablesDialog = TablesDialog.create(_parent, point, _tableNames);
	}

	//#######################################################################
	// Class
	//#######################################################################
	/**
	 * The popup dialog that shows a list of the tables that will be affected by the comparison.
	 */

	@SuppressWarnings("serial")
	protected static class TablesDialog extends JDialog implements ActionListener, WindowListener {

		protected static final Icon ICON_TABLE	= SAUtils.getIcon("table", false);

		protected long _deactivationTime;

		//=================================================================
		// Factory
		//=================================================================

		/**
		 * Creates and shows a new instance.
		 * @param parent   - the parent window.
		 * @param location - the location to show the dialog.
		 * @param tableNames - the names of the tables affected by the operation.
		 * @return the new instance.
		 */

		public static TablesDialog create(Window parent, Point location, Set<ObjectName> tableNames) {
			TablesDialog dialog = new TablesDialog(parent, tableNames);
			if (location != null) {
				dialog.setLocation(location);
			}
			UIUtils.ensureWindowIsVisible(dialog);
			dialog.setVisible(true);
			return dialog;
		}

		//=================================================================
		// Construction & Initialization
		//=================================================================

		/**
		 * Ctor.
		 */

		protected TablesDialog(Window parent, Set<ObjectName> tableNames) {
			super(parent);
			_createUI(tableNames);
		}

		//=================================================================
		// Utils
		//=================================================================

		/**
		 * Creates the UI.
		 * @param tableNames - the names of the tables affected by the operation.
		 */

		protected void _createUI(Set<ObjectName> tableNames) {
			Container container = rootPane.getContentPane();
			SQLAnyGridBagPanel panel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS);
			setUndecorated(true);
			panel.setBorder(BorderFactory.createCompoundBorder(
											BorderFactory.createLineBorder(SystemColor.windowBorder),
											BorderFactory.createEmptyBorder(5, 5, 5, 5)));
			// Show the message
			panel.add(new SQLAnyMultiLineLabel(MessageText.format(
					Support.getString("DATABASE_COMPARE_SENT_WARNING_SCRIPT_MODIFIES_TABLE_DATA"),
					new Object[] { "" } )), 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
			// Show a list of the tables
			SQLAnyList list = new SQLAnyList();
			list.getScrollPane().setPreferredSize(new Dimension(200, 150));
			for (ObjectName name : tableNames) {
				list.addItem(new SQLAnyIconTextData(ICON_TABLE, name.displayName));
			}
			panel.add(list.getScrollPane(), 0, 1, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
			container.add(panel);
			pack();
			// The dialog is packed twice. The first pack makes it displayable; the second
			// recomputes the size, which matters when preferred sizes change once the dialog is
			// displayable, as they can for multi-line labels.
			pack();
			addWindowListener(this);
			// WHEN_IN_FOCUSED_WINDOW binds these keys while any component in the dialog has the focus.
			rootPane.registerKeyboardAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
			rootPane.registerKeyboardAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		}

		//=================================================================
		// Destruction
		//=================================================================

		/**
		 * Destroys the contents of this dialog.
		 */

		public void destroy() {
			removeWindowListener(this);
			rootPane.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
			rootPane.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
			DialogUtils.removeComponents(this);
		}

		//=================================================================
		// Properties
		//=================================================================

		/**
		 * Returns the time de-activated, in millis from epoch.
		 * @return the time, in millis from epoch.
		 */

		public long getDeactivationTime() {
			return _deactivationTime;
		}

		//=================================================================
		// ActionListener
		//=================================================================

		/**
		 * Handles pressing enter and escape in the dialog by closing it.
		 */

		public void actionPerformed(ActionEvent event) {
			// Enter and Escape both close the dialog, because both keys are bound to the same
			// action listener.
			close();
		}

		//=================================================================
		// WindowListener
		//=================================================================

		/**
		 * Handles deactivation of this dialog by closing it.
		 */

		public void windowDeactivated(WindowEvent event) {
			close();
		}

		public void windowActivated(WindowEvent event) {
           // Not implemented
		}

		public void windowOpened(WindowEvent event) {
           // Not implemented
		}

		public void windowClosing(WindowEvent event) {
           // Not implemented
		}

		public void windowClosed(WindowEvent event) {
           // Not implemented
		}

		public void windowIconified(WindowEvent event) {
           // Not implemented
		}

		public void windowDeiconified(WindowEvent event) {
           // Not implemented
		}

		//=================================================================
		// Misc
		//=================================================================

		/**
		 * Hides and destroys this dialog.
		 */

		public void close() {
			// Ignore recursive calls from windowDeactivated()
			if (! isVisible()) {
				// Hiding the dialog triggers windowDeactivated, which calls close again. This
				// check ends that second call.
				return;
			}
			// This is recorded before the dialog is hidden, so the owner's 250 ms reopen guard can
			// see it.
			_deactivationTime = System.currentTimeMillis();
			setVisible(false);
			// Destruction is deferred so that the event currently being handled finishes before
			// the components are removed.
			SwingUtilities.invokeLater(new Runnable() { public void run() { destroy(); } });
		}
	}
}
