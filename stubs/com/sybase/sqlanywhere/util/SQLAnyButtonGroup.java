// Stand-in for the plug-in utility library's button group, with helpers that group a set of radio buttons.
package com.sybase.sqlanywhere.util;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

public class SQLAnyButtonGroup extends ButtonGroup
{
    /** Puts the buttons in one group and selects the first. */
    public static void createButtonGroup( AbstractButton... buttons )
    {
        createButtonGroup( buttons, 0 );
    }

    /** Puts the buttons in one group and selects the one at the index (-1: none). */
    public static void createButtonGroup( AbstractButton[] buttons, int selectedIndex )
    {
        SQLAnyButtonGroup group = new SQLAnyButtonGroup();
        for( AbstractButton button : buttons ) {
            group.add( button );
        }
        if( selectedIndex >= 0 && selectedIndex < buttons.length ) {
            buttons[ selectedIndex ].setSelected( true );
        }
    }
}
