package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

import com.sybase.central.SCTipOfTheDay;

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
}
