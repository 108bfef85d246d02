package welredex.ml.design.common.parsesql;

public interface AseParseUtils {
    
    /**
     * Only -- line comments and block comments spanning newlines.
     */
    public static final String _aseComments = "(?-s:--.*)|(?s:/\\*.*?\\*/)";
}
