// Stand-in for the plug-in utility library's button group, with helpers that group a set of radio buttons.
package com.sybase.sqlanywhere.util;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

public class SQLAnyButtonGroup extends ButtonGroup
{
    /** Puts the buttons in one group. */
    public static void createButtonGroup( AbstractButton... buttons )
    {
        SQLAnyButtonGroup group = new SQLAnyButtonGroup();
        for( AbstractButton button : buttons ) {
            group.add( button );
        }
    }

    /** Puts the buttons in one group and selects the one at the index (-1: none). */
    public static void createButtonGroup( AbstractButton[] buttons, int selectedIndex )
    {
        createButtonGroup( buttons );
        if( selectedIndex >= 0 ) {
            buttons[ selectedIndex ].setSelected( true );
        }
    }
}
