/*
 * Shows a modal confirmation that lists the user of each MembershipI item and offers three buttons
 * of its own instead of the standard ones. Remove Memberships and Delete Users both close the
 * dialog with true; they set the caller's OutputParm to false and true respectively. Cancel closes
 * with false and leaves the OutputParm unchanged. The constructor stores the items and the
 * OutputParm before it builds the page, because the page's _init reads _items.
 */
package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.plugin.SQLAnySupport;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyList;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.util.SybButton;

import welredex.sa.plugin.MembershipI;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * This dialog controller enables users to selectively apply the action of:
 *	"removing selected users from list of groups"
 */
public class UserRemoveMembershipsDialog extends SQLAnyBaseDialogController {

    //
    // static fields
    //
	
    // constraints used for adding buttons to the panel
    protected static final Insets INSETS_BUTTON = new Insets(5, 5, 5, 0);


    //
    // static methods
    //

    public static boolean showDialog(Window parentWindow, List items, OutputParm<Boolean> doDeleteUsers) {
        // Building this controller declares no checked exception, so there is no error path before
        // render.
        SCDialogSupport dialogSupport = Support.createDialogSupport(parentWindow);
        dialogSupport.setDialogController(new UserRemoveMembershipsDialog(dialogSupport, items, doDeleteUsers));
        dialogSupport.setTitle(SQLAnySupport.getString("DELETE_OBJECTS_DLG_WINT_DELETE"));
        dialogSupport.setResizable(true);
        // Standard buttons are turned off because the page supplies its own three buttons, and
        // they decide how the dialog closes.
        dialogSupport.setStandardButtons(false);
        dialogSupport.setModal(true);
        return dialogSupport.render();
    }


    //
    // instance fields
    //

    // contains MembershipI objects, one for each membership to remove
    protected List _items;

    // input/output parameter indicating if "Delete Users" button was pressed to display this dlg
    // when "Delete Users" is pressed - set to true
    // when "Remove Memberships" is pressed - set to false
    protected OutputParm<Boolean> _doDeleteUsers;


    //
    // constructors
    //

    // constructor
    protected UserRemoveMembershipsDialog(SCDialogSupport dialogSupport, List items, OutputParm<Boolean> doDeleteUsers) {
        // The page array has one slot for the single page. The fields are assigned first because
        // DialogPage's _init walks _items during construction.
        super(dialogSupport, new SCPageController[1]);
        _items = items;
        _doDeleteUsers = doDeleteUsers;
        _pageControllers[0] = new DialogPage(dialogSupport);
    }


    //
    // other methods
    //

    /**
     * Release resources allocated by the dialog.
     */
    public void releaseResources() {
        // The references to the caller's list and OutputParm are dropped before the base release.
        _items = null;
        _doDeleteUsers = null;
        super.releaseResources();
    }

    //
    // inner classes
    //

    // dialog's one and only page
    protected class DialogPage extends SQLAnyBasePageController implements ActionListener {
        /**
         * The warning icon and the membership question form the top row of the confirmation.
         */
        protected SQLAnyLabel _iconLabel = new SQLAnyLabel(new ImageIcon(Support.getWarningImage()));
        protected SQLAnyMultiLineLabel _questionLabel = new SQLAnyMultiLineLabel(Support.getString("USER_REMOVE_MEMBERSHIPS_DLG_QUES_CONFIRM_DELETE"));
        protected SQLAnyList<SQLAnyIconTextUserData> _itemsList;
        protected SybButton _removeMembershipsButton;
        protected SybButton _deleteUsersButton;
        protected SybButton _cancelButton;

        protected DialogPage(SCDialogSupport dialogSupport) {
            super(dialogSupport);
            // Layout: the icon is in column 0 of row 0, and the question spans the rest of that
            // row. The list fills row 1 with both weights at 1.0, so it takes the extra space on
            // resize. The button panel goes in row 2.
            _panel.add(_iconLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_questionLabel, 1, 0, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _itemsList = new SQLAnyList<SQLAnyIconTextUserData>();
            _itemsList.getScrollPane().setPreferredSize(new Dimension(250, 100));
            _panel.add(_itemsList.getScrollPane(), 0, 1, GridBagConstraints.REMAINDER, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            // panel containing buttons
            SQLAnyGridBagPanel buttonPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            _removeMembershipsButton = new SybButton(Support.getString("USER_REMOVE_MEMBERSHIPS_DLG_BTTN_REMOVE_MEMBERSHIPS"));
            _deleteUsersButton = new SybButton(Support.getString("USER_REMOVE_MEMBERSHIPS_DLG_BTTN_DELETE_USERS"));
            _cancelButton = new SybButton(Support.getString("BTTN_CANCEL"));
            // Weights of 0.5 on the outer buttons, anchored EAST and WEST, with zero on the middle
            // button, keep the three centred as a group when the dialog widens.
            buttonPanel.add(_removeMembershipsButton, 0, 0, 1, 1, 0.5, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, INSETS_BUTTON);
            buttonPanel.add(_deleteUsersButton, 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, INSETS_BUTTON);
            buttonPanel.add(_cancelButton, 2, 0, GridBagConstraints.REMAINDER, 1, 0.5, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_BUTTON);
            _panel.add(buttonPanel, 0, 2, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
            _init();
        }

        protected void _init() {
            for (Object item: _items) {
                // The type check runs only when assertions are enabled. Each membership adds one
                // list entry, built from the user it returns.
                assert item instanceof MembershipI : "Unexpected item type: " + item.getClass().getName();
                _itemsList.addItem(Support.createITU(((MembershipI)item).getUser()));
            }
            // Listeners are attached after the list is filled.
            _removeMembershipsButton.addActionListener(this);
            _deleteUsersButton.addActionListener(this);
            _cancelButton.addActionListener(this);
        }

        public void onInitDialog() {
            super.onInitDialog();
            if (_dialogSupport != null) {
                // Remove Memberships becomes the default button, so pressing Enter chooses it. The
                // null check skips this when no dialog support is attached.
                _dialogSupport.getJDialog().getRootPane().setDefaultButton(_removeMembershipsButton);
            }
        }

        public boolean onSetActive() {
            // Focus goes to Remove Memberships each time the page becomes active.
            _removeMembershipsButton.requestFocusInWindow();
            return super.onSetActive();
        }

        /**
         * Release resources allocated by the dialog.
         */
        public void releaseResources() {
            // These three listeners are detached to match the three added in _init.
            _removeMembershipsButton.removeActionListener(this);
            _deleteUsersButton.removeActionListener(this);
            _cancelButton.removeActionListener(this);
            super.releaseResources();
        }

        // implementation of ActionListener

        public void actionPerformed(ActionEvent event) {
            Object source = event.getSource();
            // Remove Memberships and Delete Users both close with true. Only _doDeleteUsers tells
            // the caller which one was pressed, so it is set before the dialog is closed and
            // released.
            if (source == _removeMembershipsButton) {
                _doDeleteUsers.value = false;
                _dialogSupport.closeDialog(true);
                _dialogSupport.releaseResources();
            } else if (source == _deleteUsersButton) {
                _doDeleteUsers.value = true;
                _dialogSupport.closeDialog(true);
                _dialogSupport.releaseResources();
            } else if (source == _cancelButton) {
                // Cancel closes with false and leaves _doDeleteUsers as the caller set it.
                _dialogSupport.closeDialog(false);
                _dialogSupport.releaseResources();
            }
        }
    } // class DialogPage

}
