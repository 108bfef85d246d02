package welredex.ml.design.common.diff;

import welredex.ml.protocol.Debug.PrettyPrinter;

/**
 * Every diff operation provides a string representation.
 * 
 * @param <T>      type to restrict diff output to
 */
public interface DiffOp<T> {
	
	/**
	 * Implementations print into the given printer and return it, so calls can be chained and
	 * nested ops share its indentation.
	 */
	public PrettyPrinter toString(PrettyPrinter printer, DiffResources resources);
	/**
	 * This is a convenience form that returns the text rather than writing to a printer.
	 */
	public String toString(DiffResources resources);
	
}
