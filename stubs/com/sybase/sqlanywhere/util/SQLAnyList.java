// Stand-in for the plug-in utility library's list: a JList of icon-and-text items that may stand for user data, with its own scroll pane.
package com.sybase.sqlanywhere.util;

import java.awt.Component;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JScrollPane;

public class SQLAnyList<T> extends JList<T>
{
    protected DefaultListModel<T> _model = new DefaultListModel<T>();
    protected JScrollPane _scrollPane;

    public SQLAnyList()
    {
        setModel( _model );
        setCellRenderer( new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent( JList<?> list, Object value, int index, boolean isSelected, boolean hasFocus )
            {
                super.getListCellRendererComponent( list, SQLAnyTextUserData.textOf( value ), index, isSelected, hasFocus );
                setIcon( value instanceof SQLAnyIconable ? ( (SQLAnyIconable)value ).getIcon() : null );
                return this;
            }
        } );
    }

    /** The scroll pane to add to a panel in place of the list. */
    public JScrollPane getScrollPane()
    {
        if( _scrollPane == null ) {
            _scrollPane = new JScrollPane( this );
        }
        return _scrollPane;
    }

    public void addItem( T item )
    {
        _model.addElement( item );
    }

    public void removeItem( int index )
    {
        _model.remove( index );
    }

    /** Moves the item at from so that it stands at to. */
    public void moveItem( int from, int to )
    {
        T item = _model.remove( from );
        _model.add( to, item );
    }

    public void clear()
    {
        _model.clear();
    }

    public void destroy()
    {
        clearSelection();
        _model.clear();
    }

    public int getItemCount()
    {
        return _model.getSize();
    }

    public T getValueAt( int index )
    {
        return _model.get( index );
    }

    public void setValueAt( int index, T item )
    {
        _model.set( index, item );
    }

    public String getTextAt( int index )
    {
        return SQLAnyTextUserData.textOf( _model.get( index ) );
    }

    public Object getUserDataAt( int index )
    {
        return SQLAnyTextUserData.userDataOf( _model.get( index ) );
    }

    public Icon getIconAt( int index )
    {
        T item = _model.get( index );
        return item instanceof SQLAnyIconable ? ( (SQLAnyIconable)item ).getIcon() : null;
    }

    public void setIconAt( int index, Icon icon )
    {
        T item = _model.get( index );
        if( item instanceof SQLAnyIconable ) {
            ( (SQLAnyIconable)item ).setIcon( icon );
            _model.set( index, item );
        }
    }

    /** The index of the item that shows the text, or -1. */
    public int findItem( String text )
    {
        for( int i = 0; i < _model.getSize(); i++ ) {
            if( text == null ? getTextAt( i ) == null : text.equals( getTextAt( i ) ) ) {
                return i;
            }
        }
        return -1;
    }

    /** Selects the item and scrolls it into view. */
    public void selectItem( int index )
    {
        setSelectedIndex( index );
        ensureIndexIsVisible( index );
    }

    public void selectItems( int[] indexes )
    {
        setSelectedIndices( indexes );
        if( indexes.length > 0 ) {
            ensureIndexIsVisible( indexes[ 0 ] );
        }
    }
}
