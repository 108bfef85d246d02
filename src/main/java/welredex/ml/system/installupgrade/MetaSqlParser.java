/*
 * Parses an SQL script with a regex-driven state machine and runs each collected statement over a
 * JDBC connection. Each state's TransitionPair patterns are joined into one case-insensitive
 * alternation, and a match dispatches to a ParseState whose transition() returns the next scan
 * position. MetaSqlData, the machine's shared persistent data, gathers the text between
 * _beginBatch and _last into _batch. ExecuteBatch hands that range to doStatement, which executes
 * it with autocommit adjusted for the database kind and restored afterwards. SQL errors roll back
 * and stop parsing unless their code was pushed with allowSQLException; ClientState runs nested
 * parses that end at EndParse.
 */
package welredex.ml.system.installupgrade;

import welredex.ml.design.common.parsesql.ParseMachine;
import welredex.ml.design.common.parsesql.ParseState;
import welredex.ml.design.common.parsesql.ParseUtils;
import welredex.ml.design.generate.logging.LogChuteImpl;
import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.lang.ResourceSupport;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Pattern;

public abstract class MetaSqlParser extends
		AbstractConnectionWriter {
	/**
	 * Zero-width multiline anchor that matches at each line end, used as the terminator for
	 * comments that run to end of line.
	 */
	public static final String EOL_PAT = "(?m:$)";
	
	public static class ParseException extends Exception {
		private static final long serialVersionUID = 1L;
		public ParseException(String s) {
			super(s);
		}
	}
	
	/**
	 * Runs a nested parse with _parser from the end of the matched token, collecting into
	 * SubParseData, then passes the result to doClientStatement and resumes outer parsing;
	 * _destination is final and set to null here, so resumption goes to pm._initialState.
	 */
	public abstract static class ClientState extends ParseState {
		public final ParseState _parser;
		public final ParseState _destination;

		public ClientState(ParseState parser) {
			super();
			_parser = parser;
			_destination = null;
		}
		
		public SubParseData createData(ParseState sps) {
			return new SubParseData(sps);
		}
		
		public abstract void doClientStatement(SubParseData data, ParseMachine pm, ParseState ps, int position);

		public int transition(ParseMachine pm, ParseState prev, int trnum, int start) {
			int next;
			ParseState saveNext = EndParse.INSTANCE;
			SubParseData data = createData(_parser);
			next = prev.getMatcher().end(trnum);
			
			data.initialize(next);
			_parser.transition(null, null, 0, 0); // reset
			ParseMachine.parse(_parser, pm._sql, next, data, saveNext);
			// The nested parse is stopped only by EndParse.INSTANCE, so a finish state equal to it
			// means the sub-statement ended properly.
			if (data.getFinishState() == saveNext) {
				// done
				doClientStatement(data, pm, prev, trnum);
				// Resume from the state and transition where EndParse fired, so the destination
				// computes its position just past the closing token.
				trnum = data.getLastTransition();
				prev = data.getLastState();
				ParseState destination = _destination != null ? _destination : pm._initialState;
				next = destination.transition(pm, prev, trnum, start);
				MetaSqlData pd = (MetaSqlData)pm._persistent;
				// Start a fresh batch after the client statement so its text is never executed as
				// ordinary SQL.
				pd.setStart(next);
			} else {
				// some error has occurred
				next = start;
				pm._stop = true;
			}
			return next;
		}

	}

	/**
	 * Pairs a pattern with its target state; _order fixes its place in the combined alternation,
	 * and compareTo and equals look only at _order, so pairs with equal order count as equal and
	 * remove(tp) drops the first pair with that order.
	 */
	protected static class TransitionPair implements Comparable {
		public TransitionPair(String pattern, ParseState s, int o) {
			_ps = s;
			_pattern = pattern;
			_order = o;
		}

		public String toString() {
			return _pattern;
		}

		public int compareTo(Object o) {
			TransitionPair tp = (TransitionPair) o;
			return _order - tp._order;
		}

		public boolean equals(Object obj) {
			boolean result = false;
			if (obj == null)
				result = false;
			else {
				if (obj == this)
					result = true;
				else {
					if (!(obj instanceof TransitionPair))
						result = false;
					else {
						TransitionPair tp = (TransitionPair) obj;
						result = (_order == tp._order);
					}
				}
			}
			return result;
		}

		public int _order;
		public String _pattern;
		public ParseState _ps;
	}

	public static class TransitionPairState extends ParseState {

		/**
		 * Joins patterns in list order as "a|(b)|(c)", e.g. ";" then "x" gives ";|(x)"; the first
		 * pattern is left unwrapped and an empty list yields null.
		 */
		public static Pattern makePattern(List transPairList) {
			Pattern result = null;
			StringBuilder pattern = new StringBuilder();
			Iterator iter = transPairList.iterator();
			if (iter.hasNext()) {
				pattern.append(iter.next());
				while (iter.hasNext()) {
					pattern.append("|(").append(iter.next()).append(')');
				}
				result = Pattern.compile(pattern.toString(), Pattern.CASE_INSENSITIVE);
			}
			return result;
		}

		public static ParseState[] makeTransitions(TransitionPair[] tp) {
			ParseState[] result = new ParseState[tp.length];
			for (int i = 0; i < tp.length; i += 1) {
				result[i] = tp[i]._ps;
			}
			return result;
		}

		public TransitionPairState(CharSequence sql, boolean canExecute) {
			_transitionList = new ArrayList<TransitionPair>();
			_sql = sql;
			_canExecute = canExecute;
		}

		/**
		 * Rebuilds lazily: sorting by _order keeps the alternation and the _transitions array in
		 * the same order, and regex alternation prefers earlier alternatives at the same position.
		 * Returns true only when a rebuild happened.
		 */
		public boolean checkTransitions() {
			boolean result = false;
			// only if the transitions need to be updated...
			if (_nextMatcher == null || _transitions == null) {
				TransitionPair[] tp = new TransitionPair[_transitionList.size()];
				_transitionList.toArray(tp);
				Arrays.sort(tp);
				_nextMatcher = makePattern(Arrays.asList(tp)).matcher(_sql);
				_transitions = makeTransitions(tp);
				result = true;
			}
			return result;
		}

		protected void insertTransition(TransitionPair tp) {
			_transitionList.add(tp);
			// Clearing both caches forces checkTransitions to rebuild them before the next match.
			_transitions = null;
			_nextMatcher = null;
		}

		protected void removeTransition(TransitionPair tp) {
			_transitionList.remove(tp);
			_transitions = null;
			_nextMatcher = null;
		}

		protected void resetTransitions() {
			// clear destination transitions
			// to force a recalculation of both
			// _nextMatcher and _transitions.
			_transitions = null;
			_nextMatcher = null;
		}

		/**
		 * A call with a null prev only primes the matchers and returns -1; otherwise this state
		 * becomes current, scanning resumes after the matched token, and an executing state marks
		 * the pending batch to run.
		 */
		public int transition(ParseMachine pm, ParseState prev, int trnum,
				int start) {
			int next = -1;
			checkTransitions();

			if (prev != null) {
				pm._nextState = this;
				next = prev.getMatcher().end(trnum);
				if (_canExecute && pm._persistent instanceof BatchData) {
					((BatchData) pm._persistent)._executeBatch = true;
				}
			}
			return next;
		}

		protected final List<TransitionPair> _transitionList;
		protected final CharSequence _sql;
		protected final boolean _canExecute;
	}

	protected static class SqlState extends TransitionPairState {
		public SqlState(String nonMetaSql, TransitionPair sp, TransitionPair ct,
				CharSequence sql, boolean canExecute) {
			// The nonMetaSql pattern becomes the separator pair, routed to SeparatorTran at
			// SEPARATOR order.
			this(new TransitionPair(nonMetaSql, new SeparatorTran(), SqlState.SEPARATOR),
					sp, ct, sql, canExecute);
		}

		public SqlState(TransitionPair sp, TransitionPair ct, TransitionPair tp,
				CharSequence sql, boolean canExecute) {
			super(sql, canExecute);
			TransitionPair sc = new TransitionPair(";", new SemiColonTran(sql),
					SqlState.SEMICOLON);
			// Any of ct, sp and tp may be null; the semicolon pair is always first in the list.
			TransitionPair ignorable[] = {
					sc,
					ct,
					sp, // separator is optional
					tp };
			_transitionList.addAll(Arrays.asList(ignorable));
			// ArrayList.remove(null) drops one null per call, so loop until none remain.
			while (_transitionList.remove(null)) {
			}
		}

		/**
		 * Base orders for the fixed pairs; OPTIONAL is given to every pair added through
		 * insertTransition(String, ParseState).
		 */
		public static final int SEMICOLON = 0;
		public static final int COMMENTS = 1;
		public static final int SEPARATOR = 2;
		public static final int OPTIONAL = 3; // when
		// inserting
		// new
		// transitions
		// only

		protected TransitionPair insertTransition(String s, ParseState ps) {
			TransitionPair tp;
			// All such pairs share OPTIONAL, and Arrays.sort on objects is stable, so they keep
			// insertion order among themselves.
			tp = new TransitionPair(s, ps, OPTIONAL);
			_transitionList.add(tp);
			_transitions = null;
			_nextMatcher = null;
			return tp;
		}

	}

	/**
	 * Accumulates statement text; batchUpdate appends the source from _last to end unless inside a
	 * comment and always advances _last, e.g. _last 10 and end 25 appends characters 10 to 24.
	 */
	protected abstract static class BatchData extends ParseUtils.QuotedData {

		public BatchData(ParseState sps) {
			super(sps, null);
			_batch = new StringBuffer();
			_executeBatch = false;
		}

		protected final void batchUpdate(ParseMachine pm, int end) {
			if (!(_comment)) {
				_batch.append(pm._sql.subSequence(_last, end));
			}
			_last = end;
		}

		public StringBuffer _batch;
		public int _beginBatch;
		public Object _userData;
		public boolean _executeBatch;
		public boolean _comment = false;
		public int _last;
	}

	protected static class MetaSqlData extends BatchData implements
			AbstractConnectionWriter.WriterData {

		public MetaSqlData(MetaSqlParser w, ParseState s) {
			super(s);
			_writer = w;
			setStart(0);
		}

		/**
		 * Reports progress to the writer: the last state, the scanned position, and _beginBatch as
		 * the point before which text is done. It then flushes pending text and clears _report so
		 * the next reportScanned returns false.
		 */
		public void finish(ParseMachine pm, int end) {
			_writer._lastState = pm._nextState;
			_writer._scanned = end;
			_writer._done = _beginBatch;
			update(pm, null, end);
			_report = false;
		}

		public String getStatement(int nextGive, int toGive) {
			String result = null;
			// Text is returned only when the range is exactly the current batch, with leading
			// whitespace removed; any other range yields null.
			if (_beginBatch == nextGive && _last == toGive) {
				int start = 0;
				while (start < _batch.length()
						&& Character.isWhitespace(_batch.charAt(start)))
					start += 1;
				result = _batch.substring(start);
			}
			return result;
		}

		/**
		 * Begins a new empty batch at _start; both offsets move there.
		 */
		public int setStart(int _start) {
			_beginBatch = _start;
			_last = _start;
			_batch = new StringBuffer();
			return 0;
		}

		public void update(ParseMachine pm, ParseState ps, int last) {
			batchUpdate(pm, last);
		}

		public void quotedTransition(int length) {
		}

		/**
		 * Shifts both offsets down by position, e.g. _beginBatch 120 with position 100 becomes 20.
		 */
		public int resetStart(int position) {
			_beginBatch -= position;
			_last -= position;
			return position;
		}

		public boolean reportScanned(int nber) {
			boolean result = _report;
			_report = true;
			return result;
		}

		final public MetaSqlParser _writer;

		public boolean _report;
	}

	public static class SubParseData extends BatchData {

		public SubParseData(ParseState sps) {
			super(sps);
		}

		public void finish(ParseMachine pm, int end) {
			_finishState = pm._nextState;
			_finishPos = end;
		}

		public ParseState getFinishState() {
			return _finishState;
		}

		public int getFinishPos() {
			return _finishPos;
		}

		public ParseState getLastState() {
			return _lastState;
		}

		public int getLastTransition() {
			return _lastTransition;
		}

		/**
		 * Sets both offsets to the sub-parse start and leaves comment mode; _batch itself is not
		 * cleared here.
		 */
		public void initialize(int start) {
			_last = start;
			_beginBatch = start;
			_comment = false;
		}

		public void update(ParseMachine pm, ParseState ps, int last) {
			batchUpdate(pm, last);
		}

		public void setLast(ParseState ps, int trnum) {
			_lastState = ps;
			_lastTransition = trnum;
		}

		private ParseState _finishState;
		private int _finishPos;
		private ParseState _lastState;
		private int _lastTransition;
	}

	protected static class SeparatorTran extends ParseState {
		public SeparatorTran() {
		}

		/**
		 * In the writer's own parse, the initial state is wrapped in ExecuteBatch so the pending
		 * batch runs at the separator; in a sub-parse, parsing only returns to the initial state.
		 */
		public int transition(ParseMachine pm, ParseState ps, int trnum, int start) {
			int next = 0;
			if (pm._persistent instanceof MetaSqlData) {
				ParseState execute = new ExecuteBatch(pm._initialState);
				next = execute.transition(pm, ps, trnum, start);
			} else {
				next = pm._initialState.transition(pm, ps, trnum, start);
			}
			return next;
		}

	}

	protected static class SemiColonTran extends ParseState {

		public SemiColonTran(CharSequence sql) {
			// An empty pattern gives a zero-length match, so the next state reads its position
			// from this matcher.
			super(Pattern.compile("").matcher(sql), null);
		}

		public int transition(ParseMachine pm, ParseState ps, int trnum, int start) {
			int next = ps.getMatcher().end(trnum);
			// Places the empty match right after the semicolon, so end(0) equals next.
			_nextMatcher.find(next);
			// The semicolon stays in the batch; only a separator or meta state runs it.
			pm._persistent.update(pm, this, next);
			return pm._initialState.transition(pm, this, 0, start);
		}
	}

	protected static class ExecuteBatch extends ParseState {
		public ExecuteBatch(ParseState dest) {
			_destination = dest;
		}

		public int transition(ParseMachine pm, ParseState ps, int trnum, int start) {
			int next = 0;
			MetaSqlData md = (MetaSqlData) pm._persistent;
			// Runs the batch only if an executing state flagged it, then clears the flag so it is
			// not run twice.
			if (md._executeBatch) {
				int begin = md._beginBatch;
				int end = md._last;
				try {
					md._writer.doStatement(begin, end, pm);
				}
				catch (IOException e) {
					// Make sure any error gets reported.
					throw new Unhandled(e);
				}
				md._executeBatch = false;
			}
			next = _destination.transition(pm, ps, trnum, start);
			// The next batch begins after the separator, so separator text is never part of a
			// statement.
			md.setStart(next);
			return next;
		}

		public final ParseState _destination;
	}

	public static class ErrorState extends ParseState {
		public ErrorState(String message, ParseState dest) {
			_dest = dest;
			_msg = message;
		}

		/**
		 * Records the error on the writer and stops the machine, yet still transitions to _dest so
		 * a position is returned.
		 */
		public int transition(ParseMachine pm, ParseState ps, int trnum, int start) {
			MetaSqlData writerData = (MetaSqlData) pm._persistent;
			writerData._writer.setException(new Unhandled(_msg));
			pm._stop = true;
			return _dest.transition(pm, ps, trnum, start);
		}

		final public ParseState _dest;
		final public String _msg;
	}

	/**
	 * Skips a comment: its only transition loops back to itself
	 * until the terminator pattern matches.
	 */
	public static class CommentState extends ParseState {
		public CommentState(Pattern terminator) {
			super(null, new ParseState[1]);
			_transitions[0] = this;
			_pattern = terminator;
		}

		public void setTransition(ParseState dest) {
			_destination = dest;
		}

		public void setCharSequence(CharSequence sql) {
			if (_nextMatcher == null) {
				_nextMatcher = _pattern.matcher(sql);
			} else {
				_nextMatcher.reset(sql);
			}
		}

		/**
		 * Since _comment is still set when update runs, the text up to the terminator's end is
		 * skipped, not appended, while _last moves past it; control then returns to the state that
		 * opened the comment.
		 */
		public int transition(ParseMachine pm, ParseState ps, int trnum, int start) {
			int next = ps.getMatcher().end(trnum);
			BatchData data = (BatchData) pm._persistent;
			data.update(pm, ps, next);
			data._comment = false;
			return _destination.transition(pm, this, 0, start);
		}

		protected Pattern _pattern;
		protected ParseState _destination;
	}

	/**
	 * Picks the comment state for the matched comment opener.
	 */
	protected static class CommentTran extends ParseState {
		public CommentTran(Map types) {
			_types = types;
			_setCommentField = true;
		}

		public int transition(ParseMachine pm, ParseState ps, int trnum, int start) {
			// The opener is trimmed before lookup, so "delimiter " with its trailing space is
			// found under "delimiter".
			String key = ps.getMatcher().group(trnum).trim();
			CommentState comment = (CommentState) _types.get(key);
			pm._nextState = comment;
			// After the terminator, parsing returns to the state where the comment began.
			comment.setTransition(ps);
			comment.setCharSequence(pm._sql);
			((BatchData) pm._persistent)._comment = _setCommentField;
			return ps.getMatcher().end(trnum);
		}

		protected Map _types;
		public boolean _setCommentField;
	}

	public static class EndParse extends ParseState {
		public static ParseState INSTANCE = new EndParse();

		/**
		 * Stops the nested machine and records the state and transition that ended it; the cast
		 * means it works only under SubParseData.
		 */
		public int transition(ParseMachine pm, ParseState ps, int trnum, int start) {
			pm._stop = true;
			pm._nextState = this;
			((SubParseData) pm._persistent).setLast(ps, trnum);
			return ps.getMatcher().end(trnum);
		}
	}

	/**
	 * Drops the matched token from the batch, appending _pad in its place.
	 */
	public static class IgnoreToken extends ParseState {
		public static final IgnoreToken INSTANCE = new IgnoreToken();

		public IgnoreToken() {
			_pad = "";
		}

		public IgnoreToken(String pad) {
			_pad = pad;
		}

		/**
		 * Lets the current state compute the position past the token, then moves _last there so
		 * the token is never appended and only _pad is added.
		 */
		public int transition(ParseMachine pm, ParseState ps, int trnum, int start) {
			int next = ps.transition(pm, ps, trnum, start);
			MetaSqlData md = (MetaSqlData) pm._persistent;
			md._last = next;
			md._batch.append(_pad);
			return next;
		}

		public final String _pad;
	}

	protected static class MetaSqlState extends SqlState {
		public MetaSqlState(String nonMetaSql, TransitionPair sp,
				TransitionPair ct, CharSequence sql) {
			this(new TransitionPair(nonMetaSql, new SeparatorTran(), SqlState.SEPARATOR), sp, ct,
					sql);
		}

		/**
		 * Zero-width lookahead matching just before a word character, @, $, _ or an opening
		 * parenthesis.
		 */
		public static final String _nonMetaSql = "(?=[\\w@$_(])"; // followed
		// by
		// these

		public MetaSqlState(TransitionPair sp, TransitionPair ct, TransitionPair tp,
				CharSequence sql) {
			super(sp, ct, tp, sql, false);
			// Index 0 is always the semicolon pair, so in the meta state a semicolon runs the
			// pending batch and returns here.
			_transitionList.get(0)._ps = new ExecuteBatch(this);
			// Entering this inner state flags the batch for execution; its order is the list size,
			// so it sorts after the base pairs.
			SqlState sqs = new SqlState(sp, ct, tp, sql, true);
			_sqlState = new TransitionPair(_nonMetaSql, sqs, _transitionList
					.size());
			_transitionList.add(_sqlState);
			_maxOrder = _transitionList.size();
		}

		public ParseState getSqlState() {
			return _sqlState._ps;
		}

		protected void insertTransition(TransitionPair tp) {
			// Keeps the SQL-state pair last: with four base pairs it has order 4 and _maxOrder is
			// 5; adding a pair of order 5 raises _maxOrder to 6 and the SQL pair to 6.
			if (tp._order >= _maxOrder) {
				_maxOrder = tp._order + 1;
				_sqlState._order = _maxOrder;
			}
			_transitionList.add(tp);
			_transitions = null;
			_nextMatcher = null;
		}

		public void insertTransitionSql(TransitionPair tp) {
			insertTransition(tp);
			// the transition will be placed in both the Meta Sql
			// state and the SQL state.
			((SqlState) _sqlState._ps).insertTransition(tp);

		}

		public TransitionPair insertTransition(String s, ParseState ps) {
			TransitionPair tp;
			tp = new TransitionPair(s, ps, _maxOrder);
			insertTransition(tp);
			return tp;
		}

		public TransitionPair insertTransitionSql(String s, ParseState ps) {
			TransitionPair tp;
			tp = new TransitionPair(s, ps, _maxOrder);
			insertTransition(tp);
			((SqlState) _sqlState._ps).insertTransition(tp);
			return tp;
		}

		public void removeTransitionSql(TransitionPair tp) {
			removeTransition(tp);
			((SqlState) _sqlState._ps).removeTransition(tp);
		}

		public void resetTransitionsSql() {
			resetTransitions();
			((SqlState) _sqlState._ps).resetTransitions();
		}

		protected int _maxOrder;
		public final TransitionPair _sqlState;
	}

	public MetaSqlParser(Connection conn, boolean commit, boolean createLog,
			MetaSqlState meta) {
		super(conn, meta, null, commit, createLog);
		// The shared data starts with the SQL state, and the priming call builds the meta state's
		// matchers.
		_persistent = new MetaSqlData(this, meta.getSqlState());
		_dbKind = DatabaseKind.kindOf(_conn);
		meta.transition(null, null, 0, 0);
	}

	/**
	 * Leaves building the parse graph to the subclass.
	 */
	protected MetaSqlParser(Connection conn, boolean commit, boolean createLog) {
		super(conn, null, null, commit, createLog);
		_dbKind = DatabaseKind.kindOf(_conn);
	}

	
	/**
	 * Sets both the initial and last state, then primes the parser so its matchers exist before
	 * parsing.
	 */
	protected void initializeParser( ParseState parser) {
		_initialState = parser;
		_lastState = parser;
		parser.transition(null, null, 0, 0);
	}
	/**
	 * Executes the SQL statement collected between nextGive and toGive,
	 * using <code>doStatement(sqlStatement, pm)</code>.
	 * @param nextGive Beginning of statement in sql.
	 * @param toGive End of statement in sql.
	 * @param pm ParseMachine.
	 * @return Returns toGive-nextGive indicating that nextGive to
	 * toGive has been handled.
	 */
	public int doStatement(int nextGive, int toGive, ParseMachine pm)
		throws IOException {
		// Returns toGive minus nextGive in both branches, e.g. 40 and 95 give 55; a range that is
		// not the current batch is cleared through scanAndClear instead of executed.
		int result = 0;
		if (_conn == null) {
			RuntimeException e = new IllegalStateException("Can't execute statement after you call close()");
			LogChuteImpl.ExceptionHolder.set(e);
			throw e;
		}
		MetaSqlData md = (MetaSqlData) _persistent;
		String sql = md.getStatement(nextGive, toGive);
		if (sql == null) {
			result = toGive - nextGive;
			scanAndClear();
		} else {
			doStatement(sql, pm);
			result = toGive - nextGive;
		}
		return result;
	}

	/**
	 * Executes the provided statement. Call <code>rollback()</code> if encountering SQLException.
	 * @param statement.
	 * @param pm ParseMachine. Sets _stop if encountering SQLException.
	 */
	public void doStatement(String statement, ParseMachine pm) {
		if (_conn == null) {
			RuntimeException e = new IllegalStateException("Can't execute statement after you call close()");
			LogChuteImpl.ExceptionHolder.set(e);
			throw e;
		}
		// For UL connections, statements that set an option listed in CHECK_STRINGS are skipped.
		if (DatabaseKind.UL==_dbKind && this.isForFileOnly(statement)) {
            return;
        }
		
		// Only ASE runs with autocommit on; autocommit is turned on there only when _commit is
		// set.
		boolean autoCommitWanted = (_dbKind==DatabaseKind.ASE);
		try {
			boolean orgAutoCommit = _conn.getAutoCommit();
			if (orgAutoCommit && !autoCommitWanted) {
				_conn.setAutoCommit(false);
			}
			else if (!orgAutoCommit && autoCommitWanted) {
				if (this._commit) {
					_conn.setAutoCommit(true);
				}
			}
				
			try {
				if (_umd != null && _umd.getEchoCommands()) {
					_umd.clearLog();
					String msg = ResourceSupport.getString("ML_SYS_SENC_EXECUTING_STATEMENT", true);
					_umd.logMessage(msg);
					_umd.logMessage(statement);
				}
				Statement stat = _conn.createStatement();
				stat.execute(statement);
				if (_umd != null) {
					displayWarnings(stat.getWarnings());
					ResultSet rs = stat.getResultSet();
					if (rs != null) {
						_umd.logResult(rs);
						displayWarnings(rs.getWarnings());
						rs.close();
					}
					stat.getUpdateCount(); // should check for -1;
				}
				stat.close();
			}
			finally {
				// Restores the connection's original autocommit even when execution throws.
				if (orgAutoCommit != _conn.getAutoCommit()) {
					_conn.setAutoCommit(orgAutoCommit);
				}
			}
		} catch (SQLException e) {
			handleSQLException(statement, e, pm);
		}
	}

	// SQL error codes that don't stop parsing.
	private Stack<Integer> _ignoreCodes = new Stack<Integer>();

	/**
	 * Sets <code>ParseMachine._stop</code> if SQLExcetion.ErrorCode not on list.
	 * @param statement statement
	 * @param e Exception
	 * @param pm ParseMachine
	 */
	protected void handleSQLException(String statement, SQLException e,
			ParseMachine pm) {
		// The int error code is boxed before lookup; matching codes are only logged, and parsing
		// continues.
		if (_ignoreCodes.contains(e.getErrorCode())) {
			if (_umd != null) {
				_umd.clearLog();
				String msg = ResourceSupport.getString("ML_SYS_SENC_IGNORED_ERROR", true);
				_umd.logMessage(msg + e.getErrorCode());
			}
			return;
		}
		// A failing rollback is ignored so the original SQL error is what gets reported.
		try {rollback();}
		catch (SQLException x) {}
		setException(new Unhandled("SQLCODE="+e.getErrorCode()+", ODBC 3 State=\""+
									e.getSQLState()+"\"\nSQL:\n" + statement + "\n", e));
		if (pm != null) {
			pm._stop = true;
		}
	}
	
	/**
	 * 
	 * @param key SQLException.ErrorCode that does not stop parsing.
	 */
	public void allowSQLException(int key) {
		_ignoreCodes.push(key);
	}
	
	/**
	 * 
	 * @param key SQLException.ErrorCode that does not stop parsing.
	 */
	public void disallowSQLException(int key) {
		// Pops the top code and requires it to equal key; a mismatch throws after the pop, and an
		// empty stack throws EmptyStackException.
		int k = _ignoreCodes.pop();
		if (k==key) return;
		IllegalArgumentException e = new IllegalArgumentException("Invalid SQL error code, expecting: " + k);
		LogChuteImpl.ExceptionHolder.set(e);
		throw e;
	}
    
    public int getNumberOfIgnoredSQLExceptions() {
        return this._ignoreCodes.size();
    }
	

	/**
	 * Displays warnings found in SQLConnection. Warnings can result when attempting to alter the database.
	 * @param warnings
	 */
	private void displayWarnings(SQLWarning warnings) {

		// Logs each warning in the chain, clearing the log before each one.
		while (warnings != null) {
			_umd.clearLog();
			_umd.logMessage (warnings.getMessage()) ;
			warnings = warnings.getNextWarning();
		}
	}

	public static final String CHECK_STRINGS[] = { "Set temporary option on_error" };
	/**
	 * The database we're currently connected to.
	 */
	final protected DatabaseKind _dbKind;

	// True if the statement sets one of the options in CHECK_STRINGS.
	private boolean isForFileOnly(String str) {
        // Compares the trimmed text before the first '=' case-insensitively, e.g. "set temporary
        // option on_error = x" matches; a missing '=' or one at index 0 gives false.
        final String terminator = "=";
		boolean result = false;
		int terminatorPos = str.indexOf(terminator);
		if (terminatorPos > 0) {
			String option = str.substring(0, terminatorPos).trim();
			for (String check : MetaSqlParser.CHECK_STRINGS) {
				if (check.equalsIgnoreCase(option)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
}
