// Stand-in for the UI library's background worker: construct() runs on its own thread, then finished() on the event thread.
package com.sybase.util;

import javax.swing.SwingUtilities;

public abstract class SwingWorker
{
    private final int _priority;
    private final boolean _isDaemon;
    private Object _value;
    private Thread _thread;

    public SwingWorker()
    {
        this( Thread.NORM_PRIORITY, false );
    }

    /** @param priority the thread's priority, clamped to Thread's range */
    public SwingWorker( int priority, boolean isDaemon )
    {
        _priority = Math.max( Thread.MIN_PRIORITY, Math.min( Thread.MAX_PRIORITY, priority ) );
        _isDaemon = isDaemon;
    }

    /** The work, run on the worker thread; its result is what get returns. */
    public abstract Object construct();

    /** Runs on the event thread after construct returned. */
    public void finished()
    {
    }

    public synchronized void start()
    {
        if( _thread != null ) {
            return;
        }
        _thread = new Thread( () -> {
            Object value = null;
            try {
                value = construct();
            } finally {
                _setValue( value );
                SwingUtilities.invokeLater( this::finished );
            }
        }, getClass().getName() );
        _thread.setPriority( _priority );
        _thread.setDaemon( _isDaemon );
        _thread.start();
    }

    private synchronized void _setValue( Object value )
    {
        _value = value;
    }

    private synchronized Thread _getThread()
    {
        return _thread;
    }

    /** Interrupts the worker thread. */
    public void interrupt()
    {
        Thread t = _getThread();
        if( t != null ) {
            t.interrupt();
        }
    }

    /** Waits for construct to end and returns its result; null when interrupted or never started. */
    public Object get()
    {
        Thread t = _getThread();
        if( t == null ) {
            return null;
        }
        try {
            t.join();
        } catch( InterruptedException e ) {
            Thread.currentThread().interrupt();
            return null;
        }
        synchronized( this ) {
            return _value;
        }
    }
}
