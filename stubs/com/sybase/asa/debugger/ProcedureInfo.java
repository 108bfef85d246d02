// Stand-in for the database engine's procedure debugger API: a debuggable object, and its procedure key: the kind in the top byte, the object's id below (a trigger's table id in bits 32-55).
package com.sybase.asa.debugger;

public class ProcedureInfo
{
    private static final int KIND_SHIFT = 56;
    private static final long PROCEDURE = 1, TRIGGER = 2, EVENT = 3, JAVA_CLASS = 4;
    private static final long ID_MASK = 0xFFFFFFFFL;
    private static final long TABLE_MASK = 0xFFFFFFL;

    public String name;
    public String owner;
    public long procedureKeyId;
    protected String _tableName;

    /** For a trigger, the name of its table, else null. */
    public String getTableName()
    {
        return _tableName;
    }

    private static long _key( long kind, long id )
    {
        return ( kind << KIND_SHIFT ) | ( id & ( ( 1L << KIND_SHIFT ) - 1 ) );
    }

    private static long _kind( long procedureKeyId )
    {
        return procedureKeyId >>> KIND_SHIFT;
    }

    public static long getProcedureKeyIdForStoredProcedureId( long procedureId )
    {
        return _key( PROCEDURE, procedureId & ID_MASK );
    }

    public static long getProcedureKeyIdForTriggerIdAndTableId( int triggerId, long tableId )
    {
        return _key( TRIGGER, ( ( tableId & TABLE_MASK ) << 32 ) | ( triggerId & ID_MASK ) );
    }

    public static long getProcedureKeyIdForEventId( int eventId )
    {
        return _key( EVENT, eventId & ID_MASK );
    }

    public static long getProcedureKeyIdForJavaClassId( long classId )
    {
        return _key( JAVA_CLASS, classId & ID_MASK );
    }

    public static boolean isStoredProcedure( long procedureKeyId )
    {
        return _kind( procedureKeyId ) == PROCEDURE;
    }

    public static boolean isTrigger( long procedureKeyId )
    {
        return _kind( procedureKeyId ) == TRIGGER;
    }

    public static boolean isEvent( long procedureKeyId )
    {
        return _kind( procedureKeyId ) == EVENT;
    }

    public static boolean isJavaClass( long procedureKeyId )
    {
        return _kind( procedureKeyId ) == JAVA_CLASS;
    }

    /** The object's id, or -1 when the key is of another kind. */
    public static long getStoredProcedureIdForProcedureKeyId( long procedureKeyId )
    {
        return isStoredProcedure( procedureKeyId ) ? procedureKeyId & ID_MASK : -1;
    }

    public static long getTriggerIdForProcedureKeyId( long procedureKeyId )
    {
        return isTrigger( procedureKeyId ) ? procedureKeyId & ID_MASK : -1;
    }

    public static long getEventIdForProcedureKeyId( long procedureKeyId )
    {
        return isEvent( procedureKeyId ) ? procedureKeyId & ID_MASK : -1;
    }
}
