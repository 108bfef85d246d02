package welredex.ml.design.common.diff;

/**  
 * Type of diff operation.
 */
public enum DiffOpType {
    
		/**
		 * Each constant selects a resource per DiffTypeId in DiffResources.
		 */
		ADDITION,  // item added
		DELETION,  // item deleted
		CHANGE,	   // item changed, with sub changes
		/**
		 * REPLACEMENT is used by Change when it has no sub-diff, and its message takes the old and
		 * new values.
		 */
		REPLACEMENT// value replaced, without sub changes
}
