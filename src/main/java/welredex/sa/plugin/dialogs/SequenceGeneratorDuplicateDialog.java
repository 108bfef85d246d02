/*
 * Shows a modal dialog that copies a sequence generator under a new name and owner. showDialog
 * builds the controller. Building its page reads the database through the given folder controller
 * and may throw SAException; in that case the error is shown and the dialog is not rendered. The
 * page shows the original's name and owner, offers a suggested copy name and an owner list, and
 * enables OK only while the name is non-blank. deploy validates the name and rejects an existing
 * name for the same owner. It then creates the duplicate in the database, adds it to or checks it
 * against the folder, and hands it back through the output parameter.
 */
package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyGroupBoxGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnyTextField;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SASequenceGenerator;
import welredex.sa.SAUser;
import welredex.sa.SAUtils;
import welredex.sa.plugin.SequenceGeneratorSetTC;
import welredex.sa.plugin.Support;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SequenceGeneratorDuplicateDialog extends SQLAnyBaseDialogController {

    public static boolean showDialog(Window owner, SASequenceGenerator sg,
                                    SequenceGeneratorSetTC sgsTC, OutputParm<SQLAnySemanticObject> oNewObject) {
        SCDialogSupport support = Support.createDialogSupport(owner);
        try {
            support.setDialogController(new SequenceGeneratorDuplicateDialog(
                                                                             support, sg, sgsTC, oNewObject));
        } catch (SAException e) {
            Support.handleSAException(owner, e);
            return false;
        }
        support.setTitle(Support.getString("SEQUENCEGEN_DUP_DLG_WINT"));
        support.setResizable(true);
        support.setStandardButtons(true);
        support.setHelpButton(false);
        support.setModal(true);
        return support.render();
    }

    protected SASequenceGenerator _sequenceGenerator;
    protected SequenceGeneratorSetTC _sequenceGeneratorSetTC;
    /**
     * Taken from the folder controller's database, not from sg. Every lookup and the new copy use
     * this database.
     */
    protected SADatabase _database;
    /**
     * Written only at the end of a successful deploy.
     */
    protected OutputParm<SQLAnySemanticObject> _newObject;

    protected SequenceGeneratorDuplicateDialog(SCDialogSupport support,
                                              SASequenceGenerator sg, SequenceGeneratorSetTC sgsTC, OutputParm<SQLAnySemanticObject> oNewObject)
                                                                                                               throws SAException {
        super(support, new SCPageController[1]);

        _sequenceGenerator = sg;
        _sequenceGeneratorSetTC = sgsTC;
        _database = sgsTC.getDatabaseTC().getDatabase();
        _newObject = oNewObject;
        _pageControllers[0] = new DialogPage(support);
    }

    public void releaseResources() {
        _sequenceGenerator = null;
        _sequenceGeneratorSetTC = null;
        _database = null;
        _newObject = null;
        super.releaseResources();
    }

    protected class DialogPage extends SQLAnyBasePageController implements
            DocumentListener {

        protected DialogPage(SCDialogSupport support) throws SAException {
            super(support);

            // _iconLabel is created by its field initializer, which runs after super(support) and
            // before this body, so it is non-null here.
            _panel.add(_iconLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);

            _originalPanel = new SQLAnyGroupBoxGridBagPanel(Support.getString("TPNL_ORIGINAL"));
            _originalNameTextLabel = new SQLAnyLabel(
                                                     Support.getString("LABC_NAME"));
            _originalNameLabel = new SQLAnyLabel();
            _originalPanel.add(_originalNameTextLabel, 0, 0, 1, 1, 0.0,
                               0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
            _originalPanel.add(_originalNameLabel, 1, 0, GridBagConstraints.REMAINDER, 1, 0.0,
                               0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
            _originalOwnerTextLabel = new SQLAnyLabel(
                                                      Support.getString("LABC_OWNER"));
            _originalOwnerLabel = new SQLAnyLabel();
            _originalPanel.add(_originalOwnerTextLabel, 0, 1, 1, 1, 0.0,
                               0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _originalPanel.add(_originalOwnerLabel, 1, 1, GridBagConstraints.REMAINDER, 1, 0.0,
                               0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            // Glue in column 3 takes the spare width, so the name and owner labels stay packed to
            // the left.
            _originalPanel.add(Box.createGlue(), 3, 0, 1, 1, 1.0, 0.0,
                               GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
            _panel.add(_originalPanel, 1, 0, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);

            _copyPanel = new SQLAnyGroupBoxGridBagPanel(Support.getString("TPNL_COPY"));
            _copyNameTextField = new SQLAnyTextField();
            _copyNameTextField.setPreferredWidth(200);
            _copyNameTextLabel = new SQLAnyLabel(
                                                 Support.getString("SEQUENCEGEN_DUP_DLG_LBCM_NAME"));
            _copyNameTextLabel.setLabelFor(_copyNameTextField);
            _copyPanel.add(_copyNameTextLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                           GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
            _copyPanel.add(_copyNameTextField, 1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                           GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_LAST);
            _copyOwnerComboBox = new SQLAnyComboBox<SQLAnyIconTextUserData>();
            _copyOwnerTextLabel = new SQLAnyLabel(
                                                  Support.getString("SEQUENCEGEN_DUP_DLG_LBCM_OWNER"));
            _copyOwnerTextLabel.setLabelFor(_copyOwnerComboBox);
            _copyPanel.add(_copyOwnerTextLabel, 0, 1, 1, 1, 0.0, 0.0,
                           GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _copyPanel.add(_copyOwnerComboBox, 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                           GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            // A width of 0 equals GridBagConstraints.REMAINDER, so the copy group spans the rest
            // of row 1 beside the icon.
            _panel.add(_copyPanel, 1, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS_NONE);

            // Glue in row 2 absorbs extra height, so both groups stay at the top when the dialog
            // is resized.
            _panel.add(Box.createGlue(), 0, 2, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER,
                       GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);

            _init();
        }

        protected void _init() throws SAException {
            SAUser user;
            String originalName = _sequenceGenerator.getName();
            // Suggests a name derived from the original and the existing sequence generators, for
            // the user to edit.
            String copyName = SAUtils.generateDuplicateObjectName(
                                                                  _database.getSequenceGeneratorSet(), originalName);
            // Fills the owner choices from the user set's owners, wrapping each user as an
            // icon-text item.
            Iterator iter = _database.getUserSet().getOwners(false).iterator();
            while (iter.hasNext()) {
                user = (SAUser) iter.next();
                _copyOwnerComboBox.addItem(Support.createITU(user));
            }

            _iconLabel.setIcon(_sequenceGenerator.getLargeIcon());
            _originalNameLabel.setText(originalName);
            _originalOwnerLabel.setText(_sequenceGenerator.getOwner());
            _copyNameTextField.setText(copyName);
            // Preselects the current user as the copy's owner.
            _copyOwnerComboBox.setSelectedItem(_database.getCurrentUser());
            // The listener is added after the suggested name is set, so that setText does not
            // itself trigger enableComponents.
            _copyNameTextField.getDocument().addDocumentListener(this);
        }

        public void enableComponents() {
            // Only the trimmed name is checked; the owner combo box is not consulted.
            boolean enabled = _copyNameTextField.getText().trim().length() > 0;
            setOkButtonEnabled(enabled);
        }

        public boolean deploy() {
            boolean result;
            String sequenceGeneratorName = _copyNameTextField.getText().trim();
            String sequenceGeneratorOwner = _copyOwnerComboBox.getSelectedString();
            SASequenceGenerator sg;
            // Checks run in order: invalid identifier, then reserved word, then an existing
            // generator with the same owner. Each failure returns focus to the name field and
            // makes deploy return false. The check helpers report the problem themselves.
            if (Support.errorIfIdentifierInvalid(getJDialog(), _database,
                                                sequenceGeneratorName)) {
                _copyNameTextField.requestFocusInWindow();
                result = false;
            } else if (Support.warnIfSQLReservedWord(getJDialog(), _database,
                                                    sequenceGeneratorName)) {
                _copyNameTextField.requestFocusInWindow();
                result = false;
            } else {
                try {
                    Iterator<SASequenceGenerator> iter = _database
                            .getSequenceGeneratorSet().getObjects().iterator();
                    while (iter.hasNext()) {
                        sg = iter.next();
                        // The owner must match exactly, while the name matches ignoring case. With
                        // Seq1 owned by U1, typing SEQ1 with owner U1 is rejected, but SEQ1 under
                        // another owner passes.
                        if (sg.getOwner().equals(sequenceGeneratorOwner)
                            && sg.getName().equalsIgnoreCase(
                                                             sequenceGeneratorName)) {
                            Support.showError(getJDialog(),
                                              Support.getString("SEQUENCEGEN_ERRM_NAME_AND_OWNER_EXISTS"));
                            _copyNameTextField.requestFocusInWindow();
                            return false;
                        }
                    }
                    // The copy is bound to this database and renamed before create, so it is
                    // created under the new name and owner rather than the original's.
                    sg = _sequenceGenerator.duplicate();
                    sg.setDatabase(_database);
                    sg.setName(sequenceGeneratorName);
                    sg.setOwner(sequenceGeneratorOwner);
                    sg.create();
                    // A plain folder gets the new object added directly. A smart folder is only
                    // searched by display name. If the copy does not appear there, a warning is
                    // shown that the user can suppress through the named profile setting.
                    if (_sequenceGeneratorSetTC.isPlainUserFolder()) {
                        _sequenceGeneratorSetTC.addObject(sg);
                    } else if (_sequenceGeneratorSetTC.isSmartUserFolder()) {
                        Object tci = _sequenceGeneratorSetTC
                                .getItemByName(sg.getDisplayName());
                        if (tci == null) {
                            DoNotShowAgainDialog
                                    .showWarningDialog(
                                                       Support.getViewerFrame(),
                                                       MessageText.format(
									  Support.getString(
									"FOLDER_WARN_NEW_OBJECT_NOT_IN_SMART_FOLDER"),
									  new Object[] {sg.getDisplayName()}),
                                                       Support.getProfile(),
                                                       "WarnNewObjectNotInSmartFolder");
                        }
                    }
                    _newObject.value = sg;

                    result = true;
                } catch (SAException e) {
                    Support.showSAException(getJDialog(), e);
                    result = false;
                }
            }
            return result;
        }

        public void releaseResources() {
            // The listener is removed before the field is nulled, since afterwards the document
            // can no longer be reached.
            _copyNameTextField.getDocument().removeDocumentListener(this);
            _iconLabel = null;
            _originalPanel = null;
            _originalNameTextLabel = null;
            _originalNameLabel = null;
            _originalOwnerTextLabel = null;
            _originalOwnerLabel = null;
            _copyPanel = null;
            _copyNameTextLabel = null;
            _copyNameTextField = null;
            _copyOwnerTextLabel = null;
            _copyOwnerComboBox = null;
            super.releaseResources();
        }

        /**
         * Every kind of edit to the copy name re-evaluates the OK button.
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

        protected SQLAnyLabel _iconLabel = new SQLAnyLabel();
        protected SQLAnyGroupBoxGridBagPanel _originalPanel;
        protected SQLAnyLabel _originalNameTextLabel;
        protected SQLAnyLabel _originalNameLabel;
        protected SQLAnyLabel _originalOwnerTextLabel;
        protected SQLAnyLabel _originalOwnerLabel;
        protected SQLAnyGroupBoxGridBagPanel _copyPanel;
        protected SQLAnyLabel _copyNameTextLabel;
        protected SQLAnyTextField _copyNameTextField;
        protected SQLAnyLabel _copyOwnerTextLabel;
        protected SQLAnyComboBox<SQLAnyIconTextUserData> _copyOwnerComboBox;

    }

}
