/*
 * Shows a modal dialog that lists the users of a database, filtered by a DialogType, and appends
 * the rows the user picks to a list the caller supplies. showDialog builds the controller. Its
 * constructor stores the type, database and output list before it creates the single page, because
 * the page's constructor reads all three while it fills the table. The page shows each candidate
 * user with its comment and enables OK only while a row is selected. On OK or a double click it
 * copies the selected users into the caller's list.
 */
package welredex.sa.plugin.dialogs;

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
import welredex.sa.SAPredefinedGroup;
import welredex.sa.SAUser;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This dialog allows users to choose from a list
 * of users/groups for some purpose.
 */
 public class UserListDialog extends SQLAnyBaseDialogController {

    // type of dialog to display
    protected DialogType _type;
    
    // database from which to list users
    protected SADatabase _database;
    
    // stores the chosen user(s)
    protected List<SAUser> _users;
    
    /**
     * Each constant pairs a selection mode, a title resource key, a label resource key and a help
     * index with a filter. A constant without a body keeps the default _isCandidate, which accepts
     * every user.
     */
    public static enum DialogType {
    	SET_PUBLISHER(false, 
    			"USER_LIST_DLG_WINT_SET_PUBLISHER",
    			"USER_LIST_DLG_SNCM_CHOOSE_PUBLISHER",
    			"HELP_SA_USER_LIST_DLG_PUBLISHER") {
    		@Override
    		protected boolean _isCandidate(SAUser user) {
    			// Only entries of type USER qualify, so groups are left out of the publisher list.
    			return user.getType() == SAUser.UserType.USER;
    		}
    	},
    	SET_CONSOLIDATED_USER(false, 
				"USER_LIST_DLG_WINT_SET_CONSOLIDATED_USER",
				"USER_LIST_DLG_SNCM_CHOOSE_CONSOLIDATED_USER",
				"HELP_SA_USER_LIST_DLG_CONSOLIDATED_USER") {
    		@Override
    		protected boolean _isCandidate(SAUser user) {
    			return user.getType() == SAUser.UserType.USER;
    		}
    	},
    	/**
    	 * This constant has no body, so the default filter applies and every user and group is
    	 * listed.
    	 */
    	NEW_MEMBERS(true, 
    			"USER_LIST_DLG_WINT_NEW_MEMBERS",
    			"USER_LIST_DLG_SNCM_CHOOSE_USERS",
    			"HELP_SA_USER_LIST_DLG_MEMBERS"),
    	NEW_MEMBERSHIPS(true,
    			"USER_LIST_DLG_WINT_NEW_MEMBERSHIPS",
    			"USER_LIST_DLG_SNCM_CHOOSE_GROUPS",
    			"HELP_SA_USER_LIST_DLG_MEMBERSHIPS") {
    		@Override
    		protected boolean _isCandidate(SAUser user) {
    			// Only groups qualify, and the predefined DIAGNOSTICS group is left out even
    			// though it is a group.
    			return user.isGroup() && (user.getPredefinedGroup() != SAPredefinedGroup.DIAGNOSTICS);
    		}
    	};
    	
    	DialogType(boolean isMultiSelect, String titleResource, String textLabelResource, String helpIndex) {
    		_isMultiSelect = isMultiSelect;
     		_titleResource = titleResource;
    		_textLabelResource = textLabelResource;
    		_helpIndex = helpIndex;
    	}
    	
    	/**
    	 * The default filter accepts every entry; constants override it to narrow the list.
    	 */
    	protected boolean _isCandidate(SAUser user) {
    		return true;
    	}
    	
    	// if true, enables the table to allow multiple rows to be selected
        // if false, enables the table to allow only one row to be selected
    	protected boolean _isMultiSelect;
    	
    	// resource for the title of the dialog
    	protected String _titleResource;
    	
    	// resource for textLabel
    	protected String _textLabelResource;
    	
    	// help topic index
    	protected String _helpIndex;
    	
    }


    //
    // static methods
    //

    public static boolean showDialog(Window parentWindow, DialogType type, SADatabase database, List<SAUser> users) {
        // If building the controller throws SAException, for example while the page loads users,
        // the error is reported and false is returned without rendering the dialog.
        SCDialogSupport dialogSupport = Support.createDialogSupport(parentWindow);
        try {
            dialogSupport.setDialogController(new UserListDialog(dialogSupport, type, database, users));
        } catch (SAException e) {
            Support.handleSAException(parentWindow, e);
            return false;
        }
        dialogSupport.setTitle(Support.getString(type._titleResource));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setModal(true);
        // The chosen users are not returned here; the caller reads them from the list it passed
        // in. This method only returns the result of render.
        return dialogSupport.render();
    }

    protected UserListDialog(SCDialogSupport dialogSupport, DialogType type, SADatabase database, List<SAUser> users) 
    	throws SAException {
        // The page array has one slot for the single page. The fields must be assigned before
        // DialogPage is constructed, because its _init reads _type, _database and _users.
        super(dialogSupport, new SCPageController[1]);
        _type = type;
        _database = database;
        _users = users;
        _pageControllers[0] = new DialogPage(dialogSupport);
    }

    /**
     * Release resources allocated by the dialog.
     */
    public void releaseResources() {
    	// These references are cleared before the base release so the closed dialog does not keep
    	// the database or the caller's list reachable.
    	_type = null;
    	_database = null;
    	_users = null;
        super.releaseResources();
    }

    // dialog's one and only page
    protected class DialogPage extends SQLAnyBasePageController implements ListSelectionListener, MouseListener {

        // accompanies the "Users" table
        protected SQLAnyLabel _usersTextLabel;

        // lists available users
        protected SQLAnyTable _usersTable = new SQLAnyTable(new SQLAnyTableColumnInfo[] {
            new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support.getString("TBLH_NAME_TTIP")), //$NON-NLS-1$ //$NON-NLS-2$
            new SQLAnyTableColumnInfo(Support.getString("TBLH_COMMENT"), Support.getString("TBLH_COMMENT_TTIP")) //$NON-NLS-1$ //$NON-NLS-2$
        });

        /**
         * Construct page and initialize data.
         *
         * @param   dialogSupport
         *
         * @throws  SAException
         */
        protected DialogPage(SCDialogSupport dialogSupport) throws SAException {
            // After the base page exists, the table's selection mode follows the type. NEW_MEMBERS
            // and NEW_MEMBERSHIPS allow multiple intervals; the other two allow a single row.
            super(dialogSupport);
            ///////////
            // users //
            ///////////
            _usersTable.setSelectionMode(_type._isMultiSelect ?
            				ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : 
            					ListSelectionModel.SINGLE_SELECTION);
            _usersTable.getScrollPane().setPreferredSize(new Dimension(300, 250));
            _usersTextLabel = new SQLAnyLabel();
            _usersTextLabel.setLabelFor(_usersTable);
            // The label sits alone in row 0 with zero weight. The table's scroll pane fills row 1
            // with weights of 1.0, so it takes all extra space when the dialog is resized.
            _panel.add(_usersTextLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_usersTable.getScrollPane(), 0, 1, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            // _init runs last so that the label and table it fills already exist.
            _init();
        }

        /**
         * Initialize dialog data.
         *
         * @throws  SAException
         */
        protected void _init() throws SAException {
            _usersTextLabel.setText(Support.getString(_type._textLabelResource));
            // Every user in the database's user set is checked. Each accepted row stores the ITU
            // object in column 0 as user data, which deploy later casts back to SAUser.
            for (SAUser user: _database.getUserSet().getObjects()) {
            	if (_type._isCandidate(user)) {
            		_usersTable.addRow(new Object[] {Support.createITU(user), SQLAnyUtils.compressWhitespace(user.getComment())});
            	}
            }
            // Listeners are attached only after the rows are added.
            _usersTable.addListSelectionListener(this);
            _usersTable.addMouseListener(this);
        }

        // implementation of SCPageController

        public void enableComponents() {
            // OK is enabled only while at least one row is selected; valueChanged calls this on
            // every selection change.
            setOkButtonEnabled(_usersTable.getSelectedRowCount() > 0);
        }

        public boolean deploy() {
        	// Selected users are appended in the order getSelectedRows returns them. The list is
        	// not cleared first, so any entries the caller put there stay. deploy always returns
        	// true.
        	for (int row : _usersTable.getSelectedRows()) {
                _users.add((SAUser) _usersTable.getUserDataAt(row, 0));
            }
            return true;
        }

        public void showHelp() {
            Support.showHelpIndex(_type._helpIndex, _dialogSupport);
        }

        /**
         * Release resources allocated by the dialog.
         */
        public void releaseResources() {
            // Listeners are detached before the table is destroyed, so no event reaches the page
            // after teardown.
            _usersTable.removeListSelectionListener(this);
            _usersTable.removeMouseListener(this);
            _usersTable.destroy();
            super.releaseResources();
        }

        // implementation of ListSelectionListener

        public void valueChanged(ListSelectionEvent event) {
            enableComponents();
        }

        // implementation of MouseListener

        public void mouseClicked(MouseEvent event) {
            // A double click with a row selected follows the OK path: deploy fills the list, then
            // the dialog closes with true. A single click, or a double click with nothing
            // selected, does nothing.
            if (event.getClickCount() > 1 && _usersTable.getSelectedRowCount() > 0) {
                // "emulate" what happens when the OK button is pressed
                deploy();
                _dialogSupport.closeDialog(true);
                _dialogSupport.releaseResources();
            }
        }

        public void mousePressed(MouseEvent e) {}

        public void mouseReleased(MouseEvent e) {}

        public void mouseEntered(MouseEvent e) {}

        public void mouseExited(MouseEvent e) {}

    } // class DialogPage

}
