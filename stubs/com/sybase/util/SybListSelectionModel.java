// Stand-in for the UI library's list selection model: selection changes that its listeners may refuse.
package com.sybase.util;

import javax.swing.DefaultListSelectionModel;

public class SybListSelectionModel extends DefaultListSelectionModel
{
    private final ChangeNotifier _notifier = new ChangeNotifier();
    private boolean _isSelectionChanging;

    public SybListSelectionModel()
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

    /** True while a change of the selection is asked for and made. */
    public boolean isSelectionChanging()
    {
        return _isSelectionChanging;
    }

    /** Runs the change when the listeners let it happen; a change inside another one is not asked again. */
    private void _change( Runnable change )
    {
        if( _isSelectionChanging ) {
            change.run();
            return;
        }
        _isSelectionChanging = true;
        try {
            if( _notifier.isChangeAllowed( this ) ) {
                change.run();
            }
        } finally {
            _isSelectionChanging = false;
        }
    }

    @Override
    public void setSelectionInterval( int index0, int index1 )
    {
        _change( () -> super.setSelectionInterval( index0, index1 ) );
    }

    @Override
    public void addSelectionInterval( int index0, int index1 )
    {
        _change( () -> super.addSelectionInterval( index0, index1 ) );
    }

    @Override
    public void removeSelectionInterval( int index0, int index1 )
    {
        _change( () -> super.removeSelectionInterval( index0, index1 ) );
    }

    @Override
    public void clearSelection()
    {
        if( !isSelectionEmpty() ) {
            _change( () -> super.clearSelection() );
        }
    }
}
