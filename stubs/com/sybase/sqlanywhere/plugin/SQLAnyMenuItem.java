// Stand-in for the plug-in framework's menu item: command id, kind, icon, text, hint, accelerator, enabled and checked state.
package com.sybase.sqlanywhere.plugin;

import com.sybase.central.SCMenuItem;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class SQLAnyMenuItem implements SCMenuItem
{
    /** Kinds of item. */
    protected static final int TYPE_SEPARATOR = 0;
    protected static final int TYPE_NORMAL = 1;
    protected static final int TYPE_RADIO = 3;
    protected static final int TYPE_CHECK = 4;

    protected int _type;
    protected int _id;
    protected Icon _icon;
    protected String _text;
    protected String _hint;
    protected KeyStroke _accelerator;
    protected boolean _enabled = true;
    protected boolean _selected;

    /** A separator. */
    public SQLAnyMenuItem()
    {
        _type = TYPE_SEPARATOR;
    }

    public SQLAnyMenuItem( int id, String text, String hint )
    {
        this( TYPE_NORMAL, id, null, text, hint, null, true );
    }

    public SQLAnyMenuItem( int id, Icon icon, String text, String hint )
    {
        this( TYPE_NORMAL, id, icon, text, hint, null, true );
    }

    public SQLAnyMenuItem( int id, String text, String hint, KeyStroke accelerator )
    {
        this( TYPE_NORMAL, id, null, text, hint, accelerator, true );
    }

    public SQLAnyMenuItem( int type, int id, String text, String hint )
    {
        this( type, id, null, text, hint, null, true );
    }

    public SQLAnyMenuItem( int type, int id, Icon icon, String text, String hint )
    {
        this( type, id, icon, text, hint, null, true );
    }

    public SQLAnyMenuItem( int id, Icon icon, String text, String hint, KeyStroke accelerator )
    {
        this( TYPE_NORMAL, id, icon, text, hint, accelerator, true );
    }

    public SQLAnyMenuItem( int id, Icon icon, String text, String hint, KeyStroke accelerator, boolean enabled )
    {
        this( TYPE_NORMAL, id, icon, text, hint, accelerator, enabled );
    }

    public SQLAnyMenuItem( int type, int id, Icon icon, String text, String hint, KeyStroke accelerator,
                           boolean enabled )
    {
        _type = type;
        _id = id;
        _icon = icon;
        _text = text;
        _hint = hint;
        _accelerator = accelerator;
        _enabled = enabled;
    }

    public int getId()
    {
        return _id;
    }

    public String getText()
    {
        return _text;
    }

    public Icon getIcon()
    {
        return _icon;
    }

    public boolean isSeparator()
    {
        return _type == TYPE_SEPARATOR;
    }

    public boolean isEnabled()
    {
        return _enabled;
    }

    public void setEnabled( boolean enabled )
    {
        _enabled = enabled;
    }

    /** Checks or clears a check box or radio item. */
    public void setSelected( boolean selected )
    {
        _selected = selected;
    }
}
