/*
 * Extends TLS server certificate validation with a revocation check. The delegate trust manager,
 * when present, validates the chain first. The revocation check manager then examines the same
 * chain, and the usage policy of its response decides whether the chain is accepted.
 */
package app.revocation;

import androidx.annotation.Nullable;

import com.lanrilor.revocationcheck.RevocationCheckResponse;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager that runs a revocation check on server certificate chains after the
 * optional delegate trust manager has validated them.
 */

public class RevocationTrustManager implements X509TrustManager
{

    public RevocationCheckManager revocationChecker;
    @Nullable
    public X509TrustManager delegate;

    public RevocationTrustManager(RevocationCheckManager revocationChecker, @Nullable TrustManager trustManager) {
        this.revocationChecker = revocationChecker;
        // A TrustManager that is not an X509TrustManager makes this cast throw ClassCastException.
        // A null argument stays null, and no delegate validation is done.
        this.delegate = (X509TrustManager)trustManager;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
        // Client chains are never accepted, because every call throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
    {
        if (delegate != null) {
            // A delegate failure throws before any revocation check runs.
            delegate.checkServerTrusted(chain, authType);
        }

        // 1: the chain is checked as a server certificate chain
        final RevocationCheckResponse revocationCheckResponse =
                this.revocationChecker.checkForRevocation(1, chain);

        // A null response accepts the chain, so a check that yields no answer does not block the
        // connection.
        if (revocationCheckResponse != null) {
            if (!revocationCheckResponse.getUsagePolicy().getAllowUsage()) {
                throw new CertificateException("Certificate revoked");
            }
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
