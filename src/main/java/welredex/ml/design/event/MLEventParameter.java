/*
 * Describes the parameters that event scripts receive, each as a record of name, mode, JDBC type,
 * length, nullability and optionality, and offers the known ones as shared static instances.
 * Private nested subclasses fix the type, mode and length for one family, so each constant states
 * only what differs. Callers read the descriptors through getters only.
 */
package welredex.ml.design.event;

import welredex.ml.design.jdbc.JDBCType;

import java.util.logging.Logger;

public class MLEventParameter
{
    /**
     * Mode values returned by getMode: 0 for a value passed in only, 1 for one passed in and out.
     */
    public static final int MODE_IN = 0;
    public static final int MODE_INOUT = 1;

    /**
     * IntInOut gives mode 1 with INTEGER type, so these three are the only in-out integer
     * parameters here; all Int constants are mode 0.
     */
    public static final MLEventParameter ACTION_CODE = new IntInOut("action_code");
    public static final MLEventParameter AUTH_STATUS = new IntInOut("auth_status");
    public static final MLEventParameter BYTES = new Int("bytes");
    /**
     * Built with the constructor directly, as no nested family yields a VARCHAR of length 5.
     */
    public static final MLEventParameter ODBC_STATE = new MLEventParameter("ODBC_state", MODE_IN, JDBCType.VARCHAR, 5, false, false);
    
    public static final MLEventParameter DELETED_ROWS = new Int("deleted_rows");
    public static final MLEventParameter ERROR_CODE = new Int("error_code");
    /**
     * ERROR_MESSAGE and ERROR_MESSAGE_INOUT share the name "error_message" but differ: TEXT, mode
     * in, length 0 versus VARBINARY, mode in-out, length 1024. getName alone cannot tell them
     * apart, so compare mode or type too, or use the constants by identity.
     */
    public static final MLEventParameter ERROR_MESSAGE = new Text("error_message");
    public static final MLEventParameter ERROR_MESSAGE_INOUT = new MLEventParameter("error_message", MODE_INOUT, JDBCType.VARBINARY, 1024, false, false);
    public static final MLEventParameter ERRORS = new Int("errors");
    public static final MLEventParameter FETCHED_ROWS = new Int("fetched_rows");
    public static final MLEventParameter FILTERED_ROWS = new Int("filtered_rows");
    public static final MLEventParameter GENERATION_NUMBER = new IntInOut("generation_number");

    /**
     * Nullable but not optional, as are both plain-text password parameters below.
     */
    public static final MLEventParameter HASHED_USER_PASSWORD = new Binary20("hashed_user_password", true, false);
    /**
     * Carries its own name "hashed_new_password", distinct from HASHED_USER_PASSWORD, so a lookup
     * by name can tell the two apart.
     */
    public static final MLEventParameter HASHED_NEW_PASSWORD = new Binary20("hashed_new_password", true, false);
    
    public static final MLEventParameter LAST_DOWNLOAD = new Timestamp("last_download");
    public static final MLEventParameter LAST_UPLOAD = new Timestamp("last_upload");
    
    public static final MLEventParameter ML_USERNAME = new Varchar128("ml_username");
    public static final MLEventParameter PUBLICATION_NAME = new Varchar128("publication_name");
    /**
     * The only optional constant here: optional true, nullable false.
     */
    public static final MLEventParameter REMOTE_PARAMETER = new Varchar128("remote_parameter", false, true);
    public static final MLEventParameter SYNC_OK = new Int("sync_ok");
    public static final MLEventParameter TABLE = new Varchar128("table");
    public static final MLEventParameter USER_PASSWORD = new Varchar128("user_password", true, false);
    public static final MLEventParameter USER_NEW_PASSWORD = new Varchar128("user_new_password", true, false);
    public static final MLEventParameter WARNINGS = new Int("warnings");
    
    private static final Logger logger = PackageLogger.logger;
 
    /**
     * Package-private, so only this package can build descriptors beyond the constants; arguments
     * are stored unchecked, so null name or type is accepted.
     */
    MLEventParameter(String name, int mode, JDBCType type, int length, boolean nullable, boolean optional) {
        _mode = mode;
        _name = name;
        _type = type;
        _length = length;
        _nullable = nullable;
        _optional = optional;
    }
    
    /**
     * 0 for the INTEGER, TEXT and TIMESTAMP families, which fix no size; VARCHAR families give
     * 128, BINARY 20.
     */
    public int getLength() {
        return _length;
    }
    
    public int getMode() {
        return _mode;
    }
    
    public String getName() {
        return _name;
    }
    
    public JDBCType getType() {
        return _type;
    }
    
    public boolean isNullable() {
        return _nullable;
    }
    
    public boolean isOptional() {
        return _optional;
    }
            
    /**
     * Written only in the constructor and read through the getters above.
     */
    private int _length;
    private int _mode;
    private String _name;
    private boolean _nullable;
    private boolean _optional;
    private JDBCType _type;
    
    /**
     * Fixes BINARY, length 20 and mode in; the one-argument form also makes the parameter
     * non-nullable and not optional.
     */
    private static class Binary20 extends MLEventParameter
    {
        Binary20(String name) {
            super(name, MODE_IN, JDBCType.BINARY, 20, false, false);
        }
        
        Binary20(String name, boolean nullable, boolean optional) {
            super(name, MODE_IN, JDBCType.BINARY, 20, nullable, optional);
        }
    }

    /**
     * INTEGER, mode in, length 0, non-nullable and not optional; IntInOut differs only in mode.
     */
    private static class Int extends MLEventParameter
    {
        Int(String name) {
            super(name, MODE_IN, JDBCType.INTEGER, 0, false, false);
        }
    }
    
    private static class IntInOut extends MLEventParameter
    {
        IntInOut(String name) {
            super(name, MODE_INOUT, JDBCType.INTEGER, 0, false, false);
        }
    }
    
    /**
     * TEXT with length 0 and mode in.
     */
    private static class Text extends MLEventParameter
    {
        Text(String name) {
            super(name, MODE_IN, JDBCType.TEXT, 0, false, false);
        }
        
        Text(String name, boolean nullable, boolean optional) {
            super(name, MODE_IN, JDBCType.TEXT, 0, nullable, optional);
        }
    }
    
    /**
     * LAST_DOWNLOAD and LAST_UPLOAD use the one-argument form, so both are non-nullable and not
     * optional.
     */
    private static class Timestamp extends MLEventParameter
    {
        Timestamp(String name) {
            super(name, MODE_IN, JDBCType.TIMESTAMP, 0, false, false);
        }
        
        Timestamp(String name, boolean nullable, boolean optional) {
            super(name, MODE_IN, JDBCType.TIMESTAMP, 0, nullable, optional);
        }
    }
    
    /**
     * VARCHAR of length 128, mode in; the three-argument form lets passwords be nullable and
     * REMOTE_PARAMETER optional.
     */
    private static class Varchar128 extends MLEventParameter
    {
        Varchar128(String name) {
            super(name, MODE_IN, JDBCType.VARCHAR, 128, false, false);
        }
        
        Varchar128(String name, boolean nullable, boolean optional) {
            super(name, MODE_IN, JDBCType.VARCHAR, 128, nullable, optional);
        }
    }    
}
