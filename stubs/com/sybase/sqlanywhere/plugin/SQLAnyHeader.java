// Stand-in for the plug-in framework's column heading of a details list: sort menu text, title, column id, width.
package com.sybase.sqlanywhere.plugin;

public class SQLAnyHeader
{
    /** Alignment of a text column. */
    protected static final int ALIGN_LEFT = 2;

    /** Alignment of a numeric column. */
    protected static final int ALIGN_RIGHT = 4;

    protected String _sortMenuText;
    protected int _columnId;
    protected int _width;
    protected String _heading;
    protected int _alignment;
    protected boolean _hasCheckBox;
    protected String _toolTip;
    protected char _mnemonic;
    protected Object _icon;
    protected String _title;
    protected int _mnemonicIndex;

    public SQLAnyHeader( String sortMenuText, int columnId, int width, String heading, int alignment,
                         boolean hasCheckBox, String toolTip, char mnemonic, Object icon, String title,
                         int mnemonicIndex )
    {
        _sortMenuText = sortMenuText;
        _columnId = columnId;
        _width = width;
        _heading = heading;
        _alignment = alignment;
        _hasCheckBox = hasCheckBox;
        _toolTip = toolTip;
        _mnemonic = mnemonic;
        _icon = icon;
        _title = title;
        _mnemonicIndex = mnemonicIndex;
    }

    /** A left-aligned heading. */
    public static SQLAnyHeader getInstance( String sortMenuText, String heading, int columnId, int width )
    {
        return getInstance( sortMenuText, heading, columnId, width, false );
    }

    /** A heading, right-aligned when it shows numbers. */
    public static SQLAnyHeader getInstance( String sortMenuText, String heading, int columnId, int width,
                                            boolean isNumeric )
    {
        return new SQLAnyHeader( sortMenuText, columnId, width, heading, isNumeric ? ALIGN_RIGHT : ALIGN_LEFT,
                                 false, sortMenuText, '\0', null, heading, -1 );
    }
}
