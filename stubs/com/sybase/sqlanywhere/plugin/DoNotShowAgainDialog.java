// Stand-in for the plug-in framework's message boxes with a "do not show again" check box, remembered in a profile.
package com.sybase.sqlanywhere.plugin;

import com.sybase.central.SCProfile;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

public class DoNotShowAgainDialog
{
    /** Shows the message unless the user chose not to see it again. */
    public static void showInfoDialog( Component parent, Object message, SCProfile profile, String key )
    {
        _show( parent, message, profile, key, JOptionPane.INFORMATION_MESSAGE, null, true );
    }

    public static void showWarningDialog( Component parent, Object message, SCProfile profile, String key )
    {
        _show( parent, message, profile, key, JOptionPane.WARNING_MESSAGE, null, true );
    }

    /** Asks; once the user chose not to be asked again, the answer given then is the answer. */
    public static boolean showQuestionYesNoDialog( Component parent, Object message, SCProfile profile, String key,
                                                   boolean defaultYes )
    {
        return _show( parent, message, profile, key, JOptionPane.QUESTION_MESSAGE,
                      new String[] { SQLAnySupport.getString( "YES" ), SQLAnySupport.getString( "NO" ) }, defaultYes );
    }

    public static boolean showWarningOkCancelDialog( Component parent, Object message, SCProfile profile, String key,
                                                     boolean defaultOk )
    {
        return _show( parent, message, profile, key, JOptionPane.WARNING_MESSAGE,
                      new String[] { "OK", SQLAnySupport.getString( "BTTN_CANCEL" ) }, defaultOk );
    }

    /** Shows the box with the buttons (null: OK only); true for the first button. */
    private static boolean _show( Component parent, Object message, SCProfile profile, String key, int messageType,
                                  String[] buttons, boolean defaultFirst )
    {
        String stored = profile.readString( key );
        if( stored != null && !stored.isEmpty() ) {
            return Boolean.parseBoolean( stored );
        }
        JCheckBox doNotShowAgain = new JCheckBox( SQLAnySupport.getString( "CHKB_DO_NOT_SHOW_AGAIN" ) );
        Object[] contents = { message, doNotShowAgain };
        boolean answer;
        if( buttons == null ) {
            JOptionPane.showMessageDialog( parent, contents, SQLAnySupport.getViewerName(), messageType );
            answer = true;
        } else {
            answer = SQLAnySupport._ask( parent, contents, messageType, defaultFirst ? 0 : 1, buttons ) == 0;
        }
        if( doNotShowAgain.isSelected() ) {
            profile.writeString( key, String.valueOf( answer ) );
        }
        return answer;
    }
}
