/*
 * Shows a modal dialog where the user types or picks a watch expression, then hands it back
 * through the caller's array. The combo box's recent-entries list is read from the user profile
 * when the page is built and written back on OK. The page enables OK once the editor document
 * reports a change and the text is non-empty; it adds that document listener in onInitDialog and
 * removes it in releaseResources. showDialog wires the controller, title and buttons, then returns
 * what render reports.
 */
package welredex.sa.plugin.debugger;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.util.MRUComboBox;

import welredex.sa.plugin.Support;

import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class AddWatchDialog extends SQLAnyBaseDialogController {
    static class AddWatchDialogPage extends SQLAnyBasePageController implements DocumentListener {
        protected SQLAnyLabel label;
        protected MRUComboBox expressionComboBox;
        /**
         * Owned by the caller; onOk writes index 0, so the array needs at least one element.
         */
        protected String _newWatch[];

        protected AddWatchDialogPage(SCDialogSupport dialog, String[] newWatch) {
            super(dialog);

            // Get the most recently used list from the profile.
            String previousWatches = Support.getProfile().readString(AddWatchDialog.PREVIOUS_WATCHES);
            
            // Add the label to the panel.
            label = new SQLAnyLabel(Support.getString("DEBUG_ADD_WATCH_DLG_LBCM_ADD_WATCH"));
            // Label goes in grid row 0 and the combo box in row 1, both stretching horizontally
            // with weight 1.0.
            _panel.add(label, 0, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);

            // Add the combo box.
            expressionComboBox = new MRUComboBox(previousWatches);
            label.setLabelFor(expressionComboBox);
            _panel.add(expressionComboBox, 0, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);

            _newWatch = newWatch;
        }

        public void onInitDialog() {
            // OK starts disabled and only the document listener can enable it again.
            setOkButtonEnabled(false);
            expressionComboBox.setSelectedItem(null);
            expressionComboBox.requestFocus();
            // Listen to changes in the combobox text field.
            ((JTextField) expressionComboBox.getEditor().getEditorComponent()).getDocument().addDocumentListener(this);
            super.onInitDialog();
        }

        public boolean onOk() {
            // Reached only when OK is enabled, so the stored text was non-empty at the last
            // document change.
            _newWatch[0] = expressionComboBox.getStringValue();

            // Update the watches in the profile.
            Support.getProfile().writeString(AddWatchDialog.PREVIOUS_WATCHES, expressionComboBox.getMRUList());

            return super.onOk();
        }

        public void showHelp() {
            Support.showHelpIndex("HELP_DEBUGGER_ADD_WATCH_DLG", _dialogSupport);
        }

        public void releaseResources() {
            ((JTextField) expressionComboBox.getEditor().getEditorComponent()).getDocument().removeDocumentListener(this);
            super.releaseResources();
        }

        ////////////////////////////////////
        // Document listener methods.
        ////////////////////////////////////

        public void changedUpdate(DocumentEvent event) { enableOkButton();}

        public void insertUpdate(DocumentEvent event) { enableOkButton();}

        public void removeUpdate(DocumentEvent event) { enableOkButton();}

        protected void enableOkButton() {
            String stringValue = expressionComboBox.getStringValue();
            // An empty string or null keeps OK disabled; a single character such as "x" enables
            // it.
            setOkButtonEnabled(stringValue != null && stringValue.length() > 0);
        }
    }
    
    protected AddWatchDialog(SCDialogSupport dialog, String[] newWatch) {
        // The array holds exactly one page, filled in after super returns.
        super(dialog, new SCPageController[1]);
        _pageControllers[0] = new AddWatchDialogPage(dialog, newWatch);
    }

    /**
     * Creates an instance of the AddWatchDialog and presents it in a dialog.
     */
    static boolean showDialog(Window parent, String[] newWatch) {
        boolean result;
        SCDialogSupport dialogSupport = Support.createDialogSupport(parent);

        dialogSupport.setDialogController(new AddWatchDialog(dialogSupport, newWatch));
        dialogSupport.setTitle(Support.getString("DEBUG_ADD_WATCH_DLG_WINT"));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setModal(true);

        // Whatever render returns is passed straight back to the caller; the entered text itself
        // reaches the caller only through newWatch[0].
        result = dialogSupport.render();
            
        return result;
    }

    public void releaseResources() {
        super.releaseResources();
    }

    /**
     * Profile key under which the recent-entries string is read in the page constructor and saved
     * in onOk.
     */
    protected static String PREVIOUS_WATCHES = "PreviousWatches";
}
