/*
 * Shows a modal, resizable dialog that lists the database options of one user, role or the PUBLIC
 * role, and sets or removes them at once. The static showDialog methods pick a title, build the
 * controller and render it. The controller picks resource keys and the required privilege set,
 * then builds one DialogPage. The page merges the account's options with PUBLIC's into a sorted
 * list of OptionPair objects and fills a table from that list, filtered by the category combo box.
 * Table selection drives the value editors, and the buttons write through SAUser, then patch the
 * pair list and the table rows in place.
 */
package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableModel;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyTextUserData;
import com.sybase.util.DelegatingFocusTraversalPolicy;
import com.sybase.util.SybButton;
import com.sybase.util.SybRadioButton;

import welredex.sa.SADatabase;
import welredex.sa.SADatabaseOption;
import welredex.sa.SAException;
import welredex.sa.SAPredefinedRole;
import welredex.sa.SASystemPrivilege;
import welredex.sa.SAUser;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.Collator;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Database options editor dialog.
 */
public class UserOptionsDialog extends SQLAnyBaseDialogController {

    /**
     * Locale-sensitive collator for the default locale, set in the static block; it orders option
     * names both when merging lists and when inserting new options.
     */
    protected static final Collator COLLATOR;

    /**
     * Opens the editor for database-wide options, which are the options of the PUBLIC role.
     * Returns false without showing anything if looking up PUBLIC or building the controller
     * throws SAException, and reports the error against the parent. Otherwise it returns whatever
     * the dialog support's render call reports.
     */
    public static boolean showDialog(
        final Window parent,
        final SADatabase db) {
        
        //
        // Create the Dialog Support object.
        //
        
        final SCDialogSupport ds = Support.createDialogSupport(parent);
        
        //
        // Create the Dialog Controller object.
        //
        
        SAUser pubUser;
        // The PUBLIC role is read from the database's user set so the same controller code can
        // serve both database and per-user editing.
        try {
            pubUser = db.getUserSet().getObjectByName(
                SAPredefinedRole.PUBLIC.getRoleName());
        } catch (SAException e) {
            Support.handleSAException(parent, e);
            return false;
        }
        
        try {
            // isPublic is forced to true here, so the controller uses the database label, help
            // topic and three-column table.
            ds.setDialogController(
                new UserOptionsDialog(ds, pubUser, /*isPublic*/true));
        } catch (SAException e) {
            Support.handleSAException(parent, e);
            return false;
        }
        
        //
        // Set the title.
        //
        
        ds.setTitle(Support.getString("USER_OPTIONS_DLG_WINT_DATABASE"));

        //
        // Configure dialog.
        //
        
        ds.setResizable(true);
        // Standard OK/Cancel buttons are turned off because the page supplies its own Close
        // button, and every change is applied immediately.
        ds.setStandardButtons(false);
        ds.setModal(true);
        
        //
        // Render now.
        //
        
        return ds.render();
    }
    
    /**
     * Opens the editor for a specific account. It chooses a window title resource from the account
     * type, or the database title when the account is PUBLIC itself. On SAException from the
     * controller it returns false after reporting the error.
     */
    public static boolean showDialog(
        final Window parent,
        final SAUser user) {
        
        //
        // Create the Dialog Support object.
        //
        
        final SCDialogSupport ds = Support.createDialogSupport(parent);
        
        //
        // Create the Dialog Controller object.
        //
        
        final String resName;
        // Exact, case-sensitive comparison with the PUBLIC role name; a match makes this behave
        // like the database-options variant.
        final boolean isPublic = user.getName().equals(SAPredefinedRole.PUBLIC.getRoleName());
        
        if (isPublic) {
            resName = "USER_OPTIONS_DLG_WINT_DATABASE";
        } else {
            // Each account type maps to its own title resource. A type outside the listed cases
            // throws AssertionError instead of opening a dialog with no title.
            switch (user.getType()) {
            case USER:
                resName = "USER_OPTIONS_DLG_WINT_USER";
                break;
            case GROUP:
                resName = "USER_OPTIONS_DLG_WINT_GROUP";
                break;
            case PUBLISHER:
                resName = "USER_OPTIONS_DLG_WINT_PUBLISHER";
                break;
            case REMOTE:
                resName = "USER_OPTIONS_DLG_WINT_REMOTE_USER";
                break;
            case CONSOLIDATED:
                resName = "USER_OPTIONS_DLG_WINT_CONSOLIDATED_USER";
                break;
            case ROLE:
                resName = "USER_OPTIONS_DLG_WINT_ROLE";
                break;
            case USEREXTROLE:
                resName = "USER_OPTIONS_DLG_WINT_USEREXTROLE";
                break;
            case SYSROLE:
                resName = "USER_OPTIONS_DLG_WINT_SYSROLE";
                break;
            default:
                throw new AssertionError("Unexpected user type: "
                    + user.getType());
            }
        }
        
        try {
            ds.setDialogController(
                new UserOptionsDialog(ds, user, isPublic));
        } catch (SAException e) {
            Support.handleSAException(parent, e);
            return false;
        }
        
        //
        // Set the title.
        //
        
        ds.setTitle(Support.getString(resName));

        //
        // Configure dialog.
        //
        
        ds.setResizable(true);
        ds.setStandardButtons(false);
        ds.setModal(true);
        
        //
        // Render now.
        //
        
        return ds.render();
    }
    
    /**
     * Privileges needed to change every kind of option, including the time zone option. The
     * constructor uses this set only when the database reports time zone support.
     */
    protected final static Set<SASystemPrivilege> SYSTEM_PRIVILEGES =
        EnumSet.of(
            SASystemPrivilege.SET_ANY_PUBLIC_OPTION,
            SASystemPrivilege.SET_ANY_SECURITY_OPTION,
            SASystemPrivilege.SET_ANY_SYSTEM_OPTION,
            SASystemPrivilege.SET_ANY_USER_DEFINED_OPTION,
            SASystemPrivilege.MANAGE_TIME_ZONE );

    //
    // Required privileges when the database has no time zone support.
    //
    protected final static Set<SASystemPrivilege> SYSTEM_PRIVILEGES_VERSION_16 =
        EnumSet.of(
            SASystemPrivilege.SET_ANY_PUBLIC_OPTION,
            SASystemPrivilege.SET_ANY_SECURITY_OPTION,
            SASystemPrivilege.SET_ANY_SYSTEM_OPTION,
            SASystemPrivilege.SET_ANY_USER_DEFINED_OPTION );

    
    /**
     * Account whose options are edited; for the database view this is the PUBLIC role.
     */
    protected SAUser _user;
    /**
     * Taken from _user in the constructor; used for privilege checks, the PUBLIC lookup and the
     * database name label.
     */
    protected SADatabase _database;
    /**
     * Either SYSTEM_PRIVILEGES or SYSTEM_PRIVILEGES_VERSION_16, chosen once in the constructor. It
     * drives the insufficient-privileges warning.
     */
    protected Set<SASystemPrivilege> _requiredSystemPrivileges;
    /**
     * True when editing PUBLIC. This removes the Public column, enables the New button and skips
     * merging a second option list.
     */
    protected boolean _isPublic;
    /**
     * Set by a case-insensitive name match against the connected user.
     */
    protected boolean _isCurrentUser;
    /**
     * Resource key for the explanatory sentence above the table; chosen per account type in the
     * constructor.
     */
    protected String _sentenceLabelResource;
    /**
     * Resource key for the caption shown before the account or database name.
     */
    protected String _nameLabelResource;
    /**
     * Help topic key passed to the help index when Help is pressed.
     */
    protected String _help;
    /**
     * Merged option list, kept in collator order of option names. It is the only source the table
     * is rebuilt from, so every change must update it as well as the visible rows.
     */
    protected List<OptionPair> _optionPairs;
    
    static {
        COLLATOR = Collator.getInstance();
    }

    /**
     * Joins the account's own setting of an option with PUBLIC's setting of the same name. Either
     * side may be null, but not both. Each query prefers the user side and falls back to the
     * public side. For example, a pair with only a public option reports the public option's name,
     * privilege type and boolean flag.
     */
    protected static class OptionPair {
        
        SADatabaseOption userOption;
        SADatabaseOption publicOption;
        
        OptionPair(
            final SADatabaseOption userOption,
            final SADatabaseOption publicOption) {
            
            // Both sides null would leave isBoolean, getPrivType and toString with no option to
            // read.
            assert (userOption != null || publicOption != null);
            
            this.userOption = userOption;
            this.publicOption = publicOption;
        }
        
        boolean isBoolean() {
            final SADatabaseOption option = userOption != null ? userOption : publicOption;
            return option.isBoolean();
        }
        
        SADatabaseOption.PrivType getPrivType() {
            return userOption != null ?
                userOption.getPrivType() : publicOption.getPrivType();
        }
        
        @Override
        public String toString() {
        	// The table shows this name in column 0, because the pair object itself is stored in
        	// that cell.
        	return userOption != null ? userOption.getName() : publicOption.getName();
        }
    }
    /**
     * Create the options dialog controller for the given user.
     */
    protected UserOptionsDialog(
        final SCDialogSupport ds,
        final SAUser user,
        final boolean isPublic)
        throws SAException {
            
        // A one-element page array; the single DialogPage is stored into slot 0 at the end of this
        // constructor.
        super(ds, new SCPageController[1]);

        _user = user;
        _database = _user.getDatabase();
        // Databases without time zone support are not required to grant MANAGE_TIME_ZONE, so the
        // warning is not raised for a privilege that cannot be exercised there.
        _requiredSystemPrivileges = _database.areTimezonesAvailable() ? SYSTEM_PRIVILEGES : SYSTEM_PRIVILEGES_VERSION_16;
        _isPublic = isPublic;
        // Case-insensitive, unlike the PUBLIC check in showDialog.
        _isCurrentUser = _user.getName().equalsIgnoreCase(_database.getCurrentUser());

        // Label, caption and help keys must all be set before the page is built, because the
        // page's _init reads them.
        if (_isPublic) {
            _sentenceLabelResource = "USER_OPTIONS_DLG_SENC_OPTIONS_DATABASE";
            _nameLabelResource = "LABC_DATABASE";
            _help = "HELP_SA_USER_OPTIONS_DLG_DATABASE";
        } else {
            // Same type mapping as the title selection in showDialog. An unknown type throws
            // AssertionError, so the page is never built with null keys.
            switch (user.getType()) {
            case USER:
                _sentenceLabelResource = "USER_OPTIONS_DLG_SENC_OPTIONS_USER";
                _nameLabelResource = "LABC_USER";
                _help = "HELP_SA_USER_OPTIONS_DLG_USER";
                break;
            case GROUP:
                _sentenceLabelResource = "USER_OPTIONS_DLG_SENC_OPTIONS_GROUP";
                _nameLabelResource = "LABC_GROUP";
                _help = "HELP_SA_USER_OPTIONS_DLG_GROUP";
                break;
            case PUBLISHER:
                _sentenceLabelResource = "USER_OPTIONS_DLG_SENC_OPTIONS_PUBLISHER";
                _nameLabelResource = "LABC_PUBLISHER";
                _help = "HELP_SA_USER_OPTIONS_DLG_PUBLISHER";
                break;
            case REMOTE:
                _sentenceLabelResource = "USER_OPTIONS_DLG_SENC_OPTIONS_REMOTE_USER";
                _nameLabelResource = "LABC_REMOTE_USER";
                _help = "HELP_SA_USER_OPTIONS_DLG_REMOTE_USER";
                break;
            case CONSOLIDATED:
                _sentenceLabelResource = "USER_OPTIONS_DLG_SENC_OPTIONS_CONSOLIDATED_USER";
                _nameLabelResource = "LABC_CONSOLIDATED_USER";
                _help = "HELP_SA_USER_OPTIONS_DLG_CONSOLIDATED_USER";
                break;
            case ROLE:
                _sentenceLabelResource = "USER_OPTIONS_DLG_SENC_OPTIONS_ROLE";
                _nameLabelResource = "LABC_ROLE";
                _help = "HELP_SA_USER_OPTIONS_DLG_ROLE";
                break;
            case USEREXTROLE:
                _sentenceLabelResource = "USER_OPTIONS_DLG_SENC_OPTIONS_USEREXTROLE";
                _nameLabelResource = "LABC_USER_EXTENDED_ROLE";
                _help = "HELP_SA_USER_OPTIONS_DLG_USER_EXTENDED_ROLE";
                break;
            case SYSROLE:
                _sentenceLabelResource = "USER_OPTIONS_DLG_SENC_OPTIONS_SYSROLE";
                _nameLabelResource = "LABC_SYSTEM_ROLE";
                _help = "HELP_SA_USER_OPTIONS_DLG_SYSTEM_ROLE";
                break;
            default:
                throw new AssertionError("Unexpected user type: " + user.getType());
            }
        }
       
        // Created empty before the page exists; the page's _initOptionPairs fills it during
        // construction.
        _optionPairs = new ArrayList<OptionPair>();

        //
        // Create the pages.
        //
        
        _pageControllers[0] = new DialogPage(ds);
    }

    /**
     * Free all resources held by this page controller.
     */
    @Override
    public void releaseResources() {
        //
        // Release object instances.
        //
        
        _user = null;
        // Clearing the outer references lets the dialog's data be collected after close even if
        // the controller object stays reachable.
        _database = null;
        _requiredSystemPrivileges = null;
        _sentenceLabelResource = null;
        _nameLabelResource = null;
        _help = null;
        _optionPairs = null;
        
        // Called last so the base class tears down its pages after this controller has dropped its
        // own references.
        super.releaseResources();
    }

    /**
     * The single page of the dialog. It builds the layout, owns all widgets, and is its own
     * listener for the combo box, the table selection and every button. It also keeps the table
     * rows in step with _optionPairs after each edit.
     */
    protected class DialogPage extends SQLAnyBasePageController
        implements ItemListener, ActionListener, ListSelectionListener {
            
        //
        // Instance data.
        //
        
        protected InsufficientPrivilegesWarningBox _warningBox;
        /**
         * Sentence describing whose options are listed; its text comes from _sentenceLabelResource
         * in _init.
         */
        protected SQLAnyMultiLineLabel _optionsMultiLineLabel;
        /**
         * Caption such as "User:" or "Database:", set from _nameLabelResource.
         */
        protected SQLAnyLabel _nameTextLabel;
        /**
         * Shows the database name when editing PUBLIC, otherwise the account name.
         */
        protected SQLAnyLabel _nameLabel;
        protected SQLAnyLabel _showTextLabel;
        /**
         * Category filter. Each entry carries a SADatabaseOption.Category as user data, or null
         * for "all".
         */
        protected SQLAnyComboBox<SQLAnyTextUserData> _optionTypeComboBox;
        /**
         * Column 0 holds OptionPair objects, column 1 the account's own setting, and then optional
         * Public and Default columns.
         */
        protected SQLAnyTable _optionsTable;
        protected SQLAnyLabel _valueTextTextLabel;
        /**
         * Editor for non-boolean values; shown only when the selected option is not boolean.
         */
        protected SQLAnyTextField _valueTextField;
        protected SQLAnyLabel _valueBooleanTextLabel;
        /**
         * The Off/On pair replaces the text field for boolean options; they share one button
         * group, so exactly one can be selected.
         */
        protected SybRadioButton _offRadioButton;
        protected SybRadioButton _onRadioButton;
        protected SybButton _closeButton;
        protected SybButton _newButton;
        protected SybButton _removeNowButton;
        protected SybButton _setPermNowButton;
        protected SybButton _helpButton;
        
        /**
         * Create a new page for a User Options dialog.
         */
        protected DialogPage(
            final SCDialogSupport ds)
            throws SAException {
                
            // The base constructor creates _panel, which every component below is added to.
            super(ds);
            
            //
            // Create and populate the UI components.
            //

            //
            // Create the warning box as needed.
            //
            
            // No warning is needed when the current user edits their own options.
            boolean isCurrent = _user.getUserId() == (_database.getCurrentUserId());
            // The warning appears only when another account is being edited and at least one
            // required privilege cannot be exercised. It lists every required privilege, not just
            // the missing ones.
            if (!isCurrent && !_database.areAllExercisable(_requiredSystemPrivileges)) {

                // Formats the whole required set into the text substituted into the "all system
                // privileges required" message.
                String infoMsg = SAPluginCommand.buildSystemPrivilegeList(_requiredSystemPrivileges);
                
                _warningBox = new InsufficientPrivilegesWarningBox(
                    getJDialog(),
                    Support.getString(
                        "PRIVS_INSUFFICIENT_ERRM_MODIFY_DATABASE_OPTIONS"),
                    MessageText.format(
                        Support.getString("PRIVS_REQUIRED_INFO_ALL_SYSPRIVS"),
                        new Object[] {
                            infoMsg }));
                // Row 0 of the outer grid, spanning all columns; when no warning is needed, row 0
                // stays empty.
                _panel.add(
                    _warningBox,
                    0,
                    0,
                    0,
                    1,
                    1,
                    0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);
            }
            
            // Row 1 holds the descriptive sentence across the full width.
            _optionsMultiLineLabel = new SQLAnyMultiLineLabel();
            _panel.add(
                _optionsMultiLineLabel,
                0,
                1,
                0,
                1,
                1,
                0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);
            
            // Row 2 nested panel: name caption and value, stretching glue, then the Show label and
            // category combo on the right.
            final SQLAnyGridBagPanel panel = new SQLAnyGridBagPanel(
                SQLAnyPanelConstants.INSETS_NONE);
            _nameTextLabel = new SQLAnyLabel();
            _nameLabel = new SQLAnyLabel();
            panel.add(
                _nameTextLabel,
                0,
                0,
                1,
                1,
                0,
                0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            panel.add(
                _nameLabel,
                1,
                0,
                1,
                1,
                0,
                0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            // The glue takes all spare width (weight 1), pushing the Show controls to the right
            // edge.
            panel.add(
                Box.createGlue(),
                2,
                0,
                1,
                1,
                1,
                0,
                GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS_NONE);
            _optionTypeComboBox = new SQLAnyComboBox<SQLAnyTextUserData>();
            _showTextLabel = new SQLAnyLabel(Support.getString(
                "USER_OPTIONS_DLG_LBCM_SHOW"));
            // Ties the label's mnemonic to the combo box, so the shortcut key focuses the combo
            // box.
            _showTextLabel.setLabelFor(_optionTypeComboBox);
            panel.add(
                _showTextLabel,
                3,
                0,
                1,
                1,
                0,
                0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            panel.add(
                _optionTypeComboBox,
                4,
                0,
                0,
                1,
                0,
                0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            // The nested row occupies column 0; the Close button shares row 2 in column 1, lining
            // it up with the button column below.
            _panel.add(
                panel,
                0,
                2,
                1,
                1,
                1,
                0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS_NONE);
            _closeButton = new SybButton(Support.getString("BTTN_CLOSE"));
            _panel.add(
                _closeButton,
                1,
                2,
                0,
                1,
                0,
                0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);
            
            // Row 3 left side: the table, which grows in both directions, above the text and
            // boolean value rows.
            final SQLAnyGridBagPanel panel1 = new SQLAnyGridBagPanel(
                SQLAnyPanelConstants.INSETS_NONE);
            _optionsTable = new SQLAnyTable();
            // Single selection keeps every handler working on one row index from getSelectedRow.
            _optionsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // Initial preferred size of 600 by 300 pixels for the table viewport; the dialog is
            // resizable, so this is only the starting size.
            _optionsTable.getScrollPane().setPreferredSize(new Dimension(600, 300));
            panel1.add(
                _optionsTable.getScrollPane(),
                0,
                0,
                0,
                1,
                1,
                1,
                GridBagConstraints.WEST,
                GridBagConstraints.BOTH,
                SQLAnyPanelConstants.INSETS);
            _valueTextField = new SQLAnyTextField();
            _valueTextField.setPreferredWidth(150);
            _valueTextTextLabel = new SQLAnyLabel(Support.getString(
                "USER_OPTIONS_DLG_LBCM_VALUE"));
            _valueTextTextLabel.setLabelFor(_valueTextField);
            // Text value row: label in column 0, field in column 1 spanning the rest with
            // horizontal fill.
            panel1.add(
                _valueTextTextLabel,
                0,
                1,
                1,
                1,
                0,
                0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            panel1.add(
                _valueTextField,
                1,
                1,
                0,
                1,
                1,
                0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);
            _valueBooleanTextLabel = new SQLAnyLabel(Support.getString(
                "USER_OPTIONS_DLG_LABC_VALUE"));
            _offRadioButton = new SybRadioButton(Support.getString(
                "USER_OPTIONS_DLG_RADB_OFF"));
            _onRadioButton = new SybRadioButton(Support.getString(
                "USER_OPTIONS_DLG_RADB_ON"));
            // Grouping makes On and Off exclusive, which _setOption relies on by reading only the
            // On button's state.
            SQLAnyButtonGroup.createButtonGroup(
                new AbstractButton[] {
                    _offRadioButton,
                    _onRadioButton });
            // Boolean value row sits under the text row; enableComponents shows only one of the
            // two rows at a time.
            panel1.add(
                _valueBooleanTextLabel,
                0,
                2,
                1,
                1,
                0,
                0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            panel1.add(
                _offRadioButton,
                1,
                2,
                1,
                1,
                0,
                0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            panel1.add(
                _onRadioButton,
                2,
                2,
                1,
                1,
                0,
                0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            // Glue after the radio buttons absorbs extra width so the buttons stay packed to the
            // left.
            panel1.add(
                Box.createGlue(),
                3,
                2,
                0,
                1,
                1,
                0,
                GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS_NONE);
            // Both value labels get the taller of the text field and radio button heights.
            // Switching between the text and boolean rows then keeps the same row height and does
            // not make the layout jump.
            final int maxHeight = Math.max(_valueTextField.getPreferredSize().height,
                _offRadioButton.getPreferredSize().height);
            _valueTextTextLabel.setPreferredSize(new Dimension(
                _valueTextTextLabel.getPreferredSize().width, maxHeight));
            _valueBooleanTextLabel.setPreferredSize(new Dimension(
                _valueBooleanTextLabel.getPreferredSize().width, maxHeight));
            // The table panel gets both weights of 1, so it takes all extra space when the dialog
            // is resized.
            _panel.add(
                panel1,
                0,
                3,
                1,
                1,
                1,
                1,
                GridBagConstraints.WEST,
                GridBagConstraints.BOTH,
                SQLAnyPanelConstants.INSETS_NONE);
            
            // Row 3 right side: a vertical column of action buttons with glue at the bottom.
            final SQLAnyGridBagPanel panel2 = new SQLAnyGridBagPanel(
                SQLAnyPanelConstants.INSETS_NONE);
            _newButton = new SybButton(
                Support.getString("USER_OPTIONS_DLG_BTTE_NEW"));
            _removeNowButton = new SybButton(
                Support.getString("USER_OPTIONS_DLG_BTTN_REMOVE_NOW"));
            _setPermNowButton = new SybButton(
                Support.getString("USER_OPTIONS_DLG_BTTN_SET_PERMANENT_NOW"));
            _helpButton = new SybButton(
                Support.getString("BTTN_HELP"));
            panel2.add(
                _newButton,
                0,
                0,
                0,
                1,
                0,
                0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS_FIRST);
            panel2.add(
                _removeNowButton,
                0,
                1,
                0,
                1,
                0,
                0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS_FIRST);
            panel2.add(
                _setPermNowButton,
                0,
                2,
                0,
                1,
                0,
                0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);
            panel2.add(
                _helpButton,
                0,
                3,
                0,
                1,
                0,
                0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);
            // Vertical glue with weight 1 pins the buttons to the top of the column.
            panel2.add(
                Box.createGlue(),
                0,
                4,
                0,
                1,
                0,
                1,
                GridBagConstraints.CENTER,
                GridBagConstraints.VERTICAL,
                SQLAnyPanelConstants.INSETS_NONE);
            // Column 1 of row 3, filled vertically so the button column matches the table's
            // height.
            _panel.add(
                panel2,
                1,
                3,
                0,
                1,
                0,
                1,
                GridBagConstraints.WEST,
                GridBagConstraints.VERTICAL,
                SQLAnyPanelConstants.INSETS_NONE);
            
            //
            // Perform initialization.
            //
            
            _init();
        }
        
        /**
         * Initialize contents.
         */
        protected void _init()
            throws SAException {
                
        	// The first entry's null category means no filtering in _refreshOptionsTable; the
        	// others match one option category each.
        	_optionTypeComboBox.setModel(new DefaultComboBoxModel<SQLAnyTextUserData>(new SQLAnyTextUserData[] {
            		new SQLAnyTextUserData(Support.getString(
                        "USER_OPTIONS_DLG_CMBO_ALL_OPTIONS"), null),
                    new SQLAnyTextUserData(Support.getString(
                        "USER_OPTIONS_DLG_CMBO_DATABASE_OPTIONS"),
                        SADatabaseOption.Category.DATABASE),
                    new SQLAnyTextUserData(Support.getString(
                        "USER_OPTIONS_DLG_CMBO_REPLICATION_OPTIONS"),
                        SADatabaseOption.Category.REPLICATION),
                    new SQLAnyTextUserData(Support.getString(
                        "USER_OPTIONS_DLG_CMBO_USER_DEFINED_OPTIONS"),
                        SADatabaseOption.Category.USER) 
            	}));
        	
            String kv[];
            String vt[];
            // The PUBLIC view has no separate Public column, because its own settings are the
            // public values. The column order here must match the row arrays built in
            // _refreshOptionsTable.
            if (_isPublic) {
                kv = new String[] {
                    Support.getString("TBLH_OPTION"),
                    Support.getString("TBLH_SETTING"),
                    Support.getString("TBLH_DEFAULT")
                };
                vt = new String[] {
                    Support.getString("TBLH_OPTION_TTIP"),
                    Support.getString("TBLH_SETTING_TTIP"),
                    Support.getString("TBLH_DEFAULT_TTIP")
                };
            } else {
                kv = new String[] {
                    Support.getString("TBLH_OPTION"),
                    Support.getString("TBLH_SETTING"),
                    Support.getString("TBLH_PUBLIC"),
                    Support.getString("TBLH_DEFAULT")
                };
                vt = new String[] {
                    Support.getString("TBLH_OPTION_TTIP"),
                    Support.getString("TBLH_SETTING_TTIP"),
                    Support.getString("TBLH_PUBLIC_TTIP"),
                    Support.getString("TBLH_DEFAULT_TTIP")
                };
            }
            // Zero initial rows; _refreshOptionsTable adds them.
            _optionsTable.setModel(new SQLAnyTableModel(kv, 0));
            _optionsTable.setColumnToolTips(vt);

            // Must run before the first refresh, because the table is built only from
            // _optionPairs.
            _initOptionPairs();

            _optionsMultiLineLabel.setText(Support.getString(
                _sentenceLabelResource));
            _nameTextLabel.setText(Support.getString(
                _nameLabelResource));
            _nameLabel.setText(_isPublic ? _database.getName() :  _user.getName());
            
            _refreshOptionsTable();
            // Sizes column 0 to its content after the rows exist; doing it earlier would measure
            // an empty column.
            _optionsTable.setColumnWidthToFit(0);
            
            // Listeners are registered only after the combo model, table model and first fill are
            // in place, so events from that setup are not delivered to this page.
            _optionTypeComboBox.addItemListener(this);
            _closeButton.addActionListener(this);
            _optionsTable.addListSelectionListener(this);
            _newButton.addActionListener(this);
            _removeNowButton.addActionListener(this);
            _setPermNowButton.addActionListener(this);
            _helpButton.addActionListener(this);
        }

        /**
         * Initialize option pair list.
         */
        protected void _initOptionPairs() throws SAException {
        	
        	// Merge the user's options with the options of the PUBLIC role.
        	// Both lists are expected in ascending order of option name.
        	
        	Iterator<SADatabaseOption> userOptionsIter = _user.getOptions().iterator();
        	// Stays null for the PUBLIC view; _nextOption treats null as an empty list, so the
        	// merge then yields only user-side pairs.
        	Iterator<SADatabaseOption> publicOptionsIter = null;
        	
        	if (!_isPublic) {        		
        		publicOptionsIter = _database.getUserSet().getObjectByName(
                	SAPredefinedRole.PUBLIC.getRoleName()).getOptions().iterator();
        	}
        	
            // The merge holds one look-ahead option from each list. At each step the smaller name
            // by collator order goes out, or both when the names are equal. For example, user [a,
            // c] and public [a, b] give pairs (a,a), (null,b), (c,null). Unsorted input would
            // produce unmatched pairs for options that exist in both lists.
            SADatabaseOption userOption = _nextOption(userOptionsIter);
            SADatabaseOption publicOption = _nextOption(publicOptionsIter);
            int cmp;
            
            // Runs until both look-aheads are null, so the tail of whichever list is longer is
            // still emitted.
            while (userOption != null || publicOption != null) {
                if (userOption != null && publicOption != null) {
                    cmp = COLLATOR.compare(userOption.getName(), publicOption.getName());
                    if (cmp == 0) {
                        // Equal names advance both iterators, so each option name appears in at
                        // most one pair.
                        _optionPairs.add(new OptionPair(userOption, publicOption));
                        userOption = _nextOption(userOptionsIter);
                        publicOption = _nextOption(publicOptionsIter);
                    } else if (cmp < 0) {
                        _optionPairs.add(new OptionPair(userOption, null));
                        userOption = _nextOption(userOptionsIter);
                    } else {
                        _optionPairs.add(new OptionPair(null, publicOption));
                        publicOption = _nextOption(publicOptionsIter);
                    }
                } else if (userOption != null) {
                    _optionPairs.add(new OptionPair(userOption, null));
                    userOption = _nextOption(userOptionsIter);
                } else {
                    _optionPairs.add(new OptionPair(null, publicOption));
                    publicOption = _nextOption(publicOptionsIter);
                }
            }
        }
        
        /**
         * Returns null both for a null iterator and for an exhausted one, which is the end-of-list
         * signal the merge loop tests.
         */
        protected SADatabaseOption _nextOption(final Iterator<SADatabaseOption> iterator) {
        	return iterator == null || !iterator.hasNext() ? null : iterator.next();
        }
        
        /**
         * Selectively enable/disable components based on the
         * current state of the dialog.
         */
        @Override
        public void enableComponents() {
            // getSelectedRow returns -1 when nothing is selected.
            final int selRow =_optionsTable.getSelectedRow();
            final boolean selected = selRow != -1;
            
            // New is offered only in the PUBLIC view, independent of selection.
            _newButton.setEnabled(_isPublic);
            // Remove requires a non-empty setting in column 1, meaning the account has its own
            // value. Rows inherited only from PUBLIC show "" there.
            _removeNowButton.setEnabled(selected && _optionsTable.getTextAt(selRow, 1).length() > 0);
            // Set is allowed for any selected row, including public-only rows, where it creates
            // the account's own setting.
            _setPermNowButton.setEnabled(selected);
           
            //
            // Show either the text value components or the On/Off buttons,
            // depending on whether the selected option is boolean.
            // 
            if (selected) {
                // The pair in column 0 decides the editor. isBoolean looks at the user option
                // first, so the editor follows that side when both exist.
                final boolean isBoolean = ((OptionPair)
                    _optionsTable.getValueAt(selRow, 0)).isBoolean();

                _valueTextTextLabel.setEnabled(!isBoolean);
                _valueTextField.setEnabled(!isBoolean);
                _valueTextTextLabel.setVisible(!isBoolean);
                _valueTextField.setVisible(!isBoolean);
                _valueBooleanTextLabel.setVisible(isBoolean);
                _offRadioButton.setVisible(isBoolean);
                _onRadioButton.setVisible(isBoolean);
            } else {
                // With no selection the text row is shown but disabled, so the value area keeps
                // its layout.
                _valueTextTextLabel.setEnabled(false);
                _valueTextField.setEnabled(false);
                _valueTextTextLabel.setVisible(true);
                _valueTextField.setVisible(true);
                _valueBooleanTextLabel.setVisible(false);
                _offRadioButton.setVisible(false);
                _onRadioButton.setVisible(false);
            }
        }
        
        /**
         * Refresh options table.
         */
        protected void _refreshOptionsTable() {
        	// Null user data (the "all" entry) disables filtering in the check below.
        	final SADatabaseOption.Category category = 
        		(SADatabaseOption.Category) _optionTypeComboBox.getSelectedUserData();
           
        	// The table is rebuilt from scratch, so rows always reflect the current order and
        	// contents of _optionPairs.
        	_optionsTable.clear();
            
            for (OptionPair optionPair : _optionPairs) {
                final SADatabaseOption userOption = optionPair.userOption;
                final SADatabaseOption publicOption = optionPair.publicOption;
                // Category comes from whichever side is present; the user side wins when both
                // exist.
                final SADatabaseOption.Category cat = userOption != null ?
                    userOption.getCategory() : publicOption.getCategory();
                
                if (category == null || category == cat) {

                	final Object[] rowData;
                	
                    // The row arrays must line up with the headers chosen in _init: three cells
                    // for PUBLIC, four otherwise. A missing side shows as an empty string.
                    if (_isPublic) {
                    	rowData = new Object[] { optionPair,
                                userOption != null ? userOption.getValue() : "",                            
                                userOption != null ? userOption.getDefaultValue() : publicOption.getDefaultValue() };                 
                    } else {
                    	rowData = new Object[] { optionPair,
                                userOption != null ? userOption.getValue() : "",
                                publicOption != null ? publicOption.getValue() : "",
                                userOption != null ? userOption.getDefaultValue() : publicOption.getDefaultValue() };
                    }
                    
                    _optionsTable.addRow(rowData);
                }
            }
        }
        
        /**
         * Refresh value components.
         */
        protected void _refreshValue() {
        	// Called on every selection change, so the editors always show the selected row's own
        	// setting.
        	final int selRow = _optionsTable.getSelectedRow();
            
        	if (selRow != -1) {
            	final OptionPair optionPair = (OptionPair) _optionsTable.getValueAt(selRow, 0);
                // Column 1 text is the account's own setting, empty when the option is inherited.
                final String value = _optionsTable.getTextAt(selRow, 1);
                
                if (optionPair.isBoolean()) {
                    // Only a case-insensitive "On" selects the On button. Any other text,
                    // including the empty string of an inherited option, selects Off.
                    if (value != null && value.equalsIgnoreCase("On")) {
                        _onRadioButton.setSelected(true);
                    } else {
                        _offRadioButton.setSelected(true);
                    }
                } else {
                    _valueTextField.setText(value);
                }
            } else {
                // Clearing on deselection keeps a stale value from being shown next to a disabled
                // field.
                _valueTextField.setText("");
            }
        }

        /**
         * Create new option.
         */
        protected void _newOption() {
                        
            // Verify if current user can create user-defined options
        	// for specified user/role.
            
            final SAPluginCommand command = SAPluginCommand.USER_SET_USER_DEFINED_OPTION;
            // Stops early if the current user lacks the privilege for user-defined options on this
            // account; the call reports the shortfall itself.
            if (!command.reportInsufficientPrivileges(getJDialog(), _user)) {
                return;
            }

            // Get an option from user so the option can be created.
            
            final OutputParm optionParm = new OutputParm();
            // A false result (the creation dialog was dismissed) leaves the list and table
            // unchanged.
            if (!UserCreateOptionDialog.showDialog(
                    getJDialog(), _user, optionParm)) {
                return;
            }
            
            // The creation dialog returns the new option through the output parameter. The new
            // pair has no public side, because this path runs only from the PUBLIC view.
            final SADatabaseOption userOption = (SADatabaseOption)optionParm.value;  // user-defined option created
            final OptionPair optionPair = new OptionPair(userOption, null);
            final String userOptionName= userOption.getName();
            
            // Add user-defined option in ascending order of the list of option pairs.

            boolean added = false;
            
            // Sorted insertion keeps the collator order that _initOptionPairs established. For
            // example, adding "b" to [a, c] stops at "c" (comparison > 0) and inserts at index 1.
            // Reads existingPair.userOption directly, which relies on every pair having a user
            // side, as holds in the PUBLIC view.
            for (int i = 0, count = _optionPairs.size(); i < count; i++) {
                final OptionPair existingPair = _optionPairs.get(i);
                final int comp = COLLATOR.compare(existingPair.userOption.getName(), userOptionName);
                
                // Check if the new option value replaces old value.
                
                if (comp == 0) {
                    // A name already in the list is replaced rather than duplicated.
                    _optionPairs.set(i, optionPair);
                    added = true;
                    break;
                }
                
                // New option to be added to the list.
                
                else if (comp > 0) {
                    _optionPairs.add(i, optionPair);
                    added = true;
                    break;
                }
            }

            // A name greater than every existing one is appended at the end.
            if (!added) {
                _optionPairs.add(optionPair);
            }
            
            // Rebuilds the rows so the new option appears in its sorted position under the current
            // filter.
            _refreshOptionsTable();
            enableComponents();
        }
        
        /**
         * Remove the currently selected option immediately.
         */
        protected void _removeOption() {
            OptionPair optionPair;
            SAPluginCommand command;
            
            //
            // Make sure we have the privilege to remove the selected option.
            //
            
            final int selRow = _optionsTable.getSelectedRow();
            // Nothing to remove when no row is selected or the account has no setting of its own.
            // The assignment also captures the pair for the steps below.
            if (selRow == -1 || (optionPair = (OptionPair) _optionsTable.getValueAt(selRow, 0)).userOption == null) {
                return;
            }

            // A null command (unknown privilege type) skips the privilege check and lets the
            // server decide.
            if ((command = _getCommandForOptionPair(optionPair)) != null &&
                    !command.reportInsufficientPrivileges(getJDialog(), _user)) {
                return;
            }
            
            //
            // Remove the option as directed.
            //

            try {
                // The server call comes first. If it throws, the pair list and table are left as
                // they were.
                _user.removeOption(optionPair.userOption);

                // Keep the row with the public value if there is one; otherwise drop the row.
                
                if (optionPair.publicOption == null) {
                    _optionPairs.remove(optionPair);
                    _optionsTable.removeRow(selRow);
                } else {
                    optionPair.userOption = null;
                    _optionsTable.setValueAt("", selRow, 1);
                }
                
                // Refreshes the editors for whatever row is now selected, which may have changed
                // after a removal.
                _refreshValue();
            } catch (SAException e) {
                Support.showSAException(getJDialog(), e);            	
            }
            
            // Runs even after a failure, so Remove is re-evaluated against the current column 1
            // text.
            enableComponents();
        }
        
        /**
         * Add or update selected option immediately.
         */
        protected void _setOption() {
            SAPluginCommand command;
            
            //
            // Make sure we have the privilege to set the selected option.
            //
            
            final int selRow = _optionsTable.getSelectedRow();      
            if (selRow == -1) {
                return;
            }

            // The selected row's pair supplies the option name and type. Its public side may be
            // the only one present.
            final OptionPair optionPair = (OptionPair) _optionsTable.getValueAt(selRow, 0);
            
            if ((command = _getCommandForOptionPair(optionPair)) != null &&
                !command.reportInsufficientPrivileges(getJDialog(), _user)) {
                return;
            }
                
            // The name is taken from whichever side exists, so setting an inherited option creates
            // the account's own setting of the same name.
            final String optionName = optionPair.userOption != null ?
                optionPair.userOption.getName() : optionPair.publicOption.getName();
            final String optionValue;
            
            if (optionPair.isBoolean()) {
                // Boolean options are written as "On" or "Off", depending only on the On button.
                optionValue = _onRadioButton.isSelected() ? "On" : "Off";
            } else {
                // Text values are trimmed before saving, so leading and trailing spaces are never
                // stored.
                optionValue = _valueTextField.getText().trim();
            }
                            
            try {
                final SADatabaseOption userOption = new SADatabaseOption(optionName, optionValue);
                // The pair and table cell are updated only after setOption returns. On an
                // SAException both keep their previous values and the error is shown.
                _user.setOption(userOption);
                optionPair.userOption = userOption;
                _optionsTable.setValueAt(optionValue, selRow, 1);
            } catch (SAException e) {
            	Support.showSAException(getJDialog(), e);            	
            }
            
            enableComponents();
        }
        
        /**
         * Get the command whose privileges are required to change the option.
         */
        protected SAPluginCommand _getCommandForOptionPair(final OptionPair optionPair) {
            // The time zone option is matched by name, case-insensitively, before any privilege
            // type. It needs its own command whatever type it reports.
            if (optionPair.toString().equalsIgnoreCase("timezone")) {
                return SAPluginCommand.USER_SET_TIMEZONE_OPTION;
            } else {
                // Maps the option's privilege type to the command whose privilege check guards
                // changing it. UNKNOWN leaves the switch and returns null, which the callers treat
                // as "no check".
                switch (optionPair.getPrivType()) {
                case PUBLIC:
                    return SAPluginCommand.USER_SET_PUBLIC_OPTION;
                case USER:
                    return SAPluginCommand.USER_SET_USER_DEFINED_OPTION;
                case SECURITY:
                    return SAPluginCommand.USER_SET_SECURITY_OPTION;
                case SYSTEM:
                    return SAPluginCommand.USER_SET_SYSTEM_OPTION;
                case UNKNOWN:
                    break;
                default:
                    // Any new privilege type must be added here; until then it throws
                    // AssertionError.
                    throw new AssertionError(
                            "Unexpected privilege type: " + optionPair.getPrivType());
                }
                return null;
            }
        }
       
        /**
         * All components have been instantiated but are not yet visible.  Set the
         * default button for this dialog.
         */
        @Override
        public void onInitDialog() {
            // Base initialization runs first, before the default button is set.
            super.onInitDialog();
            
            // Close becomes the root pane default button, so Enter closes the dialog instead of
            // triggering Set or Remove.
            if (_dialogSupport != null){ 
                _dialogSupport.getJDialog().getRootPane().setDefaultButton(
                    _closeButton);
            }
        }

        /**
         * Install a focus traversal order that skips hidden, disabled and
         * unselected radio button components.
         */
        @Override
        public boolean onSetActive() {
            // The existing policy is handed to the delegating policy, so methods not overridden
            // here keep their previous behaviour.
            final JDialog dialog = _dialogSupport.getJDialog();
            final FocusTraversalPolicy existingFocusTraversalPolicy = dialog.getFocusTraversalPolicy();

            dialog.setFocusTraversalPolicy(
                new DelegatingFocusTraversalPolicy(existingFocusTraversalPolicy) {
                    
                    // Fixed cyclic Tab order. Components not in this array get null from both
                    // direction methods.
                    protected Component[] _focusableComponents = new Component[] {
                        _optionTypeComboBox,
                        _optionsTable,
                        _valueTextField,
                        _offRadioButton,
                        _onRadioButton,
                        _closeButton,
                        _newButton,
                        _removeNowButton,
                        _setPermNowButton,
                        _helpButton
                    };

                    protected int _count = _focusableComponents.length;
                    
                    @Override
                    public Component getComponentAfter(
                        final Container aCont, final Component aComp) {
                        final int i = _getComponentIndex(aComp);
                        if (i == -1) {
                            return null;
                        } else {
                            int j;
                            Component comp;
                            
                            // Walks forward with wrap-around from the slot after the current one,
                            // returning the first candidate. For example, from Close (index 5) in
                            // a non-PUBLIC view, New (6) is disabled and skipped, so Remove (7) is
                            // returned if enabled. Returns null if no other component qualifies.
                            j = i == _count - 1 ? 0 : i + 1;
                            while (j != i) {
                                comp = _focusableComponents[j];
                                if (_isCandidate(comp)) {
                                    return comp;
                                }
                                j = j == _count - 1 ? 0 : j + 1;
                            }
                            return null;
                        }
                    }
                    
                    @Override
                    public Component getComponentBefore(
                        final Container aCont, final Component aComp) {
                        final int i = _getComponentIndex(aComp);
                        if (i == -1) {
                            return null;
                        } else {
                            int j;
                            Component comp;
                            
                            // Same walk backwards; from the combo box at index 0 it wraps to Help
                            // at index 9 first.
                            j = i == 0 ? _count - 1 : i - 1;
                            while (j != i) {
                                comp = _focusableComponents[j];
                                if (_isCandidate(comp)) {
                                    return comp;
                                }
                                j = j == 0 ? _count - 1 : j - 1;
                            }
                            return null;
                        }
                    }
                    
                    // Linear identity search over the ten components; -1 means the component is
                    // not part of this ordering.
                    protected int _getComponentIndex(final Component aComp) {
                        for (int i = 0; i < _count; ++i) {
                            if (aComp == _focusableComponents[i]) {
                                return i;
                            }
                        }
                        return -1;
                    }
                    
                    // Hidden or disabled components never take focus. Of the radio buttons, only
                    // the selected one does, so Tab lands on a single On/Off choice.
                    protected boolean _isCandidate(final Component aComp) {
                        if (!aComp.isVisible() || !aComp.isEnabled() ||
                            (aComp instanceof JRadioButton &&
                                !((JRadioButton) aComp).isSelected())) {
                                    return false;
                                }
                        return true;
                    }
                }
            );
            
            // The base result decides whether the page may become active.
            return super.onSetActive();
        }
        
        /**
         * Display help.
         */
        public void showHelp() {
            // Shows the help topic chosen by account type in the outer constructor.
            Support.showHelpIndex(_help, _dialogSupport);
        }
        
        /**
         * Destroy this page.
         */
        @Override
        public void releaseResources() {
            //
            // Remove UI event listeners.
            //
            
            _optionTypeComboBox.removeItemListener(this);
            // Listeners are detached before the table is destroyed, so no late events reach a page
            // whose resources are gone.
            _closeButton.removeActionListener(this);
            _optionsTable.removeListSelectionListener(this);
            _newButton.removeActionListener(this);
            _removeNowButton.removeActionListener(this);
            _setPermNowButton.removeActionListener(this);
            _helpButton.removeActionListener(this);
            
            // Table teardown happens before the base release, which frees the page's panel.
            _optionsTable.destroy();

            // Super call last; the outer controller's releaseResources then clears the shared
            // fields.
            super.releaseResources();
        }

        /**
         * User changed the option type. Reload the model for table.
         */
        public void itemStateChanged(final ItemEvent aEvent) {
            // Changing the category rebuilds the rows under the new filter; enableComponents then
            // updates the buttons for the resulting selection.
            _refreshOptionsTable();
            enableComponents();
        }
        
        /**
         * Handle button click.
         */
        public void actionPerformed(final ActionEvent event) {
            final Object src = event.getSource();
            if (src == _closeButton) {
                // Closing with true, then releasing the dialog support, tears down both the outer
                // controller and this page. There is no cancel path, because every change was
                // already applied.
                _dialogSupport.closeDialog(true);
                _dialogSupport.releaseResources();
            } else if (src == _newButton) {
                _newOption();
            } else if (src == _removeNowButton) {
                _removeOption();
            } else if (src == _setPermNowButton) {
                _setOption();
            } else if (src == _helpButton) {
                // Help is routed through the base handler rather than calling showHelp directly.
                onHelp();
            }
        }
        
        public void valueChanged(final ListSelectionEvent aEvent) {
            // The value editors are filled before enableComponents toggles their visibility, so
            // the shown editor already holds the selected row's value.
            _refreshValue();
            enableComponents();
        }
    }
}
