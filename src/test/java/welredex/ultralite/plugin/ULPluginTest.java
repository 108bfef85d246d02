package welredex.ultralite.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import org.junit.Test;

import com.sybase.asa.logon.UltraLiteConnectionInfo;
import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.JGraph.JGraph;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyPropertyTable;
import com.sybase.sqlanywhere.util.SQLAnyList;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.util.SybButton;

import host.PluginHost;
import host.PluginHostTest;

import welredex.ultralite.Article;
import welredex.ultralite.BuiltinTypes;
import welredex.ultralite.Column;
import welredex.ultralite.Database;
import welredex.ultralite.Index;
import welredex.ultralite.IndexColumn;
import welredex.ultralite.Publication;
import welredex.ultralite.SyncProfile;
import welredex.ultralite.Table;
import welredex.ultralite.ULConnection;
import welredex.ultralite.ULModelScriptTest;

/**
 * The property table of a sync profile's protocol options and the publication editor, as the
 * property dialogs and wizards show them.
 */
public class ULPluginTest {

    public static <T> List<T> find(Container container, Class<T> type, List<T> found) {
        for (Component c : container.getComponents()) {
            if (type.isInstance(c)) found.add(type.cast(c));
            if (c instanceof Container) find((Container) c, type, found);
        }
        return found;
    }

    /** A database opened the way the plug-in opens one, over the connection. */
    static Database open(Connection connection) {
        UltraLiteConnectionInfo info = new UltraLiteConnectionInfo();
        info.setDatabaseFileName("shop.udb");
        return ULConnection.createDatabaseFromConnection(connection, info);
    }

    /** The showing button of that text in the window, or null. */
    public static AbstractButton button(Window window, String text) {
        for (AbstractButton b : find(window, AbstractButton.class, new ArrayList<AbstractButton>())) {
            if (b.isShowing() && text.equals(b.getText())) return b;
        }
        return null;
    }

    /** The showing dialog holding a button of that text, waited for up to five seconds. */
    public static Window dialogWith(String text) throws Exception {
        for (int i = 0; i < 50; i++) {
            for (Window w : Window.getWindows()) if (w instanceof JDialog && button(w, text) != null) return w;
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog with " + text);
    }

    /**
     * Presses the button on the event thread and waits until the press returns; returns the text of a message box shown
     * meanwhile in another window (closing the box), or null; fails with what the press throws.
     */
    public static String press(AbstractButton button) throws Exception {
        AtomicReference<Object> result = new AtomicReference<Object>();
        Window own = SwingUtilities.getWindowAncestor(button);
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
                List<JOptionPane> panes = w != own && w.isShowing() ? find(w, JOptionPane.class, new ArrayList<JOptionPane>()) : new ArrayList<JOptionPane>();
                if (!panes.isEmpty()) {
                    message = String.valueOf(panes.get(0).getMessage());
                    SwingUtilities.invokeAndWait(w::dispose);
                }
            }
        }
        if (result.get() instanceof Throwable) throw new AssertionError(button.getText() + " throws", (Throwable) result.get());
        assertEquals(button.getText() + " returns", "done", result.get());
        return message;
    }

    /** A connection like ULModelScriptTest.empty's, but each db_property query answers one row of the value. */
    static Connection properties(String value) {
        return answering("db_property", new String[] {value, value});
    }

    /**
     * A connection like ULModelScriptTest.empty's, but each query (prepared or not) whose SQL holds the text answers the rows
     * (their strings, or numbers).
     */
    static Connection answering(String sql, String[]... rows) {
        Object empty = ULModelScriptTest.empty(Connection.class);
        ClassLoader loader = Connection.class.getClassLoader();
        return (Connection) Proxy.newProxyInstance(loader, new Class<?>[] {Connection.class}, (c, m, a) ->
            !m.getName().endsWith("Statement") ? m.invoke(empty, a)
            : Proxy.newProxyInstance(loader, new Class<?>[] {m.getReturnType()}, (s, sm, sa) -> {
                Object query = m.getName().equals("prepareStatement") ? a[0] : sa == null ? null : sa[0];
                if (!sm.getName().equals("executeQuery") || !String.valueOf(query).contains(sql)) return sm.invoke(ULModelScriptTest.empty(m.getReturnType()), sa);
                int[] row = {-1};
                return Proxy.newProxyInstance(loader, new Class<?>[] {ResultSet.class}, (r, rm, ra) ->
                    rm.getName().equals("next") ? ++row[0] < rows.length
                    : rm.getName().equals("getString") ? rows[row[0]][(Integer) ra[0] - 1]
                    : rm.getName().equals("getLong") ? (Object) Long.parseLong(rows[row[0]][(Integer) ra[0] - 1])
                    : rm.getName().equals("getInt") ? (Object) Integer.parseInt(rows[row[0]][(Integer) ra[0] - 1])
                    : rm.invoke(ULModelScriptTest.empty(ResultSet.class), ra));
            }));
    }

    /** Connect in the logon dialog of one database tries the driver of its URL (no UltraLite driver here) and keeps the dialog. */
    @Test
    public void connectTriesTheDriver() throws Exception {
        UltraLiteConnectionInfo info = new UltraLiteConnectionInfo();
        info.setDatabaseFileName("sales.udb");
        Database[] connected = {null};
        Thread job = new Thread(() -> connected[0] = Support.connect(new JFrame(), info, true, false, null));
        job.start();
        Window logon = dialogWith("Connect");
        String message = press(button(logon, "Connect"));
        assertTrue(message, message.startsWith("No suitable driver found for jdbc:ultralite:DBF=sales.udb;"));
        press(button(logon, "Cancel"));
        job.join(5000);
        assertNull(connected[0]);
    }

    /**
     * Unloading to a SQL file: from the tables page Next goes to the page the wizard names, the file page, and Finish
     * deploys the pages shown, not the target database pages of the other reload types.
     */
    @Test
    public void unloadToASqlFile() throws Exception {
        Database db = open(properties("1"));
        SCDialogSupport support = Support.createDialogSupport(null);
        UnloadParameters[] unloaded = {null};
        try {
            UnloadDatabaseWizard wizard = new UnloadDatabaseWizard(support, false, 8, db) {
                public boolean deploy() {
                    unloaded[0] = (UnloadParameters) getParameters();
                    return true;
                }
            };
            SCPageController[] pages = wizard.getPageControllers();
            support.setDialogController(wizard);
            support.setStandardButtons(true);
            support.setModal(false);
            SwingUtilities.invokeAndWait(() -> {
                support.render();
                support.getStandardButtonById(SCDialogSupport.NEXT).doClick();
                find(pages[1].getJPanel(), JRadioButton.class, new ArrayList<JRadioButton>()).get(1).doClick();
                support.getStandardButtonById(SCDialogSupport.NEXT).doClick();
                support.getStandardButtonById(SCDialogSupport.NEXT).doClick();
            });
            assertTrue(pages[3].getJPanel().isShowing());
            File file = new File("sales.sql");
            SwingUtilities.invokeAndWait(() -> find(pages[3].getJPanel(), JTextField.class, new ArrayList<JTextField>()).get(0).setText(file.getPath()));

            assertNull(press(support.getStandardButtonById(SCDialogSupport.FINISH)));
            assertEquals(UnloadDatabaseWizard.SQL_FILE, unloaded[0].reloadType);
            assertEquals(file.getAbsolutePath(), unloaded[0].reloadFileName);
        } finally {
            SwingUtilities.invokeAndWait(() -> support.closeDialog(false));
            db.disconnect();
        }
    }

    /** The time-zone pattern chosen as a new database's timestamp format is what its create is given. */
    @Test
    public void createKeepsATimeZoneTimestampFormat() {
        CreateDatabaseWizard.CreateDatabaseParameters parameters = new CreateDatabaseWizard.CreateDatabaseParameters();
        parameters.timestampFormat = "YYYY-MM-DD HH:NN:SS.SSS+HH:NN";
        parameters.doUtil(null);
        assertEquals("YYYY-MM-DD HH:NN:SS.SSS+HH:NN", parameters.timestampFormat);
    }

    /** Typed into an integer property, a letter is refused and the digits reach the profile's options; a unit unknown is refused. */
    @Test
    public void integerPropertyTakesDigitsOnly() throws Exception {
        SyncProfile profile = new SyncProfile(null);
        profile.setStream("tcpip");
        SyncProfileProtocolPanel panel = new SyncProfileProtocolPanel(profile);
        panel.init();
        panel.getPanel();
        panel.initFields();

        PropertyTableModel model = (PropertyTableModel) panel._table.getModel();
        int row = 0;
        while (!model.getMetaDataForRow(row).getName().equals("port")) row++;
        assertTrue(panel._table.editCellAt(row, 1));
        Document typed = ((JTextComponent) panel._table.getEditorComponent()).getDocument();
        for (String key : new String[] {"2", "4", "x", "3", "9"}) typed.insertString(typed.getLength(), key, null);

        assertTrue(panel.updateFromFields());
        assertEquals("2439", profile.getProtocolOptionList().get("PORT"));
        assertEquals("Stream=TCPIP{port=2439}", profile.getProfileString());

        // A size of an unknown unit is refused each time the options are taken, and stays in its editor.
        while (!model.getMetaDataForRow(row).getName().equals("buffer_size")) row++;
        assertTrue(panel._table.editCellAt(row, 1));
        ((JTextComponent) panel._table.getEditorComponent()).setText("64KB");
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> assertFalse(panel.updateFromFields()));
        for (int i = 0; i < 2; i++) assertTrue(press(ok).contains("64KB"));
        assertEquals("Stream=TCPIP{port=2439}", profile.getProfileString());
    }

    /** Sorted by name, the protocol options still show the password as echo characters only. */
    @Test
    public void sortedOptionsMaskThePassword() throws Exception {
        SyncProfile profile = new SyncProfile(null);
        profile.setStream("http");
        profile.getProtocolOptionList().put("http_password", "secret");
        SyncProfileProtocolPanel panel = new SyncProfileProtocolPanel(profile);
        panel.init();
        panel.getPanel();
        panel.initFields();

        panel._table.getRowSorter().toggleSortOrder(0);
        panel._table.getRowSorter().toggleSortOrder(0);
        List<String> shown = new ArrayList<String>();
        for (int row = 0; row < panel._table.getRowCount(); row++) {
            shown.add(((JLabel) panel._table.prepareRenderer(panel._table.getCellRenderer(row, 1), row, 1)).getText());
        }
        shown.removeIf(String::isEmpty);
        assertEquals(1, shown.size());
        assertFalse(shown.get(0), shown.get(0).contains("secret"));
    }

    /** The publications chooser opens on a profile's list as chosen, and OK keeps it, also after the pointer passed over another mode. */
    @Test
    public void publicationsChooserKeepsTheList() throws Exception {
        String[] chosen = SyncProfileOptionsPanel.getStringsFromList("my_pub,2nd");
        Thread job = new Thread(() -> ChoosePubsDialog.showDialog(null, new String[] {"2nd", "my_pub", "other"}, chosen));
        job.start();
        Window dialog = dialogWith("OK");
        SwingUtilities.invokeAndWait(() -> find(dialog, JRadioButton.class, new ArrayList<JRadioButton>()).get(0).getModel().setRollover(true));
        press(button(dialog, "OK"));
        job.join(5000);
        assertEquals("2nd,my_pub", ChoosePubsDialog.selectedPublications);
    }

    /** The sync wizard's publications chooser offers the publications of the database picked on its database page. */
    @Test
    public void syncWizardOffersThePickedDatabasesPublications() throws Exception {
        Database shop = open(answering("FROM syspublication", new String[] {"1", "shop_pub"}));
        UltraLiteConnectionInfo info = new UltraLiteConnectionInfo();
        info.setDatabaseFileName("sales.udb");
        Database sales = ULConnection.createDatabaseFromConnection(answering("FROM syspublication", new String[] {"1", "sales_pub"}), info);
        SCDialogSupport support = Support.createDialogSupport(null);
        try {
            SyncDatabaseWizard wizard = new SyncDatabaseWizard(support, 2, 5, null, null);
            SCPageController[] pages = wizard.getPageControllers();
            support.setDialogController(wizard);
            support.setStandardButtons(true);
            support.setModal(false);
            SwingUtilities.invokeAndWait(() -> {
                support.render();
                find(pages[0].getJPanel(), SQLAnyComboBox.class, new ArrayList<SQLAnyComboBox>()).get(0).setSelectedItem("sales");
                support.getStandardButtonById(SCDialogSupport.NEXT).doClick();
                support.getStandardButtonById(SCDialogSupport.NEXT).doClick();
            });
            JTable options = find(pages[2].getJPanel(), JTable.class, new ArrayList<JTable>()).get(0);
            int row = 0;
            while (!((PropertyTableModel) options.getModel()).getMetaDataForRow(row).getName().equals("Publications")) row++;
            int publications = row;
            SwingUtilities.invokeAndWait(() -> options.editCellAt(publications, 1));
            SwingUtilities.invokeLater(find((Container) options.getEditorComponent(), SybButton.class, new ArrayList<SybButton>()).get(0)::doClick);
            Window chooser = dialogWith("OK");
            assertEquals("sales_pub", find(chooser, SQLAnyList.class, new ArrayList<SQLAnyList>()).get(0).getTextAt(0));
            press(button(chooser, "Cancel"));
        } finally {
            SwingUtilities.invokeAndWait(() -> support.closeDialog(false));
            shop.disconnect();
            sales.disconnect();
        }
    }

    /** A column of a saved table is read back from its own row of the table's columns. */
    @Test
    public void columnLoadsItsOwnRow() throws Exception {
        Database db = open(answering("FROM syscolumn C", new String[] {"1", "1", "id", "2", "0", "N", null, "A", "N"},
            new String[] {"1", "2", "note", "2", "0", "Y", null, null, "N"}));
        try {
            Table table = new Table(db);
            table.setName("orders");
            Column note = new Column(db, table);
            note.setName("note");
            note.load();
            assertEquals("note", note.getName());
            assertEquals(2, note.getObjectId());
        } finally {
            db.disconnect();
        }
    }

    /** A column's own default stays when its type changes to one of other system defaults. */
    @Test
    public void columnKeepsItsDefaultOnATypeChange() throws Exception {
        Database db = open((Connection) ULModelScriptTest.empty(Connection.class));
        try {
            TableBO orders = table(new DatabaseBO(null, db), "orders", "id");
            Column column = orders.getTable().getColumns(false).get(0);
            column.setValueType((byte) 1);
            column.setValue("5");
            Thread job = new Thread(() -> ColumnProperties.showDialog(new JFrame(), orders, column, 1, null));
            job.start();
            Window dialog = dialogWith("OK");
            SwingUtilities.invokeAndWait(() -> {
                for (SQLAnyComboBox<?> box : find(dialog, SQLAnyComboBox.class, new ArrayList<SQLAnyComboBox>())) {
                    if (box.findItem(BuiltinTypes.TYPE_DATE) >= 0) box.setSelectedIndex(box.findItem(BuiltinTypes.TYPE_DATE));
                }
            });
            press(button(dialog, "OK"));
            job.join(5000);
            assertEquals(BuiltinTypes.TYPE_DATE, column.getDataType());
            assertEquals(1, column.getValueType());
            assertEquals("5", column.getValue());
        } finally {
            db.disconnect();
        }
    }

    /** Adding a table in the publication editor tells its listener, and the table becomes an article to add. */
    @Test
    public void addingATableIsAPublicationChange() throws Exception {
        Database db = open((Connection) ULModelScriptTest.empty(Connection.class));
        try {
            DatabaseBO databaseBO = new DatabaseBO(null, db);
            TableSetBO tableSetBO = databaseBO.getTableSetBO();
            Table table = new Table(db);
            table.setName("orders");
            tableSetBO.addItem(new TableBO(tableSetBO, table));
            Publication publication = new Publication(db);
            publication.setArticles(new ArrayList<Article>());

            ULPublicationEditor editor = new ULPublicationEditor();
            editor.initialize(databaseBO, publication);
            List<ULPublicationChangeEvent> events = new ArrayList<ULPublicationChangeEvent>();
            editor.addPublicationChangeListener(events::add);
            find(editor, SQLAnyTable.class, new ArrayList<SQLAnyTable>()).get(0).setRowSelectionInterval(0, 0);
            find(editor, SybButton.class, new ArrayList<SybButton>()).get(0).doClick();

            assertEquals(1, events.size());
            assertSame(editor, events.get(0).getSource());
            assertEquals(1, editor.getSelectedTableCount());
            assertEquals("orders", editor.getBatchedAdditions().get(0).getTableName());
        } finally {
            db.disconnect();
        }
    }

    /** A table of one integer column in the database's table folder, its column listed as the folder lists it. */
    static TableBO table(DatabaseBO databaseBO, String name, String columnName) {
        Table table = new Table(databaseBO.getDatabase());
        table.setName(name);
        Column column = new Column(databaseBO.getDatabase(), table);
        column.setName(columnName);
        column.setDataType(BuiltinTypes.TYPE_INTEGER, true);
        table.setColumns(new ArrayList<Column>(Arrays.asList(column)));
        TableBO tableBO = new TableBO(databaseBO.getTableSetBO(), table);
        tableBO.addItem(new ColumnBO(tableBO, column));
        databaseBO.getTableSetBO().addItem(tableBO);
        return tableBO;
    }

    /** A table as table() makes it, its column its primary key, in the database's index folder. */
    static TableBO keyedTable(DatabaseBO databaseBO, String name, String columnName) {
        Index pk = new Index(databaseBO.getDatabase());
        pk.setTableName(name);
        pk.setIndexType(Index.TYPE_PRIMARY_KEY);
        IndexColumn key = new IndexColumn(databaseBO.getDatabase(), pk);
        key.setName(columnName);
        IndexBO pkBO = new IndexBO(databaseBO.getIndexSetBO(), pk);
        pkBO.addItem(new IndexColumnBO(pkBO, key));
        databaseBO.getIndexSetBO().addItem(pkBO);
        return table(databaseBO, name, columnName);
    }

    /**
     * The foreign-key wizard refuses a name the foreign table has already (the name it proposes, the table chosen) and stays on
     * its page; with a new name it pairs the primary key's columns of the table chosen with the foreign table's columns of their type.
     */
    @Test
    public void foreignKeyWizardPairsThePrimaryKeyColumns() throws Exception {
        Database db = open((Connection) ULModelScriptTest.empty(Connection.class));
        try {
            DatabaseBO databaseBO = new DatabaseBO(null, db);
            keyedTable(databaseBO, "orders", "id");
            TableBO lines = table(databaseBO, "lines", "order_id");
            Index fk = new Index(db);
            fk.setTableName("lines");
            fk.setName("orders");
            fk.setIndexType((byte) 20);
            databaseBO.getIndexSetBO().addItem(new IndexBO(databaseBO.getIndexSetBO(), fk));

            Thread job = new Thread(() -> ForeignKeyWizard.showDialog(new JFrame(), lines.getConstraintSetBO()));
            job.start();
            Window wizard = dialogWith("Next >");
            SwingUtilities.invokeAndWait(() -> find(wizard, SQLAnyTable.class, new ArrayList<SQLAnyTable>()).get(0).setRowSelectionInterval(0, 0));
            JTextField name = find(wizard, JTextField.class, new ArrayList<JTextField>()).get(0);
            assertEquals(Support.getString("INDEX_ERRM_NAME_EXISTS"), press(button(wizard, "Next >")));
            assertTrue(name.isShowing());
            SwingUtilities.invokeAndWait(() -> name.setText("fk_orders"));
            assertNull(press(button(wizard, "Next >")));
            SQLAnyPropertyTable columns = find(wizard, SQLAnyPropertyTable.class, new ArrayList<SQLAnyPropertyTable>()).get(0);
            assertEquals(1, columns.getRowCount());
            assertEquals("order_id", columns.getTextAt(0, 0));
            assertEquals("id", columns.getTextAt(0, 2));
            press(button(wizard, "Cancel"));
            job.join(5000);
        } finally {
            db.disconnect();
        }
    }

    /** With a table chosen that has no key to reference, the references page is left empty and the wizard cannot go on. */
    @Test
    public void foreignKeyWizardOnATableWithoutKeys() throws Exception {
        Database db = open((Connection) ULModelScriptTest.empty(Connection.class));
        try {
            DatabaseBO databaseBO = new DatabaseBO(null, db);
            table(databaseBO, "notes", "id");
            TableBO lines = table(databaseBO, "lines", "note_id");
            Thread job = new Thread(() -> ForeignKeyWizard.showDialog(new JFrame(), lines.getConstraintSetBO()));
            job.start();
            Window wizard = dialogWith("Next >");
            SwingUtilities.invokeAndWait(() -> find(wizard, SQLAnyTable.class, new ArrayList<SQLAnyTable>()).get(0).setRowSelectionInterval(0, 0));
            assertNull(press(button(wizard, "Next >")));
            assertEquals(0, find(wizard, SQLAnyPropertyTable.class, new ArrayList<SQLAnyPropertyTable>()).get(0).getRowCount());
            assertFalse(button(wizard, "Next >").isEnabled());
            press(button(wizard, "Cancel"));
            job.join(5000);
        } finally {
            db.disconnect();
        }
    }

    /** The columns editor of a new table starts with one column; a new column is numbered next. */
    @Test
    public void tableEditorNumbersANewColumn() throws Exception {
        Database db = open((Connection) ULModelScriptTest.empty(Connection.class));
        try {
            ULTableEditor editor = table(new DatabaseBO(null, db), "orders", "id").getTableEditorPanel().getTableEditor();
            SwingUtilities.invokeAndWait(editor::newColumn);
            assertEquals(2, editor.getModel().getRowCount());
            assertEquals(1, editor.getSelectedRow());
        } finally {
            db.disconnect();
        }
    }

    interface HostJob {
        void run(PluginHost host, Database db, DatabaseBO databaseBO) throws Exception;
    }

    /**
     * Runs the job in the plug-in started in the example host, with the database opened over the connection and connected
     * as the plug-in's connect leaves it (its node added and selected); then closes both.
     */
    static void inHost(Connection connection, HostJob job) throws Exception {
        PluginHost host = PluginHostTest.start("welredex.ultralite.plugin.ULPlugin");
        Database db = open(connection);
        try {
            DatabaseBO[] databaseBO = {null};
            SwingUtilities.invokeAndWait(() -> {
                PluginHostTest.select(host, "UltraLite 17");
                Support.registerConnection(db);
                Support.getProviderBO().refreshServerBO(db, true);
                databaseBO[0] = Support.getProviderBO().findDatabaseBO(DatabaseBO.getDisplayName(db));
            });
            job.run(host, db, databaseBO[0]);
        } finally {
            PluginHostTest.close(host);
            db.disconnect();
        }
    }

    /** A table is created through the Tables folder's New: it is selected in its columns editor, and leaving it unsaved asks; No discards it. */
    @Test
    public void newTableWizard() throws Exception {
        inHost((Connection) ULModelScriptTest.empty(Connection.class), (host, db, databaseBO) -> {
            SwingUtilities.invokeAndWait(() -> {
                PluginHostTest.select(host, "UltraLite 17", databaseBO.getDisplayName(0), "Tables");
                assertEquals("Tables", host.getSelectedDetailsTabName());
            });
            assertEquals("Create Table Wizard", PluginHostTest.newWizard(host, "Table...", "orders"));
            SwingUtilities.invokeAndWait(() -> assertEquals("orders []", PluginHostTest.selection(host)));
            SwingUtilities.invokeLater(() -> PluginHostTest.select(host, "UltraLite 17", databaseBO.getDisplayName(0)));
            assertNull(press(button(dialogWith("No"), "No")));
            SwingUtilities.invokeAndWait(() -> assertFalse(databaseBO.getTableSetBO().getItems().hasMoreElements()));
        });
    }

    /** A search of the profiles' folder searches each profile, as a search of the profile's own node does; double-clicking the hit selects the folder and the profile's row. */
    @Test
    public void searchShowsASyncProfile() throws Exception {
        inHost((Connection) ULModelScriptTest.empty(Connection.class), (host, db, databaseBO) -> {
            SwingUtilities.invokeAndWait(() -> {
                PluginHostTest.select(host, "UltraLite 17", databaseBO.getDisplayName(0), "Synchronization Profiles");
                SyncProfile profile = new SyncProfile(db);
                profile.setName("nightly");
                profile.setStream("tcpip");
                databaseBO.getSyncProfileSetBO().addItem(new SyncProfileBO(databaseBO.getSyncProfileSetBO(), profile));
            });
            assertEquals(1, PluginHostTest.search(host, "Stream"));
            SwingUtilities.invokeAndWait(() -> PluginHostTest.select(host, "UltraLite 17", databaseBO.getDisplayName(0), "Synchronization Profiles", "nightly"));
            assertEquals(1, PluginHostTest.search(host, "Stream"));
            PluginHostTest.showHit(host);
            SwingUtilities.invokeAndWait(() -> assertEquals("Synchronization Profiles [nightly]", PluginHostTest.selection(host)));
        });
    }

    /** A new table's Columns tab offers Save in the Item menu; saved, the table shows all its tabs, the new Columns panel first. */
    @Test
    public void saveTableShowsTheTablesTabs() throws Exception {
        // The table created is read back by its name.
        inHost(answering("FROM systable T WHERE T.table_name = ?", new String[] {"1", "orders", "user", "normal_sync"}), (host, db, databaseBO) -> {
            TableBO[] orders = {null};
            JTabbedPane tabs = find(host.getViewerFrame(), JTabbedPane.class, new ArrayList<JTabbedPane>()).get(0);
            SwingUtilities.invokeAndWait(() -> {
                PluginHostTest.select(host, "UltraLite 17", databaseBO.getDisplayName(0), "Tables");
                orders[0] = table(databaseBO, "orders", "id");
                orders[0].select();
                assertEquals(1, tabs.getTabCount());
                // The new table's editor starts with one key column: it is named and typed.
                ULTableEditorTableModel columns = (ULTableEditorTableModel) orders[0].getTableEditorPanel().getTableEditor().getModel();
                columns.setValueAt("id", 0, ULTableEditorTableModel.COL_NAME);
                columns.setValueAt(BuiltinTypes.TYPE_INTEGER, 0, ULTableEditorTableModel.COL_DATA_TYPE);
            });
            // Saving a new table asks for its primary key first.
            SwingUtilities.invokeLater(PluginHostTest.menuItem(host, "Item", "Save")::doClick);
            press(button(dialogWith("Finish"), "Finish"));
            SwingUtilities.invokeAndWait(() -> {
                assertEquals(5, tabs.getTabCount());
                assertTrue(orders[0].getTableEditorPanel().getJComponent().isShowing());
            });
        });
    }

    /**
     * After a table's save, which reads the database's indexes again, the foreign-key wizard of that table pairs the
     * primary key's columns of the table chosen (its constraints read before the save) with the table's columns of their type.
     */
    @Test
    public void foreignKeyWizardAfterASave() throws Exception {
        // The table created is read back by its name.
        inHost(answering("FROM systable T WHERE T.table_name = ?", new String[] {"2", "orders", "user", "normal_sync"}), (host, db, databaseBO) -> {
            TableBO[] orders = {null};
            SwingUtilities.invokeAndWait(() -> {
                PluginHostTest.select(host, "UltraLite 17", databaseBO.getDisplayName(0), "Tables");
                keyedTable(databaseBO, "customer", "id").getConstraintSetBO().getItems();
                orders[0] = table(databaseBO, "orders", "customer_id");
                orders[0].select();
                ULTableEditorTableModel columns = (ULTableEditorTableModel) orders[0].getTableEditorPanel().getTableEditor().getModel();
                columns.setValueAt("customer_id", 0, ULTableEditorTableModel.COL_NAME);
                columns.setValueAt(BuiltinTypes.TYPE_INTEGER, 0, ULTableEditorTableModel.COL_DATA_TYPE);
            });
            SwingUtilities.invokeLater(PluginHostTest.menuItem(host, "Item", "Save")::doClick);
            press(button(dialogWith("Finish"), "Finish"));
            SwingUtilities.invokeAndWait(() -> host.notifyAndSetSelectedDetailsTabByName("Constraints"));
            SwingUtilities.invokeLater(PluginHostTest.menuItem(host, "Item", "Foreign Key...")::doClick);
            Window wizard = dialogWith("Next >");
            SwingUtilities.invokeAndWait(() -> {
                SQLAnyTable tables = find(wizard, SQLAnyTable.class, new ArrayList<SQLAnyTable>()).get(0);
                tables.setRowSelectionInterval(0, 0);
            });
            assertNull(press(button(wizard, "Next >")));
            // The saved table's columns are read again from the database, which has none.
            SQLAnyPropertyTable columns = find(wizard, SQLAnyPropertyTable.class, new ArrayList<SQLAnyPropertyTable>()).get(0);
            assertEquals(1, columns.getRowCount());
            assertEquals("id", columns.getTextAt(0, 2));
            press(button(wizard, "Cancel"));
        });
    }

    /** The names of the tables the diagram shown in the host shows. */
    static String diagram(PluginHost host) throws Exception {
        List<String> names = new ArrayList<String>();
        SwingUtilities.invokeAndWait(() -> {
            for (JGraph graph : find(host.getViewerFrame(), JGraph.class, new ArrayList<JGraph>())) {
                try {
                    Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(graph.isShowing() ? graph.getNodeLayout() : "");
                    while (name.find()) names.add(name.group(1));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });
        return names.toString();
    }

    /**
     * On the database's ER Diagram tab, the Item menu's Choose ER Diagram Tables... goes to the diagram's container, which
     * opens its dialog; the diagram then shows the tables chosen, also when its tab is shown again.
     */
    @Test
    public void erDiagramChoosesTables() throws Exception {
        // Two tables of an integer column each.
        String[] customer = {"1", "customer", "1", "id", "0", "0", null};
        String[] orders = {"2", "orders", "1", "id", "0", "0", null};
        inHost(answering("FROM Systable T JOIN Syscolumn C", customer, orders), (host, db, databaseBO) -> {
            Support.getProfile().writeString(db.getName() + ChooseTablesDialog.TABLES_CHOSEN, "");
            SwingUtilities.invokeAndWait(() -> host.notifyAndSetSelectedDetailsTabByName("ER Diagram"));
            assertEquals("[customer, orders]", diagram(host));
            SwingUtilities.invokeLater(PluginHostTest.menuItem(host, "Item", "Choose ER Diagram Tables...")::doClick);
            Window dialog = dialogWith("Cancel");
            assertEquals("Choose ER Diagram Tables", ((JDialog) dialog).getTitle());
            // The second list holds the tables chosen: orders is taken out.
            SwingUtilities.invokeAndWait(() -> find(dialog, SQLAnyList.class, new ArrayList<SQLAnyList>()).get(1).setSelectedIndex(1));
            press(button(dialog, "<< Remove"));
            press(button(dialog, "OK"));
            assertEquals("[customer]", diagram(host));
            SwingUtilities.invokeAndWait(() -> host.notifyAndSetSelectedDetailsTabByName(find(host.getViewerFrame(), JTabbedPane.class, new ArrayList<JTabbedPane>()).get(0).getTitleAt(0)));
            SwingUtilities.invokeAndWait(() -> host.notifyAndSetSelectedDetailsTabByName("ER Diagram"));
            assertEquals("[customer]", diagram(host));
            // A double-click on a table of the first list adds it; one on the second list then takes out that table only.
            SwingUtilities.invokeLater(PluginHostTest.menuItem(host, "Item", "Choose ER Diagram Tables...")::doClick);
            Window again = dialogWith("Cancel");
            SwingUtilities.invokeAndWait(() -> {
                List<SQLAnyList> lists = find(again, SQLAnyList.class, new ArrayList<SQLAnyList>());
                for (int i = 0; i < 2; i++) lists.get(i).dispatchEvent(new MouseEvent(lists.get(i), MouseEvent.MOUSE_CLICKED, 0, 0, 5, lists.get(i).indexToLocation(1 - i).y + 2, 2, false));
            });
            press(button(again, "OK"));
            assertEquals("[orders]", diagram(host));
        });
    }
}
