/*
 * Shows a resizable properties dialog for one SAUnitOfMeasure, with a single General page where
 * the unit type (linear or angular), the conversion factor and the comment can be edited.
 * showDialog puts the controller into a dialog support object and returns what render returns. The
 * constructor records whether the unit is restricted and builds the page, whose _init copies the
 * object's values into the widgets and only then attaches listeners. verify rejects a bad factor,
 * the page's deploy copies widget values into the object, and the dialog's deploy commits them
 * through modify; cancel calls revert instead.
 */
package welredex.sa.plugin.properties;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyDoubleTextField;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.util.SybRadioButton;

import welredex.sa.SAException;
import welredex.sa.SAUnitOfMeasure;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JSeparator;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Holds the unit being edited and its restricted flag for the whole dialog; the inner GeneralPage
 * reads both fields directly instead of taking them as arguments.
 */
public class UnitOfMeasureProperties extends SQLAnyBasePropertiesDialogController {

    protected SAUnitOfMeasure _unitOfMeasure;

    /**
     * Read once at construction; enableComponents uses it to lock every editable control, so a
     * later change to the object's restriction is not reflected while the dialog is open.
     */
    protected boolean         _isRestricted;

    /**
     * The window title is the UNITOFMEASURE_PROP_WINT pattern filled with the unit's display name,
     * and the boolean result is passed straight through from render.
     */
    public static boolean showDialog(Window window, SAUnitOfMeasure unitOfMeasure) {
        SCDialogSupport dialogSupport = Support.createDialogSupport(window);
        dialogSupport.setDialogController(new UnitOfMeasureProperties(dialogSupport, unitOfMeasure));
        dialogSupport.setTitle(MessageText.format(Support.getString("UNITOFMEASURE_PROP_WINT"),
                                                  new Object[] { unitOfMeasure.getDisplayName() }));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setModal(true);
        return dialogSupport.render();
    }

    protected UnitOfMeasureProperties(SCDialogSupport dialogSupport, SAUnitOfMeasure unitOfMeasure) {
        super(dialogSupport, new SCPageController[1]);
        // Both fields must be set before GeneralPage is created, because the page constructor
        // calls _init, which reads _unitOfMeasure; the page array was sized for exactly this one
        // page.
        _unitOfMeasure = unitOfMeasure;
        _isRestricted = unitOfMeasure.isRestricted();

        // create page controllers
        _pageControllers[0] = new GeneralPage(dialogSupport);
    }

    /**
     * Commits the values the page already wrote into the object. On success the modified flag is
     * cleared and true is returned; on SAException the error is shown against this dialog and
     * false is returned, so the modified flag stays set.
     */
    public boolean deploy() {
        try {
            _unitOfMeasure.modify();
            clearModified();
            return true;
        } catch (SAException ex) {
            Support.showSAException(getJDialog(), ex);
        }

        return false;
    }

    /**
     * Hands pending changes back to the object through revert and always returns true, so
     * cancelling is never refused.
     */
    public boolean cancel() {
        _unitOfMeasure.revert();
        return true;
    }

    /**
     * Drops this dialog's reference to the unit before the base class releases its own resources.
     */
    public void releaseResources() {
        _unitOfMeasure = null;
        super.releaseResources();
    }

    //
    // Inner Class(s)
    //

    protected class GeneralPage extends SQLAnyBasePropertiesPageController implements ItemListener, DocumentListener{

        protected SQLAnyLabel _iconLabel;

        protected SQLAnyLabel _nameLabel;

        protected SQLAnyLabel _typeTextLabel;

        protected SQLAnyLabel _typeLabel;

        protected SQLAnyLabel _unitTypeTextLabel;

        protected SybRadioButton _linearRadioButton;

        protected SybRadioButton _angularRadioButton;

        /**
         * Never shown to the user; it belongs to the same button group and is the one selected for
         * an UNKNOWN type, so neither visible button appears chosen.
         */
        protected SybRadioButton _invisibleRadioButton;

        protected SQLAnyLabel _conversionFactorTextLabel;

        /**
         * Holds the conversion factor as a Double; getValue can return null, which verify rejects.
         */
        protected SQLAnyDoubleTextField _conversionFactorTextField;

        protected SQLAnyLabel _unitsTextLabel;

        protected SQLAnyLabel _commentTextLabel;

        protected SQLAnyTextArea _commentTextArea;

        /**
         * Builds the grid row by row: icon and name in row 0, type in row 2, the unit type buttons
         * in row 4, the conversion factor with its units label in row 5 and the comment in row 7,
         * with separators in rows 1, 3 and 6. _init runs last, once every widget exists.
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
            // A width of 0 equals GridBagConstraints.REMAINDER, so the name label takes the rest
            // of row 0; the separators use the same width to span the full row.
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
            _typeLabel = new SQLAnyLabel();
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

            _panel.add(new JSeparator(),
                       0,
                       3,
                       0,
                       1,
                       0.0,
                       0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS);

            _unitTypeTextLabel = new SQLAnyLabel(Support.getString("LABC_UNIT_TYPE"));
            _panel.add(_unitTypeTextLabel,
                       0,
                       4,
                       1,
                       1,
                       0.0,
                       0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);

            // The radio buttons sit in a nested panel with no insets of its own, so the whole
            // group occupies the single cell at column 1, row 4.
            SQLAnyGridBagPanel unitGridBagPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            _linearRadioButton = new SybRadioButton(Support.getString("UNITOFMEASURE_PROP_RADB_LINEAR"));
            _angularRadioButton = new SybRadioButton(Support.getString("UNITOFMEASURE_PROP_RADB_ANGULAR"));
            _invisibleRadioButton = new SybRadioButton();
            _invisibleRadioButton.setVisible(false);
            SQLAnyButtonGroup.createButtonGroup(new AbstractButton[] { _linearRadioButton,
                                                                       _angularRadioButton,
                                                                       _invisibleRadioButton });

            unitGridBagPanel.add(_linearRadioButton,
                                 0,
                                 0,
                                 1,
                                 1,
                                 0.0,
                                 0.0,
                                 GridBagConstraints.WEST,
                                 GridBagConstraints.NONE,
                                 SQLAnyPanelConstants.INSETS);
            unitGridBagPanel.add(_angularRadioButton,
                                 1,
                                 0,
                                 1,
                                 1,
                                 0.0,
                                 0.0,
                                 GridBagConstraints.WEST,
                                 GridBagConstraints.NONE,
                                 SQLAnyPanelConstants.INSETS);
            // The glue has weight 1.0 and fills horizontally, so it absorbs any extra width and
            // keeps both buttons pushed to the left.
            unitGridBagPanel.add(Box.createGlue(),
                                 2,
                                 0,
                                 0,
                                 1,
                                 1.0,
                                 0.0,
                                 GridBagConstraints.CENTER,
                                 GridBagConstraints.HORIZONTAL,
                                 SQLAnyPanelConstants.INSETS_NONE);
            _panel.add(unitGridBagPanel,
                       1,
                       4,
                       0,
                       1,
                       1.0,
                       0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS_NONE);

            _conversionFactorTextField = new SQLAnyDoubleTextField();
            _conversionFactorTextLabel = new SQLAnyLabel(Support.getString("UNITOFMEASURE_PROP_LBCM_CONVERSION_FACTOR"));
            _conversionFactorTextLabel.setLabelFor(_conversionFactorTextField);
            // Starts empty; _updateUnitsText fills it from the current radio selection.
            _unitsTextLabel = new SQLAnyLabel();
            _panel.add(_conversionFactorTextLabel,
                       0,
                       5,
                       1,
                       1,
                       0.0,
                       0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);
            _panel.add(_conversionFactorTextField,
                       1,
                       5,
                       1,
                       1,
                       0.0,
                       0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);
            _panel.add(_unitsTextLabel,
                       2,
                       5,
                       0,
                       1,
                       0.0,
                       0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);

            _panel.add(new JSeparator(),
                       0,
                       6,
                       0,
                       1,
                       0.0,
                       0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS);

            _commentTextArea = new SQLAnyTextArea();
            // Sets only the starting size of the comment area; the weights of 1.0 and BOTH fill
            // used below let it grow when the dialog is resized.
            _commentTextArea.getScrollPane().setPreferredSize(new Dimension(300, 100));
            _commentTextLabel = new SQLAnyLabel(Support.getString("UNITOFMEASURE_PROP_LBCM_COMMENT"));
            _commentTextLabel.setLabelFor(_commentTextArea);
            _panel.add(_commentTextLabel,
                       0,
                       7,
                       1,
                       1,
                       0.0,
                       0.0,
                       GridBagConstraints.NORTHWEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);
            _panel.add(_commentTextArea.getScrollPane(),
                       1,
                       7,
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
         * Listeners are attached only after every widget has been filled, so loading the object's
         * values does not call setModified and the dialog opens unmodified. The invisible button
         * never gets a listener.
         */
        protected void _init() {
            _iconLabel.setIcon(_unitOfMeasure.getLargeIcon());
            _nameLabel.setText(_unitOfMeasure.getDisplayName());
            _typeLabel.setText(_unitOfMeasure.getDisplayType());

            // Any unit type other than the three handled raises AssertionError while the dialog is
            // still being built.
            switch (_unitOfMeasure.getUnitType()) {
            case LINEAR:
                _linearRadioButton.setSelected(true);
                break;
            case ANGULAR:
                _angularRadioButton.setSelected(true);
                break;
            case UNKNOWN:
                _invisibleRadioButton.setSelected(true);
                break;
            default:
                throw new AssertionError("Unexpected unit of measure type: " + _unitOfMeasure.getUnitType());
            }
            _conversionFactorTextField.setValue(_unitOfMeasure.getConversionFactor());
            // Must follow the radio selection, because the units text is derived from which button
            // is selected.
            _updateUnitsText();
            _commentTextArea.setText(_unitOfMeasure.getComment());

            _linearRadioButton.addItemListener(this);
            _angularRadioButton.addItemListener(this);

            _conversionFactorTextField.getDocument().addDocumentListener(this);
            _commentTextArea.getDocument().addDocumentListener(this);
        }

        /**
         * Passes the base unit name, "metre" for linear or "radian" for angular, and this unit's
         * name into the UNITOFMEASURE_PROP_LABL_UNITS pattern. For UNKNOWN, with neither visible
         * button selected, the label gets null text.
         */
        protected void _updateUnitsText() {
            String unitsText;
            if (_linearRadioButton.isSelected()) {
                unitsText = MessageText.format(Support.getString("UNITOFMEASURE_PROP_LABL_UNITS"),
                                               new Object[] { "metre", _unitOfMeasure.getName() });
            } else if (_angularRadioButton.isSelected()) {
                unitsText = MessageText.format(Support.getString("UNITOFMEASURE_PROP_LABL_UNITS"),
                                               new Object[] { "radian", _unitOfMeasure.getName() });
            } else {
                unitsText = null;
            }

            _unitsTextLabel.setText(unitsText);
        }

        /**
         * When restricted, the radio buttons are disabled, while the factor field and the comment
         * are only made non-editable, so their text remains shown as it is.
         */
        public void enableComponents() {
            _linearRadioButton.setEnabled(!_isRestricted);
            _angularRadioButton.setEnabled(!_isRestricted);

            _conversionFactorTextField.setEditable(!_isRestricted);
            _commentTextArea.setEditable(!_isRestricted);
        }

        /**
         * Accepts only a finite positive factor. Null and values <= 0 give the invalid-factor
         * message. NaN fails every comparison (NaN <= 0 is false) and +Infinity is positive, so
         * both reach the second branch, while -Infinity is already caught by the first. On either
         * failure, focus moves back to the field and false is returned.
         */
        public boolean verify() {
            Double conversionFactor = _conversionFactorTextField.getValue();
            if (conversionFactor == null || conversionFactor <= 0) {
                Support.showError(getJDialog(), Support.getString("UNITOFMEASURE_ERRM_INVALID_CONVERSION_FACTOR"));
                _conversionFactorTextField.requestFocusInWindow();
                return false;
            } else if (conversionFactor.isInfinite() || conversionFactor.isNaN()) {
                Support.showError(getJDialog(), Support.getString("ERRM_NUMBER_INFINITE_OR_NAN"));
                _conversionFactorTextField.requestFocusInWindow();
                return false;
            }

            return true;
        }

        /**
         * Writes the page values into the object, and the dialog's deploy() commits them
         * afterwards. If the type was UNKNOWN and the user never picked one, neither visible
         * button is selected, so the type stays UNKNOWN.
         */
        public boolean deploy() {
            // The type is written even if the user never touched the buttons; an unchanged
            // selection simply writes back the type that _init loaded.
            _unitOfMeasure.setUnitType(_linearRadioButton
                                       .isSelected() ? SAUnitOfMeasure.UnitType.LINEAR : _angularRadioButton
                                       .isSelected() ? SAUnitOfMeasure.UnitType.ANGULAR : SAUnitOfMeasure.UnitType.UNKNOWN);
            _unitOfMeasure.setConversionFactor(_conversionFactorTextField.getValue());
            _unitOfMeasure.setComment(_commentTextArea.getText());

            return true;
        }

        /**
         * Adds the insufficient-privileges warning box to this page's panel, using the PROPERTIES
         * command's message for this unit, before the base class initialisation runs.
         */
        public void onInitDialog() {
            InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet(getJDialog(),
                                                                          _panel,
                                                                          SAPluginCommand.PROPERTIES.getInsufficientPrivilegesMessage(getJDialog(),
                                                                                                                                      _unitOfMeasure));
            super.onInitDialog();
        }

        public void showHelp() {
            Support.showHelpIndex("HELP_SA_UNITOFMEASURE_PROP_GENERAL", _dialogSupport);
        }

        /**
         * Listeners are detached first, while the widget fields are still non-null; the fields are
         * nulled afterwards to drop the page's references to its widgets.
         */
        public void releaseResources() {
            _linearRadioButton.removeItemListener(this);
            _angularRadioButton.removeItemListener(this);

            _conversionFactorTextField.getDocument().removeDocumentListener(this);
            _commentTextArea.getDocument().removeDocumentListener(this);

            _iconLabel = null;
            _nameLabel = null;
            _typeTextLabel = null;
            _typeLabel = null;
            _unitTypeTextLabel = null;
            _linearRadioButton = null;
            _angularRadioButton = null;
            _conversionFactorTextLabel = null;
            _conversionFactorTextField = null;
            _unitsTextLabel = null;
            _commentTextLabel = null;
            _commentTextArea = null;

            super.releaseResources();
        }

        //
        //ItemListener implementation
        //

        public void itemStateChanged(ItemEvent e) {
            // Fires for both selection and deselection of the two visible buttons. The units text
            // is rebuilt only on SELECTED, when the new button already reports isSelected, but
            // every event marks the page modified.
            Object source = e.getSource();
            if ((source == _linearRadioButton || source == _angularRadioButton)
                && e.getStateChange() == ItemEvent.SELECTED) {
                _updateUnitsText();
            }

            setModified(true);
        }

        //
        //DocumentListener implementation
        //

        public void changedUpdate(DocumentEvent e) {
            // Any edit to the factor field or the comment, whether an insert, a removal or an
            // attribute change, marks the page modified.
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
