/*
 * Parses smart folder expressions over tables, checking the printed tree and its evaluation on
 * sample tables, and for bad input the ParseException's offending token, its position and the kind
 * expected last.
 */
package welredex.sa.plugin.folders.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import welredex.sa.SATable;
import welredex.sa.plugin.Folder;
import welredex.sa.plugin.folders.expression.EmptyExpression;
import welredex.sa.plugin.folders.expression.FolderExpression;

/**
 * Smart folder expressions: the tree the parser builds and what it matches, and where it points
 * at an invalid expression.
 */
public class FolderExpressionParserTest {

    /**
     * A table with only owner and name set, enough for the expressions below.
     */
    static SATable table(String owner, String name) {
        SATable table = new SATable(null);
        table.setOwner(owner);
        table.setName(name);
        return table;
    }

    /** AND binds tighter than OR; keywords and operators ignore case and spacing; '' is a quote. */
    @Test
    public void validExpressionsBuildTheirTreeAndMatch() throws ParseException {
        assertSame(EmptyExpression.getInstance(), FolderExpressionParser.getExpression("  ", Folder.ObjectType.TABLE));

        FolderExpression expression = FolderExpressionParser.getExpression(
                "name starts   with 'ord' and not ( Owner = 'DBA' )\nOR Name = 'it''s'", Folder.ObjectType.TABLE);
        // The nesting shows AND grouped inside OR; keywords come out upper case and the doubled
        // quote stays doubled.
        assertEquals("( ( Name STARTS WITH 'ord' AND NOT ( Owner = 'DBA' ) ) OR Name = 'it''s' )", expression.toString());
        // Orders starts with ord in another case and GROUPO is not DBA, so the AND side holds; for
        // DBA and Orders both sides fail, and DBA with it's matches the OR side.
        assertEquals(Boolean.TRUE, expression.evaluate(table("GROUPO", "Orders")));
        assertEquals(Boolean.FALSE, expression.evaluate(table("DBA", "Orders")));
        assertEquals(Boolean.TRUE, expression.evaluate(table("DBA", "it's")));

        FolderExpression isNull = FolderExpressionParser.getExpression("Shared IS NOT NULL", Folder.ObjectType.TABLE);
        // Shared is never set on the sample table, so IS NOT NULL gives FALSE.
        assertEquals(Boolean.FALSE, isNull.evaluate(table("DBA", "t")));
    }

    /** The exception names the token after the last good one, with its line and column. */
    @Test
    public void invalidExpressionsPointAtTheOffendingToken() {
        String[][] cases = {
            // expression, offending token, line, column, expected kind
            { "Name = ", "", "1", "8", "12" },
            { "Name == 'x'", "=", "1", "7", "12" },
            { "( Name = 'x'", "", "1", "13", "10" },
            { "Name = 'x'\n  Owner = 'y'", "Owner", "2", "3", "0" },
            { "Name = 'abc", "'abc", "1", "8", "12" },
            { "Name = 'x' AND", "", "1", "15", "13" },
        };
        for (String[] c : cases) {
            try {
                FolderExpressionParser.getExpression(c[0], Folder.ObjectType.TABLE);
                fail(c[0]);
            } catch (ParseException e) {
                assertTrue(c[0], e.specialConstructor);
                // currentToken is the last token accepted, so next is the offending one: in "Name
                // == 'x'" the second = sits at column 7, and at the end of input the token's image
                // is empty.
                Token token = e.currentToken.next;
                assertEquals(c[0], c[1], token.image);
                assertEquals(c[0], Integer.parseInt(c[2]), token.beginLine);
                assertEquals(c[0], Integer.parseInt(c[3]), token.beginColumn);
                // The first kind of the last expected sequence is compared with the fifth column.
                int[][] expected = e.expectedTokenSequences;
                assertEquals(c[0], Integer.parseInt(c[4]), expected[expected.length - 1][0]);
            }
        }
    }
}
