package welredex.ml.design.common.parsesql;

public interface Db2ParseUtils {
        
        /**
         * Same alternatives as ASA: //, -- and multi-line block comments.
         */
        public static final String _db2Comments = "(?-s://.*)|(?-s:--.*)|(?s:/\\*.*?\\*/)";
}
