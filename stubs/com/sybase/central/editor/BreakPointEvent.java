// Stand-in for the host program's editor API (com.sybase.central.editor): a breakpoint of an editor line was set, changed or cleared.
package com.sybase.central.editor;

import java.util.EventObject;

public class BreakPointEvent extends EventObject {

    /** A breakpoint on a line. */
    public static class BreakPoint {

        protected int _state;

        public BreakPoint(int state) {
            _state = state;
        }

        public int getState() {
            return _state;
        }

        public void setState(int state) {
            _state = state;
        }
    }

    protected int _line;
    protected BreakPoint _breakPoint;

    public BreakPointEvent(Object source, int line, BreakPoint breakPoint) {
        super(source);
        _line = line;
        _breakPoint = breakPoint;
    }

    public int getLine() {
        return _line;
    }

    public BreakPoint getBreakPoint() {
        return _breakPoint;
    }
}
