package welredex.ultralite.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import org.junit.Test;

import com.sybase.asa.logon.UltraLiteConnectionInfo;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.util.SybButton;

import welredex.ultralite.Article;
import welredex.ultralite.Database;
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

    static <T> List<T> find(Container container, Class<T> type, List<T> found) {
        for (Component c : container.getComponents()) {
            if (type.isInstance(c)) found.add(type.cast(c));
            if (c instanceof Container) find((Container) c, type, found);
        }
        return found;
    }

    /** Typed into an integer property, a letter is refused and the digits reach the profile's options. */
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
    }

    /** Adding a table in the publication editor tells its listener, and the table becomes an article to add. */
    @Test
    public void addingATableIsAPublicationChange() throws Exception {
        UltraLiteConnectionInfo info = new UltraLiteConnectionInfo();
        info.setDatabaseFileName("/tmp/pubs.udb");
        Database db = ULConnection.createDatabaseFromConnection((Connection) ULModelScriptTest.empty(Connection.class), info);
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
}
