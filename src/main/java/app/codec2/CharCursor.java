package app.codec2;

/**
 * Reads UTF-16 units one by one, so each half of a surrogate pair is a separate value.
 */
public final class CharCursor {
    public final String str;
    public int ptr = 0;
    public final int len;

    public CharCursor(String str) {
        // A null str throws here when length() is called.
        this.str = str;
        this.len = str.length();
    }

    /**
     * Reads the next character up and increments the reader position
     * @return the next character value, as returned by {@link String#charAt(int)}
     */
    public int nextChar() {
        // Masking gives 0 .. 65535 as a non-negative int; the cursor advances even when charAt
        // throws.
        return str.charAt(ptr++) & 0xFFFF;
    }

    public final boolean hasNext() {
        return ptr < len;
    }

    public static final int HIGH_SURROGATE_START = 0xD800;

    public static final int LOW_SURROGATE_START = 0xDC00;

    public static final int PRIVATE_USE_START = 0xE000;

    public static final int LOW_SURROGATE_MIN = 0xDC00;
}
