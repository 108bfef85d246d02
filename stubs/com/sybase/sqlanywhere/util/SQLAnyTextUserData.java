// Stand-in for the plug-in utility library's list item: a text shown for a value (the user data) it stands for.
package com.sybase.sqlanywhere.util;

public class SQLAnyTextUserData
{
    protected String _text;
    protected Object _userData;

    public SQLAnyTextUserData( String text, Object userData )
    {
        _text = text;
        _userData = userData;
    }

    public String getText()
    {
        return _text;
    }

    public Object getUserData()
    {
        return _userData;
    }

    @Override
    public String toString()
    {
        return _text;
    }

    /** The user data an item of a list, combo box or table stands for: its own for the *UserData items, none for an icon and text, else the item itself. */
    static Object userDataOf( Object item )
    {
        if( item instanceof SQLAnyTextUserData ) {
            return ( (SQLAnyTextUserData)item ).getUserData();
        }
        if( item instanceof SQLAnyIconTextUserData ) {
            return ( (SQLAnyIconTextUserData)item ).getUserData();
        }
        if( item instanceof SQLAnyPropertyData ) {
            return ( (SQLAnyPropertyData)item ).value;
        }
        return item instanceof SQLAnyIconTextData ? null : item;
    }

    /** The text an item of a list, combo box or table shows. */
    static String textOf( Object item )
    {
        if( item instanceof SQLAnyIconTextData ) {
            return ( (SQLAnyIconTextData)item ).text;
        }
        return item == null ? null : item.toString();
    }
}
