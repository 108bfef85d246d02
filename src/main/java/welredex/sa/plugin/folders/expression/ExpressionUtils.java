/*
 * Shared helpers for folder expressions: quoting and unquoting string literals, turning a parse
 * error into a localized message, fixed spellings for null and boolean values, and indentation for
 * debugString output. On first use of the class, a static initializer overwrites entries of the
 * parser's shared token-image table. Text later built from that table then shows localized
 * token-type names and plain keyword spellings.
 */
package welredex.sa.plugin.folders.expression;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.plugin.Support;
import welredex.sa.plugin.folders.parser.FolderExpressionParserConstants;
import welredex.sa.plugin.folders.parser.ParseException;
import welredex.sa.plugin.folders.parser.Token;

public class ExpressionUtils {

    static {
        // This runs once, when the class is initialized, and replaces entries in a static array
        // that every parser user shares; strings taken from it before then are not localized.
        FolderExpressionParserConstants.tokenImage[13] =
                Support.getString("SMARTFOLDEREDIT_TOKENTYPE_ATTRIBUTE_NAME");
        FolderExpressionParserConstants.tokenImage[11] =
                Support.getString("SMARTFOLDEREDIT_TOKENTYPE_OPERATOR");
        FolderExpressionParserConstants.tokenImage[12] =
                Support.getString("SMARTFOLDEREDIT_TOKENTYPE_VALUE");
        FolderExpressionParserConstants.tokenImage[0] =
                Support.getString("SMARTFOLDEREDIT_TOKENTYPE_EOF");

        // These keyword and parenthesis entries are set to bare text rather than to resource
        // strings.
        FolderExpressionParserConstants.tokenImage[6] = "AND";
        FolderExpressionParserConstants.tokenImage[7] = "OR";
        FolderExpressionParserConstants.tokenImage[8] = "NOT";
        FolderExpressionParserConstants.tokenImage[9] = "(";
        FolderExpressionParserConstants.tokenImage[10] = ")";
    }

    public static String quoteStringValue (final String value) {
        // Delegates to SQLAnyUtils.quote with a single-quote character, a zero character and two
        // true flags; unquoteStringValue passes the same arguments.
        return SQLAnyUtils.quote(value, '\'', (char) 0, true, true);
    }

    public static String unquoteStringValue (final String value) {
        return SQLAnyUtils.unquote(value, '\'', (char) 0, true, true);
    }


    /**
     * {@code ParseException}'s getMessage() doesn't do us much good for internationalization,
     * because it is constructed from tokenImage[] as given in the generated
     * {@code FolderExpressionParserConstants.tokenImage[]}. Specifically, the token types are not apparent,
     * and the strings in tokenImage[] do not carry through to translation. Therefore, where the
     * exception carries the expected token sequences, we construct an alternate message.
     * This method encapsulates that.
     */
    public static String getLocalizedMessage(final ParseException ex) {
        // When the exception carries no expected-token data, its own message is returned
        // unchanged.
        if (!ex.specialConstructor) {
            return ex.getMessage();
        } else {
            Token nextToken = ex.currentToken.next;
            int maxSize = 0;
            final StringBuilder sb1 = new StringBuilder();
            final StringBuilder sb2 = new StringBuilder();
            final StringBuilder sb3 = new StringBuilder();
            // Each expected sequence goes on its own line, indented by four spaces, as its token
            // images joined by spaces.
            sb1.append("    ");
            for (int i = 0; i < ex.expectedTokenSequences.length; i++) {
                if (maxSize < ex.expectedTokenSequences[i].length) {
                    maxSize = ex.expectedTokenSequences[i].length;
                }
                for (int j = 0; j < ex.expectedTokenSequences[i].length; j++) {
                    sb1.append(ex.tokenImage[ex.expectedTokenSequences[i][j]]).append(' ');
                }
                // A trailing "..." marks a sequence that does not end in token kind 0, whose image
                // the static block sets from the EOF resource key.
                if (ex.expectedTokenSequences[i][ex.expectedTokenSequences[i].length - 1] != 0) {
                    sb1.append("...");
                }
                sb1.append(ex.eol).append("    ");
            }
            // Shows at most as many upcoming tokens as the longest expected sequence; for example,
            // with expected lengths 1 and 2, up to two tokens after the last good one are echoed.
            for (int i = 0; i < maxSize; i++) {
                if (i != 0) {
                    sb2.append(' ');
                }
                // Stops at the end-of-input token and prints its localized image in place of token
                // text.
                if (nextToken.kind == 0) {
                    sb2.append(ex.tokenImage[0]);
                    break;
                }
                sb2.append(ex.add_escapes(nextToken.image));
                nextToken = nextToken.next;
            }
            // The first line reports the echoed tokens together with the line and column of the
            // first unexpected token.
            sb3.append(MessageText.format(
                    Support.getString("SMARTFOLDEREDIT_ERRM_ENCOUNTERED_TOKEN_AT_LINE_AND_COLUMN"),
                    new Object[]{sb2.toString(), Integer.valueOf(ex.currentToken.next.beginLine),
                    Integer.valueOf(ex.currentToken.next.beginColumn)}));
            sb3.append('\n');
            // The second line uses the singular resource key when exactly one sequence was
            // expected, and the "one of" key otherwise.
            sb3.append(MessageText.format(Support.getString(
                    ex.expectedTokenSequences.length == 1
                            ? "SMARTFOLDEREDIT_ERRM_EXPECTING"
                            : "SMARTFOLDEREDIT_ERRM_EXPECTING_ONE_OF"),
                    new Object[]{sb1.toString()}));
            return sb3.toString();
        }
    }

    /**
     * Spelling of the null value in expression text.
     */
    public static final String EXPR_STR_NULL = "NULL";

    /**
     * Three spellings for true (Yes, True, On) and three for false (No, False, Off).
     */
    public static final String EXPR_STR_YES = "Yes";
    public static final String EXPR_STR_TRUE = "True";
    public static final String EXPR_STR_ON = "On";
    public static final String EXPR_STR_NO = "No";
    public static final String EXPR_STR_FALSE = "False";
    public static final String EXPR_STR_OFF = "Off";

    /**
     * Appends four spaces per level; for example, an indent of 2 gives 8 spaces, and zero or a
     * negative indent appends nothing.
     */
    protected static void _appendIndent(final StringBuilder builder, final int indent) {
        for (int i = 0; i < indent; ++i) {
            builder.append("    ");
        }
    }



}
