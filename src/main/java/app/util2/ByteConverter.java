/*
 * Converts between shorts, chars, bytes, hex text and reversed byte order. The char and byte
 * conversions use the platform default charset both ways, so bytes encoded on one device decode
 * back to the same chars there. On a coding failure they log the error and return null.
 */
package app.util2;

import androidx.annotation.Nullable;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

public final class ByteConverter {

    public static byte[] shortToBytes(short s) {
        byte[] bytes = new byte[2];
        // Little-endian: the low byte comes first, so 0x1234 gives {0x34, 0x12}.
        bytes[0] = (byte) (s & 0x00FF);
        bytes[1] = (byte) ((s >> 8) & 0x00FF);
        return bytes;
    }

    @Nullable
    public static byte[] charsToBytes(char[] chars) {
        if (chars == null) {
            return null;
        }

        byte[] bytes = null;
        Charset charset = Charset.defaultCharset();
        CharsetEncoder encoder = charset.newEncoder();
        try {
            CharBuffer charBuffer = CharBuffer.wrap(chars);
            ByteBuffer byteBuffer = encoder.encode(charBuffer);
            // Only the first limit() bytes hold encoded output, so the copy is sized to limit
            // rather than to any backing array.
            bytes = new byte[byteBuffer.limit()];
            byteBuffer.get(bytes);
        } catch (CharacterCodingException e) {
            Logger2.error("ByteConverter", "Error creating byte[] from char[]", e);
        }
        return bytes;
    }

    /** The bytes of the text (a passcode field's content), made without a String of it; null for null. */
    @Nullable
    public static byte[] toBytes(@Nullable CharSequence text) {
        if (text == null) {
            return null;
        }
        // The array's length is fixed from text.length() before copying, so text must not change
        // during the loop.
        char[] chars = new char[text.length()];
        for (int i = 0; i < chars.length; i++) {
            chars[i] = text.charAt(i);
        }
        return charsToBytes(chars);
    }

    @Nullable
    public static char[] bytesToChars(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] chars = null;
        Charset charset = Charset.defaultCharset();
        CharsetDecoder decoder = charset.newDecoder();
        try {

            ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
            CharBuffer charBuffer = decoder.decode(byteBuffer);
            // Sized to limit() so no unused trailing chars are returned.
            chars = new char[charBuffer.limit()];
            charBuffer.get(chars);
        } catch (CharacterCodingException e) {
            Logger2.error("ByteConverter", "Error creating char[] from byte[]", e);
        }
        return chars;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder hexString = new StringBuilder(2 * bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            // The mask stops sign extension: byte -1 becomes "ff", not "ffffffff", and 5 becomes
            // "5", padded below to "05".
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() < 2) {
                hexString.append('0');
            }
            hexString.append(hex);
        }
        return hexString.toString();
    }

    public static byte[] reverseBytes(byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        byte[] ret = new byte[bytes.length];
        int bytesLength = ret.length;
        // Fills a new array from the end of the input, so {1,2,3} gives {3,2,1}; the input is left
        // unchanged.
        for (int i = bytesLength - 1; i >= 0; --i) {
            ret[bytesLength - (i + 1)] = bytes[i];
        }
        return ret;
    }
}
