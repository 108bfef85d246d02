/*
 * Drives a five-page modal wizard that either creates one user-defined role or recreates missing
 * predefined compatibility roles, then selects the results in the roles folder. The static entry
 * point builds the wizard, renders it, and afterwards reads two output objects it shares with the
 * pages: a mode flag, set by the name page's verify, and the list of roles. The page deploy
 * methods fill that list. In user-defined mode the name page seeds a single new role, and the
 * administrators and comment pages complete it through its first element. In compatibility mode
 * the compatibility page fills the list with one role per checked row. The wizard's own deploy
 * creates every listed role in the database, and the summary page scripts the same list.
 */
package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyCheckIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyCheckTable;
import com.sybase.sqlanywhere.util.SQLAnyDescriptionPanel;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTableCheckEvent;
import com.sybase.sqlanywhere.util.SQLAnyTableCheckListener;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybRadioButton;

import welredex.sa.SADatabase;
import welredex.sa.SADatabaseType;
import welredex.sa.SAException;
import welredex.sa.SAPredefinedRole;
import welredex.sa.SAPriv;
import welredex.sa.SASystemPrivilege;
import welredex.sa.SAUser;
import welredex.sa.SAUserSet;
import welredex.sa.SAUtils;
import welredex.sa.plugin.RoleSetTC;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.UserRoleTC;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *  The wizard for creating a user role.
 */

public class RoleWizard extends SQLAnyBaseWizardDialogController {

    /**
     *	Icons for the wizard;
     */
    
    protected static final Icon ICON_ROLE_WIZ = SAUtils.getWizardIcon("rolewiz");

    /**
     *	The top level 'Roles' item.
     */

    protected RoleSetTC		_roleSetTC;

    /**
     *	The database.
     */

    protected SADatabase	_database;

    /**
     *	This is an output parameter which indicates whether the wizard
     *	is operating in 'recreating compatibility roles' mode.
     */

    protected OutputParm<Boolean>	_isRecreatingCompatibilityRolesRef;

    /**
     *	This is an output parameter which gets the roles created.
     */
    
    protected List<SAUser>	_roles;

    /**
     *	The predefined compatibility roles which can be recreated
     *	because they do not exist in the database.
     */
    
    protected Set<SAPredefinedRole>	_recreatableCompatibilityRoles;

    /**
     *	The index of the 'Compatibility Roles' page.
     */

    protected int		_compatibilityRolesPageIndex;

    /**
     *	The index of the summary page.
     */

    protected int		_summaryPageIndex;

    /**
     *	Shows the wizard for creating a role.
     *
     *	@param	parent	    	The parent window for dialogs.
     *  @param  roleSetTC   	The top level 'Roles' item, which corresponds to the database.
     *	@return			true if a role was created.
     */

    public static boolean showDialog(Window parent, RoleSetTC roleSetTC) {
        // Returns false when building the wizard fails or when render reports failure, and true
        // only after render succeeds and the new roles have been looked up in the folder for
        // selection.
        SCDialogSupport		ds;
        OutputParm<Boolean>	isRecreatingCompatibilityRolesRef;
        List<SAUser>		roles;

        ds = Support.createDialogSupport(parent);
        // Both output objects are handed to the wizard and read back after render: the name page
        // writes the chosen mode into the flag, and page deploys fill the role list.
        isRecreatingCompatibilityRolesRef = new OutputParm<Boolean>();
        roles = new ArrayList<SAUser>();

        try {
            ds.setDialogController(new RoleWizard(ds, roleSetTC, isRecreatingCompatibilityRolesRef, roles));
        } catch(SAException e) {
            // A failure while building the wizard or its pages is reported against the parent
            // window, and no dialog is shown.
            Support.handleSAException(parent, e);
            return false;
        }

        ds.setTitle(Support.getString("ROLE_WIZ_WINT"));
        ds.setResizable(true);
        ds.setStandardButtons(true);
        ds.setHelpButton(false);
        ds.setModal(true);

        // render dialog
        if(!ds.render()) {
            // A false render means the wizard did not complete, so nothing is added or selected.
            return false;
        }

        // select the new objects in the folder
        if(isRecreatingCompatibilityRolesRef.value) {
            List<UserRoleTC> items;

            items = new ArrayList<UserRoleTC>(roles.size());
            
            for(SAUser user : roles) {
                UserRoleTC		itemTC;

                // A plain folder is given the new object directly; a smart folder is not, so for a
                // smart folder the lookup below may return null.
                if(roleSetTC.isPlainUserFolder()) {
                    roleSetTC.addObject(user);
                }

                // Items are matched by display name. A role with no item is skipped, and the
                // warning is offered only when the folder is a smart folder.
                if((itemTC = (UserRoleTC) roleSetTC.getItemByName(user.getDisplayName())) == null) {
                    if(roleSetTC.isSmartUserFolder()) {
                        DoNotShowAgainDialog.showWarningDialog(
                            Support.getViewerFrame(),
                            MessageText.format(Support.getString("FOLDER_WARN_NEW_OBJECT_NOT_IN_SMART_FOLDER"), new Object[] { user.getDisplayName() }),
                            Support.getProfile(),
                            "WarnNewObjectNotInSmartFolder"
                            );
                    }
                    continue;
                }

                items.add(itemTC);
            }

            // Skips selection when no created role has a folder item, so an empty array is never
            // passed.
            if(items.size() > 0) {
                roleSetTC.selectItems(items.toArray(new SQLAnyBaseItem[items.size()]));
            }
        } else {
            SAUser		role;
            UserRoleTC		itemTC;

            // In user-defined mode the name page's deploy clears the list and adds one role, so
            // the first element is the new role.
            role = roles.get(0);

            if(roleSetTC.isPlainUserFolder()) {
                roleSetTC.addObject(role);
            }

            if((itemTC = (UserRoleTC) roleSetTC.getItemByName(role.getDisplayName())) == null) {
                if(roleSetTC.isSmartUserFolder()) {
                    DoNotShowAgainDialog.showWarningDialog(
                        Support.getViewerFrame(),
                        MessageText.format(Support.getString("FOLDER_WARN_NEW_OBJECT_NOT_IN_SMART_FOLDER"), new Object[] { role.getDisplayName() }),
                        Support.getProfile(),
                        "WarnNewObjectNotInSmartFolder"
                        );
                }
            } else {
                // After selecting the role in the tree, switches the details view to the tab named
                // by the grantees string.
                itemTC.selectInTree();
                Support.setSelectedDetailsTab(Support.getString("TABP_GRANTEES"));
            }
        }

        return true;
    }

    /**
     *  Creates a <code>RoleWizard</code>.
     *
     *	@param	ds	    The dialog support object.
     *  @param  roleSetTC   The top level 'Roles' item, which corresponds to the database.
     *	@param	isRecreatingCompatibilityRolesRef   If the user wants to recreate compatibility roles.
     *  @param  roles   The roles created.
     */

    protected RoleWizard(SCDialogSupport ds, RoleSetTC roleSetTC, OutputParm<Boolean> isRecreatingCompatibilityRolesRef, List<SAUser> roles) throws SAException {
        // Five slots, one per page. The order in which they are filled below fixes the page
        // numbering that the onWizardNext overrides return.
        super(ds, new SCPageController[5]);

        SAUserSet	users;
        int		i;

        _roleSetTC = roleSetTC;
        // Every page uses this database for the user set, the current user and the identifier
        // checks.
        _database = roleSetTC.getDatabaseTC().getDatabase();
        _isRecreatingCompatibilityRolesRef = isRecreatingCompatibilityRolesRef;
        _roles = roles;

        users = _database.getUserSet();

        // EnumSet iterates in declaration order, so the compatibility page lists roles in the
        // order SAPredefinedRole declares them.
        _recreatableCompatibilityRoles = EnumSet.noneOf(SAPredefinedRole.class);

        // A predefined role is offered only when the current database type supports it, it is a
        // compatibility role marked recreatable, and no user or role of that name exists yet. An
        // empty result disables the recreate option on the name page and shows its note instead.
        for(SAPredefinedRole r : SAPredefinedRole.values()) {
            if(r.isSupported(SADatabaseType.getDatabaseType()) &&
               r.isCompatibilityRole() &&
               r.isRecreatable() &&
               users.getObjectByName(r.getRoleName()) == null) {
                _recreatableCompatibilityRoles.add(r);
            }
        }

        // Page order is Name, Administrators, Comment, Compatibility Roles, Summary, zero-based 0
        // to 4. The comment page jumps straight to the summary, so user-defined mode never shows
        // the compatibility page, and the name page skips ahead in compatibility mode.
        i = 0;
        _pageControllers[i++] = new NamePage(ds);
        _pageControllers[i++] = new AdministratorsPage(ds);
        _pageControllers[i++] = new CommentPage(ds);
        _pageControllers[i++] = new CompatibilityRolesPage(ds);
        // Read after the increment, so, counted from 1, it names the compatibility roles page;
        // NamePage.onWizardNext jumps here when recreating compatibility roles.
        _compatibilityRolesPageIndex = i;
        // The summary page is given the whole controller array. Its two overrides choose the
        // finish text by mode and build the SQL preview from the current role list.
        _pageControllers[i++] = new WizardSummaryPage(ds, ICON_ROLE_WIZ, _pageControllers, null, null) {
            public boolean onSetActive() {
                // Reads the mode flag that the name page's verify set. In user-defined mode the
                // message is filled with the system-privileges and roles tab names.
                _finishTextMultiLineLabel.setText(
                    _isRecreatingCompatibilityRolesRef.value ? 
                    Support.getString("ROLE_WIZ_SENT_FINISH_COMPATIBILITY") :
                    MessageText.format(Support.getString("ROLE_WIZ_SENT_FINISH_USER_DEFINED"), new Object[] {
                        Support.getString("TABP_SYSTEM_PRIVILEGES"),
                        Support.getString("TABP_ROLES")
                    }));
                return super.onSetActive();
            }

            public String getSQL() throws SAException {
                List<Object>		scripts;

                // Each role contributes its own script in list order, and buildScript joins them
                // into one text, so compatibility mode shows one script per checked role.
                scripts = new ArrayList<Object>();

                for(SAUser user : _roles) {
                    scripts.add(user.getScript());
                }

                return SQLAnyUtils.buildScript(scripts);
            }
        };
        // Read after the fifth increment, so it is 5, the summary page counted from 1, by the same
        // convention as the compatibility page index. The comment and compatibility pages return
        // it to go straight to the summary.
        _summaryPageIndex = i;
    }

    /**
     * Creates the listed roles in list order. The first SAException stops the loop, is shown over
     * the wizard dialog, and makes this return false; roles earlier in the list have already had
     * create called.
     */
    public boolean deploy() {
        SAUserSet	users;

        users = _database.getUserSet();

        try {
            for(SAUser role : _roles) {
                role.create();
            }

            // If the list holds the user set's DBA object, the set's SA and SSO objects are
            // appended so that showDialog selects them as well. They are added after the loop, so
            // create is never called on them here.
            if(_roles.contains(users.getObjectByName(SAPredefinedRole.DBA.getRoleName()))) {
                _roles.add(users.getObjectByName(SAPredefinedRole.SA.getRoleName()));
                _roles.add(users.getObjectByName(SAPredefinedRole.SSO.getRoleName()));
            }

            return true;
        } catch(SAException e) {
            Support.showSAException(getJDialog(), e);
            return false;
        }
    }

    public void releaseResources() {
        // Drops references to the folder item, the database, the shared output objects and the
        // recreatable set before delegating to the base class.
        _roleSetTC = null;
        _database = null;
        _isRecreatingCompatibilityRolesRef = null;
        _roles = null;
        _recreatableCompatibilityRoles = null;
        super.releaseResources();
    }

    /**
     * First page: chooses between naming a new user-defined role and recreating compatibility
     * roles, and it is where the mode flag gets its value.
     */
    protected class NamePage extends SQLAnyBaseWizardPageController implements ItemListener, DocumentListener {

        /**
         *	The question asked in the page.
         */

        protected SQLAnyMultiLineLabel	_questionMultiLineLabel;

        /**
         *	The create user-defined role radio button.
         */

        protected SybRadioButton	_createUserDefinedRoleRadioButton;

        /**
         *	The instructions for creating a user defined role.
         */

        protected SQLAnyMultiLineLabel	_createUserDefinedRoleMultiLineLabel;

        /**
         *	The name text label.
         */

        protected SQLAnyLabel		_nameTextLabel;

        /**
         *	The name text field.
         */

        protected SQLAnyTextField	_nameTextField;

        /**
         *	The recreate compatibility roles radio button.
         */

        protected SybRadioButton	_recreateCompatibilityRolesRadioButton;

        /**
         *	The instructions for recreating compatibility roles.
         */

        protected SQLAnyMultiLineLabel	_recreateCompatibilityRolesMultiLineLabel;

        /**
         *	The note about compatibility roles.
         */

        protected SQLAnyMultiLineLabel	_noteMultiLineLabel;

        protected NamePage(SCDialogSupport ds) throws SAException {
            super(
                ds,
                ICON_ROLE_WIZ,
                Support.getString("ROLE_WIZ_WIZT_NAME"),
                Support.getString("ROLE_WIZ_WIZD_NAME") 
                );

            _questionMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("ROLE_WIZ_QUES_USER_DEFINED_OR_COMPATIBILITY"));
            // The grid holds rows 0 to 8 of one column: the question, each radio button followed
            // by its indented explanation, the name label and field between them, an optional
            // note, and vertical glue that takes the spare height.
            _panel.add(_questionMultiLineLabel, 0, 0, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            _createUserDefinedRoleRadioButton = new SybRadioButton(Support.getString("ROLE_WIZ_RADB_CREATE_USER_DEFINED_ROLE"));
            _createUserDefinedRoleMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("ROLE_WIZ_SENT_CREATE_USER_DEFINED_ROLE"));
            _panel.add(_createUserDefinedRoleRadioButton, 0, 1, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_createUserDefinedRoleMultiLineLabel, 0, 2, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_LAST);

            _nameTextField = new SQLAnyTextField();
            _nameTextField.setPreferredWidth(500);
            _nameTextLabel = new SQLAnyLabel(Support.getString("ROLE_WIZ_QUEM_NAME"));
            _nameTextLabel.setLabelFor(_nameTextField);
            _panel.add(_nameTextLabel, 0, 3, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT);
            _panel.add(_nameTextField, 0, 4, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT);

            _recreateCompatibilityRolesRadioButton = new SybRadioButton(Support.getString("ROLE_WIZ_RADB_RESTORE_COMPATIBILITY_ROLES"));
            _recreateCompatibilityRolesMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("ROLE_WIZ_SENT_RESTORE_COMPATIBILITY_ROLES"));
            _panel.add(_recreateCompatibilityRolesRadioButton, 0, 5, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_recreateCompatibilityRolesMultiLineLabel, 0, 6, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_LAST);

            // The note about compatibility roles is added only when none can be recreated, which
            // is also when enableComponents disables the recreate radio button.
            if(_recreatableCompatibilityRoles.isEmpty()) {
                _noteMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("ROLE_WIZ_NOTE_COMPATIBILITY_ROLES"));
                _panel.add(_noteMultiLineLabel, 0, 7, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT);
            }

            // Grouping makes the two radio buttons mutually exclusive, so the recreate button's
            // selected state is the only test used for the mode.
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {
                _createUserDefinedRoleRadioButton,
                _recreateCompatibilityRolesRadioButton,
                });

            _panel.add(Box.createGlue(), 0, 8, 0, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);

            // Listeners are attached only after every component exists, because each event calls
            // enableComponents, which reads the radio button and the name field.
            _init();
        }

        protected void _init() throws SAException {
            _createUserDefinedRoleRadioButton.addItemListener(this);
            _nameTextField.getDocument().addDocumentListener(this);
            _recreateCompatibilityRolesRadioButton.addItemListener(this);
        }

        public void enableComponents() {
            boolean		isRestoringCompatibilityRoles;
            boolean		areThereCompatibilityRoles;

            // Re-evaluated on every radio change and every edit of the name. The name is editable
            // only in user-defined mode, the recreate option only when some role is recreatable,
            // and Next needs either compatibility mode or a name that is not blank after trimming;
            // for example "   " trims to length 0 and keeps the buttons disabled.
            isRestoringCompatibilityRoles = _recreateCompatibilityRolesRadioButton.isSelected();
            areThereCompatibilityRoles = !_recreatableCompatibilityRoles.isEmpty();

            _nameTextLabel.setEnabled(!isRestoringCompatibilityRoles);
            _nameTextField.setEnabled(!isRestoringCompatibilityRoles);
            _recreateCompatibilityRolesRadioButton.setEnabled(areThereCompatibilityRoles);
            _recreateCompatibilityRolesMultiLineLabel.setEnabled(areThereCompatibilityRoles);
            setProceedButtonsEnabled(
                _nameTextField.getText().trim().length() > 0 ||
                isRestoringCompatibilityRoles
                );
        }

        public boolean verifyOnDeactivation() {
            // Runs when leaving the page, and compatibility mode has no name to check. For a name
            // that is a SQL reserved word, a true result from warnIfSQLReservedWord keeps focus on
            // the field and refuses to leave the page.
            if(_recreateCompatibilityRolesRadioButton.isSelected()) {
                return true;
            }
            if(Support.warnIfSQLReservedWord(getJDialog(), _database, _nameTextField.getText().trim())) {
                _nameTextField.requestFocusInWindow();
                return false;
            }
            return true;
        }

        public boolean verify() {
            // The mode is recorded here, in verify, so later pages, the summary and showDialog all
            // read the choice made when this page was verified.
            _isRecreatingCompatibilityRolesRef.value = _recreateCompatibilityRolesRadioButton.isSelected();

            if(_isRecreatingCompatibilityRolesRef.value) {
                return true;
            }

            String		name;

            name = _nameTextField.getText().trim();

            // A true result means an error has already been shown, so focus returns to the field
            // and the page stays.
            if(Support.errorIfIdentifierInvalid(getJDialog(), _database, name, true)) {
                _nameTextField.requestFocusInWindow();
                return false;
            }

            try {
                SAUser		user;
                SAUser.UserType	type;
                String		messageKey;

                // A name not held by any existing user or role passes. Otherwise the clash is
                // reported with a message specific to the existing object's type; an existing
                // remote user, for example, selects USER_ERRM_NAME_EXISTS_REMOTE.
                if((user = _database.getUserSet().getObjectByName(name)) == null) {
                    return true;
                }

                type = user.getType();

                switch(type) {
                    case USER:
                    {
                        messageKey = "USER_ERRM_NAME_EXISTS_USER";
                        break;
                    }

                    case PUBLISHER:
                    {
                        messageKey = "USER_ERRM_NAME_EXISTS_PUBLISHER";
                        break;
                    }

                    case REMOTE:
                    {
                        messageKey = "USER_ERRM_NAME_EXISTS_REMOTE";
                        break;
                    }

                    case CONSOLIDATED:
                    {
                        messageKey = "USER_ERRM_NAME_EXISTS_CONSOLIDATED";
                        break;
                    }

                    case ROLE:
                    {
                        messageKey = "USER_ERRM_NAME_EXISTS_ROLE";
                        break;
                    }

                    case USEREXTROLE:
                    {
                        messageKey = "USER_ERRM_NAME_EXISTS_USEREXTROLE";
                        break;
                    }

                    case COMPATROLE:
                    {
                        messageKey = "USER_ERRM_NAME_EXISTS_COMPATROLE";
                        break;
                    }

                    case SYSROLE:
                    {
                        messageKey = "USER_ERRM_NAME_EXISTS_SYSROLE";
                        break;
                    }

                    case SYSPRIV:
                    {
                        messageKey = "USER_ERRM_NAME_EXISTS_SYSPRIV";
                        break;
                    }

                    default:
                    {
                        // A type not listed above is treated as a programming error rather than a
                        // user error.
                        throw new AssertionError("Unexpected user type: " + type);
                    }
                }

                Support.showError(getJDialog(), Support.getString(messageKey));
                _nameTextField.requestFocusInWindow();
                return false;
            } catch(SAException e) {
                // A failure while reading the user set is shown and also keeps the user on this
                // page.
                Support.showSAException(getJDialog(), e);
                return false;
            }
        }

        public boolean deploy() {
            // In compatibility mode the list is left for the compatibility page to fill. The
            // administrators and comment pages later set fields on this role through
            // _roles.get(0), so this deploy has to have run before theirs.
            if(_isRecreatingCompatibilityRolesRef.value) {
                return true;
            }

            // Clearing makes the new role the list's only and first element.
            _roles.clear();

            SAUser	user;

            user = new SAUser(_database);
            user.setRole(true);
            user.setName(_nameTextField.getText().trim());

            _roles.add(user);
            
            return true;
        }

        public boolean onSetActive() {
            if(!super.onSetActive()) {
                return false;
            }

            // Focus goes to the name field only in user-defined mode, because in compatibility
            // mode the field is disabled.
            if(_createUserDefinedRoleRadioButton.isSelected()) {
                _nameTextField.requestFocusInWindow();
            }

            return true;
        }

        public int onWizardNext() {
            // A -1 from the base class vetoes the move and is passed on unchanged. Otherwise
            // compatibility mode returns 4, the compatibility page counted from 1, skipping the
            // administrators and comment pages, while user-defined mode returns 0, which names no
            // page.
            if(super.onWizardNext() == -1) {
                return -1;
            }

            return _isRecreatingCompatibilityRolesRef.value ? _compatibilityRolesPageIndex : 0;
        }

        public void releaseResources() {
            // Removes exactly the three listeners that _init registered before dropping the
            // component references.
            _createUserDefinedRoleRadioButton.removeItemListener(this);
            _nameTextField.getDocument().removeDocumentListener(this);
            _recreateCompatibilityRolesRadioButton.removeItemListener(this);

            _questionMultiLineLabel = null;
            _createUserDefinedRoleRadioButton = null;
            _createUserDefinedRoleMultiLineLabel = null;
            _nameTextLabel = null;
            _nameTextField = null;
            _recreateCompatibilityRolesRadioButton = null;
            _recreateCompatibilityRolesMultiLineLabel = null;
            _noteMultiLineLabel = null;

            super.releaseResources();
        }

        public void itemStateChanged(ItemEvent e) {
            // Each radio change, and each document change in the handlers below, recomputes the
            // enabled state.
            enableComponents();
        }

        public void changedUpdate(DocumentEvent e) {
            enableComponents();
        }

        public void insertUpdate(DocumentEvent e) {
            enableComponents();
        }

        public void removeUpdate(DocumentEvent e) {
            enableComponents();
        }
    }

    /**
     * Second page, which deploys nothing in compatibility mode: decides who may administer the new
     * role, either all global role administrators, the current user, or the users and roles
     * checked in a table.
     */
    protected class AdministratorsPage extends SQLAnyBaseWizardPageController implements ActionListener, ItemListener, SQLAnyTableCheckListener {

        /**
         *	The administrators text.
         */

        protected SQLAnyMultiLineLabel	_administratorsTextMultiLineLabel;

        /**
         *	This radio button grants to the role administer privileges to
         *	all global role administrators.
         */
        
        protected SybRadioButton	_globalRoleAdminsRadioButton;

        /**
         *	This radio button grants to the role administer privileges to
         *	the current user.
         */
        
        protected SybRadioButton	_currentUserRadioButton;

        /**
         *	This radio button grants to the role administer privileges to
         *	specific users and roles.
         */
        
        protected SybRadioButton	_selectedAdminsRadioButton;

        /**
         *	The administrators check table.
         */

        protected SQLAnyCheckTable	_adminsCheckTable;

        /**
         *	The select all administrators button.
         */

        protected SybButton		_selectAllButton;

        /**
         *	The select no administrators button.
         */

        protected SybButton		_clearAllButton;

        protected AdministratorsPage(SCDialogSupport ds) throws SAException {
            super(
                ds,
                ICON_ROLE_WIZ,
                Support.getString("ROLE_WIZ_WIZT_ADMINISTRATORS"),
                Support.getString("ROLE_WIZ_WIZD_ADMINISTRATORS"),
                16777312
                );

            _administratorsTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("ROLE_WIZ_QUES_ADMINISTRATORS"));
            _panel.add(_administratorsTextMultiLineLabel, 0, 0, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            _globalRoleAdminsRadioButton = new SybRadioButton(Support.getString("ROLE_WIZ_RADB_SELECTED_GLOBAL_ROLE_ADMINISTRATORS"));
            // The current user's name is formatted into this radio button's text once, when the
            // page is built.
            _currentUserRadioButton = new SybRadioButton(MessageText.format(Support.getString("ROLE_WIZ_RADB_CURRENT_USER"), new Object[] { _database.getCurrentUser() }));
            _selectedAdminsRadioButton = new SybRadioButton(Support.getString("ROLE_WIZ_RADC_SELECTED_USERS_AND_ROLES"));
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {
                _globalRoleAdminsRadioButton,
                _currentUserRadioButton,
                _selectedAdminsRadioButton,
                });
            _panel.add(_globalRoleAdminsRadioButton, 0, 1, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_currentUserRadioButton, 0, 2, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
            _panel.add(_selectedAdminsRadioButton, 0, 3, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);

            // Three columns. Column 0 carries the SAUser object as row user data, which
            // verifyOnDeactivation and deploy read back by checked row index.
            _adminsCheckTable = new SQLAnyCheckTable(new SQLAnyTableColumnInfo[] {
                new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support.getString("TBLH_NAME_TTIP")),
                new SQLAnyTableColumnInfo(Support.getString("TBLH_TYPE"), Support.getString("TBLH_TYPE_TTIP")),
                new SQLAnyTableColumnInfo(Support.getString("TBLH_COMMENT"), Support.getString("TBLH_COMMENT_TTIP")),
                });
            _adminsCheckTable.getScrollPane().setPreferredSize(new Dimension(400, 200));
            // The table spans two grid rows so that the select-all and clear-all buttons in column
            // 1 can sit beside it, one per row.
            _panel.add(_adminsCheckTable.getScrollPane(), 0, 4, 1, 2, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_INDENT);

            _selectAllButton = new SybButton(Support.getString("ROLE_WIZ_BTTN_USERS_AND_ROLES_SELECT_ALL"));
            _clearAllButton = new SybButton(Support.getString("ROLE_WIZ_BTTN_USERS_AND_ROLES_CLEAR_ALL"));
            _panel.add(_selectAllButton, 1, 4, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(_clearAllButton, 1, 5, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            _init();
        }

        protected void _init() throws SAException {
            SAUserSet       users;

            users = _database.getUserSet();

            // Only users and roles to which a grant is supported get a row, and each comment is
            // shown with its whitespace compressed.
            for(SAUser user : users.getObjects()) {
                if(SAPriv.isGrantSupported(null, user)) {
                    _adminsCheckTable.addRow(new Object[] {
                        new SQLAnyCheckIconTextUserData(false, true, user.getIcon(), user.getDisplayName(), user),
                        user.getDisplayType(),
                        SQLAnyUtils.compressWhitespace(user.getComment()),
                        });
                }
            }

            // The three radio buttons, row check toggles and both buttons all lead to
            // enableComponents, directly or through actionPerformed.
            _globalRoleAdminsRadioButton.addItemListener(this);
            _currentUserRadioButton.addItemListener(this);
            _selectedAdminsRadioButton.addItemListener(this);

            _adminsCheckTable.addTableCheckListener(this);

            _selectAllButton.addActionListener(this);
            _clearAllButton.addActionListener(this);
        }

        public void enableComponents() {
            // The table and its buttons are active only with the specific-administrators option.
            // In that mode Next needs at least one checked row: with 0 checked rows the second
            // operand is false, and so is the whole expression. The other two options always allow
            // proceeding.
            boolean	isSelectedAdminsRadioButtonSelected = _selectedAdminsRadioButton.isSelected();

            _adminsCheckTable.setEnabled(isSelectedAdminsRadioButtonSelected);
            _selectAllButton.setEnabled(isSelectedAdminsRadioButtonSelected);
            _clearAllButton.setEnabled(isSelectedAdminsRadioButtonSelected);
            setProceedButtonsEnabled(!isSelectedAdminsRadioButtonSelected || _adminsCheckTable.getCheckedRowCount() > 0);
        }

        protected void _selectAllAdministrators() {
            _adminsCheckTable.checkAllRows();
        }

        protected void _clearAllAdministrators() {
            _adminsCheckTable.uncheckAllRows();
        }

        public boolean verifyOnDeactivation() {
            // Skipped in compatibility mode and for the two options that name the administrators
            // without the table.
            if(_isRecreatingCompatibilityRolesRef.value) {
                return true;
            }
            
            if(!_selectedAdminsRadioButton.isSelected()) {
                return true;
            }

            // ask before continuing if neither a holder of the 'manage roles'
            // privilege nor the current user will administer this role
            boolean     isAdministeredByRoleManager = false;
            // Scans the checked rows. A row whose system privilege is MANAGE_ROLES counts as a
            // role manager; otherwise a row whose name equals the current user counts as the
            // current user.
            boolean     isAdministeredByCurrentUser = false;
            String      currentUser;

            currentUser = _database.getCurrentUser();

            _adminsCheckTable.getCheckedRows();

            for(int i : _adminsCheckTable.getCheckedRows()) {
                SAUser          user;

                user = (SAUser) _adminsCheckTable.getUserDataAt(i, 0);

                if(user.getSystemPrivilege() == SASystemPrivilege.MANAGE_ROLES) {
                    isAdministeredByRoleManager = true;
                } else if(user.getName().equals(currentUser)) {
                    isAdministeredByCurrentUser = true;
                }
            }

            // Asks only when no checked row is either one. The default answer is No, and any
            // answer other than Yes keeps the user on the page so the selection can be changed.
            if(!isAdministeredByRoleManager && !isAdministeredByCurrentUser && Support.showQuestionYesNo(
                getJDialog(),
                Support.getString("ROLE_WIZ_QUES_CANT_ADMINISTER_ROLE"),
                    JOptionPane.NO_OPTION,
                    JOptionPane.WARNING_MESSAGE
                ) != JOptionPane.YES_OPTION) {
                return false;
            }   

            return true;
        }

        public boolean deploy() {
            // Maps the chosen option to the administrator list set on the role: null for all
            // global role administrators, a one-name list holding the current user, or the names
            // of the checked rows in the order getCheckedRows returns them.
            if(_isRecreatingCompatibilityRolesRef.value) {
                return true;
            }
            
            List<String>	administrators;

            if(_globalRoleAdminsRadioButton.isSelected()) {
                administrators = null;
            } else if(_currentUserRadioButton.isSelected()) {
                administrators = Collections.singletonList(_database.getCurrentUser());
            } else {
                administrators = new ArrayList<String>();
                for(int i : _adminsCheckTable.getCheckedRows()) {
                    administrators.add(((SAUser) _adminsCheckTable.getUserDataAt(i, 0)).getName());
                }
            }

            // _roles.get(0) is the role that the name page's deploy created.
            _roles.get(0).setAdministrators(administrators);

            return true;
        }

        public void releaseResources() {
            // Unregisters everything _init registered and destroys the table before clearing the
            // references.
            _globalRoleAdminsRadioButton.removeItemListener(this);
            _currentUserRadioButton.removeItemListener(this);
            _selectedAdminsRadioButton.removeItemListener(this);

            _adminsCheckTable.removeTableCheckListener(this);

            _selectAllButton.removeActionListener(this);
            _clearAllButton.removeActionListener(this);

            _adminsCheckTable.destroy();

            _administratorsTextMultiLineLabel = null;
            _currentUserRadioButton = null;
            _selectedAdminsRadioButton = null;
            _adminsCheckTable = null;
            _selectAllButton = null;
            _clearAllButton = null;

            super.releaseResources();
        }

        public void actionPerformed(ActionEvent e) {
            Object	source;

            // Select-all and clear-all change the checks directly, and enableComponents runs
            // afterwards so that Next reflects the new checked count.
            source = e.getSource();

            if(source == _selectAllButton) {
                _selectAllAdministrators();
            } else if(source == _clearAllButton) {
                _clearAllAdministrators();
            }

            enableComponents();
        }

        public void itemStateChanged(ItemEvent e) {
            enableComponents();
        }

        public void valueChanged(SQLAnyTableCheckEvent evt) {
            // Checking or unchecking one row can move the checked count between zero and nonzero,
            // which decides whether Next is enabled in the specific-administrators mode.
            enableComponents();
        }
    }

    /**
     * Third page, used only in user-defined mode: a free-text comment for the new role.
     */
    protected class CommentPage extends SQLAnyBaseWizardPageController {

        /**
         *	The comment text label.
         */

        protected SQLAnyLabel		_commentTextLabel;

        /**
         *	The comment text area.
         */

        protected SQLAnyTextArea	_commentTextArea;

        protected CommentPage(SCDialogSupport ds) {
            super(
                ds,
                ICON_ROLE_WIZ,
                Support.getString("ROLE_WIZ_WIZT_COMMENT"),
                Support.getString("ROLE_WIZ_WIZD_COMMENT"),
                16777312
                );

            _commentTextArea = new SQLAnyTextArea();
            _commentTextArea.getScrollPane().setPreferredSize(new Dimension(500, 100));
            _commentTextLabel = new SQLAnyLabel(Support.getString("ROLE_WIZ_SNTM_COMMENT"));
            _commentTextLabel.setLabelFor(_commentTextArea);
            // Both components sit in grid column 1, and the text area's scroll pane takes all the
            // spare width and height.
            _panel.add(_commentTextLabel, 1, 0, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_commentTextArea.getScrollPane(), 1, 1, 0, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
        }

        public boolean deploy() {
            if(_isRecreatingCompatibilityRolesRef.value) {
                return true;
            }
            
            // The comment is stored as typed, without trimming, on the role created by the name
            // page.
            _roles.get(0).setComment(_commentTextArea.getText());

            return true;
        }

        public int onWizardNext() {
            if(super.onWizardNext() == -1) {
                return -1;
            }

            // Jumps to the summary, page 5 counted from 1, so the compatibility roles page that
            // follows this one is never shown in user-defined mode.
            return _summaryPageIndex;
        }

        public void releaseResources() {
            _commentTextLabel = null;
            _commentTextArea = null;

            super.releaseResources();
        }
    }

    /**
     * Fourth page, used only in compatibility mode: checks which recreatable compatibility roles
     * to create and shows a description of the highlighted one.
     */
    protected class CompatibilityRolesPage extends SQLAnyBaseWizardPageController implements SQLAnyTableCheckListener, ListSelectionListener, ActionListener {

        /**
         *	The compatibility roles text label.
         */

        protected SQLAnyLabel		_compatibilityRolesTextLabel;

        /**
         *	The compatibility roles check table.
         */

        protected SQLAnyCheckTable	_compatibilityRolesCheckTable;

        /**
         *	Checks all rows in the table.
         */

        protected SybButton		_selectAllButton;

        /**
         *	Unchecks all rows in the table.
         */

        protected SybButton		_clearAllButton;

        /**
         *	The description panel.
         */

        protected SQLAnyDescriptionPanel	_descriptionPanel;

        protected CompatibilityRolesPage(SCDialogSupport ds) {
            super(
                ds,
                ICON_ROLE_WIZ,
                Support.getString("ROLE_WIZ_WIZT_COMPATIBILITY_ROLES"),
                Support.getString("ROLE_WIZ_WIZD_COMPATIBILITY_ROLES") ,
                16777312
                );

            _compatibilityRolesTextLabel = new SQLAnyLabel(Support.getString("ROLE_WIZ_QUEM_COMPATIBILITY_ROLES"));
            _panel.add(_compatibilityRolesTextLabel, 0, 0, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            _compatibilityRolesCheckTable = new SQLAnyCheckTable(new SQLAnyTableColumnInfo[] {
                new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support.getString("TBLH_NAME_TTIP")),
                });
            _compatibilityRolesCheckTable.getScrollPane().setPreferredSize(new Dimension(300, 250));
            // Like the administrators table, it spans two grid rows beside the two buttons in
            // column 1, and the description panel below it spans the width.
            _panel.add(_compatibilityRolesCheckTable.getScrollPane(), 0, 1, 1, 2, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);

            _selectAllButton = new SybButton(Support.getString("ROLE_WIZ_BTTN_COMPATIBILITY_ROLES_SELECT_ALL"));
            _clearAllButton = new SybButton(Support.getString("ROLE_WIZ_BTTN_COMPATIBILITY_ROLES_CLEAR_ALL"));
            _panel.add(_selectAllButton, 1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(_clearAllButton, 1, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            _descriptionPanel = new SQLAnyDescriptionPanel();
            _panel.add(_descriptionPanel, 0, 3, 1, 0, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            _init();
        }

        protected void _init() {
            // One row per recreatable role, in enum order, with the SAPredefinedRole as user data
            // for the description panel and the role name as row text for deploy.
            for(SAPredefinedRole r : _recreatableCompatibilityRoles) {
                _compatibilityRolesCheckTable.addRow(new Object[] {
                    new SQLAnyCheckIconTextUserData(false, true, SAUtils.getIcon(SAUser.UserType.COMPATROLE.getImageName()), r.getRoleName(), r),
                    });
            }
            // Highlighting row 0 shows a description as soon as the page opens. With no rows the
            // panel stays empty, but the recreate option that leads here is disabled when the set
            // is empty.
            if(_compatibilityRolesCheckTable.getRowCount() > 0) {
                _compatibilityRolesCheckTable.selectRow(0);
                _updateDescriptionPanel();
            }
            _compatibilityRolesCheckTable.addTableCheckListener(this);
            _compatibilityRolesCheckTable.addListSelectionListener(this);
            _selectAllButton.addActionListener(this);
            _clearAllButton.addActionListener(this);
        }

        public void enableComponents() {
            // Next needs at least one checked role.
            setProceedButtonsEnabled(_compatibilityRolesCheckTable.getCheckedRowCount() > 0);
        }

        protected void _updateDescriptionPanel() {
            int     row;

            // Shows the highlighted row's role name and description, or clears all three fields
            // when no row is selected and the row index is -1.
            row = _compatibilityRolesCheckTable.getSelectedRow();
            if(row != -1) {
                SAPredefinedRole    item;

                item = (SAPredefinedRole) _compatibilityRolesCheckTable.getUserDataAt(row, 0);

                _descriptionPanel.setIcon(SAUtils.getIcon(SAUser.UserType.COMPATROLE.getImageName()));
                _descriptionPanel.setName(item.getRoleName());
                _descriptionPanel.setDescription(item.getDescription());
            } else {
                _descriptionPanel.setIcon(null);
                _descriptionPanel.setName(null);
                _descriptionPanel.setDescription(null);
            }
        }

        protected void _selectAllColumns() {
            // Checks every row and then updates Next directly, because actionPerformed does not
            // call enableComponents itself.
            _compatibilityRolesCheckTable.checkAllRows();
            enableComponents();
        }

        protected void _clearAllColumns() {
            // Unchecks every row, which disables Next through enableComponents.
            _compatibilityRolesCheckTable.uncheckAllRows();
            enableComponents();
        }

        public boolean deploy() {
            // Acts only in compatibility mode. It replaces the list with one new role object per
            // checked row; the wizard's deploy then creates them and the summary scripts them.
            if(!_isRecreatingCompatibilityRolesRef.value) {
                return true;
            }
            
            // In this mode the name page's deploy leaves the list alone, so clearing it here is
            // what makes the list hold only the checked roles.
            _roles.clear();

            for(int i : _compatibilityRolesCheckTable.getCheckedRows()) {
                String		name;
                SAUser		user;

                // Column 0's text is the predefined role name, so each new role gets exactly that
                // name.
                name = _compatibilityRolesCheckTable.getTextAt(i, 0);

                user = new SAUser(_database);
                user.setRole(true);
                user.setName(name);

                _roles.add(user);
            }

            return true;
        }

        public int onWizardNext() {
            if(super.onWizardNext() == -1) {
                return -1;
            }

            // Goes to the summary, page 5 counted from 1, the page that follows this one.
            return _summaryPageIndex;
        }

        public void releaseResources() {
            // Removes the four listeners that _init added and destroys the table before clearing
            // the references.
            _compatibilityRolesCheckTable.removeTableCheckListener(this);
            _compatibilityRolesCheckTable.removeListSelectionListener(this);
            _selectAllButton.removeActionListener(this);
            _clearAllButton.removeActionListener(this);

            _compatibilityRolesCheckTable.destroy();

            _compatibilityRolesTextLabel = null;
            _compatibilityRolesCheckTable = null;
            _selectAllButton = null;
            _clearAllButton = null;
            _descriptionPanel = null;

            super.releaseResources();
        }

        public void valueChanged(SQLAnyTableCheckEvent evt) {
            // Of the two valueChanged overloads, check changes update the Next button, and the
            // ListSelectionEvent overload below refreshes the description for the newly
            // highlighted row.
            enableComponents();
        }

        public void valueChanged(ListSelectionEvent e) {
            _updateDescriptionPanel();
        }

        public void actionPerformed(ActionEvent e) {
            Object      source;

            source = e.getSource();

            if(source == _selectAllButton) {
                _selectAllColumns();
            } else if(source == _clearAllButton) {
                _clearAllColumns();
            }
        }
    }
}
