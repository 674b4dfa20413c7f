package app.tls.keys;

import com.lanrilor.mutualtls.ClientTLSCertificateStorageException;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;

/**
 * Abstract repository for storing keys and certificates.
 */
public interface CertificateStorage {

    /**
     * Retrieve the renewal policy stored for this entry
     */
    CertificateRenewalPolicy getPolicy(String s);

    /** Get the KeyStore holding the entries */
    KeyStore getKeyStore();

    /**
     * Store the private key and certs for the alias
     *
     * @param alias                to store keys under
     * @param key                  private key
     * @param chain                list of certificates
     * @param certificateRenewalPolicy policy that defines when the key should be renewed
     */
    void storeKey(String alias, PrivateKey key, Certificate[] chain, CertificateRenewalPolicy certificateRenewalPolicy) throws ClientTLSCertificateStorageException;

    /**
     * Perform a quick check on keystore to see if an entry for given alias exists
     */
    String getEntryAlias(String alias);
}
