// Stand-in for the plug-in utility library's double text field: a JFormattedTextField for a decimal number, empty for none.
package com.sybase.sqlanywhere.util;

import java.text.NumberFormat;
import javax.swing.JFormattedTextField;

public class SQLAnyDoubleTextField extends JFormattedTextField
{
    public SQLAnyDoubleTextField()
    {
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setGroupingUsed( false );
        format.setMaximumFractionDigits( 15 );
        setFormatterFactory( SQLAnyIntegerTextField.formatterFactory( format, Double.class ) );
    }

    /** The number, or null when the field is empty. */
    @Override
    public Double getValue()
    {
        Object value = super.getValue();
        return value instanceof Number ? Double.valueOf( ( (Number)value ).doubleValue() ) : null;
    }

    /** Whether the field holds a number. */
    public boolean hasValue()
    {
        return getValue() instanceof Number;
    }
}
