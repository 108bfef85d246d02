package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

import com.sybase.asa.logon.ASAConnectionInfo;
import com.sybase.asa.logon.UltraLiteConnectionInfo;
import com.sybase.central.SCDetailsPanel8;
import com.sybase.central.SCItem;
import com.sybase.central.SCTipOfTheDay;

import welredex.sa.SAConnection;
import welredex.sa.SADatabase;
import welredex.sa.SAServer;
import welredex.ultralite.Database;
import welredex.ultralite.ULConnection;
import welredex.ultralite.ULModelScriptTest;

/**
 * Each plug-in started in the example host as its main starts it. Needs a display (.ci/run runs the tests
 * under xvfb-run): without one the host's window can't be made and the tests fail.
 */
public class PluginHostTest {

    /** Starts the provider, closes the messages of its start (the native libraries aren't here) and waits for the window. */
    static PluginHost start(String provider) throws Exception {
        PluginHost host = PluginHost.launch(new String[] {provider});
        for (int i = 0; i < 300 && !host._frame.isVisible(); i++) {
            Thread.sleep(100);
            SwingUtilities.invokeLater(() -> {
                for (Window w : Window.getWindows()) if (w instanceof JDialog && w.isVisible()) w.dispose();
            });
        }
        assertTrue("the host's window is shown", host._frame.isVisible());
        return host;
    }

    /** The texts of the items under the menu bar's menu of that name, submenus included. */
    static List<String> texts(JMenuBar menuBar, String name) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < menuBar.getMenuCount(); i++) {
            if (menuBar.getMenu(i).getText().equals(name)) texts(menuBar.getMenu(i), texts);
        }
        assertFalse(name + " has items", texts.isEmpty());
        return texts;
    }

    static void texts(JMenu menu, List<String> texts) {
        for (int i = 0; i < menu.getItemCount(); i++) {
            JMenuItem item = menu.getItem(i);
            if (item == null) continue;
            assertTrue(menu.getText() + " item " + i + " has text", item.getText() != null && !item.getText().isEmpty());
            texts.add(item.getText());
            if (item instanceof JMenu) texts((JMenu) item, texts);
        }
    }

    /** Started: its one top-level container registered, its menus and welcome tasks with text, a tip served; then closed. */
    static void startAndClose(String provider, String container) throws Exception {
        PluginHost host = start(provider);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(1, host._root.getChildCount());
            assertEquals(container, ((DefaultMutableTreeNode) host._root.getChildAt(0)).getUserObject().getClass().getName());
            JMenuBar menuBar = host._frame.getJMenuBar();
            texts(menuBar, "Tools");
            texts(menuBar, "Help");
            texts(menuBar, "Welcome");
            assertNotNull(((SCTipOfTheDay) host._provider).getTipOfTheDay());
            assertTrue(host.close());
            assertEquals(0, host._root.getChildCount());
        });
    }

    @Test
    public void ulPluginStarts() throws Exception {
        startAndClose("welredex.ultralite.plugin.ULPlugin", "welredex.ultralite.plugin.ProviderBO");
    }

    @Test
    public void saPluginStarts() throws Exception {
        startAndClose("welredex.sa.plugin.SAPlugin", "welredex.sa.plugin.ProviderTC");
    }

    /** Expands the nodes down the path of display names and selects the last, as a user's clicks do. */
    static void select(PluginHost host, String... names) {
        TreePath path = new TreePath(host._root);
        for (String name : names) {
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode) path.getLastPathComponent();
            host._tree.expandPath(path);
            DefaultMutableTreeNode child = null;
            for (int i = 0; i < parent.getChildCount(); i++) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) parent.getChildAt(i);
                if (((SCItem) node.getUserObject()).getDisplayName(0).equals(name)) child = node;
            }
            assertNotNull(name + " is shown below " + parent, child);
            path = path.pathByAddingChild(child);
        }
        host._tree.setSelectionPath(path);
    }

    /** The first showing component of the type below the container (with that text, for a button). */
    static <T extends Component> T find(Container container, Class<T> type, String... text) {
        for (Component c : container.getComponents()) {
            if (!c.isShowing()) continue;
            if (type.isInstance(c) && (text.length == 0 || text[0].equals(((JButton) c).getText()))) return type.cast(c);
            T found = c instanceof Container ? find((Container) c, type, text) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** Clicks the button on the event thread; returns the text of a message box it shows (closing it), or null; fails with what it throws. */
    public static String click(JButton button) throws Exception {
        AtomicReference<Object> result = new AtomicReference<Object>();
        SwingUtilities.invokeLater(() -> {
            try {
                button.doClick();
                result.set("done");
            } catch (Throwable e) {
                result.set(e);
            }
        });
        String message = null;
        for (int i = 0; i < 50 && result.get() == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                JOptionPane pane = w.isShowing() ? find(w, JOptionPane.class) : null;
                if (pane != null) {
                    message = String.valueOf(pane.getMessage());
                    SwingUtilities.invokeAndWait(w::dispose);
                }
            }
        }
        if (result.get() instanceof Throwable) throw new AssertionError(button.getText() + " throws", (Throwable) result.get());
        assertEquals(button.getText() + " returns", "done", result.get());
        return message;
    }

    /**
     * Chooses the first item of Item > New, types the name into its first page, steps with Next to its last page (each
     * Next shows another page) and presses Finish; returns the wizard's title once it has closed.
     */
    static String newWizard(PluginHost host, String name, String... owner) throws Exception {
        JMenuItem[] item = new JMenuItem[1];
        SwingUtilities.invokeAndWait(() -> {
            JMenuBar menuBar = host._frame.getJMenuBar();
            for (int i = 0; i < menuBar.getMenuCount(); i++) {
                if (menuBar.getMenu(i).getText().equals("Item")) {
                    JMenu creation = (JMenu) menuBar.getMenu(i).getItem(0);
                    assertEquals("New", creation.getText());
                    item[0] = creation.getItem(0);
                }
            }
        });
        SwingUtilities.invokeLater(() -> item[0].doClick());
        JDialog[] wizard = new JDialog[1];
        for (int i = 0; i < 100 && wizard[0] == null; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows()) if (w instanceof JDialog && w.isVisible()) wizard[0] = (JDialog) w;
            });
        }
        assertNotNull("the wizard is shown", wizard[0]);
        // The wizard's pages are the cards in the middle of its window; the first text field is the name.
        Container cards = (Container) ((BorderLayout) wizard[0].getContentPane().getLayout()).getLayoutComponent(BorderLayout.CENTER);
        SwingUtilities.invokeAndWait(() -> {
            find(cards, JTextField.class).setText(name);
            // The stand-in database lists no users: its owner list gets the one owner given.
            for (String o : owner) find(cards, JComboBox.class).addItem(o);
        });
        JButton next = find(wizard[0], JButton.class, "Next >");
        while (next.isEnabled()) {
            Component page = find(cards, JPanel.class);
            assertNull(click(next));
            assertFalse("Next leaves the page", page.isShowing());
        }
        assertNull(click(find(wizard[0], JButton.class, "Finish")));
        assertFalse("Finish closes the wizard", wizard[0].isShowing());
        return wizard[0].getTitle();
    }

    /** The display names of the items the selected details tab lists. */
    static String listed(PluginHost host) {
        List<String> names = new ArrayList<String>();
        ListModel<SCItem> items = host._tabs.get(host._details.getSelectedIndex()).list.getModel();
        for (int i = 0; i < items.getSize(); i++) names.add(items.getElementAt(i).getDisplayName(0));
        return names.toString();
    }

    /** A table of a connected database is created through its folder's New, and its database shows its diagram tab. */
    @Test
    public void ulNewWizardAndDetailsTabs() throws Exception {
        PluginHost host = start("welredex.ultralite.plugin.ULPlugin");
        UltraLiteConnectionInfo info = new UltraLiteConnectionInfo();
        info.setDatabaseFileName("sales.udb");
        info.setUserName("DBA");
        Database db = ULConnection.createDatabaseFromConnection((Connection) ULModelScriptTest.empty(Connection.class), info);
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    // What the plug-in's connect does once the database is open: registers it and adds its node.
                    Class<?> support = Class.forName("welredex.ultralite.plugin.Support");
                    Method register = support.getDeclaredMethod("registerConnection", Database.class);
                    Method provider = support.getDeclaredMethod("getProviderBO");
                    register.setAccessible(true);
                    provider.setAccessible(true);
                    register.invoke(null, db);
                    Object providerBO = provider.invoke(null);
                    Method add = providerBO.getClass().getDeclaredMethod("refreshServerBO", Database.class, boolean.class);
                    add.setAccessible(true);
                    add.invoke(providerBO, db, true);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
                host._refresh();
                assertEquals(1, host._connections.size());
                select(host, "UltraLite 17", "sales (DBA)", "Tables");
                assertEquals("Tables", host.getSelectedDetailsTabName());
            });
            assertEquals("Create Table Wizard", newWizard(host, "orders"));
            SwingUtilities.invokeAndWait(() -> {
                select(host, "UltraLite 17", "sales (DBA)", "Tables");
                assertEquals("[orders]", listed(host));
            });
            SwingUtilities.invokeAndWait(() -> {
                select(host, "UltraLite 17", "sales (DBA)");
                host.notifyAndSetSelectedDetailsTabByName("ER Diagram");
                assertEquals("ER Diagram", host.getSelectedDetailsTabName());
                assertTrue(host._tabs.get(host._details.getSelectedIndex()).panel instanceof SCDetailsPanel8);
                assertTrue(host._details.getSelectedComponent().isShowing());
                assertTrue(host.close());
            });
        } finally {
            db.disconnect();
        }
    }

    /**
     * A JDBC connection to database demo on server srv: its statements are added to sent; a query answers one row, the
     * connection's identity, and once a CREATE SEQUENCE was sent, the sequence generator seq of DBA; other queries none.
     */
    static Connection saConnection(List<String> sent) {
        ClassLoader loader = PluginHostTest.class.getClassLoader();
        return (Connection) Proxy.newProxyInstance(loader, new Class<?>[] {Connection.class}, (c, cm, ca) ->
            !cm.getName().equals("createStatement") ? (cm.getReturnType() == boolean.class ? (Object) true : null)
            : Proxy.newProxyInstance(loader, new Class<?>[] {Statement.class}, (s, sm, sa) -> {
                String sql = sa != null && sa.length > 0 && sa[0] instanceof String ? (String) sa[0] : null;
                if (!sm.getName().equals("executeQuery")) {
                    if (sql != null) sent.add(sql);
                    return sm.getReturnType() == int.class ? 0 : sm.getReturnType() == boolean.class ? (Object) false : null;
                }
                Object[] row = sql.contains("PROPERTY( 'Name' )") ? new Object[] {"srv", "srv", "host", "demo", 0, 1, "conn", "local", 0, "Off"}
                    : sql.contains("sequence_name") && String.join("", sent).startsWith("CREATE SEQUENCE")
                    ? new Object[] {1, 1, "seq", "DBA", 1, 100, 1, 1, 0, 20, null} : new Object[0];
                boolean[] read = {row.length == 0};
                Object[] last = {null};
                return Proxy.newProxyInstance(loader, new Class<?>[] {ResultSet.class}, (r, rm, ra) -> {
                    Class<?> type = rm.getReturnType();
                    if (rm.getName().equals("next")) return !read[0] && (read[0] = true);
                    if (rm.getName().equals("wasNull")) return last[0] == null;
                    if (rm.getName().equals("getMetaData")) return Proxy.newProxyInstance(loader, new Class<?>[] {ResultSetMetaData.class},
                        (m, mm, ma) -> mm.getReturnType() == int.class ? row.length : null);
                    Object v = last[0] = rm.getName().startsWith("get") && ra != null && ra[0] instanceof Integer ? row[(Integer) ra[0] - 1] : null;
                    Number n = v instanceof Number ? (Number) v : 0;
                    return type == String.class ? (v == null ? null : v.toString()) : type == BigDecimal.class ? new BigDecimal(n.toString())
                        : type == long.class ? n.longValue() : type == int.class ? n.intValue() : type == short.class ? n.shortValue()
                        : type == boolean.class ? (Object) false : type.isPrimitive() ? n.doubleValue() : v;
                });
            }));
    }

    /** A sequence generator of a connected database is created through its folder's New; the folder's tab lists them. */
    @Test
    public void saNewWizardAndDetailsTabs() throws Exception {
        PluginHost host = start("welredex.sa.plugin.SAPlugin");
        // A database on a server (no engine here); what connecting registers is done directly.
        List<String> sent = new ArrayList<String>();
        SAConnection connection = new SAConnection(saConnection(sent), true, new ASAConnectionInfo());
        SAServer server = new SAServer() {
            {
                _saConnection = connection;
                _name = "srv";
                _machineName = "host";
            }

            @Override
            public boolean isCockpitStarted() {
                return false;
            }

            @Override
            public List<SADatabase> getRunningDatabases() {
                return new ArrayList<SADatabase>();
            }
        };
        SADatabase db = new SADatabase("demo", 0, server, connection) {
            @Override
            protected void _init() {
                _isConnected = true;
                _listeners = new ArrayList<>();
            }
        };
        server.addConnectedDatabase(db);
        SwingUtilities.invokeAndWait(() -> {
            select(host, "SA 17");
            welredex.sa.plugin.Support.getProviderTC().refreshServerTC(db, true);
            host._refresh();
            select(host, "SA 17", "srv on host", "demo", "Sequence Generators");
            assertEquals("Sequence Generators", host.getSelectedDetailsTabName());
            assertTrue(host._tabs.get(0).list.isShowing());
        });
        assertEquals("Create Sequence Generator Wizard", newWizard(host, "seq", "DBA"));
        assertTrue(sent.toString(), sent.get(0).startsWith("CREATE SEQUENCE \"DBA\".\"seq\""));
        SwingUtilities.invokeAndWait(() -> assertEquals("[seq (DBA)]", listed(host)));
        SwingUtilities.invokeAndWait(() -> assertTrue(host.close()));
    }
}
