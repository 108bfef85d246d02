// Stand-in for the UI library's combo box model: a DefaultComboBoxModel whose selection change listeners may refuse.
package com.sybase.util;

import java.util.Objects;

import javax.swing.DefaultComboBoxModel;

public class SybComboBoxModel<E> extends DefaultComboBoxModel<E>
{
    private final ChangeNotifier _notifier = new ChangeNotifier();

    public SybComboBoxModel()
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
    public void setSelectedItem( Object item )
    {
        if( Objects.equals( item, getSelectedItem() ) || _notifier.isChangeAllowed( this ) ) {
            super.setSelectedItem( item );
        }
    }
}
