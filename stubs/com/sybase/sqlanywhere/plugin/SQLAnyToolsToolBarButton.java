// Stand-in for the plug-in framework's Tools toolbar button: drops down the provider's Tools menu and sends the chosen command.
package com.sybase.sqlanywhere.plugin;

import com.sybase.central.SCMenuExtender;
import com.sybase.central.SCMenuItem;
import com.sybase.util.SybButton;
import com.sybase.util.SybMenuItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class SQLAnyToolsToolBarButton extends SybButton implements ActionListener
{
    protected SCMenuExtender _extender;
    protected boolean[] _enabledStates;

    protected SQLAnyToolsToolBarButton( SCMenuExtender extender )
    {
        super( extender.getTopLevelMenu().getText(), extender.getTopLevelMenu().getIcon() );
        _extender = extender;
        addActionListener( this );
    }

    public static SQLAnyToolsToolBarButton createInstance( SCMenuExtender extender )
    {
        return new SQLAnyToolsToolBarButton( extender );
    }

    /** Which entries of the Tools menu are enabled, one flag an entry. */
    public void setEnabledStates( boolean[] enabledStates )
    {
        _enabledStates = enabledStates;
    }

    public void destroy()
    {
        removeActionListener( this );
        _extender = null;
    }

    /** Shows the Tools menu below the button. */
    public void actionPerformed( ActionEvent e )
    {
        JPopupMenu popup = new JPopupMenu();
        SCMenuItem[] items = _extender.getTopLevelMenu().getMenuItems();
        for( int i = 0; i < items.length; i++ ) {
            if( items[i].isSeparator() ) {
                popup.addSeparator();
                continue;
            }
            final int commandId = items[i].getId();
            JMenuItem menuItem = new SybMenuItem( items[i].getText(), items[i].getIcon() );
            menuItem.setEnabled( _enabledStates != null && i < _enabledStates.length ? _enabledStates[i]
                                                                                     : items[i].isEnabled() );
            menuItem.addActionListener( new ActionListener() {
                public void actionPerformed( ActionEvent event )
                {
                    _extender.onCommand( SQLAnySupport.getViewerFrame(), commandId, null );
                }
            } );
            popup.add( menuItem );
        }
        popup.show( this, 0, getHeight() );
    }
}
