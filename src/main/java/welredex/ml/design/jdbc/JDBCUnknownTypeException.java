/*
 * Reports a type that cannot be mapped, carrying its name and code and building the message from a
 * localized resource template.
 */
package welredex.ml.design.jdbc;

import welredex.ml.design.lang.ResourceSupport;

public class JDBCUnknownTypeException extends Exception {


    // private fields
    private String _typeName = null;
    private int _type = 0;



    // public constructors
    public JDBCUnknownTypeException( String typeName, short type ) {

        _typeName = typeName;
        _type = type;

    }



    // public constructors
    public JDBCUnknownTypeException( JDBCType type ) {

        _typeName = type.getName();
        _type = type.getJDBCType();

    }



    public String getMessage() {

        // Formats the resource string with the type name first and the code second.
        return ResourceSupport.format( ResourceSupport.getString( "TABLEMAPPING_UNKNOWN_JDBC_TYPE" ), _typeName, _type );

    }

}
