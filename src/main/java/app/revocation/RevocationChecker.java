/*
 * Defines the revocation checking contract. configure takes a RevocationCheckConfig, and check
 * examines a certificate chain with a previous response as input, throwing when initialization
 * fails or the chain is empty.
 */
package app.revocation;

import com.lanrilor.revocationcheck.CheckerInitializationException;
import com.lanrilor.revocationcheck.EmptyCertificateChainException;
import com.lanrilor.revocationcheck.RevocationCheckResponse;

import java.security.cert.X509Certificate;

public interface RevocationChecker
{

    RevocationCheckResponse check(X509Certificate[] chain, RevocationCheckResponse previousResponse) throws CheckerInitializationException, EmptyCertificateChainException;

    void configure(RevocationCheckConfig config);
}
