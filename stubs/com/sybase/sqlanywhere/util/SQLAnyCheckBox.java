// Stand-in for the plug-in utility library's check box: a JCheckBox whose text may mark its mnemonic with '&'.
package com.sybase.sqlanywhere.util;

import javax.swing.JCheckBox;

public class SQLAnyCheckBox extends JCheckBox
{
    public SQLAnyCheckBox( String text )
    {
        super( SQLAnyLabel.stripMnemonic( text ) );
        int index = SQLAnyLabel.getMnemonicIndex( text );
        if( index >= 0 ) {
            setMnemonic( getText().charAt( index ) );
            setDisplayedMnemonicIndex( index );
        }
    }
}
