/*
 * Builds and runs a modal properties dialog that displays an external login without letting the
 * user edit it. The General page shows the icon, name, type, server, user and, for a remote
 * server, the login name. The constructor maps the login's server type to a flag and a label
 * resource key before it creates the page, because the page's constructor reads both. No deploy or
 * cancel is overridden here, and the page wires no change listeners.
 */
package welredex.sa.plugin.properties;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;

import welredex.sa.SAExternalLogin;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.JSeparator;

/**
 * Dialog controller whose single page only displays values taken from the external login.
 */
public class ExternalLoginProperties extends SQLAnyBasePropertiesDialogController {

    //////////////////////////////////////////////////////////////////////////////
    // Static  MEMBERs
    //////////////////////////////////////////////////////////////////////////////

    /**
     * Shows the external login properties dialog.
     *
     * @param  parent         Parent of the properties dialog.
     * @param  externalLogin  External login.
     *
     * @return  If true, the properties were successfully modified.
     */
    public static boolean showDialog( Window parent, SAExternalLogin externalLogin ) {

        SCDialogSupport dialogSupport = Support.createDialogSupport( parent );

        // The constructor throws no checked exception, so no error handling is needed before the
        // dialog is shown.
        dialogSupport.setDialogController( new ExternalLoginProperties( dialogSupport, externalLogin ) );

        // The resource pattern receives the login's display name as its only argument.
        dialogSupport.setTitle( MessageText.format( Support.getString( "EXTLOGIN_PROP_WINT" ), new Object[] { externalLogin.getDisplayName() } ) ); //$NON-NLS-1$
        dialogSupport.setResizable( true );
        dialogSupport.setStandardButtons( true );
        dialogSupport.setModal( true );

        // Returns whatever render reports for this dialog.
        return( dialogSupport.render() );
    }

    //////////////////////////////////////////////////////////////////////////////
    // PROTECTED MEMBERs
    //////////////////////////////////////////////////////////////////////////////

    protected SAExternalLogin _externalLogin;
    /**
     * True only for logins on a remote server. It decides whether the login-name row is built and
     * filled.
     */
    protected boolean         _isForRemoteServer;
    /**
     * Resource key for the server row's caption, chosen by the server type.
     */
    protected String          _serverLabelResource;

    //////////////////////////////////////////////////////////////////////////////
    // CONSTRUCTORs
    //////////////////////////////////////////////////////////////////////////////

    protected ExternalLoginProperties( SCDialogSupport dialogSupport, SAExternalLogin externalLogin ) {

        super( dialogSupport, new SCPageController[1] );

        _externalLogin = externalLogin;
        // Only REMSERVER and DIRSERVER are accepted. Any other server type fails with an
        // AssertionError before the page exists.
        switch( _externalLogin.getServerType() ) {

            case REMSERVER:
                _isForRemoteServer = true;
                _serverLabelResource = "LABC_REMOTE_SERVER"; //$NON-NLS-1$
            break;

            case DIRSERVER:
                _isForRemoteServer = false;
                _serverLabelResource = "LABC_DIRECTORY_ACCESS_SERVER"; //$NON-NLS-1$
            break;

            default:
                throw new AssertionError( "Unexpected server type: " + _externalLogin.getServerType() );   //$NON-NLS-1$
        }

        // Created after the flag and the resource key are set, because the page's constructor uses
        // both.
        _pageControllers[0] = new GeneralPage( dialogSupport );
    }

    //////////////////////////////////////////////////////////////////////////////
    // PUBLIC METHODs
    //////////////////////////////////////////////////////////////////////////////

    /** Called to release all resources. */
    @Override
    public void releaseResources() {

        // Drops the login and the key; the page must not be used after this.
        _externalLogin = null;
        _serverLabelResource = null;

        super.releaseResources();
    }

    //////////////////////////////////////////////////////////////////////////////
    // PROTECTED CLASSes
    //////////////////////////////////////////////////////////////////////////////

    protected class GeneralPage extends SQLAnyBasePropertiesPageController {

        /**
         * Display labels filled once by _init. The two login-name labels stay null unless the
         * login is for a remote server.
         */
        protected SQLAnyLabel _iconLabel;
        protected SQLAnyLabel _nameLabel;
        protected SQLAnyLabel _typeTextLabel;
        protected SQLAnyLabel _typeLabel;
        protected SQLAnyLabel _serverTextLabel;
        protected SQLAnyLabel _serverLabel;
        protected SQLAnyLabel _userTextLabel;
        protected SQLAnyLabel _userLabel;
        protected SQLAnyLabel _loginNameTextLabel;
        protected SQLAnyLabel _loginNameLabel;

        /**
         * Builds the rows from top to bottom, then fills them from the login with _init.
         */
        protected GeneralPage( SCDialogSupport dialogSupport ) {

            super( dialogSupport, Support.getString( "TABP_GENERAL" ) ); //$NON-NLS-1$

            _iconLabel = new SQLAnyLabel();
            _panel.add( _iconLabel,
                          0, 0, 1, 1, 0, 0,
                          GridBagConstraints.WEST,
                          GridBagConstraints.NONE,
                          SQLAnyPanelConstants.INSETS );

            _nameLabel = new SQLAnyLabel();
            _panel.add( _nameLabel,
                          1, 0, 0, 1, 0, 0,
                          GridBagConstraints.WEST,
                          GridBagConstraints.NONE,
                          SQLAnyPanelConstants.INSETS );

            _panel.add( new JSeparator(),
                          0, 1, 0, 1, 0, 0,
                          GridBagConstraints.WEST,
                          GridBagConstraints.HORIZONTAL,
                          SQLAnyPanelConstants.INSETS );

            _typeTextLabel = new SQLAnyLabel( Support.getString( "LABC_TYPE" ) ); //$NON-NLS-1$
            _typeLabel = new SQLAnyLabel();
            _panel.add( _typeTextLabel,
                          0, 2, 1, 1, 0, 0,
                          GridBagConstraints.WEST,
                          GridBagConstraints.NONE,
                          SQLAnyPanelConstants.INSETS );

            _panel.add( _typeLabel,
                          1, 2, 0, 1, 0, 0,
                          GridBagConstraints.WEST,
                          GridBagConstraints.NONE,
                          SQLAnyPanelConstants.INSETS );

            // The caption comes from the key chosen in the outer constructor. For a DIRSERVER
            // login it reads as a directory access server.
            _serverTextLabel = new SQLAnyLabel( Support.getString( _serverLabelResource ) );
            _serverLabel = new SQLAnyLabel();
            _panel.add( _serverTextLabel,
                          0, 3, 1, 1, 0, 0,
                          GridBagConstraints.WEST,
                          GridBagConstraints.NONE,
                          SQLAnyPanelConstants.INSETS );

            _panel.add( _serverLabel,
                          1, 3, 0, 1, 0, 0,
                          GridBagConstraints.WEST,
                          GridBagConstraints.NONE,
                          SQLAnyPanelConstants.INSETS );

            _userTextLabel = new SQLAnyLabel( Support.getString( "LABC_USER" ) );
            _userLabel = new SQLAnyLabel();
            _panel.add( _userTextLabel,
                          0, 4, 1, 1, 0, 0,
                          GridBagConstraints.WEST,
                          GridBagConstraints.NONE,
                          SQLAnyPanelConstants.INSETS );

            _panel.add( _userLabel,
                          1, 4, 0, 1, 0, 0,
                          GridBagConstraints.WEST,
                          GridBagConstraints.NONE,
                          SQLAnyPanelConstants.INSETS );

            // The separator and the login-name row are added only for remote servers, so directory
            // access logins show no login name.
            if( _isForRemoteServer ) {

                _panel.add( new JSeparator(),
                              0, 5, 0, 1, 0, 0,
                              GridBagConstraints.WEST,
                              GridBagConstraints.HORIZONTAL,
                              SQLAnyPanelConstants.INSETS );

                _loginNameTextLabel = new SQLAnyLabel( Support.getString( "LABC_LOGIN_NAME" ) ); //$NON-NLS-1$
                _loginNameLabel = new SQLAnyLabel();
                _panel.add( _loginNameTextLabel,
                              0, 6, 1, 1, 0, 0,
                              GridBagConstraints.WEST,
                              GridBagConstraints.NONE,
                              SQLAnyPanelConstants.INSETS );

                _panel.add( _loginNameLabel,
                              1, 6, 0, 1, 0, 0,
                              GridBagConstraints.WEST,
                              GridBagConstraints.NONE,
                              SQLAnyPanelConstants.INSETS );
            }

            // A fixed 250 by 100 rigid area keeps the page at least that large, even with few
            // rows.
            _panel.add( Box.createRigidArea( new Dimension( 250, 100 ) ),
                          1, 7, 0, 1, 0, 0,
                          GridBagConstraints.CENTER,
                          GridBagConstraints.NONE,
                          SQLAnyPanelConstants.INSETS_NONE );

            // Glue with weight in both directions takes up extra space when the dialog is resized,
            // keeping the rows packed at the top.
            _panel.add( Box.createGlue(),
                          0, 8, 0, 1, 1, 1,
                          GridBagConstraints.CENTER,
                          GridBagConstraints.BOTH,
                          SQLAnyPanelConstants.INSETS_NONE );

            _init();
        }

        /**
         * Copies display values from the login into the labels. The login-name label is written
         * only when it was created.
         */
        protected void _init() {

            _iconLabel.setIcon( _externalLogin.getLargeIcon() );
            _nameLabel.setText( _externalLogin.getDisplayName() );
            _typeLabel.setText( _externalLogin.getDisplayType() );
            _serverLabel.setText( _externalLogin.getServerName() );
            _userLabel.setText( _externalLogin.getDisplayUserName() );
            if( _isForRemoteServer ) {

                _loginNameLabel.setText( _externalLogin.getLoginName() );
            }
        }

        @Override
        public void onInitDialog() {
            // Adds a warning box to the panel built from the PROPERTIES command's
            // insufficient-privileges message for this login, before the base initialization runs.
            InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet( getJDialog(), _panel, SAPluginCommand.PROPERTIES.getInsufficientPrivilegesMessage( getJDialog(), _externalLogin ) );

            super.onInitDialog();
        }

        public void showHelp() {
            // Opens the help topic for the General page of external login properties.
            Support.showHelpIndex( "HELP_SA_EXTLOGIN_PROP_GENERAL", _dialogSupport ); //$NON-NLS-1$
        }

        /**
         * Clears every label, including the login-name labels that stay null for directory access
         * logins, then releases the base page.
         */
        @Override
        public void releaseResources() {

            _iconLabel = null;
            _nameLabel = null;
            _typeTextLabel = null;
            _typeLabel = null;
            _serverTextLabel = null;
            _serverLabel = null;
            _userTextLabel = null;
            _userLabel = null;
            _loginNameTextLabel = null;
            _loginNameLabel = null;

            super.releaseResources();
        }
    }
}
