/*
 * Turns Base64 text into bytes, giving an empty array for null or empty input.
 */
package app.util2;

import android.util.Base64;

public final class Base64Decoder {
    /**
     * Decodes a Base64 string; a null or empty string gives an empty array.
     */
    public static final byte[] decodeBase64(String encoded) {
        byte[] bytes;
        if (encoded != null && encoded.length() != 0) {
            // Android's decoder throws IllegalArgumentException when the text is not valid Base64.
            bytes = Base64.decode(encoded, Base64.DEFAULT);
        } else {
            bytes = new byte[0];
        }
        return bytes;
    }
}
