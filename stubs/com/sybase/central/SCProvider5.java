// Stand-in for the host program's plug-in API (com.sybase.central): a plug-in's life cycle, called by the viewer in this order: initialize, startup, startupCompleted, ..., isOkToShutdown, shutdown.
package com.sybase.central;

import javax.swing.JFrame;

public interface SCProvider5 extends SCProvider4 {

    boolean initialize(JFrame frame, SCViewerSupport viewerSupport);

    boolean startup(JFrame frame, SCProfile profile, SCProviderLoader loader);

    boolean startupCompleted(String[] args);

    boolean isOkToShutdown(JFrame frame);

    void shutdown();

    void disconnect(JFrame frame, Object userObject);

    void bottomJComponentVisibilityChanged(boolean visible);
}
