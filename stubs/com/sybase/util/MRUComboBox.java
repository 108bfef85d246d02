// Stand-in for the UI library's most-recently-used combo box: an editable JComboBox kept as a tab-separated list.
package com.sybase.util;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

public class MRUComboBox extends JComboBox<String>
{
    public static final int MAX_ENTRIES = 10;
    static final String SEPARATOR = "\t";

    /** @param mruList the entries, most recent first, separated by tabs; null for none */
    public MRUComboBox( String mruList )
    {
        setEditable( true );
        if( mruList != null ) {
            for( String entry : mruList.split( SEPARATOR ) ) {
                if( !entry.isEmpty() ) {
                    addItem( entry );
                }
            }
        }
        setSelectedItem( getItemCount() > 0 ? getItemAt( 0 ) : "" );
    }

    /** The text in the editor. */
    public String getStringValue()
    {
        Object value = isEditable() ? getEditor().getItem() : getSelectedItem();
        return value == null ? null : value.toString();
    }

    /** The current value followed by the earlier entries, without repeats, at most MAX_ENTRIES. */
    public String getMRUList()
    {
        List<String> entries = new ArrayList<String>();
        String current = getStringValue();
        if( current != null && !current.isEmpty() ) {
            entries.add( current.replace( SEPARATOR, " " ) );
        }
        for( int i = 0; i < getItemCount() && entries.size() < MAX_ENTRIES; i++ ) {
            if( !entries.contains( getItemAt( i ) ) ) {
                entries.add( getItemAt( i ) );
            }
        }
        return String.join( SEPARATOR, entries );
    }
}
