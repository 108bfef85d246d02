package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

import com.sybase.asa.logon.UltraLiteConnectionInfo;
import com.sybase.central.SCDetailsPanel8;
import com.sybase.central.SCItem;
import com.sybase.central.SCTipOfTheDay;

import welredex.sa.SAConnection;
import welredex.sa.SADatabase;
import welredex.sa.SADatabaseTest;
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

    /** Chooses the first item of Item > New and returns the title of the dialog it opens, after closing it. */
    static String newWizard(PluginHost host) throws Exception {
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
        String[] title = new String[1];
        for (int i = 0; i < 100 && title[0] == null; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows()) if (w instanceof JDialog && w.isVisible()) {
                    title[0] = ((JDialog) w).getTitle();
                    w.dispose();
                }
            });
        }
        return title[0];
    }

    /** A table of a connected database is created through its folder's New, and its database shows its diagram tab. */
    @Test
    public void ulNewWizardAndDetailsTabs() throws Exception {
        PluginHost host = start("welredex.ultralite.plugin.ULPlugin");
        UltraLiteConnectionInfo info = new UltraLiteConnectionInfo();
        info.setDatabaseFileName("/tmp/sales.udb");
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
            assertEquals("Create Table Wizard", newWizard(host));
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

    /** A sequence generator of a connected database is created through its folder's New; the folder's tab lists them. */
    @Test
    public void saNewWizardAndDetailsTabs() throws Exception {
        PluginHost host = start("welredex.sa.plugin.SAPlugin");
        // A database on a server whose every query answers one row; what connecting registers is done directly.
        SAConnection connection = SADatabaseTest.database().getSAConnection();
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
        assertEquals("Create Sequence Generator Wizard", newWizard(host));
        SwingUtilities.invokeAndWait(() -> assertTrue(host.close()));
    }
}
