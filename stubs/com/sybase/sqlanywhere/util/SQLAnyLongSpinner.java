// Stand-in for the plug-in utility library's long spinner: a JSpinner over a range of long whole numbers.
package com.sybase.sqlanywhere.util;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class SQLAnyLongSpinner extends JSpinner
{
    /** A spinner from minimum to maximum, starting at the minimum. */
    public SQLAnyLongSpinner( long minimum, long maximum )
    {
        super( new SpinnerNumberModel( Long.valueOf( minimum ), Long.valueOf( minimum ), Long.valueOf( maximum ), Long.valueOf( 1 ) ) );
        setEditor( new JSpinner.NumberEditor( this, "0" ) );
    }

    public JFormattedTextField getTextField()
    {
        return ( (JSpinner.DefaultEditor)getEditor() ).getTextField();
    }

    public long getLongValue()
    {
        return ( (Number)getValue() ).longValue();
    }
}
