/*
 * Asks for the user id and password to use when disconnecting a user from the named database, in a
 * modal dialog with one page. showDialog builds the dialog support, installs this controller and
 * renders it. The page re-checks the OK button on every edit to either field. When the page
 * deploys, it copies the entered values into the caller's OutputParm holders.
 */
package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyPasswordField;
import com.sybase.sqlanywhere.util.SQLAnyTextField;

import welredex.sa.plugin.Support;

import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

//
// Shows a dialog for the connection credentials needed to
// disconnect a user.
//
public class ConnectedUserDisconnectDialog
    extends SQLAnyBaseDialogController
{
    //
    // Shows the dialog, returning true if the dialog was Ok'd.
    // Sets the userid and password passed into the parm objects.
    //
    public static boolean showDialog( Window owner, String databaseName,
                                      OutputParm<String> userid,
                                      OutputParm<String> password )
    {
        // The dialog support must exist before the controller, since the controller and its page
        // are both built around it.
        SCDialogSupport dialogSupport = Support.createDialogSupport( owner );

        dialogSupport.setDialogController(
            new ConnectedUserDisconnectDialog(
                dialogSupport, databaseName, userid, password ));

        dialogSupport.setTitle( Support.getString( "CONNUSER_DISCONNECT_DLG_WINT" ));
        dialogSupport.setResizable( true );
        dialogSupport.setStandardButtons( true );
        dialogSupport.setHelpButton( false );
        dialogSupport.setModal( true );

        return dialogSupport.render();
    }

    protected ConnectedUserDisconnectDialog( SCDialogSupport dialogSupport, String databaseName,
                                             OutputParm<String> userid, OutputParm<String> password )
    {
        // The one-slot page array is filled below; the fields are assigned first because the
        // DialogPage constructor runs _init, which reads _databaseName.
        super( dialogSupport, new SCPageController[ 1 ] );

        _databaseName = databaseName;
        _userid = userid;
        _password = password;

        _pageControllers[ 0 ] = new DialogPage( dialogSupport );
    }

    /**
     * Drops the references to the caller's holders and the name before the base class releases the
     * pages.
     */
    public void releaseResources()
    {
        _databaseName = null;
        _userid = null;
        _password = null;

        super.releaseResources();
    }
    //
    // Page with the user id and password fields.
    //
    protected class DialogPage
        extends SQLAnyBasePageController
        implements DocumentListener
    {
        /**
         * The layout has the message label across row 0, label and field pairs in rows 1 and 2,
         * and glue in row 3 whose weights of 1.0 take up the spare space below the fields.
         */
        protected DialogPage( SCDialogSupport dialogSupport )
        {
            super( dialogSupport );

            // Disconnect section.
            _panel.add( _disconnectMultiLineLabel, 0, 0, 0, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS );

            _userIdTextField = new SQLAnyTextField();
            _userIdTextField.setPreferredWidth( 300 );

            _userIdTextLabel = new SQLAnyLabel( Support.getString( "CONNUSER_DISCONNECT_DLG_LBCM_USER_ID" ));
            _userIdTextLabel.setLabelFor( _userIdTextField );

            _panel.add( _userIdTextLabel, 0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );
            _panel.add( _userIdTextField, 1, 1, 0, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS );

            _passwordTextField = new SQLAnyPasswordField();
            _passwordTextField.setPreferredWidth( 300 );

            _passwordTextLabel = new SQLAnyLabel( Support.getString( "CONNUSER_DISCONNECT_DLG_LBCM_PWD" ));
            _passwordTextLabel.setLabelFor( _passwordTextField );

            _panel.add( _passwordTextLabel, 0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );
            _panel.add( _passwordTextField, 1, 2, 0, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS );

            // Fill.
            _panel.add( Box.createGlue(), 0, 3, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE );

            // Runs after every component above exists, because _init fills the message label and
            // attaches listeners to both fields' documents.
            _init();
        }

        protected void _init()
        {
            // Puts the database name into the localized sentence shown at the top of the page.
            _disconnectMultiLineLabel.setText( MessageText.format(
                Support.getString( "CONNUSER_DISCONNECT_DLG_SENT_DISCONNECT" ), new Object[]{ _databaseName } ));

            // Each insert, remove or change in either field re-runs enableComponents; these
            // listeners are removed again in releaseResources.
            _userIdTextField.getDocument().addDocumentListener( this );
            _passwordTextField.getDocument().addDocumentListener( this );
        }

        public void enableComponents()
        {
            // The user id is trimmed but the password is not: an id of three spaces keeps OK
            // disabled, while a one-space password counts as entered.
            setOkButtonEnabled(
                _userIdTextField.getText().trim().length() > 0 &&
                _passwordTextField.getPasswordString().length() > 0 );
        }

        public boolean deploy()
        {
            // The trimmed id and the raw password are written into the caller's holders; returning
            // true adds no checks beyond the non-empty rule that gates the OK button.
            _userid.value = _userIdTextField.getText().trim();
            _password.value = _passwordTextField.getPasswordString();

            return(true);
        }

        public void releaseResources()
        {
            // Detaches the two listeners added in _init before the base class releases the page.
            _userIdTextField.getDocument().removeDocumentListener( this );
            _passwordTextField.getDocument().removeDocumentListener( this );

            super.releaseResources();
        }
        // *** DocumentListener Interface. -----------------------------------------------------
        public void changedUpdate( DocumentEvent e ) { enableComponents(); }
        /**
         * All three document events route to the same OK-button check.
         */
        public void insertUpdate( DocumentEvent e ) { enableComponents(); }
        public void removeUpdate( DocumentEvent e ) { enableComponents(); }

        // Disconnect section.
        protected SQLAnyMultiLineLabel _disconnectMultiLineLabel = new SQLAnyMultiLineLabel();

        protected SQLAnyLabel _userIdTextLabel;
        protected SQLAnyTextField _userIdTextField;

        protected SQLAnyPasswordField _passwordTextField;
        protected SQLAnyLabel _passwordTextLabel;
    }

    //
    // Members.
    //
    protected String _databaseName;
    /**
     * These holders belong to the caller, and the page writes to them only in deploy.
     */
    protected OutputParm<String> _userid;
    protected OutputParm<String> _password;
}
