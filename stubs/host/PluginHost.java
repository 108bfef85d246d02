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
import com.sybase.central.SCDetailsPanel8;
import com.sybase.central.SCSearch;
import com.sybase.central.SCSearch2;
import com.sybase.central.SCSearchHit;
import com.sybase.central.SCTaskItem;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCTipOfTheDay;
import com.sybase.central.SCViewerManager;
import com.sybase.central.SCViewerSupport7;
import com.sybase.central.SCWelcomeTaskDialog;
import com.sybase.sqlanywhere.plugin.SQLAnySupport.DetailsListPanel;
import com.sybase.util.SybMenu;
import com.sybase.util.SybMenuItem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.datatransfer.Clipboard;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.IntConsumer;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Usage: PluginHost provider-class [args...]. Creates the provider, calls initialize, startup and
 * startupCompleted (with the args), and shows its top-level containers as a tree; opening a node opens
 * its container and lists its items, a double-click sends OPEN. Beside the tree, the selected container's
 * details panels are tabs: a list of its items or a panel of the plug-in. The Item menu (and a node's
 * or list's context menu) holds the selected items' context menu, or the node's with the container's
 * creation menu as New; its commands go to the item's onCommandNotification and then onCommand, after
 * which the open nodes and lists are read again. Tasks holds the container's task lists (many of their
 * commands are in no menu). File connects and disconnects through the provider, also with a connection
 * profile kept in the settings; View refreshes the selected node (a node whose container was read again
 * keeps its place and selection); the search field searches the selected node, or each searchable item of
 * a folder that doesn't search itself. Tools holds the plug-in's top-level menu, Welcome its welcome tasks, and Help its help menu
 * and tip of the day. Settings are kept in ~/.pluginhost/[provider id].properties.
 * The viewer's notifications: 201 before a node is expanded, 100 once its container is opened, 203 when
 * it is selected, 204 before it is left and 206 before it is refreshed (false stops each; a container that
 * refreshes itself answers false too), 200 when it
 * is closed; a list's details container gets 216 before it is first read, 207 when its tab is shown and
 * 214 when it is left.
 */
public class PluginHost implements SCViewerSupport7, SCViewerManager {

    protected static final int OPEN = 100;
    protected static final int CLOSE = 200;
    protected static final int TREE_EXPAND = 201;
    protected static final int TREE_SELECT = 203;
    protected static final int TREE_DESELECT = 204;
    protected static final int REFRESH_FOLDER = 206;
    protected static final int TAB_SELECTED_DETAILS = 207;
    protected static final int TAB_DESELECTED_DETAILS = 214;
    protected static final int OPENING = 216;

    protected SCProvider5 _provider;
    protected SCProfile _settings;
    protected JFrame _frame = new JFrame("Plug-in host");
    protected DefaultMutableTreeNode _root = new DefaultMutableTreeNode();
    protected DefaultTreeModel _treeModel = new DefaultTreeModel(_root, true);
    protected JTree _tree = new JTree(_treeModel);
    /** The containers the host has opened (open called, not closed since). */
    protected Set<Object> _opened = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
    /** The name each node's item had when its parent's items were last read: a released item can't be asked. */
    protected Map<DefaultMutableTreeNode, String> _shownNames = new IdentityHashMap<DefaultMutableTreeNode, String>();
    protected List<Tab> _tabs = new ArrayList<Tab>();
    /** True while the host itself changes the tree's selection or the tabs: no notifications then. */
    protected boolean _quiet;
    protected JTabbedPane _details = new JTabbedPane() {
        public void setSelectedIndex(int index) {
            if (_quiet || index == getSelectedIndex()) {
                super.setSelectedIndex(index);
            } else if (_leaveTab(true, true)) {
                if (_detailsChanged()) {
                    // Leaving saved the panel's changes, which replaced the container's panels.
                    _showDetails(getTitleAt(index));
                } else {
                    super.setSelectedIndex(index);
                    _enterTab(true);
                }
            }
        }
    };
    protected JTextField _searchText = new JTextField();
    protected DefaultListModel<SCSearchHit> _searchHits = new DefaultListModel<SCSearchHit>();
    /** The provider's registered connections: user object, display name. */
    protected Map<Object, String> _connections = new LinkedHashMap<Object, String>();
    protected JLabel _statusMessage = new JLabel(" ");
    protected JPanel _statusBar = new JPanel(new BorderLayout());
    protected JToolBar _toolBar = new JToolBar();
    protected JSplitPane _splitPane;
    protected Map<SCProvider4, JMenu[]> _menus = new LinkedHashMap<SCProvider4, JMenu[]>();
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
            public void treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.getPath().getLastPathComponent();
                if (!((SCContainer)node.getUserObject()).onNotify(_frame, TREE_EXPAND, _enumeration(), 0)) {
                    throw new ExpandVetoException(e);
                }
                _open(node);
            }

            public void treeWillCollapse(TreeExpansionEvent e) {
            }
        });
        _tree.addTreeSelectionListener(e -> {
            TreePath old = e.getOldLeadSelectionPath();
            if (_quiet) {
                return;
            }
            if (old != null && ((DefaultMutableTreeNode)old.getLastPathComponent()).getRoot() == _root && !_leaveNode(old)) {
                _quiet = true;
                _tree.setSelectionPath(old);
                _quiet = false;
                return;
            }
            if (_selectedItem() instanceof SCContainer) {
                ((SCContainer)_selectedItem()).onNotify(_frame, TREE_SELECT, _enumeration(), 0);
            }
            _showDetails(null);
            // Leaving may have taken the node's item out (a new item not saved): the nodes are read again.
            _refresh();
        });
        _tree.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                TreePath path = _tree.getPathForLocation(e.getX(), e.getY());
                if (path != null && e.isPopupTrigger()) {
                    _tree.setSelectionPath(path);
                    _popup(_itemMenu(), e);
                } else if (path != null && e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)
                           && path.equals(_tree.getSelectionPath()) && _selectedItem() != null) {
                    _command(_selectedItem(), OPEN, _selectedItem());
                }
            }

            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger() && _tree.getPathForLocation(e.getX(), e.getY()) != null) {
                    _tree.setSelectionPath(_tree.getPathForLocation(e.getX(), e.getY()));
                    _popup(_itemMenu(), e);
                }
            }
        });
        _searchText.addActionListener(e -> _search());
        JList<SCSearchHit> hits = new JList<SCSearchHit>(_searchHits);
        hits.setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus) {
                SCSearchHit hit = (SCSearchHit)value;
                super.getListCellRendererComponent(list, hit.getName() + " (" + hit.getType() + ") in "
                                                   + String.join("/", hit.getContext() == null ? new String[0] : hit.getContext()),
                                                   index, selected, focus);
                setIcon(hit.getIcon());
                return this;
            }
        });
        hits.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && hits.getSelectedValue() != null) {
                    hits.getSelectedValue().show();
                    _refresh();
                }
            }
        });
        JPanel search = new JPanel(new BorderLayout());
        search.add(_searchText, BorderLayout.NORTH);
        search.add(new JScrollPane(hits), BorderLayout.CENTER);
        search.setBorder(BorderFactory.createTitledBorder("Search the selected container"));
        JSplitPane left = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(_tree), search);
        left.setResizeWeight(0.8);
        JSplitPane center = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, _details);
        center.setDividerLocation(280);
        _statusBar.add(_statusMessage, BorderLayout.CENTER);
        _splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, center, null);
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
        _settings = new DefaultSCProfile(settings);
        if (!provider.initialize(_frame, this) || !provider.startup(_frame, _settings, new SCProviderLoader2() { })) {
            System.err.println("The plug-in did not start.");
            System.exit(1);
        }
        provider.startupCompleted(args);
        _rebuildMenuBar();
        _frame.setSize(1000, 700);
        _frame.setVisible(true);
    }

    /** Opens the node's container the first time, then makes its items the node's children. */
    protected void _open(DefaultMutableTreeNode node) {
        SCContainer container = (SCContainer)node.getUserObject();
        if (!_opened.contains(container)) {
            if (!container.open()) {
                return;
            }
            _opened.add(container);
            container.onNotify(_frame, OPEN, _enumeration(), 0);
        }
        _reread(node);
    }

    /**
     * Makes the node's children follow its container's items: removed ones are dropped, new ones added. A
     * node whose item was replaced by one of the same kind and of the name it showed (its container read
     * again; the old item may be released) is kept with the new item, and so are its expansion and selection.
     */
    protected void _reread(DefaultMutableTreeNode node) {
        List<Object> items = new ArrayList<Object>();
        for (Enumeration e = ((SCContainer)node.getUserObject()).getItems(); e != null && e.hasMoreElements(); ) {
            items.add(e.nextElement());
        }
        List<Object> held = new ArrayList<Object>();
        for (int i = 0; i < node.getChildCount(); i++) {
            held.add(((DefaultMutableTreeNode)node.getChildAt(i)).getUserObject());
        }
        for (int i = node.getChildCount() - 1; i >= 0; i--) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getChildAt(i);
            SCItem old = (SCItem)child.getUserObject();
            if (!items.contains(old)) {
                _opened.remove(old);
                for (Object item : items) {
                    if (!held.contains(item) && item.getClass() == old.getClass()
                        && ((SCItem)item).getDisplayName(0).equals(_shownNames.get(child))) {
                        child.setUserObject(item);
                        held.add(item);
                        break;
                    }
                }
                if (child.getUserObject() == old) {
                    _treeModel.removeNodeFromParent(child);
                } else {
                    _treeModel.nodeChanged(child);
                }
            }
        }
        for (int i = 0; i < items.size(); i++) {
            DefaultMutableTreeNode child = null;
            for (int j = i; j < node.getChildCount() && child == null; j++) {
                if (((DefaultMutableTreeNode)node.getChildAt(j)).getUserObject() == items.get(i)) {
                    child = (DefaultMutableTreeNode)node.getChildAt(j);
                }
            }
            if (child == null) {
                _treeModel.insertNodeInto(_newNode((SCItem)items.get(i)), node, i);
            } else if (node.getIndex(child) != i) {
                _treeModel.removeNodeFromParent(child);
                _treeModel.insertNodeInto(child, node, i);
            }
            _shownNames.put((DefaultMutableTreeNode)node.getChildAt(i), ((SCItem)items.get(i)).getDisplayName(0));
        }
    }

    /** Reads the expanded nodes again, from the top down, and the lists of the tabs that were read. */
    protected void _refresh() {
        List<DefaultMutableTreeNode> nodes = new ArrayList<DefaultMutableTreeNode>();
        nodes.add(_root);
        while (!nodes.isEmpty()) {
            DefaultMutableTreeNode node = nodes.remove(0);
            if (node != _root) {
                if (node.getRoot() != _root || !_tree.isExpanded(new TreePath(node.getPath()))) {
                    continue;
                }
                _open(node);
            }
            for (int i = 0; i < node.getChildCount(); i++) {
                nodes.add((DefaultMutableTreeNode)node.getChildAt(i));
            }
        }
        if (_detailsChanged()) {
            _showDetails(getSelectedDetailsTabName());
        }
        // The selected items that are left in the selected list stay selected.
        SCItem[] selected = _selectedDetailsItems;
        for (Tab tab : _tabs) {
            _fill(tab);
        }
        Tab tab = _selectedTab();
        if (tab != null && tab.list != null) {
            setSelectedDetailsItems(Arrays.stream(selected).filter(tab.items::contains).toArray(SCItem[]::new));
        }
        _rebuildMenuBar();
    }

    /** Refreshes the selected container, if it agrees (206): closes and opens it again; then reads all again. */
    protected void _refreshSelected() {
        TreePath path = _tree.getSelectionPath();
        SCItem item = _selectedItem();
        if (item instanceof SCContainer && ((SCContainer)item).onNotify(_frame, REFRESH_FOLDER, _enumeration(), 0)) {
            SCContainer container = (SCContainer)item;
            container.onNotify(_frame, CLOSE, _enumeration(), 0);
            container.close();
            _opened.remove(container);
            if (_tree.isExpanded(path)) {
                _open((DefaultMutableTreeNode)path.getLastPathComponent());
            }
            _showDetails(null);
        }
        _refresh();
    }

    /** A node for the item; only a container's node can have children. */
    protected DefaultMutableTreeNode _newNode(SCItem item) {
        return new DefaultMutableTreeNode(item, item instanceof SCContainer);
    }

    protected SCItem _selectedItem() {
        TreePath path = _tree.getSelectionPath();
        Object item = path == null ? null : ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
        return item instanceof SCItem ? (SCItem)item : null;
    }

    /** Asks the node being left (204: it asks its own panels) whether it may be left; then its tab is left. */
    protected boolean _leaveNode(TreePath path) {
        Object item = ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
        if (item instanceof SCContainer && !((SCContainer)item).onNotify(_frame, TREE_DESELECT, _enumeration(), 0)) {
            return false;
        }
        return _leaveTab(true, false);
    }

    //
    // Details tabs
    //

    /** A details tab: a list of the container's (or its details container's) items, or a plug-in's panel. */
    protected class Tab {
        SCContainer container;
        Object panel;
        SCDetailsContainer detailsContainer;
        JList<SCItem> list;
        DefaultListModel<SCItem> items;
        /** Whether the list may be read: its details container let it be opened (216). */
        Boolean readable;
    }

    /** Shows the selected container's details panels as tabs and selects the one of that name, or the first. */
    protected void _showDetails(String tabName) {
        _quiet = true;
        _details.removeAll();
        _tabs.clear();
        _quiet = false;
        _selectedDetailsItems = new SCItem[0];
        SCItem item = _selectedItem();
        Object[] panels = item instanceof SCContainer ? ((SCContainer)item).getDetailsPanels(_frame) : null;
        for (Object panel : panels == null ? new Object[0] : panels) {
            Tab tab = new Tab();
            tab.container = (SCContainer)item;
            tab.panel = panel;
            if (panel instanceof DetailsListPanel) {
                DetailsListPanel listPanel = (DetailsListPanel)panel;
                if (listPanel.detailsContainer instanceof SCDetailsContainer) {
                    tab.detailsContainer = (SCDetailsContainer)listPanel.detailsContainer;
                }
                Component component = new JScrollPane(_newList(tab));
                if (listPanel.panel != null) {
                    JSplitPane split = listPanel.splitPane != null ? listPanel.splitPane : new JSplitPane(JSplitPane.VERTICAL_SPLIT);
                    boolean top = "top".equals(listPanel.panelPosition);
                    split.setTopComponent(top ? listPanel.panel : component);
                    split.setBottomComponent(top ? component : listPanel.panel);
                    component = split;
                }
                _addTab(tab, listPanel.name, null, component);
            } else if (panel instanceof SCDetailsPanel8) {
                SCDetailsPanel8 detailsPanel = (SCDetailsPanel8)panel;
                detailsPanel.setViewerManager(this);
                detailsPanel.onOpen(tab.container);
                _addTab(tab, detailsPanel.getPanelName(), detailsPanel.getIcon(), detailsPanel.getJComponent());
            }
        }
        if (!_tabs.isEmpty()) {
            _quiet = true;
            _details.setSelectedIndex(Math.max(0, _details.indexOfTab(tabName)));
            _quiet = false;
            _enterTab(true);
        }
        _rebuildMenuBar();
        _details.revalidate();
        _details.repaint();
    }

    /** Whether the tabs show other panels than the selected container's: it was replaced, or it replaced its panels. */
    protected boolean _detailsChanged() {
        SCItem item = _selectedItem();
        Object[] panels = item instanceof SCContainer ? ((SCContainer)item).getDetailsPanels(_frame) : null;
        if ((panels == null ? 0 : panels.length) != _tabs.size()) {
            return true;
        }
        for (int i = 0; i < _tabs.size(); i++) {
            Object shown = _tabs.get(i).panel;
            boolean same = panels[i] instanceof DetailsListPanel && shown instanceof DetailsListPanel
                           ? ((DetailsListPanel)panels[i]).detailsContainer == ((DetailsListPanel)shown).detailsContainer
                             && ((DetailsListPanel)panels[i]).panel == ((DetailsListPanel)shown).panel
                           : panels[i] == shown;
            if (!same || _tabs.get(i).container != item) {
                return true;
            }
        }
        return false;
    }

    protected void _addTab(Tab tab, String name, javax.swing.Icon icon, Component component) {
        _quiet = true;
        _tabs.add(tab);
        _details.addTab(name, icon, component);
        _quiet = false;
    }

    /** A list of the tab's items: selecting sets the details items, a double-click sends OPEN, a right-click shows the context menu. */
    protected JList<SCItem> _newList(Tab tab) {
        tab.items = new DefaultListModel<SCItem>();
        tab.list = new JList<SCItem>(tab.items);
        tab.list.setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus) {
                super.getListCellRendererComponent(list, ((SCItem)value).getDisplayName(0), index, selected, focus);
                setIcon(((SCItem)value).getImage(false));
                return this;
            }
        });
        tab.list.addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting() && !_quiet && tab == _selectedTab()) {
                setSelectedDetailsItems(tab.list.getSelectedValuesList().toArray(new SCItem[0]));
                _rebuildMenuBar();
            }
        });
        tab.list.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                int index = tab.list.locationToIndex(e.getPoint());
                boolean onItem = index >= 0 && tab.list.getCellBounds(index, index).contains(e.getPoint());
                if (e.isPopupTrigger()) {
                    _listPopup(tab, onItem ? index : -1, e);
                } else if (onItem && e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
                    _openListItem(tab.items.get(index));
                }
            }

            public void mouseReleased(MouseEvent e) {
                int index = tab.list.locationToIndex(e.getPoint());
                if (e.isPopupTrigger()) {
                    _listPopup(tab, index >= 0 && tab.list.getCellBounds(index, index).contains(e.getPoint()) ? index : -1, e);
                }
            }
        });
        return tab.list;
    }

    /** Sends OPEN to the list's item; a container below the selected node is then selected in the tree. */
    protected void _openListItem(SCItem item) {
        TreePath path = _tree.getSelectionPath();
        _command(item, OPEN, item);
        if (item instanceof SCContainer && path != null && _tree.getSelectionPath() == path) {
            _tree.expandPath(path);
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
            for (int i = 0; i < node.getChildCount(); i++) {
                if (((DefaultMutableTreeNode)node.getChildAt(i)).getUserObject() == item) {
                    _tree.setSelectionPath(path.pathByAddingChild(node.getChildAt(i)));
                }
            }
        }
    }

    /** The context menu of the items selected in the list, or its creation menu when none is hit. */
    protected void _listPopup(Tab tab, int index, MouseEvent e) {
        if (index < 0) {
            tab.list.clearSelection();
        } else if (!tab.list.isSelectedIndex(index)) {
            tab.list.setSelectedIndex(index);
        }
        _popup(_itemMenu(), e);
    }

    /** Reads the list's items, once its details container has let it be opened (216). */
    protected void _fill(Tab tab) {
        if (tab.list == null || tab.readable == null) {
            return;
        }
        tab.items.clear();
        if (tab.readable) {
            Enumeration items = tab.detailsContainer != null ? tab.detailsContainer.getItems() : tab.container.getItems();
            while (items != null && items.hasMoreElements()) {
                tab.items.addElement((SCItem)items.nextElement());
            }
        }
    }

    protected Tab _selectedTab() {
        int index = _details.getSelectedIndex();
        return index < 0 || index >= _tabs.size() ? null : _tabs.get(index);
    }

    /** The selected tab is shown: its panels are made active, its list read the first time, its details container told (207). */
    protected void _enterTab(boolean notify) {
        Tab tab = _selectedTab();
        if (tab == null) {
            return;
        }
        _selectedDetailsItems = new SCItem[0];
        if (tab.panel instanceof SCDetailsPanel8) {
            ((SCDetailsPanel8)tab.panel).onSetActive();
        } else if (((DetailsListPanel)tab.panel).panel instanceof SCDetailsPanel8) {
            ((SCDetailsPanel8)((DetailsListPanel)tab.panel).panel).onSetActive();
        }
        if (tab.list != null && tab.readable == null) {
            tab.readable = tab.detailsContainer == null || tab.detailsContainer.onNotify(_frame, OPENING, _enumeration(), 0);
            _fill(tab);
        }
        if (notify && tab.detailsContainer != null) {
            tab.detailsContainer.onNotify(_frame, TAB_SELECTED_DETAILS, _enumeration(), 0);
        }
        _rebuildMenuBar();
    }

    /** The selected tab is left, if its panel agrees when asked; its details container is told (214). */
    protected boolean _leaveTab(boolean notify, boolean ask) {
        Tab tab = _selectedTab();
        if (tab == null) {
            return true;
        }
        if (tab.panel instanceof SCDetailsPanel8) {
            SCDetailsPanel8 panel = (SCDetailsPanel8)tab.panel;
            if (ask && !panel.onKillActiveNotification()) {
                return false;
            }
            panel.onKillActive();
        }
        if (notify && tab.detailsContainer != null) {
            tab.detailsContainer.onNotify(_frame, TAB_DESELECTED_DETAILS, _enumeration(), 0);
        }
        return true;
    }

    //
    // Menus
    //

    protected void _rebuildMenuBar() {
        JMenuBar menuBar = new JMenuBar();
        JMenu file = new JMenu("File");
        if (_provider.supportsConnecting()) {
            String text = _provider.getProviderConnectionsMenuItemText();
            file.add(new SybMenuItem(text != null ? "Connect with " + text + "..." : "Connect...")).addActionListener(e -> {
                _provider.connect(_frame);
                _refresh();
            });
            JMenu disconnect = new JMenu("Disconnect");
            for (Map.Entry<Object, String> connection : _connections.entrySet()) {
                disconnect.add(new JMenuItem(connection.getValue())).addActionListener(e -> {
                    _provider.disconnect(_frame, connection.getKey());
                    _refresh();
                });
            }
            disconnect.setEnabled(!_connections.isEmpty());
            file.add(disconnect);
        }
        if (_provider.supportsConnectionProfiles()) {
            file.add(new JMenuItem("Edit Connection Profile..."))
                .addActionListener(e -> _provider.editConnection(_frame, _connectionProfile()));
            file.add(new JMenuItem("Connect with Profile")).addActionListener(e -> {
                _provider.restoreConnection(_frame, _connectionProfile());
                _refresh();
            });
        }
        file.addSeparator();
        JMenuItem exit = new JMenuItem("Exit");
        exit.addActionListener(e -> _exit());
        file.add(exit);
        menuBar.add(file);
        JMenu view = new JMenu("View");
        JMenuItem refresh = new JMenuItem("Refresh");
        refresh.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
        refresh.addActionListener(e -> _refreshSelected());
        view.add(refresh);
        menuBar.add(view);
        for (JMenu[] menus : _menus.values()) {
            for (JMenu menu : menus) {
                menuBar.add(menu);
            }
        }
        SCMenu topLevelMenu = _provider instanceof SCMenuExtender ? ((SCMenuExtender)_provider).getTopLevelMenu() : null;
        if (topLevelMenu != null) {
            JMenu tools = new JMenu("Tools");
            tools.add(_toJMenu(topLevelMenu, id -> {
                ((SCMenuExtender)_provider).onCommand(_frame, id, null);
                _refresh();
            }));
            menuBar.add(tools);
        }
        JMenu itemMenu = _itemMenu();
        if (itemMenu.getItemCount() > 0) {
            menuBar.add(itemMenu);
        }
        SCItem item = _selectedItem();
        SCTaskList[] taskLists = item instanceof SCContainer ? ((SCContainer)item).getSCTaskLists() : null;
        JMenu taskMenu = new JMenu("Tasks");
        for (SCTaskList taskList : taskLists == null ? new SCTaskList[0] : taskLists) {
            if (taskMenu.getItemCount() > 0) {
                taskMenu.addSeparator();
            }
            for (SCTaskItem task : taskList == null ? new SCTaskItem[0] : taskList.getTasks()) {
                taskMenu.add(new JMenuItem(task.getText(), task.getIcon())).addActionListener(e -> _command(item, task.getCommandId(), item));
            }
        }
        if (taskMenu.getItemCount() > 0) {
            menuBar.add(taskMenu);
        }
        SCTaskList tasks = _provider instanceof SCWelcomeTaskDialog ? ((SCWelcomeTaskDialog)_provider).getWelcomeTasks() : null;
        if (tasks != null) {
            JMenu menu = new JMenu("Welcome");
            for (SCTaskItem task : tasks.getTasks()) {
                menu.add(new JMenuItem(task.getText(), task.getIcon())).addActionListener(e -> {
                    _provider.onCommand(_frame, task.getCommandId(), _enumeration(), null);
                    _refresh();
                });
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

    /**
     * The Item menu: the context menu of the items selected in a details panel, or else New (the creation
     * menu of the selected tab's details container, or of the node's container) and the node's context menu
     * (asked with false: for the tree), which a plug-in panel's details container shows and handles when its
     * tab is selected.
     */
    protected JMenu _itemMenu() {
        JMenu menu = new JMenu("Item");
        JMenuItem[] items = buildContextMenuItems();
        if (items == null) {
            SCItem item = _selectedItem();
            Tab tab = _selectedTab();
            SCMenu creationMenu = tab != null && tab.detailsContainer != null ? tab.detailsContainer.getCreationMenu() : null;
            if (creationMenu != null) {
                SCDetailsContainer container = tab.detailsContainer;
                menu.add(_toJMenu(creationMenu, id -> _command(container, id)));
            } else if (item instanceof SCContainer && (creationMenu = ((SCContainer)item).getCreationMenu()) != null) {
                menu.add(_toJMenu(creationMenu, id -> _command(item, id, item)));
            }
            if (menu.getItemCount() > 0) {
                menu.getItem(0).setText("New");
            }
            SCDetailsContainer panelContainer = tab != null && tab.panel instanceof SCDetailsPanel8 ? getDetailsContainerForSelectedDetailsPanel() : null;
            SCMenu contextMenu = item == null ? null : panelContainer != null ? panelContainer.getContextMenu(false, _enumeration(item))
                               : item.getContextMenu(false, _enumeration(item));
            items = contextMenu == null ? new JMenuItem[0] : _toJMenuItems(contextMenu, id -> {
                if (panelContainer != null) {
                    _command(panelContainer, id, item);
                } else {
                    _command(item, id, item);
                }
            });
            if (menu.getItemCount() > 0 && items.length > 0) {
                menu.addSeparator();
            }
        }
        for (JMenuItem jItem : items) {
            if (jItem == null) {
                menu.addSeparator();
            } else {
                menu.add(jItem);
            }
        }
        return menu;
    }

    protected void _popup(JMenu menu, MouseEvent e) {
        if (menu.getItemCount() > 0) {
            menu.getPopupMenu().show(e.getComponent(), e.getX(), e.getY());
        }
    }

    /** The connection profile kept in the host's settings. */
    protected SCProfile _connectionProfile() {
        return _settings.openSubProfile("Connection Profile");
    }

    /**
     * Searches the selected node for the text, or, when its container doesn't search itself (answers false),
     * each searchable item of it; the hits come back through addSearchHits. A searchable leaf's answer isn't
     * read: its search may end later.
     */
    protected void _search() {
        for (int i = 0; i < _searchHits.size(); i++) {
            _searchHits.get(i).releaseResources();
        }
        _searchHits.clear();
        SCItem item = _selectedItem();
        TreePath selection = _tree.getSelectionPath();
        List<String> path = new ArrayList<String>();
        for (Object node : selection == null ? new Object[0] : selection.getPath()) {
            if (node != _root) {
                path.add(((SCItem)((DefaultMutableTreeNode)node).getUserObject()).getDisplayName(0));
            }
        }
        String[] context = path.toArray(new String[path.size()]);
        // A leaf is searched within its node's container.
        SCContainer scope = item instanceof SCContainer ? (SCContainer)item
                          : item == null ? null : (SCContainer)((DefaultMutableTreeNode)selection.getParentPath().getLastPathComponent()).getUserObject();
        boolean searched = _search(item, context, scope) || !(item instanceof SCContainer) && item instanceof SCSearch;
        for (Enumeration e = searched || !(item instanceof SCContainer) ? null : scope.getItems(); e != null && e.hasMoreElements(); ) {
            Object child = e.nextElement();
            searched |= child instanceof SCSearch;
            _search((SCItem)child, context, scope);
        }
        if (!searched) {
            setStatusBarMessage("The selected node can't be searched.");
        }
    }

    protected boolean _search(SCItem item, String[] context, SCContainer scope) {
        String text = _searchText.getText();
        return item instanceof SCSearch2 ? ((SCSearch2)item).search(text, new int[0], context, scope)
             : item instanceof SCSearch && ((SCSearch)item).search(text, new int[0], context);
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

    /** Passes the command on the selected items to the item, if its notification lets it through; then reads the open nodes again. */
    protected void _command(SCItem item, int commandId, SCItem... selected) {
        if (item.onCommandNotification(_frame, commandId, _enumeration(selected), 0)) {
            item.onCommand(_frame, commandId, _enumeration(selected), 0);
        }
        _refresh();
    }

    /** Passes the command on the selected items to a details container, as _command does to an item. */
    protected void _command(SCDetailsContainer container, int commandId, SCItem... selected) {
        if (container.onCommandNotification(_frame, commandId, _enumeration(selected), 0)) {
            container.onCommand(_frame, commandId, _enumeration(selected), 0);
        }
        _refresh();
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

    /** Lists the connection under File > Disconnect. */
    public void registerConnection(SCProvider4 provider, String connectionName, String displayName, Object userObject) {
        _connections.put(userObject, displayName);
        _rebuildMenuBar();
    }

    public void unregisterConnection(Object userObject) {
        _connections.remove(userObject);
        _rebuildMenuBar();
    }

    public void selectTreeRootNode() {
        if (_root.getChildCount() > 0) {
            _tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode)_root.getChildAt(0)).getPath()));
        }
    }

    /** Opens the nodes down the path, reading each container's items, and selects the last. */
    public void selectTreeNode(SCContainer[] path, boolean expand) {
        TreePath treePath = new TreePath(_root);
        for (SCContainer container : path) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)treePath.getLastPathComponent();
            if (node != _root && _tree.isExpanded(treePath)) {
                _reread(node);
            } else if (node != _root) {
                _tree.expandPath(treePath);
            }
            DefaultMutableTreeNode child = null;
            for (int i = 0; i < node.getChildCount() && child == null; i++) {
                if (((DefaultMutableTreeNode)node.getChildAt(i)).getUserObject() == container) {
                    child = (DefaultMutableTreeNode)node.getChildAt(i);
                }
            }
            if (child == null) {
                return;
            }
            treePath = treePath.pathByAddingChild(child);
        }
        _tree.setSelectionPath(treePath);
        _tree.scrollPathToVisible(treePath);
        if (expand) {
            _tree.expandPath(treePath);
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
        for (SCSearchHit hit : hits) {
            _searchHits.addElement(hit);
        }
    }

    public void searchComplete(SCSearch search) {
        setStatusBarMessage(_searchHits.size() + " found");
    }

    public SCProfile createCustomSCProfile(String fileName) {
        return new DefaultSCProfile(new File(fileName));
    }

    public String getSelectedDetailsTabName() {
        int index = _details.getSelectedIndex();
        return index < 0 ? null : _details.getTitleAt(index);
    }

    /** Selects the tab without the viewer's notifications. */
    public void setSelectedDetailsTabByName(String name) {
        int index = _details.indexOfTab(name);
        if (index >= 0 && index != _details.getSelectedIndex()) {
            _leaveTab(false, false);
            _quiet = true;
            _details.setSelectedIndex(index);
            _quiet = false;
            _enterTab(false);
        }
    }

    public void notifyAndSetSelectedDetailsTabByName(String name) {
        int index = _details.indexOfTab(name);
        if (index >= 0) {
            _details.setSelectedIndex(index);
        }
    }

    public SCDetailsContainer getDetailsContainerForSelectedDetailsPanel() {
        Tab tab = _selectedTab();
        return tab == null ? null : tab.panel instanceof SCDetailsPanel8 ? ((SCDetailsPanel8)tab.panel).getSCDetailsContainer() : tab.detailsContainer;
    }

    /** For a list, the kind of panel the host shows it in; null for a plug-in's own panel. */
    public Object getSCViewerDetailsPanelTypeForSelectedDetailsPanel() {
        Tab tab = _selectedTab();
        return tab == null || tab.list == null ? null : JList.class;
    }

    public void showDetailsErrorDialog(Container parent, String message, String details) {
        JTextArea text = new JTextArea(details, 10, 60);
        text.setEditable(false);
        JOptionPane.showMessageDialog(parent, new Object[] { message, new JScrollPane(text) }, _frame.getTitle(),
                                      JOptionPane.ERROR_MESSAGE);
    }

    // SCViewerManager

    /** Keeps the plug-in's selection and selects its rows in the selected tab's list. */
    public void setSelectedDetailsItems(SCItem[] items) {
        _selectedDetailsItems = items == null ? new SCItem[0] : items;
        Tab tab = _selectedTab();
        if (tab != null && tab.list != null) {
            boolean quiet = _quiet;
            _quiet = true;
            tab.list.setSelectedIndices(Arrays.stream(_selectedDetailsItems).mapToInt(tab.items::indexOf).filter(i -> i >= 0).toArray());
            _quiet = quiet;
        }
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
