package welredex.sa.plugin.folders.parser;

/**
 * Token kinds of the Smart Folder expression language and their images; ExpressionUtils replaces
 * the images of the kinds that name a class of tokens with translated text.
 */
public interface FolderExpressionParserConstants {

    /**
     * Each kind is the index of its image in tokenImage. The tokenizer never yields kinds 1 to 5,
     * and its error kind -1 has no image.
     */
    int EOF = 0;
    int AND = 6;
    int OR = 7;
    int NOT = 8;
    int LPAREN = 9;
    int RPAREN = 10;
    int OPERATOR = 11;
    int VALUE = 12;
    int ATTRIBUTE_NAME = 13;

    /**
     * Kinds 1 to 5 are the white space characters between tokens.
     */
    String[] tokenImage = {
        "<EOF>",
        "\" \"",
        "\"\\t\"",
        "\"\\n\"",
        "\"\\r\"",
        "\"\\f\"",
        "\"AND\"",
        "\"OR\"",
        "\"NOT\"",
        "\"(\"",
        "\")\"",
        "<OPERATOR>",
        "<VALUE>",
        "<ATTRIBUTE_NAME>",
    };
}
