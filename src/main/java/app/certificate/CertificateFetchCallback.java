package app.certificate;

import com.lanrilor.sdk.certificate.CertificateFetchResult;

/**
 * Callback that is used for notifying when certificates have been fetched through the SDK.
 */
public interface CertificateFetchCallback {

    /**
     * Notifies callback implementor that a certificate has been fetched.
     * @param response - wraps the result of the certificate fetch operation.
     */
    void onCertificateFetched(CertificateFetchResult response);
}
