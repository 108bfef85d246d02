package welredex.ml.design.common.diff;

import welredex.ml.protocol.Debug.PrettyPrinter;

import java.util.Collection;

/**
 * This is a diff op for an item that exists only in the old collection; the value held is the
 * removed item.
 */
public class Deletion<K,E,T> extends BaseDiffOp<K,E,T> {

	//////////////////////
	// CONSTRUCTION
	//////////////////////
	
	public Deletion(DiffTypeId type, K key, E deleted) {
		super(type, key, deleted);
	}


	//////////////////////
	// ACCESS
	//////////////////////

	public E getDeleted() {
		return _value;
	}


	//////////////////////
	// UTILITY METHODS
	//////////////////////

	@Override
	public PrettyPrinter toString(PrettyPrinter p, DiffResources resources) {
		// Only the key is formatted; the deleted value is not shown.
		return p.println(resources.format(_type, DiffOpType.DELETION, _key));
	}

	/**
	 * Adds a deletion operation to the given operations collection.
	 * @param ops     operations collection
	 * @param type    diff type ID
	 * @param key     item key
	 * @param deleted deleted item
	 */
	public static <L,F,U> void addTo(Collection<DiffOp<U>> ops, DiffTypeId type, L key, F deleted) {
		// BaseDiffOp throws on a null key, so the key getter must never return null for deleted
		// items.
		ops.add(new Deletion<L,F,U>(type, key, deleted));
	}
}
