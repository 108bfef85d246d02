/*
 * Builds and shows a modal, resizable, read-only properties dialog for one SAParameter. showDialog
 * wraps a ParameterProperties controller in dialog support, sets the title and buttons, then
 * renders it. The controller's constructor picks a help key and a label resource key from the
 * owning procedure's type, then creates its single GeneralPage. That page lays out caption/value
 * label pairs in a grid and fills them from the parameter in _init. Both classes null their
 * references in releaseResources before delegating to the base class.
 */
package welredex.sa.plugin.properties;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;

import welredex.sa.SAParameter;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.JSeparator;

/**
 * Dialog controller holding exactly one page, the general page, in slot 0 of the inherited page
 * controller array.
 */
public class ParameterProperties
	extends SQLAnyBasePropertiesDialogController {

    /**
     * The parameter whose properties are shown; read by the nested page and set to null on
     * release.
     */
    protected SAParameter _parameter;

    /**
     * Help key chosen by the procedure type in the constructor and passed on by
     * GeneralPage.showHelp.
     */
    protected String _generalPageHelp;
    /**
     * Resource key for the caption naming the owning routine, either procedure, function or remote
     * procedure.
     */
    protected String _procedureLabelResource;

    /**
     *
     * Displays the parameter properties dialog for the specified parameter.
     *
     * @param owner  the owner window for the new dialog.
     * @param param  the parameter for which to show the property dialog.
     */
    public static boolean showDialog(Window owner, SAParameter param) {
	// The dialog support is created before the controller because the controller's constructor and
	// its page both need it.
	SCDialogSupport dsupport = Support.createDialogSupport(owner);
	dsupport.setDialogController(new ParameterProperties(dsupport, param));
	// The parameter's display name is the only argument formatted into the title resource.
	dsupport.setTitle(
             MessageText.format(
			Support.getString("PROCPARM_PROP_WINT"),    //NOTRANS
                        new Object[] { param.getDisplayName() }));

	dsupport.setResizable(true);
	dsupport.setStandardButtons(true);
	dsupport.setModal(true);

	// Returns whatever render reports when the modal dialog closes.
	return dsupport.render();
    }

    protected ParameterProperties(SCDialogSupport dsupport,
	    SAParameter parameter) {

	// Reserves one page slot, which is filled only after the switch has set the fields the page
	// reads.
	super(dsupport, new SCPageController[1]);
	_parameter = parameter;

	// Any procedure type other than these three throws an AssertionError, so the dialog is never
	// built for it.
	switch (_parameter.getProcedure().getType()) {
	case PROC:
	    _generalPageHelp = "HELP_SA_PROCPARM_PROP_GENERAL_PROCEDURE";
	    _procedureLabelResource = "LABC_PROCEDURE";
	    break;
	case FUNC:
	    _generalPageHelp = "HELP_SA_PROCPARM_PROP_GENERAL_FUNCTION";
	    _procedureLabelResource = "LABC_FUNCTION";
	    break;
	case REMPROC:
	    _generalPageHelp = "HELP_SA_PROCPARM_PROP_GENERAL_REMOTE_PROCEDURE";
	    _procedureLabelResource = "LABC_REMOTE_PROCEDURE";
	    break;
    	default:
	    throw new AssertionError("Unexpected procedure type: " +
		_parameter.getProcedure().getType());
	}

	// Must stay after the switch, since GeneralPage's constructor runs _init, which reads
	// _procedureLabelResource.
	_pageControllers[0] = new GeneralPage(dsupport);
    }

    @Override
    public void releaseResources() {
	// The fields are cleared before the base release so the controller keeps no reference to the
	// parameter.
	_parameter = null;

	_generalPageHelp = null;
	_procedureLabelResource = null;

	super.releaseResources();
    }

    protected class GeneralPage 
	    extends SQLAnyBasePropertiesPageController {

	/**
	 * The icon and name labels are created here; the other labels are created in the constructor.
	 */
	protected SQLAnyLabel _iconLabel = new SQLAnyLabel();
	protected SQLAnyLabel _nameLabel = new SQLAnyLabel();
	protected SQLAnyLabel _typeTextLabel;
	protected SQLAnyLabel _typeLabel;
	protected SQLAnyLabel _procedureTextLabel;
	protected SQLAnyLabel _procedureLabel;
	protected SQLAnyLabel _dataTypeTextLabel;
	protected SQLAnyLabel _dataTypeLabel;
	protected SQLAnyLabel _parameterTypeTextLabel;
	protected SQLAnyLabel _parameterTypeLabel;
	protected SQLAnyLabel _modeTextLabel;
	protected SQLAnyLabel _modeLabel;

	protected GeneralPage(SCDialogSupport dsupport) {
	    super(dsupport, Support.getString("TABP_GENERAL"));

	    // Captions sit in column 0 with width 1, and values in column 1 with width 0, which
	    // GridBagConstraints treats as REMAINDER, so each value fills out its row.
	    _panel.add(_iconLabel, 0, 0, 1, 1, 0.0, 0.0,
		GridBagConstraints.WEST,
		GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

	    _panel.add(_nameLabel, 1, 0, 0, 1, 0.0, 0.0,
		GridBagConstraints.WEST,
		GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

	    // Separators in rows 1 and 4 span the whole row and stretch horizontally.
	    _panel.add(new JSeparator(), 0, 1, 0, 1, 0.0, 0.0,
		GridBagConstraints.WEST,
		GridBagConstraints.HORIZONTAL,
		SQLAnyPanelConstants.INSETS);

	    _typeTextLabel = new SQLAnyLabel(Support.getString("LABC_TYPE"));
	    _typeLabel = new SQLAnyLabel();

	    _panel.add(_typeTextLabel, 0, 2, 1, 1, 0.0, 0.0,
		GridBagConstraints.WEST,
		GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

	    _panel.add(_typeLabel, 1, 2, 0, 1, 0.0, 0.0,
		GridBagConstraints.WEST,
		GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

	    // The routine caption starts empty because its text depends on the procedure type and is
	    // set in _init.
	    _procedureTextLabel = new SQLAnyLabel();
	    _procedureLabel = new SQLAnyLabel();

	    _panel.add(_procedureTextLabel, 0, 3, 1, 1, 0.0, 0.0,
		GridBagConstraints.WEST,
		GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

	    _panel.add(_procedureLabel, 1, 3, 0, 1, 0.0, 0.0,
		GridBagConstraints.WEST,
		GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

	    _panel.add(new JSeparator(), 0, 4, 0, 1, 0.0, 0.0,
		GridBagConstraints.WEST,
		GridBagConstraints.HORIZONTAL,
		SQLAnyPanelConstants.INSETS);

	    _dataTypeTextLabel =
		new SQLAnyLabel(Support.getString("LABC_DATA_TYPE"));
	    _dataTypeLabel = new SQLAnyLabel();

	    _panel.add(_dataTypeTextLabel, 0, 5, 1, 1, 0.0, 0.0,
		GridBagConstraints.WEST,
		GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

	    _panel.add(_dataTypeLabel, 1, 5, 0, 1, 0.0, 0.0,
		GridBagConstraints.WEST,
		GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

	    _parameterTypeTextLabel =
		new SQLAnyLabel(Support.getString("LABC_PARAMETER_TYPE"));

	    _parameterTypeLabel = new SQLAnyLabel();

	    _panel.add(_parameterTypeTextLabel, 0, 6, 1, 1, 0.0, 0.0,
		GridBagConstraints.WEST,
		GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

	    _panel.add(_parameterTypeLabel, 1, 6, 0, 1, 0.0, 0.0,
		GridBagConstraints.WEST,
		GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

	    _modeTextLabel = new SQLAnyLabel(Support.getString("LABC_MODE"));
	    _modeLabel = new SQLAnyLabel();

	    _panel.add(_modeTextLabel, 0, 7, 1, 1, 0.0, 0.0,
		GridBagConstraints.WEST,
		GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

	    _panel.add(_modeLabel, 1, 7, 0, 1, 0.0, 0.0,
		GridBagConstraints.WEST,
		GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

	    // A fixed 250 by 100 area in row 8 sets a minimum size for the page.
	    _panel.add(Box.createRigidArea(new Dimension(250, 100)), 1, 8, 0, 1,
		0.0, 0.0, GridBagConstraints.CENTER,
		GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_NONE);

	    // Glue with weights 1.0 in both directions takes all spare space, so the rows stay packed
	    // at the top-left.
	    _panel.add(Box.createGlue(), 0, 9, 0, 1, 1.0, 1.0,
		GridBagConstraints.CENTER,
		GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);

	    // Called last, because _init writes into every label created above.
	    _init();
	}

	protected void _init() {
	    _iconLabel.setIcon(_parameter.getLargeIcon());

	    _nameLabel.setText(_parameter.getDisplayName());

	    _typeLabel.setText(_parameter.getDisplayType());

	    _procedureTextLabel.setText(
		Support.getString(_procedureLabelResource));

	    // Shows the owning routine's own name under the type-specific caption.
	    _procedureLabel.setText(
		_parameter.getProcedure().getDisplayName());

	    _dataTypeLabel.setText(_parameter.getDisplayDataType());

	    // Parameter type and mode are shown by their localized names.
	    _parameterTypeLabel.setText(
		_parameter.getParameterType().getLocalizedName());

	    _modeLabel.setText(_parameter.getMode().getLocalizedName());
	}

	@Override
	public void onInitDialog() {
	    // The privileges warning is added to the panel before the base dialog initialization runs.
	    InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet(
		getJDialog(), _panel, SAPluginCommand.PROPERTIES.
		getInsufficientPrivilegesMessage(getJDialog(), _parameter));

	    super.onInitDialog();
	}

	public void showHelp() {
	    // Opens the help topic for the procedure type chosen in the outer constructor.
	    Support.showHelpIndex(_generalPageHelp, _dialogSupport);
	}

	@Override
	public void releaseResources() {
	    _iconLabel = null;
	    _nameLabel = null;
	    _typeTextLabel = null;
	    _typeLabel = null;
	    _procedureTextLabel = null;
	    _procedureLabel = null;
	    _dataTypeTextLabel = null;
	    _dataTypeLabel = null;
	    _parameterTypeTextLabel = null;
	    _parameterTypeLabel = null;
	    _modeTextLabel = null;
	    _modeLabel = null;

	    // The labels are dropped first; the base class then releases its own resources.
	    super.releaseResources();
	}
    }
}
