package welredex.sa.plugin.folders.parser;

/**
 * One token of a Smart Folder expression, as read by {@link FolderExpressionParser}. Lines and
 * columns start at 1; the end position is that of the token's last character.
 */
public class Token {

    /**
     * The kind of the token, one of the kinds of {@link FolderExpressionParserConstants}.
     */
    public int kind;

    public int beginLine;
    public int beginColumn;
    public int endLine;
    public int endColumn;

    /**
     * The text of the token as it stands in the expression.
     */
    public String image;

    /**
     * The token after this one, or null when it has not been read yet.
     */
    public Token next;

    /**
     * The parser keeps one such empty token as the head before the first token read.
     */
    public Token() {
    }

    /**
     * The positions stay 0 and next stays null.
     */
    public Token(int kind, String image) {
        this.kind = kind;
        this.image = image;
    }

    @Override
    public String toString() {
        return image;
    }
}
