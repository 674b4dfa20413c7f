package app.certificate;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.lanrilor.sdk.certificate.CertificateFetchResult;

/**
 * Certificate fetch contract that outlines  basic functionality for certificate fetchers
 */
public interface CertificateFetcher {

    /**
     * Checks if there is a certificate for the given identifier.
     *
     * @param identifier A string that was provided by the SDK client when fetching a certificate.
     * @return true if there exists a certificate at the given identifier, false if not.
     */
     boolean hasCertificate(String identifier);

    /**
     * Fetches a certificate without a specific identifier.
     *
     * @return the fetch result
     */
    @WorkerThread
    @Deprecated
    @NonNull CertificateFetchResult fetchCertificate();

    /**
     * Fetches a certificate given a specific identifier.
     *
     * @param identifier the user-specified identifier used to access a certificate
     * @return the fetch result
     */
    @WorkerThread
    @NonNull
    CertificateFetchResult fetchCertificateById(String identifier);
}
