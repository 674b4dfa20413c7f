package com.lanrilor.revocationcheck;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 * A certificate chain, leaf first, as the crypto library's revocation check takes it.
 */
public class CertificateChainAsList extends ArrayList<X509Certificate> {

    /**
     * Copies the entries, so later changes to chain aren't seen here; null throws.
     */
    public CertificateChainAsList(List<X509Certificate> chain) {
        super(chain);
    }
}
