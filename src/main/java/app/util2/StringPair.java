/*
 * Holds a key string and a value string, neither checked for null.
 */
package app.util2;

public final class StringPair {

    public final String key;
    public final String value;

    public StringPair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
