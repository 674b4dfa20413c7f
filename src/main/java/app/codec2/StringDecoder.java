package app.codec2;

/**
 * The code's hidden strings came through here (a payload and the keys to read it with). They are
 * not to be recovered, so nothing is decoded: a payload is given back as it is, and an empty one
 * stands for the same opaque name of the call's keys that StringDecoder2 gives.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(String payload, char key, char length) {
        return StringDecoder2.decode(payload, key, length);
    }

    /**
     * Interned, so equal results are one String instance.
     */
    public static String decode2Intern(String payload, char key, char length) {
        return StringDecoder2.decodeInterned(payload, key, length);
    }
}
