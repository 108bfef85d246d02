// Stand-in for the plug-in utility library's check-table item: a check box, an icon and a text, shown for a value (the user data).
package com.sybase.sqlanywhere.util;

import javax.swing.Icon;

public class SQLAnyCheckIconTextUserData extends SQLAnyIconTextUserData implements SQLAnyCheckable
{
    protected boolean _isChecked;
    protected boolean _isCheckEnabled;

    public SQLAnyCheckIconTextUserData( boolean isChecked, boolean isCheckEnabled, Icon icon, String text, Object userData )
    {
        super( icon, text, userData );
        _isChecked = isChecked;
        _isCheckEnabled = isCheckEnabled;
    }

    public boolean isChecked()
    {
        return _isChecked;
    }

    public void setChecked( boolean checked )
    {
        _isChecked = checked;
    }

    public boolean isCheckEnabled()
    {
        return _isCheckEnabled;
    }
}
