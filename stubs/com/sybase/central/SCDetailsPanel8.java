// Stand-in for the host program's plug-in API (com.sybase.central): a plug-in's own panel in a details tab of the viewer.
package com.sybase.central;

import javax.swing.Icon;
import javax.swing.JComponent;

public interface SCDetailsPanel8 {

    JComponent getJComponent();

    String getPanelName();

    void setPanelName(String name);

    Icon getIcon();

    SCDetailsContainer getSCDetailsContainer();

    void setSCDetailsContainer(SCDetailsContainer container);

    void setViewerManager(SCViewerManager viewerManager);

    void onOpen(SCContainer container);

    void onSetActive();

    /** Asked before the panel is left; false keeps it. */
    boolean onKillActiveNotification();

    void onKillActive();

    void onCommand(int commandId, int source);

    void refresh();

    void addItem(SCItem item);

    void deleteItem(SCItem item);

    void redisplayItem(SCItem item);

    void selectFirstItem();

    void selectAllItems();

    void deselectAllItems();

    void invertSelectedItems();

    boolean selectItemByName(String name);

    String[] getColumnNames();

    String[] getColumnNameHints();

    char[] getColumnMnemonics();

    int[] getColumnMnemonicIndexes();

    int getSortedColumn();

    int getNumberOfObjects();

    int getNumberOfSelectedObjects();

    String getStatusBarText();

    void releaseResources();

    boolean areResourcesReleased();
}
