package com.lanrilor.sdk.certificate.scep;

import java.security.KeyStore;

/**
 * Wrapper object to encapsulate the password and retreived keystore from SCEP enrollment.
 */

public class SCEPKeyStore {

    /**
     * The password is kept with the key store so the caller can open its entries; it is the same
     * array that was passed to the enroll or poll call.
     */
    public KeyStore keyStore;
    public char[] password;

    public SCEPKeyStore(KeyStore keyStore, char[] password) {
        this.keyStore = keyStore;
        this.password = password;
    }

    public KeyStore getKeyStore() {
        return keyStore;
    }

    public char[] getPassword() {
        return password;
    }
}
