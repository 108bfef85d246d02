// Stand-in for the host program's editor API (com.sybase.central.editor): a listener to an editor's breakpoints.
package com.sybase.central.editor;

import java.util.EventListener;

public interface BreakPointListener extends EventListener {

    void breakPointChanged(BreakPointEvent event);
}
