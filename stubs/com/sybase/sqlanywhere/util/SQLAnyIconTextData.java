// Stand-in for the plug-in utility library's list item: an icon with a text.
package com.sybase.sqlanywhere.util;

import javax.swing.Icon;

public class SQLAnyIconTextData implements SQLAnyIconable
{
    public Icon icon;
    public String text;

    public SQLAnyIconTextData( Icon icon, String text )
    {
        this.icon = icon;
        this.text = text;
    }

    public Icon getIcon()
    {
        return icon;
    }

    public void setIcon( Icon icon )
    {
        this.icon = icon;
    }

    public String getText()
    {
        return text;
    }

    public void setText( String text )
    {
        this.text = text;
    }

    @Override
    public String toString()
    {
        return text;
    }
}
