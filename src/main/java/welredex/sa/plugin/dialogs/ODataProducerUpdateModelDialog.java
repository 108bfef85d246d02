/*
 * Lets the user choose a metadata model file for an existing OData producer and apply it. The
 * page's deploy checks that the file exists and records its name on the producer with
 * setModelFileName. The controller's deploy saves the producer with modify() and reports any
 * SAException, while cancel calls revert() to discard pending changes on the producer. A document
 * listener on the file-name editor keeps OK enabled only for a non-blank name.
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
import welredex.sa.SAODataProducer;
import welredex.sa.plugin.Support;

import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A dialog for updating the metadata model used by an OData Producer.
 */
public class ODataProducerUpdateModelDialog extends SQLAnyBaseDialogController {

    /**
     * Shows the OData Producer metadata model dialog.
     *
     * @return whether the operation was successful
     */
    public static boolean showDialog(Window window, SAODataProducer odataProducer) {

        // The constructor here throws no checked exception, so unlike the duplicate dialog no try
        // block is needed.
        SCDialogSupport dialogSupport = Support.createDialogSupport(window);
        dialogSupport.setDialogController(new ODataProducerUpdateModelDialog(dialogSupport, odataProducer));
        dialogSupport.setTitle(Support.getString("ODATAPRODUCER_UPDATE_MODEL_DLG_WINT"));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setModal(true);
        return dialogSupport.render();
    }

    /**
     * Constructs a new <code>ODataProducerUpdateModelDialog</code>.
     */
    protected ODataProducerUpdateModelDialog(SCDialogSupport dialogSupport,
    		SAODataProducer odataProducer) {

        // _odataProducer must be assigned before the page is built, because the page's _init
        // formats the label with the producer's name.
        super(dialogSupport, new SCPageController[1]);
        _odataProducer = odataProducer;
        _pageControllers[0] = new DialogPage(dialogSupport);
    }

    /**
     * Persists the producer's pending changes, including the model file name set by the page. On
     * SAException the error is shown and false is returned.
     */
    public boolean deploy() {
        try {
        	_odataProducer.modify();
        } catch (SAException e) {
            Support.showSAException(getJDialog(), e);
            return false;
        }
        return true;
    }

    /**
     * Reverts the producer so a model file name already set by the page's deploy does not linger.
     * It always returns true.
     */
    public boolean cancel() {
    	_odataProducer.revert();
    	return true;
    }

    /**
     * Releases any resources held by this controller.
     */
    public void releaseResources() {
        _odataProducer = null;
        super.releaseResources();
    }

    /**
     * The one page of the <code>ODataProducerUpdateModelDialog</code>.
     */
    protected class DialogPage extends SQLAnyBasePageController implements DocumentListener {

        protected SQLAnyLabel _locationTextLabel;
        protected SQLAnyFileNameEditor _fileNameEditor;

        /**
         * Constructs a new <code>PageController</code>.
         */
        protected DialogPage(SCDialogSupport dialogSupport) {
            super(dialogSupport);
            _fileNameEditor =
                    new SQLAnyFileNameEditor(Support.getString("ODATAPRODUCER_UPDATE_MODEL_DLG_BTTE_BROWSE"),
                    			4,
                    			true, 524288L);
            _fileNameEditor.setDialogSupport(dialogSupport);
            _fileNameEditor.setConnectionLocal(true);
            _fileNameEditor.getTextField().setPreferredWidth(350);
            _locationTextLabel = new SQLAnyLabel();
            _locationTextLabel.setLabelFor(_fileNameEditor.getTextField());
            // The label and the editor each span the full row on their own lines. The glue in row
            // 2 takes the remaining width and height.
            _panel.add(_locationTextLabel,
                    0, 0, 0, 1,
                    0d, 0d,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_fileNameEditor,
                    0, 1, 0, 1,
                    1d, 0d,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE);
            _panel.add(Box.createGlue(),
                    0, 2, 0, 1,
                    1d, 1d,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    SQLAnyPanelConstants.INSETS_NONE);
            _init();
        }
        
        /**
         * Initializes the dialog.
         */
        protected void _init() {
            // The prompt text embeds the producer's name through the format pattern.
            _locationTextLabel.setText(MessageText.format(
            		Support.getString("ODATAPRODUCER_UPDATE_MODEL_DLG_QUEM_LOCATION"),
            		new Object[]{_odataProducer.getName()}));
            _fileNameEditor.addDocumentListener(this);
        }

        /**
         * Enables the OK button if a non-blank File Name has been entered.
         */
        public void enableComponents() {
            // A name that is blank after trimming keeps OK disabled.
            setOkButtonEnabled(_fileNameEditor.getFileName().trim().length() > 0);
        }

        /**
         * Called when the OK button is pressed.
         */
        public boolean deploy() {
            // The trimmed name must refer to an existing file. If not, an error naming the file is
            // shown, focus returns to the editor, and the producer is left untouched.
            String metadataFileName = _fileNameEditor.getFileName().trim();
            if (!SQLAnyUtils.isExistingFile(metadataFileName)) {
                Support.showError(getJDialog(),
                        MessageText.format(Support.getString("ERRM_FILE_DOES_NOT_EXIST"),
                        new Object[]{metadataFileName}));
                _fileNameEditor.getTextField().requestFocusInWindow();
                return false;
            }
            // Only records the file name on the producer. Saving it is left to the controller's
            // deploy via modify().
            _odataProducer.setModelFileName(metadataFileName);
            return true;
        }

        /**
         * Called when the Help button is pressed.
         */
        public void showHelp() {
            // Opens the help topic for this dialog. showDialog here does not turn off the help
            // button, unlike the duplicate dialog.
            Support.showHelpIndex("HELP_SA_ODATAPRODUCER_UPDATE_MODEL_DLG", _dialogSupport);
        }

        /**
         * Releases any resources held by this page controller.
         */
        public void releaseResources() {
            // The listener is detached before the editor reference is dropped, so no document
            // event reaches a released page.
            _fileNameEditor.removeDocumentListener(this);
            _locationTextLabel = null;
            _fileNameEditor = null;
            super.releaseResources();
        }

        /**
         * Every kind of document change re-runs the non-blank check.
         */
        @Override
        public void changedUpdate(DocumentEvent e) {
            enableComponents();
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
            enableComponents();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            enableComponents();
        }
    }

    /**
     * Set in the controller's constructor and read by both the controller and its page until
     * releaseResources clears it.
     */
    protected SAODataProducer _odataProducer;

}
