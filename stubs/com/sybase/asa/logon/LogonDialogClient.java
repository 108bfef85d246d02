// Stand-in for the database engine's logon library: what the logon dialog calls when OK is pressed.
package com.sybase.asa.logon;

import javax.swing.JDialog;

public interface LogonDialogClient
{
    /** Returns true to close the dialog, false to keep it open. */
    boolean handleOK( JDialog logonDialog, LogonSource logonSource );
}
