/*
 * A key for hash-based lookup that exposes the object it was made from through getSource. The
 * nested maker interfaces let an object produce its key from a Collator, and optionally from a
 * default DHashComparator as well.
 */
package welredex.ml.design.schema;

import java.text.Collator;

public interface DHashKey {

    
    
    public int hashCode();
    


    
    public boolean equals(final Object obj);



    
    public interface DHashKeyMaker {

        
        
        public DHashKey asHashKey(final Collator collator);

    }; //interface DHashKeyMaker

    
    
    
    
    
    
    
    public interface DHashKeyMakerComp {
        
        
        public DHashKey asHashKey(
            final Collator collator, 
            final DHashComparator defaultComparator);
        
    }; //interface DHashKeyMakerComp


    
    public Object getSource();

};
