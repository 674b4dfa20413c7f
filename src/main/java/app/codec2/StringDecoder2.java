package app.codec2;

/**
 * The code's hidden strings came through here: each call named a payload and the keys to read
 * it with. The payloads are gone (callers pass empty strings) and the hidden strings are not to
 * be recovered, so nothing is decoded: a payload is given back as it is, and an empty one stands
 * for an opaque name made of the call's keys ("hidden.78.5"), so that the hidden names of two
 * different values (e.g. two preference keys) stay apart. The name tells nothing of the string.
 */
public final class StringDecoder2 {

    private StringDecoder2() {
    }

    /**
     * Both arities give names of the form "hidden.k1.k2…", so a three-key call and a four-key call
     * never share a name.
     */
    public static String decode(String payload, char key, char length) {
        return hidden(payload, key, length);
    }

    public static String decode(String payload, char key, char offset, char length) {
        return hidden(payload, key, offset, length);
    }

    public static String decodeExtended(String payload, char key, char offset, char length) {
        return hidden(payload, key, offset, length);
    }

    /**
     * intern() makes equal results the same instance, so they can be compared with ==.
     */
    public static String decodeInterned(String payload, char key, char length) {
        return hidden(payload, key, length).intern();
    }

    public static String decodeTableInterned(String payload, char key, char offset, char length) {
        return hidden(payload, key, offset, length).intern();
    }

    public static String decodeKeyed(String payload, char key, char offset, char length) {
        return hidden(payload, key, offset, length);
    }

    public static String decodeShort(String payload, char key, char length) {
        return hidden(payload, key, length);
    }

    public static String decodeWithOffset(String payload, char key, char offset, char length) {
        return hidden(payload, key, offset, length);
    }

    public static String decodeWord(String payload, char key, char offset, char length) {
        return hidden(payload, key, offset, length);
    }

    /**
     * A non-empty payload comes back unchanged. An empty one gives "hidden" plus each key's
     * numeric value after a dot; e.g. keys 78 and 5 give "hidden.78.5". A null payload throws
     * NullPointerException at isEmpty().
     */
    private static String hidden(String payload, char... keys) {
        if (!payload.isEmpty()) {
            return payload;
        }
        StringBuilder name = new StringBuilder("hidden");
        for (char key : keys) {
            name.append('.').append((int) key);
        }
        return name.toString();
    }
}
