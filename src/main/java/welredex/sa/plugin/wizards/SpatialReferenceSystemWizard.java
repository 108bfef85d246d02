/*
 * Creates a spatial reference system in a database through a two-page modal wizard: a page of
 * input fields, then a summary page. One SASpatialReferenceSystem object is built with the wizard
 * and shared by both pages. NamePage's verify checks the input, and its deploy copies the input
 * into that object. The dialog's deploy then calls create on the object and, only if that
 * succeeds, stores it in the output holder. Document events on the name field keep the proceed
 * buttons enabled only while a name is present, and each releaseResources detaches listeners
 * before dropping references.
 */
package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyIntegerTextField;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybRadioButton;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SASpatialReferenceSystem;
import welredex.sa.SAUtils;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Wizard that creates a spatial reference system from its name, identifier, line interpretation,
 * definition and comment. Bounds, units and formats are set afterwards in its properties.
 */
public class SpatialReferenceSystemWizard extends SQLAnyBaseWizardDialogController
{
    /**
     * Returns the result of render as is; the holder passed to the wizard is not read here.
     */
    public static boolean showDialog(Window parent, SADatabase database)
    {
        SCDialogSupport support = Support.createDialogSupport(parent);
        support.setDialogController(new SpatialReferenceSystemWizard(support, database, new OutputParm<SASpatialReferenceSystem>()));
        support.setTitle(Support.getString("SPATIALREFSYS_WIZ_WINT"));
        support.setResizable(true);
        support.setStandardButtons(true);
        support.setHelpButton(false);
        support.setModal(true);
        // The spatial reference systems folder adds the new one itself when the set reports it.
        return support.render();
    }

    protected SpatialReferenceSystemWizard(SCDialogSupport support, SADatabase database, OutputParm<SASpatialReferenceSystem> spatialReferenceSystemRef)
    {
        super(support, new SCPageController [2]);
        _database = database;
        _spatialReferenceSystemRef = spatialReferenceSystemRef;
        // The system object must exist before the summary page is built, because that page is
        // handed it at construction; creating it after the pages would give the summary page null.
        _spatialReferenceSystem = new SASpatialReferenceSystem(_database);
        _pageControllers [0] = new NamePage(support);
        _pageControllers [1] = new WizardSummaryPage(support, ICON_SPATIALREFSYS_WIZ, _pageControllers,
                                                     Support.getString("SPATIALREFSYS_WIZ_SENT_FINISH"), _spatialReferenceSystem);
    }

    /**
     * Runs create on the object NamePage filled in. The holder receives the object only after
     * create returns without an SAException; on failure the error is shown and false is returned.
     */
    public boolean deploy()
    {
        try
        {
            _spatialReferenceSystem.create();
            _spatialReferenceSystemRef.value = _spatialReferenceSystem;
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
        // Drops this wizard's references before the base class releases the pages.
        _database = null;
        _spatialReferenceSystemRef = null;
        _spatialReferenceSystem = null;
        super.releaseResources();
    }

    /**
     * Page that collects the name, the identifier, the line interpretation, the definition and the
     * comment.
     */
    protected class NamePage extends SQLAnyBaseWizardPageController
        implements DocumentListener
    {
        /**
         * By the grid rows passed to add, the layout runs: name label and field (rows 0–1), the
         * two line-interpretation buttons side by side (row 2), identifier label and field (row
         * 3), comment (rows 4–5) and definition (rows 6–7). The definition is added before the
         * comment in code but sits below it by row number. Only the definition's scroll pane has
         * vertical weight 1.0, so it alone takes extra height.
         */
        protected NamePage(SCDialogSupport support)
        {
            super(support, ICON_SPATIALREFSYS_WIZ, Support.getString("SPATIALREFSYS_WIZ_WIZT_NAME"),
                  Support.getString("SPATIALREFSYS_WIZ_WIZD_NAME"), 16777312);
            _nameTextField.setPreferredWidth(500);
            SQLAnyLabel nameLabel = new SQLAnyLabel(Support.getString("SPATIALREFSYS_WIZ_QUEM_NAME"));
            nameLabel.setLabelFor(_nameTextField);
            _panel.add(nameLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_nameTextField, 0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            SQLAnyButtonGroup.createButtonGroup(new AbstractButton[] {_roundEarthRadioButton, _planarRadioButton});
            // Round earth starts selected; deploy maps any state where it is not selected to
            // PLANAR.
            _roundEarthRadioButton.setSelected(true);
            _panel.add(_roundEarthRadioButton, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_planarRadioButton, 1, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            SQLAnyLabel idLabel = new SQLAnyLabel(Support.getString("SPATIALREFSYS_PROP_LBCM_SPATIAL_REFERENCE_SYSTEM_ID"));
            idLabel.setLabelFor(_srsIdTextField);
            _panel.add(idLabel, 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_srsIdTextField, 1, 3, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _definitionTextArea.getScrollPane().setPreferredSize(new Dimension(500, 100));
            SQLAnyLabel definitionLabel = new SQLAnyLabel(Support.getString("SPATIALREFSYS_WIZ_SNTM_DEFINITION"));
            definitionLabel.setLabelFor(_definitionTextArea);
            _panel.add(definitionLabel, 0, 6, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_definitionTextArea.getScrollPane(), 0, 7, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            _commentTextArea.getScrollPane().setPreferredSize(new Dimension(500, 100));
            SQLAnyLabel commentLabel = new SQLAnyLabel(Support.getString("SPATIALREFSYS_PROP_LBCM_COMMENT"));
            commentLabel.setLabelFor(_commentTextArea);
            _panel.add(commentLabel, 0, 4, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_commentTextArea.getScrollPane(), 0, 5, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            // The listener is attached last; releaseResources removes this same listener.
            _nameTextField.getDocument().addDocumentListener(this);
        }

        /**
         * A name of only spaces counts as empty: "   " trims to "" and disables the proceed
         * buttons.
         */
        public void enableComponents()
        {
            setProceedButtonsEnabled(!_nameTextField.getText().trim().isEmpty());
        }

        /**
         * The checks run in this order: a valid identifier, a non-null integer identifier, consent
         * for a reserved identifier, no existing system with the same name ignoring case, and no
         * existing system with the same identifier. The first failure shows a message, moves focus
         * to the field at fault and returns false. An SAException while reading the set is shown
         * and also returns false.
         */
        public boolean verify()
        {
            String name = _nameTextField.getText().trim();
            if (Support.errorIfIdentifierInvalid(getJDialog(), _database, name))
            {
                _nameTextField.requestFocusInWindow();
                return false;
            }
            Integer srsId = _srsIdTextField.getValue();
            // A null value is rejected here, so the reserved and duplicate checks below never
            // receive null.
            if (srsId == null)
            {
                Support.showError(getJDialog(), Support.getString("SPATIALREFSYS_ERRM_SRS_ID_INVALID"));
                _srsIdTextField.requestFocusInWindow();
                return false;
            }
            // Reserved identifiers are allowed only if the user says so.
            if (SASpatialReferenceSystem.isSRSIdReserved(srsId)
                && Support.showQuestionYesNo(getJDialog(), Support.getString("SPATIALREFSYS_WARN_SRS_ID_RESERVED"), 1, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION)
            {
                _srsIdTextField.requestFocusInWindow();
                return false;
            }
            try
            {
                // Names are compared without regard to case, so "Grid" clashes with an existing
                // "GRID".
                if (_database.getSpatialReferenceSystemSet().getObjectByNameIgnoreCase(name) != null)
                {
                    Support.showError(getJDialog(), Support.getString("SPATIALREFSYS_ERRM_NAME_EXISTS"));
                    _nameTextField.requestFocusInWindow();
                    return false;
                }
                // Identifiers have no lookup by value, so every system in the set is scanned; this
                // runs only after the name check passes.
                for (SASpatialReferenceSystem spatialReferenceSystem : _database.getSpatialReferenceSystemSet().getObjects())
                {
                    if (spatialReferenceSystem.getSRSId() == srsId)
                    {
                        Support.showError(getJDialog(), Support.getString("SPATIALREFSYS_ERRM_SRS_ID_EXISTS"));
                        _srsIdTextField.requestFocusInWindow();
                        return false;
                    }
                }
                return true;
            }
            catch (SAException e)
            {
                Support.showSAException(getJDialog(), e);
                return false;
            }
        }

        public boolean deploy()
        {
            // Copies the fields into the shared object without touching the database, since create
            // runs in the wizard's deploy. Name and definition are trimmed, but the comment is
            // kept as typed. The identifier is read from the field again; verify has already
            // rejected a null value.
            _spatialReferenceSystem.setSRSName(_nameTextField.getText().trim());
            _spatialReferenceSystem.setSRSId(_srsIdTextField.getValue());
            _spatialReferenceSystem.setLineInterpretation(_roundEarthRadioButton.isSelected() ?
                    SASpatialReferenceSystem.LineInterpretation.ROUND_EARTH : SASpatialReferenceSystem.LineInterpretation.PLANAR);
            _spatialReferenceSystem.setDefinition(_definitionTextArea.getText().trim());
            _spatialReferenceSystem.setComment(_commentTextArea.getText());
            return true;
        }

        public void releaseResources()
        {
            // The listener is removed while the field is still reachable; nulling the field first
            // would leave no way to reach its document.
            _nameTextField.getDocument().removeDocumentListener(this);
            _nameTextField = null;
            _roundEarthRadioButton = null;
            _planarRadioButton = null;
            _srsIdTextField = null;
            _definitionTextArea = null;
            _commentTextArea = null;
            super.releaseResources();
        }

        /**
         * All three document callbacks re-evaluate the proceed buttons, so typing, deleting and
         * attribute changes each update them.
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
        protected SybRadioButton _roundEarthRadioButton = new SybRadioButton(Support.getString("SPATIALREFSYS_PROP_RADB_ROUND_EARTH"));
        protected SybRadioButton _planarRadioButton = new SybRadioButton(Support.getString("SPATIALREFSYS_PROP_RADB_PLANAR"));
        protected SQLAnyIntegerTextField _srsIdTextField = new SQLAnyIntegerTextField();
        protected SQLAnyTextArea _definitionTextArea = new SQLAnyTextArea();
        protected SQLAnyTextArea _commentTextArea = new SQLAnyTextArea();
    }

    protected final static Icon ICON_SPATIALREFSYS_WIZ = SAUtils.getWizardIcon("spatialrefsyswiz");
    protected SADatabase _database;
    /**
     * The holder receives _spatialReferenceSystem only once create succeeds; until then the object
     * is shared by the pages and deploy.
     */
    protected OutputParm<SASpatialReferenceSystem> _spatialReferenceSystemRef;
    protected SASpatialReferenceSystem _spatialReferenceSystem;
}
