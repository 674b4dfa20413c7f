package app.certificate;

import java.security.KeyStore;
import java.security.cert.X509Certificate;

/**
 * Represents the potential results returned by making a call to fetch a certificate through the SDK.
 */
public abstract class CertificateFetchResponse {

    public final String identifier;

    /**
     * @param identifier - identifier of the fetched certificate.
     */
    public CertificateFetchResponse(String identifier) {
        this.identifier = identifier;
    }

    public final String getIdentifier() {
        return identifier;
    }

    /**
     * Returned when a fetch request is dispatched and the SDK successfully retrieves an X509 Certificate.
     */
    public static final class CertificateResponse extends CertificateFetchResponse {

        public final X509Certificate certificate;

        /**
         * @param identifier - identifier of the fetched certificate.
         * @param certificate - the resulting X509Certificate that was retrieved.
         */
        public CertificateResponse(String identifier, X509Certificate certificate) {
            super(identifier);
            this.certificate = certificate;
        }

        public final X509Certificate getCertificate() {
            return certificate;
        }
    }

    /**
     * Returned when a fetch request is dispatched and the SDK successfully retrieves a certificate bundled in a KeyStore.
     */
    public static final class KeyStoreResponse extends CertificateFetchResponse {

        public final KeyStore keyStore;
        public final char[] password;

        /**
         * @param identifier - identifier of the fetched certificate.
         * @param keyStore - the resulting KeyStore that was retrieved, containing a certificate.
         * @param password - the password that opens the KeyStore's key entries.
         */
        public KeyStoreResponse(String identifier, KeyStore keyStore, char[] password) {
            super(identifier);
            this.keyStore = keyStore;
            this.password = password;
        }

        public final KeyStore getKeyStore() {
            return keyStore;
        }
    }
}
