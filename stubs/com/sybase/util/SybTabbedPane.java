// Stand-in for the UI library's tabbed pane: a JTabbedPane whose tab change listeners may refuse.
package com.sybase.util;

import javax.swing.JTabbedPane;

public class SybTabbedPane extends JTabbedPane
{
    private final ChangeNotifier _notifier = new ChangeNotifier();

    public SybTabbedPane()
    {
    }

    public void addChangeNotificationListener( SybChangeNotificationListener listener )
    {
        _notifier.add( listener );
    }

    public void removeChangeNotificationListener( SybChangeNotificationListener listener )
    {
        _notifier.remove( listener );
    }

    @Override
    public void setSelectedIndex( int index )
    {
        if( index == getSelectedIndex() || _notifier.isChangeAllowed( this ) ) {
            super.setSelectedIndex( index );
        }
    }
}
