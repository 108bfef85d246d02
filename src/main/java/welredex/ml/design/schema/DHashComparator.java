/*
 * Pluggable hash and equality over DHashKey values, where the hash may cover only part of the key.
 */
package welredex.ml.design.schema;

public interface DHashComparator 
{
    
    public int partialHashCode(final DHashKey key);

    
    
    public boolean areEqual(final DHashKey key1, final DHashKey key2);
    
};
