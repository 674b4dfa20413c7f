/*
 * Callbacks for pinning events: certificate and host failures, reachability changes, and a server
 * certificate reported together with its failure host record.
 */
package app.solleno;

import com.lanrilor.solleno.TrustSpecs;

import java.security.cert.X509Certificate;

public interface PinningListener {
    void onCertificateFailure(String host, TrustSpecs trustSpecs, X509Certificate certificate);

    void onHostFailure(String host);

    void onReachabilityChanged(boolean reachable);

    void onServerCertificate(SSLPinningFailureHostRecord hostRecord, TrustSpecs trustSpecs, X509Certificate certificate);
}
