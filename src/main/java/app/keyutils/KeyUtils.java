package app.keyutils;

import android.content.Context;

import com.lanrilor.crypto.openssl.OpenSSLLoadException;

import app.crypto.openssl.OpenSslCrypto;

/**
 * The device-bound key (the "puzzle box" key) that protects the agent's own crypto store.
 */
public final class KeyUtils {

    private KeyUtils() {
    }

    /** The device's key: made on first use, the same one after that. */
    public static byte[] loadPuzzleBoxKey(Context context) {
        try {
            return OpenSslCrypto.getInstance(context).deriveMasterKey(null, context);
        } catch (OpenSSLLoadException e) {
            throw new IllegalStateException("crypto library not loaded", e);
        }
    }
}
