// Stand-in for the host program's editor API (com.sybase.central.editor): a token found by a Parser.
package com.sybase.central.editor;

public class Token {

    /** The token's kind; the parser's getCategory maps it to a colouring category. */
    public int kind;

    /** The offset of the token's first character in the text. */
    public int beginsAt;

    public String image;

    public String toString() {
        return image;
    }
}
