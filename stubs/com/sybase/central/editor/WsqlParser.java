// Stand-in for the host program's editor API (com.sybase.central.editor): a scanner for SQL text.
package com.sybase.central.editor;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class WsqlParser extends PlainParser {

    protected static final Set<String> KEYWORDS = new HashSet<String>(Arrays.asList(
        "add", "all", "alter", "and", "any", "as", "asc", "begin", "between", "by", "call", "case", "check",
        "close", "commit", "constraint", "create", "cursor", "declare", "default", "delete", "desc", "distinct",
        "drop", "else", "elseif", "end", "event", "exception", "exists", "fetch", "for", "foreign", "from",
        "function", "grant", "group", "having", "if", "in", "index", "inner", "insert", "into", "is", "join",
        "key", "left", "like", "loop", "not", "null", "on", "open", "or", "order", "outer", "primary",
        "procedure", "publication", "references", "return", "returns", "revoke", "right", "rollback", "select",
        "set", "table", "then", "to", "trigger", "union", "unique", "update", "user", "using", "values", "view",
        "when", "where", "while", "with"));

    public static Parser getInstance() {
        return new WsqlParser();
    }

    protected WsqlParser() {
        super(KEYWORDS, false, "--[^\\n]*|//[^\\n]*|/\\*.*?(\\*/|\\z)", "'(?:[^']|'')*'?|\"(?:[^\"]|\"\")*\"?");
        _blockBegin = "BEGIN";
        _blockEnd = "END";
        _statementEnd = ";";
    }
}
