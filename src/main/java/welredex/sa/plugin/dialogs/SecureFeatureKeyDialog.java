/*
 * Shows a modal dialog that asks for a secure feature key and returns it through an output
 * parameter. showDialog builds the controller. Its single page lays out an icon and a message,
 * then either a name field plus an authentication key field or the key field alone, depending on
 * whether multiple keys are supported. The icon and message depend on whether a previous attempt
 * was passed in and on the required features. Every edit to the fields re-evaluates the OK button.
 * On deploy the entered values become a new SASecureFeatureKey stored in the output parameter.
 */
package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyPasswordField;
import com.sybase.sqlanywhere.util.SQLAnyTextField;

import welredex.sa.SASecureFeature;
import welredex.sa.SASecureFeatureKey;
import welredex.sa.plugin.Support;

import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Window;
import java.util.Collections;
import java.util.Set;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SecureFeatureKeyDialog extends SQLAnyBaseDialogController {

    /**
     * Returns whatever render reports; the entered key reaches the caller only through oKey, which
     * deploy fills. key is the previous, rejected attempt, or null on the first try;
     * requiredFeatures may be null or empty.
     */
    public static boolean showDialog(Window owner, Set<SASecureFeature> requiredFeatures,
                                    SASecureFeatureKey key, boolean areMultipleKeysSupported, OutputParm<SASecureFeatureKey> oKey) {
        SCDialogSupport support = Support.createDialogSupport(owner);
        support.setDialogController(new SecureFeatureKeyDialog(support,
                                                               requiredFeatures, key, areMultipleKeysSupported, oKey));
        support.setTitle(Support.getString("SECURE_FEATURE_KEY_DLG_WINT"));
        support.setResizable(true);
        support.setStandardButtons(true);
        support.setHelpButton(false);
        support.setModal(true);
        return support.render();
    }
    
    /**
     * Never null after construction: a null or empty argument is replaced by the immutable empty
     * set, so the page can call isEmpty and size without a null check.
     */
    protected Set<SASecureFeature> _requiredFeatures;
    /**
     * Null on the first attempt. When set, the page shows the error icon and the incorrect-key
     * message, and pre-fills the fields from it.
     */
    protected SASecureFeatureKey _previousAttempt;
    protected boolean _areMultipleKeysSupported;
    protected OutputParm<SASecureFeatureKey> _key;
    protected boolean _isPreCheck;
    
    protected SecureFeatureKeyDialog(SCDialogSupport support, Set<SASecureFeature> requiredFeatures,
                                    SASecureFeatureKey key, boolean areMultipleKeysSupported,
                                    OutputParm<SASecureFeatureKey> oKey) {
        super(support, new SCPageController[1]);
        
        _requiredFeatures = (requiredFeatures != null && !requiredFeatures.isEmpty())
                            ? requiredFeatures
                            : Collections.<SASecureFeature>emptySet();
        _previousAttempt = key;
        _areMultipleKeysSupported = areMultipleKeysSupported;
        _key = oKey;
        // Pre-check wording is used only when there are required features to list and key names
        // are asked for. For example, two features with multiple keys gives the plural pre-check
        // message, while a single-key setup never uses it.
        _isPreCheck = !_requiredFeatures.isEmpty() && _areMultipleKeysSupported;
        // Created last because the page's constructor reads _areMultipleKeysSupported,
        // _previousAttempt and _requiredFeatures, which must already be assigned.
        _pageControllers[0] = new DialogPage(support);
    }

    public void releaseResources() {
        _requiredFeatures = null;
        _previousAttempt = null;
        _key = null;
        super.releaseResources();
    }

    protected class DialogPage extends SQLAnyBasePageController implements DocumentListener {

        protected DialogPage(SCDialogSupport support) {
            super(support);
            
            // Row 0 holds a nested panel with the icon at top left and the message stretching
            // across the rest of the width.
            SQLAnyGridBagPanel panel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            _iconLabel = new SQLAnyLabel();
            panel.add(_iconLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _messageMultiLineLabel = new SQLAnyMultiLineLabel();
            panel.add(_messageMultiLineLabel, 1, 0, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(panel, 0, 0, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
            
            int row = 1;
            // With multiple keys, rows 1 and 2 hold the labelled name and key fields. Otherwise
            // row 1 holds a wider, unlabelled key field, and the name field and its label stay
            // null.
            if (_areMultipleKeysSupported) {
                _nameTextField = new SQLAnyTextField((_previousAttempt != null)
                                                            ? _previousAttempt.getName()
                                                            : "");
                _nameTextField.setPreferredWidth(300); // arbitrary number
                _nameTextLabel = new SQLAnyLabel(Support.getString("SECURE_FEATURE_KEY_DLG_LBCM_NAME"));
                _nameTextLabel.setLabelFor(_nameTextField);
                _panel.add(_nameTextLabel, 0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
                _panel.add(_nameTextField, 1, row, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
                ++row;
                _authKeyTextField = new SQLAnyPasswordField((_previousAttempt != null)
                                                            ? _previousAttempt.getAuthKey()
                                                            : "");
                _authKeyTextField.setPreferredWidth(300); // arbitrary number
                _authKeyTextLabel = new SQLAnyLabel(Support.getString("SECURE_FEATURE_KEY_DLG_LBCM_AUTH_KEY"));
                _authKeyTextLabel.setLabelFor(_authKeyTextField);
                _panel.add(_authKeyTextLabel, 0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
                _panel.add(_authKeyTextField, 1, row, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            } else {
                _authKeyTextField = new SQLAnyPasswordField((_previousAttempt != null)
                                                            ? _previousAttempt.getAuthKey()
                                                            : "");
                _authKeyTextField.setPreferredWidth(400); // arbitrary number
                _panel.add(_authKeyTextField, 0, row, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            }
            // Glue in row 3 takes all extra height and width, so the fields stay at the top when
            // the dialog is resized.
            _panel.add(Box.createGlue(), 0, 3, GridBagConstraints.REMAINDER, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
            
            _init();
        }

        protected void _init() {
            String msg;
            Image img;
            // A previous attempt means the last key was rejected, so the error icon and wording
            // replace every first-attempt variant.
            if (_previousAttempt == null) { // first attempt
                img = Support.getWarningImage();
                if (_areMultipleKeysSupported) {
                    if (_isPreCheck) {
                        msg = Support.getString((_requiredFeatures.size() > 1)
                                                ? "SECURE_FEATURE_KEY_DLG_QUES_KEY_NAME_AND_KEY_PRECHECK_MANY"
                                                : "SECURE_FEATURE_KEY_DLG_QUES_KEY_NAME_AND_KEY_PRECHECK_ONE");
                        // Fills the message's placeholder with the display list built from the
                        // required features.
                        msg = MessageText.format(msg, new Object[] {SASecureFeature.buildDisplaySecureFeatureList(_requiredFeatures)});
                    } else {
                        msg = Support.getString("SECURE_FEATURE_KEY_DLG_QUES_KEY_NAME_AND_KEY");
                    }
                } else {
                    msg = Support.getString("SECURE_FEATURE_KEY_DLG_QUES_KEY_KEY_ONLY");
                }
            } else {
                img = Support.getErrorImage();
                msg = Support.getString("SECURE_FEATURE_KEY_DLG_ERRM_KEY_INCORRECT");
            }
            _iconLabel.setIcon(new ImageIcon(img));
            _messageMultiLineLabel.setText(msg);
            // The name field exists only in multiple-key mode, so listening to it is guarded here
            // and again in releaseResources.
            if (_areMultipleKeysSupported) {
                _nameTextField.getDocument().addDocumentListener(this);
            }
            _authKeyTextField.getDocument().addDocumentListener(this);
        }

        public void enableComponents() {
            // The name must be non-blank after trimming, but the key need only be non-empty, so a
            // key made of spaces is accepted. In single-key mode only the key is checked.
            boolean enabled = (!_areMultipleKeysSupported || _nameTextField.getText().trim().length() > 0)
                              && _authKeyTextField.getPasswordString().length() > 0;
            setOkButtonEnabled(enabled);
        }

        public boolean deploy() {
            // The name is null in single-key mode. The name is trimmed as in enableComponents, but
            // the key is passed untrimmed. This method always returns true, so no further
            // validation happens here.
            String name = (_areMultipleKeysSupported)
                            ? _nameTextField.getText().trim()
                            : null;
            String authKey = _authKeyTextField.getPasswordString();
            _key.value = new SASecureFeatureKey(name, authKey);
            return true;
        }

        public void releaseResources() {
            // Listeners added in _init are removed before the base release. The guard avoids
            // touching the name field, which is null in single-key mode.
            if (_areMultipleKeysSupported) {
                _nameTextField.getDocument().removeDocumentListener(this);
            }
            _authKeyTextField.getDocument().removeDocumentListener(this);
            super.releaseResources();
        }

        /**
         * Every kind of edit to either field re-evaluates the OK button.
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

        protected SQLAnyLabel _iconLabel;
        protected SQLAnyMultiLineLabel _messageMultiLineLabel;
        protected SQLAnyLabel _nameTextLabel;
        protected SQLAnyTextField _nameTextField;
        protected SQLAnyLabel _authKeyTextLabel;
        protected SQLAnyPasswordField _authKeyTextField;
    }

}
