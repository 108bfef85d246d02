package welredex.ml.design.common;

/**
 * Common predicates.
 */
public final class Predicates {

    private Predicates() {
    }

    /**
     * A predicate that accepts every value.
     */
    public static <T> Predicate<T> alwaysAccept() {
        // A new instance on each call, usable for any type.
        return new Predicate<T>() {
            public boolean accept(T value) {
                return true;
            }
        };
    }
}
