/*
 * Copies an existing OData producer under a new name that the user supplies. showDialog builds the
 * dialog support and a controller whose single DialogPage shows the original name and a suggested
 * unique copy name. A document listener on the name field keeps the OK button enabled only while
 * the trimmed name is non-blank. On OK, the page's deploy validates the name, creates the copy,
 * updates the folder view and hands the copy back through the output parameter. releaseResources
 * detaches the listener and drops every reference the page and controller hold.
 */
package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyGroupBoxGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnyTextField;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAODataProducer;
import welredex.sa.SAUtils;
import welredex.sa.plugin.ODataProducerSetTC;
import welredex.sa.plugin.Support;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A dialog for copying OData Producers.
 */
public class ODataProducerDuplicateDialog extends SQLAnyBaseDialogController {

    /**
     * Shows the Duplicate OData Producer dialog.
     *
     * @return whether the operation was successful
     */
    public static boolean showDialog(Window window,
		    SAODataProducer odataProducer,
		    ODataProducerSetTC odataProducerSetTC,
		    OutputParm<SQLAnySemanticObject> newObject) {

        // The dialog support is created first because both the controller and its page take it in
        // their constructors.
        SCDialogSupport dialogSupport = Support.createDialogSupport(window);
        try {
            // Building the controller can throw SAException, because the page's _init reads the
            // producer set. In that case the error is reported and false is returned without the
            // dialog ever being shown.
            dialogSupport.setDialogController(
                    new ODataProducerDuplicateDialog(dialogSupport, odataProducer, odataProducerSetTC, newObject));
        } catch (SAException e) {
            Support.handleSAException(window, e);
            return false;
        }
        dialogSupport.setTitle(Support.getString("ODATAPRODUCER_DUP_DLG_WINT"));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setHelpButton(false);
        dialogSupport.setModal(true);
        // The boolean from render is passed straight back to the caller as the success flag.
        return dialogSupport.render();
    }

    /**
     * Constructs a new <code>ODataProducerDuplicateDialog</code>.
     */
    protected ODataProducerDuplicateDialog(SCDialogSupport dialogSupport,
			SAODataProducer odataProducer,
			ODataProducerSetTC odataProducerSetTC,
			OutputParm<SQLAnySemanticObject> newObject)
            throws SAException {

        // The one-slot page array is filled only at the end, after the fields are assigned.
        // DialogPage's constructor runs _init, which reads _odataProducer and _database, so
        // creating the page any earlier would see nulls.
        super(dialogSupport, new SCPageController[1]);
        _odataProducer = odataProducer;
        _odataProducerSetTC = odataProducerSetTC;
        // The database comes from the folder's database tree node, not from the producer. It is
        // used for name generation, identifier checks, the duplicate-name scan and as the copy's
        // database.
        _database = odataProducerSetTC.getDatabaseTC().getDatabase();
        _newObject = newObject;
        _pageControllers[0] = new DialogPage(dialogSupport);
    }

    /**
     * Releases any resources held by this controller.
     */
    public void releaseResources() {
        _odataProducer = null;
        _odataProducerSetTC = null;
        _database = null;
        _newObject = null;
        super.releaseResources();
    }

    /**
     * The one page of the <code>ODataProducerDuplicateDialog</code>.
     */
    protected class DialogPage extends SQLAnyBasePageController  implements DocumentListener {

        protected SQLAnyLabel _iconLabel;
        protected SQLAnyGroupBoxGridBagPanel _originalPanel;
        protected SQLAnyLabel _originalNameTextLabel;
        protected SQLAnyLabel _originalNameLabel;
        protected SQLAnyGroupBoxGridBagPanel _copyPanel;
        protected SQLAnyLabel _copyNameTextLabel;
        protected SQLAnyTextField _copyNameTextField;

        /**
         * Constructs a new <code>PageController</code>.
         */
        protected DialogPage(SCDialogSupport dialogSupport)
                throws SAException {
            super(dialogSupport);
            _iconLabel = new SQLAnyLabel();
            // Column 0 holds only the icon, anchored to the top, and both group boxes sit in
            // column 1.
            _panel.add(_iconLabel,
                    0, 0, 1, 1,
                    0d, 0d,
                    GridBagConstraints.NORTH, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

            _originalPanel =
                    new SQLAnyGroupBoxGridBagPanel(Support.getString("TPNL_ORIGINAL"));
            _originalNameTextLabel = new SQLAnyLabel(Support.getString("LABC_NAME"));
            _originalNameLabel = new SQLAnyLabel();
            _originalPanel.add(_originalNameTextLabel,
                    0, 0, 1, 1,
                    0d, 0d,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST);
            _originalPanel.add(_originalNameLabel,
                    1, 0, 0, 1,
                    0d, 0d,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST);
            // This glue takes all extra width in the Original box, so the name label stays packed
            // to the left when the dialog is resized.
            _originalPanel.add(Box.createGlue(),
                    2, 0, 1, 1,
                    1d, 0d,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE);
            _panel.add(_originalPanel,
                    1, 0, 0, 1,
                    1d, 0d,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE);
            _copyPanel =
                    new SQLAnyGroupBoxGridBagPanel(Support.getString("TPNL_COPY"));
            _copyNameTextField = new SQLAnyTextField();
            _copyNameTextField.setPreferredWidth(200);
            _copyNameTextLabel =
                    new SQLAnyLabel(Support.getString("ODATAPRODUCER_DUP_DLG_LBCM_NAME"));
            _copyNameTextLabel.setLabelFor(_copyNameTextField);
            _copyPanel.add(_copyNameTextLabel,
                    0, 0, 1, 1,
                    0d, 0d,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST);
            _copyPanel.add(_copyNameTextField,
                    1, 0, 0, 1,
                    1d, 0d,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_LAST);
            _panel.add(_copyPanel,
                    1, 1, 0, 1,
                    1d, 0d,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE);
            // Vertical glue in row 2 absorbs extra height, so the group boxes stay at the top of
            // the resizable dialog.
            _panel.add(Box.createGlue(),
                    0, 2, 0, 1,
                    0d, 1d,
                    GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE);
            _init();
        }
        
        /**
         * Initializes the dialog.
         */
        protected void _init() throws SAException {
            String originalName = _odataProducer.getName();
            // The suggested name is generated against the current producer set so that it does not
            // clash with an existing producer. A failure here propagates as SAException out of the
            // constructor and into showDialog.
            String copyName = SAUtils.generateDuplicateObjectName(
                    _database.getODataProducerSet(), originalName);
            _iconLabel.setIcon(_odataProducer.getLargeIcon());
            _originalNameLabel.setText(originalName);
            _copyNameTextField.setText(copyName);
            // The listener is added after the suggested name is filled in, so that initial setText
            // does not trigger enableComponents. After this point every edit re-evaluates the OK
            // button.
            _copyNameTextField.getDocument().addDocumentListener(this);
        }

        /**
         * Enables the OK button if a non-blank name has been entered.
         */
        public void enableComponents() {
            // Trimming means a name made only of spaces, such as "   ", leaves OK disabled.
            setOkButtonEnabled(_copyNameTextField.getText().trim().length() > 0);
        }

        /**
         * Called when the OK button is pressed.
         */
        public boolean deploy() {

            // The same trimmed text is used for every check and as the copy's name, so " Sales "
            // is created as "Sales".
            String copyName = _copyNameTextField.getText().trim();
            // The checks run in order: identifier validity, then reserved word, then an existing
            // name. Each failure puts the focus back on the field and returns false, so no copy is
            // made.
            if (Support.errorIfIdentifierInvalid(getJDialog(), _database,
                    copyName)) {
                _copyNameTextField.requestFocusInWindow();
                return false;
            }
            if (Support.warnIfSQLReservedWord(getJDialog(), _database,
                    copyName)) {
                _copyNameTextField.requestFocusInWindow();
                return false;
            }

            try {
                // Every existing producer is compared case-insensitively, so "SALES" is rejected
                // when "Sales" exists. An SAException from reading the set is handled by the catch
                // below.
                for (Iterator i = _database.getODataProducerSet().getObjects().iterator();
                        i.hasNext(); ) {
                    SAODataProducer aODataProducer = (SAODataProducer)i.next();
                    if (aODataProducer.getName().equalsIgnoreCase(copyName)) {
                        Support.showError(getJDialog(),
                                Support.getString("ODATAPRODUCER_ERRM_NAME_EXISTS"));
                        _copyNameTextField.requestFocusInWindow();
                        return false;
                    }
                }
                // The duplicate is given the database and the new name before create() is called,
                // so it is created under the validated name rather than the original's.
                SAODataProducer copy = _odataProducer.duplicate();
                copy.setDatabase(_database);
                copy.setName(copyName);
                copy.create();
                // In a plain folder the copy is added directly. In a smart folder, a warning
                // appears only if the folder does not list the copy by display name, and the user
                // can suppress it through the profile key. Other folder kinds get neither.
                if (_odataProducerSetTC.isPlainUserFolder())
                    _odataProducerSetTC.addObject(copy);
                else if (_odataProducerSetTC.isSmartUserFolder() &&
                        _odataProducerSetTC.getItemByName(copy.getDisplayName()) == null) {
                    String text = MessageText.format(
                            Support.getString("FOLDER_WARN_NEW_OBJECT_NOT_IN_SMART_FOLDER"),
                            new Object[]{copy.getDisplayName()});
                    DoNotShowAgainDialog.showWarningDialog(Support.getViewerFrame(),
                            text, Support.getProfile(), "WarnNewObjectNotInSmartFolder");
                }
                // The output parameter is set only after create and the folder handling succeed,
                // so on any SAException it keeps its previous value.
                _newObject.value = copy;
            } catch (SAException e) {
                Support.showSAException(getJDialog(), e);
                return false;
            }
            return true;
        }

        /**
         * Releases any resources held by this page controller.
         */
        public void releaseResources() {
            // The listener is removed before the field is nulled, so later document events cannot
            // call enableComponents on a released page.
            _copyNameTextField.getDocument().removeDocumentListener(this);
            _iconLabel = null;
            _originalPanel = null;
            _originalNameTextLabel = null;
            _originalNameLabel = null;
            _copyPanel = null;
            _copyNameTextLabel = null;
            _copyNameTextField = null;
            super.releaseResources();
        }

        /**
         * All three document events re-run the same blank-name check.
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
     * These controller fields are shared with DialogPage. They are set in the constructor before
     * the page exists and cleared in releaseResources.
     */
    protected SAODataProducer _odataProducer;

    protected ODataProducerSetTC _odataProducerSetTC;

    protected SADatabase _database;

    protected OutputParm<SQLAnySemanticObject> _newObject;
}
