/*
 * Creates a spatial unit of measure through a two-page modal wizard made of a single data page and
 * the summary. The data page writes the name, unit type, conversion factor and comment into one
 * SAUnitOfMeasure, which is created together with the wizard and also given to the summary page;
 * the wizard's deploy then calls create on it. The proceed buttons are enabled whenever the name
 * is non-blank. verify then checks, in order, that the name is a valid identifier, that the
 * conversion factor is a positive finite number and that no existing unit has the name, ignoring
 * case.
 */
package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyDoubleTextField;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybRadioButton;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAUnitOfMeasure;
import welredex.sa.SAUtils;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Wizard that creates a unit of measure for spatial data from its name, type (linear or angular),
 * conversion factor to the base unit (metres or radians) and comment.
 */
public class UnitOfMeasureWizard extends SQLAnyBaseWizardDialogController
{
    public static boolean showDialog(Window parent, SADatabase database)
    {
        SCDialogSupport support = Support.createDialogSupport(parent);
        support.setDialogController(new UnitOfMeasureWizard(support, database, new OutputParm<SAUnitOfMeasure>()));
        support.setTitle(Support.getString("UNITOFMEASURE_WIZ_WINT"));
        support.setResizable(true);
        support.setStandardButtons(true);
        support.setHelpButton(false);
        support.setModal(true);
        // The units of measure list adds the new unit itself when the unit set reports it.
        return support.render();
    }

    protected UnitOfMeasureWizard(SCDialogSupport support, SADatabase database, OutputParm<SAUnitOfMeasure> unitOfMeasureRef)
    {
        // Two slots: the data page and the summary.
        super(support, new SCPageController [2]);
        // Fields are set before the pages are built, since the summary page is given
        // _unitOfMeasure and the data page's verify uses _database.
        _database = database;
        _unitOfMeasureRef = unitOfMeasureRef;
        _unitOfMeasure = new SAUnitOfMeasure(_database);
        _pageControllers [0] = new NamePage(support);
        _pageControllers [1] = new WizardSummaryPage(support, ICON_UNITOFMEASURE_WIZ, _pageControllers,
                                                     Support.getString("UNITOFMEASURE_WIZ_SENT_FINISH"), _unitOfMeasure);
    }

    public boolean deploy()
    {
        try
        {
            // On failure the error is shown and false is returned with the holder left empty; on
            // success the holder gets the created unit.
            _unitOfMeasure.create();
            _unitOfMeasureRef.value = _unitOfMeasure;
        }
        catch (SAException e)
        {
            Support.showSAException(getJDialog(), e);
            return false;
        }
        return true;
    }

    public void releaseResources()
    {
        _database = null;
        _unitOfMeasureRef = null;
        _unitOfMeasure = null;
        super.releaseResources();
    }

    /**
     * Page that collects the name, the type, the conversion factor and the comment.
     */
    protected class NamePage extends SQLAnyBaseWizardPageController
        implements DocumentListener
    {
        protected NamePage(SCDialogSupport support)
        {
            super(support, ICON_UNITOFMEASURE_WIZ, Support.getString("UNITOFMEASURE_WIZ_WIZT_NAME"),
                  Support.getString("UNITOFMEASURE_WIZ_WIZD_NAME"), 16777312);
            _nameTextField.setPreferredWidth(500);
            SQLAnyLabel nameLabel = new SQLAnyLabel(Support.getString("UNITOFMEASURE_WIZ_QUEM_NAME"));
            nameLabel.setLabelFor(_nameTextField);
            _panel.add(nameLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_nameTextField, 0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            // The group keeps linear and angular exclusive, and selecting linear up front means
            // deploy always finds one of the two selected.
            SQLAnyButtonGroup.createButtonGroup(new AbstractButton[] {_linearRadioButton, _angularRadioButton});
            _linearRadioButton.setSelected(true);
            _panel.add(_linearRadioButton, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_angularRadioButton, 1, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            SQLAnyLabel factorLabel = new SQLAnyLabel(Support.getString("UNITOFMEASURE_PROP_LBCM_CONVERSION_FACTOR"));
            factorLabel.setLabelFor(_conversionFactorTextField);
            // The factor label and its field share row 3, with the field stretching horizontally.
            _panel.add(factorLabel, 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_conversionFactorTextField, 1, 3, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _commentTextArea.getScrollPane().setPreferredSize(new Dimension(500, 100));
            SQLAnyLabel commentLabel = new SQLAnyLabel(Support.getString("UNITOFMEASURE_WIZ_SNTM_COMMENT"));
            commentLabel.setLabelFor(_commentTextArea);
            _panel.add(commentLabel, 0, 4, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_commentTextArea.getScrollPane(), 0, 5, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            _nameTextField.getDocument().addDocumentListener(this);
        }

        public void enableComponents()
        {
            // Only the name gates the proceed buttons; the conversion factor is checked in verify,
            // not while typing.
            setProceedButtonsEnabled(!_nameTextField.getText().trim().isEmpty());
        }

        public boolean verify()
        {
            String name = _nameTextField.getText().trim();
            if (Support.errorIfIdentifierInvalid(getJDialog(), _database, name))
            {
                _nameTextField.requestFocusInWindow();
                return false;
            }
            // Null, zero, negative values, NaN (for which the > test is false) and both infinities
            // are refused; for example 0.0 fails because 0.0 > 0 is false, while 0.3048 passes.
            Double conversionFactor = _conversionFactorTextField.getValue();
            if (conversionFactor == null || !(conversionFactor > 0) || conversionFactor.isInfinite())
            {
                Support.showError(getJDialog(), Support.getString("UNITOFMEASURE_ERRM_INVALID_CONVERSION_FACTOR"));
                _conversionFactorTextField.requestFocusInWindow();
                return false;
            }
            try
            {
                // Names are compared without regard to case, so with a unit named foot already
                // present, FOOT is refused.
                if (_database.getUnitOfMeasureSet().getObjectByNameIgnoreCase(name) == null)
                {
                    return true;
                }
                Support.showError(getJDialog(), Support.getString("UNITOFMEASURE_ERRM_NAME_EXISTS"));
                _nameTextField.requestFocusInWindow();
                return false;
            }
            catch (SAException e)
            {
                Support.showSAException(getJDialog(), e);
                return false;
            }
        }

        public boolean deploy()
        {
            // The name is trimmed as in verify, and the factor is re-read from the field that
            // verify accepted.
            _unitOfMeasure.setName(_nameTextField.getText().trim());
            // Angular is chosen whenever linear is not selected.
            _unitOfMeasure.setUnitType(_linearRadioButton.isSelected() ? SAUnitOfMeasure.UnitType.LINEAR : SAUnitOfMeasure.UnitType.ANGULAR);
            _unitOfMeasure.setConversionFactor(_conversionFactorTextField.getValue());
            _unitOfMeasure.setComment(_commentTextArea.getText());
            return true;
        }

        public void releaseResources()
        {
            // The listener is removed before the fields are nulled, so no late document event
            // reaches enableComponents.
            _nameTextField.getDocument().removeDocumentListener(this);
            _nameTextField = null;
            _linearRadioButton = null;
            _angularRadioButton = null;
            _conversionFactorTextField = null;
            _commentTextArea = null;
            super.releaseResources();
        }

        /**
         * All three callbacks re-run enableComponents, because any kind of edit can change whether
         * the name is blank.
         */
        public void changedUpdate(DocumentEvent e)
        {
            enableComponents();
        }

        public void insertUpdate(DocumentEvent e)
        {
            enableComponents();
        }

        public void removeUpdate(DocumentEvent e)
        {
            enableComponents();
        }

        protected SQLAnyTextField _nameTextField = new SQLAnyTextField();
        protected SybRadioButton _linearRadioButton = new SybRadioButton(Support.getString("UNITOFMEASURE_PROP_RADB_LINEAR"));
        protected SybRadioButton _angularRadioButton = new SybRadioButton(Support.getString("UNITOFMEASURE_PROP_RADB_ANGULAR"));
        protected SQLAnyDoubleTextField _conversionFactorTextField = new SQLAnyDoubleTextField();
        protected SQLAnyTextArea _commentTextArea = new SQLAnyTextArea();
    }

    protected final static Icon ICON_UNITOFMEASURE_WIZ = SAUtils.getWizardIcon("unitofmeasurewiz");
    /**
     * Shared between the wizard and its page: the page writes _unitOfMeasure in deploy, and the
     * wizard's deploy creates it and hands it to _unitOfMeasureRef.
     */
    protected SADatabase _database;
    protected OutputParm<SAUnitOfMeasure> _unitOfMeasureRef;
    protected SAUnitOfMeasure _unitOfMeasure;
}
