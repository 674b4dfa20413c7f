package com.bradaria.credentialext;

/**
 * The kinds of derived credential that the provider app keeps, one key store each
 * (DerivedCredentialsKeyStoreProvider registers them).
 */
public enum KeyStoreType {
    /**
     * One key store per constant, so each kind of credential is kept apart.
     */
    SIGNATURE,
    ENCRYPTION,
    AUTHENTICATION
}
