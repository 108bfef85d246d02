// Stand-in for the host program's editor API (com.sybase.central.editor): a scanner for Java source.
package com.sybase.central.editor;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class JavaParser extends PlainParser {

    protected static final Set<String> KEYWORDS = new HashSet<String>(Arrays.asList(
        "abstract", "boolean", "break", "byte", "case", "catch", "char", "class", "continue", "default", "do",
        "double", "else", "extends", "false", "final", "finally", "float", "for", "if", "implements", "import",
        "instanceof", "int", "interface", "long", "new", "null", "package", "private", "protected", "public",
        "return", "short", "static", "super", "switch", "synchronized", "this", "throw", "throws", "true", "try",
        "void", "volatile", "while"));

    public static Parser getInstance() {
        return new JavaParser();
    }

    protected JavaParser() {
        super(KEYWORDS, true, "//[^\\n]*|/\\*.*?(\\*/|\\z)", "\"(?:[^\"\\\\\\n]|\\\\.)*\"?|'(?:[^'\\\\\\n]|\\\\.)*'?");
        _blockBegin = "{";
        _blockEnd = "}";
        _statementEnd = ";";
    }
}
