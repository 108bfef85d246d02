package welredex.ultralite.plugin;

import welredex.ultralite.Database;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * Panel that shows a placeholder until a database is added, then a bottom-aligned tab set with one
 * DatabasePage per database, listing the SQL statements run against it.
 */
public class DesignDetails extends JPanel
{
    protected JButton _unconnectedLabel = null;
    protected JTabbedPane _tabbedPane = null;
    /**
     * Static and shared: getInstance returns null until a panel has been constructed.
     */
    protected static DesignDetails _instance = null;

    public DesignDetails()
    {
        super();

        createUI();

        // The most recently constructed panel becomes the shared instance.
        _instance = this;
    }

    public static DesignDetails getInstance()
    {
        return _instance;
    }

    protected void createUI()
    {
        setLayout(new BorderLayout());

        // A disabled, borderless, unfocusable button serves as a centred label.
        _unconnectedLabel = new JButton(Support.getString("SQLVIEWER_SENT_DESIGN_DETAILS_PLACEHOLDER"));
        _unconnectedLabel.setEnabled(false);
        _unconnectedLabel.setBorderPainted(false);
        _unconnectedLabel.setFocusable(false);

        add(_unconnectedLabel, BorderLayout.CENTER);
    }

    public void addDatabase(Database db)
    {
        // Container.remove does nothing when the placeholder is not a child, so this is harmless
        // on later calls.
        remove(_unconnectedLabel);
        if (_tabbedPane == null)
        {
            _tabbedPane = new JTabbedPane(SwingConstants.BOTTOM);
        }
        // The tabbed pane is taken out of the panel when its last tab closes, so it is added back
        // only when empty. Added with no constraint, it takes the BorderLayout centre.
        if (_tabbedPane.getTabCount() == 0)
        {
            add(_tabbedPane);
        }

        DatabasePage dbPage = new DatabasePage(db);
        // Tab titles may repeat; lookups match pages by Database identity, never by name.
        _tabbedPane.addTab(db.getName(), Constants.ICON_DATABASE, dbPage, null);
        revalidate();
    }

    /**
     * This does nothing before the first addDatabase. When the last tab is gone, the placeholder
     * is shown again.
     */
    public void removeDatabase(Database db)
    {
        if (_tabbedPane == null)
            return;

        int tabCount = _tabbedPane.getTabCount();
        // Only the first page whose database is this same object (==) is removed.
        for (int i = 0; i < tabCount; i++)
        {
            Component cmp = _tabbedPane.getComponentAt(i);
            if (cmp instanceof DatabasePage && ((DatabasePage)cmp).getDatabase() == db)
            {
                _tabbedPane.remove(cmp);
                break;
            }
        }

        if (_tabbedPane.getTabCount() == 0)
        {
            remove(_tabbedPane);
            // The placeholder takes the centre again, as in createUI.
            add(_unconnectedLabel);
        }
        revalidate();
        repaint();
    }

    /**
     * The SQL text goes to the tab of this exact database object. Statements for databases
     * without a tab are dropped.
     */
    public void addStatementForDatabase(String sql, Database db)
    {
        if (_tabbedPane == null)
            return;

        int tabCount = _tabbedPane.getTabCount();
        for (int i = 0; i < tabCount; i++)
        {
            Component cmp = _tabbedPane.getComponentAt(i);
            if (cmp instanceof DatabasePage && ((DatabasePage)cmp).getDatabase() == db)
            {
                ((DatabasePage)cmp).addStatement(sql);
                break;
            }
        }
    }

    /**
     * Tab content for one database, showing the SQL statements run against its connection.
     */
    class DatabasePage extends JPanel
    {
        Database _database;
        JTextArea _statements;

        DatabasePage(Database db)
        {
            _database = db;

            setLayout(new BorderLayout());

            _statements = new JTextArea();
            _statements.setEditable(false);
            add(new JScrollPane(_statements));
        }

        Database getDatabase()
        {
            return _database;
        }

        void addStatement(String sql)
        {
            // Each statement ends with a newline, so each statement starts on a fresh line.
            _statements.append(sql);
            _statements.append("\n");
        }
    }
}
