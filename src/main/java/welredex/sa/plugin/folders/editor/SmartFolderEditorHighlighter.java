/*
 * Splits smart-folder expression text into tokens for editor syntax colouring. ReInit(Reader)
 * reads the whole text and starts a matcher on one combined pattern. Each getNextToken call
 * advances that matcher and stores the match in _token, with its TokenType ordinal as the kind.
 * getToken and the offset methods then read that latest match, and getCategory maps its kind to a
 * colour category.
 */
package welredex.sa.plugin.folders.editor;

import com.sybase.central.editor.Parser;
import com.sybase.central.editor.Token;

import welredex.sa.plugin.folders.expression.LogicalOperator;
import welredex.sa.plugin.folders.expression.Operator;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmartFolderEditorHighlighter implements Parser {
	/**
	 * This block must run before TokenType is first used (the map block below), because the
	 * OPERATOR constant reads REGEX_OPERATOR while it is built; Pattern.quote makes operator
	 * symbols match literally.
	 */
	protected static final String REGEX_OPERATOR;
	static {
		StringBuilder regex  = new StringBuilder();
		for (Operator operator : Operator.values()) {
			if (regex.length() > 0) {
				regex.append('|');
			}
			regex.append(Pattern.quote(operator.getExprString()));
		}
		for (LogicalOperator operator : LogicalOperator.values()) {
			if (regex.length() > 0) {
				regex.append('|');
			}
			regex.append(Pattern.quote(operator.getExprString()));
		}
		REGEX_OPERATOR = regex.toString();
	}

	protected static final Map<Integer, TokenType> TOKEN_TYPE_MAP = new HashMap<Integer, TokenType>();
	static {
		for (TokenType type : TokenType.values()) {
			TOKEN_TYPE_MAP.put(type.ordinal(), type);
		}
	}

	protected static final int TOKEN_TYPE_COUNT = TokenType.values().length;

	protected static final Pattern PATTERN;
	static {
		StringBuilder regex = new StringBuilder();
		for (TokenType type : TokenType.values()) {
			if (regex.length() > 0) {
				regex.append('|');
			}
			// Each type gets exactly one capturing group, in declaration order, and the type
			// regexes use only non-capturing groups, so group n always belongs to the type with
			// ordinal n - 1.
			regex.append('(');
			regex.append(type._regex);
			regex.append(')');
		}
		PATTERN = Pattern.compile(regex.toString(), Pattern.DOTALL);
	}

	protected enum TokenType {
		/**
		 * A doubled quote stays inside the string, so 'it''s' is one token; OPEN_STRING is tried
		 * only when no closing quote exists and then runs to the end of the text.
		 */
		STRING        (4, "'(?:[^']*'(?:'[^']*')*)"),
		OPEN_STRING   (5, "'(?:[^'\\\\]++|\\\\.)*$"),
		NUMBER        (6, "(?:[0-9]+)"),
		OPERATOR      (7, REGEX_OPERATOR),
		WORD          (-1, "\\b[a-zA-Z$_]\\w*\\b") {
			@Override
			protected int _getCategory(Token token, Set<String> keywords) {
				// Keywords are compared in lower case, so "AND" and "and" both give category 1
				// when "and" is in the set; other words give 0.
				return keywords.contains(token.toString().toLowerCase(Locale.ENGLISH)) ? 1 : 0;
			}
		},
		WHITESPACE    (0, "\\s")
		;

		protected final int    _category;
		protected final String _regex;
		TokenType(int category, String regex) {
			_category = category;
			_regex = regex;
		}
		protected int _getCategory(Token token, Set<String> keywords) {
			return _category;
		}
	}

	public static SmartFolderEditorHighlighter newInstance(Set<String> keywords) {
		return new SmartFolderEditorHighlighter(keywords);
	}

	protected Set<String> _keywords;
	protected Token _blankToken;
	protected Token _token;
	protected Matcher _matcher;

	protected SmartFolderEditorHighlighter(Set<String> keywords) {
		_keywords = keywords;
		_blankToken = new Token();
		_blankToken.image = "";
		_blankToken.beginsAt = 0;
		_blankToken.kind = 99;
	}

	@Override
	public void ReInit(InputStream inStream) {
		// Not applicable
	}

	@Override
	public void ReInit(Reader reader) {
		StringBuffer text = new StringBuffer(1024);
		try {
			// An IOException ends reading, and the matcher then covers only the characters read so
			// far.
			for (int ch = reader.read(); ch > -1; ch = reader.read()) {
				text.append((char)ch);
			}
		}
		catch (IOException e) {
			// Do nothing
		}
		_matcher = PATTERN.matcher(text);
	}

	@Override
	public Token getNextToken() {
		if (_matcher.find()) {
			String str;
			// The first non-null group shows which alternative matched; its index minus one
			// becomes the kind.
			for (int index = 1; index <= TOKEN_TYPE_COUNT; ++index) {
				if ((str = _matcher.group(index)) != null) {
					_token = new Token();
					_token.image = str;
					_token.beginsAt = _matcher.start();
					_token.kind = index - 1;
					break;
				}
			}
		}
		return _blankToken;
	}

	@Override
	public int getBeginOffset() {
		return _matcher.start();
	}

	@Override
	public int getEndOffset() {
		try {
			// Matcher.end is exclusive, so subtracting one gives the offset of the last matched
			// character; with no current match the result is 0.
			return _matcher.end() - 1;
		}
		catch (IllegalStateException e) {
			return 0;
		}
	}

	@Override
	public char readChar() throws IOException {
		// Not applicable
		return 0;
	}

	@Override
	public Token getToken(int index) {
		return _token != null ?
			_token :
			_blankToken;
	}

	@Override
	public int getCategory(int kind) {
		// A kind with no TokenType, such as the blank token's 99, falls back to category 0.
		TokenType tokenType = TOKEN_TYPE_MAP.get(Integer.valueOf(kind));
		return tokenType != null ?
			tokenType._getCategory(_token, _keywords) :
			0;
	}

	@Override
	public String getBlockBegin() {
		return "";
	}

	@Override
	public String getBlockEnd() {
		return "";
	}

	@Override
	public String getStatementEnd() {
		return "";
	}

	@Override
	public boolean isCaseSensitive() {
		return false;
	}

	@Override
	public boolean isScanWholeDocument() {
		return true;
	}
}
