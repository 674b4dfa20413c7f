/*
 * Stand-in for SQLCipher for Android: see net.sqlcipher.Cursor.
 */
package net.sqlcipher;

/** An SQL statement failed. */
public class SQLException extends RuntimeException {

    public SQLException() {
    }

    public SQLException(String message) {
        super(message);
    }
}
