// Stand-in for the plug-in utility library's radio button: a JRadioButton whose text may mark its mnemonic with '&'.
package com.sybase.sqlanywhere.util;

import javax.swing.JRadioButton;

public class SQLAnyRadioButton extends JRadioButton
{
    public SQLAnyRadioButton( String text )
    {
        super( SQLAnyLabel.stripMnemonic( text ) );
        int index = SQLAnyLabel.getMnemonicIndex( text );
        if( index >= 0 ) {
            setMnemonic( getText().charAt( index ) );
            setDisplayedMnemonicIndex( index );
        }
    }
}
