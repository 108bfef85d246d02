// Stand-in for the plug-in utility library's document filter: lets a change through only when isChangeAllowed says so.
package com.sybase.sqlanywhere.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class SQLAnyDocumentFilter extends DocumentFilter
{
    public SQLAnyDocumentFilter()
    {
    }

    /** Whether the document may change now; subclasses decide. */
    public boolean isChangeAllowed()
    {
        return true;
    }

    @Override
    public void insertString( FilterBypass bypass, int offset, String text, AttributeSet attributes ) throws BadLocationException
    {
        if( isChangeAllowed() ) {
            super.insertString( bypass, offset, text, attributes );
        }
    }

    @Override
    public void remove( FilterBypass bypass, int offset, int length ) throws BadLocationException
    {
        if( isChangeAllowed() ) {
            super.remove( bypass, offset, length );
        }
    }

    @Override
    public void replace( FilterBypass bypass, int offset, int length, String text, AttributeSet attributes ) throws BadLocationException
    {
        if( isChangeAllowed() ) {
            super.replace( bypass, offset, length, text, attributes );
        }
    }
}
