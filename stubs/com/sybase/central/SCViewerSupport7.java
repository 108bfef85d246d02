// Stand-in for the host program's plug-in API (com.sybase.central): the viewer's services, current API level.
package com.sybase.central;

import java.awt.Container;
import java.awt.datatransfer.Clipboard;

import javax.swing.JComponent;
import javax.swing.JMenu;

public interface SCViewerSupport7 extends SCViewerSupport {

    /** Shows the container as a root of the viewer's tree. */
    void registerTopLevelContainer(SCContainer container, SCProvider4 provider);

    void unregisterTopLevelContainer(SCContainer container, SCProvider4 provider);

    /** Lists a connection of the provider; userObject is handed back to its disconnect. */
    void registerConnection(SCProvider4 provider, String connectionName, String displayName, Object userObject);

    void unregisterConnection(Object userObject);

    void selectTreeRootNode();

    /** Selects the node of the last container of the path, which runs from a top-level container down; expands it when asked. */
    void selectTreeNode(SCContainer[] path, boolean expand);

    void setStatusBarMessage(String message);

    /** Shows the component in the status bar while the provider's items are shown; null removes it. */
    void setStatusBarJComponent(JComponent component, SCProvider4 provider);

    void setToolBarJComponents(JComponent[] components, SCProvider4 provider);

    void setTopLevelJMenus(JMenu[] menus, SCProvider4 provider);

    /** Shows the component in the bottom pane of the viewer. */
    void setBottomJComponent(JComponent component, String name, String hint, SCProvider4 provider, boolean visible);

    boolean isBottomJComponentVisible(SCProvider4 provider);

    /** Shows the wait cursor until the matching endWait. */
    void startWait();

    void endWait();

    Clipboard getClipboard();

    SCViewerManager getViewerManager();

    /** Shows an error message with its details. */
    void showDetailsErrorDialog(Container parent, String message, String details);

    void addSearchHits(SCSearchHit[] hits);

    void searchComplete(SCSearch search);

    /** A profile kept in the given file rather than in the viewer's settings. */
    SCProfile createCustomSCProfile(String fileName);

    String getSelectedDetailsTabName();

    void setSelectedDetailsTabByName(String name);

    /** Selects the details tab and tells its panel. */
    void notifyAndSetSelectedDetailsTabByName(String name);

    SCDetailsContainer getDetailsContainerForSelectedDetailsPanel();

    /** The type of viewer panel shown in the selected details tab, or null for a plug-in's own panel. */
    Object getSCViewerDetailsPanelTypeForSelectedDetailsPanel();
}
