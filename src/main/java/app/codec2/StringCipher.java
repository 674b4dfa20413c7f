package app.codec2;

/**
 * A transform maps each character within its own code point range, so the string length is kept.
 */
public abstract class StringCipher {

    /**
     * Transforms a string {@code str} by combining with key {@code salt}
     * @param str A String value to perform cryptographic transformation on
     * @param salt A salt value to use in the encryption / decryption
     * @return A transformed String combining {@code str} and {@code salt}
     */
    public abstract String transform(String str, char salt);

}
