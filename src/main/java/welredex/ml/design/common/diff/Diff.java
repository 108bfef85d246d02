package welredex.ml.design.common.diff;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

/**
 * Immutable collection of diff ops.
 * 
 * @param <T> restrict to the list to a particular target type
 */
public class Diff<T> extends AbstractCollection<DiffOp<T>> {

	/** The list of operations for this collection. */
	private final Collection<DiffOp<T>> _ops;
	
	
	//////////////////////
	// CONSTRUCTION
	//////////////////////
	
	/**
	 * Constructs immutably with a copy of the given operation list.
	 */
	public Diff(Collection<DiffOp<T>> ops) {
		// The ops are copied, so later changes to the caller's collection are not seen; the ops
		// themselves are shared, not copied.
		_ops = Collections.unmodifiableCollection(new ArrayList<DiffOp<T>>(ops));
	}


	//////////////////////
	// ACCESS
	//////////////////////

	@Override
	public Iterator<DiffOp<T>> iterator() {
		// The iterator comes from an unmodifiable view, so remove() throws
		// UnsupportedOperationException.
		return _ops.iterator();
	}

	@Override
	public int size() {
		return _ops.size();
	}
}
