package welredex.ml.design.schema;

import welredex.ml.design.common.XMLObject;

/**
 * Parent interface for all design model objects that can be saved to XML.
 */
public interface DObject extends XMLObject {

  /** Returns the factory that created this object. */
  public Factory getFactory();

};//interface
