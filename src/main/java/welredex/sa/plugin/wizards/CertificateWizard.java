/*
 * A two-page modal wizard collects a certificate file path, an object name and a comment, then
 * creates a certificate in the chosen database. showDialog builds the dialog support, installs a
 * CertificateWizard, renders it, and on success can expand the database's certificate folder and
 * select the new item. The outer class owns one SACertificate that both inner pages share.
 * FileNamePage and CommentPage copy their inputs into it in their deploy methods, and the outer
 * deploy relies on those values when it calls create, then publishes the result through the
 * OutputParm. FileNamePage fills the object name from the chosen file until the user types a name,
 * and allows proceeding only when both fields are non-blank.
 */
package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyFileNameEditor;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SACertificate;
import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAUtils;
import welredex.sa.plugin.CertificateI;
import welredex.sa.plugin.CertificateSetTC;
import welredex.sa.plugin.ProviderTC;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class CertificateWizard extends SQLAnyBaseWizardDialogController {
    //#############################################################################
    //#                             Instance Data
    //#############################################################################

    protected static final Icon ICON_CERTIFICATE_WIZ = SAUtils.getWizardIcon("certificatewiz");

    /**
     * the database to use
     */
    protected SADatabase            _database;

    /**
     * output variable to receive the certificate
     */
    protected OutputParm<SACertificate> _certificateRef;
    
    /**
     * the certificate being created
     */
    protected SACertificate         _certificate;

    //##################################################################
    //#                           Constructors
    //##################################################################

    /**
     * show the wizard dialog for creating certificates
     */
    public static boolean showDialog(Window parent, SADatabase database) {
        // This overload passes a fresh OutputParm that the caller never sees and always asks for
        // tree selection, so the caller gets only the boolean result.
        return showDialog(parent, database, new OutputParm<SACertificate>(), true);
    }

    /**
     * show the wizard dialog for creating certificates
     */
    public static boolean showDialog(Window parent, SADatabase database, OutputParm<SACertificate> certificateRef,
                                     boolean selectInTree) {
        // The dialog support is created against the parent window so that error messages and the
        // wizard both appear over it.
        SCDialogSupport dialogSupport = Support.createDialogSupport(parent);
        try {
            // The wizard constructor declares SAException. If it is thrown, the error is reported
            // against the parent and false is returned before any title or buttons are set or
            // anything is rendered.
            dialogSupport.setDialogController(new CertificateWizard(dialogSupport, database, certificateRef));
        } catch (SAException e) {
            Support.handleSAException(parent, e);
            return false;
        }

        // The wizard is modal, so render below does not return until the user finishes or
        // dismisses it.
        dialogSupport.setTitle(Support.getString("CERTIFICATE_WIZ_WINT"));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setHelpButton(false);
        dialogSupport.setModal(true);

        // A true result is treated as successful completion. At that point certificateRef.value is
        // expected to hold the certificate that deploy stored after create succeeded.
        if (dialogSupport.render()) {
            SACertificate certificate = certificateRef.value;
            if (selectInTree) {
                // The database's certificate folder is expanded, the new item is looked up by the
                // certificate's display name, and that item is selected in the list.
                CertificateSetTC certificateSetTC = ProviderTC.getDatabaseTC(database).getCertificateSetTC();
                certificateSetTC.expand();

                CertificateI certificateTC = (CertificateI)certificateSetTC.findItem(certificate.getDisplayName());

                certificateSetTC.selectListItem(certificateTC);
            }
            return true;
        }
        
        return false;      
    }

    protected CertificateWizard(SCDialogSupport dialogSupport, SADatabase database,
                                OutputParm<SACertificate> certificateRef) throws SAException {
        // Two page slots are reserved and filled below. Slot 0 (file and name) and slot 1
        // (comment) set the order in which the pages appear.
        super(dialogSupport, new SCPageController[2]);

        _database       = database;
        _certificateRef = certificateRef;
        // The certificate exists only in memory until deploy calls create, so cancelling the
        // wizard leaves the database untouched.
        _certificate    = new SACertificate(_database);
        
        _pageControllers[0] = new FileNamePage(dialogSupport);
        _pageControllers[1] = new CommentPage(dialogSupport);
    }

    //#############################################################################
    //#             Implementation of deploy
    //#############################################################################

    public boolean deploy() {
        try {
            // The reference is assigned only after create returns. If create throws, the error is
            // shown over the wizard dialog, false is returned and certificateRef.value stays
            // unset.
            _certificate.create();
            _certificateRef.value = _certificate;
            return true;
        } catch (SAException e) {
            Support.showSAException(getJDialog(), e);
            return false;
        }
    }

    /**
     * The wizard's own references are dropped before the base class releases its resources.
     */
    public void releaseResources() {
        _database       = null;
        _certificateRef = null;
        _certificate    = null;
        super.releaseResources();
    }

    //#############################################################################
    //#                   Inner FileNamePage class
    //#############################################################################

    protected class FileNamePage extends SQLAnyBaseWizardPageController implements DocumentListener {
        //#############################################################################
        //#                             Instance Data
        //#############################################################################

        // the following two fields keep track of the name
        protected boolean				_isAutomaticallyUpdatingName;
        /**
         * The first flag is true only while _updateObjectName writes the name field itself. This
         * flag records that the user has typed a non-empty name, which stops the name from being
         * filled automatically.
         */
        protected boolean				_isNameOverridden;

        protected SQLAnyLabel            _fileNameTextLabel;
        /**
         * The editor combines a text field with a browse button. Its text field document is the
         * one compared against in _handleDocumentEvent.
         */
        protected SQLAnyFileNameEditor    _fileNameEditor = new SQLAnyFileNameEditor(
                                                                 Support.getString("CERTIFICATE_WIZ_BTTE_BROWSE"),
                                                                 3, true, 4096L);
        protected SQLAnyMultiLineLabel   _objectNameTextMultiLineLabel;
        protected SQLAnyLabel            _objectNameTextLabel;
        protected SQLAnyTextField        _objectNameTextField;

        //#############################################################################
        //#                    Constructors and Instance Methods
        //#############################################################################

        protected FileNamePage(SCDialogSupport dialogSupport) {
            super(dialogSupport, ICON_CERTIFICATE_WIZ,
                  Support.getString("CERTIFICATE_WIZ_WIZT_FILE_NAME"),
                  Support.getString("CERTIFICATE_WIZ_WIZD_FILE_NAME"),
                  16777312);

            // initialize components
            _fileNameEditor.setDialogSupport(_dialogSupport);
            // Both text fields get the same preferred width, so the two rows line up in the
            // dialog.
            _fileNameEditor.getTextField().setPreferredWidth(500);
            _fileNameTextLabel = new SQLAnyLabel(Support.getString("CERTIFICATE_WIZ_QUEM_FILE_NAME"));
            _fileNameTextLabel.setLabelFor(_fileNameEditor.getTextField());

			// add components
            _panel.add(_fileNameTextLabel, 0, 0, 0, 1, 0, 0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            // Rows 0 to 4 stack the file prompt, file editor, explanatory text, name prompt and
            // name field. The file editor and name field fill horizontally.
            _panel.add(_fileNameEditor, 0, 1, 0, 1, 1, 0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);

            _objectNameTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("CERTIFICATE_WIZ_SENT_OBJECT_NAME"));
            _objectNameTextField = new SQLAnyTextField();
            _objectNameTextField.setPreferredWidth(500);
            _objectNameTextLabel = new SQLAnyLabel(Support.getString("CERTIFICATE_WIZ_QUEM_OBJECT_NAME"));
            _objectNameTextLabel.setLabelFor(_objectNameTextField);
            _panel.add(_objectNameTextMultiLineLabel, 0, 2, 0, 1, 1, 0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(_objectNameTextLabel, 0, 3, 0, 1, 0, 0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_objectNameTextField, 0, 4, 0, 1, 1, 0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            // Vertical glue in the last row takes up the spare height, so the fields stay packed
            // at the top of the page.
            _panel.add(Box.createGlue(), 0, 5, 0, 1, 0, 1, GridBagConstraints.CENTER,
                       GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);

            // Listeners are attached only after every component exists, so no document event can
            // reach a null field.
            _init();
       }

        protected void _init() {
            // listen for changes
	    	_fileNameEditor.addDocumentListener(this);
 			// Both documents feed the same handler, which uses the event's source document to tell
 			// them apart.
 			_objectNameTextField.getDocument().addDocumentListener(this);
       }

       public void enableComponents() {
            // Trimming means whitespace-only input counts as empty. For example, a name of "   "
            // keeps the proceed buttons disabled.
            boolean isEnabled = ( _fileNameEditor.getFileName().trim().length() > 0 &&
                                  _objectNameTextField.getText().trim().length() > 0 );
            setProceedButtonsEnabled(isEnabled);
        }

        protected void _updateObjectName() {
			// Once the user owns the name, later file name edits leave it alone.
			if (_isNameOverridden) {
            	return;
            }
            // The flag is raised around setText, so the document events that setText fires are not
            // taken as the user typing. Without it, the first automatic fill would set
            // _isNameOverridden and stop all further updates.
            _isAutomaticallyUpdatingName = true;
            _objectNameTextField.setText(
				SQLAnyUtils.getFileWithoutExtensionFromPath( _fileNameEditor.getFileName().trim() ));
            _isAutomaticallyUpdatingName = false;
        }

        /**
         * Leaving the page is blocked only when a reserved-word warning is raised. In that case
         * focus returns to the name field so the user can change it.
         */
        public boolean verifyOnDeactivation() {
            String objectName          = _objectNameTextField.getText().trim();
            if (Support.warnIfSQLReservedWord(getJDialog(), _database, objectName)) {
                // focus onto correct component
                _objectNameTextField.requestFocusInWindow();
                return false;
            }
            return true;
        }

        /**
         * The checks run in order: identifier validity, then that the file exists, then that the
         * name is unused. The first failure shows its message and returns false.
         */
        public boolean verify() {
            String fileName            = _fileNameEditor.getFileName().trim();
            String objectName          = _objectNameTextField.getText().trim();
            
            if (Support.errorIfIdentifierInvalid(getJDialog(), _database, objectName)) {
                // focus onto correct component
                _objectNameTextField.requestFocusInWindow();
                return false;
            }
            
            if (!SQLAnyUtils.isExistingFile(fileName)) {
                Support.showError(getJDialog(), MessageText.format(
                                  Support.getString("ERRM_FILE_DOES_NOT_EXIST"), new Object[] {fileName}));
                // focus onto correct component
                _fileNameEditor.getTextField().requestFocusInWindow();
                return false;
            }
            
            // ensure the certificate name doesn't already exist
            try {
                // The lookup ignores case, so "MyCert" is rejected when "MYCERT" already exists. A
                // lookup failure is shown and also blocks the page.
                if (_database.getCertificateSet().getObjectByNameIgnoreCase(objectName) != null) {
                    Support.showError(getJDialog(), Support.getString("CERTIFICATE_ERRM_NAME_EXISTS"));
                    // focus onto correct component
                    _fileNameEditor.getTextField().requestFocusInWindow();
                    return false;
                }
            } catch (SAException e) {
                Support.showSAException(getJDialog(), e);
                return false;
            }

            return true;
        }

        public boolean deploy() {
            // The trimmed name and file path are written into the shared certificate for the outer
            // deploy to create.
            _certificate.setName(_objectNameTextField.getText().trim());
            _certificate.setFileName(_fileNameEditor.getFileName().trim());
            return true;
        }

        public void releaseResources() {
			// remove listeners
            _fileNameEditor.removeDocumentListener(this);
			// Listeners must be removed before the fields are nulled, because both removal calls
			// dereference those fields.
			_objectNameTextField.getDocument().removeDocumentListener(this);

            _fileNameTextLabel       = null;
            _fileNameEditor          = null;
            _objectNameTextMultiLineLabel = null;
            _objectNameTextLabel     = null;
            _objectNameTextField     = null;

            super.releaseResources();
        }

        //#############################################################################
        //#                    Implementation of DocumentListener
        //#############################################################################

        protected void _handleDocumentEvent(DocumentEvent event) {
            // The source document decides whether the file name or the object name changed.
            final Document document = event.getDocument();
			// A file name change refreshes the derived object name, which in turn fires events on
			// the name field while the automatic flag is set.
			if (document == _fileNameEditor.getTextField().getDocument()) {
                _updateObjectName();
            } else if (document == _objectNameTextField.getDocument()) {
              	if (!_isAutomaticallyUpdatingName) {
               		// Only user edits reach this line. Clearing the name back to empty resets the
               		// override, so typing a new file name fills the name again. Typing "x" sets
               		// the override.
               		_isNameOverridden = _objectNameTextField.getText().length() > 0;
                }
			}
            // The proceed buttons are re-evaluated after every change to either field.
            enableComponents();
        }

        /**
         * All three kinds of document notification go through the same handler.
         */
        public void changedUpdate(DocumentEvent event) {
            _handleDocumentEvent(event);
        }

        public void insertUpdate(DocumentEvent event) {
            _handleDocumentEvent(event);
        }

        public void removeUpdate(DocumentEvent event) {
            _handleDocumentEvent(event);
        }
    }

    //#############################################################################
    //#                   Inner CommentPage class
    //#############################################################################

    protected class CommentPage extends SQLAnyBaseWizardPageController {
        //#############################################################################
        //#                             Instance Data
        //#############################################################################

        protected SQLAnyLabel                _commentTextLabel;
        /**
         * The text area is created with the page. The constructor adds its scroll pane, not the
         * area itself, to the layout.
         */
        protected SQLAnyTextArea             _commentTextArea = new SQLAnyTextArea();
        protected SQLAnyLabel                _finishTextLabel;

        //#############################################################################
        //#                    Constructors and Instance Methods
        //#############################################################################

        protected CommentPage(SCDialogSupport dialogSupport) {
            super(dialogSupport, ICON_CERTIFICATE_WIZ,
                  Support.getString("CERTIFICATE_WIZ_WIZT_COMMENT"),
                  Support.getString("CERTIFICATE_WIZ_WIZD_COMMENT"),
                  16777280);

            // initialize components
            _commentTextArea.getScrollPane().setPreferredSize(new Dimension(500, 100));
            _commentTextLabel = new SQLAnyLabel(Support.getString("CERTIFICATE_WIZ_SNTM_COMMENT"));
            _commentTextLabel.setLabelFor(_commentTextArea);
            _finishTextLabel = new SQLAnyLabel(Support.getString("CERTIFICATE_WIZ_SENT_FINISH"));

			// add components
            _panel.add( _commentTextLabel, 0, 0, 0, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );
            // The comment scroll pane is the only component on this page that grows in both
            // directions when the dialog is resized.
            _panel.add( _commentTextArea.getScrollPane(), 0, 1, 0, 1, 1, 1, GridBagConstraints.WEST,
                        GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS );
            _panel.add( _finishTextLabel, 0, 2, 0, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_WIZARD_FINISH );
        }

        public boolean deploy() {
            // The comment is stored untrimmed and may be empty. Unlike the name and file fields,
            // it is not checked.
            _certificate.setComment(_commentTextArea.getText());
            return true;
        }

        /**
         * This page registered no listeners, so releasing it only drops component references
         * before the base class cleans up.
         */
        public void releaseResources() {
            _commentTextLabel        = null;
            _commentTextArea         = null;
            _finishTextLabel         = null;
            super.releaseResources();
        }
    }

}
