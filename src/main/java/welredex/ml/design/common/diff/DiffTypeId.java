package welredex.ml.design.common.diff;

/**
 * Identifies a type of diff; used as a key by DiffResources.
 */
public interface DiffTypeId {
}
