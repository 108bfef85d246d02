package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

import com.sybase.asa.logon.ASAConnectionInfo;
import com.sybase.central.SCItem;
import com.sybase.central.SCTipOfTheDay;

import welredex.sa.SAConnection;
import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAServer;
import welredex.sa.plugin.DatabaseTC;
import welredex.sa.plugin.ExternalEnvSetTC;
import welredex.sa.plugin.SAPluginCommand;
import welredex.ultralite.plugin.ULPluginTest;

/**
 * Each plug-in started in the example host as its main starts it. Needs a display (.ci/run runs the tests
 * under xvfb-run): without one the host's window can't be made and the tests fail.
 */
public class PluginHostTest {

    /** Starts the provider, closes the messages of its start (the native libraries aren't here) and waits for the window. */
    public static PluginHost start(String provider) throws Exception {
        PluginHost host = PluginHost.launch(new String[] {provider});
        for (int i = 0; i < 300 && !host._frame.isVisible(); i++) closeDialogs();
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
    public static void select(PluginHost host, String... names) {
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

    /**
     * Chooses the item of Item > New, types the name into its first page, steps with Next to its last page (each Next shows
     * another page) and presses Finish; returns the wizard's title once it has closed.
     */
    public static String newWizard(PluginHost host, String item, String name, String... owner) throws Exception {
        SwingUtilities.invokeLater(menuItem(host, "Item", item)::doClick);
        JDialog wizard = (JDialog) ULPluginTest.dialogWith("Next >");
        // The wizard's pages are the cards in the middle of its window; the first text field is the name.
        Container cards = (Container) ((BorderLayout) wizard.getContentPane().getLayout()).getLayoutComponent(BorderLayout.CENTER);
        SwingUtilities.invokeAndWait(() -> {
            // The stand-in database lists no users: its owner list gets the one owner given, chosen.
            for (String o : owner) {
                showing(cards, JComboBox.class).addItem(o);
                showing(cards, JComboBox.class).setSelectedItem(o);
            }
            showing(cards, JTextField.class).setText(name);
        });
        AbstractButton next = ULPluginTest.button(wizard, "Next >");
        while (next.isEnabled()) {
            Component page = showing(cards, JPanel.class);
            assertNull(ULPluginTest.press(next));
            assertFalse("Next leaves the page", page.isShowing());
        }
        assertNull(ULPluginTest.press(ULPluginTest.button(wizard, "Finish")));
        assertFalse("Finish closes the wizard", wizard.isShowing());
        return wizard.getTitle();
    }

    /** The first showing component of the type below the container. */
    static <T extends Component> T showing(Container container, Class<T> type) {
        return ULPluginTest.find(container, type, new ArrayList<T>()).stream().filter(Component::isShowing).findFirst().orElse(null);
    }

    /** The display names of the items the selected details tab lists. */
    static String listed(PluginHost host) {
        List<String> names = new ArrayList<String>();
        ListModel<SCItem> items = host._tabs.get(host._details.getSelectedIndex()).list.getModel();
        for (int i = 0; i < items.getSize(); i++) names.add(items.getElementAt(i).getDisplayName(0));
        return names.toString();
    }

    /**
     * A JDBC connection to database demo on server srv: its statements run (not its queries) are added to sent; a query answers
     * the connection's identity, or, of the sequence generators, a row per name of the list (owned by DBA, its id the name's hash), or, of
     * the tables, one table customer, or, of the users, one user DBA, or, of the external environments, java. CREATE SEQUENCE adds
     * its name to the list, DROP SEQUENCE takes it out. Other queries answer no rows.
     */
    static Connection saConnection(List<String> sequences, List<String> sent) {
        ClassLoader loader = PluginHostTest.class.getClassLoader();
        return (Connection) Proxy.newProxyInstance(loader, new Class<?>[] {Connection.class}, (c, m, a) ->
            m.getName().endsWith("Statement") ? statement(sequences, sent, m.getName().equals("prepareStatement") ? (String) a[0] : null)
            : m.getReturnType() == boolean.class ? Boolean.TRUE : null);
    }

    /** A statement of saConnection, prepared with its SQL or not (null). */
    static Object statement(List<String> sequences, List<String> sent, String prepared) {
        ClassLoader loader = PluginHostTest.class.getClassLoader();
        return Proxy.newProxyInstance(loader, new Class<?>[] {prepared != null ? PreparedStatement.class : Statement.class}, (st, sm, sa) -> {
            String sql = prepared != null ? prepared : sa == null || sa.length == 0 ? "" : String.valueOf(sa[0]);
            if (!sm.getName().equals("executeQuery")) {
                if (!sm.getName().startsWith("execute")) sql = "";
                else sent.add(sql);
                // CREATE SEQUENCE "owner"."name" ...
                if (sql.startsWith("CREATE SEQUENCE")) sequences.add(sql.split("\"")[3]);
                if (sql.startsWith("DROP SEQUENCE")) sequences.remove(sql.split("\"")[3]);
                return sm.getReturnType() == int.class ? 0 : sm.getReturnType() == boolean.class ? false : null;
            }
            List<Object[]> rows = new ArrayList<Object[]>();
            if (sql.contains("PROPERTY( 'Name' )")) rows.add(new Object[] {"srv", "srv", "host", "demo", 0, 1, "conn", "local", 0, "Off"});
            else if (sql.contains("SYSSEQUENCE")) for (String name : sequences) rows.add(new Object[] {name.hashCode(), 1, name, "DBA", 1, 100, 1, 1, 0, 20, null});
            else if (sql.contains("T.commit_action, T.share_type")) rows.add(new Object[] {1, 1, 1, "customer", "DBA", 1, 0, "system", 0, 0, null, null, null, null, null, "N", "N", "N", null, 0, null});
            else if (sql.contains("AS user_group")) rows.add(Arrays.copyOf(new Object[] {1, 1, "DBA"}, 32));
            else if (sql.contains("E.supports_result_sets")) rows.add(new Object[] {1, "java", "D", "N", null, 1, "DBA", null});
            Iterator<Object[]> next = rows.iterator();
            Object[][] row = {null};
            Object[] last = {null};
            return Proxy.newProxyInstance(loader, new Class<?>[] {ResultSet.class}, (r, m, a) -> {
                if (m.getName().equals("next")) return next.hasNext() && (row[0] = next.next()) != null;
                if (m.getName().equals("wasNull")) return last[0] == null;
                if (m.getName().equals("getMetaData")) return Proxy.newProxyInstance(loader, new Class<?>[] {ResultSetMetaData.class}, (d, dm, da) -> 11);
                Object value = last[0] = row[0] != null && a != null && a.length == 1 && a[0] instanceof Integer ? row[0][(Integer) a[0] - 1] : null;
                Class<?> type = m.getReturnType();
                if (type == String.class) return value == null ? null : value.toString();
                if (type == BigDecimal.class) return value == null ? null : new BigDecimal(value.toString());
                if (type == boolean.class) return false;
                if (type.isPrimitive() && type != void.class) {
                    Number n = value instanceof Number ? (Number) value : 0;
                    return type == int.class ? n.intValue() : type == long.class ? n.longValue() : type == short.class ? n.shortValue()
                         : type == byte.class ? n.byteValue() : (Object) n.doubleValue();
                }
                return null;
            });
        });
    }

    /**
     * The SA plug-in with a connected database "demo" on server "srv" (what connecting registers is done directly) over
     * saConnection, and its Sequence Generators folder selected.
     */
    static PluginHost saDemo(List<String> sequences, List<String> sent) throws Exception {
        PluginHost host = start("welredex.sa.plugin.SAPlugin");
        SAConnection connection = new SAConnection(saConnection(sequences, sent), true, new ASAConnectionInfo());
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
                _pageSize = PageSize.PS_4096;
                _encryptionScope = EncryptionScope.NONE;
            }
        };
        server.addConnectedDatabase(db);
        SwingUtilities.invokeAndWait(() -> {
            select(host, "SA 17");
            welredex.sa.plugin.Support.getProviderTC().refreshServerTC(db, true);
            host._refresh();
            select(host, "SA 17", "srv on host", "demo", "Sequence Generators");
        });
        return host;
    }

    /** A sequence generator of a connected database is created through its folder's New; the folder's tab lists them. */
    @Test
    public void saNewWizardAndDetailsTabs() throws Exception {
        List<String> sent = new ArrayList<String>();
        PluginHost host = saDemo(new ArrayList<String>(), sent);
        SwingUtilities.invokeAndWait(() -> {
            // The database's folders keep their names when shown again.
            DatabaseTC demo = (DatabaseTC) ((DefaultMutableTreeNode) host._tree.getSelectionPath().getParentPath().getLastPathComponent()).getUserObject();
            demo.getTableSetTC().redisplay();
            assertEquals("Tables", demo.getTableSetTC().getDisplayName(0));
            assertEquals("Sequence Generators", host.getSelectedDetailsTabName());
            assertTrue(host._tabs.get(0).list.isShowing());
        });
        assertEquals("Create Sequence Generator Wizard", newWizard(host, "Sequence Generator...", "seq", "DBA"));
        assertTrue(sent.toString(), sent.get(0).startsWith("CREATE SEQUENCE \"DBA\".\"seq\""));
        SwingUtilities.invokeAndWait(() -> assertEquals("[seq (DBA)]", listed(host)));
        SwingUtilities.invokeAndWait(() -> assertTrue(host.close()));
    }

    /**
     * The Tables folder lists its table once. From a new table left unsaved, Item > New > Table... asks to save it: No discards it
     * (its node goes), and the wizard opens.
     * Leaving a new table for its folder asks too: No discards it, and the folder is shown with its own menus.
     */
    @Test
    public void saNewTableFromAnUnsavedTable() throws Exception {
        PluginHost host = saDemo(new ArrayList<String>(), new ArrayList<String>());
        DefaultMutableTreeNode[] tables = {null};
        SwingUtilities.invokeAndWait(() -> {
            select(host, "SA 17", "srv on host", "demo", "Tables");
            assertEquals("[customer (DBA)]", listed(host));
            tables[0] = (DefaultMutableTreeNode) host._tree.getSelectionPath().getLastPathComponent();
        });
        assertEquals("Create Global Temporary Table Wizard", newWizard(host, "Global Temporary Table...", "orders", "DBA"));
        SwingUtilities.invokeAndWait(() -> assertEquals("orders (DBA) []", selection(host)));
        SwingUtilities.invokeLater(menuItem(host, "Item", "Table...")::doClick);
        ULPluginTest.press(ULPluginTest.button(ULPluginTest.dialogWith("No"), "No"));
        Window wizard = ULPluginTest.dialogWith("Next >");
        assertEquals("Create Table Wizard", ((JDialog) wizard).getTitle());
        ULPluginTest.press(ULPluginTest.button(wizard, "Cancel"));
        SwingUtilities.invokeAndWait(() -> {
            assertEquals("[customer (DBA)]", nodes(tables[0]));
            select(host, "SA 17", "srv on host", "demo", "Tables");
        });
        assertEquals("Create Global Temporary Table Wizard", newWizard(host, "Global Temporary Table...", "items", "DBA"));
        Throwable[] thrown = {null};
        SwingUtilities.invokeLater(() -> {
            try {
                select(host, "SA 17", "srv on host", "demo", "Tables");
            } catch (Throwable e) {
                thrown[0] = e;
            }
        });
        ULPluginTest.press(ULPluginTest.button(ULPluginTest.dialogWith("No"), "No"));
        SwingUtilities.invokeAndWait(() -> {
            assertNull(thrown[0]);
            assertEquals("[customer (DBA)]", nodes(tables[0]));
            assertEquals("Tables []", selection(host));
            assertEquals("[New, Table..., Global Temporary Table..., Proxy Table..., Paste]", texts(host._frame.getJMenuBar(), "Item").toString());
            assertTrue(host.close());
        });
    }

    /** The item of that text in the menu bar's menu of that name, or in its submenus. */
    public static JMenuItem menuItem(PluginHost host, String menu, String text) {
        List<JMenuItem> items = new ArrayList<JMenuItem>();
        JMenuBar menuBar = host._frame.getJMenuBar();
        for (int i = 0; i < menuBar.getMenuCount(); i++) if (menuBar.getMenu(i).getText().equals(menu)) items.add(menuBar.getMenu(i));
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getText().equals(text)) return items.get(i);
            if (items.get(i) instanceof JMenu) for (Component c : ((JMenu) items.get(i)).getMenuComponents()) if (c instanceof JMenuItem) items.add((JMenuItem) c);
        }
        throw new AssertionError(menu + " has no " + text);
    }

    /** Searches the selected node as the search field does; returns the number of hits, once they came (a plug-in may search in the background). */
    public static int search(PluginHost host, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            host.setStatusBarMessage(null);
            host._searchText.setText(text);
            host._searchText.postActionEvent();
        });
        for (int i = 0; i < 50 && host._statusMessage.getText().equals(" "); i++) Thread.sleep(100);
        int[] hits = {0};
        SwingUtilities.invokeAndWait(() -> hits[0] = host._searchHits.size());
        return hits[0];
    }

    /** Double-clicks the first search hit. */
    public static void showHit(PluginHost host) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (JList<?> list : ULPluginTest.find(host._frame, JList.class, new ArrayList<JList>())) {
                if (list.getModel() != host._searchHits) continue;
                list.setSelectedIndex(0);
                Rectangle cell = list.getCellBounds(0, 0);
                list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 1, cell.y + 1, 2, false, MouseEvent.BUTTON1));
            }
        });
    }

    /** The selected node's name and the names of the rows selected in its selected tab's list, e.g. "Tables [orders]". */
    public static String selection(PluginHost host) {
        List<String> rows = new ArrayList<String>();
        PluginHost.Tab tab = host._selectedTab();
        for (SCItem item : tab == null || tab.list == null ? new ArrayList<SCItem>() : tab.list.getSelectedValuesList()) rows.add(item.getDisplayName(0));
        return host._selectedItem().getDisplayName(0) + " " + rows;
    }

    /** The display names of the node's children, as the tree shows them. */
    static String nodes(DefaultMutableTreeNode node) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < node.getChildCount(); i++) names.add(((SCItem) ((DefaultMutableTreeNode) node.getChildAt(i)).getUserObject()).getDisplayName(0));
        return names.toString();
    }

    /**
     * Deleting an item of a folder's list drops it; View > Refresh reads the folder again, as another connection left it, and
     * keeps it selected; the folder's item nodes shown follow its new items. Users and Groups and its user, opened before, don't
     * stop the Refresh.
     */
    @Test
    public void saRefreshAfterDelete() throws Exception {
        List<String> sequences = new ArrayList<String>(Arrays.asList("seq1", "seq2"));
        PluginHost host = saDemo(sequences, new ArrayList<String>());
        DefaultMutableTreeNode[] folder = {null};
        SwingUtilities.invokeAndWait(() -> {
            select(host, "SA 17", "srv on host", "demo", "Users and Groups", "DBA");
            select(host, "SA 17", "srv on host", "demo", "Sequence Generators");
            folder[0] = (DefaultMutableTreeNode) host._tree.getSelectionPath().getLastPathComponent();
            host._tree.expandPath(host._tree.getSelectionPath());
            assertEquals("[seq1 (DBA), seq2 (DBA)]", nodes(folder[0]));
            host._selectedTab().list.setSelectedIndex(0);
        });
        SwingUtilities.invokeLater(menuItem(host, "Item", "Delete")::doClick);
        ULPluginTest.press(ULPluginTest.button(ULPluginTest.dialogWith("Yes"), "Yes"));
        SwingUtilities.invokeAndWait(() -> {
            assertEquals("[seq2 (DBA)]", listed(host));
            sequences.add("seq3");
            menuItem(host, "View", "Refresh").doClick();
            assertEquals("Sequence Generators []", selection(host));
            assertEquals("[seq2 (DBA), seq3 (DBA)]", listed(host));
            folder[0] = (DefaultMutableTreeNode) host._tree.getSelectionPath().getLastPathComponent();
            assertEquals("[seq2 (DBA), seq3 (DBA)]", nodes(folder[0]));
            assertTrue(host.close());
        });
    }

    /** A search of a folder finds its item; double-clicking the hit selects the folder's node and the item's row. */
    @Test
    public void saSearchShowsAHit() throws Exception {
        PluginHost host = saDemo(new ArrayList<String>(Arrays.asList("seq1")), new ArrayList<String>());
        assertEquals(1, search(host, "seq"));
        SwingUtilities.invokeAndWait(() -> select(host, "SA 17", "srv on host", "demo"));
        showHit(host);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals("Sequence Generators [seq1 (DBA)]", selection(host));
            assertTrue(host.close());
        });
    }

    /** The database's debug task, after the database was closed, selects its procedures folder. */
    @Test
    public void saDebugTaskAfterClose() throws Exception {
        PluginHost host = saDemo(new ArrayList<String>(), new ArrayList<String>());
        SwingUtilities.invokeAndWait(() -> {
            select(host, "SA 17", "srv on host", "demo");
            DatabaseTC demo = (DatabaseTC) ((DefaultMutableTreeNode) host._tree.getSelectionPath().getLastPathComponent()).getUserObject();
            demo.close();
            demo.onCommand(host._frame, SAPluginCommand.DEBUG_PROC.cmdId(), null, 0);
            assertEquals("Procedures and Functions []", selection(host));
            assertTrue(host.close());
        });
    }

    /** The Java environment keeps its own node when an owner filter has the database's objects read again. */
    @Test
    public void saJavaEnvironmentAfterOwnerFilter() throws Exception {
        PluginHost host = saDemo(new ArrayList<String>(), new ArrayList<String>());
        SwingUtilities.invokeAndWait(() -> {
            select(host, "SA 17", "srv on host", "demo");
            ExternalEnvSetTC environments = ((DatabaseTC) host._selectedItem()).getExternalEnvSetTC();
            assertNotNull(environments.getJavaObjectSetTC());
            try {
                environments.getDatabaseTC().getDatabase().setFilteredOwners(new HashSet<String>(Arrays.asList("DBA")));
            } catch (SAException e) {
                throw new AssertionError(e);
            }
            assertNotNull(environments.getJavaObjectSetTC());
            assertTrue(host.close());
        });
    }

    /** Waits a moment, then closes the dialogs that are shown: a question is answered No. */
    static void closeDialogs() throws InterruptedException {
        Thread.sleep(100);
        SwingUtilities.invokeLater(() -> {
            for (Window w : Window.getWindows()) {
                AbstractButton no = w instanceof JDialog && w.isVisible() ? ULPluginTest.button(w, "No") : null;
                if (no != null) no.doClick();
                else if (w instanceof JDialog && w.isVisible()) w.dispose();
            }
        });
    }

    /** Closes the host, as File > Exit does without leaving the program; a question the plug-in asks first (such as saving a new table) is answered No. */
    public static void close(PluginHost host) throws Exception {
        SwingUtilities.invokeLater(host::close);
        for (int i = 0; i < 50 && host._frame.isDisplayable(); i++) closeDialogs();
    }
}
