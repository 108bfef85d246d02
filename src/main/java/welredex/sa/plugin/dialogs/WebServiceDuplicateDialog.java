/*
 * Creates a copy of an existing web service under a new name that the user confirms. showDialog
 * builds a modal controller whose single DialogPage shows the original's icon and name and
 * proposes a generated name for the copy. A document listener re-enables the OK button whenever
 * the name field changes. On OK, deploy validates the name, rejects a case-insensitive clash with
 * an existing service, creates the copy in the database, registers it with the folder node, and
 * hands it back through the OutputParm.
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
import welredex.sa.SAUtils;
import welredex.sa.SAWebService;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.WebServiceSetTC;

import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class WebServiceDuplicateDialog extends SQLAnyBaseDialogController {
    protected SAWebService _webService;
    protected WebServiceSetTC _webServiceSetTC;
    protected SADatabase _database;
    /**
     * Receives the created web service only when deploy succeeds; on any failure or cancel it is
     * left untouched.
     */
    protected OutputParm<SQLAnySemanticObject> _newObject;

    /**
     * Returns false if building the controller throws, after reporting the error; otherwise it
     * returns the result of the modal render. This dialog hides the help button.
     */
    public static boolean showDialog(Window parent, SAWebService webService, WebServiceSetTC webServiceSetTC, OutputParm<SQLAnySemanticObject> newObject) {
        SCDialogSupport dialogSupport = Support.createDialogSupport(parent);
        try {
            dialogSupport.setDialogController(new WebServiceDuplicateDialog(dialogSupport, webService, webServiceSetTC, newObject));
        } catch (SAException e) {
            Support.handleSAException(parent, e);
            return false;
        }
        dialogSupport.setTitle(Support.getString("WEBSERVICE_DUP_DLG_WINT"));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setHelpButton(false);
        dialogSupport.setModal(true);
        return dialogSupport.render();
    }

    protected WebServiceDuplicateDialog(SCDialogSupport dialogSupport, SAWebService webService, WebServiceSetTC webServiceSetTC, OutputParm<SQLAnySemanticObject> newObject) throws SAException {
        super(dialogSupport, new SCPageController[1]);
        _webService = webService;
        _webServiceSetTC = webServiceSetTC;
        // The target database comes from the folder node, not from the web service being copied,
        // and deploy creates the copy there.
        _database = webServiceSetTC.getDatabaseTC().getDatabase();
        _newObject = newObject;
        // create controller

        _pageControllers[0] = new DialogPage(dialogSupport);
    }

    public void releaseResources() {
        _webService = null;
        _webServiceSetTC = null;
        _database = null;
        _newObject = null;
        super.releaseResources();
    }

    protected class DialogPage extends SQLAnyBasePageController implements DocumentListener {

        /**
         * Created at field initialisation rather than in the constructor body, so it already
         * exists when it is added to the panel and when _init sets its icon.
         */
        protected SQLAnyLabel _iconLabel = new SQLAnyLabel();
        protected SQLAnyGroupBoxGridBagPanel _originalPanel;
        protected SQLAnyLabel _originalNameTextLabel;
        protected SQLAnyLabel _originalNameLabel;
        protected SQLAnyGroupBoxGridBagPanel _copyPanel;
        protected SQLAnyLabel _copyNameTextLabel;
        protected SQLAnyTextField _copyNameTextField;

        protected DialogPage(SCDialogSupport dialogSupport) throws SAException {
            super(dialogSupport);
            // create components

            _panel.add(_iconLabel, 0, 0, /* width */ 1, /* height */ 1, /* weightX */ 0.0, /* weightY */ 0.0, /* anchor */ GridBagConstraints.NORTH, /* fill */ GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _originalPanel = new SQLAnyGroupBoxGridBagPanel(Support.getString("TPNL_ORIGINAL"));
            _originalNameTextLabel = new SQLAnyLabel(Support.getString("LABC_NAME"));
            _originalNameLabel = new SQLAnyLabel();
            _originalPanel.add(_originalNameTextLabel, 0, 0, /* width */ 1, /* height */ 1, /* weightX */ 0.0, /* weightY */ 0.0, /* anchor */ GridBagConstraints.WEST, /* fill */ GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
            _originalPanel.add(_originalNameLabel, 1, 0, /* width */ 0, /* height */ 1, /* weightX */ 0.0, /* weightY */ 0.0, /* anchor */ GridBagConstraints.WEST, /* fill */ GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
            _originalPanel.add(Box.createGlue(), 2, 0, /* width */ 1, /* height */ 1, /* weightX */ 1.0, /* weightY */ 0.0, /* anchor */ GridBagConstraints.CENTER, /* fill */ GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
            // Layout: the icon sits in column 0, and the "original" and "copy" group boxes are
            // stacked in column 1. The glue in row 2 absorbs extra height when the resizable
            // dialog grows.
            _panel.add(_originalPanel, 1, 0, /* width */ 0, /* height */ 1, /* weightX */ 1.0, /* weightY */ 0.0, /* anchor */ GridBagConstraints.WEST, /* fill */ GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
            _copyPanel = new SQLAnyGroupBoxGridBagPanel(Support.getString("TPNL_COPY"));
            _copyNameTextField = new SQLAnyTextField();
            _copyNameTextField.setPreferredWidth(200);
            _copyNameTextLabel = new SQLAnyLabel(Support.getString("WEBSERVICE_DUP_DLG_LBCM_NAME"));
            _copyNameTextLabel.setLabelFor(_copyNameTextField);
            _copyPanel.add(_copyNameTextLabel, 0, 0, /* width */ 1, /* height */ 1, /* weightX */ 0.0, /* weightY */ 0.0, /* anchor */ GridBagConstraints.WEST, /* fill */ GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
            _copyPanel.add(_copyNameTextField, 1, 0, /* width */ 0, /* height */ 1, /* weightX */ 1.0, /* weightY */ 0.0, /* anchor */ GridBagConstraints.WEST, /* fill */ GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_LAST);
            _panel.add(_copyPanel, 1, 1, /* width */ 0, /* height */ 1, /* weightX */ 1.0, /* weightY */ 0.0, /* anchor */ GridBagConstraints.WEST, /* fill */ GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
            _panel.add(Box.createGlue(), 0, 2, /* width */ 0, /* height */ 1, /* weightX */ 0.0, /* weightY */ 1.0, /* anchor */ GridBagConstraints.CENTER, /* fill */ GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);
            _init();
        }

        /**
         * The proposed name is derived from the names already in the database's web service set.
         * The listener is attached only after setText, so filling in the initial value does not
         * call enableComponents through it.
         */
        protected void _init() throws SAException {
            String originalName = _webService.getName();
            String name = SAUtils.generateDuplicateObjectName(_database.getWebServiceSet(), originalName);

            _iconLabel.setIcon(_webService.getLargeIcon());
            _originalNameLabel.setText(originalName);
            _copyNameTextField.setText(name);
            _copyNameTextField.getDocument().addDocumentListener(this);
        }

        /**
         * OK is enabled only for a name that is not blank after trimming, e.g. "  " trims to ""
         * and disables it.
         */
        public void enableComponents() {
            setOkButtonEnabled(_copyNameTextField.getText().trim().length() > 0);
        }

        /**
         * The trimmed name passes three checks in order: identifier validity, a reserved-word
         * warning, then a case-insensitive match against existing services (e.g. "Svc" clashes
         * with "svc"). Each failure refocuses the field and keeps the dialog open. The copy gets
         * its database and name before create is called.
         */
        public boolean deploy() {
            String name = _copyNameTextField.getText().trim();
            if (Support.errorIfIdentifierInvalid(getJDialog(), _database, name)) {
                _copyNameTextField.requestFocusInWindow();
                return false;
            }
            if (Support.warnIfSQLReservedWord(getJDialog(), _database, name)) {
                _copyNameTextField.requestFocusInWindow();
                return false;
            }
            try {
                // check for duplicate name
                for (Object obj : _database.getWebServiceSet().getObjects()) {
                    SAWebService existingWebService = (SAWebService) obj;
                    if (existingWebService.getName().equalsIgnoreCase(name)) {
                        Support.showError(getJDialog(), Support.getString("WEBSERVICE_ERRM_NAME_EXISTS"));
                        _copyNameTextField.requestFocusInWindow();
                        return false;
                    }
                }
                SAWebService newWebService = _webService.duplicate();
                newWebService.setDatabase(_database);
                newWebService.setName(name);
                newWebService.create();
                // A plain folder gets the new object added directly. A smart folder is only
                // checked: if its own lookup does not find the copy, a warning is shown that the
                // user can suppress through the profile key. Any other folder kind gets neither.
                if (_webServiceSetTC.isPlainUserFolder()) {
                    _webServiceSetTC.addObject(newWebService);
                } else if (_webServiceSetTC.isSmartUserFolder()) {
                    if (_webServiceSetTC.getItemByName(newWebService.getDisplayName()) == null) {
                        DoNotShowAgainDialog.showWarningDialog(Support.getViewerFrame(), MessageText.format(Support.getString("FOLDER_WARN_NEW_OBJECT_NOT_IN_SMART_FOLDER"), new Object[]{newWebService.getDisplayName()}), Support.getProfile(), "WarnNewObjectNotInSmartFolder");
                    }
                }
                // Set only after create has succeeded, so the caller sees a value only for a web
                // service that actually exists.
                _newObject.value = newWebService;
                return true;
            } catch (SAException e) {
                Support.showSAException(getJDialog(), e);
                return false;
            }
        }

        public void releaseResources() {
            // The listener is removed before the field reference is cleared, because afterwards
            // there would be no field left to detach it from.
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
         * All three document callbacks just re-evaluate the OK button, so any edit to the name
         * keeps it in step with the text.
         */
        public void changedUpdate(DocumentEvent e) {
            enableComponents();
        }

        public void insertUpdate(DocumentEvent e) {
            enableComponents();
        }

        public void removeUpdate(DocumentEvent e) {
            enableComponents();
        }
    }
}
