/*
 * Shows a resizable properties dialog for one SAViewColumn, with a single General page that
 * displays read-only facts (name, type, owning view, data type and whether nulls are allowed) and
 * an editable comment. The constructor decides once whether the owning view is valid and picks the
 * label for the view row from the view's type. The page copies the column's values into labels.
 * Only when the view is valid does it let the comment be edited, listen for changes and write the
 * comment back. The dialog's deploy commits through modify, and cancel calls revert.
 */
package welredex.sa.plugin.properties;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;

import welredex.sa.SAException;
import welredex.sa.SAView;
import welredex.sa.SAViewColumn;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.JSeparator;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Holds the column being edited, the view-validity flag and the view label key; GeneralPage reads
 * all three directly.
 */
public class ViewColumnProperties extends SQLAnyBasePropertiesDialogController {

    protected SAViewColumn _viewColumn;

    /**
     * True only when the view's current status equals the status that getValidOrEnabledStatus
     * returns for the view's type. It gates the comment's enabled state, its listener and its
     * write-back.
     */
    protected boolean      _isViewValid;

    /**
     * Resource key for the label naming the owning view, so a materialized view is labelled
     * differently from a plain view.
     */
    protected String       _viewLabelResource;

    public static boolean showDialog(Window window, SAViewColumn viewColumn) {
        SCDialogSupport dialogSupport = Support.createDialogSupport(window);
        dialogSupport.setDialogController(new ViewColumnProperties(dialogSupport, viewColumn));
        dialogSupport.setTitle(MessageText.format(Support.getString("VIEWCOL_PROP_WINT"),
                                                  new Object[] { viewColumn.getDisplayName() }));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setModal(true);
        return dialogSupport.render();
    }

    protected ViewColumnProperties(SCDialogSupport dialogSupport, SAViewColumn viewColumn) {
        super(dialogSupport, new SCPageController[1]);
        _viewColumn = viewColumn;
        // The validity flag and the label key must be set before GeneralPage is created, because
        // its constructor calls _init, which reads both.
        _isViewValid = viewColumn.getView().getStatus() == SAView.Status
                                                           .getValidOrEnabledStatus(viewColumn.getView().getType());

        // Only VIEW and MATVIEW are handled; any other view type raises AssertionError before the
        // page is built.
        switch (_viewColumn.getView().getType()) {
        case VIEW:
            _viewLabelResource = "LABC_VIEW";
            break;
        case MATVIEW:
            _viewLabelResource = "LABC_MATERIALIZED_VIEW";
            break;
        default:
            throw new AssertionError("Unexpected view type: " + _viewColumn.getView().getType());
        }

        // create page controllers
        _pageControllers[0] = new GeneralPage(dialogSupport);
    }

    /**
     * Commits through modify. Success clears the modified flag and returns true; an SAException is
     * shown in this dialog and false is returned.
     */
    public boolean deploy() {
        try {
            _viewColumn.modify();
            clearModified();
            return true;
        } catch (SAException ex) {
            Support.showSAException(getJDialog(), ex);
        }

        return false;
    }

    /**
     * Asks the column to revert and always reports the cancel as accepted.
     */
    public boolean cancel() {
        _viewColumn.revert();
        return true;
    }

    /**
     * Clears both references held by the dialog before the base class releases its own resources.
     */
    public void releaseResources() {
        _viewColumn = null;
        _viewLabelResource = null;
        super.releaseResources();
    }

    //
    // Inner Class(s)
    //

    protected class GeneralPage extends SQLAnyBasePropertiesPageController implements DocumentListener{

        protected SQLAnyLabel _iconLabel;

        protected SQLAnyLabel _nameLabel;

        protected SQLAnyLabel _typeTextLabel;

        protected SQLAnyLabel _typeLabel;

        protected SQLAnyLabel _viewTextLabel;

        protected SQLAnyLabel _viewLabel;

        protected SQLAnyLabel _dataTypeTextLabel;

        protected SQLAnyLabel _dataTypeLabel;

        protected SQLAnyLabel _allowsNullTextLabel;

        protected SQLAnyLabel _allowsNullLabel;

        protected SQLAnyLabel _commentTextLabel;

        protected SQLAnyTextArea _commentTextArea;

        /**
         * Builds the grid: icon and name in row 0, type in row 2, owning view in row 3, data type
         * in row 5, allows null in row 6 and the comment in row 8, with separators in rows 1, 4
         * and 7. A width of 0 (REMAINDER) makes the value labels and separators run to the end of
         * their row.
         */
        protected GeneralPage(SCDialogSupport dialogSupport) {
            super(dialogSupport, Support.getString("TABP_GENERAL"));

            _iconLabel = new SQLAnyLabel();
            _panel.add(_iconLabel,
                       0,
                       0,
                       1,
                       1,
                       0.0,
                       0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);

            _nameLabel = new SQLAnyLabel();
            _panel.add(_nameLabel,
                       1,
                       0,
                       0,
                       1,
                       0.0,
                       0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);

            _panel.add(new JSeparator(),
                       0,
                       1,
                       0,
                       1,
                       0.0,
                       0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS);

            _typeTextLabel = new SQLAnyLabel(Support.getString("LABC_TYPE"));
            _panel.add(_typeTextLabel,
                       0,
                       2,
                       1,
                       1,
                       0.0,
                       0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);

            _typeLabel = new SQLAnyLabel();
            _panel.add(_typeLabel,
                       1,
                       2,
                       0,
                       1,
                       0.0,
                       0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);

            // Created without text; _init sets it from _viewLabelResource, which depends on the
            // view type.
            _viewTextLabel = new SQLAnyLabel();
            _panel.add(_viewTextLabel,
                       0,
                       3,
                       1,
                       1,
                       0.0,
                       0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);

            _viewLabel = new SQLAnyLabel();
            _panel.add(_viewLabel,
                       1,
                       3,
                       0,
                       1,
                       0.0,
                       0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);

            _panel.add(new JSeparator(),
                       0,
                       4,
                       0,
                       1,
                       0.0,
                       0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS);

            _dataTypeTextLabel = new SQLAnyLabel(Support.getString("LABC_DATA_TYPE"));
            _panel.add(_dataTypeTextLabel,
                       0,
                       5,
                       1,
                       1,
                       0.0,
                       0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);

            _dataTypeLabel = new SQLAnyLabel();
            _panel.add(_dataTypeLabel,
                       1,
                       5,
                       0,
                       1,
                       0.0,
                       0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);

            _allowsNullTextLabel = new SQLAnyLabel(Support.getString("LABC_ALLOWS_NULL"));
            _panel.add(_allowsNullTextLabel,
                       0,
                       6,
                       1,
                       1,
                       0.0,
                       0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);

            _allowsNullLabel = new SQLAnyLabel();
            _panel.add(_allowsNullLabel,
                       1,
                       6,
                       0,
                       1,
                       0.0,
                       0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);

            _panel.add(new JSeparator(),
                       0,
                       7,
                       0,
                       1,
                       0.0,
                       0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS);

            _commentTextArea = new SQLAnyTextArea();
            // Gives the comment a starting size; its weights of 1.0 and BOTH fill let it grow with
            // the resizable dialog.
            _commentTextArea.getScrollPane().setPreferredSize(new Dimension(350, 100));
            _commentTextLabel = new SQLAnyLabel(Support.getString("VIEWCOL_PROP_LBCM_COMMENT"));
            _commentTextLabel.setLabelFor(_commentTextArea);
            _panel.add(_commentTextLabel,
                       0,
                       8,
                       1,
                       1,
                       0.0,
                       0.0,
                       GridBagConstraints.NORTHWEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);
            _panel.add(_commentTextArea.getScrollPane(),
                       1,
                       8,
                       0,
                       1,
                       1.0,
                       1.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.BOTH,
                       SQLAnyPanelConstants.INSETS);

            _init();
        }

        /**
         * All fields except the comment are display-only. Nullability is shown as a yes/no string,
         * and the listener is added after the comment text is set, so loading it does not mark the
         * page modified.
         */
        protected void _init() {
            _iconLabel.setIcon(_viewColumn.getLargeIcon());
            _nameLabel.setText(_viewColumn.getDisplayName());
            _typeLabel.setText(_viewColumn.getDisplayType());
            _viewTextLabel.setText(Support.getString(_viewLabelResource));
            _viewLabel.setText(_viewColumn.getView().getDisplayName());
            _dataTypeLabel.setText(_viewColumn.getDisplayDataType());
            _allowsNullLabel.setText(Support.getYesNoString(_viewColumn.isNullAllowed()));
            _commentTextArea.setText(_viewColumn.getComment());

            // With an invalid view no listener is attached, so the page is never marked modified
            // by comment edits.
            if (_isViewValid) {
                _commentTextArea.getDocument().addDocumentListener(this);
            }
        }

        /**
         * With an invalid view the comment area is disabled outright, not just made read-only.
         */
        public void enableComponents() {
            _commentTextArea.setEnabled(_isViewValid);
        }

        /**
         * The comment is copied into the column only when the view is valid; otherwise the
         * column's comment stays as it was loaded.
         */
        public boolean deploy() {
            if (_isViewValid) {
                _viewColumn.setComment(_commentTextArea.getText());
            }

            return true;
        }

        public void onInitDialog() {
            InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet(getJDialog(),
                                                                          _panel,
                                                                          SAPluginCommand.PROPERTIES.getInsufficientPrivilegesMessage(getJDialog(),
                                                                                                                                      _viewColumn));
            super.onInitDialog();
        }

        public void showHelp() {
            Support.showHelpIndex("HELP_SA_VIEWCOL_PROP_GENERAL", _dialogSupport);
        }

        public void releaseResources() {
            // Guarded by the same flag as in _init, so removal happens only when the listener was
            // actually added; the two checks must stay paired.
            if (_isViewValid) {
                _commentTextArea.getDocument().removeDocumentListener(this);
            }

            _iconLabel = null;
            _nameLabel = null;
            _typeTextLabel = null;
            _typeLabel = null;
            _viewTextLabel = null;
            _viewLabel = null;
            _dataTypeTextLabel = null;
            _dataTypeLabel = null;
            _allowsNullTextLabel = null;
            _allowsNullLabel = null;
            _commentTextLabel = null;
            _commentTextArea = null;

            super.releaseResources();
        }

        //
        //DocumentListener implementation
        //

        public void changedUpdate(DocumentEvent e) {
            // Any text change in the comment, whether an insert, a removal or an attribute change,
            // marks the page modified.
            setModified(true);
        }

        public void insertUpdate(DocumentEvent e) {
            setModified(true);
        }

        public void removeUpdate(DocumentEvent e) {
            setModified(true);
        }
    }
}
