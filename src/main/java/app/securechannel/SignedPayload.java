/*
 * Pairs a byte payload with a name. isValid requires non-null data and a non-empty name, so the
 * shared EMPTY instance is never valid.
 */
package app.securechannel;

public class SignedPayload {
    public static final SignedPayload EMPTY = new SignedPayload(null, null);

    public byte[] data;
    public final String name;

    public SignedPayload(byte[] data, String name) {
        this.data = data;
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public byte[] getData() {
        return this.data;
    }

    public boolean isValid() {
        return (this.data != null) && (this.name != null) && (this.name.length() > 0);
    }
}
