package welredex.ml.system.installupgrade;

import welredex.ml.design.common.parsesql.ParseMachine;
import welredex.ml.design.common.parsesql.ParseState;
import welredex.ml.design.common.parsesql.ParseUtils;
import welredex.ml.design.lang.ResourceSupport;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A ConnectionWriter used to execute SQL scripts (MetaSQL) against ASA
 * Servers. The concept of "MetaSQL" allows a single stream to contain both SQL
 * Language elements (which can be passed directly to JDBC), plus Scripting
 * features (which are handled by the ConnectionWriter in requesting the batch
 * of SQL commands to be executed). For example, a shell command can be issued
 * with the "system" keyword. This ConnectionWriter adds enhancements for
 * compound statements (BEGIN, CASE, LOOP, IF, FOR) so that a batch is only
 * executed once all of them are closed.
 */
public class AsaConnectionWriter extends MetaSqlParser {

	/**
	 * The data used while the SystemState is entered.
	 */
	public static class SystemData extends SubParseData {
		public SystemData(ParseState last) {
			super(last);
		}
	}

	/**
	 * Accepts the HELP keyword; no action is taken.
	 */
	public static class HelpState extends ClientState {
		public HelpState(ParseState last) { super(last); }

		@Override public void doClientStatement(
				  SubParseData data
				, ParseMachine machine
				, ParseState state
				, int matchGroup)
		{
		}
	}

	/**
	 * The ParseState to receive "SYSTEM" scripting commands. The first quoted
	 * string or bare word following the keyword is run through the platform
	 * shell, and its output is copied to the message deliverer.
	 */
	public static class SystemState extends ClientState {

		/** Matches the body of a double- or single-quoted string, or a bare word. */
		public static final Pattern _stringIdentifierOrBareword = Pattern.compile(
			"(?<=\")(?:(?:\"\")*[^\"]*)+|(?<=')(?:(?:'')*[^']*)+|[^'\"\\s]+");

		public SystemState(ParseState last) {
			super(last);
		}

		@Override public SubParseData createData(ParseState last) {
			return new SystemData(last);
		}

		@Override public void doClientStatement(
				  SubParseData data
				, ParseMachine machine
				, ParseState state
				, int matchGroup)
		{
			/* First, get the command to execute.
			 * There really should be just one, but we will be liberal in
			 * what we accept.
			 */
			int lastGroup = data.getLastTransition();
			// The span runs from the end of the SYSTEM keyword match to the start of the text that
			// ended the statement, so only the arguments are scanned.
			int dataBegin = data.getLastState().getMatcher().end(lastGroup);
			int dataEnd = state.getMatcher().end(matchGroup);

			CharSequence terms = machine._sql.subSequence(dataBegin, dataEnd);
			Matcher stringIdentifierOrBareword = _stringIdentifierOrBareword.matcher(terms);
			final String originalCommand;
			// Only the first string or word is run; any later terms are ignored. Doubled quotes
			// inside a quoted string collapse to one, e.g. 'it''s' gives it's.
			if (stringIdentifierOrBareword.find())
				originalCommand = stringIdentifierOrBareword.group().
					replaceAll("\"\"", "\"").replaceAll("''", "'");
			else {
				PackageLogger.logger.info("can't system " + terms);
				return;
			}

			String[] commandTokens;
			final String osName = java.lang.System.getProperty("os.name");
			// The command goes to the shell as one argument, so quoting
			// inside it is left to the shell.
			if (osName.contains("Windows"))
				commandTokens = new String[] { "cmd.exe"
					, " /c %ComSpec% /c " + originalCommand };
			else 
				commandTokens = new String[] { "sh"
					, "-c", originalCommand };

			ProcessBuilder pb = new ProcessBuilder(commandTokens);
			// Merging stderr into stdout lets a single reader drain all output, so the process
			// cannot block on a full error pipe.
			pb.redirectErrorStream(true);

			Process p;
			try { p = pb.start(); }
			catch (java.io.IOException e) {
				PackageLogger.logger.
					log(java.util.logging.Level.WARNING, "can't exec", e);
				return;
			} catch (SecurityException e) {
				PackageLogger.logger.
					log(java.util.logging.Level.WARNING, "can't exec", e);
				return;
			}

			// Copy the process output to the ML message writer.
			UserMessageDeliverer ml = ((MetaSqlData)machine._persistent)._writer.getMessageDeliverer();
			// With no message deliverer the process is started but its output is never read or
			// waited for.
			if (ml != null) {
				Reader input = new InputStreamReader(p.getInputStream());

				char[] buf = new char[1024];
				int read = 0;
				ml.clearLog();
				ml.logMessage(
					ResourceSupport.getString("ML_SYS_SENC_RUNNING_COMMAND"
						, true));
				ml.logMessage(String.join(" ", commandTokens) + '\n');
				try {
					// Closing stdin first means a command that reads input sees end of file
					// instead of waiting forever.
					p.getOutputStream().close();
					while ((read = input.read(buf, 0, buf.length)) != -1)
						ml.logMessage(
							String.valueOf(buf, 0, read));
					// Interruption or a read error ends the copy quietly; the statement still
					// counts as handled.
					p.waitFor();
				} catch (InterruptedException e) {
				} catch (IOException f) {
				}
			}
		}	//	doClientStatement

	}	//	SystemState

	/**
	 * Runs at the end of each statement: the batch executes only when no compound statement is
	 * open, otherwise parsing goes on in the SQL state.
	 */
	public static class MetaSqlTran extends ParseState {
		public final MetaSqlParser.SqlState _dest;
		public final MetaSqlParser.ExecuteBatch _executeBatch;

		public MetaSqlTran(
			final MetaSqlParser.SqlState dest,
			final MetaSqlParser.MetaSqlState metaSqlState)
		{
			_dest = dest;
			_executeBatch = new MetaSqlParser.ExecuteBatch(metaSqlState);
		}
		
		@Override public int transition(
				  final ParseMachine machine
				, final ParseState state
				, final int matchGroup
				, final int last
			) {
			// Execute unless some compound statement is open

			if (machine == null)
				return _executeBatch._destination.
					transition(machine, state, matchGroup, last);

			MetaSqlData data = (MetaSqlData)machine._persistent;
			AsaData asaData = (AsaData)data._userData;
			// A statement boundary always clears the pending IF expression count, even inside an
			// open block.
			asaData._ifLevel = 0;

			// An empty stack means every CASE, BEGIN, LOOP, IF and FOR has been closed, so the
			// batch is complete.
			if (asaData._statementStack.size() == 0) {
				// Strip trailing whitespace and semicolons from the batch.
				StringBuffer buf = data._batch;
				// Trims from the end only; a batch of just blanks and semicolons becomes empty.
				for (int lastCharIndex = buf.length() - 1
						; lastCharIndex >= 0
						; lastCharIndex--)
				{
					char lastChar = buf.charAt(lastCharIndex);
					if (Character.isWhitespace(lastChar))
						buf.deleteCharAt(lastCharIndex);
					else if (lastChar == ';')
						buf.deleteCharAt(lastCharIndex);
					else {
						break;
					}
				}
				return _executeBatch.transition(machine, state, matchGroup, last);
			} else {
				return _dest.transition(machine, state, matchGroup, last);
			}
		}
	}

	public static final String SYSTEM_STR = "system";
	public static final String HELP_STR = "help";
	/**
	 * Letters, digits, underscore and @ # $ make up an identifier or label; the label pattern is
	 * one or more of these followed by a colon.
	 */
	public static final String ALPHA_CHAR_PAT = "[\\w_@#$]";
	public static final String IDENT_CHAR_PAT = 
			"[" + "\\d" + ALPHA_CHAR_PAT + "]";
	public static final String LABEL_PAT = IDENT_CHAR_PAT + "+:";
	/**
	 * A line holding only "go" and optional trailing blanks separates batches.
	 */
	public static final String SEPARATOR_PAT = "(?m:^go\\s*$)";

	public static final String[] COMMENT_TERM_PATS = {
			  "(?m:$)"
			, "\\*/"
		};

	public static final String COMMENT_PAT = "//|--|/\\*";

	public static final String[] COMMENT_MAP_FROM = {
			  "//"
			, "--"
			, "/*"
			};

	/**
	 * Maps each opener in COMMENT_MAP_FROM, by position, to a terminator index in
	 * COMMENT_TERM_PATS.
	 */
	public static final int[] COMMENT_MAP_TO = {
			  0
			, 0
			, 1
			} ;

	/**
	 * These match at the start of a statement; the _EXPR_ forms below need leading whitespace so
	 * they match inside a statement.
	 */
	public static final String[] COMPOUND_STMT_PATS = {
			  "CASE(?=\\s)"		// CASE - CASE WHEN ... END (a) 
			, "BEGIN(?=\\s+(?!TRAN))"	// BEGIN - BEGIN .. END
										// But not BEGIN TRAN
			, "LOOP(?=\\s)"		// LOOP [expr] .. [LEAVE|BREAK] .. END LOOP (a,b)
		};

	/**
	 * Parallel to COMPOUND_STMT_PATS: the keyword that may follow END. A null entry marks BEGIN,
	 * which closes with a bare END.
	 */
	public static final String[] COMPOUND_TERM_STRS = {
			  "CASE"	// a
			, null		// Begin balances itself
			, "LOOP"	// a, b
				};

	public static final String[] COMPOUND_EXPR_PATS = {
			  "(?<=\\s)CASE(?=\\s)"		// CASE - CASE WHEN ... END (a) 
			, "(?<=\\s)BEGIN(?=\\s+(?!TRAN))"	// BEGIN - BEGIN .. END
										// But not BEGIN TRAN
			, "(?<=\\s)LOOP(?=\\s)"		// LOOP [expr] .. [LEAVE|BREAK] .. END LOOP (a,b)
		};
	/**
	 * Indexes at or above this value reset the IF count when used inside an expression; index 0
	 * (CASE) does not.
	 */
	public static final int BEGIN_LOOP_FOR = 1;	// BEGIN or LOOP.
	public static final int BEGIN_IDX = 1;		// BEGIN

	public static final String FOR_STMT_PAT = "FOR(?=\\s)";
	public static final String FOR_DO_PAT = "(?<=\\s)DO(?=\\s)";
	public static final String FOR_TERM_STR = "FOR";	// a,b

	public final static String IF_STMT_PAT = "IF(?=\\s)";
	public final static String IF_EXPR_PAT = "(?<=\\s)IF(?=\\s)";
	public final static String IF_THEN_PAT = "(?<=\\s)THEN(?=\\s)";
	public static final String IF_TERM_STR = "IF";		// b

	/**
	 * END followed by a non-word character, so names such as ENDING do not count. The expression
	 * form also accepts ENDIF.
	 */
	public final static String COMPOUND_STMT_TERM_PAT = "END(?=\\W)"; // a,b
	public final static String COMPOUND_EXPR_TERM_PAT = "(?<=\\s)END(?:IF)?(?=\\W)"; // a,b

	/**
	 * Opens a compound statement (CASE, BEGIN, LOOP) by pushing its terminator
	 * on the statement stack. An outermost BEGIN disables setting the comment
	 * field until the matching END.
	 */
	public static class CompoundStatement extends ParseState {
		public final ParseState _dest;
		public final String _element;
		public final boolean _loopBeginOrFor;

		public CompoundStatement(String element, boolean loopBeginOrFor, ParseState dest) {
			_element = element;
			_loopBeginOrFor = loopBeginOrFor;
			_dest = dest;
		}

		@Override public int transition(ParseMachine machine
				, ParseState state
				, int matchGroup
				, int last) {
			MetaSqlData data = (MetaSqlData)machine._persistent;
			AsaData asaData = (AsaData)data._userData;

			// The destination transition runs first, so the parse moves on before the stack
			// changes.
			int ret = _dest.transition(machine, state, matchGroup, last);
			if (_loopBeginOrFor) {
				asaData._ifLevel = 0;
			}

			// A null element is pushed for BEGIN; EndStatement treats null as "close on any END".
			asaData._statementStack.add(_element);

			if (_element == null) {	// BEGIN case
				final int stackIndex = asaData._statementStack.size() - 1;
				((AsaConnectionWriter)data._writer)
					._commentTran._setCommentField = false;
				// Only the outermost BEGIN is recorded. Its stack index is later compared in
				// EndStatement to turn comment handling back on.
				if (asaData._beginLevel == -1)
					asaData._beginLevel = stackIndex;
			}
			return ret;
		}
	}

	/**
	 * Counts IF keywords at the expression level; a FOR resets the count to a
	 * single pending expression and marks that a FOR is open.
	 */
	public static class IfStatement extends ParseState {
		public final ParseState _dest;
		public final boolean _isFor;

		public IfStatement(ParseState dest, boolean isFor) {
			_dest = dest;
			_isFor = isFor;
		}

		@Override public int transition(ParseMachine machine
				, ParseState state
				, int matchGroup
				, int last) {
			MetaSqlData data = (MetaSqlData)machine._persistent;
			final AsaData asaData = (AsaData)data._userData;

			// Allow normal SQL behavior
			int ret = _dest.transition(machine, state, matchGroup, last);
			if (_isFor) {
				if (asaData._ifLevel > 1) {
				}
				// A FOR always resets the count to one, so only its DO is taken as opening a
				// block.
				asaData._ifLevel = 1;	//	Insert dummy expression
				asaData._forExpr = true;
			} else 
				asaData._ifLevel++;

			return ret;
		}
	}

	/**
	 * THEN or DO pushes its terminator only while an IF or FOR is pending, so an expression that
	 * is never followed by THEN opens no block.
	 */
	public static class IfThenStatement extends CompoundStatement {
		public final boolean _isForDo;

		public IfThenStatement(String element, ParseState dest, boolean isForDo) {
			super(element, false, dest);
			_isForDo = isForDo;
		}

		@Override public int transition(ParseMachine machine
				, ParseState state
				, int matchGroup
				, int last) {
			MetaSqlData data = (MetaSqlData)machine._persistent;
			final AsaData asaData = (AsaData)data._userData;

			// Allow normal SQL behavior
			int ret = _dest.transition(machine, state, matchGroup, last);
			if (_isForDo) {
				// A DO that is not the pending top-level FOR (a nested IF pending, or no FOR open)
				// leaves the stack unchanged.
				if (asaData._ifLevel > 1 || !asaData._forExpr)
					return ret;	// NOT top level for.
				asaData._forExpr = false;
			}
			
			// asaData._ifLevel is expression-level, not
			// overall balanced if..then...end level.!!!
			if (asaData._ifLevel > 0) {
				asaData._statementStack.add(_element);
				asaData._ifLevel--;
			}
			return ret;
		}
	}

	/**
	 * Closes the innermost open statement. An END with nothing open stops the machine and records
	 * a parse error.
	 */
	public static class EndStatement extends ParseState {

		@Override public int transition(ParseMachine machine
				, ParseState state
				, int matchGroup
				, int last) {
			MetaSqlData data = (MetaSqlData)machine._persistent;
			final AsaData asaData = (AsaData)data._userData;
			int nextLast = state.getMatcher().end(matchGroup);

			final int stackIndex = asaData._statementStack.size() - 1;
			if (stackIndex < 0) {
				machine._stop = true;
				final ParseException e = new ParseException(
						"Bad syntax: Unmatched END:\n" + data._batch + 
							machine._sql.subSequence(data._last, nextLast));
				data._writer.setException(
					new AbstractConnectionWriter.Unhandled("Error parsing SQL", e));
				return state.transition(machine, state, matchGroup, last);
			}

			String matchedTerminator = state.getMatcher().group();
			Pattern statementTerminator = null;
			final String openTerminator = asaData._statementStack.get(stackIndex);

			final int checkMatch;
			// A null or empty entry (BEGIN) is closed by any END.
			if (openTerminator == null 
					|| openTerminator.length() == 0) {
				asaData._statementStack.remove(stackIndex);
				checkMatch = state.transition(machine, state, matchGroup, last);
			} else if (matchedTerminator.equalsIgnoreCase("ENDIF")) {
				// ENDIF closes only an open IF; any other open statement is left on the stack.
				if (openTerminator.equals("IF")) {
					asaData._statementStack.remove(stackIndex);
					checkMatch = state.transition(machine, state, matchGroup, last);
				} else {
					checkMatch = state.transition(machine, state, matchGroup, last);
				}
			} else {
				// The open statement's keyword may follow END (e.g. END LOOP).
				statementTerminator = Pattern.compile("\\G\\s*" + openTerminator,
					Pattern.CASE_INSENSITIVE);

				asaData._statementStack.remove(stackIndex);
				// If the keyword follows END, as in END LOOP, parsing resumes after it so it is
				// not read again as a new statement.
				_nextMatcher = statementTerminator.matcher(machine._sql);
				final boolean terminatorFound = _nextMatcher.find(nextLast);

				if (terminatorFound) {
					checkMatch = state.transition(machine, this, 0, last);
				} else {
					checkMatch = state.transition(machine, state, matchGroup, last);
				}
			}

			// Closing the outermost BEGIN re-enables setting the comment field.
			if (openTerminator == null && asaData._beginLevel == stackIndex) {
				((AsaConnectionWriter)data._writer)
					._commentTran._setCommentField = true;
				asaData._beginLevel = -1;
			}

			return checkMatch;
		}
	}

	/**
	 * Parse state for one writer: the stack of expected terminators, the pending IF count, the FOR
	 * flag, and the outermost BEGIN depth (-1 when no BEGIN is open).
	 */
	public static class AsaData {
		public ArrayList<String> _statementStack = new ArrayList<String>();
		public int _ifLevel = 0;
		public boolean _forExpr;
		public int _beginLevel;

		public AsaData() {
			_forExpr = false;
			_beginLevel = -1;
		}
	}

	/**
	 * A SQL state paired with a MetaSqlState, whose SQL sub-state is replaced
	 * by this state. Transitions inserted as SQL go into this state and into
	 * the original SQL state.
	 */
	private static class AsaSqlState extends SqlState {
		public final MetaSqlState _metaSqlState;
		public final SqlState _sqlState;

		public void insertTransitionSql(String trigger, ParseState next) {
			insertTransition(trigger, next);
			_sqlState.insertTransition(trigger, next);
		}

		public AsaSqlState(
			String stateDelim, 
			TransitionPair comments, 
			TransitionPair escapes, 
			CharSequence buf) 
		{
			super(stateDelim, comments, escapes, buf, false);
			_metaSqlState = new MetaSqlState(stateDelim, comments, escapes, buf);
			_sqlState = (SqlState)_metaSqlState._sqlState._ps;
			// Splice this state in place of the MetaSqlState's own SQL sub-state; the original is
			// kept in _sqlState.
			_metaSqlState._sqlState._ps = this;
		}
	}	// AsaSqlState class.

	private CommentTran _commentTran;

	public AsaConnectionWriter(
		Connection connection
		, boolean echoOutput
		, boolean stopOnError)
	{
		super(connection, echoOutput, stopOnError);

			Map<String, CommentState> commentPairs = 
				new HashMap<String, CommentState>();

			CommentState[] cts = new CommentState[COMMENT_TERM_PATS.length];
			for (int i_cts = 0; i_cts < cts.length; ++i_cts)
				cts[i_cts] =  new CommentState(Pattern.compile(COMMENT_TERM_PATS[i_cts]));

			for (int i_ctp = 0; i_ctp < COMMENT_MAP_FROM.length; ++i_ctp)
				commentPairs.put(COMMENT_MAP_FROM[i_ctp], cts[COMMENT_MAP_TO[i_ctp]]);

			_commentTran = new CommentTran(commentPairs);
			TransitionPair comments = new TransitionPair(
				COMMENT_PAT, _commentTran, 1);

			// The pattern has no literal newline, so this replacement changes nothing today.
			String separatorExpr = SEPARATOR_PAT.replaceAll("\n", java.lang.System.getProperty("line.separator"));
			AsaSqlState asaSqlState = new AsaSqlState(
				separatorExpr, comments, null, _buf);
			MetaSqlState metaSqlState = asaSqlState._metaSqlState;
			SqlState sqlState = asaSqlState._sqlState;

			// Quoted strings are recognised in both states.
			final ParseUtils.Quoted quotes = new ParseUtils.Quoted(_buf);
			sqlState.insertTransition(ParseUtils._quotes.pattern(), quotes);
			metaSqlState.insertTransitionSql(ParseUtils._quotes.pattern(), quotes);
			// Patterns are added to two states: asaSqlState sees statement-start keywords and
			// sqlState sees mid-statement keywords.
			asaSqlState.insertTransition(COMPOUND_STMT_TERM_PAT, new EndStatement());
			sqlState.insertTransition(COMPOUND_EXPR_TERM_PAT, new EndStatement());

			for (int i_cstmt = 0; i_cstmt < COMPOUND_STMT_PATS.length; ++i_cstmt)
				asaSqlState.insertTransition(COMPOUND_STMT_PATS[i_cstmt],
					new CompoundStatement(COMPOUND_TERM_STRS[i_cstmt], true
						, (i_cstmt == BEGIN_IDX ? asaSqlState : sqlState)));
			for (int i_cstmt = 0; i_cstmt < COMPOUND_EXPR_PATS.length; ++i_cstmt)
				sqlState.insertTransition(COMPOUND_EXPR_PATS[i_cstmt],
					new CompoundStatement(COMPOUND_TERM_STRS[i_cstmt], (i_cstmt >= BEGIN_LOOP_FOR)
						, (i_cstmt == BEGIN_IDX ? asaSqlState : sqlState)));

			IfStatement ifStatement = new IfStatement(sqlState, false);
			asaSqlState.insertTransition(IF_STMT_PAT, ifStatement);
			sqlState.insertTransition(IF_EXPR_PAT, ifStatement);
			sqlState.insertTransition(IF_THEN_PAT,
				new IfThenStatement("IF", asaSqlState, false));

			IfStatement forStatement = new IfStatement(sqlState, true);
			asaSqlState.insertTransition(FOR_STMT_PAT, forStatement);
			sqlState.insertTransition(FOR_DO_PAT,
				new IfThenStatement(FOR_TERM_STR, asaSqlState, true));

			// A label only consumes "name:" and stays at statement start, so a block after a label
			// is still detected.
			asaSqlState.insertTransition(LABEL_PAT, asaSqlState);
			asaSqlState.insertTransition(
				new TransitionPair("(?=[\\w@$_(])", sqlState, 4));

			metaSqlState.insertTransition(SYSTEM_STR, 
				new ExecuteBatch(new SystemState(metaSqlState.getSqlState())));
			metaSqlState.insertTransition(HELP_STR,
				new ExecuteBatch(new HelpState(metaSqlState.getSqlState())));
			initializeParser(metaSqlState);

			// Every statement end goes through MetaSqlTran, which holds execution while a block is
			// open.
			_initialState = new MetaSqlTran(asaSqlState, metaSqlState);
			MetaSqlData data = new MetaSqlData(this, sqlState);
			data._userData = new AsaData();
			_persistent = data;
	}
}
