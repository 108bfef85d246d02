/*
 * Shows a modal dialog that points an existing Java class object at a new class file on disk.
 * showDialog wires a controller holding the SAJavaClass to one page that pre-fills the current
 * file name and enables OK only while the name is non-blank. The page's deploy checks that the
 * file exists and asks for confirmation when the new path does not end with the current file name,
 * then stores the name. The controller's deploy asks the class object to modify itself, and its
 * cancel asks it to revert.
 */
package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.plugin.SQLAnyFileNameEditor;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SAException;
import welredex.sa.SAJavaClass;
import welredex.sa.plugin.Support;

import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class JavaClassUpdateDialog extends SQLAnyBaseDialogController {

    /**
     * Configures title, resizing, standard buttons and modality on a fresh dialog support, then
     * returns whatever render reports.
     */
    public static boolean showDialog(Window parent, SAJavaClass javaClass) {
        SCDialogSupport dialogSupport = Support.createDialogSupport(parent);
        // create dialog controller ...
        JavaClassUpdateDialog dialogController = new JavaClassUpdateDialog(dialogSupport, javaClass);
        // set dialog controller ...
        dialogSupport.setDialogController(dialogController);
        // set title ...
        dialogSupport.setTitle(Support.getString("JAVACLASS_UPDATE_DLG_WINT")); //NOI18N
        // allow resizable ...
        dialogSupport.setResizable(true);
        // allow standard buttons (OK, Cancel and Help) ...
        dialogSupport.setStandardButtons(true);
        // allow modal
        dialogSupport.setModal(true);
        // show dialog and return result ...
        return dialogSupport.render();
    }

    protected SAJavaClass _javaClass;

    /**
     * The class object must be set before the page is built, because the page's _init reads its
     * class name and file name.
     */
    protected JavaClassUpdateDialog(SCDialogSupport support, SAJavaClass javaClass) {
        super(support, new SCPageController[1]);
        // set javaClass ...
        _javaClass = javaClass;
        // create dialog page ...
        _pageControllers[0] = new DialogPage(support);
    }

    ////////////////////////////////////////////////////////////
    ////////////////// SCDialogController methods //////////////
    ////////////////////////////////////////////////////////////

    public boolean deploy() {
        // Commits the file name stored by the page; an SAException is shown and false returned.
        try {
            _javaClass.modify();
            return true;
        } catch (SAException ex) {
            Support.showSAException(getJDialog(), ex);
            return false;
        }
    }

    /**
     * Reverts the class object and always returns true.
     */
    public boolean cancel() {
        _javaClass.revert();
        return true;
    }

    public void releaseResources() {
        // release resources ...
        _javaClass = null;
        // call superclass method ...
        super.releaseResources();
    }

    //////////////////////////////////////////////////////
    ////////////////// DialogPage class //////////////////
    //////////////////////////////////////////////////////

    protected class DialogPage extends SQLAnyBasePageController implements DocumentListener {

        protected DialogPage(SCDialogSupport dialogSupport) {
            super(dialogSupport);
            // create controls used on page ...
            _fileNameEditor = new SQLAnyFileNameEditor(
                    Support.getString("JAVACLASS_UPDATE_DLG_BTTE_BROWSE"), 4, true, //NOI18N
                    256L);
            _fileNameEditor.setDialogSupport(dialogSupport);
            _fileNameEditor.setConnectionLocal(true);
            _fileNameEditor.getTextField().setPreferredWidth(350);
            _locationTextLabel = new SQLAnyLabel();
            _locationTextLabel.setLabelFor(_fileNameEditor.getTextField());
            _panel.add(_locationTextLabel, 0, 0, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_fileNameEditor, 0, 1, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE);
            // create glue to push everything above to top of panel ...
            _panel.add(Box.createGlue(), 0, 2, 0, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    SQLAnyPanelConstants.INSETS_NONE);
            // perform other initialization ...
            _init();
        }

        /**
         * Pre-fills the editor before registering the document listener, so the initial fill sends
         * no document event to this page.
         */
        protected void _init() {
            // set message text of location label with name of java class ...
            _locationTextLabel.setText(MessageText.format(Support.getString("JAVACLASS_UPDATE_DLG_QUEM_LOCATION"),
                    new Object[] {
                        _javaClass.getClassName()
                    }));
            // set file name on file name editor ...
            _fileNameEditor.setFileName(_javaClass.getFileName());
            // add as document listener for file text field ...
            _fileNameEditor.addDocumentListener(this);
        }

        public void enableComponents() {
            // Whitespace-only names count as empty and keep OK disabled.
            boolean fileHasName = (_fileNameEditor.getFileName().trim().length() > 0 ? true : false);
            setOkButtonEnabled(fileHasName);
        }

        /**
         * Returns false, without storing anything, when the file does not exist or the user
         * answers No; otherwise returns true.
         */
        public boolean deploy() {
            String fileName = _fileNameEditor.getFileName().trim();
            if (!SQLAnyUtils.isExistingFile(fileName)) {
                String message = MessageText.format(Support.getString("ERRM_FILE_DOES_NOT_EXIST"), new Object[] {
                    fileName
                });
                Support.showError(getJDialog(), message);
                _fileNameEditor.getTextField().requestFocusInWindow();
                return false;
            }
            // A suffix test against the current file name, so if that name is "Foo.class", then
            // "/tmp/Foo.class" passes silently while "/tmp/Bar.class" raises the question.
            if (!fileName.endsWith(_javaClass.getFileName())) {
                String message = MessageText.format(Support.getString("JAVACLASS_UPDATE_DLG_QUES_PROCEED"),
                        new Object[] {
                            fileName
                        });
                // Yes falls through to store the name; No returns false; Cancel or any other
                // answer returns true without calling setFileName.
                switch (Support.showQuestionYesNoCancel(getJDialog(), message)) {
                    case JOptionPane.YES_OPTION:
                        break; // continue ...
                    case JOptionPane.NO_OPTION:
                        return false;
                    case JOptionPane.CANCEL_OPTION:
                    default:
                        return true;
                }
            }
            // set file name on java class ...
            _javaClass.setFileName(fileName);
            return true;
        }

        /**
         * The caret move is queued with invokeLater so it runs after events already pending,
         * leaving the start of a long pre-filled path in view.
         */
        public boolean onSetActive() {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    _fileNameEditor.getTextField().setCaretPosition(0);
                }
            });
            return super.onSetActive();
        }

        public void showHelp() {
            Support.showHelpIndex("HELP_SA_JAVACLASS_UPDATE_DLG", _dialogSupport); //NOI18N
        }

        /**
         * Removes the document listener before nulling the controls, so no late edit event reaches
         * a null editor.
         */
        public void releaseResources() {
            // remove listeners ...
            _fileNameEditor.removeDocumentListener(this);
            // release resources ...
            _locationTextLabel = null;
            _fileNameEditor = null;
            // call superclass method ...
            super.releaseResources();
        }

        ////////////////////////////////////////////////////////////
        ////////////////// DocumentListener methods ////////////////
        ////////////////////////////////////////////////////////////

        public void changedUpdate(DocumentEvent evt) {
            // Every document change simply recomputes whether OK is enabled.
            enableComponents();
        }

        public void insertUpdate(DocumentEvent evt) {
            // Same as changedUpdate.
            enableComponents();
        }

        public void removeUpdate(DocumentEvent evt) {
            // Same as changedUpdate.
            enableComponents();
        }

        ////////////////// protected members section ///////////////

        protected SQLAnyLabel _locationTextLabel;
        /**
         * Created in the constructor and set to null in releaseResources.
         */
        protected SQLAnyFileNameEditor _fileNameEditor;
    }
}
