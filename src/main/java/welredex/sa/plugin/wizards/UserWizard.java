/*
 * Runs a modal wizard that collects the settings for a new database user, group or SQL Remote
 * user, creates it in the database and then selects it in the object tree. _showDialog picks a
 * title key and page count for the requested type, builds a UserWizard and renders it. The
 * constructor fills _pageControllers in a fixed order: each input page's deploy writes its values
 * into the shared _user, and on role-based databases MessageTypePage also prepares _priv. The
 * summary page turns _user and _priv into SQL, and the outer deploy creates both and hands _user
 * back through _userRef. The page count computed in _showDialog must match the pages the
 * constructor creates.
 */
package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMaskedTextField;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyPasswordField;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybRadioButton;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SALoginPolicy;
import welredex.sa.SAPredefinedRole;
import welredex.sa.SAPriv;
import welredex.sa.SASQLRemoteMessageType;
import welredex.sa.SAUser;
import welredex.sa.SAUtils;
import welredex.sa.plugin.DatabaseTC;
import welredex.sa.plugin.ProviderTC;
import welredex.sa.plugin.SQLRemoteUserSetTC;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.UserGroupSetTC;
import welredex.sa.plugin.UserRoleTC;
import welredex.sa.plugin.UserSetTC;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class UserWizard extends SQLAnyBaseWizardDialogController
{
	/**
	 * Wizard header icons for the three supported user types; the constructor copies the matching
	 * one into _icon, which most pages show.
	 */
	protected static final Icon ICON_USER_WIZ = SAUtils.getWizardIcon( "userwiz" ); // NOI18N
	protected static final Icon ICON_GROUP_WIZ = SAUtils.getWizardIcon( "groupwiz" ); // NOI18N
	protected static final Icon ICON_SRUSER_WIZ = SAUtils.getWizardIcon( "sruserwiz" ); // NOI18N

	/**
	 * Parses the HH:mm text of the frequency fields in FrequencyPage.deploy. SimpleDateFormat
	 * keeps parse state, so this shared static instance should only be used from the Swing event
	 * thread, as it is here.
	 */
	protected static final DateFormat TIME_FORMAT = new SimpleDateFormat( "HH:mm" ); // NOI18N

	/**
	 * Input mask for both frequency fields: two digits, a colon and two digits, which is the shape
	 * TIME_FORMAT expects.
	 */
	protected static final String STR_MASK = "##:##"; // NOI18N

	/**
	 * The database the new user is created in; also queried by the pages for login policies,
	 * message types, existing names and feature flags.
	 */
	protected SADatabase _database;
	/**
	 * Folder the wizard was opened from, or null when opened on a database; used only after the
	 * dialog closes.
	 */
	protected UserSetTC _userSetTC;
	/**
	 * Output slot that deploy fills with the created user so _showDialog can find its tree node
	 * after render returns.
	 */
	protected OutputParm< SAUser > _userRef;
	/**
	 * The single user object every page writes into; it is built up during the run and only sent
	 * to the database in deploy.
	 */
	protected SAUser _user;
	/**
	 * Chosen user type; only USER, GROUP and REMOTE are accepted, and every type switch throws
	 * AssertionError for the rest.
	 */
	protected SAUser.UserType _type;
	protected Icon _icon;
	/**
	 * Extra role grant created after the user; it stays null unless MessageTypePage.deploy runs on
	 * a database with role-based security.
	 */
	protected SAPriv _priv;

	/**
	 * Opening from a folder derives the database from the folder's DatabaseTC and lets the new
	 * user be added to that folder afterwards.
	 */
	public static boolean showDialog( Window window,
		UserSetTC userSetTC, SAUser.UserType type, byte setSelectState )
	{
		return _showDialog( window,
			userSetTC.getDatabaseTC().getDatabase(),
			userSetTC, type, setSelectState );
	}

	/**
	 * Opening on a database has no folder, so the new user is only located in the database's own
	 * folders.
	 */
	public static boolean showDialog( Window window,
		SADatabase database, SAUser.UserType type, byte setSelectState )
	{
		return _showDialog( window, database, null, type, setSelectState );
	}

	/**
	 * Builds and shows the wizard, then places the new user in the tree. Returns false when the
	 * constructor throws SAException or render returns false; returns true once the new node has
	 * been handled.
	 */
	protected static boolean _showDialog( Window window, SADatabase database,
		UserSetTC userSetTC, SAUser.UserType type, byte setSelectState )
	{
		SCDialogSupport dialogSupport = Support.createDialogSupport( window );

		OutputParm< SAUser > userRef = new OutputParm< SAUser >();

		final String wintKey;

		int pageCount;
		// Base page counts: USER and GROUP get name, password, comment and summary (4); REMOTE
		// adds message type and frequency (6). Example: a REMOTE user on a database without
		// role-based security gets 6 + 1 = 7 pages.
		switch ( type )
		{
		case USER:
			wintKey = "USER_WIZ_WINT_USER"; // NOI18N
			pageCount = 4; // 4: name, password, comment, summary
			break;
		case GROUP:
			wintKey = "USER_WIZ_WINT_GROUP"; // NOI18N
			pageCount = 4; // 4: name, password, comment, summary
			break;
		case REMOTE:
			wintKey = "USER_WIZ_WINT_REMOTE_USER"; // NOI18N
			pageCount = 6; // 6: name, password, messagetype, frequency,
				// comment, summary
			break;
		case PUBLISHER:
		case CONSOLIDATED:
		case ROLE:
		case USEREXTROLE:
		case COMPATROLE:
		case SYSROLE:
		case SYSPRIV:
		default:
			throw new AssertionError( "Unexpected user type: " + type ); // NOI18N
		}

		// The authorities page exists only without role-based security. This test must stay in
		// step with the constructor's test; if they differ, the page array either gets an empty
		// slot or overflows with ArrayIndexOutOfBoundsException.
		if ( !database.isRoleBasedSecurityAvailable() )
			pageCount++; // authorities page

		try
		{
			// The constructor can throw SAException because PasswordPage and MessageTypePage read
			// from the database while being built.
			dialogSupport.setDialogController( new UserWizard(
				dialogSupport, database, userSetTC, type, pageCount, userRef ) );
		}
		catch ( SAException ex )
		{
			Support.handleSAException( window, ex );
			return false;
		}

		// userRef is read right after render, which relies on render returning only after the
		// modal dialog has finished.
		dialogSupport.setTitle( Support.getString( wintKey ) );
		dialogSupport.setResizable( true );
		dialogSupport.setStandardButtons( true );
		dialogSupport.setHelpButton( false );
		dialogSupport.setModal( true );

		// Returning here leaves the tree untouched. On the true path userRef.value is used below
		// without a null check, so it must have been set by deploy.
		if ( !dialogSupport.render() )
			return false;

		SAUser user = userRef.value;

		// add the new user to the specified folder if possible and select it

		if ( userSetTC != null && userSetTC.isPlainUserFolder() )
			userSetTC.addObject( user );

		DatabaseTC databaseTC = ProviderTC.getDatabaseTC( database );

		// Each branch finds the new node by display name: remote users in the SQL Remote users
		// folder, role-based databases in a user set, and all others in the users-and-groups
		// folder.
		if ( type == SAUser.UserType.REMOTE )
		{
			SQLRemoteUserSetTC remoteUserSetTC =
				databaseTC.getSQLRemoteUserSetTC();

			// make sure the node has been expanded at least once
			remoteUserSetTC.expand();

			// The findItem result is cast and selected without a null check, so the node must
			// exist after expand.
			SQLAnyBaseContainer remoteUserTC = ( SQLAnyBaseContainer )
				remoteUserSetTC.findItem( user.getDisplayName() );

			remoteUserTC.select( setSelectState );
		}
		else
		if ( database.isRoleBasedSecurityAvailable() )
		{
			// this user/group is being created in a database which
			// supports roles.

			if ( userSetTC == null )
				userSetTC = databaseTC.getUserSetTC();

			UserRoleTC userRoleTC = ( UserRoleTC )
				userSetTC.getItemByName( user.getDisplayName() );

			// Null means the folder does not list the new user, for example when a smart folder's
			// filter excludes it.
			if ( userRoleTC == null )
			{
				if ( userSetTC.isSmartUserFolder() )
				{
					String message = MessageText.format(
						Support.getString(
							"FOLDER_WARN_NEW_OBJECT_NOT_IN_SMART_FOLDER" ), // NOI18N
						new Object[] {
							user.getDisplayName() } );

					// The last argument is the profile key that remembers the user's choice to
					// stop seeing this warning.
					DoNotShowAgainDialog.showWarningDialog(
						Support.getViewerFrame(), message,
						Support.getProfile(),
						"WarnNewObjectNotInSmartFolder" ); // NOI18N
				}
			}
			else
			{
				userRoleTC.select( setSelectState );
			}
		}
		else
		{
			UserGroupSetTC userGroupSetTC = databaseTC.getUserGroupSetTC();

			// make sure the node has been expanded at least once
			userGroupSetTC.expand();

			SQLAnyBaseContainer userGroupTC = ( SQLAnyBaseContainer )
				userGroupSetTC.findItem( user.getDisplayName() );

			userGroupTC.select( setSelectState );
		}

		return true;
	}

	/**
	 * Creates the page array of length pageCount and fills it. The type-specific flags are set on
	 * _user before the pages are built, because the pages read _type and _icon in their
	 * constructors.
	 */
	protected UserWizard(
		SCDialogSupport dialogSupport, SADatabase database,
		UserSetTC userSetTC, SAUser.UserType type, int pageCount,
		OutputParm< SAUser > userRef )
		throws SAException
	{
		// The array is passed to the base class empty and filled below through the inherited
		// _pageControllers field.
		super( dialogSupport, new SCPageController[ pageCount ] );

		_database = database;
		_userSetTC = userSetTC;
		_userRef = userRef;
		_user = new SAUser( _database );
		_type = type;

		final String summary_key;
		// GROUP and REMOTE mark _user as a group or remote user right away; USER leaves both flags
		// as SAUser creates them.
		switch ( _type )
		{
		case USER:
			_icon = ICON_USER_WIZ;
			summary_key = "USER_WIZ_SENT_FINISH_USER"; // NOI18N
			break;
		case GROUP:
			_user.setGroup( true );
			_icon = ICON_GROUP_WIZ;
			summary_key = "USER_WIZ_SENT_FINISH_GROUP"; // NOI18N
			break;
		case REMOTE:
			_user.setRemote( true );
			_icon = ICON_SRUSER_WIZ;
			summary_key = "USER_WIZ_SENT_FINISH_REMOTE_USER"; // NOI18N
			break;
		case PUBLISHER:
		case CONSOLIDATED:
		case ROLE:
		case USEREXTROLE:
		case COMPATROLE:
		case SYSROLE:
		case SYSPRIV:
		default:
			throw new AssertionError( "Unexpected user type: " + type ); // NOI18N
		}

		// i counts the filled slots; after the summary page it equals pageCount when the count in
		// _showDialog matches these conditions.
		int i = 0;

		_pageControllers[ i++ ] = new NamePage( dialogSupport );
		_pageControllers[ i++ ] = new PasswordPage( dialogSupport );
		if ( !_database.isRoleBasedSecurityAvailable() )
			_pageControllers[ i++ ] = new AuthoritiesPage( dialogSupport );
		if ( type == SAUser.UserType.REMOTE )
		{
			_pageControllers[ i++ ] = new MessageTypePage( dialogSupport );
			_pageControllers[ i++ ] = new FrequencyPage( dialogSupport );
		}
		_pageControllers[ i++ ] = new CommentPage( dialogSupport );
		// The summary page gets the complete page array and _user; getSQL is overridden so the
		// shown script also includes the role grant.
		_pageControllers[ i++ ] = new WizardSummaryPage(
			dialogSupport, _icon, _pageControllers,
			Support.getString( summary_key ), _user )
		{
			@Override
			public String getSQL() throws SAException
			{
				// The script holds the user's CREATE script first and then the grant, the same
				// order deploy uses when creating them.
				List< String > sql_list = new ArrayList< String >();

				sql_list.add( _user.getScript( true ) );

				// _priv is only set by MessageTypePage.deploy on role-based databases; in every
				// other case the script holds just the user.
				if ( _priv != null )
					sql_list.add( _priv.getScript() );

				return SQLAnyUtils.buildScript( sql_list );
			}
		};
	}

	// SCDialogController...

	public boolean deploy()
	{
		try
		{
			_user.create();

			_userRef.value = _user;

			if ( _priv != null )
				_priv.create();
		}
		catch ( SAException ex )
		{
			Support.showSAException( getJDialog(), ex );
			return false;
		}

		return true;
	}

	/**
	 * Drops every reference held by the wizard before the base class releases the pages.
	 */
	public void releaseResources()
	{
		_database = null;
		_userSetTC = null;
		_userRef = null;
		_user = null;
		_type = null;
		_icon = null;
		_priv = null;

		super.releaseResources();
	}

	/**
	 * First page: takes the user's name, blocks Next while the field is blank, and rejects names
	 * already used by any kind of user or role.
	 */
	protected class NamePage extends SQLAnyBaseWizardPageController
		implements DocumentListener
	{
		protected SQLAnyLabel _nameTextLabel;
		protected SQLAnyTextField _nameTextField;

		protected NamePage( SCDialogSupport dialogSupport )
		{
			// The last argument is a flag value chosen by type: GROUP passes one value and USER
			// and REMOTE the other.
			super( dialogSupport, _icon,
				Support.getString( "USER_WIZ_WIZT_NAME" ), // NOI18N
				Support.getString( _type == SAUser.UserType.REMOTE ?
					"USER_WIZ_WIZD_NAME_REMOTE_USER" : // NOI18N
				_type == SAUser.UserType.GROUP ?
					"USER_WIZ_WIZD_NAME_GROUP" : // NOI18N
					"USER_WIZ_WIZD_NAME_USER" ), // NOI18N
					_type == SAUser.UserType.GROUP ?
						16777312 : 32 );

			_nameTextField = new SQLAnyTextField();
			_nameTextField.setPreferredWidth( 500 );
			_nameTextLabel = new SQLAnyLabel();
			_nameTextLabel.setLabelFor( _nameTextField );

			_panel.add( _nameTextLabel, 1, 2, 0, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				SQLAnyPanelConstants.INSETS );

			_panel.add( _nameTextField, 1, 3, 0, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				SQLAnyPanelConstants.INSETS );

			// The glue takes all spare vertical space so the label and field stay at the top of
			// the page.
			_panel.add( Box.createGlue(), 1, 4, 0, 1, 0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
				SQLAnyPanelConstants.INSETS_NONE );

			// Called last because it sets the label text and attaches the listener to components
			// created above.
			_init();
		}

		protected void _init()
		{
			final String labelKey;
			// The label text depends on the type; unsupported types fail here too.
			switch ( _type )
			{
			case USER:
				labelKey = "USER_WIZ_QUEM_NAME_USER"; // NOI18N
				break;
			case GROUP:
				labelKey = "USER_WIZ_QUEM_NAME_GROUP"; // NOI18N
				break;
			case REMOTE:
				labelKey = "USER_WIZ_QUEM_NAME_REMOTE_USER"; // NOI18N
				break;
			case PUBLISHER:
			case CONSOLIDATED:
			case ROLE:
			case USEREXTROLE:
			case COMPATROLE:
			case SYSROLE:
			case SYSPRIV:
			default:
				throw new AssertionError( "Unexpected user type: " + _type ); // NOI18N
			}

			_nameTextLabel.setText( Support.getString( labelKey ) );
			// Each edit re-runs enableComponents, so the proceed buttons follow the field's
			// content.
			_nameTextField.getDocument().addDocumentListener( this );
		}

		// SCPageController...

		public void enableComponents()
		{
			setProceedButtonsEnabled(
				_nameTextField.getText().trim().length() > 0 );
		}

		/**
		 * Warns when the name is an SQL reserved word; when warnIfSQLReservedWord returns true the
		 * page keeps focus and the wizard stays on it.
		 */
		public boolean verifyOnDeactivation()
		{
			if ( Support.warnIfSQLReservedWord(
				getJDialog(), _database, _nameTextField.getText().trim() ) )
			{
				_nameTextField.requestFocusInWindow();
				return false;
			}

			return true;
		}

		/**
		 * Checks identifier syntax first, then looks the trimmed name up in the database's user
		 * set. A match of any type is rejected with a type-specific message; for example an
		 * existing ROLE of that name shows USER_ERRM_NAME_EXISTS_ROLE.
		 */
		public boolean verify()
		{
			String name = _nameTextField.getText().trim();

			if ( Support.errorIfIdentifierInvalid(
				getJDialog(), _database, name, true ) )
			{
				_nameTextField.requestFocusInWindow();
				return false;
			}

			try
			{
				// Null means the name is free; database errors are shown and also keep the wizard
				// on this page.
				SAUser user = _database.getUserSet().getObjectByName( name );

				if ( user == null )
					return true;

				final String errmKey;

				SAUser.UserType type = user.getType();
				switch ( type )
				{
				case USER:
					errmKey = "USER_ERRM_NAME_EXISTS_USER"; // NOI18N
					break;
				case GROUP:
					errmKey = "USER_ERRM_NAME_EXISTS_GROUP"; // NOI18N
					break;
				case REMOTE:
					errmKey = "USER_ERRM_NAME_EXISTS_REMOTE"; // NOI18N
					break;
				case PUBLISHER:
					errmKey = "USER_ERRM_NAME_EXISTS_PUBLISHER"; // NOI18N
					break;
				case CONSOLIDATED:
					errmKey = "USER_ERRM_NAME_EXISTS_CONSOLIDATED"; // NOI18N
					break;
				case ROLE:
					errmKey = "USER_ERRM_NAME_EXISTS_ROLE"; // NOI18N
					break;
				case USEREXTROLE:
					errmKey = "USER_ERRM_NAME_EXISTS_USEREXTROLE"; // NOI18N
					break;
				case COMPATROLE:
					errmKey = "USER_ERRM_NAME_EXISTS_COMPATROLE"; // NOI18N
					break;
				case SYSROLE:
					errmKey = "USER_ERRM_NAME_EXISTS_SYSROLE"; // NOI18N
					break;
				case SYSPRIV:
					errmKey = "USER_ERRM_NAME_EXISTS_SYSPRIV"; // NOI18N
					break;
				default:
					throw new AssertionError( "Unexpected user type: " + type ); // NOI18N
				}

				Support.showError( getJDialog(), Support.getString( errmKey ) );

				_nameTextField.requestFocusInWindow();
				return false;
			}
			catch ( SAException ex )
			{
				Support.showSAException( getJDialog(), ex );
				return false;
			}
		}

		public boolean deploy()
		{
			// The same trimmed text that verify checked is stored.
			_user.setName( _nameTextField.getText().trim() );

			return true;
		}

		public void releaseResources()
		{
			// The listener is removed while the field still exists, before the reference is
			// cleared.
			_nameTextField.getDocument().removeDocumentListener( this );

			_nameTextLabel = null;
			_nameTextField = null;

			super.releaseResources();
		}

		// DocumentListener...

		public void changedUpdate( DocumentEvent ev )
		{
			enableComponents();
		}

		public void insertUpdate( DocumentEvent ev )
		{
			enableComponents();
		}

		public void removeUpdate( DocumentEvent ev )
		{
			enableComponents();
		}
	}

	/**
	 * Second page: optional password with confirmation and forced change, plus the login policy,
	 * which is applied whether or not a password is set.
	 */
	protected class PasswordPage extends SQLAnyBaseWizardPageController
		implements ItemListener, DocumentListener
	{
		protected SQLAnyMultiLineLabel _hasPasswordTextMultiLineLabel;
		protected SybCheckBox _hasPasswordCheckBox;
		protected SQLAnyLabel _passwordTextLabel;
		protected SQLAnyPasswordField _passwordTextField;
		protected SQLAnyLabel _confirmPasswordTextLabel;
		protected SQLAnyPasswordField _confirmPasswordTextField;
		protected SybCheckBox _forcePasswordChangeCheckBox;
		protected SQLAnyMultiLineLabel _loginPolicyTextMultiLineLabel;
		protected SQLAnyLabel _loginPolicyTextLabel;
		protected SQLAnyComboBox< SQLAnyIconTextUserData > _loginPolicyComboBox;

		protected PasswordPage( SCDialogSupport dialogSupport )
			throws SAException
		{
			// The flag value is chosen by type, the opposite way round from NamePage: REMOTE gets
			// one value, USER and GROUP the other.
			super( dialogSupport, _icon,
				Support.getString( "USER_WIZ_WIZT_PWD" ), // NOI18N
				Support.getString( "USER_WIZ_WIZD_PWD" ), // NOI18N
					_type == SAUser.UserType.REMOTE ?
						32 : 16777312 );

			_hasPasswordTextMultiLineLabel = new SQLAnyMultiLineLabel();

			_panel.add( _hasPasswordTextMultiLineLabel, 1, 0, 0, 1,
				1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				SQLAnyPanelConstants.INSETS );

			_hasPasswordCheckBox = new SybCheckBox();

			_panel.add( _hasPasswordCheckBox, 1, 1, 0, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				SQLAnyPanelConstants.INSETS );

			_passwordTextField = new SQLAnyPasswordField();
			_passwordTextField.setPreferredWidth( 200 );

			_passwordTextLabel = new SQLAnyLabel(
				Support.getString( "USER_WIZ_LBCM_PWD" ) ); // NOI18N
			_passwordTextLabel.setLabelFor( _passwordTextField );

			_panel.add( _passwordTextLabel, 1, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				SQLAnyPanelConstants.INSETS_INDENT );

			_panel.add( _passwordTextField, 2, 2, 0, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				SQLAnyPanelConstants.INSETS );

			_confirmPasswordTextField = new SQLAnyPasswordField();
			_confirmPasswordTextField.setPreferredWidth( 200 );

			_confirmPasswordTextLabel = new SQLAnyLabel(
				Support.getString( "USER_WIZ_LBCM_CONFIRM_PWD" ) ); // NOI18N
			_confirmPasswordTextLabel.setLabelFor( _confirmPasswordTextField );

			_panel.add( _confirmPasswordTextLabel, 1, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				SQLAnyPanelConstants.INSETS_INDENT );

			_panel.add( _confirmPasswordTextField, 2, 3, 0, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				SQLAnyPanelConstants.INSETS );

			_forcePasswordChangeCheckBox = new SybCheckBox(
				Support.getString( "USER_WIZ_CHKB_FORCE_PWD_CHANGE" ) ); // NOI18N

			_panel.add( _forcePasswordChangeCheckBox, 1, 4, 0, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				SQLAnyPanelConstants.INSETS_INDENT );

			SQLAnyGridBagPanel lowerPanel =
				new SQLAnyGridBagPanel( SQLAnyPanelConstants.INSETS_NONE );

			_loginPolicyTextMultiLineLabel = new SQLAnyMultiLineLabel(
				Support.getString( "USER_WIZ_SENT_LOGIN_POLICY" ) ); // NOI18N

			_loginPolicyComboBox = new SQLAnyComboBox< SQLAnyIconTextUserData >();

			_loginPolicyTextLabel = new SQLAnyLabel(
				Support.getString( "USER_WIZ_LBCM_LOGIN_POLICY" ) ); // NOI18N
			_loginPolicyTextLabel.setLabelFor( _loginPolicyComboBox );

			lowerPanel.add( _loginPolicyTextMultiLineLabel, 0, 0, 0, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				SQLAnyPanelConstants.INSETS );

			lowerPanel.add( _loginPolicyTextLabel, 0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				SQLAnyPanelConstants.INSETS );

			lowerPanel.add( _loginPolicyComboBox, 1, 1, 0, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				SQLAnyPanelConstants.INSETS );

			_panel.add( lowerPanel, 1, 5, 0, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				SQLAnyPanelConstants.INSETS_NONE );

			_panel.add( Box.createGlue(), 1, 7, 0, 1, 0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
				SQLAnyPanelConstants.INSETS_NONE );

			_init();
		}

		/**
		 * Fills the login policy list from the database, so building this page can throw
		 * SAException.
		 */
		protected void _init() throws SAException
		{
			Iterator< SALoginPolicy > it;
			for ( it = _database.getLoginPolicySet().getObjects().iterator();
				it.hasNext(); )
			{
				SALoginPolicy loginPolicy = it.next();

				_loginPolicyComboBox.addItem(
					Support.createITU( loginPolicy ) );
			}

			final String messageKey, checkBoxKey;
			switch ( _type )
			{
			case USER:
				messageKey = "USER_WIZ_QUES_ASSIGN_PWD_USER"; // NOI18N
				checkBoxKey = "USER_WIZ_CHKB_ASSIGN_PWD_USER"; // NOI18N
				break;
			case GROUP:
				messageKey = "USER_WIZ_QUES_ASSIGN_PWD_GROUP"; // NOI18N
				checkBoxKey = "USER_WIZ_CHKB_ASSIGN_PWD_GROUP"; // NOI18N
				break;
			case REMOTE:
				messageKey = "USER_WIZ_QUES_ASSIGN_PWD_REMOTE_USER"; // NOI18N
				checkBoxKey = "USER_WIZ_CHKB_ASSIGN_PWD_REMOTE_USER"; // NOI18N
				break;
			case PUBLISHER:
			case CONSOLIDATED:
			case ROLE:
			case USEREXTROLE:
			case COMPATROLE:
			case SYSROLE:
			case SYSPRIV:
			default:
				throw new AssertionError( "Unexpected user type: " + _type ); // NOI18N
			}

			_hasPasswordTextMultiLineLabel.setText(
				Support.getString( messageKey ) );

			_hasPasswordCheckBox.setText( Support.getString( checkBoxKey ) );
			// Users and remote users default to having a password; groups default to none.
			_hasPasswordCheckBox.setSelected( ( _type != SAUser.UserType.GROUP ) );

			// Preselects the policy named "root" when the database has one.
			_loginPolicyComboBox.setSelectedUserData(
				_database.getLoginPolicySet().getObjectByName( "root" ) ); // NOI18N

			// Listeners are attached last, so the setSelected and setSelectedUserData calls above
			// do not trigger enableComponents.
			_hasPasswordCheckBox.addItemListener( this );
			_passwordTextField.getDocument().addDocumentListener( this );
			_confirmPasswordTextField.getDocument().addDocumentListener( this );
			_forcePasswordChangeCheckBox.addItemListener( this );
			_loginPolicyComboBox.addItemListener( this );
		}

		// SCPageController...

		public void enableComponents()
		{
			boolean enabled = _hasPasswordCheckBox.isSelected();

			_passwordTextLabel.setEnabled( enabled );
			_passwordTextField.setEnabled( enabled );
			_confirmPasswordTextLabel.setEnabled( enabled );
			_confirmPasswordTextField.setEnabled( enabled );
			_forcePasswordChangeCheckBox.setEnabled( enabled );
		}

		/**
		 * Without a password nothing is checked. Otherwise the password is checked against the
		 * database's rules before it is compared with the confirmation; for example "abc" and
		 * "abd" that pass the rules fail with ERRM_PWD_CONFIRM_FAILED.
		 */
		public boolean verify()
		{
			if ( !_hasPasswordCheckBox.isSelected() )
				return true;

			String password = _passwordTextField.getPasswordString();
			String confirmPassword =
				_confirmPasswordTextField.getPasswordString();

			try
			{
				// A non-null result is the text of the rule the password breaks and is shown as
				// is.
				String completeness =
					SAUser.getInvalidUserPasswordMessage( _database, password, true );

				if ( completeness != null )
				{
					Support.showError( getJDialog(), completeness );

					_passwordTextField.requestFocusInWindow();
					return false;
				}
			}
			catch ( SAException ex )
			{
				Support.showSAException( getJDialog(), ex );

				return false;
			}

			if ( !confirmPassword.equals( password ) )
			{
				Support.showError( getJDialog(),
					Support.getString( "ERRM_PWD_CONFIRM_FAILED" ) ); // NOI18N

				_passwordTextField.requestFocusInWindow();
				return false;
			}

			return true;
		}

		/**
		 * Unchecking the password box sets a null password and clears the expired flag, so a
		 * forced change is never stored without a password.
		 */
		public boolean deploy()
		{
			if ( _hasPasswordCheckBox.isSelected() )
			{
				_user.setPassword( _passwordTextField.getPasswordString() );
				_user.setPasswordExpired( _forcePasswordChangeCheckBox.isSelected() );
			}
			else
			{
				_user.setPassword( null );
				_user.setPasswordExpired( false );
			}

			// The selected policy name is stored even when the password box is unchecked.
			_user.setLoginPolicy( _loginPolicyComboBox.getSelectedString() );

			return true;
		}

		public void releaseResources()
		{
			// All five listeners are removed before the fields are cleared.
			_hasPasswordCheckBox.removeItemListener( this );
			_passwordTextField.getDocument().removeDocumentListener( this );
			_confirmPasswordTextField.getDocument().removeDocumentListener( this );
			_forcePasswordChangeCheckBox.removeItemListener( this );
			_loginPolicyComboBox.removeItemListener( this );

			_hasPasswordTextMultiLineLabel = null;
			_hasPasswordCheckBox = null;
			_passwordTextLabel = null;
			_passwordTextField = null;
			_confirmPasswordTextLabel = null;
			_confirmPasswordTextField = null;
			_forcePasswordChangeCheckBox = null;
			_loginPolicyTextMultiLineLabel = null;
			_loginPolicyTextLabel = null;
			_loginPolicyComboBox = null;

			super.releaseResources();
		}

		// ItemListener...

		public void itemStateChanged( ItemEvent ev )
		{
			enableComponents();
		}

		// DocumentListener...

		public void changedUpdate( DocumentEvent ev )
		{
			enableComponents();
		}

		public void insertUpdate( DocumentEvent ev )
		{
			enableComponents();
		}

		public void removeUpdate( DocumentEvent ev )
		{
			enableComponents();
		}
	}

	/**
	 * Shown only on databases without role-based security; each checkbox maps to one authority
	 * flag on _user.
	 */
	protected class AuthoritiesPage extends SQLAnyBaseWizardPageController
	{
		protected SQLAnyMultiLineLabel _authoritiesTextMultiLineLabel;
		protected SybCheckBox _dbaCheckBox;
		protected SQLAnyMultiLineLabel _dbaTextMultiLineLabel;
		protected SybCheckBox _resourceCheckBox;
		protected SQLAnyMultiLineLabel _resourceTextMultiLineLabel;
		protected SybCheckBox _remoteDbaCheckBox;
		protected SQLAnyMultiLineLabel _remoteDbaTextMultiLineLabel;
		protected SybCheckBox _backupCheckBox;
		protected SQLAnyMultiLineLabel _backupTextMultiLineLabel;
		protected SybCheckBox _validateCheckBox;
		protected SQLAnyMultiLineLabel _validateTextMultiLineLabel;
		protected SybCheckBox _profileCheckBox;
		protected SQLAnyMultiLineLabel _profileTextMultiLineLabel;
		protected SybCheckBox _readFileCheckBox;
		protected SQLAnyMultiLineLabel _readFileTextMultiLineLabel;
		protected SybCheckBox _readClientFileCheckBox;
		protected SQLAnyMultiLineLabel _readClientFileTextMultiLineLabel;
		protected SybCheckBox _writeClientFileCheckBox;
		protected SQLAnyMultiLineLabel _writeClientFileTextMultiLineLabel;

		protected AuthoritiesPage( SCDialogSupport dialogSupport )
		{
			// Uses the same type-based flag value choice as PasswordPage.
			super( dialogSupport, _icon,
				Support.getString( "USER_WIZ_WIZT_AUTHORITIES" ), // NOI18N
				Support.getString( "USER_WIZ_WIZD_AUTHORITIES" ), // NOI18N
					_type == SAUser.UserType.REMOTE ?
						32 : 16777312 );

			_authoritiesTextMultiLineLabel = new SQLAnyMultiLineLabel();

			_panel.add( _authoritiesTextMultiLineLabel, 0, 0, 0, 1,
				1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				SQLAnyPanelConstants.INSETS );

			_dbaCheckBox = new SybCheckBox(
				Support.getString( "USER_WIZ_CHKB_DBA_AUTHORITY" ) ); // NOI18N
			_dbaTextMultiLineLabel = new SQLAnyMultiLineLabel(
				Support.getString( "USER_WIZ_LABL_DBA_AUTHORITY" ) ); // NOI18N

			_panel.add( _dbaCheckBox, 0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				SQLAnyPanelConstants.INSETS_FIRST );
			_panel.add( _dbaTextMultiLineLabel, 1, 1, 0, 1,
				1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				SQLAnyPanelConstants.INSETS_FIRST );

			_resourceCheckBox = new SybCheckBox(
				Support.getString( "USER_WIZ_CHKB_RESOURCE_AUTHORITY" ) ); // NOI18N
			_resourceTextMultiLineLabel = new SQLAnyMultiLineLabel(
				Support.getString( "USER_WIZ_LABL_RESOURCE_AUTHORITY" ) ); // NOI18N

			_panel.add( _resourceCheckBox, 0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				SQLAnyPanelConstants.INSETS_FIRST );
			_panel.add( _resourceTextMultiLineLabel, 1, 2, 0, 1,
				1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				SQLAnyPanelConstants.INSETS_FIRST );

			_remoteDbaCheckBox = new SybCheckBox(
				Support.getString( "USER_WIZ_CHKB_REMOTE_DBA_AUTHORITY" ) ); // NOI18N
			_remoteDbaTextMultiLineLabel = new SQLAnyMultiLineLabel(
				Support.getString( "USER_WIZ_LABL_REMOTE_DBA_AUTHORITY" ) ); // NOI18N

			_panel.add( _remoteDbaCheckBox, 0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				SQLAnyPanelConstants.INSETS_FIRST );
			_panel.add( _remoteDbaTextMultiLineLabel, 1, 3, 0, 1,
				1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				SQLAnyPanelConstants.INSETS_FIRST );

			_backupCheckBox = new SybCheckBox(
				Support.getString( "USER_WIZ_CHKB_BACKUP_AUTHORITY" ) ); // NOI18N
			_backupTextMultiLineLabel = new SQLAnyMultiLineLabel(
				Support.getString( "USER_WIZ_LABL_BACKUP_AUTHORITY" ) ); // NOI18N

			_panel.add( _backupCheckBox, 0, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				SQLAnyPanelConstants.INSETS_FIRST );
			_panel.add( _backupTextMultiLineLabel, 1, 4, 0, 1,
				1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				SQLAnyPanelConstants.INSETS_FIRST );

			_validateCheckBox = new SybCheckBox(
				Support.getString( "USER_WIZ_CHKB_VALIDATE_AUTHORITY" ) ); // NOI18N
			_validateTextMultiLineLabel = new SQLAnyMultiLineLabel(
				Support.getString( "USER_WIZ_LABL_VALIDATE_AUTHORITY" ) ); // NOI18N

			_panel.add( _validateCheckBox, 0, 5, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				SQLAnyPanelConstants.INSETS_FIRST );
			_panel.add( _validateTextMultiLineLabel, 1, 5, 0, 1,
				1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				SQLAnyPanelConstants.INSETS_FIRST );

			_profileCheckBox = new SybCheckBox(
				Support.getString( "USER_WIZ_CHKB_PROFILE_AUTHORITY" ) ); // NOI18N
			_profileTextMultiLineLabel = new SQLAnyMultiLineLabel(
				Support.getString( "USER_WIZ_LABL_PROFILE_AUTHORITY" ) ); // NOI18N

			_panel.add( _profileCheckBox, 0, 6, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				SQLAnyPanelConstants.INSETS_FIRST );
			_panel.add( _profileTextMultiLineLabel, 1, 6, 0, 1,
				1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				SQLAnyPanelConstants.INSETS_FIRST );

			_readFileCheckBox = new SybCheckBox(
				Support.getString( "USER_WIZ_CHKB_READFILE_AUTHORITY" ) ); // NOI18N
			_readFileTextMultiLineLabel = new SQLAnyMultiLineLabel(
				Support.getString( "USER_WIZ_LABL_READFILE_AUTHORITY" ) ); // NOI18N

			_panel.add( _readFileCheckBox, 0, 7, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				SQLAnyPanelConstants.INSETS_FIRST );
			_panel.add( _readFileTextMultiLineLabel, 1, 7, 0, 1,
				1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				SQLAnyPanelConstants.INSETS_FIRST );

			_readClientFileCheckBox = new SybCheckBox(
				Support.getString( "USER_WIZ_CHKB_READCLIENTFILE_AUTHORITY" ) ); // NOI18N
			_readClientFileTextMultiLineLabel = new SQLAnyMultiLineLabel(
				Support.getString( "USER_WIZ_LABL_READCLIENTFILE_AUTHORITY" ) ); // NOI18N

			_panel.add( _readClientFileCheckBox, 0, 8, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				SQLAnyPanelConstants.INSETS_FIRST );
			_panel.add( _readClientFileTextMultiLineLabel, 1, 8, 0, 1,
				1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				SQLAnyPanelConstants.INSETS_FIRST );

			_writeClientFileCheckBox = new SybCheckBox(
				Support.getString( "USER_WIZ_CHKB_WRITECLIENTFILE_AUTHORITY" ) ); // NOI18N
			_writeClientFileTextMultiLineLabel = new SQLAnyMultiLineLabel(
				Support.getString( "USER_WIZ_LABL_WRITECLIENTFILE_AUTHORITY" ) ); // NOI18N

			_panel.add( _writeClientFileCheckBox, 0, 9, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				SQLAnyPanelConstants.INSETS_FIRST );
			_panel.add( _writeClientFileTextMultiLineLabel, 1, 9, 0, 1,
				1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				SQLAnyPanelConstants.INSETS_FIRST );

			_panel.add( Box.createGlue(), 0, 10, 0, 1, 0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
				SQLAnyPanelConstants.INSETS_NONE );

			_init();
		}

		protected void _init()
		{
			final String messageKey;
			switch ( _type )
			{
			case USER:
				messageKey = "USER_WIZ_QUES_AUTHORITIES_USER"; // NOI18N
				break;
			case GROUP:
				messageKey = "USER_WIZ_QUES_AUTHORITIES_GROUP"; // NOI18N
				break;
			case REMOTE:
				messageKey = "USER_WIZ_QUES_AUTHORITIES_REMOTE_USER"; // NOI18N
				break;
			case PUBLISHER:
			case CONSOLIDATED:
			case ROLE:
			case USEREXTROLE:
			case COMPATROLE:
			case SYSROLE:
			case SYSPRIV:
			default:
				throw new AssertionError( "Unexpected user type: " + _type ); // NOI18N
			}

			_authoritiesTextMultiLineLabel.setText(
				Support.getString( messageKey ) );

			// Remote users get REMOTE DBA preselected; every other box starts unchecked.
			_remoteDbaCheckBox.setSelected( _type == SAUser.UserType.REMOTE );
		}

		// SCPageController...

		public void enableComponents()
		{
			// Without profile authority support the box is disabled; since it starts unchecked and
			// is never re-enabled here, deploy then stores false for it.
			if ( !_database.isProfileAuthorityAvailable() )
			{
				_profileCheckBox.setEnabled( false );
				_profileTextMultiLineLabel.setEnabled( false );
			}
		}

		/**
		 * Copies all nine checkbox states onto _user, including disabled ones.
		 */
		public boolean deploy()
		{
			_user.setDBAAuthority( _dbaCheckBox.isSelected() );
			_user.setResourceAuthority( _resourceCheckBox.isSelected() );
			_user.setRemoteDBAAuthority( _remoteDbaCheckBox.isSelected() );
			_user.setBackupAuthority( _backupCheckBox.isSelected() );
			_user.setValidateAuthority( _validateCheckBox.isSelected() );
			_user.setProfileAuthority( _profileCheckBox.isSelected() );
			_user.setReadFileAuthority( _readFileCheckBox.isSelected() );
			_user.setReadClientFileAuthority( _readClientFileCheckBox.isSelected() );
			_user.setWriteClientFileAuthority( _writeClientFileCheckBox.isSelected() );

			return true;
		}

		/**
		 * No listeners were attached on this page, so only the references are cleared.
		 */
		public void releaseResources()
		{
			_authoritiesTextMultiLineLabel = null;
			_dbaCheckBox = null;
			_dbaTextMultiLineLabel = null;
			_resourceCheckBox = null;
			_resourceTextMultiLineLabel = null;
			_remoteDbaCheckBox = null;
			_remoteDbaTextMultiLineLabel = null;
			_backupCheckBox = null;
			_backupTextMultiLineLabel = null;
			_validateCheckBox = null;
			_validateTextMultiLineLabel = null;
			_profileCheckBox = null;
			_profileTextMultiLineLabel = null;
			_readFileCheckBox = null;
			_readFileTextMultiLineLabel = null;
			_readClientFileCheckBox = null;
			_readClientFileTextMultiLineLabel = null;
			_writeClientFileCheckBox = null;
			_writeClientFileTextMultiLineLabel = null;

			super.releaseResources();
		}
	}

	/**
	 * Remote users only: picks the SQL Remote message type and the address, which must be unique
	 * across all users.
	 */
	protected class MessageTypePage extends SQLAnyBaseWizardPageController
		implements DocumentListener
	{
		protected SQLAnyLabel _messageTypeTextLabel;
		protected SQLAnyComboBox< SQLAnyIconTextUserData > _messageTypeComboBox;
		protected SQLAnyLabel _addressTextLabel;
		protected SQLAnyTextField _addressTextField;

		protected MessageTypePage( SCDialogSupport dialogSupport )
			throws SAException
		{
			// Uses the remote icon directly, which matches _icon because this page exists only for
			// REMOTE.
			super( dialogSupport, ICON_SRUSER_WIZ,
				Support.getString( "USER_WIZ_WIZT_MESSAGE_TYPE" ), // NOI18N
				Support.getString( "USER_WIZ_WIZD_MESSAGE_TYPE" ), // NOI18N
				16777312 );

			_messageTypeComboBox = new SQLAnyComboBox<SQLAnyIconTextUserData>();

			_messageTypeTextLabel = new SQLAnyLabel(
				Support.getString( "USER_WIZ_QUEM_MESSAGE_TYPE" ) ); // NOI18N
			_messageTypeTextLabel.setLabelFor( _messageTypeComboBox );

			_panel.add( _messageTypeTextLabel, 1, 1, 0, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				SQLAnyPanelConstants.INSETS );

			_panel.add( _messageTypeComboBox, 1, 2, 0, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				SQLAnyPanelConstants.INSETS );

			_addressTextField = new SQLAnyTextField();
			_addressTextField.setPreferredWidth( 200 );
			_addressTextLabel = new SQLAnyLabel(
				Support.getString( "USER_WIZ_QUEM_ADDRESS" ) ); // NOI18N
			_addressTextLabel.setLabelFor( _addressTextField );

			_panel.add( _addressTextLabel, 1, 3, 0, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				SQLAnyPanelConstants.INSETS );

			_panel.add( _addressTextField, 1, 4, 0, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				SQLAnyPanelConstants.INSETS );

			_panel.add( Box.createGlue(), 1, 5, 0, 1, 0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
				SQLAnyPanelConstants.INSETS_NONE );

			_init();
		}

		/**
		 * Lists every message type in the database; no item is preselected in this code.
		 */
		protected void _init() throws SAException
		{
			Iterator< SASQLRemoteMessageType > it;
			for ( it = _database.getSQLRemoteMessageTypeSet().
				getObjects().iterator(); it.hasNext(); )
			{
				SASQLRemoteMessageType sqlRemoteMessageType = it.next();

				_messageTypeComboBox.addItem(
					Support.createITU( sqlRemoteMessageType ) );
			}

			_addressTextField.getDocument().addDocumentListener( this );
		}

		// SCPageController...

		public void enableComponents()
		{
			// Proceed is allowed only when the trimmed address is not empty.
			setProceedButtonsEnabled(
				_addressTextField.getText().trim().length() > 0 );
		}

		/**
		 * Compares the trimmed address with every existing user's address, ignoring case, so
		 * "Site1" is rejected when "SITE1" exists. Users with no address never match, since
		 * equalsIgnoreCase returns false for null.
		 */
		public boolean verify()
		{
			String address = _addressTextField.getText().trim();

			try
			{
				// check for address duplication...

				Iterator< SAUser > it;
				for ( it = _database.getUserSet().
					getObjects().iterator(); it.hasNext(); )
				{
					SAUser user = it.next();

					if ( address.equalsIgnoreCase( user.getAddress() ) )
					{
						Support.showError( getJDialog(), MessageText.format(
							Support.getString(
								"SRUSER_ERRM_ADDRESS_EXISTS" ), // NOI18N
							new Object[] { user.getName() } ) );

						_addressTextField.requestFocusInWindow();
						return false;
					}
				}
			}
			catch ( SAException ex )
			{
				Support.showSAException( getJDialog(), ex );
				return false;
			}

			return true;
		}

		public boolean deploy()
		{
			_user.setMessageType( _messageTypeComboBox.getSelectedString() );
			_user.setAddress( _addressTextField.getText().trim() );

			// On role-based databases a grant of the RUN_REPLICATION role to the new user's name
			// is prepared; the name is already set because NamePage comes earlier.
			if ( _database.isRoleBasedSecurityAvailable() )
			{
				try
				{
					SAUser publicUser = _database.getUserSet().getObjectByName(
						SAPredefinedRole.RUN_REPLICATION.getRoleName() );

					// Exercise is granted but not admin. Each run of deploy replaces any grant
					// prepared by an earlier run.
					_priv = new SAPriv(
						_database, publicUser, _user.getName() );
					_priv.setHasExercise( true );
					_priv.setHasAdmin( false );
				}
				catch ( SAException ex )
				{
					Support.showSAException( getJDialog(), ex );
					return false;
				}
			}

			return true;
		}

		public void releaseResources()
		{
			_addressTextField.getDocument().removeDocumentListener( this );

			_messageTypeTextLabel = null;
			_messageTypeComboBox = null;
			_addressTextLabel = null;
			_addressTextField = null;

			super.releaseResources();
		}

		// DocumentListener...

		public void changedUpdate( DocumentEvent ev )
		{
			enableComponents();
		}

		public void insertUpdate( DocumentEvent ev )
		{
			enableComponents();
		}

		public void removeUpdate( DocumentEvent ev )
		{
			enableComponents();
		}
	}

	/**
	 * Remote users only: chooses when messages are sent, either always, every HH:mm, or daily at
	 * HH:mm.
	 */
	protected class FrequencyPage extends SQLAnyBaseWizardPageController
		implements ItemListener, DocumentListener
	{
		protected SQLAnyMultiLineLabel _sendTextMultiLineLabel;
		protected SybRadioButton _sendThenCloseRadioButton;
		protected SybRadioButton _sendEveryRadioButton;
		protected SQLAnyMaskedTextField _sendEveryMaskedTextField;
		protected SybRadioButton _sendDailyRadioButton;
		protected SQLAnyMaskedTextField _sendDailyMaskedTextField;

		protected FrequencyPage( SCDialogSupport dialogSupport )
		{
			super( dialogSupport, ICON_SRUSER_WIZ,
				Support.getString( "USER_WIZ_WIZT_FREQUENCY" ), // NOI18N
				Support.getString( "USER_WIZ_WIZD_FREQUENCY" ), // NOI18N
				16777312 );

			_sendTextMultiLineLabel = new SQLAnyMultiLineLabel(
				Support.getString( "USER_WIZ_QUES_FREQUENCY" ) ); // NOI18N

			_panel.add( _sendTextMultiLineLabel, 1, 0, 0, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				SQLAnyPanelConstants.INSETS );

			_sendThenCloseRadioButton = new SybRadioButton(
				Support.getString( "USER_WIZ_RADB_SEND_THEN_CLOSE" ) ); // NOI18N
			_sendEveryRadioButton = new SybRadioButton(
				Support.getString( "USER_WIZ_RADB_SEND_EVERY" ) ); // NOI18N
			_sendEveryMaskedTextField = new SQLAnyMaskedTextField( STR_MASK );
			_sendEveryMaskedTextField.setPreferredWidthToFit();
			_sendDailyRadioButton = new SybRadioButton(
				Support.getString( "USER_WIZ_RADB_SEND_DAILY" ) ); // NOI18N
			_sendDailyMaskedTextField = new SQLAnyMaskedTextField( STR_MASK );
			_sendDailyMaskedTextField.setPreferredWidthToFit();

			// The radio buttons are grouped so at most one is selected; deploy treats neither
			// daily nor every selected as ALWAYS.
			SQLAnyButtonGroup.createButtonGroup( new SybRadioButton[] {
				_sendThenCloseRadioButton,
				_sendEveryRadioButton,
				_sendDailyRadioButton } );

			_panel.add( _sendThenCloseRadioButton, 1, 1, 0, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				SQLAnyPanelConstants.INSETS_FIRST );

			_panel.add( _sendEveryRadioButton, 1, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				SQLAnyPanelConstants.INSETS_MIDDLE );
			_panel.add( _sendEveryMaskedTextField, 2, 2, 0, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				SQLAnyPanelConstants.INSETS );

			_panel.add( _sendDailyRadioButton, 1, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				SQLAnyPanelConstants.INSETS_LAST );
			_panel.add( _sendDailyMaskedTextField, 2, 3, 0, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				SQLAnyPanelConstants.INSETS );

			_panel.add( Box.createGlue(), 0, 4, 0, 1, 0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
				SQLAnyPanelConstants.INSETS_NONE );

			_init();

		}

		protected void _init()
		{
			// Both fields start with their send frequency's default value, even the one that is
			// not selected.
			_sendEveryMaskedTextField.setText(
				SAUser.SendFrequency.PERIODICALLY.getDefaultValue() );
			_sendDailyMaskedTextField.setText(
				SAUser.SendFrequency.DAILY.getDefaultValue() );

			_sendThenCloseRadioButton.addItemListener( this );
			_sendEveryRadioButton.addItemListener( this );
			_sendEveryMaskedTextField.getDocument().addDocumentListener( this );
			_sendDailyRadioButton.addItemListener( this );
			_sendDailyMaskedTextField.getDocument().addDocumentListener( this );
		}

		// SCPageController...

		public void enableComponents()
		{
			_sendEveryMaskedTextField.setEnabled( _sendEveryRadioButton.isSelected() );

			_sendDailyMaskedTextField.setEnabled( _sendDailyRadioButton.isSelected() );

			if ( ( _sendEveryRadioButton.isSelected() && !_sendEveryMaskedTextField.isFullySpecified() ) ||
				( _sendDailyRadioButton.isSelected() && !_sendDailyMaskedTextField.isFullySpecified() ) )
			{
				setProceedButtonsEnabled( false );
			}
			else
			{
				setProceedButtonsEnabled( true );
			}
		}

		/**
		 * Only the selected option's field is checked as a valid 24-hour time; the send-then-close
		 * option needs no check.
		 */
		public boolean verify()
		{
			if ( _sendEveryRadioButton.isSelected() )
			{
				if ( !SQLAnyUtils.isValid24HourTime( _sendEveryMaskedTextField.getText( false ) ) )
				{
					Support.showError( getJDialog(),
						Support.getString(
							"SRUSER_ERRM_SEND_EVERY_OUT_OF_RANGE" ) ); // NOI18N

					_sendEveryMaskedTextField.requestFocusInWindow();
					return false;
				}
			}
			else if ( _sendDailyRadioButton.isSelected() )
			{
				if ( !SQLAnyUtils.isValid24HourTime( _sendDailyMaskedTextField.getText( false ) ) )
				{
					Support.showError( getJDialog(),
						Support.getString(
							"SRUSER_ERRM_SEND_DAILY_OUT_OF_RANGE" ) ); // NOI18N

					_sendDailyMaskedTextField.requestFocusInWindow();
					return false;
				}
			}

			return true;
		}

		/**
		 * Parses the selected field with TIME_FORMAT; "02:30" becomes a Time of 02:30 on the epoch
		 * day in the default time zone. ALWAYS stores a null send time.
		 */
		public boolean deploy()
		{
			SAUser.SendFrequency sendFrequency;
			Time sendTime;

			try
			{
				if ( _sendDailyRadioButton.isSelected() )
				{
					sendFrequency = SAUser.SendFrequency.DAILY;
					sendTime = new Time(
						TIME_FORMAT.parse( _sendDailyMaskedTextField.getText() ).getTime() );
				}
				else if ( _sendEveryRadioButton.isSelected() )
				{
					sendFrequency = SAUser.SendFrequency.PERIODICALLY;
					sendTime = new Time(
						TIME_FORMAT.parse( _sendEveryMaskedTextField.getText() ).getTime() );
				}
				else
				{
					sendFrequency = SAUser.SendFrequency.ALWAYS;
					sendTime = null;
				}
			}
			catch ( ParseException ex )
			{
				// A parse failure keeps the wizard on this page and shows the error under the
				// create-failed message.
				Support.showDetailsError(
					getJDialog(), ex,
					Support.getString( "USER_ERRM_CREATE_FAILED" ) // NOI18N
					);
				return false;
			}

			_user.setSendFrequency( sendFrequency );
			_user.setSendTime( sendTime );

			return true;
		}

		public void releaseResources()
		{
			_sendThenCloseRadioButton.removeItemListener( this );
			_sendEveryRadioButton.removeItemListener( this );
			_sendEveryMaskedTextField.getDocument().removeDocumentListener( this );
			_sendDailyRadioButton.removeItemListener( this );
			_sendDailyMaskedTextField.getDocument().removeDocumentListener( this );

			// The masked fields are destroyed after their document listeners are removed and
			// before their references are cleared.
			_sendEveryMaskedTextField.destroy();
			_sendDailyMaskedTextField.destroy();

			_sendTextMultiLineLabel = null;
			_sendThenCloseRadioButton = null;
			_sendEveryRadioButton = null;
			_sendEveryMaskedTextField = null;
			_sendDailyRadioButton = null;
			_sendDailyMaskedTextField = null;

			super.releaseResources();
		}

		// ItemListener...

		public void itemStateChanged( ItemEvent ev )
		{
			enableComponents();
		}

		// DocumentListener...

		public void changedUpdate( DocumentEvent ev )
		{
			enableComponents();
		}

		public void insertUpdate( DocumentEvent ev )
		{
			enableComponents();
		}

		public void removeUpdate( DocumentEvent ev )
		{
			enableComponents();
		}
	}

	/**
	 * Last input page: an optional free-text comment, stored exactly as typed, without trimming,
	 * and empty is allowed.
	 */
	protected class CommentPage extends SQLAnyBaseWizardPageController
	{
		protected SQLAnyLabel _commentTextLabel;
		protected SQLAnyTextArea _commentTextArea;

		protected CommentPage( SCDialogSupport dialogSupport )
		{
			super( dialogSupport, _icon,
				Support.getString( "USER_WIZ_WIZT_COMMENT" ), // NOI18N
				Support.getString( "USER_WIZ_WIZD_COMMENT" ), // NOI18N
				16777312 );

			_commentTextArea = new SQLAnyTextArea();
			// The preferred size goes on the scroll pane, since the scroll pane, not the text
			// area, is what is added to the panel.
			_commentTextArea.getScrollPane().setPreferredSize(
				new Dimension( 500, 100 ) );

			_commentTextLabel = new SQLAnyLabel();
			_commentTextLabel.setLabelFor( _commentTextArea );

			_panel.add( _commentTextLabel, 1, 0, 0, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				SQLAnyPanelConstants.INSETS );

			_panel.add( _commentTextArea.getScrollPane(), 1, 1, 0, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				SQLAnyPanelConstants.INSETS );

			_init();
		}

		protected void _init()
		{
			final String labelKey;
			switch ( _type )
			{
			case USER:
				labelKey = "USER_WIZ_SNTM_COMMENT_USER"; // NOI18N
				break;
			case GROUP:
				labelKey = "USER_WIZ_SNTM_COMMENT_GROUP"; // NOI18N
				break;
			case REMOTE:
				labelKey = "USER_WIZ_SNTM_COMMENT_REMOTE_USER"; // NOI18N
				break;
			case PUBLISHER:
			case CONSOLIDATED:
			case ROLE:
			case USEREXTROLE:
			case COMPATROLE:
			case SYSROLE:
			case SYSPRIV:
			default:
				throw new AssertionError( "Unexpected user type: " + _type ); // NOI18N
			}

			_commentTextLabel.setText( Support.getString( labelKey ) );
		}

		// SCPageController...

		public boolean deploy()
		{
			_user.setComment( _commentTextArea.getText() );

			return true;
		}

		public void releaseResources()
		{
			_commentTextLabel = null;
			_commentTextArea = null;

			super.releaseResources();
		}
	}
}
