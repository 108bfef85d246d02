package welredex.ml.design.common.diff;

/** Interface for an object capable of getting keys from items. */
public interface KeyGetter<K,T> {
	/**
	 * Maps the given object into a key.
	 * @param o  the item
	 * @return the key of the item
	 */
	K getKey(T o);
}
