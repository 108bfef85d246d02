package welredex.ml.protocol;

import welredex.ml.syncstrm2.JNIStream;
import welredex.ml.syncstrm2.JNIStreamCallback;
import welredex.ml.syncstrm2.JNIStreamException;

import java.io.IOException;
import java.util.TimerTask;

/**
 * Creates the TimerTask that watches a ProtocolStream. The HTTP factory uses no JNI stream. Each
 * JNI factory holds one stream, and every task it creates registers itself as that stream's
 * callback handler.
 */
public abstract class LivenessTaskFactory {
    
    public static LivenessTaskFactory createHTTPTaskFactory() {
        return new HTTPLivenessTaskFactory();
    }

    public static LivenessTaskFactory createJNITCPTaskFactory(JNIStream s) {
        return new JNITCPTaskFactory(s);
    }

    public static LivenessTaskFactory createJNIHTTPTaskFactory(JNIStream s) {
        return new JNIHTTPTaskFactory(s);
    }

    abstract LivenessTask createLivenessTask(int timeout, ProtocolStream stream, Thread parentThread);

    /**
     * abort() lets a task break off a stream call that is blocked in native code; the plain HTTP
     * task has nothing to break off.
     */
    abstract static class LivenessTask extends TimerTask {
        abstract void abort();
    }

    private static class HTTPLivenessTaskFactory extends LivenessTaskFactory {
        LivenessTask createLivenessTask(int timeout, ProtocolStream stream, Thread parentThread) {
            return new HTTPLivenessTask(timeout, stream, parentThread);
        }
    }

    private static class JNITCPTaskFactory extends LivenessTaskFactory {
        private JNIStream _stream;

        JNITCPTaskFactory(JNIStream s) {
            _stream = s;
        }

        // Implement the abstract method.
        LivenessTask createLivenessTask(int timeout, ProtocolStream stream, Thread parentThread) {
            return new JNITCPLivenessTask(_stream, timeout, stream, parentThread);
        }
    }
    
    private static class JNIHTTPTaskFactory extends LivenessTaskFactory {
        private JNIStream _stream;

        JNIHTTPTaskFactory(JNIStream s) {
            _stream = s;
        }

        // Implement the abstract method.
        LivenessTask createLivenessTask(int timeout, ProtocolStream stream, Thread parentThread) {
            return new JNIHTTPLivenessTask(_stream, timeout, stream, parentThread);
        }
    }

    private static class HTTPLivenessTask extends LivenessTask {
        protected int _timeout;
        protected ProtocolStream _parent;
        protected Thread _parentThread;

        //
        // Construct a liveness task for the given stream. This task will interrupt
        // the given thread if it finds the thread to be unresponsive.
        //
        public HTTPLivenessTask(int t, ProtocolStream ps, Thread parentThread) {
            _timeout = t;
            _parent = ps;
            _parentThread = parentThread;
        }

        // Implement the abstract method.
        public void run() {
            // Runs under busy_monitor, so reading busy_count and calling checkLiveness are
            // serialized with other code holding that lock.
            synchronized (_parent.busy_monitor) {
                if (_parent.busy_count != 0) {
                    // The parent is "busy". If it doesn't update its busy_count
                    // quickly enough, then we should interrupt the parent.
                    if (System.currentTimeMillis() - _parent.getLastTime() > _timeout) {
                        // _timeout is in milliseconds. With 30000, a busy parent whose last time
                        // is over 30 s old gets interrupted.
                        _parentThread.interrupt();
                    }
                } else {
                    // we're allowed to call checkLiveness
                    try {
                        _parent.checkLiveness();
                    } catch (IOException e) {
                        // If stream is dead, cancel this task and generate
                        // an exception event.
                        this.cancel();
                        _parent.sendException(e);
                    }
                }
            }
        }

        public void abort() {
            // Timers do not get blocked, so nothing to do here.
        }
    }

    private static class JNIHTTPLivenessTask extends LivenessTask implements JNIStreamCallback {
        protected int _timeout;
        protected ProtocolStream _parent;
        protected Thread _parentThread;

        //
        // Construct a liveness task for the given stream and register it as
        // the stream's callback handler.
        //
        public JNIHTTPLivenessTask(JNIStream stream, int t, ProtocolStream ps, Thread parentThread) {
            _timeout = t;
            _parent = ps;
            _parentThread = parentThread;
            // A failed registration is ignored; the task is still built and its run() still checks
            // liveness.
            try {
                stream.setCallbackHandler(this);
            } catch (JNIStreamException ex) {
                // look for a way to signal that callback is not enabled
            }
        }

        // Implement the abstract method.
        public void run() {
            synchronized (_parent.busy_monitor) {
                // Unlike the HTTP task, this never interrupts the parent; a busy parent is skipped
                // until the next run.
                if (_parent.busy_count == 0) {
                    // we're allowed to call checkLiveness
                    try {
                        _parent.checkLiveness();
                    } catch (IOException e) {
                        // If stream is dead, cancel this task and generate
                        // an exception event.
                        this.cancel();
                        _parent.sendException(e);
                    }
                }
            }
        }
        
        public void abort() {
            _abort = true;
        }

        /**
         * Callback from the stream. Throwing JNIStreamException once abort() has been called is
         * how the abort is delivered.
         */
        public void isBlocking () throws JNIStreamException {
            if (_abort) {
                throw new JNIStreamException();

            }
        }

       protected boolean _abort = false;
    }

    //
    // JNITCPLivenessTask implements the JNIStreamCallback interface.
    //
    private static class JNITCPLivenessTask extends LivenessTask implements JNIStreamCallback {

        private int _timeout;
        private ProtocolStream _parent;
        private Thread _parentThread;

        private long _livenessIntervalMS;

        //
        // Construct a liveness task for the given stream and register it as
        // the stream's callback handler.
        //
        public JNITCPLivenessTask(JNIStream stream, int t, ProtocolStream ps, Thread parentThread) {
            _timeout = t;
            _parent = ps;
            _parentThread = parentThread;
            // The no-op interval starts at half the timeout: t = 30000 gives 15000 ms.
            _livenessIntervalMS = (t/2); //millisec
            try {
                stream.setCallbackHandler(this);
            } catch (JNIStreamException ex) {
                // look for a way to signal that callback is not enabled
            }
        }

        /**
         * Does nothing. The keep-alive work happens in isBlocking, driven by the stream's
         * callbacks.
         */
        public void run() {
        }

        public void abort() {
            _abort = true;
        }

        public void setTimeout(int heartbeat) {
            // Replaces the interval: heartbeat 30 gives 15000 ms.
            _livenessIntervalMS = 500 * heartbeat;
        }

        public void isBlocking () throws JNIStreamException {
            if (_abort) {
                throw new JNIStreamException();
            }
            // Milliseconds left before a no-op is due. Zero or less means nothing was sent for the
            // whole interval.
            long tillNextNow = _livenessIntervalMS  + _parent.getLastTime() - System.currentTimeMillis();
            if (tillNextNow <= 0) {
                // need to send a nop_msg
                try{
                    _parent.sendNoOp();
                    _parent.flush();
                }catch (Exception e) {
                    // Any failure to send or flush becomes JNIStreamException, the only exception
                    // this callback declares.
                    throw new JNIStreamException ();
                }
            }
        }

        private boolean _abort = false;

    }

}
