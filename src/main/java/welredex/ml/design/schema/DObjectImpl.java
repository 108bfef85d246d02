/*
 * Abstract base that joins the shared XML object base class with DObject. Subclasses must
 * implement getFactory.
 */
package welredex.ml.design.schema;

import welredex.ml.design.common.XMLObjectImpl;

public abstract class DObjectImpl  extends XMLObjectImpl 
                                   implements DObject {

    protected DObjectImpl() {}

    
    public abstract Factory getFactory();
    
};
