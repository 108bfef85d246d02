// Stand-in for the host program's plug-in API (com.sybase.central): a plug-in the viewer loads.
package com.sybase.central;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JFrame;

public interface SCProvider4 {

    String getId();

    String getDisplayName();

    String getDisplayVersion();

    String getCopyrightMessage();

    Icon getProviderIcon();

    String getProviderConnectionsMenuItemText();

    boolean supportsConnecting();

    void connect(JFrame frame);

    boolean supportsConnectionProfiles();

    boolean editConnection(JFrame frame, SCProfile profile);

    boolean restoreConnection(JFrame frame, SCProfile profile);

    SCMenu getHelpMenu();

    int getProviderHelpMenuCommandId();

    void onHelpCommand(JFrame frame, int commandId);

    SCMenu getContextExtensionMenu(String[] contexts);

    void onCommand(JFrame frame, int commandId, Enumeration selectedItems, Object userObject);

    SCPageController[] getPropertyExtensionPages(SCItem2 item, SCDialogSupport dialogSupport);
}
