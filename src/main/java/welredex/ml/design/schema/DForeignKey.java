/*
 * Describes a foreign key: the referenced primary-key table (catalog, schema, name, columns), the
 * referencing table and columns, update and delete rules, a name and deferrability. The rules and
 * deferrability are plain shorts. Helper compares two keys value by value so that implementations
 * can share one equality test.
 */
package welredex.ml.design.schema;

import welredex.ml.design.common.ObjectHelper;

public interface DForeignKey extends DObject {
    short getDeferrability();

    short getDeleteRule();

    String[] getFKColumnNames();

    String[] getFKFullColumnNames();

    String getFKName();

    String getFKTableCatalog();

    String getFKTableName();

    String getFKTableSchema();

    String[] getPKColumnNames();

    String[] getPKFullColumnNames();

    String getPKTableCatalog();

    String getPKTableName();

    String getPKTableSchema();

    short getUpdateRule();

    


    
    /**
     * Static comparison helpers that take the interface type, so any implementation can use them
     * in its equals.
     */
    public static class Helper {
        /**
         * Accepts any two objects. The same reference, including two nulls, is equal. A null or
         * non-DForeignKey on either side is unequal, and otherwise the check goes to
         * sameForeignKeys.
         */
        final public static boolean equalForeignKeys(
                Object o1, Object o2) 
        {
            
            if (o1 == o2) 
            {
                return true;
            } 
            else if ( !(o1 instanceof DForeignKey) 
                      ||  
                      !(o2 instanceof DForeignKey)) 
            {
                return false;
            } 
            else 
            {
                DForeignKey foreignKey1 = (DForeignKey)o1;
                DForeignKey foreignKey2 = (DForeignKey)o2;
                
                return sameForeignKeys(foreignKey1, foreignKey2);
            } //if
        } //method

        /**
         * Compares eleven values: the four primary-key-side values, the four foreign-key-side
         * values, and the update rule, delete rule and deferrability. getFKName is not compared,
         * so two keys that differ only in name count as equal.
         */
        final public static boolean sameForeignKeys(
                DForeignKey foreignKey1, 
                DForeignKey foreignKey2) 
        {
            
            if (foreignKey1 == foreignKey2) 
            {
                return true;
            } 
            else if (foreignKey1 == null  
                     || 
                     foreignKey2 == null) 
            {
                return false;
            } 
            else 
            {
                boolean pkTableCatalogsEqual =
                    ObjectHelper.equals(
                        foreignKey1.getPKTableCatalog(),
                        foreignKey2.getPKTableCatalog());
                boolean pkTableSchemasEqual =
                    ObjectHelper.equals(
                        foreignKey1.getPKTableSchema(),
                        foreignKey2.getPKTableSchema());
                boolean pkTableNamesEqual =
                    ObjectHelper.equals(
                        foreignKey1.getPKTableName(),
                        foreignKey2.getPKTableName());
                // Column arrays are compared with ObjectHelper.equals, the same helper used for
                // the scalar values.
                boolean pkColumnNamesEqual =
                    ObjectHelper.equals(
                        foreignKey1.getPKColumnNames(),
                        foreignKey2.getPKColumnNames());
                
                boolean fkTableCatalogsEqual =
                    ObjectHelper.equals(
                        foreignKey1.getFKTableCatalog(),
                        foreignKey2.getFKTableCatalog());
                boolean fkTableSchemasEqual =
                    ObjectHelper.equals(
                        foreignKey1.getFKTableSchema(),
                        foreignKey2.getFKTableSchema());
                boolean fkTableNamesEqual =
                    ObjectHelper.equals(
                        foreignKey1.getFKTableName(),
                        foreignKey2.getFKTableName());
                boolean fkColumnNamesEqual =
                    ObjectHelper.equals(
                        foreignKey1.getFKColumnNames(),
                        foreignKey2.getFKColumnNames());
                
                // The rules are shorts and are compared by value.
                boolean o1SatisfiesUpdateRule = 
                    (foreignKey1.getUpdateRule() 
                     ==
                     foreignKey2.getUpdateRule());
                
                boolean o1SatisfiesDeleteRule = 
                    (foreignKey1.getDeleteRule() 
                     ==
                     foreignKey2.getDeleteRule());
                
                boolean o1SatisfiesDeferability = 
                    (foreignKey1.getDeferrability() 
                     ==
                     foreignKey2.getDeferrability());
                
                // Every one of the eleven checks must hold. Any single difference, such as one
                // table schema, gives false.
                boolean allMatch =
                    pkTableCatalogsEqual
                    &&
                    pkTableSchemasEqual
                    &&
                    pkTableNamesEqual
                    &&
                    pkColumnNamesEqual
                    &&
                    fkTableCatalogsEqual
                    &&
                    fkTableSchemasEqual
                    &&
                    fkTableNamesEqual
                    &&
                    fkColumnNamesEqual
                    &&
                    o1SatisfiesUpdateRule
                    &&
                    o1SatisfiesDeleteRule
                    &&
                    o1SatisfiesDeferability;
                
                return allMatch;
                
            } //if
        } //sameForeignKeys

        
    } //class Helper
};
