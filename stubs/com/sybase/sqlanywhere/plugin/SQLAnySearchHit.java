// Stand-in for the plug-in framework's search hit: an object found by a search, shown by selecting its container, tab and row.
package com.sybase.sqlanywhere.plugin;

import com.sybase.central.SCDetailsContainer;
import com.sybase.central.SCSearchHit;
import com.sybase.sqlanywhere.util.SQLAnyException;

import java.util.regex.Pattern;

import javax.swing.Icon;

public class SQLAnySearchHit implements SCSearchHit
{
    /** Ids of the viewer's own search options: match case, whole words only. */
    protected static final int OPTION_MATCH_CASE = 1;
    protected static final int OPTION_WHOLE_WORD = 2;

    protected Icon _icon;
    protected String _name;
    protected String _type;
    protected String[] _context;
    protected SQLAnyBaseContainer _pluginRoot;
    protected String[] _treeContainerNames;
    protected String _detailsTabName;
    protected boolean _selectTab;

    /**
     * A hit named name, of the type, below the context's names; showing it selects the container
     * reached from pluginRoot through treeContainerNames, then (with selectTab) the details tab.
     */
    public SQLAnySearchHit( Icon icon, String name, String type, String[] context, SQLAnyBaseContainer pluginRoot,
                            String[] treeContainerNames, String detailsTabName, boolean selectTab )
    {
        _icon = icon;
        _name = name;
        _type = type;
        _context = context;
        _pluginRoot = pluginRoot;
        _treeContainerNames = treeContainerNames;
        _detailsTabName = detailsTabName;
        _selectTab = selectTab;
    }

    /** The pattern that finds the text, as the options ask: case and whole words. */
    public static Pattern getPattern( String text, int[] options )
    {
        boolean matchCase = false;
        boolean wholeWord = false;
        for( int option : options ) {
            matchCase |= option == OPTION_MATCH_CASE;
            wholeWord |= option == OPTION_WHOLE_WORD;
        }
        String regex = Pattern.quote( text );
        if( wholeWord ) {
            regex = "\\b" + regex + "\\b";
        }
        return Pattern.compile( regex, matchCase ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE );
    }

    public Icon getIcon()
    {
        return _icon;
    }

    public String getName()
    {
        return _name;
    }

    public Comparable getComparable()
    {
        return _name;
    }

    public String getType()
    {
        return _type;
    }

    public String[] getContext()
    {
        return _context;
    }

    /** Selects the hit's container, when asked its details tab, and the hit's row. */
    public boolean show()
    {
        SQLAnyBaseContainer container = selectTreeContainer( _pluginRoot, _treeContainerNames );
        return container != null && (!_selectTab || selectDetailsTab( _detailsTabName ))
            && container.selectListItem( _name );
    }

    public void releaseResources()
    {
        _pluginRoot = null;
        _icon = null;
    }

    /** Selects the container reached from the root through the names (a full display name: the root's own first); null when one is missing. */
    protected SQLAnyBaseContainer selectTreeContainer( SQLAnyBaseContainer root, String[] names )
    {
        SQLAnyBaseContainer container = root;
        try {
            for( int i = 1; names != null && i < names.length && container != null; i++ ) {
                SQLAnyBaseItem item = container.getItem( names[i] );
                container = item instanceof SQLAnyBaseContainer ? (SQLAnyBaseContainer) item : null;
            }
        } catch( SQLAnyException e ) {
            return null;
        }
        if( container != null ) {
            container.selectInTree();
        }
        return container;
    }

    /** Selects the details tab; false when the viewer has no tab of that name. */
    protected boolean selectDetailsTab( String tabName )
    {
        if( tabName == null ) {
            return true;
        }
        SQLAnySupport.getViewerSupport().setSelectedDetailsTabByName( tabName );
        return tabName.equals( SQLAnySupport.getViewerSupport().getSelectedDetailsTabName() );
    }

    /** The details container of the selected tab, when it is one of the framework's. */
    protected SQLAnyBaseDetailsContainer getDetailsContainer()
    {
        SCDetailsContainer container = SQLAnySupport.getViewerSupport().getDetailsContainerForSelectedDetailsPanel();
        return container instanceof SQLAnyBaseDetailsContainer ? (SQLAnyBaseDetailsContainer) container : null;
    }
}
