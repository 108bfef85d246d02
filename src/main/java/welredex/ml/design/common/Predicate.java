package welredex.ml.design.common;

/**
 * A test on a value.
 */
public interface Predicate<T> {

    /**
     * True when the value passes the test.
     */
    public boolean accept(T value);
}
