/*
 * Defines a closed set of synchronization event identifiers, each either a connection event or a
 * table event. They are built as static constants of two private subclasses, which add a "c_" or
 * "t_" prefix to the event name to form a unique name. The constants are then gathered into one
 * ordered array per kind. A static block stamps each constant's ordinal with its array index and
 * indexes it by unprefixed event name in one map per kind. Lookups by ordinal or by name go
 * through those arrays and maps, while equality, hashing and string form rest on the prefixed
 * unique name, so a connection and a table event sharing a name stay distinct.
 */
package welredex.ml.design.event;

import welredex.ml.design.common.ObjectHelper;
import welredex.ml.design.common.StringHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

/**
 * <CODE>MLEventID</CODE> uniquely identifies each event type.
 * <P>
 * Each ID has a name, ordinal and parameter list.
 */


public abstract class MLEventID

  implements Comparable, MLEventName
{

    /**
     * C_AUTHENTICATE_FILE_TRANSFER event
     */
    public static final MLEventID C_AUTHENTICATE_FILE_TRANSFER = new CID("authenticate_file_transfer" 
                                                                         
      );

    /**
     * C_AUTHENTICATE_PARAMETERS event
     */
    public static final MLEventID C_AUTHENTICATE_PARAMETERS = new CID("authenticate_parameters" 
                                                                      
      );

    /**
     * C_AUTHENTICATE_USER event
     */
    public static final MLEventID C_AUTHENTICATE_USER = new CID("authenticate_user" 
                                                                
      );

    /**
     * C_AUTHENTICATE_USER_HASHED event
     */
    public static final MLEventID C_AUTHENTICATE_USER_HASHED = new CID("authenticate_user_hashed" 
                                                                       
      );

    /**
     * C_BEGIN_CONNECTION event
     */
    public static final MLEventID C_BEGIN_CONNECTION = new CID("begin_connection" 
                                                               
      );

    /**
     * C_BEGIN_CONNECTION_AUTOCOMMIT event
     */
    public static final MLEventID C_BEGIN_CONNECTION_AUTOCOMMIT = new CID("begin_connection_autocommit" 
                                                                          
      );

    /**
     * C_BEGIN_DOWNLOAD event
     */
    public static final MLEventID C_BEGIN_DOWNLOAD = new CID("begin_download" 
                                                             
      );

    /**
     * C_BEGIN_PUBLICATION event
     */
    public static final MLEventID C_BEGIN_PUBLICATION = new CID("begin_publication" 
                                                                
      );

    /**
     * C_BEGIN_SYNCHRONIZATION event
     */
    public static final MLEventID C_BEGIN_SYNCHRONIZATION = new CID("begin_synchronization" 
                                                                    
      );

    /**
     * C_BEGIN_UPLOAD event
     */
    public static final MLEventID C_BEGIN_UPLOAD = new CID("begin_upload" 
                                                           
      );

    /**
     * C_DOWNLOAD_STATISTICS event
     */
    public static final MLEventID C_DOWNLOAD_STATISTICS = new CID("download_statistics" 
                                                                  
      );

    /**
     * C_END_CONNECTION event
     */
    public static final MLEventID C_END_CONNECTION = new CID("end_connection" 
                                                             
      );

    /**
     * C_END_DOWNLOAD event
     */
    public static final MLEventID C_END_DOWNLOAD = new CID("end_download" 
                                                           
      );

    /**
     * C_END_PUBLICATION event
     */
    public static final MLEventID C_END_PUBLICATION = new CID("end_publication" 
                                                              
      );

    /**
     * C_END_SYNCHRONIZATION event
     */
    public static final MLEventID C_END_SYNCHRONIZATION = new CID("end_synchronization" 
                                                                  
      );

    /**
     * C_END_UPLOAD event
     */
    public static final MLEventID C_END_UPLOAD = new CID("end_upload" 
                                                         
      );

    /**
     * C_GENERATE_NEXT_LAST_DOWNLOAD_TIMESTAMP event
     */
    public static final MLEventID C_GENERATE_NEXT_LAST_DOWNLOAD_TIMESTAMP = new CID("generate_next_last_download_timestamp" 
                                                                                    
      );

    /**
     * C_HANDLE_DOWNLOAD_DATA event
     */
    public static final MLEventID C_HANDLE_DOWNLOAD_DATA = new CID("handle_DownloadData" 
                                                                   
      );

    /**
     * C_HANDLE_ERROR event
     */
    public static final MLEventID C_HANDLE_ERROR = new CID("handle_error" 
                                                           
      );

    /**
     * C_HANDLE_ODBC_ERROR event
     */
    public static final MLEventID C_HANDLE_ODBC_ERROR = new CID("handle_odbc_error" 
                                                                
      );

    /**
     * C_HANDLE_UPLOAD_DATA event
     */
    public static final MLEventID C_HANDLE_UPLOAD_DATA = new CID("handle_UploadData" 
                                                                 
      );

    /**
     * C_MODIFY_ERROR_MESSAGE event
     */
    public static final MLEventID C_MODIFY_ERROR_MESSAGE = new CID("modify_error_message" 
                                                                   
      );

    /**
     * C_MODIFY_LAST_DOWNLOAD_TIMESTAMP event
     */
    public static final MLEventID C_MODIFY_LAST_DOWNLOAD_TIMESTAMP = new CID("modify_last_download_timestamp" 
                                                                             
      );

    /**
     * C_MODIFY_NEXT_LAST_DOWNLOAD_TIMESTAMP event
     */
    public static final MLEventID C_MODIFY_NEXT_LAST_DOWNLOAD_TIMESTAMP = new CID("modify_next_last_download_timestamp" 
                                                                                  
      );

    /**
     * C_MODIFY_USER event
     */
    public static final MLEventID C_MODIFY_USER = new CID("modify_user" 
                                                          
      );

    /**
     * C_NONBLOCKING_DOWNLOAD_ACK event
     */
    public static final MLEventID C_NONBLOCKING_DOWNLOAD_ACK = new CID("nonblocking_download_ack" 
                                                                       
      );

    /**
     * C_PUBLICATION_NONBLOCKING_DOWNLOAD_ACK event
     */
    public static final MLEventID C_PUBLICATION_NONBLOCKING_DOWNLOAD_ACK = new CID("publication_nonblocking_download_ack" 
                                                                                   
      );

    /**
     * C_PREPARE_FOR_DOWNLOAD event
     */
    public static final MLEventID C_PREPARE_FOR_DOWNLOAD = new CID("prepare_for_download" 
                                                                   
      );

    /**
     * C_REPORT_ERROR event
     */
    public static final MLEventID C_REPORT_ERROR = new CID("report_error" 
                                                           
      );

    /**
     * C_REPORT_ODBC_ERROR event
     */
    public static final MLEventID C_REPORT_ODBC_ERROR = new CID("report_odbc_error" 
                                                                
      );

    /**
     * C_SYNCHRONIZATION_STATISTICS event
     */
    public static final MLEventID C_SYNCHRONIZATION_STATISTICS = new CID("synchronization_statistics" 
                                                                         
      );

    /**
     * C_TIME_STATISTICS event
     */
    public static final MLEventID C_TIME_STATISTICS = new CID("time_statistics" 
                                                              
      );

    /**
     * C_UPLOAD_STATISTICS event
     */
    public static final MLEventID C_UPLOAD_STATISTICS = new CID("upload_statistics" 
                                                                
      );

    /**
     * T_BEGIN_DOWNLOAD event
     */
    public static final MLEventID T_BEGIN_DOWNLOAD = new TID("begin_download" 
                                                             
      );

    /**
     * T_BEGIN_DOWNLOAD_DELETES event
     */
    public static final MLEventID T_BEGIN_DOWNLOAD_DELETES = new TID("begin_download_deletes" 
                                                                     
      );

    /**
     * T_BEGIN_DOWNLOAD_ROWS event
     */
    public static final MLEventID T_BEGIN_DOWNLOAD_ROWS = new TID("begin_download_rows" 
                                                                  
      );

    /**
     * T_BEGIN_SYNCHRONIZATION event
     */
    public static final MLEventID T_BEGIN_SYNCHRONIZATION = new TID("begin_synchronization" 
                                                                    
      );

    /**
     * T_BEGIN_UPLOAD event
     */
    public static final MLEventID T_BEGIN_UPLOAD = new TID("begin_upload" 
                                                           
      );

    /**
     * T_BEGIN_UPLOAD_DELETES event
     */
    public static final MLEventID T_BEGIN_UPLOAD_DELETES = new TID("begin_upload_deletes" 
                                                                   
      );

    /**
     * T_BEGIN_UPLOAD_ROWS event
     */
    public static final MLEventID T_BEGIN_UPLOAD_ROWS = new TID("begin_upload_rows" 
                                                                
      );

    /**
     * T_DOWNLOAD_CURSOR event
     */
    public static final MLEventID T_DOWNLOAD_CURSOR = new TID("download_cursor" 
                                                              
      );

    /**
     * T_DOWNLOAD_DELETE_CURSOR event
     */
    public static final MLEventID T_DOWNLOAD_DELETE_CURSOR = new TID("download_delete_cursor" 
                                                                     
      );

    /**
     * T_DOWNLOAD_STATISTICS event
     */
    public static final MLEventID T_DOWNLOAD_STATISTICS = new TID("download_statistics" 
                                                                  
      );

    /**
     * T_END_DOWNLOAD event
     */
    public static final MLEventID T_END_DOWNLOAD = new TID("end_download" 
                                                           
      );

    /**
     * T_END_DOWNLOAD_DELETES event
     */
    public static final MLEventID T_END_DOWNLOAD_DELETES = new TID("end_download_deletes" 
                                                                   
      );

    /**
     * T_END_DOWNLOAD_ROWS event
     */
    public static final MLEventID T_END_DOWNLOAD_ROWS = new TID("end_download_rows" 
                                                                
      );

    /**
     * T_END_SYNCHRONIZATION event
     */
    public static final MLEventID T_END_SYNCHRONIZATION = new TID("end_synchronization" 
                                                                  
      );

    /**
     * T_END_UPLOAD event
     */
    public static final MLEventID T_END_UPLOAD = new TID("end_upload" 
                                                         
      );

    /**
     * T_END_UPLOAD_DELETES event
     */
    public static final MLEventID T_END_UPLOAD_DELETES = new TID("end_upload_deletes" 
                                                                 
      );

    /**
     * T_END_UPLOAD_ROWS event
     */
    public static final MLEventID T_END_UPLOAD_ROWS = new TID("end_upload_rows" 
                                                              
      );

    /**
     * T_RESOLVE_CONFLICT event
     */
    public static final MLEventID T_RESOLVE_CONFLICT = new TID("resolve_conflict" 
                                                               
      );

    /**
     * T_SYNCHRONIZATION_STATISTICS event
     */
    public static final MLEventID T_SYNCHRONIZATION_STATISTICS = new TID("synchronization_statistics" 
                                                                         
      );

    /**
     * T_TIME_STATISTICS event
     */
    public static final MLEventID T_TIME_STATISTICS = new TID("time_statistics" 
                                                              
      );

    /**
     * T_UPLOAD_DELETE event
     */
    public static final MLEventID T_UPLOAD_DELETE = new TID("upload_delete" 
                                                            
      );

    /**
     * T_UPLOAD_FETCH event
     */
    public static final MLEventID T_UPLOAD_FETCH = new TID("upload_fetch" 
                                                           
      );

    /**
     * T_UPLOAD_FETCH_COLUMN_CONFLICT event
     */
    public static final MLEventID T_UPLOAD_FETCH_COLUMN_CONFLICT = new TID("upload_fetch_column_conflict" 
                                                                           
      );

    /**
     * T_UPLOAD_INSERT event
     */
    public static final MLEventID T_UPLOAD_INSERT = new TID("upload_insert" 
                                                            
      );

    /**
     * T_UPLOAD_NEW_ROW_INSERT event
     */
    public static final MLEventID T_UPLOAD_NEW_ROW_INSERT = new TID("upload_new_row_insert" 
                                                                    
      );

    /**
     * T_UPLOAD_OLD_ROW_INSERT event
     */
    public static final MLEventID T_UPLOAD_OLD_ROW_INSERT = new TID("upload_old_row_insert" 
                                                                    
      );

    /**
     * T_UPLOAD_STATISTICS event
     */
    public static final MLEventID T_UPLOAD_STATISTICS = new TID("upload_statistics" 
                                                                
      );

    /**
     * T_UPLOAD_UPDATE event
     */
    public static final MLEventID T_UPLOAD_UPDATE = new TID("upload_update" 
                                                            
      );

    /**
     * Equality comparison with another object.
     * <P>
     * @param obj The object to compare with.
     * @return <CODE>true</CODE> if the two objects are equal; <CODE>false</CODE> otherwise.
     */
    public boolean equals(Object obj) {
        // A null argument fails this test too, so equals(null) returns false, and no object of
        // another type ever compares equal.
        if (!(obj instanceof MLEventID)) {
            return false;
        }
        MLEventID that = (MLEventID) obj;
        // Only the prefixed unique name is compared, so C_BEGIN_DOWNLOAD ("c_begin_download") and
        // T_BEGIN_DOWNLOAD ("t_begin_download") are unequal even though both have the event name
        // "begin_download"; ordinal, kind flag and parameters are not consulted.
        return StringHelper.equals(_uniqueName, that._uniqueName);
    }

    /**
     * Obtain the set of connection events.
     */
    public static MLEventID[] getConnectionEvents() {
        // Hands back C_VALUES itself rather than a copy, so storing into the returned array
        // changes what kindOf(int, true) finds for every later caller.
        return C_VALUES;
    }

    /**
     * Obtain the ordered list of connection events.
     */
    public static List<MLEventID> getConnectionEventsAsList() {
        // Builds a new list holding the 33 connection events in ordinal order, so callers may add
        // or remove entries without touching C_VALUES; the elements are still the shared
        // constants.
        ArrayList<MLEventID> list = new ArrayList<MLEventID>(C_VALUES.length);
        for (int i = 0; i < C_VALUES.length; i++) list.add(C_VALUES[i]);
        return list;
    }

    /**
     * Obtain the event's name.
     */
    public String getEventName() {
        // The unprefixed name, e.g. "begin_download" for both C_BEGIN_DOWNLOAD and
        // T_BEGIN_DOWNLOAD; it is the key kindOf(String, boolean) looks up, so it is unique only
        // within one kind.
        return _eventName;
    }

    /**
     * Obtain the event's parameters.
     */
    public MLEventParameter[] getParameters() {
        // Returns the stored array itself. Every constant here is created with a name only, so
        // Java's varargs supplies a zero-length array and none of them returns null.
        return _parameters;
    }

    /**
     * Get the event's ordinal, which is its index into the associated values array.
     */
    public int getOrdinal() {
        // C_BEGIN_CONNECTION and T_BEGIN_UPLOAD both report 4, so ordinals are unique only within
        // a kind; they follow array position, not declaration order, which is why
        // C_PREPARE_FOR_DOWNLOAD gets 26 and C_PUBLICATION_NONBLOCKING_DOWNLOAD_ACK, declared
        // before it, gets 27.
        return _ordinal;
    }

    /**
     * Obtain the set of table events.
     */
    public static MLEventID[] getTableEvents() {
        // Like getConnectionEvents, this is T_VALUES itself, so writes into the result change
        // later kindOf(int, false) lookups.
        return T_VALUES;
    }

    /**
     * Obtain the ordered list of table events.
     */
    public static List<MLEventID> getTableEventsAsList() {
        // A fresh list of the 28 table events in ordinal order, independent of T_VALUES.
        ArrayList<MLEventID> list = new ArrayList<MLEventID>(T_VALUES.length);
        for (int i = 0; i < T_VALUES.length; i++) list.add(T_VALUES[i]);
        return list;
    }

    /**
     * Unique identifier for event.
     */
    public String getUniqueName() {
        // Event name with its "c_" or "t_" prefix; this is the identity that equals, hashCode and
        // toString rely on.
        return _uniqueName;
    }

    /**
     * Generate hash code for event.
     */
    public int hashCode() {
        // Precomputed once in the constructor from the unique name, so it stays consistent with
        // equals, which also looks only at the unique name.
        return _hashCode;
    }

    /**
     * Test whether the event is a connection event or not.
     */
    public boolean isConnectionEvent() {
        // True for every constant built through CID and false for every one built through TID; it
        // picks the array and map kindOf uses and is the first sort key in compareTo.
        return _connEvent;
    }

    /**
     * Obtain the identifier for the kind of event corresponding
     * to the given ordinal.
     */
    public static MLEventID kindOf(int ordinal, boolean connection) {
        // The flag selects the value array: kindOf(4, true) gives C_BEGIN_CONNECTION while
        // kindOf(4, false) gives T_BEGIN_UPLOAD.
        MLEventID[] values = connection ? C_VALUES : T_VALUES;
        // Out-of-range ordinals yield null instead of an ArrayIndexOutOfBoundsException:
        // kindOf(-1, true) and kindOf(33, true) both return null, and the valid table range is 0
        // to 27.
        if (ordinal >= 0 && ordinal < values.length)
            return values[ordinal];
        else
            return null;
    }

    /**
     * Obtain the identifier for the kind of event corresponding
     * to the event name.
     */
    public static MLEventID kindOf(String eventName, boolean connection) {
        // Any name that StringHelper.isEmptyOrNull accepts returns null without touching the maps.
        if (!StringHelper.isEmptyOrNull(eventName)) {
            // The key is the unprefixed event name and matching is exact and case-sensitive:
            // kindOf("begin_download", false) gives T_BEGIN_DOWNLOAD, kindOf("c_begin_download",
            // true) finds nothing and returns null, and "handle_DownloadData" must keep its
            // capitals to reach C_HANDLE_DOWNLOAD_DATA.
            return ( connection ? C_MAP : T_MAP ).get(eventName);
        } else {
            return null;
        }
    }

    /**
     * Used internally to set the events according to their ordinal.
     * This depends on the static values defined for this purpose.
     */
    private void setOrdinal(int ordinal) {
        // Private and called only from the static block; until that block runs every instance
        // reports ordinal 0, so ordinals mean nothing while the class is still initializing.
        _ordinal = ordinal;
    }

    /**
     * String representation of event.
     */
    public String toString() {
        // Returns the prefixed name, e.g. "t_resolve_conflict", so the printed form tells the two
        // kinds apart.
        return _uniqueName;
    }

    /**
     * Fixed at construction by the subclass: true via CID, false via TID.
     */
    private boolean _connEvent;
    private String _eventName;
    /**
     * Prefix plus event name; the only field that equals and hashCode depend on.
     */
    private String _uniqueName;
    /**
     * The varargs array passed to the constructor, held without copying.
     */
    private MLEventParameter[] _parameters;
    private int _ordinal;
    /**
     * Cached so hashCode does no work per call; it stays valid because _uniqueName is assigned
     * only in the constructor.
     */
    private int _hashCode;

    //----------------------- Factory Construction -----------------------

    private MLEventID(boolean connEvent, String name, String uniqueName, MLEventParameter ... params) {
        // The ordinal is not set here; it comes later from the static block, since the arrays that
        // define positions are built only after all constants exist.
        _connEvent = connEvent;
        _eventName = name;
        _uniqueName = uniqueName;
        _parameters = params;


        // Computed after _uniqueName is assigned because it reads that field; placed earlier it
        // would hash null instead.
        _hashCode = ObjectHelper.hashCode(17, _uniqueName);
    }

    /**
     * Requires an MLEventID: any other type throws ClassCastException at the cast, and null throws
     * NullPointerException when its flag is read.
     */
    public int compareTo(Object obj) {
        MLEventID event = (MLEventID) obj;
        if (_connEvent == event._connEvent) {
            // Within one kind the order is by array position, e.g. C_END_UPLOAD (15) against
            // C_BEGIN_UPLOAD (9) returns 6; ordinals lie in 0..32, so the subtraction cannot
            // overflow.
            return _ordinal - event._ordinal;
        } else {
            // Across kinds every connection event sorts before every table event regardless of
            // ordinal: C_UPLOAD_STATISTICS (32) against T_BEGIN_DOWNLOAD (0) returns -1, and the
            // reverse returns 1.
            if (_connEvent && !event._connEvent) {
                return -1;
            } else {
                return 1;
            }
        }
    }

    //----------------------- Unique Kind -----------------------

    private static class CID extends MLEventID {
        private CID(String name, MLEventParameter ... params) {
            // Marks the event as a connection event and prepends "c_", so "begin_download" becomes
            // the unique name "c_begin_download".
            super(true, name, C_PREFIX + name, params);
        }
    }

    /**
     * A compile-time constant, so the compiler inlines it into CID's constructor; that is why the
     * constants above can use it although it is declared later. A computed value here would still
     * be null while they are created, giving names like "nullbegin_download".
     */
    private static final String C_PREFIX = "c_";

    private static class TID extends MLEventID {
        private TID(String name, MLEventParameter ... params) {
            // Table-event counterpart of CID: flag false and prefix "t_", so "resolve_conflict"
            // becomes "t_resolve_conflict".
            super(false, name, T_PREFIX + name, params);
        }
    }

    /**
     * Must stay a constant expression for the same reason as C_PREFIX, since TID constants are
     * created before this line.
     */
    private static final String T_PREFIX = "t_";

    //----------------------- Events -----------------------

    //
    // Ordinals are the indexes into the following arrays, which are
    // kept in alphabetical order by event name.
    //

    //----------------------- Connection Events -----------------------

    /**
     * The connection events in order.
     */
    private static final MLEventID[] C_VALUES = new MLEventID[] {
        C_AUTHENTICATE_FILE_TRANSFER,
        C_AUTHENTICATE_PARAMETERS,
        C_AUTHENTICATE_USER,
        C_AUTHENTICATE_USER_HASHED,
        C_BEGIN_CONNECTION,
        C_BEGIN_CONNECTION_AUTOCOMMIT,
        C_BEGIN_DOWNLOAD,
        C_BEGIN_PUBLICATION,
        C_BEGIN_SYNCHRONIZATION,
        C_BEGIN_UPLOAD,
        C_DOWNLOAD_STATISTICS,
        C_END_CONNECTION,
        C_END_DOWNLOAD,
        C_END_PUBLICATION,
        C_END_SYNCHRONIZATION,
        C_END_UPLOAD,
        C_GENERATE_NEXT_LAST_DOWNLOAD_TIMESTAMP,
        C_HANDLE_DOWNLOAD_DATA,
        C_HANDLE_ERROR,
        C_HANDLE_ODBC_ERROR,
        C_HANDLE_UPLOAD_DATA,
        C_MODIFY_ERROR_MESSAGE,
        C_MODIFY_LAST_DOWNLOAD_TIMESTAMP,
        C_MODIFY_NEXT_LAST_DOWNLOAD_TIMESTAMP,
        C_MODIFY_USER,
        C_NONBLOCKING_DOWNLOAD_ACK,
        C_PREPARE_FOR_DOWNLOAD,
        C_PUBLICATION_NONBLOCKING_DOWNLOAD_ACK,
        C_REPORT_ERROR,
        C_REPORT_ODBC_ERROR,
        C_SYNCHRONIZATION_STATISTICS,
        C_TIME_STATISTICS,
        C_UPLOAD_STATISTICS,
    };

    /**
     * Map of connection events by event name.
     */
    private static final HashMap<String, MLEventID> C_MAP = new HashMap<String, MLEventID>();

    //----------------------- Table Events -----------------------

    /**
     * The table events in order.
     */
    private static final MLEventID[] T_VALUES = new MLEventID[] {
        T_BEGIN_DOWNLOAD,
        T_BEGIN_DOWNLOAD_DELETES,
        T_BEGIN_DOWNLOAD_ROWS,
        T_BEGIN_SYNCHRONIZATION,
        T_BEGIN_UPLOAD,
        T_BEGIN_UPLOAD_DELETES,
        T_BEGIN_UPLOAD_ROWS,
        T_DOWNLOAD_CURSOR,
        T_DOWNLOAD_DELETE_CURSOR,
        T_DOWNLOAD_STATISTICS,
        T_END_DOWNLOAD,
        T_END_DOWNLOAD_DELETES,
        T_END_DOWNLOAD_ROWS,
        T_END_SYNCHRONIZATION,
        T_END_UPLOAD,
        T_END_UPLOAD_DELETES,
        T_END_UPLOAD_ROWS,
        T_RESOLVE_CONFLICT,
        T_SYNCHRONIZATION_STATISTICS,
        T_TIME_STATISTICS,
        T_UPLOAD_DELETE,
        T_UPLOAD_FETCH,
        T_UPLOAD_FETCH_COLUMN_CONFLICT,
        T_UPLOAD_INSERT,
        T_UPLOAD_NEW_ROW_INSERT,
        T_UPLOAD_OLD_ROW_INSERT,
        T_UPLOAD_STATISTICS,
        T_UPLOAD_UPDATE,
    };

    /**
     * Map of table events by event name.
     */
    private static final HashMap<String, MLEventID> T_MAP = new HashMap<String, MLEventID>();

    static {
        // Static initializers run in textual order, so this block sees C_VALUES, C_MAP, T_VALUES
        // and T_MAP already assigned; moved above any of them it would dereference null.
        for (int i = 0; i < C_VALUES.length; i++) {
            MLEventID type = C_VALUES[i];
            // The ordinal becomes the array index, which is what lets kindOf(int, boolean) recover
            // the constant as values[ordinal].
            type.setOrdinal(i);
            // Keyed by unprefixed name; a repeated event name within one array would overwrite the
            // earlier map entry, though both constants would keep their own ordinals.
            C_MAP.put(type.getEventName(), type);
        }
        for (int i = 0; i < T_VALUES.length; i++) {
            MLEventID type = T_VALUES[i];
            type.setOrdinal(i);
            // A map separate from C_MAP, so the same name such as "begin_download" resolves to a
            // different constant for each kind.
            T_MAP.put(type.getEventName(), type);
        }
    }

    /**
     * Assigned only after the static block above has run, so code inside that block cannot use it.
     */
    private static final Logger logger = PackageLogger.logger;

}
