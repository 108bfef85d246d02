// Stand-in for the plug-in framework's data tab: a details panel showing a query's rows in a result set table.
package com.sybase.sqlanywhere.plugin;

import com.sybase.central.SCContainer;
import com.sybase.central.SCDetailsContainer;
import com.sybase.central.SCDetailsPanel8;
import com.sybase.central.SCItem;
import com.sybase.central.SCViewerManager;
import com.sybase.resultSetTable.ResultSetTable;
import com.sybase.resultSetTable.ResultSetTableClient;
import com.sybase.resultSetTable.ResultSetTableEvent;
import com.sybase.resultSetTable.ResultSetTableListener;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.RowSorter;

public abstract class SQLAnyResultSetPanel extends JPanel implements SCDetailsPanel8, ResultSetTableListener
{
    /** Notified when the table has shown the fetched rows. */
    protected final Object _dataAvailableLock = new Object();

    protected String _panelName;
    protected SCDetailsContainer _detailsContainer;
    protected SCViewerManager _viewerManager;
    protected SQLAnyBaseItem _scItem;
    protected ResultSetTable _table;
    protected boolean _isActive;
    protected boolean _isDestroyed;

    protected SQLAnyResultSetPanel( String panelName )
    {
        super( new BorderLayout() );
        _panelName = panelName;
        _scItem = new SQLAnyBaseItem( panelName, (SQLAnyBaseContainer) null );
    }

    //
    // The query, supplied by the subclasses
    //

    /** The client that runs the table's edits against the database. */
    public abstract ResultSetTableClient getResultSetTableClient();

    /** Sets the new table up (fonts and the like). */
    public abstract void initTable();

    public abstract void addListeners( boolean isNew );

    public abstract void removeListeners( boolean isDestroyed );

    public abstract void openQuery( RowSorter.SortKey sortKey, boolean userRequested );

    public abstract void closeQuery();

    public abstract boolean isQueryOpen();

    /** Handles a failed fetch or statement of the table; true when it was handled. */
    public abstract boolean handleException( ResultSetTableEvent event );

    /** Wakes whoever waits on _dataAvailableLock for the rows. */
    public void dataAvailable( ResultSetTableEvent event )
    {
        synchronized( _dataAvailableLock ) {
            _dataAvailableLock.notifyAll();
        }
    }

    //
    // Life cycle
    //

    public boolean isActive()
    {
        return _isActive;
    }

    public boolean isDestroyed()
    {
        return _isDestroyed;
    }

    /** Closes the query and releases the table; the panel can't be used again. */
    public void destroy()
    {
        if( _isDestroyed ) {
            return;
        }
        if( _table != null ) {
            closeQuery();
            removeListeners( false );
            _table.removeResultSetTableListener( this );
        }
        _isDestroyed = true;
        _isActive = false;
        removeAll();
        _table = null;
        _viewerManager = null;
    }

    /** The entries the data tab adds to its container's menu: none. */
    public List getViewerMenuItems()
    {
        return new ArrayList<SQLAnyMenuItem>();
    }

    //
    // SCDetailsPanel8
    //

    public JComponent getJComponent()
    {
        return this;
    }

    public String getPanelName()
    {
        return _panelName;
    }

    public void setPanelName( String name )
    {
        _panelName = name;
    }

    public Icon getIcon()
    {
        return null;
    }

    public SCDetailsContainer getSCDetailsContainer()
    {
        return _detailsContainer;
    }

    public void setSCDetailsContainer( SCDetailsContainer container )
    {
        _detailsContainer = container;
    }

    public void setViewerManager( SCViewerManager viewerManager )
    {
        _viewerManager = viewerManager;
    }

    public void onOpen( SCContainer container )
    {
    }

    /** Creates the table the first time, selects the panel's object in the viewer and opens the query. */
    public void onSetActive()
    {
        if( _isDestroyed ) {
            return;
        }
        _isActive = true;
        if( _table == null ) {
            _table = new ResultSetTable( getResultSetTableClient() );
            _table.addResultSetTableListener( this );
            initTable();
            add( new JScrollPane( _table ), BorderLayout.CENTER );
            addListeners( false );
        }
        if( _viewerManager != null ) {
            _viewerManager.setSelectedDetailsItems( new SCItem[] { _scItem } );
        }
        if( !isQueryOpen() ) {
            openQuery( null, false );
        }
    }

    /** Whether the panel may be left: not while an edited cell can't be completed. */
    public boolean onKillActiveNotification()
    {
        return _table == null || _table.completeEditing();
    }

    public void onKillActive()
    {
        _isActive = false;
    }

    public void onCommand( int commandId, int source )
    {
    }

    /** Runs the query again. */
    public void refresh()
    {
        if( _table != null && !_isDestroyed ) {
            closeQuery();
            openQuery( null, false );
        }
    }

    public void addItem( SCItem item )
    {
    }

    public void deleteItem( SCItem item )
    {
    }

    public void redisplayItem( SCItem item )
    {
    }

    public void selectFirstItem()
    {
        if( _table != null && _table.getRowCount() > 0 ) {
            _table.setRowSelectionInterval( 0, 0 );
        }
    }

    public void selectAllItems()
    {
        if( _table != null ) {
            _table.selectAll();
        }
    }

    public void deselectAllItems()
    {
        if( _table != null ) {
            _table.clearSelection();
        }
    }

    public void invertSelectedItems()
    {
        for( int row = 0; _table != null && row < _table.getRowCount(); row++ ) {
            if( _table.isRowSelected( row ) ) {
                _table.removeRowSelectionInterval( row, row );
            } else {
                _table.addRowSelectionInterval( row, row );
            }
        }
    }

    public boolean selectItemByName( String name )
    {
        return false;
    }

    public String[] getColumnNames()
    {
        return new String[0];
    }

    public String[] getColumnNameHints()
    {
        return new String[0];
    }

    public char[] getColumnMnemonics()
    {
        return new char[0];
    }

    public int[] getColumnMnemonicIndexes()
    {
        return new int[0];
    }

    public int getSortedColumn()
    {
        return -1;
    }

    public int getNumberOfObjects()
    {
        return _table != null ? _table.getRowCount() : 0;
    }

    public int getNumberOfSelectedObjects()
    {
        return _table != null ? _table.getSelectedRowCount() : 0;
    }

    public String getStatusBarText()
    {
        return null;
    }

    public void releaseResources()
    {
        destroy();
    }

    public boolean areResourcesReleased()
    {
        return _isDestroyed;
    }
}
