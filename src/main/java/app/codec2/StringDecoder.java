package app.codec2;

/**
 * The code's hidden strings came through here (a payload and the keys to read it with). They are
 * not to be recovered, so each method gives its payload back as it is, without decoding it.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(String payload, char key, char length) {
        return payload;
    }

    public static String decode2Intern(String payload, char key, char length) {
        return payload.intern();
    }
}
