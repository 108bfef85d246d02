// Stand-in for the host program's editor API (com.sybase.central.editor): what an editor asks about breakpoints.
package com.sybase.central.editor;

public interface BreakPointClient {

    boolean canBreakOnLine(int line);

    String getToolTipForBreakPoint(int line);

    void showProperties(int line);
}
