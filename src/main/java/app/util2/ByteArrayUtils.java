package app.util2;

import android.util.Base64;

/**
 * Helpers for byte arrays.
 */
public final class ByteArrayUtils {

    /**
     * Null, empty and all-zero arrays encode to "". Otherwise the Base64.DEFAULT output wraps long
     * lines and ends with a newline.
     */
    public static final String encodeBase64(byte[] receiver) {
        return isAllZero(receiver) ? "" : Base64.encodeToString(receiver, Base64.DEFAULT);
    }

    /**
     * Checks if all the elements in a byte array are zero.
     *
     * @return {@code true} is the array is null, empty or all the elements are zero,
     * {@code false} otherwise.
     */
    public static final boolean isAllZero(byte[] receiver) {
        if (receiver != null && receiver.length != 0) {
            for (byte it : receiver) {
                if (it != (byte) 0) {
                    return false;
                }
            }
        }
        return true;
    }
}
