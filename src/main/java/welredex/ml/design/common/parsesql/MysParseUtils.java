package welredex.ml.design.common.parsesql;

public interface MysParseUtils {
    
    /**
     * Adds # line comments to -- and multi-line block comments.
     */
    public static final String _mysComments = "(?-s:#.*)|(?-s:--.*)|(?s:/\\*.*?\\*/)";
}
