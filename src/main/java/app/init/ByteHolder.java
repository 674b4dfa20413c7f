/*
 * Wraps a byte array reference, exposed both as a public field and through a getter.
 */
package app.init;

public class ByteHolder {
    public byte[] data;

    public ByteHolder(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
