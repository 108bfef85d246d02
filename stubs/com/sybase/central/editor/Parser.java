// Stand-in for the host program's editor API (com.sybase.central.editor): a scanner that splits an editor's text into tokens for colouring.
package com.sybase.central.editor;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

public interface Parser {

    void ReInit(InputStream in);

    void ReInit(Reader reader);

    /** Scans the next token; getToken, getBeginOffset and getEndOffset then describe it. */
    Token getNextToken();

    Token getToken(int index);

    int getBeginOffset();

    /** The offset of the token's last character. */
    int getEndOffset();

    char readChar() throws IOException;

    /** The colouring category of a token kind: 0 plain, 1 keyword, 2 comment, 4 string, 6 number, 7 operator. */
    int getCategory(int kind);

    String getBlockBegin();

    String getBlockEnd();

    String getStatementEnd();

    boolean isCaseSensitive();

    boolean isScanWholeDocument();
}
