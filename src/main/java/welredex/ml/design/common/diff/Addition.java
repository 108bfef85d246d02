package welredex.ml.design.common.diff;

import welredex.ml.protocol.Debug.PrettyPrinter;

import java.util.Collection;

/**
 * Diff operation for an added item.
 * 
 * @param <K>      key type
 * @param <E>      type of element that was added
 * @param <T>      type to restrict diff output to
 */
public class Addition<K,E,T> extends BaseDiffOp<K,E,T> {

	//////////////////////
	// CONSTRUCTION
	//////////////////////
	
	public Addition(DiffTypeId type, K key, E added) {
		// BaseDiffOp rejects a null type or key; the added value itself may be null.
		super(type, key, added);
	}


	//////////////////////
	// ACCESS
	//////////////////////

	public E getAdded() {
		return _value;
	}


	//////////////////////
	// UTILITY METHODS
	//////////////////////

	@Override
	public PrettyPrinter toString(PrettyPrinter p, DiffResources resources) {
		final DiffOpType type = DiffOpType.ADDITION;
		// Only the type and key reach the message; the added value is not formatted.
		return p.println(resources.format(_type, type, _key));
	}

	/**
	 * Adds an addition operation to the given operations collection.
	 * @param ops    operations collection
	 * @param type   diff type ID
	 * @param key    item key
	 * @param added  added item
	 */
	public static <L,F,U> void addTo(Collection<DiffOp<U>> ops, DiffTypeId type, 
			L key, F added) {
		// The output type U is chosen by the caller, so an op can be stored in any DiffOp<U>
		// collection.
		ops.add(new Addition<L,F,U>(type, key, added));
	}
}
