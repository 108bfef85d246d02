package welredex.ml.design.schema;

/**
 * A publication of a schema. No loader reads publications yet, so schemas hold none.
 */
public interface DPublication extends DObject {

};//interface
