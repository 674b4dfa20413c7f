/*
 * Declares the contract for an alias-keyed store of keys and certificates. Each entry is either a
 * private key with its certificate chain or a single X.509 certificate. Listeners are told the
 * alias of an entry when it changes, and the store can list its CA certificates.
 */
package com.lanrilor.storage;

import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.List;

public interface SDKKeyStore {

    void clear();

    // Entry Management
    /** Set a key/entry pair with the given alias to the store. */
    void setEntry(String alias, Entry entry);
    boolean hasEntry(String alias);
    boolean isKeyStoreEntry(String alias);
    List<Entry> getEntries(String alias);

    // Convenience
    void addListener(Listener listener);

    // Checking
    boolean hasCertificate(String alias);
    boolean isCertificateValid(String alias);

    // Certs
    List<X509Certificate> getCACertificates();

    /**
     * The callback gets only the alias, so a listener that needs the new contents must read them
     * back through getEntries or hasEntry.
     */
    interface Listener {
        void onEntryChanged(String alias);
    }

    /**
     * Each usage carries a fixed code from 1 to 4 that is separate from ordinal(), which starts at
     * 0. For example, CA_CERTIFICATE has ordinal 0 but certificateUsage 1, so persist or compare
     * the field rather than the ordinal.
     */
    enum CertificateUsage {
        CA_CERTIFICATE(1),
        AUTHENTICATION_CERTIFICATE(2),
        SIGNING_CERTIFICATE(3),
        ENCRYPTION_CERTIFICATE(4);

        public final int certificateUsage;

        CertificateUsage(int certificateUsage) {
            this.certificateUsage = certificateUsage;
        }

        public final int getCertificateUsage() {
            return certificateUsage;
        }
    }

    /**
     * Abstract base for the two nested final entry kinds; the alias is kept inside the entry as
     * well as being passed to setEntry.
     */
    abstract class Entry {
        public final String alias;

        public Entry(String alias) {
            this.alias = alias;
        }

        public final String getAlias() {
            return alias;
        }

        /**
         * The constructor keeps the chain array reference without copying it, and
         * getCertificateChain returns that same array, so changing its elements changes the entry.
         */
        public static final class PrivateKeyEntry extends Entry {
            public final PrivateKey privateKey;
            public final Certificate[] certificateChain;

            public PrivateKeyEntry(String alias, PrivateKey privateKey, Certificate[] certificateChain) {
                super(alias);
                this.privateKey = privateKey;
                this.certificateChain = certificateChain;
            }

            public final Certificate[] getCertificateChain() {
                return certificateChain;
            }

            public final PrivateKey getPrivateKey() {
                return privateKey;
            }
        }

        /**
         * Holds a single X.509 certificate with no private key.
         */
        public static final class CertificateEntry extends Entry {
            public final X509Certificate certificate;

            public CertificateEntry(String alias, X509Certificate certificate) {
                super(alias);
                this.certificate = certificate;
            }

            public final X509Certificate getCertificate() {
                return certificate;
            }
        }
    }
}
