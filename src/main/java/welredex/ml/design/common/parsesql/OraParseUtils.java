package welredex.ml.design.common.parsesql;

public interface OraParseUtils {
    
    /**
     * Only -- line comments and block comments spanning newlines.
     */
    public static final String _oraComments = "(?-s:--.*)|(?s:/\\*.*?\\*/)";
}
