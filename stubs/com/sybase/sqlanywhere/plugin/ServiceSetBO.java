// Stand-in for the plug-in framework's Windows services list: the details list of a container; the service manager is outside code, so it lists none.
package com.sybase.sqlanywhere.plugin;

import com.sybase.central.SCProfile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

public class ServiceSetBO extends SQLAnyBaseDetailsContainer implements ActionListener
{
    protected SCProfile _profile;
    protected int _serviceType;
    protected Timer _pollTimer;

    public ServiceSetBO( SQLAnyBaseContainer parent, SCProfile profile, int serviceType )
    {
        super( null, parent );
        _profile = profile;
        _serviceType = serviceType;
    }

    /** Refreshes the list at the profile's polling interval while polling is on. */
    public void setPolling( boolean polling )
    {
        if( _pollTimer != null ) {
            _pollTimer.stop();
            _pollTimer = null;
        }
        if( polling && SQLAnySupport.isPollingEnabled( _profile ) ) {
            _pollTimer = new Timer( SQLAnySupport.getPollingInterval( _profile ), this );
            _pollTimer.start();
        }
    }

    public void actionPerformed( ActionEvent e )
    {
        if( isOpened() ) {
            refresh();
        }
    }

    public void releaseResources()
    {
        setPolling( false );
        super.releaseResources();
    }
}
