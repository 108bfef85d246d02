/*
 * Confirms the deletion of the selected items. When their parent is a plain user folder, it shows
 * a custom dialog with three choices: remove the items from that folder, delete them, or cancel.
 * The choice is passed back through the OutputParm. For any other parent, it hands the work to the
 * standard DeleteObjectsDialog. Keyboard mnemonics taken from the button labels trigger the same
 * actions as the buttons.
 */
package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.central.viewer.TransferableSCItem;
import com.sybase.sqlanywhere.plugin.DeleteObjectsDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.plugin.SQLAnySupport;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextData;
import com.sybase.sqlanywhere.util.SQLAnyList;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.util.EmbeddedMnemonic;
import com.sybase.util.SybButton;
import com.sybase.util.SybLabel;

import welredex.sa.plugin.Folder;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class FolderDeleteItemsDialog extends SQLAnyBaseDialogController {

    /**
     * Action commands for the keyboard bindings; actionPerformed dispatches on the event source,
     * not on these strings.
     */
    protected static final String ACTN_REMOVE = "0";
    protected static final String ACTN_DELETE = "1";
    protected static final Insets INSETS_BUTTON = new Insets(5, 5, 5, 0);

    /**
     * Lower-case mnemonic letter of each button label. KeyStroke.getKeyStroke(char) builds a
     * typed-key stroke, so pressing the plain letter anywhere in the window fires the button's
     * action.
     */
    protected static final char CHAR_ACTN_REMOVE = Character.toLowerCase(EmbeddedMnemonic.getEmbeddedMnemonic(Support.getString("FOLDER_DELETE_ITEMS_DLG_BTTN_REMOVE_FROM_FOLDER")).getMnemonic());
    protected static final char CHAR_ACTN_DELETE = Character.toLowerCase(EmbeddedMnemonic.getEmbeddedMnemonic(Support.getString("FOLDER_DELETE_ITEMS_DLG_BTTN_DELETE")).getMnemonic());

    // member variables
    protected List _items;
    /**
     * Set to true for remove-from-folder and false for delete, and left unchanged on cancel.
     */
    protected OutputParm<Boolean> _doRemoveFromFolder;

    public static boolean showDialog(Window parent, List items, OutputParm<Boolean> doRemoveFromFolder) {
        // The items list must be non-empty; the first item's parent decides which dialog is shown.
        SQLAnyBaseItem baseItem0 = (SQLAnyBaseItem) items.get(0);
        SQLAnyBaseContainer baseContainer0 = baseItem0.getParent();
        boolean isUserFolderParent = baseContainer0 instanceof Folder && ((Folder) baseContainer0).isPlainUserFolder();

        if (!isUserFolderParent)
            return DeleteObjectsDialog.showDialog(parent, items);

        SCDialogSupport dialogSupport = Support.createDialogSupport(parent);
        FolderDeleteItemsDialog controller = new FolderDeleteItemsDialog(dialogSupport, items, doRemoveFromFolder);
        dialogSupport.setDialogController(controller);
        dialogSupport.setTitle(SQLAnySupport.getString("DELETE_OBJECTS_DLG_WINT_DELETE"));
        dialogSupport.setResizable(true);
        // Standard buttons are turned off because the page supplies its own Remove, Delete and
        // Cancel buttons.
        dialogSupport.setStandardButtons(false);
        dialogSupport.setModal(true);

        return dialogSupport.render();
    }

    // Constructor
    protected FolderDeleteItemsDialog(SCDialogSupport dialogSupport, List items, OutputParm<Boolean> doRemoveFromFolder) {
        super(dialogSupport, new SCPageController[1]);
        _items = items;
        _doRemoveFromFolder = doRemoveFromFolder;
        _pageControllers[0] = new DialogPage(dialogSupport);
    }

    // Override the defined method as defined in SCDialogController
    public void releaseResources() {
        _items = null;
        _doRemoveFromFolder = null;
        super.releaseResources();
    }

    protected class DialogPage extends SQLAnyBasePageController implements ActionListener {

        // member variables
        protected SybLabel _iconLabel;
        protected SQLAnyMultiLineLabel _questionLabel;
        protected SQLAnyList<SQLAnyIconTextData> _itemsList;
        protected SybButton _removeFromFolderButton;
        protected SybButton _deleteButton;
        protected SybButton _cancelButton;

        protected DialogPage(SCDialogSupport dialogSupport) {
            super(dialogSupport);

            _iconLabel = new SybLabel(new ImageIcon(Support.getWarningImage()));
            _panel.add(_iconLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);

            _questionLabel = new SQLAnyMultiLineLabel(Support.getString("FOLDER_DELETE_ITEMS_DLG_QUES_CONFIRM_DELETE"));
            _panel.add(_questionLabel, 1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);

            _itemsList = new SQLAnyList<SQLAnyIconTextData>();
            _itemsList.getScrollPane().setPreferredSize(new Dimension(350, 100));
            _panel.add(_itemsList.getScrollPane(), 0, 1, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS, 0, 0);

            SQLAnyGridBagPanel buttonPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            _removeFromFolderButton = new SybButton(Support.getString("FOLDER_DELETE_ITEMS_DLG_BTTN_REMOVE_FROM_FOLDER"));
            _deleteButton = new SybButton(Support.getString("FOLDER_DELETE_ITEMS_DLG_BTTN_DELETE"));
            _cancelButton = new SybButton(SQLAnySupport.getString("BTTN_CANCEL"));

            // The outer buttons share the extra width (weight 0.5 each, middle 0), with Remove
            // anchored east and Cancel anchored west, which keeps the three buttons together in
            // the middle.
            buttonPanel.add(_removeFromFolderButton, 0, 0, 1, 1, 0.5, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, INSETS_BUTTON, 0, 0);
            buttonPanel.add(_deleteButton, 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, INSETS_BUTTON, 0, 0);
            buttonPanel.add(_cancelButton, 2, 0, 1, 1, 0.5, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_BUTTON, 0, 0);

            _panel.add(buttonPanel, 0, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE, 0, 0);

            _init();
        }

        protected void _init() {
            Iterator it = _items.iterator();
            while (it.hasNext()) {
                SQLAnyBaseItem baseItem;
                Object object = it.next();
                // Entries can be base items or TransferableSCItem wrappers, which are unwrapped;
                // anything else is skipped and not shown.
                if (object instanceof SQLAnyBaseItem)
                    baseItem = (SQLAnyBaseItem) object;
                else if (object instanceof TransferableSCItem)
                    baseItem = (SQLAnyBaseItem) ((TransferableSCItem) object).getSCItem();
                else
                    continue;
                SQLAnyIconTextData data = new SQLAnyIconTextData(baseItem.getImage(), baseItem.getDisplayName());
                _itemsList.addItem(data);
            }

            _removeFromFolderButton.addActionListener(this);
            // WHEN_IN_FOCUSED_WINDOW makes the letter work even when focus is not on this button.
            _removeFromFolderButton.registerKeyboardAction(this, ACTN_REMOVE, KeyStroke.getKeyStroke(CHAR_ACTN_REMOVE), JComponent.WHEN_IN_FOCUSED_WINDOW);
            _deleteButton.addActionListener(this);
            _deleteButton.registerKeyboardAction(this, ACTN_DELETE, KeyStroke.getKeyStroke(CHAR_ACTN_DELETE), JComponent.WHEN_IN_FOCUSED_WINDOW);
            _cancelButton.addActionListener(this);
        }

        public void onInitDialog() {
            super.onInitDialog();
            // Enter triggers remove-from-folder, the least destructive of the three choices.
            _dialogSupport.getJDialog().getRootPane().setDefaultButton(_removeFromFolderButton);
        }

        public boolean onSetActive() {
            // Initial focus goes to the remove button, matching the default button.
            _removeFromFolderButton.requestFocusInWindow();
            return super.onSetActive();
        }

        // overrides releaseResources in SCPageController.
        public void releaseResources() {
            _removeFromFolderButton.removeActionListener(this);
            // Unregisters with a KeyStroke built from the same character, so it matches the one
            // registered in _init.
            _removeFromFolderButton.unregisterKeyboardAction(KeyStroke.getKeyStroke(CHAR_ACTN_REMOVE));
            _deleteButton.removeActionListener(this);
            _deleteButton.unregisterKeyboardAction(KeyStroke.getKeyStroke(CHAR_ACTN_DELETE));
            _cancelButton.removeActionListener(this);

            // The list is destroyed only after the listeners are detached, and before the base
            // class frees the rest.
            _itemsList.destroy();

            super.releaseResources();
        }

        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            if (source == _removeFromFolderButton) {
                // The dialog is closed as accepted in both of the first two branches; the flag is
                // what tells the caller which action was chosen.
                _doRemoveFromFolder.value = true;
                _dialogSupport.closeDialog(true);
                _dialogSupport.releaseResources();
            } else if (source == _deleteButton) {
                _doRemoveFromFolder.value = false;
                _dialogSupport.closeDialog(true);
                _dialogSupport.releaseResources();
            } else if (source == _cancelButton) {
                // Cancel closes the dialog as not accepted and leaves the OutputParm untouched.
                _dialogSupport.closeDialog(false);
                _dialogSupport.releaseResources();
            }
        }

    }

}
