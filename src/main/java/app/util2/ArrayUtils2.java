package app.util2;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

/**
 * <p>Operations on arrays, primitive arrays (like {@code int[]}) and
 * primitive wrapper arrays (like {@code Integer[]}).</p>
 *
 * <p>This class tries to handle {@code null} input gracefully.
 * An exception will not be thrown for a {@code null}
 * array input. However, an Object array that contains a {@code null}
 * element may throw an exception. Each method documents its behaviour.</p>
 *
 * <p>#ThreadSafe#</p>
 */
public final class ArrayUtils2 {
    /**
     * An empty immutable {@code Integer} array.
     */
    public static final Integer[] EMPTY_INTEGERS = new Integer[0];

    /**
     * Gets the length of the specified array.
     * <p>
     * This method can deal with {@code Object} arrays and with primitive arrays.
     * </p>
     * <p>
     * If the input array is {@code null}, {@code 0} is returned.
     * </p>
     * <pre>
     * ArrayUtils2.getLength(null)            = 0
     * ArrayUtils2.getLength([])              = 0
     * ArrayUtils2.getLength([null])          = 1
     * ArrayUtils2.getLength([true, false])   = 2
     * ArrayUtils2.getLength([1, 2, 3])       = 3
     * ArrayUtils2.getLength(["a", "b", "c"]) = 3
     * </pre>
     *
     * @param array
     *            the array to retrieve the length from, may be null
     * @return The length of the array, or {@code 0} if the array is {@code null}
     * @throws IllegalArgumentException
     *             if the object arguement is not an array.
     */
    public static int getLength(final Object array) {
        // Null counts as length 0; a non-array object throws IllegalArgumentException.
        if (array == null) {
            return 0;
        }
        return Array.getLength(array);
    }

    /**
     * <p>Checks if an array of Objects is empty or {@code null}.</p>
     *
     * @param <T>   the component type of the array
     * @param array  the array to test
     * @return {@code true} if the array is empty or {@code null}
     */
    public static <T> boolean isEmpty(final T[] array) {
        return getLength(array) == 0;
    }

    /**
     * <p>Checks if an array of primitive ints is empty or {@code null}.</p>
     *
     * @param array  the array to test
     * @return {@code true} if the array is empty or {@code null}
     */
    public static boolean isEmpty(final int[] array) {
        return getLength(array) == 0;
    }

    /**
     * <p>Checks if an array of primitive chars is empty or {@code null}.</p>
     *
     * @param array  the array to test
     * @return {@code true} if the array is empty or {@code null}
     */
    public static boolean isEmpty(final char[] array) {
        return getLength(array) == 0;
    }

    /**
     * <p>Checks if an array of primitive bytes is empty or {@code null}.</p>
     *
     * @param array  the array to test
     * @return {@code true} if the array is empty or {@code null}
     */
    public static boolean isEmpty(final byte[] array) {
        return getLength(array) == 0;
    }

    /**
     * <p>Converts an array of primitive ints to Integer objects handling {@code null}.</p>
     *
     * <p>This method returns {@code null} for a {@code null} input array.</p>
     *
     * @param array  a {@code int} array, may be {@code null}
     * @return an {@code Integer} array, {@code null} if null array input
     */
    public static Integer[] toIntegerArray(final int[] array) {
        if (array == null) {
            return null;
        }
        if (array.length == 0) {
            // All empty inputs share one constant, so the result must not be relied on as a new
            // array.
            return EMPTY_INTEGERS;
        }

        final Integer[] result = new Integer[array.length];
        for (int i = 0; i < array.length; i++) {
            result[i] = array[i];
        }
        return result;
    }

    /**
     * To convert a Set<Integer> to primitive type integer array.
     * @param set {@link Set<Integer>} set of integer objects.
     * @return {@link int[]} int array containing primitive elements.
     */
    public static int[] toIntArray(final Set<Integer> set) {
        // Throws on a null set, and unboxing a null element throws NullPointerException.
        final int[] intArray = new int[set.size()];
        int i = 0;
        for(int eachInteger : set) {
            intArray[i++] = eachInteger;
        }
        return intArray;
    }


    /**
     * Shallow clones an array returning a typecast result and handling
     * {@code null}.
     *
     * <p>The objects in the array are not cloned, thus there is no special
     * handling for multi-dimensional arrays.</p>
     *
     * <p>This method returns {@code null} for a {@code null} input array.</p>
     *
     * @param <T> the component type of the array
     * @param array  the array to shallow clone, may be {@code null}
     * @return the cloned array, {@code null} if {@code null} input
     */
    public static <T> T[] cloneArray(final T[] array) {
        if (array == null) {
            return null;
        }
        return array.clone();
    }

    /**
     * <p>Produces a new array containing the elements contained in an array and an additional array.</p>
     *
     * <p>Note, this method makes a new array, therefore from within loops this method should not called.
     * For such cases the ArrayList class should be used and its toArray() method.
     * </p>
     * <pre>
     * ArrayUtils2.concatArrays(["a", "b", "c"], null) = ["a", "b", "c"]
     * ArrayUtils2.concatArrays(null, ["a", "b", "c"]) = ["a", "b", "c"]
     * ArrayUtils2.concatArrays(["a", "b", "c"], ["1", "2", "3"]) = ["a", "b", "c", "1", "2", "3"]
     * </pre>
     * @param <T> the component type of the array
     * @param array  the first array whose elements are added to the new array.
     * @param array2
     *            the second array whose elements are added to the new array.
     * @return The new array.
     */
    public static <T> T[] concatArrays(final T[] array, final T... array2) {
        if (array == null) {
            // When one side is null the other is cloned, so the result is never the caller's
            // array.
            return cloneArray(array2);
        } else if (array2 == null) {
            return cloneArray(array);
        }
        // The result takes the first array's component type, so the second array's elements must
        // fit it.
        final Class<?> type1 = array.getClass().getComponentType();
        @SuppressWarnings("unchecked") // OK, because array is of type T
        final
        T[] joinedArray = (T[]) Array.newInstance(type1, array.length + array2.length);
        System.arraycopy(array, 0, joinedArray, 0, array.length);
        try {
            System.arraycopy(array2, 0, joinedArray, array.length, array2.length);
        } catch (final ArrayStoreException e) {
            // Check if problem was due to incompatible types
            /*
             * We do this here, rather than before the copy because:
             * - it would be a wasted check most of the time
             * - safer, in case check turns out to be too strict
             */
            final Class<?> type2 = array2.getClass().getComponentType();
            // Compatible types mean the failure came from an element, so the original exception is
            // kept.
            if (!type1.isAssignableFrom(type2)){
                throw new IllegalArgumentException("Cannot store "+type2.getName()+" in an array of "
                        +type1.getName(), e);
            }
            throw e; // No, so rethrow original
        }
        return joinedArray;
    }

    /**
     * Converts a byte array to its Hexadecimal String Representation.
     * @param array {@link byte[]}
     * @return {@link String} Hexadecimal String representation of the
     * byte array
     */
    public static String toHexString(final byte[] array){
        // Uppercase, two digits per byte: {0x0A, -1} gives "0AFF". A null array throws.
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            sb.append(String.format("%02X", array[i]));
        }
        return sb.toString();
    }

    /**
     * Truncates the passed char array at its first null character
     *
     * @param array the char array to truncate, may be {@code null}
     * @return char[] - truncated char array, or the passed array if it has no null character
     */
    public static char[] trimAtNull(final char[] array) {
        if (array != null && array.length > 0) {
            for (int i = 0; i < array.length; i++) {
                // Returns a copy only when a NUL is found; otherwise the same array is returned.
                if (array[i] == '\0') {
                    return Arrays.copyOfRange(array, 0, i);
                }
            }
        }
        return array;
    }

    private ArrayUtils2() {
    }
}
