/*
 * Converts byte arrays to hexadecimal text and back. The digit alphabet is built once in a static
 * initializer from the byte table. toHex looks up two digits per byte, one for the high nibble and
 * one for the low. fromHex parses each pair of characters as one base-16 byte.
 */
package app.codec;

import com.lanrilor.UnrecoverableException;

import java.io.UnsupportedEncodingException;

/**
 * Provides hex encoding and decoding functions.
 */
public class HexUtil {

    // ASCII '0'..'9' followed by 'a'..'f'
    public final static byte[] HEX_DIGITS_BYTES = {
            48, 49, 50, 51,
            52, 53, 54, 55,
            56, 57, 97, 98,
            99, 100, 101, 102
    };
    public final static String HEX_DIGITS;

    static {
        try {
            HEX_DIGITS = new String(HEX_DIGITS_BYTES, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new UnrecoverableException("OS must support uft-8 encoding", e);
        }
    }

    public static String toHex(byte[] data) {
        if(data==null) return null;
        StringBuilder sb = new StringBuilder(data.length*2);
        for (byte b :data)
        {
            // Masking before shifting keeps the sign bit out of the index: for b = -1 (0xFF), both
            // indices are 15, the last digit.
            sb.append(HEX_DIGITS.charAt((0xF0&b)>>4));
            sb.append(HEX_DIGITS.charAt(0x0F&b));
        }
        return sb.toString();
    }

    public static byte[] fromHex(String hex) {
        // An odd length drops the final character, and a null string throws NullPointerException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
