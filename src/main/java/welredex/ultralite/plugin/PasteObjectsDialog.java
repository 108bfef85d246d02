package welredex.ultralite.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.plugin.SQLAnySupport;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyList;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.util.DialogUtils;
import com.sybase.util.EmbeddedMnemonic;
import com.sybase.util.SybButton;
import com.sybase.util.SybLabel;
import com.sybase.util.SybMultiLineLabel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * Displays the paste objects dialog which
 * notifies the user of errors during the paste
 * action.
 */
public class PasteObjectsDialog extends SQLAnyBaseDialogController
{
    /**
     * Right inset 0 keeps the two buttons packed against each other.
     */
    private static final Insets INSETS_BUTTON = new Insets(5, 5, 5, 0);

    /**
     * These strings are the action commands that actionPerformed matches for the keyboard
     * shortcuts.
     */
    private static final String ACTN_CONTINUE = "0";
    private static final String ACTN_STOP = "1";

    /**
     * Each shortcut key is the lower-cased mnemonic embedded in its button's localized label, so
     * it follows the translation. These values are computed once, when the class loads.
     */
    private static char CHAR_ACTN_CONTINUE = Character.toLowerCase(
                            EmbeddedMnemonic.getEmbeddedMnemonic(
                            Support.getString("PASTE_OBJECTS_DLG_BTTN_CONTINUE")).getMnemonic());

    private static char CHAR_ACTN_STOP = Character.toLowerCase(
                            EmbeddedMnemonic.getEmbeddedMnemonic(
                            Support.getString("PASTE_OBJECTS_DLG_BTTN_STOP")).getMnemonic());

    private ArrayList _errorItems;
    private String _warning;


    /**
     * Shows a dialog with the given error information.
     * Provides buttons and/or actions to allow errors to be skipped
     * and the paste action to continue.
     *
     * @param parentFrame the parent Frame of the dialog, if any.
     * @param errorItems an ArrayList where each item is a String
     *              of names of objects associated with the error that was
     *              encountered.
     *
     * @return true if the user clicked the Yes (Continue) button,
     *      false the Stop button.
     */
    public static boolean showDialog(Window parentFrame, ArrayList errorItems)
    {
        // No warning is shown, and Continue is enabled.
        return showDialog(parentFrame, errorItems, null, true);
    }

    /**
     * Shows a dialog with the given error information and warning text.
     * Provides buttons and/or actions to allow errors to be skipped
     * and the paste action to continue.
     *
     * @param parentFrame the parent Frame of the dialog, if any.
     * @param errorItem a String of the name of the object associated with the error
     *              that was encountered.
     * @param warning a String, containing warning text to be displayed to the user;
     *              can be null, in which case no warning text is displayed
     * @param continueAllowed true if the Continue button is enabled; false otherwise.
     * @return true if the user clicked the Yes (Continue) button,
     *      false the Stop button.
     */
    public static boolean showDialog(Window parentFrame, String errorItem, String warning, boolean continueAllowed)
    {
        // Wraps the single item so that all three overloads share one path. A null errorItem is
        // added to the list and then skipped by _init().
        ArrayList errorItems = new ArrayList();
        errorItems.add(errorItem);
        return showDialog(parentFrame, errorItems, warning, continueAllowed);
    }

    /**
     * Shows a dialog with the given error information and warning text.
     * Provides buttons and/or actions to allow errors to be skipped
     * and the paste action to continue.
     *
     * @param parentFrame the parent Frame of the dialog, if any.
     * @param errorItems an ArrayList where each item is a String
     *              of names of objects associated with the error that was
     *              encountered.
     * @param warning a String, containing warning text to be displayed to the user;
     *              can be null, in which case no warning text is displayed
     * @param continueAllowed true if the Continue button is enabled; false otherwise.
     * @return true if the user clicked the Yes (Continue) button,
     *      false the Stop button.
     */
    public static boolean showDialog(Window parentFrame, ArrayList errorItems, String warning, boolean continueAllowed)
    {
        SCDialogSupport dialog = SQLAnySupport.createDialogSupport(parentFrame);
        // The controller must exist before setDialogController. setStandardButtons(false) leaves
        // Continue and Stop as the only buttons.
        PasteObjectsDialog dialogController = new PasteObjectsDialog(dialog, errorItems, warning, continueAllowed);

        dialog.setDialogController(dialogController);

        dialog.setTitle(Support.getString("PASTE_OBJECTS_DLG_WINT"));
        dialog.setResizable(true);
        dialog.setStandardButtons(false);
        dialog.setModal(true);

        // Blocks because the dialog is modal. The result is the value passed to closeDialog: true
        // for Continue, false for Stop.
        return dialog.render();
    }

    PasteObjectsDialog(SCDialogSupport dialogSupport, ArrayList errorItems, String warning, boolean continueAllowed)
    {
        // The page array is created empty here and filled just below, because the page is an inner
        // class that reads this instance's fields.
        super(dialogSupport, new SCPageController[1]);
        _errorItems = errorItems;
        _warning = warning;

        _pageControllers[0] = new PasteObjectsDialogPage(dialogSupport, continueAllowed);
    }

    public void releaseResources()
    {
        _errorItems = null;
        _warning = null;
        
        super.releaseResources();
    }

    class PasteObjectsDialogPage extends SQLAnyBasePageController implements ActionListener
    {
        /**
         * Field initializers run after the super call in the constructor, so getJPanel() here
         * returns the panel given to super.
         */
        SQLAnyGridBagPanel panel = (SQLAnyGridBagPanel)getJPanel();

        SybLabel iconLabel = new SybLabel(new ImageIcon(SQLAnySupport.getWarningImage()));

        SybMultiLineLabel firstLabel = new SybMultiLineLabel();

        SybMultiLineLabel secondLabel = new SybMultiLineLabel();

        SQLAnyList<String> errorItemsList;

        SQLAnyGridBagPanel subPanel;
        SybButton contButton;
        SybButton stopButton;

        PasteObjectsDialogPage(SCDialogSupport dialogSupport, boolean continueAllowed)
        {
            super(dialogSupport, new SQLAnyGridBagPanel());

            panel.add(iconLabel, 0, 0, 1, 1, 0.0, 0.0,
                      GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                      SQLAnyPanelConstants.INSETS, 0, 0);

            panel.add(firstLabel, 1, 0, 1, 1, 1.0, 0.0,
                      GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                      SQLAnyPanelConstants.INSETS, 0, 0);

            // Gridwidth 0 is GridBagConstraints.RELATIVE, so the component spans up to the last
            // column.
            panel.add(secondLabel, 0, 1, GridBagConstraints.REMAINDER, 1, 1.0, 0.0,
                      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                      SQLAnyPanelConstants.INSETS, 0, 0);

            errorItemsList = new SQLAnyList<String>();
            errorItemsList.getScrollPane().setPreferredSize(new Dimension(250, 100));
            panel.add(errorItemsList.getScrollPane(), 0, 2, GridBagConstraints.REMAINDER, 1, 1.0, 1.0,
                      GridBagConstraints.WEST, GridBagConstraints.BOTH,
                      SQLAnyPanelConstants.INSETS, 0, 0);

            subPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);

            contButton = new SybButton(Support.getString("PASTE_OBJECTS_DLG_BTTN_CONTINUE"));
            stopButton = new SybButton(Support.getString("PASTE_OBJECTS_DLG_BTTN_STOP"));
            DialogUtils.makeComponentsSameWidth(new SybButton[]{ contButton, stopButton });

            subPanel.add(contButton, 0, 0, 1, 1, 0.5, 0.0,
                         GridBagConstraints.EAST, GridBagConstraints.NONE, INSETS_BUTTON, 0, 0);

            subPanel.add(stopButton, 1, 0, 1, 1, 0.5, 0.0,
                         GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_BUTTON, 0, 0);

            panel.add(subPanel, 0, 3, GridBagConstraints.REMAINDER, 1, 1.0, 0.0,
                      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                      SQLAnyPanelConstants.INSETS_NONE, 0, 0);

            // A disabled Continue button leaves Stop as the only way out.
            contButton.setEnabled(continueAllowed);

            _init();
        }

        private void _init()
        {
            String errorListLabel = Support.getString("PASTE_OBJECTS_DLG_ERROR_LIST");
            // With a warning, the warning goes first and the list heading second. Without one, the
            // heading takes the first line and the second label is hidden.
            if(PasteObjectsDialog.this._warning != null && PasteObjectsDialog.this._warning.length()>0)
            {
                firstLabel.setText(PasteObjectsDialog.this._warning);
                secondLabel.setText(errorListLabel);
            }
            else
            {
                firstLabel.setText(errorListLabel);
                secondLabel.setVisible(false);
            }

            // _errorItems must be non-null. Items that are not Strings are skipped without notice.
            Iterator i = PasteObjectsDialog.this._errorItems.iterator();
            while(i.hasNext())
            {
                Object temp = i.next();
                if(temp instanceof String)
                {
                    String errorItem = (String)temp;
                    errorItemsList.addItem(errorItem);
                }
            }

            contButton.addActionListener(PasteObjectsDialogPage.this);
            // WHEN_IN_FOCUSED_WINDOW makes the bare mnemonic key work anywhere in the dialog, with
            // no modifier. The action command distinguishes the key from a click.
            contButton.registerKeyboardAction(PasteObjectsDialogPage.this, ACTN_CONTINUE, KeyStroke.getKeyStroke(CHAR_ACTN_CONTINUE), JComponent.WHEN_IN_FOCUSED_WINDOW);
            stopButton.addActionListener(PasteObjectsDialogPage.this);
            stopButton.registerKeyboardAction(PasteObjectsDialogPage.this, ACTN_STOP, KeyStroke.getKeyStroke(CHAR_ACTN_STOP), JComponent.WHEN_IN_FOCUSED_WINDOW);
        }

        public void onInitDialog()
        {
            super.onInitDialog();

            JDialog jdlg = _dialogSupport.getJDialog();
            JRootPane root = jdlg.getRootPane();
            // Enter maps to Stop, so an accidental key press does not continue the paste.
            root.setDefaultButton(stopButton);
        }

        public boolean onSetActive()
        {
            stopButton.requestFocusInWindow();
            return super.onSetActive();
        }
        
        public void releaseResources()
        {
            contButton.removeActionListener(this);
            // These unregister the fixed Y and N keystrokes, not the mnemonic keystrokes that
            // _init() registered, so they only match when the mnemonics are y and n.
            contButton.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_Y, 0));
            stopButton.removeActionListener(this);
            stopButton.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_N, 0));
            
            super.releaseResources();
        }

        public void actionPerformed(ActionEvent e)
        {
            Object source = e.getSource();
            String actionCommand = e.getActionCommand();

            // A click is matched by its source, and a shortcut by its action command. A click
            // delivers the button's own command, not "0" or "1", so it falls to the source check.
            if (source == contButton || actionCommand.equals(ACTN_CONTINUE))
            {
                _dialogSupport.closeDialog(true);
                _dialogSupport.releaseResources();
            }
            else if (source == stopButton || actionCommand.equals(ACTN_STOP))
            {
                _dialogSupport.closeDialog(false);
                _dialogSupport.releaseResources();
            }
        }
    }

}
