package welredex.ml.design.common.parsesql;

public interface MssParseUtils {
    
    /**
     * Only -- line comments and block comments spanning newlines.
     */
    public static final String _mssComments = "(?-s:--.*)|(?s:/\\*.*?\\*/)";
}
