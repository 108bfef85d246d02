package welredex.sa.plugin.folders.parser;

import welredex.sa.plugin.Folder;
import welredex.sa.plugin.folders.expression.CompoundExpression;
import welredex.sa.plugin.folders.expression.EmptyExpression;
import welredex.sa.plugin.folders.expression.FolderExpression;
import welredex.sa.plugin.folders.expression.Operator;
import welredex.sa.plugin.folders.expression.SimpleExpression;

import java.util.ArrayList;
import java.util.List;

/**
 * Parser of Smart Folder expressions, such as <code>Name STARTS WITH 'sys' AND NOT ( Owner = 'DBA' )</code>:
 * <pre>
 *   expression := [ or ] EOF
 *   or         := and ( OR and )*
 *   and        := unary ( AND unary )*
 *   unary      := NOT unary | "(" or ")" | ATTRIBUTE_NAME OPERATOR VALUE
 * </pre>
 * Keywords and operators ignore case. A value is a quoted string ('' stands for a quote), a
 * whole number or NULL. The kind of a token depends on the token before it: an attribute name is
 * followed by an operator, and an operator by a value.
 */
public class FolderExpressionParser implements FolderExpressionParserConstants {

    /**
     * Parses the given text into an expression over the attributes of the object type; blank text
     * gives the empty expression.
     *
     * @throws ParseException if the text is not a valid expression for the object type.
     */
    public static FolderExpression getExpression(String text, Folder.ObjectType objectType) throws ParseException {
        // A null text is read as empty and gives the empty expression.
        return new FolderExpressionParser(text == null ? "" : text, objectType)._parse();
    }

    protected FolderExpressionParser(String text, Folder.ObjectType objectType) {
        _text = text;
        _objectType = objectType;
        // The head token is never returned. It only lets _token.next name the first real token.
        // The whole text is tokenized up front.
        _token = new Token();
        _token.next = _tokenize();
    }

    public Folder.ObjectType getObjectType() {
        return _objectType;
    }

    protected FolderExpression _parse() throws ParseException {
        // Blank text tokenizes to EOF alone.
        if (_token.next.kind == EOF) {
            return EmptyExpression.getInstance();
        }
        FolderExpression expression = _or();
        // Consuming EOF makes trailing text an error, as in "A = 1 )".
        _consume(EOF);
        return expression;
    }

    protected FolderExpression _or() throws ParseException {
        List<FolderExpression> expressions = new ArrayList<FolderExpression>();
        expressions.add(_and());
        // The first OR token is taken before the loop, and the compound gets that one, not the
        // later ones.
        Token operatorToken = _token.next;
        while (_token.next.kind == OR) {
            _consume(OR);
            expressions.add(_and());
        }
        // A single operand is returned as it is, not wrapped in a compound.
        return expressions.size() == 1 ? expressions.get(0) : CompoundExpression.getInstance(expressions, operatorToken);
    }

    protected FolderExpression _and() throws ParseException {
        List<FolderExpression> expressions = new ArrayList<FolderExpression>();
        expressions.add(_unary());
        Token operatorToken = _token.next;
        while (_token.next.kind == AND) {
            _consume(AND);
            expressions.add(_unary());
        }
        return expressions.size() == 1 ? expressions.get(0) : CompoundExpression.getInstance(expressions, operatorToken);
    }

    protected FolderExpression _unary() throws ParseException {
        switch (_token.next.kind) {
        // NOT takes one unary, so NOT A AND B reads as (NOT A) AND B.
        case NOT:
            Token notToken = _consume(NOT);
            List<FolderExpression> expressions = new ArrayList<FolderExpression>();
            expressions.add(_unary());
            return CompoundExpression.getInstance(expressions, notToken);
        case LPAREN:
            _consume(LPAREN);
            FolderExpression expression = _or();
            _consume(RPAREN);
            return expression;
        case ATTRIBUTE_NAME:
            Token attributeToken = _consume(ATTRIBUTE_NAME);
            Token operatorToken = _consume(OPERATOR);
            Token valueToken = _consume(VALUE);
            return SimpleExpression.getInstance(this, attributeToken, operatorToken, valueToken);
        default:
            throw new ParseException(_token, new int[][] { { NOT }, { LPAREN }, { ATTRIBUTE_NAME } }, tokenImage);
        }
    }

    /**
     * Takes the next token, which must be of the given kind.
     */
    protected Token _consume(int kind) throws ParseException {
        if (_token.next.kind != kind) {
            throw new ParseException(_token, new int[][] { { kind } }, tokenImage);
        }
        _token = _token.next;
        return _token;
    }

    /**
     * Reads the whole text into a chain of tokens ending in EOF. Text that makes no token where
     * it stands becomes a token of kind -1, which the parser then reports.
     */
    protected Token _tokenize() {
        Token first = null;
        Token last = null;
        // Starting from EOF makes the first token read in default mode.
        int prevKind = EOF;
        _pos = 0;
        _line = 1;
        _column = 1;
        while (true) {
            _skipWhitespace();
            Token token = new Token();
            token.beginLine = _line;
            token.beginColumn = _column;
            int start = _pos;
            if (_pos >= _text.length()) {
                token.kind = EOF;
                token.image = "";
                token.endLine = _line;
                token.endColumn = _column;
            } else {
                // The mode comes from the previous token, so an operator word is never taken for
                // an attribute name. After a token of kind -1, the next one is read in default
                // mode.
                if (prevKind == ATTRIBUTE_NAME) {
                    token.kind = _readOperator();
                } else if (prevKind == OPERATOR) {
                    token.kind = _readValue();
                } else {
                    token.kind = _readDefault();
                }
                token.image = _text.substring(start, _pos);
                token.endLine = _line;
                // The end column is that of the last character, one before the current column.
                token.endColumn = _column - 1;
            }
            if (first == null) {
                first = token;
            } else {
                last.next = token;
            }
            last = token;
            if (token.kind == EOF) {
                return first;
            }
            prevKind = token.kind;
        }
    }

    protected int _readDefault() {
        char c = _text.charAt(_pos);
        if (c == '(' || c == ')') {
            _advance(1);
            return c == '(' ? LPAREN : RPAREN;
        }
        // A character that starts no word and is no parenthesis becomes a one-character token of
        // kind -1.
        int length = _wordLength(_pos);
        if (length == 0) {
            _advance(1);
            return -1;
        }
        String word = _text.substring(_pos, _pos + length);
        _advance(length);
        if (word.equalsIgnoreCase("AND")) {
            return AND;
        }
        if (word.equalsIgnoreCase("OR")) {
            return OR;
        }
        if (word.equalsIgnoreCase("NOT")) {
            return NOT;
        }
        // Every other word, digits-only words included, is an attribute name.
        return ATTRIBUTE_NAME;
    }

    /**
     * Reads the longest operator at the current position: a symbol, or up to three words such as
     * "IN THE PREVIOUS".
     */
    protected int _readOperator() {
        for (String symbol : SYMBOL_OPERATORS) {
            if (_text.startsWith(symbol, _pos)) {
                _advance(symbol.length());
                return OPERATOR;
            }
        }
        // Records where each of up to three words ends. Whitespace, line breaks included, may lie
        // between them.
        int[] wordEnds = new int[3];
        int count = 0;
        int end = _pos;
        while (count < wordEnds.length) {
            int length = _wordLength(end);
            if (length == 0) {
                break;
            }
            end += length;
            wordEnds[count++] = end;
            while (end < _text.length() && Character.isWhitespace(_text.charAt(end))) {
                end++;
            }
        }
        // The longest run of words is tried first, so a three-word operator wins over a shorter
        // one that starts it.
        for (int i = count - 1; i >= 0; i--) {
            if (Operator.decode(_text.substring(_pos, wordEnds[i])) != null) {
                _advance(wordEnds[i] - _pos);
                return OPERATOR;
            }
        }
        // With no match, the first word, or else one character, becomes a token of kind -1.
        _advance(count > 0 ? wordEnds[0] - _pos : 1);
        return -1;
    }

    /**
     * Reads a quoted string, a whole number or NULL.
     */
    protected int _readValue() {
        char c = _text.charAt(_pos);
        if (c == '\'') {
            int i = _pos + 1;
            while (i < _text.length()) {
                if (_text.charAt(i) == '\'') {
                    // A doubled quote stands for one quote and does not end the string, so 'it''s'
                    // is one token.
                    if (i + 1 < _text.length() && _text.charAt(i + 1) == '\'') {
                        i += 2;
                        continue;
                    }
                    _advance(i + 1 - _pos);
                    return VALUE;
                }
                i++;
            }
            // no closing quote
            _advance(_text.length() - _pos);
            return -1;
        }
        int i = c == '-' ? _pos + 1 : _pos;
        while (i < _text.length() && Character.isDigit(_text.charAt(i))) {
            i++;
        }
        // A number needs a digit after the optional minus and no word character after it: "-5" is
        // a value, while "-" and "12ab" are not.
        if (i > _pos && Character.isDigit(_text.charAt(i - 1)) && _wordLength(i) == 0) {
            _advance(i - _pos);
            return VALUE;
        }
        int length = _wordLength(_pos);
        if (length == 0) {
            _advance(1);
            return -1;
        }
        boolean isNull = _text.substring(_pos, _pos + length).equalsIgnoreCase("NULL");
        _advance(length);
        return isNull ? VALUE : -1;
    }

    protected int _wordLength(int from) {
        int i = from;
        while (i < _text.length() && (Character.isLetterOrDigit(_text.charAt(i)) || _text.charAt(i) == '_')) {
            i++;
        }
        return i - from;
    }

    protected void _skipWhitespace() {
        while (_pos < _text.length() && Character.isWhitespace(_text.charAt(_pos))) {
            _advance(1);
        }
    }

    /**
     * Only a line feed starts a new line, so CR LF counts as one line break and a lone CR just
     * moves the column.
     */
    protected void _advance(int count) {
        for (int i = 0; i < count; i++) {
            if (_text.charAt(_pos++) == '\n') {
                _line++;
                _column = 1;
            } else {
                _column++;
            }
        }
    }

    /**
     * Two-character symbols come first, so "<=" is not read as "<".
     */
    protected static final String[] SYMBOL_OPERATORS = { "!=", "<=", ">=", "<", ">", "=" };

    protected final String _text;
    protected final Folder.ObjectType _objectType;
    /**
     * The last token taken; its next is the one to look at.
     */
    protected Token _token;
    protected int _pos;
    protected int _line;
    protected int _column;
}
