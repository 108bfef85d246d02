// Stand-in for the plug-in utility library's group box: a grid-bag panel inside a titled border.
package com.sybase.sqlanywhere.util;

import javax.swing.BorderFactory;

public class SQLAnyGroupBoxGridBagPanel extends SQLAnyGridBagPanel
{
    public SQLAnyGroupBoxGridBagPanel( String title )
    {
        super( SQLAnyPanelConstants.INSETS );
        setBorder( BorderFactory.createCompoundBorder( BorderFactory.createTitledBorder( SQLAnyLabel.stripMnemonic( title ) ),
            getBorder() ) );
    }
}
