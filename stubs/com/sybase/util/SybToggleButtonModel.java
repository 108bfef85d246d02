// Stand-in for the UI library's toggle button model: selection changes that its listeners may refuse.
package com.sybase.util;

import javax.swing.JToggleButton;

public class SybToggleButtonModel extends JToggleButton.ToggleButtonModel
{
    private final ChangeNotifier _notifier = new ChangeNotifier();

    public SybToggleButtonModel()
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
    public void setSelected( boolean selected )
    {
        if( selected == isSelected() || _notifier.isChangeAllowed( this ) ) {
            super.setSelected( selected );
        }
    }
}
