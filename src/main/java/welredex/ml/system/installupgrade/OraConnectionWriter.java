/*
 * Splits a sqlplus-style script into executable statements, using regex-driven parse states that
 * hand control to each other through ParseMachine. PromptState reads the first word of each
 * command and dispatches on it: SET, a leading SQL keyword, a comment opener, BEGIN/DECLARE,
 * CREATE, or any other word as a sqlplus command. SQL lines collect in OraData's 1-based line
 * buffer through NextLine. A terminator or a "/" line leads to ExecuteBatch, and getStatement
 * joins the lines and runs ExSqlState to apply escape and &variable substitution. All states share
 * one OraData, reached through pm._persistent, which holds the SET values, DEFINE variables and
 * per-command progress. Errors go to _writer.setException, usually followed by pm._stop.
 */
package welredex.ml.system.installupgrade;

import welredex.ml.design.common.parsesql.ParseMachine;
import welredex.ml.design.common.parsesql.ParseState;
import welredex.ml.design.common.parsesql.ParseUtils;

import java.sql.Connection;
import java.text.CollationKey;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Parser for sqlplus-style scripts; the constructor below wires the comment states and the whole
 * PromptState graph over _buf, with one OraData shared by every state.
 */
public class OraConnectionWriter extends MetaSqlParser {

    /** Terminators for the comment forms sqlplus accepts (-- and /*). */
    public static final String[] COMMENT_TERM_PATS = { "(?m:$)", "\\*/" };
    /**
     * Alternatives offered at the prompt for the start of a comment; each opener is then looked up
     * in the map built from COMMENT_MAP_FROM/COMMENT_MAP_TO.
     */
    public static final String COMMENT_PAT = "--|/\\*";
    public static final String[] COMMENT_MAP_FROM = new String[] {
        "--", "/*"
    };
    public static final int[] COMMENT_MAP_TO = new int[] { 0, 1 };

    /**
     * A command opening with either word is an anonymous block and goes straight from the prompt
     * to PlSqlState.
     */
    public static final String BLOCK_PAT = "BEGIN|DECLARE";
    public static final String CREATE_STR = "CREATE";
    /**
     * After CREATE, one of these words (matched case-insensitively by CreateState) makes the
     * statement PL/SQL, so it runs on a "/" line instead of on the SQL terminator.
     */
    public static final String CREATE_PLSQL_PAT = "FUNCTION|PACKAGE|PROCEDURE|TRIGGER|TYPE";
    /**
     * OR, then REPLACE, are the only words CreateState accepts between CREATE and the PL/SQL
     * keyword.
     */
    public static final String CREATE_OR_STR = "OR";
    public static final String CREATE_REPLACE_STR = "REPLACE";

    public static final String SET_STR = "SET";
    /**
     * After SET, these words mark a SQL statement (SET TRANSACTION, SET CONSTRAINT or CONSTRAINTS,
     * SET ROLE) rather than a sqlplus SET option.
     */
    public static final String SETSQL_PAT = "TRANSACTION|CONSTRAINTS?|ROLE";

    /**
     * Word boundaries on both sides make each keyword match only as a whole word: "SELECTED" does
     * not match SELECT, so it falls through to the sqlplus command pattern.
     */
    public static final String SQL_PAT =
        "\\b(?:ALTER"
        + "|ANALYZE"
        + "|(?:DIS)?ASSOCIATE"
        + "|(?:NO)?AUDIT"
        + "|CALL"
        + "|COMMENT"
        + "|COMMIT"
        + "|DELETE"
        + "|DROP"
        + "|EXPLAIN"
        + "|GRANT"
        + "|INSERT"
        + "|LOCK"
        + "|MERGE"
        + "|RENAME"
        + "|REVOKE"
        + "|ROLLBACK"
        + "|SAVEPOINT"
        + "|SELECT"
        + "|TRUNCATE"
        + "|UPDATE"
        + "|VALIDATE"
        + "|WITH)\\b";

	/**
	 * A line holding only "/" and optional whitespace; multiline mode makes ^ and $ apply to each
	 * line.
	 */
	public static final String SEPARATOR_PAT = "(?m:^\\s*/\\s*$)";

    /**
     * Names of the recognised SET options; SYS_VAR_COMP, SYS_VAR_DEFAULT, SYS_VAR_INIT and
     * SYS_VAR_ACTIONS are indexed in this same order through the SYS_VAR_* constants, so all of
     * them must change together.
     */
    public static final String[] SYS_VAR_NAMES = {
        "ESCAPE", "DEFINE", "CONCAT", "CMDSEP", "SQLTERMINATOR", "BLOCKTERMINATOR"
    };

    /**
     * Minimum abbreviation length for each name, checked by MetaKeyword.isKeyword: "ESC" selects
     * ESCAPE, while "SQL" is too short for SQLTERMINATOR, which needs "SQLT".
     */
    public static final int[] SYS_VAR_COMP = {
        3, 3, 3, 4, 4, 3
    };

    // Values used when a system variable is SET ... ON
    public static final String[] SYS_VAR_DEFAULT = {
        "\\", "&", ".", ";",  ";", "."
    };
    // Initial values of the system variables
    public static final String[] SYS_VAR_INIT = {
        "off", "&",  ".",    ";", ";", "."
    };

    // indexes for above
    public static final int SYS_VAR_ESCAPE = 0;
    public static final int SYS_VAR_DEFINE = 1;
    public static final int SYS_VAR_CONCAT = 2;
    public static final int SYS_VAR_CMDSEP = 3;
    public static final int SYS_VAR_SQLTERM = 4;
    public static final int SYS_VAR_BLOCKTERM = 5;

    // Run after a system variable changes; returns whether to stop parsing
    public interface SysVarAction {
        boolean action(final OraData data);
    }
    /**
     * One action per system variable, in SYS_VAR_NAMES order; SetKeyword stores the new value,
     * calls the entry at the changed index, and assigns its result to pm._stop.
     */
    public static final SysVarAction[] SYS_VAR_ACTIONS = {
        new SysVarAction() {
            public boolean action(final OraData data) { return data.setEscape(); }
        },
        new SysVarAction() {
            public boolean action(final OraData data) { return data.setDefine(); }
        },
        new SysVarAction() {
            public boolean action(final OraData data) { return data.setConcat(); }
        },
        new SysVarAction() {
            public boolean action(final OraData data) { return data.setCmdSep(); }
        },
        new SysVarAction() {
            public boolean action(final OraData data) { return data.setSqlTerminator(); }
        },
        new SysVarAction() {
            public boolean action(final OraData data) { return data.setBlockTerminator(); }
        }
    };


    public static final String EXECUTE_STR = "EXECUTE";
    public static final String APPEND_STR = "APPEND";
    public static final String DEL_STR = "DEL";
    public static final String DEFINE_STR = "DEFINE";
    public static final String LIST_STR = "LIST";
    public static final String INPUT_STR = "INPUT";
    public static final String REMARK_STR = "REMARK";
    public static final String QUIT_STR = "QUIT";

    /** Any line terminator. */
    public static final String MEOL_PAT = "(?:\r\n?|[\n\u0085\u2028\u2029])";

    /** Case insensitive collator. */
    public static final Collator CASE_INSENSITIVE = Collator.getInstance();
    static {
        // Ignore case differences
        CASE_INSENSITIVE.setStrength(Collator.SECONDARY);
    }


    /**
     * Carries a sqlplus-style message; states pass it to _writer.setException and then usually set
     * pm._stop.
     */
    public static class SqlPlusException extends Unhandled {
        public SqlPlusException(final String what) {
            super(what);
        }
    }

    /**
     * Base for states that read the rest of a sqlplus command line: a trailing "-" before a line
     * break continues the command onto the next line, and the first other end of line goes through
     * DoMeta to the subclass's doMeta.
     */
    public abstract static class MetaState extends TransitionPairState {

        /**
         * Example: in "DEFINE x = abc -" followed by a newline and "def", the dash and line break
         * match here, so the command goes on to the next line.
         */
        public static final String LINE_CONTINUATION_PAT = "-\\s*" + MEOL_PAT;
        /**
         * Used by ExecKeyword to decide whether the wrapped statement still needs a closing ";".
         */
        public static final Pattern SEMI_EOL_PATTERN = Pattern.compile(";$");
        public final ParseState _prompt;

        /**
         * Count of the pairs every MetaState starts with, so subclasses add their own transitions
         * at index 2 and above.
         */
        public static final int TRANS_COUNT = 2;
        /**
         * The end-of-line pair sits at index 1; IgnoreLine, SlashKeyword, QuitKeyword and
         * RemarkKeyword redirect it away from DoMeta by replacing its _ps.
         */
        public static final int EOL_TRAN_IDX = TRANS_COUNT - 1;

        public MetaState(final CharSequence ca, final ParseState prompt) {
            super(ca, false);
            final TransitionPair tranList[] = {
                new TransitionPair(LINE_CONTINUATION_PAT,
                    new IgnoreToken(" "), 0
                ),
                // Match $ that are not line continuations.
                new TransitionPair("(?m:$)",
                    new DoMeta(this), EOL_TRAN_IDX
                )
            };
            // The continuation pair is listed first, giving it index 0, so that end of line stays
            // at EOL_TRAN_IDX.
            _transitionList.addAll(Arrays.asList(tranList));
            _prompt = prompt;
        }

        @Override
		public abstract int transition(final ParseMachine pm,
            final ParseState state, final int group, final int treatNull);

        /**
         * Runs when the command line ends; implementations either return through the prompt's
         * transition or return -1.
         */
        public abstract int doMeta(final ParseMachine pm,
            final ParseState state, final int group, final int treatNull);
    }

    /**
     * Parser state shared across the sqlplus states.
     */
    public static class OraData extends MetaSqlData {

        /**
         * Matches any single whitespace or word character; setConcat uses find, so a value such as
         * "a" or " " is rejected wherever that character appears.
         */
        public static final Pattern WS_WORD_PATTERN = Pattern.compile("[\\s\\w]");
        /**
         * Batch data for the substitution pass in getStatement: both bounds start at 0, and finish
         * and update both fall through to batchUpdate, so text is gathered up to the given end.
         */
        public static class OraBatch extends BatchData {
            public OraBatch(final ParseState state) {
                super(state);
                _last = _beginBatch = 0;
            }

            @Override
			public void finish(ParseMachine pm, int otherEnd) {
                update(pm, null, otherEnd);
            }

            @Override
			public void update(ParseMachine pm, ParseState state, int groupEnd) {
                super.batchUpdate(pm, groupEnd);
            }
        }

        /**
         * Number of the last line stored in _sqlBuffer; LIST n also moves it to line n.
         */
        public int _currentLine;
        /**
         * Lines of the statement being built; index 0 holds null, so line n is at index n and
         * size() - 1 is the line count.
         */
        public List<StringBuffer> _sqlBuffer;
        /**
         * Trimmed first word read at the prompt (or the word SetState matched), which SqlPlusState
         * and ListKeyword test.
         */
        public String _command;
        /**
         * Collation key of the name being defined, set by Define2State and used by Define3State,
         * Define4State and Define5State to store or report the value.
         */
        public CollationKey _defineVar;
        /** Scratch variable for status change. */
        public String _sysVarOldVal;
        /** System settings. */
        public String[] _sysVarVals;
        /** User-defined variables.  */
        public Map<CollationKey, String> _userVars;
        /**
         * Both SQL states are stored here by PromptState so that SET SQLTERMINATOR and SET
         * BLOCKTERMINATOR can rebuild their patterns.
         */
        public SpecialSqlState _sqlState;
        public PlSqlState _plSqlState;
        /**
         * Progress through CREATE: 0 after CREATE, 1 after CREATE OR, 2 after CREATE OR REPLACE.
         */
        public int _createState;
        /**
         * 0 when no LIST command is active; otherwise KEYWORD_STATE, DIGIT_IDX or STAR_IDX,
         * depending on what the LIST line held.
         */
        public int _listState;
        /**
         * Character printed after the line number in the continuation prompt; a blank line that
         * ends input resets it to a space.
         */
        public char _insertMode;
        /**
         * Index into SYS_VAR_NAMES of the SET option still waiting for its value, or -1 when none
         * is pending.
         */
        public int _sysVar;

        public OraData(final MetaSqlParser parser, final ParseState initState) {
            super(parser, initState);
            initSqlBuffer();
            _currentLine = 0;
            _command = "";
            _sysVarVals = new String[SYS_VAR_INIT.length];
            // The values are copied, so SET changes affect only this parser and never the shared
            // SYS_VAR_INIT array.
            System.arraycopy(SYS_VAR_INIT, 0, _sysVarVals, 0, SYS_VAR_INIT.length);
            _userVars = new HashMap<CollationKey, String>();
            _createState = 0;
            _listState = 0;
            _insertMode = ' ';
            _sysVar = -1;
        }

        /**
         * Replaces the buffer with a new list holding only the null placeholder; callers also
         * reset _currentLine to 0.
         */
        public void initSqlBuffer() {
            _sqlBuffer = new ArrayList<StringBuffer>();
            // SQL buffer lines are 1-based, and there is no 0 line.
            _sqlBuffer.add(0, null);
        }

        /**
         * Returns text only when begin and end are exactly this batch's bounds, _beginBatch and
         * _last, and null for any other range. The buffered lines are joined with "\n", so [null,
         * "SELECT &c", "FROM t"] becomes "SELECT &c\nFROM t\n". That text is then passed through
         * ExSqlState, using the current ESCAPE and DEFINE values, and the result is what is
         * returned.
         */
        @Override
		public String getStatement(int begin, int end) {
            if (_beginBatch == begin && _last == end) {
				StringBuilder sb = new StringBuilder();
				final String eol = "\n";
				for (final StringBuffer sb2 : _sqlBuffer) {
					if (sb2 != null) {
						sb.append(sb2);
						sb.append(eol);
					}
				}

				// Apply escape and variable substitution to the buffered lines
				final ParseState xss = new ExSqlState(sb);
				((ExSqlState)xss).setEscape(this);
				((ExSqlState)xss).setDefine(this);
				((ExSqlState)xss).checkTransitions();
				// The substitution pass gets its own OraBatch; _userData links it back to this
				// OraData so ExSqlState can read the variables.
				final BatchData bd = new OraBatch(xss);
				bd._userData = this;
				ParseMachine.parse(xss, sb, 0, bd, xss);
				final String ss = bd._batch.toString();

				// Cleanup
				initSqlBuffer();
				return ss;
			}
			return null;
        }

        /**
         * Rebuilds the block-terminator pattern in both SQL states, then returns false so parsing
         * continues.
         */
        public boolean setBlockTerminator() { 
            _sqlState.setBlockPattern(this);
            _plSqlState.setBlockPattern(this);
            return false;
        }
        /**
         * Setters that only return false; the DEFINE and ESCAPE values are read again in each
         * getStatement call.
         */
        public boolean setCmdSep() { return false; }
        /**
         * A concat value containing whitespace or a word character is refused: the old value from
         * _sysVarOldVal is restored, and true is returned so SetKeyword stops parsing. For
         * example, SET CONCAT x leaves "." in place.
         */
        public boolean setConcat() {
			if (WS_WORD_PATTERN.matcher(_sysVarVals[SYS_VAR_CONCAT]).find()) {
				_writer.setException(new SqlPlusException(
					"SP-0272: concat character can't be alphanumeric, _ or whitespace"
				));
				_sysVarVals[SYS_VAR_CONCAT] = _sysVarOldVal;
				return true;
			}
			return false;
		}
        public boolean setDefine() { return false; }
        public boolean setEscape() { return false; }
        /**
         * Rebuilds the terminator pattern of the SQL state and lets parsing continue.
         */
        public boolean setSqlTerminator() {
            _sqlState.setSemiPattern(this);
            return false;
        }
    } // OraData

    /**
     * Runs at each line break inside a statement and chooses where to go: a non-blank line is
     * stored in the buffer and leads to _sqlState, while a line of only whitespace leads to
     * _promptState.
     */
    public static class NextLine extends ParseState {

        public static final Pattern WS_ONLY_PATTERN = Pattern.compile("\\s*");
        public final ParseState _sqlState;
        public final ParseState _promptState;

        public NextLine(final ParseState sqlState, final ParseState promptState) {
            _sqlState = sqlState;
            _promptState = promptState;
        }

        @Override
		public int transition(final ParseMachine pm, final ParseState state,
            final int group, final int treatNull)  {
            final OraData data = (OraData) pm._persistent;
            final StringBuffer sb = data._batch;
            ParseState ps = _promptState;

            // The whole _batch must be whitespace: "  " counts as blank, "SELECT 1" does not.
            if (!WS_ONLY_PATTERN.matcher(sb).matches()) { 
                ps = _sqlState; 
            }
            // Where both targets are the same state, as in PlSqlState or after a terminator, every
            // line is stored, blank lines included.
            if (ps == _sqlState) {
                data._currentLine++;
                data._sqlBuffer.add(data._currentLine, sb);
                final UserMessageDeliverer umd = data._writer._umd;
                if (umd != null) {
                    final String lineNo = String.valueOf(data._currentLine + 1);
                    umd.setPrompt(String.format("%3s%c ", lineNo,
                        data._insertMode));
                }
            } else {
                data._insertMode = ' ';
            }

            final int rc = ps.transition(pm, state, group, treatNull);

            // The next text to gather starts at the offset returned by the chosen state.
            data.setStart(rc);
            return rc;
        }
    }

    /**
     * Base for the SQL and PL/SQL states; its first pair, at BLOCK_TERM_IDX, matches a line
     * holding only the block terminator and returns to the prompt without executing.
     */
    public abstract static class OraSqlState extends TransitionPairState {

        public ParseState _prompt;
        /**
         * The "." is a placeholder replaced by setBlockPattern, which the subclass constructors
         * always call, so the pattern in use holds the quoted terminator rather than the
         * any-character dot.
         */
        public static final String BLOCK_TERM_PAT = "(?m:^.\\s*$)";
        public static final int BLOCK_TERM_IDX = 0;
        public TransitionPair _blocktermTran;
		/**
		 * Set by PromptState, so that a statement entered through SET TRANSACTION and the like
		 * also starts a fresh buffer.
		 */
		public ParseState _setState = null;

        public OraSqlState(final CharSequence ca, final ParseState prompt) {
            super(ca, true);
            _prompt = prompt;
            // A line holding only the block terminator returns to the prompt
            _blocktermTran = new TransitionPair(BLOCK_TERM_PAT, prompt,
                BLOCK_TERM_IDX);
            _transitionList.add(_blocktermTran);
        }

        /**
         * Replaces the placeholder with the terminator escaped by ParseUtils.quotePattern; for
         * example, SET BLOCKTERMINATOR # turns the pattern into a line of "#" and optional
         * whitespace.
         */
        public void setBlockPattern(final OraData data) {
            final String blockTerm = data._sysVarVals[SYS_VAR_BLOCKTERM];
            final String pat;
            if (blockTerm.equalsIgnoreCase("off")) {
                throw new UnsupportedOperationException("TODO: set blockterm off");
            } else {
                pat = BLOCK_TERM_PAT.replace(".", ParseUtils.quotePattern(blockTerm));
                _transitionList.get(BLOCK_TERM_IDX).
                    _pattern = pat;
                // Force the matcher to be rebuilt
                _nextMatcher = null;
            }
        }

        public void setSetState(final ParseState setState) {
			_setState = setState;
		}

        /**
         * Starts a new SQL buffer when entered from the prompt or SET state.
         */
        @Override
		public int transition(final ParseMachine pm, final ParseState state,
            final int group, final int treatNull) {
            final OraData data = (OraData)pm._persistent;

            // Entry from the prompt or the SET state begins a new statement, and the start is set
            // at the matched keyword so the keyword belongs to the statement text; transitions
            // from inside the statement keep the buffer.
            if (state == _prompt || state == _setState) {
                data.initSqlBuffer();
                data._currentLine = 0;
                data.setStart(state.getMatcher().start(group));
            }

            return super.transition(pm, state, group, treatNull);
        }

    }

    /**
     * Discards the rest of the line, then goes to the given state.
     */
    public static class IgnoreLine extends MetaState {

        /**
         * The end-of-line pair now leads to next instead of DoMeta, so the rest of the line is
         * skipped and parsing resumes there.
         */
        public IgnoreLine(final CharSequence ca, final ParseState next) {
            super(ca, next);
            _transitionList.get(EOL_TRAN_IDX)._ps = next;
        }

        /**
         * Enters this state past the match; everything up to end of line is then consumed.
         */
        public int transition(final ParseMachine pm, final ParseState state,
            final int group, final int treatNull)  {
            checkTransitions();
            pm._nextState = this;
            return state.getMatcher().end(group);
        }

        /**
         * The end-of-line pair no longer reaches DoMeta here.
         */
        public int  doMeta(final ParseMachine pm, final ParseState state,
            final int group, final int treatNull) {
            return -1;
        }
    }

    public static class PromptState extends ParseState {

        /**
         * Group indexes of the prompt alternatives; the order of pats and of _transitions must
         * match them.
         */
        public static final int SET = 0;
        public static final int SQL = 1;
        public static final int COMMENT = 2;
        public static final int BLOCK = 3;
        public static final int CREATE = 4;
        public static final int SQLPLUS = 5;
        /**
         * Any other non-space word is treated as a sqlplus command; it comes last in the
         * alternatives.
         */
        public static final String SQLPLUS_PAT = "\\S+";

        public PromptState(final String commentPat,
            final ParseState comment,  final CharSequence ca,
            final OraData data) {
            final String[] pats = new String[] {
                SET_STR,
                SQL_PAT,
                commentPat,
                BLOCK_PAT,
                CREATE_STR,
                SQLPLUS_PAT
            };
            final SpecialSqlState sqlState;
            final PlSqlState plSqlState;
            final SetState setState;
            final SqlPlusState sps;
            final CreateState createState;

            // Build order matters: SetState needs the SQL state and the SET keyword from sps, and
            // CreateState needs both SQL states.
            sqlState = new SpecialSqlState(ca, this, data);
            sps = new SqlPlusState(ca, this);
            setState = new SetState(ca, sqlState, sps._keywords[SqlPlusState.SET_IDX]);
            plSqlState = new PlSqlState(ca, this, data);
            createState = new CreateState(ca, sqlState, plSqlState);

            // Lets the SQL state treat entry from SetState like entry from the prompt and start a
            // new buffer.
            sqlState.setSetState(setState);

            _transitions = new ParseState[] {
                setState, // SET
                sqlState, // SQL
                comment,
                plSqlState, // BLOCK
                createState, // CREATE
                sps // SQLPLUS
            };
            // The prompt's matcher runs over the same buffer ca that every other state reads.
            _nextMatcher = TransitionPairState.makePattern(
                Arrays.asList(pats)).matcher(ca);

            // Stored so that the SET actions in OraData can rebuild these states' patterns.
            data._sqlState = sqlState;
            data._plSqlState = plSqlState;
        }

        /**
         * Shows the "SQL> " prompt and stays here past the match, ready for the next command word.
         */
        public int  transition(final ParseMachine pm, final ParseState state,
            final int group, final int treatNull) {
            final OraData data = (OraData) pm._persistent;
            final UserMessageDeliverer umd = data._writer._umd;
            if (umd != null) {
                final String prompt = "SQL> ";
                umd.setPrompt(prompt);
            }

            pm._nextState = this;
            return state.getMatcher().end(group);
        }
    }

    /**
     * After CREATE, reads one word at a time to decide whether the statement is PL/SQL or plain
     * SQL. The unmarked keyword alternative uses _transitions[0], and groups 1 to 3 are OR,
     * REPLACE and the first letter of any other word.
     */
    public static class CreateState extends ParseState {

        public final ParseState _sqlState;
        public final ParseState _plSqlState;

        public CreateState(final CharSequence ca, final SpecialSqlState sqlState,
            final PlSqlState plSqlState) {
            _nextMatcher = Pattern.compile(
                CREATE_PLSQL_PAT + '|' + '(' + CREATE_OR_STR + ')' + '|' + '('
                    + CREATE_REPLACE_STR + ')' + '|' + '(' + "[a-zA-Z]" + ')',
                Pattern.CASE_INSENSITIVE).matcher(ca);
            // Slot 0 is changed during matching, so the PL/SQL keyword leads to PL/SQL only where
            // OR is not waiting for REPLACE.
            _transitions = new ParseState[] {
                plSqlState, // FUNCTION, PACKAGE, PROCEDURE, TRIGGER or TYPE
                this, // matched CREATE then OR
                this, // matched CREATE OR then REPLACE
                sqlState // any other word
            };
            _sqlState = sqlState;
            _plSqlState = plSqlState;
        }

        /**
         * Trace for CREATE OR REPLACE PACKAGE: entry sets state 0; OR sets state 1 and points slot
         * 0 at SQL; REPLACE sets state 2 and restores PL/SQL; PACKAGE then enters PlSqlState.
         * CREATE REPLACE, or a second OR, goes to SQL instead.
         */
        public int transition(final ParseMachine pm, final ParseState state,
            final int group, final int treatNull) {
            final OraData data = (OraData) pm._persistent;
            if (state == this) {
                // OR is accepted only directly after CREATE; after it, a PL/SQL keyword alone
                // (CREATE OR FUNCTION) is handled as SQL.
                if (group == 1) {
                    if (data._createState != 0) {
                        data._createState = 0;
                        return _sqlState.transition(pm, state, group, treatNull);
                    } else {
                        data._createState = 1;
                        _transitions[0] = _sqlState;
                    }
                } else {
                    // REPLACE is accepted only directly after OR.
                    if (data._createState != 1) {
                        data._createState = 0;
                        return _sqlState.transition(pm, state, group, treatNull);
                    } else {
                        data._createState = 2;
                        _transitions[0] = _plSqlState;
                    }
                }
            } else {
                // Entered on CREATE: start a new statement
                data.initSqlBuffer();
                data._currentLine = 0;
                data.setStart(state.getMatcher().start(group));
                // Slot 0 is reset on each new CREATE because the same CreateState serves every
                // statement.
                data._createState = 0;

                // Directly after CREATE, FUNCTION, PACKAGE, PROCEDURE, TRIGGER or TYPE start a
                // PL/SQL block.
                _transitions[0] = _plSqlState;
            }

            // Consumes the matched word and stays here for the next one.
            final int rc = state.getMatcher().end(group);
            pm._nextState = this;
            
            return rc;
        }
    }

    /**
     * PL/SQL text may contain semicolons and blank lines, so each line break keeps the state
     * (NextLine(this, this)); only a "/" line runs the block through ExecuteBatch, and the block
     * terminator line returns to the prompt.
     */
    public static class PlSqlState extends OraSqlState {
        public PlSqlState(final CharSequence ca, final ParseState prompt, final OraData data) {
            super(ca, prompt);
            final ExecuteBatch de = new ExecuteBatch(prompt);
            final TransitionPair tranList[] = {
                new TransitionPair(MEOL_PAT, new NextLine(this, this), 1),
                new TransitionPair(SEPARATOR_PAT, de, 2)
            };
            _transitionList.addAll(Arrays.asList(tranList));
            // Called after super() has added the block-terminator pair it edits.
            setBlockPattern(data);
        }
    }

    /** SQL state ending on the SQL terminator or separator. */
    public static class SpecialSqlState extends OraSqlState {

        public TransitionPair _semicolonTran;
        /**
         * The terminator pair's position in _transitionList: block terminator 0, line break 1,
         * separator 2, terminator 3.
         */
        public static final int SQL_TERM_IDX = 3;

        /**
         * The ";" is a placeholder for the current terminator; only whitespace may follow it on
         * the line, so "SELECT 1;  " matches but "SELECT 1; x" does not.
         */
        public static final String SQL_TERM_PAT = "(?m:" + ';' + "\\s*$)";

        public SpecialSqlState(final CharSequence ca, final ParseState prompt, final OraData data) {
            super(ca, prompt);
            final ExecuteBatch de = new ExecuteBatch(prompt);
            // A blank line returns to the prompt without executing, a "/" line executes, and a
            // terminator stores the line and then executes.
            final TransitionPair tranList[] = {
                new TransitionPair(MEOL_PAT, new NextLine(this, prompt), 1),
                new TransitionPair(SEPARATOR_PAT, de, 2),
                _semicolonTran = new TransitionPair(SQL_TERM_PAT,
                    new NextLine(de, de), SQL_TERM_IDX)
            };
            _transitionList.addAll(Arrays.asList(tranList));
            setSemiPattern(data);
            setBlockPattern(data);
        }

        /**
         * Replaces the ";" placeholder with the quoted SQLTERMINATOR value and drops the matcher
         * so it is rebuilt with the new pattern.
         */
        public void setSemiPattern(final OraData data) {
            final String sqlTerm = data._sysVarVals[SYS_VAR_SQLTERM];
            final String pat;
            if (sqlTerm.equalsIgnoreCase("off")) {
                throw new UnsupportedOperationException("TODO: set sqlterm off");
            } else {
                pat = SQL_TERM_PAT.replace(";", ParseUtils.quotePattern(sqlTerm));
                _transitionList.get(SQL_TERM_IDX).
                    _pattern = pat;
                // Force the matcher to be rebuilt
                _nextMatcher = null;
            }
        }
    }

    /**
     * sqlplus command keyword, which may be abbreviated.
     */
    public abstract static class MetaKeyword extends MetaState {
        /**
         * The keyword, upper-cased, and the minimum number of characters an abbreviation must
         * have.
         */
        public final String _kw;
        public final int _comp;

        /**
         * The command must be a prefix of kw, between comp and kw.length() characters long,
         * compared after upper-casing each command character. For DEFINE with comp 3: "def" and
         * "DEFINE" match, while "de", "defines" and "dex" do not. kw must already be upper case.
         */
        public static boolean isKeyword(final CharSequence command, final String kw, final int comp) {
			final int patLen = command.length();
            if (patLen < comp) {
                return false;
            }
            if (patLen > kw.length()) {
                return false;
            }
            for (int i = 0; i < patLen; ++i) {
                if (Character.toUpperCase(command.charAt(i)) != kw.charAt(i)) {
                    return false;
                }
            }
            return true;
		}

        /**
         * @param comp Minimum number of chars needed before matching
         */
        public MetaKeyword(final String kw, final int comp,
            final CharSequence ca, final ParseState prompt) {
            super(ca, prompt);
            _kw = kw.toUpperCase();
            _comp = comp;
        }

        public boolean isKeyword(final CharSequence command) {
			return isKeyword(command, _kw, _comp);
		}

        @Override
        public abstract int doMeta(final ParseMachine pm, final ParseState state,
            final int group, final int treatNull);

        @Override
        public abstract int transition(final ParseMachine pm, final ParseState state,
            final int group, final int treatNull);
    }

    /**
     * Dispatches a word that is not SQL to the matching sqlplus keyword state, or reports it as
     * unknown and skips the rest of its line.
     */
    public static class SqlPlusState extends ParseState {
        public final ParseState _prompt;
        public final ParseState _err;

        public static final int SET_IDX = 0;
        /**
         * Number of keyword slots filled in the constructor; matchCommand skips any null entry.
         */
        public static final int KEYWORDS_COUNT = 7;
        public final MetaKeyword[] _keywords = new MetaKeyword[KEYWORDS_COUNT];

        /**
         * Returns the first keyword in array order that accepts the command, or fallback when none
         * does. "5" goes to ListKeyword, which also accepts all-digit commands.
         */
        public static ParseState matchCommand(final String command, 
			final MetaKeyword[] keywords, final ParseState fallback) {
            ParseState ps = fallback;
            for (MetaKeyword kw : keywords) {
                if (kw == null) {
                    continue;
                }
                if (kw.isKeyword(command)) {
                    ps = kw;
                    break;
                }
            }

            return ps;
        }

        public SqlPlusState(final CharSequence ca, final ParseState prompt) {
            super();
            _prompt = prompt;
            // Unknown commands are sent here so their remaining text is discarded up to end of
            // line.
            _err = new IgnoreLine(ca, prompt);

            _keywords[SET_IDX] = new SetKeyword(ca, prompt);
            _keywords[1] = new SlashKeyword(ca, prompt);
            _keywords[2] = new ExecKeyword(ca, prompt);
            _keywords[3] = new DefineKeyword(ca, prompt);
            _keywords[4] = new ListKeyword(ca, prompt);
            _keywords[5] = new QuitKeyword(ca, prompt);
            _keywords[6] = new RemarkKeyword(ca, prompt);
        }

        public int transition(final ParseMachine pm, final ParseState state,
            final int group, final int treatNull) {
            final OraData data = (OraData) pm._persistent;
            // The command word is read from the match only when coming from the prompt; otherwise
            // the existing _command is used.
            if (state == _prompt) {
                data._command = state.getMatcher().group(group).trim();
            }
            final ParseState ps = matchCommand(data._command, _keywords, _err);

            // An unknown command stops parsing but still passes through _err so the rest of its
            // line is consumed.
            if (ps == _err) {
                data._writer.setException(new SqlPlusException(
                    "SP2-0042: unknown command \"" + data._command + "\""
                        + " - rest of line ignored."));
                pm._stop = true;
            }
            final UserMessageDeliverer umd = data._writer._umd;
            if (umd != null) {
                umd.setPrompt("> ");
            }

            // The chosen keyword state continues from the same match.
            int offset = ps.transition(pm, state, group, treatNull);

            return offset;
        }
    }

    /**
     * End-of-line target inside a MetaState that forwards to that state's doMeta.
     */
    public static class DoMeta extends ParseState {

        public final MetaState _metaState;

        public DoMeta(final MetaState metaState) {
            _metaState = metaState;
        }

        @Override
		public int transition(final ParseMachine pm, final ParseState state,
            final int group, final int treatNull) {
            return _metaState.doMeta(pm, state, group, treatNull);
        }
    }

    public static class SlashKeyword extends MetaKeyword {
        public final ParseState _execute;

        public SlashKeyword(final CharSequence ca, final ParseState prompt) {
            super("/", 1, ca, prompt);
            _execute = new ExecuteBatch(prompt);
            // The end of the "/" line leads to ExecuteBatch, which runs the buffered statement.
            _transitionList.get(1)._ps = _execute;
            _nextMatcher = null;
        }

        public int  doMeta(final ParseMachine pm, final ParseState state,
            final int group, final int treatNull) {
            return -1;
        }

        public int transition(final ParseMachine pm, final ParseState state,
            final int group, final int treatNull) {
            final OraData data = (OraData) pm._persistent;
            // Execution is requested only when the buffer holds at least one line; an empty buffer
            // has size 1 because of the null placeholder.
            data._executeBatch = data._sqlBuffer.size() > 1;
            checkTransitions();
            pm._nextState = this;
            return state.getMatcher().end(group);
        }
    }

    /**
     * EXECUTE needs at least "EXEC"; the rest of the line is wrapped into an anonymous block when
     * the line ends.
     */
    public static class ExecKeyword extends MetaKeyword {
		public ExecKeyword(final CharSequence ca, final ParseState prompt) {
			super(EXECUTE_STR, 4, ca, prompt); 
			_nextMatcher = null;
		}

        /**
         * The argument text is taken from _batch before the prompt transition runs. "EXEC p(1)"
         * becomes "BEGIN p(1); END;", and "EXEC p(1);" gives the same because its ";" is already
         * present. An empty argument only logs the usage message.
         */
        public int doMeta(final ParseMachine pm, final ParseState state,
            final int group, final int treatNull) {
            final OraData data = (OraData) pm._persistent;

            final String str = data._batch.toString();
            final int rc = _prompt.transition(pm, state, group, treatNull);
            final String trimmed = str.trim();
            if (trimmed.length() > 0) {
                // Wrap the statement in an anonymous PL/SQL block
                String block = "BEGIN " + trimmed;
                if (!SEMI_EOL_PATTERN.matcher(block).find()) {
					block = block + ';';
				}
                block = block + " END;";
                data._writer.doStatement(block, pm);
            } else {
                final UserMessageDeliverer umd = data._writer._umd;
                if (umd != null) {
					umd.logMessage("Usage: EXEC[UTE] statement");
				}
			}

            data.setStart(rc);

            return rc;
        }

        /**
         * Sets the start after the keyword, so _batch gathers only the statement text that follows
         * it.
         */
        public int transition(final ParseMachine pm, final ParseState state,
            final int group, final int treatNull)  {
            final OraData data = (OraData) pm._persistent;
            checkTransitions();
            pm._nextState = this;
            final int rc = state.getMatcher().end(group);
            data.setStart(rc);
            return rc;
        }
    }

    public static class DefineKeyword extends MetaKeyword {

        /**
         * Group indexes of the two pairs added after the base MetaState pairs.
         */
        public static final int DEF2 = 2;
        public static final int DEF3 = 3;

        public DefineKeyword(final CharSequence ca, final ParseState prompt) {
            super(DEFINE_STR, 3, ca, prompt);
            // Variable name
            _transitionList.add(new TransitionPair("[^\\s=]+",
                new Define2State(ca, prompt), DEF2));
            // A name starting with '=' is illegal
            _transitionList.add(new TransitionPair("=\\S*",
                new DefineBadName(ca, prompt), DEF3));
        }

        /**
         * Enters this state past "DEFINE" to read the variable name.
         */
        public int transition(final ParseMachine pm, final ParseState state,
            final int group, final int treatNull) {
            checkTransitions();
            pm._nextState = this;
            return state.getMatcher().end(group);
        }

        /**
         * Reached when the line ends right after DEFINE; control goes back to the prompt and
         * nothing is stored.
         */
        public int  doMeta(final ParseMachine pm, final ParseState state,
            final int group, final int treatNull) {
            final OraData data = (OraData) pm._persistent;
            return _prompt.transition(pm, state, group, treatNull);
        }
    }

    /**
     * Handles a name that starts with "=", as in "DEFINE =x": the error stops parsing and the rest
     * of the line is skipped.
     */
    public static class DefineBadName extends ParseState {
        public final ParseState _dest;
        public DefineBadName(final CharSequence ca, final ParseState next) {
            _dest = new IgnoreLine(ca, next);
        }
        public int transition(final ParseMachine pm, final ParseState state,
            final int group, final int treatNull) {
            final OraData data = (OraData) pm._persistent;
            final String defineName = state.getMatcher().group(group);
            data._writer.setException(new SqlPlusException(
                "SP-0553: Illegal variable name \"" + defineName + "\"."
            ));
            pm._stop = true;
            return _dest.transition(pm, state, group, treatNull);
        }
    }

    /**
     * Reads the name after DEFINE, then waits for "=" before Define3State reads the value.
     */
    public static class Define2State extends MetaState {

        public static final Pattern VARNAME_PATTERN = Pattern.compile("\\w+");
        public final ParseState _prompt;
        public final ParseState _dest;
        
        public Define2State(final CharSequence ca, final ParseState prompt) {
            super(ca, prompt);
            _prompt = prompt;
            _dest = new IgnoreLine(ca, prompt);
            _transitionList.add(new TransitionPair("=",
                new Define3State(ca, prompt), 2));
        }

        public int transition(final ParseMachine pm, final ParseState state,
            final int group, final int treatNull) {
            checkTransitions();
            if (state == this) {
                return state.getMatcher().end(group);
            } else {

                final OraData data = (OraData) pm._persistent;
                final String original = state.getMatcher().group(group);
                final String defineName = original;

                checkTransitions();
                // The whole name must be word characters: "my_var" is kept, "a.b" is an illegal
                // name. The key uses the case-insensitive collator, so "ABC" and "abc" name the
                // same variable.
                if (VARNAME_PATTERN.matcher(defineName).matches()) {
					data._defineVar = CASE_INSENSITIVE.getCollationKey(defineName);
					pm._nextState = this;
					return state.getMatcher().end(group);
                } else {
                    data._writer.setException(new SqlPlusException(
                        "SP-0553: Illegal variable name \"" + defineName + "\"."
                    ));
                    pm._stop = true;
                    return _dest.transition(pm, state, group, treatNull);
                }
            }
        }

        /**
         * A name with no "=" leaves the variables unchanged and returns to the prompt.
         */
        public int  doMeta(final ParseMachine pm, final ParseState state,
            final int group, final int treatNull) {
            final OraData data = (OraData) pm._persistent;
            final String msg = data._userVars.get(data._defineVar);
            return _prompt.transition(pm, state, group, treatNull);
        }
    }

    /**
     * After "=", an opening quote leads to Define4State for a quoted value, and any other word
     * leads to Define5State for a plain value.
     */
    public static class Define3State extends MetaState {
        public final ParseState _prompt;
        public Define3State(final CharSequence ca, final ParseState prompt) {
            super(ca, prompt);
            _prompt = prompt;
            // quoted or plain value
            _transitionList.add(new TransitionPair("['\"]",
                new Define4State(ca, prompt), 2));
            _transitionList.add(new TransitionPair("\\S+",
                new Define5State(ca, prompt), 3));
        }

        // hit EOL without a value
        public int  doMeta(final ParseMachine pm, final ParseState state,
            final int group, final int treatNull) {
            checkTransitions();

            final OraData data = (OraData) pm._persistent;
            final String keyStr = data._defineVar.getSourceString();

            data._writer.setException(new SqlPlusException(
                "SP-0553: Illegal variable name \"" + keyStr + "\"."
            ));
            pm._stop = true;
            return _prompt.transition(pm, state, group, treatNull);
        }

        /**
         * Enters this state past "=" to read the value.
         */
        public int transition(final ParseMachine pm, final ParseState state,
            final int group, final int treatNull) {
            checkTransitions();
            pm._nextState = this;
            return state.getMatcher().end(group);
        }
    }

    /**
     * Reads a quoted value: the opening quote switches quoting on and the next quote switches it
     * off, storing the text gathered in _batch since the opening quote.
     */
    public static class Define4State extends MetaState {
        public final ParseState _prompt;
        public final ParseState _dest;
        public Define4State(final CharSequence ca, final ParseState prompt) {
            super(ca, prompt);
            _prompt = prompt;
            _dest = new IgnoreLine(ca, prompt);
            _transitionList.add(new TransitionPair("['\"]", this, 2));
        }

        public int transition(final ParseMachine pm, final ParseState state,
            final int group, final int treatNull) {
            checkTransitions();

            final OraData data = (OraData) pm._persistent;
            final int offset;
            // The quote character at the match start chooses which flag is toggled; the pattern
            // admits only the two quote characters, so the default branch signals a broken
            // transition.
            switch (pm._sql.charAt(state.getMatcher().start(group))) {
            case '"':
                data._quotedIdentifier = !data.isQuoted();
                break;
            case '\'':
                data._quotedString = !data.isQuoted();
                break;
            default :
                throw new IllegalStateException("Transition here only on ['\"]");
            }
            // While quoted, the value starts just after the quote; once quoting ends, the value is
            // stored and the rest of the line is skipped.
            if (data.isQuoted()) {
                offset = state.getMatcher().end(group);
                pm._nextState = this;
                data.setStart(offset);
            } else {
                Define5State.defineVariable(data, data._batch.toString());
                offset = _dest.transition(pm, state, group, treatNull);
            }

            return offset;
        }

        // hit EOL
        public int  doMeta(final ParseMachine pm, final ParseState state,
            final int group, final int treatNull) {
            // Reaching end of line inside quotes is an error naming the text read so far.
            final OraData data = (OraData) pm._persistent;
            if (data.isQuoted()) {
                data._writer.setException(new SqlPlusException(
                    "string \"" + data._batch + "\" missing terminating quote."
                ));
                pm._stop = true;
            }

            return _prompt.transition(pm, state, group, treatNull);
        }
    }

    /**
     * Stores an unquoted value: for "DEFINE x = abc def" only "abc" is kept and " def" is skipped
     * with the rest of the line.
     */
    public static class Define5State extends ParseState {
        public final ParseState _destination;
        
        public Define5State(final CharSequence ca, final ParseState dest) {
            _destination = new IgnoreLine(ca, dest);
        }
        
        /**
         * Stores the value under the variable name currently being defined.
         */
        public static void defineVariable(final OraData data, final String defineValue) {
            // A later DEFINE of the same name, in any case, replaces the earlier value.
            data._userVars.put(data._defineVar, defineValue);
        }

        public int transition(final ParseMachine pm, final ParseState state,
            final int group, final int treatNull) {

            final OraData data = (OraData) pm._persistent;
            defineVariable(data, state.getMatcher().group(group));

            return _destination.transition(pm, state, group, treatNull);
        }
    }

    public static class ListKeyword extends MetaKeyword {
        /**
         * Also the minimum abbreviation length, so "L" alone is LIST.
         */
        public static final int KEYWORD_STATE = 1;
        /**
         * Group indexes of the digit and "*" pairs added after the base MetaState pairs.
         */
        public static final int DIGIT_IDX = 2;
        public static final int STAR_IDX = 3;

        public static final String DIGIT_PAT = "\\d+";
        public static Pattern DIGIT_PATTERN
            = Pattern.compile(DIGIT_PAT);

        public ListKeyword(final CharSequence ca, final ParseState prompt) {
            super(LIST_STR, KEYWORD_STATE, ca, prompt);
            final TransitionPair tp[] = {
                new TransitionPair(DIGIT_PAT, this, DIGIT_IDX),
                new TransitionPair("\\*", this, STAR_IDX)
            };
            _transitionList.addAll(Arrays.asList(tp));
        }

        public static boolean isAllDigits(final CharSequence ca) {
            return DIGIT_PATTERN.matcher(ca).matches();
        }

        /**
         * A bare number such as "3" is also a LIST command.
         */
        public boolean isKeyword(final CharSequence command) {
			return super.isKeyword(command) || isAllDigits(command);
		}

        public static boolean listLine(final OraData data, final ParseMachine pm,
            final ParseState state, final int group) {
            final String digits = state.getMatcher().group(group).trim();
            final int lineNo = Integer.parseInt(digits);
            final boolean noException;
            if (lineNo < data._sqlBuffer.size() && lineNo >= 0) {
                data._currentLine = lineNo;
                noException = true;
            } else {
                noException = false;
				String msg = "SP-0226: Invalid line number";
                data._writer.setException(new SqlPlusException(msg));
                pm._stop = true;
            }
            return noException;
        }

        public int transition(final ParseMachine pm, final ParseState state,
            final int group, final int treatNull) {
            checkTransitions();

            final OraData data = (OraData) pm._persistent;

            // Arguments after LIST are a number or "*", and the last one seen is recorded in
            // _listState.
            if (state == this) {
                switch (group) {
                case DIGIT_IDX:
                    listLine(data, pm, state, group);
                    break;
                case STAR_IDX:
                    break;
                default:
                    throw new IllegalStateException("ListState broken");
                }
                data._listState = group;
            } else {
                // The command itself may be a line number
                if (isAllDigits(data._command)) {
                    listLine(data, pm, state, group);
                    data._listState = DIGIT_IDX;
                } else {
                    data._listState = KEYWORD_STATE;
                }
            }

            pm._nextState = this;
            return state.getMatcher().end(group);
        }

        /**
         * Resets _listState at end of line and returns to the prompt.
         */
        public int  doMeta(final ParseMachine pm, final ParseState state,
            final int group, final int treatNull) {
            final OraData data = (OraData) pm._persistent;
            if (data._listState == KEYWORD_STATE) {
                // Nothing to do
            }
            data._listState = 0;
            return _prompt.transition(pm, state, group, treatNull);
        }
    }

    /** Applies escape and variable substitution to a buffered statement. */
    public static class ExSqlState extends TransitionPairState {
        
        public static final int ESC_IDX = 0;
        public static final int DEF_IDX = 1;

        /**
         * Number of optional transitions, escape and define, that setPat adds or removes.
         */
        public static final int TRAN_SIZE = 2;

        /**
         * The escape character is followed by any one character, newline included; the define
         * character is followed by a word.
         */
        public static final String[] PAT_SUFFIXS = {"(?s:.)", "\\w+"};

        /**
         * Position of each optional pair in _transitionList, or -1 when it is absent; transition
         * compares the matched group with these positions.
         */
        private final int _idx[] = new int[TRAN_SIZE];
        private final TransitionPair _tran[] = new TransitionPair[TRAN_SIZE];


        public ExSqlState(final CharSequence ca) {
            super(ca, false);

            _idx[ESC_IDX] = -1;
            _idx[DEF_IDX] = -1;
            _tran[ESC_IDX] = new TransitionPair("\\\\.", this, DEF_IDX);
            _tran[DEF_IDX] = new TransitionPair("&\\w+", this, DEF_IDX);
            // Only the end-of-input pair is present at first; the escape and define pairs are
            // added by setPat.
            _transitionList.add(
                new TransitionPair("$", END_STATE, ESC_IDX)
            );
        }

        public void setDefine(final OraData data) {
            setPat(data._sysVarVals[SYS_VAR_DEFINE], DEF_IDX);
        }

        public void setEscape(final OraData data) {
            setPat(data._sysVarVals[SYS_VAR_ESCAPE], ESC_IDX);
        }

        /**
         * For example, SET DEFINE ^ produces the quoted "^" followed by \w+. A new pair gets the
         * current list size as its index: with only the end pair present and ESCAPE off, the
         * define pair becomes 1.
         */
        private void setPat(final String s, final int idx) {

            // "off" removes the transition, otherwise it is (re)installed
            if (s.equalsIgnoreCase("off")) {
                if (_transitionList.remove(_tran[idx])) {
                    _nextMatcher = null;
                    _idx[idx] = -1;
                }
            } else {
                _tran[idx]._pattern = ParseUtils.quotePattern(s) + PAT_SUFFIXS[idx];
                if (_idx[idx] < 0) {
                    _idx[idx] = _transitionList.size();
                    _transitionList.add(_tran[idx]);
                }
                _nextMatcher = null;
            }
        }


        public int transition(final ParseMachine pm, final ParseState state,
            final int group, final int treatNull) {
            final BatchData data = (BatchData) pm._persistent;
            final OraData oraData = (OraData) data._userData;
            // offset is the end of the match and is returned as the point to resume from.
            int offset = state.getMatcher().end(group);

            checkTransitions();
            pm._nextState = this;

            if (state == this) {
                if (group == _idx[ESC_IDX]) {
                    // toss the escape
                    data._last = offset - 1;
                } else if (group == _idx[DEF_IDX]) {
                    // The variable name is the match without the define prefix: "&tbl" with define
                    // "&" looks up "tbl", case-insensitively. An undefined name appends nothing,
                    // so the reference drops out of the text.
                    final String concat = oraData._sysVarVals[SYS_VAR_CONCAT];
                    final int defLen = oraData._sysVarVals[SYS_VAR_DEFINE].length();
                    final String defVar = _nextMatcher.group(group).substring(defLen);
                    final String defStr = oraData._userVars.get(
                        CASE_INSENSITIVE.getCollationKey(defVar));
                    if (defStr != null) {
                        data._batch.append(defStr);
                    }
                    // move past concat char if it exists
                    if (pm._sql.subSequence(offset, offset + concat.length()).toString().equals(concat)) {
                        offset += concat.length();
                    }
                    data._last = offset;
                }
            }

            return offset;
        }
    }

    /**
     * Reads SET options in pairs: a name and then its value, with _sysVar holding the pending
     * option in between. A line such as "SET DEFINE ^ ESCAPE \" therefore sets two options.
     */
    public static class SetKeyword extends MetaKeyword {
		public final ParseState _dest;

        public SetKeyword(final CharSequence ca, final ParseState prompt) {
            super(SET_STR, 3, ca, prompt);
            _transitionList.add(new TransitionPair("\\S+", this, 2));
            _dest = new IgnoreLine(ca, prompt);
        }

        /**
         * A line that ends while a name still waits for its value reports the missing string and
         * stops parsing.
         */
        public int  doMeta(final ParseMachine pm, final ParseState state,
            final int group, final int treatNull) {
            final OraData data = (OraData) pm._persistent;

            // A variable name without a value
            if (data._sysVar != -1) {
                data._sysVar = -1;
                data._writer.setException(new SqlPlusException(
                    "SP-0311: String expected but not found")
                );
                pm._stop = true;
            }

            final int ps = _prompt.transition(pm, state, group, treatNull);

            return ps;
        }

        public int transition(final ParseMachine pm, final ParseState state,
            final int group, final int treatNull) {
            checkTransitions();

            final OraData data = (OraData) pm._persistent;

            // Entry from SetState only enters this state; the words that follow arrive with state
            // == this.
            if (state == this) {
                if (data._sysVar == -1) {
                    // Look up the system variable name
                    final String command = state.getMatcher().group(group);
                    int idx;
                    // Names may be abbreviated down to their SYS_VAR_COMP length, and the first
                    // name that matches in array order is chosen.
                    for (idx = 0; idx < SYS_VAR_NAMES.length; ++idx) {
                        if (MetaKeyword.isKeyword(command, SYS_VAR_NAMES[idx], SYS_VAR_COMP[idx])) {
                            data._sysVar = idx;
                            break;
                        }
                    }
                    if (idx == SYS_VAR_NAMES.length) {
                        data._writer.setException(new SqlPlusException(
                            "SP-0158: unknown SET option \"" + command + '\"'));
                        pm._stop = true;
                        return _dest.transition(pm, state, group, treatNull);
                    }
                } else {
                    String var = state.getMatcher().group(group);
                    int idx = data._sysVar;

                    // Drop a trailing semicolon from the value
                    if (var.endsWith(";")) {
                        var = var.substring(0, var.length() - 1);
                    }

                    data._sysVar = -1;

                    if (var.length() == 0) {
                        data._writer.setException(new SqlPlusException(
                                "SP-0311: String expected but not found"));
                        pm._stop = true;
                    } else {

                        // ON selects the option's default, for example "\" for ESCAPE.
                        if (var.equalsIgnoreCase("on")) {
                            var = SYS_VAR_DEFAULT[idx];
                        }
                        // The action runs only when the value changes, ignoring case: SET CONCAT
                        // ON while it is already "." does nothing.
                        if (!var.equalsIgnoreCase(data._sysVarVals[idx])) {
                            data._sysVarOldVal = data._sysVarVals[idx];
                            data._sysVarVals[idx] = var;
                            pm._stop = SYS_VAR_ACTIONS[idx].action(data);
                        }
                    }
                }
            }

            pm._nextState = this;
            return state.getMatcher().end(group);
        }
    }

    /**
     * After SET, a word from SETSQL_PAT turns the command into a SQL statement; otherwise an empty
     * lookahead at the next non-space character hands over to the SET keyword state without
     * consuming the option name.
     */
    public static class SetState extends ParseState {

        public SetState(final CharSequence ca, final ParseState sqlState,
            final ParseState setKeyword) {
            _nextMatcher = Pattern.compile(
                    SETSQL_PAT + '|' + '(' + "(?=\\S)" + ')',
                    Pattern.CASE_INSENSITIVE)
                .matcher(ca);
            _transitions = new ParseState[] { sqlState, setKeyword };
        }

        public int transition(final ParseMachine pm, final ParseState state,
            final int group, final int treatNull) {
            final OraData data = (OraData) pm._persistent;
            final int offset = state.getMatcher().end(group);
            // Records the matched text as the current command and stays here for the following
            // word.
            data._command = state.getMatcher().group(group);

            pm._nextState = this;
            return offset;
        }
    }

    public static class QuitKeyword extends MetaKeyword {
		public QuitKeyword(final CharSequence ca, final ParseState next) {
			super(QUIT_STR, 4, ca, next); 
			// The end of the line leads straight to the given state; QUIT needs at least "QUIT"
			// and does nothing else here.
			_transitionList.get(1)._ps = next;
			_nextMatcher = null;
		}

        public int  doMeta(final ParseMachine pm, final ParseState state,
            final int group, final int treatNull) {
            return -1;
        }

        public int transition(final ParseMachine pm, final ParseState state,
            final int group, final int treatNull)  {
            checkTransitions();
            pm._nextState = this;
            final int pos = state.getMatcher().end(group);

            return pos;
        }
    }

    public static class RemarkKeyword extends MetaKeyword {
		/**
		 * Everything after REM, REMA, REMAR or REMARK up to end of line is skipped, then parsing
		 * continues at the given state.
		 */
		public RemarkKeyword(final CharSequence ca, final ParseState next) {
			super(REMARK_STR, 3, ca, next); 
			_transitionList.get(1)._ps = next;
			_nextMatcher = null;
		}

        public int  doMeta(final ParseMachine pm, final ParseState state,
            final int group, final int treatNull) {
            return -1;
        }

        public int transition(final ParseMachine pm, final ParseState state,
            final int group, final int treatNull)  {
            checkTransitions();
            pm._nextState = this;
            final int pos = state.getMatcher().end(group);

            return pos;
        }
    }

    /**
     * Builds one CommentState per terminator and maps each opener to it, creates the shared
     * OraData, and builds the prompt state graph over _buf. _persistent is set to the same OraData
     * that every state reads back from pm._persistent.
     */
    public OraConnectionWriter(final Connection con, 
			final boolean stripCred, final boolean debugMode) {
        super(con, stripCred, debugMode);
        final Map<String, CommentState> commentMap
            = new HashMap<String, CommentState>();
        final CommentState[] commentTerms
            = new CommentState[COMMENT_TERM_PATS.length];
        for (int i = 0; i < commentTerms.length; ++i) {
            commentTerms[i] = new CommentState(
                Pattern.compile(COMMENT_TERM_PATS[i]));
        }
        for (int i = 0; i < COMMENT_MAP_FROM.length; ++i) {
            commentMap.put(COMMENT_MAP_FROM[i], commentTerms[COMMENT_MAP_TO[i]]);
        }
        final CommentTran commentTran = new CommentTran(commentMap);
        OraData data = new OraData(this, null);
        _initialState = new PromptState(COMMENT_PAT, commentTran, _buf, data);
        _persistent = data;
        // Parsing starts and resumes at the prompt.
        _lastState = _initialState;
    }
}
