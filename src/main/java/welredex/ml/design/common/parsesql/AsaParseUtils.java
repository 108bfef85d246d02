package welredex.ml.design.common.parsesql;

public interface AsaParseUtils {
    
    /**
     * Line comments start with // or --, and the block alternative may span newlines.
     */
    public static final String _asaComments = "(?-s://.*)|(?-s:--.*)|(?s:/\\*.*?\\*/)";
}
