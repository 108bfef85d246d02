/*
 * Collects debug text in a StringBuffer through a chainable printer that indents each line lazily.
 * Indentation is added only when the first character after a newline is printed. The indent width
 * moves in steps set at construction, and recalc keeps a space array at least that long.
 */
package welredex.ml.protocol;

/**
 * Utility class with support for debug-related tasks (e.g. Pretty Printing)
 * 
 *
 */
public class Debug {
    public static final boolean on = true;

    /**
     * Private so the holder is never instantiated.
     */
    private Debug() {
    }

    public static final class PrettyPrinter {
        private static final int DEFAULT_INCREMENT = 2;

        public PrettyPrinter() {
            this(0, DEFAULT_INCREMENT);
        }

        public PrettyPrinter(int indent) {
            this(indent, DEFAULT_INCREMENT);
        }

        public PrettyPrinter(int indent, int increment) {
            _indent = indent;
            _increment = increment;
            recalc();
        }

        public final PrettyPrinter decrement() {
            if (_indent > 0) {
                _indent -= _increment;
                recalc();
            }
            
            return this;
        }

        public final PrettyPrinter increment() {
            if (_indent >= 0) {
                _indent += _increment;
                recalc();
            }
            
            return this;
        }

        /**
         * A null _spaces means zero indent, so nothing is appended.
         */
        private void indent() {
            if (_spaces != null)
                _buffer.append(_spaces, 0, _indent);
            
            _needsIndenting = false;
        }

        public void newline() {
            _buffer.append('\n');
            _needsIndenting = true;
        }

        public final PrettyPrinter print(boolean v) {
            return print(v ? "true" : "false");
        }

        public final PrettyPrinter print(char c) {
            // A newline character goes through newline() so that the next line gets indented.
            if (c == '\n') {
                newline();
            } else {
                if (_needsIndenting)
                    indent();

                _buffer.append(c);
            }
            
            return this;
        }

        public final PrettyPrinter print(int i) {
            return print(Integer.toString(i));
        }

        public final PrettyPrinter print(long l) {
            return print(Long.toString(l));
        }

        /**
         * Calls toString directly, so a null argument throws NullPointerException.
         */
        public final PrettyPrinter print(Object o) {
            if (_needsIndenting)
                indent();
            
            _buffer.append(o.toString());
            
            return this;
        }

        public final PrettyPrinter println(boolean v) {
            return println(v ? "true" : "false");
        }

        public final PrettyPrinter println(int i) {
            return println(Integer.toString(i));
        }

        public final PrettyPrinter println(long l) {
            return println(Long.toString(l));
        }

        public final PrettyPrinter println(Object o) {
            print(o.toString());
            newline();
            return this;
        }

        /**
         * Replaces the array only when none is held or it is too short. For example, indent 40
         * exceeds 32 and allocates 56 chars with 40 spaces, indent 32 reuses the shared 32-space
         * array, and indent 0 drops it. A larger array already held is kept when the indent
         * shrinks.
         */
        private final void recalc() {
            if ((_spaces == null) || (_indent >= _spaces.length)) {
                if (_indent > SPACES.length) {
                    _spaces = new char[_indent + 16];
                    for (int i = 0; i < _indent; ++i)
                        _spaces[i] = ' ';
                } else if (_indent > 0) {
                    _spaces = SPACES;
                } else {
                    _spaces = null;
                }
            }
        }

        public final String toString() {
            return _buffer.toString();
        }

        /**
         * Returns the live buffer, so later prints show up in it.
         */
        public final StringBuffer toStringBuffer() {
            return _buffer;
        }

        private final StringBuffer _buffer = new StringBuffer();
        private int _indent;
        private int _increment;
        /**
         * Starts false, so text printed before the first newline is never indented.
         */
        private boolean _needsIndenting;
        private char[] _spaces = SPACES;

        private static final char[] SPACES = new char[32];
        static {
            for (int i = 0; i < SPACES.length; ++i)
                SPACES[i] = ' ';
        }
    }
}
