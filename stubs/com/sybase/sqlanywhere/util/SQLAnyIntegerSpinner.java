// Stand-in for the plug-in utility library's integer spinner: a JSpinner over a range of whole numbers.
package com.sybase.sqlanywhere.util;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class SQLAnyIntegerSpinner extends JSpinner
{
    /** A spinner from minimum to maximum, starting at the minimum. */
    public SQLAnyIntegerSpinner( int minimum, int maximum )
    {
        this( minimum, minimum, maximum );
    }

    public SQLAnyIntegerSpinner( int value, int minimum, int maximum )
    {
        this( value, minimum, maximum, 1 );
    }

    public SQLAnyIntegerSpinner( int value, int minimum, int maximum, int step )
    {
        this( value, minimum, maximum, step, true );
    }

    /** A spinner whose numbers are shown with or without the locale's grouping. */
    public SQLAnyIntegerSpinner( int value, int minimum, int maximum, int step, boolean groupingUsed )
    {
        super( new SpinnerNumberModel( value, minimum, maximum, step ) );
        setEditor( new JSpinner.NumberEditor( this, groupingUsed ? "#,##0" : "0" ) );
    }

    /** The spinner's text field. */
    public JFormattedTextField getTextField()
    {
        return ( (JSpinner.DefaultEditor)getEditor() ).getTextField();
    }

    public int getIntValue()
    {
        return ( (Number)getValue() ).intValue();
    }

    protected SpinnerNumberModel _getNumberModel()
    {
        return (SpinnerNumberModel)getModel();
    }

    public Integer getMinimum()
    {
        return (Integer)_getNumberModel().getMinimum();
    }

    public void setMaximum( int maximum )
    {
        setRange( getMinimum(), maximum );
    }

    /** Sets the range, bringing the value into it. */
    public void setRange( int minimum, int maximum )
    {
        _getNumberModel().setMinimum( minimum );
        _getNumberModel().setMaximum( maximum );
        setValue( Math.max( minimum, Math.min( maximum, getIntValue() ) ) );
    }
}
