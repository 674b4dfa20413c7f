/*
 * Null-tolerant hashing over several values and equality in which two nulls count as equal.
 */
package app.util2;

import androidx.annotation.Nullable;

import java.util.Arrays;

public class ObjectHelper {

    public static int hashValues(@Nullable Object... values) {
        return Arrays.hashCode(values);
    }

    public static boolean equalValues(@Nullable Object a, @Nullable Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
