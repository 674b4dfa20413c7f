package app.util2;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Utility methods for string checks and UTF-8 decoding.
 */
public final class StringUtils2 {

    static {
        Charset.forName("UTF-8");
    }

    /**
     * Checks if a CharSequence is empty ("") or null.
     * <p>
     * StringUtils2.isNullOrEmpty(null)      = true
     * StringUtils2.isNullOrEmpty("")        = true
     * StringUtils2.isNullOrEmpty(" ")       = false
     * StringUtils2.isNullOrEmpty("bob")     = false
     * StringUtils2.isNullOrEmpty("  bob  ") = false
     *
     * @param str the CharSequence to check, may be null
     * @return {@code true} if the CharSequence is empty or null
     */
    public static boolean isNullOrEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Gives the same result as isNullOrEmpty.
     */
    public static boolean isEmpty(CharSequence str) {
        return isNullOrEmpty(str);
    }

    /**
     * Checks if a CharSequence is null, empty or whitespace only.
     */
    public static boolean isBlank(CharSequence str) {
        if (isNullOrEmpty(str)) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isBlank(String str) {
        return isBlank((CharSequence) str);
    }

    /** True if any of the values is blank (or none is given). */
    public static boolean anyBlank(CharSequence... values) {
        // A null element also counts as blank, since isBlank treats null as blank.
        if (values == null || values.length == 0) {
            return true;
        }
        for (CharSequence value : values) {
            if (isBlank(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null str matches only a null candidate, and a null candidates array gives false. Example:
     * ("GET", "get", "post") is true.
     */
    public static boolean equalsAnyIgnoreCase(String str, String... candidates) {
        if (candidates == null) {
            return false;
        }
        for (String candidate : candidates) {
            if (str == null ? candidate == null : str.equalsIgnoreCase(candidate)) {
                return true;
            }
        }
        return false;
    }

    /** Index of {@code search} in {@code str}, or -1 when either is null or it is absent. */
    public static int indexOf(String str, String search) {
        if (str == null || search == null) {
            return -1;
        }
        return str.indexOf(search);
    }

    /**
     * Only the first char is tested, using Unicode letter rules, so "Ähm" gives true.
     */
    public static boolean startsWithLetter(CharSequence str) {
        return !isNullOrEmpty(str) && Character.isLetter(str.charAt(0));
    }

    private static final char[] ALPHANUMERIC =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".toCharArray();

    /** One letter or digit for each byte. */
    public static String toAlphanumericString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] chars = new char[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // The unsigned byte value mod 62 picks the table entry. Byte 0xFF is 255 % 62 = 7,
            // giving 'H'.
            chars[i] = ALPHANUMERIC[(bytes[i] & 0xff) % ALPHANUMERIC.length];
        }
        return new String(chars);
    }

    public static byte[] toUtf8Bytes(String str) {
        // Null passes through as null, in both directions.
        return str == null ? null : str.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    public static String toUtf8String(byte[] bytes) {
        return bytes == null ? null : new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * Empty and null give false. Each UTF-16 char is tested on its own, so a letter stored as a
     * surrogate pair gives false.
     */
    public static boolean isAlphabetic(CharSequence str) {
        if (isNullOrEmpty(str)) {
            return false;
        }
        int sz = str.length();
        for (int i = 0; i < sz; i++) {
            if (!Character.isLetter(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    @Deprecated
    public static String decodeUtf8(byte[] bytes) {
        // Optimization for trailing padding in fixed-width fields
        if (ByteArrayUtils.isAllZero(bytes)) {
            return "";
        }
        // Past the check, bytes is non-null, because isAllZero is true for null. cc never needs
        // more than bz chars: each byte yields at most one char, and a surrogate pair comes only
        // from four or more bytes.
        int bz = bytes.length;
        char[] cc = new char[bz];
        int bi = 0;
        int ci = 0;
        outer:
        while (bi < bz) {
            byte b1 = bytes[bi++];
            if ((b1 & 0x80) == 0) {
                // Single-byte char
                cc[ci++] = (char) (b1 & 0xff);
                continue;
            }
            if ((b1 & 0xe0) != 0xc0 && (b1 & 0xf0) != 0xe0 && (b1 & 0xf8) != 0xf0
                    && (b1 & 0xfc) != 0xf8 && (b1 & 0xfe) != 0xfc) {
                // Invalid first byte
                cc[ci++] = '\ufffd';
                continue;
            }
            // Number of continuation bytes
            int extra;
            if ((b1 & 0xf0) == 0xe0) {
                extra = 2;
            } else if ((b1 & 0xf8) == 0xf0) {
                extra = 3;
            } else if ((b1 & 0xfc) == 0xf8) {
                extra = 4;
            } else if ((b1 & 0xfe) == 0xfc) {
                extra = 5;
            } else {
                extra = 1;
            }
            if (bi + extra > bz) {
                // Incomplete char at the end of the input
                cc[ci++] = '\ufffd';
                continue;
            }
            // Keeps the payload bits of the lead byte: 5 bits for one continuation byte, 4 for
            // two, down to 1 for five. Example: C3 A9 gives 0x03, then 0x03 << 6 | 0x29 = 0xE9,
            // 'é'.
            int pt = b1 & (0x1f >> (extra - 1));
            for (int k = 0; k < extra; k++) {
                byte next = bytes[bi++];
                if ((next & 0xc0) != 0x80) {
                    // Invalid multi-byte; the offending byte is read again as a new char
                    cc[ci++] = '\ufffd';
                    bi--;
                    continue outer;
                }
                pt = pt << 6 | next & 0x3f;
            }
            if (extra != 2 && pt >= 0xd800 && pt <= 0xdfff) {
                cc[ci++] = '\ufffd';
            } else if (pt > 0x10FFFF) {
                // Above the Unicode range
                cc[ci++] = '\ufffd';
            } else if (pt < 0x10000) {
                cc[ci++] = (char) pt;
            } else {
                // Surrogate pair
                int low = pt & 0xffff;
                // Example: U+1F600 gives low 0xF600 and plane bits 1, so the pair is 0xD83D,
                // 0xDE00.
                cc[ci++] = (char) (0xD800 | (0xffff & ((pt >> 16) & 0x1f) - 1) << 6 | low >> 10);
                cc[ci++] = (char) (0xdc00 | (low & 0x3ff));
            }
        }
        // Done
        if (ci != cc.length) {
            // Don't want chars wasted
            char[] tmp = new char[ci];
            System.arraycopy(cc, 0, tmp, 0, ci);
            return new String(tmp);
        }
        return new String(cc);
    }

    /**
     * Null gives false through the caught NullPointerException. "" decodes to nothing and gives
     * true.
     */
    public static boolean isBase64(String str) {
        try {
            Base64.decode(str, Base64.DEFAULT);
            return true;
        } catch (NullPointerException | IllegalArgumentException exception) {
            return false;
        }
    }
}
