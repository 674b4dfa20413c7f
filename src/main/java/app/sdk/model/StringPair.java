/*
 * Immutable holder of two string references, fixed in the constructor.
 */
package app.sdk.model;

public class StringPair {
    public final String first;
    public final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
