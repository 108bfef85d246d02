package welredex.sa.plugin.odata;

import com.sybase.central.editor.Parser;
import com.sybase.central.editor.Token;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A token parser for OData model files.
 */
public class ODataModelEditorHighlighter implements Parser {

	/**
	 * The set of OData model reserved words that will be syntax highlighted in the model editor.
	 */
    protected static final Set<String> KEYWORD_SET = new HashSet<String>(
            Arrays.asList("as", "association", "concurrencytoken", "dependent", "entity",
                    "from", "generate", "get", "keys", "local", "multiplicity", "namespace",
                    "navigates", "over", "post", "principal", "returns", "service", "serviceop",
                    "with", "without"));

	/**
	 * The set of OData model reserved operators that will be syntax highlighted in the model
	 * editor.
	 */
    protected static final Set<String> OPERATOR_SET = new HashSet<String>(
            Arrays.asList("{", "}", "(", ")", ";"));

	/**
	 * The operator set as a string for use in a regular expression.
	 */
    protected static final String REGEX_OPERATOR;

	/**
	 * The list of token types.
	 */
    protected static final Map<Integer, TokenType> TOKEN_TYPE_MAP
        = new HashMap<Integer, TokenType>();

	/**
	 * The number of token types.
	 */
    protected static final int TOKEN_TYPE_COUNT;

	/**
	 * The model parsing pattern.
	 */
    protected static final Pattern PATTERN;

	/**
	 * The singleton instance.
	 */
    protected static ODataModelEditorHighlighter INSTANCE;

    // Joins the quoted operators into one alternation.
    static {
        // Each operator is quoted so characters such as "(" and "{" match literally inside the
        // combined pattern.
        StringBuilder builder = new StringBuilder();
        for (String operator : OPERATOR_SET) {
            if (builder.length() > 0) {
                builder.append('|');
            }
            builder.append(Pattern.quote(operator));
        }
        REGEX_OPERATOR = builder.toString();
    }

    static {
        for (TokenType type : TokenType.values()) {
            TOKEN_TYPE_MAP.put(type.ordinal(), type);
        }
        TOKEN_TYPE_COUNT = TokenType.values().length;
    }

    static {
        // Each token type becomes one capturing group in enum order, so group i holds TokenType
        // with ordinal i - 1; reordering the enum changes both kinds and match priority.
        StringBuilder builder = new StringBuilder();
        for (TokenType type : TokenType.values()) {
            if (builder.length() > 0) {
                builder.append('|');
            }
            builder.append('(');
            builder.append(type._regex);
            builder.append(')');
        }
        // DOTALL lets the open-string pattern run across line breaks to the end of the document.
        PATTERN = Pattern.compile(builder.toString(), Pattern.DOTALL);
    }

	/**
	 * Returns an instance.
	 * 
	 * @return An instance.
	 */
    public static ODataModelEditorHighlighter getInstance(){
        // Lazily created without synchronization, so concurrent first calls may build separate
        // instances.
        if(INSTANCE == null){
            INSTANCE = new ODataModelEditorHighlighter();
        }

        return INSTANCE;
    }

    protected Matcher _matcher;
    protected Token _token;
    protected Token _blankToken = new Token();

    /**
     * The blank token uses kind 99, which matches no token type, so getCategory returns 0 for it.
     */
    protected ODataModelEditorHighlighter(){
        super();
        _blankToken.image = "";
        _blankToken.beginsAt = 0;
        _blankToken.kind = 99;
    }

    @Override
    public void ReInit(InputStream isr) {
    }

    @Override
    public void ReInit(Reader r) {
        StringBuffer buffer = new StringBuffer(1024);

        try {
            // Reads the whole document into memory because the scanner matches across the full
            // text.
            for (int read = r.read(); read > -1; read = r.read()) {
                buffer.append((char) read);
            }
        } catch (IOException exception) {
        }

        _matcher = PATTERN.matcher(buffer);
    }

    @Override
    public char readChar() throws IOException {
        return '\0';
    }

    @Override
    public Token getNextToken() {
        // The first non-null group identifies which token type matched; its index minus one is the
        // token kind.
        if (_matcher.find()) {
            for (int i = 1; i <= TOKEN_TYPE_COUNT; ++i) {
                String group = _matcher.group(i);

                if (group != null) {
                    _token = new Token();
                    _token.image = group;
                    _token.beginsAt = _matcher.start();
                    _token.kind = i - 1;
                    break;
                }
            }
        }

        // Always returns the blank token; the matched token is exposed through getToken and the
        // matcher offsets.
        return _blankToken;
    }

    @Override
    public Token getToken(int index) {
        return (_token != null) ? _token : _blankToken;
    }

    @Override
    public int getBeginOffset() {
        // Throws IllegalStateException if no successful match has happened yet, unlike
        // getEndOffset.
        return _matcher.start();
    }

    @Override
    public int getEndOffset() {
        try {
            // The end offset is inclusive, one less than the matcher's exclusive end.
            return _matcher.end() - 1;
        } catch (IllegalStateException exception) {
            // No match is available yet.
        }

        return 0;
    }

    @Override
    public boolean isScanWholeDocument() {
        return true;
    }

    @Override
    public boolean isCaseSensitive() {
        return false;
    }

    @Override
    public int getCategory(int tokenKind) {
        TokenType type = TOKEN_TYPE_MAP.get(tokenKind);
        // Kinds not in the map, including 99 from the blank token, get category 0.
        return (type != null) ? type._getCategory(_token) : 0;
    }

    @Override
    public String getStatementEnd() {
        return "";
    }

    @Override
    public String getBlockBegin() {
        return "";
    }

    @Override
    public String getBlockEnd() {
        return "";
    }

	/**
	 * Represents the token types for an OData model.
	 */
    protected static enum TokenType {
		/**
		 * The string token.
		 */
        STRING(4, "\"(?:[^\"]*\"(?:\"[^\"]*\")*)"),
		/**
		 * The unclosed string token.
		 */
        OPEN_STRING(5, "\"(?:[^\"\\\\]++|\\\\.)*$"), // catches open strings to the end of the document
		/**
		 * The operator token.
		 */
        OPERATOR(7, REGEX_OPERATOR),
		/**
		 * The word token.
		 */
        WORD(-1, "\\b[a-zA-Z$_]\\w*\\b") { // the -1 category is where we do specific category computation
            @Override
            protected int _getCategory(Token token) {
                // Keywords are matched case-insensitively with an English locale so lowercasing is
                // independent of the default locale.
                return KEYWORD_SET.contains(token.toString().toLowerCase(Locale.ENGLISH)) ?
                    1 : 0;
            }
        },
		/**
		 * The whitespace token.
		 */
        WHITESPACE(0, "\\s");

		/**
		 * The category for this token.
		 */
        protected final int _category;

		/**
		 * The regular expression for this token.
		 */
        protected final String _regex;

		/**
		 * Constructs the token type based on the category and regular expression.
		 * 
		 * @param category The category.
		 * @param regex The regular expression.
		 */
        TokenType(int category, String regex) {
            _category = category;
            _regex = regex;
        }

		/**
		 * Returns the category.
		 * 
		 * @param token The token.
		 * 
		 * @return The category.
		 */
        protected int _getCategory(Token token) {
            return _category;
        }
    }

}
