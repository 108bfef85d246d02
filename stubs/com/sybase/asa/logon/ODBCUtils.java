// Stand-in for the database engine's ODBC helpers: starts the Windows ODBC administrator, and says it is not available elsewhere.
package com.sybase.asa.logon;

import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import com.sybase.util.Platform;

public class ODBCUtils
{
    public static void openODBCAdministrator( JFrame parent )
    {
        String error = "The ODBC administrator is not available here.";
        if( Platform.isWindows() ) {
            try {
                new ProcessBuilder( "odbcad32.exe" ).start();
                return;
            } catch( IOException e ) {
                error = e.getLocalizedMessage();
            }
        }
        JOptionPane.showMessageDialog( parent, error, "ODBC", JOptionPane.INFORMATION_MESSAGE );
    }
}
