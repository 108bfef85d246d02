package welredex.sa.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;

import host.PluginHost;
import welredex.sa.SADatabase;
import welredex.sa.SADatabaseListener;
import welredex.sa.SADatabaseTest;
import welredex.sa.SAServer;

/** A connected database's node under the SA plug-in started in the example host (no engine here: its connection is a stand-in). */
public class DatabaseTCTest {

    /** Opened, the database lists its folders by name, and a folder shown again keeps its name. */
    @Test
    public void foldersShowTheirNames() throws Exception {
        SAPlugin plugin = new SAPlugin();
        ProviderTC earlier = Support.getProviderTC();
        SwingUtilities.invokeLater(() -> new PluginHost().start(plugin, new String[0]));
        for (int i = 0; i < 100 && Support.getProviderTC() == earlier; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeLater(() -> {
                for (Window w : Window.getWindows()) if (w instanceof JDialog && w.isVisible()) w.dispose();
            });
        }
        SAServer server = new SAServer() {
            {
                _name = "demo";
                _machineName = "localhost";
            }

            @Override
            public boolean isCockpitStarted() {
                return false;
            }
        };
        SADatabase database = new SADatabase("demo", 0, server, SADatabaseTest.database().getSAConnection()) {
            @Override
            protected void _init() {
                _isConnected = true;
                _listeners = new ArrayList<SADatabaseListener>();
            }
        };
        SwingUtilities.invokeAndWait(() -> {
            ServerTC serverTC = new ServerTC(Support.getProviderTC(), server);
            DatabaseTC databaseTC = new DatabaseTC(serverTC, database);
            Support.getProviderTC().addItem(serverTC);
            serverTC.addItem(databaseTC);
            serverTC.setOpened(true);
            assertTrue(databaseTC.open());
            List<String> names = new ArrayList<String>();
            for (Enumeration e = databaseTC.getItems(); e.hasMoreElements(); ) names.add(((SQLAnyBaseItem) e.nextElement()).getDisplayName(0));
            assertFalse(names.contains(null));
            SQLAnyBaseItem tables = databaseTC.getTableSetTC();
            tables.redisplay();
            assertEquals(names.get(0), tables.getDisplayName(0));
            plugin.shutdown();
            Support.getViewerFrame().dispose();
        });
    }
}
