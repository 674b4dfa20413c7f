package app.util2;

import androidx.annotation.Nullable;

import java.util.Arrays;

public class ObjectHelper {

    /**
     * A null array gives 0, and the order of the values affects the hash.
     */
    public static int hashValues(@Nullable Object... objArr) {
        return Arrays.hashCode(objArr);
    }

    public static boolean equalValues(@Nullable Object obj, @Nullable Object obj2) {
        // Two nulls are equal; a null and a non-null value never are.
        return obj == obj2 || (obj != null && obj.equals(obj2));
    }
}
