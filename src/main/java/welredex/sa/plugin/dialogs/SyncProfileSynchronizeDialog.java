package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyIntegerSpinner;
import com.sybase.sqlanywhere.util.SQLAnyIntegerTextField;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyRadioButton;

import welredex.sa.SASyncProfile;
import welredex.sa.plugin.Support;

import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * <p>
 * This class is responsible for synchronizing data of a synchronization profile.
 * </p>
 */
public class SyncProfileSynchronizeDialog extends SQLAnyBaseDialogController {

    /**
     * <p>
     * Synchronization profile preferences and default values.
     * </p>
     */
    protected static final String PORT_KEY =
            "SyncProfileSynchronizePort";
    /**
     * Defaults used when a preference is missing, empty or cannot be parsed.
     */
    protected static final int PORT_VALUE_DEFAULT = 4433;
    
    protected static final String VERBOSITY_KEY =
            "SyncProfileSynchronizeVerbosity";
    protected static final SASyncProfile.Verbosity VERBOSITY_VALUE_DEFAULT =
            SASyncProfile.Verbosity.HIGH;
    
    protected static final String POLLING_INTERVAL_KEY =
            "SyncProfileSynchronizePollingInterval";
    /**
     * Falls within the spinner's 1 to 3600 second range.
     */
    protected static final int POLLING_INTERVAL_VALUE_DEFAULT = 10;

    /**
     * <p>
     * The synchronization profile that is to be synchronized.
     * </p>
     */
    protected SASyncProfile _syncProfile;

    /**
     * <p>
     * Shows this modal dialog from the specified owner that performs the
     * synchronization of the specified synchronization profile.
     * </p>
     * 
     * @param owner
     *   The window that is the owner if it is not null, otherwise it is a
     *   parentless window.
     * @param syncProfile the synchronization profile to synchronize
     * 
     * @return
     *   True if the synchronization profile was synchronized successfully,
     *   False otherwise.
     */
    public static boolean showDialog(Window owner,SASyncProfile syncProfile) {
        SCDialogSupport dialogSupport = Support.createDialogSupport(owner);
        // Unlike duplication, building this controller reads only local preferences, so no
        // database error is handled here.
        dialogSupport.setDialogController(
                new SyncProfileSynchronizeDialog(dialogSupport,syncProfile));
        
        dialogSupport.setTitle(Support.getString("SYNCPROF_SYNCHRONIZE_DLG_WINT"));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setModal(true);
        // Blocks until the dialog closes; the result is whether a synchronization run reported
        // success.
        return dialogSupport.render();
    }

    /**
     * <p>
     * Loads the synchronization profile port preference.
     * </p>
     * 
     * @return port in the synchronization profile preference
     */
    protected static int _loadPortPreference() {
        int value = PORT_VALUE_DEFAULT;
        
        String stringValue = Support.getProfile().readString(PORT_KEY);
        // A missing or empty entry keeps the default without attempting a parse.
        if(stringValue != null && !stringValue.isEmpty()) {
            try {
                // Any integer is accepted as is, with no port range check; "abc" or "99999999999"
                // throws and falls back to 4433.
                value = Integer.parseInt(stringValue);
            } catch(NumberFormatException e) {
                /* Looks like we have an invalid value.  Ignore & use default. */
            }
        }
        
        return value;
    }
    
    /**
     * <p>
     * Saves the specified port into the synchronization profile port preference.
     * </p>
     * 
     * @param port the port that prefers to store
     */
    protected static void _savePortPreference(int port) {
        // Stored as decimal text so _loadPortPreference can parse it back with Integer.parseInt.
        Support.getProfile().writeString(PORT_KEY,String.valueOf(port));
    }

    /**
     * <p>
     * Loads the synchronization profile messages verbosity preference.
     * </p>
     * 
     * @return messages verbosity in the synchronization profile preference
     */
    protected static SASyncProfile.Verbosity _loadVerbosityPreference() {
        SASyncProfile.Verbosity value = VERBOSITY_VALUE_DEFAULT;
        
        String stringValue = Support.getProfile().readString(VERBOSITY_KEY);
        if(stringValue != null && !stringValue.isEmpty()) {
            try {
                // The stored text must match a constant name exactly, as written by name() in
                // _saveVerbosityPreference; any other text throws IllegalArgumentException and
                // HIGH is used.
                value =
                            SASyncProfile.Verbosity.valueOf(
                                SASyncProfile.Verbosity.class,stringValue);
            } catch(IllegalArgumentException e) {
                /* Looks like we have an invalid value.  Ignore & use default. */
            }
        }
        
        return value;
    }
    
    /**
     * <p>
     * Saves the specified verbosity setting into the synchronization profile
     * messages verbosity preference.
     * </p>
     * 
     * @param verbosity the verbosity setting that prefers to store
     */
    protected static void _saveVerbosityPreference(SASyncProfile.Verbosity verbosity) {
        // Saves the enum constant name, the only form _loadVerbosityPreference accepts.
        Support.getProfile().writeString(VERBOSITY_KEY,verbosity.name());
    }

    /**
     * <p>
     * Loads the synchronization profile polling interval preference.
     * </p>
     * 
     * @return polling interval in the synchronization profile preference
     */
    protected static int _loadPollingIntervalPreference() {
        int value = POLLING_INTERVAL_VALUE_DEFAULT;
        
        String stringValue =
                Support.getProfile().readString(POLLING_INTERVAL_KEY);
        if(stringValue != null && !stringValue.isEmpty()) {
            try {
                // The stored value is not clamped here; an out-of-range number reaches the spinner
                // as is.
                value = Integer.parseInt(stringValue);
            } catch(NumberFormatException e) {
                /* Looks like we have an invalid value.  Ignore & use default. */
            }
        }
        
        return value;
    }
    
    /**
     * <p>
     * Saves the specified polling interval setting into the synchronization profile
     * polling interval preference.
     * </p>
     * 
     * @param pollingInterval the polling interval setting that prefers to store
     */
    protected static void _savePollingIntervalPreference(int pollingInterval) {
        Support.getProfile().writeString(
                POLLING_INTERVAL_KEY,String.valueOf(pollingInterval));
    }

    /**
     * <p>
     * Constructs this modal dialog with the specified dialog support that
     * will synchronize a synchronization profile.
     * </p>
     * 
     * @param dialogSupport the dialog support to use
     * @param syncProfile the synchronization profile whose data is to be
     *   synchronized
     */
    protected SyncProfileSynchronizeDialog(SCDialogSupport dialogSupport,
                                           SASyncProfile syncProfile) {
        super(dialogSupport, new SCPageController[1]);
        
        _syncProfile = syncProfile;
        // The page is built after _syncProfile is assigned because its constructor calls _init,
        // which reads the profile's name.
        _pageControllers[0] = new DialogPage(dialogSupport);
    }

    /**
     * <p>
     * Frees all resources being held by this object.
     * </p>
     */
    public void releaseResources() {
        _syncProfile = null;
        
        super.releaseResources();
    }

    /**
     * <p>
     * This class is a page controller used within this dialog.
     * </p>
     */
    protected class DialogPage extends SQLAnyBasePageController implements DocumentListener {

        /**
         * <p>
         * The controls needed by this class on the Dialog Page.
         * </p>
         *
         * @see #_init()
         */
        protected SQLAnyLabel _nameTextLabel;
        protected SQLAnyLabel _nameLabel;
        protected SQLAnyLabel _portTextLabel;
        protected SQLAnyIntegerTextField _portTextField;
        protected SQLAnyLabel _verbosityTextLabel;
        protected SQLAnyRadioButton _lowRadioButton;
        protected SQLAnyRadioButton _normalRadioButton;
        protected SQLAnyRadioButton _highRadioButton;
        protected SQLAnyLabel _pollingIntervalTextLabel;
        protected SQLAnyIntegerSpinner _pollingIntervalSpinner;
        protected SQLAnyLabel _secondsTextLabel;

        /**
         * <p>
         * Constructs this page controller with the specified dialog support
         * that will allow the user to specify the synchronization profile
         * configuration options.
         * </p>
         * 
         * @param dialogSupport the dialog support for this page controller
         */
        protected DialogPage(SCDialogSupport dialogSupport) {

            super(dialogSupport);
            
            _nameTextLabel = new SQLAnyLabel(
                    Support.getString("LABC_SYNCHRONIZATION_PROFILE"));
            _panel.add(_nameTextLabel, 0, 1, 1, 1, 0.0, 0.0,
                 GridBagConstraints.WEST, GridBagConstraints.NONE,
                 SQLAnyPanelConstants.INSETS);
            _nameLabel = new SQLAnyLabel();
            _panel.add(_nameLabel, 1, 1, 0, 1, 0.0, 0.0,
                     GridBagConstraints.WEST, GridBagConstraints.NONE,
                     SQLAnyPanelConstants.INSETS);
            
            _portTextField = new SQLAnyIntegerTextField();
            // Sized to fit ten digits.
            _portTextField.setPreferredWidthToDigits(10);
            _portTextLabel =
                    new SQLAnyLabel(
                            Support.getString("SYNCPROF_SYNCHRONIZE_DLG_LBCM_PORT"));
            _portTextLabel.setLabelFor(_portTextField);
            _panel.add(_portTextLabel, 0, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_portTextField, 1, 2, 0, 1, 0.0, 0.0,
                     GridBagConstraints.WEST, GridBagConstraints.NONE,
                     SQLAnyPanelConstants.INSETS);
            
            _verbosityTextLabel = new SQLAnyLabel(Support.getString("LABC_VERBOSITY"));
            _lowRadioButton =
                    new SQLAnyRadioButton(
                            Support.getString("SYNCPROF_SYNCHRONIZE_DLG_RADB_LOW"));
            _normalRadioButton =
                    new SQLAnyRadioButton(
                            Support.getString("SYNCPROF_SYNCHRONIZE_DLG_RADB_NORMAL"));
            _highRadioButton =
                    new SQLAnyRadioButton(
                            Support.getString("SYNCPROF_SYNCHRONIZE_DLG_RADB_HIGH"));
            // Grouping the three radio buttons makes them mutually exclusive, so deploy sees at
            // most one selected.
            SQLAnyButtonGroup.createButtonGroup(new AbstractButton[] {
                            _lowRadioButton, _normalRadioButton, _highRadioButton });
            _panel.add(_verbosityTextLabel, 0, 3, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_lowRadioButton, 1, 3, 0, 1, 0.0, 0.0,
                     GridBagConstraints.WEST, GridBagConstraints.NONE,
                     SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_normalRadioButton, 1, 4, 0, 1, 0.0, 0.0,
                     GridBagConstraints.WEST, GridBagConstraints.NONE,
                     SQLAnyPanelConstants.INSETS_MIDDLE);
            _panel.add(_highRadioButton, 1, 5, 0, 1, 0.0, 0.0,
                     GridBagConstraints.WEST, GridBagConstraints.NONE,
                     SQLAnyPanelConstants.INSETS_LAST);
            
            // The spinner limits the polling interval to between 1 and 3600 seconds.
            _pollingIntervalSpinner = new SQLAnyIntegerSpinner(1, 3600);
            _pollingIntervalTextLabel =
                    new SQLAnyLabel(
                            Support.getString(
                            "SYNCPROF_SYNCHRONIZE_DLG_LBLM_REFRESH_EVERY"));
            _pollingIntervalTextLabel.setLabelFor(_pollingIntervalSpinner);
            _secondsTextLabel =
                    new SQLAnyLabel(
                            Support.getString(
                                    "SYNCPROF_SYNCHRONIZE_DLG_LABL_SECONDS"));
            _panel.add(_pollingIntervalTextLabel, 0, 6, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            // The spinner takes one column so the seconds label can follow it in column 2.
            _panel.add(_pollingIntervalSpinner, 1, 6, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);            
            _panel.add(_secondsTextLabel, 2, 6, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

            // The glue in row 7 grows in both directions, keeping the controls packed at the top
            // left.
            _panel.add(Box.createGlue(), 0, 7, 0, 1,
                    1.0, 1.0, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH,
                    SQLAnyPanelConstants.INSETS_NONE);

            // Runs after all controls exist, since it fills every one of them.
            _init();
        }

        /**
         * <p>
         * Performs the initialization of this page.
         * </p>
         */
        protected void _init() {
            
            /* Load the saved preferences, falling back to the defaults. */
            int port = _loadPortPreference();
            // Each loader falls back to its default on its own, so one bad preference does not
            // reset the others.
            SASyncProfile.Verbosity verbosity = _loadVerbosityPreference();
            int pollingInterval = _loadPollingIntervalPreference();
            
            /* Copy the values to the dialog. */
            _nameLabel.setText(_syncProfile.getName());
            _portTextField.setValue(port);
            // Exactly one button is selected to match the loaded verbosity; a value outside LOW,
            // NORMAL and HIGH fails loudly instead of leaving none selected.
            switch(verbosity) {
                case LOW:
                    _lowRadioButton.setSelected(true);
                    break;
                case NORMAL:
                    _normalRadioButton.setSelected(true);
                    break;
                case HIGH:
                    _highRadioButton.setSelected(true);
                    break;
                default:
                    throw new AssertionError(
                            "Unexpected verbosity setting: " + verbosity);
            }
            
            _pollingIntervalSpinner.setValue(pollingInterval);
            // The listener is attached after the port is filled, so loading does not call
            // enableComponents.
            _portTextField.getDocument().addDocumentListener(this);
        }

        /* 
         * Overridden to determine whether the OK button is enabled
         * that will allow the synchronization profile to be
         * synchronized based on the current values of
         * the controls on the Dialog Page.
         */
        public void enableComponents() {
            // Only the port can be left blank; verbosity and interval always hold a value.
            setOkButtonEnabled(!_portTextField.getText().trim().isEmpty());
        }
        
        /*
         * Overridden to save the chosen settings and synchronize the
         * synchronization profile as configured by the user.
         */
        public boolean deploy() {
            
            // OK is enabled only when the port text is non-blank, and the field is integer-typed.
            int port = _portTextField.getValue();
            SASyncProfile.Verbosity verbosity;
            if(_lowRadioButton.isSelected()) {
                verbosity = SASyncProfile.Verbosity.LOW;
            } else if(_normalRadioButton.isSelected()) {
                verbosity = SASyncProfile.Verbosity.NORMAL;
            } else {
                // HIGH is the fallback when neither LOW nor NORMAL is selected.
                verbosity = SASyncProfile.Verbosity.HIGH;
            }
            int pollingInterval = _pollingIntervalSpinner.getIntValue();
            
            // Preferences are saved before synchronizing, so the chosen values persist even if the
            // run fails or is cancelled.
            _savePortPreference(port);
            _saveVerbosityPreference(verbosity);
            _savePollingIntervalPreference(pollingInterval);
            // The messages dialog performs the actual synchronization; this dialog waits for its
            // result.
            boolean success = SyncProfileSynchronizeMessagesDialog.showDialog(getJDialog(),
                    _syncProfile,port,verbosity,pollingInterval);
            // Whether this dialog closes depends on the messages dialog's result, so an
            // unsuccessful run can leave it open for another attempt.
            return Support.closeOnSuccess(_dialogSupport,success);
        }
        
        /*
         * Overridden to open the online help for this dialog.
         */
        public void showHelp() {
            Support.showHelpIndex("HELP_SA_SYNCPROF_SYNCHRONIZE_DLG",_dialogSupport);
        }

        /* 
         * Overridden to free all resources held by this page controller.
         */
        public void releaseResources() {
            // The listener is removed while the field reference is still valid, before the fields
            // are cleared.
            _portTextField.getDocument().removeDocumentListener(this);
            
            _nameTextLabel = null;
            _nameLabel = null;
            _portTextLabel = null;
            _portTextField = null;
            _verbosityTextLabel = null;
            _lowRadioButton = null;
            _normalRadioButton = null;
            _highRadioButton = null;
            _pollingIntervalTextLabel = null;
            _pollingIntervalSpinner = null;
            _secondsTextLabel = null;
            
            super.releaseResources();
        }
        
        /*
         * Overridden to enable/disable the OK button based on whether the values
         * on the Dialog Page are valid for synchronizing the synchronization profile.
         */
        public void changedUpdate(DocumentEvent event) {
            enableComponents();
        }

        /*
         * Overridden to enable/disable the OK button based on whether the values
         * on the Dialog Page are valid for synchronizing the synchronization profile.
         */
        public void insertUpdate(DocumentEvent event) {
            enableComponents();
        }

        /*
         * Overridden to enable/disable the OK button based on whether the values
         * on the Dialog Page are valid for synchronizing the synchronization profile.
         */
        public void removeUpdate(DocumentEvent event) {
            enableComponents();
        }
    }
}
