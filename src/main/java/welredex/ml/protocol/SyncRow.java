package welredex.ml.protocol;

import java.util.Vector;

/**
 * SyncRow. A row of column values exchanged during synchronization.
 */
public interface SyncRow {
    public static final int UNASSIGNED_COLUMN = 0;
    public static final int NULL_COLUMN = 1;
    public static final int INTEGER_COLUMN = 2;
    public static final int OBJECT_COLUMN = 3;
    /*
     * Values for the operation (token stored as first col.
     */
    public static final int SS_OPCODE_DONE = 0;
    public static final int SS_OPCODE_INSERT = 1;
    public static final int SS_OPCODE_DELETE = 2;
    public static final int SS_OPCODE_UPDATE = 3;
    /**
     * These opcodes carry a 4-byte payload that readers skip before the next row opcode.
     */
    public static final int SS_OPCODE_NEWMAXROW = 4;
    public static final int SS_OPCODE_ERROR = 5;
    public static final int SS_OPCODE_LOST_INSERT = 6;
    /**
     * These opcodes carry a 2-byte warning code and no row.
     */
    public static final int SS_OPCODE_WARNING = 7;
    public static final int SS_OPCODE_LAST_DOWNLOAD_TS = 8;
    public static final int SS_OPCODE_ERROR_LOG = 9;
    public static final int SS_OPCODE_TRUNCATE = 10;
    
    /**
     * The column order here decides the order of the prefix bits and values on the wire.
     */
    public SyncColumn getColumn(int index);
    public Vector<SyncColumn> getColumns();
    public int getColumnCount();
    public int getOpcode();
    
    /**
     * Readers call this before filling a row so values from an earlier row do not remain.
     */
    public boolean reset(Vector<SyncColumn> columnData);
    public void clear();
    /*
     * Copy the metadata and column values of the supplied row into this row.
     */
    public void copyFrom(SyncRow row);
    
    public boolean getBoolean(int index);
    public int getInt(int index);
    public long getLong(int index);
    public Object getObject(int index);
    public String getString(int index);
    public byte[] getChunk(int index, int nbytes);
    public byte[] getBytes(int index);
    
    public int getState(int index);
    
    public void setBoolean(int index, boolean value);
    public void setInt(int index, int value);
    public void setLong(int index, long value);
    public void setObject(int index, Object value);
    public void addChunk(int index, byte[] bytes, int offset);
    
    /*
     * Does the column hold an object ?
     */
    public boolean hasObject(int index);
    
    /*
     * Is the column null for this row ?
     */
    public boolean isNull(int index);
        
    public void setOpcode(int opcode);
    /**
     * Get the prefix data for the row
     */
    public byte[] getPrefix(int size);
    public int getBlobCount();
    /**
     * Bytes needed for one null bit per nullable column and one sign bit per signed column.
     */
    public int getPrefixSize();
}
