package welredex.ml.design.event;

import welredex.ml.design.schema.DTableName;
import welredex.ml.design.schema.DTableReference;

/**
 * Represents a MobiLink event which relates to a particular
 * table, such as the download_delete_cursor, download_cursor,
 * upload_insert, upload_update, upload_delete and upload_fetch events.
 * 
 */
public class MLTableEvent extends MLEvent {
    public MLTableEvent(MLEventID eventID, DTableName t){
    	super(eventID);
    	// super(eventID) runs before this check, so the superclass receives a null ID before this
    	// constructor rejects it. A null t throws NullPointerException at the next line.
    	if (eventID == null || eventID.isConnectionEvent()){
    		throw new IllegalArgumentException("MLEventID is null or not a table event");
        }
        _table = t.asTableReference();
    }
    
    /**
     * @param eventID
     * @param tableName reference to the table in the form of [owner.]name
     */
    public MLTableEvent(MLEventID eventID, String tableName) {
        // The string is in the form [owner.]name.
        this(eventID, new DTableReference(tableName));
    }
    
    /**
     * @return the table for this script event
     */
    public DTableReference getTable() {
        return _table;
    }

    private DTableReference _table;
}
