package app.util;

import app.util2.Logger2;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads PKCS#12 certificate bundles.
 */
public final class Pkcs12Utils {
    private Pkcs12Utils() {
    }

    /**
     * The entry aliases of the bundle, or none when it cannot be opened with the password.
     */
    public static List<String> getAliasesFromPkcs12(byte[] data, String password) {
        if (data == null) {
            return new ArrayList<>();
        }
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            // A null password opens the store with an empty one. Any failure, such as a wrong
            // password or bad data, gives an empty list and never throws.
            keyStore.load(new ByteArrayInputStream(data), password == null ? new char[0] : password.toCharArray());
            return Collections.list(keyStore.aliases());
        } catch (Exception e) {
            Logger2.error("Pkcs12Utils", "cannot read the PKCS#12 bundle", e);
            return new ArrayList<>();
        }
    }
}
