/*
 * Shows a modal Yes/No confirmation that lists the items about to be deleted or cut; the dialog
 * reports true for Yes and false for No. showDialog creates a controller with a single page,
 * chooses the title from the cut flag and leaves out the standard buttons, because the page
 * supplies its own. The page fills its labels and item list from the outer fields while it is
 * being constructed, so those fields are set before the page is created. Each button can also be
 * triggered by typing its lowercase mnemonic character anywhere in the window, and No is both the
 * default button and the focused one.
 */
package welredex.ultralite.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.central.viewer.TransferableSCItem;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.SQLAnyIconTextData;
import com.sybase.util.EmbeddedMnemonic;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

class DeleteObjectsDialog extends SQLAnyBaseDialogController {
    /**
     * Action commands for the keyboard bindings; actionPerformed compares against the same literal
     * "0" and "1".
     */
    private static final String ACTN_YES = "0";
    private static final String ACTN_NO = "1";
    /**
     * Lowercased mnemonic character of each localized button label; it is bound as a
     * typed-character keystroke.
     */
    private static char CHAR_ACTN_YES = Character.toLowerCase(EmbeddedMnemonic.getEmbeddedMnemonic(Support.getString("DELETE_OBJECTS_DLG_BTTN_YES")).getMnemonic());
    private static char CHAR_ACTN_NO = Character.toLowerCase(EmbeddedMnemonic.getEmbeddedMnemonic(Support.getString("DELETE_OBJECTS_DLG_BTTN_NO")).getMnemonic());

    private ArrayList _items;
    private boolean _isCutAction;
    private String _warning;

    /**
     * Plain delete confirmation with no extra warning.
     */
    static boolean showDialog(Window owner, ArrayList items) {
        return showDialog(owner, items, false, null);
    }

    /**
     * A true isCopyAction selects the cut wording and is stored as _isCutAction. A null or empty
     * warning gives a single-line prompt.
     */
    static boolean showDialog(Window owner, ArrayList items, boolean isCopyAction, String warning) {
        SCDialogSupport dialogSupport = Support.createDialogSupport(owner);
        DeleteObjectsDialog objectsDialog = new DeleteObjectsDialog(dialogSupport, items, isCopyAction, warning);
        dialogSupport.setDialogController(objectsDialog);
        String messageKey = isCopyAction ? "DELETE_OBJECTS_DLG_WINT_CUT" : "DELETE_OBJECTS_DLG_WINT_DELETE";
        dialogSupport.setTitle(Support.getString(messageKey));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(false);
        dialogSupport.setModal(true);
        return dialogSupport.render();
    }

    /**
     * The fields are assigned before the page is created because the page's _init reads them.
     */
    DeleteObjectsDialog(SCDialogSupport dialogSupport, ArrayList items, boolean isCopyAction, String warning) {
        super(dialogSupport, new SCPageController[1]);
        this._items = items;
        this._isCutAction = isCopyAction;
        this._warning = warning;
        this._pageControllers[0] = new DeleteObjectsDialog.DeleteObjectsDialogPage(dialogSupport, new DeleteObjectsDialogPageGO());
    }

    public void releaseResources() {
        this._items = null;
        this._warning = null;
        super.releaseResources();
    }

    class DeleteObjectsDialogPage extends SQLAnyBasePageController implements ActionListener {
        private DeleteObjectsDialogPageGO _go;

        DeleteObjectsDialogPage(SCDialogSupport dialogSupport, DeleteObjectsDialogPageGO go) {
            super(dialogSupport, go);
            this._go = go;
            this._init();
        }

        /**
         * With a warning, the warning goes on the first label and the confirmation on the second.
         * Without one, the confirmation takes the first label and the second label is hidden.
         */
        private void _init() {
            // initially initialize the all the widgets for the dialog
            String  confirmText;
            // prompt "Are you sure you want to ....?"
            confirmText = Support.getString(DeleteObjectsDialog.this._isCutAction ? "DELETE_OBJECTS_DLG_QUES_CONFIRM_CUT" : "DELETE_OBJECTS_DLG_QUES_CONFIRM_DELETE");
            if ((DeleteObjectsDialog.this._warning != null) && (DeleteObjectsDialog.this._warning.length() > 0)) {
                this._go.firstLabel.setText(DeleteObjectsDialog.this._warning);
                this._go.secondLabel.setText(confirmText);
            } else {
                this._go.firstLabel.setText(confirmText);
                this._go.secondLabel.setVisible(false);
            }
            // Lists each SQLAnyBaseItem directly and unwraps each TransferableSCItem through
            // getSCItem; any other object is skipped. For [A, "x", a transfer wrapping B], only A
            // and B are listed. The button wiring runs once the iterator is exhausted.
            Iterator iter = DeleteObjectsDialog.this._items.iterator();
            while(true) {
                SQLAnyBaseItem bItem;
                while(true) {
                    if (!iter.hasNext()) {
                        //add action listeners to the buttons
                        this._go.yesButton.addActionListener(this);
                        // getKeyStroke(char) gives a typed-key stroke, and WHEN_IN_FOCUSED_WINDOW
                        // fires it wherever focus is within the dialog.
                        this._go.yesButton.registerKeyboardAction(this, "0", KeyStroke.getKeyStroke(DeleteObjectsDialog.CHAR_ACTN_YES), JComponent.WHEN_IN_FOCUSED_WINDOW);
                        this._go.noButton.addActionListener(this);
                        this._go.noButton.registerKeyboardAction(this, "1", KeyStroke.getKeyStroke(DeleteObjectsDialog.CHAR_ACTN_NO), JComponent.WHEN_IN_FOCUSED_WINDOW);
                        return;
                    }

                    // get the next item in the array list
                    Object o = iter.next();
                    if (o instanceof SQLAnyBaseItem) {
                        bItem = (SQLAnyBaseItem) o;
                        break;
                    }

                    if (o instanceof TransferableSCItem) {
                        // The wrapped item is cast, so it must be a SQLAnyBaseItem.
                        bItem = (SQLAnyBaseItem) ((TransferableSCItem)o).getSCItem();
                        break;
                    }
                }
                //adds the item to the list item field
                this._go.itemsList.addItem(new SQLAnyIconTextData(bItem.getImage(), bItem.getDisplayName()));
            }
        }

        public void onInitDialog() {
            super.onInitDialog();
            // Making No the default means Enter declines rather than deletes.
            this._dialogSupport.getJDialog().getRootPane().setDefaultButton(this._go.noButton);
        }

        public boolean onSetActive() {
            // No gets focus each time the page becomes active.
            this._go.noButton.requestFocusInWindow();
            return super.onSetActive();
        }

        public void releaseResources() {
            // Detaches this page from both buttons and drops the reference before the base
            // cleanup.
            this._go.yesButton.removeActionListener(this);
            this._go.yesButton.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_Y, 0));
            this._go.noButton.removeActionListener(this);
            this._go.noButton.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_N, 0));
            this._go = null;
            super.releaseResources();
        }

        /**
         * Yes is chosen when the source is the Yes button or the command is "0", which closes with
         * true. Otherwise, the No button or command "1" closes with false, and other events are
         * ignored. Each close then releases the dialog's resources.
         */
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            String action = e.getActionCommand();
            if (source != this._go.yesButton && !action.equals("0")) {
                if (source == this._go.noButton || action.equals("1")) {
                    this._dialogSupport.closeDialog(false);
                    this._dialogSupport.releaseResources();
                }
            } else {
                this._dialogSupport.closeDialog(true);
                this._dialogSupport.releaseResources();
            }

        }
    }
}
