// Stand-in for the plug-in utility library's combo box: a JComboBox of items that may stand for user data, with a settable preferred width.
package com.sybase.sqlanywhere.util;

import java.awt.Dimension;
import javax.swing.JComboBox;

public class SQLAnyComboBox<T> extends JComboBox<T>
{
    protected int _preferredWidth = -1;
    protected boolean _isPopupAllowed = true;

    public SQLAnyComboBox()
    {
    }

    public void clear()
    {
        removeAllItems();
    }

    /** The index of the item that shows the text (or is the item), or -1. */
    public int findItem( Object item )
    {
        for( int i = 0; i < getItemCount(); i++ ) {
            Object current = getItemAt( i );
            if( item == null ? current == null : item.equals( current ) || item.equals( SQLAnyTextUserData.textOf( current ) ) ) {
                return i;
            }
        }
        return -1;
    }

    /** The index of the item that stands for the user data, or -1. */
    public int findUserData( Object userData )
    {
        for( int i = 0; i < getItemCount(); i++ ) {
            Object data = SQLAnyTextUserData.userDataOf( getItemAt( i ) );
            if( userData == null ? data == null : userData.equals( data ) ) {
                return i;
            }
        }
        return -1;
    }

    /** The text of the selected item, or of the editor of an editable combo box. */
    public String getSelectedString()
    {
        Object item = isEditable() ? getEditor().getItem() : getSelectedItem();
        return SQLAnyTextUserData.textOf( item );
    }

    public Object getSelectedUserData()
    {
        return SQLAnyTextUserData.userDataOf( getSelectedItem() );
    }

    /** Selects the item, or the item that shows the text when the argument is its text. */
    @Override
    public void setSelectedItem( Object item )
    {
        int index = findItem( item );
        super.setSelectedItem( index >= 0 ? getItemAt( index ) : item );
    }

    /** Selects the item that stands for the user data (none when there is no such item). */
    public void setSelectedUserData( Object userData )
    {
        setSelectedIndex( findUserData( userData ) );
    }

    /** Whether the list may drop down; without it the selection can't be changed by the user. */
    public void setPopupAllowed( boolean allowed )
    {
        _isPopupAllowed = allowed;
        if( !allowed ) {
            hidePopup();
        }
    }

    @Override
    public void setPopupVisible( boolean visible )
    {
        super.setPopupVisible( visible && _isPopupAllowed );
    }

    public void setPreferredWidth( int width )
    {
        _preferredWidth = width;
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
