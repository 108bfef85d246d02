package welredex.sa.plugin.properties;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.central.editor.PlainParser;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyDoubleTextField;
import com.sybase.sqlanywhere.util.SQLAnyEditor;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyIntegerTextField;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.DialogUtils;
import com.sybase.util.SybRadioButton;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SASpatialReferenceSystem;
import welredex.sa.SAUnitOfMeasure;
import welredex.sa.SAUtils;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.math.BigDecimal;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Provides the Properties dialog for spatial reference systems.
 */
public class SpatialReferenceSystemProperties extends SQLAnyBasePropertiesDialogController
{

//--- PUBLIC CLASS METHODS --------------------------|----------------------------

    /**
     * Shows a modal properties dialog for a spatial reference system.
     *
     * @param parent Parent window for the dialog.
     *
     * @param spatialReferenceSystem the spatial reference system.
     *
     * @return <code>true</code> if the dialog exited with the OK button.
     */
    public static boolean showDialog(Window parent, SASpatialReferenceSystem spatialReferenceSystem) {
        SCDialogSupport dSup = Support.createDialogSupport(parent);

        try {
            // If reading the system fails, the error is shown and no dialog is displayed.
            dSup.setDialogController(new SpatialReferenceSystemProperties(dSup, spatialReferenceSystem));
        } catch (SAException e) {
            Support.handleSAException(parent, e);
            return false;
        }

        String title = MessageText.format(Support.getString("SPATIALREFSYS_PROP_WINT"),
                                          new Object[]{ spatialReferenceSystem.getDisplayName() });
        dSup.setTitle(title);
        dSup.setResizable(true);
        dSup.setStandardButtons(true);
        dSup.setModal(true);
        return dSup.render();
    }

//--- PROTECTED CLASS FIELDS ------------------------|----------------------------

    /**
     * Relative tolerance used when snapping a coordinate bound to its limit.
     */
    protected static final double EPSILON = 1.0E-8;

//--- PROTECTED FIELDS ------------------------------|----------------------------

    /**
     * Spatial reference system.
     */
    protected SASpatialReferenceSystem _spatialReferenceSystem;

    /**
     * Whether or not the spatial reference system is restricted.
     */
    protected boolean _isRestricted;

    /**
     * Whether or not the spatial reference system is protected.
     */
    protected boolean _isProtected;

    /**
     * Whether the spatial reference system type supports the round earth line interpretation.
     */
    protected boolean _supportsRoundEarth;

    /**
     * Whether the spatial reference system type supports the use of latitude and longitude.
     */
    protected boolean _supportsLatitudeAndLongitude;

    /**
     * Whether the spatial reference system type supports ellipsoid parameters.
     */
    protected boolean _supportsEllipsoidParameters;

    /**
     * Whether the spatial reference system has an inverse flattening value.
     */
    protected boolean _hasInverseFlattening;

    /**
     * Whether the spatial reference system supports angular units.
     */
    protected boolean _supportsAngularUnits;

    /**
     * Spatial reference system database (for error checking).
     */
    protected SADatabase _database;

    /**
     * Settings page controller.
     */
    protected SettingsPage _settingsPage;

    /**
     * Coordinates page controller.
     */
    protected CoordinatesPage _coordinatesPage;

    /**
     * Index of the settings page controller object.
     */
    protected int _settingsPageIndex;

//--- PROTECTED CLASS METHODS -----------------------|----------------------------

    /**
     * Apply the coordinate bounds limit to the coordinate bound.
     *
     * @param value Coordinate bound value.
     *
     * @param limit Coordinate bound limit.
     *
     * @return value if within limit, considering precision, otherwise limit or minus limit.
     */
    protected static double _snapCoordinateBoundToLimit(double value, double limit) {
        // The tolerance scales with the limit, so it stays relative. Example: limit 90 gives
        // epsilon 9.0E-7, so 89.9999995 snaps to 90 and -90.0000004 snaps to -90. A limit of 0
        // gives epsilon 0, and the strict < test then never snaps.
        double epsilon = SpatialReferenceSystemProperties.EPSILON * Math.abs(limit);
        if (Math.abs(value - limit) < epsilon) {
            return limit;
        }
        else if (Math.abs(value + limit) < epsilon) {
            return -limit;
        }
        return value;
    }

//--- PROTECTED CONSTRUCTORS ------------------------|----------------------------

    /**
     * Creates an instance of the SpatialReferenceSystemProperties.
     *
     * @param parent Parent dialog support.
     *
     * @param spatialReferenceSystem Spatial reference system.
     *
     * @exception SAException if a page cannot be initialized.
     */
    protected SpatialReferenceSystemProperties(SCDialogSupport parent, SASpatialReferenceSystem spatialReferenceSystem)
            throws SAException {
        // The array holds exactly the four pages created below. Adding a page means growing this
        // size.
        super(parent, new SCPageController[4]);

        int pageIndex = 0;

        _spatialReferenceSystem = spatialReferenceSystem;
        _isRestricted = spatialReferenceSystem.isRestricted();
        _isProtected = spatialReferenceSystem.isProtected();

        SASpatialReferenceSystem.SpatialReferenceSystemType srsType;
        srsType = _spatialReferenceSystem.getSRSType();
        _supportsRoundEarth = srsType.supportsRoundEarth();
        _supportsLatitudeAndLongitude = srsType.supportsLatitudeAndLongitude();
        _supportsEllipsoidParameters = srsType.supportsEllipsoidParameters();
        // Inverse flattening counts only for types with ellipsoid parameters. The settings page
        // shows either inverse flattening or semi-minor axis, never both.
        _hasInverseFlattening = _supportsEllipsoidParameters
                                && (spatialReferenceSystem.getInverseFlattening() != null);
        _supportsAngularUnits = srsType.supportsAngularUnits();
        _database = spatialReferenceSystem.getDatabase();

        _pageControllers[pageIndex++] = new GeneralPage(parent);
        // The settings page is built before the coordinates page, because the coordinates page
        // reads its round earth button. Its tab index is kept so _ensureTabPageIsSelected can
        // switch to it.
        _pageControllers[_settingsPageIndex = pageIndex++] = _settingsPage = new SettingsPage(parent);
        _pageControllers[pageIndex++] = _coordinatesPage = new CoordinatesPage(parent);
        _pageControllers[pageIndex++] = new TransformDefinitionPage(parent);
    }

//--- PUBLIC METHODS --------------------------------|----------------------------

    /**
     * Deploys the edited values from all tab pages on a Properties dialog.
     *
     * @return <code>true</code> if the edits were successfully applied.  Ignored otherwise.
     */
    public boolean deploy() {
        try {
            // Writes all page edits to the database. The title is rebuilt afterwards because the
            // name may have changed.
            _spatialReferenceSystem.modify();
            clearModified();
            // The modified state is cleared only after a successful write. On failure the edits
            // stay pending.
            _dialogSupport.setTitle(MessageText.format(Support.getString("SPATIALREFSYS_PROP_WINT"),
                                                       new Object[]{ _spatialReferenceSystem.getDisplayName() }));
            return true;
        } catch (SAException e) {
            Support.showSAException(getJDialog(), e);
            return false;
        }
    }

    /**
     * Cancels the edits made in the Properties dialog.
     *
     * @return <code>true</code> if and only if the edits were not applied.
     */
    public boolean cancel() {
        // Discards the in-memory edits that the page deploy methods wrote into the object.
        _spatialReferenceSystem.revert();
        return true;
    }

    /**
     * Releases all instance fields references by this object.  Must not be called if
     * the dialog may be rendered again.
     */
    public void releaseResources() {
        // Only references are dropped. After this, the dialog cannot render or deploy again.
        _spatialReferenceSystem = null;
        _database = null;
        _settingsPage = null;
        _coordinatesPage = null;
        super.releaseResources();
    }

//****************************************************************************

    /**
     * General page for the properties dialog box for spatial reference systems.
     */
    protected class GeneralPage
            extends SQLAnyBasePropertiesPageController
            implements DocumentListener
    {

    //--- PROTECTED FIELDS ------------------------|----------------------------

        /**
         * Icon label.
         */
        protected SQLAnyLabel _iconLabel;

        /**
         * Name text field.
         */
        protected SQLAnyTextField _nameTextField;

        /**
         * Spatial reference system ID text label.
         */
        protected SQLAnyLabel _srsIdTextLabel;

        /**
         * Spatial reference system ID text field.
         */
        protected SQLAnyIntegerTextField _srsIdTextField;

        /**
         * Organization text label.
         */
        protected SQLAnyLabel _organizationTextLabel;

        /**
         * Organization text field.
         */
        protected SQLAnyTextField _organizationTextField;

        /**
         * Organization coordinate system ID text label.
         */
        protected SQLAnyLabel _organizationCoordsysIdTextLabel;

        /**
         * Organization coordinate system text field.
         */
        protected SQLAnyIntegerTextField _organizationCoordsysIdTextField;

        /**
         * Type text label.
         */
        protected SQLAnyLabel _typeTextLabel;

        /**
         * Type label.
         */
        protected SQLAnyLabel _typeLabel;

        /**
         * Comment text label.
         */
        protected SQLAnyLabel _commentTextLabel;

        /**
         * Comment text area.
         */
        protected SQLAnyTextArea _commentTextArea;

    //--- PROTECTED CONSTRUCTORS ------------------|----------------------------

        /**
         * Creates an instance of GeneralPage.
         *
         * @param parent Parent dialog support.
         *
         * @exception SAException if the spatial reference system cannot be read.
         */
        protected GeneralPage(SCDialogSupport parent) throws SAException {
            super(parent, Support.getString("TABP_GENERAL"));

            //
            // Upper half
            //

            _iconLabel = new SQLAnyLabel();
            _nameTextField = new SQLAnyTextField();

            // First line
            _panel.add(_iconLabel,
                       0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);
            _panel.add(_nameTextField,
                       1, 0, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS);

            // Spatial reference system ID
            _srsIdTextField = new SQLAnyIntegerTextField();
            _srsIdTextField.setPreferredWidthToDigits(10);

            // Second line
            _srsIdTextLabel = new SQLAnyLabel(Support.getString("SPATIALREFSYS_PROP_LBCM_SPATIAL_REFERENCE_SYSTEM_ID"));
            _srsIdTextLabel.setLabelFor(_srsIdTextField);
            _panel.add(_srsIdTextLabel,
                       0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);
            _panel.add(_srsIdTextField,
                       1, 1, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);

            _organizationTextField = new SQLAnyTextField();

            // Third line
            _organizationTextLabel = new SQLAnyLabel(Support.getString("SPATIALREFSYS_PROP_LBCM_ORGANIZATION"));
            _organizationTextLabel.setLabelFor(_organizationTextField);
            _panel.add(_organizationTextLabel,
                       0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);
            _panel.add(_organizationTextField,
                       1, 2, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS);

            _organizationCoordsysIdTextField = new SQLAnyIntegerTextField();
            _organizationCoordsysIdTextField.setPreferredWidthToDigits(10);

            // Fourth line
            _organizationCoordsysIdTextLabel = new SQLAnyLabel(Support.getString("SPATIALREFSYS_PROP_LBCM_ORGANIZATION_COORD_REF_SYS_ID"));
            _organizationCoordsysIdTextLabel.setLabelFor(_organizationCoordsysIdTextField);
            _panel.add(_organizationCoordsysIdTextLabel,
                       0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);
            _panel.add(_organizationCoordsysIdTextField,
                       1, 3, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);

            // Advance to next line because the separator line is full width
            _panel.add(new JSeparator(),
                       0, 4, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS);

            // Fifth line
            _typeTextLabel = new SQLAnyLabel(Support.getString("LABC_TYPE"));
            _typeLabel = new SQLAnyLabel();
            _panel.add(_typeTextLabel,
                       0, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);
            _panel.add(_typeLabel,
                       1, 5, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);

            // Advance to next line because the separator line is full width
            _panel.add(new JSeparator(),
                       0, 6, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS);

            //
            // Bottom half
            //

            // Comment text area
            _commentTextArea = new SQLAnyTextArea();
            _commentTextArea.getScrollPane().setPreferredSize(new Dimension(300, 100));

            // Height expands
            _commentTextLabel = new SQLAnyLabel(Support.getString("SPATIALREFSYS_PROP_LBCM_COMMENT"));
            _commentTextLabel.setLabelFor(_commentTextArea);
            _panel.add(_commentTextLabel,
                       0, 7, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);
            _panel.add(_commentTextArea.getScrollPane(),
                       1, 7, 0, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                       SQLAnyPanelConstants.INSETS);

            _init();
        }

//--- PROTECTED METHODS -----------------------|----------------------------

        /**
         * Initialize the components on this page from the spatial reference system.
         */
        protected void _init() throws SAException {

            _iconLabel.setIcon(_spatialReferenceSystem.getLargeIcon());
            _nameTextField.setText(_spatialReferenceSystem.getSRSName());
            _srsIdTextField.setValue(_spatialReferenceSystem.getSRSId());
            _organizationTextField.setText(_spatialReferenceSystem.getOrganization());
            Integer organizationCoordsysId = _spatialReferenceSystem.getOrganizationCoordsysId();
            if (organizationCoordsysId != null) {
                _organizationCoordsysIdTextField.setValue(organizationCoordsysId);
            }
            _typeLabel.setText(_spatialReferenceSystem.getDisplayType());
            _commentTextArea.setText(_spatialReferenceSystem.getComment());

            // Listeners are added after the fields are filled, so loading the stored values does
            // not mark the page modified.
            _nameTextField.getDocument().addDocumentListener(this);
            _srsIdTextField.getDocument().addDocumentListener(this);
            _organizationTextField.getDocument().addDocumentListener(this);
            _organizationCoordsysIdTextField.getDocument().addDocumentListener(this);
            _commentTextArea.getDocument().addDocumentListener(this);
        }

        /**
         * Enables inter-dependent components on this page.
         * If the specific user selection changes the enable/disable state of
         * multiple components, then it is preferable to override this method rather
         * than providing a one-line setEnabled() method in an event handling method.
         */
        public void enableComponents() {
            // The name and ID are locked only for restricted systems. Organization and comment
            // follow the protected flag.
            _nameTextField.setEditable(!_isRestricted);
            _srsIdTextField.setEditable(!_isRestricted);
            _organizationTextField.setEditable(!_isProtected);
            _organizationCoordsysIdTextField.setEditable(!_isProtected);
            _commentTextArea.setEditable(!_isProtected);
        }

        /**
         * Return whether or not the state of the components on this page is valid.
         * This method is used when the Page Controller is asked to deploy its data
         * model using the values stored in the GUI components.
         *
         * @return <code>true</code> if this object can continue the process of applying
         *         the values stored in the GUI components.
         */
        public boolean verify() {

            // Verify the name.
            String currentName = _spatialReferenceSystem.getSRSName();
            String newName = _nameTextField.getText().trim();

            // Verify the spatial reference system ID
            int currentId = _spatialReferenceSystem.getSRSId();
            Integer newId = _srsIdTextField.getIntegerValue();

            // Name rules are checked only when the name changed, so an existing name is never
            // rejected again.
            if (!currentName.equals(newName)) {

                if (newName.length() == 0) {
                    Support.showError(getJDialog(), Support.getString("SPATIALREFSYS_ERRM_NAME_EMPTY"));
                    _nameTextField.requestFocusInWindow();
                    return false;
                }

                // Make sure the identifier is valid.
                if (Support.errorIfIdentifierInvalid(getJDialog(), _database, newName)) {
                    _nameTextField.requestFocusInWindow();
                    return false;
                }

                // Make sure the identifier is not a SQL reserved word.
                if (Support.warnIfSQLReservedWord(getJDialog(), _database, newName)) {
                    _nameTextField.requestFocusInWindow();
                    return false;
                }

                // Make sure there are no other spatial reference systems with the same case-insensitive name.
                try {
                    BigDecimal currentObjectId = _spatialReferenceSystem.getObjectId();
                    for (Iterator iterator = _database.getSpatialReferenceSystemSet().getObjects().iterator();
                         iterator.hasNext();) {
                        SASpatialReferenceSystem spatialReferenceSystem = (SASpatialReferenceSystem)iterator.next();
                        // The object being edited is skipped by object ID. A rename that only
                        // changes letter case therefore is not reported as a duplicate of itself.
                        if (spatialReferenceSystem.getObjectId().equals(currentObjectId)) {
                            continue;
                        }
                        // Names are compared without regard to case, matching the rule that no two
                        // systems may differ only in case.
                        if (spatialReferenceSystem.getSRSName().equalsIgnoreCase(newName)) {
                            Support.showError(getJDialog(), Support.getString("SPATIALREFSYS_ERRM_NAME_EXISTS"));
                            _nameTextField.requestFocusInWindow();
                            return false;
                        }
                    }
                } catch (SAException e) {

                    // Database error
                    Support.showSAException(getJDialog(), e);
                    return false;
                }
            }

            // A null value always enters this block, even though it cannot equal the current ID.
            // Blank and unparsable input are then told apart below.
            if ((newId == null) || (currentId != newId.intValue())) {

                // Blank text gives the "empty" message. Text that does not parse to an integer
                // falls through to the "invalid" message.
                if (_srsIdTextField.getText().trim().isEmpty()) {
                    Support.showError(getJDialog(), Support.getString("SPATIALREFSYS_ERRM_SRS_ID_EMPTY"));
                    _srsIdTextField.requestFocusInWindow();
                    return false;
                }

                if (newId == null) {
                    Support.showError(getJDialog(), Support.getString("SPATIALREFSYS_ERRM_SRS_ID_INVALID"));
                    _srsIdTextField.requestFocusInWindow();
                    return false;
                }

                if (SASpatialReferenceSystem.isSRSIdReserved(newId)) {
                    // Reserved IDs are allowed only if the user picks the first answer (index 0).
                    // Any other answer keeps the dialog open on this field.
                    if (Support.showQuestionYesNo(getJDialog(),
                            Support.getString("SPATIALREFSYS_WARN_SRS_ID_RESERVED"),
                            1, 2)
                                != 0) {
                        _srsIdTextField.requestFocusInWindow();
                        return false;
                    }
                }

                // Make sure there are no other spatial reference systems with the same ID.
                try {
                    BigDecimal currentObjectId = _spatialReferenceSystem.getObjectId();
                    for (Iterator iterator = _database.getSpatialReferenceSystemSet().getObjects().iterator();
                         iterator.hasNext();) {
                        SASpatialReferenceSystem spatialReferenceSystem = (SASpatialReferenceSystem)iterator.next();
                        if (spatialReferenceSystem.getObjectId().equals(currentObjectId)) {
                            continue;
                        }
                        // newId is unboxed here, so the IDs are compared as numbers, not as object
                        // references.
                        if (spatialReferenceSystem.getSRSId() == newId) {
                            Support.showError(getJDialog(), Support.getString("SPATIALREFSYS_ERRM_SRS_ID_EXISTS"));
                            _srsIdTextField.requestFocusInWindow();
                            return false;
                        }
                    }
                } catch (SAException e) {

                    // Database error
                    Support.showSAException(getJDialog(), e);
                    return false;
                }
            }

            // Verify that the following fields are either both empty or both non-empty.
            if (_organizationTextField.getText().trim().isEmpty()
                    != _organizationCoordsysIdTextField.getText().trim().isEmpty()) {

                // One of them is empty and the other is not.
                Support.showError(getJDialog(),
                        Support.getString("SPATIALREFSYS_ERRM_ORGANIZATION_NAME_AND_ID_MISMATCH"));
                _organizationTextField.requestFocusInWindow();
                return false;
            }

            return true;
        }

        /**
         * Deploy the edited values from a tab page on the Properties dialog.
         *
         * @return <code>true</code> if the edits were successfully applied.  Ignored otherwise.
         */
        public boolean deploy() {
            // The name is stored trimmed, matching the trimmed value that verify checked.
            _spatialReferenceSystem.setSRSName(_nameTextField.getText().trim());
            _spatialReferenceSystem.setSRSId(_srsIdTextField.getValue());
            _spatialReferenceSystem.setOrganization(_organizationTextField.getText().trim());
            // A blank ID field is stored as null, not as a number.
            _spatialReferenceSystem.setOrganizationCoordsysId(
                    !_organizationCoordsysIdTextField.getText().trim().isEmpty()
                        ? _organizationCoordsysIdTextField.getValue() : null);
            _spatialReferenceSystem.setComment(_commentTextArea.getText());
            return true;
        }

        /**
         * Called when the dialog is created or refreshed.
         */
        public void onInitDialog() {
            // The privilege warning is added before the base class initialization runs.
            InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet(
                    getJDialog(), _panel,
                    SAPluginCommand.PROPERTIES.getInsufficientPrivilegesMessage(
                            getJDialog(), _spatialReferenceSystem));
            super.onInitDialog();
        }

        /**
         * Shows the help topic for this page.
         */
        public void showHelp() {
            Support.showHelpIndex("HELP_SA_SPATIALREFSYS_PROP_GENERAL", _dialogSupport);
        }

        /**
         * Releases all instance fields references by this object.
         */
        public void releaseResources() {
            // Listeners are removed before the fields are nulled, so the documents keep no
            // reference to this page.
            _nameTextField.getDocument().removeDocumentListener(this);
            _srsIdTextField.getDocument().removeDocumentListener(this);
            _organizationTextField.getDocument().removeDocumentListener(this);
            _organizationCoordsysIdTextField.getDocument().removeDocumentListener(this);
            _commentTextArea.getDocument().removeDocumentListener(this);
            _iconLabel = null;
            _nameTextField = null;
            _srsIdTextLabel = null;
            _srsIdTextField = null;
            _organizationTextLabel = null;
            _organizationTextField = null;
            _organizationCoordsysIdTextLabel = null;
            _organizationCoordsysIdTextField = null;
            _typeTextLabel = null;
            _typeLabel = null;
            _commentTextLabel = null;
            _commentTextArea = null;
            super.releaseResources();
        }

//--- PUBLIC METHODS --------------------------|----------------------------

        /**
         * Watch for changes to the text field contents.
         *
         * @see DocumentListener
         */
        public void changedUpdate(DocumentEvent evt) {
            setModified(true);
        }

        /**
         * Watch for changes to the text field contents.
         *
         * @see DocumentListener
         */
        public void insertUpdate(DocumentEvent evt) {
            setModified(true);
        }

        /**
         * Watch for changes to the text field contents.
         *
         * @see DocumentListener
         */
        public void removeUpdate(DocumentEvent evt) {
            setModified(true);
        }

    }

//****************************************************************************

    /**
     * Settings page for the properties dialog box for spatial reference systems.
     */
    protected class SettingsPage
            extends SQLAnyBasePropertiesPageController
            implements ItemListener, DocumentListener
    {

    //--- PROTECTED FIELDS ------------------------|----------------------------

        /**
         * Spatial reference system type text label.
         */
        protected SQLAnyLabel _srsTypeTextLabel;

        /**
         * Spatial reference system type label.
         */
        protected SQLAnyLabel _srsTypeLabel;

        /**
         * Line interpretation label.
         */
        protected SQLAnyLabel _lineInterpretationTextLabel;

        /**
         * Line interpretation label.
         */
        protected SQLAnyLabel _lineInterpretationLabel;

        /**
         * Round earth radio button.
         */
        protected SybRadioButton _roundEarthRadioButton;

        /**
         * Planar radio button.
         */
        protected SybRadioButton _planarRadioButton;

        /**
         * Axis order label.
         */
        protected SQLAnyLabel _axisOrderTextLabel;

        /**
         * Axis order label.
         */
        protected SQLAnyLabel _axisOrderLabel;

        /**
         * Polygon format label.
         */
        protected SQLAnyLabel _polygonFormatTextLabel;

        /**
         * Counterclockwise radio button.
         */
        protected SybRadioButton _counterclockwiseRadioButton;

        /**
         * Clockwise radio button.
         */
        protected SybRadioButton _clockwiseRadioButton;

        /**
         * Even-odd radio button.
         */
        protected SybRadioButton _evenOddRadioButton;

        /**
         * Storage format label.
         */
        protected SQLAnyLabel _storageFormatTextLabel;

        /**
         * Internal storage format radio button.
         */
        protected SybRadioButton _internalRadioButton;

        /**
         * Original storage format radio button.
         */
        protected SybRadioButton _originalRadioButton;

        /**
         * Mixed storage format radio button.
         */
        protected SybRadioButton _mixedRadioButton;

        /**
         * Semi-major axis label.
         */
        protected SQLAnyLabel _semiMajorAxisTextLabel;

        /**
         * Semi-major axis label.
         */
        protected SQLAnyLabel _semiMajorAxisLabel;

        /**
         * Semi-minor axis label.
         */
        protected SQLAnyLabel _semiMinorAxisTextLabel;

        /**
         * Semi-minor axis label.
         */
        protected SQLAnyLabel _semiMinorAxisLabel;

        /**
         * Inverse flattening label.
         */
        protected SQLAnyLabel _inverseFlatteningTextLabel;

        /**
         * Inverse flattening label.
         */
        protected SQLAnyLabel _inverseFlatteningLabel;

    //--- PROTECTED CONSTRUCTORS ------------------|----------------------------

        /**
         * Creates an instance of SettingsPage.
         *
         * @param parent Parent dialog support.
         *
         * @exception SAException if the spatial reference system cannot be read.
         */
        protected SettingsPage(SCDialogSupport parent) throws SAException {
            super(parent, Support.getString("TABP_SETTINGS"));

            // First line
            int row = 0;

            _srsTypeTextLabel = new SQLAnyLabel(Support.getString("LABC_SPATIAL_REFERENCE_SYSTEM_TYPE"));
            _srsTypeLabel = new SQLAnyLabel();
            _panel.add(_srsTypeTextLabel,
                       0, ++row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);
            _panel.add(_srsTypeLabel,
                       1, row, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);

            // Line interpretation can be represented by a text label, or radio buttons.
            _lineInterpretationTextLabel = new SQLAnyLabel(Support.getString("LABC_LINE_INTERPRETATION"));
            // With round earth support, the line interpretation is an editable pair of radio
            // buttons. Without it, it is a read-only text label. Later code checks
            // _supportsRoundEarth before touching either set of components.
            if (_supportsRoundEarth) {
                // Second line
                _panel.add(_lineInterpretationTextLabel,
                           0, ++row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                           SQLAnyPanelConstants.INSETS_MIDDLE);
                _roundEarthRadioButton = new SybRadioButton(Support.getString("SPATIALREFSYS_PROP_RADB_ROUND_EARTH"));
                _planarRadioButton = new SybRadioButton(Support.getString("SPATIALREFSYS_PROP_RADB_PLANAR"));
                SQLAnyButtonGroup.createButtonGroup(new AbstractButton[]{ _roundEarthRadioButton,
                                                                          _planarRadioButton });
                // Radio buttons go on the same line
                _panel.add(_roundEarthRadioButton,
                           1, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                           SQLAnyPanelConstants.INSETS_MIDDLE);
                _panel.add(_planarRadioButton,
                           2, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                           SQLAnyPanelConstants.INSETS_MIDDLE);
                _panel.add(Box.createGlue(),
                           3, row, 0, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                           SQLAnyPanelConstants.INSETS_NONE);
            } else {
                // The text label goes on the same line as the other labels.
                // Resume where the vertical position left off.
                _lineInterpretationLabel = new SQLAnyLabel();
                _panel.add(_lineInterpretationTextLabel,
                           0, ++row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                           SQLAnyPanelConstants.INSETS);
                _panel.add(_lineInterpretationLabel,
                           1, row, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                           SQLAnyPanelConstants.INSETS);
            }

            _axisOrderTextLabel = new SQLAnyLabel(Support.getString("LABC_AXIS_ORDER"));
            _axisOrderLabel = new SQLAnyLabel();
            _panel.add(_axisOrderTextLabel,
                       0, ++row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);
            _panel.add(_axisOrderLabel,
                       1, row, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);

            // Polygon format
            _polygonFormatTextLabel = new SQLAnyLabel(Support.getString("LABC_POLYGON_FORMAT"));
            _counterclockwiseRadioButton = new SybRadioButton(Support.getString("SPATIALREFSYS_PROP_RADB_COUNTERCLOCKWISE"));
            _clockwiseRadioButton = new SybRadioButton(Support.getString("SPATIALREFSYS_PROP_RADB_CLOCKWISE"));
            _evenOddRadioButton = new SybRadioButton(Support.getString("SPATIALREFSYS_PROP_RADB_EVEN_ODD"));
            _panel.add(_polygonFormatTextLabel,
                       0, ++row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS_MIDDLE);
            // Radio buttons go on the same line
            _panel.add(_counterclockwiseRadioButton,
                       1, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS_MIDDLE);
            _panel.add(_clockwiseRadioButton,
                       2, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS_MIDDLE);
            _panel.add(_evenOddRadioButton,
                       3, row, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS_MIDDLE);
            SQLAnyButtonGroup.createButtonGroup(new AbstractButton[]{ _counterclockwiseRadioButton,
                                                                      _clockwiseRadioButton,
                                                                      _evenOddRadioButton });

            // Storage format
            _storageFormatTextLabel = new SQLAnyLabel(Support.getString("LABC_STORAGE_FORMAT"));
            _internalRadioButton = new SybRadioButton(Support.getString("SPATIALREFSYS_PROP_RADB_INTERNAL"));
            _originalRadioButton = new SybRadioButton(Support.getString("SPATIALREFSYS_PROP_RADB_ORIGINAL"));
            _mixedRadioButton = new SybRadioButton(Support.getString("SPATIALREFSYS_PROP_RADB_MIXED"));
            SQLAnyButtonGroup.createButtonGroup(new AbstractButton[]{ _internalRadioButton,
                                                                      _originalRadioButton,
                                                                      _mixedRadioButton });
            _panel.add(_storageFormatTextLabel,
                       0, ++row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);
            // Radio buttons go on the same line
            _panel.add(_internalRadioButton,
                       1, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS_MIDDLE);
            _panel.add(_originalRadioButton,
                       2, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS_MIDDLE);
            _panel.add(_mixedRadioButton,
                       3, row, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS_MIDDLE);

            // The round earth buttons exist only when supported, so they join the same-width group
            // only then.
            if (_supportsRoundEarth) {
                // Make radio buttons the same width.
                DialogUtils.makeComponentsSameWidth(new JComponent[]{ _roundEarthRadioButton,
                                                                      _planarRadioButton,
                                                                      _counterclockwiseRadioButton,
                                                                      _clockwiseRadioButton,
                                                                      _evenOddRadioButton,
                                                                      _internalRadioButton,
                                                                      _originalRadioButton,
                                                                      _mixedRadioButton });
            } else {
                // Make radio buttons the same width.
                DialogUtils.makeComponentsSameWidth(new JComponent[]{ _counterclockwiseRadioButton,
                                                                      _clockwiseRadioButton,
                                                                      _evenOddRadioButton,
                                                                      _internalRadioButton,
                                                                      _originalRadioButton,
                                                                      _mixedRadioButton });
            }

            if (_supportsEllipsoidParameters) {
                // Semi-major axis
                _semiMajorAxisTextLabel = new SQLAnyLabel(Support.getString("LABC_SEMI_MAJOR_AXIS"));
                _semiMajorAxisLabel = new SQLAnyLabel();
                _panel.add(_semiMajorAxisTextLabel,
                           0, ++row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                           SQLAnyPanelConstants.INSETS);
                _panel.add(_semiMajorAxisLabel,
                           1, row, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                           SQLAnyPanelConstants.INSETS);

                // Without inverse flattening, the semi-minor axis is shown instead. Only the
                // labels built here exist, and _init fills the same choice.
                if (!_hasInverseFlattening) {
                    // Semi-minor axis
                    _semiMinorAxisTextLabel = new SQLAnyLabel(Support.getString("LABC_SEMI_MINOR_AXIS"));
                    _semiMinorAxisLabel = new SQLAnyLabel();
                    _panel.add(_semiMinorAxisTextLabel,
                               0, ++row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                               SQLAnyPanelConstants.INSETS);
                    _panel.add(_semiMinorAxisLabel,
                               1, row, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                               SQLAnyPanelConstants.INSETS);
                } else {
                    // Inverse flattening
                    _inverseFlatteningTextLabel = new SQLAnyLabel(Support.getString("LABC_INVERSE_FLATTENING"));
                    _inverseFlatteningLabel = new SQLAnyLabel();
                    _panel.add(_inverseFlatteningTextLabel,
                               0, ++row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                               SQLAnyPanelConstants.INSETS);
                    _panel.add(_inverseFlatteningLabel,
                               1, row, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                               SQLAnyPanelConstants.INSETS);
                }
            }

            // Add glue to soak up extra space.
            _panel.add(Box.createGlue(),
                       0, ++row, 0, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                       SQLAnyPanelConstants.INSETS_NONE);

            _init();
        }

//--- PROTECTED METHODS -----------------------|----------------------------

        /**
         * Initialize the components on this page from the spatial reference system.
         */
        protected void _init() throws SAException {

            _srsTypeLabel.setText(_spatialReferenceSystem.getSRSType().getLocalizedName());

            if (_supportsRoundEarth) {
                // Line interpretation values other than these two are treated as a programming
                // error.
                switch (_spatialReferenceSystem.getLineInterpretation()) {
                  case ROUND_EARTH:
                    _roundEarthRadioButton.setSelected(true);
                    break;
                  case PLANAR:
                    _planarRadioButton.setSelected(true);
                    break;
                  default:
                    throw new AssertionError("Unexpected line interpretation type: "
                                                 + _spatialReferenceSystem.getLineInterpretation());
                }
            }
            else {
                _lineInterpretationLabel.setText( _spatialReferenceSystem.getLineInterpretation()
                                                    .getLocalizedName() );
            }

            _axisOrderLabel.setText(_spatialReferenceSystem.getAxisOrder().getLocalizedName());

            // Each enum value maps to exactly one button. An unmapped value throws instead of
            // leaving no button selected.
            switch (_spatialReferenceSystem.getPolygonFormat()) {
              case COUNTERCLOCKWISE:
                _counterclockwiseRadioButton.setSelected(true);
                break;
              case CLOCKWISE:
                _clockwiseRadioButton.setSelected(true);
                break;
              case EVEN_ODD:
                _evenOddRadioButton.setSelected(true);
                break;
              default:
                throw new AssertionError("Unexpected polygon format: "
                                             + _spatialReferenceSystem.getPolygonFormat());
            }

            switch (_spatialReferenceSystem.getStorageFormat()) {
              case INTERNAL:
                _internalRadioButton.setSelected(true);
                break;
              case ORIGINAL:
                _originalRadioButton.setSelected(true);
                break;
              case MIXED:
                _mixedRadioButton.setSelected(true);
                break;
              default:
                throw new AssertionError("Unexpected storage format: "
                                             + _spatialReferenceSystem.getStorageFormat());
            }

            if (_supportsEllipsoidParameters) {
                _semiMajorAxisLabel.setText( SAUtils.formatDouble(_spatialReferenceSystem.getSemiMajorAxis()) );

                if (!_hasInverseFlattening) {
                    _semiMinorAxisLabel.setText( SAUtils.formatDouble(_spatialReferenceSystem.getSemiMinorAxis()) );
                }
                else {
                    _inverseFlatteningLabel.setText( SAUtils.formatDouble(_spatialReferenceSystem.getInverseFlattening()) );
                }
            }

            // Item listeners are attached after the initial selections, so loading does not mark
            // the page modified or adjust the polygon format.
            if (_supportsRoundEarth) {
                _roundEarthRadioButton.addItemListener(this);
                _planarRadioButton.addItemListener(this);
            }
            _counterclockwiseRadioButton.addItemListener(this);
            _clockwiseRadioButton.addItemListener(this);
            _evenOddRadioButton.addItemListener(this);
            _internalRadioButton.addItemListener(this);
            _originalRadioButton.addItemListener(this);
            _mixedRadioButton.addItemListener(this);
        }

        /**
         * If the polygon format is not supported by the line interpretation, then switch the
         * radio button to the default for the new, selected line interpretation.
         */
        protected void _updatePolygonFormatIfRequired() {
            // Only reached from line interpretation buttons, which exist only when round earth is
            // supported.
            assert (_supportsRoundEarth);

            SASpatialReferenceSystem.PolygonFormat newPolygonFormat = null;
            SASpatialReferenceSystem.LineInterpretation newLineInterpretation;
            newLineInterpretation = _roundEarthRadioButton.isSelected()
                                        ? SASpatialReferenceSystem.LineInterpretation.ROUND_EARTH
                                        : SASpatialReferenceSystem.LineInterpretation.PLANAR;

            // Only the currently selected format is tested. A switch happens only when that format
            // is not valid for the new line interpretation; otherwise the user's choice is kept.
            if ((_counterclockwiseRadioButton.isSelected())
                    && !SASpatialReferenceSystem.PolygonFormat.COUNTERCLOCKWISE
                                .supportsLineInterpretation(newLineInterpretation)
                || ((_clockwiseRadioButton.isSelected())
                        && !SASpatialReferenceSystem.PolygonFormat.CLOCKWISE
                                    .supportsLineInterpretation(newLineInterpretation))
                || ((_evenOddRadioButton.isSelected())
                        && !SASpatialReferenceSystem.PolygonFormat.EVEN_ODD
                                    .supportsLineInterpretation(newLineInterpretation))) {

                newPolygonFormat = SASpatialReferenceSystem.PolygonFormat
                                        .getDefaultPolygonFormat(newLineInterpretation);
            }

            if (newPolygonFormat != null) {
                // Select the desired radio button.
                switch (newPolygonFormat) {
                  case COUNTERCLOCKWISE:
                    _counterclockwiseRadioButton.setSelected(true);
                    break;
                  case CLOCKWISE:
                    _clockwiseRadioButton.setSelected(true);
                    break;
                  case EVEN_ODD:
                    _evenOddRadioButton.setSelected(true);
                    break;
                  default:
                    throw new AssertionError("Unexpected polygon format:" + newPolygonFormat);
                }
            }
        }

        /**
         * Enables inter-dependent components on this page.
         * If the specific user selection changes the enable/disable state of
         * multiple components, then it is preferable to override this method rather
         * than providing a one-line setEnabled() method in an event handling method.
         */
        public void enableComponents() {
            SASpatialReferenceSystem.LineInterpretation newLineInterpretation;
            // A type without round earth support always counts as planar. The round earth button
            // is then never read, since it does not exist.
            newLineInterpretation = _supportsRoundEarth
                                        && _roundEarthRadioButton.isSelected()
                                        ? SASpatialReferenceSystem.LineInterpretation.ROUND_EARTH
                                        : SASpatialReferenceSystem.LineInterpretation.PLANAR;

            if (_supportsRoundEarth) {
                _roundEarthRadioButton.setEnabled(!_isProtected);
                _planarRadioButton.setEnabled(!_isProtected);
            }
            // A selected polygon format button stays enabled even when the system is protected or
            // the format does not fit the line interpretation. The current value therefore never
            // shows greyed out. Other buttons are enabled only when editable and supported.
            _counterclockwiseRadioButton.setEnabled( _counterclockwiseRadioButton.isSelected()
                                                        || (!_isProtected
                                                        && SASpatialReferenceSystem.PolygonFormat.COUNTERCLOCKWISE
                                                            .supportsLineInterpretation(newLineInterpretation)) );
            _clockwiseRadioButton.setEnabled( _clockwiseRadioButton.isSelected()
                                                 || (!_isProtected
                                                 && SASpatialReferenceSystem.PolygonFormat.CLOCKWISE
                                                        .supportsLineInterpretation(newLineInterpretation)) );
            _evenOddRadioButton.setEnabled( _evenOddRadioButton.isSelected()
                                                || (!_isProtected
                                                && SASpatialReferenceSystem.PolygonFormat.EVEN_ODD
                                                        .supportsLineInterpretation(newLineInterpretation)) );
            _internalRadioButton.setEnabled(_internalRadioButton.isSelected() || (!_isProtected));
            _originalRadioButton.setEnabled(_originalRadioButton.isSelected() || (!_isProtected));
            _mixedRadioButton.setEnabled(_mixedRadioButton.isSelected() || (!_isProtected));
        }

        /**
         * Verify that a SQLAnyDoubleTextField field value is a valid double, and
         * lies within the specified range bounds.
         *
         * @param componentField The field to check.
         *
         * @param maxBound The maximum bound value is the <code>maxBound</code>
         * parameter value, whereas the minimum is always the negation of
         * the <code>maxBound</code> value.
         *
         * @return <code>true</code> if the value is valid, and lies within the range bounds.
         */
        protected boolean _verifyDoubleValueInRange(SQLAnyDoubleTextField componentField,
                                                    Double maxBound) {
            // Blank or unparsable input gets its own message, separate from infinite or NaN
            // values. The settings tab is brought forward first so the user can see the field.
            Double value = componentField.getValue();
            if (value == null) {
                _ensureTabPageIsSelected();
                Support.showError(getJDialog(), Support.getString("ERRM_NUMBER_INVALID"));
                componentField.requestFocusInWindow();
                return false;
            }

            else if (value.isInfinite() || value.isNaN()) {
                _ensureTabPageIsSelected();
                Support.showError(getJDialog(), Support.getString("ERRM_NUMBER_INFINITE_OR_NAN"));
                componentField.requestFocusInWindow();
                return false;
            }

            // Make sure the value lies within bounds.
            double calculation = _snapCoordinateBoundToLimit(value, maxBound);
            if ( (calculation < -maxBound) || (calculation > maxBound) ) {
                String minLimitString = SAUtils.formatDouble(-maxBound);
                String maxLimitString = SAUtils.formatDouble(maxBound);
                String message = MessageText.format(Support.getString("ERRM_NUMBER_OUT_OF_RANGE"),
                                                    new String[]{minLimitString, maxLimitString});
                Support.showError(getJDialog(), message);
                componentField.requestFocusInWindow();
                return false;
            }

            return true;
        }

        /**
         * Make sure that the tab page containing the settings is selected.
         */
        protected void _ensureTabPageIsSelected() {
            // Assumes the page panel sits directly in the dialog's JTabbedPane; any other parent
            // makes this cast throw.
            JTabbedPane tabPane = (JTabbedPane)getJPanel().getParent();
            if (tabPane.getSelectedIndex() != _settingsPageIndex) {
                tabPane.setSelectedIndex(_settingsPageIndex);
            }
        }

        /**
         * Deploy the edited values from a tab page on the Properties dialog.
         *
         * @return <code>true</code> if the edits were successfully applied.  Ignored otherwise.
         */
        public boolean deploy() {
            // The exclude point latitude and longitude are always written as null here.
            Double excludePointLatitude = null;
            Double excludePointLongitude = null;

            // Line interpretation
            if (_supportsRoundEarth) {
                _spatialReferenceSystem.setLineInterpretation(
                        _roundEarthRadioButton.isSelected()
                            ? SASpatialReferenceSystem.LineInterpretation.ROUND_EARTH
                            : SASpatialReferenceSystem.LineInterpretation.PLANAR);
            }

            // Polygon Format
            if (_counterclockwiseRadioButton.isSelected()) {
                _spatialReferenceSystem.setPolygonFormat(
                        SASpatialReferenceSystem.PolygonFormat.COUNTERCLOCKWISE);
            } else if (_clockwiseRadioButton.isSelected()) {
                _spatialReferenceSystem.setPolygonFormat(
                        SASpatialReferenceSystem.PolygonFormat.CLOCKWISE);
            } else if (_evenOddRadioButton.isSelected()) {
                _spatialReferenceSystem.setPolygonFormat(
                        SASpatialReferenceSystem.PolygonFormat.EVEN_ODD);
            }

            _spatialReferenceSystem.setExcludePointLatitude(excludePointLatitude);
            _spatialReferenceSystem.setExcludePointLongitude(excludePointLongitude);

            // Storage Format
            if (_internalRadioButton.isSelected()) {
                _spatialReferenceSystem.setStorageFormat(
                        SASpatialReferenceSystem.StorageFormat.INTERNAL);
            } else if (_originalRadioButton.isSelected()) {
                _spatialReferenceSystem.setStorageFormat(
                        SASpatialReferenceSystem.StorageFormat.ORIGINAL);
            } else {
                _spatialReferenceSystem.setStorageFormat(
                        SASpatialReferenceSystem.StorageFormat.MIXED);
            }

            return true;
        }

        /**
         * Shows the help topic for this page.
         */
        public void showHelp() {
            Support.showHelpIndex("HELP_SA_SPATIALREFSYS_PROP_SETTINGS", _dialogSupport);
        }

        /**
         * Releases all instance fields references by this object.
         */
        public void releaseResources() {
            if (_supportsRoundEarth) {
                _roundEarthRadioButton.removeItemListener(this);
                _planarRadioButton.removeItemListener(this);
            }
            _counterclockwiseRadioButton.removeItemListener(this);
            _clockwiseRadioButton.removeItemListener(this);
            _evenOddRadioButton.removeItemListener(this);
            _internalRadioButton.removeItemListener(this);
            _originalRadioButton.removeItemListener(this);
            _mixedRadioButton.removeItemListener(this);

            _srsTypeTextLabel = null;
            _srsTypeLabel = null;
            _lineInterpretationTextLabel = null;
            _lineInterpretationLabel = null;
            _roundEarthRadioButton = null;
            _planarRadioButton = null;
            _axisOrderTextLabel = null;
            _axisOrderLabel = null;
            _polygonFormatTextLabel = null;
            _counterclockwiseRadioButton = null;
            _clockwiseRadioButton = null;
            _evenOddRadioButton = null;
            _storageFormatTextLabel = null;
            _internalRadioButton = null;
            _originalRadioButton = null;
            _mixedRadioButton = null;
            _semiMajorAxisTextLabel = null;
            _semiMajorAxisLabel = null;
            _semiMinorAxisTextLabel = null;
            _semiMinorAxisLabel = null;
            _inverseFlatteningTextLabel = null;
            _inverseFlatteningLabel = null;

            super.releaseResources();
        }

//--- PUBLIC METHODS --------------------------|----------------------------

        /**
         * Watch for changes to the radio button selection.
         *
         * @see ItemListener
         */
        public void itemStateChanged(ItemEvent evt) {
            Object sourceObject = evt.getSource();
            // A radio switch fires DESELECTED on the old button and SELECTED on the new one.
            // Reacting only to SELECTED runs the format update once, with the new choice already
            // selected.
            if (evt.getStateChange() == ItemEvent.SELECTED) {
                if ((sourceObject == _roundEarthRadioButton)
                        || (sourceObject == _planarRadioButton)) {

                    // Runs before enableComponents below, so the enabling uses the corrected
                    // polygon format.
                    _updatePolygonFormatIfRequired();
                }
            }

            // Marked modified and re-enabled on every event, including DESELECTED, so the enabled
            // state follows the new line interpretation.
            setModified(true);
            enableComponents();
        }

        /**
         * Watch for changes to the text field contents.
         *
         * @see DocumentListener
         */
        public void changedUpdate(DocumentEvent evt) {
            setModified(true);
        }

        /**
         * Watch for changes to the text field contents.
         *
         * @see DocumentListener
         */
        public void insertUpdate(DocumentEvent evt) {
            setModified(true);
        }

        /**
         * Watch for changes to the text field contents.
         *
         * @see DocumentListener
         */
        public void removeUpdate(DocumentEvent evt) {
            setModified(true);
        }

    }

//****************************************************************************

    /**
     * Coordinates page for the properties dialog box for spatial reference systems.
     */
    protected class CoordinatesPage
            extends SQLAnyBasePropertiesPageController
            implements ItemListener, DocumentListener
    {

    //--- PROTECTED FIELDS ------------------------|----------------------------

        /**
         * Minimum and maximum x label (latitude).
         */
        protected SQLAnyLabel _xTextLabel;

        /**
         * Minimum and maximum x bounded radio button (latitude).
         */
        protected SybRadioButton _xBoundedRadioButton;

        /**
         * Minimum x (latitude) text field.
         */
        protected SQLAnyDoubleTextField _xMinTextField;

        /**
         * "and" label.
         */
        protected SQLAnyLabel _xAndTextLabel;

        /**
         * Maximum x (latitude) text field.
         */
        protected SQLAnyDoubleTextField _xMaxTextField;

        /**
         * Minimum and maximum x unbounded radio button (latitude).
         */
        protected SybRadioButton _xUnboundedRadioButton;

        /**
         * Minimum and maximum y label (longitude).
         */
        protected SQLAnyLabel _yTextLabel;

        /**
         * Minimum and maximum y bounded radio button (longitude).
         */
        protected SybRadioButton _yBoundedRadioButton;

        /**
         * Minimum y (longitude) text field.
         */
        protected SQLAnyDoubleTextField _yMinTextField;

        /**
         * "and" label.
         */
        protected SQLAnyLabel _yAndTextLabel;

        /**
         * Maximum y (longitude) text field.
         */
        protected SQLAnyDoubleTextField _yMaxTextField;

        /**
         * Minimum and maximum y unbounded radio button (longitude).
         */
        protected SybRadioButton _yUnboundedRadioButton;

        /**
         * Minimum and maximum z label.
         */
        protected SQLAnyLabel _zTextLabel;

        /**
         * Minimum and maximum z bounded radio button.
         */
        protected SybRadioButton _zBoundedRadioButton;

        /**
         * Minimum z text field.
         */
        protected SQLAnyDoubleTextField _zMinTextField;

        /**
         * "and" label.
         */
        protected SQLAnyLabel _zAndTextLabel;

        /**
         * Maximum z text field.
         */
        protected SQLAnyDoubleTextField _zMaxTextField;

        /**
         * Minimum and maximum z unbounded radio button.
         */
        protected SybRadioButton _zUnboundedRadioButton;

        /**
         * Minimum and maximum m label.
         */
        protected SQLAnyLabel _mTextLabel;

        /**
         * Minimum and maximum m bounded radio button.
         */
        protected SybRadioButton _mBoundedRadioButton;

        /**
         * Minimum m text field.
         */
        protected SQLAnyDoubleTextField _mMinTextField;

        /**
         * "and" label.
         */
        protected SQLAnyLabel _mAndTextLabel;

        /**
         * Maximum m text field.
         */
        protected SQLAnyDoubleTextField _mMaxTextField;

        /**
         * Minimum and maximum m unbounded radio button.
         */
        protected SybRadioButton _mUnboundedRadioButton;

        /**
         * Snap to grid label.
         */
        protected SQLAnyLabel _snapToGridTextLabel;

        /**
         * Snap to grid text field.
         */
        protected SQLAnyDoubleTextField _snapToGridTextField;

        /**
         * Tolerance label.
         */
        protected SQLAnyLabel _toleranceTextLabel;

        /**
         * Tolerance text field.
         */
        protected SQLAnyDoubleTextField _toleranceTextField;

        /**
         * Linear unit of measure label.
         */
        protected SQLAnyLabel _linearUnitOfMeasureTextLabel;

        /**
         * Linear unit of measure combo box.
         */
        protected SQLAnyComboBox<SQLAnyIconTextUserData> _linearUnitOfMeasureComboBox;

        /**
         * Angular unit of measure label.
         */
        protected SQLAnyLabel _angularUnitOfMeasureTextLabel;

        /**
         * Angular unit of measure combo box.
         */
        protected SQLAnyComboBox<SQLAnyIconTextUserData> _angularUnitOfMeasureComboBox;

        /**
         * <code>true</code> if the snap-to-grid value was modified.
         */
        protected boolean _wasSnapToGridModified;

        /**
         * <code>true</code> if the tolerance value was modified.
         */
        protected boolean _wasToleranceModified;

        /**
         * <code>true</code> if the snap-to-grid value was modified by the code.
         */
        protected boolean _isUpdatingSnapToGrid;

        /**
         * <code>true</code> if the tolerance value was modified by the code.
         */
        protected boolean _isUpdatingTolerance;

        /**
         * Holds the unit-of-measure before it is changed to convert the coordinate ranges.
         */
        protected SAUnitOfMeasure _previousLinearUnitOfMeasure;

        /**
         * Holds the angular unit-of-measure before it is changed to convert the coordinate ranges.
         */
        protected SAUnitOfMeasure _previousAngularUnitOfMeasure;

    //--- PROTECTED CONSTRUCTORS ------------------|----------------------------

        /**
         * Creates an instance of CoordinatesPage.
         *
         * @param parent Parent dialog support.
         *
         * @exception SAException if the spatial reference system cannot be read.
         */
        protected CoordinatesPage(SCDialogSupport parent) throws SAException {
            super(parent, Support.getString("TABP_COORDINATES"));

            //
            // Minimum and maximum bounds for coordinates section
            //

            SQLAnyGridBagPanel coordinateBoundsPanel;
            coordinateBoundsPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);

            // The x and y labels read as latitude and longitude only for types that support them.
            // The stored fields are the same either way.
            _xTextLabel = new SQLAnyLabel(Support.getString(_supportsLatitudeAndLongitude
                                                                ? "LABC_LATITUDE" : "LABC_X"));
            _xBoundedRadioButton = new SybRadioButton(Support.getString(_supportsLatitudeAndLongitude
                                                                ? "SPATIALREFSYS_PROP_LABM_LAT_BOUNDED_BETWEEN_NORTH"
                                                                : "SPATIALREFSYS_PROP_LABM_X_BOUNDED_BETWEEN_MINIMUM"));
            _xMinTextField = new SQLAnyDoubleTextField();
            _xAndTextLabel = new SQLAnyLabel(Support.getString(_supportsLatitudeAndLongitude
                                                                ? "SPATIALREFSYS_PROP_LABM_LAT_AND_SOUTH"
                                                                : "SPATIALREFSYS_PROP_LABM_X_AND_MAXIMUM"));
            _xMaxTextField = new SQLAnyDoubleTextField();
            _xAndTextLabel.setLabelFor(_xMaxTextField);
            _xUnboundedRadioButton = new SybRadioButton(Support.getString("SPATIALREFSYS_PROP_LABM_X_LAT_UNBOUNDED"));
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{ _xBoundedRadioButton,
                                                                      _xUnboundedRadioButton });

            // row++ moves on after the label, so the controls of the same line use row - 1. The
            // unbounded button then takes the next row.
            int row = 0;
            coordinateBoundsPanel.add(_xTextLabel,
                                      0, row++, 1, 1, 0, 0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE,
                                      SQLAnyPanelConstants.INSETS);
            coordinateBoundsPanel.add(_xBoundedRadioButton,
                                      1, row - 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                                      GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            coordinateBoundsPanel.add(_xMinTextField,
                                      2, row - 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                                      GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            coordinateBoundsPanel.add(_xAndTextLabel,
                                      3, row - 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                                      GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            coordinateBoundsPanel.add(_xMaxTextField,
                                      4, row - 1, 0, 1, 0, 0, GridBagConstraints.WEST,
                                      GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            coordinateBoundsPanel.add(_xUnboundedRadioButton,
                                      1, row++, 1, 1, 0, 0, GridBagConstraints.WEST,
                                      GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);

            _yTextLabel = new SQLAnyLabel(Support.getString(_supportsLatitudeAndLongitude
                                                               ? "LABC_LONGITUDE" : "LABC_Y"));
            _yBoundedRadioButton = new SybRadioButton(
                    Support.getString(_supportsLatitudeAndLongitude
                                            ? "SPATIALREFSYS_PROP_LABM_LONG_BOUNDED_BETWEEN_WEST"
                                            : "SPATIALREFSYS_PROP_LABM_Y_BOUNDED_BETWEEN_MINIMUM"));
            _yMinTextField = new SQLAnyDoubleTextField();
            _yAndTextLabel = new SQLAnyLabel(
                    Support.getString(_supportsLatitudeAndLongitude
                                            ? "SPATIALREFSYS_PROP_LABM_LONG_AND_EAST"
                                            : "SPATIALREFSYS_PROP_LABM_Y_AND_MAXIMUM"));
            _yMaxTextField = new SQLAnyDoubleTextField();
            _yAndTextLabel.setLabelFor(_yMaxTextField);
            _yUnboundedRadioButton = new SybRadioButton(Support.getString("SPATIALREFSYS_PROP_LABM_Y_LONG_UNBOUNDED"));
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{ _yBoundedRadioButton,
                                                                      _yUnboundedRadioButton });
            coordinateBoundsPanel.add(_yTextLabel,
                                      0, row++, 1, 1, 0, 0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE,
                                      SQLAnyPanelConstants.INSETS);
            coordinateBoundsPanel.add(_yBoundedRadioButton,
                                      1, row - 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                                      GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            coordinateBoundsPanel.add(_yMinTextField,
                                      2, row - 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                                      GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            coordinateBoundsPanel.add(_yAndTextLabel,
                                      3, row - 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                                      GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            coordinateBoundsPanel.add(_yMaxTextField,
                                      4, row - 1, 0, 1, 0, 0, GridBagConstraints.WEST,
                                      GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            coordinateBoundsPanel.add(_yUnboundedRadioButton,
                                      1, row++, 1, 1, 0, 0, GridBagConstraints.WEST,
                                      GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);

            _zTextLabel = new SQLAnyLabel(Support.getString("LABC_Z"));
            _zBoundedRadioButton = new SybRadioButton(Support.getString(
                                                            "SPATIALREFSYS_PROP_LABM_Z_BOUNDED_BETWEEN_MINIMUM"));
            _zMinTextField = new SQLAnyDoubleTextField();
            _zAndTextLabel = new SQLAnyLabel(Support.getString(
                                                 "SPATIALREFSYS_PROP_LABM_Z_AND_MAXIMUM"));
            _zMaxTextField = new SQLAnyDoubleTextField();
            _zAndTextLabel.setLabelFor(_zMaxTextField);
            _zUnboundedRadioButton = new SybRadioButton(Support.getString("SPATIALREFSYS_PROP_LABM_Z_UNBOUNDED"));
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{ _zBoundedRadioButton,
                                                                      _zUnboundedRadioButton });
            coordinateBoundsPanel.add(_zTextLabel,
                                      0, row++, 1, 1, 0, 0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE,
                                      SQLAnyPanelConstants.INSETS);
            coordinateBoundsPanel.add(_zBoundedRadioButton,
                                      1, row - 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                                      GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            coordinateBoundsPanel.add(_zMinTextField,
                                      2, row - 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                                      GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            coordinateBoundsPanel.add(_zAndTextLabel,
                                      3, row - 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                                      GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            coordinateBoundsPanel.add(_zMaxTextField,
                                      4, row - 1, 0, 1, 0, 0, GridBagConstraints.WEST,
                                      GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            coordinateBoundsPanel.add(_zUnboundedRadioButton,
                                      1, row++, 1, 1, 0, 0, GridBagConstraints.WEST,
                                      GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);

            _mTextLabel = new SQLAnyLabel(Support.getString("LABC_M"));
            _mBoundedRadioButton = new SybRadioButton(Support.getString(
                                                        "SPATIALREFSYS_PROP_LABM_M_BOUNDED_BETWEEN_MINIMUM"));
            _mMinTextField = new SQLAnyDoubleTextField();
            _mAndTextLabel = new SQLAnyLabel(Support.getString(
                                                 "SPATIALREFSYS_PROP_LABM_M_AND_MAXIMUM"));
            _mMaxTextField = new SQLAnyDoubleTextField();
            _mAndTextLabel.setLabelFor(_mMaxTextField);
            _mUnboundedRadioButton = new SybRadioButton(Support.getString("SPATIALREFSYS_PROP_LABM_M_UNBOUNDED"));
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{ _mBoundedRadioButton,
                                                                      _mUnboundedRadioButton });
            coordinateBoundsPanel.add(_mTextLabel,
                                      0, row++, 1, 1, 0, 0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE,
                                      SQLAnyPanelConstants.INSETS);
            coordinateBoundsPanel.add(_mBoundedRadioButton,
                                      1, row - 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                                      GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            coordinateBoundsPanel.add(_mMinTextField,
                                      2, row - 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                                      GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            coordinateBoundsPanel.add(_mAndTextLabel,
                                      3, row - 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                                      GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            coordinateBoundsPanel.add(_mMaxTextField,
                                      4, row - 1, 0, 1, 0, 0, GridBagConstraints.WEST,
                                      GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            coordinateBoundsPanel.add(_mUnboundedRadioButton,
                                      1, row++, 1, 1, 0, 0, GridBagConstraints.WEST,
                                      GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
            _panel.add(coordinateBoundsPanel,
                       0, 0, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS_NONE);

            // Advance to next line because the separator line is full width
            _panel.add(new JSeparator(),
                       0, 1, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS);

            //
            // Snap-to-grid and tolerance section
            //

            SQLAnyGridBagPanel snapToGridTolerancePanel;
            snapToGridTolerancePanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);

            // Snap to grid text field.
            _snapToGridTextField = new SQLAnyDoubleTextField();
            _snapToGridTextLabel = new SQLAnyLabel(Support.getString("SPATIALREFSYS_PROP_LBCM_SNAP_TO_GRID"));
            _snapToGridTextLabel.setLabelFor(_snapToGridTextField);

            row = 0;
            snapToGridTolerancePanel.add(_snapToGridTextLabel,
                                         0, row++, 1, 1, 0, 0, GridBagConstraints.WEST,
                                         GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            snapToGridTolerancePanel.add(_snapToGridTextField,
                                         1, row - 1, 0, 1, 0, 0, GridBagConstraints.WEST,
                                         GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            // Tolerance text field.
            _toleranceTextField = new SQLAnyDoubleTextField();
            _toleranceTextLabel = new SQLAnyLabel(Support.getString("SPATIALREFSYS_PROP_LBCM_TOLERANCE"));
            _toleranceTextLabel.setLabelFor(_toleranceTextField);
            snapToGridTolerancePanel.add(_toleranceTextLabel,
                                         0, row++, 1, 1, 0, 0, GridBagConstraints.WEST,
                                         GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            snapToGridTolerancePanel.add(_toleranceTextField,
                                         1, row - 1, 0, 1, 0, 0, GridBagConstraints.WEST,
                                         GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _panel.add(snapToGridTolerancePanel,
                       0, 2, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS_NONE);

            // Advance to next line because the separator line is full width
            _panel.add(new JSeparator(),
                       0, 3, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS);

            //
            // Unit-of-measure section
            //

            SQLAnyGridBagPanel unitOfMeasurePanel;
            unitOfMeasurePanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);

            // Linear unit-of-measure.
            _linearUnitOfMeasureComboBox = new SQLAnyComboBox<SQLAnyIconTextUserData>();
            _linearUnitOfMeasureTextLabel = new SQLAnyLabel(Support.getString("SPATIALREFSYS_PROP_LBCM_LINEAR_UNIT_OF_MEASURE"));
            _linearUnitOfMeasureTextLabel.setLabelFor(_linearUnitOfMeasureComboBox);
            row = 0;
            unitOfMeasurePanel.add(_linearUnitOfMeasureTextLabel,
                                   0, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                   SQLAnyPanelConstants.INSETS);
            unitOfMeasurePanel.add(_linearUnitOfMeasureComboBox,
                                   1, row++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                   SQLAnyPanelConstants.INSETS);
            unitOfMeasurePanel.add(Box.createGlue(),
                                   2, row - 1, 0, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                   SQLAnyPanelConstants.INSETS_NONE);

            // Angular unit-of-measure.
            if (_supportsAngularUnits) {
                _angularUnitOfMeasureComboBox = new SQLAnyComboBox<SQLAnyIconTextUserData>();
                _angularUnitOfMeasureTextLabel = new SQLAnyLabel(Support.getString("SPATIALREFSYS_PROP_LBCM_ANGULAR_UNIT_OF_MEASURE"));
                _angularUnitOfMeasureTextLabel.setLabelFor(_angularUnitOfMeasureComboBox);
                unitOfMeasurePanel.add(_angularUnitOfMeasureTextLabel,
                                       0, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                       SQLAnyPanelConstants.INSETS);
                unitOfMeasurePanel.add(_angularUnitOfMeasureComboBox,
                                       1, row++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                       SQLAnyPanelConstants.INSETS);
                unitOfMeasurePanel.add(Box.createGlue(),
                                       2, row - 1, 0, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                       SQLAnyPanelConstants.INSETS_NONE);
            }

            _panel.add(unitOfMeasurePanel,
                       0, 4, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS_NONE);


            // Add glue to soak up extra space.
            _panel.add(Box.createGlue(),
                       0, 5, 0, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                       SQLAnyPanelConstants.INSETS_NONE);

            _init();
        }

//--- PROTECTED METHODS -----------------------|----------------------------

        /**
         * Initialize the components on this page from the spatial reference system.
         */
        protected void _init() throws SAException {

            Double xMinValue = _spatialReferenceSystem.getMinXNorthLat();
            Double xMaxValue = _spatialReferenceSystem.getMaxXSouthLat();
            Double yMinValue = _spatialReferenceSystem.getMinYWestLong();
            Double yMaxValue = _spatialReferenceSystem.getMaxYEastLong();
            Double zMinValue = _spatialReferenceSystem.getMinZ();
            Double zMaxValue = _spatialReferenceSystem.getMaxZ();
            Double mMinValue = _spatialReferenceSystem.getMinM();
            Double mMaxValue = _spatialReferenceSystem.getMaxM();

            Iterator iterator = _database.getUnitOfMeasureSet().getObjects().iterator();
            while (iterator.hasNext()) {
                SAUnitOfMeasure unitOfMeasure = (SAUnitOfMeasure)iterator.next();

                // Unknown unit types go into neither combo. Angular units are listed only when the
                // type supports them, since that combo exists only then.
                switch (unitOfMeasure.getUnitType()) {
                  case LINEAR:
                    _linearUnitOfMeasureComboBox.addItem(Support.createITU(unitOfMeasure));
                    break;
                  case ANGULAR:
                    if (_supportsAngularUnits) {
                        _angularUnitOfMeasureComboBox.addItem(Support.createITU(unitOfMeasure));
                    }
                    break;
                  case UNKNOWN:
                    // Skip unknown unit-of-measures.
                    break;
                  default:
                    throw new AssertionError("Unexpected unit of measure type: "
                                                 + unitOfMeasure.getUnitType());
                }
            }

            // Initialize the x-coordinate bound values.
            if (xMinValue != null) {
                // Whether an axis is bounded is decided by its minimum alone. The maximum is
                // copied as stored, even if it is null.
                _xBoundedRadioButton.setSelected(true);
                _xMinTextField.setValue(xMinValue);
                _xMaxTextField.setValue(xMaxValue);
            } else {
                _xUnboundedRadioButton.setSelected(true);
            }

            // Initialize the y-coordinate bound values.
            if (yMinValue != null) {
                _yBoundedRadioButton.setSelected(true);
                _yMinTextField.setValue(yMinValue);
                _yMaxTextField.setValue(yMaxValue);
            } else {
                _yUnboundedRadioButton.setSelected(true);
            }

            // Initialize the z-coordinate bound values.
            if (zMinValue != null) {
                _zBoundedRadioButton.setSelected(true);
                _zMinTextField.setValue(zMinValue);
                _zMaxTextField.setValue(zMaxValue);
            } else {
                _zUnboundedRadioButton.setSelected(true);
            }

            // Initialize the m-coordinate bound values.
            if (mMinValue != null) {
                _mBoundedRadioButton.setSelected(true);
                _mMinTextField.setValue(mMinValue);
                _mMaxTextField.setValue(mMaxValue);
            } else {
                _mUnboundedRadioButton.setSelected(true);
            }

            // Initialize the snap-to-grid and tolerance values.
            _snapToGridTextField.setValue(_spatialReferenceSystem.getSnapToGrid());
            _toleranceTextField.setValue(_spatialReferenceSystem.getTolerance());

            // Initialize the unit-of-measure values.
            _linearUnitOfMeasureComboBox.setSelectedItem(_spatialReferenceSystem.getLinearUnitOfMeasure());
            if (_supportsAngularUnits) {
                _angularUnitOfMeasureComboBox.setSelectedItem(_spatialReferenceSystem.getAngularUnitOfMeasure());
            }

            // Add listeners
            _xBoundedRadioButton.addItemListener(this);
            // Document and item listeners are attached after all fields are filled. Loading the
            // stored values therefore does not set the modified flag or trigger the snap-to-grid
            // and tolerance auto-update.
            _xMinTextField.getDocument().addDocumentListener(this);
            _xMaxTextField.getDocument().addDocumentListener(this);
            _xUnboundedRadioButton.addItemListener(this);

            _yBoundedRadioButton.addItemListener(this);
            _yMinTextField.getDocument().addDocumentListener(this);
            _yMaxTextField.getDocument().addDocumentListener(this);
            _yUnboundedRadioButton.addItemListener(this);

            _zBoundedRadioButton.addItemListener(this);
            _zMinTextField.getDocument().addDocumentListener(this);
            _zMaxTextField.getDocument().addDocumentListener(this);
            _zUnboundedRadioButton.addItemListener(this);

            _mBoundedRadioButton.addItemListener(this);
            _mMinTextField.getDocument().addDocumentListener(this);
            _mMaxTextField.getDocument().addDocumentListener(this);
            _mUnboundedRadioButton.addItemListener(this);

            _snapToGridTextField.getDocument().addDocumentListener(this);
            _toleranceTextField.getDocument().addDocumentListener(this);

            // Combo listeners are added only after the initial setSelectedItem. Loading the stored
            // unit therefore neither converts the bounds nor marks the page modified. The
            // previous-unit fields stay null until the first user change fires DESELECTED.
            _linearUnitOfMeasureComboBox.addItemListener(this);
            if (_supportsAngularUnits) {
                _angularUnitOfMeasureComboBox.addItemListener(this);
            }
        }

        /**
         * Enables inter-dependent components on this page.
         * If the specific user selection changes the enable/disable state of
         * multiple components, then it is preferable to override this method rather
         * than providing a one-line setEnabled() method in an event handling method.
         */
        public void enableComponents() {
            boolean xBounded = _xBoundedRadioButton.isSelected();
            boolean yBounded = _yBoundedRadioButton.isSelected();
            boolean zBounded = _zBoundedRadioButton.isSelected();
            boolean mBounded = _mBoundedRadioButton.isSelected();
            // Reads a field of the settings page, so the settings page must exist before this
            // runs. The constructor builds it before this page.
            boolean roundEarth = _supportsRoundEarth
                                    && _settingsPage._roundEarthRadioButton.isSelected();

            // Coordinate bounds
            _xBoundedRadioButton.setEnabled( _xBoundedRadioButton.isSelected()
                                                || !_isProtected );
            // Bound fields stay enabled while their axis is bounded, and become editable only if
            // the system is not protected. Their values are therefore shown but locked.
            _xMinTextField.setEnabled(xBounded);
            _xMinTextField.setEditable(!_isProtected && xBounded);
            _xAndTextLabel.setEnabled(xBounded);
            _xMaxTextField.setEnabled(xBounded);
            _xMaxTextField.setEditable(!_isProtected && xBounded);
            _xUnboundedRadioButton.setEnabled( _xUnboundedRadioButton.isSelected()
                                                || !_isProtected );

            _yBoundedRadioButton.setEnabled( _yBoundedRadioButton.isSelected()
                                                || !_isProtected );
            _yMinTextField.setEnabled(yBounded);
            _yMinTextField.setEditable(!_isProtected && yBounded);
            _yAndTextLabel.setEnabled(yBounded);
            _yMaxTextField.setEnabled(yBounded);
            _yMaxTextField.setEditable(!_isProtected && yBounded);
            _yUnboundedRadioButton.setEnabled( _yUnboundedRadioButton.isSelected()
                                                    || !_isProtected );

            _zBoundedRadioButton.setEnabled( _zBoundedRadioButton.isSelected()
                                                || !_isProtected );
            _zMinTextField.setEnabled(zBounded);
            _zMinTextField.setEditable(!_isProtected && zBounded);
            _zAndTextLabel.setEnabled(zBounded);
            _zMaxTextField.setEnabled(zBounded);
            _zMaxTextField.setEditable(!_isProtected && zBounded);
            _zUnboundedRadioButton.setEnabled( _zUnboundedRadioButton.isSelected()
                                                    || !_isProtected );

            _mBoundedRadioButton.setEnabled( _mBoundedRadioButton.isSelected()
                                                || !_isProtected );
            _mMinTextField.setEnabled(mBounded);
            _mMinTextField.setEditable(!_isProtected && mBounded);
            _mAndTextLabel.setEnabled(mBounded);
            _mMaxTextField.setEnabled(mBounded);
            _mMaxTextField.setEditable(!_isProtected && mBounded);
            _mUnboundedRadioButton.setEnabled( _mUnboundedRadioButton.isSelected()
                                                    || !_isProtected );

            // Round earth greys out snap-to-grid and tolerance, but editability still follows only
            // the protected flag.
            _snapToGridTextLabel.setEnabled(!roundEarth);
            _snapToGridTextField.setEnabled(!roundEarth);
            _snapToGridTextField.setEditable(!_isProtected);
            _toleranceTextLabel.setEnabled(!roundEarth);
            _toleranceTextField.setEnabled(!roundEarth);
            _toleranceTextField.setEditable(!_isProtected);

            // Unit-of-measure values.
            _linearUnitOfMeasureComboBox.setEnabled(!_isProtected);
            if (_supportsAngularUnits) {
                _angularUnitOfMeasureComboBox.setEnabled(!_isProtected);
            }
        }

        /**
         * Convert the coordinates according to the new unit of measure.
         *
         * @param isLinearUOM Whether or not to convert using the linear unit-of-measure, or the angular
         * unit-of-measure.
         *
         * @param uomFrom Interpret the coordinates using this unit of measure.
         *
         * @param uomTo Convert the coordinates to this unit of measure.
         */
        protected void _convertCoordinateBounds(boolean isLinearUOM, SAUnitOfMeasure uomFrom, SAUnitOfMeasure uomTo) {

            // Every bound is multiplied by the same factor. Example: a factor of 2 turns -45..45
            // into -90..90, which the limit snap then holds at the new limits.
            double factor = SAUnitOfMeasure.getUnitConversionFactor(uomFrom, uomTo);

            Double maxLat;
            Double maxLong;
            if (isLinearUOM) {
                maxLat = null;
                maxLong = null;
            }
            else {
                // The limits come from the target unit, because the converted values are in that
                // unit. Linear units have no limits, so nothing is snapped.
                maxLat = uomTo.getLatitudeLimit();
                maxLong = uomTo.getLongitudeLimit();
            }

            // Convert all coordinate bounds
            _convertCoordinateBound(_xMinTextField, factor, maxLat);
            _convertCoordinateBound(_xMaxTextField, factor, maxLat);
            _convertCoordinateBound(_yMinTextField, factor, maxLong);
            _convertCoordinateBound(_yMaxTextField, factor, maxLong);
            _convertCoordinateBound(_zMinTextField, factor, null);
            _convertCoordinateBound(_zMaxTextField, factor, null);
            _convertCoordinateBound(_mMinTextField, factor, null);
            _convertCoordinateBound(_mMaxTextField, factor, null);
        }

        /**
         * Perform the coordinate bound conversion, and limit the final value appropriately.
         *
         * @param doubleTextField Convert the value in this field.
         *
         * @param factor The multiplicative factor for converting between the unit of measures.
         *
         * @param maxValue The maximum value.  The minimum value is the negation of this value.
         */
        protected void _convertCoordinateBound(SQLAnyDoubleTextField doubleTextField, double factor, Double maxValue) {
            // Empty fields are left empty, so an unbounded axis gains no value from a unit change.
            if (!doubleTextField.hasValue()) {
                return;
            }

            double newValue = doubleTextField.getValue();
            newValue *= factor;

            if (maxValue != null) {
                newValue = _snapCoordinateBoundToLimit(newValue, maxValue);
            }

            doubleTextField.setValue(newValue);
        }

        /**
         * Return whether or not the state of the components on this page is valid.
         * This method is used when the Page Controller is asked to deploy its data
         * model using the values stored in the GUI components.
         *
         * @return <code>true</code> if this object can continue the process of applying
         *         the values stored in the GUI components.
         */
        public boolean verify() {
            // Determine the latitude and longitude limits of the angular unit-of-measure.
            Double xLatMaxLimit;
            Double yLongMaxLimit;
            if (_supportsAngularUnits) {
                // Assumes each angular combo item carries an SAUnitOfMeasure as user data, as
                // _init adds them.
                SAUnitOfMeasure angularUnitOfMeasure = (SAUnitOfMeasure)_angularUnitOfMeasureComboBox.getSelectedUserData();
                xLatMaxLimit = angularUnitOfMeasure.getLatitudeLimit();
                yLongMaxLimit = angularUnitOfMeasure.getLongitudeLimit();
            }
            else {
                xLatMaxLimit = null;
                yLongMaxLimit = null;
            }

            // Verify coordinate bounds.
            return  (!_xBoundedRadioButton.isSelected()
                        || _verifyDoubleRange(_xMinTextField, _xMaxTextField, xLatMaxLimit,
                                              _supportsLatitudeAndLongitude
                                                  ? "SPATIALREFSYS_ERRM_NORTH_SOUTH_RANGE_INVALID"
                                                  : "ERRM_NUMBER_RANGE_INVALID",
                                              false)
                    )
                    && (!_yBoundedRadioButton.isSelected()
                            || _verifyDoubleRange(_yMinTextField, _yMaxTextField,
                                                  yLongMaxLimit,
                                                  _supportsLatitudeAndLongitude
                                                      ? "SPATIALREFSYS_WARN_WEST_EAST_RANGE_CROSSES_DATELINE"
                                                      : "ERRM_NUMBER_RANGE_INVALID",
                                                  _supportsLatitudeAndLongitude)
                    )
                    && (!_zBoundedRadioButton.isSelected()
                            || _verifyDoubleRange(_zMinTextField, _zMaxTextField,
                                                  null, "ERRM_NUMBER_RANGE_INVALID", false)
                    ) && (!_mBoundedRadioButton.isSelected()
                            || _verifyDoubleRange(_mMinTextField, _mMaxTextField,
                                                  null, "ERRM_NUMBER_RANGE_INVALID", false))
                            && _verifyDoubleValue(_snapToGridTextField)
                            && _verifyDoubleValue(_toleranceTextField)
                       ;
        }

        /**
         * Verify that a double text field holds a finite number.
         *
         * @param textField Text field to check.
         *
         * @return <code>true</code> if the text field contains an expected value.  Otherwise,
         * displays an error message.
         */
        protected boolean _verifyDoubleValue(SQLAnyDoubleTextField textField) {

            Double value = textField.getValue();
            if (value == null) {
                Support.showError(getJDialog(), Support.getString("ERRM_NUMBER_INVALID"));
                textField.requestFocusInWindow();
                return false;
            }

            else if (value.isInfinite() || value.isNaN()) {
                Support.showError(getJDialog(), Support.getString("ERRM_NUMBER_INFINITE_OR_NAN"));
                textField.requestFocusInWindow();
                return false;
            }
            return true;
        }

        /**
         * Verify whether two double text field lie within range.
         *
         * @param minTextField Text field containing the small value.
         *
         * @param maxTextField Text field containing the large value.
         *
         * @param maxBound Coordinate bound limit (if finite)
         *
         * @param rangeErrorKey Key for the error message if the range is incorrect.
         *
         * @param showWarning Shows a warning (true), or error (false).
         *
         * @return <code>true</code> if the two fields contain expected values to form a range.
         * Otherwise, displays an error or warning message.
         */
        protected boolean _verifyDoubleRange(SQLAnyDoubleTextField minTextField,
                                             SQLAnyDoubleTextField maxTextField,
                                             Double maxBound, String rangeErrorKey, boolean showWarning) {
            // Blank, unparsable, infinite or NaN input fails here before any comparison, so the
            // unboxing below never sees null.
            if (!_verifyDoubleValue(minTextField) || !_verifyDoubleValue(maxTextField)) {
                return false;
            }

            // Obtain the values.
            Double minValue = minTextField.getValue();
            Double maxValue = maxTextField.getValue();

            // Latitude and longitude limits apply only when angular units are supported and a
            // limit exists. Z and M always pass null, and the linear case yields null limits, so
            // those fields are checked for order only.
            if (_supportsAngularUnits && (maxBound != null)) {

                // Make sure the coordinate values lie within the maximum bounds.
                minValue = _snapCoordinateBoundToLimit(minValue, maxBound);
                maxValue = _snapCoordinateBoundToLimit(maxValue, maxBound);
                if ((minValue < -maxBound) || (minValue > maxBound)) {
                    String minLimitString = SAUtils.formatDouble(-maxBound);
                    String maxLimitString = SAUtils.formatDouble(maxBound);
                    String message = MessageText.format(Support.getString("ERRM_NUMBER_OUT_OF_RANGE"),
                                                        new String[]{minLimitString, maxLimitString});
                    Support.showError(getJDialog(), message);
                    minTextField.requestFocusInWindow();
                    return false;
                }
                if ((maxValue < -maxBound) || (maxValue > maxBound)) {
                    String minLimitString = SAUtils.formatDouble(-maxBound);
                    String maxLimitString = SAUtils.formatDouble(maxBound);
                    String message = MessageText.format(Support.getString("ERRM_NUMBER_OUT_OF_RANGE"),
                                                        new String[]{minLimitString, maxLimitString});
                    Support.showError(getJDialog(), message);
                    maxTextField.requestFocusInWindow();
                    return false;
                }
            }

            // Make sure the range is valid.
            if (minValue > maxValue) {
                // For a longitude range, min greater than max gives only a warning, and the range
                // is accepted. All other ranges are rejected with an error.
                if (!showWarning) {
                    Support.showError(getJDialog(), Support.getString(rangeErrorKey));
                    minTextField.requestFocusInWindow();
                    return false;
                }
                Support.showWarning(getJDialog(), Support.getString(rangeErrorKey));
            }

            return true;
        }

        /**
         * Update the snap-to-grid and tolerance values.  Only update those values if they have not changed.
         * This is called when a coordinate lower bound, coordinate upper bound, or the line interpretation
         * changes.
         */
        protected void _updateSnapToGridAndTolerance() {

            // Do not update snap-to-grid and tolerance if line interpretation is ROUND_EARTH.
            if (_supportsRoundEarth
                    && _settingsPage._roundEarthRadioButton.isSelected()) {
                return;
            }

            // Don't update if the values were both changed.
            if (_wasSnapToGridModified && _wasToleranceModified) {
                return;
            }

            // Get coordinate bounds
            boolean xBounded = _xBoundedRadioButton.isSelected();
            boolean yBounded = _yBoundedRadioButton.isSelected();
            boolean zBounded = _zBoundedRadioButton.isSelected();
            boolean mBounded = _mBoundedRadioButton.isSelected();

            // Get values
            Double xMinNorthLat = xBounded && _xMinTextField.hasValue() ? _xMinTextField.getValue() : null;
            Double xMaxSouthLat = xBounded && _xMaxTextField.hasValue() ? _xMaxTextField.getValue() : null;
            Double yMinWestLong = yBounded && _yMinTextField.hasValue() ? _yMinTextField.getValue() : null;
            Double yMaxEastLong = yBounded && _yMaxTextField.hasValue() ? _yMaxTextField.getValue() : null;
            Double zMin = zBounded && _zMinTextField.hasValue() ? _zMinTextField.getValue() : null;
            Double zMax = zBounded && _zMaxTextField.hasValue() ? _zMaxTextField.getValue() : null;
            Double mMin = mBounded && _mMinTextField.hasValue() ? _mMinTextField.getValue() : null;
            Double mMax = mBounded && _mMaxTextField.hasValue() ? _mMaxTextField.getValue() : null;

            // If no coordinate bound is specified, don't bother.
            if ((xMinNorthLat == null)
                    && (xMaxSouthLat == null)
                    && (yMinWestLong == null)
                    && (yMaxEastLong == null)
                    && (zMin == null)
                    && (zMax == null)
                    && (mMin == null)
                    && (mMax == null)) {
                return;
            }

            // Find the largest absolute coordinate bound.
            Double maxCoordBound = Double.valueOf(0);
            if (xMinNorthLat != null) {
                maxCoordBound = Math.max(maxCoordBound, Math.abs(xMinNorthLat));
            }
            if (xMaxSouthLat != null) {
                maxCoordBound = Math.max(maxCoordBound, Math.abs(xMaxSouthLat));
            }
            if (yMinWestLong != null) {
                maxCoordBound = Math.max(maxCoordBound, Math.abs(yMinWestLong));
            }
            if (yMaxEastLong != null) {
                maxCoordBound = Math.max(maxCoordBound, Math.abs(yMaxEastLong));
            }
            if (zMin != null) {
                maxCoordBound = Math.max(maxCoordBound, Math.abs(zMin));
            }
            if (zMax != null) {
                maxCoordBound = Math.max(maxCoordBound, Math.abs(zMax));
            }
            if (mMin != null) {
                maxCoordBound = Math.max(maxCoordBound, Math.abs(mMin));
            }
            if (mMax != null) {
                maxCoordBound = Math.max(maxCoordBound, Math.abs(mMax));
            }

            // Use twelve significant decimal digits relative to the largest coordinate bound
            // for both snap-to-grid and tolerance.
            int digit = (int)Math.log10(Math.abs(maxCoordBound)) + 1;
            double newSnapToGrid = Math.pow(10.0, digit - 12);

            // Update snap-to-grid
            if (!_wasSnapToGridModified) {
                // setValue fires document events on this field. The flag makes
                // _handleDocumentEvent treat them as program updates, not user edits, so the
                // auto-update is not switched off for later changes.
                _isUpdatingSnapToGrid = true;
                _snapToGridTextField.setValue(newSnapToGrid);
                _isUpdatingSnapToGrid = false;
            }

            // Update tolerance.
            if (!_wasToleranceModified) {
                _isUpdatingTolerance = true;
                // Tolerance gets the same computed value as snap-to-grid. The flag works the same
                // way, for the tolerance field.
                _toleranceTextField.setValue(newSnapToGrid);
                _isUpdatingTolerance = false;
            }
        }

        /**
         * Deploy the edited values from a tab page on the Properties dialog.
         *
         * @return <code>true</code> if the edits were successfully applied.  Ignored otherwise.
         */
        public boolean deploy() {
            // Only store the values that are used.
            boolean xBounded = _xBoundedRadioButton.isSelected();
            boolean yBounded = _yBoundedRadioButton.isSelected();
            boolean zBounded = _zBoundedRadioButton.isSelected();
            boolean mBounded = _mBoundedRadioButton.isSelected();

            // Unbounded axes are stored as null, whatever text their fields still hold.
            _spatialReferenceSystem.setMinXNorthLat(xBounded ? _xMinTextField.getValue() : null);
            _spatialReferenceSystem.setMaxXSouthLat(xBounded ? _xMaxTextField.getValue() : null);
            _spatialReferenceSystem.setMinYWestLong(yBounded ? _yMinTextField.getValue() : null);
            _spatialReferenceSystem.setMaxYEastLong(yBounded ? _yMaxTextField.getValue() : null);
            _spatialReferenceSystem.setMinZ(zBounded ? _zMinTextField.getValue() : null);
            _spatialReferenceSystem.setMaxZ(zBounded ? _zMaxTextField.getValue() : null);
            _spatialReferenceSystem.setMinM(mBounded ? _mMinTextField.getValue() : null);
            _spatialReferenceSystem.setMaxM(mBounded ? _mMaxTextField.getValue() : null);

            // Stored even when round earth has disabled these fields; verify has already required
            // finite numbers.
            _spatialReferenceSystem.setSnapToGrid(_snapToGridTextField.getValue());
            _spatialReferenceSystem.setTolerance(_toleranceTextField.getValue());

            _spatialReferenceSystem.setLinearUnitOfMeasure(
                    _linearUnitOfMeasureComboBox.getSelectedString());
            if (_supportsAngularUnits) {
                _spatialReferenceSystem.setAngularUnitOfMeasure(
                        _angularUnitOfMeasureComboBox.getSelectedString());
            }

            // Also mark the settings page as modified.
            _settingsPage.setModified(true);

            return true;
        }

        /**
         * Shows the help topic for this page.
         */
        public void showHelp() {
            Support.showHelpIndex("HELP_SA_SPATIALREFSYS_PROP_COORDINATES", _dialogSupport);
        }

        /**
         * Releases all instance fields references by this object.
         */
        public void releaseResources() {
            _xBoundedRadioButton.removeItemListener(this);
            _xMinTextField.getDocument().removeDocumentListener(this);
            _xMaxTextField.getDocument().removeDocumentListener(this);
            _xUnboundedRadioButton.removeItemListener(this);

            _yBoundedRadioButton.removeItemListener(this);
            _yMinTextField.getDocument().removeDocumentListener(this);
            _yMaxTextField.getDocument().removeDocumentListener(this);
            _yUnboundedRadioButton.removeItemListener(this);

            _zBoundedRadioButton.removeItemListener(this);
            _zMinTextField.getDocument().removeDocumentListener(this);
            _zMaxTextField.getDocument().removeDocumentListener(this);
            _zUnboundedRadioButton.removeItemListener(this);

            _mBoundedRadioButton.removeItemListener(this);
            _mMinTextField.getDocument().removeDocumentListener(this);
            _mMaxTextField.getDocument().removeDocumentListener(this);
            _mUnboundedRadioButton.removeItemListener(this);

            _snapToGridTextField.getDocument().removeDocumentListener(this);
            _toleranceTextField.getDocument().removeDocumentListener(this);

            _linearUnitOfMeasureComboBox.removeItemListener(this);
            if (_supportsAngularUnits) {
                _angularUnitOfMeasureComboBox.removeItemListener(this);
            }

            _xTextLabel = null;
            _xBoundedRadioButton = null;
            _xMinTextField = null;
            _xAndTextLabel = null;
            _xMaxTextField = null;
            _xUnboundedRadioButton = null;
            _yTextLabel = null;
            _yBoundedRadioButton = null;
            _yMinTextField = null;
            _yAndTextLabel = null;
            _yMaxTextField = null;
            _yUnboundedRadioButton = null;
            _zTextLabel = null;
            _zBoundedRadioButton = null;
            _zMinTextField = null;
            _zAndTextLabel = null;
            _zMaxTextField = null;
            _zUnboundedRadioButton = null;
            _mTextLabel = null;
            _mBoundedRadioButton = null;
            _mMinTextField = null;
            _mAndTextLabel = null;
            _mMaxTextField = null;
            _mUnboundedRadioButton = null;
            _snapToGridTextLabel = null;
            _snapToGridTextField = null;
            _toleranceTextLabel = null;
            _toleranceTextField = null;
            _linearUnitOfMeasureTextLabel = null;
            _linearUnitOfMeasureComboBox = null;
            _angularUnitOfMeasureTextLabel = null;
            _angularUnitOfMeasureComboBox = null;

            super.releaseResources();
        }

//--- PUBLIC METHODS --------------------------|----------------------------

        /**
         * Watch for changes to radio buttons.
         *
         * @see ItemListener
         */
        public void itemStateChanged(ItemEvent evt) {
            Object sourceObject = evt.getSource();

            if ((sourceObject == _xBoundedRadioButton)
                    || (sourceObject == _xUnboundedRadioButton)
                    || (sourceObject == _yBoundedRadioButton)
                    || (sourceObject == _yUnboundedRadioButton)
                    || (sourceObject == _zBoundedRadioButton)
                    || (sourceObject == _zUnboundedRadioButton)
                    || (sourceObject == _mBoundedRadioButton)
                    || (sourceObject == _mUnboundedRadioButton)) {

                _updateSnapToGridAndTolerance();
            }

            else if ((sourceObject == _linearUnitOfMeasureComboBox)
                      || (_supportsAngularUnits && (sourceObject == _angularUnitOfMeasureComboBox))) {

                // Unit changes convert the bounds here. enableComponents and setModified still run
                // afterwards for every event.
                _handleUnitOfMeasureChange(evt);
            }

            enableComponents();
            setModified(true);
        }

        /**
         * Handle changes to a unit of measure.
         *
         * @param evt Item event for either the linear or angular unit of measure.
         */
        protected void _handleUnitOfMeasureChange(ItemEvent evt) {
            boolean isLinearUOM = (evt.getSource() == _linearUnitOfMeasureComboBox);

            // When the type supports angular units, a linear unit change leaves the coordinate
            // bounds as they are. Only the angular unit converts them.
            if (isLinearUOM && _supportsAngularUnits) {
                 return;
            }

            SAUnitOfMeasure unitOfMeasure = (SAUnitOfMeasure)((SQLAnyIconTextUserData)evt.getItem()).getUserData();

            // For a combo box selection change, Swing fires DESELECTED for the old item before
            // SELECTED for the new one. So the previous unit is recorded first, and then used as
            // the source unit of the conversion.
            switch (evt.getStateChange()) {
              case ItemEvent.SELECTED:
                _convertCoordinateBounds(isLinearUOM,
                                         (isLinearUOM ? _previousLinearUnitOfMeasure
                                                      : _previousAngularUnitOfMeasure),
                                         unitOfMeasure);
                break;
              case ItemEvent.DESELECTED:
                if (isLinearUOM) {
                    _previousLinearUnitOfMeasure = unitOfMeasure;
                } else {
                    _previousAngularUnitOfMeasure = unitOfMeasure;
                }
                break;
              default:
                throw new AssertionError("Unexpected state change: " + evt.getStateChange());
            }
        }

        /**
         * Watch for changes to the text field contents.
         *
         * @see DocumentListener
         */
        public void changedUpdate(DocumentEvent evt) {
            _handleDocumentEvent(evt);
        }

        /**
         * Watch for changes to the text field contents.
         *
         * @see DocumentListener
         */
        public void insertUpdate(DocumentEvent evt) {
            _handleDocumentEvent(evt);
        }

        /**
         * Watch for changes to the text field contents.
         *
         * @see DocumentListener
         */
        public void removeUpdate(DocumentEvent evt) {
            _handleDocumentEvent(evt);
        }

        /**
         * Handle a DocumentEvent.
         *
         * @param evt Document event.
         */
        protected void _handleDocumentEvent(DocumentEvent evt) {

            Document document = evt.getDocument();

            if ((document == _xMinTextField.getDocument())
                    || (document == _xMaxTextField.getDocument())
                    || (document == _yMinTextField.getDocument())
                    || (document == _yMaxTextField.getDocument())
                    || (document == _zMinTextField.getDocument())
                    || (document == _zMaxTextField.getDocument())
                    || (document == _mMinTextField.getDocument())
                    || (document == _mMaxTextField.getDocument())) {

                // Update the snap-to-grid and tolerance values.
                _updateSnapToGridAndTolerance();
            }

            // Note, if the snap-to-grid values was modified, and then the coordinate bounds
            // were modified, then snap-to-grid will not be modified.
            else if ((document == _snapToGridTextField.getDocument()) && !_isUpdatingSnapToGrid) {
                _wasSnapToGridModified = true;
            }

            // Note, if the tolerance values was modified, and then the coordinate bounds
            // were modified, then tolerance will not be modified.
            else if ((document == _toleranceTextField.getDocument()) && !_isUpdatingTolerance) {
                _wasToleranceModified = true;
            }

            setModified(true);
        }

    }

//****************************************************************************

    /**
     * Transform definition page for the properties dialog box for spatial reference systems.
     */
    protected class TransformDefinitionPage
            extends SQLAnyBasePropertiesPageController
    {

    //--- PROTECTED FIELDS ------------------------|----------------------------

        /**
         * Transform definition text label.
         */
        protected SQLAnyLabel _transformDefinitionTextLabel;

        /**
         * Transform definition editor.
         */
        protected SQLAnyEditor _transformDefinitionEditor;

    //--- PROTECTED CONSTRUCTORS ------------------|----------------------------

        /**
         * Creates an instance of TransformDefinitionPage.
         *
         * @param parent Parent dialog support.
         */
        protected TransformDefinitionPage(SCDialogSupport parent) {
            super(parent, Support.getString("TABP_TRANSFORM_DEFINITION"));

            _transformDefinitionEditor = new SQLAnyEditor();
            // The transform definition is shown read-only. This page has no deploy, so it never
            // changes the system.
            _transformDefinitionEditor.setEditable(false);
            _transformDefinitionEditor.setEditorType(PlainParser.getInstance());
            _transformDefinitionEditor.getScrollPane().setPreferredSize(new Dimension(350, 50));

            // Height expands
            _transformDefinitionTextLabel = new SQLAnyLabel(
                    Support.getString("SPATIALREFSYS_PROP_SNCM_TRANSFORM_DEFINITION"));
            _transformDefinitionTextLabel.setLabelFor(_transformDefinitionEditor);
            _panel.add(_transformDefinitionTextLabel,
                       0, 0, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);
            // The editor stretches in both directions but takes only a quarter weight of spare
            // height.
            _panel.add(_transformDefinitionEditor.getScrollPane(),
                       0, 1, 0, 1, 1, 0.25, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                       SQLAnyPanelConstants.INSETS);

            _init();
        }

//--- PROTECTED METHODS -----------------------|----------------------------

        /**
         * Shows the transform definition of the spatial reference system.
         */
        protected void _init() {
            _transformDefinitionEditor.setText(_spatialReferenceSystem.getTransformDefinition());
        }

        /**
         * Shows the help topic for this page.
         */
        public void showHelp() {
            Support.showHelpIndex("HELP_SA_SPATIALREFSYS_PROP_TRANSFORM_DEFINITION", _dialogSupport);
        }

        /**
         * Releases all instance fields references by this object.
         */
        public void releaseResources() {
            // The editor is destroyed before its reference is dropped, releasing its own
            // resources.
            _transformDefinitionEditor.destroy();
            _transformDefinitionTextLabel = null;
            _transformDefinitionEditor = null;
            super.releaseResources();
        }

    }

}
