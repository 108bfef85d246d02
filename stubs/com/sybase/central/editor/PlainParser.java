// Stand-in for the host program's editor API (com.sybase.central.editor): a scanner for plain text, and the base of the language scanners.
package com.sybase.central.editor;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlainParser implements Parser {

    /** Token kinds, which are also their categories. */
    protected static final int PLAIN = 0;
    protected static final int KEYWORD = 1;
    protected static final int COMMENT = 2;
    protected static final int STRING = 4;
    protected static final int NUMBER = 6;
    protected static final int OPERATOR = 7;

    protected final Set<String> _keywords;
    protected final boolean _caseSensitive;
    protected final Pattern _comment;
    protected final Pattern _string;
    protected String _blockBegin = "";
    protected String _blockEnd = "";
    protected String _statementEnd = "";

    protected String _text = "";
    protected int _position;
    protected Token _token;
    protected int _endOffset;

    public static Parser getInstance() {
        return new PlainParser(Collections.<String>emptySet(), true, null, null);
    }

    /** comment and string may be null for languages without them; keywords are lower case unless case sensitive. */
    protected PlainParser(Set<String> keywords, boolean caseSensitive, String comment, String string) {
        _keywords = keywords;
        _caseSensitive = caseSensitive;
        _comment = comment == null ? null : Pattern.compile(comment, Pattern.DOTALL);
        _string = string == null ? null : Pattern.compile(string, Pattern.DOTALL);
    }

    public void ReInit(InputStream in) {
        ReInit(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    public void ReInit(Reader reader) {
        StringBuilder text = new StringBuilder();
        try {
            for (int ch = reader.read(); ch >= 0; ch = reader.read()) {
                text.append((char)ch);
            }
        } catch (IOException e) {
            // scan what was read
        }
        _text = text.toString();
        _position = 0;
        _token = null;
    }

    public Token getNextToken() {
        Token token = new Token();
        token.beginsAt = _position;
        int end = _position;
        if (_position < _text.length()) {
            char ch = _text.charAt(_position);
            if ((end = _match(_comment)) > _position) {
                token.kind = COMMENT;
            } else if ((end = _match(_string)) > _position) {
                token.kind = STRING;
            } else if (Character.isJavaIdentifierStart(ch)) {
                for (end = _position + 1; end < _text.length() && Character.isJavaIdentifierPart(_text.charAt(end)); end++) {
                }
                String word = _text.substring(_position, end);
                token.kind = _keywords.contains(_caseSensitive ? word : word.toLowerCase(Locale.ENGLISH)) ? KEYWORD : PLAIN;
            } else if (Character.isDigit(ch)) {
                for (end = _position + 1; end < _text.length() && (Character.isLetterOrDigit(_text.charAt(end)) || _text.charAt(end) == '.'); end++) {
                }
                token.kind = NUMBER;
            } else {
                end = _position + 1;
                token.kind = Character.isWhitespace(ch) || _keywords.isEmpty() ? PLAIN : OPERATOR;
            }
        }
        token.image = _text.substring(_position, end);
        _endOffset = end - 1;
        _position = end;
        _token = token;
        return token;
    }

    /** The end of the pattern's match at the current position, or the position if it doesn't match there. */
    protected int _match(Pattern pattern) {
        if (pattern == null) {
            return _position;
        }
        Matcher matcher = pattern.matcher(_text).region(_position, _text.length());
        return matcher.lookingAt() ? matcher.end() : _position;
    }

    public Token getToken(int index) {
        return _token;
    }

    public int getBeginOffset() {
        return _token == null ? 0 : _token.beginsAt;
    }

    public int getEndOffset() {
        return _endOffset;
    }

    public char readChar() throws IOException {
        if (_position >= _text.length()) {
            throw new IOException("end of text");
        }
        return _text.charAt(_position++);
    }

    public int getCategory(int kind) {
        return kind;
    }

    public String getBlockBegin() {
        return _blockBegin;
    }

    public String getBlockEnd() {
        return _blockEnd;
    }

    public String getStatementEnd() {
        return _statementEnd;
    }

    public boolean isCaseSensitive() {
        return _caseSensitive;
    }

    public boolean isScanWholeDocument() {
        return false;
    }
}
