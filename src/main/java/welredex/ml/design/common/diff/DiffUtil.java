package welredex.ml.design.common.diff;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.Set;

public class DiffUtil {
	
	/**
	 * Private constructor so that this class will not be instantiated.
	 */
	private DiffUtil() {
		// This throws even when called through reflection, so the class cannot be instantiated at
		// all.
		throw new UnsupportedOperationException("DiffUtil is non-instantiable");
	}
	
	/**
	 * Computes pair-wise diffs on two arrays of items matched up by key.
	 * See {@link #diffByKey(Collection, DiffTypeId, Collection, Collection, KeyGetter, Comparator, Differ)}.
	 * 
	 * @param <K>         key type
	 * @param <E>         type of objects to compare
	 * @param <T>         the desired output diff type
	 * @param ops         the collection to add the resulting diff operations to
	 * @param type        the diff type of each item being differenced
	 * @param pairA       the first set of items
	 * @param pairB       the second set of items
	 * @param keyGetter   a key getter that gets the key of an item
	 * @param keyComp     a comparator of keys
	 * @param differ      a differ that given a pair of items can compute a diff among them
	 * @return the given operations collection
	 */
	public static <K,E,T> Collection<DiffOp<T>> diffByKey(
			final Collection<DiffOp<T>> ops,
			final DiffTypeId             type,
			E[]                           pairA,
			E[]                           pairB,
			final KeyGetter<K,E>         keyGetter,
			final Comparator<K>          keyComp,
			final Differ<E>              differ) {
		// Arrays are copied into lists because diffByKeyList sorts them in place, which must not
		// reorder the caller's arrays.
		return diffByKeyList(ops,
							 type, 
							 listOf(pairA), 
							 listOf(pairB), 
							 keyGetter,
							 keyComp,
							 differ);
	}

	/**
	 * Computes pair-wise diffs on two collections of items matched up by key.
	 * 
	 * <p>Both collections are copied and sorted by key. Items with equal keys are diffed
	 * with the differ and a change is added if the diff is not empty; items only in the
	 * first collection become deletions, items only in the second become additions.
	 * 
	 * @param <K>         key type
	 * @param <E>         type of objects to compare
	 * @param <T>         the desired output diff type
	 * @param ops         the collection to add the resulting diff operations to
	 * @param type        the diff type of each item being differenced
	 * @param pairA       the first list of items
	 * @param pairB       the second list of items
	 * @param keyGetter   a key getter that gets the key of an item
	 * @param keyComp     a comparator of keys
	 * @param differ      a differ that given a pair of items can compute a diff among them
	 * @return the given operations collection
	 */
	public static <K,E,T> Collection<DiffOp<T>> diffByKey(
			final Collection<DiffOp<T>> ops,
			final DiffTypeId             type,
			Collection<E>                pairA,
			Collection<E>                pairB,
			final KeyGetter<K,E>         keyGetter,
			final Comparator<K>          keyComp,
			final Differ<E>              differ) {
		// Copying also turns null collections into empty lists, so a null side makes every item on
		// the other side an addition or a deletion.
		return diffByKeyList(ops,
				             type, 
				             listOf(pairA), 
				             listOf(pairB), 
				             keyGetter,
				             keyComp,
				             differ);
	}
	
	/**
	 * Sorts both lists by key and walks them together, adding changes, additions and
	 * deletions to the operations collection.
	 * 
	 * @param <K>         key type
	 * @param <E>         type of objects to compare
	 * @param <T>         the desired output diff type
	 * @param ops         the collection to add the resulting diff operations to
	 * @param type        the diff type of each item being differenced
	 * @param pairA       the first list of items, sorted in place
	 * @param pairB       the second list of items, sorted in place
	 * @param keyGetter   a key getter that gets the key of an item
	 * @param keyComp     a comparator of keys
	 * @param differ      a differ that given a pair of items can compute a diff among them
	 * @return the given operations collection
	 */
	private static <K,E,T> Collection<DiffOp<T>> diffByKeyList(
			final Collection<DiffOp<T>> ops,
			final DiffTypeId             type,
			final List<E>                pairA,
			final List<E>                pairB,
			final KeyGetter<K,E>         keyGetter,
			final Comparator<K>          keyComp,
			final Differ<E>              differ) {
		
		// make a compatible Comparator
		final Comparator<E> cmp = new Comparator<E>() {
			@Override
			public int compare(E o1, E o2) {
				// The key getter runs on every comparison, so keys are computed many times and
				// must stay stable while sorting.
				return keyComp.compare(keyGetter.getKey(o1), keyGetter.getKey(o2));
			}
		};
		
		// Both lists must be sorted with the same ordering for the merge walk below to line up
		// matching keys.
		Collections.sort(pairA, cmp);
		Collections.sort(pairB, cmp);
		
		final IterCursor<E> itA = new IterCursor<E>(pairA.iterator());
		final IterCursor<E> itB = new IterCursor<E>(pairB.iterator());
		// keep iterating as long as neither has finished
		
		while(!itA.done() && !itB.done()) {
			final E oElemA = itA.cur();
			final E oElemB = itB.cur();
			// Equal keys are paired one to one in sorted order; with duplicate keys the pairing
			// depends on sort order, which is stable for equal elements.
			final int at = cmp.compare(oElemA, oElemB);
			if (at == 0) {
				// same key: diff the two items
				Diff<E> diff = differ.diff(oElemA, oElemB);
				// Matching items with an empty diff produce no op, so unchanged items are left out
				// of the output.
				if (diff.size() != 0) {
					Change.<K,E,T>addTo(ops, type, keyGetter.getKey(itA.cur()), oElemA, oElemB, diff);
				}
				itA.move();
				itB.move();
			}
			else if (at > 0) {
				// key only in the second list
				Addition.<K,E,T>addTo(ops, type, keyGetter.getKey(itB.cur()), itB.cur());
				itB.move();
			}
			else if (at < 0) {
				// key only in the first list
				Deletion.<K,E,T>addTo(ops, type, keyGetter.getKey(itA.cur()), itA.cur());
				itA.move();
			}
		}
		// process any left over iteratorA items as deletions
		while(!itA.done()) {
			Deletion.<K,E,T>addTo(ops, type, keyGetter.getKey(itA.cur()), itA.cur());
			itA.move();
		}
		// process any left over iteratorB items as additions
		while(!itB.done()) {
			Addition.<K,E,T>addTo(ops, type, keyGetter.getKey(itB.cur()), itB.cur());
			itB.move();
		}
		return ops;
	}

	/**
	 * This is the array form of diffByClosest; the arrays are copied into lists, and null arrays
	 * are treated as empty.
	 */
	public static <K,E,T> Collection<DiffOp<T>> diffByClosest(
			final Collection<DiffOp<T>> ops,
			final DiffTypeId             type,
			E[]                           pairA,
			E[]                           pairB,
			final KeyGetter<K,E>         keyGetter,
			final Differ<E>              differ) {
		return diffByClosest(ops, type, 
			 listOf(pairA), 
			 listOf(pairB), 
			 keyGetter,
			 differ);
	}

	/**
	 * Computes pair-wise diffs on two collections of items without relying on keys to match them.
	 * 
	 * <p>Each element in one collection is compared (using the differ) to each of the elements in
	 * the other, and the pairs with the smallest diffs are matched first. Unmatched items of the
	 * first collection become deletions, unmatched items of the second become additions.
	 * 
	 * @param <K>         key type
	 * @param <E>         type of objects to compare
	 * @param <T>         the desired output diff type
	 * @param ops         the collection to add the resulting diff operations to
	 * @param type        the diff type of each item being differenced
	 * @param pairA       the first set of items
	 * @param pairB       the second set of items
	 * @param keyGetter   a key getter that gets the key of an item
	 * @param differ      a differ that given a pair of items can compute a diff among them
	 * @return the given operations collection
	 */
	public static <K,E,T> Collection<DiffOp<T>> diffByClosest(
			final Collection<DiffOp<T>> ops,
			final DiffTypeId             type,
			Collection<E>                pairA,
			Collection<E>                pairB,
			final KeyGetter<K,E>         keyGetter,
			final Differ<E>              differ) {
		// compute all the diffs
		final Queue<DiffedPair<E>> pairs = new PriorityQueue<DiffedPair<E>>();
		// generate every pair
		int iA = 0;
		for(E oElemA : pairA) {
			// Every pair is diffed, so the cost is the product of the two sizes; for example, 100
			// by 100 items means 10,000 differ calls.
			int iB = 0;
			for(E oElemB : pairB) {
				Diff<E> diff = differ.diff(oElemA, oElemB);
				// DiffedPair throws on null items, so neither collection may contain null.
				pairs.add(new DiffedPair<E>(oElemA, oElemB, diff, iA, iB++));
			}
			iA++;
		}
		// walk every option in order of the least number of diffs to most, gobbling up each option, and the
		// internal operations for them.  We do this so that we don't do anything that has already been
		// consumed.
		final Set<Integer> procElemsA = new HashSet<Integer>();
		final Set<Integer> procElemsB = new HashSet<Integer>();
		E oLastB = null;
		// we'll just keep popping off the pairs, we exit when we hit the bottom
		for(DiffedPair<E> pair; (pair = pairs.poll()) != null;) {
			// if we haven't used this object yet
			if (!procElemsA.contains(pair.leftIdx) && !procElemsB.contains(pair.rightIdx)) {
				procElemsA.add(pair.leftIdx);
				procElemsB.add(pair.rightIdx);
				// don't store anything if there is no difference
				if (pair.diff.size() != 0) {
					Change.<K,E,T>addTo(ops, type, keyGetter.getKey(pair.left), pair.left, pair.right, pair.diff);
				}
			}
		}
		// generate deletions for all the left over items of the first collection
		int idxA = 0;
		for(E oElem : pairA) {
			if (!procElemsA.contains(idxA++)) {
				Deletion.<K,E,T>addTo(ops, type, keyGetter.getKey(oElem), oElem);
			}
		}
		// generate additions for all the left over items of the second collection
		int idxB = 0;
		for(E oElem : pairB) {
			if (!procElemsB.contains(idxB++)) {
				Addition.<K,E,T>addTo(ops, type, keyGetter.getKey(oElem), oElem);
			}
		}
		return ops;
	}

	/** Converts an array to a list. */
	private static <E> List<E> listOf(E[] arr) {
		// The result is a mutable copy, because the sorting step needs a list it may change.
		return arr == null ? Collections.<E>emptyList() : new ArrayList<E>(Arrays.asList(arr));
	}

	/** Converts a collection to a list. */
	private static <E> List<E> listOf(Collection<? extends E> c) {
		// A null collection becomes an immutable empty list; sorting an empty list never changes
		// it, so this causes no failure.
		return c == null ? Collections.<E>emptyList() : new ArrayList<E>(c);
	}

	/** Pairs sorted by the number of diffs resulting from the diff of the two items. */
	private static class DiffedPair<E> implements Comparable<DiffedPair<E>> {
		
		public final E left;
		public final E right;
		public final Diff<E> diff;
		public final int leftIdx;
		public final int rightIdx;
		
		public DiffedPair(E left, E right, Diff<E> diff, int leftIdx, int rightIdx) {
			this.left = left;
			this.right = right;
			this.diff = diff;
			this.leftIdx = leftIdx;
			this.rightIdx = rightIdx;
			if (left == null) {
				throw new NullPointerException("null left");
			}
			if (right == null) {
				throw new NullPointerException("null right");
			}
			if (diff == null) {
				throw new NullPointerException("null diff");
			}
		}
		
		@Override
		public int compareTo(DiffedPair<E> e) {
			// Pairs are ordered only by how many ops their diff has; ties come out of the
			// PriorityQueue in no defined order.
			return new Integer(diff.size()).compareTo(e.diff.size());
		}
	}
	
	/**
	 * Iterator cursor class.
	 */
	private static class IterCursor<E> {
		
		/** The last value computed. */
		private E _cur;
		/** True if the iterator is done. */
		private boolean _done;
		/** The decorated iterator underlying this instance. */
		private final Iterator<E> _it;
		
		public IterCursor(Iterator<E> it) {
			_it = it;
			// This reads ahead one item at construction, so cur() is valid right away unless the
			// iterator is empty.
			move();
		}
		
		public final E cur() {
			return _cur;
		}
		public final boolean done() {
			return _done;
		}
		public final void move() {
			_done = !_it.hasNext();
			// A null _cur marks the end; done() has to be checked, because null elements are
			// otherwise indistinguishable from the end.
			_cur = _done ? null : _it.next();
		}
	}
}
