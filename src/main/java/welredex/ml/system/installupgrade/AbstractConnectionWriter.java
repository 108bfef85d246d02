package welredex.ml.system.installupgrade;

import welredex.ml.design.common.parsesql.ParseMachine;
import welredex.ml.design.common.parsesql.ParseState;
import welredex.ml.design.generate.logging.LogChuteImpl;
import welredex.ml.design.lang.ResourceSupport;

import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.SQLException;

public abstract class AbstractConnectionWriter extends Writer {
	protected Connection _conn;
	protected ParseState _lastState;
	protected ParseState _initialState;
	protected WriterData _persistent;
	protected final StringBuffer _buf;
	protected final boolean _closeConn;
	protected final boolean _commit;
	protected int _scanned;
	protected int _done;
	protected UserMessageDeliverer _umd;
	protected RuntimeException _currentException;
	protected boolean _endInput;
	protected static interface WriterData extends ParseMachine.PersistentData {
		public int resetStart(int totalStmtLen);
		public boolean reportScanned(int scannedLastState);
	}

	/**
	 * Unchecked exception that registers itself with LogChuteImpl.ExceptionHolder.
	 */
	public static class Unhandled extends RuntimeException {
		private static final long serialVersionUID = 0L;
		public Unhandled(String msg) { super(msg); LogChuteImpl.ExceptionHolder.set(this); }
		public Unhandled(Throwable t) { super(t); LogChuteImpl.ExceptionHolder.set(this); }
		public Unhandled(String msg, Throwable t) { super(msg, t); LogChuteImpl.ExceptionHolder.set(this); }
	}
	
	public AbstractConnectionWriter(Connection conn, ParseState defaultState, WriterData lifespan, boolean closeConn, boolean commit ) {
		_conn = conn;
		_closeConn = closeConn;
		_commit = commit;
		// The buffer starts with a line break so the first statement is preceded by one, as every
		// later statement is.
		_buf = new StringBuffer("\r\n");
		_scanned = 0;
		_done = 0;
		_initialState = defaultState;
		_lastState = defaultState;
		_persistent = lifespan;
		_currentException = null;
		_endInput = false;
	}
    public void rollback() throws SQLException {
    		_conn.rollback();
    }
    public void commit() throws SQLException {
    		_conn.commit();
    }
	/**
	 * Flushes buffered statements, commits if requested and closes the connection if it is owned.
     */
	public void close() throws IOException {
		// Flushing runs first so buffered statements execute before the commit and before the
		// connection is closed; a pending statement error is thrown from flush and skips the
		// commit.
		flush();
		try {
			if ( _commit )
				commit();
			if (_closeConn)
				_conn.close();
			// The reference is cleared even when the connection is not owned, so the writer cannot
			// be used after closing.
			_conn = null;
		} catch (SQLException e) {
			throw new Unhandled(ResourceSupport.getString("ML_SYS_ERRM_CLOSING_CONNECTION"), e);
		}
	}

	/**
	 * Write out a fully-parsed SQL statement
	 * @param curEdge -- begin of statement (index into _buf)
	 * @param scanned -- end of statement
	 * @param s -- backing state (has endedStatement on it)
	 * @throws IOException if the underlying source does so
	 */
	public abstract int doStatement(int curEdge, int scanned, ParseMachine s) throws IOException;
	
	/**
	 * Forcibly writes out buffered statements (does a non-blocking parse -- no lookahead)
	 */
	public void flush() throws IOException {
		// Marking end of input lets the parser finish a trailing statement without waiting for
		// further lookahead.
		_endInput = true;
		try {
			scanAndClear();
		} catch (Exception e) {
			throw new Unhandled(ResourceSupport.getString("ML_SYS_ERRM_RUNNING_SQL"), e);
		}
		// An error recorded during parsing stays set, so a later flush or close throws it again
		// instead of running and committing the statements after the failing one.
		if ( _currentException != null ) {
			RuntimeException e;
			e = _currentException;
			LogChuteImpl.ExceptionHolder.set(e);
			throw e;
		}
	}
	public UserMessageDeliverer getMessageDeliverer() {
		return _umd;
	}

	@Override
	public void write(char[] sel, int current, int selLength) throws IOException {
		_buf.append(sel, current, selLength);
		// Parsing waits until enough unscanned text for the current state's lookahead has arrived,
		// so a statement is not split at a partial token.
		if ( (_buf.length() - _scanned ) >= _lastState.requiredLookAhead() ) {
			_endInput = false;
			scanAndClear();
		}
		if ( _currentException != null ) {
			RuntimeException e;
			e = _currentException;
			LogChuteImpl.ExceptionHolder.set(e);
			throw e;
		}
	}
	/**
	 * Runs the parse machine over the buffer until the persistent data stops it or an
	 * exception is pending, then drops the _done consumed characters from the buffer
	 * and reports them through the persistent's resetStart.
	 * 
	 * @throws IOException if parsing does 
	 */
	protected void scanAndClear() throws IOException {
		// The persistent data sees -1 on the first pass, before any parse has run, and decides
		// whether parsing continues.
		int curEdge = -1;
		for ( 
			; _persistent.reportScanned(curEdge) && _currentException == null; 
			curEdge = ParseMachine.parse(_lastState, _buf, _scanned, _persistent, _initialState, _endInput) ) {
		}
		// Only characters counted in _done are dropped; positions kept by the persistent data are
		// shifted by the same amount through resetStart.
		if ( _done > 0 ) {
			_persistent.resetStart(_done);
			_buf.delete(0, _done);
			_scanned -= _done;
		}
		_done = 0;
		// The scan position may have been before the consumed end, so it is clamped to the new
		// buffer start.
		if ( _scanned < 0 )
			_scanned = 0;
	}
	protected void setException(RuntimeException e) {
		_currentException = e;
	}
	public void setMessageDeliverer(UserMessageDeliverer umb) {
		_umd = umb;
	}
	public Connection getConnection() {
		return _conn;
	}
}
