/*
 * Shows a panel that holds a disabled placeholder button until a database is added, then a
 * bottom-tabbed pane with one ServerPage per server and one DatabasePage per database. addDatabase
 * creates the server tab when none exists yet for that server, and removeDatabase drops the server
 * tab once its last database tab is gone. When the tab count falls to zero, the pane is swapped
 * back for the placeholder. Each ServerPage lends one JDBC connection at a time to its
 * DBMessageViewer, using a busy flag guarded by the page's monitor, and swaps that connection when
 * the server's default connection changes.
 */
package welredex.sa.plugin;

import com.sybase.asa.messageViewer.DBMessageViewer;
import com.sybase.util.DBConnectionAgent;

import welredex.sa.SAConnection;
import welredex.sa.SADatabase;
import welredex.sa.SAServer;
import welredex.sa.SAServerListener;
import welredex.sa.SAUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.sql.Connection;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

public class DesignDetails extends JPanel
{
    /**
     * Disabled, borderless and unfocusable, so it reads as a label; it fills the centre whenever
     * there are no tabs.
     */
    protected JButton _unconnectedLabel = null;
    protected JTabbedPane _tabbedPane = null;
    /**
     * Set by each constructor call and cleared by releaseResources, so getInstance returns null
     * before any panel is built and after release.
     */
    protected static DesignDetails _instance = null;

    public DesignDetails()
    {
        super();

        createUI();

        _instance = this;
    }

    public static DesignDetails getInstance()
    {
        return _instance;
    }

    protected void createUI()
    {
        setLayout(new BorderLayout());
        
        _unconnectedLabel = new JButton(Support.getString("SQLVIEWER_SENT_SERVER_MESSAGES_PLACEHOLDER"));
        _unconnectedLabel.setEnabled(false);
        _unconnectedLabel.setBorderPainted(false);
        _unconnectedLabel.setFocusable(false);
        
        add(_unconnectedLabel, BorderLayout.CENTER);
    }

    public void addDatabase(SADatabase db)
    {
        // Detaches the placeholder and makes sure the tabbed pane exists and is attached before
        // any tab is inserted.
        createTabbedPane();
        
        SAServer s = db.getServer();
        boolean added = false;
        int tabCount = _tabbedPane.getTabCount();
        // Looks for a ServerPage whose server is the same object as the database's server; only
        // one server tab per server is wanted.
        for (int i = 0; i < tabCount; i++)
        {
            Component cmp = _tabbedPane.getComponentAt(i);
            if (cmp instanceof ServerPage)
            {
                added = (((ServerPage)cmp).getServer() == s) ? true : false;
                if (added)
                    break;
            }
        }
        
        if (!added)
        {
            ServerPage serverPage = new ServerPage(s);
            // indexOfTab returns the first tab whose icon equals the "database" icon, so a new
            // server tab lands just before that tab; -1 means no such tab, and the server tab then
            // goes at the end.
            int icIndex = _tabbedPane.indexOfTab(SAUtils.getIcon("database"));
            if (icIndex == -1)
                icIndex = _tabbedPane.getTabCount();
            _tabbedPane.insertTab(serverPage.getTitle(), s.getIcon(false), serverPage, null, icIndex);
        }
        
        DatabasePage dbPage = new DatabasePage(db);
        _tabbedPane.addTab(dbPage.getTitle(), db.getIcon(false), dbPage, null);
    }

    public void removeDatabase(SADatabase db)
    {
        if (_tabbedPane == null)
            return;
        
        int tabCount = _tabbedPane.getTabCount();
        // Only the first page for this exact database object is removed; it leaves the pane before
        // its viewer is released.
        for (int i = 0; i < tabCount; i++)
        {
            Component cmp = _tabbedPane.getComponentAt(i);
            if (cmp instanceof DatabasePage)
            {
                DatabasePage dbPage = (DatabasePage)cmp;
                if (dbPage.getDatabase() == db)
                {
                    _tabbedPane.remove(cmp);
                    dbPage.releaseResources();
                    break;
                }
            }
        }

        SAServer s = db.getServer();
        // Recounted because a tab may just have been removed, and the loops below index the pane
        // as it is now.
        tabCount = _tabbedPane.getTabCount();
        boolean containsDB = false;
        // The server tab stays as long as any remaining DatabasePage belongs to the same server.
        for (int i = 0; i < tabCount; i++)
        {
            Component cmp = _tabbedPane.getComponentAt(i);
            if (cmp instanceof DatabasePage)
            {
                if (((DatabasePage)cmp).getServer() == s)
                {
                    containsDB = true;
                    break;
                }
            }
        }
        
        if (!containsDB)
        {
            for (int i = 0; i < tabCount; i++)
            {
                Component cmp = _tabbedPane.getComponentAt(i);
                if (cmp instanceof ServerPage)
                {
                    ServerPage sp = (ServerPage)cmp;
                    if (sp.getServer() == s)
                    {
                        _tabbedPane.remove(i);
                        sp.releaseResources();
                        break;
                    }
                }
            }
        }
        
        // Empty pane: it is detached and the placeholder shown; createTabbedPane re-attaches the
        // pane on the next addDatabase.
        if (_tabbedPane.getTabCount() == 0)
        {
            remove(_tabbedPane);
            add(_unconnectedLabel);
        }
    }

    public void addStatementForDatabase(String sql, SADatabase db)
    {
        if (_tabbedPane == null)
            return;
        
        int tabCount = _tabbedPane.getTabCount();
        for (int i = 0; i < tabCount; i++)
        {
            Component cmp = _tabbedPane.getComponentAt(i);
            // The statement goes only to the first page for this database; if no page matches, it
            // is dropped.
            if (cmp instanceof DatabasePage && ((DatabasePage)cmp).getDatabase() == db)
            {
                ((DatabasePage)cmp).addStatement(sql);
                break;
            }
        }
    }

    public void enableDBMessageLogging(boolean enable)
    {
        if (_tabbedPane == null)
            return;
        
        int tabCount = _tabbedPane.getTabCount();
        // Applies to every ServerPage; pages whose viewer is already released (null) are skipped.
        for (int i = 0; i < tabCount; i++)
        {
            Component cmp = _tabbedPane.getComponentAt(i);
            if (cmp instanceof ServerPage)
            {
                DBMessageViewer v = ((ServerPage)cmp).getDBMessageViewer();
                if (v != null)
                {
                    if (enable)
                        v.refresh();
                    else
                        v.stopRefreshing();
                }
            }
        }
    }

    /**
     * This releases the individual pages and then drops references. Any later call to
     * addDatabase would hit a null placeholder in createTabbedPane.
     */
    public void releaseResources()
    {
        if (_tabbedPane != null)
        {
            int tabCount = _tabbedPane.getTabCount();
            for (int i = 0; i < tabCount; i++)
            {
                Component cmp = _tabbedPane.getComponentAt(i);
                if (cmp instanceof ServerPage)
                    ((ServerPage)cmp).releaseResources();
                else if (cmp instanceof DatabasePage)
                    ((DatabasePage)cmp).releaseResources();
            }
        }
        _unconnectedLabel = null;
        _tabbedPane = null;
        _instance = null;        
    }
    
    protected void createTabbedPane()
    {
        // The pane is attached when first created, or again when its tab count is zero, because
        // removeDatabase detaches it at zero tabs; a pane that still has tabs is still attached.
        remove(_unconnectedLabel);
        if (_tabbedPane == null)
        {
            _tabbedPane = new JTabbedPane(SwingConstants.BOTTOM);
            add(_tabbedPane);
        }
        else
        {
            if (_tabbedPane.getTabCount() == 0)
                add(_tabbedPane);
        }
    }

    public void requestFocus()
    {
        // Forwards focus to the tabs; with no pane yet, nothing happens.
        if (_tabbedPane != null)
            _tabbedPane.requestFocus();
    }
    
    public boolean requestFocusInWindow()
    {
        // Reports false while no tabbed pane exists.
        if (_tabbedPane != null)
            return _tabbedPane.requestFocusInWindow();
        return false;
    }

    /**
     * One tab per database, holding a DBSQLViewer built on that database's connection;
     * addStatement feeds it SQL text.
     */
    class DatabasePage extends JPanel
    {
        SADatabase _database;
        DBSQLViewer _viewer;
        
        DatabasePage(SADatabase db)
        {
            _database = db;
            
            setLayout(new BorderLayout());

            _viewer = new DBSQLViewer(db.getSAConnection());
            add(_viewer);
        }
        
        String getTitle()
        {
            return _database.getName();
        }

        SADatabase getDatabase()
        {
            return _database;
        }
        
        SAServer getServer()
        {
            return _database.getServer(); 
        }

        void addStatement(String sql)
        {
            // Once the page is released, _viewer is null and statements are ignored.
            if (_viewer != null)
                _viewer.traceSQL(sql, null, null, false, false);
        }
        
        void releaseResources()
        {
            // Clears both references so the page keeps no hold on the database or viewer after
            // removal.
            _database = null;
            if (_viewer != null)
            {
                _viewer.releaseResources();
                _viewer = null;
            }
        }
    }
    
    /**
     * Tab for one server: it listens for default-connection changes and acts as the connection
     * agent that its DBMessageViewer borrows connections through.
     */
    class ServerPage extends JPanel implements SAServerListener, DBConnectionAgent
    {
        SAServer _server;
        DBMessageViewer _viewer = null;
        Connection _connection = null;
        Connection _lentConnection = null;
        boolean _connectionBusy = false;
        
        ServerPage(SAServer s)
        {
            _server = s;
            // This is the connection that getConnection lends until a default-connection change
            // replaces it.
            _connection = _server.getConnection();
            
            setLayout(new BorderLayout());
            
            // The viewer gets this page as its agent, so it takes connections through
            // getConnection and returns them through freeConnection.
            _viewer = new DBMessageViewer(this);
            add(_viewer);
            
            // Registered here and unregistered in releaseResources, which also clears _server so a
            // second release does nothing.
            _server.addServerListener(this);
        }

        String getTitle()
        {
            return _server.getDisplayName();
        }

        SAServer getServer()
        {
            return _server;
        }
        
        DBMessageViewer getDBMessageViewer()
        {
            return _viewer; 
        }
        
        void releaseResources()
        {
            if (_server != null)
            {
                _server.removeServerListener(this);
                _server = null;
            }
            
            if (_viewer != null)
            {
                remove(_viewer);
                _viewer.destroy();
                _viewer = null;
            }
        }

        public void defaultConnectionChanged(SAServer server, SAConnection oldDefaultConnection, SAConnection newDefaultConnection)
        {
            if (_viewer != null)
            {
                // The agent is detached while _connection is replaced and then reattached, so the
                // viewer picks up the new connection; a null new default leaves _connection null,
                // and getConnection then returns null.
                _viewer.setConnectionAgent(null);
                _connection = (newDefaultConnection != null) ? newDefaultConnection.getConnection() : null;
                _viewer.setConnectionAgent(this);
            }
        }

        /**
         * Only the connection currently handed out can release the lock. The handed-out
         * connection is tracked separately, so it still releases the lock after a switch.
         */
        public synchronized void freeConnection(Connection con)
        {
            if (con == _lentConnection)
            {
                _connectionBusy = false;
                notifyAll();
            }
        }

        public synchronized Connection getConnection()
        {
            // Blocks until freeConnection clears the flag and notifies; an interrupt only prints a
            // trace, and the loop goes back to waiting.
            while (_connectionBusy)
            {
                try
                {
                    wait();
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            
            // Marks the connection as lent and records which one, so only that object can unlock
            // it later.
            _connectionBusy = true;
            _lentConnection = _connection;
            return _connection;
        }
    }
}
