// Stand-in for the plug-in utility library's database-neutral column, which the plug-ins copy and paste between them.
package com.sybase.sqlanywhere.db;

public interface DBColumn
{
    String getName();

    String getBaseType();

    int getWidth();

    short getScale();

    boolean isNullAllowed();

    /** The kind of default value. */
    byte getValueType();

    /** The default value. */
    String getValue();

    boolean isValueLiteralString();

    String getComment();
}
