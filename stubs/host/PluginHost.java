// Stand-in for the host program: a short example viewer that loads one plug-in and shows its containers, menus and commands.
package host;

import com.sybase.central.DefaultSCProfile;
import com.sybase.central.SCContainer;
import com.sybase.central.SCDetailsContainer;
import com.sybase.central.SCItem;
import com.sybase.central.SCMenu;
import com.sybase.central.SCMenuExtender;
import com.sybase.central.SCMenuItem;
import com.sybase.central.SCProfile;
import com.sybase.central.SCProvider4;
import com.sybase.central.SCProvider5;
import com.sybase.central.SCProviderLoader2;
import com.sybase.central.SCSearch;
import com.sybase.central.SCSearchHit;
import com.sybase.central.SCTaskItem;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCTipOfTheDay;
import com.sybase.central.SCViewerManager;
import com.sybase.central.SCViewerSupport7;
import com.sybase.central.SCWelcomeTaskDialog;
import com.sybase.util.SybMenu;
import com.sybase.util.SybMenuItem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.datatransfer.Clipboard;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntConsumer;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Usage: PluginHost provider-class [args...]. Creates the provider, calls initialize, startup and
 * startupCompleted (with the args), and shows its top-level containers as a tree; opening a node opens
 * its container and lists its items. The menus hold the plug-in's menus and the selected node's context
 * menu, whose commands go to the node's onCommandNotification and then onCommand; Tools holds the plug-in's
 * top-level menu, Welcome its welcome tasks, and Help its help menu and tip of the day. Settings are kept in
 * ~/.pluginhost/[provider id].properties.
 */
public class PluginHost implements SCViewerSupport7, SCViewerManager {

    protected SCProvider5 _provider;
    protected JFrame _frame = new JFrame("Plug-in host");
    protected DefaultMutableTreeNode _root = new DefaultMutableTreeNode();
    protected DefaultTreeModel _treeModel = new DefaultTreeModel(_root);
    protected JTree _tree = new JTree(_treeModel);
    protected JLabel _statusMessage = new JLabel(" ");
    protected JPanel _statusBar = new JPanel(new BorderLayout());
    protected JToolBar _toolBar = new JToolBar();
    protected JSplitPane _splitPane;
    protected Map<SCProvider4, JMenu[]> _menus = new LinkedHashMap<SCProvider4, JMenu[]>();
    protected List<SCSearchHit> _searchHits = new ArrayList<SCSearchHit>();
    protected SCItem[] _selectedDetailsItems = new SCItem[0];
    protected Clipboard _clipboard = new Clipboard("PluginHost");
    protected int _waits;

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("usage: PluginHost provider-class [args...]");
            System.exit(1);
        }
        launch(args);
    }

    /** Creates the provider named by args[0] and has the event thread start it with the other args; returns at once. */
    static PluginHost launch(String[] args) throws Exception {
        SCProvider5 provider = (SCProvider5)Class.forName(args[0]).getDeclaredConstructor().newInstance();
        String[] rest = Arrays.copyOfRange(args, 1, args.length);
        PluginHost[] host = new PluginHost[1];
        SwingUtilities.invokeAndWait(() -> host[0] = new PluginHost());
        SwingUtilities.invokeLater(() -> host[0].start(provider, rest));
        return host[0];
    }

    public void start(SCProvider5 provider, String[] args) {
        _provider = provider;
        _tree.setRootVisible(false);
        _tree.setShowsRootHandles(true);
        _tree.setCellRenderer(new DefaultTreeCellRenderer() {
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
                    boolean expanded, boolean leaf, int row, boolean hasFocus) {
                super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
                Object item = ((DefaultMutableTreeNode)value).getUserObject();
                if (item instanceof SCItem) {
                    setText(((SCItem)item).getDisplayName(0));
                    setIcon(((SCItem)item).getImage(expanded));
                }
                return this;
            }
        });
        _tree.addTreeWillExpandListener(new TreeWillExpandListener() {
            public void treeWillExpand(TreeExpansionEvent e) {
                _open((DefaultMutableTreeNode)e.getPath().getLastPathComponent());
            }

            public void treeWillCollapse(TreeExpansionEvent e) {
            }
        });
        _tree.addTreeSelectionListener(e -> _rebuildMenuBar());
        _statusBar.add(_statusMessage, BorderLayout.CENTER);
        _splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(_tree), null);
        _frame.getContentPane().add(_toolBar, BorderLayout.NORTH);
        _frame.getContentPane().add(_splitPane, BorderLayout.CENTER);
        _frame.getContentPane().add(_statusBar, BorderLayout.SOUTH);
        _frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        _frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                _exit();
            }
        });
        File settings = new File(System.getProperty("user.home"), ".pluginhost/" + provider.getId() + ".properties");
        SCProfile profile = new DefaultSCProfile(settings);
        if (!provider.initialize(_frame, this) || !provider.startup(_frame, profile, new SCProviderLoader2() { })) {
            System.err.println("The plug-in did not start.");
            System.exit(1);
        }
        provider.startupCompleted(args);
        _rebuildMenuBar();
        _frame.setSize(900, 650);
        _frame.setVisible(true);
    }

    /** Opens the node's container and makes its items the node's children. */
    protected void _open(DefaultMutableTreeNode node) {
        SCContainer container = (SCContainer)node.getUserObject();
        node.removeAllChildren();
        if (container.open()) {
            for (Enumeration items = container.getItems(); items != null && items.hasMoreElements(); ) {
                node.add(_newNode((SCItem)items.nextElement()));
            }
        }
        _treeModel.nodeStructureChanged(node);
    }

    /** A node for the item; a container gets a placeholder child until it is opened. */
    protected DefaultMutableTreeNode _newNode(SCItem item) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(item);
        if (item instanceof SCContainer) {
            node.add(new DefaultMutableTreeNode("..."));
        }
        return node;
    }

    protected SCItem _selectedItem() {
        TreePath path = _tree.getSelectionPath();
        Object item = path == null ? null : ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
        return item instanceof SCItem ? (SCItem)item : null;
    }

    protected void _rebuildMenuBar() {
        JMenuBar menuBar = new JMenuBar();
        JMenu file = new JMenu("File");
        JMenuItem exit = new JMenuItem("Exit");
        exit.addActionListener(e -> _exit());
        file.add(exit);
        menuBar.add(file);
        for (JMenu[] menus : _menus.values()) {
            for (JMenu menu : menus) {
                menuBar.add(menu);
            }
        }
        SCMenu topLevelMenu = _provider instanceof SCMenuExtender ? ((SCMenuExtender)_provider).getTopLevelMenu() : null;
        if (topLevelMenu != null) {
            JMenu tools = new JMenu("Tools");
            tools.add(_toJMenu(topLevelMenu, id -> ((SCMenuExtender)_provider).onCommand(_frame, id, null)));
            menuBar.add(tools);
        }
        SCItem item = _selectedItem();
        SCMenu contextMenu = item == null ? null : item.getContextMenu(true, _enumeration(item));
        if (contextMenu != null) {
            JMenu menu = _toJMenu(contextMenu, id -> {
                _command(item, id, item);
                _rebuildMenuBar();
            });
            menu.setText("Item");
            menuBar.add(menu);
        }
        SCTaskList tasks = _provider instanceof SCWelcomeTaskDialog ? ((SCWelcomeTaskDialog)_provider).getWelcomeTasks() : null;
        if (tasks != null) {
            JMenu menu = new JMenu("Welcome");
            for (SCTaskItem task : tasks.getTasks()) {
                menu.add(new JMenuItem(task.getText(), task.getIcon()))
                    .addActionListener(e -> _provider.onCommand(_frame, task.getCommandId(), _enumeration(), null));
            }
            menuBar.add(menu);
        }
        SCMenu helpMenu = _provider.getHelpMenu();
        JMenu help = helpMenu == null ? new JMenu() : _toJMenu(helpMenu, id -> _provider.onHelpCommand(_frame, id));
        help.setText("Help");
        if (_provider instanceof SCTipOfTheDay) {
            help.add(new JMenuItem("Tip of the Day")).addActionListener(e -> _showTipOfTheDay((SCTipOfTheDay)_provider));
        }
        if (help.getItemCount() > 0) {
            menuBar.add(help);
        }
        _frame.setJMenuBar(menuBar);
        _frame.validate();
    }

    /** Shows the plug-in's next tip; its Tell Me More button is offered when the plug-in enables it. */
    protected void _showTipOfTheDay(SCTipOfTheDay tips) {
        String tip = tips.getTipOfTheDay();
        Object[] options = tips.shouldEnableTellMeMoreButton() ? new Object[] { "Close", "Tell Me More" } : new Object[] { "Close" };
        JTextArea text = new JTextArea(tip, 4, 50);
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        text.setEditable(false);
        text.setOpaque(false);
        if (JOptionPane.showOptionDialog(_frame, text, "Tip of the Day", JOptionPane.DEFAULT_OPTION,
                                         JOptionPane.INFORMATION_MESSAGE, null, options, options[0]) == 1) {
            tips.tellMeMoreButtonPressed();
        }
    }

    protected JMenu _toJMenu(SCMenu menu, IntConsumer onCommand) {
        JMenu jMenu = new SybMenu(menu.getText());
        for (JMenuItem jItem : _toJMenuItems(menu, onCommand)) {
            if (jItem == null) {
                jMenu.addSeparator();
            } else {
                jMenu.add(jItem);
            }
        }
        return jMenu;
    }

    /** The menu's items as Swing items (an '&' marks a mnemonic), a separator as null. */
    protected JMenuItem[] _toJMenuItems(SCMenu menu, IntConsumer onCommand) {
        SCMenuItem[] items = menu.getMenuItems();
        JMenuItem[] jItems = new JMenuItem[items.length];
        for (int i = 0; i < items.length; i++) {
            SCMenuItem item = items[i];
            if (item instanceof SCMenu) {
                jItems[i] = _toJMenu((SCMenu)item, onCommand);
            } else if (!item.isSeparator()) {
                jItems[i] = new SybMenuItem(item.getText(), item.getIcon());
                jItems[i].addActionListener(e -> onCommand.accept(item.getId()));
            }
            if (jItems[i] != null) {
                jItems[i].setEnabled(item.isEnabled());
            }
        }
        return jItems;
    }

    protected static Enumeration _enumeration(SCItem... items) {
        return Collections.enumeration(Arrays.asList(items));
    }

    /** Passes the command on the selected items to the item, if its notification lets it through. */
    protected void _command(SCItem item, int commandId, SCItem... selected) {
        if (item.onCommandNotification(_frame, commandId, _enumeration(selected), 0)) {
            item.onCommand(_frame, commandId, _enumeration(selected), 0);
        }
    }

    protected void _exit() {
        if (close()) {
            System.exit(0);
        }
    }

    /** Shuts the plug-in down and closes the window, if the plug-in agrees. */
    boolean close() {
        if (!_provider.isOkToShutdown(_frame)) {
            return false;
        }
        _provider.shutdown();
        _frame.dispose();
        return true;
    }

    // SCViewerSupport7

    public long getVersion() {
        return 700L;
    }

    public void registerTopLevelContainer(SCContainer container, SCProvider4 provider) {
        _root.add(_newNode(container));
        _treeModel.nodeStructureChanged(_root);
    }

    public void unregisterTopLevelContainer(SCContainer container, SCProvider4 provider) {
        for (int i = 0; i < _root.getChildCount(); i++) {
            if (((DefaultMutableTreeNode)_root.getChildAt(i)).getUserObject() == container) {
                _root.remove(i);
                _treeModel.nodeStructureChanged(_root);
                return;
            }
        }
    }

    // This host lists no connections: registering one or taking it away changes nothing here.

    public void registerConnection(SCProvider4 provider, String connectionName, String displayName, Object userObject) {
    }

    public void unregisterConnection(Object userObject) {
    }

    public void selectTreeRootNode() {
        if (_root.getChildCount() > 0) {
            _tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode)_root.getChildAt(0)).getPath()));
        }
    }

    public void setStatusBarMessage(String message) {
        _statusMessage.setText(message == null || message.isEmpty() ? " " : message);
    }

    public void setStatusBarJComponent(JComponent component, SCProvider4 provider) {
        BorderLayout layout = (BorderLayout)_statusBar.getLayout();
        if (layout.getLayoutComponent(BorderLayout.EAST) != null) {
            _statusBar.remove(layout.getLayoutComponent(BorderLayout.EAST));
        }
        if (component != null) {
            _statusBar.add(component, BorderLayout.EAST);
        }
        _statusBar.revalidate();
    }

    /** A null among the components is a separator. */
    public void setToolBarJComponents(JComponent[] components, SCProvider4 provider) {
        _toolBar.removeAll();
        for (JComponent component : components == null ? new JComponent[0] : components) {
            if (component == null) {
                _toolBar.addSeparator();
            } else {
                _toolBar.add(component);
            }
        }
        _toolBar.revalidate();
        _toolBar.repaint();
    }

    public void setTopLevelJMenus(JMenu[] menus, SCProvider4 provider) {
        _menus.put(provider, menus == null ? new JMenu[0] : menus);
        // Before the window is shown, start() builds the menu bar once the plug-in has started.
        if (_frame.isVisible()) {
            _rebuildMenuBar();
        }
    }

    public void setBottomJComponent(JComponent component, String name, String hint, SCProvider4 provider, boolean visible) {
        component.setBorder(BorderFactory.createTitledBorder(name));
        component.setToolTipText(hint);
        component.setVisible(visible);
        _splitPane.setBottomComponent(component);
    }

    public boolean isBottomJComponentVisible(SCProvider4 provider) {
        Component bottom = _splitPane.getBottomComponent();
        return bottom != null && bottom.isVisible();
    }

    public void startWait() {
        if (_waits++ == 0) {
            _frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
    }

    public void endWait() {
        if (_waits > 0 && --_waits == 0) {
            _frame.setCursor(null);
        }
    }

    public Clipboard getClipboard() {
        return _clipboard;
    }

    public SCViewerManager getViewerManager() {
        return this;
    }

    public void addSearchHits(SCSearchHit[] hits) {
        _searchHits.addAll(Arrays.asList(hits));
    }

    public void searchComplete(SCSearch search) {
        setStatusBarMessage(_searchHits.size() + " found");
    }

    public SCProfile createCustomSCProfile(String fileName) {
        return new DefaultSCProfile(new File(fileName));
    }

    // This host shows no details tabs: none is selected, and selecting one does nothing.

    public String getSelectedDetailsTabName() {
        return null;
    }

    public void setSelectedDetailsTabByName(String name) {
    }

    public void notifyAndSetSelectedDetailsTabByName(String name) {
    }

    public SCDetailsContainer getDetailsContainerForSelectedDetailsPanel() {
        return null;
    }

    public Object getSCViewerDetailsPanelTypeForSelectedDetailsPanel() {
        return null;
    }

    public void showDetailsErrorDialog(Container parent, String message, String details) {
        JTextArea text = new JTextArea(details, 10, 60);
        text.setEditable(false);
        JOptionPane.showMessageDialog(parent, new Object[] { message, new JScrollPane(text) }, _frame.getTitle(),
                                      JOptionPane.ERROR_MESSAGE);
    }

    // SCViewerManager

    public void setSelectedDetailsItems(SCItem[] items) {
        _selectedDetailsItems = items == null ? new SCItem[0] : items;
    }

    public JMenuItem[] buildContextMenuItems() {
        if (_selectedDetailsItems.length == 0) {
            return null;
        }
        SCItem item = _selectedDetailsItems[0];
        SCMenu menu = item.getContextMenu(true, _enumeration(_selectedDetailsItems));
        return menu == null ? null : _toJMenuItems(menu, id -> _command(item, id, _selectedDetailsItems));
    }

    public JFrame getViewerFrame() {
        return _frame;
    }

    /** The panel shows its popup menu itself; this host keeps no reference to it. */
    public void setPopupMenu(JPopupMenu popupMenu) {
    }
}
