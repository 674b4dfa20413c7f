package d.a.i.net;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLSocketFactory;

import greenbox.auth.cookie.TlsSocketFactory;

/**
 * The tree's TlsSocketFactory (TLSv1, TLSv1.1 and TLSv1.2 on every socket) over the given TLS
 * socket factory.
 */
public class DelegatingSocketFactory extends TlsSocketFactory {

    public DelegatingSocketFactory(SSLSocketFactory delegate) throws KeyManagementException, NoSuchAlgorithmException {
        // delegate is the inherited field; setting it here makes every socket come from the given
        // factory.
        this.delegate = delegate;
    }
}
