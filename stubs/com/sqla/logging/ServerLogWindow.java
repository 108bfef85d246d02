// Stand-in for the database product's server log and profiling window: that tool is not available here; the window says so and no profiling starts.
package com.sqla.logging;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JFrame;
import javax.swing.JLabel;

import com.sybase.asa.logon.ASAConnectionInfo;

public class ServerLogWindow extends JFrame
{
    /** Told when profiling starts or stops in a log window. */
    public interface Listener
    {
        void profilingStarted( ServerLogWindow window, String machineName, String serverName, String databaseName );

        void profilingStopped( ServerLogWindow window, String machineName, String serverName, String databaseName );
    }

    private static final List<Listener> _listeners = new CopyOnWriteArrayList<Listener>();

    private ServerLogWindow( ASAConnectionInfo info )
    {
        super( "Server Log" );
        String server = info == null || info.serverName == null ? "" : info.serverName + ": ";
        getContentPane().add( new JLabel( server + "the server log and profiler are not available here.", JLabel.CENTER ) );
        setDefaultCloseOperation( DISPOSE_ON_CLOSE );
        setSize( 480, 160 );
    }

    /**
     * Opens a window for the connection (null for none).
     *
     * @param startProfiling  start profiling at once; there is no profiler here
     */
    public static ServerLogWindow open( ASAConnectionInfo info, boolean startProfiling )
    {
        ServerLogWindow window = new ServerLogWindow( info );
        window.setLocationByPlatform( true );
        window.setVisible( true );
        return window;
    }

    /** Closes the window; true, as there is nothing to save. */
    public boolean close()
    {
        dispose();
        return true;
    }

    public static void addListener( Listener listener )
    {
        _listeners.add( listener );
    }

    public static void removeListener( Listener listener )
    {
        _listeners.remove( listener );
    }
}
