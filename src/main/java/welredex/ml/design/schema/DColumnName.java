/*
 * Names a column: it gives the name, says whether that name is usable, converts to a column
 * reference and matches names with or without case.
 */
package welredex.ml.design.schema;

public interface DColumnName {
    
    
    DColumnReference asColumnReference();

    
    
    String getName();

    
    
    boolean isColumnNameValid();

    
    
    
    
    
    
    
    
    boolean matchesName(DColumnName columnName, boolean caseSensitive);

}; //interface
