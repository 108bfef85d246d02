// Stand-in for the plug-in utility library's integer text field: a JFormattedTextField for a whole number, empty for none.
package com.sybase.sqlanywhere.util;

import java.awt.Dimension;
import java.text.NumberFormat;
import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

public class SQLAnyIntegerTextField extends JFormattedTextField
{
    protected int _preferredWidth = -1;

    public SQLAnyIntegerTextField()
    {
        NumberFormat format = NumberFormat.getIntegerInstance();
        format.setGroupingUsed( false );
        setFormatterFactory( formatterFactory( format, Integer.class ) );
    }

    /** A formatter factory for the format's numbers of the value class, where an empty text is no number (null). */
    static DefaultFormatterFactory formatterFactory( NumberFormat format, Class<?> valueClass )
    {
        NumberFormatter formatter = new NumberFormatter( format ) {
            @Override
            public Object stringToValue( String text ) throws java.text.ParseException
            {
                return text == null || text.trim().isEmpty() ? null : super.stringToValue( text.trim() );
            }
        };
        formatter.setValueClass( valueClass );
        return new DefaultFormatterFactory( formatter );
    }

    /** The number, or null when the field is empty. */
    @Override
    public Integer getValue()
    {
        Object value = super.getValue();
        return value instanceof Number ? Integer.valueOf( ( (Number)value ).intValue() ) : null;
    }

    /** The number, or null when the field is empty. */
    public Integer getIntegerValue()
    {
        return getValue();
    }

    /** Makes the field wide enough for the given number of digits. */
    public void setPreferredWidthToDigits( int digits )
    {
        _preferredWidth = getFontMetrics( getFont() ).charWidth( '0' ) * digits + getInsets().left + getInsets().right + 2;
        revalidate();
    }

    @Override
    public Dimension getPreferredSize()
    {
        Dimension size = super.getPreferredSize();
        if( _preferredWidth >= 0 && !isPreferredSizeSet() ) {
            size.width = _preferredWidth;
        }
        return size;
    }
}
