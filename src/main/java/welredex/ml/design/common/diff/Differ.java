package welredex.ml.design.common.diff;

/** Interface for an object capable of performing differences. */
public interface Differ<T> {
	/**
	 * Returns a diff object describing changes transforming <code>oldVal</code>
	 * into <code>newVal</code> where both are of type T.
	 * @param  oldVal  old value
	 * @param  newVal  new value
	 * @return diff describing changes transforming <code>oldVal</code> into <code>newVal</code>
	 */
	Diff<T> diff(final T oldVal, final T newVal);
}
