package app.codec2;

/**
 * The code's hidden strings came through here: each call named a payload and the keys to read
 * it with. The payloads are gone (callers pass empty strings) and the hidden strings are not to
 * be recovered, so every method gives its payload back as it is, without decoding it.
 */
public final class StringDecoder2 {

    private StringDecoder2() {
    }

    public static String decode(String payload, char key, char length) {
        return payload;
    }

    public static String decode(String payload, char key, char offset, char length) {
        return payload;
    }

    public static String decodeExtended(String payload, char key, char offset, char length) {
        return payload;
    }

    public static String decodeInterned(String payload, char key, char length) {
        return payload.intern();
    }

    public static String decodeTableInterned(String payload, char key, char offset, char length) {
        return payload.intern();
    }

    public static String decodeKeyed(String payload, char key, char offset, char length) {
        return payload;
    }

    public static String decodeShort(String payload, char key, char length) {
        return payload;
    }

    public static String decodeWithOffset(String payload, char key, char offset, char length) {
        return payload;
    }

    public static String decodeWord(String payload, char key, char offset, char length) {
        return payload;
    }
}
