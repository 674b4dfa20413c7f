package app.util2;

import androidx.annotation.Nullable;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Character encoding utilities
 */
public class CharEncoding {

    /**
     * Converts an array of characters to an array of UTF-8 encoded bytes
     * @param chars array of chars, may be null
     * @return null if chars is null, or a non-null array of UTF-8 encoded bytes in Charset order
     */
    @Nullable
    public static byte[] encodeUtf8(char[] chars)  {

        // A null input gives null rather than an empty array.
        if (chars == null) {
            return null;
        }

        ByteBuffer byteBuffer =
                Charset.forName("UTF-8")
                       .encode(CharBuffer.wrap(chars));

        // The encoder's backing array may be longer than its content. Only the bytes up to limit
        // are the encoding.
        byte[] encoded = Arrays.copyOf(byteBuffer.array(), byteBuffer.limit());
        return encoded;
    }

    /**
     * Converts an array of ISO-8859-1 encoded bytes to an array of characters
     * @param bytes A non-null array of bytes
     * @return an array of decoded characters in the same order as bytes
     */
    public static char[] decodeLatin1(final byte[] bytes) {

        // Every byte maps to exactly one char, so the result has the same length as the input.
        CharBuffer charBuffer = Charset.forName("ISO-8859-1").decode(ByteBuffer.wrap(bytes));

        char[] maybeDecoded = new char[charBuffer.limit()];
        charBuffer.get(maybeDecoded);
        return maybeDecoded;
    }

    /**
     * Encodes an array of chars in ISO-8859-1 CharSet and returns an array of bytes in charset order
     * @param chars a non-null array of chars
     * @return a non-null array of ISO-8859-1 encoded bytes
     */
    public static byte[] encodeLatin1(final char[] chars) {

        // Chars above U+00FF cannot be mapped and are replaced by the charset's replacement byte.
        ByteBuffer byteBuffer = Charset.forName("ISO-8859-1").encode(CharBuffer.wrap(chars));

        byte[] maybeEncoded = new byte[byteBuffer.limit()];
        byteBuffer.get(maybeEncoded);
        return maybeEncoded;
    }

    public static boolean isZeroed(char[] chars) {
        // A null or empty array counts as zeroed.
        boolean isZeroed = true;
        if (chars != null) {
            for(char c: chars) {
                isZeroed &= c == '\0';
            }
        }
        return isZeroed;
    }
}
