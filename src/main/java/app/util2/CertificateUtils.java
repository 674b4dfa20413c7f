package app.util2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.crypto.IllegalBlockSizeException;

/**
 * Certificate parsing and chain validation helpers.
 */
public class CertificateUtils {
    private static final String TAG = "CertificateUtils";

    /**
     * Parses and returns X509 certificate from the {@code certEncoded}.
     *
     * @return the X509 certificate or {@code null} if null was passed in or the
     * certificate is malformed.
     */
    @Nullable
    public static X509Certificate parseCertificate(@Nullable byte[] certEncoded) {
        if (ArrayUtils2.isEmpty(certEncoded)) {
            return null;
        }

        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // Reads only the first certificate in the bytes. The X.509 factory accepts both DER
            // and PEM input.
            return (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(certEncoded));
        } catch (CertificateException e) {
            Logger2.error(TAG, "Error during X.509 certificate generation", e);
            return null;
        }
    }

    /**
     * Parses every certificate in the bytes, in stream order. Returns null for null or empty
     * input, or when any certificate is malformed.
     */
    @Nullable
    public static Collection<X509Certificate> parseCertificates(@Nullable byte[] certEncoded) {
        if (ArrayUtils2.isEmpty(certEncoded)) {
            return null;
        }

        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            ByteArrayInputStream inputStream = new ByteArrayInputStream(certEncoded);
            // generateCertificates returns Collection<? extends Certificate>. The X.509 factory
            // yields only X509Certificate elements, so the double cast holds.
            return (Collection<X509Certificate>) (Collection<?>) cf.generateCertificates(inputStream);
        } catch (CertificateException e) {
            Logger2.error(TAG, "Error during X.509 certificate generation", e);
            return null;
        }
    }

    /**
     * Verifies a single certificate validity.
     *
     * @param certificate the certificate to validate.
     * @return {@code true} if the certificate is valid otherwise {@code false}
     */
    public static boolean isCertificateValid(@Nullable X509Certificate certificate) {
        if (certificate == null) {
            return false;
        }

        // Checks only the validity period against the current time; the signature is not checked.
        try {
            certificate.checkValidity();
            return true;
        } catch (CertificateExpiredException e) {
            Logger2.error(TAG, "Certificate Expired", e);
        } catch (CertificateNotYetValidException e) {
            Logger2.warn(TAG, "Certificate not yet valid: ", e);
        }
        return false;
    }

    /**
     * Returns the hex of the SHA-256 digest over the DER encoding. Checked exceptions are wrapped
     * in RuntimeException, so callers see none.
     */
    public String getSha256Fingerprint(X509Certificate cert) {
        try {
            byte[] encodedCert = cert.getEncoded();
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.reset();
            md.update(encodedCert);
            byte[] digest = md.digest();
            // Signum 1 reads the digest as a positive number, so the hex has no minus sign.
            BigInteger bigint = new BigInteger(1, digest);
            String encodedCertFingerprint = bigint.toString(16);
            return encodedCertFingerprint;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (CertificateEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Validates the chain {@code toVerify} and extends it with issuers found in
     * {@code validCerts} until a self-signed certificate is reached.
     *
     * @param toVerify   certificate chain to extend
     * @param validCerts a list of CA certificates expected to contain the issuers
     * @return the extended chain, or {@code null} if the chain is invalid or cannot be completed
     */
    @Nullable
    public List<X509Certificate> buildChainToRoot(X509Certificate[] toVerify, List<X509Certificate> validCerts) {
        Logger2.info(TAG, "getCertificateChainUptoRoot");
        // Only a valid chain is extended
        if (!isChainValid(toVerify)) {
            return null;
        }

        List<X509Certificate> chainCertificates = new ArrayList<>(Arrays.asList(toVerify));

        // toVerify must be non-empty, because isChainValid already reads toVerify[0]. The last
        // element is the end nearest the root.
        X509Certificate topCertificate = toVerify[toVerify.length - 1];

        // Iterate until the top certificate is self-signed.
        while (!topCertificate.getSubjectDN().getName().equals(topCertificate.getIssuerDN().getName())) {
            // Self-signed is decided by DN name equality only. Each step takes the first
            // validCerts entry whose subject matches the issuer and whose key verifies the
            // signature. If no entry qualifies, the whole result is null.
            boolean foundNext = false;
            for (X509Certificate certificate : validCerts) {
                if (topCertificate.getIssuerDN().getName().equals(certificate.getSubjectDN().getName())) {
                    try {
                        topCertificate.verify(certificate.getPublicKey());
                        foundNext = true;
                        chainCertificates.add(certificate);
                        Logger2.info(TAG, "Issuer for " + topCertificate.getSubjectDN().getName() + " found.");
                        topCertificate = certificate;
                        break;
                    } catch (SignatureException | InvalidKeyException
                            | NoSuchAlgorithmException | NoSuchProviderException | CertificateException e) {
                        // Error can occur but we should keep searching for a certificate with the same subject DN
                    } catch (Exception e) {
                        // verify does not declare IllegalBlockSizeException, so it can only arrive
                        // through this catch. Any other exception is rethrown. The rethrow
                        // compiles because every checked exception from the try is already caught
                        // above.
                        if (e instanceof IllegalBlockSizeException) {
                            // Tolerated so that we can keep searching for a certificate with the same subject DN
                        } else {
                            throw e;
                        }
                    }
                    // Reached only when verification failed; the loop goes on to the next
                    // candidate.
                    Logger2.info(TAG, "Issuer found, but signature verification failed");
                }
            }
            if (!foundNext) {
                Logger2.error(TAG, "Unable to complete the chain");
                return null;
            }
        }
        return chainCertificates;
    }

    /**
     * Verifies that each certificate in {@code toVerify} is signed by the next one
     * and that all certificates are within their validity period.
     *
     * @param toVerify certificate chain to validate
     * @return {@code true} is the chain is valid, {@code false} otherwise
     */
    public boolean isChainValid(X509Certificate[] toVerify) {
        // The chain runs from the leaf at index 0 upward. An empty array throws
        // ArrayIndexOutOfBoundsException here.
        String issuer = toVerify[0].getSubjectDN().getName();
        Logger2.info(TAG, "isChainValid called for " + issuer + " with chain length: " + toVerify.length);
        try {
            // Each element must be signed by the next. The last element's own signature is never
            // verified, only its validity period, so a one-element chain gets only that check.
            for (int index = 0; index < toVerify.length - 1; index++) {
                toVerify[index].verify(toVerify[index + 1].getPublicKey());
                toVerify[index].checkValidity();
            }

            // If the chain is valid till here, check the validity of last element.
            toVerify[toVerify.length - 1].checkValidity();
            Logger2.info(TAG, "Chain for " + issuer + " is valid");
        } catch (CertificateExpiredException | CertificateNotYetValidException ce) {
            Logger2.error(TAG, "Cert chain for " + issuer + " not valid. " + ce.toString());
            return false;
        } catch (SignatureException | CertificateException
                | NoSuchAlgorithmException | InvalidKeyException | NoSuchProviderException e) {
            Logger2.info(TAG, "Exception while validating cert chain for " + issuer + e.toString());
            return false;
        } catch (Exception e) {
            // Same handling as in buildChainToRoot: only IllegalBlockSizeException becomes false,
            // and everything else propagates.
            if (e instanceof IllegalBlockSizeException) {
                Logger2.info(TAG, "Exception while validating cert chain for " + issuer + e.toString());
                return false;
            } else {
                throw e;
            }
        }
        return true;
    }

    /**
     * Checks if the certificate itself is a CA certificate.
     *
     * @param certificate X509 certificate to be verified
     * @return {@code true} if it is a CA certificate otherwise {@code false}
     */
    public boolean isCaCertificate(@NonNull X509Certificate certificate) {
        boolean isVersion3 = true;
        // getBasicConstraints is -1 for a non-CA certificate and the path length constraint
        // otherwise.
        boolean isCaBasicConstraint = certificate.getBasicConstraints() != -1;
        boolean[] uses = certificate.getKeyUsage();
        boolean hasKeyCertSign;
        if (uses == null) {
            hasKeyCertSign = false;
        } else {
            // Index 5 of the key usage bits is keyCertSign. Null means the extension is absent.
            hasKeyCertSign = uses[5];
        }

        Logger2.info(TAG, "Verifying CA Certificate using basic constraints extensions and key usage: " + (isCaBasicConstraint && hasKeyCertSign));

        // The result is true only when both the CA basic constraint and keyCertSign are present.
        if (!isCaBasicConstraint || !hasKeyCertSign) {
            isVersion3 = false;
        }
        return isVersion3;
    }

    /**
     * Verifies the chain {@code toVerify}; if it is valid, checks it against the trust store.
     * If no certificate of the chain is in the trust store, it checks for the issuer of the
     * last certificate. If the issuer is found, or a certificate is found in the trust store,
     * the chain is trusted.
     *
     * @param toVerify   certificate chain to validate
     * @param trustStore pinned trusted CA certificates to validate against
     * @return {@code true} is the chain is trusted, {@code false} otherwise
     */
    public boolean isChainTrusted(X509Certificate[] toVerify, List<X509Certificate> trustStore) {
        String issuer = toVerify[0].getSubjectDN().getName();
        Logger2.info(TAG, "isTrusted called for " + issuer
                + " with chain length: " + toVerify.length);

        if (!isChainValid(toVerify)) {
            Logger2.info(TAG, issuer + " is not trusted");
            return false;
        }

        // Walks from the top of the chain down. A chain certificate counts as stored when its
        // signature bytes equal those of a stored certificate.
        for (int i = toVerify.length - 1; i >= 0; i--) {
            X509Certificate bundledCert = toVerify[i];
            for (X509Certificate storedCert : trustStore) {
                if (Arrays.equals(bundledCert.getSignature(), storedCert.getSignature())) {
                    Logger2.info(TAG, "Cert in provided chain found in trust store. Cert chain is valid.");
                    return true;
                }
            }
        }

        // If none matched, the issuer of the last chain certificate is looked up by subject DN and
        // must verify its signature. The first such match trusts the chain.
        X509Certificate entity = toVerify[toVerify.length - 1];
        for (X509Certificate ca : trustStore) {
            if (entity.getIssuerDN().getName().equals(ca.getSubjectDN().getName())) {
                String scope = "Issuer name matched, but not signature. Continuing to check for right issuer";
                try {
                    entity.verify(ca.getPublicKey());
                    scope = "Issuer found for: " + issuer + " in trust store. Cert chain is trusted.";
                    Logger2.info(TAG, scope);
                    return true;
                } catch (SignatureException | CertificateException
                        | NoSuchAlgorithmException | InvalidKeyException
                        | NoSuchProviderException e) {
                    // Error can occur but we should keep searching for a certificate with the same subject DN
                } catch (Exception e) {
                    if (e instanceof IllegalBlockSizeException) {
                        // Tolerated so that we can keep searching for a certificate with the same subject DN
                        scope = "Issuer found, but signature verification failed";
                    } else {
                        throw e;
                    }
                }
                Logger2.info(TAG, scope);
            }
        }

        Logger2.info(TAG, issuer + " is not trusted");
        return false;
    }

    /**
     * This method builds a certificate chain with {@code entityCert}
     * and its issuer found in {@code machineStore} and returns the chain.
     *
     * @param entityCert   certificate to build the chain
     * @param machineStore a list of CA certificates expected to be
     *                     the issuer of the certificate
     * @return chain of certificates {@code entityCert} and its issuer
     */
    @Nullable
    public List<X509Certificate> getChainWithIssuer(X509Certificate entityCert, List<X509Certificate> machineStore) {
        Logger2.info(TAG, "getChainWithIssuerCert");

        try {
            // Only the validity period of entityCert is checked; machineStore entries are used as
            // they are.
            entityCert.checkValidity();
        } catch (CertificateExpiredException | CertificateNotYetValidException e) {
            Logger2.info(TAG, "Invalid cert : " + entityCert.getSubjectDN().getName());
            return null;
        }

        List<X509Certificate> returnCertList = new ArrayList<>();
        returnCertList.add(entityCert);

        // Returns a two-element list with the first store certificate that matches the issuer DN
        // and verifies the signature. Returns null if none does.
        for (X509Certificate issuerCert : machineStore) {
            if (entityCert.getIssuerDN().getName().equals(issuerCert.getSubjectDN().getName())) {
                try {
                    entityCert.verify(issuerCert.getPublicKey());
                    returnCertList.add(issuerCert);
                    Logger2.info(TAG, "Issuer for " + entityCert.getSubjectDN().getName() + " found.");
                    return returnCertList;
                } catch (SignatureException | InvalidKeyException | NoSuchAlgorithmException
                        | NoSuchProviderException | CertificateException e) {
                    // Error can occur but we should keep searching for a certificate with the same subject DN
                } catch (Exception e) {
                    if (e instanceof IllegalBlockSizeException) {
                        // Tolerated so that we can keep searching for a certificate with the same subject DN
                    } else {
                        throw e;
                    }
                }
                Logger2.info(TAG, "Issuer found, but signature verification failed");
            }
        }

        return null;
    }
}
