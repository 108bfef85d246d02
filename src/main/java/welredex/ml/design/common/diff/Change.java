package welredex.ml.design.common.diff;

import welredex.ml.protocol.Debug.PrettyPrinter;

import java.util.Collection;

/**
 * Diff operation describing a change of a single item described by the difference between
 * old and new same-type versions of an item. 
 * 
 * <P>
 * The change itself can be broken up into more operations "sub-changes", which are contained
 * within the Diff structure. Without sub-changes, the change is a replacement of the old
 * value by the new one.
 *
 * @param <K>      key type
 * @param <E>      type of element that is changing
 * @param <T>      type to restrict diff output to
 */
public class Change<K,E,T> extends BaseDiffOp<K,E,T> {
	
	//////////////////////
	// FIELDS
	//////////////////////
	
	private final E _newValue;
	/**
	 * When this is null the change is printed as a plain replacement of the old value with the new
	 * one; otherwise the nested ops are printed.
	 */
	private final Diff<E> _diff;
	
	
	//////////////////////
	// CONSTRUCTION
	//////////////////////
	
	/**
	 * Constructs with the specified ID, key, and the old and new values.
	 * Uses {@link #Change(DiffTypeId, Object, Object, Object, Diff)} with no sub-operations.
	 * @param type   type ID
	 * @param key    key
	 * @param oldVal old value
	 * @param newVal new value
	 */
	public Change(DiffTypeId type, K key, E oldVal, E newVal) {
		this(type, key, oldVal, newVal, null);
	}
	
	/**
	 * Constructs with the specified ID, key, the old and new values, and sub-operations.
	 * @param type   type ID
	 * @param key    key
	 * @param oldVal old value
	 * @param newVal new value
	 * @param diff   list of sub-change operations
	 */
	public Change(DiffTypeId type, K key, E oldVal, E newVal, Diff<E> diff) {
		// The old value is stored in the shared _value field, so getOld returns what the base
		// class holds.
		super(type, key, oldVal);
		_newValue = newVal;
		_diff = diff;
	}


	//////////////////////
	// ACCESS
	//////////////////////
	
	public E getOld() {
		return _value;
	}
	
	public E getNew() {
		return _newValue;
	}
	
	public Diff<E> getDiff() {
		return _diff;
	}

	
	//////////////////////
	// UTILITY METHODS
	//////////////////////
	
	@Override
	public PrettyPrinter toString(PrettyPrinter p, DiffResources resources) {
		if (_diff == null) {
			final DiffOpType type = DiffOpType.REPLACEMENT;
			// A replacement passes the old and new values as format arguments instead of the key,
			// so replacement resources take two arguments while the others take one.
			return p.println(resources.format(_type, type, _value, _newValue));
		}
		p.println(resources.format(_type, DiffOpType.CHANGE, _key));
		// Sub-ops are printed one level deeper, and nested Changes recurse with the same printer;
		// decrement restores the level afterwards.
		p.increment();
		// print all the sub-diffs
		for(DiffOp<?> diff : _diff) {
			diff.toString(p, resources);
		}
		p.decrement();
		return p;
	}


	/**
	 * Adds a change operation to the given operations collection.
	 * NOTE that the key is the same as the type ID.
	 * @param ops      operations collection
	 * @param type     diff type ID
	 * @param oldItem  old value of item
	 * @param newItem  new value of item
	 */
	public static <F,U> void addTo(Collection<DiffOp<U>> ops, DiffTypeId type, F oldItem, F newItem) {
		// The type ID doubles as the key, so it has to be acceptable wherever the key is formatted
		// or compared.
		addTo(ops, type, type, oldItem, newItem, null);
	}

	/**
	 * Adds a change operation to the given operations collection.
	 * @param ops      operations collection
	 * @param type     diff type ID
	 * @param key      item key
	 * @param oldItem  old value of item
	 * @param newItem  new value of item
	 */
	public static <L,F,U> void addTo(Collection<DiffOp<U>> ops, DiffTypeId type, L key, F oldItem, F newItem) {
		// The diff is null here, so the op prints as a REPLACEMENT.
		addTo(ops, type, key, oldItem, newItem, null);
	}

	/**
	 * Adds a change operation with sub-operations to the given operations collection.
	 * @param ops      operations collection
	 * @param type     diff type ID
	 * @param key      item key
	 * @param oldItem  old value of item
	 * @param newItem  new value of item
	 * @param diff     list of sub-change operations
	 */
	public static <L,F,U> void addTo(Collection<DiffOp<U>> ops, DiffTypeId type, L key, F oldItem, F newItem, Diff<F> diff) {
		// Diff<F> is stored as the element diff type, while the op is filed in a collection of
		// DiffOp<U>.
		ops.add(new Change<L,F,U>(type, key, oldItem, newItem, diff));
	}
}
