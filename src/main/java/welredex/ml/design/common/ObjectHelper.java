package welredex.ml.design.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Null-safe equality, hashing and comparison used by the model's equals and hashCode methods.
 * Arrays are compared and hashed element by element.
 */
public final class ObjectHelper {

    private ObjectHelper() {
    }

    /**
     * True if both are null, or both are equal; arrays are equal when their elements are.
     */
    public static boolean equals(Object a, Object b) {
        // deepEquals also compares arrays nested inside arrays.
        return Objects.deepEquals(a, b);
    }

    public static boolean equals(boolean a, boolean b) {
        return a == b;
    }

    /**
     * True if both arrays hold the same elements, as often each, in any order.
     */
    public static boolean equalsIgnoreOrder(Object[] a, Object[] b) {
        if (a == b) return true;
        if (a == null || b == null || a.length != b.length) return false;
        // Each match is removed from a copy of b, so a duplicate in a needs its own equal element
        // in b: [x, x] against [x, y] is false.
        List<Object> rest = new ArrayList<Object>(Arrays.asList(b));
        for (Object item : a) {
            int index = 0;
            while (index < rest.size() && !equals(item, rest.get(index))) index++;
            if (index == rest.size()) return false;
            rest.remove(index);
        }
        return true;
    }

    /**
     * Adds the hash of value to seed; arrays hash by their elements.
     */
    public static int hashCode(int seed, Object value) {
        // Wrapping the value in an array makes deepHashCode hash arrays by content; for one
        // element it gives 31 + the element's hash. Example: seed 17 and "a" (hash 97) give 629 +
        // 128 = 757.
        return 37 * seed + (value == null ? 0 : Arrays.deepHashCode(new Object[] { value }));
    }

    public static int hashCode(int seed, boolean value) {
        // true adds 0 and false adds 1.
        return 37 * seed + (value ? 0 : 1);
    }

    public static int hashCode(int seed, int value) {
        return 37 * seed + value;
    }

    public static int hashCode(int seed, long value) {
        // Folds the high and low 32 bits together, as Long.hashCode does.
        return 37 * seed + (int) (value ^ (value >>> 32));
    }

    /**
     * Compares two strings with null before any string.
     */
    public static int compareTo(String a, String b) {
        if (a == b) return 0;
        // null sorts before every string; two nulls are equal.
        if (a == null) return -1;
        if (b == null) return 1;
        return a.compareTo(b);
    }

    /**
     * True if the value is neither null nor an empty string.
     */
    public static boolean isDefined(String value) {
        return value != null && value.length() > 0;
    }
}
