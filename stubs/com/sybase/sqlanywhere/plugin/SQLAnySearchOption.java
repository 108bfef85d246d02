// Stand-in for the plug-in framework's search option: a check box of the viewer's search, kept in the profile.
package com.sybase.sqlanywhere.plugin;

import com.sybase.central.SCSearchOption;

public class SQLAnySearchOption implements SCSearchOption
{
    protected String _text;
    protected int _id;
    protected boolean _isSelected;

    public SQLAnySearchOption( String text, int id, boolean isSelected )
    {
        _text = text;
        _id = id;
        _isSelected = isSelected;
    }

    /** Whether the option is among the ids of the options the user chose. */
    public static boolean isOptionSelected( SQLAnySearchOption option, int[] selectedOptions )
    {
        for( int id : selectedOptions ) {
            if( id == option._id ) {
                return true;
            }
        }
        return false;
    }
}
