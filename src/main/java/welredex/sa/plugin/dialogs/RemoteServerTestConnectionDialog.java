/*
 * Shows a modal dialog that asks for a password for an external login and passes it back to the
 * caller. Its single page shows a message naming the login, a caption and a password field. OK
 * copies the typed password into the output parameter. The constructor throws no checked
 * exception, so showDialog has no error path and returns the value of render().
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

import welredex.sa.SAExternalLogin;
import welredex.sa.plugin.Support;

import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Box;

public class RemoteServerTestConnectionDialog
    extends SQLAnyBaseDialogController
{

    /**
     * Read by the page's _init through the outer instance; _password is the caller's holder for
     * the typed text.
     */
    protected SAExternalLogin                      _externalLogin;
    protected OutputParm<String>                   _password;

    public static boolean showDialog(Window window,
                                     SAExternalLogin externalLogin,
                                     OutputParm<String> password)
    {
        SCDialogSupport dialog_support = Support.createDialogSupport(window);
        RemoteServerTestConnectionDialog dialog_controller = new RemoteServerTestConnectionDialog(
            dialog_support, externalLogin, password);

        dialog_support.setDialogController(dialog_controller);
        dialog_support.setTitle(Support.getString("REMSERVER_TEST_CONNECTION_DLG_WINT"));
        dialog_support.setResizable(true);
        dialog_support.setStandardButtons(true);
        dialog_support.setHelpButton(false);
        dialog_support.setModal(true);

        return dialog_support.render();
    }

    protected RemoteServerTestConnectionDialog(SCDialogSupport dialogSupport,
                                               SAExternalLogin externalLogin,
                                               OutputParm<String> password)
    {
        super(dialogSupport, new SCPageController[1]);

        _externalLogin = externalLogin;
        _password = password;

        // Fields are assigned first because the page's constructor calls _init, which reads
        // _externalLogin.
        _pageControllers[0] = new DialogPage(dialogSupport);
    }

    @Override
    public void releaseResources()
    {
        _externalLogin = null;
        _password = null;

        super.releaseResources();
    }

    protected class DialogPage
        extends SQLAnyBasePageController
    {

        /**
         * The message label and password field are created at declaration, since the constructor
         * configures and places them at once.
         */
        protected SQLAnyMultiLineLabel         _passwordMultiLineLabel = new SQLAnyMultiLineLabel();
        protected SQLAnyPasswordField          _passwordTextField = new SQLAnyPasswordField();
        protected SQLAnyLabel                  _passwordTextLabel;

        protected DialogPage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport);

            _passwordTextField.setPreferredWidth(300);
            _passwordTextLabel = new SQLAnyLabel(Support.getString("REMSERVER_TEST_CONNECTION_DLG_LBCM_PWD"));
            _passwordTextLabel.setLabelFor(_passwordTextField);
            _panel.add(_passwordMultiLineLabel,
                0, 0,
                0, 1,
                1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);
            _panel.add(_passwordTextLabel,
                0, 1,
                1, 1,
                0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _panel.add(_passwordTextField,
                1, 1,
                0, 1,
                1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);

            // Glue in row 3 with weight in both directions takes all spare space, keeping the
            // message and the field at the top.
            _panel.add(Box.createGlue(),
                0, 3,
                0, 1,
                1, 1,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                SQLAnyPanelConstants.INSETS_NONE);

            _init();
        }

        protected void _init()
        {
            // The message template depends on whether the login's database reports password views
            // as available, and the login's display name is substituted into it.
            _passwordMultiLineLabel.setText(MessageText.format(
                Support.getString(_externalLogin.getDatabase().arePasswordViewsAvailable()
                    ? "REMSERVER_TEST_CONNECTION_DLG_SENT_EXTLOGIN_PWD"
                    : "REMSERVER_TEST_CONNECTION_DLG_SENT_EXTLOGIN_PWD_NO_AUP"),
                new Object[] {_externalLogin.getDisplayName()}));
        }

        public boolean deploy()
        {
            // Always accepts: no length or content check is made, so whatever the field holds,
            // including nothing, is handed back.
            _password.value = _passwordTextField.getPasswordString();

            return true;
        }

    }

}
