/*
 * Holds the type ID, key and value common to diff operations, rejecting a null type or key, and
 * turns an operation into a plain string through the subclass's printer-based toString.
 */
package welredex.ml.design.common.diff;

import welredex.ml.protocol.Debug.PrettyPrinter;

abstract public class BaseDiffOp<K,E,T> implements DiffOp<T> {

	//////////////////////
	// FIELDS
	//////////////////////

	protected final DiffTypeId _type; 
	protected final K _key;
	/**
	 * Unlike the type and key, this may be null; subclasses read it as the added, deleted or old
	 * item.
	 */
	protected final E _value;


	//////////////////////
	// CONSTRUCTION
	//////////////////////

	public BaseDiffOp(DiffTypeId type, K key, E value) {
		_type = type;
		_key = key;
		_value = value;
		if (_type == null) {
			throw new NullPointerException("null type");
		}
		if (_key == null) {
			throw new NullPointerException("null key");
		}
	}


	//////////////////////
	// ACCESS
	//////////////////////

	public K getKey() {
		return _key;
	}

	public DiffTypeId getTypeId() {
		return _type;
	}


	//////////////////////
	// UTILITY METHODS
	//////////////////////

	@Override
	public String toString(DiffResources resources) {
		return toString(new PrettyPrinter(), resources).toString();
	}
}
